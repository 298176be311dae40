package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Input;
import com.dorvemex.wizardhexduel.framework.Screen;

import java.util.List;

/**
 * First help page, a picture with no text lines. Next goes to HelpScreen2, and the back key returns
 * to the main menu.
 */
public class HelpScreen1 extends Screen 
{
	
	public HelpScreen1(Game game)
	{
		super(game);
	}

	@Override
	public void update(float deltaTime)
	{
		game.getGraphics();
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		Input.TouchEvent event;
		List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();
		int len2 = keyEvents.size();
		
		// Keys are handled before touches, so a back press wins over a Next tap in the same frame.
		for(int i = 0; i < len2; i++)
		{
			Input.KeyEvent keyEvent = keyEvents.get(i);
			
			//Back key (keycode 4)
			if(keyEvent.keyCode == 4)
			{
				// Leaving from any help page releases all six help pixmaps, not only this page's.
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
			
			if(event.type == 1)
			{
				//Next button
				if(inBounds(event, 640, 1069, 158, 211))
				{
					game.setScreen(new HelpScreen2(game));
					return;
				}
			}
		}
	}

	@Override
	public void present(float deltaTime)
	{
		Graphics g = game.getGraphics();
		// There are no help1 strings, so this page draws only its picture.
		g.drawPixmap(Assets.helpScreen1, 0, 0);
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
	 * Edges are exclusive, so for Next only x 641 to 796 and y 1070 to 1278 register.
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
