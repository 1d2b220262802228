/*
 * Parses one Java source file with bindings resolved, then feeds its problems, its Javadoc
 * comments and one completion proposal per type, method and field declaration through
 * JdtJavatoolingConverter and prints the results. The tests reuse parse and problems, so the
 * shapes these two return are the inputs the converter is checked against. Every proposal is built
 * from a declaration's binding, so a declaration whose binding does not resolve prints nothing.
 */
package burp;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.compiler.CategorizedProblem;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

// Prints the three jobs of JdtJavatoolingConverter for one Java source file. JDT's completion engine needs an
// Eclipse workspace, so this stands in for it: it makes the proposal the engine offers for each declaration.
class JdtJavatoolingExample {
    public static void main(String[] args) throws IOException {
        // Only one argument, the file path, is accepted; any other count prints usage and exits
        // with status 1 before anything is read.
        if (args.length != 1) {
            System.err.println("usage: JdtJavatoolingExample <file.java>");
            System.exit(1);
        }
        Path path = Path.of(args[0]);
        CompilationUnit unit = parse(path.getFileName().toString(), Files.readString(path));

        JdtJavatoolingConverter.toProblems(problems(unit)).forEach(problem -> System.out.println("problem: " + problem));
        // getCommentList also holds line and block comments, so only the Javadoc entries are
        // converted.
        for (Object comment : unit.getCommentList()) {
            if (comment instanceof Javadoc javadoc) {
                System.out.println("javadoc: " + JdtJavatoolingConverter.toJavadocNode(javadoc));
            }
        }
        // Each visit returns true so that members of nested and local types are reached too.
        unit.accept(new ASTVisitor() {
            @Override
            public boolean visit(TypeDeclaration node) {
                ITypeBinding type = node.resolveBinding();
                if (type != null) {
                    // For a type reference, the declaration signature slot carries the package
                    // name, e.g. java.util for List, rather than a type signature.
                    print(org.eclipse.jdt.core.CompletionProposal.TYPE_REF, node.getName(), type.getPackage().getName(),
                        typeSignature(type), null, type.getModifiers());
                }
                return true;
            }

            @Override
            public boolean visit(MethodDeclaration node) {
                IMethodBinding method = node.resolveBinding();
                if (method != null) {
                    String[] parameterTypes = Arrays.stream(method.getParameterTypes()).map(JdtJavatoolingExample::typeSignature).toArray(String[]::new);
                    char[][] parameterNames = Arrays.stream(method.getParameterNames()).map(String::toCharArray).toArray(char[][]::new);
                    // The method signature takes the form (parameters)return, e.g.
                    // (Ljava.lang.String;)V for a void method that takes a String. The varargs bit
                    // is added to the flags from isVarargs so the converter can mark the last
                    // parameter as varargs.
                    print(org.eclipse.jdt.core.CompletionProposal.METHOD_REF, node.getName(), typeSignature(method.getDeclaringClass()),
                        Signature.createMethodSignature(parameterTypes, typeSignature(method.getReturnType())), parameterNames,
                        method.getModifiers() | (method.isVarargs() ? Flags.AccVarargs : 0));
                }
                return true;
            }

            @Override
            public boolean visit(VariableDeclarationFragment node) {
                IVariableBinding field = node.resolveBinding();
                // Fragments also occur in local variable declarations and for-loop headers, so
                // only those whose parent is a field declaration are printed. Each fragment prints
                // separately, so int a, b; prints two proposals.
                if (node.getParent() instanceof FieldDeclaration && field != null) {
                    print(org.eclipse.jdt.core.CompletionProposal.FIELD_REF, node.getName(), typeSignature(field.getDeclaringClass()),
                        typeSignature(field.getType()), null, field.getModifiers());
                }
                return true;
            }
        });
    }

    static CompilationUnit parse(String unitName, String source) {
        ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
        Map<String, String> options = JavaCore.getOptions();
        JavaCore.setComplianceOptions(JavaCore.latestSupportedJavaVersion(), options);
        parser.setCompilerOptions(options);
        parser.setSource(source.toCharArray());
        parser.setUnitName(unitName);
        parser.setResolveBindings(true);
        // No classpath or source path is given. The final true adds the running JVM's boot
        // classpath, which is what lets types such as java.lang.String resolve.
        parser.setEnvironment(null, null, null, true);
        return (CompilationUnit) parser.createAST(null);
    }

    static CategorizedProblem[] problems(CompilationUnit unit) {
        IProblem[] problems = unit.getProblems();
        // Copies the problems into a CategorizedProblem array, the type the converter takes. An
        // element of any other IProblem class would throw ArrayStoreException, and a unit with no
        // problems gives an empty array.
        return Arrays.copyOf(problems, problems.length, CategorizedProblem[].class);
    }

    private static String typeSignature(ITypeBinding type) {
        // Builds a resolved, dot-separated signature from the qualified name, e.g. java.util.List
        // becomes Ljava.util.List; and int becomes I.
        return Signature.createTypeSignature(type.getQualifiedName(), true);
    }

    private static void print(int kind, SimpleName name, String declarationSignature, String signature, char[][] parameterNames, int flags) {
        // The name's start offset is both the completion location and the start of the replace
        // range. The end is exclusive, so a name foo at offset 20 gives 20 to 23.
        org.eclipse.jdt.core.CompletionProposal proposal = org.eclipse.jdt.core.CompletionProposal.create(kind, name.getStartPosition());
        proposal.setCompletion(name.getIdentifier().toCharArray());
        proposal.setName(name.getIdentifier().toCharArray());
        proposal.setDeclarationSignature(declarationSignature.toCharArray());
        proposal.setSignature(signature.toCharArray());
        proposal.setParameterNames(parameterNames);
        proposal.setFlags(flags);
        proposal.setRelevance(1);
        proposal.setReplaceRange(name.getStartPosition(), name.getStartPosition() + name.getLength());
        System.out.println("completion: " + JdtJavatoolingConverter.toCompletionProposal(proposal));
    }
}
