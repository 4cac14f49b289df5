/*
 * Tints standard widgets with a given color, choosing by API level between the framework tint-list
 * setters, DrawableCompat wrappers and plain color filters. Checkable widgets and EditText get a
 * ColorStateList whose inactive states use the theme's colorControlNormal, read through
 * resolveColor, while the active state uses the given color. The other widgets use the color in
 * every state. Wrapped drawables are set back on the widget because DrawableCompat tints the
 * wrapper, not the original drawable.
 */
package com.dorlavio.core.foxitpep.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dorlavio.core.foxitpep.R;

/**
 * Tints widgets using colors defined in App theme.
 */
public class EmTintUtils {

    /**
     * Reads one color attribute from the context's theme; an attribute the theme does not define
     * yields 0, which is transparent. The TypedArray is recycled in finally because it comes from
     * a shared pool.
     */
    public static int resolveColor(Context context, int colorAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{colorAttr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * From API 23 all compound drawables share the tint. On API 10–22 only the top drawable (index
     * 1) is wrapped and tinted, and left, right and bottom are kept untinted.
     */
    public static void setTint(Button widget, int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            widget.setCompoundDrawableTintList(tint);
        } else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
            Drawable[] drawables = widget.getCompoundDrawables();
            if (drawables[1] != null) {
                // The wrapper is put back on the widget before tinting so that the tintable
                // wrapper is what gets drawn.
                Drawable drawable = DrawableCompat.wrap(drawables[1]);
                widget.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawable, drawables[2], drawables[3]);
                DrawableCompat.setTintList(drawable, tint);
            }
        }else {
            // Reached only on API 10 and below, where the mode ends up MULTIPLY.
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                mode = PorterDuff.Mode.MULTIPLY;
            }
            if(widget.getCompoundDrawables()[1]!=null){
                widget.getCompoundDrawables()[1].setColorFilter(color, mode);
            }

        }
    }


    public static ColorStateList createEditTextColorStateList(Context context, int color) {
        // ColorStateList uses the first state set that matches, so order matters. Disabled gets
        // colorControlNormal, enabled but neither pressed nor focused also gets
        // colorControlNormal, and the empty set catches the rest. For example, an enabled, focused
        // field fails the first two and shows color.
        int[][] states = new int[3][];
        int[] colors = new int[3];

        // Disabled state
        states[0] = new int[]{-android.R.attr.state_enabled};
        colors[0] = resolveColor(context, R.attr.colorControlNormal);

        // Not pressed and not focused
        states[1] = new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused};
        colors[1] = resolveColor(context, R.attr.colorControlNormal);

        // Default state
        states[2] = new int[]{};
        colors[2] = color;

        return new ColorStateList(states, colors);
    }

    /**
     * Lollipop and later use setImageTintList. API 11 to 20 wrap the current drawable and set it
     * back so the tint shows. API 10 and below apply a MULTIPLY color filter to a non-null
     * drawable.
     */
    public static void setTint(ImageView widget, int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            widget.setImageTintList(tint);
        } else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
            Drawable drawable = DrawableCompat.wrap(widget.getDrawable());
            widget.setImageDrawable(drawable);
            DrawableCompat.setTintList(drawable, tint);
        }else {
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                mode = PorterDuff.Mode.MULTIPLY;
            }
            if(widget.getDrawable()!=null){
                widget.getDrawable().setColorFilter(color, mode);
            }

        }
    }


    public static void setTint(CheckedTextView widget, int color) {
        // Unchecked shows the theme's colorControlNormal and checked shows color. Before Lollipop
        // the framework setter is unavailable, so the check mark is replaced by AppCompat's
        // abc_btn_check_material, wrapped and tinted.
        int[][] checkedStates = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int[] colors = new int[]{
                resolveColor(widget.getContext(), R.attr.colorControlNormal),
                color
        };

        ColorStateList tint = new ColorStateList(checkedStates, colors);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            widget.setCheckMarkTintList(tint);
        } else {
            Drawable checkMarkDrawable = ContextCompat.getDrawable(widget.getContext(),  R.drawable.abc_btn_check_material);
            Drawable wrappedDrawable = DrawableCompat.wrap(checkMarkDrawable);
            DrawableCompat.setTintList(wrappedDrawable, tint);
            widget.setCheckMarkDrawable(
                    wrappedDrawable);
        }
    }


    /**
     * Uses the same two-state list as the CheckedTextView overload. Before Lollipop, AppCompat's
     * radio drawable replaces any button drawable set earlier.
     */
    public static void setTint(RadioButton widget, int color) {
        int[][] checkedStates = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int[] colors = new int[]{
                resolveColor(widget.getContext(), R.attr.colorControlNormal),
                color
        };

        ColorStateList tint = new ColorStateList(checkedStates, colors);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            widget.setButtonTintList(tint);
        } else {
            Drawable checkableDrawable = ContextCompat.getDrawable(widget.getContext(), R.drawable.abc_btn_radio_material);
            Drawable wrappedDrawable = DrawableCompat.wrap(checkableDrawable);
            DrawableCompat.setTintList(wrappedDrawable, tint);
            widget.setButtonDrawable(wrappedDrawable);

        }
    }

    /**
     * Lollipop and later tint thumb and progress directly. API 11 to 20 wrap the progress
     * drawable, and from API 16, where getThumb exists, the thumb as well. API 10 and below only
     * color-filter the indeterminate and progress drawables, leaving the thumb as it is.
     */
    public static void setTint(SeekBar widget, int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            widget.setThumbTintList(tint);
            widget.setProgressTintList(tint);
        } else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
            Drawable drawable = DrawableCompat.wrap(widget.getProgressDrawable());
            widget.setProgressDrawable(drawable);
            DrawableCompat.setTintList(drawable, tint);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Drawable thumb = DrawableCompat.wrap(widget.getThumb());
                DrawableCompat.setTintList(thumb, tint);
                widget.setThumb(thumb);
            }
        }else {
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                mode = PorterDuff.Mode.MULTIPLY;
            }

            if(widget.getIndeterminateDrawable()!=null){
                widget.getIndeterminateDrawable().setColorFilter(color, mode);
            }

            if(widget.getProgressDrawable()!=null){
                widget.getProgressDrawable().setColorFilter(color, mode);
            }

        }
    }

    /**
     * Also tints the indeterminate drawable.
     */
    public static void setTint(ProgressBar widget, int color) {
        setTint(widget, color, false);
    }

    /**
     * Lollipop and later tint progress, secondary progress and, unless skipIndeterminate is true,
     * the indeterminate drawable. Below Lollipop this overload has no wrapping path and uses color
     * filters instead: SRC_IN on API 11 to 20, MULTIPLY on API 10 and below. Null drawables are
     * skipped.
     */
    public static void setTint(ProgressBar widget, int color, boolean skipIndeterminate) {
        ColorStateList tint = ColorStateList.valueOf(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            widget.setProgressTintList(tint);
            widget.setSecondaryProgressTintList(tint);
            if (!skipIndeterminate)
                widget.setIndeterminateTintList(tint);
        } else {
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                mode = PorterDuff.Mode.MULTIPLY;
            }

            if (!skipIndeterminate && widget.getIndeterminateDrawable() != null)
                widget.getIndeterminateDrawable().setColorFilter(color, mode);
            if (widget.getProgressDrawable() != null)
                widget.getProgressDrawable().setColorFilter(color, mode);
        }

    }

    /**
     * Applies the state list from createEditTextColorStateList as a background tint. An
     * AppCompatEditText is tinted through its support setter on any release; a plain EditText is
     * tinted only from Lollipop and is left unchanged below.
     */
    public static void setTint(EditText widget, int color) {
        ColorStateList tint = createEditTextColorStateList(widget.getContext(), color);
        if (widget instanceof AppCompatEditText) {
            ((AppCompatEditText) widget).setSupportBackgroundTintList(tint);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            widget.setBackgroundTintList(tint);
        }
        // Older than Lollipop, alternate method we'd need to create some custom drawables
    }


    /**
     * Works like the CheckedTextView overload but sets the button instead of the check mark.
     * Before Lollipop, AppCompat's abc_btn_check_material replaces any button drawable set
     * earlier.
     */
    public static void setTint(CheckBox widget, int color) {
        int[][] checkedStates = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int[] colors = new int[]{
                resolveColor(widget.getContext(), R.attr.colorControlNormal),
                color
        };

        ColorStateList tint = new ColorStateList(checkedStates, colors);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            widget.setButtonTintList(tint);
        } else {
            Drawable checkableDrawable = ContextCompat.getDrawable(widget.getContext(), R.drawable.abc_btn_check_material);
            Drawable wrappedDrawable = DrawableCompat.wrap(checkableDrawable);
            DrawableCompat.setTintList(wrappedDrawable, tint);
            widget.setButtonDrawable(wrappedDrawable);
        }
    }
}
