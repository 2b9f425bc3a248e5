package app.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import shape.ShapeModelDrawable;

/**
 * Outline provider that takes the outline from the shape drawable of a {@link ShapeableImageView}.
 * The drawable is created lazily from the view's shape model.
 */
public final class ShapeOutlineProvider extends ViewOutlineProvider {

  public final ShapeableImageView shapeView;
  public final Rect bounds = new Rect();

  public ShapeOutlineProvider(ShapeableImageView shapeableImageView) {
    shapeView = shapeableImageView;
  }

  @Override
  public final void getOutline(View view, Outline outline) {
    // Without u there is nothing to build t from, so the outline is left as passed in.
    if (shapeView.u == null) {
      return;
    }
    // t is built once, on the first outline request, and reused on later calls.
    if (shapeView.t == null) {
      shapeView.t = new ShapeModelDrawable(shapeView.u);
    }
    // Rounding into the shared bounds Rect avoids allocating on every call.
    shapeView.i.round(bounds);
    shapeView.t.setBounds(bounds);
    shapeView.t.getOutline(outline);
  }
}
