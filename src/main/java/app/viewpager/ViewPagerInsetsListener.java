/*
 * Passes the pager's insets to each child through ViewCompat.b. It returns insets built from the
 * smallest value per side across the pager's own result and all children.
 */
package app.viewpager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import n0.ViewCompat;
import n0.WindowInsetsCompat;
import n0.r_2;

public final class ViewPagerInsetsListener implements r_2 {
    public final ViewPager pager;
    public final Rect insets;

    public ViewPagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        this.insets = new Rect();
    }

    @Override
    public final WindowInsetsCompat b(View view, WindowInsetsCompat windowInsets) {
        WindowInsetsCompat defaultInsets = ViewCompat.n(view, windowInsets);

        // When a.m() is true on the result, that result is returned as is and the children are not
        // visited.
        if (defaultInsets.a.m()) {
            return defaultInsets;
        } else {
            // The reused rect is reset here from the pager's own result on every call.
            insets.left =  defaultInsets.b();
            insets.top =  defaultInsets.d();
            insets.right =  defaultInsets.c();
            insets.bottom =  defaultInsets.a();

            final ViewGroup pager = this.pager;
            int count = pager.getChildCount();

            for (int i = 0; i < count; i++) {
                View child = pager.getChildAt(i);
                WindowInsetsCompat childInsets = ViewCompat.b(child, defaultInsets);

                // Example: with the pager at left 40 and children returning 40 and 0, the left
                // value becomes 0.
                insets.left = Math.min(childInsets.b(), insets.left);
                insets.top = Math.min(childInsets.d(), insets.top);
                insets.right = Math.min(childInsets.c(), insets.right);
                insets.bottom = Math.min(childInsets.a(), insets.bottom);
            }

            return defaultInsets.f(insets.left, insets.top, insets.right, insets.bottom);
        }
    }
}
