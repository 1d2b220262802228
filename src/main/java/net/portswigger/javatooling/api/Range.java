/*
 * Start and end character offsets into the parsed source text.
 */
package net.portswigger.javatooling.api;

public record Range(int start, int end) {
}
