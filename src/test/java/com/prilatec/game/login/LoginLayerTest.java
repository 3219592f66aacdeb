/*
 * Plays the real game through the tap, key and timer paths a player would use, after starting it
 * once for the whole class. Before each test the board layer is put on top and the recorded calls
 * list is cleared. setBoard then loads a grid, and each move waits for the PLAY state before the
 * grid is read. Work goes through run and on, which act on the thread the game draws on, as the
 * runOnUiThread test confirms.
 */
package com.prilatec.game.login;

import static com.prilatec.game.GameHarness.board;
import static com.prilatec.game.GameHarness.calls;
import static com.prilatec.game.GameHarness.on;
import static com.prilatec.game.GameHarness.run;
import static com.prilatec.game.GameHarness.tap;
import static com.prilatec.game.GameHarness.tapButton;
import static com.prilatec.game.GameHarness.texts;
import static com.prilatec.game.GameHarness.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.prilatec.engine.core.BaseLayer;
import com.prilatec.engine.template.GameDialog;
import com.prilatec.engine.template.GameEffectButton;
import com.prilatec.engine.utility.UtilityGettor;
import com.prilatec.game.GameHarness;
import com.prilatec.game.MyCaro;
import com.prilatec.game.assets.CaroTexture;
import com.prilatec.game.assets.FontTexture;
import com.prilatec.game.assets.ManageContent;
import com.prilatec.game.common.UserData;
import com.prilatec.game.login.BallAnimation.BallState;
import com.prilatec.game.login.LoginLayer.GameState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The board's jobs, played through the running game as a player taps and types. */
public class LoginLayerTest {
	/**
	 * The class of the top layer right after start, before the board appears.
	 */
	private static Class<?> firstLayer;
	/**
	 * Milliseconds from GameHarness.started until the board layer was on top.
	 */
	private static long boardShownAfter;

	@BeforeClass
	public static void startGame() throws Exception {
		GameHarness.start(GameHarness.seen());
		firstLayer = on(() -> top().getClass());
		waitUntil(() -> top() instanceof LoginLayer);
		boardShownAfter = System.currentTimeMillis() - GameHarness.started;
	}

	private static BaseLayer top() {
		return MyCaro.game.caroScreen.top();
	}

	private static LoginLayer login() {
		return MyCaro.game.caroScreen.getLoginLayer();
	}

	/**
	 * Loading the grid, clearing arrayOldBall to -1 and refreshing the previews, balls and score
	 * all happen in one run call. The game therefore never sees the new grid with old previews or
	 * an old score.
	 */
	private static void setBoard(int[][] board) throws Exception {
		run(() -> {
			LoginLayer login = login();
			login.board.loadGame(board);
			for (int[] row : login.arrayOldBall)
				java.util.Arrays.fill(row, -1);
			login.updateNextBall();
			login.updateViewBall();
			login.updateScore(0);
		});
	}

	private static int[][] cells() throws Exception {
		// Each row is cloned, so the snapshot stays fixed while later moves change the board.
		return on(() -> java.util.Arrays.stream(login().board.arrayBall).map(int[]::clone).toArray(int[][]::new));
	}

	/**
	 * Counts cells whose value lies in from..to, both ends included. count(8, 14) counts previews
	 * and count(1, 7) counts balls.
	 */
	private static int count(int from, int to) throws Exception {
		int n = 0;
		for (int[] row : cells())
			for (int v : row)
				n += v >= from && v <= to ? 1 : 0;
		return n;
	}

	private static void tapCell(int row, int column) throws Exception {
		// Taps the ball actor at that cell of the layer, not the int grid of the same name on
		// board.
		run(() -> tap(login().arrayBall[row][column]));
	}

	/** Selects the ball, taps the target and waits until the ball has arrived. */
	private static void move(int row, int column, int toRow, int toColumn) throws Exception {
		tapCell(row, column);
		tapCell(toRow, toColumn);
		waitUntil(() -> login().gameState == GameState.PLAY);
	}

	@Before
	public void showBoard() throws Exception {
		run(() -> {
			MyCaro.game.caroScreen.removeAllLayer();
			login().setVisible();
			login().canUndo = false;
		});
		calls.clear();
	}

	@Test
	public void startShowsTheLoadingLayerThenTheBoard() {
		assertEquals(ProgressLayer.class, firstLayer);
		// The loading layer keeps the board hidden for at least 1300 ms after start.
		assertTrue(boardShownAfter >= 1300);
	}

	@Test
	public void tapsSelectAndMoveABallAlongAPath() throws Exception {
		setBoard(board("1.2......", ".........", ".........", ".........", ".........", ".........",
				".........", ".........", "......abc"));
		// The first tap selects the ball and the second tap releases it. Tapping another ball
		// moves the selection to it.
		tapCell(0, 0);
		assertEquals(BallState.JUMP, on(() -> login().arrayBall[0][0].state));
		tapCell(0, 0);
		assertEquals(BallState.NORMAL, on(() -> login().arrayBall[0][0].state));
		tapCell(0, 0);
		tapCell(0, 2);
		assertEquals(BallState.NORMAL, on(() -> login().arrayBall[0][0].state));
		assertEquals(BallState.JUMP, on(() -> login().arrayBall[0][2].state));
		tapCell(4, 4);
		waitUntil(() -> login().gameState == GameState.PLAY);
		int[][] cells = cells();
		assertEquals(2, cells[4][4]);
		// The cell the ball left is either empty or holds a new preview.
		assertTrue(cells[0][2] <= 0 || cells[0][2] >= 8);
		// The old previews a, b and c at the end of row 8 have become balls 1, 2 and 3. Three new
		// previews are on the grid and three next actors are shown.
		assertArrayEquals(new int[] { 1, 2, 3 }, java.util.Arrays.copyOfRange(cells[8], 6, 9));
		assertEquals(3, count(8, 14));
		assertEquals(3, (int) on(() -> {
			int shown = 0;
			for (Actor next : login().arrayNext)
				shown += next.isVisible() ? 1 : 0;
			return shown;
		}));
	}

	@Test
	public void anUnreachableCellMovesNothing() throws Exception {
		int[][] walled = board("12.......", "3........", ".........", ".........", ".........",
				".........", ".........", ".........", "......abc");
		setBoard(walled);
		tapCell(0, 0);
		tapCell(5, 5);
		assertArrayEquals(walled, cells());
		assertEquals(GameState.TOUCH, on(() -> login().gameState));
	}

	@Test
	public void aLineOfFiveIsClearedAndScored() throws Exception {
		setBoard(board("3333a....", ".........", "....3....", ".........", ".........", ".........",
				".........", ".........", ".......bc"));
		// Moving the 3 onto the preview at (0,4) completes 3333 plus one. All five balls are
		// cleared and 5 points are scored.
		move(2, 4, 0, 4);
		waitUntil(() -> login().board.arrayBall[0][4] == 8);
		// No ball remains, so the previews b and c were not turned into balls on this scoring
		// move.
		assertEquals(0, count(1, 7));
		assertEquals(3, count(8, 14));
		assertEquals(5, (int) on(() -> login().score));
		assertTrue(on(() -> texts(login())).contains("5"));
	}

	@Test
	public void aFullBoardEndsTheGameWithTheScoreDialog() throws Exception {
		int[][] full = new int[9][9];
		for (int i = 0; i < 9; i++)
			for (int j = 0; j < 9; j++)
				full[i][j] = (i + 2 * j) % 7 + 1;
		// Adding 7 turns three cells into previews: (0,1) becomes 10, (8,7) becomes 9 and (8,8)
		// becomes 11.
		full[0][1] += 7;
		full[8][7] += 7;
		full[8][8] += 7;
		setBoard(full);
		UserData.highscore = 0;
		run(() -> login().updateScore(7));
		// The move fills the board, so the score layer appears instead of a new turn. With
		// highscore set to 0, the score of 7 is both saved and submitted as a new best.
		move(0, 0, 0, 1);
		assertTrue(on(() -> top() instanceof ScoreLayer));
		ScoreLayer scoreLayer = MyCaro.game.caroScreen.getScoreLayer();
		assertTrue(on(() -> texts(scoreLayer)).containsAll(java.util.Arrays.asList("Score: 7", "New Best: 7")));
		assertEquals("7", GameHarness.saved().getProperty("highscore"));
		assertTrue(calls.contains("submitScore 7"));
		tapButton(scoreLayer, "btnPlay");
		assertTrue(on(() -> top() instanceof LoginLayer));
		assertEquals(0, (int) on(() -> login().score));
		assertEquals(3, count(8, 14));
	}

	@Test
	public void undoRestoresOneMoveOnly() throws Exception {
		setBoard(board("1111.....", "....1....", "2........", ".........", ".........",
				".........", ".........", ".........", "......abc"));
		// The first move makes five 1s in row 0 and scores 5. The second move is plain, and only
		// that one can be undone.
		move(1, 4, 0, 4);
		int[][] scored = cells();
		move(2, 0, 4, 4);
		tapButton(login(), "btnUndo");
		assertArrayEquals(scored, cells());
		assertEquals(5, (int) on(() -> login().score));
		tapButton(login(), "btnUndo");
		assertArrayEquals(scored, cells());
		assertTrue(calls.contains("toast Can't undo. You only undo one move."));
		// an undo while the ball still travels waits: the move ends as tapped
		move(2, 0, 4, 4);
		// The ball at (4,4) is selected here, so inside the run call the tap on (4,0) starts its
		// move and the undo tap arrives before it lands.
		tapCell(4, 4);
		Actor undo = GameHarness.button(login(), "btnUndo");
		run(() -> {
			tap(login().arrayBall[4][0]);
			tap(undo);
		});
		waitUntil(() -> login().gameState == GameState.PLAY);
		assertEquals(2, cells()[4][0]);
	}

	@Test
	public void keysSaveUndoAndShowTheScore() throws Exception {
		int[][] before = board("1........", ".........", ".........", ".........", ".........",
				".........", ".........", ".........", "......abc");
		setBoard(before);
		move(0, 0, 4, 4);
		run(() -> MyCaro.game.caroScreen.keyDown(Keys.A));
		// data40 is cell 40 / 9 = 4, 40 % 9 = 4, where the ball was moved. This is the same index
		// scheme ResumeTest writes.
		assertEquals("1", GameHarness.saved().getProperty("data40"));
		run(() -> MyCaro.game.caroScreen.keyDown(Keys.B));
		assertArrayEquals(before, cells());
		run(() -> MyCaro.game.caroScreen.keyDown(Keys.C));
		assertTrue(on(() -> top() instanceof ScoreLayer && texts(top()).contains("Score: 0")));
	}

	@Test
	public void soundButtonTogglesAndSavesTheSetting() throws Exception {
		boolean sound = UserData.sound;
		tapButton(login(), "btnSound");
		assertEquals(!sound, UserData.sound);
		assertEquals(String.valueOf(!sound), GameHarness.saved().getProperty("sound"));
		tapButton(login(), "btnSound");
		// The second tap restores the sound flag, so later tests see the value they started with.
		assertEquals(sound, UserData.sound);
	}

	@Test
	public void helpButtonOpensHelpAndOkGoesBackToTheGame() throws Exception {
		int[][] before = cells();
		tapButton(login(), "btnHelp");
		assertTrue(on(() -> top() instanceof HelpLayer));
		run(() -> {
			// Tapping every effect button on the help layer closes it.
			for (Actor actor : top().getActors())
				if (actor instanceof GameEffectButton)
					tap(actor);
		});
		assertTrue(on(() -> top() == login()));
		assertArrayEquals(before, cells());
	}

	@Test
	public void shareWritesTheScreenshotAtTheFirstFreeNumber() throws Exception {
		File dir = new File(GameHarness.home, "SunnySmiles");
		tapButton(login(), "btnShare");
		tapButton(login(), "btnShare");
		// The SunnySmiles folder under GameHarness.home is searched for the first unused number.
		// The first share writes 0.png and the second writes 1.png, and only the last file is
		// passed to sharePng.
		assertTrue(new File(dir, "0.png").length() > 0);
		assertTrue(new File(dir, "1.png").length() > 0);
		assertEquals("sharePng SunnySmiles/1.png", calls.get(calls.size() - 1));
	}

	@Test
	public void dialogButtonsCallTheListenerAndHide() throws Exception {
		List<String> clicked = new ArrayList<String>();
		GameDialog.ClickListener listener = new GameDialog.ClickListener() {
			public void onOk() {
				clicked.add("ok");
			}

			public void onCancel() {
				clicked.add("cancel");
			}
		};
		run(() -> MyCaro.game.caroScreen.showDialog("One", GameDialog.OK, listener));
		GameDialog dialog = (GameDialog) on(() -> top());
		// In OK mode the cancel button is hidden. The same dialog object is shown again for the
		// second message, with cancel visible in CANCEL mode.
		assertFalse(dialog.btnCancel.isVisible());
		run(() -> tap(dialog.btnOk));
		run(() -> MyCaro.game.caroScreen.showDialog("Two", GameDialog.CANCEL, listener));
		assertTrue(on(() -> top() == dialog && dialog.btnCancel.isVisible()));
		run(() -> tap(dialog.btnCancel));
		assertEquals(java.util.Arrays.asList("ok", "cancel"), clicked);
		assertTrue(on(() -> top() == login()));
	}

	@Test
	public void popupComesAfterFiveMinutesOnTheBoard() throws Exception {
		// A single act call with a delta of 361 is enough to trigger the popup.
		run(() -> login().act(361));
		assertTrue(calls.contains("showPopup"));
	}

	@Test
	public void desktopTextFieldsAreKeptByType() throws Exception {
		TextField field = on(() -> {
			// The new field is the last actor added to the layer, so peek returns it. Afterwards
			// it is found only by the key "name".
			UtilityGettor.inst().makeTextFieldWithScreenCoordinate(login(), "name", "Ann", 200, 40, 100, 10);
			return (TextField) login().getActors().peek();
		});
		assertEquals(660, field.getY(), 0);
		assertEquals("Ann", on(() -> UtilityGettor.inst().getString("name")));
		run(() -> {
			UtilityGettor.inst().setTextField("name", "Bob");
			UtilityGettor.inst().setTextFieldHint("Your name", "name");
			UtilityGettor.inst().hideTextField("name");
		});
		assertEquals("Bob", field.getText());
		assertEquals("Your name", field.getMessageText());
		assertFalse(field.isVisible());
		run(() -> UtilityGettor.inst().visibleTextField("name"));
		assertTrue(field.isVisible());
		// The field is removed so later tests do not find an extra actor on the board layer.
		run(() -> field.remove());
	}

	@Test
	public void runOnUiThreadRunsOnTheRenderThread() throws Exception {
		List<String> threads = new ArrayList<String>();
		// The lambda is posted from the test thread. Its thread name must match the thread on()
		// runs on.
		UtilityGettor.inst().runOnUiThread(() -> threads.add(Thread.currentThread().getName()));
		waitUntil(() -> !threads.isEmpty());
		assertEquals(on(() -> Thread.currentThread().getName()), threads.get(0));
	}

	@Test
	public void aContentLoadFailureShowsTheRestartNote() throws Exception {
		CaroTexture texture = MyCaro.game.chessTexture;
		FontTexture font = MyCaro.game.fontTexture;
		List<String> finished = new ArrayList<String>();
		try {
			run(() -> {
				ManageContent.loadContentGame(() -> finished.add("finished"));
				// Queuing an atlas that does not exist makes the load fail. The finish callback
				// must not run, and the note dialog must be requested instead.
				MyCaro.game.chessTexture.manager.load("caro/content/missing.atlas", TextureAtlas.class);
			});
			waitUntil(() -> calls.contains(
					"dialog Note|The game could not load its pictures. Please restart it."));
			assertTrue(finished.isEmpty());
		} finally {
			// The reload may replace both textures, so the ones loaded at start are put back for
			// the tests that follow.
			MyCaro.game.chessTexture = texture;
			MyCaro.game.fontTexture = font;
		}
	}
}
