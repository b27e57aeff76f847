// Stand-in for Glide's Transition: a marker type; the stand-in always passes null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
