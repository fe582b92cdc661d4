/*
 * Plain holder for edge coordinates, width, height and a start index.
 */
package app.picker;

public abstract class Bounds<T> {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float width;
    public float height;
    public int start;
}
