/*
 * An Image that is also its own TweenAccessor. getValues and setValues read and write the position
 * of the image passed as target, whatever the tween type is.
 */
package com.prilatec.engine.template;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * An image that the tween engine can move: tween type 10 is its X and Y.
 */
public class GameImage extends Image implements TweenAccessor<GameImage> {

	public GameImage(TextureRegion region) {
		super(region);
	}

	@Override
	public int getValues(GameImage target, int tweenType, float[] returnValues) {
		returnValues[0] = target.getX();
		returnValues[1] = target.getY();
		// Returns the count of values, so x and y are tweened together.
		return 2;
	}

	@Override
	public void setValues(GameImage target, int tweenType, float[] newValues) {
		target.setPosition(newValues[0], newValues[1]);
	}
}
