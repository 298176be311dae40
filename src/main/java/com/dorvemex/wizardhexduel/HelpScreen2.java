/*
 * Second help page. Update checks key events before touches, so a back press wins over a tap in
 * the same frame. Present paints the page image and then thirteen lines of string resources on top
 * of it. Back disposes all six help page pixmaps and returns to the main menu. The next button
 * moves to HelpScreen3 without disposing anything, so the later pages can still draw their
 * pixmaps.
 */
package com.dorvemex.wizardhexduel;

import android.content.res.Resources;

import com.dorvemex.wizardhexduel.framework.Game;
import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.Input;
import com.dorvemex.wizardhexduel.framework.Screen;

import java.util.List;

public class HelpScreen2 extends Screen 
{
	
	public HelpScreen2(Game game)
	{
		super(game);
	}

	@Override
	public void update(float deltaTime)
	{
		// The returned Graphics is not kept; nothing in update draws.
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
			
			// Only release events are tested, so a tap moves on when the finger lifts inside the
			// button.
			if(event.type == Input.TouchEvent.TOUCH_UP)
			{
				//Next button
				if(inBounds(event, 478, 1085, 161, 177))
				{
					game.setScreen(new HelpScreen3(game));
					return;
				}
			}
		}
	}

	@Override
	public void present(float deltaTime)
	{
		Graphics g = game.getGraphics();
		// The page image is drawn first so the text lands on top of it.
		g.drawPixmap(Assets.helpScreen2, 0, 0);
		Resources res = game.getGameActivity().getResources();
		// Each row sits 45 pixels below the one before, all white at size 26. The first six rows
		// start at x 448 and the rest at x 64.
		g.drawTextColored(448, 65, res.getString(R.string.help2_line1), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(448, 110, res.getString(R.string.help2_line2), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(448, 155, res.getString(R.string.help2_line3), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(448, 200, res.getString(R.string.help2_line4), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(448, 245, res.getString(R.string.help2_line5), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(448, 290, res.getString(R.string.help2_line6), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 450, res.getString(R.string.help2_line7), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 495, res.getString(R.string.help2_line8), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 540, res.getString(R.string.help2_line9), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 585, res.getString(R.string.help2_line10), 26, Assets.yat, 255, 255, 255 );
		// The jump from 585 to 738 leaves a gap before the last three rows.
		g.drawTextColored(64, 738, res.getString(R.string.help2_line11), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 783, res.getString(R.string.help2_line12), 26, Assets.yat, 255, 255, 255 );
		g.drawTextColored(64, 828, res.getString(R.string.help2_line13), 26, Assets.yat, 255, 255, 255 );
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
	 * Exclusive bounds. For the next button, with x 478 and width 161, only an event.x strictly
	 * between 478 and 638 passes.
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
