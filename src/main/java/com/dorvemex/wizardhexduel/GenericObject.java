/*
 * Plain mutable holder for a spell object's position, rotation, place on an arc around a centre,
 * and wobble state. The no-argument constructor leaves every field at zero, null or false.
 */
package com.dorvemex.wizardhexduel;

public class GenericObject
{
	public float x;
	public float y;
	public float rotation;
	public float distanceFromCenter;
	public float angleAroundArc;
	public Spell.SpellType objectType;
	public boolean isWobblePositive;
	public float wobbleMax; //the farthest from distanceFromCenter the object will get
	public GenericObject()
	{
		//do nothing
	}
	
	public GenericObject(float x, float y, float angleAroundArc, float distanceFromCenter, float rot, Spell.SpellType objectType)
	{
		this.x = x;
		this.y = y;
		this.angleAroundArc = angleAroundArc;
		this.distanceFromCenter = distanceFromCenter;
		rotation = rot;
		this.objectType = objectType;
		// Only this constructor sets these wobble defaults.
		wobbleMax = 60.0f;
		isWobblePositive = true;
	}
}
