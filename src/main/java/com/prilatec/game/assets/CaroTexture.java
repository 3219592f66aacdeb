/*
 * Loads the game's content atlas and works out a size multiplier for UI actors from the screen
 * dimensions. The constructor settles the scale and then calls create, which builds the
 * AssetManager that the other methods use. loadTexture queues the atlas, assignTask fetches it
 * once loaded and hands it to autoAssignAtlas, and unLoad releases it again.
 */
package com.prilatec.game.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prilatec.engine.assets.GameManagerTexture;
import com.prilatec.game.MyCaro;

import java.util.List;

public class CaroTexture extends GameManagerTexture {
	public TextureAtlas.AtlasRegion bgDark;
	public TextureAtlas.AtlasRegion bgBorder;
	public TextureAtlas.AtlasRegion bgBubble;
	public TextureAtlas.AtlasRegion bkg;
	public TextureAtlas.AtlasRegion bgDialog;
	public TextureAtlas.AtlasRegion bgButton;
	public TextureAtlas.AtlasRegion btnPlay;
	public TextureAtlas.AtlasRegion btnPlayBig;
	public TextureAtlas.AtlasRegion btnHelp;
	public TextureAtlas.AtlasRegion btnNext;
	public TextureAtlas.AtlasRegion btnBack;
	public TextureAtlas.AtlasRegion btnOk;
	public TextureAtlas.AtlasRegion btnUndo;
	public TextureAtlas.AtlasRegion btnLock;
	public TextureAtlas.AtlasRegion btnLike;
	public TextureAtlas.AtlasRegion btnGame;
	public TextureAtlas.AtlasRegion btnLeaderboard;
	public TextureAtlas.AtlasRegion btnAchievement;
	public TextureAtlas.AtlasRegion btnSound;
	public TextureAtlas.AtlasRegion btnSoundOn;
	public TextureAtlas.AtlasRegion btnSoundOff;
	public TextureAtlas.AtlasRegion lobbyTitle;

	public TextureAtlas.AtlasRegion help;
	public TextureAtlas.AtlasRegion btnReady;
	public TextureAtlas.AtlasRegion bar;
	public TextureAtlas.AtlasRegion btnFace;
	public TextureAtlas.AtlasRegion btnRefesh;
	public TextureAtlas.AtlasRegion btnCancel;
	public TextureAtlas.AtlasRegion btnShare;
	public TextureAtlas.AtlasRegion btnShareSmall;
	public TextureAtlas.AtlasRegion iconHand;
	public TextureAtlas.AtlasRegion iconCloud;
	public TextureAtlas.AtlasRegion iconCircle;
	public TextureAtlas.AtlasRegion layerDark;
	public TextureAtlas.AtlasRegion column;
	public TextureAtlas.AtlasRegion brick;
	public TextureAtlas.AtlasRegion iconSmile;
	public TextureAtlas.AtlasRegion iconRotate;
	

	public List<TextureAtlas.AtlasRegion> level;
	public List<TextureAtlas.AtlasRegion> ball;
	public List<TextureAtlas.AtlasRegion> balls1;
	public List<TextureAtlas.AtlasRegion> balls2;
	public List<TextureAtlas.AtlasRegion> balls3;
	public List<TextureAtlas.AtlasRegion> balls4;
	public List<TextureAtlas.AtlasRegion> balls5;
	public List<TextureAtlas.AtlasRegion> balls6;
	public List<TextureAtlas.AtlasRegion> balls7;
	public List<TextureAtlas.AtlasRegion> bomb;
	public List<TextureAtlas.AtlasRegion> next;
	public List<TextureAtlas.AtlasRegion> time;
	public List<TextureAtlas.AtlasRegion> digits;
	public TextureAtlas.AtlasRegion land;
	
	public Skin skin;
	/**
	 * Multiplier applied to actor sizes; starts at 1 and keeps that value only when the screen is
	 * exactly 800 by 480.
	 */
	private float scale;

	public CaroTexture() {
		this.scale = 1;
		float x = 0;
		// x takes the longer side and y the shorter, so a portrait 480 by 800 screen gets the same
		// scale as a landscape 800 by 480 one.
		if (MyCaro.game.width > MyCaro.game.height) {
			x = MyCaro.game.width;
		} else {
			x = MyCaro.game.height;
		}
		float y = 0;
		if (MyCaro.game.width > MyCaro.game.height) {
			y = MyCaro.game.height;
		} else {
			y = MyCaro.game.width;
		}
		// Pick the scale from the landscape screen size
		if (x == 320f && y == 240f) {
			this.setScale(0.42f);
		}
		else if (x == 800f && y == 480f) {
			// 800x480 keeps the default scale
		}

		else if (x == 480f && y == 320f) {
			this.setScale(0.59f);
		}

		else if (x >= 1000) {
			this.setScale((x / 800f + y / 480f) / 2.2f);
		}

		else if (800f > x + y) {

			// Covers screens whose sides sum to under 800, such as 400 by 240: (1.25 + 1) / 2.3 ≈
			// 0.98.
			this.setScale((x / 320f + y / 240f) / 2.3f);
		}

		else {
			// Catches the remaining sizes, such as 640 by 360, whose sum of 1000 misses the
			// previous test: (0.8 + 0.75) / 2.1 ≈ 0.74.
			setScale((x / 800f + y / 480f) / 2.1f);
		}
		create();
	}

	@Override
	public void assignTask() {
		// AssetManager.get throws if the atlas has not finished loading, so loading must complete
		// before this runs.
		TextureAtlas textureAtlas = manager.get("caro/content/content.atlas", TextureAtlas.class);
		autoAssignAtlas(textureAtlas);
	}

	@Override
	public void reloadTexture() {

	}

	@Override
	public void loadTexture() {
		manager.load("caro/content/content.atlas", TextureAtlas.class);
	}

	public void create() {
		// With a single 480 by 800 entry the resolver has only one choice, so every screen size
		// resolves asset paths through the "480800" variant.
		ResolutionFileResolver.Resolution[] resolutions = {
				new ResolutionFileResolver.Resolution(480, 800, "480800"), };
		resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), resolutions);
		manager = new AssetManager(resolver);
	}

	/**
	 * Hủy
	 */
	@Override
	public void unLoad() {
		// Skips unloading while assigned is false, so a manager whose atlas was never assigned is
		// left alone.
		if (assigned == true) {
			manager.unload("caro/content/content.atlas");
		}
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	// /////////////////////////////////////////////////////////
	// Common utility methods
	// /////////////////////////////////////////////////////////

	public void scaleActor(Actor actor) {
		// Scales the actor's current size, so repeated calls compound: at scale 0.59 a 100 by 50
		// actor becomes 59 by 29.5, then 34.81 by 17.4 on a second call.
		actor.setWidth(actor.getWidth() * scale);
		actor.setHeight(actor.getHeight() * scale);
	}
}
