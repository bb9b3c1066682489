/*
 * Stores account and profile fields and maps language tags to Locale objects and back. getLocale
 * and parseLocale turn zh-Hans-CN, zh-Hant-TW and pt-BR into region locales and pass any other tag
 * whole to new Locale; currentLanguageTag builds a tag from the device default.
 */
package unnamed;

import java.util.Locale;

public final class LocaleSettings extends Record {
    public String plainPassword;
    public String email;
    public String displayName;
    public String languageTag;
    public Boolean passwordless;
    /** The account's service type: 1 free, 2 paid (the paid-only checks read it). */
    public int accountType;
    /** The own profile the profile screens show and edit. */
    public String userName = "";
    public String statusMessage = "";
    public String levelName = "";
    public int level;

    public final Locale getLocale() {
        // The Locale is built first and replaced only for the three known tags; a tag such as
        // en-US is not split into language and region.
        Locale locale = new Locale(languageTag);
        if (languageTag.equals("zh-Hans-CN")) {
            locale = Locale.CHINA;
        } else if (languageTag.equals("zh-Hant-TW")) {
            locale = Locale.TAIWAN;
        } else if (languageTag.equals("pt-BR")) {
            locale = new Locale("pt", "BR");
        }
        return locale;
    }

    public static String currentLanguageTag() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Locale.CHINESE (zh with no region) also yields zh-Hans-CN. A pt_BR device yields plain
        // pt, which parseLocale turns into a Locale with no region.
        if (locale.equals(Locale.CHINA)) {
            lang = "zh-Hans-CN";
        } else if (locale.equals(Locale.CHINESE)) {
            lang = "zh-Hans-CN";
        } else if (locale.equals(Locale.TAIWAN)) {
            lang = "zh-Hant-TW";
        } else {
            lang = locale.getLanguage();
        }
        return lang;
    }

    public static Locale parseLocale(String lang) {
        Locale locale = new Locale(lang);
        if (lang.equals("zh-Hans-CN")) {
            locale = Locale.CHINA;
        } else if (lang.equals("zh-Hant-TW")) {
            locale = Locale.TAIWAN;
        } else if (lang.equals("pt-BR")) {
            locale = new Locale("pt", "BR");
        }
        return locale;
    }

}
