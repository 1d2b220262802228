/*
 * Checks JdtJavatoolingConverter against proposals built by hand and against Javadoc and problems
 * taken from sources parsed with JdtJavatoolingExample.parse. The hand-built proposals pin down
 * several things: how JDT signatures decode into readable names, how TYPE_REF splits into
 * exception and plain type references, and that keywords and unknown kinds lose their signatures.
 * The parsed sources check that every JavadocTag lands in its expected place in the tree, and that
 * problem lines and ranges come through with the expected offsets.
 */
package burp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.portswigger.javatooling.api.CompletionProposal;
import net.portswigger.javatooling.api.Flag;
import net.portswigger.javatooling.api.JavadocNode;
import net.portswigger.javatooling.api.JavadocTag;
import net.portswigger.javatooling.api.Kind;
import net.portswigger.javatooling.api.Parameter;
import net.portswigger.javatooling.api.Problem;
import net.portswigger.javatooling.api.Range;
import net.portswigger.javatooling.api.Severity;
import net.portswigger.javatooling.api.Signature;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.dom.TagElement;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.junit.jupiter.api.Test;

class JdtJavatoolingConverterTest {
    /**
     * Tags written inline as {tag x} inside the description. Every tag not in this set, not in
     * SNIPPET_MARKUP and not SNIPPET itself is written as a block tag on its own line.
     */
    private static final Set<JavadocTag> INLINE = EnumSet.of(JavadocTag.CODE, JavadocTag.DOCROOT, JavadocTag.INDEX,
        JavadocTag.INHERITDOC, JavadocTag.LINK, JavadocTag.LINKPLAIN, JavadocTag.LITERAL, JavadocTag.SUMMARY, JavadocTag.VALUE);
    /**
     * Markup that only occurs inside a snippet body, so these tags are checked as snippet children
     * rather than under the description or the root.
     */
    private static final Set<JavadocTag> SNIPPET_MARKUP = EnumSet.of(JavadocTag.HIGHLIGHT, JavadocTag.REPLACE);

    private static org.eclipse.jdt.core.CompletionProposal jdtProposal(int kind, String completion, String declarationSignature, String signature) {
        org.eclipse.jdt.core.CompletionProposal proposal = org.eclipse.jdt.core.CompletionProposal.create(kind, 0);
        proposal.setCompletion(completion.toCharArray());
        proposal.setDeclarationSignature(declarationSignature.toCharArray());
        proposal.setSignature(signature.toCharArray());
        return proposal;
    }

    private static String tagName(JavadocTag tag) throws ReflectiveOperationException {
        // Reads the TagElement constant named after the enum constant, e.g. LINK reads TAG_LINK,
        // which is @link. A JavadocTag with no matching field fails with NoSuchFieldException.
        return (String) TagElement.class.getField("TAG_" + tag.name()).get(null);
    }

    private static JavadocNode child(JavadocNode parent, JavadocTag tag) {
        // Searches only direct children. It returns the first child carrying the tag, and
        // otherwise fails the test with the tag and the parent's text.
        return parent.children().stream().filter(node -> node.tag().equals(Optional.of(tag))).findFirst()
            .orElseThrow(() -> new AssertionError(tag + " not under " + parent.text()));
    }

    @Test
    void convertsMethodProposal() {
        org.eclipse.jdt.core.CompletionProposal proposal = jdtProposal(org.eclipse.jdt.core.CompletionProposal.METHOD_REF,
            "format()", "Ljava.util.Formatter;", "(Ljava.lang.String;[Ljava.lang.Object;)Ljava.lang.String;");
        proposal.setRelevance(42);
        proposal.setName("format".toCharArray());
        proposal.setParameterNames(new char[][] {"pattern".toCharArray(), "values".toCharArray()});
        proposal.setReplaceRange(10, 14);
        proposal.setFlags(Flags.AccPublic | Flags.AccStatic | Flags.AccVarargs);

        CompletionProposal converted = JdtJavatoolingConverter.toCompletionProposal(proposal);

        assertEquals(Kind.METHOD_REF, converted.kind());
        assertEquals("format()", converted.completion());
        assertEquals(42, converted.relevance());
        assertEquals("format", converted.name());
        assertEquals("java.util.Formatter", converted.declarationSignature());
        // The JDT signature decodes to readable names: [Ljava.lang.Object; becomes
        // java.lang.Object[]. Names are paired with parameters by position, and AccVarargs marks
        // only the last parameter as varargs.
        assertEquals(new Signature("java.lang.String", List.of(
            new Parameter("java.lang.String", "pattern", false),
            new Parameter("java.lang.Object[]", "values", true))), converted.signature());
        assertEquals(new Range(10, 14), converted.range());
        // containsAll rather than equals lets the converter add flags beyond PUBLIC and STATIC.
        assertTrue(converted.flags().containsAll(EnumSet.of(Flag.PUBLIC, Flag.STATIC)), converted.flags().toString());
    }

    @Test
    void classifiesKinds() {
        int typeRef = org.eclipse.jdt.core.CompletionProposal.TYPE_REF;
        // Covers a RuntimeException subclass, an Error subclass and Throwable itself.
        // IllegalStateException is passed by its qualified name and the other two by simple name,
        // so both forms must classify as EXCEPTION_REF.
        for (Class<?> type : List.of(IllegalStateException.class, OutOfMemoryError.class, Throwable.class)) {
            String name = type == IllegalStateException.class ? type.getName() : type.getSimpleName();
            CompletionProposal converted = JdtJavatoolingConverter.toCompletionProposal(
                jdtProposal(typeRef, name, type.getPackageName(), "L" + type.getName() + ";"));
            assertEquals(Kind.EXCEPTION_REF, converted.kind(), name);
            // A type reference decodes to its type name with null parameters, not an empty list.
            assertEquals(new Signature(type.getName(), null), converted.signature());
        }

        CompletionProposal plain = JdtJavatoolingConverter.toCompletionProposal(
            jdtProposal(typeRef, "java.util.List", "java.util", "Ljava.util.List;"));
        assertEquals(Kind.TYPE_REF, plain.kind());
        assertEquals("java.util", plain.declarationSignature());
        assertEquals(new Signature("java.util.List", null), plain.signature());
        // A null argument falls back to TYPE_REF instead of throwing.
        assertEquals(Kind.TYPE_REF, JdtJavatoolingConverter.classifyTypeRef(null));

        CompletionProposal keyword = JdtJavatoolingConverter.toCompletionProposal(
            jdtProposal(org.eclipse.jdt.core.CompletionProposal.KEYWORD, "return", "Ljava.lang.Object;", "Ljava.lang.Object;"));
        assertEquals(Kind.KEYWORD, keyword.kind());
        // Keyword proposals drop both signatures even though the JDT proposal sets them.
        assertNull(keyword.declarationSignature());
        assertNull(keyword.signature());

        // Kind 99 matches no mapping, and every other field keeps its default, including null char
        // arrays. Conversion must still finish, yielding a null kind and a null signature.
        CompletionProposal unknown = JdtJavatoolingConverter.toCompletionProposal(new org.eclipse.jdt.core.CompletionProposal() {
            @Override
            public int getKind() {
                return 99;
            }
        });
        assertNull(unknown.kind());
        assertNull(unknown.signature());
    }

    @Test
    void recognisesEveryJavadocTag() throws ReflectiveOperationException {
        // Builds a comment in this order: a description holding every inline tag, a snippet whose
        // two code lines carry highlight and replace markup, one block tag per line for the
        // remaining tags, and an unknown tag last.
        StringBuilder comment = new StringBuilder("/**\n * Text");
        for (JavadocTag tag : INLINE) {
            comment.append(" {").append(tagName(tag)).append(" x}");
        }
        comment.append("\n * {").append(tagName(JavadocTag.SNIPPET)).append(" :\n")
            .append(" * a(); // ").append(tagName(JavadocTag.HIGHLIGHT)).append(" substring=\"a\"\n")
            .append(" * b(); // ").append(tagName(JavadocTag.REPLACE)).append(" regex=\"b\" replacement=\"c\"\n * }\n");
        for (JavadocTag tag : JavadocTag.values()) {
            if (tag != JavadocTag.SNIPPET && !INLINE.contains(tag) && !SNIPPET_MARKUP.contains(tag)) {
                comment.append(" * ").append(tagName(tag)).append(" x\n");
            }
        }
        comment.append(" * @unknowntag y\n */\nclass A {\n}\n");
        TypeDeclaration type = (TypeDeclaration) JdtJavatoolingExample.parse("A.java", comment.toString()).types().get(0);

        JavadocNode root = JdtJavatoolingConverter.toJavadocNode(type.getJavadoc());

        // The root's first child is the untagged description, which holds the inline tags and the
        // snippet.
        JavadocNode description = root.children().get(0);
        assertEquals(Optional.empty(), description.tag());
        JavadocNode snippet = child(description, JavadocTag.SNIPPET);
        // The markup must appear under the snippet in source order, highlight before replace;
        // limit(2) allows further children after them.
        assertEquals(List.of(Optional.of(JavadocTag.HIGHLIGHT), Optional.of(JavadocTag.REPLACE)),
            snippet.children().stream().map(JavadocNode::tag).limit(2).toList());
        for (JavadocTag tag : JavadocTag.values()) {
            if (tag != JavadocTag.SNIPPET && !SNIPPET_MARKUP.contains(tag)) {
                // Inline tags are looked up under the description and block tags directly under
                // the root. In both cases the node's text must keep the tag name followed by its x
                // argument.
                JavadocNode node = child(INLINE.contains(tag) ? description : root, tag);
                assertTrue(node.text().contains(tagName(tag) + " x"), node.text());
            }
        }
        // The unknown tag is written last, so it is expected as the root's final child, kept as
        // untagged text.
        JavadocNode unknown = root.children().get(root.children().size() - 1);
        assertTrue(unknown.text().contains("@unknowntag"), unknown.text());
        assertEquals(Optional.empty(), unknown.tag());
    }

    @Test
    void convertsProblems() {
        // The second source line declares a raw List, which is reported as a warning. The fourth
        // returns a String from an int method, which is an error.
        String source = "class A {\n    java.util.List items;\n    int f() {\n        return \"s\";\n    }\n}\n";
        Set<Problem> converted = JdtJavatoolingConverter.toProblems(JdtJavatoolingExample.problems(JdtJavatoolingExample.parse("A.java", source)));

        assertEquals(2, converted.size(), converted.toString());
        // Problem ranges end on their last character. The literal "s" starts at offset 65 and is
        // three characters long, giving 65 to 67. The raw type java.util.List starts at offset 14
        // and is 14 characters long, giving 14 to 27.
        int mismatch = source.indexOf("\"s\"");
        int rawType = source.indexOf("java.util.List");
        assertTrue(converted.stream().anyMatch(problem -> problem.severity() == Severity.ERROR && problem.line() == 4
            && problem.range().equals(new Range(mismatch, mismatch + 2))), converted.toString());
        assertTrue(converted.stream().anyMatch(problem -> problem.severity() == Severity.WARNING && problem.line() == 2
            && problem.range().equals(new Range(rawType, rawType + 13))), converted.toString());
        // A null problem array converts to an empty set rather than throwing.
        assertEquals(Set.of(), JdtJavatoolingConverter.toProblems(null));
    }
}
