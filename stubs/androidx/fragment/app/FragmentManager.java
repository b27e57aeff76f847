// Stand-in for AndroidX FragmentManager: keeps the fragment shown in each container of one activity.
package androidx.fragment.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentManager {
    private final FragmentActivity host;
    private final Map<Integer, Fragment> shown = new LinkedHashMap<>();
    private boolean started;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Runs at once from commit, unlike AndroidX, where commit schedules the change; the replaced
     * fragment gets no onStop or onDestroy here.
     */
    void replace(int containerId, Fragment fragment) {
        ViewGroup container = host.findViewById(containerId);
        if (container == null) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId));
        }
        container.removeAllViews();
        Fragment old = shown.remove(containerId);
        if (old != null) {
            old.host = null;
        }
        shown.put(containerId, fragment);
        fragment.host = host;
        fragment.onCreate(null);
        View view = fragment.onCreateView(host.getLayoutInflater(), container, null);
        if (view != null) {
            container.addView(view);
        }
        if (started) {
            fragment.onStart();
        }
    }

    void dispatchStart() {
        started = true;
        for (Fragment fragment : new ArrayList<>(shown.values())) {
            fragment.onStart();
        }
    }

    /**
     * Fragments get no stop callback here, unlike AndroidX, which stops them with the activity.
     */
    void dispatchStop() {
        started = false;
    }

    void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : new ArrayList<>(shown.values())) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
