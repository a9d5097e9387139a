package com.mellanor.back2base.settings;

/**
 * Compile-time switches for showing ads in each screen.
 */
public class AppConstants {
	/**
	 * Enables Admob in Map View.
	 */
	public static final boolean ENABLE_ADMOB_MAP = true;

	/**
	 * Enables Admob in Saved Location View.
	 */
	public static final boolean ENABLE_ADMOB_SAVED_LOCATION = true;
}
