// Stand-in for the Android support library's AppCompatActivity (android.support.v7.app), which no
// reachable registry serves: the app's screens use only what android.app.Activity already gives.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the support library's class, this adds nothing to Activity: no getSupportActionBar.
 */
public class AppCompatActivity extends Activity {
}
