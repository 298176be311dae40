/*
 * Maps spell indices, as stored in PlayerRecord and selectedSpells, to spell types: index 0 is a
 * separate quickcast entry and indices 1 to 40 form ten levels of four, so level L, column C is
 * index 4*(L-1)+C. getSpellIndex runs the mapping backwards.
 */
package com.dorvemex.wizardhexduel;

public class SpellTable 
{
	public static final Spell.SpellType spellIDs[]=
        {Spell.SpellType.Fireball,//Quickcast
				Spell.SpellType.Fireball,//Level 1
				Spell.SpellType.FrostBeam,
				Spell.SpellType.PoisonGas,
				Spell.SpellType.Tree,

				Spell.SpellType.FrostBolt,//Level 2
	     		Spell.SpellType.FireWave,
				Spell.SpellType.LandMine,
				Spell.SpellType.Darkness,

				Spell.SpellType.SwordBolt, //Level 3
				Spell.SpellType.HailStorm,
				Spell.SpellType.FlameThrower,
				Spell.SpellType.Sludge,

				Spell.SpellType.PoisonBolt, //Level 4
				Spell.SpellType.FireRing,
				Spell.SpellType.FrostWave,
				Spell.SpellType.ConcussiveRay,

				Spell.SpellType.Lightning, //Level 5
				Spell.SpellType.SnakeStrike,
        		Spell.SpellType.NoxiousGas,
				Spell.SpellType.Stone,

				Spell.SpellType.RollingBoulder, //Level 6
				Spell.SpellType.SwordBurst,
				Spell.SpellType.WildFire,
				Spell.SpellType.Frog,

				Spell.SpellType.DeathBeam, //Level 7
				Spell.SpellType.Tornado,
				Spell.SpellType.InsectSwarm,
				Spell.SpellType.TreeRing,

				Spell.SpellType.StoneStorm, //Level 8
				Spell.SpellType.Avalanche,
				Spell.SpellType.Volcano,
				Spell.SpellType.Reflect,

				Spell.SpellType.BallLightning, //Level 9
				Spell.SpellType.GhostBeam,
				Spell.SpellType.Stun,
				Spell.SpellType.Teleport,

				Spell.SpellType.DragonBlast, //Level 10
				Spell.SpellType.Brambles,
				Spell.SpellType.Charm,
				Spell.SpellType.StoneSkin

	    };

	/**
	 * Scans from index 1 and stops at the first match, so Fireball maps to 1 rather than the
	 * quickcast entry 0; a type not found returns 0, and a null argument throws
	 * NullPointerException at equals.
	 */
	public static int getSpellIndex(Spell.SpellType spellType)
	{
		int spellIndex = 0;
        for( int i = 1; i < SpellTable.spellIDs.length; i++ )
		{
	       	 if( spellType.equals(SpellTable.spellIDs[i]) )
	       	 {
	       		 spellIndex = i;
	       		 break;
	       	 }
		}
		return spellIndex;
	}
}
