/*
 * Screen that lists the shared in/out log, whose two static lists are read in onCreate. It first
 * picks between a results panel and an empty-state panel, then attaches an InoutAdapter that reads
 * the same lists. The lists must be filled before onCreate runs, since the panel choice is made
 * only there.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.inout;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;

import java.util.ArrayList;

public class InoutHistoryActivity extends AppCompatActivity {

    /**
     * Index-aligned with LOG_TYPE, so entry i of each describes the same log record; the adapter
     * relies on this pairing.
     */
    public static ArrayList<String> LOG_TIME = new ArrayList<>();
    public static ArrayList<String> LOG_TYPE = new ArrayList<>();

    LinearLayout ll_no_result;

    LinearLayout ll_yes_result;

    RecyclerView recyclerView_common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inout_history);

        Log.i("inout log: ", LOG_TIME + "");

        ll_yes_result = findViewById(R.id.ll_yes_result);
        ll_no_result = findViewById(R.id.ll_no_result);
        if (LOG_TIME.size() > 0) {
            ll_yes_result.setVisibility(View.VISIBLE);
            ll_no_result.setVisibility(View.GONE);
        } else {
            ll_yes_result.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);
        }

        recyclerView_common = findViewById(R.id.recyclerView_common);
        setup_Adapter();

    }

    private void setup_Adapter() {

        recyclerView_common.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView_common.setVisibility(View.VISIBLE);


        int numberOfColumns;
        numberOfColumns = 1;
        // Replaces the linear manager set above; with one column the grid lays rows out as a
        // single vertical list.
        recyclerView_common.setLayoutManager(new GridLayoutManager(getApplicationContext(), numberOfColumns));

        recyclerView_common.setAdapter(new InoutAdapter(getApplicationContext()));


    }
}
