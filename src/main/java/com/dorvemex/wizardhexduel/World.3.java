package com.dorvemex.wizardhexduel;

import android.util.Log;
import com.dorvemex.wizardhexduel.framework.math.Circle;
import com.dorvemex.wizardhexduel.framework.math.CollisionTools;
import com.dorvemex.wizardhexduel.framework.math.Rectangle;
import com.dorvemex.wizardhexduel.framework.math.Vector2;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class World {

    static boolean[][] hexOccupied;


    List<Spell> nonPlayerSpells;
    public Random random;

    public List<Character> characterList = new ArrayList<>(4);

    public enum WorldState {
        Action,
        Command
    }

    private void doShieldedAction(Character potentialTargetCharacter, Spell spell) {

        //check see if there is a shield
        Spell spellShield = null;
        // With no StoneSkin or Reflect found, spellShield stays null and the reflect test throws.
        // The catch then logs it, and the spell's flags are left unchanged.
        try {
            // Scans from the end so the most recently added shield wins.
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
                // Turns the spell by 150 to 209 degrees. nextInt(60) gives 0 to 59, so the new
                // heading stays within about 30 degrees of straight back.
                double angleAddition = random.nextInt(60)+150;
                spell.angleInDegrees += angleAddition;

                // The reflected spell keeps its original origin-to-destination length but projects
                // it from where it is now.
                double distance = HexUtilities.getPixelDistance(spell.hexSpellOrigin, spell.hexSpellDestination);

                int newX = SpellUtilities.findX(spell.angleInDegrees, spell.currentX, distance);
                int newY = SpellUtilities.findY(spell.angleInDegrees, spell.currentY, distance);

                // The 58 must match the value passed to every other hex and pixel conversion in
                // this class.
                spell.hexSpellDestination = HexUtilities.pixelPointToHex(newX, newY, 58);
                spell.updateTrajectoryAngle();

                // The flag means a spell is turned back only once. A second reflect goes to the
                // else branch and deals damage.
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

    public void checkforPlayerSpellsMarkedForDeletion() {
        Character thisCharacter;
        Spell thisSpell;

        for (int i = characterList.size() - 1; i > -1; i--) {
            thisCharacter = characterList.get(i);
            thisSpell = thisCharacter.selectedSpell;

            // The null check comes first, so characters with no selected spell are skipped.
            if (thisCharacter.selectedSpell != null && thisSpell.isMarkedForDeletion) {
                thisCharacter.selectedSpell = null;
            }
        }
    }

    public void checkNonPlayerSpellsForDeletionFlag() {
        Spell thisSpell;

        // Scans backwards so that remove(i) does not shift an unvisited element into slot i.
        for (int i = nonPlayerSpells.size() - 1; i > -1; i--) {
            thisSpell = nonPlayerSpells.get(i);
            if (thisSpell.isMarkedForDeletion) {
                nonPlayerSpells.remove(i);
            }
        }
    }

    public boolean checkIfHexHasTree(Hex testHex) {
        Spell thisSpell;

        try {
            // The q index is offset by 5 so that q values down to -5 map to row 0. hexOccupied is
            // only a quick filter; the spell scan below confirms it. An index outside the array
            // counts as no tree.
            if (hexOccupied[testHex.q + 5][testHex.r]) {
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

    public boolean checkIfHexHasStone(Hex testHex) {
        Spell thisSpell;

        try {
            // Same offset and out-of-range rule as checkIfHexHasTree.
            if (hexOccupied[testHex.q + 5][testHex.r]) {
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

    private Hex currentHexOrPath(Character thisCharacter, List<Hex> movePathList) {
        if (movePathList.size() == 0) {
            return thisCharacter.currentHex;
        }
        return movePathList.get(random.nextInt(movePathList.size()));
    }

    public boolean checkForCirclePlusCharacterCollision(int x, int y, int radius, Character thisCharacter) {
        Rectangle rectangle = new Rectangle((int) thisCharacter.pixelX, (int) thisCharacter.pixelY,
                Character.width, Character.height);

        Circle circle = new Circle(x, y, radius);

        return CollisionTools.overlapCircleRectangle(circle, rectangle);
    }

    public boolean checkForSquarePlusCharacterCollision(Spell spell, Character thisCharacter) {
        Rectangle rectangle = new Rectangle((int) thisCharacter.pixelX, (int) thisCharacter.pixelY,
                Character.width, Character.height);
        Rectangle spellBox = new Rectangle(spell.x, spell.y,
                spell.width, spell.height);

        return CollisionTools.overlapRectangles(rectangle, spellBox);
    }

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
                        // The rotation sign and the wobble direction are chosen together, so they
                        // always point opposite ways.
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
                        // The spell is only flagged here, because removing it inside this for-each
                        // over nonPlayerSpells would throw ConcurrentModificationException.
                        // checkNonPlayerSpellsForDeletionFlag removes it later.
                        thisSpell.isMarkedForDeletion = true;
                    }
                }
            }
        }
    }

    public boolean checkForBeamCollisionV2(Spell spell, Character thisCharacter, int rectangleWidth, int timesToMove, boolean checkTree,
                                           boolean checkDistance, int distance) {
        // The +50/+60 pixel offsets are applied to both ends here and subtracted again before each
        // pixel-to-hex lookup. They must stay in step.
        Circle cTarget = new Circle(thisCharacter.pixelX + 48, thisCharacter.pixelY + 48, 48);
        Circle c = new Circle(HexUtilities.hexToPixelX(spell.hexSpellOrigin, 58)
                + 50.0f,
                HexUtilities.hexToPixelY(spell.hexSpellOrigin, 58)
                        + 60.0f, rectangleWidth / 2);

        int newX = HexUtilities.hexToPixelX(spell.hexSpellDestination, 58)
                + 50;
        int newY = HexUtilities.hexToPixelY(spell.hexSpellDestination, 58)
                + 60;

        // This is the per-step travel. For example, a 580-pixel span with timesToMove 10 moves the
        // circle 58 pixels per step.
        float xMove = (newX - c.center.x) / timesToMove;
        float yMove = (newY - c.center.y) / timesToMove;

        Vector2 distanceCoveredPoint = new Vector2(c.center);
        float startDistanceX = 0;

        //step the circle from the origin towards the destination until it hits the target or a tree
        if (checkDistance) {
            while (startDistanceX <= distance) {
                c.center.add(xMove, yMove);
                if (checkTree) {
                    Hex tempHex = HexUtilities.pixelPointToHex((int) c.center.x - 50,
                            (int) c.center.y - 60, 58);
                    // A tree ends the beam at that hex and returns false, even if the target lies
                    // further on.
                    if (checkIfHexHasTree(tempHex)) {
                        trimBeamSpellFlag(spell, tempHex);
                        spell.hexSpellDestination = tempHex;
                        return false;
                    }
                }

                if (CollisionTools.overlapCircles(cTarget, c)) {
                    return true;
                }
                startDistanceX = c.center.distance(distanceCoveredPoint);
            }

        } else {

            // Without checkDistance, the beam is stepped until it is more than 1050 pixels from
            // its start.
            while (startDistanceX <= 1050) {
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
                startDistanceX = c.center.distance(distanceCoveredPoint);
            }
        }

        return false;
    }


    /**
     * Every one of the four per-target flags is set, so isDamageDealtMultiple needs at least four
     * entries.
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

    public boolean checkIfHexInBounds(Hex testHex) {
        int testHexBottomY = HexUtilities.hexToPixelY(testHex, 58);
        // A hex counts as in bounds while its pixel y is below 1040.
        return testHexBottomY < 1040;
    }

    public Hex getTargetHex(Character scanningCharacter) {
        Hex targetCharacterDestination;
        if (Options.difficultyLevel == 1 || Options.difficultyLevel == 2) {
            // This needs a non-empty possibleMoves, because nextInt(0) throws
            // IllegalArgumentException.
            targetCharacterDestination = scanningCharacter.targetCharacter.possibleMoves.get(random.nextInt(scanningCharacter.targetCharacter.possibleMoves.size()));
            if (targetCharacterDestination.equals(scanningCharacter.currentHex)) {
                List<Hex> hexList = HexUtilities.getHexesWithinRadius(targetCharacterDestination, 1);
                // It picks one of the first six hexes of the radius-1 list, so that list must hold
                // at least six entries.
                targetCharacterDestination = hexList.get(random.nextInt(6));
            }
        } else {
            // With an empty movePath, this aims at the target's current hex.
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
