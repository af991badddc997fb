/*
 * Stand-in for ActionBar of the appcompat-v7 support library: passes its calls on to the framework's
 * action bar, which ActionBarActivity makes from its Toolbar.
 */
package android.support.v7.app;

import android.view.View;

public class ActionBar
{
    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar)
    {
        this.actionBar = actionBar;
    }

    public void setCustomView(View view, LayoutParams layoutParams)
    {
        actionBar.setCustomView(view, layoutParams);
    }

    public void setDisplayOptions(int options)
    {
        actionBar.setDisplayOptions(options);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle)
    {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public static class LayoutParams extends android.app.ActionBar.LayoutParams
    {
        public LayoutParams(int width, int height)
        {
            super(width, height);
        }
    }
}
