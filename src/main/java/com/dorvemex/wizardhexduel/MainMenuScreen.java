/*
 * Runs the title menu. Each update reads back-key and touch events, and present draws the
 * background, the localized menu labels, two store prompt boxes and three animated spell sprites.
 * A tap inside one of the fixed button rectangles loads the pixmaps the next screen needs into
 * Assets, switches screens and returns at once, so later touches in the same batch are not
 * handled. The volcano fireball's position and step live in volcVector and volcAdd and advance
 * once per present call. The decorative fireball and tree react to taps through flags on their
 * Spell objects.
 */
package com.dorvemex.wizardhexduel;

import android.content.Intent;
import android.net.Uri;

import com.dorvemex.wizardhexduel.framework.Input;
import com.dorvemex.wizardhexduel.framework.math.Vector2;

import java.util.List;

public class MainMenuScreen extends com.dorvemex.wizardhexduel.framework.Screen
{
	/**
	 * These Spell instances serve only as animated decorations. They are passed to
	 * IconDrawer.animateSpell with a null second argument.
	 */
	Spell fireBall = new Spell(Spell.SpellType.Fireball);
    Spell tree = new Spell(Spell.SpellType.Tree);
    Spell volcanoFireball = new Spell(Spell.SpellType.Fireball);
    
    /**
     * Launch point of the volcano fireball. It is reset to (340, 1100) each time the fireball
     * leaves the 0 to 800 horizontal range or rises above y 0. volcAdd is the step added to it on
     * each present call.
     */
    Vector2 volcVector = new Vector2(340, 1100);
    Vector2 volcAdd;
    
    /**
     * Seconds spent on this screen, compared against 0.5 to decide when touches begin to count.
     */
    float startTime;
    
    String titleNew;
	String titleMulti;
	String titleCharacter;
	String titleOptions;
	String titleHelp;
	String titleFullVersion;
	String titleFullVersion2;
	
	public MainMenuScreen(com.dorvemex.wizardhexduel.framework.Game game)
    {
    	super(game);
    	
    	// The first launch goes right with an x step of 3 to 6 or left with one of 3 to 9, and
    	// always upward with a y step of -5 to -15. For example, nextFloat values of 0.5 on the
    	// right branch give (4.5, -10). The angle of that vector becomes the sprite's
    	// angleInDegrees.
    	boolean isPositive = DamageText.random.nextBoolean();
    	
    	if(isPositive)
    		volcAdd = new Vector2((DamageText.random.nextFloat() * 3.0f) + 3.0f, -((DamageText.random.nextFloat() * 10.0f)+5.0f));
    	else
    		volcAdd = new Vector2(-((DamageText.random.nextFloat() * 6.0f) + 3.0f), -((DamageText.random.nextFloat() * 10.0f)+5.0f));
    	
    	volcanoFireball.angleInDegrees = volcAdd.angle();
    	
    	startTime = 0.0f;
    	
    	// The music is started only when it is not already playing. Coming back to the menu while
    	// the track still runs leaves it alone.
    	if(!Assets.mainMenuMusic.isPlaying())
    	Assets.mainMenuMusic.play();
    	
    	// The tree starts with turnsActive at 1, and a tap on it switches the value between 0 and
    	// 1.
    	tree.turnsActive = 1;
    	
    	// Label strings are read once from Android resources, so present draws them in the
    	// device's language without looking them up each frame.
    	titleNew = game.getApplicationContext().getResources().getString(R.string.title_new);
    	titleMulti = game.getApplicationContext().getResources().getString(R.string.title_multiplayer);
    	titleCharacter = game.getApplicationContext().getResources().getString(R.string.title_character);
    	titleOptions = game.getApplicationContext().getResources().getString(R.string.title_options);
    	titleHelp = game.getApplicationContext().getResources().getString(R.string.title_help);
    	titleFullVersion = game.getApplicationContext().getResources().getString(R.string.title_get_paid_version);
    	titleFullVersion2 = game.getApplicationContext().getResources().getString(R.string.title_get_paid_version_2);
    }
	
	@Override
	public void update(float deltaTime) 
	{
        com.dorvemex.wizardhexduel.framework.Graphics g = game.getGraphics();
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        
        List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();
        
        for (int i = 0; i < keyEvents.size(); i++)
        {
            com.dorvemex.wizardhexduel.framework.Input.KeyEvent event = keyEvents.get(i);

            // Key code 4 is the back key
            if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK)
            {
            	isPaused = true;
            }
        }
        
        startTime += deltaTime;
        
        // Ignore touches during the first half second on this screen
        if(startTime >= 0.5f)
        {
	        for(int i = 0; i < len; i++)
	        {
	            Input.TouchEvent event = touchEvents.get(i);
	
	            // Only TOUCH_UP events are tested, so a button fires where the finger is lifted,
	            // not where it went down.
	            if(event.type == Input.TouchEvent.TOUCH_UP)
	            {
	            	// This New Game area accepts x from 201 to 602 and y from 480 to 602, which
	            	// contains the label drawn at (275, 560). A random theme is chosen and its
	            	// assets loaded before GameScreen is built.
	            	if(inBounds(event, 200, 479, 404, 125))
	            	{
	            		ThemeManager.setTheme("Random");
	            		ThemeManager.loadThemeAssets(game);

	                    Assets.mainMenuMusic.stop();
	                    game.setScreen(new GameScreen(game));
	                    return;
	            	}
	            	
	            	// The options menu image is loaded only when this button is tapped, right
	            	// before the screen switch.
	            	if(inBounds(event, 264, 897, 285, 130))
	            	{
	            		Assets.optionsMenu = g.newPixmap("optionsmenu.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
	                    game.setScreen(new OptionsScreen(game));
	                    return;
	            	}
	            	
	            	if(inBounds(event, 326, 1043, 157, 113))
	            	{
	            		// All six help pages are loaded together before the first help page is
	            		// shown.
	            		Assets.helpScreen1 = g.newPixmap("help1.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.RGB565);
	            		Assets.helpScreen2 = g.newPixmap("help2.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.RGB565);
                        Assets.helpScreen3 = g.newPixmap("help3.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.RGB565);
                        Assets.helpScreen4 = g.newPixmap("help4.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.RGB565);
                        Assets.helpScreen5 = g.newPixmap("help5.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.RGB565);
                        Assets.helpScreen6 = g.newPixmap("help6.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.RGB565);
	            		game.setScreen(new HelpScreen1(game));
	                    return;
	            	}
	            	
	            	if(inBounds(event, 92, 615, 625, 131))
	            	{
	            		// Resets the static custom-spell flag, then picks one of five title
	            		// images. nextInt(5) + 1 yields 1 to 5, so a roll of 2 loads mpPrep3.png.
	            		MultiplayerPrepScreen.isCustomSpells = false;
	            		Assets.mpPrepTitle = g.newPixmap("mptitles/mpPrep" + (DamageText.random.nextInt(5) + 1) + ".png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
	            		Assets.mpPrepBox = g.newPixmap("mpprepbox.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
	            		Assets.mpPrepStart = g.newPixmap("mpprepstart.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
	            		game.setScreen(new MultiplayerPrepScreen(game));
	            		return;
	            	}
	            	
	            	if(inBounds(event, 226, 758, 357, 114))
	            	{
	            		Assets.characterBox = g.newPixmap("characterbox.png", com.dorvemex.wizardhexduel.framework.Graphics.PixmapFormat.ARGB4444);
	            		game.setScreen(new CharacterScreen(game));
	            		return;
	            	}
	            	
	            	// Tapping the small fireball sets isDamageDealt. present keeps passing it to
	            	// IconDrawer until animateSpell marks it for deletion, then clears both flags.
	            	if(inBounds(event, 701, 524, 98, 112))
	            		fireBall.isDamageDealt = true;
	            	
	            	if(inBounds(event, 101, 352, 98, 110))
	            	{
	            		// Switching to 0 also resets currentFrameDisplayed, so the tree's
	            		// animation starts again from frame 0.
	            		if(tree.turnsActive != 0)
	            		{
	            			tree.turnsActive = 0;
	            			tree.currentFrameDisplayed = 0;
	            		}
	            		else
	            			tree.turnsActive = 1;
	            	}

                    // The band around the two store prompt boxes opens the store listing through
                    // the market URI scheme. If no app handles that scheme,
                    // ActivityNotFoundException is caught and the same listing opens as a web URL.
                    if(inBounds(event, 120, 1180, 680, 90))
                    {
                        try
                        {
                            game.getGameActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.dorvemex.wizardhexduelfull")));
                        }
                        catch (android.content.ActivityNotFoundException anfe)
                        {
                            game.getGameActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.dorvemex.wizardhexduelfull")));
                        }
                    }
	            }
	        }
        }
	}
	
	public void present(float deltaTime) 
	{
		com.dorvemex.wizardhexduel.framework.Graphics g = game.getGraphics();
		
		g.drawFill(255,255, 255,255);

		g.drawPixmap(Assets.mainMenu, 0, 0);
		
		g.drawTextColored(275, 560, titleNew, 54, Assets.yat, 255, 255, 255);
		g.drawTextColored(212, 700, titleMulti, 54, Assets.yat, 255, 255, 255);
		g.drawTextColored(285, 837, titleCharacter, 54, Assets.yat, 255, 255, 255);
		g.drawTextColored(303, 968, titleOptions, 54, Assets.yat, 255, 255, 255);
		g.drawTextColored(334, 1093, titleHelp, 54, Assets.yat, 255, 255, 255);

        // The dark gray boxes are drawn before the orange labels so that the text sits on top of
        // them.
        g.drawRect(150, 1150, 180, 90, 0xff444444);
        g.drawRect(470, 1150, 310, 90, 0xff444444);
		g.drawTextColored(160, 1220, titleFullVersion, 54, Assets.yat, 255, 108, 46);
        g.drawTextColored(480, 1220, titleFullVersion2, 54, Assets.yat, 255, 108, 46);
		
		// The animated sprites receive deltaTime plus 0.01 as their time step, while the tree at
		// the end receives plain deltaTime.
		IconDrawer.animateSpell(game, null, fireBall, 694, 528,0.01f + deltaTime);
		
		// Clearing both flags returns the fireball to its state before the tap, so another tap can
		// trigger it again.
		if(fireBall.isMarkedForDeletion)
		{
			fireBall.isDamageDealt = false;
			fireBall.isMarkedForDeletion = false;
		}
		
		// The fireball is drawn at its current position before it moves. The first frame after a
		// relaunch therefore shows it at (340, 1100).
		IconDrawer.animateSpell(game, null, volcanoFireball, (int)volcVector.x, (int)volcVector.y,0.01f + deltaTime);
		
		// Relaunch the volcano fireball with a new random direction once it leaves the screen
		if(volcVector.x > 800 || volcVector.x < 0 || volcVector.y < 0)
		{
			volcVector.set(340,1100);
			// Relaunch steps are smaller than the constructor's: 2 to 5 sideways and 2 to 12
			// upward. For example, nextFloat values of 0.5 on the left branch give (-3.5, -7).
			boolean isPositive = DamageText.random.nextBoolean();
        	
        	if(isPositive)
        		volcAdd = new Vector2((DamageText.random.nextFloat() * 3.0f) + 2.0f, -((DamageText.random.nextFloat() * 10.0f)+2.0f));
        	else
        		volcAdd = new Vector2(-((DamageText.random.nextFloat() * 3.0f) + 2.0f), -((DamageText.random.nextFloat() * 10.0f)+2.0f));
        	
        	volcanoFireball.angleInDegrees = volcAdd.angle();
		}
		else
		{
			// The step is fixed per present call and not scaled by deltaTime, so the fireball's
			// speed follows the frame rate.
			volcVector.add(volcAdd);
		}
		
		IconDrawer.animateSpell(game, null, tree, 102, 357,deltaTime);
	}
	
	private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height)
    {
        // Edges are excluded on both axes. For x 200 and width 404, only x values from 201 to 602
        // count, so a touch exactly on a border is ignored.
        return (event.x > x) && (event.x < x + width - 1) && (event.y > y) && (event.y < y + height - 1);
    }

    @Override
    public void pause() 
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void dispose() 
    {

    }

}
