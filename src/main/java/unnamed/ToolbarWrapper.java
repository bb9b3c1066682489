/*
 * Adapts an androidx Toolbar to ToolbarDelegate, holding the title, subtitle, icons, custom view
 * and a displayOptions bit mask, and pushing to the toolbar only what the mask allows. Bits 1 and
 * 2 choose the logo, 4 the navigation icon and its description, 8 the title and subtitle, and 16
 * the custom view. The constructor reads the toolbar's current state and, when elevated is true,
 * applies values from the theme's actionBarStyle attributes. setDisplayOptions then applies only
 * the bits that changed.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.lorletra.proptt.embedded.R;

public final class ToolbarWrapper implements ToolbarDelegate {
    public final Toolbar toolbar;

    public CharSequence title;
    public CharSequence subtitle;
    public Drawable icon;
    public Drawable logo;
    public View customView;
    public Drawable navIcon;
    public Drawable defaultNavIcon;
    public int displayOptions;
    public boolean titleSet;
    public CharSequence navDescription;
    public int defaultNavDescRes = 0;
    public f2 menu;
    public boolean menuPrepared;
    public Window.Callback windowCallback;

    public ToolbarWrapper(Toolbar toolbar, boolean elevated) {
        this.toolbar = toolbar;
        this.title = toolbar.getTitle();
        this.subtitle = toolbar.getSubtitle();
        // titleSet records whether a title came from the toolbar or the style, as opposed to none
        // at all.
        this.titleSet = this.title != null;
        this.navIcon = toolbar.getNavigationIcon();
        Context themeContext = toolbar.getContext();
        vo0 temp = vo0.w(R.attr.actionBarStyle, 0, themeContext, null, StyleableResources.a);
        TypedArray attributes = (TypedArray) temp.c;
        this.defaultNavIcon = temp.n(15);
        if (elevated) {
            // displayOptions is still 0 here, so the styled title is stored but only pushed to the
            // toolbar when bit 8 is already set.
            CharSequence title = attributes.getText(27);
            if (!TextUtils.isEmpty(title)) {
                this.titleSet = true;
                this.title = title;
                if ((this.displayOptions & 8) != 0) {
                    toolbar.setTitle(title);
                    if (this.titleSet) {
                        ViewCompatTransitionHolder.applyTransitionName(toolbar.getRootView(), title);
                    }
                }
            }

            CharSequence subtitle = attributes.getText(25);
            if (!TextUtils.isEmpty(subtitle)) {
                this.setSubtitle(subtitle);
            }

            Drawable logo = temp.n(20);
            if (logo != null) {
                this.logo = logo;
                this.updateLogo();
            }

            logo = temp.n(17);
            if (logo != null) {
                this.icon = logo;
                this.updateLogo();
            }

            // The style's navigation icon is used only when the toolbar had none of its own.
            if (this.navIcon == null && this.defaultNavIcon != null) {
                this.navIcon = this.defaultNavIcon;
                if ((this.displayOptions & 4) != 0) {
                    toolbar.setNavigationIcon(this.navIcon);
                } else {
                    toolbar.setNavigationIcon(null);
                }
            }

            // The style's display options replace the mask, and each bit that changes from 0 is
            // applied through setDisplayOptions.
            this.setDisplayOptions(attributes.getInt(10, 0));
            int customNavId = attributes.getResourceId(9, 0);
            if (customNavId != 0) {
                // The custom view is inflated against the toolbar for its layout params but not
                // attached. It is added below only if bit 16 is set, and then bit 16 is forced on.
                View view = LayoutInflater.from(toolbar.getContext()).inflate(customNavId, toolbar, false);
                if (this.customView != null && (this.displayOptions & 16) != 0) {
                    toolbar.removeView(this.customView);
                }

                this.customView = view;
                if (this.customView != null && (this.displayOptions & 16) != 0) {
                    toolbar.addView(this.customView);
                }

                this.setDisplayOptions(this.displayOptions | 16);
            }

            int height = attributes.getLayoutDimension(13, 0);
            if (height > 0) {
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                layoutParams.height = height;
                toolbar.setLayoutParams(layoutParams);
            }

            // -1 marks an inset missing from the style. If either one is present, a missing one is
            // clamped to 0 before both are applied.
            int contentInsetStart = attributes.getDimensionPixelOffset(7, -1);
            int contentInsetEnd = attributes.getDimensionPixelOffset(3, -1);
            if (contentInsetStart >= 0 || contentInsetEnd >= 0) {
                toolbar.d();
                toolbar.v.a(Math.max(contentInsetStart, 0), Math.max(contentInsetEnd, 0));
            }

            int titleTextStyle = attributes.getResourceId(28, 0);
            if (titleTextStyle != 0) {
                Context context = toolbar.getContext();
                toolbar.n = titleTextStyle;
                if (toolbar.b != null) {
                    toolbar.b.setTextAppearance(context, titleTextStyle);
                }
            }

            int subtitleTextStyle = attributes.getResourceId(26, 0);
            if (subtitleTextStyle != 0) {
                Context context = toolbar.getContext();
                toolbar.o = subtitleTextStyle;
                if (toolbar.c != null) {
                    toolbar.c.setTextAppearance(context, subtitleTextStyle);
                }
            }

            int popupTheme = attributes.getResourceId(22, 0);
            if (popupTheme != 0) {
                toolbar.setPopupTheme(popupTheme);
            }
        } else if (toolbar.getNavigationIcon() != null) {
            this.displayOptions = 15;
            this.defaultNavIcon = toolbar.getNavigationIcon();
        } else {
            this.displayOptions = 11;
        }

        temp.y();
        // Sets the default up-button description and then reads back whatever description the
        // toolbar ends up with.
        this.setDefaultNavigationContentDescription(R.string.abc_action_bar_up_description);
        this.navDescription = toolbar.getNavigationContentDescription();
        toolbar.setNavigationOnClickListener(new ToolbarNavigationClickListener(this));
    }

    @Override
    public void setDisplayOptions(int options) {
        // The XOR isolates the changed bits; for example, going from 11 to 15 gives 4, so only the
        // navigation icon and its description are updated.
        int toggled = this.displayOptions ^ options;
        this.displayOptions = options;
        if (toggled != 0) {
            if ((toggled & 4) != 0) {
                if ((options & 4) != 0) {
                    this.updateNavDescription();
                }

                if ((this.displayOptions & 4) != 0) {
                    // The explicit navigation icon takes precedence, and the default is used only
                    // when it is null.
                    this.toolbar.setNavigationIcon(this.navIcon == null ? this.defaultNavIcon : this.navIcon);
                } else {
                    this.toolbar.setNavigationIcon(null);
                }
            }

            if ((toggled & 3) != 0) {
                this.updateLogo();
            }

            if ((toggled & 8) != 0) {
                if ((options & 8) != 0) {
                    this.toolbar.setTitle(this.title);
                    this.toolbar.setSubtitle(this.subtitle);
                } else {
                    this.toolbar.setTitle(null);
                    this.toolbar.setSubtitle(null);
                }
            }

            // The custom view is added or removed only if one exists and bit 16 actually flipped,
            // so it is never added twice.
            if ((toggled & 16) != 0 && this.customView != null) {
                if ((options & 16) != 0) {
                    this.toolbar.addView(this.customView);
                } else {
                    this.toolbar.removeView(this.customView);
                }
            }
        }
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        if ((this.displayOptions & 8) != 0) {
            this.toolbar.setSubtitle(subtitle);
        }
    }

    public void updateNavDescription() {
        // Falls back to the default resource when no description text is set, and does nothing
        // while navigation is hidden.
        if ((this.displayOptions & 4) != 0) {
            if (TextUtils.isEmpty(this.navDescription)) {
                this.toolbar.setNavigationContentDescription(this.defaultNavDescRes);
            } else {
                this.toolbar.setNavigationContentDescription(this.navDescription);
            }
        }
    }

    public void updateLogo() {
        // Without bit 2 there is no logo. With bits 2 and 1 the logo is preferred and the icon is
        // the fallback. With bit 2 alone only the icon is used.
        Drawable newLogo = (this.displayOptions & 2) != 0 ? (this.displayOptions & 1) != 0 ? this.logo != null ? this.logo : this.icon : this.icon : null;
        this.toolbar.setLogo(newLogo);
    }

    private void setDefaultNavigationContentDescription(int defaultNavigationContentDescription) {
        // Only acts on a changed resource and only when the toolbar has no description yet. A
        // resource of 0 clears the text.
        if (defaultNavigationContentDescription != this.defaultNavDescRes) {
            this.defaultNavDescRes = defaultNavigationContentDescription;
            if (TextUtils.isEmpty(this.toolbar.getNavigationContentDescription())) {
                this.navDescription = this.defaultNavDescRes != 0 ? this.toolbar.getContext().getString(this.defaultNavDescRes) : null;
                this.updateNavDescription();
            }
        }
    }
}
