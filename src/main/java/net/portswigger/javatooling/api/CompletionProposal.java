/*
 * A converted completion suggestion: the inserted text, kind, relevance, declaring signature,
 * decoded signature, replace range and flags.
 */
package net.portswigger.javatooling.api;

import java.util.EnumSet;

public record CompletionProposal(Kind kind, String completion, int relevance, String name, String declarationSignature,
        Signature signature, Range range, EnumSet<Flag> flags) {
}
