/*
 * Builds the navigation drawer from NavModel entries: an empty type marks a clickable item, and
 * any other type is drawn as a section header that shows the type text. The row at position 1 gets
 * the highlighted background and teal text. Every other row gets the plain background, light blue
 * text and a light blue tint on its icon. Any entry titled "Logout" is then recolored red, and
 * clicks on items are passed back to the hosting MainActivity.
 */
package com.pelmefen.user.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmefen.user.Activities.MainActivity;
import com.pelmefen.user.Model.NavModel;
import com.pelmefen.user.R;

import java.util.ArrayList;

public class NavigationItemAdapter extends RecyclerView.Adapter<NavigationItemAdapter.ViewHolder> {
    ArrayList<NavModel> list = new ArrayList<>();
    private LayoutInflater inflater;
    Context context;
    String type="";

    public NavigationItemAdapter(Context context, ArrayList<NavModel> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nav_item, parent, false);
        return new ViewHolder(view);
    }




    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(list.size()>0){
            NavModel model = list.get(position);
            // Item rows hide the header text and show the card, and header rows do the opposite,
            // so one layout serves both kinds.
            if(model.getType().equals("")){
                holder.tv_item_name.setText(model.getTitle());
                holder.icon.setImageResource(model.getIcon());
                holder.nav_title.setVisibility(View.GONE);
                holder.item_card.setVisibility(View.VISIBLE);
            }
            else {
                holder.nav_title.setText(model.getType());
                holder.nav_title.setVisibility(View.VISIBLE);
                holder.item_card.setVisibility(View.GONE);
            }
            // The styling depends only on position, not on type, so a header at position 1 still
            // gets the highlighted background on its hidden card.
            if(position==1){
                holder.item_card.setBackground(context.getResources().getDrawable(R.drawable.white_bg_nav_curve));
                holder.tv_item_name.setTextColor(context.getResources().getColor(R.color.teal_700));
            }
            else {
                holder.item_card.setBackground(context.getResources().getDrawable(R.drawable.white_bg_nav_curve2));
                holder.tv_item_name.setTextColor(context.getResources().getColor(R.color.light_blue));
                holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.light_blue), PorterDuff.Mode.MULTIPLY);
            }

            // This runs after the position styling so that red overrides teal or light blue.
            if(model.getTitle().equals("Logout")){
                holder.tv_item_name.setTextColor(context.getResources().getColor(R.color.red));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Headers ignore clicks. The context must be a MainActivity or this cast
                    // throws ClassCastException, and getAdapterPosition gives the row's position
                    // at click time rather than the one captured at bind.
                    if(model.getType().equals(""))
                        ((MainActivity)context).Navigation_Click(model,holder.getAdapterPosition());
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_name,nav_title;
        ImageView icon;
        LinearLayout container,container1,item_card;

        public ViewHolder(View itemView ) {
            super(itemView);
            tv_item_name = itemView.findViewById(R.id.navigation_title);
            icon = itemView.findViewById(R.id.navigation_icon);
            item_card = itemView.findViewById(R.id.item_card);
            nav_title = itemView.findViewById(R.id.nav_title);
        }
    }
}
