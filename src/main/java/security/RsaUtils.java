/*
 * Encrypts bytes with an RSA public key supplied as Base64 text. getPublicKey decodes the text
 * into an X.509 key, and encryptByPublicKey uses that key with PKCS#1 v1.5 padding. Both methods
 * log the failures they catch and return null.
 */
package security;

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

public final class RsaUtils {
    public static final String TAG = "RSAUtils";

    public static final boolean DEBUG = false;

    private RsaUtils() {
    }

    /**
     * Expects Base64 of a DER-encoded X.509 SubjectPublicKeyInfo. Empty input, invalid Base64 and
     * bytes that are not such a key all give null.
     */
    public static PublicKey getPublicKey(final String publicKey) {
        if (TextUtils.isEmpty(publicKey)) {
            return null;
        }

        byte[] keyBytes = null;
        try {
            keyBytes = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
            new String(keyBytes);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getPublicRSAKey: IllegalArgumentException", e);
        }
        if (keyBytes == null) {
            return null;
        }
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "getPublicRSAKey: NoSuchAlgorithmException", e);
            return null;
        }
        PublicKey rsaPublicKey = null;
        try {
            rsaPublicKey = keyFactory.generatePublic(x509KeySpec);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "getPublicRSAKey: InvalidKeySpecException", e);
        }
        return rsaPublicKey;
    }


    public static byte[] encryptByPublicKey(byte[] data, String publicKeyStr) {
        PublicKey publicKey = getPublicKey(publicKeyStr);
        try {
            // PKCS#1 v1.5 padding uses 11 bytes of each block, so data may be at most the key size
            // in bytes minus 11. That is 245 bytes for a 2048-bit key, and longer input cannot be
            // encrypted in one call.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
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

        // Reached only after one of the caught exceptions, so null means the cipher setup or the
        // encryption step failed.
        return null;
    }
}
