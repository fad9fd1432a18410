/*
 * Encrypts bytes with an RSA public key supplied as Base64 text. getPublicRSAKey decodes the text
 * into an X.509 key spec and asks KeyFactory for an RSA key. It returns null for empty input, bad
 * Base64 or an invalid spec. encryptByPublicKey uses that key with RSA/ECB/PKCS1Padding. Failures
 * are logged and give null instead of throwing.
 */
package com.cyvonex.study.utils;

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

public class RSACoder {
    public static final boolean DEBUG = false;
    public static final String TAG = "RSAUtils";

    public static byte[] encryptByPublicKey(byte[] source, String publicKey) {
        PublicKey key = getPublicRSAKey(publicKey);
        try {
            // With PKCS#1 v1.5 padding, one doFinal takes at most the modulus size minus 11 bytes,
            // for example 117 bytes for a 1024-bit key. Longer input throws
            // IllegalBlockSizeException, which is logged, and the method returns null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");// 密钥填充方式
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encode = cipher.doFinal(source);
            return encode;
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

    public static PublicKey getPublicRSAKey(String RSAKeyStr) {
        if (TextUtils.isEmpty(RSAKeyStr)) {
            return null;
        }
        KeyFactory keyFactory;
        PublicKey pk = null;
        byte[] decoded = null;
        try {
            // Malformed Base64 throws IllegalArgumentException. That is logged, decoded stays
            // null, and the method returns null.
            decoded = Base64.decode(RSAKeyStr.getBytes(), Base64.DEFAULT);
            String str = new String(decoded);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getPublicRSAKey: IllegalArgumentException", e);
        }
        if (decoded == null) {
            return null;
        }
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decoded);
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            // Stays null when the bytes are not a valid X.509 public key encoding.
            pk = keyFactory.generatePublic(x509);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "getPublicRSAKey: NoSuchAlgorithmException", e);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "getPublicRSAKey: InvalidKeySpecException", e);
        }
        return pk;
    }

}
