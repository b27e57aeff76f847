/*
 * Shows notifications as rows with a title, a message and a date. The title and message are parsed
 * as HTML so their markup is rendered, while the date string is shown as stored. The caller's list
 * is kept by reference, and its size is the item count.
 */
package com.pelmefen.user.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmefen.user.Model.NotificationModel;
import com.pelmefen.user.R;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    ArrayList<NotificationModel> list = new ArrayList<>();
    private LayoutInflater inflater;
    Context context;
    String type = "";

    public NotificationAdapter(Context context, ArrayList<NotificationModel> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.notification_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(list.size()>0){
            NotificationModel model = list.get(position);
            holder.tv_title.setText(Html.fromHtml(model.getTitle()));
            holder.tv_msg.setText(Html.fromHtml(model.getMessage()));
            // The date is set as plain text, so it appears in whatever format it was stored.
            holder.tv_date.setText(model.getDate());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_msg, tv_date;

        /**
         * The three text views are looked up once per inflated row, so each bind only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_msg = itemView.findViewById(R.id.tv_msg);
        }
    }
}
