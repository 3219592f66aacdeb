/*
 * Board state and rules, with no drawing. newGame or loadGame fill arrayBall, and updatePoint
 * marks the selected ball. setWay then finds a path from that ball into arrayPoint, and
 * getListBall gathers finished lines into result. randomNext and randomReplace put new values on
 * empty cells. Callers read arrayPoint and result after each call; within this class, only reset
 * clears result.
 */
package com.prilatec.game.logic;

import com.prilatec.game.common.UserData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

/**
 * The 9x9 board, arrayBall[row][column]: 0 or less is empty, 1..7 a ball of that colour, 8..14 a
 * preview (a coming ball) of colour value - 7.
 */
public class BoardData {
	public static final int SIZE = 9;
	/** Balls on a fresh board besides the three previews. */
	private static final int START_BALLS = 5;
	/** Across, down and along both diagonals, as row and column steps. */
	private static final int[][] LINES = { { 0, 1 }, { 1, 0 }, { 1, 1 }, { 1, -1 } };
	/**
	 * The four orthogonal steps as row and column deltas; the path search tries them in this
	 * order, which decides between equally short paths.
	 */
	private static final int[][] STEPS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

	public int[][] arrayBall = new int[SIZE][SIZE];
	/** The path of the last setWay: the destination first, the first step last. */
	public ArrayList<Point> arrayPoint = new ArrayList<Point>();
	/** The balls of the lines that getListBall found. */
	public ArrayList<Point> result = new ArrayList<Point>();
	/**
	 * The point of the selected ball; updatePoint must be called before setWay.
	 */
	private Point start;
	private Random random = new Random();

	public void reset() {
		// A fresh array replaces the old one, so arrays handed out earlier keep the old board.
		arrayBall = new int[SIZE][SIZE];
		arrayPoint.clear();
		result.clear();
	}

	public void newGame() {
		reset();
		for (int i = 0; i < START_BALLS; i++)
			randomReplace(1 + random.nextInt(7));
		// Previews go on after the balls, onto the cells that are still empty.
		randomNext();
	}

	/** The board that PreferenceHandler saved, cell at 9 * row + column. */
	public void loadGame() {
		for (int i = 0; i < SIZE; i++)
			for (int j = 0; j < SIZE; j++)
				arrayBall[i][j] = UserData.data[SIZE * i + j];
	}

	public void loadGame(int[][] board) {
		for (int i = 0; i < SIZE; i++)
			arrayBall[i] = board[i].clone();
	}

	public void updateValue(int row, int column, int value) {
		arrayBall[row][column] = value;
	}

	/** The selected ball, where the next path starts. */
	public void updatePoint(int column, int row) {
		// The order here is column then row, the opposite of setWay and of the array.
		start = new Point(column, row);
	}

	private static boolean inside(int row, int column) {
		return row >= 0 && column >= 0 && row < SIZE && column < SIZE;
	}

	private boolean passable(int row, int column) {
		// Balls 1..7 block the way; empty cells and previews do not.
		return inside(row, column) && (arrayBall[row][column] <= 0 || arrayBall[row][column] >= 8);
	}

	/**
	 * The shortest path of single steps from the selected ball to the cell through empty or
	 * preview cells; empty when there is none.
	 */
	public void setWay(int row, int column) {
		arrayPoint.clear();
		Point[][] from = new Point[SIZE][SIZE];
		// The start points to itself only to mark it as visited; path tracing stops there.
		from[start.y][start.x] = start;
		LinkedList<Point> queue = new LinkedList<Point>();
		queue.add(start);
		// The search ends as soon as the destination gets a predecessor, so no further cells are
		// explored.
		while (!queue.isEmpty() && from[row][column] == null) {
			Point p = queue.poll();
			for (int[] s : STEPS) {
				int r = p.y + s[0], c = p.x + s[1];
				if (passable(r, c) && from[r][c] == null) {
					from[r][c] = p;
					queue.add(new Point(c, r));
				}
			}
		}
		if (from[row][column] == null)
			return;
		// Walks the predecessors back from the destination and stops before the start. Example, as
		// (x,y): start at row 0, column 0 and destination at row 0, column 2, with an empty cell
		// between, give [(2,0), (1,0)]. A destination holding a ball is never reached, and a
		// destination equal to the start gives an empty path.
		for (Point p = new Point(column, row); p.x != start.x || p.y != start.y; p = from[p.y][p.x])
			arrayPoint.add(p);
	}

	/**
	 * Adds to result every run of five or more balls of this cell's colour through it, each cell
	 * once.
	 */
	public void getListBall(int row, int column) {
		int colour = arrayBall[row][column];
		// Only a ball counts. A preview of the same colour does not extend a run, since its value
		// differs.
		if (colour < 1 || colour > 7)
			return;
		for (int[] d : LINES) {
			ArrayList<Point> run = new ArrayList<Point>();
			run.add(new Point(column, row));
			// sign -1 walks backward along the direction and +1 forward, each starting from the
			// neighbour of the given cell.
			for (int sign = -1; sign <= 1; sign += 2) {
				int r = row + sign * d[0], c = column + sign * d[1];
				while (inside(r, c) && arrayBall[r][c] == colour) {
					run.add(new Point(c, r));
					r += sign * d[0];
					c += sign * d[1];
				}
			}
			// Example: colour 3 at columns 2 to 6 of a row, checked at column 4, gives a run of 5,
			// which is added.
			if (run.size() < 5)
				continue;
			for (Point p : run)
				if (!inResult(p))
					result.add(p);
		}
	}

	private boolean inResult(Point p) {
		for (Point q : result)
			if (q.x == p.x && q.y == p.y)
				return true;
		return false;
	}

	/** Three previews of random colours on random empty cells, fewer when fewer are empty. */
	public void randomNext() {
		for (int i = 0; i < 3; i++)
			randomReplace(8 + random.nextInt(7));
	}

	/** The value on a random empty cell, when one is left. */
	public void randomReplace(int value) {
		ArrayList<Point> empty = new ArrayList<Point>();
		for (int i = 0; i < SIZE; i++)
			for (int j = 0; j < SIZE; j++)
				if (arrayBall[i][j] <= 0)
					empty.add(new Point(j, i));
		if (empty.isEmpty())
			return;
		Point p = empty.get(random.nextInt(empty.size()));
		arrayBall[p.y][p.x] = value;
	}

	public boolean checkEndGame() {
		for (int[] row : arrayBall)
			for (int value : row)
				if (value <= 0)
					return false;
		// Previews count as filled cells here.
		return true;
	}
}
