/*
 * Binds a list of bids into rows that show the amount, the bid number, a symbol image and the time
 * slot, plus a win message when the bid's result matches its number. The symbol starts from the
 * model's own image resource and is replaced by a fixed asset for bid numbers "00" through "09".
 * The time slot is split on "-" and each half is reformatted by Utils.Time12Format. The list is
 * kept by reference, so changes made to it by the caller show only after the adapter is notified
 * or attached again.
 */
package com.pelmefen.user.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmefen.user.Model.BidModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.util.ArrayList;

public class BidHistoryAdapter extends RecyclerView.Adapter<BidHistoryAdapter.ViewHolder> {
    ArrayList<BidModel> list = new ArrayList<>();
    private LayoutInflater inflater;
    Context context;
    String type="";

    public BidHistoryAdapter(Context context, ArrayList<BidModel> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bid_history_item, parent, false);
        return new ViewHolder(view);
    }




    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(list.size()>0){
            BidModel model = list.get(position);
            // The amount is parsed as HTML, so any markup in it is rendered rather than shown as
            // text.
            holder.tv_amount.setText(Html.fromHtml(model.getBidAmount()));
            holder.symbol.setImageResource(model.getSysmbol());
            holder.tv_number.setText(model.getBidNumber());
            // Time_Slot needs a "-" with text on each side; for example, "10:00 - 11:00" splits
            // into "10:00 " and " 11:00", each half is trimmed and formatted, and the two are
            // joined with "-". Without a "-" the [1] index throws.
            holder.tv_interval.setText(Utils.Time12Format(model.getTime_Slot().split("-")[0].trim())+"-"+Utils.Time12Format(model.getTime_Slot().split("-")[1].trim()));
            // These checks are exact string matches, so "0" or "10" keep the image from
            // getSysmbol; only the two-character values "00" to "09" replace it.
            if (model.getBidNumber().equals("00")){
                holder.symbol.setImageResource(R.drawable.asset_0);
            }
            if (model.getBidNumber().equals("01")){
                holder.symbol.setImageResource(R.drawable.asset_1);
            }
            if (model.getBidNumber().equals("02")){
                holder.symbol.setImageResource(R.drawable.asset_2);
            }
            if (model.getBidNumber().equals("03")){
                holder.symbol.setImageResource(R.drawable.asset_3);
            }
            if (model.getBidNumber().equals("04")){
                holder.symbol.setImageResource(R.drawable.asset_4);
            }
            if (model.getBidNumber().equals("05")){
                holder.symbol.setImageResource(R.drawable.asset_5);
            }
            if (model.getBidNumber().equals("06")){
                holder.symbol.setImageResource(R.drawable.asset_6);
            }
            if (model.getBidNumber().equals("07")){
                holder.symbol.setImageResource(R.drawable.asset_7);
            }
            if (model.getBidNumber().equals("08")) {
                holder.symbol.setImageResource(R.drawable.asset_8);
            }
            if (model.getBidNumber().equals("09")){
                holder.symbol.setImageResource(R.drawable.asset_9);
            }

            // The win label is set to visible or gone on every bind because rows are recycled and
            // would otherwise keep the previous row's state.
            if(model.getResult()!=null){
                // The result is trimmed but the bid number is not, so a result of "05 " still
                // matches a bid of "05".
                if(model.getResult().trim().equals(model.getBidNumber())){
                    holder.tv_win.setVisibility(View.VISIBLE);
                    if (Utils.appDetailModel!=null) {
                        if (Utils.appDetailModel.getGame_rate() != null && !Utils.appDetailModel.getGame_rate().equals("")) {
                            Utils.appDetailModel.getGame_rate();
                        }
                    }
                    // The payout is the amount times the model's rate, both parsed as integers;
                    // for example, an amount of "20" and a rate of "9" show 180. An amount or rate
                    // that is not an integer throws NumberFormatException here.
                    holder.tv_win.setText("Congratulation You Won : \u20B9 "+Integer.parseInt(model.getBidAmount())*Integer.parseInt(model.getRate())+" \uD83D\uDE0D");
                }else {
                    holder.tv_win.setVisibility(View.GONE);
                }
            }else if(model.getResult()==null){
                holder.tv_win.setVisibility(View.GONE);
            }



        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_number,tv_interval,tv_amount,tv_win;
        ImageView symbol;

        public ViewHolder(View itemView ) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            symbol = itemView.findViewById(R.id.symbol);
            tv_interval = itemView.findViewById(R.id.tv_interval);
            tv_win = itemView.findViewById(R.id.tv_win);
        }
    }
}
