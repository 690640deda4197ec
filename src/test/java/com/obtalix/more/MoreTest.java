/*
 * Robolectric tests that start from a logged-in user's home screen and follow it into several
 * screens: the camera tile's camera list and live view, the offer to update and its download, the
 * version check by hand, and the help and about screens. Each test logs a new user in through
 * TestHosts, with an id built by fresh(). It opens real activities with Robolectric and follows
 * the intents they start. It then checks what the screens, the EZOpenSDK instance or the saved
 * files show. setUp and tearDown both set the cloud's app version back to 1, so only a test that
 * publishes a newer version sees an update dialog.
 */
package com.obtalix.more;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.obtalix.TestHosts;
import com.obtalix.common.ui.AboutActivity;
import com.obtalix.common.ui.AppUpdataActivity;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.HelpActivity;
import com.obtalix.ipuray_switch.ui.EZCamera.EZCameraListActivity;
import com.obtalix.ipuray_switch.ui.EZCamera.EZRealPlayActivity;
import com.obtalix.stubs.cloud.CloudStore;
import com.obtalix.switch_wifi.SwitchActivityWifi;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.obtalix.TestHosts.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cameras, app update, help and about, logged in, from the home.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Counts the calls to fresh() for the whole class; being static, it keeps growing from one
     * test to the next.
     */
    private static int serial;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        app = RuntimeEnvironment.getApplication();
        // Granting camera and location up front lets the screens' permission checks pass without a
        // system prompt in the way.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // no newer app version unless a test offers one (the installed versionCode is 1)
        TestHosts.cloud.store().setAppVersion(1, "1.0", "127.0.0.1/none", "");
    }

    @After
    public void tearDown() throws Exception {
        // Screens a test left open are finished, and the cloud version goes back to 1, so a
        // version one test publishes is not offered in the next.
        TestHosts.finishScreens();
        TestHosts.cloud.store().setAppVersion(1, "1.0", "127.0.0.1/none", "");
    }

    /**
     * Two hex digits that change from call to call: the sum modulo 200 is 0..199, and adding 16
     * gives 16..215 (hex 10..D7), so the result is always exactly two characters. Example: a sum
     * of 1003 gives 3, then 19, then "13". Values come round again every 200, so two calls can
     * still match. Synchronized, so each caller bumps serial once.
     */
    private static synchronized String fresh() {
        serial++;
        return String.format("%02X", (System.nanoTime() / 1000 + serial) % 200 + 16);
    }

    /**
     * Polls for up to ms for the next intent the application started, and the one-slot array lets
     * the lambda hand it out. The result is null if nothing starts in time. Each call takes the
     * intent off the queue, so the next call sees the intent after it.
     */
    private Intent nextStarted(long ms) throws Exception {
        final Intent[] next = new Intent[1];
        TestHosts.await(ms, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The home as a user meets it right after logging in. */
    private ActivityController<SwitchDetailActivity2> home() throws Exception {
        // setup() takes the home through create, start and resume.
        ActivityController<SwitchDetailActivity2> home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup();
        // Whatever the home starts on its own is dropped, so later lookups see only what the
        // test's taps start.
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    /** Whether the view is on the screen (the "me" page's rows once the page is shown). */
    private static boolean shown(Activity a, int id) {
        // The null check comes first because a page not yet inflated has no such view; isShown
        // also needs every parent to be visible.
        return a.findViewById(id) != null && a.findViewById(id).isShown();
    }

    /** Lays the list out at phone size (its rows then exist); the row showing text, or null. */
    private static View row(RecyclerView list, int textId, String text) {
        // Measuring and laying out by hand at a fixed 480 by 1600 pixels makes the RecyclerView
        // create its row views; only rows that fit in that height become children that can be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(textId);
            // contentEquals compares with any CharSequence, so styled text matches as well. The
            // first matching row wins, and rows without the text view are passed over.
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        // Also null while the list has no rows yet, which lets callers poll until the row appears.
        return null;
    }

    @Test
    public void cameraTileListsTheAccountsCamerasAndOneOpensItsLiveView() throws Exception {
        // The user id is "1390076", two hex digits and "0", so ten characters, for example
        // 13900761A0.
        CloudStore.User u = TestHosts.logInUser("1390076" + fresh() + "0", "secret1");
        // the EZVIZ account holds two cameras (the one played is listed second); the SDK is not logged in at start
        EZOpenSDK sdk = EZOpenSDK.getInstance();
        String camera = "C" + fresh() + "1234567";
        // The two addDevice calls run while the SDK holds a token; once it is set to null again,
        // the list screen has to obtain a token itself, and the test checks that it matches the
        // cloud's.
        sdk.setAccessToken("seed");
        sdk.addDevice("C" + fresh() + "7654320", "ABCDEF");
        sdk.addDevice(camera, "ABCDEF");
        sdk.setAccessToken(null);

        ActivityController<SwitchDetailActivity2> home = home();
        home.get().findViewById(R.id.img_camera).performClick();
        // (the home may meanwhile open the family set-up for this user without a family)
        Intent next = TestHosts.awaitStarted(EZCameraListActivity.class, TestHosts.PATIENCE);
        assertNotNull("the Camera tile opens nothing", next);
        // The awaited intent is passed on, so the list gets the extras the home put in it.
        ActivityController<EZCameraListActivity> list = Robolectric.buildActivity(EZCameraListActivity.class, next).setup();
        // the token comes from the cloud; the screen starts again logged in and lists the cameras
        assertTrue("no cameras listed", TestHosts.await(TestHosts.PATIENCE, () -> row((RecyclerView) list.get().findViewById(R.id.list),
                R.id.camera_serial_tv, camera) != null));
        // The token the list saved under "accessToken" is the one the cloud holds for this user.
        assertEquals(u.ezToken, SharedPreferencesUtils.getParam(app, "accessToken", ""));

        // The row is looked up again, laid out anew, rather than kept from the wait; then its play
        // button is tapped.
        row((RecyclerView) list.get().findViewById(R.id.list), R.id.camera_serial_tv, camera).findViewById(R.id.item_play_btn).performClick();
        Intent live = TestHosts.awaitStarted(EZRealPlayActivity.class, TestHosts.PATIENCE);
        assertNotNull("no live view", live);
        // With 0 as the default, a missing CameraNum extra fails this check.
        assertEquals(1, live.getIntExtra("CameraNum", 0));
        EZRealPlayActivity play = open(EZRealPlayActivity.class, live);
        SurfaceView surface = (SurfaceView) play.findViewById(R.id.realplay_sv);
        // The SurfaceView's fake holder never creates a surface, so every callback registered on
        // it is told that one exists; only after that does the SDK list the live view.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        // Live views are recorded as serial/channel, here channel 1.
        assertTrue(sdk.getLiveViews().contains(camera + "/1"));
    }

    /** The E-series list hands the camera's channel over as text (its password field); not a number means channel 1. */
    @Test
    public void liveViewTakesTheChannelAsTextFromTheDeviceList() throws Exception {
        TestHosts.logInUser("1390176" + fresh() + "0", "secret1");
        String camera = "C" + fresh() + "7654321";
        // CameraNum goes in as the String "2", not an int.
        Intent fromList = new Intent(app, EZRealPlayActivity.class).putExtra("DeviceSerial", camera).putExtra("CameraNum", "2");
        EZRealPlayActivity play = open(EZRealPlayActivity.class, fromList);
        SurfaceView surface = (SurfaceView) play.findViewById(R.id.realplay_sv);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        assertTrue(TestHosts.screen(play).contains(camera));
        // The channel read from the text, 2, is the one played.
        assertTrue(EZOpenSDK.getInstance().getLiveViews().contains(camera + "/2"));
    }

    @Test
    public void homeOffersTheNewerVersionAndDownloadsIt() throws Exception {
        TestHosts.logInUser("1390077" + fresh() + "0", "secret1");
        // fresh() makes the bytes differ from run to run, so comparing them catches a file left
        // over from an earlier run.
        byte[] apk = ("new build " + fresh()).getBytes("UTF-8");
        String address = TestHosts.serveFile("ipuray-2.apk", apk);
        TestHosts.cloud.store().setAppVersion(2, "2.0", address, "Faster pairing");

        home();
        // The offer may only appear after setup returns, so the test polls for a dialog that is
        // showing.
        assertTrue("no update offered", TestHosts.await(TestHosts.PATIENCE, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("Faster pairing"));
        // The positive button accepts the offer and starts the download.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The file is looked for in the external cache when there is one, otherwise in the
        // internal cache, under the package name plus "-2" for versionCode 2.
        File base = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        File saved = new File(base, "update/" + app.getPackageName() + "-2.apk");
        assertTrue("not downloaded", TestHosts.await(TestHosts.PATIENCE, saved::exists));
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aVersionIgnoredLeavesALaterOneOffered() throws Exception {
        TestHosts.logInUser("1390277" + fresh() + "0", "secret1");
        TestHosts.cloud.store().setAppVersion(2, "2.0", TestHosts.serveFile("ipuray-2.apk", new byte[1]), "Faster pairing");
        home();
        assertTrue("no update offered", TestHosts.await(TestHosts.PATIENCE, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // The neutral button ignores version 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        // Version 3 is published and the home opened again; ignoring 2 must not hold back 3.
        TestHosts.cloud.store().setAppVersion(3, "3.0", TestHosts.serveFile("ipuray-3.apk", new byte[1]), "Scenes");
        home();
        // The wait checks the message text, not just a showing dialog, since the latest dialog
        // could still be the one answered above.
        assertTrue("the later version not offered", TestHosts.await(TestHosts.PATIENCE, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Scenes")));
    }

    @Test
    public void meChecksByHandAndSaysTheAppIsCurrent() throws Exception {
        // Unlike in the camera test, the user is given a family before the home opens.
        TestHosts.family(TestHosts.logInUser("1390177" + fresh() + "0", "secret1"), "Home", "Hall");
        ActivityController<SwitchDetailActivity2> home = home();
        home.get().findViewById(R.id.rb_home_me).performClick();
        assertTrue(TestHosts.await(TestHosts.PATIENCE, () -> shown(home.get(), R.id.rl_check)));
        // Cleared after the page appears, so nextStarted returns the screen the check row opens.
        shadowOf(app).clearNextStartedActivities();
        home.get().findViewById(R.id.rl_check).performClick();
        AppUpdataActivity check = open(AppUpdataActivity.class, nextStarted(TestHosts.PATIENCE));
        // The installed versionName is 1.0, and setUp also publishes version 1, so the check finds
        // nothing newer.
        assertEquals("1.0", ((TextView) check.findViewById(R.id.tv_versoin)).getText().toString());
        check.findViewById(R.id.bt_updata).performClick();
        assertTrue("not told", TestHosts.await(TestHosts.PATIENCE, () -> "This is the latest version".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void helpAndAboutFromMeAndHelpFromADeviceListMenu() throws Exception {
        TestHosts.family(TestHosts.logInUser("1390078" + fresh() + "0", "secret1"), "Home", "Hall");
        ActivityController<SwitchDetailActivity2> home = home();
        home.get().findViewById(R.id.rb_home_me).performClick();
        assertTrue(TestHosts.await(TestHosts.PATIENCE, () -> shown(home.get(), R.id.rl_help)));
        shadowOf(app).clearNextStartedActivities();
        home.get().findViewById(R.id.rl_help).performClick();
        HelpActivity help = open(HelpActivity.class, nextStarted(TestHosts.PATIENCE));
        assertTrue(TestHosts.screen(help).contains(app.getString(R.string.u_que1)));
        // The help screen's right header button opens the about screen.
        help.findViewById(R.id.tv_right).performClick();
        AboutActivity about = open(AboutActivity.class, nextStarted(TestHosts.PATIENCE));
        assertTrue(TestHosts.screen(about).contains(app.getString(R.string.version) + " 1.0"));

        // The home's me page is still alive under the screens opened since, so its about row can
        // be tapped directly.
        home.get().findViewById(R.id.rl_about).performClick();
        open(AboutActivity.class, nextStarted(TestHosts.PATIENCE));

        // a device list's menu: the Wi-Fi switch list, "help"
        SwitchActivityWifi switches = Robolectric.buildActivity(SwitchActivityWifi.class,
                new Intent(app, SwitchActivityWifi.class).putExtra("flag", false)).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // The header's right icon opens a pop-up window, read back through getLatestPopupWindow.
        switches.findViewById(R.id.dev_list_header).findViewById(R.id.header_right_ivw).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.header_pop_button2).performClick();
        Intent fromList = nextStarted(TestHosts.PATIENCE);
        // The product extra tells the help screen which product it came from; here it shows
        // u_que6, where the me page's help showed u_que1.
        assertEquals("u_switch", fromList.getStringExtra("product"));
        HelpActivity listHelp = open(HelpActivity.class, fromList);
        assertTrue(TestHosts.screen(listHelp).contains(app.getString(R.string.u_que6)));
    }
}
