/*
 * Shows the signed-in user's bids for a single day. On open it formats today's date, puts it in
 * tv_date and queries the shared Bidding node for records whose "date" child equals that string.
 * Tapping the date opens a picker, and choosing a day repeats the query for it. Each result set is
 * filtered to the current user's id and merged so that each time slot and bid number pair appears
 * once with summed amounts. The list is then reversed and handed to a fresh BidHistoryAdapter, or
 * a "no data" view is shown when nothing remains.
 */
package com.pelmefen.user.Activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Adapter.BidHistoryAdapter;
import com.pelmefen.user.Model.BidModel;
import com.pelmefen.user.Model.GameModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class BidHistory_Activity extends AppCompatActivity {
    TextView tv_date, tv_balance;
    BidHistoryAdapter bidHistoryAdapter;
    /**
     * Backing list for the adapter. It is cleared and refilled for every query, and a new adapter
     * is built around it each time.
     */
    ArrayList<BidModel> bidModelArrayList = new ArrayList<>();
    GameModel gameModel;
    DatabaseReference BidRef;
    RecyclerView recyclerview;
    Activity activity;
    public static String Game_Closed_Open = "";
    public static String Current_Slot = "";
    int spin_interval = 0;
    private TextView tv_total;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_history);

        getSupportActionBar().hide();

        // Points at the Bidding node under the app root, which holds bids from every user.
        // Filtering by user happens on the device after each query returns.
        BidRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Bidding);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_balance = findViewById(R.id.tv_balance);
        tv_date = findViewById(R.id.tv_date);

        activity = this;

        // The pattern "yyy" prints at least three year digits, so a four-digit year comes out the
        // same as with the picker's "yyyy". The two strings must agree because both the query and
        // the callback's check compare dates as exact text.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyy");
        String date = df.format(new Date());
        tv_date.setText(date);

        Set_Date_listner();

        recyclerview = findViewById(R.id.RecyclerView_Number);
        recyclerview.setLayoutManager(new LinearLayoutManager(activity));

        // Initial load for today uses the same string just placed in tv_date, so the callback's
        // date check passes.
        get_Bidding(date);

        // The balance is shown once from the cached model when the screen opens and is not
        // refreshed afterwards.
        if (Utils.userModel.getBalance() != null) tv_balance.setText(Utils.userModel.getBalance());
    }

    public void Select_Date() {
        // The picker opens on today, not on the date currently shown.
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                String d = sdf.format(myCalendar.getTime());
                // The label is updated before the new query starts, so an answer still pending for
                // the previous date is dropped by the callback's check.
                tv_date.setText(sdf.format(myCalendar.getTime()));

                get_Bidding(d);

            }
        }, myCalendar
                .get(Calendar.YEAR), myCalendar
                .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

        // Dates after the current moment are disabled, so only today and earlier days can be
        // chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private void Set_Date_listner() {
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Select_Date();
            }
        });

    }

    public void get_Bidding(String date) {
        // The "no data" view is hidden and an empty adapter is installed at once, so the previous
        // day's rows disappear while the new query is pending.
        findViewById(R.id.tv_no_date).setVisibility(View.GONE);
        bidModelArrayList.clear();
        bidHistoryAdapter = new BidHistoryAdapter(BidHistory_Activity.this, bidModelArrayList);
        recyclerview.setAdapter(bidHistoryAdapter);
        // orderByChild with equalTo matches the date as an exact string, so both leading zeros and
        // dashes must agree. The listener fires once and is not kept afterwards.
        BidRef.orderByChild("date").equalTo(date).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Only the answer for the date now shown fills the list, and it fills it alone
                if (!date.equals(tv_date.getText().toString())) return;
                bidModelArrayList.clear();
                if (snapshot.exists()) {
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        BidModel bidModel = dataSnapshot.getValue(BidModel.class);
                        boolean is = false;
                        // Records without a bid number are skipped, and so are bids whose userId
                        // differs from the signed-in user's.
                        if (bidModel.getBidNumber() != null) {
                            if (bidModel.getUserId().equals(Utils.userModel.getUserid())) {
                                // Merge bids on the same slot and number into one entry
                                for (int i = 0; i < bidModelArrayList.size(); i++) {
                                    if (bidModelArrayList.get(i).getTime_Slot().equals(bidModel.getTime_Slot()) && bidModelArrayList.get(i).getBidNumber().equals(bidModel.getBidNumber())) {
                                        is = true;
                                        // Amounts are stored as strings and must parse as
                                        // integers. For example, bids of "10" and "25" on the same
                                        // slot and number become one entry of "35", kept on the
                                        // first record seen.
                                        bidModelArrayList.get(i).setBidAmount("" + (Integer.parseInt(bidModelArrayList.get(i).getBidAmount()) + Integer.parseInt(bidModel.getBidAmount())));
                                    }
                                }
                                if (!is)
                                    bidModelArrayList.add(bidModel);
                            }

                        }
                    }
                    if (bidModelArrayList.size() > 0) {
                        // Reversing puts the last record returned first. Records sharing a date
                        // come back from the query in key order.
                        Collections.reverse(bidModelArrayList);
                        bidHistoryAdapter = new BidHistoryAdapter(BidHistory_Activity.this, bidModelArrayList);
                        recyclerview.setAdapter(bidHistoryAdapter);
                    } else {
                        // Shown when records matched the date but none belonged to this user or
                        // had a bid number.
                        findViewById(R.id.tv_no_date).setVisibility(View.VISIBLE);
                    }
                } else {
                    // Shown when no record has this date at all.
                    findViewById(R.id.tv_no_date).setVisibility(View.VISIBLE);
                }
            }

            // A failed query leaves the list empty and the "no data" view hidden.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
