/*
 * Produces Java source text by overriding CodeBuffer's emission hooks with Java keywords and
 * punctuation taken from JavaKeywords. Type names come either from the TypeNamer or from JVMCI's
 * qualified Java names, depending on a flag. Both parameter-list emitters name parameters by
 * position through paramName. emitScopeBegin writes an opening brace and emitScopeEnd a closing
 * one. catch, else, case chains and while headers close or open scopes themselves, so callers must
 * keep them balanced. Untyped declarations and catches, anonymous classes and Reader-based string
 * literals are rejected through GraalError.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import java.io.Reader;
import java.util.List;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.hightiercodegen.CodeBuffer;
import jdk.graal.compiler.hightiercodegen.CodeGenTool;
import jdk.graal.compiler.nodes.ParameterNode;
import jdk.vm.ci.meta.JavaType;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.Signature;

/**
 * {@link CodeBuffer} that emits Java source code.
 */
public class JavaCodeBuffer extends CodeBuffer {
    /**
     * Supplies unique type names and class paths; emitType consults it only when unique names are
     * requested.
     */
    private final TypeNamer typeNames;

    public JavaCodeBuffer(TypeNamer typeNames) {
        this.typeNames = typeNames;
    }

    @Override
    protected void emitSingleIndent() {
        // Each indentation level is four spaces.
        emitText("    ");
    }

    @Override
    protected void emitMultLineCommentStart() {
        emitKeyword(JavaKeywords.MULTI_COMMENT_START);
    }

    @Override
    protected void emitMultLineCommentEnd() {
        emitKeyword(JavaKeywords.MULTI_COMMENT_END);
    }

    @Override
    public void emitDeclarationPrefix() {
        // Java declarations need an explicit type, so only the typed overload can be used.
        GraalError.unimplemented("Cannot emit a variable declaration prefix without a type");
    }

    @Override
    public void emitDeclarationPrefix(ResolvedJavaType type) {
        emitTypeName(type);
        emitWhiteSpace();
    }

    @Override
    public void emitCatch(String exceptionName) {
        GraalError.unimplemented("Cannot emit catch statement without a type");
    }

    @Override
    public void emitCatch(String exceptionName, ResolvedJavaType type) {
        // Closes the try body's scope first and opens the handler's scope at the end, giving the
        // shape "} catch (T name) {".
        emitScopeEnd();
        emitWhiteSpace();
        emitKeyword(JavaKeywords.CATCH);
        emitKeyword(JavaKeywords.LEFT_PAREN);
        emitTypedName(type, exceptionName);
        emitKeyword(JavaKeywords.RIGHT_PAREN);
        emitWhiteSpace();
        emitScopeBegin();
    }

    @Override
    public void emitAnonymousClassHeader(String interfaceName) {
        throw GraalError.unimplementedOverride();
    }

    @Override
    public void emitFloatLiteral(float value) {
        // The f suffix makes the literal a float rather than a double, e.g. 1.5f is emitted as
        // "1.5f".
        emitText(String.valueOf(value) + "f");
    }

    public void emitLongLiteral(long value) {
        // The L suffix keeps values outside int range valid as long literals; the digits come from
        // CodeGenTool.getEfficientIntLiteral.
        emitText(CodeGenTool.getEfficientIntLiteral(value) + "L");
    }

    /**
     * isstring selects the literal context: inside a string a double quote is escaped and a single
     * quote is not, and inside a char literal the reverse holds, so '"' gives \" for strings but "
     * for chars; characters without a case are returned unchanged.
     */
    public static String escapeChar(char c, boolean isstring) {
        switch (c) {
            case '\b':
                return "\\b";
            case '\t':
                return "\\t";
            case '\n':
                return "\\n";
            case '\f':
                return "\\f";
            case '\r':
                return "\\r";
            case '"':
                return isstring ? "\\\"" : "\"";
            case '\'':
                return isstring ? "'" : "\\'";
            case '\\':
                return "\\\\";
            default:
                return "" + c;
        }
    }

    @Override
    public String getStringLiteral(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            sb.append(escapeChar(s.charAt(i), true));
        }
        sb.append('"');
        return sb.toString();
    }

    @Override
    public void emitInsEnd() {
        // Ends every statement with a semicolon and a line break.
        emitKeyword(JavaKeywords.SEMICOLON);
        emitNewLine();
    }

    @Override
    public void emitEscapedStringLiteral(Reader reader) {
        throw GraalError.unimplementedOverride();
    }

    public void emitType(ResolvedJavaType type, boolean uniqueNames) {
        // With uniqueNames the TypeNamer's name is used; otherwise JVMCI's fully qualified Java
        // name, such as java.lang.String.
        emitText(uniqueNames ? typeNames.uniqueTypeName(type) : type.toJavaName(true));
    }

    public void emitTypeName(ResolvedJavaType type) {
        emitType(type, true);
    }

    public void emitClassName(Class<?> c) {
        emitText(typeNames.classPath(c));
    }

    public void emitTypedName(ResolvedJavaType type, String name) {
        emitTypeName(type);
        emitWhiteSpace();
        emitText(name);
    }

    /**
     * Names depend only on position, e.g. index 2 gives "param2", so generated bodies must refer
     * to parameters by the same scheme.
     */
    public static String paramName(int index) {
        return "param" + index;
    }

    public void emitTypeWithParens(ResolvedJavaType type) {
        emitTypeName(type);
        emitKeyword(JavaKeywords.LEFT_PAREN);
        emitKeyword(JavaKeywords.RIGHT_PAREN);
    }

    public void emitParameterList(Signature signature, ResolvedJavaMethod method, boolean uniqueTypeNames) {
        emitKeyword(JavaKeywords.LEFT_PAREN);
        // getParameterCount(false) excludes the receiver, so instance methods list only their
        // declared parameters, numbered from param0.
        int numParams = signature.getParameterCount(false);
        for (int i = 0; i < numParams; i++) {
            if (i > 0) {
                emitKeyword(JavaKeywords.COMMA);
                emitWhiteSpace();
            }
            JavaType type = signature.getParameterType(i, null);
            // Each parameter type is resolved against the method's declaring class so that
            // emitType receives a ResolvedJavaType.
            ResolvedJavaType resolved = type.resolve(method.getDeclaringClass());
            emitType(resolved, uniqueTypeNames);
            emitWhiteSpace();
            emitText(paramName(i));
        }
        emitKeyword(JavaKeywords.RIGHT_PAREN);
    }

    public void emitMethodSignature(ResolvedJavaMethod method, String name, Signature signature, boolean shortClassNames) {
        emitKeyword(JavaKeywords.PUBLIC);
        emitWhiteSpace();

        // At most one modifier follows public: static takes precedence, then default for concrete
        // interface methods, then abstract.
        if (method.isStatic()) {
            emitKeyword(JavaKeywords.STATIC);
            emitWhiteSpace();
        }
        // concrete interface methods are emitted as default methods
        else if (method.getDeclaringClass().isInterface() && method.isConcrete()) {
            emitKeyword(JavaKeywords.DEFAULT);
            emitWhiteSpace();
        }
        else if (method.isAbstract()) {
            emitKeyword(JavaKeywords.ABSTRACT);
            emitWhiteSpace();
        }

        // 1. return type.
        ResolvedJavaType returnType = signature.getReturnType(null).resolve(method.getDeclaringClass());
        // shortClassNames is inverted into the uniqueNames flag, so passing true selects JVMCI
        // qualified names over TypeNamer names for both return and parameter types.
        emitType(returnType, !shortClassNames);
        emitWhiteSpace();

        // 2. emit method name
        emitText(name);

        // 3. set argument types
        emitParameterList(signature, method, !shortClassNames);
        emitWhiteSpace();
    }

    @Override
    public void emitMethodHeader(ResolvedJavaMethod method, String name, Signature signature, List<ParameterNode> parameters) {
        // Passes true for shortClassNames, so these headers use JVMCI qualified names; the
        // parameter nodes are not used.
        emitMethodSignature(method, name, signature, true);
    }


    /**
     * Always emits a public static header from explicitly supplied parameter types and names them
     * through the TypeNamer; the return type comes from the signature instead.
     */
    public void emitStaticMethodHeader(ResolvedJavaMethod method, String name, Signature signature, List<ResolvedJavaType> parameterTypes) {
        emitKeyword(JavaKeywords.PUBLIC);
        emitWhiteSpace();
        emitKeyword(JavaKeywords.STATIC);
        emitWhiteSpace();

        // 1. return type and method name
        ResolvedJavaType returnType = (ResolvedJavaType) signature.getReturnType(method.getDeclaringClass());
        emitTypedName(returnType, name);
        emitKeyword(JavaKeywords.LEFT_PAREN);
        for (int i = 0; i < parameterTypes.size(); i++) {
            if (i > 0) {
                emitKeyword(JavaKeywords.COMMA);
                emitWhiteSpace();
            }
            var type = parameterTypes.get(i);
            emitTypedName(type, paramName(i));
        }
        emitKeyword(JavaKeywords.RIGHT_PAREN);
        emitWhiteSpace();
    }

    @Override
    protected String stripCommentMultiline(String com) {
        char[] chars = com.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c != '\n') {
                if (c < ' ' || c > '~' || c == '\\') {
                    chars[i] = '.';
                }
            }
        }
        return new String(chars).replace(JavaKeywords.MULTI_COMMENT_START.toString(), "..").replace(JavaKeywords.MULTI_COMMENT_END.toString(), "..");
    }

    @Override
    public void emitIfHeaderLeft() {
        // The caller emits the condition between this and emitIfHeaderRight, which closes the
        // parenthesis and opens the body scope.
        emitKeyword(JavaKeywords.IF);
        emitWhiteSpace();
        emitKeyword(JavaKeywords.LEFT_PAREN);
    }

    @Override
    public void emitIfHeaderRight() {
        emitKeyword(JavaKeywords.RIGHT_PAREN);
        emitWhiteSpace();
        emitScopeBegin();
    }

    @Override
    public void emitScopeBegin() {
        emitKeyword(JavaKeywords.LEFT_BRACE);
        scopeBegin();
        emitNewLine();
    }

    @Override
    public void emitScopeEnd() {
        // scopeEnd runs before the brace is written, the reverse of emitScopeBegin. No newline
        // follows, so catch and else can continue on the same line.
        scopeEnd();
        emitKeyword(JavaKeywords.RIGHT_BRACE);
    }

    @Override
    public void emitElse() {
        // Closes the then-branch and opens the else-branch on one line, as "} else {".
        emitScopeEnd();
        emitWhiteSpace();
        emitKeyword(JavaKeywords.ELSE);
        emitWhiteSpace();
        emitScopeBegin();
    }

    @Override
    public void emitWhileTrueHeader() {
        // The header is an unconditional loop, so leaving it depends on break statements emitted
        // in its body.
        emitKeyword(JavaKeywords.WHILE);
        emitKeyword(JavaKeywords.LEFT_PAREN);
        emitKeyword(JavaKeywords.TRUE);
        emitKeyword(JavaKeywords.RIGHT_PAREN);
        emitScopeBegin();
    }

    @Override
    protected void emitBreakSymbol() {
        emitKeyword(JavaKeywords.BREAK);
    }

    @Override
    public void emitBreakLabel(String label) {
        // Emits a complete statement with its semicolon and newline, whereas emitBreakSymbol emits
        // only the keyword.
        emitKeyword(JavaKeywords.BREAK);
        emitWhiteSpace();
        emitText(label);
        emitInsEnd();
    }

    @Override
    protected void emitContinueSymbol() {
        emitKeyword(JavaKeywords.CONTINUE);
    }

    @Override
    public void emitReturnSymbol() {
        emitKeyword(JavaKeywords.RETURN);
    }

    @Override
    public void emitSwitchHeaderLeft() {
        emitKeyword(JavaKeywords.SWITCH);
        emitKeyword(JavaKeywords.LEFT_PAREN);
    }

    @Override
    public void emitLabel(String label) {
        // Writes the label, a colon and a space ahead of the statement it labels.
        emitText(label);
        emitKeyword(JavaKeywords.COLON);
        emitWhiteSpace();
    }

    @Override
    public void emitIntCaseChain(int[] array) {
        // Each value gets its own case label before one shared scope, so several values share one
        // body; an empty array emits only the scope opening.
        for (int v : array) {
            emitKeyword(JavaKeywords.CASE);
            emitWhiteSpace();
            emitIntLiteral(v);
            emitKeyword(JavaKeywords.COLON);
        }
        emitScopeBegin();
    }

    @Override
    public void emitDefaultCase() {
        // Opens a braced scope like emitIntCaseChain, which the caller must close.
        emitKeyword(JavaKeywords.DEFAULT);
        emitKeyword(JavaKeywords.COLON);
        emitScopeBegin();
    }

    @Override
    public void emitAssignmentSymbol() {
        emitKeyword(JavaKeywords.ASSIGN);
    }

    @Override
    protected void emitNewSymbol() {
        emitKeyword(JavaKeywords.NEW);
    }

    @Override
    protected void emitTrySymbol() {
        emitKeyword(JavaKeywords.TRY);
    }
}
