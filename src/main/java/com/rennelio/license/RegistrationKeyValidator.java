package com.rennelio.license;

/**
 * Interface for validating the registration key for a product.
 *
 */
public interface RegistrationKeyValidator {

    /**
     * Validate the registration key against the provided license. If the key is valid for the license, then the
     * product should be upgraded.
     *
     * @param license cannot be null.
     * @param registrationKey generated from the {@link RegistrationKeyGenerator#generateRegistrationKey(License)}
     * @return true if valid, otherwise false.
     * @throws IllegalArgumentException if either the license or registration key is null.
     */
    boolean validateKey(License license, String registrationKey);
}
