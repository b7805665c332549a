/*
 * Entity reference whose constructor checks the name, public id and system id in that order
 * through Assertions and throws the first non-null message as an IllegalNameException or
 * IllegalValueException. Only the name is kept.
 */
package unnamed;

public class EntityRef extends BaseEntity {
    public String name;

    public EntityRef() {
    }

    @Override
    public String toString() {
        StringBuilder buffer = StringHelpers.newBufferPair("[EntityRef: ", "&");
        buffer.append(name).append(";").append("]");
        return buffer.toString();
    }

    public EntityRef(String name,
                     String publicId, String systemId) {
        String message = Assertions.validateName(name);
        if (message != null) {
            throw new IllegalNameException(name, "EntityRef", message);
        }

        // The name is assigned before the id checks, but a later failure still aborts
        // construction.
        this.name = name;

        message = Assertions.validatePublicId(publicId);
        if (message != null) {
            throw new IllegalValueException(publicId, "EntityRef", message);
        }

        message = Assertions.validateSystemId(systemId);
        if (message != null) {
            throw new IllegalValueException(systemId, "EntityRef", message);
        }
    }
}
