/*
 * Holds the player's profile in static fields shared across the app and stores them in one file,
 * one value per line, through FileIO. load reads the fields, rebuilds experienceNeeded from the
 * rank, then checks the rank and spell IDs and puts back the default spells when they break the
 * limits. save writes the same order back, and expPlus adds experience and may raise the rank.
 */
package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.util.Objects;

public class PlayerRecord {
	
	public static String playerName = "Player 1";
	public static String playerRank = "1";
	public static String playerType = "0";
	public static String currentExperience = "0";
	/**
	 * Derived from playerRank by setExperienceNeeded and never written to the file.
	 */
	public static String experienceNeeded = "100";
	
	/**
	 * After load each slot lies in 1..40 and no higher than four times the rank, or the defaults
	 * 1..4 are restored.
	 */
	public static int spellID1 = 1;
	public static int spellID2 = 2;
	public static int spellID3 = 3;
	public static int spellID4 = 4;
	
	private static final String fileLocation = ".wizhexPlayerRecord";

	public static void load(FileIO files) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(
					files.readFile(fileLocation)));
			// A line missing from a file cut short keeps the field's current value.
			playerName = Objects.toString(in.readLine(), playerName);
			playerRank = Objects.toString(in.readLine(), playerRank);
			playerType = Objects.toString(in.readLine(), playerType);
			currentExperience = Objects.toString(in.readLine(), currentExperience);

			// Integer.parseInt throws NumberFormatException on a missing line (null) or
			// non-numeric text, so control jumps to the reset below: spells go back to 1..4 while
			// the strings already read are kept.
			spellID1 = Integer.parseInt(in.readLine());
			spellID2 = Integer.parseInt(in.readLine());
			spellID3 = Integer.parseInt(in.readLine());
			spellID4 = Integer.parseInt(in.readLine());
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch(NullPointerException e) {
			//reset values
			spellID1 = 1;
			spellID2 = 2;
			spellID3 = 3;
			spellID4 = 4;
		} catch(NumberFormatException e) {
			//reset values
			spellID1 = 1;
			spellID2 = 2;
			spellID3 = 3;
			spellID4 = 4;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// Order matters: experienceNeeded is rebuilt first, then the rank check, then the
		// per-spell check, which still sees the loaded values through its arguments.
		setExperienceNeeded(playerRank);
		resetSpellsIfTamperedRank(playerRank);
		resetSpellsIfTampered(spellID1, spellID2, spellID3, spellID4);
	}
	
	// Out-of-range spells, or any spell above the rank's limit, fall back to the defaults
	private static void resetSpellsIfTampered(int spellID1b, int spellID2b,
			int spellID3b, int spellID4b) {
		if(spellID1b > 40 || spellID1b < 1) {
			spellID1 = 1;
		}
		if(spellID2b > 40 || spellID2b < 1) {
			spellID2 = 2;
		}
		if(spellID3b > 40 || spellID3b < 1) {
			spellID3 = 3;
		}
		if(spellID4b > 40 || spellID4b < 1) {
			spellID4 = 4;
		}
		
		// The highest ID comes from the arguments, not the fields just corrected, so an ID above
		// 40 also fails the rank limit below.
		int highestID = spellID1b;
		if(spellID2b > highestID) {
			highestID = spellID2b;
		}
		if(spellID3b > highestID) {
			highestID = spellID3b;
		}
		if(spellID4b > highestID) {
			highestID = spellID4b;
		}
		
		// Each rank unlocks four spells: at rank 2 the limit is 8, so spells 1, 2, 3, 9 give a
		// highest of 9 > 8 and all four reset.
		if(highestID > (Integer.valueOf(playerRank) * 4)) {
			spellID1 = 1;
			spellID2 = 2;
			spellID3 = 3;
			spellID4 = 4;
		}
	}

	
	private static void resetSpellsIfTamperedRank(String rank) {
		int rankNumber = Integer.valueOf(rank);
		// A rank outside 1..10 resets only the spells; playerRank keeps the value read.
		if(rankNumber > 10 || rankNumber < 1) {
			spellID1 = 1;
			spellID2 = 2;
			spellID3 = 3;
			spellID4 = 4;
		}
	}

	public static void save(FileIO files) {
		BufferedWriter out = null;
		
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					files.writeFile(fileLocation)));
			// Written in the order load reads them; experienceNeeded is left out because load
			// recomputes it.
			out.write(playerName);
			out.newLine();
			out.write(playerRank);
			out.newLine();
			out.write(playerType);
			out.newLine();
			out.write(currentExperience);
			out.newLine();
			
			out.write(String.valueOf(spellID1));
			out.newLine();
			
			out.write(String.valueOf(spellID2));
			out.newLine();

			out.write(String.valueOf(spellID3));
			out.newLine();
			
			out.write(String.valueOf(spellID4));
			out.newLine();
			
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static void setExperienceNeeded(String rank) {
		
		int rankNumber;
		
		rankNumber = Integer.parseInt(rank);
		
		if(rankNumber < 1) {
			rankNumber = 1;
		}
		if(rankNumber > 10) {
			rankNumber = 10;
		}
		
		int expNeeded;
	
		double d = 100.0;
		 
		// Doubles with each rank, 100 * 2^(rank-1): rank 1 needs 100, rank 3 needs 400, rank 9
		// needs 25600.
		d *= Math.pow(2.0, (double)(rankNumber - 1));
		
		expNeeded = (int) d;
		
		if(expNeeded == 0) {
			expNeeded = 100;
		}
		
		// Rank 10 is the top and gets 0 needed.
		if(rankNumber == 10) {
			expNeeded = 0;
		}
		
		experienceNeeded = String.valueOf(expNeeded);
	}

	private static void updateRank(String rankBack) {
		int tempRank = Integer.valueOf(rankBack);
		  tempRank = tempRank + 1;
		  
		  // Promotion stops at rank 3 even though load accepts ranks up to 10.
		  if(tempRank > 3) {
			  tempRank = 3;
		  }
		  else if(tempRank < 1){
			  tempRank = 1;
		  }
		  
		  playerRank = String.valueOf(tempRank);
	}

	/**
	 * Spell IDs are left as they are.
	 */
	public static void reset() {
		 playerName = "Player 1";
		 playerRank = "1";
		 playerType = "0";
		 currentExperience = "0";
		 experienceNeeded = "100";
	}
	
	public static void expPlus(long expToAdd) {
		 long curExp = Long.parseLong(currentExperience);
		 curExp += expToAdd;
		 long expNeeded = Long.parseLong(experienceNeeded);
		// Experience carries over and is not reduced: rank 1 with 90 plus 20 gives 110 > 100, so
		// the rank becomes 2 with 200 needed and experience stays 110; at most one rank is gained
		// per call.
		if(curExp > expNeeded) {
			if(Integer.valueOf(playerRank) < 3) {
				updateRank(playerRank);
				setExperienceNeeded(playerRank);
			}
			
		}
		currentExperience = String.valueOf(curExp);
	}

}
