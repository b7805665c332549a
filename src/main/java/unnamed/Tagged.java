/*
 * Declares an empty Tag interface nested inside the empty Tagged interface.
 */
package unnamed;

public interface Tagged
{
    public interface Tag
    {
    }
}
