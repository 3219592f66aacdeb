/*
 * Builds a Group of digit Images from an int, one atlas region per decimal digit.
 */
package com.prilatec.engine.template;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.List;

/**
 * A number drawn as a row of digit images.
 */
public class GameNumberLinesGroup extends Group {

	/**
	 * One image a decimal digit, left to right and space apart; the group is sized to the row.
	 */
	public static GameNumberLinesGroup convertNum(int number, List<AtlasRegion> digits, float scale,
			float space) {
		GameNumberLinesGroup group = new GameNumberLinesGroup();
		float x = 0;
		for (char c : String.valueOf(number).toCharArray()) {
			// c - '0' maps '7' to index 7, so digits must hold the regions for 0 to 9 in that
			// order.
			Image digit = new Image(digits.get(c - '0'));
			digit.setSize(digit.getWidth() * scale, digit.getHeight() * scale);
			digit.setX(x);
			group.addActor(digit);
			x += digit.getWidth() + space;
			// Example: 123 with digits 20 wide and space 4 ends at x 72, giving a width of 68,
			// since no space follows the last digit.
			group.setSize(x - space, Math.max(group.getHeight(), digit.getHeight()));
		}
		return group;
	}
}
