/*
 * Defines a config name plus launch-count and alert-flag key strings.
 */
package com.zenvinor.constant;

public class Configs {

	public static final String CONFIG = "config";

	public static final String LAUNCH_COUNT = "launch_count";

	public static final String IS_ALERT_YNOTE = "is_alert_ynote";
}
