/*
 * Expands calls to VectorReadIntrinsics.readVector while a graph is built. The call takes three
 * JavaKind arguments (kind, stampKind, laneKind), an int lane mask, a boolean endianness flag, an
 * Object and a long. The first five must be constants. The nested checks test them in argument
 * order, decode the kinds through snippet reflection, and hand everything to
 * VectorReadIntrinsics.addArrayRead. At the first non-constant argument, the plugin defers to
 * ReadVectorReplacement.FUNCTION when the builder asks for deferral and otherwise declines. If
 * addArrayRead fails with every constant known, the plugin defers if it can and otherwise raises
 * an internal error.
 */
package com.oracle.graal.enterprise.vectorops;

import java.lang.annotation.Annotation;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.api.replacements.SnippetReflectionProvider;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedNodeIntrinsicInvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.GeneratedPluginInjectionProvider;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;

final class ReadVectorPlugin extends GeneratedNodeIntrinsicInvocationPlugin {

    /**
     * Decodes each constant JavaKind argument into its enum object.
     */
    private final SnippetReflectionProvider snippetReflection;

    ReadVectorPlugin(GeneratedPluginInjectionProvider injection) {
        this.snippetReflection = injection.getInjectedArgument(SnippetReflectionProvider.class);
    }

    @Override
    public boolean execute(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode[] args) {
        if (b.isPluginEnabled(this)) {
            boolean r;
            if (args[0].isConstant()) {
                JavaKind kind = snippetReflection.asObject(JavaKind.class, args[0].asJavaConstant());
                assert kind != null;
                if (args[1].isConstant()) {
                    JavaKind stampKind = snippetReflection.asObject(JavaKind.class, args[1].asJavaConstant());
                    assert stampKind != null;
                    if (args[2].isConstant()) {
                        JavaKind laneKind = snippetReflection.asObject(JavaKind.class, args[2].asJavaConstant());
                        assert laneKind != null;
                        if (args[3].isConstant()) {
                            // The lane mask is read as a raw int and passed through unchanged.
                            int linearLanesMask = args[3].asJavaConstant().asInt();
                            if (args[4].isConstant()) {
                                // The boolean arrives as an int constant, so any non-zero value
                                // means big-endian: 1 gives true, and 0 gives false.
                                boolean bigEndian = args[4].asJavaConstant().asInt() != 0;
                                // args[5] and args[6] are passed as graph values and are never
                                // checked for constness.
                                r = VectorReadIntrinsics.addArrayRead(b, kind, stampKind, laneKind, linearLanesMask, bigEndian, args[5], args[6]);
                                // All five leading arguments were constant, yet no read was added.
                                // Returning false is not an option here, so the plugin defers or
                                // fails hard.
                                if (!r) {
                                    if (b.canDeferPlugin(this)) {
                                        b.replacePlugin(this, targetMethod, args, ReadVectorReplacement.FUNCTION);
                                        r = true;
                                    } else {
                                        throw GraalError.shouldNotReachHere("Can't inline plugin " + b.getClass().toString());
                                    }
                                }
                            } else {
                                // The endianness flag is not constant. Defer if requested;
                                // otherwise decline, asserting that deferral would be possible.
                                if (b.shouldDeferPlugin(this)) {
                                    b.replacePlugin(this, targetMethod, args, ReadVectorReplacement.FUNCTION);
                                    r = true;
                                } else {
                                    assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[4];
                                    r = false;
                                }
                            }
                        } else {
                            // The lane mask is not constant; the same defer-or-decline rule
                            // applies.
                            if (b.shouldDeferPlugin(this)) {
                                b.replacePlugin(this, targetMethod, args, ReadVectorReplacement.FUNCTION);
                                r = true;
                            } else {
                                assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[3];
                                r = false;
                            }
                        }
                    } else {
                        // The lane kind is not constant; the same defer-or-decline rule applies.
                        if (b.shouldDeferPlugin(this)) {
                            b.replacePlugin(this, targetMethod, args, ReadVectorReplacement.FUNCTION);
                            r = true;
                        } else {
                            assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[2];
                            r = false;
                        }
                    }
                } else {
                    // The stamp kind is not constant; the same defer-or-decline rule applies.
                    if (b.shouldDeferPlugin(this)) {
                        b.replacePlugin(this, targetMethod, args, ReadVectorReplacement.FUNCTION);
                        r = true;
                    } else {
                        assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[1];
                        r = false;
                    }
                }
            } else {
                // The leading kind is not constant; the same defer-or-decline rule applies.
                if (b.shouldDeferPlugin(this)) {
                    b.replacePlugin(this, targetMethod, args, ReadVectorReplacement.FUNCTION);
                    r = true;
                } else {
                    assert b.canDeferPlugin(this) : b.getClass().toString() + " " + args[0];
                    r = false;
                }
            }
            return r;
        }

        // A disabled plugin leaves the call unhandled.
        return false;
    }

    @Override
    public Class<? extends Annotation> getSource() {
        return Node.NodeIntrinsic.class;
    }
}
