/*
 * Shared Robolectric setup for the app tests. Before each test, every AsyncTask is routed through
 * a counted single background thread, and MainActivity is then built. Helpers wait for loads, run
 * captured background work on the test thread, sign in through the captcha dialog, and read the
 * titles of listed posts. Tests that capture tasks into their own list override the executor again
 * after setup; waitForLoads then counts none of those tasks and waits only for the main looper.
 */
package mike.flameclient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mike.flameclient.controller.activity.MainActivity;
import mike.flameclient.view.adapter.posts.ItemPostAdapter;
import site.SiteStandIn;

/**
 * Starts the site stand-in once, then the app from its launcher activity. The AsyncTasks run one at a time on a
 * background thread, as AsyncTask.execute runs them, and are counted, so waitForLoads knows when every load and its
 * onPostExecute are done.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Started only while the field is still null, so later tests reuse the same site and read its
     * last captcha code from here.
     */
    protected static SiteStandIn site;
    /**
     * One thread runs tasks one after another in submission order, like AsyncTask's serial
     * execution.
     */
    private static final ExecutorService threads = Executors.newSingleThreadExecutor();
    /**
     * Incremented before the task is handed to the thread, so a task that is queued but not yet
     * started already counts. The decrement sits in finally, so a task that throws cannot hold
     * waitForLoads until its deadline.
     */
    private static final AtomicInteger running = new AtomicInteger();
    protected MainActivity activity;

    @Before
    public void startApp() throws IOException {
        if (site == null) site = SiteStandIn.start();
        // Installed before the activity is built, so any task started during its setup is already
        // counted.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            threads.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoads();
    }

    /** Runs the main looper (and its frames) until no background load is left. */
    protected static void waitForLoads() {
        // A 20-second deadline makes a load that never ends stop the loop; the test then fails on
        // its own assertions instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        do {
            // idleFor moves the paused main looper's clock forward 20 ms and runs whatever is due,
            // including onPostExecute posts and delayed frames. The 10 ms sleep gives the
            // background thread time to post its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while ((running.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
        // One last pass runs anything posted between the final check and the loop's exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper, then here the background work that it started into the list, before any onPostExecute. */
    protected static void runBackground(List<Runnable> background) {
        // This pass lets the main thread call execute, which under a capturing executor only adds
        // the task to the list. The loop then runs the tasks here in order, taking from the front,
        // and also runs any task added while it drains. Their onPostExecute stays queued until the
        // next looper pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        while (!background.isEmpty()) background.remove(0).run();
    }

    /** Logs in from the drawer header's sign-in button, typing the captcha's code that the site shows. */
    protected void logIn(String login, String password) {
        activity.findViewById(R.id.signin_button).performClick();
        waitForLoads();
        submitLogin(login, password);
    }

    /** Types into the open login dialog, with the captcha's code that the site showed last, and presses its button. */
    protected static void submitLogin(String login, String password) {
        // The latest dialog is used, so logIn must have opened it and waited for the captcha to
        // load. The captcha field gets the code the site reports as shown last.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.username_edit)).setText(login);
        ((EditText) dialog.findViewById(R.id.password_edit)).setText(password);
        ((EditText) dialog.findViewById(R.id.captcha_edit)).setText(site.lastCaptchaCode());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForLoads();
    }

    /** The titles of the posts in the list, in order. */
    protected static List<String> listedTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Titles come from the static ItemPostAdapter.posts, bounded by the list's adapter count,
        // so this assumes the shown adapter draws from that static list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) titles.add(ItemPostAdapter.posts.get(i).getTitle());
        return titles;
    }
}
