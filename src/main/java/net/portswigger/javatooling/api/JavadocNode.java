/*
 * A node of a converted Javadoc tree; the one-argument constructor makes a plain text leaf with no
 * tag and no children.
 */
package net.portswigger.javatooling.api;

import java.util.List;
import java.util.Optional;

public record JavadocNode(String text, Optional<JavadocTag> tag, List<JavadocNode> children) {
    public JavadocNode(String text) {
        this(text, Optional.empty(), List.of());
    }
}
