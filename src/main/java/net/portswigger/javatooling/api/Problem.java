/*
 * A converted compiler problem with its message, severity, one-based source line and character
 * range.
 */
package net.portswigger.javatooling.api;

public record Problem(String message, Severity severity, int line, Range range) {
}
