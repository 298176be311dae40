/*
 * Shows a floating combat number. A constructor places the text with a random sideways jitter and
 * gives it a random drift vector. Each draw call then moves the text, slows the drift and renders
 * an offset copy plus a copy tinted by the attacker's characterType. timeDisplayed grows with each
 * draw, and callers read it through getTimeDisplayed.
 */
package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.Graphics;
import com.dorvemex.wizardhexduel.framework.math.Vector2;

import java.util.Random;

public class DamageText {
	/**
	 * One generator shared by every instance.
	 */
	static Random random = new Random();
	float x;
	float y;
	private float timeDisplayed;
	String damage;
	Vector2 vec; 
	private Character characterDoingDamage;
	
	public DamageText(float x, float y, int damage, Character characterDoingDamage)
	{
		// nextInt(30) gives 0 to 29, so the sideways offset runs from -15 to +14 pixels.
		this.x = x + random.nextInt(30) - 15.0f;
		this.y = y;
		this.damage = String.valueOf(damage);
		timeDisplayed = 0.0f;
		this.characterDoingDamage = characterDoingDamage;
		initVec();
	}
	
	public DamageText(float x, float y, String damageToDisplay, Character characterDoingDamage)
	{
		this.x = x + random.nextInt(30) - 15.0f;
		this.y = y;
		damage = damageToDisplay;
		timeDisplayed = 0.0f;
		this.characterDoingDamage = characterDoingDamage;
		initVec();
	}
	/**
	 * Each component gets a size from 1.5 up to just under 2.5 and its own random sign, so the
	 * text never starts still.
	 */
	private void initVec()
	{
		boolean isNegative = random.nextBoolean();
		float x = 1.5f + random.nextFloat();
		float y = 1.5f + random.nextFloat();
		if(isNegative)
		{
			x *= -1.0f;
		}
		isNegative = random.nextBoolean();
		if(isNegative)
		{
			y *= -1.0f;
		}
		vec = new Vector2(x,y);
	}
	
	/**
	 * Pulls each component toward zero by the elapsed time and clamps at zero, so a component
	 * never changes sign. For example, x at -2.0 with 0.5 per call goes -1.5, -1.0, -0.5, then 0,
	 * and stays there.
	 */
	private void decelerateVec(float elapsedTimeAdd)
	{
		if(vec.x < 0)
		{
			vec.x += elapsedTimeAdd;
			if(vec.x > 0)
			{
				vec.x = 0;
			}
		}
		else if(vec.x > 0)
		{
			vec.x -= elapsedTimeAdd;
			if(vec.x < 0)
			{
				vec.x = 0;
			}
		}
		if(vec.y < 0)
		{
			vec.y += elapsedTimeAdd;
			if(vec.y > 0) vec.y = 0;
		}
		else if(vec.y > 0)
		{
			vec.y -= elapsedTimeAdd;
			if(vec.y < 0) vec.y = 0;
		}
	}
	
	public String getDamageText() { return damage; }
	public float getX() { return x; }
	public float getY() { return y; }
	public float getTimeDisplayed() { return timeDisplayed; }
	
	public void draw(Graphics g, float addToTimeDisplayed)
	{
		// The move happens once per call, before the slowdown, and is not scaled by elapsed time.
		x += vec.x;
		y += vec.y;
		timeDisplayed += addToTimeDisplayed;
		decelerateVec(addToTimeDisplayed);
		// This first copy sits 2 pixels right of and below the tinted copy drawn next.
		g.drawTextColored((int)getX() + 17, (int)getY() + 52, getDamageText(), 56, Assets.yat, 100, 10, 10, 10);
		// A characterType outside 0 to 3 matches no case, so only the first copy is drawn.
		try
		{
			//Text color depends on the type of the character doing the damage
			switch(characterDoingDamage.characterType)
			{
			case 0:
				g.drawTextColored((int)getX() + 15, (int)getY() + 50, getDamageText(), 56, Assets.yat, 132, 80, 175);
				break;
			case 1:
				g.drawTextColored((int)getX() + 15, (int)getY() + 50, getDamageText(), 56, Assets.yat, 232, 44, 44);
				break;
			case 2:
				g.drawTextColored((int)getX() + 15, (int)getY() + 50, getDamageText(), 56, Assets.yat, 70, 142, 68);
				break;
			case 3:
				g.drawTextColored((int)getX() + 15, (int)getY() + 50, getDamageText(), 56, Assets.yat, 4, 71, 185);
				break;
			}
		}
		catch(NullPointerException ex)
		{
			// Reached when characterDoingDamage is null, because reading its characterType throws.
			g.drawTextColored((int)getX() + 15, (int)getY() + 50, getDamageText(), 56, Assets.yat, 255, 10, 10, 10);
		}
		
	}

}
