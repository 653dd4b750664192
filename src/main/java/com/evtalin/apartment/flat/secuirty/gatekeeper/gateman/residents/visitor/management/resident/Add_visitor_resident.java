/*
 * Form for a resident to register a visitor ahead of time: name, mobile, message, a visit date
 * from a picker and an ID-check flag. The date picker fills selected_date. add_visitor reads it
 * together with the fields when submit is tapped and posts them to add_visitor on base_url with
 * the resident's stored ID. On a success reply the app returns to Resident_home and clears the
 * screens above it.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.Utils;

import java.util.Calendar;

import okhttp3.ResponseBody;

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
 * The resident adds an expected visitor, already accepted, with the day of the visit and whether
 * the gate must check an ID.
 */
public class Add_visitor_resident extends AppCompatActivity {
    EditText name, mobile, message;
    TextView date;
    CheckBox cb_verification;
    /**
     * Stays "" until a date is picked and is then sent as is; the app makes no date check before
     * posting.
     */
    String selected_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visitor_resident);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        message = findViewById(R.id.message);
        date = findViewById(R.id.date);
        cb_verification = findViewById(R.id.cb_verification);
        date.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
                // DatePickerDialog months are zero-based, hence the +1, and no part is
                // zero-padded; for example, monthOfYear 2 and dayOfMonth 5 produce the suffix
                // "-3-5" after the year.
                selected_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                date.setText(selected_date);
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // The minimum is the current time less one second, so past days cannot be picked while
            // today stays available.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();
        });
        findViewById(R.id.btn_submit).setOnClickListener(v -> add_visitor());
    }

    void add_visitor() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        // The resident's own ID is read from preferences as user_id when submit is tapped; unlike
        // the gateman's form, no resident is chosen here.
        Call<ResponseBody> call = service.add_visitor(PreferenceManager.getDefaultSharedPreferences(this).getString("ID", ""),
                name.getText().toString(), mobile.getText().toString(), message.getText().toString(),
                selected_date, cb_verification.isChecked() ? "1" : "0");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject obj = new JSONObject(response.body().string());
                    Toast.makeText(Add_visitor_resident.this, "" + obj.optString("message"), Toast.LENGTH_LONG).show();
                    if (obj.optString("success").equals("true")) {
                        // CLEAR_TOP returns to an existing Resident_home in the task and closes
                        // the screens above it; finish also closes this screen when no such home
                        // is below.
                        startActivity(new Intent(Add_visitor_resident.this, Resident_home.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors, including a null body from a non-2xx reply, show the exception
                    // text and keep the form open.
                    Toast.makeText(Add_visitor_resident.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Add_visitor_resident.this, "Slow or no internet connection!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * This call posts relative to base_url, not the v2 URL used by the gateman's add_visitor.
     */
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("add_visitor")
        Call<ResponseBody> add_visitor(@Field("user_id") String user_id, @Field("name") String name,
                                       @Field("mobile") String mobile, @Field("message") String message,
                                       @Field("expecting_time") String expecting_time,
                                       @Field("need_verification") String need_verification);
    }
}
