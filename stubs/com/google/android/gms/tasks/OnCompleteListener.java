// Stand-in for the Play services OnCompleteListener: called once a Task has succeeded or failed.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<T> {
    void onComplete(@NonNull Task<T> task);
}
