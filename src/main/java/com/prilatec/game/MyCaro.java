/*
 * Desktop entry point. It installs the desktop utility, creates the shared PortalGame in the
 * static game field that the rest of the code reads, and opens a window of fixed size.
 */
package com.prilatec.game;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.prilatec.engine.utility.UtilityDesktop;
import com.prilatec.engine.utility.UtilityGettor;

/**
 * Desktop start: a 480x800 portrait window, the size the assets are made for.
 */
public class MyCaro {
	public static PortalGame game;

	public static void main(String[] args) {
		// Set before the game is built, so any call to UtilityGettor.inst() from then on finds it.
		UtilityGettor.setUtility(new UtilityDesktop());
		game = new PortalGame();
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Color Lines";
		config.width = 480;
		config.height = 800;
		config.resizable = false;
		new LwjglApplication(game, config);
	}
}
