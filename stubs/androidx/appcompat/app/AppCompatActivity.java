// Stand-in for AndroidX AppCompatActivity: a FragmentActivity whose support action bar wraps the platform one.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
