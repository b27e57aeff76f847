/*
 * Moves balance from the signed-in user to another user found by phone number. A tap on transfer
 * runs CheckFunction, which checks the amount against the cached balance and needs a 10-digit
 * number. CheckUser then looks up the receiver by "+91" plus that number, and ConfirmFun asks for
 * confirmation before writing anything. On confirmation it raises the receiver's balance and
 * records a Money_Transfer2 transaction, lowers the sender's balance and records a Money_Transfer
 * transaction, notifies the receiver through Utils.notifiy, and closes the host activity. Balances
 * are stored as strings and parsed with Utils.GetINT, and the sender's balance comes from the
 * shared Utils.userModel.
 */
package com.pelmefen.user.Fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Fragment_Tranfer_Money#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_Tranfer_Money extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    TextView btn_transfer;
    EditText tv_amount, tv_number;
    View view;
    TextView tv_balance;
    /**
     * Not cancellable, so the screen stays blocked while the phone lookup runs; CheckUser shows it
     * and every result path dismisses it.
     */
    ProgressDialog progressDialog;
    DatabaseReference TransactionRef, UserRef;

    public Fragment_Tranfer_Money() {
        // Required empty public constructor
    }

    public static Fragment_Tranfer_Money newInstance(String param1, String param2) {
        Fragment_Tranfer_Money fragment = new Fragment_Tranfer_Money();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment__tranfer__money, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);

        TransactionRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Transactions);
        UserRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users);

        tv_amount = view.findViewById(R.id.tv_amount);
        tv_number = view.findViewById(R.id.tv_number);
        btn_transfer = view.findViewById(R.id.btn_transfer);
        tv_balance = view.findViewById(R.id.tv_balance);

        // The next line calls a method on Utils.userModel, so it must be non-null once
        // Get_Current_User returns.
        if (Utils.userModel == null) {
            Utils.Get_Current_User(getActivity());
        }

        if (Utils.userModel.getBalance() != null) {
            tv_balance.setText("Available Balance : " + Utils.userModel.getBalance());
        }

        btn_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckFunction();
            }
        });

        return view;
    }

    private void CheckFunction() {

        // Checks run in order and the first failure sets its error. Example: amount "500" with
        // balance "300" gives 500 > 300, so "Insufficient Balance" is shown.
        String am = tv_amount.getText().toString();
        String number = tv_number.getText().toString();

        if (am.equals("")) {
            tv_amount.setError("Enter Amount");
            tv_amount.requestFocus();
        } else if (Utils.GetINT(am) <= 0) {
            tv_amount.setError("Enter Valid Amtount");
            tv_amount.requestFocus();
        } else if (Utils.GetINT(am) > Utils.GetINT(Utils.userModel.getBalance())) {
            tv_amount.setError("Insufficient Balance, Available : " + Utils.userModel.getBalance());
            tv_amount.requestFocus();
        } else if (number.equals("")) {
            tv_number.setError("Enter Number");
            tv_number.requestFocus();
        } else if (number.length() != 10) {
            tv_number.setError("Please Enter Valid Number");
            tv_number.requestFocus();
        } else {
            CheckUser(am, "+91" + number);
        }
    }

    private void CheckUser(final String am, final String phone) {

        progressDialog.show();


        // Returns every user whose phone equals the given value; the single-value listener fires
        // once and then detaches.
        UserRef.orderByChild("phone").equalTo(phone).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()) {

                    // Only the first matching user is considered
                    for (DataSnapshot snapshot1 : snapshot.getChildren()) {

                        UserModel userModel = snapshot1.getValue(UserModel.class);

                        // Comparing phones stops a user from sending to their own number.
                        if (userModel.getPhone().equals(Utils.userModel.getPhone())) {
                            Utils.ShowMessageDialog(getActivity(), "You Can;t Transfer Amount Own Phone Number");
                            progressDialog.dismiss();
                            return;
                        }

                        // Dismissed before the confirmation dialog so the two do not overlap.
                        progressDialog.dismiss();

                        ConfirmFun(userModel, am, phone);

                        // Ends the loop after the first match, so only one receiver is ever
                        // credited.
                        break;

                    }

                } else {
                    Toast.makeText(getActivity(), "User Not Found With This Number", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Dismissing here keeps the screen from staying blocked after a failed query.
                progressDialog.dismiss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void ConfirmFun(final UserModel userModel, final String am, String phone) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Confirm Transaction")
                .setMessage("Receiver Name : " + userModel.getUsername() + "\nReceiver Number : " + userModel.getPhone() + "\nAmount : " + am)
                .setPositiveButton("Transfer", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A receiver with no balance counts as 0. Example: receiver balance "100"
                        // and amount "50" give al = 150, written as "150".
                        int al = 0;

                        if (userModel.getBalance() != null) {
                            al = Utils.GetINT(userModel.getBalance());
                        }

                        al = al + Utils.GetINT(am);

                        DatabaseReference UserRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users);
                        UserRef.child(userModel.getUserid()).child("balance").setValue("" + al);

                        String receiver_key = Utils.Get_Key();
                        // Recorded as an approved Money_Transfer2 with a "Received From" note,
                        // which the history adapter shows in green with that note.
                        TransactionModel receiver_model = new TransactionModel("" + am, userModel.getUserid(), Utils.Get_Date_Time(), receiver_key, "", Utils.Money_Transfer2, Utils.Approved, "Received From " + Utils.userModel.getUsername() + "(As Transfer)", Utils.Money_Transfer2, "" + al);

                        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Transactions).child(receiver_key).setValue(receiver_model);


                        // al is reused: it is reloaded from the sender's cached balance and then
                        // reduced. Example: "300" minus "50" gives 250.
                        String sender_key = Utils.Get_Key();

                        if (Utils.userModel.getBalance() != null) {
                            al = Utils.GetINT(Utils.userModel.getBalance());
                        }

                        al = al - Utils.GetINT(am);

                        // The sender's new balance is computed from Utils.userModel as cached, not
                        // re-read from the database.
                        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("balance").setValue("" + al);

                        TransactionModel sender_model = new TransactionModel("" + am, Utils.userModel.getUserid(), Utils.Get_Date_Time(), sender_key, "", "", Utils.Approved, "Transfer To " + userModel.getUsername(), Utils.Money_Transfer, "" + al);

                        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Transactions).child(sender_key).setValue(sender_model);


                        Toast.makeText(getActivity(), "Transferd Successfully", Toast.LENGTH_SHORT).show();

                        // Sent to the receiver's user id with the title "Deposit" and a message
                        // naming the sender.
                        CreateNotification("Received Amount from " + Utils.userModel.getUsername(), "Deposit", userModel.getUserid());

                        progressDialog.dismiss();

                        // Closes the host activity once the transfer has been written.
                        getActivity().finish();


                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }


    /**
     * Builds a JSON payload with NotificationType, title, msg and id and hands it to
     * Utils.notifiy; if any put fails, the stack trace is printed and nothing is sent.
     */
    private void CreateNotification(String msg, String title, String id) {

        JSONObject data = new JSONObject();

        try {
            data.put("NotificationType", "Notification");
            data.put("title", title);
            data.put("msg", msg);
            data.put("id", id);

            Utils.notifiy(data, getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
