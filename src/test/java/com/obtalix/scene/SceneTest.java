/*
 * Drives the app's scene screens end to end under Robolectric. Each test seeds a fresh user, a
 * family, a gateway and a wall switch in the CloudStore, starts an EGateway on the test broker and
 * logs in. It then taps from the home's scenes page into SceneMainActivity and the screens that
 * open from it. Assertions check three things: what the page or screen shows, the scene the cloud
 * saved (name, cover, active flag and its JSON action list), and the channel values the gateway
 * holds once the scene has run. The app loads and saves in the background, so every check polls
 * through TestHosts.await until PATIENCE runs out. scenesPage has to run first in a test, because
 * it builds the home controller that backToScenes reads later.
 */
package com.obtalix.scene;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.obtalix.TestHosts;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.ui.scene.SceneControlActivity;
import com.obtalix.common.ui.scene.SceneMainActivity;
import com.obtalix.common.ui.scene.SceneSelectDevActivity;
import com.obtalix.common.ui.scene.SceneSelectImgActivity;
import com.obtalix.common.ui.scene.SceneSettingActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.stubs.cloud.CloudStore;
import com.obtalix.stubs.mqtt.EGateway;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scenes page (ZNFragment) and the scene screens, from the home, logged in, with the family's
 * scenes in the cloud API stand-in and a gateway stand-in that receives the scene's actions when it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    /**
     * Each setUp takes the next number, so phones and device codes differ between tests in the
     * same JVM. For example, n = 3 gives phone 13800000003, gateway 01-22-00-01-03-01 and switch
     * F0-72-00-01-03-02; the device codes use hex, so n = 26 puts 1A in that byte.
     */
    private static final AtomicInteger SEQ = new AtomicInteger(1);

    private CloudStore store;
    private CloudStore.Family family;
    private String gwCode;
    private String p501Code;
    private EGateway gw;
    /**
     * Set by scenesPage and null until then; backToScenes drains this activity's queue of
     * for-result starts.
     */
    private ActivityController<SwitchDetailActivity2> home;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        store = TestHosts.cloud.store();
        // the cloud runs a started scene on the devices' gateways, over the broker
        TestHosts.cloud.useBroker(TestHosts.broker.url());
        int n = SEQ.getAndIncrement();
        String phone = "1380000" + String.format("%04d", n);
        store.addUser(phone, "secret1");
        family = store.addFamily(phone, "Lake house", "Living room");
        gwCode = String.format("01-22-00-01-%02X-01", n);
        p501Code = String.format("F0-72-00-01-%02X-02", n);
        // The same two codes are registered twice: in the cloud, where the app's lists read them,
        // and on the EGateway built next, which holds the channel values the tests assert on. The
        // gateway goes in the family's first room.
        store.addDevice(phone, family.id, family.rooms.get(0).id, gwCode, "e370", "Gateway");
        store.addSubDevice(gwCode, p501Code, "1", "1", "Wall switch");
        gw = new EGateway(gwCode).addSubDevice(p501Code, EGateway.SWITCH, "Wall switch");
        // The gateway joins the broker before the login, so it is already listening when a scene
        // is started.
        gw.start(TestHosts.broker.url());
        TestHosts.logInUser(phone, "secret1");
    }

    @After
    public void tearDown() throws Exception {
        // TestHosts is settled before the gateway stops, so the gateway is still on the broker
        // while that runs.
        TestHosts.settle();
        gw.stop();
    }

    /** The home's scenes page, once it shows the text. */
    private Fragment scenesPage(String shows) throws InterruptedException {
        // The controller is kept in the home field; setup() creates, starts and resumes the home.
        home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup();
        // the home has loaded the families and chosen the current one
        assertTrue(TestHosts.await(() -> !SharedPreferencesUtils.getFamilyID(home.get()).isEmpty(), TestHosts.PATIENCE));
        // Switches to the scenes tab; the page is then found by its fragment tag.
        home.get().findViewById(R.id.rb_home_scene).performClick();
        Fragment page = home.get().getSupportFragmentManager().findFragmentByTag("home_page_3");
        // the list is loaded once the add tile follows the five presets
        assertTrue(TestHosts.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() > 5, TestHosts.PATIENCE));
        assertShows(page, shows);
        return page;
    }

    /**
     * Polls until the page's visible text contains the text. On timeout, the failure message
     * includes the whole screen text. The Activity overload below works the same way on a whole
     * screen.
     */
    private static void assertShows(Fragment page, String text) throws InterruptedException {
        boolean shown = TestHosts.await(() -> TestHosts.screenOf(page.getView()).contains(text), TestHosts.PATIENCE);
        assertTrue(text + " not in " + TestHosts.screenOf(page.getView()), shown);
    }

    private static void assertShows(Activity activity, String text) throws InterruptedException {
        boolean shown = TestHosts.await(() -> TestHosts.screen(activity).contains(text), TestHosts.PATIENCE);
        assertTrue(text + " not in " + TestHosts.screen(activity), shown);
    }

    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.list);
    }

    /**
     * Only rows currently attached to the RecyclerView are searched, and a match is a substring of
     * the row's text. It throws instead of returning null, so a missing row fails the test at
     * once.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestHosts.screenOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps a tile of the scenes page and opens the scene screen it starts. */
    private SceneMainActivity openTile(View tile) throws Exception {
        tile.performClick();
        // awaitStarted waits for an intent aimed at SceneMainActivity, and launch builds that
        // activity from it.
        return TestHosts.launch(TestHosts.awaitStarted(SceneMainActivity.class, TestHosts.PATIENCE));
    }

    /** The scene screen closed: the scenes page gets its result back, as Android returns to it. */
    private void backToScenes(SceneMainActivity scene) throws InterruptedException {
        // The scene screen must finish first. Robolectric does not deliver its result on its own,
        // so the home's recorded for-result starts are drained until the one for SceneMainActivity
        // turns up. That one gets RESULT_CANCELED with no data. Entries with requestCode -1 are
        // plain starts with no result; they are skipped and used up along the way.
        assertTrue(TestHosts.await(scene::isFinishing, TestHosts.PATIENCE));
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(home.get()).getNextStartedActivityForResult()) != null) {
            if (started.requestCode != -1 && SceneMainActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                shadowOf(home.get()).callOnActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
                return;
            }
        }
        throw new AssertionError("the scenes page did not wait for the scene screen");
    }

    /** Confirms the "started" notice the scene screen shows once the scene runs. */
    private static void confirmStarted() throws InterruptedException {
        // The notice is a SweetAlertDialog. It must be the latest dialog and showing before its
        // confirm button is tapped.
        assertTrue(TestHosts.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), TestHosts.PATIENCE));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Picks the cover at index position on the cover screen the scene screen opened. */
    private static void chooseCover(SceneMainActivity scene, int position) throws Exception {
        // img_titel opens the cover screen for a result. The request intent is taken from the
        // queue, checked, launched, and later reused in receiveResult, so the scene screen gets
        // the cover screen's own result code and data. The await below is not asserted: if fewer
        // rows appear, getChildAt returns null.
        scene.findViewById(R.id.img_titel).performClick();
        Intent request = shadowOf(scene).getNextStartedActivityForResult().intent;
        assertEquals(SceneSelectImgActivity.class.getName(), request.getComponent().getClassName());
        SceneSelectImgActivity covers = TestHosts.launch(request);
        RecyclerView list = (RecyclerView) covers.findViewById(R.id.list);
        TestHosts.await(() -> list.getChildCount() > position, TestHosts.PATIENCE);
        list.getChildAt(position).performClick();
        shadowOf(scene).receiveResult(request, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());
    }

    /** Chooses the entry with this text in a MaterialSpinner. */
    private static void choose(MaterialSpinner spinner, String item) {
        // expand() opens the drop-down. Entries are matched by the String.valueOf of each adapter
        // item, and the click passes a null view with the position as the id.
        spinner.expand();
        ListView entries = spinner.getListView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(entries.getAdapter().getItem(i)))) {
                entries.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + item);
    }

    /** Adds a device of the family to the scene: scene screen "+" → device list → the device's actions. */
    private Activity addDevice(SceneMainActivity scene, String name) throws Exception {
        // img_add opens the device list. Once the name shows, its row's list_item is tapped. The
        // next activity started is the action screen for that device; its class is left for the
        // caller to check.
        scene.findViewById(R.id.img_add).performClick();
        SceneSelectDevActivity devices = TestHosts.launch(TestHosts.awaitStarted(SceneSelectDevActivity.class, TestHosts.PATIENCE));
        RecyclerView list = (RecyclerView) devices.findViewById(R.id.list);
        TestHosts.await(() -> TestHosts.screenOf(list).contains(name), TestHosts.PATIENCE);
        rowWith(list, name).findViewById(R.id.list_item).performClick();
        return TestHosts.launch(TestHosts.awaitNext(TestHosts.PATIENCE));
    }

    private static JsonObject action(CloudStore.Scene scene, int index) {
        // The payload is a JSON array with one object per action. Each object's "Data" is a string
        // that holds a further JSON object, so it is parsed twice. For example, [{...,
        // "Data":"{\"1\":1}"}] gives index 0 with "1" = 1, the first channel's value.
        JsonObject item = JsonParser.parseString(scene.payload).getAsJsonArray().get(index).getAsJsonObject();
        return JsonParser.parseString(item.get("Data").getAsString()).getAsJsonObject();
    }

    @Test
    public void scenesPageListsPresetsAndTheFamilysScenes() throws Exception {
        // Three scenes are stored, but the count of 8 asserted below leaves room for only two of
        // them next to the presets and the add tile. The test expects Movie night and Reading to
        // be listed.
        store.addScene(family.id, 2, "Sleep", 1, "");
        store.addScene(family.id, 0, "Movie night", 2, "");
        store.addScene(family.id, 0, "Reading", 1, "");
        Fragment page = scenesPage("Movie night");
        assertShows(page, "Reading");
        // five preset tiles, the two scenes of the family's own and the add tile
        assertEquals(8, list(page).getAdapter().getItemCount());
        String screen = TestHosts.screenOf(page.getView());
        // Each preset tile's name comes from these string resources, looked up through the page so
        // the current locale's text is compared.
        for (int name : new int[]{R.string.scene_retum, R.string.scene_sleep, R.string.scene_wake,
                R.string.scene_leave, R.string.scene_reset}) {
            assertTrue(screen, screen.contains(page.getString(name)));
        }
    }

    @Test
    public void sceneIsCreatedWithCoverAndDeviceActionsAndRunsOnTheGateway() throws Exception {
        // contains("") is always true, so an empty text only waits for the list to load.
        Fragment page = scenesPage("");
        RecyclerView tiles = list(page);
        // The add tile is the last child, since the list ends with it.
        SceneMainActivity scene = openTile(tiles.getChildAt(tiles.getChildCount() - 1));
        ((EditText) scene.findViewById(R.id.et_name)).setText("Movie night");
        // Cover index 2 is checked below as the saved imageId 2.
        chooseCover(scene, 2);

        Activity actions = addDevice(scene, "Gateway");
        // The gateway itself opens SceneSettingActivity. Choosing the open entry and tapping
        // tv_right returns the action to the scene screen.
        assertEquals(SceneSettingActivity.class, actions.getClass());
        choose((MaterialSpinner) actions.findViewById(R.id.spinner_l1), actions.getString(R.string.open));
        actions.findViewById(R.id.tv_right).performClick();
        assertShows(scene, "Gateway");

        // btnEnable saves the scene and starts it. Channel 1 of the gateway then turns on through
        // the cloud and broker, which is what the await checks before the store is read.
        scene.findViewById(R.id.btnEnable).performClick();
        assertTrue(TestHosts.await(() -> gw.channel(gwCode, 1) == 1, TestHosts.PATIENCE));
        List<CloudStore.Scene> scenes = store.scenes(family.id);
        assertEquals(1, scenes.size());
        CloudStore.Scene saved = scenes.get(0);
        assertEquals("Movie night", saved.name);
        assertEquals(2, saved.imageId);
        assertEquals(1, saved.isActive);
        // The stored action's channel "1" is 1, matching the open entry chosen above.
        assertEquals(1, action(saved, 0).get("1").getAsInt());

        confirmStarted();
        // The started notice must be dismissed before the scene screen's result is handed back to
        // the page.
        backToScenes(scene);
        assertShows(page, "Movie night");
    }

    @Test
    public void sceneIsRenamedItsActionChangedAndDeleted() throws Exception {
        // Channel 1 starts on, so the later change to close shows up as 0.
        gw.setChannel(gwCode, 1, 1);
        // One action for the gateway itself: driverCode and driverSensorCode are both gwCode, and
        // Data is the string {"1":1}. The triple backslashes in the Java source become escaped
        // quotes inside that JSON string.
        CloudStore.Scene saved = store.addScene(family.id, 0, "Movie night", 1, "[{\"driverCode\":\"" + gwCode
                + "\",\"driverSensorName\":\"Gateway\",\"driverSensorCode\":\"" + gwCode + "\",\"Data\":\"{\\\"1\\\":1}\"}]");
        Fragment page = scenesPage("Movie night");
        SceneMainActivity scene = openTile(rowWith(list(page), "Movie night"));
        assertShows(scene, "Gateway");

        // img_edit makes the name editable. The wait polls the object addScene returned, so it
        // relies on the store updating that record in place once the cover choice saves the scene.
        scene.findViewById(R.id.img_edit).performClick();
        ((EditText) scene.findViewById(R.id.et_name)).setText("Cinema");
        chooseCover(scene, 0);
        assertTrue(TestHosts.await(() -> "Cinema".equals(saved.name), TestHosts.PATIENCE));

        // Tapping the gateway's action row opens SceneSettingActivity straight away, with no
        // device list in between.
        rowWith((RecyclerView) scene.findViewById(R.id.list), "Gateway").findViewById(R.id.list_item).performClick();
        Activity actions = TestHosts.launch(TestHosts.awaitStarted(SceneSettingActivity.class, TestHosts.PATIENCE));
        choose((MaterialSpinner) actions.findViewById(R.id.spinner_l1), actions.getString(R.string.close));
        actions.findViewById(R.id.tv_right).performClick();
        scene.findViewById(R.id.btnEnable).performClick();
        assertTrue(TestHosts.await(() -> gw.channel(gwCode, 1) == 0, TestHosts.PATIENCE));
        // Re-reads saved.payload after the run: the action's channel 1 is now stored as 0.
        assertEquals(0, action(saved, 0).get("1").getAsInt());
        confirmStarted();
        backToScenes(scene);
        assertShows(page, "Cinema");

        scene = openTile(rowWith(list(page), "Cinema"));
        // btn_chongzhi removes the scene. After the page gets its result back, the cloud no longer
        // has it and the page stops showing it.
        scene.findViewById(R.id.btn_chongzhi).performClick();
        backToScenes(scene);
        assertNull(store.scene(saved.code));
        assertTrue(TestHosts.await(() -> !TestHosts.screenOf(page.getView()).contains("Cinema"), TestHosts.PATIENCE));
    }

    @Test
    public void switchWithoutItsOwnRowsGetsTheFourChannelEditor() throws Exception {
        Fragment page = scenesPage("");
        RecyclerView tiles = list(page);
        SceneMainActivity scene = openTile(tiles.getChildAt(tiles.getChildCount() - 1));
        // For the wall switch, the action screen is SceneSettingActivity, which in turn starts
        // SceneControlActivity, so both are awaited. image_001 is tapped once (channel 1 on) and
        // image_002 twice (channel 2 back off), which gives the 1 and 0 asserted below.
        Activity actions = addDevice(scene, "Wall switch");
        assertEquals(SceneSettingActivity.class, actions.getClass());
        SceneControlActivity channels = TestHosts.launch(TestHosts.awaitStarted(SceneControlActivity.class, TestHosts.PATIENCE));
        channels.findViewById(R.id.image_001).performClick();
        channels.findViewById(R.id.image_002).performClick();
        channels.findViewById(R.id.image_002).performClick();
        channels.findViewById(R.id.tv_right).performClick();
        assertShows(scene, "Wall switch");

        ((EditText) scene.findViewById(R.id.et_name)).setText("Evening");
        scene.findViewById(R.id.btnEnable).performClick();
        assertTrue(TestHosts.await(() -> gw.channel(p501Code, 1) == 1, TestHosts.PATIENCE));
        // The family has only this new scene, so index 0 is it.
        CloudStore.Scene saved = store.scenes(family.id).get(0);
        assertEquals(1, action(saved, 0).get("1").getAsInt());
        assertEquals(0, action(saved, 0).get("2").getAsInt());
    }

    @Test
    public void editingOneChannelOfASavedSwitchActionKeepsTheOtherChannels() throws Exception {
        // The stored action targets the switch under the gateway: driverCode is the gateway and
        // driverSensorCode is the switch. Its Data string is {"1":1,"2":0}.
        CloudStore.Scene saved = store.addScene(family.id, 0, "Evening", 1, "[{\"driverCode\":\"" + gwCode
                + "\",\"driverSensorName\":\"Wall switch\",\"driverSensorCode\":\"" + p501Code
                + "\",\"Data\":\"{\\\"1\\\":1,\\\"2\\\":0}\"}]");
        Fragment page = scenesPage("Evening");
        SceneMainActivity scene = openTile(rowWith(list(page), "Evening"));
        assertShows(scene, "Wall switch");

        rowWith((RecyclerView) scene.findViewById(R.id.list), "Wall switch").findViewById(R.id.list_item).performClick();
        // The settings screen is launched but not used. The channel editor it starts is the screen
        // that is driven.
        TestHosts.launch(TestHosts.awaitStarted(SceneSettingActivity.class, TestHosts.PATIENCE));
        SceneControlActivity channels = TestHosts.launch(TestHosts.awaitStarted(SceneControlActivity.class, TestHosts.PATIENCE));
        // only channel 2 is tapped: channel 1 keeps its stored "on"
        channels.findViewById(R.id.image_002).performClick();
        channels.findViewById(R.id.tv_right).performClick();
        scene.findViewById(R.id.btnEnable).performClick();
        // One tap on image_002 turns channel 2 from 0 to 1, while channel 1 stays 1 both on the
        // gateway and in the stored action.
        assertTrue(TestHosts.await(() -> gw.channel(p501Code, 2) == 1, TestHosts.PATIENCE));
        assertEquals(1, gw.channel(p501Code, 1));
        JsonObject data = action(saved, 0);
        assertEquals(1, data.get("1").getAsInt());
        assertEquals(1, data.get("2").getAsInt());
    }
}
