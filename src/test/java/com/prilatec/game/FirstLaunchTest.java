/*
 * Starts with no saved preferences. It checks that the help layer comes up first with no board
 * layer behind it, that the tutorial flag is already saved, and that tapping the help's button
 * brings the board layer to the top.
 */
package com.prilatec.game;

import static com.prilatec.game.GameHarness.on;
import static com.prilatec.game.GameHarness.run;
import static com.prilatec.game.GameHarness.tap;
import static com.prilatec.game.GameHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prilatec.engine.template.GameEffectButton;
import com.prilatec.game.login.HelpLayer;
import com.prilatec.game.login.LoginLayer;

import org.junit.Test;

public class FirstLaunchTest {

	@Test
	public void helpComesFirstAndItsOkOpensTheBoard() throws Exception {
		GameHarness.start(null);
		waitUntil(() -> MyCaro.game.caroScreen.top() instanceof HelpLayer);
		assertNull(on(() -> MyCaro.game.caroScreen.getLoginLayer()));
		assertEquals("true", GameHarness.saved().getProperty("tutorial"));
		// HelpLayer adds only the OK button. Because the tap runs inside run, the layer change has
		// happened before the assertion reads top().
		run(() -> {
			for (Actor actor : MyCaro.game.caroScreen.top().getActors())
				if (actor instanceof GameEffectButton)
					tap(actor);
		});
		assertTrue(on(() -> MyCaro.game.caroScreen.top() instanceof LoginLayer));
	}
}
