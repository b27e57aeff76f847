// Stand-in for Firebase Storage's OnProgressListener: told how far an upload has got.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

public interface OnProgressListener<T> {
    void onProgress(@NonNull T snapshot);
}
