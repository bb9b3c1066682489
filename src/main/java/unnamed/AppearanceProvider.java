/*
 * Supplies the theme provider that callers read appearance settings from.
 */
package unnamed;

public interface AppearanceProvider {
     public ThemeProvider getAppearance();
}
