/*
 * Spell models one spell cast on a hex board. It holds the spell's type, a numeric id,
 * type-specific durability and flags, its pixel position and its movement state. Every constructor
 * maps the type to spellID, durability and flags through the same switch, and each one takes a
 * fresh number from a shared static counter. Movement works in one of two ways.
 * updateProjectilePosition works out one straight-line step and adds it on every call.
 * updatePixelPosition walks movePath hex by hex and hands each arrival to trimMoveListAndContinue,
 * which moves currentHex and updates World.hexOccupied. compareTo orders spells by their position
 * in nonPlayerSpellTypes, then by creation order, while equals and hashCode use the id, the type
 * and turnsActive.
 */
package com.dorvemex.wizardhexduel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Spell implements Comparable<Spell> {

    /**
     * Pixel tolerance used by updatePixelPosition to decide that the spell has reached the next
     * hex's centre. For example, with destX 300 a rightward spell at x 292 counts as there, since
     * 300 - 292 = 8 < 10.
     */
    private final static int SENSITIVITY = 10;
    /**
     * Only the order of this list matters. compareTo ranks listed types by their index here, from
     * Sludge at 0 to HailStorm at 10, and places any unlisted type ahead of all of them.
     */
    private final static List<SpellType> nonPlayerSpellTypes = Arrays.asList(SpellType.Sludge, SpellType.Stone, SpellType.Tree, SpellType.LandMine, SpellType.Volcano, SpellType.Frog, SpellType.InsectSwarm, SpellType.Brambles, SpellType.PoisonGas, SpellType.NoxiousGas, SpellType.HailStorm);

    /**
     * Static counter shared by every Spell. Each constructor adds one to it, and copy() goes
     * through a constructor, so a copy also uses up a number.
     */
    private static long spellIDIncrement = 0;
    /**
     * Starting durability that every constructor gives DragonBlast. The field is static and not
     * final, so a change here affects only spells built afterwards.
     */
    private static int durabilityDragonBlastMax = 16;

    /**
     * spellID in each constructor equals this declaration order plus one, from Fireball = 1 to
     * StoneSkin = 40. Adding or moving a constant therefore means updating all three constructor
     * switches, and it also changes the tie order in compareTo.
     */
    public enum SpellType {
        Fireball, FrostBeam, PoisonGas, Tree, FrostBolt, FireWave, LandMine, Darkness, SwordBolt, HailStorm, FlameThrower, Sludge, PoisonBolt, FireRing,
        FrostWave, ConcussiveRay, Lightning, SnakeStrike, NoxiousGas, Stone, RollingBoulder, SwordBurst, WildFire, Frog, DeathBeam,
        Tornado, InsectSwarm, TreeRing, StoneStorm, Avalanche, Volcano, Reflect, BallLightning, GhostBeam, Stun, Teleport, DragonBlast,
        Brambles, Charm, StoneSkin
    }
    SpellType spellType;
    public boolean isSpellReflected = false;

    /**
     * The six hex headings that updateSpellDirection picks from the angle. Pixel y grows downward,
     * so a positive angle points south.
     */
    public enum SpellDirection {
        East, NorthEast, NorthWest, West, SouthWest, SouthEast
    }

    SpellDirection spellDirection = SpellDirection.East;

    boolean isFacingVertical = false;

    /**
     * General
     */
    Hex hexSpellOrigin;
    /**
     * Target hex. The constructors store the Hex they are given, so updateTrajectoryAngle and
     * updateProjectilePosition both read whatever it holds at the time of the call.
     */
    Hex hexSpellDestination;
    /**
     * Divisor, set by updateProjectilePosition, that spreads the full pixel delta over steps of
     * size speed.
     */
    float time;
    float damageDelayTime;
    /**
     * Pixel centre of the current leg's target. It is recomputed from the destination hex, or from
     * the next path hex, whenever a new leg starts.
     */
    int destX, destY;
    /**
     * Pixel start of the current leg. This is separate from x and y, which carry the live drawn
     * position.
     */
    int currentX, currentY;
    double distance;
    /**
     * Per-call pixel step added to x and y. It is worked out once per leg, while isMoveAmountSet
     * is false.
     */
    float moveFinalX, moveFinalY;
    /**
     * Every constructor starts this as an empty list.
     */
    List<Hex> hexesActive;
    int spellID;
    /**
     * equals and hashCode both include this field. Changing it while the spell sits in a
     * hash-based collection means that collection can no longer find the spell.
     */
    int turnsActive;
    /**
     * Heading in degrees, in the range -180 to 180, from atan2 on pixel deltas with y pointing
     * down.
     */
    double angleInDegrees;
    /**
     * Every constructor leaves this null, except the copy constructor. copy() also carries it over
     * from its argument.
     */
    Character spellCastBy;
    Character targetCharacter;
    ArrayList<List<Hex>> lightningLists = new ArrayList<>(0);
    ArrayList<GenericObject> accumulatedObjects = new ArrayList<>(0);
    ArrayList<Spell> volcanoFireballs = new ArrayList<>(0);

    /**
     * Stays 0 unless the constructor's switch sets it. Sludge, NoxiousGas and Stone get 3,
     * InsectSwarm gets 5, StoneStorm and Volcano get 2, and DragonBlast gets
     * durabilityDragonBlastMax.
     */
    int durability = 0;

    /**
     * updateProjectilePosition only adds steps to x and y and never places them at the origin. The
     * caller must set them first, as copy() does.
     */
    int x = -100;
    int y = -100;
    int width = 96;
    int height = 96;
    /**
     * Gate that makes the step for a leg be computed once. trimMoveListAndContinue clears it so
     * the next call starts the next leg.
     */
    boolean isMoveAmountSet = false;
    /**
     * Speed used by types that have no case in the speed switch of updateProjectilePosition.
     */
    float speed = 10f;
    boolean isSpeedSet = false;
    boolean isDamageDealt = false;
    boolean[] isDamageDealtMultiple = { false, false, false, false };
    // For displaying the spell.
    float timeFrameDisplayed = 0;
    int currentFrameDisplayed = 1;
    int totalFramesDisplayed = 0;
    boolean isMarkedForDeletion = false;
    boolean isSpellSpecificSoundPlayed = false;
    boolean isScalingFactorSet = false;
    int scalingFactor = 0;
    SpellUtilities.SpellElement elementType = SpellUtilities.SpellElement.Physical;
    /**
     * Each constructor creates its own Random, which randomGasType draws from.
     */
    Random random;

    int beamCollisionX = 0;
    int beamCollisionY = 0;
    /**
     * Only the constructor switch sets these two flags, and only Avalanche, Volcano and
     * DragonBlast get both.
     */
    boolean isExhaustionSpell = false;
    boolean isRechargeSpell = false;
    int frameExhaust = 0;
    float exhaustTime = 0f;
    int spellConcussionRayBlocksIndex = 10;
    /**
     * Start point of the next path leg in updatePixelPosition. Before the first leg it is unset,
     * and the origin hex is used instead.
     */
    Hex hexPreviousHexPixelPosition = null;
    boolean isPreviousHexSet = false;
    /**
     * Queue of hexes still to walk. The head is the current target, and trimMoveListAndContinue
     * removes it on arrival.
     */
    List<Hex> movePath = new ArrayList<Hex>();
    /**
     * Never set by the constructors. It must be assigned before updatePixelPosition can reach
     * trimMoveListAndContinue, which reads its q and r and writes new values into it.
     */
    Hex currentHex;
    // Takes the counter value from before the constructor increments it.
    public long spellIdNumber = spellIDIncrement;

    /**
     * Keeps the two Hex objects it is given without copying them, so later changes to them move
     * this spell's endpoints. Creates a fresh Random and empty hexesActive, and leaves spellCastBy
     * null for the caller to set.
     */
    public Spell(Hex hexOrigin, Hex hexDestination, SpellType st) {
        this.spellIDIncrement++;

        this.hexSpellOrigin = hexOrigin;
        this.hexSpellDestination = hexDestination;
        this.spellType = st;
        isSpeedSet = false;
        this.hexesActive = new ArrayList(0);

        // Gives each type its spellID (ordinal plus one), any starting durability, and the
        // exhaustion and recharge flags. The other two constructors repeat this switch, and all
        // three must stay identical.
        switch (st) {
            case Fireball:
                spellID = 1;
                break;
            case FrostBeam:
                spellID = 2;
                break;
            case PoisonGas:
                spellID = 3;
                break;
            case Tree:
                spellID = 4;
                break;
            case FrostBolt:
                spellID = 5;
                break;
            case FireWave:
                spellID = 6;
                break;
            case LandMine:
                spellID = 7;
                break;
            case Darkness:
                spellID = 8;
                break;
            case SwordBolt:
                spellID = 9;
                break;
            case HailStorm:
                spellID = 10;
                break;
            case FlameThrower:
                spellID = 11;
                break;
            case Sludge:
                spellID = 12;
                durability = 3;
                break;
            case PoisonBolt:
                spellID = 13;
                break;
            case FireRing:
                spellID = 14;
                break;
            case FrostWave:
                spellID = 15;
                break;
            case ConcussiveRay:
                spellID = 16;
                break;
            case Lightning:
                spellID = 17;
                isExhaustionSpell = true;
                break;
            case SnakeStrike:
                spellID = 18;
                break;
            case NoxiousGas:
                spellID = 19;
                durability = 3;
                break;
            case Stone:
                durability = 3;
                spellID = 20;
                break;
            case RollingBoulder:
                spellID = 21;
                break;
            case SwordBurst:
                spellID = 22;
                isExhaustionSpell = true;
                break;
            case WildFire:
                spellID = 23;
                break;
            case Frog:
                spellID = 24;
                break;
            case DeathBeam:
                spellID = 25;
                break;
            case Tornado:
                spellID = 26;
                isRechargeSpell = true;
                break;
            case InsectSwarm:
                spellID = 27;
                isRechargeSpell = true;
                durability = 5;
                break;
            case TreeRing:
                spellID = 28;
                isExhaustionSpell = true;
                break;
            case StoneStorm:
                spellID = 29;
                durability = 2;
                break;
            case Avalanche:
                spellID = 30;
                isExhaustionSpell = true;
                isRechargeSpell = true;
                break;
            case Volcano:
                spellID = 31;
                durability = 2;
                isExhaustionSpell = true;
                isRechargeSpell = true;
                break;
            case Reflect:
                spellID = 32;
                isRechargeSpell = true;
                break;
            case BallLightning:
                spellID = 33;
                break;
            case GhostBeam:
                spellID = 34;
                break;
            case Stun:
                spellID = 35;
                isRechargeSpell = true;
                break;
            case Teleport:
                spellID = 36;
                isExhaustionSpell = true;
                break;
            case DragonBlast:
                spellID = 37;
                isRechargeSpell = true;
                durability = durabilityDragonBlastMax;
                isExhaustionSpell = true;
                break;
            case Brambles:
                spellID = 38;
                break;
            case Charm:
                spellID = 39;
                isRechargeSpell = true;
                break;
            case StoneSkin:
                spellID = 40;
                isRechargeSpell = true;
                break;
            default:
                break;
        }
        turnsActive = 0;
        this.angleInDegrees = 0;
        this.spellCastBy = null;
        random = new Random();
    }

    /**
     * Gives origin and destination two separate Hex(0, 6) objects. The endpoints therefore
     * coincide until the caller replaces them, and turnsActive keeps its default of 0.
     */
    public Spell(SpellType st) {
        this.spellIDIncrement++;
        this.spellType = st;
        this.hexSpellDestination = new Hex(0, 6);
        this.hexSpellOrigin = new Hex(0, 6);
        this.hexesActive = new ArrayList();
        this.angleInDegrees = 0.0D;
        this.spellCastBy = null;
        this.random = new Random();

        switch (st) {
            case Fireball:
                spellID = 1;
                break;
            case FrostBeam:
                spellID = 2;
                break;
            case PoisonGas:
                spellID = 3;
                break;
            case Tree:
                spellID = 4;
                break;
            case FrostBolt:
                spellID = 5;
                break;
            case FireWave:
                spellID = 6;
                break;
            case LandMine:
                spellID = 7;
                break;
            case Darkness:
                spellID = 8;
                break;
            case SwordBolt:
                spellID = 9;
                break;
            case HailStorm:
                spellID = 10;
                break;
            case FlameThrower:
                spellID = 11;
                break;
            case Sludge:
                spellID = 12;
                durability = 3;
                break;
            case PoisonBolt:
                spellID = 13;
                break;
            case FireRing:
                spellID = 14;
                break;
            case FrostWave:
                spellID = 15;
                break;
            case ConcussiveRay:
                spellID = 16;
                break;
            case Lightning:
                spellID = 17;
                isExhaustionSpell = true;
                break;
            case SnakeStrike:
                spellID = 18;
                break;
            case NoxiousGas:
                spellID = 19;
                durability = 3;
                break;
            case Stone:
                durability = 3;
                spellID = 20;
                break;
            case RollingBoulder:
                spellID = 21;
                break;
            case SwordBurst:
                spellID = 22;
                isExhaustionSpell = true;
                break;
            case WildFire:
                spellID = 23;
                break;
            case Frog:
                spellID = 24;
                break;
            case DeathBeam:
                spellID = 25;
                break;
            case Tornado:
                spellID = 26;
                isRechargeSpell = true;
                break;
            case InsectSwarm:
                spellID = 27;
                isRechargeSpell = true;
                durability = 5;
                break;
            case TreeRing:
                spellID = 28;
                isExhaustionSpell = true;
                break;
            case StoneStorm:
                spellID = 29;
                durability = 2;
                break;
            case Avalanche:
                spellID = 30;
                isExhaustionSpell = true;
                isRechargeSpell = true;
                break;
            case Volcano:
                spellID = 31;
                durability = 2;
                isExhaustionSpell = true;
                isRechargeSpell = true;
                break;
            case Reflect:
                spellID = 32;
                isRechargeSpell = true;
                break;
            case BallLightning:
                spellID = 33;
                break;
            case GhostBeam:
                spellID = 34;
                break;
            case Stun:
                spellID = 35;
                isRechargeSpell = true;
                break;
            case Teleport:
                spellID = 36;
                isExhaustionSpell = true;
                break;
            case DragonBlast:
                spellID = 37;
                isRechargeSpell = true;
                durability = durabilityDragonBlastMax;
                isExhaustionSpell = true;
                break;
            case Brambles:
                spellID = 38;
                break;
            case Charm:
                spellID = 39;
                isRechargeSpell = true;
                break;
            case StoneSkin:
                spellID = 40;
                isRechargeSpell = true;
                break;
            default:
                break;
        }

    }

    /**
     * Builds a new spell with the same type, turnsActive, angle and caster, and rebuilds the
     * endpoints as new Hex objects so that moving them leaves the original untouched. It gets its
     * own spellIdNumber, so it never equals the spell it was made from. Position, movement state
     * and other runtime fields start from their defaults, and durability and flags are derived
     * again from the type.
     */
    public Spell(Spell spell) {
        this.spellIDIncrement++;
        this.hexSpellOrigin = new Hex(spell.hexSpellOrigin.q, spell.hexSpellOrigin.r);
        this.hexSpellDestination = new Hex(spell.hexSpellDestination.q, spell.hexSpellDestination.r);
        this.spellType = spell.spellType;
        this.hexesActive = new ArrayList(0);
        this.isSpeedSet = false;

        switch (spell.spellType) {
            case Fireball:
                spellID = 1;
                break;
            case FrostBeam:
                spellID = 2;
                break;
            case PoisonGas:
                spellID = 3;
                break;
            case Tree:
                spellID = 4;
                break;
            case FrostBolt:
                spellID = 5;
                break;
            case FireWave:
                spellID = 6;
                break;
            case LandMine:
                spellID = 7;
                break;
            case Darkness:
                spellID = 8;
                break;
            case SwordBolt:
                spellID = 9;
                break;
            case HailStorm:
                spellID = 10;
                break;
            case FlameThrower:
                spellID = 11;
                break;
            case Sludge:
                spellID = 12;
                durability = 3;
                break;
            case PoisonBolt:
                spellID = 13;
                break;
            case FireRing:
                spellID = 14;
                break;
            case FrostWave:
                spellID = 15;
                break;
            case ConcussiveRay:
                spellID = 16;
                break;
            case Lightning:
                spellID = 17;
                isExhaustionSpell = true;
                break;
            case SnakeStrike:
                spellID = 18;
                break;
            case NoxiousGas:
                spellID = 19;
                durability = 3;
                break;
            case Stone:
                durability = 3;
                spellID = 20;
                break;
            case RollingBoulder:
                spellID = 21;
                break;
            case SwordBurst:
                spellID = 22;
                isExhaustionSpell = true;
                break;
            case WildFire:
                spellID = 23;
                break;
            case Frog:
                spellID = 24;
                break;
            case DeathBeam:
                spellID = 25;
                break;
            case Tornado:
                spellID = 26;
                isRechargeSpell = true;
                break;
            case InsectSwarm:
                spellID = 27;
                isRechargeSpell = true;
                durability = 5;
                break;
            case TreeRing:
                spellID = 28;
                isExhaustionSpell = true;
                break;
            case StoneStorm:
                spellID = 29;
                durability = 2;
                break;
            case Avalanche:
                spellID = 30;
                isExhaustionSpell = true;
                isRechargeSpell = true;
                break;
            case Volcano:
                spellID = 31;
                durability = 2;
                isExhaustionSpell = true;
                isRechargeSpell = true;
                break;
            case Reflect:
                spellID = 32;
                isRechargeSpell = true;
                break;
            case BallLightning:
                spellID = 33;
                break;
            case GhostBeam:
                spellID = 34;
                break;
            case Stun:
                spellID = 35;
                isRechargeSpell = true;
                break;
            case Teleport:
                spellID = 36;
                isExhaustionSpell = true;
                break;
            case DragonBlast:
                spellID = 37;
                isRechargeSpell = true;
                durability = durabilityDragonBlastMax;
                isExhaustionSpell = true;
                break;
            case Brambles:
                spellID = 38;
                break;
            case Charm:
                spellID = 39;
                isRechargeSpell = true;
                break;
            case StoneSkin:
                spellID = 40;
                isRechargeSpell = true;
                break;
            default:
                break;
        }

        // turnsActive is copied here, but the new spellIdNumber still makes equals return false
        // against the source.
        this.turnsActive = spell.turnsActive;
        this.angleInDegrees = spell.angleInDegrees;
        this.spellCastBy = spell.spellCastBy;
        random = new Random();
    }

    @Override
    public int compareTo(Spell anotherSpell) {
        // Stays -1 unless one of the branches below returns a positive result, so an
        // equal-position tie that loses the enum comparison also gives -1.
        int comparison = -1;

        SpellType spellType1 = this.spellType;
        SpellType spellType2 = anotherSpell.spellType;

        if (spellType1.equals(spellType2)) {
            // Same type orders by creation: the spell with the lower spellIdNumber comes first, and
            // a spell compared with itself gives 0.
            comparison = Long.compare(this.spellIdNumber, anotherSpell.spellIdNumber);
        } else {
            // indexOf gives -1 for types not in nonPlayerSpellTypes, so those types sort ahead of
            // every listed type. For example, Fireball (-1) against Stone (3) gives -1, so
            // Fireball comes first. Two unlisted types both get -1 and then order by their
            // declaration in SpellType.
            int type1Position = nonPlayerSpellTypes.indexOf(spellType1);
            int type2Position = nonPlayerSpellTypes.indexOf(spellType2);

            // For two listed types the positions always differ, so list order alone decides. For
            // example, Sludge (0) against Tree (2) keeps -1, and Sludge comes first.
            if (type1Position > type2Position || type1Position == type2Position && spellType1.compareTo(spellType2) > 0) {
                comparison = 1;
            }
        }

        return comparison;
    }

    /**
     * Uses the same three fields as hashCode, so equal spells always hash alike. Spells built
     * separately draw different counter values, so they differ unless spellIdNumber is reassigned.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Spell spell = (Spell) o;

        if (spellIdNumber != spell.spellIdNumber) return false;
        if (turnsActive != spell.turnsActive) return false;
        return spellType == spell.spellType;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, then mixes in type and
        // turnsActive with the usual factor of 31.
        int result = (int) (spellIdNumber ^ (spellIdNumber >>> 32));
        result = 31 * result + spellType.hashCode();
        result = 31 * result + turnsActive;
        return result;
    }

    /**
     * Reads only its argument, never this. It goes through the three-argument constructor, so the
     * result gets a new id and flags from its type, and turnsActive starts at 0 rather than being
     * copied. The endpoints are fresh Hex objects, and the copy starts positioned at the origin's
     * pixel centre for a hex size of 58.
     */
    public Spell copy(Spell spell) {

        Hex origin = new Hex(spell.hexSpellOrigin.q, spell.hexSpellOrigin.r);
        Hex destination = new Hex(spell.hexSpellDestination.q, spell.hexSpellDestination.r);

        Spell spellCopy = new Spell(origin, destination, spell.spellType);
        spellCopy.angleInDegrees = spell.angleInDegrees;
        spellCopy.spellCastBy = spell.spellCastBy;
        spellCopy.x = spellCopy.currentX = HexUtilities.hexToPixelX(spellCopy.hexSpellOrigin, 58);
        spellCopy.y = spellCopy.currentY = HexUtilities.hexToPixelY(spellCopy.hexSpellOrigin, 58);
        spellCopy.isSpeedSet = false;

        return spellCopy;
    }

    /**
     * Measures from the origin hex centre to the destination hex centre, both at hex size 58, and
     * then updates spellDirection. For example, a destination 100 pixels right and 0 down gives 0
     * degrees (East), while one 0 right and 100 down gives 90 degrees.
     */
    public void updateTrajectoryAngle() {

        currentX = HexUtilities.hexToPixelX(hexSpellOrigin, 58);
        currentY = HexUtilities.hexToPixelY(hexSpellOrigin, 58);

        destX = HexUtilities.hexToPixelX(hexSpellDestination, 58);
        destY = HexUtilities.hexToPixelY(hexSpellDestination, 58);

        double deltaX = destX - currentX;
        double deltaY = destY - currentY;
        angleInDegrees = Math.atan2(deltaY, deltaX) * 180.0 / Math.PI;
        updateSpellDirection();
    }

    /**
     * Splits the circle into six 60-degree sectors with strict bounds. An angle of exactly 30, 90,
     * 150, -30, -90 or -150 degrees matches no test and keeps the previous direction, so a
     * 90-degree angle leaves it unchanged.
     */
    public void updateSpellDirection() {

        if (angleInDegrees < 30 && angleInDegrees > -30) {
            this.spellDirection = Spell.SpellDirection.East;
        }
        if (angleInDegrees > 30 && angleInDegrees < 90) {
            this.spellDirection = Spell.SpellDirection.SouthEast;
        }
        if (angleInDegrees > 90 && angleInDegrees < 150) {
            this.spellDirection = Spell.SpellDirection.SouthWest;
        }
        if (angleInDegrees > 150 || angleInDegrees < -150) {
            this.spellDirection = Spell.SpellDirection.West;
        }
        if (angleInDegrees > -150 && angleInDegrees < -90) {
            this.spellDirection = Spell.SpellDirection.NorthWest;
        }
        if (angleInDegrees > -90 && angleInDegrees < -30) {
            this.spellDirection = Spell.SpellDirection.NorthEast;
        }
    }

    /**
     * Measures from the caster's current pixel position, truncated to int, rather than from the
     * origin hex. Unlike the other overload it does not call updateSpellDirection, so
     * spellDirection keeps its old value.
     */
    public void updateTrajectoryAngle(Character src) {
        currentX = (int) src.pixelX;
        currentY = (int) src.pixelY;

        destX = HexUtilities.hexToPixelX(hexSpellDestination, 58);
        destY = HexUtilities.hexToPixelY(hexSpellDestination, 58);

        double deltaX = destX - currentX;
        double deltaY = destY - currentY;
        angleInDegrees = Math.atan2(deltaY, deltaX) * 180.0 / Math.PI;
    }

    /**
     * Speed is chosen from the parameter s, not from spellType, and only on the first call.
     * Avalanche draws a speed of 3 to 7 from DamageText.random.
     */
    public void updateProjectilePosition(SpellType s) {
        //Set speed.
        if (isSpeedSet == false) {
            switch (s) {
                case Fireball:
                    speed = 14.0f;
                    break;
                case FrostBolt:
                    speed = 12.0f;
                    break;
                case FireWave:
                    speed = 6.0f;
                    break;
                case SwordBolt:
                    speed = 8.0f;
                    break;
                case FlameThrower:
                    speed = 6.0f;
                    break;
                case PoisonBolt:
                    speed = 15.0f;
                    break;
                case FrostWave:
                    speed = 5.0f;
                    break;
                case RollingBoulder:
                    speed = 7.0f;
                    break;
                case SwordBurst:
                    speed = 3.0f;
                    break;
                case WildFire:
                    speed = 12.0f;
                    break;
                case Avalanche:
                    speed = DamageText.random.nextInt(5) + 3;
                    break;
                case BallLightning:
                    speed = 10.0f;
                    break;
                case DragonBlast:
                    speed = 7.5f;
                    break;
                default:
                    break;
            }
            isSpeedSet = !isSpeedSet;
        }

        // Computed once per spell. The start comes from the origin hex rather than from x and y,
        // and nothing here checks for arrival, so the step keeps being added on every call.
        if (isMoveAmountSet == false) {

            currentX = HexUtilities.hexToPixelX(hexSpellOrigin, 58);
            currentY = HexUtilities.hexToPixelY(hexSpellOrigin, 58);

            destX = HexUtilities.hexToPixelX(hexSpellDestination, 58);
            destY = HexUtilities.hexToPixelY(hexSpellDestination, 58);

            float deltaX = destX - currentX;
            float deltaY = destY - currentY;

            moveIncrementX = deltaX;
            moveIncrementY = deltaY;

            distance = HexUtilities.getPixelDistance(hexSpellOrigin, hexSpellDestination);
            // The int cast applies to distance before the float division. For example, a distance
            // of 232 at speed 14 gives time ≈ 16.57, so a deltaX of 232 becomes a step of 14
            // pixels per call.
            time = (int) distance / speed;

            moveFinalX = moveIncrementX / time;
            moveFinalY = moveIncrementY / time;

            isMoveAmountSet = !isMoveAmountSet;
        }

        // The int cast drops the fraction on every call, truncating toward zero. A step of 6.9
        // moves x from 100 to 106, while a step of -6.9 moves it from 100 to 93.
        x = (int) (x + moveFinalX);
        y = (int) (y + moveFinalY);
    }

    /**
     * Full pixel delta of the current leg. Its signs decide which arrival test in
     * updatePixelPosition applies.
     */
    float moveIncrementX;
    float moveIncrementY;

    /**
     * Picks a gasType of 0, 1 or 2, each equally likely.
     */
    public void randomGasType() {

        gasType = random.nextInt(3);
    }
    int gasType;

    /**
     * True for exactly nine types: Fireball, FireWave, FrostBolt, FrostWave, PoisonBolt,
     * SwordBolt, SwordBurst, WildFire and BallLightning.
     */
    public boolean isProjectile() {
        if (spellType == SpellType.Fireball
                || spellType == SpellType.FireWave
                || spellType == SpellType.FrostBolt
                || spellType == SpellType.FrostWave
                || spellType == SpellType.PoisonBolt
                || spellType == SpellType.SwordBolt
                || spellType == SpellType.SwordBurst
                || spellType == SpellType.WildFire
                || spellType == SpellType.BallLightning) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for Reflect and StoneSkin.
     */
    public boolean isShieldSpell() {
        if (spellType == SpellType.Reflect
                || spellType == SpellType.StoneSkin) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty path makes get(0) throw, and the catch turns that into a quiet return. A null head
     * also returns without moving.
     */
    public void updatePixelPosition() {

        Hex nextHex = null;
        try {
            nextHex = movePath.get(0);
        } catch (java.lang.IndexOutOfBoundsException e) {
            return;
        }

        if (nextHex == null) {
            return;
        }

        if (movePath.size() > 0) {
            // Starts a new leg from the previous target, or from the origin on the very first leg.
            // Dividing the delta by 19.5 makes every leg take about 20 calls, whatever its length.
            if (isMoveAmountSet == false) {

                if (isPreviousHexSet) {
                    currentX = HexUtilities.hexToPixelX(hexPreviousHexPixelPosition, 58);
                    currentY = HexUtilities.hexToPixelY(hexPreviousHexPixelPosition, 58);
                } else {
                    currentX = HexUtilities.hexToPixelX(hexSpellOrigin, 58);
                    currentY = HexUtilities.hexToPixelY(hexSpellOrigin, 58);
                    hexPreviousHexPixelPosition = new Hex(hexSpellOrigin);
                    isPreviousHexSet = true;
                }

                destX = HexUtilities.hexToPixelX(nextHex, 58);
                destY = HexUtilities.hexToPixelY(nextHex, 58);

                moveIncrementX = destX - currentX;
                moveIncrementY = destY - currentY;

                this.angleInDegrees = Math.atan2(moveIncrementY, moveIncrementX) * 180.0 / Math.PI;
                updateSpellDirection();

                moveFinalX = moveIncrementX / 19.5f;
                moveFinalY = moveIncrementY / 19.5f;

                // Recorded as the next leg's start before arrival. This is harmless because
                // isMoveAmountSet blocks a new leg until trimMoveListAndContinue clears it.
                hexPreviousHexPixelPosition = nextHex;
                isMoveAmountSet = !isMoveAmountSet;
            }

            x = (int) (x + moveFinalX);
            y = (int) (y + moveFinalY);

            // Each branch matches one sign pattern of the leg's delta and accepts any point within
            // SENSITIVITY of the target, including one already past it. For example, with destX
            // 300, x = 305 gives 300 - 305 = -5 < 10 and also counts as arrived.
            if (moveIncrementX > 0 && moveIncrementY > 0 && (x == destX || destX - x < SENSITIVITY) && (y == destY || destY - y < SENSITIVITY)) {
                //Target Hex Entered
                trimMoveListAndContinue(nextHex, destX, destY);
            } else if (moveIncrementX < 0 && moveIncrementY < 0 && (x == destX || x - destX < SENSITIVITY) && (y == destY || y - destY < SENSITIVITY)) {
                trimMoveListAndContinue(nextHex, destX, destY);
            } else if (moveIncrementX > 0 && moveIncrementY < 0 && (x == destX || destX - x < SENSITIVITY) && (y == destY || y - destY < SENSITIVITY)) {
                trimMoveListAndContinue(nextHex, destX, destY);
            } else if (moveIncrementX < 0 && moveIncrementY > 0 && (x == destX || x - destX < SENSITIVITY) && (y == destY || destY - y < SENSITIVITY)) {
                trimMoveListAndContinue(nextHex, destX, destY);
            } else if (moveIncrementY == 0 && moveIncrementX < 0 && (x == destX || x - destX < SENSITIVITY) && (y == destY || y - destY < SENSITIVITY)) {
                trimMoveListAndContinue(nextHex, destX, destY);
            } else if (moveIncrementY == 0 && moveIncrementX > 0 && (x == destX || destX - x < SENSITIVITY) && (y == destY || destY - y < SENSITIVITY)) {
                trimMoveListAndContinue(nextHex, destX, destY);
            }
        }
    }

    /**
     * Accepts arrival only when the pixel point maps into nextHex at hex size 58. Otherwise
     * nothing changes, and the next call takes another step.
     */
    private void trimMoveListAndContinue(Hex nextHex, int destX, int destY) {
        Hex testHex = HexUtilities.pixelPointToHex(x, y, 58);
        if(testHex.q == nextHex.q && testHex.r == nextHex.r) {
            // World.OFFSET shifts q to a non-negative array index. Only the write for the new hex
            // is guarded, so the old hex must index inside hexOccupied.
            World.hexOccupied[(currentHex.q + World.OFFSET)][currentHex.r] = false;
            // Changes the shared currentHex object in place, so anything else holding the same Hex
            // sees the new position.
            currentHex.q = nextHex.q;
            currentHex.r = nextHex.r;

            try {
                World.hexOccupied[(currentHex.q + World.OFFSET)][currentHex.r] = true;
            } catch (ArrayIndexOutOfBoundsException e) {
                // A new hex outside the occupancy grid flags the spell for deletion, but the path
                // is still trimmed below.
                isMarkedForDeletion = true;
            }

            // Snapping to the centre removes the error built up by the truncated steps. Clearing
            // isMoveAmountSet lets the next updatePixelPosition call start the leg to the new head
            // of movePath.
            movePath.remove(0);
            x = destX;
            y = destY;
            isMoveAmountSet = false;
        }
    }
}
