package net.zenrario.data;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * This class serves as the implementation of an InvocationHandler for
 * implementing objects whose signature is defined by an interface type.
 * <p>
 * This class is only concerned with definig the contract (signature), and has
 * no concern for enforcing or ensuring any other behaviors.
 * <p>
 * The class does support equality testing, but code using this class should
 * never rely on that functionality.
 */
public class DataObject implements InvocationHandler {

    private final Class theInterface;

    private final Map<String, Object> fieldToValue;

    public DataObject(final Class theInterface, final Map<String, Object> fieldToValue) {
        this.theInterface = theInterface;
        this.fieldToValue = fieldToValue;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (DataObjectUtils.isEqualsMethod(method)) {
            return handleEquals(args, method);
        }
        if (DataObjectUtils.isHashCodeMethod(method)) {
            return handleHashCode();
        }
        if (DataObjectUtils.isGetterMethod(method)) {
            return handleGetterMethod(method);
        }
        return method.invoke(this, args);
    }

    private Object handleGetterMethod(Method method) {
        String fieldName = DataObjectUtils.extractFieldName(method);
        return fieldToValue.get(fieldName);
    }

    private int handleHashCode() {
        return fieldToValue.hashCode();
    }


    private boolean handleEquals(final Object[] args, final Method method) throws IllegalAccessException,
            InvocationTargetException {
        final Object that = args[0];
        // first if the that is not of appropriate type then return false
        if (that == null || !theInterface.isAssignableFrom(that.getClass())) {
            return false;
        }

        // To comply with the java equals contract, iterate over all declared
        // methods for the interface
        // ensuring equality.
        Method[] methods = theInterface.getDeclaredMethods();
        for (final Method cur : methods) {
            if (DataObjectUtils.isGetterMethod(cur)) {
                String fieldName = DataObjectUtils.extractFieldName(cur);
                Object thisReturnValue = fieldToValue.get(fieldName);
                Object thatReturnValue = cur.invoke(that);

                if (thisReturnValue == null && thatReturnValue != null) {
                    return false;
                }
                if (thisReturnValue != null && !thisReturnValue.equals(thatReturnValue)) {
                    return false;
                }
            }
        }
        return true;
    }
}
