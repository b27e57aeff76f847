/*
 * Runs the sign-up screen. CaLL_Register validates the five form fields and builds a UserModel.
 * Check_No then queries the users node for an existing account with that phone number. When a
 * referral code was entered, CheckRefUser swaps it for the referring user's id. Only after these
 * asynchronous lookups succeed does it open OTP_Activity with the model as the "model" extra. The
 * shared progress dialog is shown once in Check_No, and each outcome dismisses it.
 */
package com.pelmefen.user.Activities;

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

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

public class Register_Activity extends AppCompatActivity {
    TextView login_btn;
    /**
     * From CaLL_Register's use: col1 holds the name, col2 the phone, col3 the password, col4 the
     * confirmation and col5 the optional referral code.
     */
    EditText col1,col2,col3,col4,col5;
    /**
     * Non-cancelable and shared by both lookups, so every success, rejection and error branch has
     * to dismiss it or the screen stays blocked.
     */
    ProgressDialog progressDialog;
    /**
     * This is the same node Check_No queries; CheckRefUser searches it by referral code.
     */
    DatabaseReference UserRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().hide();
        progressDialog=new ProgressDialog(Register_Activity.this);
        progressDialog.setCancelable(false);
        UserRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users);

        progressDialog.setMessage("Validating...");
        login_btn=findViewById(R.id.login_btn);
        // Html.fromHtml renders "Login" in bold and in the given colour within the sentence.
        login_btn.setText(Html.fromHtml("Already have an account ? <b><font color=#0E7CF4> Login"));
        col1=findViewById(R.id.col1);
        col2=findViewById(R.id.col2);
        col3=findViewById(R.id.col3);
        col4=findViewById(R.id.col4);
        col5=findViewById(R.id.col5);

        // Toggles password visibility when a touch ends on the right-hand icon.
        col3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right icon.
                final int DRAWABLE_RIGHT=2;
                if (event.getAction()==MotionEvent.ACTION_UP){
                    // Hit test on the icon strip: with a 600px field and a 48px icon, only touches
                    // with x of 552 or more count.
                    if (event.getX() >=(col3.getWidth()-col3.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())){

                        // Masked text becomes visible and shows the "visibility" icon; otherwise
                        // it is masked again with the "visibility off" icon.
                        if(col3.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                            col3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_24, 0);
                            col3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else{
                            col3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_off_24, 0);
                            col3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // Returning false leaves the touch unconsumed, so the EditText still
                        // handles it for focus and cursor placement.
                        return false;

                    }

                }
                return false;
            }
        });
        // Same toggle for the confirmation field, with its own icon and state.
        col4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT=2;
                if (event.getAction()==MotionEvent.ACTION_UP){
                    if (event.getX() >=(col4.getWidth()-col4.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())){

                        if(col4.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                            col4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_24, 0);
                            col4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else{
                            col4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_off_24, 0);
                            col4.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        return false;

                    }

                }
                return false;
            }
        });

    }

    /**
     * The checks run in order, and only the first failure sets an error and takes focus, so at
     * most one field is flagged per tap.
     */
    public void CaLL_Register(View view) {
        String str_user = col1.getText().toString();
        String str_phone = col2.getText().toString();
        String str_pass = col3.getText().toString();
        String str_cpass = col4.getText().toString();
        String str_ref = col5.getText().toString();

        if (str_user.isEmpty()) {
            col1.setError("Please enter name");
            col1.requestFocus();
        } else if (str_phone.length() != 10) {
            col2.setError("Please Enter Valid Phone Number");
            col2.requestFocus();
        } else if (str_pass.length() <=5) {
            col3.setError("Please Enter Strong Password");
            col3.requestFocus();
        } else if (!str_cpass.equals(str_pass)) {
            col4.setError("Passwords Do Not Match");
            col4.requestFocus();
        } else {
            final UserModel model = new UserModel();
            model.setUsername(str_user);
            model.setPassword(str_pass);
            model.setPhone(str_phone);
            // An empty code is stored as is, and any other is upper-cased, e.g. "ab12x" becomes
            // "AB12x".toUpperCase() = "AB12X", to match stored codes.
            if (str_ref.equals("")){
                model.setRefby(str_ref);
            }else {
                model.setRefby(str_ref.toUpperCase());
            }
            // The new user's own referral code starts empty here.
            model.setRefcode("");
            Check_No(model);
        }
    }
    /**
     * The query looks for a stored phone equal to "+91" plus the ten digits, e.g. "9876543210"
     * becomes "+919876543210", while the model itself keeps the bare number.
     */
    public void Check_No(final UserModel userModel){
        progressDialog.show();
        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).orderByChild("phone")
                .equalTo("+91" + userModel.getPhone())
                .addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // A non-null value means at least one account matched, so
                                // registration stops here.
                                if (dataSnapshot.getValue() != null) {
                                    progressDialog.dismiss();
                                    Toast.makeText(Register_Activity.this, "The Phone number is already in use by another account, Please Login", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Without a referral code it goes straight to OTP; otherwise
                                    // the dialog stays up while CheckRefUser runs.
                                    if (userModel.getRefby().equals("")){
                                        progressDialog.dismiss();
                                        startActivity(new Intent(getApplicationContext(), OTP_Activity.class).putExtra("model", userModel));
                                    }else {
                                        CheckRefUser(userModel);
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                progressDialog.dismiss();
                                Toast.makeText(Register_Activity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * On a match, refby changes from the typed code to the referrer's userid before the model is
     * passed on.
     */
    private void CheckRefUser(final UserModel userModel) {
        UserRef.orderByChild("refcode").equalTo(userModel.getRefby()).
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.getValue()==null){
                            progressDialog.dismiss();
                            Toast.makeText(Register_Activity.this, "No Any User Found With This Referral Code In Our System", Toast.LENGTH_SHORT).show();
                        }else {
                            // break means only the first matching user is used, even if several
                            // share the code.
                            for (DataSnapshot snapshot1:snapshot.getChildren()){
                                progressDialog.dismiss();
                                UserModel model=snapshot1.getValue(UserModel.class);
                                userModel.setRefby(model.getUserid());
                                startActivity(new Intent(getApplicationContext(), OTP_Activity.class).
                                        putExtra("model", userModel));
                                break;
                            }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError error) {
                        progressDialog.dismiss();
                        Toast.makeText(Register_Activity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * finish removes this screen, so Back from login does not return to the form.
     */
    public void CaLL_LOGIN(View view) {
        startActivity(new Intent(getApplicationContext(), Login_Activity.class));
        finish();
    }


}
