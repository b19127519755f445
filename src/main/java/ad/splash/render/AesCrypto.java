/*
 * Encrypts strings with AES in ECB mode with PKCS7 padding and carries the ciphertext as
 * URL-encoded Base64 text. decrypt undoes each step in reverse order, and both methods return an
 * empty result instead of throwing.
 */
package ad.splash.render;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    private static Key createKey(String key_info) {
        // Key bytes use the platform default charset. AES needs 16, 24 or 32 of them, or init
        // throws and the caller returns its empty result.
        return new SecretKeySpec(key_info.getBytes(), "AES");
    }

    public static byte[] decrypt(String key_info, String data) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key_info))
            return new byte[0];

        try {
            Key secret = createKey(key_info);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding");
            c.init(Cipher.DECRYPT_MODE, secret);
            // The text is URL-decoded first and then Base64-decoded, which undoes the last two
            // steps of encrypt in reverse order.
            byte[] decodedValue = Base64.decode(URLDecoder.decode(data, "utf-8").getBytes(), Base64.NO_WRAP);
            return c.doFinal(decodedValue);

        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    public static String encrypt(String key_info, String data) {
        if (TextUtils.isEmpty(data))
            return "";

        try {
            Key key = createKey(key_info);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            byte[] encVal = c.doFinal(data.getBytes());
            byte[] encodedValue = Base64.encode(encVal, Base64.NO_WRAP);
            String result = new String(encodedValue);
            result = URLEncoder.encode(result, "utf-8");
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
