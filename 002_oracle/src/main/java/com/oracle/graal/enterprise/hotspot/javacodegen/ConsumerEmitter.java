package com.oracle.graal.enterprise.hotspot.javacodegen;

import java.util.Objects;
import java.util.function.Consumer;

import jdk.graal.compiler.hightiercodegen.CodeGenTool;
import jdk.graal.compiler.hightiercodegen.Emitter;
import jdk.graal.compiler.hightiercodegen.IEmitter;
import jdk.vm.ci.meta.ResolvedJavaType;

/**
 * Utility for code fragments that are not inherently compatible to
 * {@link CodeGenTool#lowerValue}. This might be:
 * <ul>
 * <li>Multi step expressions</li>
 * <li>Tricky code positions e.g. right side of an assignment</li>
 * <li>AST Building and Lowering at the same time</li>
 * </ul>
 *
 */

public class ConsumerEmitter implements IEmitter {
    private final Consumer<JavaCodeGenTool> action;

    public ConsumerEmitter(Consumer<JavaCodeGenTool> action) {
        this.action = action;
    }

    public static ConsumerEmitter ofLong(long longValue) {
        // The cast means this emitter only works with a JavaCodeBuffer. Any other buffer fails
        // with a ClassCastException when the emitter is lowered, not when it is created.
        return new ConsumerEmitter(genTool -> ((JavaCodeBuffer) genTool.getCodeBuffer()).emitLongLiteral(longValue));
    }

    public static ConsumerEmitter ofClass(Class<?> clazz) {
        Objects.requireNonNull(clazz);
        // Emits a class literal, such as Foo.class, as a property access named "class" on the
        // type.
        return new ConsumerEmitter(genTool -> genTool.genPropertyAccess(Emitter.of(clazz), Emitter.of("class")));
    }

    public static ConsumerEmitter ofType(ResolvedJavaType type) {
        Objects.requireNonNull(type);
        return new ConsumerEmitter(genTool -> genTool.genPropertyAccess(Emitter.of(type), Emitter.of("class")));
    }

    @Override
    public void lower(CodeGenTool genTool) {
        // Only a JavaCodeGenTool is accepted. The cast fails at lowering time for any other
        // CodeGenTool.
        action.accept((JavaCodeGenTool) genTool);
    }
}
