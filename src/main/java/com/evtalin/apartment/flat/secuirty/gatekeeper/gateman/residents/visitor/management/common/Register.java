/*
 * Collects a new resident's details in seven text fields and posts them as one form to register on
 * base_url. onCreate binds the fields and the submit button. register reads the fields when the
 * button is tapped, so whatever is typed then is sent, with no checks in the app. Any parsed reply
 * shows its message, but the screen closes only when success is "true"; otherwise the filled form
 * stays for another try.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.common;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.Utils;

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
 * A new resident's form. On success the screen closes back to login, where the number can log in.
 */
public class Register extends AppCompatActivity {
    EditText name, phone, email, society_id, building, floor, house_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        society_id = findViewById(R.id.society_id);
        building = findViewById(R.id.building);
        floor = findViewById(R.id.floor);
        house_number = findViewById(R.id.house_number);
        // Each tap enqueues its own request.
        findViewById(R.id.btn_submit).setOnClickListener(v -> register());
    }

    void register() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.register(name.getText().toString(), phone.getText().toString(),
                email.getText().toString(), society_id.getText().toString(), building.getText().toString(),
                floor.getText().toString(), house_number.getText().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject obj = new JSONObject(response.body().string());
                    // optString yields "" for a missing message, so the toast may be empty.
                    Toast.makeText(Register.this, "" + obj.optString("message"), Toast.LENGTH_LONG).show();
                    // success is read with optString, so a JSON boolean true also matches "true",
                    // while a value such as "1" does not.
                    if (obj.optString("success").equals("true")) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null body from a non-2xx reply, or text that is not JSON, lands here, and
                    // the exception text is shown instead.
                    Toast.makeText(Register.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Register.this, "Something wrong with network! please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The field names are the backend's form keys; floor, building and house number go as text,
     * just as typed.
     */
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("register")
        Call<ResponseBody> register(@Field("name") String name, @Field("phone") String phone,
                                    @Field("email") String email, @Field("society_id") String society_id,
                                    @Field("building") String building, @Field("floor") String floor,
                                    @Field("house_number") String house_number);
    }
}
