/*
 * Replacement function for the getAllocationFailedErrorMessage plugin of OffHeapStorage. It looks
 * up the SnippetReflectionProvider through the injection provider and forwards it, with the
 * builder context and argument nodes, to that plugin's doExecute.
 */
package com.oracle.svm.enterprise.profiling.framework;

import jdk.graal.compiler.api.replacements.SnippetReflectionProvider;
import jdk.graal.compiler.nodes.PluginReplacementNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.options.ExcludeFromJacocoGeneratedReport;

// Checkstyle: stop
@ExcludeFromJacocoGeneratedReport("deferred plugin support that is only called in libgraal")
@SuppressWarnings("unused")
final class PluginReplacementNode_OffHeapStorage_getAllocationFailedErrorMessage implements PluginReplacementNode.ReplacementFunction {

    /**
     * Stateless, so one instance held in this field is reused.
     */
    static PluginReplacementNode.ReplacementFunction FUNCTION = new PluginReplacementNode_OffHeapStorage_getAllocationFailedErrorMessage();

    @Override
    public boolean replace(GraphBuilderContext b, GeneratedPluginInjectionProvider injection, ValueNode[] args) {
        SnippetReflectionProvider snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
        // Whatever doExecute reports is returned as is.
        return Plugin_OffHeapStorage_getAllocationFailedErrorMessage.doExecute(b, args, snippetReflection);
    }
}
// Checkstyle: resume
