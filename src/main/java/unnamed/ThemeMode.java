/*
 * Two theme choices, light and dark.
 */
package unnamed;

public enum ThemeMode {
    LightTheme,
    DarkTheme;

    ThemeMode() {
    }
}
