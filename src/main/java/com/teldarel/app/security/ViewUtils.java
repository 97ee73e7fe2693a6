/*
 * Collapses a view by shrinking its layout height on each animation frame from its measured
 * height, then setting it GONE on the last frame.
 */
package com.teldarel.app.security;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * View animation helpers
 */
public final class ViewUtils {

    /**
     * Shrinks the view's height to nothing over the short animation time, then makes it GONE.
     */
    public static void collapse(final View view) {
        // Captured once before the animation starts, so every frame scales from the same starting
        // height.
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // For a view 200 pixels high at interpolatedTime 0.25 the height becomes 200 -
                    // 50 = 150; requestLayout makes the parent lay the view out again at that
                    // height.
                    view.getLayoutParams().height =
                            initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(
                view.getResources().getInteger(android.R.integer.config_shortAnimTime));
        view.startAnimation(animation);
    }
}
