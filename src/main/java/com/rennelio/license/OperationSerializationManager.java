/*
 * Turns license edit operations into Base64 text and back. Each operation is written as a type
 * byte, which is its position in a fixed class list, followed by whatever its own writeTo emits,
 * and a list is prefixed by a one-byte count. serializeTo and unserializeFrom handle one operation
 * each for both the list and single forms. The class list is the only shared state, so the writer
 * and the reader depend on its order staying the same.
 */
package com.rennelio.license;

import com.rennelio.license.operations.Add;
import com.rennelio.license.operations.Alter;
import com.rennelio.license.operations.Operation;
import com.rennelio.license.operations.Remove;
import com.rennelio.utilities.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OperationSerializationManager {

    // The index of an operation's class in this list is written as its type byte.
    private static List<Class> operationClasses = Arrays.asList(Add.class, Alter.class, Remove.class);

    static {
        assert operationClasses.size() < 256;
    }

    public String serialize(final List<? extends Operation> operations) {

        if (operations == null) {
            throw new IllegalArgumentException("operations shouldn't be null");
        }

        if (operations.size() > 255) {
            throw new IllegalArgumentException("operations larger than 256 are not supported");
        }

        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        final DataOutputStream dataStream = new DataOutputStream(byteStream);
        final StringBuffer output = new StringBuffer();

        try {
            // The count fits one byte because lists over 255 are refused above, and
            // unserializeOperations reads it back as unsigned, so 255 survives; an empty list
            // encodes as the single byte 0, which is the text AA==.
            dataStream.writeByte(operations.size());

            for (final Operation op : operations) {
                serializeTo(dataStream, op);
            }

            output.append(Base64.encodeBytes(byteStream.toByteArray()));
            dataStream.close();
        } catch (final IOException e) {
            rethrowAsInternalError(e);
        }

        return output.toString();
    }

    protected void serializeTo(final DataOutputStream dataStream, final Operation operation) {
        try {
            // indexOf yields -1 for a class outside the list; that is written as 0xFF and read
            // back as -1, which unserializeFrom reports as an invalid format.
            dataStream.writeByte(operationClasses.indexOf(operation.getClass()));
            operation.writeTo(dataStream);
        } catch (final IOException e) {
            rethrowAsInternalError(e);
        }
    }

    public String serialize(final Operation operation) {
        if (operation == null) {
            throw new IllegalArgumentException("null can't be serialized as a human-readable operation");
        }

        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        final DataOutputStream dataStream = new DataOutputStream(byteStream);
        final StringBuffer output = new StringBuffer();

        serializeTo(dataStream, operation);

        output.append(Base64.encodeBytes(byteStream.toByteArray()));
        // Unlike the list form, the single-operation text is the Base64 of the type byte and
        // fields, followed by whatever the operation appends through its StringBuffer writeTo.
        operation.writeTo(output);
        return output.toString();
    }

    /**
     * Always throws, surfacing IOException from in-memory streams and reflection failures as an
     * unchecked InternalError that keeps the original as its cause.
     */
    private void rethrowAsInternalError(final Exception e) throws InternalError {
        final InternalError err = new InternalError();
        err.initCause(e);
        throw err;
    }

    public List<Operation> unserializeOperations(final String serializationString) throws InvalidOperationFormatException {

        final byte[] decoded = Base64.decode(serializationString);

        if (decoded != null) {
            final ByteArrayInputStream byteStream = new ByteArrayInputStream(decoded);
            final DataInputStream dataStream = new DataInputStream(byteStream);
            final List<Operation> operations = new ArrayList<Operation>();

            try {
                final int length = dataStream.readUnsignedByte();

                if (operations.size() > 255) {
                    throw new InvalidOperationFormatException("operations larger than 256 are not supported");
                }

                // Exactly the counted number of operations is read, and any bytes left over are
                // ignored.
                for (int i = 0; i < length; i++) {
                    operations.add(unserializeFrom(dataStream));
                }

                dataStream.close();
                return operations;
            } catch (final IOException e) {
                throw new InvalidOperationFormatException();
            }
        } else {
            throw new InvalidOperationFormatException();
        }
    }

    protected Operation unserializeFrom(final DataInputStream dataStream) throws InvalidOperationFormatException {
        Operation operation = null;

        try {
            // readByte is signed, so bytes 0x80 to 0xFF give negative indices; those and any index
            // past the list end throw IndexOutOfBoundsException, which is caught below as an
            // invalid format.
            final Class operationClass = operationClasses.get(dataStream.readByte());
            // newInstance needs an accessible no-argument constructor on each listed class, and
            // its failures become InternalError rather than a format error.
            operation = (Operation) operationClass.newInstance();
            operation.readFrom(dataStream);
        } catch (final IOException e) {
            throw new InvalidOperationFormatException();
        } catch (InstantiationException e) {
            rethrowAsInternalError(e);
        } catch (IllegalAccessException e) {
            rethrowAsInternalError(e);
        } catch (IndexOutOfBoundsException e) {
            throw new InvalidOperationFormatException();
        }

        return operation;
    }

    public Operation unserialize(final String serializationString) throws InvalidOperationFormatException {

        if (serializationString == null) {
            throw new IllegalArgumentException("null is not a valid serialized operation");
        }

        final ByteArrayInputStream byteStream = new ByteArrayInputStream(Base64.decode(serializationString));
        final DataInputStream dataStream = new DataInputStream(byteStream);

        return unserializeFrom(dataStream);
    }
}
