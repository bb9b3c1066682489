/*
 * Callback that sets up one tab from its tab info and its position.
 */
package unnamed;

public interface TabConfigurator {
  void onConfigureTab(TabInfo tabInfo, int position);
}
