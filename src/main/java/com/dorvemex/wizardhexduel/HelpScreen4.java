/*
 * Fourth help page. Update handles the back key before any touch: back disposes the six help
 * pixmaps and goes to the main menu. A released tap on the next button opens HelpScreen5, leaving
 * the pixmaps loaded so that page can draw its image. Present paints this page's image and then
 * ten white rows of string-resource text.
 */
package com.dorvemex.wizardhexduel;

import android.content.res.Resources;

import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Input;
import com.dorvemex.wizardhexduel.framework.Screen;

import java.util.List;

public class HelpScreen4 extends Screen 
{
	
	public HelpScreen4(Game game)
	{
		super(game);
	}

	@Override
	public void update(float deltaTime)
	{
		// Result unused; update draws nothing.
		game.getGraphics();
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		Input.TouchEvent event;
		List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();
		int len2 = keyEvents.size();
		
		for(int i = 0; i < len2; i++)
		{
			Input.KeyEvent keyEvent = keyEvents.get(i);
			
			//Back key (keycode 4)
			if(keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK)
			{
				Assets.helpScreen1.dispose();
				Assets.helpScreen2.dispose();
				Assets.helpScreen3.dispose();
				Assets.helpScreen4.dispose();
				Assets.helpScreen5.dispose();
				Assets.helpScreen6.dispose();
				game.setScreen(new MainMenuScreen(game));
				return;
			}
		}
		
		for(int i = 0; i < len; i++)
		{
			event = touchEvents.get(i);
			
			// Only a lift inside the button counts as a tap.
			if(event.type == Input.TouchEvent.TOUCH_UP)
			{
				//Next button
				if(inBounds(event, 640, 1069, 158, 211))
				{
					game.setScreen(new HelpScreen5(game));
					return;
				}
			}
		}
	}

	@Override
	public void present(float deltaTime)
	{
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.helpScreen4, 0, 0);
		Resources res = game.getGameActivity().getResources();
		// Five rows at x 192 from y 66, then five at x 44 from y 866, each 45 pixels below the
		// last.
		g.drawTextColored(192, 66, res.getString(R.string.help4_line1), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(192, 111, res.getString(R.string.help4_line2), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(192, 156, res.getString(R.string.help4_line3), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(192, 201, res.getString(R.string.help4_line4), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(192, 246, res.getString(R.string.help4_line5), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(44, 866, res.getString(R.string.help4_line6), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(44, 911, res.getString(R.string.help4_line7), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(44, 956, res.getString(R.string.help4_line8), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(44, 1001, res.getString(R.string.help4_line9), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(44, 1046, res.getString(R.string.help4_line10), 26, Assets.yat, 255, 255, 255 );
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
	 * Exclusive bounds: edge values such as event.x 640 or 797 fail, and only values strictly
	 * inside pass.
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
