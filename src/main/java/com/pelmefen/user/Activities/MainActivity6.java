/*
 * Runs the betting screen where the signed-in user stakes amounts on ten number boxes for the
 * current hourly slot and stores each stake in Firebase. onStart loads the app settings, then
 * Time_Slot finds the slot holding the current time and Time_Left starts a countdown that closes
 * the screen when the slot ends. The submit button validates the amounts typed in the grid against
 * the total, the user's balance and the minimum bid, writes one bid record per filled box, deducts
 * the total and pays any referral commission. State is shared through Utils.userModel and
 * Utils.appDetailModel and through the static Current_Slot saved with every bid.
 */
package com.pelmefen.user.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Adapter.RowAdaptersNumbers;
import com.pelmefen.user.Model.BidModel;
import com.pelmefen.user.Model.GameModel;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainActivity6 extends AppCompatActivity {
    TextView tv_time_left, tv_time_next, tv_current_bid_time, tv_limit;
    String Min_Bid = "";
    String cur = "";
    RecyclerView recyclerview;
    GameModel gameModel;
    /**
     * Slot label in the form "start - end" chosen by Time_Slot; it is written into every BidModel,
     * so bids placed before Time_Slot finds a slot would carry an empty slot.
     */
    public static String Current_Slot = "";
    public static String Next_Slot = "";
    public static String Game_Closed_Open = "";
    DatabaseReference BidRef;
    /**
     * The ten box labels "00" to "09" shown in the grid; each label is also the box number stored
     * with a bid and the key given to getImage.
     */
    ArrayList<String> list_Numbers = new ArrayList<>();
    RowAdaptersNumbers rowAdaptersNumbers;
    public TextView tv_total;
    Activity activity;
    ProgressDialog progressDialog;
    CountDownTimer countDownTimer;
    String prev = "";
    int spin_interval = 0;
    /**
     * Collects both hour strings of every slot label built by Time_Slot; it grows again on each
     * call.
     */
    ArrayList<String> time_slot_sting = new ArrayList<>();
    TextView tv_date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main6);
        getSupportActionBar().hide();

        // All bids are pushed as children under App_Name_Ref/Bidding.
        BidRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Bidding);
        gameModel = (GameModel) getIntent().getSerializableExtra("model");

        list_Numbers.add("00");
        list_Numbers.add("01");
        list_Numbers.add("02");
        list_Numbers.add("03");
        list_Numbers.add("04");
        list_Numbers.add("05");
        list_Numbers.add("06");
        list_Numbers.add("07");
        list_Numbers.add("08");
        list_Numbers.add("09");


        tv_time_left = findViewById(R.id.tv_time_left);
        tv_time_next = findViewById(R.id.tv_time_next);
        tv_limit = findViewById(R.id.tv_limit);
        tv_total = findViewById(R.id.total);
        tv_current_bid_time = findViewById(R.id.tv_open_close_type);

        activity = this;

        tv_date = findViewById(R.id.tv_date);
        tv_date.setText(new SimpleDateFormat("dd-MM-yyy").format(new Date()));


        recyclerview = findViewById(R.id.RecyclerView_Number);
        // Three columns, so the ten boxes fill four rows with one box in the last.
        recyclerview.setLayoutManager(new GridLayoutManager(activity, 3));
        Set_Adapter();

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to a minimum of 1 when no app settings are loaded or the configured
                // minimum is null or empty.
                String min_bid = "1";
                if (Utils.appDetailModel != null) {
                    if (Utils.appDetailModel.getMinbid() != null) {
                        if (!Utils.appDetailModel.getMinbid().equals("")) {
                            min_bid = Utils.appDetailModel.getMinbid();
                        }
                    }
                }
                // The total comes from the label that Update_Total keeps in sync with the typed
                // amounts, not from a fresh sum.
                String total_am = tv_total.getText().toString().trim();

                if (total_am.equals("") || total_am.equals("0")) {
                    Toast.makeText(activity, "First Enter Bid", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A null balance counts as 0, so any non-zero total is then refused; a non-numeric
                // balance string makes parseInt throw.
                int balance=0;
                if (Utils.userModel.getBalance()!=null)
                {
                    balance=Integer.parseInt(Utils.userModel.getBalance());
                }

                int total_int_am=Integer.parseInt(total_am);
                // Example: balance 500 and total 600 stops here; total 400 passes and later leaves
                // 100.
                if (total_int_am>balance)
                {
                    tv_total.requestFocus();
                    Toast.makeText(activity, "You Not Have Enough Balance For This Bid."  , Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every bid is checked against the minimum before any is stored
                for (int i = 0; i < recyclerview.getChildCount(); i++) {
                    String str_am = ((EditText) recyclerview.getChildAt(i).findViewById(R.id.tv_bid)).getText().toString().trim();
                    if (!str_am.equals("") && Utils.GetINT(str_am) < Utils.GetINT(min_bid)) {
                        Toast.makeText(activity, "Minimum Bid is " + min_bid, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Sums only the boxes that hold an amount; this sum, not the displayed total,
                // drives the referral commission.
                int bidtotalamt=0;
                for (int i = 0; i < recyclerview.getChildCount(); i++) {
                    String str_am = ((EditText) recyclerview.getChildAt(i).findViewById(R.id.tv_bid)).getText().toString().trim();
                    String
                            str_box_no = ((TextView) recyclerview.getChildAt(i).findViewById(R.id.row_total)).getText().toString().trim();
                    String str_box_name = ((TextView) recyclerview.getChildAt(i).findViewById(R.id.tv_bid_amount)).getText().toString().trim();

                    // Drawable id for the box image; it is 0 when the label has no match.
                    int n = getImage(str_box_no);

                    if (!str_am.equals("")) {
                        bidtotalamt=bidtotalamt+Utils.GetINT(str_am);


                        String date = new SimpleDateFormat("dd-MM-yyy").format(new Date());

                        String date_time = new SimpleDateFormat("dd-MM-yyy hh:mm:ss a").format(new Date());
                        // push() makes a unique child key locally, and the same key is stored
                        // inside the record so it can be found again.
                        String key = BidRef.push().getKey();

                        // Each non-empty box becomes its own record with the user id, current
                        // slot, timestamp, amount, box number and name, image id and bid date.
                        BidModel bidModel = new BidModel(Utils.userModel.getUserid(), Current_Slot, date_time, str_am, str_box_no, str_box_name, key, n, "1", date);
                        BidRef.child(key).setValue(bidModel);

                    }
                }

                // The new balance is computed from the balance read at submit time minus the
                // displayed total, and written back as a string.
                FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("balance").setValue("" + (balance - total_int_am));

                // Commission is based on the sum of the bids just written.
                SetBidCommission(bidtotalamt);

                Toast.makeText(activity, "Bid Place Successfully", Toast.LENGTH_SHORT).show();
                // Rebuilds the grid from a new adapter and resets the total to "0", ready for the
                // next round.
                Set_Adapter();

                Set_Balance();


            }
        });


        // Shows the cached balance at once; Set_Balance replaces it with the stored value after
        // each submit.
        if (Utils.userModel.getBalance() != null) {
            tv_limit.setText(Utils.userModel.getBalance());
        }


    }

    /**
     * Credits the user's referrer with a percentage of the bid total, where the percentage is the
     * referral_amt setting read as a whole number.
     */
    private void SetBidCommission(int bidtotalamt) {

        int set_am=0;
        if (Utils.appDetailModel != null) {
            if (Utils.appDetailModel.getReferral_amt() != null) {
                if (!Utils.appDetailModel.getReferral_amt().equals("")) {
                    set_am = Utils.GetINT(Utils.appDetailModel.getReferral_amt());
                }
            }
        }

        // Integer division truncates. Example: total 250 at 3 gives 750/100 = 7; total 30 at 3
        // gives 90/100 = 0, so nothing is paid.
        int per_am=(bidtotalamt * set_am)/100;

        // Pays only when the user has a referrer, a positive percentage is set and the truncated
        // amount is above zero.
        if (!Utils.userModel.getRefby().equals("") && set_am>0 && per_am>0) {

            // Reads the referrer's balance once, adds the commission and writes the sum back; a
            // missing balance node pays nothing.
            FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getRefby()).child("balance").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot.exists())
                    {
                        String str=snapshot.getValue(String.class);
                        int bal= Utils.GetINT(str);

                        bal=bal+per_am;

                        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getRefby()).child("balance").setValue(""+bal);

                        // make Transaction as well
                        String key = Utils.Get_Key();
                        // Records the payment as an approved referral transaction for the
                        // referrer, naming the betting user and holding the referrer's new
                        // balance.
                        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Transactions).child(key).setValue(new TransactionModel("" + per_am, Utils.userModel.getRefby(), Utils.Get_Date_Time(), key, "" + Utils.userModel.getUserid(), "", Utils.Approved, "Referral Bonus On Bid", Utils.Referral,""+bal));

                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });




        }

    }

    /**
     * Maps a box label to its image resource; any label not listed returns 0.
     */
    public int getImage(String str_box_no) {
        if (str_box_no.equals("00")) {
            return R.drawable.asset_1;
        } else if (str_box_no.equals("01")) {
            return R.drawable.asset_1;
        } else if (str_box_no.equals("02")) {
            return R.drawable.asset_2;
        } else if (str_box_no.equals("03")) {
            return R.drawable.asset_3;
        } else if (str_box_no.equals("04")) {
            return R.drawable.asset_4;
        } else if (str_box_no.equals("05")) {
            return R.drawable.asset_5;
        } else if (str_box_no.equals("06")) {
            return R.drawable.asset_6;
        } else if (str_box_no.equals("07")) {
            return R.drawable.asset_7;
        } else if (str_box_no.equals("08")) {
            return R.drawable.asset_8;
        } else if (str_box_no.equals("09")) {
            return R.drawable.asset_9;
        } else if (str_box_no.equals("010")) {
            return R.drawable.asset_10;
        } else if (str_box_no.equals("011")) {
            return R.drawable.asset_11;
        } else if (str_box_no.equals("012")) {
            return R.drawable.asset_12;
        }

        return 0;
    }

    /**
     * A new adapter over list_Numbers binds every row afresh, and the total label goes back to "0"
     * to match.
     */
    public void Set_Adapter() {
        rowAdaptersNumbers = new RowAdaptersNumbers(activity, list_Numbers);
        recyclerview.setAdapter(rowAdaptersNumbers);
        tv_total.setText("0");
    }


    /**
     * Builds 22 one-hour slot labels, from hour 1 to 2 up to hour 22 to 23, finds the one holding
     * the current time and starts its countdown.
     */
    public void Time_Slot() {
        String arr[] = new String[22];
        int ccc = 2;
        int arrc = 0;

        // k is the start hour and ccc stays one ahead as the end hour; arrc is the write index
        // into arr.
        for (int k = 1; k < 23; k++) {
            String s1 = Utils.NumberToString(k);
            String s2 = Utils.NumberToString(ccc);

            String st = s1 + ":00:00 - " + s2 + ":00:00";
            time_slot_sting.add(s1);
            time_slot_sting.add(s2);


            arr[arrc] = st;
            ccc++;
            arrc++;
        }


        // find the slot containing the current time and start its countdown
        Current_Slot = "";
        for (int k = 0; k < arr.length; k++) {
            String d1_temp = arr[k].split("-")[0].trim();
            String d2_temp = arr[k].split("-")[1].trim();
            String d1 = d1_temp;
            String d2 = d2_temp;

            if (d1_temp.contains("24")) {
                d1 = d1_temp.replace("24", "00");
            }

            if (d2_temp.contains("24")) {
                d2 = d2_temp.replace("24", "00");
            }


            // Utils.checkTime1 decides whether the current time lies between the two bounds; the
            // first match wins and the search stops.
            if (Utils.checkTime1(d1, d2, getApplicationContext())) {

                Current_Slot = arr[k];
                Next_Slot = "";

                // Next_Slot is the following label, wrapping to the first slot when the current
                // one is the last.
                int p = k + 1;


                if (p < arr.length) {
                    Log.e("time", "" + d1_temp + "/" + d2_temp + "/" + arr[p]);

                    Next_Slot = arr[p];
                } else {
                    Next_Slot = arr[0];
                }
                Time_Left(d1_temp, d2_temp);
                break;
            } else {
                ccc++;
                arrc++;
            }

        }

        // No slot holds the current time (before 01:00 or from 23:00): the game is closed
        if (Current_Slot.equals("")) {
            Toast.makeText(activity, getString(R.string.Game_Closed_For_This_Hour), Toast.LENGTH_SHORT).show();
            finish();
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Availiable Time");
        builder.setItems(arr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows the slot's end and the next slot's end, then counts down to the end of the current
     * slot.
     */
    private void Time_Left(String startTime, String endTime) {
        tv_current_bid_time.setText("Bidding For " + Utils.Time12Format(endTime));
        try {
            // The end time of the next slot is its second part; any failure here leaves the label
            // unchanged and the countdown still starts.
            tv_time_next.setText("Next " + Utils.Time12Format(Next_Slot.split("-")[1].trim()));
        } catch (Exception e) {

        }


        String s1, s2;

        s1 = Utils.Time12Format(startTime);
        s2 = Utils.Time12Format(endTime);


        Log.e("time", "" + s1 + "/" + s2);


        // Utils.Time12Format must produce strings in this hh:mm a pattern, or the parse below
        // throws and the exception is rethrown unchecked.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");

        Date d1;

        try {
            d1 = sdf.parse(s1);
            // Formatting now and parsing it back puts all three times on the same default date, so
            // only the time of day counts, cut to the minute.
            Date d2 = sdf.parse(sdf.format(new Date()));
            Date d3 = sdf.parse(s2);

            // Example: slot 14:00 to 15:00 and now 14:37:20; end minus now is 23 minutes,
            // 1,380,000 ms, and minus 20 seconds gives 1,360,000 ms.
            long mili = d3.getTime() - d2.getTime();
            // The time now was read to the minute; its seconds have passed already
            mili -= Calendar.getInstance().get(Calendar.SECOND) * 1000;

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Any earlier timer is cancelled first so only one countdown writes to the label;
            // ticks come once a second.
            countDownTimer = new CountDownTimer(mili, 1000) {

                @Override
                public void onTick(long millis) {
                    tv_time_left.setText("" + millis);
                    int seconds = (int) (millis / 1000) % 60;
                    int minutes = (int) ((millis / (1000 * 60)) % 60);
                    int hours = (int) ((millis / (1000 * 60 * 60)) % 24);

                    String st_min = "" + minutes;
                    String st_sec = "" + seconds;
                    String st_hour = "" + hours;

                    if (hours < 10) {
                        st_hour = "0" + hours;
                    }

                    if (minutes < 10) {
                        st_min = "0" + minutes;
                    }
                    if (seconds < 10) {
                        st_sec = "0" + seconds;
                    }

                    // Slots last one hour, so the text holds minutes and seconds only; 1,360,000
                    // ms shows "22:40 Left".
                    tv_time_left.setText("" + st_min + ":" + st_sec + " Left");
                }

                @Override
                public void onFinish() {
                    // The slot has ended, so the screen closes and no more bids go into it.
                    Toast.makeText(activity, "Game Time End For This Slot", Toast.LENGTH_SHORT).show();
                    finish();
                }

            };


            countDownTimer.start();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public void NumberClick(int adapterPosition) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
    }

    public void AmountClick(int adapterPosition) {

    }


    /**
     * Sums the amounts in the grid rows that are currently attached and shows the sum as the
     * total; an empty box adds nothing, and non-numeric text makes parseInt throw.
     */
    public void Update_Total(String val, int pos) {


        int total = 0;
        for (int i = 0; i < recyclerview.getChildCount(); i++) {
            String am = ((EditText) recyclerview.getChildAt(i).findViewById(R.id.tv_bid)).getText().toString().trim();

            if (!am.equals("")) {
                total = total + Integer.parseInt(am);
            }
        }
        tv_total.setText("" + total);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Settings are requested before the slot is found, and each start recomputes the slot and
        // restarts the countdown.
        Utils.GetAppDetail(activity);
        Time_Slot();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer is stopped and cleared while the screen is hidden; onStart creates a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Going back opens MainActivity and closes this screen.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();

    }

    /**
     * Reads the user's record once and copies its balance into Utils.userModel and the limit
     * label.
     */
    public void Set_Balance() {

        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    UserModel userModel = snapshot.getValue(UserModel.class);

                    if (userModel.getBalance() != null) {
                        // Keeps the shared user model in step so the next submit checks against
                        // the stored balance.
                        Utils.userModel.setBalance(userModel.getBalance());
                        tv_limit.setText(Utils.userModel.getBalance());
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }
}
