package com.dorvemex.wizardhexduel.framework.math;

/** Overlap tests between circles, boxes and the arc of a ray. */
public class CollisionTools {
    /** The pair that overlapRectanglesSet tests, set by its caller just before. */
    public static Rectangle rectangle1, rectangle2;

    public static boolean overlapCircles(Circle c1, Circle c2) {
        float radiusSum = c1.radius + c2.radius;
        return c1.center.distance(c2.center) <= radiusSum;
    }

    public static boolean overlapRectangles(Rectangle r1, Rectangle r2) {
        return r1.x < r2.x + r2.width && r1.x + r1.width > r2.x
                && r1.y < r2.y + r2.height && r1.y + r1.height > r2.y;
    }

    public static boolean overlapRectanglesSet() {
        return overlapRectangles(rectangle1, rectangle2);
    }

    public static boolean overlapCircleRectangle(Circle c, Rectangle r) {
        float closestX = Math.max(r.x, Math.min(c.center.x, r.x + r.width));
        float closestY = Math.max(r.y, Math.min(c.center.y, r.y + r.height));
        return c.center.distance(closestX, closestY) <= c.radius;
    }

    /**
     * True when the target circle lies within the ray's reach (its radius) and within arc degrees
     * of the ray's angle, counting the part of the target circle nearest the ray's line.
     */
    public static boolean overlapCircleAndArc(Circle ray, Circle target, float angle, float arc) {
        float distance = ray.center.distance(target.center);
        if (distance > ray.radius + target.radius)
            return false;
        if (distance <= target.radius)
            return true;
        double toTarget = Math.toDegrees(Math.atan2(target.center.y - ray.center.y,
                target.center.x - ray.center.x));
        double difference = Math.abs(((toTarget - angle) % 360 + 540) % 360 - 180);
        double halfWidth = Math.toDegrees(Math.asin(target.radius / distance));
        return difference <= arc + halfWidth;
    }
}
