/*
 * Lets the inliner handle calls to OptimizedCallTarget.call(Object[]) by partially evaluating the
 * called target's Truffle AST into a graph and offering that graph as an inline candidate.
 * e(Invoke) accepts such calls. Both a overrides also require the receiver to be a compile-time
 * constant before they ask buildInlineCandidate for a candidate. buildInlineCandidate runs
 * partialEvaluate, wraps the resulting graph in a handle obtained from the context, and adds a new
 * candidate to the context. When no graph comes back, no candidate is built, and the call is
 * either left as it is or handed back to the context. The callee is evaluated inside the caller's
 * compilation, reusing its debug context, compilation id and speculation log.
 */
package com.oracle.truffle.compiler.enterprise;

import com.oracle.graal.enterprise.inlining.f;
import com.oracle.graal.enterprise.inlining.j;
import com.oracle.graal.phases.preciseinline.priorityinline.d;

import java.util.EnumSet;

import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.Signature;
import jdk.vm.ci.meta.SpeculationLog;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.core.common.CompilationIdentifier;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.Invoke;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;
import org.graalvm.compiler.nodes.java.MethodCallTargetNode;
import org.graalvm.compiler.truffle.common.CompilableTruffleAST;
import org.graalvm.compiler.truffle.common.TruffleCompilerRuntime;
import org.graalvm.compiler.truffle.common.TruffleMetaAccessProvider;
import org.graalvm.compiler.truffle.compiler.PartialEvaluator;
import org.graalvm.compiler.truffle.compiler.TruffleCompilerBase;
import org.graalvm.compiler.truffle.options.OptionValuesImpl;
import org.graalvm.compiler.truffle.options.PolyglotCompilerOptions;
import org.graalvm.options.OptionValues;

public class TruffleInliningPolicy extends com.oracle.graal.phases.preciseinline.priorityinline.c.a
{
    /**
     * Built over an empty map, so every polyglot compiler option keeps its default value; every
     * partial evaluation this policy starts shares it.
     */
    static final OptionValues truffleOptionValues = new OptionValuesImpl(
            PolyglotCompilerOptions.getDescriptors(), EconomicMap.create());

    /**
     * Consulted to confirm that OptimizedCallTarget can be intrinsified before a method counts as
     * a call-target call.
     */
    private final InvocationPlugins invocationPlugins;

    public TruffleInliningPolicy(InvocationPlugins invocationPlugins)
    {
        this.invocationPlugins = invocationPlugins;
    }

    /**
     * Matches on names and signature: the method must be called call, be declared by
     * OptimizedCallTarget, take exactly one Object[] parameter and return Object. Type names are
     * compared in JVM descriptor form, such as Ljava/lang/Object;. For example, call(Object[]) on
     * OptimizedCallTarget matches, while a call overload with two parameters fails the count
     * check.
     */
    private boolean isCallTargetCall(ResolvedJavaMethod method)
    {
        if (method.getName().equals("call"))
        {
            ResolvedJavaType otcType = method.getDeclaringClass();
            if (otcType.getName().equals("Lorg/graalvm/compiler/truffle/runtime/OptimizedCallTarget;")
                && invocationPlugins.canBeIntrinsified(otcType))
            {
                Signature signature = method.getSignature();
                // The false argument leaves the receiver out of the count, so 1 means exactly one
                // declared parameter.
                if (signature.getParameterCount(false) == 1 &&
                    signature.getParameterType(0, otcType).getName().equals("[Ljava/lang/Object;") &&
                    signature.getReturnType(otcType).getName().equals("Ljava/lang/Object;"))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Replaces the call in place when its receiver is a constant call target and a candidate can
     * be built: the candidate takes inlineTarget's place after its predecessor, inlineTarget is
     * deleted, and true is returned. In every other case nothing changes and false is returned.
     */
    @Override
    public boolean a(f inlineTarget)
    {
        Invoke invoke = inlineTarget.fh();
        MethodCallTargetNode callTarget = (MethodCallTargetNode) invoke.callTarget();
        ResolvedJavaMethod targetMethod = callTarget.targetMethod();

        boolean isCallTargetCall = isCallTargetCall(targetMethod);

        ValueNode receiver = callTarget.receiver();

        // Only a constant receiver names one specific call target whose AST can be evaluated; a
        // non-constant or absent receiver falls through to false.
        if (isCallTargetCall && receiver != null && receiver.isConstant())
        {
            ConstantNode callTargetConstant = (ConstantNode) receiver;
            j ret = buildInlineCandidate(inlineTarget.fa(), inlineTarget, callTargetConstant);
            if (ret != null)
            {
                // Put the partially evaluated graph in place of this node.
                inlineTarget.replaceAtPredecessor(ret);

                // Runs after replaceAtPredecessor, so the predecessor already points at ret by the
                // time inlineTarget is removed.
                inlineTarget.safeDelete();
                ret.fa().a(ret, false);
                return true;
            }
        }

        return false;
    }

    /**
     * Accepts any call-target call that has a receiver, constant or not; constancy is checked only
     * when a candidate is built.
     */
    @Override
    public boolean e(Invoke invoke)
    {
        MethodCallTargetNode callTarget = (MethodCallTargetNode) invoke.callTarget();
        ValueNode receiver = callTarget.receiver();
        return isCallTargetCall(callTarget.targetMethod()) && receiver != null;
    }

    /**
     * Uses the partially evaluated target when the receiver is constant and evaluation yields a
     * graph; otherwise it falls back to context.a with the call node's own two values.
     */
    @Override
    public com.oracle.graal.enterprise.aa.a a(com.oracle.graal.phases.preciseinline.priorityinline.a context,
                                              com.oracle.graal.enterprise.aa.b callTargetNode)
    {
        MethodCallTargetNode callTarget = (MethodCallTargetNode) callTargetNode.fh().callTarget();

        ValueNode receiver = callTarget.receiver();

        if (receiver.isConstant())
        {
            ConstantNode callTargetConstant = (ConstantNode) receiver;
            j ret = buildInlineCandidate(context, callTargetNode, callTargetConstant);
            if (ret != null)
            {
                return ret;
            }
        }

        return context.a(callTargetNode.fh(), callTargetNode.fi());
    }

    /**
     * Returns null when the runtime cannot turn the constant into a compilable Truffle AST;
     * otherwise it evaluates the root for that call target and returns the resulting graph.
     */
    private static StructuredGraph partialEvaluate(com.oracle.graal.phases.preciseinline.priorityinline.a context,
                                                   ConstantNode callTargetConstant)
    {
        JavaConstant javaConstant = callTargetConstant.asJavaConstant();
        TruffleCompilerRuntime runtime = TruffleCompilerRuntime.getRuntime();
        CompilableTruffleAST compilableTruffleAST = runtime.asCompilableTruffleAST(javaConstant);
        if (compilableTruffleAST == null)
        {
            return null;
        }
        TruffleCompilerBase tc = (TruffleCompilerBase) runtime.getTruffleCompiler(compilableTruffleAST);
        // Each evaluation creates a fresh inlining plan; nothing is reused between calls.
        TruffleMetaAccessProvider metaAccess = runtime.createInliningPlan();
        PartialEvaluator partialEvaluator = tc.getPartialEvaluator();
        // The callee request takes its compilation id, speculation log and debug context from the
        // caller graph, so the callee is evaluated as part of the caller's compilation.
        StructuredGraph callerGraph = context.ek().gg();
        CompilationIdentifier compilationId = callerGraph.compilationId();
        SpeculationLog speculationLog = callerGraph.getSpeculationLog();
        PartialEvaluator.Request request = partialEvaluator.new Request(truffleOptionValues, callerGraph.getDebug(), compilableTruffleAST,
                                                       partialEvaluator.rootForCallTarget(compilableTruffleAST), metaAccess,
                                                       compilationId, speculationLog, null);
        return partialEvaluator.evaluate(request);
    }

    /**
     * Returns null when partial evaluation yields no graph; otherwise it returns whatever
     * context.add gives back for the new candidate.
     */
    public static j buildInlineCandidate(com.oracle.graal.phases.preciseinline.priorityinline.a context,
                                         com.oracle.graal.enterprise.aa.a inlineTarget,
                                         ConstantNode callTargetConstant)
    {
        // The partially evaluated graph of the called target; null means nothing can be inlined.
        StructuredGraph calleeGraph = partialEvaluate(context, callTargetConstant);
        if (calleeGraph == null)
        {
            return null;
        }

        // The callee graph is wrapped through the context before it is handed to the candidate.
        d.a graphHandle = context.eq().a(calleeGraph);
        EnumSet<com.oracle.graal.enterprise.z.b> flags = EnumSet.of(com.oracle.graal.enterprise.z.b.NewAllocation,
                com.oracle.graal.enterprise.z.b.Type, com.oracle.graal.enterprise.z.b.Devirtualization);
        ResolvedJavaMethod method = calleeGraph.method();
        // The candidate reuses the target's two values and takes its method from the callee graph.
        return context.add(new j(inlineTarget.fh(), inlineTarget.fi(),
                                  graphHandle, true, method, null, null, flags, false));
    }
}
