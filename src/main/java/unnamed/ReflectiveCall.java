package unnamed;

// Holds a name, a signature and arguments; parameterTypes is null when any argument is null.

public class ReflectiveCall {
    public String name = null;
    public String signature = null;
    public Class[] parameterTypes = null;
    public Object[] arguments = null;

    public ReflectiveCall(String name, String signature, Object[] arguments) {
        this.name = name;
        this.signature = signature;
        this.arguments = arguments;

        // arguments must be non-null. Each type is the argument's runtime class, so primitive
        // values appear as their wrapper classes.
        parameterTypes = new Class[this.arguments.length];
        for (int i = 0; i < this.arguments.length; i++) {
            if (this.arguments[i] == null) {
                parameterTypes = null;
                break;
            }
            parameterTypes[i] = this.arguments[i].getClass();
        }
    }
}
