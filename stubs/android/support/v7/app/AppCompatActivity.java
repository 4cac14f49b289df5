// Stand-in for the support library's AppCompatActivity (not served): the type the served jiaozivideoplayer
// names, an Activity as the real one is, with the one member of its own that the player calls; the app's
// activities are androidx ones, so none is of this type.
package android.support.v7.app;

import android.app.Activity;

public abstract class AppCompatActivity extends Activity {

    public abstract ActionBar getSupportActionBar();
}
