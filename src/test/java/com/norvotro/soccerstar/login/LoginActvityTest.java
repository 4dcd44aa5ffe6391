/*
 * Robolectric tests of LoginActvity against the test backend. A good login stores the customer id
 * through Session_manag and opens StratActivity, and an unfinished registration is completed
 * through an SMS code dialog. Field checks reject bad input before any request is sent, and the
 * forgotten-password dialog shows the server's message. home() is the shared ending, also used by
 * RegisterActivityTest: it waits for the screen to finish and returns the id kept in the session.
 * Firebase instances and the backend's recorded requests are cleared around every test, so request
 * counts start from zero.
 */
package com.norvotro.soccerstar.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.norvotro.soccerstar.TestBackend;
import com.norvotro.soccerstar.home.StratActivity;
import com.norvotro.soccerstar.utils.Session_manag;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActvityTest {
    static {
        TestBackend.server();
    }

    @Before
    @After
    public void reset() {
        // clearInstancesForTest drops initialised Firebase apps so a later test can run
        // FirebaseInitProvider again.
        FirebaseApp.clearInstancesForTest();
        TestBackend.server().clearRequests();
    }

    private LoginActvity open() {
        LoginActvity a = Robolectric.buildActivity(LoginActvity.class).setup().get();
        // Advancing the main looper by one second runs the delayed start-up step, after which the
        // form must be visible.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, a.mainView.getVisibility());
        return a;
    }

    private static void logIn(LoginActvity a, String mobile, String password) {
        a.emailInput.setText(mobile);
        a.passwordInput.setText(password);
        a.loginButton.performClick();
    }

    /** Waits for the screen to close into StratActivity and returns the stored customer id. */
    static String home(Activity a) {
        TestBackend.await(a::isFinishing);
        assertEquals(StratActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        return new Session_manag(a).PickValue(Session_manag.mId);
    }

    @Test
    public void successStoresSessionAndOpensHome() {
        LoginActvity a = open();
        logIn(a, "9876543210", "secret123");
        assertEquals("1", home(a));
        String sent = TestBackend.sent("CustomerLogin").toString();
        // sent() lists the request with its parameters, so both the mobile and the password are
        // checked, and requestLines() shows it went as a POST.
        assertTrue(sent, sent.startsWith("[CustomerLogin?") && sent.contains("mobile=9876543210") && sent.contains("password=secret123"));
        assertTrue(TestBackend.server().requestLines().contains("POST /admin/json/soccerAPI/CustomerLogin"));
    }

    @Test
    public void incompleteRegistrationAsksOtpThenCompletes() {
        // RegisterActivity is built below, so Firebase is initialised first the way the content
        // provider does at start-up.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.norvotro.soccerstar.firebaseinitprovider");
        LoginActvity a = open();
        a.signupInp.performClick();
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RegisterActivityTest.register(r, "Ravi", "pw7", "pw7", "9000000002");
        TestBackend.await(() -> r.dialog != null);
        // Cancelling the code dialog and finishing the register screen leaves the account
        // registered but not completed, which is the case the login below must handle.
        r.cancel.performClick();
        r.finish();

        logIn(a, "9000000002", "pw7");
        TestBackend.await(() -> a.dialog != null && a.dialog.isShowing());
        String code = TestBackend.server().smsCode("9000000002");
        // Picks a code that differs from the real one: "1001" if the sent code is "1000",
        // otherwise "1000".
        a.otpCode.setText(code.equals("1000") ? "1001" : "1000");
        a.continueApply.performClick();
        TestBackend.await(() -> "OTP does not Match".equals(ShadowToast.getTextOfLatestToast()));
        a.otpCode.setText(code);
        a.continueApply.performClick();
        assertEquals(r.customerId, home(a));
        // requestLines holds only a method and path, as in the POST line asserted in the first
        // test, so no request path may name an otp endpoint.
        assertFalse(TestBackend.server().requestLines().toString().contains("otp"));
    }

    @Test
    public void fieldChecksSendNothingAndUnknownMobileIsRefused() {
        LoginActvity a = open();
        // Each invalid attempt sets an error on its own input: blank mobile, a 5-digit mobile,
        // then a blank password.
        logIn(a, "", "x");
        assertEquals("Mobile Can't be Blank", a.emailInput.getError().toString());
        logIn(a, "98765", "x");
        assertEquals("Mobile must be 10 digit", a.emailInput.getError().toString());
        logIn(a, "9876543210", "");
        assertEquals("Password can't be blank", a.passwordInput.getError().toString());
        logIn(a, "9111111111", "x");
        TestBackend.await(() -> "Invalid Details !!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertFalse(a.isFinishing());
        // Only the last, well-formed attempt reached the server; its unknown mobile got the
        // "Invalid Details" alert and the screen stayed open.
        assertEquals(1, TestBackend.sent("CustomerLogin").size());
    }

    @Test
    public void forgottenPasswordShowsServerMessage() {
        LoginActvity a = open();
        a.forgetPassword.performClick();
        // An empty number is refused inside the dialog itself, before any request.
        a.continue_forget.performClick();
        assertEquals("Please Enter Mobile Number", a.mobileNumber.getError().toString());
        a.mobileNumber.setText("9876543210");
        a.continue_forget.performClick();
        // The dialog closes once the reply is handled, and the toast carries the server's text for
        // this number.
        TestBackend.await(() -> !a.dialogForgetPassword.isShowing());
        assertEquals("Your password has been sent to 9876543210", ShadowToast.getTextOfLatestToast());
        assertEquals("[ForgetPassword?mobileNumber=9876543210]", TestBackend.sent("ForgetPassword").toString());
    }

    @Test
    public void clearedSessionIsNoLongerReported() {
        Session_manag session = new Session_manag(open());
        // SessionStore takes three values and SessionClear two; after clearing,
        // IsSessionCheckOrCreated must report false.
        session.SessionStore("1", "1", "1");
        assertTrue(session.IsSessionCheckOrCreated());
        session.SessionClear("1", "1");
        assertFalse(session.IsSessionCheckOrCreated());
    }

    @Test
    public void storedSessionSkipsFormAfterOneSecond() {
        LoginActvity a = Robolectric.buildActivity(LoginActvity.class).setup().get();
        new Session_manag(a).SessionStore("1", "1", "1");
        // At 900 ms nothing has started; the next 100 ms reach the one-second delay, when the
        // stored session skips the form and opens StratActivity with id "1".
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("1", home(a));
    }
}
