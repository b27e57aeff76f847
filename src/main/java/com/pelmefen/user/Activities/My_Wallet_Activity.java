/*
 * Shows the signed-in user's balance and swaps one of three wallet fragments into R.id.frame: Add
 * Money at start, then whichever button was tapped. The back arrow finishes the screen.
 */
package com.pelmefen.user.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelmefen.user.Fragments.Fragment_Add_Money;
import com.pelmefen.user.Fragments.Fragment_Tranfer_Money;
import com.pelmefen.user.Fragments.Fragment_Withdraw_Money;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

/**
 * The wallet: the balance, and Add Money, Withdraw and Transfer in one container, Add Money first.
 */
public class My_Wallet_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        getSupportActionBar().hide();
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // The balance comes from the cached Utils.userModel, not the database; when it is null the
        // label keeps its layout text.
        if (Utils.userModel.getBalance() != null) {
            ((TextView) findViewById(R.id.tv_balance)).setText(Utils.userModel.getBalance());
        }
        findViewById(R.id.add_money).setOnClickListener(v -> Show(new Fragment_Add_Money()));
        findViewById(R.id.withdraw_money).setOnClickListener(v -> Show(new Fragment_Withdraw_Money()));
        findViewById(R.id.transfer_money).setOnClickListener(v -> Show(new Fragment_Tranfer_Money()));
        Show(new Fragment_Add_Money());
    }

    private void Show(Fragment fragment) {
        // Each tap builds a new fragment and replace drops the current one, so a tab's input is
        // not kept. With no back stack, the back key leaves the screen instead of returning to an
        // earlier tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }
}
