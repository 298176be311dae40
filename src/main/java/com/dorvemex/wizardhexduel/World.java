/*
 * Runs a hex-grid spell duel. The constructor places characters, trees and stones on a shared
 * occupancy grid, and update() is called each frame to alternate between a command phase and an
 * action phase. In the command phase a one-time cleanup rebuilds hexOccupied and ages persistent
 * spells and status effects, and the player's legal moves are refreshed once per tick. In the
 * action phase a one-time setup picks every character's destination, target and spell; the first
 * tick fires all spells, and later ticks move characters and projectiles and apply damage. About
 * 3.2 seconds after firing the turn ends, win or loss is checked, and the state returns to
 * command, so cleanup, setup and firing must keep that order over the shared grid, character list
 * and nonPlayerSpells list.
 */
package com.dorvemex.wizardhexduel;

import android.util.Log;

import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.math.Circle;
import com.dorvemex.wizardhexduel.framework.math.CollisionTools;
import com.dorvemex.wizardhexduel.framework.math.Rectangle;
import com.dorvemex.wizardhexduel.framework.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Holds all match state in public or package fields that other classes read and write directly.
 * hexOccupied is static, so building a new World replaces the grid for every instance, and the
 * helper checks at the bottom of the class read that same grid together with nonPlayerSpells.
 */
public class World {

    /**
     * Added to q before indexing hexOccupied, so q values from -5 upward map to index 0 upward.
     * OFFSET + 15 gives the grid its 20 columns and 20 rows, which leaves room for the wall cells
     * that makeBoundsOccupied places just past each board edge.
     */
    public static final int OFFSET = 5;

    /**
     * update() treats any state other than Action as the command phase. The action branch sets
     * Command again when its turn ends, and the constructor starts the world in Command, so the
     * cleanup is the first thing any match runs.
     */
    public enum WorldState {
        Action, Command;
    }

    /**
     * Index 0 is built as the human player's character and indices 1 to 3 as computer characters,
     * so every loop that drives computer choices starts at 1. Death, win and sound checks instead
     * test getCharacterID() == 1.
     */
    public List<Character> characterList = new ArrayList<>(4);             //The list of Character objects.
	/**
	 * One info window per character, appended in characterList order, so the death check can read
	 * HP from this list by the same index. Each character also holds its own window in
	 * charInfowWindow, which is what the damage code changes.
	 */
	public List<CharInfoWindow> characterInfoList = new ArrayList<CharInfoWindow>(4);
    /**
     * Each entry records the damaged character's pixel position, the amount and the character
     * credited. The list is cleared only when the action phase ends.
     */
    public List<DamageText> damageTextList = new ArrayList<>();           //List of floating damage text.
	public int playerTurn = 0;
    /**
     * Cleared by the command-phase cleanup and set at the end of the action setup, so the setup,
     * which picks every spell, target and destination, runs exactly once per action phase.
     */
    public boolean isSetupPhaseComplete = false;                          //Is the setup phase done?
	/**
	 * Set after the first action tick has launched every spell. Until then ticks launch spells
	 * instead of moving characters, and the cleanup clears it for the next turn.
	 */
	public boolean isSpellsFired = false;
	/**
	 * Limits the cough sound to one play per turn when the character with ID 1 is hurt by gas; the
	 * command-phase cleanup clears it.
	 */
	public boolean coughPlayed = false;
	public boolean[] coughPlayedMultiplayer = new boolean[]{false, false, false, false};
	int[] spellSlotMultiplayer = new int[4];
	/**
	 * Sum of frame times since the last tick, compared against tick to throttle both the
	 * command-phase move refresh and the action-phase ticks.
	 */
	float tickTime = 0;
	/**
	 * Tick length in seconds. The command branch zeroes tickTime after a tick, while the action
	 * branch subtracts tick, so action ticks keep any leftover time and can fire again on the next
	 * frame.
	 */
	float tick = 0.05f;
	int nextHexA = 0;
	int nextHexB = 0;
	int nextHexC = 0;
	int nextHexD = 0;
	/**
	 * Static occupancy grid indexed [q + OFFSET][r]. Water, trees, stones, volcanoes, characters'
	 * current hexes and the wall ring past the board edge are marked true. Projectile and
	 * placement checks read it, and a q + OFFSET or r outside 0 to 19 throws
	 * ArrayIndexOutOfBoundsException, which many callers catch and treat as off the grid.
	 */
	static boolean[][] hexOccupied;
	/**
	 * Ranks of up to three characters killed by the character with ID 1, filled left to right. A 0
	 * entry is an empty slot, and each filled slot is worth its rank times 10 experience when the
	 * game ends.
	 */
	public int[] playerKills = new int[3];
	/**
	 * Set once the command phase has refreshed the player's moves on a tick, and cleared by the
	 * action setup, so that refresh happens once per command phase.
	 */
	private boolean isMoveUpdateComplete = false;
	/**
	 * Set by the command-phase cleanup and cleared by the action setup, so the cleanup runs once
	 * at the start of each command phase and not on every command frame.
	 */
	public boolean isCleanUpComplete = false;
	/**
	 * isWin and gameOver start false. The death check and the end-of-turn check set them, and a
	 * set gameOver makes the end of turn award experience and move GameScreen to its end state.
	 */
	boolean isWin;
	public boolean gameOver;
	public int winnerID;
	public int winnerType;
	/**
	 * One flag per entry of CharInfoWindow.characterNames, so that no two computer characters draw
	 * the same name.
	 */
	boolean[] nameUsed;

	Spell.SpellType[] spellBook; //the player's 4 active spells
	float timeRunning; //running total of time
    /**
     * Set from timeRunning when the first action tick fires spells. The Volcano, WildFire and
     * SwordBurst timing windows and the 3.2 s end of turn all count from it.
     */
    float timeMovementStart; //holds time when movement is started

	/**
	 * One generator shared by the constructor and update(); a few draws use DamageText.random
	 * instead.
	 */
	public Random random;
    //Current state of the world.
	WorldState worldState;
	Spell.SpellType selectedSpell; //currently selected spell
	/**
	 * A value of -1 means the player's next action setup picks the first slot whose recharge flag
	 * is clear.
	 */
	int spellSlot; //slot of the selected spell
	/**
	 * Counts character-against-spell switch evaluations during one action phase. It is reset by
	 * the setup and written to the log at the end of the turn.
	 */
	int dmgChecks;
    /**
     * Trees, stones and other effects that outlive a single cast live here across turns. The
     * cleanup sorts it with Collections.sort, and entries leave either through the
     * isMarkedForDeletion sweep or through a direct remove.
     */
    List<Spell> nonPlayerSpells; // spells not cast by players, such as trees and stones



	/**
	 * Leaves the grid, spell book, nonPlayerSpells and worldState unset; nothing here prepares the
	 * world for update().
	 */
	public World() {

	}

	/**
	 * Builds a new match: it resets the grid and name flags, places up to four characters, gives
	 * each an info window with rank-based HP, scatters trees and stones, then runs one update so
	 * the command-phase cleanup sets the grid from the final layout. The statics it touches,
	 * Hex.numberOfHexes, hexOccupied and GameScreen.state, are shared, so creating a World resets
	 * them for every caller.
	 */
	public World(Graphics g) {
		Hex.numberOfHexes = 0; //reset number of hex index

		// level win flag
		isWin = false;

		// the game is now over
		gameOver = false;

		//set hex array to showed unoccupied
		hexOccupied = new boolean[OFFSET + 15][OFFSET + 15];
		// A newly allocated Java boolean array is already all false, so this loop only restates
		// the starting condition before walls, water and characters are marked.
		for (int i = 0; i < OFFSET + 15; i++) {
			for (int j = 0; j < OFFSET + 15; j++) {
				hexOccupied[i][j] = false; // nothing is occupied yet
			}
		}

		// don't allow name repeated
		nameUsed = new boolean[CharInfoWindow.characterNames.length];
		for(int i = 0; i < nameUsed.length; i++) {
			nameUsed[i] = false;  // nobody has a name yet
		}

		// mark all bounds as occupied
		makeBoundsOccupied();

		// The player's four slots come from the indices saved in PlayerRecord, mapped through
		// SpellTable.spellIDs. The same mapping of spellID1 sets selectedSpell further down, so
		// both start on slot 0.
		spellBook = new Spell.SpellType[4];
		timeRunning = 0; //reset time
        timeMovementStart = 0; //reset world time

        // player's spell book should match selection made
		spellBook[0] = SpellTable.spellIDs[PlayerRecord.spellID1];
		spellBook[1] = SpellTable.spellIDs[PlayerRecord.spellID2];
		spellBook[2] = SpellTable.spellIDs[PlayerRecord.spellID3];
		spellBook[3] = SpellTable.spellIDs[PlayerRecord.spellID4];

		// player's spells for spell book
		List<Spell> spellBookPlayers = new ArrayList<Spell>(4);
		// Each slot gets its own Spell object, and these four go into the player's character spell
		// book below.
		Spell tempSpellPlayer = new Spell(spellBook[0]);
		spellBookPlayers.add(tempSpellPlayer);
		tempSpellPlayer = new Spell(spellBook[1]);
		spellBookPlayers.add(tempSpellPlayer);
		tempSpellPlayer = new Spell(spellBook[2]);
		spellBookPlayers.add(tempSpellPlayer);
		tempSpellPlayer = new Spell(spellBook[3]);
		spellBookPlayers.add(tempSpellPlayer);

		//create a single source for random numbers
		random = new Random();

        // water should be set up by default
        if (!ThemeManager.isWaterDone) {
            // doWater runs only while ThemeManager.isWaterDone is false; otherwise the waters
            // already built are reused.
            ThemeManager.doWater(); // do water
        }

        // water overrules tree and stone spots
        for (Water w : ThemeManager.waters) {
            if(w != null) {
                // Water is marked before any character or object is placed, so the start-hex
                // checks and the tree and stone draws below treat water cells as blocked.
                w.makeHexesOccupied(); // mark any water tiles as occupied
            }
        }

		//make player 0 first
		characterList.add(new Character(new Hex(0,0), Options.playerCharacterType, 1, true));
		// random start?
		if (Options.isRandomStart) {
			// A random start replaces the fixed hex with one drawn by the retrying version of
			// getRandomInBoundsHex, which keeps drawing until the cell is clear.
			characterList.get(0).currentHex = getRandomInBoundsHex(true); //get random hex that is clear
		}
		// if player already has bad start -- need to relocate
		Hex tempHex1 = characterList.get(0).currentHex;
		// The neighbour walk is cumulative: each try steps from the previous candidate, not from
		// the start. Here the tries are the start's east neighbour, then that hex's south-west
		// neighbour, then that one's south-east neighbour, and only after all three are blocked a
		// random clear hex.
		if (hexOccupied[tempHex1.q + OFFSET][tempHex1.r]) {
			tempHex1 = tempHex1.getEastNeighbor(); //try one neighborhood over
			if (hexOccupied[tempHex1.q + OFFSET][tempHex1.r]) {
				tempHex1 = tempHex1.getSouthWestNeighbor(); //try another
				if (hexOccupied[tempHex1.q + OFFSET][tempHex1.r]) {
					tempHex1 = tempHex1.getSouthEastNeighbor(); //try another
					if (hexOccupied[tempHex1.q + OFFSET][tempHex1.r]) {
						// all tried neighbors are blocked: use a random clear hex
						tempHex1 = getRandomInBoundsHex(true);
					}
				}

			}
			// Only reached when the first hex was blocked; whatever the walk ended on, a neighbour
			// or the random hex, is taken without another grid check.
			characterList.get(0).currentHex = tempHex1; //move me to the unoccupied space
		}
		// Only the player's destination is set here, so the player stands still until it picks a
		// move in the first command phase.
		characterList.get(0).destinationHex = characterList.get(0).currentHex; //set current destination hex -- player doesn't move for setup
		// Marking the hex now keeps the later characters' starts and the tree and stone draws off
		// it.
		hexOccupied[characterList.get(0).currentHex.q + OFFSET][characterList.get(0).currentHex.r] = true; // mark spot as occupied

		// clear() then addAll() replace whatever spell book the Character constructor left with
		// the four player spells built above.
		characterList.get(0).spellBook.clear(); //clear any old spells for player
		characterList.get(0).spellBook.addAll(spellBookPlayers); //add player spells to spell book

        // start for other non-player actors
		// make player 1
		characterList.add(new Character(new Hex(1,11), random.nextInt(3) + 1, 2));
		// Character 1 starts at (1,11) with a type from random.nextInt(3) + 1, that is 1 to 3; a
		// random start overrides the hex in the same way as for the player.
		if (Options.isRandomStart) {
			characterList.get(1).currentHex = getRandomInBoundsHex(true); //get random hex that is clear
		}
        // avoid making bad starts
		Hex tempHex2 = characterList.get(1).currentHex;
		// Same cumulative walk as for the player, but stepping west, then north-east, then east,
		// before falling back to a random clear hex.
		if (hexOccupied[tempHex2.q + OFFSET][tempHex2.r]) {
			tempHex2 = tempHex2.getWestNeighbor(); //try one neighborhood over
			if (hexOccupied[tempHex2.q + OFFSET][tempHex2.r]) {
				tempHex2 = tempHex2.getNorthEastNeighbor(); //try another
				if (hexOccupied[tempHex2.q + OFFSET][tempHex2.r]) {
					tempHex2 = tempHex2.getEastNeighbor(); //try another
					if (hexOccupied[tempHex2.q + OFFSET][tempHex2.r]) {
						// all tried neighbors are blocked: use a random clear hex
						tempHex2 = getRandomInBoundsHex(true);
					}
				}

			}
			characterList.get(1).currentHex = tempHex2;
		}
		// Marked right away so that characters 2 and 3 can't start on this hex.
		hexOccupied[characterList.get(1).currentHex.q + OFFSET][characterList.get(1).currentHex.r] = true; //mark new spot as occupied

		// A third character is added only for three or more players, and a fourth only for four;
		// their types come from random.nextInt(4), that is 0 to 3.
		if (Options.numberOfPlayers > 2) {

			// make player 2
			characterList.add(new Character(new Hex(7,0), random.nextInt(4), 3));
			if (Options.isRandomStart) {
				characterList.get(2).currentHex = getRandomInBoundsHex(true); //get random hex that is clear
			}
            // bad starts get relocated by one
			Hex tempHex3 = characterList.get(2).currentHex;
			// Walk for character 2: west, then south-east, then south-east again, then a random
			// clear hex.
			if (hexOccupied[tempHex3.q + OFFSET][tempHex3.r]) {
				tempHex3 = tempHex3.getWestNeighbor(); //try one neighborhood over
				if (hexOccupied[tempHex3.q + OFFSET][tempHex3.r]) {

					tempHex3 = tempHex3.getSouthEastNeighbor(); //try another
					if (hexOccupied[tempHex3.q + OFFSET][tempHex3.r]) {
						tempHex3 = tempHex3.getSouthEastNeighbor(); //try another
						if (hexOccupied[tempHex3.q + OFFSET][tempHex3.r]) {
							// all tried neighbors are blocked: use a random clear hex
							tempHex3 = getRandomInBoundsHex(true);
						}
					}

				}
				characterList.get(2).currentHex = tempHex3;
			}
			hexOccupied[characterList.get(2).currentHex.q + OFFSET][characterList.get(2).currentHex.r] = true; //mark new spot as occupied

			// Character 3 starts at (-5,11) and walks east, north-west, then west before taking a
			// random clear hex.
			if (Options.numberOfPlayers > 3) {

				// make player 3
				characterList.add(new Character(new Hex(-5,11), random.nextInt(4), 4));
				if (Options.isRandomStart) {
					characterList.get(3).currentHex = getRandomInBoundsHex(true); //get random hex that is clear
				}
				Hex tempHex4 = characterList.get(3).currentHex;
				if (hexOccupied[tempHex4.q + OFFSET][tempHex4.r]) {
					tempHex4 = tempHex4.getEastNeighbor(); //try one neighborhood over
					if (hexOccupied[tempHex4.q + OFFSET][tempHex4.r]) {
						tempHex4 = tempHex4.getNorthWestNeighbor(); //try another
						if (hexOccupied[tempHex4.q + OFFSET][tempHex4.r]) {
							tempHex4 = tempHex4.getWestNeighbor(); //try another
							if (hexOccupied[tempHex4.q + OFFSET][tempHex4.r]) {
								// all tried neighbors are blocked: use a random clear hex
								tempHex4 = getRandomInBoundsHex(true);
							}
						}

					}
					characterList.get(3).currentHex = tempHex4;
				}
				hexOccupied[characterList.get(3).currentHex.q + OFFSET][characterList.get(3).currentHex.r] = true; //mark new spot as occupied

			}

		}

        // get everyone's initial position
		for (int p = 0; p < characterList.size(); p++) {
			// Pixel positions are set only after every relocation, so no character is first drawn
			// at a fixed hex it was moved away from.
			Character c = characterList.get(p);
			c.initializePixelPosition(); //set hex to pixel point
		}

		// create reference for info box for every player
		for (int p = 0; p < characterList.size(); p++) {
			// The same g is handed to every info window, and each window is linked both ways, into
			// characterInfoList and through the character's charInfowWindow.
			CharInfoWindow infowindow = new CharInfoWindow(g);
			Character c = characterList.get(p);
			// playerType copies characterType; the StoneStorm ally check later compares these
			// copies rather than the characters.
			infowindow.playerType = c.characterType; //set player type
			c.charInfowWindow = infowindow; //set info box reference
			// Index 0 takes rank and name from PlayerRecord; every other index draws both at
			// random below.
			if(p == 0) {
				//player rank and name come from the player record
				infowindow.playerRank = Integer.valueOf(PlayerRecord.playerRank);
				infowindow.playerName = PlayerRecord.playerName;
			} else {
				//non-player ranks need to be randomly generated based on difficulty settings
				switch (Options.difficultyLevel) {

					// nextInt(4) + 1 already yields 1 to 4, so the two clamps keep that range
					// without changing any draw.
					case 1: //easy is no greater rank than 4 and low min
						infowindow.playerRank = random.nextInt(4) + 1;
						if (infowindow.playerRank < 1) {
							infowindow.playerRank = 1; //not very useful otherwise
						} if (infowindow.playerRank > 4) {
							infowindow.playerRank = 4; //don't get overpowered
						}
						break;
					// nextInt(10) + 3 yields 3 to 12, and the cap folds 8 to 12 onto 8, so half of
					// all draws give rank 8; for example a draw of 9 gives 12, which is capped to
					// 8.
					case 2: //normal is no greater rank than 8, min of 3
						infowindow.playerRank = random.nextInt(10) + 3;
						if (infowindow.playerRank > 8) {
							infowindow.playerRank = 8; //don't get overpowered
						}
						break;
					// nextInt(7) + 6 yields 6 to 12, and the cap folds 10 to 12 onto 10, so rank
					// 10 comes up three times in seven.
					case 3: //hard is no greater rank than 10, min of 6
						infowindow.playerRank = random.nextInt(7) + 6;
						if (infowindow.playerRank > 10) {
							infowindow.playerRank = 10; //don't get overpowered
						}
						break;
					default:
						break;
				}

				// don't allow repeated name
				int temp = random.nextInt(CharInfoWindow.characterNames.length);

				// Redraws until an unused index comes up, so characterNames must hold at least as
				// many entries as there are computer characters for this loop to end.
				while(nameUsed[temp]) {
					// need to try again
					temp = random.nextInt(CharInfoWindow.characterNames.length);
				}

				// marks this name used
				infowindow.playerName = CharInfoWindow.characterNames[temp];
				nameUsed[temp] = true;  // no repeats

			}

			// HP is 100 plus 10 per rank above 1; ranks above 4 add that bonus a second time, and
			// hard difficulty adds 50 for computer characters. For rank 8 on hard: 100 + 70 = 170,
			// plus 70 = 240, plus 50 = 290, while rank 4 stays at 130 on any difficulty.
			infowindow.playerHP = ((infowindow.playerRank - 1)* 10) + 100; //each rank gives plus ten hp
			//ranks above 4 get more health
			if (infowindow.playerRank > 4) {
				// The second bonus repeats (rank - 1) * 10, so rank 5 gets 140 + 40 = 180.
				infowindow.playerHP += (infowindow.playerRank - 1) * 10;
			}
			//if hard difficulty all npcs get 50 hp extra
			if (Options.difficultyLevel == 3  && p > 0) {
				infowindow.playerHP += 50;
			}
			// Max HP is fixed at the starting value, so every character begins at full health.
			infowindow.playerMaxHP = infowindow.playerHP; //always at full health
			// The window is appended inside the same loop that reads characterList, so
			// characterInfoList.get(p) and characterList.get(p) always describe the same
			// character.
			characterInfoList.add(infowindow); //add to window list for player
		}

        //populate character classes for non-player AI
		for (int p = 1; p < characterList.size(); p++) {
			//NPCs are now randomized based on rank and character type
			characterList.get(p).spellBook.clear(); //clear out any old spells for NPC
			// A computer's spell book depends on the player's character type as well as on its own
			// rank, so this runs only after every rank has been drawn above.
			characterList.get(p).setRandomSpellsBasedOnRankAndType(characterList.get(0).characterType, characterInfoList.get(p).playerRank);
		}



		//update world state
		worldState = WorldState.Command;

		//set default first spell
		selectedSpell = SpellTable.spellIDs[PlayerRecord.spellID1];
		spellSlot = 0; // first slot
		// SortOnAddList serves as the List of persistent spells; the cleanup also sorts it
		// explicitly after each sweep.
		nonPlayerSpells = new SortOnAddList(); //keep track of spells created by non-player employ sorted list
		// The cast truncates, so a factor of 0.5 gives 8 tree draws. A draw that lands on a
		// blocked or off-board cell is dropped, not retried, so fewer trees can appear.
		int numberTrees = (int) (16 * Options.levelRandomizerTrees); //number of trees
		//level randomizer for trees
		for (int i = 0; i < numberTrees; i++) {
			// Trees are Spell objects of type Tree; checkIfHexHasTree later finds them by their
			// first active hex.
			Spell s = new Spell(Spell.SpellType.Tree);
			// q is -5..6 and r is 0..10 with no edge shift, so draws on bound cells are dropped by
			// the occupancy check and draws past them by the column's row range.
			s.hexSpellDestination.q = random.nextInt(12) - OFFSET;
			s.hexSpellDestination.r =  random.nextInt(11);
			s.hexesActive.add(s.hexSpellDestination); // use standard location
			// Trees start with turnsActive 1, while the stones below keep whatever the Spell
			// constructor gives them.
			s.turnsActive = 1;
			// Marking the cell right after placement stops later draws from stacking a second tree
			// or a stone on it.
			if (!hexOccupied[s.hexSpellDestination.q + OFFSET][s.hexSpellDestination.r]
					&& s.hexSpellDestination.q >= -(s.hexSpellDestination.r / 2)
					&& s.hexSpellDestination.q <= 7 - (s.hexSpellDestination.r + 1) / 2) {
				nonPlayerSpells.add(s); //add to spells
				hexOccupied[s.hexSpellDestination.q + OFFSET][s.hexSpellDestination.r] = true;
			}
		}
		//level randomizer for stones
		int numberStones = (int) (12 * Options.levelRandomizerStone); //number of stones
		// Up to 12 times the stone factor, with the same draw ranges and the same drop-not-retry
		// rule; trees are placed first, so they win any contested cell.
		for (int i = 0; i < numberStones; i++) {
			Spell s = new Spell(Spell.SpellType.Stone);
			s.hexSpellDestination.q = random.nextInt(12) - OFFSET;
			s.hexSpellDestination.r =  random.nextInt(11);
			s.hexesActive.add(s.hexSpellDestination); // use standard location
			if (!hexOccupied[s.hexSpellDestination.q + OFFSET][s.hexSpellDestination.r]
					&& s.hexSpellDestination.q >= -(s.hexSpellDestination.r / 2)
					&& s.hexSpellDestination.q <= 7 - (s.hexSpellDestination.r + 1) / 2) {
				nonPlayerSpells.add(s); //add to spells
				hexOccupied[s.hexSpellDestination.q + OFFSET][s.hexSpellDestination.r] = true;
			}
		}

		// call update with a dirty time - just to set up world
		update(tickTime);

		//set screen game state to ready state now
		GameScreen.state = GameScreen.GameState.Ready;
	}


	// rebuild the occupied hexes from water, characters, non-player spells and bounds
	public void initHexesOccupied() {
		//set hex array to showed unoccupied
		for (int i = 0; i < OFFSET + 15; i++) {
			// Clears every cell, then re-marks water, characters' current hexes, every active hex
			// of every persistent spell, and the walls; each step only sets cells true, so the
			// order doesn't change the result.
			for (int j = 0; j < OFFSET + 15; j++) {
				hexOccupied[i][j] = false; // nothing is occupied yet
			}
		}

        // water overrules tree and stone spots
		for (Water w : ThemeManager.waters) {
			if(w != null) {
				w.makeHexesOccupied(); // mark any water tiles as occupied
			}
		}

		// Characters are marked at currentHex, not at their destination.
		for (Character c : characterList) {
			hexOccupied[c.currentHex.q + OFFSET][c.currentHex.r] = true; // mark spot as occupied
		}

		// Unlike the command-phase cleanup, which marks only trees, stones and volcanoes, this
		// marks every active hex of every persistent spell, gases and darkness included.
		for(Spell s : nonPlayerSpells) {
			for (Hex h : s.hexesActive) {
				hexOccupied[h.q + OFFSET][h.r] = true; // mark spot as occupied
			}
		}
		// mark all bounds as occupied
		makeBoundsOccupied();
	}

    /**
     * Get a random hex that's within the board.
     * @return random in-bounds hex
     */
    protected static Hex getRandomInBoundsHex() {
        // q is drawn from -5 to 6 and r from 0 to 11. The left-edge rules lift r past the cells
        // outside the board, so q = -3 with r = 4 becomes 4 + 6 = 10, and q = -5 with any r below
        // 10 becomes 10 to 19 before the cap below brings it to 11.
        int qIn = DamageText.random.nextInt(12) - OFFSET;
        int rIn =  DamageText.random.nextInt(12);
        //special handling to fix quirk of board layout
        if (qIn == -1 && rIn < 2) {
            rIn += 2;
        } else if (qIn == -2 && rIn < 4) {
            rIn += 4;
        } else if (qIn == -3 && rIn < 6) {
            rIn += 6;
        } else if (qIn == -4 && rIn < 8) {
            rIn += 8;
        } else if (qIn == -5 && rIn < 10) {
            rIn += 10;
        }
        // Caps r at the last board row, 11.
        if (rIn > 11) {
            rIn = 11;
        }
        if (qIn == 7) {
            rIn = 0;
        }
        // The right-edge rules cut r down to the last valid row for each q, so q = 4 with r = 9
        // becomes 6, while q = 1 keeps any r up to 11.
        if (qIn == 6 && rIn > 2) {
            rIn = 2;
        }
        if (qIn == 5 && rIn > 4) {
            rIn = 4;
        }
        if (qIn == 4 && rIn > 6) {
            rIn = 6;
        }
        if (qIn == 3 && rIn > 8) {
            rIn = 8;
        }
        if (qIn == 2 && rIn > 10) {
            rIn = 10;
        }
        if (qIn == 1 && rIn > 11) {
            rIn = 11;
        }

        // Uses DamageText.random so it can be static, and never looks at hexOccupied, so the hex
        // it returns may be occupied.
        return new Hex(qIn, rIn);
    }

	//random in-bounds hex, optionally one that is not occupied
	private Hex getRandomInBoundsHex(boolean noOccupiedSpaces) {
		// With noOccupiedSpaces false this makes the same edge-folded draw as the static version.
		// With true it repeats that draw until hexOccupied is clear at the result, with no limit
		// on tries, so it ends only while the board still has a free cell.
		int q;
		int r;
        if (!noOccupiedSpaces) {

            // The unchecked draw is the one Teleport's random-location branch calls; that branch
            // loops on the grid itself.
            q = random.nextInt(12) - OFFSET;
            r =  random.nextInt(12);
            //special handling to fix quirk of board layout
            if (q == -1 && r < 2) {
                r += 2;
            } else if (q == -2 && r < 4) {
                r += 4;
            } else if (q == -3 && r < 6) {
                r += 6;
            } else if (q == -4 && r < 8) {
                r += 8;
            } else if (q == -5 && r < 10) {
                r += 10;
            }
            if (r > 11) {
                r = 11;
            }
            if (q == 7) {
                r = 0;
            }
            if (q == 6 && r > 2) {
                r = 2;
            }
            if (q == 5 && r > 4) {
                r = 4;
            }
            if (q == 4 && r > 6) {
                r = 6;
            }
            if (q == 3 && r > 8) {
                r = 8;
            }
            if (q == 2 && r > 10) {
                r = 10;
            }
            if (q == 1 && r > 11) {
                r = 11;
            }
        } else {

            // Each pass redraws q and r from scratch and applies the edge folding before testing
            // the grid.
            do {
                //retry until an unoccupied hex is found
                q = random.nextInt(12) - OFFSET;
                r =  random.nextInt(12);

                //special handling to fix quirk of board layout
                if (q == -1 && r < 2) {
                    r += 2;
                } else if (q == -2 && r < 4) {
                    r += 4;
                } else if (q == -3 && r < 6) {
                    r += 6;
                } else if (q == -4 && r < 8) {
                    r += 8;
                } else if (q == -5 && r < 10) {
                    r += 10;
                }

                //adjust if still out of bounds

                if (r > 11) {
                    r = 11;
                }

                if (q == 7) {
                    r = 0;
                }
                if (q == 6 && r > 2) {
                    r = 2;
                }
                if (q == 5 && r > 4) {
                    r = 4;
                }
                if (q == 4 && r > 6) {
                    r = 6;
                }
                if (q == 3 && r > 8) {
                    r = 8;
                }
                if (q == 2 && r > 10) {
                    r = 10;
                }
                if (q == 1 && r > 11) {
                    r = 11;
                }

            } while (hexOccupied[q + OFFSET][r]);
        }

		return new Hex(q, r);
	}

	/**
	 * Marks the cells just past each board edge so moves and placements treat them as walls: on
	 * the left q = -(r/2) - 1 for rows 0 to 9, along row 12 for q = -5 to 2, and on the right q =
	 * 8 - (r + 1)/2 for rows 0 to 11. For r = 5 that puts the left wall at q = -3 and the right
	 * wall at q = 5; rows 10 and 11 already begin at q = -5, the first column.
	 */
	private void makeBoundsOccupied() {
		//mark hexes outside the board edges as occupied
		hexOccupied[OFFSET - 1][0] = true;
		hexOccupied[OFFSET - 1][1] = true;
		hexOccupied[OFFSET - 2][2] = true;
		hexOccupied[OFFSET - 2][3] = true;
		hexOccupied[OFFSET - 3][4] = true;
		hexOccupied[OFFSET - 3][5] = true;
		hexOccupied[OFFSET - 4][6] = true ;
		hexOccupied[OFFSET - 4][7] = true ;
		hexOccupied[OFFSET - 5][8] = true;
		hexOccupied[OFFSET - 5][9] = true;

		// Row 12 lies below the last board row, and q = -5 to 2 covers every column that reaches
		// row 11.
		hexOccupied[OFFSET - 5][12] = true;
		hexOccupied[OFFSET - 4][12] = true;
		hexOccupied[OFFSET - 3][12] = true;
		hexOccupied[OFFSET - 2][12] = true;
		hexOccupied[OFFSET - 1][12] = true;
		hexOccupied[OFFSET][12] = true;
		hexOccupied[OFFSET + 1][12] = true;
		hexOccupied[OFFSET + 2][12] = true;

		hexOccupied[OFFSET + 2][11] = true;
		hexOccupied[OFFSET + 3][10] = true;
		hexOccupied[OFFSET + 3][9] = true;
		hexOccupied[OFFSET + 4][8] = true;
		hexOccupied[OFFSET + 4][7] = true;
		hexOccupied[OFFSET + 5][6] = true;
		hexOccupied[OFFSET + 5][5] = true;
		hexOccupied[OFFSET + 6][4] = true;
		hexOccupied[OFFSET + 6][3] = true;
		hexOccupied[OFFSET + 7][2] = true;
		hexOccupied[OFFSET + 7][1] = true;
		hexOccupied[OFFSET + 8][0] = true;

	}

    /**
     * Runs one frame of the turn: cleanup and move preview in the command state; setup, spell firing,
     * projectile movement and damage in the action state.
     */
    public void update(float deltaTime) {

        // Both clocks advance every frame, but timeRunning is zeroed on every command frame, so in
        // the action phase it counts from the first action frame.
        tickTime += deltaTime;
        timeRunning += deltaTime;

        // Any state other than Action runs the command branch, including the constructor's first
        // call with a zero delta.
        if(worldState != WorldState.Action) {
            // Runs once per command phase: the action setup clears isCleanUpComplete and the end
            // of this block sets it.
            if(!isCleanUpComplete) {

                // nextHexA to nextHexD are reset to 0 each cleanup.
                nextHexA = 0;
                nextHexB = 0;
                nextHexC = 0;
                nextHexD = 0;

                // Clearing both flags readies the next action phase: its setup runs again and its
                // first tick fires spells again.
                isSetupPhaseComplete = false;
                isSpellsFired = false;

                // Clears all 400 cells and rebuilds the grid from walls, water, persistent objects
                // and characters, so anything that moved, appeared or vanished during the action
                // phase is reflected only from this point on.
                for (int x = 0; x < 20; x++) {
                    for (int y = 0; y < 20; y++) {
                        hexOccupied[x][y] = false;
                    }
                }

                // Walls go back first; water, objects and characters are layered on below.
                makeBoundsOccupied();

                // Water is re-marked every cleanup because the grid was just cleared.
                for(Water water : ThemeManager.waters) {
                    if(water != null)
                        water.makeHexesOccupied();
                }

                //Make sure no two rocks are in the same place.
                for(int g = nonPlayerSpells.size() - 1; g > -1; g--) {

                    // Each stone, taken from the end backwards, is compared with every spell
                    // before it; an earlier stone on the same hex is marked, so of two stacked
                    // stones the later list entry survives. A spell with no active hex is removed
                    // on the spot, and the null hex that follows lands in the NullPointerException
                    // catch, which marks it.
                    Spell rock = nonPlayerSpells.get(g);

                    if(rock.spellType == Spell.SpellType.Stone) {

                        Hex rockHex = rock.hexesActive.get(0);

                        for(int h = g - 1; h > -1; h--) {

                            Spell testRock = nonPlayerSpells.get(h);

                            Hex testRockHex = null;

                            try {
                                testRockHex = testRock.hexesActive.get(0);
                            }
                            catch(IndexOutOfBoundsException e) {
                                nonPlayerSpells.remove(testRock);
                            }

                            try{

                                if(testRock.spellType == Spell.SpellType.Stone &&
                                        rockHex.q == testRockHex.q && rockHex.r == testRockHex.r) {

                                    testRock.isMarkedForDeletion = true;

                                }

                            }
                            catch(NullPointerException e) {

                                testRock.isMarkedForDeletion = true;
                            }
                        }
                    }
                }

                //Mark hexes holding trees, stones and volcanoes as occupied, and age the other spells.
                for(int n = 0; n < nonPlayerSpells.size(); n++) {

                    // Only trees, stones and volcanoes block cells, each at its first active hex.
                    // Every spell in the list, whatever its type, has turnsActive raised once per
                    // cleanup below, and that count drives all the turn-based expiry rules.
                    Spell spell = nonPlayerSpells.get(n);

                    if(spell.spellType == Spell.SpellType.Tree) {

                        hexOccupied[spell.hexesActive.get(0).q + OFFSET][spell.hexesActive.get(0).r] = true;
                    }

                    if(spell.spellType == Spell.SpellType.Stone) {
                        hexOccupied[spell.hexesActive.get(0).q + OFFSET][spell.hexesActive.get(0).r] = true;
                    }

                    // A volcano keeps its cell blocked for as long as it stays in the list.
                    if(spell.spellType == Spell.SpellType.Volcano) {
                        hexOccupied[spell.hexesActive.get(0).q + OFFSET][spell.hexesActive.get(0).r] = true;
                    }

                    // Sludge and NoxiousGas lose one durability per cleanup and are flagged when
                    // it reaches 0; durability 3 becomes 2, then 1, then 0, and is flagged on the
                    // third cleanup.
                    if(spell.spellType == Spell.SpellType.Sludge || spell.spellType == Spell.SpellType.NoxiousGas) {

                        spell.durability--;

                        if(spell.durability <= 0)
                            spell.isMarkedForDeletion = true;
                    }

                    // For each character, each spell hex that doesn't match clears isInDarkness
                    // and strips every Darkness entry from spellAffectingThisCharacter, while a
                    // matching hex sets the flag, adds this spell and stops the scan. A character
                    // thus ends inside only when some hex matches; the entries stripped by earlier
                    // non-matching hexes are replaced by the one add.
                    if(spell.spellType == Spell.SpellType.Darkness) {

                        try {
                            for (Character potentialTargetCharacter : characterList) {
                                Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                for (Hex spellHex : spell.hexesActive) {

                                    if (potentialTargetCharacterCurrentHex.equals(spellHex)) {

                                        potentialTargetCharacter.isInDarkness = true;
                                        potentialTargetCharacter.spellAffectingThisCharacter.add(spell);
                                        break;

                                    } else {

                                        potentialTargetCharacter.isInDarkness = false;

                                        for(int f = potentialTargetCharacter.spellAffectingThisCharacter.size() - 1; f > -1; f--) {
                                            if(potentialTargetCharacter.spellAffectingThisCharacter.get(f).spellType
                                                    == Spell.SpellType.Darkness) {
                                                potentialTargetCharacter.spellAffectingThisCharacter.remove(f);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        catch(IndexOutOfBoundsException e) {}
                    }

                    // Fireballs from the last action phase are dropped; new ones spawn during the
                    // next action phase.
                    if(spell.spellType == Spell.SpellType.Volcano) {

                        spell.volcanoFireballs.clear();
                    }

                    // Every persistent spell ages here once per cleanup; expiry rules elsewhere
                    // compare against this count.
                    spell.turnsActive++;
                }

                // Spells flagged during the action phase or just above are swept before sorting
                // and before characters are marked.
                checkNonPlayerSpellsForDeletionFlag();

                Collections.sort(nonPlayerSpells);

                for(int z = 0; z < characterList.size(); z++) {

                    Character character = characterList.get(z);


                    // Set current hex and spot that hex as occupied.
                    hexOccupied[character.currentHex.q + OFFSET][character.currentHex.r] = true;

                    character.snapPixelPosition();

                    // activeSpells holds wave pieces, burst pieces, wildfire and shields;
                    // everything but a shield is dropped at the end of a turn. A shield's
                    // turnsActive rises each cleanup and the shield is removed once it passes 3,
                    // which also clears isShielded.
                    for(int h = character.activeSpells.size() - 1; h > -1; h--) {

                        if(!character.activeSpells.get(h).isShieldSpell())
                            character.activeSpells.remove(h);
                        else {

                            character.activeSpells.get(h).turnsActive++;

                            if(character.activeSpells.get(h).turnsActive > 3) {

                                character.activeSpells.remove(h);
                                character.isShielded = false;
                            }
                        }
                    }

                    // Teleport sets this flag when it fires; it lasts only until this cleanup.
                    character.isTeleporting = false;

                    // While turnsMoveSlowed is positive it counts down once per cleanup, and the
                    // cleanup after it reaches 0 restores maxMoveDistance to 3. A FrostBolt hit
                    // (maxMoveDistance 2, turnsMoveSlowed 2) gives 1, then 0, then a restore on
                    // the third cleanup, so two command phases plan moves at distance 2.
                    if(character.turnsMoveSlowed > 0)
                        character.turnsMoveSlowed--;
                    else
                        character.maxMoveDistance = 3;

                    // Walks the effect list backwards so removals don't skip entries.
                    // ConcussiveRay and Charm count up and go once past 3, while a Stun is removed
                    // at this first cleanup, after blocking exactly one action phase.
                    try {

                        for (int s = character.spellAffectingThisCharacter.size() - 1; s > -1; s--) {

                            Spell spellAffecting = character.spellAffectingThisCharacter.get(s);

                            if (spellAffecting.spellType == Spell.SpellType.ConcussiveRay) {

                                spellAffecting.turnsActive++;

                                if (spellAffecting.turnsActive > 3)
                                    character.spellAffectingThisCharacter.remove(spellAffecting);
                            }


                            if (spellAffecting.spellType == Spell.SpellType.Stun) {

                                character.spellAffectingThisCharacter.remove(spellAffecting);
                            }

                            if (spellAffecting.spellType == Spell.SpellType.Charm) {
                                spellAffecting.turnsActive++;

                                if (spellAffecting.turnsActive > 3)
                                    character.spellAffectingThisCharacter.remove(spellAffecting);
                            }
                        }
                    }
                    catch(ArrayIndexOutOfBoundsException e) {

                    }
                    catch(IndexOutOfBoundsException e) {}
                }

                // coughPlayed lets the cough play again next action phase, and the two reset calls
                // clear per-turn values kept in IconDrawer and SpellUtilities.
                coughPlayed = false;
                IconDrawer.resetValues();
                SpellUtilities.resetTornadoValues();
                // timeRunning restarts here and is held at zero on every command-phase frame.
                // Checks against a fixed value, such as ConcussiveRay after 0.1 s, FireRing's
                // windows and StoneStorm's windows, therefore count from the start of the action
                // phase. damageDelayTime and timeMovementStart mark later moments inside the
                // action phase.
                timeRunning = 0;
                // Equivalent to setting true, because the block is entered only while the flag is
                // false.
                isCleanUpComplete = !isCleanUpComplete;

            }


            // Once per tick, refresh the player's allowable moves.
            if (tickTime > tick) {

                // Runs on the first tick of each command phase, after the cleanup above has
                // rebuilt the grid and object list.
                if (!isMoveUpdateComplete) {

                    // Make allowable moves for player.
                    Character character = characterList.get(0);

                    // Move generation receives this World, so it sees the rebuilt grid and the
                    // sorted persistent spells.
                    character.updatePossibleMoves(this);

                    // A forced path of one or two hexes continues the preview from its last hex;
                    // an empty forced path starts from currentHex; a forced path of three or more
                    // gets no extra pass.
                    if (character.movePathForced.size() > 0 && character.movePathForced.size() < 3) {

                        character.updatePossibleMovesOnForcedPath(
                                character.movePathForced.get(character.movePathForced.size() - 1), this);

                    } else if (character.movePathForced.size() == 0) {

                        character.updatePossibleMovesOnForcedPath(
                                character.currentHex, this);
                    }

                    isMoveUpdateComplete = true;
                }
                // Zeroed rather than reduced by tick, so any overrun is dropped in the command
                // phase.
                tickTime = 0;
            }
            timeRunning = 0;
        }

        else {

            // If phase of setup hasn't happened yet, do it.
            if (!isSetupPhaseComplete) {

                // One-time setup for this action phase. Clearing isCleanUpComplete and
                // isMoveUpdateComplete makes the next command phase clean up and refresh moves
                // again.
                dmgChecks = 0;
                isCleanUpComplete = false;
                isMoveUpdateComplete = false;
                // Restarts the per-turn count that the end-of-turn log prints.
                Hex.numberOfHexesThisTurn = 0;


                // Update persistent spells at the start of the action phase.
                for(int g = 0; g < nonPlayerSpells.size(); g++) {

                    // Starts each persistent spell's damage timer at timeRunning, which is near 0
                    // this early in the action phase; the firing tick sets it again for every
                    // spell.
                    Spell activeSpell = nonPlayerSpells.get(g);

                    activeSpell.damageDelayTime = timeRunning;

                    // PoisonGas grows one hex per turn while turnsActive is below 3: it takes the
                    // hex at index turnsActive - 1 and adds a random neighbour of it, so with
                    // turnsActive 1 it extends from index 0 and with 2 from index 1, the hex added
                    // the turn before. A missing index removes the spell from the list at once;
                    // from 3 on it is flagged instead.
                    if(activeSpell.spellType == Spell.SpellType.PoisonGas) {

                        try {

                            if(activeSpell.turnsActive < 3) {

                                Hex hex = activeSpell.hexesActive.get(activeSpell.turnsActive - 1);

                                activeSpell.hexesActive.add(HexUtilities.getRandomNeighbors(hex, 1).get(0));

                            } else {
                                nonPlayerSpells.get(g).isMarkedForDeletion = true;
                            }
                        }
                        catch(IndexOutOfBoundsException e) {nonPlayerSpells.remove(g);}
                    }

                    // Darkness lasts while turnsActive is 3 or less.
                    if(activeSpell.spellType == Spell.SpellType.Darkness && activeSpell.turnsActive > 3)
                        activeSpell.isMarkedForDeletion = true;

                    // SnakeStrike is flagged once turnsActive passes 4 but still goes through the
                    // move search below; a flagged snake simply keeps its hex.
                    if (activeSpell.spellType == Spell.SpellType.SnakeStrike) {

                        if (activeSpell.turnsActive > 4) {
                            activeSpell.isMarkedForDeletion = true;
                        }

                        // Candidates are the hexes within radius 1 of the snake with water removed
                        // up front; trees, stones and hexes past the lower edge are rejected per
                        // draw instead.
                        Hex oldHex = activeSpell.hexesActive.get(0);
                        List<Hex> possibleSnakeHexes = HexUtilities.getHexesWithinRadius(oldHex, 1);

                        List<Hex> waterHexes = ThemeManager.getWaterHexes();

                        for (Hex waterHex : waterHexes) {
                            for (int b = possibleSnakeHexes.size() - 1; b > -1; b--) {
                                if (waterHex.equals(possibleSnakeHexes.get(b)))
                                    possibleSnakeHexes.remove(b);
                            }
                        }

                        // Draws with replacement, so a hex can come up twice. The draw that brings
                        // currentIteration up to the candidate count flags the snake instead of
                        // moving it: with 6 candidates, draws 1 to 5 may move it and draw 6
                        // removes it, and with a single candidate the first draw removes it. An
                        // empty candidate list makes random.nextInt(0) throw.
                        int maxIterations = possibleSnakeHexes.size();
                        int currentIteration = 0;

                        while (true) {

                            currentIteration++;

                            Hex newHex = possibleSnakeHexes.get(random.nextInt(possibleSnakeHexes.size()));

                            // Give up on the snake once it has had as many tries as there are candidate hexes.
                            if (currentIteration >= maxIterations) {

                                activeSpell.isMarkedForDeletion = true;

                            } else if (!checkIfHexInBounds(newHex) || checkIfHexHasStone(newHex) || checkIfHexHasTree(newHex)) {

                                continue;
                            }

                            // A snake flagged by age or by the try limit stays where it was.
                            if (!activeSpell.isMarkedForDeletion) {

                                activeSpell.hexesActive.clear();
                                activeSpell.hexesActive.add(newHex);

                            }
                            break;
                        }
                    }

                    // Brambles last while turnsActive is 3 or less; a HailStorm past turn 4 has a
                    // fifty-fifty chance each turn of being flagged.
                    if (activeSpell.spellType == Spell.SpellType.Brambles && activeSpell.turnsActive > 3)
                        activeSpell.isMarkedForDeletion = true;

                    if (activeSpell.spellType == Spell.SpellType.HailStorm) {

                        if (activeSpell.turnsActive > 4 && random.nextBoolean())
                            activeSpell.isMarkedForDeletion = true;
                    }
                }

                // Each recharging slot loses one unit of recharge per action phase and becomes
                // usable again at 0 or below.
                for(Character x : characterList) {

                    // spellBookRechargeTimeRemaining counts action phases, not seconds.
                    for(int y = 0; y < x.spellBookRechargeTimeRemaining.length; y++) {

                        if(x.spellBookSpellIsRecharging[y]) {

                            x.spellBookRechargeTimeRemaining[y]--;

                            if(x.spellBookRechargeTimeRemaining[y] <= 0)
                                x.spellBookSpellIsRecharging[y] = false;
                        }

                    }
                }

                // possibleMoves is rebuilt for every character; the destination, target and spell
                // choices below all draw from it.
                for(int n = 0; n < characterList.size(); n++) {

                    Character character = characterList.get(n);

                    // Make lists of possible moves for each character.
                    character.updatePossibleMoves(this);
                }

                // Pick a destination hex for each character and then find out how to get to that destination.
                for(int s = 1; s < characterList.size(); s++) {

                    // Computer characters move to a uniformly drawn possible move, so the list
                    // must be non-empty or nextInt throws; the player's destination is left as its
                    // input set it.
                    Character character = characterList.get(s); // Get current character.

                    // Pick a destination hex and update the move path.
                    character.destinationHex = character.possibleMoves.get(
                            random.nextInt(character.possibleMoves.size()));
                }


                // getMovePath receives this World. When a forced path exists, the normal path is
                // cleared so the forced path alone drives movement.
                for (int s = 0; s < characterList.size(); s++) {
                    Character character = characterList.get(s);
                    character.getMovePath(character.destinationHex, this);

                    if (character.movePathForced.size() > 0)
                        character.movePath.clear();

                    // numberOfTimesInSameHex counts consecutive turns spent standing still;
                    // getTargetHex aims straight at a target once that count passes 2.
                    if (character.currentHex.q == character.destinationHex.q &&
                            character.currentHex.r == character.destinationHex.r) {
                        character.numberOfTimesInSameHex++;
                    } else {
                        character.numberOfTimesInSameHex = 0;
                    }
                }


                // Human-controlled characters target the character closest to their cursor.
                HashMap<Character, Integer> hashMap = new HashMap<>();

                // For human characters the target becomes the other character nearest to targetHex
                // by hex distance. shortest starts at 100, so a distance of 100 or more is never
                // picked, and the strict < keeps the earlier character in list order on a tie.
                for(Character activeCharacter : characterList) {

                    hashMap.clear();

                    if(activeCharacter.isHuman) {

                        // Record every other character's distance from the cursor.
                        try {
                            for (Character otherCharacter : characterList) {
                                // Characters are told apart by getCharacterID(), so a character is
                                // never measured against itself.
                                if (activeCharacter.getCharacterID() != otherCharacter.getCharacterID())
                                    hashMap.put(otherCharacter, HexUtilities.getHexDistance(activeCharacter.targetHex, otherCharacter.currentHex));
                            }
                        }
                        catch(NullPointerException e) {}


                        // Go through possible characters, and if one is the closest to cursor, that character becomes new target.
                        int shortest = 100;
                        Character targetCharacter = null;

                        for(Character testCharacter : characterList) {

                            if(testCharacter.getCharacterID() != activeCharacter.getCharacterID()) {

                                int testNum = hashMap.get(testCharacter);

                                if(testNum < shortest) {
                                    shortest = testNum;
                                    targetCharacter = testCharacter;
                                }
                            }
                        }
                        // With no other character in range, targetCharacter becomes null.
                        activeCharacter.targetCharacter = targetCharacter;
                    }
                }

                // For each character that isn't the player, select a random target character.
                for(int z = 1; z < characterList.size(); z++) {


                    Character actingCharacter = characterList.get(z);

                    // Without allies, redraws until the target isn't the acting character itself.
                    if(!Options.isAllies) {

                        actingCharacter.targetCharacter = characterList.get(random.nextInt(characterList.size()));

                        while (actingCharacter.targetCharacter.getCharacterID() == actingCharacter.getCharacterID()) {

                            actingCharacter.targetCharacter = characterList.get(random.nextInt(characterList.size()));
                        }

                    } else {

                        actingCharacter.targetCharacter = characterList.get(random.nextInt(characterList.size()));

                        // With allies on, redraws until the target has a different characterType.
                        // With no such character left the draw stands, and the turn's end finds
                        // the player's team has won.
                        boolean isEnemyLeft = false;
                        // isEnemyLeft is true when any character has a different characterType.
                        // Since the actor shares its own type, the redraw also never settles on
                        // the actor while an enemy exists.
                        for (Character testCharacter : characterList)
                            if (testCharacter.characterType != actingCharacter.characterType) isEnemyLeft = true;

                        while(isEnemyLeft && actingCharacter.characterType == actingCharacter.targetCharacter.characterType) {

                            actingCharacter.targetCharacter = characterList.get(random.nextInt(characterList.size()));
                        }
                    }
                }

                // Plan this turn's paths for the spells that move on their own.
                for (Spell activeSpell : nonPlayerSpells) {

                    // Frogs are flagged past turn 5. Each turn a frog heads for a random neighbour
                    // of its caster's destination, along a straight line of at most 3 hexes from
                    // where it sits, with the line's first entry removed.
                    if (activeSpell.spellType == Spell.SpellType.Frog) {

                        if (activeSpell.turnsActive > 5)
                            activeSpell.isMarkedForDeletion = true;

                        activeSpell.movePath.clear();

                        Hex destinationHex = HexUtilities.getRandomNeighbors(activeSpell.spellCastBy.destinationHex, 1).get(0);

                        activeSpell.movePath.addAll(HexUtilities.getHexesInLineNoTurns(activeSpell.currentHex,
                                destinationHex, 3, this));

                        activeSpell.movePath.remove(0);
                    }

                    // Insect swarms are flagged past turn 5 and take a fresh path from
                    // SpellUtilities each turn, again without its first entry; hailstorms take a
                    // new path each turn and keep all of it.
                    if (activeSpell.spellType == Spell.SpellType.InsectSwarm) {

                        if (activeSpell.turnsActive > 5)
                            activeSpell.isMarkedForDeletion = true;

                        activeSpell.movePath.clear();

                        activeSpell.movePath.addAll(SpellUtilities.getInsectSwarmPath(activeSpell));

                        activeSpell.movePath.remove(0);
                    }

                    if (activeSpell.spellType == Spell.SpellType.HailStorm) {

                        activeSpell.movePath.clear();

                        activeSpell.movePath.addAll(SpellUtilities.getHailStormPath(activeSpell));
                    }
                }

                // Pick a random spell from each CPU character's spell book.
                for(int w = 1; w < characterList.size(); w++) {

                    Character character = characterList.get(w); // Get current character.

                    // Slot 0 to 3 with equal odds; recharge flags play no part in this draw.
                    int slot = random.nextInt(4);

                    // The switch just indexes the spell book, and each choice creates a fresh
                    // Spell of that slot's type.
                    switch(slot) {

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
                    }

                    // spellBookIndex records the slot so that a recharge spell can lock the right
                    // slot when it fires.
                    character.spellBookIndex = slot;

                    // When a ConcussiveRay on this character blocks the index of the chosen spell,
                    // the slot is redrawn with DamageText.random until it differs from the blocked
                    // one. Each ConcussiveRay entry is checked against the spell chosen so far, so
                    // a later entry can force another redraw.
                    for(Spell spellAffecting : character.spellAffectingThisCharacter) {

                        if(spellAffecting.spellType == Spell.SpellType.ConcussiveRay &&
                                SpellTable.getSpellIndex(character.selectedSpell.spellType) ==
                                        spellAffecting.spellConcussionRayBlocksIndex) {

                            int oldSlot = slot;
                            do {
                                slot = DamageText.random.nextInt(4);
                            } while(slot == oldSlot);

                            character.selectedSpell = new Spell(character.spellBook.get(slot).spellType);
                            character.spellBookIndex = slot;
                        }
                    }

                    // Every computer spell records its caster; credit for damage, the ally checks
                    // and sparing the caster all go through spellCastBy.
                    character.selectedSpell.spellCastBy = character;
                }

                // Fill in destination hex information for the spell for the target, depending on what it is.
                for(int q = 1; q < characterList.size(); q++) {

                    Character character = characterList.get(q); // Get current character.

                    // Destinations follow three patterns: most spells aim at getTargetHex, a guess
                    // at where the target will be; self-placed effects (ConcussiveRay, Frog,
                    // TreeRing, Tree, Stone, Darkness, FireRing, SwordBurst) take one of the
                    // caster's own possible moves; Stun and Charm take the target's current hex.
                    // Origins are new Hex objects, so a spell never shares a Hex with its caster.
                    switch(character.selectedSpell.spellType) {

                        case Fireball:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);

                            // getTargetHex reads the actor's targetCharacter, chosen earlier in
                            // this setup.
                            Hex targetHex = getTargetHex(character);

                            character.selectedSpell.hexSpellDestination = new Hex(targetHex.q, targetHex.r);

                            // Projectile types recompute their angle from the new origin and
                            // destination.
                            character.selectedSpell.updateTrajectoryAngle();

                            break;

                        case ConcussiveRay:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            // A ConcussiveRay is aimed at one of the caster's own moves; the hit
                            // test later uses the caster's position and the spell's angle.
                            Hex targetHex1 = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex1.q, targetHex1.r);

                            break;


                        case Frog:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex2 = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex2.q, targetHex2.r);
                            // A frog's target is its own caster; its paths are built around the
                            // caster's destination.
                            character.selectedSpell.targetCharacter = character;

                            break;


                        case WildFire:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);

                            Hex targetHex4 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex4.q, targetHex4.r);
                            character.selectedSpell.updateTrajectoryAngle();

                            break;


                        case Stun:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            character.selectedSpell.hexSpellDestination = new Hex(character.targetCharacter.currentHex.q,
                                    character.targetCharacter.currentHex.r);

                            // Stun and Charm go on the target's effect list during setup, before
                            // anything fires, so the firing tick already finds the target stunned.
                            character.targetCharacter.spellAffectingThisCharacter.add(character.selectedSpell);

                            break;


                        case Charm:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            character.selectedSpell.hexSpellDestination = new Hex(character.targetCharacter.currentHex.q,
                                    character.targetCharacter.currentHex.r);

                            character.targetCharacter.spellAffectingThisCharacter.add(character.selectedSpell);
                            break;


                        case InsectSwarm:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            // An insect swarm aims at the hex the target is heading for this turn.
                            Hex targetHex9 = character.targetCharacter.destinationHex;
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex9.q, targetHex9.r);

                            character.selectedSpell.targetCharacter = character.targetCharacter;
                            break;


                        case StoneStorm:
                        case FrostBolt:
                        case FlameThrower:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex5 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex5.q, targetHex5.r);
                            character.selectedSpell.updateTrajectoryAngle();

                            break;


                        case PoisonGas:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);

                            Hex targetHex7 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex7.q, targetHex7.r);
                            character.selectedSpell.randomGasType();

                            break;


                        case TreeRing:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex6 = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex6.q, targetHex6.r);

                            break;


                        case Tree:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex10 = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex10.q, targetHex10.r);

                            break;


                        case Stone:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex33 = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex33.q, targetHex33.r);

                            break;


                        case Teleport:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            // Teleport splits three ways with equal odds: a hex the target can
                            // reach, any clear in-bounds hex, or one of the caster's own moves.
                            Hex targetHex11 = null;

                            int randomResult = random.nextInt(3);

                            if(randomResult == 0) {

                                // Teleport to a hex that the target character can move to.
                                targetHex11 = character.targetCharacter.possibleMoves.get(
                                        random.nextInt(character.targetCharacter.possibleMoves.size()));
                            }
                            else if(randomResult == 1) {

                                // Teleport to a random open location.
                                Hex potentialHex;
                                // getRandomInBoundsHex(false) plus this loop has the same effect
                                // as calling it with true: draw until the cell is clear.
                                do {
                                    potentialHex = getRandomInBoundsHex(false);
                                } while (hexOccupied[potentialHex.q + OFFSET][potentialHex.r]);

                                targetHex11 = potentialHex;
                            }
                            else if(randomResult == 2) {

                                // Teleport to a hex that the acting character can move to.
                                targetHex11 = character.possibleMoves.get(
                                        random.nextInt(character.possibleMoves.size()));
                            }

                            // Each branch needs a non-empty move list or a free cell; the chosen
                            // hex is copied into a new Hex.
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex11.q, targetHex11.r);

                            break;


                        case Reflect:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            // Reflect and StoneSkin are cast on the caster's own hex.
                            character.selectedSpell.hexSpellDestination = new Hex(character.currentHex.q, character.currentHex.r);

                            break;


                        case StoneSkin:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            character.selectedSpell.hexSpellDestination = new Hex(character.currentHex.q, character.currentHex.r);

                            break;


                        case Brambles:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);

                            Hex targetHex25 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex25.q, targetHex25.r);

                            break;


                        case RollingBoulder:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);

                            Hex targetHex16 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex16.q, targetHex16.r);
                            character.selectedSpell.updateTrajectoryAngle();

                            break;


                        case SwordBolt:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex3 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex3.q, targetHex3.r);
                            character.selectedSpell.updateTrajectoryAngle();

                            break;


                        case PoisonBolt:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex8 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex8.q, targetHex8.r);
                            character.selectedSpell.updateTrajectoryAngle();

                            break;


                        case HailStorm:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);

                            Hex targetHex12 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex12.q, targetHex12.r);
                            character.selectedSpell.updateTrajectoryAngle();

                            break;


                        case Darkness:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex17 = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex17.q, targetHex17.r);

                            break;


                        case Sludge:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex19 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex19.q, targetHex19.r);
                            character.selectedSpell.updateTrajectoryAngle();

                            break;


                        case DeathBeam:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex13;

                            // On easy and normal a beam aims at a random hex of the target's
                            // planned path, or its current hex when the path is empty. On hard it
                            // takes path index 1 for more than two hexes, index 0 for exactly one,
                            // and the current hex otherwise, so a two-hex path also gives the
                            // current hex.
                            if (Options.difficultyLevel == 1 || Options.difficultyLevel == 2) {

                                targetHex13 = currentHexOrPath(character.targetCharacter, character.targetCharacter.movePath);

                            } else {

                                if (character.targetCharacter.movePath.size() > 2)
                                    targetHex13 = character.targetCharacter.movePath.get(1);

                                else if (character.targetCharacter.movePath.size() == 1)
                                    targetHex13 = character.targetCharacter.movePath.get(0);

                                else
                                    targetHex13 = character.targetCharacter.currentHex;
                            }

                            character.selectedSpell.hexSpellDestination = new Hex(targetHex13.q, targetHex13.r);

                            break;


                        case GhostBeam:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex14;

                            if (Options.difficultyLevel == 1 || Options.difficultyLevel == 2) {

                                targetHex14 = currentHexOrPath(character.targetCharacter, character.targetCharacter.movePath);

                            } else {

                                if (character.targetCharacter.movePath.size() > 2)
                                    targetHex14 = character.targetCharacter.movePath.get(1);

                                else if (character.targetCharacter.movePath.size() == 1)
                                    targetHex14 = character.targetCharacter.movePath.get(0);

                                else
                                    targetHex14 = character.targetCharacter.currentHex;
                            }

                            character.selectedSpell.hexSpellDestination = new Hex(targetHex14.q, targetHex14.r);

                            break;


                        case Tornado:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex15 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex15.q, targetHex15.r);
                            character.selectedSpell.updateTrajectoryAngle();

                            break;


                        case LandMine:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);

                            Hex targetHex18 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex18.q, targetHex18.r);

                            break;


                        case NoxiousGas:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);

                            Hex targetHex21 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex21.q, targetHex21.r);

                            break;


                        case Volcano:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);

                            Hex targetHex23 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex23.q, targetHex23.r);

                            break;


                        case BallLightning:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex26 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex26.q, targetHex26.r);
                            character.selectedSpell.updateTrajectoryAngle();

                            break;


                        case Lightning:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);

                            Hex targetHex22 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex22.q, targetHex22.r);
                            character.selectedSpell.updateTrajectoryAngle();

                            break;


                        case FireWave:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);

                            Hex targetHex24 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex24.q, targetHex24.r);
                            character.selectedSpell.updateTrajectoryAngle();
                            break;


                        case Avalanche:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);

                            Hex targetHex20 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex20.q, targetHex20.r);
                            character.selectedSpell.updateTrajectoryAngle();

                            break;


                        case SnakeStrike:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex28 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex28.q, targetHex28.r);

                            break;


                        case DragonBlast:
                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex27 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex27.q, targetHex27.r);
                            character.selectedSpell.updateTrajectoryAngle();
                            break;


                        case FrostWave:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex30 = getTargetHex(character);
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex30.q, targetHex30.r);
                            character.selectedSpell.updateTrajectoryAngle();
                            break;


                        case FireRing:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex29 = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex29.q, targetHex29.r);
                            break;


                        case SwordBurst:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex32 = character.possibleMoves.get(random.nextInt(character.possibleMoves.size()));
                            // The burst needs a length: staying put (the caster's own hex is one of
                            // its moves) aims at a neighbour instead, as getTargetHex does.
                            if (targetHex32.equals(character.currentHex))
                                targetHex32 = HexUtilities.getHexesWithinRadius(targetHex32, 1).get(random.nextInt(6));
                            character.selectedSpell.hexSpellDestination = new Hex(targetHex32.q, targetHex32.r);
                            break;


                        case FrostBeam:

                            character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex.q, character.currentHex.r);
                            Hex targetHex31;

                            if (Options.difficultyLevel == 1 || Options.difficultyLevel == 2) {

                                targetHex31 = currentHexOrPath(character.targetCharacter, character.targetCharacter.movePath);

                            } else {

                                if (character.targetCharacter.movePath.size() > 2)
                                    targetHex31 = character.targetCharacter.movePath.get(1);

                                else if (character.targetCharacter.movePath.size() == 1)
                                    targetHex31 = character.targetCharacter.movePath.get(0);

                                else
                                    targetHex31 = character.targetCharacter.currentHex;
                            }

                            character.selectedSpell.hexSpellDestination = new Hex(targetHex31.q, targetHex31.r);

                            break;


                        default:
                            break;
                    }

                    // A target standing in darkness can't be aimed at directly: the destination
                    // becomes a random hex of a Darkness spell on its effect list, and with
                    // several such spells the last one scanned wins.
                    if(character.targetCharacter.isInDarkness) {

                        try{

                            for(Spell spell : character.targetCharacter.spellAffectingThisCharacter) {

                                if(spell.spellType == Spell.SpellType.Darkness) {

                                    Hex randomHex = spell.hexesActive.get(random.nextInt(spell.hexesActive.size()));

                                    character.selectedSpell.hexSpellDestination = new Hex(randomHex.q, randomHex.r);
                                }
                            }
                        }
                        catch(NullPointerException e) {

                        }

                    }
                }


                // For the player's character, get their selected spell and destination hex.

                if (spellSlot == -1) {

                    // spellSlot is -1 after a recharge spell fires; the player's spell then
                    // becomes the lowest slot whose recharge flag is clear.
                    for (int i = 0; i < 4; i++) {     //Select first spell that isn't recharging.

                        if (!characterList.get(0).spellBookSpellIsRecharging[i]) {
                            spellSlot = i;
                            break;
                        }
                    }
                }


                // The player's spell comes from the spellBook array of this World, not from the
                // character's spell book list.
                characterList.get(0).selectedSpell = new Spell(spellBook[spellSlot]);
                characterList.get(0).spellBookIndex = spellSlot;

                // The same ConcussiveRay block as for computer characters, but drawn with this
                // World's random.
                for(Spell spellAffecting : characterList.get(0).spellAffectingThisCharacter) {

                    if(spellAffecting.spellType == Spell.SpellType.ConcussiveRay &&
                            SpellTable.getSpellIndex(characterList.get(0).selectedSpell.spellType) ==
                                    spellAffecting.spellConcussionRayBlocksIndex) {

                        // Redraws until the slot differs from the blocked one; recharge flags
                        // aren't consulted in the draw.
                        int oldSlot = spellSlot;
                        do {
                            spellSlot = random.nextInt(4);
                        } while(spellSlot == oldSlot);

                        characterList.get(0).selectedSpell = new Spell(spellBook[spellSlot]);
                        characterList.get(0).spellBookIndex = spellSlot;
                    }
                }

                // targetHex is where the player aimed. Aiming at one's own hex is moved to a
                // random one of the first six entries of getHexesWithinRadius, and a missing
                // targetHex falls back to (0,6).
                try {
                    characterList.get(0).selectedSpell.hexSpellDestination = new Hex(characterList.get(0).targetHex.q,
                            characterList.get(0).targetHex.r);

                    if (characterList.get(0).selectedSpell.hexSpellDestination.equals(characterList.get(0).currentHex)) {

                        List<Hex> hexesAroundPlayer = HexUtilities.getHexesWithinRadius(
                                characterList.get(0).currentHex, 1);

                        characterList.get(0).selectedSpell.hexSpellDestination = hexesAroundPlayer.get(random.nextInt(6));
                    }
                }
                catch(NullPointerException e) {

                    characterList.get(0).selectedSpell.hexSpellDestination = new Hex(0, 6);
                }

                characterList.get(0).selectedSpell.hexSpellOrigin = new Hex(characterList.get(0).currentHex.q,
                        characterList.get(0).currentHex.r);
                // Setting spellCastBy for the player lets persistent spells credit and spare the
                // player like any caster.
                characterList.get(0).selectedSpell.spellCastBy = characterList.get(0);


                // Frogs follow their caster, so the player's frog targets the player.
                if(characterList.get(0).selectedSpell.spellType == Spell.SpellType.Frog)
                    characterList.get(0).selectedSpell.targetCharacter = characterList.get(0);

                if(characterList.get(0).selectedSpell.spellType == Spell.SpellType.PoisonGas) {
                    characterList.get(0).selectedSpell.randomGasType();
                }


                // Set target characters for spells cast by characters that take time to impact.
                HashMap<Character, Integer> hashMap2 = new HashMap<>();

                // For a human casting InsectSwarm, Stun or Charm, the spell's target is the other
                // character nearest to targetHex, with the same 100 limit and tie rule as above.
                // The spell's path is a straight line of up to 3 hexes toward that character's
                // destination minus its first entry; Stun and Charm then drop the path and go
                // straight onto the target's effect list.
                for(Character activeCharacter : characterList) {

                    hashMap2.clear();

                    if((activeCharacter.selectedSpell.spellType == Spell.SpellType.InsectSwarm ||
                            activeCharacter.selectedSpell.spellType == Spell.SpellType.Stun ||
                            activeCharacter.selectedSpell.spellType == Spell.SpellType.Charm) &&
                            activeCharacter.isHuman) {

                        try {
                            for (Character otherCharacter : characterList) {
                                if (activeCharacter.getCharacterID() != otherCharacter.getCharacterID())
                                    hashMap2.put(otherCharacter, HexUtilities.getHexDistance(activeCharacter.targetHex, otherCharacter.currentHex));
                            }
                        }
                        catch(NullPointerException e) {}

                        int shortest = 100;
                        Character targetCharacter = null;

                        for(Character testCharacter : characterList) {

                            if(testCharacter.getCharacterID() != activeCharacter.getCharacterID()) {

                                int testNum = hashMap2.get(testCharacter);

                                if(testNum < shortest) {

                                    shortest = testNum;
                                    targetCharacter = testCharacter;
                                }
                            }
                        }

                        activeCharacter.selectedSpell.targetCharacter = targetCharacter;

                        activeCharacter.selectedSpell.movePath.addAll(HexUtilities.getHexesInLineNoTurns(activeCharacter.currentHex,
                                activeCharacter.selectedSpell.targetCharacter.destinationHex, 3, this));
                        activeCharacter.selectedSpell.movePath.remove(0);

                        if(activeCharacter.selectedSpell.spellType == Spell.SpellType.Stun ||
                                activeCharacter.selectedSpell.spellType == Spell.SpellType.Charm) {
                            activeCharacter.selectedSpell.movePath.clear();

                            activeCharacter.selectedSpell.targetCharacter.spellAffectingThisCharacter.add(
                                    activeCharacter.selectedSpell);
                        }
                    }
                }



                // Based on the destination hex information, each character turns to face that direction.
                for(Character character : characterList) {

                    // Facing is set only after every destination is final, including the player's.
                    character.updateTrajectoryAngle();
                    character.updateFacing();
                }

                // Runs after every destination is set, so a charmer's spell destination is final
                // before the charmed character copies it.
                for(Character character : characterList) {

                    ArrayList<Hex> hexList = new ArrayList<>();

                    for (Spell spellAffecting : character.spellAffectingThisCharacter) {

                        // A charmed character's spell is redirected to the charmer's destination
                        // hex or one of its neighbours. A charmer that has died and left the list
                        // may have no spell left, and then the aim stays as it was.
                        if(spellAffecting.spellType == Spell.SpellType.Charm) {

                            try {
                            hexList.add(spellAffecting.spellCastBy.selectedSpell.hexSpellDestination);
                            hexList.addAll(HexUtilities.getHexesWithinRadius(
                                    spellAffecting.spellCastBy.selectedSpell.hexSpellDestination, 1));

                            character.selectedSpell.hexSpellDestination = new Hex(hexList.get(random.nextInt(hexList.size() - 1)));
                            }
                            catch(NullPointerException e) {}
                        }
                    }
                }

                // Stays set until the next cleanup clears it, so the setup doesn't repeat this
                // action phase.
                isSetupPhaseComplete = true;
            }

            // Action ticks subtract tick, so a long frame can leave tickTime above tick and the
            // next frame ticks again at once.
            if(tickTime > tick) {

                tickTime -= tick;

                // Move the characters once the spells have fired.
                if(isSpellsFired) {

                    // Characters move only after spells have fired, so the first tick fires
                    // instead of moving. A non-empty forced path is followed in place of the
                    // normal path.
                    for(int i = 0; i < characterList.size(); i++) {

                        Character character = characterList.get(i);

                        // Dying characters stop moving.
                        if (!character.isDieing) {

                            // Force move path takes priority.
                            if (character.currentHex.q != character.destinationHex.q ||
                                    character.currentHex.r != character.destinationHex.r) {

                                if (character.movePathForced.size() > 0)
                                    character.updatePixelPositionForcedPath();

                                else if (character.movePath.size() > 0)
                                    character.updatePixelPosition();
                            }
                        }
                    }
                }

                if(!isSpellsFired) {

                    // Movement timing starts here; the WildFire, Volcano and SwordBurst windows
                    // and the 3.2 s end of turn all add to timeMovementStart.
                    timeMovementStart = timeRunning;

                    // CharacterPathAnimation.clearPaths receives this World before any spell
                    // launches.
                    CharacterPathAnimation.clearPaths(this);

                    // Exhaustion spells root the caster for the turn by clearing both paths. A
                    // stun clears both paths, pins destinationHex to the current hex and drops the
                    // selected spell, so a stunned character neither moves nor casts; the catches
                    // cover characters with no selected spell.
                    for(Character character : characterList) {

                        try{
                            if(character.selectedSpell.isExhaustionSpell) {

                                character.movePath.clear();
                                character.movePathForced.clear();
                            }
                        }
                        catch(NullPointerException e) {}

                        try {
                            for(Spell testSpell : character.spellAffectingThisCharacter) {

                                if(testSpell.spellType == Spell.SpellType.Stun) {
                                    character.movePath.clear();
                                    character.movePathForced.clear();
                                    character.destinationHex = new Hex(character.currentHex.q, character.currentHex.r);
                                    character.selectedSpell  = null;
                                }
                            }
                        }
                        catch(NullPointerException e) {}
                    }

                    for(int i = 0; i < characterList.size(); i++) {

                        Character character = characterList.get(i);

                        // Read before the null check; it is only used when the spell recharges.
                        int selectedSpellIndex = character.spellBookIndex;

                        try {
                            // Characters with no spell, such as stunned ones, skip launching.
                            if (character.selectedSpell == null)
                                continue;
                        } catch (NullPointerException e) {
                            continue;
                        }

                        // A recharge spell locks its slot for the turns given by
                        // SpellUtilities.getRechargeTime, and the countdown runs once per action
                        // setup. spellSlot belongs to the player but is set to -1 whichever
                        // character fired.
                        if(character.selectedSpell.isRechargeSpell) {

                            character.spellBookSpellIsRecharging[selectedSpellIndex] = true;
                            character.spellBookRechargeTimeRemaining[selectedSpellIndex] =
                                    SpellUtilities.getRechargeTime(character.selectedSpell.spellType);
                            spellSlot = -1;
                        }


                        // Launch each spell once.
                        switch(character.selectedSpell.spellType) {

                            case Fireball:

                                // Launch sounds play only for the character whose ID is 1.
                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundSpellLaunch.play(1.0f);

                                // Rotate the projectile and set x,y position of centre of projectile animation.
                                character.selectedSpell.updateTrajectoryAngle();
                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);


                                break;


                            case Tree:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundObjectGrowing.play(1.0f);

                                try {

                                    // A tree is planted only on a free cell; a blocked or off-grid
                                    // destination cancels it by nulling the selected spell. The
                                    // planted tree also stays the selected spell, and its cell
                                    // isn't marked until the next cleanup.
                                    if (!hexOccupied[character.selectedSpell.hexSpellDestination.q + OFFSET][character.selectedSpell.hexSpellDestination.r]) {

                                        character.selectedSpell.hexesActive.add(new Hex(
                                                character.selectedSpell.hexSpellDestination.q,
                                                character.selectedSpell.hexSpellDestination.r));

                                        character.selectedSpell.x =
                                                HexUtilities.hexToPixelX(character.selectedSpell.hexSpellDestination, 58);
                                        character.selectedSpell.y =
                                                HexUtilities.hexToPixelY(character.selectedSpell.hexSpellDestination, 58);

                                        nonPlayerSpells.add(character.selectedSpell);
                                    } else
                                        character.selectedSpell = null;
                                }
                                catch(ArrayIndexOutOfBoundsException e) {
                                    character.selectedSpell = null;
                                }

                                break;


                            case FrostBolt:


                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundSpellLaunch.play(1.0f);

                                // Rotate the projectile and set x,y position of centre of projectile animation.
                                character.selectedSpell.updateTrajectoryAngle();
                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);


                                break;


                            case FireWave:
                            case FrostWave:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundSpellLaunch.play(1.0f);

                                // Rotate the projectile and set x,y position of centre of projectile animation.
                                character.selectedSpell.updateTrajectoryAngle();
                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);

                                // The wave is split into pieces held in the caster's activeSpells;
                                // the selected spell stays as the handle the collision loop
                                // checks.
                                character.activeSpells.addAll(SpellUtilities.makeWave(character.selectedSpell));

                                break;


                            case LandMine:

                                // A land mine is placed at a copy of its destination with
                                // turnsActive 0 and joins nonPlayerSpells only when that hex has
                                // no stone, tree or water; the selected spell is nulled either
                                // way. Cleanups raise turnsActive and the mine hurts only once it
                                // passes 1, so a mine laid in one action phase can hurt from the
                                // action phase after next.
                                Hex destinationHex = new Hex(character.selectedSpell.hexSpellDestination);

                                character.selectedSpell.hexesActive.add(destinationHex);
                                character.selectedSpell.turnsActive = 0;

                                boolean isHexOccupied = checkIfHexHasStone(destinationHex);

                                if (!isHexOccupied)
                                    isHexOccupied = checkIfHexHasTree(destinationHex);

                                if (!isHexOccupied) {
                                    for (Hex waterHex : ThemeManager.getWaterHexes()) {
                                        if (destinationHex.equals(waterHex))
                                            isHexOccupied = true;
                                    }
                                }

                                if (!isHexOccupied)
                                    nonPlayerSpells.add(character.selectedSpell);

                                character.selectedSpell = null;
                                break;


                            case Darkness:

                                // Darkness covers the destination, its radius-1 ring and six
                                // random neighbours, with repeats possible; hexes past the lower
                                // edge are removed through checkIfHexInBounds, which tests only
                                // that edge.
                                character.selectedSpell.hexesActive.add(new Hex(
                                        character.selectedSpell.hexSpellDestination.q,
                                        character.selectedSpell.hexSpellDestination.r));

                                character.selectedSpell.hexesActive.addAll(HexUtilities.getHexesWithinRadius(
                                        character.selectedSpell.hexSpellDestination, 1));

                                character.selectedSpell.hexesActive.addAll(HexUtilities.getRandomNeighbors(
                                        character.selectedSpell.hexSpellDestination, 6));

                                for(int b = character.selectedSpell.hexesActive.size() - 1; b > -1; b--) {

                                    Hex testHex = character.selectedSpell.hexesActive.get(b);

                                    if(!checkIfHexInBounds(testHex))
                                        character.selectedSpell.hexesActive.remove(b);
                                }

                                // From here on the Darkness spell exists only in nonPlayerSpells,
                                // and its hexes decide who is in darkness.
                                nonPlayerSpells.add(character.selectedSpell);
                                character.selectedSpell = null;

                                break;


                            case InsectSwarm:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundInsectSwarm.play(1.0f);

                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);

                                // The swarm's path starts from the caster's hex; the catches
                                // tolerate a path that can't be built or trimmed, leaving it empty
                                // or short. currentHex is then a copy of the origin, which also
                                // becomes the swarm's active hex.
                                character.selectedSpell.currentHex = character.selectedSpell.hexSpellOrigin;

                                character.selectedSpell.movePath.clear();

                                try {
                                    character.selectedSpell.movePath.addAll(SpellUtilities.getInsectSwarmPath(character.selectedSpell));
                                }
                                catch(NullPointerException e) {}

                                try {
                                    character.selectedSpell.movePath.remove(0);
                                }
                                catch(NullPointerException | IndexOutOfBoundsException e) {}

                                character.selectedSpell.currentHex = new Hex(character.selectedSpell.hexSpellOrigin);
                                character.selectedSpell.hexesActive.add(character.selectedSpell.currentHex);
                                // Starts the swarm's 1 s bite timer.
                                character.selectedSpell.damageDelayTime = timeRunning;

                                nonPlayerSpells.add(character.selectedSpell);

                                character.selectedSpell = null;
                                break;


                            case StoneStorm:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundStoneStorm.play(1.0f);

                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);

                                character.selectedSpell.updateTrajectoryAngle();

                                // getStoneStormHexes fills hexesActive, and the collision step
                                // reads entries 1 and 2 directly, so it relies on at least three.
                                // The spell stays selected so that step runs.
                                character.selectedSpell.hexesActive.addAll(
                                        SpellUtilities.getStoneStormHexes(character.selectedSpell));

                                break;


                            case NoxiousGas:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundGasHiss.play(1.0f);

                                character.selectedSpell.hexesActive.add(new Hex(
                                        character.selectedSpell.hexSpellDestination.q,
                                        character.selectedSpell.hexSpellDestination.r));

                                // NoxiousGas covers its destination plus one random neighbour,
                                // trimmed at the lower edge, and stays as the selected spell as
                                // well as joining the persistent list.
                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex);

                                character.selectedSpell.hexesActive.add(HexUtilities.getRandomNeighbors(
                                        character.selectedSpell.hexSpellDestination, 1).get(0));

                                for(int b = character.selectedSpell.hexesActive.size() - 1; b > -1; b--) {

                                    Hex testHex = character.selectedSpell.hexesActive.get(b);

                                    if(!checkIfHexInBounds(testHex))
                                        character.selectedSpell.hexesActive.remove(b);
                                }

                                character.selectedSpell.updateTrajectoryAngle();
                                character.selectedSpell.damageDelayTime = timeRunning;

                                nonPlayerSpells.add(character.selectedSpell);
                                break;


                            case Volcano:

                                // A Volcano needs a free hex on the grid. In either case the selected
                                // spell is cleared, so the volcano exists only as a persistent spell.
                                try {
                                if (!hexOccupied[character.selectedSpell.hexSpellDestination.q + OFFSET][character.selectedSpell.hexSpellDestination.r]) {

                                    character.selectedSpell.x = HexUtilities.hexToPixelX(
                                            character.selectedSpell.hexSpellDestination, 58);
                                    character.selectedSpell.y = HexUtilities.hexToPixelY(
                                            character.selectedSpell.hexSpellDestination, 58);

                                    character.selectedSpell.hexesActive.add(character.selectedSpell.hexSpellDestination);
                                    character.selectedSpell.damageDelayTime = timeRunning;

                                    // Unlike a tree, a volcano marks its cell at once, so a later
                                    // volcano, tree or stone cast in this same firing pass finds
                                    // the cell blocked.
                                    hexOccupied[character.selectedSpell.hexSpellDestination.q + OFFSET][
                                            character.selectedSpell.hexSpellDestination.r] = true;

                                    nonPlayerSpells.add(character.selectedSpell);
                                }
                                }
                                catch(ArrayIndexOutOfBoundsException e) {}

                                character.selectedSpell = null;

                                break;


                            case ConcussiveRay:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundConcussiveRay.play(1.0f);


                                // Rotate the projectile and set x,y position of centre of projectile animation.
                                character.selectedSpell.updateTrajectoryAngle();
                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);


                                break;


                            case Frog:

                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);

                                character.selectedSpell.movePath.clear();

                                // The frog's path runs from the caster's current hex toward a
                                // random neighbour of the caster's destination, as on its later
                                // turns.
                                Hex destinationHex2 = HexUtilities.getRandomNeighbors(
                                        character.selectedSpell.spellCastBy.destinationHex, 1).get(0);

                                character.selectedSpell.movePath.addAll(HexUtilities.getHexesInLineNoTurns(character.currentHex,
                                        destinationHex2, 3, this));
                                character.selectedSpell.movePath.remove(0);
                                character.selectedSpell.currentHex = new Hex(character.selectedSpell.hexSpellOrigin);
                                character.selectedSpell.hexesActive.add(character.selectedSpell.currentHex);

                                nonPlayerSpells.add(character.selectedSpell);
                                character.selectedSpell = null;
                                break;


                            case BallLightning:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundBallLightning.play(1.0f);

                                // Rotate the projectile and set x,y position of centre of projectile animation.
                                character.selectedSpell.updateTrajectoryAngle();
                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                // damageDelayTime paces the new lightning fingers in the collision
                                // step.
                                character.selectedSpell.damageDelayTime = timeRunning;

                                break;


                            case GhostBeam:

                                character.selectedSpell.damageDelayTime = timeRunning;


                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundDeathBeam.play(1.0f);

                                // A ghost beam costs its caster 40 HP as it fires, shown as damage
                                // text over the caster.
                                character.charInfowWindow.playerHP -= 40;


                                // Rotate the projectile and set x,y position of centre of projectile animation.
                                character.selectedSpell.updateTrajectoryAngle();

                                damageTextList.add(new DamageText(character.pixelX, character.pixelY,
                                        -40, character));

                                break;


                            case Stun:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundStun.play(1.0f);

                                break;


                            case FlameThrower:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundSpellLaunch.play(1.0f);

                                // Set x,y position of centre of projectile animation.
                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                // Starts the 0.45 s flame interval.
                                character.selectedSpell.damageDelayTime = timeRunning;


                                break;


                            case Teleport:


                                // Teleport stops movement for this turn; the jump itself happens
                                // in the collision step 0.8 s after damageDelayTime.
                                character.movePath.clear();
                                character.movePathForced.clear();

                                character.selectedSpell.x = (int) character.pixelX;
                                character.selectedSpell.y = (int) character.pixelY;
                                // Starts Teleport's 0.8 s delay.
                                character.selectedSpell.damageDelayTime = timeRunning;
                                character.isTeleporting = true;

                                break;


                            case DragonBlast:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundDragonBlast.play(1.0f);

                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);

                                character.selectedSpell.damageDelayTime = timeRunning;

                                character.selectedSpell.updateTrajectoryAngle();

                                // Angles between 60 and 120 degrees either way count as vertical;
                                // -90 sets isFacingVertical, while 45 and 180 don't.
                                if (character.selectedSpell.angleInDegrees > 60 && character.selectedSpell.angleInDegrees < 120 ||
                                        character.selectedSpell.angleInDegrees < -60 && character.selectedSpell.angleInDegrees > -120) {

                                    character.selectedSpell.isFacingVertical = true;
                                }

                                break;


                            case Brambles:

                                // Brambles cover the destination and six random neighbours; each
                                // hex that is occupied, has r above 11 or is off the grid is
                                // dropped.
                                character.selectedSpell.hexesActive.add(new Hex(character.selectedSpell.hexSpellDestination.q,
                                        character.selectedSpell.hexSpellDestination.r));

                                character.selectedSpell.hexesActive.addAll(HexUtilities.getRandomNeighbors(character.selectedSpell.hexSpellDestination, 6));

                                for(int b = character.selectedSpell.hexesActive.size() - 1; b > -1; b--) {

                                    Hex testHex = character.selectedSpell.hexesActive.get(b);

                                    try {
                                        if(hexOccupied[testHex.q + OFFSET][testHex.r] || testHex.r > 11)
                                            character.selectedSpell.hexesActive.remove(b);
                                    }
                                    catch(ArrayIndexOutOfBoundsException e) {
                                        character.selectedSpell.hexesActive.remove(b);
                                    }

                                    catch(IndexOutOfBoundsException e) {
                                        character.selectedSpell.hexesActive.remove(b);
                                    }
                                }

                                // The origin is reset to the caster's hex and the angle
                                // recomputed; the spell stays selected and also joins
                                // nonPlayerSpells.
                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex);
                                character.selectedSpell.updateTrajectoryAngle();

                                nonPlayerSpells.add(character.selectedSpell);
                                break;


                            case SwordBolt:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundSword.play(1.0f);

                                // Rotate the projectile and set x,y position of centre of projectile animation.
                                character.selectedSpell.updateTrajectoryAngle();
                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                break;


                            case PoisonBolt:


                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundSpellLaunch.play(1.0f);

                                // Rotate the projectile and set x,y position of centre of projectile animation.
                                character.selectedSpell.updateTrajectoryAngle();
                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);


                                break;


                            case Tornado:

                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.damageDelayTime = timeRunning;

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundTornado.play(1.0f);

                                break;


                            case PoisonGas:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundGasHiss.play(1.0f);

                                // PoisonGas starts as the single destination hex and grows in
                                // later action setups.
                                character.selectedSpell.hexesActive.add(new Hex(
                                        character.selectedSpell.hexSpellDestination.q,
                                        character.selectedSpell.hexSpellDestination.r));
                                character.selectedSpell.hexSpellOrigin = new Hex(character.currentHex);
                                character.selectedSpell.damageDelayTime = timeRunning;

                                character.selectedSpell.updateTrajectoryAngle();

                                nonPlayerSpells.add(character.selectedSpell);
                                break;


                            case Reflect:

                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);

                                // A copy of the Reflect spell goes into activeSpells as the shield
                                // doShieldedAction looks for, and isShielded routes incoming hits
                                // to that check.
                                character.activeSpells.add(new Spell(character.selectedSpell));
                                character.isShielded = true;

                                break;


                            case Lightning:

                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);

                                // makeLightning builds the bolt's hex chains; the early timing
                                // windows of the collision step look only at the first chain.
                                character.selectedSpell.lightningLists.addAll(SpellUtilities.makeLightning(character.selectedSpell, this));

                                break;


                            case SnakeStrike:

                                character.selectedSpell.hexesActive.add(new Hex(character.selectedSpell.hexSpellDestination.q,
                                        character.selectedSpell.hexSpellDestination.r));
                                // turnsActive 0 gives the snake the same delay before it can
                                // strike as a land mine.
                                character.selectedSpell.turnsActive = 0;

                                // A snake is kept only if its hex is free and on the grid. Otherwise
                                // it stays as the selected spell and never becomes persistent.
                                try {
                                if (!hexOccupied[character.selectedSpell.hexesActive.get(0).q + OFFSET][character.selectedSpell.hexesActive.get(0).r])
                                    nonPlayerSpells.add(character.selectedSpell);
                                }
                                catch(ArrayIndexOutOfBoundsException e) {}

                                break;


                            case HailStorm:

                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);

                                character.selectedSpell.movePath.clear();
                                // The hailstorm starts at the caster, follows a path from
                                // SpellUtilities, then lives on in nonPlayerSpells with the
                                // selected spell cleared.
                                character.selectedSpell.currentHex = new Hex(character.selectedSpell.hexSpellOrigin);

                                character.selectedSpell.movePath.addAll(SpellUtilities.getHailStormPath(character.selectedSpell));
                                character.selectedSpell.hexesActive.add(character.selectedSpell.currentHex);
                                character.selectedSpell.damageDelayTime = timeRunning;

                                nonPlayerSpells.add(character.selectedSpell);

                                character.selectedSpell = null;
                                break;


                            case Sludge:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundSludge.play(1.0f);

                                character.selectedSpell.hexesActive.add(new Hex(
                                        character.selectedSpell.hexSpellDestination.q,
                                        character.selectedSpell.hexSpellDestination.r));

                                // Sludge covers its destination plus two random neighbours. A hex
                                // is kept only when it is above the lower edge, has non-negative r
                                // and q + OFFSET, and is free on the grid; the sign checks keep
                                // the array lookup in range on that side.
                                character.selectedSpell.hexesActive.addAll(HexUtilities.getRandomNeighbors(
                                        character.selectedSpell.hexesActive.get(0), 2));

                                for(int b = character.selectedSpell.hexesActive.size() - 1; b > -1; b--) {

                                    Hex testHex = character.selectedSpell.hexesActive.get(b);

                                    if(!checkIfHexInBounds(testHex)) {
                                        character.selectedSpell.hexesActive.remove(b);
                                    }
                                    else if(testHex.r > -1 && testHex.q + OFFSET > -1) {
                                        if(hexOccupied[testHex.q + OFFSET][testHex.r])
                                            character.selectedSpell.hexesActive.remove(b);
                                    }
                                    else {
                                        character.selectedSpell.hexesActive.remove(b);
                                    }
                                }


                                nonPlayerSpells.add(character.selectedSpell);
                                break;


                            case DeathBeam:

                                // DeathBeam's 0.4 to 0.9 s window counts from here.
                                character.selectedSpell.damageDelayTime = timeRunning;

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundDeathBeam.play(1.0f);

                                // A death beam costs its caster 20 HP as it fires.
                                character.charInfowWindow.playerHP -= 20;

                                character.selectedSpell.updateTrajectoryAngle();

                                damageTextList.add(new DamageText(character.pixelX, character.pixelY,
                                        -20, character));

                                break;


                            case StoneSkin:

                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);

                                character.activeSpells.add(new Spell(character.selectedSpell));

                                // turnsMoveSlowed 3 only holds back the reset of maxMoveDistance
                                // to 3 for three cleanups; maxMoveDistance itself isn't lowered
                                // here.
                                character.turnsMoveSlowed = 3;
                                character.isShielded = true;
                                break;


                            case Avalanche:

                                // The avalanche box starts 64 pixels up and left of the origin's
                                // pixel, is pushed 96 pixels along the trajectory by
                                // SpellUtilities.findX and findY, and is 190 pixels square;
                                // collisions use its centre and half width, 95.
                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58) - 64;
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58) - 64;

                                character.selectedSpell.updateTrajectoryAngle();

                                character.selectedSpell.x = SpellUtilities.findX(character.selectedSpell.angleInDegrees,
                                        character.selectedSpell.x, 96.0);
                                character.selectedSpell.y = SpellUtilities.findY(character.selectedSpell.angleInDegrees,
                                        character.selectedSpell.y, 96.0);

                                character.selectedSpell.width = character.selectedSpell.height = 190;
                                character.selectedSpell.damageDelayTime = timeRunning;

                                break;


                            case TreeRing:

                                // The growing sound plays once per loop pass, six times. Each of
                                // the six trees around the destination is added only if its cell
                                // is free, and off-grid cells are skipped by the catch; none marks
                                // the grid, so the next cleanup does.
                                for (int h = 0; h < 6; h++) {
                                    if (Options.isSoundOn && character.getCharacterID() == 1)
                                        Assets.soundObjectGrowing.play(1.0f);
                                }

                                Spell eastTree = new Spell(Spell.SpellType.Tree);
                                eastTree.hexSpellDestination = new Hex(character.selectedSpell.hexSpellDestination.getEastNeighbor());
                                eastTree.hexesActive.add(eastTree.hexSpellDestination);

                                try {
                                    if (!hexOccupied[eastTree.hexSpellDestination.q + OFFSET][eastTree.hexSpellDestination.r])
                                        nonPlayerSpells.add(eastTree);
                                }
                                catch(NullPointerException | ArrayIndexOutOfBoundsException e) {}

                                Spell northEastTree = new Spell(Spell.SpellType.Tree);
                                northEastTree.hexSpellDestination = new Hex(character.selectedSpell.hexSpellDestination.getNorthEastNeighbor());
                                northEastTree.hexesActive.add(northEastTree.hexSpellDestination);

                                try {
                                    if(!hexOccupied[northEastTree.hexSpellDestination.q + OFFSET][northEastTree.hexSpellDestination.r])
                                        nonPlayerSpells.add(northEastTree);
                                }
                                catch(NullPointerException | ArrayIndexOutOfBoundsException e) {}

                                Spell northWestTree = new Spell(Spell.SpellType.Tree);
                                northWestTree.hexSpellDestination = new Hex(character.selectedSpell.hexSpellDestination.getNorthWestNeighbor());
                                northWestTree.hexesActive.add(northWestTree.hexSpellDestination);

                                try {
                                    if (!hexOccupied[northWestTree.hexSpellDestination.q + OFFSET][northWestTree.hexSpellDestination.r])
                                        nonPlayerSpells.add(northWestTree);
                                }
                                catch(NullPointerException | ArrayIndexOutOfBoundsException e) {}

                                Spell westTree = new Spell(Spell.SpellType.Tree);
                                westTree.hexSpellDestination = new Hex(character.selectedSpell.hexSpellDestination.getWestNeighbor());
                                westTree.hexesActive.add(westTree.hexSpellDestination);

                                try {
                                    if (!hexOccupied[westTree.hexSpellDestination.q + OFFSET][westTree.hexSpellDestination.r])
                                        nonPlayerSpells.add(westTree);
                                }
                                catch(NullPointerException | ArrayIndexOutOfBoundsException e) {}

                                Spell southWestTree = new Spell(Spell.SpellType.Tree);
                                southWestTree.hexSpellDestination = new Hex(character.selectedSpell.hexSpellDestination.getSouthWestNeighbor());
                                southWestTree.hexesActive.add(southWestTree.hexSpellDestination);

                                try {
                                    if (!hexOccupied[southWestTree.hexSpellDestination.q + OFFSET][southWestTree.hexSpellDestination.r])
                                        nonPlayerSpells.add(southWestTree);
                                }
                                catch(NullPointerException | ArrayIndexOutOfBoundsException e) {}

                                Spell southEastTree = new Spell(Spell.SpellType.Tree);
                                southEastTree.hexSpellDestination = new Hex(character.selectedSpell.hexSpellDestination.getSouthEastNeighbor());
                                southEastTree.hexesActive.add(southEastTree.hexSpellDestination);

                                try {
                                    if (!hexOccupied[southEastTree.hexSpellDestination.q + OFFSET][southEastTree.hexSpellDestination.r])
                                        nonPlayerSpells.add(southEastTree);
                                }
                                catch(NullPointerException | ArrayIndexOutOfBoundsException e) {}

                                break;


                            case Stone:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundObjectGrowing.play(1.0f);


                                // As with Tree, a destination off the grid cancels the cast.
                                try {
                                if (!hexOccupied[character.selectedSpell.hexSpellDestination.q + OFFSET][character.selectedSpell.hexSpellDestination.r]) {

                                    character.selectedSpell.hexesActive.add(new Hex(
                                            character.selectedSpell.hexSpellDestination.q,
                                            character.selectedSpell.hexSpellDestination.r));

                                    character.selectedSpell.x = HexUtilities.hexToPixelX(
                                            character.selectedSpell.hexSpellOrigin, 58);
                                    character.selectedSpell.y = HexUtilities.hexToPixelY(
                                            character.selectedSpell.hexSpellOrigin, 58);

                                    nonPlayerSpells.add(character.selectedSpell);
                                } else
                                    character.selectedSpell = null;
                                }
                                catch(ArrayIndexOutOfBoundsException e) {
                                    character.selectedSpell = null;
                                }
                                break;


                            case RollingBoulder:


                                // The launch sound plays twice.
                                for (int q = 0; q < 2; q++) {
                                    if (Options.isSoundOn && character.getCharacterID() == 1)
                                        Assets.soundSpellLaunch.play(1.0f);
                                }

                                // Rotate the projectile and set x,y position of centre of projectile animation.
                                character.selectedSpell.updateTrajectoryAngle();
                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                break;


                            case SwordBurst:

                                if (Options.isSoundOn && character.getCharacterID() == 1) {
                                    // The sword sound plays three times.
                                    for(int m = 0; m < 3; m++) {
                                        Assets.soundSword.play(1.0f);
                                    }
                                }

                                character.selectedSpell.updateTrajectoryAngle();
                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                // makeBurst splits the burst into pieces held in activeSpells;
                                // they can't hurt until 0.8 s after movement starts.
                                character.activeSpells.addAll(SpellUtilities.makeBurst(character.selectedSpell));
                                break;


                            case WildFire:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundSpellLaunch.play(1.0f);

                                character.selectedSpell.updateTrajectoryAngle();
                                character.selectedSpell.x = HexUtilities.hexToPixelX(
                                        character.selectedSpell.hexSpellOrigin, 58);
                                character.selectedSpell.y = HexUtilities.hexToPixelY(
                                        character.selectedSpell.hexSpellOrigin, 58);

                                // The WildFire spell itself becomes the first active piece, and
                                // the collision step copies activeSpells.get(0) for each new burst
                                // of flame.
                                character.activeSpells.add(character.selectedSpell);
                                break;


                            case FireRing:

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundFireRing.play(1.0f);
                                // FireRing needs no launch setup: its damage is worked out around
                                // the caster's origin hex from timeRunning.
                                break;


                            case FrostBeam:

                                // The beam's 0.4 to 0.9 s window counts from here.
                                character.selectedSpell.damageDelayTime = timeRunning;

                                if (Options.isSoundOn && character.getCharacterID() == 1)
                                    Assets.soundFrostBeam.play(1.0f);

                                // hexesActive becomes the straight line from the caster toward the
                                // destination, as many hexes long as the hex distance between
                                // them.
                                int distance = HexUtilities.getHexDistance(character.selectedSpell.hexSpellOrigin,
                                        character.selectedSpell.hexSpellDestination);

                                List<Hex> frostedHexes = HexUtilities.getHexesInLineNoTurns(character.currentHex,
                                        character.selectedSpell.hexSpellDestination, distance, this);

                                character.selectedSpell.hexesActive.addAll(frostedHexes);
                                break;


                            default:
                                break;
                        }
                    }


                    // All persistent spells, old and new, restart their damage timers at the
                    // firing moment.
                    for (Spell nonplayerSpell : nonPlayerSpells) {
                        nonplayerSpell.damageDelayTime = timeRunning;
                    }
                    // Stays set until the next cleanup; from the next tick on, characters move.
                    isSpellsFired = true;
                }


                // During the spell animation phase, update projectile animation positions.
                for (int x = 0; x < nonPlayerSpells.size(); x++) {

                    // Runs on every action tick, the firing tick included, for each persistent
                    // spell: movement first, then the effects on each character.
                    Spell nonplayerSpell = nonPlayerSpells.get(x);

                    if (nonplayerSpell.spellType == Spell.SpellType.Volcano) {

                        for (Spell fireball : nonplayerSpell.volcanoFireballs) {

                            // Volcano fireballs move with the SwordBolt projectile rule.
                            fireball.updateProjectilePosition(Spell.SpellType.SwordBolt);
                        }
                    }

                    if (nonplayerSpell.spellType == Spell.SpellType.Frog ||
                            nonplayerSpell.spellType == Spell.SpellType.InsectSwarm ||
                            nonplayerSpell.spellType == Spell.SpellType.HailStorm) {

                        // A frog stops moving once it has dealt damage; swarms and hailstorms keep
                        // moving.
                        if(nonplayerSpell.spellType == Spell.SpellType.Frog &&
                                !nonplayerSpell.isDamageDealt) {

                            nonplayerSpell.updatePixelPosition();

                        } else if(nonplayerSpell.spellType != Spell.SpellType.Frog) {

                            nonplayerSpell.updatePixelPosition();
                        }

                        //Interact with land mine if possible.
                        if(nonplayerSpell.spellType == Spell.SpellType.Frog) {

                            for (Spell potentialObject : nonPlayerSpells) {

                                // A frog on the hex of a land mine whose turnsActive is above 0
                                // spends the mine and turns into fire; the mine's own damage check
                                // never passes after that.
                                if(potentialObject.spellType == Spell.SpellType.LandMine &&
                                        potentialObject.turnsActive > 0 && Hex.isSame(nonplayerSpell.currentHex,
                                        potentialObject.hexesActive.get(0))) {

                                    potentialObject.isDamageDealt = true;

                                    nonplayerSpell.elementType = SpellUtilities.SpellElement.Fire;
                                    nonplayerSpell.isDamageDealt = true;
                                    nonplayerSpell.currentFrameDisplayed = 1;
                                }
                            }
                        }

                        // Moving spells beyond the pixel box x -100 to 900, y -300 to 1090 are
                        // flagged for removal.
                        if (nonplayerSpell.x < -100 || nonplayerSpell.y < -300 ||
                                nonplayerSpell.x > 900 ||
                                nonplayerSpell.y > 1090) {

                            nonplayerSpell.isMarkedForDeletion = true;
                        }
                    }


                    // Apply this non-player spell's effects to each character.
                    for (int y = 0; y < characterList.size(); y++) {

                        Character potentialTargetCharacter = characterList.get(y);
                        CharInfoWindow potentialTargetStats = potentialTargetCharacter.charInfowWindow;

                        // Only characters with more than 1 HP take persistent-spell effects, so a
                        // character at exactly 1 HP is skipped here.
                        if (potentialTargetStats.playerHP > 1) {

                            switch (nonplayerSpell.spellType) {

                                // PoisonGas deals 5 to a character on any gas hex, at most once
                                // per 0.6 s per cloud. Without allies only the caster is spared;
                                // with allies, characters of the caster's characterType are spared
                                // too.
                                case PoisonGas:

                                    try{

                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        // spellCastBy.equals spares the caster; Options.isAllies
                                        // picks between the two branches, which differ only in the
                                        // extra characterType test.
                                        if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                !Options.isAllies) {

                                            for(int v = 0; v < nonplayerSpell.hexesActive.size(); v++) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(v);

                                                if(Hex.isSame(potentialTargetCharacterCurrentHex, spellHex) &&
                                                        timeRunning > nonplayerSpell.damageDelayTime + 0.6f) {

                                                    potentialTargetStats.playerHP -= 5;
                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -5,
                                                            nonplayerSpell.spellCastBy));

                                                    // The timer is per spell, not per target, so after
                                                    // one character is hurt, others on the same cloud
                                                    // wait out the same 0.6 s.
                                                    nonplayerSpell.damageDelayTime = timeRunning;
                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();

                                                    // The cough plays when the character with ID 1 is
                                                    // hurt, once per turn.
                                                    if(Options.isSoundOn && potentialTargetCharacter.getCharacterID() == 1  && !coughPlayed) {

                                                        Assets.soundCough.play(1.0f);
                                                        coughPlayed = true;
                                                    }
                                                }
                                            }
                                        }

                                        else if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                            for(int v = 0; v < nonplayerSpell.hexesActive.size(); v++) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(v);

                                                if(Hex.isSame(potentialTargetCharacterCurrentHex, spellHex) &&
                                                        timeRunning > nonplayerSpell.damageDelayTime + 0.6f) {

                                                    potentialTargetStats.playerHP -= 5;
                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -5,
                                                            nonplayerSpell.spellCastBy));

                                                    nonplayerSpell.damageDelayTime = timeRunning;
                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();

                                                    if(Options.isSoundOn && potentialTargetCharacter.getCharacterID() == 1  && !coughPlayed) {

                                                        Assets.soundCough.play(1.0f);
                                                        coughPlayed = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    catch(IndexOutOfBoundsException e) {}

                                    break;


                                // LandMine is live once turnsActive passes 1 and it isn't yet
                                // spent. It hits a character on its hex, or one whose 35-pixel
                                // circle at its hex centre overlaps the mine's, deals 30 once, and
                                // resets timeFrameDisplayed; the same ally rule as PoisonGas
                                // applies.
                                case LandMine:

                                    try {

                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                !Options.isAllies) {

                                            if (nonplayerSpell.turnsActive > 1 && !nonplayerSpell.isDamageDealt) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(0);

                                                Circle circlePotentialTargetCharacter = new Circle(HexUtilities.hexToPixelX(
                                                        potentialTargetCharacterCurrentHex, 58), HexUtilities.hexToPixelY(
                                                        potentialTargetCharacterCurrentHex, 58), 35);

                                                Circle circleSpell = new Circle(HexUtilities.hexToPixelX(
                                                        spellHex, 58), HexUtilities.hexToPixelY(spellHex, 58), 35);

                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex) ||
                                                        CollisionTools.overlapCircles(circlePotentialTargetCharacter, circleSpell)) {

                                                    potentialTargetStats.playerHP -= 30;
                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -30,
                                                            nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();

                                                    // isDamageDealt spends the mine so it can't go off
                                                    // again.
                                                    nonplayerSpell.isDamageDealt = true;
                                                    nonplayerSpell.timeFrameDisplayed = 0;
                                                }
                                            }
                                        }

                                        else if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                            if(nonplayerSpell.turnsActive > 1 && !nonplayerSpell.isDamageDealt) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(0);

                                                Circle circlePotentialTargetCharacter = new Circle(HexUtilities.hexToPixelX(
                                                        potentialTargetCharacterCurrentHex, 58), HexUtilities.hexToPixelY(
                                                        potentialTargetCharacterCurrentHex, 58), 35);

                                                Circle circleSpell = new Circle(HexUtilities.hexToPixelX(
                                                        spellHex, 58), HexUtilities.hexToPixelY(spellHex, 58), 35);

                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex) ||
                                                        CollisionTools.overlapCircles(circlePotentialTargetCharacter, circleSpell)) {

                                                    potentialTargetStats.playerHP -= 30;
                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -30,
                                                            nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();

                                                    nonplayerSpell.isDamageDealt = true;
                                                    nonplayerSpell.timeFrameDisplayed = 0;
                                                }
                                            }
                                        }
                                    }
                                    catch(IndexOutOfBoundsException e) {}

                                    break;


                                // Darkness sets isInDarkness on every non-caster on its hexes and
                                // adds itself to their effect lists on every tick, so the same
                                // spell can appear there many times.
                                case Darkness:

                                    try {

                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter)) {

                                            for (int v = 0; v < nonplayerSpell.hexesActive.size(); v++) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(v);

                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex)) {

                                                    potentialTargetCharacter.isInDarkness = true;
                                                    potentialTargetCharacter.spellAffectingThisCharacter.add(nonplayerSpell);
                                                }
                                            }
                                        }
                                    }
                                    catch(IndexOutOfBoundsException e) {}

                                    break;


                                // HailStorm hurts from its second turn: a 30-pixel circle at the
                                // storm's pixel + 48 against the character's box deals 15 and cuts
                                // moves to 2, at most every 0.6 s per storm. turnsMoveSlowed is
                                // set to 2 only when the character wasn't already at 2 or fewer
                                // moves, and an IndexOutOfBoundsException flags the storm.
                                case HailStorm:


                                    if (nonplayerSpell.turnsActive > 1) {

                                        try {

                                            if (!Options.isAllies) {

                                                if (checkForCirclePlusCharacterCollision(nonplayerSpell.x + 48,
                                                        nonplayerSpell.y + 48, 30, potentialTargetCharacter)) {

                                                    if (timeRunning > nonplayerSpell.damageDelayTime + 0.6f) {

                                                        nonplayerSpell.damageDelayTime = timeRunning;
                                                        potentialTargetStats.playerHP -= 15;

                                                        if (potentialTargetCharacter.maxMoveDistance > 2)
                                                            potentialTargetCharacter.turnsMoveSlowed = 2;

                                                        potentialTargetCharacter.maxMoveDistance = 2;
                                                        potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -15, nonplayerSpell.spellCastBy));
                                                    }
                                                }
                                            }

                                            else if(checkForCirclePlusCharacterCollision(nonplayerSpell.x + 48,
                                                    nonplayerSpell.y + 48, 30, potentialTargetCharacter) &&
                                                    potentialTargetCharacter.characterType !=
                                                            nonplayerSpell.spellCastBy.characterType) {

                                                if (timeRunning > nonplayerSpell.damageDelayTime + 0.6f) {

                                                    nonplayerSpell.damageDelayTime = timeRunning;
                                                    potentialTargetStats.playerHP -= 15;

                                                    if (potentialTargetCharacter.maxMoveDistance > 2)
                                                        potentialTargetCharacter.turnsMoveSlowed = 2;

                                                    potentialTargetCharacter.maxMoveDistance = 2;
                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -15, nonplayerSpell.spellCastBy));
                                                }
                                            }
                                        }
                                        catch(IndexOutOfBoundsException e) {

                                            nonplayerSpell.isMarkedForDeletion = true;
                                        }
                                    }
                                    break;


                                // Sludge slows anyone it affects standing on it to 1 move for
                                // durability - 1 turns, with a floor of 1, so durability 3 gives
                                // 2. While turnsActive is 0 it also clears the victim's paths,
                                // stopping movement in progress.
                                case Sludge:

                                    try {

                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                !Options.isAllies) {

                                            for(int v = 0; v < nonplayerSpell.hexesActive.size(); v++) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(v);

                                                if(Hex.isSame(potentialTargetCharacterCurrentHex, spellHex)) {

                                                    potentialTargetCharacter.maxMoveDistance = 1;
                                                    potentialTargetCharacter.turnsMoveSlowed = nonplayerSpell.durability - 1;

                                                    if(potentialTargetCharacter.turnsMoveSlowed < 1)
                                                        potentialTargetCharacter.turnsMoveSlowed = 1;

                                                    if(nonplayerSpell.turnsActive == 0) {

                                                        potentialTargetCharacter.movePathForced.clear();
                                                        potentialTargetCharacter.movePath.clear();
                                                    }
                                                }
                                            }
                                        }

                                        else if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                            for(int v = 0; v < nonplayerSpell.hexesActive.size(); v++) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(v);

                                                if(Hex.isSame(potentialTargetCharacterCurrentHex, spellHex)) {

                                                    potentialTargetCharacter.maxMoveDistance = 1;
                                                    potentialTargetCharacter.turnsMoveSlowed = nonplayerSpell.durability - 1;

                                                    if(potentialTargetCharacter.turnsMoveSlowed < 1)
                                                        potentialTargetCharacter.turnsMoveSlowed = 1;

                                                    if(nonplayerSpell.turnsActive == 0) {

                                                        potentialTargetCharacter.movePathForced.clear();
                                                        potentialTargetCharacter.movePath.clear();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    catch(IndexOutOfBoundsException e) {}

                                    break;


                                // SnakeStrike works like a land mine with 40 damage: live once
                                // turnsActive passes 1, striking once, and setting its frame
                                // counters when it does.
                                case SnakeStrike:

                                    try {

                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                !Options.isAllies) {

                                            if (nonplayerSpell.turnsActive > 1 && !nonplayerSpell.isDamageDealt) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(0);

                                                Circle circlePotentialTargetCharacter = new Circle(HexUtilities.hexToPixelX(
                                                        potentialTargetCharacterCurrentHex, 58), HexUtilities.hexToPixelY(
                                                        potentialTargetCharacterCurrentHex, 58), 35);

                                                Circle circleSpell = new Circle(HexUtilities.hexToPixelX(
                                                        spellHex, 58), HexUtilities.hexToPixelY(spellHex, 58), 35);

                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex) ||
                                                        CollisionTools.overlapCircles(circlePotentialTargetCharacter, circleSpell)) {

                                                    potentialTargetStats.playerHP -= 40;
                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -40,
                                                            nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();

                                                    nonplayerSpell.isDamageDealt = true;
                                                    nonplayerSpell.currentFrameDisplayed = 1;
                                                    nonplayerSpell.timeFrameDisplayed = 0;
                                                }
                                            }
                                        }

                                        else if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                            if(nonplayerSpell.turnsActive > 1 && !nonplayerSpell.isDamageDealt) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(0);

                                                Circle circlePotentialTargetCharacter = new Circle(HexUtilities.hexToPixelX(
                                                        potentialTargetCharacterCurrentHex, 58), HexUtilities.hexToPixelY(
                                                        potentialTargetCharacterCurrentHex, 58), 35);

                                                Circle circleSpell = new Circle(HexUtilities.hexToPixelX(
                                                        spellHex, 58), HexUtilities.hexToPixelY(spellHex, 58), 35);

                                                if (Hex.isSame(potentialTargetCharacterCurrentHex, spellHex) ||
                                                        CollisionTools.overlapCircles(circlePotentialTargetCharacter, circleSpell)) {

                                                    potentialTargetStats.playerHP -= 40;
                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -40,
                                                            nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();

                                                    nonplayerSpell.isDamageDealt = true;
                                                    nonplayerSpell.timeFrameDisplayed = 0;
                                                    nonplayerSpell.currentFrameDisplayed = 1;
                                                }
                                            }
                                        }
                                    }
                                    catch(IndexOutOfBoundsException e) {}

                                    break;


                                // NoxiousGas works like PoisonGas but deals 10 per 0.6 s.
                                case NoxiousGas:

                                    try{

                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                !Options.isAllies) {

                                            for(int v = 0; v < nonplayerSpell.hexesActive.size(); v++) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(v);

                                                if(Hex.isSame(potentialTargetCharacterCurrentHex, spellHex) &&
                                                        timeRunning > nonplayerSpell.damageDelayTime + 0.6f) {

                                                    potentialTargetStats.playerHP -= 10;
                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -10,
                                                            nonplayerSpell.spellCastBy));

                                                    nonplayerSpell.damageDelayTime = timeRunning;
                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();

                                                    if(Options.isSoundOn && potentialTargetCharacter.getCharacterID() == 1 && !coughPlayed) {

                                                        Assets.soundCough.play(1.0f);
                                                        coughPlayed = true;
                                                    }
                                                }
                                            }
                                        }

                                        else if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                            for(int v = 0; v < nonplayerSpell.hexesActive.size(); v++) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(v);

                                                if(Hex.isSame(potentialTargetCharacterCurrentHex, spellHex) &&
                                                        timeRunning > nonplayerSpell.damageDelayTime + 0.6f) {

                                                    potentialTargetStats.playerHP -= 10;
                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -10,
                                                            nonplayerSpell.spellCastBy));

                                                    nonplayerSpell.damageDelayTime = timeRunning;
                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();

                                                    if(Options.isSoundOn && potentialTargetCharacter.getCharacterID() == 1
                                                            && !coughPlayed) {

                                                        Assets.soundCough.play(1.0f);
                                                        coughPlayed = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    catch(IndexOutOfBoundsException e) {}

                                    break;


                                // InsectSwarm: a 48-pixel circle at its pixel + 48 against the
                                // character's box bites every 1 s per swarm, 10 while durability
                                // is above 3 and 5 after, each bite costing one durability.
                                // Durability 5 bites 10, 10, 5, 5, 5 and is flagged after the
                                // fifth; with allies the type test spares the caster too.
                                case InsectSwarm:

                                    try {

                                        if (checkForCirclePlusCharacterCollision(nonplayerSpell.x + 48,
                                                nonplayerSpell.y + 48, 48, potentialTargetCharacter)) {

                                            // The 1 s timer restarts on any collision, including
                                            // one with the caster that deals nothing.
                                            if (timeRunning > nonplayerSpell.damageDelayTime + 1f) {

                                                nonplayerSpell.damageDelayTime = timeRunning;

                                                if (!Options.isAllies) {

                                                    if (!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter)) {

                                                        if(nonplayerSpell.durability > 3) {

                                                            potentialTargetStats.playerHP -= 10;
                                                            damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                    potentialTargetCharacter.pixelY, -10, nonplayerSpell.spellCastBy));
                                                        }

                                                        else {
                                                            potentialTargetStats.playerHP -= 5;
                                                            damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                    potentialTargetCharacter.pixelY, -5, nonplayerSpell.spellCastBy));
                                                        }

                                                        potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();

                                                        nonplayerSpell.durability--;

                                                        if (nonplayerSpell.durability <= 0)
                                                            nonplayerSpell.isMarkedForDeletion = true;

                                                    }
                                                }
                                                else if(potentialTargetCharacter.characterType !=
                                                        nonplayerSpell.spellCastBy.characterType) {

                                                    if(nonplayerSpell.durability > 3) {
                                                        potentialTargetStats.playerHP -= 10;
                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -10, nonplayerSpell.spellCastBy));
                                                    }

                                                    else {
                                                        potentialTargetStats.playerHP -= 5;
                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -5, nonplayerSpell.spellCastBy));
                                                    }

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();

                                                    nonplayerSpell.durability--;

                                                    if (nonplayerSpell.durability <= 0)
                                                        nonplayerSpell.isMarkedForDeletion = true;
                                                }
                                            }
                                        }
                                    }
                                    catch(IndexOutOfBoundsException e) {}

                                    break;


                                // A volcano acts while turnsActive is under 3 and only within 2.5
                                // s of movement start, launching a fireball whenever the time
                                // since damageDelayTime exceeds a fresh delay; that delay is
                                // redrawn for every character on every tick.
                                case Volcano:

                                    if (nonplayerSpell.turnsActive < 3) {

                                        // 0.25 * (2 to 7) gives 0.5 to 1.75 s; a draw of 3 gives
                                        // 0.25 * 5 = 1.25 s.
                                        float randomAdd = 0.25f * (random.nextInt(6) + 2);
                                        if (timeRunning > nonplayerSpell.damageDelayTime + randomAdd &&
                                                timeRunning < timeMovementStart + 2.5f) {

                                            // Advancing by the delay instead of jumping to now
                                            // lets launches catch up after long frames.
                                            nonplayerSpell.damageDelayTime += randomAdd;

                                            List<Hex> possibleTargetHexes = new ArrayList<>();

                                            // The landing hex is drawn from the hexes within
                                            // radius 2 of the volcano.
                                            possibleTargetHexes.addAll(HexUtilities.getHexesWithinRadius(nonplayerSpell.hexSpellDestination, 2));

                                            Spell volcanoFireball = new Spell(nonplayerSpell.hexSpellDestination,
                                                    possibleTargetHexes.get(random.nextInt(possibleTargetHexes.size() - 1)),
                                                    Spell.SpellType.Fireball);


                                            // Rotate the projectile and set x,y position of centre of projectile animation.
                                            volcanoFireball.x = HexUtilities.hexToPixelX(
                                                    volcanoFireball.hexSpellOrigin, 58);
                                            volcanoFireball.y = HexUtilities.hexToPixelY(
                                                    volcanoFireball.hexSpellOrigin, 58);
                                            volcanoFireball.updateTrajectoryAngle();

                                            // Fireballs credit the volcano's caster.
                                            volcanoFireball.spellCastBy = nonplayerSpell.spellCastBy;

                                            nonplayerSpell.volcanoFireballs.add(volcanoFireball);

                                            // Volcano launches play at volume 0.2 whoever cast
                                            // them, not only for ID 1.
                                            if(Options.isSoundOn)
                                                Assets.soundSpellLaunch.play(0.2f);
                                        }

                                        // Each fireball is tested only where hexOccupied is set
                                        // under it: objects are handled by projectileObjectCheck,
                                        // and a character on that hex other than the caster takes
                                        // 35 unless shielded, with the usual ally rule.
                                        for (int j = nonplayerSpell.volcanoFireballs.size() - 1; j > -1; j--) {

                                            Spell fireBall = nonplayerSpell.volcanoFireballs.get(j);

                                            Hex spellHex = HexUtilities.pixelPointToHex(fireBall.x, fireBall.y, 58);

                                            boolean isDamageDealt = fireBall.isDamageDealt;

                                            try {
                                                if (!isDamageDealt && hexOccupied[spellHex.q + OFFSET][spellHex.r]) {

                                                    if (SpellUtilities.projectileObjectCheck(this, fireBall, SpellUtilities.SpellElement.Fire)) {
                                                        fireBall.isDamageDealt = true;
                                                        fireBall.currentFrameDisplayed = 0;
                                                        if (Options.isSoundOn)
                                                            Assets.soundImpact.play(1.0f);
                                                    }


                                                    if (!Options.isAllies) {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex, spellHex) &&
                                                                !potentialTargetCharacter.equals(nonplayerSpell.spellCastBy)) {

                                                            if (potentialTargetCharacter.isShielded) {

                                                                doShieldedAction(potentialTargetCharacter, fireBall);
                                                                // break ends this fireball loop for the current
                                                                // character; the remaining fireballs are still
                                                                // tested against the next character.
                                                                break;
                                                            }

                                                            potentialTargetStats.playerHP -= 35;
                                                            potentialTargetCharacter.lastDamagedBy =
                                                                    nonplayerSpell.spellCastBy.getCharacterID();

                                                            damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                    potentialTargetCharacter.pixelY, -35, nonplayerSpell.spellCastBy));
                                                            if (Options.isSoundOn)
                                                                Assets.soundImpact.play(1.0f);

                                                            fireBall.isDamageDealt = true;
                                                            fireBall.currentFrameDisplayed = 0;
                                                        }
                                                    }

                                                    else {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex, spellHex) &&
                                                                potentialTargetCharacter.characterType !=
                                                                        nonplayerSpell.spellCastBy.characterType &&
                                                                !potentialTargetCharacter.equals(nonplayerSpell.spellCastBy)) {

                                                            if(potentialTargetCharacter.isShielded) {

                                                                doShieldedAction(potentialTargetCharacter, fireBall);
                                                                break;
                                                            }

                                                            potentialTargetStats.playerHP -= 35;
                                                            potentialTargetCharacter.lastDamagedBy =
                                                                    nonplayerSpell.spellCastBy.getCharacterID();

                                                            damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                    potentialTargetCharacter.pixelY, -35, nonplayerSpell.spellCastBy));
                                                            if (Options.isSoundOn)
                                                                Assets.soundImpact.play(1.0f);

                                                            fireBall.isDamageDealt = true;
                                                            fireBall.currentFrameDisplayed = 0;
                                                        }
                                                    }
                                                }
                                            }
                                            catch(IndexOutOfBoundsException e) {}
                                        }
                                    }
                                    break;


                                // Brambles: each bramble hex hurts the first character found on it
                                // for 10 and is then removed, so every hex strikes once.
                                case Brambles:

                                    try{

                                        if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                !Options.isAllies) {

                                            // Walks backwards because hit hexes are removed inside
                                            // the loop.
                                            for(int v = nonplayerSpell.hexesActive.size() - 1; v > -1; v--) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(v);

                                                if(Hex.isSame(potentialTargetCharacter.currentHex, spellHex)) {

                                                    potentialTargetStats.playerHP -= 10;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -10,
                                                            nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();
                                                    nonplayerSpell.hexesActive.remove(v);
                                                }
                                            }
                                        }

                                        else if(!nonplayerSpell.spellCastBy.equals(potentialTargetCharacter) &&
                                                potentialTargetCharacter.characterType != nonplayerSpell.spellCastBy.characterType) {

                                            for(int v = nonplayerSpell.hexesActive.size() - 1; v > -1; v--) {

                                                Hex spellHex = nonplayerSpell.hexesActive.get(v);

                                                if(Hex.isSame(potentialTargetCharacter.currentHex, spellHex)) {

                                                    potentialTargetStats.playerHP -= 10;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -10,
                                                            nonplayerSpell.spellCastBy));

                                                    potentialTargetCharacter.lastDamagedBy = nonplayerSpell.spellCastBy.getCharacterID();
                                                    nonplayerSpell.hexesActive.remove(v);
                                                }
                                            }
                                        }
                                    }
                                    catch(IndexOutOfBoundsException e) {}

                                    break;


                                default:
                                    break;
                            }
                        }
                    }
                }


                // Persistent spells flagged during this tick are removed before the per-character
                // spells run.
                checkNonPlayerSpellsForDeletionFlag();



                //The below method finds collisions for player spells.
                for (int n = 0; n < characterList.size(); n++) {

                    Character castingCharacter = characterList.get(n); // Get current casting character.

                    // castingCharacterStats is read only by StoneStorm's ally test.
                    CharInfoWindow castingCharacterStats = castingCharacter.charInfowWindow;



                    // Collision step for spells still held as selectedSpell; persistent ones
                    // nulled at launch don't reach it.
                    if (castingCharacter.selectedSpell != null) {

                        // Spell firing character.
                        Spell spell = castingCharacter.selectedSpell;

                        // Move the active spells.
                        if (!castingCharacter.activeSpells.isEmpty() ||
                                spell.spellType == Spell.SpellType.FireWave ||
                                spell.spellType == Spell.SpellType.FrostWave ||
                                spell.spellType == Spell.SpellType.SwordBurst ||
                                spell.spellType == Spell.SpellType.WildFire) {

                            // Moves every piece in activeSpells that hasn't hit, using the
                            // selected spell's type as the movement rule; shield copies held there
                            // are stepped too.
                            for (int j = 0; j < castingCharacter.activeSpells.size(); j++) {

                                // Only move pieces that haven't hit anything yet.
                                Spell wavePiece = castingCharacter.activeSpells.get(j);

                                if (!wavePiece.isDamageDealt)
                                    wavePiece.updateProjectilePosition(spell.spellType);
                            }
                        }

                        // Move single projectiles that haven't hit anything yet.
                        if (spell.spellType != Spell.SpellType.FireWave &&
                                spell.spellType != Spell.SpellType.FrostWave &&
                                spell.spellType != Spell.SpellType.SwordBurst &&
                                spell.spellType != Spell.SpellType.WildFire &&
                                spell.spellType != Spell.SpellType.Tornado &&
                                !spell.isDamageDealt) {

                            // Single projectiles move here, while wave types move as pieces and
                            // Tornado only through moveTornadoV2.
                            spell.updateProjectilePosition(spell.spellType);
                        }

                        // An avalanche moves through updateProjectilePosition above and then moves
                        // its carried objects through moveAvalancheObjects.
                        if(spell.spellType == Spell.SpellType.Avalanche) {

                            SpellUtilities.moveAvalancheObjects(spell);

                        }

                        if(spell.spellType == Spell.SpellType.Tornado) {

                            SpellUtilities.moveTornadoV2(spell);
                        }

                        // Collision code for each spell against each potential target.
                        for (int j = 0; j < characterList.size(); j++) {

                            Character potentialTargetCharacter = characterList.get(j); // Potential target.

                            // currentIndex is the target's list position found with indexOf; some
                            // cases key isDamageDealtMultiple by it, others by getCharacterID() -
                            // 1.
                            int currentIndex = characterList.indexOf(characterList.get(j));

                            CharInfoWindow potentialTargetStats = potentialTargetCharacter.charInfowWindow;

                            // Skip the caster itself, spells that have already been cleared and dead targets.
                            if (castingCharacter.getCharacterID() == potentialTargetCharacter.getCharacterID() ||
                                    castingCharacter.selectedSpell == null || potentialTargetStats.playerHP < 1)
                                continue;

                            // Counted for the end-of-turn log.
                            dmgChecks++;

                            switch (spell.spellType) {

                                // Fireball: the projectile's pixel point is mapped to a hex, and
                                // anything happens only when that cell is occupied. An object
                                // there can spend the fireball, and a target on that hex takes 35
                                // unless shielded; leaving the grid raises an
                                // ArrayIndexOutOfBoundsException, a kind of
                                // IndexOutOfBoundsException, which drops the spell.
                                case Fireball:

                                    if (!spell.isDamageDealt) {

                                        Hex hex = HexUtilities.pixelPointToHex(characterList.get(n).selectedSpell.x,
                                                characterList.get(n).selectedSpell.y, 58);


                                        try {
                                            // Enemy got hit by fireball.
                                            if (hexOccupied[hex.q + OFFSET][hex.r]) {

                                                // An object on the cell can spend the fireball
                                                // through projectileObjectCheck, and the character
                                                // test below still runs in the same pass.
                                                if (SpellUtilities.projectileObjectCheck(this, spell, SpellUtilities.SpellElement.Fire)) {
                                                    spell.isDamageDealt = true;
                                                    spell.currentFrameDisplayed = 0;
                                                    if (Options.isSoundOn)
                                                        Assets.soundImpact.play(1.0f);
                                                }


                                                if (!Options.isAllies) {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {


                                                        if(potentialTargetCharacter.isShielded) {

                                                            doShieldedAction(potentialTargetCharacter, spell);
                                                            // continue skips the damage for this target;
                                                            // doShieldedAction has reflected the projectile or
                                                            // spent it, or found no shield.
                                                            continue;
                                                        }

                                                        potentialTargetStats.playerHP -= 35;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -35, castingCharacter));

                                                        if (Options.isSoundOn)
                                                            Assets.soundImpact.play(1.0f);

                                                        spell.isDamageDealt = true;
                                                        spell.currentFrameDisplayed = 0;
                                                    }
                                                } else {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex) &&
                                                            potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                        if(potentialTargetCharacter.isShielded) {

                                                            doShieldedAction(potentialTargetCharacter, spell);
                                                            continue;
                                                        }

                                                        potentialTargetStats.playerHP -= 35;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -35, castingCharacter));

                                                        if (Options.isSoundOn)
                                                            Assets.soundImpact.play(1.0f);

                                                        spell.isDamageDealt = true;
                                                        spell.currentFrameDisplayed = 0;
                                                    }
                                                }
                                            }
                                        }
                                        catch (IndexOutOfBoundsException e) {
                                            characterList.get(n).selectedSpell = null;
                                        }
                                    }
                                    break;


                                // FrostBeam: live from 0.4 to 0.9 s after launch; a 6-pixel probe
                                // stepped 46 times along the beam, stopping at trees, deals 20
                                // once per target.
                                case FrostBeam:

                                    if (timeRunning > spell.damageDelayTime + 0.4f && timeRunning < spell.damageDelayTime + 0.9f
                                            && potentialTargetCharacter.getCharacterID() != castingCharacter.getCharacterID()) {

                                        if (!Options.isAllies) {

                                            // Width 6, 46 steps, tree stop on, no distance limit
                                            // beyond the default.
                                            if(checkForBeamCollisionV2(spell, potentialTargetCharacter, 6, 46, true, false, 0)) {

                                                if(!spell.isDamageDealtMultiple[currentIndex]) {

                                                    potentialTargetStats.playerHP -= 20;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -20, castingCharacter));

                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();
                                                    spell.isDamageDealtMultiple[currentIndex] = true;
                                                }
                                            }
                                        }

                                        else {
                                            if(castingCharacter.characterType != potentialTargetCharacter.characterType) {

                                                if(checkForBeamCollisionV2(spell, potentialTargetCharacter, 6, 46, true, false, 0)) {

                                                    if(!spell.isDamageDealtMultiple[currentIndex]) {

                                                        potentialTargetStats.playerHP -= 20;

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -20, castingCharacter));

                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();
                                                        spell.isDamageDealtMultiple[currentIndex] = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;


                                // FrostBolt is tested like Fireball but deals 30 with ice; a hit
                                // also caps maxMoveDistance at 2 and sets turnsMoveSlowed to 2.
                                case FrostBolt:

                                    if (!spell.isDamageDealt) {

                                        Hex hex = HexUtilities.pixelPointToHex(characterList.get(n).selectedSpell.x,
                                                characterList.get(n).selectedSpell.y, 58);


                                        try {
                                            // Enemy got hit by frostbolt.
                                            if (hexOccupied[hex.q + OFFSET][hex.r]) {

                                                if (SpellUtilities.projectileObjectCheck(this, spell, SpellUtilities.SpellElement.Ice)) {
                                                    spell.isDamageDealt = true;
                                                    spell.currentFrameDisplayed = 0;
                                                    if (Options.isSoundOn)
                                                        Assets.soundIceShatter.play(1.0f);
                                                }


                                                if (!Options.isAllies) {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {

                                                        if(potentialTargetCharacter.isShielded) {

                                                            doShieldedAction(potentialTargetCharacter, spell);
                                                            continue;
                                                        }

                                                        potentialTargetStats.playerHP -= 30;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        if (potentialTargetCharacter.maxMoveDistance > 2)
                                                            potentialTargetCharacter.maxMoveDistance = 2;

                                                        potentialTargetCharacter.turnsMoveSlowed = 2;

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -30, castingCharacter));

                                                        if (Options.isSoundOn)
                                                            Assets.soundIceShatter.play(1.0f);

                                                        spell.isDamageDealt = true;
                                                        spell.currentFrameDisplayed = 0;
                                                    }
                                                } else {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex) &&
                                                            potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                        if(potentialTargetCharacter.isShielded) {

                                                            doShieldedAction(potentialTargetCharacter, spell);
                                                            continue;
                                                        }

                                                        potentialTargetStats.playerHP -= 30;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        if (potentialTargetCharacter.maxMoveDistance > 2)
                                                            potentialTargetCharacter.maxMoveDistance = 2;

                                                        potentialTargetCharacter.turnsMoveSlowed = 2;

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -30, castingCharacter));

                                                        if (Options.isSoundOn)
                                                            Assets.soundIceShatter.play(1.0f);

                                                        spell.isDamageDealt = true;
                                                        spell.currentFrameDisplayed = 0;
                                                    }
                                                }
                                            }
                                        }
                                        catch (IndexOutOfBoundsException e) {
                                            characterList.get(n).selectedSpell = null;
                                        }
                                    }
                                    break;


                                // ConcussiveRay: after 0.1 s each target is tested once against a
                                // 20-degree arc of a 256-pixel circle around the caster. A hit
                                // records the index of the target's chosen spell so the next setup
                                // redraws away from it, adds the ray to the target's effects and
                                // shows "?"; the per-target flag is set whether or not the arc
                                // hit.
                                case ConcussiveRay:

                                    if (timeRunning > 0.1f &&
                                            !spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1]) {

                                        Circle potentialTargetCircle = new Circle(potentialTargetCharacter.pixelX + 48, potentialTargetCharacter.pixelY + 48, 48);
                                        Circle rayCircle = new Circle(castingCharacter.pixelX + 48, castingCharacter.pixelY + 48, 256);

                                        if (CollisionTools.overlapCircleAndArc(rayCircle, potentialTargetCircle, (float) spell.angleInDegrees, 20)) {

                                            try {
                                                // A target with no selected spell keeps the previous
                                                // block index through the catch.
                                                spell.spellConcussionRayBlocksIndex = SpellTable.getSpellIndex(
                                                        potentialTargetCharacter.selectedSpell.spellType);
                                            }
                                            catch(NullPointerException e) {}

                                            potentialTargetCharacter.spellAffectingThisCharacter.add(spell);

                                            damageTextList.add(new DamageText(potentialTargetCharacter.pixelX, potentialTargetCharacter.pixelY, "?", castingCharacter));

                                        }

                                        spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;
                                    }
                                    break;


                                // Lightning deals 50 once per target standing on either hex of any
                                // consecutive pair in a chain, over three windows of
                                // timeFrameDisplayed: below 0.18 s only the first third of the
                                // first chain, from 0.18 to 0.35 its first half, from 0.35 to 0.7
                                // every chain in full. A 9-hex chain tests pairs starting at 0 to
                                // 2, then 0 to 3, then 0 to 7; exactly 0.18 or 0.35 falls in no
                                // window.
                                case Lightning:

                                    for(List<Hex> list : spell.lightningLists) {


                                        if (!spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1]) {

                                            if (spell.timeFrameDisplayed < .18f && spell.lightningLists.indexOf(list) < 1) {

                                                for (int z = 0; z < list.size() / 3; z++) {

                                                    if (z + 1 < list.size()) {

                                                        Hex testHex = list.get(z);
                                                        Hex testHex2 = list.get(z + 1);

                                                        if (!Options.isAllies) {

                                                            if (!spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1]) {

                                                                if (Hex.isSame(potentialTargetCharacter.currentHex, testHex) ||
                                                                        Hex.isSame(potentialTargetCharacter.currentHex, testHex2)) {

                                                                    potentialTargetStats.playerHP -= 50;
                                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                                    spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;
                                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY, -50, castingCharacter));
                                                                }
                                                            }
                                                        } else if ((Hex.isSame(potentialTargetCharacter.currentHex, testHex) ||
                                                                Hex.isSame(potentialTargetCharacter.currentHex, testHex2)) &&
                                                                potentialTargetCharacter.characterType != castingCharacter.characterType &&
                                                                !spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1]) {

                                                            potentialTargetStats.playerHP -= 50;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                            spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;
                                                            damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                    potentialTargetCharacter.pixelY, -50, castingCharacter));
                                                        }
                                                    }
                                                }
                                            }


                                            else if (spell.timeFrameDisplayed > .18f && spell.timeFrameDisplayed < .35f) {

                                                if (spell.lightningLists.indexOf(list) < 1) {

                                                    for (int z = 0; z < list.size() / 2; z++) {

                                                        if (z + 1 < list.size()) {

                                                            Hex testHex = list.get(z);
                                                            Hex testHex2 = list.get(z + 1);

                                                            if (!Options.isAllies) {

                                                                if (!spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1]) {

                                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, testHex)
                                                                            ||
                                                                            Hex.isSame(potentialTargetCharacter.currentHex, testHex2)) {

                                                                        potentialTargetStats.playerHP -= 50;
                                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                                        spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;
                                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                                potentialTargetCharacter.pixelY, -50, castingCharacter));
                                                                    }
                                                                }
                                                            } else if ((Hex.isSame(potentialTargetCharacter.currentHex, testHex) ||
                                                                    Hex.isSame(potentialTargetCharacter.currentHex, testHex2)) &&
                                                                    potentialTargetCharacter.characterType != castingCharacter.characterType &&
                                                                    !spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1]) {

                                                                potentialTargetStats.playerHP -= 50;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                                spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;
                                                                damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY, -50, castingCharacter));
                                                            }
                                                        }
                                                    }
                                                }
                                            }


                                            // Make the two parts hit around the same time.
                                            else if (spell.timeFrameDisplayed > .35f && spell.timeFrameDisplayed < .7f) {

                                                for (int z = 0; z < list.size(); z++) {

                                                    if (z + 1 < list.size()) {

                                                        Hex testHex = list.get(z);
                                                        Hex testHex2 = list.get(z + 1);

                                                        if (!Options.isAllies) {

                                                            if (!spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1]) {

                                                                if (Hex.isSame(potentialTargetCharacter.currentHex, testHex)
                                                                        ||
                                                                        Hex.isSame(potentialTargetCharacter.currentHex, testHex2)) {

                                                                    potentialTargetStats.playerHP -= 50;
                                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                                    spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;
                                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                            potentialTargetCharacter.pixelY, -50, castingCharacter));
                                                                }
                                                            }
                                                        } else if ((Hex.isSame(potentialTargetCharacter.currentHex, testHex) ||
                                                                Hex.isSame(potentialTargetCharacter.currentHex, testHex2)) &&
                                                                potentialTargetCharacter.characterType != castingCharacter.characterType &&
                                                                !spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1]) {

                                                            potentialTargetStats.playerHP -= 50;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                            spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;
                                                            damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                    potentialTargetCharacter.pixelY, -50, castingCharacter));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;


                                // FireWave: each unspent piece is tested like a fireball for 20. A
                                // shielded target's break leaves the piece loop, so the remaining
                                // pieces skip that target this tick, and a piece off the grid is
                                // removed.
                                case FireWave:

                                    if (!castingCharacter.activeSpells.isEmpty()) {

                                        for (int j2 = castingCharacter.activeSpells.size() - 1; j2 > -1; j2--) {

                                            Spell fireBall = castingCharacter.activeSpells.get(j2);

                                            Hex hex = HexUtilities.pixelPointToHex(fireBall.x, fireBall.y, 58);

                                            if (!fireBall.isDamageDealt) {

                                                try {
                                                    // Enemy got hit by fire wave.
                                                    if (hexOccupied[hex.q + OFFSET][hex.r]) {

                                                        if (SpellUtilities.projectileObjectCheck(this, fireBall, SpellUtilities.SpellElement.Fire)) {
                                                            fireBall.isDamageDealt = true;
                                                            fireBall.currentFrameDisplayed = 0;
                                                            if (Options.isSoundOn)
                                                                Assets.soundImpact.play(1.0f);
                                                        }


                                                        if (!Options.isAllies) {

                                                            if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {

                                                                if(potentialTargetCharacter.isShielded) {

                                                                    doShieldedAction(potentialTargetCharacter, fireBall);
                                                                    break;
                                                                }

                                                                potentialTargetStats.playerHP -= 20;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                                damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY, -20, castingCharacter));

                                                                if (Options.isSoundOn)
                                                                    Assets.soundImpact.play(1.0f);

                                                                fireBall.isDamageDealt = true;
                                                                fireBall.currentFrameDisplayed = 0;
                                                            }
                                                        } else {

                                                            if (Hex.isSame(potentialTargetCharacter.currentHex, hex) &&
                                                                    potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                                if(potentialTargetCharacter.isShielded) {

                                                                    doShieldedAction(potentialTargetCharacter, fireBall);
                                                                    break;
                                                                }

                                                                potentialTargetStats.playerHP -= 20;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                                damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY, -20, castingCharacter));

                                                                if (Options.isSoundOn)
                                                                    Assets.soundImpact.play(1.0f);

                                                                fireBall.isDamageDealt = true;
                                                                fireBall.currentFrameDisplayed = 0;
                                                            }
                                                        }

                                                    }
                                                }
                                                catch (IndexOutOfBoundsException e) {
                                                    castingCharacter.activeSpells.remove(fireBall);
                                                }
                                            }
                                        }
                                    }
                                    break;


                                // FrostWave: pieces deal 20 and slow like FrostBolt, but set
                                // turnsMoveSlowed to 3.
                                case FrostWave:

                                    if (!castingCharacter.activeSpells.isEmpty()) {

                                        for (int j2 = castingCharacter.activeSpells.size() - 1; j2 > -1; j2--) {

                                            Spell frostBolt = castingCharacter.activeSpells.get(j2);

                                            Hex hex = HexUtilities.pixelPointToHex(frostBolt.x, frostBolt.y, 58);

                                            if (!frostBolt.isDamageDealt) {

                                                try {
                                                    // Enemy got hit by frostwave blast.
                                                    if (hexOccupied[hex.q + OFFSET][hex.r]) {

                                                        if (SpellUtilities.projectileObjectCheck(this, frostBolt, SpellUtilities.SpellElement.Ice)) {

                                                            frostBolt.isDamageDealt = true;
                                                            frostBolt.currentFrameDisplayed = 0;

                                                            if (Options.isSoundOn)
                                                                Assets.soundIceShatter.play(1.0f);
                                                        }


                                                        if (!Options.isAllies) {

                                                            if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {

                                                                if(potentialTargetCharacter.isShielded) {

                                                                    doShieldedAction(potentialTargetCharacter, frostBolt);
                                                                    break;
                                                                }

                                                                potentialTargetStats.playerHP -= 20;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                                if (potentialTargetCharacter.maxMoveDistance > 2)
                                                                    potentialTargetCharacter.maxMoveDistance = 2;

                                                                potentialTargetCharacter.turnsMoveSlowed = 3;

                                                                damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY, -20, castingCharacter));

                                                                frostBolt.isDamageDealt = true;
                                                                frostBolt.currentFrameDisplayed = 0;

                                                                if (Options.isSoundOn)
                                                                    Assets.soundIceShatter.play(1.0f);
                                                            }
                                                        } else {

                                                            if (Hex.isSame(potentialTargetCharacter.currentHex, hex) &&
                                                                    potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                                if(potentialTargetCharacter.isShielded) {

                                                                    doShieldedAction(potentialTargetCharacter, frostBolt);
                                                                    break;
                                                                }

                                                                potentialTargetStats.playerHP -= 20;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                                if (potentialTargetCharacter.maxMoveDistance > 2)
                                                                    potentialTargetCharacter.maxMoveDistance = 2;

                                                                potentialTargetCharacter.turnsMoveSlowed = 3;

                                                                damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY, -20, castingCharacter));

                                                                frostBolt.isDamageDealt = true;
                                                                frostBolt.currentFrameDisplayed = 0;

                                                                if (Options.isSoundOn)
                                                                    Assets.soundIceShatter.play(1.0f);
                                                            }
                                                        }
                                                    }
                                                }
                                                catch (IndexOutOfBoundsException e) {
                                                    castingCharacter.activeSpells.remove(frostBolt);
                                                }
                                            }
                                        }
                                    }
                                    break;


                                // SwordBolt: 50 damage. Hitting an object or a target nulls the
                                // caster's selectedSpell, which makes the remaining targets skip
                                // this spell at the null test, while the local reference still
                                // finishes the current target's checks.
                                case SwordBolt: {

                                    Hex hex = HexUtilities.pixelPointToHex(characterList.get(n).selectedSpell.x,
                                            characterList.get(n).selectedSpell.y, 58);


                                    try {
                                        // Enemy got hit by swordbolt.
                                        if (hexOccupied[hex.q + OFFSET][hex.r]) {

                                            if (SpellUtilities.projectileObjectCheck(this, spell, SpellUtilities.SpellElement.Physical)) {
                                                characterList.get(n).selectedSpell = null;
                                                if (Options.isSoundOn)
                                                    Assets.soundImpact.play(1.0f);
                                            }


                                            if (!Options.isAllies) {

                                                if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {
                                                    if(potentialTargetCharacter.isShielded) {

                                                        doShieldedAction(potentialTargetCharacter, spell);
                                                        continue;
                                                    }

                                                    potentialTargetStats.playerHP -= 50;
                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -50, castingCharacter));

                                                    if (Options.isSoundOn)
                                                        Assets.soundImpact.play(1.0f);

                                                    characterList.get(n).selectedSpell = null;
                                                }

                                            } else {

                                                if (Hex.isSame(potentialTargetCharacter.currentHex, hex) &&
                                                        potentialTargetCharacter.characterType != castingCharacter.characterType) {
                                                    if(potentialTargetCharacter.isShielded) {

                                                        doShieldedAction(potentialTargetCharacter, spell);
                                                        continue;
                                                    }

                                                    potentialTargetStats.playerHP -= 50;
                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -50, castingCharacter));

                                                    if (Options.isSoundOn)
                                                        Assets.soundImpact.play(1.0f);

                                                    characterList.get(n).selectedSpell = null;
                                                }
                                            }
                                        }
                                    }
                                    catch (IndexOutOfBoundsException e) {
                                        characterList.get(n).selectedSpell = null;
                                    }

                                    break;
                                }


                                // FlameThrower: a 48-pixel probe stepped 30 times, limited to 240
                                // pixels and ignoring trees, deals 10 every 0.45 s per flame, with
                                // one timer shared across targets; the result of
                                // projectileObjectCheck isn't used.
                                case FlameThrower:

                                    if (potentialTargetCharacter.getCharacterID() != castingCharacter.getCharacterID()) {

                                        if (SpellUtilities.projectileObjectCheck(this, spell, SpellUtilities.SpellElement.Fire)) {

                                        }

                                        if(!Options.isAllies) {
                                            if (checkForBeamCollisionV2(spell, potentialTargetCharacter, 48, 30, false,
                                                    true, 240)) {

                                                if (timeRunning > spell.damageDelayTime + 0.45f) {

                                                    spell.damageDelayTime = timeRunning;
                                                    potentialTargetStats.playerHP -= 10;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -10, castingCharacter));

                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();
                                                }
                                            }
                                        }

                                        else {

                                            if(castingCharacter.characterType != potentialTargetCharacter.characterType) {

                                                if (checkForBeamCollisionV2(spell, potentialTargetCharacter, 48, 30, false,
                                                        true, 240)) {

                                                    if (timeRunning > spell.damageDelayTime + 0.45f) {

                                                        spell.damageDelayTime = timeRunning;
                                                        potentialTargetStats.playerHP -= 10;

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -10, castingCharacter));

                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;


                                // FireRing: around the caster's origin hex, radius 1 burns from
                                // 0.2 to 1.4 s and radius 2 from 1.1 to 2.6 s of timeRunning, 35
                                // per hit; the per-target flag is tested once before both windows.
                                case FireRing:

                                    if (!spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1]) {

                                        if (timeRunning > 0.2f && timeRunning < 1.4f) {

                                            for (Hex testHex : HexUtilities.getHexesWithinRadius(spell.hexSpellOrigin, 1)) {

                                                if (!Options.isAllies) {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, testHex)) {

                                                        potentialTargetStats.playerHP -= 35;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;
                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -35, castingCharacter));
                                                    }
                                                } else {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, testHex) &&
                                                            potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                        potentialTargetStats.playerHP -= 35;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;
                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -35, castingCharacter));
                                                    }
                                                }
                                            }
                                        }


                                        if (timeRunning > 1.1f && timeRunning < 2.6f) {

                                            for (Hex testHex : HexUtilities.getHexesWithinRadius(spell.hexSpellOrigin, 2)) {

                                                if (!Options.isAllies) {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, testHex)) {

                                                        potentialTargetStats.playerHP -= 35;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -35, castingCharacter));
                                                    }
                                                } else {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, testHex) &&
                                                            potentialTargetCharacter.characterType != castingCharacter.characterType) {


                                                        potentialTargetStats.playerHP -= 35;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -35, castingCharacter));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;


                                // GhostBeam: the same window as FrostBeam, a 9-pixel probe stepped
                                // 30 times without the tree stop, 50 damage once per target.
                                case GhostBeam:

                                    if (timeRunning > spell.damageDelayTime + 0.4f && timeRunning < spell.damageDelayTime + 0.9f &&
                                            potentialTargetCharacter.getCharacterID() != castingCharacter.getCharacterID()) {

                                        if (!Options.isAllies) {

                                            if(checkForBeamCollisionV2(spell, potentialTargetCharacter, 9, 30, false, false, 0)) {

                                                if(!spell.isDamageDealtMultiple[currentIndex]) {

                                                    potentialTargetStats.playerHP -= 50;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -50, castingCharacter));

                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();
                                                    spell.isDamageDealtMultiple[currentIndex] = true;
                                                }
                                            }
                                        }

                                        else {
                                            if(castingCharacter.characterType != potentialTargetCharacter.characterType) {

                                                if(checkForBeamCollisionV2(spell, potentialTargetCharacter, 9, 30, false, false, 0)) {

                                                    if(!spell.isDamageDealtMultiple[currentIndex]) {

                                                        potentialTargetStats.playerHP -= 50;

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -50, castingCharacter));

                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();
                                                        spell.isDamageDealtMultiple[currentIndex] = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;


                                // Avalanche: it first absorbs the trees and stones it overlaps.
                                // Damage is 10 times a random number below the count of carried
                                // objects, so 3 objects give 0, 10 or 20, one object gives 0, and
                                // none makes nextInt throw and the catch uses 10.
                                case Avalanche: {

                                    checkForSpellCollidingWithObjectAndAddToSpell(spell);

                                    int damageDealt = 0;

                                    try {
                                        damageDealt = DamageText.random.nextInt(spell.accumulatedObjects.size()) * 10;
                                    }
                                    catch(IllegalArgumentException e) {
                                        damageDealt = 10;
                                    }

                                    try {
                                        if (!spell.isDamageDealtMultiple[currentIndex]) {

                                            if (!Options.isAllies) {

                                                // The hit circle sits at x + width/2, y + width/2
                                                // with radius width/2, which is 95 for the 190-pixel
                                                // box; each target is hit once.
                                                if (checkForCirclePlusCharacterCollision(spell.x + (spell.width / 2),
                                                        spell.y + (spell.width / 2), (spell.width / 2), potentialTargetCharacter)) {

                                                    potentialTargetStats.playerHP -= damageDealt;
                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -damageDealt, castingCharacter));

                                                    spell.isDamageDealtMultiple[currentIndex] = true;

                                                }
                                            }
                                            else if (checkForCirclePlusCharacterCollision(spell.x +
                                                            (spell.width / 2), spell.y + (spell.width / 2),
                                                    (spell.width / 2), potentialTargetCharacter) &&
                                                    potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                potentialTargetStats.playerHP -= damageDealt;
                                                potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                        potentialTargetCharacter.pixelY, -damageDealt, castingCharacter));

                                                spell.isDamageDealtMultiple[currentIndex] = true;
                                            }
                                        }
                                    }
                                    catch(ArrayIndexOutOfBoundsException e) {}

                                    break;
                                }


                                // StoneStorm: on its first pass it flags trees on hexesActive[1]
                                // and trees and stones on hexesActive[2]. Hexes 0, 1 and 2 then
                                // deal 10, 30 and 60 to a target on them within their windows of
                                // timeRunning: 0.4-1.2, 0.8-1.6 and after 1.4 s without allies;
                                // after 0.2, 0.5 and 0.8 s with allies.
                                case StoneStorm: {

                                    Hex stoneStormHex;

                                    if(!spell.isDamageDealt) {

                                        stoneStormHex = spell.hexesActive.get(1);

                                        for (Spell tree : nonPlayerSpells) {

                                            if (tree.spellType == Spell.SpellType.Tree && stoneStormHex.equals(tree.hexesActive.get(0)))
                                                tree.isMarkedForDeletion = true;
                                        }

                                        stoneStormHex = spell.hexesActive.get(2);

                                        for(Spell treeOrStone : nonPlayerSpells) {

                                            if(treeOrStone.spellType == Spell.SpellType.Tree ||
                                                    treeOrStone.spellType == Spell.SpellType.Stone) {

                                                if(stoneStormHex.equals(treeOrStone.hexesActive.get(0)))
                                                    treeOrStone.isMarkedForDeletion = true;
                                            }
                                        }

                                        // isDamageDealt here records that the trees and stones
                                        // have been cleared; target damage uses the per-target
                                        // flags.
                                        spell.isDamageDealt = true;
                                    }

                                    if(!spell.isDamageDealtMultiple[currentIndex]) {

                                        Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                        for(int z = 0; z < spell.hexesActive.size(); z++) {

                                            stoneStormHex = spell.hexesActive.get(z);


                                            if (!Options.isAllies) {

                                                if (z == 0 && timeRunning > 0.4f && timeRunning < 1.2f) {

                                                    if (Hex.isSame(stoneStormHex, potentialTargetCharacterCurrentHex)) {

                                                        potentialTargetStats.playerHP -= 10;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -10, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;
                                                    }
                                                }

                                                if (z == 1 && timeRunning > 0.8f && timeRunning < 1.6f) {

                                                    if (Hex.isSame(stoneStormHex, potentialTargetCharacterCurrentHex)) {

                                                        potentialTargetStats.playerHP -= 30;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -30, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;
                                                    }
                                                }

                                                if (z == 2 && timeRunning > 1.4f) {

                                                    if (Hex.isSame(stoneStormHex, potentialTargetCharacterCurrentHex)) {

                                                        potentialTargetStats.playerHP -= 60;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -60, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;
                                                    }
                                                }
                                            }

                                            else if(potentialTargetStats.playerType != castingCharacterStats.playerType) {

                                                if(z == 0 && timeRunning > 0.2f) {

                                                    if (Hex.isSame(stoneStormHex, potentialTargetCharacterCurrentHex)) {

                                                        potentialTargetStats.playerHP -= 10;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -10, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;
                                                    }
                                                }

                                                if(z == 1 && timeRunning > 0.5f) {

                                                    if (Hex.isSame(stoneStormHex, potentialTargetCharacterCurrentHex)) {

                                                        potentialTargetStats.playerHP -= 30;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -30, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;
                                                    }
                                                }

                                                if(z == 2 && timeRunning > 0.8f) {

                                                    if (Hex.isSame(stoneStormHex, potentialTargetCharacterCurrentHex)) {

                                                        potentialTargetStats.playerHP -= 60;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -60, castingCharacter));

                                                        spell.isDamageDealtMultiple[currentIndex] = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }


                                // Tornado: the base hexes are the radius-1 ring around a point at
                                // pixel +60, +120 plus the hexes under two points at y + 30; the
                                // first tree found there is pulled into the spell. Damage is 10
                                // per carried object with a minimum of 10, once per target,
                                // through a 90-pixel circle at the sprite's pixel + 96.
                                case Tornado: {

                                    Hex hex = HexUtilities.pixelPointToHex(spell.x + 48,
                                            spell.y + 30, 58);

                                    Hex hex2 = HexUtilities.pixelPointToHex(spell.x + 100,
                                            spell.y + 30, 58);

                                    Hex hex3 = HexUtilities.pixelPointToHex(spell.x + 60, spell.y + 120, 58);

                                    List<Hex> hexesAroundBase = new ArrayList<>(6);
                                    hexesAroundBase.addAll(HexUtilities.getHexesWithinRadius(hex3, 1));

                                    hexesAroundBase.add(hex);
                                    hexesAroundBase.add(hex2);

                                    for(Hex hexAtBase : hexesAroundBase) {

                                        if(checkIfHexHasTree(hexAtBase)) {

                                            SpellUtilities.removeObjectFromWorldAndAddToSpell(this, spell, hexAtBase);
                                            break;
                                        }
                                    }


                                    int damageDealt = spell.accumulatedObjects.size() * 10;

                                    if(damageDealt == 0)
                                        damageDealt = 10;


                                    try {
                                        if (!spell.isDamageDealtMultiple[currentIndex]) {

                                            if (!Options.isAllies) {

                                                if (checkForCirclePlusCharacterCollision((spell.x + 96),
                                                        spell.y + 96, 90, potentialTargetCharacter)) {

                                                    potentialTargetStats.playerHP -= damageDealt;
                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -damageDealt, castingCharacter));

                                                    spell.isDamageDealtMultiple[currentIndex] = true;

                                                }
                                            }
                                            else if (checkForCirclePlusCharacterCollision(spell.x + 96,
                                                    spell.y + 96, 90, potentialTargetCharacter) &&
                                                    potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                potentialTargetStats.playerHP -= damageDealt;
                                                potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                        potentialTargetCharacter.pixelY, -damageDealt, castingCharacter));

                                                spell.isDamageDealtMultiple[currentIndex] = true;
                                            }
                                        }
                                    }
                                    catch(ArrayIndexOutOfBoundsException e) {}

                                    break;
                                }


                                // RollingBoulder: once spent, or when it hits an object or a
                                // target, it leaves a Stone copy of itself with durability 3 on
                                // the hex under its pixel, and the selected spell is nulled; a
                                // target hit costs 60.
                                case RollingBoulder: {

                                    Hex hex = HexUtilities.pixelPointToHex(characterList.get(n).selectedSpell.x,
                                            characterList.get(n).selectedSpell.y, 58);

                                    if(spell.isDamageDealt) {

                                        // spell.copy builds the Stone from the boulder's own data;
                                        // only its type, durability and active hex change.
                                        Spell stone = spell.copy(spell);
                                        stone.spellType = Spell.SpellType.Stone;
                                        stone.durability = 3;
                                        stone.hexesActive.add(new Hex(HexUtilities.pixelPointToHex(spell.x, spell.y, 58)));

                                        nonPlayerSpells.add(stone);
                                        characterList.get(n).selectedSpell = null;
                                    }

                                    else {

                                        try {
                                            // Enemy got hit by rolling boulder.
                                            if (hexOccupied[hex.q + OFFSET][hex.r]) {

                                                if (SpellUtilities.projectileObjectCheck(this, spell, SpellUtilities.SpellElement.Physical)) {

                                                    Spell stone = spell.copy(spell);
                                                    stone.spellType = Spell.SpellType.Stone;
                                                    stone.durability = 3;
                                                    stone.hexesActive.add(new Hex(HexUtilities.pixelPointToHex(spell.x, spell.y, 58)));

                                                    nonPlayerSpells.add(stone);
                                                    characterList.get(n).selectedSpell = null;

                                                    if (Options.isSoundOn)
                                                        Assets.soundImpact.play(1.0f);
                                                }


                                                if (!Options.isAllies) {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {

                                                        potentialTargetStats.playerHP -= 60;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        Spell stone = spell.copy(spell);
                                                        stone.spellType = Spell.SpellType.Stone;
                                                        stone.durability = 3;
                                                        stone.hexesActive.add(new Hex(HexUtilities.pixelPointToHex(spell.x, spell.y, 58)));

                                                        nonPlayerSpells.add(stone);

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -60, castingCharacter));

                                                        if (Options.isSoundOn)
                                                            Assets.soundImpact.play(1.0f);

                                                        characterList.get(n).selectedSpell = null;
                                                    }
                                                } else {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex) &&
                                                            potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                        potentialTargetStats.playerHP -= 60;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        Spell stone = spell.copy(spell);
                                                        stone.spellType = Spell.SpellType.Stone;
                                                        stone.durability = 3;
                                                        stone.hexesActive.add(new Hex(HexUtilities.pixelPointToHex(spell.x, spell.y, 58)));

                                                        nonPlayerSpells.add(stone);

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -60, castingCharacter));

                                                        if (Options.isSoundOn)
                                                            Assets.soundImpact.play(1.0f);

                                                        characterList.get(n).selectedSpell = null;
                                                    }
                                                }

                                            }
                                        }
                                        catch (IndexOutOfBoundsException e) {
                                            characterList.get(n).selectedSpell = null;
                                        }
                                    }
                                    break;
                                }


                                // DeathBeam: FrostBeam's window, a 9-pixel probe stepped 30 times
                                // that stops at trees, 70 damage once per target.
                                case DeathBeam:

                                    if (timeRunning > spell.damageDelayTime + 0.4f && timeRunning < spell.damageDelayTime + 0.9f
                                            && potentialTargetCharacter.getCharacterID() != castingCharacter.getCharacterID()) {

                                        if (!Options.isAllies) {

                                            if(checkForBeamCollisionV2(spell, potentialTargetCharacter, 9, 30, true, false, 0)) {

                                                if(!spell.isDamageDealtMultiple[currentIndex]) {

                                                    potentialTargetStats.playerHP -= 70;

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -70, castingCharacter));

                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();
                                                    spell.isDamageDealtMultiple[currentIndex] = true;
                                                }
                                            }
                                        }

                                        else {
                                            if(castingCharacter.characterType != potentialTargetCharacter.characterType) {

                                                if(checkForBeamCollisionV2(spell, potentialTargetCharacter, 9, 30, true, false, 0)) {

                                                    if(!spell.isDamageDealtMultiple[currentIndex]) {

                                                        potentialTargetStats.playerHP -= 70;

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -70, castingCharacter));

                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();
                                                        spell.isDamageDealtMultiple[currentIndex] = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;


                                // BallLightning: while moving it adds a finger when 0.5 s have
                                // passed or it holds fewer than two, keeping the newest three. A
                                // finger pair on the target's hex deals 15 once per target, and a
                                // direct hit on an occupied cell deals 60.
                                case BallLightning:

                                    if(!spell.isDamageDealt) {

                                        Hex hex = HexUtilities.pixelPointToHex(characterList.get(n).selectedSpell.x,
                                                characterList.get(n).selectedSpell.y, 58);

                                        // Add a new lightning finger once per pass over the targets.
                                        if ((timeRunning > spell.damageDelayTime + 0.5f ||
                                                spell.lightningLists.size() < 2) && timeRunning != spell.damageDelayTime) {

                                            // Stamping the time here stops the other targets in
                                            // this tick from adding fingers, since this case runs
                                            // once per target.
                                            spell.damageDelayTime = timeRunning;
                                            spell.lightningLists.add(SpellUtilities.makeBallLightningFinger(spell, this));

                                            // Keeps at most three fingers by dropping the oldest.
                                            if (spell.lightningLists.size() > 3) {
                                                spell.lightningLists.remove(0);
                                            }
                                        }

                                        for(List<Hex> list : spell.lightningLists) {

                                            for (int z = 0; z < list.size(); z++) {

                                                if (z + 1 < list.size()) {

                                                    Hex testHex = list.get(z);
                                                    Hex testHex2 = list.get(z + 1);

                                                    if (!Options.isAllies) {

                                                        if (!spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1]) {

                                                            if (Hex.isSame(potentialTargetCharacter.currentHex, testHex) ||
                                                                    Hex.isSame(potentialTargetCharacter.currentHex, testHex2)) {

                                                                potentialTargetStats.playerHP -= 15;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                                spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;
                                                                damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY, -15, castingCharacter));
                                                            }
                                                        }
                                                    }

                                                    else if ((Hex.isSame(potentialTargetCharacter.currentHex, testHex) ||
                                                            Hex.isSame(potentialTargetCharacter.currentHex, testHex2)) &&
                                                            potentialTargetCharacter.characterType != castingCharacter.characterType &&
                                                            !spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1]) {

                                                        potentialTargetStats.playerHP -= 15;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        spell.isDamageDealtMultiple[potentialTargetCharacter.getCharacterID() - 1] = true;
                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -15, castingCharacter));
                                                    }
                                                }
                                            }
                                        }

                                        try {

                                            // Enemy got hit by ball lightning.
                                            if (hexOccupied[hex.q + OFFSET][hex.r]) {

                                                if (SpellUtilities.projectileObjectCheck(this, spell, SpellUtilities.SpellElement.Electric)) {

                                                    spell.isDamageDealt = true;
                                                    spell.currentFrameDisplayed = 0;
                                                    if (Options.isSoundOn)
                                                        Assets.soundThunder.play(1.0f);
                                                }


                                                if (!Options.isAllies) {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {

                                                        if(potentialTargetCharacter.isShielded) {

                                                            doShieldedAction(potentialTargetCharacter, spell);
                                                            continue;
                                                        }

                                                        potentialTargetStats.playerHP -= 60;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -60, castingCharacter));

                                                        spell.isDamageDealt = true;
                                                        spell.currentFrameDisplayed = 0;
                                                    }
                                                } else {

                                                    if (Hex.isSame(potentialTargetCharacter.currentHex, hex) &&
                                                            potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                        if(potentialTargetCharacter.isShielded) {

                                                            doShieldedAction(potentialTargetCharacter, spell);
                                                            continue;
                                                        }

                                                        potentialTargetStats.playerHP -= 60;
                                                        potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                        damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                potentialTargetCharacter.pixelY, -60, castingCharacter));

                                                        spell.isDamageDealt = true;
                                                        spell.currentFrameDisplayed = 0;
                                                    }
                                                }
                                            }
                                        }
                                        catch (IndexOutOfBoundsException e) {
                                            characterList.get(n).selectedSpell = null;
                                        }
                                    }
                                    break;


                                // Teleport: 0.8 s after launch the caster jumps to the
                                // destination, which also becomes its destinationHex, so the move
                                // check finds nothing left to walk. Landing on water sets HP to
                                // -999.
                                case Teleport:

                                    if(timeRunning > spell.damageDelayTime + 0.8f && !spell.isDamageDealt) {

                                        spell.currentFrameDisplayed = 0;
                                        spell.isDamageDealt = true;
                                        castingCharacter.currentHex = castingCharacter.selectedSpell.hexSpellDestination;
                                        castingCharacter.destinationHex = castingCharacter.currentHex;
                                        castingCharacter.pixelX = HexUtilities.hexToPixelX(castingCharacter.currentHex, 58);
                                        castingCharacter.pixelY = HexUtilities.hexToPixelY(castingCharacter.currentHex, 58);

                                        // Teleporting into water is fatal.
                                        for(Hex waterHex : ThemeManager.getWaterHexes()) {
                                            if(castingCharacter.currentHex.equals(waterHex)) {

                                                castingCharacterStats.playerHP = -999;
                                                damageTextList.add(new DamageText(castingCharacter.pixelX, castingCharacter.pixelY,
                                                        -999, castingCharacter));
                                            }
                                        }
                                    }
                                    break;


                                // DragonBlast: a 30-pixel circle at the skull's pixel + 32
                                // overlapping a 30-pixel circle at the target's pixel position, or
                                // the skull's hex matching the target's, deals 70 once per target;
                                // the result of the object check isn't used.
                                case DragonBlast:

                                    if(!spell.isDamageDealtMultiple[currentIndex]) {

                                        Circle dragonSkullCircle = new Circle(characterList.get(n).selectedSpell.x + 32,
                                                characterList.get(n).selectedSpell.y + 32, 30);
                                        Circle potentialTargetCircle = new Circle(potentialTargetCharacter.pixelX,
                                                potentialTargetCharacter.pixelY, 30);

                                        Hex hex = HexUtilities.pixelPointToHex(characterList.get(n).selectedSpell.x,
                                                characterList.get(n).selectedSpell.y, 58);

                                        try {
                                            if (hexOccupied[hex.q + OFFSET][hex.r] &&
                                                    SpellUtilities.projectileObjectCheck(this, spell, SpellUtilities.SpellElement.Dragon)) {

                                            }


                                            if (!Options.isAllies) {

                                                if (CollisionTools.overlapCircles(dragonSkullCircle, potentialTargetCircle) ||
                                                        Hex.isSame(hex, potentialTargetCharacter.currentHex)) {

                                                    potentialTargetStats.playerHP -= 70;
                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -70, castingCharacter));

                                                    spell.isDamageDealtMultiple[currentIndex] = true;
                                                }
                                            } else {

                                                if ((CollisionTools.overlapCircles(dragonSkullCircle, potentialTargetCircle) ||
                                                        Hex.isSame(hex, potentialTargetCharacter.currentHex)) &&
                                                        potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                    potentialTargetStats.playerHP -= 70;
                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -70, castingCharacter));

                                                    spell.isDamageDealtMultiple[currentIndex] = true;
                                                }
                                            }
                                        }
                                        catch (IndexOutOfBoundsException e) {}
                                    }
                                    break;


                                // WildFire: while pieces exist and within 2.5 s of movement start,
                                // a copy of activeSpells[0] launches from the caster's current hex
                                // toward a random possible move whenever timeRunning modulo a
                                // random 0.3 to 0.8 s interval is at most 0.028. With an interval
                                // of 0.5, timeRunning 1.01 passes, since 1.01 mod 0.5 = 0.01;
                                // pieces then hit like fireballs for 35.
                                case WildFire:

                                    if (!castingCharacter.activeSpells.isEmpty()) {

                                        float randomFloat = DamageText.random.nextFloat() / 2;

                                        if (timeRunning % (.3f + randomFloat) <= 0.028f && timeRunning < timeMovementStart + 2.5f) {

                                            // The copy inherits the first piece's state; only
                                            // origin, pixel start, destination and angle are set
                                            // fresh.
                                            Spell wildFire = castingCharacter.activeSpells.get(0).copy(castingCharacter.activeSpells.get(0));

                                            wildFire.hexSpellOrigin = castingCharacter.currentHex;

                                            wildFire.x = HexUtilities.hexToPixelX(wildFire.hexSpellOrigin, 58);
                                            wildFire.y = HexUtilities.hexToPixelY(wildFire.hexSpellOrigin, 58);

                                            // Needs the caster's possibleMoves to be non-empty.
                                            wildFire.hexSpellDestination = castingCharacter.possibleMoves.get(
                                                    DamageText.random.nextInt(castingCharacter.possibleMoves.size()));

                                            wildFire.updateTrajectoryAngle();

                                            castingCharacter.activeSpells.add(wildFire);

                                            if (Options.isSoundOn && castingCharacter.getCharacterID() == 1)
                                                Assets.soundSpellLaunch.play(1.0f);
                                        }

                                        for (int j2 = castingCharacter.activeSpells.size() - 1; j2 > -1; j2--) {

                                            Spell fireBall = castingCharacter.activeSpells.get(j2);

                                            Hex hex = HexUtilities.pixelPointToHex(fireBall.x, fireBall.y, 58);

                                            if (!fireBall.isDamageDealt) {

                                                try {
                                                    // Enemy got hit by wild fire.
                                                    if (hexOccupied[hex.q + OFFSET][hex.r]) {

                                                        if (SpellUtilities.projectileObjectCheck(this, fireBall, SpellUtilities.SpellElement.Fire)) {
                                                            fireBall.isDamageDealt = true;
                                                            fireBall.currentFrameDisplayed = 0;
                                                            if (Options.isSoundOn)
                                                                Assets.soundImpact.play(1.0f);
                                                        }


                                                        if (!Options.isAllies) {

                                                            if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {

                                                                if(potentialTargetCharacter.isShielded) {

                                                                    doShieldedAction(potentialTargetCharacter, fireBall);
                                                                    break;
                                                                }

                                                                potentialTargetStats.playerHP -= 35;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                                damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY, -35, castingCharacter));

                                                                if (Options.isSoundOn)
                                                                    Assets.soundImpact.play(1.0f);

                                                                fireBall.isDamageDealt = true;
                                                                fireBall.currentFrameDisplayed = 0;
                                                            }
                                                        } else {

                                                            if (Hex.isSame(potentialTargetCharacter.currentHex, hex) &&
                                                                    potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                                if(potentialTargetCharacter.isShielded) {

                                                                    doShieldedAction(potentialTargetCharacter, fireBall);
                                                                    break;
                                                                }

                                                                potentialTargetStats.playerHP -= 35;
                                                                potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                                damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                        potentialTargetCharacter.pixelY, -35, castingCharacter));

                                                                if (Options.isSoundOn)
                                                                    Assets.soundImpact.play(1.0f);

                                                                fireBall.isDamageDealt = true;
                                                                fireBall.currentFrameDisplayed = 0;
                                                            }
                                                        }

                                                    }
                                                }
                                                catch (IndexOutOfBoundsException e) {
                                                    castingCharacter.activeSpells.remove(fireBall);
                                                }
                                            }
                                        }
                                    }
                                    break;


                                // SwordBurst: pieces become active 0.8 s after movement start and
                                // deal 50; a piece is removed when it hits an object or a target
                                // or leaves the grid.
                                case SwordBurst:

                                    if (!castingCharacter.activeSpells.isEmpty() && timeRunning >= (timeMovementStart + 0.8f)) {

                                        for (int j2 = castingCharacter.activeSpells.size() - 1; j2 > -1; j2--) {

                                            Spell swordBolt = castingCharacter.activeSpells.get(j2);

                                            Hex hex = HexUtilities.pixelPointToHex(swordBolt.x, swordBolt.y, 58);

                                            try {
                                                // Enemy got hit by swordbolt.
                                                if (hexOccupied[hex.q + OFFSET][hex.r]) {

                                                    if (SpellUtilities.projectileObjectCheck(this, swordBolt, SpellUtilities.SpellElement.Physical)) {
                                                        castingCharacter.activeSpells.remove(swordBolt);
                                                        if (Options.isSoundOn)
                                                            Assets.soundImpact.play(1.0f);
                                                    }


                                                    if (!Options.isAllies) {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {

                                                            if(potentialTargetCharacter.isShielded) {

                                                                doShieldedAction(potentialTargetCharacter, swordBolt);
                                                                break;
                                                            }

                                                            potentialTargetStats.playerHP -= 50;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                            damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                    potentialTargetCharacter.pixelY, -50, castingCharacter));

                                                            if (Options.isSoundOn)
                                                                Assets.soundImpact.play(1.0f);

                                                            castingCharacter.activeSpells.remove(swordBolt);
                                                        }

                                                    } else {

                                                        if (Hex.isSame(potentialTargetCharacter.currentHex, hex) &&
                                                                potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                            if(potentialTargetCharacter.isShielded) {

                                                                doShieldedAction(potentialTargetCharacter, swordBolt);
                                                                break;
                                                            }

                                                            potentialTargetStats.playerHP -= 50;
                                                            potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                            damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                                    potentialTargetCharacter.pixelY, -50, castingCharacter));

                                                            if (Options.isSoundOn)
                                                                Assets.soundImpact.play(1.0f);

                                                            castingCharacter.activeSpells.remove(swordBolt);
                                                        }
                                                    }
                                                }
                                            }
                                            catch (IndexOutOfBoundsException e) {
                                                castingCharacter.activeSpells.remove(swordBolt);
                                            }
                                        }
                                    }
                                    break;


                                // PoisonBolt: tested only while unspent and over an occupied cell;
                                // 15 damage, and the spell is marked spent rather than nulled.
                                case PoisonBolt: {

                                    Hex hex = HexUtilities.pixelPointToHex(characterList.get(n).selectedSpell.x,
                                            characterList.get(n).selectedSpell.y, 58);

                                    try {
                                        // Enemy got hit by poison bolt.
                                        if (hexOccupied[hex.q + OFFSET][hex.r] && !spell.isDamageDealt) {

                                            if (SpellUtilities.projectileObjectCheck(this, spell, SpellUtilities.SpellElement.Poison)) {

                                                characterList.get(n).selectedSpell.isDamageDealt = true;
                                                if (Options.isSoundOn)
                                                    Assets.soundImpact.play(1.0f);
                                            }


                                            if (!Options.isAllies) {

                                                if (Hex.isSame(potentialTargetCharacter.currentHex, hex)) {

                                                    if(potentialTargetCharacter.isShielded) {

                                                        doShieldedAction(potentialTargetCharacter, spell);
                                                        continue;
                                                    }

                                                    potentialTargetStats.playerHP -= 15;
                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -15, castingCharacter));

                                                    if (Options.isSoundOn)
                                                        Assets.soundImpact.play(1.0f);

                                                    characterList.get(n).selectedSpell.isDamageDealt = true;
                                                }
                                            } else {

                                                if (Hex.isSame(potentialTargetCharacter.currentHex, hex) &&
                                                        potentialTargetCharacter.characterType != castingCharacter.characterType) {

                                                    if(potentialTargetCharacter.isShielded) {

                                                        doShieldedAction(potentialTargetCharacter, spell);
                                                        continue;
                                                    }

                                                    potentialTargetStats.playerHP -= 15;
                                                    potentialTargetCharacter.lastDamagedBy = castingCharacter.getCharacterID();

                                                    damageTextList.add(new DamageText(potentialTargetCharacter.pixelX,
                                                            potentialTargetCharacter.pixelY, -15, castingCharacter));

                                                    if (Options.isSoundOn)
                                                        Assets.soundImpact.play(1.0f);

                                                    characterList.get(n).selectedSpell.isDamageDealt = true;
                                                }
                                            }
                                        }
                                    }
                                    catch (IndexOutOfBoundsException e) {
                                        characterList.get(n).selectedSpell = null;
                                    }

                                    break;
                                }


                                default:
                                    break;
                            }
                        }
                    }
                }

                // Selected spells flagged during the collision step are cleared before deaths are
                // counted.
                checkforPlayerSpellsMarkedForDeletion();


                // Mark characters with no health left as dying and record the player's kills.
                for (int i = 0; i < characterList.size(); i++) {

                    // Reads HP from characterInfoList by list index, which matches characterList
                    // because both were filled in the same order.
                    CharInfoWindow charStats = characterInfoList.get(i);

                    if (charStats.playerHP <= 0) {

                        // Without allies, the character with ID 1 reaching 0 HP marks the game
                        // lost; the end-of-turn block acts on gameOver.
                        if (characterList.get(i).getCharacterID() == 1 && !Options.isAllies) {
                            isWin = false;
                            gameOver = true;
                        }

                        // A kill credited to ID 1 stores the victim's rank in the first empty slot
                        // of playerKills, once, on the frame the victim starts dying. 0 marks an
                        // empty slot, so at most three kills are kept.
                        if(characterList.get(i).lastDamagedBy == 1 && !characterList.get(i).isDieing) {

                            for(int y = 0; y < playerKills.length; y++) {

                                if(playerKills[y] == 0) {

                                    playerKills[y] = charStats.playerRank;
                                    break;
                                }
                            }
                        }

                        Character character = characterList.get(i);

                        // currentFrameDisplayed restarts at 0 only on the first frame a character
                        // starts dying.
                        if(!character.isDieing) {
                            character.currentFrameDisplayed = 0;
                        }

                        // isDieing stays set; dying characters stop moving and count toward the
                        // end-of-turn win test.
                        character.isDieing = true;
                    }
                }
            }


            // The turn ends 3.2 s after spells fired; this block runs once, since worldState
            // becomes Command at its end.
            if(timeRunning > timeMovementStart + 3.2f) {

                // Without allies the player wins when every character other than ID 1 is dying and
                // index 0 is ID 1; a list reduced to one character also ends the game, won only if
                // that one is ID 1.
                boolean isAllEnemiesDieing = true;

                for(int z = characterList.size() - 1; z > -1; z--) {
                    if(characterList.get(z).getCharacterID() != 1 && !characterList.get(z).isDieing)
                        isAllEnemiesDieing = false;
                }

                if (!Options.isAllies && isAllEnemiesDieing) {

                    try {
                        // Index 0 holding ID 1 is the player's win; the NullPointerException
                        // branch records a loss.
                        if (characterList.get(0).getCharacterID() == 1) {
                            isWin = true;
                        }
                    } catch (NullPointerException e) {
                        isWin = false;
                    }

                    gameOver = true;

                } else if (characterList.size() == 1 && !Options.isAllies) {

                    if (characterList.get(0).getCharacterID() == 1)
                        isWin = true;

                    gameOver = true;

                } else if(Options.isAllies) {

                    // With allies, the game ends as a loss when index 0 isn't ID 1, and as a win
                    // when every character in the list has the player's characterType.
                    int[] playerType = new int[4];
                    playerType[0] = -1;
                    playerType[1] = -1;
                    playerType[2] = -1;
                    playerType[3] = -1;

                    int playerTypeA = Options.playerCharacterType;
                    int playerTypeB = -1;

                    for(int h = 0; h < characterList.size(); h++) {
                        playerType[h] = characterList.get(h).characterType;
                    }

                    if(characterList.get(0).getCharacterID() != 1) {
                        isWin = false;
                        gameOver = true;
                    }

                    // The player's team wins once every remaining character is of the player's type.
                    for(int h = 0; h < characterList.size(); h++) {

                        playerTypeB = playerType[h];

                        if (playerTypeB != playerTypeA)
                            break;

                        else if(h + 1 == characterList.size()) {
                            isWin = true;
                            gameOver = true;
                        }
                    }
                }


                // Re-tests darkness at the new positions. A matching hex adds the spell again, and
                // the flag clears only on a spell hex that differs from the character's in both q
                // and r.
                for(Spell nonPlayerSpell : nonPlayerSpells) {

                    if(nonPlayerSpell.spellType == Spell.SpellType.Darkness) {

                        try {
                            for (Character potentialTargetCharacter : characterList) {
                                Hex potentialTargetCharacterCurrentHex = potentialTargetCharacter.currentHex;

                                for (Hex spellHex : nonPlayerSpell.hexesActive) {

                                    if (potentialTargetCharacterCurrentHex.q == spellHex.q &&
                                            potentialTargetCharacterCurrentHex.r == spellHex.r) {

                                        potentialTargetCharacter.isInDarkness = true;
                                        potentialTargetCharacter.spellAffectingThisCharacter.add(nonPlayerSpell);
                                        break;

                                    } else if (potentialTargetCharacterCurrentHex.q != spellHex.q &&
                                            potentialTargetCharacterCurrentHex.r != spellHex.r) {
                                        potentialTargetCharacter.isInDarkness = false;
                                    }
                                }
                            }
                        }
                        catch(IndexOutOfBoundsException e) {}
                    }
                }


                if(gameOver) {

                    if(isWin) {

                        if(Options.isSoundOn)
                            Assets.soundPlayerWin.play(1.0f);

                    }

                    else {
                        if(Options.isSoundOn)
                            Assets.soundPlayerLose.play(1.0f);
                    }


                    // Experience is 10 per kill rank, so kills of ranks 3 and 8 give 110; normal
                    // and hard add 50. A PlayerRecord rank above 2 zeroes the gain and sets
                    // isMaxLevelReached.
                    for(int h = 0; h < playerKills.length; h++) {

                        if(playerKills[h] != 0) {

                            GameScreen.expGained += (long) (playerKills[h] * 10);

                        }
                    }

                    if(Options.difficultyLevel == 2)
                        GameScreen.expGained += 50;

                    if(Options.difficultyLevel == 3)
                        GameScreen.expGained += 50;


                    if(Integer.valueOf(PlayerRecord.playerRank) > 2) {

                        GameScreen.expGained = 0;
                        GameScreen.isMaxLevelReached = true;
                    }


                    // A win leads to the experience screen and a loss to the game-over screen.
                    if (isWin) {

                        GameScreen.state = GameScreen.GameState.EndOfGameExp;

                    } else
                        GameScreen.state = GameScreen.GameState.GameOver;
                }


                // Diagnostic logs through android.util.Log.
                Log.d("Damage Diagnostic", "Number of switch tests this turn: " + String.valueOf(dmgChecks));
                Log.d("Hex Diagnostic", "Number of hexes created so far: " + String.valueOf(Hex.numberOfHexes));
                Log.d("Hex Diagnostic", "Number of hexes created this turn: " + String.valueOf(Hex.numberOfHexesThisTurn));

                // Returning to Command makes the next update run the cleanup.
                worldState = World.WorldState.Command;

                // The current-character box is switched off and the floating damage texts are
                // cleared as the turn ends.
                GameScreen.isCurrentCharBoxActive = false;
                damageTextList.clear();
            }
        }
    }

    /**
     * Handles a hit on a character flagged isShielded. The last StoneSkin or Reflect in
     * activeSpells is the shield: Reflect turns an unreflected projectile by 150 to 209 degrees
     * and resends it the same pixel distance from its current point, while StoneSkin, or a hit by
     * an already reflected spell, marks the projectile spent. With no shield found the
     * NullPointerException is logged and the projectile is left as it was; callers skip the damage
     * in every case.
     */
    private void doShieldedAction(Character potentialTargetCharacter, Spell spell) {

        //check see if there is a shield
        Spell spellShield = null;
        try {
            for(int i = potentialTargetCharacter.activeSpells.size()-1; i > -1; i--) {
                Spell testSpell = potentialTargetCharacter.activeSpells.get(i);
                if (testSpell.spellType == Spell.SpellType.StoneSkin || testSpell.spellType == Spell.SpellType.Reflect) {
                    spellShield = potentialTargetCharacter.activeSpells.get(i);
                    break;
                }
            }

            //reflect
            if (spellShield.spellType == Spell.SpellType.Reflect && !spell.isSpellReflected) {
                //change incoming spell destination and reset pixel movement
                spell.isMoveAmountSet = false;
                // An incoming angle of 30 and a draw of 170 give 200 degrees, sending the spell
                // roughly back the way it came.
                double angleAddition = random.nextInt(60)+150;
                spell.angleInDegrees += angleAddition;

                // The new destination keeps the original origin-to-destination pixel distance,
                // measured from the spell's current point.
                double distance = HexUtilities.getPixelDistance(spell.hexSpellOrigin, spell.hexSpellDestination);

                int newX = SpellUtilities.findX(spell.angleInDegrees, spell.currentX, distance);
                int newY = SpellUtilities.findY(spell.angleInDegrees, spell.currentY, distance);

                spell.hexSpellDestination = HexUtilities.pixelPointToHex(newX, newY, 58);
                spell.updateTrajectoryAngle();

                // isSpellReflected stops a second reflection of the same spell.
                spell.isSpellReflected = true;
            } else {
                //not removed by a shield so let it happen
                spell.isDamageDealt = true;
            }
        }
        catch(NullPointerException e) {
            Log.d("Player Shield failed", "No shield exists, only active spells like firewave!");
        }
    }

    /**
     * Nulls every selectedSpell whose isMarkedForDeletion flag is set.
     */
    public void checkforPlayerSpellsMarkedForDeletion() {
        Character thisCharacter;
        Spell thisSpell;

        for (int i = characterList.size() - 1; i > -1; i--) {
            thisCharacter = characterList.get(i);
            thisSpell = thisCharacter.selectedSpell;

            if (thisCharacter.selectedSpell != null && thisSpell.isMarkedForDeletion) {
                thisCharacter.selectedSpell = null;
            }
        }
    }

    /**
     * Removes flagged persistent spells, walking from the end so removals don't shift the indices
     * still to be visited.
     */
    public void checkNonPlayerSpellsForDeletionFlag() {
        Spell thisSpell;

        for (int i = nonPlayerSpells.size() - 1; i > -1; i--) {
            thisSpell = nonPlayerSpells.get(i);
            if (thisSpell.isMarkedForDeletion) {
                nonPlayerSpells.remove(i);
            }
        }
    }

    /**
     * True when a Tree's first active hex equals testHex. The cell must be marked occupied first,
     * so a tree planted this turn isn't found until a cleanup marks it; off-grid hexes return
     * false through the catch.
     */
    public boolean checkIfHexHasTree(Hex testHex) {
        Spell thisSpell;

        try {
            if (hexOccupied[testHex.q + OFFSET][testHex.r]) {
                for (int i = 0; i < nonPlayerSpells.size(); i++) {
                    thisSpell = nonPlayerSpells.get(i);
                    if (thisSpell.spellType == Spell.SpellType.Tree) {
                        if (testHex.q == thisSpell.hexesActive.get(0).q &&
                                testHex.r == thisSpell.hexesActive.get(0).r) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * Same test as checkIfHexHasTree but for stones, with the same need for the cell to be marked.
     */
    public boolean checkIfHexHasStone(Hex testHex) {
        Spell thisSpell;

        try {
            if (hexOccupied[testHex.q + OFFSET][testHex.r]) {
                for (int i = 0; i < nonPlayerSpells.size(); i++) {
                    thisSpell = nonPlayerSpells.get(i);
                    if (thisSpell.spellType == Spell.SpellType.Stone) {
                        if (testHex.q == thisSpell.hexesActive.get(0).q &&
                                testHex.r == thisSpell.hexesActive.get(0).r) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * A random hex of movePathList, or the character's current hex when the list is empty.
     */
    private Hex currentHexOrPath(Character thisCharacter, List<Hex> movePathList) {
        if (movePathList.size() == 0) {
            return thisCharacter.currentHex;
        }
        return movePathList.get(random.nextInt(movePathList.size()));
    }

    /**
     * Tests a circle at (x, y) with the given radius against the character's box, which starts at
     * its pixel position and spans Character.width by Character.height.
     */
    public boolean checkForCirclePlusCharacterCollision(int x, int y, int radius, Character thisCharacter) {
        Rectangle rectangle = new Rectangle((int) thisCharacter.pixelX, (int) thisCharacter.pixelY,
                Character.width, Character.height);

        Circle circle = new Circle(x, y, radius);

        return CollisionTools.overlapCircleRectangle(circle, rectangle);
    }

    /**
     * Box-against-box version using the spell's own x, y, width and height.
     */
    public boolean checkForSquarePlusCharacterCollision(Spell spell, Character thisCharacter) {
        Rectangle rectangle = new Rectangle((int) thisCharacter.pixelX, (int) thisCharacter.pixelY,
                Character.width, Character.height);
        Rectangle spellBox = new Rectangle(spell.x, spell.y,
                spell.width, spell.height);

        return CollisionTools.overlapRectangles(rectangle, spellBox);
    }

    /**
     * For an avalanche, every tree or stone whose 30-pixel circle at its pixel + 48 overlaps a
     * circle of width / 2.5 at the avalanche centre, 76 pixels for the 190 box, is flagged and
     * recorded as a GenericObject. That object gets a rotation 120 degrees either side of the
     * object's angle, a wobble direction opposite to the rotation's sign, and a y 16 pixels above
     * the object.
     */
    public void checkForSpellCollidingWithObjectAndAddToSpell(Spell spell) {

        if (spell.spellType == Spell.SpellType.Avalanche) {
            //get avalanche
            Circle c1 = new Circle(spell.x + spell.width / 2, spell.y + spell.height / 2,
                    spell.width / 2.5f);
            //check for trees and stones
            for (Spell thisSpell : nonPlayerSpells) {
                if (thisSpell.spellType == Spell.SpellType.Tree || thisSpell.spellType == Spell.SpellType.Stone) {
                    Circle thisCircle = new Circle(thisSpell.x + 48, thisSpell.y + 48, 30);

                    if (CollisionTools.overlapCircles(thisCircle, c1)) {
                        int randomTemp = random.nextInt(2);
                        float rotation;

                        GenericObject genericObject = new GenericObject();

                        if (randomTemp == 1) {
                            rotation = 120;
                            genericObject.isWobblePositive = false;
                        } else {
                            rotation = -120;
                            genericObject.isWobblePositive = true;
                        }

                        genericObject.x = thisSpell.x;
                        genericObject.y = thisSpell.y - 16;

                        genericObject.rotation = (float) thisSpell.angleInDegrees + rotation;
                        genericObject.distanceFromCenter = 0f;
                        genericObject.angleAroundArc = 0f;
                        genericObject.objectType = thisSpell.spellType;
                        spell.accumulatedObjects.add(genericObject);
                        thisSpell.isMarkedForDeletion = true;
                    }
                }
            }
        }
    }

    /**
     * Steps a probe circle of radius rectangleWidth / 2, integer-halved so 9 gives 4, from the
     * origin's pixel + (50, 60) toward the destination's in steps of one timesToMove-th of the
     * gap, until it overlaps the target's 48-pixel circle or covers distance pixels, or 1050
     * without checkDistance. With checkTree a tree under the probe ends the beam: damage flags
     * set, destination moved there, false returned. A 300-pixel gap in 30 steps moves 10 pixels a
     * step, running past the destination.
     */
    public boolean checkForBeamCollisionV2(Spell spell, Character thisCharacter, int rectangleWidth, int timesToMove, boolean checkTree,
                                           boolean checkDistance, int distance) {
        Circle cTarget = new Circle(thisCharacter.pixelX + 48, thisCharacter.pixelY + 48, 48);
        Circle c = new Circle(HexUtilities.hexToPixelX(spell.hexSpellOrigin, 58)
                + 50.0f,
                HexUtilities.hexToPixelY(spell.hexSpellOrigin, 58)
                        + 60.0f, rectangleWidth / 2);

        int newX = HexUtilities.hexToPixelX(spell.hexSpellDestination, 58)
                + 50;
        int newY = HexUtilities.hexToPixelY(spell.hexSpellDestination, 58)
                + 60;

        float xMove = (newX - c.center.x) / timesToMove;
        float yMove = (newY - c.center.y) / timesToMove;
        // A beam aimed at its own origin, as a charmed or blinded aim can be, never moves.
        if (xMove == 0 && yMove == 0) return false;

        Vector2 startPoint = new Vector2(c.center);
        float distanceCovered = 0;

        //step the circle from the origin towards the destination until it hits the target or a tree
        if (checkDistance) {
            // Each step moves, tests the tree under the probe, then tests the target, and only
            // then updates the distance covered.
            while (distanceCovered <= distance) {
                c.center.add(xMove, yMove);
                if (checkTree) {
                    Hex tempHex = HexUtilities.pixelPointToHex((int) c.center.x - 50,
                            (int) c.center.y - 60, 58);
                    if (checkIfHexHasTree(tempHex)) {
                        trimBeamSpellFlag(spell, tempHex);
                        spell.hexSpellDestination = tempHex;
                        return false;
                    }
                }

                if (CollisionTools.overlapCircles(cTarget, c)) {
                    return true;
                }
                distanceCovered = c.center.distance(startPoint);
            }

        } else {

            // With no limit requested the probe still stops after 1050 pixels.
            while (distanceCovered <= 1050) {
                c.center.add(xMove, yMove);
                if (checkTree) {
                    Hex tempHex = HexUtilities.pixelPointToHex((int) c.center.x - 50,
                            (int) c.center.y - 60, 58);
                    if (checkIfHexHasTree(tempHex)) {
                        trimBeamSpellFlag(spell, tempHex);
                        spell.hexSpellDestination = tempHex;
                        return false;
                    }
                }

                if (CollisionTools.overlapCircles(cTarget, c)) {
                    return true;
                }
                distanceCovered = c.center.distance(startPoint);
            }
        }

        return false;
    }


    /**
     * Sets the single and all four per-target damage flags, so no target takes this beam's damage
     * after the tree stop, and records the tree hex's pixel in beamCollisionX and beamCollisionY.
     */
    private void trimBeamSpellFlag(Spell spell, Hex tempHex) {
        //mark all damage flags as dealt so the beam stops here
        spell.isDamageDealt = true;
        spell.isDamageDealtMultiple[0] = true;
        spell.isDamageDealtMultiple[1] = true;
        spell.isDamageDealtMultiple[2] = true;
        spell.isDamageDealtMultiple[3] = true;
        spell.beamCollisionX = HexUtilities.hexToPixelX(tempHex, 58);
        spell.beamCollisionY = HexUtilities.hexToPixelY(tempHex, 58);
    }

    /**
     * Tests only the lower edge: a hex is in bounds when its pixel y from hexToPixelY is below
     * 1040, and the sides and top aren't checked.
     */
    public boolean checkIfHexInBounds(Hex testHex) {
        int testHexBottomY = HexUtilities.hexToPixelY(testHex, 58);
        return testHexBottomY < 1040;
    }

    /**
     * On easy and normal it aims at a random possible move of the target, swapped for a random
     * neighbour when that equals the scanner's own hex; on hard at a random hex of the target's
     * planned path, or its current hex. A target that has stood still for more than two turns is
     * aimed at directly, and the target's possibleMoves must be non-empty on the easier levels.
     */
    public Hex getTargetHex(Character scanningCharacter) {
        Hex targetCharacterDestination;
        if (Options.difficultyLevel == 1 || Options.difficultyLevel == 2) {
            targetCharacterDestination = scanningCharacter.targetCharacter.possibleMoves.get(random.nextInt(scanningCharacter.targetCharacter.possibleMoves.size()));
            if (targetCharacterDestination.equals(scanningCharacter.currentHex)) {
                List<Hex> hexList = HexUtilities.getHexesWithinRadius(targetCharacterDestination, 1);
                targetCharacterDestination = hexList.get(random.nextInt(6));
            }
        } else {
            targetCharacterDestination = currentHexOrPath(scanningCharacter.targetCharacter,
                    scanningCharacter.targetCharacter.movePath);
        }

        //target has stayed in the same hex more than twice, so aim at it directly
        if (scanningCharacter.targetCharacter.numberOfTimesInSameHex > 2) {
            targetCharacterDestination = scanningCharacter.targetCharacter.currentHex;
        }
        return targetCharacterDestination;
    }

}
