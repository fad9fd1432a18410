package app.storage2;

import org.junit.Test;

public class AesCryptoTest {

    /** With no usable key the value cannot be encrypted, and the caller is told so instead of getting it back as is. */
    @Test(expected = IllegalStateException.class)
    public void encryptionThatFailsIsNotReturnedAsCiphertext() {
        AesCrypto.encrypt("13800000000");
    }
}
