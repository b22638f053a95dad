package com.rennelio.license;

/**
 * Interface for interacting with the registration key management infrastructure.
 *
 */
public interface RegistrationKeyManager extends RegistrationKeyGenerator, RegistrationKeyValidator {
}
