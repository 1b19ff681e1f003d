/*
 * Intercepts calls while the graph is built: StringBuilder and StringBuffer constructors, append
 * and toString, the String copy constructor, and Integer.toString(int). Each call is replaced with
 * the matching macro node (BuilderInitNode, AppendNode, ToStringNode, StringInitNode or
 * IntegerToStringNode). registerPlugins binds a plugin instance tagged with a PluginKind to each
 * signature. apply dispatches on that kind: calls with one argument take the value overload, and
 * calls with only a receiver take the receiver-only overload. Value-producing calls are pushed as
 * Object results; constructors are only added to the graph.
 */
package com.oracle.graal.enterprise.stringconcat;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.nodes.CallTargetNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;
import org.graalvm.compiler.replacements.nodes.MacroNode;

public class StringConcatPlugin implements InvocationPlugin {
    /**
     * Selects which macro node an instance creates. fromString maps a constant name to its value
     * and throws IllegalArgumentException for unknown names.
     */
    enum PluginKind {
        STRINGINIT,
        STRINGBUILDERINIT,
        APPEND,
        INTEGERTOSTRING,
        TOSTRING;

        public static PluginKind fromString(String name) {
            return Enum.valueOf(PluginKind.class, name);
        }
    }

    private final PluginKind kind;

    public StringConcatPlugin(PluginKind kind) {
        this.kind = kind;
    }

    @Override
    public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode value) {
        if (kind == PluginKind.APPEND) {
            // Macro arguments are receiver then value, the order that getReceiver and
            // getAppendedValue index into.
            b.addPush(JavaKind.Object, new AppendNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Special, targetMethod,
                            receiver.get(), value)));
            return true;
        } else if (kind == PluginKind.STRINGBUILDERINIT) {
            // Receiver then the String or int, giving BuilderInitNode the two-argument shape it
            // checks for.
            BuilderInitNode builderInit = new BuilderInitNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Special, targetMethod, receiver.get(), value));
            b.add(builderInit);
            return true;
        } else if (kind == PluginKind.INTEGERTOSTRING) {
            // Static call: the int is the only macro argument, which IntegerToStringNode reads as
            // argument 0.
            b.addPush(JavaKind.Object, new IntegerToStringNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Static, targetMethod, value)));
            return true;
        } else if (kind == PluginKind.STRINGINIT) {
            // Argument 0 is the new String and argument 1 the copied one. StringInitNode starts
            // its state on argument 1, with argument 0 as the initial value.
            b.add(new StringInitNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Special, targetMethod, receiver.get(), value)));
            return true;
        } else {
            // Only TOSTRING can reach here, and it is registered only for the receiver-only
            // signature.
            throw GraalError.shouldNotReachHere();
        }
    }

    @Override
    public boolean inlineOnly() {
        // Returning true limits the plugin to call sites being parsed into a caller's graph; it is
        // not used when the bound method itself is compiled.
        return true;
    }

    @Override
    public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, Receiver receiver) {
        if (kind == PluginKind.TOSTRING) {
            b.addPush(JavaKind.Object, new ToStringNode(MacroNode.MacroParams.of(b, CallTargetNode.InvokeKind.Special, targetMethod, receiver.get())));
            return true;
        }
        if (kind == PluginKind.STRINGBUILDERINIT) {
            // The no-argument constructor gets a BuilderInitNode whose only argument is the
            // receiver, so emission yields just a statement. Its macro parameters are assembled
            // from the calling method, bci and invoke return stamp.
            BuilderInitNode builderInit = new BuilderInitNode(MacroNode.MacroParams.of(CallTargetNode.InvokeKind.Special, b.getMethod(), targetMethod, b.bci(),
                            b.getInvokeReturnStamp(b.getAssumptions()),
                            receiver.get()));
            b.add(builderInit);
            return true;
        }
        // Any other kind is declined with false, so the call is handled as an ordinary invoke.
        return false;
    }

    /**
     * StringBuilder and StringBuffer receive identical registrations and so build the same nodes.
     * String gets only its copy constructor, and Integer only the static toString(int).
     */
    public static void registerPlugins(InvocationPlugins plugins) {
        InvocationPlugins.Registration r1 = new InvocationPlugins.Registration(plugins, StringBuilder.class);
        // Three constructor forms share STRINGBUILDERINIT: String content, int capacity and no
        // argument.
        r1.register2("<init>", InvocationPlugin.Receiver.class, String.class, new StringConcatPlugin(PluginKind.STRINGBUILDERINIT));
        r1.register2("<init>", InvocationPlugin.Receiver.class, int.class, new StringConcatPlugin(PluginKind.STRINGBUILDERINIT));
        r1.register1("<init>", InvocationPlugin.Receiver.class, new StringConcatPlugin(PluginKind.STRINGBUILDERINIT));
        // Only the String, int and char overloads are bound, matching the three ConcatKinds; other
        // append overloads get no plugin from this class.
        r1.register2("append", InvocationPlugin.Receiver.class, String.class, new StringConcatPlugin(PluginKind.APPEND));
        r1.register2("append", InvocationPlugin.Receiver.class, int.class, new StringConcatPlugin(PluginKind.APPEND));
        r1.register2("append", InvocationPlugin.Receiver.class, char.class, new StringConcatPlugin(PluginKind.APPEND));
        r1.register1("toString", InvocationPlugin.Receiver.class, new StringConcatPlugin(PluginKind.TOSTRING));

        InvocationPlugins.Registration r2 = new InvocationPlugins.Registration(plugins, StringBuffer.class);
        r2.register2("<init>", InvocationPlugin.Receiver.class, String.class, new StringConcatPlugin(PluginKind.STRINGBUILDERINIT));
        r2.register2("<init>", InvocationPlugin.Receiver.class, int.class, new StringConcatPlugin(PluginKind.STRINGBUILDERINIT));
        r2.register1("<init>", InvocationPlugin.Receiver.class, new StringConcatPlugin(PluginKind.STRINGBUILDERINIT));
        r2.register2("append", InvocationPlugin.Receiver.class, String.class, new StringConcatPlugin(PluginKind.APPEND));
        r2.register2("append", InvocationPlugin.Receiver.class, int.class, new StringConcatPlugin(PluginKind.APPEND));
        r2.register2("append", InvocationPlugin.Receiver.class, char.class, new StringConcatPlugin(PluginKind.APPEND));
        r2.register1("toString", InvocationPlugin.Receiver.class, new StringConcatPlugin(PluginKind.TOSTRING));

        InvocationPlugins.Registration r3 = new InvocationPlugins.Registration(plugins, String.class);
        r3.register2("<init>", InvocationPlugin.Receiver.class, String.class, new StringConcatPlugin(PluginKind.STRINGINIT));

        InvocationPlugins.Registration r4 = new InvocationPlugins.Registration(plugins, Integer.class);
        r4.register1("toString", int.class, new StringConcatPlugin(PluginKind.INTEGERTOSTRING));
    }
}
