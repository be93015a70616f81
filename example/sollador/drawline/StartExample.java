// The start: does the Unity game's part against the API stand-in in stubs/ (user demo, password demo1234).
package sollador.drawline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sollador.drawline.api.Config;
import sollador.drawline.dialog.TypeSelectionDialog;
import stubs.ApiServerStub;

@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        ApiServerStub api = new ApiServerStub("stubs/api-data.json");
        // The server binds port 0, so the system gives it a free port, and its URL is only known
        // after it has started.
        Config.apiBaseUrl = api.url();
        // Each task's background work runs at once; the main looper then runs its result
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // setup() takes the activity through create, start and resume before the credentials are
        // written to its preferences.
        activity game = Robolectric.buildActivity(activity.class).setup().get();
        game.setPreferenceString("Username", "demo");
        game.setPreferenceString("Password", "demo1234");
        StartActivity.Call(game);
        // Without this idle the login's results would still be waiting on the paused main looper,
        // so the IsLogin and loginMsg printed next would not yet reflect them.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("IsLogin=" + game.getPreferenceString("IsLogin") + " loginMsg=" + game.getPreferenceString("loginMsg"));

        // The cast fails if login did not reach the restaurant chooser, as when the server reports
        // a newer version and an update notice is shown instead.
        TypeSelectionDialog dialog = (TypeSelectionDialog) ShadowDialog.getLatestDialog();
        System.out.println("restaurants: " + dialog.items + ", choosing the first");
        ((ListView) dialog.findViewById(R.id.idListView)).performItemClick(null, 0, 0);
        // Choosing item 0 saves that restaurant's id and token and requests its info; this idle
        // lets that result run and start the web screen.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity gives null when nothing was started, and reading the extras would
        // then throw.
        Intent started = shadowOf(game).getNextStartedActivity();
        System.out.println("LibMainActivity started with url=" + started.getStringExtra("url")
                + " extendPwd=" + started.getStringExtra("extendPwd") + " printerIp=" + started.getStringExtra("printerIp"));
        // Stopping the server frees its port.
        api.stop();
    }
}
