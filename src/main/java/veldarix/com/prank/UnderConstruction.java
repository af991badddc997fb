/*
 * Shows a fixed placeholder screen from its layout and does nothing else.
 */
package veldarix.com.prank;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class UnderConstruction extends ActionBarActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_construction);
    }
}
