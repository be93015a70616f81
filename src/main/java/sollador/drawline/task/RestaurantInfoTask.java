/*
 * Fetches the settings of a chosen restaurant and hands them to the activity. doInBackground sends
 * the restaurant id, session and a plain-text device description (build properties, Config.version
 * and the installed package's versionName) as AES-encrypted JSON to v1/restaurant/get, then copies
 * fourteen string fields from the reply's restaurant object. onPostExecute marks the login done in
 * preferences and passes those fields to activity.finish in a fixed order, or marks the login
 * failed.
 */
package sollador.drawline.task;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sollador.drawline.UnityPlayerActivity;
import sollador.drawline.api.AesCipher;
import sollador.drawline.api.ApiClient;
import sollador.drawline.api.ApiResponse;
import sollador.drawline.api.Config;
import sollador.drawline.device.SharedPrefsHelper;

public class RestaurantInfoTask extends AsyncTask<String, Integer, String> {
    private UnityPlayerActivity activity;
    private String session;
    private String restaurantId;
    private String extendPwd;
    private String ip;
    private String port;
    private String url;
    private String posType;
    private String posName;
    private String wlan;
    private String wlanPass;
    private String keepOrder;
    private String keepDeliver;
    private String maxPercent;
    private String skipWlan;
    /**
     * Each field holds one string from the reply's restaurant object; they stay null when the task
     * fails, but finish is called only on success.
     */
    private String skipCheckEmployee, printerIp;

    public RestaurantInfoTask(UnityPlayerActivity activity, String session, String restaurantId) {
        this.activity = activity;
        this.session = session;
        this.restaurantId = restaurantId;
    }

    protected String doInBackground(String... params) {
        try {
            // Prepare json object to parameter
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("platform", Config.platform);
            jsonObject.put("idRes", restaurantId);
            jsonObject.put("session", session);
            // Sections are separated by CRLF with tab-indented items; getPackageInfo can throw
            // NameNotFoundException, which the catch below turns into "fail".
            String des = "A. SYSTEM INFO" +
                    "\r\n\t+ Manufacturer: " + android.os.Build.MANUFACTURER +
                    "\r\n\t+ Model: " + android.os.Build.MODEL +
                    "\r\n\t+ Version: " + android.os.Build.VERSION.SDK_INT +
                    "\r\n\t+ Version Release: " + android.os.Build.VERSION.RELEASE +
                    "\r\n\t+ Hardware: " + android.os.Build.HARDWARE +
                    "\r\n\t+ Display: " + android.os.Build.DISPLAY +
                    "\r\n\t+ Device: " + android.os.Build.DEVICE +
                    "\r\n\t+ Brand: " + android.os.Build.BRAND +
                    "\r\n\t+ ID Build: " + android.os.Build.ID +
                    "\r\n\t+ Product: " + android.os.Build.PRODUCT +
                    "\r\n\t+ SUPPORTED_ABIS: " + Arrays.toString(android.os.Build.SUPPORTED_ABIS) +
                    "\r\n\t+ SUPPORTED_32_BIT_ABIS: " + Arrays.toString(android.os.Build.SUPPORTED_32_BIT_ABIS) +
                    "\r\n\t+ SUPPORTED_64_BIT_ABIS: " + Arrays.toString(android.os.Build.SUPPORTED_64_BIT_ABIS) +
                    "\r\n\t+ Time Build: " + android.os.Build.TIME +
                    "\r\n" +
                    "\r\nB. APPLICATION INFO" +
                    "\r\n\t+ APP: V.H" +
                    "\r\n\t+ CURRENT_VERSION: " + Config.version +
                    "\r\n\t+ VERSION: " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            jsonObject.put("device_des", des);

            // Prepare param
            Map<String, String> param = new HashMap<String, String>();
            param.put("app", Config.appName);
            param.put("data", AesCipher.encrypt(Config.key, jsonObject.toString()));

            ApiResponse apiResponse = ApiClient.post(Config.apiBaseUrl + "v1/restaurant/get", param);

            if (apiResponse.getBody() != null) {
                JSONObject bodyObject = new JSONObject(AesCipher.decrypt(Config.key, apiResponse.getBody()));

                // Each getString throws JSONException when its key is missing, so one absent field
                // fails the whole task and finish is not called.
                JSONObject jSubObject = bodyObject.getJSONObject("restaurant");
                extendPwd = jSubObject.getString("extendPwd");
                ip = jSubObject.getString("ip");
                port = jSubObject.getString("port");
                url = jSubObject.getString("url");
                posType = jSubObject.getString("posType");
                posName = jSubObject.getString("posName");
                wlan = jSubObject.getString("wlan");
                wlanPass = jSubObject.getString("wlanpass");
                keepOrder = jSubObject.getString("keeporder");
                keepDeliver = jSubObject.getString("keepdeliver");
                maxPercent = jSubObject.getString("maxpercent");
                skipWlan = jSubObject.getString("skip_wlan");
                printerIp = jSubObject.getString("printer_ip");
                skipCheckEmployee = jSubObject.getString("skip_check_employee");
            }
            //ok
            return "true";
        } catch (Exception ex) {
            ex.printStackTrace();

            //fail
            return "fail";
        }
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (result != null && result.equals("true")) {
            // result is "true" here, matching the IsLogin value LoginTask writes on a successful
            // login.
            SharedPrefsHelper.setPrefString(activity, "IsLogin", result);
            SharedPrefsHelper.setPrefString(activity, "temLogin","0");
            // The argument order must match the parameter order of UnityPlayerActivity.finish;
            // every value is passed as a string.
            activity.finish(extendPwd, ip, port, url, posType, posName, wlan, wlanPass, keepOrder,
                    keepDeliver, maxPercent, skipWlan, printerIp, skipCheckEmployee);
        } else {
            SharedPrefsHelper.setPrefString(activity, "IsLogin", "fail");
            SharedPrefsHelper.setPrefString(activity, "temLogin","1");
        }
    }
}
