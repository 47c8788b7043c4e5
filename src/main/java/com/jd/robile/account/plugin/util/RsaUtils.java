package com.jd.robile.account.plugin.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of short texts (passwords, card data) with a server public key.
 */
public class RsaUtils {

    /**
     * Encrypts the UTF-8 bytes of plainText with RSA/ECB/PKCS1Padding. publicKey is the Base64 text
     * of an X.509 public key; line breaks in it are ignored. Returns the Base64 cipher text on one
     * line, or null when the key or the text cannot be used.
     */
    public static String encrypt(String plainText, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding caps the input at the key length in bytes minus 11. For example, a
            // 1024-bit key takes at most 117 bytes; longer text makes doFinal throw, and the
            // method returns null.
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Covers a bad key, text that is too long and a null plainText alike.
            return null;
        }
    }
}
