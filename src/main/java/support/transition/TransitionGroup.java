/*
 * Adds a chaining setter that puts the interpolator on this set and returns the same set.
 */
package support.transition;

import android.animation.TimeInterpolator;

import androidx.transition.TransitionSet;

/**
 * A set of transitions run together.
 */
public class TransitionGroup extends TransitionSet {
    public TransitionGroup withInterpolator(TimeInterpolator interpolator) {
        setInterpolator(interpolator);
        return this;
    }
}
