/*
 * Shared string constants: broadcast action names passed between components, preference keys, and
 * the name of the one shared-preferences file that the splash screen, accessibility service and
 * app-list adapter all open.
 */
package com.Rennovan.touch.controlcenter;

public class Constants {
    public static String SCREEN_INTENT = "SCREEN_INTENT";
    public static String LOCK_SCREEN_MANAGER = "LOCK_SCREEN_MANAGER";
    public static String REC_INIT_WINDOW_MANAGER = "REC_INIT_WINDOW_MANAGER";
    public static String REC_INIT_WINDOW_MANAGER_ACCESSIBILITY = "REC_INIT_WINDOW_MANAGER_ACCESSIBILITY";
    public static String SCREEN_OFF = "SCREEN_OFF";
    public static String SCREEN_PRESENT = "SCREEN_PRESENT";
    public static String PREF_SWITCH_KEYS = "PREF_SWITCH_KEYS";
    public static final String KEY_SELECTED_APPLICATIONS = "KEY_SELECTED_APPLICATIONS";
    public static final String SHARE_PREFERENCE_NAME = "Shared Pref Emoji";
}
