/*
 * Declares the C2D_MESSAGE permission name as a string constant.
 */
package com.cymerex.aslan.batteryampereshield;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.example.batteryampereshield.permission.C2D_MESSAGE";
	}
}
