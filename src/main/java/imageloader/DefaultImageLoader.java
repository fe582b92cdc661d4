/*
 * Concrete ImageLoader with no additions; ImageLoader.create builds this type.
 */
package imageloader;

public final class DefaultImageLoader extends ImageLoader
{
}
