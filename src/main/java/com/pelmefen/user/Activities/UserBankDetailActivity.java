/*
 * Hosts AccountFragment in R.id.frame, below a back arrow that finishes the screen.
 */
package com.pelmefen.user.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmefen.user.Fragments.AccountFragment;
import com.pelmefen.user.R;

/**
 * Bank Detail from the drawer: hosts AccountFragment.
 */
public class UserBankDetailActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bank_detail);
        getSupportActionBar().hide();
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Using replace rather than add means a fragment restored after recreation is swapped for
        // the new one instead of stacked under it.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new AccountFragment()).commit();
    }
}
