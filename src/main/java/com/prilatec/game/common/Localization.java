/*
 * Maps a text key to its English string; an unknown key comes back unchanged, so
 * getString("SCORE") returns "SCORE".
 */
package com.prilatec.game.common;

/**
 * The game's English texts by key.
 */
public class Localization {

	public static String getString(String key) {
		if ("NOTE".equals(key))
			return "Note";
		if ("RESTART".equals(key))
			return "The game could not load its pictures. Please restart it.";
		return key;
	}
}
