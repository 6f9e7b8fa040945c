/*
 * Integer codes for choosing a plugin kind; YZApplication passes Application_EX to
 * PluginFactory.initPlugin.
 */
package com.DRALATIA.Activity;

public class Constants {
	
	public static final int Application_EX = 0;
	
	public static final int PLUGIN_TYPE_EX = 1;
}
