/*
 * start sets up a private home folder and preferences, installs a recording utility and launches
 * the game. Every other helper then works with that running game by posting tasks to its render
 * thread through on and blocking until they finish. The tap helpers feed touches into caroScreen
 * the way the platform would. saved reads back the preferences the game wrote, and board builds
 * boards for tests to compare against.
 */
package com.prilatec.game;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prilatec.engine.utility.UtilityDesktop;
import com.prilatec.engine.utility.UtilityGettor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the real game once for a test class (each class runs in a JVM of its own) in a 480x800
 * window, with its home folder and so its preferences in a temporary folder, and runs code on its
 * render thread. The platform calls that the tests watch are recorded in calls.
 */
public class GameHarness {
	/**
	 * Written on the render thread and read on the test thread, hence a concurrent list.
	 */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	public static File home;
	public static long started;

	/** prefs: the saved preferences the game starts with, or null for a first launch. */
	public static void start(Properties prefs) throws Exception {
		String arch = System.getProperty("os.arch");
		// On other architectures the test is skipped rather than failed.
		assumeTrue("libGDX 1.5.5 has desktop natives for x86-64 only",
				arch.equals("amd64") || arch.equals("x86_64"));
		home = Files.createTempDirectory("lines").toFile();
		// Set before launch, so the desktop preferences land in home/.prefs, the folder that start
		// writes and saved reads.
		System.setProperty("user.home", home.getPath());
		if (prefs != null) {
			new File(home, ".prefs").mkdirs();
			OutputStream out = new FileOutputStream(new File(home, ".prefs/colorLines"));
			// Written as XML properties, the form that saved() reads back.
			prefs.storeToXML(out, null);
			out.close();
		}
		// Toasts and dialogs are recorded and still shown; score, share and popup calls are only
		// recorded, so tests cause no platform action.
		UtilityGettor.setUtility(new UtilityDesktop() {
			public void toast(String msg, boolean longTime) {
				calls.add("toast " + msg);
				super.toast(msg, longTime);
			}

			public void showStringDialog(String title, String content) {
				calls.add("dialog " + title + "|" + content);
				super.showStringDialog(title, content);
			}

			public void submitScore(int score) {
				calls.add("submitScore " + score);
			}

			public void sharePng(FileHandle fh, String content) {
				calls.add("sharePng " + fh.path());
			}

			public void showPopup() {
				calls.add("showPopup");
			}
		});
		// Game code reaches the game through MyCaro.game, and main is not run, so the field is set
		// here.
		MyCaro.game = new PortalGame();
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 480;
		config.height = 800;
		// Stops the application's exit from ending the JVM.
		config.forceExit = false;
		started = System.currentTimeMillis();
		new LwjglApplication(MyCaro.game, config);
		// Returns once the render loop has run a posted task, so the game has been created by the
		// time start returns.
		on(() -> null);
	}

	/** Runs the task on the render thread and returns its result. */
	public static <T> T on(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		// The LwjglApplication constructor sets Gdx.app; until then there is nowhere to post.
		while (Gdx.app == null)
			Thread.sleep(10);
		Gdx.app.postRunnable(future);
		// Blocks the caller for up to 20 s; an exception thrown by the task comes back wrapped in
		// an ExecutionException.
		return future.get(20, TimeUnit.SECONDS);
	}

	public static void run(Runnable task) throws Exception {
		on(() -> {
			task.run();
			return null;
		});
	}

	/** Waits up to ten seconds for the condition, checked on the render thread. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Each check is a round trip to the render thread, so the condition is read between
		// frames; the test thread sleeps 20 ms between checks.
		while (!on(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** A player's tap on the actor's centre, through the screen's input; on the render thread. */
	public static void tap(Actor actor) {
		// The actor's centre in stage coordinates, which tap(int, int) takes as x and as y
		// measured from the bottom.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap((int) p.x, (int) p.y);
	}

	/** The layer's button kept in the (private) field of that name. */
	public static Actor button(Object layer, String name) throws Exception {
		// getDeclaredField sees only fields declared in the layer's own class, not inherited ones.
		java.lang.reflect.Field field = layer.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (Actor) field.get(layer);
	}

	/** A tap on the layer's button kept in the (private) field of that name. */
	public static void tapButton(Object layer, String name) throws Exception {
		Actor button = button(layer, name);
		// The field is read on the test thread, and the tap is made on the render thread.
		run(() -> tap(button));
	}

	/** A tap at stage coordinates (y up); on the render thread. */
	public static void tap(int x, int y) {
		// Screen y grows downward; for example, stage y 100 in an 800-high window is screen y 700.
		int screenY = Gdx.graphics.getHeight() - y;
		// The touch goes through caroScreen, so only the top layer receives it, as with a real
		// touch; down then up at the same point makes a click.
		MyCaro.game.caroScreen.touchDown(x, screenY, 0, 0);
		MyCaro.game.caroScreen.touchUp(x, screenY, 0, 0);
	}

	/** The texts of the stage's labels. */
	public static List<String> texts(Stage stage) {
		List<String> texts = new ArrayList<String>();
		// getActors holds only the stage's direct children, so labels inside groups are not
		// listed.
		for (Actor actor : stage.getActors())
			if (actor instanceof Label)
				texts.add(((Label) actor).getText().toString());
		return texts;
	}

	/** The preferences as the game saved them. */
	public static Properties saved() throws Exception {
		Properties prefs = new Properties();
		InputStream in = new FileInputStream(new File(home, ".prefs/colorLines"));
		prefs.loadFromXML(in);
		in.close();
		return prefs;
	}

	/** rows from the bottom; '.' (or a short row) empty, '1'..'7' a ball, 'a'..'g' a preview */
	public static int[][] board(String... rows) {
		int[][] board = new int[9][9];
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < 9; j++) {
				// The nine dots pad a short row so missing cells read as '.'; characters past the
				// ninth are ignored.
				char c = (rows[i] + ".........").charAt(j);
				// Example: 'c' gives 10, a preview of colour 3, and '5' gives 5; rows that are not
				// given stay empty.
				board[i][j] = c == '.' ? 0 : c >= 'a' ? c - 'a' + 8 : c - '0';
			}
		return board;
	}

	/** Preferences of a later launch: the help was seen. */
	public static Properties seen() {
		Properties prefs = new Properties();
		// Only the tutorial flag, set to true to mark the help as seen; no saved game is included.
		prefs.setProperty("tutorial", "true");
		return prefs;
	}
}
