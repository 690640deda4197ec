/*
 * Drives the app's start from its launcher intent through the screens it opens next, against the
 * local cloud server and MQTT broker that TestHosts starts. Each test seeds the shared preferences
 * the start screen reads, launches, checks the class of the activity started next and prints the
 * texts each screen shows. setUp must run before launch, and tearDown lets HTTP calls end and
 * takes receivers off, so nothing spills into the next test.
 */
package com.obtalix;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.obtalix.common.ui.AlarmPlatformLoginActivity;
import com.obtalix.common.ui.SwitchDetailActivity2;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.Activity_1_welcome;
import com.obtalix.ipuray_net_Two.ui.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher as the manifest names it, in MyApplication, with the stand-ins running. It is also
 * the README's start command, which prints each screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Starts the servers only on the first call in this JVM and points the ipuray.* system
        // properties at them, so later tests reuse them.
        TestHosts.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so that no permission check stops the screens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        // Fails the test if an HTTP call is still under way after PATIENCE.
        TestHosts.settle();
    }

    /**
     * Returns the intent of the activity the start screen opened, or null if none came within
     * PATIENCE, which then fails the caller at getComponent.
     */
    private Intent launch() throws Exception {
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest names no launcher activity.
        assertNotNull(main);
        // Built through create, start, resume and visible before its texts are printed.
        System.out.println("start: " + TestHosts.screen(Robolectric.buildActivity(Activity_1_welcome.class, main).setup().get()));
        return TestHosts.awaitNextStarted(TestHosts.PATIENCE);
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheLogin() throws Exception {
        // No preferences are seeded, so this counts as a first launch.
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        System.out.println("shows: " + TestHosts.screen(guide));
        View start = guide.findViewById(R.id.guide_btn_start);
        // The guide's start button is what leads on to the login.
        start.performClick();
        next = TestHosts.awaitNextStarted(TestHosts.PATIENCE);
        assertEquals(AlarmPlatformLoginActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("then: " + TestHosts.screen(Robolectric.buildActivity(AlarmPlatformLoginActivity.class, next).setup().get()));
    }

    @Test
    public void laterLaunchWhenLoggedOutShowsTheLogin() throws Exception {
        // With isFirst false the guide counts as seen, so the start screen goes on without it.
        app.getSharedPreferences("irsta", 0).edit().putBoolean("isFirst", false).commit();
        Intent next = launch();
        assertEquals(AlarmPlatformLoginActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("shows: " + TestHosts.screen(Robolectric.buildActivity(AlarmPlatformLoginActivity.class, next).setup().get()));
    }

    @Test
    public void launchWhenLoggedInShowsTheHomeWithItsPages() throws Exception {
        app.getSharedPreferences("irsta", 0).edit().putBoolean("isFirst", false).commit();
        // The stored logged-in flag is what makes the home screen come next.
        SharedPreferencesUtils.setParam(app, "user_islogin", true);
        Intent next = launch();
        assertEquals(SwitchDetailActivity2.class.getName(), next.getComponent().getClassName());
        SwitchDetailActivity2 home = Robolectric.buildActivity(SwitchDetailActivity2.class, next).setup().get();
        System.out.println("shows: " + TestHosts.screen(home));
        int[] tabs = {R.id.rb_home_products, R.id.rb_home_family, R.id.rb_home_grid, R.id.rb_home_scene, R.id.rb_home_me};
        for (int tab : tabs) {
            home.findViewById(tab).performClick();
        }
        // Five fragments are expected once all five tabs were clicked, one per tab.
        assertEquals(5, home.getSupportFragmentManager().getFragments().size());
        System.out.println("pages: " + TestHosts.screen(home));
    }
}
