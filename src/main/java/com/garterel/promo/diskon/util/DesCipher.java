/*
 * Encrypts text with DES in ECB mode with PKCS7 padding and returns the ciphertext as Base64
 * without line breaks; every failure is thrown to the caller.
 */
package com.garterel.promo.diskon.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
    public static String encryptDes(String content, String password) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS7Padding");
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // The key is built from the password's bytes; DESKeySpec uses the first 8 and throws
        // InvalidKeyException when there are fewer. Both strings are encoded with the platform
        // default charset.
        cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(password.getBytes())));
        return Base64.encodeToString(cipher.doFinal(content.getBytes()), Base64.NO_WRAP);
    }
}
