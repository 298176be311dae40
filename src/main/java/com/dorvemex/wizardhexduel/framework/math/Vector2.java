/*
 * A mutable two-component float vector: set and add overwrite or shift this instance in place and
 * return it so calls chain, while angle and distance only read the components.
 */
package com.dorvemex.wizardhexduel.framework.math;

public class Vector2 {
    public float x, y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 other) {
        this.x = other.x;
        this.y = other.y;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 set(Vector2 other) {
        return set(other.x, other.y);
    }

    public Vector2 add(float x, float y) {
        this.x += x;
        this.y += y;
        return this;
    }

    public Vector2 add(Vector2 other) {
        return add(other.x, other.y);
    }

    /** Direction in degrees, from -180 to 180, y pointing down the screen as in the game. */
    public float angle() {
        // atan2 takes y before x, so (0, 1) gives 90 degrees, pointing straight down the screen,
        // and (-1, 0) gives 180.
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    public float distance(Vector2 other) {
        return distance(other.x, other.y);
    }

    public float distance(float x, float y) {
        float distX = this.x - x;
        float distY = this.y - y;
        // Euclidean distance: from (0, 0) to (3, 4) the squares sum to 25, giving 5.
        return (float) Math.sqrt(distX * distX + distY * distY);
    }
}
