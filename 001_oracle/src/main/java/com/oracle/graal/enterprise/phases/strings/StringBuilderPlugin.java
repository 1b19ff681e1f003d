/*
 * Replaces calls to the constructors, append and toString of StringBuilder and StringBuffer, the
 * String copy constructor and Integer.toString(int) with macro nodes while the graph is built.
 * Each plugin instance holds one SBMethod kind that picks the node its apply methods build.
 * registerStringBuilderPlugins binds instances to exact signatures, and the builder then calls the
 * apply overload that matches the argument count. Returning false leaves the call as an ordinary
 * invoke.
 */
package com.oracle.graal.enterprise.phases.strings;

import java.lang.reflect.Type;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.nodes.CallTargetNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;
import jdk.graal.compiler.replacements.nodes.MacroNode;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

public class StringBuilderPlugin extends InvocationPlugin.InlineOnlyInvocationPlugin {

    /**
     * The kind of intercepted call, which decides which macro node apply creates.
     */
    enum SBMethod {
        STRINGINIT,
        STRINGBUILDERINIT,
        APPEND,
        INTEGERTOSTRING,
        TOSTRING,
    }

    /**
     * Fixed per instance, so every registered signature gets its own plugin object carrying its
     * kind.
     */
    private final SBMethod method;

    /**
     * A leading Receiver.class in argumentTypes marks an instance method, and the remaining types
     * are its parameters.
     */
    public StringBuilderPlugin(SBMethod method, String name, Type... argumentTypes) {
        super(name, argumentTypes);
        this.method = method;
    }

    /**
     * Handles calls with one argument besides any receiver. APPEND and INTEGERTOSTRING return a
     * value, so their node is pushed onto the stack; constructors return void, so their node is
     * only added.
     */
    @Override
    public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode value) {
        if (method == SBMethod.APPEND) {
            // get(true) yields the receiver with its null check, which the intrinsic still owes
            // because the real call is no longer made.
            b.addPush(JavaKind.Object, new StringBuilderAppendNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Special, targetMethod, receiver.get(true), value)));
            return true;
        } else if (method == SBMethod.STRINGBUILDERINIT) {
            // Only the String constructor argument has an object stamp; the int capacity argument
            // is primitive and cannot be null.
            ValueNode parameter = value;
            if (parameter.stamp(NodeView.DEFAULT).isObjectStamp()) {
                // since we are intrinsifying this, we'll have to explicitly emit the null-check
                parameter = b.nullCheckedValue(value);
            }
            b.add(new StringBuilderInitNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Special, targetMethod, receiver.get(true), parameter)));
            return true;
        } else if (method == SBMethod.INTEGERTOSTRING) {
            // A static call has no receiver, so the int argument is the only value in the
            // parameters.
            b.addPush(JavaKind.Object, new IntegerToStringNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Static, targetMethod, value)));
            return true;
        } else if (method == SBMethod.STRINGINIT) {
            b.add(new StringInitNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Special, targetMethod, receiver.get(true), value)));
            return true;
        } else {
            // Any kind other than the four handled above raises a GraalError here.
            throw GraalError.shouldNotReachHereUnexpectedValue(method);
        }
    }

    /**
     * Handles calls with only a receiver; kinds other than TOSTRING and STRINGBUILDERINIT return
     * false and keep the original invoke.
     */
    @Override
    public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver) {
        if (method == SBMethod.TOSTRING) {
            b.addPush(JavaKind.Object, new StringBuilderToStringNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Special, targetMethod, receiver.get(true))));
            return true;
        } else if (method == SBMethod.STRINGBUILDERINIT) {
            // Parameters are built from the caller method, bytecode index and invoke return stamp
            // given one by one, instead of from the context b.
            b.add(new StringBuilderInitNode(MacroNode.MacroParams.of(CallTargetNode.InvokeKind.Special, b.getMethod(), targetMethod, b.bci(),
                            b.getInvokeReturnStamp(b.getAssumptions()), receiver.get(true))));
            return true;
        }
        return false;
    }

    /**
     * StringBuilder and StringBuffer each get three constructors, three append overloads (String,
     * int, char) and toString.
     */
    public static void registerStringBuilderPlugins(InvocationPlugins plugins) {
        InvocationPlugins.Registration r = new InvocationPlugins.Registration(plugins, StringBuilder.class);
        r.register(new StringBuilderPlugin(SBMethod.STRINGBUILDERINIT, "<init>", Receiver.class, String.class));
        r.register(new StringBuilderPlugin(SBMethod.STRINGBUILDERINIT, "<init>", Receiver.class, int.class));
        r.register(new StringBuilderPlugin(SBMethod.STRINGBUILDERINIT, "<init>", Receiver.class));

        r.register(new StringBuilderPlugin(SBMethod.APPEND, "append", Receiver.class, String.class));
        r.register(new StringBuilderPlugin(SBMethod.APPEND, "append", Receiver.class, int.class));
        r.register(new StringBuilderPlugin(SBMethod.APPEND, "append", Receiver.class, char.class));

        r.register(new StringBuilderPlugin(SBMethod.TOSTRING, "toString", Receiver.class));

        // StringBuffer is mapped to the same kinds, so the nodes built for it match those built
        // for StringBuilder.
        r = new InvocationPlugins.Registration(plugins, StringBuffer.class);
        r.register(new StringBuilderPlugin(SBMethod.STRINGBUILDERINIT, "<init>", Receiver.class, String.class));
        r.register(new StringBuilderPlugin(SBMethod.STRINGBUILDERINIT, "<init>", Receiver.class, int.class));
        r.register(new StringBuilderPlugin(SBMethod.STRINGBUILDERINIT, "<init>", Receiver.class));

        r.register(new StringBuilderPlugin(SBMethod.APPEND, "append", Receiver.class, String.class));
        r.register(new StringBuilderPlugin(SBMethod.APPEND, "append", Receiver.class, int.class));
        r.register(new StringBuilderPlugin(SBMethod.APPEND, "append", Receiver.class, char.class));

        r.register(new StringBuilderPlugin(SBMethod.TOSTRING, "toString", Receiver.class));

        r = new InvocationPlugins.Registration(plugins, String.class);
        r.register(new StringBuilderPlugin(SBMethod.STRINGINIT, "<init>", Receiver.class, String.class));

        r = new InvocationPlugins.Registration(plugins, Integer.class);
        // No Receiver.class here because Integer.toString(int) is static, so the one-argument
        // apply is used and its receiver is not touched.
        r.register(new StringBuilderPlugin(SBMethod.INTEGERTOSTRING, "toString", int.class));
    }
}
