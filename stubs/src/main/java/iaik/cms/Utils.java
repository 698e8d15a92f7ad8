/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

/**
 * CMS helpers (imported by the project; none of its members is called).
 */
public class Utils {
}
