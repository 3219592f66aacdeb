/*
 * Builds and runs a pop-up confirm layer. The constructor stacks a dark backdrop the size of the
 * viewport, a centred panel, two effect buttons and a wrapping white label. Both buttons notify
 * the optional listener and then hide the layer. showOk hides Cancel and centres OK, while
 * showCancel spaces both buttons evenly. Each show clears the listener before the listener-taking
 * overloads set it, so a callback never carries over from an earlier show. The root then scales up
 * from 0.2 to 1 over 0.2 seconds.
 */
package com.prilatec.engine.template;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prilatec.engine.core.BaseLayer;
import com.prilatec.game.MyCaro;
import com.prilatec.game.assets.ChessSound;

public class GameDialog extends BaseLayer {
    /**
     * Type codes that callers such as CaroScreen.showDialog compare against to choose the
     * one-button or the two-button layout.
     */
    public static int OK = 0;
    public static int CANCEL = 1;

    public Image bgDialog;


    public GameEffectButton btnOk;
    public GameEffectButton btnCancel;
    public Label content;

    /**
     * Reset to null by every show call; the button handlers null-check it, so a dialog shown
     * without a listener just hides.
     */
    public ClickListener listener;

    public GameDialog(float width, float height) {
        super(width, height);
    }

    public GameDialog(float vwidth, float vheight,
                      TextureAtlas.AtlasRegion bgDark, TextureAtlas.AtlasRegion bgDialogFile,
                      TextureAtlas.AtlasRegion btnYes, TextureAtlas.AtlasRegion btnNo, BitmapFont font, float scale) {
        super(vwidth, vheight);

        // Added first so it draws beneath the panel, and stretched to cover the whole layer.
        Image image = new Image(bgDark);
        addActor(image);
        image.setWidth(vwidth);
        image.setHeight(vheight);

        bgDialog = new Image(bgDialogFile);

        addActor(bgDialog);

        // Scaled before centring, because the centring math uses the panel's scaled size.
        MyCaro.game.chessTexture.scaleActor(bgDialog);
        bgDialog.setX(getWidth() * 0.5f - bgDialog.getWidth() * 0.5f);
        bgDialog.setY(getHeight() * 0.5f - bgDialog.getHeight() * 0.5f);
        btnOk = addEffectButton(btnYes, scale);
        btnOk.setRealY(bgDialog.getY() + bgDialog.getHeight() * 0.15f);
        btnCancel = addEffectButton(btnNo, scale);
        // Both buttons share one row; their horizontal positions are set by each show method.
        btnCancel.setRealY(btnOk.getRealY());

        content = new Label("", new Label.LabelStyle(font, new Color(1, 1, 1, 1)));

        addActor(content);
        content.setWidth(bgDialog.getWidth() * 0.85f);
        content.setWrap(true);
        content.setAlignment(Align.center);
        content.setX(vwidth / 2 - content.getWidth() / 2);
        // The label's bottom sits three button heights above the bottom of the button row, inside
        // a width of 85% of the panel.
        content.setY(btnOk.getRealY() + btnOk.getHeight() * 3);


        btnCancel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener runs before hide(), so it sees the dialog still visible.
                if (listener != null) listener.onCancel();
                hide();
            }
        });

        btnOk.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener != null) listener.onOk();
                hide();
            }
        });

        // Scaling happens around the centre, so the pop-in grows from the middle rather than from
        // a corner.
        getRoot().setOrigin(getWidth() / 2, getHeight() / 2);
    }

    public void showOk(String warning) {
        content.setText(warning);
        btnCancel.setVisible(false);
        // Centres OK in the panel: with the panel at x=100 and width 400 and a button 100 wide, OK
        // lands at 250.
        btnOk.setRealX((bgDialog.getWidth() - btnOk.getWidth()) / 2 + bgDialog.getX());
        // Clears any earlier callback; the two-argument overload sets a new one after this
        // returns.
        listener = null;
        // Only the one-button layout plays the appear sound.
        ChessSound.playAppear();
        setVisible();
        ScaleToAction action = new ScaleToAction();
        getRoot().setScale(0.2f);
        action.setScale(1f);
        action.setDuration(0.2f);
        getRoot().addAction(action);
    }

    public void showOk(String warning, ClickListener listener) {
        showOk(warning);
        // Must come after showOk(warning), which resets the listener to null.
        this.listener = listener;
    }

    public void showCancel(String warning) {

        content.setText(warning);

        btnCancel.setVisible(true);

        // Splits the free width into three equal gaps. With a 400-wide panel and two 100-wide
        // buttons, each gap is about 66.7, so OK starts at panel x + 66.7 and Cancel at panel x +
        // 233.3.
        float wSpace = (bgDialog.getWidth() - btnOk.getWidth() - btnCancel.getWidth()) / 3;

        btnOk.setRealX(bgDialog.getX() + wSpace);
        btnCancel.setRealX(btnOk.getWidth() + btnOk.getRealX() + wSpace);

        listener = null;
        setVisible();

        ScaleToAction action = new ScaleToAction();
        getRoot().setScale(0.2f);
        action.setScale(1f);
        action.setDuration(0.2f);
        getRoot().addAction(action);
    }

    public void showCancel(String warning, ClickListener listener) {
        showCancel(warning);
        // Set after showCancel(warning), because that call nulls the listener.
        this.listener = listener;
    }

    public interface ClickListener {
        public void onOk();

        public void onCancel();
    }

    /**
     * Tints only the message text, not the panel or the buttons.
     */
    public void setColor(Color color) {
        content.setColor(color);
    }
}
