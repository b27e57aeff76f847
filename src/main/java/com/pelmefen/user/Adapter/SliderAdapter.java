/*
 * Feeds SliderItem banners to the slider. Each page is a full-size, center-cropped ImageView built
 * in code and used as the holder's own view. Binding loads the item's link with Glide or sets its
 * drawable, then sets a tap listener that opens the redirect link with ACTION_VIEW.
 */
package com.pelmefen.user.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelmefen.user.Model.SliderItem;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

/**
 * Home banners: each item's image comes from its link, or its drawable when it has no link. A
 * tap opens the item's redirect link when it has one.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderHolder> {
    Context context;
    ArrayList<SliderItem> list;

    public SliderAdapter(Context context, ArrayList<SliderItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public SliderHolder onCreateViewHolder(ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new SliderHolder(imageView);
    }

    @Override
    public void onBindViewHolder(SliderHolder holder, int position) {
        SliderItem item = list.get(position);
        // An empty link counts as no link, so an item made with the link constructor and an empty
        // link falls back to drawable, which that constructor leaves at 0.
        if (item.getLink() != null && !item.getLink().equals("")) {
            Glide.with(context).load(item.getLink()).into(holder.image);
        } else {
            holder.image.setImageResource(item.getDrawable());
        }
        // The listener is set on every bind and captures that bind's item, so a reused page opens
        // the link of the banner it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null or empty redirect link a tap does nothing.
                if (item.getRedirectLink() != null && !item.getRedirectLink().equals("")) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getRedirectLink())));
                }
            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }

    class SliderHolder extends SliderViewAdapter.ViewHolder {
        ImageView image;

        public SliderHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView;
        }
    }
}
