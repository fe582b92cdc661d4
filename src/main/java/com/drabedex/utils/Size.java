/*
 * A mutable pair of float dimensions with getters; the fields are public, so callers may also set
 * them directly.
 */
package com.drabedex.utils;

/**
 * Width and height in pixels; chart elements return it as the space they need. The no-arg
 * constructor leaves both at 0.
 */
public class Size {
    public float width;
    public float height;

    public Size() {
    }

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
