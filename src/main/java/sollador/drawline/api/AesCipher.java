/*
 * Encrypts and decrypts strings with AES, using the key string's bytes as the key; ciphertext is
 * carried as Base64 without line wrapping and plaintext as UTF-8. Both public methods delegate to
 * crypt with the matching Cipher mode.
 */
package sollador.drawline.api;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Returns null when any step throws, for example a key of invalid length or input that is not
     * valid Base64; the stack trace is printed and callers receive null.
     */
    private static String crypt(int mode, String key, String in) {
        String out = null;

        try
        {

            //key는 16자 ASCII
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(mode, skeySpec);

            if( mode == Cipher.ENCRYPT_MODE)
            {
                out = Base64.encodeToString(cipher.doFinal(in.getBytes("utf-8")),Base64.NO_WRAP);
            }
            else
            {
                out = new String(cipher.doFinal(Base64.decode(in,Base64.NO_WRAP)),"utf-8");
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return out;
    }

    public static String encrypt(String key, String in)
    {
        return crypt(Cipher.ENCRYPT_MODE, key, in);
    }

    public static String decrypt(String key, String in)
    {
        return crypt(Cipher.DECRYPT_MODE, key, in);
    }
}
