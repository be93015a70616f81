/*
 * UnityPlayerActivity subclass with a static login that does nothing and instance methods that
 * read and write string preferences through SharedPrefsHelper.
 */
package sollador.drawline;

import sollador.drawline.device.SharedPrefsHelper;

public class activity extends UnityPlayerActivity{
	
	public static void login(){
	}

	public String getPreferenceString(String key) {
		return SharedPrefsHelper.getPrefString(this, key, "");
	}


    public void setPreferenceString(String key, String value) {
    	SharedPrefsHelper.setPrefString(this, key, value);
    }
}
