/*
 * Decides whether an exception value matches an except clause by picking one of four cases from
 * the inputs it sees: a Python exception against a class, a foreign interop exception against a
 * meta object, a tuple whose elements are tried in turn, and a fallback for everything else.
 * executeMatch reads the bit set in state_0_ and runs the first active case whose guards pass. On
 * any miss it drops to the interpreter, and executeAndSpecialize picks a case, builds that case's
 * cached child nodes, sets its bit and runs it. The isValidException and raiseNode children are
 * shared across cases and filled in only once. The Uncached subclass runs the same choice with no
 * caching.
 */
package com.oracle.graal.python.nodes.exception;

import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.runtime.exception.PException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.exception.AbstractTruffleException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(ExceptMatchNode.class)
@SuppressWarnings("unused")
public final class ExceptMatchNodeGen extends ExceptMatchNode {

    /**
     * Updaters for the int state fields kept inside the per-case data nodes; the inlined child
     * nodes below carve their own bit ranges out of these ints.
     */
    private static final InlineSupport.StateField MATCH_PYTHON_SINGLE__EXCEPT_MATCH_NODE_MATCH_PYTHON_SINGLE_STATE_0_UPDATER = InlineSupport.StateField.create(MatchPythonSingleData.lookup_(), "matchPythonSingle_state_0_");
    private static final InlineSupport.StateField MATCH_TUPLE__EXCEPT_MATCH_NODE_MATCH_TUPLE_STATE_0_UPDATER = InlineSupport.StateField.create(MatchTupleData.lookup_(), "matchTuple_state_0_");
    /**
     * Reference-field handles that give executeAndSpecialize volatile reads and compareAndSet on
     * the two caches it may race on.
     */
    static final InlineSupport.ReferenceField<MatchPythonSingleData> MATCH_PYTHON_SINGLE_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "matchPythonSingle_cache", MatchPythonSingleData.class);
    static final InlineSupport.ReferenceField<MatchJava0Data> MATCH_JAVA0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "matchJava0_cache", MatchJava0Data.class);
    /**
     * Inlined nodes are single static instances holding no state of their own; each call passes a
     * data node as inlining target, and the IsTypeNode keeps its state in bits 0 to 4 of
     * matchPythonSingle_state_0_.
     */
    private static final TypeNodes.IsTypeNode INLINED_MATCH_PYTHON_SINGLE_IS_TYPE_NODE_ = TypeNodesFactory.IsTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsTypeNode.class, MATCH_PYTHON_SINGLE__EXCEPT_MATCH_NODE_MATCH_PYTHON_SINGLE_STATE_0_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(MatchPythonSingleData.lookup_(), "matchPythonSingle_isTypeNode__field1_", Node.class)));
    /**
     * The inlined GetClassNode uses the 17 bits that start at bit 5 of the same int, so its range
     * must not overlap the IsTypeNode's bits 0 to 4.
     */
    private static final GetClassNode INLINED_MATCH_PYTHON_SINGLE_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, MATCH_PYTHON_SINGLE__EXCEPT_MATCH_NODE_MATCH_PYTHON_SINGLE_STATE_0_UPDATER.subUpdater(5, 17), InlineSupport.ReferenceField.create(MatchPythonSingleData.lookup_(), "matchPythonSingle_getClassNode__field1_", Node.class)));
    /**
     * The inlined tuple item reader keeps its state in the low 8 bits of matchTuple_state_0_
     * inside MatchTupleData.
     */
    private static final SequenceStorageNodes.GetItemScalarNode INLINED_MATCH_TUPLE_GET_ITEM_NODE_ = SequenceStorageNodesFactory.GetItemScalarNodeGen.inline(InlineSupport.InlineTarget.create(SequenceStorageNodes.GetItemScalarNode.class, MATCH_TUPLE__EXCEPT_MATCH_NODE_MATCH_TUPLE_STATE_0_UPDATER.subUpdater(0, 8), InlineSupport.ReferenceField.create(MatchTupleData.lookup_(), "matchTuple_getItemNode__field1_", Node.class)));

    /**
     * One shared instance is handed out by getUncached.
     */
    private static final Uncached UNCACHED = new Uncached();

    @SuppressWarnings("unused")
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Bit 0 marks matchPythonSingle, bit 1 cached matchJava, bit 2 uncached matchJava, bit 3
     * matchTuple and bit 4 fallback; zero means no case has run yet.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;
    /**
     * Shared by matchPythonSingle and both matchJava forms, and set by whichever case is
     * specialized first, so later cases reuse the same child.
     */
    @Child private ValidExceptionNode isValidException;
    /**
     * Shared by every case except matchTuple; each specializing path stores it only when it is
     * still null.
     */
    @Child private PRaiseNode raiseNode;
    /**
     * At most one entry, created when a PException first meets a class clause; cleared when either
     * matchJava form becomes active.
     */
    @Child @InlineSupport.UnsafeAccessedField private MatchPythonSingleData matchPythonSingle_cache;
    /**
     * Head of a linked chain of at most three entries, newest first, each holding interop
     * libraries bound to the receivers it was built for.
     */
    @Child @InlineSupport.UnsafeAccessedField private MatchJava0Data matchJava0_cache;
    /**
     * Built once when the first tuple clause arrives and never replaced afterwards.
     */
    @Child private MatchTupleData matchTuple_cache;

    private ExceptMatchNodeGen() {
    }

    /**
     * Returns true only when neither the matchJava case nor a not-yet-active matchTuple case would
     * accept these inputs, so the fallback never steals calls that another case should specialize
     * for.
     */
    private boolean fallbackGuard_(int state_0, Object e, Object clause) {
        if (e instanceof AbstractTruffleException) {
            AbstractTruffleException e_ = (AbstractTruffleException) e;
            // Uses uncached libraries here so the guard can be checked without adding any cached
            // state to the node.
            if (INTEROP_LIBRARY_.getUncached().isException(e_)) {
                if (INTEROP_LIBRARY_.getUncached().isMetaObject(clause)) {
                    return false;
                }
            }
        }
        // Once matchTuple is active a tuple clause is served before fallback is reached, so the
        // tuple exclusion only matters while bit 3 is clear.
        if ((state_0 & 0b1000) == 0 /* is-not matchTuple(VirtualFrame, Object, PTuple, Node, ExceptMatchNode, GetItemScalarNode) */) {
            if (clause instanceof PTuple) {
                return false;
            }
        }
        return true;
    }

    @Override
    @ExplodeLoop
    public boolean executeMatch(Frame frameValue, Object e, Object clause) {
        // A single read of the state, so every check in this call sees one consistent set of
        // active cases.
        int state_0 = state_0_;
        if (state_0 != 0 /* is-non-default */) {
            if ((state_0 & 0b111) != 0 /* is-active matchPythonSingle or any matchJava */) {
                // Needs the data node and both shared children to be present, then checks that the
                // clause is a class using the inlined IsTypeNode whose state lives in that data
                // node.
                if ((state_0 & 0b1) != 0 /* is-active matchPythonSingle(VirtualFrame, PException, Object, Node, IsTypeNode, ValidExceptionNode, GetClassNode, IsSubtypeNode, PRaiseNode) */ && e instanceof PException) {
                    PException e_ = (PException) e;
                    MatchPythonSingleData s0_ = matchPythonSingle_cache;
                    if (s0_ != null) {
                        ValidExceptionNode isValidException__ = this.isValidException;
                        if (isValidException__ != null) {
                            PRaiseNode raiseNode__ = this.raiseNode;
                            if (raiseNode__ != null) {
                                Node inliningTarget__ = s0_;
                                if (PGuards.isClass(inliningTarget__, clause, INLINED_MATCH_PYTHON_SINGLE_IS_TYPE_NODE_)) {
                                    return matchPythonSingle((VirtualFrame) frameValue, e_, clause, inliningTarget__, INLINED_MATCH_PYTHON_SINGLE_IS_TYPE_NODE_, isValidException__, INLINED_MATCH_PYTHON_SINGLE_GET_CLASS_NODE_, s0_.isSubtype_, raiseNode__);
                                }
                            }
                        }
                    }
                }
                // Bits 1 and 2 are tested together first so that a node with neither matchJava
                // form active skips the type test.
                if ((state_0 & 0b110) != 0 /* is-active cached or uncached matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode) */ && e instanceof AbstractTruffleException) {
                    AbstractTruffleException e_1_ = (AbstractTruffleException) e;
                    if ((state_0 & 0b10) != 0 /* is-active cached matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode) */) {
                        // Walks the chain in order; an entry is used only when both of its
                        // libraries accept the current receivers and the values are an exception
                        // and a meta object.
                        for (MatchJava0Data s1_ = matchJava0_cache; s1_ != null; s1_ = s1_.next_) {
                            ValidExceptionNode isValidException__1 = this.isValidException;
                            if (isValidException__1 != null) {
                                PRaiseNode raiseNode__1 = this.raiseNode;
                                if (raiseNode__1 != null) {
                                    if (s1_.eLib_.accepts(e)
                                                    && s1_.clauseLib_.accepts(clause)
                                                    && s1_.eLib_.isException(e_1_)
                                                    && s1_.clauseLib_.isMetaObject(clause)) {
                                        return matchJava((VirtualFrame) frameValue, e_1_, clause, isValidException__1, s1_.eLib_, s1_.clauseLib_, raiseNode__1);
                                    }
                                }
                            }
                        }
                    }
                    // Sets this node as the encapsulating node for the duration of the uncached
                    // library calls, so those calls can be attributed to this location; the
                    // finally block restores the previous node even when matchJava throws.
                    if ((state_0 & 0b100) != 0 /* is-active uncached matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode) */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            ValidExceptionNode isValidException__1 = this.isValidException;
                            if (isValidException__1 != null) {
                                PRaiseNode raiseNode__1 = this.raiseNode;
                                if (raiseNode__1 != null) {
                                    InteropLibrary eLib__ = INTEROP_LIBRARY_.getUncached();
                                    if (eLib__.isException(e_1_)) {
                                        InteropLibrary clauseLib__ = INTEROP_LIBRARY_.getUncached();
                                        if (clauseLib__.isMetaObject(clause)) {
                                            return matchJava((VirtualFrame) frameValue, e_1_, clause, isValidException__1, eLib__, clauseLib__, raiseNode__1);
                                        }
                                    }
                                }
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
            }
            // Bits 3 and 4 are tested together so that nodes without the tuple or fallback case
            // skip both checks.
            if ((state_0 & 0b11000) != 0 /* is-active matchTuple or fallback */) {
                if ((state_0 & 0b1000) != 0 /* is-active matchTuple(VirtualFrame, Object, PTuple, Node, ExceptMatchNode, GetItemScalarNode) */ && clause instanceof PTuple) {
                    PTuple clause_ = (PTuple) clause;
                    MatchTupleData s3_ = matchTuple_cache;
                    if (s3_ != null) {
                        Node inliningTarget__1 = s3_;
                        // The data node doubles as the inlining target for the inlined item
                        // reader, and recursiveNode_ is a separate match node used for the tuple's
                        // elements.
                        return matchTuple((VirtualFrame) frameValue, e, clause_, inliningTarget__1, s3_.recursiveNode_, INLINED_MATCH_TUPLE_GET_ITEM_NODE_);
                    }
                }
                if ((state_0 & 0b10000) != 0 /* is-active fallback(VirtualFrame, Object, Object, PRaiseNode) */) {
                    PRaiseNode raiseNode__2 = this.raiseNode;
                    // The fallback runs only when its guard still holds, so inputs that another
                    // case could take cause a respecialization instead.
                    if (raiseNode__2 != null && fallbackGuard_(state_0, e, clause)) {
                        return fallback((VirtualFrame) frameValue, e, clause, raiseNode__2);
                    }
                }
            }
        }
        // Any input that no active case accepts invalidates compiled code and goes to
        // specialization, which may add a case and update the state.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, e, clause);
    }

    /**
     * Tries the cases in a fixed order: matchPythonSingle, cached matchJava, uncached matchJava,
     * matchTuple, and finally fallback. The first one that accepts the inputs is activated and
     * run.
     */
    private boolean executeAndSpecialize(Frame frameValue, Object e, Object clause) {
        int state_0 = state_0_;
        Node inliningTarget__ = null;
        // matchPythonSingle is considered only while neither matchJava form is active, because
        // activating matchJava removes it and it must not come back.
        if ((state_0 & 0b110) == 0 /* no matchJava specialization active */) {
            if (e instanceof PException) {
                PException e_ = (PException) e;
                // Retry loop: if another thread swaps the cache between the read and the
                // compareAndSet, the whole attempt starts over from a fresh read.
                while (true) {
                    int count0_ = 0;
                    MatchPythonSingleData s0_ = MATCH_PYTHON_SINGLE_CACHE_UPDATER.getVolatile(this);
                    MatchPythonSingleData s0_original = s0_;
                    if (s0_ != null) {
                        ValidExceptionNode isValidException__ = this.isValidException;
                        if (isValidException__ != null) {
                            PRaiseNode raiseNode__ = this.raiseNode;
                            if (raiseNode__ != null) {
                                inliningTarget__ = s0_;
                                if (!PGuards.isClass(inliningTarget__, clause, INLINED_MATCH_PYTHON_SINGLE_IS_TYPE_NODE_)) {
                                    // An existing entry that fails its guards is counted, so no
                                    // second entry is built; with count0_ at 1 the limit check
                                    // below fails and the search moves on to the later cases.
                                    count0_++;
                                    s0_ = null;
                                }
                            } else {
                                count0_++;
                                s0_ = null;
                            }
                        } else {
                            count0_++;
                            s0_ = null;
                        }
                    }
                    if (s0_ == null) {
                        if (count0_ < (1)) {
                            // The data node is inserted before the guard runs because the inlined
                            // IsTypeNode needs it as the holder of its state.
                            s0_ = insert(new MatchPythonSingleData());
                            inliningTarget__ = s0_;
                            // When the clause is not a class, s0_ becomes null and the new node is
                            // abandoned unpublished, so the code falls through to the matchJava
                            // and tuple checks.
                            if (PGuards.isClass(inliningTarget__, clause, INLINED_MATCH_PYTHON_SINGLE_IS_TYPE_NODE_)) {
                                ValidExceptionNode isValidException__shared = this.isValidException;
                                ValidExceptionNode isValidException__;
                                if (isValidException__shared != null) {
                                    isValidException__ = isValidException__shared;
                                } else {
                                    // The fresh shared child is adopted by the data node, but it
                                    // is also stored in the field below so that later cases can
                                    // find it.
                                    isValidException__ = s0_.insert(ValidExceptionNodeGen.create());
                                    if (isValidException__ == null) {
                                        throw new IllegalStateException("Specialization 'matchPythonSingle(VirtualFrame, PException, Object, Node, IsTypeNode, ValidExceptionNode, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isValidException' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                // The shared field is written only once; if another case set it
                                // meanwhile, that value wins and the fresh node stays unused.
                                if (isValidException == null) {
                                    isValidException = isValidException__;
                                }
                                IsSubtypeNode isSubtype__ = s0_.insert(IsSubtypeNode.create());
                                Objects.requireNonNull(isSubtype__, "Specialization 'matchPythonSingle(VirtualFrame, PException, Object, Node, IsTypeNode, ValidExceptionNode, GetClassNode, IsSubtypeNode, PRaiseNode)' cache 'isSubtype' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.isSubtype_ = isSubtype__;
                                PRaiseNode raiseNode__shared = this.raiseNode;
                                PRaiseNode raiseNode__;
                                if (raiseNode__shared != null) {
                                    raiseNode__ = raiseNode__shared;
                                } else {
                                    raiseNode__ = s0_.insert(PRaiseNode.create());
                                    if (raiseNode__ == null) {
                                        throw new IllegalStateException("Specialization 'matchPythonSingle(VirtualFrame, PException, Object, Node, IsTypeNode, ValidExceptionNode, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (raiseNode == null) {
                                    raiseNode = raiseNode__;
                                }
                                // Publishes the entry only if the cache still holds the value read
                                // at the top; otherwise the loop re-reads and tries again.
                                if (!MATCH_PYTHON_SINGLE_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b1 /* add SpecializationActive[ExceptMatchNode.matchPythonSingle(VirtualFrame, PException, Object, Node, IsTypeNode, ValidExceptionNode, GetClassNode, IsSubtypeNode, PRaiseNode)] */;
                                state_0_ = state_0;
                            } else {
                                s0_ = null;
                            }
                        }
                    }
                    if (s0_ != null) {
                        // Passes the shared fields rather than the locals, since another path may
                        // already have set them.
                        return matchPythonSingle((VirtualFrame) frameValue, e_, clause, inliningTarget__, INLINED_MATCH_PYTHON_SINGLE_IS_TYPE_NODE_, isValidException, INLINED_MATCH_PYTHON_SINGLE_GET_CLASS_NODE_, s0_.isSubtype_, raiseNode);
                    }
                    break;
                }
            }
        }
        if (e instanceof AbstractTruffleException) {
            AbstractTruffleException e_1_ = (AbstractTruffleException) e;
            // Cached matchJava entries are added only until the uncached form takes over; after
            // that the chain is never rebuilt.
            if ((state_0 & 0b100) == 0 /* is-not uncached matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode) */) {
                matchJava0Loop: while (true) {
                    int count1_ = 0;
                    MatchJava0Data s1_ = MATCH_JAVA0_CACHE_UPDATER.getVolatile(this);
                    MatchJava0Data s1_original = s1_;
                    while (true) {
                        if (s1_ != null) {
                            ValidExceptionNode isValidException__1 = this.isValidException;
                            PRaiseNode raiseNode__1 = this.raiseNode;
                            // An entry that fails any check is counted and skipped; the count
                            // limits how many entries the chain may grow to.
                            if (isValidException__1 == null || raiseNode__1 == null || !s1_.eLib_.accepts(e) || !s1_.clauseLib_.accepts(clause) || !s1_.eLib_.isException(e_1_) || !s1_.clauseLib_.isMetaObject(clause)) {
                                count1_++;
                                s1_ = s1_.next_;
                                continue;
                            }
                        }
                        if (s1_ == null) {
                            // Libraries are created for these exact receivers and adopted before
                            // their checks run; if a check fails they are simply discarded.
                            InteropLibrary eLib__ = insert(INTEROP_LIBRARY_.create(e));
                            if (eLib__.isException(e_1_)) {
                                InteropLibrary clauseLib__ = insert(INTEROP_LIBRARY_.create(clause));
                                if (clauseLib__.isMetaObject(clause)) {
                                    // At most three entries: for example, with three entries
                                    // already present for three receiver kinds, a fourth kind
                                    // leaves s1_ null here and goes on to the uncached form.
                                    if (count1_ < (3)) {
                                        // The new entry points at the previous head, so it is
                                        // prepended and older entries stay reachable through
                                        // next_.
                                        s1_ = insert(new MatchJava0Data(s1_original));
                                        ValidExceptionNode isValidException__1_shared = this.isValidException;
                                        ValidExceptionNode isValidException__1;
                                        if (isValidException__1_shared != null) {
                                            isValidException__1 = isValidException__1_shared;
                                        } else {
                                            isValidException__1 = s1_.insert(ValidExceptionNodeGen.create());
                                            if (isValidException__1 == null) {
                                                throw new IllegalStateException("Specialization 'matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode)' contains a shared cache with name 'isValidException' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                            }
                                        }
                                        if (isValidException == null) {
                                            isValidException = isValidException__1;
                                        }
                                        // The libraries are adopted by the new entry so that they
                                        // sit in its subtree rather than directly under this node.
                                        Objects.requireNonNull(s1_.insert(eLib__), "Specialization 'matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode)' cache 'eLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s1_.eLib_ = eLib__;
                                        Objects.requireNonNull(s1_.insert(clauseLib__), "Specialization 'matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode)' cache 'clauseLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s1_.clauseLib_ = clauseLib__;
                                        PRaiseNode raiseNode__1_shared = this.raiseNode;
                                        PRaiseNode raiseNode__1;
                                        if (raiseNode__1_shared != null) {
                                            raiseNode__1 = raiseNode__1_shared;
                                        } else {
                                            raiseNode__1 = s1_.insert(PRaiseNode.create());
                                            if (raiseNode__1 == null) {
                                                throw new IllegalStateException("Specialization 'matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                            }
                                        }
                                        if (raiseNode == null) {
                                            raiseNode = raiseNode__1;
                                        }
                                        if (!MATCH_JAVA0_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                            // another thread changed the cache; start over with a fresh read
                                            break;
                                        }
                                        matchPythonSingle_cache = null;
                                        state_0 = state_0 & 0xfffffffe /* remove SpecializationActive[ExceptMatchNode.matchPythonSingle(VirtualFrame, PException, Object, Node, IsTypeNode, ValidExceptionNode, GetClassNode, IsSubtypeNode, PRaiseNode)] */;
                                        state_0 = state_0 | 0b10 /* add SpecializationActive[ExceptMatchNode.matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode)] */;
                                        state_0_ = state_0;
                                    }
                                }
                            }
                        }
                        // Either a matching older entry or the newly published one; if there is
                        // none, the chain was full or the inputs were rejected, and the uncached
                        // form is tried next.
                        if (s1_ != null) {
                            return matchJava((VirtualFrame) frameValue, e_1_, clause, isValidException, s1_.eLib_, s1_.clauseLib_, raiseNode);
                        }
                        break matchJava0Loop;
                    }
                }
            }
            InteropLibrary clauseLib__ = null;
            InteropLibrary eLib__ = null;
            // The same encapsulating-node handling as in executeMatch, restored in the finally
            // block on every exit.
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                eLib__ = INTEROP_LIBRARY_.getUncached();
                if (eLib__.isException(e_1_)) {
                    clauseLib__ = INTEROP_LIBRARY_.getUncached();
                    if (clauseLib__.isMetaObject(clause)) {
                        ValidExceptionNode isValidException__1_shared = this.isValidException;
                        ValidExceptionNode isValidException__1;
                        if (isValidException__1_shared != null) {
                            isValidException__1 = isValidException__1_shared;
                        } else {
                            isValidException__1 = insert(ValidExceptionNodeGen.create());
                            if (isValidException__1 == null) {
                                throw new IllegalStateException("Specialization 'matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode)' contains a shared cache with name 'isValidException' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (isValidException == null) {
                            // The fence keeps the child's construction from being reordered after
                            // its publication, so a thread that reads the field sees a fully built
                            // node.
                            VarHandle.storeStoreFence();
                            isValidException = isValidException__1;
                        }
                        PRaiseNode raiseNode__1_shared = this.raiseNode;
                        PRaiseNode raiseNode__1;
                        if (raiseNode__1_shared != null) {
                            raiseNode__1 = raiseNode__1_shared;
                        } else {
                            raiseNode__1 = insert(PRaiseNode.create());
                            if (raiseNode__1 == null) {
                                throw new IllegalStateException("Specialization 'matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (raiseNode == null) {
                            VarHandle.storeStoreFence();
                            raiseNode = raiseNode__1;
                        }
                        // The uncached form replaces both earlier cases: mask 0xfffffffc clears
                        // bits 0 and 1, and bit 2 is set, so both caches are dropped.
                        matchPythonSingle_cache = null;
                        matchJava0_cache = null;
                        state_0 = state_0 & 0xfffffffc /* remove SpecializationActive[ExceptMatchNode.matchPythonSingle(VirtualFrame, PException, Object, Node, IsTypeNode, ValidExceptionNode, GetClassNode, IsSubtypeNode, PRaiseNode),ExceptMatchNode.matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode)] */;
                        state_0 = state_0 | 0b100 /* add SpecializationActive[ExceptMatchNode.matchJava(VirtualFrame, AbstractTruffleException, Object, ValidExceptionNode, InteropLibrary, InteropLibrary, PRaiseNode)] */;
                        state_0_ = state_0;
                        return matchJava((VirtualFrame) frameValue, e_1_, clause, isValidException__1, eLib__, clauseLib__, raiseNode__1);
                    }
                }
            } finally {
                encapsulating_.set(prev_);
            }
        }
        // Reached for any tuple clause that the exception cases did not take; the tuple case has
        // no entry limit and is built only once because executeMatch serves later tuples from the
        // cache.
        if (clause instanceof PTuple) {
            PTuple clause_ = (PTuple) clause;
            MatchTupleData s3_ = insert(new MatchTupleData());
            inliningTarget__ = s3_;
            // A separate match node for the elements, so elements can specialize on their own
            // types without disturbing this node's state.
            ExceptMatchNode recursiveNode__ = s3_.insert(ExceptMatchNode.create());
            Objects.requireNonNull(recursiveNode__, "Specialization 'matchTuple(VirtualFrame, Object, PTuple, Node, ExceptMatchNode, GetItemScalarNode)' cache 'recursiveNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s3_.recursiveNode_ = recursiveNode__;
            // The data node and its children must be fully set before matchTuple_cache publishes
            // it, because executeMatch reads that field without any lock.
            VarHandle.storeStoreFence();
            matchTuple_cache = s3_;
            state_0 = state_0 | 0b1000 /* add SpecializationActive[ExceptMatchNode.matchTuple(VirtualFrame, Object, PTuple, Node, ExceptMatchNode, GetItemScalarNode)] */;
            state_0_ = state_0;
            return matchTuple((VirtualFrame) frameValue, e, clause_, inliningTarget__, recursiveNode__, INLINED_MATCH_TUPLE_GET_ITEM_NODE_);
        }
        // Every remaining input falls here: neither a matching exception pair nor a tuple clause.
        PRaiseNode raiseNode__2_shared = this.raiseNode;
        PRaiseNode raiseNode__2;
        if (raiseNode__2_shared != null) {
            raiseNode__2 = raiseNode__2_shared;
        } else {
            raiseNode__2 = insert(PRaiseNode.create());
            if (raiseNode__2 == null) {
                throw new IllegalStateException("Specialization 'fallback(VirtualFrame, Object, Object, PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
            }
        }
        if (raiseNode == null) {
            VarHandle.storeStoreFence();
            raiseNode = raiseNode__2;
        }
        // Sets bit 4 on top of whatever is already active, so earlier cases stay enabled beside
        // the fallback.
        state_0 = state_0 | 0b10000 /* add SpecializationActive[ExceptMatchNode.fallback(VirtualFrame, Object, Object, PRaiseNode)] */;
        state_0_ = state_0;
        return fallback((VirtualFrame) frameValue, e, clause, raiseNode__2);
    }

    @Override
    public NodeCost getCost() {
        // Reports cost from the active bits: none active is uninitialized, and one active case
        // with at most one chain entry is monomorphic.
        int state_0 = state_0_;
        if (state_0 == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // x & (x - 1) clears the lowest set bit: 0b10 gives 0, a single case, while 0b110
            // gives 0b100, more than one case, which is polymorphic.
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                MatchJava0Data s1_ = matchJava0_cache;
                // A chain of two or more matchJava entries counts as polymorphic even when only
                // bit 1 is set.
                if (s1_ == null || s1_.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Each call returns a fresh node with all state bits clear, so its first execution always goes
     * through specialization.
     */
    @NeverDefault
    public static ExceptMatchNode create() {
        return new ExceptMatchNodeGen();
    }

    /**
     * Returns the shared uncacheable instance rather than a new node.
     */
    @NeverDefault
    public static ExceptMatchNode getUncached() {
        return UNCACHED;
    }

    /**
     * Holds matchPythonSingle's cached subtype node and serves as inlining target for the inlined
     * type and class nodes, whose state and child references are stored in its fields.
     */
    @GeneratedBy(ExceptMatchNode.class)
    @DenyReplace
    private static final class MatchPythonSingleData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Bits 0 to 4 belong to the inlined IsTypeNode and the 17 bits from bit 5 belong to the
         * inlined GetClassNode.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int matchPythonSingle_state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node matchPythonSingle_isTypeNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node matchPythonSingle_getClassNode__field1_;
        @Child IsSubtypeNode isSubtype_;

        MatchPythonSingleData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Gives the static field updaters access to this class's private fields.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }

    }

    /**
     * One entry in the matchJava chain, holding two libraries bound to the receivers seen when the
     * entry was made.
     */
    @GeneratedBy(ExceptMatchNode.class)
    @DenyReplace
    private static final class MatchJava0Data extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Points at the entry that was the head when this one was built; null marks the oldest
         * entry.
         */
        @Child MatchJava0Data next_;
        @Child InteropLibrary eLib_;
        @Child InteropLibrary clauseLib_;

        MatchJava0Data(MatchJava0Data next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

    }

    /**
     * Holds the element match node and the state and reference fields of the inlined item reader.
     */
    @GeneratedBy(ExceptMatchNode.class)
    @DenyReplace
    private static final class MatchTupleData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * The low 8 bits belong to the inlined GetItemScalarNode.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int matchTuple_state_0_;
        @Child ExceptMatchNode recursiveNode_;
        @Child @InlineSupport.UnsafeAccessedField private Node matchTuple_getItemNode__field1_;

        MatchTupleData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Gives the static field updaters access to this class's private fields.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }

    }

    /**
     * Matches without keeping any state: every call re-checks the inputs and uses uncached
     * libraries and helper nodes.
     */
    @GeneratedBy(ExceptMatchNode.class)
    @DenyReplace
    private static final class Uncached extends ExceptMatchNode {

        @Override
        public boolean executeMatch(Frame frameValue, Object e, Object clause) {
            // Always leaves compiled code, so calls through this instance run only in the
            // interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // This path has no matchPythonSingle branch; exceptions are tested only through
            // interop, then tuples, then the fallback.
            if (e instanceof AbstractTruffleException) {
                AbstractTruffleException e_ = (AbstractTruffleException) e;
                if (INTEROP_LIBRARY_.getUncached(e_).isException(e_)) {
                    if (INTEROP_LIBRARY_.getUncached(clause).isMetaObject(clause)) {
                        return matchJava((VirtualFrame) frameValue, e_, clause, ValidExceptionNodeGen.getUncached(), INTEROP_LIBRARY_.getUncached(e_), INTEROP_LIBRARY_.getUncached(clause), PRaiseNode.getUncached());
                    }
                }
            }
            if (clause instanceof PTuple) {
                PTuple clause_ = (PTuple) clause;
                // Passes this node as inlining target together with uncached element and item
                // nodes, so nested tuples are handled without building any state.
                return matchTuple((VirtualFrame) frameValue, e, clause_, this, ExceptMatchNode.getUncached(), SequenceStorageNodesFactory.GetItemScalarNodeGen.getUncached());
            }
            return fallback((VirtualFrame) frameValue, e, clause, PRaiseNode.getUncached());
        }

        /**
         * Returning false keeps the shared instance from being adopted as a child, so it can be
         * used from many places at once.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

        /**
         * Reported as megamorphic because it accepts every input through one general path.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

    }
}
