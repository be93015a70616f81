/*
 * Background request telling the server that a session has finished working at a restaurant.
 * doInBackground sends platform, restaurant id, session and status as AES-encrypted JSON to
 * v1/restaurant/finish_working and returns "true" only when the decrypted reply has code 1. On
 * success, onPostExecute runs on the UI thread, empties the id_RRRRRRR and tk_RRRRRRR preferences
 * and sets processed_done to "-100000".
 */
package sollador.drawline.task;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sollador.drawline.UnityPlayerActivity;
import sollador.drawline.api.AesCipher;
import sollador.drawline.api.ApiClient;
import sollador.drawline.api.ApiResponse;
import sollador.drawline.api.Config;
import sollador.drawline.device.SharedPrefsHelper;

public class FinishWorkTask extends AsyncTask<String, Integer, String>{
	private UnityPlayerActivity activity;
	private String session;
	private String restaurantId;
	private String statusWork;
	
	public FinishWorkTask(UnityPlayerActivity activity, String session, String restaurantId, String statusWork){
		this.activity = activity;
		this.session = session;
		this.restaurantId = restaurantId;
		this.statusWork = statusWork;
	}

	@Override
	protected String doInBackground(String... s) {
		try {
			// Prepare json object to parameter
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("platform", Config.platform);
			jsonObject.put("idRes", restaurantId);
			jsonObject.put("session", session);
			jsonObject.put("status_work", statusWork);
			
			// Prepare param
			Map<String, String> param = new HashMap<String, String>();
			param.put("app", Config.appName);
			param.put("data", AesCipher.encrypt(Config.key, jsonObject.toString()));

			ApiResponse apiResponse = ApiClient.post(Config.apiBaseUrl + "v1/restaurant/finish_working", param);
			
			// ApiClient.post builds the body from an empty string, so any reply is parsed; a reply
			// that fails to decrypt, is not JSON or lacks an integer code throws, is caught below,
			// and ends in "fail".
			if (apiResponse.getBody() != null) {
				JSONObject bodyObject = new JSONObject(AesCipher.decrypt(Config.key, apiResponse.getBody()));
				if (bodyObject.getInt("code") != 1) {
					return "fail";
				}
				
				return "true";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		//fail
		return "fail";
	}
	
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// On "fail" no preference is changed, so the stored id and token remain.
		if (result != null && result.equals("true")) {
			SharedPrefsHelper.setPrefString(activity, "id_RRRRRRR", "");
			SharedPrefsHelper.setPrefString(activity, "tk_RRRRRRR", "");
			SharedPrefsHelper.setPrefString(activity, "processed_done","-100000");
		}
	}
}
