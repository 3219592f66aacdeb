/*
 * Implements the platform services for the desktop. Dialog, progress and toast calls are only
 * logged, and the store, social, ad and download calls do nothing. runOnUiThread hands work to the
 * render thread. Text fields are built from the game skin's TextFieldStyle, put on the given stage
 * and kept in a map keyed by type. The later field calls look them up by that key and skip an
 * unknown key, with the exception of getString. isOnline reports true without checking, and
 * endActivity exits the application.
 */
package com.prilatec.engine.utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.prilatec.game.MyCaro;

import java.util.HashMap;
import java.util.Map;

public class UtilityDesktop implements IUtility {
	private static final String tag = "UtilityDesktop";
	/**
	 * Holds one entry per type key. Making a second field with the same key replaces the entry,
	 * but the earlier field stays on its stage.
	 */
	private Map<String, TextField> mapTextField = new HashMap<String, TextField>();

	@Override
	public void setActivity(Object context) {
		Gdx.app.log(tag, "setActivity");
	}

	@Override
	public void showProgressDialog(String title, String message) {
		Gdx.app.log(tag, "showProgressDialog : " + title + "| " + message);
	}

	@Override
	public void hideProgressDialog() {

		Gdx.app.log(tag, "hideProgressDialog ");
	}

	@Override
	public void runOnUiThread(Runnable runnable) {
		// There is no separate UI thread on desktop; postRunnable runs the task on the render
		// thread before the next frame.
		Gdx.app.postRunnable(runnable);
	}

	@Override
	public void toast(String msg, boolean longTime) {
		Gdx.app.log(tag, "Toast : " + msg);

	}

	@Override
	public void makeTextFieldWithScreenCoordinate(Stage stage, String type,
			String def, float wide, float height, float y, float x) {
		Skin skin = MyCaro.game.chessTexture.skin;
		TextFieldStyle style = skin.get(TextFieldStyle.class);
		TextField textField = new TextField(def, style);
		mapTextField.put(type, textField);
		textField.setWidth(wide);
		textField.setHeight(height);
		textField.setX(x);
		// Converts a top-left y to the stage's bottom-up y using the window height. For a height
		// of 800, y 100 and field height 50, the field's bottom is at 650.
		textField.setY(Gdx.graphics.getHeight() - y - height);
		stage.addActor(textField);
	}

	@Override
	public void showStringDialog(String title, String content) {
		Gdx.app.log(tag, "showStringDialog : " + title + "| " + content);
	}

	@Override
	public void hideTextField(String type) {
		TextField textField = mapTextField.get(type);
		if (textField != null)
			textField.setVisible(false);
	}

	@Override
	public String getString(String type) {
		TextField textField = mapTextField.get(type);
		// An unknown type gives a null field here, so this throws NullPointerException instead of
		// returning null.
		return textField.getText();
	}

	@Override
	public void visibleTextField(String type) {
		TextField textField = mapTextField.get(type);
		if (textField != null)
			textField.setVisible(true);
	}

	/**
	 * Does nothing on desktop.
	 */
	@Override
	public void showSoftKeyBoard(String type) {

	}

	@Override
	public void hideSoftKeyboard() {

	}

	@Override
	public void setTextFieldHint(String hint, String type) {
		TextField textField = mapTextField.get(type);
		if (textField != null)
			textField.setMessageText(hint);
	}

	/**
	 * The achievement, leaderboard, social, gift, ad, store and share calls are no-ops on this
	 * platform.
	 */
	@Override
	public void unlockAchi(int id) {

	}

	@Override
	public void getAchi() {

	}

	@Override
	public void getLeader() {

	}

	@Override
	public void likePage() {

	}

	@Override
	public void submitScore(int score) {

	}

	@Override
	public void getGiftCode(int tag) {

	}

	@Override
	public void showAds(boolean show) {

	}

	@Override
	public void openStore(String id) {

	}

	@Override
	public void sharePng(FileHandle fh, String content) {

	}

	@Override
	public void endActivity() {
		// Stops the application loop.
		Gdx.app.exit();
	}

	@Override
	public void showPopup() {

	}

	@Override
	public void openStoreDeveloper() {

	}

	@Override
	public void setTextField(String type, String content) {
		TextField textField = mapTextField.get(type);
		if (textField != null)
			textField.setText(content);
	}

	@Override
	public void connectFacebook() {

	}

	@Override
	public void shareFace(int score) {

	}

	@Override
	public void downloadPictureAsync(String packageName, String activityName,
			int queryTime, int maxQuery, String localPathSaved,
			IPictureDownloadListener listener) {

	}

	@Override
	public boolean isOnline() {
		// Always reports online.
		return true;
	}
}
