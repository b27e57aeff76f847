/*
 * Resets a user's password by proving they own the phone number with an SMS code. The send button
 * checks for a ten-digit number and asks for confirmation. Check_User then scans the Users node
 * for a record whose phone equals the number with a +91 prefix, keeps that record and calls
 * initiateotp to have Firebase send a code. onCodeSent stores the verification id and starts the
 * on-screen countdown, which the repeating handler drives; a verified code, typed or retrieved
 * automatically, swaps the panels to the new-password form. Submitting that form writes the
 * password under the matched user's id and returns to login, with fields such as enteredPhone,
 * otpid, sentotp, timeout and Change_userModel carrying state between these steps.
 */
package com.pelmefen.user.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.util.concurrent.TimeUnit;

public class ForgotPassword extends AppCompatActivity {
    Toolbar customtool;
    /**
     * Seconds left before a resend is offered. It matches the 100-second timeout passed to
     * verifyPhoneNumber, is reset to 100 in onCodeSent and is counted down once per second by
     * Handler_S.
     */
    int timeout = 100;
    /**
     * Verification id from onCodeSent. The verify button pairs it with the typed code to build the
     * credential, so it is null until a code has been sent.
     */
    String otpid;
    /**
     * True while a sent code is pending, and only then does the countdown tick. Resend clears it,
     * so the counter holds still until the next onCodeSent.
     */
    boolean sentotp = false;
    EditText otp;
    Thread sendotp;
    String phonenumber;
    /**
     * The ten digits the user typed, without a country code; Check_User and initiateotp both
     * prepend +91 to it.
     */
    String enteredPhone;
    FirebaseAuth mAuth;
    ProgressDialog progressDialog;
    /**
     * User record matched by Check_User; its user id selects where the new password is written.
     */
    UserModel Change_userModel;
    /**
     * Runs the once-a-second countdown; onDestroy clears its queue.
     */
    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getSupportActionBar().hide();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending");
        getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
        getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
        // The same preferences file, named label, supplies the prefilled number and receives the
        // code here and in initiateotp.
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
            }
        });

        EditText phone = findViewById(R.id.col0);
        // Prefills the number saved under the Number key, or leaves the field empty when none is
        // stored.
        phone.setText(mPrefs.getString("Number",""));

        findViewById(R.id.forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chat link carrying a preset message about a missing code, for users who
                // never receive the SMS.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://wa.me/91?text=" + "Hi, I did not receive forgot password OTP."));
                startActivity(i);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        // Resend stays hidden until the countdown for a sent code reaches zero.
        findViewById(R.id.resend).setVisibility(View.GONE);
        // The countdown loop starts now but leaves timeout unchanged until sentotp becomes true.
        Handler_S();
        findViewById(R.id.sendotp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    enteredPhone = phone.getText().toString();
                    // The number must be exactly 10 characters, so 9 or 11 digits both fail. Only
                    // a valid entry reaches the confirmation dialog.
                    if (enteredPhone.equals("")) {
                        phone.setError("Enter number");
                    } else if (enteredPhone.length() != 10) {
                        phone.setError("Enter min 10 charachers");
                    } else {
                        alertconfirm();

                    }
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                }
            }
        });

        findViewById(R.id.resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The progress dialog stays up until onCodeSent or onVerificationFailed
                    // dismisses it.
                    progressDialog.show();
                    sentotp = false;
                    findViewById(R.id.resend).setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Sending OTP...", Toast.LENGTH_SHORT).show();
                    // Sends again to the same enteredPhone. Check_User is not repeated because
                    // Change_userModel was already set for this number.
                    initiateotp();
                } catch (Exception e) {
                    Log.e("ERROR", e.toString());
                }

            }
        });

        findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    EditText col1 = findViewById(R.id.col1);
                    // The code must be present and exactly 6 characters long before a credential
                    // is built.
                    if (col1.getText().toString().isEmpty()) {
                        col1.setError("Enter OTP");
                        col1.requestFocus();

                    }
                    else
                    if (col1.getText().toString().length() != 6) {
                        col1.setError("6 digits only");
                        col1.requestFocus();

                    }
                    else
                    {

                        try {
                            // otpid comes from the latest onCodeSent. An exception thrown while
                            // building or submitting the credential falls to the catch below and
                            // is reported as an incorrect code.
                            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(otpid, col1.getText().toString());
                            // The typed code is checked against the one sent, by signing in with it
                            FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                // On success the code is saved under OTP, and the number and code
                                // panels are hidden so only the new-password form remains.
                                mEditor.putString("OTP", credential.getSmsCode()).apply();
                                Toast.makeText(getApplicationContext(), "Verified !, Change Your Password...", Toast.LENGTH_SHORT).show();
                                findViewById(R.id.change_pw_part).setVisibility(View.VISIBLE);
                                findViewById(R.id.countdown).setVisibility(View.GONE);
                                findViewById(R.id.firstpart).setVisibility(View.GONE);
                                findViewById(R.id.verifypart).setVisibility(View.GONE);

                            } else {
                                Toast.makeText(ForgotPassword.this, "Incorrect OTP", Toast.LENGTH_SHORT).show();
                            }
                            });
                        } catch (Exception e) {
                            Log.e("ERROR", e.toString());
                            Toast.makeText(ForgotPassword.this, "Incorrect OTP", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception t) {
                    Log.e("ERROR", t.toString());
                }
            }
        });

        findViewById(R.id.submit_pw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EditText col1 = findViewById(R.id.col_new_pw);
                    if (col1.getText().toString().isEmpty()) {
                        col1.setError("Enter Password");
                        col1.requestFocus();

                    }
                    else if (col1.getText().toString().length() <= 5) {
                        col1.setError("Enter min 6 characters");
                        col1.requestFocus();
                    }
                    else {
                        // Writes the new password to Users/<user id>/password of the record
                        // matched in Check_User. The write is not awaited, so the toast and
                        // navigation happen at once.
                        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Change_userModel.getUserid()).child("password").setValue(col1.getText().toString());
                        Toast.makeText(ForgotPassword.this, "Password Change Successfuly, Login Now", Toast.LENGTH_SHORT).show();
                        ForgotPassword.this.startActivity(new Intent(getApplicationContext(), Login_Activity.class));
                        // finishAffinity closes this activity and those below it in the task,
                        // leaving the new login screen on its own.
                        ForgotPassword.this.finishAffinity();
                    }
                }catch (Exception e)
                {
                    Log.e("ERROR",e.toString());
                }
            }
        });
    }

    public void Check_User() {

        // Reads the whole Users node once and checks each child in turn.
        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                        UserModel userModel = snapshot.getValue(UserModel.class);
                        String number = userModel.getPhone();

                        // Stored phones carry the +91 prefix, so typed digits D match a record
                        // whose phone is +91 followed by D.
                        if (number.equals("+91" + enteredPhone)) {
                            Change_userModel = userModel;
                            // The first matching record wins. Returning here skips the not-found
                            // message and leaves the progress dialog open for the OTP callbacks to
                            // dismiss.
                            initiateotp();
                            return;
                        }

                    }
                    // Reached when the node has children but none matches the number.
                    progressDialog.dismiss();
                    Toast.makeText(ForgotPassword.this, "This Phone Number Not Exist", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(ForgotPassword.this, "This Phone Number Not Exist", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A read failure shows the database error text instead.
                progressDialog.dismiss();
                Toast.makeText(ForgotPassword.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts a loop that reposts itself every second. Each tick decrements timeout while sentotp
     * is set and refreshes the countdown text; at zero it shows resend and the help link and hides
     * the countdown. For example, after onCodeSent sets 100, the hundredth tick brings it to 0.
     */
    private void Handler_S() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rescheduling first keeps the loop running every second until onDestroy removes
                // it.
                handler.postDelayed(this, 1000);
                if (sentotp) {
                    if (timeout > 0) {
                        timeout--;
                    }
                    if (timeout <= 0) {
                        timeout = 0;
                        // Resend and the help link appear only once the countdown has run out.
                        findViewById(R.id.resend).setVisibility(View.VISIBLE);
                        findViewById(R.id.forgot).setVisibility(View.VISIBLE);
                        findViewById(R.id.countdown).setVisibility(View.GONE);
                    }
                }
                ((TextView) findViewById(R.id.countdown)).setText(timeout + " s");
            }
        }, 1000);
    }

    /**
     * Asks the user to confirm the number before any lookup. Only OK shows progress and starts
     * Check_User, while EDIT marks the field and focuses it.
     */
    public void alertconfirm() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle("Confirm Phone");
        dlgAlert.setMessage("We will be verifying your phone - " + enteredPhone + "\n\nIs this OK, or you would like to edit your number.");
        dlgAlert.setCancelable(true);

        dlgAlert.setPositiveButton("OK, Send OTP",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        progressDialog.show();
                        Check_User();
                    }
                });

        dlgAlert.setNegativeButton("EDIT",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText col0 = findViewById(R.id.col0);
                        col0.setError("Please Enter Valid Phone To Verify");
                        col0.requestFocus();
                    }
                });

        dlgAlert.create().show();
    }


    /**
     * Starts a new login screen and closes this one with a fade; both the back view and the system
     * back key use it.
     */
    public void goback() {
        Intent i = new Intent(getApplicationContext(), Login_Activity.class);
        startActivity(i);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    @Override
    public void onDestroy() {
        // Removes the pending countdown runnable, which would otherwise keep rescheduling itself
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Asks Firebase to send a code to the +91-prefixed number with a 100-second timeout bound to
     * this activity; the callbacks below report the outcome.
     */
    public void initiateotp() {
        mAuth = FirebaseAuth.getInstance();
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        phonenumber = "+91" + enteredPhone;
        PhoneAuthProvider
                .getInstance()
                .verifyPhoneNumber(
                        // Phone number to verify
                        phonenumber,
                        // Timeout duration
                        100,
                        // Unit of timeout
                        TimeUnit.SECONDS,
                        // Activity (for callback binding)
                        ForgotPassword.this,
                        // OnVerificationStateChangedCallbacks
                        new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                            @Override
                            public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
                                progressDialog.dismiss();
                                EditText col1 = findViewById(R.id.col1);
                                col1.setText(phoneAuthCredential.getSmsCode());
                                Log.e("otp", "SMS code received");
                                mEditor.putString("OTP", phoneAuthCredential.getSmsCode()).apply();
                                col1.setText(phoneAuthCredential.getSmsCode());
                                try {
                                    if (col1.getText().toString().equals(mPrefs.getString("OTP", ""))) {
                                        Toast.makeText(getApplicationContext(), "Verified !, Change Your Password...", Toast.LENGTH_SHORT).show();
                                        findViewById(R.id.change_pw_part).setVisibility(View.VISIBLE);
                                        findViewById(R.id.countdown).setVisibility(View.GONE);
                                        findViewById(R.id.firstpart).setVisibility(View.GONE);
                                        findViewById(R.id.verifypart).setVisibility(View.GONE);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Incorrect OTP", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Log.e("ERROR", e.toString());
                                }

                            }

                            @Override
                            public void onVerificationFailed(@NonNull FirebaseException e) {
                                // Sending failed, so progress is dismissed and the user is told.
                                // sentotp is left unchanged, so the countdown does not start.
                                progressDialog.dismiss();
                                Log.e("eee", "" + e.getMessage());
                                Toast.makeText(getApplicationContext(), "Error, OTP not sent", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                                sentotp = true;
                                timeout = 100;
                                progressDialog.dismiss();
                                otpid = verificationId;
                                Log.e("eeee", "  111 " + verificationId + "/" + forceResendingToken.toString());
                                findViewById(R.id.verifypart).setVisibility(View.VISIBLE);
                                findViewById(R.id.firstpart).setVisibility(View.GONE);
                                findViewById(R.id.countdown).setVisibility(View.VISIBLE);
                            }
                        });

    }
}
