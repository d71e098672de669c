/*
 * Animates a property of the target along a Path; with no converter given, the property itself
 * must accept the path's PointF points.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.util.Property;

public abstract class AnimatorHelper {
  public static ObjectAnimator createPathAnimator(
      Object target, Property property, Path path) {
    return ObjectAnimator.ofObject(target, property, null, path);
  }
}
