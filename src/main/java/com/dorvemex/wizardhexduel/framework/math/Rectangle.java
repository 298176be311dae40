package com.dorvemex.wizardhexduel.framework.math;

/** An axis-aligned box from its top-left corner x, y, in screen pixels. */
public class Rectangle {
    public float x, y, width, height;

    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
