package lib.caculator.task;

import android.webkit.WebView;

import lib.caculator.database.SqlHelper;

public class InitDbTask extends WebTask {
    private String jsCallback;
    private WebView webView;
    public InitDbTask(WebView webView, String jsCallback) {
        this.jsCallback = jsCallback;
        this.webView = webView;
    }

    @Override
    protected String doInBackground(String... params) {

        String user = params[0];
        String pass = params[1];
        String schema = params[2];
        String host = params[3];
        String port = params[4];

        try {
            String url = "jdbc:mysql://" + host + ":" + port + "/" + schema;

            SqlHelper.connection = SqlHelper.connect(url, user, pass);
            return "1";
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String msg){
        super.onPostExecute(msg);
        webView.loadUrl("javascript:" + jsCallback + "('"  +msg + "','" + tag+ "','')");
    }
}
