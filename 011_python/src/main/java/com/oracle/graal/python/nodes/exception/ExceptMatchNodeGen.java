/*
 * Decides whether an exception value matches an except clause by choosing one of five cases: a
 * PException, a PBaseException, or another AbstractTruffleException (first with one cached interop
 * library, then with an uncached one) against a non-tuple clause, or any value against a tuple
 * clause. The low five bits of state_0_ record which cases are active. executeMatch tries only
 * active cases, and on a miss falls to executeAndSpecialize, which builds the needed children,
 * sets the case's bit and runs it. A shared Uncached instance makes the same checks in the same
 * order but keeps no state and uses uncached helper nodes.
 */
package com.oracle.graal.python.nodes.exception;

import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.exception.PBaseException;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.runtime.exception.PException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.exception.AbstractTruffleException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(ExceptMatchNode.class)
public final class ExceptMatchNodeGen extends ExceptMatchNode {

    /**
     * Accessor for state_0_, through which inlined helper nodes read and write their own bit
     * ranges inside this node's state word.
     */
    private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * The class lookup runs as an inlined node with no instance of its own: its state lives in 13
     * bits of state_0_ starting at bit 5, above the five case bits, and its children live in the
     * two getClassNode_field fields.
     */
    private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, new InlineSupport.InlinableField[]{STATE_UPDATER.subUpdater(5, 13), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field2_", Node.class)}));
    /**
     * Same arrangement as the state accessor above, but over MatchTupleData's own state word, so
     * the tuple item lookup keeps its state in the tuple case's data node.
     */
    private static final InlineSupport.StateField MATCH_TUPLE_STATE_UPDATER = InlineSupport.StateField.create(MatchTupleData.lookup_(), "matchTuple_state_0_");
    /**
     * Item lookup inlined into MatchTupleData, using bits 0 to 9 of matchTuple_state_0_ and that
     * node's two field slots.
     */
    private static final SequenceStorageNodes.GetItemScalarNode INLINED_MATCH_TUPLE_GET_ITEM_NODE = SequenceStorageNodesFactory.GetItemScalarNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.GetItemScalarNode.class, new InlineSupport.InlinableField[]{MATCH_TUPLE_STATE_UPDATER.subUpdater(0, 10), InlineSupport.ReferenceField.create(MatchTupleData.lookup_(), "matchTuple_getItemNode__field1_", Node.class), InlineSupport.ReferenceField.create(MatchTupleData.lookup_(), "matchTuple_getItemNode__field2_", Node.class)}));
    /**
     * Gives a volatile read and a compare-and-set on matchJava0_cache, so two threads specializing
     * at once cannot both install a cache.
     */
    static final InlineSupport.ReferenceField<MatchJava0Data> MATCH_JAVA_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "matchJava0_cache", MatchJava0Data.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Bits 0 to 4 flag the active cases, in the order PException, PBaseException, cached Java,
     * uncached Java, tuple. Compiled code treats this value as constant, so any change must go
     * through an invalidation.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    /**
     * Shared by the two Python cases and both Java cases; whichever case runs first creates it.
     */
    @Node.Child private ValidExceptionNode isValidException;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field2_;
    @Node.Child private IsSubtypeNode isSubtype;
    /**
     * Holds at most one cached interop library, tied to the first clause value seen by the Java
     * case.
     */
    @Node.Child @InlineSupport.UnsafeAccessedField private MatchJava0Data matchJava0_cache;
    @Node.Child private MatchTupleData matchTuple_cache;

    private ExceptMatchNodeGen() {
    }

    @Override
    @HostCompilerDirectives.InliningRoot
    public boolean executeMatch(Object exc, Object clause) {
        // Read once into a local so every check in this call sees the same set of active cases.
        int state = state_0_;
        if ((state & 0b11111) != 0 /* is-active any specialization */) {
            // A non-tuple case can only apply when the clause is not a PTuple, so a tuple clause
            // passes these checks and reaches the tuple case below.
            if ((state & 0b1111) != 0 /* is-active matchPythonSingle || matchPythonBaseSingle || matchJava0 || matchJava1 */) {
                // Children are checked for null as well as the bit, because a case's bit alone
                // does not prove its shared children are visible yet.
                if ((state & 0b1) != 0 /* is-active matchPythonSingle */ && exc instanceof PException pyExc) {
                    ValidExceptionNode isValidException_ = this.isValidException;
                    if (isValidException_ != null) {
                        IsSubtypeNode isSubtype_ = this.isSubtype;
                        if (isSubtype_ != null) {
                            if (!PGuards.isPTuple(clause)) {
                                return matchPythonSingle(pyExc, clause, this, isValidException_, INLINED_GET_CLASS_NODE, isSubtype_);
                            }
                        }
                    }
                }
                if ((state & 0b10) != 0 /* is-active matchPythonBaseSingle */ && exc instanceof PBaseException baseExc) {
                    ValidExceptionNode isValidException_1 = this.isValidException;
                    if (isValidException_1 != null) {
                        IsSubtypeNode isSubtype_1 = this.isSubtype;
                        if (isSubtype_1 != null) {
                            if (!PGuards.isPTuple(clause)) {
                                return matchPythonBaseSingle(baseExc, clause, this, isValidException_1, INLINED_GET_CLASS_NODE, isSubtype_1);
                            }
                        }
                    }
                }
                if ((state & 0b1100) != 0 /* is-active matchJava0 || matchJava1 */ && exc instanceof AbstractTruffleException javaExc) {
                    if ((state & 0b100) != 0 /* is-active matchJava0 */) {
                        MatchJava0Data s4_ = this.matchJava0_cache;
                        if (s4_ != null) {
                            ValidExceptionNode isValidException_2 = this.isValidException;
                            if (isValidException_2 != null) {
                                // A cached library may only be used for values it accepts; another
                                // clause value falls through to the uncached Java case or to
                                // specialization.
                                if (s4_.clauseLib_.accepts(clause)) {
                                    if (!PGuards.isPTuple(clause)) {
                                        // PException values are excluded here so they are handled
                                        // only by the PException case.
                                        if (!PGuards.isPException(javaExc)) {
                                            return matchJava(javaExc, clause, this, isValidException_2, s4_.clauseLib_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if ((state & 0b1000) != 0 /* is-active matchJava1 */) {
                        ValidExceptionNode isValidException_2 = this.isValidException;
                        if (isValidException_2 != null) {
                            if (!PGuards.isPTuple(clause)) {
                                if (!PGuards.isPException(javaExc)) {
                                    // The uncached library lookup happens behind a boundary so
                                    // compiled code does not include it.
                                    return matchJava1Boundary(state, javaExc, clause, isValidException_2);
                                }
                            }
                        }
                    }
                }
            }
            // For example, after a PException matched against a class and then against a tuple,
            // state is 0b10001; the first check fails for the tuple because of its PTuple guard,
            // and this one succeeds.
            if ((state & 0b10000) != 0 /* is-active matchTuple */ && clause instanceof PTuple tuple) {
                MatchTupleData s1_ = this.matchTuple_cache;
                if (s1_ != null) {
                    return matchTuple(exc, tuple, s1_, s1_.recursiveNode_, INLINED_MATCH_TUPLE_GET_ITEM_NODE);
                }
            }
        }
        // The state is about to change, so compiled code that assumed the old state must be
        // discarded before specializing.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(exc, clause);
    }

    @CompilerDirectives.TruffleBoundary
    private boolean matchJava1Boundary(int state, AbstractTruffleException javaExc, Object clause, ValidExceptionNode isValidException_2) {
        // make this node the encapsulating node while the uncached library is in use
        EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
        Node prev = encapsulating.set(this);
        try {
            InteropLibrary clauseLib = INTEROP_LIBRARY.getUncached(clause);
            return matchJava(javaExc, clause, this, isValidException_2, clauseLib);
        } finally {
            encapsulating.set(prev);
        }
    }

    /**
     * Finds the first case whose guards fit the arguments, builds its cached children if needed,
     * sets its state bit and runs it. Cases are tried in the same order as the fast path, so a
     * value fitting several cases always gets the earliest one. Throws
     * UnsupportedSpecializationException when none fits.
     */
    private boolean executeAndSpecialize(Object exc, Object clause) {
        int state = state_0_;
        Node inliningTarget;
        if (exc instanceof PException pyExc) {
            if (!PGuards.isPTuple(clause)) {
                inliningTarget = this;
                ValidExceptionNode isValidException_shared;
                if ((isValidException_shared = this.isValidException) == null) {
                    // A null result is rejected because null in the field means not yet created
                    // and would make later calls rebuild the node.
                    isValidException_shared = this.insert((ValidExceptionNode) (ValidExceptionNodeGen.create()));
                    if (isValidException_shared == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The fence makes the new child's fields visible to other threads before the
                // reference is published, since the fast path reads this field without locking.
                if (isValidException == null) {
                    VarHandle.storeStoreFence();
                    this.isValidException = isValidException_shared;
                }
                IsSubtypeNode isSubtype_shared;
                if ((isSubtype_shared = this.isSubtype) == null) {
                    isSubtype_shared = this.insert((IsSubtypeNode) (IsSubtypeNode.create()));
                    if (isSubtype_shared == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (isSubtype == null) {
                    VarHandle.storeStoreFence();
                    this.isSubtype = isSubtype_shared;
                }
                // Sets the bit only after the children are stored, so a fast-path reader that sees
                // the bit also finds them.
                this.state_0_ = state = state | 0b1 /* add-active matchPythonSingle */;
                return matchPythonSingle(pyExc, clause, inliningTarget, isValidException_shared, INLINED_GET_CLASS_NODE, isSubtype_shared);
            }
        }
        if (exc instanceof PBaseException baseExc) {
            if (!PGuards.isPTuple(clause)) {
                inliningTarget = this;
                ValidExceptionNode isValidException_1_shared;
                if ((isValidException_1_shared = this.isValidException) == null) {
                    isValidException_1_shared = this.insert((ValidExceptionNode) (ValidExceptionNodeGen.create()));
                    if (isValidException_1_shared == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (isValidException == null) {
                    VarHandle.storeStoreFence();
                    this.isValidException = isValidException_1_shared;
                }
                IsSubtypeNode isSubtype_1_shared;
                if ((isSubtype_1_shared = this.isSubtype) == null) {
                    isSubtype_1_shared = this.insert((IsSubtypeNode) (IsSubtypeNode.create()));
                    if (isSubtype_1_shared == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (isSubtype == null) {
                    VarHandle.storeStoreFence();
                    this.isSubtype = isSubtype_1_shared;
                }
                this.state_0_ = state = state | 0b10 /* add-active matchPythonBaseSingle */;
                return matchPythonBaseSingle(baseExc, clause, inliningTarget, isValidException_1_shared, INLINED_GET_CLASS_NODE, isSubtype_1_shared);
            }
        }
        if (exc instanceof AbstractTruffleException javaExc) {
            // Once the uncached Java case is active the cached one is never rebuilt, so a node
            // that has seen different clause values stays on the uncached path.
            if ((state & 0b1000) == 0 /* is-not-active matchJava1 */) {
                inliningTarget = null;
                // Retries if the compare-and-set below finds that another thread replaced the
                // cache after it was read.
                while (true) {
                    int count0_ = 0;
                    MatchJava0Data s4_ = (MatchJava0Data) MATCH_JAVA_CACHE_UPDATER.getVolatile(this);
                    MatchJava0Data s4_original = s4_;
                    if (s4_ != null) {
                        ValidExceptionNode isValidException_2 = this.isValidException;
                        // An existing cache is reused only if its library accepts this clause;
                        // otherwise count0_ becomes 1, which blocks creating a second cache.
                        if (isValidException_2 != null && s4_.clauseLib_.accepts(clause) && !PGuards.isPTuple(clause) && !PGuards.isPException(javaExc)) {
                            inliningTarget = this;
                        } else {
                            count0_++;
                            s4_ = null;
                        }
                    }
                    // The guards are checked again because this branch also runs when no cache
                    // existed yet.
                    if (s4_ == null && count0_ < 1 && !PGuards.isPTuple(clause) && !PGuards.isPException(javaExc)) {
                        s4_ = this.insert(new MatchJava0Data());
                        inliningTarget = this;
                        ValidExceptionNode isValidException_2_shared;
                        if ((isValidException_2_shared = this.isValidException) == null) {
                            isValidException_2_shared = s4_.insert((ValidExceptionNode) (ValidExceptionNodeGen.create()));
                            if (isValidException_2_shared == null) {
                                throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (isValidException == null) {
                            this.isValidException = isValidException_2_shared;
                        }
                        {
                            // The library is created for this clause value and inserted under the
                            // data node, which adopts it into the tree.
                            InteropLibrary clauseLib__ = (s4_.insert((InteropLibrary) ((INTEROP_LIBRARY.create(clause)))));
                            Objects.requireNonNull(clauseLib__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                            s4_.clauseLib_ = clauseLib__;
                        }
                        // Publishes the new cache only if the field still holds the value read at
                        // the start of this pass.
                        if (!MATCH_JAVA_CACHE_UPDATER.compareAndSet(this, s4_original, s4_)) {
                            continue;
                        }
                        this.state_0_ = state = state | 0b100 /* add-active matchJava0 */;
                    }
                    // A null value here means the guards failed or a cache already existed for
                    // another clause; control then breaks to the uncached Java case.
                    if (s4_ != null) {
                        return matchJava(javaExc, clause, inliningTarget, this.isValidException, s4_.clauseLib_);
                    }
                    break;
                }
            }
            // Uncached Java case. Example: a node cached for clause A gets clause B, which A's
            // library does not accept; state 0b100 loses bit 2 through the mask and gains bit 3,
            // ending as 0b1000.
            InteropLibrary clauseLib = null;
            Node inliningTarget2 = null;
            // make this node the encapsulating node while the uncached library is in use
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this);
            try {
                if (!PGuards.isPTuple(clause)) {
                    if (!PGuards.isPException(javaExc)) {
                        inliningTarget2 = this;
                        ValidExceptionNode isValidException_2_shared;
                        if ((isValidException_2_shared = this.isValidException) == null) {
                            isValidException_2_shared = this.insert((ValidExceptionNode) (ValidExceptionNodeGen.create()));
                            if (isValidException_2_shared == null) {
                                throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (isValidException == null) {
                            VarHandle.storeStoreFence();
                            this.isValidException = isValidException_2_shared;
                        }
                        clauseLib = INTEROP_LIBRARY.getUncached(clause);
                        // Drops the cached library so the fast path cannot pick the cached case
                        // again.
                        this.matchJava0_cache = null;
                        state = state & 0xfffffffb /* remove-active matchJava0 */;
                        this.state_0_ = state = state | 0b1000 /* add-active matchJava1 */;
                        return matchJava(javaExc, clause, inliningTarget2, isValidException_2_shared, clauseLib);
                    }
                }
            } finally {
                encapsulating.set(prev);
            }
        }
        // Reached for any exception value with a tuple clause, including the Python exceptions,
        // whose cases require a non-tuple clause.
        if (clause instanceof PTuple tuple) {
            MatchTupleData s1_ = (MatchTupleData) this.insert(new MatchTupleData());
            {
                // Tuple items are matched by a separate ExceptMatchNode, which specializes on its
                // own. Creating it builds no children, so nested tuples only add nodes when they
                // are actually matched.
                ExceptMatchNode recursiveNode__ = s1_.insert((ExceptMatchNode.create()));
                Objects.requireNonNull(recursiveNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s1_.recursiveNode_ = recursiveNode__;
            }
            // Fence so the data node and its recursive child are fully visible before other
            // threads can read matchTuple_cache.
            VarHandle.storeStoreFence();
            this.matchTuple_cache = s1_;
            this.state_0_ = state = state | 0b10000 /* add-active matchTuple */;
            return matchTuple(exc, tuple, s1_, s1_.recursiveNode_, INLINED_MATCH_TUPLE_GET_ITEM_NODE);
        }
        // Reached when the exception is none of the three exception types and the clause is not a
        // tuple.
        throw new UnsupportedSpecializationException(this, null, exc, clause);
    }

    @CompilerDirectives.TruffleBoundary
    private static UnsupportedSpecializationException newUnsupportedSpecializationException(Node thisNode, Object exc, Object clause) {
        return new UnsupportedSpecializationException(thisNode, null, exc, clause);
    }

    @NeverDefault
    public static ExceptMatchNode create() {
        return new ExceptMatchNodeGen();
    }

    @NeverDefault
    public static ExceptMatchNode getUncached() {
        // A single instance serves all callers. It is unadoptable and cannot be replaced, so it
        // never joins a tree and can be shared.
        return UNCACHED;
    }

    private static final Uncached UNCACHED = new Uncached();

    @GeneratedBy(ExceptMatchNode.class)
    @DenyReplace
    private static final class Uncached extends ExceptMatchNode implements UnadoptableNode {

        /**
         * Tries the same cases in the same order as the specializing path, taking uncached helpers
         * each time and recording no state.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean executeMatch(Object exc, Object clause) {
            if (exc instanceof PException pyExc) {
                if (!PGuards.isPTuple(clause)) {
                    return matchPythonSingle(pyExc, clause, this, ValidExceptionNodeGen.getUncached(), GetClassNode.getUncached(), IsSubtypeNode.getUncached());
                }
            }
            if (exc instanceof PBaseException baseExc) {
                if (!PGuards.isPTuple(clause)) {
                    return matchPythonBaseSingle(baseExc, clause, this, ValidExceptionNodeGen.getUncached(), GetClassNode.getUncached(), IsSubtypeNode.getUncached());
                }
            }
            if (exc instanceof AbstractTruffleException javaExc) {
                if (!PGuards.isPTuple(clause)) {
                    if (!PGuards.isPException(javaExc)) {
                        return matchJava(javaExc, clause, this, ValidExceptionNodeGen.getUncached(), INTEROP_LIBRARY.getUncached(clause));
                    }
                }
            }
            if (clause instanceof PTuple tuple) {
                // The node itself is passed as the tuple case's data node, since this path has no
                // MatchTupleData.
                return matchTuple(exc, tuple, this, ExceptMatchNode.getUncached(), SequenceStorageNodesFactory.GetItemScalarNodeGen.getUncached());
            }
            throw newUnsupportedSpecializationException(this, exc, clause);
        }
    }

    @GeneratedBy(ExceptMatchNode.class)
    @DenyReplace
    private static final class MatchTupleData extends Node implements DSLSupport.SpecializationDataNode {

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int matchTuple_state_0_;
        @Node.Child ExceptMatchNode recursiveNode_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node matchTuple_getItemNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node matchTuple_getItemNode__field2_;

        MatchTupleData() {
        }

        /**
         * Gives the inline accessors a lookup with access to this class's private fields.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }

    }

    @GeneratedBy(ExceptMatchNode.class)
    @DenyReplace
    private static final class MatchJava0Data extends Node implements DSLSupport.SpecializationDataNode {

        @Child InteropLibrary clauseLib_;

        MatchJava0Data() {
        }

    }

}
