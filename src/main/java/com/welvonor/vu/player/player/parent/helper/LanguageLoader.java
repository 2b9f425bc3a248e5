/*
 * Reads languages.json from the app assets once, parses it with Gson into a list of LanguageModel,
 * and keeps that list in a static field so later calls return it without reading again.
 */
package com.welvonor.vu.player.player.parent.helper;

import android.content.Context;

import com.welvonor.vu.player.player.parent.parentmodel.LanguageModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class LanguageLoader {
    /**
     * Stays null until a non-empty list is parsed. Empty or failed loads are not stored, so each
     * later call tries the asset again.
     */
    private static List<LanguageModel> cachedLanguages = null;

    public static List<LanguageModel> loadLanguages(Context context) {
        if (cachedLanguages != null) return cachedLanguages;
        try {
            InputStream is = context.getAssets().open("languages.json");
            // available() is taken as the whole asset size and read in one call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            Gson gson = new Gson();
            Type type = new TypeToken<List<LanguageModel>>() {}.getType();
            List<LanguageModel> languages = gson.fromJson(json, type);
            // A null or empty parse gives a new empty list, which is not cached.
            if (languages == null || languages.isEmpty()) {
                return new ArrayList<>();
            }
            cachedLanguages = languages;
            return languages;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
