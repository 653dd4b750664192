/*
 * Holds shared settings and helpers: the two backend base URLs that screens build their Retrofit
 * clients from, a connectivity check, and a push-token upload. updatedtoken builds its own client
 * on base_url and only logs the outcome, so callers get no result and no error back.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class Utils {
    // Settings: the backend's resident/common calls and its gateman calls. They point at the stub
    // backend on this machine; tests and the start command set them to the stub's address.
    public static String base_url = "http://localhost:8080/api/";
    /**
     * Retrofit rejects a base URL whose path does not end in "/", so both values keep the trailing
     * slash; relative paths such as "getResidents" then resolve under v2/.
     */
    public static String base_urlV2 = "http://localhost:8080/api/v2/";

    /**
     * Returns false when there is no active network and otherwise that network's connected state;
     * getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts type, id and token asynchronously; only the HTTP code or the failure message is
     * logged, so a failed update is not retried or reported.
     */
    public static void updatedtoken(Context context, String type, String id, String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(base_url)
                .build();
        Service service = retrofit.create(Service.class);
        Call<ResponseBody> call = service.update_token(type, id, token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("updatedtoken", "code: " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("updatedtoken", "" + t.getMessage());
            }
        });
    }

    /**
     * The id argument travels as the user_id form field, next to type and token.
     */
    public interface Service {
        @Headers("Authkey:YOUR_AUTH_KEY")
        @FormUrlEncoded
        @POST("update_token")
        Call<ResponseBody> update_token(@Field("type") String type, @Field("user_id") String user_id,
                                        @Field("token") String token);
    }
}
