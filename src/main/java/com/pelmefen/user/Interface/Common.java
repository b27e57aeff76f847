/*
 * Groups three single-method callbacks that deliver an OTP string, a Volley response string, or a
 * VolleyError.
 */
package com.pelmefen.user.Interface;

import com.android.volley.VolleyError;

public interface Common {
   interface OTPListener{
       void onOTPReceived(String otp);
    }

    interface APISuccessListener{
       void onSuccessReceived(String response);
    }
    interface APIErrorListener{
       void onErrorReceived(VolleyError error);
    }
}
