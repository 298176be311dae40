/*
 * Sets up a multiplayer match: touches cycle shared settings in MultiplayerOptions, then the
 * screen hands off to the game or to spell selection. Each update tests touch-up events against
 * fixed rectangles and writes straight into the static options, while present redraws the current
 * values from those same fields, so the screen keeps no state of its own. The start button and the
 * back key both dispose the three prep pixmaps before switching screens. Construction resets
 * spells to defaults unless isCustomSpells is set.
 */
package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Input.KeyEvent;
import com.dorvemex.wizardhexduel.framework.Input.TouchEvent;
import com.dorvemex.wizardhexduel.framework.Screen;

import java.util.List;

public class MultiplayerPrepScreen extends Screen {

    /**
     * The constructor reads this static flag: while it is false, every new instance calls
     * setDefaultSpells, and while it is true, earlier spell choices are left as they are.
     */
    public static boolean isCustomSpells = false;

    public MultiplayerPrepScreen(Game game) {
        super(game);
        if(!isCustomSpells)
        {
            MultiplayerOptions.setDefaultSpells();
        }

    }

    /**
     * A touch counts only if it is strictly inside the rectangle. For x=199 and width=400 the
     * accepted x values are 200 through 597, so the edge pixels on every side are excluded.
     */
    private boolean inBounds(TouchEvent event, int x, int y, int width,
                             int height) {
        if (event.x > x && event.x < x + width - 1 && event.y > y
                && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    @Override
    public void update(float deltaTime) {

        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            // only react to touch-up events
            if (event.type != TouchEvent.TOUCH_UP) {

                continue;
            }
            // Start button: the theme is forced to "Random" and its assets are loaded before the
            // game screen is built. The prep pixmaps are disposed here because this screen's own
            // dispose does nothing.
            if (inBounds(event, 199, 1041, 400, 200)) {

                ThemeManager.setTheme("Random");
                ThemeManager.loadThemeAssets(game);
                Assets.mainMenuMusic.stop();
                Assets.mpPrepTitle.dispose();
                Assets.mpPrepBox.dispose();
                Assets.mpPrepStart.dispose();
                game.setScreen(new GameScreenMultiplayer(game));
                // Returning stops the loop, so no remaining event is handled after the screen has
                // been replaced and its pixmaps disposed.
                return;
            }


            // Humans cycle 2, 3, 4 and back to 2, and computers are clamped so the two counts stay
            // at four or fewer while they start inside those ranges. For example, humans 2 with
            // computers 2 becomes humans 3 with computers 1; the next tap gives humans 4 with
            // computers 0; the tap after that wraps humans to 2 and leaves computers at 0.
            if(inBounds(event, 442, 246, 166, 96)) //2/3/4
            {
                MultiplayerOptions.numberOfHumans++;

                if(MultiplayerOptions.numberOfHumans == 3 && MultiplayerOptions.numberOfComputers > 1)
                {
                    MultiplayerOptions.numberOfComputers = 1;
                }
                else if(MultiplayerOptions.numberOfHumans == 4)
                {
                    MultiplayerOptions.numberOfComputers = 0;
                }

                // The wrap is checked after the clamps, so reaching 5 only resets humans and never
                // changes the computer count.
                if(MultiplayerOptions.numberOfHumans > 4)
                {
                    MultiplayerOptions.numberOfHumans = 2;
                }
            }

            // Computers cycle 0, 1, 2 and back to 0, and here it is humans that get pushed down.
            // Humans 4 with computers 0 becomes humans 3 with computers 1, then humans 2 with
            // computers 2, and the wrap to 0 leaves humans at 2.
            if(inBounds(event, 486, 364, 146, 62)) //AI
            {
                MultiplayerOptions.numberOfComputers++;
                if(MultiplayerOptions.numberOfComputers == 1 && MultiplayerOptions.numberOfHumans == 4)
                {
                    MultiplayerOptions.numberOfHumans = 3;
                }
                else if(MultiplayerOptions.numberOfComputers == 2 && MultiplayerOptions.numberOfHumans == 3)
                {
                    MultiplayerOptions.numberOfHumans = 2;
                }

                if(MultiplayerOptions.numberOfComputers > 2)
                {
                    MultiplayerOptions.numberOfComputers = 0;
                }
            }

            if(inBounds(event, 635, 326, 123, 81)) //Allies Mode
            {
                MultiplayerOptions.isAlliesMode=!MultiplayerOptions.isAlliesMode;
            }

            // Wizard type cycles from 0 to 3, and present adds one, so the player sees 1 to 4. The
            // same pattern repeats for players 2 to 4 with their own rectangles.
            if(inBounds(event, 165, 611, 149, 134)) //Player 1 Wizard
            {
                MultiplayerOptions.player1Type++;

                if(MultiplayerOptions.player1Type > 3)
                {
                    MultiplayerOptions.player1Type = 0;
                }
            }
            // Rank cycles from 1 to 10 and wraps back to 1, never to 0.
            if(inBounds(event, 165, 749, 149, 124)) //Player 1 Rank
            {
                MultiplayerOptions.player1Rank++;

                if(MultiplayerOptions.player1Rank > 10)
                {
                    MultiplayerOptions.player1Rank = 1;
                }
            }
            if(inBounds(event, 165, 876, 145, 100)) //Player 1 Spells
            {
                // Opens spell selection, passing this screen's class and player number 1. The
                // return ends event handling on this screen.
                game.setScreen(new SpellSelectScreen(game, this.getClass(), 1));
                return;
            }

            if(inBounds(event, 317, 612, 143, 134)) //Player 2 Wizard
            {
                MultiplayerOptions.player2Type++;

                if(MultiplayerOptions.player2Type > 3)
                {
                    MultiplayerOptions.player2Type = 0;
                }
            }
            if(inBounds(event, 317, 749, 143, 123)) //Player 2 Rank
            {
                MultiplayerOptions.player2Rank++;

                if(MultiplayerOptions.player2Rank > 10)
                {
                    MultiplayerOptions.player2Rank = 1;
                }
            }
            if(inBounds(event, 317, 876, 143, 100)) //Player 2 Spells
            {
                game.setScreen(new SpellSelectScreen(game, this.getClass(), 2));
                return;
            }

            if(inBounds(event, 463, 611, 143, 135)) //Player 3 Wizard
            {
                MultiplayerOptions.player3Type++;

                if(MultiplayerOptions.player3Type > 3)
                {
                    MultiplayerOptions.player3Type = 0;
                }
            }
            if(inBounds(event, 463, 749, 143, 123)) //Player 3 Rank
            {
                MultiplayerOptions.player3Rank++;

                if(MultiplayerOptions.player3Rank > 10)
                {
                    MultiplayerOptions.player3Rank = 1;
                }
            }
            if(inBounds(event, 463, 876, 143, 100)) //Player 3 Spells
            {
                game.setScreen(new SpellSelectScreen(game, this.getClass(), 3));
                return;
            }

            if(inBounds(event, 609, 611, 143, 135)) //Player 4 Wizard
            {
                MultiplayerOptions.player4Type++;

                if(MultiplayerOptions.player4Type > 3)
                {
                    MultiplayerOptions.player4Type = 0;
                }
            }
            if(inBounds(event, 609, 749, 143, 123)) //Player 4 Rank
            {
                MultiplayerOptions.player4Rank++;

                if(MultiplayerOptions.player4Rank > 10)
                {
                    MultiplayerOptions.player4Rank = 1;
                }
            }
            if(inBounds(event, 609, 876, 143, 100)) //Player 4 Spells
            {
                game.setScreen(new SpellSelectScreen(game, this.getClass(), 4));
                return;
            }

        }

        // The back key leads to the main menu and disposes the same three pixmaps as the start
        // path. The break stops after the first back press in the batch.
        List<KeyEvent> keyEvents = game.getInput().getKeyEvents();
        for (int i = 0; i < keyEvents.size(); i++) {
            KeyEvent event = keyEvents.get(i);
            // back key
            if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                Assets.mpPrepTitle.dispose();
                Assets.mpPrepBox.dispose();
                Assets.mpPrepStart.dispose();
                game.setScreen(new MainMenuScreen(game));
                break;
            }

        }

    }

    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();

        // The whole screen is cleared before drawing, so nothing from the previous frame shows
        // through.
        g.drawFill(255, 0, 0, 0);

        g.drawPixmap(Assets.mpPrepTitle, 0, 0);
        g.drawPixmap(Assets.mpPrepBox, 0, 200);
        g.drawPixmap(Assets.mpPrepStart, 203, 1041);

        // Every number is read from MultiplayerOptions on each frame, so a change made in update
        // appears at the next present without any caching.
        g.drawText(481, 297, String.valueOf(MultiplayerOptions.numberOfHumans), 52, Assets.yat);
        g.drawText(540, 411, String.valueOf(MultiplayerOptions.numberOfComputers), 52, Assets.yat);
        if(MultiplayerOptions.isAlliesMode)
        {
            g.drawText(660, 380, "Yes", 46, Assets.yat);
        }
        else
        {
            g.drawText(660, 380, "No", 46, Assets.yat);
        }

        // Type is stored as 0 to 3 and shown as 1 to 4; rank is shown as stored.
        g.drawText(230, 688, String.valueOf(MultiplayerOptions.player1Type+1), 68, Assets.yat);
        g.drawText(230, 830, String.valueOf(MultiplayerOptions.player1Rank), 68, Assets.yat);

        g.drawText(375, 688, String.valueOf(MultiplayerOptions.player2Type+1), 68, Assets.yat);
        g.drawText(375, 830, String.valueOf(MultiplayerOptions.player2Rank), 68, Assets.yat);

        g.drawText(518, 688, String.valueOf(MultiplayerOptions.player3Type+1), 68, Assets.yat);
        g.drawText(518, 830, String.valueOf(MultiplayerOptions.player3Rank), 68, Assets.yat);

        g.drawText(660, 688, String.valueOf(MultiplayerOptions.player4Type+1), 68, Assets.yat);
        g.drawText(660, 830, String.valueOf(MultiplayerOptions.player4Rank), 68, Assets.yat);

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Does nothing; the prep pixmaps are released in update on the start and back paths instead.
     */
    @Override
    public void dispose() {

    }
}
