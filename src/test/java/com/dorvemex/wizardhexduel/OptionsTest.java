/*
 * Checks that the options survive a restart by writing the options file through AndroidFileIO and
 * loading it with Options.load. One test plays the options screen: saving keeps the changes for
 * the next start, while the back key or Cancel drops them and the music volume the player heard
 * goes back to the saved one. The other feeds short and damaged files to the loader. The @After
 * step reloads DEFAULTS because Options holds its settings in statics.
 */
package com.dorvemex.wizardhexduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.dorvemex.wizardhexduel.framework.impl.AndroidFileIO;
import com.dorvemex.wizardhexduel.framework.impl.AndroidMusic;
import com.dorvemex.wizardhexduel.framework.impl.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * Fifteen lines, one setting each; the loads below show that the first seven are wizard type,
     * number of players, allies, rank, name, difficulty and sound.
     */
    static final String DEFAULTS = "0\n4\nfalse\n1\nPlayer 1\n1\nfalse\n1.0\n1.0\n1.0\nfalse\ntrue\n1.0\n\ntrue";

    /** Writes the options file and loads it; the statics outlive a test, so each test starts and ends here. */
    static void load(String text) throws Exception {
        AndroidFileIO files = new AndroidFileIO(RuntimeEnvironment.getApplication());
        try (OutputStream out = files.writeFile(".wizhexoptions")) {
            // The file is written and closed before Options.load reads it.
            out.write(text.getBytes());
        }
        Options.load(files);
    }

    /** The volume the menu music plays at. */
    static float heardVolume() throws Exception {
        // The menu music's MediaPlayer sits in a private field, so reflection reads it and
        // Robolectric's shadow reports the volume set on it.
        Field player = AndroidMusic.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return Shadows.shadowOf((MediaPlayer) player.get(Assets.mainMenuMusic)).getLeftVolume();
    }

    @After
    public void restoreDefaults() throws Exception {
        load(DEFAULTS);
    }

    @Test
    public void settingsSavedAreReadOnNextStartAndCancelOrBackDiscards() throws Exception {
        load(DEFAULTS);
        GameHost host = new GameHost();
        host.waitSeconds(1);
        host.tap(400, 960);                       // Options
        host.tap(300, 250);                       // wizard type 0 -> 1
        host.tap(300, 370);                       // players 4 -> 2
        host.tap(600, 700);                       // difficulty 3
        host.tap(200, 870);                       // sound on
        host.tap(551, 840);                       // trees half way
        host.tap(380, 897);                       // water 0
        host.tap(200, 1000);                      // music 1.0 -> 0
        // Moving the music slider changes what plays before Save is pressed.
        assertEquals(0f, heardVolume(), 0);
        host.tap(600, 1180);                      // Save
        assertEquals(MainMenuScreen.class, host.screen().getClass());

        // Writing other values into the statics means the asserts below pass only if the new host
        // reads them back from the saved file.
        Options.playerCharacterType = 0; Options.numberOfPlayers = 4; Options.difficultyLevel = 1;
        Options.isSoundOn = false; Options.levelRandomizerTrees = 1; Options.levelRandomizerWater = 1;
        Options.musicVolume = 1;
        // Building a new host starts the game again, which loads the options file.
        host = new GameHost();
        assertEquals(1, Options.playerCharacterType);
        assertEquals(2, Options.numberOfPlayers);
        assertEquals(3, Options.difficultyLevel);
        assertTrue(Options.isSoundOn);
        // The tap at (551, 840) sets the trees level half way, 0.5.
        assertEquals(0.5f, Options.levelRandomizerTrees, 0);
        assertEquals(0f, Options.levelRandomizerWater, 0);
        assertEquals(0f, Options.musicVolume, 0);
        assertEquals(0f, heardVolume(), 0);

        // Pass 0 leaves with the back key and pass 1 with Cancel; both must drop the changes.
        for (int leave = 0; leave < 2; leave++) {
            host.waitSeconds(1);
            host.tap(400, 960);
            host.tap(200, 870);                   // sound off
            host.tap(200, 1000);                  // music 0.1, heard at once
            assertEquals(0.1f, heardVolume(), 1e-6);
            if (leave == 0) host.back(); else host.tap(150, 1180);   // back key, then Cancel
            assertEquals(MainMenuScreen.class, host.screen().getClass());
            // The sound setting is back on and the heard volume back at the saved 0.
            assertTrue(Options.isSoundOn);
            assertEquals(0f, heardVolume(), 0);
        }
    }

    @Test
    public void loadStopsAtAMissingOrDamagedLineKeepingWhatWasRead() throws Exception {
        load(DEFAULTS);
        load("2\n3\ntrue\n");                     // ends before the rank
        assertEquals(2, Options.playerCharacterType);
        assertEquals(3, Options.numberOfPlayers);
        assertTrue(Options.isAllies);
        // Fields after the point where the file ends keep the values loaded from DEFAULTS.
        assertEquals("Player 1", Options.playerName);
        assertEquals(1, Options.difficultyLevel);
        load("2\n3\ntrue\n1\n");                  // ends before the name
        assertEquals("Player 1", Options.playerName);

        load("1\n2\nfalse\n1\nBob\n3\ntrue\nwet\n0.5\n0.5\ntrue\nfalse\n0.3\nGrass\nfalse");
        assertEquals("Bob", Options.playerName);
        assertEquals(3, Options.difficultyLevel);
        assertTrue(Options.isSoundOn);
        assertEquals(1f, Options.levelRandomizerWater, 0);
        assertEquals(1f, Options.levelRandomizerTrees, 0);
        assertFalse(Options.isRandomStart);
        assertEquals(1f, Options.musicVolume, 0);
    }
}
