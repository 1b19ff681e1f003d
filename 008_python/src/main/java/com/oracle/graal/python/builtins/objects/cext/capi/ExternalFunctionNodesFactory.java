/*
 * Specializing Truffle node implementations for the C-extension function nodes: converters between
 * Java int/long values and other objects, a builder that turns an argument array into a tuple, and
 * checkers that inspect a native function's result given the thread state and a name. Each
 * specializing node keeps an int state_0_ whose low bits record which cases have been seen.
 * execute runs the first active case whose guard matches; when none matches, it leaves compiled
 * code and calls executeAndSpecialize, which picks a case, sets its bit and runs it. Two nodes
 * keep small linked caches, one keyed by argument length and one by interop library. Each cache is
 * capped at three entries, after which the node switches to one generic case and drops the cache.
 * Several check nodes pack inlined condition profiles into higher bits of the same state_0_ field.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.CheckInquiryResultNode;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.CheckIterNextResultNode;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.CheckPrimitiveFunctionResultNode;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.CreateArgsTupleNode;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.DefaultCheckFunctionResultNode;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.FromLongNode;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.FromUInt32Node;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.InitCheckFunctionResultNode;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.MaterializePrimitiveNode;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.ToInt32Node;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.ToInt64Node;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holder for the specializing nodes; each nested class extends the matching node in
 * ExternalFunctionNodes and exposes create(), and two of them also expose getUncached().
 */
@GeneratedBy(ExternalFunctionNodes.class)
public final class ExternalFunctionNodesFactory {

    /**
     * Resolved once and shared. The default, iter-next, init, primitive and inquiry check nodes
     * take cached, dispatched or uncached InteropLibrary instances from it.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(FromLongNode.class)
    public static final class FromLongNodeGen extends FromLongNode {

        /**
         * Specialization bits. Because compiled code folds this value as a constant, execute
         * invalidates compiled code before any change is made to it.
         */
        @CompilationFinal private int state_0_;

        private FromLongNodeGen() {
        }

        // the fallback only applies to values that an active int or long specialization does not take
        private boolean fallbackGuard_(int state_0, Object arg0) {
            // Example: with state 0b100, where only doOther is active, an Integer makes this
            // return false. execute then respecializes and adds doInt rather than sending the
            // Integer to doOther.
            if ((state_0 & 0b1) == 0 && arg0 instanceof Integer) {
                return false;
            }
            if ((state_0 & 0b10) == 0 && arg0 instanceof Long) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0) {
            // Read once into a local so every guard below tests the same snapshot, even if another
            // thread changes the field meanwhile.
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 && arg0 instanceof Integer) {
                    int arg0_ = (int) arg0;
                    return FromLongNode.doInt(arg0_);
                }
                if ((state_0 & 0b10) != 0 && arg0 instanceof Long) {
                    long arg0_ = (long) arg0;
                    return FromLongNode.doLong(arg0_);
                }
                // doOther is tested last, so Integer and Long values keep their own cases whenever
                // those are active.
                if ((state_0 & 0b100) != 0 && fallbackGuard_(state_0, arg0)) {
                    return FromLongNode.doOther(arg0);
                }
            }
            // No active case matched. Compiled code built on the old state is discarded before new
            // bits are added.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0);
        }

        private Object executeAndSpecialize(Object arg0) {
            int state_0 = state_0_;
            if (arg0 instanceof Integer) {
                int arg0_ = (int) arg0;
                // Bits are only ever added here, so a type seen once stays on the fast path.
                // Example: an Integer followed by a Long leaves state 0b11.
                state_0 = state_0_ = state_0 | 0b1;
                return FromLongNode.doInt(arg0_);
            }
            if (arg0 instanceof Long) {
                long arg0_ = (long) arg0;
                state_0 = state_0_ = state_0 | 0b10;
                return FromLongNode.doLong(arg0_);
            }
            // Anything that is neither Integer nor Long reaches doOther, so this node never throws
            // for an unsupported type.
            state_0 = state_0_ = state_0 | 0b100;
            return FromLongNode.doOther(arg0);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // x & (x - 1) clears the lowest set bit, so it is zero exactly when one case is
                // active. Example: 0b10 gives MONOMORPHIC, while 0b110 leaves 0b100 and gives
                // POLYMORPHIC.
                if ((state_0 & (state_0 - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static FromLongNode create() {
            return new FromLongNodeGen();
        }

    }

    @GeneratedBy(FromUInt32Node.class)
    public static final class FromUInt32NodeGen extends FromUInt32Node {

        @CompilationFinal private int state_0_;

        private FromUInt32NodeGen() {
        }

        @Override
        public Object execute(Object arg0) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 && arg0 instanceof Integer) {
                    int arg0_ = (int) arg0;
                    return FromUInt32Node.doInt(arg0_);
                }
                if ((state_0 & 0b10) != 0 && arg0 instanceof Long) {
                    long arg0_ = (long) arg0;
                    return FromUInt32Node.doLong(arg0_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0);
        }

        private int executeAndSpecialize(Object arg0) {
            int state_0 = state_0_;
            if (arg0 instanceof Integer) {
                int arg0_ = (int) arg0;
                state_0 = state_0_ = state_0 | 0b1;
                return FromUInt32Node.doInt(arg0_);
            }
            if (arg0 instanceof Long) {
                long arg0_ = (long) arg0;
                state_0 = state_0_ = state_0 | 0b10;
                return FromUInt32Node.doLong(arg0_);
            }
            // Other argument types have no case, so the call fails and reports the single
            // argument.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0});
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static FromUInt32Node create() {
            return new FromUInt32NodeGen();
        }

    }

    @GeneratedBy(ToInt64Node.class)
    public static final class ToInt64NodeGen extends ToInt64Node {

        @CompilationFinal private int state_0_;

        private ToInt64NodeGen() {
        }

        // the fallback only applies to values that an active int or long specialization does not take
        private boolean fallbackGuard_(int state_0, Object arg0) {
            if ((state_0 & 0b1) == 0 && arg0 instanceof Integer) {
                return false;
            }
            if ((state_0 & 0b10) == 0 && arg0 instanceof Long) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0) {
            // Snapshot of the bits: 0b1 for doInt, 0b10 for doLong and 0b100 for doOther.
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 && arg0 instanceof Integer) {
                    int arg0_ = (int) arg0;
                    return ToInt64Node.doInt(arg0_);
                }
                if ((state_0 & 0b10) != 0 && arg0 instanceof Long) {
                    long arg0_ = (long) arg0;
                    return ToInt64Node.doLong(arg0_);
                }
                if ((state_0 & 0b100) != 0 && fallbackGuard_(state_0, arg0)) {
                    return ToInt64Node.doOther(arg0);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0);
        }

        private Object executeAndSpecialize(Object arg0) {
            int state_0 = state_0_;
            if (arg0 instanceof Integer) {
                int arg0_ = (int) arg0;
                state_0 = state_0_ = state_0 | 0b1;
                return ToInt64Node.doInt(arg0_);
            }
            if (arg0 instanceof Long) {
                long arg0_ = (long) arg0;
                state_0 = state_0_ = state_0 | 0b10;
                return ToInt64Node.doLong(arg0_);
            }
            state_0 = state_0_ = state_0 | 0b100;
            return ToInt64Node.doOther(arg0);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static ToInt64Node create() {
            return new ToInt64NodeGen();
        }

    }

    @GeneratedBy(ToInt32Node.class)
    public static final class ToInt32NodeGen extends ToInt32Node {

        @CompilationFinal private int state_0_;

        private ToInt32NodeGen() {
        }

        @Override
        public Object execute(Object arg0) {
            int state_0 = state_0_;
            // With only one possible bit, any non-zero state means doInt is active, so no mask is
            // needed.
            if (state_0 != 0 && arg0 instanceof Integer) {
                int arg0_ = (int) arg0;
                return ToInt32Node.doInt(arg0_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0);
        }

        private int executeAndSpecialize(Object arg0) {
            int state_0 = state_0_;
            if (arg0 instanceof Integer) {
                int arg0_ = (int) arg0;
                state_0 = state_0_ = state_0 | 0b1;
                return ToInt32Node.doInt(arg0_);
            }
            // A non-Integer argument has no case and is reported as unsupported.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0});
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // There is only one case, so any non-zero state is MONOMORPHIC.
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static ToInt32Node create() {
            return new ToInt32NodeGen();
        }

    }

    @GeneratedBy(CreateArgsTupleNode.class)
    static final class CreateArgsTupleNodeGen extends CreateArgsTupleNode {

        /**
         * Gives volatile reads and compare-and-set on cachedLen_cache, so threads that specialize
         * at the same time can publish new entries without a lock.
         */
        static final InlineSupport.ReferenceField<CreateArgsTupleNodeGen.CachedLenData> CACHED_LEN_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cachedLen_cache", CreateArgsTupleNodeGen.CachedLenData.class);

        @CompilationFinal private int state_0_;
        /**
         * Head of a singly linked list of CachedLenData, newest entry first. It is null while
         * empty and again after the switch to doGeneric.
         */
        @Child @UnsafeAccessedField private CreateArgsTupleNodeGen.CachedLenData cachedLen_cache;
        /**
         * Set only when doGeneric is activated; the null check in execute guards against seeing
         * bit 1 before this field.
         */
        @Child private MaterializePrimitiveNode generic_materializePrimitiveNode_;

        private CreateArgsTupleNodeGen() {
        }

        @Override
        @ExplodeLoop
        public PTuple execute(PythonObjectFactory arg0, Object[] arg1) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0) {
                    // The loop is unrolled under @ExplodeLoop; it stays small because no more than
                    // three entries are added.
                    for (CreateArgsTupleNodeGen.CachedLenData s0_ = cachedLen_cache; s0_ != null; s0_ = s0_.next_) {
                        if (arg1.length == s0_.cachedLen_) {
                            // Checks that the length limit that held when the entry was made still
                            // holds for the cached value.
                            assert DSLSupport.assertIdempotence(s0_.cachedLen_ <= 16);
                            return doCachedLen(arg0, arg1, s0_.cachedLen_, s0_.materializePrimitiveNodes_);
                        }
                    }
                }
                if ((state_0 & 0b10) != 0) {
                    MaterializePrimitiveNode materializePrimitiveNode__ = generic_materializePrimitiveNode_;
                    if (materializePrimitiveNode__ != null) {
                        return doGeneric(arg0, arg1, materializePrimitiveNode__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1);
        }

        private PTuple executeAndSpecialize(PythonObjectFactory arg0, Object[] arg1) {
            int state_0 = state_0_;
            // Once doGeneric is active, new lengths are no longer cached and go straight to the
            // generic case below.
            if ((state_0 & 0b10) == 0) {
                // Repeated only when another thread changed the list head between the read and the
                // compare-and-set.
                while (true) {
                    int count0_ = 0;
                    CreateArgsTupleNodeGen.CachedLenData s0_ = CACHED_LEN_CACHE_UPDATER.getVolatile(this);
                    CreateArgsTupleNodeGen.CachedLenData s0_original = s0_;
                    // Walks the list and counts entries whose length differs; if nothing matches,
                    // count0_ ends as the list size.
                    while (s0_ != null) {
                        if (arg1.length != s0_.cachedLen_) {
                            count0_++;
                            s0_ = s0_.next_;
                            continue;
                        }
                        assert DSLSupport.assertIdempotence(s0_.cachedLen_ <= 16);
                        break;
                    }
                    if (s0_ == null) {
                        // Example: with lengths 2, 3 and 4 cached, an array of 5 finds no match
                        // and count0_ is 3, so no entry is added and it falls to doGeneric. An
                        // array of 20 fails the length limit even when the list is empty.
                        int cachedLen__ = arg1.length;
                        // at most three cached lengths of up to 16 arguments each
                        if (cachedLen__ <= 16 && count0_ < (3)) {
                            // The new entry points at the head read earlier, so the list grows at
                            // the front.
                            s0_ = insert(new CreateArgsTupleNodeGen.CachedLenData(s0_original));
                            s0_.cachedLen_ = cachedLen__;
                            // The per-position nodes are adopted by the entry rather than by this
                            // node, so they are dropped together with it when the cache is
                            // cleared.
                            s0_.materializePrimitiveNodes_ = s0_.insert(createMaterializeNodes(arg1.length));
                            // Publish only if the head is still the one that was read. Otherwise
                            // this entry is thrown away and the loop starts over with the new
                            // head.
                            if (!CACHED_LEN_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                continue;
                            }
                            state_0 = state_0_ = state_0 | 0b1;
                        }
                    }
                    if (s0_ != null) {
                        // Either a matching entry or the one just added serves this call; s0_
                        // stays null only when a new entry was not allowed.
                        return doCachedLen(arg0, arg1, s0_.cachedLen_, s0_.materializePrimitiveNodes_);
                    }
                    break;
                }
            }
            // Generic case: one MaterializePrimitiveNode serves every array length.
            MaterializePrimitiveNode materializePrimitiveNode__ = insert(MaterializePrimitiveNodeGen.create());
            Objects.requireNonNull(materializePrimitiveNode__, "Specialization 'doGeneric(PythonObjectFactory, Object[], MaterializePrimitiveNode)' cache 'materializePrimitiveNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Orders the child's construction before it is published, so a thread reading
            // generic_materializePrimitiveNode_ without a lock sees a fully built node.
            VarHandle.storeStoreFence();
            generic_materializePrimitiveNode_ = materializePrimitiveNode__;
            // The cached entries are dropped, and bit 0 is cleared while bit 1 is set. The fast
            // path then stops comparing lengths, and the state becomes 0b10.
            cachedLen_cache = null;
            state_0 = state_0_ = (state_0 & 0xfffffffe) | 0b10;
            return doGeneric(arg0, arg1, materializePrimitiveNode__);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // A single active bit with at most one cached length counts as MONOMORPHIC. Two or
                // more cached lengths make the node POLYMORPHIC even though only bit 0 is set.
                if ((state_0 & (state_0 - 1)) == 0) {
                    CreateArgsTupleNodeGen.CachedLenData s0_ = cachedLen_cache;
                    if (s0_ == null || s0_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static CreateArgsTupleNode create() {
            return new CreateArgsTupleNodeGen();
        }

        @GeneratedBy(CreateArgsTupleNode.class)
        @DenyReplace
        private static final class CachedLenData extends Node implements SpecializationDataNode {

            @Child CreateArgsTupleNodeGen.CachedLenData next_;
            @CompilationFinal int cachedLen_;
            @Children MaterializePrimitiveNode[] materializePrimitiveNodes_;

            CachedLenData(CreateArgsTupleNodeGen.CachedLenData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                // The entry only holds data, so it reports no cost of its own.
                return NodeCost.NONE;
            }

        }
    }

    @GeneratedBy(MaterializePrimitiveNode.class)
    static final class MaterializePrimitiveNodeGen extends MaterializePrimitiveNode {

        @CompilationFinal private int state_0_;

        private MaterializePrimitiveNodeGen() {
        }

        @Override
        public Object execute(PythonObjectFactory arg0, Object arg1) {
            int state_0 = state_0_;
            // Only the five case bits are tested; bits 5 and 6 alone do not mean that any case is
            // active.
            if ((state_0 & 0b11111) != 0) {
                if ((state_0 & 0b1) != 0 && arg1 instanceof Integer) {
                    int arg1_ = (int) arg1;
                    return doInteger(arg0, arg1_);
                }
                // The implicit-cast bits are shifted down into the form PythonTypesGen takes, so
                // doLong accepts the source types recorded when it was activated.
                if ((state_0 & 0b10) != 0 && PythonTypesGen.isImplicitLong((state_0 & 0b1100000) >>> 5, arg1)) {
                    long arg1_ = PythonTypesGen.asImplicitLong((state_0 & 0b1100000) >>> 5, arg1);
                    return doLong(arg0, arg1_);
                }
                if ((state_0 & 0b100) != 0 && arg1 instanceof Double) {
                    double arg1_ = (double) arg1;
                    return doDouble(arg0, arg1_);
                }
                if ((state_0 & 0b1000) != 0 && arg1 instanceof TruffleString) {
                    TruffleString arg1_ = (TruffleString) arg1;
                    return doString(arg0, arg1_);
                }
                // doObject comes last and accepts only values for which needsMaterialization is
                // false.
                if ((state_0 & 0b10000) != 0 && !needsMaterialization(arg1)) {
                    return doObject(arg0, arg1);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1);
        }

        private Object executeAndSpecialize(PythonObjectFactory arg0, Object arg1) {
            int state_0 = state_0_;
            // doInteger is no longer chosen once doLong is active, so later integers are not split
            // back into a separate case.
            if ((state_0 & 0b10) == 0 && arg1 instanceof Integer) {
                int arg1_ = (int) arg1;
                state_0 = state_0_ = state_0 | 0b1;
                return doInteger(arg0, arg1_);
            }
            int longCast1;
            // A non-zero result identifies the implicit cast that turns this argument into a long;
            // zero means no such cast applies.
            if ((longCast1 = PythonTypesGen.specializeImplicitLong(arg1)) != 0) {
                long arg1_ = PythonTypesGen.asImplicitLong(longCast1, arg1);
                // Records the cast in bits 5 and 6 by OR-ing, which keeps earlier ones, and
                // replaces doInteger by clearing bit 0. Example: state 0b1 with cast code c
                // becomes (c << 5) | 0b10.
                state_0 = state_0_ = (state_0 & 0xfffffffe) | (longCast1 << 5) | 0b10;
                return doLong(arg0, arg1_);
            }
            if (arg1 instanceof Double) {
                double arg1_ = (double) arg1;
                state_0 = state_0_ = state_0 | 0b100;
                return doDouble(arg0, arg1_);
            }
            if (arg1 instanceof TruffleString) {
                TruffleString arg1_ = (TruffleString) arg1;
                state_0 = state_0_ = state_0 | 0b1000;
                return doString(arg0, arg1_);
            }
            if (!needsMaterialization(arg1)) {
                state_0 = state_0_ = state_0 | 0b10000;
                return doObject(arg0, arg1);
            }
            // Reached by a value that needs materialization but is not an Integer,
            // long-convertible, a Double or a TruffleString.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0, arg1});
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Masked to the five case bits so that the cast bits do not count toward cost.
            if ((state_0 & 0b11111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((((state_0 & 0b11111)) & (((state_0 & 0b11111)) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static MaterializePrimitiveNode create() {
            return new MaterializePrimitiveNodeGen();
        }

    }

    @GeneratedBy(DefaultCheckFunctionResultNode.class)
    public static final class DefaultCheckFunctionResultNodeGen extends DefaultCheckFunctionResultNode {

        /**
         * StateField view of state_0_ that the inlined profiles use to read and write their own
         * bits inside this field.
         */
        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Two-bit slice starting at bit 7, passed to every case.
         */
        private static final InlinedConditionProfile INLINED_ERR_OCCURRED_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_UPDATER.subUpdater(7, 2)));
        /**
         * Two-bit slice at bits 9 and 10, passed only to the Integer, Long and foreign cases.
         */
        private static final InlinedConditionProfile INLINED_INDICATES_ERROR_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_UPDATER.subUpdater(9, 2)));
        /**
         * One shared instance for callers that do not adopt nodes.
         */
        private static final DefaultCheckFunctionResultNodeGen.Uncached UNCACHED = new DefaultCheckFunctionResultNodeGen.Uncached();

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        /**
         * Dispatched InteropLibrary for doForeign, written once when that case is activated.
         */
        @Child private InteropLibrary foreign_lib_;

        private DefaultCheckFunctionResultNodeGen() {
        }

        @Override
        public Object execute(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
            int state_0 = state_0_;
            // The mask keeps profile bits from making an unspecialized node look active.
            if ((state_0 & 0b1111111) != 0) {
                if ((state_0 & 0b1) != 0 && arg2 instanceof PythonNativeWrapper) {
                    PythonNativeWrapper arg2_ = (PythonNativeWrapper) arg2;
                    // The node passes itself as the inlining target, so the inlined profiles find
                    // their bits in this node's state_0_.
                    Node inliningTarget__ = this;
                    return doNativeWrapper(arg0, arg1, arg2_, inliningTarget__, INLINED_ERR_OCCURRED_PROFILE);
                }
                // NO_VALUE is split off by the isNoValue guard, and the doPythonObject guard below
                // excludes it again, so each value has one case.
                if ((state_0 & 0b10) != 0 && arg2 instanceof PNone && PGuards.isNoValue((PNone) arg2)) {
                    PNone arg2_ = (PNone) arg2;
                    Node inliningTarget__1 = this;
                    return doNoValue(arg0, arg1, arg2_, inliningTarget__1, INLINED_ERR_OCCURRED_PROFILE);
                }
                if ((state_0 & 0b100) != 0 && arg2 instanceof PythonAbstractObject && !PGuards.isNoValue((PythonAbstractObject) arg2)) {
                    PythonAbstractObject arg2_ = (PythonAbstractObject) arg2;
                    Node inliningTarget__2 = this;
                    return doPythonObject(arg0, arg1, arg2_, inliningTarget__2, INLINED_ERR_OCCURRED_PROFILE);
                }
                if ((state_0 & 0b1000) != 0 && arg2 instanceof PythonNativePointer) {
                    PythonNativePointer arg2_ = (PythonNativePointer) arg2;
                    Node inliningTarget__3 = this;
                    return doPythonNativeNull(arg0, arg1, arg2_, inliningTarget__3, INLINED_ERR_OCCURRED_PROFILE);
                }
                if ((state_0 & 0b10000) != 0 && arg2 instanceof Integer) {
                    int arg2_ = (int) arg2;
                    Node inliningTarget__4 = this;
                    return doInteger(arg0, arg1, arg2_, inliningTarget__4, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE);
                }
                if ((state_0 & 0b100000) != 0 && arg2 instanceof Long) {
                    long arg2_ = (long) arg2;
                    Node inliningTarget__5 = this;
                    return doLong(arg0, arg1, arg2_, inliningTarget__5, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE);
                }
                if ((state_0 & 0b1000000) != 0) {
                    InteropLibrary lib__ = foreign_lib_;
                    // A null lib means doForeign is not yet set up. Native wrappers and every
                    // PNone are left to their own cases.
                    if (lib__ != null && !isPythonNativeWrapper(arg2) && !(PGuards.isPNone(arg2))) {
                        Node inliningTarget__6 = this;
                        return doForeign(arg0, arg1, arg2, inliningTarget__6, INLINED_INDICATES_ERROR_PROFILE, lib__, INLINED_ERR_OCCURRED_PROFILE);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        private Object executeAndSpecialize(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (arg2 instanceof PythonNativeWrapper) {
                PythonNativeWrapper arg2_ = (PythonNativeWrapper) arg2;
                inliningTarget__ = this;
                state_0 = state_0_ = state_0 | 0b1;
                return doNativeWrapper(arg0, arg1, arg2_, inliningTarget__, INLINED_ERR_OCCURRED_PROFILE);
            }
            Node inliningTarget__1 = null;
            if (arg2 instanceof PNone && PGuards.isNoValue((PNone) arg2)) {
                PNone arg2_ = (PNone) arg2;
                inliningTarget__1 = this;
                state_0 = state_0_ = state_0 | 0b10;
                return doNoValue(arg0, arg1, arg2_, inliningTarget__1, INLINED_ERR_OCCURRED_PROFILE);
            }
            Node inliningTarget__2 = null;
            if (arg2 instanceof PythonAbstractObject && !PGuards.isNoValue((PythonAbstractObject) arg2)) {
                PythonAbstractObject arg2_ = (PythonAbstractObject) arg2;
                inliningTarget__2 = this;
                state_0 = state_0_ = state_0 | 0b100;
                return doPythonObject(arg0, arg1, arg2_, inliningTarget__2, INLINED_ERR_OCCURRED_PROFILE);
            }
            Node inliningTarget__3 = null;
            if (arg2 instanceof PythonNativePointer) {
                PythonNativePointer arg2_ = (PythonNativePointer) arg2;
                inliningTarget__3 = this;
                state_0 = state_0_ = state_0 | 0b1000;
                return doPythonNativeNull(arg0, arg1, arg2_, inliningTarget__3, INLINED_ERR_OCCURRED_PROFILE);
            }
            Node inliningTarget__4 = null;
            if (arg2 instanceof Integer) {
                int arg2_ = (int) arg2;
                inliningTarget__4 = this;
                state_0 = state_0_ = state_0 | 0b10000;
                return doInteger(arg0, arg1, arg2_, inliningTarget__4, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE);
            }
            Node inliningTarget__5 = null;
            if (arg2 instanceof Long) {
                long arg2_ = (long) arg2;
                inliningTarget__5 = this;
                state_0 = state_0_ = state_0 | 0b100000;
                return doLong(arg0, arg1, arg2_, inliningTarget__5, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE);
            }
            Node inliningTarget__6 = null;
            // Foreign catch-all for anything that is neither a native wrapper nor a PNone. A PNone
            // that fails every earlier guard reaches the throw below.
            if (!isPythonNativeWrapper(arg2) && !(PGuards.isPNone(arg2))) {
                inliningTarget__6 = this;
                // createDispatched(3) gives a library that can specialize for up to three receiver
                // kinds before it goes generic.
                InteropLibrary lib__ = insert(INTEROP_LIBRARY_.createDispatched(3));
                Objects.requireNonNull(lib__, "Specialization 'doForeign(PythonThreadState, TruffleString, Object, Node, InlinedConditionProfile, InteropLibrary, InlinedConditionProfile)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Orders the library's construction before the field write, as for the other child
                // nodes in this holder.
                VarHandle.storeStoreFence();
                foreign_lib_ = lib__;
                state_0 = state_0_ = state_0 | 0b1000000;
                return doForeign(arg0, arg1, arg2, inliningTarget__6, INLINED_INDICATES_ERROR_PROFILE, lib__, INLINED_ERR_OCCURRED_PROFILE);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {arg0, arg1, arg2});
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1111111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // Same single-bit test as the other nodes, applied only to the seven case bits.
                if ((((state_0 & 0b1111111)) & (((state_0 & 0b1111111)) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static DefaultCheckFunctionResultNode create() {
            return new DefaultCheckFunctionResultNodeGen();
        }

        @NeverDefault
        public static DefaultCheckFunctionResultNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(DefaultCheckFunctionResultNode.class)
        @DenyReplace
        private static final class Uncached extends DefaultCheckFunctionResultNode {

            @Override
            @TruffleBoundary
            public Object execute(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
                if (arg2 instanceof PythonNativeWrapper) {
                    PythonNativeWrapper arg2_ = (PythonNativeWrapper) arg2;
                    return doNativeWrapper(arg0, arg1, arg2_, this, InlinedConditionProfile.getUncached());
                }
                if (arg2 instanceof PNone && PGuards.isNoValue((PNone) arg2)) {
                    PNone arg2_1 = (PNone) arg2;
                    return doNoValue(arg0, arg1, arg2_1, this, InlinedConditionProfile.getUncached());
                }
                if (arg2 instanceof PythonAbstractObject && !PGuards.isNoValue((PythonAbstractObject) arg2)) {
                    PythonAbstractObject arg2_2 = (PythonAbstractObject) arg2;
                    return doPythonObject(arg0, arg1, arg2_2, this, InlinedConditionProfile.getUncached());
                }
                if (arg2 instanceof PythonNativePointer) {
                    PythonNativePointer arg2_3 = (PythonNativePointer) arg2;
                    return doPythonNativeNull(arg0, arg1, arg2_3, this, InlinedConditionProfile.getUncached());
                }
                if (arg2 instanceof Integer) {
                    int arg2_4 = (int) arg2;
                    return doInteger(arg0, arg1, arg2_4, this, InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached());
                }
                if (arg2 instanceof Long) {
                    long arg2_5 = (long) arg2;
                    return doLong(arg0, arg1, arg2_5, this, InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached());
                }
                if (!isPythonNativeWrapper(arg2) && !(PGuards.isPNone(arg2))) {
                    return doForeign(arg0, arg1, arg2, this, InlinedConditionProfile.getUncached(), INTEROP_LIBRARY_.getUncached(), InlinedConditionProfile.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {arg0, arg1, arg2});
            }

            @Override
            public NodeCost getCost() {
                // Every call may take any case, so it reports MEGAMORPHIC.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }

    }

    @GeneratedBy(CheckIterNextResultNode.class)
    public static final class CheckIterNextResultNodeGen extends CheckIterNextResultNode {

        /**
         * Volatile read and compare-and-set access to generic0_cache, so concurrent specialization
         * adds entries without a lock.
         */
        static final InlineSupport.ReferenceField<CheckIterNextResultNodeGen.Generic0Data> GENERIC0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "generic0_cache", CheckIterNextResultNodeGen.Generic0Data.class);

        @CompilationFinal private int state_0_;
        /**
         * Linked list of cached libraries, newest first; set to null when the node moves to the
         * uncached case.
         */
        @Child @UnsafeAccessedField private CheckIterNextResultNodeGen.Generic0Data generic0_cache;
        /**
         * Raise node for the uncached-library case, set when the list is abandoned.
         */
        @Child private PRaiseNode generic1_raiseNode_;

        private CheckIterNextResultNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object execute(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0) {
                    for (CheckIterNextResultNodeGen.Generic0Data s0_ = generic0_cache; s0_ != null; s0_ = s0_.next_) {
                        // accepts selects the entry whose library was created for a receiver like
                        // arg2.
                        if (s0_.lib_.accepts(arg2)) {
                            return doGeneric(arg0, arg1, arg2, s0_.lib_, s0_.raiseNode_);
                        }
                    }
                }
                if ((state_0 & 0b10) != 0) {
                    PRaiseNode raiseNode__ = generic1_raiseNode_;
                    if (raiseNode__ != null) {
                        // The uncached case goes through a boundary method because looking up an
                        // uncached library cannot be compiled inline.
                        return generic1Boundary(state_0, arg0, arg1, arg2, raiseNode__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        @TruffleBoundary
        private Object generic1Boundary(int state_0, PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2, PRaiseNode raiseNode__) {
            // This node is set as the encapsulating node so that uncached library calls are
            // attributed to this location. The previous node is restored in finally, even if
            // doGeneric throws.
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                InteropLibrary lib__ = INTEROP_LIBRARY_.getUncached(arg2);
                return doGeneric(arg0, arg1, arg2, lib__, raiseNode__);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        private Object executeAndSpecialize(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
            int state_0 = state_0_;
            // Once the uncached case is active, no new libraries are cached.
            if ((state_0 & 0b10) == 0) {
                while (true) {
                    int count0_ = 0;
                    CheckIterNextResultNodeGen.Generic0Data s0_ = GENERIC0_CACHE_UPDATER.getVolatile(this);
                    CheckIterNextResultNodeGen.Generic0Data s0_original = s0_;
                    // Stops at the first entry whose library accepts arg2; count0_ counts the
                    // entries passed before it.
                    while (s0_ != null) {
                        if (s0_.lib_.accepts(arg2)) {
                            break;
                        }
                        count0_++;
                        s0_ = s0_.next_;
                    }
                    // at most three cached libraries before switching to the uncached one
                    if (s0_ == null && count0_ < (3)) {
                        // Each entry gets its own library, created for this receiver, and its own
                        // PRaiseNode; both are adopted by the entry.
                        s0_ = insert(new CheckIterNextResultNodeGen.Generic0Data(s0_original));
                        InteropLibrary lib__ = s0_.insert(INTEROP_LIBRARY_.create(arg2));
                        Objects.requireNonNull(lib__, "Specialization 'doGeneric(PythonThreadState, TruffleString, Object, InteropLibrary, PRaiseNode)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.lib_ = lib__;
                        PRaiseNode raiseNode__ = s0_.insert((PRaiseNode.create()));
                        Objects.requireNonNull(raiseNode__, "Specialization 'doGeneric(PythonThreadState, TruffleString, Object, InteropLibrary, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s0_.raiseNode_ = raiseNode__;
                        // Publish only if the head is unchanged; otherwise the entry is discarded
                        // and the search is repeated.
                        if (!GENERIC0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                            continue;
                        }
                        state_0 = state_0_ = state_0 | 0b1;
                    }
                    if (s0_ != null) {
                        return doGeneric(arg0, arg1, arg2, s0_.lib_, s0_.raiseNode_);
                    }
                    break;
                }
            }
            // Fallback reached with a full list or after the switch. The uncached library is
            // looked up under this node as the encapsulating node, which the finally block
            // restores.
            InteropLibrary lib__ = null;
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                lib__ = INTEROP_LIBRARY_.getUncached(arg2);
                PRaiseNode raiseNode__ = insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'doGeneric(PythonThreadState, TruffleString, Object, InteropLibrary, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                generic1_raiseNode_ = raiseNode__;
                // The cache is dropped and bit 0 is replaced by bit 1, so the fast path uses
                // generic1Boundary from then on.
                generic0_cache = null;
                state_0 = state_0_ = (state_0 & 0xfffffffe) | 0b10;
                return doGeneric(arg0, arg1, arg2, lib__, raiseNode__);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // A single active bit with at most one cached library is MONOMORPHIC; a longer
                // list makes the node POLYMORPHIC.
                if ((state_0 & (state_0 - 1)) == 0) {
                    CheckIterNextResultNodeGen.Generic0Data s0_ = generic0_cache;
                    if (s0_ == null || s0_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static CheckIterNextResultNode create() {
            return new CheckIterNextResultNodeGen();
        }

        @GeneratedBy(CheckIterNextResultNode.class)
        @DenyReplace
        private static final class Generic0Data extends Node implements SpecializationDataNode {

            @Child CheckIterNextResultNodeGen.Generic0Data next_;
            @Child InteropLibrary lib_;
            @Child PRaiseNode raiseNode_;

            Generic0Data(CheckIterNextResultNodeGen.Generic0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

        }
    }

    @GeneratedBy(InitCheckFunctionResultNode.class)
    public static final class InitCheckFunctionResultNodeGen extends InitCheckFunctionResultNode {

        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Bits 2 and 3 of state_0_, passed to both cases.
         */
        private static final InlinedConditionProfile INLINED_INDICATES_ERROR_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_UPDATER.subUpdater(2, 2)));
        /**
         * Bits 4 and 5 of state_0_, passed to both cases.
         */
        private static final InlinedConditionProfile INLINED_ERR_OCCURRED_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_UPDATER.subUpdater(4, 2)));

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @Child private InteropLibrary notNumber_lib_;

        private InitCheckFunctionResultNodeGen() {
        }

        @Override
        public Object execute(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
            int state_0 = state_0_;
            // Only the two case bits decide whether the fast path is tried.
            if ((state_0 & 0b11) != 0) {
                if ((state_0 & 0b1) != 0 && arg2 instanceof Integer) {
                    int arg2_ = (int) arg2;
                    Node inliningTarget__ = this;
                    return doInt(arg0, arg1, arg2_, inliningTarget__, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE);
                }
                if ((state_0 & 0b10) != 0) {
                    InteropLibrary lib__ = notNumber_lib_;
                    if (lib__ != null) {
                        Node inliningTarget__1 = this;
                        return notNumber(arg0, arg1, arg2, inliningTarget__1, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE, lib__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        private Object executeAndSpecialize(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            // Once notNumber is active, Integers also go to it; before that, an Integer gets
            // doInt.
            if ((state_0 & 0b10) == 0 && arg2 instanceof Integer) {
                int arg2_ = (int) arg2;
                inliningTarget__ = this;
                state_0 = state_0_ = state_0 | 0b1;
                return doInt(arg0, arg1, arg2_, inliningTarget__, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE);
            }
            Node inliningTarget__1 = null;
            inliningTarget__1 = this;
            // notNumber takes any type, so this path does not throw for an unsupported type. Its
            // library can specialize for up to two receiver kinds.
            InteropLibrary lib__ = (InteropLibrary) insert((INTEROP_LIBRARY_.createDispatched(2)));
            Objects.requireNonNull(lib__, "Specialization 'notNumber(PythonThreadState, TruffleString, Object, Node, InlinedConditionProfile, InlinedConditionProfile, InteropLibrary)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            notNumber_lib_ = lib__;
            // Clearing bit 0 removes doInt while keeping the profile bits. The case bits then read
            // 0b10.
            state_0 = state_0_ = (state_0 & 0xfffffffe) | 0b10;
            return notNumber(arg0, arg1, arg2, inliningTarget__1, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE, lib__);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((((state_0 & 0b11)) & (((state_0 & 0b11)) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static InitCheckFunctionResultNode create() {
            return new InitCheckFunctionResultNodeGen();
        }

    }

    @GeneratedBy(CheckPrimitiveFunctionResultNode.class)
    public static final class CheckPrimitiveFunctionResultNodeGen extends CheckPrimitiveFunctionResultNode {

        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlinedConditionProfile INLINED_INDICATES_ERROR_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_UPDATER.subUpdater(2, 2)));
        private static final InlinedConditionProfile INLINED_ERR_OCCURRED_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_UPDATER.subUpdater(4, 2)));
        private static final CheckPrimitiveFunctionResultNodeGen.Uncached UNCACHED = new CheckPrimitiveFunctionResultNodeGen.Uncached();

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @Child private InteropLibrary generic_lib_;

        private CheckPrimitiveFunctionResultNodeGen() {
        }

        @Override
        public Object execute(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
            int state_0 = state_0_;
            // Same guard order as executeLong; the long result is boxed into the Object return.
            if ((state_0 & 0b11) != 0) {
                if ((state_0 & 0b1) != 0 && arg2 instanceof Long) {
                    long arg2_ = (long) arg2;
                    Node inliningTarget__ = this;
                    return doLong(arg0, arg1, arg2_, inliningTarget__, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE);
                }
                if ((state_0 & 0b10) != 0) {
                    InteropLibrary lib__ = generic_lib_;
                    if (lib__ != null) {
                        Node inliningTarget__1 = this;
                        return doGeneric(arg0, arg1, arg2, inliningTarget__1, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE, lib__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        @Override
        public long executeLong(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
            int state_0 = state_0_;
            if ((state_0 & 0b11) != 0) {
                if ((state_0 & 0b1) != 0 && arg2 instanceof Long) {
                    long arg2_ = (long) arg2;
                    Node inliningTarget__ = this;
                    return doLong(arg0, arg1, arg2_, inliningTarget__, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE);
                }
                if ((state_0 & 0b10) != 0) {
                    InteropLibrary lib__ = generic_lib_;
                    if (lib__ != null) {
                        Node inliningTarget__1 = this;
                        return doGeneric(arg0, arg1, arg2, inliningTarget__1, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE, lib__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        /**
         * Returns long so that both entry points can use it; execute boxes the value.
         */
        private long executeAndSpecialize(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            // Long is no longer split off once doGeneric is active; doGeneric then takes Longs
            // too.
            if ((state_0 & 0b10) == 0 && arg2 instanceof Long) {
                long arg2_ = (long) arg2;
                inliningTarget__ = this;
                state_0 = state_0_ = state_0 | 0b1;
                return doLong(arg0, arg1, arg2_, inliningTarget__, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE);
            }
            Node inliningTarget__1 = null;
            inliningTarget__1 = this;
            // Dispatched library with room for up to two receiver kinds.
            InteropLibrary lib__ = (InteropLibrary) insert((INTEROP_LIBRARY_.createDispatched(2)));
            Objects.requireNonNull(lib__, "Specialization 'doGeneric(PythonThreadState, TruffleString, Object, Node, InlinedConditionProfile, InlinedConditionProfile, InteropLibrary)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            generic_lib_ = lib__;
            // Bit 0 is cleared and bit 1 set, leaving the profile bits untouched.
            state_0 = state_0_ = (state_0 & 0xfffffffe) | 0b10;
            return doGeneric(arg0, arg1, arg2, inliningTarget__1, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE, lib__);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((((state_0 & 0b11)) & (((state_0 & 0b11)) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static CheckPrimitiveFunctionResultNode create() {
            return new CheckPrimitiveFunctionResultNodeGen();
        }

        @NeverDefault
        public static CheckPrimitiveFunctionResultNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(CheckPrimitiveFunctionResultNode.class)
        @DenyReplace
        private static final class Uncached extends CheckPrimitiveFunctionResultNode {

            @Override
            @TruffleBoundary
            public Object execute(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
                return doGeneric(arg0, arg1, arg2, this, InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), INTEROP_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public long executeLong(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
                return doGeneric(arg0, arg1, arg2, this, InlinedConditionProfile.getUncached(), InlinedConditionProfile.getUncached(), INTEROP_LIBRARY_.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }

    }

    @GeneratedBy(CheckInquiryResultNode.class)
    public static final class CheckInquiryResultNodeGen extends CheckInquiryResultNode {

        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Bits 2 and 3 of state_0_, the profile passed first to both cases.
         */
        private static final InlinedConditionProfile INLINED_RESULT_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_UPDATER.subUpdater(2, 2)));
        private static final InlinedConditionProfile INLINED_INDICATES_ERROR_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_UPDATER.subUpdater(4, 2)));
        /**
         * Bits 6 and 7 of state_0_, the last of the three profiles.
         */
        private static final InlinedConditionProfile INLINED_ERR_OCCURRED_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_UPDATER.subUpdater(6, 2)));

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @Child private InteropLibrary generic_lib_;

        private CheckInquiryResultNodeGen() {
        }

        @Override
        public Object execute(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
            int state_0 = state_0_;
            if ((state_0 & 0b11) != 0) {
                if ((state_0 & 0b1) != 0 && arg2 instanceof Long) {
                    long arg2_ = (long) arg2;
                    Node inliningTarget__ = this;
                    return doLong(arg0, arg1, arg2_, inliningTarget__, INLINED_RESULT_PROFILE, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE);
                }
                if ((state_0 & 0b10) != 0) {
                    InteropLibrary lib__ = generic_lib_;
                    if (lib__ != null) {
                        Node inliningTarget__1 = this;
                        return doGeneric(arg0, arg1, arg2, inliningTarget__1, INLINED_RESULT_PROFILE, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE, lib__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2);
        }

        /**
         * Returns a boolean, which execute boxes as its Object result.
         */
        private boolean executeAndSpecialize(PythonContext.PythonThreadState arg0, TruffleString arg1, Object arg2) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            // A Long gets doLong only until doGeneric is active; after that, doGeneric handles
            // Longs as well.
            if ((state_0 & 0b10) == 0 && arg2 instanceof Long) {
                long arg2_ = (long) arg2;
                inliningTarget__ = this;
                state_0 = state_0_ = state_0 | 0b1;
                return doLong(arg0, arg1, arg2_, inliningTarget__, INLINED_RESULT_PROFILE, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE);
            }
            Node inliningTarget__1 = null;
            inliningTarget__1 = this;
            // Dispatched library with room for up to three receiver kinds.
            InteropLibrary lib__ = (InteropLibrary) insert((INTEROP_LIBRARY_.createDispatched(3)));
            Objects.requireNonNull(lib__, "Specialization 'doGeneric(PythonThreadState, TruffleString, Object, Node, InlinedConditionProfile, InlinedConditionProfile, InlinedConditionProfile, InteropLibrary)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            generic_lib_ = lib__;
            // Bit 0 is cleared and bit 1 set while the three profiles' bits are kept.
            state_0 = state_0_ = (state_0 & 0xfffffffe) | 0b10;
            return doGeneric(arg0, arg1, arg2, inliningTarget__1, INLINED_RESULT_PROFILE, INLINED_INDICATES_ERROR_PROFILE, INLINED_ERR_OCCURRED_PROFILE, lib__);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((((state_0 & 0b11)) & (((state_0 & 0b11)) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static CheckInquiryResultNode create() {
            return new CheckInquiryResultNodeGen();
        }

    }
}
