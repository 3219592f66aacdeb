/*
 * A help overlay built from chessTexture's regions, so those regions must already be assigned. Its
 * OK button hides the overlay and, when no board layer exists yet, asks the screen to create one
 * and show it.
 */
package com.prilatec.game.login;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prilatec.engine.core.BaseLayer;
import com.prilatec.engine.template.GameEffectButton;
import com.prilatec.game.MyCaro;
import com.prilatec.game.assets.ChessSound;

/**
 * How to play, over a dark backdrop. OK closes it; on the first launch it stands in for the board,
 * so OK then opens the board.
 */
public class HelpLayer extends BaseLayer {

	public HelpLayer(float width, float height) {
		super(width, height);
		float scale = MyCaro.game.chessTexture.getScale();
		// The backdrop is stretched over the whole layer, whatever the scale.
		addImage(MyCaro.game.chessTexture.bgDark, scale).setSize(width, height);
		Image help = addImage(MyCaro.game.chessTexture.help, scale);
		help.setPosition((width - help.getWidth()) / 2, (height - help.getHeight()) / 2);
		GameEffectButton btnOk = addEffectButton(MyCaro.game.chessTexture.btnOk, scale);
		btnOk.setRealX((width - btnOk.getWidth()) / 2);
		// The button sits inside the help image, 30% of its own height above the image's bottom
		// edge.
		btnOk.setRealY(help.getY() + btnOk.getHeight() * 0.3f);
		btnOk.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ChessSound.playClick();
				// hide() removes this layer, so input passes to the layer beneath.
				hide();
				if (MyCaro.game.caroScreen.getLoginLayer() == null)
					MyCaro.game.caroScreen.showLoginLayer();
			}
		});
	}
}
