package com.dorvemex.wizardhexduel.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.dorvemex.wizardhexduel.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the render view's touches, scaled to frame-buffer pixels, and its keys. Each frame sees
 * what arrived before it began, however often a screen asks in that frame. The back key is kept
 * from the activity, so only the screens decide what it does.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
    float scaleX;
    float scaleY;
    List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
    List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
    List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();
    List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

    public AndroidInput(View view, float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public boolean onTouch(View v, MotionEvent event) {
        TouchEvent touchEvent = new TouchEvent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchEvent.type = TouchEvent.TOUCH_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                touchEvent.type = TouchEvent.TOUCH_DRAGGED;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchEvent.type = TouchEvent.TOUCH_UP;
                break;
            default:
                return true;
        }
        touchEvent.x = (int) (event.getX() * scaleX);
        touchEvent.y = (int) (event.getY() * scaleY);
        synchronized (this) {
            touchEventsBuffer.add(touchEvent);
        }
        return true;
    }

    public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        if (event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE)
            return false;
        // The back key reaches the screens once, on its release, so a screen it leaves for does
        // not see the rest of the same press.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_DOWN)
            return true;
        KeyEvent keyEvent = new KeyEvent();
        keyEvent.keyCode = keyCode;
        keyEvent.type = event.getAction() == android.view.KeyEvent.ACTION_DOWN ? KeyEvent.KEY_DOWN : KeyEvent.KEY_UP;
        synchronized (this) {
            keyEventsBuffer.add(keyEvent);
        }
        return keyCode == android.view.KeyEvent.KEYCODE_BACK;
    }

    /** Starts a frame: what arrived since the last one becomes this frame's events. */
    synchronized void nextFrame() {
        touchEvents.clear();
        touchEvents.addAll(touchEventsBuffer);
        touchEventsBuffer.clear();
        keyEvents.clear();
        keyEvents.addAll(keyEventsBuffer);
        keyEventsBuffer.clear();
    }

    public List<TouchEvent> getTouchEvents() {
        return touchEvents;
    }

    public List<KeyEvent> getKeyEvents() {
        return keyEvents;
    }

    public void clearKeyEvents() {
        keyEvents.clear();
    }
}
