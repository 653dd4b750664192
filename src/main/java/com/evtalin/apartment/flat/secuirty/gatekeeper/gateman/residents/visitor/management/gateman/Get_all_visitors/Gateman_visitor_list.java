/*
 * Lists visitors for the user ID kept in shared preferences, page by page and filtered by the
 * regular and expected checkboxes, a search box and a picked date, and offers a second tab with
 * in/out history. Each list is fetched with a form-encoded POST through the Service interface, and
 * its JSON is parsed by hand into a static list behind a RecyclerView adapter. Filter changes, the
 * search icon, a picked date and the visitors tab all go through hit(), which asks getAllVisitors
 * for a first page. Scrolling near the end of either list asks for the next page until isLastPage
 * is set. Both tabs share scrolling_page, isLoading, isLastPage and mGridLayoutManager, so opening
 * a tab restarts paging for the list shown. markin and resident_dialog are public methods that act
 * on one visitor or resident: they change a visitor's status or open a card from which the
 * resident can be phoned or notified.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Get_all_visitors;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.Utils;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Adapter_historyGateman;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Added_visitors.Added_visitor_gateman;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Gateman_Home;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Marked_IN.Pojo_Inside;

import java.util.ArrayList;
import java.util.Calendar;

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

public class Gateman_visitor_list extends AppCompatActivity {
    RecyclerView recyclerView, recycler_history;
    Pojo_all_visitor pojo_all_visitor;
    Adapter_allvisitors adapter_allvisitors;
    LinearLayout llvisitor, yes, no, ll_history, ll_home, llhistory, ll_progress, notified,no_history;
    LinearLayout base_view;
    ShimmerFrameLayout container;
    ProgressBar pbd, pb;
    /**
     * Visitor rows behind Adapter_allvisitors. Because the list is public static, every instance
     * of this activity shares it, and its rows outlive a finished activity. It is cleared only
     * when a page-1 reply brings rows; later pages append to it.
     */
    public static ArrayList<Pojo_all_visitor> array = new ArrayList<>();
    CheckBox cb_regular, cb_expected;
    ImageView back, notify,iv_search_hst;
    EditText  search_text,search_hst;
    /**
     * Each holds 0 or 1. They are set by the two checkboxes, both start at 0, and every visitor
     * request sends them as the text "0" or "1".
     */
    int expected, regular;
    GridLayoutManager mGridLayoutManager;
    /**
     * Page counter shared by both tabs. hit() and the history buttons set it to 1, each paging
     * scroll adds one, and an empty page-1 reply sets it to 0.
     */
    int scrolling_page = 0;
    /**
     * History rows behind Adapter_historyGateman. Like array, it is public static, so it is shared
     * across instances of this activity, and only a page-1 history reply with rows clears it.
     */
    public static ArrayList<Pojo_Inside> arraylist = new ArrayList<>();
    Adapter_historyGateman adapter_historyGateman;
    /**
     * Shared by both lists. It is set when the page just received equals total_pages or when a
     * later page comes back empty, and cleared when a page with rows is not the last. While it is
     * set, neither scroll listener fetches more.
     */
    boolean isLastPage = false;
    boolean isFirst = false;
    boolean isLoading = false;
    TextView date;
    /**
     * Empty until a date is picked. It is sent as the date field of every visitor request, and
     * nothing in this class sets it back to empty afterwards.
     */
    String selected_date = "";
    ImageView iv_search;
    /**
     * Default preferences. Their "ID" string is the user_id of every request here; if the key is
     * missing, an empty string is sent.
     */
    SharedPreferences sharedPreferences;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    /**
     * Runs the delayed resets of the resident cards' notify buttons; they are dropped when the
     * screen is destroyed.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateman_visitor_list);
        // The preferences must be loaded before init(), because init() ends in hit(), which reads
        // "ID" from them.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable on this handler. Each pending reset captures
        // its dialog and, through it, this activity, so clearing them stops them from running
        // against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        no_history = findViewById(R.id.no_history);
        base_view = findViewById(R.id.base_view);
        search_hst = findViewById(R.id.search_hst);
        recycler_history = findViewById(R.id.recycler_history);
        iv_search_hst = findViewById(R.id.iv_search_hst);
        back = findViewById(R.id.back);
        llhistory = findViewById(R.id.llhistory);
        llvisitor = findViewById(R.id.llvisitor);
        ll_home = findViewById(R.id.ll_home);
        ll_history = findViewById(R.id.ll_history);
        recyclerView = findViewById(R.id.recycler);
        date = findViewById(R.id.date);
        search_text = findViewById(R.id.search);
        iv_search = findViewById(R.id.iv_search);
        cb_expected = findViewById(R.id.cb_expected);
        ll_progress = findViewById(R.id.ll_progress);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        pb = findViewById(R.id.pb);
        cb_regular = findViewById(R.id.cb_regular);
        // Created here so an adapter exists before any reply arrives. setup_visitors_list replaces
        // it with a new one over the same static array once a first page with rows lands.
        adapter_allvisitors = new Adapter_allvisitors(this, array);
        // Stays as this label until a date is picked. The date text then shows the same yyyy-M-d
        // string that is sent.
        date.setText("Expected On");
        // The first load runs without a connectivity check. Offline, it ends in getAllVisitors'
        // failure dialog and the "no" view.
        hit();
        clicks();
    }

    private void clicks() {
        llvisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two tab buttons swap their backgrounds and show either ll_home or
                // ll_history. The date picker is visible only on the visitors tab.
                llvisitor.setBackgroundResource(R.drawable.shapeee);
                llhistory.setBackgroundResource(R.drawable.shapeee_grey);
                ll_home.setVisibility(View.VISIBLE);
                ll_history.setVisibility(View.GONE);
                date.setVisibility(View.VISIBLE);
                // Offline, the snackbar gets the tag "", so its RETRY does nothing and the user
                // has to tap the tab again.
                if (Utils.isNetworkConnected(Gateman_visitor_list.this)) {
                    hit();
                } else {
                    snack_for_failed("");
                }
            }
        });
        llhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llvisitor.setBackgroundResource(R.drawable.shapeee_grey);
                llhistory.setBackgroundResource(R.drawable.shapeee);
                ll_history.setVisibility(View.VISIBLE);
                date.setVisibility(View.GONE);
                ll_home.setVisibility(View.GONE);
                if (Utils.isNetworkConnected(Gateman_visitor_list.this)) {
                    // Opening the history tab always asks for history page 1 and resets the shared
                    // page counter, so the visitor list's paging position is lost.
                    scrolling_page = 1;
                    isFirst = false;
                    // The "" prefix turns a missing preference into the text "null" rather than a
                    // null field.
                    getInOutHistory("" + sharedPreferences.getString("ID", ""), "" + scrolling_page);
                } else {
                    // This tag is neither "" nor "history", so RETRY here calls hit(). That
                    // reloads the visitor list rather than the history.
                    snack_for_failed("Slow or no internet");
                }
            }
        });

        iv_search_hst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkConnected(Gateman_visitor_list.this)) {
                    // A history search restarts at page 1. getInOutHistory reads the search_hst
                    // text when it builds the request.
                    scrolling_page = 1;
                    isFirst = true;
                    getInOutHistory("" + sharedPreferences.getString("ID", ""), "" +scrolling_page);
                } else {
                    snack_for_failed("");
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both branches reload from page 1 via hit(), so the two checkboxes act together. For
        // example, with both ticked the request sends expected "1" and regular "1". There is no
        // connectivity check here; a failure shows through getAllVisitors' own dialog.
        cb_regular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    regular = 1;
                    Log.d("check", "init: " + regular);
                    hit();
                } else {
                    regular = 0;
                    hit();
                }
            }
        });
        cb_expected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    expected = 1;
                    Log.d("check", "expected: " + expected);
                    hit();
                } else {
                    expected = 0;
                    hit();
                }
            }
        });

        // hit() reads search_text at tap time, so the request carries the box's current text as
        // search_key. An empty box sends an empty search_key.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hit();
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the last date picked.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(Gateman_visitor_list.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so +1 is needed. For example, a
                                // picked March arrives as 2 and is written as 3. Month and day are
                                // not zero-padded, so day 5 is written as 5, not 05.
                                date.setText((year) + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                selected_date = (year) + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                hit();
                                Log.d("scroll", "init: " + scrolling_page);
                            }
                        }, mYear, mMonth, mDay);
                // Days before today cannot be picked. Because the minimum is set just under the
                // current time, today stays selectable.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

    }


    @SuppressLint("WrongConstant")
    public void getAllVisitors(String user_id, String page, String expected, String regular, String search_key,
                               String date, String visitor_status) {
        // isLoading is cleared when the reply or the failure arrives. Both scroll listeners skip
        // further pages while it is set. The same flag is shared with getInOutHistory.
        isLoading = true;
        Log.d("string", "userid: " + user_id);
        Log.d("string", "expected: " + expected);
        Log.d("string", "regular: " + regular);
        Log.d("string", "search_key: " + search_key);
        Log.d("string", "date: " + date);
        Log.d("string", "visitor_status: " + visitor_status);
        // Only the exact text "1" counts as a first page. It swaps the list for the shimmer via
        // show_progress, while later pages keep the rows on screen and only show a snackbar on
        // recyclerView.
        if (page.equals("1")) {
            show_progress();
            isFirst = true;
        } else {
            isFirst = false;
        }
        if (page.equals("1")) {
            show_progress();
        } else {
            Snackbar.make(recyclerView, "Loading More.. Please Wait", Snackbar.LENGTH_LONG).show();
        }
        // A new Retrofit instance and service proxy are built on every call. No converter factory
        // is added, so calls return the raw ResponseBody, and the JSON is parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_urlV2).build();
        Gateman_visitor_list.Service service = retrofit.create(Gateman_visitor_list.Service.class);
        Call<ResponseBody> call = service.getAllVisitors(user_id, page, expected, regular, search_key,
                date, visitor_status);
        // enqueue sends the request off the main thread. On Android, Retrofit delivers onResponse
        // and onFailure on the main thread, so the callbacks can change views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body into memory and closes it, so the body can
                        // be read only once.
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp: ", "" + obj);
                        // An "error" key wins over "data". A body carrying both shows only
                        // error_message as a toast, and on page 1 the "no" view.
                        if (obj.has("error")) {
                            String error_message = obj.optString("error_message");
                            Toast.makeText(getApplicationContext(), "" + error_message, Toast.LENGTH_SHORT).show();
                            // On later pages the rows already shown stay visible; only page 1
                            // falls back to the "no" view.
                            if (page.equals("1")) no();
                        } else if (obj.has("data")) {
                            JSONArray dataarray = obj.getJSONArray("data");
                            // The list view is shown before the length check. An empty first page
                            // then switches to "no" below, while an empty later page leaves the
                            // list showing.
                            yes();
                            if (dataarray.length() > 0) {
                                if (page.equals("1")) {
                                    array.clear();
                                }
                                // Compared as text: optString gives the value as a string. For
                                // example, total_pages 3 with page "3" marks the last page. If
                                // total_pages is missing, optString returns "" and no page
                                // matches, so paging then stops only on an empty page.
                                if (page.equals(obj.optString("total_pages"))) {
                                    isLastPage = true;
                                } else {
                                    isLastPage = false;
                                }
                                for (int i = 0; i < dataarray.length(); i++) {
                                    JSONObject dataobj = dataarray.getJSONObject(i);
                                    Pojo_all_visitor pojo_all_visitor = new Pojo_all_visitor();
                                    // isNull is true both when the key is absent and when it maps
                                    // to JSON null, so either case stores an empty string.
                                    // getString turns a number into its text; for example, ID 42
                                    // is stored as "42". The same rule applies to every field
                                    // below.
                                    if (!dataobj.isNull("ID")) {
                                        pojo_all_visitor.setID(dataobj.getString("ID"));
                                    } else {
                                        pojo_all_visitor.setID("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_ID")) {
                                        pojo_all_visitor.setRESIDENT_ID(dataobj.getString("RESIDENT_ID"));
                                    } else {
                                        pojo_all_visitor.setRESIDENT_ID("");
                                    }
                                    if (!dataobj.isNull("SOCIETY_ID")) {
                                        pojo_all_visitor.setSOCIETY_ID(dataobj.getString("SOCIETY_ID"));
                                    } else {
                                        pojo_all_visitor.setSOCIETY_ID("");
                                    }
                                    if (!dataobj.isNull("NAME")) {
                                        pojo_all_visitor.setNAME(dataobj.getString("NAME"));
                                    } else {
                                        pojo_all_visitor.setNAME("");
                                    }
                                    if (!dataobj.isNull("EXPECTING_TIME")) {
                                        pojo_all_visitor.setEXPECTING_TIME(dataobj.getString("EXPECTING_TIME"));
                                    } else {
                                        pojo_all_visitor.setEXPECTING_TIME("");
                                    }
                                    if (!dataobj.isNull("MOBILE")) {
                                        pojo_all_visitor.setMOBILE(dataobj.getString("MOBILE"));
                                    } else {
                                        pojo_all_visitor.setMOBILE("");
                                    }
                                    if (!dataobj.isNull("IMAGE_PATH")) {
                                        pojo_all_visitor.setIMAGE_PATH(dataobj.getString("IMAGE_PATH"));
                                    } else {
                                        pojo_all_visitor.setIMAGE_PATH("");
                                    }
                                    if (!dataobj.isNull("TYPE")) {
                                        pojo_all_visitor.setTYPE(dataobj.getString("TYPE"));
                                    } else {
                                        pojo_all_visitor.setTYPE("");
                                    }
                                    if (!dataobj.isNull("MESSAGE")) {
                                        pojo_all_visitor.setMESSAGE(dataobj.getString("MESSAGE"));
                                    } else {
                                        pojo_all_visitor.setMESSAGE("");
                                    }
                                    if (!dataobj.isNull("GOVID_TYPE")) {
                                        pojo_all_visitor.setGOVID_TYPE(dataobj.getString("GOVID_TYPE"));
                                    } else {
                                        pojo_all_visitor.setGOVID_TYPE("");
                                    }
                                    if (!dataobj.isNull("GOVID_IMG_1")) {
                                        pojo_all_visitor.setGOVID_IMG_1(dataobj.getString("GOVID_IMG_1"));
                                    } else {
                                        pojo_all_visitor.setGOVID_IMG_1("");
                                    }
                                    if (!dataobj.isNull("GOVID_IMG_2")) {
                                        pojo_all_visitor.setGOVID_IMG_2(dataobj.getString("GOVID_IMG_2"));
                                    } else {
                                        pojo_all_visitor.setGOVID_IMG_2("");
                                    }
                                    if (!dataobj.isNull("GOVID_NUMBER")) {
                                        pojo_all_visitor.setGOVID_NUMBER(dataobj.getString("GOVID_NUMBER"));
                                    } else {
                                        pojo_all_visitor.setGOVID_NUMBER("");
                                    }
                                    if (!dataobj.isNull("IS_REGULAR")) {
                                        pojo_all_visitor.setIS_REGULAR(dataobj.getString("IS_REGULAR"));
                                    } else {
                                        pojo_all_visitor.setIS_REGULAR("");
                                    }
                                    if (!dataobj.isNull("IS_CANCEL")) {
                                        pojo_all_visitor.setIS_CANCEL(dataobj.getString("IS_CANCEL"));
                                    } else {
                                        pojo_all_visitor.setIS_CANCEL("");
                                    }
                                    if (!dataobj.isNull("NEED_VERIFICATION")) {
                                        pojo_all_visitor.setNEED_VERIFICATION(dataobj.getString("NEED_VERIFICATION"));
                                    } else {
                                        pojo_all_visitor.setNEED_VERIFICATION("");
                                    }
                                    if (!dataobj.isNull("OPERATED_BY")) {
                                        pojo_all_visitor.setOPERATED_BY(dataobj.getString("OPERATED_BY"));
                                    } else {
                                        pojo_all_visitor.setOPERATED_BY("");
                                    }
                                    if (!dataobj.isNull("STATUS")) {
                                        pojo_all_visitor.setSTATUS(dataobj.getString("STATUS"));
                                    } else {
                                        pojo_all_visitor.setSTATUS("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_NAME")) {
                                        pojo_all_visitor.setRESIDENT_NAME(dataobj.getString("RESIDENT_NAME"));
                                    } else {
                                        pojo_all_visitor.setRESIDENT_NAME("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_FLOOR")) {
                                        pojo_all_visitor.setRESIDENT_FLOOR(dataobj.getString("RESIDENT_FLOOR"));
                                    } else {
                                        pojo_all_visitor.setRESIDENT_FLOOR("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_BUILDING")) {
                                        pojo_all_visitor.setRESIDENT_BUILDING(dataobj.getString("RESIDENT_BUILDING"));
                                    } else {
                                        pojo_all_visitor.setRESIDENT_BUILDING("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_HOUSE")) {
                                        pojo_all_visitor.setRESIDENT_HOUSE(dataobj.getString("RESIDENT_HOUSE"));
                                    } else {
                                        pojo_all_visitor.setRESIDENT_HOUSE("");
                                    }
                                    if (!dataobj.isNull("IN_TIME")) {
                                        pojo_all_visitor.setIN_TIME(dataobj.getString("IN_TIME"));
                                    } else {
                                        pojo_all_visitor.setIN_TIME("");
                                    }
                                    if (!dataobj.isNull("VERIFIED")) {
                                        pojo_all_visitor.setVERIFIED(dataobj.getString("VERIFIED"));
                                    } else {
                                        pojo_all_visitor.setVERIFIED("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_RESPONSE")) {
                                        pojo_all_visitor.setRESIDENT_RESPONSE(dataobj.getString("RESIDENT_RESPONSE"));
                                    } else {
                                        pojo_all_visitor.setRESIDENT_RESPONSE("");
                                    }
                                    if (!dataobj.isNull("OUT_TIME")) {
                                        pojo_all_visitor.setOUT_TIME(dataobj.getString("OUT_TIME"));
                                    } else {
                                        pojo_all_visitor.setOUT_TIME("");
                                    }
                                    // Rows are appended in reply order after those of earlier
                                    // pages. Only a page-1 reply with rows cleared the list above.
                                    array.add(pojo_all_visitor);
                                    Log.d("scroll_in", "init: " + scrolling_page);
                                }
                                // The choice uses scrolling_page, not the page argument. For
                                // example, hit() sets scrolling_page to 1, so page 1 builds a
                                // fresh adapter and scroll listener, while a scroll to page 2 only
                                // notifies the existing adapter of the appended rows.
                                if (scrolling_page == 1) {
                                    yes();
                                    setup_visitors_list();
                                } else {
                                    adapter_allvisitors.notifyDataSetChanged();
                                }
                            } else if (!page.equals("1")) {
                                // An empty later page ends the paging and keeps the rows shown.
                                isLastPage = true;
                            } else {
                                // An empty page 1 resets scrolling_page to 0 and shows the "no"
                                // view. array itself is left unchanged.
                                scrolling_page = 0;
                                isFirst = true;
                                no();
                            }
                        } else {
                            // A body with neither "error" nor "data" shows this toast and the "no"
                            // view on any page, not only page 1.
                            Toast.makeText(getApplicationContext(), "No Resident listed !!", Toast.LENGTH_LONG).show();
                            no();
                        }
                    } catch (Exception e) {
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
                    Log.d("Message", "code..." + response.code() + " message..." + response.message() + " body..." + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // isLoading must be cleared here too, or both scroll listeners would stop fetching
                // after one network failure.
                isLoading = false;
                dialog("Something went wrong at server!" + t.getMessage());
                if (page.equals("1")) no();

            }
        });
    }

    @SuppressLint("WrongConstant")
    public void change_visitor_status(String user_id, String visitor_id, String visitor_status) {
        // pb is the progress bar also used by the history tab's first page.
        pb.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_urlV2).build();
        // The status change goes through the Service interface declared in Added_visitor_gateman,
        // not the one in this class; that interface defines the endpoint and fields.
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
                        Log.i("Resp: ", "" + obj);
                        // Success is judged only by the presence of a "message" key. Its text is
                        // shown, and hit() then reloads the visitor list from page 1.
                        if (obj.has("message")) {
                            String message = obj.optString("message");
                            dialog("" + message);
                            pb.setVisibility(View.GONE);
                            hit();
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
                    Log.d("Message", "code..." + response.code() + " message..." + response.message() + " body..." + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pb.setVisibility(View.GONE);
                dialog("Something went wrong at server!" + t.getMessage());
            }
        });
    }


    /**
     * mGridLayoutManager is one field shared with setup_history. The scroll listener reads it when
     * a scroll happens, so it reflects whichever setup ran last. Each call replaces the scroll
     * listener of recyclerView.
     */
    void setup_visitors_list() {
        mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // A new adapter over the static array is made each time a first page with rows arrives, so
        // any state the old adapter held is dropped.
        adapter_allvisitors = new Adapter_allvisitors(this, array);
        recyclerView.setAdapter(adapter_allvisitors);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is asked for once the rows on screen reach the end of the list.
                // For example, with 10 rows loaded, the first visible at position 6 and 4 on
                // screen, 4 + 6 >= 10 triggers a fetch.
                int visibleItemCount = mGridLayoutManager.getChildCount();
                int totalItemCount = mGridLayoutManager.getItemCount();
                int firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPosition();
                if (!isLoading && !isLastPage) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                            firstVisibleItemPosition >= 0 && totalItemCount >= 4) {
                        if (!Utils.isNetworkConnected(getApplicationContext())) {
                            Toast.makeText(Gateman_visitor_list.this, "No Internet, Reconnect and Retry", Toast.LENGTH_SHORT).show();
                        } else {
                            // The counter advances before the request, and the filters, search
                            // text and date are read again at this moment, so a later page uses
                            // whatever the controls hold when the scroll happens.
                            scrolling_page++;
                            isFirst = false;
                            getAllVisitors("" + sharedPreferences.getString("ID", ""), "" + scrolling_page, "" + expected,
                                    "" + regular, "" + search_text.getText().toString(), "" + selected_date, "");
                            Log.d("Scroll", "onScrollStateChanged: " + scrolling_page);
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void notify_resident(String user_id, String resident_id, String message) {
        // pbd, notified and notify are assigned only in resident_dialog, so a resident card must
        // have been built first. The views changed here belong to the most recently built card.
        pbd.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_urlV2).build();
        Gateman_visitor_list.Service service = retrofit.create(Gateman_visitor_list.Service.class);
        Call<ResponseBody> call = service.notify_resident(user_id, resident_id, message);
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp: ", "" + obj);
                        // pbd is hidden only inside this branch and in the catch and error paths
                        // below.
                        if (obj.has("message")) {
                            pbd.setVisibility(View.GONE);
                            String message = obj.optString("message");
                            dialog("Notified User");
                            // The sheet says "Notified User" whenever a message key is present.
                            // The card swaps its notify button for the notified view only when the
                            // text is exactly "Notification done".
                            if (message.equals("Notification done")) {
                                notified.setVisibility(View.VISIBLE);
                                notify.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        pbd.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else if (response.code() == 401) {
                    // Unlike the other calls, HTTP errors and failures here show nothing to the
                    // user; only the card's progress bar is hidden, and the details go to the log.
                    pbd.setVisibility(View.GONE);
                } else {
                    pbd.setVisibility(View.GONE);
                    Log.d("Message", "code..." + response.code() + " message..." + response.message() + " body..." + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pbd.setVisibility(View.GONE);
            }
        });
    }

    public void notify(String user_id, String resident_id, String message) {

    }

    /**
     * verification "1" hands the visitor to Upload_doc through its static fields. Any other value,
     * including an empty string, changes the status straight away with visitor_status.
     */
    public void markin(String user_id, String visitor_id, String visitor_phone, String visitor_status, String verification) {
        if (verification.equals("1")) {
            // The static fields are set before startActivity so they are in place when Upload_doc
            // is created.
            Upload_doc.visitor_id = visitor_id;
            Upload_doc.visitor_phone = visitor_phone;
            startActivity(new Intent(this, Upload_doc.class));
        } else {
            change_visitor_status("" + user_id, "" + visitor_id, "" + visitor_status);
        }

    }

    void hit() {
        // With no fragment transaction on the back stack, the counter restarts at 0 here and the
        // increment below makes it 1. With entries present, the request is for the page after the
        // current one.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            scrolling_page = 0;
        }
        scrolling_page++;
        isFirst = false;
        getAllVisitors("" + sharedPreferences.getString("ID", ""), "" + scrolling_page, "" + expected,
                "" + regular, "" + search_text.getText().toString(), "" + selected_date, "");
        Log.d("scroll", "init: " + scrolling_page);
    }

    void dialog(String message) {
        // A new bottom sheet is built on every call, so messages that arrive close together stack
        // as separate sheets. Back or OK dismisses one sheet.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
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


    public void show_progress() {
        // The shimmer view is looked up and started on each call. yes and no are hidden so that
        // only the loading state shows.
        container = findViewById(R.id.shimmer_view);
        container.startShimmer();
        yes.setVisibility(View.GONE);
        no.setVisibility(View.GONE);
        ll_progress.setVisibility(View.VISIBLE);
    }

    /**
     * yes, no and ll_progress work as three exclusive states of the visitors tab: list, nothing to
     * show, and loading. Each of show_progress, yes and no shows one of them and hides the other
     * two.
     */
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


    public void resident_dialog(String phones, String names, String buildings, String houses, String floors
            , String user_id, String resident_id, String message, String image) {
        // A full-screen Dialog with a transparent window background, so only what the
        // dialog_residentcard layout draws is visible.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_residentcard);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView name = dialog.findViewById(R.id.name);
        // notified, pbd and notify go into activity fields so that notify_resident's callback can
        // reach them. Opening another card replaces all three.
        notified = dialog.findViewById(R.id.notified);
        pbd = dialog.findViewById(R.id.pb);
        TextView building = dialog.findViewById(R.id.building);
        TextView house = dialog.findViewById(R.id.house);
        TextView floor = dialog.findViewById(R.id.floor);
        ImageView call = dialog.findViewById(R.id.call);
        notify = dialog.findViewById(R.id.notify);
        ImageView back = dialog.findViewById(R.id.back);
        ImageView img = dialog.findViewById(R.id.img);
        name.setText("" + names);
        building.setText("" + buildings);
        house.setText("" + houses);
        floor.setText("" + floors);
        // The placeholder is shown while the image loads and also when the load fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.placeholder);
        requestOptions.error(R.drawable.placeholder);
        Glide.with(this)
                .setDefaultRequestOptions(requestOptions)
                .load(image)
                .apply(RequestOptions.circleCropTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(img);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phones));
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, nothing is sent and only a sheet is shown, yet the delayed reset below
                // is still posted.
                if (Utils.isNetworkConnected(getApplicationContext())) {
                    notify_resident("" + user_id, "" + resident_id, "" + message);
                } else {
                    dialog("Please Connect Internet");
                }
                // Re-enable the notify button after ten minutes
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable resets this card's own views, even if another resident card
                        // opened within the delay. It is posted on every tap, whether or not a
                        // request went out.
                        dialog.findViewById(R.id.notify).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.notified).setVisibility(View.GONE);
                    }
                }, 600000);
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // A fresh Gateman_Home is started and this screen finishes, so back leads to the home
        // screen rather than to whatever was below in the task.
        startActivity(new Intent(this, Gateman_Home.class));
        finish();
        super.onBackPressed();
    }


    /**
     * RETRY does nothing for the tag "" and reloads the failed history page for "history". Every
     * other tag calls hit() and reloads the visitor list. LENGTH_INDEFINITE keeps the snackbar up
     * until it is dismissed or its action is used.
     */
    void snack_for_failed(final String from) {
        // The snackbar is anchored to base_view, so it appears whichever tab is showing.
        Snackbar snackbar = Snackbar
                .make(base_view, "Slow or no internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (from.equals("new")) {
                            hit();
                        } else if (from.equals("my")) {
                            hit();
                        } else if (from.equals("")) {
                        } else if (from.equals("history")) {
                            history();
                        } else {
                            hit();
                        }
                    }
                });
        snackbar.show();
    }

    void hitnewvisitor() {

    }

    @SuppressLint("WrongConstant")
    public void getInOutHistory(String user_id, String page) {
        // The same flag as in getAllVisitors, so while a history page is loading, the visitor
        // list's scroll listener cannot fetch either, and the reverse.
        isLoading = true;
        Log.e("TAG_resulty", "getInOutHistory: "+user_id );
        Log.e("TAG_resulty", "getInOutHistory: "+page);

        // History's first page shows only pb, with no shimmer. Later pages show a snackbar on
        // recycler_history instead.
        if (page.equals("1")) {
            isFirst = true;
            pb.setVisibility(View.VISIBLE);
        } else {
            isFirst = false;
        }
        if (!page.equals("1")) {
            Snackbar.make(recycler_history, "Loading More.. Please Wait", Snackbar.LENGTH_LONG).show();
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_urlV2).build();
        Service service = retrofit.create(Service.class);
        // The search box is read when each request is built, including later pages fetched by
        // scrolling.
        Call<ResponseBody> call = service.getInOutHistory(user_id, page, search_hst.getText().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        Log.e("TAG_resulty", "onResponse: " + result);

                        JSONObject obj = new JSONObject(result);

                        Log.i("Resp new: ", "" + obj);
                        // An error reply only hides pb and shows a toast; the history rows and
                        // views already on screen stay as they are.
                        if (obj.has("error")) {
                            String error_message = obj.optString("error_message");
                            Toast.makeText(getApplicationContext(), "" + error_message, Toast.LENGTH_SHORT).show();
                            pb.setVisibility(View.GONE);
                        } else if (obj.has("data")) {
                            JSONArray dataarray = obj.getJSONArray("data");
                            if (dataarray.length() > 0) {
                                if (page.equals("1")) {
                                    arraylist.clear();
                                }
                                // Same rule as the visitor list: a text match with total_pages
                                // marks the last page. For example, page "2" with total_pages 2
                                // sets isLastPage.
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
                                    // inout_log is kept as the raw JSONArray. When it is absent or
                                    // null the setter is not called, and the row keeps whatever
                                    // Pojo_Inside starts with.
                                    if (!dataobj.isNull("inout_log")) {
                                        JSONArray inout_logarray = dataobj.getJSONArray("inout_log");
                                        pojo_Inside.setJary_inout_log(inout_logarray);
                                    }


                                    arraylist.add(pojo_Inside);
                                    Log.d("scroll_in", "init: " + scrolling_page);
                                }
                                // A reply with rows always brings the list back and hides
                                // no_history, undoing an earlier empty result.
                                recycler_history.setVisibility(View.VISIBLE);
                                no_history.setVisibility(View.GONE);
                                // Both branches set the same views. Only when scrolling_page is 1
                                // is a new adapter built over arraylist; otherwise the existing
                                // one is told about the appended rows.
                                if (scrolling_page == 1) {
                                    pb.setVisibility(View.GONE);
                                    ll_history.setVisibility(View.VISIBLE);
                                    ll_home.setVisibility(View.GONE);
                                    setup_history();
                                } else {
                                    pb.setVisibility(View.GONE);
                                    ll_history.setVisibility(View.VISIBLE);
                                    ll_home.setVisibility(View.GONE);
                                    adapter_historyGateman.notifyDataSetChanged();
                                }
                            } else if (!page.equals("1")) {
                                // An empty later page ends the paging and keeps the rows shown.
                                isLastPage = true;
                            } else {
                                // An empty page 1 resets scrolling_page to 0 and shows no_history.
                                // arraylist keeps any earlier rows.
                                pb.setVisibility(View.GONE);
                                yes.setVisibility(View.GONE);
                                recycler_history.setVisibility(View.GONE);
                                no_history.setVisibility(View.VISIBLE);
                                scrolling_page = 0;
                                isFirst = true;
                            }
                        } else {
                            pb.setVisibility(View.GONE);
                            recycler_history.setVisibility(View.GONE);
                            yes.setVisibility(View.GONE);
                            no_history.setVisibility(View.VISIBLE);
                            ll_progress.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pb.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 401) {
                    pb.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Aww Snap. Error Code: 401. Please Try again later", Toast.LENGTH_LONG).show();
                } else {
                    pb.setVisibility(View.GONE);
                    Log.d("Message", "code..." + response.code() + " message..." + response.message() + " body..." + response.body());
                    Toast.makeText(getApplicationContext(), "An unexpected error has occured. We're working to fix it! Sorry for inconvenience, Please Try Again later message..." + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                isLoading = false;
                pb.setVisibility(View.GONE);
                snack_for_failed("history");
            }
        });
    }

    /**
     * Like setup_visitors_list, this replaces the shared mGridLayoutManager and the scroll
     * listener on every call. The next page goes through history(), which reads scrolling_page
     * after the increment.
     */
    void setup_history() {
        mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recycler_history.setLayoutManager(mGridLayoutManager);
        adapter_historyGateman = new Adapter_historyGateman(this, arraylist);
        recycler_history.setAdapter(adapter_historyGateman);
        recycler_history.clearOnScrollListeners();
        recycler_history.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mGridLayoutManager.getChildCount();
                int totalItemCount = mGridLayoutManager.getItemCount();
                int firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPosition();
                if (!isLoading && !isLastPage) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                            firstVisibleItemPosition >= 0 && totalItemCount >= 4) {
                        if (!Utils.isNetworkConnected(getApplicationContext())) {
                            Toast.makeText(Gateman_visitor_list.this, "No Internet, Reconnect and Retry", Toast.LENGTH_SHORT).show();
                        } else {
                            // The counter is advanced before history() runs, because history()
                            // sends scrolling_page as it stands.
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

    void history() {
        // Sends the shared counter as is; callers set it to 1 or advance it first. The search text
        // is added inside getInOutHistory.
        getInOutHistory("" + sharedPreferences.getString("ID", ""), "" + scrolling_page);
    }


    /**
     * Each method is a form-encoded POST to a path relative to Utils.base_urlV2, sending the
     * Authkey header and the listed fields. Replies come back as raw bodies that the callers
     * parse.
     */
    public interface Service {
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("getAllVisitors")
        Call<ResponseBody> getAllVisitors(@Field("user_id") String user_id, @Field("page") String page,
                                          @Field("expected") String expected, @Field("regular") String regular,
                                          @Field("search_key") String search_key, @Field("date") String date,
                                          @Field("visitor_status") String visitor_status);

        /**
         * Takes only user_id and has no page field.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("getNewVisitors")
        Call<ResponseBody> getNewVisitors(@Field("user_id") String user_id);

        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("notify_resident")
        Call<ResponseBody> notify_resident(@Field("user_id") String user_id, @Field("resident_id") String resident_id,
                                           @Field("message") String message);

        /**
         * The search text goes in a field named search, whereas getAllVisitors sends its text as
         * search_key.
         */
        @FormUrlEncoded
        @Headers("Authkey:YOUR_AUTH_KEY")
        @POST("getInOutHistory")
        Call<ResponseBody> getInOutHistory(@Field("user_id") String user_id, @Field("page") String page, @Field("search") String search);



    }
}
