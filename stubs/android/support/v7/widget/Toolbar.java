/*
 * Stand-in for Toolbar of the appcompat-v7 support library: the framework's Toolbar, which holds the
 * action bar's custom view.
 */
package android.support.v7.widget;

import android.content.Context;

public class Toolbar extends android.widget.Toolbar
{
    public Toolbar(Context context)
    {
        super(context);
    }
}
