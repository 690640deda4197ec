package com.obtalix.control;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.obtalix.TestHosts;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.ui.e_series.ESwitchControlFourActivity;
import com.obtalix.stubs.cloud.CloudStore;
import com.obtalix.stubs.mqtt.EGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7: family device control over MQTT (J26-J40), each job from the home's room list.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlTest {

    private static int seq = 100;
    private final List<EGateway> gateways = new ArrayList<>();
    private Application app;
    private String phone;
    private CloudStore.Family family;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        phone = "1390000" + String.format("%04d", ++seq);
        TestHosts.cloud.store().addUser(phone, "secret1");
        TestHosts.logIn(phone, "secret1");
        family = TestHosts.cloud.store().addFamily(phone, "Home " + seq, "Living");
        SharedPreferencesUtils.saveFamilyID(app, String.valueOf(family.id));
        SharedPreferencesUtils.saveFamilyName(app, family.name);
    }

    @After
    public void tearDown() {
        for (EGateway g : gateways) {
            g.stop();
        }
    }

    /** A gateway on the broker, in the family's room, known to the cloud. */
    private EGateway gateway(String code, String name) throws Exception {
        EGateway g = new EGateway(code);
        g.start(TestHosts.broker.url());
        gateways.add(g);
        TestHosts.cloud.store().addDevice(phone, family.id, family.rooms.get(0).id, code, "E", name);
        return g;
    }

    /** Home → family page → the room's tab → the row named name; returns the screen that opens. */
    private <T extends Activity> T openFromRoomList(String name, Class<T> expected) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SwitchDetailActivity2 home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup().get();
        home.findViewById(R.id.rb_home_family).performClick();
        assertTrue("row " + name + " on " + TestHosts.screen(home),
                TestHosts.await(() -> findRow(home, name), 8000));
        TestHosts.clickText(home, name);
        Intent next = TestHosts.awaitNextStarted(2000);
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Whether the row shows; lists the generated layouts leave without height get room to lay out their rows. */
    private static boolean findRow(Activity activity, String name) {
        layOutLists(activity.getWindow().getDecorView());
        return TestHosts.findText(activity.getWindow().getDecorView(), name) != null;
    }

    private static void layOutLists(android.view.View v) {
        if (v instanceof android.support.v7.widget.RecyclerView && v.isShown() && v.getHeight() == 0) {
            v.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 320, 1000);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) layOutLists(((android.view.ViewGroup) v).getChildAt(i));
        }
    }

    static void dump(android.view.View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private static int shownRes(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void j26_switchEachChannelOfAFourChannelSwitch() throws Exception {
        String code = String.format("01-24-00-00-%02X-%02X", seq / 256, seq % 256);
        EGateway g = gateway(code, "Hall switch");
        ESwitchControlFourActivity screen = openFromRoomList("Hall switch", ESwitchControlFourActivity.class);
        System.out.println(TestHosts.screen(screen));
        assertTrue(TestHosts.await(() -> g.count("GetONOFF") > 0, 8000));
        screen.findViewById(R.id.ll_switch_002).performClick();
        assertTrue(TestHosts.await(() -> g.channel(code, 2) == 1, 5000));
        TestHosts.await(() -> shownRes((ImageView) screen.findViewById(R.id.img_switch2_e112)) == R.drawable.icon_switch_new_on, 3000);
        assertEquals(R.drawable.icon_switch_new_on, shownRes((ImageView) screen.findViewById(R.id.img_switch2_e112)));
    }
}
