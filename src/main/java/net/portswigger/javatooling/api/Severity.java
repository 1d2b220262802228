/*
 * Problem severity levels, from ERROR down to NONE.
 */
package net.portswigger.javatooling.api;

public enum Severity {
    ERROR,
    WARNING,
    INFO,
    NONE
}
