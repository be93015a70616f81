package sollador.drawline;

import android.app.Activity;
import android.util.Log;

import sollador.drawline.task.LoginTask;
import sollador.drawline.device.SharedPrefsHelper;

public class StartActivity extends Activity{
	
	public static void Call(Activity activity){
		Log.i("TAG", "call start activity");
		String strU = SharedPrefsHelper.getPrefString(activity, "Username", "");
		String strP = SharedPrefsHelper.getPrefString(activity, "Password", "");
		LoginTask loginTask = new LoginTask((UnityPlayerActivity)activity);
		loginTask.execute(strU.trim(), strP.trim());
	}
	
	public static void getHardware(Activity activity){
		Log.i("TAG", "call get hardware");
	}
}
