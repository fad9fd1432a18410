package upload.sdk.core.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the upload SDK's request-token helper: an MD5 hex digest of the nonce and the app
 * version, so each upload request carries its own token.
 */
public class TokenUtils {

    public static String generate(String nonce, String version) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((nonce + ":" + version).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return nonce;
        }
    }
}
