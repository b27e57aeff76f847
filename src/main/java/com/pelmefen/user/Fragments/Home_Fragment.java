/*
 * Builds the home screen: a grid of the ten codes "00" to "09", three play buttons, a banner
 * slider, a notification line and the result of the last finished hourly slot. onCreateView
 * inflates the layout, binds the views, fills the grid, wires the buttons and a one-second shake
 * loop, and starts a single Firebase read of the banners, which fills sliderItems and then builds
 * the slider. onStart runs each time the fragment becomes visible. It reads the notification and
 * walks the hourly slots to find the one before the current slot; Check_Result fetches that slot's
 * stored result and Set_Result shows it. Every Firebase read here is a single-value listener, so
 * nothing updates live, and a new read happens only on the next onStart or view creation. The
 * fragment lifecycle runs onCreateView before onStart, so the views and references that the
 * onStart reads depend on are bound by then.
 */
package com.pelmefen.user.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmefen.user.Activities.MainActivity6;
import com.pelmefen.user.Activities.MainActivity_15;
import com.pelmefen.user.Activities.MainActivity_30;
import com.pelmefen.user.Adapter.RowAdaptersNumbersHome;
import com.pelmefen.user.Adapter.SliderAdapter;
import com.pelmefen.user.Model.BannerModel;
import com.pelmefen.user.Model.GameModel;
import com.pelmefen.user.Model.NotificationModel;
import com.pelmefen.user.Model.ResultModel;
import com.pelmefen.user.Model.SliderItem;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.Collections;

public class Home_Fragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    View view;
    private String mParam1;
    private String mParam2;
    TextView tv_show_noti, play_btn1;
    TextView tv_prev_result_time, tv_result_num, tv_result_name;
    ImageView tv_result_symbol, img_copy_refer;
    /**
     * Banner models kept in the same order as sliderItems; get_All_Banner clears, fills and
     * reverses both lists together.
     */
    ArrayList<BannerModel> bannerModelArrayList = new ArrayList<>();
    ArrayList<String> time_slot_sting = new ArrayList<>();


    public Home_Fragment() {
        // Required empty public constructor
    }

    /**
     * Passes both strings through the arguments bundle rather than a constructor, because Android
     * recreates fragments with the empty constructor and restores only the arguments.
     */
    public static Home_Fragment newInstance(String param1, String param2) {
        Home_Fragment fragment = new Home_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the plain constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    DatabaseReference NotificationRef;
    RecyclerView recyclerView, recyclerview;
    Activity activity;
    RowAdaptersNumbersHome rowAdaptersNumbers;
    DatabaseReference BidRef, Banner_Ref;

    ArrayList<GameModel> game_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // game_list is a field, so each onCreateView appends one more entry. The buttons always
        // send index 0, so the first entry added is the one passed on.
        game_list.add(new GameModel("", "1", "10", "Ek Ka Dus", ""));
        // NotificationRef, BidRef and Banner_Ref all hang under the same root child
        // Utils.App_Name_Ref.
        NotificationRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Notifications);
        tv_show_noti = view.findViewById(R.id.tv_show_noti);
        tv_prev_result_time = view.findViewById(R.id.tv_prev_result_time);
        tv_result_num = view.findViewById(R.id.tv_result_num);
        tv_result_name = view.findViewById(R.id.tv_result_name);
        tv_result_symbol = view.findViewById(R.id.tv_result_symbol);
        // Cached before Set_Adapter runs, because that method hands it to the layout manager and
        // the adapter.
        activity = getActivity();
        BidRef = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Bidding);
        Banner_Ref = FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.BannersLink);
        Set_Adapter();
        play_btn1 = view.findViewById(R.id.play_btn1);
        play_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When Utils.checkTime("") returns false, a toast is shown and no screen opens.
                // The same check guards all three buttons, which differ only in the activity they
                // start.
                if (!Utils.checkTime("")) {
                    Utils.setToast(getActivity(), getString(R.string.Game_Closed_For_This_Hour));
                } else {
                    startActivity(new Intent(getActivity(), MainActivity6.class).putExtra("model", game_list.get(0)));
                }
            }
        });
        view.findViewById(R.id.play_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.checkTime("")) {
                    Utils.setToast(getActivity(), getString(R.string.Game_Closed_For_This_Hour));
                } else {
                    startActivity(new Intent(getActivity(), MainActivity_30.class).putExtra("model", game_list.get(0)));
                }
            }
        });
        view.findViewById(R.id.play_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.checkTime("")) {
                    Utils.setToast(getActivity(), getString(R.string.Game_Closed_For_This_Hour));
                } else {
                    startActivity(new Intent(getActivity(), MainActivity_15.class).putExtra("model", game_list.get(0)));
                }
            }
        });

        /* Shake the first play button every second */
        Handler handler = new Handler();
        // Holds the view from this call, so the loop tests the view it was started for even after
        // the field view points to a newer one.
        View shown = view;
        // Posts itself again for one second later before doing the animation work. If loading or
        // starting the animation throws, the loop still keeps running. It stops once this view is
        // no longer shown (destroyed or replaced); a new view starts its own loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!shown.isAttachedToWindow()) {
                        return;
                    }
                    handler.postDelayed(this, 1000);
                    // getActivity() is null once the fragment is detached, so the animation is
                    // skipped then, while the loop itself ends only when the view leaves the
                    // window.
                    if (getActivity() != null) {
                        Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        play_btn1.startAnimation(startAnimation);
                    }
                } catch (Exception e) {
                }
            }
        }, 1000);
        // Banners are read once per view creation, unlike the notification and the result, which
        // refresh in onStart.
        get_All_Banner();
        return view;
    }

    ArrayList<SliderItem> sliderItems = new ArrayList<>();

    /**
     * Builds a new adapter over the shared sliderItems list on each call and sets it to cycle
     * automatically every three seconds. It is called from get_All_Banner only after the list is
     * filled.
     */
    public void Set_Slider() {

        SliderView sliderView = view.findViewById(R.id.imageSlider);
        SliderAdapter adapter = new SliderAdapter(getActivity(), sliderItems);
        sliderView.setAutoCycleDirection(0);
        sliderView.setSliderAdapter(adapter);
        sliderView.setScrollTimeInSec(3); //set scroll delay in seconds
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();
        sliderView.setSliderAdapter(adapter);
    }

    private void Get_Notification() {
        // Reads the fixed child ALL_Show_Notification once. The title is wrapped in a coloured
        // font tag and the message follows on the next line through Html.fromHtml; with no data,
        // the text view keeps what it had.
        NotificationRef.child("ALL_Show_Notification").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    NotificationModel notificationModel = snapshot.getValue(NotificationModel.class);
                    tv_show_noti.setText(Html.fromHtml("<font color=#FF6666>" + notificationModel.getTitle() + "</font><br>" + notificationModel.getMessage()));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    ArrayList<String> list = new ArrayList<>();
    ArrayList<String> list_Numbers = new ArrayList<>();

    /**
     * Grid of the ten numbers "00" to "09", three per row. These are the same codes that
     * Set_Result maps to an image and a name.
     */
    private void Set_Adapter() {
        // Cleared first, so a recreated view does not add the ten codes to the field list a second
        // time.
        list_Numbers.clear();
        list_Numbers.add("00");
        list_Numbers.add("01");
        list_Numbers.add("02");
        list_Numbers.add("03");
        list_Numbers.add("04");
        list_Numbers.add("05");
        list_Numbers.add("06");
        list_Numbers.add("07");
        list_Numbers.add("08");
        list_Numbers.add("09");

        recyclerview = view.findViewById(R.id.RecyclerView);
        // With three columns, the ten codes fill four rows, and the last row holds only "09".
        recyclerview.setLayoutManager(new GridLayoutManager(activity, 3));
        rowAdaptersNumbers = new RowAdaptersNumbersHome(activity, list_Numbers);
        recyclerview.setAdapter(rowAdaptersNumbers);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment refreshes the shown result and
        // notification.
        Time_Slot();

        Get_Notification();

    }


    /**
     * Labels of the slots before the current one, rebuilt on each Time_Slot call.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();

    // Finds the current hourly slot and looks up the result of the slot before it
    public void Time_Slot() {
        try {
            stringArrayList.clear();
            // Holds at most 23 labels, one per loop pass for hours 1 to 23. It is read back one
            // step behind the current pass.
            String[] arr = new String[23];
            // ccc always equals kk + 1, so each label spans one hour; for example, the pass with
            // kk 5 builds the range from hour 5 to hour 6.
            int ccc = 2;
            int arrc = 0;
            // During the hour from midnight to one, the method returns at once and the result
            // views keep their previous contents.
            if (Utils.checkTime1("00:00:00", "01:00:00", activity)) {
                return;
            }
            for (int kk = 1; kk < 24; kk++) {

                // Only d1 and d2, which feed the time check, have a "24" replaced by "00". The
                // label st keeps the raw text, and so do the stored label and the database key
                // built from it.
                String d1_temp = Utils.NumberToString(kk) + ":00:00";
                String d2_temp = Utils.NumberToString(ccc) + ":00:00";
                String st = d1_temp + " - " + d2_temp;
                String d1 = d1_temp;
                String d2 = d2_temp;
                if (d1_temp.contains("24")) {
                    d1 = d1_temp.replace("24", "00");
                }
                if (d2_temp.contains("24")) {
                    d2 = d2_temp.replace("24", "00");
                }
                // When the current time falls in this pass's slot, arr[arrc - 1] is the label
                // added on the previous pass, which is the slot that just ended. For example, a
                // match at kk 3 has arrc 2, so arr[1], the hour-2-to-3 label, is looked up.
                if (Utils.checkTime1(d1, d2, activity)) {
                    String Current_Slot = arr[arrc - 1];
                    // Splitting on "-" and trimming recovers the start and end times from the
                    // label joined with " - ".
                    d1_temp = Current_Slot.split("-")[0].trim();
                    d2_temp = Current_Slot.split("-")[1].trim();
                    Check_Result(d1_temp, d2_temp, Current_Slot);
                    // Stops at the first matching slot; if no pass matches, no result is looked
                    // up.
                    break;
                }
                stringArrayList.add(st);
                arr[arrc] = st;
                ccc++;
                arrc++;
            }

        } catch (Exception e) {

        }
    }

    private void Check_Result(String d1_temp, String d2_temp, String current_Slot) {
        // The key is the date from Utils.Get_Date, an underscore and the full slot label, so
        // results are stored per day and per hour range.
        String str = Utils.Get_Date() + "_" + current_Slot;
        FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.SlotResults).child(str).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    ResultModel resultModel = snapshot.getValue(ResultModel.class);
                    // Only the slot's end time goes on to Set_Result, which shows it in the header
                    // through Utils.Time12Format.
                    Set_Result(resultModel.getResult(), d2_temp);
                } else {
                    // When no result is stored yet for that slot, the header asks the user to wait
                    // and names the slot end; the number, symbol and name views are left as they
                    // were.
                    tv_prev_result_time.setText(Html.fromHtml("Wait for Result Of <font color=#FF6666> " + Utils.Time12Format(d2_temp) + "" + "</font>"));

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * result is the result code and slot_end the slot's end time. Only "00" to "09" set the symbol
     * and the name. Any other code leaves both as they were.
     */
    public void Set_Result(String result, String slot_end) {
        // The number and the header are set for any code, before the mapping below.
        tv_result_num.setText(result);
        tv_prev_result_time.setText(Html.fromHtml("Result Of <font color=#FF6666> " + Utils.Time12Format(slot_end) + "" + "</font>"));
        // Codes are compared as exact strings, so "0" or "9" without the leading zero matches none
        // of these branches.
        if (result.equals("00")) {
            tv_result_symbol.setImageResource(R.drawable.asset_0);
            tv_result_name.setText("Sun");
        }
        if (result.equals("01")) {
            tv_result_symbol.setImageResource(R.drawable.asset_1);
            tv_result_name.setText("Mercury");
        }
        if (result.equals("02")) {
            tv_result_symbol.setImageResource(R.drawable.asset_2);
            tv_result_name.setText("Venus");
        }
        if (result.equals("03")) {
            tv_result_symbol.setImageResource(R.drawable.asset_3);
            tv_result_name.setText("Earth");
        }
        if (result.equals("04")) {
            tv_result_symbol.setImageResource(R.drawable.asset_4);
            tv_result_name.setText("Mars");
        }
        if (result.equals("05")) {
            tv_result_symbol.setImageResource(R.drawable.asset_5);
            tv_result_name.setText("Jupiter");
        }
        if (result.equals("06")) {
            tv_result_symbol.setImageResource(R.drawable.asset_6);
            tv_result_name.setText("Saturn");
        }
        if (result.equals("07")) {
            tv_result_symbol.setImageResource(R.drawable.asset_7);
            tv_result_name.setText("Uranus");
        }
        if (result.equals("08")) {
            tv_result_symbol.setImageResource(R.drawable.asset_8);
            tv_result_name.setText("Neptune");
        }
        if (result.equals("09")) {
            tv_result_symbol.setImageResource(R.drawable.asset_9);
            tv_result_name.setText("Pluto");
        }


    }

    private void get_All_Banner() {
        // Both lists are emptied before the read starts, and the callback fills them later on the
        // main thread.
        sliderItems.clear();
        bannerModelArrayList.clear();
        Banner_Ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()) {

                    // Each child becomes one slider item built from its redirect link and image
                    // link, in the order the database returns the children.
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        BannerModel bannerModel = ds.getValue(BannerModel.class);
                        String imgLink = bannerModel.getLink();
                        sliderItems.add(new SliderItem(bannerModel.getRedirectlink(), imgLink));
                        bannerModelArrayList.add(bannerModel);
                    }
                    if (bannerModelArrayList.size() > 0) {
                        // Both lists are reversed together, so the slider shows the children from
                        // last to first and the two lists stay index-aligned.
                        Collections.reverse(bannerModelArrayList);
                        Collections.reverse(sliderItems);
                        Set_Slider();
                    } else {
                        // A banner node that exists but yields no children falls back to two
                        // copies of the local banner1 image.
                        sliderItems.add(new SliderItem(R.drawable.banner1));
                        sliderItems.add(new SliderItem(R.drawable.banner1));
                        Set_Slider();
                    }
                } else {
                    // With no banner node at all, the fallback is banner1 followed by banner2.
                    sliderItems.add(new SliderItem(R.drawable.banner1));
                    sliderItems.add(new SliderItem(R.drawable.banner2));
                    Set_Slider();
                }
            }

            // A cancelled read leaves sliderItems empty and never calls Set_Slider.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
