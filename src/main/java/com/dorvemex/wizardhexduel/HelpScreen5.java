/*
 * Fifth help page. Update reads key events before touches: back disposes all six help pixmaps and
 * returns to the main menu. A released tap on the next button opens HelpScreen6 with the pixmaps
 * still loaded. Present paints this page's image and then seven white text rows.
 */
package com.dorvemex.wizardhexduel;

import android.content.res.Resources;

import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Input;
import com.dorvemex.wizardhexduel.framework.Screen;

import java.util.List;

public class HelpScreen5 extends Screen 
{
	
	public HelpScreen5(Game game)
	{
		super(game);
	}

	@Override
	public void update(float deltaTime)
	{
		// The Graphics fetched here is thrown away.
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
			
			// Navigation happens only on the lift of a tap.
			if(event.type == Input.TouchEvent.TOUCH_UP)
			{
				//Next button
				if(inBounds(event, 640, 1069, 158, 211))
				{
					game.setScreen(new HelpScreen6(game));
					return;
				}
			}
		}
	}

	@Override
	public void present(float deltaTime)
	{
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.helpScreen5, 0, 0);
		Resources res = game.getGameActivity().getResources();
		// Seven rows at x 44, from y 802 down to 1072 in 45-pixel steps.
		g.drawTextColored(44, 802, res.getString(R.string.help5_line1), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(44, 847, res.getString(R.string.help5_line2), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(44, 892, res.getString(R.string.help5_line3), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(44, 937, res.getString(R.string.help5_line4), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(44, 982, res.getString(R.string.help5_line5), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(44, 1027, res.getString(R.string.help5_line6), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(44, 1072, res.getString(R.string.help5_line7), 26, Assets.yat, 255, 255, 255 );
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
	 * Exclusive bounds: with y 1069 and height 211, only an event.y strictly between 1069 and 1279
	 * passes.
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
