package lib.caculator.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    private static String process(int mode, String key, String input) {
        String result = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(mode, skeySpec);
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] encrypted = cipher.doFinal(input.getBytes("utf-8"));
                result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } else {
                byte[] decrypted = cipher.doFinal(Base64.decode(input, Base64.NO_WRAP));
                result = new String(decrypted, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String encrypt(String key, String input) {
        return process(Cipher.ENCRYPT_MODE, key, input);
    }

    public static String decrypt(String key, String input) {
        return process(Cipher.DECRYPT_MODE, key, input);
    }

}
