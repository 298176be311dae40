/*
 * Checks the player record: record writes the record file through AndroidFileIO and loads it into
 * PlayerRecord's statics, then the tests drive the character and spell select screens with taps,
 * or call expPlus directly, and read back the statics, the reloaded file and screen pixels.
 * restoreDefaults writes DEFAULTS back and clears the cached spell icons after each test, as both
 * live in statics.
 */
package com.dorvemex.wizardhexduel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorvemex.wizardhexduel.framework.impl.AndroidFileIO;
import com.dorvemex.wizardhexduel.framework.impl.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class CharacterTest {
    /**
     * Eight lines: a name, then seven numbers, the second line being the rank and the last four
     * the spell ids read into spellID1 to spellID4.
     */
    static final String DEFAULTS = "Player 1\n1\n0\n0\n1\n2\n3\n4\n";

    /** Writes the record file and loads it; the statics outlive a test, so each test starts and ends here. */
    static void record(String text) throws Exception {
        AndroidFileIO files = new AndroidFileIO(RuntimeEnvironment.getApplication());
        try (OutputStream out = files.writeFile(".wizhexPlayerRecord")) {
            out.write(text.getBytes());
        }
        PlayerRecord.load(files);
    }

    static int[] spells() {
        return new int[] {PlayerRecord.spellID1, PlayerRecord.spellID2, PlayerRecord.spellID3, PlayerRecord.spellID4};
    }

    /** The pixels of the character screen's first spell slot. */
    static int[] slot1(GameHost host) {
        int[] pixels = new int[96 * 108];
        // Copies the 96 by 108 pixel block at (83, 795), 96 ints per row, so two frames' slots can
        // be compared with assertArrayEquals.
        host.frameBuffer().getPixels(pixels, 0, 96, 83, 795, 96, 108);
        return pixels;
    }

    @After
    public void restoreDefaults() throws Exception {
        record(DEFAULTS);
        Arrays.fill(IconDrawer.spellIcons, null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void renameAndSpellPickAreSavedAndReadOnNextStart() throws Exception {
        record("Player 1\n3\n0\n450\n1\n2\n3\n4\n");
        GameHost host = new GameHost();
        host.waitSeconds(1);
        host.tap(400, 815);                       // Character
        // Kept to check that after a cancelled edit the slot draws the same icon again.
        int[] fireball = slot1(host);
        host.tap(740, 320);                       // the name button opens NameDialog
        host.name("Merlin");
        host.tap(740, 320);
        host.name("  ");                          // an empty name keeps the old one
        assertEquals("Merlin", PlayerRecord.playerName);

        host.tap(300, 850);                       // slot 2 -> spell select
        host.tap(210, 450);                       // Poison Bolt needs rank 4
        host.tap(430, 110);                       // Poison Gas is in slot 3: the warning
        // Neither the locked spell nor the duplicate changes the four spell ids.
        assertArrayEquals(new int[] {1, 2, 3, 4}, spells());
        Bitmap frame = host.frameBuffer();
        assertEquals(Color.WHITE, frame.getPixel(70, 510));
        assertTrue(IntStream.range(100, 650).anyMatch(x -> Color.red(frame.getPixel(x, 545)) < 100));
        host.tap(320, 340);                       // Hail Storm
        host.tap(400, 1000);                      // the purchase panel, shown from rank 3
        assertEquals("market://details?id=com.dorvemex.wizardhexduelfull",
                Shadows.shadowOf(host.game).getNextStartedActivity().getDataString());
        host.tap(700, 1200);                      // on-screen Back saves and returns
        assertEquals(CharacterScreen.class, host.screen().getClass());
        host.tap(600, 1180);                      // Save

        // The statics are overwritten before a new GameHost starts, so the values read back must
        // come from the saved file: the name, and spell 10 in slot 2.
        PlayerRecord.playerName = "x";
        PlayerRecord.spellID2 = 2;
        host = new GameHost();
        assertEquals("Merlin", PlayerRecord.playerName);
        assertArrayEquals(new int[] {1, 10, 3, 4}, spells());

        host.waitSeconds(1);
        host.tap(400, 815);
        host.tap(130, 850);                       // slot 1 -> spell select
        host.tap(540, 340);                       // Sludge
        host.back();                              // returns without saving
        assertEquals(CharacterScreen.class, host.screen().getClass());
        // Back kept spell 12 in slot 1 in memory only; Cancel reloads the file, restoring slot 1
        // and its icon as first seen.
        assertEquals(12, PlayerRecord.spellID1);
        host.tap(150, 1180);                      // Cancel reloads the saved record
        assertArrayEquals(new int[] {1, 10, 3, 4}, spells());
        host.waitSeconds(1);
        host.tap(400, 815);
        assertArrayEquals(fireball, slot1(host));
    }

    @Test
    public void recordRulesRankNeedCapAndTamperedSpells() throws Exception {
        record("A\n1\n0\n0\n1\n2\n3\n4\n");
        assertEquals("100", PlayerRecord.experienceNeeded);
        // With needs of 100, 200 and 400, experience climbs 100, 101, 1101 and 2101, a rank is won
        // only past the need, and no amount lifts it past 3.
        PlayerRecord.expPlus(100);                // promotion needs more than the need
        assertEquals("1", PlayerRecord.playerRank);
        PlayerRecord.expPlus(1);
        assertEquals("2", PlayerRecord.playerRank);
        assertEquals("200", PlayerRecord.experienceNeeded);
        PlayerRecord.expPlus(1000);
        assertEquals("3", PlayerRecord.playerRank);
        assertEquals("400", PlayerRecord.experienceNeeded);
        PlayerRecord.expPlus(1000);               // the free version stops at rank 3
        assertEquals("3", PlayerRecord.playerRank);
        assertEquals("2101", PlayerRecord.currentExperience);

        record("A\n2\n0\n0\n5\n6\n7\n8\n");
        assertArrayEquals(new int[] {5, 6, 7, 8}, spells());
        record("A\n2\n0\n0\n5\n6\n7\n9\n");       // spell 9 needs rank 3
        // A spell above the rank, a line that is not a number, or a rank past 10 sends all four
        // slots back to 1, 2, 3, 4; rank 11 also leaves experienceNeeded at 0.
        assertArrayEquals(new int[] {1, 2, 3, 4}, spells());
        record("A\n2\n0\n0\n5\nx\n7\n8\n");       // a damaged spell line
        assertArrayEquals(new int[] {1, 2, 3, 4}, spells());
        record("A\n11\n0\n0\n5\n6\n7\n8\n");      // a rank past 10
        assertArrayEquals(new int[] {1, 2, 3, 4}, spells());
        assertEquals("0", PlayerRecord.experienceNeeded);
    }
}
