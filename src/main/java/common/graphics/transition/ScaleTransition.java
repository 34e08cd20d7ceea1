/*
 * An androidx Visibility transition that scales appearing views on both axes together, from the
 * constructor's factor up to 1. For example, 0.8 starts a view at 80% of its size. Only onAppear
 * is overridden, so views that disappear get Visibility's default, which is no animator.
 */
package common.graphics.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

/**
 * Grows appearing views from the given scale to full size.
 */
public class ScaleTransition extends Visibility {
    private final float from;

    public ScaleTransition(float from) {
        this.from = from;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, 1f));
    }
}
