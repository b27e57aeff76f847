/*
 * Renders each TransactionModel in the given list as one card in a RecyclerView.
 * onCreateViewHolder inflates a row and ViewHolder caches its child views; onBindViewHolder then
 * chooses colours, icon and text by comparing the transaction type with constants in Utils.
 * Payment details are shown only for withdrawals. The accept and reject taps write a status string
 * to that transaction's node in Firebase and also set it on the model in memory. The adapter keeps
 * the list it was given by reference, so the row count and bound items always come from that list.
 */
package com.pelmefen.user.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.FirebaseDatabase;
import com.pelmefen.user.Model.TransactionModel;
import com.pelmefen.user.R;
import com.pelmefen.user.Utilities.Utils;

import java.util.ArrayList;

public class Transaction_History_Adapter extends RecyclerView.Adapter<Transaction_History_Adapter.ViewHolder> {

    /**
     * Used both to inflate rows and to resolve colour resources while binding.
     */
    Context context;
    /**
     * Held as given; if the owner changes it, the owner must notify the adapter so rows are
     * rebound.
     */
    ArrayList<TransactionModel> list;

    public Transaction_History_Adapter(Context context, ArrayList<TransactionModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.transaction_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final TransactionModel model = list.get(position);

        // Every row starts with the signed-in user's name from Utils.userModel; the referral and
        // transfer branches below replace it with the note.
        holder.tv_add_by.setText(Utils.userModel.getUsername());
        holder.tv_comment.setText(model.getNote());
        holder.tv_status.setText(model.getStatus());
        // Always prefixed with "+"; outgoing rows (withdraw, transfer out) differ only by the red
        // colour set below.
        holder.tv_amount.setText("+" + model.getAmount());

        // The type must be non-null, since equals is called on it; exactly one branch applies per
        // row, matched against the Utils type constants.
        if (model.getTransaction_Type().equals(Utils.Deposit)) {
            holder.tv_balane_id.setText(model.getBalance());
            holder.tv_amount.setTextColor(context.getResources().getColor(R.color.green));
            holder.tv_add_by.setTextColor(context.getResources().getColor(R.color.green));
            // SRC_IN paints the icon's opaque pixels in the given colour, turning the success icon
            // green.
            holder.img.setColorFilter(context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
            // An empty screenshot string means none; when a URL is present the tint is cleared
            // first so the loaded photo is not painted solid green.
            if (!model.getScreenshot().equals("")) {
                holder.img.clearColorFilter();
                Glide.with(context).load(model.getScreenshot()).into(holder.img);
            } else {
                holder.img.setImageResource(R.drawable.trans_success);
            }
        } else if (model.getTransaction_Type().equals(Utils.WithDraw)) {
            holder.tv_balane_id.setText(model.getBalance());
            holder.tv_amount.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_add_by.setTextColor(context.getResources().getColor(R.color.red));
            holder.img.setImageResource(R.drawable.trans_success);
            holder.img.setColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);
        } else if (model.getTransaction_Type().equals(Utils.Referral)) {
            holder.tv_balane_id.setText("");
            holder.img.setImageResource(R.drawable.trans_success);
            holder.tv_balane_id.setText(model.getBalance());
            holder.tv_amount.setTextColor(context.getResources().getColor(R.color.green));
            holder.tv_add_by.setTextColor(context.getResources().getColor(R.color.green));
            holder.img.setColorFilter(context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
            holder.tv_add_by.setText("" + model.getNote());
        } else if (model.getTransaction_Type().equals(Utils.Money_Transfer)) {
            holder.tv_balane_id.setText("");
            holder.tv_balane_id.setText(model.getBalance());
            holder.tv_amount.setTextColor(context.getResources().getColor(R.color.red));
            holder.img.setImageResource(R.drawable.trans_success);
            holder.tv_add_by.setText("" + model.getNote());
            holder.tv_add_by.setTextColor(context.getResources().getColor(R.color.red));
            holder.img.setColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);
        } else if (model.getTransaction_Type().equals(Utils.Money_Transfer2)) {
            holder.tv_balane_id.setText("");
            holder.tv_balane_id.setText(model.getBalance());
            holder.tv_amount.setTextColor(context.getResources().getColor(R.color.green));
            holder.img.setImageResource(R.drawable.trans_success);
            holder.tv_add_by.setText("" + model.getNote());
            holder.tv_add_by.setTextColor(context.getResources().getColor(R.color.green));
            holder.img.setColorFilter(context.getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
        }

        holder.tv_date.setText(model.getDate());

        // Tapping only changes the stored status and the model; the row's status text changes only
        // when it is bound again.
        holder.tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes to App_Name_Ref/Transactions/<model key>/status, so the model's key must
                // identify its database node.
                FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Transactions).child(model.getKey()).child("status").setValue(Utils.Rejected);
                model.setStatus(Utils.Rejected);
            }
        });

        holder.tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseDatabase.getInstance().getReference(Utils.App_Name_Ref).child(Utils.Transactions).child(model.getKey()).child("status").setValue(Utils.Approved);
                model.setStatus(Utils.Approved);
            }
        });


        // Details appear only for withdrawals that carry a number; getUpi_number holds the
        // account, Paytm or UPI number depending on the payment method.
        if (!model.getTransaction_Type().equals(Utils.WithDraw)) {
            holder.tv_data.setVisibility(View.GONE);
        }else if(model.getTransaction_Type().equals(Utils.WithDraw)){

            if(model.getUpi_number() == null){
                holder.tv_data.setVisibility(View.GONE);
            }else{
                holder.tv_data.setVisibility(View.VISIBLE);

                // Example: method "Paytm" with number "12345" shows "Paytm Number :- " then 12345
                // in bold light red; the Bank text joins its three labelled parts with no
                // separator.
                if(model.getPayment_Method().equals("Bank")){
                    holder.tv_data.setText(Html.fromHtml("Account Number :- <b><font color=#FF6666>" + model.getUpi_number() + "</font></b>" +
                            "IFSC Code :- <b><font color=#FF6666>" + model.getIfsc_code() + "</font></b>" +
                            "Bank Name :- <b><font color=#FF6666>" + model.getBank_name() + "</font></b>"));
                }else if(model.getPayment_Method().equals("Paytm")){
                    holder.tv_data.setText(Html.fromHtml("Paytm Number :- <b><font color=#FF6666>" + model.getUpi_number() + "</font></b>"));
                }
                else if(model.getPayment_Method().equals("UPI")){
                    holder.tv_data.setText(Html.fromHtml("UPI :- <b><font color=#FF6666>" + model.getUpi_number() + "</font></b>"));
                }

            }


        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks each child view up once per row so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView main_rv_item, card;
        TextView tv_add_by, tv_date, tv_amount, tv_trans_id, tv_balane_id, tv_comment;
        ImageView img;
        TextView tv_accept, tv_reject, tv_status, tv_data;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            main_rv_item = itemView.findViewById(R.id.main_rv_item);
            card = itemView.findViewById(R.id.card);
            tv_add_by = itemView.findViewById(R.id.tv_add_by);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_trans_id = itemView.findViewById(R.id.tv_trans_id);
            tv_balane_id = itemView.findViewById(R.id.tv_balane_id);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            img = itemView.findViewById(R.id.img);
            tv_accept = itemView.findViewById(R.id.tv_accept);
            tv_reject = itemView.findViewById(R.id.tv_reject);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_data = itemView.findViewById(R.id.tv_data);
        }
    }
}
