/*
 * Reads whether the app's manifest marks it debuggable, from the flags in its ApplicationInfo.
 */
package fenlelin.RLib;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Manifestの情報
 */
public class RManifestInfo {
	/**
	 * Manifestのdebuggableフラグ
	 * @return true:debuggable="true"
	 */
	public static boolean isDebuggable(Context csContext){
		// Tests one bit of the flags word; any other flags set alongside it do not affect the
		// result.
		return (csContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
