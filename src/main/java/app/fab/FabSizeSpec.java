/*
 * Reports sizing for an extended floating action button in one of two modes. Mode 0 gives the
 * collapsed square size and collapsed padding; any other mode gives measured sizes together with
 * the fab's J and K values. This class is one FabSize implementation, the interface FabDelegate's
 * size getters fall back to.
 */
package app.fab;

import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FabSizeSpec implements FabSize {
    public final int mode;
    public final ExtendedFloatingActionButton fab;

    @Override
    public final int getHeight() {
        switch(mode) {
            case 0:
                return this.fab.getCollapsedSize();
            default:
                return this.fab.getMeasuredHeight();
        }
    }

    @Override
    public final int getWidth() {
        switch(mode) {
            case 0:
                return this.fab.getCollapsedSize();
            default:
                // The collapsed padding on both sides is replaced by J and K. With measured width
                // 200, collapsed padding 16 and J = K = 20, the result is 200 - 32 + 40 = 208.
                var padding = this.fab.getCollapsedPadding() * 2;
                return this.fab.getMeasuredWidth() - padding + this.fab.J + this.fab.K;
        }
    }

    @Override
    public final int getPaddingStart() {
        switch(mode) {
            case 0:
                return this.fab.getCollapsedPadding();
            default:
                return this.fab.J;
        }
    }

    @Override
    public final int getPaddingEnd() {
        switch(mode) {
            case 0:
                return this.fab.getCollapsedPadding();
            default:
                return this.fab.K;
        }
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        switch(mode) {
            case 0:
                // Both sides use the collapsed size, giving a square.
                return new ViewGroup.LayoutParams(this.fab.getCollapsedSize(), this.fab.getCollapsedSize());
            default:
                return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    
    public FabSizeSpec(ExtendedFloatingActionButton fab, int mode) {
        this.mode = mode;
        this.fab = fab;
    }
}
