package support.transition;

import androidx.transition.AutoTransition;

/**
 * Fades out, moves and resizes, then fades in.
 */
public class DefaultTransition extends AutoTransition {
}
