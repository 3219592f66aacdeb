/*
 * Keeps the window size and the tween clock for the whole application. render advances the tweens
 * and then draws the current screen, and call schedules delayed work on that same clock.
 */
package com.prilatec.engine.core;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

/**
 * Application root of the engine. It keeps the window size taken at create and one tween manager
 * that runs in milliseconds.
 */
public abstract class BaseGame extends Game {
	public float width;
	public float height;
	public TweenManager tweenManager;

	@Override
	public void create() {
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
		tweenManager = new TweenManager();
	}

	@Override
	public void render() {
		// Tween durations and delays are given in milliseconds.
		tweenManager.update(Gdx.graphics.getDeltaTime() * 1000);
		// Tweens step before the screen renders, so a callback that falls due in this frame
		// already shows in this frame's drawing.
		super.render();
	}

	/**
	 * Runs the callback once, delayMs milliseconds from now, on the render thread.
	 */
	public void call(TweenCallback callback, int delayMs) {
		// Example: a delay of 500 fires on the first frame after 500 ms of summed frame time,
		// about 30 frames at 60 fps.
		Tween.call(callback).delay(delayMs).start(tweenManager);
	}

	public abstract void quitGame();

	public abstract void handleException();
}
