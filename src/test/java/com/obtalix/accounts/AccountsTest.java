/*
 * Drives the account screens with Robolectric from first launch onward: logging in with a chosen
 * country, an expired session, the welcome screen logging the stored account in again, SMS
 * registration, password reset and change, renaming, and logging out. Each test takes a fresh
 * phone number from TestHosts, seeds or reads users, tickets and codes in the shared CloudStore,
 * clicks real views, and checks toasts, started screens and saved preferences. setUp must call
 * TestHosts.start before the store is fetched. Screens the app starts are caught with
 * TestHosts.awaitStarted and built with open, so each step waits for the asynchronous answer of
 * the one before.
 */
package com.obtalix.accounts;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtalix.TestHosts;
import com.obtalix.common.ui.AlarmPlatformForgetPasswordActivity;
import com.obtalix.common.ui.AlarmPlatformLoginActivity;
import com.obtalix.common.ui.AlarmPlatformPasswordActivity;
import com.obtalix.common.ui.AlarmPlatformRegisterActivity;
import com.obtalix.common.ui.MsgVerificationActivity;
import com.obtalix.common.ui.SavePasswordActivity;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.ui.UpdateUserNameActivity;
import com.obtalix.common.ui.WebViewActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.area.CountryActivity;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.Activity_1_welcome;
import com.obtalix.stubs.cloud.CloudStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.obtalix.TestHosts.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the start, against the cloud API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The Robolectric application, used to read started activities, grant permissions and reach
     * shared preferences.
     */
    private Application app;
    /**
     * Cloud-side data shared with the app under test; tests seed users and families here and read
     * back tickets, codes, names and passwords.
     */
    private CloudStore store;

    /**
     * TestHosts.start runs first because the store is only reachable through TestHosts.cloud after
     * it.
     */
    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        app = RuntimeEnvironment.getApplication();
        store = TestHosts.cloud.store();
    }

    @After
    public void tearDown() throws Exception {
        // Lets TestHosts settle after each test so background work started by one test is not
        // still running in the next.
        TestHosts.settle();
    }

    /**
     * Sets the text directly on the EditText, so any text watcher reacts as to typing, but no key
     * events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The six-digit code box: the user types into its EditText. */
    private static void typeCode(Activity a, String code) {
        ((EditText) ((ViewGroup) a.findViewById(R.id.verify_code_view)).getChildAt(1)).setText(code);
    }

    /**
     * Reads a saved preference as a String; a missing key gives "", so comparing it with a real
     * ticket or user code fails instead of throwing.
     */
    private static String pref(String key) {
        return String.valueOf(SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), key, ""));
    }

    /**
     * Builds the login screen through onCreate, onStart and onResume so its views are ready to
     * click.
     */
    private AlarmPlatformLoginActivity loginScreen() {
        return Robolectric.buildActivity(AlarmPlatformLoginActivity.class).setup().get();
    }

    /**
     * Opens the home and switches to its Me tab with the rb_home_me button, which the profile,
     * password and log-out tests start from.
     */
    private SwitchDetailActivity2 mePage() {
        SwitchDetailActivity2 home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup().get();
        home.findViewById(R.id.rb_home_me).performClick();
        return home;
    }

    /**
     * Walks the login screen: labels, country choice, unknown account, wrong password, then a
     * successful login with the password saved.
     */
    @Test
    public void logInWithCountryPhoneAndPassword() throws Exception {
        String phone = TestHosts.freshPhone();
        // Seeds a user under country code 44, so logging in only succeeds once the +44 country is
        // chosen.
        store.addUser("44", phone, "right-pw", "Ann", "");
        AlarmPlatformLoginActivity login = loginScreen();
        // The rows say what they open, the country row and the phone field what goes in; the fields come first
        assertEquals(login.getString(R.string.register), ((TextView) login.findViewById(R.id.tvRegister)).getText().toString());
        assertEquals(login.getString(R.string.forget_password), ((TextView) login.findViewById(R.id.tvForget)).getText().toString());
        assertEquals(login.getString(R.string.country), ((TextView) login.findViewById(R.id.etLocat)).getText().toString());
        assertEquals(login.getString(R.string.mTvPhone), ((EditText) login.findViewById(R.id.etName)).getHint().toString());
        // The password field must come before the login button in their shared parent, so it reads
        // and tabs in that order.
        ViewGroup form = (ViewGroup) login.findViewById(R.id.btnLogin).getParent();
        assertTrue(form.indexOfChild(login.findViewById(R.id.etPsw)) < form.indexOfChild(login.findViewById(R.id.btnLogin)));

        login.findViewById(R.id.etLocat).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        // Drains the same start from the application's queue, so the later assertNull there sees
        // only screens opened by the login attempts.
        shadowOf(app).getNextStartedActivity();
        CountryActivity country = open(CountryActivity.class, pick.intent);
        ListView rows = (ListView) country.findViewById(R.id.lv_country);
        // Looks for the row whose first string is the United Kingdom's display name in the JVM
        // locale; if several match, the last one wins.
        int uk = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (new java.util.Locale("", "GB").getDisplayCountry().equals(((String[]) rows.getAdapter().getItem(i))[0])) {
                uk = i;
            }
        }
        // Clicks the row through the adapter's view, as a tap would, which makes the picker set
        // its result and finish.
        rows.performItemClick(rows.getAdapter().getView(uk, null, rows), uk, uk);
        assertTrue(country.isFinishing());
        // Hands the picker's result back to the login screen, as Android would after the picker
        // closes.
        shadowOf(login).receiveResult(pick.intent, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        assertTrue(((TextView) login.findViewById(R.id.etLocat)).getText().toString().endsWith("+44"));

        // A different fresh number has no account, so this attempt must end with the "does not
        // exist" toast.
        type(login, R.id.etName, TestHosts.freshPhone());
        type(login, R.id.etPsw, "right-pw");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(TestHosts.await(() -> "This account does not exist".equals(ShadowToast.getTextOfLatestToast()), TestHosts.PATIENCE));
        type(login, R.id.etName, phone);
        type(login, R.id.etPsw, "wrong-pw");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(TestHosts.await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()), TestHosts.PATIENCE));
        // Neither failed attempt may open another screen or close the login screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());

        type(login, R.id.etPsw, "right-pw");
        // Ticks the save-password box before the third attempt, which is then the one that
        // succeeds.
        login.findViewById(R.id.save_paw).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        open(SwitchDetailActivity2.class, TestHosts.awaitStarted(SwitchDetailActivity2.class, TestHosts.PATIENCE));
        // After a login the app keeps the cloud's ticket, the user's numeric code as a string, the
        // country code "44" and a true log-in flag.
        assertEquals(store.ticketOf(phone), pref("user_ticket"));
        assertEquals(String.valueOf(store.user(phone).userCode), pref("userCode"));
        assertEquals("44", SharedPreferencesUtils.getCountryNumber(app));
        assertEquals(true, SharedPreferencesUtils.getParam(app, "user_islogin", false));
    }

    // "6001" on a later call
    @Test
    public void anExpiredSessionSendsTheUserBackToTheLogin() throws Exception {
        // The ticket is expired right after logging in, so the rename request made later is the
        // one that finds it invalid.
        String phone = TestHosts.freshPhone();
        TestHosts.logInUser(phone, "pw");
        store.expireTickets(phone);
        UpdateUserNameActivity rename = Robolectric.buildActivity(UpdateUserNameActivity.class,
                new Intent().putExtra("user_name", phone)).setup().get();
        type(rename, R.id.et_user_name, "Bob");
        rename.findViewById(R.id.tv_right).performClick();
        // The rejected rename must send the user to the login screen and close the rename screen.
        open(AlarmPlatformLoginActivity.class, TestHosts.awaitStarted(AlarmPlatformLoginActivity.class, TestHosts.PATIENCE));
        assertTrue(rename.isFinishing());
        // The name is still the phone number value, so the rename never reached the store.
        assertEquals(phone, store.user(phone).name);
    }

    @Test
    public void theHomeLogsTheStoredAccountInAgain() throws Exception {
        String phone = TestHosts.freshPhone();
        TestHosts.logInUser(phone, "pw");
        // Kept to prove that the welcome screen logged in again and got a new ticket, not merely
        // reused the saved one.
        String oldTicket = store.ticketOf(phone);
        CloudStore.Family family = store.addFamily(phone, "Flat");
        // Marks the app as past its first launch in the "irsta" preferences before the welcome
        // screen starts.
        app.getSharedPreferences("irsta", 0).edit().putBoolean("isFirst", false).commit();
        // Grants camera and fine location up front so the welcome screen is not held at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(Activity_1_welcome.class).setup();

        open(SwitchDetailActivity2.class, TestHosts.awaitStarted(SwitchDetailActivity2.class, TestHosts.PATIENCE));
        // The home must also store the id of the family seeded above as the current family.
        assertTrue(TestHosts.await(() -> String.valueOf(family.id).equals(SharedPreferencesUtils.getFamilyID(app)), TestHosts.PATIENCE));
        assertNotNull(store.ticketOf(phone));
        assertFalse(oldTicket.equals(store.ticketOf(phone)));
        assertEquals(store.ticketOf(phone), pref("user_ticket"));
    }

    @Test
    public void registerWithAnSmsCode() throws Exception {
        // Registers a new number under country 86: privacy page, code request, wrong code, right
        // code, password.
        String phone = TestHosts.freshPhone();
        SharedPreferencesUtils.saveCountryNumber(app, "86");
        loginScreen().findViewById(R.id.tvRegister).performClick();
        AlarmPlatformRegisterActivity register = open(AlarmPlatformRegisterActivity.class, TestHosts.awaitStarted(AlarmPlatformRegisterActivity.class, TestHosts.PATIENCE));

        TextView privacy = (TextView) register.findViewById(R.id.tv_privacy);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        Intent page = TestHosts.awaitNextStarted(TestHosts.PATIENCE);
        open(WebViewActivity.class, page);
        // With country 86 saved, the page asked for is the zh privacy asset.
        assertEquals("file:///android_asset/privacy_zh.html", page.getStringExtra(WebViewActivity.URL_TYPE));

        type(register, R.id.etPhone, phone);
        register.findViewById(R.id.btnGetCode).performClick();
        // The code row appears only once the code request has been answered.
        assertTrue(TestHosts.await(() -> register.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE, TestHosts.PATIENCE));
        String code = store.lastCode(phone);
        // A code one above the real one, wrapped to six digits: "123456" gives "123457", and
        // "999999" gives 1000000 % 1000000 = 0, so "000000"; it never equals the real code.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        typeCode(register, wrong);
        assertTrue(TestHosts.await(() -> register.getString(R.string.errorGetCode).equals(ShadowToast.getTextOfLatestToast()), TestHosts.PATIENCE));
        // With the wrong code the password row stays hidden.
        assertEquals(View.GONE, register.findViewById(R.id.ll_password).getVisibility());

        typeCode(register, code);
        assertTrue(TestHosts.await(() -> register.findViewById(R.id.ll_password).getVisibility() == View.VISIBLE, TestHosts.PATIENCE));
        type(register, R.id.etPassword, "new-pw");
        register.findViewById(R.id.btnOk).performClick();
        assertTrue(TestHosts.await(register::isFinishing, TestHosts.PATIENCE));
        assertEquals("new-pw", store.user(phone).password);
        // A login through the API with the account written as "86-" plus the phone must now answer
        // "2000".
        assertEquals("2000", TestHosts.apiLogin("86-" + phone, "new-pw").get("code").getAsString());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        // Resets the password of an existing user through the forgot screen, the code check screen
        // and the save screen, in that order.
        String phone = TestHosts.freshPhone();
        store.addUser(phone, "old-pw");
        SharedPreferencesUtils.saveCountryNumber(app, "86");
        loginScreen().findViewById(R.id.tvForget).performClick();
        AlarmPlatformForgetPasswordActivity forget = open(AlarmPlatformForgetPasswordActivity.class, TestHosts.awaitStarted(AlarmPlatformForgetPasswordActivity.class, TestHosts.PATIENCE));
        type(forget, R.id.etPhone, phone);
        forget.findViewById(R.id.btnGetCode).performClick();

        MsgVerificationActivity verify = open(MsgVerificationActivity.class, TestHosts.awaitStarted(MsgVerificationActivity.class, TestHosts.PATIENCE));
        typeCode(verify, store.lastCode(phone));
        SavePasswordActivity save = open(SavePasswordActivity.class, TestHosts.awaitStarted(SavePasswordActivity.class, TestHosts.PATIENCE));
        type(save, R.id.etPassword, "new-pw");
        save.findViewById(R.id.btnOk).performClick();
        assertTrue(TestHosts.await(() -> save.getString(R.string.updataPWD).equals(ShadowToast.getTextOfLatestToast()), TestHosts.PATIENCE));
        assertTrue(save.isFinishing());

        // The old password must now give code "5032" while the new one gives "2000", so the reset
        // replaced the password rather than adding one.
        assertEquals("5032", TestHosts.apiLogin("86-" + phone, "old-pw").get("code").getAsString());
        assertEquals("2000", TestHosts.apiLogin("86-" + phone, "new-pw").get("code").getAsString());
    }

    @Test
    public void changeThePasswordFromMe() throws Exception {
        String phone = TestHosts.freshPhone();
        TestHosts.logInUser(phone, "old-pw");
        // The password row of the Me page opens the change screen.
        mePage().findViewById(R.id.rl_pswd).performClick();
        AlarmPlatformPasswordActivity change = open(AlarmPlatformPasswordActivity.class, TestHosts.awaitStarted(AlarmPlatformPasswordActivity.class, TestHosts.PATIENCE));
        type(change, R.id.etOld, "old-pw");
        type(change, R.id.etNew, "new-pw");
        // The new password is typed twice, in the new and confirm fields.
        type(change, R.id.etDeter, "new-pw");
        change.findViewById(R.id.btDeter).performClick();
        assertTrue(TestHosts.await(change::isFinishing, TestHosts.PATIENCE));
        assertEquals(change.getString(R.string.updataPWD), ShadowToast.getTextOfLatestToast());
        assertEquals("new-pw", store.user(phone).password);

        // the next launch logs in again in the background with the new password
        String oldTicket = store.ticketOf(phone);
        // The welcome screen is then launched again as on a later start of the app.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(Activity_1_welcome.class).setup();
        open(SwitchDetailActivity2.class, TestHosts.awaitStarted(SwitchDetailActivity2.class, TestHosts.PATIENCE));
        // Waits until the store holds a ticket other than the old one and the app saved exactly
        // that one, which shows the background login used the new password.
        assertTrue(TestHosts.await(() -> !oldTicket.equals(store.ticketOf(phone)) && store.ticketOf(phone).equals(pref("user_ticket")), TestHosts.PATIENCE));
    }

    @Test
    public void meShowsTheProfileAndTheNewName() throws Exception {
        String phone = TestHosts.freshPhone();
        TestHosts.logInUser(phone, "pw");
        // Set straight in the store, so the Me page can only show the name by reading it from the
        // cloud.
        store.user(phone).name = "Ann";
        store.user(phone).email = "ann@example.com";
        ActivityController<SwitchDetailActivity2> home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup();
        home.get().findViewById(R.id.rb_home_me).performClick();
        TextView name = (TextView) home.get().findViewById(R.id.tv_name);
        assertTrue(TestHosts.await(() -> "Ann".equals(name.getText().toString()), TestHosts.PATIENCE));
        assertEquals(phone, ((TextView) home.get().findViewById(R.id.tv_phoen)).getText().toString());

        home.get().findViewById(R.id.rl_user).performClick();
        Intent next = TestHosts.awaitStarted(UpdateUserNameActivity.class, TestHosts.PATIENCE);
        // The rename screen is started with the name currently shown.
        assertEquals("Ann", next.getStringExtra("user_name"));
        UpdateUserNameActivity rename;
        // the cloud is slow (its store busy) to answer the screen's read of the user and its e-mail:
        // the new name is saved before that answer is in
        synchronized (store) {
            rename = open(UpdateUserNameActivity.class, next);
            // The home goes to the background while the rename screen is in front, as on a device.
            home.pause().stop();
            type(rename, R.id.et_user_name, "Ann Lee");
            rename.findViewById(R.id.tv_right).performClick();
        }
        assertTrue(TestHosts.await(rename::isFinishing, TestHosts.PATIENCE));
        assertEquals("Ann Lee", store.user(phone).name);
        // the update carries the stored e-mail, not an empty one
        assertEquals("ann@example.com", store.user(phone).email);

        // Bringing the home back to the front must refresh the shown name from the cloud.
        home.restart().start().resume();
        assertTrue(TestHosts.await(() -> "Ann Lee".equals(name.getText().toString()), TestHosts.PATIENCE));
    }

    @Test
    public void logOutThenALaterStartShowsTheLogin() throws Exception {
        // Logs out from the Me page, then checks that a later launch goes to the login screen and
        // not to the home.
        TestHosts.logInUser(TestHosts.freshPhone(), "pw");
        SwitchDetailActivity2 home = mePage();
        // Log out and every row of Me show a word
        assertEquals(home.getString(R.string.me_log_out), ((TextView) home.findViewById(R.id.tv_logout)).getText().toString());
        for (int row : new int[]{R.id.rl_user, R.id.rl_pswd, R.id.rl_my_msg, R.id.rl_msg, R.id.rl_msg_list, R.id.rl_msg_set,
                R.id.rl_help, R.id.rl_check, R.id.rl_about}) {
            // Each Me row must show some text; a row whose screenOf gives "[]" fails.
            assertFalse(TestHosts.screenOf(home.findViewById(row)).equals("[]"));
        }
        home.findViewById(R.id.tv_logout).performClick();
        open(AlarmPlatformLoginActivity.class, TestHosts.awaitStarted(AlarmPlatformLoginActivity.class, TestHosts.PATIENCE));
        // Logging out opens the login screen and closes the home.
        assertTrue(home.isFinishing());

        // Like a real later start: past the first launch, permissions granted, then the welcome
        // screen.
        app.getSharedPreferences("irsta", 0).edit().putBoolean("isFirst", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(Activity_1_welcome.class).setup();
        // With no session left, the welcome screen must open the login screen.
        open(AlarmPlatformLoginActivity.class, TestHosts.awaitStarted(AlarmPlatformLoginActivity.class, TestHosts.PATIENCE));
    }
}
