package com.dorvemex.wizardhexduel;

import android.util.Log;
import java.util.List;

public class WorldMultiplayer extends World {

    @Override
    public boolean checkIfHexHasTree(Hex hex) {
        boolean flag = false;
        try {
            // The q index is offset by 5 into hexOccupied. A hex outside the grid throws, and the
            // catch leaves the result false.
            if (World.hexOccupied[hex.q + 5][hex.r]) {
                for (int i = 0; i < nonPlayerSpells.size(); i++) {
                    Spell sp = nonPlayerSpells.get(i);
                    if (sp.spellType == Spell.SpellType.Tree &&
                            hex.q == sp.hexesActive.get(0).q &&
                            hex.r == sp.hexesActive.get(0).r) {
                        flag = true;
                        // need to stop this iterator!!!
                        break;
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) { }
        return flag;
    }
    private Hex currentHexOrPath(Character character, List<Hex> movePathList) {
        // An empty path falls back to the current hex. Otherwise a random hex on the path is
        // picked.
        return (movePathList.size()==0) ? character.currentHex : movePathList.get(random.nextInt(movePathList.size()));
    }

    private void doShieldedAction(Character potentialTargetCharacter, Spell spell) {
        // if shield is up, need to bounce spell back; otherwise spell hits character
        // a missing shield is not necessarily a surprise:
        // sometimes when targeting active spells (like Firewave) the shield
        // will for a moment appear to be up when it actually isn't
        Spell shieldSpell = null;
        // Scans from the end of the list, so the most recently added shield wins.
        for (int ii = potentialTargetCharacter.activeSpells.size()-1; ii > -1; ii--) {
            Spell testSpell = potentialTargetCharacter.activeSpells.get(ii);
            if (testSpell.spellType == Spell.SpellType.StoneSkin || testSpell.spellType == Spell.SpellType.Reflect) {
                shieldSpell = potentialTargetCharacter.activeSpells.get(ii);
                break;
            }
        }
        // shieldSpell stays null when no shield was found; the resulting exception is logged below
        try {
            if (shieldSpell.spellType == Spell.SpellType.Reflect) {
                // A spell bounces only once. On a second hit it falls through and deals damage.
                if (!spell.isSpellReflected) {
                    spell.isMoveAmountSet = false;
                    // Adds 150 to 209 degrees, turning the spell roughly back the way it came.
                    double deltaAngle = (double)(random.nextInt(60)+150);
                    spell.angleInDegrees += deltaAngle;
                    // The reflected path keeps the original origin-to-destination pixel length.
                    double dx = HexUtilities.getPixelDistance(spell.hexSpellOrigin, spell.hexSpellDestination);
                    int newX = SpellUtilities.findX(spell.angleInDegrees, spell.currentX, dx);
                    int newY = SpellUtilities.findY(spell.angleInDegrees, spell.currentY, dx);
                    spell.hexSpellDestination = HexUtilities.pixelPointToHex(newX, newY, 58);
                    spell.updateTrajectoryAngle();
                    spell.isSpellReflected = true;
                    // Returning here skips the damage flag, so the bounce costs the target
                    // nothing.
                    return;
                }
            }
            // apply damage to StoneSkin or to Reflect after bounceback
            spell.isDamageDealt = true;
        } catch (NullPointerException e) {
            Log.d("Player Shield failed", "No shield exists, only active spells like firewave!");
        }
    }
}
