/*
 * Bridges plain data objects and macro values in both directions. newBackedDataObject builds a
 * dynamic proxy whose getters fetch values from a MacroValueSupplier, and convert walks an
 * object's public getters to fill a MapMacroValueSupplier. Both map a getter to a Macro constant
 * by joining a simple class name and the field name, inserting underscores before capitals and
 * upper-casing; a name with no matching constant maps to Macro.NULL.
 */
package com.rennelio.master.newmodel;

import java.awt.Image;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;

import net.zenrario.data.DataObjectUtils;

public class MacroValueDataUtils {

    @SuppressWarnings("unchecked")
    public static <T> T newBackedDataObject(final Class<T> theInterface, final MacroValueSupplier supplier) {
        // Only checked when assertions are enabled; Proxy.newProxyInstance itself also rejects a
        // non-interface.
        assert theInterface.isInterface();

        Object proxy = Proxy.newProxyInstance(
                theInterface.getClassLoader(), new Class[] { theInterface },
                new InvocationHandler() {

                    @Override
                    public Object invoke(Object proxy, Method method,
                                         Object[] args) throws Throwable {

                        // equals, hashCode and toString on the proxy are forwarded to the
                        // supplier, so the proxy compares and prints as the supplier does.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(supplier, args);
                        } else if (DataObjectUtils.isGetterMethod(method)) {
                            String fieldName = DataObjectUtils.extractFieldName(method);

                            Macro macro = extractMacroFromFieldName(theInterface, fieldName);

                            Class<?> returnType = method.getReturnType();

                            // The supplier is asked on every getter call; nothing is cached in the
                            // proxy.
                            MacroValue macroValue = supplier.supply(macro);

                            if (null == macroValue) {
                                return null;
                            }

                            else if (returnType.equals(String.class)) {
                                return macroValue.toHTML();
                            } else if (returnType.equals(Image.class)) {
                                return ((MacroValue.Image) macroValue).getImageData();
                            } else {
                                return macroValue;
                            }
                        }

                        // Other methods return null, which the proxy turns into a
                        // NullPointerException for a primitive return type.
                        return null;
                    }

                });

        return (T) proxy;
    }

    /**
     * The prefix is the simple name of the first interface the object's class declares, or the
     * class's own simple name when it declares none. Interfaces after the first are ignored.
     */
    public static MacroValueSupplier convert(Object dataObject) {
        MapMacroValueSupplier outputSupplier = new MapMacroValueSupplier();

        Class[] classes = dataObject.getClass().getInterfaces();

        if (null != classes && classes.length > 0) {
            if (classes.length > 1) {
            }

            return convert(classes[0].getSimpleName(), dataObject, outputSupplier);
        } else {
            return convert(dataObject.getClass().getSimpleName(), dataObject, outputSupplier);
        }
    }

    /**
     * Each public getter other than Object's is called once. Boolean maps to Boolean, double and
     * float to Real, int and long to Integer, String and char[] to Text, and Image types to Image.
     * A null boxed or char[] return throws out of this method, since only reflection exceptions
     * are caught.
     */
    protected static MacroValueSupplier convert(String prefix, Object dataObject, MacroValueSupplier outputSupplier) {
        Class classType = dataObject.getClass();

        Method[] methods = classType.getMethods();

        for (Method method : methods) {
            if (method.getDeclaringClass() == Object.class) {
                continue;
            }

            if (DataObjectUtils.isGetterMethod(method)) {
                Class fieldType = method.getReturnType();

                Macro macro = extractMacroFromFieldName(prefix, method);

                MacroValue macroValue = MacroValue.NULL;

                try {
                    Object returnValue = method.invoke(dataObject);

                    if ((fieldType == Boolean.class) || (fieldType == boolean.class)) {
                        macroValue = new MacroValue.Boolean(((Boolean) returnValue).booleanValue());
                    } else if ((fieldType == Double.class) || (fieldType == double.class)) {
                        macroValue = new MacroValue.Real(((Double) returnValue).doubleValue());
                    } else if ((fieldType == Float.class) || (fieldType == float.class)) {
                        macroValue = new MacroValue.Real(((Float) returnValue).floatValue());
                    } else if ((fieldType == Integer.class) || (fieldType == int.class)) {
                        macroValue = new MacroValue.Integer(((Integer) returnValue).intValue());
                    } else if ((fieldType == Long.class) || (fieldType == long.class)) {
                        macroValue = new MacroValue.Integer(((Long) returnValue).longValue());
                    } else if (fieldType == String.class) {
                        macroValue = new MacroValue.Text((String) returnValue);
                    } else if (fieldType == new char[0].getClass()) {
                        macroValue = new MacroValue.Text(new String((char[]) returnValue));
                    }

                    else if (Image.class.isAssignableFrom(fieldType)) {
                        URL url = null;

                        try {
                            url = new URL("file://" + prefix + fieldType.getSimpleName() + "MacroValueImageURL.img");
                        } catch (MalformedURLException e) {
                        }

                        macroValue = new MacroValue.Image(url, (Image) returnValue);

                        assert macroValue != null;
                    } else {
                        // Any other type is converted recursively with its runtime class name
                        // appended to the prefix, and the getter itself adds no entry. A null
                        // result is skipped.
                        if (returnValue != null) {
                            convert(prefix + returnValue.getClass().getSimpleName(), returnValue, outputSupplier);
                        }

                        continue;
                    }

                    if (macro == null) {
                        throw new IllegalArgumentException("The method " + method.getName() + " of object "
                                + dataObject + " cannot be mapped to a macro value.");
                    }

                    // A later getter mapping to the same macro replaces the earlier value.
                    // Unmatched names all map to Macro.NULL, so among them only the last one in
                    // getMethods order survives.
                    outputSupplier.asMap().put(macro, macroValue);
                } catch (IllegalAccessException e) {

                } catch (InvocationTargetException e) {

                }
            }
        }

        return outputSupplier;
    }

    /**
     * The prefix comes from convert, from the data object's interface or class name, possibly
     * extended by nested class names.
     */
    protected static Macro extractMacroFromFieldName(String prefix, Method method) {
        String macroName = getMacroNameFromMethod(prefix, method);

        Macro macro = null;

        try {
            macro = Macro.valueOf(macroName);
        } catch (IllegalArgumentException e) {
            macro = Macro.NULL;
        }

        return macro;
    }

    /**
     * Used by the proxy path, where the prefix is always the proxied interface's simple name.
     */
    protected static Macro extractMacroFromFieldName(Class theInterface, String fieldName) {
        String prefix = theInterface.getSimpleName();

        String macroName = convertToMacroName(prefix + fieldName).toUpperCase();

        Macro macro = null;

        try {
            macro = Macro.valueOf(macroName);
        } catch (IllegalArgumentException e) {
            macro = Macro.NULL;
        }

        return macro;
    }

    protected static String getMacroNameFromMethod(String prefix, Method method) {
        String macroName = convertToMacroName(prefix + DataObjectUtils.extractFieldName(method));

        return macroName.toUpperCase();
    }

    /**
     * Keeps the first character and puts an underscore before each later uppercase character, then
     * upper-cases everything. "RoomWidth" becomes "ROOM_WIDTH", while runs of capitals split per
     * letter, as in "URLPath" becoming "U_R_L_PATH". An empty string throws
     * StringIndexOutOfBoundsException.
     */
    protected static String convertToMacroName(String fieldName) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(fieldName.charAt(0));

        for (int i = 1; i < fieldName.length(); i++) {
            char c = fieldName.charAt(i);

            if (Character.isUpperCase(c)) {
                buffer.append("_");
            }

            buffer.append(c);
        }

        return buffer.toString().toUpperCase();
    }
}
