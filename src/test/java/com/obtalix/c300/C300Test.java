package com.obtalix.c300;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.obtalix.TestHosts;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net.db.DBManager;
import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.stubs.mqtt.C300;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class C300Test {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(app, "user_islogin", true);
    }

    private C300 hub(String name) throws Exception {
        C300 c300 = new C300("C3-00-" + Long.toHexString(System.nanoTime()).toUpperCase());
        c300.start(TestHosts.broker.url());
        List<C300Tools> list = new ArrayList<>();
        list.add(new C300Tools(name, c300.id(), "0"));
        new DBManager(app).setMyRemotoList(list);
        return c300;
    }

    private Intent openRemoteTile() throws Exception {
        SwitchDetailActivity2 home = Robolectric.buildActivity(SwitchDetailActivity2.class).setup().get();
        home.findViewById(R.id.rb_home_grid).performClick();
        TestHosts.runServices();
        GridView grid = (GridView) home.findViewById(R.id.select_grid);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent next = TestHosts.awaitNextStarted(1000);
        assertEquals(RemotoListViewC300.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void remoteTileListsTheHubsWithTheirOnlineState() throws Exception {
        C300 c300 = hub("Living room");
        final RemotoListViewC300 list = Robolectric.buildActivity(RemotoListViewC300.class, openRemoteTile()).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(TestHosts.waitFor(() -> TestHosts.screen(list).contains(list.getString(R.string.onLine)), 10000));
        System.out.println(TestHosts.screen(list));
        assertTrue(c300.count("CX") >= 1);
    }
}
