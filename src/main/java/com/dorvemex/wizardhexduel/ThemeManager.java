package com.dorvemex.wizardhexduel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat;
import com.dorvemex.wizardhexduel.framework.impl.AndroidPixmap;
import com.dorvemex.wizardhexduel.framework.math.Circle;
import com.dorvemex.wizardhexduel.framework.math.CollisionTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This class manages the creation and unloading of the background and
 * the terrain.
 */
public class ThemeManager {

    /**
     * Set at random in loadThemeAssets and never cleared here, so once true it stays true for
     * later battles.
     */
    public static boolean isWeatherActive = false;
    private static Rect srcRect = new Rect();
    private static Rect dstRect = new Rect();

    public static int maxTreeFrame = 4;
    public static Theme theme = Theme.Grass;
    /**
     * Slots fill in order: slot 1 only after slot 0, and slot 2 only when slot 1's threshold was
     * also passed.
     */
    public static Water[] waters = new Water[3];
    /**
     * Lets loadThemeAssets skip placement when water was already placed for this battle.
     */
    public static boolean isWaterDone = false;

    /**
     * Chooses a random Theme to set as the one for the battle.
     */
    public static void selectRandomTheme() {

        // nextInt(2) + 1 yields only 1 or 2, so this picks Grass or Mountain.
        int themeNumber = DamageText.random.nextInt(2) + 1;

        switch (themeNumber) {
            case 1:
                theme = Theme.Grass;
                break;
            case 2:
                theme = Theme.Mountain;
                break;
            case 3:
                theme = Theme.Desert;
                break;
            case 4:
                theme = Theme.Lava;
                break;
            default:
                theme = Theme.Grass;
                break;
        }
    }

    /**
     * String based method for setting the theme.
     * @param themeName the string to use to choose a theme
     */
    public static void setTheme(String themeName) {

        Theme[] themes = Theme.values();
        boolean isFound = false;
        Theme chosenTheme = null;

        // A null name throws here. Other names must match an enum constant exactly, case included.
        if (themeName.equals("Random"))
            selectRandomTheme();
        else {

            for (int i = 0; i < themes.length; i++) {
                if (themeName.equals(themes[i].toString())) {
                    isFound = true;
                    chosenTheme = themes[i];
                    break;
                }
            }
            // Unknown names fall back to Grass.
            if (!isFound)
                theme = Theme.Grass;
            else
                theme = chosenTheme;
        }
    }


    /**
     * Places up to three water bodies on random in-bounds hexes, retrying
     * a limited number of times so that they don't touch each other.
     */
    public static void doWater() {

        int pixelX, pixelY;
        int counter = 0;
        boolean isDone;
        boolean isFinal;
        Hex hex;

        // The water setting picks how many bodies appear: above .09 one, above .33 two, above .68
        // three. Only slots whose threshold is passed are overwritten.
        if (Options.levelRandomizerWater > .09f) {
            hex = World.getRandomInBoundsHex();
            pixelX = HexUtilities.hexToPixelX(hex, 58);
            pixelY = HexUtilities.hexToPixelY(hex, 58);
            waters[0] = new Water(pixelX, pixelY, theme);
        }

        if (Options.levelRandomizerWater > .33f) {
            do {
                hex = World.getRandomInBoundsHex();
                pixelX = HexUtilities.hexToPixelX(hex, 58);
                pixelY = HexUtilities.hexToPixelY(hex, 58);
                waters[1] = new Water(pixelX, pixelY, theme);
                counter++;
                // waters[0] is always set here because .33 exceeds .09. The retry cap grows with
                // the setting; at .5 it allows 16 tries. The last try is kept even if it still
                // touches.
                isDone = !waters[0].isTouching(waters[1]) || counter >= 1 + Options.levelRandomizerWater * 30;
            } while (!isDone);
        }

        counter = 0;

        if (Options.levelRandomizerWater > .68f) {
            do {
                isFinal = false;
                hex = World.getRandomInBoundsHex();
                pixelX = HexUtilities.hexToPixelX(hex, 58);
                pixelY = HexUtilities.hexToPixelY(hex, 58);
                waters[2] = new Water(pixelX, pixelY, theme);

                counter++;

                if (waters[1] != null) {
                    if (waters[0].isTouching(waters[2]) || waters[1].isTouching(waters[2]))
                        isFinal = true;
                } else {
                    if (waters[0].isTouching(waters[2]))
                        isFinal = true;
                }
            } while ((isFinal) && counter < 1 + Options.levelRandomizerWater * 50);
        }
        isWaterDone = true;
    }

    /**
     * The method which gets array list of hexes which return as water.
     * @return the waterHexes array list.
     */
    public static List<Hex> getWaterHexes() {

        List<Hex> waterHexes = new ArrayList<Hex>();

        // Stops at the first empty slot, so later slots are never read past a gap.
        for (int i = 0; i < 3; i++) {
            try {
                waterHexes.addAll(waters[i].getWaterHexes());
            } catch (NullPointerException e) {
                break;
            }
        }
        return waterHexes;
    }

    /**
     * The method to load all the Assets associated with the current Theme.
     *
     * @param game the Game object (activity) that is running.
     */
    public static void loadThemeAssets(Game game) {

        Graphics g = game.getGraphics();

        // Water must exist before the switch below loads a pixmap for each placed body.
        if (!isWaterDone)doWater();

        Random random = new Random();
        int decideWeather = random.nextInt(100) + 1;

        // nextInt(100) + 1 is 1..100, so values 80..100 turn weather on: a 21% chance.
        if (decideWeather > 79) {
            isWeatherActive = true;
        }

        switch (theme) {
            case Grass:

                Assets.background = g.newPixmap("themes/grassBackground.png", PixmapFormat.RGB565);
                Assets.spellTree = g.newPixmap("objects/sprShrubAnimation.png", PixmapFormat.ARGB4444);
                // maxTreeFrame must match the frame count of the tree sheet loaded just above.
                maxTreeFrame = 5;
                Assets.spellStone = g.newPixmap("objects/sprBoulder.png", PixmapFormat.ARGB4444);

                if (isWeatherActive)
                    Assets.backgroundWeather = g.newPixmap("themes/sprRain32Frame800x1074.png", PixmapFormat.ARGB4444);

                if (waters[0] != null)
                    waters[0].pixmap = g.newPixmap(waters[0].getFileDescriptor(), PixmapFormat.ARGB4444);
                if (waters[1] != null)
                    waters[1].pixmap = g.newPixmap(waters[1].getFileDescriptor(), PixmapFormat.ARGB4444);
                if (waters[2] != null)
                    waters[2].pixmap = g.newPixmap(waters[2].getFileDescriptor(), PixmapFormat.ARGB4444);

                Assets.decalSheet = g.newPixmap("themes/decals/sprFlora.png", PixmapFormat.ARGB4444);
                Assets.musicBattleTheme = game.getAudio().newMusic("sounds/Grass_BGM.mp3");
                Assets.musicBattleTheme.setLooping(true);
                Assets.musicBattleTheme.setVolume(Options.musicVolume);
                break;
            case Mountain:

                Assets.spellTree = g.newPixmap("objects/sprPineAnimation.png", PixmapFormat.ARGB4444);

                Assets.background = g.newPixmap("themes/winterBackground.png", PixmapFormat.ARGB4444);

                if (isWeatherActive)
                    Assets.backgroundWeather = g.newPixmap("themes/sprSnow32Frame800x1074.png", PixmapFormat.ARGB4444);

                maxTreeFrame = 4;
                Assets.spellStone = g.newPixmap("objects/sprBoulder.png", PixmapFormat.ARGB4444);

                if (waters[0] != null)
                    waters[0].pixmap = g.newPixmap(waters[0].getFileDescriptor(), PixmapFormat.ARGB4444);
                if (waters[1] != null)
                    waters[1].pixmap = g.newPixmap(waters[1].getFileDescriptor(), PixmapFormat.ARGB4444);
                if (waters[2] != null)
                    waters[2].pixmap = g.newPixmap(waters[2].getFileDescriptor(), PixmapFormat.ARGB4444);

                Assets.decalSheet = g.newPixmap("themes/decals/sprWinterFlora.png", PixmapFormat.ARGB4444);
                Assets.musicBattleTheme = game.getAudio().newMusic("sounds/Ice_BGM.mp3");
                Assets.musicBattleTheme.setLooping(true);
                Assets.musicBattleTheme.setVolume(Options.musicVolume);
                // Only Mountain loads a water cover. unloadThemeActiveAssets tolerates its
                // absence.
                Assets.waterCover = g.newPixmap("themes/decals/sprIce.png", PixmapFormat.ARGB4444);

                break;
        }
    }

    /**
     * Method which builds the background by drawing randomly placed decals
     * onto it, keeping them away from the water hexes.
     *
     * @param game            the Game object which is currently running.
     * @param world           the World (Terrain) object associated with the current Theme
     * @param numberOfDecals the number of decals to use
     */
    public static void buildBackground(Game game, World world, int numberOfDecals) {

        // A Canvas needs a mutable bitmap, hence the mutable copy. The source pixmap is disposed
        // once copied and replaced at the end.
        Bitmap background = Assets.background.getBitmap().copy(Bitmap.Config.RGB_565, true);
        Assets.background.dispose();
        Canvas backgroundCanvas = new Canvas(background);

        int decalPositionX, decalPositionY;
        int start;

        boolean hasWater = false;

        int sourceX = 1;
        int sourceY = 1;

        // Marks every placed water's hexes as occupied before any decal is drawn.
        for (Water water : waters) {

            if (water != null) {
                water.makeHexesOccupied();
                hasWater = true;
            }

        }

        // Radius 16 is half the 32-pixel decal. Each water hex gets a 96-pixel circle centered 50
        // right and 60 down from its pixel position.
        Circle decalCircle = new Circle(0, 0, 16);
        Circle waterHexCircle = new Circle(0, 0, 96);

        Bitmap decal;   //use it to store the source of the decal

        start = 0;  //First decal to load
        while (start < numberOfDecals) {

            switch (theme) {
                case Grass:

                    // Columns and rows are 1-based for getDecal. Grass picks from a 10 by 8 grid,
                    // Mountain from 10 by 4.
                    sourceX = DamageText.random.nextInt(10) + 1;
                    sourceY = DamageText.random.nextInt(8) + 1;

                    break;
                case Mountain:

                    sourceX = DamageText.random.nextInt(10) + 1;
                    sourceY = DamageText.random.nextInt(4) + 1;

                    break;
            }
            decal = getDecal(sourceX, sourceY);

            // Retries with no limit until a spot clears every water circle. Only a drawn decal
            // counts toward numberOfDecals.
            do {
                // x is 0..799 and y is 0..1040.
                decalPositionX = DamageText.random.nextInt(800);
                decalPositionY = DamageText.random.nextInt(1041);

                decalCircle.center.set(decalPositionX, decalPositionY);

                // getWaterHexes is rebuilt on each try and marks occupied hexes again as a side
                // effect.
                for (Hex hex : getWaterHexes()) {
                    waterHexCircle.center.set(HexUtilities.hexToPixelX(hex, 58) + 50,
                            HexUtilities.hexToPixelY(hex, 58) + 60);

                    if (CollisionTools.overlapCircles(decalCircle, waterHexCircle)) {
                        hasWater = true;
                        break;
                    } else
                        hasWater = false;

                }

                if (!hasWater) {
                    backgroundCanvas.drawBitmap(decal, decalPositionX, decalPositionY, null);
                    start++;
                    break;
                }
            } while (hasWater);
        }
        // The finished canvas bitmap replaces the disposed background.
        Assets.background = new AndroidPixmap(background, PixmapFormat.RGB565);
    }
    
    private static boolean collisionChecker(int x1, int y1, int width1, int height1, int x2, int y2, int width2) {

        return (x1 > x2 && x1 < (x2 + width2) && y1 > y2 && y1 < (y2 + width2)) ||
                ((x1 + width1) > x2 && (x1 + width1) < (x2 + width2) && (y1 - height1) > y2 && (y1 - height1) < (y2 + width2)) ||
                ((x1 - width1) > x2 && (x1 - width1) < (x2 + width2) && (y1 + height1) > y2 && (y1 + height1) < (y2 + width2));
    }

    /**
     * The method which releases the graphics for the current instance of the theme
     * to save memory. The water cover is only loaded by some themes, so a missing
     * one is ignored.
     */
    public static void unloadThemeActiveAssets() {

        // Each placed water's pixmap must have been loaded by loadThemeAssets, or dispose fails
        // here.
        Assets.spellStone.dispose();

        for (int i = 0; i < waters.length; ++i) {
            if (waters[i] != null)
                waters[i].pixmap.dispose();

        }

        try {
            Assets.waterCover.dispose();
        } catch (NullPointerException nullPointer) {
        }

        Assets.background.dispose();

    }

    /**
     * The method which releases the decal sheet of the current theme.
     */
    public static void unloadThemeStaticAssets() {

        // Kept apart from the active assets so the decal sheet can outlive a single battle.
        Assets.decalSheet.dispose();

    }

    /**
     * The method which calculates the exact source position of the decal
     * based on the column and row it is at.
     *
     * @param column the column of the decal sprite that is desired
     * @param row    the row of the decal sprite that is desired.
     * @return the Bitmap of the decal to load
     */
    private static Bitmap getDecal(int column, int row) {

        // Example: column 3, row 2 gives source (64, 32). Column or row 0 would go negative.
        int sourceX = (column * 32) - 32;
        int sourceY = (row * 32) - 32;

        return Bitmap.createBitmap(Assets.decalSheet.getBitmap(), sourceX, sourceY, 32, 32);
    }

    public enum Theme {
        Grass,
        Mountain,
        Desert,
        Lava
    }


}
