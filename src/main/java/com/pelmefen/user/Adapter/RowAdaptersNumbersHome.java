/*
 * Shows one RecyclerView item per string label, each with a coin image and a planet name chosen by
 * that label. The constructor keeps the caller's list by reference, and getItemCount reads its
 * size. onBindViewHolder looks up the label at the position and sets its text, text size, image
 * and name on views the ViewHolder found once in box_item3.
 */
package com.pelmefen.user.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmefen.user.R;

import java.util.ArrayList;

public class RowAdaptersNumbersHome extends RecyclerView.Adapter<RowAdaptersNumbersHome.ViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<String> numbers;


    String type = "";

    public RowAdaptersNumbersHome(Context ctx, ArrayList<String> rows) {
        this.inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.numbers = rows;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.box_item3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (numbers.size() > 0) {
            // Concatenating with "" turns a null entry into the text "null". The equals checks
            // below would then throw NullPointerException for that entry.
            holder.tv_row_total.setText("" + numbers.get(position));



            // Unlike RowAdaptersNumbers, the image is made visible on every bind, whatever the
            // host.
            holder.img_coin.setVisibility(View.VISIBLE);


            // A plain number passed to setTextSize is read as scaled pixels, so the label is 11sp
            // and grows with the user's font-size setting.
            holder.tv_row_total.setTextSize(11);
            // Uses the same label-to-image-and-name mapping as RowAdaptersNumbers. A label other
            // than "00" to "09" gets neither an image nor a name.
            if (numbers.get(position).equals("00")) {
                holder.img_coin.setImageResource(R.drawable.asset_0);
                holder.tv_bid_amount.setText("Sun");
            }
            // The checks are separate ifs rather than else-ifs, but the labels are distinct
            // strings, so at most one matches per bind. Holders are recycled, so a label outside
            // the range keeps whatever image and name the holder's previous bind set.
            if (numbers.get(position).equals("01")) {
                holder.img_coin.setImageResource(R.drawable.asset_1);
                holder.tv_bid_amount.setText("Mercury");
            }
            if (numbers.get(position).equals("02")) {
                holder.img_coin.setImageResource(R.drawable.asset_2);
                holder.tv_bid_amount.setText("Venus");
            }
            if (numbers.get(position).equals("03")) {
                holder.img_coin.setImageResource(R.drawable.asset_3);
                holder.tv_bid_amount.setText("Earth");
            }
            if (numbers.get(position).equals("04")) {
                holder.img_coin.setImageResource(R.drawable.asset_4);
                holder.tv_bid_amount.setText("Mars");
            }
            if (numbers.get(position).equals("05")) {
                holder.img_coin.setImageResource(R.drawable.asset_5);
                holder.tv_bid_amount.setText("Jupiter");
            }
            if (numbers.get(position).equals("06")) {
                holder.img_coin.setImageResource(R.drawable.asset_6);
                holder.tv_bid_amount.setText("Saturn");
            }
            if (numbers.get(position).equals("07")) {
                holder.img_coin.setImageResource(R.drawable.asset_7);
                holder.tv_bid_amount.setText("Uranus");
            }
            if (numbers.get(position).equals("08")) {
                holder.img_coin.setImageResource(R.drawable.asset_8);
                holder.tv_bid_amount.setText("Neptune");
            }
            if (numbers.get(position).equals("09")) {
                holder.img_coin.setImageResource(R.drawable.asset_9);
                holder.tv_bid_amount.setText("Pluto");
            }

        }


    }


    @Override
    public int getItemCount() {
        return numbers.size();
    }


    /**
     * Caches the three views of box_item3 that binding uses. They are looked up once when the
     * holder is created, so each bind skips findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_interval, tv_row_total, tv_bid_amount;
        ImageView img_coin;


        public ViewHolder(View itemView) {
            super(itemView);


            this.tv_row_total = itemView.findViewById(R.id.row_total);
            this.tv_bid_amount = itemView.findViewById(R.id.tv_bid_amount);
            this.img_coin = itemView.findViewById(R.id.img_coin);
        }
    }


}
