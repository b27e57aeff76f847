/*
 * Signs a user in by checking a phone number and password against the Users records in Firebase.
 * CaLL_LOGIN checks the fields, reads the whole Users node once and looks for a child whose phone
 * equals the number with a +91 prefix and whose password matches. An active match is saved to
 * preferences as JSON and to Utils.userModel before MainActivity opens, while an inactive match
 * gets a dialog. A touch listener turns the password field's right-hand icon into a show/hide
 * toggle, and the remaining public methods open the forgot-password and registration screens.
 */
package com.pelmefen.user.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

public class Login_Activity extends AppCompatActivity {
    Activity activity;
    DatabaseReference UserRef;
    ProgressDialog progressDialog;
    EditText col1, col2;
    TextView register_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        activity = this;
        // Reference to the Users node under the app's root, read by CaLL_LOGIN.
        UserRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Validating...");


        register_btn = findViewById(R.id.register_btn);
        // Html renders the create-account part of the text in bold blue.
        register_btn.setText(Html.fromHtml("Not have an account ? <b><font color=#0E7CF4> Create Account"));

        col1 = findViewById(R.id.col1);
        col2 = findViewById(R.id.col2);
        col2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right drawable, since getCompoundDrawables returns left, top,
                // right and bottom in that order.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as an icon tap when x falls within the icon's width of the
                    // right edge. With a 600-pixel field and a 48-pixel icon, any x of 552 or more
                    // toggles.
                    if (event.getX() >= (col2.getWidth() - col2.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        // Masked text becomes visible with the open-eye icon; otherwise masking
                        // and the crossed-out icon return.
                        if (col2.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {


                            col2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_24, 0);
                            col2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                        } else {
                            col2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_off_24, 0);
                            col2.setTransformationMethod(PasswordTransformationMethod.getInstance());

                        }


                    }
                }


                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });

    }

    /**
     * Opens password reset and leaves the login screen running beneath it.
     */
    public void CaLL_Forget(View view) {
        Intent i = new Intent(getApplicationContext(), ForgotPassword.class);
        startActivity(i);
    }

    public void CaLL_LOGIN(View view) {
        // Both inputs are trimmed, so surrounding spaces are ignored by the length checks and the
        // comparison.
        String phone = col1.getText().toString().trim();
        String password = col2.getText().toString().trim();

        if (phone.isEmpty()) {
            col1.setError("Please enter mobile number");
            col1.requestFocus();
        } else if (phone.length() != 10) {
            col1.setError("Enter  valid mobile number");
            col1.requestFocus();
        } else if (password.isEmpty()) {
            col2.setError("Please Enter Password");
            col2.requestFocus();
        } else if (password.length() < 5) {
            col2.setError("Password min 6 character");
            col2.requestFocus();
        } else {
            progressDialog.show();
            UserRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // An empty Users node means no account can match.
                    if (!dataSnapshot.hasChildren()) {
                        progressDialog.dismiss();
                        Toast.makeText(activity, "User Not Found With This Credential", Toast.LENGTH_SHORT).show();
                    } else {
                        if (dataSnapshot.exists()) {
                            boolean isFound = false;
                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                UserModel dbuserModel = data.getValue(UserModel.class);
                                // A match needs both the prefixed phone and the exact password.
                                // isFound is set even when the record turns out inactive, so the
                                // not-found message is not shown in that case.
                                if (dbuserModel.getPhone().equals("+91" + phone) && dbuserModel.getPassword().equals(password)) {
                                    isFound = true;
                                    progressDialog.dismiss();
                                    // Only users whose active value equals Utils.Yes are signed
                                    // in.
                                    if (dbuserModel.getActive().equals(Utils.Yes)) {
                                        Gson gson = new Gson();
                                        Utils.StoreInPref(activity);
                                        // The record is kept as JSON under the User key and in the
                                        // static Utils.userModel for later screens.
                                        Utils.StoreString(activity, "User", gson.toJson(dbuserModel));
                                        Utils.userModel = dbuserModel;
                                        startActivity(new Intent(activity, MainActivity.class));
                                        // Finishing removes the login screen, so back from
                                        // MainActivity does not return here.
                                        finish();
                                    } else {
                                        new AlertDialog.Builder(activity).setMessage("Admin InActive Your Account").setPositiveButton("Ok", (dialogInterface, i) -> {
                                            dialogInterface.dismiss();
                                        }).show();
                                    }
                                }
                            }
                            if (!isFound) {
                                progressDialog.dismiss();
                                Toast.makeText(activity, "User Not Found With This Credential", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(activity, "User Not Found With This Credential", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // A read failure dismisses progress and shows the database message.
                    progressDialog.dismiss();
                    Toast.makeText(activity, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Opens registration and closes login.
     */
    public void CaLL_Register(View view) {
        Intent i = new Intent(getApplicationContext(), Register_Activity.class);
        startActivity(i);
        finish();

    }


}
