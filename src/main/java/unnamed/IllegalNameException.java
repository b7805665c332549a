package unnamed;

/**
 * Thrown when an element or attribute name does not
 * meet the XML specification for <code>Name</code> tokens.
 *
 */
public class IllegalNameException extends IllegalArgumentException {

    /**
     * This creates a new IllegalNameException with a complete
     * description of the problem.
     *
     * @param name <code>String</code> that is malformed.
     * @param construct <code>String</code> name of the construct with
     *        the illegal name.
     * @param why <code>String</code> text of explanation
     *        of the violation.
     */
    public IllegalNameException(String name, String construct, String why) {
        // An "s" is appended to construct, so "element" produces "...not legal for JDOM/XML
        // elements: " before the explanation.
        super(StringHelpers.builderAppendTwo(
	    new StringBuilder()
            .append("The name \"")
            .append(name)
            .append("\" is not legal for JDOM/XML ")
            .append(construct)
            .append("s: "),
	    why,
	    "."
	));
    }
}
