/*
 * Builds the in/out log of one visitor with no network call, from data already loaded in memory.
 * onCreate picks the source list by logintype. It copies LOG_TYPE and LOG_TIME from every log
 * entry whose owner ID matches the static id into array_hist, and hands that list to
 * Adapter_history_user. The no view shows when nothing matched.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Get_all_visitors.Gateman_visitor_list;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Marked_IN.Pojo_Inside;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The entry log of one visitor. The adapters set the static id before starting this screen, and
 * the log is taken from the history list it was opened from: Resident_home's for a resident,
 * Gateman_visitor_list's for a gateman.
 */
public class History extends AppCompatActivity {
    public static String id = "";
    /**
     * Static and cleared on each onCreate, so it holds only the log of the visitor opened last.
     */
    public static ArrayList<Pojo_hist_user> array_hist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        boolean gateman = PreferenceManager.getDefaultSharedPreferences(this).getString("logintype", "").equals("G");
        array_hist.clear();
        // Every entry is checked, so if several entries share the id, their logs are appended one
        // after another in list order.
        for (Pojo_Inside entry : gateman ? Gateman_visitor_list.arraylist : Resident_home.array) {
            JSONArray log = entry.getJary_inout_log();
            // The id must match exactly as a string, and entries without a log are skipped.
            if (entry.getID().equals(id) && log != null) {
                for (int i = 0; i < log.length(); i++) {
                    JSONObject obj = log.optJSONObject(i);
                    Pojo_hist_user pojo_hist_user = new Pojo_hist_user();
                    pojo_hist_user.setLOG_TYPE(obj.optString("LOG_TYPE"));
                    pojo_hist_user.setLOG_TIME(obj.optString("LOG_TIME"));
                    array_hist.add(pojo_hist_user);
                }
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new Adapter_history_user(this, array_hist));
        // Visibility is set once here, and array_hist is not refreshed while the screen is open.
        findViewById(R.id.no).setVisibility(array_hist.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
