/*
 * Shows a gateman a paged list of the visitors added by residents. The list is fetched by form
 * POST from getNewVisitors and filtered by the expected and regular check boxes. Each reply is
 * parsed from JSON into Pojo_added_visitor_list rows held in the static array that the recycler's
 * adapter is built on; page 1 clears and rebuilds the list, later pages append to it, and a scroll
 * listener asks for the next page near the bottom. Status changes and removals post to their own
 * endpoints and, on a reply with a "message" key, reload the list through hit(). A resident card
 * dialog can open the dialer or send a notification, and its buttons reset after ten minutes
 * through the shared handler; results and errors appear in a bottom-sheet message dialog.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Added_visitors;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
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
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Gateman_Home;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Get_all_visitors.Gateman_visitor_list;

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

public class Added_visitor_gateman extends AppCompatActivity {
    ShimmerFrameLayout container;
    /**
     * Progress bar inside the latest resident card dialog, assigned by resident_dialog and shown
     * while notify_resident waits for its reply.
     */
    ProgressBar pbd;
    RecyclerView recyclerView;
    /**
     * Static, so the rows outlive this activity and are shared by every instance of it. A page 1
     * reply with rows clears it before filling, and each later page appends to it.
     */
    public static ArrayList<Pojo_added_visitor_list> array = new ArrayList<>();
    GridLayoutManager mGridLayoutManager;
    SharedPreferences sharedPreferences;
    Adapter_addedvisited adapter_addedvisited;
    /**
     * yes holds the list, no holds the empty state and ll_progress holds the shimmer; yes(), no()
     * and show_progress() each leave exactly one of the three visible. notified is taken from the
     * latest resident card dialog.
     */
    LinearLayout ll_progress, yes, no, notified;
    /**
     * notify is the latest resident card's notify button, rebound by each resident_dialog call,
     * while back is this screen's own back button.
     */
    ImageView back, notify;
    ProgressBar pb;
    CheckBox cb_expected, cb_regular;
    /**
     * Page counter sent as the page field. init() and hit() reset it to 0 and then advance it to 1
     * when the fragment back stack is empty, and the scroll listener advances it by one for each
     * further page.
     */
    int scrolling_page = 0;
    /**
     * Filter flags set to 1 or 0 by the check boxes and sent as text, e.g. "1" and "0"; they stay
     * 0 until a box is touched.
     */
    int regular, expected;
    /**
     * Set when the current page equals total_pages or when a later page comes back empty; while it
     * is set the scroll listener stops loading.
     */
    boolean isLastPage = false;
    boolean isFirst = false;
    /**
     * Set when a request starts and cleared when its reply or failure arrives. While it is set the
     * scroll listener requests no further pages.
     */
    boolean isLoading = false;
    /**
     * Runs the delayed resets of the resident cards' notify buttons; they are dropped when the
     * screen is destroyed.
     */
    Handler handler = new Handler();

    /**
     * Preferences are loaded before init(), which reads "ID" from them for the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_added_visitor_gateman);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Passing null clears every callback and message queued on this handler, not just one of
        // them.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recycler);
        cb_expected = findViewById(R.id.cb_expected);
        ll_progress = findViewById(R.id.ll_progress);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        cb_regular = findViewById(R.id.cb_regular);
        pb = findViewById(R.id.pb);
        // An adapter over the shared array is made here, but it is only attached to the recycler
        // by setup_visitors_list once page 1 returns rows.
        adapter_addedvisited = new Adapter_addedvisited(this, array);

        // With no fragments on the back stack the counter restarts, so the first request is page
        // 1. This first load sends empty expected and regular fields, while loads from hit() and
        // the scroll listener send "0" or "1".
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            scrolling_page = 0;
        }
        scrolling_page++;
        isFirst = false;
        // The "ID" preference is concatenated with "", so a missing ID is sent as an empty
        // user_id; the page goes out as text, e.g. "1".
        getNewVisitors(sharedPreferences.getString("ID", "") + "", scrolling_page + "", "", "");
        Log.d("scroll", "init: " + scrolling_page);
        clicks();

    }

    void clicks() {

        back.setOnClickListener(view -> {
            // Starts Gateman_Home as a new activity; this screen is not finished here.
            startActivity(new Intent(Added_visitor_gateman.this, Gateman_Home.class));
        });

        // Toggling either box updates its flag and restarts the list through hit(), so the two
        // filters combine; with both boxes checked the request sends expected "1" and regular "1".
        cb_regular.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                regular = 1;
                Log.d("check", "init: " + regular);
                hit();
            } else {
                regular = 0;
                hit();
            }
        });

        cb_expected.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                expected = 1;
                Log.d("check", "expected: " + expected);
                hit();
            } else {
                expected = 0;
                hit();
            }
        });

    }

    @SuppressLint("WrongConstant")
    public void getNewVisitors(String user_id, String page, String expected, String regular) {
        isLoading = true;
        Log.d("regular", "init: " + regular);
        Log.d("expected", "init: " + expected);

        // Page 1 swaps in the shimmer, while any later page shows a "Loading More" snackbar over
        // the list and leaves the rows visible.
        if (page.equals("1")) {
            show_progress();
            isFirst = true;
        } else {
            isFirst = false;
        }

        if (!page.equals("1")) {
            Snackbar.make(recyclerView, "Loading More.. Please Wait", Snackbar.LENGTH_LONG).show();
        }

        // A new Retrofit instance with no converter is built for each call, so the reply arrives
        // as a raw ResponseBody and is parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_urlV2).build();
        Added_visitor_gateman.Service service = retrofit.create(Added_visitor_gateman.Service.class);

        final Call<ResponseBody> call = service.getNewVisitors(user_id, page, expected, regular);

        // Retrofit on Android runs these callbacks on the main thread, so they change views
        // directly.
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body at once; a body that is not a JSON object
                        // throws into the catch below.
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp: ", "" + obj);

                        // An "error" key wins over "data". Its error_message is toasted, and on
                        // page 1 the shimmer gives way to the "no" view.
                        if (obj.has("error")) {
                            String error_message = obj.optString("error_message");
                            Toast.makeText(getApplicationContext(), error_message + "", Toast.LENGTH_SHORT).show();
                            if (page.equals("1")) no();

                        } else if (obj.has("data")) {
                            // getJSONArray throws if "data" is not an array, which also ends in
                            // the catch below.
                            JSONArray dataarray = obj.getJSONArray("data");

                            if (dataarray.length() > 0) {
                                // Only a page 1 reply with rows clears array. An empty page 1
                                // leaves array as it was and shows the no view instead.
                                if (page.equals("1")) {
                                    array.clear();
                                }
                                // The values are compared as strings. With page "3" and
                                // total_pages "3" paging stops. A missing total_pages gives ""
                                // from optString and never matches, so paging then ends only on an
                                // empty page.
                                if (page.equals(obj.optString("total_pages"))) {
                                    isLastPage = true;
                                } else {
                                    isLastPage = false;
                                }

                                // Each row is mapped field by field. A JSON null or an absent key
                                // becomes "", so every setter receives a non-null string, and
                                // getString turns numeric values into their text form.
                                for (int i = 0; i < dataarray.length(); i++) {
                                    JSONObject dataobj = dataarray.getJSONObject(i);

                                    Pojo_added_visitor_list pojo_added_visitor = new Pojo_added_visitor_list();
                                    if (!dataobj.isNull("ID")) {
                                        pojo_added_visitor.setID(dataobj.getString("ID"));
                                    } else {
                                        pojo_added_visitor.setID("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_ID")) {
                                        pojo_added_visitor.setRESIDENT_ID(dataobj.getString("RESIDENT_ID"));
                                    } else {
                                        pojo_added_visitor.setRESIDENT_ID("");
                                    }
                                    if (!dataobj.isNull("SOCIETY_ID")) {
                                        pojo_added_visitor.setSOCIETY_ID(dataobj.getString("SOCIETY_ID"));
                                    } else {
                                        pojo_added_visitor.setSOCIETY_ID("");
                                    }
                                    if (!dataobj.isNull("NAME")) {
                                        pojo_added_visitor.setNAME(dataobj.getString("NAME"));
                                    } else {
                                        pojo_added_visitor.setNAME("");
                                    }
                                    if (!dataobj.isNull("EXPECTING_TIME")) {
                                        pojo_added_visitor.setEXPECTING_TIME(dataobj.getString("EXPECTING_TIME"));
                                    } else {
                                        pojo_added_visitor.setEXPECTING_TIME("");
                                    }
                                    if (!dataobj.isNull("MOBILE")) {
                                        pojo_added_visitor.setMOBILE(dataobj.getString("MOBILE"));
                                    } else {
                                        pojo_added_visitor.setMOBILE("");
                                    }
                                    if (!dataobj.isNull("IMAGE_PATH")) {
                                        pojo_added_visitor.setIMAGE_PATH(dataobj.getString("IMAGE_PATH"));
                                    } else {
                                        pojo_added_visitor.setIMAGE_PATH("");
                                    }
                                    if (!dataobj.isNull("TYPE")) {
                                        pojo_added_visitor.setTYPE(dataobj.getString("TYPE"));
                                    } else {
                                        pojo_added_visitor.setTYPE("");
                                    }
                                    if (!dataobj.isNull("MESSAGE")) {
                                        pojo_added_visitor.setMESSAGE(dataobj.getString("MESSAGE"));
                                    } else {
                                        pojo_added_visitor.setMESSAGE("");
                                    }
                                    if (!dataobj.isNull("GOVID_TYPE")) {
                                        pojo_added_visitor.setGOVID_TYPE(dataobj.getString("GOVID_TYPE"));
                                    } else {
                                        pojo_added_visitor.setGOVID_TYPE("");
                                    }
                                    if (!dataobj.isNull("GOVID_IMG_1")) {
                                        pojo_added_visitor.setGOVID_IMG_1(dataobj.getString("GOVID_IMG_1"));
                                    } else {
                                        pojo_added_visitor.setGOVID_IMG_1("");
                                    }
                                    if (!dataobj.isNull("GOVID_IMG_2")) {
                                        pojo_added_visitor.setGOVID_IMG_2(dataobj.getString("GOVID_IMG_2"));
                                    } else {
                                        pojo_added_visitor.setGOVID_IMG_2("");
                                    }
                                    if (!dataobj.isNull("GOVID_NUMBER")) {
                                        pojo_added_visitor.setGOVID_NUMBER(dataobj.getString("GOVID_NUMBER"));
                                    } else {
                                        pojo_added_visitor.setGOVID_NUMBER("");
                                    }
                                    if (!dataobj.isNull("IS_REGULAR")) {
                                        pojo_added_visitor.setIS_REGULAR(dataobj.getString("IS_REGULAR"));
                                    } else {
                                        pojo_added_visitor.setIS_REGULAR("");
                                    }
                                    if (!dataobj.isNull("IS_CANCEL")) {
                                        pojo_added_visitor.setIS_CANCEL(dataobj.getString("IS_CANCEL"));
                                    } else {
                                        pojo_added_visitor.setIS_CANCEL("");
                                    }
                                    if (!dataobj.isNull("NEED_VERIFICATION")) {
                                        pojo_added_visitor.setNEED_VERIFICATION(dataobj.getString("NEED_VERIFICATION"));
                                    } else {
                                        pojo_added_visitor.setNEED_VERIFICATION("");
                                    }
                                    if (!dataobj.isNull("OPERATED_BY")) {
                                        pojo_added_visitor.setOPERATED_BY(dataobj.getString("OPERATED_BY"));
                                    } else {
                                        pojo_added_visitor.setOPERATED_BY("");
                                    }
                                    if (!dataobj.isNull("STATUS")) {
                                        pojo_added_visitor.setSTATUS(dataobj.getString("STATUS"));
                                    } else {
                                        pojo_added_visitor.setSTATUS("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_RESPONSE")) {
                                        pojo_added_visitor.setRESIDENT_RESPONSE(dataobj.getString("RESIDENT_RESPONSE"));
                                    } else {
                                        pojo_added_visitor.setRESIDENT_RESPONSE("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_NAME")) {
                                        pojo_added_visitor.setRESIDENT_NAME(dataobj.getString("RESIDENT_NAME"));
                                    } else {
                                        pojo_added_visitor.setRESIDENT_NAME("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_FLOOR")) {
                                        pojo_added_visitor.setRESIDENT_FLOOR(dataobj.getString("RESIDENT_FLOOR"));
                                    } else {
                                        pojo_added_visitor.setRESIDENT_FLOOR("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_BUILDING")) {
                                        pojo_added_visitor.setRESIDENT_BUILDING(dataobj.getString("RESIDENT_BUILDING"));
                                    } else {
                                        pojo_added_visitor.setRESIDENT_BUILDING("");
                                    }
                                    if (!dataobj.isNull("RESIDENT_HOUSE")) {
                                        pojo_added_visitor.setRESIDENT_HOUSE(dataobj.getString("RESIDENT_HOUSE"));
                                    } else {
                                        pojo_added_visitor.setRESIDENT_HOUSE("");
                                    }

                                    // Rows are appended in reply order, so each later page extends
                                    // the list below the rows already there.
                                    array.add(pojo_added_visitor);
                                    Log.d("scroll_in", "init: " + scrolling_page);

                                }

                                // Tests the counter rather than page. At 1 the list view is shown
                                // and the recycler is rebuilt with a fresh adapter; otherwise the
                                // current adapter is told the data changed.
                                if (scrolling_page == 1) {
                                    yes();
                                    setup_visitors_list();
                                } else {
                                    adapter_addedvisited.notifyDataSetChanged();
                                }

                            } else if (!page.equals("1")) {
                                // An empty later page ends the paging and keeps the rows shown.
                                isLastPage = true;
                            } else {
                                // An empty first page shows the "no" view.
                                scrolling_page = 0;
                                isFirst = true;
                                no();
                            }

                        } else {
                            // A successful reply with neither an error key nor a data key shows
                            // the no view on any page, not only page 1.
                            Toast.makeText(getApplicationContext(), "No Resident listed !!", Toast.LENGTH_LONG).show();
                            no();
                        }

                    } catch (Exception e) {
                        // Parse failures, such as a non-JSON body or a non-array data value, show
                        // the exception message.
                        dialog(e.getMessage() + "");
                        if (page.equals("1")) no();
                        e.printStackTrace();
                    }
                } else if (response.code() == 401) {
                    // HTTP 401 gets a fixed message, and other non-2xx codes show the code and
                    // reason. In both cases page 1 falls back to the no view, while later pages
                    // keep their rows.
                    dialog("Aww Snap. Error Code: 401. Please Try again later");
                    if (page.equals("1")) no();
                } else {
                    dialog("code..." + response.code() + " message..." + response.message());
                    if (page.equals("1")) no();
                    Log.d("Message", "code..." + response.code() + " message..." + response.message() + " body..." + response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Clears isLoading so the scroll listener can request pages again, and on page 1
                // shows the no view.
                isLoading = false;
                dialog("Something went wrong at server!");
                if (page.equals("1")) no();
            }

        });
    }

    /**
     * markin and remove forward their arguments with "" appended, so a null argument is sent as
     * the text "null".
     */
    public void markin(String user_id, String visitor_id, String visitor_status) {
        change_visitor_status(user_id + "", visitor_id + "", visitor_status + "");
    }

    public void remove(String user_id, String visitor_id) {
        removeVisitor(user_id + "", visitor_id + "");
    }

    /**
     * Posts a new status for one visitor. The list is reloaded only when the reply has a "message"
     * key. Other replies, HTTP errors and failures hide the progress bar and say what went wrong.
     */
    @SuppressLint("WrongConstant")
    public void change_visitor_status(String user_id, String visitor_id, String visitor_status) {
        // pb is the screen's progress bar. Each reply branch below hides it before showing its
        // dialog.
        pb.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_urlV2).build();
        Added_visitor_gateman.Service service = retrofit.create(Added_visitor_gateman.Service.class);
        final Call<ResponseBody> call = service.change_visitor_status(user_id, visitor_id, visitor_status);

        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp: ", "" + obj);
                        if (obj.has("message")) {
                            String message = obj.optString("message");
                            dialog(message + "");
                            pb.setVisibility(View.GONE);
                            // hit() advances the counter, and it returns to page 1 only when the
                            // fragment back stack is empty.
                            hit();
                        } else {
                            pb.setVisibility(View.GONE);
                            // Without "message" the error_message text is shown, or an empty
                            // message when that key is absent too, since optString then gives "".
                            dialog(obj.optString("error_message") + "");
                        }
                    } catch (Exception e) {
                        pb.setVisibility(View.GONE);
                        dialog(e.getMessage() + "");
                        e.printStackTrace();
                    }
                } else if (response.code() != 401) {
                    pb.setVisibility(View.GONE);
                    dialog("code..." + response.code() + " message..." + response.message());
                    Log.d("Message", "code..." + response.code() + " message..." + response.message() + " body..." + response.body());
                } else {
                    pb.setVisibility(View.GONE);
                    dialog("Aww Snap. Error Code: 401. Please Try again later");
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
     * Same reply handling as change_visitor_status: the list is reloaded only on a reply with
     * "message", and anything else hides the progress bar and says what went wrong.
     */
    @SuppressLint("WrongConstant")
    public void removeVisitor(String user_id, String visitor_id) {
        pb.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Utils.base_urlV2).build();
        Added_visitor_gateman.Service service = retrofit.create(Added_visitor_gateman.Service.class);
        // Sends only user_id and visitor_id; the message shown afterwards comes from the server
        // reply.
        final Call<ResponseBody> call = service.removeVisitor(user_id, visitor_id);

        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp: ", "" + obj);
                        if (obj.has("message")) {
                            pb.setVisibility(View.GONE);
                            String message = obj.optString("message");
                            dialog(message + "");
                            hit();
                        } else {
                            pb.setVisibility(View.GONE);
                            // Same fallback as in change_visitor_status: error_message, or an
                            // empty message when it is absent.
                            dialog(obj.optString("error_message") + "");
                        }
                    } catch (Exception e) {
                        pb.setVisibility(View.GONE);
                        dialog(e.getMessage() + "");
                        e.printStackTrace();
                    }
                } else if (response.code() != 401) {
                    pb.setVisibility(View.GONE);
                    dialog("code..." + response.code() + " message..." + response.message());
                    Log.d("Message", "code..." + response.code() + " message..." + response.message() + " body..." + response.body());
                } else {
                    pb.setVisibility(View.GONE);
                    dialog("Aww Snap. Error Code: 401. Please Try again later");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pb.setVisibility(View.GONE);
                dialog("Something went wrong at server!");
            }

        });
    }

    @SuppressLint("WrongConstant")
    public void notify_resident(String user_id, String resident_id, String message) {

        // pbd belongs to the latest resident card dialog and is set in resident_dialog, so this
        // method relies on that dialog having been built first.
        pbd.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_urlV2)
                .build();

        // The call goes through Gateman_visitor_list.Service, which declares notify_resident; this
        // class's own Service declares no such method.
        Gateman_visitor_list.Service service = retrofit.create(Gateman_visitor_list.Service.class);

        final Call<ResponseBody> call = service.notify_resident(user_id, resident_id, message);

        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp: ", "" + obj);

                        // Any reply with "message" shows "Notified User". Only the exact text
                        // "Notification done" hides the notify button and shows the notified mark,
                        // and this happens on the card that was opened last.
                        if (obj.has("message")) {
                            pbd.setVisibility(View.GONE);
                            String message = obj.optString("message");
                            dialog("Notified User");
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

    /**
     * Bottom-sheet message dialog used for every result and error on this screen. Tapping ok
     * dismisses it, and setCancelable(true) also lets back or an outside tap close it.
     */
    void dialog(String message) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_message);

        TextView ok = dialog.findViewById(R.id.ok);
        TextView text = dialog.findViewById(R.id.text);

        text.setText(message + "");

        ok.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Replaces the layout manager, the adapter and the scroll listener each time page 1 loads.
     */
    void setup_visitors_list() {

        // A span count of 1 makes the grid behave as a single vertical column.
        mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(mGridLayoutManager);

        adapter_addedvisited = new Adapter_addedvisited(this, array);
        recyclerView.setAdapter(adapter_addedvisited);

        // Old listeners are removed first, so repeated page 1 loads do not stack listeners that
        // would each request the next page.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Worked case: with 5 children visible from position 7 and 12 items in all, 5 + 7
                // = 12 reaches the end, so the next page loads. Lists of fewer than 4 items never
                // page.
                int visibleItemCount = mGridLayoutManager.getChildCount();
                int totalItemCount = mGridLayoutManager.getItemCount();
                // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing
                // is laid out, and the check below rejects that case.
                int firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPosition();
                if (!isLoading && !isLastPage) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= 4) {
                        if (!Utils.isNetworkConnected(getApplicationContext())) {
                            Toast.makeText(Added_visitor_gateman.this, "No Internet, Reconnect and Retry", Toast.LENGTH_SHORT).show();

                        } else {
                            // The counter is advanced before the request, and the request clears
                            // isLoading when its answer arrives.
                            scrolling_page++;
                            isFirst = false;
                            getNewVisitors(sharedPreferences.getString("ID", "") + "", scrolling_page + "", expected + "", regular + "");
                            Log.d("Scroll", "onScrollStateChanged: " + scrolling_page);
                        }

                    }

                }
            }
        });

    }

    /**
     * Restarts the list using the current filters. Unlike init(), it sends the flags as "0" or "1"
     * instead of empty fields. With fragments on the back stack the counter is not reset, so the
     * request asks for the next page number rather than page 1.
     */
    void hit() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            scrolling_page = 0;
        }
        scrolling_page++;
        isFirst = false;
        getNewVisitors(sharedPreferences.getString("ID", "") + "", scrolling_page + "", expected + "", regular + "");
        Log.d("scroll", "init: " + scrolling_page);
    }

    /**
     * The shimmer view is looked up again on each call and started here. The loading area stays
     * visible until yes() or no() hides it.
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
     * Form-encoded POST endpoints relative to Utils.base_urlV2. Each one sends the same fixed
     * Authkey header and returns the raw body for manual parsing.
     */
    public interface Service {

        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("getNewVisitors")
        Call<ResponseBody> getNewVisitors(@Field("user_id") String user_id,
                                          @Field("page") String page,
                                          @Field("expected") String expected,
                                          @Field("regular") String regular);

        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("change_visitor_status")
        Call<ResponseBody> change_visitor_status(@Field("user_id") String user_id,
                                                 @Field("visitor_id") String visitor_id,
                                                 @Field("visitor_status") String status);

        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("removeVisitor")
        Call<ResponseBody> removeVisitor(@Field("user_id") String user_id,
                                         @Field("visitor_id") String visitor_id);

    }

    /**
     * Forwards to notify_resident without the network check that the card's notify button makes,
     * turning null arguments into "null".
     */
    public void notify(String user_id, String resident_id, String message) {
        notify_resident("" + user_id, "" + resident_id, "" + message);
    }

    /**
     * Each call builds a new card and rebinds the notified, pbd and notify fields to its views, so
     * replies to notify_resident update this newest card. The text arguments are shown as given,
     * with null shown as "null".
     */
    public void resident_dialog(String phones, String names, String buildings, String houses, String floors, String user_id, String resident_id, String message, String image) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_residentcard);

        TextView name = dialog.findViewById(R.id.name);
        notified = dialog.findViewById(R.id.notified);
        pbd = dialog.findViewById(R.id.pb);
        TextView building = dialog.findViewById(R.id.building);
        TextView house = dialog.findViewById(R.id.house);
        TextView floor = dialog.findViewById(R.id.floor);
        ImageView call = dialog.findViewById(R.id.call);
        notify = dialog.findViewById(R.id.notify);
        ImageView back = dialog.findViewById(R.id.back);
        ImageView img = dialog.findViewById(R.id.img);

        name.setText(names + "");
        building.setText(buildings + "");
        house.setText(houses + "");
        floor.setText(floors + "");

        // The placeholder is shown while the image loads and again if the load fails.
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
                })
                .into(img);

        call.setOnClickListener(v -> {
            // ACTION_DIAL only opens the dialer with the number filled in. No call is placed, so
            // no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phones + ""));
            startActivity(intent);
        });

        back.setOnClickListener(v -> {
            dialog.dismiss();
        });

        notify.setOnClickListener(v -> {
            // Without a connection only a message is shown, yet the ten-minute reset below is
            // still scheduled.
            if (Utils.isNetworkConnected(getApplicationContext())) {
                notify_resident("" + user_id, "" + resident_id, "" + message);
            } else {
                dialog("Please Connect Internet");
            }
            // After 600000 ms (10 minutes) this card's notify button comes back and its "notified"
            // mark is hidden. This lets the resident be notified again. It runs even if the dialog
            // was dismissed, but not after the screen is destroyed.
            handler.postDelayed(() -> {
                dialog.findViewById(R.id.notify).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.notified).setVisibility(View.GONE);
            },600000);

        });


        dialog.show();
    }
}
