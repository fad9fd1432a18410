/*
 * Encrypts login strings with a bundled public key and returns the result Base64-encoded.
 */
package cn.com.cyvonex.engine.suits.vklogincore.utils

import android.text.TextUtils
import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

object EncryptUtil {

    /**
     * Null input gives null; an empty string, or a null result from RSAUtil, gives an empty
     * string. Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so trim
     * removes only the trailing newline and inner line breaks stay in the result.
     */
    fun encryptWithLoginKey(origin: String?): String? {
        if (origin == null) {
            return null
        }
        var encryptResult: String = ""
        if (!TextUtils.isEmpty(origin)) {
            try {
                val originBytes: ByteArray = origin.toByteArray(charset("UTF-8"))
                val encryptBytes: ByteArray? = RSAUtil.encryptByPublicKey(originBytes, LOGIN_PUBLIC_KEY)
                if (encryptBytes != null) {
                    val encodeBytes: ByteArray = Base64.encode(encryptBytes, Base64.DEFAULT)
                    encryptResult = String(encodeBytes)
                }
            } catch (e: UnsupportedEncodingException) {
            }
        }
        return encryptResult.trim()
    }

    private const val LOGIN_PUBLIC_KEY: String =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDaJG/EixMUS5prtp5+x3vFrfjH\n" +
                "NWzZT/EagAnKteZlKvVIqOHAUqfYOH4fxfubGTgtTWb92WE46vhD3XDLynbmKPA4\n" +
                "QtiE4X0AQMsabZfJZt/nXA98QMsIhCbZSJuPge4Dvf44VZ2nrGbcxqYmUB14Nnwt\n" +
                "TqwykOE/g8QmHODFpQIDAQAB"


}
