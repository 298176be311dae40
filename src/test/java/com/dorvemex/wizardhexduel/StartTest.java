package com.dorvemex.wizardhexduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvemex.wizardhexduel.framework.impl.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startReachesMainMenuWithMusicAndTitle() throws Exception {
        GameHost host = new GameHost();
        assertEquals(MainMenuScreen.class, host.screen().getClass());
        assertTrue(Assets.mainMenuMusic.isPlaying());
        host.shot(new File("target/shots/start.png"));
    }
}
