/*
 * Models one randomly shaped water body tied to a pixel anchor. The constructor picks one of nine
 * patterns, each fixing the frame size, an asset path under "water/" and a shift of anchorX.
 * ThemeManager places bodies by calling isTouching against earlier ones. It loads pixmap from
 * getFileDescriptor() and reads the covered hexes through getWaterHexes. makeHexesOccupied and
 * getWaterHexes turn the anchor into a hex (size 58), walk neighbours in the pattern's shape and
 * set World.hexOccupied. animate draws the current frame from a horizontal strip, so pixmap must
 * be assigned before it runs.
 */
package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Pixmap;
import com.dorvemex.wizardhexduel.framework.math.CollisionTools;
import com.dorvemex.wizardhexduel.framework.math.Rectangle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This is the class for water tiles that spawn in different areas depending on the theme
 * and appear to just be animated textures.
 */
public class Water {

    /**
     * Used only by the constructor to pick the pattern.
     */
    Random randomizer;
    /**
     * Frame strip for the pattern; ThemeManager.loadThemeAssets assigns it and
     * unloadThemeActiveAssets disposes it, and animate reads it.
     */
    Pixmap pixmap;
    /**
     * Top-left draw position after the constructor's per-pattern shift; the hex lookups read the
     * same shifted value.
     */
    public int anchorX;
    public int anchorY;
    /**
     * Filled once in the constructor as "water/" plus fileName.
     */
    StringBuilder filePath;

    /**
     * Width of one animation frame; animate multiplies it by the frame index to find the source x
     * in the strip.
     */
    public int width;
    public int height;

    /**
     * The constructor overwrites this default, since each index nextInt can return has a case.
     */
    WaterPattern pattern = WaterPattern.SideBySideTwo;
    String fileName;
    private int sourceX;
    /**
     * One-based frame index, kept within 1 to 10 by animate.
     */
    private int currentFrame = 1;
    private int totalFrames;
    /**
     * Seconds accumulated since the frame last advanced.
     */
    private float timeFrameDisplayed = 0;

    /**
     * The constructor maps random indexes 0 to 8 to these constants by case number. A new constant
     * without a matching case leaves width, height and fileName unset.
     */
    private enum WaterPattern {
        SideBySideTwo,
        TwoUpOneDown,
        OneTwoOne,
        OneUpOneDown,
        TwoUpOneDownLeft,
        SideBySideThree,
        ThreeUpOneDownRight,
        ThreeUpTwoDown,
        LargeSplit
    }

    /**
     * The constructor method which creates the structure of the Water object
     * and randomly determines the pattern of waters that are to be drawn
     *
     * @param x     the pixelX coordinate which will be treated as the anchor position.
     * @param y     the pixelY coordinate which will be treated as the anchor position.
     * @param theme the current Theme.
     */
    public Water(int x, int y, ThemeManager.Theme theme) {

        anchorX = x;
        anchorY = y;

        randomizer = new Random();
        filePath = new StringBuilder();

        // The bound follows the enum's size. For example, index 4 gives a 250 by 201 frame, the
        // path "water/250 x 201.png" and anchorX moved 49 pixels right.
        switch (randomizer.nextInt(WaterPattern.values().length)) {
            case 0:
                pattern = WaterPattern.SideBySideTwo;
                width = 200;
                height = 114;
                fileName = "200 x 114.png";
                // Each case shifts anchorX by its own amount (-1, +50, +49 or none), which moves
                // the drawn sprite and the anchor hex lookup alike.
                anchorX -= 1;
                break;
            case 1:
                pattern = WaterPattern.TwoUpOneDown;
                width = 200;
                height = 201;
                fileName = "200 x 201.png";
                anchorX -= 1;
                break;
            case 2:
                pattern = WaterPattern.OneTwoOne;
                width = 200;
                height = 288;
                fileName = "200 x 288.png";
                anchorX += 50;
                break;
            case 3:
                pattern = WaterPattern.OneUpOneDown;
                width = 200;
                height = 201;
                fileName = "200x201B.png";
                anchorX -= 1;
                break;
            case 4:
                pattern = WaterPattern.TwoUpOneDownLeft;
                width = 250;
                height = 201;
                fileName = "250 x 201.png";
                anchorX += 49;
                break;
            case 5:
                pattern = WaterPattern.SideBySideThree;
                width = 300;
                height = 114;
                fileName = "300 x 114.png";
                anchorX -= 1;
                break;
            case 6:
                pattern = WaterPattern.ThreeUpOneDownRight;
                width = 300;
                height = 201;
                fileName = "300 x 201.png";
                anchorX -= 1;
                break;
            case 7:
                pattern = WaterPattern.ThreeUpTwoDown;
                width = 300;
                height = 201;
                fileName = "300x201b.png";
                break;
            case 8:
                pattern = WaterPattern.LargeSplit;
                width = 500;
                height = 201;
                fileName = "500 x 201.png";
                anchorX += 49;
                break;
        }
        // Appended in this order, so index 0 yields "water/200 x 114.png".
        filePath.append("water/");
        filePath.append(fileName);
    }

    /**
     * The method which determines whether this instance of Water is touching or
     * overlaps with the otherWater passed as a parameter.
     *
     * @param otherWater another water object to check again for collisions
     * @return returns the boolean of "if they overlap"
     */
    public boolean isTouching(Water otherWater) {

        // Stays 0 while the grid is shown, so the rectangles pad only upward.
        int offsetX = 0;

        // wider horizontal margin when the grid is hidden
        if (!Options.isShowGridOn)
            offsetX = 98;

        // Moves the left edge left by offsetX and the top up by 118, and grows width and height by
        // the same amounts, so only the left and top margins widen. Example: anchor (100, 200),
        // width 200, height 114, grid hidden gives (2, 82, 298, 232).
        CollisionTools.rectangle1 = new Rectangle(this.anchorX - offsetX, this.anchorY - 118,
                this.width + offsetX, this.height + 118);
        // Both shared static rectangles must be set before overlapRectanglesSet reads them, so the
        // second assignment cannot be skipped or reordered.
        CollisionTools.rectangle2 = new Rectangle(otherWater.anchorX - offsetX, otherWater.anchorY - 118,
                otherWater.width + offsetX, otherWater.height + 118);

        return CollisionTools.overlapRectanglesSet();

    }

    /**
     * The method which returns the file path associated with this
     * instance of Water.
     *
     * @return the String of the file path
     */
    public String getFileDescriptor() {

        return filePath.toString();
    }

    /**
     * A method which determines which world hexes to make "occupied" while
     * the water hexes are being created.
     */
    public void makeHexesOccupied() {

        // Uses the hex size of 58 that ThemeManager uses when it converts a random hex to this
        // anchor.
        Hex anchorHex = HexUtilities.pixelPointToHex(anchorX, anchorY, 58);
        Hex tempHex;
        ArrayList<Hex> hexesToMakeOccupied = new ArrayList<Hex>();

        // Each case chains neighbour lookups from entries already in the list, so get(i) relies on
        // the order of the adds above it.
        switch (pattern) {
            case SideBySideTwo:
                hexesToMakeOccupied.add(anchorHex);
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getEastNeighbor());
                break;
            case TwoUpOneDown:
                hexesToMakeOccupied.add(anchorHex);
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getEastNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getSouthEastNeighbor());
                break;
            // This shape starts one hex east of the anchor, matching the +50 shift its constructor
            // case applies.
            case OneTwoOne:
                tempHex = anchorHex.getEastNeighbor();
                hexesToMakeOccupied.add(tempHex);
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getSouthWestNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getSouthEastNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(1).getSouthEastNeighbor());
                break;
            case OneUpOneDown:
                hexesToMakeOccupied.add(anchorHex);
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getSouthEastNeighbor());
                break;
            case TwoUpOneDownLeft:
                hexesToMakeOccupied.add(anchorHex.getEastNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getSouthWestNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getEastNeighbor());
                break;
            case SideBySideThree:
                hexesToMakeOccupied.add(anchorHex);
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getEastNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(1).getEastNeighbor());
                break;
            case ThreeUpOneDownRight:
                hexesToMakeOccupied.add(anchorHex);
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getEastNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(1).getEastNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(1).getSouthEastNeighbor());
                break;
            case ThreeUpTwoDown:
                hexesToMakeOccupied.add(anchorHex);
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getEastNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(1).getEastNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(1).getSouthEastNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getSouthEastNeighbor());
                break;
            // tempHex, two steps east of the first hex, is not added itself; its east and
            // south-east neighbours are, and the last add takes the east neighbour of that
            // south-east hex, eight hexes in all.
            case LargeSplit:
                hexesToMakeOccupied.add(anchorHex.getEastNeighbor());
                hexesToMakeOccupied.add(anchorHex.getSouthEastNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(0).getEastNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(1).getEastNeighbor());
                tempHex = hexesToMakeOccupied.get(2).getEastNeighbor();
                hexesToMakeOccupied.add(tempHex.getEastNeighbor());
                hexesToMakeOccupied.add(tempHex.getSouthEastNeighbor());
                hexesToMakeOccupied.add(hexesToMakeOccupied.get(hexesToMakeOccupied.size() - 1).getEastNeighbor());
                break;
        }
        // Hexes outside the hexOccupied array are skipped silently; q is offset by World.OFFSET to
        // form the first index.
        for (Hex hexToAdd : hexesToMakeOccupied) {
            try {
                World.hexOccupied[hexToAdd.q + World.OFFSET][hexToAdd.r] = true;
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * The method which returns an array list of all the water hexes
     * that lie inside the world, marking them as occupied.
     * @return the array list of water hexes
     */
    public List<Hex> getWaterHexes() {

        // Must build the same shapes as makeHexesOccupied, since ThemeManager marks hexes with one
        // and keeps decals away from the other.
        Hex anchorHex = HexUtilities.pixelPointToHex(anchorX, anchorY, 58);
        Hex tempHex;
        ArrayList<Hex> waterHexes = new ArrayList<Hex>();

        switch (pattern) {
            case SideBySideTwo:
                waterHexes.add(anchorHex);
                waterHexes.add(waterHexes.get(0).getEastNeighbor());
                break;
            case TwoUpOneDown:
                waterHexes.add(anchorHex);
                waterHexes.add(waterHexes.get(0).getEastNeighbor());
                waterHexes.add(waterHexes.get(0).getSouthEastNeighbor());
                break;
            case OneTwoOne:
                tempHex = anchorHex.getEastNeighbor();
                waterHexes.add(tempHex);
                waterHexes.add(waterHexes.get(0).getSouthWestNeighbor());
                waterHexes.add(waterHexes.get(0).getSouthEastNeighbor());
                waterHexes.add(waterHexes.get(1).getSouthEastNeighbor());
                break;
            case OneUpOneDown:
                waterHexes.add(anchorHex);
                waterHexes.add(waterHexes.get(0).getSouthEastNeighbor());
                break;
            case TwoUpOneDownLeft:
                waterHexes.add(anchorHex.getEastNeighbor());
                waterHexes.add(waterHexes.get(0).getSouthWestNeighbor());
                waterHexes.add(waterHexes.get(0).getEastNeighbor());
                break;
            case SideBySideThree:
                waterHexes.add(anchorHex);
                waterHexes.add(waterHexes.get(0).getEastNeighbor());
                waterHexes.add(waterHexes.get(1).getEastNeighbor());
                break;
            case ThreeUpOneDownRight:
                waterHexes.add(anchorHex);
                waterHexes.add(waterHexes.get(0).getEastNeighbor());
                waterHexes.add(waterHexes.get(1).getEastNeighbor());
                waterHexes.add(waterHexes.get(1).getSouthEastNeighbor());
                break;
            case ThreeUpTwoDown:
                waterHexes.add(anchorHex);
                waterHexes.add(waterHexes.get(0).getEastNeighbor());
                waterHexes.add(waterHexes.get(1).getEastNeighbor());
                waterHexes.add(waterHexes.get(1).getSouthEastNeighbor());
                waterHexes.add(waterHexes.get(0).getSouthEastNeighbor());
                break;
            case LargeSplit:
                waterHexes.add(anchorHex.getEastNeighbor());
                waterHexes.add(anchorHex.getSouthEastNeighbor());
                waterHexes.add(waterHexes.get(0).getEastNeighbor());
                waterHexes.add(waterHexes.get(1).getEastNeighbor());
                tempHex = waterHexes.get(2).getEastNeighbor();
                waterHexes.add(tempHex.getEastNeighbor());
                waterHexes.add(tempHex.getSouthEastNeighbor());
                waterHexes.add(waterHexes.get(waterHexes.size() - 1).getEastNeighbor());
                break;
        }
        // Walks backwards so removing an out-of-bounds hex does not shift entries that are still
        // unvisited. Each hex kept is also marked occupied, so the result holds only hexes inside
        // the array.
        for (int i = waterHexes.size() - 1; i > -1; --i) {
            Hex hexToAdd = waterHexes.get(i);

            try {
                World.hexOccupied[hexToAdd.q + World.OFFSET][hexToAdd.r] = true;
            } catch (IndexOutOfBoundsException e) {
                // Removes by object, taking out the first list entry equal to hexToAdd.
                waterHexes.remove(hexToAdd);
            }
        }
        return waterHexes;
    }

    /**
     * Method which provides the animation for the water.
     * @param g         the Graphics object.
     * @param gameTime  the time delta.
     */
    public void animate(Graphics g, float gameTime) {

        // gameTime is added each call, so frame timing follows elapsed time rather than the number
        // of calls.
        timeFrameDisplayed += gameTime;

        // Frames sit side by side in the strip. For example, frame 3 of a 200-wide pattern starts
        // at source x 400.
        sourceX = (0 + ((currentFrame - 1) * width));
        g.drawPixmap(pixmap, anchorX, anchorY, sourceX, 0, width, height);

        // Advances at most one frame per call once more than 0.1 seconds have built up. Resetting
        // to 0 drops any leftover time.
        if (timeFrameDisplayed > 0.1f) {
            currentFrame += 1;

            // Wraps after ten frames, so the strip is read up to ten frame widths wide.
            if (currentFrame > 10) {
                currentFrame = 1;
            }
            timeFrameDisplayed = 0;
        }

        for (Hex hex : getWaterHexes()) {

            HexUtilities.hexToPixelX(hex, 58);
            HexUtilities.hexToPixelY(hex, 58);
        }

    }
}
