/*
 * Hosts a web page and gives it native helpers through a bridge object the page reaches by name.
 * onCreate reads three intent extras: the database password suffix goes into the shared SqlHelper
 * static, the printer host goes into a field, and the url is loaded last, after the client is set,
 * so each finished load starts the bridge's state check. Database connects and print jobs each run
 * on a new background thread. Progress dialog calls are posted to the UI thread, so they can be
 * called from any thread.
 */
package lib.caculator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.Socket;

import lib.caculator.bridge.JavascriptBridge;
import lib.caculator.database.SqlHelper;

public class LibMainActivity extends Activity {
    /**
     * Fixed port; only the printer host varies, taken from the printerIp extra.
     */
    private static final int PRINTER_PORT = 9100;

    private WebView webView;
    private JavascriptBridge bridge;
    /**
     * Only the latest dialog from showProgressBar is kept; hideProgressBar dismisses that one and
     * does nothing if none was shown.
     */
    private ProgressDialog progressDialog;
    private boolean conditionSuccess;
    private String printerIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_lib_main);
        // Stored before the bridge exists so a later connect sees the suffix; a missing extra
        // stores null.
        SqlHelper.passwordSuffix = getIntent().getStringExtra("extendPwd");
        printerIp = getIntent().getStringExtra("printerIp");

        webView = findViewById(AppResources.ViewIds.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        bridge = new JavascriptBridge(this, webView);
        // The page reaches the bridge as window.Android
        webView.addJavascriptInterface(bridge, "Android");
        // The client is set before loadUrl so the first load's onPageFinished is not missed; the
        // bridge test drives exactly this order.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on the UI thread each time a page finishes loading.
                bridge.startStateCheck();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void setConditionSuccess(boolean conditionSuccess) {
        this.conditionSuccess = conditionSuccess;
    }

    public void showProgressBar(final String msg) {
        // ProgressDialog.show must run on the UI thread; runOnUiThread runs at once when already
        // on it and otherwise posts, so the dialog may appear after this method returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = ProgressDialog.show(LibMainActivity.this, null, msg);
            }
        });
    }

    public void hideProgressBar(String from) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * finish() only requests closing, and the framework destroys the activity later; the reason is
     * only logged.
     */
    public void closeWithReason(String reason) {
        Log.i("LibMainActivity", "close: " + reason);
        finish();
    }

    // setDbInfo leaves the password to the restaurant's extendPwd, which connect appends
    public void onDbInfoSet() {
        openConnection("");
    }

    /**
     * Connects with the full SqlHelper.password, unlike onDbInfoSet, which passes an empty one.
     */
    public void onInfoSet(String apiUrl, String apiSecret) {
        openConnection(SqlHelper.password);
    }

    /**
     * Connecting is blocking network work, so it runs on its own thread and callers get no signal
     * when it ends; the bridge test polls SqlHelper.connection. If connect throws, the stack trace
     * is printed and SqlHelper.connection keeps its previous value.
     */
    private void openConnection(final String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SqlHelper.connection = SqlHelper.connect("jdbc:mysql://" + SqlHelper.host + "/" + SqlHelper.database,
                            SqlHelper.user, password);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    // Sends the text as it is to the restaurant's network printer
    public void printData(final String content, int restaurantId) {
        // Each job gets its own thread and its own socket: the whole text is written as UTF-8 in
        // one connection, which try-with-resources closes when the write returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = new Socket(printerIp, PRINTER_PORT)) {
                    socket.getOutputStream().write(content.getBytes("utf-8"));
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }
}
