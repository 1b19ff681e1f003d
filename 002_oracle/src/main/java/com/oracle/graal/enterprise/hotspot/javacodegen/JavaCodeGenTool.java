/*
 * Writes Java source text for compiler graph nodes into a shared JavaCodeBuffer, building on the
 * generic lowering in CodeGenTool. Larger gen methods are built from smaller ones: genNewObject,
 * for example, writes "new", the type name, then a parenthesised comma list whose items are each
 * lowered through lower(IEmitter). Node types come from the TypeResolver and method and field
 * names from the TypeNamer, so the emitted text depends on both. Whether comments are written is
 * read from the GenJavaCodeWithComments option on each call. The node lowerer it returns is built
 * in the constructor with a reference back to this tool.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import static jdk.graal.compiler.hightiercodegen.Emitter.of;
import static jdk.graal.compiler.hightiercodegen.Emitter.ofNull;

import com.oracle.graal.enterprise.javacodegen.JavaCodeGenDirectives;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jdk.graal.compiler.core.common.NumUtil;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.hightiercodegen.CodeGenTool;
import jdk.graal.compiler.hightiercodegen.IEmitter;
import jdk.graal.compiler.hightiercodegen.Keyword;
import jdk.graal.compiler.hightiercodegen.NodeLowerer;
import jdk.graal.compiler.hightiercodegen.variables.ResolvedVar;
import jdk.graal.compiler.hightiercodegen.variables.VariableAllocation;
import jdk.graal.compiler.nodes.ParameterNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionValues;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.Signature;

public class JavaCodeGenTool extends CodeGenTool {
    private final TypeResolver typeResolver;
    private final JavaCodeBuffer codeBuffer;
    private final CoreProviders providers;
    private final JavaKindBoxes nodeLowerer;
    private final TypeNamer naming;
    private final OptionValues options;

    public JavaCodeGenTool(OptionValues options, CoreProviders providers, TypeResolver typeResolver, JavaCodeBuffer codeBuffer, TypeNamer naming, VariableAllocation variableAllocation,
                    ReachableTypeRegistry reachableTypeRegistry, TypeProfileEmitter typeProfileEmitter) {
        // The same buffer goes to the superclass and to the field, so text written through
        // inherited methods and through codeBuffer lands in one stream.
        super(codeBuffer, variableAllocation);
        this.codeBuffer = codeBuffer;
        this.naming = naming;
        this.options = options;
        this.typeResolver = typeResolver;
        this.providers = providers;
        // This runs last, after every other field is set, because the new lowerer is handed this
        // tool while the constructor is still running.
        this.nodeLowerer = new JavaKindBoxes(this, typeResolver, reachableTypeRegistry, typeProfileEmitter);
    }

    public CoreProviders getProviders() {
        return providers;
    }

    @Override
    public NodeLowerer nodeLowerer() {
        return nodeLowerer;
    }

    public TypeResolver getTypeResolver() {
        return typeResolver;
    }

    public TypeNamer getNaming() {
        return naming;
    }

    /**
     * The whole expression is wrapped in parentheses so that operators around it cannot regroup
     * its operands; with "+" and operands a and b the text is "(a + b)".
     */
    public void genBinaryOperation(Keyword kw, ValueNode x, ValueNode y) {
        codeBuffer.emitKeyword(JavaKeywords.LEFT_PAREN);
        lowerValue(x);
        codeBuffer.emitWhiteSpace();
        codeBuffer.emitKeyword(kw);
        codeBuffer.emitWhiteSpace();
        lowerValue(y);
        codeBuffer.emitKeyword(JavaKeywords.RIGHT_PAREN);
    }

    /**
     * The operand is parenthesised after the operator, so a negation of a + b becomes "-((a + b))"
     * and keeps its meaning.
     */
    public void genUnaryOperation(Keyword kw, ValueNode x) {
        codeBuffer.emitKeyword(kw);
        codeBuffer.emitKeyword(JavaKeywords.LEFT_PAREN);
        lowerValue(x);
        codeBuffer.emitKeyword(JavaKeywords.RIGHT_PAREN);
    }

    /**
     * Checks Object first and then Throwable, so one lookup is enough for most methods; the result
     * is passed to emitMethodSignature when the header is written.
     */
    public boolean isObjectOrThrowableMethod(ResolvedJavaMethod method) {
        if (ReachableTypeRegistry.hasInstanceMethod(method, getProviders().getMetaAccess().lookupJavaType(Object.class))) {
            return true;
        }
        return ReachableTypeRegistry.hasInstanceMethod(method, getProviders().getMetaAccess().lookupJavaType(Throwable.class));
    }

    public void initialize() {
        // The namer gets this tool so it can write its preamble through the same gen methods and
        // buffer.
        naming.emitPreamble(this);
    }

    public void genMethodHeader(StructuredGraph graph, ResolvedJavaMethod method, List<ParameterNode> parameters) {
        // The method name comes from the namer, so it matches the names genMethodName writes at
        // call sites.
        codeBuffer.emitMethodSignature(method, naming.methodName(method), method.getSignature(), isObjectOrThrowableMethod(method));
    }

    /**
     * Prefers the type the TypeResolver gives the graph's parameter node at this index and falls
     * back to the given default only when the graph has no such parameter.
     */
    private ResolvedJavaType resolveParameterType(StructuredGraph graph, int idx, ResolvedJavaType defaultValue) {
        ParameterNode parameterNode = graph.getParameter(idx);
        if (parameterNode != null) {
            return typeResolver.nodeType(parameterNode);
        }
        return defaultValue;
    }

    /**
     * Builds a parameter list that includes the receiver: for an instance method m(int, String) it
     * holds the receiver type at index 0, then the types for graph parameters 1 and 2, each
     * falling back to the declaring class, int and String.
     */
    private List<ResolvedJavaType> getParameterTypes(StructuredGraph graph, ResolvedJavaMethod method) {
        Signature sig = method.getSignature();
        List<ResolvedJavaType> parameterTypes = new ArrayList<>();
        boolean hasReceiver = method.hasReceiver();
        if (hasReceiver) {
            parameterTypes.add(resolveParameterType(graph, 0, method.getDeclaringClass()));
        }
        // getParameterCount(false) leaves out the receiver, which is why graph indices are shifted
        // by one when there is a receiver.
        for (int i = 0; i < sig.getParameterCount(false); i++) {
            // The cast needs the signature type to resolve against the declaring class; an
            // unresolved JavaType would throw ClassCastException here.
            parameterTypes.add(resolveParameterType(graph, i + (hasReceiver ? 1 : 0), (ResolvedJavaType) sig.getParameterType(i, method.getDeclaringClass())));
        }
        return parameterTypes;
    }

    public void genThrowingMethodHeader(StructuredGraph graph, ResolvedJavaMethod method, String name) {
        // The receiver is in this list, so the static header written next takes the receiver as an
        // ordinary first parameter.
        List<ResolvedJavaType> parameterTypes = getParameterTypes(graph, method);
        codeBuffer.emitStaticMethodHeader(method, name, method.getSignature(), parameterTypes);
        codeBuffer.emitKeyword(JavaKeywords.THROWS);
        codeBuffer.emitWhiteSpace();
        // Declaring "throws Throwable" lets the body throw any checked exception without
        // per-exception declarations.
        lower(of(Throwable.class));
        codeBuffer.emitWhiteSpace();
    }

    public void genTypeReference(ResolvedJavaType type) {
        codeBuffer.emitTypeWithParens(type);
    }

    public void genMethodHeaderAfter(IEmitter returnType, ResolvedJavaMethod method) {
        // Writes the return type before the parameter list, and the trailing space leaves room for
        // the body that follows.
        lower(returnType);
        codeBuffer.emitParameterList(method.getSignature(), method, true);
        codeBuffer.emitWhiteSpace();
    }

    @Override
    protected void genArrayAccessPostfix() {
        codeBuffer.emitKeyword(JavaKeywords.RIGHT_BRACKET);
    }

    @Override
    protected void genArrayAccessPrefix() {
        codeBuffer.emitKeyword(JavaKeywords.LEFT_BRACKET);
    }

    public void genClassHeader(ResolvedJavaType type) {
        genClassDeclaration(type, type.isStatic());
    }

    /**
     * Writes, in this order: public, optional static, either interface or optional abstract plus
     * class, the name, an extends clause, a list of implemented or extended interfaces, and the
     * opening brace. Nothing here closes the scope.
     */
    public void genClassDeclaration(ResolvedJavaType type, boolean staticClass) {
        codeBuffer.emitKeyword(JavaKeywords.PUBLIC);
        codeBuffer.emitWhiteSpace();
        if (staticClass) {
            codeBuffer.emitKeyword(JavaKeywords.STATIC);
            codeBuffer.emitWhiteSpace();
        }
        if (type.isInterface()) {
            codeBuffer.emitKeyword(JavaKeywords.INTERFACE);
        } else {
            if (type.isAbstract()) {
                codeBuffer.emitKeyword(JavaKeywords.ABSTRACT);
                codeBuffer.emitWhiteSpace();
            }
            codeBuffer.emitKeyword(JavaKeywords.CLASS);
        }
        codeBuffer.emitWhiteSpace();
        genTypeName(type);

        codeBuffer.emitWhiteSpace();
        // The superclass is left out when it is missing or is java.lang.Object, since Object is
        // the implicit superclass.
        if ((type.getSuperclass() != null) && !type.getSuperclass().isJavaLangObject()) {
            codeBuffer.emitKeyword(JavaKeywords.EXTENDS);
            codeBuffer.emitWhiteSpace();
            genTypeName(type.getSuperclass());
            codeBuffer.emitWhiteSpace();
        }
        // Java syntax uses extends for an interface's superinterfaces and implements for a class's
        // interfaces.
        JavaKeywords extendsKeyword = type.isInterface() ? JavaKeywords.EXTENDS : JavaKeywords.IMPLEMENTS;
        if (type.getInterfaces().length != 0) {
            codeBuffer.emitKeyword(extendsKeyword);
            codeBuffer.emitWhiteSpace();
            List<IEmitter> emitters = new ArrayList<>();
            for (ResolvedJavaType i : type.getInterfaces()) {
                emitters.add(of(i));
            }
            genCommaList(emitters);
            codeBuffer.emitWhiteSpace();
        }
        codeBuffer.emitScopeBegin();
    }

    /**
     * Prints class declaration without imports and fields.
     */
    public void genNamedClassDeclaration(String className, boolean isStatic) {
        codeBuffer.emitKeyword(JavaKeywords.PUBLIC);
        codeBuffer.emitWhiteSpace();
        if (isStatic) {
            codeBuffer.emitKeyword(JavaKeywords.STATIC);
            codeBuffer.emitWhiteSpace();
        }
        codeBuffer.emitKeyword(JavaKeywords.CLASS);
        codeBuffer.emitWhiteSpace();
        codeBuffer.emitText(className);
        codeBuffer.emitWhiteSpace();
        codeBuffer.emitScopeBegin();
    }

    /**
     * Gives the literal used to initialise a field of the given kind. Byte, char, short and long
     * all share the int literal 0, which Java accepts for them through constant narrowing or
     * widening. Void and Illegal kinds reach the default branch and throw.
     */
    public static IEmitter getDefaultValue(JavaKind kind) {
        switch (kind) {
            case Boolean:
                return of(false);
            case Byte:
            case Char:
            case Short:
            case Int:
            case Long:
                return of(0);
            case Double:
                return of(0d);
            case Float:
                return of(0f);
            case Object:
                return ofNull();
            default:
                throw GraalError.shouldNotReachHere("Cannot compute default value for kind " + kind.name());
        }
    }

    /**
     * Replaces an interface element type with Object, keeping the array dimensions.
     */
    private ResolvedJavaType eraseInterfaceType(ResolvedJavaType type) {
        ResolvedJavaType fieldType = type;
        if (fieldType.getElementalType().isInterface()) {
            int arrayDims = 0;
            while (fieldType.isArray()) {
                fieldType = fieldType.getComponentType();
                arrayDims++;
            }
            fieldType = providers.getMetaAccess().lookupJavaType(Object.class);
            while (arrayDims > 0) {
                fieldType = fieldType.getArrayClass();
                arrayDims--;
            }
        }
        return fieldType;
    }

    /**
     * Writes "public", "static" and "final" as they apply, then the typed name with an initializer
     * only for static final fields, then the statement end.
     */
    public void genFieldDeclaration(ResolvedJavaField field) {
        codeBuffer.emitKeyword(JavaKeywords.PUBLIC);
        codeBuffer.emitWhiteSpace();
        if (field.isStatic()) {
            codeBuffer.emitKeyword(JavaKeywords.STATIC);
            codeBuffer.emitWhiteSpace();
        }
        if (field.isFinal()) {
            codeBuffer.emitKeyword(JavaKeywords.FINAL);
            codeBuffer.emitWhiteSpace();
        }
        // The declared type is resolved against the declaring class and then erased, so
        // interface-typed fields are written as Object.
        ResolvedJavaType fieldType = eraseInterfaceType(field.getType().resolve(field.getDeclaringClass()));
        String name = naming.fieldName(field);
        // A static final field with no initializer would be a blank final that Java requires to be
        // assigned, so it gets the kind's default value here.
        if (field.isStatic() && field.isFinal()) {
            genResolvedVarDeclPrefix(name, fieldType);
            lower(getDefaultValue(field.getJavaKind()));
        } else {
            genVarDecl(name, fieldType);
        }
        codeBuffer.emitInsEnd();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void genResolvedVarDeclPrefix(String name, ValueNode valueNode) {
        if (JavaKindBoxes.isGuardNode(valueNode)) {
            genTypedVarDeclPrefix(name, JavaCodeGenDirectives.Guard.class);
        } else {
            genResolvedVarDeclPrefix(name, typeResolver.nodeType(valueNode));
        }
    }

    /**
     * Writes the class name, then typeName as the variable name, then a space and the assignment
     * symbol, leaving the value for the caller to lower.
     */
    public void genTypedVarDeclPrefix(String typeName, Class<?> variableType) {
        genTypedName(typeName, variableType);
        codeBuffer.emitWhiteSpace();
        codeBuffer.emitAssignmentSymbol();
    }

    /**
     * The buffer always writes the declaration ending; the node comment is only passed through
     * when the comments option is on, and null is passed otherwise.
     */
    @Override
    public void genResolvedVarDeclPostfix(String comment) {
        if (GenJavaCodeOptions.javaCodeWithComments.getValue(options)) {
            codeBuffer.emitResolvedBuiltInVarDeclPostfix(comment);
        } else {
            codeBuffer.emitResolvedBuiltInVarDeclPostfix(null);
        }

    }

    public void genNewInstance(ResolvedJavaType type) {
        genNewObject(type, of());
    }

    public void genNewObject(ResolvedJavaType type, IEmitter... args) {
        codeBuffer.emitKeyword(JavaKeywords.NEW);
        codeBuffer.emitWhiteSpace();
        genTypeName(type);
        genFunctionParameterInfix();
        genCommaList(args);
        genFunctionParameterPostfix();
    }

    public void genNewObjectOfClass(Class<?> clazz, IEmitter... args) {
        codeBuffer.emitKeyword(JavaKeywords.NEW);
        codeBuffer.emitWhiteSpace();
        genTypeName(clazz);
        genFunctionParameterInfix();
        genCommaList(args);
        genFunctionParameterPostfix();
    }

    public void genNewArray(ResolvedJavaType type, IEmitter emitter) {
        genArrayCreation(type, emitter);
    }

    /**
     * Writes the element type once, then one bracketed size for each dimension given, then empty
     * brackets for the rest; for int[][][] with one dimension n the text is "new int[n][][]". The
     * assertion fires if more dimensions are given than the type has.
     */
    public void genArrayCreation(ResolvedJavaType type, IEmitter... dimensions) {
        codeBuffer.emitKeyword(JavaKeywords.NEW);
        codeBuffer.emitWhiteSpace();
        genTypeName(type.getElementalType());
        ResolvedJavaType currentType = type;
        for (IEmitter dim : dimensions) {
            assert currentType.isArray() : "More dimensions given than those of type " + currentType;
            codeBuffer.emitKeyword(JavaKeywords.LEFT_BRACKET);
            lower(dim);
            codeBuffer.emitKeyword(JavaKeywords.RIGHT_BRACKET);
            currentType = currentType.getComponentType();
        }
        while (currentType.isArray()) {
            codeBuffer.emitKeyword(JavaKeywords.LEFT_BRACKET);
            codeBuffer.emitKeyword(JavaKeywords.RIGHT_BRACKET);
            currentType = currentType.getComponentType();
        }
    }

    public void genNewExpressionPrefix(Class<?> clazz) {
        codeBuffer.emitKeyword(JavaKeywords.NEW);
        codeBuffer.emitWhiteSpace();
        genTypeName(clazz);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void genEmptyDeclaration(ValueNode valueNode) {
        ResolvedVar rv = getAllocatedVariable(valueNode);
        assert rv != null : nodeLowerer.nodeDebugInfo(valueNode);
        Node orig = rv.getOrig();
        assert orig instanceof ValueNode : orig;
        if (JavaKindBoxes.isGuardNode(valueNode)) {
            genTypedName(rv.getName(), JavaCodeGenDirectives.Guard.class);
        } else {
            ResolvedJavaType type = typeResolver.nodeType((ValueNode) orig);
            genVarDecl(rv.getName(), type);
        }
        genResolvedVarDeclPostfix(valueNode.toString());
        rv.setDefinitionLowered();
    }

    public void genVarDecl(String name, ResolvedJavaType type) {
        codeBuffer.emitTypedName(type, name);
    }

    public void genTypedName(String name, Class<?> type) {
        codeBuffer.emitClassName(type);
        codeBuffer.emitWhiteSpace();
        codeBuffer.emitText(name);
    }

    /**
     * A comma is written before every element except the first; an empty array writes nothing,
     * which gives "()" for calls with no arguments.
     */
    public void genCommaList(IEmitter... emitters) {
        for (int i = 0; i < emitters.length; i++) {
            if (i != 0) {
                codeBuffer.emitKeyword(JavaKeywords.COMMA);
            }
            lower(emitters[i]);
        }
    }

    public void genComment(String s) {
        // When the option is off nothing is written at all, including the newline.
        if (GenJavaCodeOptions.javaCodeWithComments.getValue(options)) {
            codeBuffer.emitComment(s);
            codeBuffer.emitNewLine();
        }
    }

    public void genInlineComment(String s) {
        // Unlike genComment, no newline follows, so the rest of the line continues after the
        // comment.
        if (GenJavaCodeOptions.javaCodeWithComments.getValue(options)) {
            codeBuffer.emitInlineComment(s);
        }
    }

    public void genThrow(ValueNode unwind) {
        codeBuffer.emitKeyword(JavaKeywords.THROW);
        codeBuffer.emitWhiteSpace();
        lowerValue(unwind);
    }

    @Override
    public void genAssignment() {
        codeBuffer.emitKeyword(JavaKeywords.ASSIGN);
    }

    public void genNull() {
        codeBuffer.emitKeyword(JavaKeywords.NULL);
    }

    public void genInstanceOf(ValueNode node, ResolvedJavaType type) {
        lowerValue(node);
        codeBuffer.emitWhiteSpace();
        codeBuffer.emitKeyword(JavaKeywords.INSTANCEOF);
        codeBuffer.emitWhiteSpace();
        genTypeName(type);
    }

    public void genFieldName(ResolvedJavaField field) {
        codeBuffer.emitText(naming.fieldName(field));
    }

    /**
     * A reflective Field is first mapped to its JVMCI field, so it gets the same generated name as
     * the resolved field.
     */
    public void genFieldName(Field field) {
        genFieldName(providers.getMetaAccess().lookupJavaField(field));
    }

    public void genTypeName(ResolvedJavaType type) {
        codeBuffer.emitTypeName(type);
    }

    public void genTypeName(Class<?> type) {
        codeBuffer.emitClassName(type);
    }

    public void genImport(Class<?> type) {
        codeBuffer.emitKeyword(JavaKeywords.IMPORT);
        codeBuffer.emitWhiteSpace();
        codeBuffer.emitText(type.getCanonicalName());
        codeBuffer.emitInsEnd();
    }

    public void genMethodName(ResolvedJavaMethod method) {
        codeBuffer.emitText(naming.methodName(method));
    }

    /**
     * Mapping through the meta access makes reflective methods use the same namer output as
     * resolved ones.
     */
    public void genMethodName(Method method) {
        genMethodName(providers.getMetaAccess().lookupJavaMethod(method));
    }

    @Override
    protected void genPropertyAccessInfix() {
        codeBuffer.emitKeyword(JavaKeywords.DOT);
    }

    @Override
    public void genFunctionCall(IEmitter target, IEmitter functionName, IEmitter... parameters) {
        genPropertyAccess(target, functionName);
        genFunctionParameterInfix();
        genCommaList(parameters);
        genFunctionParameterPostfix();
    }

    @Override
    protected void genFunctionParameterInfix() {
        codeBuffer.emitKeyword(JavaKeywords.LEFT_PAREN);
    }

    @Override
    protected void genFunctionParameterPostfix() {
        codeBuffer.emitKeyword(JavaKeywords.RIGHT_PAREN);
    }

    public void genCastNode(ValueNode castValue, ResolvedJavaType targetType) {
        ResolvedJavaType inputType = typeResolver.nodeType(castValue);
        genCast(of(castValue), inputType, targetType);
    }

    /**
     * Java forbids casts between boolean and numeric types, so a boolean input becomes
     * "((expr)?(1):(0))", a boolean target becomes "(expr != 0)", and any other pair becomes
     * "((T)expr)". The assertions require the non-boolean side to be an integer kind.
     */
    public void genCast(IEmitter expr, ResolvedJavaType inputType, ResolvedJavaType targetType) {
        if (inputType.getJavaKind() == JavaKind.Boolean) {
            assert targetType.getJavaKind().isNumericInteger() : "Trying to cast boolean stamp to non-integer stamp";
            genConditional(expr, of(1), of(0));
        } else if (targetType.getJavaKind() == JavaKind.Boolean) {
            assert inputType.getJavaKind().isNumericInteger() : "Trying to cast non-integer stamp to boolean";
            getCodeBuffer().emitKeyword(JavaKeywords.LEFT_PAREN);
            lower(expr);
            getCodeBuffer().emitText(" != 0");
            getCodeBuffer().emitKeyword(JavaKeywords.RIGHT_PAREN);
        } else {
            codeBuffer.emitKeyword(JavaKeywords.LEFT_PAREN);
            codeBuffer.emitKeyword(JavaKeywords.LEFT_PAREN);
            genTypeName(targetType);
            codeBuffer.emitKeyword(JavaKeywords.RIGHT_PAREN);
            lower(expr);
            codeBuffer.emitKeyword(JavaKeywords.RIGHT_PAREN);
        }
    }

    /**
     * Generates conditional cast expression for {@code castedNode}: if the node's type is assignable
     * to {@code thisType} then print {@code castedNode} else generate cast.
     */
    public IEmitter genOptionalCast(ValueNode castedNode, ResolvedJavaType thisType) {
        return genConditionalCast(castedNode, thisType, false);
    }

    /**
     * With exactMatch the cast is skipped only for the identical type; otherwise assignability is
     * enough. For a String node and an Object target, the non-exact check skips the cast and the
     * exact check adds one. The cast is deferred in a ConsumerEmitter and is written only when the
     * emitter is lowered.
     */
    public IEmitter genConditionalCast(ValueNode castedNode, ResolvedJavaType thisType, boolean exactMatch) {
        ResolvedJavaType castedType = typeResolver.nodeType(castedNode);
        boolean requiresCast = exactMatch ? !castedType.equals(thisType) : !thisType.isAssignableFrom(castedType);
        if (requiresCast) {
            return new ConsumerEmitter((codeGenTool) -> codeGenTool.genCastNode(castedNode, thisType));
        } else {
            return of(castedNode);
        }
    }

    /**
     * The condition, both branches and the whole expression are each parenthesised, so operator
     * precedence inside or around any part cannot change the result.
     */
    public void genConditional(IEmitter condition, IEmitter trueBranch, IEmitter falseBranch) {
        codeBuffer.emitKeyword(JavaKeywords.LEFT_PAREN);
        codeBuffer.emitKeyword(JavaKeywords.LEFT_PAREN);
        lower(condition);
        codeBuffer.emitKeyword(JavaKeywords.RIGHT_PAREN);
        codeBuffer.emitKeyword(JavaKeywords.QUESTION_MARK);
        codeBuffer.emitKeyword(JavaKeywords.LEFT_PAREN);
        lower(trueBranch);
        codeBuffer.emitKeyword(JavaKeywords.RIGHT_PAREN);
        codeBuffer.emitKeyword(JavaKeywords.COLON);
        codeBuffer.emitKeyword(JavaKeywords.LEFT_PAREN);
        lower(falseBranch);
        codeBuffer.emitKeyword(JavaKeywords.RIGHT_PAREN);
        codeBuffer.emitKeyword(JavaKeywords.RIGHT_PAREN);
    }

    public void genStaticMethodReference(ResolvedJavaMethod method) {
        genPropertyAccess(of(method.getDeclaringClass()), of(method));
    }

    public void genStaticField(ResolvedJavaField field) {
        genPropertyAccess(of(field.getDeclaringClass()), of(field));
    }

    public void genStaticCall(ResolvedJavaMethod method, IEmitter... arguments) {
        assert method.isStatic() : "Must be static " + method;
        // Because the method is static, the expected argument count excludes any receiver and must
        // equal the signature's parameter count.
        assert NumUtil.assertArrayLength(arguments, method.getSignature().getParameterCount(!method.isStatic()));
        genFunctionCall(of(method.getDeclaringClass()), of(method), arguments);
    }

    public void genIndirectCall(IEmitter address, IEmitter... arguments) {
        GraalError.unimplementedOverride();
    }

    /**
     * Generates a throw of a RuntimeException stating that the code should not be reachable.
     */
    public void genShouldNotReachHere(String msg) {
        codeBuffer.emitKeyword(JavaKeywords.THROW);
        codeBuffer.emitWhiteSpace();
        // The whole exception expression is written as one piece of text with the message inside
        // the string literal; no statement end is written here.
        codeBuffer.emitText("new java.lang.RuntimeException(\"Should not reach here: " + msg + "\")");
    }

    public void genBlockEndBreak() {
        // Java doesn't need to write a final break
    }

}
