// Stand-in for Google's ads InterstitialAd, which the app names as a field type only.
package com.google.android.gms.ads;

public class InterstitialAd {
}
