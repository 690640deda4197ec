package com.obtalix.bt;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.obtalix.TestHosts;
import com.obtalix.bt_switch.BtContorlActivity;
import com.obtalix.bt_switch.BtSwitchListView;
import com.obtalix.bt_switch.BtSwitchSettingActivity;
import com.obtalix.bt_switch.FindBtActivity;
import com.obtalix.bt_switch.bt_util.BluetoothUtil;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.MySwitch2;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.stubs.ble.BleSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bluetooth switches from the home grid: scan, add and list them (J59), control them and edit
 * their settings (J60). The switch is a BleSwitch on Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    private static int next;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(app, "user_islogin", true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothUtil.exitBt(); // a fresh process: no link left from another test
    }

    private static BleSwitch newSwitch(String model) {
        next++;
        return new BleSwitch(model + "-" + (1000 + next), String.format("00:11:22:33:44:%02X", next)).inRange();
    }

    private BtSwitchListView openBleTile() throws Exception {
        SwitchDetailActivity2 home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup().get();
        home.findViewById(R.id.rb_home_grid).performClick();
        TestHosts.runServices();
        GridView grid = (GridView) home.findViewById(R.id.select_grid);
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        Intent list = TestHosts.awaitNextStarted(1000);
        assertEquals(BtSwitchListView.class.getName(), list.getComponent().getClassName());
        return Robolectric.buildActivity(BtSwitchListView.class, list).setup().get();
    }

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
        Intent scan = TestHosts.awaitNextStarted(1000);
        assertEquals(FindBtActivity.class.getName(), scan.getComponent().getClassName());
        FindBtActivity find = Robolectric.buildActivity(FindBtActivity.class, scan).setup().get();
        ListView found = (ListView) find.findViewById(R.id.lv_bt_devices);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.model_input)).setText("Kitchen fan");
        name.findViewById(R.id.confirm_btn).performClick();
        assertTrue(find.isFinishing());

        // the list hears "TJ" back from the service and shows the new switch
        assertTrue(TestHosts.waitFor(() -> TestHosts.screen(list).contains("Kitchen fan"), 5000));
        new DBManager(app).getMySwitchList();
        MySwitch2 stored = null;
        for (MySwitch2 s : ((MyApplication) app).getSettingList()) {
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
        Intent control = TestHosts.awaitNextStarted(1000);
        assertEquals(BtContorlActivity.class.getName(), control.getComponent().getClassName());
        final BtContorlActivity panel = Robolectric.buildActivity(BtContorlActivity.class, control).setup().get();
        // connected: the panel asks for the state and the loading dialog closes
        assertTrue(TestHosts.waitFor(() -> ":CX|;".equals(fan.lastFrame()) && !ShadowDialog.getLatestDialog().isShowing(), 5000));

        panel.findViewById(R.id.BtnMid).performClick(); // fan at middle speed
        assertEquals(":KZ|E4506565;", fan.lastFrame());
        assertTrue(TestHosts.waitFor(() -> "E4506565".equals(fan.state()), 2000));
        panel.findViewById(R.id.light_onoff).performClick(); // light: off -> on
        assertEquals(":KZ|64506565;", fan.lastFrame());
        assertTrue(TestHosts.waitFor(() -> "64506565".equals(fan.state()), 2000));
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
        final BtContorlActivity panel = Robolectric.buildActivity(BtContorlActivity.class, TestHosts.awaitNextStarted(1000)).setup().get();
        assertTrue(TestHosts.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        panel.findViewById(R.id.tv_right).performClick();
        Intent set = TestHosts.awaitNextStarted(1000);
        assertEquals(BtSwitchSettingActivity.class.getName(), set.getComponent().getClassName());
        final BtSwitchSettingActivity settings = Robolectric.buildActivity(BtSwitchSettingActivity.class, set).setup().get();
        // the switch's settings arrive ("DT") and fill the form: delay 0x001E = 30
        final EditText delay = (EditText) settings.findViewById(R.id.delay);
        assertTrue(TestHosts.waitFor(() -> "30".equals(delay.getText().toString()), 5000));
        delay.setText("300");
        settings.findViewById(R.id.model3).performClick();
        ((android.widget.RadioGroup) settings.findViewById(R.id.ModelGroup)).check(R.id.model3);
        settings.findViewById(R.id.tv_right).performClick();
        assertEquals("322012C00051E", light.settings());
        assertTrue(TestHosts.waitFor(settings::isFinishing, 2000));
    }
}
