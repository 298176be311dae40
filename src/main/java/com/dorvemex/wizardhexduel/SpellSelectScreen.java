/*
 * Lets the player assign spells to four spell-bar slots, either for the single-player record or
 * for one multiplayer player's loadout. The constructor picks the mode from the calling screen's
 * class and loads the four slots. update turns each touch release into a slot choice, a grid pick
 * screened by isSpellNotOnBar, and a write-back to the active slot. present redraws the board, the
 * lock icons and the duplicate warning each frame. In CharacterScreen mode edits go straight into
 * the static PlayerRecord spell IDs, while multiplayer edits stay in selectedSpells as SpellTable
 * indices and reach MultiplayerOptions only when the on-screen back button is pressed.
 */
package com.dorvemex.wizardhexduel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Input;
import com.dorvemex.wizardhexduel.framework.Screen;

import java.util.List;

public class SpellSelectScreen extends Screen {


	/**
	 * Compared with CharacterScreen.class throughout to choose between editing PlayerRecord and
	 * editing selectedSpells, and with MultiplayerPrepScreen.class to decide where back navigation
	 * goes.
	 */
	Class			previousScreen;
	/**
	 * SpellTable indices for the four slots, element 0 holding slot 1; read and edited in
	 * multiplayer mode, while CharacterScreen mode reads and writes PlayerRecord.spellID1 to
	 * spellID4 instead.
	 */
	int				selectedSpells[]		=	new int[4];
	int				activeSpellSlot;		//1 SpellSlot1, 2 Spell Slot 2,...
	/**
	 * Character count of the highlighted spell's name, recomputed in every present call to center
	 * the name text.
	 */
	static int      spellNameLength         =   0;
	/**
	 * Multiplayer player number, 1 to 4, whose spells are being edited; left at 1 in
	 * CharacterScreen mode.
	 */
	int             activeCharacter         =   1;
    /**
     * Replaced by a new instance in every constructor call; isSpellNotOnBar raises it and present
     * times it out.
     */
    static SpellSelectWarning           warning;

    /**
     * Holds the three-line duplicate-spell notice and its timer; as an inner class its
     * initializers read the enclosing screen's game to load the lines from string resources.
     */
    private class SpellSelectWarning
    {
        /**
         * Seconds the warning has been shown; reset to 0 on each rejected pick and advanced by
         * present's deltaTime.
         */
        float       displayTime     =   0;
        boolean     isDisplayed     =   false;
        String      warningLine1    =   game.getGameActivity().getResources().getString(R.string.spell_select_warning_line_1);
        String      warningLine2    =   game.getGameActivity().getResources().getString(R.string.spell_select_warning_line_2);
        String      warningLine3    =   game.getGameActivity().getResources().getString(R.string.spell_select_warning_line_3);

    }
	/**
	 * The character argument means different things by mode: from CharacterScreen it becomes the
	 * initially active slot, otherwise it is the multiplayer player number and slot 1 starts
	 * active.
	 */
	public SpellSelectScreen(Game game, Class callingScreen, int character) 
	{
		super(game);
        isPaused = false;
		previousScreen = callingScreen;
        warning = new SpellSelectWarning();

        if(previousScreen.equals(CharacterScreen.class))
		{
			activeSpellSlot = character;
        	selectedSpells[0] = PlayerRecord.spellID1;
			selectedSpells[1] = PlayerRecord.spellID2;
			selectedSpells[2] = PlayerRecord.spellID3;
			selectedSpells[3] = PlayerRecord.spellID4;
		}
		else
        {
            activeCharacter =   character;
            activeSpellSlot =   1;
            // Sets the static flag as soon as this screen opens in multiplayer mode, whether or
            // not any spell is then changed.
            MultiplayerPrepScreen.isCustomSpells = true;
            // Converts the player's stored spell types into SpellTable indices; getSpellIndex
            // searches from index 1, so Fireball maps to 1 and a type absent from the table maps
            // to 0. A player number outside 1 to 4 leaves all four slots at 0.
            switch(activeCharacter)
            {
                case 1: selectedSpells[0] = SpellTable.getSpellIndex(MultiplayerOptions.player1Spells[0]);
                        selectedSpells[1] = SpellTable.getSpellIndex(MultiplayerOptions.player1Spells[1]);
                        selectedSpells[2] = SpellTable.getSpellIndex(MultiplayerOptions.player1Spells[2]);
                        selectedSpells[3] = SpellTable.getSpellIndex(MultiplayerOptions.player1Spells[3]);
                        break;

                case 2: selectedSpells[0] = SpellTable.getSpellIndex(MultiplayerOptions.player2Spells[0]);
                        selectedSpells[1] = SpellTable.getSpellIndex(MultiplayerOptions.player2Spells[1]);
                        selectedSpells[2] = SpellTable.getSpellIndex(MultiplayerOptions.player2Spells[2]);
                        selectedSpells[3] = SpellTable.getSpellIndex(MultiplayerOptions.player2Spells[3]);
                        break;

                case 3: selectedSpells[0] = SpellTable.getSpellIndex(MultiplayerOptions.player3Spells[0]);
                        selectedSpells[1] = SpellTable.getSpellIndex(MultiplayerOptions.player3Spells[1]);
                        selectedSpells[2] = SpellTable.getSpellIndex(MultiplayerOptions.player3Spells[2]);
                        selectedSpells[3] = SpellTable.getSpellIndex(MultiplayerOptions.player3Spells[3]);
                        break;

                case 4: selectedSpells[0] = SpellTable.getSpellIndex(MultiplayerOptions.player4Spells[0]);
                        selectedSpells[1] = SpellTable.getSpellIndex(MultiplayerOptions.player4Spells[1]);
                        selectedSpells[2] = SpellTable.getSpellIndex(MultiplayerOptions.player4Spells[2]);
                        selectedSpells[3] = SpellTable.getSpellIndex(MultiplayerOptions.player4Spells[3]);
                        break;
            }
        }
	}
	@Override
	public void update(float deltaTime) 
	{
		// Only TOUCH_UP events act; each one passes through slot choice, grid pick, write-back,
		// the upgrade box and the back button in that order, so a single release does only what
		// its position hits.
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		for(int i = 0; i < len; i++)
		{
		    Input.TouchEvent event = touchEvents.get(i);
		    // Slot hit boxes are 146 by 161 at x 642, stacked at y 135, 306, 473 and 643; with
		    // inBounds' strict edges slot 1 accepts x 643 to 786 and y 136 to 294.
		    if(event.type == Input.TouchEvent.TOUCH_UP) //touch up
		    {    	
		    	//Specify what spellset to change if spell select
				if(inBounds(event, 642, 135, 146, 161)) //spellslot 1
		    		   activeSpellSlot = 1;
				if(inBounds(event, 642, 306, 146, 161)) //spellslot 2
					   activeSpellSlot = 2;
				if(inBounds(event, 642, 473, 146, 161)) //spellslot 3
					   activeSpellSlot = 3;
				if(inBounds(event, 642, 643, 146, 161)) //spellslot 4
					   activeSpellSlot = 4;

				// Starts as the active slot's current spell, so if no grid cell is accepted the
				// write-back below stores the same value and the slot is unchanged.
				int selectedSpell = 0;
				
				if(previousScreen.equals(CharacterScreen.class))
				{
	        	  switch(activeSpellSlot)
	  			  {
	  				case 1: selectedSpell = PlayerRecord.spellID1;
	  						break;
	  				case 2: selectedSpell = PlayerRecord.spellID2;
	  						break;
	  				case 3: selectedSpell = PlayerRecord.spellID3;
	  						break;
	  				case 4: selectedSpell = PlayerRecord.spellID4;
	  						break;
	  			  }
				}
				else
				{
					switch(activeSpellSlot)
					{
						case 1: selectedSpell = selectedSpells[0];
								break;
						
						case 2: selectedSpell = selectedSpells[1];
								break;
						case 3: selectedSpell = selectedSpells[2];
								break;
								
						case 4: selectedSpell = selectedSpells[3];
								break;
					}
				}
			  //Specify what spell has been selected if spell select
				switch(Integer.valueOf(PlayerRecord.playerRank))
	        	{
	        	 // The cases have no break, so rank 3 checks rows 3, 2 and 1, rank 2 checks rows 2
	        	 // and 1, and rank 1 only row 1; any other rank matches no case and leaves the
	        	 // pick as it was. Cells are 79 by 87 at x 174, 283, 393 and 504 and give spell
	        	 // 4*(row-1)+column; e.g. a release at x 400, y 190 picks spell 7 if
	        	 // isSpellNotOnBar(7) allows it.
	        	 case 3: if(inBounds(event, 504, 295, 79, 87))
	        		     {
	        		    	 if( isSpellNotOnBar(12) )
	        		    	 {
	        		    		 selectedSpell = 12;
	        		    	 }
	        		     }
	        	         
	        		     if(inBounds(event, 393, 295, 79, 87))
	       		         {
	       		    	 	if( isSpellNotOnBar(11) )
	       		    	 	{
	       		    	 		selectedSpell = 11;
	       		    	 	}
	       		         }
	       		         if(inBounds(event, 283, 295, 79, 87))
	       		         {
	       		    	 	if( isSpellNotOnBar(10) )
	       		    	 	{
	       		    	 		selectedSpell = 10;
	       		    	 	}
	       		         }
	       		        
	       		         if(inBounds(event, 174, 295, 79, 87))
	       		         {
	       		    	 	if( isSpellNotOnBar(9) )
	       		    	 	{
	       		    	 		selectedSpell = 9;
	       		    	 	}
	       		         }
	        		     
	        		          	
	        	 case 2: if(inBounds(event, 504, 181, 79, 87))
	        		     {
	        		    	 if( isSpellNotOnBar(8) )
	        		    	 {
	        		    		 selectedSpell = 8;
	        		    	 }
	        		     }
	        	     	 if(inBounds(event, 393, 181, 79, 87))
	       		         {
	       		    	 	if( isSpellNotOnBar(7) )
	       		    	 	{
	       		    	 		selectedSpell = 7;
	       		    	 	}
	       		         }
	     		         if(inBounds(event, 283, 181, 79, 87))
	     		         {
	     		    	 	if( isSpellNotOnBar(6) )
	     		    	 	{
	     		    	 		selectedSpell = 6;
	     		    	 	}
	     		         }
	     		         if(inBounds(event, 174, 181, 79, 87))
	     		         {
	     		    	 	if( isSpellNotOnBar(5) )
	     		    	 	{
	     		    	 		selectedSpell = 5;
	     		    	 	}
	     		         }
	     		         
	        	 	case 1: if(inBounds(event, 504, 67, 79, 87))
       		         		 {
	        				     if( isSpellNotOnBar(4) )
	        		    	 	 {
	        	    		 		 selectedSpell = 4;
	        		    	 	 }
       		         		 }
	        	         
	        		     if(inBounds(event, 393, 67, 79, 87))
	       		         {
	       		    	 	if( isSpellNotOnBar(3) )
	       		    	 	{
	       		    	 		selectedSpell = 3;
	       		    	 	}
	       		         }
	       		         if(inBounds(event, 283, 67, 79, 87))
	       		         {
	       		    	 	if( isSpellNotOnBar(2) )
	       		    	 	{
	       		    	 		selectedSpell = 2;
	       		    	 	}
	       		         }
	       		         if(inBounds(event, 174, 67, 79, 87))
	       		         {
	       		    	 	if( isSpellNotOnBar(1) )
	       		    	 	{
	       		    	 		selectedSpell = 1;
	       		    	 	}
	       		         }
	       		         
	        	}//end switch statement
				
				/*Commit the selected spell to spell bar*/
				 if(previousScreen.equals(CharacterScreen.class))
				 {
					 // Writes the pick into the active slot of the record; these changes reach
					 // storage only when the on-screen back button calls save.
					 switch(activeSpellSlot)
					  {
						case 1: PlayerRecord.spellID1 = selectedSpell;
								break;
								
						case 2: PlayerRecord.spellID2 = selectedSpell;
								break;
							
						case 3: PlayerRecord.spellID3 = selectedSpell;
								break;
							
						case 4: PlayerRecord.spellID4 = selectedSpell;
								break;	
					  }
				 
				 }
				 else
				 {
					// Only the local array changes here; MultiplayerOptions sees the edit when the
					// back button copies it out.
					switch(activeSpellSlot)
					{
						case 1: selectedSpells[0] = selectedSpell;
								break;
					
						case 2: selectedSpells[1] = selectedSpell;
								break;
								
						case 3: selectedSpells[2] = selectedSpell;
								break;
								
						case 4: selectedSpells[3] = selectedSpell;
								break;	
					}
				 }
					

				// For rank above 2 the orange box drawn by present is also a hit region; tapping
				// it opens the full version's store page, first through a market URI and, if no
				// activity can handle that, through the web address.
				if(Integer.parseInt(PlayerRecord.playerRank) > 2)
				{
				   if(inBounds(event,120,800,518, 305))
				   {
                     try
                     {   //tries to start app using market intent
                         game.getGameActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                 Uri.parse("market://details?id=com.dorvemex.wizardhexduelfull")));
                     }
                     catch (ActivityNotFoundException anfe)
                     {
                         //launch app using web intent
                         game.getGameActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                 Uri.parse("https://play.google.com/store/apps/details?id=com.dorvemex.wizardhexduelfull")));
                     }
				   }
				}
				
				/*Go back to spell screen*/	
				if(inBounds(event, 617, 1135, 181, 133)) //back button touched
				{
					// Saves PlayerRecord in both modes before leaving, and each branch returns
					// right after setScreen so this screen handles no further events.
					PlayerRecord.save(game.getFileIO());
					if(previousScreen.equals(CharacterScreen.class))
					{
						game.setScreen(new CharacterScreen(game));
						return;
					}
					if(previousScreen.equals(MultiplayerPrepScreen.class))
					{
						// Converts each selectedSpells index back to a spell type through
						// SpellTable.spellIDs and overwrites the chosen player's four entries; an
						// activeCharacter outside 1 to 4 copies nothing.
						switch(activeCharacter)
						{
							case 1: for(int j = 0; j < 4; j++)
									{
										MultiplayerOptions.player1Spells[j] = SpellTable.spellIDs[selectedSpells[j]];
									}
									break;
							case 2: for(int j = 0; j < 4; j++)
									{
										MultiplayerOptions.player2Spells[j] = SpellTable.spellIDs[selectedSpells[j]];
									}
									break;
							case 3: for(int j = 0; j < 4; j++)
									{
										MultiplayerOptions.player3Spells[j] = SpellTable.spellIDs[selectedSpells[j]];
									}
									break;
							case 4: for(int j = 0; j < 4; j++)
									{
										MultiplayerOptions.player4Spells[j] = SpellTable.spellIDs[selectedSpells[j]];
									}
									break;
						}
						game.setScreen(new MultiplayerPrepScreen(game));
						return;
					}
				}
			   }
			 	
		 }
		
		// The hardware back key leaves on KEY_UP without saving PlayerRecord and without copying
		// selectedSpells to MultiplayerOptions, so multiplayer edits carry over only through the
		// on-screen back button.
		List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();
		for(int i = 0; i < keyEvents.size(); i++)
		   {
			  Input.KeyEvent event = keyEvents.get(i);
			  if(event.keyCode == android.view.KeyEvent.KEYCODE_BACK) //back key
			  {
				 if(event.type == Input.KeyEvent.KEY_UP) //key up
				 {
					 if(previousScreen.equals(CharacterScreen.class))
					 {
						game.getInput().clearKeyEvents();
						game.setScreen(new CharacterScreen(game));
						return;
					 }
					 if(previousScreen.equals(MultiplayerPrepScreen.class))
					 {
						game.getInput().clearKeyEvents();
						game.setScreen(new MultiplayerPrepScreen(game));
						return;
					 }
				 }
			  }	  
		   }
	}

	/**
	 * Returns false when the spell already sits in any of the four slots of the current mode's
	 * store, including the active slot itself, and then restarts the warning; e.g. with slots
	 * holding 1, 5, 2 and 9, tapping spell 5 shows the warning and leaves the pick unchanged.
	 */
	private boolean isSpellNotOnBar(int spell)
    {
        if(!previousScreen.equals(CharacterScreen.class))
        {
            for(int i = 0; i < selectedSpells.length; i++)
            {
                if( spell == selectedSpells[i] )
                {
                    warning.displayTime =   0;
                    warning.isDisplayed =   true;
                    return false;
                }
            }
            return true;
        }
        else
        {
            if( spell == PlayerRecord.spellID1 || spell == PlayerRecord.spellID2 || spell == PlayerRecord.spellID3 ||
                    spell == PlayerRecord.spellID4)
            {
                warning.displayTime =   0;
                warning.isDisplayed =   true;
                return false;
            }
            return true;
        }
    }

	@Override
	public void present(float deltaTime) 
	{
		Graphics g = game.getGraphics();
		//background+subtitle+menubox
		g.drawFill(255,255, 255,255);
		g.drawPixmap(Assets.spellSelectBox, 0,0);
		

		switch(activeSpellSlot)
		{
			case 1: g.drawPixmap(Assets.hexSpellHighlight, 638, 133);
				 	break;
			case 2: g.drawPixmap(Assets.hexSpellHighlight, 638, 302);
				 	break;
			case 3: g.drawPixmap(Assets.hexSpellHighlight, 638, 470);
  			 	    break;
			case 4: g.drawPixmap(Assets.hexSpellHighlight, 638, 640);
                    break;
		}
		
		if(previousScreen.equals(CharacterScreen.class))
    	{

			// Sets every entry of both IconDrawer icon arrays to null each frame before the four
			// slot icons are drawn at x 665 and y 163, 333, 501 and 671.
			for(int i = IconDrawer.spellIcons.length-1; i > -1; i--)
               	IconDrawer.spellIcons[i] = null;
            for(int i = IconDrawer.spellIconsMultiplayer.length-1; i > -1; i--)
                IconDrawer.spellIconsMultiplayer[i] = null;

			IconDrawer.drawSpellIcon(game,SpellTable.spellIDs[PlayerRecord.spellID1],665,163);//spellid 0 or higher
			IconDrawer.drawSpellIcon(game,SpellTable.spellIDs[PlayerRecord.spellID2],665,333);//spellid 0 or higher
			IconDrawer.drawSpellIcon(game,SpellTable.spellIDs[PlayerRecord.spellID3],665,501);//spellid 0 or higher
			IconDrawer.drawSpellIcon(game,SpellTable.spellIDs[PlayerRecord.spellID4],665,671);//spellid 0 or higher
    	}
    	else
        {
            for(int i = IconDrawer.spellIcons.length-1; i > -1; i--)
                IconDrawer.spellIcons[i] = null;
            for(int i = IconDrawer.spellIconsMultiplayer.length-1; i > -1; i--)
                IconDrawer.spellIconsMultiplayer[i] = null;

            IconDrawer.drawSpellIcon(game,SpellTable.spellIDs[selectedSpells[0]],665,163);//spellid 0 or higher
			IconDrawer.drawSpellIcon(game,SpellTable.spellIDs[selectedSpells[1]],665,333);//spellid 0 or higher
			IconDrawer.drawSpellIcon(game,SpellTable.spellIDs[selectedSpells[2]],665,501);//spellid 0 or higher
			IconDrawer.drawSpellIcon(game,SpellTable.spellIDs[selectedSpells[3]],665,671);//spellid 0 or higher
        }
		
		//draw the highlight outline for the icon that's currently selected
		
		int selectedSpell = 0;
		
		// Same lookup as in update, so the grid highlight and the name text follow the active
		// slot.
		if(previousScreen.equals(CharacterScreen.class))
		{
			switch(activeSpellSlot)
  			{
  				case 1: selectedSpell = PlayerRecord.spellID1;
  						break;
  				case 2: selectedSpell = PlayerRecord.spellID2;
  						break;
  				case 3: selectedSpell = PlayerRecord.spellID3;
  						break;
  				case 4: selectedSpell = PlayerRecord.spellID4;
  						break;
  			}
		}
		else
		{
			switch(activeSpellSlot)
			{
				case 1: selectedSpell = selectedSpells[0];
						break;
				case 2: selectedSpell = selectedSpells[1];
						break;
				case 3: selectedSpell = selectedSpells[2];
						break;
				case 4: selectedSpell = selectedSpells[3];
						break;
			}
		}

		drawSelectedSpellHighlight(g, selectedSpell );

		//draw ring tiles
		switch(Integer.valueOf(PlayerRecord.playerRank))
		{
			// Lock rows start one row below the player's rank, at y 165+116*(rank-1), and cover
			// the remaining 10-rank rows; e.g. rank 3 starts at 397 with 7 rows, the last at 1093.
			// A rank outside 1 to 9 draws no locks.
			case 1: 	drawShadows(165,g,9);
						break;
			case 2: 	drawShadows(281,g,8);
						break;
			case 3: 	drawShadows(397,g,7);
						break;
			case 4: 	drawShadows(513,g,6);
						break;
			case 5: 	drawShadows(629,g,5);
						break;
			case 6: 	drawShadows(745,g,4);
						break;
			case 7: 	drawShadows(861,g,3);
						break;
			case 8: 	drawShadows(977,g,2);
						break;
			case 9: 	drawShadows(1093,g,1);
						break;
		}

		//draw the spell name
		spellNameLength = SpellTable.spellIDs[selectedSpell].toString().length();
		// Centers the name on x 400 by treating each character as 20 px wide; e.g. an 8-character
		// name starts at 400-(160/2)=320.
		g.drawTextColored((400-((spellNameLength*20)/2)),1260,SpellTable.spellIDs[selectedSpell].toString(),36,Assets.yat,255,255,255);

		// Uses the same rectangle and rank threshold that update treats as the store link, so the
		// two must stay in step.
		if(Integer.parseInt(PlayerRecord.playerRank) > 2)
		{
			g.drawRect(120,800,518,305, Color.argb(210,255,108,46));
			g.drawText(140,860, "Purchase the Full Version",46,Assets.yat);
			g.drawText(140,936, "to remove the experience",46,Assets.yat);
			g.drawText(140,1000, "cap and thus gain access",46,Assets.yat);
			g.drawText(140,1066, "to the remaining spells!",46,Assets.yat);
		}

        if(warning.isDisplayed)
        {
            // The timer advances here in present, so the warning disappears after 3 seconds of
            // accumulated frame time; any new rejected pick resets it to 0 and extends the
            // display.
            warning.displayTime += deltaTime;
            if( warning.displayTime < 3 )
            {
                g.drawRect(60, 500, 648, 235, Color.argb(255,255,255,255));
                g.drawText(140,560, warning.warningLine1, 40,Assets.yat);
                g.drawText(146,626, warning.warningLine2, 40,Assets.yat);
                g.drawText(100, 690, warning.warningLine3, 40,Assets.yat);
            }
            else
                warning.isDisplayed = false;
        }
	}
	
	
	/**
	 * Places the small highlight over the grid cell of spellInQuestion: for 1 to 40, x is 161,
	 * 272, 383 or 494 for remainders 1, 2, 3 or 0 mod 4, and y is 46+116*((spell-1)/4). Spell 7
	 * gives x 383, y 162; spell 0 matches no test and stays at 161, 50.
	 */
	private void drawSelectedSpellHighlight(Graphics g, int spellInQuestion)
	{
		int x = 161;
		int y = 50;
		
		//have x value determined by spell type
		if( ( spellInQuestion == 4 )  || ( spellInQuestion == 8 )  || 
	 		( spellInQuestion == 12 ) || ( spellInQuestion == 16 ) ||
	 		( spellInQuestion == 20 ) || ( spellInQuestion == 24 ) ||
	 		( spellInQuestion == 28 ) || ( spellInQuestion == 32 ) ||
	 		( spellInQuestion == 36 ) || ( spellInQuestion == 40 ) )
		{
	   		  x = 161 + 111*3;
		}
		else if( ( spellInQuestion == 3 )  || ( spellInQuestion == 7 )  ||
	 		( spellInQuestion == 11 ) || ( spellInQuestion == 15 ) ||
	 		( spellInQuestion == 19 ) || ( spellInQuestion == 23 ) ||
	 		( spellInQuestion == 27 ) || ( spellInQuestion == 31 ) ||
	 		( spellInQuestion == 35 ) || ( spellInQuestion == 39 ) )
		{
	   		  x = 161 + 111*2;
		}
		else if( ( spellInQuestion == 2 ) || ( spellInQuestion == 6 ) ||
	 		( spellInQuestion == 10) || ( spellInQuestion == 14 ) ||
	 		( spellInQuestion == 18 ) || ( spellInQuestion == 22 ) ||
	 		( spellInQuestion == 26 ) || ( spellInQuestion == 30 ) ||
	 		( spellInQuestion == 34 ) || ( spellInQuestion == 38 ) )
		{
	   		  x = 161 + 111;
		}
		
		//have y value determined by spell level
		if( ( spellInQuestion == 1 ) || ( spellInQuestion == 2 ) ||
			( spellInQuestion == 3 ) || ( spellInQuestion == 4 ) )
		{
			y = 46;
		}
		else if( ( spellInQuestion == 5 ) || ( spellInQuestion == 6) ||
		  	   ( spellInQuestion == 7 ) || ( spellInQuestion == 8) )
		{
			y = 46 + 116;
		}
		else if( ( spellInQuestion == 9 ) || ( spellInQuestion == 10 ) ||
		  	   ( spellInQuestion == 11) || ( spellInQuestion == 12 ) )
		{
			y = 46 + 2*116;
		}
		else if( ( spellInQuestion == 13) || ( spellInQuestion == 14 ) ||
			   ( spellInQuestion == 15) || ( spellInQuestion == 16 ) )
		{
			y = 46 + 3*116;
		}
		else if( ( spellInQuestion == 17) || ( spellInQuestion == 18 ) ||
			   ( spellInQuestion == 19) || ( spellInQuestion == 20 ) )
		{
			y = 46 + 4*116;
		}
		else if( ( spellInQuestion == 21) || ( spellInQuestion == 22 ) ||
			   ( spellInQuestion == 23) || ( spellInQuestion == 24 ) )
		{
			y = 46 + 5*116;
		}
		else if( ( spellInQuestion == 25) || ( spellInQuestion == 26 ) ||
			   ( spellInQuestion == 27) || ( spellInQuestion == 28 ) )
		{
			y = 46 + 6*116;
		}
		else if( ( spellInQuestion == 29) || ( spellInQuestion == 30 ) ||
			   ( spellInQuestion == 31) || ( spellInQuestion == 32 ) )
		{
			y = 46 + 7*116;
		}
		else if( ( spellInQuestion == 33) || ( spellInQuestion == 34 ) ||
			   ( spellInQuestion == 35) || ( spellInQuestion == 36 ) )
		{
			y = 46 + 8*116;
		}
		else if( ( spellInQuestion == 37) || ( spellInQuestion == 38 ) ||
			   ( spellInQuestion == 39) || ( spellInQuestion == 40 ) )
		{
			y = 46 + 9*116;
		}
		
		g.drawBitmapWithTransparency(Assets.hexSpellHighlightSmall, x, y, 150);
	}
	
	/**
	 * Draws numberRings rows of four lock icons from x 163 and y Y, stepping 111 px right per
	 * column and 116 px down per row; x resets at the start of each row.
	 */
	private void drawShadows(int Y, Graphics g, int numberRings)
	{
		int x = 163;
	    int y = Y;

	    for(int i = 0; i < numberRings; i++)
	    {
	    	 x = 163;
	       	 g.drawPixmap(Assets.hexIconLock, x, y);
	       	 for(int b = 0; b < 3; b++)
	       	 {
	       		 x += 111;
	       		 g.drawPixmap(Assets.hexIconLock, x, y);
	       	 }
	         y += 116;
	    }
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}
	
	/**
	 * Both ends are strict and the far edge is shortened by one, so only x+1 to x+width-2 and y+1
	 * to y+height-2 count; touches on the border lines miss.
	 */
	private boolean inBounds(Input.TouchEvent event, int x, int y, int width, int height)
	{
		if( ( event.x > x ) && ( event.x < ( x + width - 1) ) && 
			( event.y > y ) && ( event.y < ( y + height -1) ) )
			return true;
		else
		{
			return false;
		}
	}
}
