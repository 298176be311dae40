/*
 * Runs the character screen: each frame, update reads touch and key events, and present draws the
 * player's stats and four spell slot icons from the static PlayerRecord and SpellTable state.
 * Cancel and the back key reload the record from file, clear the cached slot icons and return to
 * the main menu. Save writes the record first and then returns. Tapping a spell slot opens
 * SpellSelectScreen for slot 1 to 4, passing this class as the screen to come back to, and the
 * name area opens NameDialog. Every exit to the main menu disposes Assets.characterBox.
 */
package com.dorvemex.wizardhexduel;

import android.content.Intent;

import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Input;
import com.dorvemex.wizardhexduel.framework.Screen;

import java.util.List;

public class CharacterScreen extends Screen
{
	/**
	 * Seconds added up since the screen was built; update uses it to hold off the back key.
	 */
	float startTime;
	
	public CharacterScreen(Game game)
	{
		super(game);
		isPaused = false;
		// Starts at zero so the back-key delay counts from the moment this screen is created.
		startTime = 0;
	}

	@Override
	public void update(float deltaTime)
	{
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		//Check for touches
		int len = touchEvents.size();
		for(int i = 0; i < len; i++)
		{
			Input.TouchEvent event = touchEvents.get(i);
			
			if(event.type == Input.TouchEvent.TOUCH_UP)
			{
				// Cancel button. Buttons are tested in order, and each branch that leaves the
				// screen returns, so later events in this batch are not handled.
				if(inBounds(event, 11, 1116, 263, 142))
				{
					//Reload saved data, discarding the changes made on this screen
					PlayerRecord.load(game.getFileIO());
					// The slot icons are cached, so they are dropped to show the reloaded spells.
					for(int j = IconDrawer.spellIcons.length-1; j > -1; j--)
						IconDrawer.spellIcons[j] = null;
					Assets.characterBox.dispose();
					game.setScreen(new MainMenuScreen(game));
					return;
				}
				// Save button; this path does not clear IconDrawer.spellIcons.
				if(inBounds(event, 502, 1126, 263, 142))
				{
					//Save data here 
					PlayerRecord.save(game.getFileIO());
					Assets.characterBox.dispose();
					game.setScreen(new MainMenuScreen(game));
					return;
				}
				// Name area. There is no return here, so the loop goes on through the remaining
				// touch events while the dialog activity starts.
				if(inBounds(event, 709, 276, 65, 88))
				{
					//Launches Activity to prompt for user's name
					game.getGameActivity().startActivity(new Intent(game.getGameActivity(), NameDialog.class));
				}
				if(inBounds(event, 48, 750, 168, 201))
				{
					// Slot numbers passed here run 1 to 4, while present uses indexes 0 to 3 for
					// the same four slots.
					game.setScreen(new SpellSelectScreen(game, CharacterScreen.class, 1));
					return;
				}
				if(inBounds(event, 223, 750, 168, 201))
				{
					game.setScreen(new SpellSelectScreen(game, CharacterScreen.class, 2));
					return;
				}
				if(inBounds(event, 401, 750, 168, 201))
				{
					game.setScreen(new SpellSelectScreen(game, CharacterScreen.class, 3));
					return;
				}
				if(inBounds(event, 580, 750, 168, 201))
				{
					game.setScreen(new SpellSelectScreen(game, CharacterScreen.class, 4));
					return;
				}
			}
			
		}//end for
		
		//Check for key events
		startTime += deltaTime;
		if(startTime > 0.35f) //Ignore the back key briefly after the screen opens.
		{
			// Key events are requested only after the delay has passed, and startTime keeps
			// growing, so every later frame checks them.
			List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();
			int len2 = keyEvents.size();
			
			for(int i = 0; i < len2; i++)
			{
				Input.KeyEvent event = keyEvents.get(i);
				
				//Back key (keycode 4)
				if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK && event.type == Input.KeyEvent.KEY_UP)
				{
					PlayerRecord.load(game.getFileIO()); //Discards the changes made on this screen.
					// Same cleanup as the cancel button, so back and cancel behave alike.
					for(int j = IconDrawer.spellIcons.length-1; j > -1; j--)
						IconDrawer.spellIcons[j] = null;
					Assets.characterBox.dispose();
					game.setScreen(new MainMenuScreen(game));
					return;
				}
			}
		}
	}

	@Override
	public void present(float deltaTime)
	{
		Graphics g = game.getGraphics();
		
		//Draw black background.
		g.drawFill(255, 0, 0, 0); 
		//Draw character window backdrop.
		g.drawPixmap(Assets.characterBox, 0, 264);
		//Draw option window buttons
		g.drawPixmap(Assets.optionsButtons, 0, 1080);
		//Draw Character Stats
		g.drawText(190, 338, PlayerRecord.playerName, 42, Assets.yat);
		g.drawText(184, 437, PlayerRecord.playerRank, 42, Assets.yat);
		
		g.drawText(351, 539, PlayerRecord.currentExperience, 42, Assets.yat);
		g.drawText(351, 628, PlayerRecord.experienceNeeded, 42, Assets.yat);
		
		// Each stored spell ID is used as an index into SpellTable.spellIDs, so it must lie within
		// that array.
		Spell.SpellType spellType = SpellTable.spellIDs[PlayerRecord.spellID1];
		IconDrawer.drawSpellIcon(game, spellType, 83, 795, 0);
		
		spellType = SpellTable.spellIDs[PlayerRecord.spellID2];
		IconDrawer.drawSpellIcon(game, spellType, 258, 795, 1);
		
		spellType = SpellTable.spellIDs[PlayerRecord.spellID3];
		IconDrawer.drawSpellIcon(game, spellType, 437, 795, 2);
		
		spellType = SpellTable.spellIDs[PlayerRecord.spellID4];
		IconDrawer.drawSpellIcon(game, spellType, 617, 795, 3);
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
	
	/**
	 * Edges are excluded on every side. For the cancel button, with x 11 and width 263, only an
	 * event.x strictly between 11 and 273 passes, so 11 and 273 both fail.
	 */
	private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height)
	{
		if(event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
