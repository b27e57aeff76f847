/*
 * Binds one RecyclerView row per BidModel. Each row shows a time interval in 12-hour form, the ten
 * numbers "00" to "09" with their bid counts in red, and a result label. onCreateViewHolder
 * inflates bid_history_item2, and the ViewHolder looks up its views and sets the fixed "Result"
 * caption once per holder. onBindViewHolder then fills those views from the model at that
 * position. The constructor keeps the caller's list by reference, so getItemCount follows that
 * list's current size.
 */
package com.pelmefen.user.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmefen.user.Model.BidModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultHistoryAdapter_SlotWise extends RecyclerView.Adapter<ResultHistoryAdapter_SlotWise.ViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<BidModel> list = new ArrayList<>();
    /**
     * Filled with the ten labels "00" to "09" by in_it_list during construction.
     */
    ArrayList<String> list_Numbers = new ArrayList<>();

    String type = "";

    public ResultHistoryAdapter_SlotWise(Context ctx, ArrayList<BidModel> list) {
        this.inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.list = list;
        in_it_list();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bid_history_item2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (list.size() > 0) {

            BidModel model = list.get(position);
            holder.tv_amount_total.setText(Html.fromHtml(model.getBidAmount()));
            String bid_no_string = model.getBidNumber().toString().replace("[", "").replace("]", "");
            String[] integer_list = bid_no_string.split(",");
            // The slot text must contain a "-". Its first and second hyphen-separated parts are
            // trimmed and each is passed to Utils.Time12Format, then joined again with "-", so
            // "10:00 - 11:00" is formatted as two parts. With no hyphen, split returns one element
            // and index 1 throws ArrayIndexOutOfBoundsException.
            holder.tv_interval.setText(Utils.Time12Format(model.getTime_Slot().split("-")[0].trim()) + "-" + Utils.Time12Format(model.getTime_Slot().split("-")[1].trim()));


            // These lines read getBids_list() at indices 0 to 9, one for each number "00" to
            // "09", so every model needs ten entries. With fewer, get throws
            // IndexOutOfBoundsException.
            holder.tv1.setText(Html.fromHtml("00" + "<font color=#FF6666>(" + model.getBids_list().get(0) + ")</font>"));
            holder.tv2.setText(Html.fromHtml("01" + "<font color=#FF6666>(" + model.getBids_list().get(1) + ")</font>"));
            holder.tv3.setText(Html.fromHtml("02" + "<font color=#FF6666>(" + model.getBids_list().get(2) + ")</font>"));
            holder.tv4.setText(Html.fromHtml("03" + "<font color=#FF6666>(" + model.getBids_list().get(3) + ")</font>"));
            holder.tv5.setText(Html.fromHtml("04" + "<font color=#FF6666>(" + model.getBids_list().get(4) + ")</font>"));
            holder.tv6.setText(Html.fromHtml("05" + "<font color=#FF6666>(" + model.getBids_list().get(5) + ")</font>"));
            holder.tv7.setText(Html.fromHtml("06" + "<font color=#FF6666>(" + model.getBids_list().get(6) + ")</font>"));
            holder.tv8.setText(Html.fromHtml("07" + "<font color=#FF6666>(" + model.getBids_list().get(7) + ")</font>"));
            holder.tv9.setText(Html.fromHtml("08" + "<font color=#FF6666>(" + model.getBids_list().get(8) + ")</font>"));
            holder.tv10.setText(Html.fromHtml("09" + "<font color=#FF6666>(" + model.getBids_list().get(9) + ")</font>"));

            // Collects only the bid counts above zero, so numbers with no bids never become the
            // minimum. Each entry must parse as an integer after trimming; a blank or non-numeric
            // entry makes Integer.parseInt throw NumberFormatException.
            List<Integer> int_list = new ArrayList<Integer>();
            for (int i = 0; i < model.getBids_list().size(); i++) {
                int number = Integer.parseInt(model.getBids_list().get(i).trim());
                if (number > 0) {
                    int_list.add(number);
                }
            }
            if (int_list.size() > 0) {
                int min = Collections.min(int_list);
                int max = Collections.max(int_list);
                System.out.println(min);
                System.out.println(max);
                holder.tv_amount_total.setText("" + min);

                // Finds where the smallest positive count sits and shows that position's two-digit
                // label. For counts 0,5,3,2,… the positives are 5,3,2 and the minimum 2 is at
                // index 3, so "03" is shown. If the minimum occurs at several indices, the loop
                // keeps going and the last match wins.
                for (int i = 0; i < model.getBids_list().size(); i++) {
                    int number = Integer.parseInt(model.getBids_list().get(i).trim());
                    if (number == (min)) {
                        if (i == 0) {
                            holder.tv_amount_total.setText("00");
                        }
                        if (i == 1) {
                            holder.tv_amount_total.setText("01");
                        }
                        if (i == 2) {
                            holder.tv_amount_total.setText("02");
                        }
                        if (i == 3) {
                            holder.tv_amount_total.setText("03");
                        }
                        if (i == 4) {
                            holder.tv_amount_total.setText("04");
                        }
                        if (i == 5) {
                            holder.tv_amount_total.setText("05");
                        }
                        if (i == 6) {
                            holder.tv_amount_total.setText("06");
                        }
                        if (i == 7) {
                            holder.tv_amount_total.setText("07");
                        }
                        if (i == 8) {
                            holder.tv_amount_total.setText("08");
                        }
                        if (i == 9) {
                            holder.tv_amount_total.setText("09");
                        }
                        if (i == 10) {
                            holder.tv_amount_total.setText("09");
                        }
                    }
                }
            } else {
                // When every count is zero, the label is "0" followed by the value from
                // Utils.getRandomIndex.
                holder.tv_amount_total.setText("0" + Utils.getRandomIndex());
            }
            // After the steps above, the label ends up showing the model's result when it is
            // non-null, or "Waiting" when it is null.
            if (model.getResult() != null) {
                holder.tv_amount_total.setText(model.getResult());
            } else if (model.getResult() == null) {
                holder.tv_amount_total.setText("Waiting");
            }

        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the views of one bid_history_item2 row. tv_r gets its "Result" caption and
     * tv_amount_total gets a drawable at its right end here, once per holder, so binds do not
     * repeat these calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        TextView tv_interval, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv_r, tv_amount_total;


        public ViewHolder(View itemView) {
            super(itemView);


            this.tv_amount_total = itemView.findViewById(R.id.tv_amount_total);
            this.tv_interval = itemView.findViewById(R.id.tv_interval);
            this.tv1 = itemView.findViewById(R.id.tv1);
            this.tv2 = itemView.findViewById(R.id.tv2);
            this.tv3 = itemView.findViewById(R.id.tv3);
            this.tv4 = itemView.findViewById(R.id.tv4);
            this.tv5 = itemView.findViewById(R.id.tv5);
            this.tv6 = itemView.findViewById(R.id.tv6);
            this.tv7 = itemView.findViewById(R.id.tv7);
            this.tv8 = itemView.findViewById(R.id.tv8);
            this.tv9 = itemView.findViewById(R.id.tv9);
            this.tv10 = itemView.findViewById(R.id.tv10);
            this.tv11 = itemView.findViewById(R.id.tv11);
            this.tv12 = itemView.findViewById(R.id.tv12);
            this.tv_r = itemView.findViewById(R.id.tv_r);
            tv_r.setText("Result");
            tv_amount_total.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_arrow_drop_down_24, 0);


        }
    }

    /**
     * Clears list_Numbers before adding "00" to "09", so a second call still leaves exactly ten
     * labels instead of appending duplicates.
     */
    private void in_it_list() {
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
    }
}
