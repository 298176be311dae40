/*
 * Loads and frees the images and sounds that the spells in a set of characters' spell books need,
 * storing each in a static field of Assets. Both public methods walk every Character's spellBook
 * in list order and dispatch on each Spell's spellType. Loading runs unloadSpell then loadSpell
 * for each entry, while unloading only runs unloadSpell. unloadSpell disposes whatever a type's
 * fields hold and catches any exception, so a field that is still null only stops the disposals
 * for that one type. Several spell types write the same Assets fields, so unloading one type also
 * frees assets that another type loaded.
 */
package com.dorvemex.wizardhexduel;

import android.util.Log;

import com.dorvemex.wizardhexduel.Spell.SpellType;
import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat;

import java.util.List;

/**
 * Keeps no state of its own: every load and unload reads and writes the static fields of Assets,
 * so calls from anywhere in the game act on the same shared objects.
 */
public class SpellAssetManager {

    /**
     * Loads assets for every spell in every character's spellBook. A spell type that appears more
     * than once, within one book or across characters, is loaded again: the object its fields
     * hold is disposed first, then the Assets field is overwritten with the newer object. An empty
     * list loads nothing.
     */
    public static void loadCharacterUsedSpells(List<Character> characterList, Game game){
        for (Character character: characterList){
            for (Spell spell: character.spellBook){
                // Disposing before creating means a type seen a second time frees its previous
                // object instead of dropping the reference. For example, take books [Lightning]
                // then [BallLightning] on a first run. Lightning's unload hits a null
                // soundThunder, which is caught, and then soundThunder and spellLightning are
                // created. BallLightning's unload disposes those two and stops at the null
                // spellBallLightning, and then all four fields are created anew, so each field
                // ends up holding a live object.
                unloadSpell(spell.spellType, game);
                // Exceptions from newPixmap or newSound are not caught anywhere in this path. One
                // leaves this method and skips the remaining spells, after the current type's
                // fields have already been disposed.
                loadSpell(spell.spellType, game);
            }
        }
    }

    /**
     * Frees each listed spell's assets but never nulls the fields, so Assets still refers to the
     * disposed objects afterwards. A type listed by two characters, or two types sharing a field
     * (GhostBeam and DeathBeam both dispose soundDeathBeam), makes dispose run more than once on
     * the same object. Any exception that raises is caught inside unloadSpell.
     */
    public static void unloadCharacterUsedSpells(List<Character> characterList, Game game){
        for (Character character: characterList){
            for (Spell spell: character.spellBook){
                // No load follows here, unlike in loadCharacterUsedSpells, so this loop only
                // releases resources.
                unloadSpell(spell.spellType, game);
            }
        }
    }

    /**
     * Creates the assets for one type and assigns them to Assets fields, overwriting the previous
     * references without disposing them. The caller must dispose first, as loadCharacterUsedSpells
     * does. This method has no try, so a failing load reaches the caller.
     */
    private static void loadSpell(SpellType type, Game game){
        // One Graphics object serves all pixmaps of this type, whereas game.getAudio() is called
        // again for each sound.
        Graphics g = game.getGraphics();

        // A SpellType with no case below creates nothing. A null type makes the switch itself
        // throw NullPointerException, which nothing here catches.
        switch (type){
            case Charm:
                // Each pixmap in this switch is requested in the ARGB4444 format.
                Assets.spellCharm = g.newPixmap("objects/sprCharm.png", PixmapFormat.ARGB4444);
                break;

            case Brambles:
                Assets.spellBrambles = g.newPixmap("objects/sprBrambles.png", PixmapFormat.ARGB4444);
                break;

            case DragonBlast:
                // DragonBlast loads four colour variants into separate fields, and unloadSpell
                // disposes all four plus the sound.
                Assets.spellDragonBlastBlue = g.newPixmap("characters/sprDragonBlastBlue.png", PixmapFormat.ARGB4444);
                Assets.spellDragonBlastRed = g.newPixmap("characters/sprDragonBlastRed.png", PixmapFormat.ARGB4444);
                Assets.spellDragonBlastGreen = g.newPixmap("characters/sprDragonBlastGreen.png", PixmapFormat.ARGB4444);
                Assets.spellDragonBlastPurple = g.newPixmap("characters/sprDragonBlastPurple.png", PixmapFormat.ARGB4444);
                Assets.soundDragonBlast = game.getAudio().newSound("sounds/dragon.ogg");
                break;

            case Teleport:
                Assets.spellTeleportIn = g.newPixmap("objects/sprTeleportIn.png", PixmapFormat.ARGB4444);
                Assets.spellTeleportOut = g.newPixmap("objects/sprTeleportOut.png", PixmapFormat.ARGB4444);
                break;

            case Stun:
                Assets.spellStun = g.newPixmap("objects/sprStun.png", PixmapFormat.ARGB4444);
                Assets.soundStun = game.getAudio().newSound("sounds/Spamhammer.ogg");
                break;

            // GhostBeam and DeathBeam both assign soundDeathBeam from the same file, so the field
            // holds whichever of the two loaded last.
            case GhostBeam:
                Assets.spellGhostBeam = g.newPixmap("objects/sprGhostBeam.png", PixmapFormat.ARGB4444);
                Assets.soundDeathBeam = game.getAudio().newSound("sounds/deathbeam.ogg");
                break;

            // BallLightning writes soundThunder and spellLightning from the same files that
            // Lightning uses, so the two types share those fields.
            case BallLightning:
                Assets.soundThunder = game.getAudio().newSound("sounds/thunder.ogg");
                Assets.soundBallLightning = game.getAudio().newSound("sounds/BallLightning.ogg");
                Assets.spellLightning = g.newPixmap("objects/sprLightning2.png", PixmapFormat.ARGB4444);
                Assets.spellBallLightning = g.newPixmap("objects/sprLightningBall.png", PixmapFormat.ARGB4444);
                break;

            case Reflect:
                Assets.spellReflect = g.newPixmap("objects/sprReflect.png", PixmapFormat.ARGB4444);
                break;

            case Volcano:
                Assets.spellVolcano = g.newPixmap("objects/sprVolcano.png", PixmapFormat.ARGB4444);
                break;

            case Avalanche:
                Assets.spellAvalanche = g.newPixmap("objects/sprAvalanche.png", PixmapFormat.ARGB4444);
                break;

            case StoneStorm:
                Assets.spellStoneStormLarge = g.newPixmap("objects/sprStone.png", PixmapFormat.ARGB4444);
                Assets.spellStoneStormMedium = g.newPixmap("objects/sprStone2.png", PixmapFormat.ARGB4444);
                Assets.spellStoneStormSmall = g.newPixmap("objects/sprStone3.png", PixmapFormat.ARGB4444);
                Assets.soundStoneStorm = game.getAudio().newSound("sounds/StoneStorm.ogg");
                break;

            // TreeRing, Stone and Tree each set only soundObjectGrowing, from the same file.
            case TreeRing:
                Assets.soundObjectGrowing = game.getAudio().newSound("sounds/treefalling.ogg");
                break;

            case InsectSwarm:
                Assets.spellInsectSwarm = g.newPixmap("objects/sprInsectSwarm.png", PixmapFormat.ARGB4444);
                Assets.soundInsectSwarm = game.getAudio().newSound("sounds/InsectSwarm.ogg");
                break;

            case Tornado:
                Assets.spellTornado = g.newPixmap("objects/sprTornado.png", PixmapFormat.ARGB4444);
                Assets.soundTornado = game.getAudio().newSound("sounds/mixedTornadoJLL.ogg");
                break;

            // Shares soundDeathBeam with GhostBeam.
            case DeathBeam:
                Assets.soundDeathBeam = game.getAudio().newSound("sounds/deathbeam.ogg");
                Assets.spellDeathBeam = g.newPixmap("objects/sprDeathBeam.png", PixmapFormat.ARGB4444);
                break;

            case Frog:
                Assets.spellFrog = g.newPixmap("characters/sprFrogMovement.png", PixmapFormat.ARGB4444);
                Assets.spellFrogDeathAnimBasic = g.newPixmap("characters/sprFrogDeath.png", PixmapFormat.ARGB4444);
                break;

            case SwordBurst:
                Assets.spellSword = g.newPixmap("objects/sprSwordSpin.png", PixmapFormat.ARGB4444);
                Assets.soundSword = game.getAudio().newSound("sounds/sword.ogg");
                break;

            case Stone:
                Assets.soundObjectGrowing = game.getAudio().newSound("sounds/treefalling.ogg");
                break;

            case NoxiousGas:
                Assets.spellNoxiousGas = g.newPixmap("objects/sprNoxiousGas2.png", PixmapFormat.ARGB4444);
                break;

            case SnakeStrike:
                Assets.spellSnakeBurrow = g.newPixmap("objects/sprSnakeBurrow.png", PixmapFormat.ARGB4444);
                Assets.spellSnakeBite = g.newPixmap("objects/sprSnakeBite.png", PixmapFormat.ARGB4444);
                Assets.soundSnakeHiss = game.getAudio().newSound("sounds/SnakePoppingUpFromGround.ogg");
                break;

            // The same two fields and files as in the BallLightning case.
            case Lightning:
                Assets.soundThunder = game.getAudio().newSound("sounds/thunder.ogg");
                Assets.spellLightning = g.newPixmap("objects/sprLightning2.png", PixmapFormat.ARGB4444);
                break;

            case ConcussiveRay:
                Assets.soundConcussiveRay = game.getAudio().newSound("sounds/ConcussiveRay.ogg");
                Assets.spellConfusion = g.newPixmap("objects/sprConfusion.png", PixmapFormat.ARGB4444);
                break;

            // FrostWave and FrostBolt set the same two fields from the same files.
            case FrostWave:
                Assets.spellFrostBolt = g.newPixmap("objects/sprFrostBolt.png", PixmapFormat.ARGB4444);
                Assets.spellFrostBoltShatter = g.newPixmap("objects/sprFrostShatter.png", PixmapFormat.ARGB4444);
                break;

            case FireRing:
                Assets.soundFireRing = game.getAudio().newSound("sounds/firering.ogg");
                Assets.spellFireRing = g.newPixmap("objects/sprFireRing.png", PixmapFormat.ARGB4444);
                break;

            case PoisonBolt:
                Assets.spellPoisonBolt = g.newPixmap("objects/sprPoisonBolt.png", PixmapFormat.ARGB4444);
                Assets.spellPoisonImpact = g.newPixmap("objects/sprPoisonImpact.png", PixmapFormat.ARGB4444);
                // spellPoisonGas is also the only field PoisonGas sets, so unloading either type
                // frees the other's mist image.
                Assets.spellPoisonGas = g.newPixmap("objects/sprPoisonMist32.png", PixmapFormat.ARGB4444);
                break;

            case Sludge:
                Assets.spellSludge = g.newPixmap("objects/sprSludge.png", PixmapFormat.ARGB4444);
                Assets.soundSludge = game.getAudio().newSound("sounds/Sludge.ogg");
                break;

            case FlameThrower:
                Assets.spellFlameThrower = g.newPixmap("objects/sprFlameThrower_strip42.png", PixmapFormat.ARGB4444);
                break;

            // HailStorm shares soundFrostBeam with FrostBeam and loads it from the same file.
            case HailStorm:
                Assets.spellHailStormIdle = g.newPixmap("objects/sprHailIdle.png", PixmapFormat.ARGB4444);
                Assets.spellHailStormActive = g.newPixmap("objects/sprHailActive.png", PixmapFormat.ARGB4444);
                Assets.soundFrostBeam = game.getAudio().newSound("sounds/frostbeam.ogg");
                break;

            // Writes exactly the fields and files of SwordBurst.
            case SwordBolt:
                Assets.spellSword = g.newPixmap("objects/sprSwordSpin.png", PixmapFormat.ARGB4444);
                Assets.soundSword = game.getAudio().newSound("sounds/sword.ogg");
                break;

            case Darkness:
                Assets.spellDarkness = g.newPixmap("objects/sprShadow.png", PixmapFormat.ARGB4444);
                break;

            case LandMine:
                Assets.soundLandMineClick = game.getAudio().newSound("sounds/landmine_click.ogg");
                Assets.spellLandMine = g.newPixmap("objects/sprLandMine.png", PixmapFormat.ARGB4444);
                break;

            case FrostBolt:
                Assets.spellFrostBolt = g.newPixmap("objects/sprFrostBolt.png", PixmapFormat.ARGB4444);
                Assets.spellFrostBoltShatter = g.newPixmap("objects/sprFrostShatter.png", PixmapFormat.ARGB4444);
                break;

            case Tree:
                Assets.soundObjectGrowing = game.getAudio().newSound("sounds/treefalling.ogg");
                break;

            case PoisonGas:
                Assets.spellPoisonGas = g.newPixmap("objects/sprPoisonMist32.png", PixmapFormat.ARGB4444);
                break;

            case FrostBeam:
                Assets.soundFrostBeam = game.getAudio().newSound("sounds/frostbeam.ogg");
                Assets.spellFrostBeam = g.newPixmap("objects/sprFrostbeam.png", PixmapFormat.ARGB4444);
                Assets.spellFrostBeamSplash = g.newPixmap("objects/sprFrostBeamSplash.png", PixmapFormat.ARGB4444);
                break;
        }
    }

    /**
     * Disposes the objects a type's fields hold and never assigns a field, so the references stay
     * in place, pointing at disposed objects, until loadSpell overwrites them.
     */
    private static void unloadSpell(SpellType type, Game game){
        game.getGraphics();

        // One try wraps the whole switch. The first exception skips the rest of this type's
        // disposals, is logged, and control returns to the caller's loop, which moves on to the
        // next spell. A null field, for example from a type never loaded before
        // loadCharacterUsedSpells frees its fields, throws NullPointerException here and is
        // handled the same way.
        try {

        // Within a case the dispose calls run in the order written. For example, for DragonBlast a
        // null spellDragonBlastGreen leaves spellDragonBlastPurple and soundDragonBlast
        // undisposed, while Blue and Red are already freed.
        switch (type){
            case Charm:
                Assets.spellCharm.dispose();
                break;

            case Brambles:
                Assets.spellBrambles.dispose();
                break;

            case DragonBlast:
                Assets.spellDragonBlastBlue.dispose();
                Assets.spellDragonBlastRed.dispose();
                Assets.spellDragonBlastGreen.dispose();
                Assets.spellDragonBlastPurple.dispose();
                Assets.soundDragonBlast.dispose();
                break;

            case Teleport:
                Assets.spellTeleportIn.dispose();
                Assets.spellTeleportOut.dispose();
                break;

            case Stun:
                Assets.spellStun.dispose();
                Assets.soundStun.dispose();
                break;

            case GhostBeam:
                Assets.spellGhostBeam.dispose();
                // soundDeathBeam is shared with DeathBeam, so this also frees DeathBeam's sound.
                Assets.soundDeathBeam.dispose();
                break;

            case BallLightning:
                // Lightning disposes the same soundThunder and spellLightning, so unloading either
                // type frees the other's lightning assets.
                Assets.soundThunder.dispose();
                Assets.spellLightning.dispose();
                Assets.spellBallLightning.dispose();
                Assets.soundBallLightning.dispose();
                break;

            case Reflect:
                Assets.spellReflect.dispose();
                break;

            case Volcano:
                Assets.spellVolcano.dispose();
                break;

            case Avalanche:
                Assets.spellAvalanche.dispose();
                break;

            case StoneStorm:
                Assets.spellStoneStormSmall.dispose();
                Assets.spellStoneStormMedium.dispose();
                Assets.spellStoneStormLarge.dispose();
                Assets.soundStoneStorm.dispose();
                break;

            case TreeRing:
                // The same soundObjectGrowing is disposed by the Stone and Tree cases.
                Assets.soundObjectGrowing.dispose();
                break;

            case InsectSwarm:
                Assets.spellInsectSwarm.dispose();
                Assets.soundInsectSwarm.dispose();
                break;

            case Tornado:
                Assets.soundTornado.dispose();
                Assets.spellTornado.dispose();
                break;

            case DeathBeam:
                Assets.soundDeathBeam.dispose();
                Assets.spellDeathBeam.dispose();
                break;

            case Frog:
                Assets.spellFrog.dispose();
                Assets.spellFrogDeathAnimBasic.dispose();
                break;

            case SwordBurst:
                // SwordBolt disposes the same two fields.
                Assets.spellSword.dispose();
                Assets.soundSword.dispose();
                break;

            case Stone:
                Assets.soundObjectGrowing.dispose();
                break;

            case NoxiousGas:
                Assets.spellNoxiousGas.dispose();
                break;

            case SnakeStrike:
                Assets.spellSnakeBite.dispose();
                Assets.spellSnakeBurrow.dispose();
                Assets.soundSnakeHiss.dispose();
                break;

            case Lightning:
                Assets.soundThunder.dispose();
                Assets.spellLightning.dispose();
                break;

            case ConcussiveRay:
                Assets.soundConcussiveRay.dispose();
                Assets.spellConfusion.dispose();
                break;

            case FrostWave:
                // FrostBolt disposes the same two fields.
                Assets.spellFrostBolt.dispose();
                Assets.spellFrostBoltShatter.dispose();
                break;

            case FireRing:
                Assets.soundFireRing.dispose();
                Assets.spellFireRing.dispose();
                break;

            case PoisonBolt:
                Assets.spellPoisonBolt.dispose();
                Assets.spellPoisonImpact.dispose();
                // Shared with PoisonGas.
                Assets.spellPoisonGas.dispose();
                break;

            case Sludge:
                Assets.spellSludge.dispose();
                Assets.soundSludge.dispose();
                break;

            case FlameThrower:
                Assets.spellFlameThrower.dispose();
                break;

            case HailStorm:
                Assets.spellHailStormActive.dispose();
                Assets.spellHailStormIdle.dispose();
                // Shared with FrostBeam; disposing it here also frees the sound FrostBeam uses.
                Assets.soundFrostBeam.dispose();
                break;

            case SwordBolt:
                Assets.spellSword.dispose();
                Assets.soundSword.dispose();
                break;

            case Darkness:
                Assets.spellDarkness.dispose();
                break;

            case LandMine:
                Assets.soundLandMineClick.dispose();
                Assets.spellLandMine.dispose();
                break;

            case FrostBolt:
                Assets.spellFrostBolt.dispose();
                Assets.spellFrostBoltShatter.dispose();
                break;

            case Tree:
                Assets.soundObjectGrowing.dispose();
                break;

            case PoisonGas:
                Assets.spellPoisonGas.dispose();
                break;

            case FrostBeam:
                Assets.soundFrostBeam.dispose();
                Assets.spellFrostBeam.dispose();
                Assets.spellFrostBeamSplash.dispose();
                break;
        }

        }catch (Exception e){
            // Only the message is logged, at debug level and without a stack trace, and nothing is
            // rethrown, so callers get no signal that a type was only partly disposed.
            Log.d("SpellAssetManager", "Exception caught: " + e.getMessage());
        }

    }
}
