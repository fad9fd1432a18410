/*
 * Encrypts strings with AES and returns the ciphertext as Base64, reverses that in decrypt, and
 * turns a string into a lowercase hex SHA-1 digest. Both cipher methods build a new key spec and
 * Cipher on every call and share nothing but the constant key.
 */
package app.storage2;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public final static String KEY = "";

    public static String encrypt(String value) {

        try {

            SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), KEY);

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks into long output, and decrypt decodes with the
            // same flag, which accepts them.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);

        } catch (Exception e) {
            // Any failure is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    public static String decrypt(String encrypted) {

        try {

            SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), KEY);

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new String(original, "UTF-8");

        } catch (Exception e) {
        }
        // Reached on any failure, including input that was never encrypted, and returns the input
        // unchanged.
        return encrypted;
    }

    public static String toHex(byte[] bytes) {

        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // The 0xFF mask stops sign extension, so byte -1 gives "ff" rather than "ffffffff". A
            // value below 16, such as 0x0a, gives "a", which is padded to "0a" below.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                result += "0" + hex;
            } else {
                result += hex;
            }
        }
        return result;

    }

    public static String sha1(String value) {

        MessageDigest md;
        try {

            md = MessageDigest.getInstance("SHA-1");
            // getBytes() uses the platform default charset, so the same text could hash
            // differently under another default.
            md.update(value.getBytes());
            return toHex(md.digest());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns the input unhashed if the runtime has no SHA-1.
            return value;
        }

    }

}
