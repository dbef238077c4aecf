// Stand-in for Google's ads AdView, which the app names as a field type only.
package com.google.android.gms.ads;

public class AdView {
}
