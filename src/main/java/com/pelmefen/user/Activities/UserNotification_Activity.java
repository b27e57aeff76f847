/*
 * Reads the signed-in user's node under Notifications once and maps each child to a
 * NotificationModel. The list is reversed and shown through NotificationAdapter, with the empty
 * label shown only when there are no notifications.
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
import com.pelmefen.user.Adapter.NotificationAdapter;
import com.pelmefen.user.Model.NotificationModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The signed-in user's notifications from Notifications/<userid>, newest first.
 */
public class UserNotification_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title)).setText("Notifications");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Hidden while the read runs; a cancelled read leaves it hidden and the list without an
        // adapter.
        findViewById(R.id.tv_no_date).setVisibility(View.GONE);

        // Utils.userModel must be set before this screen opens, because its userid selects the
        // node that is read.
        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Notifications).child(Utils.userModel.getUserid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<NotificationModel> list = new ArrayList<>();
                for (DataSnapshot data : snapshot.getChildren()) {
                    list.add(data.getValue(NotificationModel.class));
                }
                // Children arrive in key order, and Utils.notifiy adds each notification with
                // push, whose keys grow over time; reversing therefore puts the last one pushed
                // first.
                Collections.reverse(list);
                recyclerView.setAdapter(new NotificationAdapter(UserNotification_Activity.this, list));
                findViewById(R.id.tv_no_date).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }
}
