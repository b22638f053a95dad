package net.zenrario.data;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Helper methods that classify the methods of a data object interface: its
 * getters (getXxx, isXxx, hasXxx), equals and hashCode.
 */
public class DataObjectUtils {

    private static final String[] GETTER_PREFIXES = { "get", "is", "has" };

    private DataObjectUtils() {
    }

    /**
     * Tells whether the method is a public getter: no parameters, a non-void
     * return type and a name made of a getter prefix and a capitalised field
     * name.
     *
     * @param method the method, may be null
     * @return true if it is a getter, false otherwise or if method is null
     */
    public static boolean isGetterMethod(final Method method) {
        if (method == null || !Modifier.isPublic(method.getModifiers())
                || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class) {
            return false;
        }
        return getterPrefix(method.getName()) != null;
    }

    /**
     * Gives the field name of a getter: its name without the prefix, e.g.
     * "Hair" for hasHair().
     *
     * @param method a getter method
     * @return the field name
     */
    public static String extractFieldName(final Method method) {
        final String name = method.getName();
        final String prefix = getterPrefix(name);
        return prefix == null ? name : name.substring(prefix.length());
    }

    /**
     * @return true if the method is equals(Object)
     */
    public static boolean isEqualsMethod(final Method method) {
        final Class<?>[] parameters = method.getParameterTypes();
        return "equals".equals(method.getName()) && parameters.length == 1
                && parameters[0] == Object.class;
    }

    /**
     * @return true if the method is hashCode()
     */
    public static boolean isHashCodeMethod(final Method method) {
        return "hashCode".equals(method.getName()) && method.getParameterTypes().length == 0;
    }

    private static String getterPrefix(final String name) {
        for (final String prefix : GETTER_PREFIXES) {
            if (name.length() > prefix.length() && name.startsWith(prefix)
                    && Character.isUpperCase(name.charAt(prefix.length()))) {
                return prefix;
            }
        }
        return null;
    }
}
