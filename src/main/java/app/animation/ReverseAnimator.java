/*
 * A final BaseAnimator subclass with no members, so everything it does is inherited.
 */
package app.animation;

import ui.BaseAnimator;

public final class ReverseAnimator extends BaseAnimator {
}
