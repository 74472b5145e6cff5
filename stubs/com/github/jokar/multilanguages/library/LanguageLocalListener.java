// Stand-in for jokar MultiLanguages (com.github.jokar.multilanguages.library.LanguageLocalListener):
// tells MultiLanguage which locale the app has chosen.
package com.github.jokar.multilanguages.library;

import android.content.Context;

import java.util.Locale;

public interface LanguageLocalListener {

    Locale getSetLanguageLocale(Context context);
}
