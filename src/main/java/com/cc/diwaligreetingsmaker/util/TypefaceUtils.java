/*
 * Sets a TextView's typeface to the NotoSans_Bold.ttf font bundled in the app's assets.
 */
package com.cc.diwaligreetingsmaker.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceUtils {

    public static void applyFont(TextView targetTextView,Context context){
        targetTextView.setTypeface(Typeface.createFromAsset(context.getAssets(),"NotoSans_Bold.ttf"));
    }

}
