/*
 * Registers inline-only invocation plugins for the StringBuilder and StringBuffer constructors,
 * append and toString, for String(String) and for the static Integer.toString(int). The graph
 * builder then replaces each such call with a macro node instead of an invoke. Each plugin's
 * PluginKind picks the node class. The apply overload, chosen by the number of arguments, builds
 * the node from the receiver followed by the argument.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import java.lang.reflect.Type;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.nodes.CallTargetNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;
import jdk.graal.compiler.replacements.nodes.MacroNode;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

public class StringConcatPlugin extends InvocationPlugin.InlineOnlyInvocationPlugin {

    /**
     * Selects the node a plugin builds. fromName uses Enum.valueOf, so a name that matches no
     * constant throws IllegalArgumentException.
     */
    enum PluginKind {
        STRINGINIT,
        STRINGBUILDERINIT,
        APPEND,
        INTEGERTOSTRING,
        TOSTRING;

        public static PluginKind fromName(String name) {
            return Enum.valueOf(PluginKind.class, name);
        }
    }

    private final PluginKind kind;

    public StringConcatPlugin(PluginKind kind, String name, Type... argumentTypes) {
        super(name, argumentTypes);
        this.kind = kind;
    }

    @Override
    public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode arg) {
        if (kind == PluginKind.APPEND) {
            // receiver.get(true) gives the receiver with a null check. AppendMacroNode takes its
            // value kind from targetMethod's signature, so only String, int and char overloads are
            // valid here.
            b.addPush(JavaKind.Object, new AppendMacroNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Special, targetMethod, new ValueNode[]{receiver.get(true), arg})));
            return true;
        } else if (kind == PluginKind.STRINGBUILDERINIT) {
            b.add(new StringBuilderInitNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Special, targetMethod, new ValueNode[]{receiver.get(true), arg})));
            return true;
        } else if (kind == PluginKind.INTEGERTOSTRING) {
            // Integer.toString is static, so only the argument is passed and the invoke kind is
            // Static.
            b.addPush(JavaKind.Object, new StringLengthNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Static, targetMethod, new ValueNode[]{arg})));
            return true;
        } else if (kind == PluginKind.STRINGINIT) {
            b.add(new StringComparisonNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Special, targetMethod, new ValueNode[]{receiver.get(true), arg})));
            return true;
        }
        throw GraalError.shouldNotReachHereUnexpectedValue(kind);
    }

    @Override
    public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver) {
        if (kind == PluginKind.TOSTRING) {
            b.addPush(JavaKind.Object, new StringAllocationNode(
                            MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Special, targetMethod, new ValueNode[]{receiver.get(true)})));
            return true;
        } else if (kind == PluginKind.STRINGBUILDERINIT) {
            // Here MacroParams is built field by field from the builder's method, its bci and the
            // invoke return stamp, instead of through MacroParams.of(b, ...).
            b.add(new StringBuilderInitNode(
                            MacroNode.MacroParams.of(CallTargetNode.InvokeKind.Special, b.getMethod(), targetMethod, b.bci(), b.getInvokeReturnStamp(b.getAssumptions()), new ValueNode[]{receiver.get(true)})));
            return true;
        }
        return false;
    }

    public static void registerPlugins(InvocationPlugins plugins) {
        // StringBuilder and StringBuffer get the same seven registrations. The append overloads
        // match the Object, Int and Char kinds that AppendMacroNode accepts, and the String and
        // int constructors match the cases StringBuilderInitNode checks. Another overload would
        // need a matching case there, or the node constructor fails.
        InvocationPlugins.Registration r = new InvocationPlugins.Registration(plugins, StringBuilder.class);
        r.register(new StringConcatPlugin(PluginKind.STRINGBUILDERINIT, "<init>", Receiver.class, String.class));
        r.register(new StringConcatPlugin(PluginKind.STRINGBUILDERINIT, "<init>", Receiver.class, int.class));
        r.register(new StringConcatPlugin(PluginKind.STRINGBUILDERINIT, "<init>", Receiver.class));
        r.register(new StringConcatPlugin(PluginKind.APPEND, "append", Receiver.class, String.class));
        r.register(new StringConcatPlugin(PluginKind.APPEND, "append", Receiver.class, int.class));
        r.register(new StringConcatPlugin(PluginKind.APPEND, "append", Receiver.class, char.class));
        r.register(new StringConcatPlugin(PluginKind.TOSTRING, "toString", Receiver.class));

        r = new InvocationPlugins.Registration(plugins, StringBuffer.class);
        r.register(new StringConcatPlugin(PluginKind.STRINGBUILDERINIT, "<init>", Receiver.class, String.class));
        r.register(new StringConcatPlugin(PluginKind.STRINGBUILDERINIT, "<init>", Receiver.class, int.class));
        r.register(new StringConcatPlugin(PluginKind.STRINGBUILDERINIT, "<init>", Receiver.class));
        r.register(new StringConcatPlugin(PluginKind.APPEND, "append", Receiver.class, String.class));
        r.register(new StringConcatPlugin(PluginKind.APPEND, "append", Receiver.class, int.class));
        r.register(new StringConcatPlugin(PluginKind.APPEND, "append", Receiver.class, char.class));
        r.register(new StringConcatPlugin(PluginKind.TOSTRING, "toString", Receiver.class));

        r = new InvocationPlugins.Registration(plugins, String.class);
        // For String, only the String(String) constructor is registered, as STRINGINIT.
        r.register(new StringConcatPlugin(PluginKind.STRINGINIT, "<init>", Receiver.class, String.class));

        r = new InvocationPlugins.Registration(plugins, Integer.class);
        // Integer.toString is registered without a Receiver, because the method is static.
        r.register(new StringConcatPlugin(PluginKind.INTEGERTOSTRING, "toString", int.class));

    }
}
