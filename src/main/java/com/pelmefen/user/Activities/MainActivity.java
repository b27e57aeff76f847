/*
 * Runs the main screen: a drawer menu, a fragment frame that starts on Home_Fragment, and header
 * text for the signed-in user's name, phone and balance. onCreate builds the drawer list, wires
 * the nav1 to nav4 views and the wallet card to other screens, and fills the header from the
 * static Utils.userModel. Each onStart reloads that user, writes a last-seen time once the
 * database lookup succeeds, re-reads the balance, and loads app settings that can force an update
 * or maintenance dialog. Navigation_Click routes drawer choices by their title text. State is
 * shared with other screens through Utils.userModel and Utils.appDetailModel.
 */
package com.pelmefen.user.Activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Adapter.NavigationItemAdapter;
import com.pelmefen.user.Fragments.Home_Fragment;
import com.pelmefen.user.Model.AppDetailModel;
import com.pelmefen.user.Model.NavModel;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Common;
import com.pelmefen.user.Utilities.Utils;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Drawer entries in display order; filled once by In_it_Nav_list before the adapter is built
     * from it.
     */
    ArrayList<NavModel> Nav_List = new ArrayList<>();
    DrawerLayout drawerLayout;
    RecyclerView navigation_rv;
    NavigationItemAdapter navigationItemAdapter;
    Toolbar toolbar;
    TextView tv_username, tv_phone, tv_balance;
    ImageView icon_nav_menu;

    Activity activity;

    /**
     * Request code passed with the notification permission request.
     */
    final int PERMISSION_REQUEST_CODE = 112;

    public void getNotificationPermission() {
        try {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Any failure
            // in the request is ignored.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        setContentView(R.layout.activity_main);
        // The permission check runs before any view setup, so the system dialog can appear over
        // the screen as it first draws.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (!shouldShowRequestPermissionRationale("112")) {
                getNotificationPermission();
            }
        }
        this.getSupportActionBar().hide();
        In_it_Nav_list();

        // Kept as the context for the listeners and database callbacks below; it is assigned after
        // In_it_Nav_list, which does not use it.
        activity = this;

        // The header fields further down dereference Utils.userModel directly, so a user must
        // already be available here.
        if (Utils.userModel == null) {
            Utils.Get_Current_User(activity);
        }

        icon_nav_menu = findViewById(R.id.icon_nav_menu);
        tv_username = findViewById(R.id.tv_username);
        tv_phone = findViewById(R.id.tv_phone);
        tv_balance = findViewById(R.id.tv_balance);
        navigation_rv = findViewById(R.id.navigation_rv);
        navigation_rv.setLayoutManager(new LinearLayoutManager(activity));
        drawerLayout = findViewById(R.id.drawer_layout);
        icon_nav_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // The adapter receives the already-filled Nav_List.
        navigationItemAdapter = new NavigationItemAdapter(activity, Nav_List);
        navigation_rv.setAdapter(navigationItemAdapter);

        // The first Home_Fragment is also pushed onto the back stack; onBackPressed, not the
        // stack, decides what back does.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new Home_Fragment()).addToBackStack("Home_Fragment").commit();
        frag = false;

        // Choosing home clears frag, so the next back press shows the exit dialog.
        findViewById(R.id.nav1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frag = false;
                        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new Home_Fragment()).addToBackStack("Home_Fragment").commit();
                    }
                });

        findViewById(R.id.nav2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Result_Activity.class));

            }
        });

        findViewById(R.id.nav3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), BidHistory_Activity.class));
            }
        });

        findViewById(R.id.nav4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), My_Wallet_Activity.class));
            }
        });

        // The wallet card opens the same wallet screen as nav4.
        findViewById(R.id.wallet_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), My_Wallet_Activity.class));
            }
        });

        tv_phone.setText(Utils.userModel.getPhone());
        tv_username.setText(Utils.userModel.getUsername());

        // A null balance leaves the header's layout text until Set_Balance fills it in onStart.
        if (Utils.userModel.getBalance() != null) {
            tv_balance.setText(Utils.userModel.getBalance());
        }

    }

    /**
     * Titles here are the exact keys Navigation_Click compares against; renaming one without
     * changing the matching check leaves that row doing nothing.
     */
    private void In_it_Nav_list() {

        Nav_List.add(new NavModel("","Bank Detail",R.drawable.withdraw_history));
        Nav_List.add(new NavModel("","Wallet", R.drawable.withdraw_history));
        Nav_List.add(new NavModel("","Transaction History", R.drawable.withdraw_history));
        Nav_List.add(new NavModel("","Refer & Earn", R.drawable.refer));
        Nav_List.add(new NavModel("","Notifications",R.drawable.ic_baseline_notifications_24));
        Nav_List.add(new NavModel("","Change Password",R.drawable.change_pw_icon));
        Nav_List.add(new NavModel("","Support",R.drawable.ic_baseline_support_agent_24));
        Nav_List.add(new NavModel("","How To Play",R.drawable.how_play_icon));
        Nav_List.add(new NavModel("","Share App",R.drawable.share_icon));
        Nav_List.add(new NavModel("","Exit",R.drawable.exit_icon));
        Nav_List.add(new NavModel("","Logout", R.drawable.logout_icon));

    }

    /**
     * Each check is a separate if on the title, so a title matching none of them does nothing and
     * the drawer stays open. For example, a click on the row titled Wallet opens
     * My_Wallet_Activity and closes the drawer.
     */
    public void Navigation_Click(NavModel navModel, int position) {

        if (navModel.getTitle().equals("Bank Detail")) {
            startActivity(new Intent(activity, UserBankDetailActivity.class));
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        if (navModel.getTitle().equals("Refer & Earn")) {
            startActivity(new Intent(activity, Referral_History_Activity.class));
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        if (navModel.getTitle().equals("Wallet")) {
            startActivity(new Intent(activity, My_Wallet_Activity.class));
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        if (navModel.getTitle().equals("Transaction History")) {
            startActivity(new Intent(activity, Transaction_History_Activity.class));
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        if (navModel.getTitle().equals("Notifications")) {
            startActivity(new Intent(activity, UserNotification_Activity.class));
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        if (navModel.getTitle().equals("Change Password")) {
            startActivity(new Intent(activity, Change_PassWord_Activity.class));
            drawerLayout.closeDrawer(GravityCompat.START);
        }


        if (navModel.getTitle().equals("Share App")) {
            Share_App();
            drawerLayout.closeDrawer(GravityCompat.START);
        }


        if (navModel.getTitle().equals("Support")) {
            Utils.Open_WhatsApp(activity,"Hi");
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // If Utils.appDetailModel is not loaded yet or the link cannot be opened, the thrown
        // exception is caught and only a toast is shown, while the drawer still closes.
        if (navModel.getTitle().equals("How To Play")) {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.appDetailModel.getVideo_link())));
            } catch (Exception e) {
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
            drawerLayout.closeDrawer(GravityCompat.START);
        }


        // finishAffinity ends every activity in this task, and the drawer is closed on the way
        // out.
        if (navModel.getTitle().equals("Exit")) {
            finishAffinity();
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // Logout clears stored preferences, blanks the saved User string, then opens
        // Login_Activity before ending the task so the login screen is what remains.
        if (navModel.getTitle().equals("Logout")) {
            drawerLayout.closeDrawer(GravityCompat.START);
            Utils.ClearStoreInPref(activity);
            Utils.StoreString(activity, "User", "");
            startActivity(new Intent(activity, Login_Activity.class));
            finishAffinity();
        }
    }

    /**
     * Sends a plain-text share that embeds the current user's referral code, so Utils.userModel
     * must be set. A failure to start the share, such as no app handling ACTION_SEND, is ignored,
     * and the fade transition is applied either way.
     */
    private void Share_App() {
        String shareBody = "I’m playing on INTO10 – the game where you can win 10x every hour by predicting a number from 0-9!\n" + " \uD83D\uDD22\uD83D\uDCB0 Use my referral code "+Utils.userModel.getRefcode()+" to sign up and get started now!\uD83D\uDC49\n" + " Download here: https://download.example";
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, shareBody);
        try {
            startActivity(i);
        } catch (Exception e) {

        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Asks before closing. Yes ends every activity in the task, and Cancel only dismisses the
     * dialog.
     */
    private void Exit_Fun() {

        new AlertDialog.Builder(MainActivity.this).setMessage("Are You Sure You Want To Exit...?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishAffinity();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }

    /**
     * Chooses what back does. When true, back returns to a fresh Home_Fragment and clears the
     * flag; when false, it asks to exit.
     */
    boolean frag = false;

    @Override
    public void onBackPressed() {

        if (frag) {
            frag = false;
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, new Home_Fragment()).addToBackStack("Home_Fragment").commit();
        } else {
            Exit_Fun();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // The user is reloaded on every start, so changes stored by other screens are picked up on
        // return.
        Utils.userModel = Utils.Get_Current_User(activity);
        // The last-seen write happens only after the lookup reports success and a user id is
        // present. Set_Balance and Get_App_Detail below do not wait for this callback.
        Utils.Get_User_From_DB(activity, new Common.CallSuccess() {
            @Override
            public void onReceived(boolean success) {
                if (success) {
                    if (Utils.userModel != null) {
                        if (Utils.userModel.getUserid() != null) {
                            FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("lastseen").setValue(Utils.Get_Date_Time());
                        }
                    }

                }
            }
        });
        Set_Balance();
        Get_App_Detail();
    }

    /**
     * One-time read of the user's database record. A stored balance updates the shared model and
     * header. A missing balance is written back as the string "0", both in the database and
     * locally, so later reads find a value. Requires Utils.userModel with a non-null user id. A
     * failed read is ignored.
     */
    private void Set_Balance() {

        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // The balance is held as a String in the model, so it is shown as-is without
                    // number formatting.
                    UserModel userModel = snapshot.getValue(UserModel.class);
                    if (userModel.getBalance() != null) {
                        Utils.userModel.setBalance(userModel.getBalance());
                        tv_balance.setText(Utils.userModel.getBalance());
                    } else {
                        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Users).child(Utils.userModel.getUserid()).child("balance").setValue("0");

                        Utils.userModel.setBalance("0");
                        tv_balance.setText(Utils.userModel.getBalance());
                    }
                } else {
                    // The user record no longer exists, so the session is dropped
                    Utils.ClearStoreInPref(MainActivity.this);
                    Toast.makeText(activity, "Admin InActive Your Account, Please Contact To Admin", Toast.LENGTH_LONG).show();
                    // The login screen is started before finishAffinity so it survives as the only
                    // screen in the task.
                    startActivity(new Intent(getApplicationContext(), Login_Activity.class));
                    finishAffinity();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * One-time read of the app settings node, stored in Utils.appDetailModel for other code such
     * as the How To Play link. It can raise two dialogs, one for a required update and one for
     * maintenance, and both can appear together. A failed read is ignored.
     */
    private void Get_App_Detail() {

        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.App_Details).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                if (snapshot.exists()) {
                    AppDetailModel appDetailModel = snapshot.getValue(AppDetailModel.class);
                    Utils.appDetailModel = appDetailModel;

                    // A null or empty version skips the update check. For example, "5" parses to
                    // 5, which is above 4, so the update dialog shows; "4" does not.
                    if (appDetailModel.getApp_version() != null && !appDetailModel.getApp_version().equals("")) {

                        // A published version above 4 means this build is outdated
                        if (Integer.parseInt(appDetailModel.getApp_version()) > 4) {
                            // The dialog cannot be dismissed by back or an outside tap, so the
                            // user must choose Update or Cancel, and Cancel closes the whole task.
                            new AlertDialog.Builder(MainActivity.this).setMessage("New Update Availiable, Please Downloaded New Updated App From Website And,Install Latest App And Enjoy the App.").setCancelable(false).setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the configured download URL when present, and
                                    // otherwise the store page for this package name. If neither
                                    // can be opened, a toast shows the error and this activity
                                    // finishes.
                                    if (Utils.appDetailModel.getApp_url() != null) {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.appDetailModel.getApp_url())));
                                        } catch (Exception e) {
                                            Toast.makeText(activity, "Something went wrong" + e.toString(), Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    } else {
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                        } catch (Exception e) {
                                            Toast.makeText(activity, "Something went wrong" + e.toString(), Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    }
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishAffinity();
                                }
                            }).show();


                        }
                    }

                    // Maintenance applies only when the field equals the exact string "true". Both
                    // buttons end the task, so the app cannot be used while it is set.
                    if (appDetailModel.getAppMaintance() != null && appDetailModel.getAppMaintance().equals("true")) {
                        new AlertDialog.Builder(MainActivity.this).setMessage("Oops App Maintenance Is Going").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishAffinity();

                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finishAffinity();
                            }
                        }).show();
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


    }
}
