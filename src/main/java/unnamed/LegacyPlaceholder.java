/*
 * Empty class marked deprecated, carrying no fields or behaviour.
 */
package unnamed;

@Deprecated
public class LegacyPlaceholder {}
