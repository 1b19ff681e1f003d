/*
 * Turns virtual instance and array nodes into Java statements when their allocation is committed.
 * Instances are created and their fields set through calls on JavaCodeGenDirectives that take a
 * type and a field name, while array elements are stored directly. Field values and array elements
 * are cast to the target type only when their own type is not assignable to it.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import static com.oracle.graal.enterprise.hotspot.javacodegen.ConsumerEmitter.ofType;
import static jdk.graal.compiler.hightiercodegen.Emitter.of;
import static jdk.graal.compiler.hightiercodegen.Emitter.stringLiteral;

import com.oracle.graal.enterprise.javacodegen.JavaCodeGenDirectives;

import jdk.graal.compiler.hightiercodegen.CodeGenTool;
import jdk.graal.compiler.hightiercodegen.lowerer.CommitAllocationLowerer;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.virtual.VirtualArrayNode;
import jdk.graal.compiler.nodes.virtual.VirtualInstanceNode;
import jdk.vm.ci.meta.ResolvedJavaField;

public class VirtualObjectLowerer extends CommitAllocationLowerer {

    @Override
    protected void lowerInstance(VirtualInstanceNode node, CodeGenTool tool) {
        // Only an assignment is written here, so the variable must already have been declared by
        // the caller.
        assert tool.declared(node) : "variable for VirtualInstanceNode must be declared";
        tool.lowerValue(node);
        tool.genAssignment();

        // Produces "v = JavaCodeGenDirectives.allocateInstance(T)" followed by the statement end.
        tool.genFunctionCall(of(JavaCodeGenDirectives.class), of("allocateInstance"), ofType(node.type()));
        tool.getCodeBuffer().emitInsEnd();
    }

    @Override
    protected void lowerFieldAssignment(VirtualInstanceNode node, ResolvedJavaField field, ValueNode value, CodeGenTool tool) {
        // The tool must be a JavaCodeGenTool, or this cast throws ClassCastException.
        JavaCodeGenTool jt = (JavaCodeGenTool) tool;
        // The field is named through the same namer as genFieldDeclaration, so the string matches
        // the declared field, and the value is cast to the type of the field's kind only when it
        // is not assignable.
        tool.genFunctionCall(of(JavaCodeGenDirectives.class), of("setField"),
            of(node),
            ofType(field.getDeclaringClass()),
            stringLiteral(jt.getNaming().fieldName(field)),
            jt.genOptionalCast(value, jt.getTypeResolver().kindType(field.getJavaKind())));
    }

    @Override
    protected void lowerArrayElementAssignment(VirtualArrayNode node, int index, ValueNode value, CodeGenTool tool) {
        JavaCodeGenTool jt = (JavaCodeGenTool) tool;
        // The stored value is cast to the array's component type only when its own type is not
        // assignable to it.
        jt.genArrayStore(of(index), of(node), jt.genOptionalCast(value, node.componentType()));
    }
}
