// Stand-in for FirebaseException: the error type Firebase calls report.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
