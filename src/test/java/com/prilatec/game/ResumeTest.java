/*
 * Checks that a game saved in the preferences is offered again at start. The test writes a score,
 * a playing flag and 81 cell values into the preferences, starts the game and waits for the resume
 * dialog. Accepting it must load those cells and the score into the board. Cancelling it on a
 * second showing must reset the score and leave a different board.
 */
package com.prilatec.game;

import static com.prilatec.game.GameHarness.on;
import static com.prilatec.game.GameHarness.run;
import static com.prilatec.game.GameHarness.tap;
import static com.prilatec.game.GameHarness.texts;
import static com.prilatec.game.GameHarness.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilatec.engine.template.GameDialog;
import com.prilatec.game.common.UserData;
import com.prilatec.game.login.LoginLayer;

import org.junit.Test;

import java.util.Properties;

public class ResumeTest {

	@Test
	public void aSavedGameComesBackUnlessCancelled() throws Exception {
		Properties prefs = GameHarness.seen();
		prefs.setProperty("isPlaying", "true");
		prefs.setProperty("saveScore", "12");
		// Cell i is stored as data+i and read back at row i / 9, column i % 9. Only every fourth
		// cell holds a ball, valued i % 7 + 1. For example, i = 8 gives saved[0][8] = 2, and i = 5
		// stays 0.
		int[][] saved = new int[9][9];
		for (int i = 0; i < 81; i++) {
			saved[i / 9][i % 9] = i % 4 == 0 ? i % 7 + 1 : 0;
			prefs.setProperty("data" + i, String.valueOf(saved[i / 9][i % 9]));
		}
		GameHarness.start(prefs);
		waitUntil(() -> MyCaro.game.caroScreen.top() instanceof GameDialog);
		GameDialog dialog = (GameDialog) on(() -> MyCaro.game.caroScreen.top());
		assertTrue(on(() -> texts(dialog)).contains("Do you want to continue the last game?"));
		LoginLayer login = MyCaro.game.caroScreen.getLoginLayer();
		run(() -> tap(dialog.btnOk));
		assertTrue(on(() -> MyCaro.game.caroScreen.top() == login));
		assertArrayEquals(saved, on(() -> login.board.arrayBall));
		assertEquals(12, UserData.saveScore);

		// With isPlaying forced back to true, the board is shown again and the cancel button of
		// the dialog found earlier is tapped, all in one run call.
		run(() -> {
			UserData.isPlaying = true;
			MyCaro.game.caroScreen.showLoginLayer();
			tap(dialog.btnCancel);
		});
		assertEquals(0, UserData.saveScore);
		assertFalse(java.util.Arrays.deepEquals(saved, on(() -> login.board.arrayBall)));
	}
}
