/*
 * Draws an animated movement trail for each character from the hex list stored for it in
 * characterDragHexes, one rotated sprite per consecutive pair of hexes. A single frame counter
 * cycling from 1 to 12 is shared by all characters, and clearPaths empties every character's
 * trail.
 */
package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.Game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CharacterPathAnimation {

    public static HashMap<Character, List<Hex>> characterDragHexes = new HashMap<>(4);

    private static int x;
    private static int y;

    /**
     * Shared by every character; each draw call with a non-empty list adds its deltaTime, so
     * several animated trails advance the frame faster than one.
     */
    private static float timeFrameDisplayed = 0;
    private static int currentFrameDisplayed = 1;

    public static void draw(Game game, Character character, float deltaTime) {
        // Hexes this character is currently being dragged through
        List<Hex> list;
        list = characterDragHexes.get(character);

        // A character with no entry gives a null list, and the resulting NullPointerException is
        // caught and printed.
        try {
            if (list.size() > 0) {
                timeFrameDisplayed += deltaTime;

                for (int i = 0; i < list.size() - 1; i++) {
                    if (i + 1 < list.size()) {
                        drawPathSegment(game, list.get(i), list.get(i + 1), currentFrameDisplayed);
                    }
                }

                // The frame advances once more than 0.06 s have built up, wrapping from 12 back to
                // 1.
                if (timeFrameDisplayed > .06f) {
                    currentFrameDisplayed++;
                    timeFrameDisplayed = 0;
                    if (currentFrameDisplayed > 12) {
                        currentFrameDisplayed = 1;
                    }
                }
            }
        }
        catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    public static void clearPaths(World world) {
        // One empty list instance is stored for every character.
        List<Hex> blankList = new ArrayList<>();
        for (Character character: world.characterList) {
            characterDragHexes.put(character, blankList);
        }
    }

    /**
     * Draws the sprite 48 px from the origin centre toward the destination, rotated to that
     * direction in degrees.
     */
    private static void drawPathSegment(Game game, Hex origin, Hex destination, int frame) {

        int originX = HexUtilities.hexToPixelX(origin,58);
        int originY = HexUtilities.hexToPixelY(origin,58);
        int destinationX = HexUtilities.hexToPixelX(destination,58);
        int destinationY = HexUtilities.hexToPixelY(destination,58);

        double deltaX = destinationX - originX;
        double deltaY = destinationY - originY;
        double angle = Math.atan2(deltaY, deltaX) * SpellUtilities.TO_DEGREES;

        double offsetX = Math.cos((SpellUtilities.TO_RADIANS * angle)) * 48;
        double offsetY = Math.sin((SpellUtilities.TO_RADIANS * angle)) * 48;

        IconDrawer.drawFrameRotated(game, Assets.animMovement,
                (int)(originX + offsetX), (int)(originY + offsetY),
                frame, 100, 96, (float)angle, true);
    }
}
