/*
 * Static helpers that resolve how spells meet the board and that build multi-part spells.
 * Collision checks turn a spell's pixel position into a hex or a circle and compare it with water
 * hexes or with the world's non-player spells, changing the durability or deletion flags of
 * whatever they hit. Lightning, insect swarm and hail paths are walked one hex at a time, each
 * step a random pick among the three neighbors facing the goal, and those picks share the static
 * totals and lowest fields between calls. Wave, burst and stream helpers copy one spell into a
 * list. Tornado movement keeps per-character curve state in static arrays that resetTornadoValues
 * clears.
 */
package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.SpellCollisionException;
import com.dorvemex.wizardhexduel.framework.math.Circle;
import com.dorvemex.wizardhexduel.framework.math.CollisionTools;
import com.dorvemex.wizardhexduel.framework.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * SpellUtilities is a class whose purpose is to seperate logic and chunks of functionality
 * from individual Characters and Spells.
 */
public class SpellUtilities {
    // Element types that imply how a spell should behave in the world.
    public static enum SpellElement {Fire, Ice, Poison, Electric, Physical, Dragon}
    /**
     * Hex under the spell's pixel point. Each projectileObjectCheck call writes it first and
     * compares it with each object's first active hex.
     */
    private static Hex spellHex;
    /**
     * Per-axis hex differences, written while the closest-hex pickers score their three
     * candidates.
     */
    static int testDQ, testDR;
    /**
     * Radius in pixels of the circle placed on each water hex in waterCollisionCheck.
     */
    private static int waterCircleRadius = 30;
    /**
     * Degrees times this gives radians, about pi over 180; findX and findY use it.
     */
    public static float TO_RADIANS = 0.017453294F;
    /**
     * Radians times this gives degrees, about 180 over pi; determineAngleToDestination applies it
     * to the atan2 result.
     */
    public static float TO_DEGREES = 57.295776F;

    // Check spells against Water classes.
    public static boolean waterCollisionCheck(Spell spell, int spellRadius) {
        // Returns true as soon as the spell's circle overlaps the circle of any hex of any Water
        // in ThemeManager.waters, and false otherwise. The spell circle has the given radius and
        // is centered 40 pixels right of spell.x and 111 below spell.y. Each water circle has
        // radius 30 and sits on its hex's pixel point at hex size 58, shifted by 48 and 60. A
        // NullPointerException anywhere in the scan ends it, and the method returns false.
        boolean isDamageDealt = false;
        Circle spellCircle = new Circle(spell.x + 40, spell.y + 111, spellRadius);
        try {
            // All water hexes are gathered into one list first, so the overlap loop below can stop
            // at the first hit across every Water.
            List<Hex> waterHexes = new ArrayList<>();
            for (Water water : ThemeManager.waters) {
                waterHexes.addAll(water.getWaterHexes());
            }
            // One circle is reused for every hex, with only its center moved on each pass.
            Circle waterCircle = new Circle(0, 0, waterCircleRadius);
            for (Hex hex : waterHexes) {
                waterCircle.center.set(HexUtilities.hexToPixelX(hex, 58) + 48,
                                       HexUtilities.hexToPixelY(hex, 58) + 60);
                if (CollisionTools.overlapCircles(spellCircle, waterCircle)) {
                    isDamageDealt = true;
                    break;
                }
            }
        } catch (NullPointerException ignored) {
        }
        return isDamageDealt;
    }

    // Check spells against objects in the world that are not the players
    public static boolean projectileObjectCheck(World world, Spell spell, SpellUtilities.SpellElement elementType) {
        // Runs the spell against each non-player spell in world order and returns true when some
        // object stops it. The standard damage works like this: with durability above zero the
        // object loses one point; otherwise a non-Frog is marked for deletion, and a Frog is
        // instead flagged as hit with this element and has its frame reset to 1. Hex matching
        // compares only an object's first active hex with the spell's hex at size 58.
        spellHex = HexUtilities.pixelPointToHex(spell.x, spell.y, 58);
        boolean isDamageDealt = false;
        // The break statements inside the switch leave only the switch. The loop ends at the
        // isDamageDealt check after it, so an object that lets the spell pass sends the scan on to
        // the next object.
        for (Spell object : world.nonPlayerSpells) {
            switch (elementType) {
                case Ice:
                    // Ice gives Frog and Volcano objects on its hex the standard damage. Any other
                    // object on its hex stops Ice without damage, except the area types listed
                    // below.
                    if (object.spellType == Spell.SpellType.Frog || object.spellType == Spell.SpellType.Volcano) {
                        if (object.hexesActive.get(0).q == spellHex.q &&
                                object.hexesActive.get(0).r == spellHex.r) {
                            if (object.durability > 0) {
                                object.durability--;
                            } else {
                                if (object.spellType != Spell.SpellType.Frog) {
                                    object.isMarkedForDeletion = true;
                                } else {
                                    object.isDamageDealt = true;
                                    object.elementType = elementType;
                                    object.currentFrameDisplayed = 1;
                                }
                            }
                            isDamageDealt = true;
                            break;
                        }
                    } else {
                        // These area types let Ice pass with no effect.
                        if (object.spellType == Spell.SpellType.PoisonGas ||
                                object.spellType == Spell.SpellType.NoxiousGas ||
                                object.spellType == Spell.SpellType.LandMine ||
                                object.spellType == Spell.SpellType.Sludge ||
                                object.spellType == Spell.SpellType.HailStorm ||
                                object.spellType == Spell.SpellType.Darkness) {
                            break;
                        } else {
                            if (object.hexesActive.get(0).q == spellHex.q &&
                                    object.hexesActive.get(0).r == spellHex.r) {
                                isDamageDealt = true;
                                break;
                            }
                        }
                    }
                    break;
                case Fire:
                    // Fire passes through these six area types, leaving isDamageDealt false so the
                    // scan continues.
                    if (object.spellType == Spell.SpellType.PoisonGas) {
                        isDamageDealt = false;
                        break;
                    }

                    if (object.spellType == Spell.SpellType.NoxiousGas) {
                        isDamageDealt = false;
                        break;
                    }

                    if (object.spellType == Spell.SpellType.LandMine) {
                        isDamageDealt = false;
                        break;
                    }

                    if (object.spellType == Spell.SpellType.Sludge) {
                        isDamageDealt = false;
                        break;
                    }

                    if (object.spellType == Spell.SpellType.HailStorm) {
                        isDamageDealt = false;
                        break;
                    }

                    if (object.spellType == Spell.SpellType.Darkness) {
                        isDamageDealt = false;
                        break;
                    }

                    // An object whose hexesActive is empty throws IndexOutOfBoundsException at
                    // get(0). It is caught, so that object is skipped.
                    try {
                        if (object.hexesActive.get(0).q == spellHex.q &&
                                object.hexesActive.get(0).r == spellHex.r &&
                                object.spellType != Spell.SpellType.Brambles) {

                            try {
                                // If this spell is in the object's volcanoFireballs list, the
                                // whole check ends at once with false and that object does not
                                // stop it. If the lookup throws, the check carries on.
                                if (object.volcanoFireballs.contains(spell)) {
                                    return false;
                                }
                            } catch (Exception ignored) {
                            }

                            if (object.durability > 0) {
                                // A FlameThrower hit still stops the spell, but it takes no
                                // durability from an object that has some left.
                                if (spell.spellType != Spell.SpellType.FlameThrower)
                                    object.durability--;
                            } else {
                                if (object.spellType != Spell.SpellType.Frog) {
                                    object.isMarkedForDeletion = true;
                                } else {
                                    object.isDamageDealt = true;
                                    object.elementType = elementType;
                                    object.currentFrameDisplayed = 1;
                                }
                            }
                            isDamageDealt = true;
                            break;
                        } else {
                            // Brambles never stop Fire. Every bramble hex equal to the spell's hex
                            // is removed, walking backward so removals do not shift the indexes
                            // still to be checked, and the scan moves on.
                            if (object.spellType == Spell.SpellType.Brambles) {
                                for (int i = object.hexesActive.size() - 1; i > -1; i--) {
                                    if (object.hexesActive.get(i).q == spellHex.q &&
                                            object.hexesActive.get(i).r == spellHex.r) {
                                        object.hexesActive.remove(i);
                                    }
                                }

                            }
                        }
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                    break;
                case Poison:
                    // Poison damages only Frogs on its hex. Other objects on its hex stop it
                    // without damage, except the area types below, which it passes. Sludge is not
                    // in that list, so Sludge on the hex stops Poison.
                    if (object.spellType == Spell.SpellType.Frog) {
                        if (object.hexesActive.get(0).q == spellHex.q &&
                                object.hexesActive.get(0).r == spellHex.r) {
                            if (object.durability > 0) {
                                object.durability--;
                            } else {
                                if (object.spellType != Spell.SpellType.Frog) {
                                    object.isMarkedForDeletion = true;
                                } else {
                                    object.isDamageDealt = true;
                                    object.elementType = elementType;
                                    object.currentFrameDisplayed = 1;
                                }
                            }
                            isDamageDealt = true;
                            break;
                        }
                    } else {
                        if (object.spellType == Spell.SpellType.PoisonGas ||
                                object.spellType == Spell.SpellType.NoxiousGas ||
                                object.spellType == Spell.SpellType.LandMine ||
                                object.spellType == Spell.SpellType.HailStorm ||
                                object.spellType == Spell.SpellType.Darkness) {
                            break;
                        } else {
                            if (object.hexesActive.get(0).q == spellHex.q &&
                                    object.hexesActive.get(0).r == spellHex.r) {
                                isDamageDealt = true;
                                break;
                            }
                        }
                    }
                    break;
                case Electric:

                    // Stone, Sludge and Darkness stop the spell on their hex without taking damage.
                    if (object.spellType == Spell.SpellType.Stone) {
                        if (object.hexesActive.get(0).q == spellHex.q &&
                                object.hexesActive.get(0).r == spellHex.r) {
                            isDamageDealt = true;
                        }
                        break;
                    }

                    // Electric passes PoisonGas, NoxiousGas and HailStorm wherever they are on the
                    // board.
                    if (object.spellType == Spell.SpellType.PoisonGas) {
                        break;
                    }

                    if (object.spellType == Spell.SpellType.NoxiousGas) {
                        break;
                    }

                    if (object.spellType == Spell.SpellType.Sludge) {
                        if (object.hexesActive.get(0).q == spellHex.q &&
                                object.hexesActive.get(0).r == spellHex.r) {
                            isDamageDealt = true;
                        }
                        break;
                    }

                    if (object.spellType == Spell.SpellType.HailStorm) {
                        break;
                    }

                    if (object.spellType == Spell.SpellType.Darkness) {
                        if (object.hexesActive.get(0).q == spellHex.q &&
                                object.hexesActive.get(0).r == spellHex.r) {
                            isDamageDealt = true;
                        }
                        break;
                    }

                    // Any other object on the spell's hex, Frogs and Brambles included, takes the
                    // standard damage and stops Electric.
                    if (object.hexesActive.get(0).q == spellHex.q &&
                            object.hexesActive.get(0).r == spellHex.r) {
                        if (object.durability > 0) {
                            object.durability--;
                        } else {
                            if (object.spellType != Spell.SpellType.Frog) {
                                object.isMarkedForDeletion = true;
                            } else {
                                object.isDamageDealt = true;
                                object.elementType = elementType;
                                object.currentFrameDisplayed = 1;
                            }
                        }
                        isDamageDealt = true;
                        break;
                    }
                    // An object on another hex is left untouched, and the scan goes on.
                    break;
                case Physical:
                    // Physical passes these gas, flame and area types, leaving isDamageDealt
                    // false.
                    if (object.spellType == Spell.SpellType.PoisonGas) {
                        isDamageDealt = false;
                        break;
                    }

                    if (object.spellType == Spell.SpellType.NoxiousGas) {
                        isDamageDealt = false;
                        break;
                    }

                    if (object.spellType == Spell.SpellType.FlameThrower) {
                        isDamageDealt = false;
                        break;
                    }

                    // Sludge stops the spell on its hex without taking damage.
                    if (object.spellType == Spell.SpellType.Sludge) {
                        if (object.hexesActive.get(0).q == spellHex.q &&
                                object.hexesActive.get(0).r == spellHex.r) {
                            isDamageDealt = true;
                        }
                        break;
                    }

                    if (object.spellType == Spell.SpellType.HailStorm) {
                        isDamageDealt = false;
                        break;
                    }

                    if (object.spellType == Spell.SpellType.Darkness) {
                        isDamageDealt = false;
                        break;
                    }

                    // Brambles are excluded here and handled in the else branch, which cuts
                    // matching hexes without stopping the spell.
                    if (object.hexesActive.get(0).q == spellHex.q &&
                            object.hexesActive.get(0).r == spellHex.r &&
                            object.spellType != Spell.SpellType.Brambles) {
                        // Physical removes two points per hit. Durability 3 goes to 1, then to -1,
                        // and the third hit marks the object for deletion.
                        if (object.durability > 0) {
                            object.durability--;
                            object.durability--;
                        } else {
                            if (object.spellType != Spell.SpellType.Frog) {
                                object.isMarkedForDeletion = true;
                            } else {
                                object.isDamageDealt = true;
                                object.elementType = elementType;
                                object.currentFrameDisplayed = 1;
                            }
                        }
                        isDamageDealt = true;
                        break;
                    } else {
                        if (object.spellType == Spell.SpellType.Brambles) {
                            for (int i = object.hexesActive.size() - 1; i > -1; i--) {
                                if (object.hexesActive.get(i).q == spellHex.q &&
                                        object.hexesActive.get(i).r == spellHex.r) {
                                    object.hexesActive.remove(i);
                                }
                            }
                        }
                    }
                    break;
                case Dragon:
                    // Dragon uses circle overlap instead of hex equality. Its circle has radius 40
                    // at the spell's position offset by 32, and the object's circle has radius 58.
                    Circle dragonCircle = new Circle(spell.x + 32, spell.y + 32, 40);
                    Circle objectCircle = new Circle(object.x + 48, object.y + 48, 58);
                    if (object.spellType == Spell.SpellType.Brambles) {
                        for (int i = object.hexesActive.size() - 1; i > -1; i--) {
                            Hex testHex = object.hexesActive.get(i);
                            // Each bramble hex whose pixel point overlaps is cut. The Dragon
                            // passes through, and the scan goes on with the next object.
                            objectCircle.center.set(new Vector2(HexUtilities.hexToPixelX(testHex, 58),
                                                               HexUtilities.hexToPixelY(testHex, 58)));
                            if (CollisionTools.overlapCircles(dragonCircle, objectCircle)) {
                                object.hexesActive.remove(i);
                            }
                        }
                        break;
                    }

                    // Apart from Brambles, only Tree, Stone and Volcano interact with the Dragon;
                    // any other object is ignored.
                    if (object.spellType != Spell.SpellType.Tree && object.spellType != Spell.SpellType.Stone &&
                            object.spellType != Spell.SpellType.Volcano) {
                        break;
                    }

                    // For these three types, the object circle is centered on object.x and
                    // object.y themselves, without the 48 offset set above.
                    objectCircle.center.set(new Vector2(object.x, object.y));
                    if (CollisionTools.overlapCircles(dragonCircle, objectCircle)) {
                        // Each obstacle hit costs the Dragon one durability. With durability 3,
                        // the first two obstacles it touches are destroyed. The third hit removes
                        // the Dragon and leaves that obstacle in place, setting isDamageDealt and
                        // every entry of isDamageDealtMultiple to true.
                        spell.durability--;
                        if (spell.durability == 0) {
                            spell.isMarkedForDeletion = true;
                            spell.isDamageDealt = true;
                            for (int i = 0; i < spell.isDamageDealtMultiple.length; i++) {
                                spell.isDamageDealtMultiple[i] = true;
                            }
                        } else {
                            if (object.spellType != Spell.SpellType.Frog) {
                                object.isMarkedForDeletion = true;
                            } else {
                                object.isDamageDealt = true;
                                object.elementType = SpellElement.Physical;
                                object.currentFrameDisplayed = 1;
                            }
                        }
                        // Returning false means the Dragon is never reported as blocked, even on
                        // the hit that removes it, and no further objects are checked in that
                        // call.
                        return false;
                    }
                    break;
                default:
                    break;
            }
            // Brambles trimmed by Fire or Physical leave this false, so the next object is still
            // checked.
            if (isDamageDealt) {
                break;
            }
        }
        return isDamageDealt;
    }

    // Make a wave of spells
    public static ArrayList<Spell> makeWave(Spell spell) {
        // Returns the original spell followed by two copies turned 30 degrees each way. Each copy
        // keeps the original's origin-to-destination pixel distance but measures it from its own
        // currentX and currentY. For example, with angle 0, distance 174 and a start at (100,
        // 200), the left copy aims at about (250, 113).
        ArrayList<Spell> wave = new ArrayList<>(3);
        wave.add(spell);

        Spell spellLeft = spell.copy(spell);
        spellLeft.angleInDegrees -= 30;
        double pixelDistance = Math.abs(HexUtilities.getPixelDistance(spell.hexSpellOrigin,
                                                                      spell.hexSpellDestination));
        spellLeft.destX = findX(spellLeft.angleInDegrees, spellLeft.currentX, pixelDistance);
        spellLeft.destY = findY(spellLeft.angleInDegrees, spellLeft.currentY, pixelDistance);
        // The destination hex is rebuilt from the new pixel point at hex size 58.
        // updateTrajectoryAngle runs only after destX, destY and that hex all hold their new
        // values.
        spellLeft.hexSpellDestination = HexUtilities.pixelPointToHex(spellLeft.destX, spellLeft.destY, 58);
        spellLeft.updateTrajectoryAngle();
        wave.add(spellLeft);

        Spell spellRight = spell.copy(spell);
        spellRight.angleInDegrees += 30;
        spellRight.destX = findX(spellRight.angleInDegrees, spellRight.currentX, pixelDistance);
        spellRight.destY = findY(spellRight.angleInDegrees, spellRight.currentY, pixelDistance);
        spellRight.hexSpellDestination = HexUtilities.pixelPointToHex(spellRight.destX, spellRight.destY, 58);
        spellRight.updateTrajectoryAngle();
        wave.add(spellRight);

        return wave;
    }

    // Make a burst of spells in six directions, 60 degrees apart
    public static ArrayList<Spell> makeBurst(Spell spell) {
        // Returns six spells: the original and five copies at 60, 120, 180, 240 and 300 degrees
        // past its angle. Angles are not wrapped, so an original at 10 degrees yields 70, 130,
        // 190, 250 and 310. Each copy's target lies the original's pixel distance away from the
        // copy's own current position.
        ArrayList<Spell> burst = new ArrayList<>(3);
        burst.add(spell);

        double angleInDegrees = spell.angleInDegrees;

        for (int i = 0; i < 5; i++) {
            Spell addedSpell = spell.copy(spell);
            angleInDegrees += 60;
            addedSpell.angleInDegrees = angleInDegrees;
            double pixelDistance = Math.abs(HexUtilities.getPixelDistance(spell.hexSpellOrigin,
                                                                          spell.hexSpellDestination));
            addedSpell.destX = findX(addedSpell.angleInDegrees, addedSpell.currentX, pixelDistance);
            addedSpell.destY = findY(addedSpell.angleInDegrees, addedSpell.currentY, pixelDistance);
            addedSpell.hexSpellDestination = HexUtilities.pixelPointToHex(addedSpell.destX, addedSpell.destY,
                                                                          58);
            addedSpell.updateTrajectoryAngle();
            burst.add(addedSpell);
        }
        return burst;
    }

    // Make a stream of spells
    public static ArrayList<Spell> makeStream(Spell spell) {
        // Returns nine spells: the original followed by eight copies made from it, with nothing
        // changed here.
        ArrayList<Spell> stream = new ArrayList<>(8);
        stream.add(spell);
        for (int i = 8; i > 0; i--) {
            Spell spellCopy = spell.copy(spell);
            stream.add(spellCopy);
        }
        return stream;
    }

    // Make a ball lightning spell that has either 2 or 3 randomized flairs that sit on the path while the main lightning moves.
    public static ArrayList<Hex> makeBallLightningFinger(Spell spell, World world) {
        // Walks from the hex under the spell's pixel point toward a random hex within three rings
        // of it and returns the hexes visited. The target is drawn with nextInt(size - 1), so it
        // comes from every entry of the pool except the last.
        ArrayList<Hex> lightningFinger = new ArrayList<>();
        Hex workingHex = HexUtilities.pixelPointToHex(spell.x, spell.y, 58);
        List<Hex> hexPool = HexUtilities.getHexesWithinRadius(workingHex, 3);
        Hex destinationHex = hexPool.get(DamageText.random.nextInt(hexPool.size() - 1));
        int i = 0;
        // The limit is 2 or 3, rolled at each check. Steps 0 and 1 always run, step 2 runs only
        // when its roll gives 3, and step 3 never runs, so a finger has two or three hexes unless
        // it meets an obstacle.
        try {
            // The length limit is rolled again on every step.
            while (i < DamageText.random.nextInt(2) + 2) {
                // A Stone or Tree whose first hex is the current hex ends the finger there. That
                // hex is added, the object loses one durability and is marked for deletion at zero
                // or below, and the thrown SpellCollisionException breaks out of both loops.
                for (Spell nonPlayerSpell : world.nonPlayerSpells) {
                    if (nonPlayerSpell.spellType == Spell.SpellType.Stone ||
                            nonPlayerSpell.spellType == Spell.SpellType.Tree) {
                        if (nonPlayerSpell.hexesActive.get(0).q == workingHex.q &&
                                nonPlayerSpell.hexesActive.get(0).r == workingHex.r) {
                            lightningFinger.add(workingHex);
                            nonPlayerSpell.durability--;
                            if (nonPlayerSpell.durability <= 0) {
                                nonPlayerSpell.isMarkedForDeletion = true;
                            }
                            throw new SpellCollisionException();
                        }
                    }
                }

                lightningFinger.add(workingHex);
                // Steps are random, so the short walk may end before reaching the target.
                workingHex = returnRandomOfClosestThreeHexes(workingHex, destinationHex);
                i++;
            }
        } catch (SpellCollisionException ignored) {
        }
        return lightningFinger;
    }

    /**
     * Scores for the three candidate hexes and the running minimum, shared by both closest-hex
     * pickers. lowest starts at 20, and every call leaves it at 20.
     */
    static int[] totals = new int[3];
    static int lowest = 20;

    // Make a main lightning trunk with a branch off of it.
    public static ArrayList<List<Hex>> makeLightning(Spell spell, World world) {
        // Returns two lists: the main trunk, up to seven hexes from the spell's origin toward its
        // destination, and one side branch. Both stop at the first Stone or Tree hex, which is
        // included and loses one durability. The trunk loop adds a hex on its first pass whatever
        // happens, so the trunk is never empty and the random branch index below is always valid.
        ArrayList<List<Hex>> lightningLists = new ArrayList<>();
        ArrayList<Hex> mainBranch = new ArrayList<>();
        ArrayList<Hex> branch1 = new ArrayList<>();
        ArrayList<Hex> branch2 = new ArrayList<>();
        Hex workingHex = new Hex(spell.hexSpellOrigin);
        Hex destHex = new Hex(spell.hexSpellDestination);
        ArrayList<Hex> workingList = new ArrayList<>();
        int i = 0;

        try {
            while (i < 7) {
                for (Spell nonPlayerSpell : world.nonPlayerSpells) {
                    if (nonPlayerSpell.spellType == Spell.SpellType.Stone ||
                            nonPlayerSpell.spellType == Spell.SpellType.Tree) {
                        if (nonPlayerSpell.hexesActive.get(0).q == workingHex.q &&
                                nonPlayerSpell.hexesActive.get(0).r == workingHex.r) {
                            mainBranch.add(workingHex);
                            nonPlayerSpell.durability--;
                            if (nonPlayerSpell.durability <= 0) {
                                nonPlayerSpell.isMarkedForDeletion = true;
                            }
                            throw new SpellCollisionException();
                        }
                    }
                }

                mainBranch.add(workingHex);
                workingHex = returnRandomOfClosestThreeHexes(workingHex, destHex);
                i++;
            }
        } catch (SpellCollisionException ignored) {
        }

        lightningLists.add(mainBranch);
        // The branch starts from a random trunk hex, anywhere from first to last, and that hex
        // becomes branch1's first entry.
        int indexOfBranch = DamageText.random.nextInt(mainBranch.size());
        workingHex = mainBranch.get(indexOfBranch);
        branch1.add(workingHex);

        // Build Branch 1.
        workingList.clear();
        i = 0;
        try {
            while (i < 3) {
                // Each step adds the getRandomNeighbors result for the last branch hex to
                // workingList and then takes entry i. Entry i is the newest hex only while each
                // call adds exactly one hex. branch1 holds up to four hexes, its start included.
                workingList.addAll(HexUtilities.getRandomNeighbors(branch1.get(i), 1));
                workingHex = workingList.get(i);

                for (Spell nonPlayerSpell : world.nonPlayerSpells) {
                    if (nonPlayerSpell.spellType == Spell.SpellType.Stone ||
                            nonPlayerSpell.spellType == Spell.SpellType.Tree) {
                        if (nonPlayerSpell.hexesActive.get(0).q == workingHex.q &&
                                nonPlayerSpell.hexesActive.get(0).r == workingHex.r) {
                            branch1.add(workingHex);
                            nonPlayerSpell.durability--;
                            if (nonPlayerSpell.durability <= 0) {
                                nonPlayerSpell.isMarkedForDeletion = true;
                            }
                            throw new SpellCollisionException();
                        }
                    }
                }
                branch1.add(workingHex);
                i++;
            }
        } catch (SpellCollisionException ignored) {
        }
        // The branch list is added even when its first step hit an obstacle, in which case it
        // holds the start hex and that hex.
        lightningLists.add(branch1);
        return lightningLists;
    }

    // Check the neighbor hex's of an object and find random hex close to the end goal of a spell.
    // Causes objects such as Lightning Bolts to "Veer" randomly towards the possible end goal of the spell.
    private static Hex returnRandomOfClosestThreeHexes(Hex currentHex, Hex destinationHex) {
        // Angles come from atan2 on pixel points, so negative angles point to smaller y and pair
        // with the north neighbors below. The three candidates are the neighbors facing the goal;
        // at 45 degrees, for example, they are south-west, south-east and east.
        Hex[] hexArray = new Hex[3];

        // Retrieve the angle to the destination.
        double angleInDegreesTowardsGoal = determineAngleToDestination(currentHex, destinationHex);

        // Take the 3 Hex's nearest the Destination and place them in the hexArray.
        if (angleInDegreesTowardsGoal < -30 && angleInDegreesTowardsGoal > -90) {
            hexArray[0] = currentHex.getNorthWestNeighbor();
            hexArray[1] = currentHex.getNorthEastNeighbor();
            hexArray[2] = currentHex.getEastNeighbor();
        } else
        if (angleInDegreesTowardsGoal < -89 && angleInDegreesTowardsGoal > -150) {
            hexArray[0] = currentHex.getNorthWestNeighbor();
            hexArray[1] = currentHex.getNorthEastNeighbor();
            hexArray[2] = currentHex.getWestNeighbor();
        } else
        if (angleInDegreesTowardsGoal < -149 || angleInDegreesTowardsGoal > 150) {
            hexArray[0] = currentHex.getNorthWestNeighbor();
            hexArray[1] = currentHex.getSouthWestNeighbor();
            hexArray[2] = currentHex.getWestNeighbor();
        } else
        if (angleInDegreesTowardsGoal > 89 && angleInDegreesTowardsGoal <= 150) {
            hexArray[0] = currentHex.getSouthWestNeighbor();
            hexArray[1] = currentHex.getSouthEastNeighbor();
            hexArray[2] = currentHex.getWestNeighbor();
        } else
        if (angleInDegreesTowardsGoal > 30 && angleInDegreesTowardsGoal < 90) {
            hexArray[0] = currentHex.getSouthWestNeighbor();
            hexArray[1] = currentHex.getSouthEastNeighbor();
            hexArray[2] = currentHex.getEastNeighbor();
        } else {
            hexArray[0] = currentHex.getNorthEastNeighbor();
            hexArray[1] = currentHex.getSouthEastNeighbor();
            hexArray[2] = currentHex.getEastNeighbor();
        }

        // Temporary return Hex.  Randomly Hex Index 0 or 1 at first.
        Hex bestHex = hexArray[DamageText.random.nextInt(2)];

        // Add the absolute value of both Q and R axis's.
        // If values are less, replace the temporary return Hex.
        for (int i = 0; i < 3; i++) {
            // The score is the sum of the absolute q and r differences. A neighbor one q step
            // short of the goal, with r equal, scores 1.
            testDQ = destinationHex.q - hexArray[i].q;
            testDR = destinationHex.r - hexArray[i].r;
            totals[i] = Math.abs(testDQ) + Math.abs(testDR);
        }

        // Find and replace the least of the 3 hexes.  The first one wins if several are the same.
        for (int i = 0; i < 3; i++) {
            // lowest must be 20 when this loop starts, and each exit below restores it. A
            // candidate scoring 20 or more never replaces the random starting pick.
            if (totals[i] < lowest) {
                lowest = totals[i];
                bestHex = hexArray[i];
            }
        }

        // 60% of the time the best path is kept.  Otherwise Hex 0 or 1 gets chosen randomly.
        if (DamageText.random.nextInt(10) > 3) {
            // Resetting lowest on both paths keeps the shared state ready for the next call of
            // either picker.
            lowest = 20;
        } else {
            lowest = 20;
            bestHex = hexArray[DamageText.random.nextInt(2)];
        }
        return bestHex;
    }

    // Check the neighbor hex's of an object and find random hex close to the end goal of a spell.
    // Same as returnRandomOfClosestThreeHexes, but keeps the best hex more often.
    private static Hex returnRandomOfClosestThreeHexesMoreLikely(Hex currentHex, Hex destinationHex) {
        // Differs from returnRandomOfClosestThreeHexes only in the final roll. Values 0 to 2 out
        // of ten re-pick index 0 or 1, and that re-pick may land on the best hex anyway.
        Hex[] hexArray = new Hex[3];

        // Retrieve the angle to the destination.
        double angleInDegreesTowardsGoal = determineAngleToDestination(currentHex, destinationHex);

        // Take the 3 Hex's nearest the Destination and place them in the hexArray.
        if (angleInDegreesTowardsGoal < -30 && angleInDegreesTowardsGoal > -90) {
            hexArray[0] = currentHex.getNorthWestNeighbor();
            hexArray[1] = currentHex.getNorthEastNeighbor();
            hexArray[2] = currentHex.getEastNeighbor();
        } else
        if (angleInDegreesTowardsGoal < -89 && angleInDegreesTowardsGoal > -150) {
            hexArray[0] = currentHex.getNorthWestNeighbor();
            hexArray[1] = currentHex.getNorthEastNeighbor();
            hexArray[2] = currentHex.getWestNeighbor();
        } else
        if (angleInDegreesTowardsGoal < -149 || angleInDegreesTowardsGoal > 150) {
            hexArray[0] = currentHex.getNorthWestNeighbor();
            hexArray[1] = currentHex.getSouthWestNeighbor();
            hexArray[2] = currentHex.getWestNeighbor();
        } else
        if (angleInDegreesTowardsGoal > 89 && angleInDegreesTowardsGoal <= 150) {
            hexArray[0] = currentHex.getSouthWestNeighbor();
            hexArray[1] = currentHex.getSouthEastNeighbor();
            hexArray[2] = currentHex.getWestNeighbor();
        } else
        if (angleInDegreesTowardsGoal > 30 && angleInDegreesTowardsGoal < 90) {
            hexArray[0] = currentHex.getSouthWestNeighbor();
            hexArray[1] = currentHex.getSouthEastNeighbor();
            hexArray[2] = currentHex.getEastNeighbor();
        } else {
            hexArray[0] = currentHex.getNorthEastNeighbor();
            hexArray[1] = currentHex.getSouthEastNeighbor();
            hexArray[2] = currentHex.getEastNeighbor();
        }

        // Temporary return Hex.  Randomly Hex Index 0 or 1 at first.
        Hex bestHex = hexArray[DamageText.random.nextInt(2)];

        // Add the absolute value of both Q and R axis's.
        // If values are less, replace the temporary return Hex.
        for (int i = 0; i < 3; i++) {
            testDQ = destinationHex.q - hexArray[i].q;
            testDR = destinationHex.r - hexArray[i].r;
            totals[i] = Math.abs(testDQ) + Math.abs(testDR);
        }

        // Find and replace the least of the 3 hexes.  The first one wins if several are the same.
        for (int i = 0; i < 3; i++) {
            if (totals[i] < lowest) {
                lowest = totals[i];
                bestHex = hexArray[i];
            }
        }

        // 70% of the time the best path is kept.  Otherwise Hex 0 or 1 gets chosen randomly.
        lowest = 20;
        // lowest is reset before the roll so that it is 20 for the next call whichever way the
        // roll goes.
        if (DamageText.random.nextInt(10) <= 2) {
            bestHex = hexArray[DamageText.random.nextInt(2)];
        }
        return bestHex;
    }

    /**
     * Returns three hexes in a straight line from the spell's origin, stepping three times in the
     * neighbor direction matching its angleInDegrees. At 45 degrees the result is the origin's
     * south-east neighbor, that hex's south-east neighbor, and the one after it. The origin itself
     * is not included.
     */
    public static List<Hex> getStoneStormHexes(Spell selectedSpell) {
        List<Hex> hexes = new ArrayList<>();
        double angleInDegreesTowardsGoal = selectedSpell.angleInDegrees;
        Hex currentHex = selectedSpell.hexSpellOrigin;

        // Sectors are 60 degrees wide, centered on 0, 60, 120, 180, -60 and -120. Boundary angles
        // fall as the comparisons show: exactly 30 goes south-east and exactly -30 goes
        // north-east.
        if (angleInDegreesTowardsGoal >= -30 && angleInDegreesTowardsGoal < 30) {
            hexes.add(currentHex.getEastNeighbor());
            Hex nextHex = hexes.get(hexes.size() - 1);
            hexes.add(nextHex.getEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getEastNeighbor());
        } else
        if (angleInDegreesTowardsGoal >= 30 && angleInDegreesTowardsGoal < 90) {
            hexes.add(currentHex.getSouthEastNeighbor());
            Hex nextHex = hexes.get(hexes.size() - 1);
            hexes.add(nextHex.getSouthEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getSouthEastNeighbor());
        } else
        if (angleInDegreesTowardsGoal >= 90 && angleInDegreesTowardsGoal < 150) {
            hexes.add(currentHex.getSouthWestNeighbor());
            Hex nextHex = hexes.get(hexes.size() - 1);
            hexes.add(nextHex.getSouthWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getSouthWestNeighbor());
        } else
        if (angleInDegreesTowardsGoal >= 150 || angleInDegreesTowardsGoal < -150) {
            hexes.add(currentHex.getWestNeighbor());
            Hex nextHex = hexes.get(hexes.size() - 1);
            hexes.add(nextHex.getWestNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getWestNeighbor());
        } else
        if (angleInDegreesTowardsGoal <= -30 && angleInDegreesTowardsGoal > -90) {
            hexes.add(currentHex.getNorthEastNeighbor());
            Hex nextHex = hexes.get(hexes.size() - 1);
            hexes.add(nextHex.getNorthEastNeighbor());
            currentHex = hexes.get(hexes.size() - 1);
            hexes.add(currentHex.getNorthEastNeighbor());
        } else {
            // Reached for angles from -150 to -90 inclusive.
            hexes.add(currentHex.getNorthWestNeighbor());
            Hex nextHex = hexes.get(hexes.size() - 1);
            hexes.add(nextHex.getNorthWestNeighbor());
            nextHex = hexes.get(hexes.size() - 1);
            hexes.add(nextHex.getNorthWestNeighbor());
        }
        return hexes;
    }

    // getInsectSwarmPath builds up to three steps of the swarm's path towards the destination hex of its target.
    // It's based off their current position and the position of the character they are attached to.
    public static List<Hex> getInsectSwarmPath(Spell spell) {
        // The start hex is added only so that the first step can be read back as the last entry,
        // and it is removed before returning, leaving one to three hexes. The target is
        // spell.targetCharacter.destinationHex, the hex that character is heading for.
        List<Hex> moveList = new ArrayList<>();
        Hex currentHex = spell.currentHex;
        moveList.add(currentHex);
        Hex workingHex = currentHex;
        Hex destinationHex = spell.targetCharacter.destinationHex;
        for (int i = 0; i < 3; i++) {
            moveList.add(returnRandomOfClosestThreeHexes(workingHex, destinationHex));
            // The equality test looks at the hex the step was taken from. If the swarm already
            // stands on the destination, the loop still adds one step and then stops.
            if (workingHex.equals(destinationHex)) {
                break;
            }
            workingHex = moveList.get(moveList.size() - 1);
        }
        moveList.remove(0);
        return moveList;
    }

    // getHailStormPath builds a path of 1 to 3 hexes that hail objects will move towards their destination.
    // It's based off their current position and the destination of the Spell.
    public static List<Hex> getHailStormPath(Spell spell) {
        // Rolls 1 to 3 steps and walks them from the hail's current hex toward the spell's
        // destination, using the picker that keeps the best hex more often. The current hex is not
        // part of the result, and the walk does not stop at the destination.
        List<Hex> moveList = new ArrayList<>();
        Hex currentHex = spell.currentHex;
        Hex workingHex = currentHex;
        Hex destinationHex = spell.hexSpellDestination;
        int moveAmount = DamageText.random.nextInt(3) + 1;
        for (int i = 0; i < moveAmount; i++) {
            moveList.add(returnRandomOfClosestThreeHexesMoreLikely(workingHex, destinationHex));
            workingHex = moveList.get(moveList.size() - 1);
        }
        return moveList;
    }

    // Find and retrieve the angle required between a Hex (current position) and a Hex (destination).
    private static double determineAngleToDestination(Hex currentHex, Hex destinationHex) {
        // Returns the angle in degrees, between -180 and 180, of the line between the two hexes'
        // pixel points at hex size 58. A destination with equal y and greater x gives 0; one with
        // equal x and greater y gives 90.
        int currentX = HexUtilities.hexToPixelX(currentHex, 58);
        int currentY = HexUtilities.hexToPixelY(currentHex, 58);
        int destX = HexUtilities.hexToPixelX(destinationHex, 58);
        int destY = HexUtilities.hexToPixelY(destinationHex, 58);
        double deltaX = destX - currentX;
        double deltaY = destY - currentY;
        return Math.atan2(deltaY, deltaX) * TO_DEGREES;
    }

    // Divide the remaining X,Y distance to the destination into even steps based off the distance traveled,
    // then scale each step randomly and sometimes flip its direction.
    public static void moveTornado(Spell tornadoSpell) {
        // Moves the tornado one frame. Time is the origin-to-destination pixel distance divided by
        // speed 12, and the remaining pixels are divided by that time. With distance 240 the time
        // is 20, so 120 pixels left in x gives 6 per frame, and a random factor from 1.5 up to 2.5
        // turns that into 9 to 15.
        int destX = HexUtilities.hexToPixelX(tornadoSpell.hexSpellDestination, 58);
        int destY = HexUtilities.hexToPixelY(tornadoSpell.hexSpellDestination, 58);
        int pixelsRemainingX = destX - tornadoSpell.x;
        int pixelsRemainingY = destY - tornadoSpell.y;
        double distance = Math.abs(HexUtilities.getPixelDistance(tornadoSpell.hexSpellOrigin,
                                                                 tornadoSpell.hexSpellDestination));
        int speed = 12;
        float time = (float) distance / speed;
        float optimalMoveX = pixelsRemainingX / time;
        float optimalMoveY = pixelsRemainingY / time;
        optimalMoveX *= DamageText.random.nextFloat() + 1.5f;
        optimalMoveY *= DamageText.random.nextFloat() + 1.5f;

        // About 2 frames in 30 flip x. Of the remaining frames, one in four flips y.
        if (DamageText.random.nextInt(30) < 2) {
            optimalMoveX *= -1;
        } else if (DamageText.random.nextInt(20) < 5) {
            optimalMoveY *= -1;
        }
        // Compound assignment to the int position drops the fraction, so a move of 9.8 adds 9.
        tornadoSpell.x += optimalMoveX;
        tornadoSpell.y += optimalMoveY;
    }

    // Booleans used to tracking has a destination been set for Tornado.
    public static boolean[] isTorDestSet = {false, false, false, false, false};

    /**
     * Per-character tornado state, indexed by character id 0 to 4: the chosen destination, the
     * current curve offsets, the direction those offsets move in, and the turning limit.
     */
    private static Hex[] newTorandoDestinationHex = new Hex[5];
    private static float[] tornadoSineX = {0, 0, 0, 0, 0};
    private static float[] tornadoSineY = {0, 0, 0, 0, 0};
    public static boolean[] isTornadoAdding = {true, true, true, true, true};
    private static float[] tornadoCurveMax = {5, 5, 5, 5, 5};
    /**
     * Amount the curve offsets change per frame.
     */
    private static float tornadoConstant = .5f;

    /**
     * Clears the flags and curve state for every slot, character ids 1 to 4 included. The chosen
     * destination hexes are kept, but a cleared flag makes moveTornadoV2 pick a new one.
     */
    public static void resetTornadoValues() {
        for (int i = 0; i < 5; i++) {
            isTorDestSet[i] = false;
            tornadoSineX[i] = 0;
            tornadoSineY[i] = 0;
            isTornadoAdding[i] = true;
            tornadoCurveMax[i] = 5;
        }
    }

    /**
     * Moves the tornado one frame toward a destination hex picked once per caster, swings it
     * sideways along a zigzag curve, and carries its gathered objects along. The pick and curve
     * state live in the static arrays under the caster's character id, so tornadoes from the same
     * caster share them until resetTornadoValues runs.
     */
    public static void moveTornadoV2(Spell tornadoSpell) {
        int characterID = tornadoSpell.spellCastBy.getCharacterID();
        try {
            if (!isTorDestSet[characterID]) {
                // The pool holds the destination plus the results of the radius 1 and radius 2
                // queries, and one entry is drawn at random. Any hex returned by both queries
                // appears twice and is twice as likely to be drawn.
                List<Hex> hexPool = new ArrayList<>(25);
                hexPool.add(tornadoSpell.hexSpellDestination);
                hexPool.addAll(HexUtilities.getHexesWithinRadius(tornadoSpell.hexSpellDestination, 1));
                hexPool.addAll(HexUtilities.getHexesWithinRadius(tornadoSpell.hexSpellDestination, 2));
                newTorandoDestinationHex[characterID] = hexPool.get(DamageText.random.nextInt(hexPool.size()));
                isTorDestSet[characterID] = true;
                // The curve limit is a whole number from 4 to 13, times a float in [0, 1), plus 1,
                // so it ranges from 1 up to just under 14.
                tornadoCurveMax[characterID] = (DamageText.random.nextInt(10) + 4) * DamageText.random.nextFloat() + 1;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // An id outside 0 to 4 fails the first array access, and the spell is flagged as done
            // and marked for deletion without moving.
            tornadoSpell.isDamageDealt = true;
            tornadoSpell.isMarkedForDeletion = true;
            return;
        }

        int destX = HexUtilities.hexToPixelX(newTorandoDestinationHex[characterID], 58);
        int destY = HexUtilities.hexToPixelY(newTorandoDestinationHex[characterID], 58);
        int pixelsRemainingX = destX - tornadoSpell.x;
        int pixelsRemainingY = destY - tornadoSpell.y;
        double distance = Math.abs(HexUtilities.getPixelDistance(tornadoSpell.hexSpellOrigin,
                                                                 tornadoSpell.hexSpellDestination));
        // Time is the distance between the spell's own origin and destination over 16, while the
        // remaining pixels are measured to the newly picked hex.
        int speed = 16;
        float time = (float) distance / speed;
        float optimalMoveX = pixelsRemainingX / time;
        float optimalMoveY = pixelsRemainingY / time;

        // The x offset grows by 0.5 and the y offset shrinks by 0.5 each frame until x passes the
        // limit; then both run back until x passes minus the limit. With limit 5 and a start at
        // zero, x reaches 5.5 after 11 frames and turns.
        if (isTornadoAdding[characterID]) {
            tornadoSineX[characterID] += tornadoConstant;
            tornadoSineY[characterID] -= tornadoConstant;
            if (tornadoSineX[characterID] > tornadoCurveMax[characterID]) {
                isTornadoAdding[characterID] = !isTornadoAdding[characterID];
            }
        } else {
            tornadoSineX[characterID] -= tornadoConstant;
            tornadoSineY[characterID] += tornadoConstant;
            if (tornadoSineX[characterID] < -tornadoCurveMax[characterID]) {
                isTornadoAdding[characterID] = !isTornadoAdding[characterID];
            }
        }

        optimalMoveX += tornadoSineX[characterID];
        optimalMoveY += tornadoSineY[characterID];

        tornadoSpell.x += optimalMoveX;
        tornadoSpell.y += optimalMoveY;
        // angleInDegrees grows by one each frame while the tornado moves.
        tornadoSpell.angleInDegrees += 1;

        // Objects are placed after the tornado has moved, using this frame's move.
        moveTornadoObjects(tornadoSpell, optimalMoveX, optimalMoveY);
    }

    /**
     * Each gathered object spirals outward. Per call, its distance grows by 2, its arc angle by 1
     * radian and its rotation by 18. Its position is set on an ellipse three times wider than
     * tall, centered 48 right and 96 below the tornado's position plus this frame's move.
     */
    private static void moveTornadoObjects(Spell tornadoSpell, float optimalMoveX, float optimalMoveY) {
        for (GenericObject genObj : tornadoSpell.accumulatedObjects) {
            genObj.distanceFromCenter += 2;
            genObj.angleAroundArc += 1;
            genObj.rotation += 18;
            genObj.x = genObj.distanceFromCenter * (float) Math.cos(genObj.angleAroundArc);
            genObj.y = (genObj.distanceFromCenter / 3) * (float) Math.sin(genObj.angleAroundArc);

            genObj.x += (tornadoSpell.x + optimalMoveX) + 48;
            genObj.y += (tornadoSpell.y + optimalMoveY) + 96;
        }
    }

    /**
     * Shifts every gathered object by the avalanche's moveFinalX and moveFinalY and lowers its
     * rotation by 20 each call.
     */
    public static void moveAvalancheObjects(Spell avalancheSpell) {
        for (GenericObject genObj : avalancheSpell.accumulatedObjects) {
            genObj.x += avalancheSpell.moveFinalX;
            genObj.y += avalancheSpell.moveFinalY;
            genObj.rotation -= 20;
        }
    }

    /**
     * Returns currentX plus the x part of a pixelDistance step at the given angle, cast to int so
     * the fraction is dropped. Angle 0 from x 100 with distance 58 gives 158.
     */
    public static int findX(double angleInDegrees, int currentX, double pixelDistance) {
        return (int) (currentX + Math.cos(angleInDegrees * TO_RADIANS) * pixelDistance);
    }

    /**
     * Same as findX on the y axis. Angle 0 leaves currentY unchanged, and angles between 0 and 180
     * give a larger y.
     */
    public static int findY(double angleInDegrees, int currentY, double pixelDistance) {
        return (int) (currentY + Math.sin(angleInDegrees * TO_RADIANS) * pixelDistance);
    }

    /**
     * Moves the first Tree or Stone whose first active hex equals hexSpellOccupies into the
     * spell's accumulatedObjects. It becomes a GenericObject at the object's x and its y minus 16,
     * with the object's angle and type, and the world entry is marked for deletion. At most one
     * object is taken per call.
     */
    public static void removeObjectFromWorldAndAddToSpell(World world, Spell spell, Hex hexSpellOccupies) {
        for (int m = 0; m < world.nonPlayerSpells.size(); m++) {
            Spell tree = world.nonPlayerSpells.get(m);
            if (tree.spellType == Spell.SpellType.Tree || tree.spellType == Spell.SpellType.Stone) {
                if (hexSpellOccupies.q == tree.hexesActive.get(0).q) {
                    if (hexSpellOccupies.r == tree.hexesActive.get(0).r) {
                        spell.accumulatedObjects.add(new GenericObject(tree.x, tree.y - 16, (float) tree.angleInDegrees,
                                                                       0, 0, tree.spellType));
                        world.nonPlayerSpells.get(m).isMarkedForDeletion = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the recharge value for the listed spell types, from 1 for InsectSwarm, Avalanche and
     * Stun up to 6 for Reflect, and 0 for any type not listed.
     */
    public static int getRechargeTime(Spell.SpellType spelltype) {
        int rechargeTime = 0;
        switch (spelltype) {
            case Tornado:
                rechargeTime = 2;
                break;
            case InsectSwarm:
                rechargeTime = 1;
                break;
            case Avalanche:
                rechargeTime = 1;
                break;
            case Volcano:
                rechargeTime = 3;
                break;
            case Reflect:
                rechargeTime = 6;
                break;
            case DragonBlast:
                rechargeTime = 3;
                break;
            case StoneSkin:
                rechargeTime = 5;
                break;
            case Charm:
                rechargeTime = 3;
                break;
            case Stun:
                rechargeTime = 1;
                break;
        }
        return rechargeTime;
    }
}
