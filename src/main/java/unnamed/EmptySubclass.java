/*
 * Declares a subtype of EmptySubclassBase that adds no members of its own.
 */
package unnamed;

public class EmptySubclass extends EmptySubclassBase {}
