/*
 * A Stage that a GamePlayScreen shows by adding it to that screen's layers list. setVisible and
 * hide edit the list, so setScreen must be called before either of them. The add helpers create
 * scaled images and buttons at the stage origin, and the caller then places them.
 */
package com.prilatec.engine.core;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.prilatec.engine.core.gameroom.GamePlayScreen;
import com.prilatec.engine.template.GameEffectButton;
import com.prilatec.engine.template.GameImage;

/**
 * A stage whose units are window pixels, shown and hidden as one layer of a GamePlayScreen.
 */
public class BaseLayer extends Stage {
	private GamePlayScreen screen;

	public BaseLayer(float width, float height) {
		super(new StretchViewport(width, height));
	}

	public void setScreen(GamePlayScreen screen) {
		this.screen = screen;
	}

	/**
	 * Shows the layer on top of the others; from now on it alone receives input.
	 */
	public void setVisible() {
		// Removing the layer first keeps it in the list only once, and moves a layer that is
		// already visible to the end, which is the top.
		hide();
		screen.layers.add(this);
	}

	public void hide() {
		// List.remove does nothing when the layer is not shown.
		screen.layers.remove(this);
	}

	public GameImage addImage(AtlasRegion region, float scale) {
		GameImage image = new GameImage(region);
		// Example: a 100x40 region at scale 1.5 becomes an image of 150x60.
		image.setSize(region.getRegionWidth() * scale, region.getRegionHeight() * scale);
		addActor(image);
		return image;
	}

	public GameEffectButton addEffectButton(AtlasRegion region, float scale) {
		return addEffectButton(region, null, scale);
	}

	/**
	 * With a second region the button is a toggle that shows it while checked.
	 */
	public GameEffectButton addEffectButton(AtlasRegion off, AtlasRegion on, float scale) {
		GameEffectButton button = new GameEffectButton(off, on, scale);
		addActor(button);
		return button;
	}
}
