/*
 * Loads the loading-screen atlas and sets the inherited scale field from the screen size. It uses
 * the same landscape-based rules as the game texture, except that a 320 by 240 screen gets 0.45
 * here. The constructor settles the scale and then calls create to build the AssetManager. After
 * that, loadTexture queues the atlas, assignTask fetches it into autoAssignAtlas, and unLoad
 * releases it once assigned.
 */
package com.prilatec.game.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prilatec.engine.assets.GameManagerTexture;
import com.prilatec.game.MyCaro;

import java.util.List;

public class LoadingTexture extends GameManagerTexture {
	public TextureAtlas.AtlasRegion background;
	public TextureAtlas.AtlasRegion bgProgress;
	public TextureAtlas.AtlasRegion bgBottom;
	public TextureAtlas.AtlasRegion logo;
	public TextureAtlas.AtlasRegion iconSmile;
	public TextureAtlas.AtlasRegion iconCloud;
	public TextureAtlas.AtlasRegion iconRotate;
	public TextureAtlas.AtlasRegion left,center,right;
	public List<TextureAtlas.AtlasRegion> SpriteSheet;

	public LoadingTexture() {
		// x is the longer side and y the shorter, so orientation does not change the result.
		float x = 0;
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
			this.scale = 0.45f;
		}
		else if (x == 800f && y == 480f) {
			// 800x480 keeps the default scale
		}

		else if (x == 480f && y == 320f) {
			this.scale = 0.59f;
		}

		else if (x >= 1000) {
			// Applies to screens 1000 or more on the long side, e.g. 1024 by 768: (1.28 + 1.6) /
			// 2.2 ≈ 1.31.
			this.scale = (x / 800f + y / 480f) / 2.2f;
		}

		else if (800f > x + y) {

			this.scale = (x / 320f + y / 240f) / 2.3f;
		}

		else {
			this.scale = (x / 800f + y / 480f) / 2.1f;
		}
		this.create();
	}
	@Override
	public void assignTask() {
		// AssetManager.get throws unless loading of this atlas has finished.
		TextureAtlas textureAtlas = manager.get("loading/loading.atlas", TextureAtlas.class);
		autoAssignAtlas(textureAtlas);
	}
	@Override
	public void loadTexture() {
		manager.load("loading/loading.atlas", TextureAtlas.class);
	}
	public void create() {
		ResolutionFileResolver.Resolution[] resolutions = {
				new ResolutionFileResolver.Resolution(480, 800, "480800"),};
		resolver = new ResolutionFileResolver(
				new InternalFileHandleResolver(), resolutions);
		manager = new AssetManager(resolver);
	}
	/**
	 * Hủy
	 */
	@Override
	public void unLoad() {
		if (assigned == true) {
			manager.unload("loading/loading.atlas");
		}
	}
	@Override
	public void reloadTexture() {

	}
	
}
