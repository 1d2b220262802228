/*
 * Holds one static boolean switch for the package; it stays false until something sets it.
 */
package burp;

class FlagHolder {
    static boolean enabled;
}
