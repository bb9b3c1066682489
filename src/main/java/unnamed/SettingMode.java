/*
 * Names two setting modes, general and direct, as enum constants.
 */
package unnamed;

public enum SettingMode {
  GENERAL_SETTING,
  DIRECT_SETTING
}
