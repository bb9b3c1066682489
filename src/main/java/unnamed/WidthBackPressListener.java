/*
 * Back-press handler that clears focus from the settings adapter's width input in mode 0, and from
 * its height input in any other mode.
 */
package unnamed;

public final class WidthBackPressListener implements BackPressListener
{
    public final int mode;
    public final SettingsAdapter2 target;

    public WidthBackPressListener(SettingsAdapter2 target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onBackPressed()
    {
        switch (this.mode)
        {
            case 0:
                this.target.widthInput.clearFocus();
                break;
            default:
                this.target.heightInput.clearFocus();
        }
    }
}
