package lib.caculator.bridge;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import lib.caculator.LibMainActivity;
import lib.caculator.crypto.AesUtil;
import lib.caculator.database.Sha1Hasher;
import lib.caculator.database.SqlHelper;
import lib.caculator.task.BulkTask;
import lib.caculator.task.InitDbTask;
import lib.caculator.task.SingleTask;

public class JavascriptBridge {
    private LibMainActivity activity;
    private WebView webView;

    public JavascriptBridge(LibMainActivity activity, WebView view){
        this.activity = activity;
        this.webView = view;
    }

    public void startStateCheck() {
        webView.loadUrl("javascript:checkStateStart()");
    }

    @JavascriptInterface
    public void checkConditionSuccess(String resultStr) {
        if (resultStr.equals("1")) {
            activity.setConditionSuccess(true);
        } else {
            activity.setConditionSuccess(false);
        }
    }

    @JavascriptInterface
    public String decryptString(String key, String input) {
        return AesUtil.decrypt(key, input);
    }

    @JavascriptInterface
    public String encryptString(String key, String input) {
        return AesUtil.encrypt(key, input);
    }

    @JavascriptInterface
    public void execBulk(String data, String jsCallback, String tag, String extra) {
        BulkTask bulkTask = new BulkTask(webView, jsCallback);
        bulkTask.setTag(tag);
        bulkTask.setExtra(extra);
        bulkTask.execute(data);
    }

    @JavascriptInterface
    public void execInitdb(String user, String pass, String schema, String host, String port, String tag, String jsCallback) {
        InitDbTask initDbTask = new InitDbTask(webView, jsCallback);
        initDbTask.setTag(tag);
        initDbTask.execute(user, pass, schema, host, port);
    }

    @JavascriptInterface
    public void execSingle(String sql, String jsCallback, String returnsRows, String tag, String extra) {
        SingleTask singleTask = new SingleTask(webView, jsCallback);
        singleTask.setTag(tag);
        singleTask.setExtra(extra);
        if (returnsRows.equals("1")) {
            singleTask.setReturnsRows(true);
        } else {
            singleTask.setReturnsRows(false);
        }
        singleTask.execute(sql);
    }

    @JavascriptInterface
    public void finish() {
        activity.closeWithReason("Call from javascript");
    }

    @JavascriptInterface
    public void hideProgessbar() {
        activity.hideProgressBar("Javascript");
    }

    @JavascriptInterface
    public void notifyProcessErrorRestaurant() {
        Application application = activity.getApplication();

        SharedPreferences sharedPref = application.getSharedPreferences(
                "MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("processed_done", "-1");
        editor.apply();
    }

    @JavascriptInterface
    public void notifyProcessedRestaurant() {
        Application application = activity.getApplication();

        SharedPreferences sharedPref = application.getSharedPreferences(
                "MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("processed_done", "1");
        editor.apply();
    }

    @JavascriptInterface
    public void printData(String content, String title, String restaurantId) {
        activity.printData(content, Integer.parseInt(restaurantId));
    }

    @JavascriptInterface
    public void queryList(String sql, String jsCallback, String tag, String extra) {
        SingleTask singleTask = new SingleTask(webView, jsCallback);
        singleTask.setTag(tag);
        singleTask.setExtra(extra);
        singleTask.setReturnsRows(true);
        singleTask.setAllRows(true);
        singleTask.execute(sql);
    }

    // The connection settings arrive AES-encrypted from the page
    @JavascriptInterface
    public void setDbInfo(String user, String host, String dbName) {
        SqlHelper.user = AesUtil.decrypt("AES_KEY_16_CHARS", user);
        SqlHelper.host = AesUtil.decrypt("AES_KEY_16_CHARS", host);
        SqlHelper.database = AesUtil.decrypt("AES_KEY_16_CHARS", dbName);
        activity.onDbInfoSet();
    }

    @JavascriptInterface
    public void setInfo(String user, String host, String dbName, String pwd, String charSet, String apiUrl, String apiSecret){
        SqlHelper.user = user;
        SqlHelper.host = host;
        SqlHelper.database = dbName;
        SqlHelper.password = pwd;
        SqlHelper.charset = charSet;
        activity.onInfoSet(apiUrl, apiSecret);
    }

    @JavascriptInterface
    public String sha1(String input){
        try{
            return Sha1Hasher.sha1(input);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @JavascriptInterface
    public void showConfirm(String message, String positiveButton, String negativeButton, final String callbackId) {
        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveButton,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        webView.loadUrl("javascript:confirmResult('" + callbackId + "',1)");
                        dialogInterface.dismiss();
                    }
                });
        dialog.setNegativeButton(negativeButton,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        webView.loadUrl( "javascript:confirmResult('" + callbackId + "',0)");
                        dialogInterface.dismiss();

                    }
                });
        dialog.create().show();
    }

    @JavascriptInterface
    public void showProgessbar(String msg) {
        activity.showProgressBar(msg);
    }

    @JavascriptInterface
    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
