package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Subscription_plans;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.R;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.common.LoginActivity;

/**
 * Shown to a resident with no active subscription. Billing is not part of this app, so the screen
 * grants nothing: it says a subscription is needed and offers a logout.
 */
public class Subscription_plan extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_plan);
        findViewById(R.id.logout).setOnClickListener(v -> {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.clear();
            editor.commit();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }
}
