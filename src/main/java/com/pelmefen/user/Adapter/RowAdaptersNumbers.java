/*
 * Binds one cell for each label in the caller's list and forwards taps and typed amounts to the
 * hosting screen, chosen with instanceof on the context. Under MainActivity6, each cell also gets
 * a coin image, a planet name and tap listeners that call NumberClick with the cell's current
 * adapter position. Under every host, the bid field is cleared on each bind and gets a new
 * TextWatcher, kept in the field's tag. That watcher passes the typed text and the bound position
 * to the host's Update_Total.
 */
package com.pelmefen.user.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmefen.user.Activities.MainActivity6;
import com.pelmefen.user.Activities.MainActivity_15;
import com.pelmefen.user.Activities.MainActivity_30;
import com.pelmefen.user.R;

import java.util.ArrayList;

/**
 * Grid of number cells. Clicks and planet labels are set up only when the host is MainActivity6,
 * while typed bids are reported to MainActivity6, MainActivity_15 or MainActivity_30.
 */
public class RowAdaptersNumbers extends RecyclerView.Adapter<RowAdaptersNumbers.ViewHolder> {
    private LayoutInflater inflater;
    Context context;
    /**
     * The labels shown in the grid; getItemCount follows this list's size.
     */
    ArrayList<String> numbers;


    String type = "";

    public RowAdaptersNumbers(Context ctx, ArrayList<String> rows) {
        this.inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        // Stored by reference, not copied, so the adapter shows whatever the caller's list holds
        // when it is next bound.
        this.numbers = rows;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.box_item2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // RecyclerView only binds positions below getItemCount(), so an empty list never reaches
        // the code inside this check.
        if (numbers.size() > 0) {
            // Written on every bind because holders are reused for other positions.
            holder.tv_row_total.setText("" + numbers.get(position));


           // Under any other host no click listener is set, and the image visibility and planet
           // name are never changed here.
           if (context instanceof MainActivity6){
                // The same call is wired to the cell and to both labels, so a tap anywhere on the
                // cell reaches NumberClick. getAdapterPosition is read at tap time and can be
                // RecyclerView.NO_POSITION (-1) while the item is being removed or the adapter is
                // updating.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity6) context).NumberClick(holder.getAdapterPosition());
                    }
                });
                holder.tv_bid_amount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity6) context).NumberClick(holder.getAdapterPosition());
                    }
                });

                holder.tv_row_total.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity6) context).NumberClick(holder.getAdapterPosition());
                    }
                });


                // Set visible only here, so under other hosts the coin keeps the visibility the
                // layout gives it.
                holder.img_coin.setVisibility(View.VISIBLE);


                // The single-argument setTextSize uses sp units.
                holder.tv_row_total.setTextSize(11);
                // Each label from "00" to "09" maps to its own coin image and planet name. A label
                // outside that set assigns neither, so the cell keeps whatever its views already
                // show.
                if (numbers.get(position).equals("00")) {
                    holder.img_coin.setImageResource(R.drawable.asset_0);
                    holder.tv_bid_amount.setText("Sun");
                }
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
            // A recycled cell drops the bid and the watcher of the number it showed before
            holder.tv_bid.setText("");
            // The tag holds the watcher added on this holder's previous bind; removing it stops
            // edits in this cell from still being reported for the number it used to show.
            holder.tv_bid.removeTextChangedListener((TextWatcher) holder.tv_bid.getTag());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Fires on every keystroke: typing "50" in cell 3 sends ("5", 3) and then ("50",
                // 3), and deleting it all sends ("0", 3). The position is the one captured at bind
                // time, not read at edit time.
                @Override
                public void afterTextChanged(Editable s) {
                    // Non-zero text is passed on exactly as typed, so "007" stays "007". An empty
                    // field or "0" is reported as "0" (MainActivity_30 is a MainActivity_15).
                    if (!s.toString().equals("0") && !s.toString().equals("")) {
                        if (context instanceof MainActivity6){
                            ((MainActivity6) context).Update_Total(s.toString(),position);
                        }
                        else if (context instanceof MainActivity_15){
                            ((MainActivity_15)context).Update_Total(s.toString(),position);

                        }
                        else if (context instanceof MainActivity_30){
                            ((MainActivity_30)context).Update_Total(s.toString(),position);

                        }



                    } else if (s.toString().equals("0") || s.toString().equals("")) {
                        if (context instanceof MainActivity6){
                            ((MainActivity6) context).Update_Total("0",position);
                        }
                        else if (context instanceof MainActivity_15){
                            ((MainActivity_15)context).Update_Total("0",position);
                        }
                    }
                }
            };
            // Saved in the tag so the next bind of this holder can find and remove it.
            holder.tv_bid.setTag(watcher);
            holder.tv_bid.addTextChangedListener(watcher);
        }


    }


    @Override
    public int getItemCount() {
        return numbers.size();
    }


    /**
     * Caches the views of one box_item2 cell; the lookups run once per created view, not on every
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        EditText tv_bid;

        TextView tv_interval, tv_row_total, tv_bid_amount;
        ImageView img_coin;


        public ViewHolder(View itemView) {
            super(itemView);


            this.tv_row_total = itemView.findViewById(R.id.row_total);
            this.tv_bid_amount = itemView.findViewById(R.id.tv_bid_amount);
            this.img_coin = itemView.findViewById(R.id.img_coin);
            this.tv_bid = itemView.findViewById(R.id.tv_bid);
        }
    }
}
