package support.interpolator.view.animation;

import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Ease in and out: starts and ends slowly.
 */
public class EaseInterpolator extends AccelerateDecelerateInterpolator {
}
