/*
 * Builds one row for each hourly slot from 01:00 to 23:00 and sums the bids placed on each number
 * in each slot on the chosen date. It then attaches the stored results and shows the rows.
 * get_Bidding overrides the parent's method and uses the inherited BidRef, recyclerview and
 * activity. Get_Results runs only after the bid read has finished, so the adapter receives
 * finished sums.
 */
package com.pelmefen.user.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Adapter.ResultHistoryAdapter_SlotWise;
import com.pelmefen.user.Model.BidModel;
import com.pelmefen.user.Model.ResultModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Results of the hourly slots for a date, with the bid history's date picker: one row a slot, the
 * total bid on each number and the slot's result, or "Waiting" while it has none.
 */
public class Result_Activity extends BidHistory_Activity {
    /**
     * A number's position in this list is its index in each row's bids_list; for example, "03" is
     * index 3.
     */
    final List<String> numbers = Arrays.asList("00", "01", "02", "03", "04", "05", "06", "07", "08", "09");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("Results");
    }

    @Override
    public void get_Bidding(String date) {
        // Every date yields 22 rows, so the empty label is never shown on this screen.
        findViewById(R.id.tv_no_date).setVisibility(View.GONE);
        ArrayList<BidModel> rows = new ArrayList<>();
        // k runs from 1 to 22, giving "01:00:00 - 02:00:00" up to "22:00:00 - 23:00:00"; these
        // strings must match the bids' Time_Slot exactly.
        for (int k = 1; k < 23; k++) {
            BidModel row = new BidModel();
            row.setTime_Slot(Utils.NumberToString(k) + ":00:00 - " + Utils.NumberToString(k + 1) + ":00:00");
            row.setBidNumber(numbers.toString());
            row.setBidAmount("0");
            row.setBids_list(new ArrayList<>(Collections.nCopies(numbers.size(), "0")));
            rows.add(row);
        }
        BidRef.orderByChild("date").equalTo(date).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot data : snapshot.getChildren()) {
                    BidModel bid = data.getValue(BidModel.class);
                    int number = numbers.indexOf(bid.getBidNumber());
                    for (BidModel row : rows) {
                        if (number >= 0 && row.getTime_Slot().equals(bid.getTime_Slot())) {
                            // Amounts add up as text: bids of "50" and "20" on "03" in the 05:00
                            // slot turn index 3 of that row into "70". A non-numeric amount counts
                            // as 0, and a number outside "00" to "09" is skipped.
                            row.getBids_list().set(number, "" + (Utils.GetINT(row.getBids_list().get(number)) + Utils.GetINT(bid.getBidAmount())));
                        }
                    }
                }
                Get_Results(date, rows);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    private void Get_Results(String date, ArrayList<BidModel> rows) {
        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.SlotResults).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot data : snapshot.getChildren()) {
                    for (BidModel row : rows) {
                        // Results are keyed as "<date>_<slot>"; a row with no matching key keeps a
                        // null result.
                        if (data.getKey().equals(date + "_" + row.getTime_Slot())) {
                            row.setResult(data.getValue(ResultModel.class).getResult());
                        }
                    }
                }
                recyclerview.setAdapter(new ResultHistoryAdapter_SlotWise(activity, rows));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }
}
