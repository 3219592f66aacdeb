/*
 * An Actor whose state and stateTime drive its drawing. setState picks the effect and restarts its
 * clock, act advances the clock and ends the DISAPPEAR effect, and draw derives the frame and the
 * size from both. keyFrames holds the jump frames; every state except JUMP draws the first one.
 */
package com.prilatec.game.login;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

/**
 * A ball on the board, drawn within its bounds: still, small (a preview), jumping through its
 * frames, growing into a ball, or shrinking away.
 */
public class BallAnimation extends Actor {
	public enum BallState {
		NORMAL, SMALL, JUMP, BIGGER, DISAPPEAR
	}

	public interface IFinishEffectListener {
		void onFinish();
	}

	/** The size of a preview, against a full ball. */
	private static final float SMALL_SIZE = 0.5f;
	/** Seconds that growing and shrinking take. */
	private static final float EFFECT_TIME = 0.3f;

	public BallState state = BallState.NORMAL;
	private float frameDuration;
	private List<AtlasRegion> keyFrames;
	private float stateTime;
	private boolean loop;
	private IFinishEffectListener listener;

	public BallAnimation(float frameDuration, List<AtlasRegion> keyFrames, float scale) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
		// The size comes from the first frame, so keyFrames must not be empty.
		setSize(keyFrames.get(0).getRegionWidth() * scale, keyFrames.get(0).getRegionHeight() * scale);
	}

	public void setState(BallState state) {
		this.state = state;
		stateTime = 0;
	}

	/** Restarts the clock of the current state. */
	public void start() {
		stateTime = 0;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setKeyFrames(List<AtlasRegion> keyFrames) {
		// Unlike setState, this keeps the clock running.
		this.keyFrames = keyFrames;
	}

	public void setListener(IFinishEffectListener listener) {
		this.listener = listener;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		// Once the shrinking has run for 0.3 s the actor hides and the listener fires. The
		// listener is cleared before the call, so later frames do not fire it again.
		if (state == BallState.DISAPPEAR && stateTime >= EFFECT_TIME) {
			setVisible(false);
			IFinishEffectListener finished = listener;
			listener = null;
			if (finished != null)
				finished.onFinish();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		int frame = 0;
		float size = 1;
		// Clamped to 1, so BIGGER and DISAPPEAR hold their end size once the effect time has
		// passed.
		float progress = Math.min(stateTime / EFFECT_TIME, 1);
		switch (state) {
		case SMALL:
			size = SMALL_SIZE;
			break;
		case JUMP:
			// Example: with frameDuration 0.1 and stateTime 0.45 this gives frame 4; with four
			// frames, a loop shows frame 0, and otherwise the last frame, 3, is shown.
			frame = (int) (stateTime / frameDuration);
			frame = loop ? frame % keyFrames.size() : Math.min(frame, keyFrames.size() - 1);
			break;
		case BIGGER:
			// Grows from 0.5 to 1; halfway through, at 0.15 s, the size is 0.75.
			size = SMALL_SIZE + (1 - SMALL_SIZE) * progress;
			break;
		case DISAPPEAR:
			size = 1 - progress;
			break;
		default:
		}
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float w = getWidth() * size, h = getHeight() * size;
		// The drawing is centred in the actor's bounds, so growing and shrinking keep the ball's
		// centre fixed.
		batch.draw(keyFrames.get(frame), getX() + (getWidth() - w) / 2, getY() + (getHeight() - h) / 2, w, h);
	}
}
