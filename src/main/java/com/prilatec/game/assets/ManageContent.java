/*
 * Loads in two phases. loadContentGame sets up the content objects and queues the atlas;
 * updateContent, called every frame, then polls the manager until loading finishes and completes
 * the setup. The static listener links the two: the first phase sets it, and it is cleared when
 * loading ends or fails, so outside a load updateContent does nothing.
 */
package com.prilatec.game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.prilatec.game.MyCaro;

/**
 * Loads the game content one step a frame while the progress layer shows.
 */
public class ManageContent {
	private static IOnFinishLoadContent listener;

	public interface IOnFinishLoadContent {
		void onFinish();
	}

	/**
	 * Creates the font and the content textures and queues the content atlas without blocking.
	 */
	public static void loadContentGame(IOnFinishLoadContent onFinish) {
		listener = onFinish;
		MyCaro.game.fontTexture = new FontTexture();
		MyCaro.game.chessTexture = new CaroTexture();
		// loadTexture only queues the atlas; nothing is read until updateContent polls the
		// manager.
		MyCaro.game.chessTexture.loadTexture();
	}

	/**
	 * Called every frame. Advances the loading; once it is complete the regions are assigned and
	 * the listener is called, once. A failure goes to the game's load error handler.
	 */
	public static void updateContent() {
		if (listener == null)
			return;
		CaroTexture texture = MyCaro.game.chessTexture;
		try {
			// update loads a slice of the queue and returns true only once the queue is empty.
			if (!texture.manager.update())
				return;
			texture.assignTask();
			texture.assigned = true;
		} catch (Exception e) {
			Gdx.app.error("ManageContent", "Loading the content failed", e);
			// Clearing the listener stops later frames from retrying the failed load.
			listener = null;
			MyCaro.game.handleErrorInLoadTexture();
			return;
		}
		// The skin is built only after a load succeeds, using the font created in loadContentGame.
		texture.skin = new Skin();
		texture.skin.add("default", new TextFieldStyle(MyCaro.game.fontTexture.nameFont,
				Color.WHITE, null, null, null));
		IOnFinishLoadContent onFinish = listener;
		// The listener is cleared before the call, so an updateContent made during onFinish
		// returns at once and the listener runs once.
		listener = null;
		onFinish.onFinish();
	}
}
