/*
 * Plays the game end to end through GameHost taps, drags and frame steps, checking screen state,
 * world state and the static PlayerRecord, and counts the sprites a spell load creates by wrapping
 * the Game and Graphics interfaces in proxies. centreX and centreY turn a hex into the screen
 * point that taps and drags aim at.
 */
package com.dorvemex.wizardhexduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.dorvemex.wizardhexduel.Spell.SpellType;
import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Pixmap;
import com.dorvemex.wizardhexduel.framework.impl.AndroidPixmap;
import com.dorvemex.wizardhexduel.framework.impl.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
    /**
     * The hex's pixel position at size 58 plus a fixed offset gives the screen point aimed at.
     */
    static int centreX(Hex h) { return HexUtilities.hexToPixelX(h, 58) + 50; }
    static int centreY(Hex h) { return HexUtilities.hexToPixelY(h, 58) + 57; }

    /**
     * New Game against one weakened wizard on a bare board: the first turn starts from the spell
     * bar (no hex touched yet) and drags a path, later turns aim Frost Beam at the enemy until it
     * dies; the win counts its experience into the record with a rank up, and Yes starts afresh.
     */
    @Test
    public void newGameIsWonThroughTheTurnLoopAndRetryStartsAFreshBattle() {
        // The statics are set before the battle starts; experience 95 makes the saved total 95
        // plus what the win earns.
        Options.numberOfPlayers = 2;
        Options.difficultyLevel = 1;
        Options.isAllies = Options.isRandomStart = false;
        Options.levelRandomizerWater = Options.levelRandomizerTrees = Options.levelRandomizerStone = 0;
        ThemeManager.waters = new Water[3];
        ThemeManager.isWaterDone = false;
        PlayerRecord.playerRank = "1";
        PlayerRecord.spellID1 = 1;
        PlayerRecord.spellID2 = 2;
        PlayerRecord.currentExperience = "95";
        DamageText.random.setSeed(8);
        GameHost host = new GameHost();
        host.waitSeconds(1);
        host.tap(400, 540);
        GameScreen screen = (GameScreen) host.screen();
        World world = screen.world;
        // The tap has opened the battle screen; its world's Random is replaced at once so the
        // fight repeats from run to run.
        world.random = new Random(8);
        Character player = world.characterList.get(0);
        Character enemy = world.characterList.get(1);
        int enemyRank = world.characterInfoList.get(1).playerRank;
        // 1000 HP for the player against 20 for the enemy makes the enemy fall long before the
        // player could.
        world.characterInfoList.get(0).playerHP = 1000;
        world.characterInfoList.get(1).playerHP = 20;
        assertEquals(GameScreen.GameState.Ready, GameScreen.state);

        host.tap(241, 1170); // leaves Ready and picks Frost Beam
        Hex start = player.currentHex;
        // The drag starts on the player's hex, moves 2 pixels to begin, then crosses two hexes
        // east; these become the forced path, walked to (2, 0) on the first turn.
        host.drag(centreX(start), centreY(start), centreX(start) + 2, centreY(start) + 2,
                centreX(start) + 100, centreY(start), centreX(start) + 200, centreY(start));
        assertEquals(2, player.movePathForced.size());
        // Up to eight End Turns run while the game is Running; after the first, each reselects the
        // spell and taps the enemy's hex to aim, then frames step until the action phase ends or
        // 150 pass.
        for (int turn = 0; turn < 8 && GameScreen.state == GameScreen.GameState.Running; turn++) {
            if (turn > 0) {
                host.tap(241, 1170);
                host.tap(centreX(enemy.currentHex), centreY(enemy.currentHex));
            }
            host.tap(720, 1170);
            for (int f = 0; f < 150 && world.worldState == World.WorldState.Action; f++)
                host.frames(1);
            if (turn == 0)
                assertEquals(new Hex(2, 0), player.currentHex);
        }
        assertEquals(GameScreen.GameState.EndOfGameExp, GameScreen.state);
        assertTrue(world.isWin);
        assertEquals(enemyRank * 10, GameScreen.expGained);

        host.waitSeconds(1);
        host.tap(400, 640); // hurries the count
        host.tap(400, 640);
        assertEquals(GameScreen.GameState.GameOver, GameScreen.state);
        host.tap(560, 740); // Yes: a fresh battle, which the lifted finger starts
        // The record now holds 95 plus the experience won, and rank 1 has become 2.
        assertEquals(String.valueOf(95 + enemyRank * 10), PlayerRecord.currentExperience);
        assertEquals("2", PlayerRecord.playerRank);
        // Yes replaced the world with a new two-wizard battle, already Running, which the next End
        // Turn moves into Action.
        assertNotSame(world, screen.world);
        assertEquals(GameScreen.GameState.Running, GameScreen.state);
        assertEquals(2, screen.world.characterList.size());
        host.tap(720, 1170);
        assertEquals(World.WorldState.Action, screen.world.worldState);
    }

    /** Two wizards know Poison Gas and Frost Bolt, no one Poison Bolt: every sprite loaded is freed. */
    @Test
    public void unloadingABattlesSpellsFreesEverySpriteLoaded() {
        GameHost host = new GameHost();
        List<Pixmap> made = new ArrayList<>();
        Graphics g = host.game.getGraphics();
        // Both proxies forward every call: the Game proxy returns the recording Graphics for
        // getGraphics, and that proxy adds each returned Pixmap to made, so every sprite the load
        // creates is listed.
        Graphics recording = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
                (proxy, method, args) -> { Object r = method.invoke(g, args); if (r instanceof Pixmap) made.add((Pixmap) r); return r; });
        Game game = (Game) Proxy.newProxyInstance(Game.class.getClassLoader(), new Class<?>[] {Game.class},
                (proxy, method, args) -> method.getName().equals("getGraphics") ? recording : method.invoke(host.game, args));
        List<Character> wizards = Arrays.asList(new Character(new Hex(0, 0), 0, 1), new Character(new Hex(1, 0), 0, 2));
        for (Character wizard : wizards)
            wizard.spellBook = new ArrayList<>(Arrays.asList(new Spell(SpellType.PoisonGas), new Spell(SpellType.FrostBolt)));
        Assets.spellPoisonBolt = Assets.spellPoisonImpact = null;

        SpellAssetManager.loadCharacterUsedSpells(wizards, game);
        SpellAssetManager.unloadCharacterUsedSpells(wizards, game);
        // The load must create six pixmaps through the recording Graphics, and the bitmap behind
        // each must be recycled by the unload.
        assertEquals(6, made.size());
        for (Pixmap pixmap : made)
            assertTrue(((AndroidPixmap) pixmap).getBitmap().isRecycled());
    }
}
