/*
 * Encrypts bytes with an RSA public key supplied as Base64 text. encryptByPublicKey first turns
 * the string into a PublicKey through getPublicRSAKey, then runs a single RSA/ECB/PKCS1Padding
 * encryption. Failures in either step are logged under TAG and reported as a null result rather
 * than thrown, so callers must check what they get back.
 */
package cn.com.cyvonex.engine.suits.vklogincore.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

final class RSAUtil {
    private static final String TAG = "RSAUtils";
    private static final boolean DEBUG = false;

    /**
     * Private constructor, so the class cannot be instantiated and is used only through its static
     * helpers.
     */
    private RSAUtil() {

    }

    /**
     * Returns the ciphertext, or null if the cipher cannot be set up or the encryption fails. With
     * PKCS#1 v1.5 padding one doFinal call takes at most the key length in bytes minus 11. For
     * example, a 2048-bit key takes 256 minus 11, which is 245 bytes, and larger input ends in the
     * IllegalBlockSizeException branch.
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) {
        PublicKey publicKeyObj = getPublicRSAKey(publicKey);
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKeyObj);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (NoSuchPaddingException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (BadPaddingException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        } catch (IllegalBlockSizeException e) {
            Log.e(TAG, "encryptByPublicKey", e);
        }
        return null;
    }

    /**
     * Decodes the Base64 text into bytes and parses them as an X.509 SubjectPublicKeyInfo RSA key.
     * Returns null for empty input, for text that Base64.decode rejects, or for bytes that
     * KeyFactory cannot parse as a key spec.
     */
    private static PublicKey getPublicRSAKey(String publicKey) {
        if (TextUtils.isEmpty(publicKey)) {
            return null;
        }

        byte[] publicKeyByte = null;
        try {
            // Base64.DEFAULT tolerates line breaks inside the text, so a body wrapped over several
            // lines still decodes.
            publicKeyByte = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
            new String(publicKeyByte);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getPublicRSAKey: IllegalArgumentException", e);
        }
        if (publicKeyByte == null) {
            return null;
        }
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyByte);
        KeyFactory keyFactory;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "getPublicRSAKey: NoSuchAlgorithmException", e);
            return null;
        }
        PublicKey publicKeyObj = null;
        try {
            publicKeyObj = keyFactory.generatePublic(x509KeySpec);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "getPublicRSAKey: InvalidKeySpecException", e);
        }
        return publicKeyObj;
    }
}
