/*
 * Shows the gateman's stored name and wires five buttons. Four of them open the gateman screens on
 * top of this one without finishing it, so Back from any of them returns here. Logout wipes the
 * stored preferences and returns to login.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.common.LoginActivity;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Add_visitor.Add_visitor_gateman;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Added_visitors.Added_visitor_gateman;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Get_all_visitors.Gateman_visitor_list;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Marked_IN.Marked_in;

/**
 * The gateman's home: a way into each gateman screen, and logout.
 */
public class Gateman_Home extends AppCompatActivity {
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateman_home);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        TextView name = findViewById(R.id.name);
        // NAME comes from the default preferences; if the key is missing, the greeting is just
        // "Welcome ".
        name.setText("Welcome " + sharedPreferences.getString("NAME", ""));
        findViewById(R.id.add_visitor).setOnClickListener(v -> startActivity(new Intent(this, Add_visitor_gateman.class)));
        findViewById(R.id.added_visitors).setOnClickListener(v -> startActivity(new Intent(this, Added_visitor_gateman.class)));
        findViewById(R.id.all_visitors).setOnClickListener(v -> startActivity(new Intent(this, Gateman_visitor_list.class)));
        findViewById(R.id.marked_in).setOnClickListener(v -> startActivity(new Intent(this, Marked_in.class)));
        findViewById(R.id.logout).setOnClickListener(v -> {
            // clear removes every key in the default preferences, including ID and logintype, not
            // only the login flag; commit writes synchronously, so SplashActivity sees no login at
            // the next start.
            sharedPreferences.edit().clear().commit();
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing means Back from the login screen cannot return to this logged-out home.
            finish();
        });
    }
}
