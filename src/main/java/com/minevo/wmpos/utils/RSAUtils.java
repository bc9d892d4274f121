/*
 * A thin Java front for native crypto code. Loading the class loads the native libraries, and each
 * public method passes its arguments to a matching static native method and returns that result
 * unchanged. One shared object lives in a static field, which createInstance sets and getInstance
 * reads.
 */
package com.minevo.wmpos.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class RSAUtils {
    public static RSAUtils instance;
    static {
        // This runs once, when the class is first initialized, so the natives below are linked
        // before any call. If a library can't be found, System.loadLibrary throws
        // UnsatisfiedLinkError and class initialization fails.
        for (String lib: new String[]{"crypto", "ssl", "wmssl"}) {
            System.loadLibrary(lib);
        }
    }

    /**
     * Returns null until createInstance has been called.
     */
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

    /**
     * Decrypts the signature file (wmkey.wm) with the private key file (prikey.pem) and returns
     * the device id it was issued for.
     */
    public String readSignature(String signPath, String keyPath) throws IOException {
        // Only the signature text is trimmed. A trailing newline in the signature file is dropped,
        // but the key text reaches decrypt exactly as it was read.
        String text = new String(Files.readAllBytes(Paths.get(signPath)), StandardCharsets.UTF_8).trim();
        String keyData = new String(Files.readAllBytes(Paths.get(keyPath)), StandardCharsets.UTF_8);
        return decrypt(text, keyData);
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
