/*
 * Failure reasons that request processing passes, with a message, to the response creator to build
 * an error time-stamp response.
 */
package com.dalvovia.adss.service.tsa;

public enum ASC_ErrorCodeEnum {

    EXTENSION_NOT_SUPPORTED,
    SERVICE_NOT_RUNNING,
    UNSUPPORTED_POLICY,
    MISSING_REQUIRED_FIELD,
    REVOKED_CERTIFICATE,
    POLICY_REQUIRED,
    REQUEST_TIMED_OUT,
    FORWARDING_FAILED,
    UNSUPPORTED_HASH_ALGO,
    HASH_LENGHT_MISMATCH,
    EXPIRED_CERTIFICATE,
    INTERNAL_ERROR,
    INDETERMINATE_CERTIFICATE,
    TSP_REQUIRE_CERTIFICATE;
}
