// Stand-in for jokar MultiLanguages (com.github.jokar.multilanguages.library.MultiLanguage):
// applies the locale chosen through the LanguageLocalListener to contexts and to the application's
// resources.
package com.github.jokar.multilanguages.library;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class MultiLanguage {

    private static LanguageLocalListener languageLocalListener;

    public static void init(LanguageLocalListener listener) {
        languageLocalListener = listener;
    }

    /** The chosen locale; the system's until init has been called. */
    private static Locale getSetLanguageLocale(Context context) {
        return languageLocalListener != null
                ? languageLocalListener.getSetLanguageLocale(context)
                : getSystemLocal(context);
    }

    /** A context whose resources use the chosen locale. */
    public static Context setLocal(Context context) {
        Locale locale = getSetLanguageLocale(context);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /** Puts the chosen locale into the application context's resources. */
    @SuppressWarnings("deprecation")
    public static void setApplicationLanguage(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Resources resources = appContext.getResources();
        Locale locale = getSetLanguageLocale(appContext);
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** A configuration change brings back the system locale; the chosen one is applied again. */
    public static void onConfigurationChanged(Context context) {
        setApplicationLanguage(context);
    }

    public static Locale getSystemLocal(Context context) {
        return getSystemLocal(Resources.getSystem().getConfiguration());
    }

    public static Locale getSystemLocal(Configuration newConfig) {
        return newConfig.getLocales().get(0);
    }
}
