/*
 * Shows the signed-in user's wallet transaction history in a scrolling list. onCreate points
 * TransactionRef at the app's Transactions node, wires the back arrow and the layout manager, then
 * calls Get_Transaction. Get_Transaction does one read of the records whose userId matches
 * Utils.userModel and keeps only deposit, withdraw, the two transfer types and referral entries.
 * It shows them in reverse of the order the query delivered them. The no-data label is hidden
 * before each load and shown when nothing is found or nothing passes the filter.
 */
package com.pelmefen.user.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Adapter.Transaction_History_Adapter;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class Transaction_History_Activity extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView tv_date,tv_title;
    ArrayList<TransactionModel> transactionModelArrayList = new ArrayList<>();
    Activity activity;
    Transaction_History_Adapter transaction_history_adapter;
    DatabaseReference TransactionRef;
    String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        // getSupportActionBar() returns null when the theme has no action bar, so this line needs
        // a theme that supplies one.
        getSupportActionBar().hide();

        TransactionRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Transactions);
        activity = this;
        // The header arrow only finishes this screen, unlike the system back action, which goes
        // through goback and reopens MainActivity.
        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });

        recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Get_Transaction();
    }


    private void Get_Transaction() {
        // Resets to a blank state first by hiding the empty label, clearing the shared list and
        // attaching an empty adapter, so no stale rows show while the read is pending.
        findViewById(R.id.tv_no_date).setVisibility(View.GONE);
        transactionModelArrayList.clear();
        transaction_history_adapter = new Transaction_History_Adapter(activity, transactionModelArrayList);
        recyclerView.setAdapter(transaction_history_adapter);

        // A single read rather than a live listener, so new transactions appear only when the
        // screen loads again. Utils.userModel must already be set, since its user id is read here.
        TransactionRef.orderByChild("userId").equalTo(Utils.userModel.getUserid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        TransactionModel transactionModel = dataSnapshot.getValue(TransactionModel.class);
                        // Only wallet-related transaction types are listed
                        if (transactionModel.getTransaction_Type().equals(Utils.Deposit)
                            || transactionModel.getTransaction_Type().equals(Utils.WithDraw)
                            || transactionModel.getTransaction_Type().equals(Utils.Money_Transfer)
                            || transactionModel.getTransaction_Type().equals(Utils.Money_Transfer2)
                            || transactionModel.getTransaction_Type().equals(Utils.Referral)) {
                            transactionModelArrayList.add(transactionModel);
                            }

                    }

                    if (transactionModelArrayList.size() > 0) {

                        // Flips the delivered order so the entry that arrived last is shown first;
                        // for example, entries delivered as A, B, C are listed as C, B, A.
                        Collections.reverse(transactionModelArrayList);

                        // A new adapter is attached over the filled list so the RecyclerView binds
                        // every row from scratch.
                        transaction_history_adapter = new Transaction_History_Adapter(activity, transactionModelArrayList);
                        recyclerView.setAdapter(transaction_history_adapter);
                    } else {
                        findViewById(R.id.tv_no_date).setVisibility(View.VISIBLE);
                    }


                } else {
                    findViewById(R.id.tv_no_date).setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On a failed read only a toast with the error message appears, and the empty
                // label stays hidden.
                Utils.setToast(activity, error.getMessage());
            }
        });
    }

    /**
     * Returns to the main screen with a fade and then closes this one.
     */
    public void goback() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        goback();
    }
}
