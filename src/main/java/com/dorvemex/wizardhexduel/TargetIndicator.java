/*
 * Keeps one shared target position and animation frame in static fields; updateTargetHex sets the
 * position from a hex, and draw renders either the highlight or the animated staff icon there.
 */
package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.Game;

public class TargetIndicator 
{
	static int x = 0;
	static int y = 0;
	
	static float timeFrameDisplayed = 0;
	static int currentFrameDisplayed = 1;
	
	public static void draw( Game game, float deltaTime, boolean isStaff)
	{
		timeFrameDisplayed += deltaTime;
		
		if (!isStaff) {
			game.getGraphics().drawPixmap(Assets.hexSpellHighlightSmall, x-1, y);
		}
		if(isStaff)
			IconDrawer.drawFrame(game, Assets.spellTargetIcon, x+16, y, currentFrameDisplayed, 64, 96, true);
		
		// A frame advances once more than 0.08 s has accumulated, cycling 1 to 21.
		if(timeFrameDisplayed > 0.08f)
		{
			currentFrameDisplayed++;
			if(currentFrameDisplayed > 21)
				currentFrameDisplayed = 1;
			timeFrameDisplayed = 0;
		}
	}
	
	public static void updateTargetHex(Hex targetHex )
	{
		
		x = HexUtilities.hexToPixelX( targetHex, 58 );
		y = HexUtilities.hexToPixelY( targetHex, 58 );
	}
}
