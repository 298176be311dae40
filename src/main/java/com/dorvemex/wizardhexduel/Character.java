/*
 * Holds one combatant's board and animation state: its hex, spell book, targets and movement
 * paths. Spell books come from the constructors' fixed four spells or from random draws of
 * SpellTable indices. updatePossibleMoves builds the legal destinations from ring lines and
 * World.hexOccupied. getMovePath then fills movePath, which updatePixelPosition walks one hex at a
 * time, stepping pixelX and pixelY toward the next hex centre and moving currentHex and the
 * occupancy grid on arrival. movePathForced is walked the same way, and initializePixelPosition
 * must run before stepping because each step adds to the current pixel position.
 */
package com.dorvemex.wizardhexduel;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Character {

    public static int width = 42;
    public static int height = 89;

    /**
     * Pixel centre of currentHex, recomputed on every movement step as the start of the current
     * segment.
     */
    public int initialPixelX;
    public int initialPixelY;
    /**
     * Drawn position; movement steps add to it, so it must start on the current hex centre via
     * initializePixelPosition or snapPixelPosition.
     */
    public float pixelX;
    public float pixelY;

    private static final float SENSITIVITY = 3; // The smaller, the more sensitive the movements are
    private static final float MOVEMENT_INCREMENT = 20; // Number of animation steps needed to cross one hex
    /**
     * Per-call pixel step, one MOVEMENT_INCREMENT-th of the distance between the current and next
     * hex centres.
     */
    float moveIncrementX;
    float moveIncrementY;
    /**
     * Pixel centre of the hex at the head of the path being walked.
     */
    int destX;
    int destY;


    /**
     * Angle from the drawn position to the next path hex as returned by atan2, from -180 to 180
     * degrees; updateFacing reads positive values as southern directions.
     */
    double angleInDegrees;

    public boolean[] spellBookSpellIsRecharging = {false, false, false, false};
    public int[] spellBookRechargeTimeRemaining = {0, 0, 0, 0};
    public int spellBookIndex = 0;

    public int numberOfTimesInSameHex = 0;
    public boolean isInDarkness = false;
    public boolean isDieing = false;
    public boolean isShielded = false;
    public boolean isTeleporting = false;

    public int lastDamagedBy = 0;

    /**
     * Radius of the ring built in updatePossibleMoves and the length cap passed to getHexesInLine.
     */
    public int maxMoveDistance = 3;
    public int turnsMoveSlowed = 0;

    public Facing facing;

    public int currentFrameDisplayed = 1;
    public float timeFrameDisplayed = 0;

    public CharInfoWindow charInfowWindow = null;

    public enum Facing {
        Left,
        Right
    }

    public Hex currentHex;
    public Hex destinationHex;
    public int characterType;
    /**
     * Rebuilt by updatePossibleMoves, which always appends currentHex last.
     */
    public List<Hex> possibleMoves;
    /**
     * Rebuilt by updatePossibleMovesOnForcedPath from the neighbours of a given hex.
     */
    public List<Hex> possibleMovesOnForcedPath;
    public List<Hex> movePath; // This is a list of hexes to move through (one by one) to reach a destination
    public List<Hex> movePathForced; // This is a list of hexes to move through to reach a destination, and cannot be changed by player
    public List<Spell> spellBook;
    public List<Spell> spellAffectingThisCharacter;
    private int characterID;
    public ArrayList<Spell> activeSpells;

    public Character targetCharacter;
    public Hex targetHex;
    public Spell selectedSpell;

    /**
     * Set by updateFacing from angleInDegrees; kept as it was when the angle falls exactly on a
     * sector boundary.
     */
    Spell.SpellDirection spellDirection;

    public boolean isHuman;

    /**
     * Every type from 0 to 3 gets the same four spells in this order, and any other type leaves
     * spellBook empty. isHuman is set to false, and movePath stays null until getMovePath runs.
     */
    public Character(Hex initialHex, int characterType, int characterID) {
        currentHex = initialHex;
        destinationHex = new Hex(0, 0);
        this.characterType = characterType;
        possibleMoves = new ArrayList<>();
        spellBook = new ArrayList<>();
        activeSpells = new ArrayList<>();
        spellAffectingThisCharacter = new ArrayList<>();

        switch (characterType) {
            case 0:
                spellBook.add(new Spell(Spell.SpellType.Fireball));
                spellBook.add(new Spell(Spell.SpellType.FrostBeam));
                spellBook.add(new Spell(Spell.SpellType.PoisonGas));
                spellBook.add(new Spell(Spell.SpellType.Tree));
                break;
            case 1:
                spellBook.add(new Spell(Spell.SpellType.Fireball));
                spellBook.add(new Spell(Spell.SpellType.FrostBeam));
                spellBook.add(new Spell(Spell.SpellType.PoisonGas));
                spellBook.add(new Spell(Spell.SpellType.Tree));
                break;
            case 2:
                spellBook.add(new Spell(Spell.SpellType.Fireball));
                spellBook.add(new Spell(Spell.SpellType.FrostBeam));
                spellBook.add(new Spell(Spell.SpellType.PoisonGas));
                spellBook.add(new Spell(Spell.SpellType.Tree));
                break;
            case 3:
                spellBook.add(new Spell(Spell.SpellType.Fireball));
                spellBook.add(new Spell(Spell.SpellType.FrostBeam));
                spellBook.add(new Spell(Spell.SpellType.PoisonGas));
                spellBook.add(new Spell(Spell.SpellType.Tree));
                break;
        }

        targetCharacter = null;
        targetHex = null;
        selectedSpell = null;
        this.characterID = characterID;

        movePathForced = new ArrayList<>(0);
        possibleMovesOnForcedPath = new ArrayList<>(0);
        isHuman = false;

        isShielded = false;
    }

    /**
     * Same setup as the other constructor except that isHuman comes from the caller.
     */
    public Character(Hex initialHex, int characterType, int characterID, boolean isHuman) {
        this.isHuman = isHuman;
        isShielded = false;
        currentHex = initialHex;
        destinationHex = new Hex(0, 0);
        this.characterType = characterType;
        possibleMoves = new ArrayList<>();
        spellBook = new ArrayList<>();
        activeSpells = new ArrayList<>();
        spellAffectingThisCharacter = new ArrayList<>();

        switch (characterType) {
            case 0:
                spellBook.add(new Spell(Spell.SpellType.Fireball));
                spellBook.add(new Spell(Spell.SpellType.FrostBeam));
                spellBook.add(new Spell(Spell.SpellType.PoisonGas));
                spellBook.add(new Spell(Spell.SpellType.Tree));
                break;
            case 1:
                spellBook.add(new Spell(Spell.SpellType.Fireball));
                spellBook.add(new Spell(Spell.SpellType.FrostBeam));
                spellBook.add(new Spell(Spell.SpellType.PoisonGas));
                spellBook.add(new Spell(Spell.SpellType.Tree));
                break;
            case 2:
                spellBook.add(new Spell(Spell.SpellType.Fireball));
                spellBook.add(new Spell(Spell.SpellType.FrostBeam));
                spellBook.add(new Spell(Spell.SpellType.PoisonGas));
                spellBook.add(new Spell(Spell.SpellType.Tree));
                break;
            case 3:
                spellBook.add(new Spell(Spell.SpellType.Fireball));
                spellBook.add(new Spell(Spell.SpellType.FrostBeam));
                spellBook.add(new Spell(Spell.SpellType.PoisonGas));
                spellBook.add(new Spell(Spell.SpellType.Tree));
                break;
        }

        targetCharacter = null;
        targetHex = null;
        selectedSpell = null;
        this.characterID = characterID;

        movePathForced = new ArrayList<>(0);
        possibleMovesOnForcedPath = new ArrayList<>(0);
    }

    public int getCharacterID() {
        return characterID;
    }
    
    /**
     * Appends random SpellTable entries until spellBook holds four spells of distinct types;
     * characterType is not read. spellBook must be empty on entry, since typesUsed has four slots
     * indexed by spellBook.size() - 1. The loop ends only once four distinct types have been
     * drawn, so the reachable index range must contain at least four types.
     */
    public void setRandomSpellsBasedOnRankAndType(int characterType, int characterRank) {

        Spell.SpellType[] typesUsed = {null, null, null, null};

        // From rank 6, whose draws reach index 24, only indices 20 and up are kept: five or more
        // distinct types. Lower ranks keep every index they draw.
        if (Options.difficultyLevel == 3) {

            while (true) {

                // Draws an index from 1 to characterRank * 4, for example 1 to 8 for rank 2;
                // characterRank must be positive for nextInt to accept the bound.
                int spellIndex = DamageText.random.nextInt(characterRank * 4) + 1;

                if (spellIndex < 20 && characterRank > 5) { // Only spells from index 20 upward on this difficulty
                    continue;
                }

                spellBook.add(new Spell(SpellTable.spellIDs[spellIndex]));

            /* No duplicate spell types allowed */
                typesUsed[spellBook.size() - 1] = spellBook.get(spellBook.size() - 1).spellType;
                // The new spell's type sits in the slot matching its position, and if any earlier
                // slot holds the same type the new spell is removed. Its slot is then overwritten
                // by the next draw. Example: Fireball, FrostBeam, then a new Fireball matches slot
                // 0, so the book goes back to two spells.
                for (int i = 0; i < spellBook.size(); i++) {
                    if (spellBook.get(spellBook.size() - 1).spellType == typesUsed[i] && i != spellBook.size() - 1) {
                        spellBook.remove(spellBook.size() - 1);
                        break;
                    }

                }

                // Reached after each draw; the loop ends with the fourth distinct spell.
                if (spellBook.size() >= 4) {
                    break;
                }
            }
        }
        else {
            while(true) {
                // Same draw range as above, 1 to characterRank * 4, without the floor applied on
                // difficulty 3.
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(characterRank * 4) + 1]));

                // No duplicate spell types allowed
                typesUsed[spellBook.size()-1] = spellBook.get(spellBook.size()-1).spellType;
                for(int i = 0; i < spellBook.size(); i++) {
                    if ((spellBook.get(spellBook.size() - 1).spellType == typesUsed[i])
                            && i != spellBook.size()-1) {
                        spellBook.remove(spellBook.size() - 1);
                        break;
                    }
                }

                if (spellBook.size() >= 4) {
                    break;
                }
            }
        }
        /* Darkness spells are randomly swapped for another spell half of the time */
        for (int i = spellBook.size() - 1; i > -1; i--) {
            // Walking backwards means a replacement appended at the end lies past i and is not
            // revisited by this loop. The replacement is drawn from the same 1 to characterRank *
            // 4 range.
            Spell spell = spellBook.get(i);
            if (spell.spellType == Spell.SpellType.Darkness) {
                if (DamageText.random.nextBoolean()) {
                    spellBook.remove(spell);
                    spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(characterRank * 4) + 1]));
                }
            }
        }
    }

    /**
     * Appends four independent draws from indices 1 to 16 for types 0 to 3, so one spell can
     * appear more than once; other types add nothing.
     */
    public void setRandomSpellsBasedOnRankAndType(int characterType) {

        switch (characterType) {
            case 0:
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                break;
            case 1:
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                break;
            case 2:
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                break;
            case 3:
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                spellBook.add(new Spell(SpellTable.spellIDs[DamageText.random.nextInt(16) +1]));
                break;
        }
    }

    /**
     * Refreshes angleInDegrees, then maps it to one of six 60-degree sectors centred on East (0),
     * SouthEast (60), SouthWest (120), West (180), NorthWest (-120) and NorthEast (-60). Example:
     * a target 10 px right and 10 px down gives 45 degrees, so SouthEast. An angle exactly on a
     * boundary such as 30, 90 or -150 matches no branch and leaves spellDirection unchanged.
     */
    public void updateFacing() {

        updateTrajectoryAngle();

        if (angleInDegrees < 30 && angleInDegrees > -30) {
            spellDirection = Spell.SpellDirection.East;
        }
        if (angleInDegrees > 30 && angleInDegrees < 90) {
            spellDirection = Spell.SpellDirection.SouthEast;
        }
        if (angleInDegrees > 90 && angleInDegrees < 150) {
            spellDirection = Spell.SpellDirection.SouthWest;
        }
        if (angleInDegrees > 150 || angleInDegrees < -150) {
            spellDirection = Spell.SpellDirection.West;
        }
        if (angleInDegrees > -150 && angleInDegrees < -90) {
            spellDirection = Spell.SpellDirection.NorthWest;
        }
        if (angleInDegrees > -90 && angleInDegrees < -30) {
            spellDirection = Spell.SpellDirection.NorthEast;
        }
    }

    // Walks the ring of hexes at maxMoveDistance around the character and collects
    // every line towards a ring hex that does not start off the board's top
    public void updatePossibleMoves(World world) {
        // Cleared first because the same list is reused across calls.
        possibleMoves.clear();

        List<Hex> outerRing = new ArrayList<>(18);
        // A separate Hex, so stepping around the ring leaves currentHex untouched.
        Hex tempHex = new Hex(currentHex.q, currentHex.r);
        // Starts at the ring corner maxMoveDistance steps along +q. It then walks five sides of
        // maxMoveDistance hexes and a sixth of one fewer, so the start is not added twice. For
        // maxMoveDistance 3 that makes 1 + 15 + 2 = 18 hexes, the capacity above.
        tempHex.q += maxMoveDistance;
        outerRing.add(tempHex);
        for (int i = 0; i < maxMoveDistance; i++) {
            tempHex = tempHex.getNorthWestNeighbor();
            outerRing.add(tempHex);
        }
        for (int i = 0; i < maxMoveDistance; i++) {
            tempHex = tempHex.getWestNeighbor();
            outerRing.add(tempHex);
        }
        for (int i = 0; i < maxMoveDistance; i++) {
            tempHex = tempHex.getSouthWestNeighbor();
            outerRing.add(tempHex);
        }
        for (int i = 0; i < maxMoveDistance; i++) {
            tempHex = tempHex.getSouthEastNeighbor();
            outerRing.add(tempHex);
        }
        for (int i = 0; i < maxMoveDistance; i++) {
            tempHex = tempHex.getEastNeighbor();
            outerRing.add(tempHex);
        }
        for (int i = 0; i < maxMoveDistance - 1; i++) {
            tempHex = tempHex.getNorthEastNeighbor();
            outerRing.add(tempHex);
        }

        for (int i = 0; i < outerRing.size();i++) {
            Hex targetHex = outerRing.get(i);
            if (targetHex.r >= 0) {
                possibleMoves.addAll(HexUtilities.getHexesInLine(currentHex, targetHex, maxMoveDistance, world));
            }

        }

        // Watch out for duplicate moves
        removeOutOfBoundMoves(possibleMoves);
        // Bounds filtering runs before this occupancy check. The check indexes World.hexOccupied
        // by q + World.OFFSET and r, so it only sees hexes with r of at least 0 and q of at least
        // -5.
        removeOccupiedSpaces(possibleMoves, world);
        removeDuplicateMoves(possibleMoves);
        // Added after the filters, which drop the character's own hex whenever it is marked
        // occupied, so staying put is always offered.
        possibleMoves.add(currentHex);
    }

    /**
     * For each hex, working from the end, removes one other entry with the same q and r, so the
     * later copy survives. Example: [A, B, A] loses index 0 and becomes [B, A].
     */
    private void removeDuplicateMoves(List<Hex> moveList) {

        // Iterate backwards, ensuring no index problems are generated during removal
        for(int i = moveList.size() - 1; i > -1; i--) {
            Hex testHex = moveList.get(i);

            for (int j = moveList.size() - 1; j > -1; j--) {
                if (j == i) {
                    continue;
                }
                Hex compareHex = moveList.get(j);
                if (testHex.q == compareHex.q && testHex.r == compareHex.r) {
                    moveList.remove(j);
                    break;
                }
            }
        }
    }

    /**
     * Removes every hex whose World.hexOccupied cell is set; entries must already lie inside the
     * grid, with r not negative.
     */
    private void removeOccupiedSpaces(List<Hex> moveList, World world) {

        // Iterate backwards, ensuring no index problems are generated during removal
        for(int i = moveList.size() - 1; i > -1; i--) {
            Hex testHex = moveList.get(i);
            if(World.hexOccupied[testHex.q + World.OFFSET][testHex.r]) {
                moveList.remove(i);
            }
        }
    }

    /**
     * Keeps hexes with r from 0 to 11 and q of at least -5.
     */
    private void removeOutOfBoundMoves(List<Hex> moveList) {

        // Iterate backwards, ensuring no index problems are generated during removal
        for(int i = moveList.size() - 1; i > -1; i--) {
            Hex testHex = moveList.get(i);

            if(testHex.r <= -1) {
                moveList.remove(i);
            }
            else if(testHex.q < -5) {
                moveList.remove(i);
            }
            else if (testHex.r > 11) {
                moveList.remove(i);
            }
        }
    }

    /**
     * Stores the straight line from currentHex toward destinationHex, capped at maxMoveDistance,
     * in movePath for updatePixelPosition to walk.
     */
    public List<Hex> getMovePath(Hex destinationHex, World world) {
        movePath = HexUtilities.getHexesInLine(currentHex, destinationHex, maxMoveDistance, world);

        // An empty line becomes [currentHex]. Stepping toward it gives zero increments, which
        // match no branch in updatePixelPosition, so that entry is not removed there.
        if (movePath.size() == 0) {
            movePath.add(currentHex);
        }
        return movePath;
    }

    // Generates a list of possible moves on a forced move path. Could be one of six possible moves.
    public void updatePossibleMovesOnForcedPath(Hex hex, World world) {

        // Uses the neighbours of the given hex, not of currentHex; unlike updatePossibleMoves, the
        // hex itself is not added.
        possibleMovesOnForcedPath.clear();
        possibleMovesOnForcedPath.add(hex.getEastNeighbor());
        possibleMovesOnForcedPath.add(hex.getNorthEastNeighbor());
        possibleMovesOnForcedPath.add(hex.getNorthWestNeighbor());
        possibleMovesOnForcedPath.add(hex.getWestNeighbor());
        possibleMovesOnForcedPath.add(hex.getSouthWestNeighbor());
        possibleMovesOnForcedPath.add(hex.getSouthEastNeighbor());

        // Bounds run first so the occupancy lookup only sees hexes inside the grid's rows.
        removeOutOfBoundMoves(possibleMovesOnForcedPath);
        removeOccupiedSpaces(possibleMovesOnForcedPath, world);
    }

    /**
     * Advances the drawn position one step toward movePath's first hex. Each call recomputes the
     * step from the two hex centres at size 58, so a hop takes about MOVEMENT_INCREMENT calls
     * whatever its pixel length. Example: centres at x 100 and 150 with equal y give 2.5 per call;
     * after 19 calls pixelX is 147.5, which is under SENSITIVITY short, so trimMoveListAndContinue
     * is tried.
     */
    public void updatePixelPosition() {
        Hex nextHex;
        // Nothing to do when the move path is empty
        try {

            // A null head returns here, and an empty list throws IndexOutOfBoundsException, caught
            // below; both leave the position unchanged.
            if(movePath.get(0) == null) {
                return;
            }
        }
        catch (IndexOutOfBoundsException e) {
            return;
        }
        nextHex = movePath.get(0);
        if (movePath.size() > 0) {
            initialPixelX = HexUtilities.hexToPixelX(currentHex, 58);
            initialPixelY = HexUtilities.hexToPixelY(currentHex, 58);
            destX = HexUtilities.hexToPixelX(nextHex, 58);
            destY = HexUtilities.hexToPixelY(nextHex, 58);

            moveIncrementX = ((float)destX - (float) initialPixelX) / MOVEMENT_INCREMENT;
            moveIncrementY = ((float)destY - (float) initialPixelY) / MOVEMENT_INCREMENT;

            pixelX += moveIncrementX;
            pixelY += moveIncrementY;

            // One branch per sign combination of the step, each measuring the remaining distance
            // on the side the sprite approaches from.
            if (moveIncrementX > 0 && moveIncrementY > 0) {
                if ((pixelX == destX || destX - pixelX < SENSITIVITY)
                        && (pixelY == destY || destY - pixelY < SENSITIVITY)) {
                    trimMoveListAndContinue(nextHex, destX, destY);
                }

            }
            else if (moveIncrementX < 0 && moveIncrementY < 0) {
                if ((pixelX == destX || pixelX - destX < SENSITIVITY)
                        && (pixelY == destY || pixelY - destY < SENSITIVITY)) {
                    trimMoveListAndContinue(nextHex, destX, destY);
                }
            }
            else if (moveIncrementX > 0 && moveIncrementY < 0) {
                if ((pixelX == destX || destX - pixelX < SENSITIVITY)
                        && (pixelY == destY || pixelY - destY < SENSITIVITY)) {
                    trimMoveListAndContinue(nextHex, destX, destY);
                }
            }
            else if (moveIncrementX < 0 && moveIncrementY > 0) {
                if ((pixelX == destX || pixelX - destX < SENSITIVITY)
                        && (pixelY == destY || destY - pixelY < SENSITIVITY)) {
                    trimMoveListAndContinue(nextHex, destX, destY);
                }
            }
            else if (moveIncrementY == 0 && moveIncrementX < 0) {
                if ((pixelX == destX || pixelX - destX < SENSITIVITY)
                        && (pixelY == destY || pixelY - destY < SENSITIVITY)) {
                    trimMoveListAndContinue(nextHex, destX, destY);
                }
            }
            else if (moveIncrementY == 0 && moveIncrementX > 0) {
                if ((pixelX == destX || destX - pixelX < SENSITIVITY)
                        && (pixelY == destY || destY - pixelY < SENSITIVITY)) {
                    trimMoveListAndContinue(nextHex, destX, destY);
                }
            }
        }
    }

    /**
     * Same stepping as updatePixelPosition, applied to movePathForced and finishing hops through
     * trimForcedMoveListAndContinue.
     */
    public void updatePixelPositionForcedPath() {
        Hex nextHex;

        // Nothing to do when the forced move path is empty
        try {

            // A null head logs and returns, and an empty list is caught below.
            if (movePathForced.get(0) == null) {
                Log.d("WHD-CharMovePath" ,"Forced path is null!");
                return;
            }
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        nextHex = movePathForced.get(0);

        if (movePathForced.size() > 0) {
            initialPixelX = HexUtilities.hexToPixelX(currentHex, 58);
            initialPixelY = HexUtilities.hexToPixelY(currentHex, 58);
            destX = HexUtilities.hexToPixelX(nextHex, 58);
            destY = HexUtilities.hexToPixelY(nextHex, 58);

            moveIncrementX = ((float) destX - (float) initialPixelX) / MOVEMENT_INCREMENT;
            moveIncrementY = ((float) destY - (float) initialPixelY) / MOVEMENT_INCREMENT;

            pixelX += moveIncrementX;
            pixelY += moveIncrementY;

            if (moveIncrementX > 0 && moveIncrementY > 0) {
                if ((pixelX == destX || destX - pixelX < SENSITIVITY)
                        && (pixelY == destY || destY - pixelY < SENSITIVITY)) {
                    trimForcedMoveListAndContinue(nextHex, destX, destY);
                }

            } else if (moveIncrementX < 0 && moveIncrementY < 0) {
                if ((pixelX == destX || pixelX - destX < SENSITIVITY)
                        && (pixelY == destY || pixelY - destY < SENSITIVITY)) {
                    trimForcedMoveListAndContinue(nextHex, destX, destY);
                }
            } else if (moveIncrementX > 0 && moveIncrementY < 0) {
                if ((pixelX == destX || destX - pixelX < SENSITIVITY)
                        && (pixelY == destY || pixelY - destY < SENSITIVITY)) {
                    trimForcedMoveListAndContinue(nextHex, destX, destY);
                }
            } else if (moveIncrementX < 0 && moveIncrementY > 0) {
                if ((pixelX == destX || pixelX - destX < SENSITIVITY)
                        && (pixelY == destY || destY - pixelY < SENSITIVITY)) {
                    trimForcedMoveListAndContinue(nextHex, destX, destY);
                }
            } else if (moveIncrementY == 0 && moveIncrementX < 0) {
                if ((pixelX == destX || pixelX - destX < SENSITIVITY)
                        && (pixelY == destY || pixelY - destY < SENSITIVITY)) {
                    trimForcedMoveListAndContinue(nextHex, destX, destY);
                }
            } else if (moveIncrementY == 0 && moveIncrementX > 0) {
                if ((pixelX == destX || destX - pixelX < SENSITIVITY)
                        && (pixelY == destY || destY - pixelY < SENSITIVITY)) {
                    trimForcedMoveListAndContinue(nextHex, destX, destY);
                }
            }
        }
    }

    /**
     * Places the drawn position on the centre of currentHex at hex size 58.
     */
    public void initializePixelPosition() {
        pixelX = HexUtilities.hexToPixelX(currentHex, 58);
        pixelY = HexUtilities.hexToPixelY(currentHex, 58);
    }

    /**
     * Completes a hop only once the drawn point already maps to nextHex. The old World.hexOccupied
     * cell is cleared before currentHex's q and r change, because those coordinates index the
     * grid; the new cell is set afterwards. currentHex is changed in place rather than replaced.
     * updateFacing runs after the head is removed so the angle aims at the following hex, and the
     * position then snaps to the exact centre.
     */
    private void trimMoveListAndContinue(Hex nextHex, int destX, int destY) {
        Hex testHex = HexUtilities.pixelPointToHex((int) pixelX, (int) pixelY, 58);


        if (testHex.equals(nextHex)) {
            World.hexOccupied[currentHex.q + World.OFFSET][currentHex.r] = false;
            currentHex.q = nextHex.q;
            currentHex.r = nextHex.r;
            World.hexOccupied[currentHex.q + World.OFFSET][currentHex.r] = true;
            movePath.remove(0);
            updateFacing();
            pixelX = destX;
            pixelY = destY;
        }
    }

    /**
     * Same as trimMoveListAndContinue but for movePathForced, comparing q and r directly.
     */
    private void trimForcedMoveListAndContinue(Hex nextHex, int destX, int destY) {

        Hex testHex = HexUtilities.pixelPointToHex((int) pixelX, (int) pixelY, 58);

        if (testHex.q == nextHex.q && testHex.r == nextHex.r) {
            World.hexOccupied[currentHex.q + World.OFFSET][currentHex.r] = false;
            currentHex.q = nextHex.q;
            currentHex.r = nextHex.r;
            World.hexOccupied[currentHex.q + World.OFFSET][currentHex.r] = true;
            movePathForced.remove(0);
            updateFacing();
            pixelX = destX;
            pixelY = destY;
        }
    }

    /**
     * The forced path takes precedence over movePath. If both are empty, the angle is left as it
     * was.
     */
    public void updateTrajectoryAngle() {

        // The drawn position, truncated to whole pixels, is the start of the angle.
        int currentX = (int) pixelX;
        int currentY = (int) pixelY;
        int destX = 0;
        int destY = 0;


        try {
            if (movePathForced.size() > 0) {
                destX = HexUtilities.hexToPixelX(movePathForced.get(0), 58);
                destY = HexUtilities.hexToPixelY(movePathForced.get(0), 58);
            }
            else {
                destX = HexUtilities.hexToPixelX(movePath.get(0), 58);
                destY = HexUtilities.hexToPixelY(movePath.get(0), 58);
            }
        }
        catch (IndexOutOfBoundsException e) {
            return;
        }


        double deltaX = destX - currentX;
        double deltaY = destY - currentY;
        // Example: a head 10 px to the left at equal y gives deltaY 0 and deltaX -10, so 180
        // degrees, which updateFacing reads as West.
        angleInDegrees = Math.atan2(deltaY, deltaX) * 180 / Math.PI;
    }

    /**
     * Aligns destinationHex with currentHex through setEqualToHex, then puts the drawn position
     * back on the hex centre, dropping any partial step.
     */
    public void snapPixelPosition() {
        destinationHex.setEqualToHex(currentHex);
        initializePixelPosition();
    }
}
