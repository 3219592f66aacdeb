/*
 * A Screen that is also its own input processor. show installs it, and every input call then goes
 * to the last layer in layers. render acts and draws all the layers from first to last, so later
 * layers cover earlier ones. Layers join and leave the list through BaseLayer.setVisible and hide.
 */
package com.prilatec.engine.core.gameroom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.prilatec.engine.core.BaseLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen made of layers. The visible layers are kept in drawing order, the one made visible last
 * on top, and only that top layer receives touches and keys.
 */
public abstract class GamePlayScreen implements Screen, InputProcessor {
	public float width;
	public float height;
	/**
	 * BaseLayer edits this list directly; its last element is the top layer.
	 */
	public final List<BaseLayer> layers = new ArrayList<BaseLayer>();

	public GamePlayScreen(float width, float height) {
		this.width = width;
		this.height = height;
		// Both abstract hooks run inside this constructor, before a subclass's own field
		// initializers have run, so they must not rely on those fields.
		setAssetNeed();
		onInit();
	}

	public abstract void onBackPress();

	protected abstract void setAssetNeed();

	public abstract void onInit();

	public void removeAllLayer() {
		// Afterwards top() returns null, and input reaches nothing until a layer is shown again.
		layers.clear();
	}

	/**
	 * The layer that receives input, or null when no layer is visible.
	 */
	public BaseLayer top() {
		return layers.isEmpty() ? null : layers.get(layers.size() - 1);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// A copy, since a layer may show or hide layers while it acts.
		for (BaseLayer layer : new ArrayList<BaseLayer>(layers)) {
			layer.act(delta);
			layer.draw();
		}
	}

	@Override
	public void show() {
		// Until show runs no input reaches the layers, since none of them is installed as an input
		// processor itself.
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public boolean keyDown(int keycode) {
		// The screen handles Back whatever layer is on top, and always reports the key as
		// consumed.
		if (keycode == Keys.BACK) {
			onBackPress();
			return true;
		}
		// Returns false when no layer is visible, so input with no layer shown is reported as
		// unhandled.
		return top() != null && top().keyDown(keycode);
	}

	@Override
	public boolean keyUp(int keycode) {
		return top() != null && top().keyUp(keycode);
	}

	@Override
	public boolean keyTyped(char character) {
		return top() != null && top().keyTyped(character);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// The top Stage unprojects these window coordinates through its own viewport.
		return top() != null && top().touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return top() != null && top().touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return top() != null && top().touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return top() != null && top().mouseMoved(screenX, screenY);
	}

	@Override
	public boolean scrolled(int amount) {
		return top() != null && top().scrolled(amount);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}
}
