package com.jalvavan.radshidavl.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;

// puts a font from the app's assets in place of the system typefaces
public final class FontsOverride {

    // Lollipop and later look the default font up by name in Typeface's system font map
    @SuppressWarnings("unchecked")
    public static void setDefaultFont(Context context, String fontAssetName) {
        Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField("sSystemFontMap");
            field.setAccessible(true);
            ((Map<String, Typeface>) field.get(null)).put("sans-serif", regular);
        } catch (NoSuchFieldException | IllegalAccessException | UnsupportedOperationException e) {
            Log.w("FontsOverride", "system font map: " + e);
        }
    }

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, regular);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.w("FontsOverride", staticTypefaceFieldName + ": " + e);
        }
    }
}
