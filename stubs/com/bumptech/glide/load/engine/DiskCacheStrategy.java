// Stand-in for Glide's DiskCacheStrategy: only the ALL constant, which changes nothing here.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    ALL
}
