/*
 * Drives the per-gateway screens under Robolectric, each test from a fresh login. Every test seeds
 * the CloudStore with users, gateways, sub-devices, locations or shares, and starts EGateways on
 * the test broker. It then walks from the home through USelectActivity to the gateway list, and on
 * into detail, control, rule, alarm and share screens. Screens are opened with start, which takes
 * the next started intent, checks its class, builds it and keeps its controller, so that returnTo
 * can later replay the lifecycle of coming back to it. Results are checked in three places: what a
 * screen shows, what the cloud stored, and the commands, values and rule objects the EGateway
 * received. All of these are polled with TestHosts.await.
 */
package com.obtalix.u370;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obtalix.TestHosts;
import com.obtalix.common.SwitchType;
import com.obtalix.common.dialog.OneRemidDialog;
import com.obtalix.common.ui.LocateEditActivity;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.dialog.CheckDialog;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.HelpActivity;
import com.obtalix.ipuray_switch.been.RemoteModle;
import com.obtalix.ipuray_switch.ui.USelectActivity;
import com.obtalix.ipuray_switch.ui.e_series.LocatSelectActivity;
import com.obtalix.ipuray_switch.ui.e_series.RemControlActivity;
import com.obtalix.ipuray_switch.ui.e_series.RemControlAddActivity;
import com.obtalix.ipuray_switch.ui.e_series.RemControlTaskActivity;
import com.obtalix.ipuray_switch.ui.e_series.RemPairActiviity;
import com.obtalix.ipuray_switch.ui.e_series.SelectRouterActivity;
import com.obtalix.ipuray_switch.ui.e_series.SensorAlarmActivity;
import com.obtalix.ipuray_switch.ui.e_series.SensorAlarmTimeActivity;
import com.obtalix.ipuray_switch.ui.e_series.SensorSettingActivity;
import com.obtalix.ipuray_switch.ui.e_series.SharedDeviceActivity;
import com.obtalix.ipuray_switch.ui.e_series.SharedDeviceItemActivity;
import com.obtalix.ipuray_switch.ui.e_series.SharedDeviceMsgActivity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchControlActivity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchControlE371Activity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchControlIw001Activity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchControlSettingActivity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchDetailNewActivity;
import com.obtalix.ipuray_switch.ui.e_series.U370SettingDetailActivity;
import com.obtalix.ipuray_switch.ui.e_series.U370SwitchListActivity;
import com.obtalix.ipuray_switch.ui.e_series.U370settingActivity;
import com.obtalix.stubs.cloud.CloudStore;
import com.obtalix.stubs.mqtt.EGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The per-gateway (U370) screens, each job from the start: logged in, the home's products page,
 * the "U" tile (USelectActivity), then "E" (the gateway list), against the cloud API stand-in and
 * E-series gateways on the test broker.
 */
@RunWith(RobolectricTestRunner.class)
public class U370Test {

    /**
     * Model prefixes for newCode. In detailWith, SwitchType reads model and type from the code, so
     * the prefix decides the screen a card opens. In these tests F0-61 opens
     * SwitchControlActivity, F0-64 opens SwitchControlE371Activity and F0-68 opens
     * SwitchControlIw001Activity.
     */
    private static final String GATEWAY = "01-22", SWITCH3 = "F0-61", BODY_SENSOR = "F1-E1", IR_REMOTE = "F1-C0",
            I371 = "F0-64", CURTAIN = "F0-68";
    /**
     * Seeded from the clock, so values differ from one run to the next. newPhone and newCode both
     * draw from it, so no two draws in a run repeat.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    private Application app;
    private CloudStore store;
    /**
     * Every EGateway a test starts is added here so tearDown can stop it. A test that starts one
     * gateway reads it back as gateways.get(0).
     */
    private final List<EGateway> gateways = new ArrayList<>();
    /**
     * Filled only by start. returnTo looks up its activity here, so it works only for screens
     * opened through start, not for the home or other screens built directly.
     */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        store = TestHosts.cloud.store();
        app = RuntimeEnvironment.getApplication();
        // Camera and fine-location permissions are granted before any screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        TestHosts.settle();
        for (EGateway g : gateways) g.stop();
    }

    // ------------------------------------------------------------------ the way in

    private static String newPhone() {
        // For example, counter 70001 gives 13900070001; %08d pads the counter to eight digits.
        return String.format("139%08d", SEQ.incrementAndGet());
    }

    /** A fresh device code with the model prefix ("01-22" an e370 gateway, "F0-61" a switch, ...). */
    private static String newCode(String prefix) {
        int n = SEQ.incrementAndGet();
        // The low three bytes of the counter become hex pairs after "-00-". For example, prefix
        // 01-22 with n = 74565 (0x012345) gives 01-22-00-01-23-45.
        return String.format("%s-00-%02X-%02X-%02X", prefix, (n >> 16) & 0xff, (n >> 8) & 0xff, n & 0xff);
    }

    /** A registered user whose phone and password the app remembers from an earlier login. */
    private String user() {
        // The password follows the rule "pw" plus the phone, which remember repeats, and each user
        // gets one family named Home.
        String phone = newPhone();
        store.addUser(phone, "pw" + phone);
        store.addFamily(phone, "Home");
        return phone;
    }

    private EGateway gateway(String code) throws Exception {
        EGateway g = new EGateway(code);
        g.start(TestHosts.broker.url());
        gateways.add(g);
        return g;
    }

    /** The app as a remembered login leaves it; the home then logs in with it. */
    private void remember(String phone) {
        // Written before the home is built, so the home starts as an app that was logged in
        // before. isFirst false goes in the irsta file, and the rest through
        // SharedPreferencesUtils; the password matches the one user() registered.
        app.getSharedPreferences("irsta", 0).edit().putBoolean("isFirst", false).commit();
        SharedPreferencesUtils.setParam(app, "phone", phone);
        SharedPreferencesUtils.setParam(app, "password", "pw" + phone);
        SharedPreferencesUtils.setParam(app, "countryNumber", "86");
        SharedPreferencesUtils.setParam(app, "user_islogin", true);
    }

    /** Home (logged in) → products → "U" tile → "E": the gateway list. */
    private U370SwitchListActivity openGatewayList(String phone) throws Exception {
        remember(phone);
        SwitchDetailActivity2 home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup().get();
        // The login counts as done once the ticket the cloud issued for this phone equals the
        // user_ticket the app stored.
        assertTrue("home logs in", TestHosts.await(
                () -> store.ticketOf(phone) != null
                        && store.ticketOf(phone).equals(SharedPreferencesUtils.getParam(app, "user_ticket", "")), TestHosts.PATIENCE));
        // Products tab, then the U tile, then mbt_e on USelectActivity. Each tap starts the next
        // screen, which start picks up.
        home.findViewById(R.id.rb_home_products).performClick();
        home.findViewById(R.id.img_u).performClick();
        USelectActivity select = start(USelectActivity.class);
        select.findViewById(R.id.mbt_e).performClick();
        return start(U370SwitchListActivity.class);
    }

    /** The activity the last screen started, of the expected class, created and resumed. */
    private <T extends Activity> T start(Class<T> cls) throws Exception {
        // awaitNext gives the next intent any screen started. The class check fails the test if a
        // different screen opened. setup() creates, starts and resumes the screen with that
        // intent.
        Intent next = TestHosts.awaitNext(TestHosts.PATIENCE);
        assertNotNull("expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, next).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The user comes back to this screen from the one it opened. */
    private void returnTo(Activity a) {
        // Replays what Android does when the user returns from a screen above. The screen's
        // restart and resume code runs again, which is where the rule, task and share lists are
        // reloaded in the tests below.
        controllers.get(a).pause().stop().restart().start().resume();
    }

    private static boolean shows(Activity a, String text) {
        return TestHosts.screen(a).contains(text);
    }

    private void assertShows(Activity a, String text) throws InterruptedException {
        assertTrue(text + " not in " + TestHosts.screen(a), TestHosts.await(() -> shows(a, text), TestHosts.PATIENCE));
    }

    /** The row of a RecyclerView whose texts contain the given text. */
    private static View row(Activity a, int listId, String text) {
        // Measuring and laying out at 1080 by 10000 pixels makes the RecyclerView create child
        // views for every row that fits. A row matches only when one TextView's whole text equals
        // the text. Unlike card, it returns null when nothing matches, so callers can poll it.
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            collect(child, texts);
            if (texts.contains(text)) return child;
        }
        return null;
    }

    /**
     * Depth-first: the texts of all TextViews under v, in tree order.
     */
    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /**
     * The row's list_item child if it has one, found by an id from the ezy.boost.update R class;
     * otherwise the row itself.
     */
    private static View clickable(View row) {
        View item = row.findViewById(ezy.boost.update.R.id.list_item);
        return item != null ? item : row;
    }

    /** My and shared gateways listed (mine reported online by the gateway), renamed, deleted. */
    @Test
    public void listRenameAndDeleteGateways() throws Exception {
        // The friend's gateway is shared to me with state "1". Only my gateway has an EGateway on
        // the broker, so only its row is awaited as online.
        String me = user(), friend = user();
        String mine = newCode(GATEWAY), shared = newCode(GATEWAY);
        store.addDevice(me, 0, 0, mine, "e370", "Hall gateway");
        store.addDevice(friend, 0, 0, shared, "e370", "Friend gateway");
        store.addShare(shared, me, "1");
        gateway(mine);
        U370SwitchListActivity list = openGatewayList(me);
        assertShows(list, "Friend gateway");
        assertTrue(TestHosts.await(() -> row(list, R.id.wifi_list, "Hall gateway") != null
                && texts(row(list, R.id.wifi_list, "Hall gateway")).contains(list.getString(R.string.onLine)), TestHosts.PATIENCE));

        // rename: long press → "rename" → type → OK
        clickable(row(list, R.id.wifi_list, "Hall gateway")).performLongClick();
        // The long-press menu's entries are used by index across these tests: 0 deletes, 1
        // renames, 3 opens sharing.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(1);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.model_input)).setText("Garage gateway");
        rename.findViewById(R.id.confirm_btn).performClick();
        assertShows(list, "Garage gateway");
        // The rename reached the cloud as well as the list.
        assertEquals("Garage gateway", store.device(mine).name);

        // delete: long press → "delete" → confirm
        clickable(row(list, R.id.wifi_list, "Garage gateway")).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Delete asks for confirmation in a SweetAlertDialog. The row goes only after the cloud
        // has dropped the device.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(TestHosts.await(() -> store.device(mine) == null, TestHosts.PATIENCE));
        assertTrue(TestHosts.await(() -> !shows(list, "Garage gateway"), TestHosts.PATIENCE));
    }

    /** The list's menu: alarm vibrate/sound settings (CheckDialog) kept for the list, help; "+" opens adding. */
    @Test
    public void alarmSettingsHelpAndAdd() throws Exception {
        String me = user();
        U370SwitchListActivity list = openGatewayList(me);

        // header_right_ivw opens a PopupWindow menu, and clickMenu taps an entry in it. button1
        // opens the alarm settings and button2 opens help.
        list.findViewById(R.id.header_right_ivw).performClick();
        clickMenu(R.id.header_pop_button1);
        // CheckDialog is an activity, so start opens it like any other screen.
        CheckDialog settings = start(CheckDialog.class);
        ((CheckBox) settings.findViewById(R.id.cb_vibrate)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.cb_voice)).setChecked(true);
        settings.findViewById(R.id.btn_ok).performClick();
        assertTrue(settings.isFinishing());
        SharedPreferences irsta = app.getSharedPreferences("irsta", 0);
        // The two boxes are stored in the irsta file under the keys zhendong and vioce.
        assertTrue(TestHosts.await(() -> irsta.getBoolean("zhendong", false) && irsta.getBoolean("vioce", false), TestHosts.PATIENCE));

        list.findViewById(R.id.header_right_ivw).performClick();
        clickMenu(R.id.header_pop_button2);
        HelpActivity help = start(HelpActivity.class);
        assertShows(help, help.getString(R.string.u_que1));

        list.findViewById(R.id.add_btn).performClick();
        Intent add = TestHosts.awaitNext(TestHosts.PATIENCE);
        // The add button opens SelectRouterActivity with the startType extra set to
        // START_TYPE_001.
        assertEquals(SelectRouterActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(SelectRouterActivity.START_TYPE_001, add.getStringExtra("startType"));
    }

    /** My gateway in the cloud and on the broker, with a switch in a location and a sensor. */
    private String[] gatewayWithSubs(String me) throws Exception {
        // The gateway, a switch placed in a new Kitchen location and a sensor with no location are
        // added to both the cloud and a new EGateway. Returns {gateway, switch, sensor}; the
        // gateway is the test's first, so callers read it as gateways.get(0).
        String gw = newCode(GATEWAY), sw = newCode(SWITCH3), sensor = newCode(BODY_SENSOR);
        store.addDevice(me, 0, 0, gw, "e370", "Hall gateway");
        // Setting locationId on the cloud's sub-device record puts the switch under the Kitchen
        // tab.
        int kitchen = store.addLocation(me, "Kitchen").id;
        store.addSubDevice(gw, sw, "i107", "1", "Lamp").locationId = kitchen;
        store.addSubDevice(gw, sensor, "s301", "2", "Hall sensor");
        gateway(gw).addSubDevice(sw, EGateway.SWITCH, "Lamp").addSubDevice(sensor, EGateway.SENSOR, "Hall sensor");
        return new String[]{gw, sw, sensor};
    }

    /** From the start to the gateway's detail screen (tapped once the app is connected to the broker). */
    private SwitchDetailNewActivity openGateway(String me, String name) throws Exception {
        U370SwitchListActivity list = openGatewayList(me);
        // The tap waits for the MQTT connection as well as the row, so the detail screen opens
        // with the broker already reachable.
        assertTrue(TestHosts.await(() -> row(list, R.id.wifi_list, name) != null && TestHosts.mqttConnected(), TestHosts.PATIENCE));
        clickable(row(list, R.id.wifi_list, name)).performClick();
        return start(SwitchDetailNewActivity.class);
    }

    /** The gateway's sub-devices by location tab; arming on; a firmware upgrade offered and run. */
    @Test
    public void gatewayDetailLocationsArmingFirmware() throws Exception {
        String me = user();
        String[] ids = gatewayWithSubs(me);
        EGateway gw = gateways.get(0);
        // The gateway starts on an older version than the one offerFirmware hands it. The test
        // passes once the gateway reports that offered version after the upgrade is confirmed.
        gw.setVersion("E370_user1_v1.0.3");
        store.setFirmware("e370", 2, "fw.example/e370_user2_v2.bin");
        gw.offerFirmware("http://fw.example/e370_user2_v2.bin", "E370_user2_v2.0.1");

        SwitchDetailNewActivity detail = openGateway(me, "Hall gateway");
        assertShows(detail, "Hall sensor");
        assertShows(detail, "Lamp");
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tab_layout);
        // Two tabs: the first, which holds every sub-device, and Kitchen. Only the Lamp is in
        // Kitchen, so that page shows Lamp without the sensor.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Kitchen", tabs.getTabAt(1).getText().toString());
        // each status answer of the gateway rebuilds the tabs, showing the first again: Kitchen is
        // tapped again when an answer comes after the tap
        ViewPager pager = (ViewPager) detail.findViewById(R.id.act0340_fmt0100_vpr010);
        // Kitchen is re-selected on each poll whenever the pager has moved off page 1.
        assertTrue(TestHosts.await(() -> {
            if (pager.getCurrentItem() != 1) tabs.getTabAt(1).select();
            return texts(currentPage(detail)).contains("Lamp") && !texts(currentPage(detail)).contains("Hall sensor");
        }, TestHosts.PATIENCE));

        // arming: the switch shows the gateway's state, then turns arming on
        assertShows(detail, detail.getString(R.string.alarm_function_off));
        ((Switch) detail.findViewById(R.id.switch1)).performClick();
        // Tapping switch1 arms the gateway. The label then changes from the off text to the on
        // text.
        assertTrue(TestHosts.await(gw::isArmed, TestHosts.PATIENCE));
        assertShows(detail, detail.getString(R.string.alarm_function_on));

        // firmware: the newer image is offered and the gateway runs it
        shadowOf(detail).clickMenuItem(R.id.toolbar_r_3);
        assertTrue(TestHosts.await(() -> ShadowDialog.getLatestDialog() instanceof OneRemidDialog
                && ShadowDialog.getLatestDialog().isShowing(), TestHosts.PATIENCE));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(TestHosts.await(() -> gw.version().equals("E370_user2_v2.0.1"), TestHosts.PATIENCE));
    }

    /** Locations added and deleted in the editor; the detail shows the new tab. */
    @Test
    public void locationsAddAndDelete() throws Exception {
        String me = user();
        gatewayWithSubs(me);
        SwitchDetailNewActivity detail = openGateway(me, "Hall gateway");
        assertShows(detail, "Lamp");

        detail.findViewById(R.id.change_channel).performClick();
        // Peeked rather than taken, so start can still pick this intent up. The intent is kept for
        // delivering the editor's result later.
        Intent editIntent = shadowOf(detail).peekNextStartedActivityForResult().intent;
        LocateEditActivity edit = start(LocateEditActivity.class);
        assertShows(edit, "Kitchen");
        edit.findViewById(R.id.tv_addLocat).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.model_input)).setText("Garage");
        name.findViewById(R.id.confirm_btn).performClick();
        assertShows(edit, "Garage");
        // Index 1 because Kitchen, added in gatewayWithSubs, comes first in the cloud's list.
        assertEquals("Garage", store.locationsOf(me).get(1).name);

        // a new entry deleted at once goes from the server too, once the list read after the add has given it its id
        edit.findViewById(R.id.tv_addLocat).performClick();
        Dialog attic = ShadowDialog.getLatestDialog();
        ((EditText) attic.findViewById(R.id.model_input)).setText("Attic");
        attic.findViewById(R.id.confirm_btn).performClick();
        // The Attic row can be deleted from the server only once MyApplication's location list
        // holds it with a server id, which is non-zero.
        assertTrue(TestHosts.await(() -> ((MyApplication) app).getmLocatLabList().stream()
                .anyMatch(l -> "Attic".equals(l.getLocation()) && l.getLocationId() != 0), TestHosts.PATIENCE));
        row(edit, R.id.list, "Attic").findViewById(R.id.mIvDelect).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Two left: Kitchen and Garage.
        assertTrue(TestHosts.await(() -> store.locationsOf(me).size() == 2, TestHosts.PATIENCE));

        // delete "Kitchen" (the first row, "All", has no delete button)
        row(edit, R.id.list, "Kitchen").findViewById(R.id.mIvDelect).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // One left: Garage.
        assertTrue(TestHosts.await(() -> store.locationsOf(me).size() == 1, TestHosts.PATIENCE));
        assertTrue(TestHosts.await(() -> !shows(edit, "Kitchen"), TestHosts.PATIENCE));

        // The back key makes the editor set its result. That result is then handed to the detail
        // with the intent kept earlier.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tab_layout);
        // With Kitchen gone, the tabs are the first and Garage.
        assertTrue(TestHosts.await(() -> tabs.getTabCount() == 2 && "Garage".equals(String.valueOf(tabs.getTabAt(1).getText())), TestHosts.PATIENCE));
    }

    /** The card of a sub-device on the detail's current page. */
    private static View card(Activity detail, String name) {
        // Same layout step as row, on the RecyclerView of the pager page currently shown. A card
        // matches on the exact text of any TextView, and a missing card fails the test.
        RecyclerView list = (RecyclerView) currentPage(detail).findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not on the page");
    }

    /** A sub-device of my gateway (cloud and gateway), and the detail screen showing it. */
    private SwitchDetailNewActivity detailWith(String me, String subCode, String type, String name) throws Exception {
        String gw = newCode(GATEWAY);
        store.addDevice(me, 0, 0, gw, "e370", "Hall gateway");
        // SwitchType derives the model and type from the code, so the cloud record agrees with the
        // code's prefix.
        store.addSubDevice(gw, subCode, SwitchType.getDeviceModel(subCode), SwitchType.getDeviceType(subCode), name);
        // This is the test's only gateway, so callers read it back as gateways.get(0).
        gateway(gw).addSubDevice(subCode, type, name);
        SwitchDetailNewActivity detail = openGateway(me, "Hall gateway");
        assertShows(detail, name);
        return detail;
    }

    /** A three-channel switch under the gateway: its second channel switched on and off. */
    @Test
    public void switchAChannel() throws Exception {
        String me = user(), sw = newCode(SWITCH3);
        SwitchDetailNewActivity detail = detailWith(me, sw, EGateway.SWITCH, "Lamp");
        EGateway gw = gateways.get(0);
        // Channel 1 is on before the control screen opens, so its read state can be checked.
        gw.setChannel(sw, 1, 1);
        card(detail, "Lamp").performClick();
        SwitchControlActivity control = start(SwitchControlActivity.class);
        assertEquals(sw, control.getIntent().getStringExtra("switch_id"));
        // GetONOFF is the state query the screen sends when it opens.
        assertTrue(TestHosts.await(() -> gw.count("GetONOFF") >= 1, TestHosts.PATIENCE));
        // image_002 shows channel 1 and image_003 shows channel 2. With channel 1 on and 2 off,
        // the awaited drawables are the selector for image_002 and the off selector for image_003.
        ImageView second = (ImageView) control.findViewById(R.id.image_003);
        assertTrue(TestHosts.await(() -> shadowOf(second.getDrawable()).getCreatedFromResId() == R.drawable.switch_img_selector_off
                && shadowOf(((ImageView) control.findViewById(R.id.image_002)).getDrawable()).getCreatedFromResId() == R.drawable.switch_img_selector, TestHosts.PATIENCE));

        second.performClick();
        // Turning channel 2 on leaves channel 1 as it was.
        assertTrue(TestHosts.await(() -> gw.channel(sw, 2) == 1, TestHosts.PATIENCE));
        assertTrue(TestHosts.await(() -> shadowOf(second.getDrawable()).getCreatedFromResId() == R.drawable.switch_img_selector, TestHosts.PATIENCE));
        assertEquals(1, gw.channel(sw, 1));

        Thread.sleep(1100);   // the screen ignores a second tap within a second
        second.performClick();
        assertTrue(TestHosts.await(() -> gw.channel(sw, 2) == 0, TestHosts.PATIENCE));
    }

    /** A dimmable switch with a motion sensor (i371): on, brightness, and its sensor settings. */
    @Test
    public void dimmerBrightnessAndSensorSettings() throws Exception {
        String me = user(), sw = newCode(I371);
        SwitchDetailNewActivity detail = detailWith(me, sw, EGateway.SWITCH, "Stair light");
        EGateway gw = gateways.get(0);
        gw.setCmd(sw, "0123012C10000000");   // pir 2, light 3, off after 300 s, mode 1
        // Brightness L1 starts at 2; the seek_num label shows it once the state is read.
        gw.setValue(sw, "L1", 2);
        card(detail, "Stair light").performClick();
        SwitchControlE371Activity control = start(SwitchControlE371Activity.class);
        // the screen acts on the state read, which it shows once it has it
        assertTrue(TestHosts.await(() -> "2".equals(((TextView) control.findViewById(R.id.seek_num)).getText().toString()), TestHosts.PATIENCE));

        // image_001 switches the light on.
        control.findViewById(R.id.image_001).performClick();
        assertTrue(TestHosts.await(() -> gw.channel(sw, 1) == 1, TestHosts.PATIENCE));

        SeekBar dim = (SeekBar) control.findViewById(R.id.seekBar_dim);
        dim.setProgress(4);
        // setProgress alone does not run the end-of-drag handler, so it is called directly. That
        // sends L1 = 4 to the gateway and updates the label.
        control.onStopTrackingTouch(dim);
        assertTrue(TestHosts.await(() -> Integer.valueOf(4).equals(gw.value(sw, "L1").intValue()), TestHosts.PATIENCE));
        assertEquals("4", ((TextView) control.findViewById(R.id.seek_num)).getText().toString());

        // settings: the switch reports its settings, the user changes them, the switch keeps them
        control.findViewById(R.id.img_set).performClick();
        Intent next = TestHosts.awaitNext(TestHosts.PATIENCE);
        assertEquals(SensorSettingActivity.class.getName(), next.getComponent().getClassName());
        // Built directly rather than through start, so it is not in controllers. Its result is
        // delivered by hand below.
        SensorSettingActivity settings = Robolectric.buildActivity(SensorSettingActivity.class, next).setup().get();
        // The delay and mode shown come from the command string set on the gateway above.
        assertEquals("300", ((EditText) settings.findViewById(R.id.delay)).getText().toString());
        assertTrue(((RadioButton) settings.findViewById(R.id.model2)).isChecked());
        ((EditText) settings.findViewById(R.id.delay)).setText("600");
        ((RadioButton) settings.findViewById(R.id.model3)).setChecked(true);
        settings.findViewById(R.id.tv_right).performClick();
        assertTrue(settings.isFinishing());
        shadowOf(control).receiveResult(next, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // The whole command string is compared after the delay is changed to 600 and model3 is
        // chosen.
        assertTrue(TestHosts.await(() -> "012302582".concat("0000000").equals(gw.cmd(sw)), TestHosts.PATIENCE));
    }

    /** A curtain (iW001): open, pause, close sent to it. */
    @Test
    public void curtain() throws Exception {
        String me = user(), curtain = newCode(CURTAIN);
        SwitchDetailNewActivity detail = detailWith(me, curtain, EGateway.SWITCH, "Curtain");
        EGateway gw = gateways.get(0);
        card(detail, "Curtain").performClick();
        SwitchControlIw001Activity control = start(SwitchControlIw001Activity.class);
        control.findViewById(R.id.img_start).performClick();
        // On failure, the message lists the commands the gateway received. img_start, img_stop and
        // img_close are expected to set the command to 01, 02 and 00.
        assertTrue(gw.commands().toString(), TestHosts.await(() -> "01".equals(gw.cmd(curtain)), TestHosts.PATIENCE));
        control.findViewById(R.id.img_stop).performClick();
        assertTrue(TestHosts.await(() -> "02".equals(gw.cmd(curtain)), TestHosts.PATIENCE));
        control.findViewById(R.id.img_close).performClick();
        assertTrue(TestHosts.await(() -> "00".equals(gw.cmd(curtain)), TestHosts.PATIENCE));
    }

    /** A switch's settings: renamed; location, tasks offered; deleted from the gateway and the cloud. */
    @Test
    public void subDeviceSettings() throws Exception {
        String me = user(), sw = newCode(SWITCH3);
        SwitchDetailNewActivity detail = detailWith(me, sw, EGateway.SWITCH, "Lamp");
        EGateway gw = gateways.get(0);
        String gwCode = gw.id();
        // tv_set on the card opens SwitchControlSettingActivity for a result. The intent is peeked
        // so the result can be delivered back later.
        card(detail, "Lamp").findViewById(R.id.tv_set).performClick();
        Intent opened = shadowOf(detail).peekNextStartedActivityForResult().intent;
        SwitchControlSettingActivity settings = start(SwitchControlSettingActivity.class);
        // The settings screen shows the sub-device's code.
        assertShows(settings, sw);

        settings.findViewById(R.id.rl_name).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.model_input)).setText("Desk lamp");
        name.findViewById(R.id.confirm_btn).performClick();
        // The new name is stored on the gateway's sub-device record in the cloud.
        assertTrue(TestHosts.await(() -> "Desk lamp".equals(store.device(gwCode).sub(sw).name), TestHosts.PATIENCE));
        assertShows(settings, "Desk lamp");

        settings.findViewById(R.id.rl_locat).performClick();
        // rl_locat opens LocatSelectActivity. rl_task opens U370settingActivity with switch_id in
        // the intent and also stored as a preference.
        assertEquals(LocatSelectActivity.class.getName(), TestHosts.awaitNext(TestHosts.PATIENCE).getComponent().getClassName());
        settings.findViewById(R.id.rl_task).performClick();
        Intent tasks = TestHosts.awaitNext(TestHosts.PATIENCE);
        assertEquals(U370settingActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals(sw, tasks.getStringExtra("switch_id"));
        assertEquals(sw, SharedPreferencesUtils.getParam(app, "switch_id", ""));

        // tv_logout, once confirmed, removes the switch and finishes the screen. Its result makes
        // the detail reload.
        settings.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(settings.isFinishing());
        shadowOf(detail).receiveResult(opened, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Gone from both the cloud record and the gateway.
        assertTrue(TestHosts.await(() -> store.device(gwCode).sub(sw) == null && !gw.hasSubDevice(sw), TestHosts.PATIENCE));
        // the detail reloads its list, without the switch
        assertTrue(TestHosts.await(() -> !shows(detail, "Lamp") && !shows(detail, "Desk lamp"), TestHosts.PATIENCE));
    }

    /** An IR remote's settings offer its remote type (pairing) and its automation tasks. */
    @Test
    public void remoteSettings() throws Exception {
        String me = user(), rem = newCode(IR_REMOTE);
        SwitchDetailNewActivity detail = detailWith(me, rem, EGateway.REMOTE, "TV remote");
        card(detail, "TV remote").findViewById(R.id.tv_set).performClick();
        SwitchControlSettingActivity settings = start(SwitchControlSettingActivity.class);
        // rl_set is hidden for a remote. rl_rem_type opens RemPairActiviity with the remote in a
        // RemoteModle extra.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_set).getVisibility());

        settings.findViewById(R.id.rl_rem_type).performClick();
        Intent pair = TestHosts.awaitNext(TestHosts.PATIENCE);
        assertEquals(RemPairActiviity.class.getName(), pair.getComponent().getClassName());
        assertEquals(rem, ((RemoteModle) pair.getSerializableExtra("remoteModle")).getRemoteID());
        settings.findViewById(R.id.rl_task).performClick();
        assertEquals(RemControlTaskActivity.class.getName(), TestHosts.awaitNext(TestHosts.PATIENCE).getComponent().getClassName());
        // The task screen for a remote gets the remote's code through the remo_id preference.
        assertEquals(rem, SharedPreferencesUtils.getParam(app, "remo_id", ""));
    }

    /** Auto rules of a switch: a timer on channel 1 and a delay on channel 2 added, the timer deleted. */
    @Test
    public void timerAndDelayRules() throws Exception {
        String me = user(), sw = newCode(SWITCH3);
        SwitchDetailNewActivity detail = detailWith(me, sw, EGateway.SWITCH, "Lamp");
        EGateway gw = gateways.get(0);
        // Long-pressing the card opens a support AlertDialog. Its list entry 2 opens the auto-rule
        // screen.
        card(detail, "Lamp").performLongClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        U370settingActivity rules = start(U370settingActivity.class);
        // GetAutoConList is the rule query the screen sends when it opens.
        assertTrue(TestHosts.await(() -> gw.count("GetAutoConList") >= 1, TestHosts.PATIENCE));

        // a timer on channel 1, Monday and Wednesday, switching on
        rules.findViewById(R.id.tv_right).performClick();
        U370SettingDetailActivity edit = start(U370SettingDetailActivity.class);
        // Page 0 of the editor is the timer page.
        View timer = rulePage(edit, 0);
        ((CheckBox) timer.findViewById(R.id.a6_cb_day1)).setChecked(true);
        ((CheckBox) timer.findViewById(R.id.a6_cb_day3)).setChecked(true);
        // The saved rule has Cha 0 for channel 1, so channels are counted from zero. Checking day1
        // and day3 gives Week "13".
        timer.findViewById(R.id.a6_iv_save).performClick();
        assertTrue(TestHosts.await(() -> gw.autoCons().size() == 1, TestHosts.PATIENCE));
        JsonObject rule = gw.autoCons().get(0);
        assertEquals("Timing", rule.get("TaskType").getAsString());
        assertEquals(sw, rule.get("ID").getAsString());
        assertEquals(0, rule.get("Cha").getAsInt());
        assertEquals("13", rule.getAsJsonObject("TaskData").get("Week").getAsString());
        assertTrue(TestHosts.await(edit::isFinishing, TestHosts.PATIENCE));
        // Coming back reloads the rule list, which then holds the one timer.
        returnTo(rules);
        ListView ruleList = (ListView) rules.findViewById(R.id.listView2);
        assertTrue(TestHosts.await(() -> ruleList.getAdapter() != null && ruleList.getAdapter().getCount() == 1, TestHosts.PATIENCE));

        // a 30 minute delay on channel 2
        ListView channels = (ListView) rules.findViewById(R.id.listView);
        // Entry 1 of the channel list is channel 2, which the rule below stores as Cha 1.
        channels.performItemClick(null, 1, 1);
        rules.findViewById(R.id.tv_right).performClick();
        edit = start(U370SettingDetailActivity.class);
        ((ViewGroup) edit.findViewById(R.id.top_indicator)).getChildAt(2).performClick();
        View delay = rulePage(edit, 2);
        ((RadioButton) delay.findViewById(R.id.radio_30)).setChecked(true);
        delay.findViewById(R.id.a8_iv_save).performClick();
        assertTrue(TestHosts.await(() -> gw.autoCons().size() == 2, TestHosts.PATIENCE));
        rule = gw.autoCons().get(1);
        assertEquals("Delay", rule.get("TaskType").getAsString());
        assertEquals(1, rule.get("Cha").getAsInt());
        assertEquals(30, rule.getAsJsonObject("TaskData").get("DelayMinute").getAsInt());
        returnTo(rules);

        // delete the timer: channel 1, its row, "delete"
        channels.performItemClick(null, 0, 0);
        // Channel 1's list again holds only the timer. Tapping its row opens a dialog whose list
        // entry 1 deletes it.
        assertTrue(TestHosts.await(() -> ruleList.getAdapter().getCount() == 1, TestHosts.PATIENCE));
        ruleList.performItemClick(null, 0, 0);
        ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        menu.performItemClick(null, 1, 1);
        // Only the delay rule stays on the gateway, and channel 1's list is then empty.
        assertTrue(TestHosts.await(() -> gw.autoCons().size() == 1 && "Delay".equals(gw.autoCons().get(0).get("TaskType").getAsString()), TestHosts.PATIENCE));
        assertTrue(TestHosts.await(() -> ruleList.getAdapter().getCount() == 0, TestHosts.PATIENCE));
    }

    /** A sensor rule: the lamp turns on when the hall's motion sensor sees someone. */
    @Test
    public void sensorRule() throws Exception {
        String me = user(), gwCode = newCode(GATEWAY), sw = newCode(SWITCH3), sensor = newCode(BODY_SENSOR);
        store.addDevice(me, 0, 0, gwCode, "e370", "Hall gateway");
        store.addSubDevice(gwCode, sw, "i107", "1", "Lamp");
        store.addSubDevice(gwCode, sensor, "s301", "2", "Hall sensor");
        // Built by hand rather than with gatewayWithSubs, so the switch has no location and its
        // card is on the first page.
        EGateway gw = gateway(gwCode).addSubDevice(sw, EGateway.SWITCH, "Lamp").addSubDevice(sensor, EGateway.SENSOR, "Hall sensor");
        SwitchDetailNewActivity detail = openGateway(me, "Hall gateway");
        assertShows(detail, "Lamp");
        card(detail, "Lamp").performLongClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        U370settingActivity rules = start(U370settingActivity.class);
        rules.findViewById(R.id.tv_right).performClick();
        U370SettingDetailActivity edit = start(U370SettingDetailActivity.class);
        ((ViewGroup) edit.findViewById(R.id.top_indicator)).getChildAt(1).performClick();
        View page = rulePage(edit, 1);

        page.findViewById(R.id.frag_auto_senor_tv_modelname).performClick();
        // The sensor picker is a PopupWindow whose content view is a ListView. The entry whose
        // text contains the sensor's code is tapped.
        ListView sensors = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int at = -1;
        for (int i = 0; i < sensors.getAdapter().getCount(); i++) {
            if (String.valueOf(sensors.getAdapter().getItem(i)).contains(sensor)) at = i;
        }
        assertTrue("sensor offered", at >= 0);
        sensors.performItemClick(null, at, at);
        ((CheckBox) page.findViewById(R.id.cb_sensor_pir)).setChecked(true);
        // After picking the sensor, cb_sensor_pir is checked and frag_cb_start tapped. The saved
        // rule then carries ONOFF 1 and Data1 1, along with the sensor's code and name.
        page.findViewById(R.id.frag_cb_start).performClick();
        page.findViewById(R.id.frag_iv_save).performClick();
        assertTrue(TestHosts.await(() -> gw.autoCons().size() == 1, TestHosts.PATIENCE));
        JsonObject rule = gw.autoCons().get(0);
        assertEquals("Sensor", rule.get("TaskType").getAsString());
        assertEquals(sw, rule.get("ID").getAsString());
        assertEquals(sensor, rule.getAsJsonObject("TaskData").get("DriverID").getAsString());
        assertEquals("Hall sensor", rule.getAsJsonObject("TaskData").get("DriverName").getAsString());
        assertEquals(1, rule.getAsJsonObject("TaskData").get("ONOFF").getAsInt());
        assertEquals(1, rule.getAsJsonObject("TaskData").get("Data1").getAsInt());
        assertTrue(TestHosts.await(edit::isFinishing, TestHosts.PATIENCE));
    }

    /** An IR remote under the gateway: the panel sends power and temperature codes through the gateway. */
    @Test
    public void remotePanel() throws Exception {
        String me = user(), rem = newCode(IR_REMOTE);
        SwitchDetailNewActivity detail = detailWith(me, rem, EGateway.REMOTE, "Air conditioner");
        EGateway gw = gateways.get(0);
        card(detail, "Air conditioner").performClick();
        RemControlActivity panel = start(RemControlActivity.class);
        assertEquals(rem, panel.getIntent().getStringExtra("remo_id"));

        panel.findViewById(R.id.air_ctrl_iv_swch).performClick();
        // air_ctrl_iv_swch is power. The check is on the codes the gateway recorded for this
        // remote.
        assertTrue(TestHosts.await(() -> gw.remoteCodes(rem).contains("04FF"), TestHosts.PATIENCE));
        GridView keys = (GridView) panel.findViewById(R.id.air_ctrl_lineview);
        keys.performItemClick(null, 4, 4);   // temperature up: 16 -> 17 degrees
        assertTrue(TestHosts.await(() -> gw.remoteCodes(rem).contains("0611"), TestHosts.PATIENCE));
    }

    /** The remote's automation tasks: a timer task added through the gateway, then deleted. */
    @Test
    public void remoteTasks() throws Exception {
        String me = user(), rem = newCode(IR_REMOTE);
        SwitchDetailNewActivity detail = detailWith(me, rem, EGateway.REMOTE, "Air conditioner");
        EGateway gw = gateways.get(0);
        card(detail, "Air conditioner").findViewById(R.id.tv_set).performClick();
        SwitchControlSettingActivity settings = start(SwitchControlSettingActivity.class);
        settings.findViewById(R.id.rl_task).performClick();
        RemControlTaskActivity tasks = start(RemControlTaskActivity.class);
        // GetRemoteAutoConList is the task query the screen sends when it opens.
        assertTrue(TestHosts.await(() -> gw.count("GetRemoteAutoConList") >= 1, TestHosts.PATIENCE));

        // Here add_btn is a menu item, so it is clicked through the activity's menu.
        shadowOf(tasks).clickMenuItem(R.id.add_btn);
        RemControlAddActivity add = start(RemControlAddActivity.class);
        ViewPager pager = (ViewPager) add.findViewById(R.id.view_pager);
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and the
        // position. Position 0 is the timer page.
        View timer = add.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView();
        ((CheckBox) timer.findViewById(R.id.a6_cb_day2)).setChecked(true);
        ((EditText) timer.findViewById(R.id.a6_cb_temp)).setText("26");
        timer.findViewById(R.id.a6_cb_top).performClick();
        timer.findViewById(R.id.a6_iv_save).performClick();
        assertTrue(TestHosts.await(() -> gw.remoteAutoCons().size() == 1, TestHosts.PATIENCE));
        JsonObject task = gw.remoteAutoCons().get(0);
        assertEquals("Timing", task.get("TaskType").getAsString());
        assertEquals(rem, task.get("RemoteID").getAsString());
        // Checking day2 gives Week "2", and the typed 26 is sent as Temp.
        assertEquals("2", task.getAsJsonObject("TaskData").get("Week").getAsString());
        assertEquals(26, task.getAsJsonObject("TaskData").get("Temp").getAsInt());
        // high, as the remote's panel counts it (1 low, 2 medium, 3 high)
        assertEquals(3, task.getAsJsonObject("TaskData").get("WindSpeed").getAsInt());
        assertTrue(TestHosts.await(add::isFinishing, TestHosts.PATIENCE));

        // Coming back reloads the task list from the gateway.
        returnTo(tasks);
        RecyclerView list = (RecyclerView) tasks.findViewById(R.id.list);
        assertTrue(TestHosts.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, TestHosts.PATIENCE));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // Laid out first so the row's view exists. Tapping its content opens a dialog whose list
        // entry 1 deletes the task.
        list.getChildAt(0).findViewById(R.id.list_item2_contentlayout).performClick();
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        assertTrue(TestHosts.await(() -> gw.remoteAutoCons().isEmpty(), TestHosts.PATIENCE));
        assertTrue(TestHosts.await(() -> list.getAdapter().getItemCount() == 0, TestHosts.PATIENCE));
    }

    /** A motion sensor's alarm task turned on (the gateway keeps it), shown on next visit, then off. */
    @Test
    public void sensorAlarmTask() throws Exception {
        String me = user(), sensor = newCode(BODY_SENSOR);
        SwitchDetailNewActivity detail = detailWith(me, sensor, EGateway.SENSOR, "Hall sensor");
        EGateway gw = gateways.get(0);
        card(detail, "Hall sensor").performClick();
        SensorAlarmActivity alarm = start(SensorAlarmActivity.class);
        // GetAlarmTask is the query the screen sends when it opens. The off text shows until an
        // alarm task exists.
        assertTrue(TestHosts.await(() -> gw.count("GetAlarmTask") >= 1, TestHosts.PATIENCE));
        assertShows(alarm, alarm.getString(R.string.alarm_remind_off));

        // img_alarm toggles the alarm and frag_iv_save saves it. Turning it on stores Alarm_Type 3
        // with Alarm_Data 1, and the screen then finishes.
        alarm.findViewById(R.id.img_alarm).performClick();
        alarm.findViewById(R.id.frag_iv_save).performClick();
        assertTrue(TestHosts.await(() -> gw.alarmTask(sensor) != null, TestHosts.PATIENCE));
        assertEquals(3, gw.alarmTask(sensor).get("Alarm_Type").getAsInt());
        assertEquals(1, gw.alarmTask(sensor).get("Alarm_Data").getAsInt());
        assertTrue(TestHosts.await(alarm::isFinishing, TestHosts.PATIENCE));

        // the next visit shows the alarm on; turning it off is kept as type 4
        card(detail, "Hall sensor").performClick();
        SensorAlarmActivity again = start(SensorAlarmActivity.class);
        assertShows(again, again.getString(R.string.alarm_remind_on));
        // the save was sent once: nothing more came before the next visit's query
        assertTrue(TestHosts.await(() -> gw.count("GetAlarmTask") >= 2, TestHosts.PATIENCE));
        // Exactly one AddAlarmTask arrived, although the second visit's query has been counted.
        assertEquals(1, gw.count("AddAlarmTask"));
        again.findViewById(R.id.img_alarm).performClick();
        again.findViewById(R.id.frag_iv_save).performClick();
        // Turning the alarm off replaces the stored type with 4.
        assertTrue(TestHosts.await(() -> gw.alarmTask(sensor).get("Alarm_Type").getAsInt() == 4, TestHosts.PATIENCE));
    }

    /** The arming schedule: slot 1 arms at 22:30, slot 2 disarms at 07:00, slots 3 and 4 unused. */
    @Test
    public void armingSchedule() throws Exception {
        String me = user();
        gatewayWithSubs(me);
        EGateway gw = gateways.get(0);
        SwitchDetailNewActivity detail = openGateway(me, "Hall gateway");
        assertShows(detail, detail.getString(R.string.alarm_function_off));
        // toolbar_r_2 opens the arming schedule.
        shadowOf(detail).clickMenuItem(R.id.toolbar_r_2);
        SensorAlarmTimeActivity schedule = start(SensorAlarmTimeActivity.class);

        setSlot(schedule, R.id.checkBox1, R.id.tv_001, R.id.switch_001, 22, 30, true);
        setSlot(schedule, R.id.checkBox2, R.id.tv_002, R.id.switch_002, 7, 0, false);
        schedule.findViewById(R.id.frag_iv_save).performClick();
        // Flags as stored: 1 for an arming slot, 0 for a disarming slot, and 2 for the slots that
        // were never put in use.
        assertTrue(TestHosts.await(() -> "22:30".equals(gw.arming().get("Time1").getAsString()), TestHosts.PATIENCE));
        JsonObject arming = gw.arming();
        assertEquals(1, arming.get("Time1Flag").getAsInt());
        assertEquals("07:00", arming.get("Time2").getAsString());
        assertEquals(0, arming.get("Time2Flag").getAsInt());
        assertEquals(2, arming.get("Time3Flag").getAsInt());
        assertEquals(2, arming.get("Time4Flag").getAsInt());
        assertTrue(TestHosts.await(schedule::isFinishing, TestHosts.PATIENCE));
    }

    /** Puts a schedule slot in use, picks its time in the time picker and sets arm (on) or disarm. */
    private static void setSlot(Activity a, int check, int time, int arm, int hour, int minute, boolean on) {
        // The order matters: the check box puts the slot in use before its time text is tapped.
        // That tap opens a TimePickerDialog, which is set and confirmed. The arm switch is clicked
        // only when its state differs from the one wanted.
        a.findViewById(check).performClick();
        a.findViewById(time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Switch sw = (Switch) a.findViewById(arm);
        if (sw.isChecked() != on) sw.performClick();
    }

    /** My gateway shared with another phone (with SMS), its sub-devices picked; SMS switched off; revoked. */
    @Test
    public void shareEditAndRevoke() throws Exception {
        String me = user(), friend = user();
        String code = gatewayWithSubs(me)[0];
        U370SwitchListActivity list = openGatewayList(me);
        assertTrue(TestHosts.await(() -> row(list, R.id.wifi_list, "Hall gateway") != null, TestHosts.PATIENCE));
        clickable(row(list, R.id.wifi_list, "Hall gateway")).performLongClick();
        // Entry 3 of the long-press menu opens sharing for this gateway.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        SharedDeviceActivity share = start(SharedDeviceActivity.class);

        share.findViewById(R.id.bt_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tv_select).performClick();
        // tv_select in the add dialog opens the sub-device picker for a result. The intent is
        // peeked so the result can be delivered by hand.
        Intent pickIntent = shadowOf(share).peekNextStartedActivityForResult().intent;
        SharedDeviceItemActivity pick = start(SharedDeviceItemActivity.class);
        RecyclerView subs = (RecyclerView) pick.findViewById(R.id.recyclerView);
        assertTrue(TestHosts.await(() -> subs.getAdapter().getItemCount() == 2, TestHosts.PATIENCE));
        ((CheckBox) pick.findViewById(R.id.checkbox1)).setChecked(true);
        pick.findViewById(R.id.tv_right).performClick();
        // Checking checkbox1 alone gives both sub-device codes in selectDatas.
        assertEquals(2, shadowOf(pick).getResultIntent().getStringArrayListExtra("selectDatas").size());
        shadowOf(share).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        ((EditText) add.findViewById(R.id.model_input)).setText(friend);
        add.findViewById(R.id.confirm_btn).performClick();
        assertTrue(TestHosts.await(() -> store.device(code).share(friend) != null, TestHosts.PATIENCE));
        // A new share is stored with isactive "0" and sendMessage "1".
        assertEquals("0", store.device(code).share(friend).isactive);
        assertEquals("1", store.device(code).share(friend).sendMessage);
        TabLayout tabs = (TabLayout) share.findViewById(R.id.tl_tab);
        tabs.getTabAt(1).select();
        // the row's state, not the tab of the same wording
        assertTrue(TestHosts.await(() -> texts(row(share, R.id.list, friend)).contains(share.getString(R.string.accept_no)), TestHosts.PATIENCE));

        // once accepted it shows under "accepted", where its SMS switch is turned off
        store.device(code).share(friend).isactive = "1";
        // The share is marked accepted directly in the store. Re-showing the accepted tab and
        // replaying the return reloads the list.
        tabs.getTabAt(0).select();
        returnTo(share);
        RecyclerView people = (RecyclerView) share.findViewById(R.id.list);
        assertTrue(TestHosts.await(() -> people.getAdapter().getItemCount() == 1 && row(share, R.id.list, friend) != null, TestHosts.PATIENCE));
        CheckBox sms = (CheckBox) row(share, R.id.list, friend).findViewById(R.id.checkbox);
        assertTrue(sms.isChecked());
        // Unchecking the row's SMS box sets sendMessage to "0" in the cloud.
        sms.performClick();
        assertTrue(TestHosts.await(() -> "0".equals(store.device(code).share(friend).sendMessage), TestHosts.PATIENCE));

        row(share, R.id.list, friend).performClick();
        // Tapping the row opens a dialog whose list entry 0 revokes the share. The cloud share and
        // the row both go.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        assertTrue(TestHosts.await(() -> store.device(code).share(friend) == null, TestHosts.PATIENCE));
        assertTrue(TestHosts.await(() -> people.getAdapter().getItemCount() == 0, TestHosts.PATIENCE));
    }

    /** The other account sees two offers, accepts one and declines the other; the accepted gateway is listed. */
    @Test
    public void acceptAndDeclineShares() throws Exception {
        String owner = user(), me = user();
        String kept = newCode(GATEWAY), declined = newCode(GATEWAY);
        store.addDevice(owner, 0, 0, kept, "e370", "Shop gateway");
        store.addDevice(owner, 0, 0, declined, "e370", "Garage gateway");
        // Both shares start with isactive "0", so both are offers waiting for an answer.
        store.addShare(kept, me, "0");
        store.addShare(declined, me, "0");

        remember(me);
        SwitchDetailActivity2 home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup().get();
        assertTrue(TestHosts.await(() -> store.ticketOf(me) != null
                && store.ticketOf(me).equals(SharedPreferencesUtils.getParam(app, "user_ticket", "")), TestHosts.PATIENCE));
        // Here img_u is tapped straight from the home, without switching to the products tab
        // first.
        home.findViewById(R.id.img_u).performClick();
        USelectActivity select = start(USelectActivity.class);
        TextView badge = (TextView) select.findViewById(R.id.tv_right_mun);
        // The badge counts the two open offers.
        assertTrue(TestHosts.await(() -> "2".equals(badge.getText().toString()), TestHosts.PATIENCE));

        select.findViewById(R.id.tv_right).performClick();
        SharedDeviceMsgActivity offers = start(SharedDeviceMsgActivity.class);
        RecyclerView rows = (RecyclerView) offers.findViewById(R.id.list);
        assertTrue(TestHosts.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, TestHosts.PATIENCE));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 10000);
        // jieshou on the first row accepts the kept gateway and sets its share to "1". The list is
        // laid out again before jujue declines what is now the first row, which sets "2".
        rows.getChildAt(0).findViewById(R.id.jieshou).performClick();
        assertTrue(TestHosts.await(() -> "1".equals(store.device(kept).share(me).isactive)
                && rows.getAdapter().getItemCount() == 1, TestHosts.PATIENCE));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 10000);
        rows.getChildAt(0).findViewById(R.id.jujue).performClick();
        assertTrue(TestHosts.await(() -> "2".equals(store.device(declined).share(me).isactive)
                && rows.getAdapter().getItemCount() == 0, TestHosts.PATIENCE));

        returnTo(select);
        // With no offers left, the badge is hidden on return.
        assertTrue(TestHosts.await(() -> badge.getVisibility() == View.GONE, TestHosts.PATIENCE));
        select.findViewById(R.id.mbt_e).performClick();
        U370SwitchListActivity list = start(U370SwitchListActivity.class);
        // The accepted shared gateway is listed in R.id.list, not among my own in wifi_list, and
        // the declined one is absent.
        assertTrue(TestHosts.await(() -> row(list, R.id.list, "Shop gateway") != null, TestHosts.PATIENCE));
        assertNull(row(list, R.id.list, "Garage gateway"));
        assertNull(row(list, R.id.wifi_list, "Shop gateway"));
    }

    /** The page (fragment view) at this position of a rule editor. */
    private static View rulePage(U370SettingDetailActivity a, int position) throws InterruptedException {
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        // Waits until the pager is on that position, then finds the page's fragment by the
        // FragmentPagerAdapter tag.
        assertTrue(TestHosts.await(() -> pager.getCurrentItem() == position, TestHosts.PATIENCE));
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Depth-first search for the first ListView under v; null if there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The page of the detail's ViewPager that is on screen. */
    private static View currentPage(Activity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.act0340_fmt0100_vpr010);
        // Asks the pager's adapter for the fragment at the current position and returns its view.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Clicks an entry of the open drop-down menu (a PopupWindow). */
    private static void clickMenu(int id) {
        // Fails unless the latest PopupWindow is still showing, then taps the entry with that id
        // in its content.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(id).performClick();
    }

    /**
     * Returns an empty list for a null view, so texts(row(...)) can be polled while the row does
     * not exist yet.
     */
    private static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        if (v != null) collect(v, l);
        return l;
    }
}
