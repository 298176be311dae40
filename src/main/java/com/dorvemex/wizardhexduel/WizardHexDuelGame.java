package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.Screen;
import com.dorvemex.wizardhexduel.framework.impl.AndroidGame;

public class WizardHexDuelGame extends AndroidGame {


    /**
     * Method to set the loading screen as the start screen of the game.
     * @return new loading screen.
     */
    @Override
    public Screen getStartScreen() {

        // The game always opens on the loading screen.
        return new LoadingScreen(this);

        }
    }
