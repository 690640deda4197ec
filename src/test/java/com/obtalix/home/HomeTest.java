/*
 * Drives the app's home screen and its family, member, room and product screens under Robolectric,
 * with TestHosts standing in for the cloud and the MQTT broker. Each test seeds the CloudStore,
 * logs in, opens screens through helpers such as familyHome, familyManage and familySet, and then
 * checks both the rendered text and the store's own objects. Screens are moved through their
 * lifecycle by hand: the home is paused and stopped before another screen is launched, then
 * resumed so the test can check that it picked up the changes. The polling assertions wait up to
 * TestHosts.PATIENCE because replies from the hosts arrive asynchronously.
 */
package com.obtalix.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtalix.TestHosts;
import com.obtalix.alarm.AlarmListActivity;
import com.obtalix.bt_switch.BtSwitchListView;
import com.obtalix.c300.RemotoListViewC300;
import com.obtalix.common.ui.Fragment.MainFrafment;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.ui.family.FamilyAddActivity;
import com.obtalix.common.ui.family.FamilyAddPersonActivity;
import com.obtalix.common.ui.family.FamilyManageActivity;
import com.obtalix.common.ui.family.FamilySetActivity;
import com.obtalix.common.ui.family.FamilySetRoomActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.Activity_4_ControlList;
import com.obtalix.ipuray_switch.ui.USelectActivity;
import com.obtalix.ipuray_switch.ui.e_series.ESwitchDetailNewActivity;
import com.obtalix.ipuray_switch.ui.e_series.SharedDeviceMsgActivity;
import com.obtalix.ipuray_switch.ui.e_series.U370SwitchListActivity;
import com.obtalix.ipuray_switch.ui.u_series.USeriesSwitchListActivity;
import com.obtalix.switch_wifi.SwitchActivityWifi;
import com.obtalix.ipuray_switch.ui.e_series.LocatSelectActivity;
import com.obtalix.ipuray_switch.ui.e_series.LocatSelectSonActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The family home with live device state, families, members, rooms, moving devices, product tiles.
 * Each test logs in as a new user and starts at the home, as the login screen leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * A single counter shared by every test in the class, so phone numbers and device codes never
     * repeat while the hosts' store lives on between tests.
     */
    private static final AtomicInteger SEQ = new AtomicInteger(1);

    private CloudStore store;
    private String phone;
    /**
     * Kept in a field so helpers and tests can pause, stop and later resume the same home
     * instance.
     */
    private ActivityController<SwitchDetailActivity2> home;

    @Before
    public void setUp() throws Exception {
        // The hosts are started before the store is read, so store() returns the running cloud's
        // data.
        TestHosts.start();
        store = TestHosts.cloud.store();
        // A fresh phone keeps families and devices seeded by earlier tests out of this user's
        // lists.
        phone = newPhone();
        store.addUser(phone, "secret1");
    }

    @After
    public void tearDown() throws Exception {
        // the home's replies still under way land in this test, not in the next one's start
        TestHosts.finishScreens();
    }

    private static String newPhone() {
        // The counter is padded to at least four digits: the first value gives 13700000001, while
        // 12345 gives 137000012345, because %04d pads but never truncates.
        return "1370000" + String.format("%04d", SEQ.getAndIncrement());
    }

    private static String hex(int n) {
        // Two uppercase hex digits, e.g. 10 gives 0A; values above 255 give three digits, such as
        // 300 giving 12C.
        return String.format("%02X", n);
    }

    /** Logs in, opens the home on its family page and waits until it shows the text. */
    private SwitchDetailActivity2 familyHome(String shows) throws Exception {
        TestHosts.logInUser(phone, "secret1");
        // setup() takes the activity through create, start and resume, so it is already visible
        // before the tab is clicked.
        home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup();
        home.get().findViewById(R.id.rb_home_family).performClick();
        assertShows(home.get(), shows);
        return home.get();
    }

    private static void assertShows(android.app.Activity activity, String text) throws InterruptedException {
        // Polls the activity's visible text until it contains the text or the patience runs out;
        // on failure the message includes the whole screen dump.
        boolean shown = TestHosts.await(() -> TestHosts.screen(activity).contains(text), TestHosts.PATIENCE);
        assertTrue(text + " not in " + TestHosts.screen(activity), shown);
    }

    private static void assertGone(android.app.Activity activity, String text) throws InterruptedException {
        // The mirror image of assertShows, used where the text disappears only after an
        // asynchronous reply, such as a family switch or a room deletion.
        boolean gone = TestHosts.await(() -> !TestHosts.screen(activity).contains(text), TestHosts.PATIENCE);
        assertTrue(text + " still in " + TestHosts.screen(activity), gone);
    }

    /** The family list: home → family name → pop-up → manage. */
    private FamilyManageActivity familyManage(SwitchDetailActivity2 activity) throws Exception {
        activity.findViewById(R.id.mTvFam).performClick();
        // The latest pop-up window is the family chooser that the click on mTvFam has just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.mTvFamily).performClick();
        // The home is stopped before the next screen is launched, so that a later
        // home.start().resume() runs its resume path again.
        home.pause().stop();
        // awaitStarted waits for the intent the click produced; launch then builds that screen
        // from it.
        return TestHosts.launch(TestHosts.awaitStarted(FamilyManageActivity.class, TestHosts.PATIENCE));
    }

    /** A family's settings: family list → the family's row. */
    private FamilySetActivity familySet(FamilyManageActivity manage, String name) throws Exception {
        assertShows(manage, name);
        clickRow(manage, name, R.id.rl_item);
        return TestHosts.launch(TestHosts.awaitStarted(FamilySetActivity.class, TestHosts.PATIENCE));
    }

    /** Clicks the view clickId in the list row that shows text. */
    private static void clickRow(android.app.Activity activity, String text, int clickId) {
        // Rows are looked up by their text rather than by position, so the test does not depend on
        // the order the list is shown in.
        View row = rowWith(activity.findViewById(R.id.list), text);
        assertNotNull("no row " + text, row);
        row.findViewById(clickId).performClick();
    }

    /**
     * Only the list's current child views are searched; a view that is not a ViewGroup fails the
     * cast, and a miss returns null, which clickRow turns into an assertion failure.
     */
    private static View rowWith(View list, String text) {
        android.view.ViewGroup group = (android.view.ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (TestHosts.screenOf(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** Types into the open input dialog and confirms it. */
    private static void answerDialog(String text) {
        // The latest dialog is the one the preceding click opened, so this must run right after
        // that click and before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.model_input)).setText(text);
        dialog.findViewById(R.id.confirm_btn).performClick();
    }

    /** Confirms the open warning (delete) dialog. */
    private static void confirmWarning() {
        // The confirm button's id comes from the SweetAlert library's resources, not from the
        // app's own R.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void homeListsRoomsWithLiveStateAndSwitchesFamily() throws Exception {
        // Takes its own number from the shared counter so this test's device codes differ from
        // every other test's.
        int n = SEQ.getAndIncrement();
        CloudStore.Family lake = store.addFamily(phone, "Lake house", "Living room", "Bedroom");
        store.addFamily(phone, "Office", "Meeting room");
        String gwCode = "01-22-00-00-" + hex(n) + "-01";
        String sensorCode = "F1-E0-00-00-" + hex(n) + "-02";
        store.addDevice(phone, lake.id, lake.rooms.get(0).id, gwCode, "e370", "Gateway");
        store.addSubDevice(gwCode, sensorCode, "2", "1", "Thermometer");
        EGateway gw = new EGateway(gwCode).addSubDevice(sensorCode, EGateway.SENSOR, "Thermometer");
        // The assertions below expect the home to show 25℃ and 60% from these two raw readings.
        gw.setValue(sensorCode, "Data1", 45).setValue(sensorCode, "Data2", 60);
        // The stub gateway connects to the test broker and publishes the sub-device values set
        // above.
        gw.start(TestHosts.broker.url());
        try {
            // Waiting for the temperature text ensures the live state has arrived before the
            // screen is captured.
            SwitchDetailActivity2 activity = familyHome("25℃");
            String screen = TestHosts.screen(activity);
            assertTrue(screen, screen.contains("Lake house") && screen.contains("Living room") && screen.contains("Bedroom")
                    && screen.contains("Thermometer") && screen.contains("60%"));

            activity.findViewById(R.id.mTvFam).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ListView) popup.getContentView().findViewById(R.id.lv)).performItemClick(null, 1, 1);
            assertShows(activity, "Meeting room");
            // The thermometer belongs to Lake house, so it must leave the screen once Office is
            // current.
            assertGone(activity, "Thermometer");
            assertEquals("Office", ((TextView) activity.findViewById(R.id.mTvFam)).getText().toString());
        } finally {
            // Stopped in finally so the gateway's broker connection ends even when an assertion
            // fails.
            gw.stop();
        }
    }

    @Test
    public void familyListShowsMyFamilies() throws Exception {
        store.addFamily(phone, "Lake house", "Living room");
        store.addFamily(phone, "Office", "Meeting room");
        // Living room appears on the home only after the families have loaded, so the list opens
        // with data already present.
        FamilyManageActivity manage = familyManage(familyHome("Living room"));
        assertShows(manage, "Lake house");
        assertShows(manage, "Office");
    }

    @Test
    public void firstFamilyIsCreatedWithRoomsAndBecomesCurrent() throws Exception {
        TestHosts.logInUser(phone, "secret1");
        home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup();
        home.get().findViewById(R.id.rb_home_family).performClick();
        // With no family yet, the family tab is expected to start the add-family screen rather
        // than show rooms.
        Intent intent = TestHosts.awaitStarted(FamilyAddActivity.class, TestHosts.PATIENCE);
        home.pause().stop();
        FamilyAddActivity add = TestHosts.launch(intent);
        ((EditText) add.findViewById(R.id.mTvName)).setText("Cottage");
        for (String room : new String[]{"Kitchen", "Study"}) {
            add.findViewById(R.id.tv_addLocat).performClick();
            // Each click on add location opens an input dialog, which is answered before the next
            // click opens another.
            answerDialog(room);
        }
        add.findViewById(R.id.tv_right).performClick();
        // Saving the family is expected to start ESwitchDetailNewActivity; the store checks below
        // follow once that has happened.
        assertNotNull(TestHosts.awaitStarted(ESwitchDetailNewActivity.class, TestHosts.PATIENCE));

        CloudStore.Family cottage = store.families(phone).get(0);
        assertEquals("Cottage", cottage.name);
        assertEquals(2, cottage.rooms.size());
        // The saved family ID is stored as a string, so the new family's numeric id is compared
        // through String.valueOf.
        assertEquals(String.valueOf(cottage.id), SharedPreferencesUtils.getFamilyID(add));
        // Resuming the stopped home must show the new family and its rooms without rebuilding the
        // activity.
        home.start().resume();
        assertShows(home.get(), "Study");
        assertShows(home.get(), "Cottage");
    }

    @Test
    public void familyIsRenamedAndDeletedAndShowsMembersAndRooms() throws Exception {
        CloudStore.Family lake = store.addFamily(phone, "Lake house", "Living room", "Bedroom", "Kitchen");
        store.addFamily(phone, "Office", "Meeting room");
        FamilySetActivity set = familySet(familyManage(familyHome("Living room")), "Lake house");
        TextView rooms = (TextView) set.findViewById(R.id.mRoom);
        // Lake house was seeded with three rooms, so the room count text is expected to begin with
        // 3.
        assertTrue(TestHosts.await(() -> rooms.getText().toString().startsWith("3"), TestHosts.PATIENCE));
        assertShows(set, phone);

        set.findViewById(R.id.llName).performClick();
        answerDialog("Lake lodge");
        assertShows(set, "Lake lodge");
        // Checking the store's own Family object proves that the rename reached the cloud and not
        // only the screen.
        assertEquals("Lake lodge", lake.name);

        set.findViewById(R.id.tv_det).performClick();
        confirmWarning();
        assertTrue(TestHosts.await(set::isFinishing, TestHosts.PATIENCE));
        // Of the two seeded families only Office remains after the delete.
        assertEquals(1, store.families(phone).size());
        assertEquals("Office", store.families(phone).get(0).name);
    }

    @Test
    public void memberIsAddedByPhone() throws Exception {
        String other = newPhone();
        store.addUser(other, "secret2");
        store.addFamily(phone, "Lake house", "Living room");
        FamilySetActivity set = familySet(familyManage(familyHome("Living room")), "Lake house");
        set.findViewById(R.id.tv_addPerson).performClick();
        FamilyAddPersonActivity add = TestHosts.launch(TestHosts.awaitStarted(FamilyAddPersonActivity.class, TestHosts.PATIENCE));
        ((EditText) add.findViewById(R.id.mTvName)).setText("Grandma");
        ((EditText) add.findViewById(R.id.mTvPhone)).setText(other);
        add.findViewById(R.id.tv_right).performClick();
        assertTrue(TestHosts.await(add::isFinishing, TestHosts.PATIENCE));
        // The invited user's first family is expected to list them as a member, which shows the
        // invite was stored on the cloud side.
        assertNotNull(store.families(other).get(0).member(other));

        // The settings screen is relaunched from a copy of its own intent, so it loads the member
        // list again.
        set = TestHosts.launch(new Intent(set.getIntent()));
        assertShows(set, "Grandma");
        assertShows(set, other);
    }

    @Test
    public void roomsAreAddedRenamedAndDeletedAndTheHomeFollows() throws Exception {
        CloudStore.Family lake = store.addFamily(phone, "Lake house", "Living room", "Bedroom");
        SwitchDetailActivity2 activity = familyHome("Bedroom");
        FamilySetActivity set = familySet(familyManage(activity), "Lake house");
        set.findViewById(R.id.llRoom).performClick();
        FamilySetRoomActivity rooms = TestHosts.launch(TestHosts.awaitStarted(FamilySetRoomActivity.class, TestHosts.PATIENCE));
        assertShows(rooms, "Bedroom");

        rooms.findViewById(R.id.tv_addLocat).performClick();
        answerDialog("Attic");
        assertShows(rooms, "Attic");
        clickRow(rooms, "Living room", R.id.rl_item);
        answerDialog("Lounge");
        assertShows(rooms, "Lounge");
        clickRow(rooms, "Bedroom", R.id.mIvDelect);
        confirmWarning();
        assertGone(rooms, "Bedroom");
        // Two seeded rooms, plus Attic, minus Bedroom, leave two; Living room was renamed rather
        // than removed.
        assertEquals(2, lake.rooms.size());

        // The same home instance that was stopped by familyManage is resumed, and its rooms must
        // follow the edits.
        home.start().resume();
        assertShows(activity, "Attic");
        assertShows(activity, "Lounge");
        assertGone(activity, "Bedroom");
    }

    /** The visible texts of the home's room page whose tab reads room. */
    private static String roomPage(android.app.Activity activity, String room) {
        // The resource id is used as it stands; the view is the home's room pager.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.act0340_fmt0100_vpr010);
        android.support.v4.app.FragmentStatePagerAdapter adapter = (android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A page counts only if its title matches and its fragment already has a view;
            // otherwise the search moves on.
            if (room.equals(String.valueOf(adapter.getPageTitle(i))) && adapter.getItem(i).getView() != null) {
                return TestHosts.screenOf(adapter.getItem(i).getView());
            }
        }
        // An empty string covers a missing adapter, no matching title, or a page whose view has
        // not been created yet.
        return "";
    }

    @Test
    public void deviceAndSubDeviceMoveToAnotherRoom() throws Exception {
        int n = SEQ.getAndIncrement();
        CloudStore.Family lake = store.addFamily(phone, "Lake house", "Living room", "Bedroom");
        // The second seeded room is Bedroom; its id is what the store should hold after each move.
        int bedroom = lake.rooms.get(1).id;
        String gwCode = "01-22-00-00-" + hex(n) + "-01";
        String sensorCode = "F1-E1-00-00-" + hex(n) + "-02";
        store.addDevice(phone, lake.id, lake.rooms.get(0).id, gwCode, "e370", "Gateway");
        store.addSubDevice(gwCode, sensorCode, "2", "1", "Motion");
        SwitchDetailActivity2 activity = familyHome("Motion");
        assertTrue(roomPage(activity, "Living room").contains("Motion"));
        // Bedroom's page may not have been built yet, so either an empty page or one without the
        // gateway is accepted.
        assertTrue(roomPage(activity, "Bedroom").isEmpty() || !roomPage(activity, "Bedroom").contains("Gateway"));
        home.pause().stop();

        // The gateway's settings → room: the picker reads the device the home saved when its row was opened.
        SharedPreferencesUtils.saveEDevice(activity, MainFrafment.mData.get(0).getDevice());
        // The picker is built directly, because it reads the device from the preference saved just
        // above instead of from an intent.
        LocatSelectActivity pick = Robolectric.buildActivity(LocatSelectActivity.class).setup().get();
        assertShows(pick, "Bedroom");
        rowWith(pick.findViewById(R.id.list), "Bedroom").performClick();
        assertTrue(TestHosts.await(pick::isFinishing, TestHosts.PATIENCE));
        // The move is checked on the store's device record, not only on the picker finishing.
        assertEquals(bedroom, store.device(gwCode).roomId);

        // The sub-device's settings → room, with the extras the settings screen forwards.
        Intent intent = new Intent(activity, LocatSelectSonActivity.class)
                .putExtra("SubDeviceBean", MainFrafment.mData.get(0).getSubDeviceList().get(0));
        // The sub-device bean is taken from the home's loaded data, so the picker receives the
        // same object the settings screen would pass on.
        LocatSelectSonActivity pickSon = Robolectric.buildActivity(LocatSelectSonActivity.class, intent).setup().get();
        assertShows(pickSon, "Bedroom");
        rowWith(pickSon.findViewById(R.id.list), "Bedroom").performClick();
        assertTrue(TestHosts.await(pickSon::isFinishing, TestHosts.PATIENCE));
        assertEquals(bedroom, store.device(gwCode).sub(sensorCode).roomId);

        home.start().resume();
        // All three conditions are polled together, because the home refreshes its room pages
        // asynchronously after the resume.
        assertTrue(TestHosts.await(() -> roomPage(activity, "Bedroom").contains("Gateway")
                && roomPage(activity, "Bedroom").contains("Motion") && !roomPage(activity, "Living room").contains("Motion"), TestHosts.PATIENCE));
    }

    @Test
    public void productTilesOpenTheirLinesAndTheBadgeCountsPendingShares() throws Exception {
        int n = SEQ.getAndIncrement();
        CloudStore.Family lake = store.addFamily(phone, "Lake house", "Living room");
        // This device sits in the user's own family and is the one the E line's room tab must
        // list.
        store.addDevice(phone, lake.id, lake.rooms.get(0).id, "01-22-00-09-" + hex(n) + "-01", "e370", "Porch gateway");
        String owner = newPhone();
        store.addUser(owner, "secret3");
        for (int i = 1; i <= 2; i++) {
            CloudStore.Share share = new CloudStore.Share();
            share.phone = phone;
            // Two devices owned by another user each carry a share to this phone; the badge below
            // is expected to count these two.
            store.addDevice(owner, 0, 0, "01-22-00-" + hex(i) + "-" + hex(n) + "-01", "e370", "Shared " + i).shares.add(share);
        }
        // A later launch: the welcome screen leaves "to login" off, so the products page logs in again and loads the families.
        TestHosts.logInUser(phone, "secret1");
        // With user_tologin false, the home's products page performs the login and family load
        // itself.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "user_tologin", false);
        home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup();
        SwitchDetailActivity2 activity = home.get();
        MyApplication app = (MyApplication) activity.getApplication();
        // Only Lake house belongs to this user; the shared devices are in the owner's family 0, so
        // the list is expected to hold one family.
        assertTrue(TestHosts.await(() -> app.getmFamilyList().size() == 1, TestHosts.PATIENCE));

        // Each product tile shows its word (the picture tiles under their picture)
        for (int tile : new int[]{R.id.img_camera, R.id.img_e, R.id.img_u, R.id.img_n, R.id.img_a}) {
            View v = activity.findViewById(tile);
            // A text tile is checked itself and an image tile through its parent; "[]" is what the
            // check treats as a screen with no text.
            assertFalse(TestHosts.screenOf(v instanceof TextView ? v : (View) v.getParent()).equals("[]"));
        }
        // Each pair holds a tile id and the activity its click is expected to start, checked in
        // this order through the next started intent.
        Object[][] tiles = {{R.id.img_e, ESwitchDetailNewActivity.class}, {R.id.img_u, USelectActivity.class},
                {R.id.img_n, Activity_4_ControlList.class}, {R.id.img_a, AlarmListActivity.class}};
        for (Object[] tile : tiles) {
            activity.findViewById((Integer) tile[0]).performClick();
            Intent started = assertStarted((Class<?>) tile[1]);
            // Only the E line is launched further, to check that its room tab lists the family's
            // own device.
            if (tile[1] == ESwitchDetailNewActivity.class) {
                ESwitchDetailNewActivity family = TestHosts.launch(started);
                assertShows(family, "Living room");
                // its room tab lists its own family's devices
                assertTrue(TestHosts.await(() -> roomPage(family, "Living room").contains("Porch gateway"), TestHosts.PATIENCE));
            }
        }
        activity.findViewById(R.id.rb_home_grid).performClick();
        GridView grid = (GridView) activity.findViewById(R.id.select_grid);
        Class<?>[] lines = {USelectActivity.class, AlarmListActivity.class, RemotoListViewC300.class,
                Activity_4_ControlList.class, BtSwitchListView.class};
        for (int i = 0; i < lines.length; i++) {
            // Grid positions 0 to 4 are expected to start the lines in the order of the array
            // above.
            grid.performItemClick(null, i, i);
            assertStarted(lines[i]);
        }

        home.pause().stop();
        // The home is stopped first so the U select screen is the only one in the foreground when
        // it is checked.
        USelectActivity select = Robolectric.buildActivity(USelectActivity.class).setup().get();
        TextView badge = (TextView) select.findViewById(R.id.tv_right_mun);
        // The badge must be both visible and read 2, matching the two pending shares seeded
        // earlier.
        assertTrue(TestHosts.await(() -> badge.isShown() && "2".equals(badge.getText().toString()), TestHosts.PATIENCE));
        Object[][] buttons = {{R.id.mbt_e, U370SwitchListActivity.class}, {R.id.mbt_u, USeriesSwitchListActivity.class},
                {R.id.mbt_other, SwitchActivityWifi.class}, {R.id.tv_right, SharedDeviceMsgActivity.class}};
        for (Object[] button : buttons) {
            select.findViewById((Integer) button[0]).performClick();
            assertStarted((Class<?>) button[1]);
        }
    }

    private static Intent assertStarted(Class<?> cls) throws InterruptedException {
        // Takes the next started intent, or null if none arrives within the patience.
        Intent next = TestHosts.awaitNext(TestHosts.PATIENCE);
        assertNotNull(cls.getSimpleName() + " not started", next);
        // The full class name is compared, so an activity with the same simple name in another
        // package does not pass.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }
}
