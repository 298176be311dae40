package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.Graphics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class World {

    /**
     * Keeps hexOccupied indices non-negative. Rows and columns are OFFSET + 15 = 20 wide.
     */
    public static final int OFFSET = 5;

    //enum for states of world
	public enum WorldState {
		Action, Command
	}

	public List<Character> characterList = new ArrayList<Character>(4);
	public List<CharInfoWindow> characterInfoList = new ArrayList<CharInfoWindow>(4);
	public List<DamageText> damageTextList = new ArrayList<DamageText>();
	public int playerTurn = 0;
	public boolean isSetupPhaseComplete = false;
	public boolean isSpellsFired = false;
	public boolean coughPlayed = false;
	public boolean[] coughPlayedMultiplayer = new boolean[]{false, false, false, false};
	int[] spellSlotMultiplayer = new int[4];
	float tickTime = 0;
	float tick = 0.05f;
	int nextHexA = 0;
	int nextHexB = 0;
	int nextHexC = 0;
	int nextHexD = 0;
	/**
	 * Shared by every World; each new World reallocates it, so the latest one's board is the only
	 * one in use. Indexed [q + OFFSET][r], so q -5 maps to column 0.
	 */
	static boolean[][] hexOccupied;
	public int[] playerKills = new int[3];
	private boolean isMoveUpdateComplete = false;
	public boolean isCleanUpComplete = false;
	boolean isWin;
	public boolean gameOver;
	public int winnerID;
	public int winnerType;
	boolean[] nameUsed;

	Spell.SpellType[] spellBook; //the player's 4 active spells
	float timeRunning; //running total of time
    float timeMovementStart; //holds time when movement is started

	public Random random;
	WorldState worldState;
	Spell.SpellType selectedSpell; //currently selected spell
	int spellSlot; //slot of the selected spell
	int dmgChecks;
    List<Spell> nonPlayerSpells; // spells not cast by players, such as trees and stones



	public World() {

	}

	public World(Graphics g) {
		// Hex indices restart from zero for this world, so this must run before any Hex is created
		// below.
		Hex.numberOfHexes = 0; //reset number of hex index

		// level win flag
		isWin = false;

		// the game is now over
		gameOver = false;

		//set hex array to showed unoccupied
		hexOccupied = new boolean[OFFSET + 15][OFFSET + 15];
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
		// Each slot gets its own Spell instance built from the selected type.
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
            ThemeManager.doWater(); // do water
        }

        // water overrules tree and stone spots
        for (Water w : ThemeManager.waters) {
            if(w != null) {
                w.makeHexesOccupied(); // mark any water tiles as occupied
            }
        }

		//make player 0 first
		characterList.add(new Character(new Hex(0,0), Options.playerCharacterType, 1, true));
		// random start?
		if (Options.isRandomStart) {
			characterList.get(0).currentHex = getRandomInBoundsHex(true); //get random hex that is clear
		}
		// if player already has bad start -- need to relocate
		Hex tempHex1 = characterList.get(0).currentHex;
		// Each fallback steps from the previous neighbor, not from the original start, so the
		// tries walk a short path before falling back to a random free hex.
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
			characterList.get(0).currentHex = tempHex1; //move me to the unoccupied space
		}
		// Only player 0 gets a destination here. It stays put during setup.
		characterList.get(0).destinationHex = characterList.get(0).currentHex; //set current destination hex -- player doesn't move for setup
		hexOccupied[characterList.get(0).currentHex.q + OFFSET][characterList.get(0).currentHex.r] = true; // mark spot as occupied

		characterList.get(0).spellBook.clear(); //clear any old spells for player
		characterList.get(0).spellBook.addAll(spellBookPlayers); //add player spells to spell book

        // start for other non-player actors
		// make player 1
		characterList.add(new Character(new Hex(1,11), random.nextInt(3) + 1, 2));
		if (Options.isRandomStart) {
			characterList.get(1).currentHex = getRandomInBoundsHex(true); //get random hex that is clear
		}
        // avoid making bad starts
		Hex tempHex2 = characterList.get(1).currentHex;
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
		hexOccupied[characterList.get(1).currentHex.q + OFFSET][characterList.get(1).currentHex.r] = true; //mark new spot as occupied

		// Players 2 and 3 exist only when the options ask for more than 2 and more than 3 players,
		// so characterList holds 2 to 4 entries.
		if (Options.numberOfPlayers > 2) {

			// make player 2
			characterList.add(new Character(new Hex(7,0), random.nextInt(4), 3));
			if (Options.isRandomStart) {
				characterList.get(2).currentHex = getRandomInBoundsHex(true); //get random hex that is clear
			}
            // bad starts get relocated by one
			Hex tempHex3 = characterList.get(2).currentHex;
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
			Character c = characterList.get(p);
			c.initializePixelPosition(); //set hex to pixel point
		}

		// create reference for info box for every player
		for (int p = 0; p < characterList.size(); p++) {
			CharInfoWindow infowindow = new CharInfoWindow(g);
			Character c = characterList.get(p);
			infowindow.playerType = c.characterType; //set player type
			c.charInfowWindow = infowindow; //set info box reference
			if(p == 0) {
				//player rank and name come from the player record
				infowindow.playerRank = Integer.valueOf(PlayerRecord.playerRank);
				infowindow.playerName = PlayerRecord.playerName;
			} else {
				//non-player ranks need to be randomly generated based on difficulty settings
				switch (Options.difficultyLevel) {

					case 1: //easy is no greater rank than 4 and low min
						infowindow.playerRank = random.nextInt(4) + 1;
						if (infowindow.playerRank < 1) {
							infowindow.playerRank = 1; //not very useful otherwise
						} if (infowindow.playerRank > 4) {
							infowindow.playerRank = 4; //don't get overpowered
						}
						break;
					case 2: //normal is no greater rank than 8, min of 3
						// Draws 3..12 and clamps to 8, so half of normal NPCs get rank 8.
						infowindow.playerRank = random.nextInt(10) + 3;
						if (infowindow.playerRank > 8) {
							infowindow.playerRank = 8; //don't get overpowered
						}
						break;
					case 3: //hard is no greater rank than 10, min of 6
						// Draws 6..12 and clamps to 10, so 3 in 7 hard NPCs get rank 10.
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

				// Retries until an unused name comes up, so the name table must hold more entries
				// than there are NPCs.
				while(nameUsed[temp]) {
					// need to try again
					temp = random.nextInt(CharInfoWindow.characterNames.length);
				}

				// marks this name used
				infowindow.playerName = CharInfoWindow.characterNames[temp];
				nameUsed[temp] = true;  // no repeats

			}

			// Rank 4 gives 130 HP. Above rank 4 the bonus is added a second time: rank 8 gives 170
			// + 70 = 240, and 290 for a hard NPC.
			infowindow.playerHP = ((infowindow.playerRank - 1)* 10) + 100; //each rank gives plus ten hp
			//ranks above 4 get more health
			if (infowindow.playerRank > 4) {
				infowindow.playerHP += (infowindow.playerRank - 1) * 10;
			}
			//if hard difficulty all npcs get 50 hp extra
			if (Options.difficultyLevel == 3  && p > 0) {
				infowindow.playerHP += 50;
			}
			// Max HP is fixed from the starting HP, so everyone starts at full health.
			infowindow.playerMaxHP = infowindow.playerHP; //always at full health
			characterInfoList.add(infowindow); //add to window list for player
		}

        //populate character classes for non-player AI
		for (int p = 1; p < characterList.size(); p++) {
			//NPCs are now randomized based on rank and character type
			characterList.get(p).spellBook.clear(); //clear out any old spells for NPC
			// Spells depend on the human player's character type and this NPC's rank.
			characterList.get(p).setRandomSpellsBasedOnRankAndType(characterList.get(0).characterType, characterInfoList.get(p).playerRank);
		}



		//update world state
		worldState = WorldState.Command;

		//set default first spell
		selectedSpell = SpellTable.spellIDs[PlayerRecord.spellID1];
		spellSlot = 0; // first slot
		// Trees and stones are kept in SortOnAddList.
		nonPlayerSpells = new SortOnAddList(); //keep track of spells created by non-player employ sorted list
		// This is the number of attempts, e.g. a randomizer of 0.5 gives 8. Occupied spots are
		// skipped, not retried, so fewer trees may appear.
		int numberTrees = (int) (16 * Options.levelRandomizerTrees); //number of trees
		//level randomizer for trees
		for (int i = 0; i < numberTrees; i++) {
			Spell s = new Spell(Spell.SpellType.Tree);
			// q is -5..6 and r is 0..10 with no edge shift, so draws on bound cells are dropped by
			// the occupancy check.
			s.hexSpellDestination.q = random.nextInt(12) - OFFSET;
			s.hexSpellDestination.r =  random.nextInt(11);
			s.hexesActive.add(s.hexSpellDestination); // use standard location
			s.turnsActive = 1;
			if (!hexOccupied[s.hexSpellDestination.q + OFFSET][s.hexSpellDestination.r]) {
				nonPlayerSpells.add(s); //add to spells
				hexOccupied[s.hexSpellDestination.q + OFFSET][s.hexSpellDestination.r] = true;
			}
		}
		//level randomizer for stones
		int numberStones = (int) (12 * Options.levelRandomizerStone); //number of stones
		for (int i = 0; i < numberStones; i++) {
			Spell s = new Spell(Spell.SpellType.Stone);
			s.hexSpellDestination.q = random.nextInt(12) - OFFSET;
			s.hexSpellDestination.r =  random.nextInt(11);
			s.hexesActive.add(s.hexSpellDestination); // use standard location
			if (!hexOccupied[s.hexSpellDestination.q + OFFSET][s.hexSpellDestination.r]) {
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

		for (Character c : characterList) {
			hexOccupied[c.currentHex.q + OFFSET][c.currentHex.r] = true; // mark spot as occupied
		}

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
        // Draws from DamageText.random rather than the world's generator and never checks
        // occupancy, so the hex may hold a character, tree or water.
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
        if (rIn > 11) {
            rIn = 11;
        }
        if (qIn == 7) {
            rIn = 0;
        }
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

        Hex temp = new Hex(qIn, rIn);

        return temp;
    }

	//random in-bounds hex, optionally one that is not occupied
	private Hex getRandomInBoundsHex(boolean noOccupiedSpaces) {
		int q;
		int r;
        if (!noOccupiedSpaces) {

            // q is -5..6 and r is 0..11 before the edge adjustments.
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
            // Clamps the shifted r back to the last row.
            if (r > 11) {
                r = 11;
            }
            if (q == 7) {
                r = 0;
            }
            // Right-edge clamps: each step left in q allows two more rows, e.g. q 5 with r 9
            // becomes r 4.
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

            // Retries until a free hex is drawn, so at least one reachable hex must be unoccupied
            // or this never returns.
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

		Hex temp = new Hex(q, r);

		return temp;
	}

	/**
	 * Blocks the cells just past the left edge (two r values per q from -1 to -5), the row r 12
	 * for q -5..2, and the cells past the right edge. The shift in getRandomInBoundsHex targets
	 * the same left-edge cells.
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

}
