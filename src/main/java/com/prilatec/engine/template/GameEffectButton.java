/*
 * A scene2d Button drawn from atlas regions. The constructor sets the off region as the up image
 * and the optional on region as the checked image, and draw applies a press scale around the
 * button's centre.
 */
package com.prilatec.engine.template;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A button of its region's size times scale that shrinks a little while pressed. Given a second
 * region it is a toggle that shows that region while checked; a click flips it before the
 * listeners added later are called.
 */
public class GameEffectButton extends Button {

	public GameEffectButton(AtlasRegion region, float scale) {
		this(region, null, scale);
	}

	public GameEffectButton(AtlasRegion off, AtlasRegion on, float scale) {
		// The up drawable is off, there is no down drawable, and the checked drawable is on.
		super(new TextureRegionDrawable(off), null, on == null ? null : new TextureRegionDrawable(on));
		setSize(off.getRegionWidth() * scale, off.getRegionHeight() * scale);
		// The centre origin and setTransform let the press scale shrink the button toward its
		// middle rather than toward its corner.
		setOrigin(getWidth() / 2, getHeight() / 2);
		setTransform(true);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Example: a 100x60 button draws at 90x54 while it is held, centred on the same point.
		setScale(isPressed() ? 0.9f : 1f);
		super.draw(batch, parentAlpha);
	}

	public float getRealX() {
		return getX();
	}

	public float getRealY() {
		return getY();
	}

	public void setRealX(float x) {
		setX(x);
	}

	public void setRealY(float y) {
		setY(y);
	}
}
