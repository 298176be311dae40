/*
 * Holds multiplayer match settings as static fields shared by every screen that reads or changes
 * them. The defaults are two humans, two computers, allies mode off, rank 1 and types 0 to 3 for
 * the four players.
 */
package com.dorvemex.wizardhexduel;

public class MultiplayerOptions
{
	public static int numberOfHumans = 2;
	public static int numberOfComputers = 2;
	public static boolean isAlliesMode = false;
	
	public static int player1Type = 0;
	public static int player1Rank = 1;
	
	public static int player2Type = 1;
	public static int player2Rank = 1;
	
	public static int player3Type = 2;
	public static int player3Rank = 1;
	
	public static int player4Type = 3;
	public static int player4Rank = 1;
	
	/**
	 * Each player has four spell slots. They hold null until setDefaultSpells runs or other code
	 * writes them directly.
	 */
	public static Spell.SpellType[] player1Spells = new Spell.SpellType[4];
	public static Spell.SpellType[] player2Spells = new Spell.SpellType[4];
	public static Spell.SpellType[] player3Spells = new Spell.SpellType[4];
	public static Spell.SpellType[] player4Spells = new Spell.SpellType[4];
	
	/**
	 * Gives all four players the same loadout in the same slot order, overwriting any earlier
	 * choice.
	 */
	public static void setDefaultSpells()
	{
		player1Spells[0] = Spell.SpellType.Fireball;
		player1Spells[1] = Spell.SpellType.FrostBeam;
		player1Spells[2] = Spell.SpellType.PoisonGas;
		player1Spells[3] = Spell.SpellType.Tree;
		
		player2Spells[0] = Spell.SpellType.Fireball;
		player2Spells[1] = Spell.SpellType.FrostBeam;
		player2Spells[2] = Spell.SpellType.PoisonGas;
		player2Spells[3] = Spell.SpellType.Tree;
		
		player3Spells[0] = Spell.SpellType.Fireball;
		player3Spells[1] = Spell.SpellType.FrostBeam;
		player3Spells[2] = Spell.SpellType.PoisonGas;
		player3Spells[3] = Spell.SpellType.Tree;
		
		player4Spells[0] = Spell.SpellType.Fireball;
		player4Spells[1] = Spell.SpellType.FrostBeam;
		player4Spells[2] = Spell.SpellType.PoisonGas;
		player4Spells[3] = Spell.SpellType.Tree;
	}
}
