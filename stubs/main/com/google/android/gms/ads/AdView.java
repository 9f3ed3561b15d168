// Stand-in for the ads SDK's banner view (com.google.android.gms.ads), which no registry here
// serves. It is an empty View that takes the request and loads nothing; no ad service is rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads no ad, unlike the SDK's AdView.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
