/*
 * A fragment where a user asks to withdraw money from their balance, backed by Firebase Realtime
 * Database and the shared Utils.userModel and Utils.appDetailModel. onCreateView shows the saved
 * payout details and fetches the free-withdraw limit and the withdraw-off switch into the shared
 * model. Tapping withdraw runs Submit_Function, then Check_Withdraw_Request, then Submit_Request,
 * then Submit_Request2, passing the amount along. The fields with_count, free_count and with_comm
 * must be set by Check_Withdraw_Request before Submit_Request and Submit_Request2 read them to
 * decide the commission. The final step writes a pending transaction, lowers the stored balance,
 * notifies the admin and closes the host activity.
 */
package com.pelmefen.user.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Withdraw_Money extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    TextView tv_amount_text, tvholdername, tv_acc_number, tv_ifsc_code1, tv_bank_name1, btn_withdraw, tv_balance;
    View view;
    EditText tv_amount, tv_upi, tv_bank_name, tv_ifsc_code;
    RadioButton bank_check, paytm_check, upi_check;
    ProgressDialog progressDialog;
    /**
     * Submit_Function fills these, and Submit_Request2 later writes payment_method, bank_name,
     * ifsc_code and upi_number into the transaction.
     */
    String amount = "", bank_name = "", ifsc_code = "", payment_method = "", upi_number = "";
    DatabaseReference TransactionRef;
    /**
     * Number of today's approved or rejected withdrawals, recounted from zero on each submit.
     */
    int with_count = 0;
    /**
     * Daily count of free withdrawals; once with_count reaches it, a commission applies.
     */
    int free_count = 0;
    /**
     * Commission as a whole percentage of the requested amount; it stays 0 unless the app details
     * supply a value.
     */
    int with_comm = 0;

    /**
     * Puts both strings into the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static Fragment_Withdraw_Money newInstance(String param1, String param2) {
        Fragment_Withdraw_Money fragment = new Fragment_Withdraw_Money();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment__withdraw__money, container, false);

        // The same transactions node is queried for the user's earlier requests and receives the
        // new request.
        TransactionRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Transactions);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);

        tv_bank_name1 = view.findViewById(R.id.tv_bank_name1);
        tvholdername = view.findViewById(R.id.tvholdername);
        tv_acc_number = view.findViewById(R.id.tv_acc_number);
        tv_ifsc_code1 = view.findViewById(R.id.tv_ifsc_code1);
        tv_amount = view.findViewById(R.id.tv_amount);
        tv_upi = view.findViewById(R.id.tv_number);
        tv_bank_name = view.findViewById(R.id.tv_bank_name);
        tv_ifsc_code = view.findViewById(R.id.tv_ifsc_code);
        btn_withdraw = view.findViewById(R.id.btn_withdraw);
        tv_balance = view.findViewById(R.id.tv_balance);
        bank_check = view.findViewById(R.id.bank_check);
        paytm_check = view.findViewById(R.id.paytm_check);
        upi_check = view.findViewById(R.id.upi_check);
        tv_amount_text = view.findViewById(R.id.tv_amount_text);

        if (Utils.appDetailModel!=null) {
            if (Utils.appDetailModel.getMinwithdraw()!=null) {
                tv_amount_text.setText("Note :- Minimum Withdrawal Amount is " + Utils.appDetailModel.getMinwithdraw() + " Rs.\nMaximum Withdrawal Amount is " + Utils.appDetailModel.getMax_withdraw() + " Rs.");
            }
        }

        if (Utils.userModel.getBalance()!=null) {
            tv_balance.setText("Available Balance : " + Utils.userModel.getBalance());
        }
        btn_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Submit_Function();
            }
        });

        Set_Check(view);

        // Bank fields are filled only when a bank name is saved, and the UPI id is shown only when
        // it is non-empty.
        if (Utils.userModel != null) {
            if (Utils.userModel.getBank_name() != null) {
                tv_bank_name1.setText(Utils.userModel.getBank_name());
                tvholdername.setText(Utils.userModel.getHolder_name());
                tv_acc_number.setText(Utils.userModel.getAcc_number());
                tv_ifsc_code1.setText(Utils.userModel.getIfsc_code());
            }
            if (Utils.userModel.getUpi()!=null) {
                if (!Utils.userModel.getUpi().equals("")) {
                    tv_upi.setText(Utils.userModel.getUpi());
                }
            }
        }

        // One-time read. It stores the free-withdraw count in the shared model and in free_count,
        // and Check_Withdraw_Request later reloads free_count from that model.
        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.App_Details).child("free_withdraw").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    String freeWithdraw = snapshot.getValue(String.class);
                    Utils.appDetailModel.setFree_withdraw(freeWithdraw);
                    free_count = Utils.GetINT(freeWithdraw);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // One-time read of the switch that Submit_Function checks to block all withdrawals and
        // show the admin's withdraw message instead.
        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.App_Details).child("iswithdrawoff").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    boolean isWithdrawOff = snapshot.getValue(Boolean.class);
                    Utils.appDetailModel.setIswithdrawoff(isWithdrawOff);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        return view;
    }

    private void Submit_Function() {

        // Stops before any input is read while withdrawals are switched off.
        if (Utils.appDetailModel != null) if (Utils.appDetailModel.isIswithdrawoff()) {
            Utils.ShowMessageDialog(getActivity(), Utils.appDetailModel.getWithdraw_msg());
            return;
        }

        amount = tv_amount.getText().toString();
        upi_number = tv_upi.getText().toString();
        bank_name = tv_bank_name.getText().toString();
        ifsc_code = tv_ifsc_code.getText().toString();
        // Fallback limits: a minimum of 10, and a maximum of Integer.MAX_VALUE, so the maximum
        // check never rejects unless the app details set a limit.
        String min_am = "10";
        String max_am = "" + Integer.MAX_VALUE;

        if (Utils.appDetailModel != null) {
            if (Utils.appDetailModel.getMinwithdraw() != null) {
                if (!Utils.appDetailModel.getMinwithdraw().equals("")) {
                    min_am = Utils.appDetailModel.getMinwithdraw();
                }
            }
        }

        if (Utils.appDetailModel != null) {
            if (Utils.appDetailModel.getMax_withdraw() != null) {
                if (!Utils.appDetailModel.getMax_withdraw().equals("")) {
                    max_am = Utils.appDetailModel.getMax_withdraw();
                }
            }
        }

        // The first check catches details that were never set; the second also treats empty
        // strings as missing, so either a bank name or a UPI id must be non-empty.
        if (Utils.userModel.getBank_name() == null && Utils.userModel.getUpi() == null) {
            Toast.makeText(getActivity(), "First Update Your Account Detail", Toast.LENGTH_SHORT).show();
            return;
        }
        if ((Utils.userModel.getBank_name() == null || Utils.userModel.getBank_name().equals(""))
                && (Utils.userModel.getUpi() == null || Utils.userModel.getUpi().equals(""))) {
            Toast.makeText(getActivity(), "First Update Your Account Detail", Toast.LENGTH_SHORT).show();
            return;
        }

        // The payout target comes from the saved profile, not from the typed fields. With an
        // account number it is Bank with that number, and with an empty account number it becomes
        // UPI with the saved UPI id stored in upi_number.
        payment_method = "Bank";
        bank_name = Utils.userModel.getBank_name();
        upi_number = Utils.userModel.getAcc_number();
        if (Utils.userModel.getAcc_number() == null || Utils.userModel.getAcc_number().equals("")) {
            upi_number = Utils.userModel.getUpi();
            payment_method = "UPI";
        }
        ifsc_code = Utils.userModel.getIfsc_code();

        // Checks run in order: empty, below minimum, above maximum, then balance. For example,
        // with a minimum of 100, typing 50 shows the minimum error and nothing is sent.
        if (amount.equals("")) {
            tv_amount.setError("Enter Amount");
            tv_amount.requestFocus();
        } else if (Integer.parseInt(amount) < Integer.parseInt(min_am)) {
            tv_amount.setError("Minimum Withdrawal Amount : " + min_am);
            tv_amount.requestFocus();
        } else if (Integer.parseInt(amount) > Integer.parseInt(max_am)) {
            tv_amount.setError("Maximum Withdrawal Amount : " + max_am);
            tv_amount.requestFocus();
        } else {
            // A missing balance counts as 0, so any positive amount fails the balance check.
            String bal="0";
            if (Utils.userModel.getBalance() != null) bal=Utils.userModel.getBalance();

            if (Integer.parseInt(amount) > Integer.parseInt(bal)) {
                tv_amount.setError("Insufficient Balance, Available : " + bal);
                tv_amount.requestFocus();
                return;
            }
            // The progress dialog is dismissed later in each asynchronous branch: on a pending
            // request, on a cancelled query, when the charge dialog opens, or after submission.
            progressDialog.show();
            Check_Withdraw_Request(amount);
        }
    }

    /**
     * The radio buttons only show or hide the bank name and IFSC cards and change the hint and
     * input type of the shared number field. Submit_Function never reads which button is selected.
     */
    private void Set_Check(View rootView) {
        bank_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.findViewById(R.id.bank_name_card).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.bank_ifsc_card).setVisibility(View.VISIBLE);
                tv_upi.setHint("Enter Account Number");
                tv_upi.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        paytm_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.findViewById(R.id.bank_name_card).setVisibility(View.GONE);
                rootView.findViewById(R.id.bank_ifsc_card).setVisibility(View.GONE);
                tv_upi.setHint("Enter Paytm Number");
                tv_upi.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        });

        upi_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.findViewById(R.id.bank_name_card).setVisibility(View.GONE);
                rootView.findViewById(R.id.bank_ifsc_card).setVisibility(View.GONE);
                tv_upi.setHint("Enter UPI");
                tv_upi.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        });
    }

    /**
     * Resetting with_count here keeps repeated taps from adding to an earlier count. with_comm is
     * only replaced when the model has a value, so otherwise it keeps its previous value.
     */
    private void Check_Withdraw_Request(String amountText) {
        with_count=0;
        if (Utils.appDetailModel != null) {
            free_count = Utils.GetINT(Utils.appDetailModel.getFree_withdraw());
            if (Utils.appDetailModel.getWithdraw_com() != null) {
                with_comm = Utils.GetINT(Utils.appDetailModel.getWithdraw_com());
            }
        }
        // The query is filtered by userId, and the loop checks the userId again before counting.
        TransactionRef.orderByChild("userId").equalTo(Utils.userModel.getUserid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    String date = Utils.Get_Date();
                    for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                        TransactionModel transactionModel = snapshot1.getValue(TransactionModel.class);
                        // Any pending withdrawal by this user stops the request with a message.
                        // Only approved or rejected withdrawals whose date string contains today's
                        // date from Utils.Get_Date are counted toward the free limit.
                        if (transactionModel.getUserId().equals(Utils.userModel.getUserid()) && transactionModel.getStatus().equals(Utils.Pending) && transactionModel.getTransaction_Type().equals(Utils.WithDraw)) {
                            Utils.ShowMessageDialog(getActivity(), getString(R.string.already_withdraw_pending_req_text));
                            progressDialog.dismiss();
                            return;
                        } else if (transactionModel.getUserId().equals(Utils.userModel.getUserid()) && (transactionModel.getStatus().equals(Utils.Approved) || transactionModel.getStatus().equals(Utils.Rejected)) && transactionModel.getTransaction_Type().equals(Utils.WithDraw)) {
                            if (transactionModel.getDate().contains(date)) {
                                with_count = with_count + 1;
                            }
                        }
                    }
                    // Both branches submit, and with no transactions at all with_count stays 0.
                    Submit_Request(amountText);
                } else {
                    Submit_Request(amountText);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Decides whether the commission applies, and asks the user to confirm when it does. For
     * example, with free_count 2, with_count 2, with_comm 5 and an amount of 250, comm is 1250/100
     * = 12 by integer division, and the dialog promises 238.
     */
    public void Submit_Request(String amountText) {
        int am = Integer.parseInt(amountText);
        if (with_count >= free_count) {
            //charge will apply
            int comm = 0;
            if (with_comm > 0) {
                comm = (with_comm * am) / 100;
            }

            // This net value is used only in the message, because Submit_Request2 computes the
            // commission again from amountText.
            am = am - comm;

            new AlertDialog.Builder(getContext()).setTitle("Note").setMessage("Free Withdraw Daily Limit Full, So All Next Withdraw Will Charge " + with_comm + "% Of Total Withdraw Amount\nYou Will Get " + am + " Amount After Deduction Of " + comm + ".").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Submit_Request2(amountText);
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

            // Dismissed here because the confirmation dialog now waits for the user, and Cancel
            // leaves nothing submitted.
            progressDialog.dismiss();
        } else {
            //no charge will apply
            Submit_Request2(amountText);
        }
    }

    /**
     * The balance drops by the full requested amount, while the transaction records the net amount
     * and the commission separately. Example: a balance of 1000 and a request of 250 with a
     * commission of 12 give a new balance of 750, a transaction amount of 238 and a commission of
     * 12.
     */
    public void Submit_Request2(String amountText) {
        int am=Integer.parseInt(amountText);
        int al = 0;
        if (Utils.userModel.getBalance()!=null) {
            al = (Integer.parseInt(Utils.userModel.getBalance()));
        }
        int comm=0;
        if (with_count>=free_count) {
            if (with_comm > 0) {
                comm=(with_comm*am)/100;
            }
        }
        al = al - am;
        am=am-comm;
        // The pushed key serves both as the child name and as the id stored inside the
        // transaction.
        String key = TransactionRef.push().getKey();
        // Twelve-hour timestamp with an AM/PM marker, stored as the transaction's date string that
        // later submits search for today's date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
        String data_time = dateFormat.format(new Date());
        TransactionRef.child(key).setValue(new TransactionModel("" + am, Utils.userModel.getUserid(), data_time, key, "" + comm, payment_method, Utils.Pending, "Withdraw From User", Utils.WithDraw, "" + al, bank_name, ifsc_code, upi_number));
        // The new balance is stored as a string under the user's node, matching how getBalance is
        // parsed from a string elsewhere.
        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("balance").setValue("" + al);

        Toast.makeText(getActivity(), "Request Submited Successfully", Toast.LENGTH_SHORT).show();
        CreateNotification("Withdraw Request Submited from " + Utils.userModel.getUsername(), "New Withdraw request", Utils.Admin_ID);
        progressDialog.dismiss();
        // Closes the host activity as soon as both writes and the notification have been issued.
        getActivity().finish();
    }

    /**
     * Builds a JSON payload with the type, title, message and target id, and hands it to
     * Utils.notifiy. A JSONException is only printed, so no notification is sent in that case.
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
