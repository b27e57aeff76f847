/*
 * Verifies a new player's phone number and then registers the player. The user from the "model"
 * extra, whose phone does not yet carry the "+91" prefix, is handed to Firebase phone auth. Either
 * automatic verification or the six-digit code the user types leads to Sign_In, and a successful
 * sign-in leads to Create_User. onCodeSent must have stored otpid before a typed code can be
 * checked. Create_User then pushes the record, saves the login to the preferences and opens
 * MainActivity.
 */
package com.pelmefen.user.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.util.concurrent.TimeUnit;

/**
 * Second step of registering: the code sent to the phone is checked, then the user from the
 * "model" extra is stored and signed in.
 */
public class OTP_Activity extends AppCompatActivity {
    UserModel userModel;
    /**
     * Verification id from onCodeSent; it is null until the code has been sent, which the verify
     * button checks before building a credential.
     */
    String otpid;
    EditText col1;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        getSupportActionBar().hide();
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a sign-in is running; Sign_In shows
        // it and its completion listener dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Validating...");
        userModel = (UserModel) getIntent().getSerializableExtra("model");
        col1 = findViewById(R.id.col1);
        ((TextView) findViewById(R.id.tv_phone)).setText("Code sent to +91" + userModel.getPhone());

        // The callbacks are tied to this activity, and 100 seconds is how long Firebase waits to
        // read the SMS code by itself.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + userModel.getPhone(), 100, TimeUnit.SECONDS, this,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
                        // Instant or automatic verification supplies the credential itself, so the
                        // user never has to press verify.
                        Sign_In(phoneAuthCredential);
                    }

                    @Override
                    public void onVerificationFailed(@NonNull FirebaseException e) {
                        // On failure otpid stays null, so a later tap on verify only shows "Wait
                        // For OTP".
                        Toast.makeText(OTP_Activity.this, "Error, OTP not sent", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                        otpid = verificationId;
                    }
                });

        findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = col1.getText().toString().trim();
                // Only the length is checked after trimming: "12345" is rejected, while any six
                // characters go on to Firebase.
                if (code.length() != 6) {
                    col1.setError("Enter 6 digit OTP");
                    col1.requestFocus();
                } else if (otpid == null) {
                    Toast.makeText(OTP_Activity.this, "Wait For OTP", Toast.LENGTH_SHORT).show();
                } else {
                    Sign_In(PhoneAuthProvider.getCredential(otpid, code));
                }
            }
        });
    }

    private void Sign_In(PhoneAuthCredential credential) {
        progressDialog.show();
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    Create_User();
                } else {
                    // Any failed sign-in, including one caused by a network error, is reported as
                    // an incorrect code.
                    Toast.makeText(OTP_Activity.this, "Incorrect OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Stores the user under a new key, which is also its userid, then logs in as Login_Activity
     * does.
     */
    private void Create_User() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).push();
        userModel.setUserid(ref.getKey());
        // The prefix is added only here, so the stored phone is "+91" followed by the number as it
        // arrived in the extra.
        userModel.setPhone("+91" + userModel.getPhone());
        userModel.setBalance("0");
        userModel.setActive(Utils.Yes);
        // The referral code is the last six characters of the push key in upper case; for example,
        // a key ending in "k9Qx2a" gives "K9QX2A".
        userModel.setRefcode(ref.getKey().substring(ref.getKey().length() - 6).toUpperCase());
        // The write is not awaited: the preferences are filled and MainActivity is opened whether
        // or not the record has reached the server yet.
        ref.setValue(userModel);

        Utils.StoreInPref(this);
        Utils.StoreString(this, "User", new Gson().toJson(userModel));
        Utils.userModel = userModel;
        Toast.makeText(this, "Registered Successfully", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, MainActivity.class));
        // finishAffinity closes this screen and the screens beneath it in the task, so back cannot
        // return to them.
        finishAffinity();
    }
}
