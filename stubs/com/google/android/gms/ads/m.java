/* Stand-in for the AdMob SDK's load error (see MobileAds); its caller names it m. */
package com.google.android.gms.ads;

public class m {
}
