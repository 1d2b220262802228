package burp;

/**
 * Reduces a possibly qualified type name to its simple name.
 */
class NameNormalizer {
    static String normalize(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
