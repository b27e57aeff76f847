// Stand-in for AndroidX FragmentActivity: an Activity that hosts fragments and passes onStart and results on to them.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;

public class FragmentActivity extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getSupportFragmentManager().dispatchStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getSupportFragmentManager().dispatchStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every shown fragment gets every result here, unlike AndroidX, which routes a result only
        // to the fragment that started the request.
        getSupportFragmentManager().dispatchActivityResult(requestCode, resultCode, data);
    }
}
