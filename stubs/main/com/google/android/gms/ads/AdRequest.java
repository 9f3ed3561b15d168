// Stand-in for the ads SDK's ad request (com.google.android.gms.ads), which no registry here
// serves. It carries nothing; no ad service is rebuilt.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
