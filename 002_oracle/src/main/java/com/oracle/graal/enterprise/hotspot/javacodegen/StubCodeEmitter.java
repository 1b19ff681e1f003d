/*
 * Writes Java source describing the registry's contents. emitAllClasses emits one stub declaration
 * per registered type, in which every concrete body only reports that it should not be reached.
 * emitConstants declares a static final field for each registered constant, then fills fields and
 * array elements in a single static block. All constant fields are declared before any initializer
 * runs, so an initializer can refer to any other constant regardless of registration order.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import com.oracle.graal.enterprise.javacodegen.JavaCodeGenDirectives;

import java.util.List;

import jdk.graal.compiler.hightiercodegen.CodeBuffer;
import jdk.graal.compiler.hightiercodegen.Emitter;
import jdk.graal.compiler.hightiercodegen.IEmitter;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.ResolvedJavaField;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.collections.MapCursor;

public class StubCodeEmitter {

    public static void emitAllClasses(ReachableTypeRegistry registry, JavaCodeGenTool tool) {
        // Arrays and skipped types never have entries, so no class is emitted for them.
        for (var t : registry.getRegisteredTypes()) {
            emitClass(t, tool);
        }
    }

    public static void emitConstants(ReachableTypeRegistry registry, JavaCodeGenTool tool) {
        // With no constants, not even an empty static block is written.
        if (!registry.getRegisteredConstants().iterator().hasNext()) {
            return;
        }
        for (var c : registry.getRegisteredConstants()) {
            emitConstantAllocation(c, tool);
        }
        tool.getCodeBuffer().emitNewLine();
        tool.getCodeBuffer().emitKeyword(JavaKeywords.STATIC);
        tool.getCodeBuffer().emitScopeBegin();
        // Field values and array elements are emitted only after every constant field is declared,
        // so references between constants, including cycles, resolve.
        for (var c : registry.getRegisteredConstants()) {
            emitFieldInitializers(c, tool);
            emitArrayElements(c, tool);
        }
        tool.genScopeEnd();
        tool.getCodeBuffer().emitNewLine();
    }

    private static void emitStubMethod(ResolvedJavaMethod m, JavaCodeGenTool tool) {
        tool.genMethodHeader(null, m, List.of());
        // A method that is not concrete gets only a header, ended with the instruction terminator
        // instead of a body.
        if (!m.isConcrete()) {
            tool.getCodeBuffer().emitInsEnd();
            return;
        }
        tool.getCodeBuffer().emitScopeBegin();
        tool.genShouldNotReachHere("stub method");
        tool.getCodeBuffer().emitInsEnd();
        tool.genFunctionEnd();
    }

    private static void emitClass(ReachableTypeRegistry.RegisteredType t, JavaCodeGenTool tool) {
        tool.genComment(t.getType().toJavaName());
        tool.genClassDeclaration(t.getType(), true);
        for (var f : t.getFields()) {
            tool.genFieldDeclaration(f);
        }
        // Interfaces are excluded. Every other type gets one more member, introduced by
        // genTypeReference and given a stubbed body.
        if (!t.getType().isInterface()) {
            tool.genTypeReference(t.getType());
            tool.getCodeBuffer().emitScopeBegin();
            tool.genShouldNotReachHere("stub method");
            tool.getCodeBuffer().emitInsEnd();
            tool.genFunctionEnd();
        }
        for (var m : t.getConstructors()) {
            emitStubMethod(m, tool);
        }
        for (var m : t.getMethods()) {
            emitStubMethod(m, tool);
        }
        tool.genClassEnd();
    }

    private static void emitConstantAllocation(ReachableTypeRegistry.RegisteredConstant c, JavaCodeGenTool tool) {
        CodeBuffer codeBuffer = tool.getCodeBuffer();
        codeBuffer.emitKeyword(JavaKeywords.STATIC);
        codeBuffer.emitWhiteSpace();
        codeBuffer.emitKeyword(JavaKeywords.FINAL);
        codeBuffer.emitWhiteSpace();
        ResolvedJavaType type = tool.getProviders().getMetaAccess().lookupJavaType(c.getConstant());
        tool.genResolvedVarDeclPrefix(tool.getNaming().constantName(c), type);
        // An array is created with its real length, even when it is longer than the element limit
        // and its elements are never filled.
        if (type.isArray()) {
            tool.genNewArray(type, Emitter.of(tool.getProviders().getConstantReflection().readArrayLength(c.getConstant())));
            codeBuffer.emitInsEnd();
            return;
        }
        // Other objects are created through JavaCodeGenDirectives.allocateInstance with the
        // constant's type rather than through a constructor call.
        tool.genFunctionCall(Emitter.of(JavaCodeGenDirectives.class), Emitter.of("allocateInstance"), ConsumerEmitter.ofType(type));
        codeBuffer.emitInsEnd();
    }

    private static IEmitter constantEmitter(JavaConstant c) {
        // Lowering of the constant is deferred until the emitter runs, using the tool's node
        // lowerer.
        return new ConsumerEmitter(t -> {
            ((BasicCodeGenTool) t.nodeLowerer()).lowerConstant(c);
        });
    }

    private static void emitFieldInitializers(ReachableTypeRegistry.RegisteredConstant c, JavaCodeGenTool tool) {
        for (MapCursor<JavaConstant, ResolvedJavaField> cursor = c.getFieldValues().getEntries(); cursor.advance();) {
            ResolvedJavaField f = cursor.getValue();
            JavaConstant v = cursor.getKey();
            // A non-final field is assigned directly. A final field goes through
            // JavaCodeGenDirectives.setField with the object, its type and the field name, because
            // Java rejects assignment to a final field outside a constructor or initializer.
            if (!f.isFinal()) {
                tool.genPropertyAccess(Emitter.of(tool.getNaming().constantName(c)), Emitter.of(f));
                tool.genAssignment();
                tool.lower(constantEmitter(v));
            } else {
                ResolvedJavaType ot = tool.getProviders().getMetaAccess().lookupJavaType(c.getConstant());
                tool.genFunctionCall(Emitter.of(JavaCodeGenDirectives.class), Emitter.of("setField"), Emitter.of(tool.getNaming().constantName(c)), ConsumerEmitter.ofType(ot), Emitter.stringLiteral(f.getName()),
                                constantEmitter(v));
            }
            tool.getCodeBuffer().emitInsEnd();
        }
    }

    private static void emitArrayElements(ReachableTypeRegistry.RegisteredConstant c, JavaCodeGenTool tool) {
        for (int i = 0; i < c.getElements().size(); i++) {
            JavaConstant cons = c.getElements().get(i);
            // Default values such as null, zero or false are skipped, because a new array already
            // holds them. The index i is also the array index, because elements were recorded in
            // order.
            if (cons.isDefaultForKind()) {
                continue;
            }
            tool.genArrayStore(Emitter.of(i), Emitter.of(tool.getNaming().constantName(c)), constantEmitter(cons));
            tool.getCodeBuffer().emitInsEnd();
        }

    }

}
