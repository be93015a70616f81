/*
 * Runs the game side's login flow against a local API server built from the JSON data file, with
 * each test getting a new server and Config.apiBaseUrl pointed at it. login builds a fresh game
 * activity, stores the credentials in its preferences, starts the login and idles the main looper,
 * so the outcome is then in the preferences and dialogs. choose then clicks an item of the
 * restaurant chooser. The tests check success, two kinds of failure, the update notice, the
 * hand-off to the web screen and the work report sent on resume.
 */
package sollador.drawline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import lib.caculator.LibMainActivity;
import sollador.drawline.api.Config;
import sollador.drawline.dialog.TypeSelectionDialog;
import stubs.ApiServerStub;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private ApiServerStub api;
    private ActivityController<activity> controller;
    private activity game;

    @Before
    public void setUp() throws Exception {
        api = new ApiServerStub("stubs/api-data.json");
        Config.apiBaseUrl = api.url();
        // Task background work runs inline, so one idle of the main looper finishes a request and
        // applies its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Each server's port is freed here, and the next setUp points Config.apiBaseUrl at a new
        // server.
        api.stop();
    }

    private void login(String password) {
        controller = Robolectric.buildActivity(activity.class).setup();
        game = controller.get();
        // This idle clears work queued while the activity was created, so the second idle carries
        // only the login.
        shadowOf(Looper.getMainLooper()).idle();
        game.setPreferenceString("Username", "demo");
        game.setPreferenceString("Password", password);
        StartActivity.Call(game);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The click goes to the list by position, and index serves as both position and id.
     */
    private TypeSelectionDialog choose(int index) {
        TypeSelectionDialog dialog = (TypeSelectionDialog) ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.idListView)).performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void loginShowsTheRestaurantsByTheirLabels() {
        login("demo1234");

        // processed_done is expected at "0" after a good login, so a resume sends no report until
        // the web screen writes 1 or -1.
        assertEquals("true", game.getPreferenceString("IsLogin"));
        assertEquals("0", game.getPreferenceString("processed_done"));
        TypeSelectionDialog dialog = (TypeSelectionDialog) ShadowDialog.getLatestDialog();
        // Items keep the "id;label" form, while the rows show only the label, as the adapter check
        // below confirms.
        assertEquals(Arrays.asList("1;Harbour Grill", "2;Noodle Bar (2nd floor)"), dialog.items);
        ListView list = (ListView) dialog.findViewById(R.id.idListView);
        // getView with a null convertView builds a new row for position 1, the second restaurant.
        TextView label = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.idNameTypeTextView);
        assertEquals("Noodle Bar (2nd floor)", label.getText().toString());
    }

    @Test
    public void failedLoginsSayWhy() {
        login("wrong");
        assertEquals("fail", game.getPreferenceString("IsLogin"));
        assertEquals("1", game.getPreferenceString("temLogin"));
        // The app shows its own message, which differs from the server's "Wrong username or
        // password".
        assertEquals("Wrong username and password.", game.getPreferenceString("loginMsg"));

        // Nothing is expected to listen on port 1, so the connection is refused and the app
        // reports no internet.
        Config.apiBaseUrl = "http://127.0.0.1:1/";
        login("demo1234");
        assertEquals("fail", game.getPreferenceString("IsLogin"));
        assertEquals("No internet connection.", game.getPreferenceString("loginMsg"));
        // An earlier dialog may still be the latest, so only its type is checked.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TypeSelectionDialog);
    }

    @Test
    public void aNewerServerVersionAsksForAnUpdateInsteadOfTheSelection() throws Exception {
        // Raising the server's version above Config.version makes the server report a newer
        // version than the app's.
        api.data.put("version", Config.version + 1);
        login("demo1234");

        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // getShownDialogs covers every dialog of the test, so this proves the chooser never
        // opened, not only that it is not the latest.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof TypeSelectionDialog));
        // The login itself still succeeds; only the chooser is held back.
        assertEquals("true", game.getPreferenceString("IsLogin"));
    }

    @Test
    public void choosingARestaurantOpensItsWebScreen() {
        login("demo1234");
        choose(1);

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(LibMainActivity.class.getName(), started.getComponent().getClassName());
        // The url is read from the second restaurant's info in the data file.
        assertEquals("http://127.0.0.1/pos/2", started.getStringExtra("url"));
        assertEquals("secret", started.getStringExtra("extendPwd"));
        assertEquals("2", game.getPreferenceString("id_RRRRRRR"));
        // The stored token must be a session the server issued at login.
        assertTrue(api.sessions.containsKey(game.getPreferenceString("tk_RRRRRRR")));
    }

    @Test
    public void theWorkReportIsSentWhenTheGameIsShownAgain() {
        login("demo1234");
        choose(0);
        // Pause then resume runs onResume again, which is where the report is sent.
        controller.pause();
        game.setPreferenceString("processed_done", "-1");
        controller.resume();
        // The idle lets the report task's result run, which clears the id and token.
        shadowOf(Looper.getMainLooper()).idle();

        // The server recorded "-1" for restaurant 1, the one chosen with index 0.
        assertEquals("-1", api.workStatus.get("1"));
        assertEquals("", game.getPreferenceString("id_RRRRRRR"));
        assertEquals("", game.getPreferenceString("tk_RRRRRRR"));
        // -100000 is neither 1 nor -1, so a later resume sends no second report.
        assertEquals("-100000", game.getPreferenceString("processed_done"));
    }
}
