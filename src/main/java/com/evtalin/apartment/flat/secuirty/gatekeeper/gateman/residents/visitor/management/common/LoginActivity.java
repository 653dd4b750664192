/*
 * Runs login by phone number and one-time password. The login tap checks the number and sendotp
 * posts it to the server; a reply with a "true" success flag opens an OTP dialog whose submit
 * calls verify_otp. verify_otp branches on the returned user type: it copies profile fields into
 * the default SharedPreferences, marks the session as logged in, and passes the stored "token"
 * preference to Utils.updatedtoken. Gatemen go straight to their home screen, while residents are
 * routed by get_user_info according to their subscription status. Each network call builds its own
 * Retrofit client and parses the raw body as JSON, and failures appear in a bottom sheet from
 * no_connection.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.SplashActivity;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.Utils;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Gateman_Home;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Resident_home;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Subscription_plans.Subscription_plan;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.societyadmin.RegisterSocietyActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * The fields below carry state between the click handlers and the asynchronous Retrofit callbacks:
 * the number last tapped, the push token and the current OTP dialog.
 */
public class LoginActivity extends AppCompatActivity {
    EditText et_mobile;
    TextView tv_login, register, registersociety;
    /**
     * Overwritten on every login tap before validation runs; the OTP dialog's resend and submit
     * read it at click time, so both use the number from the most recent tap.
     */
    String mobile = "";
    /**
     * Push token loaded from preferences in onCreate, or "" when none is stored; it is passed
     * unchanged to Utils.updatedtoken once a login succeeds.
     */
    String token = "";
    /**
     * Holds the OTP dialog most recently built by otpVerificationDialog; each call replaces the
     * reference.
     */
    Dialog dialog;
    // picks the six-digit OTP out of the server message
    Pattern p = Pattern.compile("(|^)\\d{6}");
    /**
     * Must match the whole input: an optional leading plus, then 8 to 15 digits only. So
     * "+919876543210" (12 digits) passes, while "98765 43210" (contains a space) and "1234567" (7
     * digits) fail.
     */
    String validNumber = "^[+]?[0-9]{8,15}$";
    ProgressBar pb;
    /**
     * App-wide default preferences, where verify_otp stores the profile fields plus the "login"
     * and "logintype" flags.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Preferences are obtained before clicks() attaches listeners whose flows end in
        // verify_otp writing to them.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        init();
        clicks();
        // Read after the listeners are attached, but no click can be delivered before onCreate
        // returns, so the token is in place before any login request starts.
        token = sharedPreferences.getString("token", "");
    }


    private void init() {
        et_mobile = findViewById(R.id.et_mobile);
        tv_login = findViewById(R.id.tv_login);
        register = findViewById(R.id.register);
        registersociety = findViewById(R.id.registersociety);
        pb = findViewById(R.id.pb);

    }

    private void clicks() {
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mobile = et_mobile.getText().toString();
                // String.matches tests the entire string, so leading or trailing spaces make an
                // otherwise valid number fail and show the snackbar instead.
                if (!mobile.matches(validNumber)) {
                    Snackbar snackbar = Snackbar.make(v, "Enter Valid  Phone Number", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    // Only a number that passed the pattern reaches the server.
                    sendotp("" + mobile);
                }

            }
        });
        registersociety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterSocietyActivity.class));
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, Register.class));
            }
        });


    }

    public void register(View v) {
    }


    /**
     * Posts the number to the sendotp endpoint. A reply with success "true" opens the OTP dialog;
     * every other outcome shows a message and leaves the user on the login screen. The dialog's
     * resend link calls this method again.
     */
    public void sendotp(String user_mobile) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Verifying Phone No.");
        // Non-cancelable so the user cannot start a second request while one is in flight; every
        // branch of both callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        pb.setVisibility(View.VISIBLE);
        // No converter factory is added, so Service methods return raw ResponseBody, which each
        // callback turns into a string and parses with JSONObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();

        Service service = retrofit.create(Service.class);

        Call<ResponseBody> call = service.sendotp(user_mobile);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, which is why they update views and dialogs directly.
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    pb.setVisibility(View.GONE);
                    try {
                        // string() consumes the body and can be read only once; a body or JSON
                        // failure here or below lands in the catch, which hides the spinner and
                        // only logs.
                        String result = response.body().string();
                        Log.i("result", "response received");
                        JSONObject obj = new JSONObject(result);
                        // optString returns "" for a missing key and the text form of a JSON
                        // boolean, so both true and "true" pass the check below, while a missing
                        // flag takes the error branch.
                        String success = obj.optString("success");
                        String message = obj.optString("message");
                        if (success.equals("true")) {
                            progressDialog.dismiss();
                            // The match only decides whether a log line is written; the user still
                            // types the code into the dialog by hand.
                            Matcher m = p.matcher(message);
                            if (m.find()) {
                                Log.d("otp", "OTP received");
                            }
                            otpVerificationDialog();
                        } else {
                            progressDialog.dismiss();
                            // A server-side rejection shows the reply's message in the same layout
                            // no_connection uses, but here the button keeps its layout label.
                            final BottomSheetDialog dialog = new BottomSheetDialog(LoginActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(true);
                            dialog.setContentView(R.layout.dialog_noconnection);
                            TextView ok = dialog.findViewById(R.id.ok);
                            TextView text = dialog.findViewById(R.id.text);
                            text.setText("" + message);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                        }

                    } catch (Exception e) {
                        Log.i("result_exception", "" + e.getMessage());
                        pb.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 404) {
                    pb.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    no_connection("Something  went wrong at server! Please try again later.", "login");
                } else {
                    pb.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    no_connection("An unexpected error has occured. We're working to fix it! Sorry for inconvenience, Please Try Again later", "login");
                    Log.d("Message", "code..." + response.code() + " message..." + response.message() + " body..." + String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("result_t", "" + t.getMessage());
                progressDialog.dismiss();
                no_connection("Something wrong with network connection! \n Please try again later", "login");
                pb.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Form-encoded POST endpoints resolved against Utils.base_url; both send the fixed Authkey
     * header and return the unparsed body.
     */
    public interface Service {
        @Headers({"Authkey: YOUR_AUTH_KEY"})
        @FormUrlEncoded
        @POST("sendotp")
        Call<ResponseBody> sendotp(@Field("user_mobile") String user_mobile);

        @Headers({"Authkey: YOUR_AUTH_KEY"})
        @FormUrlEncoded
        @POST("verify_otp")
        Call<ResponseBody> verify_otp(@Field("user_mobile") String user_mobile, @Field("otp") String otp);
    }

    /**
     * Checks the typed code for the number. On success the reply's type decides which profile keys
     * are stored and which screen follows, so the field names inside data must match the keys read
     * here.
     */
    public void verify_otp(String user_mobile, String otp) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Auto fetching OTP ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.verify_otp(user_mobile, otp);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        String success = obj.optString("success");
                        String message = obj.optString("message");

                        Log.i("Resp obj: ", "success: " + success);
                        // Any success value other than "true" only toasts the server's message and
                        // leaves the OTP dialog open for another attempt.
                        if (success.equals("true")) {
                            String type = obj.optString("type");
                            obj.optString("user_subscription");
                            Log.d("type", "onResponse: " + obj.optString("type"));
                            // The toast comes before the type check, so even an unrecognised type
                            // shows the server's message.
                            Toast.makeText(LoginActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                            if (type.equals("GATEMAN")) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // getJSONObject throws when data is missing or is not an object;
                                // the catch then toasts the exception text, and nothing staged on
                                // the editor is committed.
                                JSONObject data = obj.getJSONObject("data");
                                Log.i("data", "gateman data received");
                                // isNull is true for both a missing key and JSON null, and each
                                // key is then written as "". Values from an earlier login on this
                                // device therefore never carry over into the new session.
                                if (!data.isNull("ID")) {
                                    editor.putString("ID", data.getString("ID"));
                                } else {
                                    editor.putString("ID", "");
                                }
                                if (!data.isNull("NAME")) {
                                    editor.putString("NAME", data.getString("NAME"));
                                } else {
                                    editor.putString("NAME", "");
                                }
                                if (!data.isNull("PHONE")) {
                                    editor.putString("PHONE", data.getString("PHONE"));
                                } else {
                                    editor.putString("PHONE", "");
                                }
                                if (!data.isNull("EMAIL")) {
                                    editor.putString("EMAIL", data.getString("EMAIL"));
                                } else {
                                    editor.putString("EMAIL", "");
                                }
                                // PASSWORD is never copied from the reply: a present value removes
                                // the key, and a null or missing one stores "".
                                if (!data.isNull("PASSWORD")) {
                                    editor.remove("PASSWORD");
                                } else {
                                    editor.putString("PASSWORD", "");
                                }
                                if (!data.isNull("IMAGE_PATH")) {
                                    editor.putString("IMAGE_PATH", data.getString("IMAGE_PATH"));
                                } else {
                                    editor.putString("IMAGE_PATH", "");
                                }
                                if (!data.isNull("ALTERNATE_CONTACT")) {
                                    editor.putString("ALTERNATE_CONTACT", data.getString("ALTERNATE_CONTACT"));
                                } else {
                                    editor.putString("ALTERNATE_CONTACT", "");
                                }
                                if (!data.isNull("ADDRESS")) {
                                    editor.putString("ADDRESS", data.getString("ADDRESS"));
                                } else {
                                    editor.putString("ADDRESS", "");
                                }
                                if (!data.isNull("SOCIETY_ID")) {
                                    editor.putString("SOCIETY_ID", data.getString("SOCIETY_ID"));
                                } else {
                                    editor.putString("SOCIETY_ID", "");
                                }

                                // These flags record the session: "G" for the gateman branch here,
                                // "R" for the resident branch below.
                                editor.putString("login", "true");
                                editor.putString("logintype", "G");
                                // commit writes synchronously before ID is read back from
                                // preferences for the token update and before the home screen
                                // starts.
                                editor.commit();
                                progressDialog.dismiss();
                                // Registers the push token under role "gate" with the ID just
                                // stored; if no token was saved, "" is sent.
                                Utils.updatedtoken(LoginActivity.this,"gate" ,""+sharedPreferences.getString("ID", ""), ""+token);
                                Log.d("updatefirebase", "userid:;;;;;"+sharedPreferences.getString("ID", ""));
                                // This activity is not finished, so it stays on the back stack
                                // beneath the gateman home screen.
                                startActivity(new Intent(LoginActivity.this, Gateman_Home.class));
                            }
                            else if (type.equals("RESIDENT")) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                JSONObject data = obj.getJSONObject("data");
                                Log.i("data", "" + data);
                                if (!data.isNull("ID")) {
                                    editor.putString("ID", data.getString("ID"));
                                    // Starts the subscription lookup that picks the resident's
                                    // next screen. It runs asynchronously and needs only the ID,
                                    // so it does not wait for the commit below. With a null ID no
                                    // lookup runs and the resident stays on this screen.
                                    get_user_info("" + data.getString("ID"));
                                } else {
                                    editor.putString("ID", "");
                                }
                                if (!data.isNull("NAME")) {
                                    editor.putString("NAME", data.getString("NAME"));
                                } else {
                                    editor.putString("NAME", "");
                                }
                                if (!data.isNull("PHONE")) {
                                    editor.putString("PHONE", data.getString("PHONE"));
                                } else {
                                    editor.putString("PHONE", "");
                                }
                                if (!data.isNull("EMAIL")) {
                                    editor.putString("EMAIL", data.getString("EMAIL"));
                                } else {
                                    editor.putString("EMAIL", "");
                                }

                                if (!data.isNull("SOCIETY_ID")) {
                                    editor.putString("SOCIETY_ID", data.getString("SOCIETY_ID"));
                                } else {
                                    editor.putString("SOCIETY_ID", "");
                                }
                                if (!data.isNull("HOUSE_NUMBER")) {
                                    editor.putString("HOUSE_NUMBER", data.getString("HOUSE_NUMBER"));
                                } else {
                                    editor.putString("HOUSE_NUMBER", "");
                                }
                                if (!data.isNull("BUILDING")) {
                                    editor.putString("BUILDING", data.getString("BUILDING"));
                                } else {
                                    editor.putString("BUILDING", "");
                                }
                                if (!data.isNull("FLOOR")) {
                                    editor.putString("FLOOR", data.getString("FLOOR"));
                                } else {
                                    editor.putString("FLOOR", "");
                                }
                                if (!data.isNull("IMAGE_PATH")) {
                                    editor.putString("IMAGE_PATH", data.getString("IMAGE_PATH"));
                                } else {
                                    editor.putString("IMAGE_PATH", "");
                                }
                                editor.putString("login", "true");
                                editor.putString("logintype", "R");
                                editor.commit();
                                progressDialog.dismiss();
                                // Same token registration as the gateman branch, under role
                                // "resident"; navigation is left to get_user_info.
                                Utils.updatedtoken(LoginActivity.this,"resident" ,""+sharedPreferences.getString("ID", ""), ""+token);
                                Log.d("updatefirebase", "userid:;;;;;"+sharedPreferences.getString("ID", ""));
                            } else {
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();

                        }

                    } catch (Exception e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(LoginActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 401) {
                    progressDialog.dismiss();
                    no_connection("Something  went wrong at server! Please try again later.", "register");
                } else {
                    progressDialog.dismiss();
                    no_connection("An unexpected error has occured. We're working to fix it! Sorry for inconvenience, Please Try Again later", "register");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                no_connection("Something wrong with network! please try again", "register");
            }
        });
    }

    /**
     * Fetches the resident's account record through SplashActivity.Service and opens the screen
     * that matches its user_subscription value. It gives no progress indicator of its own.
     */
    @SuppressLint("WrongConstant")
    public void get_user_info(String user_id) {
        Log.d("user_id", "user_id: " + user_id);

        Log.d("mark_regular", "visitor_mark_regular: ");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        SplashActivity.Service service = retrofit.create(SplashActivity.Service.class);
        Call<ResponseBody> call = service.get_user_info(user_id);
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("WrongViewCast")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    try {
                        String result = response.body().string();
                        JSONObject obj = new JSONObject(result);
                        Log.i("Resp: ", "" + obj);
                        // An "error" key takes priority over user_subscription, and its
                        // error_message is toasted.
                        if (obj.has("error")) {
                            String error_message = obj.optString("error_message");
                            Toast.makeText(LoginActivity.this, "" + error_message, Toast.LENGTH_SHORT).show();
                        } else if (obj.has("user_subscription")) {
                            // paid, free and trial open Resident_home; no_subscription and
                            // expired_subscription open Subscription_plan. Any other value, or a
                            // reply with neither key, starts nothing and leaves the user here.
                            String user_subscription = obj.optString("user_subscription");
                            if (user_subscription.equals("paid")) {
                                startActivity(new Intent(getApplicationContext(), Resident_home.class));
                            } else if (user_subscription.equals("free")) {
                                startActivity(new Intent(getApplicationContext(), Resident_home.class));
                            } else if (user_subscription.equals("no_subscription")) {
                                startActivity(new Intent(getApplicationContext(), Subscription_plan.class));
                            } else if (user_subscription.equals("trial")) {
                                startActivity(new Intent(getApplicationContext(), Resident_home.class));
                            } else if (user_subscription.equals("expired_subscription")) {
                                startActivity(new Intent(getApplicationContext(), Subscription_plan.class));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (response.code() != 401) {

                    Log.d("Message", "code..." + response.code() + " message..." + response.message() + " body..." + String.valueOf(response.body()));

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Shows the message in a dismissible bottom sheet whose button is relabelled "Try Again". The
     * button only closes the sheet, so a retry means tapping login or submit again.
     */
    void no_connection(String message, String API) {
        final BottomSheetDialog dialog = new BottomSheetDialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_noconnection);
        TextView ok = dialog.findViewById(R.id.ok);
        TextView text = dialog.findViewById(R.id.text);
        text.setText("" + message);
        ok.setText("Try Again");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    void otpVerificationDialog() {
        // A fresh dialog is built on every call, including each time a resend succeeds, and stored
        // in the field.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.otp_verification_layout);
        // Outside touches are ignored, so the entry is closed through img_cancel or the back key.
        dialog.setCanceledOnTouchOutside(false);
        EditText editText = dialog.findViewById(R.id.et_otp);
        ImageView img_cancel = dialog.findViewById(R.id.img_cancel);
        TextView tv_resend = dialog.findViewById(R.id.tv_resend);
        Button bt_submit = dialog.findViewById(R.id.btn_submit);
        dialog.show();

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Resend reuses the number stored at the login tap and goes through sendotp, whose success
        // opens another OTP dialog.
        tv_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendotp(mobile);
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rejects empty input and any code whose trimmed length is not six, e.g. "12345";
                // "123456" passes and is sent with the stored mobile.
                if (editText.getText().toString().equals("") || editText.getText().toString().trim().length() != 6) {
                    Toast.makeText(LoginActivity.this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                    return;
                }

                verify_otp(mobile, editText.getText().toString());

            }
        });
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Activity")
                .setMessage("Are you sure you want to close App?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent a = new Intent(Intent.ACTION_MAIN);
                        a.addCategory(Intent.CATEGORY_HOME);
                        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(a);
                        // On API 16 and newer, finishAffinity closes every activity below this one
                        // in the task as well; finish alone covers older versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        }
                        finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }
}
