/*
 * Holds the package-specific C2D_MESSAGE permission name as a constant nested under
 * Manifest.permission.
 */
package eda.shopapp.app.vanity;

/** ＧＣＭ用 */
/////////////////////////////////////////////////////////////////////////////////////////////////// 
public final class Manifest {

	public static final class permission {
        public static final String C2D_MESSAGE="eda.shopapp.app.vanity.permission.C2D_MESSAGE";
    }
	
}
