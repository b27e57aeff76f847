/*
 * Shows the signed-in user's profile and payout details and lets them save bank and UPI details.
 * onCreateView fills the fields from the shared Utils.userModel and disables every field that
 * already holds a value, so saved details cannot be edited here. The submit button checks that
 * bank fields are all filled or all empty and that a bank name or UPI is present. It then copies
 * the values into Utils.userModel, writes each field under Users/<userid> in Firebase, and saves
 * the model as JSON in preferences under "User". The contact button opens WhatsApp through Utils.
 */
package com.pelmefen.user.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

public class AccountFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    View view;
    /**
     * Points at App_Name_Ref/Users; each user's node is keyed by userid.
     */
    DatabaseReference UserRef;
    /**
     * Captured in onCreateView and used later by the click handlers for toasts, WhatsApp and
     * preferences.
     */
    Activity activity;
    EditText tv_acc_name, tv_number, tv_ifsc_code, tv_upi_id, tv_bank_name;
    TextView tv_phone, tv_username, tv_refcode;

    public AccountFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AccountFragment.
     */
    public static AccountFragment newInstance(String param1, String param2) {
        // Arguments go through setArguments so the framework can restore them when it recreates
        // the fragment.
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was made with the empty constructor instead of newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_account, container, false);

        UserRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users);

        activity = getActivity();

        tv_upi_id = view.findViewById(R.id.tv_upi_id);
        tv_refcode = view.findViewById(R.id.tv_refcode);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_username = view.findViewById(R.id.tv_username);
        tv_ifsc_code = view.findViewById(R.id.tv_ifsc_code);
        tv_acc_name = view.findViewById(R.id.tv_acc_name);
        tv_number = view.findViewById(R.id.tv_number);
        tv_bank_name = view.findViewById(R.id.tv_bank_name);


        // With no current user the fields stay empty; the submit handler still reads
        // Utils.userModel directly.
        if (Utils.userModel != null) {
            // A null bank name is taken to mean no bank details were saved; otherwise the other
            // three bank values must be non-null, since each is compared with "".
            if (Utils.userModel.getBank_name() != null) {
                tv_bank_name.setText(Utils.userModel.getBank_name());
                tv_acc_name.setText(Utils.userModel.getHolder_name());
                tv_number.setText(Utils.userModel.getAcc_number());
                tv_ifsc_code.setText(Utils.userModel.getIfsc_code());

                // Each non-empty stored value is locked; empty ones stay editable so missing
                // details can still be added.
                if (!Utils.userModel.getBank_name().equals("")) {
                    tv_bank_name.setEnabled(false);
                }
                if (!Utils.userModel.getAcc_number().equals("")) {
                    tv_number.setEnabled(false);
                }
                if (!Utils.userModel.getHolder_name().equals("")) {
                    tv_acc_name.setEnabled(false);
                }
                if (!Utils.userModel.getIfsc_code().equals("")) {
                    tv_ifsc_code.setEnabled(false);
                }

            }
            if (Utils.userModel.getUpi() != null) {
                tv_upi_id.setText(Utils.userModel.getUpi());

                if (!Utils.userModel.getUpi().equals("")) {
                    tv_upi_id.setEnabled(false);
                }
            }

            tv_username.setText(Utils.userModel.getUsername());
            tv_phone.setText(Utils.userModel.getPhone());
            tv_refcode.setText("Referral Code : " + Utils.userModel.getRefcode());
        }


        view.findViewById(R.id.btn_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Open_WhatsApp(activity, "Hi");
            }
        });

        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submitting is refused only when both bank name and UPI are already non-empty;
                // for example, saved bank details with an empty UPI still let the user add a UPI.
                if(Utils.userModel.getBank_name() != null && Utils.userModel.getUpi() != null){
                    if(!Utils.userModel.getBank_name().equals("") && !Utils.userModel.getUpi().equals("")){
                        Toast.makeText(activity, "Change Account Detail Contact To Admin", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                String name = tv_acc_name.getText().toString().trim();
                String number = tv_number.getText().toString().trim();
                String bank = tv_bank_name.getText().toString().trim();
                String code = tv_ifsc_code.getText().toString().trim();
                String upi = tv_upi_id.getText().toString().trim();
                // True if any of the four bank fields has text. Example: only IFSC typed gives
                // true, and the name check below then flags the account name first. Checks run in
                // the order name, number, bank, code, and only the first empty field gets the
                // error and focus.
                boolean bank_given = !(name + number + bank + code).equals("");


                if (bank_given && name.equals("")) {
                    tv_acc_name.setError("Fill");
                    tv_acc_name.requestFocus();
                    return;
                }

                if (bank_given && number.equals("")) {
                    tv_number.setError("Fill");
                    tv_number.requestFocus();
                    return;
                }

                if (bank_given && bank.equals("")) {
                    tv_bank_name.setError("Fill");
                    tv_bank_name.requestFocus();
                    return;
                }

                if (bank_given && code.equals("")) {
                    tv_ifsc_code.setError("Fill");
                    tv_ifsc_code.requestFocus();
                    return;
                }

                // Past the checks above, an empty bank name means every bank field is empty, so
                // this requires either full bank details or a UPI.
                if(bank.equals("") && upi.equals("")){
                    Toast.makeText(activity, "Add Bank Or Upi Detail", Toast.LENGTH_SHORT).show();
                    return;
                }



                // All five are set even when empty, so skipped ones are stored as "", which the
                // load path above treats as editable.
                Utils.userModel.setBank_name(bank);
                Utils.userModel.setHolder_name(name);
                Utils.userModel.setAcc_number(number);
                Utils.userModel.setIfsc_code(code);
                Utils.userModel.setUpi(upi);

                // Each field is a separate setValue on Users/<userid>, so each write completes on
                // its own.
                UserRef.child(Utils.userModel.getUserid()).child("bank_name").setValue(Utils.userModel.getBank_name());
                UserRef.child(Utils.userModel.getUserid()).child("holder_name").setValue(Utils.userModel.getHolder_name());
                UserRef.child(Utils.userModel.getUserid()).child("acc_number").setValue(Utils.userModel.getAcc_number());
                UserRef.child(Utils.userModel.getUserid()).child("ifsc_code").setValue(Utils.userModel.getIfsc_code());
                UserRef.child(Utils.userModel.getUserid()).child("upi").setValue(Utils.userModel.getUpi());

                Gson gson = new Gson();
                Utils.StoreInPref(activity);
                // The stored JSON under "User" mirrors the updated Utils.userModel.
                Utils.StoreString(activity, "User", gson.toJson(Utils.userModel));

                Toast.makeText(activity, "Updated", Toast.LENGTH_SHORT).show();

            }
        });


        return view;
    }
}
