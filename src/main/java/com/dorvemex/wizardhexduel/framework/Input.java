package com.dorvemex.wizardhexduel.framework;

import java.util.List;

/**
 * Touches and keys gathered since the last frame. Touch types: 0 down, 1 up, 2 dragged, with x
 * and y in frame-buffer pixels. Key types: 0 down, 1 up; key code 4 is the back key.
 */
public interface Input {
    class KeyEvent {
        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;

        public int type;
        public int keyCode;
    }

    class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        public int x, y;
    }

    /** The touches of this frame; the list is the screen's to clear. */
    List<TouchEvent> getTouchEvents();

    List<KeyEvent> getKeyEvents();

    void clearKeyEvents();
}
