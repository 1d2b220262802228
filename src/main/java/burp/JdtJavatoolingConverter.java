package burp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.portswigger.javatooling.api.CompletionProposal;
import net.portswigger.javatooling.api.Flag;
import net.portswigger.javatooling.api.JavadocNode;
import net.portswigger.javatooling.api.JavadocTag;
import net.portswigger.javatooling.api.Kind;
import net.portswigger.javatooling.api.Parameter;
import net.portswigger.javatooling.api.Problem;
import net.portswigger.javatooling.api.Range;
import net.portswigger.javatooling.api.Severity;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.compiler.CategorizedProblem;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.TagElement;

class JdtJavatoolingConverter {
    static CompletionProposal toCompletionProposal(org.eclipse.jdt.core.CompletionProposal proposal) {
        Kind kind = toKind(proposal.getKind(), proposal.getCompletion());

        return new CompletionProposal(kind,
            toCompletionText(proposal.getCompletion()),
            proposal.getRelevance(),
            toNameText(proposal.getName()),
            toDeclarationSignature(kind, proposal),
            toSignature(kind, proposal),
            toRange(proposal.getReplaceStart(), proposal.getReplaceEnd()),
            toFlags(proposal.getFlags()));
    }

    static JavadocNode toJavadocNode(Javadoc javadoc) {
        return new JavadocNode(javadoc.toString(), Optional.empty(), toJavadocNodes(javadoc.tags()));
    }

    private static List<JavadocNode> toJavadocNodes(List<?> list) {
        return list.stream().map(JdtJavatoolingConverter::toJavadocNodeItem).toList();
    }

    private static JavadocNode toJavadocNodeItem(Object node) {
        if (node instanceof TagElement tagElement) {
            return new JavadocNode(node.toString(), Optional.ofNullable(toJavadocTag(tagElement.getTagName())), toJavadocNodes(tagElement.fragments()));
        } else if (node == null) {
            return null;
        } else {
            return new JavadocNode(node.toString());
        }
    }

    static Set<Problem> toProblems(CategorizedProblem[] problems) {
        return problems == null
            ? Collections.emptySet() :
            Arrays.stream(problems).map(JdtJavatoolingConverter::toProblem).collect(Collectors.toSet());
    }

    private static Problem toProblem(CategorizedProblem problem) {
        return new Problem(problem.getMessage(),
            toSeverity(problem),
            problem.getSourceLineNumber(),
            new Range(problem.getSourceStart(), problem.getSourceEnd()));
    }

    private static Severity toSeverity(CategorizedProblem problem) {
        if (problem.isError()) {
            return Severity.ERROR;
        } else if (problem.isWarning()) {
            return Severity.WARNING;
        } else if (problem.isInfo()) {
            return Severity.INFO;
        } else {
            return Severity.NONE;
        }
    }

    private static Kind toKind(int kind, char[] completion) {
        return switch(kind) {
            case org.eclipse.jdt.core.CompletionProposal.ANONYMOUS_CLASS_DECLARATION ->
                Kind.ANONYMOUS_CLASS_DECLARATION;
            case org.eclipse.jdt.core.CompletionProposal.FIELD_REF ->
                Kind.FIELD_REF;
            case org.eclipse.jdt.core.CompletionProposal.KEYWORD ->
                Kind.KEYWORD;
            case org.eclipse.jdt.core.CompletionProposal.LABEL_REF ->
                Kind.LABEL_REF;
            case org.eclipse.jdt.core.CompletionProposal.LOCAL_VARIABLE_REF ->
                Kind.LOCAL_VARIABLE_REF;
            case org.eclipse.jdt.core.CompletionProposal.METHOD_REF ->
                Kind.METHOD_REF;
            case org.eclipse.jdt.core.CompletionProposal.METHOD_DECLARATION ->
                Kind.METHOD_DECLARATION;
            case org.eclipse.jdt.core.CompletionProposal.PACKAGE_REF ->
                Kind.PACKAGE_REF;
            case org.eclipse.jdt.core.CompletionProposal.TYPE_REF ->
                classifyTypeRef(completion);
            case org.eclipse.jdt.core.CompletionProposal.VARIABLE_DECLARATION ->
                Kind.VARIABLE_DECLARATION;
            case org.eclipse.jdt.core.CompletionProposal.POTENTIAL_METHOD_DECLARATION ->
                Kind.POTENTIAL_METHOD_DECLARATION;
            case org.eclipse.jdt.core.CompletionProposal.METHOD_NAME_REFERENCE ->
                Kind.METHOD_NAME_REFERENCE;
            case org.eclipse.jdt.core.CompletionProposal.ANNOTATION_ATTRIBUTE_REF ->
                Kind.ANNOTATION_ATTRIBUTE_REF;
            case org.eclipse.jdt.core.CompletionProposal.JAVADOC_FIELD_REF ->
                Kind.JAVADOC_FIELD_REF;
            case org.eclipse.jdt.core.CompletionProposal.JAVADOC_METHOD_REF ->
                Kind.JAVADOC_METHOD_REF;
            case org.eclipse.jdt.core.CompletionProposal.JAVADOC_TYPE_REF ->
                Kind.JAVADOC_TYPE_REF;
            case org.eclipse.jdt.core.CompletionProposal.JAVADOC_VALUE_REF ->
                Kind.JAVADOC_VALUE_REF;
            case org.eclipse.jdt.core.CompletionProposal.JAVADOC_PARAM_REF ->
                Kind.JAVADOC_PARAM_REF;
            case org.eclipse.jdt.core.CompletionProposal.JAVADOC_BLOCK_TAG ->
                Kind.JAVADOC_BLOCK_TAG;
            case org.eclipse.jdt.core.CompletionProposal.JAVADOC_INLINE_TAG ->
                Kind.JAVADOC_INLINE_TAG;
            case org.eclipse.jdt.core.CompletionProposal.FIELD_IMPORT ->
                Kind.FIELD_IMPORT;
            case org.eclipse.jdt.core.CompletionProposal.METHOD_IMPORT ->
                Kind.METHOD_IMPORT;
            case org.eclipse.jdt.core.CompletionProposal.TYPE_IMPORT ->
                Kind.TYPE_IMPORT;
            case org.eclipse.jdt.core.CompletionProposal.METHOD_REF_WITH_CASTED_RECEIVER ->
                Kind.METHOD_REF_WITH_CASTED_RECEIVER;
            case org.eclipse.jdt.core.CompletionProposal.FIELD_REF_WITH_CASTED_RECEIVER ->
                Kind.FIELD_REF_WITH_CASTED_RECEIVER;
            case org.eclipse.jdt.core.CompletionProposal.CONSTRUCTOR_INVOCATION ->
                Kind.CONSTRUCTOR_INVOCATION;
            case org.eclipse.jdt.core.CompletionProposal.ANONYMOUS_CLASS_CONSTRUCTOR_INVOCATION ->
                Kind.ANONYMOUS_CLASS_CONSTRUCTOR_INVOCATION;
            case org.eclipse.jdt.core.CompletionProposal.MODULE_DECLARATION ->
                Kind.MODULE_DECLARATION;
            case org.eclipse.jdt.core.CompletionProposal.MODULE_REF ->
                Kind.MODULE_REF;
            case org.eclipse.jdt.core.CompletionProposal.LAMBDA_EXPRESSION ->
                Kind.LAMBDA_EXPRESSION;
            default -> null;
        };
    }

    static Kind classifyTypeRef(char[] completion) {
        if (completion == null) {
            return Kind.TYPE_REF;
        } else {
            String name = NameNormalizer.normalize(new String(completion)).toLowerCase();
            return name.endsWith(lookupString(30700, -20420)) || name.endsWith(lookupString(30698, -23837)) || name.equals(lookupString(30701, -9941)) ? Kind.EXCEPTION_REF : Kind.TYPE_REF;
        }
    }

    private static String toCompletionText(char[] completion) {
        return completion == null ? null : String.valueOf(completion);
    }

    private static String toNameText(char[] name) {
        return name == null ? null : String.valueOf(name);
    }

    private static Range toRange(int start, int end) {
        return new Range(start, end);
    }

    private static String toDeclarationSignature(Kind kind, org.eclipse.jdt.core.CompletionProposal proposal) {
        char[] declarationSignature = proposal.getDeclarationSignature();
        if (kind == null || declarationSignature == null) {
            return null;
        } else {
            // Case numbers are the indices of the shared switch table for Kind
            return switch(KindSwitchMap.indices[kind.ordinal()]) {
                case 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17 ->
                    Signature.toString(String.valueOf(declarationSignature));
                case 18, 19, 20, 21, 22, 23 ->
                    String.valueOf(declarationSignature);
                default ->
                    null;
            };
        }
    }

    private static net.portswigger.javatooling.api.Signature toSignature(Kind kind, org.eclipse.jdt.core.CompletionProposal proposal) {
        char[] signature = proposal.getSignature();
        if (kind != null && signature != null) {
            // Case numbers are the indices of the shared switch table for Kind
            return switch(KindSwitchMap.indices[kind.ordinal()]) {
                case 1, 3, 4, 5, 6, 9, 12, 13, 15, 16, 17 ->
                    toMethodSignature(signature, proposal.findParameterNames(null), Flags.isVarargs(proposal.getFlags()));
                case 2, 7, 8, 10, 11, 14, 19, 21, 22, 24, 25 ->
                    toSimpleSignature(signature);
                default ->
                    null;
            };
        } else {
            return null;
        }
    }

    private static net.portswigger.javatooling.api.Signature toMethodSignature(char[] signature, char[][] parameterNames, boolean isVarargs) {
        String returnType = Signature.toString(String.valueOf(Signature.getReturnType(signature)));
        List<Parameter> parameters = toParameters(signature, parameterNames, isVarargs);
        return new net.portswigger.javatooling.api.Signature(returnType, parameters);
    }

    private static net.portswigger.javatooling.api.Signature toSimpleSignature(char[] signature) {
        String type = Signature.toString(String.valueOf(signature));
        return new net.portswigger.javatooling.api.Signature(type, null);
    }

    private static List<Parameter> toParameters(char[] signature, char[][] parameterNames, boolean varargs) {
        boolean enabled = FlagHolder.enabled;
        char[][] parameterTypes = Signature.getParameterTypes(signature);
        List<Parameter> parameters = new LinkedList<>();
        int i = 0;

        while(i < parameterTypes.length) {
            char[] type = parameterTypes[i];
            char[] name = parameterNames == null ? null : parameterNames[i];
            parameters.add(new Parameter(Signature.toString(String.valueOf(type)), name == null ? null : String.valueOf(name), varargs && i == parameterTypes.length - 1));
            ++i;
            if (enabled) {
                break;
            }
        }

        return parameters;
    }

    private static EnumSet<Flag> toFlags(int flags) {
        List<Flag> modifiers = new ArrayList<>();
        if (Flags.isAbstract(flags)) {
            modifiers.add(Flag.ABSTRACT);
        }

        if (Flags.isAnnotation(flags)) {
            modifiers.add(Flag.ANNOTATION);
        }

        if (Flags.isAnnnotationDefault(flags)) {
            modifiers.add(Flag.ANNOTATION_DEFAULT);
        }

        if (Flags.isDefaultMethod(flags)) {
            modifiers.add(Flag.DEFAULT_METHOD);
        }

        if (Flags.isDeprecated(flags)) {
            modifiers.add(Flag.DEPRECATED);
        }

        if (Flags.isEnum(flags)) {
            modifiers.add(Flag.ENUM);
        }

        if (Flags.isFinal(flags)) {
            modifiers.add(Flag.FINAL);
        }

        if (Flags.isInterface(flags)) {
            modifiers.add(Flag.INTERFACE);
        }

        if (Flags.isModule(flags)) {
            modifiers.add(Flag.MODULE);
        }

        if (Flags.isNative(flags)) {
            modifiers.add(Flag.NATIVE);
        }

        if (Flags.isNonSealed(flags)) {
            modifiers.add(Flag.NON_SEALED);
        }

        if (Flags.isPrivate(flags)) {
            modifiers.add(Flag.PRIVATE);
        }

        if (Flags.isProtected(flags)) {
            modifiers.add(Flag.PROTECTED);
        }

        if (Flags.isPublic(flags)) {
            modifiers.add(Flag.PUBLIC);
        }

        if (Flags.isRecord(flags)) {
            modifiers.add(Flag.RECORD);
        }

        if (Flags.isSealed(flags)) {
            modifiers.add(Flag.SEALED);
        }

        if (Flags.isStatic(flags)) {
            modifiers.add(Flag.STATIC);
        }

        if (Flags.isStrictfp(flags)) {
            modifiers.add(Flag.STRICTFP);
        }

        if (Flags.isSynchronized(flags)) {
            modifiers.add(Flag.SYNCHRONIZED);
        }

        if (Flags.isTransient(flags)) {
            modifiers.add(Flag.TRANSIENT);
        }

        if (Flags.isVolatile(flags)) {
            modifiers.add(Flag.VOLATILE);
        }

        return modifiers.isEmpty() ? EnumSet.noneOf(Flag.class) : EnumSet.copyOf(modifiers);
    }

    private static JavadocTag toJavadocTag(String tagName) {
        if (tagName == null) {
            return null;
        } else if (tagName.equals(lookupString(30699, 18942))) {
            return JavadocTag.AUTHOR;
        } else if (tagName.equals(lookupString(30714, 13566))) {
            return JavadocTag.CODE;
        } else if (tagName.equals(lookupString(30702, 4971))) {
            return JavadocTag.DEPRECATED;
        } else if (tagName.equals(lookupString(30704, 20916))) {
            return JavadocTag.DOCROOT;
        } else if (tagName.equals(lookupString(30710, 12117))) {
            return JavadocTag.EXCEPTION;
        } else if (tagName.equals(lookupString(30717, -7406))) {
            return JavadocTag.HIDDEN;
        } else if (tagName.equals(lookupString(30719, -32186))) {
            return JavadocTag.INDEX;
        } else if (tagName.equals(lookupString(30711, -23583))) {
            return JavadocTag.INHERITDOC;
        } else if (tagName.equals(lookupString(30690, 9761))) {
            return JavadocTag.LINK;
        } else if (tagName.equals(lookupString(30706, -26159))) {
            return JavadocTag.LINKPLAIN;
        } else if (tagName.equals(lookupString(30708, 13704))) {
            return JavadocTag.LITERAL;
        } else if (tagName.equals(lookupString(30705, 11434))) {
            return JavadocTag.PARAM;
        } else if (tagName.equals(lookupString(30694, 1683))) {
            return JavadocTag.PROVIDES;
        } else if (tagName.equals(lookupString(30688, 1254))) {
            return JavadocTag.RETURN;
        } else if (tagName.equals(lookupString(30695, -25077))) {
            return JavadocTag.SEE;
        } else if (tagName.equals(lookupString(30697, -31995))) {
            return JavadocTag.SERIAL;
        } else if (tagName.equals(lookupString(30656, 31786))) {
            return JavadocTag.SERIALDATA;
        } else if (tagName.equals(lookupString(30715, 12441))) {
            return JavadocTag.SERIALFIELD;
        } else if (tagName.equals(lookupString(30691, -19440))) {
            return JavadocTag.SINCE;
        } else if (tagName.equals(lookupString(30712, -19640))) {
            return JavadocTag.SUMMARY;
        } else if (tagName.equals(lookupString(30689, -20593))) {
            return JavadocTag.THROWS;
        } else if (tagName.equals(lookupString(30709, 8986))) {
            return JavadocTag.USES;
        } else if (tagName.equals(lookupString(30692, 8829))) {
            return JavadocTag.VALUE;
        } else if (tagName.equals(lookupString(30713, -14894))) {
            return JavadocTag.VERSION;
        } else if (tagName.equals(lookupString(30693, 30926))) {
            return JavadocTag.API_NOTE;
        } else if (tagName.equals(lookupString(30696, 22861))) {
            return JavadocTag.IMPL_SPEC;
        } else if (tagName.equals(lookupString(30718, 4216))) {
            return JavadocTag.IMPL_NOTE;
        } else if (tagName.equals(lookupString(30703, -3377))) {
            return JavadocTag.SNIPPET;
        } else if (tagName.equals(lookupString(30716, -28846))) {
            return JavadocTag.HIGHLIGHT;
        } else if (tagName.equals(lookupString(30707, -6100))) {
            return JavadocTag.REPLACE;
        } else {
            return null;
        }
    }
    private static final String[] strings;
    private static final String[] stringCache;

    // Decodes the packed string table
    static {
        String[] decoded = new String[33];
        int count = 0;
        String packed = "\345\311\042\307r\313\216\007sW\375\324?jc\005\344\377\016\306d\006\341^\256\016x\274\006\254\015\017\303SG\010L7\002t\372\036\331J\011m\236$tD\336!\224i\004f\360R\320\0118\025\221 \024\222f`\007\007Z\333\325\242\220\262O\005_9\343\302\270\007_\201e\277\225\331\320\011\336o\302I\255/\327\036\006\011\311K\002\325\201\342\276\023J\013\016\362_p\332\256q\023\203\371X\010E\245=v\376A\261L\010n\331Y\006q\033,\373";
        int packedLength = "\345\311\042\307r\313\216\007sW\375\324?jc\005\344\377\016\306d\006\341^\256\016x\274\006\254\015\017\303SG\010L7\002t\372\036\331J\011m\236$tD\336!\224i\004f\360R\320\0118\025\221 \024\222f`\007\007Z\333\325\242\220\262O\005_9\343\302\270\007_\201e\277\225\331\320\011\336o\302I\255/\327\036\006\011\311K\002\325\201\342\276\023J\013\016\362_p\332\256q\023\203\371X\010E\245=v\376A\261L\010n\331Y\006q\033,\373".length();
        char chunkLength = '\u0007';
        int position = -1;

        outer:
        while (true) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int mode = -1;

            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;

                do {
                    switch (index % 7) {
                        case 0:
                            chars[index] = (char) (chars[index] ^ 'm');
                            break;
                        case 1:
                            chars[index] = (char) (chars[index] ^ ']');
                            break;
                        case 2:
                            chars[index] = (char) (chars[index] ^ '\u001e');
                            break;
                        case 3:
                            chars[index] = (char) (chars[index] ^ '\u001d');
                            break;
                        case 4:
                            chars[index] = (char) (chars[index] ^ 'I');
                            break;
                        case 5:
                            chars[index] = (char) (chars[index] ^ '\u0018');
                            break;
                        default:
                            chars[index] = (char) (chars[index] ^ '\\');
                    }

                    ++index;
                } while (index < chars.length);

                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        position += chunkLength;
                        if (position < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }

                        strings = decoded;
                        stringCache = new String[33];
                        break outer;
                    default:
                        decoded[count++] = value;
                        position += chunkLength;
                        if (position < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }

                        packed = "\316HC\263\316\234\012\003\307\362\301\373P`{R\377\010'\351z\307`\134\373\315\010\256\001G\003CS\265T\005\030\026\213\312\225\012\200\277\223\353\352\271\225N\361P\013\017\320t\200\302\274\215\261g\020\365\010\204:\036\201\377*8\037\010h\023\223\036B-O\341\005_\226\177\017\202\014G/v<\344a\301IfqR\011\012\023N\360}\270\363n\2267\236\007\0361Q\221\200\004\343\011\032\373\325\375\2344h\033<\006\010U\224<\336\254\013\314\035\007z\312\251\004R\326A@";
                        packedLength = "\316HC\263\316\234\012\003\307\362\301\373P`{R\377\010'\351z\307`\134\373\315\010\256\001G\003CS\265T\005\030\026\213\312\225\012\200\277\223\353\352\271\225N\361P\013\017\320t\200\302\274\215\261g\020\365\010\204:\036\201\377*8\037\010h\023\223\036B-O\341\005_\226\177\017\202\014G/v<\344a\301IfqR\011\012\023N\360}\270\363n\2267\236\007\0361Q\221\200\004\343\011\032\373\325\375\2344h\033<\006\010U\224<\336\254\013\314\035\007z\312\251\004R\326A@".length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }

                position++;
                chunk = packed.substring(position, position + chunkLength);
                mode = 0;
            }
        }
    }

    // Decrypts an entry of the string table and caches it
    private static String lookupString(int index, int key) {
        index = (index ^ 0x77e0) & 0xffff;
        if (stringCache[index] == null) {
            char[] cs = strings[index].toCharArray();
            char firstByte = (char) (cs[0] & 0xff);

            char expectedFirstByte;

            switch (firstByte) {
                case 0 -> expectedFirstByte = 'S';
                case 1 -> expectedFirstByte = 'l';
                case 2 -> expectedFirstByte = '\u0001';
                case 3 -> expectedFirstByte = 'q';
                case 4 -> expectedFirstByte = '\f';
                case 5 -> expectedFirstByte = 141;
                case 6 -> expectedFirstByte = '3';
                case 7 -> expectedFirstByte = '0';
                case 8 -> expectedFirstByte = '\u0003';
                case 9 -> expectedFirstByte = 'J';
                case 10 -> expectedFirstByte = 185;
                case 11 -> expectedFirstByte = 192;
                case 12 -> expectedFirstByte = 239;
                case 13 -> expectedFirstByte = 137;
                case 14 -> expectedFirstByte = '&';
                case 15 -> expectedFirstByte = 'h';
                case 16 -> expectedFirstByte = 'b';
                case 17 -> expectedFirstByte = '\020';
                case 18 -> expectedFirstByte = '(';
                case 19 -> expectedFirstByte = '\u001f';
                case 20 -> expectedFirstByte = 209;
                case 21 -> expectedFirstByte = '\u0018';
                case 22 -> expectedFirstByte = 246;
                case 23 -> expectedFirstByte = '^';
                case 24 -> expectedFirstByte = 160;
                case 25 -> expectedFirstByte = 'L';
                case 26 -> expectedFirstByte = 187;
                case 27 -> expectedFirstByte = '\u000b';
                case 28 -> expectedFirstByte = 215;
                case 29 -> expectedFirstByte = '\025';
                case 30 -> expectedFirstByte = '1';
                case 31 -> expectedFirstByte = 241;
                case 32 -> expectedFirstByte = 203;
                case 33 -> expectedFirstByte = 'm';
                case 34 -> expectedFirstByte = '5';
                case 35 -> expectedFirstByte = '\u0006';
                case 36 -> expectedFirstByte = 138;
                case 37 -> expectedFirstByte = 201;
                case 38 -> expectedFirstByte = 'e';
                case 39 -> expectedFirstByte = '-';
                case 40 -> expectedFirstByte = 'g';
                case 41 -> expectedFirstByte = 'C';
                case 42 -> expectedFirstByte = '/';
                case 43 -> expectedFirstByte = 132;
                case 44 -> expectedFirstByte = 'k';
                case 45 -> expectedFirstByte = 'r';
                case 46 -> expectedFirstByte = '\u0000';
                case 47 -> expectedFirstByte = 172;
                case 48 -> expectedFirstByte = 139;
                case 49 -> expectedFirstByte = 182;
                case 50 -> expectedFirstByte = 140;
                case 51 -> expectedFirstByte = '#';
                case 52 -> expectedFirstByte = 152;
                case 53 -> expectedFirstByte = 'M';
                case 54 -> expectedFirstByte = '\033';
                case 55 -> expectedFirstByte = 142;
                case 56 -> expectedFirstByte = '\031';
                case 57 -> expectedFirstByte = 'K';
                case 58 -> expectedFirstByte = 'G';
                case 59 -> expectedFirstByte = 167;
                case 60 -> expectedFirstByte = 207;
                case 61 -> expectedFirstByte = 212;
                case 62 -> expectedFirstByte = 'Y';
                case 63 -> expectedFirstByte = 179;
                case 64 -> expectedFirstByte = 227;
                case 65 -> expectedFirstByte = '\u0016';
                case 66 -> expectedFirstByte = 186;
                case 67 -> expectedFirstByte = 'o';
                case 68 -> expectedFirstByte = 'i';
                case 69 -> expectedFirstByte = 195;
                case 70 -> expectedFirstByte = 176;
                case 71 -> expectedFirstByte = ',';
                case 72 -> expectedFirstByte = 155;
                case 73 -> expectedFirstByte = 210;
                case 74 -> expectedFirstByte = '"';
                case 75 -> expectedFirstByte = 'n';
                case 76 -> expectedFirstByte = ')';
                case 77 -> expectedFirstByte = 245;
                case 78 -> expectedFirstByte = '\t';
                case 79 -> expectedFirstByte = 197;
                case 80 -> expectedFirstByte = 251;
                case 81 -> expectedFirstByte = 184;
                case 82 -> expectedFirstByte = 237;
                case 83 -> expectedFirstByte = 'Q';
                case 84 -> expectedFirstByte = 249;
                case 85 -> expectedFirstByte = '8';
                case 86 -> expectedFirstByte = 'T';
                case 87 -> expectedFirstByte = 'x';
                case 88 -> expectedFirstByte = '~';
                case 89 -> expectedFirstByte = 190;
                case 90 -> expectedFirstByte = '|';
                case 91 -> expectedFirstByte = 131;
                case 92 -> expectedFirstByte = 166;
                case 93 -> expectedFirstByte = '\021';
                case 94 -> expectedFirstByte = 'N';
                case 95 -> expectedFirstByte = 216;
                case 96 -> expectedFirstByte = '\022';
                case 97 -> expectedFirstByte = 'y';
                case 98 -> expectedFirstByte = 191;
                case 99 -> expectedFirstByte = 'H';
                case 100 -> expectedFirstByte = 'R';
                case 101 -> expectedFirstByte = '!';
                case 102 -> expectedFirstByte = 156;
                case 103 -> expectedFirstByte = '*';
                case 104 -> expectedFirstByte = 135;
                case 105 -> expectedFirstByte = 255;
                case 106 -> expectedFirstByte = 'F';
                case 107 -> expectedFirstByte = '2';
                case 108 -> expectedFirstByte = ' ';
                case 109 -> expectedFirstByte = '.';
                case 110 -> expectedFirstByte = 163;
                case 111 -> expectedFirstByte = 171;
                case 112 -> expectedFirstByte = 158;
                case 113 -> expectedFirstByte = '>';
                case 114 -> expectedFirstByte = 234;
                case 115 -> expectedFirstByte = 223;
                case 116 -> expectedFirstByte = 157;
                case 117 -> expectedFirstByte = 229;
                case 118 -> expectedFirstByte = 143;
                case 119 -> expectedFirstByte = 'A';
                case 120 -> expectedFirstByte = 'u';
                case 121 -> expectedFirstByte = 219;
                case 122 -> expectedFirstByte = 146;
                case 123 -> expectedFirstByte = '_';
                case 124 -> expectedFirstByte = 224;
                case 125 -> expectedFirstByte = '7';
                case 126 -> expectedFirstByte = '\024';
                case 127 -> expectedFirstByte = 173;
                case 128 -> expectedFirstByte = 242;
                case 129 -> expectedFirstByte = 228;
                case 130 -> expectedFirstByte = '\r';
                case 131 -> expectedFirstByte = 'W';
                case 132 -> expectedFirstByte = 129;
                case 133 -> expectedFirstByte = '9';
                case 134 -> expectedFirstByte = '\n';
                case 135 -> expectedFirstByte = 133;
                case 136 -> expectedFirstByte = '\036';
                case 137 -> expectedFirstByte = 'X';
                case 138 -> expectedFirstByte = 238;
                case 139 -> expectedFirstByte = '\177';
                case 140 -> expectedFirstByte = 'D';
                case 141 -> expectedFirstByte = 248;
                case 142 -> expectedFirstByte = 232;
                case 143 -> expectedFirstByte = 165;
                case 144 -> expectedFirstByte = 147;
                case 145 -> expectedFirstByte = 'B';
                case 146 -> expectedFirstByte = 244;
                case 147 -> expectedFirstByte = 'E';
                case 148 -> expectedFirstByte = '6';
                case 149 -> expectedFirstByte = 162;
                case 150 -> expectedFirstByte = 236;
                case 151 -> expectedFirstByte = '\017';
                case 152 -> expectedFirstByte = 194;
                case 153 -> expectedFirstByte = '\016';
                case 154 -> expectedFirstByte = 's';
                case 155 -> expectedFirstByte = '+';
                case 156 -> expectedFirstByte = 181;
                case 157 -> expectedFirstByte = '\002';
                case 158 -> expectedFirstByte = 'c';
                case 159 -> expectedFirstByte = '\b';
                case 160 -> expectedFirstByte = 240;
                case 161 -> expectedFirstByte = 'I';
                case 162 -> expectedFirstByte = 178;
                case 163 -> expectedFirstByte = 199;
                case 164 -> expectedFirstByte = '[';
                case 165 -> expectedFirstByte = 183;
                case 166 -> expectedFirstByte = ';';
                case 167 -> expectedFirstByte = 151;
                case 168 -> expectedFirstByte = 225;
                case 169 -> expectedFirstByte = 144;
                case 170 -> expectedFirstByte = 221;
                case 171 -> expectedFirstByte = 164;
                case 172 -> expectedFirstByte = 'v';
                case 173 -> expectedFirstByte = 189;
                case 174 -> expectedFirstByte = '<';
                case 175 -> expectedFirstByte = 253;
                case 176 -> expectedFirstByte = 196;
                case 177 -> expectedFirstByte = 202;
                case 178 -> expectedFirstByte = '=';
                case 179 -> expectedFirstByte = 'f';
                case 180 -> expectedFirstByte = '\\';
                case 181 -> expectedFirstByte = ']';
                case 182 -> expectedFirstByte = 'j';
                case 183 -> expectedFirstByte = 'p';
                case 184 -> expectedFirstByte = '\007';
                case 185 -> expectedFirstByte = 'z';
                case 186 -> expectedFirstByte = 153;
                case 187 -> expectedFirstByte = 'O';
                case 188 -> expectedFirstByte = 214;
                case 189 -> expectedFirstByte = 230;
                case 190 -> expectedFirstByte = 204;
                case 191 -> expectedFirstByte = '4';
                case 192 -> expectedFirstByte = 'U';
                case 193 -> expectedFirstByte = 252;
                case 194 -> expectedFirstByte = '%';
                case 195 -> expectedFirstByte = '\005';
                case 196 -> expectedFirstByte = '{';
                case 197 -> expectedFirstByte = 180;
                case 198 -> expectedFirstByte = 250;
                case 199 -> expectedFirstByte = 150;
                case 200 -> expectedFirstByte = '\034';
                case 201 -> expectedFirstByte = 235;
                case 202 -> expectedFirstByte = '\023';
                case 203 -> expectedFirstByte = 169;
                case 204 -> expectedFirstByte = 217;
                case 205 -> expectedFirstByte = '\035';
                case 206 -> expectedFirstByte = 206;
                case 207 -> expectedFirstByte = 247;
                case 208 -> expectedFirstByte = 145;
                case 209 -> expectedFirstByte = 149;
                case 210 -> expectedFirstByte = 226;
                case 211 -> expectedFirstByte = 'P';
                case 212 -> expectedFirstByte = 174;
                case 213 -> expectedFirstByte = 200;
                case 214 -> expectedFirstByte = 175;
                case 215 -> expectedFirstByte = 231;
                case 216 -> expectedFirstByte = '\004';
                case 217 -> expectedFirstByte = '?';
                case 218 -> expectedFirstByte = 136;
                case 219 -> expectedFirstByte = '\027';
                case 220 -> expectedFirstByte = 198;
                case 221 -> expectedFirstByte = 154;
                case 222 -> expectedFirstByte = '\032';
                case 223 -> expectedFirstByte = 254;
                case 224 -> expectedFirstByte = 177;
                case 225 -> expectedFirstByte = 130;
                case 226 -> expectedFirstByte = '}';
                case 227 -> expectedFirstByte = 208;
                case 228 -> expectedFirstByte = 188;
                case 229 -> expectedFirstByte = 243;
                case 230 -> expectedFirstByte = '@';
                case 231 -> expectedFirstByte = 'V';
                case 232 -> expectedFirstByte = 148;
                case 233 -> expectedFirstByte = 159;
                case 234 -> expectedFirstByte = 233;
                case 235 -> expectedFirstByte = '`';
                case 236 -> expectedFirstByte = 'Z';
                case 237 -> expectedFirstByte = 168;
                case 238 -> expectedFirstByte = 193;
                case 239 -> expectedFirstByte = 134;
                case 240 -> expectedFirstByte = 'd';
                case 241 -> expectedFirstByte = 'a';
                case 242 -> expectedFirstByte = 170;
                case 243 -> expectedFirstByte = '\'';
                case 244 -> expectedFirstByte = 218;
                case 245 -> expectedFirstByte = 213;
                case 246 -> expectedFirstByte = 222;
                case 247 -> expectedFirstByte = 'w';
                case 248 -> expectedFirstByte = ':';
                case 249 -> expectedFirstByte = 161;
                case 250 -> expectedFirstByte = '$';
                case 251 -> expectedFirstByte = 128;
                case 252 -> expectedFirstByte = 220;
                case 253 -> expectedFirstByte = 205;
                case 254 -> expectedFirstByte = 211;
                default -> expectedFirstByte = 't';
            }

            int localKey1 = (key & 0xff) - expectedFirstByte;
            if (localKey1 < 0) localKey1 += 256;

            int localKey2 = ((key & 0xffff) >>> 8) - expectedFirstByte;
            if (localKey2 < 0) localKey2 += 256;

            for (int i = 0; i < cs.length; ++i) {
                if (i % 2 == 0) {
                    cs[i] = (char) (cs[i] ^ localKey1);
                    int rotated = (localKey1 >>> 3) | (localKey1 << 5);
                    localKey1 = (rotated ^ cs[i]) & 0xff;
                } else {
                    cs[i] = (char) (cs[i] ^ localKey2);
                    int rotated = (localKey2 >>> 3) | (localKey2 << 5);
                    localKey2 = (rotated ^ cs[i]) & 0xff;
                }
            }

            stringCache[index] = new String(cs).intern();
        }

        return stringCache[index];
    }
}
