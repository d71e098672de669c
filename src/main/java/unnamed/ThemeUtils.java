package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.R;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.ColorUtils;

// Methods to interact with the theme data, specifically for looking up theme attributes directly
// for which we don't have a style-able attribute.
public abstract class ThemeUtils {

    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] ACTIVATED_STATE_SET = {android.R.attr.state_activated};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};
    public static final int[] NOT_PRESSED_OR_FOCUSED_STATE_SET = {
            -android.R.attr.state_pressed, -android.R.attr.state_focused
    };

    public static final int[] EMPTY_STATE_SET = new int[0];

    public static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();
    public static final int[] TEMP_ARRAY = new int[1];

    public static void warnIfNotAppCompatTheme(final View view, final Context context) {
        // Check the style to see if it is from AppCompat
        TypedArray appcompat = context.obtainStyledAttributes(R.styleable.AppCompatTheme);
        try {
            if (!appcompat.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
                new StringBuilder()
                        .append("View ").append(view.getClass())
                        .append(" is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            appcompat.recycle();
        }
    }

    public static int resolveDisabledThemeColor(Context context, int attrSe) {
        final ColorStateList stateList = resolveThemeColorStateList(context, attrSe);
        if (stateList != null && stateList.isStateful()) {
            // If we have a ColorStateList, use its color for the disabled state
            return stateList.getColorForState(DISABLED_STATE_SET, stateList.getDefaultColor());
        } else {
            // Else we need to use the predefined disabled alpha
            final TypedValue tv = getTypedValue();
            // Now retrieve the disabledAlpha value from the theme
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
            return modulateThemeColor(context, attrSe, tv.getFloat());
        }
    }

    /**
     * Returns the theme color for {@code attrSe}. This method needs to return the raw color and not
     * use the color state list.
     */
    public static int resolveThemeColor(Context context, int attrSe) {
        TEMP_ARRAY[0] = attrSe;
        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, null, TEMP_ARRAY);
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static int modulateThemeColor(Context context, int attrSe, float alphaMod) {
        final int color = resolveThemeColor(context, attrSe);
        final int originalAlpha = Color.alpha(color);
        return ColorUtils.setAlphaComponent(color, Math.round(originalAlpha * alphaMod));
    }

    public static ColorStateList resolveThemeColorStateList(Context context, int attrSe) {
        TEMP_ARRAY[0] = attrSe;
        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, null, TEMP_ARRAY);
        try {
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }

    public static TypedValue getTypedValue() {
        TypedValue tv = TL_TYPED_VALUE.get();
        if (tv == null) {
            tv = new TypedValue();
            TL_TYPED_VALUE.set(tv);
        }
        return tv;
    }
}
