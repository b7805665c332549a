/*
 * Applies a Roboto typeface from the app's font assets to an AppCompatTextView. A font-type
 * attribute, compared with string resources, picks the file, and a style attribute whose value is
 * "Bold" requests bold styling. Every exit, including the catch block's early return, recycles
 * both TypedArrays.
 */
package com.priralor.android.businessmodule.viewmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.priralor.di.android.R;

import unnamed.ResourceIds;

public class DITextView extends AppCompatTextView {


    public DITextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 is the first attribute in the set; an unset attribute reads as null.
        TypedArray typedArrayFontType = context.obtainStyledAttributes(attrs, ResourceIds.fontTypeAttrs);
        String fontType = typedArrayFontType.getString(0);

        TypedArray typedArrayStyleType = context.obtainStyledAttributes(attrs, ResourceIds.styleTypeAttrs);
        String styleType = typedArrayStyleType.getString(0);

        // Default used when fontType equals none of the six resource strings.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Regular.ttf");

        try {

            // If the font type is missing, equals on null throws, and the catch returns early
            // without calling setTypeface, leaving the superclass's typeface in place. A failing
            // asset load below takes the same path.
            if (fontType.equals(context.getString(R.string.font_type_bold))) {
                tf = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Bold.ttf");
            } else if (fontType.equals(context.getString(R.string.font_type_light))) {
                tf = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Light.ttf");
            } else if (fontType.equals(context.getString(R.string.font_type_medium))) {
                tf = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Medium.ttf");
            } else if (fontType.equals(context.getString(R.string.font_type_regular))) {
                tf = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Regular.ttf");
            } else if (fontType.equals(context.getString(R.string.font_type_roboto_black))) {
                tf = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Black.ttf");
            } else if (fontType.equals(context.getString(R.string.font_type_roboto_thin))) {
                tf = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Thin.ttf");
            }
        }
        catch (Exception e)
        {
            typedArrayFontType.recycle();
            typedArrayStyleType.recycle();
            return;
        }
       // styleType is null when unset, hence the check; only the exact string "Bold" requests
       // bold.
       if(styleType != null && styleType.equals("Bold")) {
           setTypeface(tf, Typeface.BOLD);
       } else {
           setTypeface(tf);
       }

        typedArrayFontType.recycle();
        typedArrayStyleType.recycle();
    }
}
