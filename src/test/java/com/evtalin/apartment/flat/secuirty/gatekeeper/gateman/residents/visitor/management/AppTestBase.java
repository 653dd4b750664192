/*
 * Base for Robolectric UI tests: before each test a stub HTTP backend is started from the sample
 * data set, Utils' base URLs are pointed at it, and the screens' static lists are emptied; after
 * the test the backend is stopped. Subclasses seed data straight through post, gateAdds and
 * residentAdds, then open activities. They use waitFor to let network callbacks land on the main
 * looper before inspecting lists, rows, dialogs and toasts. Tests may repoint Utils' URLs, and the
 * next test's startServer sets them back.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Added_visitors.Added_visitor_gateman;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Get_all_visitors.Gateman_visitor_list;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Marked_IN.Marked_in;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Resident_home;

import server.StubServer;

/** Starts the stub backend for each test, points Utils at it, and drives the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Fresh for each test; its URLs feed Utils and post.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start("stubs/sample-data.json");
        // Utils' URLs are static, so every Retrofit client the app builds after this talks to the
        // stub.
        Utils.base_url = server.baseUrl();
        Utils.base_urlV2 = server.baseUrlV2();
    }

    /** Each start of the app is a new process: the screens' static lists begin empty. */
    @Before
    public void freshProcess() {
        // These lists are static and outlive any activity, so without clearing them a later test
        // in the same JVM would see rows from an earlier one.
        Resident_home.array_myvisitor.clear();
        Resident_home.array.clear();
        Resident_home.array_alert.clear();
        Gateman_visitor_list.array.clear();
        Gateman_visitor_list.arraylist.clear();
        Added_visitor_gateman.array.clear();
        Marked_in.array.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void idle() {
        // Advances the paused main looper by 10 ms of virtual time, running any callbacks posted
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper until the condition holds (the app's callbacks arrive there). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Real-time limit of ten seconds. The loop alternates idling the looper with a 10 ms real
        // sleep so that background network threads can deliver their replies.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws, so the loop ends here; the latest toast is included because the app
                // often reports errors that way.
                fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores a login as LoginActivity does after verify_otp. */
    protected static void loggedInAs(String type, String id, String name) {
        // commit writes synchronously, so the activity opened next reads these values.
        prefs().edit().putString("login", "true").putString("logintype", type).putString("ID", id)
                .putString("NAME", name).commit();
    }

    /** A form POST to the stub backend, as the app sends them. */
    protected JSONObject post(String path, String... fields) throws Exception {
        // fields alternate name and value: post(p, "a", "1", "b", "x y") sends "a=1&b=x+y". Only
        // values are URL-encoded, and an odd count throws on fields[i + 1].
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply must be JSON; an HTTP error status makes getInputStream throw an IOException.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A visitor that gateman 1 (society 1) adds at the gate for the resident. */
    protected void gateAdds(String residentId, String name, String mobile) throws Exception {
        // Uses the v2 gateman endpoint with user_id 1, the gateman, and names the resident being
        // visited.
        post("api/v2/add_visitor", "user_id", "1", "resident_id", residentId, "name", name, "mobile", mobile,
                "message", "Delivery");
    }

    /** A visitor that the resident expects on the given day (y-M-d). */
    protected void residentAdds(String residentId, String name, String mobile, String day, String verify)
            throws Exception {
        // Here user_id is the resident who sends the request; the tests pass verify as "0" or "1".
        post("api/add_visitor", "user_id", residentId, "name", name, "mobile", mobile, "message", "Guest",
                "expecting_time", day, "need_verification", verify);
    }

    protected static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Rows the list's adapter holds, or -1 before it has one. */
    protected static int count(Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = list(activity, id).getAdapter();
        // -1 lets a wait on a count tell an unloaded list apart from an empty one.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    protected static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static boolean visible(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The activity that the given one started next, created as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // start; started uses peek and leaves it in place.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the new screen begins loading just as it would
        // on a device.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays the list out tall enough to bind every row, and returns row i. */
    protected static View row(RecyclerView list, int i) {
        // A 20000-pixel exact height makes layout bind every row at once. Because nothing is
        // scrolled, child i is adapter position i, and getChildAt gives null past the last row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(i);
    }

    /** Whether a shown TextView under root holds exactly this text (snackbars included). */
    protected static boolean shows(View root, String wanted) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(wanted)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean shows(Activity activity, String wanted) {
        return shows(activity.getWindow().getDecorView(), wanted);
    }

    protected static boolean started(Activity from) {
        return shadowOf(from).peekNextStartedActivity() != null;
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Searches the history tab, as both home screens offer it. */
    protected static void searchHistory(Activity activity, String words) {
        type(activity, R.id.search_hst, words);
        activity.findViewById(R.id.iv_search_hst).performClick();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Text of the latest bottom-sheet or dialog message (R.id.text). */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" when there is no dialog or no message view, so a waitFor comparing text keeps
        // waiting instead of throwing.
        return dialog == null || dialog.findViewById(R.id.text) == null ? ""
                : ((TextView) dialog.findViewById(R.id.text)).getText().toString();
    }

    protected static String toast() {
        // String.valueOf keeps the result non-null for string comparisons.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Presses "Yes" on the confirmation that is showing. */
    protected static void confirm() {
        // Assumes the latest dialog is an AlertDialog; any other kind throws ClassCastException.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's handlers run before the test continues.
        idle();
    }
}
