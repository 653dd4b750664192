/*
 * Drives the resident's home screen and the screens it opens under Robolectric, and checks each
 * step against the visitor records kept by the server. The @Before hook stores resident 1's login,
 * so every test starts as that resident. Each test seeds visitors, builds Resident_home, then
 * polls with waitFor until the asynchronous loads have updated the lists. The visitor helper reads
 * records back through the getInOutHistory endpoint, so assertions check server state as well as
 * the screen. Some tests bind adapter rows by hand, or point Utils.base_url at their own
 * MockWebServer, to force row recycling or failing responses.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.common.LoginActivity;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.inout.InoutHistoryActivity;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Adapter_history;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Add_visitor_resident;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.History;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.My_added_visitors.Adapter_My_visitors;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Notification_resident;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Resident_home;

import java.lang.reflect.Method;
import java.util.Calendar;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6-11: the resident's screens, started with a resident's login stored. */
public class ResidentJobsTest extends AppTestBase {

    @Before
    public void residentLoggedIn() {
        loggedInAs("R", "1", "Priya Sharma");
        // PHONE and BUILDING are stored next to the login; profileAndLogout expects the settings
        // dialog to show building A.
        prefs().edit().putString("PHONE", "9000000011").putString("BUILDING", "A").commit();
    }

    static Resident_home home() {
        // Runs the whole Robolectric setup lifecycle before returning. Network results arrive
        // later, so tests follow this with waitFor or idle before they read any list.
        return Robolectric.buildActivity(Resident_home.class).setup().get();
    }

    JSONObject visitor(String id) throws Exception {
        // Searches only page 1 of resident 1's in/out history, with an empty search, so only the
        // newest ten records are seen. That list leaves out cancelled visitors, so null means the
        // visitor was either removed or cancelled.
        JSONArray rows = post("api/getInOutHistory", "user_id", "1", "page", "1", "search", "").getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("ID").equals(id)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void answerPendingRequests() throws Exception {
        // Ravi becomes visitor 1 and Sunil visitor 2, both pending. Lists come newest first, so
        // Sunil is row 0 and Ravi is row 1.
        gateAdds("1", "Ravi Kumar", "9811111111");
        gateAdds("1", "Sunil Das", "9822222222");
        Resident_home home = home();
        waitFor("two requests", () -> count(home, R.id.recyclernew) == 2);
        View ravi = row(list(home, R.id.recyclernew), 1);
        assertEquals("Ravi Kumar", text(ravi, R.id.name));
        ((CheckBox) ravi.findViewById(R.id.cb_regular)).setChecked(true);
        CheckBox sunilBox = row(list(home, R.id.recyclernew), 0).findViewById(R.id.cb_regular);
        // Sunil's box is toggled back off, so only Ravi's row is still checked when his request is
        // accepted.
        sunilBox.setChecked(true);
        sunilBox.setChecked(false);
        ravi.findViewById(R.id.accept).performClick();
        confirm();
        waitFor("accepted", () -> dialogText().equals("You accepted visitor meeting request"));
        waitFor("one request left", () -> count(home, R.id.recyclernew) == 1);
        // The server sets IS_REGULAR on accept only when the request carries regular=1, so the 1
        // here shows that Ravi's checked box was sent along.
        assertEquals("1", visitor("1").getString("RESIDENT_RESPONSE"));
        assertEquals("1", visitor("1").getString("IS_REGULAR"));

        // Sunil's request is the only one left and is now row 0. Rejecting it empties the list and
        // brings up the R.id.no view.
        row(list(home, R.id.recyclernew), 0).findViewById(R.id.reject).performClick();
        confirm();
        waitFor("rejected", () -> dialogText().equals("You rejected visitor meeting request"));
        waitFor("no requests", () -> visible(home, R.id.no));
        // A rejection stores RESIDENT_RESPONSE 0, while a pending visitor's response is empty.
        assertEquals("0", visitor("2").getString("RESIDENT_RESPONSE"));
    }

    @Test
    public void offlineShowsRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before the activity is built, so the screen's first load already
        // finds no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Resident_home home = home();
        idle();
        assertTrue(shows(home, "Slow or no internet connection!"));
        assertTrue(shows(home, "RETRY"));
    }

    @Test
    public void serverErrorsEndTheLoading() throws Exception {
        MockWebServer busy = new MockWebServer();
        busy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getNewVisitors gets an error body with HTTP 200, and every other path gets a
                // 500, so both kinds of failure hit the screen at once.
                return request.getPath().endsWith("getNewVisitors")
                        ? new MockResponse().setBody("{\"error\":\"true\",\"error_message\":\"Server busy\"}")
                        : new MockResponse().setResponseCode(500);
            }
        });
        busy.start();
        // The screen's requests go to whatever address Utils.base_url holds, so they reach this
        // server for the rest of the test.
        Utils.base_url = busy.url("/").toString();
        try {
            Resident_home home = home();
            // Passes only once the server has seen two requests and both progress views are
            // hidden. If either failure left its spinner showing, waitFor times out.
            waitFor("loading ends", () -> busy.getRequestCount() == 2
                    && !visible(home, R.id.ll_progress) && !visible(home, R.id.ll_progress1));
        } finally {
            // Shutting down in finally frees the port even when waitFor fails.
            busy.shutdown();
        }
    }

    @Test
    public void myVisitorsSearchMarkRegularCancelAndLog() throws Exception {
        residentAdds("1", "Anita Joshi", "9833333333", "2026-12-20", "0");
        residentAdds("1", "Rahul Mehta", "9844444444", "2026-12-21", "1");
        // Marks Anita IN, which gives her one in/out log entry; the log screen checks that entry
        // at the end.
        post("api/v2/change_visitor_status", "user_id", "1", "visitor_id", "1", "visitor_status", "IN");
        Resident_home home = home();
        waitFor("my visitors", () -> count(home, R.id.recycler) == 2);
        RecyclerView visitors = list(home, R.id.recycler);
        // Newest first, so row 0 is Rahul, visitor 2.
        View rahulRow = row(visitors, 0);
        CheckBox rahulBox = rahulRow.findViewById(R.id.cb_regular);
        // Checking the box opens a confirmation. Pressing its negative button must put the box
        // back to unchecked.
        rahulBox.setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse("No unchecks", rahulBox.isChecked());
        // Rahul's row is recycled for Anita, and back, while a mark-regular question is open.
        rahulBox.setChecked(true);
        Adapter_My_visitors adapter = (Adapter_My_visitors) visitors.getAdapter();
        Adapter_My_visitors.MyViewHolder rahulHolder = (Adapter_My_visitors.MyViewHolder) visitors.getChildViewHolder(rahulRow);
        // Binds position 1, Anita, into Rahul's holder while his question is still open. The
        // reused row must show Anita's state: unchecked, with no need_verification view.
        adapter.onBindViewHolder(rahulHolder, 1);
        assertFalse(visible(rahulRow, R.id.need_verification));
        assertFalse(rahulBox.isChecked());
        ((CheckBox) row(visitors, 1).findViewById(R.id.cb_regular)).setChecked(true);
        // Anita's box is now checked, and her question is open. Rebinding Rahul's data must not
        // hand her confirmation to him: afterwards Anita, at index 1, is regular and Rahul, at
        // index 0, stays 0.
        adapter.onBindViewHolder(rahulHolder, 0);
        confirm();
        waitFor("Anita regular", () -> "1".equals(Resident_home.array_myvisitor.get(1).getIS_REGULAR()));
        assertEquals("0", Resident_home.array_myvisitor.get(0).getIS_REGULAR());

        // The server matches the search on name without regard to case, or on mobile, so rahul
        // leaves only Rahul Mehta.
        type(home, R.id.search, "rahul");
        home.findViewById(R.id.iv_search).performClick();
        waitFor("search", () -> count(home, R.id.recycler) == 1);
        View rahul = row(list(home, R.id.recycler), 0);
        assertEquals("Rahul Mehta", text(rahul, R.id.name));
        ((CheckBox) rahul.findViewById(R.id.cb_regular)).setChecked(true);
        confirm();
        // array_myvisitor now holds only the search result, so index 0 is Rahul.
        waitFor("regular", () -> "1".equals(Resident_home.array_myvisitor.get(0).getIS_REGULAR()));
        assertTrue(visible(row(list(home, R.id.recycler), 0), R.id.regular));

        // Cancelling sets IS_CANCEL on the server rather than deleting the record. Cancelled
        // visitors drop out of both lists, so visitor("2") then returns null.
        row(list(home, R.id.recycler), 0).findViewById(R.id.ll_cancel).performClick();
        confirm();
        waitFor("cancelled", () -> visible(home, R.id.no1));
        assertEquals(null, visitor("2"));

        // With the search cleared, only Anita is left, because Rahul is cancelled.
        type(home, R.id.search, "");
        home.findViewById(R.id.iv_search).performClick();
        waitFor("Anita", () -> visible(home, R.id.yes1) && count(home, R.id.recycler) == 1);
        // The row opens InoutHistoryActivity, whose first entry is the IN marked at the start of
        // this test.
        row(list(home, R.id.recycler), 0).findViewById(R.id.ll_item).performClick();
        InoutHistoryActivity log = next(home, InoutHistoryActivity.class);
        assertTrue(visible(log, R.id.ll_yes_result));
        assertEquals("IN", text(row(list(log, R.id.recyclerView_common), 0), R.id.status));
    }

    @Test
    public void pagingStopsAtTheLastPageAndAnEmptyListSaysSo() throws Exception {
        // Twelve visitors at ten rows a page make two pages: page 1 holds 10 rows and page 2 the
        // last 2.
        for (int i = 1; i <= 12; i++) {
            residentAdds("1", "Guest " + i, "98000000" + (10 + i), "2026-12-20", "0");
        }
        Resident_home home = home();
        RecyclerView list = list(home, R.id.recycler);
        waitFor("page 1", () -> count(home, R.id.recycler) == 10);
        // Reaching the end of the list with a reported drag is what loads page 2.
        scrollToEnd(list);
        waitFor("page 2", () -> count(home, R.id.recycler) == 12);
        // A third scroll must not ask for a page past the last one, so the count stays at 12.
        scrollToEnd(list);
        idle();
        assertEquals(12, count(home, R.id.recycler));
        assertTrue(visible(home, R.id.yes1));

        // Resident 2 has no visitors seeded here, so both the request list and the my-visitors
        // list must show their empty views.
        loggedInAs("R", "2", "Amit Patel");
        Resident_home empty = home();
        waitFor("empty views", () -> visible(empty, R.id.no1) && visible(empty, R.id.no));
    }

    /** Scrolls to the last row and lets the list report a drag, as a finger would. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        // scrollToPosition moves the list with no touch, so it changes no scroll state on its own.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        // setScrollState is not public in RecyclerView, so it is called by reflection. Going from
        // DRAGGING to IDLE sends the scroll-state changes a real drag would send.
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void historyRemovePendingAndEntryLog() throws Exception {
        residentAdds("1", "Anita Joshi", "9833333333", "2026-12-20", "0");
        post("api/v2/change_visitor_status", "user_id", "1", "visitor_id", "1", "visitor_status", "IN");
        // Resident 1 gets Anita, added by the resident and marked IN, and Ravi, added at the gate
        // and still pending. The history lists Ravi first because he is newer.
        gateAdds("1", "Ravi Kumar", "9811111111");
        Resident_home home = home();
        home.findViewById(R.id.llhistory).performClick();
        waitFor("history", () -> visible(home, R.id.ll_history) && count(home, R.id.recycler_history) == 2);

        // A search with no match must show no_history. The next search, anita, must hide it again.
        searchHistory(home, "nobody");
        waitFor("no match", () -> visible(home, R.id.no_history));
        searchHistory(home, "anita");
        waitFor("search", () -> count(home, R.id.recycler_history) == 1 && visible(home, R.id.recycler_history));
        assertFalse(visible(home, R.id.no_history));
        row(list(home, R.id.recycler_history), 0).findViewById(R.id.ll_item).performClick();
        History log = next(home, History.class);
        // History.array_hist is static and holds Anita's log, which has only the IN entry.
        assertEquals(1, History.array_hist.size());
        assertEquals("IN", text(row(list(log, R.id.recycler), 0), R.id.tv_stat));

        type(home, R.id.search_hst, "");
        home.findViewById(R.id.iv_search_hst).performClick();
        waitFor("both", () -> count(home, R.id.recycler_history) == 2);
        View ravi = row(list(home, R.id.recycler_history), 0);
        assertEquals("Pending", text(ravi, R.id.status));
        // Opens the removal confirmation for Ravi. The next lines rebind Anita's row while it is
        // open, and the removal must still hit Ravi, leaving Anita.
        ravi.findViewById(R.id.ll_cancel).performClick();
        RecyclerView history = list(home, R.id.recycler_history);
        ((Adapter_history) history.getAdapter()).onBindViewHolder(
                (Adapter_history.MyViewHolder) history.getChildViewHolder(row(history, 1)), 1);
        confirm();
        // Visitor removed is the server's message for removeVisitor, which deletes the record and
        // its log.
        waitFor("removed", () -> dialogText().equals("Visitor removed"));
        waitFor("one left", () -> count(home, R.id.recycler_history) == 1);
        assertEquals("Anita Joshi", text(row(list(home, R.id.recycler_history), 0), R.id.name));
    }

    @Test
    public void profileAndLogout() {
        Resident_home home = home();
        home.findViewById(R.id.iv_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("Priya Sharma", ((android.widget.TextView) settings.findViewById(R.id.name)).getText().toString());
        assertEquals("A", ((android.widget.TextView) settings.findViewById(R.id.building)).getText().toString());
        settings.findViewById(R.id.logout).performClick();
        confirm();
        // Logout empties the stored ID, finishes the home screen and starts LoginActivity.
        assertEquals("", prefs().getString("ID", ""));
        assertTrue(home.isFinishing());
        next(home, LoginActivity.class);
    }

    @Test
    public void addAnExpectedVisitor() throws Exception {
        Resident_home home = home();
        home.findViewById(R.id.fab).performClick();
        Add_visitor_resident add = next(home, Add_visitor_resident.class);
        type(add, R.id.name, "Kiran Shah");
        type(add, R.id.mobile, "9855555555");
        add.findViewById(R.id.date).performClick();
        // A date two days ahead keeps the expected date in the future on whatever day the test
        // runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        ((CheckBox) add.findViewById(R.id.cb_verification)).setChecked(true);
        // need_verification was checked just above, so the new row must show the need_verification
        // view.
        add.findViewById(R.id.btn_submit).performClick();
        waitFor("added", add::isFinishing);
        assertEquals("Visitor added", toast());

        Resident_home back = next(add, Resident_home.class);
        waitFor("in my visitors", () -> count(back, R.id.recycler) == 1);
        assertTrue(visible(row(list(back, R.id.recycler), 0), R.id.need_verification));
        // Reads the record back through the gate's getAllVisitors, with expected=1. A visitor
        // added by a resident is stored with RESIDENT_RESPONSE already set to 1.
        JSONArray expected = post("api/v2/getAllVisitors", "user_id", "1", "page", "1", "expected", "1", "regular", "0",
                "search_key", "", "date", "", "visitor_status", "").getJSONArray("data");
        assertEquals("Kiran Shah", expected.getJSONObject(0).getString("NAME"));
        assertEquals("1", expected.getJSONObject(0).getString("RESIDENT_RESPONSE"));
    }

    @Test
    public void notifications() throws Exception {
        Resident_home home = home();
        home.findViewById(R.id.iv_notification).performClick();
        Notification_resident none = next(home, Notification_resident.class);
        waitFor("none", () -> visible(none, R.id.no));

        // notify_resident is a gate endpoint. Here user_id 1 names a gateman, and the server
        // accepts only a resident of that gateman's society.
        post("api/v2/notify_resident", "user_id", "1", "resident_id", "1", "message", "Your parcel is at the gate");
        // A fresh Notification_resident is built after the notification exists, so its first load
        // includes it.
        Notification_resident one = Robolectric.buildActivity(Notification_resident.class).setup().get();
        ListView rows = one.findViewById(R.id.list);
        waitFor("one", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Each item's text begins with the message and a newline; the rest of the text is not
        // checked.
        assertTrue(rows.getAdapter().getItem(0).toString().startsWith("Your parcel is at the gate\n"));
        assertFalse(visible(one, R.id.no));
    }
}
