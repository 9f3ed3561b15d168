/*
 * Checks the bottom navigation shared by the three screens, the store link on the info screen and
 * the info screen's text. ITEMS, BANNERS and SCREENS line up by index, so screen s owns banner s
 * and menu item s; adding a screen means extending all three arrays in the same order.
 */
package com.gmail.ttea.studio.rfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private static final int[] ITEMS = {R.id.mi_generate, R.id.mi_result, R.id.mi_info};
    private static final int[] BANNERS = {R.id.adview_generate_banner, R.id.adview_result_banner, R.id.adview_info_banner};
    private static final Class<?>[] SCREENS = {GenerateMainActivity.class, ResultActivity.class, InfoActivity.class};

    @Test
    @SuppressWarnings("unchecked")
    public void barOpensEachScreenAndEachChecksItsOwnItem() {
        // Every screen must start every screen, itself included, when that screen's bar item is
        // clicked.
        for (int s = 0; s < SCREENS.length; s++) {
            Activity screen = Robolectric.buildActivity((Class<Activity>) SCREENS[s]).setup().get();
            assertNotNull(screen.findViewById(BANNERS[s]));
            BottomNavigationView bar = screen.findViewById(R.id.bottomNavViewBar);
            assertTrue(bar.getMenu().findItem(ITEMS[s]).isChecked());
            for (int i = 0; i < ITEMS.length; i++) {
                bar.findViewById(ITEMS[i]).performClick();
                assertEquals(SCREENS[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void moreOpensTheStoreAppElseTheWeb() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.GOOGLE_PLAY_STORE_WEB_URL));
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.GOOGLE_PLAY_STORE_APP_URL));
        ResolveInfo answer = new ResolveInfo();
        answer.activityInfo = new ActivityInfo();
        answer.activityInfo.packageName = "viewer";
        answer.activityInfo.name = "viewer.View";
        // With checkActivities on, an intent that nothing resolves is not recorded as started, so
        // which URL each click gets depends on what the package manager can resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(web, answer);

        // Only the web URL resolves at this point, so More falls back to it.
        info.findViewById(R.id.mi_more).performClick();
        assertEquals(web.getData(), shadowOf(info).getNextStartedActivity().getData());

        // Once the store-app URL resolves too, More opens that one instead.
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(market, answer);
        info.findViewById(R.id.mi_more).performClick();
        assertEquals(market.getData(), shadowOf(info).getNextStartedActivity().getData());
    }

    @Test
    public void infoShowsVersionAndDevice() {
        View info = Robolectric.buildActivity(InfoActivity.class).setup().get().getWindow().getDecorView();
        assertEquals("Version 3.0", ((TextView) info.findViewById(R.id.tv_info_app_version)).getText().toString());
        String device = ((TextView) info.findViewById(R.id.tv_info_device_desc)).getText().toString();
        // The device text is matched by prefix, middle and suffix, which leaves the label before
        // the model unchecked.
        assertTrue(device, device.startsWith("Manufacturer: " + Build.MANUFACTURER + "\n")
                && device.contains(": " + Build.MODEL + "\nOS Version: " + Build.VERSION.RELEASE)
                && device.endsWith(" (API: " + Build.VERSION.SDK_INT + ")"));
    }
}
