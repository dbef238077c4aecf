/*
 * Builds a store URL for this app by adding the package name to a prefix resource chosen by
 * market_type ("p", "c" or "m"); isMarket picks the market-app URL over the plain link.
 */
package com.cyrerel.pharmacy;

import android.content.Context;

public class Util {
    public static String getStoreLink(Context context, boolean isMarket) {
        String marketLink = null;
        String marketType = context.getString(R.string.market_type).toLowerCase();
        // The value is lowercased first, so a market_type of "C" with isMarket true gives cafe_url
        // plus the package name.
        if (marketType.equals("p")) {
            if (isMarket) {
                marketLink = context.getString(R.string.app_url) + context.getPackageName();
            } else {
                marketLink = context.getString(R.string.app_link) + context.getPackageName();
            }
        } else if (marketType.equals("c")) {
            if (isMarket) {
                marketLink = context.getString(R.string.cafe_url) + context.getPackageName();
            } else {
                marketLink = context.getString(R.string.cafe_app_link) + context.getPackageName();
            }
        } else if (marketType.equals("m")) {
            if (isMarket) {
                marketLink = context.getString(R.string.myket_url) + context.getPackageName();
            } else {
                marketLink = context.getString(R.string.myket_app_link) + context.getPackageName();
            }
        }
        // null for any market_type other than the three handled; RateDialog passes the result
        // straight to Uri.parse.
        return marketLink;
    }
}
