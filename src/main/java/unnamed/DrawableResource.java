/*
 * Resource wrapper around a Drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableResource extends DrawableWrapper {
  public DrawableResource(Drawable drawable) {
    super(drawable);
  }

  /**
   * Returns null instead of a wrapper when there is no drawable.
   */
  public static Resource wrapNullable(Drawable drawable) {
    return drawable != null ? new DrawableResource(drawable) : null;
  }

  @Override
  public void recycle() {
  }

  @Override
  public int getSize() {
    // Counts width × height × 4 bytes, treating each pixel as four bytes; a drawable with no
    // intrinsic size reports -1, so -1 × 10 × 4 = -40 is raised to the minimum of 1.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @Override
  public Class getResourceClass() {
    return drawable.getClass();
  }
}
