/*
 * Issues and checks registration keys as encoded edit scripts. Generation asks the transform
 * strategy for the operations that turn the licensee name into a fixed target string and
 * serializes them. Validation decodes the key, replays it on the same name and compares the result
 * with that target.
 */
package com.rennelio.license;

public final class ProductionKeyManager implements RegistrationKeyManager {

    private static final String HASHED_LICENSED_CODE = "Sam Sample";

    final StringTransformStrategy transformStrategy;
    final OperationSerializationManager serializationManager;

    public ProductionKeyManager() {
        this.transformStrategy = new DynamicStringTransformStrategy();
        this.serializationManager = new OperationSerializationManager();
    }

    public String generateRegistrationKey(final License license) {
        verifyNotNull(license, "license");
        return serializationManager.serialize(transformStrategy.getSuitableOperations(license.getLicenseeName(), HASHED_LICENSED_CODE));
    }

    public boolean validateKey(final License license, final String registrationKey) {

        verifyNotNull(license, "license");
        verifyNotNull(registrationKey, "registration key");
        boolean result = false;

        try {
            // A key that fails to decode yields false rather than an exception.
            result = HASHED_LICENSED_CODE.equals(transformStrategy.transform(license.getLicenseeName(), serializationManager.unserializeOperations(registrationKey)));
        } catch (InvalidOperationFormatException ifo) {
        }

        return result;
    }

    private static void verifyNotNull(final Object object, final String name) {
        if (object == null) {
            throw new IllegalArgumentException("The " + name + " cannot be null.");
        }
    }
}
