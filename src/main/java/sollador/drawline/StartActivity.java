/*
 * Static entry points an activity can call: Call reads the stored username and password from
 * preferences and starts a LoginTask with both trimmed, while getHardware only logs.
 */
package sollador.drawline;

import android.app.Activity;
import android.util.Log;

import sollador.drawline.task.LoginTask;
import sollador.drawline.device.SharedPrefsHelper;

public class StartActivity extends Activity{
	
	public static void Call(Activity activity){
		Log.i("TAG", "call start activity");
		String username = SharedPrefsHelper.getPrefString(activity, "Username", "");
		String password = SharedPrefsHelper.getPrefString(activity, "Password", "");
		// The passed activity must be a UnityPlayerActivity, or this cast throws
		// ClassCastException.
		LoginTask loginTask = new LoginTask((UnityPlayerActivity)activity);
		loginTask.execute(username.trim(), password.trim());
	}
	
	public static void getHardware(Activity activity){
		Log.i("TAG", "call get hardware");
	}
}
