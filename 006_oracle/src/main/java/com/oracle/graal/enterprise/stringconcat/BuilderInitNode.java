/*
 * Models a StringBuilder or StringBuffer constructor call. On emission it seeds the receiver's
 * emitter target according to which constructor overload was called. Receivers without a target
 * emit nothing.
 */
package com.oracle.graal.enterprise.stringconcat;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.replacements.nodes.MacroNode;

@NodeInfo(allowedUsageTypes = InputType.Memory)
public class BuilderInitNode extends ConcatMacroNode {
    public static final NodeClass<BuilderInitNode> TYPE = NodeClass.create(BuilderInitNode.class);

    public BuilderInitNode(MacroNode.MacroParams params) {
        super(TYPE, params);
    }

    public ValueNode getInitialValue() {
        // Signature parameter 0 is the first declared parameter, excluding the receiver. Only the
        // one-parameter constructor taking an Object (the String overload) has initial content.
        // The int and no-argument forms return null.
        if (arguments.count() == 2 && targetMethod.getSignature().getParameterKind(0) == JavaKind.Object) {
            return arguments.get(1);
        }
        return null;
    }

    @Override
    public void emit(Emitter emitter) {
        EmitterTarget target = emitter.lookupTarget(getReceiver());
        if (target == null) {
            return;
        }
        // Two arguments means receiver plus one parameter. A String becomes an append of kind
        // String. An int is emitted as a value, followed by this node as a statement. Any other
        // parameter kind emits nothing. A receiver alone emits just the statement.
        if (arguments.count() == 2) {
            ValueNode initialValue = arguments.get(1);
            if (targetMethod.getSignature().getParameterKind(0) == JavaKind.Object) {
                target.emitAppend(this, getArgumentKind(), initialValue);
            } else if (targetMethod.getSignature().getParameterKind(0) == JavaKind.Int) {
                target.emitValue(initialValue);
                target.emitStatement(this);
            }
        } else {
            target.emitStatement(this);
        }
    }
}
