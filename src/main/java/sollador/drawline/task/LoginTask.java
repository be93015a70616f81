/*
 * Logs a user in and gathers the restaurants they can choose from. doInBackground first posts the
 * username and SharedPrefsHelper.md5 of the password to v1/user/login to get a session token and
 * the server's version, then, with that token and a device key, posts to v1/restaurant/list and
 * collects each restaurant as an "id;label" string. onPostExecute records the outcome in the
 * loginMsg, IsLogin and temLogin preferences and either asks the activity to show an update or
 * hands it the list and token for selection. params must hold the username and then the password,
 * as StartActivity.Call passes them.
 */
package sollador.drawline.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sollador.drawline.UnityPlayerActivity;
import sollador.drawline.api.AesCipher;
import sollador.drawline.api.ApiClient;
import sollador.drawline.api.ApiException;
import sollador.drawline.api.ApiResponse;
import sollador.drawline.api.Config;
import sollador.drawline.device.DeviceIdentifiers;
import sollador.drawline.device.SharedPrefsHelper;

public class LoginTask extends AsyncTask<String, Integer, String> {
    private UnityPlayerActivity activity;
    /**
     * Filled on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground has returned.
     */
    private List<String> restaurants = new ArrayList<String>();
    private String token;
    private String message;
    private int version;

    public LoginTask(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    protected String doInBackground(String... params) {
        try {
            // Prepare json object to parameter
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", Config.platform);
            jsonObject.put("username", params[0]);
            jsonObject.put("password", SharedPrefsHelper.md5(params[1]));

            // Prepare param
            Map<String, String> param = new HashMap<String, String>();
            param.put("app", Config.appName);
            param.put("data", AesCipher.encrypt(Config.key, jsonObject.toString()));

            // Get token
            ApiResponse apiResponse = ApiClient.post(Config.apiBaseUrl + "v1/user/login", param);
            if (apiResponse.getBody() != null) {
                JSONObject bodyObject = new JSONObject(AesCipher.decrypt(Config.key, apiResponse.getBody()));

                // getString throws when the reply has no token, which reaches the generic catch
                // and sets the wrong-credentials message.
                token = bodyObject.getString("token");
                version = bodyObject.getInt("version");
            }

            if (token != null) {
                // Prepare json object to parameter 2
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("platform", Config.platform);
                jsonObject2.put("username", params[0]);
                jsonObject2.put("password", SharedPrefsHelper.md5(params[1]));
                jsonObject2.put("session", token);

                String deviceID = DeviceIdentifiers.buildDeviceKey(activity);
                jsonObject2.put("deviceId", deviceID);

                // Prepare param 2
                Map<String, String> param2 = new HashMap<String, String>();
                param2.put("app", Config.appName);
                param2.put("data", AesCipher.encrypt(Config.key, jsonObject2.toString()));

                // Get restaurant list
                ApiResponse apiResponse2 = ApiClient.post(Config.apiBaseUrl + "v1/restaurant/list", param2);

                if (apiResponse2.getBody() != null) {
                    JSONObject bodyObject = new JSONObject(AesCipher.decrypt(Config.key, apiResponse2.getBody()));

                    JSONArray jsonArray = bodyObject.getJSONArray("restaurants");

                    // For {id:"5", ipdesc:"", restaurantName:"Main"} the entry is "5;Main"; with
                    // ipdesc "Front" it becomes "5;Front".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject restaurantObject = jsonArray.getJSONObject(i);
                        // Prefer a non-empty "ipdesc" over the restaurant name
                        String label = restaurantObject.getString(restaurantObject.has("ipdesc")
                                && !restaurantObject.getString("ipdesc").equals("") ? "ipdesc" : "restaurantName");
                        restaurants.add(restaurantObject.getString("id") + ";" + label);
                    }
                }
            }

            // An empty list still returns "true", but with the wrong-credentials message, and
            // onPostExecute then treats the login as failed.
            if (restaurants.size() > 0) {
                message = "";
            } else {
                message = "Wrong username and password.";
            }

            //ok
            return "true";
        } catch (ApiException ex) {
            message = "No internet connection.";
            ex.printStackTrace();
        } catch (Exception ex) {
            message = "Wrong username and password.";
            ex.printStackTrace();
        }
        //fail
        return "fail";
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Written on every outcome; the message is empty on success.
        SharedPrefsHelper.setPrefString(activity, "loginMsg",message);
        if (result != null && result.equals("true") && restaurants.size() > 0) {
            SharedPrefsHelper.setPrefString(activity, "IsLogin","true");
            SharedPrefsHelper.setPrefString(activity, "temLogin","0");

            // When the server's version is newer than Config.version, for example 8 against 7, the
            // selection step is skipped and processed_done is left unchanged.
            if (version > Config.version) {
                activity.showUpdate();
            } else {
                SharedPrefsHelper.setPrefString(activity, "processed_done","0");
                activity.showSelection(restaurants, token);
            }
        } else {
            SharedPrefsHelper.setPrefString(activity, "IsLogin","fail");
            SharedPrefsHelper.setPrefString(activity, "temLogin","1");
        }
    }
}
