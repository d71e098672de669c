/*
 * Static helpers for mapping image coordinates between rectangles with rotation, converting
 * rotation indexes to degrees, and comparing aspect ratios. Transforms pass through UNIT_RECT, the
 * square from -1 to 1 centred on the origin. A rotation applied there therefore turns about the
 * rectangle's centre.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

public abstract class ImageTransforms {
    public static final RectF UNIT_RECT = new RectF(-1, -1, 1, 1);

    /**
     * Only the four right angles are accepted. A quarter turn swaps width and height, and any
     * other value throws.
     */
    public static boolean isRotationSwapped(int rotationDegrees) {
        switch (rotationDegrees) {
            case 90:
            case 270:
                return true;
            case 0:
            case 180:
                return false;
            default:
                throw new IllegalArgumentException("Invalid rotation degrees: " + rotationDegrees);
        }
    }

    /**
     * Maps fromRect onto the unit square, rotates about its centre, then maps the square onto
     * toRect. Example: fromRect 0,0,100,50, 90 degrees, toRect 0,0,50,100. Point 100,25 becomes
     * 1,0, then 0,1, then 25,100.
     */
    public static Matrix getTransformMatrix(RectF fromRect, RectF toRect, int rotationDegrees) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(fromRect, UNIT_RECT, Matrix.ScaleToFit.FILL);
        matrix.postRotate(rotationDegrees);
        matrix.postConcat(unitRectToMatrix(toRect));
        return matrix;
    }

    public static Matrix unitRectToMatrix(RectF rect) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(UNIT_RECT, rect, Matrix.ScaleToFit.FILL);
        return matrix;
    }

    /**
     * Converts sourceRect to float and returns the matrix that maps the unit square onto it.
     */
    public static Matrix rectToUnitMatrix(Rect sourceRect) {
        return unitRectToMatrix(new RectF(sourceRect));
    }

    /**
     * Maps rotation indexes 0 to 3 onto 0, 90, 180 and 270 degrees. Any other value throws
     * IllegalStateException.
     */
    public static int rotationToDegrees(int rotationValue) {
        switch (rotationValue) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                throw new IllegalStateException("Unexpected rotation value " + rotationValue);
        }
    }

    /**
     * A size whose flag is false gets a range allowing one pixel of error in each dimension; a
     * true flag uses the exact ratio. No dimension swap is made. The sizes match when their ranges
     * overlap. Example: 640x480 unflagged spans 639/481 to 641/479, about 1.3285 to 1.3382, so
     * 1280x960 flagged at 1.3333 matches.
     */
    public static boolean isAspectRatioMatch(Size sizeA, boolean isRotationSwappedA, Size sizeB, boolean isRotationSwappedB) {
        float minRatioA;
        float maxRatioA;
        float maxRatioB;
        float minRatioB;

        if (isRotationSwappedA) {
            float ratioA = sizeA.getWidth() / (float) sizeA.getHeight();
            minRatioA = ratioA;
            maxRatioA = ratioA;
        } else {
            maxRatioA = (sizeA.getWidth() + 1.0F) / (sizeA.getHeight() - 1.0F);
            minRatioA = (sizeA.getWidth() - 1.0F) / (sizeA.getHeight() + 1.0F);
        }

        if (isRotationSwappedB) {
            float ratioB = sizeB.getWidth() / (float) sizeB.getHeight();
            minRatioB = ratioB;
            maxRatioB = ratioB;
        } else {
            maxRatioB = (sizeB.getWidth() + 1.0F) / (sizeB.getHeight() - 1.0F);
            minRatioB = (sizeB.getWidth() - 1.0F) / (sizeB.getHeight() + 1.0F);
        }

        return maxRatioA >= minRatioB && maxRatioB >= minRatioA;
    }
}
