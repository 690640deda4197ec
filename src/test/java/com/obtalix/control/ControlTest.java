/*
 * Drives the app's device-control screens under Robolectric against the test cloud and simulated
 * MQTT gateways from TestHosts and EGateway. Each test gets a fresh user and family from setUp and
 * registers its gateways and sub-devices with both the cloud store and the gateway simulation. It
 * then opens the device from the home's room list as a user would, taps through the screens, and
 * waits until the gateway's recorded state and the shown views agree. Each next screen is built by
 * hand from the intent TestHosts reports as started, and results are passed back to callers with
 * returnResult. tearDown destroys the home screens and stops the gateways, so nothing stays
 * subscribed or connected into the next test.
 */
package com.obtalix.control;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.obtalix.TestHosts;
import com.obtalix.common.SwitchType;
import com.obtalix.common.dialog.OneRemidDialog;
import com.obtalix.common.ui.Fragment.MainFrafment;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.utils.area.TimeCountryActivity;
import com.obtalix.ipuray_net.util.BrandNum;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.ui.e_series.ESwitchControlFourActivity;
import com.obtalix.ipuray_switch.ui.e_series.LocatSelectActivity;
import com.obtalix.ipuray_switch.ui.e_series.LocatSelectSonActivity;
import com.obtalix.ipuray_switch.ui.e_series.RemPairActiviity;
import com.obtalix.ipuray_switch.ui.e_series.ui.AutoControlFragment;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControRemActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControlActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControlIcf280Activity;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControlIw001Activity;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControlSensorActivit;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceControls511Activity;
import com.obtalix.ipuray_switch.ui.e_series.ui.DeviceTimerActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.SensorControFragment;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchAddAutoActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchAutoSetActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchAutoSetNoticeActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchAutoSetWeelActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchAutoTaskActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchAutoTimerActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchAutoTimerListActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchControlDelayActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchControlSettingActivityNew;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchControlSettingActivitySon;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchControlTimerActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchPirSettingActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchRemTimerListActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.SwitchRemlTimerActivity;
import com.obtalix.stubs.cloud.CloudStore;
import com.obtalix.stubs.mqtt.EGateway;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family device control over MQTT, each job from the home's room list.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlTest {

    /**
     * Static, so it keeps counting across the tests of one run. setUp raises it before each test,
     * so that test's phone number and every code() it builds share one fresh suffix, and users and
     * devices of different tests never collide in the shared cloud store or broker.
     */
    private static int seq = 100;
    /**
     * Each gateway started through gateway() is kept here so tearDown can stop it.
     * openFromRoomListIntent also waits until every one of them has been asked for live state.
     */
    private final List<EGateway> gateways = new ArrayList<>();
    /**
     * One home screen per openFromRoomListIntent call; each is torn down in tearDown.
     */
    private final List<ActivityController<SwitchDetailActivity2>> homes = new ArrayList<>();
    private Application app;
    private String phone;
    /**
     * Made in setUp with rooms Living (rooms index 0) and Bedroom (index 1). gateway() and sub()
     * always place devices in index 0, and the settings tests move them to index 1.
     */
    private CloudStore.Family family;

    @Before
    public void setUp() throws Exception {
        // The test cloud and broker must be up before a user is added or logged in.
        TestHosts.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so screens that check these permissions find them
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // Example: seq 100 becomes 101, giving "1390000" + "0101" = "13900000101". The %04d
        // zero-pads, so the number keeps eleven digits while seq stays below 10000.
        phone = "1390000" + String.format("%04d", ++seq);
        TestHosts.cloud.store().addUser(phone, "secret1");
        TestHosts.logInUser(phone, "secret1");
        // The family is owned by this test's user; the two room names fix the room order that
        // later tests rely on.
        family = TestHosts.cloud.store().addFamily(phone, "Home " + seq, "Living", "Bedroom");
        // Stored as the current family before any screen is built, so the home opened later shows
        // this test's family and its room tabs.
        SharedPreferencesUtils.saveFamilyID(app, String.valueOf(family.id));
        SharedPreferencesUtils.saveFamilyName(app, family.name);
    }

    @After
    public void tearDown() throws Exception {
        // Pending main-looper work runs first, so tasks already posted finish before the screens
        // they touch are destroyed.
        ShadowLooper.idleMainLooper();
        // The home's pages stay subscribed to EventBus (a process-wide bus) until destroyed.
        for (ActivityController<SwitchDetailActivity2> h : homes) {
            // Lifecycle order pause, stop, destroy; the destroy step is what ends the EventBus
            // subscription.
            h.pause().stop().destroy();
        }
        // Gateways stop only after the screens that talk to them are gone.
        for (EGateway g : gateways) {
            g.stop();
        }
        // settle runs last, once every screen and gateway of this test is down.
        TestHosts.settle();
    }

    /** A gateway on the broker, in the family's room, known to the cloud. */
    private EGateway gateway(String code, String name) throws Exception {
        // The gateway joins the broker before the cloud knows it. The cloud record then gives it
        // type "E" and the shown name in room 0, which is the name the room list row shows.
        EGateway g = new EGateway(code);
        g.start(TestHosts.broker.url());
        gateways.add(g);
        // Always registered in the first room; openFromRoomListIntent looks for rows in that
        // room's page.
        TestHosts.cloud.store().addDevice(phone, family.id, family.rooms.get(0).id, code, "E", name);
        return g;
    }

    /** A sub-device paired with gateway g, known to the cloud in the same room. */
    private void sub(EGateway g, String code, String type, String name) {
        // The device exists on both sides: the simulated gateway answers for it, and the cloud
        // lists it under the gateway's id in the same room. The type string goes to the store
        // twice.
        g.addSubDevice(code, type, name);
        TestHosts.cloud.store().addSubDevice(g.id(), code, type, type, name);
    }

    private static String code(String prefix) {
        // The prefix keeps a test's devices apart, and the last two hex groups come from seq. For
        // example, seq 101 with prefix "01-24" gives "01-24-00-00-00-65" (101 / 256 = 0, 101 % 256
        // = 101 = 0x65).
        return String.format("%s-00-00-%02X-%02X", prefix, seq / 256, seq % 256);
    }

    /** Home → family page → the room's tab → the row named name; returns the screen that opens. */
    private <T extends Activity> T openFromRoomList(String name, Class<T> expected) throws Exception {
        // Opens the screen and checks that it is the expected class, returning it already created,
        // started and resumed.
        return started(openFromRoomListIntent(name), expected);
    }

    private Intent openFromRoomListIntent(String name) throws Exception {
        // No hook runs between the state query and the tap.
        return openFromRoomListIntent(name, null);
    }

    /** As a user: the home, its family page, the room's tab, the row; beforeTap runs once the row shows. */
    private Intent openFromRoomListIntent(String name, Runnable beforeTap) throws Exception {
        // setup() creates, starts and resumes the home. It is kept in homes right away, so
        // tearDown destroys it even if a later wait fails.
        ActivityController<SwitchDetailActivity2> homeController = Robolectric.buildActivity(SwitchDetailActivity2.class).setup();
        homes.add(homeController);
        SwitchDetailActivity2 home = homeController.get();
        // Switches the home to its family page, which holds the room tabs.
        home.findViewById(R.id.rb_home_family).performClick();
        TabLayout rooms = (TabLayout) home.findViewById(R.id.tab_layout);
        // The tabs fill in after the family's rooms load. Tab 1 is selected, but the page is then
        // found by its locatLab argument matching room 0's id, not by tab position.
        waitFor("room tabs", () -> rooms.getTabCount() > 1);
        rooms.getTabAt(1).select();
        int roomId = family.rooms.get(0).id;
        // Searches the child fragments of the MainFrafment for the tab page of room 0. It returns
        // null until that page has a view, which the wait below relies on.
        Supplier<View> page = () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof MainFrafment)) continue;
                for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                    if (tab.getView() != null && tab.getArguments().getInt("locatLab") == roomId) return tab.getView();
                }
            }
            return null;
        };
        // The home shows live state once its MQTT link is up: its state query reached the gateways.
        waitFor("live state asked", () -> gateways.stream().allMatch(g -> g.count("GetONOFF") >= 1 && g.count("GetDriverSta") >= 1));
        if (beforeTap != null) {
            // The hook runs after the home has asked the gateways for state but before the row is
            // tapped. sensorStatus uses it to change a reading the home has already seen.
            beforeTap.run();
        }
        // The row may only appear after the room's device list loads, so this waits and lets
        // rowText scroll through the lists.
        waitFor("row " + name + " in the room", () -> page.get() != null && findRow(page.get(), name));
        View v = rowText(page.get(), name);
        // The matched TextView is usually not clickable itself, so this climbs to the nearest
        // clickable ancestor, the view the row's tap listener is on.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Returns the intent, not a screen. Callers build the screen themselves, either with
        // started() or with a controller they keep to pause and resume it.
        return TestHosts.awaitNextStarted(TestHosts.PATIENCE);
    }

    /** The screen started next must be expected; it is set up (created, started, resumed) and returned. */
    private static <T extends Activity> T next(Class<T> expected) throws Exception {
        // For screens opened from a screen already built; it fails if nothing starts within
        // PATIENCE.
        return started(TestHosts.awaitNextStarted(TestHosts.PATIENCE), expected);
    }

    private static <T extends Activity> T started(Intent next, Class<T> expected) {
        // A null intent means the tap started no screen within PATIENCE.
        assertNotNull("no screen started, expected " + expected.getSimpleName(), next);
        // The started component is compared by full class name, so a tap that opened a different
        // screen fails here and not later on a missing view.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The screen is built from the recorded intent, so it sees the same extras the app put
        // there.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Taps the row showing text in a screen's list. */
    private static void tapRow(Activity a, String text) throws Exception {
        // The wait scrolls the screen's shown lists until the text appears, then the tap goes to
        // the nearest clickable ancestor, as in openFromRoomListIntent.
        waitFor("row " + text, () -> findRow(a, text));
        View v = rowText(a.getWindow().getDecorView(), text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** A view of the list row that shows text (the row is the list's child holding the text). */
    private static View inRow(View root, String text, int id) throws Exception {
        waitFor("row " + text, () -> findRow(root, text));
        View v = rowText(root, text);
        // Climbs until the parent is the RecyclerView, so v is the whole row item. The id is then
        // looked up only inside that row; in the automation list, both the Morning and Away rows
        // have a tool_switch, and this picks the one next to the text.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        View found = v.findViewById(id);
        assertNotNull(found);
        return found;
    }

    private static void tapInRow(Activity a, String text, int id) throws Exception {
        inRow(a.getWindow().getDecorView(), text, id).performClick();
        // Lets the tap's posted work run, as click() does.
        ShadowLooper.idleMainLooper();
    }

    /** The view of the page (fragment) of a screen that is of the given class. */
    private static View page(FragmentActivity a, Class<?> fragment) throws Exception {
        // Fragments with no view yet are skipped, so the wait lasts until the page of that class
        // has been created and laid out.
        waitFor(fragment.getSimpleName(), () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (fragment.isInstance(f) && f.getView() != null) return true;
            }
            return false;
        });
        // Repeats the search once the wait has passed and returns the first matching fragment's
        // view.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** The screen's result goes back to the screen that started it for a result. */
    private static void returnResult(Activity caller, Activity callee) {
        // Robolectric delivers the result only when asked. The callee's own intent is given as the
        // request, so the shadow matches it to the caller's start-for-result and calls
        // onActivityResult with the callee's code and data. Chains must go from the innermost
        // screen outward.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The dialog showing last: its edit text gets text, then its confirm button is tapped. */
    private static void answerDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Pass null for dialogs that only need confirming, such as the firmware offer; the input
        // is then left alone.
        if (text != null) {
            ((EditText) d.findViewById(R.id.model_input)).setText(text);
        }
        d.findViewById(R.id.confirm_btn).performClick();
    }

    private static void confirmSweetAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only SweetAlertDialog has this confirm_button id, so the type is checked first to fail
        // with a clear message.
        assertTrue(d instanceof SweetAlertDialog);
        d.findViewById(R.id.confirm_button).performClick();
    }

    private static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // The message names the missing view by its resource entry name.
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        // ButterKnife takes one tap per frame: it enables taps again in a post to the main looper.
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Polls the condition up to TestHosts.PATIENCE and fails with the label if it never holds.
        assertTrue(what, TestHosts.await(condition, TestHosts.PATIENCE));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps are debounced by Utils.isFastClick (wall clock): wait a moment between taps. */
    private static void pause() throws InterruptedException {
        // 1100 ms between taps on the same screen keeps the second tap from being dropped by that
        // debounce.
        Thread.sleep(1100);
    }

    /**
     * Whether the row shows, scrolling the shown lists through their rows as a user would; lists the
     * generated layouts leave without height get room to lay out their rows.
     */
    private static boolean findRow(Activity activity, String name) {
        return findRow(activity.getWindow().getDecorView(), name);
    }

    private static boolean findRow(View root, String name) {
        // True as soon as rowText finds the text in any shown list.
        return rowText(root, name) != null;
    }

    /** The text shown in a row of one of the shown lists under root, scrolling the lists through their rows. */
    private static TextView rowText(View root, String name) {
        // Only lists that are shown are searched, so a list on a hidden tab never matches.
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(root, lists);
        for (RecyclerView rv : lists) {
            layOut(rv);
            // First pass: each list is laid out once and searched as it stands, which finds rows
            // already on screen without scrolling.
            if (TestHosts.findText(rv, name) != null) {
                return TestHosts.findText(rv, name);
            }
        }
        // Second pass: each list is scrolled to every position in turn and laid out again, so rows
        // below the laid-out height are bound and can be found.
        for (RecyclerView rv : lists) {
            // A list with no adapter counts as zero rows and is skipped.
            int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            for (int i = 0; i < n; i++) {
                // scrollToPosition only records the target; the layOut that follows is what binds
                // the rows there.
                rv.scrollToPosition(i);
                layOut(rv);
                if (TestHosts.findText(rv, name) != null) {
                    return TestHosts.findText(rv, name);
                }
            }
        }
        // Null means no shown list holds the text yet; the callers' waits keep polling.
        return null;
    }

    private static void collectLists(View v, List<RecyclerView> into) {
        // isShown is false for a view that is hidden itself or under a hidden parent, so that
        // whole subtree is skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof RecyclerView) {
            into.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectLists(((ViewGroup) v).getChildAt(i), into);
        }
    }

    private static void layOut(RecyclerView rv) {
        // The height is at least 1000 px, and taller lists keep their own. For example, a list
        // left at height 0 is measured at 1000, and one at 1500 stays at 1500. The width is always
        // exactly 320.
        int h = Math.max(rv.getHeight(), 1000);
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        // The list keeps its current left and top and takes the measured size, so its children are
        // laid out without a full window layout pass.
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + 320, rv.getTop() + h);
    }


    private static int shownRes(ImageView v) {
        // Robolectric records the resource id a drawable was created from, which lets the tests
        // compare on/off icons by id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchEachChannelOfAFourChannelSwitch() throws Exception {
        // Prefix 01-24 gives a gateway with several channels of its own; the channel tests use ids
        // ending in _e112.
        String code = code("01-24");
        EGateway g = gateway(code, "Hall switch");
        // Channel 1 starts on at the gateway, so the screen has a known state to show before any
        // tap.
        g.setChannel(code, 1, 1);
        ActivityController<ESwitchControlFourActivity> c =
                Robolectric.buildActivity(ESwitchControlFourActivity.class, openFromRoomListIntent("Hall switch")).setup();
        ESwitchControlFourActivity screen = c.get();
        assertEquals(ESwitchControlFourActivity.class.getName(), screen.getIntent().getComponent().getClassName());
        // a tap acts on the state read, which the screen shows once it has it
        waitFor("state read", () -> shownRes((ImageView) screen.findViewById(R.id.img_switch1_e112)) == R.drawable.icon_switch_new_on);
        // The tap toggles from the state read, so channel 2 goes from off to on.
        click(screen, R.id.ll_switch_002);
        waitFor("channel 2 on", () -> g.channel(code, 2) == 1 && shownRes((ImageView) screen.findViewById(R.id.img_switch2_e112)) == R.drawable.icon_switch_new_on);
        // Two taps on one screen within the debounce window would drop the second.
        pause();
        click(screen, R.id.ll_switch_004);
        waitFor("channel 4 on", () -> g.channel(code, 4) == 1 && shownRes((ImageView) screen.findViewById(R.id.img_switch4_e112)) == R.drawable.icon_switch_new_on);
        // Changed at the gateway, not by the screen; pause and resume then make the screen read
        // the state again.
        g.setChannel(code, 3, 1);
        c.pause().resume();
        waitFor("a re-read shows channel 3 on", () -> shownRes((ImageView) screen.findViewById(R.id.img_switch3_e112)) == R.drawable.icon_switch_new_on);
        // The re-read left channel 2 as the screen set it.
        assertEquals(1, g.channel(code, 2));
    }

    @Test
    public void aSwitchModelWithoutPagesStillOpens() throws Exception {
        // an e190 switch is routed to the four-channel screen, which has no pages for it
        gateway(code("01-27"), "Porch switch");
        ESwitchControlFourActivity screen = openFromRoomList("Porch switch", ESwitchControlFourActivity.class);
        // The screen opened with its title, and did not close for lack of pages.
        assertEquals("Porch switch", text(screen, R.id.tv_title));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void curtainOpensClosesAndPauses() throws Exception {
        EGateway g = gateway(code("01-22"), "Gateway");
        String curtain = code("F0-68");
        // A sub-device of type "1" under the gateway. The curtain commands below are checked as
        // the raw values the gateway records for it.
        sub(g, curtain, "1", "Curtain");
        DeviceControlIw001Activity screen = openFromRoomList("Curtain", DeviceControlIw001Activity.class);
        click(screen, R.id.rl_open);
        // The status text ends with the state name, so endsWith skips any prefix the screen adds.
        waitFor("curtain opens", () -> "01".equals(g.cmd(curtain)) && text(screen, R.id.mTvStateiw001).endsWith(screen.getString(R.string.adapter_tla_01)));
        click(screen, R.id.rl_suspend);
        waitFor("curtain pauses", () -> "02".equals(g.cmd(curtain)) && text(screen, R.id.mTvStateiw001).endsWith(screen.getString(R.string.suspend)));
        click(screen, R.id.rl_close);
        waitFor("curtain closes", () -> "00".equals(g.cmd(curtain)) && text(screen, R.id.mTvStateiw001).endsWith(screen.getString(R.string.adapter_tla_02)));
    }

    @Test
    public void fanSpeedAndLight() throws Exception {
        EGateway g = gateway(code("01-22"), "Gateway");
        String fan = code("F0-70");
        sub(g, fan, "1", "Ceiling fan");
        // Speed 3 at the gateway shows as high once the screen has read it.
        g.setValue(fan, "L2", 3);
        DeviceControlIcf280Activity screen = openFromRoomList("Ceiling fan", DeviceControlIcf280Activity.class);
        // a tap steps on from the speed read, which the screen shows once it has it
        waitFor("state read", () -> text(screen, R.id.mTvStateifc280).endsWith(screen.getString(R.string.speed_high)));
        // From high the speed steps to low, L2 = 1, and then to middle, L2 = 2, so the cycle wraps
        // from 3 to 1.
        click(screen, R.id.rl_speed);
        waitFor("speed low after high", () -> g.value(fan, "L2").intValue() == 1
                && text(screen, R.id.mTvStateifc280).endsWith(screen.getString(R.string.speed_low)));
        click(screen, R.id.rl_speed);
        waitFor("speed middle", () -> g.value(fan, "L2").intValue() == 2
                && text(screen, R.id.mTvStateifc280).endsWith(screen.getString(R.string.speed_middle)));
        // Close turns the fan off by setting L2 to 0.
        click(screen, R.id.rl_close);
        waitFor("fan off", () -> g.value(fan, "L2").intValue() == 0
                && text(screen, R.id.mTvStateifc280).endsWith(screen.getString(R.string.close)));
        // rl_open drives the light, which is channel 1, not the fan speed.
        click(screen, R.id.rl_open);
        waitFor("light on", () -> g.channel(fan, 1) == 1
                && text(screen, R.id.mTvStateifc2802).equals(screen.getString(R.string.open_switch)));
    }

    @Test
    public void addATimerToAChannelAndSeeItListed() throws Exception {
        EGateway g = gateway(code("01-22"), "Gateway");
        String sw = code("F0-61");
        sub(g, sw, "1", "Three way");
        DeviceControlActivity control = openFromRoomList("Three way", DeviceControlActivity.class);
        click(control, R.id.mRlTimer);
        // The timer list is built with a controller so it can be stopped and restarted around the
        // add screen, as a user leaving and coming back would.
        ActivityController<DeviceTimerActivity> timers =
                Robolectric.buildActivity(DeviceTimerActivity.class, TestHosts.awaitNextStarted(TestHosts.PATIENCE)).setup();
        // The list asks the gateway for its timers once on opening.
        waitFor("timers read", () -> g.count("GetSwitchTime") >= 1);
        click(timers.get(), R.id.btn_add);
        // The list is paused and stopped before the add screen is built, as the real back stack
        // would leave it.
        timers.pause().stop();
        SwitchControlTimerActivity add = next(SwitchControlTimerActivity.class);
        ((WheelView) add.findViewById(R.id.wheelview)).setCurrentItem(7);
        ((WheelView) add.findViewById(R.id.wheelview2)).setCurrentItem(30);
        // Each tap toggles one day box; the day set is not asserted for this timer.
        for (int day : new int[]{R.id.a6_cb_day1, R.id.a6_cb_day2, R.id.a6_cb_day3, R.id.a6_cb_day4, R.id.a6_cb_day5}) {
            click(add, day);
        }
        click(add, R.id.tool_switch);
        click(add, R.id.tv_right);
        // Saving sends the timer to the gateway and closes the add screen.
        waitFor("timer kept and the screen closes", () -> g.timers().size() == 1 && add.isFinishing());
        JsonObject t = g.timers().get(0);
        assertEquals(sw, t.get("Id").getAsString());
        // Wheel items 7 and 30 are kept as Hon 7 and Min 30, so the wheel positions map straight
        // to hours and minutes.
        assertEquals(7, t.get("Hon").getAsInt());
        assertEquals(30, t.get("Min").getAsInt());
        assertEquals(1, t.get("Onoff").getAsInt());
        // The channel index of this single-screen timer is 0.
        assertEquals(0, t.get("Cha").getAsInt());
        // Restarting makes the list read the timers again, so 07:30 appears from the gateway's
        // copy.
        timers.restart().resume();
        waitFor("timer listed", () -> findRow(timers.get(), "07:30"));
        // and a second one, on, with no day ticked (kept as day set 0); reopened, it still says on
        click(timers.get(), R.id.btn_add);
        timers.pause().stop();
        SwitchControlTimerActivity second = next(SwitchControlTimerActivity.class);
        ((WheelView) second.findViewById(R.id.wheelview)).setCurrentItem(8);
        for (int day : new int[]{R.id.a6_cb_day1, R.id.a6_cb_day2, R.id.a6_cb_day3, R.id.a6_cb_day4,
                R.id.a6_cb_day5, R.id.a6_cb_day6, R.id.a6_cb_day7}) {
            // Each of the seven taps toggles a box, and the kept day set is 0.
            click(second, day);
        }
        click(second, R.id.tool_switch);
        click(second, R.id.tv_right);
        waitFor("second timer kept", () -> g.timers().size() == 2 && second.isFinishing());
        // The second timer sits at index 1 in the order the gateway received them.
        assertEquals(0, g.timers().get(1).get("Day").getAsInt());
        timers.restart().resume();
        // Tapping the 08:00 row opens that timer in the same add screen for editing; wheel item 8
        // with the minute left at 0 gives "08:00".
        tapInRow(timers.get(), "08:00", R.id.rl_item);
        SwitchControlTimerActivity edit = next(SwitchControlTimerActivity.class);
        assertTrue(((CompoundButton) edit.findViewById(R.id.tool_switch)).isChecked());
    }

    @Test
    public void delayOffPerChannel() throws Exception {
        EGateway g = gateway(code("01-22"), "Gateway");
        String sw = code("F0-61");
        sub(g, sw, "1", "Three way");
        DeviceControlActivity control = openFromRoomList("Three way", DeviceControlActivity.class);
        click(control, R.id.mRlDelay);
        SwitchControlDelayActivity delay = next(SwitchControlDelayActivity.class);
        waitFor("delays read", () -> g.count("GetSwitchDelay") >= 1);
        // The second channel's row opens a bottom sheet dialog with two wheels and an enable box.
        click(delay, R.id.ll_002);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((WheelView) sheet.findViewById(R.id.wheelview)).setCurrentItem(1);
        ((WheelView) sheet.findViewById(R.id.wheelview2)).setCurrentItem(30);
        ((CheckBox) sheet.findViewById(R.id.cb_delay_enable)).setChecked(true);
        sheet.findViewById(R.id.tv_ok).performClick();
        // Confirming the sheet sends the delay straight away; there is no separate save button.
        waitFor("delay kept", () -> g.delays().size() == 1);
        JsonObject d = g.delays().get(0);
        assertEquals(sw, d.get("Id").getAsString());
        // The second row is sent as Cha 1.
        assertEquals(1, d.get("Cha").getAsInt());
        // Wheel items 1 and 30 become 1 × 3600 + 30 × 60 = 5400 seconds.
        assertEquals(5400, d.get("Delay").getAsInt());
        assertEquals(1, d.get("AutoEn").getAsInt());
        // read back by a new visit
        SwitchControlDelayActivity again = Robolectric.buildActivity(SwitchControlDelayActivity.class, delay.getIntent()).setup().get();
        // The text starts with 1, the hour word, then 30, matching the 5400 seconds kept.
        waitFor("delay shown", () -> text(again, R.id.mTvCha2).startsWith("1" + again.getString(R.string.Hour) + "30"));
    }

    @Test
    public void gatewaySettings() throws Exception {
        CloudStore store = TestHosts.cloud.store();
        String code = code("01-24");
        EGateway g = gateway(code, "Hall switch");
        // The firmware type is derived from the device code, so the version strings below match
        // what the app compares for this switch.
        String fw = SwitchType.getFwSwitchType(code);
        // The gateway reports an older version, and the cloud and gateway below hold a newer one
        // to offer.
        g.setVersion(fw + "_user1_v3.0.1");
        store.setFirmware(fw, 4, "fw.example/" + fw + "_v4.bin");
        g.offerFirmware("http://fw.example/" + fw + "_v4.bin", fw + "_user2_v4.0.1");
        ESwitchControlFourActivity control = openFromRoomList("Hall switch", ESwitchControlFourActivity.class);
        click(control, R.id.img_set);
        SwitchControlSettingActivityNew set = next(SwitchControlSettingActivityNew.class);
        assertEquals("Hall switch", text(set, R.id.mTvName));

        click(set, R.id.rl_name);
        answerDialog("Porch switch");
        // The new name must reach the cloud record and show on the screen.
        waitFor("renamed", () -> "Porch switch".equals(store.device(code).name) && text(set, R.id.mTvName).equals("Porch switch"));

        click(set, R.id.rl_locat);
        LocatSelectActivity room = next(LocatSelectActivity.class);
        tapRow(room, "Bedroom");
        // Choosing a room moves the device in the cloud and closes the picker, whose result then
        // updates the room shown.
        waitFor("moved", () -> store.device(code).roomId == family.rooms.get(1).id && room.isFinishing());
        returnResult(set, room);
        waitFor("room shown", () -> text(set, R.id.mTvLocat).equals("Bedroom"));

        click(set, R.id.rl_time);
        TimeCountryActivity zone = next(TimeCountryActivity.class);
        ((ListView) zone.findViewById(R.id.lv_time_zone)).performItemClick(null, 20, 20);
        returnResult(set, zone);
        waitFor("time zone UTC+8 set", () -> g.clock().has("Timezone") && g.clock().get("Timezone").getAsInt() == 480);

        click(set, R.id.rl_updat);
        // The offer dialog appears only once the app finds a newer firmware; answering it with no
        // text just confirms.
        waitFor("new firmware offered", () -> ShadowDialog.getLatestDialog() instanceof OneRemidDialog);
        answerDialog(null);
        // The gateway now reports the version it was offered.
        waitFor("upgraded", () -> g.version().equals(fw + "_user2_v4.0.1"));

        click(set, R.id.tv_delete);
        confirmSweetAlert();
        // Deleting removes the cloud record and closes both the settings screen and the control
        // screen under it.
        waitFor("deleted", () -> store.device(code) == null && set.isFinishing() && control.isFinishing());
    }

    @Test
    public void subDeviceSettings() throws Exception {
        CloudStore store = TestHosts.cloud.store();
        EGateway g = gateway(code("01-22"), "Gateway");
        String sw = code("F0-61");
        sub(g, sw, "1", "Three way");
        DeviceControlActivity control = openFromRoomList("Three way", DeviceControlActivity.class);
        click(control, R.id.img_right);
        SwitchControlSettingActivitySon set = next(SwitchControlSettingActivitySon.class);

        click(set, R.id.rl_name);
        answerDialog("Stairs");
        // A sub-device's name lives in the cloud under its gateway's record.
        waitFor("renamed", () -> "Stairs".equals(store.device(g.id()).sub(sw).name) && text(set, R.id.mTvName).equals("Stairs"));

        click(set, R.id.rl_locat);
        LocatSelectSonActivity room = next(LocatSelectSonActivity.class);
        tapRow(room, "Bedroom");
        // The sub-device moves to Bedroom (rooms index 1) in the cloud, under its gateway.
        waitFor("moved", () -> store.device(g.id()).sub(sw).roomId == family.rooms.get(1).id && room.isFinishing());
        returnResult(set, room);
        waitFor("room shown", () -> text(set, R.id.mTvLocat).equals("Bedroom"));

        click(set, R.id.tv_delete);
        confirmSweetAlert();
        // A deleted sub-device is gone from both the cloud and the simulated gateway.
        waitFor("deleted", () -> store.device(g.id()).sub(sw) == null && !g.hasSubDevice(sw) && set.isFinishing());
    }

    @Test
    public void sensorStatus() throws Exception {
        EGateway g = gateway(code("01-22"), "Gateway");
        String sensor = code("F1-E8");
        sub(g, sensor, "2", "Climate");
        // The home sees Data1 = 45 while listing the room.
        g.setValue(sensor, "Data1", 45).setValue(sensor, "Data2", 60);
        // Data1 changes to 50 after the home's state query and before the tap, so the screen must
        // show a value from its own read, not one carried over from the list.
        Intent open = openFromRoomListIntent("Climate", () -> g.setValue(sensor, "Data1", 50));
        DeviceControlSensorActivit screen = started(open, DeviceControlSensorActivit.class);
        waitFor("own reading shows 30 degrees", () -> text(screen, R.id.mTvTemp).equals("30") && text(screen, R.id.mTvDataS505).endsWith("60%"));
        click(screen, R.id.mRlCF);
        // Toggling the unit converts 30 °C to 30 × 9 / 5 + 32 = 86 °F at once, with no new read.
        assertEquals("86", text(screen, R.id.mTvTemp));
    }

    @Test
    public void pirSettingsReadAndSet() throws Exception {
        String code = code("01-23");
        EGateway g = gateway(code, "Hall sensor switch");
        ESwitchControlFourActivity control = openFromRoomList("Hall sensor switch", ESwitchControlFourActivity.class);
        ((TabLayout) control.findViewById(R.id.tabs)).getTabAt(2).select();
        Supplier<View> sensorPage = () -> {
            for (Fragment f : control.getSupportFragmentManager().getFragments()) {
                if (f instanceof SensorControFragment) return f.getView();
            }
            return null;
        };
        waitFor("sensor page", () -> sensorPage.get() != null);
        sensorPage.get().findViewById(R.id.mRlSet).performClick();
        // Lets the tap's posted work run before waiting for the next screen.
        ShadowLooper.idleMainLooper();
        SwitchPirSettingActivity pir = next(SwitchPirSettingActivity.class);
        // the read settings are shown (the delay, empty until then) before any is changed
        waitFor("settings read", () -> !text(pir, R.id.mTvNoBody).isEmpty());
        // slide() sets each sensitivity level; the read-back below shows level 2 as 50% and level
        // 3 as 75%.
        slide(pir, R.id.seekbar_pir, 2);
        slide(pir, R.id.seekbar_sun, 3);
        click(pir, R.id.mRlNoBody);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((WheelView) sheet.findViewById(R.id.wheelview)).setCurrentItem(2);
        sheet.findViewById(R.id.tv_ok).performClick();
        // tv_right sends every setting together and closes the screen.
        click(pir, R.id.tv_right);
        waitFor("set and closed", () -> g.pir().get("PirSen").getAsInt() == 2 && g.pir().get("LitSen").getAsInt() == 3
                && g.pir().get("DelayClose").getAsInt() == 30 && pir.isFinishing());
        // A new screen from the same intent checks that the values come back from the gateway.
        SwitchPirSettingActivity again = Robolectric.buildActivity(SwitchPirSettingActivity.class, pir.getIntent()).setup().get();
        waitFor("read back", () -> text(again, R.id.pir_num).equals("50%") && text(again, R.id.sun_num).equals("75%")
                && text(again, R.id.mTvNoBody).startsWith("30"));
        // only the delay changes, to the fourth choice (2 min); the sensitivities stay
        click(again, R.id.mRlNoBody);
        sheet = ShadowDialog.getLatestDialog();
        ((WheelView) sheet.findViewById(R.id.wheelview)).setCurrentItem(3);
        sheet.findViewById(R.id.tv_ok).performClick();
        click(again, R.id.tv_right);
        // Sending only a new delay still sends the sensitivities it read, so PirSen and LitSen
        // keep 2 and 3.
        waitFor("delay set, the rest kept", () -> g.pir().get("DelayClose").getAsInt() == 120 && g.pir().get("PirSen").getAsInt() == 2
                && g.pir().get("LitSen").getAsInt() == 3 && again.isFinishing());
    }

    private static void slide(Activity a, int id, int progress) {
        SeekBar bar = (SeekBar) a.findViewById(id);
        // setProgress on its own fires only the progress callback, so the stop-tracking callback
        // is called here by hand, as a finger lift would.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void sceneButtonRunsAFamilyScene() throws Exception {
        CloudStore store = TestHosts.cloud.store();
        EGateway g = gateway(code("01-22"), "Gateway");
        String button = code("F1-EC");
        sub(g, button, "2", "Bedside button");
        Map<String, String> form = new HashMap<>();
        // The scene is added through the cloud's HTTP API, using the login ticket stored in
        // preferences under user_ticket.
        form.put("ticket", (String) SharedPreferencesUtils.getParam(app, "user_ticket", ""));
        form.put("familyId", String.valueOf(family.id));
        form.put("sceneId", "4");
        form.put("sceneName", "Sleep");
        // The reply body is not checked; the store's scene list is checked after the tap.
        post("/driver/api/addFamilyScene.do", form);
        DeviceControls511Activity screen = openFromRoomList("Bedside button", DeviceControls511Activity.class);
        click(screen, R.id.mTvSleep);
        // The scene's run count in the store and the success toast both show the tap reached the
        // cloud.
        waitFor("sleep scene ran and the screen says so", () -> store.scenes(family.id).get(0).runs == 1
                && screen.getString(R.string.start_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String post(String path, Map<String, String> form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // Every form entry is sent as a field of the url-encoded body.
        for (Map.Entry<String, String> e : form.entrySet()) body.add(e.getKey(), e.getValue());
        // try-with-resources closes the response once its body has been read into a string.
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(TestHosts.cloud.baseUrl() + path).post(body.build()).build()).execute()) {
            return r.body().string();
        }
    }

    /** A c300 IR remote paired with a gateway, opened from the room list. */
    private DeviceControRemActivity openRemote(EGateway g, String remote) throws Exception {
        // Type "3" registers the device as an IR remote under the gateway.
        sub(g, remote, "3", "Bedroom AC");
        return openFromRoomList("Bedroom AC", DeviceControRemActivity.class);
    }

    @Test
    public void controlAnAirConditionerThroughTheGateway() throws Exception {
        EGateway g = gateway(code("01-22"), "Gateway");
        String ac = code("F1-C0");
        DeviceControRemActivity screen = openRemote(g, ac);
        click(screen, R.id.mRlSwitch);
        // The code the gateway received is checked together with the screen's change of background
        // to colorPrimary.
        waitFor("power on sent and shown", () -> g.remoteCodes(ac).contains("04FF")
                && screen.findViewById(R.id.rl_number).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) screen.findViewById(R.id.rl_number).getBackground()).getColor()
                == screen.getResources().getColor(R.color.colorPrimary));
        click(screen, R.id.mTvAdD);
        // The temperature tap is checked both at the gateway and as the number icon shown.
        waitFor("17 degrees sent and shown", () -> g.remoteCodes(ac).contains("0611")
                && shownRes((ImageView) screen.findViewById(R.id.air_ctrl_iv_switch)) == R.drawable.ic_num_17);
        click(screen, R.id.mLlHeat);
        // Only the send is checked for the heat mode.
        waitFor("heating sent", () -> g.remoteCodes(ac).contains("0504"));
    }

    @Test
    public void aReopenedRemoteShowsItsLastState() throws Exception {
        EGateway g = gateway(code("01-22"), "Gateway");
        String ac = code("F1-C0");
        sub(g, ac, "3", "Bedroom AC");
        ActivityController<DeviceControRemActivity> first =
                Robolectric.buildActivity(DeviceControRemActivity.class, openFromRoomListIntent("Bedroom AC")).setup();
        click(first.get(), R.id.mTvAdD);
        waitFor("17 degrees shown", () -> shownRes((ImageView) first.get().findViewById(R.id.air_ctrl_iv_switch)) == R.drawable.ic_num_17);
        // The first screen is fully destroyed, so any state it kept in memory is gone.
        first.pause().stop().destroy();
        // another remote starts from its own state, not from the one left last
        sub(g, ac.replace("-00-00-", "-00-01-"), "3", "Living AC");
        DeviceControRemActivity other = openFromRoomList("Living AC", DeviceControRemActivity.class);
        // A remote never set shows the 16 icon, not the 17 left by the other.
        waitFor("16 degrees shown", () -> shownRes((ImageView) other.findViewById(R.id.air_ctrl_iv_switch)) == R.drawable.ic_num_16);
        DeviceControRemActivity again = openFromRoomList("Bedroom AC", DeviceControRemActivity.class);
        // Reopened, the first remote shows 17 again, so its state is kept per remote code.
        waitFor("17 degrees shown again", () -> shownRes((ImageView) again.findViewById(R.id.air_ctrl_iv_switch)) == R.drawable.ic_num_17);
    }

    @Test
    public void pairARemoteWithABrandBySteppingThroughCodes() throws Exception {
        EGateway g = gateway(code("01-22"), "Gateway");
        String ac = code("F1-C0");
        DeviceControRemActivity remote = openRemote(g, ac);
        click(remote, R.id.mRlSet);
        RemPairActiviity pair = next(RemPairActiviity.class);
        // before a brand is chosen, "Next code" asks for a brand instead of stepping through no codes
        assertEquals(pair.getString(R.string.selectBrand), text(pair, R.id.modelTV));
        ((GridView) pair.findViewById(R.id.config_three_gridview)).performItemClick(null, 8, 8);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(pair.getString(R.string.selectBrand), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(pair, R.id.modelTV);
        // The brand list is shown in a popup window, found through the application shadow.
        ListView brands = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The first brand in the popup is chosen, and its name fills the model field.
        brands.performItemClick(null, 0, 0);
        assertEquals("Gree", text(pair, R.id.modelTV));
        // The expected codes come from the same BrandNum table the screen steps through.
        int[] codes = new BrandNum().getBrandNum("Gree");
        GridView grid = (GridView) pair.findViewById(R.id.config_three_gridview);
        // Two taps on Next code send codes[1] and then codes[2], each as "02" plus four hex
        // digits; codes[0] is never sent.
        grid.performItemClick(null, 8, 8);
        grid.performItemClick(null, 8, 8);
        waitFor("two codes tried", () -> g.remoteCodes(ac).contains(String.format("02%04X", codes[2])));
        // Grid item 2 followed by the dialog's positive button keeps the current code, codes[2],
        // sent with "01".
        grid.performItemClick(null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("code kept and pairing closed", () -> g.remoteCodes(ac).contains(String.format("01%04X", codes[2])) && pair.isFinishing());
        // The gateway got exactly these three sends, in this order.
        assertEquals(Arrays.asList(String.format("02%04X", codes[1]), String.format("02%04X", codes[2]), String.format("01%04X", codes[2])),
                g.remoteCodes(ac));
    }

    @Test
    public void timersOfAnIrRemote() throws Exception {
        EGateway g = gateway(code("01-22"), "Gateway");
        String ac = code("F1-C0");
        DeviceControRemActivity remote = openRemote(g, ac);
        click(remote, R.id.mRlTimer);
        ActivityController<SwitchRemTimerListActivity> list =
                Robolectric.buildActivity(SwitchRemTimerListActivity.class, TestHosts.awaitNextStarted(TestHosts.PATIENCE)).setup();
        // The list asks the gateway for its timers once on opening.
        waitFor("timers read", () -> g.count("GetSwitchTime") >= 1);
        click(list.get(), R.id.btn_add);
        list.pause().stop();
        SwitchRemlTimerActivity add = next(SwitchRemlTimerActivity.class);
        ((WheelView) add.findViewById(R.id.wheelview)).setCurrentItem(22);
        ((WheelView) add.findViewById(R.id.wheelview2)).setCurrentItem(15);
        click(add, R.id.a6_cb_day6);
        click(add, R.id.a6_cb_day7);
        click(add, R.id.tool_switch);
        click(add, R.id.tv_right);
        waitFor("timer kept", () -> g.timers().size() == 1);
        JsonObject t = g.timers().get(0);
        assertEquals(ac, t.get("Id").getAsString());
        assertEquals(22, t.get("Hon").getAsInt());
        assertEquals(15, t.get("Min").getAsInt());
        // After the taps on the sixth and seventh day boxes, Day is 32 + 64 = 96.
        assertEquals(32 + 64, t.get("Day").getAsInt());
        assertEquals(1, t.get("Onoff").getAsInt());
        // The add screen is finished here before the list restarts and reads the timers again.
        add.finish();
        list.restart().resume();
        // The restarted list reads the timers again and shows "22:15" from the gateway's copy.
        waitFor("timer listed", () -> findRow(list.get(), "22:15"));
    }

    @Test
    public void automationsListedEnabledAndDisabled() throws Exception {
        String code = code("01-24");
        EGateway g = gateway(code, "Hall switch");
        // JsonMqttService takes every space out of a reply before the screens read it, so names
        // without spaces show as they are kept.
        int morning = g.addAutomation("Morning", true);
        // addAutomation returns each automation's AutoIndex, used below to find it in the
        // gateway's list whatever its order.
        int away = g.addAutomation("Away", false);
        ActivityController<ESwitchControlFourActivity> c =
                Robolectric.buildActivity(ESwitchControlFourActivity.class, openFromRoomListIntent("Hall switch")).setup();
        ((TabLayout) c.get().findViewById(R.id.tabs)).getTabAt(1).select();
        View autos = page(c.get(), AutoControlFragment.class);
        // inRow finds each row's own switch, since both rows share the tool_switch id.
        CompoundButton morningOn = (CompoundButton) inRow(autos, "Morning", R.id.tool_switch);
        CompoundButton awayOn = (CompoundButton) inRow(autos, "Away", R.id.tool_switch);
        assertTrue(morningOn.isChecked());
        assertTrue(!awayOn.isChecked());
        // Each switch toggles only its own automation's AutoEn.
        morningOn.performClick();
        awayOn.performClick();
        waitFor("morning off, away on", () -> autoEn(g, morning) == 0 && autoEn(g, away) == 1);
        // Toggling changes only AutoEn; the name is kept.
        assertEquals("Morning", auto(g, morning).get("Name").getAsString());
        c.pause().resume();
        // Resuming makes the page ask for the list again, which is the second GetAutoList.
        waitFor("re-read", () -> g.count("GetAutoList") >= 2);
        // The same view tree is searched again, now filled from the re-read list.
        assertTrue("the re-read list shows morning off, away on", TestHosts.await(TestHosts.PATIENCE,
                () -> !((CompoundButton) inRow(autos, "Morning", R.id.tool_switch)).isChecked()
                        && ((CompoundButton) inRow(autos, "Away", R.id.tool_switch)).isChecked()));
    }

    private static JsonObject auto(EGateway g, int index) {
        // Null when no automation has that index.
        for (JsonObject a : g.automations()) if (a.get("AutoIndex").getAsInt() == index) return a;
        return null;
    }

    private static int autoEn(EGateway g, int index) {
        JsonObject a = auto(g, index);
        // -1 stands for a missing automation, so the wait above fails instead of throwing.
        return a == null ? -1 : a.get("AutoEn").getAsInt();
    }

    @Test
    public void createAndEditAnAutomation() throws Exception {
        String code = code("01-24");
        EGateway g = gateway(code, "Hall switch");
        String door = code("F1-E3");
        sub(g, door, "2", "Front door");
        String motion = code("F1-E9");
        sub(g, motion, "2", "Landing");
        ActivityController<ESwitchControlFourActivity> c =
                Robolectric.buildActivity(ESwitchControlFourActivity.class, openFromRoomListIntent("Hall switch")).setup();
        ((TabLayout) c.get().findViewById(R.id.tabs)).getTabAt(1).select();
        View autos = page(c.get(), AutoControlFragment.class);
        // The add button starts the picker for the first condition.
        autos.findViewById(R.id.btn_add).performClick();

        // condition: the front door opens
        SwitchAddAutoActivity conditions = next(SwitchAddAutoActivity.class);
        // SMS and notice are results, not conditions: the picker of a new automation hides them (SMS
        // opened here, with no automation passed, threw at SwitchAutoSetMsgActivity.java:89)
        assertTrue("SMS offered as a condition", !conditions.findViewById(R.id.mTvMessage).isShown()
                && !conditions.findViewById(R.id.mTvNotice).isShown());
        // Tapping the door's row opens its condition settings.
        tapInRow(conditions, "Front door", R.id.lvw0200_llt010);
        SwitchAutoSetActivity doorSet = next(SwitchAutoSetActivity.class);
        // Choosing the door-open state carries the condition to the task screen, which starts
        // next.
        click(doorSet, R.id.mTvMenCiOn);
        SwitchAutoTaskActivity task = next(SwitchAutoTaskActivity.class);
        waitFor("condition listed", () -> findRow(task, "Front door"));

        // condition 2: no motion on the landing for 50 min
        click(task, R.id.mTvAddTiaojian);
        SwitchAddAutoActivity conditions2 = next(SwitchAddAutoActivity.class);
        tapInRow(conditions2, "Landing", R.id.lvw0200_llt010);
        SwitchAutoSetActivity motionSet = next(SwitchAutoSetActivity.class);
        click(motionSet, R.id.mTvBody2);
        SwitchAutoSetWeelActivity noMotionFor = next(SwitchAutoSetWeelActivity.class);
        ((WheelView) noMotionFor.findViewById(R.id.wheelview)).setCurrentItem(6);
        click(noMotionFor, R.id.tv_right);
        // Results go back innermost first: the wheel to the motion screen, that screen to its
        // picker, the picker to the task.
        returnResult(motionSet, noMotionFor);
        returnResult(conditions2, motionSet);
        returnResult(task, conditions2);

        // result 1: notify a family member
        click(task, R.id.mTvAddResult);
        SwitchAddAutoActivity results = next(SwitchAddAutoActivity.class);
        // Picking a result, unlike a condition, shows the SMS and notice choices.
        assertTrue(results.findViewById(R.id.mTvMessage).isShown() && results.findViewById(R.id.mTvNotice).isShown());
        click(results, R.id.mTvNotice);
        SwitchAutoSetNoticeActivity notice = next(SwitchAutoSetNoticeActivity.class);
        // The family member's row is found by this test's phone number.
        tapInRow(notice, phone, R.id.rl_item);
        ((EditText) notice.findViewById(R.id.mEdtMessage)).setText("Door opened");
        click(notice, R.id.tv_right);
        returnResult(results, notice);
        returnResult(task, results);

        // result 2: the hall switch turns on
        click(task, R.id.mTvAddResult);
        SwitchAddAutoActivity results2 = next(SwitchAddAutoActivity.class);
        tapInRow(results2, "Hall switch", R.id.lvw0200_llt010);
        SwitchAutoSetActivity switchSet = next(SwitchAutoSetActivity.class);
        click(switchSet, R.id.mTvCha1);
        SwitchAutoSetWeelActivity wheel = next(SwitchAutoSetWeelActivity.class);
        ((WheelView) wheel.findViewById(R.id.wheelview)).setCurrentItem(0);
        click(wheel, R.id.tv_right);
        returnResult(switchSet, wheel);
        returnResult(results2, switchSet);
        returnResult(task, results2);

        // time window: evenings on week days
        click(task, R.id.rl_time);
        SwitchAutoTimerListActivity windows = next(SwitchAutoTimerListActivity.class);
        // The default window row covers the whole day, from 00:00 to 23:59.
        tapInRow(windows, "00:00 - 23:59", R.id.rl_item);
        SwitchAutoTimerActivity window = next(SwitchAutoTimerActivity.class);
        ((WheelView) window.findViewById(R.id.wheelview)).setCurrentItem(18);
        ((WheelView) window.findViewById(R.id.wheelview3)).setCurrentItem(23);
        click(window, R.id.a6_cb_day6);
        click(window, R.id.a6_cb_day7);
        // After the taps on the sixth and seventh days the window is kept with Day 31 = 1 + 2 + 4
        // + 8 + 16.
        click(window, R.id.tv_right);
        returnResult(windows, window);
        // The window list is finished before its result goes to the task screen.
        windows.finish();
        returnResult(task, windows);

        click(task, R.id.mTvSave);
        // Saving sends the whole automation to the gateway and closes the task screen.
        waitFor("the gateway holds it and the screen closes", () -> g.automations().size() == 1 && task.isFinishing());
        JsonObject a = g.automations().get(0);
        assertEquals(2, a.getAsJsonArray("ConditionList").size());
        assertEquals(door, a.getAsJsonArray("ConditionList").get(0).getAsJsonObject().get("Id").getAsString());
        JsonObject noMotion = a.getAsJsonArray("ConditionList").get(1).getAsJsonObject();
        assertEquals(motion, noMotion.get("Id").getAsString());
        // The no-motion condition is kept as Data 0 for the 50-minute period.
        assertEquals(0, noMotion.get("Data").getAsInt());
        assertEquals(3000, noMotion.get("SenTime").getAsInt());
        assertEquals(2, a.getAsJsonArray("ResultList").size());
        JsonObject toMember = a.getAsJsonArray("ResultList").get(0).getAsJsonObject();
        assertEquals("Door opened", toMember.get("Meg").getAsString());
        // The notice result carries the message text and the member's phone number.
        assertEquals(phone, toMember.getAsJsonArray("PhoneNum").get(0).getAsString());
        assertEquals(code, a.getAsJsonArray("ResultList").get(1).getAsJsonObject().get("Id").getAsString());
        assertEquals(1, a.getAsJsonArray("ResultList").get(1).getAsJsonObject().get("Onoff").getAsInt());
        JsonObject time = a.getAsJsonArray("TimeList").get(0).getAsJsonObject();
        assertEquals(18, time.get("Hour").getAsInt());
        assertEquals(23, time.get("EndHour").getAsInt());
        assertEquals(31, time.get("Day").getAsInt());
        // The name the app gave the new automation is read back to find its row below.
        String name = a.get("Name").getAsString();
        int index = a.get("AutoIndex").getAsInt();

        // listed, then edited: renamed
        c.pause().resume();
        // The list shows names with spaces removed, so the row text is the name with its spaces
        // stripped.
        tapInRow(c.get(), name.replace(" ", ""), R.id.rl_item);
        SwitchAutoTaskActivity edit = next(SwitchAutoTaskActivity.class);
        // The edit screen is filled from the gateway; the condition row shows once it has been
        // read.
        waitFor("read from the gateway", () -> findRow(edit, "Front door"));
        click(edit, R.id.mTvTitle);
        // Tapping the title opens the name dialog; only the name changes.
        answerDialog("Evening");
        click(edit, R.id.mTvSave);
        waitFor("renamed on the gateway", () -> g.automations().size() == 1 && "Evening".equals(auto(g, index).get("Name").getAsString()));
        // Renaming sends the automation again but keeps both of its results.
        assertEquals(2, auto(g, index).getAsJsonArray("ResultList").size());
        c.pause().resume();
        // The page view found earlier is still the one shown, so the new name is searched for
        // there after the re-read.
        waitFor("new name listed", () -> findRow(autos, "Evening"));
    }
}
