package com.symerex.client.rest.diagcodes;

/**
 * An error that carries the diagnostic code shown to the user as the sub-code of a "NET" error.
 */
public interface DiagnosticCodeProvider {
    /** The diagnostic code, or null when there is none. */
    Integer getDiagnosticCode();
}
