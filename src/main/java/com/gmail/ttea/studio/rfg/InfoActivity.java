/*
 * Sets up a screen showing the app version and a description of the device, plus the shared bottom
 * navigation bar and a banner ad. onCreate stores the application context in a static field that
 * getContext hands out, fills the two text views, then loads the ad.
 */
package com.gmail.ttea.studio.rfg;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Info activity
 */
public class InfoActivity extends AppCompatActivity {
  private static Context context;
  private AdView mAdView;

  /**
   * Returns the application context, or null before any onCreate has run.
   */
  public static Context getContext() {
    return context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeping the application context rather than this activity means the static field never holds
    // a destroyed screen.
    context = getApplicationContext();

    setContentView(R.layout.activity_info);

    // setup bottom navigation view
    BottomNavigationView bnvMenus = findViewById(R.id.bottomNavViewBar);
    Helper.setupBottomNavigationView(this, bnvMenus);

    TextView tvAppVersion = findViewById(R.id.tv_info_app_version);
    TextView tvDeviceDesc = findViewById(R.id.tv_info_device_desc);

    // A null bundle means the activity is being created for the first time; on recreation from
    // saved state the two texts are not set here.
    if (null == savedInstanceState) {
      // Set app version
      tvAppVersion.setText(String.format(getResources().getString(R.string.info_app_version), "3.0"));

      // Set device description
      tvDeviceDesc.setText("Manufacturer: "
              .concat(Build.MANUFACTURER)
              .concat("\nFilesModel: ")
              .concat(Build.MODEL)
              .concat("\nOS Version: ")
              .concat(Build.VERSION.RELEASE)
              .concat(" (API: ")
              .concat(String.valueOf(Build.VERSION.SDK_INT))
              .concat(")")
      );
    }

    // Load banner ad
    mAdView = findViewById(R.id.adview_info_banner);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
  }
}
