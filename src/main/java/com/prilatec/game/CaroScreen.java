/*
 * Acts as the single game screen and hosts layers that are created on first use. Each show method
 * builds its layer once, binds it to this screen and then displays it, so later calls reuse the
 * same instance. showLoginLayer gates on the tutorial flag: on first run it shows help and saves
 * the flag. After that it shows login and, if a game was in progress, asks whether to continue it.
 * showDialog routes to the one-button or the two-button form of a shared GameDialog.
 */
package com.prilatec.game;

import com.prilatec.engine.core.gameroom.GamePlayScreen;
import com.prilatec.engine.template.GameDialog;
import com.prilatec.engine.utility.UtilityGettor;
import com.prilatec.game.common.PreferenceHandler;
import com.prilatec.game.common.UserData;
import com.prilatec.game.login.HelpLayer;
import com.prilatec.game.login.LoginLayer;
import com.prilatec.game.login.ProgressLayer;
import com.prilatec.game.login.ScoreLayer;

public class CaroScreen extends GamePlayScreen {

	private ProgressLayer progressLayer;
	private ScoreLayer scoreLayer;
	private LoginLayer loginLayer;
	private HelpLayer helpLayer;
	private GameDialog dialogLayer;

	public CaroScreen(float w, float h) {
		super(w, h);
	}

	public void showProgressLayer() {
		// Built on first request only; later calls just make it visible again.
		if (progressLayer == null) {
			progressLayer = new ProgressLayer(width, height);
			progressLayer.setScreen(this);

		}
		progressLayer.setVisible();
	}

	public ProgressLayer getProgressLayer() {
		return progressLayer;
	}

	@Override
	public void onBackPress() {
	}

	public void showScoreLayer(int score) {
		if (scoreLayer == null) {
			scoreLayer = new ScoreLayer(width, height);
			scoreLayer.setScreen(this);
		}
		scoreLayer.showScore(score);
	}

	public ScoreLayer getScoreLayer() {
		return scoreLayer;
	}

	@Override
	protected void setAssetNeed() {

	}

	@Override
	public void onInit() {

	}

	public void showLoginLayer() {
		// On first run only help is shown, and the login layer and ads wait for a later call.
		if (!UserData.tutorial) {
			MyCaro.game.caroScreen.showHelpLayer();
			// Saved at once so help appears only on this first call.
			UserData.tutorial = true;
			PreferenceHandler.savePreference();

		} else {
			// Captured before loginLayer.show(), so the prompt depends on the flag as it stood
			// beforehand.
			final boolean save = UserData.isPlaying;
			if (loginLayer == null) {
				loginLayer = new LoginLayer(width, height);
				loginLayer.setScreen(this);
			}
			loginLayer.show();
			if (save) {
				MyCaro.game.caroScreen.showDialog(
						"Do you want to continue the last game?",
						GameDialog.CANCEL, new GameDialog.ClickListener() {

							@Override
							public void onOk() {

							}

							@Override
							public void onCancel() {
								// Declining clears the in-progress flag and starts a fresh game on
								// the login layer.
								UserData.isPlaying = false;
								loginLayer.newGame();
							}
						});
			}
			UtilityGettor.inst().showAds(true);
		}
	}

	public void showHelpLayer() {
		if (helpLayer == null) {
			helpLayer = new HelpLayer(width, height);
			helpLayer.setScreen(this);
		}
		helpLayer.setVisible();
	}

	public void showDialog(String content, int type, final GameDialog.ClickListener listener) {
		// The single dialog is built from the shared atlas regions, the name font and the texture
		// scale.
		if (dialogLayer == null) {
			dialogLayer = new GameDialog(width, height,
					MyCaro.game.chessTexture.bgDark,
					MyCaro.game.chessTexture.bgDialog,
					MyCaro.game.chessTexture.btnOk,
					MyCaro.game.chessTexture.btnCancel,
					MyCaro.game.fontTexture.nameFont,
					MyCaro.game.chessTexture.getScale());
			dialogLayer.setScreen(this);
		}
		dialogLayer.setVisible();
		// Any type other than OK gets the two-button layout.
		if (type == GameDialog.OK) {
			if (listener == null)
				dialogLayer.showOk(content);
			else
				dialogLayer.showOk(content, listener);

		} else {
			if (listener == null)
				dialogLayer.showCancel(content);
			else
				dialogLayer.showCancel(content, listener);
		}
	}

	public void hideDialog() {
		// Needs at least one earlier showDialog call; before that dialogLayer is null.
		dialogLayer.hide();
	}

	public void showDialog(String content, int type) {
		// Shows the dialog with no callback, so its buttons only close it.
		showDialog(content, type, null);
	}

	public LoginLayer getLoginLayer() {
		return loginLayer;
	}

}
