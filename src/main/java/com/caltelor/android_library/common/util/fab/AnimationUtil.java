/*
 * Blinks a view by fading it between transparent and opaque, showing it when the animation starts
 * and hiding it when the animation ends.
 */
package com.caltelor.android_library.common.util.fab;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtil {

    public static void blinkAnimation(final View view, int animationCount) {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000l);
        // REVERSE makes each repeat run backwards. A count of 1 fades in then out over 2 seconds,
        // and a count of 2 fades in, out and in again before the view is hidden.
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(animationCount);
        alphaAnimation.setInterpolator(new FastOutSlowInInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(alphaAnimation);

    }

}
