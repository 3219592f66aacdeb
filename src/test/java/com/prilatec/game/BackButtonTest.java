/*
 * Starts the game as a later launch and waits for the board layer. It then sets the score through
 * that layer, taps the layer's back button and waits for the application to dispose. The
 * preferences on disk must then hold the playing flag, the score and all 81 cells, each keyed data
 * plus row times 9 plus column.
 */
package com.prilatec.game;

import static com.prilatec.game.GameHarness.on;
import static com.prilatec.game.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.prilatec.game.login.LoginLayer;

import org.junit.Test;

import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BackButtonTest {

	@Test
	public void backSavesTheGameAndQuits() throws Exception {
		// The help is marked as seen, so the board layer comes up on top.
		GameHarness.start(GameHarness.seen());
		waitUntil(() -> MyCaro.game.caroScreen.top() instanceof LoginLayer);
		LoginLayer login = MyCaro.game.caroScreen.getLoginLayer();
		int[][] board = on(() -> {
			login.updateScore(17);
			return login.board.arrayBall;
		});
		CountDownLatch quit = new CountDownLatch(1);
		// dispose signals that the game has quit; the harness keeps the JVM running, so the test
		// can read the file afterward.
		Gdx.app.addLifecycleListener(new LifecycleListener() {
			public void pause() {
			}

			public void resume() {
			}

			public void dispose() {
				quit.countDown();
			}
		});
		GameHarness.tapButton(login, "btnBack");
		assertTrue(quit.await(10, TimeUnit.SECONDS));
		Properties saved = GameHarness.saved();
		assertEquals("true", saved.getProperty("isPlaying"));
		assertEquals("17", saved.getProperty("saveScore"));
		for (int i = 0; i < 81; i++)
			assertEquals(String.valueOf(board[i / 9][i % 9]), saved.getProperty("data" + i));
	}
}
