/*
 * Fetches the resident's notifications once in onCreate from getNotifications on base_url and
 * shows each as two text lines, message then date, in a plain ListView. Rows keep the reply's
 * order. The no view serves as the empty state and also carries the error or network message.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.Utils;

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
 * The notifications that gatemen sent this resident, newest first.
 */
public class Notification_resident extends AppCompatActivity {
    TextView no;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_resident);
        no = findViewById(R.id.no);
        list = findViewById(R.id.list);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.base_url)
                .build();
        Service service = retrofit.create(Service.class);
        // The resident ID is read from preferences as user_id; the request is sent only once, so
        // the list does not refresh while the screen is open.
        Call<ResponseBody> call = service.getNotifications(PreferenceManager.getDefaultSharedPreferences(this).getString("ID", ""));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ArrayList<String> rows = new ArrayList<>();
                try {
                    JSONObject obj = new JSONObject(response.body().string());
                    // optJSONArray returns null for a missing or non-array data, and the loop
                    // condition checks for that, so an error reply yields no rows instead of an
                    // exception.
                    JSONArray dataarray = obj.optJSONArray("data");
                    for (int i = 0; dataarray != null && i < dataarray.length(); i++) {
                        JSONObject dataobj = dataarray.getJSONObject(i);
                        // Each row is MESSAGE, a newline and DATE_ADDED; a missing key shows as
                        // empty text.
                        rows.add(dataobj.optString("MESSAGE") + "\n" + dataobj.optString("DATE_ADDED"));
                    }
                    // The error check comes after the rows, so any rows an error reply carried are
                    // kept while its message replaces the text of the no view.
                    if (obj.has("error")) {
                        no.setText(obj.optString("error_message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter is set after the try, so a parse failure part way through still
                // shows the rows gathered before it.
                list.setAdapter(new ArrayAdapter<>(Notification_resident.this, android.R.layout.simple_list_item_1, rows));
                // The no view shows whenever no row was built, with the error message if one was
                // set and its layout text otherwise.
                no.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the list never gets an adapter, and the no view carries the
                // failure text.
                no.setText("Slow or no internet connection!");
                no.setVisibility(View.VISIBLE);
            }
        });
    }

    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("getNotifications")
        Call<ResponseBody> getNotifications(@Field("user_id") String user_id);
    }
}
