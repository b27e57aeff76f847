// Stand-in for AndroidX FragmentTransaction: one replace, carried out at once on commit (no back stack).
package androidx.fragment.app;

public class FragmentTransaction {
    private final FragmentManager manager;
    private int containerId;
    private Fragment fragment;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        this.containerId = containerId;
        this.fragment = fragment;
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        return this;
    }

    public void commit() {
        if (fragment != null) {
            manager.replace(containerId, fragment);
        }
    }
}
