/*
 * Lists the signed-in user's referral bonuses. A single read fetches every Transactions entry
 * whose userId matches Utils.userModel and keeps those whose type is Utils.Referral. The kept
 * entries are reversed and handed to Transaction_History_Adapter, and the empty label shows only
 * when none remain.
 */
package com.pelmefen.user.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Adapter.Transaction_History_Adapter;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Refer & Earn: the bonuses the signed-in user got for the bids of the players it referred,
 * newest first.
 */
public class Referral_History_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title)).setText("Refer & Earn");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The empty label stays hidden while loading, and also after a cancelled read, which
        // leaves the list without an adapter.
        findViewById(R.id.tv_no_date).setVisibility(View.GONE);

        // Entries with equal userId come back in key order, so reversing the list puts the
        // last-keyed entry first.
        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Transactions).orderByChild("userId").equalTo(Utils.userModel.getUserid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<TransactionModel> list = new ArrayList<>();
                for (DataSnapshot data : snapshot.getChildren()) {
                    TransactionModel model = data.getValue(TransactionModel.class);
                    // Calling equals on the constant lets an entry with no type be skipped instead
                    // of throwing.
                    if (Utils.Referral.equals(model.getTransaction_Type())) {
                        list.add(model);
                    }
                }
                Collections.reverse(list);
                recyclerView.setAdapter(new Transaction_History_Adapter(Referral_History_Activity.this, list));
                // The label depends on the filtered list, so a user whose only transactions are
                // other types still sees it.
                findViewById(R.id.tv_no_date).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }
}
