/*
 * Applies an icon font from the app's assets to TextViews, optionally setting text color and text
 * first. Colors arrive either as strings for Color.parseColor or as color resource ids, and text
 * as strings or string resource ids resolved through BaseAppContext.application. Every path ends
 * in setTypeface(TextView), which loads the font again on each call.
 */
package com.norvivel.core.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.norvivel.core.BaseAppContext;

public class TypefaceUtils {
    /**
     * Reads the static _context field after calling getInstance(); createFromAsset builds a new
     * Typeface each time, and nothing is cached.
     */
    private static Typeface getTypeface() {
    	BaseAppContext.getInstance();
    	return Typeface.createFromAsset(BaseAppContext._context.getAssets(), "fontawesome-webfont.ttf");
    }

    public static void setTypefaceWithColor(TextView textView, int text, String color){
        try{
            // parseColor throws on an unrecognised string; the catch keeps the old color and still
            // applies the typeface.
            textView.setTextColor(Color.parseColor(color));
        }catch (Exception e){
            // invalid color strings are ignored
        }
        setTypeface(textView, text);
    }

    public static void setTypefaceWithColor(TextView textView, int text, int color){
        BaseAppContext.getInstance();
        textView.setTextColor(BaseAppContext.application.getResources().getColor(color));
        setTypeface(textView, text);
    }

    public static void setTypefaceWithColor(TextView textView,int color){
        BaseAppContext.getInstance();
        textView.setTextColor(BaseAppContext.application.getResources().getColor(color));
        setTypeface(textView);
    }


    public static void setTypefaceWithColor(TextView textView, String color){
        try{
            textView.setTextColor(Color.parseColor(color));
        }catch (Exception e){
            // invalid color strings are ignored
        }
        setTypeface(textView);
    }

    public static void setTypeface(TextView textView, int text) {
        BaseAppContext.getInstance();
        setTypeface(textView, BaseAppContext.application.getString(text));
    }

    public static void setTypeface(TextView textView, String text) {
        // Empty text changes nothing: neither the text nor the typeface is set.
        if (!StringUtils.isEmpty(text)){
            textView.setText(text);
            setTypeface(textView);
        }
    }

    public static void setTypeFaceWithText(TextView textView, int icon, String text) {
        BaseAppContext.getInstance();
        // The icon string and text are joined by a space, so icon "A" and text "Save" show "A
        // Save"; the joined result is never empty.
        setTypeface(textView, BaseAppContext.application.getResources().getString(icon)+" "+text);
    }

    public static void setTypeface(TextView textView) {
        textView.setTypeface(getTypeface());
    }
}
