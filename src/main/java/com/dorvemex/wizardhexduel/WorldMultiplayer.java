package com.dorvemex.wizardhexduel;

import android.util.Log;

import com.dorvemex.wizardhexduel.GameScreenMultiplayer.GameState;
import com.dorvemex.wizardhexduel.Spell.SpellType;
import com.dorvemex.wizardhexduel.SpellUtilities.SpellElement;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.math.Circle;
import com.dorvemex.wizardhexduel.framework.math.CollisionTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Multiplayer world loop. update alternates between two phases. In the command phase the board is
 * cleaned up once and move options are refreshed. In the action phase spells are chosen once,
 * fired on the first tick, and then moved and resolved every tick until 3.2 seconds after movement
 * starts.
 */
public class WorldMultiplayer extends World{

    /**
     * Set once the command-phase move options have been rebuilt. Cleared at the start of each
     * action setup, so the next command phase rebuilds them.
     */
    private boolean isMoveUpdateComplete = false;



    public WorldMultiplayer(Graphics g){
        this.isWin = true;
        this.gameOver = false;

        this.playerTurn = 1;

        hexOccupied = new boolean [20][20];
        for(int q = 0; q < 20; q++){
            for(int r = 0; r < 20; r++){
                hexOccupied[q][r] = false;
            }
        }
        // Border cells and water must be marked before any character is placed, so the fallback
        // searches and random picks skip them.
        makeBoundsOccupied();
        spellBook = new Spell.SpellType[4];

        timeRunning = 0;
        timeMovementStart = 0;
        random = new Random();

        // Water is generated once and kept in ThemeManager. Each new world only re-marks those
        // hexes as occupied.
        if(ThemeManager.isWaterDone == false) ThemeManager.doWater();

        for(Water w : ThemeManager.waters){
            if(w != null){
                w.makeHexesOccupied();
            }
        }

        characterList.add(new Character(new Hex(0, 0), MultiplayerOptions.player1Type, 1, true));
        // This overload does not check occupancy, so a random start can land on water or a border
        // cell. The neighbour chain below then moves it.
        if(Options.isRandomStart) characterList.get(0).currentHex = getRandomInBoundsHex();
        Hex charHex = characterList.get(0).currentHex;
        // Board cells are stored at [q + 5][r], so q = -5 lands on column 0. If the start hex is
        // taken, the east, south-west and south-east neighbours are tried in turn, then any free
        // hex.
        if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
            charHex = charHex.getEastNeighbor();
            if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                charHex = charHex.getSouthWestNeighbor();
                if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                    charHex = charHex.getSouthEastNeighbor();
                    if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                        charHex = getRandomInBoundsHex(true);
                    }
                }
            }
            characterList.get(0).currentHex = charHex;
        }

        // The destination starts equal to the current hex.
        characterList.get(0).destinationHex = characterList.get(0).currentHex;
        // Marking the hex now keeps later players and the trees and stones from spawning on it.
        hexOccupied[characterList.get(0).currentHex.q + OFFSET][characterList.get(0).currentHex.r] = true;

        characterList.get(0).spellBook.clear();
        for(Spell.SpellType s : MultiplayerOptions.player1Spells){
            characterList.get(0).spellBook.add(new Spell(s));
        }

        characterList.add(new Character(new Hex(1, 11), MultiplayerOptions.player2Type, 2, true));
        if(Options.isRandomStart) characterList.get(1).currentHex = getRandomInBoundsHex(true);
        charHex = characterList.get(1).currentHex;
        if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
            charHex = charHex.getWestNeighbor();
            if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                charHex = charHex.getNorthEastNeighbor();
                if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                    charHex = charHex.getEastNeighbor();
                    if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                        charHex = getRandomInBoundsHex(true);
                    }
                }
            }
            characterList.get(1).currentHex = charHex;
        }

        characterList.get(1).destinationHex = characterList.get(1).currentHex;
        hexOccupied[characterList.get(1).currentHex.q + OFFSET][characterList.get(1).currentHex.r] = true;

        characterList.get(1).spellBook.clear();
        for(Spell.SpellType s : MultiplayerOptions.player2Spells){
            characterList.get(1).spellBook.add(new Spell(s));
        }

        // Players 1 and 2 always get the trailing true flag. Slots 3 and 4 get it only when
        // numberOfHumans reaches that slot. Otherwise the shorter constructor is used.
        if(MultiplayerOptions.numberOfHumans + MultiplayerOptions.numberOfComputers > 2) {
            if(MultiplayerOptions.numberOfHumans > 2) characterList.add(new Character(new Hex(7, 0), MultiplayerOptions.player3Type, 3, true));
            else characterList.add(new Character(new Hex(7, 0), MultiplayerOptions.player3Type, 3));
            if(Options.isRandomStart) characterList.get(2).currentHex = getRandomInBoundsHex(true);
            charHex = characterList.get(2).currentHex;
            if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                charHex = charHex.getWestNeighbor();
                if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                    charHex = charHex.getSouthEastNeighbor();
                    if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                        charHex = charHex.getSouthEastNeighbor();
                        if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                            charHex = getRandomInBoundsHex(true);
                        }
                    }
                }
                characterList.get(2).currentHex = charHex;
            }

            characterList.get(2).destinationHex = characterList.get(2).currentHex;
            hexOccupied[characterList.get(2).currentHex.q + OFFSET][characterList.get(2).currentHex.r] = true;

            characterList.get(2).spellBook.clear();
            for(Spell.SpellType s : MultiplayerOptions.player3Spells){
                characterList.get(2).spellBook.add(new Spell(s));
            }

            if(MultiplayerOptions.numberOfHumans + MultiplayerOptions.numberOfComputers > 3) {
                // The fourth slot gets the trailing true flag only when all four players are
                // human.
                if(MultiplayerOptions.numberOfHumans == 4) characterList.add(new Character(new Hex(-5, 11), MultiplayerOptions.player4Type, 4, true));
                else characterList.add(new Character(new Hex(-5, 11), MultiplayerOptions.player4Type, 4));
                if(Options.isRandomStart) characterList.get(3).currentHex = getRandomInBoundsHex(true);
                charHex = characterList.get(3).currentHex;
                if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                    charHex = charHex.getEastNeighbor();
                    if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                        charHex = charHex.getNorthWestNeighbor();
                        if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                            charHex = charHex.getWestNeighbor();
                            if(hexOccupied[charHex.q + OFFSET][charHex.r] == true) {
                                charHex = getRandomInBoundsHex(true);
                            }
                        }
                    }
                    characterList.get(3).currentHex = charHex;
                }

                characterList.get(3).destinationHex = characterList.get(3).currentHex;
                hexOccupied[characterList.get(3).currentHex.q + OFFSET][characterList.get(3).currentHex.r] = true;

                characterList.get(3).spellBook.clear();
                for(Spell.SpellType s : MultiplayerOptions.player4Spells){
                    characterList.get(3).spellBook.add(new Spell(s));
                }
            }
        }



        // This runs after every character has its final hex, so pixel positions match the resolved
        // start cells.
        for(int i = 0; i < characterList.size(); i++){
            characterList.get(i).initializePixelPosition();
        }

        for(int i = 0; i < characterList.size(); i++){
            CharInfoWindow charInfo = new CharInfoWindow(g);
            Character c = characterList.get(i);
            charInfo.playerType = c.characterType;
            c.charInfowWindow = charInfo;

            switch (i){
                case 0:
                    charInfo.playerRank = MultiplayerOptions.player1Rank;
                    charInfo.playerName = PlayerRecord.playerName;
                    break;
                case 1:
                    charInfo.playerRank = MultiplayerOptions.player2Rank;
                    charInfo.playerName = "Player 2";
                    break;
                case 2:
                    charInfo.playerRank = MultiplayerOptions.player3Rank;
                    charInfo.playerName = "Player 3";
                    break;
                case 3:
                    charInfo.playerRank = MultiplayerOptions.player4Rank;
                    charInfo.playerName = "Player 4";
                    break;
            }
            // Rank 1 gives 100 HP and rank 3 gives 120. Above rank 4 the bonus is counted twice,
            // so rank 5 gives 140 + 40 = 180.
            charInfo.playerHP = (charInfo.playerRank - 1) * 10 + 100;
            if(charInfo.playerRank > 4) charInfo.playerHP += ((charInfo.playerRank - 1) * 10);
            charInfo.playerMaxHP = charInfo.playerHP;

            characterInfoList.add(charInfo);
        }

        this.worldState = WorldState.Command;
        this.spellSlot = 0;

        nonPlayerSpells = new ArrayList<Spell>();

        // The count is a number of attempts, for example 0.5 gives 8. A pick on an occupied hex is
        // dropped, not retried, so fewer trees may appear.
        int numberOfObjects = (int) (16.0F * Options.levelRandomizerTrees);
        for(int i = 0; i < numberOfObjects; i++){
            Spell aTree = new Spell(Spell.SpellType.Tree);
            aTree.hexSpellDestination.q = random.nextInt(12) - 5;
            aTree.hexSpellDestination.r = random.nextInt(11);
            aTree.hexesActive.add(aTree.hexSpellDestination);

            // This check also keeps trees off players and water, since those were marked earlier,
            // and off cells past the border, which lie outside the column's row range.
            if(hexOccupied[aTree.hexSpellDestination.q + OFFSET][aTree.hexSpellDestination.r] == false
                    && aTree.hexSpellDestination.q >= -(aTree.hexSpellDestination.r / 2)
                    && aTree.hexSpellDestination.q <= 7 - (aTree.hexSpellDestination.r + 1) / 2){
                nonPlayerSpells.add(aTree);
                hexOccupied[aTree.hexSpellDestination.q + OFFSET][aTree.hexSpellDestination.r] = true;
            }
        }

        // This uses the same drop-on-collision rule as the trees. Stones are placed after the
        // trees, so they never share a hex with one.
        numberOfObjects = (int) (12.0F * Options.levelRandomizerStone);
        for(int i = 0; i < numberOfObjects; i++){
            Spell aStone = new Spell(Spell.SpellType.Stone);
            aStone.hexSpellDestination.q = random.nextInt(12) - 5;
            aStone.hexSpellDestination.r = random.nextInt(11);
            aStone.hexesActive.add(aStone.hexSpellDestination);

            if(hexOccupied[aStone.hexSpellDestination.q + OFFSET][aStone.hexSpellDestination.r] == false
                    && aStone.hexSpellDestination.q >= -(aStone.hexSpellDestination.r / 2)
                    && aStone.hexSpellDestination.q <= 7 - (aStone.hexSpellDestination.r + 1) / 2){
                nonPlayerSpells.add(aStone);
                hexOccupied[aStone.hexSpellDestination.q + OFFSET][aStone.hexSpellDestination.r] = true;
            }
        }


        // One update runs before the state is set to Ready.
        update(tickTime);
        GameScreen.state = GameScreen.GameState.Ready;
    }

    /**
     * Picks q in -5..6 and r in 0..11, then shifts r into the board for that column. For example,
     * q = -3 with r = 2 becomes r = 8. q = -5 with r = 3 becomes 13, which is then clamped to 11.
     */
    public static Hex getRandomInBoundsHex(){
        int q = DamageText.random.nextInt(12) - 5;
        int r = DamageText.random.nextInt(12);

        if(q == -1 && r < 2) r += 2;
        else if(q == -2 && r < 4) r += 4;
        else if(q == -3 && r < 6) r += 6;
        else if(q == -4 && r < 8) r += 8;
        else if(q == -5 && r < 10) r += 10;

        if(r > 11) r = 11;
        if(q == 7) r = 0;
        if(q == 6 && r > 2) r = 2;
        if(q == 5 && r > 4) r = 4;
        if(q == 4 && r > 6) r = 6;
        if(q == 3 && r > 8) r = 8;
        if(q == 2 && r > 10) r = 10;
        if(q == 1 && r > 11) r = 11;
        return new Hex(q,r);
    }

    /**
     * With true, this keeps drawing until it finds a hex whose cell is not marked occupied. The
     * loop has no other exit, so it needs at least one free in-bounds cell.
     */
    private Hex getRandomInBoundsHex(boolean noOccupiedSpaces){
        int q;
        int r;
        if(noOccupiedSpaces == false){
            q = random.nextInt(12) - 5;
            r = random.nextInt(12);

            if(q == -1 && r < 2) r += 2;
            else if(q == -2 && r < 4) r += 4;
            else if(q == -3 && r < 6) r += 6;
            else if(q == -4 && r < 8) r += 8;
            else if(q == -5 && r < 10) r += 10;

            if(r > 11) r = 11;
            if(q == 7) r = 0;
            if(q == 6 && r > 2) r = 2;
            if(q == 5 && r > 4) r = 4;
            if(q == 4 && r > 6) r = 6;
            if(q == 3 && r > 8) r = 8;
            if(q == 2 && r > 10) r = 10;
            if(q == 1 && r > 11) r = 11;
        }
        else{
            do{
                q = random.nextInt(12) - 5;
                r = random.nextInt(12);

                if(q == -1 && r < 2) r += 2;
                else if(q == -2 && r < 4) r += 4;
                else if(q == -3 && r < 6) r += 6;
                else if(q == -4 && r < 8) r += 8;
                else if(q == -5 && r < 10) r += 10;

                if(r > 11) r = 11;
                if(q == 7) r = 0;
                if(q == 6 && r > 2) r = 2;
                if(q == 5 && r > 4) r = 4;
                if(q == 4 && r > 6) r = 6;
                if(q == 3 && r > 8) r = 8;
                if(q == 2 && r > 10) r = 10;
                if(q == 1 && r > 11) r = 11;
            }while(hexOccupied[q + OFFSET][r] == true);
        }

        return new Hex(q,r);
    }

    // Marks the cells just outside the playable board as occupied.
    private void makeBoundsOccupied(){
        hexOccupied[4][0] = true;
        hexOccupied[4][1] = true;
        hexOccupied[3][2] = true;
        hexOccupied[3][3] = true;
        hexOccupied[2][4] = true;
        hexOccupied[2][5] = true;
        hexOccupied[1][6] = true;
        hexOccupied[1][7] = true;
        hexOccupied[0][8] = true;
        hexOccupied[0][9] = true;
        hexOccupied[0][12] = true;
        hexOccupied[1][12] = true;
        hexOccupied[2][12] = true;
        hexOccupied[3][12] = true;
        hexOccupied[4][12] = true;
        hexOccupied[5][12] = true;
        hexOccupied[6][12] = true;
        hexOccupied[7][12] = true;
        hexOccupied[7][11] = true;
        hexOccupied[8][10] = true;
        hexOccupied[8][9] = true;
        hexOccupied[9][8] = true;
        hexOccupied[9][7] = true;
        hexOccupied[10][6] = true;
        hexOccupied[10][5] = true;
        hexOccupied[11][4] = true;
        hexOccupied[11][3] = true;
        hexOccupied[12][2] = true;
        hexOccupied[12][1] = true;
        hexOccupied[13][0] = true;
    }

    /**
     * Called every frame. Both phases accumulate tickTime and timeRunning. worldState selects the
     * phase, and each phase has a one-shot block guarded by isCleanUpComplete or
     * isSetupPhaseComplete.
     */
    @Override
    public void update(float deltaTime) {

        tickTime = tickTime + deltaTime;
        timeRunning = timeRunning + deltaTime;
        
        // Every state other than WorldState.Action runs as the command phase.
        if (worldState != WorldState.Action) {

            //Runs once at start of command phase to clean up
            if (!isCleanUpComplete) {

                // reset the turn state and clear all occupied hexes
                nextHexA = 0;
                nextHexB = 0;
                nextHexC = 0;
                nextHexD = 0;
                // Clearing these two flags arms the next action phase to choose spells again and
                // fire them exactly once.
                isSetupPhaseComplete = false;
                isSpellsFired = false;

                for (int i = 0; i < 20; i++) {

                    for (int j = 0; j < 20; j++) {

                        // hexOccupied is a 20 by 20 grid indexed as [q + 5][r]. The offset lets q
                        // values down to -5 land in the array: q = -5 maps to column 0 and q = 14
                        // to column 19. Every lookup in this method adds the same 5 to q and
                        // nothing to r, so a negative r or an r above 19 cannot be indexed.
                        hexOccupied[i][j] = false;

                    }

                }

                // Order matters. The grid is wiped first, then edges, water, standing objects and
                // finally characters are marked, so nothing from the previous turn survives unless
                // it is marked again here.
                makeBoundsOccupied();

                // mark all the hexes that contain water as occupied
                for (Water water : ThemeManager.waters) {

                    // Entries in ThemeManager.waters may be null and are skipped.
                    if (water != null) {

                        water.makeHexesOccupied();

                    }

                }

                // mark duplicate stones on the same hex for deletion
                for (int i = nonPlayerSpells.size() - 1; i > -1; i--) {

                    Spell rock = nonPlayerSpells.get(i);

                    if (rock.spellType == SpellType.Stone) {

                        Hex rockHex = rock.hexesActive.get(0);

                        // Both loops walk downward, so the stone at the higher index is kept and
                        // every earlier stone on the same q and r is flagged. For example, stones
                        // at indices 2 and 7 on one hex leave index 7. hexesActive.get(0) is read
                        // for every earlier entry before its type is checked, so each non-player
                        // spell ahead of a stone needs at least one hex.
                        for (int j = i - 1; j > -1; j--) {

                            Spell testRock = nonPlayerSpells.get(j);
                            Hex testRockHex = testRock.hexesActive.get(0);

                            if (testRock.spellType == SpellType.Stone && rockHex.q == testRockHex.q
                                    && rockHex.r == testRockHex.r) {

                                testRock.isMarkedForDeletion = true;

                            }

                        }

                    }

                }

                for (int i = 0; i < nonPlayerSpells.size(); i++) {

                    Spell spell = nonPlayerSpells.get(i);

                    if (spell.spellType == SpellType.Tree) {

                        // Trees, stones and volcanoes each block their first hex.
                        hexOccupied[spell.hexesActive.get(0).q + OFFSET][spell.hexesActive.get(0).r] = true;

                    }

                    if (spell.spellType == SpellType.Stone) {

                        hexOccupied[spell.hexesActive.get(0).q + OFFSET][spell.hexesActive.get(0).r] = true;

                    }

                    if (spell.spellType == SpellType.Volcano) {

                        hexOccupied[spell.hexesActive.get(0).q + OFFSET][spell.hexesActive.get(0).r] = true;

                    }

                    if (spell.spellType == SpellType.Sludge || spell.spellType == SpellType.NoxiousGas) {

                        // Sludge and NoxiousGas lose one durability per cleanup and are flagged
                        // once it reaches zero; durability 3 is flagged at the third cleanup after
                        // casting.
                        spell.durability--;

                        if (spell.durability <= 0) {

                            spell.isMarkedForDeletion = true;

                        }

                    }

                    // Recomputes isInDarkness for every character against this spell's hexes and
                    // strips Darkness entries from spellAffectingThisCharacter along the way.
                    // Index errors are swallowed.
                    if (spell.spellType == SpellType.Darkness) {

                        try {

                            for (Character potentialTargetCharacter : characterList) {
                                Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                for (Hex spellHex : spell.hexesActive) {
                                    if (spellHex.equals(potentialTargetCharacterCurrentHex)) {
                                        potentialTargetCharacter.isInDarkness = true;
                                        break;

                                    } else {
                                        potentialTargetCharacter.isInDarkness = false;

                                        for (int j = potentialTargetCharacter.spellAffectingThisCharacter.size()
                                                - 1; j > -1; j--) {
                                            if (potentialTargetCharacter.spellAffectingThisCharacter.get(j)
                                                    .spellType == SpellType.Darkness) {

                                                potentialTargetCharacter.spellAffectingThisCharacter.remove(j);

                                            }

                                        }

                                    }

                                }

                            }

                        } catch (IndexOutOfBoundsException e) {

                        }

                    }

                    // Fireballs a volcano threw last turn are discarded; new ones are spawned
                    // during the coming action phase.
                    if (spell.spellType == SpellType.Volcano) {

                        spell.volcanoFireballs.clear();

                    }

                    // turnsActive is the turn counter that every expiry and arming rule reads. It
                    // rises by one at each cleanup and by nothing else here. A spell cast during
                    // an action phase therefore still reads its starting value in that phase and
                    // one more after the next cleanup.
                    spell.turnsActive++;

                }

                // Removes everything flagged above, including duplicate stones and spent gas,
                // before the list is sorted by Spell's own ordering.
                checkNonPlayerSpellsForDeletionFlag();

                Collections.sort(nonPlayerSpells);

                // make it impossible for a player to move onto a hex that another player is
                // standing
                for (int i = 0; i < characterList.size(); i++) {

                    Character character = characterList.get(i);

                    // Each character's hex is marked after the objects, so no one can plan a move
                    // onto it. This marking is also what later lets projectiles resolve against
                    // characters.
                    hexOccupied[character.currentHex.q + OFFSET][character.currentHex.r] = true;

                    character.snapPixelPosition();

                    // Shield spells survive cleanups until their counter passes 3. Every other
                    // entry in activeSpells, such as wave or burst pieces, is dropped here every
                    // turn. Iterating from the end keeps the remaining indices valid during
                    // removal.
                    for (int j = character.activeSpells.size() - 1; j > -1; j--) {

                        if (character.activeSpells.get(j).isShieldSpell()) {

                            character.activeSpells.get(j).turnsActive++;

                            if (character.activeSpells.get(j).turnsActive > 3) {

                                character.activeSpells.remove(j);
                                character.isShielded = false;

                            }

                        } else {

                            character.activeSpells.remove(j);

                        }

                    }

                    // Teleport state lasts for one action phase only.
                    character.isTeleporting = false;

                    // turnsMoveSlowed counts down by one per cleanup. maxMoveDistance returns to 3
                    // only on a cleanup where the counter is already 0. A value of 2 gives
                    // cleanups 2→1 and 1→0, then the restore, so the slow covers two command
                    // phases.
                    if (character.turnsMoveSlowed > 0) {

                        character.turnsMoveSlowed--;

                    } else {

                        character.maxMoveDistance = 3;

                    }

                    try {

                        // The list is walked by index from the end, with removal by object.
                        // ConcussiveRay and Charm age through their own turnsActive and are
                        // dropped once it passes 3. Stun is dropped at the first cleanup, so it
                        // only affects the action phase it was cast in. Index errors from the
                        // removals are swallowed.
                        for (int j = character.spellAffectingThisCharacter.size() - 1; j > -1; j--) {
                            Spell spellAffecting = character.spellAffectingThisCharacter.get(j);

                            if (spellAffecting.spellType == SpellType.ConcussiveRay) {
                                spellAffecting.turnsActive++;

                                if (spellAffecting.turnsActive > 3) {

                                    character.spellAffectingThisCharacter.remove(spellAffecting);

                                }

                            }

                            if (spellAffecting.spellType == SpellType.Stun) {

                                character.spellAffectingThisCharacter.remove(spellAffecting);

                            }

                            if (spellAffecting.spellType == SpellType.Charm) {
                                spellAffecting.turnsActive++;

                                if (spellAffecting.turnsActive > 3) {

                                    character.spellAffectingThisCharacter.remove(spellAffecting);

                                }

                            }

                        }

                    } catch (ArrayIndexOutOfBoundsException e) {

                    } catch (IndexOutOfBoundsException e) {

                    }

                }

                // Reset so the cough sound for character 1 plays at most once per action phase.
                coughPlayed = false;

                IconDrawer.resetValues();
                SpellUtilities.resetTornadoValues();

                // Sets the once-per-command flag. The action-phase setup clears it again.
                isCleanUpComplete = !isCleanUpComplete;

            }

            // Move options are rebuilt on the first tick after the command phase begins, not on
            // the first frame. isMoveUpdateComplete keeps this to once per command phase.
            if (tickTime > tick) {

                if (!isMoveUpdateComplete) {

                    for (int i = 0; i < characterList.size(); i++) {

                        Character character = characterList.get(i);

                        character.updatePossibleMoves(this);

                        // A forced path of one or two hexes is extended from its last hex. With no
                        // forced path, forced moves start at currentHex. A forced path of three or
                        // more gets no forced-path refresh.
                        if (character.movePathForced.size() > 0 && character.movePathForced.size() < 3) {

                            character.updatePossibleMovesOnForcedPath(
                                    character.movePathForced.get(character.movePathForced.size() - 1), this);

                        } else if (character.movePathForced.size() == 0) {

                            character.updatePossibleMovesOnForcedPath(character.currentHex, this);

                        }

                    }

                    isMoveUpdateComplete = true;

                }

                // The command phase drops the leftover time. The action phase subtracts tick
                // instead, which keeps its tick spacing steady.
                tickTime = 0;

            }

            // timeRunning is held at zero on every command-phase frame, so during the action phase
            // it counts seconds since the action phase began. Fixed windows such as FireRing's 0.2
            // to 1.4 seconds and StoneStorm's stage timings only work because of this reset.
            timeRunning = 0;

        } else { // start of action phase

            // Runs once at the start of action phase, does all the work for movement and
            // preparing to draw
            if (!isSetupPhaseComplete) {

                // One-shot action setup. Clearing isCleanUpComplete and isMoveUpdateComplete here
                // lets the next command phase run its cleanup and move refresh again.
                dmgChecks = 0;
                isCleanUpComplete = false;
                isMoveUpdateComplete = false;
                Hex.numberOfHexesThisTurn = 0;

                // update the lasting spells for the new turn
                for (int i = 0; i < nonPlayerSpells.size(); i++) {

                    Spell activeSpell = nonPlayerSpells.get(i);
                    // Every lasting spell's damage timer restarts at the start of the action
                    // phase, when timeRunning is near zero. Cooldown checks such as
                    // damageDelayTime + .6f therefore begin fresh each turn.
                    activeSpell.damageDelayTime = timeRunning;

                    if (activeSpell.spellType == SpellType.PoisonGas) {

                        try {

                            // PoisonGas grows by one random neighbour per turn, starting from the
                            // hex at index turnsActive - 1. With turnsActive 1 it grows from
                            // hexesActive[0]; with 2 it grows from the hex added the turn before.
                            // From turnsActive 3 on, it is flagged instead of growing.
                            if (activeSpell.turnsActive < 3) {

                                Hex hex = activeSpell.hexesActive.get(activeSpell.turnsActive - 1);
                                activeSpell.hexesActive.add(HexUtilities.getRandomNeighbors(hex, 1).get(0));

                            } else {

                                nonPlayerSpells.get(i).isMarkedForDeletion = true;

                            }

                        } catch (IndexOutOfBoundsException e) {

                            // An index outside hexesActive, for example turnsActive 0 giving index
                            // -1, removes the gas from the list at once instead of flagging it.
                            nonPlayerSpells.remove(i);

                        }

                    }

                    // Darkness and Brambles expire once turnsActive passes 3, and SnakeStrike once
                    // it passes 4. HailStorm past 4 only has a one-in-two chance each turn, so its
                    // lifetime varies.
                    if (activeSpell.spellType == SpellType.Darkness && activeSpell.turnsActive > 3) {

                        activeSpell.isMarkedForDeletion = true;

                    }

                    if (activeSpell.spellType == SpellType.SnakeStrike) {

                        // A flagged snake still runs the move loop below but keeps its old hex.
                        if (activeSpell.turnsActive > 4) {

                            activeSpell.isMarkedForDeletion = true;

                        }

                        Hex newHex;
                        Hex oldHex = activeSpell.hexesActive.get(0);

                        // Snake candidates are the hexes within radius 1 of its current hex, minus
                        // any water hex.
                        List<Hex> possibleSnakeHexes = HexUtilities.getHexesWithinRadius(oldHex, 1);
                        List<Hex> waterHexes = ThemeManager.getWaterHexes();

                        for (Hex waterHex : waterHexes) {
                            for (int j = possibleSnakeHexes.size() - 1; j > -1; j--) {

                                if (waterHex.equals(possibleSnakeHexes.get(j))) {

                                    possibleSnakeHexes.remove(j);

                                }

                            }

                        }

                        // The snake gets at most maxIterations draws. The draw that reaches that
                        // count flags the snake instead of moving it. With 5 candidates, at most
                        // four draws can move it, and with a single candidate it is always
                        // removed. random.nextInt needs at least one candidate, so an empty
                        // candidate list throws here.
                        int currentIteration = 0;
                        int maxIterations = possibleSnakeHexes.size();

                        while (true) {

                            currentIteration++;
                            newHex = possibleSnakeHexes.get(random.nextInt(possibleSnakeHexes.size()));

                            if (currentIteration >= maxIterations) {

                                activeSpell.isMarkedForDeletion = true;
                                break;

                            }

                            // A draw is retried when it is out of bounds or holds a stone or a
                            // tree. Any other draw ends the loop.
                            if (!checkIfHexInBounds(newHex) || checkIfHexHasStone(newHex)
                                    || checkIfHexHasTree(newHex)) {

                                continue;

                            }

                            if (!activeSpell.isMarkedForDeletion) {

                                activeSpell.hexesActive.clear();
                                activeSpell.hexesActive.add(newHex);

                            }
                            break;

                        }

                    }

                    if (activeSpell.spellType == SpellType.Brambles && activeSpell.turnsActive > 3) {

                        activeSpell.isMarkedForDeletion = true;

                    }

                    if (activeSpell.spellType == SpellType.HailStorm && activeSpell.turnsActive > 4) {

                        if (random.nextBoolean()) {

                            activeSpell.isMarkedForDeletion = true;

                        }

                    }

                }

                for (Character character : characterList) {

                    // Recharge counters tick once per action setup, and a slot frees when its
                    // counter reaches 0 or below. A recharge time of 2 frees the slot at the
                    // second setup after the spell was fired.
                    for (int j = 0; j < character.spellBookRechargeTimeRemaining.length; j++) {

                        if (character.spellBookSpellIsRecharging[j] == true) {

                            character.spellBookRechargeTimeRemaining[j]--;

                            if (character.spellBookRechargeTimeRemaining[j] <= 0) {

                                character.spellBookSpellIsRecharging[j] = false;

                            }

                        }

                    }

                }

                for (int i = 0; i < characterList.size(); i++) {

                    Character character = characterList.get(i);

                    // Possible moves are refreshed again, so NPC destinations and placement
                    // targets below use the current board.
                    character.updatePossibleMoves(this);

                }

                // Set random destination hex for npc
                for (int i = 0; i < characterList.size(); i++) {

                    Character character = characterList.get(i);

                    if (!character.isHuman) {

                        // An NPC's destination is a uniform pick from possibleMoves. An empty list
                        // makes nextInt throw, so every NPC needs at least one possible move.
                        character.destinationHex = character.possibleMoves
                                .get(random.nextInt(character.possibleMoves.size()));

                    }

                }

                // Generate move path
                for (int i = 0; i < characterList.size(); i++) {

                    Character character = characterList.get(i);

                    character.getMovePath(character.destinationHex, this);

                    // A forced path overrides the chosen route: the voluntary movePath is emptied
                    // and only movePathForced is walked during ticks.
                    if (character.movePathForced.size() > 0) {

                        character.movePath.clear();

                    }

                    // check if player has stayed on the same hex for several turns
                    if (character.currentHex.q == character.destinationHex.q
                            && character.currentHex.r == character.destinationHex.r) {

                        // Counts consecutive turns in which the character chose to stay on its
                        // hex; any move resets it to 0.
                        character.numberOfTimesInSameHex++;

                    } else {

                        character.numberOfTimesInSameHex = 0;

                    }

                }

                HashMap<Character, Integer> hashMap = new HashMap<Character, Integer>();

                // Calculate distance to other characters from target hex
                for (Character activeCharacter : characterList) {

                    // Human targeting. Each other character's distance from the human's targetHex
                    // is recorded, and the nearest becomes targetCharacter. The map is reused and
                    // cleared for each character.
                    hashMap.clear();

                    if (activeCharacter.isHuman) {

                        // A player who has touched no hex yet aims at (0, 6), the hex the spell
                        // falls back to below.
                        if (activeCharacter.targetHex == null) activeCharacter.targetHex = new Hex(0, 6);

                        try {

                            for (Character otherCharacter : characterList) {

                                if (activeCharacter.getCharacterID() != otherCharacter.getCharacterID()) {

                                    hashMap.put(otherCharacter,
                                            HexUtilities.getHexDistance(activeCharacter.targetHex,
                                                    otherCharacter.currentHex));

                                }

                            }

                        } catch (NullPointerException e) {
                        }

                        // shortest starts at 100, so only characters closer than 100 hexes can be
                        // chosen, and the strict < keeps the earlier character in list order on a
                        // tie.
                        int shortest = 100;
                        Character targetCharacter = null;

                        try {

                            for (Character testCharacter : characterList) {
                                if (testCharacter.getCharacterID() != activeCharacter.getCharacterID()) {

                                    int distance = hashMap.get(testCharacter);

                                    if (distance < shortest) {

                                        shortest = distance;
                                        targetCharacter = testCharacter;

                                    }

                                }

                            }

                            activeCharacter.targetCharacter = targetCharacter;

                        } catch (NullPointerException npe) {

                            npe.printStackTrace();

                        }

                    }

                }

                // Pick a random object from array list and set to players target character
                // Make sure the player doesn't pick themselves
                for (int i = 0; i < characterList.size(); i++) {

                    Character character = characterList.get(i);

                    if (!character.isHuman) {

                        if (MultiplayerOptions.isAlliesMode == false) {

                            // NPC targets are redrawn until they are not the NPC itself. This
                            // needs at least two characters in the list, or the loop never ends.
                            character.targetCharacter = characterList.get(random.nextInt(characterList.size()));

                            while (character.targetCharacter.getCharacterID() == character.getCharacterID()) {

                                character.targetCharacter = characterList.get(random.nextInt(characterList.size()));

                            }

                        } else {
                            // make sure the random target is not allied to this character
                            character.targetCharacter = characterList.get(random.nextInt(characterList.size()));

                            // In allies mode the redraw continues until it lands on a character of
                            // another characterType. At least one such character must remain, or
                            // the loop never ends.
                            while (character.characterType == character.targetCharacter.characterType) {

                                character.targetCharacter = characterList.get(random.nextInt(characterList.size()));

                            }

                        }

                    }

                }

                // Set move paths for npc generated spells

                for (Spell activeSpell : nonPlayerSpells) {

                    // set the move path of all frogs to follow the player that generated the frog
                    // spell
                    if (activeSpell.spellType == SpellType.Frog) {

                        if (activeSpell.turnsActive > 5) {

                            activeSpell.isMarkedForDeletion = true;

                        }

                        // Frogs re-aim every turn. The path runs in a straight line, with a limit
                        // of 3, from the frog toward a random neighbour of its caster's
                        // destination, and the first hex returned is dropped. Frogs are flagged
                        // once turnsActive passes 5.
                        activeSpell.movePath.clear();

                        Hex destinationHex = HexUtilities.getRandomNeighbors(activeSpell.spellCastBy.destinationHex, 1).get(0);

                        activeSpell.movePath.addAll(
                                HexUtilities.getHexesInLineNoTurns(activeSpell.currentHex, destinationHex, 3, this));
                        activeSpell.movePath.remove(0);

                    }

                    // InsectSwarm also re-plans every turn through getInsectSwarmPath and expires
                    // once turnsActive passes 5. The first hex is dropped, so the path must hold
                    // at least one hex.
                    if (activeSpell.spellType == SpellType.InsectSwarm) {

                        if (activeSpell.turnsActive > 5) {

                            activeSpell.isMarkedForDeletion = true;

                        }

                        activeSpell.movePath.clear();

                        activeSpell.movePath.addAll(SpellUtilities.getInsectSwarmPath(activeSpell));
                        activeSpell.movePath.remove(0);

                    }

                    // HailStorm paths are recomputed every turn and, unlike frogs and swarms, keep
                    // their first hex.
                    if (activeSpell.spellType == SpellType.HailStorm) {

                        activeSpell.movePath.clear();

                        activeSpell.movePath.addAll(SpellUtilities.getHailStormPath(activeSpell));

                    }

                }

                // Set random spell and random spell target for npc
                for (int i = 0; i < characterList.size(); i++) {

                    Character character = characterList.get(i);

                    if (!character.isHuman) {

                        // The NPC slot is uniform over 0 to 3, so each spellBook must hold at
                        // least four spells.
                        int slot = random.nextInt(4);

                        switch (slot) {

                            case 0:
                                character.selectedSpell = new Spell(character.spellBook.get(0).spellType);
                                break;
                            case 1:
                                character.selectedSpell = new Spell(character.spellBook.get(1).spellType);
                                break;
                            case 2:
                                character.selectedSpell = new Spell(character.spellBook.get(2).spellType);
                                break;
                            case 3:
                                character.selectedSpell = new Spell(character.spellBook.get(3).spellType);
                                break;
                            default:
                                break;

                        }

                        character.spellBookIndex = slot;

                        for (Spell spellAffecting : character.spellAffectingThisCharacter) {

                            // If a ConcussiveRay on this NPC blocked the spell it just drew,
                            // another, different slot is drawn and used instead.
                            if (spellAffecting.spellType == SpellType.ConcussiveRay && (SpellTable.getSpellIndex(
                                    character.selectedSpell.spellType) == spellAffecting.spellConcussionRayBlocksIndex)) {

                                int oldSlot = slot;

                                do {

                                    slot = DamageText.random.nextInt(4);

                                } while (slot == oldSlot);

                                character.selectedSpell = new Spell(character.spellBook.get(slot).spellType);
                                character.spellBookIndex = slot;

                            }

                        }

                        // spellCastBy is set after any redraw, because the redraw replaces
                        // selectedSpell with a new Spell.
                        character.selectedSpell.spellCastBy = character;

                    }

                }

                // NPC aiming. Projectiles and area spells aim at getTargetHex, and the flying ones
                // also get a trajectory angle. Placed objects and self-centred spells (Tree,
                // Darkness, FireRing, ConcussiveRay, Stone, SwordBurst, Frog, TreeRing) land on a
                // random hex from the NPC's own possibleMoves. Each destination is a new Hex built
                // from q and r, so the spell never shares a character's Hex object.
                for (int i = 0; i < characterList.size(); i++) {

                    Character character = characterList.get(i);

                    if (!character.isHuman) {
                        Hex targetHex;

                        switch (character.selectedSpell.spellType) {

                            case Fireball:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case FrostBeam:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                // Difficulty 1 and 2 aim beams through currentHexOrPath. Harder
                                // levels lead the target: a path longer than 2 aims at its second
                                // hex, a one-hex path aims at that hex, and an empty or two-hex
                                // path aims at currentHex.
                                if (Options.difficultyLevel == 1 || Options.difficultyLevel == 2) {

                                    targetHex = currentHexOrPath(character.targetCharacter,
                                            character.targetCharacter.movePath);

                                } else {

                                    if (character.targetCharacter.movePath.size() > 2) {

                                        targetHex = character.targetCharacter.movePath.get(1);

                                    } else if (character.targetCharacter.movePath.size() == 1) {

                                        targetHex = character.targetCharacter.movePath.get(0);

                                    } else {

                                        targetHex = character.targetCharacter.currentHex;

                                    }

                                }

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case PoisonGas:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.randomGasType();

                                break;

                            case Tree:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case FrostBolt:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case FireWave:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case LandMine:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case Darkness:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case SwordBolt:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case HailStorm:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case FlameThrower:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case Sludge:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case PoisonBolt:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case FireRing:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case FrostWave:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case ConcussiveRay:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case Lightning:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case SnakeStrike:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case NoxiousGas:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case Stone:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case RollingBoulder:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case SwordBurst:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case WildFire:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case Frog:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                // A frog targets its own caster, whose destination later turns
                                // follow.
                                character.selectedSpell.targetCharacter = character;

                                break;

                            case DeathBeam:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                // Same beam aiming rule as FrostBeam.
                                if (Options.difficultyLevel == 1 || Options.difficultyLevel == 2) {

                                    targetHex = currentHexOrPath(character.targetCharacter,
                                            character.targetCharacter.movePath);

                                } else {

                                    if (character.targetCharacter.movePath.size() > 2) {

                                        targetHex = character.targetCharacter.movePath.get(1);

                                    } else if (character.targetCharacter.movePath.size() == 1) {

                                        targetHex = character.targetCharacter.movePath.get(0);

                                    } else {

                                        targetHex = character.targetCharacter.currentHex;

                                    }

                                }

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case Tornado:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case InsectSwarm:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                // InsectSwarm flies at the target's chosen destination rather than
                                // its current hex, and keeps the target for path updates in later
                                // turns.
                                targetHex = character.targetCharacter.destinationHex;

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.targetCharacter = character.targetCharacter;

                                break;

                            case TreeRing:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case StoneStorm:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case Avalanche:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case Volcano:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            // Reflect and StoneSkin act on the caster's own hex.
                            case Reflect:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                character.selectedSpell.hexSpellDestination = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                break;

                            case BallLightning:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case GhostBeam:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                // Same beam aiming rule as FrostBeam.
                                if (Options.difficultyLevel == 1 || Options.difficultyLevel == 2) {

                                    targetHex = currentHexOrPath(character.targetCharacter,
                                            character.targetCharacter.movePath);

                                } else {

                                    if (character.targetCharacter.movePath.size() > 2) {

                                        targetHex = character.targetCharacter.movePath.get(1);

                                    } else if (character.targetCharacter.movePath.size() == 1) {

                                        targetHex = character.targetCharacter.movePath.get(0);

                                    } else {

                                        targetHex = character.targetCharacter.currentHex;

                                    }

                                }

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case Stun:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                // Stun and Charm take no destination. They are attached to the
                                // target's spellAffectingThisCharacter immediately, so the Charm
                                // redirect and the stun check at fire time see them in this same
                                // phase.
                                character.targetCharacter.spellAffectingThisCharacter.add(character.selectedSpell);

                                break;

                            case Teleport:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                // The Teleport destination is one of three equally likely choices:
                                // a random possible move of the target, a random unoccupied hex
                                // on the board, or a random possible move of the caster.
                                int randomResult = random.nextInt(3);
                                targetHex = null;

                                if (randomResult == 0) {

                                    targetHex = character.targetCharacter.possibleMoves
                                            .get(random.nextInt(character.targetCharacter.possibleMoves.size()));

                                } else if (randomResult == 1) {

                                    Hex potentialHex = null;

                                    do {

                                        // The loop only ends if at least one board hex is unoccupied.
                                        potentialHex = getRandomInBoundsHex();

                                    } while (hexOccupied[potentialHex.q + OFFSET][potentialHex.r]);

                                    targetHex = potentialHex;

                                } else if (randomResult == 2) {

                                    targetHex = character.possibleMoves
                                            .get(random.nextInt(character.possibleMoves.size()));

                                }

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case DragonBlast:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                character.selectedSpell.updateTrajectoryAngle();

                                break;

                            case Brambles:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                targetHex = getTargetHex(character);

                                character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                                break;

                            case Charm:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                character.targetCharacter.spellAffectingThisCharacter.add(character.selectedSpell);

                                break;

                            case StoneSkin:

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                character.selectedSpell.hexSpellDestination = new Hex(character.currentHex.q,
                                        character.currentHex.r);

                                break;

                            default:
                                break;

                        }

                        // A target standing in darkness spoils the aim. The destination is
                        // replaced by a random hex of a Darkness spell affecting that target; with
                        // several, the last one listed wins.
                        if (character.targetCharacter.isInDarkness) {

                            try {

                                for (Spell spell : character.targetCharacter.spellAffectingThisCharacter) {

                                    if (spell.spellType == SpellType.Darkness) {

                                        Hex randomHex = spell.hexesActive.get(random.nextInt(spell.hexesActive.size()));
                                        character.selectedSpell.hexSpellDestination = new Hex(randomHex.q,
                                                randomHex.r);

                                    }

                                }

                            } catch (NullPointerException e) {

                                // do nothing

                            }

                        }

                    }

                }

                // After a recharge spell is fired, its entry here is set to -1. The first of the
                // four spell-book slots that is not recharging takes its place. The entry stays -1
                // if all four are recharging. This array is indexed by position in characterList,
                // so characterList must hold at least spellSlotMultiplayer.length characters.
                for (int i = 0; i < spellSlotMultiplayer.length; i++) {

                    if (spellSlotMultiplayer[i] == -1) {

                        for (int j = 0; j < 4; j++) {

                            if (characterList.get(i).spellBookSpellIsRecharging[j] == false) {

                                spellSlotMultiplayer[i] = j;
                                break;

                            }

                        }

                    }

                }

                // The spell that the player chose is the selected spell
                // Getting the player's chosen spell
                for (int i = 0; i < characterList.size(); i++) {

                    Character character = characterList.get(i);

                    int characterID = character.getCharacterID();

                    if (character.isHuman) {

                        // Human spells come from MultiplayerOptions.player1Spells to player4Spells
                        // by characterID 1 to 4, using spellSlotMultiplayer[characterID - 1]. Any
                        // other ID keeps whatever selectedSpell already held.
                        switch (characterID) {

                            case 1:
                                characterList.get(i).selectedSpell = new Spell(
                                        MultiplayerOptions.player1Spells[spellSlotMultiplayer[0]]);
                                // spellBookIndex mirrors the chosen slot, so firing can lock the
                                // matching recharge entry.
                                character.spellBookIndex = spellSlotMultiplayer[0];

                                for (Spell spellAffecting : character.spellAffectingThisCharacter) {

                                    if (spellAffecting.spellType == SpellType.ConcussiveRay && (SpellTable
                                            .getSpellIndex(character.selectedSpell.spellType) == spellAffecting.spellConcussionRayBlocksIndex)) {

                                        int oldSlot = spellSlotMultiplayer[0];

                                        do {

                                            spellSlot = random.nextInt(4);

                                        } while (spellSlot == oldSlot);

                                        character.selectedSpell = new Spell(
                                                MultiplayerOptions.player1Spells[spellSlot]);
                                        character.spellBookIndex = spellSlot;

                                    }

                                }

                                break;
                            case 2:
                                characterList.get(i).selectedSpell = new Spell(
                                        MultiplayerOptions.player2Spells[spellSlotMultiplayer[1]]);
                                character.spellBookIndex = spellSlotMultiplayer[1];

                                for (Spell spellAffecting : character.spellAffectingThisCharacter) {

                                    if (spellAffecting.spellType == SpellType.ConcussiveRay && (SpellTable
                                            .getSpellIndex(character.selectedSpell.spellType) == spellAffecting.spellConcussionRayBlocksIndex)) {

                                        int oldSlot = spellSlotMultiplayer[1];

                                        do {

                                            spellSlot = DamageText.random.nextInt(4);

                                        } while (spellSlot == oldSlot);

                                        character.selectedSpell = new Spell(
                                                MultiplayerOptions.player2Spells[spellSlot]);
                                        character.spellBookIndex = spellSlot;

                                    }

                                }

                                break;
                            case 3:
                                characterList.get(i).selectedSpell = new Spell(
                                        MultiplayerOptions.player3Spells[spellSlotMultiplayer[2]]);
                                character.spellBookIndex = spellSlotMultiplayer[2];

                                for (Spell spellAffecting : character.spellAffectingThisCharacter) {

                                    if (spellAffecting.spellType == SpellType.ConcussiveRay && (SpellTable
                                            .getSpellIndex(character.selectedSpell.spellType) == spellAffecting.spellConcussionRayBlocksIndex)) {

                                        int oldSlot = spellSlotMultiplayer[2];

                                        do {

                                            spellSlot = DamageText.random.nextInt(4);

                                        } while (spellSlot == oldSlot);

                                        character.selectedSpell = new Spell(
                                                MultiplayerOptions.player3Spells[spellSlot]);
                                        character.spellBookIndex = spellSlot;

                                    }

                                }

                                break;
                            case 4:
                                characterList.get(i).selectedSpell = new Spell(
                                        MultiplayerOptions.player4Spells[spellSlotMultiplayer[3]]);
                                character.spellBookIndex = spellSlotMultiplayer[3];

                                for (Spell spellAffecting : character.spellAffectingThisCharacter) {

                                    if (spellAffecting.spellType == SpellType.ConcussiveRay && (SpellTable
                                            .getSpellIndex(character.selectedSpell.spellType) == spellAffecting.spellConcussionRayBlocksIndex)) {

                                        int oldSlot = spellSlotMultiplayer[3];

                                        do {

                                            spellSlot = DamageText.random.nextInt(4);

                                        } while (spellSlot == oldSlot);

                                        character.selectedSpell = new Spell(
                                                MultiplayerOptions.player4Spells[spellSlot]);
                                        character.spellBookIndex = spellSlot;

                                    }

                                }

                                break;

                            default:

                                break;
                        }

                        try {

                            // Humans aim at their chosen targetHex. Aiming at their own hex is
                            // replaced by random.nextInt(6) over hexesAroundPlayer, so that list
                            // needs at least six entries. With no targetHex set, the spell falls
                            // back to the fixed hex (0, 6), as in World.
                            characterList.get(i).selectedSpell.hexSpellDestination = new Hex(
                                    characterList.get(i).targetHex.q,
                                    characterList.get(i).targetHex.r);

                            if (characterList.get(i).selectedSpell.hexSpellDestination
                                    .equals(characterList.get(i).currentHex)) {

                                List<Hex> hexesAroundPlayer = HexUtilities
                                        .getHexesWithinRadius(characterList.get(i).currentHex, 1);

                                characterList.get(i).selectedSpell.hexSpellDestination = hexesAroundPlayer
                                        .get(random.nextInt(6));

                            }

                        } catch (NullPointerException e) {
                            characterList.get(i).selectedSpell.hexSpellDestination = new Hex(0, 6);
                        }

                        characterList.get(i).selectedSpell.hexSpellOrigin = new Hex(characterList.get(i).currentHex.q,
                                characterList.get(i).currentHex.r);

                        characterList.get(i).selectedSpell.spellCastBy = characterList.get(i);

                        // Frog and PoisonGas need the same extra setup for humans as for NPCs: a
                        // frog targets its caster, and gas gets a random type.
                        if (characterList.get(i).selectedSpell.spellType == SpellType.Frog) {

                            characterList.get(i).selectedSpell.targetCharacter = characterList.get(i);

                        }

                        if (characterList.get(i).selectedSpell.spellType == SpellType.PoisonGas) {

                            characterList.get(i).selectedSpell.randomGasType();

                        }

                    }

                }

                HashMap<Character, Integer> hashMap2 = new HashMap<Character, Integer>();

                // After the player sets their selected spells, only those that require a target
                // character
                // are assigned
                for (Character activeCharacter : characterList) {

                    hashMap2.clear();

                    // This second targeting pass covers only human InsectSwarm, Stun and Charm,
                    // which need a character rather than a hex. The other character nearest the
                    // targetHex becomes the spell's target. Every character must hold a
                    // selectedSpell by now, or the type check throws.
                    if (activeCharacter.selectedSpell.spellType == SpellType.InsectSwarm
                            || activeCharacter.selectedSpell.spellType == SpellType.Stun
                            || activeCharacter.selectedSpell.spellType == SpellType.Charm) {

                        if (activeCharacter.isHuman) {
                            // Calculate distance of all other characters from the active player's
                            // target hex

                            try {

                                for (Character otherCharacter : characterList) {

                                    if (activeCharacter.getCharacterID() != otherCharacter.getCharacterID()) {
                                        hashMap2.put(otherCharacter,
                                                HexUtilities.getHexDistance(activeCharacter.targetHex,
                                                        otherCharacter.currentHex));
                                    }

                                }

                            } catch (NullPointerException e) {
                            }

                            // sort through calculated character distances and select the shortest, assign
                            // selected spell target character

                            int shortest = 100;
                            Character targetCharacter = null;

                            for (Character testCharacter : characterList) {
                                if (testCharacter.getCharacterID() != activeCharacter.getCharacterID()) {
                                    int distance = hashMap2.get(testCharacter);

                                    if (distance < shortest) {
                                        shortest = distance;
                                        targetCharacter = testCharacter;
                                    }
                                }
                            }

                            activeCharacter.selectedSpell.targetCharacter = targetCharacter;

                            // The swarm's path is a line of up to 3 hexes toward the target's
                            // destination, without its first hex. Stun and Charm discard that path
                            // and attach to activeCharacter.targetCharacter, which setup chose by
                            // the same nearest-to-targetHex rule.
                            activeCharacter.selectedSpell.movePath
                                    .addAll(HexUtilities.getHexesInLineNoTurns(activeCharacter.currentHex,
                                            activeCharacter.selectedSpell.targetCharacter.destinationHex, 3, this));
                            activeCharacter.selectedSpell.movePath.remove(0);

                            if (activeCharacter.selectedSpell.spellType == SpellType.Stun
                                    || activeCharacter.selectedSpell.spellType == SpellType.Charm) {
                                // reset movepath of stun spell
                                activeCharacter.selectedSpell.movePath.clear();

                                activeCharacter.targetCharacter.spellAffectingThisCharacter
                                        .add(activeCharacter.selectedSpell);

                            }

                        }

                    }

                }

                for (Character character : characterList) {

                    character.updateTrajectoryAngle();
                    character.updateFacing();

                }

                // A charmed character's spell destination is redirected to a random hex around the
                // charmer's own destination.
                for (Character character : characterList) {

                    ArrayList<Hex> hexList = new ArrayList<Hex>();

                    for (Spell spellAffecting : character.spellAffectingThisCharacter) {

                        // A charmer that has died may have no spell left; the aim then stays.
                        if (spellAffecting.spellType == SpellType.Charm) {

                            try {
                            hexList.add(spellAffecting.spellCastBy.selectedSpell.hexSpellDestination);

                            hexList.addAll(HexUtilities
                                    .getHexesWithinRadius(spellAffecting.spellCastBy.selectedSpell.hexSpellDestination, 1));

                            character.selectedSpell.hexSpellDestination = new Hex(
                                    hexList.get(random.nextInt(hexList.size() - 1)));
                            } catch (NullPointerException e) {
                            }

                        }

                    }

                }

                // Setup is done; from here on each frame only runs the tick work below until the
                // phase ends.
                isSetupPhaseComplete = true;

            }

            if (tickTime > tick) {
                // Subtracting keeps the overshoot, so tick spacing does not drift with frame time.
                tickTime -= tick;

                int i;

                for (i = 0; i < characterList.size(); i++) {

                    Character character = characterList.get(i);

                    // Characters only move after spells have fired, so the first tick of each
                    // action phase casts without moving. Dying characters and those already at
                    // their destination stay put. Forced paths take precedence over chosen ones.
                    if (!character.isDieing && isSpellsFired && (character.currentHex.q != character.destinationHex.q
                            || character.currentHex.r != character.destinationHex.r)) {

                        if (character.movePathForced.size() > 0) {

                            character.updatePixelPositionForcedPath();

                        } else {

                            character.updatePixelPosition();

                        }

                    }

                }

                if (!isSpellsFired) {

                    // timeMovementStart is taken on the tick that fires the spells. It anchors the
                    // end of the phase at 3.2 seconds, the 2.5 second spawn windows of volcanoes
                    // and WildFire, and SwordBurst's 0.8 second delay.
                    timeMovementStart = timeRunning;

                    CharacterPathAnimation.clearPaths(this);

                    for (Character character : characterList) {

                        try {

                            // A stunned character loses both paths and its spell and is pinned to
                            // its current hex. Once selectedSpell is null, the exhaustion check
                            // below throws, and the catch simply moves on to the next character.
                            for (Spell testSpell : character.spellAffectingThisCharacter) {

                                if (testSpell.spellType == SpellType.Stun) {

                                    character.movePath.clear();
                                    character.movePathForced.clear();
                                    character.destinationHex = new Hex(character.currentHex.q, character.currentHex.r);
                                    character.selectedSpell = null;

                                }

                            }

                            // Exhaustion spells root their caster for the phase.
                            if (character.selectedSpell.isExhaustionSpell) {

                                character.movePath.clear();
                                character.movePathForced.clear();

                            }

                        } catch (NullPointerException e) {

                            // do nothing

                        }

                    }

                    for (i = 0; i < characterList.size(); i++) {
                        Character character = characterList.get(i);

                        int selectedSpellIndex = character.spellBookIndex;

                        // Firing a recharge spell locks its spell-book slot for the spell type's
                        // recharge time. It also sets the slot entry to -1, so the next setup
                        // picks a free slot.
                        if (character.selectedSpell != null && character.selectedSpell.isRechargeSpell) {

                            character.spellBookSpellIsRecharging[selectedSpellIndex] = true;
                            character.spellBookRechargeTimeRemaining[selectedSpellIndex] = SpellUtilities
                                    .getRechargeTime(character.selectedSpell.spellType);

                            // Indexed by position in characterList, matching the fill-in during
                            // setup. The human spell lookup reads the same array by characterID -
                            // 1.
                            spellSlotMultiplayer[i] = -1;

                        }

                        Hex hex;

                        try {

                            if (character.selectedSpell == null) {

                                continue;

                            }

                        } catch (NullPointerException e) {

                            continue;

                        }

                        // Per-type launch. Projectiles start at the pixel position of their origin
                        // hex. Types handed to nonPlayerSpells and then cleared stop being the
                        // caster's spell and are resolved by the world loop instead. Launch sounds
                        // only play for the character with ID 1.
                        switch (character.selectedSpell.spellType) {

                            case Fireball:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundSpellLaunch.play(1);

                                }

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                break;

                            case FrostBeam:

                                // Starts the beam's 0.4 to 0.9 second hit window.
                                character.selectedSpell.damageDelayTime = timeRunning;

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundFrostBeam.play(1);

                                }

                                // The frost covers a straight line from the caster, as many hexes
                                // long as the distance to the destination.
                                int distance = HexUtilities.getHexDistance(character.selectedSpell.hexSpellOrigin,
                                        character.selectedSpell.hexSpellDestination);

                                List<Hex> frostedHexes = HexUtilities.getHexesInLineNoTurns(character.currentHex,
                                        character.selectedSpell.hexSpellDestination, distance, this);

                                character.selectedSpell.hexesActive.addAll(frostedHexes);

                                break;

                            case PoisonGas:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundGasHiss.play(1);

                                }

                                character.selectedSpell.hexesActive.add(new Hex(
                                        character.selectedSpell.hexSpellDestination.q,
                                        character.selectedSpell.hexSpellDestination.r));

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex);

                                character.selectedSpell.damageDelayTime = timeRunning;

                                character.selectedSpell.updateTrajectoryAngle();

                                // Gas becomes a lasting world spell; it grows at later setups.
                                nonPlayerSpells.add(character.selectedSpell);

                                break;

                            case Tree:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundObjectGrowing.play(1);

                                }

                                try {

                                    // A tree is only planted on a free hex; on an occupied or
                                    // out-of-array hex the cast is dropped. The hex is not marked
                                    // occupied until the next cleanup.
                                    if (hexOccupied[character.selectedSpell.hexSpellDestination.q
                                            + OFFSET][character.selectedSpell.hexSpellDestination.r] == false) {

                                        character.selectedSpell.hexesActive.add(new Hex(
                                                character.selectedSpell.hexSpellDestination.q,
                                                character.selectedSpell.hexSpellDestination.r));

                                        nonPlayerSpells.add(character.selectedSpell);

                                    } else {

                                        character.selectedSpell = null;

                                    }

                                } catch (ArrayIndexOutOfBoundsException e) {

                                    character.selectedSpell = null;

                                }

                                break;

                            case FrostBolt:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundSpellLaunch.play(1);

                                }

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                break;

                            case FireWave:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundSpellLaunch.play(1);

                                }

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                character.activeSpells.addAll(SpellUtilities.makeWave(character.selectedSpell));

                                break;

                            case LandMine:

                                // LandMine starts at turnsActive 0. It arms for characters once
                                // that passes 1 (two cleanups later) and for frogs once it passes
                                // 0. It is not laid on a stone, tree or water hex. The caster's
                                // selectedSpell is cleared whether or not the mine was laid.
                                hex = new Hex(character.selectedSpell.hexSpellDestination);

                                character.selectedSpell.hexesActive.add(hex);
                                character.selectedSpell.turnsActive = 0;

                                boolean isHexOccupied = false;

                                isHexOccupied = checkIfHexHasStone(hex);

                                if (!isHexOccupied) {

                                    isHexOccupied = checkIfHexHasTree(hex);

                                }

                                if (!isHexOccupied) {

                                    for (Hex waterHex : ThemeManager.getWaterHexes()) {

                                        if (hex.equals(waterHex)) {

                                            isHexOccupied = true;

                                        }

                                    }

                                }

                                if (!isHexOccupied) {

                                    nonPlayerSpells.add(character.selectedSpell);

                                }

                                character.selectedSpell = null;

                                break;

                            case Darkness:

                                character.selectedSpell.hexesActive.add(new Hex(
                                        character.selectedSpell.hexSpellDestination.q,
                                        character.selectedSpell.hexSpellDestination.r));

                                // Darkness covers the destination, its radius-1 ring and 12 random
                                // neighbours. Hexes outside the board are pruned below.
                                character.selectedSpell.hexesActive.addAll(HexUtilities
                                        .getHexesWithinRadius(character.selectedSpell.hexSpellDestination, 1));

                                character.selectedSpell.hexesActive.addAll(HexUtilities
                                        .getRandomNeighbors(character.selectedSpell.hexSpellDestination, 12));

                                // Remove tiles that are out of bounds
                                for (int i2 = character.selectedSpell.hexesActive.size() - 1; i2 > -1; i2--) {

                                    // Walk from the end so removals do not shift entries not yet
                                    // visited.
                                    Hex testHex = character.selectedSpell.hexesActive.get(i2);

                                    if (checkIfHexInBounds(testHex) == false) {

                                        character.selectedSpell.hexesActive.remove(i2);

                                    }

                                }

                                nonPlayerSpells.add(character.selectedSpell);

                                break;

                            case SwordBolt:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundSword.play(1);

                                }

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                break;

                            case HailStorm:

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                // HailStorm starts its path from the caster's hex and is handed
                                // over to nonPlayerSpells.
                                character.selectedSpell.movePath.clear();
                                character.selectedSpell.currentHex = new Hex(character.selectedSpell.hexSpellOrigin);

                                character.selectedSpell.movePath
                                        .addAll(SpellUtilities.getHailStormPath(character.selectedSpell));

                                character.selectedSpell.hexesActive.add(character.selectedSpell.currentHex);

                                character.selectedSpell.damageDelayTime = timeRunning;

                                nonPlayerSpells.add(character.selectedSpell);
                                character.selectedSpell = null;

                                break;

                            case FlameThrower:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundSpellLaunch.play(1);

                                }

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                character.selectedSpell.damageDelayTime = timeRunning;

                                break;

                            case Sludge:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundSludge.play(1);

                                }

                                character.selectedSpell.hexesActive.add(new Hex(
                                        character.selectedSpell.hexSpellDestination.q,
                                        character.selectedSpell.hexSpellDestination.r));

                                // Sludge covers the destination plus two random neighbours. It
                                // then drops any hex that is out of bounds, occupied, or has a
                                // negative r or q + 5, which the array cannot index.
                                character.selectedSpell.hexesActive.addAll(HexUtilities
                                        .getRandomNeighbors(character.selectedSpell.hexesActive.get(0), 2));

                                // Remove tiles that are out of bounds or have an object on them
                                for (int i2 = character.selectedSpell.hexesActive.size() - 1; i2 > -1; i2--) {

                                    Hex testHex = character.selectedSpell.hexesActive.get(i2);

                                    if (checkIfHexInBounds(testHex) == false) {

                                        character.selectedSpell.hexesActive.remove(i2);

                                    } else {

                                        if (testHex.r > -1 && testHex.q + OFFSET > -1) {

                                            if (hexOccupied[testHex.q + OFFSET][testHex.r] == true) {

                                                character.selectedSpell.hexesActive.remove(i2);

                                            }

                                        } else {

                                            character.selectedSpell.hexesActive.remove(i2);

                                        }

                                    }

                                }

                                nonPlayerSpells.add(character.selectedSpell);

                                break;

                            case PoisonBolt:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundSpellLaunch.play(1);

                                }

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                break;

                            case FireRing:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundFireRing.play(1);

                                }

                                break;

                            case FrostWave:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundSpellLaunch.play(1);

                                }

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                character.activeSpells.addAll(SpellUtilities.makeWave(character.selectedSpell));

                                break;

                            case ConcussiveRay:
                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundConcussiveRay.play(1);

                                }

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);
                                break;

                            case Lightning:

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                character.selectedSpell.lightningLists
                                        .addAll(SpellUtilities.makeLightning(character.selectedSpell, this));

                                break;

                            case SnakeStrike:

                                character.selectedSpell.hexesActive.add(new Hex(
                                        character.selectedSpell.hexSpellDestination.q,
                                        character.selectedSpell.hexSpellDestination.r));
                                // A snake starts at turnsActive 0 and is only added if its first
                                // hex is free. It bites only once turnsActive passes 1.
                                character.selectedSpell.turnsActive = 0;

                                if (hexOccupied[character.selectedSpell.hexesActive.get(0).q
                                        + OFFSET][character.selectedSpell.hexesActive.get(0).r] == false) {

                                    nonPlayerSpells.add(character.selectedSpell);

                                }

                                break;

                            case NoxiousGas:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundGasHiss.play(1);

                                }

                                character.selectedSpell.hexesActive.add(new Hex(
                                        character.selectedSpell.hexSpellDestination.q,
                                        character.selectedSpell.hexSpellDestination.r));

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex);

                                // NoxiousGas covers its destination plus one random neighbour,
                                // minus hexes that are out of bounds.
                                character.selectedSpell.hexesActive.add(HexUtilities
                                        .getRandomNeighbors(character.selectedSpell.hexSpellDestination, 1).get(0));

                                // Remove tiles that are out of bounds
                                for (int i2 = character.selectedSpell.hexesActive.size() - 1; i2 > -1; i2--) {

                                    Hex testHex = character.selectedSpell.hexesActive.get(i2);

                                    if (checkIfHexInBounds(testHex) == false) {

                                        character.selectedSpell.hexesActive.remove(i2);

                                    }

                                }

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.damageDelayTime = timeRunning;

                                nonPlayerSpells.add(character.selectedSpell);

                                break;

                            case Stone:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundObjectGrowing.play(1);

                                }

                                // Same free-hex rule as Tree, an out-of-array hex included.
                                try {
                                if (hexOccupied[character.selectedSpell.hexSpellDestination.q
                                        + OFFSET][character.selectedSpell.hexSpellDestination.r] == false) {

                                    character.selectedSpell.hexesActive.add(new Hex(
                                            character.selectedSpell.hexSpellDestination.q,
                                            character.selectedSpell.hexSpellDestination.r));

                                    nonPlayerSpells.add(character.selectedSpell);

                                } else {

                                    character.selectedSpell = null;

                                }
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    character.selectedSpell = null;
                                }

                                break;

                            case RollingBoulder:

                                // The launch sound plays twice, for the caster with ID 1 only.
                                for (int i2 = 0; i2 < 2; i2++) {

                                    if (Options.isSoundOn && character.getCharacterID() == 1) {

                                        Assets.soundSpellLaunch.play(1);

                                    }

                                }

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                break;

                            case SwordBurst:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    for (int i2 = 0; i2 < 3; i2++) {

                                        Assets.soundSword.play(1);

                                    }

                                }

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                // SwordBurst pieces go into the caster's activeSpells and only
                                // start checking hits 0.8 seconds after movement start.
                                character.activeSpells.addAll(SpellUtilities.makeBurst(character.selectedSpell));

                                break;

                            case WildFire:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundSpellLaunch.play(1);

                                }

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                character.activeSpells.add(character.selectedSpell);

                                break;

                            case Frog:

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                character.selectedSpell.movePath.clear();

                                // Same path rule as the per-turn frog update, starting from the
                                // caster's hex.
                                Hex destinationHex = HexUtilities
                                        .getRandomNeighbors(character.selectedSpell.spellCastBy.destinationHex, 1).get(0);

                                character.selectedSpell.movePath.addAll(
                                        HexUtilities.getHexesInLineNoTurns(character.currentHex, destinationHex, 3, this));
                                character.selectedSpell.movePath.remove(0);

                                character.selectedSpell.currentHex = new Hex(character.selectedSpell.hexSpellOrigin);

                                character.selectedSpell.hexesActive.add(character.selectedSpell.currentHex);

                                nonPlayerSpells.add(character.selectedSpell);

                                character.selectedSpell = null;

                                break;

                            case DeathBeam:
                                // Starts the beam's 0.4 to 0.9 second hit window.
                                character.selectedSpell.damageDelayTime = timeRunning;

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundDeathBeam.play(1);

                                }

                                // DeathBeam costs its caster 20 HP when cast; GhostBeam costs 40.
                                character.charInfowWindow.playerHP -= 20;
                                character.selectedSpell.updateTrajectoryAngle();
                                damageTextList.add(new DamageText(character.pixelX, character.pixelY, -20, character));

                                break;

                            case Tornado:

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.damageDelayTime = timeRunning;

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundTornado.play(1);

                                }

                                break;

                            case InsectSwarm:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundInsectSwarm.play(1);

                                }

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                // The swarm's path starts from its origin hex.
                                character.selectedSpell.currentHex = character.selectedSpell.hexSpellOrigin;

                                character.selectedSpell.movePath.clear();

                                try {

                                    character.selectedSpell.movePath
                                            .addAll(SpellUtilities.getInsectSwarmPath(character.selectedSpell));

                                } catch (NullPointerException e) {

                                    // do nothing

                                }

                                try {

                                    character.selectedSpell.movePath
                                            .remove(0);

                                } catch (NullPointerException e) {

                                    // do nothing

                                } catch (IndexOutOfBoundsException e) {

                                    // do nothing

                                }

                                character.selectedSpell.movePath.remove(0);

                                character.selectedSpell.currentHex = new Hex(
                                        character.selectedSpell.hexSpellOrigin);

                                character.selectedSpell.hexesActive.add(character.selectedSpell.currentHex);

                                character.selectedSpell.damageDelayTime = timeRunning;
                                nonPlayerSpells.add(character.selectedSpell);

                                character.selectedSpell = null;

                                break;

                            case TreeRing:

                                // TreeRing repeats the growing sound six times. It plants one tree
                                // per neighbour direction, each only if that hex is free, and
                                // nothing on the centre hex.
                                for (int i2 = 0; i2 < 6; i2++) {

                                    if (Options.isSoundOn && character.getCharacterID() == 1) {

                                        Assets.soundObjectGrowing.play(1);

                                    }

                                }

                                Spell eastTree = new Spell(SpellType.Tree);
                                eastTree.hexSpellDestination = new Hex(
                                        character.selectedSpell.hexSpellDestination.getEastNeighbor());

                                eastTree.hexesActive.add(eastTree.hexSpellDestination);

                                try {

                                    // Only a NullPointerException is caught around the occupancy
                                    // check.
                                    if (hexOccupied[eastTree.hexSpellDestination.q
                                            + OFFSET][eastTree.hexSpellDestination.r] == false) {

                                        nonPlayerSpells.add(eastTree);

                                    }

                                } catch (NullPointerException e) {

                                    // do nothing

                                }

                                Spell northEastTree = new Spell(SpellType.Tree);
                                northEastTree.hexSpellDestination = new Hex(
                                        character.selectedSpell.hexSpellDestination.getNorthEastNeighbor());

                                northEastTree.hexesActive.add(northEastTree.hexSpellDestination);

                                try {

                                    if (hexOccupied[northEastTree.hexSpellDestination.q
                                            + OFFSET][northEastTree.hexSpellDestination.r] == false) {

                                        nonPlayerSpells.add(northEastTree);

                                    }

                                } catch (NullPointerException e) {

                                    // do nothing

                                }

                                Spell northWestTree = new Spell(SpellType.Tree);
                                northWestTree.hexSpellDestination = new Hex(
                                        character.selectedSpell.hexSpellDestination.getNorthWestNeighbor());

                                northWestTree.hexesActive.add(northWestTree.hexSpellDestination);

                                try {

                                    if (hexOccupied[northWestTree.hexSpellDestination.q
                                            + OFFSET][northWestTree.hexSpellDestination.r] == false) {

                                        nonPlayerSpells.add(northWestTree);

                                    }

                                } catch (NullPointerException e) {

                                    // do nothing

                                }

                                Spell westTree = new Spell(SpellType.Tree);
                                westTree.hexSpellDestination = new Hex(
                                        character.selectedSpell.hexSpellDestination.getWestNeighbor());

                                westTree.hexesActive.add(westTree.hexSpellDestination);

                                try {

                                    if (hexOccupied[westTree.hexSpellDestination.q
                                            + OFFSET][westTree.hexSpellDestination.r] == false) {

                                        nonPlayerSpells.add(westTree);

                                    }

                                } catch (NullPointerException e) {

                                    // do nothing

                                }

                                Spell southWestTree = new Spell(SpellType.Tree);
                                southWestTree.hexSpellDestination = new Hex(
                                        character.selectedSpell.hexSpellDestination.getSouthWestNeighbor());

                                southWestTree.hexesActive.add(southWestTree.hexSpellDestination);

                                try {

                                    if (hexOccupied[southWestTree.hexSpellDestination.q
                                            + OFFSET][southWestTree.hexSpellDestination.r] == false) {

                                        nonPlayerSpells.add(southWestTree);

                                    }

                                } catch (NullPointerException e) {

                                    // do nothing

                                }

                                Spell southEastTree = new Spell(SpellType.Tree);
                                southEastTree.hexSpellDestination = new Hex(
                                        character.selectedSpell.hexSpellDestination.getSouthEastNeighbor());

                                southEastTree.hexesActive.add(southEastTree.hexSpellDestination);

                                try {

                                    if (hexOccupied[southEastTree.hexSpellDestination.q
                                            + OFFSET][southEastTree.hexSpellDestination.r] == false) {

                                        nonPlayerSpells.add(southEastTree);

                                    }

                                } catch (NullPointerException e) {

                                    // do nothing

                                }

                                break;

                            case StoneStorm:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundStoneStorm.play(1);

                                }

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                character.selectedSpell.updateTrajectoryAngle();

                                // StoneStorm's hits read hexesActive at indices 0, 1 and 2, so
                                // getStoneStormHexes must return at least three hexes.
                                character.selectedSpell.hexesActive.addAll(SpellUtilities
                                        .getStoneStormHexes(character.selectedSpell));

                                break;

                            case Avalanche:

                                // Avalanche is offset by 64 on both axes and then adjusted by
                                // findX and findY with its angle and 96. Its size is set to 190,
                                // so the later hit circle uses width / 2: a radius of 95 centred
                                // at x + 95, y + 95.
                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58) - 64;
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58) - 64;

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = SpellUtilities.findX(character.selectedSpell.angleInDegrees,
                                        character.selectedSpell.x, 96);

                                character.selectedSpell.y = SpellUtilities.findY(character.selectedSpell.angleInDegrees,
                                        character.selectedSpell.y, 96);

                                character.selectedSpell.height = 190;
                                character.selectedSpell.width = 190;

                                character.selectedSpell.damageDelayTime = timeRunning;

                                break;

                            case Volcano:

                                // Volcano marks its hex occupied at once, so a second cast onto
                                // the same hex later in this loop is refused, as is an
                                // out-of-array hex. The caster's spell is cleared either way.
                                try {
                                if (hexOccupied[character.selectedSpell.hexSpellDestination.q
                                        + OFFSET][character.selectedSpell.hexSpellDestination.r] == false) {
                                    character.selectedSpell.x = HexUtilities.hexToPixelX(
                                            character.selectedSpell.hexSpellDestination,
                                            58);
                                    character.selectedSpell.y = HexUtilities.hexToPixelY(
                                            character.selectedSpell.hexSpellDestination,
                                            58);

                                    character.selectedSpell.hexesActive.add(character.selectedSpell.hexSpellDestination);

                                    character.selectedSpell.damageDelayTime = timeRunning;

                                    hexOccupied[character.selectedSpell.hexSpellDestination.q
                                            + OFFSET][character.selectedSpell.hexSpellDestination.r] = true;
                                    nonPlayerSpells.add(character.selectedSpell);
                                }
                                } catch (ArrayIndexOutOfBoundsException e) {
                                }

                                character.selectedSpell = null;

                                break;

                            case Reflect:

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                // Reflect and StoneSkin live in activeSpells and set isShielded;
                                // cleanup keeps them until their counter passes 3. StoneSkin also
                                // slows its caster for 3 turns.
                                character.activeSpells.add(character.selectedSpell);
                                character.isShielded = true;

                                break;

                            case BallLightning:
                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundBallLightning.play(1);

                                }

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                character.selectedSpell.damageDelayTime = timeRunning;

                                break;

                            case GhostBeam:
                                // Starts the beam's 0.4 to 0.9 second hit window.
                                character.selectedSpell.damageDelayTime = timeRunning;

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundDeathBeam.play(1);

                                }

                                character.charInfowWindow.playerHP -= 40;
                                character.selectedSpell.updateTrajectoryAngle();
                                damageTextList.add(new DamageText(character.pixelX, character.pixelY, -40, character));

                                break;

                            case Stun:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundStun.play(1);

                                }

                                break;

                            case Teleport:

                                // Teleport cancels all movement now; the jump itself happens 0.8
                                // seconds later in the hit loop.
                                character.movePath.clear();
                                character.movePathForced.clear();

                                character.selectedSpell.x = (int) character.pixelX;
                                character.selectedSpell.y = (int) character.pixelY;
                                character.selectedSpell.damageDelayTime = timeRunning;

                                character.isTeleporting = true;

                                break;

                            case DragonBlast:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundDragonBlast.play(1);

                                }

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                character.selectedSpell.damageDelayTime = timeRunning;

                                character.selectedSpell.updateTrajectoryAngle();

                                // Angles strictly between 60 and 120, or between -120 and -60
                                // degrees, count as vertical; the boundary values themselves do
                                // not.
                                if (character.selectedSpell.angleInDegrees > 60
                                        && character.selectedSpell.angleInDegrees < 120
                                        || character.selectedSpell.angleInDegrees < -60
                                                && character.selectedSpell.angleInDegrees > -120) {

                                    character.selectedSpell.isFacingVertical = true;

                                }

                                break;

                            case Brambles:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {

                                    Assets.soundGasHiss.play(1);

                                }

                                character.selectedSpell.hexesActive.add(new Hex(
                                        character.selectedSpell.hexSpellDestination.q,
                                        character.selectedSpell.hexSpellDestination.r));

                                character.selectedSpell.hexesActive
                                        .addAll(HexUtilities
                                                .getHexesWithinRadius(character.selectedSpell.hexSpellDestination, 1));

                                // Remove tiles that are out of bounds or have an object on them
                                for (int i2 = character.selectedSpell.hexesActive.size() - 1; i2 > -1; i2--) {
                                    Hex testHex = character.selectedSpell.hexesActive.get(i2);

                                    try {

                                        // r above 11 is pruned as well. Indexes outside the array
                                        // fall into the catches and are pruned too.
                                        if (hexOccupied[testHex.q + OFFSET][testHex.r] == true || testHex.r > 11) {

                                            character.selectedSpell.hexesActive.remove(i2);

                                        }

                                    } catch (ArrayIndexOutOfBoundsException e) {

                                        character.selectedSpell.hexesActive.remove(i2);

                                    } catch (IndexOutOfBoundsException e) {

                                        character.selectedSpell.hexesActive.remove(i2);

                                    }

                                }

                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex);

                                character.selectedSpell.damageDelayTime = timeRunning;

                                character.selectedSpell.updateTrajectoryAngle();

                                nonPlayerSpells.add(character.selectedSpell);

                                break;

                            case StoneSkin:

                                character.selectedSpell.x = HexUtilities.hexToPixelX(character.selectedSpell.hexSpellOrigin,
                                        58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(character.selectedSpell.hexSpellOrigin,
                                        58);

                                character.activeSpells.add(character.selectedSpell);
                                character.turnsMoveSlowed = 3;
                                character.isShielded = true;

                                break;

                            default:
                                break;

                        }

                    }

                    // Set after the loop, so the fire block runs exactly once per action phase.
                    isSpellsFired = true;

                }

                for (i = 0; i < nonPlayerSpells.size(); i++) {

                    Spell nonplayerSpell = nonPlayerSpells.get(i);

                    if (nonplayerSpell.spellType == SpellType.Volcano) {

                        // Volcano fireballs are moved with SwordBolt projectile movement.
                        for (Spell fireball : nonplayerSpell.volcanoFireballs) {

                            fireball.updateProjectilePosition(SpellType.SwordBolt);

                        }

                    }

                    if (nonplayerSpell.spellType == SpellType.Frog ||
                            nonplayerSpell.spellType == SpellType.InsectSwarm ||
                            nonplayerSpell.spellType == SpellType.HailStorm) {

                        nonplayerSpell.updatePixelPosition();

                        // A frog on an armed mine (turnsActive above 0) sets both off. The mine
                        // and the frog are both marked as having dealt damage, and the frog
                        // switches to the fire element.
                        if (nonplayerSpell.spellType == SpellType.Frog) {

                            for (Spell potentialObject : nonPlayerSpells) {

                                if (potentialObject.spellType == SpellType.LandMine && potentialObject.turnsActive > 0
                                        && Hex.isSame(nonplayerSpell.currentHex, potentialObject.hexesActive.get(0))) {

                                    potentialObject.isDamageDealt = true;
                                    nonplayerSpell.elementType = SpellElement.Fire;
                                    nonplayerSpell.isDamageDealt = true;
                                    nonplayerSpell.currentFrameDisplayed = 1;

                                }

                            }

                        }

                        // Moving world spells are flagged once x leaves -100 to 900 or y leaves
                        // -300 to 1090.
                        if (nonplayerSpell.x < -100 || nonplayerSpell.y < -300 || nonplayerSpell.x > 800 + 100
                                || nonplayerSpell.y > 845 + 245) {

                            nonplayerSpell.isMarkedForDeletion = true;

                        }

                    }

                    for (int j = 0; j < characterList.size(); j++) {

                        Character potentialTargetCharacter = characterList.get(j);
                        CharInfoWindow potentialTargetStats = potentialTargetCharacter.charInfowWindow;

                        // Only characters with at least 1 HP are affected by world spells.
                        if (potentialTargetStats.playerHP >= 1) {

                            switch (nonplayerSpell.spellType) {

                                case PoisonGas:

                                    try {
                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        // Every world spell uses the same friendly-fire rule. When
                                        // MultiplayerOptions.isAlliesMode is false, anyone but the
                                        // caster is affected. When it is true, only characters whose
                                        // characterType differs from the caster's are affected, as
                                        // in target picking and the win check.
                                        if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter)
                                                && !MultiplayerOptions.isAlliesMode) {

                                            for (int k = 0; k < nonplayerSpell.hexesActive.size(); k++) {
                                                Hex spellHex = nonplayerSpell.hexesActive.get(k);

                                                // The 0.6 second cooldown belongs to the spell, not
                                                // the target. Once the gas hits one character, no
                                                // other character in it is hurt until the cooldown
                                                // passes. Each hit deals 5.
                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex)
                                                        && timeRunning > nonplayerSpell.damageDelayTime + .6f) {

                                                    nonplayerSpell.damageDelayTime = timeRunning;

                                                    potentialTargetStats.playerHP = potentialTargetStats.playerHP - 5;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -5, nonplayerSpell.spellCastBy));
                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    if (Options.isSoundOn && potentialTargetCharacter.getCharacterID() == 1
                                                            && !coughPlayed) {

                                                        Assets.soundCough.play(1);
                                                        coughPlayed = true;

                                                    }

                                                }

                                            }

                                        } else if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                            for (int k = 0; k < nonplayerSpell.hexesActive.size(); k++) {
                                                Hex spellHex = nonplayerSpell.hexesActive.get(k);

                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex)
                                                        && timeRunning > nonplayerSpell.damageDelayTime + .6f) {

                                                    nonplayerSpell.damageDelayTime = timeRunning;

                                                    potentialTargetStats.playerHP = potentialTargetStats.playerHP - 5;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -5, nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    if (Options.isSoundOn && potentialTargetCharacter.getCharacterID() == 1
                                                            && !coughPlayed) {

                                                        Assets.soundCough.play(1);
                                                        coughPlayed = true;

                                                    }

                                                }

                                            }

                                        }

                                    } catch (IndexOutOfBoundsException e) {

                                        // do nothing

                                    }

                                    break;

                                case LandMine:

                                    try {
                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter)
                                                && !MultiplayerOptions.isAlliesMode) {

                                            // A mine hits once for 30. Besides a target standing
                                            // on the mine hex, a hit also counts when two 35-pixel
                                            // circles centred on the target's hex and the mine's
                                            // hex overlap.
                                            if (nonplayerSpell.turnsActive > 1 && !nonplayerSpell.isDamageDealt) {
                                                Hex spellHex = nonplayerSpell.hexesActive.get(0);

                                                Circle circlePotentialTargetCharacter = new Circle(HexUtilities.hexToPixelX(
                                                        potentialTargetCharacterCurrentHex,
                                                        58), HexUtilities.hexToPixelY(
                                                                potentialTargetCharacterCurrentHex,
                                                                58),
                                                        35f);

                                                Circle circleSpell = new Circle(
                                                        HexUtilities.hexToPixelX(spellHex, 58),
                                                        HexUtilities.hexToPixelY(spellHex, 58),
                                                        35f);

                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex) || CollisionTools
                                                        .overlapCircles(circlePotentialTargetCharacter, circleSpell)) {

                                                    potentialTargetStats.playerHP = potentialTargetStats.playerHP - 30;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -30, nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    nonplayerSpell.isDamageDealt = true;
                                                    nonplayerSpell.timeFrameDisplayed = 0;

                                                }

                                            }

                                        } else if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                            if (nonplayerSpell.turnsActive > 1 && !nonplayerSpell.isDamageDealt) {
                                                Hex spellHex = nonplayerSpell.hexesActive.get(0);

                                                Circle circlePotentialTargetCharacter = new Circle(HexUtilities.hexToPixelX(
                                                        potentialTargetCharacterCurrentHex,
                                                        58), HexUtilities.hexToPixelY(
                                                                potentialTargetCharacterCurrentHex,
                                                                58),
                                                        35f);

                                                Circle circleSpell = new Circle(
                                                        HexUtilities.hexToPixelX(spellHex, 58),
                                                        HexUtilities.hexToPixelY(spellHex, 58),
                                                        35f);

                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex) || CollisionTools
                                                        .overlapCircles(circlePotentialTargetCharacter, circleSpell)) {

                                                    potentialTargetStats.playerHP = potentialTargetStats.playerHP - 30;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -30, nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    nonplayerSpell.isDamageDealt = true;
                                                    nonplayerSpell.timeFrameDisplayed = 0;

                                                }

                                            }

                                        }

                                    } catch (IndexOutOfBoundsException e) {

                                        // do nothing

                                    }

                                    break;

                                case Darkness:

                                    try {
                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        // Darkness has no friendly-fire rule. Any non-caster on a
                                        // covered hex is flagged and gets the spell added to
                                        // spellAffectingThisCharacter.
                                        if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter)) {

                                            for (int k = 0; k < nonplayerSpell.hexesActive.size(); k++) {
                                                Hex spellHex = nonplayerSpell.hexesActive.get(k);

                                                if (potentialTargetCharacterCurrentHex.q == spellHex.q
                                                        && potentialTargetCharacterCurrentHex.r == spellHex.r) {

                                                    potentialTargetCharacter.isInDarkness = true;
                                                    potentialTargetCharacter.spellAffectingThisCharacter
                                                            .add(nonplayerSpell);

                                                }

                                            }

                                        }

                                    } catch (IndexOutOfBoundsException e) {

                                        // do nothing

                                    }

                                    break;

                                case HailStorm:

                                    // Hail only hits once turnsActive passes 1. A hit deals 15
                                    // within a 30-pixel circle around x + 48, y + 48, with the
                                    // shared 0.6 second cooldown. It caps movement at 2 and starts
                                    // a 2-turn slow only if the target was not already capped. An
                                    // index error flags the storm for deletion.
                                    if (nonplayerSpell.turnsActive > 1) {

                                        try {

                                            if (!MultiplayerOptions.isAlliesMode) {

                                                if (checkForCirclePlusCharacterCollision(nonplayerSpell.x + 48,
                                                        nonplayerSpell.y + 48, 30, potentialTargetCharacter)
                                                        && timeRunning > nonplayerSpell.damageDelayTime + .6f) {

                                                    nonplayerSpell.damageDelayTime = timeRunning;

                                                    potentialTargetStats.playerHP -= 15;

                                                    if (potentialTargetCharacter.maxMoveDistance > 2) {

                                                        potentialTargetCharacter.turnsMoveSlowed = 2;

                                                    }

                                                    potentialTargetCharacter.maxMoveDistance = 2;

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -15, nonplayerSpell.spellCastBy));

                                                }

                                            } else {

                                                if (checkForCirclePlusCharacterCollision(nonplayerSpell.x + 48,
                                                        nonplayerSpell.y + 48, 30, potentialTargetCharacter)
                                                        && potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType
                                                        && timeRunning > nonplayerSpell.damageDelayTime + .6f) {

                                                    nonplayerSpell.damageDelayTime = timeRunning;

                                                    potentialTargetStats.playerHP -= 15;

                                                    if (potentialTargetCharacter.maxMoveDistance > 2) {

                                                        potentialTargetCharacter.turnsMoveSlowed = 2;

                                                    }

                                                    potentialTargetCharacter.maxMoveDistance = 2;

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -15, nonplayerSpell.spellCastBy));

                                                }

                                            }

                                        } catch (IndexOutOfBoundsException e) {

                                            nonplayerSpell.isMarkedForDeletion = true;

                                        }

                                    }

                                    break;

                                case Sludge:

                                    try {
                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter)
                                                && !MultiplayerOptions.isAlliesMode) {

                                            for (int k = 0; k < nonplayerSpell.hexesActive.size(); k++) {
                                                Hex spellHex = nonplayerSpell.hexesActive.get(k);

                                                // Sludge does no damage. It sets movement to 1 for
                                                // durability - 1 turns, never less than 1, so
                                                // durability 3 gives 2 turns. While turnsActive is
                                                // still 0 (before its first cleanup) it also wipes
                                                // both paths, so the victim stops where it stands.
                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex)) {

                                                    potentialTargetCharacter.maxMoveDistance = 1;
                                                    potentialTargetCharacter.turnsMoveSlowed = nonplayerSpell.durability
                                                            - 1;

                                                    if (potentialTargetCharacter.turnsMoveSlowed < 1) {

                                                        potentialTargetCharacter.turnsMoveSlowed = 1;

                                                    }

                                                    if (nonplayerSpell.turnsActive == 0) {

                                                        potentialTargetCharacter.movePathForced.clear();
                                                        potentialTargetCharacter.movePath.clear();

                                                    }

                                                }

                                            }

                                        } else if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                            for (int k = 0; k < nonplayerSpell.hexesActive.size(); k++) {
                                                Hex spellHex = nonplayerSpell.hexesActive.get(k);

                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex)) {

                                                    potentialTargetCharacter.maxMoveDistance = 1;
                                                    potentialTargetCharacter.turnsMoveSlowed = nonplayerSpell.durability
                                                            - 1;

                                                    if (potentialTargetCharacter.turnsMoveSlowed < 1) {

                                                        potentialTargetCharacter.turnsMoveSlowed = 1;

                                                    }

                                                    if (nonplayerSpell.turnsActive == 0) {

                                                        potentialTargetCharacter.movePathForced.clear();
                                                        potentialTargetCharacter.movePath.clear();

                                                    }

                                                }

                                            }

                                        }

                                    } catch (IndexOutOfBoundsException e) {

                                        // do nothing

                                    }

                                    break;

                                case SnakeStrike:

                                    try {
                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter)
                                                && !MultiplayerOptions.isAlliesMode) {

                                            // The snake bites once for 40 after turnsActive passes
                                            // 1, using the same hex-or-circle test as mines.
                                            if (nonplayerSpell.turnsActive > 1 && !nonplayerSpell.isDamageDealt) {
                                                Hex spellHex = nonplayerSpell.hexesActive.get(0);

                                                Circle circlePotentialTargetCharacter = new Circle(HexUtilities.hexToPixelX(
                                                        potentialTargetCharacterCurrentHex,
                                                        58), HexUtilities.hexToPixelY(
                                                                potentialTargetCharacterCurrentHex,
                                                                58),
                                                        35f);

                                                Circle circleSpell = new Circle(
                                                        HexUtilities.hexToPixelX(spellHex, 58),
                                                        HexUtilities.hexToPixelY(spellHex, 58),
                                                        35f);

                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex) || CollisionTools
                                                        .overlapCircles(circlePotentialTargetCharacter, circleSpell)) {

                                                    potentialTargetStats.playerHP = potentialTargetStats.playerHP - 40;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -40, nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    nonplayerSpell.isDamageDealt = true;
                                                    nonplayerSpell.timeFrameDisplayed = 0;
                                                    nonplayerSpell.currentFrameDisplayed = 1;

                                                }

                                            }

                                        } else if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                            if (nonplayerSpell.turnsActive > 1 && !nonplayerSpell.isDamageDealt) {
                                                Hex spellHex = nonplayerSpell.hexesActive.get(0);

                                                Circle circlePotentialTargetCharacter = new Circle(HexUtilities.hexToPixelX(
                                                        potentialTargetCharacterCurrentHex,
                                                        58), HexUtilities.hexToPixelY(
                                                                potentialTargetCharacterCurrentHex,
                                                                58),
                                                        35f);

                                                Circle circleSpell = new Circle(
                                                        HexUtilities.hexToPixelX(spellHex, 58),
                                                        HexUtilities.hexToPixelY(spellHex, 58),
                                                        35f);

                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex) || CollisionTools
                                                        .overlapCircles(circlePotentialTargetCharacter, circleSpell)) {

                                                    potentialTargetStats.playerHP = potentialTargetStats.playerHP - 40;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -40, nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    nonplayerSpell.isDamageDealt = true;
                                                    nonplayerSpell.timeFrameDisplayed = 0;
                                                    nonplayerSpell.currentFrameDisplayed = 1;

                                                }

                                            }

                                        }

                                    } catch (IndexOutOfBoundsException e) {

                                        // do nothing

                                    }

                                    break;

                                case NoxiousGas:

                                    try {
                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter)
                                                && !MultiplayerOptions.isAlliesMode) {

                                            for (int k = 0; k < nonplayerSpell.hexesActive.size(); k++) {
                                                Hex spellHex = nonplayerSpell.hexesActive.get(k);

                                                // Same shared-cooldown rule as PoisonGas, at 10
                                                // damage per hit.
                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex)
                                                        && timeRunning > nonplayerSpell.damageDelayTime + .6f) {

                                                    nonplayerSpell.damageDelayTime = timeRunning;

                                                    potentialTargetStats.playerHP = potentialTargetStats.playerHP - 10;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -10, nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    if (Options.isSoundOn && potentialTargetCharacter.getCharacterID() == 1
                                                            && !coughPlayed) {

                                                        Assets.soundCough.play(1);
                                                        coughPlayed = true;

                                                    }

                                                }

                                            }

                                        } else if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                            for (int k = 0; k < nonplayerSpell.hexesActive.size(); k++) {
                                                Hex spellHex = nonplayerSpell.hexesActive.get(k);

                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex)
                                                        && timeRunning > nonplayerSpell.damageDelayTime + .6f) {

                                                    nonplayerSpell.damageDelayTime = timeRunning;

                                                    potentialTargetStats.playerHP = potentialTargetStats.playerHP - 10;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -10, nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    if (Options.isSoundOn && potentialTargetCharacter.getCharacterID() == 1
                                                            && !coughPlayed) {

                                                        Assets.soundCough.play(1);
                                                        coughPlayed = true;

                                                    }

                                                }

                                            }

                                        }

                                    } catch (IndexOutOfBoundsException e) {

                                        // do nothing

                                    }

                                    break;

                                case InsectSwarm:

                                    try {

                                        // Swarm contact is a 48-pixel circle around x + 48, y +
                                        // 48, with a 1 second cooldown. The cooldown restarts on
                                        // any contact, even when the target is excluded by the
                                        // friendly-fire rule. Each hit spends one durability and
                                        // the swarm is flagged at 0. While durability is above 3 a
                                        // hit deals 10, otherwise 5. Starting at 5, the hits go
                                        // 10, 10, 5, 5, 5, for 35 in total.
                                        if (checkForCirclePlusCharacterCollision(nonplayerSpell.x + 48,
                                                nonplayerSpell.y + 48, 48, potentialTargetCharacter)
                                                && timeRunning > nonplayerSpell.damageDelayTime + 1f) {

                                            nonplayerSpell.damageDelayTime = timeRunning;

                                            if (!MultiplayerOptions.isAlliesMode) {

                                                if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter)) {

                                                    if (nonplayerSpell.durability > 3) {

                                                        potentialTargetStats.playerHP -= 10;

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -10, nonplayerSpell.spellCastBy));

                                                    } else {

                                                        potentialTargetStats.playerHP -= 5;

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -5, nonplayerSpell.spellCastBy));

                                                    }

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    nonplayerSpell.durability--;

                                                    if (nonplayerSpell.durability <= 0) {

                                                        nonplayerSpell.isMarkedForDeletion = true;

                                                    }

                                                }

                                            } else {

                                                if (potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                                    if (nonplayerSpell.durability > 3) {

                                                        potentialTargetStats.playerHP -= 10;

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -10, nonplayerSpell.spellCastBy));

                                                    } else {

                                                        potentialTargetStats.playerHP -= 5;

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -5, nonplayerSpell.spellCastBy));

                                                    }

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    nonplayerSpell.durability--;

                                                    if (nonplayerSpell.durability <= 0) {

                                                        nonplayerSpell.isMarkedForDeletion = true;

                                                    }

                                                }

                                            }

                                        }

                                    } catch (IndexOutOfBoundsException e) {

                                        // do nothing

                                    }

                                    break;

                                case Volcano:

                                    // Volcanoes erupt only while turnsActive is below 3 and only
                                    // within 2.5 seconds of movement start. The gap between
                                    // fireballs is 0.25 × (2 to 7), so 0.5 to 1.75 seconds, drawn
                                    // afresh on every check. The gap is added to damageDelayTime
                                    // rather than resetting it to the current time. This block
                                    // runs once per living character each tick; only the timer
                                    // limits the spawn rate.
                                    if (nonplayerSpell.turnsActive < 3) {
                                        Hex spellHex;
                                        float randomAdd = .25f * (random.nextInt(6) + 2);

                                        if (timeRunning > nonplayerSpell.damageDelayTime + randomAdd
                                                && timeRunning < timeMovementStart + 2.5f) {

                                            nonplayerSpell.damageDelayTime += randomAdd;

                                            List<Hex> possibleTargetHexes = new ArrayList<Hex>();

                                            possibleTargetHexes
                                                    .addAll(HexUtilities.getHexesWithinRadius(
                                                            nonplayerSpell.hexSpellDestination,
                                                            2));

                                            // Each fireball flies from the volcano to a random hex
                                            // within radius 2 and is credited to the volcano's
                                            // caster.
                                            Spell volcanoFireball = new Spell(nonplayerSpell.hexSpellDestination,
                                                    possibleTargetHexes.get(random.nextInt(possibleTargetHexes.size() - 1)),
                                                    SpellType.Fireball);

                                            volcanoFireball.x = HexUtilities.hexToPixelX(volcanoFireball.hexSpellOrigin,
                                                    58);
                                            volcanoFireball.y = HexUtilities.hexToPixelY(volcanoFireball.hexSpellOrigin,
                                                    58);
                                            volcanoFireball.updateTrajectoryAngle();
                                            volcanoFireball.spellCastBy = nonplayerSpell.spellCastBy;

                                            nonplayerSpell.volcanoFireballs.add(volcanoFireball);

                                            if (Options.isSoundOn) {

                                                Assets.soundSpellLaunch.play(.2f);

                                            }

                                        }

                                        for (int fireballIndex = nonplayerSpell.volcanoFireballs
                                                .size() - 1; fireballIndex > -1; fireballIndex--) {

                                            Spell fireBall = nonplayerSpell.volcanoFireballs.get(fireballIndex);

                                            spellHex = HexUtilities.pixelPointToHex(fireBall.x, fireBall.y,
                                                    58);
                                            boolean isDamageDealt = fireBall.isDamageDealt;

                                            try {

                                                // Volcano fireballs only resolve over hexes flagged
                                                // occupied. Characters' hexes are flagged at
                                                // cleanup, so a character is hit for 35 only when it
                                                // stands on a flagged hex the fireball is over.
                                                if (isDamageDealt == false && hexOccupied[spellHex.q
                                                        + OFFSET][spellHex.r] == true) {

                                                    if (SpellUtilities.projectileObjectCheck(this, fireBall,
                                                            SpellElement.Fire)) {

                                                        fireBall.isDamageDealt = true;
                                                        fireBall.currentFrameDisplayed = 0;

                                                        if (Options.isSoundOn) {

                                                            Assets.soundImpact.play(1);

                                                        }

                                                    }

                                                    if (!MultiplayerOptions.isAlliesMode) {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                spellHex)
                                                                && !potentialTargetCharacter
                                                                        .equals(nonplayerSpell.spellCastBy)) {

                                                            potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                    - 35;
                                                            potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                                    .getCharacterID();

                                                            damageTextList
                                                                    .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY,
                                                                            -35, nonplayerSpell.spellCastBy));

                                                            if (Options.isSoundOn) {

                                                                Assets.soundImpact.play(1);

                                                            }

                                                            fireBall.isDamageDealt = true;
                                                            fireBall.currentFrameDisplayed = 0;

                                                        }

                                                    } else {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                spellHex)
                                                                && potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType
                                                                && !potentialTargetCharacter
                                                                        .equals(nonplayerSpell.spellCastBy)) {

                                                            potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                    - 35;
                                                            potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                                    .getCharacterID();

                                                            damageTextList
                                                                    .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY,
                                                                            -35, nonplayerSpell.spellCastBy));

                                                            if (Options.isSoundOn) {

                                                                Assets.soundImpact.play(1);

                                                            }

                                                            fireBall.isDamageDealt = true;
                                                            fireBall.currentFrameDisplayed = 0;

                                                        }

                                                    }

                                                }

                                            } catch (IndexOutOfBoundsException e) {

                                                // do nothing

                                            }

                                        }

                                    }

                                    break;

                                // Each covered hex hurts once for 10 and is then removed from the
                                // brambles.
                                case Brambles:
                                    try {

                                        if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter)
                                                && !MultiplayerOptions.isAlliesMode) {

                                            for (int k = nonplayerSpell.hexesActive.size() - 1; k > -1; k--) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(k);

                                                if (Hex.isSame(potentialTargetCharacter.currentHex, spellHex)) {

                                                    potentialTargetStats.playerHP -= 10;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -10, nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    nonplayerSpell.hexesActive.remove(k);

                                                }

                                            }

                                        } else if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                            for (int k = nonplayerSpell.hexesActive.size() - 1; k > -1; k--) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(k);

                                                if (Hex.isSame(potentialTargetCharacter.currentHex, spellHex)
                                                        && timeRunning > nonplayerSpell.damageDelayTime + .6f) {

                                                    potentialTargetStats.playerHP -= 10;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -10, nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy
                                                            .getCharacterID();

                                                    nonplayerSpell.hexesActive.remove(k);

                                                }

                                            }

                                        }

                                    } catch (IndexOutOfBoundsException e) {

                                        // do nothing

                                    }

                                    break;

                                default:
                                    break;

                            }

                        }

                    }

                }

                checkNonPlayerSpellsForDeletionFlag();

                for (Character castingCharacter : characterList) {

                    CharInfoWindow castingCharacterStats = castingCharacter.charInfowWindow;

                    if (castingCharacter.selectedSpell != null) {

                        Spell spell = castingCharacter.selectedSpell;
                        Hex hex;

                        // Wave-type spells move their pieces in activeSpells; pieces that have
                        // already hit stop moving.
                        if ((spell.spellType == SpellType.FireWave ||
                                spell.spellType == SpellType.FrostWave ||
                                spell.spellType == SpellType.SwordBurst ||
                                spell.spellType == SpellType.WildFire) && !castingCharacter.activeSpells.isEmpty()) {

                            for (int waveIndex = 0; waveIndex < castingCharacter.activeSpells.size(); waveIndex++) {

                                Spell wavePiece = castingCharacter.activeSpells.get(waveIndex);

                                if (!wavePiece.isDamageDealt) {

                                    wavePiece.updateProjectilePosition(spell.spellType);

                                }

                            }

                        }

                        // Other spells move as a single projectile until they have dealt damage.
                        // Tornado has its own movement below.
                        if (spell.spellType != SpellType.FireWave && spell.spellType != SpellType.FrostWave
                                && spell.spellType != SpellType.SwordBurst
                                && spell.spellType != SpellType.WildFire && spell.spellType != SpellType.Tornado
                                && !spell.isDamageDealt) {

                            spell.updateProjectilePosition(spell.spellType);

                        }

                        if (spell.spellType == SpellType.Tornado) {

                            SpellUtilities.moveTornadoV2(spell);

                        }

                        int currentIndex;

                        for (Character potentialTargetCharacter : characterList) {

                            // currentIndex is the target's position in characterList. Beams,
                            // Tornado, StoneStorm, Avalanche and DragonBlast index
                            // isDamageDealtMultiple by this position. FireRing, ConcussiveRay,
                            // Lightning and BallLightning index it by characterID - 1 instead. The
                            // two agree only while each character sits at position characterID -
                            // 1.
                            currentIndex = characterList.indexOf(potentialTargetCharacter);
                            CharInfoWindow potentialTargetStats = potentialTargetCharacter.charInfowWindow;

                            // selectedSpell is re-checked for each target because an earlier
                            // target's hit in this same loop may already have cleared it. Dead
                            // targets (HP below 1) are skipped. dmgChecks counts every caster and
                            // target pair tested during the phase.
                            if (castingCharacter.getCharacterID() != potentialTargetCharacter.getCharacterID() &&
                                    castingCharacter.selectedSpell != null && potentialTargetStats.playerHP >= 1) {

                                dmgChecks++;

                                switch (spell.spellType) {

                                    case Fireball:

                                        if (spell.isDamageDealt == false) {

                                            hex = HexUtilities.pixelPointToHex(castingCharacter.selectedSpell.x,
                                                    castingCharacter.selectedSpell.y, 58);

                                            try {

                                                // A single projectile only resolves over hexes
                                                // flagged occupied. An object there is tested
                                                // through projectileObjectCheck, and a character on
                                                // that hex takes 35 unless shielded. Characters are
                                                // flagged from their positions at the last cleanup.
                                                if (hexOccupied[hex.q + OFFSET][hex.r] == true) {

                                                    if (SpellUtilities.projectileObjectCheck(this, spell,
                                                            SpellElement.Fire)) {

                                                        spell.isDamageDealt = true;
                                                        spell.currentFrameDisplayed = 0;

                                                        if (Options.isSoundOn) {

                                                            Assets.soundImpact.play(1);

                                                        }

                                                    }

                                                    if (!MultiplayerOptions.isAlliesMode) {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {

                                                            // A shielded target passes the projectile to
                                                            // doShieldedAction. The break then leaves the
                                                            // switch, so no damage is applied for this target.
                                                            if (potentialTargetCharacter.isShielded) {

                                                                doShieldedAction(potentialTargetCharacter, spell);

                                                                break;

                                                            }

                                                            potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                    - 35;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                    .getCharacterID();

                                                            damageTextList
                                                                    .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY,
                                                                            -35, castingCharacter));

                                                            if (Options.isSoundOn) {

                                                                Assets.soundImpact.play(1);

                                                            }

                                                            spell.isDamageDealt = true;
                                                            spell.currentFrameDisplayed = 0;

                                                        }

                                                    } else {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex, hex)
                                                                && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                            if (potentialTargetCharacter.isShielded) {

                                                                doShieldedAction(potentialTargetCharacter, spell);

                                                                break;

                                                            }

                                                            potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                    - 35;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                    .getCharacterID();

                                                            damageTextList
                                                                    .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY,
                                                                            -35, castingCharacter));

                                                            if (Options.isSoundOn) {

                                                                Assets.soundImpact.play(1);

                                                            }

                                                            spell.isDamageDealt = true;
                                                            spell.currentFrameDisplayed = 0;

                                                        }

                                                    }

                                                }

                                            } catch (IndexOutOfBoundsException e) {

                                                // A projectile whose hex falls outside the array is
                                                // dropped by clearing the caster's spell. FrostBolt,
                                                // SwordBolt, PoisonBolt, RollingBoulder and
                                                // BallLightning handle it the same way.
                                                castingCharacter.selectedSpell = null;

                                            }

                                        }

                                        break;

                                    case FrostBeam:

                                        // Beams hit in a window 0.4 to 0.9 seconds after casting,
                                        // once per target.
                                        if (timeRunning > spell.damageDelayTime + .4f
                                                && timeRunning < spell.damageDelayTime + .9f
                                                && potentialTargetCharacter
                                                        .getCharacterID() != castingCharacter.getCharacterID()) {

                                            if (!MultiplayerOptions.isAlliesMode) {

                                                if (checkForBeamCollisionV2(spell, potentialTargetCharacter, 6,
                                                        30, true, false, 0)
                                                        && !spell.isDamageDealtMultiple[currentIndex]) {

                                                    potentialTargetStats.playerHP -= 20;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -20, castingCharacter));

                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                            .getCharacterID();

                                                    spell.isDamageDealtMultiple[currentIndex] = true;

                                                }

                                            } else {

                                                if (castingCharacter.characterType != potentialTargetCharacter.characterType &&
                                                        checkForBeamCollisionV2(spell, potentialTargetCharacter, 6, 30,
                                                                true, false, 0)
                                                        && !spell.isDamageDealtMultiple[currentIndex]) {

                                                    potentialTargetStats.playerHP -= 20;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -20, castingCharacter));

                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                            .getCharacterID();

                                                    spell.isDamageDealtMultiple[currentIndex] = true;

                                                }

                                            }

                                        }

                                        break;

                                    case FrostBolt:

                                        hex = HexUtilities.pixelPointToHex(castingCharacter.selectedSpell.x,
                                                castingCharacter.selectedSpell.y, 58);

                                        try {

                                            // FrostBolt deals 30, caps movement at 2 and sets a
                                            // 2-turn slow. Clearing selectedSpell ends the bolt on
                                            // its first hit.
                                            if (hexOccupied[hex.q + OFFSET][hex.r] == true) {

                                                if (SpellUtilities.projectileObjectCheck(this, spell,
                                                        SpellElement.Ice)) {

                                                    castingCharacter.selectedSpell = null;

                                                    if (Options.isSoundOn) {

                                                        Assets.soundIceShatter.play(1);

                                                    }

                                                }

                                                if (!MultiplayerOptions.isAlliesMode) {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {

                                                        if (potentialTargetCharacter.isShielded) {

                                                            doShieldedAction(potentialTargetCharacter, spell);

                                                            break;

                                                        }

                                                        potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                - 30;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        if (potentialTargetCharacter.maxMoveDistance > 2) {

                                                            potentialTargetCharacter.maxMoveDistance = 2;

                                                        }

                                                        potentialTargetCharacter.turnsMoveSlowed = 2;

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -30, castingCharacter));

                                                        if (Options.isSoundOn) {

                                                            Assets.soundIceShatter.play(1);

                                                        }

                                                        castingCharacter.selectedSpell = null;

                                                    }

                                                } else {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex)
                                                            && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                        if (potentialTargetCharacter.isShielded) {

                                                            doShieldedAction(potentialTargetCharacter, spell);

                                                            break;

                                                        }

                                                        potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                - 30;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        if (potentialTargetCharacter.maxMoveDistance > 2) {

                                                            potentialTargetCharacter.maxMoveDistance = 2;

                                                        }

                                                        potentialTargetCharacter.turnsMoveSlowed = 2;

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -30, castingCharacter));

                                                        if (Options.isSoundOn) {

                                                            Assets.soundIceShatter.play(1);

                                                        }

                                                        castingCharacter.selectedSpell = null;

                                                    }

                                                }

                                            }

                                        } catch (IndexOutOfBoundsException e) {

                                            castingCharacter.selectedSpell = null;

                                        }

                                        break;

                                    case FireWave:

                                        if (!castingCharacter.activeSpells.isEmpty()) {

                                            // Each FireWave piece resolves like a fireball, for
                                            // 20. Pieces outside the array are removed.
                                            for (int fireWaveIndex = castingCharacter.activeSpells
                                                    .size() - 1; fireWaveIndex > -1; fireWaveIndex--) {

                                                Spell fireBall = castingCharacter.activeSpells.get(fireWaveIndex);

                                                hex = HexUtilities.pixelPointToHex(fireBall.x, fireBall.y, 58);

                                                if (fireBall.isDamageDealt == false) {

                                                    try {

                                                        if (hexOccupied[hex.q + OFFSET][hex.r] == true) {

                                                            if (SpellUtilities.projectileObjectCheck(this, fireBall,
                                                                    SpellElement.Fire)) {

                                                                fireBall.isDamageDealt = true;
                                                                fireBall.currentFrameDisplayed = 0;

                                                                if (Options.isSoundOn) {

                                                                    Assets.soundImpact.play(1);

                                                                }

                                                            }

                                                            if (!MultiplayerOptions.isAlliesMode) {

                                                                if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                        hex)) {

                                                                    if (potentialTargetCharacter.isShielded) {

                                                                        doShieldedAction(potentialTargetCharacter,
                                                                                fireBall);

                                                                        break;

                                                                    }

                                                                    potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                            - 20;
                                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                            .getCharacterID();

                                                                    damageTextList.add(
                                                                            new DamageText(potentialTargetCharacter.pixelX,
                                                                                    potentialTargetCharacter.pixelY,
                                                                                    -20, castingCharacter));

                                                                    if (Options.isSoundOn) {

                                                                        Assets.soundImpact.play(1);

                                                                    }

                                                                    fireBall.isDamageDealt = true;
                                                                    fireBall.currentFrameDisplayed = 0;

                                                                }

                                                            } else {

                                                                if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                        hex) && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                                    if (potentialTargetCharacter.isShielded) {

                                                                        doShieldedAction(potentialTargetCharacter,
                                                                                fireBall);

                                                                        break;

                                                                    }

                                                                    potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                            - 20;
                                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                            .getCharacterID();

                                                                    damageTextList.add(
                                                                            new DamageText(potentialTargetCharacter.pixelX,
                                                                                    potentialTargetCharacter.pixelY,
                                                                                    -20, castingCharacter));

                                                                    if (Options.isSoundOn) {

                                                                        Assets.soundImpact.play(1);

                                                                    }

                                                                    fireBall.isDamageDealt = true;
                                                                    fireBall.currentFrameDisplayed = 0;

                                                                }

                                                            }

                                                        }

                                                    } catch (IndexOutOfBoundsException e) {

                                                        castingCharacter.activeSpells.remove(fireBall);

                                                    }

                                                }

                                            }

                                        }

                                        break;

                                    case SwordBolt:

                                        hex = HexUtilities.pixelPointToHex(castingCharacter.selectedSpell.x,
                                                castingCharacter.selectedSpell.y, 58);

                                        try {

                                            // SwordBolt deals 50. A hit on an object or character
                                            // clears the caster's spell.
                                            if (hexOccupied[hex.q + OFFSET][hex.r] == true) {

                                                if (SpellUtilities.projectileObjectCheck(this, spell,
                                                        SpellElement.Physical)) {

                                                    castingCharacter.selectedSpell = null;

                                                    if (Options.isSoundOn) {

                                                        Assets.soundImpact.play(1);

                                                    }

                                                }

                                                if (!MultiplayerOptions.isAlliesMode) {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {

                                                        if (potentialTargetCharacter.isShielded) {

                                                            doShieldedAction(potentialTargetCharacter, spell);

                                                            break;

                                                        }

                                                        potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                - 50;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -50, castingCharacter));

                                                        if (Options.isSoundOn) {

                                                            Assets.soundImpact.play(1);

                                                        }

                                                        castingCharacter.selectedSpell = null;

                                                    }

                                                } else {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex)
                                                            && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                        if (potentialTargetCharacter.isShielded) {

                                                            doShieldedAction(potentialTargetCharacter, spell);

                                                            break;

                                                        }

                                                        potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                - 50;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -50, castingCharacter));

                                                        if (Options.isSoundOn) {

                                                            Assets.soundImpact.play(1);

                                                        }

                                                        castingCharacter.selectedSpell = null;

                                                    }

                                                }

                                            }

                                        } catch (IndexOutOfBoundsException e) {

                                            castingCharacter.selectedSpell = null;

                                        }

                                        break;

                                    case FlameThrower:

                                        if (potentialTargetCharacter
                                                .getCharacterID() != castingCharacter.getCharacterID()) {

                                            // The result of this check is not used here.
                                            if (SpellUtilities.projectileObjectCheck(this, spell, SpellElement.Fire)) {

                                            }

                                            if (!MultiplayerOptions.isAlliesMode) {

                                                // The flame hits every 0.45 seconds. Like the gases,
                                                // the timer is shared across all targets.
                                                if (checkForBeamCollisionV2(spell, potentialTargetCharacter, 48,
                                                        30, false, true, 240)
                                                        && timeRunning > spell.damageDelayTime + .45f) {

                                                    spell.damageDelayTime = timeRunning;

                                                    potentialTargetStats.playerHP -= 10;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -10, castingCharacter));

                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                            .getCharacterID();

                                                }

                                            } else {

                                                if (castingCharacter.characterType != potentialTargetCharacter.characterType
                                                        && checkForBeamCollisionV2(spell, potentialTargetCharacter, 48,
                                                                30, false, true, 240)
                                                        && timeRunning > spell.damageDelayTime + .45f) {

                                                    spell.damageDelayTime = timeRunning;

                                                    potentialTargetStats.playerHP -= 10;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -10, castingCharacter));

                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                            .getCharacterID();

                                                }

                                            }

                                        }

                                        break;

                                    case PoisonBolt:

                                        hex = HexUtilities.pixelPointToHex(castingCharacter.selectedSpell.x,
                                                castingCharacter.selectedSpell.y, 58);

                                        try {

                                            // PoisonBolt deals 15 once. The bolt stays selected,
                                            // with isDamageDealt set.
                                            if ((hexOccupied[hex.q + OFFSET][hex.r] == true) && spell.isDamageDealt == false) {

                                                if (SpellUtilities.projectileObjectCheck(this, spell,
                                                        SpellElement.Poison)) {

                                                    castingCharacter.selectedSpell.isDamageDealt = true;

                                                    if (Options.isSoundOn) {

                                                        Assets.soundImpact.play(1);

                                                    }

                                                }

                                                if (!MultiplayerOptions.isAlliesMode) {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {

                                                        if (potentialTargetCharacter.isShielded) {

                                                            doShieldedAction(potentialTargetCharacter, spell);

                                                            break;

                                                        }

                                                        potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                - 15;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -15, castingCharacter));

                                                        if (Options.isSoundOn) {

                                                            Assets.soundImpact.play(1);

                                                        }

                                                        castingCharacter.selectedSpell.isDamageDealt = true;

                                                    }

                                                } else {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex)
                                                            && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                        if (potentialTargetCharacter.isShielded) {

                                                            doShieldedAction(potentialTargetCharacter, spell);

                                                            break;

                                                        }

                                                        potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                - 15;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -15, castingCharacter));

                                                        if (Options.isSoundOn) {

                                                            Assets.soundImpact.play(1);

                                                        }

                                                        castingCharacter.selectedSpell.isDamageDealt = true;

                                                    }

                                                }

                                            }

                                        } catch (IndexOutOfBoundsException e) {

                                            castingCharacter.selectedSpell = null;

                                        }

                                        break;

                                    case FireRing:

                                        if (!spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1]) {

                                            // FireRing hits for 35 once per target. The radius-1
                                            // ring is active from 0.2 to 1.4 seconds into the
                                            // action phase and the radius-2 ring from 1.1 to 2.6
                                            // seconds. These windows use phase time, not the
                                            // spell's damageDelayTime.
                                            if (timeRunning > .2f && timeRunning < 1.4f) {

                                                for (Hex testHex : HexUtilities.getHexesWithinRadius(spell.hexSpellOrigin,
                                                        1)) {

                                                    if (!MultiplayerOptions.isAlliesMode) {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                testHex)) {

                                                            potentialTargetStats.playerHP -= 35;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                    .getCharacterID();
                                                            spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                    .getCharacterID() - 1] = true;

                                                            damageTextList
                                                                    .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY,
                                                                            -35, castingCharacter));
                                                        }

                                                    } else {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                testHex)
                                                                && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                            potentialTargetStats.playerHP -= 35;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                    .getCharacterID();
                                                            spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                    .getCharacterID() - 1] = true;

                                                            damageTextList
                                                                    .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY,
                                                                            -35, castingCharacter));

                                                        }

                                                    }

                                                }

                                            }

                                            if (timeRunning > 1.1f && timeRunning < 2.6f) {

                                                for (Hex testHex : HexUtilities.getHexesWithinRadius(spell.hexSpellOrigin,
                                                        2)) {

                                                    if (!MultiplayerOptions.isAlliesMode) {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                testHex)) {

                                                            potentialTargetStats.playerHP -= 35;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                    .getCharacterID();
                                                            spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                    .getCharacterID() - 1] = true;

                                                            damageTextList
                                                                    .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY,
                                                                            -35, castingCharacter));

                                                        }

                                                    } else {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                testHex)
                                                                && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                            potentialTargetStats.playerHP -= 35;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                    .getCharacterID();
                                                            spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                    .getCharacterID() - 1] = true;

                                                            damageTextList
                                                                    .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY,
                                                                            -35, castingCharacter));

                                                        }

                                                    }

                                                }

                                            }

                                        }

                                        break;

                                    case FrostWave:

                                        if (!castingCharacter.activeSpells.isEmpty()) {

                                            for (int frostWaveIndex = castingCharacter.activeSpells
                                                    .size() - 1; frostWaveIndex > -1; frostWaveIndex--) {

                                                Spell frostBolt = castingCharacter.activeSpells.get(frostWaveIndex);

                                                // Each FrostWave piece deals 20, caps movement at 2,
                                                // sets a 3-turn slow, and is removed on hit.
                                                hex = HexUtilities.pixelPointToHex(frostBolt.x, frostBolt.y, 58);

                                                try {

                                                    if (hexOccupied[hex.q + OFFSET][hex.r] == true) {

                                                        if (SpellUtilities.projectileObjectCheck(this, frostBolt,
                                                                SpellElement.Ice)) {

                                                            castingCharacter.activeSpells.remove(frostBolt);

                                                            if (Options.isSoundOn) {

                                                                Assets.soundImpact.play(1);

                                                            }

                                                        }

                                                        if (!MultiplayerOptions.isAlliesMode) {

                                                            if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                    hex)) {

                                                                if (potentialTargetCharacter.isShielded) {

                                                                    doShieldedAction(potentialTargetCharacter,
                                                                            frostBolt);

                                                                    break;

                                                                }

                                                                potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                        - 20;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                        .getCharacterID();

                                                                if (potentialTargetCharacter.maxMoveDistance > 2) {
                                                                    potentialTargetCharacter.maxMoveDistance = 2;
                                                                }

                                                                potentialTargetCharacter.turnsMoveSlowed = 3;

                                                                damageTextList.add(
                                                                        new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY,
                                                                                -20, castingCharacter));

                                                                if (Options.isSoundOn) {

                                                                    Assets.soundImpact.play(1);

                                                                }

                                                                castingCharacter.activeSpells.remove(frostBolt);

                                                            }

                                                        } else {

                                                            if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                    hex)
                                                                    && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                                if (potentialTargetCharacter.isShielded) {

                                                                    doShieldedAction(potentialTargetCharacter,
                                                                            frostBolt);

                                                                    break;

                                                                }

                                                                potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                        - 20;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                        .getCharacterID();

                                                                if (potentialTargetCharacter.maxMoveDistance > 2) {
                                                                    potentialTargetCharacter.maxMoveDistance = 2;
                                                                }

                                                                potentialTargetCharacter.turnsMoveSlowed = 3;

                                                                damageTextList.add(
                                                                        new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY,
                                                                                -20, castingCharacter));

                                                                if (Options.isSoundOn) {

                                                                    Assets.soundImpact.play(1);

                                                                }

                                                                castingCharacter.activeSpells.remove(frostBolt);

                                                            }

                                                        }

                                                    }

                                                } catch (IndexOutOfBoundsException e) {

                                                    castingCharacter.activeSpells.remove(frostBolt);

                                                }

                                            }

                                        }

                                        break;

                                    case ConcussiveRay:

                                        // ConcussiveRay tests each target once, after 0.1 seconds.
                                        // A target is caught when its 48-pixel circle meets the
                                        // arc, of argument 20, of a 256-pixel circle around the
                                        // caster, taken along the ray's angle. The target's
                                        // current spell index is stored, and the next setup
                                        // compares it against that target's new choice. The
                                        // per-target flag is set even on a miss.
                                        if (timeRunning > .1f && !spell.isDamageDealtMultiple[potentialTargetCharacter
                                                .getCharacterID() - 1]) {

                                            Circle potentialTargetCircle = new Circle(potentialTargetCharacter.pixelX + 48,
                                                    potentialTargetCharacter.pixelY + 48, 48);
                                            Circle rayCircle = new Circle(castingCharacter.pixelX + 48,
                                                    castingCharacter.pixelY + 48, 256);

                                            if (CollisionTools.overlapCircleAndArc(rayCircle, potentialTargetCircle,
                                                    (float) spell.angleInDegrees, 20)) {

                                                try {

                                                    spell.spellConcussionRayBlocksIndex = SpellTable.getSpellIndex(potentialTargetCharacter.selectedSpell.spellType);

                                                } catch (NullPointerException e) {

                                                    // do nothing

                                                }

                                                potentialTargetCharacter.spellAffectingThisCharacter.add(spell);

                                                damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                        potentialTargetCharacter.pixelY,
                                                        "?", castingCharacter));

                                            }

                                            spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;

                                        }

                                        break;

                                    case Lightning:

                                        for (List<Hex> list : spell.lightningLists) {

                                            // Lightning reaches out in stages, timed by
                                            // spell.timeFrameDisplayed. Before 0.18, only the
                                            // first third of the first bolt hits; up to 0.35, the
                                            // first half of the first bolt; up to 0.7, every bolt
                                            // in full. Each check covers a consecutive pair of
                                            // hexes, so a 9-hex first bolt covers hexes 0 to 3,
                                            // then 0 to 4, then all nine. A target in reach takes
                                            // 50 once.
                                            if (spell.timeFrameDisplayed < .18f && spell.lightningLists.indexOf(list) < 1) {

                                                for (int k = 0; k < list.size() / 3; k++) {

                                                    if (k + 1 < list.size()) {

                                                        Hex testHex = list.get(k);
                                                        Hex testHex2 = list.get(k + 1);

                                                        if (!MultiplayerOptions.isAlliesMode && !spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                .getCharacterID() - 1]) {
                                                            if (Hex.isSame(potentialTargetCharacter.currentHex, testHex)
                                                                    || Hex.isSame(potentialTargetCharacter.currentHex, testHex2)) {

                                                                potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                        - 50;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                        .getCharacterID();
                                                                spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                        .getCharacterID() - 1] = true;

                                                                damageTextList
                                                                        .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY,
                                                                                -50, castingCharacter));
                                                            }

                                                        } else {

                                                            if ((Hex.isSame(potentialTargetCharacter.currentHex, testHex)
                                                                    || Hex.isSame(potentialTargetCharacter.currentHex, testHex2))
                                                                    && potentialTargetCharacter.characterType != castingCharacter.characterType
                                                                    && !spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                            .getCharacterID() - 1]) {

                                                                potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                        - 50;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                        .getCharacterID();
                                                                spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                        .getCharacterID() - 1] = true;

                                                                damageTextList
                                                                        .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY,
                                                                                -50, castingCharacter));
                                                            }

                                                        }

                                                    }

                                                }

                                            } else if (spell.timeFrameDisplayed > .18f &&
                                                    spell.timeFrameDisplayed < .35f && spell.lightningLists
                                                            .indexOf(list) < 1) {

                                                for (int k = 0; k < list.size() / 2; k++) {

                                                    if (k + 1 < list.size()) {

                                                        Hex testHex = list.get(k);
                                                        Hex testHex2 = list.get(k + 1);

                                                        if (!MultiplayerOptions.isAlliesMode && !spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                .getCharacterID() - 1]) {
                                                            if (Hex.isSame(potentialTargetCharacter.currentHex, testHex)
                                                                    || Hex.isSame(potentialTargetCharacter.currentHex, testHex2)) {

                                                                potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                        - 50;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                        .getCharacterID();
                                                                spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                        .getCharacterID() - 1] = true;

                                                                damageTextList
                                                                        .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY,
                                                                                -50, castingCharacter));
                                                            }

                                                        } else {

                                                            if ((Hex.isSame(potentialTargetCharacter.currentHex, testHex)
                                                                    || Hex.isSame(potentialTargetCharacter.currentHex, testHex2))
                                                                    && potentialTargetCharacter.characterType != castingCharacter.characterType
                                                                    && !spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                            .getCharacterID() - 1]) {

                                                                potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                        - 50;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                        .getCharacterID();
                                                                spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                        .getCharacterID() - 1] = true;

                                                                damageTextList
                                                                        .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY,
                                                                                -50, castingCharacter));
                                                            }

                                                        }

                                                    }

                                                }

                                            } else if (spell.timeFrameDisplayed > .35f &&
                                                    spell.timeFrameDisplayed < .7f) {

                                                for (int k = 0; k < list.size(); k++) {

                                                    if (k + 1 < list.size()) {

                                                        Hex testHex = list.get(k);
                                                        Hex testHex2 = list.get(k + 1);

                                                        if (!MultiplayerOptions.isAlliesMode && !spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                .getCharacterID() - 1]) {
                                                            if (Hex.isSame(potentialTargetCharacter.currentHex, testHex)
                                                                    || Hex.isSame(potentialTargetCharacter.currentHex, testHex2)) {

                                                                potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                        - 50;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                        .getCharacterID();
                                                                spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                        .getCharacterID() - 1] = true;

                                                                damageTextList
                                                                        .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY,
                                                                                -50, castingCharacter));
                                                            }

                                                        } else {

                                                            if ((Hex.isSame(potentialTargetCharacter.currentHex, testHex)
                                                                    || Hex.isSame(potentialTargetCharacter.currentHex, testHex2))
                                                                    && potentialTargetCharacter.characterType != castingCharacter.characterType
                                                                    && !spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                            .getCharacterID() - 1]) {

                                                                potentialTargetStats.playerHP = potentialTargetStats.playerHP
                                                                        - 50;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                        .getCharacterID();
                                                                spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                        .getCharacterID() - 1] = true;

                                                                damageTextList
                                                                        .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY,
                                                                                -50, castingCharacter));
                                                            }

                                                        }

                                                    }

                                                }

                                            }

                                        }

                                        break;

                                    case RollingBoulder:

                                        hex = HexUtilities.pixelPointToHex(castingCharacter.selectedSpell.x,
                                                castingCharacter.selectedSpell.y, 58);

                                        // A boulder that has hit something becomes a Stone with
                                        // durability 3 on the hex under its pixel position, and
                                        // the caster's spell is cleared. Hitting an object or a
                                        // character also leaves a stone; characters take 60.
                                        if (spell.isDamageDealt) {

                                            Spell stone = spell.copy(spell);
                                            stone.spellType = SpellType.Stone;
                                            stone.durability = 3;
                                            stone.hexesActive.add(new Hex(HexUtilities.pixelPointToHex(spell.x,
                                                    spell.y, 58)));
                                            nonPlayerSpells.add(stone);

                                            castingCharacter.selectedSpell = null;

                                            break;

                                        }

                                        try {

                                            if (hexOccupied[hex.q + OFFSET][hex.r] == true) {

                                                if (SpellUtilities.projectileObjectCheck(this, spell,
                                                        SpellElement.Physical)) {

                                                    Spell stone = spell.copy(spell);
                                                    stone.spellType = SpellType.Stone;
                                                    stone.durability = 3;
                                                    stone.hexesActive.add(new Hex(HexUtilities.pixelPointToHex(spell.x,
                                                            spell.y, 58)));
                                                    nonPlayerSpells.add(stone);

                                                    castingCharacter.selectedSpell = null;

                                                    if (Options.isSoundOn) {

                                                        Assets.soundImpact.play(1);

                                                    }

                                                }

                                                if (!MultiplayerOptions.isAlliesMode) {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                            hex)) {

                                                        potentialTargetStats.playerHP -= 60;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        Spell stone = spell.copy(spell);
                                                        stone.spellType = SpellType.Stone;
                                                        stone.durability = 3;
                                                        stone.hexesActive.add(new Hex(HexUtilities.pixelPointToHex(spell.x,
                                                                spell.y, 58)));
                                                        nonPlayerSpells.add(stone);

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY,
                                                                -60, castingCharacter));

                                                        if (Options.isSoundOn) {

                                                            Assets.soundImpact.play(1);

                                                        }

                                                        castingCharacter.selectedSpell = null;

                                                    }

                                                } else {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                            hex)
                                                            && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                        potentialTargetStats.playerHP -= 60;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        Spell stone = spell.copy(spell);
                                                        stone.spellType = SpellType.Stone;
                                                        stone.durability = 3;
                                                        stone.hexesActive.add(new Hex(HexUtilities.pixelPointToHex(spell.x,
                                                                spell.y, 58)));
                                                        nonPlayerSpells.add(stone);

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY,
                                                                -60, castingCharacter));

                                                        if (Options.isSoundOn) {

                                                            Assets.soundImpact.play(1);

                                                        }

                                                        castingCharacter.selectedSpell = null;

                                                    }

                                                }

                                            }

                                        } catch (IndexOutOfBoundsException e) {

                                            castingCharacter.selectedSpell = null;

                                        }

                                        break;

                                    case SwordBurst:

                                        // SwordBurst pieces only start resolving 0.8 seconds after
                                        // movement start. Each hit deals 50 and removes the piece.
                                        if (!castingCharacter.activeSpells.isEmpty()
                                                && timeRunning >= timeMovementStart + .8f) {

                                            for (int swordBurstIndex = castingCharacter.activeSpells
                                                    .size() - 1; swordBurstIndex > -1; swordBurstIndex--) {

                                                Spell swordBolt = castingCharacter.activeSpells.get(swordBurstIndex);

                                                hex = HexUtilities.pixelPointToHex(swordBolt.x, swordBolt.y, 58);

                                                try {

                                                    if (hexOccupied[hex.q + OFFSET][hex.r] == true) {

                                                        if (SpellUtilities.projectileObjectCheck(this, swordBolt,
                                                                SpellElement.Physical)) {

                                                            castingCharacter.activeSpells.remove(swordBolt);

                                                            if (Options.isSoundOn) {

                                                                Assets.soundImpact.play(1);

                                                            }

                                                        }

                                                        if (!MultiplayerOptions.isAlliesMode) {

                                                            if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                    hex)) {

                                                                if (potentialTargetCharacter.isShielded) {

                                                                    doShieldedAction(potentialTargetCharacter,
                                                                            swordBolt);

                                                                    break;

                                                                }

                                                                potentialTargetStats.playerHP -= 50;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                        .getCharacterID();

                                                                damageTextList.add(
                                                                        new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY,
                                                                                -50, castingCharacter));

                                                                if (Options.isSoundOn) {

                                                                    Assets.soundImpact.play(1);

                                                                }

                                                                castingCharacter.activeSpells.remove(swordBolt);
                                                            }

                                                        } else {

                                                            if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                    hex)
                                                                    && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                                if (potentialTargetCharacter.isShielded) {

                                                                    doShieldedAction(potentialTargetCharacter,
                                                                            swordBolt);

                                                                    break;

                                                                }

                                                                potentialTargetStats.playerHP -= 50;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                        .getCharacterID();

                                                                damageTextList.add(
                                                                        new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY,
                                                                                -50, castingCharacter));

                                                                if (Options.isSoundOn) {

                                                                    Assets.soundImpact.play(1);

                                                                }

                                                                castingCharacter.activeSpells.remove(swordBolt);
                                                            }

                                                        }

                                                    }

                                                } catch (IndexOutOfBoundsException e) {

                                                    castingCharacter.activeSpells.remove(swordBolt);

                                                }

                                            }

                                        }

                                        break;

                                    case WildFire:

                                        if (!castingCharacter.activeSpells.isEmpty()) {

                                            float randomFloat = DamageText.random.nextFloat() / 2;

                                            // WildFire spawns a new fireball whenever timeRunning
                                            // modulo a random 0.3 to 0.8 second period falls
                                            // within 0.028, during the first 2.5 seconds of
                                            // movement. Each fireball flies from the caster's hex
                                            // to one of its possible moves and hits for 35. Spawns
                                            // depend on frame timing, so their number varies from
                                            // turn to turn.
                                            if (timeRunning % (.3f + randomFloat) <= .028f
                                                    && timeRunning < timeMovementStart + 2.5f) {

                                                Spell wildFire = castingCharacter.activeSpells.get(0)
                                                        .copy(castingCharacter.activeSpells.get(0));
                                                wildFire.hexSpellOrigin = castingCharacter.currentHex;
                                                wildFire.x = HexUtilities.hexToPixelX(wildFire.hexSpellOrigin, 58);
                                                wildFire.y = HexUtilities.hexToPixelY(wildFire.hexSpellOrigin, 58);
                                                wildFire.hexSpellDestination = castingCharacter.possibleMoves
                                                        .get(DamageText.random.nextInt(castingCharacter.possibleMoves.size()));

                                                wildFire.updateTrajectoryAngle();
                                                castingCharacter.activeSpells.add(wildFire);

                                                if (Options.isSoundOn && castingCharacter.getCharacterID() == 1) {

                                                    Assets.soundSpellLaunch.play(1);

                                                }

                                            }

                                            for (int fireballIndex = castingCharacter.activeSpells
                                                    .size() - 1; fireballIndex > -1; fireballIndex--) {

                                                Spell fireBall = castingCharacter.activeSpells.get(fireballIndex);

                                                hex = HexUtilities.pixelPointToHex(fireBall.x, fireBall.y, 58);

                                                if (fireBall.isDamageDealt == false) {

                                                    try {

                                                        if (hexOccupied[hex.q + OFFSET][hex.r] == true) {

                                                            if (SpellUtilities.projectileObjectCheck(this, fireBall,
                                                                    SpellElement.Fire)) {

                                                                fireBall.isDamageDealt = true;
                                                                fireBall.currentFrameDisplayed = 0;

                                                                if (Options.isSoundOn) {

                                                                    Assets.soundImpact.play(1);

                                                                }

                                                            }

                                                            if (!MultiplayerOptions.isAlliesMode) {

                                                                if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                        hex)) {

                                                                    if (potentialTargetCharacter.isShielded) {

                                                                        doShieldedAction(potentialTargetCharacter,
                                                                                fireBall);

                                                                        break;

                                                                    }

                                                                    potentialTargetStats.playerHP -= 35;
                                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                            .getCharacterID();

                                                                    damageTextList.add(
                                                                            new DamageText(potentialTargetCharacter.pixelX,
                                                                                    potentialTargetCharacter.pixelY,
                                                                                    -35, castingCharacter));

                                                                    if (Options.isSoundOn) {

                                                                        Assets.soundImpact.play(1);

                                                                    }

                                                                    fireBall.isDamageDealt = true;
                                                                    fireBall.currentFrameDisplayed = 0;

                                                                }

                                                            } else {

                                                                if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                        hex)
                                                                        && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                                    if (potentialTargetCharacter.isShielded) {

                                                                        doShieldedAction(potentialTargetCharacter,
                                                                                fireBall);

                                                                        break;

                                                                    }

                                                                    potentialTargetStats.playerHP -= 35;
                                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                            .getCharacterID();

                                                                    damageTextList.add(
                                                                            new DamageText(potentialTargetCharacter.pixelX,
                                                                                    potentialTargetCharacter.pixelY,
                                                                                    -35, castingCharacter));

                                                                    if (Options.isSoundOn) {

                                                                        Assets.soundImpact.play(1);

                                                                    }

                                                                    fireBall.isDamageDealt = true;
                                                                    fireBall.currentFrameDisplayed = 0;

                                                                }

                                                            }

                                                        }

                                                    } catch (IndexOutOfBoundsException e) {

                                                        castingCharacter.activeSpells.remove(fireBall);

                                                    }

                                                }

                                            }

                                        }

                                        break;

                                    case DeathBeam:
                                        if (timeRunning > spell.damageDelayTime + .4f
                                                && timeRunning < spell.damageDelayTime + .9f
                                                && potentialTargetCharacter
                                                        .getCharacterID() != castingCharacter.getCharacterID()) {

                                            if (!MultiplayerOptions.isAlliesMode) {

                                                if (checkForBeamCollisionV2(spell, potentialTargetCharacter, 9,
                                                        30, true, false, 0)
                                                        && !spell.isDamageDealtMultiple[currentIndex]) {

                                                    potentialTargetStats.playerHP -= 70;
                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -70, castingCharacter));

                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                            .getCharacterID();

                                                    spell.isDamageDealtMultiple[currentIndex] = true;

                                                }

                                            } else {

                                                if (castingCharacter.characterType != potentialTargetCharacter.characterType &&
                                                        checkForBeamCollisionV2(spell, potentialTargetCharacter, 9, 30,
                                                                true, false, 0)
                                                        && !spell.isDamageDealtMultiple[currentIndex]) {

                                                    potentialTargetStats.playerHP -= 70;
                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -70, castingCharacter));

                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                            .getCharacterID();

                                                    spell.isDamageDealtMultiple[currentIndex] = true;

                                                }

                                            }

                                        }

                                        break;

                                    case Tornado: {

                                        // Tornado samples two points near its top and a radius-1
                                        // ring around a third, lower point. It picks up at most
                                        // one tree per check.
                                        Hex hex1 = HexUtilities.pixelPointToHex(spell.x + 48, spell.y + 30, 58);

                                        Hex hex2 = HexUtilities.pixelPointToHex(spell.x + 100, spell.y + 30, 58);

                                        Hex hex3 = HexUtilities.pixelPointToHex(spell.x + 60, spell.y + 120, 58);

                                        List<Hex> hexesAroundBase = new ArrayList<Hex>(6);
                                        hexesAroundBase.addAll(HexUtilities.getHexesWithinRadius(hex3, 1));
                                        hexesAroundBase.add(hex1);
                                        hexesAroundBase.add(hex2);

                                        for (Hex hexAtBase : hexesAroundBase) {

                                            if (checkIfHexHasTree(hexAtBase)) {

                                                SpellUtilities.removeObjectFromWorldAndAddToSpell(this, spell, hexAtBase);

                                                break;

                                            }

                                        }

                                        // Damage is 10 per object carried, with a minimum of 10;
                                        // for example, 3 objects give 30. Each target is hit once,
                                        // within a 90-pixel circle around x + 96, y + 96.
                                        int damageDealt = spell.accumulatedObjects.size() * 10;

                                        if (damageDealt == 0) {

                                            damageDealt = 10;

                                        }

                                        try {

                                            if (spell.isDamageDealtMultiple[currentIndex] == false) {

                                                if (!MultiplayerOptions.isAlliesMode) {

                                                    if (checkForCirclePlusCharacterCollision(spell.x + 96,
                                                            spell.y + 96, 90, potentialTargetCharacter)) {

                                                        potentialTargetStats.playerHP -= damageDealt;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -damageDealt, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;

                                                    }

                                                } else {

                                                    if (checkForCirclePlusCharacterCollision(spell.x + 96,
                                                            spell.y + 96, 90, potentialTargetCharacter)
                                                            && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                        potentialTargetStats.playerHP -= damageDealt;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -damageDealt, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;

                                                    }

                                                }

                                            }

                                        } catch (ArrayIndexOutOfBoundsException e) {

                                            // do nothing

                                        }

                                        break;
                                    }

                                    case StoneStorm:

                                        if (spell.isDamageDealt == false) {

                                            // First pass, run once per cast: trees on
                                            // hexesActive[1], and trees or stones on
                                            // hexesActive[2], are flagged for deletion.
                                            Hex stoneStormHex = spell.hexesActive.get(1);

                                            for (Spell tree : nonPlayerSpells) {

                                                if (tree.spellType == SpellType.Tree
                                                        && stoneStormHex.equals(tree.hexesActive.get(0))) {

                                                    tree.isMarkedForDeletion = true;

                                                }

                                            }

                                            stoneStormHex = spell.hexesActive.get(2);

                                            for (Spell treeOrStone : nonPlayerSpells) {

                                                if ((treeOrStone.spellType == SpellType.Tree
                                                        || treeOrStone.spellType == SpellType.Stone)
                                                        && stoneStormHex.equals(treeOrStone.hexesActive.get(0))) {

                                                    treeOrStone.isMarkedForDeletion = true;

                                                }

                                            }

                                            spell.isDamageDealt = true;

                                        }

                                        if (!spell.isDamageDealtMultiple[currentIndex]) {
                                            Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                            for (int k = 0; k < spell.hexesActive.size(); k++) {
                                                Hex stoneStormHex = spell.hexesActive.get(k);

                                                if (!MultiplayerOptions.isAlliesMode) {

                                                    // Damage is staged and dealt once per target. Hex 0
                                                    // deals 10 during 0.4 to 1.2 seconds, hex 1 deals 30
                                                    // during 0.8 to 1.6 seconds, and hex 2 deals 60
                                                    // after 1.4 seconds. The allies branch compares
                                                    // playerType and uses open-ended windows starting at
                                                    // 0.2, 0.5 and 0.8 seconds.
                                                    if (k == 0 && timeRunning > .4f && timeRunning < 1.2f
                                                            && Hex.isSame(stoneStormHex, potentialTargetCharacterCurrentHex)) {

                                                        potentialTargetStats.playerHP -= 10;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -10, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;

                                                    }

                                                    if (k == 1 && timeRunning > .8f && timeRunning < 1.6f
                                                            && Hex.isSame(stoneStormHex, potentialTargetCharacterCurrentHex)) {

                                                        potentialTargetStats.playerHP -= 30;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -30, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;

                                                    }

                                                    if (k == 2 && timeRunning > 1.4f && Hex.isSame(stoneStormHex, potentialTargetCharacterCurrentHex)) {

                                                        potentialTargetStats.playerHP -= 60;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -60, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;

                                                    }

                                                } else {

                                                    if (potentialTargetStats.playerType != castingCharacterStats.playerType) {

                                                        if (k == 0 && timeRunning > .2f && Hex.isSame(stoneStormHex,
                                                                potentialTargetCharacterCurrentHex)) {

                                                            potentialTargetStats.playerHP -= 10;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                    .getCharacterID();

                                                            damageTextList
                                                                    .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY,
                                                                            -10, castingCharacter));

                                                            spell.isDamageDealtMultiple[currentIndex] = true;

                                                        }

                                                        if (k == 1 && timeRunning > .5f && Hex.isSame(stoneStormHex,
                                                                potentialTargetCharacterCurrentHex)) {

                                                            potentialTargetStats.playerHP -= 30;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                    .getCharacterID();

                                                            damageTextList
                                                                    .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY,
                                                                            -30, castingCharacter));

                                                            spell.isDamageDealtMultiple[currentIndex] = true;

                                                        }

                                                        if (k == 2 && timeRunning > .8f && Hex.isSame(stoneStormHex,
                                                                potentialTargetCharacterCurrentHex)) {

                                                            potentialTargetStats.playerHP -= 60;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                    .getCharacterID();

                                                            damageTextList
                                                                    .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY,
                                                                            -60, castingCharacter));

                                                            spell.isDamageDealtMultiple[currentIndex] = true;

                                                        }

                                                    }

                                                }

                                            }

                                        }

                                        break;

                                    case Avalanche: {
                                        checkForSpellCollidingWithObjectAndAddToSpell(spell);

                                        int damageDealt;

                                        try {

                                            // Avalanche damage is a random multiple of 10 below
                                            // the number of objects carried. Four objects give 0,
                                            // 10, 20 or 30, and one object always gives 0. With no
                                            // objects, nextInt(0) throws IllegalArgumentException
                                            // and the damage falls back to 10.
                                            damageDealt = (DamageText.random
                                                    .nextInt(spell.accumulatedObjects.size()))
                                                    * 10;

                                        } catch (IllegalArgumentException e) {

                                            try {

                                                damageDealt = 10;

                                            } catch (ArrayIndexOutOfBoundsException e2) {

                                                break;

                                            }

                                        }

                                        try {

                                            if (spell.isDamageDealtMultiple[currentIndex] == false) {

                                                if (!MultiplayerOptions.isAlliesMode) {

                                                    if (checkForCirclePlusCharacterCollision(spell.x + (spell.width / 2),
                                                            spell.y + (spell.width / 2), spell.width / 2,
                                                            potentialTargetCharacter)) {

                                                        potentialTargetStats.playerHP -= damageDealt;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -damageDealt, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;

                                                    }

                                                } else {

                                                    if (checkForCirclePlusCharacterCollision(
                                                            spell.x + (spell.width / 2),
                                                            spell.y + (spell.width / 2), spell.width / 2,
                                                            potentialTargetCharacter) && potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                        potentialTargetStats.playerHP -= damageDealt;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList
                                                                .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY,
                                                                        -damageDealt, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;

                                                    }

                                                }

                                            }

                                        } catch (ArrayIndexOutOfBoundsException e) {

                                            // do nothing

                                        }

                                        break;
                                    }

                                    case BallLightning:

                                        if (!spell.isDamageDealt) {

                                            hex = HexUtilities.pixelPointToHex(castingCharacter.selectedSpell.x,
                                                    castingCharacter.selectedSpell.y, 58);

                                            // A new finger is added every 0.5 seconds, or at once
                                            // while there are fewer than two. This happens only on
                                            // the first target pass of a frame, so at most once
                                            // per tick. At most three fingers are kept; the oldest
                                            // is dropped first.
                                            if ((timeRunning > spell.damageDelayTime + .5f || spell.lightningLists.size() < 2)
                                                    && timeRunning != spell.damageDelayTime) {

                                                spell.damageDelayTime = timeRunning;
                                                spell.lightningLists.add(SpellUtilities.makeBallLightningFinger(spell, this));

                                                if (spell.lightningLists.size() > 3) {

                                                    spell.lightningLists.remove(0);

                                                }

                                            }

                                            // Each finger hits a target once for 15. A direct
                                            // projectile hit on an occupied hex adds 60.
                                            for (List<Hex> list : spell.lightningLists) {

                                                for (int k = 0; k < list.size(); k++) {

                                                    if (k + 1 < list.size()) {

                                                        Hex testHex = list.get(k);
                                                        Hex testHex2 = list.get(k + 1);

                                                        if (!MultiplayerOptions.isAlliesMode && !spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                .getCharacterID() - 1]) {
                                                            if (Hex.isSame(potentialTargetCharacter.currentHex, testHex)
                                                                    || Hex.isSame(potentialTargetCharacter.currentHex, testHex2)) {

                                                                potentialTargetStats.playerHP -= 15;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                        .getCharacterID();

                                                                spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                        .getCharacterID() - 1] = true;

                                                                damageTextList
                                                                        .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY,
                                                                                -15, castingCharacter));
                                                            }

                                                        } else {

                                                            if ((Hex.isSame(potentialTargetCharacter.currentHex, testHex)
                                                                    || Hex.isSame(potentialTargetCharacter.currentHex, testHex2))
                                                                    && potentialTargetCharacter.characterType != castingCharacter.characterType
                                                                    && !spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                            .getCharacterID() - 1]) {

                                                                potentialTargetStats.playerHP -= 15;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                        .getCharacterID();

                                                                spell.isDamageDealtMultiple[potentialTargetCharacter
                                                                        .getCharacterID() - 1] = true;

                                                                damageTextList
                                                                        .add(new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY,
                                                                                -15, castingCharacter));
                                                            }

                                                        }

                                                    }

                                                }

                                            }

                                            try {

                                                if (hexOccupied[hex.q + OFFSET][hex.r] == true) {

                                                    if (SpellUtilities.projectileObjectCheck(this, spell,
                                                            SpellElement.Electric)) {
                                                        spell.isDamageDealt = true;
                                                        spell.currentFrameDisplayed = 0;

                                                        if (Options.isSoundOn) {

                                                            Assets.soundThunder.play(1);

                                                        }

                                                    }

                                                    if (!MultiplayerOptions.isAlliesMode) {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                hex)) {

                                                            if (potentialTargetCharacter.isShielded) {

                                                                doShieldedAction(potentialTargetCharacter, spell);

                                                                break;

                                                            }

                                                            potentialTargetStats.playerHP -= 60;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                    .getCharacterID();

                                                            damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                    potentialTargetCharacter.pixelY,
                                                                    -60, castingCharacter));

                                                            spell.isDamageDealt = true;
                                                            spell.currentFrameDisplayed = 0;

                                                        }

                                                    } else {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex,
                                                                hex) &&
                                                                potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                            if (potentialTargetCharacter.isShielded) {

                                                                doShieldedAction(potentialTargetCharacter, spell);

                                                                break;

                                                            }

                                                            potentialTargetStats.playerHP -= 60;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                    .getCharacterID();

                                                            damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                    potentialTargetCharacter.pixelY,
                                                                    -60, castingCharacter));

                                                            spell.isDamageDealt = true;
                                                            spell.currentFrameDisplayed = 0;

                                                        }

                                                    }

                                                }

                                            } catch (IndexOutOfBoundsException e) {

                                                castingCharacter.selectedSpell = null;

                                            }

                                        }

                                        break;

                                    case GhostBeam:
                                        // GhostBeam uses the same 0.4 to 0.9 second window as the
                                        // other beams and deals 50.
                                        if (timeRunning > spell.damageDelayTime + .4f
                                                && timeRunning < spell.damageDelayTime + .9f
                                                && potentialTargetCharacter
                                                        .getCharacterID() != castingCharacter.getCharacterID()) {

                                            if (!MultiplayerOptions.isAlliesMode) {

                                                if (checkForBeamCollisionV2(spell, potentialTargetCharacter, 9,
                                                        30, false, false, 0)
                                                        && !spell.isDamageDealtMultiple[currentIndex]) {

                                                    potentialTargetStats.playerHP -= 50;
                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -50, castingCharacter));

                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                            .getCharacterID();

                                                    spell.isDamageDealtMultiple[currentIndex] = true;

                                                }

                                            } else {

                                                if (castingCharacter.characterType != potentialTargetCharacter.characterType &&
                                                        checkForBeamCollisionV2(spell, potentialTargetCharacter, 9,
                                                                30, false, false, 0)
                                                        && !spell.isDamageDealtMultiple[currentIndex]) {

                                                    potentialTargetStats.playerHP -= 50;
                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY,
                                                            -50, castingCharacter));

                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                            .getCharacterID();

                                                    spell.isDamageDealtMultiple[currentIndex] = true;

                                                }

                                            }

                                        }

                                        break;

                                    case Teleport:

                                        // Teleport resolves 0.8 seconds after casting. The caster
                                        // is placed on the destination, its destination is set to
                                        // match, and its pixel position is snapped. Landing on a
                                        // water hex sets HP to -999.
                                        if (timeRunning > spell.damageDelayTime + .8f) {

                                            if (spell.isDamageDealt == false) {

                                                spell.currentFrameDisplayed = 0;
                                                spell.isDamageDealt = true;

                                                castingCharacter.currentHex = castingCharacter.selectedSpell.hexSpellDestination;
                                                castingCharacter.destinationHex = castingCharacter.currentHex;
                                                castingCharacter.pixelX = HexUtilities.hexToPixelX(castingCharacter.currentHex,
                                                        58);
                                                castingCharacter.pixelY = HexUtilities.hexToPixelY(castingCharacter.currentHex,
                                                        58);

                                                for (Hex waterHex : ThemeManager.getWaterHexes()) {

                                                    if (castingCharacter.currentHex.equals(waterHex)) {

                                                        castingCharacterStats.playerHP = -999;

                                                        damageTextList.add(new DamageText(castingCharacter.pixelX,
                                                                castingCharacter.pixelY,
                                                                -999, castingCharacter));

                                                    }

                                                }

                                            }

                                        }

                                        break;

                                    case DragonBlast:

                                        if (!spell.isDamageDealtMultiple[currentIndex]) {

                                            // DragonBlast hits each target once for 70. A hit
                                            // counts when a 30-pixel circle at the skull's x + 32,
                                            // y + 32 overlaps a 30-pixel circle at the target's
                                            // pixel position, or when they share a hex.
                                            Circle dragonSkullCircle = new Circle(castingCharacter.selectedSpell.x + 32,
                                                    castingCharacter.selectedSpell.y + 32, 30);
                                            Circle potentialTargetCircle = new Circle(potentialTargetCharacter.pixelX,
                                                    potentialTargetCharacter.pixelY, 30);
                                            hex = HexUtilities.pixelPointToHex(castingCharacter.selectedSpell.x,
                                                    castingCharacter.selectedSpell.y, 58);

                                            try {

                                                if (hexOccupied[hex.q + OFFSET][hex.r] == true) {

                                                    if (SpellUtilities.projectileObjectCheck(this, spell,
                                                            SpellElement.Dragon)) {

                                                    }

                                                }

                                                if (!MultiplayerOptions.isAlliesMode) {

                                                    if (CollisionTools.overlapCircles(dragonSkullCircle, potentialTargetCircle) ||
                                                            Hex.isSame(hex, potentialTargetCharacter.currentHex)) {

                                                        potentialTargetStats.playerHP -= 70;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY,
                                                                -70, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;

                                                    }

                                                } else {

                                                    if ((CollisionTools.overlapCircles(dragonSkullCircle, potentialTargetCircle) ||
                                                            Hex.isSame(hex, potentialTargetCharacter.currentHex)) &&
                                                            potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                        potentialTargetStats.playerHP -= 70;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter
                                                                .getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY,
                                                                -70, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;

                                                    }

                                                }

                                            } catch (IndexOutOfBoundsException e) {

                                                // do nothing

                                            }

                                        }

                                        break;

                                    default:
                                        break;

                                }

                            }

                        }

                    }

                }

                checkforPlayerSpellsMarkedForDeletion();

                // characterInfoList is read at the same index as characterList, so the two lists
                // must stay parallel.
                for (int characterIndex = 0; characterIndex < characterList.size(); characterIndex++) {

                    CharInfoWindow charStats = characterInfoList.get(characterIndex);

                    if (charStats.playerHP <= 0) {

                        // Character 1 dying in a non-allies game ends the game as a loss.
                        if (characterList.get(characterIndex).getCharacterID() == 1 && !MultiplayerOptions.isAlliesMode) {

                            isWin = false;
                            gameOver = true;

                        }

                        // Deaths last credited to character 1 are recorded in playerKills using
                        // the victim's playerRank.
                        if (characterList.get(characterIndex).lastDamagedBy == 1) {

                            for (int j = 0; j < playerKills.length; j++) {

                                if (playerKills[j] == 0) {

                                    playerKills[j] = charStats.playerRank;

                                }

                            }

                        }

                        Character character = characterList.get(characterIndex);

                        // The death animation restarts only on the first frame HP reaches 0 or
                        // below. isDieing also stops any further movement.
                        if (!character.isDieing) {

                            character.currentFrameDisplayed = 0;

                        }

                        character.isDieing = true;

                    }

                }

            }

            // Change back to command if all moves/attacks have been processed
            if (timeRunning > timeMovementStart + 3.2f) {

                // The phase ends 3.2 seconds after movement started. In free-for-all, a single
                // remaining character wins. In allies mode, the game ends when every remaining
                // character that is not dying shares one characterType, and winnerID becomes that
                // type + 1.
                try {

                    if (characterList.size() == 1 && MultiplayerOptions.isAlliesMode == false) {

                        winnerID = characterList.get(0).getCharacterID();
                        gameOver = true;
                        isWin = true;

                    } else if (MultiplayerOptions.isAlliesMode == true) {

                        // Holds at most four types. A fifth character throws into the catch below,
                        // which ends the game with winnerID -1.
                        int[] playerType = new int[4];
                        int testType;

                        playerType[0] = -1;
                        playerType[1] = -1;
                        playerType[2] = -1;
                        playerType[3] = -1;

                        for (int i = 0; i < characterList.size(); i++) {
                            Character character = characterList.get(i);

                            playerType[i] = character.characterType;

                        }

                        for (int i = 0; i < characterList.size(); i++) {

                            testType = playerType[i];

                            if (gameOver) {

                                break;

                            }

                            for (int j = 0; j < characterList.size(); j++) {

                                if (testType != playerType[j] && !characterList.get(j).isDieing) {

                                    gameOver = false;
                                    break;

                                }

                                if (j == (characterList.size() - 1)) {
                                    gameOver = true;
                                    winnerID = testType + 1;
                                }

                            }

                        }

                    }

                } catch (IndexOutOfBoundsException e) {

                    gameOver = true;
                    winnerID = -1;

                }

                // Darkness flags are recomputed from final positions, so the next setup sees them.
                for (Spell nonPlayerSpell : nonPlayerSpells) {

                    if (nonPlayerSpell.spellType == SpellType.Darkness) {

                        try {

                            for (Character potentialTargetCharacter : characterList) {
                                Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                for (Hex spellHex : nonPlayerSpell.hexesActive) {

                                    if (potentialTargetCharacterCurrentHex.q == spellHex.q
                                            && potentialTargetCharacterCurrentHex.r == spellHex.r) {

                                        potentialTargetCharacter.isInDarkness = true;
                                        break;

                                    } else {

                                        if (potentialTargetCharacterCurrentHex.q != spellHex.q
                                                && potentialTargetCharacterCurrentHex.r != spellHex.r) {

                                            potentialTargetCharacter.isInDarkness = false;

                                        }

                                    }

                                }

                            }

                        } catch (IndexOutOfBoundsException e) {

                            // do nothing

                        }

                    }

                }

                if (gameOver) {

                    if (Options.isSoundOn) {

                        Assets.soundPlayerWin.play(1);

                    }

                    GameScreenMultiplayer.state = GameState.GameOver;

                }

                // Back to the command phase; damage texts from this turn are cleared.
                worldState = WorldState.Command;

                GameScreenMultiplayer.isTouchMoveMode = false;

                damageTextList.clear();

                try {

                    // The turn passes to the first character in the list that is not dying,
                    // unless the game is over. No such character ends the game with winnerID -1.
                    int first = 0;
                    while (characterList.get(first).isDieing) first++;
                    playerTurn = characterList.get(first).getCharacterID();
                    if (!gameOver) GameScreenMultiplayer.state = GameState.TurnChange;

                } catch (IndexOutOfBoundsException e) {

                    winnerID = -1;
                    GameScreenMultiplayer.state = GameState.GameOver;

                }

            }

        }

    }

    @Override
    public boolean checkIfHexHasTree(Hex hex) {
        boolean flag = false;
        try {
            // The q index is offset by 5 into hexOccupied. A hex outside the grid throws, and the
            // catch leaves the result false.
            if (World.hexOccupied[hex.q + OFFSET][hex.r]) {
                for (int i = 0; i < nonPlayerSpells.size(); i++) {
                    Spell sp = nonPlayerSpells.get(i);
                    if (sp.spellType == Spell.SpellType.Tree &&
                            hex.q == sp.hexesActive.get(0).q &&
                            hex.r == sp.hexesActive.get(0).r) {
                        flag = true;
                        // need to stop this iterator!!!
                        break;
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) { }
        return flag;
    }
    private Hex currentHexOrPath(Character character, List<Hex> movePathList) {
        // An empty path falls back to the current hex. Otherwise a random hex on the path is
        // picked.
        return (movePathList.size()==0) ? character.currentHex : movePathList.get(random.nextInt(movePathList.size()));
    }

    private void doShieldedAction(Character potentialTargetCharacter, Spell spell) {
        // if shield is up, need to bounce spell back; otherwise spell hits character
        // a missing shield is not necessarily a surprise:
        // sometimes when targeting active spells (like Firewave) the shield
        // will for a moment appear to be up when it actually isn't
        Spell shieldSpell = null;
        // Scans from the end of the list, so the most recently added shield wins.
        for (int ii = potentialTargetCharacter.activeSpells.size()-1; ii > -1; ii--) {
            Spell testSpell = potentialTargetCharacter.activeSpells.get(ii);
            if (testSpell.spellType == Spell.SpellType.StoneSkin || testSpell.spellType == Spell.SpellType.Reflect) {
                shieldSpell = potentialTargetCharacter.activeSpells.get(ii);
                break;
            }
        }
        // shieldSpell stays null when no shield was found; the resulting exception is logged below
        try {
            if (shieldSpell.spellType == Spell.SpellType.Reflect) {
                // A spell bounces only once. On a second hit it falls through and deals damage.
                if (!spell.isSpellReflected) {
                    spell.isMoveAmountSet = false;
                    // Adds 150 to 209 degrees, turning the spell roughly back the way it came.
                    double deltaAngle = random.nextInt(60)+150;
                    spell.angleInDegrees += deltaAngle;
                    // The reflected path keeps the original origin-to-destination pixel length.
                    double distance = HexUtilities.getPixelDistance(spell.hexSpellOrigin, spell.hexSpellDestination);
                    int newX = SpellUtilities.findX(spell.angleInDegrees, spell.currentX, distance);
                    int newY = SpellUtilities.findY(spell.angleInDegrees, spell.currentY, distance);
                    spell.hexSpellDestination = HexUtilities.pixelPointToHex(newX, newY, 58);
                    spell.updateTrajectoryAngle();
                    spell.isSpellReflected = true;
                    // Returning here skips the damage flag, so the bounce costs the target
                    // nothing.
                    return;
                }
            }
            // apply damage to StoneSkin or to Reflect after bounceback
            spell.isDamageDealt = true;
        } catch (NullPointerException e) {
            Log.d("Player Shield failed", "No shield exists, only active spells like firewave!");
        }
    }
}
