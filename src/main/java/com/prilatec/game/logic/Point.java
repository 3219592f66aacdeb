/*
 * A mutable cell coordinate with no equals method, so code compares x and y directly, as
 * BoardData.inResult does.
 */
package com.prilatec.game.logic;

/**
 * A board cell: x is the column, y the row.
 */
public class Point {
	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
