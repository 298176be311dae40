/*
 * Lets the player edit the Options fields through touch regions on one options image, then either
 * keep or discard the edits. update maps each touch-up to a toggle, a cycle, a fixed value or a
 * slider position and writes it straight into Options. present redraws every value from those
 * fields on each frame. Keeping calls Options.save; discarding, by the cancel button or the back
 * key, calls Options.load to restore the saved values and reapplies the saved music volume, and
 * both exits dispose the options image before returning to the main menu.
 */
package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Input.KeyEvent;
import com.dorvemex.wizardhexduel.framework.Input.TouchEvent;
import com.dorvemex.wizardhexduel.framework.Screen;

import java.util.List;

public class OptionsScreen extends Screen {

    String strYes;
    String strNo;

    public OptionsScreen(Game game) {

        super(game);
        // Sets the isPaused field inherited from Screen.
        isPaused = false;
        // The Yes and No labels are looked up once here, so present does not fetch resources on
        // every frame.
        strYes = game.getApplicationContext().getResources().getString(R.string.yes);
        strNo = game.getApplicationContext().getResources().getString(R.string.no);
    }

    @Override
    public void update(float deltaTime) {

        game.getGraphics();


        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);

            // only react to touch-up events
            if (event.type != TouchEvent.TOUCH_UP)
                continue;

            // Cancel button: reloading from the file throws away every change made on this screen,
            // because edits go straight into the static Options fields.
            if (inBounds(event, 0, 1100, 298, 155)) {

                Options.load(game.getFileIO());
                // The reloaded volume replaces the one set on this screen, which is heard at once.
                Assets.mainMenuMusic.setVolume(Options.musicVolume);
                Assets.optionsMenu.dispose();
                game.setScreen(new MainMenuScreen(game));
                return;

            }

            // Save button: the fields are written out as they stand. The volume needs no reset
            // because it was applied when it was changed.
            if (inBounds(event, 467, 1104, 328, 152)) {

                Options.save(game.getFileIO());
                Assets.optionsMenu.dispose();
                game.setScreen(new MainMenuScreen(game));
                return;
            }

            if(inBounds(event, 116, 424, 411, 117))
            {
                Options.isAllies = !Options.isAllies;
            }

            // Character type cycles from 0 to 3, and present shows it as 1 to 4.
            if(inBounds(event, 114, 189, 411, 126))
            {
                Options.playerCharacterType++;
                if(Options.playerCharacterType > 3)
                {
                    Options.playerCharacterType = 0;
                }

            }

            // Player count cycles 2, 3, 4 and back to 2.
            if(inBounds(event, 114, 322, 411, 96))
            {
                Options.numberOfPlayers++;
                if(Options.numberOfPlayers > 4)
                {
                    Options.numberOfPlayers = 2;
                }

            }

            // Each of the three difficulty regions sets a fixed level instead of cycling, so
            // tapping the level already chosen changes nothing.
            if(inBounds(event, 106, 629, 152, 147))
            {
                Options.difficultyLevel = 1;

            }

            if(inBounds(event, 282, 629, 207, 147))
            {
                Options.difficultyLevel = 2;

            }

            if(inBounds(event, 525, 629, 167, 129))
            {
                Options.difficultyLevel = 3;

            }

            if(inBounds(event, 109, 760, 212, 221))
            {
                Options.isSoundOn = !Options.isSoundOn;
            }

            if(inBounds(event, 536, 187, 155, 232))
            {
                Options.isRandomStart = !Options.isRandomStart;
            }

            if(inBounds(event, 538, 430, 149, 220))
            {
                Options.isShowGridOn = !Options.isShowGridOn;
            }

            // Each randomizer row has three regions: a left zone that sets 0, a bar that maps the
            // touch to a fraction, and a right cap that sets 1.
            if(inBounds(event, 330, 815, 110, 48))
            {
                Options.levelRandomizerTrees = 0.0F;
            }
            if(inBounds(event, 440, 815, 222, 51))
            {
                // The fraction is the touch's distance from the bar's left edge divided by its
                // 222-pixel width: a touch at x 551 gives 111 / 222 = 0.5. inBounds accepts only x
                // 441 to 660, so the bar alone gives about 0.0045 to 0.991, and exactly 0 or 1
                // comes only from the end zones.
                Options.levelRandomizerTrees = ((float) (event.x - 440) / 222);
            }
            if(inBounds(event, 663, 815, 30, 49))
            {
                Options.levelRandomizerTrees = 1.0F;
            }


            if(inBounds(event, 330, 872, 110, 48))
            {
                Options.levelRandomizerWater = 0.0F;
            }
            if(inBounds(event, 440, 872, 222, 51))
            {
                Options.levelRandomizerWater = ((float) (event.x - 440) / 222);
            }
            if(inBounds(event, 663, 872, 30, 49))
            {
                Options.levelRandomizerWater = 1.0F;
            }


            if(inBounds(event, 330, 930, 110, 48))
            {
                Options.levelRandomizerStone = 0.0F;
            }
            if(inBounds(event, 440, 930, 222, 51))
            {
                Options.levelRandomizerStone = ((float) (event.x - 440) / 222);
            }
            if(inBounds(event, 663, 930, 30, 49))
            {
                Options.levelRandomizerStone = 1.0F;
            }

            if(inBounds(event, 114, 946, 210, 169))
            {
                // Starting from 0, the volume steps by 0.1 up to about 1.0 and then wraps to 0.
                // The limit is 1.01 rather than 1.0 because ten float additions of 0.1 need not
                // land exactly on 1.0. The step after that reaches about 1.1 and wraps.
                Options.musicVolume += 0.1F;
                if(Options.musicVolume > 1.01F)
                {
                    Options.musicVolume = 0.0F;
                }
                // The volume goes to the music at once, not on save, which is why both cancel
                // paths must reapply the reloaded value.
                Assets.mainMenuMusic.setVolume(Options.musicVolume);
            }

            if(inBounds(event, 328, 979, 367, 141))
            {
                Options.isHealthBarsOn = !Options.isHealthBarsOn;
            }


        }


        List<KeyEvent> keyEvents = game.getInput().getKeyEvents();
        for (int i = 0; i < keyEvents.size(); i++) {
            KeyEvent event = keyEvents.get(i);
            // back key
            if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                // Same as the cancel button: the saved options, volume included, replace the
                // edits.
                Options.load(game.getFileIO());
                Assets.mainMenuMusic.setVolume(Options.musicVolume);
                Assets.optionsMenu.dispose();
                game.setScreen(new MainMenuScreen(game));
                break;
            }
        }

    }

    private boolean inBounds(TouchEvent event, int x, int y, int width,
                             int height) {
        // Same strict test as in the other screens: with x 440 and width 222, the accepted x
        // values are 441 to 660.
        if (event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    @Override
    public void present(float deltaTime) {
        Graphics g = game.getGraphics();

        g.drawFill(255, 0, 0, 0);

        g.drawPixmap(Assets.optionsMenu, 103, 179);
        g.drawPixmap(Assets.optionsButtons, 0, 1100);

        // The stored type 0 to 3 is shown as 1 to 4; any other value draws nothing.
        switch(Options.playerCharacterType)
        {
            case 0:
                g.drawText(480, 274, "1", 58, Assets.yat);
                break;
            case 1:
                g.drawText(480, 274, "2", 58, Assets.yat);
                break;
            case 2:
                g.drawText(480, 274, "3", 58, Assets.yat);
                break;
            case 3:
                g.drawText(480, 274, "4", 58, Assets.yat);
                break;
            default: break;
        }

        // The label is one less than the stored count, so 4 draws 3; a value outside 2 to 4 draws
        // nothing.
        switch(Options.numberOfPlayers)
        {
            case 2:
                g.drawText(480, 384, "1", 58, Assets.yat);
                break;
            case 3:
                g.drawText(480, 384, "2", 58, Assets.yat);
                break;
            case 4:
                g.drawText(480, 384, "3", 58, Assets.yat);
                break;
            default: break;
        }

        if(Options.isAllies)
        {
            g.drawText(450, 510, strYes, 50, Assets.yat);
        }
        else
        {
            g.drawText(450, 510, strNo, 50, Assets.yat);
        }

        // Only the chosen difficulty gets the highlight image, drawn at one of three fixed x
        // positions.
        switch(Options.difficultyLevel)
        {
            case 1:
                g.drawScaledPixmap(Assets.hexSpellHighlightSmall,
                        127, 648, 0, 0, 100, 114, 86, 98);
                break;
            case 2:
                g.drawScaledPixmap(Assets.hexSpellHighlightSmall,
                        345, 648, 0, 0, 100, 114, 86, 98);
                break;
            case 3:
                g.drawScaledPixmap(Assets.hexSpellHighlightSmall,
                        570, 648, 0, 0, 100, 114, 86, 98);
                break;
            default: break;
        }

        if(Options.isSoundOn)
        {
            g.drawText(180, 909, "On", 50, Assets.yat);
        }
        else
        {
            g.drawText(180, 909, "Off", 50, Assets.yat);
        }

        if(Options.isRandomStart)
        {
            g.drawText(582, 404, strYes, 50, Assets.yat);
        }
        else
        {
            g.drawText(582, 404, strNo, 50, Assets.yat);
        }

        if(Options.isShowGridOn)
        {
            g.drawText(582, 594, strYes, 50, Assets.yat);
        }
        else
        {
            g.drawText(582, 594, strNo, 50, Assets.yat);
        }

        // Each bar runs from x 440 to 440 plus 222 times its fraction, matching the touch mapping:
        // 0.5 ends at 551, and the int cast drops the fractional pixel.
        g.drawLineWithWidth(440, 839, (int)(440 + (222 * Options.levelRandomizerTrees)),
                    839, 200, 19, 147, 52, 22);
        g.drawLineWithWidth(440, 897, (int)(440 + (222 * Options.levelRandomizerWater)),
                897, 200, 14, 67, 166, 22);
        g.drawLineWithWidth(440,953,(int)(440 + (222 * Options.levelRandomizerStone)),
                953, 200, 96, 96, 96, 22);

        // The volume is shown as a whole number from 0 to 10, by truncating volume times ten.
        g.drawText(192, 1070, String.valueOf((int) (Options.musicVolume * 10)), 58, Assets.yat);

        if(Options.isHealthBarsOn)
        {
            g.drawText(480, 1090, strYes, 50, Assets.yat);
        }
        else
        {
            g.drawText(480, 1090, strNo, 50, Assets.yat);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    /**
     * Does nothing; the options image is disposed in update on each exit path.
     */
    @Override
    public void dispose() {

    }

}
