package lib.caculator.task;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import lib.caculator.database.SqlHelper;

public class BulkTask extends WebTask{
    private String jsCallback;
    private WebView webView;

    public BulkTask(WebView webView, String jsCallback){
        this.jsCallback = jsCallback;
        this.webView = webView;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            JSONArray jsonArray = new JSONArray(params[0]);
            List<String> sqls = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                sqls.add(jsonArray.getString(i));
            }
            SqlHelper.executeBatch(sqls, SqlHelper.connection);
            return "1";

        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String msg){
        super.onPostExecute(msg);
        webView.loadUrl("javascript:" + jsCallback + "('" + msg + "','" + tag + "','" + extra + "')");
    }
}
