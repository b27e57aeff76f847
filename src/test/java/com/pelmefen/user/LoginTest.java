/*
 * Drives the login screen through the typed phone and password fields and the Login button. A
 * stored player reaches the main screen, and the saved session lets that screen show the name, the
 * phone with a +91 prefix and the balance. Empty or short input is marked on the field at fault.
 * Unknown credentials are toasted, and an inactive account with the right password gets a dialog
 * instead of a session.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelmefen.user.Activities.Login_Activity;
import com.pelmefen.user.Activities.MainActivity;
import com.pelmefen.user.Utilities.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in. */
public class LoginTest extends Fixtures {

    @Test
    public void knownPlayerLandsOnTheMainScreenWithNamePhoneAndBalance() {
        // The record is stored but not logged in, so login has to find it by phone and password.
        user("u1", "Asha", "9876543210", "secret1", "250");
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.col1, "9876543210");
        type(login, R.id.col2, "secret1");
        tap(login, "Login");

        Intent next = next(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes itself after starting the main screen.
        assertTrue(login.isFinishing());
        assertEquals("u1", Utils.Get_Current_User(login).getUserid());

        // Starting the main screen from the login's own intent checks the header that the saved
        // session produces.
        MainActivity main = start(MainActivity.class, next);
        assertEquals("Asha", text(main, R.id.tv_username));
        assertEquals("+919876543210", text(main, R.id.tv_phone));
        assertEquals("250", text(main, R.id.tv_balance));
    }

    @Test
    public void badInputIsMarkedOnItsField() {
        Login_Activity login = start(Login_Activity.class);
        // Checks run phone first: empty, then 9 digits, then a missing password, then one under 6
        // characters; each tap reports only the first failing field.
        tap(login, "Login");
        assertEquals("Please enter mobile number", error(login, R.id.col1));
        type(login, R.id.col1, "987654321");
        tap(login, "Login");
        assertEquals("Enter  valid mobile number", error(login, R.id.col1));
        type(login, R.id.col1, "9876543210");
        tap(login, "Login");
        assertEquals("Please Enter Password", error(login, R.id.col2));
        type(login, R.id.col2, "abc");
        tap(login, "Login");
        assertEquals("Password min 6 character", error(login, R.id.col2));
        assertNull(next(login));
    }

    @Test
    public void unknownCredentialsAreRefusedAndAnInactiveAccountGetsTheAdminDialog() {
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.col1, "9876543210");
        type(login, R.id.col2, "secret1");
        tap(login, "Login");
        assertEquals("User Not Found With This Credential", toast());

        // The record exists, but its active field is No.
        user("u1", "Asha", "9876543210", "secret1", "250");
        db(Utils.Users + "/u1/active").setValue("No");
        type(login, R.id.col2, "secret2");
        // The expected toast text repeats the earlier one, so old toasts are cleared to prove a
        // new one was shown.
        ShadowToast.reset();
        tap(login, "Login");
        // A wrong password on an inactive account is refused as not found, so credentials are
        // matched first.
        assertEquals("User Not Found With This Credential", toast());

        type(login, R.id.col2, "secret1");
        tap(login, "Login");
        // Only the right password reaches the inactive-account dialog, and no current user is
        // saved.
        assertEquals("Admin InActive Your Account", message(dialog()));
        assertNull(next(login));
        assertNull(Utils.Get_Current_User(login));
    }
}
