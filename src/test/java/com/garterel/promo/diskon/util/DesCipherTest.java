/*
 * Encrypts a JSON login body with DesCipher.encryptDes and decrypts it with the platform's DES
 * cipher. This proves the output is Base64 text with no line breaks, over DES/ECB with PKCS5
 * padding, keyed from the bytes of the same key string.
 */
package com.garterel.promo.diskon.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login body is sent DES-encrypted; the server reads it back with the same key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DesCipherTest {

    @Test
    public void encryptedBodyDecryptsWithTheSameKey() throws Exception {
        String body = "{\"user_id\":\"42\",\"name\":\"Sari\"}";
        String sent = DesCipher.encryptDes(body, "YOUR_DES_KEY");

        // The transformation must match DesCipher's exactly; a different mode or padding would
        // fail in doFinal or give other bytes.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("YOUR_DES_KEY".getBytes())));
        // NO_WRAP must match the encoding side, because a wrapped string would carry line breaks.
        byte[] plain = cipher.doFinal(Base64.decode(sent, Base64.NO_WRAP));
        assertEquals(body, new String(plain, StandardCharsets.UTF_8));
    }
}
