/*
 * Checks three framework parts: the collision helpers with the arc used by the concussive ray, how
 * touches on the render view are scaled to frame-buffer pixels, and writing and reading a file in
 * the app's storage through AndroidFileIO. The rectangle checks set the static rectangle1 and
 * rectangle2 fields before calling overlapRectanglesSet, which reads them.
 */
package com.dorvemex.wizardhexduel.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.dorvemex.wizardhexduel.framework.Input.TouchEvent;
import com.dorvemex.wizardhexduel.framework.math.Circle;
import com.dorvemex.wizardhexduel.framework.math.CollisionTools;
import com.dorvemex.wizardhexduel.framework.math.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    @Test
    public void collisionToolsAndTheRayArc() {
        // Radii 10 and 5 with centres 15 apart only touch, and that counts as overlap; 16 apart
        // does not.
        assertTrue(CollisionTools.overlapCircles(new Circle(0, 0, 10), new Circle(15, 0, 5)));
        assertFalse(CollisionTools.overlapCircles(new Circle(0, 0, 10), new Circle(16, 0, 5)));
        // The nearest point of the first rectangle is (5, 0), 5 from the centre; for the second it
        // is (8, 8), about 11.3 away, beyond the radius of 10.
        assertTrue(CollisionTools.overlapCircleRectangle(new Circle(0, 0, 10), new Rectangle(5, -5, 20, 10)));
        assertFalse(CollisionTools.overlapCircleRectangle(new Circle(0, 0, 10), new Rectangle(8, 8, 20, 10)));
        CollisionTools.rectangle1 = new Rectangle(0, 0, 10, 10);
        // A 1 px corner overlap counts, but the next rectangle only shares the edge at x 10, and
        // unlike the touching circles that is no overlap.
        CollisionTools.rectangle2 = new Rectangle(9, 9, 10, 10);
        assertTrue(CollisionTools.overlapRectanglesSet());
        CollisionTools.rectangle2 = new Rectangle(10, 0, 10, 10);
        assertFalse(CollisionTools.overlapRectanglesSet());

        // The concussive ray: 256 px of reach, 20 degrees either side of its angle (90 = down).
        Circle ray = new Circle(100, 100, 256);
        assertTrue(CollisionTools.overlapCircleAndArc(ray, new Circle(100, 300, 48), 90, 20));
        // Worked: the target is 200 px straight down, so an arc aimed at -90 (up) misses it.
        assertFalse(CollisionTools.overlapCircleAndArc(ray, new Circle(100, 300, 48), -90, 20));
        // The centre is 320 px away, and even less the target's radius of 48 that leaves 272 px,
        // past the reach of 256.
        assertFalse(CollisionTools.overlapCircleAndArc(ray, new Circle(100, 420, 48), 90, 20));
        // The target is in reach at about 224 px but lies about 27 degrees below the horizontal,
        // some 63 degrees from the aim of 90, so outside the 20-degree arc.
        assertFalse(CollisionTools.overlapCircleAndArc(ray, new Circle(300, 200, 48), 90, 20));
        // The target lies at 180 degrees, 1 degree from the aim of 179, so the hit works across
        // the 180 mark.
        assertTrue(CollisionTools.overlapCircleAndArc(ray, new Circle(-100, 100, 48), 179, 20));
    }

    @Test
    public void touchesAreScaledToFrameBufferPixels() {
        GameHost host = new GameHost();
        AndroidFastRenderView view = host.game.renderView;
        long now = SystemClock.uptimeMillis();
        // The touch is at half the view's width and a quarter of its height, which scales to (400,
        // 320) on an 800 by 1280 frame buffer.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 4f, 0);
        view.dispatchTouchEvent(down);
        // nextFrame moves the buffered touch into the list that getTouchEvents returns.
        host.game.input.nextFrame();
        TouchEvent event = host.game.getInput().getTouchEvents().get(0);
        assertEquals(TouchEvent.TOUCH_DOWN, event.type);
        assertEquals(400, event.x, 2);
        assertEquals(320, event.y, 2);
    }

    @Test
    public void fileRoundTripInTheAppsStorage() throws Exception {
        AndroidFileIO files = new AndroidFileIO(new GameHost().game);
        // The stream is closed before reading, so the bytes are written when the file is read
        // back.
        try (OutputStream out = files.writeFile(".roundtrip")) {
            out.write("saved\n".getBytes());
        }
        try (InputStream in = files.readFile(".roundtrip")) {
            assertEquals("saved\n", new String(in.readAllBytes()));
        }
    }
}
