/*
 * Drives the U-series switch screens under Robolectric against stubbed cloud and MQTT hosts,
 * tapping from the home's product tiles through the list, control and timer screens as a user
 * would. Before each test, setUp takes a fresh phone number and device code from the static
 * counter, registers both in the cloud store and starts an MQTT switch stub. Every screen opened
 * through openList or next is recorded in screens, and tearDown destroys them newest first before
 * stopping the stub. Tests assert on the stub's state and on rows that row finds by scrolling and
 * laying out each shown RecyclerView.
 */
package com.obtalix.useries;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtalix.TestHosts;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.ui.AddDeviceActivity;
import com.obtalix.ipuray_switch.ui.SelectDeviceListActivity;
import com.obtalix.ipuray_switch.ui.USelectActivity;
import com.obtalix.ipuray_switch.ui.u_series.USeriesSwitchListActivity;
import com.obtalix.ipuray_switch.ui.u_series.USetTimerActivity;
import com.obtalix.ipuray_switch.ui.u_series.USwitchControlActivity;
import com.obtalix.ipuray_switch.ui.u_series.UTimerListActivity;
import com.obtalix.stubs.cloud.CloudStore;
import com.obtalix.stubs.mqtt.USwitch;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * U-series switches, from the home's product tiles through USelectActivity's "U".
 */
@RunWith(RobolectricTestRunner.class)
public class USeriesTest {

    /**
     * Static, so tests in one JVM get distinct values: the first test uses 301, giving phone
     * "13800000301" and code "u483_0000012D" (301 is 0x12D).
     */
    private static int seq = 300;
    /**
     * Each controller opened through openList or next, in opening order, so tearDown can destroy
     * them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private USwitch device;
    private String phone;
    private String code;
    private CloudStore store;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        store = TestHosts.cloud.store();
        // The prefix-increment happens here, so the code formatted below shares this test's value.
        phone = "1380000" + String.format("%04d", ++seq);
        store.addUser(phone, "secret1");
        TestHosts.logInUser(phone, "secret1");
        code = String.format("u483_00%06X", seq);
        device = new USwitch(code);
        device.start(TestHosts.broker.url());
        // The name "Desk plug" is the text that rows are looked up by in the tests.
        store.addDevice(phone, 0, 0, code, "u483", "Desk plug");
    }

    @After
    public void tearDown() throws Exception {
        // Runs pending main-thread work first, so nothing posted by a screen runs after it is
        // destroyed.
        ShadowLooper.idleMainLooper();
        // The home's pages stay subscribed to EventBus (a process-wide bus) until destroyed.
        Collections.reverse(screens);
        for (ActivityController<?> c : screens) {
            // Screens the test already finished or destroyed are left alone; only live ones go
            // through pause, stop and destroy.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        device.stop();
        TestHosts.settle();
    }

    /** Home (its first page, the product tiles) → "U" tile → "U" → the U-series list. */
    private ActivityController<USeriesSwitchListActivity> openList() throws Exception {
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // at once.
        ActivityController<SwitchDetailActivity2> home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup();
        screens.add(home);
        home.get().findViewById(R.id.img_u).performClick();
        USelectActivity select = next(USelectActivity.class).get();
        select.findViewById(R.id.mbt_u).performClick();
        ActivityController<USeriesSwitchListActivity> list = next(USeriesSwitchListActivity.class);
        // The row must show before the online check below can read its state text.
        waitFor("listed", () -> row(list.get(), "Desk plug") != null);
        // The list asks each switch for its id as it loads, before the MQTT link may be up; a user
        // who still sees the switch offline once the link is up taps refresh (the header's left
        // icon), which asks again.
        BooleanSupplier online = () -> row(list.get(), "Desk plug") != null
                && text(row(list.get(), "Desk plug"), R.id.tv_state).equals(list.get().getString(R.string.onLine));
        waitFor("MQTT link up", TestHosts::mqttConnected);
        // Tapping only when still offline avoids a second request when the first answer already
        // arrived.
        if (!online.getAsBoolean()) {
            list.get().findViewById(R.id.header_left_ivw).performClick();
        }
        waitFor("online", online);
        return list;
    }

    /**
     * Waits for the Intent the app itself started, checks that it targets the expected class, and
     * builds the activity from that Intent so its extras reach it.
     */
    private <T extends Activity> ActivityController<T> next(Class<T> expected) throws Exception {
        Intent next = TestHosts.awaitStarted(expected, TestHosts.PATIENCE);
        // A null Intent means nothing was started within PATIENCE.
        assertNotNull("no screen started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(expected, next).setup();
        screens.add(c);
        return c;
    }

    /**
     * Fails with what as the message when the condition is not true within TestHosts.PATIENCE.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        assertTrue(what, TestHosts.await(condition, TestHosts.PATIENCE));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of a shown list that shows text, scrolling the lists as a user would; null when none does. */
    private static View row(Activity a, String text) {
        // Scans every shown RecyclerView in turn and returns the first child row, in any of them,
        // that contains the text.
        List<RecyclerView> lists = new ArrayList<>();
        lists(a.getWindow().getDecorView(), lists);
        for (RecyclerView rv : lists) {
            int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            for (int i = 0; i < n; i++) {
                // Scrolling to each position in turn binds rows beyond the first screen, so every
                // item gets a view to search.
                rv.scrollToPosition(i);
                // A list not yet laid out has height 0 and holds no children, so it is measured at
                // least 1000 pixels high and 320 wide.
                int h = Math.max(rv.getHeight(), 1000);
                rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + 320, rv.getTop() + h);
                for (int k = 0; k < rv.getChildCount(); k++) {
                    // The same child may be checked at several positions; the first match wins.
                    if (TestHosts.findText(rv.getChildAt(k), text) != null) {
                        return rv.getChildAt(k);
                    }
                }
            }
        }
        return null;
    }

    private static void lists(View v, List<RecyclerView> into) {
        // Hidden views and their subtrees are skipped, so lists on pages the user cannot see are
        // never searched.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof RecyclerView) {
            into.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** Long-press on the row, then the menu item at position which. */
    private static void rowMenu(Activity a, String text, int which) {
        // The row must be shown; the long press goes to its list_item view, which opens the menu.
        row(a, text).findViewById(R.id.list_item).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The latest dialog is taken to be an AlertDialog with a list.
        ListView items = ((android.app.AlertDialog) menu).getListView();
        // which is passed as both position and id.
        items.performItemClick(items.getChildAt(which), which, which);
    }

    private static int shownRes(ImageView v) {
        // Icons are compared by the resource they were created from, not by drawable instance.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listRenameAddAndDelete() throws Exception {
        USeriesSwitchListActivity list = openList().get();

        // Menu item 1 opens the rename dialog; item 0, used below, deletes.
        rowMenu(list, "Desk plug", 1);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.model_input)).setText("Lamp plug");
        rename.findViewById(R.id.confirm_btn).performClick();
        // Waits for both the cloud store and the shown list, so neither the request nor the
        // refresh is skipped.
        waitFor("renamed", () -> "Lamp plug".equals(store.device(code).name) && row(list, "Lamp plug") != null);

        list.findViewById(R.id.add_btn).performClick();
        SelectDeviceListActivity types = next(SelectDeviceListActivity.class).get();
        View u483 = row(types, types.getString(R.string.type_u483));
        assertNotNull(u483);
        u483.findViewById(R.id.ll).performClick();
        // Only checks that the add screen starts; the test then goes back to the list.
        next(AddDeviceActivity.class);

        rowMenu(list, "Lamp plug", 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // After confirming, both the store record and the row must be gone.
        waitFor("deleted", () -> store.device(code) == null && row(list, "Lamp plug") == null);
    }

    @Test
    public void switchOnAndOff() throws Exception {
        USeriesSwitchListActivity list = openList().get();
        row(list, "Desk plug").findViewById(R.id.list_item).performClick();
        USwitchControlActivity plug = next(USwitchControlActivity.class).get();
        ImageView icon = (ImageView) plug.findViewById(R.id.imgv_u483);
        // The icon starts off only once at least one GetCmd has reached the stub, so the shown
        // state comes from the switch.
        waitFor("state read: off", () -> device.count("GetCmd") >= 1 && icon.getDrawable() != null
                && shownRes(icon) == R.drawable.plug_ic_220v_off_n);
        plug.findViewById(R.id.ll_001).performClick();
        // Turning on changes three things together: the stub's point "1", the icon, and the timing
        // label, which now offers switch_off.
        waitFor("on", () -> device.point("1") == 1 && shownRes(icon) == R.drawable.plug_ic_220v_on_n
                && text(plug.getWindow().getDecorView(), R.id.ft_3_u180_tv_timing).equals(plug.getString(R.string.switch_off)));
        // Keeps the two taps more than a second apart.
        Thread.sleep(1100);
        plug.findViewById(R.id.ll_001).performClick();
        waitFor("off", () -> device.point("1") == 0 && shownRes(icon) == R.drawable.plug_ic_220v_off_n);
    }

    @Test
    public void timersListAddAndChange() throws Exception {
        USeriesSwitchListActivity list = openList().get();
        row(list, "Desk plug").findViewById(R.id.list_item).performClick();
        USwitchControlActivity plug = next(USwitchControlActivity.class).get();
        plug.findViewById(R.id.ll_002).performClick();
        UTimerListActivity timers = next(UTimerListActivity.class).get();
        waitFor("timers read", () -> device.count("GetTimer") >= 1);

        timers.findViewById(R.id.img_set).performClick();
        // Built by hand from the started Intent, so its result can be handed back to timers below.
        Intent addIntent = TestHosts.awaitStarted(USetTimerActivity.class, TestHosts.PATIENCE);
        USetTimerActivity add = Robolectric.buildActivity(USetTimerActivity.class, addIntent).setup().get();
        add.findViewById(R.id.a6_tv_starttime).performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("07:30", text(add.getWindow().getDecorView(), R.id.a6_tv_starttime));
        for (int day : new int[]{R.id.a6_cb_day1, R.id.a6_cb_day2, R.id.a6_cb_day3, R.id.a6_cb_day4, R.id.a6_cb_day5}) {
            add.findViewById(day).performClick();
        }
        add.findViewById(R.id.a6_iv_save).performClick();
        // Robolectric does not deliver results between separately built activities, so the add
        // screen's result code and Intent are passed to timers by hand.
        shadowOf(timers).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Checks the stub's single stored timer and the row the list shows.
        waitFor("the switch keeps the timer and the list shows it", () -> device.timerTimes().equals(Collections.singletonList("012345-07:30"))
                && row(timers, "07:30") != null);

        android.widget.CompoundButton start = (android.widget.CompoundButton) row(timers, "07:30").findViewById(R.id.switch_start);
        assertTrue(start.isChecked());
        // Held pressed during the click, as under a finger.
        start.setPressed(true);
        start.performClick();
        start.setPressed(false);
        // The stub's first timer must record Start as 0 once the toggle is switched off.
        waitFor("switched off", () -> device.timers().get(0).getAsJsonObject().get("Start").getAsInt() == 0);
    }
}
