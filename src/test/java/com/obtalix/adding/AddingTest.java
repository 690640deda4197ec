/*
 * Adds every kind of device through the screens a logged-in user reaches them by: a Wi-Fi device
 * by smart config, a gateway through its own network, sub-devices by pairing and by QR code, an
 * old-style switch, a camera, N-controllers by smart config and by their own network, coupling
 * mode, and a device pointed at a hub. Each test logs a fresh user into the shared CloudStore,
 * starts the device simulators it needs, points the app at them through system properties, and
 * follows started screens and their results by hand. tearDown closes the screens and then stops
 * every simulator recorded in stop. Results are checked in the store and in what each simulator
 * received.
 */
package com.obtalix.adding;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtalix.ShadowGifViewUtils;
import com.obtalix.TestHosts;
import com.obtalix.common.been.DeviceShareList;
import com.obtalix.common.ui.Fragment.MainFrafment;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.EspSmartConfigActivity;
import com.obtalix.ipuray_net_Two.ui.Fragment_512_DeviceConfig;
import com.obtalix.ipuray_switch.ui.AddDeviceActivity;
import com.obtalix.ipuray_switch.ui.EditWifiInfoActivity;
import com.obtalix.ipuray_switch.ui.EspActivity;
import com.obtalix.ipuray_switch.ui.EZCamera.AutoWifiConnectingActivity;
import com.obtalix.ipuray_switch.ui.EZCamera.AutoWifiPrepareStepOneActivity;
import com.obtalix.ipuray_switch.ui.EZCamera.EZAddCameraActivity;
import com.obtalix.ipuray_switch.ui.Adapter.SampleAdapter;
import com.obtalix.ipuray_switch.ui.e_series.ui.AddSonDeviceActivity;
import com.obtalix.ipuray_switch.ui.e_series.ui.LocatResultActivity;
import com.obtalix.ipuray_switch.ui.e_series.AddActivity;
import com.obtalix.ipuray_switch.ui.e_series.SelectRouterActivity;
import com.obtalix.ipuray_switch.ui.e_series.SwitchDetailNewActivity;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySwitch3;
import com.obtalix.stubs.cloud.CloudStore;
import com.obtalix.switch_wifi.DialogActivity;
import com.obtalix.switch_wifi.SwitchActivityWifi;
import com.obtalix.switch_wifi.SwitchControlActivity;
import com.special.ResideMenu.ResideMenuItem;
import com.roamer.slidelistview.SlideListView;
import com.videogo.openapi.EZOpenSDK;
import com.obtalix.stubs.mqtt.EGateway;
import com.obtalix.stubs.net.SmartConfigDevice;
import com.obtalix.stubs.net.WifiSwitch;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.galnenor.android.scanner.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.DatagramSocket;

import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding devices, logged in, from the screens a user reaches them by.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class)
public class AddingTest {

    /**
     * Counter shared by all tests in the JVM, so two calls to fresh in the same microsecond still
     * differ.
     */
    private static int serial;
    private Application app;
    /**
     * Simulators started by the current test, stopped in tearDown; configDevice and the tests add
     * to it.
     */
    private final List<Object> stop = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        // Setting ADDING_LOG in the environment prints Robolectric's log output to standard out.
        if (System.getenv("ADDING_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        // Camera and fine location are granted before any screen is built, so no screen stops at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        // Screens are closed before the simulators stop, so no screen is left talking to a stopped
        // device.
        TestHosts.finishScreens();
        // Only the three simulator types are stopped; any other object in the list is left alone.
        for (Object o : stop) {
            if (o instanceof SmartConfigDevice) {
                ((SmartConfigDevice) o).stop();
            } else if (o instanceof EGateway) {
                ((EGateway) o).stop();
            } else if (o instanceof WifiSwitch) {
                ((WifiSwitch) o).stop();
            }
        }
    }

    /** A fresh phone number / device id part per test (the stand-ins live per JVM). */
    private static synchronized String fresh() {
        // The microsecond clock plus the counter, taken mod 200 and raised by 16, gives 16 to 215,
        // always two upper-case hex digits. Example: 1234567 µs with serial 3 gives 1234570 % 200
        // = 170, plus 16 is 186, so "BA".
        serial++;
        return String.format("%02X", (System.nanoTime() / 1000 + serial) % 200 + 16);
    }

    /** A device in smart-config / soft-AP mode, with the settings pointed at it. */
    private SmartConfigDevice configDevice(String id) throws Exception {
        // The device simulator answers both smart config and its own-network setup; the ports it
        // listens on are read back below.
        SmartConfigDevice d = new SmartConfigDevice(id);
        d.start();
        int replyPort;
        // Binding port 0 lets the system pick a free UDP port; the socket is closed at once so
        // that the port is free for the device's replies.
        try (DatagramSocket s = new DatagramSocket(0)) {
            replyPort = s.getLocalPort();
        }
        d.setReplyPort(replyPort);
        // System properties are JVM-wide, so the latest configDevice call decides where the app
        // sends smart config and own-network setup; a test may override one afterwards.
        System.setProperty("ipuray.esptouch.host", "127.0.0.1");
        System.setProperty("ipuray.esptouch.port", String.valueOf(d.getEspPort()));
        System.setProperty("ipuray.esptouch.replyport", String.valueOf(replyPort));
        System.setProperty("ipuray.ap.host", "127.0.0.1");
        System.setProperty("ipuray.ap.port", String.valueOf(d.getApPort()));
        // Recorded so tearDown stops the device.
        stop.add(d);
        return d;
    }

    /**
     * Fails with "no screen started" on a null intent, checks that it targets cls, then builds the
     * screen from that very intent so its extras arrive.
     */
    private <T extends Activity> T open(Class<T> cls, Intent next) {
        assertNotNull("no screen started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private Intent nextStarted(long ms) throws Exception {
        // A one-slot array because the lambda cannot assign a local; it keeps the first intent the
        // application recorded.
        final Intent[] next = new Intent[1];
        TestHosts.await(ms, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Null if nothing was started in time; open then fails with "no screen started".
        return next[0];
    }

    /** The home as a user meets it right after logging in. */
    private ActivityController<SwitchDetailActivity2> home() throws Exception {
        // Built through onResume so the home loads as after a login.
        ActivityController<SwitchDetailActivity2> home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup();
        return home;
    }

    /** Whether the home's family device list (reloaded on "AddDevice") holds the device. */
    private static boolean homeLists(String code) {
        // The list is static on MainFrafment, so it stays null until the home's family fragment
        // has loaded it.
        if (MainFrafment.mFamilyDeviceModel == null) {
            return false;
        }
        for (DeviceShareList d : MainFrafment.mFamilyDeviceModel.getDeviceList()) {
            // Devices are matched by device code, which the tests set to the id they chose.
            if (code.equals(d.getDevice().getDeviceCode())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wifiDeviceAddedWithEsptouchIsListedOnTheHome() throws Exception {
        // Ten characters: "1390017", two hex digits from fresh and "0", so each run gets a number
        // no earlier run used.
        String phone = "1390017" + fresh() + "0";
        CloudStore.User u = TestHosts.logInUser(phone, "secret1");
        CloudStore.Family family = TestHosts.family(u, "Home", "Living room", "Bedroom");
        // The phone seems joined to HomeRouter; the preference keyed by that SSID holds the
        // remembered password the Wi-Fi screen fills in.
        TestHosts.onWifi("HomeRouter", "a4:56:02:11:22:33");
        SharedPreferencesUtils.setParam(app, "HomeRouter", "routerpw1");
        String id = "01-24-5C-CF-" + fresh() + "-01";
        SmartConfigDevice device = configDevice(id);

        ActivityController<SwitchDetailActivity2> home = home();
        home.get().findViewById(R.id.rb_home_family).performClick();
        // The add button exists only once the family tab has built its views.
        TestHosts.await(TestHosts.PATIENCE, () -> home.get().findViewById(R.id.mTvAddBtn) != null);
        // Drops earlier starts so nextStarted returns the screen the add button opens.
        shadowOf(app).clearNextStartedActivities();
        home.get().findViewById(R.id.mTvAddBtn).performClick();

        AddDeviceActivity add = open(AddDeviceActivity.class, nextStarted(TestHosts.PATIENCE));
        add.findViewById(R.id.btnEnable).performClick();
        EditWifiInfoActivity wifi = open(EditWifiInfoActivity.class, nextStarted(TestHosts.PATIENCE));
        assertEquals("HomeRouter", ((EditText) wifi.findViewById(R.id.tvApSssidConnected)).getText().toString());
        assertEquals("routerpw1", ((EditText) wifi.findViewById(R.id.edtApPassword)).getText().toString());
        wifi.findViewById(R.id.btnEnable).performClick();

        EspActivity esp = open(EspActivity.class, nextStarted(TestHosts.PATIENCE));
        // The device has answered smart config once mTvType shows any text.
        assertTrue("device got no id", TestHosts.await(TestHosts.PATIENCE, () -> ((TextView) esp.findViewById(R.id.mTvType)).getText().length() > 0));
        assertEquals("HomeRouter", device.getSsid());
        assertEquals("routerpw1", device.getPassword());
        esp.findViewById(R.id.bt_ok).performClick();
        assertTrue("not added", TestHosts.await(TestHosts.PATIENCE, () -> esp.isFinishing()));
        CloudStore.Device added = TestHosts.cloud.store().device(id);
        assertNotNull(added);
        assertEquals(family.id, added.familyId);
        // The store keeps the type "e112" and the first room of the family for a device added this
        // way.
        assertEquals("e112", added.type);
        assertEquals(family.rooms.get(0).id, added.roomId);
        assertTrue("home does not list it", TestHosts.await(TestHosts.PATIENCE, () -> homeLists(id)));
    }

    /** Lays the list out at phone size (its rows then exist) and clicks view viewId of row position. */
    static void clickRow(RecyclerView list, int position, int viewId) {
        // Measured at 480 by 1600 and laid out, the list binds its rows; without a layout
        // findViewHolderForAdapterPosition finds no row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Only rows that fit in the 1600-pixel height are bound, so position must be on the first
        // screen.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        row.itemView.findViewById(viewId).performClick();
    }

    /** The row of list whose view textId shows text. */
    static int rowWithText(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Rows not bound after the layout are skipped, so only the first screen of rows can match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && text.equals(((TextView) row.itemView.findViewById(textId)).getText().toString())) {
                return i;
            }
        }
        // On failure the message lists the text of each bound row, "?" where a row lacks textId,
        // to show what was on screen.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(textId);
            seen.append(t == null ? "?" : t.getText()).append(',');
        }
        throw new AssertionError("no row shows " + text + " among " + list.getAdapter().getItemCount() + ": " + seen);
    }

    @Test
    public void gatewayAddedThroughRouterChoiceAndItsSoftAp() throws Exception {
        CloudStore.User u = TestHosts.logInUser("1390018" + fresh() + "0", "secret1");
        CloudStore.Family family = TestHosts.family(u, "Flat", "Hall", "Study");
        TestHosts.onWifi("FlatRouter", "a4:56:02:44:55:66");
        SharedPreferencesUtils.setParam(app, "FlatRouter", "routerpw2");
        String id = "01-22-5C-CF-" + fresh() + "-02";
        SmartConfigDevice device = configDevice(id);

        // START_TYPE_001 opens the router choice as the app's own add path does.
        Intent start = new Intent(app, SelectRouterActivity.class).putExtra("startType", SelectRouterActivity.START_TYPE_001);
        SelectRouterActivity router = Robolectric.buildActivity(SelectRouterActivity.class, start).setup().get();
        RecyclerView types = (RecyclerView) router.findViewById(R.id.list);
        // The device type is picked by the row showing "e370", not by position, so a change of row
        // order does not break the test.
        clickRow(types, rowWithText(types, R.id.switch_name, "e370"), R.id.ll);
        TestHosts.await(TestHosts.PATIENCE, () -> router.findViewById(R.id.cb_config) != null);
        ((CheckBox) router.findViewById(R.id.cb_config)).setChecked(true);
        router.findViewById(R.id.bt_next).performClick();
        TestHosts.await(TestHosts.PATIENCE, () -> router.findViewById(R.id.edtApPassword) != null);
        assertEquals("FlatRouter", ((EditText) router.findViewById(R.id.tvApSssidConnected)).getText().toString());
        assertEquals("routerpw2", ((EditText) router.findViewById(R.id.edtApPassword)).getText().toString());
        router.findViewById(R.id.btnEnable).performClick();
        // Sending the router details brings up a dialog asking to join the device's network.
        TestHosts.await(TestHosts.PATIENCE, () -> ShadowDialog.getLatestDialog() != null);

        // the app asks to join the device's own network; the user does so in the Wi-Fi settings
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // Confirming opens the system Wi-Fi settings for a result.
        ShadowActivity.IntentForResult settings = shadowOf(router).getNextStartedActivityForResult();
        assertEquals("android.settings.WIFI_SETTINGS", settings.intent.getAction());
        // The phone is then on a network named after the device id, as if the user had joined it
        // in the settings.
        TestHosts.onWifi(id, "5c:cf:7f:00:00:02");
        // RESULT_OK with no data is what coming back from the settings gives the screen.
        shadowOf(router).receiveResult(settings.intent, Activity.RESULT_OK, null);

        // The add row shows once the device has taken the router details over its own network.
        assertTrue("device did not answer", TestHosts.await(TestHosts.PATIENCE, () -> router.findViewById(R.id.rl_add).isShown()));
        assertEquals("FlatRouter", device.getSsid());
        assertEquals("routerpw2", device.getPassword());
        router.findViewById(R.id.bt_ok).performClick();
        assertTrue("not added", TestHosts.await(TestHosts.PATIENCE, router::isFinishing));
        CloudStore.Device added = TestHosts.cloud.store().device(id);
        assertNotNull(added);
        assertEquals(family.id, added.familyId);
        assertEquals("e370", added.type);
    }

    /** The first view under root that check accepts, or null. */
    static View find(View root, java.util.function.Predicate<View> check) {
        // Depth first, a parent before its children, so the first match in that order is returned.
        if (check.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), check);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void subDevicePairedThroughTheGatewayLandsInTheChosenRoom() throws Exception {
        CloudStore.User u = TestHosts.logInUser("1390019" + fresh() + "0", "secret1");
        CloudStore.Family family = TestHosts.family(u, "House", "Kitchen", "Garage");
        String gatewayId = "01-22-AB-CD-" + fresh() + "-03";
        // The gateway already belongs to the family's first room, so the home lists it as a
        // device.
        TestHosts.cloud.store().addDevice(u.phone, family.id, family.rooms.get(0).id, gatewayId, "e370", "Gateway");
        EGateway gateway = new EGateway(gatewayId);
        // The gateway simulator connects to the test MQTT broker, where the app's commands for it
        // arrive.
        gateway.start(TestHosts.broker.url());
        stop.add(gateway);

        ActivityController<SwitchDetailActivity2> home = home();
        home.get().findViewById(R.id.rb_home_family).performClick();
        View decor = home.get().getWindow().getDecorView();
        // Waits for both the home's device model to hold the gateway and for the device list with
        // a SampleAdapter to be on screen.
        assertTrue("home lists no gateway", TestHosts.await(TestHosts.PATIENCE, () -> homeLists(gatewayId)
                && find(decor, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof SampleAdapter) != null));
        // the home shows the gateway's live state once its MQTT link is up (a command sent before that is dropped)
        assertTrue("home not linked to the gateway", TestHosts.await(TestHosts.PATIENCE, () -> gateway.count("GetONOFF") > 0));
        RecyclerView devices = (RecyclerView) find(decor, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof SampleAdapter);
        shadowOf(app).clearNextStartedActivities();
        // Row 0 is the gateway here, the only device of the family; its add icon opens the
        // sub-device screen.
        clickRow(devices, 0, R.id.img_add);

        AddSonDeviceActivity add = open(AddSonDeviceActivity.class, nextStarted(TestHosts.PATIENCE));
        // The sub-device screen is started for the gateway it was opened from.
        assertEquals(gatewayId, add.getIntent().getStringExtra("switch_id"));
        add.findViewById(R.id.mTvScan).performClick();
        assertTrue("gateway not pairing", TestHosts.await(TestHosts.PATIENCE, gateway::isPairing));
        String sensorId = "F1-E1-00-00-" + fresh() + "-04";
        // Joining only succeeds while the gateway is pairing, which the scan above started.
        assertTrue(gateway.join(sensorId, EGateway.SENSOR));
        assertTrue("joined device not shown", TestHosts.await(TestHosts.PATIENCE, () -> add.findViewById(R.id.rl_add).isShown()));

        add.findViewById(R.id.mTvLocat).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        LocatResultActivity rooms = open(LocatResultActivity.class, pick.intent);
        ListView roomList = (ListView) rooms.findViewById(R.id.room_list);
        // Position 1 is the second room, "Garage", matching family.rooms.get(1) below.
        roomList.performItemClick(null, 1, 1);
        assertTrue(rooms.isFinishing());
        // Hands the room picker's result back to the sub-device screen.
        shadowOf(add).receiveResult(pick.intent, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        assertEquals("Garage", ((TextView) add.findViewById(R.id.mTvLocat)).getText().toString());

        add.findViewById(R.id.bt_ok).performClick();
        assertTrue("not added", TestHosts.await(TestHosts.PATIENCE, add::isFinishing));
        CloudStore.SubDevice sub = TestHosts.cloud.store().device(gatewayId).sub(sensorId);
        assertNotNull(sub);
        assertEquals(family.rooms.get(1).id, sub.roomId);
        // The sub-device must be both in the store under the gateway and in the gateway
        // simulator's list.
        assertTrue(gateway.hasSubDevice(sensorId));
    }

    /** A PNG picture of a QR code holding text, as a phone's gallery would hand it over. */
    static byte[] qrPicture(String text) throws Exception {
        // A 300 by 300 matrix; each set module becomes a black pixel and every other pixel white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Written as PNG bytes, as a picture from a gallery would be read.
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * On the scanner the caller opened, the user picks a picture of the QR code holding text; the
     * scanner's answer goes back to the caller, as Android hands results back.
     */
    private void scanQr(Activity caller, String text) throws Exception {
        // The caller must have just started the scanner for a result; that request is taken here.
        ShadowActivity.IntentForResult scan = shadowOf(caller).getNextStartedActivityForResult();
        CaptureActivity capture = open(CaptureActivity.class, scan.intent);
        capture.findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A fresh suffix gives each picture its own content URI, so pictures from earlier calls
        // are not served again.
        Uri picture = Uri.parse("content://media/external/images/media/" + fresh());
        byte[] png = qrPicture(text);
        // Reading that URI through the content resolver yields the PNG bytes.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // The scanner finishes once it has decoded the picture, and its result must be RESULT_OK.
        assertTrue("nothing decoded", TestHosts.await(TestHosts.PATIENCE, capture::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(caller).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void subDeviceAddedByItsQrCode() throws Exception {
        CloudStore.User u = TestHosts.logInUser("1390020" + fresh() + "0", "secret1");
        String gatewayId = "01-22-AB-CE-" + fresh() + "-05";
        // The gateway is stored with family 0 and room 0.
        TestHosts.cloud.store().addDevice(u.phone, 0, 0, gatewayId, "e370", "Old gateway");
        EGateway gateway = new EGateway(gatewayId);
        gateway.start(TestHosts.broker.url());
        stop.add(gateway);

        // The gateway's name is saved under the key the detail screen reads it from.
        SharedPreferencesUtils.setParam(app, "u370switch_name", "Old gateway");
        Intent start = new Intent(app, SwitchDetailNewActivity.class).putExtra("u370switch_id", gatewayId)
                .putExtra("isBelong", true).putExtra("zhen_flag", false).putExtra("vioce_flag", false);
        SwitchDetailNewActivity detail = Robolectric.buildActivity(SwitchDetailNewActivity.class, start).setup().get();
        // the gateway service takes commands once its MQTT link is up; one sent before that only starts the link
        assertTrue("no MQTT link", TestHosts.await(TestHosts.PATIENCE, TestHosts::mqttConnected));
        // The toolbar_r_1 menu item opens the add screen for a result.
        shadowOf(detail).clickMenuItem(R.id.toolbar_r_1);
        ShadowActivity.IntentForResult addScreen = shadowOf(detail).getNextStartedActivityForResult();
        AddActivity add = open(AddActivity.class, addScreen.intent);

        String sensorId = "F1-E1-00-01-" + fresh() + "-05";
        add.findViewById(R.id.dlg0100_ivw010).performClick();
        scanQr(add, sensorId);
        // Only the part of the id from index 15 is shown: for "F1-E1-00-01-BA-05" that is "05".
        assertEquals(sensorId.substring(15), ((EditText) add.findViewById(R.id.et_006)).getText().toString());
        ((EditText) add.findViewById(R.id.et_name)).setText("Door");
        add.findViewById(R.id.dlg0100_btn010).performClick();
        // Confirming finishes the add screen at once; its result is then handed to the detail
        // screen, which adds the sub-device.
        assertTrue(add.isFinishing());
        shadowOf(detail).receiveResult(addScreen.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        assertTrue("not added", TestHosts.await(TestHosts.PATIENCE, () -> TestHosts.cloud.store().device(gatewayId).sub(sensorId) != null
                && gateway.hasSubDevice(sensorId)));
        // The name typed on the add screen is the one the store keeps.
        assertEquals("Door", TestHosts.cloud.store().device(gatewayId).sub(sensorId).name);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void legacySwitchAddedByQrAndPasswordIsStoredAndListed() throws Exception {
        TestHosts.logInUser("1390024" + fresh() + "0", "secret1");
        // The extra flag is false here as in the coupling test.
        SwitchActivityWifi list = Robolectric.buildActivity(SwitchActivityWifi.class,
                new Intent(app, SwitchActivityWifi.class).putExtra("flag", false)).setup().get();
        list.findViewById(R.id.add_btn).performClick();
        ShadowActivity.IntentForResult addScreen = shadowOf(list).getNextStartedActivityForResult();
        // The add screen is started with position "1", while the coupling item of the control
        // screen starts the same screen with "2".
        assertEquals("1", addScreen.intent.getStringExtra("position"));
        DialogActivity add = open(DialogActivity.class, addScreen.intent);

        String switchId = "5C-CF-7F-24-" + fresh() + "-0A";
        add.findViewById(R.id.dc_sm_imageview).performClick();
        scanQr(add, switchId);
        assertEquals(switchId, ((EditText) add.findViewById(R.id.dialog1_id_et)).getText().toString());
        ((EditText) add.findViewById(R.id.dialog1_pw_et)).setText("12345678");
        add.findViewById(R.id.dialog1_btnOK).performClick();
        assertTrue(add.isFinishing());
        shadowOf(list).receiveResult(addScreen.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        SlideListView rows = (SlideListView) list.findViewById(R.id.wifi_list);
        // After the result the list shows exactly the new switch.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(switchId, ((MySwitch3) rows.getAdapter().getItem(0)).getSwitchId());
        // stored: a fresh read of the switch table holds it with its password
        MyApplication application = (MyApplication) app;
        // Emptying the application's in-memory list first means the values read below can only
        // come from the database.
        application.setSwitchlist(new ArrayList<MySwitch3>());
        // Reading the table fills the application's switch list again.
        new DBManager(app).getMyWifiSwitchList();
        assertEquals(switchId, application.getSwitchlist().get(0).getSwitchId());
        assertEquals("12345678", application.getSwitchlist().get(0).getPassword());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ezvizCameraScannedPutOnTheWifiAndAdded() throws Exception {
        CloudStore.User u = TestHosts.logInUser("1390021" + fresh() + "0", "secret1");
        TestHosts.onWifi("CamRouter", "a4:56:02:77:88:99");
        SharedPreferencesUtils.setParam(app, "CamRouter", "routerpw3");
        // A serial built from "D", two hex digits and "7654321", registered in the store with its
        // verify code.
        String serial = "D" + fresh() + "7654321";
        TestHosts.cloud.store().registerCamera(serial, "ABCDEF");

        SelectRouterActivity router = Robolectric.buildActivity(SelectRouterActivity.class,
                new Intent(app, SelectRouterActivity.class).putExtra("startType", SelectRouterActivity.START_TYPE_001)).setup().get();
        ListView groups = (ListView) router.findViewById(R.id.listView);
        // Picks the fourth group, whose types include "s110", the camera type.
        groups.performItemClick(null, 3, 3);
        RecyclerView types = (RecyclerView) router.findViewById(R.id.list);
        clickRow(types, rowWithText(types, R.id.switch_name, "s110"), R.id.ll);
        // The camera screen is started for a result by the router choice.
        EZAddCameraActivity add = open(EZAddCameraActivity.class, shadowOf(router).getNextStartedActivityForResult().intent);

        add.findViewById(R.id.img_erweima).performClick();
        // The QR text has four lines separated by CR LF: a web address, the serial, the verify
        // code and a model; the fields show the second and third.
        scanQr(add, "www.ezviz.com\r\n" + serial + "\r\nABCDEF\r\nCS-C6N");
        assertEquals(serial, ((EditText) add.findViewById(R.id.seriesNumberEt)).getText().toString());
        assertEquals("ABCDEF", ((EditText) add.findViewById(R.id.verifycodeEt)).getText().toString());
        add.findViewById(R.id.bt_next2).performClick();

        AutoWifiPrepareStepOneActivity wifi = open(AutoWifiPrepareStepOneActivity.class, nextStarted(TestHosts.PATIENCE));
        assertEquals("CamRouter", ((EditText) wifi.findViewById(R.id.tvApSssidConnected)).getText().toString());
        assertEquals("routerpw3", ((EditText) wifi.findViewById(R.id.edtApPassword)).getText().toString());
        wifi.findViewById(R.id.btnEnable).performClick();
        AutoWifiConnectingActivity connecting = open(AutoWifiConnectingActivity.class, nextStarted(TestHosts.PATIENCE));
        assertTrue("camera not added", TestHosts.await(TestHosts.PATIENCE, () -> TestHosts.cloud.store().device(serial) != null));
        // The camera SDK must have been given the router as "SSID/password".
        assertEquals("CamRouter/routerpw3", EZOpenSDK.getInstance().getConfiguredNetwork(serial));
        assertEquals(u.phone, TestHosts.cloud.store().device(serial).ownerPhone);
        // All setup screens close once the camera is in the store.
        assertTrue("setup screens not closed", TestHosts.await(TestHosts.PATIENCE, connecting::isFinishing));
    }

    /** The newest dialog, once it is not the progress dialog any more. */
    private static AlertDialog outcomeDialog(long ms) throws Exception {
        // Skips the progress dialog shown while waiting, so only the dialog that reports the
        // outcome is returned.
        TestHosts.await(ms, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no outcome shown", d != null && !(d instanceof ProgressDialog));
        return d;
    }

    /** EspSmartConfigActivity, as the N-controller list's menu opens it, up to the smart-config step. */
    private EspSmartConfigActivity espConfigUpToStep2(String ssid, String password) throws Exception {
        // Built with no extras; the SSID field is filled in from the phone's current Wi-Fi.
        EspSmartConfigActivity esp = Robolectric.buildActivity(EspSmartConfigActivity.class).setup().get();
        assertEquals(ssid, ((EditText) esp.findViewById(R.id.tvApSssidConnected)).getText().toString());
        ((EditText) esp.findViewById(R.id.edtApPassword)).setText(password);
        esp.findViewById(R.id.btnConfirm).performClick();
        // The config check box exists only after the confirm step has shown it.
        TestHosts.await(TestHosts.PATIENCE, () -> esp.findViewById(R.id.cb_config) != null);
        ((CheckBox) esp.findViewById(R.id.cb_config)).setChecked(true);
        esp.findViewById(R.id.bt_next).performClick();
        return esp;
    }

    @Test
    public void nControllerPutOnTheWifiWithEsptouch() throws Exception {
        TestHosts.logInUser("1390022" + fresh() + "0", "secret1");
        TestHosts.onWifi("NRouter", "a4:56:02:12:12:12");
        // The controller's id starts with 18-FE-34 and is configured like the other smart-config
        // devices.
        SmartConfigDevice controller = configDevice("18-FE-34-22-" + fresh() + "-01");

        EspSmartConfigActivity esp = espConfigUpToStep2("NRouter", "npass123");
        // Up to 15 s for smart config to end and its outcome to show.
        AlertDialog outcome = outcomeDialog(15000);
        assertEquals("NRouter", controller.getSsid());
        assertEquals("npass123", controller.getPassword());
        assertTrue(shadowOf(outcome).getMessage().toString().contains("127.0.0.1"));
        // The positive button closes the screen.
        outcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestHosts.await(TestHosts.PATIENCE, esp::isFinishing));
    }

    /** No answer to smart config (58 s): AP mode, through the controller's own network. */
    @Test
    public void nControllerPutOnTheWifiThroughItsSoftApWhenEsptouchGetsNoAnswer() throws Exception {
        TestHosts.logInUser("1390122" + fresh() + "0", "secret1");
        TestHosts.onWifi("NRouter2", "a4:56:02:13:13:13");
        // The controller's own network name starts with "e300_", then two hex digits and "A1".
        String apName = "e300_" + fresh() + "A1";
        // Three networks are in range, but only the controller's own one is listed for the
        // fallback below.
        TestHosts.wifiInRange("NRouter2", apName, "Neighbour");
        SmartConfigDevice controller = configDevice("E3-00-22-" + fresh() + "-01-02");
        // Set after configDevice so that smart config goes to a port where nothing answers and the
        // fallback is reached.
        System.setProperty("ipuray.esptouch.port", "9");     // the controller does not listen for smart config

        EspSmartConfigActivity esp = espConfigUpToStep2("NRouter2", "npass456");
        // Waits 70 s, longer than the 58 s smart config waits before giving up.
        AlertDialog failed = outcomeDialog(70000);
        // The negative button of the failure dialog leads back to the config check box for the
        // fallback path.
        failed.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHosts.await(TestHosts.PATIENCE, () -> esp.findViewById(R.id.cb_config) != null);
        ((CheckBox) esp.findViewById(R.id.cb_config)).setChecked(true);
        esp.findViewById(R.id.bt_next).performClick();
        TestHosts.await(TestHosts.PATIENCE, () -> esp.findViewById(R.id.wifilist) != null);

        ListView aps = (ListView) esp.findViewById(R.id.wifilist);
        // Of the three networks in range, only the controller's own one is listed.
        assertEquals(1, aps.getAdapter().getCount());
        aps.performItemClick(null, 0, 0);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress instanceof ProgressDialog);
        // the controller's answer ends the wait: the dialog's button becomes "OK" at once (its own timeout is 30 s)
        assertTrue("controller did not confirm", TestHosts.await(TestHosts.PATIENCE, () -> "NRouter2".equals(controller.getSsid())
                && progress.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled()));
        // The controller received both the router's SSID and the password typed at the start.
        assertEquals("npass456", controller.getPassword());
    }

    @Test
    public void couplingModeGivesTheSwitchTheRouterAndTheServer() throws Exception {
        TestHosts.logInUser("1390025" + fresh() + "0", "secret1");
        String switchId = "5C-CF-7F-25-" + fresh() + "-0B";
        // A switch simulator with password "12345678", listening on a LAN port and a cloud port.
        WifiSwitch device = new WifiSwitch(switchId, "12345678");
        device.start();
        stop.add(device);
        // The app finds the switch on the LAN and as the server through these properties, both at
        // 127.0.0.1.
        System.setProperty("ipuray.wifiswitch.lan.host", "127.0.0.1");
        System.setProperty("ipuray.wifiswitch.lan.port", String.valueOf(device.getLanPort()));
        System.setProperty("ipuray.wifiswitch.server.host", "127.0.0.1");
        System.setProperty("ipuray.wifiswitch.server.port", String.valueOf(device.getCloudPort()));
        // the switch added earlier (as adding a Wi-Fi switch keeps it); the phone is on the switch's own network
        MySwitch3 stored = new MySwitch3(switchId);
        stored.setPassword("12345678");
        // The switch is written to the database as already added, with its password, so the list
        // screen loads it.
        new DBManager(app).setMyWifiSwitchList(new ArrayList<>(Collections.singletonList(stored)));
        TestHosts.wifiInRange("BRT_" + switchId, "HomeRouter");
        // The phone is on the switch's own network, named "BRT_" plus the id, while HomeRouter is
        // also in range.
        TestHosts.onWifi("BRT_" + switchId, "5c:cf:7f:25:00:0b");

        ActivityController<SwitchActivityWifi> list = Robolectric.buildActivity(SwitchActivityWifi.class,
                new Intent(app, SwitchActivityWifi.class).putExtra("flag", false)).setup();
        MyApplication application = (MyApplication) app;
        // Waits until the app has found the switch, shown by status value 5 in the application's
        // list.
        assertTrue("switch not found", TestHosts.await(TestHosts.PATIENCE, () -> application.getSwitchlist().get(0).getSwitchStatueNum() == 5));
        SlideListView rows = (SlideListView) list.get().findViewById(R.id.wifi_list);
        rows.performItemClick(null, 0, 0);
        Intent opened = nextStarted(TestHosts.PATIENCE);
        // Paused before the control screen is built, so only one screen is in front.
        list.pause();   // the list goes to the background under the control screen, as on a device
        SwitchControlActivity control = open(SwitchControlActivity.class, opened);
        // The control session starts with a message holding "YZ|" and the switch id.
        assertTrue("no control session", TestHosts.await(TestHosts.PATIENCE, () -> device.getReceived().toString().contains("YZ|" + switchId)));
        // the screen's "Loading" closes once the switch has let the app in; until then the app sends it nothing
        assertTrue("not let in", TestHosts.await(TestHosts.PATIENCE, () -> !ShadowDialog.getLatestDialog().isShowing()));

        String coupling = app.getString(R.string.ControlA_010);
        // Finds the reside menu item whose text is the coupling label, searching it for a TextView
        // with that text.
        View mode = find(control.getWindow().getDecorView(), v -> v instanceof ResideMenuItem
                && find(v, t -> t instanceof TextView && coupling.contentEquals(((TextView) t).getText())) != null);
        assertNotNull("no coupling item", mode);
        // Drops earlier starts so the coupling item's start is the one read next.
        shadowOf(app).clearNextStartedActivities();
        mode.performClick();
        DialogActivity dialog = open(DialogActivity.class, nextStarted(TestHosts.PATIENCE));
        assertEquals("2", dialog.getIntent().getStringExtra("position"));
        ((EditText) dialog.findViewById(R.id.dialog1_id_et)).setText("HomeRouter");
        ((EditText) dialog.findViewById(R.id.dialog1_pw_et)).setText("routerpw5");
        dialog.findViewById(R.id.dialog1_btnOK).performClick();

        // The switch simulator must have the router and password joined by "/", and the server
        // address below.
        assertTrue("switch not coupled", TestHosts.await(TestHosts.PATIENCE, () -> "HomeRouter/routerpw5".equals(device.wifi(switchId))));
        assertEquals("127.0.0.1:5000", device.server(switchId));
        // The router SSID is also kept in the "userInfo" preferences.
        assertEquals("HomeRouter", app.getSharedPreferences("userInfo", 0).getString("ssid", ""));
    }

    @Test
    public void deviceBehindAnNControllerIsPointedAtTheHub() throws Exception {
        TestHosts.logInUser("1390023" + fresh() + "0", "secret1");
        // The device's own network starts with "u483_", then two hex digits and "C1".
        String deviceAp = "u483_" + fresh() + "C1";
        SmartConfigDevice device = configDevice("A4-83-23-" + fresh() + "-00-01");
        // Three networks are in range: the device's own, a hub whose name starts with "e200_", and
        // a router.
        TestHosts.wifiInRange(deviceAp, "e200_HUB7", "HomeRouter");
        TestHosts.onWifi(deviceAp, "5c:cf:7f:23:00:01");     // the phone is on the device's own network

        Fragment_512_DeviceConfig config = Robolectric.buildActivity(Fragment_512_DeviceConfig.class).setup().get();
        ListView devices = (ListView) config.findViewById(R.id.device_list);
        // Of the three networks, only the device's own one is listed.
        assertEquals(1, devices.getAdapter().getCount());
        devices.performItemClick(null, 0, 0);
        // Tapping the device shows a dialog asking for the hub's network name.
        Dialog hub = ShadowDialog.getLatestDialog();
        ((EditText) hub.findViewById(R.id.username)).setText("e200_HUB7");
        hub.findViewById(R.id.btnConfirm).performClick();

        assertTrue("device not pointed at the hub", TestHosts.await(TestHosts.PATIENCE, () -> "e200_HUB7".equals(device.getSsid())));
        assertEquals("192.168.100.1:5000", device.getServer());
        assertTrue(device.getReceived().toString().contains("IP|" + deviceAp.substring(5) + "|192.168.100.1|5000"));
    }
}
