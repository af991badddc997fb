/*
 * Stand-in for AdListener of Google Mobile Ads (an ad service, not rebuilt here).
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }
}
