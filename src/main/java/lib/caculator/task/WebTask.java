package lib.caculator.task;

import android.os.AsyncTask;

public abstract class WebTask extends AsyncTask<String, Void, String>{
    protected String tag;
    protected String extra;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtra(String extra){
        this.extra = extra;
    }
}
