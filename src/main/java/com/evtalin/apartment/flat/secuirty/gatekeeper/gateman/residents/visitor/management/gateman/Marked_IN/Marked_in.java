/*
 * Lists visitors page by page from the getInHistory endpoint, sends a search text with each
 * request and posts status changes for single visitors. Opening the screen or tapping search
 * resets to page 1 when the fragment back stack is empty. Each reply is parsed into Pojo_Inside
 * rows in the static array, and a page-one reply with rows rebuilds the adapter and adds a scroll
 * listener that asks for the next page. scrolling_page, isLoading and isLastPage carry the paging
 * state between the click handler, the reply callbacks and the scroll listener. A status change
 * that returns a message reloads the list, and three panels switch between loading, list and
 * empty.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Marked_IN;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.Utils;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Added_visitors.Added_visitor_gateman;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit's enqueue delivers callbacks on the Android main thread, so the click handler, the
 * reply callbacks and the scroll listener all read and write the fields below from one thread.
 */
public class Marked_in extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    GridLayoutManager mGridLayoutManager;
    Adapter_inside adapter_inside;
    ImageView back;
    RecyclerView recyclerView;
    /**
     * Number of the last page requested, counted from 1. Each request increments it before
     * sending, so it is 0 only before the first request or after an empty page one. Example:
     * opening the screen makes it 1, and two scroll-triggered loads make it 2, then 3.
     */
    int scrolling_page = 0;
    /**
     * Rows of every page loaded so far, in reply order. Being static, it outlives this activity
     * instance and is shared with any other instance. Only a page-one reply that has rows clears
     * it, so an empty or failed page one leaves the older rows in place.
     */
    public static ArrayList<Pojo_Inside> array = new ArrayList<>();

    /**
     * show_progress, yes and no each leave exactly one of these visible: ll_progress while page
     * one loads, yes for the list, and no for the empty or failed state.
     */
    LinearLayout ll_progress, yes, no;
    ShimmerFrameLayout container;
    /**
     * isLastPage stops the scroll listener from asking for more pages. It is set when the
     * requested page equals total_pages or when a later page comes back empty, and it is cleared
     * by a page with rows that is not the last.
     */
    boolean isLastPage = false, isFirst = false;
    ProgressBar pb;
    boolean isLoading = false;
    ImageView iv_search;
    EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marked_in);
        // Preferences must be loaded before init, because init calls hit, which reads the stored
        // user ID.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        init();
    }

    private void init() {
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recycler);
        iv_search = findViewById(R.id.iv_search);
        search = findViewById(R.id.search);

        // Built here so the field is not null before the first reply arrives. setup_visitors_list
        // later replaces it with a new adapter over the same static list.
        adapter_inside = new Adapter_inside(this, array);
        ll_progress = findViewById(R.id.ll_progress);
        yes = findViewById(R.id.yes);
        pb = findViewById(R.id.pb);
        no = findViewById(R.id.no);

        // hit only enqueues the request. Its reply is posted to the main thread, so it runs after
        // onCreate and clicks have finished.
        hit();
        clicks();
    }

    private void clicks() {
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The counter goes back to 0 only when the fragment back stack is empty, so the
                // increment below sends page 1 and the reply replaces the old rows. With entries
                // on the back stack, the search asks for the page after the current one instead.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    scrolling_page = 0;
                }
                scrolling_page++;
                isFirst = false;
                // Sends the text in the search box, whereas hit always sends an empty search.
                getInHistory("" + sharedPreferences.getString("ID", ""), "" + scrolling_page, "" + search.getText().toString());
                Log.d("scroll", "init: " + scrolling_page);

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Requests one page for the user ID, page number and search text, all sent as form fields, and
     * handles the reply on the main thread. Page 1 shows the loading panel and replaces the rows;
     * any other page shows a snackbar and appends. Failures on page 1 switch to the empty panel,
     * while on later pages they only show a message and keep the loaded rows.
     */
    @SuppressLint("WrongConstant")
    public void getInHistory(String user_id, String page, String search) {
        // While set, the scroll listener sends no further request. It is cleared when any reply
        // or failure arrives.
        isLoading = true;
        Log.d("search", "init: " + search);
        Log.d("page", "init: " + page);
        Log.d("user_id", "init: " + user_id);

        if (page.equals("1")) {
            show_progress();
            isFirst = true;
        } else {
            isFirst = false;
        }
        if (!page.equals("1")) {
            Snackbar.make(recyclerView, "Loading More.. Please Wait", Snackbar.LENGTH_LONG).show();
        }
        // A new Retrofit instance is built on each call. No converter is added, so the reply comes
        // back as a raw ResponseBody and is parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_urlV2)
                .build();
        Marked_in.Service service = retrofit.create(Marked_in.Service.class);
        Call<ResponseBody> call = service.getInHistory(user_id, page, search);
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Cleared before any parsing, so an exception thrown below cannot leave the scroll
                // listener blocked.
                isLoading = false;
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body at once, and the body cannot be read a
                        // second time.
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        String success = obj.optString("success");
                        Log.i("Resp: ", "" + obj);
                        // An error key wins even if data is also present. Its error_message is
                        // shown as a toast, and the empty panel appears only for page 1.
                        if (obj.has("error")) {
                            String error_message = obj.optString("error_message");
                            Toast.makeText(getApplicationContext(), "" + error_message, Toast.LENGTH_SHORT).show();
                            if (page.equals("1")) no();
                        } else if (obj.has("data")) {

                            JSONArray dataarray = obj
                                    .getJSONArray("data");
                            if (dataarray.length() > 0) {
                                // The old rows are cleared only once the new page one has rows, so
                                // a search with no matches keeps the previous rows in the array
                                // behind the empty panel.
                                if (page.equals("1")) {
                                    array.clear();
                                }
                                // total_pages is compared as text, so page "3" with total_pages 3
                                // marks the last page. If total_pages is missing, optString
                                // returns an empty string that never matches, and paging then ends
                                // only when an empty page arrives.
                                if (page.equals(obj.optString("total_pages"))) {
                                    isLastPage = true;
                                } else {
                                    isLastPage = false;
                                }
                                // Each row is copied field by field. A key that is missing or JSON
                                // null becomes an empty string, so these fields are never null,
                                // and a numeric value is stored as its text.
                                for (int i = 0; i < dataarray.length(); i++) {
                                    JSONObject dataobj = dataarray
                                            .getJSONObject(i);

                                    Pojo_Inside pojo_Inside = new Pojo_Inside();

                                    if (!dataobj.isNull("ID")) {
                                        pojo_Inside.setID(dataobj.getString("ID"));
                                    } else {
                                        pojo_Inside.setID("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_ID")) {
                                        pojo_Inside.setRESIDENT_ID(dataobj.getString("RESIDENT_ID"));
                                    } else {
                                        pojo_Inside.setRESIDENT_ID("");
                                    }
                                    if (!dataobj.isNull("SOCIETY_ID")) {
                                        pojo_Inside.setSOCIETY_ID(dataobj.getString("SOCIETY_ID"));
                                    } else {
                                        pojo_Inside.setSOCIETY_ID("");
                                    }
                                    if (!dataobj.isNull("NAME")) {
                                        pojo_Inside.setNAME(dataobj.getString("NAME"));
                                    } else {
                                        pojo_Inside.setNAME("");
                                    }
                                    if (!dataobj.isNull("EXPECTING_TIME")) {
                                        pojo_Inside.setEXPECTING_TIME(dataobj.getString("EXPECTING_TIME"));
                                    } else {
                                        pojo_Inside.setEXPECTING_TIME("");
                                    }
                                    if (!dataobj.isNull("MOBILE")) {
                                        pojo_Inside.setMOBILE(dataobj.getString("MOBILE"));
                                    } else {
                                        pojo_Inside.setMOBILE("");
                                    }
                                    if (!dataobj.isNull("IMAGE_PATH")) {
                                        pojo_Inside.setIMAGE_PATH(dataobj.getString("IMAGE_PATH"));
                                    } else {
                                        pojo_Inside.setIMAGE_PATH("");
                                    }
                                    if (!dataobj.isNull("TYPE")) {
                                        pojo_Inside.setTYPE(dataobj.getString("TYPE"));
                                    } else {
                                        pojo_Inside.setTYPE("");
                                    }
                                    if (!dataobj.isNull("MESSAGE")) {
                                        pojo_Inside.setMESSAGE(dataobj.getString("MESSAGE"));
                                    } else {
                                        pojo_Inside.setMESSAGE("");
                                    }
                                    if (!dataobj.isNull("GOVID_TYPE")) {
                                        pojo_Inside.setGOVID_TYPE(dataobj.getString("GOVID_TYPE"));
                                    } else {
                                        pojo_Inside.setGOVID_TYPE("");
                                    }

                                    if (!dataobj.isNull("GOVID_IMG_1")) {
                                        pojo_Inside.setGOVID_IMG_1(dataobj.getString("GOVID_IMG_1"));
                                    } else {
                                        pojo_Inside.setGOVID_IMG_1("");
                                    }
                                    if (!dataobj.isNull("GOVID_IMG_2")) {
                                        pojo_Inside.setGOVID_IMG_2(dataobj.getString("GOVID_IMG_2"));
                                    } else {
                                        pojo_Inside.setGOVID_IMG_2("");
                                    }
                                    if (!dataobj.isNull("GOVID_NUMBER")) {
                                        pojo_Inside.setGOVID_NUMBER(dataobj.getString("GOVID_NUMBER"));
                                    } else {
                                        pojo_Inside.setGOVID_NUMBER("");
                                    }
                                    if (!dataobj.isNull("IS_REGULAR")) {
                                        pojo_Inside.setIS_REGULAR(dataobj.getString("IS_REGULAR"));
                                    } else {
                                        pojo_Inside.setIS_REGULAR("");
                                    }
                                    if (!dataobj.isNull("IS_CANCEL")) {
                                        pojo_Inside.setIS_CANCEL(dataobj.getString("IS_CANCEL"));
                                    } else {
                                        pojo_Inside.setIS_CANCEL("");
                                    }
                                    if (!dataobj.isNull("NEED_VERIFICATION")) {
                                        pojo_Inside.setNEED_VERIFICATION(dataobj.getString("NEED_VERIFICATION"));
                                    } else {
                                        pojo_Inside.setNEED_VERIFICATION("");
                                    }
                                    if (!dataobj.isNull("OPERATED_BY")) {
                                        pojo_Inside.setOPERATED_BY(dataobj.getString("OPERATED_BY"));
                                    } else {
                                        pojo_Inside.setOPERATED_BY("");
                                    }
                                    if (!dataobj.isNull("STATUS")) {
                                        pojo_Inside.setSTATUS(dataobj.getString("STATUS"));
                                    } else {
                                        pojo_Inside.setSTATUS("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_RESPONSE")) {
                                        pojo_Inside.setRESIDENT_RESPONSE(dataobj.getString("RESIDENT_RESPONSE"));
                                    } else {
                                        pojo_Inside.setRESIDENT_RESPONSE("");
                                    }
                                    if (!dataobj.isNull("IN_TIME")) {
                                        pojo_Inside.setIN_TIME(dataobj.getString("IN_TIME"));
                                    } else {
                                        pojo_Inside.setIN_TIME("");
                                    }
                                    // Rows are appended in reply order, so the rows of page 2
                                    // follow those of page 1.
                                    array.add(pojo_Inside);
                                    Log.d("scroll_in", "init: " + scrolling_page);
                                }
                                // This branch tests the counter, not the page argument. When the
                                // counter is 1, the list panel is shown and the adapter and scroll
                                // listener are rebuilt; otherwise the existing adapter is told
                                // that the whole data set changed.
                                if (scrolling_page == 1) {
                                    yes();
                                    setup_visitors_list();
                                } else {
                                    adapter_inside.notifyDataSetChanged();
                                }
                            } else if (!page.equals("1")) {
                                // An empty later page ends the paging and keeps the rows shown.
                                isLastPage = true;
                            } else {
                                // An empty page one resets the counter, so the next request asks
                                // for page 1 again.
                                scrolling_page = 0;
                                isFirst = true;
                                no();
                            }
                        } else {
                            // A reply with neither an error nor data switches to the empty panel
                            // on any page, whereas the other failure paths do so only for page 1.
                            Toast.makeText(getApplicationContext(), "No Resident listed !!", Toast.LENGTH_LONG).show();
                            no();
                        }
                    } catch (Exception e) {
                        // Any JSON or I/O exception while reading the reply ends here, including a
                        // data entry that is not an array. Rows appended before the exception stay
                        // in the array.
                        dialog("" + e.getMessage());
                        if (page.equals("1")) no();
                        e.printStackTrace();
                    }
                } else if (response.code() == 401) {
                    dialog("Aww Snap. Error Code: 401. Please Try again later");
                    if (page.equals("1")) no();

                } else {
                    dialog("code..." + response.code() + " message..." + response.message());
                    if (page.equals("1")) no();

                    Log.d("Message", "code..." + response.code() + " message..." + response.message() + " body..." + String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure also clears isLoading, so the scroll listener can send
                // again.
                isLoading = false;
                dialog("Something went wrong at server!");
                if (page.equals("1")) no();
            }
        });
    }


    /**
     * Attaches a one-column grid over the static rows and a scroll listener that loads later
     * pages. It runs after each page-one reply that has rows, replacing the adapter each time.
     */
    void setup_visitors_list() {
        // A span count of 1 makes the grid a single vertical column.
        mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(mGridLayoutManager);
        adapter_inside = new Adapter_inside(this, array);
        // Because this method runs on every page-one reply, the old scroll listeners are cleared
        // below, so that reaching the end sends only one request.
        recyclerView.setAdapter(adapter_inside);


        // Loads the next page once the end of the list is reached
        recyclerView.clearOnScrollListeners();
        // Checked only when the scroll state changes, such as when a fling settles, not on every
        // scrolled pixel.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int visibleItemCount = mGridLayoutManager.getChildCount();
                int totalItemCount = mGridLayoutManager.getItemCount();
                int firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPosition();

                if (!isLoading && !isLastPage) {
                    // The end counts as reached once the visible rows reach the item count. With
                    // 10 rows, the first visible at position 6 and 4 visible, 6 + 4 = 10 triggers
                    // a load. Lists with fewer than 4 rows never trigger, and
                    // firstVisibleItemPosition is -1 while nothing is laid out.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= 4) {
                        // Without a network, only a toast is shown and the counter is not changed,
                        // so the same page is asked for on the next scroll.
                        if (!Utils.isNetworkConnected(getApplicationContext())) {
                            Toast.makeText(Marked_in.this, "No Internet, Reconnect and Retry", Toast.LENGTH_SHORT).show();
                        } else {
                            // The request sends the current text of the search box along with the
                            // next page number.
                            scrolling_page++;
                            isFirst = false;
                            getInHistory("" + sharedPreferences.getString("ID", ""), "" + scrolling_page, "" + search.getText().toString());
                            Log.d("Scroll", "onScrollStateChanged: " + scrolling_page);
                        }
                    }
                }
            }
        });
    }


    /**
     * Posts a new status for one visitor through Added_visitor_gateman's service. When the reply
     * has "message", it reloads the list and shows that message; any other reply or a failure
     * hides the progress bar and shows what went wrong.
     */
    @SuppressLint("WrongConstant")
    public void change_visitor_status(String user_id, String visitor_id, String visitor_status) {

        // The progress bar stays visible until a reply or a failure arrives, and every branch
        // below hides it again.
        pb.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_urlV2)
                .build();
        // The service interface of Added_visitor_gateman is reused, so its declaration decides the
        // endpoint and the form fields posted here.
        Added_visitor_gateman.Service service = retrofit.create(Added_visitor_gateman.Service.class);
        Call<ResponseBody> call = service.change_visitor_status(user_id, visitor_id, visitor_status);
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        String success = obj.optString("success");
                        Log.i("Resp: ", "" + obj);
                        if (obj.has("message")) {
                            String message = obj.optString("message");

                            // hit sends an empty search and asks for page 1 when the fragment back
                            // stack is empty. The list then shows the unfiltered first page even
                            // if a search was active.
                            hit();
                            dialog("" + message);
                            pb.setVisibility(View.GONE);
                        } else {
                            pb.setVisibility(View.GONE);
                            dialog("" + obj.optString("error_message"));
                        }

                    } catch (Exception e) {
                        pb.setVisibility(View.GONE);
                        dialog("" + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (response.code() == 401) {
                    pb.setVisibility(View.GONE);
                    dialog("Aww Snap. Error Code: 401. Please Try again later");

                } else {
                    pb.setVisibility(View.GONE);
                    dialog("code..." + response.code() + " message..." + response.message());

                    Log.d("Message", "code..." + response.code() + " message..." + response.message() + " body..." + String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pb.setVisibility(View.GONE);
                dialog("Something went wrong at server!");
            }
        });
    }

    /**
     * Starts the shimmer loading panel and hides both the list and the empty panel. container is
     * looked up on each call rather than in init.
     */
    public void show_progress() {
        container = findViewById(R.id.shimmer_view);
        container.startShimmer();
        yes.setVisibility(View.GONE);
        no.setVisibility(View.GONE);
        ll_progress.setVisibility(View.VISIBLE);
    }

    void yes() {
        yes.setVisibility(View.VISIBLE);
        no.setVisibility(View.GONE);
        ll_progress.setVisibility(View.GONE);
    }

    void no() {
        yes.setVisibility(View.GONE);
        no.setVisibility(View.VISIBLE);
        ll_progress.setVisibility(View.GONE);
    }

    /**
     * Shows a message in a cancellable bottom sheet whose OK text dismisses it. Each call creates
     * a new sheet, so each error opens its own sheet.
     */
    void dialog(String message) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // to remove title
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_message);

        TextView ok = dialog.findViewById(R.id.ok);
        TextView text = dialog.findViewById(R.id.text);
        text.setText("" + message);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts loading from the top. When the fragment back stack is empty, the counter resets, so
     * page 1 is requested with an empty search for the user ID stored under ID in the default
     * preferences, or an empty ID if none is stored.
     */
    void hit() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            scrolling_page = 0;
        }
        scrolling_page++;
        isFirst = false;
        getInHistory("" + sharedPreferences.getString("ID", ""), "" + scrolling_page, "");
        Log.d("scroll", "init: " + scrolling_page);

    }

    /**
     * Forwards to change_visitor_status. The "" + prefix makes each argument a String, and a null
     * argument arrives as the text null.
     */
    public void markout(String user_id, String visitor_id, String visitor_status) {
        change_visitor_status("" + user_id, "" + visitor_id, "" + visitor_status);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Retrofit interface for the list request. It sends a form-encoded POST to getInHistory,
     * relative to Utils.base_urlV2, with a fixed Authkey header and the user ID, page and search
     * text as text fields, and it returns the reply body raw.
     */
    public interface Service {

        @POST("getInHistory")
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        Call<ResponseBody> getInHistory(
                @Field("user_id") String user_id,
                @Field("page") String page,
                @Field("search") String search
        );

    }
}
