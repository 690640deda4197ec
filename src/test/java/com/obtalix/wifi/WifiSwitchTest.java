package com.obtalix.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.obtalix.TestHosts;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.stubs.net.WifiSwitch;
import com.obtalix.ipuray_net.db.DBHelper;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MyList;
import com.obtalix.ipuray_net.util.MySwitch3;
import com.obtalix.ipuray_switch.ui.USelectActivity;
import com.obtalix.switch_wifi.ChargingActivity;
import com.obtalix.switch_wifi.DialogActivity;
import com.obtalix.switch_wifi.SetDelayActivity;
import com.obtalix.switch_wifi.SetDelayProActivity;
import com.obtalix.switch_wifi.SetTimerActivity;
import com.obtalix.switch_wifi.SwitchActivityWifi;
import com.obtalix.switch_wifi.SwitchControlActivity;
import com.obtalix.switch_wifi.TimerListActivity;
import com.obtalix.switch_wifi.WifiSwitchSettingActivity;
import com.special.ResideMenu.ResideMenuItem;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

import static com.obtalix.TestHosts.rows;
import static com.obtalix.TestHosts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Legacy Wi-Fi switches: the list, control, timers and delays, charging cut-off and settings,
 * with IwnsService1 talking to the WifiSwitch stand-in (its cloud server and its LAN port) over TCP and UDP.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSwitchTest {

    private static int serial;

    private MyApplication app;
    private WifiSwitch device;
    private String id;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        freshDatabase(DBHelper.class);
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in with one switch of the given type (its id's first byte), fresh per test. */
    private void startSwitch(String type) throws Exception {
        id = String.format("%s-10-20-30-40-%02X", type, ++serial);
        device = new WifiSwitch(id, "12345678");
        device.start();
        System.setProperty("ipuray.wifiswitch.server.host", "127.0.0.1");
        System.setProperty("ipuray.wifiswitch.server.port", String.valueOf(device.getCloudPort()));
        System.setProperty("ipuray.wifiswitch.lan.host", "127.0.0.1");
        System.setProperty("ipuray.wifiswitch.lan.port", String.valueOf(device.getLanPort()));
        // the app's UDP port for the switches' announcements, a free one so parallel runs don't collide
        int udp = freeUdpPort();
        System.setProperty("ipuray.wifiswitch.udp.port", String.valueOf(udp));
        device.setAppUdpPort(udp);
    }

    /**
     * The app keeps one open helper for the process; a test's application is new, so the helper of the
     * last test (its database) is dropped and the app opens this test's own.
     */
    private static void freshDatabase(Class<?> helper) throws Exception {
        Field instance = helper.getDeclaredField("mInstance");
        instance.setAccessible(true);
        SQLiteOpenHelper old = (SQLiteOpenHelper) instance.get(null);
        if (old != null) {
            old.close();
            instance.set(null, null);
        }
    }

    static int freeUdpPort() throws Exception {
        try (DatagramSocket s = new DatagramSocket(0)) {
            return s.getLocalPort();
        }
    }

    @After
    public void tearDown() throws Exception {
        TestHosts.settle();
        if (device != null) {
            device.stop();
        }
    }

    /** The list as USelectActivity's "other" opens it. */
    private ActivityController<SwitchActivityWifi> openList() {
        Intent in = new Intent(app, SwitchActivityWifi.class).putExtra("flag", false);
        return Robolectric.buildActivity(SwitchActivityWifi.class, in).setup();
    }

    private void addSwitch(SwitchActivityWifi list) throws Exception {
        list.findViewById(R.id.add_btn).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, add).setup().get();
        ((EditText) dialog.findViewById(R.id.dialog1_id_et)).setText(id);
        ((EditText) dialog.findViewById(R.id.dialog1_pw_et)).setText("12345678");
        dialog.findViewById(R.id.dialog1_btnOK).performClick();
        assertTrue(dialog.isFinishing());
        shadowOf(list).receiveResult(add, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void findsSwitchesOnlineAndDeletesOne() throws Exception {
        startSwitch("C9");
        // from the switch kinds screen (the home's "U" tile opens it): "other"
        USelectActivity select = Robolectric.buildActivity(USelectActivity.class).setup().get();
        select.findViewById(R.id.mbt_other).performClick();
        Intent other = shadowOf(select).getNextStartedActivity();
        assertEquals(SwitchActivityWifi.class.getName(), other.getComponent().getClassName());
        ActivityController<SwitchActivityWifi> first = Robolectric.buildActivity(SwitchActivityWifi.class, other).setup();
        // the list's refresh starts IwnsService1, which logs the phone in to the switches' server
        assertTrue(TestHosts.waitFor(() -> device.awaitFrame("YF|", 0), TestHosts.PATIENCE));
        addSwitch(first.get());
        first.pause().stop().destroy();

        // a new list reads the switch back from SQLite and finds it through the server and on the LAN
        final SwitchActivityWifi list = openList().get();
        final ListView listView = (ListView) list.findViewById(R.id.wifi_list);
        assertEquals(1, listView.getAdapter().getCount());
        assertTrue(TestHosts.waitFor(() -> device.awaitFrame("CX|" + id, 0), TestHosts.PATIENCE));
        assertTrue(TestHosts.waitFor(() -> rows(listView).contains(app.getString(R.string.remote_server)), TestHosts.PATIENCE));
        // a switch on the LAN announces itself over UDP
        device.announce();
        assertTrue(TestHosts.waitFor(() -> rows(listView).contains(app.getString(R.string.local_network)), TestHosts.PATIENCE));

        // long press → delete → confirm
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals(0, ((ListView) openList().get().findViewById(R.id.wifi_list)).getAdapter().getCount());
    }

    /**
     * The switch as the list keeps it (in SQLite), found on the LAN, opened from its row; returns the
     * control screen once the switch took the password.
     */
    private ActivityController<SwitchControlActivity> openControl() throws Exception {
        ActivityController<SwitchActivityWifi> list = listWithTheSwitch();
        ListView listView = (ListView) list.get().findViewById(R.id.wifi_list);
        device.announce();
        assertTrue(TestHosts.waitFor(() -> rows(listView).contains(app.getString(R.string.local_network)), TestHosts.PATIENCE));
        ActivityController<SwitchControlActivity> control = openRow(list);
        assertTrue(TestHosts.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), TestHosts.PATIENCE));
        return control;
    }

    /** The list with the switch as the list keeps it (in SQLite), once the server reports it. */
    private ActivityController<SwitchActivityWifi> listWithTheSwitch() throws Exception {
        MySwitch3 saved = new MySwitch3(id);
        saved.setPassword("12345678");
        new DBManager(app).setMyWifiSwitchList(new ArrayList<>(Collections.singletonList(saved)));
        ActivityController<SwitchActivityWifi> list = openList();
        ListView listView = (ListView) list.get().findViewById(R.id.wifi_list);
        assertTrue(TestHosts.waitFor(() -> rows(listView).contains(app.getString(R.string.remote_server)), TestHosts.PATIENCE));
        return list;
    }

    /**
     * Taps the switch's row: the control screen opens over the list, which goes to the background as
     * on a device (its 30 s refresh, which would send the switch's commands another way, stops).
     */
    private static ActivityController<SwitchControlActivity> openRow(ActivityController<SwitchActivityWifi> list) {
        ((ListView) list.get().findViewById(R.id.wifi_list)).performItemClick(null, 0, 0);
        Intent in = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(SwitchControlActivity.class.getName(), in.getComponent().getClassName());
        list.pause();
        ActivityController<SwitchControlActivity> control = Robolectric.buildActivity(SwitchControlActivity.class, in).setup();
        list.stop();
        return control;
    }

    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(600);  // the screen drops a second click within 500 ms
        activity.findViewById(id).performClick();
    }

    @Test
    public void switchesEachLoadAndKeepsTheScenes() throws Exception {
        startSwitch("E0");  // a scene panel: four loads, one scene each
        ActivityController<SwitchControlActivity> screen = openControl();
        SwitchControlActivity control = screen.get();
        ((EditText) control.findViewById(R.id.a3_control_tv_light2)).setText("Dinner");

        click(control, R.id.ft3_u11_two);
        assertTrue(TestHosts.waitFor(() -> "E464E4E4".equals(device.loads(id)), TestHosts.PATIENCE));
        assertTrue(TestHosts.waitFor(() -> image(control, R.id.ft3_u11_two) == R.drawable.icon_cz_on, TestHosts.PATIENCE));
        // the key's word stays over the picture the code set
        assertEquals(Collections.singletonList("Load 2"), drawnWords(control.findViewById(R.id.ft3_u11_two)));
        click(control, R.id.ft3_u11_four);
        assertTrue(TestHosts.waitFor(() -> "E464E464".equals(device.loads(id)), TestHosts.PATIENCE));
        click(control, R.id.ft3_u11_off);
        assertTrue(TestHosts.waitFor(() -> "E4E4E4E4".equals(device.loads(id)), TestHosts.PATIENCE));
        assertTrue(TestHosts.waitFor(() -> image(control, R.id.ft3_u11_two) == R.drawable.icon_cz_off, TestHosts.PATIENCE));

        // leaving keeps the scene names in SQLite; the next visit shows them
        control.findViewById(R.id.iv_left).performClick();
        screen.pause().stop().destroy();
        SwitchControlActivity again = openRow(openList()).get();
        assertEquals("Dinner", ((EditText) again.findViewById(R.id.a3_control_tv_light2)).getText().toString());
    }

    @Test
    public void pollsASwitchThatDidNotAnswerAgainOnReturn() throws Exception {
        startSwitch("E0");
        ActivityController<SwitchActivityWifi> list = listWithTheSwitch();
        // the switch goes silent before its row is tapped: the connect's loading runs out (7 × 3 s)
        device.stop();
        ActivityController<SwitchControlActivity> screen = openRow(list);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ShadowLooper.idleMainLooper(22, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.a3_control_iv_bg).getVisibility());
        // back on the screen, it connects again
        screen.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() != loading && ShadowDialog.getLatestDialog().isShowing());
    }

    private static List<String> drawnWords(View view) {
        List<String> words = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                words.add(text);
            }
        });
        return words;
    }

    /** Opens the control screen's menu (its top-right button) and taps the entry with that title. */
    private static void menu(Activity control, int title) {
        control.findViewById(R.id.iv_edit).performClick();
        ResideMenuItem item = findItem(control.getWindow().getDecorView(), control.getString(title));
        assertTrue(item != null && item.getVisibility() == View.VISIBLE);
        item.performClick();
    }

    private static ResideMenuItem findItem(View v, String title) {
        // only shown entries: entries of other switch types may carry the same title but stay hidden
        if (v instanceof ResideMenuItem && v.getVisibility() == View.VISIBLE && texts(v).contains(title)) {
            return (ResideMenuItem) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ResideMenuItem found = findItem(((ViewGroup) v).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        return TestHosts.open(screen, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void listsAddsAndDeletesTimersAndSetsTheDelay() throws Exception {
        startSwitch("C9");  // a socket strip with timer
        device.addTimer(id, "071E80");  // on at 07:30, once
        device.setLoads(id, "64E4E4E4");
        SwitchControlActivity control = openControl().get();

        menu(control, R.string.ControlA_013);
        TimerListActivity timers = next(control, TimerListActivity.class);
        ListView list = (ListView) timers.findViewById(R.id.a5_timerlist);
        assertTrue(TestHosts.waitFor(() -> texts(list.getAdapter().getView(0, null, list)).contains("07:30"), TestHosts.PATIENCE));

        // add: on at 21:15 every Monday
        timers.findViewById(R.id.tv_add).performClick();
        SetTimerActivity set = next(timers, SetTimerActivity.class);
        set.findViewById(R.id.a6_tv_starttime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((CheckBox) set.findViewById(R.id.a6_cb_day1)).setChecked(true);
        set.findViewById(R.id.a6_iv_save).performClick();
        assertTrue(TestHosts.waitFor(set::isFinishing, TestHosts.PATIENCE));
        assertEquals("[00071E80, 01150F82]", device.timers(id).toString());
        assertEquals(2, list.getAdapter().getCount());

        // delete the first
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(TestHosts.waitFor(() -> device.timers(id).size() == 1, TestHosts.PATIENCE));
        assertEquals("[01150F82]", device.timers(id).toString());
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("21:15"));

        // delay: 30 minutes, picked by its label after another choice (one choice stays checked)
        menu(control, R.string.ControlA_014);
        SetDelayActivity delay = next(control, SetDelayActivity.class);
        TestHosts.clickText(delay, "120 min");
        TestHosts.clickText(delay, "30 min");
        assertFalse(((RadioButton) delay.findViewById(R.id.radio_120)).isChecked());
        delay.findViewById(R.id.a8_iv_save).performClick();
        assertTrue(TestHosts.waitFor(delay::isFinishing, TestHosts.PATIENCE));
        assertEquals("00000708", device.delay(id));
    }

    @Test
    public void setsTheSwitchDelayOfAStrip() throws Exception {
        startSwitch("98");  // a socket strip without timer
        SwitchControlActivity control = openControl().get();

        menu(control, R.string.setDAPctivity_01);
        SetDelayProActivity delay = next(control, SetDelayProActivity.class);
        TestHosts.clickText(delay, "10 min");  // the choice labelled 10 minutes sends 10 minutes
        delay.findViewById(R.id.a8_iv_save).performClick();
        assertTrue(TestHosts.waitFor(delay::isFinishing, TestHosts.PATIENCE));
        assertEquals("000A0000", device.countdown(id));

        // the next visit shows the delay the switch reported
        menu(control, R.string.setDAPctivity_01);
        SetDelayProActivity again = next(control, SetDelayProActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.radio_60)).isChecked());
        // another choice replaces it: "30 s" sends 30 seconds, not the 10 minutes checked before
        TestHosts.clickText(again, "30 s");
        assertFalse(((RadioButton) again.findViewById(R.id.radio_60)).isChecked());
        again.findViewById(R.id.a8_iv_save).performClick();
        assertTrue(TestHosts.waitFor(again::isFinishing, TestHosts.PATIENCE));
        assertEquals("00001E00", device.countdown(id));
    }

    @Test
    public void cutsThePowerWhenThePhoneIsCharged() throws Exception {
        startSwitch("C9");
        device.setLoads(id, "6464E4E4");  // the charger on the strip's second outlet
        SwitchControlActivity control = openControl().get();

        menu(control, R.string.ControlA_015);
        ChargingActivity charging = next(control, ChargingActivity.class);
        ((CheckBox) charging.findViewById(R.id.a9_check_on_off)).setChecked(true);
        app.sendBroadcast(battery(80));
        assertFalse(TestHosts.waitFor(() -> !"6464E4E4".equals(device.loads(id)), 500));
        app.sendBroadcast(battery(100));
        assertTrue(TestHosts.waitFor(() -> "64E4E4E4".equals(device.loads(id)), TestHosts.PATIENCE));
        assertEquals(View.VISIBLE, charging.findViewById(R.id.usb_usr).getVisibility());
    }

    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100);
    }

    @Test
    public void changesTheSettingsPasswordAndName() throws Exception {
        startSwitch("80");  // a wall switch
        SwitchControlActivity control = openControl().get();

        // settings: motion sensor 3, light level 4, mode 2, delays 120 s and 10 s, sensor start 60 s
        menu(control, R.string.ControlA_010_1);
        WifiSwitchSettingActivity settings = next(control, WifiSwitchSettingActivity.class);
        ((SeekBar) settings.findViewById(R.id.seekbar_pir)).setProgress(3);
        ((SeekBar) settings.findViewById(R.id.seekbar_sun)).setProgress(1);
        ((RadioGroup) settings.findViewById(R.id.ModelGroup)).check(R.id.model2);
        ((EditText) settings.findViewById(R.id.delay)).setText("120");
        ((EditText) settings.findViewById(R.id.delayPir)).setText("10");
        ((EditText) settings.findViewById(R.id.initPir)).setText("60");
        settings.findViewById(R.id.tv_right).performClick();
        assertTrue(TestHosts.waitFor(settings::isFinishing, TestHosts.PATIENCE));
        assertEquals("3410078000A3C", device.settings(id));
        menu(control, R.string.ControlA_010_1);
        assertEquals("120", ((EditText) next(control, WifiSwitchSettingActivity.class).findViewById(R.id.delay)).getText().toString());

        // password
        menu(control, R.string.ControlA_011);
        DialogActivity password = next(control, DialogActivity.class);
        ((EditText) password.findViewById(R.id.dialog1_pw_et)).setText("12345678");
        ((EditText) password.findViewById(R.id.dialog1_newpw_et)).setText("87654321");
        password.findViewById(R.id.dialog1_btnOK).performClick();
        assertTrue(TestHosts.waitFor(password::isFinishing, TestHosts.PATIENCE));
        assertEquals("87654321", device.password(id));

        // name
        menu(control, R.string.ControlA_012);
        DialogActivity name = next(control, DialogActivity.class);
        ((EditText) name.findViewById(R.id.dialog1_pw_et)).setText("Hall");
        name.findViewById(R.id.dialog1_btnOK).performClick();
        assertTrue(TestHosts.waitFor(() -> "Hall".equals(((TextView) control.findViewById(R.id.tv_title)).getText().toString()), TestHosts.PATIENCE));

        // the list keeps both in SQLite
        new DBManager(app).getMyWifiSwitchList();
        assertEquals("Hall", app.getSwitchlist().get(0).getSwitchName());
        assertEquals("87654321", app.getSwitchlist().get(0).getPassword());
    }

    /**
     * The switch reports its clock (Z7) as hex WWHHMMSS with week 1 Monday to 7 Sunday; the control screen
     * compares it with the phone's Calendar (Sunday 1) and offers a sync when they differ.
     */
    @Test
    public void readsTheSwitchClockInThePhonesWeekNumbering() {
        for (int week = 1; week <= 7; week++) {
            int[] t = MyList.correctTime(String.format("%02X%02X%02X00", week, 21, 45));
            assertEquals(week % 7 + 1, t[0]);
            assertEquals(21, t[1]);
            assertEquals(45, t[2]);
        }
        Calendar now = Calendar.getInstance();
        int week = now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : now.get(Calendar.DAY_OF_WEEK) - 1;
        int[] t = MyList.correctTime(String.format("%02X%02X%02X00", week, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        assertEquals(t[3], t[0]);
        assertEquals(t[4], t[1]);
    }
}
