package lib.caculator.task;

import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import lib.caculator.database.SqlHelper;

public class SingleTask extends WebTask{
    private String jsCallback;
    private WebView webView;

    private String logTag = "TaskSingle";
    private boolean returnsRows = false;
    private boolean allRows = false;


    public SingleTask(WebView webView, String jsCallback){
        this.jsCallback = jsCallback;
        this.webView = webView;
    }

    @Override
    protected String doInBackground(String... params) {
        Log.i(logTag, "doInBackground: ");
        try {
            String query = params[0];
            if(returnsRows == true) {
                if(this.allRows == true) {
                    return SqlHelper.queryRowsAsJson(query, SqlHelper.connection);
                } else {
                    return SqlHelper.queryRowAsJson(query, SqlHelper.connection);
                }
            } else {
                SqlHelper.execute(query, SqlHelper.connection);
                return "1";
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return "0";
    }

    public void setAllRows(boolean allRows) {
        this.allRows = allRows;
    }

    public void setReturnsRows(boolean returnsRows) {
        this.returnsRows = returnsRows;
    }

    @Override
    protected void onPostExecute(String msg){
        super.onPostExecute(msg);
        try {
            String msgb64 = Base64.encodeToString(msg.getBytes("utf-8"), Base64.NO_WRAP);
            webView.loadUrl("javascript:" + jsCallback + "('" + msgb64 + "','" + tag + "','" + extra + "')");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
