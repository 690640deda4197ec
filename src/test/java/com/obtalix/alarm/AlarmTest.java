/*
 * Robolectric tests drive the alarm platform screens as a logged-in user, seeding records straight
 * into the CloudStore held by TestHosts, clicking through real activities, then checking both the
 * views and the store. setUp starts TestHosts, takes a phone number from freshPhone and logs that
 * user in, and tearDown calls TestHosts.settle after each test. Helpers read and type into views
 * by id, force the RecyclerView to lay out its rows, click a row of the latest popup, and reach
 * screens from the home page's alarm icon or its Me tab. Asynchronous results are polled with
 * TestHosts.await within TestHosts.PATIENCE instead of asserted at once.
 */
package com.obtalix.alarm;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.obtalix.TestHosts;
import com.obtalix.common.service.MainService;
import com.obtalix.common.service.WardService;
import com.obtalix.common.ui.AlarmPlatformSettingActivity;
import com.obtalix.common.ui.AlarmSMSListActivity;
import com.obtalix.common.ui.MarginSMSActivity;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.stubs.cloud.CloudStore;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static com.obtalix.TestHosts.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm platform jobs from the start, logged in, against the cloud API stand-in, the push
 * stand-in and the Alipay stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private Application app;
    /**
     * Tests write seed records here and read back what the screens saved.
     */
    private CloudStore store;
    /**
     * The logged-in account, also used as a suffix of every serial a test creates so those records
     * belong to this user.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        app = RuntimeEnvironment.getApplication();
        store = TestHosts.cloud.store();
        phone = TestHosts.freshPhone();
        TestHosts.logInUser(phone, "pw");
    }

    @After
    public void tearDown() throws Exception {
        TestHosts.settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows the list shows, laid out on a tall screen. */
    private static List<View> rows(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.list);
        // A RecyclerView only has child views for rows it has laid out, so the list is measured
        // and laid out at 480 by 20000 pixels, tall enough for the 25 rows the paging test
        // expects; without this, getChildCount would count only rows fitting the default window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<>();
        // Children are read in layout order, top first, so index 0 is the first row shown.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the popup list's row showing text (the popup the screen showed last). */
    private static void pickFromPopup(String text) {
        // Only the most recently created popup is searched, so this must run right after the click
        // that opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched with equals against the label, so the adapter's items must be
            // Strings equal to it.
            if (text.equals(list.getAdapter().getItem(i))) {
                // Fires the list's item click listener with position and id both i, using a
                // freshly built row view.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Fails the test when no item matches rather than clicking nothing.
        throw new AssertionError("no row " + text);
    }

    private SwitchDetailActivity2 home() {
        // setup runs create, start and resume, so the home screen's views are ready to click.
        return Robolectric.buildActivity(SwitchDetailActivity2.class).setup().get();
    }

    private AlarmListActivity alarmList() throws Exception {
        // The alarm icon starts AlarmListActivity; awaitStarted waits for that intent and open
        // builds the activity from it.
        home().findViewById(R.id.img_a).performClick();
        return open(AlarmListActivity.class, TestHosts.awaitStarted(AlarmListActivity.class, TestHosts.PATIENCE));
    }

    /** The screen a row of the Me page opens (the intent it starts). */
    private Intent fromMe(int row, Class<? extends Activity> type) throws Exception {
        SwitchDetailActivity2 home = home();
        // The Me tab is selected first so the row with the given id can be clicked.
        home.findViewById(R.id.rb_home_me).performClick();
        home.findViewById(row).performClick();
        Intent next = TestHosts.awaitStarted(type, TestHosts.PATIENCE);
        assertNotNull("no screen was opened", next);
        // Checks the intent names exactly the expected class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void listAlarmPlatformsAndDeleteOne() throws Exception {
        // Two platforms with categories 3 and 4; the list is expected to show them in this order,
        // and the category 4 row to show model e500.
        store.addAlarmPlatform(phone, "A" + phone, "Shop", "3");
        store.addAlarmPlatform(phone, "B" + phone, "Garage", "4");
        AlarmListActivity list = alarmList();
        // Rows arrive asynchronously from the store, so wait until both are laid out.
        assertTrue(TestHosts.await(() -> rows(list).size() == 2, TestHosts.PATIENCE));
        assertEquals("Shop", rowText(rows(list).get(0), R.id.tv_name));
        assertEquals("e500", rowText(rows(list).get(1), R.id.tv_model));

        // A long press on the row's inner layout opens a confirm dialog, and its positive button
        // deletes that platform.
        rows(list).get(0).findViewById(R.id.rl_ll).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestHosts.await(() -> rows(list).size() == 1, TestHosts.PATIENCE));
        assertEquals("Garage", rowText(rows(list).get(0), R.id.tv_name));
        // The deletion reaches the store: the first platform is gone, the second kept.
        assertNull(store.alarm("A" + phone));
        assertNotNull(store.alarm("B" + phone));
    }

    @Test
    public void addAndEditAnAlarmPlatform() throws Exception {
        String serial = "S" + phone;
        AlarmListActivity list = alarmList();
        // The title's right button opens the empty add form.
        list.findViewById(R.id.tv_right).performClick();
        AlarmPlatformActivity add = open(AlarmPlatformActivity.class, TestHosts.awaitStarted(AlarmPlatformActivity.class, TestHosts.PATIENCE));
        type(add, R.id.etNum, serial);
        type(add, R.id.etDec, "Back door");
        type(add, R.id.etPhone1, "13800000001");
        type(add, R.id.etPhone5, "13800000005");
        // Saving with no name only shows the name hint toast; nothing reaches the store.
        add.findViewById(R.id.btn).performClick();
        assertEquals(add.getString(R.string.name_hint_alarm), ShadowToast.getTextOfLatestToast());
        assertNull(store.alarm(serial));

        type(add, R.id.etName, "Shop");
        // The type list opens only after the categories have loaded, so the click is repeated
        // until a popup is showing.
        assertTrue(TestHosts.await(() -> {       // the type list opens once the categories have come
            add.findViewById(R.id.typeTV).performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        }, TestHosts.PATIENCE));
        // Picking e501 is expected to store category 3, as checked below.
        pickFromPopup("e501");
        add.findViewById(R.id.btn).performClick();
        assertTrue(TestHosts.await(add::isFinishing, TestHosts.PATIENCE));
        CloudStore.AlarmPlatform saved = store.alarm(serial);
        assertEquals("Shop", saved.name);
        assertEquals("Back door", saved.des);
        assertEquals("3", saved.category);
        // The numbered phone fields fill the phones array in order: etPhone1 is index 0 and
        // etPhone5 is index 4.
        assertEquals("13800000001", saved.phones[0]);
        assertEquals("13800000005", saved.phones[4]);

        // Page 1 with an ID opens the same screen loaded from the stored platform, and saving then
        // updates it.
        AlarmPlatformActivity edit = open(AlarmPlatformActivity.class,
                new Intent(app, AlarmPlatformActivity.class).putExtra("page", 1).putExtra("ID", serial));
        // Fields fill asynchronously, so wait for the stored name to appear.
        assertTrue(TestHosts.await(() -> "Shop".equals(text(edit, R.id.etName)), TestHosts.PATIENCE));
        assertEquals("e501", text(edit, R.id.typeTV));
        type(edit, R.id.etName, "Shop floor");
        type(edit, R.id.etPhone2, "13800000002");
        edit.findViewById(R.id.btn).performClick();
        assertTrue(TestHosts.await(edit::isFinishing, TestHosts.PATIENCE));
        assertEquals("Shop floor", store.alarm(serial).name);
        assertEquals("13800000002", store.alarm(serial).phones[1]);
        // The category stays 3 because the type was not picked again.
        assertEquals("3", store.alarm(serial).category);
    }

    @Test
    public void nameAndDescribeTheSensors() throws Exception {
        String serial = "T" + phone;
        store.addAlarmPlatform(phone, serial, "Shop", "3");
        AlarmPlatformActivity edit = open(AlarmPlatformActivity.class,
                new Intent(app, AlarmPlatformActivity.class).putExtra("page", 1).putExtra("ID", serial));
        // The right button on this screen opens the sensor screen, passing the same serial as the
        // ID extra.
        edit.findViewById(R.id.tv_right).performClick();
        Intent next = TestHosts.awaitNextStarted(TestHosts.PATIENCE);
        assertEquals(serial, next.getStringExtra("ID"));
        AlarmPlatformSensorActivity sensors = open(AlarmPlatformSensorActivity.class, next);
        // A filled tvTime10 shows the sensor data has loaded.
        assertTrue(TestHosts.await(() -> !text(sensors, R.id.tvTime10).isEmpty(), TestHosts.PATIENCE));

        // Fields and buttons numbered 3 act on the sensor at index 2; button3 saves that sensor
        // alone.
        type(sensors, R.id.etSensorID3, "Window");
        type(sensors, R.id.etSensorDec3, "Kitchen window");
        sensors.findViewById(R.id.button3).performClick();
        assertTrue(TestHosts.await(() -> sensors.getString(R.string.updataSensor).equals(ShadowToast.getTextOfLatestToast()), TestHosts.PATIENCE));
        assertEquals("Window", store.alarm(serial).sensors.get(2).name);
        assertEquals("Kitchen window", store.alarm(serial).sensors.get(2).des);
        // The first sensor, untouched, keeps an empty name.
        assertEquals("", store.alarm(serial).sensors.get(0).name);
    }

    @Test
    public void anAlarmPushNotifiesRingsAndOpensTheMessages() throws Exception {
        // Settings the ringing path reads: vibrate on, ring once, siren sound.
        app.getSharedPreferences("setData", Context.MODE_PRIVATE).edit().putBoolean("vibrateData", true)
                .putString("ringType", app.getString(R.string.once)).putInt("ring", R.id.sirenRing).commit();
        // Every media source reports a 2000 ms length, so the player can prepare and start in the
        // test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Keeps each MediaPlayer created, so the one the service makes can be found afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // A notification push is expected to post notification id 2 with the message body and
        // start MainService with cmd BF.
        TestHosts.push(MessageReceiver.ACTION_NOTIFICATION, "Alarm", "Shop: zone 3 door opened");
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertNotNull(shown);
        assertEquals("Shop: zone 3 door opened", shadowOf(shown).getContentText().toString());
        Intent ring = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), ring.getComponent().getClassName());
        assertEquals("BF", ring.getStringExtra("cmd"));

        // Robolectric only records startService calls, so the service is built and given the
        // recorded intent by hand.
        MainService service = Robolectric.buildService(MainService.class, ring).create().startCommand(0, 1).get();
        assertEquals(WardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // The siren choice plays the raw siren_ring resource through an android.resource URI.
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.siren_ring),
                shadowOf(player).getDataSource());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // With ringType set to once, finishing one play makes the service stop itself.
        shadowOf(player).invokeCompletionListener();      // rings once
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Opening the notification stops MainService and opens the message history.
        TestHosts.push(MessageReceiver.ACTION_NOTIFICATION_OPENED, "Alarm", "Shop: zone 3 door opened");
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        open(AlarmSMSListActivity.class, TestHosts.awaitStarted(AlarmSMSListActivity.class, TestHosts.PATIENCE));
    }

    @Test
    public void alarmMessageHistoryIsPaged() throws Exception {
        String serial = "M" + phone;
        store.addAlarmPlatform(phone, serial, "Shop", "3");
        // 25 messages, added oldest first; the list shows the newest at the top.
        for (int i = 1; i <= 25; i++) store.addAlarmMessage(serial, "alarm " + i);
        AlarmSMSListActivity history = open(AlarmSMSListActivity.class, fromMe(R.id.rl_msg_list, AlarmSMSListActivity.class));
        // The first page holds 20 rows, alarm 25 down to alarm 6.
        assertTrue(TestHosts.await(() -> rows(history).size() == 20, TestHosts.PATIENCE));
        assertEquals("alarm 25", rowText(rows(history).get(0), R.id.msg));

        ((RefreshLayout) history.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more adds the remaining 5, so row 19 is alarm 6 (25 minus 19) and row 24 is
        // alarm 1.
        assertTrue(TestHosts.await(() -> rows(history).size() == 25, TestHosts.PATIENCE));
        assertEquals("alarm 1", rowText(rows(history).get(24), R.id.msg));
        assertEquals("alarm 6", rowText(rows(history).get(19), R.id.msg));
    }

    @Test
    public void ringVibrationRepeatAndMessageSettings() throws Exception {
        // The store says 0, yet the checkbox is expected to load checked, and one click is
        // expected to set 1.
        store.user(phone).messageStatus = 0;
        ActivityController<AlarmPlatformSettingActivity> controller = Robolectric.buildActivity(
                AlarmPlatformSettingActivity.class, fromMe(R.id.rl_msg_set, AlarmPlatformSettingActivity.class)).setup();
        AlarmPlatformSettingActivity settings = controller.get();
        CheckBox messages = (CheckBox) settings.findViewById(R.id.a9_check_on_of1);
        assertTrue(TestHosts.await(messages::isChecked, TestHosts.PATIENCE));

        messages.performClick();
        assertTrue(TestHosts.await(() -> store.user(phone).messageStatus == 1, TestHosts.PATIENCE));
        // After this click the saved vibrateData is expected to be true.
        settings.findViewById(R.id.a9_check_on_off).performClick();
        settings.findViewById(R.id.bellRing).performClick();
        settings.findViewById(R.id.ringText).performClick();
        // The ring repeat choice is picked from the popup that ringText opens and shown back in
        // ringText.
        pickFromPopup(settings.getString(R.string.min));
        assertEquals(settings.getString(R.string.min), text(settings, R.id.ringText));
        // Drops services started so far, so only those started while closing the screen are
        // counted below.
        shadowOf(app).clearStartedServices();

        // The preferences are read only after destroy, so the screen must save them by then.
        controller.pause().stop().destroy();
        SharedPreferences saved = app.getSharedPreferences("setData", Context.MODE_PRIVATE);
        assertTrue(saved.getBoolean("vibrateData", false));
        assertEquals(settings.getString(R.string.min), saved.getString("ringType", ""));
        assertEquals(R.id.bellRing, saved.getInt("ring", 0));
        List<String> commands = new ArrayList<>();      // TZ from every screen that closes, then XG
        // Drains every recorded service start; each must target MainService.
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(MainService.class.getName(), sent.getComponent().getClassName());
            commands.add(sent.getStringExtra("cmd"));
        }
        // Only the last command is fixed; the earlier ones depend on how many screens closed.
        assertEquals("XG", commands.get(commands.size() - 1));
    }

    @Test
    public void buyingSmsQuotaIsNotPaidByTheAlipayStandIn() throws Exception {
        // The stored quota the screen should load and show.
        store.user(phone).smsQuantity = 7;
        MarginSMSActivity buy = open(MarginSMSActivity.class, fromMe(R.id.rl_msg, MarginSMSActivity.class));
        assertTrue(TestHosts.await(() -> "7".equals(text(buy, R.id.tv_sms_num)), TestHosts.PATIENCE));
        // After loading, a 10.0 toast is expected.
        assertTrue(TestHosts.await(() -> "10.0".equals(ShadowToast.getTextOfLatestToast()), TestHosts.PATIENCE));
        // Each amount says what it buys (5 yuan is the amount sent until another is tapped)
        assertEquals(buy.getString(R.string.sms_amount_5), text(buy, R.id.cb_rem_001));
        assertTrue(((CheckBox) buy.findViewById(R.id.cb_rem_001)).isChecked());
        assertTrue(text(buy, R.id.cb_rem_003).startsWith("20 yuan"));

        // Choosing the 20 yuan amount replaces the default 5 yuan one before paying.
        buy.findViewById(R.id.cb_rem_003).performClick();
        buy.findViewById(R.id.btn_sign_up).performClick();
        // Payment does not complete here, so the screen shows its failure toast.
        assertTrue(TestHosts.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), TestHosts.PATIENCE));
        CloudStore.Order order = store.lastOrder(phone);
        // The order is still recorded: 20 yuan buys 200 messages, sent as the string 20.00.
        assertEquals(200, order.quantity);
        assertEquals("20.00", order.amount);
        // An unpaid order leaves the quota at 7 in both the store and the screen.
        assertFalse(order.paid);
        assertEquals(7, store.user(phone).smsQuantity);
        assertEquals("7", text(buy, R.id.tv_sms_num));
    }
}
