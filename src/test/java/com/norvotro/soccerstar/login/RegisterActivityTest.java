/*
 * Robolectric tests of RegisterActivity. A new mobile is registered, the backend's SMS code is fed
 * in through recivedSms, and the screen ends in StratActivity with a newly issued customer id.
 * Invalid fields set input errors and send nothing, and a mobile the backend already knows shows
 * its message. register() fills the four fields and clicks register; LoginActvityTest reuses it.
 */
package com.norvotro.soccerstar.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.norvotro.soccerstar.TestBackend;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    static {
        TestBackend.server();
    }

    @Before
    @After
    public void reset() {
        // Same reset as the login tests, so each test counts only its own requests.
        FirebaseApp.clearInstancesForTest();
        TestBackend.server().clearRequests();
    }

    /** Opens the screen as after start-up: MyApplication has run, FirebaseInitProvider too. */
    private static RegisterActivity open() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.norvotro.soccerstar.firebaseinitprovider");
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    static void register(RegisterActivity r, String name, String password, String confirm, String mobile) {
        r.nameInput.setText(name);
        r.passwordInput.setText(password);
        r.confirmpasswordInput.setText(confirm);
        r.mobileInput.setText(mobile);
        r.registerButton.performClick();
    }

    @Test
    public void registerThenSmsCodeOpensHomeWithNewCustomer() {
        RegisterActivity r = open();
        register(r, "Asha", "pw1", "pw1", "9000000001");
        TestBackend.await(() -> r.dialog != null && r.dialog.isShowing());
        // Hands the backend's code for this number to recivedSms before continuing.
        r.recivedSms(TestBackend.server().smsCode("9000000001"));
        r.continueApply.performClick();
        String id = LoginActvityTest.home(r);
        // The new id must differ from customer 1, the existing account the login tests use.
        assertNotEquals("1", id);
        // The completion request carries the new id and the same SMS code, and both calls go as
        // POST.
        assertTrue(TestBackend.server().requests().contains("CompleteRegistration?customerId=" + id + "&otp=" + TestBackend.server().smsCode("9000000001")));
        assertTrue(TestBackend.server().requestLines().containsAll(Arrays.asList("POST /admin/json/soccerAPI/CustomerRegister",
                "POST /admin/json/soccerAPI/CompleteRegistration")));
    }

    @Test
    public void fieldChecksSendNothingAndKnownMobileShowsServerMessage() {
        RegisterActivity r = open();
        // Each case breaks one rule: empty name, empty password, empty confirmation, a differing
        // confirmation, then a 9-digit mobile.
        register(r, "", "pw", "pw", "9000000003");
        assertEquals("Name can't be empty", r.nameInput.getError().toString());
        register(r, "A", "", "", "9000000003");
        assertEquals("Password can't be empty", r.passwordInput.getError().toString());
        register(r, "A", "pw", "", "9000000003");
        assertEquals("Confirm Password can't be empty", r.confirmpasswordInput.getError().toString());
        register(r, "A", "pw", "px", "9000000003");
        assertEquals("Password doesn't match", r.confirmpasswordInput.getError().toString());
        register(r, "A", "pw", "pw", "900000000");
        assertEquals("Mobile must be 10 digit", r.mobileInput.getError().toString());
        register(r, "A", "pw", "pw", "9876543210");
        TestBackend.await(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));
        // Only the last, valid attempt sent CustomerRegister.
        assertEquals(1, TestBackend.sent("CustomerRegister").size());
    }
}
