package com.rennelio.license;

/**
 * Interface for generating the registration key for a product.
 *
 */
interface RegistrationKeyGenerator {

    /**
     * Generate registration key from a supplied license. Once received, then the registration key should be passed
     * to {@link RegistrationKeyValidator#validateKey(License, String)}.
     *
     * @param license cannot be null.
     * @return the registration key.
     * @throws IllegalArgumentException if the license is null.
     */
    String generateRegistrationKey(License license);
}
