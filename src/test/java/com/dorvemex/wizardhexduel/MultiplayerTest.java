/*
 * Holds the helpers the multiplayer tests share, openSetup, tapHex, endTurn and world, and three
 * tests that run through the setup screen, a full two-player hot-seat battle and the hand-over of
 * turns between players. openSetup must come first in each test, because the static options and
 * the random source outlive a test and are set again there. Taps are frame-buffer pixel
 * coordinates passed to GameHost.
 */
package com.dorvemex.wizardhexduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvemex.wizardhexduel.framework.impl.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** Jobs 10 and 11: multiplayer setup and the hot-seat battle, played from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
    /** Starts the game on a bare board (no trees, stones or water) and opens multiplayer setup. */
    static GameHost openSetup() {
        GameHost host = new GameHost();
        // A fixed seed makes the random rolls, such as damage, the same on each run.
        DamageText.random = new Random(7);
        Options.levelRandomizerTrees = Options.levelRandomizerStone = Options.levelRandomizerWater = 0;
        Options.isAllies = false;
        PlayerRecord.playerRank = "1";
        MultiplayerOptions.numberOfHumans = 2;
        MultiplayerOptions.numberOfComputers = 2;
        MultiplayerOptions.isAlliesMode = false;
        MultiplayerOptions.player1Type = 0;
        MultiplayerOptions.player2Type = 1;
        MultiplayerOptions.player1Rank = MultiplayerOptions.player2Rank = MultiplayerOptions.player3Rank = 1;
        host.waitSeconds(1);
        // After a one-second wait for the menu, (400, 680) is the Multiplayer entry.
        host.tap(400, 680);
        return host;
    }

    /** Taps the centre of hex (q, r) on the battle board. */
    static void tapHex(GameHost host, int q, int r) {
        // Worked: hex (1, 5) gives x = 58·√3·3.5 ≈ 351.6, cut to 351, plus 50 = 401, and y = 87·5
        // + 57 = 492; the +50 and +57 offset the board from the screen's corner.
        host.tap((int) (58 * Math.sqrt(3) * (q + r / 2.0)) + 50, 87 * r + 57);
    }

    static void endTurn(GameHost host) {
        // (720, 1170) is the end-turn button on the battle screen.
        host.tap(720, 1170);
    }

    static WorldMultiplayer world(GameHost host) {
        // The cast only holds while the multiplayer battle screen is showing.
        return ((GameScreenMultiplayer) host.screen()).world;
    }

    @Test
    public void setupChoicesReachTheBattle() {
        GameHost host = openSetup();
        // The back key on the setup screen returns to the menu, so the test waits and opens setup
        // again.
        host.back();
        assertEquals(MainMenuScreen.class, host.screen().getClass());
        host.waitSeconds(1);
        host.tap(400, 680);
        PlayerRecord.playerRank = "2";
        host.tap(550, 390); // computers 2 -> 0
        host.tap(520, 290); // humans 2 -> 3
        host.tap(690, 360); // allies on
        host.tap(390, 680); // player 2 wizard type 1 -> 2
        host.tap(240, 800); // player 1 rank 1 -> 2
        host.tap(390, 920); // player 2 spells
        assertEquals(SpellSelectScreen.class, host.screen().getClass());
        // (213, 224) puts Frost Bolt into slot 1, as the assert after returning shows.
        host.tap(213, 224); // Frost Bolt into slot 1
        host.tap(700, 1200); // the on-screen back button
        assertEquals(MultiplayerPrepScreen.class, host.screen().getClass());
        assertEquals(Spell.SpellType.FrostBolt, MultiplayerOptions.player2Spells[0]);
        assertTrue(MultiplayerOptions.isAlliesMode);

        host.tap(400, 1140);
        WorldMultiplayer world = world(host);
        // Three humans and no computers give three characters, and the next asserts check that
        // players 2 and 3 are both human.
        assertEquals(3, world.characterList.size());
        Character player2 = world.characterList.get(1);
        assertTrue(player2.isHuman && world.characterList.get(2).isHuman);
        assertEquals(2, player2.characterType);
        assertEquals(Spell.SpellType.FrostBolt, player2.spellBook.get(0).spellType);
        // Raising player 1's rank to 2 gives 110 HP.
        assertEquals(110, world.characterInfoList.get(0).playerHP);
    }

    @Test
    public void hotSeatBattleEndsOnTheWinnerPanel() {
        GameHost host = openSetup();
        host.tap(550, 390); // computers 2 -> 0: two humans
        host.tap(400, 1140);
        host.tap(400, 600); // get ready
        // Two rounds: player 2 walks from (1, 11) to (1, 5), in fireball range of player 1.
        for (int round = 0; round < 2; round++) {
            endTurn(host);
            assertEquals(GameScreenMultiplayer.GameState.TurnChange, GameScreenMultiplayer.state);
            assertEquals(2, world(host).playerTurn);
            host.tap(400, 600);
            int r = 11 - 3 * round;
            // Each point is half a hex left (50 px) and one row up (87 px), so the path keeps q at
            // 1 and goes up three rows; round 0 starts on the centre of (1, 11) at (702, 1014) and
            // repeats it once before moving, and round 1 starts on (1, 8).
            host.drag(702 - 150 * round, 1014 - 261 * round, 702 - 150 * round, 1014 - 261 * round,
                    652 - 150 * round, 927 - 261 * round, 602 - 150 * round, 840 - 261 * round,
                    552 - 150 * round, 753 - 261 * round);
            // The drag sets only player 2's destination, three rows above where the round started.
            assertEquals(r - 3, world(host).characterList.get(1).destinationHex.r);
            endTurn(host);
            host.tap(400, 600); // the panel before the action phase
            // Four seconds let the action phase, with the walk, play out before the turn returns
            // to player 1.
            host.waitSeconds(4);
            assertEquals(1, world(host).playerTurn);
            host.tap(400, 600);
        }
        // Player 1 fires at player 2 until the game is over.
        for (int round = 0; round < 6 && GameScreenMultiplayer.state != GameScreenMultiplayer.GameState.GameOver; round++) {
            tapHex(host, 1, 5);
            host.waitSeconds(2); // while player 1 thinks, a fallen player 2 leaves the board
            endTurn(host);
            // While player 2 still lives, it gets a turn change and ends its turn at once.
            if (GameScreenMultiplayer.state == GameScreenMultiplayer.GameState.TurnChange && world(host).playerTurn == 2) {
                host.tap(400, 600);
                endTurn(host);
            }
            host.tap(400, 600);
            host.waitSeconds(4);
            // Closes the turn-change panel so the next round starts with player 1.
            if (GameScreenMultiplayer.state == GameScreenMultiplayer.GameState.TurnChange)
                host.tap(400, 600);
        }
        assertEquals(GameScreenMultiplayer.GameState.GameOver, GameScreenMultiplayer.state);
        assertTrue(world(host).isWin);
        assertEquals(1, world(host).winnerID);

        // (230, 730) is No on the winner panel.
        host.tap(230, 730); // No: back to the menu
        assertEquals(MainMenuScreen.class, host.screen().getClass());
        // Leaving the battle clears isWaterDone, so the next battle builds its water again.
        assertFalse(ThemeManager.isWaterDone);
    }

    @Test
    public void theNextPlayerStartsWithoutThePathPlayerOneDragged() {
        GameHost host = openSetup();
        host.tap(550, 390); // computers 2 -> 0: two humans
        host.tap(400, 1140);
        host.tap(400, 600); // get ready
        Hex start = world(host).characterList.get(0).currentHex;
        int x = BattleTest.centreX(start), y = BattleTest.centreY(start);
        // After a 2-pixel nudge the finger goes two hex widths (100 px each) to the right, leaving
        // two hexes in the forced path.
        host.drag(x, y, x + 2, y + 2, x + 100, y, x + 200, y);
        assertEquals(2, world(host).characterList.get(0).movePathForced.size());
        endTurn(host);
        assertEquals(GameScreenMultiplayer.GameState.TurnChange, GameScreenMultiplayer.state);
        // The drag hexes are kept per character, and player 2's list is empty when its turn comes.
        assertTrue(CharacterPathAnimation.characterDragHexes.get(world(host).characterList.get(1)).isEmpty());
    }
}
