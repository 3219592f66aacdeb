/*
 * Copies the static UserData values to and from the libGDX preferences store named "colorLines".
 * savePreference also writes the live board's cells row by row under keys "data" plus an index.
 * loadPreference reads those keys back only into UserData.data.
 */
package com.prilatec.game.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.prilatec.game.MyCaro;
import com.prilatec.game.logic.BoardData;

public class PreferenceHandler {
	/**
	 * Lưu
	 */
	public static void savePreference(){
		Preferences preference = Gdx.app.getPreferences("colorLines");
		preference.putBoolean(UserData.LOGIN, UserData.login);
		// Writes true whatever UserData.tutorial holds, so a load after any save reads tutorial
		// back as true.
		preference.putBoolean(UserData.TUTORIAL, true);
		preference.putBoolean(UserData.SOUND, UserData.sound);
		preference.putBoolean(UserData.MUSIC, UserData.music);
		preference.putBoolean(UserData.WING, UserData.wing);
		
		preference.putInteger(UserData.LEVEL, UserData.level);
		preference.putInteger(UserData.HIGHSCORE, UserData.highscore);
		preference.putInteger(UserData.SAVE_SCORE, UserData.saveScore);
		
		preference.putBoolean(UserData.IS_PLAYING, UserData.isPlaying);
		// Without a screen and its login layer the board keys are not written, and values from an
		// earlier save stay in the store.
		if(MyCaro.game.caroScreen!=null
				&& MyCaro.game.caroScreen.getLoginLayer()!=null){
			int index = 0;
			for(int i =0 ;i<BoardData.SIZE;i++){
				for(int k = 0;k<BoardData.SIZE;k++){
					// Uses a row-major index, so for a SIZE of 9, row 2 column 3 becomes 9*2+3 =
					// 21 and is stored under "data21".
					index = BoardData.SIZE*i+k;
					int ball = MyCaro.game.caroScreen.getLoginLayer().board.arrayBall[i][k] ;
					preference.putInteger(UserData.DATA +index , ball);
				}
			}
		}
		
		preference.flush();
	}
	/**
	 * Đọc
	 */
    public static void loadPreference(){
		Preferences preference = Gdx.app.getPreferences("colorLines");
		UserData.login = preference.getBoolean(UserData.LOGIN, false);
		// A missing key yields 0 here, not the initial 1 that UserData declares.
		UserData.level = preference.getInteger(UserData.LEVEL,0);
		UserData.tutorial = preference.getBoolean(UserData.TUTORIAL, false);
		UserData.music = preference.getBoolean(UserData.MUSIC, true);
		UserData.sound= preference.getBoolean(UserData.SOUND, true);
		UserData.wing= preference.getBoolean(UserData.WING, false);
		//data
		UserData.highscore = preference.getInteger(UserData.HIGHSCORE,0);
		UserData.saveScore = preference.getInteger(UserData.SAVE_SCORE,0);
		UserData.isPlaying =  preference.getBoolean(UserData.IS_PLAYING, false);
		// Reads one key per slot of UserData.data, 81 of them; any slot never saved reads as 0.
		for (int i = 0; i < UserData.data.length; i++) {
			UserData.data[i] = preference.getInteger(UserData.DATA+ i,0);
		}
	}
}
