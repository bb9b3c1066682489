/*
 * Plain holder of one tab's text, position, custom view, TabLayout and callback.
 */
package unnamed;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabInfo {
  public CharSequence text;
  public int position;
  public View customView;
  public TabLayout tabLayout;
  public TabCallback callback;
}
