/*
 * A circle as a centre and radius, for the overlap tests in CollisionTools.
 */
package com.dorvemex.wizardhexduel.framework.math;

public class Circle {
    public final Vector2 center = new Vector2();
    public float radius;

    public Circle(float x, float y, float radius) {
        this.center.set(x, y);
        this.radius = radius;
    }
}
