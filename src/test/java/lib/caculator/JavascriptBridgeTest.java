/*
 * Exercises the page-facing bridge of LibMainActivity by calling its methods directly, as page
 * script would, then reading the answers the bridge sends back as javascript: URLs loaded into the
 * WebView. setUp runs AsyncTask work inline and builds the screen with a fixed url, password
 * suffix and printer host, then takes the bridge registered under the name Android. Database tests
 * first call execInitdb, after which SqlHelper.connection holds the open connection that the later
 * calls use. Callback arguments are read with lastCall, or with lastResult when the first one is
 * base64.
 */
package lib.caculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lib.caculator.bridge.JavascriptBridge;
import lib.caculator.database.SqlHelper;
import sollador.drawline.device.SharedPrefsHelper;
import stubs.PrinterStub;

/** Calls the bridge as the page does; the MariaDB of .ci/with-mariadb must run on 127.0.0.1:33306. */
@RunWith(RobolectricTestRunner.class)
public class JavascriptBridgeTest {
    /**
     * 16 characters, the key length AES-128 needs; used only to encrypt the setDbInfo values and
     * for the round trip.
     */
    private static final String KEY = "AES_KEY_16_CHARS";
    /**
     * TEMPORARY ties the table to the current connection, so no data outlives it.
     */
    private static final String TABLE = "CREATE TEMPORARY TABLE dish (id INT, name VARCHAR(20), price DECIMAL(5,2), note VARCHAR(20))";

    private LibMainActivity screen;
    private WebView webView;
    private JavascriptBridge page;

    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread, leaving only what is posted to the main
        // looper for lastCall to run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibMainActivity.class)
                .putExtra("url", "http://127.0.0.1/pos/1")
                .putExtra("extendPwd", "secret")
                .putExtra("printerIp", "127.0.0.1");
        // The extras give SqlHelper the password suffix and give the screen its printer host;
        // setup() creates the screen, which starts loading the url.
        screen = Robolectric.buildActivity(LibMainActivity.class, intent).setup().get();
        webView = (WebView) screen.findViewById(AppResources.ViewIds.webview);
        // This is the object onCreate passed to addJavascriptInterface, so the tests call the same
        // instance the page would.
        page = (JavascriptBridge) shadowOf(webView).getJavascriptInterface("Android");
    }

    private String lastCall() {
        // Idling first runs queued UI work, so the URL read is the latest callback and not an
        // earlier one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    // The first argument of the last callback, base64-decoded
    private String lastResult() {
        // A callback looks like name('<base64>','t','x'); splitting on the quote gives the base64
        // text as the second piece. Example: javascript:done('MQ==','t','x') gives MQ==, which
        // decodes to 1.
        return new String(Base64.decode(lastCall().split("'")[1], Base64.NO_WRAP));
    }

    private void initDb(String pass) {
        // Only the password argument varies; "t" is echoed back and dbReady is the callback name.
        page.execInitdb("caculator", pass, "caculator", "127.0.0.1", "33306", "t", "dbReady");
    }

    @Test
    public void theScreenLoadsThePageThenStartsTheStateCheck() {
        assertEquals("http://127.0.0.1/pos/1", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1/pos/1");
        assertEquals("javascript:checkStateStart()", lastCall());
    }

    @Test
    public void execInitdbConnectsOnlyWithThePasswordAndTheRestaurantSuffix() {
        // A wrong page password gives '0'; an empty one gives '1', so the extendPwd suffix from
        // setUp alone must be the database password.
        initDb("wrong");
        assertEquals("javascript:dbReady('0','t','')", lastCall());
        initDb("");
        assertEquals("javascript:dbReady('1','t','')", lastCall());
    }

    @Test
    public void execSingleRunsStatementsAndReadsTheFirstRow() {
        initDb("");
        // The third argument selects the mode: "0" reports only success as base64 1 or 0, and "1"
        // returns the first row as JSON; "t" and "x" are echoed into the callback.
        page.execSingle(TABLE, "done", "0", "t", "x");
        assertEquals("1", lastResult());
        page.execSingle("INSERT INTO dish VALUES (1, 'Pho', 7.50, NULL), (2, 'Bun', 8.00, 'hot')", "done", "0", "t", "x");
        assertEquals("javascript:done('MQ==','t','x')", lastCall());

        page.execSingle("SELECT * FROM dish ORDER BY id", "row", "1", "t", "x");
        // Rows come ordered by id; the NULL note is left out of the JSON, and DECIMAL keeps its
        // scale, as in 7.50.
        assertEquals("{\"id\":1,\"name\":\"Pho\",\"price\":7.50}", lastResult());
        page.execSingle("SELECT * FROM dish WHERE id = 9", "row", "1", "t", "x");
        // No matching row gives an empty object, not an error.
        assertEquals("{}", lastResult());
        page.execSingle("SELECT * FROM missing", "row", "0", "t", "x");
        // A missing table in mode "0" reports failure as 0 and throws nothing.
        assertEquals("0", lastResult());
    }

    @Test
    public void execBulkLandsTheBatchAndQueryListReadsEveryRow() {
        initDb("");
        // The batch is a JSON array of statements; the third one holds non-ASCII text and a CR LF
        // pair.
        page.execBulk(new JSONArray().put(TABLE).put("INSERT INTO dish VALUES (1, 'Pho', 7.50, NULL)")
                .put("INSERT INTO dish VALUES (2, 'B\u00fan\r\nch\u1ea3', 8.00, 'hot')").toString(), "saved", "t", "x");
        assertEquals("javascript:saved('1','t','x')", lastCall());

        page.queryList("SELECT * FROM dish ORDER BY id", "list", "t", "x");
        assertEquals("[{\"id\":1,\"name\":\"Pho\",\"price\":7.50},"
                + "{\"id\":2,\"name\":\"B\\u00FAnch\\u1EA3\",\"price\":8.00,\"note\":\"hot\"}]", lastResult());
        page.queryList("SELECT * FROM dish WHERE id = 9", "list", "t", "x");
        // An empty result set gives an empty array.
        assertEquals("[]", lastResult());
    }

    @Test
    public void everyStatementIsClosedOnceItsAnswerIsBack() throws Exception {
        initDb("");
        Connection real = SqlHelper.connection;
        List<Statement> statements = new ArrayList<>();
        // The proxy forwards every call to the real connection and records each Statement
        // returned, so they can be checked after the bridge is done.
        SqlHelper.connection = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, method, args) -> {
                    Object result = method.invoke(real, args);
                    if (result instanceof Statement) {
                        statements.add((Statement) result);
                    }
                    return result;
                });
        page.execBulk(new JSONArray().put(TABLE).toString(), "saved", "t", "x");
        page.execSingle("INSERT INTO dish VALUES (1, 'Pho', 7.50, NULL)", "done", "0", "t", "x");
        page.execSingle("SELECT * FROM dish", "row", "1", "t", "x");
        page.queryList("SELECT * FROM dish", "list", "t", "x");
        page.execSingle("SELECT * FROM missing", "row", "1", "t", "x");
        assertEquals("0", lastResult());
        // One statement per bridge call above: the batch, the insert, the two selects and the
        // failing select.
        assertEquals(5, statements.size());
        for (Statement statement : statements) {
            assertTrue(statement.isClosed());
        }
    }

    @Test
    public void setDbInfoOpensTheConnectionFromEncryptedSettings() throws Exception {
        // Cleared first so the wait loop below sees only the connection this call opens.
        SqlHelper.connection = null;
        page.setDbInfo(page.encryptString(KEY, "caculator"), page.encryptString(KEY, "127.0.0.1:33306"),
                page.encryptString(KEY, "caculator"));
        // The connect runs on its own thread, so the test polls: 500 tries of 20 ms wait up to
        // about 10 seconds.
        for (int i = 0; i < 500 && SqlHelper.connection == null; i++) {
            Thread.sleep(20);
        }
        assertTrue(SqlHelper.connection.isValid(5));
    }

    @Test
    public void encryptionRoundTripsAndSha1IsUpperCaseHex() {
        String secret = page.encryptString(KEY, "B\u00fan ch\u1ea3");
        assertNotEquals("B\u00fan ch\u1ea3", secret);
        assertEquals("B\u00fan ch\u1ea3", page.decryptString(KEY, secret));
        // sha1 is expected as 40 upper-case hex digits.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", page.sha1("abc"));
    }

    @Test
    public void theRestaurantsOutcomeGoesToProcessedDone() {
        // These write "1" and "-1" to processed_done, the two values UnityPlayerActivity.onResume
        // reports on.
        page.notifyProcessedRestaurant();
        assertEquals("1", SharedPrefsHelper.getPrefString(screen, "processed_done", ""));
        page.notifyProcessErrorRestaurant();
        assertEquals("-1", SharedPrefsHelper.getPrefString(screen, "processed_done", ""));
    }

    @Test
    public void showConfirmPassesTheChosenButtonToThePage() {
        page.showConfirm("Close the day?", "Yes", "No", "c7");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button makes the page's confirmResult get the id c7 and 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("javascript:confirmResult('c7',0)", lastCall());
    }

    @Test
    public void toastAndProgressDialogShowThePagesMessages() {
        page.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        page.showProgessbar("Printing");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Hiding dismisses the same dialog that was shown, since the screen keeps only the latest
        // one.
        page.hideProgessbar();
        assertFalse(progress.isShowing());
    }

    @Test
    public void finishClosesTheScreen() {
        page.finish();
        // isFinishing is true as soon as finish() is requested, before the activity is destroyed.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void printDataSendsTheTextToThePrinter() throws Exception {
        // The listener binds port 9100 on the loopback host, which the printerIp from setUp points
        // at; the port must be free.
        PrinterStub printer = new PrinterStub();
        try {
            // printData returns before the text is sent, since the work runs on its own thread;
            // poll waits up to 10 seconds for the job.
            page.printData("Table 4\n1 x Pho\n", "Receipt", "1");
            assertEquals("Table 4\n1 x Pho\n", printer.jobs.poll(10, TimeUnit.SECONDS));
        } finally {
            // Closing in finally frees port 9100 even when the assertion fails.
            printer.stop();
        }
    }
}
