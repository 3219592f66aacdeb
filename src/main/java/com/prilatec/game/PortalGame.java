/*
 * Serves as the game's entry point. create loads sounds and preferences, installs CaroScreen,
 * loads the loading textures and shows the progress layer, then starts the asynchronous content
 * load. render calls ManageContent.updateContent once per frame. When loading finishes,
 * setNextStep schedules a callback through call with a delay of 1300, and that callback clears the
 * screen's layers and shows the login flow. share saves a screenshot PNG to the first free
 * numbered file and hands it to the platform's share call. getScreenshot reads the frame buffer
 * and can flip its rows.
 */
package com.prilatec.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;
import com.prilatec.engine.core.BaseGame;
import com.prilatec.engine.utility.UtilityGettor;
import com.prilatec.game.assets.CaroTexture;
import com.prilatec.game.assets.ChessSound;
import com.prilatec.game.assets.FontTexture;
import com.prilatec.game.assets.LoadingTexture;
import com.prilatec.game.assets.ManageContent;
import com.prilatec.game.assets.ParticleTexture;
import com.prilatec.game.common.Localization;
import com.prilatec.game.common.PreferenceHandler;

import java.nio.ByteBuffer;

public class PortalGame extends BaseGame {
	public CaroScreen caroScreen;
	public String lastScreen;
	public CaroTexture chessTexture;
	public FontTexture fontTexture;
	public LoadingTexture loadingTexture;
	private String tag = "Caro Game";
	public boolean canPlayGame = true;
	public boolean playNow = false;
	public boolean networkOk = false;

	public final int LOGIN = 0;
	public final int WAIT = 1;
	public final int GAME_MENU = 2;
	public int nextStep;
	public boolean loadingGame = true;
	public boolean loadingContent = true;
	public boolean canPlayProgress = false;
	Boolean tmpSound = null;
	public ParticleTexture particleTexture;
	public boolean finishResume = true;

	@Override
	public void create() {

		super.create();

		// These are Tween Engine limits on waypoints and combined attributes per tween.
		Tween.setWaypointsLimit(10);
		Tween.setCombinedAttributesLimit(5);
		ChessSound.load();
		PreferenceHandler.loadPreference();
		nextStep = LOGIN;

		caroScreen = new CaroScreen(width, height);
		setScreen(caroScreen);
		// A failure loading these textures is ignored, and the progress layer is still shown.
		try {
			loadingTexture = new LoadingTexture();
			loadingTexture.loadAll();
		} catch (Exception e) {
		}
		caroScreen.showProgressLayer();

		ManageContent.loadContentGame(new ManageContent.IOnFinishLoadContent() {

			@Override
			public void onFinish() {
				// Clearing this flag lets setNextStep go ahead.
				loadingContent = false;
				nextStep = LOGIN;
				setNextStep();
			}
		});
	}

	public void setNextStep() {
		// Does nothing while content is still loading.
		if (!loadingContent) {
			call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// Removes the progress layer and any others before the login flow starts.
					caroScreen.removeAllLayer();
					caroScreen.showLoginLayer();
					loadingGame = false;
				}
			}, 1300);
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		Gdx.app.log(tag, "ON PAUSE");
		if (caroScreen != null) {
			caroScreen.getLoginLayer();
		}

	}

	@Override
	public void resume() {
		// If the base resume throws, the stack trace is printed and the activity is ended;
		// finishResume is set true either way.
		try {
			super.resume();
			
		} catch (Exception e) {
			e.printStackTrace();
			UtilityGettor.inst().endActivity();

		}
		finishResume = true;
		Gdx.app.log(tag, "ON RESUME");
	}

	@Override
	public void quitGame() {

	}

	@Override
	public void handleException() {

	}

	@Override
	public void dispose() {

	}

	public void handleErrorInLoadTexture() {
		UtilityGettor.inst().showStringDialog(Localization.getString("NOTE"),
				Localization.getString("RESTART"));
	}


	@Override
	public void render() {
		super.render();
		// Runs after the frame is drawn, so the content load moves forward once per frame.
		ManageContent.updateContent();
	}

	public void onBackPress() {
		if (MyCaro.game.caroScreen != null) {
			UtilityGettor.inst().endActivity();
		}
	}

	public void share(String description) {
		// The name of the folder the screenshots go into.
		String fileName = "SunnySmiles";
		FileHandle dir = null;
		try {
			// Without external storage, dir stays null. The exception that follows is swallowed and
			// nothing is shared.
			if (Gdx.files.isExternalStorageAvailable()) {
				dir = Gdx.files.external(fileName);
				dir.file().mkdirs();
				// If the folder could not be created, the image goes in the external storage root.
				if (!dir.file().isDirectory()) {
					dir = Gdx.files.external("");
				}
			}
			FileHandle image = null;
			int i = 0;
			// Find the first free numbered file name
			do {
				// Tries 0.png, then 1.png and so on; if 0.png and 1.png exist, 2.png is used.
				image = dir.child(i++ + ".png");
			} while (image.exists());
			// Captures the whole window with rows flipped so the image is top-down; a null result
			// makes writePNG fail inside the catch.
			Pixmap screenshot = MyCaro.game.getScreenshot(0, 0, Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight(), true);
			PixmapIO.writePNG(image, screenshot);
			screenshot.dispose();
			UtilityGettor.inst().sharePng(image, description);
		} catch (Exception e) {

		}
	}

	public Pixmap getScreenshot(int x, int y, int w, int h, boolean yDown) {
		final Pixmap pixmap;
		try {
			// Returns null on any failure.
			pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);
			if (yDown) {
				// Flip the pixmap upside down
				ByteBuffer pixels = pixmap.getPixels();
				// Each pixel is 4 bytes, since ScreenUtils returns RGBA8888.
				int numBytes = w * h * 4;
				byte[] lines = new byte[numBytes];
				int numBytesPerLine = w * 4;
				for (int i = 0; i < h; i++) {
					// Copies source row h-1-i into row i. For h=3 and w=2, source row 2 at byte
					// offset 16 goes to offset 0.
					pixels.position((h - i - 1) * numBytesPerLine);
					pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
				}
				// clear() resets the position to 0, so put writes the flipped rows from the start
				// of the buffer.
				pixels.clear();
				pixels.put(lines);
			}
		} catch (Exception e) {
			return null;

		}

		return pixmap;
	}
}
