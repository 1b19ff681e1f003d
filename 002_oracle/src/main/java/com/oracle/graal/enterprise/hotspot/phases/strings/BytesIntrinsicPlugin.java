/*
 * Invocation plugin for the one-parameter byte[] method named bytes on IntArrayInliner, treated as
 * a node intrinsic. A constant argument is inlined at once, or deferred to ByteArrayReplacement if
 * inlining fails. A non-constant argument is deferred only when the builder asks for deferral;
 * otherwise the plugin declines.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.vm.ci.meta.ResolvedJavaMethod;

final class BytesIntrinsicPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

	@Override
	public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] argsIncludingReceiver) {
		// Returning false when the plugin is disabled leaves the call to the builder's normal
		// handling.
		if (!b.isPluginEnabled(this)) {
			return false;
		}
        if (argsIncludingReceiver[0].isConstant()) {
            byte[] arg0 = snippetReflection.asObject(byte[].class, argsIncludingReceiver[0].asJavaConstant());
			assert arg0 != null;
			if (IntArrayInliner.inline(b, arg0)) {
				return true;
			}
			// Inlining failed although the value is constant, so the same arguments go to
			// ByteArrayReplacement for a later retry. A builder that cannot defer leaves no path,
			// and building fails with a GraalError.
			if (b.canDeferPlugin(this)) {
				b.replacePlugin(this, targetMethod, argsIncludingReceiver, ByteArrayReplacement.instance);
				return true;
			}
			throw GraalError.shouldNotReachHere("Can't inline plugin " + b.getClass().toString());

        } else if (b.shouldDeferPlugin(this)) {
            b.replacePlugin(this, targetMethod, argsIncludingReceiver, ByteArrayReplacement.instance);
			return true;
		}
		// Otherwise the plugin declines; the assertion expects such builders to still support
		// deferral.
		assert b.canDeferPlugin(this) : b.getClass().toString() + " " + argsIncludingReceiver[0];
		return false;
	}

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }

    /**
     * Set once in the constructor from the injection provider and used to turn the constant
     * argument into a byte[].
     */
    private final SnippetReflectionProvider snippetReflection;

    BytesIntrinsicPlugin(GeneratedPluginInjectionProvider injection) {
        super("bytes", new Type[] {byte[].class});
        snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }
}
