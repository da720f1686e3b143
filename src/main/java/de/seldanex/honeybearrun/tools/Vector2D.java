package de.seldanex.honeybearrun.tools;

/**
 * A pair of values of any type.
 */
public class Vector2D<T> {
    public T x;
    public T y;

    public Vector2D() {
    }

    public Vector2D(T x, T y) {
        this.x = x;
        this.y = y;
    }
}
