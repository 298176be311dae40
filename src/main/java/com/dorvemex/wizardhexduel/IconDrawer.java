/*
 * Renders spell icons, single frames cut from sprite sheets, and per-frame animations for
 * characters and spells through the framework Graphics object. The low-level helpers turn a
 * 1-based frame number and a frame size into a source rectangle and pass it to a Graphics draw
 * call. animateCharacter, animateCharacterDeath and animateSpell build on these helpers: they add
 * deltaTime to each object's frame timer, step counters and flags stored on that object, and
 * choose which sheet and frame to draw. Spell icons are cut from a selection sheet, masked, and
 * cached in static arrays. Every method shares the static fields g and sourceX, sourceY,
 * sourceWidth and sourceHeight, and each call overwrites them.
 */
package com.dorvemex.wizardhexduel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Pixmap;
import com.dorvemex.wizardhexduel.framework.impl.AndroidPixmap;

import java.util.List;

public class IconDrawer {

    /**
     * Single-player icon cache with four slots indexed by spellIconNumber. The five-argument
     * drawSpellIcon fills each slot on first use. The key is the slot number alone: spellType is
     * read only while the slot is still null, so a filled slot keeps its icon. Nothing in this
     * class sets a slot back to null.
     */
    public static Pixmap[] spellIcons = {null, null, null, null,};
    /**
     * Multiplayer icon cache with sixteen slots: four per player, in blocks starting at 0, 4, 8
     * and 12 for players 1 to 4. As with spellIcons, a slot is built once and then reused.
     */
    public static Pixmap[] spellIconsMultiplayer = {null, null, null, null,
            null, null, null, null,
            null, null, null, null,
            null, null, null, null,};

    /**
     * Scratch source rectangle on the current sheet, in pixels. Every draw method sets all four
     * fields before it draws, so their values only matter inside the call that set them.
     */
    static int sourceX;
    static int sourceY;
    static int sourceWidth;
    static int sourceHeight;
    static int rotation = 0;
    /**
     * Graphics taken from the Game by the most recent method that called game.getGraphics().
     * animateCharacterDeath and the cached paths of drawSpellIcon draw with it without fetching it
     * again, so another method in this class must have run first.
     */
    static Graphics g;
    /**
     * Type of the spell passed to the latest animateSpell call. A nested call for a Volcano's
     * fireballs overwrites it, but by then the outer switch has already picked its case.
     */
    static Spell.SpellType spellType;

    /**
     * Reused by the icon builders so that building an icon does not allocate new Rect objects.
     */
    private static Rect sourceRect = new Rect();
    private static Rect destRect = new Rect();

    /**
     * Puts the source size back to 96 by 96 and rotation back to 0. It does not touch sourceX,
     * sourceY or g.
     */
    public static void resetValues() {
        sourceHeight = 96;
        sourceWidth = 96;
        rotation = 0;
    }

    /**
     * Builds a fresh masked icon on every call and draws it at (x, y). The icon's cell on the
     * selection sheet comes from the spell's table index. For example, index 6 maps to x 272 and y
     * 162, so the crop covers left 274, top 168, right 370, bottom 264.
     */
    public static void drawSpellIcon(Game game, Spell.SpellType spellType, int x, int y) {

        g = game.getGraphics();
        // Both coordinate lookups use the same SpellTable index: the column comes from its
        // position within a group of four, the row from which group it falls in.
        sourceX = getSpellIconX(SpellTable.getSpellIndex(spellType));
        sourceY = getSpellIconY(SpellTable.getSpellIndex(spellType));
        sourceWidth = 96;
        sourceHeight = 108;

        // spellSelectBox supplies the icon artwork; spellIconMask's alpha decides which pixels of
        // the crop stay visible.
        Bitmap original = Assets.spellSelectBox.getBitmap();
        Bitmap mask = Assets.spellIconMask.getBitmap();

        // The result needs an alpha channel for the DST_IN masking below. It takes the mask's size
        // so the mask drawn at (0, 0) covers all of it.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps whatever is already on the canvas, scaled by the alpha of what is drawn on
        // top. Pixels where the mask is transparent therefore become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The crop starts 2 px right of and 6 px below the cell's corner. The bottom edge uses
        // sourceWidth, so the crop is a 96 by 96 square.
        sourceRect.top = sourceY + 6;
        sourceRect.left = sourceX + 2;
        sourceRect.right = sourceX + 2 + sourceWidth;
        sourceRect.bottom = sourceY + 6 + sourceWidth;

        // The destination is sourceWidth by sourceHeight, 96 by 108. The 96 px square crop is
        // therefore stretched 12 px taller when copied.
        destRect.left = 0;
        destRect.top = 0;
        destRect.right = sourceWidth;
        destRect.bottom = sourceHeight;

        // The artwork has to be on the canvas before the mask is applied. DST_IN on an empty
        // canvas would leave nothing visible.
        mCanvas.drawBitmap(original, sourceRect, destRect, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);


        // Wraps the Android bitmap so the framework Graphics can draw it.
        Pixmap resultingPixmap = new AndroidPixmap(result, Graphics.PixmapFormat.ARGB4444);

        // This variant keeps no copy of the icon, so the whole crop and mask work is repeated on
        // every call.
        g.drawPixmap(resultingPixmap, x, y);
    }

    /**
     * Same masked icon as the three-argument overload, but built once per spellIconNumber and
     * stored in spellIcons. spellIconNumber must be 0 to 3, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void drawSpellIcon(Game game, Spell.SpellType spellType, int x, int y, int spellIconNumber) {

        // The crop and mask work runs only while the slot is empty. Later calls skip straight to
        // the draw.
        if (spellIcons[spellIconNumber] == null) {
            g = game.getGraphics();
            sourceX = getSpellIconX(SpellTable.getSpellIndex(spellType));
            sourceY = getSpellIconY(SpellTable.getSpellIndex(spellType));
            sourceWidth = 96;
            sourceHeight = 108;

            Bitmap original = Assets.spellSelectBox.getBitmap();
            Bitmap mask = Assets.spellIconMask.getBitmap();

            Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_4444);

            Canvas mCanvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            sourceRect.top = sourceY + 6;
            sourceRect.left = sourceX + 2;
            sourceRect.right = sourceX + 2 + sourceWidth;
            sourceRect.bottom = sourceY + 6 + sourceWidth;

            destRect.left = 0;
            destRect.top = 0;
            destRect.right = sourceWidth;
            destRect.bottom = sourceHeight;

            mCanvas.drawBitmap(original, sourceRect, destRect, null);
            mCanvas.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);

            Pixmap resultingPixmap = new AndroidPixmap(result, Graphics.PixmapFormat.ARGB4444);
            // Stores the icon so the next call with this slot number reuses it, whatever spellType
            // that call passes.
            spellIcons[spellIconNumber] = resultingPixmap;
        }
        // On the cached path g is not refreshed from game. It keeps the Graphics set by the most
        // recent call that fetched one.
        g.drawPixmap(spellIcons[spellIconNumber], x, y);
    }

    /**
     * Multiplayer version of the cached icon: playerNumber picks a block of four slots and
     * spellIconNumber picks the slot inside it.
     */
    public static void drawSpellIcon(Game game, Spell.SpellType spellType, int x, int y, int spellIconNumber, int playerNumber) {
        // Any playerNumber other than 1 to 4 leaves offset at 0 and shares player 1's slots. For
        // example, player 3 with slot 2 uses index 8 + 2 = 10. An index of 16 or more throws.
        int offset = 0;
        switch (playerNumber) {
            case 1:
                offset = 0;
                break;
            case 2:
                offset = 4;
                break;
            case 3:
                offset = 8;
                break;
            case 4:
                offset = 12;
                break;
        }
        // As in the single-player overload, the crop and mask work only runs for an empty slot.
        if (spellIconsMultiplayer[spellIconNumber + offset] == null) {
            g = game.getGraphics();
            sourceX = getSpellIconX(SpellTable.getSpellIndex(spellType));
            sourceY = getSpellIconY(SpellTable.getSpellIndex(spellType));
            sourceWidth = 96;
            sourceHeight = 108;

            Bitmap original = Assets.spellSelectBox.getBitmap();
            Bitmap mask = Assets.spellIconMask.getBitmap();

            Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_4444);

            Canvas mCanvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            sourceRect.top = sourceY + 6;
            sourceRect.left = sourceX + 2;
            sourceRect.right = sourceX + 2 + sourceWidth;
            sourceRect.bottom = sourceY + 6 + sourceWidth;

            destRect.left = 0;
            destRect.top = 0;
            destRect.right = sourceWidth;
            destRect.bottom = sourceHeight;

            mCanvas.drawBitmap(original, sourceRect, destRect, null);
            mCanvas.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);

            Pixmap resultingPixmap = new AndroidPixmap(result, Graphics.PixmapFormat.ARGB4444);
            spellIconsMultiplayer[spellIconNumber + offset] = resultingPixmap;
        }
        // On the cached path this draws with whatever g holds from the last call that fetched it.
        g.drawPixmap(spellIconsMultiplayer[spellIconNumber + offset], x, y);
    }

    /**
     * Maps a 1-based spell index to the left edge of its column on the selection sheet. Indices
     * with remainder 1 when divided by 4 get 161, remainder 2 get 272, remainder 3 get 383, and
     * multiples of 4 get 494. Columns are 111 px apart. For example, index 7 gives 383.
     */
    private static int getSpellIconX(int selectedSpellId) {
        // Default column: covers indices 1, 5, 9 and so on up to 37. It is also returned for any
        // index outside 1 to 40, including 0.
        int x = 161;
        if (selectedSpellId == 4 || selectedSpellId == 8 || selectedSpellId == 12 ||
                selectedSpellId == 16 || selectedSpellId == 20 || selectedSpellId == 24 ||
                selectedSpellId == 28 || selectedSpellId == 32 || selectedSpellId == 36 ||
                selectedSpellId == 40) {
            x = 494;
        } else if (selectedSpellId == 3 || selectedSpellId == 7 || selectedSpellId == 11 ||
                selectedSpellId == 15 || selectedSpellId == 19 || selectedSpellId == 23 ||
                selectedSpellId == 27 || selectedSpellId == 31 || selectedSpellId == 35 ||
                selectedSpellId == 39) {
            x = 383;
        } else if (selectedSpellId == 2 || selectedSpellId == 6 || selectedSpellId == 10 ||
                selectedSpellId == 14 || selectedSpellId == 18 || selectedSpellId == 22 ||
                selectedSpellId == 26 || selectedSpellId == 30 || selectedSpellId == 34 ||
                selectedSpellId == 38) {
            x = 272;
        }

        return x;
    }

    /**
     * Maps a 1-based spell index to the top edge of its row. Each group of four consecutive
     * indices shares a row, and rows are 116 px apart starting at 46. For example, index 14 falls
     * in the fourth group and gets 46 + 3 × 116 = 394.
     */
    private static int getSpellIconY(int selectedSpellId) {
        // Only indices outside 1 to 40, such as 0 or 41, keep this value. It does not follow the
        // 116 px row spacing.
        int y = 50;
        if (selectedSpellId == 1 || selectedSpellId == 2 || selectedSpellId == 3 ||
                selectedSpellId == 4) {
            y = 46;
        } else if (selectedSpellId == 5 || selectedSpellId == 6 || selectedSpellId == 7 ||
                selectedSpellId == 8) {
            y = 162;
        } else if (selectedSpellId == 9 || selectedSpellId == 10 || selectedSpellId == 11 ||
                selectedSpellId == 12) {
            y = 278;
        } else if (selectedSpellId == 13 || selectedSpellId == 14 || selectedSpellId == 15 ||
                selectedSpellId == 16) {
            y = 394;
        } else if (selectedSpellId == 17 || selectedSpellId == 18 || selectedSpellId == 19 ||
                selectedSpellId == 20) {
            y = 510;
        } else if (selectedSpellId == 21 || selectedSpellId == 22 || selectedSpellId == 23 ||
                selectedSpellId == 24) {
            y = 626;
        } else if (selectedSpellId == 25 || selectedSpellId == 26 || selectedSpellId == 27 ||
                selectedSpellId == 28) {
            y = 742;
        } else if (selectedSpellId == 29 || selectedSpellId == 30 || selectedSpellId == 31 ||
                selectedSpellId == 32) {
            y = 858;
        } else if (selectedSpellId == 33 || selectedSpellId == 34 || selectedSpellId == 35 ||
                selectedSpellId == 36) {
            y = 974;
        } else if (selectedSpellId == 37 || selectedSpellId == 38 || selectedSpellId == 39 ||
                selectedSpellId == 40) {
            y = 1090;
        }

        return y;
    }

    /**
     * Draws one unscaled, unrotated frame. Frames are numbered from 1, so frame n starts (n − 1)
     * frame sizes into the sheet. Frame 0 would give a negative offset.
     */
    public static void drawFrame(Game game, Pixmap image, int x, int y, int frame, int frameWidth, int frameHeight, boolean horizontalSheet) {
        g = game.getGraphics();
        if (horizontalSheet) {
            // Horizontal sheet: frames sit side by side. For example, frame 3 with 96 px frames
            // starts at x 192.
            sourceX = (frame - 1) * frameWidth + 0;
            sourceY = 0;
            sourceWidth = frameWidth;
            sourceHeight = frameHeight;

            g.drawPixmap(image, x, y, sourceX, sourceY, sourceWidth, sourceHeight);
        } else {
            //SHEET IS VERTICAL
            sourceX = 0;
            // Vertical sheet: frames are stacked, and frame n starts (n − 1) × frameHeight down.
            sourceY = (frame - 1) * frameHeight + 0;
            sourceWidth = frameWidth;
            sourceHeight = frameHeight;

            g.drawPixmap(image, x, y, sourceX, sourceY, sourceWidth, sourceHeight);
        }
    }

    /**
     * Draws a frame from a horizontal sheet, enlarged by scalingFactor pixels in both width and
     * height. The top-left corner moves back by half the factor so the growth spreads evenly to
     * both sides. An odd factor loses one pixel to integer division.
     */
    public static void drawFrameScaled(Game game, Pixmap image, int x, int y, int frame, int frameWidth,
                                       int frameHeight, int scalingFactor) {
        g = game.getGraphics();

        // Always reads along x, so this helper supports only horizontal sheets.
        sourceX = (frame - 1) * frameWidth + 0;
        sourceY = 0;
        sourceWidth = frameWidth;
        sourceHeight = frameHeight;

        //X and Y decrement to re-position the frame to be centered over the px,py point.
        g.drawScaledPixmap(image, x - (scalingFactor / 2), y - (scalingFactor / 2), sourceX, sourceY, sourceWidth, sourceHeight,
                (sourceWidth + scalingFactor), (sourceHeight + scalingFactor));
    }

    /**
     * Same sizing and offset as drawFrameScaled, with the degrees angle passed through to the
     * Graphics rotation call.
     */
    public static void drawFrameScaledAndRotated(Game game, Pixmap image, int x, int y, int frame, int frameWidth,
                                                 int frameHeight, int scalingFactor, float degrees) {
        g = game.getGraphics();

        sourceX = (frame - 1) * frameWidth + 0;
        sourceY = 0;
        sourceWidth = frameWidth;
        sourceHeight = frameHeight;

        //X and Y decrement to re-position the frame to be centered over the px,py point.
        g.drawScaledAndRotatedPixmap(image, x - (scalingFactor / 2), y - (scalingFactor / 2), sourceX, sourceY, sourceWidth, sourceHeight,
                (sourceWidth + scalingFactor), (sourceHeight + scalingFactor), degrees);
    }

    /**
     * Draws one rotated frame. A horizontal sheet goes through drawRotatedBitmap and a vertical
     * sheet through drawRotatedBitmapRotatedAtLeft, so the two branches use different Graphics
     * rotation calls as well as different frame layouts.
     */
    public static void drawFrameRotated(Game game, Pixmap image, int x, int y, int frame, int frameWidth, int frameHeight, float degrees, boolean horizontalSheet) {
        g = game.getGraphics();
        if (horizontalSheet) {
            sourceX = (frame - 1) * frameWidth + 0;
            sourceY = 0;
            sourceWidth = frameWidth;
            sourceHeight = frameHeight;
            g.drawRotatedBitmap(image, x, y, sourceX, sourceY, sourceWidth, sourceHeight, degrees);
        } else {
            //SHEET IS VERTICAL
            sourceX = 0;
            sourceY = (frame - 1) * frameHeight + 0;
            sourceWidth = frameWidth;
            sourceHeight = frameHeight;
            g.drawRotatedBitmapRotatedAtLeft(image, x, y, sourceX, sourceY, sourceWidth, sourceHeight, degrees);
        }
    }

    /**
     * Beam variant used by FrostBeam, GhostBeam, DeathBeam, ConcussiveRay and FlameThrower. Once
     * the spell has hit, the drawn width is cut to the distance to the hit point. Only the
     * horizontal-sheet branch exists, so a false horizontalSheet draws nothing.
     */
    public static void drawFrameRotated(Game game, Pixmap image, int x, int y, int frame, int frameWidth, int frameHeight, float degrees, boolean horizontalSheet, Spell spell) {
        g = game.getGraphics();

        //Distance needed for the width of the laser in this case.
        if (spell.isDamageDealt) {
            sourceWidth = Math.abs(spell.beamCollisionX - x);
        }

        // sourceWidth is reassigned inside this branch, so the frame step along the sheet always
        // uses the full frameWidth.
        if (horizontalSheet) {
            sourceX = (frame - 1) * frameWidth + 0;
            sourceY = 0;
            sourceWidth = frameWidth;
            sourceHeight = frameHeight;

            if (spell.isDamageDealt) {
                // Distance from (x, y) to the collision point shifted 50 px right. For example, x
                // 100, y 200 and a collision at (300, 200) give sqrt(250²) = 250, so only the
                // first 250 px of the 1200 px beam frame are drawn.
                sourceWidth = (int) Math.sqrt(Math.pow(spell.beamCollisionX + 50 - x, 2) + Math.pow(spell.beamCollisionY - y, 2));
            }

            // Always uses the left-pivot rotation call, unlike the horizontal branch of the other
            // drawFrameRotated overload.
            g.drawRotatedBitmapRotatedAtLeft(image, x, y, sourceX, sourceY, sourceWidth, sourceHeight, degrees);
        }
    }

    /**
     * Rotated frame from a horizontal sheet with an extra alphaLevel passed to Graphics. Avalanche
     * uses 180 for trees and 200 for stones.
     */
    public static void drawFrameRotatedPlusAlpha(Game game, Pixmap image, int x, int y, int frame, int frameWidth, int frameHeight, float degrees, int alphaLevel) {
        g = game.getGraphics();
        sourceX = (frame - 1) * frameWidth + 0;
        sourceY = 0;
        sourceWidth = frameWidth;
        sourceHeight = frameHeight;

        g.drawRotatedBitmapWithAlpha(image, x, y, sourceX, sourceY, sourceWidth, sourceHeight, degrees, alphaLevel);
    }

    /**
     * Draws a moving spell whose sheet has one row per facing and one column per frame. East uses
     * row 0 and West row 2. NorthEast and NorthWest use row 1, and SouthWest and SouthEast row 3,
     * when isFacingVertical is set; otherwise they fall back to the east or west row on their
     * side.
     */
    public static void drawObjectMovement(Game game, Spell spell, int x, int y, int frameSize) {
        g = game.getGraphics();

        sourceWidth = frameSize;
        sourceHeight = frameSize;
        // The column follows the spell's own frame counter, which animateSpell advances.
        sourceX = (spell.currentFrameDisplayed - 1) * frameSize + 0;
        // For example, with 96 px frames, a SouthWest spell not facing vertically reads row 2 at
        // sourceY 192.
        switch (spell.spellDirection) {
            case East:
                sourceY = 0;
                break;
            case NorthEast:
                if (spell.isFacingVertical) sourceY = frameSize;
                else sourceY = 0;
                break;
            case NorthWest:
                if (spell.isFacingVertical) sourceY = frameSize;
                else sourceY = frameSize * 2;
                break;
            case West:
                sourceY = frameSize * 2;
                break;
            case SouthWest:
                if (spell.isFacingVertical) sourceY = frameSize * 3;
                else sourceY = frameSize * 2;
                break;
            case SouthEast:
                if (spell.isFacingVertical) sourceY = frameSize * 3;
                else sourceY = 0;
                break;
        }

        g.drawPixmap(getPixmap(spell.spellType),
                x, y, sourceX, sourceY, sourceWidth, sourceHeight);
    }

    /**
     * Same direction-to-row mapping as drawObjectMovement, but frames may be non-square, so rows
     * step by frameHeight. animateSpell passes 128 by 256.
     */
    public static void drawDragonBlast(Game game, Spell spell, int x, int y, int frameWidth, int frameHeight) {
        g = game.getGraphics();

        sourceWidth = frameWidth;
        sourceHeight = frameHeight;
        // The column comes from the spell's frame counter. animateSpell loops DragonBlast through
        // frames 1 to 12.
        sourceX = (spell.currentFrameDisplayed - 1) * frameWidth + 0;
        switch (spell.spellDirection) {
            case East:
                sourceY = 0;
                break;
            case NorthEast:
                if (spell.isFacingVertical) sourceY = frameHeight;
                else sourceY = 0;
                break;
            case NorthWest:
                if (spell.isFacingVertical) sourceY = frameHeight;
                else sourceY = frameHeight * 2;
                break;
            case West:
                sourceY = frameHeight * 2;
                break;
            case SouthWest:
                if (spell.isFacingVertical) sourceY = frameHeight * 3;
                else sourceY = frameHeight * 2;
                break;
            case SouthEast:
                if (spell.isFacingVertical) sourceY = frameHeight * 3;
                else sourceY = 0;
                break;
        }

        // The sheet colour follows the caster's characterType in the same 0 to 3 order as the
        // character sheets. Any other value draws nothing.
        switch (spell.spellCastBy.characterType) {
            case 0:
                g.drawPixmap(Assets.spellDragonBlastPurple, x, y, sourceX, sourceY, sourceWidth, sourceHeight);
                break;
            case 1:
                g.drawPixmap(Assets.spellDragonBlastRed, x, y, sourceX, sourceY, sourceWidth, sourceHeight);
                break;
            case 2:
                g.drawPixmap(Assets.spellDragonBlastGreen, x, y, sourceX, sourceY, sourceWidth, sourceHeight);
                break;
            case 3:
                g.drawPixmap(Assets.spellDragonBlastBlue, x, y, sourceX, sourceY, sourceWidth, sourceHeight);
                break;
        }
    }

    /**
     * Walking animation for a character. Only rows 0 and 2 are used: east-side directions map to
     * row 0 and west-side directions to row 2. There is no vertical row for characters.
     */
    public static void drawObjectMovement(Game game, Character character, int x, int y, int frameSize) {
        g = game.getGraphics();

        sourceWidth = frameSize;
        sourceHeight = frameSize;
        sourceX = (character.currentFrameDisplayed - 1) * frameSize + 0;

        // For example, with frameSize 96, a character heading NorthWest on frame 5 reads column x
        // 384, row y 192.
        switch (character.spellDirection) {
            case East:
                sourceY = 0;
                break;
            case NorthEast:
                sourceY = 0;
                break;
            case NorthWest:
                sourceY = frameSize * 2;
                break;
            case West:
                sourceY = frameSize * 2;
                break;
            case SouthWest:
                sourceY = frameSize * 2;
                break;
            case SouthEast:
                sourceY = 0;
                break;
        }

        // getPixmap(int) returns null for a characterType outside 0 to 3.
        Pixmap pixmapToUse = getPixmap(character.characterType);

        //Check if the character is using Stone Skin, in which case they will have a grey skin instead.
        if (character.isShielded) {
            // The grey sheet replaces the colour sheet only when the character is shielded and at
            // least one active spell is StoneSkin.
            for (Spell spell : character.activeSpells) {
                if (spell.spellType == Spell.SpellType.StoneSkin) {
                    pixmapToUse = Assets.wizardStoneSkin;
                }
            }
        }

        g.drawPixmap(pixmapToUse,
                x, y, sourceX, sourceY, sourceWidth, sourceHeight);
    }

    /**
     * Idle pose for a spell: always the first column, in the row chosen by direction and
     * isFacingVertical, using the same mapping as drawObjectMovement.
     */
    public static void drawObjectIdol(Game game, Spell spell, int x, int y, int frameSize) {
        g = game.getGraphics();

        sourceWidth = frameSize;
        sourceHeight = frameSize;
        // The frame counter is ignored, so the idle pose does not animate.
        sourceX = 0;

        switch (spell.spellDirection) {
            case East:
                sourceY = 0;
                break;
            case NorthEast:
                if (spell.isFacingVertical) sourceY = frameSize;
                else sourceY = 0;
                break;
            case NorthWest:
                if (spell.isFacingVertical) sourceY = frameSize;
                else sourceY = frameSize * 2;
                break;
            case West:
                sourceY = frameSize * 2;
                break;
            case SouthWest:
                if (spell.isFacingVertical) sourceY = frameSize * 3;
                else sourceY = frameSize * 2;
                break;
            case SouthEast:
                if (spell.isFacingVertical) sourceY = frameSize * 3;
                else sourceY = 0;
                break;
        }

        g.drawPixmap(getPixmap(spell.spellType),
                x, y, sourceX, sourceY, sourceWidth, sourceHeight);
    }

    /**
     * Character idle pose: first column of row 3, whatever the character's direction.
     */
    public static void drawObjectIdol(Game game, Character character, int x, int y, int frameSize) {
        g = game.getGraphics();

        sourceWidth = frameSize;
        sourceHeight = frameSize;
        sourceX = 0;
        // Row 3 is the only pose used for idle characters; walking only uses rows 0 and 2.
        sourceY = frameSize * 3;

        Pixmap pixmapToUse = getPixmap(character.characterType);

        //Check if the character is using Stone Skin, in which case they will have a grey skin instead.
        if (character.isShielded) {
            for (Spell spell : character.activeSpells) {
                if (spell.spellType == Spell.SpellType.StoneSkin) {
                    pixmapToUse = Assets.wizardStoneSkin;
                }
            }
        }

        g.drawPixmap(pixmapToUse, x, y, sourceX, sourceY, sourceWidth, sourceHeight);
    }

    /**
     * Advances the character's walk cycle, then draws either a walking frame, an idle frame or
     * nothing while a teleport hides the character.
     */
    public static void animateCharacter(Game game, World world, Character character, float deltaTime) {
        // The timer and frame counter live on the character, so each character keeps its own cycle
        // phase.
        character.timeFrameDisplayed += deltaTime;

        // At most one frame is advanced per call. The timer resets to 0 rather than carrying the
        // remainder, so a 0.1 s delta still moves one frame.
        if (character.timeFrameDisplayed > .06f) {
            character.currentFrameDisplayed++;
            character.timeFrameDisplayed = 0f;
        }

        // The walk cycle runs through frames 1 to 8. Counter 9 wraps to 1 before it is used.
        if (character.currentFrameDisplayed > 8) character.currentFrameDisplayed = 1;

        // While teleporting, the character is hidden from damageDelayTime + 0.8 s to
        // damageDelayTime + 1.6 s of world.timeRunning, and shown idle outside that window.
        if (!character.isTeleporting) {
            try {
                // Walking frames are drawn only in the Action state, while the character is away
                // from its destination hex and has a forced or ordinary path left.
                if (world.worldState == World.WorldState.Action
                        && !character.currentHex.equals(character.destinationHex)
                        && (character.movePathForced.size() > 0 || character.movePath.size() > 0)) {

                    drawObjectMovement(game, character, (int) character.pixelX, (int) character.pixelY, 96);
                } else {
                    drawObjectIdol(game, character, (int) character.pixelX, (int) character.pixelY, 96);
                }
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                // A null hex or path, or an out-of-range index while checking or drawing, falls
                // back to the idle pose instead of ending the frame with an exception.
                drawObjectIdol(game, character, (int) character.pixelX, (int) character.pixelY, 96);
            }
        } else if (world.timeRunning >= character.selectedSpell.damageDelayTime + .8f
                && world.timeRunning <= character.selectedSpell.damageDelayTime + 1.6f) {
            //Do nothing - don't draw the character.
        } else {
            // Before and after the hidden window the teleporting character is shown idle.
            drawObjectIdol(game, character, (int) character.pixelX, (int) character.pixelY, 96);
        }
    }

    /**
     * Plays the 16-frame death animation. Once the counter passes 16, the character is removed
     * from the world. This method draws with the static g and never fetches it from a Game, so
     * another draw method must have set it first.
     */
    public static void animateCharacterDeath(World world, Character character, float deltaTime) {
        // A counter already past 16 at entry is reset to 0.
        if (character.currentFrameDisplayed > 16) {
            character.currentFrameDisplayed = 0;
        }

        // Same one-step-per-call timer as the walk cycle, but slower at 0.09 s per frame.
        character.timeFrameDisplayed += deltaTime;

        if (character.timeFrameDisplayed > .09f) {
            character.currentFrameDisplayed++;
            character.timeFrameDisplayed = 0f;
        }

        // 96 px frames in one horizontal row. For example, frame 4 starts at x 288.
        sourceX = (character.currentFrameDisplayed - 1) * 96 + 0;

        // Drawn before the removal check, so the call that pushes the counter to 17 still draws
        // once, at x 1536.
        g.drawPixmap(Assets.wizardDeathAnim,
                (int) character.pixelX, (int) character.pixelY, sourceX, 0, 96, 96);

        // Removal happens inside the drawing call. The caller must not rely on the character
        // staying in characterList after this returns.
        if (character.currentFrameDisplayed > 16) {
            //Remove the character from the world.
            int characterIndex = world.characterList.indexOf(character);
            world.characterList.remove(characterIndex);
            // characterInfoList must be kept in the same order as characterList, because the same
            // index removes from both.
            world.characterInfoList.remove(characterIndex);
        }
    }

    /**
     * Draws one spell for the current frame and updates its animation state: frame timers, frame
     * counters, totalFramesDisplayed, sound-played flags, isDamageDealt for RollingBoulder, and
     * isMarkedForDeletion. Calling it twice in one frame with the same deltaTime runs the
     * animation twice as fast. Spell types not listed in the switch draw nothing.
     */
    public static void animateSpell(Game game, World world, Spell spell, int x, int y, float deltaTime) {

        // Stored in a static field so the switch reads the type captured at entry.
        spellType = spell.spellType;

        g = game.getGraphics();

        //Draw the Exhaust icon if applicable before drawing the spell.
        if (spell.isExhaustionSpell && spell.frameExhaust < 8) {
            // The exhaust icon uses its own counter and timer, so it plays alongside the spell's
            // own frames. It stops drawing once frameExhaust reaches 8, stepping every 0.24 s
            // until then.
            IconDrawer.drawFrame(game, Assets.exhaustIcon, (int) spell.spellCastBy.pixelX, (int) spell.spellCastBy.pixelY, spell.frameExhaust, 96, 96, true);
            spell.exhaustTime += deltaTime;

            if (spell.exhaustTime > .24f) {
                spell.frameExhaust++;
                spell.exhaustTime = 0f;
            }
        }

        // In every case below, frames advance at most once per call when the case's timer passes
        // its threshold, and the timer then restarts from 0.
        switch (spellType) {
            case Tree:
                // Any non-zero turnsActive shows the fully grown frame at once; only a tree cast
                // this turn plays its growth.
                if (spell.turnsActive != 0) {
                    //Already grown - draw the last frame.
                    drawFrame(game, getPixmap(spellType), x, y, ThemeManager.maxTreeFrame, 96, 96, true);
                } else {
                    // Growth advances every 0.2 s and stops at maxTreeFrame, then holds on that
                    // frame.
                    spell.timeFrameDisplayed += deltaTime;
                    drawFrame(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, true);

                    if (spell.timeFrameDisplayed > .2f && spell.currentFrameDisplayed < ThemeManager.maxTreeFrame) {
                        spell.currentFrameDisplayed++;
                        spell.timeFrameDisplayed = 0f;
                    }
                }
                break;

            case Stone:
                // Durability 3, 2 and 1 show frames 9, 10 and 11 of the stone sheet. Any other
                // value, including 0 or anything above 3, draws nothing and marks the spell for
                // deletion.
                if (spell.durability == 3) {
                    drawFrame(game, getPixmap(spellType), x, y, 9, 96, 96, true);
                } else if (spell.durability == 2) {
                    drawFrame(game, getPixmap(spellType), x, y, 10, 96, 96, true);
                } else if (spell.durability == 1) {
                    drawFrame(game, getPixmap(spellType), x, y, 11, 96, 96, true);
                } else {
                    spell.isMarkedForDeletion = true;
                }
                break;

            case DragonBlast:
                spell.timeFrameDisplayed += deltaTime;
                // Frames are 128 by 256, drawn 64 px above y so the extra height extends upward.
                drawDragonBlast(game, spell, x, y - 64, 128, 256);

                if (spell.timeFrameDisplayed > .12f) {
                    spell.currentFrameDisplayed++;
                    spell.timeFrameDisplayed = 0f;

                    // Loops frames 1 to 12 every 0.12 s for as long as the spell is animated.
                    if (spell.currentFrameDisplayed > 12) spell.currentFrameDisplayed = 1;
                }
                break;

            case Fireball:
                spell.timeFrameDisplayed += deltaTime;

                //Once it hits an enemy, draw the explosion frames instead.
                if (!spell.isDamageDealt) {
                    // In flight: 96 px frames rotated to the travel angle, looping 1 to 8 every
                    // 0.18 s.
                    drawFrameRotated(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, (float) spell.angleInDegrees, true);

                    if (spell.timeFrameDisplayed > .18f) {
                        spell.currentFrameDisplayed++;

                        if (spell.currentFrameDisplayed > 8) spell.currentFrameDisplayed = 1;
                        spell.timeFrameDisplayed = 0f;
                    }
                } else {
                    // After the hit, the explosion sheet is drawn from the current value of
                    // currentFrameDisplayed. Once the counter passes 8, the spell is marked for
                    // deletion.
                    drawFrame(game, Assets.spellFireballExplosion, x, y, spell.currentFrameDisplayed, 96, 96, true);

                    if (spell.timeFrameDisplayed > .12f) {
                        spell.currentFrameDisplayed++;
                        if (spell.currentFrameDisplayed > 8) {
                            spell.isMarkedForDeletion = true;
                        }
                        spell.timeFrameDisplayed = 0f;
                    }
                }
                break;

            case FrostBeam:
                spell.timeFrameDisplayed += deltaTime;

                // Beam lifetime counted in frame steps. totalFramesDisplayed stops drawing after
                // 16 steps of 0.1 s, about 1.6 s, while both counters keep rising.
                if (spell.totalFramesDisplayed < 16) {
                    drawFrameRotated(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 1200, 96, (float) spell.angleInDegrees, true, spell);

                    //Display the splash at the point where the beam hit.
                    if (spell.isDamageDealt) {
                        // The splash has 8 frames, so beam frames 9 to 16 reuse splash frames 1 to
                        // 8. For example, beam frame 11 shows splash frame 3.
                        int frame = spell.currentFrameDisplayed;
                        if (spell.currentFrameDisplayed > 8) frame -= 8;

                        drawFrameRotated(game, Assets.spellFrostBeamSplash,
                                spell.beamCollisionX, spell.beamCollisionY, frame,
                                96, 96, (float) spell.angleInDegrees, true);
                    }
                }

                // currentFrameDisplayed is not wrapped here. It tracks totalFramesDisplayed when
                // both start together, and reaches 16 on the 1200 px-wide beam sheet.
                if (spell.timeFrameDisplayed > .1f) {
                    spell.currentFrameDisplayed++;
                    spell.totalFramesDisplayed++;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case PoisonGas: {
                spell.timeFrameDisplayed += deltaTime;
                drawFrame(game, Assets.spellPoisonGas, x, y, spell.currentFrameDisplayed, 96, 96, true);

                // The threshold grows with the number of active hexes. With 3 hexes a frame lasts
                // 0.33 s. Darkness gets the same slowdown by dividing deltaTime instead.
                if (spell.timeFrameDisplayed > .11f * spell.hexesActive.size()) {
                    spell.currentFrameDisplayed++;

                    // Wraps to 2, not 1, so frame 1 appears only on the first pass.
                    if (spell.currentFrameDisplayed > 28) spell.currentFrameDisplayed = 2;
                    spell.timeFrameDisplayed = 0f;
                }
                break;
            }

            case FrostBolt:
                spell.timeFrameDisplayed += deltaTime;

                //Once it hits an enemy, draw the shatter frames instead.
                if (!spell.isDamageDealt) {
                    // Projectile frames are 192 by 96, drawn 48 px left of x. The 16-frame loop
                    // steps every 0.1 s.
                    drawFrameRotated(game, getPixmap(spellType), x - 48, y, spell.currentFrameDisplayed, 192, 96, (float) spell.angleInDegrees, true);

                    if (spell.timeFrameDisplayed > .1f) {
                        spell.currentFrameDisplayed++;

                        if (spell.currentFrameDisplayed > 16) spell.currentFrameDisplayed = 1;
                        spell.timeFrameDisplayed = 0f;
                    }
                } else {
                    // The shatter uses 96 px frames at the unshifted x. Once the counter passes 8,
                    // the spell is marked for deletion.
                    drawFrameRotated(game, Assets.spellFrostBoltShatter, x, y, spell.currentFrameDisplayed, 96, 96, (float) spell.angleInDegrees, true);

                    if (spell.timeFrameDisplayed > .1f) {
                        spell.currentFrameDisplayed++;
                        if (spell.currentFrameDisplayed > 8) {
                            spell.isMarkedForDeletion = true;
                        }
                        spell.timeFrameDisplayed = 0f;
                    }
                }
                break;

            case FrostWave:
                spell.timeFrameDisplayed += deltaTime;

                //Once it hits an enemy, draw the shatter frames instead.
                if (!spell.isDamageDealt) {
                    // FrostWave uses the same frost bolt sheet, layout and timing as FrostBolt,
                    // since getPixmap maps both types to spellFrostBolt.
                    drawFrameRotated(game, getPixmap(spellType), x - 48, y, spell.currentFrameDisplayed, 192, 96, (float) spell.angleInDegrees, true);

                    if (spell.timeFrameDisplayed > .1f) {
                        spell.currentFrameDisplayed++;

                        if (spell.currentFrameDisplayed > 16) spell.currentFrameDisplayed = 1;
                        spell.timeFrameDisplayed = 0f;
                    }
                } else {
                    drawFrameRotated(game, Assets.spellFrostBoltShatter, x, y, spell.currentFrameDisplayed, 96, 96, (float) spell.angleInDegrees, true);

                    if (spell.timeFrameDisplayed > .1f) {
                        spell.currentFrameDisplayed++;
                        if (spell.currentFrameDisplayed > 8) {
                            spell.isMarkedForDeletion = true;
                        }
                        spell.timeFrameDisplayed = 0f;
                    }
                }
                break;

            case FireWave:
                spell.timeFrameDisplayed += deltaTime;

                //Once it hits an enemy, draw the explosion frames instead.
                if (!spell.isDamageDealt) {
                    // Uses the fireball sheet, like Fireball, but steps every 0.2 s instead of
                    // 0.18 s.
                    drawFrameRotated(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, (float) spell.angleInDegrees, true);

                    if (spell.timeFrameDisplayed > .2f) {
                        spell.currentFrameDisplayed++;

                        if (spell.currentFrameDisplayed > 8) spell.currentFrameDisplayed = 1;
                        spell.timeFrameDisplayed = 0f;
                    }
                } else {
                    // Same explosion sheet as Fireball, stepped every 0.1 s, and deleted once the
                    // counter passes 8.
                    drawFrame(game, Assets.spellFireballExplosion, x, y, spell.currentFrameDisplayed, 96, 96, true);

                    if (spell.timeFrameDisplayed > .1f) {
                        spell.currentFrameDisplayed++;
                        if (spell.currentFrameDisplayed > 8) {
                            spell.isMarkedForDeletion = true;
                        }
                        spell.timeFrameDisplayed = 0f;
                    }
                }
                break;

            // Three states drawn from the land mine sheet: unarmed (turnsActive 0, frame 1), armed
            // (frame 2), and detonated (blinking, then an explosion). A negative turnsActive
            // matches none of them and draws nothing.
            case LandMine:
                //If the mine hasn't been activated, draw its first frame.
                if (spell.turnsActive == 0) {
                    drawFrame(game, getPixmap(spellType), x, y, 1, 96, 96, true);
                }
                //If the mine has been activated but hasn't been detonated, draw its armed frame.
                else if (spell.turnsActive > 0 && !spell.isDamageDealt) {
                    // Forcing frame 2 here means the blink phase always starts from the armed
                    // frame.
                    spell.currentFrameDisplayed = 2;
                    drawFrame(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, true);
                }
                //If the mine has been detonated, let it blink first and then draw an explosion over it.
                else if (spell.turnsActive > 0 && spell.isDamageDealt) {
                    // The blink and explosion phases share one timer, and the explosion starts
                    // with the timer value left by the blink phase.
                    spell.timeFrameDisplayed += deltaTime;
                    // totalFramesDisplayed rises once per call, not per 0.14 s step, so the blink
                    // lasts 16 drawn frames rather than a fixed time.
                    if (spell.totalFramesDisplayed < 16) {
                        drawFrame(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, true);

                        // Switching from frame 2 to frame 1 plays the click. The return to 2 is
                        // silent, so one click is heard per blink.
                        if (spell.timeFrameDisplayed > .14f && spell.currentFrameDisplayed == 2) {
                            spell.currentFrameDisplayed = 1;
                            spell.timeFrameDisplayed = 0f;

                            if (Options.isSoundOn) Assets.soundLandMineClick.play(1.0f);
                        } else if (spell.timeFrameDisplayed > .14f) {
                            spell.currentFrameDisplayed = 2;
                            spell.timeFrameDisplayed = 0f;
                        }

                        // Counts calls during the blink phase only; the explosion phase never
                        // touches it.
                        spell.totalFramesDisplayed++;

                        // Resets the counter so the explosion sheet starts from frame 1.
                        if (spell.totalFramesDisplayed >= 16) {
                            spell.currentFrameDisplayed = 1;
                        }
                    } else {
                        // Explosion frames play from 1 to 23, one every 0.14 s.
                        drawFrame(game, Assets.spellFireballExplosion, x, y, spell.currentFrameDisplayed, 96, 96, true);

                        // The flag guards the explosion sound. It starts false, so the toggle sets
                        // it to true after the first play.
                        if (!spell.isSpellSpecificSoundPlayed) {
                            if (Options.isSoundOn) Assets.soundExplosion.play(1.0f);
                            spell.isSpellSpecificSoundPlayed = !spell.isSpellSpecificSoundPlayed;
                        }

                        if (spell.timeFrameDisplayed > .14f) {
                            spell.currentFrameDisplayed++;
                            // Deletion triggers when the counter reaches 24, so frame 24 is never
                            // drawn.
                            if (spell.currentFrameDisplayed == 24) {
                                spell.isMarkedForDeletion = true;
                            }
                            spell.timeFrameDisplayed = 0f;
                        }
                    }
                }
                break;

            case Darkness:
                // Dividing deltaTime by the hex count slows the animation in proportion to the
                // number of hexes. For example, 4 hexes give 0.25 s × 4 = 1 s per frame. An empty
                // list would make the division produce Infinity or NaN.
                spell.timeFrameDisplayed += deltaTime / spell.hexesActive.size();
                // 128 px frames, drawn 10 px left and 7 px up from the hex position, loop 1 to 16.
                drawFrame(game, getPixmap(spellType), x - 10, y - 7, spell.currentFrameDisplayed, 128, 128, true);

                if (spell.timeFrameDisplayed > .25f) {
                    spell.currentFrameDisplayed++;

                    if (spell.currentFrameDisplayed > 16) spell.currentFrameDisplayed = 1;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case Brambles: {
                spell.timeFrameDisplayed += deltaTime;
                drawFrame(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, true);

                // The threshold scales with hex count, as for PoisonGas.
                if (spell.timeFrameDisplayed > .13f * spell.hexesActive.size()) {
                    // The growth stops at frame 16 and holds there.
                    if (spell.currentFrameDisplayed < 16) spell.currentFrameDisplayed++;
                    spell.timeFrameDisplayed = 0f;
                }
                break;
            }

            case SwordBolt:
                spell.timeFrameDisplayed += deltaTime;
                // SwordBolt and SwordBurst share the sword sheet, the 8-frame loop and the 0.2 s
                // step.
                drawFrameRotated(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, (float) spell.angleInDegrees, true);

                if (spell.timeFrameDisplayed > .2f) {
                    spell.currentFrameDisplayed++;

                    if (spell.currentFrameDisplayed > 8) spell.currentFrameDisplayed = 1;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case SwordBurst:
                spell.timeFrameDisplayed += deltaTime;
                drawFrameRotated(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, (float) spell.angleInDegrees, true);

                if (spell.timeFrameDisplayed > .2f) {
                    spell.currentFrameDisplayed++;

                    if (spell.currentFrameDisplayed > 8) spell.currentFrameDisplayed = 1;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case HailStorm:
                spell.timeFrameDisplayed += deltaTime;

                // The active sheet shows only when the world is not in Command and the storm has
                // been active for at least one turn; otherwise the idle sheet shows. Frames are 96
                // by 288, drawn 192 px above y.
                if (!world.worldState.equals(World.WorldState.Command) &&
                        spell.turnsActive >= 1) {
                    drawFrame(game, Assets.spellHailStormActive, x, y - 192, spell.currentFrameDisplayed, 96, 288, true);
                } else {
                    drawFrame(game, Assets.spellHailStormIdle, x, y - 192, spell.currentFrameDisplayed, 96, 288, true);
                }

                if (spell.timeFrameDisplayed > .05f) {
                    spell.currentFrameDisplayed++;
                    spell.timeFrameDisplayed = 0f;

                    // The shatter sound plays each time frame 13 is reached in Action, at a tenth
                    // of full volume.
                    if (spell.currentFrameDisplayed == 13 && world.worldState.equals(World.WorldState.Action)
                            && Options.isSoundOn) {
                        Assets.soundIceShatter.play(.1f);
                    }

                    // In Command, or before activation, the loop covers frames 1 to 16.
                    if (spell.currentFrameDisplayed > 16 && (world.worldState.equals(World.WorldState.Command) ||
                            spell.turnsActive < 1))
                        spell.currentFrameDisplayed = 1;

                    // When the storm is active outside Command, the loop runs frames 1 to 21
                    // before wrapping.
                    if (spell.currentFrameDisplayed > 21) spell.currentFrameDisplayed = 1;
                }
                break;

            case Sludge:
                spell.timeFrameDisplayed += deltaTime;
                // Drawn 2 px right and 10 px down; 8-frame loop every 0.3 s.
                drawFrame(game, getPixmap(spellType), x + 2, y + 10, spell.currentFrameDisplayed, 96, 96, true);

                if (spell.timeFrameDisplayed > .3f) {
                    spell.currentFrameDisplayed++;

                    if (spell.currentFrameDisplayed > 8) spell.currentFrameDisplayed = 1;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case PoisonBolt:
                spell.timeFrameDisplayed += deltaTime;

                if (!spell.isDamageDealt) {
                    drawFrameRotated(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, (float) spell.angleInDegrees, true);

                    if (spell.timeFrameDisplayed > .2f) {
                        spell.currentFrameDisplayed++;

                        if (spell.currentFrameDisplayed > 8) spell.currentFrameDisplayed = 1;
                        spell.timeFrameDisplayed = 0f;
                    }


                } else {
                    drawFrame(game, Assets.spellPoisonImpact, x, y, spell.currentFrameDisplayed, 96, 96, true);

                    if (spell.timeFrameDisplayed > .1f) {
                        spell.currentFrameDisplayed++;
                        // The impact anim has 8 frames. When the counter passes 8, the bolt is
                        // marked for deletion and leaves a gas cloud on the impact hex.
                        if (spell.currentFrameDisplayed > 8) {
                            spell.isMarkedForDeletion = true;

                            //Leave a poison gas cloud on the impact hex.
                            Spell poisonGas = spell.copy(spell);
                            poisonGas.spellType = Spell.SpellType.PoisonGas;
                            poisonGas.randomGasType();
                            // The impact hex comes from the bolt's own pixel position, using the
                            // same 58 value as the other hex conversions here.
                            poisonGas.hexesActive.add(new Hex(HexUtilities.pixelPointToHex(spell.x, spell.y, 58)));
                            // Added to nonPlayerSpells, so the world manages and animates the
                            // cloud from then on as its own PoisonGas spell.
                            world.nonPlayerSpells.add(poisonGas);
                        }
                        spell.timeFrameDisplayed = 0f;
                    }
                }
                break;

            case FireRing:
                spell.timeFrameDisplayed += deltaTime;

                // Frames 1 to 32 are drawn from 240 px cells, enlarged by 240 to 480 by 480. With
                // the half-factor shift, the ring's top-left lands at x − 190, y − 180.
                if (spell.currentFrameDisplayed < 33)
                    drawFrameScaled(game, getPixmap(spellType), x - 70, y - 60, spell.currentFrameDisplayed, 240, 240, 240);

                // Every 0.08 s. The counter keeps climbing past 32 without wrapping, and nothing
                // is drawn after that.
                if (spell.timeFrameDisplayed > .08f) {
                    spell.currentFrameDisplayed++;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case Lightning:
                spell.timeFrameDisplayed += deltaTime;
                // Lightning uses damageDelayTime as its frame-step timer. timeFrameDisplayed is
                // left to measure total elapsed time for the reveal phases below.
                spell.damageDelayTime += deltaTime;

                // Loops frames 1 to 16 every 0.1 s. totalFramesDisplayed counts every step without
                // wrapping.
                if (spell.damageDelayTime > .1f) {
                    spell.totalFramesDisplayed++;
                    spell.currentFrameDisplayed++;

                    if (spell.currentFrameDisplayed > 16) spell.currentFrameDisplayed = 1;
                    spell.damageDelayTime = 0f;
                }

                // Reveal phases by elapsed time: under 0.18 s, the first third of the first list's
                // segments; from 0.18 s to 0.35 s, its first half; from 0.35 s to 1 s, every list
                // in full. Exactly 0.18 s, exactly 0.35 s, or anything from 1 s on draws nothing.
                for (List<Hex> list : spell.lightningLists) {
                    // Only the list at index 0 takes part in the first two phases.
                    if (spell.timeFrameDisplayed < .18f && spell.lightningLists.indexOf(list) < 1) {
                        for (int i = 0; i < list.size() / 3; i++) {
                            // For example, a first list of 9 hexes draws segments 0 to 2 in the
                            // first phase, 0 to 3 in the second (9 / 2 = 4), and all 8 in the
                            // third.
                            if (i + 1 < list.size())
                                drawLightningSegment(game, list.get(i), list.get(i + 1), spell.currentFrameDisplayed);
                        }
                    } else if (spell.timeFrameDisplayed > .18f && spell.timeFrameDisplayed < .35f && spell.lightningLists.indexOf(list) < 1) {
                        for (int i = 0; i < list.size() / 2; i++) {
                            if (i + 1 < list.size())
                                drawLightningSegment(game, list.get(i), list.get(i + 1), spell.currentFrameDisplayed);
                        }
                    } else if (spell.timeFrameDisplayed > .35f && spell.timeFrameDisplayed < 1f) {
                        // The thunder plays once per spell, and only when the caster's character
                        // ID is 1.
                        if (!spell.isSpellSpecificSoundPlayed
                                && Options.isSoundOn
                                && spell.spellCastBy.getCharacterID() == 1) {
                            spell.isSpellSpecificSoundPlayed = true;
                            Assets.soundThunder.play(1.0f);
                        }

                        // The i + 1 check stops the last hex from being paired with a missing
                        // successor, so a list of n hexes gives n − 1 segments.
                        for (int i = 0; i < list.size(); i++) {
                            if (i + 1 < list.size())
                                drawLightningSegment(game, list.get(i), list.get(i + 1), spell.currentFrameDisplayed);
                        }
                    }
                }
                break;

            case SnakeStrike:
                spell.timeFrameDisplayed += deltaTime;

                // The sheet depends on whether the snake has bitten: burrow frames before the hit,
                // bite frames after.
                if (!spell.isDamageDealt) {
                    drawFrame(game, Assets.spellSnakeBurrow, x, y, spell.currentFrameDisplayed, 96, 96, true);
                } else {
                    drawFrame(game, Assets.spellSnakeBite, x, y, spell.currentFrameDisplayed, 96, 96, true);
                }

                // One timer drives both sheets, so the bite starts from the current counter value.
                if (spell.timeFrameDisplayed > .15f) {
                    spell.currentFrameDisplayed++;
                    spell.timeFrameDisplayed = 0f;

                    //The burrow animation holds on its last frame until the snake bites.
                    if (!spell.isDamageDealt && spell.currentFrameDisplayed > 8) {
                        // Holding the burrow at 8 means the bite sheet starts around frame 8 or 9,
                        // and the spell is deleted once the counter passes 16.
                        spell.currentFrameDisplayed = 8;
                    } else if (spell.isDamageDealt && spell.currentFrameDisplayed > 16) {
                        spell.isMarkedForDeletion = true;
                    }
                }
                break;

            case GhostBeam:
                spell.timeFrameDisplayed += deltaTime;

                // Same 16-step, 0.1 s beam timing as FrostBeam, with no splash.
                if (spell.totalFramesDisplayed < 16) {
                    drawFrameRotated(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 1200, 96, (float) spell.angleInDegrees, true, spell);
                }

                if (spell.timeFrameDisplayed > .1f) {
                    spell.currentFrameDisplayed++;
                    spell.totalFramesDisplayed++;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case ConcussiveRay:
                spell.timeFrameDisplayed += deltaTime;

                // 256 px frames 1 to 32, shifted 64 px right and up, drawn through the beam
                // variant so the width is cut to the hit point once damage is dealt.
                if (spell.currentFrameDisplayed < 33)
                    drawFrameRotated(game, getPixmap(spellType), x + 64, y - 64, spell.currentFrameDisplayed, 256, 256, (float) spell.angleInDegrees, true, spell);

                if (spell.timeFrameDisplayed > .058f) {
                    spell.currentFrameDisplayed++;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case NoxiousGas: {
                spell.timeFrameDisplayed += deltaTime;
                drawFrame(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, true);

                // Threshold scaled by hex count, as for PoisonGas; loops 1 to 16.
                if (spell.timeFrameDisplayed > .13f * spell.hexesActive.size()) {
                    spell.currentFrameDisplayed++;

                    if (spell.currentFrameDisplayed > 16) spell.currentFrameDisplayed = 1;
                    spell.timeFrameDisplayed = 0f;
                }
                break;
            }

            case Charm:
                spell.timeFrameDisplayed += deltaTime;

                // A one-shot 16-frame effect; nothing is drawn after that, while the counters keep
                // rising.
                if (spell.totalFramesDisplayed < 16)
                    drawFrame(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, true);

                if (spell.timeFrameDisplayed > .1f) {
                    spell.currentFrameDisplayed++;
                    spell.totalFramesDisplayed++;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case DeathBeam:
                spell.timeFrameDisplayed += deltaTime;

                // Same 16-step, 0.1 s beam timing as GhostBeam.
                if (spell.totalFramesDisplayed < 16) {
                    drawFrameRotated(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 1200, 96, (float) spell.angleInDegrees, true, spell);
                }

                if (spell.timeFrameDisplayed > .1f) {
                    spell.currentFrameDisplayed++;
                    spell.totalFramesDisplayed++;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case RollingBoulder:
                spell.timeFrameDisplayed += deltaTime;
                // The boulder rolls for 20 frame steps, after which this case sets isDamageDealt
                // and stops drawing it.
                if (spell.totalFramesDisplayed < 20) {
                    //Roll forwards when heading right, backwards when heading left.
                    if (spell.angleInDegrees >= -90f && spell.angleInDegrees <= 90f) {
                        // For an angle between −90 and 90 degrees inclusive, frames 1 to 8 play
                        // forward.
                        drawFrame(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, true);
                        if (spell.timeFrameDisplayed > .1f) {
                            spell.currentFrameDisplayed++;

                            if (spell.currentFrameDisplayed > 8) spell.currentFrameDisplayed = 1;
                            spell.timeFrameDisplayed = 0f;
                            spell.totalFramesDisplayed++;
                        }
                    } else {
                        // For any other angle, frames play backward from 8 to 1, so the roll
                        // direction matches the travel direction.
                        drawFrame(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, true);
                        if (spell.timeFrameDisplayed > .1f) {
                            spell.currentFrameDisplayed--;

                            if (spell.currentFrameDisplayed < 1) spell.currentFrameDisplayed = 8;
                            spell.timeFrameDisplayed = 0f;
                            spell.totalFramesDisplayed++;
                        }
                    }
                } else {
                    // The spell's damage flag is set by the animation finishing, not by a
                    // collision.
                    spell.isDamageDealt = true;
                }
                break;

            case FlameThrower:
                spell.timeFrameDisplayed += deltaTime;

                // 42 steps of 0.05 s, about 2.1 s. The frame counter is not wrapped, so the sheet
                // needs 42 cells of 288 px.
                if (spell.totalFramesDisplayed < 42) {
                    // Drawn through the beam variant, so each 288 px flame frame is cut to the hit
                    // distance once damage is dealt.
                    drawFrameRotated(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 288, 96, (float) spell.angleInDegrees, true, spell);
                }

                if (spell.timeFrameDisplayed > .05f) {
                    spell.currentFrameDisplayed++;
                    spell.totalFramesDisplayed++;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case WildFire:
                spell.timeFrameDisplayed += deltaTime;

                //Once it hits an enemy, draw the explosion frames instead.
                if (!spell.isDamageDealt) {
                    // Uses the fireball sheet with the same flight and explosion timing as
                    // FireWave.
                    drawFrameRotated(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, (float) spell.angleInDegrees, true);

                    if (spell.timeFrameDisplayed > .2f) {
                        spell.currentFrameDisplayed++;

                        if (spell.currentFrameDisplayed > 8) spell.currentFrameDisplayed = 1;
                        spell.timeFrameDisplayed = 0f;
                    }
                } else {
                    // The explosion is drawn from the counter's current value and deleted once it
                    // passes 8.
                    drawFrame(game, Assets.spellFireballExplosion, x, y, spell.currentFrameDisplayed, 96, 96, true);

                    if (spell.timeFrameDisplayed > .1f) {
                        spell.currentFrameDisplayed++;
                        if (spell.currentFrameDisplayed > 8) {
                            spell.isMarkedForDeletion = true;
                        }
                        spell.timeFrameDisplayed = 0f;
                    }
                }
                break;

            case Frog:
                spell.timeFrameDisplayed += deltaTime;

                // This timer step runs before the alive and dead branches and applies to both.
                if (spell.timeFrameDisplayed > .12f) {
                    spell.currentFrameDisplayed++;
                    spell.timeFrameDisplayed = 0f;
                }
                // A live frog hops through frames 1 to 4.
                if (!spell.isDamageDealt) {
                    // Each completed hop in Action flips isFacingVertical, so the frog alternates
                    // between its diagonal and its east or west row.
                    if (spell.currentFrameDisplayed > 4) {
                        spell.currentFrameDisplayed = 1;
                        if (world.worldState == World.WorldState.Action)
                            spell.isFacingVertical = !spell.isFacingVertical;
                    }
                    if (world.worldState == World.WorldState.Action)
                        drawObjectMovement(game, spell, x, y, 96);
                    else drawObjectIdol(game, spell, x, y, 96);
                } else {
                    // Outside Action the idle pose is drawn and isFacingVertical is left
                    // unchanged.
                    Pixmap pixmapToDraw;

                    //Every element currently uses the basic death animation.
                    switch (spell.elementType) {
                        // Each listed element picks the same sheet, as does the default.
                        case Fire:
                            pixmapToDraw = Assets.spellFrogDeathAnimBasic;
                            break;
                        case Ice:
                            pixmapToDraw = Assets.spellFrogDeathAnimBasic;
                            break;
                        case Electric:
                            pixmapToDraw = Assets.spellFrogDeathAnimBasic;
                            break;
                        case Poison:
                            pixmapToDraw = Assets.spellFrogDeathAnimBasic;
                            break;
                        case Physical:
                            pixmapToDraw = Assets.spellFrogDeathAnimBasic;
                            break;
                        default:
                            pixmapToDraw = Assets.spellFrogDeathAnimBasic;
                            break;
                    }

                    // The death animation stops and holds on frame 12; the timer step above would
                    // otherwise carry it past.
                    if (spell.timeFrameDisplayed > .11f && spell.currentFrameDisplayed < 12)
                        spell.currentFrameDisplayed++;
                    // Caps the counter so the last death frame stays on screen. A timer value
                    // between 0.11 and 0.12 s can still add one extra step without resetting the
                    // timer.
                    if (spell.currentFrameDisplayed > 12) spell.currentFrameDisplayed = 12;
                    drawFrame(game, pixmapToDraw, x, y, spell.currentFrameDisplayed, 96, 96, true);
                }
                break;

            case Tornado:
                spell.timeFrameDisplayed += deltaTime;

                // 96 px frames enlarged by 96 to 192 px, shifted 48 px up and left. The loop runs
                // frames 1 to 8 every 0.14 s.
                drawFrameScaled(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, 96);

                if (spell.timeFrameDisplayed > .14f) {
                    spell.currentFrameDisplayed++;
                    spell.timeFrameDisplayed = 0f;

                    if (spell.currentFrameDisplayed > 8) spell.currentFrameDisplayed = 1;
                }

                // objectType is a Spell.SpellType, so getPixmap resolves its sheet. Only Tree
                // objects are drawn.
                for (GenericObject obj : spell.accumulatedObjects) {
                    switch (obj.objectType) {
                        case Tree:
                            // Caught trees use the frame after maxTreeFrame, shifted 10 px left
                            // and rotated by the object's own rotation.
                            drawFrameRotated(game, getPixmap(obj.objectType), (int) obj.x - 10, (int) obj.y,
                                    ThemeManager.maxTreeFrame + 1, 96, 96, obj.rotation, true);
                    }
                }
                break;

            case InsectSwarm:
                spell.timeFrameDisplayed += deltaTime;

                drawFrame(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, true);

                if (spell.timeFrameDisplayed > .14f) {
                    spell.currentFrameDisplayed++;
                    spell.timeFrameDisplayed = 0f;

                    if (spell.currentFrameDisplayed > 18) spell.currentFrameDisplayed = 1;
                }
                break;

            case Avalanche:
                spell.timeFrameDisplayed += deltaTime;

                // Here the counter advances before drawing, unlike most cases.
                if (spell.timeFrameDisplayed > .085f) {
                    spell.currentFrameDisplayed++;
                    spell.timeFrameDisplayed = 0f;
                }

                // Frames 1 to 31 of 256 px cells are drawn rotated to the spell's angle. The
                // counter keeps climbing and nothing is drawn after that.
                if (spell.currentFrameDisplayed < 32) {
                    drawFrameRotated(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 256, 256, (float) spell.angleInDegrees, true);
                }

                for (GenericObject obj : spell.accumulatedObjects) {
                    switch (obj.objectType) {
                        case Tree:
                            // Trees use the frame after maxTreeFrame, turned an extra 90 degrees,
                            // at alpha 180.
                            drawFrameRotatedPlusAlpha(game, getPixmap(obj.objectType), (int) obj.x, (int) obj.y,
                                    ThemeManager.maxTreeFrame + 1, 96, 96, obj.rotation + 90, 180);
                            break;
                        case Stone:
                            // Stones use frame 1 at alpha 200, with no extra turn.
                            drawFrameRotatedPlusAlpha(game, getPixmap(obj.objectType), (int) obj.x, (int) obj.y,
                                    1, 96, 96, obj.rotation, 200);
                            break;
                    }
                }
                break;

            case Volcano:
                spell.timeFrameDisplayed += deltaTime;

                // The cone is a static first frame.
                drawFrame(game, getPixmap(spellType), x, y, 1, 96, 96, true);

                // Child fireballs are animated only in Action, so outside it their timers and
                // frames stay frozen.
                if (world.worldState == World.WorldState.Action) {
                    for (Spell volcanoFireball : spell.volcanoFireballs) {
                        // The recursive call runs the whole animateSpell logic for each child,
                        // including its own exhaust check and any deletion marking, at the child's
                        // own position.
                        animateSpell(game, world, volcanoFireball, volcanoFireball.x, volcanoFireball.y, deltaTime);
                    }
                }
                break;

            case StoneStorm:
                spell.timeFrameDisplayed += deltaTime;

                // Every hex in hexesActive goes through the conversions, but only the first three
                // are drawn: small, medium and large, in that order.
                for (int i = 0; i < spell.hexesActive.size(); i++) {
                    Hex workerHex = spell.hexesActive.get(i);

                    int hexX = HexUtilities.hexToPixelX(workerHex, 58);
                    // Raised 64 px, the amount by which the 160 px frame height exceeds 96.
                    int hexY = HexUtilities.hexToPixelY(workerHex, 58) - 64;

                    if (i == 0) {
                        drawFrame(game, Assets.spellStoneStormSmall, hexX, hexY, spell.currentFrameDisplayed, 96, 160, true);
                    } else if (i == 1) {
                        drawFrame(game, Assets.spellStoneStormMedium, hexX, hexY, spell.currentFrameDisplayed, 96, 160, true);
                    } else if (i == 2) {
                        drawFrame(game, Assets.spellStoneStormLarge, hexX, hexY, spell.currentFrameDisplayed, 96, 160, true);
                    }
                }

                // All three columns share one counter, which stops at frame 16 and holds there.
                if (spell.timeFrameDisplayed > .12f && spell.currentFrameDisplayed < 16) {
                    spell.currentFrameDisplayed++;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case Reflect:
                spell.timeFrameDisplayed += deltaTime;
                // 128 px frames, 16-frame loop every 0.085 s.
                drawFrame(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 128, 128, true);

                if (spell.timeFrameDisplayed > .085f) {
                    spell.currentFrameDisplayed++;
                    spell.timeFrameDisplayed = 0f;

                    if (spell.currentFrameDisplayed > 16) spell.currentFrameDisplayed = 1;
                }
                break;

            case Stun:
                spell.timeFrameDisplayed += deltaTime;

                // A one-shot 12-frame effect stepped every 0.12 s; the counters keep rising after
                // drawing stops.
                if (spell.totalFramesDisplayed < 12)
                    drawFrame(game, getPixmap(spellType), x, y, spell.currentFrameDisplayed, 96, 96, true);

                if (spell.timeFrameDisplayed > .12f) {
                    spell.currentFrameDisplayed++;
                    spell.totalFramesDisplayed++;
                    spell.timeFrameDisplayed = 0f;
                }
                break;

            case BallLightning:
                spell.timeFrameDisplayed += deltaTime;
                spell.damageDelayTime += deltaTime;

                // As with Lightning, damageDelayTime is the frame-step timer.
                if (spell.damageDelayTime > .1f) {
                    spell.totalFramesDisplayed++;
                    spell.currentFrameDisplayed++;

                    if (spell.currentFrameDisplayed > 16) spell.currentFrameDisplayed = 1;
                    spell.damageDelayTime = 0f;
                }

                // The 128 px orb is drawn 10 px up and left from the spell position.
                drawFrame(game, getPixmap(spellType), x - 10, y - 10, spell.currentFrameDisplayed, 128, 128, true);

                // Unlike Lightning, every list is drawn in full on every call.
                for (List<Hex> list : spell.lightningLists) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i + 1 < list.size())
                            drawLightningSegment(game, list.get(i), list.get(i + 1), spell.currentFrameDisplayed);
                    }
                }
                break;

            case Teleport:
                spell.timeFrameDisplayed += deltaTime;

                // isDamageDealt true selects spellTeleportIn and false selects spellTeleportOut.
                // 128 px frames are drawn 16 px up and left, for 16 steps.
                if (spell.totalFramesDisplayed < 16)
                    drawFrame(game, getPixmap(spell.isDamageDealt),
                            x - 16, y - 16, spell.currentFrameDisplayed, 128, 128, true);

                // Before the flag is set, steps are 0.08 s.
                if (!spell.isDamageDealt) {
                    if (spell.timeFrameDisplayed > .08f) {
                        spell.currentFrameDisplayed++;
                        spell.totalFramesDisplayed++;
                        spell.timeFrameDisplayed = 0f;
                    }
                } else {
                    // After the flag is set, steps are 0.07 s, so the second half plays slightly
                    // faster.
                    if (spell.timeFrameDisplayed > .07f) {
                        spell.currentFrameDisplayed++;
                        spell.totalFramesDisplayed++;
                        spell.timeFrameDisplayed = 0f;
                    }
                }
                break;

            default:
                break;

        }
    }

    /**
     * Draws one lightning bolt frame from one hex toward the next.
     */
    private static void drawLightningSegment(Game game, Hex parentHex, Hex endHex, int currentFrame) {
        int startX = HexUtilities.hexToPixelX(parentHex, 58);
        int startY = HexUtilities.hexToPixelY(parentHex, 58);

        int endX = HexUtilities.hexToPixelX(endHex, 58);
        int endY = HexUtilities.hexToPixelY(endHex, 58);

        // Pixel deltas between the two hex positions, which atan2 turns into the bolt's angle.
        double dY = endY - startY;
        double dX = endX - startX;

        // atan2 gives the full range from −π to π, so bolts pointing left or up get the correct
        // angle.
        double radianAngle = Math.atan2(dY, dX);
        double angleInDegrees = radianAngle * SpellUtilities.TO_DEGREES;

        // The start point moves 48 px along the bolt direction. For example, a bolt pointing
        // straight right shifts startX by 48 and startY by 0.
        double xOffsetCosTheta = Math.cos(SpellUtilities.TO_RADIANS * angleInDegrees) * 48;
        double yOffsetSinTheta = Math.sin(SpellUtilities.TO_RADIANS * angleInDegrees) * 48;

        // The compound assignment casts the double sum back to int, truncating it. At 90 degrees,
        // the tiny cosine term drops to 0 and startY gains 48.
        startX += xOffsetCosTheta;
        startY += yOffsetSinTheta;

        // Each segment is a 102 by 96 frame from the lightning sheet, rotated to the segment
        // angle.
        IconDrawer.drawFrameRotated(game, getPixmap(Spell.SpellType.Lightning), startX, startY, currentFrame, 102, 96, (float) angleInDegrees, true);
    }

    /**
     * Maps a spell type to its animation sheet. Several types share a sheet: Fireball, FireWave
     * and WildFire; RollingBoulder and Stone; Tree and TreeRing; FrostBolt and FrostWave;
     * SwordBolt and SwordBurst.
     */
    private static Pixmap getPixmap(Spell.SpellType spellType) {
        Pixmap result = null;
        // ConcussiveRay maps to spellConfusion.
        switch (spellType) {
            case Brambles:
                result = Assets.spellBrambles;
                break;
            case FrostBeam:
                result = Assets.spellFrostBeam;
                break;
            case Fireball:
                result = Assets.spellFireball;
                break;
            case FireWave:
                result = Assets.spellFireball;
                break;
            case WildFire:
                result = Assets.spellFireball;
                break;
            case RollingBoulder:
            case Stone:
                result = Assets.spellStone;
                break;
            case Tree:
                result = Assets.spellTree;
                break;
            case TreeRing:
                result = Assets.spellTree;
                break;
            case PoisonGas:
                result = Assets.spellPoisonGas;
                break;
            case FrostBolt:
                result = Assets.spellFrostBolt;
                break;
            case FrostWave:
                result = Assets.spellFrostBolt;
                break;
            case LandMine:
                result = Assets.spellLandMine;
                break;
            case Darkness:
                result = Assets.spellDarkness;
                break;
            case SwordBolt:
                result = Assets.spellSword;
                break;
            case SwordBurst:
                result = Assets.spellSword;
                break;
            case FlameThrower:
                result = Assets.spellFlameThrower;
                break;
            case Sludge:
                result = Assets.spellSludge;
                break;
            case PoisonBolt:
                result = Assets.spellPoisonBolt;
                break;
            case FireRing:
                result = Assets.spellFireRing;
                break;
            case ConcussiveRay:
                result = Assets.spellConfusion;
                break;
            case Lightning:
                result = Assets.spellLightning;
                break;
            case NoxiousGas:
                result = Assets.spellNoxiousGas;
                break;
            case GhostBeam:
                result = Assets.spellGhostBeam;
                break;
            case DeathBeam:
                result = Assets.spellDeathBeam;
                break;
            case Charm:
                result = Assets.spellCharm;
                break;
            case Frog:
                result = Assets.spellFrog;
                break;
            case Tornado:
                result = Assets.spellTornado;
                break;
            case Avalanche:
                result = Assets.spellAvalanche;
                break;
            case Volcano:
                result = Assets.spellVolcano;
                break;
            case Reflect:
                result = Assets.spellReflect;
                break;
            case InsectSwarm:
                result = Assets.spellInsectSwarm;
                break;
            case Stun:
                result = Assets.spellStun;
                break;
            case BallLightning:
                result = Assets.spellBallLightning;
                break;
            // Types not listed, such as DragonBlast, HailStorm, SnakeStrike, StoneStorm and
            // Teleport, return null. animateSpell draws those from specific Assets fields instead.
            default:
                break;
        }

        return result;
    }

    /**
     * Used only by Teleport, which passes its isDamageDealt flag.
     */
    private static Pixmap getPixmap(boolean isAppearing) {
        Pixmap result;

        if (isAppearing) result = Assets.spellTeleportIn;
        else result = Assets.spellTeleportOut;

        return result;
    }

    /**
     * Maps characterType 0 to 3 to the purple, red, green and blue wizard sheets, the same colour
     * order drawDragonBlast uses.
     */
    private static Pixmap getPixmap(int characterType) {
        Pixmap result = null;
        // Any other value returns null.
        switch (characterType) {
            case 0:
                result = Assets.wizardPurple;
                break;
            case 1:
                result = Assets.wizardRed;
                break;
            case 2:
                result = Assets.wizardGreen;
                break;
            case 3:
                result = Assets.wizardBlue;
                break;
        }

        return result;
    }
}
