/*
 * Holds a style handler and a colors value obtained by calling f on colorParams with the theme
 * context; a null colorParams throws at construction.
 */
package unnamed;

public final class ThemeHolder {
    public final ResumeHandler style;
    public final ks colors;

    public ThemeHolder(ResumeHandler shape, ks colorParams) {
        colorParams.getClass();
        this.style = shape;
        ConfigDefaults defaultConfig = AppConstants.defaultConfig;
        ks coroutineContext = colorParams.f(ThemeStyles.instance.context);
        this.colors = coroutineContext;
    }
}
