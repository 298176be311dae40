/*
 * Opens help from the main menu and taps through its six pages, checking each page's class and the
 * return to MainMenuScreen, then reopens help and checks that Back leaves from page 3 without
 * finishing the activity.
 */
package com.dorvemex.wizardhexduel;

import static org.junit.Assert.assertEquals;

import com.dorvemex.wizardhexduel.framework.impl.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {
    @Test
    public void nextLeadsThroughSixPagesAndBackLeavesFromAnyPage() {
        GameHost host = new GameHost();
        host.waitSeconds(0.6f);
        host.tap(400, 1100);
        Class<?>[] pages = {HelpScreen1.class, HelpScreen2.class, HelpScreen3.class, HelpScreen4.class,
                HelpScreen5.class, HelpScreen6.class, MainMenuScreen.class};
        for (int i = 0; i < 6; i++) {
            assertEquals(pages[i], host.screen().getClass());
            // On page 2 the tap that moves on is at x 560 rather than 720.
            if (i == 1)
                host.tap(560, 1170);
            else
                host.tap(720, 1170);
        }
        assertEquals(pages[6], host.screen().getClass());

        // Help opens again after leaving (its pictures load anew), and back leaves a middle page.
        host.waitSeconds(0.6f);
        host.tap(400, 1100);
        host.tap(720, 1170);
        host.tap(560, 1170);
        assertEquals(HelpScreen3.class, host.screen().getClass());
        host.back();
        assertEquals(MainMenuScreen.class, host.screen().getClass());
        // Back from a help page goes to the menu, so the activity must not be finishing.
        assertEquals(false, host.game.isFinishing());
    }
}
