package com.obtalix.home;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtalix.TestHosts;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.stubs.cloud.CloudStore;
import com.obtalix.stubs.mqtt.EGateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5: the family home with live device state, families, members, rooms, moving devices, product tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final AtomicInteger SEQ = new AtomicInteger(1);

    private CloudStore store;
    private String phone;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        store = TestHosts.cloud.store();
        phone = "1370000" + String.format("%04d", SEQ.getAndIncrement());
        store.addUser(phone, "secret1");
    }

    private static String hex(int n) {
        return String.format("%02X", n);
    }

    @Test
    public void homeListsRoomsWithLiveStateAndSwitchesFamily() throws Exception {
        int n = SEQ.getAndIncrement();
        CloudStore.Family home = store.addFamily(phone, "Lake house", "Living room", "Bedroom");
        store.addFamily(phone, "Office", "Meeting room");
        String gwCode = "01-22-00-00-" + hex(n) + "-01";
        String sensorCode = "F1-E0-00-00-" + hex(n) + "-02";
        store.addDevice(phone, home.id, home.rooms.get(0).id, gwCode, "e370", "Gateway");
        store.addSubDevice(gwCode, sensorCode, "2", "1", "Thermometer");
        EGateway gw = new EGateway(gwCode).addSubDevice(sensorCode, EGateway.SENSOR, "Thermometer");
        gw.setValue(sensorCode, "Data1", 45).setValue(sensorCode, "Data2", 60);
        gw.start(TestHosts.broker.url());
        try {
            TestHosts.logIn(phone, "secret1");
            SwitchDetailActivity2 activity = Robolectric.buildActivity(SwitchDetailActivity2.class).setup().get();
            activity.findViewById(R.id.rb_home_family).performClick();
            boolean shown = TestHosts.await(() -> TestHosts.screen(activity).contains("25"), 15000);
            System.out.println("home: " + TestHosts.screen(activity));
            assertTrue(shown);
            assertTrue(TestHosts.screen(activity).contains("Living room"));

            ((TextView) activity.findViewById(R.id.mTvFam)).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView families = (ListView) popup.getContentView().findViewById(R.id.lv);
            families.performItemClick(null, 1, 1);
            assertTrue(TestHosts.await(() -> TestHosts.screen(activity).contains("Meeting room"), 10000));
            System.out.println("switched: " + TestHosts.screen(activity));
        } finally {
            gw.stop();
        }
    }
}
