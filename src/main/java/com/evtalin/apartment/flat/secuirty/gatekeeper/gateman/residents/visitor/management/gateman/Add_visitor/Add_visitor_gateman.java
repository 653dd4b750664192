/*
 * Lets a gateman pick one resident of the society and log a visitor for them. onCreate loads the
 * residents from getResidents on base_urlV2 into the static pojo_residentLists, which
 * Adapter_Residents shows. The choice reaches this screen only through the static fields and the
 * adapter's change notification, which the observer turns into the chosen line. add_visitor
 * refuses to post until resident_id is set. It then sends the gateman's ID, the chosen resident
 * and the typed visitor details, and closes the screen when the backend reports success.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Add_visitor;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.Utils;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Resident_List.Pojo_ResidentList;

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
 * The gateman adds a visitor at the gate for a resident chosen from the society's residents. The
 * visitor then waits for that resident's answer.
 */
public class Add_visitor_gateman extends AppCompatActivity {
    /**
     * Adapter_Residents lists these residents, and a tap on one sets resident_id, name and society.
     */
    public static ArrayList<Pojo_ResidentList> pojo_residentLists = new ArrayList<>();
    /**
     * These are static, so they outlive the activity. onCreate resets only resident_id; name and
     * society keep their old values until a new tap, which is harmless because the chosen line
     * checks resident_id first.
     */
    public static String resident_id = "", name = "", society = "";
    EditText et_name, mobile, message;
    TextView chosen;
    Adapter_Residents adapter_residents;
    String user_id;
    Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visitor_gateman);
        // Reset before the list loads so that add_visitor's guard and the chosen line start from
        // nothing chosen rather than a resident picked on an earlier visit.
        resident_id = "";
        et_name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        message = findViewById(R.id.message);
        chosen = findViewById(R.id.chosen);
        // The logged-in gateman's ID, sent as user_id on both calls.
        user_id = PreferenceManager.getDefaultSharedPreferences(this).getString("ID", "");
        // One Retrofit instance on the v2 base URL serves both requests of this screen.
        retrofit = new Retrofit.Builder().baseUrl(Utils.base_urlV2).build();
        adapter_residents = new Adapter_Residents(this);
        // The adapter redraws itself when a resident is tapped; the chosen line follows it.
        adapter_residents.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // onChanged also fires when getResidents calls notifyDataSetChanged, so the prompt
                // appears as soon as the list loads, before any tap.
                chosen.setText(resident_id.equals("") ? "Choose the resident to visit" : "Visiting " + name + " (" + society + ")");
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter_residents);
        findViewById(R.id.btn_submit).setOnClickListener(v -> add_visitor());
        getResidents();
    }

    void getResidents() {
        retrofit.create(Service.class).getResidents(user_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Clearing first keeps rows from an earlier load out of the list, even when this
                // reply cannot be parsed.
                pojo_residentLists.clear();
                try {
                    JSONObject obj = new JSONObject(response.body().string());
                    // getJSONArray throws when data is missing or not an array, for example in an
                    // error reply; the catch then shows the exception message and the list stays
                    // empty.
                    JSONArray dataarray = obj.getJSONArray("data");
                    for (int i = 0; i < dataarray.length(); i++) {
                        JSONObject dataobj = dataarray.getJSONObject(i);
                        Pojo_ResidentList pojo_residentList = new Pojo_ResidentList();
                        // optString turns missing keys into "", so no row field is left null.
                        pojo_residentList.setID(dataobj.optString("ID"));
                        pojo_residentList.setNAME(dataobj.optString("NAME"));
                        pojo_residentList.setPHONE(dataobj.optString("PHONE"));
                        pojo_residentList.setBUILDING(dataobj.optString("BUILDING"));
                        pojo_residentList.setHOUSE_NUMBER(dataobj.optString("HOUSE_NUMBER"));
                        pojo_residentList.setFLOOR(dataobj.optString("FLOOR"));
                        pojo_residentLists.add(pojo_residentList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Add_visitor_gateman.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Sits after the try so the list and the chosen line refresh after a parse error
                // as well.
                adapter_residents.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the list is neither cleared nor redrawn, so it shows
                // whatever it held before.
                Toast.makeText(Add_visitor_gateman.this, "Slow or no internet connection!", Toast.LENGTH_LONG).show();
            }
        });
    }

    void add_visitor() {
        // The guard checks only resident_id; name, mobile and message are sent even when empty.
        if (resident_id.equals("")) {
            Toast.makeText(this, "Choose the resident to visit", Toast.LENGTH_SHORT).show();
            return;
        }
        retrofit.create(Service.class).add_visitor(user_id, resident_id, et_name.getText().toString(),
                mobile.getText().toString(), message.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject obj = new JSONObject(response.body().string());
                    Toast.makeText(Add_visitor_gateman.this, "" + obj.optString("message"), Toast.LENGTH_LONG).show();
                    // Only a success of "true" closes the screen; otherwise the form and the
                    // chosen resident stay for another try.
                    if (obj.optString("success").equals("true")) {
                        finish();
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed only prints the trace; no toast appears and
                    // the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Add_visitor_gateman.this, "Slow or no internet connection!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Both calls resolve against the v2 base URL; this add_visitor differs from the resident's
     * call of the same name by its base URL and its fields.
     */
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("getResidents")
        Call<ResponseBody> getResidents(@Field("user_id") String user_id);

        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("add_visitor")
        Call<ResponseBody> add_visitor(@Field("user_id") String user_id, @Field("resident_id") String resident_id,
                                       @Field("name") String name, @Field("mobile") String mobile,
                                       @Field("message") String message);
    }
}
