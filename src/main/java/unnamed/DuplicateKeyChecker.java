/*
 * Holds a key and the two values found for it, and builds an IllegalArgumentException that reports
 * the clash. The exception is returned to the caller, who decides whether to throw it.
 */
package unnamed;

public final class DuplicateKeyChecker {

    public final Object key;
    public final Object first;
    public final Object second;

    public DuplicateKeyChecker(final Object key, final Object first, final Object second){
        this.key = key;
        this.first = first;
        this.second = second;
    }

    public IllegalArgumentException duplicateKeyException(){
        final String string = "Multiple entries with same key: ";
        // String.valueOf turns a null key or value into the text "null" instead of failing. The
        // pieces go to the helpers in this order: prefix, key, "=", first, " and ", key, "=",
        // second.
        final String keyText = String.valueOf(this.key);
        final String firstText = String.valueOf(this.first);
        final String keyTextAgain = String.valueOf(this.key);
        final String secondText = String.valueOf(this.second);

        return new IllegalArgumentException(StringAppendHelper.appendAndFinish(
                StringJoinHelper.joinToBuilder(
                        string,
                        keyText,
                        "=",
                        firstText,
                        " and "
                ),
                keyTextAgain,
                "=",
                secondText
        ));
    }
}
