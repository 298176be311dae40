/*
 * Holds the game's images, music, sounds and font as public static fields, so any class can reach
 * a shared asset by name without passing references around. Nothing here assigns a value, so each
 * field stays null until some code stores an asset in it. Draw code such as the character info
 * window reads Assets.charInfoWindow and Assets.yat directly, so those must be set before it
 * draws.
 */
package com.dorvemex.wizardhexduel;

import android.graphics.Typeface;

import com.dorvemex.wizardhexduel.framework.Music;
import com.dorvemex.wizardhexduel.framework.Pixmap;
import com.dorvemex.wizardhexduel.framework.Sound;

/**
 * Has no constructor or methods, only static state, so every field is a single copy shared by the
 * whole process.
 */
public class Assets {

    /**
     * Each name in this list is its own Pixmap field. A new one added here must be assigned before
     * any draw call reads it.
     */
    public static Pixmap background, mainMenu, wizardBlue, wizardPurple, wizardGreen, wizardRed, gameGrid, healthBarContainer, spellHailStormIdle, victoryBanner, animMovement, spellSword, helpScreen1, helpScreen2, helpScreen3, helpScreen4, helpScreen5, helpScreen6, hexMoveShadow, hexMoveShadowForced, characterBox, wizardDeathAnim, spellTree, spellStone, hexLargeBlank, spellConfusion, spellCharm, spellFireball, spellFireballExplosion, spellFlameThrower, spellFrostBeam, spellFrostBeamSplash, spellStoneStormSmall, spellStoneStormMedium, spellStoneStormLarge, optionsMenu, optionsButtons, exhaustIcon, hexSpellHighlight, hexSpellHighlightSmall, hexSpellRechargeIndicator, mpPrepBox, mpPrepTitle, mpPrepStart, charInfoWindow, spellPoisonGas, spellNoxiousGas, spellPoisonBolt, spellSnakeBite, spellSnakeBurrow, spellLightning, spellBallLightning, spellTeleportIn, spellTeleportOut, spellTornado, spellFireRing, spellSludge;

    public static Pixmap spellIconMask;
    public static Pixmap spellFrostBolt, spellFrostBoltShatter, spellLandMine, spellHailStormActive, healthBarFill;

    public static Pixmap spellReflect, decalSheet, backgroundWeather, spellTargetIcon;

    public static Pixmap spellVolcano, spellDragonBlastRed, spellDragonBlastBlue, spellDragonBlastGreen, spellDragonBlastPurple, spellAvalanche;

    public static Pixmap spellSelectBox, hexEndTurn, spellControls;

    public static Pixmap wizardStoneSkin;
    public static Pixmap spellStun;

    public static Pixmap spellDeathBeam;

    public static Pixmap spellBrambles;
    public static Pixmap charHighlight;
    public static Pixmap waterCover;

    public static Pixmap spellInsectSwarm;

    public static Pixmap spellGhostBeam;

    //animated spells
    public static Pixmap spellPoisonImpact;
    /**
     * These sit under the animated spells heading but use the same Pixmap type as the still
     * images. Nothing in the declaration marks them as animated.
     */
    public static Pixmap spellFrogDeathAnimBasic;
    public static Pixmap spellFrog;
    public static Pixmap spellDarkness;

    public static Pixmap hexIconLock;


    // music
    public static Music mainMenuMusic, musicBattleTheme;
    // sounds
    public static Sound soundSword, soundExplosion, soundImpact, soundSludge, soundStoneStorm,
    soundFrostBeam, soundTornado, soundObjectGrowing, soundGasHiss,
    soundSnakeHiss, soundThunder, soundSpellLaunch, soundLandMineClick,
    soundBallLightning, soundConcussiveRay, soundCough, soundStun,
    soundDragonBlast, soundDeathBeam, soundInsectSwarm, soundPlayerWin, soundPlayerLose, soundIceShatter, soundFireRing;

    // fonts
    public static Typeface yat;
}
