// Stand-in for Glide's RequestBuilder: decodes a path, file:, content: or http(s): image on a background thread and delivers it on the main looper; a failed load delivers nothing.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RequestBuilder<T> {
    private static final Executor LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Class<T> type;
    private String source;

    RequestBuilder(Context context, Class<T> type) {
        this.context = context;
        this.type = type;
    }

    public RequestBuilder<T> load(String source) {
        this.source = source;
        return this;
    }

    // Nothing is cached.
    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    /**
     * An earlier load into the same view is not cancelled, unlike in Glide, so whichever finishes
     * last is shown; nor is the call checked to be on the main thread, as Glide requires.
     */
    public void into(final ImageView view) {
        fetch(new Delivery() {
            @Override
            public void deliver(Bitmap bitmap) {
                view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
            }
        });
    }

    public void into(final CustomTarget<T> target) {
        fetch(new Delivery() {
            @Override
            public void deliver(Bitmap bitmap) {
                Object resource = type == Bitmap.class ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
                target.onResourceReady(type.cast(resource), null);
            }
        });
    }

    private interface Delivery {
        void deliver(Bitmap bitmap);
    }

    private void fetch(final Delivery delivery) {
        final String from = source;
        if (from == null) {
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    bitmap = decode(from);
                } catch (Exception e) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        delivery.deliver(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Decodes at full size, unlike Glide, which downsamples to the target's size.
     */
    private Bitmap decode(String from) throws Exception {
        Uri uri = Uri.parse(from);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(from).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        }
        InputStream opened;
        if ("content".equals(scheme)) {
            opened = context.getContentResolver().openInputStream(uri);
        } else if ("file".equals(scheme)) {
            opened = new FileInputStream(uri.getPath());
        } else {
            opened = new FileInputStream(from);
        }
        try (InputStream in = opened) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
