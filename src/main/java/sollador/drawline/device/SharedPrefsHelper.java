/*
 * Reads and writes string preferences in the "MyPrefsFile" store and computes MD5 hex digests.
 * Both preference methods ignore the passed Context and use BaseApplication's instance, so all
 * callers share one file.
 */
package sollador.drawline.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;

import sollador.drawline.BaseApplication;

public class SharedPrefsHelper {
    private static String TAG = "Util";

    public static String getPrefString(Context uContext, String uKey, String uDef) {
        return BaseApplication.getInstance().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString(uKey, uDef);
    }


    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // keeping a zero-padded byte: 0x0A gives "10a", then "0a".
                hexString.append(Integer.toString((messageDigest[i] & 0xFF) + 0x100, 16).substring(1));
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when hashing throws; the input comes back unchanged.
        return s;
    }

    public static void setPrefString(Context uContext, String uKey, String uValue) {
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putString(uKey, uValue);
        // apply writes to disk asynchronously, but later reads in this process already see the new
        // value.
        editor.apply();
    }
}
