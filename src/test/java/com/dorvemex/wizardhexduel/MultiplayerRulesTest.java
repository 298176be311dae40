/*
 * Plays the multiplayer rules through openSetup from MultiplayerTest, which resets the static
 * options, seeds DamageText.random and opens the setup screen. One test keeps the human and
 * computer counts in bounds, and three more kill players by writing playerHP or isDieing straight
 * into the world, then check whose turn comes next, when the game ends and who wins. Others check
 * that sludge spreading off the board's left edge is trimmed, that trees and stones grow only on
 * the board, and that a stun with no target hex still lets the turn pass.
 * GameScreenMultiplayer.state and the option fields are static and are read from the classes.
 */
package com.dorvemex.wizardhexduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvemex.wizardhexduel.GameScreenMultiplayer.GameState;
import com.dorvemex.wizardhexduel.framework.impl.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

/** The rules multiplayer setup and turn order rest on. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerRulesTest {
    @Test
    public void humansAndComputersStayWithinFour() {
        GameHost host = MultiplayerTest.openSetup();
        // Taps on Humans (H) or AI (C) from 2 humans and 2 computers, and the counts after each.
        String taps = "HHCCCHHH";
        // Worked from 2 and 2: H gives 3,1 and 4,0, then C gives 3,1 and 2,2, a third C wraps
        // computers to 2,0, and H climbs 3,0 and 4,0 before humans wrap back to 2,0.
        int[][] counts = {{3, 1}, {4, 0}, {3, 1}, {2, 2}, {2, 0}, {3, 0}, {4, 0}, {2, 0}};
        for (int i = 0; i < taps.length(); i++) {
            // (520, 290) is the Humans button and (550, 390) the AI button.
            if (taps.charAt(i) == 'H') host.tap(520, 290);
            else host.tap(550, 390);
            assertEquals("after tap " + i, counts[i][0], MultiplayerOptions.numberOfHumans);
            assertEquals("after tap " + i, counts[i][1], MultiplayerOptions.numberOfComputers);
        }
    }

    @Test
    public void turnPassesByIdAfterDeathsAndTheLastOneWins() {
        GameHost host = MultiplayerTest.openSetup();
        host.tap(550, 390); // computers 2 -> 0
        host.tap(520, 290); // humans 2 -> 3
        // (400, 1140) starts the battle and (400, 600) closes the panel shown before each turn.
        host.tap(400, 1140);
        host.tap(400, 600);
        WorldMultiplayer world = MultiplayerTest.world(host);

        // Round 1: player 2 is killed in the action phase and leaves the list.
        MultiplayerTest.endTurn(host);
        host.tap(400, 600);
        // Index 1 is player 2; setting its HP to 0 during the round makes it fall in the coming
        // action phase.
        world.characterInfoList.get(1).playerHP = 0;
        MultiplayerTest.endTurn(host);
        host.tap(400, 600);
        MultiplayerTest.endTurn(host);
        host.tap(400, 600);
        // Four seconds let the action phase play out, after which the fallen player is gone from
        // characterList.
        host.waitSeconds(4);
        assertEquals(2, world.characterList.size());

        // Round 2: the turn goes from player 1 to player 3, who plays and ends the round.
        assertEquals(GameState.TurnChange, GameScreenMultiplayer.state);
        // playerTurn holds the player's id, not a list index, so after player 2 is removed the
        // turn goes from 1 to 3.
        assertEquals(1, world.playerTurn);
        host.tap(400, 600);
        MultiplayerTest.endTurn(host);
        assertEquals(3, world.playerTurn);
        host.tap(400, 600);
        MultiplayerTest.endTurn(host);
        // Player 3 was the last living player to move, so ending that turn starts the action
        // phase.
        assertEquals(World.WorldState.Action, world.worldState);
        host.tap(400, 600);
        host.waitSeconds(4);

        // Round 3: player 3 is dying, so player 1 ends the round and is the winner.
        host.tap(400, 600);
        // With player 2 removed, index 1 now holds player 3, and isDieing marks it as unable to
        // take a turn.
        world.characterInfoList.get(1).playerHP = 0;
        world.characterList.get(1).isDieing = true;
        MultiplayerTest.endTurn(host);
        // Only player 1 can still move, so its end of turn goes straight to the action phase with
        // the turn still at 1.
        assertEquals(1, world.playerTurn);
        assertEquals(World.WorldState.Action, world.worldState);
        host.tap(400, 600);
        host.waitSeconds(4);
        assertEquals(GameState.GameOver, GameScreenMultiplayer.state);
        assertTrue(world.isWin);
        assertEquals(1, world.winnerID);
    }

    @Test
    public void alliesAreSparedAndDyingPlayersGetNoTurn() {
        GameHost host = MultiplayerTest.openSetup();
        host.tap(550, 390); // computers 2 -> 0
        host.tap(520, 290); // humans 2 -> 3
        // Tapping twice at (535, 680) moves player 3's wizard type from 2 to 3 to 0, the same type
        // as player 1 in openSetup, which puts them on one team.
        host.tap(690, 360); // allies on
        host.tap(535, 680);
        host.tap(535, 680); // player 3 wizard type 2 -> 3 -> 0, player 1's team
        host.tap(400, 1140);
        host.tap(400, 600);
        WorldMultiplayer world = MultiplayerTest.world(host);
        MultiplayerTest.tapHex(host, 7, 0); // player 1 fires at player 3
        // Each of the three seats ends its turn and closes the next panel, so the last close
        // starts the action phase.
        for (int seat = 0; seat < 3; seat++) {
            MultiplayerTest.endTurn(host);
            host.tap(400, 600);
        }
        host.waitSeconds(2.4f);
        world.characterInfoList.get(0).playerHP = 0; // player 1 falls late in the action phase
        host.waitSeconds(2);
        // Player 3 is still at 100 HP, so the fireball from its ally did no damage.
        assertEquals(100, world.characterInfoList.get(2).playerHP);
        assertEquals(GameState.TurnChange, GameScreenMultiplayer.state);
        // Player 1 has fallen, so player 2 opens the next round.
        assertEquals(2, world.playerTurn);

        host.tap(400, 600);
        MultiplayerTest.endTurn(host);
        host.tap(400, 600);
        MultiplayerTest.endTurn(host);
        assertEquals(2, world.playerTurn);
        host.tap(400, 600);
        host.waitSeconds(2.4f);
        // The last index is player 3, whose fall leaves player 2's side as the only one standing.
        world.characterInfoList.get(world.characterList.size() - 1).playerHP = 0; // then player 3
        host.waitSeconds(2);
        assertEquals(GameState.GameOver, GameScreenMultiplayer.state);
        // openSetup sets player 2's wizard type to 1.
        assertEquals(2, world.winnerID); // wizard type 1 + 1
    }

    @Test
    public void sludgeAtTheBoardsLeftEdgeKeepsOnlyHexesOnTheBoard() {
        GameHost host = MultiplayerTest.openSetup();
        host.tap(550, 390); // two humans
        // Puts Sludge in player 1's first slot before the battle starts, so it is the spell cast
        // on the tapped hex.
        MultiplayerOptions.player1Spells[0] = Spell.SpellType.Sludge;
        host.tap(400, 1140);
        host.tap(400, 600);
        // (-5, 11) is at the left edge of the board, where the west neighbour is off the board.
        MultiplayerTest.tapHex(host, -5, 11);
        MultiplayerTest.endTurn(host);
        host.tap(400, 600);
        MultiplayerTest.endTurn(host);
        // Every random neighbour is the west one, off the board at q -6 and -7.
        DamageText.random = new Random() {
            @Override
            public int nextInt(int bound) {
                // Any bound other than 6 returns 0, so every other random roll also takes its
                // lowest outcome and the run stays the same each time.
                return bound == 6 ? 3 : 0;
            }
        };
        host.tap(400, 600);
        host.waitSeconds(1);
        String sludge = null;
        for (Spell spell : MultiplayerTest.world(host).nonPlayerSpells)
            if (spell.spellType == Spell.SpellType.Sludge) sludge = spell.hexesActive.toString();
        // With every spread aimed off the board, only the hex the sludge was cast on is left.
        assertEquals("[( -5, 11)]", sludge);
    }

    @Test
    public void treesAndStonesGrowOnlyOnTheBoard() {
        // No host is made here, so the options are set directly; a fresh three-slot water array
        // and isWaterDone false make each new world build its water again.
        Options.levelRandomizerWater = 0;
        ThemeManager.waters = new Water[3];
        ThemeManager.isWaterDone = false;
        MultiplayerOptions.numberOfHumans = 2;
        MultiplayerOptions.numberOfComputers = 0;
        Options.levelRandomizerTrees = Options.levelRandomizerStone = 1;
        // Three worlds are built with a null argument, and the first active hex of every
        // non-player spell must pass BattleRulesTest.onBoard.
        for (int w = 0; w < 3; w++)
            for (Spell s : new WorldMultiplayer(null).nonPlayerSpells)
                assertTrue(s.hexesActive.toString(), BattleRulesTest.onBoard(s.hexesActive.get(0)));
        // The levels are static and outlive the test, so they go back to 0 for later tests.
        Options.levelRandomizerTrees = Options.levelRandomizerStone = 0;
    }

    @Test
    public void aPlayerWhoTouchesNoHexStillCastsAStun() {
        GameHost host = MultiplayerTest.openSetup();
        host.tap(550, 390); // two humans
        // The first slot is saved here and put back below, before the asserts, since the options
        // outlive the test.
        Spell.SpellType first = MultiplayerOptions.player2Spells[0];
        MultiplayerOptions.player2Spells[0] = Spell.SpellType.Stun;
        host.tap(400, 1140);
        host.tap(400, 600);
        MultiplayerTest.endTurn(host);
        host.tap(400, 600);
        // Player 2 casts Stun with no hex chosen; after the action phase the game must still reach
        // the turn change with player 1 to move.
        MultiplayerTest.endTurn(host); // player 2 ends the turn without touching a hex
        host.tap(400, 600);
        host.waitSeconds(4);
        MultiplayerOptions.player2Spells[0] = first;
        assertEquals(GameState.TurnChange, GameScreenMultiplayer.state);
        assertEquals(1, MultiplayerTest.world(host).playerTurn);
    }
}
