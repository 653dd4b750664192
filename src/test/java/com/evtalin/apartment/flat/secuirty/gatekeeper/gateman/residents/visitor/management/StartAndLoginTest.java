/*
 * Tests the entry flows: the splash screen's routing by stored login, login by phone number and
 * OTP for gatemen and residents, registering a resident and a society, and logging out from the
 * subscription screen. The helpers build LoginActivity, submit a phone number, wait for the OTP
 * dialog and type an OTP into it. The right OTP is read from the server with otpFor, as a user
 * would read it from the SMS. Each test then checks which activity was started next and what was
 * stored in preferences. One test points Utils.base_url at its own MockWebServer so the
 * subscription comes back paid.
 */
package com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.common.LoginActivity;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.common.Register;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.gateman.Gateman_Home;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Resident_home;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.resident.Subscription_plans.Subscription_plan;
import com.evtalin.apartment.flat.secuirty.gatekeeper.gateman.residents.visitor.management.societyadmin.RegisterSocietyActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-5: start, log in, register, register a society, the subscription screen. */
public class StartAndLoginTest extends AppTestBase {

    static LoginActivity loginWith(String phone) {
        // Each call builds a fresh LoginActivity, so earlier screens don't carry over. The OTP
        // request runs asynchronously, so callers wait for the dialog or a message.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, phone);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /** The OTP dialog that the login opens (the user types the OTP that came by SMS). */
    static Dialog otpDialog() {
        // Waits until the newest dialog has an et_otp field, so an earlier dialog of some other
        // kind is not taken for the OTP dialog.
        waitFor("otp dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_otp) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void enterOtp(Dialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.et_otp)).setText(otp);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void startRoutesByStoredLogin() {
        // With no stored login, the splash screen goes to LoginActivity.
        next(start(), LoginActivity.class);

        loggedInAs("G", "1", "Ramesh Yadav");
        Gateman_Home home = next(start(), Gateman_Home.class);
        assertEquals("Welcome Ramesh Yadav", text(home, R.id.name));

        loggedInAs("R", "1", "Priya Sharma");
        SplashActivity splash = start();
        // For a resident, the splash screen first asks the server about the subscription, so the
        // test waits for a started activity. get_user_info answers no_subscription, which leads to
        // Subscription_plan.
        waitFor("subscription check", () -> started(splash));
        next(splash, Subscription_plan.class);
    }

    @Test
    public void invalidNumberShowsSnackbar() {
        LoginActivity login = loginWith("12ab");
        idle();
        // The expected text has two spaces after Valid, and the match is exact.
        assertTrue(shows(login, "Enter Valid  Phone Number"));
        assertFalse(started(login));
    }

    @Test
    public void residentLoginNeedsSubscription() {
        LoginActivity login = loginWith("9000000011");
        enterOtp(otpDialog(), server.otpFor("9000000011"));
        waitFor("subscription check", () -> started(login));
        next(login, Subscription_plan.class);
        // logintype R marks a resident.
        assertEquals("R", prefs().getString("logintype", ""));
        assertEquals("Priya Sharma", prefs().getString("NAME", ""));
    }

    @Test
    public void paidResidentReachesHome() throws Exception {
        // Billing is not rebuilt: only this test's own server answers "paid".
        MockWebServer paid = new MockWebServer();
        paid.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Returns a fixed OTP of 123456, a RESIDENT login and a paid subscription, and {}
                // for any other path.
                String body = path.endsWith("sendotp") ? "{\"success\":\"true\",\"message\":\"OTP 123456\"}"
                        : path.endsWith("verify_otp") ? "{\"success\":\"true\",\"type\":\"RESIDENT\",\"data\":{\"ID\":\"1\"}}"
                        : path.endsWith("get_user_info") ? "{\"user_subscription\":\"paid\"}" : "{}";
                return new MockResponse().setBody(body);
            }
        });
        paid.start();
        Utils.base_url = paid.url("/").toString();
        try {
            LoginActivity login = loginWith("9000000011");
            enterOtp(otpDialog(), "123456");
            waitFor("resident home", () -> started(login));
            assertEquals(Resident_home.class.getName(),
                    org.robolectric.Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            paid.shutdown();
        }
    }

    @Test
    public void unknownNumberShowsTheServersMessage() {
        LoginActivity login = loginWith("9876543210");
        waitFor("message", () -> dialogText().equals("This number is not registered"));
        assertFalse(started(login));
    }

    @Test
    public void gatemanTypesTheOtpThatCameBySms() {
        // The sendotp message carries the OTP too: the app must not log in with it by itself.
        LoginActivity login = loginWith("9000000001");
        Dialog dialog = otpDialog();
        assertFalse(started(login));
        String right = server.otpFor("9000000001");

        // A two-digit OTP gets its toast at once, with no waitFor needed.
        enterOtp(dialog, "12");
        assertEquals("Please Enter Valid OTP", toast());

        // Always six digits and always different from the right OTP, so the server answers Invalid
        // OTP.
        enterOtp(dialog, right.equals("000000") ? "111111" : "000000");
        waitFor("wrong otp toast", () -> toast().equals("Invalid OTP"));
        assertFalse(started(login));

        enterOtp(dialog, right);
        waitFor("gateman home", () -> started(login));
        next(login, Gateman_Home.class);
        assertEquals("G", prefs().getString("logintype", ""));
        // SOCIETY_ID 1 comes from gateman 1's record.
        assertEquals("1", prefs().getString("SOCIETY_ID", ""));
        assertFalse(prefs().contains("PASSWORD"));
    }

    @Test
    public void registerThenLogInWithTheNewNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Register register = next(login, Register.class);
        type(register, R.id.name, "Meera Nair");
        type(register, R.id.phone, "9000000099");
        type(register, R.id.society_id, "9");
        register.findViewById(R.id.btn_submit).performClick();
        // There is no society 9, so the server refuses and the form must stay open.
        waitFor("refusal", () -> toast().equals("No society with ID 9"));
        assertFalse(register.isFinishing());

        type(register, R.id.society_id, "1");
        register.findViewById(R.id.btn_submit).performClick();
        waitFor("registered", register::isFinishing);

        LoginActivity again = loginWith("9000000099");
        enterOtp(otpDialog(), server.otpFor("9000000099"));
        waitFor("login", () -> started(again));
        next(again, Subscription_plan.class);
        assertEquals("Meera Nair", prefs().getString("NAME", ""));
    }

    @Test
    public void registerASocietyGivesItsId() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registersociety).performClick();
        RegisterSocietyActivity society = next(login, RegisterSocietyActivity.class);
        type(society, R.id.name, "Lake View");
        type(society, R.id.address, "Powai, Mumbai");
        society.findViewById(R.id.btn_submit).performClick();
        // A new society's ID is the largest numeric ID plus one, so this one gets 3. Registering a
        // resident under society 3 then shows the new society is usable.
        waitFor("society id", () -> text(society, R.id.result).equals("Society registered. Society ID: 3"));
        assertEquals("true", post("api/register", "name", "Neha", "phone", "9000000077", "society_id", "3")
                .optString("success"));
    }

    @Test
    public void subscriptionScreenLogsOut() {
        loggedInAs("R", "1", "Priya Sharma");
        Subscription_plan plan = Robolectric.buildActivity(Subscription_plan.class).setup().get();
        plan.findViewById(R.id.logout).performClick();
        assertTrue(plan.isFinishing());
        // After logout the login flag is no longer true.
        assertNotEquals("true", prefs().getString("login", ""));
        next(plan, LoginActivity.class);
    }
}
