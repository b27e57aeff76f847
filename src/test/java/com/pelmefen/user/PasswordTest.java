/*
 * Covers the forgot-password flow, from the login link through a phone code to a new password, and
 * the change-password screen for a logged-in player. askCode() fills the phone, answers the
 * confirmation dialog and returns its text. sms() gives the code sent to a full +91 number, or
 * null when none was sent. Each part of the forgot screen appears only after the previous one
 * passes, and every refusal leaves the stored password unchanged. The last test checks that
 * destroying either screen leaves no scheduled task on the main looper.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.pelmefen.user.Activities.Change_PassWord_Activity;
import com.pelmefen.user.Activities.ForgotPassword;
import com.pelmefen.user.Activities.Login_Activity;
import com.pelmefen.user.Utilities.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Forgot password (code to the phone, then a new password) and change password. */
public class PasswordTest extends Fixtures {

    /** Asks for a code, answers the confirm dialog with this button and returns its message. */
    private static String askCode(ForgotPassword forgot, String phone, int button) {
        type(forgot, R.id.col0, phone);
        click(forgot, R.id.sendotp);
        // The confirmation dialog appears before any code is sent, and its message repeats the
        // typed phone.
        AlertDialog confirm = dialog();
        confirm.getButton(button).performClick();
        // Runs the work queued by the chosen button before returning.
        idle();
        return message(confirm);
    }

    @Test
    public void forgotPasswordSendsACodeAndSavesTheNewPassword() {
        user("u1", "Asha", "9876543210", "secret1", "250");
        Login_Activity login = start(Login_Activity.class);
        tap(login, "Forgot Password?");
        ForgotPassword forgot = start(ForgotPassword.class, next(login));
        assertTrue(askCode(forgot, "9876543210", AlertDialog.BUTTON_POSITIVE).contains("9876543210"));
        // The positive answer reveals the code-entry part.
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.verifypart).getVisibility());

        // The code actually sent to the number is typed back in.
        type(forgot, R.id.col1, sms("+919876543210"));
        click(forgot, R.id.verify);
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.change_pw_part).getVisibility());
        type(forgot, R.id.col_new_pw, "newpass1");
        click(forgot, R.id.submit_pw);
        // The new password is written to the user record, then a toast and an intent back to login
        // follow.
        assertEquals("newpass1", value(Utils.Users + "/u1/password"));
        assertEquals("Password Change Successfuly, Login Now", toast());
        assertEquals(Login_Activity.class.getName(), next(forgot).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordRefusesBadPhonesAndCodesAndAnEmptyPassword() {
        user("u1", "Asha", "9876543210", "secret1", "250");
        ForgotPassword forgot = start(ForgotPassword.class);
        // Phone checks, each marked on the phone field: empty, then fewer than 10 digits.
        click(forgot, R.id.sendotp);
        assertEquals("Enter number", error(forgot, R.id.col0));
        type(forgot, R.id.col0, "987654321");
        click(forgot, R.id.sendotp);
        assertEquals("Enter min 10 charachers", error(forgot, R.id.col0));
        // Declining the confirmation dialog sends nothing and marks the phone field.
        askCode(forgot, "9876543210", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Please Enter Valid Phone To Verify", error(forgot, R.id.col0));
        // An unknown number is refused by toast, and neither it nor the stored number gets a code.
        askCode(forgot, "9123456789", AlertDialog.BUTTON_POSITIVE);
        assertEquals("This Phone Number Not Exist", toast());
        assertNull(sms("+919876543210"));
        assertNull(sms("+919123456789"));
        // A third unknown number also gets no code.
        askCode(forgot, "9198765432", AlertDialog.BUTTON_POSITIVE);
        assertNull(sms("+919198765432"));

        askCode(forgot, "9876543210", AlertDialog.BUTTON_POSITIVE);
        // A code is sent, then the code field is checked: empty, then 5 digits.
        click(forgot, R.id.verify);
        assertEquals("Enter OTP", error(forgot, R.id.col1));
        type(forgot, R.id.col1, "12345");
        click(forgot, R.id.verify);
        assertEquals("6 digits only", error(forgot, R.id.col1));
        // Picks a 6-digit code sure to differ from the sent one: 111111 if the sent code is
        // 000000, otherwise 000000.
        type(forgot, R.id.col1, sms("+919876543210").equals("000000") ? "111111" : "000000");
        click(forgot, R.id.verify);
        assertEquals("Incorrect OTP", toast());
        // A wrong code keeps the new-password part hidden.
        assertEquals(View.GONE, forgot.findViewById(R.id.change_pw_part).getVisibility());

        type(forgot, R.id.col1, sms("+919876543210"));
        click(forgot, R.id.verify);
        // With the right code, the new password must be non-empty and at least 6 characters; after
        // both refusals the stored password is still secret1 and no screen starts.
        click(forgot, R.id.submit_pw);
        assertEquals("Enter Password", error(forgot, R.id.col_new_pw));
        type(forgot, R.id.col_new_pw, "abcd");
        click(forgot, R.id.submit_pw);
        assertEquals("Enter min 6 characters", error(forgot, R.id.col_new_pw));
        assertEquals("secret1", value(Utils.Users + "/u1/password"));
        assertNull(next(forgot));
    }

    private static Change_PassWord_Activity change(String old, String pass, String again) {
        // Each call starts a fresh screen, so earlier input and field errors do not carry over.
        Change_PassWord_Activity screen = start(Change_PassWord_Activity.class);
        type(screen, R.id.col1, old);
        type(screen, R.id.col2, pass);
        type(screen, R.id.col3, again);
        click(screen, R.id.btn_change);
        return screen;
    }

    @Test
    public void changePasswordStoresTheNewOne() {
        login(user("u1", "Asha", "9876543210", "secret1", "250"));
        change("secret1", "newpass1", "newpass1");
        assertEquals("Password Changed", toast());
        assertEquals("newpass1", value(Utils.Users + "/u1/password"));
    }

    @Test
    public void changePasswordRefusesBadInputAndAWrongOldPassword() {
        login(user("u1", "Asha", "9876543210", "secret1", "250"));
        assertEquals("Enter Old Password", error(change("", "newpass1", "newpass1"), R.id.col1));
        // An old password containing a space is refused with the same message as an empty one.
        assertEquals("Enter Old Password", error(change("sec ret1", "newpass1", "newpass1"), R.id.col1));
        // Old, new and confirmation each need 6 characters, and a confirmation that differs is
        // marked on the third field.
        assertEquals("Enter min 6 characters", error(change("secre", "newpass1", "newpass1"), R.id.col1));
        assertEquals("Enter New Password", error(change("secret1", "", ""), R.id.col2));
        assertEquals("Enter min 6 characters", error(change("secret1", "newpa", "newpa"), R.id.col2));
        assertEquals("Password Not Match", error(change("secret1", "newpass1", "newpass2"), R.id.col3));
        // None of the input refusals shows a toast.
        assertNull(toast());
        // A well-formed but wrong old password is refused by toast, and the stored one stays
        // secret1.
        change("secret2", "newpass1", "newpass1");
        assertEquals("Old Password Not Matched", toast());
        assertEquals("secret1", value(Utils.Users + "/u1/password"));
    }

    @Test
    public void closedScreensStopTheirOneSecondTimers() {
        // setup() brings the screen up and destroy() tears it down; after idling, a next scheduled
        // time of zero means no timer is still queued.
        Robolectric.buildActivity(ForgotPassword.class).setup().destroy();
        idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        Robolectric.buildActivity(Change_PassWord_Activity.class).setup().destroy();
        idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
