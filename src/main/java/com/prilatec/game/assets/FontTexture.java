/*
 * Holds one BitmapFont, created together with the object, so the object must be made on the render
 * thread.
 */
package com.prilatec.game.assets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The font of every label and dialog: libGDX's built-in font.
 */
public class FontTexture {
	public BitmapFont nameFont = new BitmapFont();
}
