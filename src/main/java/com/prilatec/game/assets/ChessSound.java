/*
 * Keeps the game's sound effects in static fields and plays them on request. load must run first
 * and creates every Sound from the internal caro/sound folder. Each play method funnels into
 * playSound, which honours the user's sound setting, and destroy disposes all of them.
 */
package com.prilatec.game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.prilatec.game.common.UserData;

public class ChessSound {
	private static Sound soundClick;
	private static Sound ScreenAppear;
	private static Sound Win;
	private static Sound Lose;
	private static Sound Scroll;
	private static Sound Crack;
	private static Sound Eat1;
	private static Sound Eat2;
	private static Sound Eat3;
	private static Sound Eat4;
	private static Sound Eat5;
	private static Sound Touch;
	private static Sound Move;

	/**
	 * Each call creates fresh Sound objects for all thirteen fields; this field-to-file mapping is
	 * the only place a sound is chosen.
	 */
	public static void load() {
		soundClick = Gdx.audio.newSound(Gdx.files.internal("caro/sound/ButtonClick.mp3"));
		ScreenAppear = Gdx.audio.newSound(Gdx.files.internal("caro/sound/ScreenAppear.mp3"));
		Win = Gdx.audio.newSound(Gdx.files.internal("caro/sound/Win.mp3"));
		Lose = Gdx.audio.newSound(Gdx.files.internal("caro/sound/Lose.ogg"));
		Scroll = Gdx.audio.newSound(Gdx.files.internal("caro/sound/bom.ogg"));
		Crack = Gdx.audio.newSound(Gdx.files.internal("caro/sound/bom1.ogg"));

		Eat1 = Gdx.audio.newSound(Gdx.files.internal("caro/sound/matchwf_sfx_scorebin_2.ogg"));
		Eat2 = Gdx.audio.newSound(Gdx.files.internal("caro/sound/matchwf_sfx_scorebin_3.ogg"));
		Eat3 = Gdx.audio.newSound(Gdx.files.internal("caro/sound/matchwf_sfx_scorebin_4.ogg"));
		Eat4 = Gdx.audio.newSound(Gdx.files.internal("caro/sound/matchwf_sfx_scorebin_5.ogg"));
		Eat5 = Gdx.audio.newSound(Gdx.files.internal("caro/sound/matchwf_sfx_scorebin_6.ogg"));
		Touch = Gdx.audio.newSound(Gdx.files.internal("caro/sound/jump.mp3"));
		Move = Gdx.audio.newSound(Gdx.files.internal("caro/sound/jumpBonus.ogg"));
	}

	public static void playClick() {
		playSound(soundClick);
	}

	public static void playAppear() {
		playSound(ScreenAppear);
	}

	public static void playWin() {
		playSound(Win);
	}

	public static void playLose() {
		playSound(Lose);
	}

	public static void playScroll() {
		playSound(Scroll);
	}

	public static void playCrack() {
		playSound(Crack);
	}

	public static void playEat1() {
		playSound(Eat1);
	}

	public static void playEat2() {
		playSound(Eat2);
	}

	public static void playEat3() {
		playSound(Eat3);
	}

	public static void playEat4() {
		playSound(Eat4);
	}

	public static void playEat5() {
		playSound(Eat5);
	}

	public static void playTouch() {
		playSound(Touch);
	}

	public static void playMove() {
		playSound(Move);
	}

	/**
	 * Needs load to have run first: dispose on a still-null field throws NullPointerException,
	 * nothing here catches it, and the fields after it are then never disposed.
	 */
	public static void destroy() {
		soundClick.dispose();
		ScreenAppear.dispose();
		Win.dispose();
		Lose.dispose();
		Scroll.dispose();
		Crack.dispose();
		Eat1.dispose();
		Eat2.dispose();
		Eat3.dispose();
		Eat4.dispose();
		Eat5.dispose();
		Touch.dispose();
		Move.dispose();
	}

	public static void playSound(Sound sound) {
		// Any exception, including the NullPointerException from playing before load, is
		// swallowed, so the effect is simply silent.
		try {
			// UserData.sound is read on every call, so toggling the setting takes effect at once
			// without reloading anything.
			if (UserData.sound) {
				sound.play();
			}
		} catch (Exception e) {

		}
	}
}
