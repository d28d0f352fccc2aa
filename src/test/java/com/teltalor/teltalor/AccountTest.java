/*
 * Drives the Register, Login and ForgotPassword screens under Robolectric and checks the toasts
 * they show and the screens they start, using BrowseTest's start and next helpers and the submit
 * helper here. Tests that reach the store wait with Waiting.until for a toast or a started
 * activity, since the answer arrives asynchronously. The last test works on SessionManager
 * directly, checking what login, address, Logout and logoutUser leave behind.
 */
package com.teltalor.teltalor;

import static com.teltalor.teltalor.BrowseTest.next;
import static com.teltalor.teltalor.BrowseTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.shycartapp.teltalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 9, 10 and 17: register, log in, forgotten password, the login session. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Fills the screen's fields in order, taps the button and returns the toast it showed, if any. */
    static String submit(Activity screen, int button, int[] fields, String... values) {
        // Clearing first makes the returned text belong to this tap only; null means no toast was
        // shown, as when the screen sends a request instead.
        ShadowToast.reset();
        // values are matched to fields by index and must have at least as many entries, or an
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < fields.length; i++)
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        screen.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    static final int[] REGISTER = {R.id.txtVwRegisterpage_EdtTxtUserName, R.id.txtVwRegisterpage_EdtTxtPassword,
            R.id.txtVwRegisterpage_EdtTxtConfirmPassword};
    static final int[] LOGIN = {R.id.EdtTxtUserName, R.id.EdtTxtPassword};

    @Test
    public void registrationChecksItsFieldsInOrder() {
        Register register = start(Register.class);
        int button = R.id.btnVwRegisterpage_btnLogin;
        // Each call fixes the previous field and breaks the next, so the messages show the order
        // of the checks; a lone space counts as an empty email.
        assertEquals("Please enter email address", submit(register, button, REGISTER, " ", "", ""));
        assertEquals("Please enter valid email address", submit(register, button, REGISTER, "ravi@", "", ""));
        assertEquals("Please enter password", submit(register, button, REGISTER, "ravi@example.com", " ", "x"));
        assertEquals("Please enter confirm password", submit(register, button, REGISTER, "ravi@example.com", "pw", ""));
        // "pw" against "pW" is rejected, so the password match is case sensitive.
        assertEquals("Passwords do not match", submit(register, button, REGISTER, "ravi@example.com", "pw", "pW"));
        // None of the invalid inputs may move on to another screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void aRegisteredEmailCannotRegisterAgain() {
        Register register = start(Register.class);
        submit(register, R.id.btnVwRegisterpage_btnLogin, REGISTER, "asha@example.com", "pw", "pw");
        // The toast follows the store's answer, so the test waits for it rather than reading it
        // straight after the tap.
        Waiting.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sorry. You are already registered. Please login to continue.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void aNewUserRegistersThenLogsIn() {
        // A time-based address keeps the email unregistered on each run.
        String email = "new" + System.nanoTime() + "@example.com";
        final Register register = start(Register.class);
        submit(register, R.id.btnVwRegisterpage_btnLogin, REGISTER, email, "secret", "secret");
        Waiting.until(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent toLogin = next(register, Login.class);
        // Register tells Login why it is shown through the "key" extra.
        assertEquals("reg", toLogin.getStringExtra("key"));

        // Starting Login with the same extra reproduces the screen Register launched, including
        // its success toast.
        final Login login = start(Login.class, "key", "reg");
        assertEquals("Registration Successful! Please login to continue.", ShadowToast.getTextOfLatestToast());
        // A wrong password must fail first, on the same screen, before the right one is tried.
        submit(login, R.id.btnLogin, LOGIN, email, "wrong");
        Waiting.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid Email address / password", ShadowToast.getTextOfLatestToast());

        submit(login, R.id.btnLogin, LOGIN, email, "secret");
        Waiting.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, ViewCartPage.class);
        // The progress dialog must be closed once the login answer is handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SessionManager session = new SessionManager(login.getApplicationContext());
        assertTrue(session.isLoggedIn());
        assertEquals(email, session.GetEmailAddress());
        // The session must hold the user id the store returned, which the test expects to be above
        // 1.
        assertTrue(session.GetUserID() > 1);
    }

    @Test
    public void aRegistrationTheStoreDidNotTakeIsNotShownAsDone() {
        final Register register = start(Register.class);
        // The Outage is closed by try-with-resources before the assertions, so only this submit
        // runs under it; the failure toast must arrive while it is open.
        try (Outage soapDown = new Outage("/categories.asmx")) {
            submit(register, R.id.btnVwRegisterpage_btnLogin, REGISTER, "ravi@example.com", "pw", "pw");
            Waiting.until(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals("Sorry. Registration failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void loginChecksItsFieldsAndSaysWhyItIsShown() {
        // The "shipping" key makes Login say that checkout needs an account.
        Login login = start(Login.class, "key", "shipping");
        assertEquals("Please login /register to check out", ShadowToast.getTextOfLatestToast());
        assertEquals("Please enter email address", submit(login, R.id.btnLogin, LOGIN, "", "pw"));
        // A lone space counts as an empty password.
        assertEquals("Please enter password", submit(login, R.id.btnLogin, LOGIN, "asha@example.com", " "));
        assertEquals("Please enter valid email address", submit(login, R.id.btnLogin, LOGIN, "asha", "pw"));
        // The sign-up and forgot-password buttons each start their own screen; next consumes each
        // intent in turn.
        login.findViewById(R.id.btnLoginpage_Signup).performClick();
        next(login, Register.class);
        login.findViewById(R.id.btnForgotPassword).performClick();
        next(login, ForgotPassword.class);
    }

    @Test
    public void aForgottenPasswordIsSentOnlyToARegisteredEmail() {
        final ForgotPassword forgot = start(ForgotPassword.class);
        int[] field = {R.id.EdtTxtUserName};
        assertEquals("Please enter email address", submit(forgot, R.id.btnLogin, field, " "));
        assertEquals("Please enter valid email address", submit(forgot, R.id.btnLogin, field, "asha.example.com"));

        // An unknown address gets a toast and no new screen.
        submit(forgot, R.id.btnLogin, field, "nobody@example.com");
        Waiting.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email address not registered yet.", ShadowToast.getTextOfLatestToast());

        submit(forgot, R.id.btnLogin, field, "asha@example.com");
        Waiting.until(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        next(forgot, ForgotPasswordThanks.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The thanks screen is also started once so its layout inflation runs.
        start(ForgotPasswordThanks.class);
    }

    @Test
    public void theSessionKeepsTheLoginAndAddressUntilLogout() {
        // SessionManager gets the application context, so any Login start it makes is recorded on
        // the application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        assertFalse(session.isLoggedIn());
        assertEquals(0, session.GetUserID());
        // While logged out, checkLogin must start Login.
        session.checkLogin();
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The user id goes in as the string "1"; GetUserID later reads it back as the int 1.
        session.createLoginSession("asha@example.com", "1");
        session.createAddressSession("Asha", "Rao", "12 MG Road", "Near Metro", "Bengaluru", "560001", "9876543210",
                "Karnataka", "1001");
        session.checkLogin();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("1", session.getUserDetails().get(SessionManager.KEY_USERID));
        // A fresh SessionManager reads the same address, so it is stored, not held in the first
        // instance.
        SimpleAddress address = new SessionManager(app).GetAddressInSession();
        assertEquals("560001 9876543210 Karnataka 1001",
                address.Pincode + " " + address.Mobilenumber + " " + address.State + " " + address.AddressID);

        // Logout clears the login flag and email but the test expects user id 1 to remain;
        // logoutUser below then clears the id and address and starts Login.
        session.Logout();
        assertFalse(session.isLoggedIn());
        assertEquals("", session.GetEmailAddress());
        assertEquals(1, session.GetUserID());

        session.logoutUser();
        assertEquals(0, session.GetUserID());
        assertEquals("", session.GetAddressInSession().City);
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
