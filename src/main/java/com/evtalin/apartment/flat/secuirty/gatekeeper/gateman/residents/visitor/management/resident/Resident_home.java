/*
 * Runs the resident's home screen, which holds three lists: pending gate requests, a paged list of
 * the resident's own visitors, and a paged in/out history. Each list is loaded from a form-encoded
 * POST endpoint, and the raw JSON is parsed by hand into public static lists that the adapters
 * display. Tab taps, search buttons, scroll-to-end listeners and snackbar RETRY actions all lead
 * into getMyVisitors, getInOutHistory or getNewVisitors. The public entry points respond,
 * markregular, markcancel and remove send accept, reject, mark and remove requests, then reload a
 * list. Both paged lists share scrolling_page, isLoading and isLastPage, so paging one list
 * changes the paging state the other sees.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.Utils;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.common.LoginActivity;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Marked_IN.Pojo_Inside;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.My_added_visitors.Adapter_My_visitors;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.My_added_visitors.Pojo_My_visitors;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Visitor_allert.Adapter_visitor_alert;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Visitor_allert.Pojo_visitors_alert;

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
 * The activity is set up once in onCreate and is event driven after that. Every network reply
 * comes back through a Retrofit callback, which on Android runs on the main thread, so the
 * callbacks below update views directly without posting to the UI thread.
 */
public class Resident_home extends AppCompatActivity {
    EditText search_text, search_hst;
    ImageView iv_search, iv_search_hst;
    /**
     * Holds the rows of the visitor list. A page-1 response clears it and later pages append to
     * it, so across pages it keeps the server's order. Because it is static, it outlives this
     * activity instance, and the same list object is handed to every Adapter_My_visitors built
     * here.
     */
    public static ArrayList<Pojo_My_visitors> array_myvisitor = new ArrayList<>();
    /**
     * Holds the rows of the in/out history in the same way. getInOutHistory clears it on page 1
     * and appends on later pages, and setup_history hands it to each new Adapter_history.
     */
    public static ArrayList<Pojo_Inside> array = new ArrayList<>();
    /**
     * Holds the pending requests. getNewVisitors clears it at the start of every successful
     * response and refills it from the single unpaged reply, so it only ever holds the latest
     * server snapshot.
     */
    public static ArrayList<Pojo_visitors_alert> array_alert = new ArrayList<>();
    Adapter_My_visitors adapter_my_visitors;
    Adapter_visitor_alert adapter_visitor_alert;
    /**
     * Two sets of loading/content/empty panels. The sets without a suffix (ll_progress, yes, no)
     * belong to the pending-requests list. The sets ending in 1 belong to the visitor list. The
     * show_progress, show_yesdata and no helpers switch these panels so that one panel of each set
     * is visible.
     */
    private LinearLayout ll_progress, no, yes, no1, yes1, ll_progress1;
    RelativeLayout base_view;
    Adapter_history adapter_history;
    FloatingActionButton fab;
    private LinearLayout no_history;
    RecyclerView recyclerView, recyclernew, recycler_history;
    /**
     * The two tab bodies. The tab handlers in clicks, and getInOutHistory on success, show one and
     * hide the other.
     */
    private LinearLayout ll_history, ll_home;
    /**
     * The tab buttons themselves. Their background drawables are swapped to mark which tab is
     * selected.
     */
    private LinearLayout llhistory, llvisitor;
    SharedPreferences sharedPreferences;
    /**
     * One page counter used by both the visitor list and the history list. The loaders receive it
     * as a string, and a value of 1 triggers a full rebuild. It is set to 0 when a page comes back
     * empty, so the next hit() or scroll increment starts again at page 1.
     */
    int scrolling_page = 0;
    /**
     * isLoading is set when a list request starts and is cleared when the server answers or the
     * request fails. Scroll paging stays off while it is true. isLastPage is recomputed on every
     * non-empty page.
     */
    boolean isLastPage = false, isFirst = false, isLoading = false;
    /**
     * A single-column grid, which behaves as a vertical list. setup_visitors_list and
     * setup_history each assign a fresh instance. The scroll listeners measure child count, item
     * count and first visible position through this field.
     */
    GridLayoutManager mGridLayoutManager;
    /**
     * The shimmer placeholders are looked up when first needed, in show_progress and
     * show_progress1, rather than in init.
     */
    ShimmerFrameLayout container, container1;
    ImageView iv_notification, iv_setting;
    TextView name;
    ProgressBar pb;
    /**
     * Profile values read from preferences in init. The greeting and the settings dialog display
     * them without reading preferences again.
     */
    String IMAGE_PATH, NAME, PHONE, EMAIL, FLOOR, HOUSE_NUMBER, BUILDING;
    public static int regular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resident_home);
        // The default preferences hold the logged-in resident's ID and profile. Every loader reads
        // ID from here at call time, and an absent ID is sent as an empty string.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // init must run before clicks, because clicks attaches listeners to views that init looks
        // up. Swapping the two calls would leave those fields null.
        init();
        clicks();
    }

    /**
     * Binds every view and creates first adapters around the static lists. If the device is
     * online, it starts the visitor-list and pending-request loads at once. The profile fields are
     * read after the loads are started; this is harmless because the responses arrive later on the
     * main thread and do not use those fields.
     */
    private void init() {
        iv_search = findViewById(R.id.iv_search);
        search_text = findViewById(R.id.search);
        search_hst = findViewById(R.id.search_hst);
        iv_search_hst = findViewById(R.id.iv_search_hst);
        adapter_my_visitors = new Adapter_My_visitors(this, array_myvisitor);
        adapter_visitor_alert = new Adapter_visitor_alert(this, array_alert);
        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.recycler);
        recyclernew = findViewById(R.id.recyclernew);
        recycler_history = findViewById(R.id.recycler_history);
        iv_setting = findViewById(R.id.iv_setting);
        ll_history = findViewById(R.id.ll_history);
        ll_home = findViewById(R.id.ll_home);
        llhistory = findViewById(R.id.llhistory);
        llvisitor = findViewById(R.id.llvisitor);
        no_history = findViewById(R.id.no_history);
        name = findViewById(R.id.name);
        ll_progress = findViewById(R.id.ll_progress);
        ll_progress1 = findViewById(R.id.ll_progress1);
        yes1 = findViewById(R.id.yes1);
        yes = findViewById(R.id.yes);
        base_view = findViewById(R.id.base_view);
        no = findViewById(R.id.no);
        no1 = findViewById(R.id.no1);
        pb = findViewById(R.id.pb);
        iv_notification = findViewById(R.id.iv_notification);
        Log.d("id", "init: " + sharedPreferences.getString("ID", ""));
        // When offline at launch, neither list is requested. The snackbar gets an empty routing
        // key, so its RETRY button reloads nothing, and the lists stay empty until the user taps a
        // tab or a search button.
        if (Utils.isNetworkConnected(this)) {
            hit();
            hitnewvisitor();
        } else {
            snack_for_failed("");
        }

        // user profile stored at login
        NAME = sharedPreferences.getString("NAME", "");
        PHONE = sharedPreferences.getString("PHONE", "");
        EMAIL = sharedPreferences.getString("EMAIL", "");
        HOUSE_NUMBER = sharedPreferences.getString("HOUSE_NUMBER", "");
        BUILDING = sharedPreferences.getString("BUILDING", "");
        FLOOR = sharedPreferences.getString("FLOOR", "");
        IMAGE_PATH = sharedPreferences.getString("IMAGE_PATH", "");

        Log.d("EMAIL", "init: " + sharedPreferences.getString("ID", ""));
        Log.d("id", "init: " + sharedPreferences.getString("ID", ""));
        name.setText("Welcome " + NAME);
    }

    private void clicks() {

        // A visitor search restarts at page 1 so the matching results replace the list instead of
        // being appended. The search text itself is read inside getMyVisitors, and scroll paging
        // later reuses whatever is still typed in the box.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkConnected(Resident_home.this)) {
                    scrolling_page = 1;
                    isFirst = true;
                    getMyVisitors("" + sharedPreferences.getString("ID", ""), "" + scrolling_page);
                } else {
                    snack_for_failed("");
                }

            }
        });
        // A history search also restarts at page 1. getInOutHistory reads search_hst at request
        // time, so the same filter applies to later scrolled pages.
        iv_search_hst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkConnected(Resident_home.this)) {
                    scrolling_page = 1;
                    isFirst = true;

                    getInOutHistory("" + sharedPreferences.getString("ID", ""), "" + scrolling_page);
                    Log.e("TAG", "onClick: " + sharedPreferences.getString("ID", ""));
                } else {
                    snack_for_failed("");
                }

            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Resident_home.this, Add_visitor_resident.class));
            }
        });
        // Switching to the visitor tab reloads both the visitor list and the pending requests. The
        // visitor list goes through hit(), which chooses the page from the back-stack check rather
        // than forcing 1.
        llvisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llvisitor.setBackgroundResource(R.drawable.shapeee);
                llhistory.setBackgroundResource(R.drawable.shapeee_grey);
                ll_home.setVisibility(View.VISIBLE);
                ll_history.setVisibility(View.GONE);
                if (Utils.isNetworkConnected(Resident_home.this)) {
                    hit();
                    hitnewvisitor();
                } else {
                    snack_for_failed("");
                }
            }
        });
        // Switching to the history tab requests history page 1. The response handler then rebuilds
        // the adapter and scroll listener through setup_history.
        llhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llvisitor.setBackgroundResource(R.drawable.shapeee_grey);
                llhistory.setBackgroundResource(R.drawable.shapeee);
                ll_history.setVisibility(View.VISIBLE);
                ll_home.setVisibility(View.GONE);
                if (Utils.isNetworkConnected(Resident_home.this)) {
                    scrolling_page = 1;
                    isFirst = false;

                    getInOutHistory("" + sharedPreferences.getString("ID", ""), "" + scrolling_page);
                } else {
                    snack_for_failed("Slow or no internet");
                }

            }
        });
        iv_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Resident_home.this, Notification_resident.class));
            }
        });
        // Builds a new profile dialog on every tap. It is filled from the fields read in init, so
        // edits made to preferences after launch do not appear until the activity is recreated.
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Resident_home.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                // A transparent window background lets the rounded shape drawn by the dialog
                // layout show, instead of the default rectangular window frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.dialog_setting);
                TextView name, email, phone, floor, building, flat, logout;
                ImageView img, back;
                name = dialog.findViewById(R.id.name);
                email = dialog.findViewById(R.id.email);
                phone = dialog.findViewById(R.id.phone);
                floor = dialog.findViewById(R.id.floor);
                building = dialog.findViewById(R.id.building);
                flat = dialog.findViewById(R.id.flat);
                logout = dialog.findViewById(R.id.logout);
                img = dialog.findViewById(R.id.img);
                back = dialog.findViewById(R.id.back);

                name.setText(NAME);
                phone.setText(PHONE);
                email.setText(EMAIL);
                floor.setText(FLOOR);
                building.setText(BUILDING);
                flat.setText(HOUSE_NUMBER);
                // The same placeholder drawable is used while the image loads and when loading
                // fails. The circle crop is applied on top of these default options.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.placeholder);
                requestOptions.error(R.drawable.placeholder);

                Glide.with(Resident_home.this)
                        .setDefaultRequestOptions(requestOptions)
                        .load(IMAGE_PATH)
                        .apply(RequestOptions.circleCropTransform())
                        .into(img);
                logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation before logging out. Choosing No just closes the
                        // alert and leaves the profile dialog open.
                        new AlertDialog.Builder(Resident_home.this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Logout")
                                .setMessage("Are you sure you want to Logout ?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clears every stored preference, not just the session
                                        // keys. commit writes synchronously, so the cleared state
                                        // is already saved when LoginActivity starts.
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.clear();
                                        editor.commit();
                                        startActivity(new Intent(Resident_home.this, LoginActivity.class));
                                        // finish removes this screen, so pressing back from the
                                        // login screen does not return to the logged-out home.
                                        finish();
                                    }
                                })
                                .setNegativeButton("No", null)
                                .show();
                    }
                });
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Reloads history from page 1 with isFirst cleared, through history(). removeVisitor uses it
     * so the history shows the server state after a removal.
     */
    private void hit_history() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            scrolling_page = 0;
        }
        scrolling_page = 1;
        isFirst = false;
        history();
    }

    /**
     * The Retrofit endpoint definitions. Each one is a form-encoded POST that sends the same fixed
     * Authkey header. Ids, page numbers and flags all go as string form fields, and every reply is
     * raw ResponseBody parsed by the caller.
     */
    public interface Service {
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("getMyVisitors")
        Call<ResponseBody> getMyVisitors(
                @Field("user_id") String user_id,
                @Field("page") String page,
                @Field("search") String search);

        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("getInOutHistory")
        Call<ResponseBody> getInOutHistory(
                @Field("user_id") String user_id,
                @Field("page") String page,
                @Field("search") String search);

        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("getNewVisitors")
        Call<ResponseBody> getNewVisitors(
                @Field("user_id") String user_id);

        /**
         * regular is passed straight through from respond. An empty string is sent as an empty
         * field, not omitted.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("AcceptVisitor")
        Call<ResponseBody> AcceptVisitor(
                @Field("visitor_id") String visitor_id,
                @Field("regular") String regular);

        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("RejectVisitor")
        Call<ResponseBody> RejectVisitor(
                @Field("visitor_id") String visitor_id);

        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("visitor_mark_regular")
        Call<ResponseBody> visitor_mark_regular(
                @Field("user_id") String user_id,
                @Field("mark_regular") String mark_regular);

        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("visitor_mark_cancel")
        Call<ResponseBody> visitor_mark_cancel(
                @Field("user_id") String user_id,
                @Field("mark_cancel") String mark_cancel);


        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("removeVisitor")
        Call<ResponseBody> removeVisitor(
                @Field("user_id") String user_id,
                @Field("visitor_id") String visitor_id);
    }

    /**
     * Loads one page of the resident's visitors, filtered by the visitor search box. Page "1"
     * replaces array_myvisitor and rebuilds the adapter; any other page appends. isLoading stays
     * true until the server answers or the call fails, which blocks further scroll requests. The
     * page is compared as a string, so "01" counts as a later page, not page 1.
     */
    @SuppressLint("WrongConstant")
    public void getMyVisitors(String user_id, final String page) {
        isLoading = true;
        if (page.equals("1")) {
            isFirst = true;
        } else {
            isFirst = false;
        }

        // A first page shows the shimmer panel. A later page leaves the list visible and shows a
        // long Snackbar instead, so the rows already shown do not disappear while the next page
        // loads.
        if (page.equals("1")) {
            show_progress1();
        } else {
            Snackbar snackbar1 = Snackbar.make(recyclerView, "Loading More.. Please Wait", Snackbar.LENGTH_LONG);
            snackbar1.show();
        }


        // A new Retrofit instance is built for every call. It has no converter factory, so the
        // call returns raw ResponseBody, and the JSON is read and parsed by hand below.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);
        // The search text is read here, when the request is made. A search typed after the request
        // starts does not affect this page.
        Call<ResponseBody> call = service.getMyVisitors(user_id,
                page, search_text.getText().toString());
        call.enqueue(new Callback<ResponseBody>() {

            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    // isLoading is cleared before parsing, so even an error payload or a parse
                    // exception lets the scroll listener request again.
                    isLoading = false;

                    try {
                        // The body can be read only once. result is the only copy, so any later
                        // use of the payload must go through result or obj.
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp getMyVisitors ", "" + obj);

                        // The error key is checked before data. A payload that has both is treated
                        // as an error and shows only error_message.
                        if (obj.has("error")) {
                            ll_progress1.setVisibility(View.GONE);
                            String error_message = obj.optString("error_message");
                            Toast.makeText(getApplicationContext(), "" + error_message, Toast.LENGTH_SHORT).show();

                        } else if (obj.has("data")) {
                            JSONArray dataarray = obj.getJSONArray("data");
                            if (dataarray.length() > 0) {
                                if (page.equals("1")) {
                                    // On page 1, the shimmer is restarted and the list is cleared
                                    // before the new rows are added. Without the clear, a new
                                    // search would append to the old results.
                                    show_progress1();
                                    array_myvisitor.clear();
                                }
                                // total_pages is read with optString and compared as text. Page
                                // "3" with total_pages 3 gives "3", so the list is marked as on
                                // its last page. If total_pages is absent, optString returns "",
                                // so paging continues until a page comes back empty.
                                if (page.equals(obj.optString("total_pages"))) {
                                    isLastPage = true;
                                } else {
                                    isLastPage = false;
                                }

                                // Each row copies its fields, and a null or missing key becomes
                                // "". This keeps adapter code from seeing a null string for any of
                                // these fields.
                                for (int i = 0; i < dataarray.length(); i++) {
                                    JSONObject dataobj = dataarray.getJSONObject(i);
                                    Pojo_My_visitors pojo_my_visitor = new Pojo_My_visitors();
                                    if (!dataobj.isNull("ID")) {
                                        pojo_my_visitor.setID(dataobj.getString("ID"));
                                    } else {
                                        pojo_my_visitor.setID("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_ID")) {
                                        pojo_my_visitor.setRESIDENT_ID(dataobj.getString("RESIDENT_ID"));
                                    } else {
                                        pojo_my_visitor.setRESIDENT_ID("");
                                    }
                                    if (!dataobj.isNull("SOCIETY_ID")) {
                                        pojo_my_visitor.setSOCIETY_ID(dataobj.getString("SOCIETY_ID"));
                                    } else {
                                        pojo_my_visitor.setSOCIETY_ID("");
                                    }
                                    if (!dataobj.isNull("NAME")) {
                                        pojo_my_visitor.setNAME(dataobj.getString("NAME"));
                                    } else {
                                        pojo_my_visitor.setNAME("");
                                    }
                                    if (!dataobj.isNull("EXPECTING_TIME")) {
                                        pojo_my_visitor.setEXPECTING_TIME(dataobj.getString("EXPECTING_TIME"));
                                    } else {
                                        pojo_my_visitor.setEXPECTING_TIME("");
                                    }
                                    if (!dataobj.isNull("MOBILE")) {
                                        pojo_my_visitor.setMOBILE(dataobj.getString("MOBILE"));
                                    } else {
                                        pojo_my_visitor.setMOBILE("");
                                    }
                                    if (!dataobj.isNull("IMAGE_PATH")) {
                                        pojo_my_visitor.setIMAGE_PATH(dataobj.getString("IMAGE_PATH"));
                                    } else {
                                        pojo_my_visitor.setIMAGE_PATH("");
                                    }
                                    if (!dataobj.isNull("TYPE")) {
                                        pojo_my_visitor.setTYPE(dataobj.getString("TYPE"));
                                    } else {
                                        pojo_my_visitor.setTYPE("");
                                    }
                                    if (!dataobj.isNull("MESSAGE")) {
                                        pojo_my_visitor.setMESSAGE(dataobj.getString("MESSAGE"));
                                    } else {
                                        pojo_my_visitor.setMESSAGE("");
                                    }
                                    if (!dataobj.isNull("GOVID_TYPE")) {
                                        pojo_my_visitor.setGOVID_TYPE(dataobj.getString("GOVID_TYPE"));
                                    } else {
                                        pojo_my_visitor.setGOVID_TYPE("");
                                    }
                                    if (!dataobj.isNull("GOVID_IMG_1")) {
                                        pojo_my_visitor.setGOVID_IMG_1(dataobj.getString("GOVID_IMG_1"));
                                    } else {
                                        pojo_my_visitor.setGOVID_IMG_1("");
                                    }
                                    if (!dataobj.isNull("GOVID_IMG_2")) {
                                        pojo_my_visitor.setGOVID_IMG_2(dataobj.getString("GOVID_IMG_2"));
                                    } else {
                                        pojo_my_visitor.setGOVID_IMG_2("");
                                    }
                                    if (!dataobj.isNull("GOVID_NUMBER")) {
                                        pojo_my_visitor.setGOVID_NUMBER(dataobj.getString("GOVID_NUMBER"));
                                    } else {
                                        pojo_my_visitor.setGOVID_NUMBER("");
                                    }
                                    if (!dataobj.isNull("IS_REGULAR")) {
                                        pojo_my_visitor.setIS_REGULAR(dataobj.getString("IS_REGULAR"));
                                    } else {
                                        pojo_my_visitor.setIS_REGULAR("");
                                    }
                                    if (!dataobj.isNull("IS_CANCEL")) {
                                        pojo_my_visitor.setIS_CANCEL(dataobj.getString("IS_CANCEL"));
                                    } else {
                                        pojo_my_visitor.setIS_CANCEL("");
                                    }
                                    if (!dataobj.isNull("NEED_VERIFICATION")) {
                                        pojo_my_visitor.setNEED_VERIFICATION(dataobj.getString("NEED_VERIFICATION"));
                                    } else {
                                        pojo_my_visitor.setNEED_VERIFICATION("");
                                    }
                                    if (!dataobj.isNull("OPERATED_BY")) {
                                        pojo_my_visitor.setOPERATED_BY(dataobj.getString("OPERATED_BY"));
                                    } else {
                                        pojo_my_visitor.setOPERATED_BY("");
                                    }
                                    if (!dataobj.isNull("STATUS")) {
                                        pojo_my_visitor.setSTATUS(dataobj.getString("STATUS"));
                                    } else {
                                        pojo_my_visitor.setSTATUS("");
                                    }

                                    if (!dataobj.isNull("NAME")) {
                                        pojo_my_visitor.setNAME(dataobj.getString("NAME"));
                                    } else {
                                        pojo_my_visitor.setNAME("");
                                    }

                                    // getJSONArray throws when inout_log is missing or not an
                                    // array. That stops the loop and sends control to the catch
                                    // block below. Rows parsed before that point stay in
                                    // array_myvisitor.
                                    JSONArray inout_log_ary = dataobj.getJSONArray("inout_log");
                                    pojo_my_visitor.setInout_log(inout_log_ary);
                                    // Only the first entry of inout_log sets the row's LOG_TYPE
                                    // and LOG_TIME. The whole array is also kept on the row for
                                    // later use. An empty log gives both fields "".
                                    if (inout_log_ary.length() > 0) {
                                        JSONObject log_obj = inout_log_ary.getJSONObject(0);
                                        if (!log_obj.isNull("LOG_TYPE")) {
                                            pojo_my_visitor.setLOG_TYPE(log_obj.getString("LOG_TYPE"));
                                        } else {
                                            pojo_my_visitor.setLOG_TYPE("");
                                        }
                                        if (!log_obj.isNull("LOG_TIME")) {
                                            pojo_my_visitor.setLOG_TIME(log_obj.getString("LOG_TIME"));
                                        } else {
                                            pojo_my_visitor.setLOG_TIME("");
                                        }
                                    } else {
                                        pojo_my_visitor.setLOG_TYPE("");
                                        pojo_my_visitor.setLOG_TIME("");
                                    }
                                    array_myvisitor.add(pojo_my_visitor);
                                    Log.d("scroll_in", "init: " + scrolling_page);
                                }
                                // The choice is made on scrolling_page, not on the page argument.
                                // A page-1 reply rebuilds the adapter and scroll listener; a later
                                // page only notifies the existing adapter that rows were appended.
                                if (scrolling_page == 1) {
                                    show_yesdata1();
                                    setup_visitors_list();
                                } else {
                                    show_yesdata1();
                                    adapter_my_visitors.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page shows the empty panel and sets the counter to 0.
                                // The next hit() or scroll increment then asks for page 1 again.
                                // isLastPage is left as it was.
                                no1();
                                scrolling_page = 0;
                                isFirst = true;
                            }

                        } else {
                            // A reply with neither error nor data is treated like an empty list,
                            // and a toast is shown as well.
                            no1();
                            Toast.makeText(getApplicationContext(), "No Resident listed !!", Toast.LENGTH_LONG).show();

                        }


                    } catch (Exception e) {
                        // A parse failure hides the shimmer but does not restore the content or
                        // empty panel. The exception message is shown as a toast.
                        ll_progress1.setVisibility(View.GONE);
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    isLoading = false;
                    ll_progress1.setVisibility(View.GONE);
                    // Only HTTP errors reach here. A 401 gets its own message, and any other code
                    // shows the server's status message.
                    if (response.code() == 401) {
                        Toast.makeText(getApplicationContext(),
                                "Aww Snap. Error Code: 401. Please Try again later",
                                Toast.LENGTH_LONG).show();
                    } else {

                        Log.d("Message",
                                "code..." + response.code() + " message..." + response.message() + " body..." + String.valueOf(response.body()));
                        Toast.makeText(getApplicationContext(),
                                "An unexpected error has occured. We're working to fix it! Sorry for inconvenience, Please Try Again later message..." + response.message(),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                isLoading = false;
                ll_progress1.setVisibility(View.GONE);
                // A transport failure shows the persistent snackbar with the "my" key, so RETRY
                // reloads the visitor list through hit().
                snack_for_failed("my");
            }
        });

    }

    /**
     * Loads one page of gate in/out history, filtered by the history search box. It mirrors
     * getMyVisitors: page "1" clears the list and rebuilds the adapter, and later pages append. It
     * uses the spinner pb instead of a shimmer panel.
     */
    @SuppressLint("WrongConstant")
    public void getInOutHistory(String user_id, final String page) {
        isLoading = true;
        Log.e("TAG_resulty", "getInOutHistory: " + user_id);
        Log.e("TAG_resulty", "getInOutHistory: " + page);
        if (page.equals("1")) {
            isFirst = true;
            // Only page 1 shows the spinner. Later pages show the Loading More snackbar below, so
            // existing rows stay visible.
            pb.setVisibility(View.VISIBLE);
        } else {
            isFirst = false;
        }

        if (!page.equals("1")) {
            Snackbar snackbar1 = Snackbar.make(recycler_history, "Loading More.. Please Wait", Snackbar.LENGTH_LONG);
            snackbar1.show();
        }


        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.getInOutHistory(user_id,
                page,
                search_hst.getText().toString());
        call.enqueue(new Callback<ResponseBody>() {

            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    isLoading = false;

                    try {
                        String result = response.body().string();
                        Log.e("TAG_resulty", "onResponse: " + result);
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp new: ", "" + obj);
                        if (obj.has("error")) {
                            pb.setVisibility(View.GONE);
                            String error_message = obj.optString("error_message");
                            Toast.makeText(getApplicationContext(), "" + error_message, Toast.LENGTH_SHORT).show();

                        } else if (obj.has("data")) {
                            JSONArray dataarray = obj.getJSONArray("data");
                            if (dataarray.length() > 0) {
                                if (page.equals("1")) {
                                    array.clear();
                                }
                                // This writes the same isLastPage that the visitor list's scroll
                                // listener reads. Loading the last history page also stops
                                // visitor-list paging until a visitor page resets it.
                                if (page.equals(obj.optString("total_pages"))) {
                                    isLastPage = true;
                                } else {
                                    isLastPage = false;
                                }

                                for (int i = 0; i < dataarray.length(); i++) {
                                    JSONObject dataobj = dataarray.getJSONObject(i);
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
                                    if (!dataobj.isNull("OUT_TIME")) {
                                        pojo_Inside.setOUT_TIME(dataobj.getString("OUT_TIME"));
                                    } else {
                                        pojo_Inside.setOUT_TIME("");
                                    }
                                    // Unlike the visitor list, inout_log is optional here. isNull
                                    // is true for a missing key as well as for JSON null, so such
                                    // rows are kept without a log.
                                    if (!dataobj.isNull("inout_log")) {
                                        JSONArray inout_logarray = dataobj.getJSONArray("inout_log");
                                        pojo_Inside.setJary_inout_log(inout_logarray);
                                    }
                                    array.add(pojo_Inside);
                                    Log.d("scroll_in", "init: " + scrolling_page);
                                }
                                // A successful history page also forces the history tab to show.
                                // This happens even if the user has moved to the visitor tab while
                                // the request was running.
                                recycler_history.setVisibility(View.VISIBLE);
                                no_history.setVisibility(View.GONE);
                                // As in getMyVisitors, the rebuild depends on scrolling_page. With
                                // a value of 1, setup_history creates the adapter and scroll
                                // listener; otherwise the existing adapter is notified of the
                                // appended rows.
                                if (scrolling_page == 1) {
                                    pb.setVisibility(View.GONE);
                                    ll_history.setVisibility(View.VISIBLE);
                                    ll_home.setVisibility(View.GONE);
                                    setup_history();
                                } else {
                                    pb.setVisibility(View.GONE);
                                    ll_history.setVisibility(View.VISIBLE);
                                    ll_home.setVisibility(View.GONE);
                                    adapter_history.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page hides the list, shows the no-history panel, and
                                // sets the counter to 0, so the next increment asks for page 1.
                                pb.setVisibility(View.GONE);
                                yes1.setVisibility(View.GONE);
                                recycler_history.setVisibility(View.GONE);
                                no_history.setVisibility(View.VISIBLE);
                                scrolling_page = 0;
                                isFirst = true;
                            }
                        } else {
                            // A reply with no data key is also shown as the empty history panel.
                            // It is not reported as an error.
                            pb.setVisibility(View.GONE);
                            recycler_history.setVisibility(View.GONE);
                            yes1.setVisibility(View.GONE);
                            no_history.setVisibility(View.VISIBLE);
                            ll_progress1.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        pb.setVisibility(View.GONE);
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    isLoading = false;
                    pb.setVisibility(View.GONE);
                    if (response.code() == 401) {
                        Toast.makeText(getApplicationContext(),
                                "Aww Snap. Error Code: 401. Please Try again later",
                                Toast.LENGTH_LONG).show();
                    } else {

                        Log.d("Message",
                                "code..." + response.code() + " message..." + response.message() + " body..." + String.valueOf(response.body()));
                        Toast.makeText(getApplicationContext(),
                                "An unexpected error has occured. We're working to fix it! Sorry for inconvenience, Please Try Again later message..." + response.message(),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                isLoading = false;
                pb.setVisibility(View.GONE);
                // On a transport failure, RETRY with the "history" key calls history(), which asks
                // again for the current value of scrolling_page.
                snack_for_failed("history");
            }
        });

    }


    /**
     * Loads every pending request in one unpaged reply. It does not touch isLoading or
     * scrolling_page, apart from logging the counter, so it can run alongside either paged list.
     */
    @SuppressLint("WrongConstant")
    public void getNewVisitors(String user_id) {

        show_progress();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.getNewVisitors(user_id);
        call.enqueue(new Callback<ResponseBody>() {

            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    // The list is cleared and the current adapter is told so before the body is
                    // parsed. A parse failure therefore leaves an empty list on screen, never
                    // stale rows.
                    array_alert.clear();
                    if (recyclernew.getAdapter() != null) {
                        recyclernew.getAdapter().notifyDataSetChanged();
                    }
                    try {
                        String result = response.body().string();
                        Log.e("TAG_result", "onResponse: " + result);
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp getNewVisitors: ", "" + obj);

                        if (obj.has("error")) {
                            ll_progress.setVisibility(View.GONE);
                            String error_message = obj.optString("error_message");
                            Toast.makeText(getApplicationContext(), "" + error_message, Toast.LENGTH_SHORT).show();

                        } else if (obj.has("data")) {
                            JSONArray dataarray = obj.getJSONArray("data");
                            // A non-empty reply fills array_alert in server order. Each field
                            // falls back to "" when it is null or missing.
                            if (dataarray.length() > 0) {

                                for (int i = 0; i < dataarray.length(); i++) {
                                    JSONObject dataobj = dataarray.getJSONObject(i);
                                    Pojo_visitors_alert pojo_visitors_alert = new Pojo_visitors_alert();
                                    if (!dataobj.isNull("ID")) {
                                        pojo_visitors_alert.setID(dataobj.getString("ID"));
                                    } else {
                                        pojo_visitors_alert.setID("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_ID")) {
                                        pojo_visitors_alert.setRESIDENT_ID(dataobj.getString("RESIDENT_ID"));
                                    } else {
                                        pojo_visitors_alert.setRESIDENT_ID("");
                                    }
                                    if (!dataobj.isNull("SOCIETY_ID")) {
                                        pojo_visitors_alert.setSOCIETY_ID(dataobj.getString("SOCIETY_ID"));
                                    } else {
                                        pojo_visitors_alert.setSOCIETY_ID("");
                                    }
                                    if (!dataobj.isNull("NAME")) {
                                        pojo_visitors_alert.setNAME(dataobj.getString("NAME"));
                                    } else {
                                        pojo_visitors_alert.setNAME("");
                                    }
                                    if (!dataobj.isNull("EXPECTING_TIME")) {
                                        pojo_visitors_alert.setEXPECTING_TIME(dataobj.getString("EXPECTING_TIME"));
                                    } else {
                                        pojo_visitors_alert.setEXPECTING_TIME("");
                                    }
                                    if (!dataobj.isNull("MOBILE")) {
                                        pojo_visitors_alert.setMOBILE(dataobj.getString("MOBILE"));
                                    } else {
                                        pojo_visitors_alert.setMOBILE("");
                                    }
                                    if (!dataobj.isNull("IMAGE_PATH")) {
                                        pojo_visitors_alert.setIMAGE_PATH(dataobj.getString("IMAGE_PATH"));
                                    } else {
                                        pojo_visitors_alert.setIMAGE_PATH("");
                                    }
                                    if (!dataobj.isNull("TYPE")) {
                                        pojo_visitors_alert.setTYPE(dataobj.getString("TYPE"));
                                    } else {
                                        pojo_visitors_alert.setTYPE("");
                                    }
                                    if (!dataobj.isNull("MESSAGE")) {
                                        pojo_visitors_alert.setMESSAGE(dataobj.getString("MESSAGE"));
                                    } else {
                                        pojo_visitors_alert.setMESSAGE("");
                                    }
                                    if (!dataobj.isNull("GOVID_TYPE")) {
                                        pojo_visitors_alert.setGOVID_TYPE(dataobj.getString("GOVID_TYPE"));
                                    } else {
                                        pojo_visitors_alert.setGOVID_TYPE("");
                                    }
                                    if (!dataobj.isNull("GOVID_IMG_1")) {
                                        pojo_visitors_alert.setGOVID_IMG_1(dataobj.getString("GOVID_IMG_1"));
                                    } else {
                                        pojo_visitors_alert.setGOVID_IMG_1("");
                                    }
                                    if (!dataobj.isNull("GOVID_IMG_2")) {
                                        pojo_visitors_alert.setGOVID_IMG_2(dataobj.getString("GOVID_IMG_2"));
                                    } else {
                                        pojo_visitors_alert.setGOVID_IMG_2("");
                                    }
                                    if (!dataobj.isNull("GOVID_NUMBER")) {
                                        pojo_visitors_alert.setGOVID_NUMBER(dataobj.getString("GOVID_NUMBER"));
                                    } else {
                                        pojo_visitors_alert.setGOVID_NUMBER("");
                                    }
                                    if (!dataobj.isNull("IS_REGULAR")) {
                                        pojo_visitors_alert.setIS_REGULAR(dataobj.getString("IS_REGULAR"));
                                    } else {
                                        pojo_visitors_alert.setIS_REGULAR("");
                                    }
                                    if (!dataobj.isNull("IS_CANCEL")) {
                                        pojo_visitors_alert.setIS_CANCEL(dataobj.getString("IS_CANCEL"));
                                    } else {
                                        pojo_visitors_alert.setIS_CANCEL("");
                                    }
                                    if (!dataobj.isNull("NEED_VERIFICATION")) {
                                        pojo_visitors_alert.setNEED_VERIFICATION(dataobj.getString("NEED_VERIFICATION"));
                                    } else {
                                        pojo_visitors_alert.setNEED_VERIFICATION("");
                                    }
                                    if (!dataobj.isNull("OPERATED_BY")) {
                                        pojo_visitors_alert.setOPERATED_BY(dataobj.getString("OPERATED_BY"));
                                    } else {
                                        pojo_visitors_alert.setOPERATED_BY("");
                                    }
                                    if (!dataobj.isNull("STATUS")) {
                                        pojo_visitors_alert.setSTATUS(dataobj.getString("STATUS"));
                                    } else {
                                        pojo_visitors_alert.setSTATUS("");
                                    }

                                    if (!dataobj.isNull("NAME")) {
                                        pojo_visitors_alert.setNAME(dataobj.getString("NAME"));
                                    } else {
                                        pojo_visitors_alert.setNAME("");
                                    }

                                    array_alert.add(pojo_visitors_alert);
                                    Log.d("scroll_in", "init: " + scrolling_page);
                                }
                                // After the rows are added, the content panel is shown and
                                // setup_new_visitors attaches a fresh adapter over the refilled
                                // list.
                                show_yesdata();
                                setup_new_visitors();
                                adapter_my_visitors.notifyDataSetChanged();
                            } else {
                                // An empty array and a missing data key both show the no-requests
                                // panel.
                                no();
                            }
                        } else {
                            no();
                        }
                    } catch (Exception e) {
                        ll_progress.setVisibility(View.GONE);
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    ll_progress.setVisibility(View.GONE);
                    if (response.code() == 401) {
                        Toast.makeText(getApplicationContext(),
                                "Aww Snap. Error Code: 401. Please Try again later",
                                Toast.LENGTH_LONG).show();
                    } else {

                        Log.d("Message",
                                "code..." + response.code() + " message..." + response.message() + " body..." + String.valueOf(response.body()));
                        Toast.makeText(getApplicationContext(),
                                "An unexpected error has occured. We're working to fix it! Sorry for inconvenience, Please Try Again later message..." + response.message(),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ll_progress.setVisibility(View.GONE);
                // RETRY with the "new" key reloads only the pending requests.
                snack_for_failed("new");
            }
        });

    }

    /**
     * Accepts a request. On success it shows a message, then reloads the pending requests and
     * restarts the visitor list at page 1. 401 responses give no feedback.
     */
    @SuppressLint("WrongConstant")
    public void AcceptVisitor(String visitor_id, String regular) {
        Log.i("Resp: id ", "" + visitor_id);
        Log.i("Resp: id ", "" + regular);

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.AcceptVisitor(visitor_id, regular);
        call.enqueue(new Callback<ResponseBody>() {

            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {
                        String result = response.body().string();
                        Log.e("TAG_result", "onResponse: " + result);
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp: ", "" + obj);

                        if (obj.has("error")) {
                            String error_message = obj.optString("error_message");
                            Toast.makeText(Resident_home.this, "" + error_message, Toast.LENGTH_SHORT).show();

                        } else if (obj.has("success")) {
                            dialog("You accepted visitor meeting request");
                            hitnewvisitor();
                            // The visitor list restarts at page 1, so the accepted visitor appears
                            // in the rebuilt list rather than after already loaded rows.
                            scrolling_page = 1;
                            isFirst = true;
                            getMyVisitors("" + sharedPreferences.getString("ID", ""), "" + scrolling_page);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Resident_home.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() != 401) {
                    Log.d("Message",
                            "code..." + response.code() + " message..." + response.message() + " body..." + String.valueOf(response.body()));
                    Toast.makeText(Resident_home.this,
                            "An unexpected error has occured. We're working to fix it! Sorry for inconvenience, Please Try Again later message..." + response.message(),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                snack_for_failed("");
            }
        });

    }

    /**
     * Rejects a pending request. The spinner is shown until any reply or failure comes back. On
     * success it shows a confirmation sheet, reloads the pending requests, and restarts the
     * visitor list at page 1.
     */
    @SuppressLint("WrongConstant")
    public void RejectVisitor(String visitor_id) {
        pb.setVisibility(View.VISIBLE);


        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.RejectVisitor(visitor_id);
        call.enqueue(new Callback<ResponseBody>() {

            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The spinner is hidden before the reply is examined, so it is cleared for every
                // server response, whatever the payload.
                pb.setVisibility(View.GONE);

                if (response.isSuccessful()) {

                    try {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp: ", "" + obj);

                        if (obj.has("error")) {
                            String error_message = obj.optString("error_message");
                            Toast.makeText(Resident_home.this, "" + error_message, Toast.LENGTH_SHORT).show();

                        } else if (obj.has("success")) {
                            dialog("You rejected visitor meeting request");
                            pb.setVisibility(View.GONE);
                            hitnewvisitor();
                            scrolling_page = 1;
                            isFirst = true;
                            getMyVisitors("" + sharedPreferences.getString("ID", ""), "" + scrolling_page);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Resident_home.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() != 401) {
                    Log.d("Message",
                            "code..." + response.code() + " message..." + response.message() + " body..." + String.valueOf(response.body()));
                    Toast.makeText(Resident_home.this,
                            "An unexpected error has occured. We're working to fix it! Sorry for inconvenience, Please Try Again later message..." + response.message(),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pb.setVisibility(View.GONE);
                snack_for_failed("");
            }
        });

    }

    /**
     * Sends a mark_cancel flag for the given id. Here success is recognised by a message key, not
     * a success key. On success only the visitor list is reloaded, through hit(). The pending
     * requests are not reloaded.
     */
    @SuppressLint("WrongConstant")
    public void visitor_mark_cancel(String user_id, String mark_cancel) {
        Log.d("user_id", "user_id: " + user_id);
        Log.d("mark_regular", "visitor_mark_regular: " + mark_cancel);
        pb.setVisibility(View.VISIBLE);


        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.visitor_mark_cancel(user_id, mark_cancel);
        call.enqueue(new Callback<ResponseBody>() {

            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pb.setVisibility(View.GONE);

                if (response.isSuccessful()) {

                    try {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp: ", "" + obj);

                        if (obj.has("error")) {
                            String error_message = obj.optString("error_message");
                            Toast.makeText(Resident_home.this, "" + error_message, Toast.LENGTH_SHORT).show();

                        } else if (obj.has("message")) {
                            pb.setVisibility(View.GONE);
                            hit();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.code() != 401) {
                    Log.d("Message",
                            "code..." + response.code() + " message..." + response.message() + " body..." + String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pb.setVisibility(View.GONE);
                snack_for_failed("");
            }
        });

    }

    /**
     * Sends a mark_regular flag. The from argument decides what is reloaded on success: "my"
     * reloads the visitor list and "new" reloads the pending requests. Any other value reloads
     * nothing. markregular passes "my".
     */
    @SuppressLint("WrongConstant")
    public void visitor_mark_regular(String user_id, String mark_regular, String from) {
        Log.i("Resp: id ", "" + user_id);
        Log.d("mark_regular", "visitor_mark_regular: " + mark_regular);
        pb.setVisibility(View.VISIBLE);


        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.visitor_mark_regular(user_id, mark_regular);
        call.enqueue(new Callback<ResponseBody>() {

            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pb.setVisibility(View.GONE);

                if (response.isSuccessful()) {

                    try {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp: ", "" + obj);

                        if (obj.has("error")) {
                            String error_message = obj.optString("error_message");
                            Toast.makeText(Resident_home.this, "" + error_message, Toast.LENGTH_SHORT).show();

                        } else if (obj.has("message")) {
                            pb.setVisibility(View.GONE);
                            if (from.equals("my")) {
                                hit();
                            } else if (from.equals("new")) {
                                hitnewvisitor();
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.code() != 401) {
                    Log.d("Message",
                            "code..." + response.code() + " message..." + response.message() + " body..." + String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pb.setVisibility(View.GONE);
                snack_for_failed("");
            }
        });

    }

    /**
     * Removes a visitor entry. On success, the server's message is shown in a bottom sheet and the
     * history list is reloaded from page 1. A transport failure is only logged, with no snackbar
     * or retry.
     */
    @SuppressLint("WrongConstant")
    public void removeVisitor(String user_id, String visitor_id) {
        pb.setVisibility(View.VISIBLE);

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.removeVisitor(user_id, visitor_id);
        call.enqueue(new Callback<ResponseBody>() {

            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp: ", "" + obj);

                        // Only a message key counts as success here. An error payload is not shown
                        // to the user.
                        if (obj.has("message")) {
                            pb.setVisibility(View.GONE);
                            String message = obj.optString("message");
                            dialog("" + message);
                            // The history reload goes through hit_history, which sets
                            // scrolling_page to 1. That reply then rebuilds the history adapter
                            // rather than appending to it.
                            hit_history();
                        }
                    } catch (Exception e) {
                        pb.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else {
                    if (response.code() == 401) {
                        pb.setVisibility(View.GONE);
                    } else {
                        pb.setVisibility(View.GONE);
                        Log.d("Message",
                                "code..." + response.code() + " message..." + response.message() + " body..." + String.valueOf(response.body()));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pb.setVisibility(View.GONE);
                Log.i("Resp: ", "" + t);
            }
        });

    }


    /**
     * Rebuilds the visitor list from scratch: a single-column manager, a new adapter over the
     * static list, and a fresh end-of-list listener. It runs for every page-1 reply, so scroll
     * position and adapter state from before are dropped.
     */
    void setup_visitors_list() {
        mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(mGridLayoutManager);
        adapter_my_visitors = new Adapter_My_visitors(this, array_myvisitor);
        recyclerView.setAdapter(adapter_my_visitors);

        // load the next page once the end of the list is reached
        recyclerView.clearOnScrollListeners();
        // clearOnScrollListeners just above removes the listener from any earlier rebuild. Without
        // it, each page-1 reload would add another listener, and one scroll would request several
        // pages.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mGridLayoutManager.getChildCount();
                int totalItemCount = mGridLayoutManager.getItemCount();
                int firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPosition();
                if (!isLoading && !isLastPage) {
                    // The test asks whether the last row is on screen. For example, with 10 rows,
                    // first visible position 7 and 3 visible children, 7 + 3 >= 10, so the next
                    // page is requested. A list with fewer than 4 rows never pages, and a position
                    // of -1 (nothing laid out) is skipped.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= 4) {
                        if (!Utils.isNetworkConnected(getApplicationContext())) {
                            Toast.makeText(Resident_home.this, "No Internet, Reconnect and Retry", Toast.LENGTH_SHORT).show();
                        } else {


                            // The counter is advanced before the request. If that request fails,
                            // the counter stays on the new page number, and the next scroll asks
                            // for the page after it.
                            scrolling_page++;
                            isFirst = false;
                            getMyVisitors("" + sharedPreferences.getString("ID", ""), "" + scrolling_page);
                            Log.d("Scroll", "onScrollStateChanged: " + scrolling_page);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does the same rebuild for the history list: a new manager, a new adapter over the static
     * history list, and one end-of-list listener. It is reached from a page-1 history reply.
     */
    void setup_history() {
        mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recycler_history.setLayoutManager(mGridLayoutManager);
        adapter_history = new Adapter_history(this, array);
        recycler_history.setAdapter(adapter_history);

        recycler_history.clearOnScrollListeners();
        // Uses the same end-of-list test, 4-row minimum and isLoading/isLastPage guard as the
        // visitor list. It advances the shared counter and calls history(), which requests that
        // page.
        recycler_history.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mGridLayoutManager.getChildCount();
                int totalItemCount = mGridLayoutManager.getItemCount();
                int firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPosition();
                if (!isLoading && !isLastPage) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= 4) {
                        if (!Utils.isNetworkConnected(getApplicationContext())) {
                            Toast.makeText(Resident_home.this, "No Internet, Reconnect and Retry", Toast.LENGTH_SHORT).show();
                        } else {


                            scrolling_page++;
                            isFirst = false;
                            history();
                            Log.d("Scroll", "onScrollStateChanged: " + scrolling_page);
                        }
                    }
                }
            }
        });
    }

    /**
     * Attaches a new adapter over array_alert on every call. The field adapter_visitor_alert
     * created in init is not the one on screen after this runs.
     */
    void setup_new_visitors() {
        Adapter_visitor_alert adapter_new_visitors = new Adapter_visitor_alert(this, array_alert);

        recyclernew.setLayoutManager(new GridLayoutManager(this, 1));
        recyclernew.setAdapter(adapter_new_visitors);
        adapter_new_visitors.notifyDataSetChanged();
    }

    /**
     * Shows the pending-requests loading state: the shimmer starts and both the content and empty
     * panels are hidden. show_yesdata or no later hides ll_progress again.
     */
    public void show_progress() {
        container = findViewById(R.id.shimmer_view);
        container.startShimmer();
        ll_progress.setVisibility(View.VISIBLE);
        yes.setVisibility(View.GONE);
        no.setVisibility(View.GONE);
    }

    /**
     * Shows the same loading state for the visitor-list panels, using the second shimmer view.
     */
    public void show_progress1() {
        container1 = findViewById(R.id.shimmer_view1);
        container1.startShimmer();
        ll_progress1.setVisibility(View.VISIBLE);
        yes1.setVisibility(View.GONE);
        no1.setVisibility(View.GONE);
    }

    /**
     * Shows the pending-requests content. It hides only the loading panel, not the shimmer's
     * animation state.
     */
    public void show_yesdata() {
        yes.setVisibility(View.VISIBLE);
        ll_progress.setVisibility(View.GONE);
        no.setVisibility(View.GONE);
    }

    /**
     * Shows the visitor-list content panel and hides the other two panels of that set.
     */
    public void show_yesdata1() {
        ll_progress1.setVisibility(View.GONE);
        no1.setVisibility(View.GONE);
        yes1.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the pending-requests empty panel and hides the other two panels of that set.
     */
    public void no() {
        ll_progress.setVisibility(View.GONE);
        yes.setVisibility(View.GONE);
        no.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the visitor-list empty panel and hides the other two panels of that set.
     */
    public void no1() {
        ll_progress1.setVisibility(View.GONE);
        yes1.setVisibility(View.GONE);
        no1.setVisibility(View.VISIBLE);
    }

    /**
     * Routes a resident's answer to a pending request. Type "A" accepts and passes regular through
     * unchanged, with an empty value sent as empty. Type "R" rejects. Any other type is logged and
     * otherwise ignored.
     */
    public void respond(String type, String regular, String id) {

        Log.d("type", "respond: " + type);
        Log.d("regular", "respond: " + regular);
        Log.d("id", "respond: " + id);
        if (type.equals("A")) {
            if (regular.equals("")) {
                regular = "";
                AcceptVisitor(id, regular);
            } else {
                AcceptVisitor(id, regular);
            }
        } else if (type.equals("R")) {
            RejectVisitor(id);
        }

    }

    /**
     * The "my" routing key means a successful mark reloads the visitor list. The "" + prefix turns
     * a null argument into the text "null" instead of throwing.
     */
    public void markregular(String id, String regular) {
        visitor_mark_regular("" + id, "" + regular, "my");
    }

    /**
     * Forwards the ids as strings. A successful removal reloads history from page 1.
     */
    public void remove(String user_id, String visitor_id) {
        removeVisitor("" + user_id, "" + visitor_id);
    }

    /**
     * Forwards the id and flag. A successful cancel mark reloads the visitor list through hit().
     */
    public void markcancel(String id, String mark) {
        visitor_mark_cancel("" + id, "" + mark);
    }

    /**
     * Loads the next visitor page. With no fragment back-stack entries, the counter is reset to 0
     * and then incremented, so it requests page 1. Otherwise, for example with scrolling_page at 2
     * and one back-stack entry, it requests page 3.
     */
    void hit() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            scrolling_page = 0;
        }
        scrolling_page = scrolling_page + 1;
        isFirst = false;


        getMyVisitors("" + sharedPreferences.getString("ID", ""), "" + scrolling_page);
    }

    /**
     * Reloads the pending requests for the stored resident ID.
     */
    void hitnewvisitor() {
        getNewVisitors("" + sharedPreferences.getString("ID", ""));
    }


    /**
     * Requests the history page held in scrolling_page, without changing it. Callers set or
     * advance the counter first.
     */
    void history() {
        getInOutHistory("" + sharedPreferences.getString("ID", ""), "" + scrolling_page);

    }

    /**
     * Replaces the default back action with a confirmation. Yes opens the launcher and then closes
     * this task's activities.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Activity")
                .setMessage("Are you sure you want to close App?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent a = new Intent(Intent.ACTION_MAIN);
                        a.addCategory(Intent.CATEGORY_HOME);
                        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(a);
                        // finishAffinity, available from API 16, also closes the activities below
                        // this one in the task. On older versions, only this activity is finished.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        }
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Shows a short message in a dismissible bottom sheet. It is used for accept, reject and
     * remove confirmations, and the OK button simply dismisses it.
     */
    void dialog(String message) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
     * Shows a connection-failure snackbar that stays until it is swiped away, replaced, or acted
     * on. Its message text does not change, and from only decides what the RETRY action reloads.
     */
    void snack_for_failed(final String from) {

        Snackbar snackbar = Snackbar.make(base_view, "Slow or no internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // from is only a routing key; the snackbar text is fixed. "new" retries
                        // the pending requests, "my" retries the visitor list, "history" retries
                        // the history page, "" makes RETRY do nothing, and any other value reloads
                        // both visitor lists. The history tab's "Slow or no internet" lands there.
                        if (from.equals("new")) {
                            hitnewvisitor();
                        } else if (from.equals("my")) {
                            hit();
                        } else if (from.equals("history")) {
                            history();
                        } else if (!from.equals("")) {
                            hit();
                            hitnewvisitor();
                        }
                    }
                });
        snackbar.show();
    }
}
