// Stand-in for Glide's RequestManager: picks what a request delivers (a Drawable, or a Bitmap after asBitmap()).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String source) {
        return new RequestBuilder<>(context, Drawable.class).load(source);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, Bitmap.class);
    }
}
