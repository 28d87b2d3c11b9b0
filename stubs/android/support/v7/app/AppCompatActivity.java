/*
 * Stand-in for appcompat-v7's AppCompatActivity: only the members this app calls, on top of the
 * platform Activity. The served AAR is not used because its resources would have to be merged by
 * aapt into this build (see README).
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
