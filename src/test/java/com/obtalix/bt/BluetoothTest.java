/*
 * Robolectric tests that drive the Bluetooth and iSwitch lines from the home grid, through the
 * real screens, and check what reaches the test's devices: a BleSwitch for Bluetooth and an
 * NServer holding iSwitch controllers. Each test first resets login, adapter, Bluetooth link and
 * database in setUp. It then reaches its list screen through openBleTile or openISwitchController,
 * and asserts on the frames, state or settings the device records. The static counter gives every
 * switch or controller a distinct name and address. The static NServer is started by the first
 * iSwitch test and reused by later ones, each adding its own controller.
 */
package com.obtalix.bt;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.obtalix.TestHosts;
import com.obtalix.bt_switch.BtContorlActivity;
import com.obtalix.bt_switch.BtSwitchListView;
import com.obtalix.bt_switch.BtSwitchSettingActivity;
import com.obtalix.bt_switch.FindBtActivity;
import com.obtalix.bt_switch.bt_util.BluetoothUtil;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.db.DBHelper;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySwitch2;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.stubs.ble.BleSwitch;
import com.obtalix.stubs.net.NServer;
import com.obtalix.i_switch.iSwitchContorlList;
import com.obtalix.i_switch.iSwitchList;
import com.obtalix.i_switch.iSwitchContorlActivity;
import com.obtalix.i_switch.AutoContorlListActivity;
import com.obtalix.i_switch.setAutoWord;
import android.support.v4.view.ViewPager;
import org.robolectric.shadows.ShadowAlertDialog;
import com.obtalix.ipuray_net.content.MidControllerDao;
import com.obtalix.ipuray_net.db.DataManager;
import com.obtalix.ipuray_net.util.DataSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bluetooth switches from the home grid: scan, add and list them, control them and edit
 * their settings. The switch is a BleSwitch on Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    /**
     * Bumped by newSwitch and openISwitchController; being static it is not reset when JUnit makes
     * a new instance per test, so suffixes keep rising across tests.
     */
    private static int next;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Called before the application is fetched and before any activity is built, and paired
        // with TestHosts.settle in tearDown.
        TestHosts.start();
        app = RuntimeEnvironment.getApplication();
        // The login flag is written before any screen is created, so screens built in the tests
        // see a logged-in user.
        SharedPreferencesUtils.setParam(app, "user_islogin", true);
        // The shadowed default adapter is switched on, so the Bluetooth screens find Bluetooth
        // enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothUtil.exitBt(); // a fresh process: no link left from another test
        // the app keeps one open helper for the process: drop the last test's, so this test has its own database
        Field helper = DBHelper.class.getDeclaredField("mInstance");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((DBHelper) helper.get(null)).close();
            helper.set(null, null);
        }
    }

    @After
    public void tearDown() throws Exception {
        TestHosts.settle();
    }

    /**
     * Name and MAC both come from the counter, e.g. the third call with "c300" gives "c300-1003"
     * and "00:11:22:33:44:03"; %02X widens to three digits past 255. inRange makes it visible to a
     * scan.
     */
    private static BleSwitch newSwitch(String model) {
        next++;
        return new BleSwitch(model + "-" + (1000 + next), String.format("00:11:22:33:44:%02X", next)).inRange();
    }

    /**
     * Opens home, switches to the grid, runs pending services, taps tile 4 and builds the started
     * screen, failing unless that screen is BtSwitchListView.
     */
    private BtSwitchListView openBleTile() throws Exception {
        SwitchDetailActivity2 home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup().get();
        home.findViewById(R.id.rb_home_grid).performClick();
        TestHosts.runServices();
        GridView grid = (GridView) home.findViewById(R.id.select_grid);
        // The item view is built fresh from the adapter; position and id are both 4.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        Intent list = TestHosts.awaitNextStarted(TestHosts.PATIENCE);
        assertEquals(BtSwitchListView.class.getName(), list.getComponent().getClassName());
        return Robolectric.buildActivity(BtSwitchListView.class, list).setup().get();
    }

    /**
     * Stores one MySwitch2 per device straight into the database, with the device name as switch
     * id, "Switch " plus that name as display name and its MAC, so a list opened afterwards has
     * rows for them.
     */
    private void saved(BleSwitch... switches) {
        List<MySwitch2> list = new ArrayList<>();
        for (BleSwitch s : switches) {
            MySwitch2 mySwitch = new MySwitch2(s.name());
            mySwitch.setSwitchName("Switch " + s.name());
            mySwitch.setBlueMac(s.address());
            list.add(mySwitch);
        }
        new DBManager(app).setMySwitchList(list);
    }

    @Test
    public void scanFindsASwitchThatIsAddedAndListed() throws Exception {
        final BleSwitch fan = newSwitch("c300");
        final BtSwitchListView list = openBleTile();
        list.findViewById(R.id.scan_btn).performClick();
        FindBtActivity find = TestHosts.open(FindBtActivity.class, TestHosts.awaitNextStarted(TestHosts.PATIENCE));
        ListView found = (ListView) find.findViewById(R.id.lv_bt_devices);
        // Exactly one device must be found, the one made by newSwitch above.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.model_input)).setText("Kitchen fan");
        name.findViewById(R.id.confirm_btn).performClick();
        // Confirming the name dialog must close the scan screen.
        assertTrue(find.isFinishing());

        // the list hears "TJ" back from the service and shows the new switch
        assertTrue(TestHosts.waitFor(() -> TestHosts.screen(list).contains("Kitchen fan"), TestHosts.PATIENCE));
        // Its return value is discarded; the check reads the application's settings list and picks
        // the entry whose MAC matches the device.
        new DBManager(app).getMySwitchList();
        MySwitch2 stored = null;
        for (MySwitch2 s : ((MyApplication) app).getSettingList()) {
            // If several entries match, the last one wins; if none does, stored stays null and the
            // next assertion throws.
            if (s.getBlueMac().equals(fan.address())) {
                stored = s;
            }
        }
        assertEquals(fan.name(), stored.getSwitchId());
        assertEquals("Kitchen fan", stored.getSwitchName());
    }

    @Test
    public void fanLightControlWritesTheChosenCommand() throws Exception {
        final BleSwitch fan = newSwitch("c300");
        saved(fan);
        BtSwitchListView list = openBleTile();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        BtContorlActivity panel = TestHosts.open(BtContorlActivity.class, TestHosts.awaitNextStarted(TestHosts.PATIENCE));
        // connected: the panel asks for the state and the loading dialog closes
        assertTrue(TestHosts.waitFor(() -> ":CX|;".equals(fan.lastFrame()) && !ShadowDialog.getLatestDialog().isShowing(), TestHosts.PATIENCE));

        panel.findViewById(R.id.BtnMid).performClick(); // fan at middle speed
        // Each frame is checked right after the click, while the device's state is waited for,
        // since it changes only once the write is applied.
        assertEquals(":KZ|E4506565;", fan.lastFrame());
        assertTrue(TestHosts.waitFor(() -> "E4506565".equals(fan.state()), TestHosts.PATIENCE));
        panel.findViewById(R.id.light_onoff).performClick(); // light: off -> on
        assertEquals(":KZ|64506565;", fan.lastFrame());
        assertTrue(TestHosts.waitFor(() -> "64506565".equals(fan.state()), TestHosts.PATIENCE));
        panel.findViewById(R.id.tv_timer).performClick(); // countdown: 5 minutes
        Dialog timer = ShadowDialog.getLatestDialog();
        ((Spinner) timer.findViewById(R.id.spinner1)).setSelection(1);
        timer.findViewById(R.id.dialog2_btn2).performClick();
        assertEquals(":KZ|65651005;", fan.lastFrame());
        panel.findViewById(R.id.OnOffBtn).performClick(); // fan off
        assertEquals(":KZ|64E46565;", fan.lastFrame());
    }

    @Test
    public void switchSettingsAreReadAndSaved() throws Exception {
        final BleSwitch light = newSwitch("n360");
        saved(light);
        BtSwitchListView list = openBleTile();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // Built with Robolectric directly rather than through TestHosts.open, as in the other
        // tests.
        final BtContorlActivity panel = Robolectric.buildActivity(BtContorlActivity.class, TestHosts.awaitNextStarted(TestHosts.PATIENCE)).setup().get();
        assertTrue(TestHosts.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), TestHosts.PATIENCE));
        panel.findViewById(R.id.BtnLeft).performClick(); // the n360 panel: fan at low speed
        assertEquals(":KZ|E43C6565;", light.lastFrame());
        panel.findViewById(R.id.tv_right).performClick();
        BtSwitchSettingActivity settings = TestHosts.open(BtSwitchSettingActivity.class, TestHosts.awaitNextStarted(TestHosts.PATIENCE));
        // the switch's settings arrive ("DT") and fill the form: delay 0x001E = 30
        final EditText delay = (EditText) settings.findViewById(R.id.delay);
        assertTrue(TestHosts.waitFor(() -> "30".equals(delay.getText().toString()), TestHosts.PATIENCE));
        delay.setText("300");
        // model3 is both clicked and checked in the group, so the choice holds whichever of the
        // two the screen reads on save.
        settings.findViewById(R.id.model3).performClick();
        ((android.widget.RadioGroup) settings.findViewById(R.id.ModelGroup)).check(R.id.model3);
        settings.findViewById(R.id.tv_right).performClick();
        // The settings string the device holds must equal this after tv_right saves, and the
        // screen must then finish.
        assertEquals("322012C00051E", light.settings());
        assertTrue(TestHosts.waitFor(settings::isFinishing, TestHosts.PATIENCE));
    }

    /**
     * Started on the first call to openISwitchController and kept for the rest of the run; later
     * calls only register controllers on it.
     */
    private static NServer nserver;

    /**
     * The next screen of this class the app starts, within 10 s (the home without a cloud ticket
     * also opens the login screen meanwhile, which these tests pass over).
     */
    private Intent started(final Class<?> screen) throws Exception {
        // A one-element array lets the lambda hand its result back out.
        final Intent[] found = new Intent[1];
        TestHosts.waitFor(() -> {
            Intent next;
            // Started intents are drained in order and non-matching ones are dropped; draining
            // stops at the first match, so later intents stay queued for the next call.
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, TestHosts.PATIENCE);
        // The failure message names the screen that never started.
        assertTrue(screen.getName() + " not started", found[0] != null);
        return found[0];
    }

    /**
     * The controller id of the current test, set by openISwitchController and used to query the
     * server.
     */
    private String ctrl;
    /**
     * Every controller gets a switch at this same address, named "Hall light".
     */
    private static final String HALL = "A1-00-00-00-00-01";

    /**
     * The iSwitch line from the home grid: a controller saved on the phone, reached through the
     * N-series server stand-in; the list shows it online and a tap logs in to it and opens its
     * switches.
     */
    private iSwitchList openISwitchController() throws Exception {
        next++;
        // For example, next = 2 gives "E1-00-00-00-01-02".
        ctrl = String.format("E1-00-00-00-01-%02X", next);
        // The first call starts the server and points the app at it through the host and port
        // properties; later calls add a controller with the same password.
        if (nserver == null) {
            nserver = new NServer(ctrl, "123456");
            nserver.start();
            System.setProperty("ipuray.nserver.host", "127.0.0.1");
            System.setProperty("ipuray.nserver.port", String.valueOf(nserver.getPort()));
        } else {
            nserver.addController(ctrl, "123456");
        }
        // The switch starts with loads "E4E4E4E4".
        nserver.addSwitch(ctrl, HALL, "Hall light", "E4E4E4E4");
        // The controller is saved on the phone, so the iSwitch list has a row for it.
        new DataManager(app).addSwitchController(new MidControllerDao(ctrl, "123456"));

        SwitchDetailActivity2 home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup().get();
        home.findViewById(R.id.rb_home_grid).performClick();
        TestHosts.runServices();
        GridView grid = (GridView) home.findViewById(R.id.select_grid);
        // Tile 5 opens the iSwitch controller list.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        final iSwitchContorlList list = Robolectric.buildActivity(iSwitchContorlList.class, started(iSwitchContorlList.class)).setup().get();
        // the controller's row (the last; the phone may keep others) turns online
        final int row = DataSync.iSwitchList.size() - 1;
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        // Waits until the list has a row at that index and its status is "PS"; the screen must
        // then show the online string.
        assertTrue(TestHosts.waitFor(() -> rows.getAdapter().getCount() == row + 1
                && "PS".equals(DataSync.iSwitchList.get(row).GetStatue()), TestHosts.PATIENCE));
        assertTrue(TestHosts.screen(list).contains(list.getString(R.string.onLine)));
        // Tapping the row must start iSwitchList, which has to show "Hall light" before it is
        // returned.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        final iSwitchList open = Robolectric.buildActivity(iSwitchList.class, started(iSwitchList.class)).setup().get();
        assertTrue(TestHosts.waitFor(() -> TestHosts.screen(open).contains("Hall light"), TestHosts.PATIENCE));
        return open;
    }

    @Test
    public void iSwitchTileListsTheControllersAndControlsASwitch() throws Exception {
        iSwitchList open = openISwitchController();
        ListView switchRows = (ListView) open.findViewById(R.id.iswitch_list);
        switchRows.performItemClick(switchRows.getAdapter().getView(0, null, switchRows), 0, 0);
        iSwitchContorlActivity panel = Robolectric.buildActivity(iSwitchContorlActivity.class, started(iSwitchContorlActivity.class)).setup().get();
        panel.findViewById(R.id.act0330_fmt0100_ivw060).performClick(); // load 1 on
        // The server's loads must become "64E4E4E4", which differs from the starting "E4E4E4E4"
        // only in its first two characters.
        assertTrue(TestHosts.waitFor(() -> nserver.loads(ctrl, HALL).equals("64E4E4E4"), TestHosts.PATIENCE));
    }

    /** Long press on the switch, automatic control, add: the setAutoWord screen on its timer page. */
    private setAutoWord addAutomation(iSwitchList open) throws Exception {
        ListView switchRows = (ListView) open.findViewById(R.id.iswitch_list);
        // The long-click listener is called directly; item 2 of the dialog it opens must start
        // AutoContorlListActivity, whose add button starts setAutoWord.
        switchRows.getOnItemLongClickListener().onItemLongClick(switchRows, switchRows.getAdapter().getView(0, null, switchRows), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AutoContorlListActivity auto = Robolectric.buildActivity(AutoContorlListActivity.class, started(AutoContorlListActivity.class)).setup().get();
        auto.findViewById(R.id.tv_add).performClick();
        setAutoWord word = Robolectric.buildActivity(setAutoWord.class, started(setAutoWord.class)).setup().get();
        TestHosts.waitFor(() -> true, 100);
        return word;
    }

    @Test
    public void iSwitchTimerIsSavedOnTheController() throws Exception {
        iSwitchList open = openISwitchController();
        // Only the status from index 8 on is compared; the test passes once that part differs from
        // its value before saving.
        final String before = nserver.status(ctrl, HALL).substring(8);
        setAutoWord word = addAutomation(open);
        word.findViewById(R.id.a6_cb_day1).performClick();
        word.findViewById(R.id.a6_cb_start).performClick();
        word.findViewById(R.id.a6_iv_save).performClick();
        assertTrue(TestHosts.waitFor(() -> !nserver.status(ctrl, HALL).substring(8).equals(before), TestHosts.PATIENCE));
    }

    @Test
    public void iSwitchDelayIsSavedOnTheController() throws Exception {
        iSwitchList open = openISwitchController();
        final String before = nserver.status(ctrl, HALL).substring(8);
        final setAutoWord word = addAutomation(open);
        ((ViewPager) word.findViewById(R.id.view_pager)).setCurrentItem(1);
        TestHosts.waitFor(() -> word.findViewById(R.id.a8_iv_save) != null, TestHosts.PATIENCE);
        word.findViewById(R.id.radio_30).performClick();
        word.findViewById(R.id.a8_iv_save).performClick();
        assertTrue(TestHosts.waitFor(() -> !nserver.status(ctrl, HALL).substring(8).equals(before), TestHosts.PATIENCE));
    }
}
