/*
 * Runs the board screen of a ball-and-lines game on a square grid of BoardData.SIZE cells. It
 * builds the button row, background, ball actors and a three-ball preview, then turns taps into
 * select, path-move, grow and clear steps. Board values 1 to 7 are full balls, 8 to 14 are small
 * preview balls of the same colours, and values of zero or less are hidden as empty. touchDown
 * checks a move, snapshots the board for undo and starts doMoveBall, whose tween callbacks walk
 * the path and at its end spawn new previews and call checkEatPoint. arrayOldBall caches what each
 * actor shows, so setting a cell there to -1 forces updateViewBall to redraw it.
 */
package com.prilatec.game.login;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.prilatec.engine.core.BaseLayer;
import com.prilatec.engine.template.GameEffectButton;
import com.prilatec.engine.template.GameImage;
import com.prilatec.engine.template.GameNumberLinesGroup;
import com.prilatec.engine.utility.UtilityGettor;
import com.prilatec.game.MyCaro;
import com.prilatec.game.assets.ChessSound;
import com.prilatec.game.common.PreferenceHandler;
import com.prilatec.game.common.UserData;
import com.prilatec.game.logic.BoardData;
import com.prilatec.game.logic.Point;
import com.prilatec.game.login.BallAnimation.BallState;
import com.prilatec.game.login.BallAnimation.IFinishEffectListener;

import java.util.ArrayList;

/**
 * Implements IFinishEffectListener so that the first ball of a cleared line can call onFinish when
 * its disappear animation ends.
 */
public class LoginLayer extends BaseLayer implements IFinishEffectListener {

	/**
	 * Set true only when a move's animation completes in doMoveBall; cleared when a new move
	 * starts, by undo, on game over and by newGame.
	 */
	public boolean canUndo = false;
	/**
	 * Row of the selected, jumping ball, or -1 when none is selected; currentColumn is meaningful
	 * only while this is 0 or more.
	 */
	public int currentRow = -1;
	public int currentColumn;
	/**
	 * Destination of the move in progress, read by doMoveBall when the path animation ends.
	 */
	public int nextRow;
	public int nextColumn;
	
	/**
	 * True when the last move formed no line of five, so the preview balls grow and new ones are
	 * spawned.
	 */
	public boolean genNext = false;
	/**
	 * Tween time per path cell, sized so that a whole path takes about 100 units.
	 */
	public float stepDuration;
	/**
	 * Preview value that a scoring move landed on, kept until onFinish puts it back; 0 means
	 * nothing is pending.
	 */
	public int valueSaveBall;
	// encoded as row * 9 + column
	public int positionSaveBall;
	
	public int countTouch;
	public int countMatch;
	/**
	 * Accumulated act delta that paces the popup in act.
	 */
	public float time = 0;
	
	private GameEffectButton btnBack = addEffectButton(MyCaro.game.chessTexture.btnBack, MyCaro.game.chessTexture.getScale());
	private GameEffectButton btnSound;
	private GameEffectButton btnShare;
	private GameEffectButton btnHelp;
	private GameEffectButton btnUndo;
	GameImage bgGame;
	
	public BoardData board;
	/**
	 * One actor per cell, indexed [row][column], created once and afterwards only retextured or
	 * hidden.
	 */
	BallAnimation[][] arrayBall;
	/**
	 * Board value each actor last showed; -1 forces a redraw.
	 */
	int[][] arrayOldBall;
	/**
	 * Board snapshot taken before the latest move, restored by undo.
	 */
	int[][] saveBall;
	int oldScore;
	GameImage[] arrayNext;
	GameImage ballMove;
	/**
	 * MOVE is set while a ball travels and blocks taps; TOUCH means a ball is selected.
	 */
	public enum GameState {PLAY, NORMAL, MOVE, TOUCH};
	GameState gameState;
	int score;
	Group groupScore;
	Group highScore;
	/**
	 * Cells changed by the current move (the destination and any grown previews), used as starting
	 * points for line checks.
	 */
	ArrayList<Point> arrayChange;
	/**
	 * Floating label of the last score gain, removed when a newer one appears.
	 */
	Label addScore;
	
	
	
	public LoginLayer(float width, float height) {
		super(width, height);
		// Buttons form a row running leftwards from the top-right corner, each placed 1.3 of its
		// own width left of its neighbour.
		btnBack.setRealX(getWidth() - btnBack.getWidth() * 1.3f);
		btnBack.setRealY(getHeight() - btnBack.getHeight() * 1.3f);
		btnSound = addEffectButton(MyCaro.game.chessTexture.btnSoundOff, MyCaro.game.chessTexture.btnSoundOn, MyCaro.game.chessTexture.getScale());
		btnSound.setRealX(btnBack.getRealX() - btnSound.getWidth() * 1.3f);
		btnSound.setRealY(btnBack.getRealY());
		btnSound.setChecked(UserData.sound);
		
		btnShare = addEffectButton(MyCaro.game.chessTexture.btnShareSmall, MyCaro.game.chessTexture.getScale());
		btnShare.setRealX(btnSound.getRealX() - btnShare.getWidth() * 1.3f);
		btnShare.setRealY(btnBack.getRealY());
		
		btnHelp = addEffectButton(MyCaro.game.chessTexture.btnHelp, MyCaro.game.chessTexture.getScale());
		btnHelp.setRealX(btnShare.getRealX() - btnHelp.getWidth() * 1.3f);
		btnHelp.setRealY(btnBack.getRealY());
		
		btnUndo = addEffectButton(MyCaro.game.chessTexture.btnUndo, MyCaro.game.chessTexture.getScale());
		btnUndo.setRealX(btnHelp.getRealX() - btnUndo.getWidth() * 1.3f);
		btnUndo.setRealY(btnBack.getRealY());
		
		initListener();
		
		bgGame = addImage(MyCaro.game.chessTexture.bkg, 1);
		// Stretches the background to the full layer width, keeping its aspect ratio, and hangs it
		// just below the button row.
		float scale = getWidth() / bgGame.getWidth();
		bgGame.setWidth(width);
		bgGame.setHeight(bgGame.getHeight() * scale);
		bgGame.setY(btnBack.getRealY() - btnBack.getHeight() * 0.3f - bgGame.getHeight());
		
		board = new BoardData();
		board.reset();
		
		arrayBall = new BallAnimation[BoardData.SIZE][BoardData.SIZE];
		arrayOldBall = new int[BoardData.SIZE][BoardData.SIZE];
		saveBall = new int[BoardData.SIZE][BoardData.SIZE];
		
		for (int i = 0; i < BoardData.SIZE; i++) {
			for (int j = 0; j < BoardData.SIZE; j++) {
				arrayBall[i][j] = new BallAnimation(0.25f, MyCaro.game.chessTexture.balls1, MyCaro.game.chessTexture.getScale());
				arrayBall[i][j].setState(BallState.NORMAL);
				arrayBall[i][j].setWidth(getWidth() / BoardData.SIZE * 0.8f);
				arrayBall[i][j].setHeight(arrayBall[i][j].getWidth());
				// Cells are squares of side getWidth()/SIZE and each ball is centred at 80% of a
				// cell; with width 720 and SIZE 9 a cell is 80 wide, a ball 64, and column 2 sits
				// at x = 160 + 40 - 32 = 168.
				arrayBall[i][j].setX(j * getWidth() / BoardData.SIZE + getWidth() / BoardData.SIZE * 0.5f - arrayBall[i][j].getWidth() * 0.5f);
				arrayBall[i][j].setY(bgGame.getY() + i * getWidth() / BoardData.SIZE +  getWidth() / BoardData.SIZE * 0.5f - arrayBall[i][j].getWidth() * 0.5f);
				addActor(arrayBall[i][j]);
				// Hidden until updateViewBall finds a value for the cell.
				arrayBall[i][j].setVisible(false);
			}
		}
		
		arrayNext = new GameImage[3];
		for (int i = 0; i < arrayNext.length; i++) {
			arrayNext[i] = addImage(MyCaro.game.chessTexture.next.get(0), 1);
			arrayNext[i].setWidth(bgGame.getHeight() * 0.1f);
			arrayNext[i].setHeight(arrayNext[i].getWidth());
			// The three preview slots sit side by side, centred horizontally with offsets of -1, 0
			// and +1 slot widths, in the band at the top of the background.
			arrayNext[i].setX(bgGame.getWidth() * 0.5f - arrayNext[i].getWidth() * 0.5f + (i - 1) * arrayNext[i].getWidth());
			arrayNext[i].setY(bgGame.getY() + bgGame.getHeight() * 0.9f + bgGame.getHeight() * 0.09f * 0.5f - arrayNext[i].getHeight() * 0.5f);
		}
		
		// Must run after arrayOldBall, saveBall and arrayNext exist, and before updateHighScore,
		// which aligns with the score group that updateScore creates here.
		newGame();
		
		
		// A single image stands in for the ball while it travels along a path.
		ballMove = addImage(MyCaro.game.chessTexture.next.get(0), 1);
		ballMove.setWidth(arrayBall[0][0].getWidth() * 0.75f);
		ballMove.setHeight(ballMove.getWidth());
		ballMove.setVisible(false);
		
		
		arrayChange = new ArrayList<Point>();
		
		updateHighScore();
		
		// Added last so it draws above every other actor; it ignores touches so the board stays
		// usable while it fades.
		bgDark = addImage(MyCaro.game.chessTexture.bgDark, MyCaro.game.chessTexture.getScale());
		bgDark.setVisible(false);
		bgDark.setTouchable(Touchable.disabled);
		bgDark.setSize(getWidth(), getHeight());
		addActor(bgDark);
	}
	/**
	 * Retextures one actor from its board value: 1 to 7 pick sheets 1 to 7 in the NORMAL state, 8
	 * to 14 reuse the same sheets (value minus 7) in the SMALL state, and any other value leaves
	 * the actor untouched.
	 */
	public void genBall(int row, int column) {
		switch (board.arrayBall[row][column]) {
		case 1:
			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls1);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.NORMAL);
			break;
		case 2:
			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls2);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.NORMAL);
			break;
		case 3:
			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls3);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.NORMAL);
			break;
		case 4:

			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls4);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.NORMAL);
			break;
		case 5:

			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls5);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.NORMAL);
			break;
		case 6:

			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls6);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.NORMAL);
			break;
		case 7:

			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls7);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.NORMAL);
			break;
		case 8:

			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls1);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.SMALL);
			break;
		case 9:
			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls2);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.SMALL);
			break;
		case 10:
			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls3);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.SMALL);
			break;
		case 11:
			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls4);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.SMALL);
			break;
		case 12:
			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls5);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.SMALL);
			break;
		case 13:
			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls6);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.SMALL);
			break;
		case 14:
			arrayBall[row][column].setKeyFrames(MyCaro.game.chessTexture.balls7);
			arrayBall[row][column].setVisible(true);
			arrayBall[row][column].setState(BallState.SMALL);
			break;
		}
	}
	public void updateViewBall() {
		for (int i = 0; i < BoardData.SIZE; i++) {
			for (int j = 0; j < BoardData.SIZE; j++) {
				// Only cells whose value differs from the cache are redrawn, so a running
				// animation isn't restarted. Emptied cells are hidden but keep their cached value,
				// which is why callers reset the cache to -1 when they empty a cell.
				if (board.arrayBall[i][j] > 0 &&
						board.arrayBall[i][j] != arrayOldBall[i][j]) {
					genBall(i, j);
					arrayOldBall[i][j] = board.arrayBall[i][j];
				}
				else if (board.arrayBall[i][j] <= 0) {
					arrayBall[i][j].setVisible(false);
				}
			}
		}
	}
	/**
	 * Fills the preview slots in row-major order with the colour of each small ball found (value 8
	 * picks image 0), then hides the unused slots.
	 */
	public void updateNextBall() {
		int count = 0;
		for (int i = 0; i < BoardData.SIZE; i++) {
			for (int j = 0; j < BoardData.SIZE; j++) {
				if (board.arrayBall[i][j] >= 8) {
					arrayNext[count].setDrawable(new TextureRegionDrawable(MyCaro.game.chessTexture.next.get(board.arrayBall[i][j] - 8)));
					arrayNext[count].setVisible(true);
					count++;
				}
			}
		}
		for (int i = count; i < 3; i++) {
			arrayNext[i].setVisible(false);
		}
	}
	/**
	 * Resumes the saved board and score when a game was in progress, otherwise starts a fresh
	 * board at zero.
	 */
	public void newGame() {
		if (UserData.isPlaying) {
			board.loadGame();
			updateScore(UserData.saveScore);
		}
		else {
			board.newGame();
			updateScore(0);
		}
			
		// A cache of -1 makes every actor redraw, and the snapshot gives undo a baseline.
		for (int i = 0; i < BoardData.SIZE; i++) {
			for (int j = 0; j < BoardData.SIZE; j++) {
				arrayOldBall[i][j] = -1;
				saveBall[i][j] = board.arrayBall[i][j];
			}
		}
		updateNextBall();
		updateViewBall();
		// Marks the game as in progress so a later newGame resumes it; makeBiggerBall clears this
		// on game over.
		UserData.isPlaying = true;
		gameState = GameState.PLAY;
		canUndo = false;
		
	}
	
	private void initListener() {
		btnBack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChessSound.playClick();
				// Preferences are saved before the activity is ended.
				PreferenceHandler.savePreference();
				UtilityGettor.inst().endActivity();
			}
		});
		btnHelp.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChessSound.playClick();
				MyCaro.game.caroScreen.showHelpLayer();
			}
		});
		btnSound.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChessSound.playClick();
				// The button's checked state after the click becomes the sound setting and is
				// persisted.
				UserData.sound = btnSound.isChecked();
				PreferenceHandler.savePreference();
			}
		});
		btnUndo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChessSound.playClick();
				undo();
			}
		});
		btnShare.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChessSound.playClick();
				MyCaro.game.share("DLKJFDL ");
			}
		});
	}
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Screen y grows downward, so it is flipped to the layer's upward y before hit testing.
		int convertY = (int) (getHeight() - y);
		int row, column;
		
		if (convertY < bgGame.getY()) return super.touchDown(x, y, pointer, button);
		// Both axes use the cell size getWidth()/SIZE, so the board is square; with width 720 and
		// SIZE 9, x = 250 gives column 250 * 9 / 720 = 3.
		row = (int) ((convertY-bgGame.getY())*BoardData.SIZE / getWidth());
		column = (int) (x * BoardData.SIZE / getWidth());
		if (row < 0 || column < 0 || row >= BoardData.SIZE || column >= BoardData.SIZE) return super.touchDown(x, y, pointer, button);
		// MOVE is excluded so that taps are ignored while a ball is travelling.
		if (gameState == GameState.NORMAL || gameState == GameState.PLAY || gameState == GameState.TOUCH) {
			if (board.arrayBall[row][column] >= 1 && board.arrayBall[row][column] <= 7) {
				// Tapping the selected ball again deselects it.
				if (arrayBall[row][column].state == BallState.JUMP) {
					arrayBall[row][column].setState(BallState.NORMAL);
					gameState = GameState.PLAY;
					currentRow = -1;
				} else {
					if (currentRow >= 0) {
						arrayBall[currentRow][currentColumn]
								.setState(BallState.NORMAL);
					}
					arrayBall[row][column].setState(BallState.JUMP);
					arrayBall[row][column].start();
					arrayBall[row][column].setLoop(true);
					// Passed as (column, row), the reverse of the order setWay takes.
					board.updatePoint(column, row);
					gameState = GameState.TOUCH;
					currentRow = row;
					currentColumn = column;
				}
				ChessSound.playTouch();
			} else if (gameState == GameState.TOUCH) {
				board.setWay(row, column);
				if (board.arrayPoint.size() > 0) {
					gameState = GameState.MOVE;
					// Integer division: a 3-cell path gives 100 / 3 = 33 per step.
					stepDuration = 100 / board.arrayPoint.size();
					ballMove.setVisible(true);
					// Ball images are indexed from 0, so colour value v uses index v - 1; ballMove
					// starts centred on the source cell.
					ballMove.setDrawable(new TextureRegionDrawable(
							MyCaro.game.chessTexture.ball
									.get(board.arrayBall[currentRow][currentColumn] - 1)));
					ballMove.setX(arrayBall[currentRow][currentColumn].getX()
							+ arrayBall[currentRow][currentColumn].getWidth()
							* 0.5f - ballMove.getWidth() * 0.5f);
					ballMove.setY(arrayBall[currentRow][currentColumn].getY()
							+ arrayBall[currentRow][currentColumn].getWidth()
							* 0.5f - ballMove.getWidth() * 0.5f);
					ChessSound.playMove();
					// The snapshot is taken before any board change so that undo restores the
					// position from before the move.
					for (int i = 0; i < BoardData.SIZE; i++) {
						for (int j = 0; j < BoardData.SIZE; j++) {
							saveBall[i][j] = board.arrayBall[i][j];
						}
					}
					oldScore = score;
					canUndo = false;
					// Only starts the first tween and returns; the board values change just below
					// while the animation is still running, and the destination actor is drawn by
					// genBall when doMoveBall reaches the end of the path.
					doMoveBall();

					// The target value is read before it is overwritten because it may be a
					// preview ball that the move covers.
					arrayBall[currentRow][currentColumn].setVisible(false);
					int ballValue = board.arrayBall[currentRow][currentColumn];
					int targetValue = board.arrayBall[row][column];
					board.updateValue(currentRow, currentColumn, -1);
					board.updateValue(row, column, ballValue);

					// The emptied source gets a -1 cache so that a later ball on this cell is
					// redrawn.
					arrayOldBall[currentRow][currentColumn] = -1;
					arrayOldBall[row][column] = board.arrayBall[currentRow][currentColumn];
					currentRow = -1;

					nextRow = row;
					nextColumn = column;
					arrayChange.clear();
					// Point takes (x, y), so the column comes first, and readers use .y as the
					// row.
					arrayChange.add(new Point(column, row));
					checkGenNextBall();

					// Landing on a preview ball: after a non-scoring move the displaced value goes
					// to board.randomReplace; after a scoring move it is kept with its encoded
					// position until onFinish restores it once the line has vanished.
					if (targetValue >= 8) {
						if (genNext) {
							board.randomReplace(targetValue);
							updateViewBall();
							valueSaveBall = 0;
						} else {
							valueSaveBall = targetValue;
							positionSaveBall = row * BoardData.SIZE + column;
						}
					} else
						valueSaveBall = 0;

					// Grows the previews now, before the path animation ends, so that their cells
					// join arrayChange for the later line check.
					if (genNext)
						makeBiggerBall();
				} else
					ChessSound.playCrack();

			}
			return super.touchDown(x, y, pointer, button);
		}
		return super.touchDown(x, y, pointer, button);
	}
	/**
	 * board.result collects the balls in lines through each changed cell; fewer than five means
	 * the move scored nothing.
	 */
	public void checkGenNextBall() {
		board.result.clear();
		for (int i = 0; i < arrayChange.size(); i++) {
			board.getListBall(arrayChange.get(i).y, arrayChange.get(i).x);
		}
		if (board.result.size() < 5) genNext = true;
		else genNext = false;
	}
	/**
	 * Each preview becomes its full ball (for example 10 becomes 3), plays the BIGGER animation
	 * and is queued in arrayChange so that checkEatPoint finds any line it completes.
	 */
	public void makeBiggerBall() {
		for (int i = 0; i < BoardData.SIZE; i++) {
			for (int j = 0; j < BoardData.SIZE; j++) {
				if (board.arrayBall[i][j] >= 8) {
					arrayBall[i][j].setState(BallState.BIGGER);
					arrayBall[i][j].start();
					board.updateValue(i, j, board.arrayBall[i][j] - 7);
					arrayChange.add(new Point(j, i));
				}
			}
		}
		// Game over clears the in-progress flag so the next newGame starts fresh, and disables
		// undo.
		if (board.checkEndGame()) {
			ChessSound.playLose();
			UserData.isPlaying = false;
			MyCaro.game.caroScreen.showScoreLayer(score);
			canUndo = false;
			UtilityGettor.inst().showPopup();
		}
	}
	/**
	 * Steps are taken from the tail of arrayPoint, one tween per cell, and each tween's callback
	 * calls this method again. When the list is empty, the else branch finishes the move at the
	 * nextRow/nextColumn fields.
	 */
	public void doMoveBall() {
		
		if (board.arrayPoint.size() > 0) {
			final int stepRow = board.arrayPoint.get(board.arrayPoint.size() - 1).y;
			final int stepColumn = board.arrayPoint.get(board.arrayPoint.size() - 1).x;
			board.arrayPoint.remove(board.arrayPoint.size() - 1);
			// The accessor registered for ballMove reads tween type 10; each step moves the image
			// to the bottom-left of that cell's actor, and the callback chains the next step.
			Tween.to(ballMove, 10, stepDuration).target(arrayBall[stepRow][stepColumn].getX(), arrayBall[stepRow][stepColumn].getY()).start(MyCaro.game.tweenManager).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					doMoveBall();
				}
			});
		}
		else {
			// End of the path: draw the destination, spawn new previews only after a non-scoring
			// move, refresh the views, then clear lines; only then does undo become available.
			ballMove.setVisible(false);
			genBall(nextRow, nextColumn);
			if (genNext) board.randomNext();
			updateNextBall();
			updateViewBall();
			gameState = GameState.PLAY;
			checkEatPoint();
			canUndo = true;
		}
	}
	
	@Override
	public void act(float delta) {
		// The threshold is drawn again each frame between 300 and 360, so the popup shows once
		// time first passes a value in that range, and then the count restarts.
		time += delta;
		if (time >= 300 + Math.random() * 60) {
			time = 0;
			UtilityGettor.inst().showPopup();
		}
		super.act(delta);
	}
	
	/**
	 * Recomputes lines from every changed cell, grown previews included, and removes each ball
	 * found: its actor disappears, its value is cleared and its cache is reset.
	 */
	public void checkEatPoint() {
		board.result.clear();
		for (int i = 0; i < arrayChange.size(); i++) {
			board.getListBall(arrayChange.get(i).y, arrayChange.get(i).x);
		}
		
		for (int i = 0; i < board.result.size(); i++) {
			arrayBall[board.result.get(i).y][board.result.get(i).x].setState(BallState.DISAPPEAR);
			board.updateValue(board.result.get(i).y, board.result.get(i).x, -1);
			arrayOldBall[board.result.get(i).y][board.result.get(i).x] = -1;
			// Only the first removed ball carries the listener, so onFinish runs once per clear;
			// the others have any earlier listener removed.
			if (i == 0) arrayBall[board.result.get(i).y][board.result.get(i).x].setListener(this);
			else arrayBall[board.result.get(i).y][board.result.get(i).x].setListener(null);
		}
		// Points follow n * (n - 4) for 5 to 14 balls (5 gives 5, 9 gives 45, 14 gives 140), with
		// 200 for more; the sound stops rising at nine.
		if (board.result.size() >= 5) {
			int addScore;
			switch (board.result.size()) {
			case 5:
				ChessSound.playEat1();
				addScore = 5;
				break;
			case 6:
				ChessSound.playEat2();
				addScore = 12;
				break;
			case 7:
				ChessSound.playEat3();
				addScore = 21;
				break;
			case 8:
				ChessSound.playEat4();
				addScore = 32;
				break;
			case 9:
				ChessSound.playEat5();
				addScore = 45;
				break;
			case 10:
				ChessSound.playEat5();
				addScore = 60;
				break;
			case 11:
				ChessSound.playEat5();
				addScore = 77;
				break;
			case 12:
				ChessSound.playEat5();
				addScore = 96;
				break;
			case 13:
				ChessSound.playEat5();
				addScore = 117;
				break;
			case 14:
				ChessSound.playEat5();
				addScore = 140;
				break;
			default:
				ChessSound.playEat5();
				addScore = 200;
			}
					
			updateScore(score + addScore);
			
			// The gain appears in red over the first removed ball, rising 1.5 label heights with
			// an elastic ease over 1 unit while fading out over 2.5; it stays on the stage until
			// the next gain replaces it.
			if (this.addScore != null) this.addScore.remove();
			this.addScore = new Label(addScore + "",
					new Label.LabelStyle(MyCaro.game.fontTexture.nameFont,
							new Color(1, 0, 0, 1)));
			addActor(this.addScore);
			this.addScore.setPosition(
					arrayBall[board.result.get(0).y][board.result.get(0).x].getX(),
					arrayBall[board.result.get(0).y][board.result.get(0).x].getY());

			AlphaAction a = new AlphaAction();
			a.setAlpha(0f);
			a.setDuration(2.5f);

			MoveToAction m = new MoveToAction();
			m.setPosition(this.addScore.getX(),
					this.addScore.getY() + this.addScore.getHeight() * 1.5f);
			m.setDuration(1f);
			m.setInterpolation(Interpolation.elasticOut);

			ParallelAction pa = new ParallelAction(a, m);
			this.addScore.addAction(pa);
		}
	}
	
	/**
	 * Rebuilds the digit group on every call and keeps the previous value in oldScore, so undo
	 * returns to the score before the last change; the value also goes to UserData.saveScore,
	 * which newGame reads when resuming.
	 */
	public void updateScore(int score) {
		if (groupScore != null) groupScore.remove();
		oldScore = this.score;
		UserData.saveScore = score;
		this.score = score;
		groupScore = GameNumberLinesGroup.convertNum(score, MyCaro.game.chessTexture.digits, MyCaro.game.chessTexture.getScale(), 0);
	
		// Left-aligned at 2% of the background width and centred vertically in the same top band
		// as the previews.
		groupScore.setPosition(bgGame.getX() + bgGame.getWidth() * 0.02f, bgGame.getY() + bgGame.getHeight() * 0.9f + bgGame.getHeight() * 0.09f * 0.5f - groupScore.getHeight() * 0.5f);
		addActor(groupScore);
	}
	public void updateHighScore() {
		if (highScore != null) highScore.remove();
		highScore = GameNumberLinesGroup.convertNum(UserData.highscore, MyCaro.game.chessTexture.digits, MyCaro.game.chessTexture.getScale(), 0);
		// Right-aligned at 98% of the width on the score's row, so updateScore must have run
		// first.
		highScore.setPosition(bgGame.getX() + bgGame.getWidth() * 0.98f - highScore.getWidth(), groupScore.getY());
		addActor(highScore);
	}
	@Override
	public boolean keyDown(int keyCode) {
		switch (keyCode) {
		case Keys.A:
			PreferenceHandler.savePreference();
			break;
		case Keys.B:
			undo();
			break;
		case Keys.C:
			MyCaro.game.caroScreen.showScoreLayer(score);
			break;
		}
		return super.keyDown(keyCode);
	}
	/**
	 * Only one level: saveBall and oldScore are overwritten on each move or score change, and a
	 * second undo in a row only shows a toast. Clearing the cache makes every cell redraw.
	 */
	public void undo() {
		if (!canUndo) {
			UtilityGettor.inst().toast("Can't undo. You only undo one move.", true);
			return;
		}
		canUndo = false;
		board.loadGame(saveBall);
		for (int i = 0; i < BoardData.SIZE; i++) {
			for (int j = 0; j < BoardData.SIZE; j++) {
				arrayOldBall[i][j] = -1;
			}
		}
		updateNextBall();
		updateViewBall();
		// A move changes the score at most once, in checkEatPoint, so oldScore equals the score
		// from before the move.
		updateScore(oldScore);
	}
	@Override
	public void onFinish() {
		// Runs when the first cleared ball's disappear animation ends; positionSaveBall is decoded
		// as, for example, 39 with SIZE 9 giving row 4 and column 3, and the covered preview is
		// put back there.
		if (valueSaveBall >= 8) {
			int row = positionSaveBall / BoardData.SIZE;
			int column = positionSaveBall % BoardData.SIZE;
			board.updateValue(row, column, valueSaveBall);
			updateNextBall();
			updateViewBall();
		}
	}
	
	/**
	 * Full-screen overlay that show fades out.
	 */
	private Image bgDark;
	
	/**
	 * Centres the camera vertically on the layer and fades the black overlay from opaque to
	 * transparent over 1 unit; afterwards the overlay stays visible but fully transparent.
	 */
	public void show() {
		setVisible();
		getCamera().position.y = getHeight() / 2f;
		bgDark.setVisible(true);
		bgDark.setColor(0, 0, 0, 1);
		AlphaAction action = new AlphaAction();
		action.setAlpha(0);
		action.setDuration(1);
		bgDark.addAction(action);
	}
}
