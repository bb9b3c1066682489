package unnamed;

/** One row of the language lists: the language tag and its name as languageList.json gives it. */
public final class LanguageItem {
    public final String code;
    public final String displayName;

    public LanguageItem(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }
}
