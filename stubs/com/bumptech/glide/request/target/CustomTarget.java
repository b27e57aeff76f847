// Stand-in for Glide's CustomTarget: receives the loaded resource.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

public abstract class CustomTarget<T> {

    public abstract void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition);

    /**
     * The stub loader never calls this; Glide calls it when a request is cleared.
     */
    public abstract void onLoadCleared(@Nullable Drawable placeholder);
}
