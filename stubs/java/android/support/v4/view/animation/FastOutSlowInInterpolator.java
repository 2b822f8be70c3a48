package android.support.v4.view.animation;

import android.view.animation.PathInterpolator;

/**
 * Stand-in for the support-v4 library's FastOutSlowInInterpolator: the material "fast out, slow
 * in" easing curve, a cubic bezier through (0.4, 0) and (0.2, 1).
 */
public class FastOutSlowInInterpolator extends PathInterpolator {

	public FastOutSlowInInterpolator() {
		// The curve is computed exactly here; the library's class samples it from a lookup table.
		super(0.4f, 0f, 0.2f, 1f);
	}
}
