/*
 * Shows the end-of-game dialog with the last score and the best score, plus buttons to share, play
 * again or open the leaderboard. showScore is the entry point: it records the score, updates the
 * stored best and achievements when the score beats it, re-centres the labels, then makes the
 * layer visible and scales it up. The constructor lays out the actors once, and the button
 * listeners call back into the game's login layer and shared services.
 */
package com.prilatec.game.login;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prilatec.engine.core.BaseLayer;
import com.prilatec.engine.template.GameEffectButton;
import com.prilatec.engine.utility.UtilityGettor;
import com.prilatec.game.MyCaro;
import com.prilatec.game.assets.ChessSound;
import com.prilatec.game.common.PreferenceHandler;
import com.prilatec.game.common.UserData;

public class ScoreLayer extends BaseLayer {

	private Image bg;
	private GameEffectButton btnLeader;
	private GameEffectButton btnPlay;
	private GameEffectButton btnShare;
	private Label labelHighScore;
	private Label labelScore;
	/**
	 * Holds the score most recently passed to showScore; nothing in this class reads it back.
	 */
	public int currentScore;
	private Image bgDark;
	private Label labelEndGame;

	public ScoreLayer(float width, float height) {
		super(width, height);
		bg = addImage(MyCaro.game.chessTexture.bgDialog,
				MyCaro.game.chessTexture.getScale());
		bg.setWidth(0.8f * bg.getWidth());
		bg.setHeight(0.8f * bg.getHeight());
		bg.setPosition((width - bg.getWidth()) * 0.5f, (height - bg.getHeight()) * 0.5f);

		// The label texts here are placeholders; showScore replaces them before the dialog is
		// shown.
		labelScore = new Label("Score: 0", new Label.LabelStyle(
				MyCaro.game.fontTexture.nameFont, new Color(1, 1, 1, 1)));
		addActor(labelScore);
		labelScore.setPosition(bg.getX() + bg.getWidth() * 0.2f, bg.getY()
				+ bg.getHeight() * 0.9f - labelScore.getHeight());

		labelHighScore = new Label("Your score: 0", new Label.LabelStyle(
				MyCaro.game.fontTexture.nameFont, new Color(1, 1, 1, 1)));
		addActor(labelHighScore);
		// Places the best-score label below the score label, 1.7 text heights lower.
		labelHighScore.setPosition(labelScore.getX(), labelScore.getY()
				- labelScore.getTextBounds().height * 1.7f);

		btnShare = new GameEffectButton(MyCaro.game.chessTexture.btnShare,
				MyCaro.game.chessTexture.getScale());
		addActor(btnShare);

		btnPlay = new GameEffectButton(MyCaro.game.chessTexture.btnPlay,
				MyCaro.game.chessTexture.getScale());
		addActor(btnPlay);

		btnLeader = new GameEffectButton(
				MyCaro.game.chessTexture.btnAchievement,
				MyCaro.game.chessTexture.getScale());
		addActor(btnLeader);

		// Three buttons spread evenly across the dialog width
		float pad = (bg.getWidth() - btnShare.getHeight() * 3) / 4;
		btnPlay.setRealY(bg.getY() + bg.getHeight() * 0.1f);
		btnShare.setRealY(btnPlay.getRealY());
		btnLeader.setRealY(btnPlay.getRealY());
		btnLeader.setRealX(bg.getX() + pad);
		btnPlay.setRealX(btnLeader.getRealX() + btnLeader.getWidth() + pad);
		btnShare.setRealX(btnPlay.getRealX() + btnPlay.getWidth() + pad);

		initListener();
		// Setting the root origin at the layer centre makes the scale animation in showScore grow
		// from the middle.
		getRoot().setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
	}

	private void initListener() {

		btnShare.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChessSound.playClick();
				MyCaro.game.share("DLKJFDL ");
			}

		});

		btnPlay.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChessSound.playClick();
				MyCaro.game.caroScreen.getLoginLayer().newGame();
				// Starts the new game first, then hides this dialog.
				hide();
			}

		});

		btnLeader.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChessSound.playClick();
				UtilityGettor.inst().getLeader();
			}
		});
	}

	public void showScore(int score) {
		currentScore = score;
		// Only a strictly higher score counts as a new best; a score equal to the best takes the
		// else branch.
		if (score > UserData.highscore) {
			UserData.highscore = score;
			MyCaro.game.caroScreen.getLoginLayer().updateHighScore();
			UtilityGettor.inst().submitScore(score);

			// The thresholds are checked independently and add up, so a score of 60 unlocks
			// achievements 0, 1 and 2.
			if (score >= 10) {
				UtilityGettor.inst().unlockAchi(0);
			}
			if (score >= 20) {
				UtilityGettor.inst().unlockAchi(1);
			}
			if (score >= 50) {
				UtilityGettor.inst().unlockAchi(2);
			}
			if (score >= 100) {
				UtilityGettor.inst().unlockAchi(3);
			}
			if (score >= 200) {
				UtilityGettor.inst().unlockAchi(4);
			}

			labelScore.setText("Score: " + score);
			labelHighScore.setText("New Best: " + UserData.highscore);
			ChessSound.playWin();
			PreferenceHandler.savePreference();
		} else {
			labelScore.setText("Score: " + score);
			labelHighScore.setText("Best: " + UserData.highscore);
		}

		// Centring happens after the text is set, because the preferred width depends on the new
		// text.
		labelScore.setX(bg.getX()
				+ (bg.getWidth() * 0.5f - labelScore.getPrefWidth() * 0.5f));
		labelHighScore.setX(bg.getX()
				+ (bg.getWidth() * 0.5f - labelHighScore.getPrefWidth() * 0.5f));

		setVisible();
		ScaleToAction action = new ScaleToAction();
		// Starts the root at 20% scale and grows it to full size over 0.2 seconds.
		getRoot().setScale(0.2f);
		action.setScale(1.f);
		action.setDuration(0.2f);
		getRoot().addAction(action);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return super.touchUp(screenX, screenY, pointer, button);
	}

}
