/*
 * Asks the server for the current version by posting only the platform to api/version and reading
 * data.version from the decrypted reply. When the request succeeds and that version exceeds
 * Config.version, onPostExecute calls showUpdate on the activity; otherwise it does nothing.
 */
package sollador.drawline.task;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sollador.drawline.UnityPlayerActivity;
import sollador.drawline.api.AesCipher;
import sollador.drawline.api.ApiClient;
import sollador.drawline.api.ApiException;
import sollador.drawline.api.ApiResponse;
import sollador.drawline.api.Config;

public class VersionCheckTask extends AsyncTask<String, Integer, String> {
    private UnityPlayerActivity activity;
    /**
     * Stays 0 when the check fails; onPostExecute also checks the result, so a failed check never
     * prompts an update.
     */
    private int version;

    public VersionCheckTask(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    protected String doInBackground(String... s) {
        try {
            // Prepare json object to parameter
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", Config.platform);

            // Prepare param
            Map<String, String> param = new HashMap<String, String>();
            param.put("app", Config.appName);
            param.put("data", AesCipher.encrypt(Config.key, jsonObject.toString()));

            ApiResponse apiResponse = ApiClient.post(Config.apiBaseUrl + "api/version", param);

            // ApiClient.post builds the body from an empty string, so failures here come from
            // decryption or JSON parsing throwing; a missing data object or version key ends in
            // "fail" the same way.
            if (apiResponse.getBody() != null) {
                JSONObject bodyObject = new JSONObject(AesCipher.decrypt(Config.key, apiResponse.getBody()));
                JSONObject dataObject = bodyObject.getJSONObject("data");
                version = dataObject.getInt("version");

            } else {
                //fail
                return "fail";
            }

            //ok
            return "true";
        } catch (ApiException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //fail
        return "fail";
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // A server version of 8 against Config.version 7 shows the update prompt; an equal or
        // lower version shows nothing.
        if (result != null && result.equals("true") && version > Config.version) {
            activity.showUpdate();
        }
    }
}
