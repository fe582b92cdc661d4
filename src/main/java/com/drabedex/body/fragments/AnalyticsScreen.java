/*
 * Screens implement this to give a string resource id naming them for analytics, or -1 to opt out.
 */
package com.drabedex.body.fragments;

public interface AnalyticsScreen {
    int getScreenName();
}
