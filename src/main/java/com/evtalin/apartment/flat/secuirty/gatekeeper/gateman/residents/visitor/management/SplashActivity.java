/*
 * Chooses the first screen at launch from the stored preferences, and for a logged-in resident
 * asks the backend before choosing. onCreate reads the flags. open starts the chosen activity and
 * finishes this one. get_user_info posts the stored ID through the nested Service and picks the
 * screen in its callback, so the splash stays up until the reply or a failure arrives. Every
 * branch, including network and parse failure, ends in a call to open.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.common.LoginActivity;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Gateman_Home;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Resident_home;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Subscription_plans.Subscription_plan;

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
 * The launcher. It routes by the login that LoginActivity stored: none goes to LoginActivity, a
 * gateman to Gateman_Home, and a resident through get_user_info by subscription.
 */
public class SplashActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Only the exact string "true" counts as logged in; a missing key defaults to "" and goes
        // to login.
        if (!sharedPreferences.getString("login", "").equals("true")) {
            open(LoginActivity.class);
        } else if (sharedPreferences.getString("logintype", "").equals("G")) {
            open(Gateman_Home.class);
        } else {
            // No screen is opened here; resident routing waits on the network, and the callback
            // opens the screen.
            get_user_info(sharedPreferences.getString("ID", ""));
        }
    }

    /**
     * Finishing after startActivity takes the splash off the back stack, so Back from the next
     * screen does not return here.
     */
    void open(Class<?> screen) {
        startActivity(new Intent(getApplicationContext(), screen));
        finish();
    }

    public void get_user_info(String user_id) {
        // A new Retrofit instance is built per call with no converter, so the reply is read as a
        // raw ResponseBody and parsed by hand with org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.get_user_info(user_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For a non-2xx reply body() is null, so this line throws and the catch sends
                    // the user to login; a body that is not JSON does the same.
                    JSONObject obj = new JSONObject(response.body().string());
                    // optString gives "" when the key is absent, so a reply without
                    // user_subscription and without error falls through to Subscription_plan.
                    String user_subscription = obj.optString("user_subscription");
                    // An error key wins over any subscription value; its error_message is shown
                    // and the user must log in again.
                    if (obj.has("error")) {
                        Toast.makeText(SplashActivity.this, "" + obj.optString("error_message"), Toast.LENGTH_SHORT).show();
                        open(LoginActivity.class);
                    } else if (user_subscription.equals("paid") || user_subscription.equals("free")
                            || user_subscription.equals("trial")) {
                        open(Resident_home.class);
                    } else {
                        open(Subscription_plan.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    open(LoginActivity.class);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is not retried, and the stored login is left in place, so the
                // next launch tries again.
                Toast.makeText(SplashActivity.this, "Slow or no internet connection!", Toast.LENGTH_LONG).show();
                open(LoginActivity.class);
            }
        });
    }

    /**
     * Posts user_id as a form field to get_user_info, relative to Utils.base_url, with the Authkey
     * header fixed by the annotation.
     */
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("get_user_info")
        Call<ResponseBody> get_user_info(@Field("user_id") String user_id);
    }
}
