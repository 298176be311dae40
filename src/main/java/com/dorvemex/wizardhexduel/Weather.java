package com.dorvemex.wizardhexduel;

import com.dorvemex.wizardhexduel.framework.Graphics;

public class Weather {

    private static float timeFrameDisplayed = 0;
    private static int currentFrameDisplayed = 1;
    private static int sourceX = 0;

    /**
     * A method that handles the animation for weather if the weather is active.
     * @param g the Graphics object to draw with
     * @param gameTime the time delta
     */
    public static void drawWeather(Graphics g, float gameTime) {

        timeFrameDisplayed += gameTime;

        // The sheet holds 32 frames, each 200 by 269, drawn at 4 times that size. Frame 32 starts
        // at x 6200.
        sourceX = (0 + ((currentFrameDisplayed - 1) * 200));

        g.drawScaledPixmap(Assets.backgroundWeather, 0, 0, sourceX, 0, 200, 269, 800, 1074);


        // Frames advance after more than 0.052 s.
        if (timeFrameDisplayed > 0.052f) {
            currentFrameDisplayed++;
            timeFrameDisplayed = 0;
            if (currentFrameDisplayed > 32)
                currentFrameDisplayed = 1;
        }
    }
}
