/*
 * Fills each row of a rate table with the five text fields of a GameRateModel, one per view, in
 * the order games, rate, comm, inout and patti. Rows are inflated from the context passed to the
 * constructor, and the caller's list is kept by reference.
 */
package com.pelmefen.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmefen.user.Model.GameRateModel;
import com.pelmefen.user.R;

import java.util.ArrayList;

public class Game_Rate_Adapter extends RecyclerView.Adapter<Game_Rate_Adapter.ViewHolder> {
    Context context;
    ArrayList<GameRateModel> list ;

    public Game_Rate_Adapter(Context context, ArrayList<GameRateModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row its layout params
        // while leaving the attaching to RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.game_rate_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(list.size()>0){
            GameRateModel model = list.get(position);
            // The values are set exactly as stored, with no formatting, so each view shows the
            // model's strings verbatim.
            holder.edt1.setText(model.getGames());
            holder.edt2.setText(model.getRate());
            holder.edt3.setText(model.getComm());
            holder.edt4.setText(model.getInout());
            holder.edt5.setText(model.getPatti());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView edt1,edt2,edt3,edt4,edt5;
        public ViewHolder(View itemView) {
            super(itemView);
            edt1 = itemView.findViewById(R.id.edt1);
            edt2 = itemView.findViewById(R.id.edt2);
            edt3 = itemView.findViewById(R.id.edt3);
            edt4 = itemView.findViewById(R.id.edt4);
            edt5 = itemView.findViewById(R.id.edt5);
        }
    }
}
