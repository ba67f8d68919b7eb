/*
 * Tests the way into the app: the launcher's sign-in screen, the registration form with its
 * categories loaded from the server, and sign-in with what it saves. Each test starts from
 * AppHost.launch(), which opens the activity the manifest declares as launcher, and follows every
 * screen change with startNext. Results are checked by toasts and by what the server or the saved
 * preferences hold afterwards.
 */
package com.obrirel.pe1_seller_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Spinner;

import com.obrirel.pe1_seller_app.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

public class SignInTest extends AppTestCase {

    private static RegistrationActivity openRegistration() throws Exception {
        Activity login = AppHost.launch();
        login.findViewById(R.id.tvSignUp).performClick();
        RegistrationActivity registration = startNext(login, RegistrationActivity.class);
        Spinner categories = registration.findViewById(R.id.spnRegisterProductType);
        // The categories arrive from the server after the screen opens, so the spinner is used
        // only once it holds items.
        waitFor(() -> categories.getCount() > 0);
        return registration;
    }

    private static void fillRegistration(Activity registration, String mobile, String email) {
        // Every field is retyped on each call, so the validation test can change just the mobile
        // or email between tries while the rest stays valid.
        type(registration, R.id.etUserFirstName, "Ravi");
        type(registration, R.id.etUserLastName, "Kumar");
        type(registration, R.id.etRegisterMobile, mobile);
        type(registration, R.id.etEmail, email);
        type(registration, R.id.etGstNumber, "29ABCDE1234F1Z5");
        type(registration, R.id.etDealerName, "Ravi Traders");
        type(registration, R.id.etRegisterPassword, "pass123");
    }

    @Test
    public void launcherShowsSignInAndSignUpOpensRegistrationWithTheCategories() throws Exception {
        Activity login = AppHost.launch();
        assertTrue(login instanceof LoginActivity);
        // With no saved sign-in the launcher stays on this screen; after one it forwards to
        // MainActivity, as signInStoresTheSellerAndOpensMain checks.
        assertTrue(login.findViewById(R.id.btnSignIn).isShown());

        RegistrationActivity registration = openRegistration();
        Spinner categories = registration.findViewById(R.id.spnRegisterProductType);
        assertEquals(5, categories.getCount());
        assertEquals("Electronics", categories.getItemAtPosition(0));

        registration.findViewById(R.id.tvSignIn).performClick();
        startNext(registration, LoginActivity.class);
    }

    @Test
    public void registrationSendsANewSellerWithTheChosenCategory() throws Exception {
        RegistrationActivity registration = openRegistration();
        ((Spinner) registration.findViewById(R.id.spnRegisterProductType)).setSelection(1);
        // Position 1 selected above is the second category, which the server stores as category_id
        // 2.
        fillRegistration(registration, "8123456789", "ravi@traders.in");
        registration.findViewById(R.id.btnRegister).performClick();
        waitForToast("Registration Succesfull");
        startNext(registration, LoginActivity.class);

        // The login call returns the stored seller, showing which category and dealer name
        // registration sent.
        String seller = post("seller/loginseller", "mobile", "8123456789", "password", "pass123");
        assertTrue(seller, seller.contains("\"category_id\":\"2\"") && seller.contains("\"dealer_name\":\"Ravi Traders\""));
    }

    @Test
    public void registrationStopsAtTheFirstBadFieldOrATakenMobile() throws Exception {
        RegistrationActivity registration = openRegistration();
        registration.findViewById(R.id.btnRegister).performClick();
        // With every field empty, the user name check is the first to fail.
        assertEquals("Enter User Name", ShadowToast.getTextOfLatestToast());

        fillRegistration(registration, "5123456789", "ravi@traders.in");
        registration.findViewById(R.id.btnRegister).performClick();
        // Only the mobile is invalid here: 5123456789 is refused, while 8123456780 in the next try
        // passes on to the email check.
        assertEquals("Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());

        fillRegistration(registration, "8123456780", "ravi.traders.in");
        registration.findViewById(R.id.btnRegister).performClick();
        assertEquals("Enter Valid Email", ShadowToast.getTextOfLatestToast());

        fillRegistration(registration, registerSeller(), "ravi@traders.in");
        registration.findViewById(R.id.btnRegister).performClick();
        // A mobile that registerSeller already used passes every local check, so the refusal comes
        // from the server, and the screen stays put.
        waitForToast("Mobile Number Already Exists");
        assertEquals(null, shadowOf(registration).getNextStartedActivity());
    }

    @Test
    public void signInStoresTheSellerAndOpensMain() throws Exception {
        // The seller signs in with password secret, and seller_name below shows it was registered
        // as Asha Rao.
        String mobile = registerSeller();
        Activity login = AppHost.launch();
        type(login, R.id.etSignPhoneNumber, mobile);
        type(login, R.id.etSignInPassword, "secret");
        login.findViewById(R.id.btnSignIn).performClick();
        waitForToast("Logged In Successfully");
        startNext(login, MainActivity.class);
        Context context = RuntimeEnvironment.getApplication();
        // Sign-in saves the mobile, the name and the login response under LOGIN_OBJECT; OrdersTest
        // reads seller_mobile to query the order history.
        assertEquals(mobile, AppPrefs.getStringPref("seller_mobile", context));
        assertEquals("Asha Rao", AppPrefs.getStringPref("seller_name", context));
        assertTrue(AppPrefs.getStringPref("LOGIN_OBJECT", context).contains(mobile));

        // A second launch now goes straight to MainActivity.
        startNext(AppHost.launch(), MainActivity.class);
    }

    @Test
    public void signInRefusesBadInputWrongCredentialsAndNoNetwork() throws Exception {
        String mobile = registerSeller();
        Activity login = AppHost.launch();
        type(login, R.id.etSignPhoneNumber, "98765");
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());

        type(login, R.id.etSignPhoneNumber, mobile);
        login.findViewById(R.id.btnSignIn).performClick();
        // The password field is still empty, so the mobile check passes and the password check
        // fails.
        assertEquals("Please Enter Valid Password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.etSignInPassword, "wrong");
        login.findViewById(R.id.btnSignIn).performClick();
        waitForToast("Unable to LOGIN Please Enter Correct Credentials");
        // Clearing the toasts means the next assertion can only pass on a toast from the direct
        // callback call below.
        ShadowToast.reset();
        ((LoginActivity) login).onAPICallCompleteListner(null, "FLAG_LOGIN", "{\"status\":\"true\",\"result\":[]}");
        // A true status with an empty result still counts as a failed sign-in.
        assertEquals("Unable to LOGIN Please Enter Correct Credentials", ShadowToast.getTextOfLatestToast());

        // Without an active network, sign-in stops at once with Internet Error, which is read here
        // without waiting, and isLogin stays false.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(login, R.id.etSignInPassword, "secret");
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Internet Error", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.getBooleanPref("isLogin", login));
    }
}
