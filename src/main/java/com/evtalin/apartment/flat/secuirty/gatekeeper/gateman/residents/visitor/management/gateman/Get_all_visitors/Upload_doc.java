/*
 * Records a visitor's government ID and then marks the visitor IN, using two chained requests on
 * base_urlV2. upload_doc posts the ID type and number. Only a reply with success "true" triggers
 * change_visitor_status, which reuses Added_visitor_gateman's Service to set the status to IN.
 * After that second reply, whatever it says, the screen goes back to Gateman_visitor_list and
 * finishes.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Get_all_visitors;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.Utils;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Added_visitors.Added_visitor_gateman;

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
 * Checks the ID document of a visitor who needs verification, then marks the visitor IN.
 * Gateman_visitor_list.markin sets visitor_id and visitor_phone before starting it.
 */
public class Upload_doc extends AppCompatActivity {
    /**
     * These static inputs are read when the screen opens and when submit is tapped, so they must
     * be set before this activity starts; this screen never clears them.
     */
    public static String visitor_id = "";
    public static String visitor_phone = "";
    EditText govid_type, govid_number;
    String user_id;
    Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_doc);
        TextView phone = findViewById(R.id.phone);
        // The phone is read once, so a later change to visitor_phone does not update the label.
        phone.setText("Visitor's phone: " + visitor_phone);
        govid_type = findViewById(R.id.govid_type);
        govid_number = findViewById(R.id.govid_number);
        user_id = PreferenceManager.getDefaultSharedPreferences(this).getString("ID", "");
        retrofit = new Retrofit.Builder().baseUrl(Utils.base_urlV2).build();
        findViewById(R.id.btn_submit).setOnClickListener(v -> upload_doc());
    }

    void upload_doc() {
        Service service = retrofit.create(Service.class);
        // govid_type and govid_number go as typed, with no checks in the app.
        service.upload_doc(user_id, visitor_id, govid_type.getText().toString(), govid_number.getText().toString())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject obj = new JSONObject(response.body().string());
                            if (obj.optString("success").equals("true")) {
                                // The status change runs only after the document is accepted, so
                                // this screen never marks a visitor IN without a stored ID.
                                change_visitor_status();
                            } else {
                                // message and error_message are joined directly; optString makes a
                                // missing one "", so whichever one the backend sent is shown.
                                Toast.makeText(Upload_doc.this, "" + obj.optString("message") + obj.optString("error_message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A reply that cannot be parsed only prints the trace and leaves the
                            // form open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(Upload_doc.this, "Slow or no internet connection!", Toast.LENGTH_LONG).show();
                    }
                });
    }

    void change_visitor_status() {
        // The call passes the gateman ID, the visitor ID and the literal status "IN".
        Added_visitor_gateman.Service service = retrofit.create(Added_visitor_gateman.Service.class);
        service.change_visitor_status(user_id, visitor_id, "IN").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Toast.makeText(Upload_doc.this, "" + new JSONObject(response.body().string()).optString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Navigation follows any reply, even an error status; CLEAR_TOP closes the
                // activities above an existing Gateman_visitor_list in the task instead of
                // stacking a new one on top.
                startActivity(new Intent(Upload_doc.this, Gateman_visitor_list.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the visitor is not marked IN and the screen stays open;
                // submitting again re-sends the document as well.
                Toast.makeText(Upload_doc.this, "Slow or no internet connection!", Toast.LENGTH_LONG).show();
            }
        });
    }

    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("upload_doc")
        Call<ResponseBody> upload_doc(@Field("user_id") String user_id, @Field("visitor_id") String visitor_id,
                                      @Field("govid_type") String govid_type, @Field("govid_number") String govid_number);
    }
}
