/*
 * Robolectric tests of the infrared hub line: each hub is a C300 on the test broker, saved on the
 * phone as a remote record, then reached through tile 2 of the home grid. openRemoteTile returns
 * the started intent, so tests build the screen with whatever lifecycle control they need.
 * onlineList waits for the hub to be online and taps it, and startPairing continues from there
 * into the configuration screen until a first code is sent. Tests cover the online state, AC brand
 * matching, stopping codes on leaving, AC control, adding a hub through AP setup and a Bluetooth
 * scan, and matching from the hub settings. Assertions read the codes and command counts the hub
 * records.
 */
package com.obtalix.c300;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.obtalix.TestHosts;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.stubs.mqtt.C300;
import com.obtalix.stubs.ble.BleC300;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Unlike BluetoothTest, setUp here resets neither the database helper nor the Bluetooth link; the
 * AP test switches the adapter on itself.
 */
@RunWith(RobolectricTestRunner.class)
public class C300Test {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        app = RuntimeEnvironment.getApplication();
        // Marks the user logged in before any screen reads it.
        SharedPreferencesUtils.setParam(app, "user_islogin", true);
    }

    @After
    public void tearDown() throws Exception {
        TestHosts.settle();
    }

    private C300 hub(String name) throws Exception {
        // The id suffix is the upper-case hex of System.nanoTime, so every hub in a run gets its
        // own id.
        C300 c300 = new C300("C3-00-" + Long.toHexString(System.nanoTime()).toUpperCase());
        c300.start(TestHosts.broker.url());
        List<C300Tools> list = new ArrayList<>();
        // The record is saved with "0"; a record saved with "1" makes a tap open
        // AirControlActivity instead of the pairing dialog, as the control test shows.
        list.add(new C300Tools(name, c300.id(), "0"));
        new DBManager(app).setMyRemotoList(list);
        return c300;
    }

    private Intent openRemoteTile() throws Exception {
        SwitchDetailActivity2 home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup().get();
        home.findViewById(R.id.rb_home_grid).performClick();
        TestHosts.runServices();
        GridView grid = (GridView) home.findViewById(R.id.select_grid);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent next = TestHosts.awaitNextStarted(TestHosts.PATIENCE);
        // Fails unless tile 2 started RemotoListViewC300.
        assertEquals(RemotoListViewC300.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void remoteTileListsTheHubsWithTheirOnlineState() throws Exception {
        C300 c300 = hub("Living room");
        final RemotoListViewC300 list = Robolectric.buildActivity(RemotoListViewC300.class, openRemoteTile()).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(TestHosts.waitFor(() -> TestHosts.screen(list).contains(list.getString(R.string.onLine)), TestHosts.PATIENCE));
        // The list must have queried the hub with "CX" at least once.
        assertTrue(c300.count("CX") >= 1);
    }

    /** The list with the hub online, then a tap on its row. */
    private RemotoListViewC300 onlineList(C300 c300) throws Exception {
        final RemotoListViewC300 list = Robolectric.buildActivity(RemotoListViewC300.class, openRemoteTile()).setup().get();
        // The first entry of the application's hub list must be online before its row is tapped.
        assertTrue(TestHosts.waitFor(() -> ((MyApplication) app).getC300list().get(0).getLineState(), TestHosts.PATIENCE));
        ListView rows = (ListView) list.findViewById(R.id.listview);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return list;
    }

    /** The hub's configuration screen from the list: brand 3 of the grid, then pairing started; its first code arrived. */
    private ActivityController<ConfigurationActivity> startPairing(C300 c300) throws Exception {
        onlineList(c300);
        // The positive button of the dialog the tap opened must start ConfigurationActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = TestHosts.awaitNextStarted(TestHosts.PATIENCE);
        assertEquals(ConfigurationActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ConfigurationActivity> screen = Robolectric.buildActivity(ConfigurationActivity.class, next).setup();
        ConfigurationActivity config = screen.get();
        // the connection check reaches the hub and its answer closes the loading dialog
        assertTrue(TestHosts.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), TestHosts.PATIENCE));
        GridView brands = (GridView) config.findViewById(R.id.frag_air_brand_lineGridView);
        // Brand 3 is picked; the page change to 1 is waited for but not asserted, and mpv starts
        // pairing.
        brands.performItemClick(brands.getAdapter().getView(3, null, brands), 3, 3);
        TestHosts.waitFor(() -> ConfigurationActivity.mPager.getCurrentItem() == 1, TestHosts.PATIENCE);
        config.findViewById(R.id.mpv).performClick();
        assertTrue(TestHosts.waitFor(() -> c300.codes().size() >= 1, TestHosts.PATIENCE));
        return screen;
    }

    @Test
    public void matchingAnAcBrandStoresItAndSendsItsCode() throws Exception {
        C300 c300 = hub("Bedroom");
        ConfigurationActivity config = startPairing(c300).get();
        // keep the code that works
        String tried = c300.lastCode();
        // The code must start with "02" and is kept, because the final save is checked against it.
        assertTrue(tried, tried.startsWith("02"));
        config.findViewById(R.id.like).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestHosts.waitFor(() -> ConfigurationActivity.mPager.getCurrentItem() == 2, TestHosts.PATIENCE);

        // debug: power, then done
        GridView debug = (GridView) config.findViewById(R.id.frag_air_debug_lineGridView);
        // Debug key 2 must send "0400"; key 5 moves the pager to page 3.
        debug.performItemClick(debug.getAdapter().getView(2, null, debug), 2, 2);
        assertTrue(TestHosts.waitFor(() -> "0400".equals(c300.lastCode()), TestHosts.PATIENCE));
        debug.performItemClick(debug.getAdapter().getView(5, null, debug), 5, 5);
        TestHosts.waitFor(() -> ConfigurationActivity.mPager.getCurrentItem() == 3, TestHosts.PATIENCE);
        config.findViewById(R.id.success_btn).performClick();
        // The last code must be the tried code with "02" replaced by "01", keeping the rest as it
        // was.
        assertTrue(TestHosts.waitFor(() -> ("01" + tried.substring(2)).equals(c300.lastCode()), TestHosts.PATIENCE));
        assertTrue(config.isFinishing());
        // Its return value is discarded; the stored flag is read from the application's list and
        // must be "1".
        new DBManager(app).getMyRemotoList();
        assertEquals("1", ((MyApplication) app).getC300list().get(0).getConfigFlag());
    }

    @Test
    public void leavingAcPairingStopsSendingCodes() throws Exception {
        C300 c300 = hub("Bedroom");
        ActivityController<ConfigurationActivity> screen = startPairing(c300);
        // The full lifecycle is run to destroy, as when the user leaves the screen.
        screen.pause().stop().destroy();
        int sent = c300.codes().size();
        Thread.sleep(4000);  // each code is held for 3 s before the next
        // Running the main looper's pending tasks makes any queued send happen before the count is
        // compared.
        ShadowLooper.idleMainLooper();
        assertEquals(sent, c300.codes().size());
    }

    @Test
    public void airConditionerControlSendsPowerModeSpeedAndTemperature() throws Exception {
        C300 c300 = hub("Study");
        List<C300Tools> configured = new ArrayList<>();
        // Saved with "1", so the tap in onlineList opens the control panel directly.
        configured.add(new C300Tools("Study", c300.id(), "1"));
        new DBManager(app).setMyRemotoList(configured);
        onlineList(c300);
        Intent next = TestHosts.awaitNextStarted(TestHosts.PATIENCE);
        assertEquals(AirControlActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AirControlActivity> screen = Robolectric.buildActivity(AirControlActivity.class, next).setup();
        final AirControlActivity air = screen.get();
        assertTrue(TestHosts.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), TestHosts.PATIENCE));

        air.findViewById(R.id.air_ctrl_iv_swch).performClick();
        // Each key must send its own code: power "04FF", mode "0504", speed "0700", temperature
        // "0611".
        assertTrue(TestHosts.waitFor(() -> "04FF".equals(c300.lastCode()), TestHosts.PATIENCE));
        GridView keys = (GridView) air.findViewById(R.id.air_ctrl_lineview);
        keys.performItemClick(keys.getAdapter().getView(1, null, keys), 1, 1); // heat
        assertTrue(TestHosts.waitFor(() -> "0504".equals(c300.lastCode()), TestHosts.PATIENCE));
        keys.performItemClick(keys.getAdapter().getView(3, null, keys), 3, 3); // speed: high -> auto
        assertTrue(TestHosts.waitFor(() -> "0700".equals(c300.lastCode()), TestHosts.PATIENCE));
        keys.performItemClick(keys.getAdapter().getView(4, null, keys), 4, 4); // 16 -> 17 degrees
        assertTrue(TestHosts.waitFor(() -> "0611".equals(c300.lastCode()), TestHosts.PATIENCE));
        String shown = TestHosts.screen(air);
        assertTrue(shown, shown.contains(air.getString(R.string.model_heat)) && shown.contains(air.getString(R.string.speed_auto)));

        // closed and opened again, the panel shows the state it was left in
        screen.pause().stop().destroy();
        // Built again from the same intent, the new panel must render exactly the text of the
        // closed one.
        AirControlActivity again = Robolectric.buildActivity(AirControlActivity.class, next).setup().get();
        assertEquals(shown, TestHosts.screen(again));
    }

    @Test
    public void apConfigEntryThenBluetoothScanAddsAHub() throws Exception {
        // Only the first 8 hex characters of nanoTime are kept after "F1-C0-".
        C300 c300 = new C300("F1-C0-" + Long.toHexString(System.nanoTime()).toUpperCase().substring(0, 8));
        c300.start(TestHosts.broker.url());
        // The remote list starts empty, so the hub added by the scan is entry 0.
        new DBManager(app).setMyRemotoList(new ArrayList<C300Tools>());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A Bluetooth device carrying the hub's id, in range for the scan.
        new BleC300(c300.id(), "00:11:22:33:55:01").inRange();
        // The phone is on Wi-Fi "Home", which the AP screen must show as the connected SSID.
        TestHosts.onWifi("Home");

        final RemotoListViewC300 list = Robolectric.buildActivity(RemotoListViewC300.class, openRemoteTile()).setup().get();
        list.findViewById(R.id.dev_list_header).findViewById(R.id.header_right_ivw).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // Popup button 3 of the header menu must start APConfigActivity.
        menu.getContentView().findViewById(R.id.header_pop_button3).performClick();
        APConfigActivity ap = Robolectric.buildActivity(APConfigActivity.class, TestHosts.awaitNextStarted(TestHosts.PATIENCE)).setup().get();
        assertEquals("Home", ((EditText) ap.findViewById(R.id.tvApSssidConnected)).getText().toString());
        ((EditText) ap.findViewById(R.id.edtApPassword)).setText("home-secret");
        ap.findViewById(R.id.btnConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // After the dialog is confirmed, the screen must keep the typed password.
        assertEquals("home-secret", ap.getApPassword());

        FindRem find = TestHosts.open(FindRem.class, TestHosts.awaitNextStarted(TestHosts.PATIENCE));
        ListView found = (ListView) find.findViewById(R.id.list_item);
        // The scan must list only the one hub in range.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.model_input)).setText("Hall hub");
        name.findViewById(R.id.confirm_btn).performClick();
        assertTrue(find.isFinishing());
        // "ADD_SUC" comes back through the Bluetooth service and the list shows the hub
        assertTrue(TestHosts.waitFor(() -> TestHosts.screen(list).contains("Hall hub"), TestHosts.PATIENCE));
        new DBManager(app).getMyRemotoList();
        // The stored serial must equal the hub's id.
        assertEquals(c300.id(), ((MyApplication) app).getC300list().get(0).getSerial());
    }

    @Test
    public void hubSettingsListItsRemotesAndAddOneByMatching() throws Exception {
        C300 c300 = hub("Office");
        RemotoListViewC300 list = Robolectric.buildActivity(RemotoListViewC300.class, openRemoteTile()).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // The long-click listener is called directly; item 2 of its dialog must start
        // BrandListActivity.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        BrandListActivity brandList = TestHosts.open(BrandListActivity.class, TestHosts.awaitNextStarted(TestHosts.PATIENCE));
        brandList.findViewById(R.id.scan_btn).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.model_input)).setText("Office AC");
        name.findViewById(R.id.confirm_btn).performClick();
        Intent matching = TestHosts.awaitNextStarted(TestHosts.PATIENCE);
        assertEquals(ConfigurationActivity.class.getName(), matching.getComponent().getClassName());
        // The matching screen must be started with "pos" 0.
        assertEquals(0, matching.getIntExtra("pos", -1));

        // the matching screen's connection check goes out before the hub link is up; it reaches the
        // hub once the link is, and the hub's answer closes the loading dialog
        ConfigurationActivity config = TestHosts.open(ConfigurationActivity.class, matching);
        // No "KR" has reached the hub when the screen opens; exactly one must arrive once the link
        // is up.
        assertEquals(0, c300.count("KR"));
        assertTrue(TestHosts.waitFor(() -> c300.count("KR") == 1, TestHosts.PATIENCE));
        assertTrue(TestHosts.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), TestHosts.PATIENCE));
        // The screen must still be open after the dialog closes.
        assertFalse(config.isFinishing());
    }
}
