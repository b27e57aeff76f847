/*
 * Lets the signed-in user change the password stored on their user record. Each of the three
 * password fields switches between hidden and plain text when its right-hand icon is tapped. On
 * submit, the inputs are checked locally, a progress dialog is shown, and Change_Password reads
 * the user node once. If the stored password equals the old one, the new one is written to the
 * "password" child. The database callbacks only clear the shared show flag; a handler ticking
 * every second notices the cleared flag and dismisses the dialog, and onDestroy stops that
 * handler.
 */
package com.pelmefen.user.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

public class Change_PassWord_Activity extends AppCompatActivity {

    /**
     * Holds the last submitted old and new passwords, trimmed, and is overwritten on each tap of
     * the change button.
     */
    String old_pw = "", new_pw = "";
    /**
     * Handshake flag for the dialog: true means there is nothing to dismiss. The database
     * callbacks set it to false, and the next handler tick sets it back to true as it dismisses
     * the dialog.
     */
    boolean show = false;
    /**
     * Drives the once-a-second check. It is created in onCreate and cleared in onDestroy.
     */
    android.os.Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pw);

        getSupportActionBar().hide();
        // Any exception during setup is logged under the tag "ERROR" and the rest of setup is
        // skipped, so views after the failing step get no listeners.
        try {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
            getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));
            SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mPrefs.edit();
            // On this screen, both the back view and system back go to MainActivity through goback
            // rather than simply finishing.
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goback();
                }
            });



            final EditText col1 = findViewById(R.id.col1);
            final EditText col2 = findViewById(R.id.col2);
            final EditText col3 = findViewById(R.id.col3);


            // Tapping the right-hand icon toggles password visibility
            col1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Index 2 of getCompoundDrawables is the right drawable, in the order left,
                    // top, right, bottom.
                    final int DRAWABLE_RIGHT = 2;

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A release counts as on the icon when its x lies within the icon's width
                        // of the right edge. For example, with a 600 px field and a 48 px icon,
                        // any x of 552 or more toggles. The field needs a right drawable for this
                        // lookup.
                        if (event.getX() >= (col1.getWidth() - col1.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            // Hidden text switches to plain text with the open-eye icon, and plain
                            // text switches back to hidden with the crossed-eye icon.
                            if(col1.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                                col1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_24, 0);
                                col1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                col1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_off_24, 0);
                                col1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                        }
                    }
                    // Returning false lets the EditText still handle the touch, so focus and
                    // cursor placement work as usual.
                    return false;
                }
            });
            col2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int DRAWABLE_RIGHT = 2;

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Same icon hit test and toggle as for the old-password field.
                        if (event.getX() >= (col2.getWidth() - col2.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            if(col2.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                                col2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_24, 0);
                                col2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                col2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_off_24, 0);
                                col2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                        }
                    }
                    return false;
                }
            });
            col3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int DRAWABLE_RIGHT = 2;

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Same icon hit test and toggle as for the old-password field.
                        if (event.getX() >= (col3.getWidth() - col3.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            if(col3.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                                col3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_24, 0);
                                col3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                col3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_off_24, 0);
                                col3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                        }
                    }
                    return false;
                }
            });




            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Validating...");
            // The dialog is cancelable, so the user can close it with back; otherwise the handler
            // closes it after an answer.
            progressDialog.setCancelable(true);


            // Starts true, so the handler's ticks do nothing until a database answer clears it.
            show = true;

            handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The runnable reposts itself before doing its work, so it keeps running every
                    // second until onDestroy removes it. As a result, the dialog closes up to
                    // about a second after the answer arrives.
                    handler.postDelayed(this, 1000);
                    if(!show){
                       show = true;
                        progressDialog.dismiss();
                    }
                }
            }, 1000);


            findViewById(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        old_pw = col1.getText().toString().trim();
                        new_pw = col2.getText().toString().trim();
                        String re_new_pw = col3.getText().toString().trim();

                        // Checks run in order and stop at the first failure, which sets an error
                        // on that field and focuses it. Because trim already removed outer spaces,
                        // contains(" ") only rejects spaces inside the old password.
                        if (old_pw.isEmpty() || old_pw.contains(" ")){
                            col1.setError("Enter Old Password");
                            col1.requestFocus();
                        } else if (old_pw.length() <= 5){
                            col1.setError("Enter min 6 characters");
                            col1.requestFocus();
                        } else if (new_pw.isEmpty()){
                            col2.setError("Enter New Password");
                            col2.requestFocus();
                        } else if (new_pw.length() <= 5){
                            col2.setError("Enter min 6 characters");
                            col2.requestFocus();
                        } else if (!new_pw.equals(re_new_pw)){
                            col3.setError("Password Not Match");
                            col3.requestFocus();
                        } else {
                            // The dialog is shown before the read starts and stays up until a
                            // callback clears show and the handler ticks.
                            progressDialog.show();
                            Change_Password(old_pw, new_pw);
                        }

                    } catch (Exception e) {
                        Log.e("ERROR", e.toString());

                    }
                }
            });

        } catch (Exception e) {
            Log.e("ERROR", e.toString());

        }
    }

    public void Change_Password(String OLDPW, String NEWPW) {
        // Reads the full user record once under App_Name_Ref/Users/<userid> and compares its
        // password to OLDPW by plain string equality.
        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The flag is cleared on every answer, including a missing record, so the
                        // dialog closes in all cases. A missing record shows no toast.
                        show = false;
                        if (snapshot.exists()){
                            UserModel usermodel = snapshot.getValue(UserModel.class);
                            if (usermodel.getPassword().equals(OLDPW)){
                                // Only the "password" child is written. The write is asynchronous,
                                // the toast appears without waiting for it, and the cached
                                // Utils.userModel is left as it was.
                                FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("password").setValue(NEWPW);
                                Toast.makeText(Change_PassWord_Activity.this, "Password Changed", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Change_PassWord_Activity.this, "Old Password Not Matched", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A cancelled read also closes the dialog and shows the database's error
                        // message.
                        show = false;
                        Toast.makeText(Change_PassWord_Activity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Starts MainActivity with a fade transition and finishes this activity.
     */
    public void goback() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    @Override
    public void onDestroy() {
        // Removes the self-reposting runnable so that it stops once the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
