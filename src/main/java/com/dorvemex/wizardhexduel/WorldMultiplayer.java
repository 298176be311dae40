package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.Graphics;

import java.util.ArrayList;
import java.util.Random;

public class WorldMultiplayer extends World{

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
        if(hexOccupied[charHex.q + 5][charHex.r] == true) {
            charHex = charHex.getEastNeighbor();
            if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                charHex = charHex.getSouthWestNeighbor();
                if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                    charHex = charHex.getSouthEastNeighbor();
                    if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                        charHex = getRandomInBoundsHex(true);
                    }
                }
            }
            characterList.get(0).currentHex = charHex;
        }

        // The destination starts equal to the current hex.
        characterList.get(0).destinationHex = characterList.get(0).currentHex;
        // Marking the hex now keeps later players and the trees and stones from spawning on it.
        hexOccupied[characterList.get(0).currentHex.q + 5][characterList.get(0).currentHex.r] = true;

        characterList.get(0).spellBook.clear();
        for(Spell.SpellType s : MultiplayerOptions.player1Spells){
            characterList.get(0).spellBook.add(new Spell(s));
        }

        characterList.add(new Character(new Hex(1, 11), MultiplayerOptions.player2Type, 2, true));
        if(Options.isRandomStart) characterList.get(1).currentHex = getRandomInBoundsHex(true);
        charHex = characterList.get(1).currentHex;
        if(hexOccupied[charHex.q + 5][charHex.r] == true) {
            charHex = charHex.getWestNeighbor();
            if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                charHex = charHex.getNorthEastNeighbor();
                if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                    charHex = charHex.getEastNeighbor();
                    if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                        charHex = getRandomInBoundsHex(true);
                    }
                }
            }
            characterList.get(1).currentHex = charHex;
        }

        characterList.get(1).destinationHex = characterList.get(1).currentHex;
        hexOccupied[characterList.get(1).currentHex.q + 5][characterList.get(1).currentHex.r] = true;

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
            if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                charHex = charHex.getWestNeighbor();
                if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                    charHex = charHex.getSouthEastNeighbor();
                    if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                        charHex = charHex.getSouthEastNeighbor();
                        if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                            charHex = getRandomInBoundsHex(true);
                        }
                    }
                }
                characterList.get(2).currentHex = charHex;
            }

            characterList.get(2).destinationHex = characterList.get(2).currentHex;
            hexOccupied[characterList.get(2).currentHex.q + 5][characterList.get(2).currentHex.r] = true;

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
                if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                    charHex = charHex.getEastNeighbor();
                    if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                        charHex = charHex.getNorthWestNeighbor();
                        if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                            charHex = charHex.getWestNeighbor();
                            if(hexOccupied[charHex.q + 5][charHex.r] == true) {
                                charHex = getRandomInBoundsHex(true);
                            }
                        }
                    }
                    characterList.get(3).currentHex = charHex;
                }

                characterList.get(3).destinationHex = characterList.get(3).currentHex;
                hexOccupied[characterList.get(3).currentHex.q + 5][characterList.get(3).currentHex.r] = true;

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

            // This check also keeps trees off players and water, since those were marked earlier.
            if(hexOccupied[aTree.hexSpellDestination.q + 5][aTree.hexSpellDestination.r] == false){
                nonPlayerSpells.add(aTree);
                hexOccupied[aTree.hexSpellDestination.q + 5][aTree.hexSpellDestination.r] = true;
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

            if(hexOccupied[aStone.hexSpellDestination.q + 5][aStone.hexSpellDestination.r] == false){
                nonPlayerSpells.add(aStone);
                hexOccupied[aStone.hexSpellDestination.q + 5][aStone.hexSpellDestination.r] = true;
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
        Hex hex = new Hex(q,r);
        return hex;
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
            }while(hexOccupied[q + 5][r] == true);
        }

        Hex hex = new Hex(q,r);
        return hex;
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
}
