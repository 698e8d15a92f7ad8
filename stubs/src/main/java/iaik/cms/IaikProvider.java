/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

/**
 * The default security provider of the CMS classes (JCA providers, BouncyCastle as fallback).
 */
public class IaikProvider extends SecurityProvider {
}
