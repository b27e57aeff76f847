/*
 * Runs the deposit screen: it shows the payee details for the chosen payment option, lets the user
 * pick a payment screenshot and enter an amount, and then files a pending deposit request. On
 * submit, the amount is checked against the minimum deposit and the Transactions node is scanned
 * for an existing pending deposit by this user. The screenshot is then uploaded to Firebase
 * Storage, and the transaction is written with its download URL before the admin is notified. A
 * second path starts a UPI payment through EasyUpiPayment; on success AddPoint writes an approved
 * transaction and the new balance. The two paths share the amount, upi_id and Screenshot_Uri
 * fields and the static models in Utils.
 */
package com.pelmefen.user.Fragments;

import static android.app.Activity.RESULT_OK;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.pelmefen.user.Activities.FullImageActivity;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentStatusListener so makePayment can register the fragment itself, and the
 * payment result comes back through onTransactionCompleted or onTransactionCancelled.
 */
public class Fragment_Add_Money extends Fragment implements PaymentStatusListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * amount and upi_id hold the text from the last call to Submit_Function and stay empty until
     * then; Show_Dialog and onTransactionSuccess read them later.
     */
    String amount = "", upi_id = "", SName;
    final int UPI_PAYMENT = 0;
    private EasyUpiPayment easyUpiPayment;
    /**
     * Points at App_Name_Ref/Transactions and is only set in onCreateView, so Submit_Function,
     * Check_Withdraw_Request and upload need the view to have been created first.
     */
    DatabaseReference TransactionRef;
    View view;
    LinearLayout btn_add;
    ImageView sc_img;
    EditText tv_amount, tv_upi_id;
    /**
     * Content URI returned by the image picker; it stays null until a picture is chosen, and
     * Submit_Function stops while it is null.
     */
    Uri Screenshot_Uri;
    TextView tv_balance;
    /**
     * Created in onCreateView, shown by upload, and dismissed by the upload callbacks and by
     * Check_Withdraw_Request.
     */
    ProgressDialog progressDialog;
    TextView tv_acc_name, tv_acc_upi, tv_acc_number, tv_amount_text;
    ImageView Image_QR;
    RadioGroup r_group;
    RadioButton phonepe_check, paytm_check, bank_check, gpay_check;
    private String mParam1;
    private String mParam2;
    LinearLayout LL_Text_Detail;

    TextView tv_contact_us, tv1, tv2, tv3;

    public Fragment_Add_Money() {
    }

    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2 in the arguments bundle; onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static Fragment_Add_Money newInstance(String param1, String param2) {
        Fragment_Add_Money fragment = new Fragment_Add_Money();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, and then both
        // mParam fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment__add__money, container, false);
        TransactionRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Transactions);
        progressDialog = new ProgressDialog(getActivity());

        tv_contact_us = view.findViewById(R.id.tv_contact_us);
        // Html.fromHtml renders the trailing "Contact Us." in bold and colored, while the first
        // sentence stays plain.
        tv_contact_us.setText(Html.fromHtml("Problem During Payment.<b><font color=#FF6666> Contact Us.</b></font>"));

        LL_Text_Detail = view.findViewById(R.id.LL_Text_Detail);
        Image_QR = view.findViewById(R.id.Image_QR);
        tv_amount = view.findViewById(R.id.tv_amount);
        tv_upi_id = view.findViewById(R.id.tv_upi_id);
        tv_balance = view.findViewById(R.id.tv_balance);
        btn_add = view.findViewById(R.id.btn_add);
        sc_img = view.findViewById(R.id.sc_img);
        tv_acc_upi = view.findViewById(R.id.tv_acc_upi);
        tv_acc_number = view.findViewById(R.id.tv_acc_number);
        tv_acc_name = view.findViewById(R.id.tv_acc_name);
        tv_amount_text = view.findViewById(R.id.tv_amount_text);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);

        // The note is only rewritten when the app details and their minimum deposit are present;
        // otherwise the text from the layout stays.
        if (Utils.appDetailModel != null) {
            if (Utils.appDetailModel.getMindeposit() != null) {
                tv_amount_text.setText("Note :- Make Your Payment Of Minimum Rs " + Utils.appDetailModel.getMindeposit() + "/-\n On Below Payment Details And Upload Screenshot.");
            }
        }

        r_group = view.findViewById(R.id.r_group);
        phonepe_check = view.findViewById(R.id.phonepe_check);
        paytm_check = view.findViewById(R.id.paytm_check);
        bank_check = view.findViewById(R.id.bank_check);
        gpay_check = view.findViewById(R.id.gpay_check);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Submit_Function();
            }
        });
        // Utils.userModel itself is used without a null check here and in Submit_Function, so the
        // user model has to be loaded before this screen opens.
        if (Utils.userModel.getBalance() != null) {
            tv_balance.setText("Available Balance : " + Utils.userModel.getBalance());
        }

        // The screen opens showing the details for index 1 before any radio button is clicked.
        Set_Payment_detail(1);

        // Each radio button maps to a fixed index from 0 to 3, and Set_Payment_detail branches on
        // that index.
        gpay_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Set_Payment_detail(0);
            }
        });
        phonepe_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Set_Payment_detail(1);
            }
        });
        paytm_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Set_Payment_detail(2);
            }
        });
        bank_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Set_Payment_detail(3);
            }
        });
        view.findViewById(R.id.tv_contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.Open_WhatsApp(getActivity(), "Hi");
            }
        });

        // The request code 1 passed here is the only code onActivityResult reacts to.
        view.findViewById(R.id.add_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getpick(1);
            }
        });

        return view;
    }

    /**
     * Reads the form, validates it and builds a pending deposit TransactionModel for
     * Check_Withdraw_Request. Any exception is caught below and only logged, so the user sees no
     * message. Such exceptions include a NumberFormatException from a non-integer amount, minimum
     * or balance.
     */
    private void Submit_Function() {
        try {
            amount = tv_amount.getText().toString();
            upi_id = tv_upi_id.getText().toString();

            // Fallback minimum of 10, used when the app details are missing or hold a null or
            // empty minimum.
            String min_dep = "10";

            if (Utils.appDetailModel != null) {
                if (Utils.appDetailModel.getMindeposit() != null && !Utils.appDetailModel.getMindeposit().equals("")) {
                    min_dep = Utils.appDetailModel.getMindeposit();
                }
            }
            if (amount.equals("")) {
                tv_amount.setError("Enter Amount");
                tv_amount.requestFocus();
            } else if (Integer.parseInt(amount) < Integer.parseInt(min_dep)) {
                tv_amount.setError("Minimum Add Money : " + min_dep);
                tv_amount.requestFocus();
            } else {
                // The label of the checked radio button becomes the payment method stored in the
                // transaction. If none is checked, the id is -1, the lookup yields null and
                // getText throws, which ends up in the catch.
                RadioButton selectedRadioButton = r_group.findViewById(r_group.getCheckedRadioButtonId());

                String selectedText = (String) selectedRadioButton.getText();
                // The screenshot check runs only after the amount passes, so amount errors are
                // shown first.
                if (Screenshot_Uri == null) {
                    Toast.makeText(getActivity(), "Select Screenshot First", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The pattern gives day-month-year with a 12-hour clock plus an AM/PM marker, in
                // the device's default locale and time zone.
                String data_time = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a").format(new Date());
                // push().getKey() only generates a unique child key without writing anything;
                // upload later writes the record under this same key, so the stored key matches
                // its path.
                String key = TransactionRef.push().getKey();
                // Balance snapshot saved with the request; it is 0 when the user model has no
                // balance.
                int al = 0;
                if (Utils.userModel.getBalance() != null) {
                    al = Integer.parseInt(Utils.userModel.getBalance());
                }
                // The screenshot field starts as the local content URI; upload replaces it with
                // the Storage download URL before anything is written.
                TransactionModel transactionModel = new TransactionModel(amount, Utils.userModel.getUserid(),
                        data_time, key, Screenshot_Uri.toString(), selectedText, Utils.Pending, "Money Added By User", Utils.Deposit, "" + al);
                Check_Withdraw_Request(transactionModel);
            }
        } catch (Exception ex) {
            android.util.Log.e("ERROR", ex.toString());
        }
    }

    /**
     * Reads the whole Transactions node once, across all users. If any record belongs to this
     * user, is Pending and is a Deposit, a dialog is shown and nothing is uploaded. Otherwise
     * upload runs with the prepared model.
     */
    private void Check_Withdraw_Request(TransactionModel transactionModel) {
        TransactionRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        TransactionModel model = dataSnapshot1.getValue(TransactionModel.class);
                        // All three conditions must match, so a pending withdrawal or an approved
                        // deposit by the same user does not block a new request.
                        if (model.getUserId().equals(Utils.userModel.getUserid()) && model.getStatus().equals(Utils.Pending) && model.getTransaction_Type().equals(Utils.Deposit)) {

                            new AlertDialog.Builder(getActivity())
                                    .setMessage(getString(R.string.already_deposit_pending_req_text))
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                            progressDialog.dismiss();
                            // Returning from onDataChange skips the upload call after the loop;
                            // only the first matching record triggers the dialog.
                            return;
                        }
                    }
                    // The loop found no pending deposit for this user among the existing records.
                    upload(transactionModel);
                } else {
                    // An empty Transactions node means there can be no pending request, so the
                    // upload goes ahead directly.
                    upload(transactionModel);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read only shows the error text; no upload happens and the user has
                // to submit again.
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the shared detail views from Utils.appDetailModel by index. Indexes 0 and 1 show a
     * number and a QR image, index 2 shows a name and number without a QR image, and index 3 shows
     * account name, account number and IFSC. Any other index leaves the detail views unchanged.
     * With no app details loaded, only the copy listeners at the end are set.
     */
    public void Set_Payment_detail(int paycheck) {
        if (Utils.appDetailModel != null) {

            if (paycheck == 0) {
                tv1.setText("Gpay Number");
                tv2.setText("Gpay UPI ID");
                tv3.setVisibility(View.GONE);
                tv_acc_name.setText(Utils.appDetailModel.getGooglepename());
                // For index 0, tv_acc_upi also receives the number but is hidden just below, so
                // only tv_acc_number is visible next to the QR image.
                tv_acc_upi.setText(Utils.appDetailModel.getGooglepynum());

                tv_acc_number.setText(Utils.appDetailModel.getGooglepynum());
                tv_acc_upi.setVisibility(View.GONE);
                tv1.setVisibility(View.GONE);
                tv_acc_name.setVisibility(View.GONE);
                LL_Text_Detail.setVisibility(View.VISIBLE);
                Image_QR.setVisibility(View.VISIBLE);
                // The QR image and its click handler are only replaced when a link is set;
                // otherwise Image_QR keeps whatever image and handler it had before.
                if (Utils.appDetailModel.getGpay_Qr() != null && !Utils.appDetailModel.getGpay_Qr().equals("")) {
                    Glide.with(getActivity()).load(Utils.appDetailModel.getGpay_Qr())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(Image_QR);
                    // Tapping the QR image opens FullImageActivity with the QR link under the
                    // "link" extra.
                    Image_QR.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), FullImageActivity.class).putExtra("link", Utils.appDetailModel.getGpay_Qr()));
                        }
                    });
                }
            }

            // The checks are separate ifs, but since paycheck is a single value, at most one
            // branch runs per call.
            if (paycheck == 1) {
                tv1.setText("PhonePe Number");
                tv2.setText("PhonePe UPI ID");
                tv3.setVisibility(View.GONE);
                tv_acc_name.setText(Utils.appDetailModel.getPhonepename());
                tv_acc_upi.setText(Utils.appDetailModel.getPhonepenumm());
                tv_acc_number.setText(Utils.appDetailModel.getPhonepenumm());
                tv_acc_upi.setVisibility(View.GONE);
                LL_Text_Detail.setVisibility(View.VISIBLE);
                Image_QR.setVisibility(View.VISIBLE);
                tv1.setVisibility(View.GONE);
                tv_acc_name.setVisibility(View.GONE);
                if (Utils.appDetailModel.getPhonePay_Qr() != null && !Utils.appDetailModel.getPhonePay_Qr().equals("")) {
                    Glide.with(getActivity()).load(Utils.appDetailModel.getPhonePay_Qr())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(Image_QR);
                    Image_QR.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), FullImageActivity.class).putExtra("link", Utils.appDetailModel.getPhonePay_Qr()));
                        }
                    });
                }
            }

            // Index 2 hides the QR image and shows the name row, so the account name and number
            // are displayed as text.
            if (paycheck == 2) {
                tv1.setText("Paytm Number");
                tv2.setText("Paytm UPI ID");
                tv3.setVisibility(View.GONE);
                tv_acc_name.setText(Utils.appDetailModel.getPaytmname());
                tv_acc_upi.setText(Utils.appDetailModel.getPaytmnum());
                tv_acc_number.setText(Utils.appDetailModel.getPaytmnum());
                tv_acc_upi.setVisibility(View.GONE);
                LL_Text_Detail.setVisibility(View.VISIBLE);
                Image_QR.setVisibility(View.GONE);
                tv1.setVisibility(View.VISIBLE);
                tv_acc_name.setVisibility(View.VISIBLE);
            }
            // Index 3 reuses tv_acc_upi for the IFSC code and shows the tv3 label; every other
            // index hides tv3 again.
            if (paycheck == 3) {
                tv1.setText("Account Holder\n Name");
                tv2.setText("Account Number");
                tv3.setText("IFSC Code");
                tv3.setVisibility(View.VISIBLE);
                tv_acc_upi.setVisibility(View.VISIBLE);
                tv_acc_name.setText(Utils.appDetailModel.getAccountname());
                tv_acc_number.setText(Utils.appDetailModel.getAccountno());
                // Clearing first means a null IFSC leaves the field empty instead of keeping the
                // number from the previous option.
                tv_acc_upi.setText("");
                if (Utils.appDetailModel.getIfsc_code() != null) {
                    tv_acc_upi.setText(Utils.appDetailModel.getIfsc_code());
                }
                LL_Text_Detail.setVisibility(View.VISIBLE);
                Image_QR.setVisibility(View.GONE);
                tv1.setVisibility(View.VISIBLE);
                tv_acc_name.setVisibility(View.VISIBLE);
            }
        }
        // The copy listeners are reattached on every call and replace the earlier ones. They read
        // the text at click time, so they always copy what the current option shows.
        tv_acc_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.Copy_Content(getActivity(), tv_acc_number.getText().toString().trim());
            }
        });
        tv_acc_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.Copy_Content(getActivity(), tv_acc_name.getText().toString().trim());
            }
        });
        tv_acc_upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.Copy_Content(getActivity(), tv_acc_upi.getText().toString().trim());
            }
        });
    }

    /**
     * Builds a borderless chooser dialog with four UPI app rows. Each row calls makePayment with
     * the current amount, a description and the current time in milliseconds as the transaction
     * id, then closes the dialog.
     */
    private void Show_Dialog() {

        android.view.View message = getActivity().getLayoutInflater().inflate(R.layout.interview_panel_dialog, null);
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(message);
        message.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        message.findViewById(R.id.ll_paytm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row passes an empty payee address, while the other three rows pass the
                // upi_id typed in the form.
                makePayment(amount, "", getString(R.string.app_name), amount + " Money Added To " + getString(R.string.app_name) + " by " + Utils.userModel.getUsername(), "" + System.currentTimeMillis()
                        , PaymentApp.PAYTM);
                dialog.dismiss();
            }
        });
        message.findViewById(R.id.ll_gp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePayment(amount, upi_id, getString(R.string.app_name), amount + " Money Added To " + getString(R.string.app_name) + " by " + Utils.userModel.getUsername(), "" + System.currentTimeMillis()
                        , PaymentApp.GOOGLE_PAY);
                dialog.dismiss();
            }
        });
        message.findViewById(R.id.ll_amazon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePayment(amount, upi_id, getString(R.string.app_name), amount + " Money Added To " + getString(R.string.app_name) + " by " + Utils.userModel.getUsername(), "" + System.currentTimeMillis()
                        , PaymentApp.AMAZON_PAY);
                dialog.dismiss();
            }
        });
        message.findViewById(R.id.ll_bhim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePayment(amount, upi_id, getString(R.string.app_name), amount + " Money Added To " + getString(R.string.app_name) + " by " + Utils.userModel.getUsername(), "" + System.currentTimeMillis()
                        , PaymentApp.BHIM_UPI);
                dialog.dismiss();
            }
        });

        dialog.show();
        // The transparent background and centering are applied after show, once the dialog's
        // window exists, so the layout's own shape is what appears.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Returns true only when there is an active network that reports connected,
     * connected-or-connecting and available; it returns false when the connectivity service is
     * missing.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the EasyUpiPayment request with the same string as both transaction id and reference
     * id. The amount is sent through Float.parseFloat, so "50" becomes "50.0". Any exception, from
     * the builder or from a non-numeric amount, is reported as "No App Found".
     */
    public void makePayment(String amount, String upiAddr, String name, String note, String transactionRefId, PaymentApp selectPaymentApp) {

        try {
            easyUpiPayment = new EasyUpiPayment.Builder(getActivity())
                    .with(selectPaymentApp)
                    .setPayeeVpa(upiAddr)
                    .setPayeeName(name)
                    .setTransactionId(transactionRefId)
                    .setTransactionRefId(transactionRefId)
                    .setPayeeMerchantCode("5045")
                    .setDescription(note)
                    .setAmount("" + Float.parseFloat(amount))
                    .build();
            // The listener must be registered before startPayment so the result reaches
            // onTransactionCompleted or onTransactionCancelled.
            easyUpiPayment.setPaymentStatusListener(this);
            easyUpiPayment.startPayment();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "No App Found", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            Log.e("eee", "" + e.toString());
        }
    }

    /**
     * Always shows a dialog with the raw details and their Gson JSON, then shows a second dialog
     * tagged with the status. Each status is then routed to its own handler.
     */
    @Override
    public void onTransactionCompleted(@NonNull TransactionDetails transactionDetails) {
        Log.d("TransactionDetails", transactionDetails.toString());
        Gson gson = new Gson();
        String json = gson.toJson(transactionDetails);

        new AlertDialog.Builder(getActivity())
                .setMessage(transactionDetails.toString() + "///" + json)
                .show();

        // Statuses other than the three listed get only the first dialog and no handler.
        switch (transactionDetails.getTransactionStatus()) {
            case SUCCESS:
                new AlertDialog.Builder(getActivity())
                        .setMessage(transactionDetails.toString() + "///" + json + "SUCCESS")
                        .show();
                onTransactionSuccess();
                break;
            case FAILURE:
                new AlertDialog.Builder(getActivity())
                        .setMessage(transactionDetails.toString() + "///" + json + "FAILURE")
                        .show();
                onTransactionFailed();
                break;
            case SUBMITTED:
                new AlertDialog.Builder(getActivity())
                        .setMessage(transactionDetails.toString() + "///" + json + "SUBMITTED")
                        .show();
                onTransactionSubmitted();
                break;
        }
    }

    @Override
    public void onTransactionCancelled() {
        Toast.makeText(getActivity(), "Payment Aborted", Toast.LENGTH_SHORT).show();
    }

    private void onTransactionSuccess() {
        Toast.makeText(getActivity(), "Payment Received, Updating Balance...", Toast.LENGTH_LONG).show();
        // Parses the amount field, which holds the last submitted text, as an int and runs
        // AddPoint on a new thread.
        new Thread(new AddPoint(Integer.parseInt(amount))).start();
    }

    private void onTransactionSubmitted() {
        Toast.makeText(getActivity(), "Payment Pending", Toast.LENGTH_SHORT).show();
    }

    private void onTransactionFailed() {
        Toast.makeText(getActivity(), "Payment Failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Records an approved online deposit for the user, writes the balance as the old balance plus
     * the amount, and then closes the activity.
     */
    public class AddPoint implements Runnable {
        private int amount;

        public AddPoint(int amount) {
            this.amount = amount;
        }

        @Override
        public void run() {
            Toast.makeText(getActivity(), "Added successfully", Toast.LENGTH_SHORT).show();
            String date = Utils.Get_Date_Time();
            int al = 0;
            if (Utils.userModel.getBalance() != null) {
                try {
                    // An unparsable stored balance is treated as 0 instead of stopping the update.
                    al = Integer.parseInt(Utils.userModel.getBalance());
                } catch (Exception e) {

                }
            }
            // Example: stored balance "200" and amount 50 give 250, which is written below as the
            // string "250".
            int amountta = al + amount;
            // Unlike Submit_Function, the last field stores the balance string before the deposit,
            // which may be null, and the screenshot field is empty.
            TransactionModel transactionModel = new TransactionModel("" + amount, Utils.userModel.getUserid()
                    , date, Utils.Get_Key(), "", Utils.Online, Utils.Approved, "Money Added By User", Utils.Deposit, Utils.userModel.getBalance());
            transactionModel.setPhoneNumber(Utils.userModel.getPhone());
            transactionModel.setUserName(Utils.userModel.getUsername());
            // The transaction record and the balance are two separate writes; neither result is
            // awaited or checked before the activity finishes.
            FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Transactions).child(transactionModel.getKey()).setValue(transactionModel);
            FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users)
                    .child(Utils.userModel.getUserid()).child("balance").setValue("" + amountta);
            Toast.makeText(getActivity(), "Balance Updated Successfully", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    //Image Picker Code
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data replaces the screenshot; a
        // cancelled pick keeps the previous one.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Screenshot_Uri = data.getData();
                    sc_img.setImageURI(Screenshot_Uri);
                }
            }
        }
    }

    public void getpick(int n) {
        Intent imgintent = new Intent();
        imgintent.setType("image/*");
        imgintent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(imgintent, n);
    }

    /**
     * Shows a horizontal progress dialog that cannot be cancelled and uploads the screenshot. It
     * then fetches the download URL, writes the transaction under its key, notifies the admin and
     * closes the activity. A failure at either step dismisses the dialog and shows a toast, and no
     * record is written.
     */
    public void upload(TransactionModel transactionModel) {
        progressDialog.setTitle("Submitting Request");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // The file is stored under App_Name_Ref/Transactions/userid, named by the current time in
        // milliseconds, so each upload from a user gets its own file.
        final StorageReference filename = FirebaseStorage.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Transactions).child(Utils.userModel.getUserid()).child("" + System.currentTimeMillis());
        filename.putFile(Screenshot_Uri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        filename.getDownloadUrl()
                                .addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        // The record is written only once the URL is known, so the
                                        // stored Screenshot field holds the Storage URL and never
                                        // the local content URI.
                                        transactionModel.setScreenshot(uri.toString());
                                        TransactionRef.child(transactionModel.getKey()).setValue(transactionModel);
                                        progressDialog.dismiss();
                                        Toast.makeText(getContext(), "Request Submit Successfully", Toast.LENGTH_LONG).show();
                                        // The notification goes to Utils.Admin_ID so the admin
                                        // side learns about the new pending deposit.
                                        CreateNotification("Deposit Request Submited from " + Utils.userModel.getUsername(), "New Deposit request", Utils.Admin_ID);
                                        getActivity().finish();
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        progressDialog.dismiss();
                                        Toast.makeText(getContext(), "Error...!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "Error...!", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(@NonNull UploadTask.TaskSnapshot snapshot) {
                        // Example: 512 of 2048 bytes gives 100*512/2048 = 25. The multiplication
                        // happens in long arithmetic before the cast to int.
                        int progress = (int) (100 * snapshot.getBytesTransferred() / snapshot.getTotalByteCount());
                        progressDialog.setProgress(progress);
                    }
                });
    }

    /**
     * Packs the type, title, message and target id into a JSON object and passes it to
     * Utils.notifiy with the activity; a JSONException is only printed.
     */
    public void CreateNotification(String msg, String title, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NotificationType", "Notification");
            jsonObject.put("title", title);
            jsonObject.put("msg", msg);
            jsonObject.put("id", id);
            Utils.notifiy(jsonObject, getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
