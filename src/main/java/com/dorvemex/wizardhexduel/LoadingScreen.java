/*
 * Loads every image, the typeface, the sound effects and the looping menu music into the static
 * Assets fields, then reads saved options and player records, all within one update call. Nothing
 * is drawn while this runs, and update ends by replacing this screen with MainMenuScreen. The
 * order of steps matters. The menu music must exist before its volume is set from Options, and
 * before MainMenuScreen's constructor checks whether it is playing and starts it. Options must be
 * loaded before that volume is applied.
 */
package com.dorvemex.wizardhexduel;

import java.io.IOException;

public class LoadingScreen extends com.dorvemex.wizardhexduel.framework.Screen
{
	public LoadingScreen(com.dorvemex.wizardhexduel.framework.Game game)
    {
        super(game);
    }

    /**
     * All loading runs synchronously the first time update is called and ends in a screen change.
     * Later screens read the Assets fields set here, and MainMenuScreen adds more of them on
     * demand.
     */
    public void update(float deltaTime)
    {
        com.dorvemex.wizardhexduel.framework.Graphics g = game.getGraphics();

        // Most sprites use ARGB4444 to keep an alpha channel. spellControls and spellSelectBox use
        // RGB565, which has no alpha, so they are drawn fully opaque.
        Assets.spellIconMask = g.newPixmap("sprSpellMask.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.spellFireball = g.newPixmap("objects/sprFireball.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.spellFireballExplosion = g.newPixmap("objects/sprFireballImpact.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.spellTree = g.newPixmap("objects/sprShrubAnimation.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.spellControls = g.newPixmap("spellControls.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.RGB565);
        Assets.mainMenu = g.newPixmap("TitleScreen.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.gameGrid = g.newPixmap("newGrid2q.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.optionsButtons = g.newPixmap("optionsbuttons.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.hexLargeBlank = g.newPixmap("sprBlankHex.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.hexEndTurn = g.newPixmap("hexendturn.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.hexSpellHighlight = g.newPixmap("hexspellhighlight.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.hexSpellRechargeIndicator = g.newPixmap("HexSpellRechargeIndicator.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.hexSpellHighlightSmall = g.newPixmap("hexspellhighlightsmall.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.hexMoveShadow = g.newPixmap("hexmoveshadow.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.charInfoWindow = g.newPixmap("charinfo.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.hexMoveShadowForced = g.newPixmap("hexmoveshadowforced.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.hexIconLock = g.newPixmap("sprIconLock.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.exhaustIcon = g.newPixmap("objects/sprExhaust.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.healthBarContainer = g.newPixmap("characters/sprHealthGaugeEmpty.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.healthBarFill = g.newPixmap("characters/sprHealthGaugeBar.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.victoryBanner = g.newPixmap("sprVictory.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.spellTargetIcon = g.newPixmap("characters/sprStaffBounce.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.animMovement = g.newPixmap("characters/footprintsFade.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);

        try
        {
            // If the font file cannot be read, the error is only logged and Assets.yat keeps
            // whatever it held before. Every drawTextColored call that passes it then receives
            // that value.
            Assets.yat = game.getFileIO().createTypeFaceFromAsset("yataghan.ttf");
        }
        catch (IOException e1)
        {
        	e1.printStackTrace();
        }

        Assets.soundCough = game.getAudio().newSound("sounds/cough.ogg");
        Assets.soundSpellLaunch = game.getAudio().newSound("sounds/fireball.ogg");
        Assets.soundGasHiss = game.getAudio().newSound("sounds/gashiss.ogg");
        Assets.soundImpact = game.getAudio().newSound("sounds/impact.ogg");
        Assets.soundIceShatter = game.getAudio().newSound("sounds/ice_shatter.ogg");
        Assets.soundPlayerLose = game.getAudio().newSound("sounds/playerlose.ogg");
        Assets.soundPlayerWin = game.getAudio().newSound("sounds/playerwin.ogg");
        Assets.soundExplosion = game.getAudio().newSound("sounds/explosion.ogg");

        // The music is set to loop so the menu theme repeats. MainMenuScreen starts it only when
        // it is not already playing, and starting a game stops it.
        Assets.mainMenuMusic = game.getAudio().newMusic("sounds/MenuTheme.mp3");
        Assets.mainMenuMusic.setLooping(true);

        Assets.spellSelectBox = g.newPixmap("spellselect.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.RGB565);

        Assets.wizardPurple = g.newPixmap("characters/sprMagePurple.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.wizardRed = g.newPixmap("characters/sprMageRed.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.wizardGreen = g.newPixmap("characters/sprMageGreen.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.wizardBlue = g.newPixmap("characters/sprMageBlue.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.wizardDeathAnim = g.newPixmap("characters/sprMageDeath.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.wizardStoneSkin = g.newPixmap("characters/sprMageStoneskin.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
        Assets.charHighlight = g.newPixmap("characters/sprArrow.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);

        // Fall back to writing fresh save files when loading fails
        try
        {
            // If Options.load throws, PlayerRecord.load is skipped and both classes are saved from
            // the values they hold at that moment. If only PlayerRecord.load throws, the options
            // just loaded are written back along with the record.
            Options.load(game.getFileIO());
            PlayerRecord.load(game.getFileIO());
        }
        catch(Exception e)
        {
            Options.save(game.getFileIO());
            PlayerRecord.save(game.getFileIO());
        }

        // The volume comes from the loaded or default options. The switch to MainMenuScreen has to
        // come after this, because that screen's constructor plays this music.
        Assets.mainMenuMusic.setVolume(Options.musicVolume);
        game.setScreen(new MainMenuScreen(game));

    }

    /**
     * Nothing is drawn while loading, and this screen holds no resources of its own to pause,
     * resume or release.
     */
    public void present(float deltaTime)
    {

    }

    public void pause()
    {

    }

    public void resume()
    {

    }

    public void dispose()
    {

    }
}
