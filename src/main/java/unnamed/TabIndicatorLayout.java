/*
 * LinearLayout holding a TabLayout's tab views and drawing its selected-tab indicator, whose
 * horizontal bounds live in the TabLayout's tabSelectedIndicator drawable. positionIndicator snaps
 * those bounds to one tab, updateIndicatorOffset follows a pager scroll, and animateToTab drives a
 * ValueAnimator whose IndicatorUpdateListener moves the bounds between two tabs. After each
 * layout, onLayout re-snaps the indicator or retargets the running animation. draw sets the
 * vertical bounds from the gravity before super.draw, and onMeasure may equalise tab widths or
 * reset tabGravity to 0.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorLayout extends LinearLayout {
  public static final int INITIAL_INDEX = 0;
  public ValueAnimator indicatorAnimator;
  public final TabLayout tabLayout;

  public TabIndicatorLayout(TabLayout tabLayout, Context context) {
    super(context);
    this.tabLayout = tabLayout;
    setWillNotDraw(false);
  }

  public final void positionIndicator(int indicatorIndex) {

    TabLayout tabLayout = this.tabLayout;
    // While the pager is scrolling and the indicator already has bounds (left or right is not -1),
    // snapping is skipped so the scroll-driven position is kept.
    if (tabLayout.viewPagerScrollState != 0
        && (tabLayout.getTabSelectedIndicator().getBounds().left != -1
            || tabLayout.getTabSelectedIndicator().getBounds().right != -1)) {
      return;
    }
    View selectedTitle = getChildAt(indicatorIndex);
    Drawable tabSelectedIndicator = tabLayout.tabSelectedIndicator;
    RectF bounds = TabIndicatorAnimator.calculateIndicatorWidthForTab(tabLayout, selectedTitle);
    // Only left and right change here; top and bottom are kept and later set by draw.
    tabSelectedIndicator.setBounds(
        (int) bounds.left,
        tabSelectedIndicator.getBounds().top,
        (int) bounds.right,
        tabSelectedIndicator.getBounds().bottom);
    tabLayout.indicatorPosition = indicatorIndex;
  }

  public final void setIndicatorHeight(int height) {
    TabLayout tabLayout = this.tabLayout;
    Rect bounds = tabLayout.tabSelectedIndicator.getBounds();
    // The height is stored as the drawable's bottom with a top of 0, and draw reads it back
    // through getBounds().height().
    tabLayout.tabSelectedIndicator.setBounds(bounds.left, 0, bounds.right, height);
    requestLayout();
  }

  public final void updateIndicatorOffset(View selectedTitle, View nextTitle, float positionOffset) {
    TabLayout tabLayout = this.tabLayout;
    // A missing or unmeasured tab parks the indicator at -1/-1, which gives zero width, so draw
    // skips it.
    if (selectedTitle == null || selectedTitle.getWidth() <= 0) {
      Drawable tabSelectedIndicator = tabLayout.tabSelectedIndicator;
      tabSelectedIndicator.setBounds(
          -1,
          tabSelectedIndicator.getBounds().top,
          -1,
          tabLayout.tabSelectedIndicator.getBounds().bottom);
    } else {
      tabLayout.tabIndicatorInterpolator.updateIndicatorForOffset(
          tabLayout, selectedTitle, nextTitle, positionOffset, tabLayout.tabSelectedIndicator);
    }

    // Invalidate to immediately update the indicator position
    postInvalidateOnAnimation();
  }

  public final void animateToTab(int newPosition, int duration, boolean recreateAnimation) {
    TabLayout tabLayout = this.tabLayout;
    // Nothing happens when the indicator is already at the target. A target index with no child
    // snaps to the selected tab instead.
    if (tabLayout.indicatorPosition == newPosition) {
      return;
    }
    final View startTitle = getChildAt(tabLayout.getSelectedTabPosition());
    final View targetTitle = getChildAt(newPosition);
    if (targetTitle == null) {
      positionIndicator(tabLayout.getSelectedTabPosition());
      return;
    }
    // The position is recorded before animating, so a repeated call with the same index returns
    // early.
    tabLayout.indicatorPosition = newPosition;

    IndicatorUpdateListener updateListener = new IndicatorUpdateListener(this, startTitle, targetTitle);

    // When false, indicatorAnimator must already exist. It keeps its timing, and only its listener
    // is swapped for the new start and target tabs. onLayout uses this path with a duration of -1
    // while an animation runs.
    if (recreateAnimation) {
      indicatorAnimator = new ValueAnimator();
      ValueAnimator valueAnimator = this.indicatorAnimator;
      valueAnimator.setInterpolator(tabLayout.tabIndicatorTimeInterpolator);
      valueAnimator.setDuration(duration);
      valueAnimator.setFloatValues(0.0F, 1.0F);
      valueAnimator.addUpdateListener(updateListener);
      valueAnimator.start();
    } else {
      ValueAnimator valueAnimator = this.indicatorAnimator;
      valueAnimator.removeAllUpdateListeners();
      valueAnimator.addUpdateListener(updateListener);
    }
  }

  @Override
  public final void draw(Canvas canvas) {
    TabLayout tabLayout = this.tabLayout;
    // A negative bounds height falls back to the drawable's intrinsic height.
    int indicatorHeight = tabLayout.tabSelectedIndicator.getBounds().height();
    if (indicatorHeight < 0) {
        indicatorHeight = tabLayout.tabSelectedIndicator.getIntrinsicHeight();
    }

    int indicatorTop;
    int indicatorBottom;

    // Gravity 0 pins the indicator to the bottom, 1 centres it, 2 pins it to the top and 3
    // stretches it over the full height. For example, a height of 48 with a 4-pixel indicator
    // gives 44-48, 22-26, 0-4 and 0-48. Any other value gives an empty band.
    switch (tabLayout.tabIndicatorGravity) {
      case 0:
        indicatorTop = getHeight() - indicatorHeight;
        indicatorBottom = getHeight();
        break;

      case 1:
        indicatorTop = (getHeight() - indicatorHeight) / 2;
        indicatorBottom = (getHeight() + indicatorHeight) / 2;
        break;

      case 2:
        indicatorTop = 0;
        indicatorBottom = indicatorHeight;
        break;

      case 3:
        indicatorTop = 0;
        indicatorBottom = getHeight();
        break;

      default:
        indicatorTop = 0;
        indicatorBottom = 0;
        break;
    }

    // Indicators with no width, including the parked -1/-1 state, are not drawn.
    if (tabLayout.tabSelectedIndicator.getBounds().width() > 0) {
      Rect bounds = tabLayout.tabSelectedIndicator.getBounds();
      tabLayout.tabSelectedIndicator.setBounds(bounds.left, indicatorTop, bounds.right, indicatorBottom);
      tabLayout.tabSelectedIndicator.draw(canvas);
    }

    super.draw(canvas);
  }

  @Override
  public final void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
      animateToTab(tabLayout.getSelectedTabPosition(), -1, false);
    } else {
      // An unset position of -1 falls back to the selected tab.
      int indicatorPosition =
          tabLayout.indicatorPosition != -1 ? tabLayout.indicatorPosition : tabLayout.getSelectedTabPosition();
      tabLayout.indicatorPosition = indicatorPosition;
      positionIndicator(indicatorPosition);
    }
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Width equalising only applies under an exact width spec.
    if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
      return;
    }

    TabLayout tabLayout = this.tabLayout;
    if (tabLayout.tabGravity == 1 || tabLayout.mode == 2) {
      int childCount = getChildCount();

      int            maxWidth = 0;
      for (int i = 0; i < childCount; i++) {
        View child = getChildAt(i);
        if (child.getVisibility() == View.VISIBLE) {
          maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
        }
      }

      if (maxWidth <= 0) {
        return;
      }

      // Suppose the widest visible tab is 100 and HashUtils.dpToPx gives 32 for 16. Four children
      // need 400, which fits in a measured width of 480 less 64, since 400 <= 416. The child count
      // includes hidden children.
      int requiredWidth = (int) HashUtils.dpToPx(getContext(), 16);
      boolean weightSumLessThanScreen =
          maxWidth * childCount <= getMeasuredWidth() - requiredWidth * 2;

      boolean remeasure = false;

      // When the tabs fit, each child gets the widest width and zero weight. Otherwise tabGravity
      // becomes 0 and the tab views are updated. Either change triggers a second measure.
      if (weightSumLessThanScreen) {
        for (int i = 0; i < childCount; i++) {
          LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
          if (lp.width != maxWidth || lp.weight != 0) {
            lp.width = maxWidth;
            lp.weight = 0;
            remeasure = true;
          }
        }
      } else {
        tabLayout.tabGravity = 0;
        tabLayout.updateTabViews(false);
        remeasure = true;
      }

      if (remeasure) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    }
  }
}
