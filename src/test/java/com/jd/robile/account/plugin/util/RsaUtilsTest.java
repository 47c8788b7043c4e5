/*
 * Checks that RsaUtils.encrypt accepts a Base64 public key on one line or split into 64-character
 * MIME lines, and that each result is single-line Base64 which the matching private key decrypts
 * back to the plaintext.
 */
package com.jd.robile.account.plugin.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RsaUtilsTest {

    @Test
    public void encryptsWithTheServerKeyEvenWhenItHasLineBreaks() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        byte[] encoded = pair.getPublic().getEncoded();
        String[] keys = {java.util.Base64.getEncoder().encodeToString(encoded),
                java.util.Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(encoded)};
        // PKCS#1 v1.5 padding is random, so ciphertexts can't be compared; each is checked by a
        // round trip through the private key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        for (String key : keys) {
            String sealed = RsaUtils.encrypt("6222021234567890128|110101199003071234|13800000000", key);
            assertFalse(sealed.contains("\n"));
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            assertEquals("6222021234567890128|110101199003071234|13800000000",
                    new String(cipher.doFinal(java.util.Base64.getDecoder().decode(sealed)), "UTF-8"));
        }
    }
}
