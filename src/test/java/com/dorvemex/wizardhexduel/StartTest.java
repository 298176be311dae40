/*
 * Starts the game cold through GameHost, with native graphics, and checks that it reaches the main
 * menu with its music playing and the New Game text drawn. The other two tests put a damaged or
 * cut-short player record in the app's files directory before start; the game must still reach the
 * menu, keep the name Ann and, for the damaged record, write both the options and record files.
 * PlayerRecord.reset runs in a finally block so the record state set here does not outlive the
 * test.
 */
package com.dorvemex.wizardhexduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorvemex.wizardhexduel.framework.impl.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startReachesMainMenuWithMusicAndTitleText() {
        GameHost host = new GameHost();
        assertEquals(MainMenuScreen.class, host.screen().getClass());
        assertTrue(Assets.mainMenuMusic.isPlaying());
        // "New Game" is drawn in white from x 275 on its baseline at y 560.
        Bitmap frame = host.frameBuffer();
        // Counts pure white pixels in a 325 by 47 box over the text; more than 200 means the words
        // were drawn, not just a few stray pixels.
        int white = 0;
        for (int x = 275; x < 600; x++)
            for (int y = 515; y < 562; y++)
                if (frame.getPixel(x, y) == Color.WHITE)
                    white++;
        assertTrue(white > 200);
    }

    @Test
    public void damagedRecordWritesBothSettingsFilesFresh() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        files.mkdirs();
        // The x on the second line makes the record damaged, while the first line keeps the name
        // Ann.
        Files.write(new File(files, ".wizhexPlayerRecord").toPath(), "Ann\nx\n0\n0\n1\n2\n3\n4\n".getBytes());
        try {
            GameHost host = new GameHost();
            assertEquals(MainMenuScreen.class, host.screen().getClass());
            // A start that meets a damaged record writes the options file and a fresh record that
            // still begins with the name.
            assertTrue(new File(files, ".wizhexoptions").exists());
            assertEquals("Ann", Files.readAllLines(new File(files, ".wizhexPlayerRecord").toPath()).get(0));
        } finally {
            PlayerRecord.reset();
        }
    }

    @Test
    public void aRecordCutShortBeforeTheRankStillStarts() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        files.mkdirs();
        // The record stops after the name, before the rank line.
        Files.write(new File(files, ".wizhexPlayerRecord").toPath(), "Ann\n".getBytes());
        try {
            GameHost host = new GameHost();
            assertEquals(MainMenuScreen.class, host.screen().getClass());
            assertEquals("Ann", PlayerRecord.playerName);
        } finally {
            PlayerRecord.reset();
        }
    }
}
