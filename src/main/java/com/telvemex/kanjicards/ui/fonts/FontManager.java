package com.telvemex.kanjicards.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;

import com.telvemex.kanjicards.storage.settings.SettingsManager;

/**
 * Caches one kanji typeface in static fields shared by all callers. The font is reloaded only when
 * the font setting changes.
 */
public class FontManager {
    private static int _currentKanjiFontNumber = 0;
    private static Typeface _currentKanjiTypeface = null;

    public static Typeface getKanjiTypeface(Context context) {

        int currentFontNumber = SettingsManager.getKanjiFont(context);

        // Asset loading happens on the first call and once per setting change. Repeated calls with
        // the same setting return the cached instance.
        if(_currentKanjiTypeface == null || _currentKanjiFontNumber != currentFontNumber) {
            _currentKanjiFontNumber = currentFontNumber;
            // Setting 1 loads the mplus asset. Setting 2 and every other value load the stroke
            // order font.
            if(currentFontNumber == 1) {
                // M+ 1p Font
                _currentKanjiTypeface = getMplusTypeface(context);
            } else if(currentFontNumber == 2) {
                // Stroke Order Font
                _currentKanjiTypeface = getStokeOrderTypeface(context);
            } else {
                // Stroke Order (Default)
                // We'll handle all invalid font numbers here, they'll just
                // assume the default typeface.
                _currentKanjiTypeface = getStokeOrderTypeface(context);
            }
        }

        return _currentKanjiTypeface;
    }

    private static Typeface getStokeOrderTypeface(Context context){
        String typeFaceAssetPath = "fonts/KanjiStrokeOrders_v4.001.ttf";
        return Typeface.createFromAsset(context.getAssets(), typeFaceAssetPath);
    }

    private static Typeface getMplusTypeface(Context context) {
        String typeFaceAssetPath = "fonts/mplus-1p-regular.ttf";
        return Typeface.createFromAsset(context.getAssets(), typeFaceAssetPath);
    }
}
