package com.quarovan.chrpandroid.util;

import com.orhanobut.hawk.Hawk;

/**
 * The account's version type, which the server sends at login and which picks the language the
 * app asks the server for (the i18n header and parameters), the art and the life-expectancy
 * table: 1 by default, 2 for the "_rtw" art and the second table.
 */
public class MultiLanguageUtil {

    private static final String LANGUAGE_TYPE = "languageType";
    private static final MultiLanguageUtil INSTANCE = new MultiLanguageUtil();

    public static MultiLanguageUtil getInstance() {
        return INSTANCE;
    }

    public int getLanguageType() {
        return Hawk.get(LANGUAGE_TYPE, 1);
    }

    public void updateLanguage(int languageType) {
        Hawk.put(LANGUAGE_TYPE, languageType);
    }
}
