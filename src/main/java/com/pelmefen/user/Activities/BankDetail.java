/*
 * Lets the signed-in user view and edit four payment entries, each a name paired with an id or
 * number, held on the shared Utils.userModel. onCreate fills the eight inputs from that model, and
 * the submit button copies the trimmed text back to it. Submitting also writes each value to its
 * own child under the user's database node and stores the whole model as JSON through
 * Utils.StoreString before closing.
 */
package com.pelmefen.user.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

public class BankDetail extends AppCompatActivity {

    String bankname, name, accholder, phone, password, accno, ifsc, upi, paytm_no, googlePay_no, phonePay_no, username;

    TextView col0, col1, col2, col3;
    EditText col4, col5, col6, col7, col8;
    /**
     * The eight payment inputs come in name/value pairs, and each pair matches a pair of database
     * keys written on submit, such as "upiname" and "upi".
     */
    EditText tv_upi_name, tv_upi_id, tv_paytm_name, tv_paytm_num, tv_google_pay_name, tv_google_pay_num, tv_phone_pay_name, tv_phone_pay_num;
    Thread t;
    TextView tv_name, tv_date;
    Toolbar profiletool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bank_detail);

        // The action bar is hidden, and the layout's own back view (R.id.back) closes the screen
        // instead.
        getSupportActionBar().hide();

        // Both the navigation bar and the status bar take the teal_700 color from resources.
        getWindow().setNavigationBarColor(getResources().getColor(R.color.teal_700));
        getWindow().setStatusBarColor(getResources().getColor(R.color.teal_700));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SharedPreferences mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        tv_upi_name = findViewById(R.id.tv_upi_name);
        tv_upi_id = findViewById(R.id.tv_upi_id);
        tv_paytm_name = findViewById(R.id.tv_paytm_name);
        tv_paytm_num = findViewById(R.id.tv_paytm_num);
        tv_google_pay_name = findViewById(R.id.tv_google_pay_name);
        tv_google_pay_num = findViewById(R.id.tv_google_pay_num);
        tv_phone_pay_name = findViewById(R.id.tv_phone_pay_name);
        tv_phone_pay_num = findViewById(R.id.tv_phone_pay_num);

        col4 = findViewById(R.id.col4);
        col5 = findViewById(R.id.col5);
        col6 = findViewById(R.id.col6);
        col7 = findViewById(R.id.col7);
        col8 = findViewById(R.id.col8);

        // Only getUpi() is checked. When it is non-null, all eight fields are filled from the
        // model at once; otherwise every field keeps the text set in the layout.
        if (Utils.userModel.getUpi() != null) {
            // Html.fromHtml parses each stored value as HTML, so entities and tags are rendered
            // rather than shown as typed; for example, a stored "a&amp;b" appears as "a&b".
            tv_upi_id.setText(Html.fromHtml(Utils.userModel.getUpi()));
            tv_upi_name.setText(Html.fromHtml(Utils.userModel.getUpiname()));
            tv_paytm_num.setText(Html.fromHtml(Utils.userModel.getPaytm()));
            tv_paytm_name.setText(Html.fromHtml(Utils.userModel.getPaytmname()));
            tv_google_pay_num.setText(Html.fromHtml(Utils.userModel.getGooglepay()));
            tv_google_pay_name.setText(Html.fromHtml(Utils.userModel.getGooglename()));
            tv_phone_pay_num.setText(Html.fromHtml(Utils.userModel.getPhonepe()));
            tv_phone_pay_name.setText(Html.fromHtml(Utils.userModel.getPhonepename()));
        }


        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so " 98765 " is saved as "98765". An empty field is saved as
                // an empty string rather than being skipped.
                String upi_name = tv_upi_name.getText().toString().trim();
                String upi_id = tv_upi_id.getText().toString().trim();
                String paytm_name = tv_paytm_name.getText().toString().trim();
                String paytm_num = tv_paytm_num.getText().toString().trim();
                String google_pay_name = tv_google_pay_name.getText().toString().trim();
                String google_pay_num = tv_google_pay_num.getText().toString().trim();
                String phone_pay_name = tv_phone_pay_name.getText().toString().trim();
                String phone_pay_num = tv_phone_pay_num.getText().toString().trim();

                accno = col4.getText().toString();
                accholder = col5.getText().toString();
                ifsc = col7.getText().toString();


                // The shared model is updated before the JSON below is built, so the stored copy
                // already carries the new values.
                Utils.userModel.setUpiname(upi_name);
                Utils.userModel.setUpi(upi_id);
                Utils.userModel.setGooglename(google_pay_name);
                Utils.userModel.setGooglepay(google_pay_num);
                Utils.userModel.setPaytmname(paytm_name);
                Utils.userModel.setPaytm(paytm_num);
                Utils.userModel.setPhonepename(phone_pay_name);
                Utils.userModel.setPhonepe(phone_pay_num);

                // Each key is written with its own setValue under App_Name_Ref/Users/<userid>. The
                // eight writes are separate and asynchronous, and the toast below appears without
                // waiting for any of them to complete.
                FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("upiname").setValue(upi_name);
                FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("upi").setValue(upi_id);
                FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("googlename").setValue(google_pay_name);
                FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("googlepay").setValue(google_pay_num);
                FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("paytmname").setValue(paytm_name);
                FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("paytm").setValue(paytm_num);
                FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("phonepename").setValue(phone_pay_name);
                FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("phonepe").setValue(phone_pay_num);

                Toast.makeText(BankDetail.this, "Update Successfully", Toast.LENGTH_SHORT).show();
                Gson gson = new Gson();
                // Gson serializes the whole updated model, and the JSON is handed to
                // Utils.StoreString under the key "User".
                Utils.StoreString(BankDetail.this,"User",gson.toJson(Utils.userModel));
                // finish() only schedules the activity to close, so the call on the next line
                // still runs.
                finish();
                submitdetails();
            }
        });
    }

    public void submitdetails() {
    }

    /**
     * Opens MainActivity with a fade-in/fade-out transition and then finishes this screen.
     */
    public void goback() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();

    }

    /**
     * System back just finishes this screen, returning to whatever activity lies below it in the
     * task.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
