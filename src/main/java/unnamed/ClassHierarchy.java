package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parsed class files are cached by name and filled lazily by loadClass. The static initializer
 * sets up the cache before any lookup.
 */
public abstract class ClassHierarchy {


    public static ClassReader loader = new ClassReader();

    public static HashMap classCache;
    public static ClassInfo objectClass;

    /** Returns the superclasses of the given class, up to and including java.lang.Object. */
    public static ClassInfo[] getSuperTypes(final ClassInfo classInfo) {
        final List<ClassInfo> superClasses = new ArrayList();

        ClassInfo currentClass = classInfo == objectClass ? null : loadClass(classInfo.superclassName);

        while (currentClass != null) {
            superClasses.add(currentClass);
            currentClass = currentClass == objectClass ? null : loadClass(currentClass.superclassName);
        }

        final ClassInfo[] superTypes = new ClassInfo[superClasses.size()];
        superClasses.toArray(superTypes);

        return superTypes;
    }

    /**
     * Breadth-first over superclasses and superinterfaces, with the list growing while it is
     * scanned. Unloadable entries come back null and are skipped. There is no visited set, so a
     * shared interface may be expanded more than once.
     */
    public static boolean implementsInterface(final ClassInfo type, final ClassInfo iface) {
        // This method should answer the question either the given type implements
        // the given interface or not. If a class implements an interface A, and interface A
        // is a (direct) subinterface of an interface B, then the class implements interface B too!
        // Given the above definitions, this method will also return true if the given types reference
        // the same interface!

        if (type == iface) {
            return true;
        }

        final ArrayList<ClassInfo> implementedInterfclasses = new ArrayList();
        final ArrayList<ClassInfo> pendingClasses = new ArrayList();

        pendingClasses.add(type);

        for (int i = 0; pendingClasses.size() > i; i++) {
            final ClassInfo pending = pendingClasses.get(i);
            if (pending == null) {
                continue;
            }
            final String classname = pending.superclassName;
            final String[] ifaces = pending.interfaceNames;

            if (Modifier.isInterface(pending.accessFlags)) {
                implementedInterfclasses.add(pending);
            } else if (!classname.equals("java.lang.Object")) {
                final String currentclassname = pending.superclassName;
                final ClassInfo currentClass = loadClass(currentclassname);
                pendingClasses.add(currentClass);
            }

            for (int j = 0; j < ifaces.length; j++) {
                // Get the info
                final ClassInfo currentIfaceClass = loadClass(ifaces[j]);
                pendingClasses.add(currentIfaceClass);
            }
        }

        final ClassInfo[] interfaceClasses = new ClassInfo[implementedInterfclasses.size()];
        implementedInterfclasses.toArray(interfaceClasses);

        // Only interfaces are collected, so a class as iface can match only through the identity
        // check at the top.
        for (int k = 0; k < interfaceClasses.length; k++) {
            if (interfaceClasses[k] == iface) {
                return true;
            }
        }
        return false;
    }

    /** Returns true, if 'type' is an instance of 'interfaceType',
     * also if 'type' extends 'interfaceType'.
     */
    public static boolean isAssignableByName(final String type, final String interfaceType) {
        final ClassInfo typeClass = loadClass(type);
        if (typeClass == null) {
            return false;
        }
        return isAssignable(typeClass, loadClass(interfaceType));
    }

    public static boolean isAssignable(final ClassInfo type, final ClassInfo interfaceType) {
        if (type == interfaceType) {
            return true;
        }

        final ClassInfo[] superClasses = getSuperTypes(type);

        for (int i = 0; i < superClasses.length; i++) {
            if (superClasses[i] == interfaceType) {
                return true;
            }
        }

        // The interface search runs only when the target is itself an interface.
        if (Modifier.isInterface(interfaceType.accessFlags)) {
            return implementsInterface(type, interfaceType);
        }
        return false;
    }

    /**
     * Null or empty names throw. Slashes become dots, so internal and dotted names share cache
     * entries. An IOException returns null without caching, so a later call tries again.
     */
    public static ClassInfo loadClass(final String classname) {
        // Checking preconditions
        if (classname == null || classname.equals("")) {
            throw new RuntimeException("Invalid class name");
        }

        // Normalize class name
        final String normalizedClassname = classname.replace('/', '.');

        // First let's look up our cache
        ClassInfo cl = (ClassInfo) classCache.get(normalizedClassname);

        if (cl == null) {
            // Ok, we have to parse this class
            try {
                final InputStream in = loader.openStream(normalizedClassname);
                try {
                    final ClassFileParser p = new ClassFileParser(in, normalizedClassname);
                    cl = p.parse();
                } finally {
                    in.close();
                }

                classCache.put(cl.className, cl);
            } catch (IOException ignoredIOException) {
                return null;
            }
        }

        return cl;
    }

    /**
     * Replaces any existing cache. If Object is missing, this only warns and objectClass stays
     * null.
     */
    public static void initRoot() {
        classCache = new HashMap();

        objectClass = loadClass("java.lang.Object");
        if (objectClass == null) {
            System.err.println("Warning: java.lang.Object not found on CLASSPATH!");
        } else {
            classCache.put("java.lang.Object", objectClass);
        }
    }

    static {
        // Runs once when the class loads, so loadClass never sees a null cache.
        initRoot();
    }
}
