/*
 * Third help page, working like the second. Key events come first, and back disposes all six help
 * pixmaps before returning to the main menu. A released tap on the next button opens HelpScreen4
 * and leaves the pixmaps loaded for it. Present draws this page's image and then nine white text
 * rows from string resources.
 */
package com.dorvemex.wizardhexduel;

import android.content.res.Resources;

import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Input;
import com.dorvemex.wizardhexduel.framework.Screen;

import java.util.List;

public class HelpScreen3 extends Screen 
{
	
	public HelpScreen3(Game game)
	{
		super(game);
	}

	@Override
	public void update(float deltaTime)
	{
		// The Graphics returned here is discarded.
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
			
			// A tap counts only when it ends inside the button.
			if(event.type == Input.TouchEvent.TOUCH_UP)
			{
				//Next button
				if(inBounds(event, 640, 1069, 158, 211))
				{
					game.setScreen(new HelpScreen4(game));
					return;
				}
			}
		}
	}

	@Override
	public void present(float deltaTime)
	{
		Graphics g = game.getGraphics();
		g.drawPixmap(Assets.helpScreen3, 0, 0);
		Resources res = game.getGameActivity().getResources();
		// Rows are 45 pixels apart at x 64, in a group of four from 258 and a group of five from
		// 802.
		g.drawTextColored(64, 258, res.getString(R.string.help3_line1), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 303, res.getString(R.string.help3_line2), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 348, res.getString(R.string.help3_line3), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 393, res.getString(R.string.help3_line4), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 802, res.getString(R.string.help3_line5), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 847, res.getString(R.string.help3_line6), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 892, res.getString(R.string.help3_line7), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 937, res.getString(R.string.help3_line8), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 982, res.getString(R.string.help3_line9), 26, Assets.yat, 255, 255, 255 );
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
	 * Exclusive bounds. With x 640 and width 158, only an event.x strictly between 640 and 797
	 * passes, and likewise y between 1069 and 1279.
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
