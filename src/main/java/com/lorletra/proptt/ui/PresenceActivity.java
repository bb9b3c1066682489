/*
 * Declares an activity that adds no members and inherits everything from RootActivity.
 */
package com.lorletra.proptt.ui;

public class PresenceActivity extends RootActivity {
}
