/*
 * Returns true only when the current configuration orientation is portrait; landscape or undefined
 * give false.
 */
package zty.sdk.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

public class ScreenUtils {
	public static boolean isVerticalScreen(Resources rs) {
		  Configuration config = rs.getConfiguration();
		  return  (config.orientation == Configuration.ORIENTATION_PORTRAIT);
	}	
	
	
}
