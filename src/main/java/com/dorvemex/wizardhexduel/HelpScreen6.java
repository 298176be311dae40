/*
 * Shows the last help page: present draws the page image and seven text lines read from string
 * resources, while update watches for the back key or a tap inside one on-screen region. Either
 * input disposes all six help page pixmaps and switches to a new MainMenuScreen. It then returns
 * at once, so no later event in the batch is handled by this screen. Key events are checked before
 * touches, and since this screen's own dispose does nothing, the help images are released here
 * instead.
 */
package com.dorvemex.wizardhexduel;

import android.content.res.Resources;

import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Input;
import com.dorvemex.wizardhexduel.framework.Screen;

import java.util.List;

public class HelpScreen6 extends Screen{


    public HelpScreen6(Game game) {
        super(game);

    }

    @Override
    public void update(float deltaTime) {
        Graphics g = game.getGraphics();
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();
        for (int i = 0; i < keyEvents.size(); i++) {
            Input.KeyEvent event = keyEvents.get(i);
            if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {//back key
                // All six help pixmaps are disposed, not only this page's, so any help screen
                // shown later needs them loaded again before it draws.
                Assets.helpScreen1.dispose();
                Assets.helpScreen2.dispose();
                Assets.helpScreen3.dispose();
                Assets.helpScreen4.dispose();
                Assets.helpScreen5.dispose();
                Assets.helpScreen6.dispose();
                game.setScreen(new MainMenuScreen(game));
                return;
            }
        }
        for (int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            if (event.type == Input.TouchEvent.TOUCH_UP) {//touch up
                // The strict comparisons in inBounds exclude the edges: this region accepts x
                // above 640 and below 797 (640 + 158 - 1) and y above 1069 and below 1279 (1069 +
                // 211 - 1).
                if (inBounds(event, 640, 1069, 158, 211)) {
                    Assets.helpScreen1.dispose();
                    Assets.helpScreen2.dispose();
                    Assets.helpScreen3.dispose();
                    Assets.helpScreen4.dispose();
                    Assets.helpScreen5.dispose();
                    Assets.helpScreen6.dispose();
                    game.setScreen(new MainMenuScreen(game));
                    return;
                }
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.helpScreen6, 0, 0);

        Resources res = game.getGameActivity().getResources();

        // Seven lines at x 44, each 45 below the last, from 802 down to 1072, all drawn with size
        // 26, Assets.yat and the values 255, 255, 255.
        g.drawTextColored(44, 802, res.getString(R.string.help6_line1), 26, Assets.yat, 255, 255, 255);
        g.drawTextColored(44, 847, res.getString(R.string.help6_line2), 26, Assets.yat, 255, 255, 255);
        g.drawTextColored(44, 892, res.getString(R.string.help6_line3), 26, Assets.yat, 255, 255, 255);
        g.drawTextColored(44, 937, res.getString(R.string.help6_line4), 26, Assets.yat, 255, 255, 255);
        g.drawTextColored(44, 982, res.getString(R.string.help6_line5), 26, Assets.yat, 255, 255, 255);
        g.drawTextColored(44, 1027, res.getString(R.string.help6_line6), 26, Assets.yat, 255, 255, 255);
        g.drawTextColored(44, 1072, res.getString(R.string.help6_line7), 26, Assets.yat, 255, 255, 255);

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Returns true only for points strictly inside the box, which is also shrunk by one at the
     * right and bottom edges.
     */
    private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height) {
        if (event.x > x && event.x < x + width - 1 && event.y > y
                && event.y < y + height - 1)
            return true;
        else
            return false;
    }
}
