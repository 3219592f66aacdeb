/*
 * Base for one texture group. A subclass queues its files on manager in loadTexture, and
 * assignTask copies regions into the subclass's fields once loading is complete; autoAssignAtlas
 * lets assignTask fill those fields by matching public field names against region names. loadAll
 * runs both steps in one blocking call. A caller that polls manager.update() instead must call
 * assignTask and set assigned itself.
 */
package com.prilatec.engine.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Loads one group of textures through its own AssetManager and hands the atlas regions to the
 * public fields of the subclass.
 */
public abstract class GameManagerTexture {
	public AssetManager manager;
	public FileHandleResolver resolver;
	/**
	 * Set to true only after assignTask has run, so code that reads region fields can test it
	 * first.
	 */
	public boolean assigned = false;
	public float scale = 1;

	public abstract void loadTexture();

	public abstract void assignTask();

	public abstract void reloadTexture();

	public abstract void unLoad();

	/**
	 * Loads everything at once, then assigns the regions.
	 */
	public void loadAll() {
		loadTexture();
		// finishLoading blocks until every queued asset is loaded, so assignTask finds the atlas
		// in place.
		manager.finishLoading();
		assignTask();
		assigned = true;
	}

	/**
	 * Each public AtlasRegion field gets the region of its name, and each public List field the
	 * regions of its name in index order. A name the atlas lacks leaves the field null.
	 */
	public void autoAssignAtlas(TextureAtlas atlas) {
		try {
			// getFields lists public fields only, inherited ones included; manager, resolver,
			// assigned and scale match neither type and are skipped.
			for (Field field : getClass().getFields()) {
				if (field.getType() == AtlasRegion.class) {
					field.set(this, atlas.findRegion(field.getName()));
				} else if (field.getType() == List.class) {
					Array<AtlasRegion> regions = atlas.findRegions(field.getName());
					// With no region of that name the list field keeps its current value rather
					// than getting an empty list.
					if (regions.size == 0)
						continue;
					List<AtlasRegion> list = new ArrayList<AtlasRegion>();
					for (AtlasRegion region : regions)
						list.add(region);
					// Sorting by index turns frames found as indexes 2, 0, 1 into the order 0, 1,
					// 2.
					list.sort(new Comparator<AtlasRegion>() {
						@Override
						public int compare(AtlasRegion a, AtlasRegion b) {
							return a.index - b.index;
						}
					});
					field.set(this, list);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
