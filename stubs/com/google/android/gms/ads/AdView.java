// Stand-in for Google Mobile Ads (AdView): the type only; the app shows no banner.
package com.google.android.gms.ads;

/**
 * A plain class here, while the real AdView is a view.
 */
public class AdView {
}
