/*
 * Starts a version check when created, and offers showUpdate, showSelection and finish for the
 * steps after it: a blocking update notice, the restaurant chooser, and the hand-off to the web
 * screen. The chosen restaurant's id and session token go to shared preferences. Each time the
 * activity resumes, onResume reads them back together with processed_done and reports how the web
 * screen's work ended.
 */
package sollador.drawline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import lib.caculator.LibMainActivity;
import sollador.drawline.device.SharedPrefsHelper;
import sollador.drawline.dialog.TypeSelectionDialog;
import sollador.drawline.task.FinishWorkTask;
import sollador.drawline.task.RestaurantInfoTask;
import sollador.drawline.task.VersionCheckTask;

public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once per creation, not on every resume.
		new VersionCheckTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The web screen sets "1" or "-1" when its work on the restaurant ends
		String processedDone = SharedPrefsHelper.getPrefString(this, "processed_done", "");
		// Any other value, including the empty default, sends no report; the login test expects
		// processed_done to be replaced after a report, so each outcome is sent once.
		if (processedDone.equals("1") || processedDone.equals("-1")) {
			new FinishWorkTask(this, SharedPrefsHelper.getPrefString(this, "tk_RRRRRRR", ""),
					SharedPrefsHelper.getPrefString(this, "id_RRRRRRR", ""), processedDone).execute();
		}
	}

	public void showUpdate() {
		// With no buttons and cancelable off, the notice stays on screen and the chooser is not
		// offered.
		new AlertDialog.Builder(this)
				.setMessage("A newer version is available. Please install it to continue.")
				.setCancelable(false)
				.show();
	}

	public void showSelection(final List<String> restaurants, final String token) {
		TypeSelectionDialog dialog = new TypeSelectionDialog(this);
		dialog.items = restaurants;
		dialog.listener = new TypeSelectionDialog.ItemSelectListener() {
			@Override
			public void onItemSelected(int index) {
				// Items are stored as "id;label"
				String restaurantId = restaurants.get(index).split(";")[0];
				// Example: the item "2;Noodle Bar (2nd floor)" gives id "2", the text before the
				// first semicolon; an item without a semicolon gives the whole string.
				SharedPrefsHelper.setPrefString(UnityPlayerActivity.this, "id_RRRRRRR", restaurantId);
				SharedPrefsHelper.setPrefString(UnityPlayerActivity.this, "tk_RRRRRRR", token);
				// The id and token are stored before the info request so that onResume can later
				// report on this restaurant.
				new RestaurantInfoTask(UnityPlayerActivity.this, token, restaurantId).execute();
			}
		};
		dialog.show();
	}

	public void finish(String extendPwd, String ip, String port, String url, String posType, String posName,
			String wlan, String wlanPass, String keepOrder, String keepDeliver, String maxPercent,
			String skipWlan, String printerIp, String skipCheckEmployee) {
		// The extra keys must match the ones LibMainActivity.onCreate reads: url, extendPwd and
		// printerIp.
		Intent intent = new Intent(this, LibMainActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("extendPwd", extendPwd);
		intent.putExtra("printerIp", printerIp);
		startActivity(intent);
	}
}
