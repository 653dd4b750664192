/*
 * Collects a society's name, address, contact name, phone and email, and on the submit button
 * posts them as a form to the register_society endpoint under Utils.base_url. The call runs
 * asynchronously through Retrofit, and its callbacks fill the single result TextView with one of
 * three things: the reply's message field, an exception's text, or a network-failure notice.
 * Nothing is kept between submissions beyond the views themselves.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.societyadmin;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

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
 * A new society's form. The answer, with the society's new ID for residents to register with, is
 * shown on the screen.
 */
public class RegisterSocietyActivity extends AppCompatActivity {
    EditText name, address, contact_name, phone, email;
    TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_society);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        contact_name = findViewById(R.id.contact_name);
        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        result = findViewById(R.id.result);
        findViewById(R.id.btn_submit).setOnClickListener(v -> register_society());
    }

    /**
     * Builds a new Retrofit client on each press from the current Utils.base_url, so a changed
     * base URL takes effect on the next submit. No converter is added because the call returns the
     * raw ResponseBody, which Retrofit handles on its own. The field texts are read once, at the
     * moment of the press.
     */
    void register_society() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.register_society(name.getText().toString(), address.getText().toString(),
                contact_name.getText().toString(), phone.getText().toString(), email.getText().toString());
        // Retrofit on Android delivers both callbacks on the main thread, so they may touch the
        // result view directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Reads the body as text and shows its "message" key, or an empty string when
                    // the key is absent. A null body, an unreadable body or non-JSON text throws
                    // and falls to the catch below.
                    result.setText(new JSONObject(response.body().string()).optString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Prefixing with "" turns a null exception message into the text "null".
                    result.setText("" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached only when no HTTP reply arrives at all, such as a refused connection or
                // a timeout; server error statuses go to onResponse instead.
                result.setText("Something wrong with network! please try again");
            }
        });
    }

    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("register_society")
        Call<ResponseBody> register_society(@Field("name") String name, @Field("address") String address,
                                            @Field("contact_name") String contact_name, @Field("phone") String phone,
                                            @Field("email") String email);
    }
}
