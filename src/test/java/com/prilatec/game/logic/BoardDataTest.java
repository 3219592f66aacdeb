/*
 * Exercises BoardData without the running game. Each test builds a board from text rows and then
 * checks one rule: shortest paths around walls, previews being passable, lines of five in four
 * directions, shared balls counted once, and the end when no free cell is left. Paths are read
 * back from arrayPoint as row-then-column digit pairs.
 */
package com.prilatec.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilatec.game.GameHarness;

import org.junit.Test;

/** The board's rules on their own: paths, lines, previews and the end of the game. */
public class BoardDataTest {

	/**
	 * GameHarness.board turns the text rows into a grid, and loadGame copies that grid into a
	 * fresh BoardData.
	 */
	private static BoardData board(String... rows) {
		BoardData board = new BoardData();
		board.loadGame(GameHarness.board(rows));
		return board;
	}

	/**
	 * Writes each point as p.y then p.x, which these tests read as row then column. For example,
	 * the point at row 4, column 1 prints as 41.
	 */
	private static String path(BoardData board) {
		StringBuilder text = new StringBuilder();
		for (Point p : board.arrayPoint)
			text.append(p.y).append(p.x).append(' ');
		return text.toString().trim();
	}

	@Test
	public void theShortestPathGoesAroundWallsAndEndsFirst() {
		// Column 1 holds balls from row 0 to row 3, so the ball at (0,0) must go down column 0 and
		// come back up column 2. Read backwards, the path is 10 20 30 40 41 42 32 22 12 02: the
		// target comes first and the start cell is left out.
		BoardData board = board("12", ".2", ".2", ".2");
		board.updatePoint(0, 0);
		board.setWay(0, 2);
		assertEquals("02 12 22 32 42 41 40 30 20 10", path(board));
		// A ball at (4,0) closes the only way out of column 0, so setWay finds nothing and
		// arrayPoint is empty.
		board.updateValue(4, 0, 5);
		board.setWay(0, 2);
		assertEquals("", path(board));
	}

	@Test
	public void previewsArePassableAndBallsAreNot() {
		BoardData board = board("1a.", "2b3", "4c5");
		board.updatePoint(0, 0);
		board.setWay(3, 1);
		// The path runs straight down column 1 through the previews a, b and c. Once (1,1) becomes
		// ball 6, it must detour over row 0 and down column 3.
		assertEquals("31 21 11 01", path(board));
		board.updateValue(1, 1, 6);
		board.setWay(3, 1);
		assertEquals("31 32 33 23 13 03 02 01", path(board));
	}

	@Test
	public void linesOfFiveCountInAllFourDirections() {
		// A row, a column, the main diagonal and the anti-diagonal, each of five 3s passing
		// through (2,2).
		String[][] lines = { { "", "", "33333" }, { "..3", "..3", "..3", "..3", "..3" },
				{ "3", ".3", "..3", "...3", "....3" }, { "....3", "...3", "..3", ".3", "3" } };
		for (String[] rows : lines) {
			BoardData board = board(rows);
			board.getListBall(2, 2);
			assertEquals(5, board.result.size());
		}
	}

	@Test
	public void crossingLinesCountTheSharedBallOnce() {
		BoardData board = board("..4", "..4", "44444", "..4", "..4");
		// Row 2 and column 2 cross at (2,2). Whichever call finds each line, the shared ball
		// counts once: 5 + 5 - 1 = 9.
		board.getListBall(2, 2);
		board.getListBall(0, 2);
		assertEquals(9, board.result.size());
	}

	@Test
	public void fourInARowOrAnEmptyCellFindNothing() {
		// Four 5s from (0,0) stop at the empty cell (0,4), so neither the short line nor the empty
		// cell yields a result.
		BoardData board = board("5555.5...");
		board.getListBall(0, 0);
		board.getListBall(0, 4);
		assertTrue(board.result.isEmpty());
	}

	@Test
	public void previewsFillOnlyTheCellsLeftAndAFullBoardEnds() {
		String full = "123456712";
		// Only (8,7) and (8,8) are empty, so the game has not ended yet.
		BoardData board = board(full, full, full, full, full, full, full, full, "1234567..");
		assertFalse(board.checkEndGame());
		board.randomNext();
		// The test treats values of 8 or more as previews. randomNext places them in exactly the
		// two free cells, after which checkEndGame reports the end.
		assertTrue(board.arrayBall[8][7] >= 8 && board.arrayBall[8][8] >= 8);
		assertTrue(board.checkEndGame());
	}
}
