/*
 * The bar is made of three images, a left cap, a stretchable centre and a right cap, laid on a bar
 * background. Each frame act reads the content manager's progress, and setProgress stretches the
 * centre and moves the right cap to follow it.
 */
package com.prilatec.game.login;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prilatec.engine.core.BaseLayer;
import com.prilatec.game.MyCaro;
import com.prilatec.game.assets.LoadingTexture;

/**
 * The loading screen: background, logo and a bar whose fill follows the content loading. Without
 * the loading atlas it stays blank.
 */
public class ProgressLayer extends BaseLayer {
	private Image bgProgress;
	private Image left;
	private Image center;
	private Image right;

	public ProgressLayer(float width, float height) {
		super(width, height);
		LoadingTexture texture = MyCaro.game.loadingTexture;
		if (texture == null || !texture.assigned)
			return;
		addImage(texture.background, 1).setSize(width, height);
		Image logo = addImage(texture.logo, texture.scale);
		logo.setPosition((width - logo.getWidth()) / 2, height * 0.55f);
		bgProgress = addImage(texture.bgProgress, texture.scale);
		bgProgress.setPosition((width - bgProgress.getWidth()) / 2, height * 0.25f);
		left = addImage(texture.left, texture.scale);
		// The left cap is inset from the background by half the height difference, so its margin
		// on the left matches its margins above and below.
		left.setPosition(bgProgress.getX() + (bgProgress.getHeight() - left.getHeight()) / 2,
				bgProgress.getY() + (bgProgress.getHeight() - left.getHeight()) / 2);
		center = addImage(texture.center, texture.scale);
		center.setPosition(left.getRight(), left.getY());
		right = addImage(texture.right, texture.scale);
		right.setY(left.getY());
		setProgress(0);
	}

	/** Fills the bar to the given part, 0 to 1. */
	private void setProgress(float progress) {
		// The room for the centre runs from the left cap's right edge to the background's right
		// edge, less the same inset and the right cap. Example: a background from 40 to 440, an
		// inset of 5, a left cap ending at 55 and a right cap 10 wide give 370; at 0.5 the centre
		// is 185 wide and the right cap starts at 240.
		float full = bgProgress.getRight() - (left.getX() - bgProgress.getX()) - left.getRight()
				- right.getWidth();
		center.setWidth(full * progress);
		right.setX(center.getRight());
	}

	@Override
	public void act(float delta) {
		// chessTexture is null until loadContentGame runs; getProgress gives a value from 0 to 1.
		if (bgProgress != null && MyCaro.game.chessTexture != null)
			setProgress(MyCaro.game.chessTexture.manager.getProgress());
		super.act(delta);
	}
}
