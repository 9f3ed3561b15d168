package com.gmail.ttea.studio.rfg;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Static helpers shared by the activities; the bottom navigation bar is wired the same way on
 * every screen.
 */
public class Helper {

    public static final String GOOGLE_PLAY_STORE_APP_URL = "market://search?q=pub: Example%20Developer";

    public static final String GOOGLE_PLAY_STORE_WEB_URL = "https://play.google.com/store/apps/developer?id=Example%20Developer";

    /**
     * Setup the bottom navigation view
     *
     * @param context  Context from where the method will be called
     * @param bnvMenus BottomNavigationView menu
     */
    public static void setupBottomNavigationView(final Context context, BottomNavigationView bnvMenus) {

        // set menu click listener
        bnvMenus.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        // Every case below either assigns intent or returns, so the shared
                        // startActivity after the switch never gets null.
                        Intent intent = null;

                        switch (item.getItemId()) {
                            case R.id.mi_generate:
                                intent = new Intent(context, GenerateMainActivity.class);
                                break;
                            case R.id.mi_result:
                                intent = new Intent(context, ResultActivity.class);
                                break;
                            case R.id.mi_info:
                                intent = new Intent(context, InfoActivity.class);
                                break;
                            case R.id.mi_more:
                                // try showing the developer's apps in the Google Play Store app
                                try {
                                    intent =
                                            new Intent(
                                                    Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_STORE_APP_URL));
                                    // The flag lets startActivity work even when the context
                                    // passed in is not an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    // Returning false leaves the item unchecked, so the current
                                    // screen's item stays highlighted.
                                    return false;
                                } catch (ActivityNotFoundException ex1) {
                                    // Google play store app is not present in the device
                                    // show the developer's apps in a web browser
                                    intent =
                                            new Intent(
                                                    Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_STORE_WEB_URL));
                                }
                                // On the browser fallback, control falls through to the shared
                                // start below, where ActivityNotFoundException is no longer
                                // caught.
                                break;
                            default:
                                return false;
                        }

                        // start the activity based on the menu item clicked
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        // Returning false keeps the highlight on this screen; the started activity
                        // checks its own item through the switch below.
                        return false;
                    }
                });

        // highlight the menu item corresponding to the activity being launched
        String activityName = context.getClass().getSimpleName();
        // This matches on the simple class name, so renaming an activity class stops its item from
        // being checked. Unknown names check nothing.
        switch (activityName) {
            case "GenerateMainActivity":
                bnvMenus.getMenu().findItem(R.id.mi_generate).setChecked(true);
                break;
            case "ResultActivity":
                bnvMenus.getMenu().findItem(R.id.mi_result).setChecked(true);
                break;
            case "InfoActivity":
                bnvMenus.getMenu().findItem(R.id.mi_info).setChecked(true);
                break;
            default:
                break;
        }
    }
}
