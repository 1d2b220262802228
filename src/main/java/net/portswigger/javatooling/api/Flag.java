/*
 * Modifier and declaration-kind markers that a converted completion proposal can carry in its
 * flags EnumSet.
 */
package net.portswigger.javatooling.api;

public enum Flag {
    ABSTRACT,
    ANNOTATION,
    ANNOTATION_DEFAULT,
    DEFAULT_METHOD,
    DEPRECATED,
    ENUM,
    FINAL,
    INTERFACE,
    MODULE,
    NATIVE,
    NON_SEALED,
    PRIVATE,
    PROTECTED,
    PUBLIC,
    RECORD,
    SEALED,
    STATIC,
    STRICTFP,
    SYNCHRONIZED,
    TRANSIENT,
    VOLATILE
}
