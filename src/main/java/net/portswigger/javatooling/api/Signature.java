/*
 * Decoded signature; parameters are null for type references, keywords and unknown kinds.
 */
package net.portswigger.javatooling.api;

import java.util.List;

public record Signature(String type, List<Parameter> parameters) {
}
