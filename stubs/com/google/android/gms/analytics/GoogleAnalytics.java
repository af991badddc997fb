/*
 * Stand-in for GoogleAnalytics of Google Analytics (an analytics service, not rebuilt here).
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics
{
    public static GoogleAnalytics getInstance(Context context)
    {
        return new GoogleAnalytics();
    }

    public void setLocalDispatchPeriod(int seconds)
    {
    }

    public Tracker newTracker(String trackingId)
    {
        return new Tracker();
    }
}
