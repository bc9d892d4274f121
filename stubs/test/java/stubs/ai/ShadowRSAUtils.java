/*
 * Stand-in for the native crypto libraries (libcrypto.so, libssl.so, libwmssl.so) behind
 * com.minevo.wmpos.utils.RSAUtils, which cannot be had. A Robolectric shadow of its native
 * nativeDecrypt (registered in src/test/resources/robolectric.properties): RSA decryption
 * (PKCS#1 v1.5 padding) of Base64 text with a PEM private key (PKCS#8 or PKCS#1), done by the JDK.
 * It holds no key: text that the given key does not decrypt gives an error.
 */
package stubs.ai;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import javax.crypto.Cipher;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.minevo.wmpos.utils.RSAUtils", isInAndroidSdk = false)
public class ShadowRSAUtils {

  @Implementation
  protected static String nativeDecrypt(String text, String keyData) throws Exception {
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.DECRYPT_MODE, privateKey(keyData));
    byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(text.trim()));
    return new String(plain, StandardCharsets.UTF_8).trim();
  }

  private static PrivateKey privateKey(String pem) throws Exception {
    boolean pkcs1 = pem.contains("BEGIN RSA PRIVATE KEY");
    byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
    if (pkcs1) {
      der = pkcs1ToPkcs8(der);
    }
    return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
  }

  /** Wraps a PKCS#1 RSAPrivateKey in the PKCS#8 PrivateKeyInfo the JDK reads. */
  private static byte[] pkcs1ToPkcs8(byte[] pkcs1) {
    byte[] algorithm = {
      0x02, 0x01, 0x00, 0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7,
      0x0d, 0x01, 0x01, 0x01, 0x05, 0x00
    };
    byte[] octets = concat(header(0x04, pkcs1.length), pkcs1);
    byte[] body = concat(algorithm, octets);
    return concat(header(0x30, body.length), body);
  }

  private static byte[] header(int tag, int length) {
    if (length < 0x80) {
      return new byte[] {(byte) tag, (byte) length};
    }
    if (length < 0x100) {
      return new byte[] {(byte) tag, (byte) 0x81, (byte) length};
    }
    return new byte[] {(byte) tag, (byte) 0x82, (byte) (length >> 8), (byte) length};
  }

  private static byte[] concat(byte[] a, byte[] b) {
    byte[] out = new byte[a.length + b.length];
    System.arraycopy(a, 0, out, 0, a.length);
    System.arraycopy(b, 0, out, a.length, b.length);
    return out;
  }
}
