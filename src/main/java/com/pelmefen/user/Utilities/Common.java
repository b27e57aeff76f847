package com.pelmefen.user.Utilities;

/**
 * Callback contracts of the Utils helpers.
 */
public interface Common {
    interface CallSuccess {
        void onReceived(boolean success);
    }
}
