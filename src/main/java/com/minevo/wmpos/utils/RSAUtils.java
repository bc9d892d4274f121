package com.minevo.wmpos.utils;

/**
 * Every method here calls native code. getInstance() returns null until createInstance() has run.
 */
public final class RSAUtils {
    public static RSAUtils instance;
    static {
        for (String lib: new String[]{"crypto", "ssl", "wmssl"}) {
            System.loadLibrary(lib);
        }
    }

    public static RSAUtils getInstance() {
        return instance;
    }

    public static void createInstance() {
        if (instance == null) {
            instance = new RSAUtils();
        }
    }

    public String importDecrypted(String Source) {
        return ImportDecrypt(Source);
    }

    public String exportEncrypted(String File) {
        return ExportEncrypt(File);
    }

    public byte[] getBytes() {
        return GetBytes();
    }

    public String decrypt(String text, String keyData) {
        return nativeDecrypt(text, keyData);
    }

    public void close() {
        CloseCrypto();
    }

    static private native void CloseCrypto();
    static private native String ExportEncrypt(String File);
    static private native byte[] GetBytes();
    static private native String ImportDecrypt(String Source);
    static private native String nativeDecrypt(String Text, String KeyData);
}
