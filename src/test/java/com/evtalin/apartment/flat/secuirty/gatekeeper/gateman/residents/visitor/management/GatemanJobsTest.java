/*
 * Drives the gateman's screens end to end against the stub backend, with gateman 1 of society 1
 * logged in before each test. A typical test seeds visitors through direct form posts, opens a
 * screen and waits for its asynchronous load. It then taps row actions and checks the dialog,
 * toast, list and visitor status that result. Failure paths are forced by pointing
 * Utils.base_urlV2 at a closed local port (no connection) or at a path the stub answers with 404,
 * then restoring it. Paging after a failed page is checked against a MockWebServer that serves
 * only page 1.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.common.LoginActivity;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Add_visitor.Add_visitor_gateman;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Added_visitors.Added_visitor_gateman;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Gateman_Home;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Get_all_visitors.Gateman_visitor_list;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Get_all_visitors.Upload_doc;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Marked_IN.Marked_in;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.History;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Resident_home;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 12-17: the gateman's screens, started with gateman 1 (society 1) logged in. */
public class GatemanJobsTest extends AppTestBase {

    @Before
    public void gatemanLoggedIn() {
        // JUnit 4 runs superclass @Before methods first, so the stub and the cleared lists are
        // ready before this login is stored.
        loggedInAs("G", "1", "Ramesh Yadav");
    }

    static <T extends Activity> T open(Class<T> screen) {
        // Builds the screen with an empty intent and takes it to resumed.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static String nextScreen(Activity from) {
        // Pops the started intent, so repeated calls walk through successive starts; it throws
        // when nothing was started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the row's action and waits for a new message with the answer. */
    static void tap(View row, int action, String message) {
        // Remembers the dialog showing before the tap, so an older dialog with the same text
        // cannot satisfy the wait; only a newer dialog whose R.id.text equals message can.
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(action).performClick();
        waitFor(message, () -> ShadowDialog.getLatestDialog() != before && dialogText().equals(message));
    }

    /** Binds one row view to each of these rows in turn, as scrolling reuses it, and returns it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View reused(RecyclerView list, int... rows) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates one holder of view type 0 and binds it to each position in turn, as a recycled
        // view would be. Anything a bind sets for an earlier row that a later bind does not reset
        // stays visible, and the callers assert against exactly that.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        for (int i : rows) {
            adapter.onBindViewHolder(holder, i);
        }
        return holder.itemView;
    }

    /** A backend whose page 1 holds four visitors of three pages, and whose other pages fail. */
    static MockWebServer laterPagesFail() throws IOException {
        MockWebServer backend = new MockWebServer();
        backend.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any body lacking "page=1&" gets HTTP 500; the trailing & keeps page=10 from
                // matching. Page 1 claims three pages and holds four visitors, and only the first
                // has regular, accepted and in-time fields, so rows 0 and 1 differ in every flag
                // the tests check.
                return !request.getBody().readUtf8().contains("page=1&") ? new MockResponse().setResponseCode(500)
                        : new MockResponse().setBody("{\"total_pages\":\"3\",\"data\":[{\"ID\":\"1\",\"IS_REGULAR\":\"1\","
                        + "\"RESIDENT_RESPONSE\":\"1\",\"IN_TIME\":\"2026-12-17 10:00:00\"},{\"ID\":\"2\"},{\"ID\":\"3\"},{\"ID\":\"4\"}]}");
            }
        });
        backend.start();
        // Points the app's v2 calls here; the next test's startServer restores the stub URL.
        Utils.base_urlV2 = backend.url("/").toString();
        return backend;
    }

    /** Scrolls to the end, where page 2 fails, then again: the list must ask the backend again. */
    static void pagesAgainAfterAFailure(RecyclerView list, MockWebServer backend) {
        waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        scrollToEnd(list);
        // MockWebServer's reason phrase for 500 is "Server Error", so this is the app's error text
        // for the failed page 2.
        waitFor("page 2 fails", () -> dialogText().equals("code...500 message...Server Error"));
        // Counting requests after the failure shows whether the second scroll sends a new page
        // request rather than staying blocked by the load that failed.
        int asked = backend.getRequestCount();
        scrollToEnd(list);
        waitFor("page 2 asked again", () -> backend.getRequestCount() > asked);
    }

    /** Shows the whole list and scrolls it: the list's scroll listeners see a scroll start and stop. */
    static void scrollToEnd(RecyclerView list) {
        // Lays out all rows so the last one is on screen when the scroll listeners run.
        row(list, 0);
        list.smoothScrollBy(0, 100);
        list.stopScroll();
    }

    @Test
    public void homeReachesEveryScreenAndLogsOut() {
        Gateman_Home home = open(Gateman_Home.class);
        // Each nextScreen call consumes one started intent, so the four checks see the four starts
        // in click order.
        home.findViewById(R.id.add_visitor).performClick();
        assertEquals(Add_visitor_gateman.class.getName(), nextScreen(home));
        home.findViewById(R.id.added_visitors).performClick();
        assertEquals(Added_visitor_gateman.class.getName(), nextScreen(home));
        home.findViewById(R.id.all_visitors).performClick();
        assertEquals(Gateman_visitor_list.class.getName(), nextScreen(home));
        home.findViewById(R.id.marked_in).performClick();
        assertEquals(Marked_in.class.getName(), nextScreen(home));
        home.findViewById(R.id.logout).performClick();
        // Logout must clear the stored login, finish the home screen and start LoginActivity.
        assertEquals("", prefs().getString("login", ""));
        assertTrue(home.isFinishing());
        next(home, LoginActivity.class);
    }

    @Test
    public void addAVisitorForAResident() {
        Add_visitor_gateman add = open(Add_visitor_gateman.class);
        // The stub's society 1 has two residents.
        waitFor("residents of society 1", () -> count(add, R.id.recycler) == 2);
        // The resident list is static and edited in place. Binding row 0 with an empty phone and
        // then row 1 checks that the call button comes back for a resident who has a phone.
        Add_visitor_gateman.pojo_residentLists.get(0).setPHONE("");
        assertTrue("call row of a resident with a phone", visible(reused(list(add, R.id.recycler), 0, 1), R.id.llcall));
        type(add, R.id.name, "Ravi Kumar");
        type(add, R.id.mobile, "9811111111");
        add.findViewById(R.id.btn_submit).performClick();
        // Submitting before a resident is chosen is refused with a toast.
        assertEquals("Choose the resident to visit", toast());

        row(list(add, R.id.recycler), 0).findViewById(R.id.click).performClick();
        // Tapping the row picks the resident, and the screen echoes the choice with building and
        // floor.
        assertEquals("Visiting Priya Sharma (Building ,A,Floor :1)", text(add, R.id.chosen));
        add.findViewById(R.id.btn_submit).performClick();
        // The screen finishes itself once the add succeeds.
        waitFor("added", add::isFinishing);

        // Switching the stored login to resident 1 and opening her home screen shows the new
        // visitor as a pending request.
        loggedInAs("R", "1", "Priya Sharma");
        Resident_home resident = open(Resident_home.class);
        waitFor("pending request", () -> count(resident, R.id.recyclernew) == 1);
        assertEquals("Ravi Kumar", text(row(list(resident, R.id.recyclernew), 0), R.id.name));
    }

    @Test
    public void addedVisitorsShowAnswersMarkInRemoveAndNotify() throws Exception {
        gateAdds("1", "Ravi Kumar", "9811111111");
        gateAdds("2", "Sunil Das", "9822222222");
        // Visitors are numbered in order of creation: 1 is Ravi, accepted as non-regular, and 2 is
        // Sunil, rejected.
        post("api/AcceptVisitor", "visitor_id", "1", "regular", "0");
        post("api/RejectVisitor", "visitor_id", "2");
        Added_visitor_gateman added = open(Added_visitor_gateman.class);
        waitFor("two visitors", () -> count(added, R.id.recycler) == 2);
        // The newer visitor comes first: row 0 is Sunil and row 1 is Ravi.
        View sunil = row(list(added, R.id.recycler), 0);
        View ravi = row(list(added, R.id.recycler), 1);
        // A rejected visitor offers only removal; an accepted one offers mark-in.
        assertTrue(visible(sunil, R.id.rejected) && visible(sunil, R.id.ll_remove));
        assertTrue(visible(ravi, R.id.accepted) && visible(ravi, R.id.ll_mark_in));
        // Port 1 on the loopback address refuses the connection, so the call fails with no HTTP
        // reply.
        Utils.base_urlV2 = "http://127.0.0.1:1/"; // the network is down
        tap(ravi, R.id.ll_mark_in, "Something went wrong at server!");
        // Whichever way the call fails, the progress bar must be hidden again.
        assertFalse(visible(added, R.id.pb));
        Utils.base_urlV2 = server.url() + "gone/"; // every gateman call answers 404
        tap(sunil, R.id.ll_remove, "code...404 message...Not Found");
        assertFalse(visible(added, R.id.pb));
        Utils.base_urlV2 = server.baseUrlV2();

        ravi.findViewById(R.id.click).performClick();
        idle();
        Dialog card = ShadowDialog.getLatestDialog();
        Rect shown = new Rect();
        // The notify button must be fully on screen inside the card: its visible rectangle is as
        // wide as the view.
        assertTrue(card.findViewById(R.id.notify).getGlobalVisibleRect(shown));
        assertEquals(card.findViewById(R.id.notify).getWidth(), shown.width());
        card.findViewById(R.id.notify).performClick();
        waitFor("notified", () -> card.findViewById(R.id.notified).getVisibility() == View.VISIBLE);
        // The stub now holds one notification for resident 1.
        assertEquals(1, post("api/getNotifications", "user_id", "1").getJSONArray("data").length());

        tap(ravi, R.id.ll_mark_in, "Visitor marked IN");
        // Once marked in, Ravi leaves this list.
        waitFor("only Sunil pending", () -> count(added, R.id.recycler) == 1);
        tap(row(list(added, R.id.recycler), 0), R.id.ll_remove, "Visitor removed");
        // Removing the last visitor shows the empty view.
        waitFor("none", () -> visible(added, R.id.no));

        MockWebServer backend = laterPagesFail();
        try {
            Added_visitor_gateman more = open(Added_visitor_gateman.class);
            pagesAgainAfterAFailure(list(more, R.id.recycler), backend);
            View reused = reused(list(more, R.id.recycler), 0, 1);
            // Row 1 of the paged data has no flags, so after it is bound over row 0 none of row
            // 0's indicators may remain.
            assertFalse(visible(reused, R.id.regular) || visible(reused, R.id.accepted) || visible(reused, R.id.ll_mark_in));
        } finally {
            backend.shutdown();
        }
    }

    @Test
    public void allVisitorsFilters() throws Exception {
        gateAdds("1", "Ravi Kumar", "9811111111");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months start at zero, hence the +1; no zero padding is added, which is the
        // y-M-d form the date filter later shows.
        String tomorrow = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        residentAdds("2", "Anita Joshi", "9833333333", tomorrow, "0");
        residentAdds("2", "Kiran Shah", "9855555555", "2026-1-1", "1");
        gateAdds("2", "Sunil Das", "9822222222");
        // Visitor 4 is Sunil; accepting him as regular makes him the one match of the regular
        // filter.
        post("api/AcceptVisitor", "visitor_id", "4", "regular", "1");
        Gateman_visitor_list all = open(Gateman_visitor_list.class);
        waitFor("all", () -> count(all, R.id.recycler) == 4);
        View reused = reused(list(all, R.id.recycler), 0, 1, 2); // regular Sunil, Kiran to verify, Anita
        assertFalse(visible(reused, R.id.regular) || visible(reused, R.id.need_verification));

        ((CheckBox) all.findViewById(R.id.cb_regular)).setChecked(true);
        waitFor("regular", () -> count(all, R.id.recycler) == 1);
        assertEquals("Sunil Das", Gateman_visitor_list.array.get(0).getNAME());
        ((CheckBox) all.findViewById(R.id.cb_regular)).setChecked(false);
        waitFor("all again", () -> count(all, R.id.recycler) == 4); // each reply replaces the list
        ((CheckBox) all.findViewById(R.id.cb_expected)).setChecked(true);
        waitFor("expected", () -> count(all, R.id.recycler) == 2);
        ((CheckBox) all.findViewById(R.id.cb_expected)).setChecked(false);
        waitFor("all again", () -> count(all, R.id.recycler) == 4);
        // The search also matches the resident's name: "priya" finds Ravi, who visits Priya
        // Sharma.
        type(all, R.id.search, "priya");
        all.findViewById(R.id.iv_search).performClick();
        waitFor("resident's name", () -> count(all, R.id.recycler) == 1);
        assertEquals("Ravi Kumar", Gateman_visitor_list.array.get(0).getNAME());
        type(all, R.id.search, "");

        // Picking tomorrow in the date dialog filters the list to Anita and writes the date into
        // the field.
        all.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor("day", () -> count(all, R.id.recycler) == 1 // the search's one row holds until this reply
                && "Anita Joshi".equals(Gateman_visitor_list.array.get(0).getNAME()));
        assertEquals(tomorrow, text(all, R.id.date));

        // With the 404 URL, tapping the search icon shows the server's status in the error dialog
        // and must hide the progress view.
        Utils.base_urlV2 = server.url() + "gone/"; // every gateman call answers 404
        tap(all.getWindow().getDecorView(), R.id.iv_search, "code...404 message...Not Found");
        assertFalse(visible(all, R.id.ll_progress));
    }

    @Test
    public void allVisitorsMarkInOutNotifyAndEntryLog() throws Exception {
        gateAdds("1", "Ravi Kumar", "9811111111");
        gateAdds("2", "Sunil Das", "9822222222");
        // Sunil, visitor 2, is accepted as regular, while Ravi, visitor 1, is left unanswered.
        post("api/AcceptVisitor", "visitor_id", "2", "regular", "1");
        Gateman_visitor_list all = open(Gateman_visitor_list.class);
        waitFor("all", () -> count(all, R.id.recycler) == 2);
        Utils.base_urlV2 = server.url() + "gone/"; // every gateman call answers 404
        // Row 0 is Sunil, the newer visitor; the 404 mark-in must leave the progress bar hidden.
        tap(row(list(all, R.id.recycler), 0), R.id.ll_mark_in, "code...404 message...Not Found");
        assertFalse(visible(all, R.id.pb));
        Utils.base_urlV2 = server.baseUrlV2();

        // Marking in Ravi, whom the resident has not accepted, is refused with this message.
        tap(row(list(all, R.id.recycler), 1), R.id.ll_mark_in, "The resident has not accepted this visitor");
        tap(row(list(all, R.id.recycler), 0), R.id.ll_mark_in, "Visitor marked IN");
        // The status is read from the screen's static list, which the reply updates.
        waitFor("in", () -> "IN".equals(Gateman_visitor_list.array.get(0).getSTATUS()));
        tap(row(list(all, R.id.recycler), 0), R.id.ll_mark_out, "Visitor marked OUT");
        waitFor("out", () -> "OUT".equals(Gateman_visitor_list.array.get(0).getSTATUS()));
        // After OUT, a regular visitor's mark-in action comes back.
        assertTrue("a regular visitor may come in again", visible(row(list(all, R.id.recycler), 0), R.id.ll_mark_in));

        row(list(all, R.id.recycler), 1).findViewById(R.id.click).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        // The card names the resident the visitor came for.
        assertEquals("Priya Sharma", ((android.widget.TextView) card.findViewById(R.id.name)).getText().toString());
        card.findViewById(R.id.notify).performClick();
        waitFor("notified", () -> card.findViewById(R.id.notified).getVisibility() == View.VISIBLE);
        assertFalse(card.findViewById(R.id.notify).getVisibility() == View.VISIBLE);

        all.findViewById(R.id.llhistory).performClick();
        waitFor("history", () -> count(all, R.id.recycler_history) == 2);
        searchHistory(all, "nobody");
        // A search with no match shows the empty-history view, and an empty search brings the two
        // rows back.
        waitFor("no match", () -> visible(all, R.id.no_history));
        searchHistory(all, "");
        waitFor("shown again", () -> count(all, R.id.recycler_history) == 2 && visible(all, R.id.recycler_history));
        Utils.base_urlV2 = server.url() + "gone/";
        searchHistory(all, "");
        // History errors arrive as a toast rather than the dialog used elsewhere, and the progress
        // bar must be hidden again.
        waitFor("history fails", () -> toast().startsWith("An unexpected error"));
        assertFalse(visible(all, R.id.pb));
        Utils.base_urlV2 = server.baseUrlV2();
        // The failed search leaves the earlier rows in place; opening row 0 starts History with
        // two log entries, the second of them OUT.
        row(list(all, R.id.recycler_history), 0).findViewById(R.id.ll_item).performClick();
        next(all, History.class);
        assertEquals(2, History.array_hist.size());
        assertEquals("OUT", History.array_hist.get(1).getLOG_TYPE());

        all.onBackPressed();
        // Back on this screen starts the gateman home instead of just closing.
        assertEquals(Gateman_Home.class.getName(), nextScreen(all));
    }

    @Test
    public void idCheckThenIn() throws Exception {
        // need_verification "1" makes mark-in open the ID check screen.
        residentAdds("1", "Anita Joshi", "9833333333", "2026-12-20", "1");
        Gateman_visitor_list all = open(Gateman_visitor_list.class);
        waitFor("visitor", () -> count(all, R.id.recycler) == 1);
        View anita = row(list(all, R.id.recycler), 0);
        assertTrue(visible(anita, R.id.need_verification));
        anita.findViewById(R.id.ll_mark_in).performClick();
        Upload_doc check = next(all, Upload_doc.class);
        // The check screen shows the visitor's phone.
        assertEquals("Visitor's phone: 9833333333", text(check, R.id.phone));

        check.findViewById(R.id.btn_submit).performClick();
        // Submitting without an ID type and number is refused.
        waitFor("refused", () -> toast().equals("Enter the ID type and number"));
        type(check, R.id.govid_type, "Aadhaar");
        type(check, R.id.govid_number, "1234 5678 9012");
        check.findViewById(R.id.btn_submit).performClick();
        // With both filled in, the visitor is marked in, and the check screen finishes and reopens
        // the visitor list, whose static list now shows IN.
        waitFor("in", check::isFinishing);
        assertEquals("Visitor marked IN", toast());
        next(check, Gateman_visitor_list.class);
        assertEquals("IN", Gateman_visitor_list.array.get(0).getSTATUS());
    }

    @Test
    public void visitorsInsideSearchAndMarkOut() throws Exception {
        residentAdds("1", "Anita Joshi", "9833333333", "2026-12-20", "0");
        residentAdds("2", "Rahul Mehta", "9844444444", "2026-12-20", "0");
        // Marks both visitors IN directly through the gateman endpoint so they appear on the
        // inside list.
        post("api/v2/change_visitor_status", "user_id", "1", "visitor_id", "1", "visitor_status", "IN");
        post("api/v2/change_visitor_status", "user_id", "1", "visitor_id", "2", "visitor_status", "IN");
        Marked_in inside = open(Marked_in.class);
        waitFor("two inside", () -> count(inside, R.id.recycler) == 2);
        Utils.base_urlV2 = server.url() + "gone/"; // every gateman call answers 404
        tap(row(list(inside, R.id.recycler), 0), R.id.ll_mark_out, "code...404 message...Not Found");
        assertFalse(visible(inside, R.id.pb));
        Utils.base_urlV2 = "http://127.0.0.1:1/"; // the network is down
        tap(row(list(inside, R.id.recycler), 0), R.id.ll_mark_out, "Something went wrong at server!");
        assertFalse(visible(inside, R.id.pb));
        // A failed search must also hide its progress view.
        tap(inside.getWindow().getDecorView(), R.id.iv_search, "Something went wrong at server!");
        assertFalse(visible(inside, R.id.ll_progress));
        Utils.base_urlV2 = server.baseUrlV2();

        // The search narrows the list to Rahul; after his mark-out only Anita remains on the list.
        type(inside, R.id.search, "rahul");
        inside.findViewById(R.id.iv_search).performClick();
        waitFor("search", () -> count(inside, R.id.recycler) == 1);
        tap(row(list(inside, R.id.recycler), 0), R.id.ll_mark_out, "Visitor marked OUT");
        waitFor("Anita left inside", () -> count(inside, R.id.recycler) == 1
                && "Anita Joshi".equals(Marked_in.array.get(0).getNAME()));
        tap(row(list(inside, R.id.recycler), 0), R.id.ll_mark_out, "Visitor marked OUT");
        // Marking out the last visitor shows the empty view.
        waitFor("nobody inside", () -> visible(inside, R.id.no));

        MockWebServer backend = laterPagesFail();
        try {
            Marked_in more = open(Marked_in.class);
            pagesAgainAfterAFailure(list(more, R.id.recycler), backend);
            // Row 1 has no in-time, so the date row shown for row 0 must be hidden after
            // rebinding.
            assertFalse("date of a visitor without one", visible(reused(list(more, R.id.recycler), 0, 1), R.id.ll_date));
        } finally {
            backend.shutdown();
        }
    }
}
