package com.obtalix.nseries;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obtalix.TestHosts;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.SharedPreferencesUtils;
import cn.galnenor.android.scanner.CaptureActivity;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.Activity_3_SubControl;
import com.obtalix.ipuray_net_Two.ui.Activity_10_GetSerial;
import com.obtalix.ipuray_net_Two.ui.Activity_11_AirCtrl;
import com.obtalix.ipuray_net_Two.ui.Activity_4_ControlList;
import com.obtalix.ipuray_net_Two.ui.Activity_5_ControlView;
import com.obtalix.ipuray_net_Two.ui.Activity_6_function;
import com.obtalix.ipuray_net_Two.ui.Activity_7_SetAuto;
import com.obtalix.ipuray_net_Two.ui.Activity_8_function;
import com.obtalix.ipuray_net_Two.ui.Activity_9_SetAuto;
import com.obtalix.ipuray_net.db.DataBaseHelper;
import com.obtalix.ipuray_net.db.DataManager;
import com.obtalix.ipuray_net_Two.ui.AddNewObject_Activity;
import com.obtalix.ipuray_net_Two.ui.ChangeObject_Activity;
import com.obtalix.ipuray_net_Two.ui.CheckDeleteObject_Activity;
import com.obtalix.ipuray_net_Two.ui.Fragment_511_DiveceList;
import com.obtalix.ipuray_net_Two.ui.Fragment_512_UserList;
import com.obtalix.ipuray_net_Two.ui.Fragment_513_SensorList;
import com.obtalix.ipuray_net_Two.ui.Fragment_514_RemList;
import com.obtalix.ipuray_net_Two.ui.Fragment_71_SetTimeList;
import com.obtalix.ipuray_net_Two.ui.Fragment_72_SetSensorList;
import com.obtalix.ipuray_net_Two.ui.Fragment_73_SetDelayList;
import com.obtalix.ipuray_net_Two.ui.Fragment_91_SetTimeList;
import com.obtalix.ipuray_net_Two.ui.Fragment_92_SetSensorList;
import com.obtalix.ipuray_net_Two.ui.Fragment_93_SetDelayList;
import com.obtalix.stubs.net.NServer;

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

import java.lang.reflect.Field;
import java.net.DatagramSocket;

import static com.obtalix.TestHosts.rows;
import static com.obtalix.TestHosts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N-series controllers: controllers and their switches, sensors and remotes, switch control and
 * automations, the IR remote panel, with IwnsService talking to the NServer stand-in over TCP and UDP.
 */
@RunWith(RobolectricTestRunner.class)
public class NSeriesTest {

    /**
     * Grows with every test, so each test has its own controller id.
     */
    private static int serial;

    /**
     * The server for this test's controller, started in setUp and stopped in tearDown.
     */
    private NServer server;
    /**
     * The controller id, for example "0A-10-20-30-40-01" in the first test and "-02" in the
     * second; it is also what the scan hands back in addController.
     */
    private String ctrl;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        // Dropped before any screen opens, so the first access creates the helper for this test's
        // application.
        freshDatabase(DataBaseHelper.class);
        ctrl = String.format("0A-10-20-30-40-%02X", ++serial);
        // The controller's password here, "12345678", is the one addController types in.
        server = new NServer(ctrl, "12345678");
        server.start();
        // The port is read only after start(), and the app reads these properties to know where
        // the server is.
        System.setProperty("ipuray.nserver.host", "127.0.0.1");
        System.setProperty("ipuray.nserver.port", String.valueOf(server.getPort()));
        // the app's UDP port for the controllers' announcements, a free one so parallel runs don't collide
        try (DatagramSocket udp = new DatagramSocket(0)) {
            // Closing the socket at the end of the try frees the port, so the app can bind it.
            System.setProperty("ipuray.nserver.udp.port", String.valueOf(udp.getLocalPort()));
        }
    }

    /**
     * The app keeps one open helper for the process; a test's application is new, so the helper of the
     * last test (its database) is dropped and the app opens this test's own.
     */
    private static void freshDatabase(Class<?> helper) throws Exception {
        // Reflection reaches the private static singleton field; a class without mInstance throws
        // NoSuchFieldException.
        Field instance = helper.getDeclaredField("mInstance");
        instance.setAccessible(true);
        SQLiteOpenHelper old = (SQLiteOpenHelper) instance.get(null);
        // With no helper yet (null), there is nothing to close or clear.
        if (old != null) {
            old.close();
            // Setting it to null makes the next lookup build a new helper.
            instance.set(null, null);
        }
    }

    @After
    public void tearDown() throws Exception {
        // TestHosts settles first; the server is stopped after.
        TestHosts.settle();
        server.stop();
    }

    /** Waits (the controller logs in meanwhile) until screen is started; other screens started meanwhile are passed over. */
    private static Intent awaitStarted(Class<? extends Activity> screen) throws Exception {
        Intent[] found = new Intent[1];
        TestHosts.waitFor(() -> {
            Intent in;
            // Every started intent is taken off the queue on each poll, including ones for other
            // screens; if the class starts more than once, the last matching intent is kept.
            while ((in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (screen.getName().equals(in.getComponent().getClassName())) {
                    found[0] = in;
                }
            }
            // Ends the wait as soon as a matching intent has been seen in any poll.
            return found[0] != null;
        }, TestHosts.PATIENCE);
        assertNotNull(screen.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /** Taps entry id of a Header's drop-down menu (its right button opens it). */
    private static void headerMenu(Activity activity, int entry) {
        // The right header button opens the drop-down as a window of its own, so the entry is
        // looked for in every window root, not in the activity.
        activity.findViewById(R.id.header_right_ivw).performClick();
        View found = null;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = root.findViewById(entry);
            // Only a view that is shown counts, and the last one found wins, so a hidden copy in
            // another window is passed over.
            if (v != null && v.isShown()) {
                found = v;
            }
        }
        assertNotNull(found);
        found.performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent in = TestHosts.awaitStarted(screen, TestHosts.PATIENCE);
        assertNotNull(screen.getSimpleName() + " not started", in);
        // Checked again, because the intent must be for exactly this class.
        assertEquals(screen.getName(), in.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's views and listeners are in place.
        return Robolectric.buildActivity(screen, in).setup().get();
    }

    /** The N tile's list (it starts IwnsService, which logs the phone in to the server). */
    private ActivityController<Activity_4_ControlList> openList() throws Exception {
        ActivityController<Activity_4_ControlList> list = Robolectric.buildActivity(Activity_4_ControlList.class).setup();
        // The frame prefix "SY|" reaching the server is the sign that IwnsService has logged in;
        // the list is returned only after that.
        assertTrue(TestHosts.waitFor(() -> server.awaitFrame("SY|", 0), TestHosts.PATIENCE));
        return list;
    }

    /** Adds the controller by scanning its QR code, as the list's menu offers. */
    private void addController(ActivityController<Activity_4_ControlList> list) throws Exception {
        // The menu's first entry opens the add screen.
        headerMenu(list.get(), R.id.header_pop_button1);
        // Paused before the add screen is built, as when a screen covers it; resumed once the add
        // screen has finished.
        list.pause();
        AddNewObject_Activity add = next(list.get(), AddNewObject_Activity.class);
        add.findViewById(R.id.dlg0100_ivw010).performClick();
        // Tapping the scan icon must start CaptureActivity, and that intent is answered.
        Intent scan = shadowOf(add).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scan result comes back under "STRING" with the controller id, as a real scan would
        // return it.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("STRING", ctrl));
        ((EditText) add.findViewById(R.id.dlg0100_edt030)).setText("12345678");
        add.findViewById(R.id.dlg0100_btn010).performClick();
        // Finishing is the sign that the add screen accepted the id and password.
        assertTrue(add.isFinishing());
        list.resume();
    }

    private static ListView listOf(Activity activity) {
        // The same id is used for the controller list and for the lists inside the controller
        // view's pages, so page() looks it up too.
        return (ListView) activity.findViewById(R.id.act0310_fmt0100_lvw010);
    }

    @Test
    public void addsAControllerByQrCodeOpensAndDeletesIt() throws Exception {
        server.addSwitch(ctrl, "F0-00-00-00-00-01", "Lamp", "E4E4E4E4");
        // from the start, logged in: the home's products page, the "N" tile
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "user_islogin", true);
        SwitchDetailActivity2 home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup().get();
        home.findViewById(R.id.rb_home_products).performClick();
        // Runs the work posted by the tab switch, so the N tile is on screen before it is tapped.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.img_n).performClick();
        Intent n = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_4_ControlList.class.getName(), n.getComponent().getClassName());
        ActivityController<Activity_4_ControlList> list = Robolectric.buildActivity(Activity_4_ControlList.class, n).setup();
        assertTrue(TestHosts.waitFor(() -> server.awaitFrame("SY|", 0), TestHosts.PATIENCE));
        addController(list);
        ListView rows = listOf(list.get());
        // Waits until the row shows both the controller id and the onLine text, i.e. the server
        // has reported it.
        assertTrue(TestHosts.waitFor(() -> rows(rows).contains(ctrl) && rows(rows).contains(RuntimeEnvironment.getApplication().getString(R.string.onLine)), TestHosts.PATIENCE));

        // open it: the controller takes its password and reports its switches
        rows.performItemClick(null, 0, 0);
        // Opened with the intent the tap started, found by awaitStarted even if other screens
        // started first.
        ActivityController<Activity_5_ControlView> view = Robolectric.buildActivity(Activity_5_ControlView.class,
                awaitStarted(Activity_5_ControlView.class)).setup();
        assertTrue(TestHosts.waitFor(() -> rows(listOf(view.get())).contains("Lamp"), TestHosts.PATIENCE));
        // Taken down before going back to the list, as when the user leaves it.
        view.pause().stop().destroy();

        // long press → delete → confirm: gone from the list and from SQLite
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        // Item 0 of the row's long-press menu is delete here; it opens the confirm screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        CheckDeleteObject_Activity delete = next(list.get(), CheckDeleteObject_Activity.class);
        delete.findViewById(R.id.dlg0200_btn010).performClick();
        assertTrue(TestHosts.waitFor(() -> rows.getAdapter().getCount() == 0, TestHosts.PATIENCE));
        // Checks the database too, not only the screen: the controller table is empty.
        assertEquals(0, new DataManager(list.get()).queryController().size());
    }

    /** The controller as the list opens it (added, on line, logged in); its view screen. */
    private ActivityController<Activity_5_ControlView> openController() throws Exception {
        ActivityController<Activity_4_ControlList> list = openList();
        addController(list);
        ListView rows = listOf(list.get());
        // Only the onLine text is awaited; addController has already put the controller in as the
        // list's first row.
        assertTrue(TestHosts.waitFor(() -> rows(rows).contains(RuntimeEnvironment.getApplication().getString(R.string.onLine)), TestHosts.PATIENCE));
        rows.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(Activity_5_ControlView.class, awaitStarted(Activity_5_ControlView.class)).setup();
    }

    /** Shows the page of the controller view behind tab and returns its list. */
    private static ListView page(Activity_5_ControlView view, int tab, Class<? extends Fragment> pageClass) {
        // Taps the tab of the page.
        view.findViewById(tab).performClick();
        // Runs the fragment transaction the tap posted, so the page's fragment exists.
        ShadowLooper.idleMainLooper();
        // The pages are child fragments of the fragment in act0300_flt010, so they are searched in
        // its child manager.
        Fragment host = view.getSupportFragmentManager().findFragmentById(R.id.act0300_flt010);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (pageClass.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.act0310_fmt0100_lvw010);
            }
        }
        // A test fails here if no page of that class exists after the tap.
        throw new AssertionError(pageClass.getSimpleName() + " not shown");
    }

    /** Taps the list's last row, the add entry, and fills the add screen with an id and a name. */
    private static void addTo(Activity view, ListView list, String id, String name) throws Exception {
        // The add entry is the last row, at count - 1; for example with Lamp alone as the only
        // item, count is 2 and position 1 is tapped.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        AddNewObject_Activity add = next(view, AddNewObject_Activity.class);
        ((EditText) add.findViewById(R.id.dlg0100_edt010)).setText(id);
        ((EditText) add.findViewById(R.id.dlg0100_edt020)).setText(name);
        add.findViewById(R.id.dlg0100_btn010).performClick();
        // Finishing is the sign that the add screen accepted the input.
        assertTrue(add.isFinishing());
    }

    /** Long-presses row and picks menu item; returns the screen that item opens. */
    private static <T extends Activity> T rowMenu(Activity view, ListView list, int row, int item, Class<T> screen) throws Exception {
        // Long-press with a null view, then the chosen item of the dialog that appears. Item order
        // differs per page: on the switches page item 0 deletes and item 1 opens automations; on
        // the sensors and remotes pages item 0 renames and item 1 deletes; on remotes item 3 opens
        // automations.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return next(view, screen);
    }

    private static void rename(ChangeObject_Activity change, String name) {
        ((EditText) change.findViewById(R.id.dlg0300_edt010)).setText(name);
        // The same dialog layout's confirm button saves the new name.
        change.findViewById(R.id.dlg0300_btn010).performClick();
    }

    @Test
    public void addsRenamesAndDeletesSwitchesSensorsAndRemotes() throws Exception {
        server.addSwitch(ctrl, "F0-00-00-00-00-01", "Lamp", "E4E4E4E4");
        Activity_5_ControlView view = openController().get();

        // switches: add by id, delete
        ListView switches = page(view, R.id.act0340_fmt0100_rbn010, Fragment_511_DiveceList.class);
        assertTrue(TestHosts.waitFor(() -> rows(switches).contains("Lamp"), TestHosts.PATIENCE));
        addTo(view, switches, "F0-00-00-00-00-02", "Fan");
        assertTrue(TestHosts.waitFor(() -> rows(switches).contains("Fan"), TestHosts.PATIENCE));
        // The new switch reaches the server under its name.
        assertEquals("Fan", server.name(ctrl, "F0-00-00-00-00-02"));
        rowMenu(view, switches, 0, 0, CheckDeleteObject_Activity.class).findViewById(R.id.dlg0200_btn010).performClick();
        assertTrue(TestHosts.waitFor(() -> !rows(switches).contains("Lamp"), TestHosts.PATIENCE));
        // The deleted switch's name is gone from the server (null).
        assertNull(server.name(ctrl, "F0-00-00-00-00-01"));

        // sensors: add, rename, delete
        ListView sensors = page(view, R.id.act0340_fmt0100_rbn030, Fragment_513_SensorList.class);
        addTo(view, sensors, "C0-00-00-00-00-03", "Door");
        assertTrue(TestHosts.waitFor(() -> rows(sensors).contains("Door"), TestHosts.PATIENCE));
        rename(rowMenu(view, sensors, 0, 0, ChangeObject_Activity.class), "Gate");
        assertTrue(TestHosts.waitFor(() -> rows(sensors).contains("Gate"), TestHosts.PATIENCE));
        // The rename reaches the server, not only the row.
        assertEquals("Gate", server.name(ctrl, "C0-00-00-00-00-03"));
        rowMenu(view, sensors, 0, 1, CheckDeleteObject_Activity.class).findViewById(R.id.dlg0200_btn010).performClick();
        assertTrue(TestHosts.waitFor(() -> !rows(sensors).contains("Gate"), TestHosts.PATIENCE));
        assertNull(server.name(ctrl, "C0-00-00-00-00-03"));

        // remotes: add, rename, delete
        ListView remotes = page(view, R.id.act0340_fmt0100_rbn040, Fragment_514_RemList.class);
        addTo(view, remotes, "A0-00-00-00-00-04", "Aircon");
        assertTrue(TestHosts.waitFor(() -> rows(remotes).contains("Aircon"), TestHosts.PATIENCE));
        rename(rowMenu(view, remotes, 0, 0, ChangeObject_Activity.class), "Cooler");
        assertTrue(TestHosts.waitFor(() -> rows(remotes).contains("Cooler"), TestHosts.PATIENCE));
        assertEquals("Cooler", server.name(ctrl, "A0-00-00-00-00-04"));
        rowMenu(view, remotes, 0, 1, CheckDeleteObject_Activity.class).findViewById(R.id.dlg0200_btn010).performClick();
        assertTrue(TestHosts.waitFor(() -> !rows(remotes).contains("Cooler"), TestHosts.PATIENCE));
        assertNull(server.name(ctrl, "A0-00-00-00-00-04"));

        // users: add one from the users page's last entry
        view.findViewById(R.id.act0340_fmt0100_rbn020).performClick();
        ShadowLooper.idleMainLooper();
        ExpandableListView users = (ExpandableListView) pageView(view, Fragment_512_UserList.class).findViewById(R.id.act0340_fmt0110_elw010);
        // The last group is the add entry.
        users.performItemClick(null, users.getExpandableListAdapter().getGroupCount() - 1, 0);
        AddNewObject_Activity add = next(view, AddNewObject_Activity.class);
        ((EditText) add.findViewById(R.id.dlg0100_edt020)).setText("guest");
        ((EditText) add.findViewById(R.id.dlg0100_edt030)).setText("guest123");
        add.findViewById(R.id.dlg0100_btn010).performClick();
        // The count grows from 1 to 2 once the user is added.
        assertTrue(TestHosts.waitFor(() -> users.getExpandableListAdapter().getGroupCount() == 2, TestHosts.PATIENCE));
        // The server holds just the new user, with the password typed in.
        assertEquals("[guest]", server.users(ctrl).toString());
        assertEquals("guest123", server.userPassword(ctrl, "guest"));
    }

    /**
     * Like page(), but returns the fragment's root view for pages without the shared list id.
     */
    private static View pageView(Activity_5_ControlView view, Class<? extends Fragment> pageClass) {
        Fragment host = view.getSupportFragmentManager().findFragmentById(R.id.act0300_flt010);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (pageClass.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(pageClass.getSimpleName() + " not shown");
    }

    @Test
    public void switchesASwitchAndSetsItsTimerDelayAndSensor() throws Exception {
        // Its id starts with F0-10.
        String sw = "F0-10-00-00-00-01";  // an I-series switch
        server.addSwitch(ctrl, sw, "Hall", "E4E4E4E4");
        server.addSensor(ctrl, "F1-E3-00-00-00-05", "Door", "0000000000");
        Activity_5_ControlView view = openController().get();
        ListView switches = page(view, R.id.act0340_fmt0100_rbn010, Fragment_511_DiveceList.class);
        assertTrue(TestHosts.waitFor(() -> rows(switches).contains("Hall"), TestHosts.PATIENCE));

        // the control screen: the first load on
        switches.performItemClick(null, 0, 0);
        Activity_3_SubControl control = next(view, Activity_3_SubControl.class);
        control.findViewById(R.id.act0330_fmt0100_ivw060).performClick();
        // The first load's button changes the loads the server records for this switch, from
        // E4E4E4E4 to 64E4E4E4.
        assertTrue(TestHosts.waitFor(() -> "64E4E4E4".equals(server.loads(ctrl, sw)), TestHosts.PATIENCE));
        // turned, the screen is built again and its panel from the saved state
        Robolectric.buildActivity(Activity_3_SubControl.class, control.getIntent()).setup().recreate();

        // automations: a timer at 07:30 on day 1, then a 30-minute delay
        Activity_6_function function = rowMenu(view, switches, 0, 1, Activity_6_function.class);
        ListView rules = (ListView) function.findViewById(R.id.listView2);
        function.findViewById(R.id.tv_right).performClick();
        Activity_7_SetAuto auto = next(function, Activity_7_SetAuto.class);
        View timer = autoPage(auto, 0, Fragment_71_SetTimeList.class);
        timer.findViewById(R.id.a6_tv_starttime).performClick();
        // Tapping the start time shows a time picker; updateTime then the positive button is the
        // same as picking 07:30.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((CheckBox) timer.findViewById(R.id.a6_cb_day1)).setChecked(true);
        timer.findViewById(R.id.a6_iv_save).performClick();
        assertTrue(TestHosts.waitFor(auto::isFinishing, TestHosts.PATIENCE));
        // The rule is written into the switch's status on the server: the six characters from
        // index 8 are checked.
        assertEquals("0009DE", server.status(ctrl, sw).substring(8, 14));
        // The rule list shows the time as 7:30, without a leading zero.
        assertTrue(TestHosts.waitFor(() -> rows(rules).contains("7:30"), TestHosts.PATIENCE));

        function.findViewById(R.id.tv_right).performClick();
        auto = next(function, Activity_7_SetAuto.class);
        // Tab 2 is the delay page.
        View delay = autoPage(auto, 2, Fragment_73_SetDelayList.class);
        ((RadioButton) delay.findViewById(R.id.radio_30)).setChecked(true);
        delay.findViewById(R.id.a8_iv_save).performClick();
        assertTrue(TestHosts.waitFor(auto::isFinishing, TestHosts.PATIENCE));
        // Ten characters from index 8: the timer's six are still there, with four more after them
        // from the delay.
        assertEquals("0009DE121E", server.status(ctrl, sw).substring(8, 18));
        // Two rules now, timer and delay.
        assertTrue(TestHosts.waitFor(() -> rules.getAdapter().getCount() == 2, TestHosts.PATIENCE));

        // and on when the door opens
        function.findViewById(R.id.tv_right).performClick();
        auto = next(function, Activity_7_SetAuto.class);
        // Tab 1 is the sensor page; its model name opens a pop-up list of sensors.
        View sensor = autoPage(auto, 1, Fragment_72_SetSensorList.class);
        sensor.findViewById(R.id.frag_auto_senor_tv_modelname).performClick();
        ((ListView) shownPopupContent()).performItemClick(null, 0, 0);
        ((CheckBox) sensor.findViewById(R.id.fragment_menci_cb_select)).setChecked(true);
        sensor.findViewById(R.id.frag_iv_save).performClick();
        assertTrue(TestHosts.waitFor(auto::isFinishing, TestHosts.PATIENCE));
        // Three rules, one of them showing the sensor's name Door.
        assertTrue(TestHosts.waitFor(() -> rules.getAdapter().getCount() == 3 && rows(rules).contains("Door"), TestHosts.PATIENCE));
    }

    /** Taps tab of the automation screen's strip and returns that page's view. */
    private static View autoPage(Activity_7_SetAuto auto, int tab, Class<? extends Fragment> pageClass) {
        ((ViewGroup) auto.findViewById(R.id.top_indicator)).getChildAt(tab).performClick();
        ShadowLooper.idleMainLooper();
        // Unlike the controller view's pages, these fragments sit directly in the activity's
        // fragment manager.
        for (Fragment f : auto.getSupportFragmentManager().getFragments()) {
            if (pageClass.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(pageClass.getSimpleName() + " not shown");
    }

    @Test
    public void pairsAnAirConditionerRemoteControlsItAndSetsItsTimerAndSensor() throws Exception {
        String rem = "A0-00-00-00-00-04";
        // The remote starts without a code set.
        server.addRemote(ctrl, rem, "Aircon");
        server.addSensor(ctrl, "F1-E3-00-00-00-05", "Door", "0000000000");
        Activity_5_ControlView view = openController().get();
        ListView remotes = page(view, R.id.act0340_fmt0100_rbn040, Fragment_514_RemList.class);
        assertTrue(TestHosts.waitFor(() -> rows(remotes).contains("Aircon"), TestHosts.PATIENCE));

        // a remote without a code set asks for one: brand, model, then confirm the matching code
        remotes.performItemClick(null, 0, 0);
        // Tapping it asks whether to set a code; the positive button opens the code screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Activity_10_GetSerial serial = next(view, Activity_10_GetSerial.class);
        ((AdapterView<?>) serial.findViewById(R.id.config_one_gridview)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        ((AdapterView<?>) serial.findViewById(R.id.config_two_gridview)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        serial.findViewById(R.id.modelTV).performClick();
        ListView brands = (ListView) shownPopupContent();
        brands.performItemClick(null, 0, 0);
        ((AdapterView<?>) serial.findViewById(R.id.config_three_gridview)).performItemClick(null, 2, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(TestHosts.waitFor(serial::isFinishing, TestHosts.PATIENCE));
        // The code set is recorded in the status on the server, which then begins with "0001".
        assertTrue(TestHosts.waitFor(() -> server.status(ctrl, rem).startsWith("0001"), TestHosts.PATIENCE));

        // the AC panel: power on, then cooling (once the list, reloaded after pairing, shows the remote again)
        assertTrue(TestHosts.waitFor(() -> rows(remotes).contains("Aircon"), TestHosts.PATIENCE));
        remotes.performItemClick(null, 0, 0);
        Activity_11_AirCtrl panel = next(view, Activity_11_AirCtrl.class);
        AdapterView<?> keys = (AdapterView<?>) panel.findViewById(R.id.air_ctrl_gridview);
        // Key 3 then key 0, in that order.
        keys.performItemClick(null, 3, 0);
        keys.performItemClick(null, 0, 0);
        assertTrue(TestHosts.waitFor(() -> server.remoteCodes(ctrl, rem).contains("0501"), TestHosts.PATIENCE));
        // The server records codes in the order received; the two taps give exactly these three.
        assertEquals("[010001, 04FF, 0501]", server.remoteCodes(ctrl, rem).toString());

        // automations: on at 07:30 at 24 degrees on day 1; on when the door opens
        Activity_8_function function = rowMenu(view, remotes, 0, 3, Activity_8_function.class);
        ListView rules = (ListView) function.findViewById(R.id.act0500_listview);
        function.findViewById(R.id.tv_add).performClick();
        Activity_9_SetAuto auto = next(function, Activity_9_SetAuto.class);
        View timer = remotePage(auto, 0, Fragment_91_SetTimeList.class);
        timer.findViewById(R.id.a6_tv_starttime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((CheckBox) timer.findViewById(R.id.a6_cb_day1)).setChecked(true);
        ((EditText) timer.findViewById(R.id.a6_cb_temp)).setText("24");
        timer.findViewById(R.id.a6_iv_save).performClick();
        assertTrue(TestHosts.waitFor(auto::isFinishing, TestHosts.PATIENCE));
        assertTrue(TestHosts.waitFor(() -> rows(rules).contains("7:30"), TestHosts.PATIENCE));
        // This rule lands in the status from index 18, after the part the pairing wrote.
        assertEquals("0009DE", server.status(ctrl, rem).substring(18, 24));

        function.findViewById(R.id.tv_add).performClick();
        auto = next(function, Activity_9_SetAuto.class);
        View sensor = remotePage(auto, 1, Fragment_92_SetSensorList.class);
        sensor.findViewById(R.id.frag_auto_senor_tv_modelname).performClick();
        ((ListView) shownPopupContent()).performItemClick(null, 0, 0);
        ((CheckBox) sensor.findViewById(R.id.fragment_menci_cb_select)).setChecked(true);
        ((EditText) sensor.findViewById(R.id.a6_cb_temp)).setText("24");
        sensor.findViewById(R.id.frag_iv_save).performClick();
        assertTrue(TestHosts.waitFor(auto::isFinishing, TestHosts.PATIENCE));
        // Two rules, one showing the sensor's name.
        assertTrue(TestHosts.waitFor(() -> rules.getAdapter().getCount() == 2 && rows(rules).contains("Door"), TestHosts.PATIENCE));

        // and off 30 minutes after it is set, on the page swiped to after the sensor page
        function.findViewById(R.id.tv_add).performClick();
        auto = next(function, Activity_9_SetAuto.class);
        ((ViewPager) auto.findViewById(R.id.view_pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        View delay = null;
        // The last Fragment_93_SetDelayList the manager holds wins; assertNotNull fails the test
        // if there is none.
        for (Fragment f : auto.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_93_SetDelayList) {
                delay = f.getView();
            }
        }
        assertNotNull(delay);
        ((RadioButton) delay.findViewById(R.id.radio_30)).setChecked(true);
        ((CheckBox) delay.findViewById(R.id.frag_auto_delay_state_stop)).performClick();
        delay.findViewById(R.id.a8_iv_save).performClick();
        assertTrue(TestHosts.waitFor(auto::isFinishing, TestHosts.PATIENCE));
        assertTrue(TestHosts.waitFor(() -> rules.getAdapter().getCount() == 3, TestHosts.PATIENCE));
        // The delay rule lands in the status from index 54.
        assertEquals("161EFF", server.status(ctrl, rem).substring(54, 60));
    }

    /** Taps tab of the remote automation screen's strip and returns that page's view. */
    private static View remotePage(Activity_9_SetAuto auto, int tab, Class<? extends Fragment> pageClass) {
        ((ViewGroup) auto.findViewById(R.id.top_indicatorTo)).getChildAt(tab).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : auto.getSupportFragmentManager().getFragments()) {
            if (pageClass.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(pageClass.getSimpleName() + " not shown");
    }

    /** The content of the pop-up window shown last. */
    private static View shownPopupContent() {
        View found = null;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // A pop-up's root is recognised by its class name containing "PopupDecorView"; of
            // those shown, the last found wins.
            if (root.isShown() && root.getClass().getName().contains("PopupDecorView")) {
                found = root;
            }
        }
        assertNotNull(found);
        // Walks down through first children until it reaches an AdapterView or a view with no
        // children, so a list inside the pop-up's frames is returned as the list itself.
        while (found instanceof ViewGroup && !(found instanceof AdapterView) && ((ViewGroup) found).getChildCount() > 0) {
            found = ((ViewGroup) found).getChildAt(0);
        }
        return found;
    }
}
