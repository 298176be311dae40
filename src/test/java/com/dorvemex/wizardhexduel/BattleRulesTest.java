/*
 * Drives single action phases of a World made by battle, which sets the shared static options and
 * seeds, gives the player a spell book and freezes every computer wizard with only Tree spells.
 * place moves a wizard while keeping the static World.hexOccupied grid in step, and turn plays one
 * command-to-action cycle and asserts it comes back to Command. Tests then read hit points,
 * positions, recharge counters and spell lists; because Options, World.hexOccupied, GameScreen and
 * SpellUtilities hold state in statics, a few tests put back the options they changed before
 * returning.
 */
package com.dorvemex.wizardhexduel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvemex.wizardhexduel.Spell.SpellType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

/**
 * The rules one action phase applies, on a bare board: the player at (0, 0) against computer
 * wizards that stand still and only try to grow a tree on their own hex.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleRulesTest {

    /**
     * Options and the other statics persist between tests, so each one is set before new
     * World(null); the world's Random is replaced right after construction so later draws repeat
     * from run to run.
     */
    static World battle(int players, SpellType... playerSpells) {
        Options.numberOfPlayers = players;
        Options.difficultyLevel = 2;
        Options.isAllies = Options.isRandomStart = Options.isSoundOn = false;
        Options.levelRandomizerWater = Options.levelRandomizerTrees = Options.levelRandomizerStone = 0;
        ThemeManager.waters = new Water[3];
        ThemeManager.isWaterDone = false;
        PlayerRecord.playerRank = "1";
        DamageText.random.setSeed(3);
        World world = new World(null);
        world.random = new Random(3);
        // The last argument repeats into the remaining slots: battle(2, Fireball, FrostWave) gives
        // Fireball, FrostWave, FrostWave, FrostWave.
        for (int i = 0; i < 4; i++)
            world.spellBook[i] = playerSpells[Math.min(i, playerSpells.length - 1)];
        // subList(1, players) skips index 0, the player, so only computer wizards are rewritten.
        for (Character cpu : world.characterList.subList(1, players)) {
            cpu.spellBook.clear();
            for (int i = 0; i < 4; i++)
                cpu.spellBook.add(new Spell(SpellType.Tree));
            cpu.maxMoveDistance = 0;
            cpu.turnsMoveSlowed = 99;
        }
        return world;
    }

    static Character place(World world, int index, int q, int r) {
        Character c = world.characterList.get(index);
        // The grid's first index is q + 5, so the lowest q on the board, -5 in row 11, lands on
        // column 0; the old flag is cleared before currentHex is replaced, while its coordinates
        // are still known.
        World.hexOccupied[c.currentHex.q + 5][c.currentHex.r] = false;
        c.currentHex = new Hex(q, r);
        c.destinationHex = new Hex(q, r);
        c.initializePixelPosition();
        World.hexOccupied[q + 5][r] = true;
        return c;
    }

    /** One End Turn: the command-phase cleanup, then the action phase until command returns. */
    static void turn(World world, Hex target) {
        world.update(1 / 30f);
        world.characterList.get(0).targetHex = target;
        world.worldState = World.WorldState.Action;
        // At 1/30 s a frame, 150 frames cap the phase at five seconds of game time, so a phase
        // that never ends fails the assertion below instead of looping forever.
        for (int f = 0; f < 150 && world.worldState == World.WorldState.Action; f++)
            world.update(1 / 30f);
        assertEquals(World.WorldState.Command, world.worldState);
    }

    static int hp(World world, int index) {
        return world.characterInfoList.get(index).playerHP;
    }

    /**
     * Rows 0 to 11, each shifted left by half a hex per row: row 0 spans q 0..7, row 5 spans q
     * -2..4, since 5 / 2 is 2 and (5 + 1) / 2 is 3.
     */
    static boolean onBoard(Hex h) {
        return h.r >= 0 && h.r <= 11 && h.q >= -(h.r / 2) && h.q <= 7 - (h.r + 1) / 2;
    }

    @Test
    public void treesAndStonesGrowOnlyOnTheBoard() {
        battle(2, SpellType.Tree);
        // Three more worlds are built with the tree and stone randomizers on, and each placed
        // obstacle's first hex must pass onBoard; both are reset to 0 at the end because Options
        // is static.
        Options.levelRandomizerTrees = Options.levelRandomizerStone = 1;
        for (int w = 0; w < 3; w++)
            for (Spell s : new World(null).nonPlayerSpells)
                assertTrue(s.hexesActive.toString(), onBoard(s.hexesActive.get(0)));
        Options.levelRandomizerTrees = Options.levelRandomizerStone = 0;
    }

    @Test
    public void movesStayOnFreeHexesInRangeAndAForcedPathIsWalked() {
        World world = battle(2, SpellType.Tree);
        Character player = world.characterList.get(0);
        // Marking (1, 1) taken lets the test see an occupied hex left out while the wizard's own
        // hex stays listed.
        World.hexOccupied[1 + 5][1] = true;
        player.updatePossibleMoves(world);
        assertTrue(player.possibleMoves.contains(new Hex(0, 0)));
        assertTrue(player.possibleMoves.contains(new Hex(3, 0)));
        assertFalse(player.possibleMoves.contains(new Hex(1, 1)));
        for (Hex h : player.possibleMoves) {
            assertTrue(h.toString(), HexUtilities.getHexDistance(h, player.currentHex) <= 3 && h.r >= 0);
            assertTrue(h.toString(), h.equals(player.currentHex) || !World.hexOccupied[h.q + 5][h.r]);
        }
        player.maxMoveDistance = 1;
        player.updatePossibleMoves(world);
        // Of the six neighbours of (0, 0), only (1, 0) and (0, 1) pass onBoard, so a range of 1
        // must give exactly those, then the current hex.
        assertEquals(Arrays.asList(new Hex(1, 0), new Hex(0, 1), new Hex(0, 0)), player.possibleMoves);

        // The hex passed to turn is only the spell aim; movement follows the queued path, so the
        // wizard must end on (2, 0) with its start column, 0 + 5, freed.
        player.movePathForced.addAll(Arrays.asList(new Hex(1, 0), new Hex(2, 0)));
        player.destinationHex = new Hex(2, 0);
        turn(world, new Hex(4, 4));
        assertEquals(new Hex(2, 0), player.currentHex);
        assertFalse(World.hexOccupied[5][0]);
        assertTrue(World.hexOccupied[2 + 5][0]);
    }

    @Test
    public void projectilesHitBeamsAndWavesReachTreesAndShieldsBlock() {
        World world = battle(2, SpellType.Fireball, SpellType.FrostWave);
        Character enemy = place(world, 1, 2, 0);
        world.characterInfoList.get(1).playerHP = 100;
        turn(world, enemy.currentHex);
        // HP is pinned at 100 so each hit's exact loss shows: the fireball takes 35.
        assertEquals(100 - 35, hp(world, 1));
        assertEquals(1, enemy.lastDamagedBy);

        world.spellSlot = 1; // a frost wave flies as three pieces; the middle one hits and slows
        turn(world, enemy.currentHex);
        assertEquals(100 - 35 - 20, hp(world, 1));
        assertEquals(3, enemy.turnsMoveSlowed);

        world.spellSlot = 0; // a tree on the way takes the fireball
        Spell tree = new Spell(SpellType.Tree);
        tree.hexesActive.add(new Hex(1, 0));
        world.nonPlayerSpells.add(tree);
        turn(world, enemy.currentHex);
        // 45 is the 100 - 35 - 20 left after the first two hits, so this fireball did no harm and
        // the tree it struck has been taken out of the list.
        assertEquals(45, hp(world, 1));
        assertFalse(world.nonPlayerSpells.contains(tree));

        enemy.activeSpells.add(new Spell(SpellType.Reflect)); // a reflect shield turns it back
        enemy.isShielded = true;
        turn(world, enemy.currentHex);
        assertEquals(45, hp(world, 1));
    }

    @Test
    public void aimsOffTheGridAtTheCasterOrFromADeadCharmerDoNotStopTheGame() throws Exception {
        World world = battle(2, SpellType.Stone, SpellType.Volcano);
        Character enemy = place(world, 1, 2, 0);
        turn(world, new Hex(0, -1)); // a stone off the grid is not grown
        // (-6, 2) is left of the board, as row 2 starts at q -1.
        turn(world, new Hex(-6, 2));
        world.spellSlot = 1;
        // (1, -1) lies above row 0; none of the three casts may add an obstacle, so
        // nonPlayerSpells stays empty.
        turn(world, new Hex(1, -1));
        assertEquals(0, world.nonPlayerSpells.size());

        // a computer wizard's flame thrower aims at its target (seen right after the setup,
        // before it fires), and a beam aimed at its own origin, as a charm can make it, ends
        enemy.spellBook.replaceAll(spell -> new Spell(SpellType.FlameThrower));
        world.update(1 / 30f);
        world.worldState = World.WorldState.Action;
        // update(0) after entering Action lets the computer wizard set up its spell without time
        // passing, so origin and destination are read before the beam fires.
        world.update(0);
        assertEquals(enemy.currentHex, enemy.selectedSpell.hexSpellOrigin);
        assertFalse(enemy.currentHex.equals(enemy.selectedSpell.hexSpellDestination));
        turn(world, new Hex(4, 4));
        Spell beam = new Spell(new Hex(2, 0), new Hex(2, 0), SpellType.FlameThrower);
        // The call runs on a daemon thread joined for five seconds, so a call that never returns
        // fails the assertion below rather than hanging the run.
        Thread beamTest = new Thread(() -> world.checkForBeamCollisionV2(beam, world.characterList.get(0), 48, 30, false, true, 240));
        beamTest.setDaemon(true);
        beamTest.start();
        beamTest.join(5000);
        assertFalse(beamTest.isAlive());

        // a computer wizard's teleport to a random free hex lands on the board
        enemy.spellBook.replaceAll(spell -> new Spell(SpellType.Teleport));
        // Only nextInt is overridden: bound 3 always yields 1, bound 13 always yields 12, its
        // highest value, and every other bound goes to the seeded generator.
        world.random = new Random(3) {
            @Override
            public int nextInt(int bound) {
                return bound == 3 ? 1 : bound == 13 ? 12 : super.nextInt(bound);
            }
        };
        turn(world, new Hex(4, 4));
        Hex landing = enemy.currentHex;
        assertFalse(landing.equals(new Hex(2, 0)));
        assertTrue(landing.toString(), landing.r >= 0 && landing.r <= 11
                && landing.q >= -(landing.r / 2) && landing.q <= 7 - (landing.r + 1) / 2);

        // a computer wizard staying put bursts its swords around itself, not into hex (0, 0)
        World burst = battle(2, SpellType.Tree);
        // (-3, 9) is on the board, as row 9 allows q down to -4, and far from the player at (0,
        // 0), whose HP must still read 100 afterwards.
        place(burst, 1, -3, 9).spellBook.replaceAll(spell -> new Spell(SpellType.SwordBurst));
        turn(burst, new Hex(4, 4));
        assertEquals(100, hp(burst, 0));

        // a charmer killed with no spell left, its body gone from the lists, charms no more
        World charmed = battle(3, SpellType.Fireball);
        Character charmer = place(charmed, 2, 2, 0);
        charmer.spellBook.replaceAll(spell -> new Spell(SpellType.Charm));
        turn(charmed, new Hex(4, 4));
        charmer.spellBook.replaceAll(spell -> new Spell(SpellType.Tree));
        charmed.characterInfoList.get(2).playerHP = 1;
        turn(charmed, charmer.currentHex);
        assertTrue(charmer.isDieing);
        charmed.characterList.remove(2);
        charmed.characterInfoList.remove(2);
        turn(charmed, new Hex(4, 4));
    }

    @Test
    public void aRechargeSpellLocksItsSlotForItsRechargeTurns() {
        World world = battle(2, SpellType.Reflect, SpellType.Fireball);
        Character player = world.characterList.get(0);
        turn(world, new Hex(4, 4));
        assertArrayEquals(new boolean[]{true, false, false, false}, player.spellBookSpellIsRecharging);
        assertEquals(6, player.spellBookRechargeTimeRemaining[0]);
        assertTrue(player.isShielded);
        // The lock set to 6 by the first turn counts down by one per turn to 1, the selected slot
        // holding Fireball while slot 0 is locked; the shield is down after these six turns, and a
        // seventh frees the slot.
        for (int t = 5; t > 0; t--) {
            turn(world, new Hex(4, 4));
            assertEquals(SpellType.Fireball, world.spellBook[player.spellBookIndex]);
            assertEquals(t, player.spellBookRechargeTimeRemaining[0]);
        }
        assertFalse(player.isShielded);
        turn(world, new Hex(4, 4));
        assertFalse(player.spellBookSpellIsRecharging[0]);

        // the fourth wizard's tornado locks its slot too, and aims afresh after the turn
        World four = battle(4, SpellType.Tree);
        Character fourth = four.characterList.get(3);
        fourth.spellBook.replaceAll(spell -> new Spell(SpellType.Tornado));
        turn(four, new Hex(4, 4));
        // The fourth wizard is index 3; its tornado's slot reads 2 after the turn, and the flag at
        // index 4, set by the turn, is cleared by one more update.
        assertEquals(2, fourth.spellBookRechargeTimeRemaining[fourth.spellBookIndex]);
        assertTrue(SpellUtilities.isTorDestSet[4]);
        four.update(1 / 30f);
        assertFalse(SpellUtilities.isTorDestSet[4]);
    }

    @Test
    public void fireRingAndStoneStormTimesCountFromTheActionPhase() {
        World world = battle(2, SpellType.FireRing, SpellType.StoneStorm);
        place(world, 1, 1, 0);
        world.characterInfoList.get(1).playerHP = 100;
        world.update(1 / 30f);
        world.update(3); // the player takes three seconds over the command phase
        // The neighbour at (1, 0) still loses 35 after three idle seconds in the command phase, so
        // the ring's timing starts with the action phase.
        turn(world, new Hex(3, 0));
        assertEquals(100 - 35, hp(world, 1));

        world.spellSlot = 1; // the storm's first stone lands on the first hex east
        world.update(1 / 30f);
        world.update(3);
        turn(world, new Hex(3, 0));
        assertEquals(100 - 35 - 10, hp(world, 1));
    }

    @Test
    public void theLastWizardsBallLightningSparksFingers() {
        World world = battle(2, SpellType.Tree);
        Character enemy = place(world, 1, 4, 4); // the caster is last in the list
        enemy.spellBook.replaceAll(spell -> new Spell(SpellType.BallLightning));
        world.update(1 / 30f);
        world.characterList.get(0).targetHex = new Hex(0, 4);
        world.worldState = World.WorldState.Action;
        // Only five frames are stepped, so the lightning fingers must already exist this early in
        // the phase.
        for (int f = 0; f < 5; f++)
            world.update(1 / 30f);
        assertFalse(enemy.selectedSpell.lightningLists.isEmpty());
    }

    @Test
    public void aKillWinsOnceAndCountsExperienceWhileADeathLoses() {
        World world = battle(3, SpellType.Fireball);
        Character enemy = place(world, 1, 2, 0);
        world.characterInfoList.get(1).playerHP = 10;
        int rank = world.characterInfoList.get(1).playerRank;
        GameScreen.state = GameScreen.GameState.Running;
        GameScreen.expGained = 0;
        turn(world, enemy.currentHex);
        assertTrue(enemy.isDieing);
        // playerKills holds each killed wizard's rank in kill order, the first at position 0 and
        // the second at position 1.
        assertArrayEquals(new int[]{rank, 0, 0}, world.playerKills);
        assertFalse(world.gameOver); // the third wizard still stands

        Character last = place(world, 2, 0, 2);
        world.characterInfoList.get(2).playerHP = 10;
        int lastRank = world.characterInfoList.get(2).playerRank;
        turn(world, last.currentHex);
        assertArrayEquals(new int[]{rank, lastRank, 0}, world.playerKills);
        assertTrue(world.gameOver && world.isWin);
        assertEquals(GameScreen.GameState.EndOfGameExp, GameScreen.state);
        // A win pays ten per killed rank plus 50: with ranks 2 and 3 that would be 100.
        assertEquals((rank + lastRank) * 10 + 50, GameScreen.expGained);

        world = battle(2, SpellType.Tree);
        // A player at 0 HP loses on the next turn, and expGained stays 0 even with rank 3 in the
        // record.
        world.characterInfoList.get(0).playerHP = 0;
        PlayerRecord.playerRank = "3";
        turn(world, new Hex(4, 4));
        assertTrue(world.gameOver);
        assertFalse(world.isWin);
        assertEquals(GameScreen.GameState.GameOver, GameScreen.state);
        assertEquals(0, GameScreen.expGained);

        world = battle(2, SpellType.Tree); // allies: a battle with no wizard of another type is won
        Options.isAllies = true;
        // With isAllies on and both wizards of the player's type, no opposing wizard remains, so
        // one turn wins; isAllies is reset afterwards since Options is static.
        world.characterList.get(1).characterType = world.characterList.get(0).characterType = Options.playerCharacterType;
        turn(world, new Hex(4, 4));
        assertTrue(world.gameOver && world.isWin);
        Options.isAllies = false;
    }

    @Test
    public void aHardComputerWizardOfLowRankStillGetsFourSpells() throws Exception {
        Options.difficultyLevel = 3;
        Character cpu = new Character(new Hex(1, 11), 1, 2);
        cpu.spellBook.clear();
        // The draw runs on a daemon thread joined for five seconds, so one that never finishes
        // fails the test instead of blocking; difficulty goes back to 2 at the end.
        Thread draw = new Thread(() -> cpu.setRandomSpellsBasedOnRankAndType(1, 3));
        draw.setDaemon(true);
        draw.start();
        draw.join(5000);
        assertFalse(draw.isAlive());
        assertEquals(4, cpu.spellBook.size());
        Options.difficultyLevel = 2;
    }

    @Test
    public void gasAndDarknessEarlierInTheListDoNotHideAnObstacleOnTheHex() {
        World world = battle(2, SpellType.Tree);
        Hex hex = new Hex(2, 3);
        Spell darkness = new Spell(SpellType.Darkness), gas = new Spell(SpellType.PoisonGas), tree = new Spell(SpellType.Tree);
        darkness.hexesActive.add(new Hex(4, 4));
        gas.hexesActive.add(new Hex(4, 4));
        tree.hexesActive.add(hex);
        tree.x = HexUtilities.hexToPixelX(hex, 58);
        tree.y = HexUtilities.hexToPixelY(hex, 58);
        world.nonPlayerSpells = new ArrayList<>(Arrays.asList(darkness, gas, tree)); // in the order added, as in multiplayer
        Spell dragon = new Spell(hex, hex, SpellType.DragonBlast);
        dragon.x = tree.x;
        dragon.y = tree.y;
        // The tree is third in the list, behind darkness and gas on another hex; a dragon blast at
        // the tree's pixel must still mark it, and ice, poison and electric bolts must each report
        // a hit.
        SpellUtilities.projectileObjectCheck(world, dragon, SpellUtilities.SpellElement.Dragon);
        assertTrue(tree.isMarkedForDeletion);
        for (SpellUtilities.SpellElement element : new SpellUtilities.SpellElement[] {SpellUtilities.SpellElement.Ice,
                SpellUtilities.SpellElement.Poison, SpellUtilities.SpellElement.Electric}) {
            Spell bolt = new Spell(hex, hex, SpellType.FrostBolt);
            bolt.x = tree.x;
            bolt.y = tree.y;
            assertTrue(element.toString(), SpellUtilities.projectileObjectCheck(world, bolt, element));
        }
    }

    @Test
    public void spellsOfUnlistedTypesSortAndAreFoundInASortedSet() {
        Spell darkness = new Spell(SpellType.Darkness), reflect = new Spell(SpellType.Reflect);
        assertEquals(0, darkness.compareTo(darkness));
        // Against itself compareTo gives 0, and swapped arguments give opposite signs; TreeSet's
        // search relies on this to find reflect.
        assertEquals(-Integer.signum(darkness.compareTo(reflect)), Integer.signum(reflect.compareTo(darkness)));
        assertTrue(new TreeSet<>(Arrays.asList(darkness, reflect)).contains(reflect));
    }

    @Test
    public void lightningHoldsEachListOnceAndATornadoOfAnUnknownCasterEnds() {
        World world = battle(2, SpellType.Lightning);
        Hex origin = new Hex(2, 3);
        // On a bare board the bolt from (2, 3) yields two lists, the second a four-hex branch
        // whose hexes are each one step from the last.
        List<List<Hex>> lists = SpellUtilities.makeLightning(new Spell(origin, new Hex(2, 8), SpellType.Lightning), world);
        assertEquals(2, lists.size());
        List<Hex> branch = lists.get(1);
        assertEquals(4, branch.size());
        for (int i = 1; i < branch.size(); i++)
            assertEquals(1, HexUtilities.getHexDistance(branch.get(i - 1), branch.get(i)));

        List<Hex> stones = new ArrayList<>(HexUtilities.getHexesWithinRadius(origin, 1)); // the trunk and branch hit at once
        stones.add(origin);
        for (Hex h : stones) {
            Spell stone = new Spell(SpellType.Stone);
            stone.hexesActive.add(h);
            world.nonPlayerSpells.add(stone);
        }
        lists = SpellUtilities.makeLightning(new Spell(origin, new Hex(2, 8), SpellType.Lightning), world);
        // With stones on the origin and every hex within radius 1, trunk and branch stop at once:
        // the first list holds one hex, the last two, and there are still just two lists.
        assertEquals(Arrays.asList(1, 2), Arrays.asList(lists.get(0).size(), lists.get(lists.size() - 1).size()));
        assertEquals(2, lists.size());

        Spell tornado = new Spell(origin, new Hex(2, 8), SpellType.Tornado);
        // The caster is a new Character outside the world's wizard list; one move step must mark
        // the tornado for deletion.
        tornado.spellCastBy = new Character(origin, 0, 5);
        SpellUtilities.moveTornadoV2(tornado);
        assertTrue(tornado.isMarkedForDeletion);
    }
}
