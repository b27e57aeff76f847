/*
 * Drives the registration form and then the phone-code screen, checking what each step refuses and
 * what the finished user record holds. fill starts a fresh Register_Activity on every call and
 * fills the five fields col1 to col5 in form order before tapping Register, so no case sees
 * another's input. A successful form hands its UserModel to OTP_Activity through the Intent it
 * starts, and the code sent to the +91 form of the phone is then entered there. Only the right
 * code adds a second child under Utils.Users and signs the player in.
 */
package com.pelmefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.pelmefen.user.Activities.MainActivity;
import com.pelmefen.user.Activities.OTP_Activity;
import com.pelmefen.user.Activities.Register_Activity;
import com.pelmefen.user.Model.UserModel;
import com.pelmefen.user.Utilities.Utils;

import org.junit.Test;

import java.util.Map;

/** Register, then confirm the phone with the code sent to it. */
public class RegisterTest extends Fixtures {

    /**
     * Returns the activity so a caller can read a field error from it or see which screen it
     * started; col1 to col5 take name, phone, password, the repeated password and the referral
     * code.
     */
    private static Register_Activity fill(String name, String phone, String pass, String again, String ref) {
        Register_Activity register = start(Register_Activity.class);
        type(register, R.id.col1, name);
        type(register, R.id.col2, phone);
        type(register, R.id.col3, pass);
        type(register, R.id.col4, again);
        type(register, R.id.col5, ref);
        tap(register, "Register");
        return register;
    }

    @Test
    public void referredPlayerConfirmsTheCodeAndIsCreatedAndSignedIn() {
        // The referrer's key is ref1, which the new record must name as refby, so the code
        // coderef1 typed below has to resolve to this user.
        user("ref1", "Ravi", "9000000001", "ravipass", "100");
        Intent next = next(fill("Neha", "9123456789", "nehapass", "nehapass", "coderef1"));
        OTP_Activity otp = start(OTP_Activity.class, next);
        String code = sms("+919123456789");

        click(otp, R.id.verify);
        assertEquals("Enter 6 digit OTP", error(otp, R.id.col1));
        // Picks a six-digit code that surely differs from the real one: 654321 if the real code is
        // 123456, otherwise 123456.
        type(otp, R.id.col1, code.equals("123456") ? "654321" : "123456");
        click(otp, R.id.verify);
        assertEquals("Incorrect OTP", toast());
        // A wrong code writes nothing: Utils.Users still holds only the referrer, and no next
        // screen is started.
        assertEquals(1, ((Map<?, ?>) read(Utils.Users).getValue()).size());
        assertNull(next(otp));

        type(otp, R.id.col1, code);
        click(otp, R.id.verify);
        DataSnapshot made = null;
        // The new record's key is not known in advance, so it is found as the only child whose key
        // is not ref1.
        for (DataSnapshot child : read(Utils.Users).getChildren()) {
            made = child.getKey().equals("ref1") ? made : child;
        }
        UserModel user = made.getValue(UserModel.class);
        String key = made.getKey();
        assertEquals(key, user.getUserid());
        assertEquals("Neha", user.getUsername());
        // Unlike the register screen's model, which keeps 9123456789, the stored phone carries the
        // +91 prefix.
        assertEquals("+919123456789", user.getPhone());
        assertEquals("nehapass", user.getPassword());
        assertEquals("0", user.getBalance());
        assertEquals(Utils.Yes, user.getActive());
        // The player's own referral code must be six characters and already upper case.
        assertEquals(user.getRefcode().toUpperCase(), user.getRefcode());
        assertEquals(6, user.getRefcode().length());
        assertEquals("ref1", user.getRefby());
        // Being signed in shows as Utils.Get_Current_User returning the new key and MainActivity
        // being the next screen.
        assertEquals(key, Utils.Get_Current_User(otp).getUserid());
        assertEquals(MainActivity.class.getName(), next(otp).getComponent().getClassName());
    }

    @Test
    public void badInputUsedPhoneAndUnknownReferralCodeAreRefused() {
        user("u1", "Asha", "9876543210", "secret1", "0");
        // Each of the next four cases breaks one field only, so its error lands on that field's
        // view; a nine-digit phone fails, and abcde is refused as not strong where secret1 passes.
        assertEquals("Please enter name", error(fill("", "9123456789", "secret1", "secret1", ""), R.id.col1));
        assertEquals("Please Enter Valid Phone Number", error(fill("Neha", "912345678", "secret1", "secret1", ""), R.id.col2));
        assertEquals("Please Enter Strong Password", error(fill("Neha", "9123456789", "abcde", "abcde", ""), R.id.col3));
        assertEquals("Passwords Do Not Match", error(fill("Neha", "9123456789", "secret1", "secret2", ""), R.id.col4));
        // 9876543210 is already Asha's phone, so this case is refused by a toast rather than a
        // field error.
        Register_Activity used = fill("Neha", "9876543210", "secret1", "secret1", "");
        assertEquals("The Phone number is already in use by another account, Please Login", toast());
        // CODEXX matches no user's referral code.
        Register_Activity unknown = fill("Neha", "9123456789", "secret1", "secret1", "CODEXX");
        assertEquals("No Any User Found With This Referral Code In Our System", toast());
        assertNull(next(used));
        assertNull(next(unknown));

        // With no referral code the form goes through; the model passed on under the extra model
        // has an empty refby and the phone still without +91.
        UserModel model = (UserModel) next(fill("Neha", "9123456789", "secret1", "secret1", "")).getSerializableExtra("model");
        assertEquals("", model.getRefby());
        assertEquals("9123456789", model.getPhone());
    }
}
