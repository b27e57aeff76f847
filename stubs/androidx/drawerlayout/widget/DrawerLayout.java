// Stand-in for AndroidX DrawerLayout: a FrameLayout whose side-gravity children are drawers, shown or hidden by visibility.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only left drawers start hidden, as GONE; the real DrawerLayout keeps every drawer
            // closed off-screen.
            if (sideOf(child) == Gravity.LEFT) {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * A side with no drawer is ignored here, while the real class throws IllegalArgumentException.
     */
    public void openDrawer(int gravity) {
        setDrawersVisibility(gravity, VISIBLE);
    }

    public void closeDrawer(int gravity) {
        setDrawersVisibility(gravity, GONE);
    }

    private void setDrawersVisibility(int gravity, int visibility) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (sideOf(child) == side) {
                child.setVisibility(visibility);
            }
        }
    }

    // Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for content.
    private int sideOf(View child) {
        if (!(child.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return 0;
        }
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }
}
