/*
 * Extends read elimination to array elements: the closure caches values per array, location
 * identity and index, so it can replace repeated indexed loads and drop stores that write back the
 * value already held. Arrays created with filled contents are cached as holding the kind's default
 * value, so later loads from them can fold to that constant once an unsigned bounds guard is
 * placed before the load. When alias handling is on, clones of arrays are cached under their
 * source array, and inputs that name a clone are redirected to that source. The closure's
 * per-block state starts from ArrayReadEliminationState; all other nodes go to the inherited
 * processing.
 */
package com.oracle.graal.virtual.enterprise;

import jdk.graal.compiler.core.common.type.AbstractObjectStamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedGuardNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.LogicConstantNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NamedLocationIdentity;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.ProxyNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.IntegerBelowNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.java.ArrayLengthNode;
import jdk.graal.compiler.nodes.java.LoadIndexedNode;
import jdk.graal.compiler.nodes.java.NewArrayNode;
import jdk.graal.compiler.nodes.java.StoreIndexedNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.type.StampTool;
import jdk.graal.compiler.nodes.util.GraphUtil;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.util.LoopUtility;
import jdk.graal.compiler.replacements.nodes.ObjectClone;
import jdk.graal.compiler.virtual.phases.ea.EffectsPhase;
import jdk.graal.compiler.virtual.phases.ea.GraphEffectList;
import jdk.graal.compiler.virtual.phases.ea.ReadEliminationBlockState;
import jdk.graal.compiler.virtual.phases.ea.ReadEliminationClosure;
import jdk.graal.compiler.virtual.phases.ea.ReadEliminationPhase;
import jdk.vm.ci.meta.DeoptimizationAction;
import jdk.vm.ci.meta.DeoptimizationReason;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.meta.SpeculationLog;

/**
 * Read elimination phase that also eliminates indexed reads and writes.
 */
public class EnterpriseReadEliminationPhase extends ReadEliminationPhase {
    // Enables the array clone alias optimizations.
    private final boolean arrayAliasEnabled;

    /**
     * Defaults to honouring guards and to enabling the clone alias handling.
     */
    public EnterpriseReadEliminationPhase(CanonicalizerPhase canonicalizer) {
        this(canonicalizer, /* considerGuards */true, true);
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        // Delegates unchanged; the array handling comes from the closure returned by
        // createEffectsClosure.
        super.run(graph, context);
    }

    public EnterpriseReadEliminationPhase(CanonicalizerPhase canonicalizer, boolean considerGuards, boolean arrayAliasEnabled) {
        super(canonicalizer, considerGuards);
        this.arrayAliasEnabled = arrayAliasEnabled;
    }

    @Override
    protected EffectsPhase.Closure<?> createEffectsClosure(CoreProviders context, StructuredGraph.ScheduleResult schedule, ControlFlowGraph cfg, OptionValues options) {
        // Passes the providers along so addBoundsCheck can fold array lengths through constant
        // reflection.
        return new ArrayReadEliminationClosure(cfg, considerGuards, context);
    }

    /**
     * Per-block cache entries are keyed by ArrayReadEliminationState keys for indexed elements,
     * whole array contents and clone sources, and change requests are collected in a
     * GraphEffectList.
     */
    private class ArrayReadEliminationClosure extends ReadEliminationClosure {
        private final CoreProviders providers;

        ArrayReadEliminationClosure(ControlFlowGraph cfg, boolean considerGuards, CoreProviders providers) {
            super(cfg, considerGuards);
            this.providers = providers;
        }

        @Override
        protected ReadEliminationBlockState getInitialState() {
            // Use ArrayReadEliminationState here instead.
            return new ArrayReadEliminationState();
        }

        /**
         * Only array clones whose stamp is non-null are cached; the key is the clone's source
         * object plus the array location of its component kind.
         */
        private void cacheCloneArray(ReadEliminationBlockState state, ObjectClone clone) {
            ResolvedJavaType type = StampTool.typeOrNull(clone.asNode().stamp(NodeView.DEFAULT));
            if (type != null && type.isArray() && ((AbstractObjectStamp) clone.asNode().stamp(NodeView.DEFAULT)).nonNull()) {
                ArrayReadEliminationState.ArrayElementKey cloneKey = new ArrayReadEliminationState.ArrayElementKey(clone.getObject(), NamedLocationIdentity.getArrayLocation(type.getComponentType()
                                .getJavaKind()));
                // If an entry for this source already exists, the earlier node is kept as the
                // value, so every later clone of the same source resolves to the first one seen.
                ValueNode cacheEntry = state.getCacheEntry(cloneKey);
                if (cacheEntry != null) {
                    // This looks like multiple clones of the same value, so use a single
                    // cache entry.
                    state.addCacheEntry(cloneKey, cacheEntry);
                } else {
                    // The clone is the first stage, so use just that.
                    state.addCacheEntry(cloneKey, clone.asNode());
                }
            }
        }

        /**
         * Check if "node" is an ObjectClone and an entry in the arrayaliases state for it. If so,
         * replace it with the cloned value, and return the replaced value or the original value for
         * other reads or writes.
         */
        private ValueNode replaceWithCloneSource(GraphEffectList effects, ReadEliminationBlockState state, ValueNode node, ValueNode usage) {
            // Example: C1 and C2 both clone array A, and C1 is cached under A. For C2 the lookup
            // on A yields C1; C1's source A is not a clone, so the walk stops with current = C1.
            if (node instanceof ObjectClone) {
                ResolvedJavaType type = StampTool.typeOrNull(node.stamp(NodeView.DEFAULT));
                if (type != null && type.isArray()) {
                    // Multiple clones may have been created of the same base object, so walk through
                    // the chain to find the original object.
                    ValueNode current = node;
                    // Each pass looks up the cache entry for the current clone's source; the loop
                    // ends on a missing entry, on a non-clone entry, or when the entry's source is
                    // not itself a clone.
                    while (current instanceof ObjectClone) {
                        current = state.getCacheEntry(new ArrayReadEliminationState.ArrayElementKey(((ObjectClone) current).getObject(), NamedLocationIdentity.getArrayLocation(type.getComponentType()
                                        .getJavaKind())));
                        if (current instanceof ObjectClone) {
                            ValueNode next = ((ObjectClone) current).getObject();
                            if (next instanceof ObjectClone) {
                                current = next;
                            } else {
                                break;
                            }
                        }
                    }

                    if (current instanceof ObjectClone) {
                        // See if the objects are otherwise equivalent.
                        if (areValuesReplaceable(node, current, considerGuards)) {
                            // Only the first input of usage that points at node is rewired to the
                            // source array; node itself stays in the graph.
                            effects.replaceFirstInput(usage, node, ((ObjectClone) current).getObject());
                            changed = true;
                            return current;
                        }
                    }
                }
            }
            return node;
        }

        /**
         * Handle array access optimization and use normal processing for everything else.
         */
        @Override
        protected boolean processNode(Node node, ReadEliminationBlockState state, GraphEffectList effects, FixedWithNextNode lastFixedNode) {
            assert node.isAlive();
            boolean replaced = false;
            if (node instanceof LoadIndexedNode) {
                LoadIndexedNode load = (LoadIndexedNode) node;
                // The array is normalised through proxies and scalar aliases before being used in
                // a key, so that different views of one array hit the same cache entry.
                ValueNode array = getScalarAlias(GraphUtil.unproxify(load.array()));
                // Cloned arrays the need to be looked up to avoid caching multiple entries.
                array = replaceWithCloneSource(effects, state, array, load);
                ValueNode index = GraphUtil.unproxify(load.index());
                // The key combines array, location, index and element kind, so a load matches an
                // earlier load or store only when the index node is the same after unproxifying.
                ArrayReadEliminationState.IndexedElementKey entry = new ArrayReadEliminationState.IndexedElementKey(array, NamedLocationIdentity.getArrayLocation(load.elementKind()), index,
                                load.elementKind());
                ValueNode cacheEntry = state.getCacheEntry(entry);
                if (cacheEntry != null && areValuesReplaceable(load, cacheEntry, considerGuards)) {
                    effects.replaceAtUsages(load, cacheEntry, load);
                    addScalarAlias(load, cacheEntry);
                    replaced = true;
                    effects.addLog(load.graph().getOptimizationLog(), l -> l.report(EnterpriseReadEliminationPhase.class, "IndexedLoadElimination", load));
                } else {
                    // No value is cached for this exact index, so fall back to the contents entry
                    // recorded for a filled new array.
                    cacheEntry = state.getCacheEntry(new ArrayReadEliminationState.ArrayContentsKey(array, NamedLocationIdentity.getArrayLocation(load.elementKind())));
                    // isIndexAvailable runs before addBoundsCheck, so no guard is inserted when
                    // the cached constant cannot be used at this load.
                    if (cacheEntry != null && isIndexAvailable(array, load) && addBoundsCheck(array, load, effects)) {
                        // The array has probably been initialized to a default value but the load
                        // is still valid since the array hasn't changed since it was modified.
                        effects.replaceAtUsages(load, cacheEntry, load);
                        addScalarAlias(load, cacheEntry);
                        replaced = true;
                        effects.addLog(load.graph().getOptimizationLog(), l -> l.report(EnterpriseReadEliminationPhase.class, "IndexedLoadElimination", load));
                    } else {
                        // The load becomes the cached value for its index, so a later identical
                        // load can be replaced by it.
                        state.addCacheEntry(entry, load);
                    }
                }
            } else if (node instanceof StoreIndexedNode) {
                StoreIndexedNode store = (StoreIndexedNode) node;
                ValueNode array = getScalarAlias(GraphUtil.unproxify(store.array()));
                ValueNode index = GraphUtil.unproxify(store.index());
                ReadEliminationBlockState.CacheEntry<?> entry = new ArrayReadEliminationState.IndexedElementKey(array, NamedLocationIdentity.getArrayLocation(store.elementKind()), index, store.elementKind());
                ValueNode cacheEntry = state.getCacheEntry(entry);
                ValueNode storedValue = getScalarAlias(store.value());
                // A store is redundant when the cached value for this exact index is the same node
                // as the value being stored.
                if (GraphUtil.unproxify(storedValue) == GraphUtil.unproxify(cacheEntry)) {
                    // The store is storing a value which is already available at the
                    // target so just delete it.
                    effects.deleteNode(store);
                    replaced = true;
                    effects.addLog(store.graph().getOptimizationLog(), l -> l.report(EnterpriseReadEliminationPhase.class, "IndexedStoreElimination", store));
                }
                // The kill runs even after the store was deleted; the entry for this index is then
                // set to the stored value, so later loads from it can use that value.
                state.killReadCache(node, entry.getIdentity(), index, array);
                state.addCacheEntry(entry, storedValue);
            } else if (arrayAliasEnabled && node instanceof ObjectClone) {
                ObjectClone clone = (ObjectClone) node;
                ValueNode array = clone.getObject();
                // The clone's own input is redirected first, so the source recorded in the cache
                // can be an array that was reached through an earlier clone.
                replaceWithCloneSource(effects, state, array, clone.asNode());
                cacheCloneArray(state, clone);
            } else if (arrayAliasEnabled && node instanceof ArrayLengthNode) {
                ArrayLengthNode length = (ArrayLengthNode) node;
                replaceWithCloneSource(effects, state, length.array(), length);
            } else if (node instanceof NewArrayNode && ((NewArrayNode) node).fillContents()) {
                NewArrayNode newArray = (NewArrayNode) node;
                ReadEliminationBlockState.CacheEntry<?> entry = new ArrayReadEliminationState.ArrayContentsKey(newArray);
                // The default for the element kind is zero, false or null, so for example every
                // load from a fresh filled int array can fold to 0.
                state.addCacheEntry(entry, ConstantNode.defaultForKind(newArray.elementType().getJavaKind()));
            } else {
                replaced = super.processNode(node, state, effects, lastFixedNode);
            }

            return replaced;
        }

        /**
         * Check that the index used in {@code load} will cause the current definition of {@code array}
         * to be visited.
         */
        private boolean isIndexAvailable(ValueNode array, LoadIndexedNode load) {
            // A phi stands for its merge and a proxy for its proxy point, so the check asks
            // whether that control point can be used at the load without a loop proxy.
            ValueNode value = array;
            if (value instanceof PhiNode) {
                PhiNode phi = (PhiNode) value;
                value = phi.merge();
            }
            if (value instanceof ProxyNode) {
                ProxyNode proxy = (ProxyNode) value;
                value = proxy.proxyPoint();
            }
            return LoopUtility.canUseWithoutProxy(cfg, value, load);
        }

        /**
         * Add a bounds check for {@code load}. Returns false if the index may be out of bounds and
         * no guard can be added.
         */
        private boolean addBoundsCheck(ValueNode array, LoadIndexedNode load, GraphEffectList effects) {
            // ArrayLengthNode.create may fold the length to a constant through constant
            // reflection, or return a node that is not yet in the graph.
            ValueNode length = ArrayLengthNode.create(array, providers.getConstantReflection());
            // IntegerBelowNode compares unsigned, so a negative index counts as very large and
            // fails the check; this one comparison covers both 0 <= index and index < length.
            LogicNode condition = IntegerBelowNode.create(getScalarAlias(load.index()), length, NodeView.DEFAULT);
            // A condition that folds to a constant needs no guard: the load proceeds only if it is
            // always true and is left alone if it is always false.
            if (condition instanceof LogicConstantNode) {
                return condition.isTautology();
            }
            // Graphs that must raise explicit exceptions without deoptimizing cannot use the
            // deopting guard below, so the optimization is abandoned.
            if (load.graph().getGraphState().isExplicitExceptionsNoDeopt()) {
                return false;
            }

            // a newly created fixed length node is not yet in the graph, so add it before the load
            if (!length.isAlive() && length instanceof FixedWithNextNode) {
                FixedWithNextNode lengthFixed = (FixedWithNextNode) length;
                effects.addFixedNodeBefore(lengthFixed, load);
            }

            effects.addFloatingNode(condition, "bounds check condition");
            // When the index is out of range the guard deoptimizes with BoundsCheckException and
            // invalidates the profile; its source position is taken from the node after the load.
            effects.addFixedNodeBefore(new FixedGuardNode(condition, DeoptimizationReason.BoundsCheckException, DeoptimizationAction.InvalidateReprofile, SpeculationLog.NO_SPECULATION, false,
                            load.next().getNodeSourcePosition()), load);
            return true;
        }
    }
}
