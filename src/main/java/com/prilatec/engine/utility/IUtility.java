/*
 * Sets the contract for platform services the game calls without knowing the platform. It covers
 * progress and string dialogs, toasts, native text fields looked up by a type string, store,
 * social, score and ad calls, and an asynchronous picture download that reports through a
 * listener. It also covers ending the activity and checking network state.
 */
package com.prilatec.engine.utility;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.File;

public interface IUtility {
	/**
	 * Platform identifiers, usable to tell implementations apart.
	 */
	public static final int DESKTOP = 0;
	public static final int ANDROID = 1;

	void setActivity(Object context);

	void connectFacebook();

	void showProgressDialog(String title, String message);

	void hideProgressDialog();

	void runOnUiThread(Runnable runnable);

	void toast(String msg, boolean longTime);

	/**
	 * The position arguments come y first, then x.
	 */
	void makeTextFieldWithScreenCoordinate(Stage stage, String type, String def,
			float wide, float height, float y, float x);

	void showStringDialog(String title, String content);

	void hideTextField(String type);

	void visibleTextField(String type);

	/**
	 * Returns the text of the field created under the same type key.
	 */
	public String getString(String type);

	void showSoftKeyBoard(String type);

	void hideSoftKeyboard();

	void setTextField(String type, String content);

	void setTextFieldHint(String hint, String type);

	void unlockAchi(int id);

	void getAchi();

	void getLeader();

	void likePage();

	void submitScore(int score);

	void getGiftCode(int tag);

	void showAds(boolean show);

	void openStore(String id);

	void openStoreDeveloper();

	void sharePng(FileHandle fh, String content);

	void showPopup();

	void shareFace(int score);

	void endActivity();

	/**
	 * The result arrives through the listener rather than as a return value.
	 */
	void downloadPictureAsync(String packageName, String activityName,
			int queryTime, int maxQuery, String localPathSaved,
			IPictureDownloadListener listener);

	interface IPictureDownloadListener {
		void onFinishLoading(String packageName, File picture);

		void onError(Exception e);
	}

	boolean isOnline();
}
