/*
 * A static holder: setUtility stores the platform services, and inst returns them, or null until
 * they are set.
 */
package com.prilatec.engine.utility;

/**
 * Holds the platform services that the start hands in.
 */
public class UtilityGettor {
	private static IUtility utility;

	public static void setUtility(IUtility utility) {
		UtilityGettor.utility = utility;
	}

	public static IUtility inst() {
		return utility;
	}
}
