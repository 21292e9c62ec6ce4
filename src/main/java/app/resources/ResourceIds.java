/*
 * Holds one integer resource identifier as a public compile-time constant.
 */
package app.resources;

public abstract class ResourceIds {
	public static final int resourceId = 2131100700; // 0x7f06041c
}
