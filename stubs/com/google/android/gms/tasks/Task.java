// Stand-in for the Play services Task: the result of an asynchronous call, with listeners run on the main looper.
package com.google.android.gms.tasks;

public abstract class Task<T> {

    public abstract Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener);

    public abstract Task<T> addOnFailureListener(OnFailureListener listener);

    public abstract Task<T> addOnCompleteListener(OnCompleteListener<T> listener);

    public abstract boolean isSuccessful();

    /** The result, or null while pending or after a failure. */
    public abstract T getResult();

    public abstract Exception getException();
}
