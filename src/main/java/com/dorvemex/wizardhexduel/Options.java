/*
 * Holds the player's settings in static fields and stores them in the file ".wizhexoptions", one
 * value per line. save writes the fifteen fields in a fixed order and load reads them back in that
 * same order. The two methods must therefore change together: adding, removing or reordering a
 * field in only one of them shifts every later value onto the wrong field. Because the values are
 * global, screens read and edit them directly between calls.
 */
package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Objects;

public class Options {
	
	//Contains information for player. From options menu
	public static int playerCharacterType = 0;
	/**
	 * OptionsScreen cycles this value from 2 to 4.
	 */
	public static int numberOfPlayers = 4;
	public static boolean isAllies = false;
	public static int playerCharacterRank = 1;
	public static String playerName = "Player 1";
	public static int difficultyLevel = 1;
	public static boolean isSoundOn = false;
	/**
	 * When set through OptionsScreen, the three randomizer fractions run from 0.0 to 1.0.
	 */
	public static float levelRandomizerWater = 1.0F;
	public static float levelRandomizerTrees = 1.0F;
	public static float levelRandomizerStone = 1.0F;
	public static boolean isRandomStart = false;
	public static boolean isShowGridOn = true;
	/**
	 * OptionsScreen steps this by 0.1 and passes it straight to the menu music's setVolume.
	 */
	public static float musicVolume = 1.0F;
	/**
	 * A StringBuilder, so load can refill the same object in place and any holder of this
	 * reference sees the reloaded text.
	 */
	public static StringBuilder themeType = new StringBuilder();
	public static boolean isHealthBarsOn = true;
	
    public static void load(FileIO files) {



        BufferedReader in = null;
        // The builder is emptied first so the append below replaces the theme instead of adding to
        // the old text. If reading stops before that line, the theme stays empty.
        themeType.delete(0, themeType.length());

        // A missing file or a bad line stops reading at that point. Fields already read keep their
        // new values and the rest keep their current ones. Past end of file readLine gives null:
        // parseInt then throws NumberFormatException, parseFloat throws NullPointerException,
        // parseBoolean just yields false, the name keeps its current value, and append adds the
        // text "null".
        try {
            in = new BufferedReader(new InputStreamReader(
                    files.readFile(".wizhexoptions")));
            playerCharacterType = Integer.parseInt(in.readLine());
            numberOfPlayers = Integer.parseInt(in.readLine());
            isAllies = Boolean.parseBoolean(in.readLine());
            playerCharacterRank = Integer.parseInt(in.readLine());
            playerName=Objects.toString(in.readLine(), playerName);
            difficultyLevel = Integer.parseInt(in.readLine());
            isSoundOn = Boolean.parseBoolean(in.readLine());
            levelRandomizerWater = Float.parseFloat(in.readLine());
            levelRandomizerTrees = Float.parseFloat(in.readLine());
            levelRandomizerStone = Float.parseFloat(in.readLine());
            isRandomStart = Boolean.parseBoolean(in.readLine());
            isShowGridOn = Boolean.parseBoolean(in.readLine());
            musicVolume = Float.parseFloat(in.readLine());
            themeType.append(in.readLine());
            isHealthBarsOn = Boolean.parseBoolean(in.readLine());

        } catch (IOException e) {
            e.printStackTrace();

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();

        } finally {
            // The finally block closes the reader after success and after every caught failure; an
            // error while closing is ignored.
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
    }

    public static void save(FileIO files) {


        BufferedWriter out = null;

        // A line break follows every value except the last, and readLine still returns a final
        // line that has no line break.
        try {
            out = new BufferedWriter(new OutputStreamWriter(
                    files.writeFile(".wizhexoptions")));
            out.write(Integer.toString(playerCharacterType));
            out.newLine();
            out.write(Integer.toString(numberOfPlayers));
            out.newLine();
            out.write(Boolean.toString(isAllies));
            out.newLine();
            out.write(Integer.toString(playerCharacterRank));
            out.newLine();
            out.write(playerName);
            out.newLine();
            out.write(Integer.toString(difficultyLevel));
            out.newLine();
            out.write(Boolean.toString(isSoundOn));
            out.newLine();
            out.write(Float.toString(levelRandomizerWater));
            out.newLine();
            out.write(Float.toString(levelRandomizerTrees));
            out.newLine();
            out.write(Float.toString(levelRandomizerStone));
            out.newLine();
            out.write(Boolean.toString(isRandomStart));
            out.newLine();
            out.write(Boolean.toString(isShowGridOn));
            out.newLine();
            out.write(Float.toString(musicVolume));
            out.newLine();
            out.write(themeType.toString());
            out.newLine();
            out.write(Boolean.toString(isHealthBarsOn));

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedWriter flushes its buffered text, so the file is complete
                // only once this runs.
                if (out != null)
                    out.close();
            } catch (IOException e) {
            }
        }
    }

}
