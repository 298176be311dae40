/*
 * Drives the main menu through GameHost under Robolectric, with native graphics: each entry's
 * target screen, the fireball and tree that react to taps, the paid-version panel's store intent,
 * what the back key does, and a battle that is paused and resumed. Each test makes a fresh host
 * through menu(), so no screen is carried over from an earlier tap.
 */
package com.dorvemex.wizardhexduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorvemex.wizardhexduel.framework.impl.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {
    /**
     * Waits 0.6 s of game time so the menu is ready to take taps before the test uses it.
     */
    GameHost menu() {
        GameHost host = new GameHost();
        host.waitSeconds(0.6f);
        return host;
    }

    @Test
    public void eachEntryOpensItsScreen() {
        GameHost host = menu();
        // Each pair is an (x, y) tap in the same order as the screens array below, from New Game
        // at y 540 down to Help at y 1100.
        int[][] entries = {{400, 540}, {400, 680}, {400, 815}, {400, 960}, {400, 1100}};
        Class<?>[] screens = {GameScreen.class, MultiplayerPrepScreen.class, CharacterScreen.class,
                OptionsScreen.class, HelpScreen1.class};
        for (int i = 0; i < entries.length; i++) {
            // A tap leaves the menu, so every entry after the first needs a new host; the first
            // reuses the one made above.
            if (i > 0) {
                host = menu();
            }
            host.tap(entries[i][0], entries[i][1]);
            assertEquals(screens[i], host.screen().getClass());
        }
    }

    @Test
    public void fireballAndTreeAnswerTaps() {
        GameHost host = menu();
        MainMenuScreen screen = (MainMenuScreen) host.screen();
        // The first tap on the tree leaves turnsActive at 0 and only the second raises it to 1.
        host.tap(150, 400);
        assertEquals(0, screen.tree.turnsActive);
        host.tap(150, 400);
        assertEquals(1, screen.tree.turnsActive);
        host.tap(750, 580);
        assertTrue(screen.fireBall.isDamageDealt);
    }

    @Test
    public void paidVersionPanelStartsTheStorePage() {
        GameHost host = menu();
        host.tap(400, 1220);
        // Robolectric records the started activity rather than opening it, so the test can read
        // the intent.
        Intent intent = Shadows.shadowOf(host.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.dorvemex.wizardhexduelfull", intent.getDataString());
        // Starting the store intent leaves the game on the menu screen.
        assertEquals(MainMenuScreen.class, host.screen().getClass());
    }

    @Test
    public void backLeavesOnlyFromTheMenu() {
        GameHost host = menu();
        // (400, 960) opens Options, so the first back returns to the menu without finishing the
        // activity.
        host.tap(400, 960);
        host.back();
        assertEquals(MainMenuScreen.class, host.screen().getClass());
        assertFalse(host.game.isFinishing());
        host.back();
        assertTrue(host.game.isFinishing());
    }

    @Test
    public void pausedBattleResumesAndQuits() {
        GameHost host = menu();
        host.tap(400, 540);
        // After New Game, (400, 640) starts the battle; GameScreen.state is static, so it is read
        // from the class.
        host.tap(400, 640);
        assertEquals(GameScreen.GameState.Running, GameScreen.state);
        assertTrue(Assets.musicBattleTheme.isPlaying());
        host.pause();
        assertEquals(GameScreen.GameState.Paused, GameScreen.state);
        assertFalse(Assets.musicBattleTheme.isPlaying());
        host.resume();
        assertTrue(Assets.musicBattleTheme.isPlaying());
        // With the pause panel showing, (400, 500) resumes the battle and (400, 720) further down
        // quits to the menu.
        host.tap(400, 500);
        assertEquals(GameScreen.GameState.Running, GameScreen.state);
        host.pause();
        host.resume();
        host.tap(400, 720);
        assertEquals(MainMenuScreen.class, host.screen().getClass());
    }
}
