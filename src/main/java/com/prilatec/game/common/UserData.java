/*
 * Holds settings, scores and the saved board as static fields shared across the game, next to the
 * string keys under which PreferenceHandler stores each value.
 */
package com.prilatec.game.common;

public class UserData {
	public static String LOGIN ="login";
	public static String TUTORIAL ="tutorial";
	public static String MUSIC ="music";
	public static String SOUND ="sound";
	public static String LEVEL ="level";
	public static String WING ="wing";
	public static String HIGHSCORE="highscore";
	public static String SAVE_SCORE="saveScore";//điểm đang chơi
	public static String DATA="data"; 
	public static String IS_PLAYING="isPlaying";
	public static int level = 1;
	public static boolean login = false;
	public static boolean sound = true;
	public static boolean music = true;
	public static boolean tutorial=  false;
	public static boolean wing = false;
	public static int  highscore = 0;
	public static int saveScore = 0;
	/**
	 * Has one slot per board cell, indexed row-major as PreferenceHandler writes them; 81 cells
	 * fit a 9 by 9 board.
	 */
	public static int [] data = new int[81];
	public static boolean isPlaying = false;
}
