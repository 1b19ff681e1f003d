/*
 * Implements the C-API capsule builtins (import, validity check, creation, and getting or setting
 * a capsule's pointer, name, destructor and context) as self-specializing Truffle nodes. Each
 * nested class keeps an int state_0_ whose low bits record which specializations have been
 * activated. Its execute method tests those bits and the argument types, and on a match calls the
 * matching specialization of the builtin class directly. Otherwise it invalidates compiled code
 * and calls executeAndSpecialize, which creates and adopts any cached child nodes, sets the bit
 * and dispatches. Inlined helper nodes (capsule name matching, lazy raising) keep their own state
 * in higher bit ranges of the same state_0_ and their children in reserved Node fields.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.capsule.PyCapsule;
import com.oracle.graal.python.builtins.objects.capsule.PyCapsuleNameMatchesNode;
import com.oracle.graal.python.builtins.objects.capsule.PyCapsuleNameMatchesNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Only holds the per-builtin node classes and the shared interop library factory; callers obtain
 * instances through each nested class's create method.
 */
@GeneratedBy(PythonCextCapsuleBuiltins.class)
public final class PythonCextCapsuleBuiltinsFactory {

    /**
     * Resolved once for all nodes here; PyCapsule_New and PyCapsule_SetPointer call
     * createDispatched(2) on it, giving each node a library that caches up to two receiver kinds
     * before turning generic.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Node for capsule import with a single specialization that needs a TruffleString name and an
     * int version; any other argument types end in UnsupportedSpecializationException.
     */
    @GeneratedBy(PythonCextCapsuleBuiltins.PyCapsule_Import.class)
    static final class PyCapsule_ImportNodeGen extends PythonCextCapsuleBuiltins.PyCapsule_Import {

        /**
         * Bit 0 of state_0_ is the doGeneric active flag, so the inlined nodes below are given
         * ranges starting above it: bits 1 to 3 for name matching and bit 4 for the lazy raise
         * node.
         */
        private static final InlineSupport.StateField STATE_0_PyCapsule_Import_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * A single static instance serves every node of this class; per-node data is found through
         * the inlining target passed at call time, which is always this node, in the three
         * nameMatchesNode__field slots and bits 1 to 3.
         */
        private static final PyCapsuleNameMatchesNode INLINED_NAME_MATCHES_NODE_ = PyCapsuleNameMatchesNodeGen.inline(InlineSupport.InlineTarget.create(PyCapsuleNameMatchesNode.class, STATE_0_PyCapsule_Import_UPDATER.subUpdater(1, 3), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "nameMatchesNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "nameMatchesNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "nameMatchesNode__field3_", Node.class)));
        /**
         * Lazily raises Python errors on behalf of doGeneric; its one child slot is
         * raiseNode__field1_ and its flag is bit 4, so creating the raise node does not disturb
         * the specialization bit.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyCapsule_Import_UPDATER.subUpdater(4, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        /**
         * Compiled code treats this value as a constant, so every write to it happens after
         * transferToInterpreterAndInvalidate has discarded that code.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * These three slots are storage owned by the inlined name-matching node, not by this
         * class's own specialization logic.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node nameMatchesNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node nameMatchesNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node nameMatchesNode__field3_;
        /**
         * The four cached string and attribute nodes stay null until the first successful
         * specialization and are then written once; the fast path checks each one for null before
         * use.
         */
        @Node.Child private TruffleString.CodePointLengthNode codePointLengthNode_;
        @Node.Child private TruffleString.IndexOfStringNode indexOfStringNode_;
        @Node.Child private TruffleString.SubstringNode substringNode_;
        @Node.Child private ReadAttributeFromObjectNode getAttrNode_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private PyCapsule_ImportNodeGen() {
        }

        @Override
        public Object execute(Object o, Object o1) {
            // State is read once into a local so the bit test and everything after it work from a
            // single snapshot even if another thread specializes concurrently.
            int state_0 = state_0_;
            // Both the active bit and the name's type must hold; a non-string name falls through
            // to executeAndSpecialize, which then rejects it.
            if ((state_0 & 0b1) != 0 /* is-active doGeneric(TruffleString, int, Node, PyCapsuleNameMatchesNode, CodePointLengthNode, IndexOfStringNode, SubstringNode, ReadAttributeFromObjectNode, Lazy) */ && o instanceof TruffleString) {
                TruffleString name = (TruffleString) o;
                // Only a boxed Integer is accepted, so a version that arrives as a Long, for
                // example 3L, misses this path and ends in UnsupportedSpecializationException.
                if (o1 instanceof Integer) {
                    int version = (int) o1;
                    {
                        // The caches are published one by one before the state bit, but a racing
                        // reader could still see a bit without every cache; any null here sends
                        // the call down the slow path instead of passing null on.
                        TruffleString.CodePointLengthNode codePointLengthNode__ = this.codePointLengthNode_;
                        if (codePointLengthNode__ != null) {
                            TruffleString.IndexOfStringNode indexOfStringNode__ = this.indexOfStringNode_;
                            if (indexOfStringNode__ != null) {
                                TruffleString.SubstringNode substringNode__ = this.substringNode_;
                                if (substringNode__ != null) {
                                    ReadAttributeFromObjectNode getAttrNode__ = this.getAttrNode_;
                                    if (getAttrNode__ != null) {
                                        // Passing this as the inlining target lets the shared
                                        // static inlined nodes find their state bits and child
                                        // slots on this particular node.
                                        return PythonCextCapsuleBuiltins.PyCapsule_Import.doGeneric(name, version, this, INLINED_NAME_MATCHES_NODE_, codePointLengthNode__, indexOfStringNode__, substringNode__, getAttrNode__, INLINED_RAISE_NODE_);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Must come before executeAndSpecialize changes state_0_ or the child fields, because
            // compiled code assumed their old values.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(o, o1);
        }

        /**
         * Runs only in the interpreter; it either activates doGeneric and calls it, or throws when
         * the arguments have the wrong types, so a rejected call leaves state_0_ unchanged.
         */
        @SuppressWarnings("static-method")
        private Object executeAndSpecialize(Object o, Object o1) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (o instanceof TruffleString) {
                TruffleString name = (TruffleString) o;
                if (o1 instanceof Integer) {
                    int version = (int) o1;
                    // The inlining target is set only once the types are known to match, and is
                    // the same node the fast path passes.
                    inliningTarget__ = this;
                    // insert adopts the new node into this node's subtree, so it gets a parent and
                    // takes part in the invalidation and replacement machinery of the tree.
                    TruffleString.CodePointLengthNode codePointLengthNode__ = (TruffleString.CodePointLengthNode) this.insert((TruffleString.CodePointLengthNode.create()));
                    // A null cache would be indistinguishable from the uninitialized state that
                    // the fast path tests for, so a null from create is treated as an error.
                    Objects.requireNonNull(codePointLengthNode__, "Specialization 'doGeneric(TruffleString, int, Node, PyCapsuleNameMatchesNode, CodePointLengthNode, IndexOfStringNode, SubstringNode, ReadAttributeFromObjectNode, Lazy)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // Keeps the child's construction stores from being reordered after the store
                    // that publishes it, so a thread that reads the field never sees a half-built
                    // node.
                    VarHandle.storeStoreFence();
                    this.codePointLengthNode_ = codePointLengthNode__;
                    TruffleString.IndexOfStringNode indexOfStringNode__ = (TruffleString.IndexOfStringNode) this.insert((TruffleString.IndexOfStringNode.create()));
                    Objects.requireNonNull(indexOfStringNode__, "Specialization 'doGeneric(TruffleString, int, Node, PyCapsuleNameMatchesNode, CodePointLengthNode, IndexOfStringNode, SubstringNode, ReadAttributeFromObjectNode, Lazy)' cache 'indexOfStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.indexOfStringNode_ = indexOfStringNode__;
                    TruffleString.SubstringNode substringNode__ = (TruffleString.SubstringNode) this.insert((TruffleString.SubstringNode.create()));
                    Objects.requireNonNull(substringNode__, "Specialization 'doGeneric(TruffleString, int, Node, PyCapsuleNameMatchesNode, CodePointLengthNode, IndexOfStringNode, SubstringNode, ReadAttributeFromObjectNode, Lazy)' cache 'substringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.substringNode_ = substringNode__;
                    ReadAttributeFromObjectNode getAttrNode__ = (ReadAttributeFromObjectNode) this.insert((ReadAttributeFromObjectNode.create()));
                    Objects.requireNonNull(getAttrNode__, "Specialization 'doGeneric(TruffleString, int, Node, PyCapsuleNameMatchesNode, CodePointLengthNode, IndexOfStringNode, SubstringNode, ReadAttributeFromObjectNode, Lazy)' cache 'getAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.getAttrNode_ = getAttrNode__;
                    // The active bit is stored only after all four caches are in their fields, so
                    // once the bit is seen the fast path normally finds every cache non-null.
                    state_0 = state_0 | 0b1 /* add-active doGeneric(TruffleString, int, Node, PyCapsuleNameMatchesNode, CodePointLengthNode, IndexOfStringNode, SubstringNode, ReadAttributeFromObjectNode, Lazy) */;
                    state_0_ = state_0;
                    // Uses the freshly created locals rather than re-reading the fields, so this
                    // first call does not depend on the field writes being visible.
                    return PythonCextCapsuleBuiltins.PyCapsule_Import.doGeneric(name, version, inliningTarget__, INLINED_NAME_MATCHES_NODE_, codePointLengthNode__, indexOfStringNode__, substringNode__, getAttrNode__, INLINED_RAISE_NODE_);
                }
            }
            // The array of nulls says that neither argument came from a child node; the exception
            // carries the actual values for the error report.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null}, o, o1);
        }

        @Override
        public NodeCost getCost() {
            // With one specialization the cost is just whether bit 0 is set; the inlined nodes'
            // bits 1 to 4 are not consulted.
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active doGeneric(TruffleString, int, Node, PyCapsuleNameMatchesNode, CodePointLengthNode, IndexOfStringNode, SubstringNode, ReadAttributeFromObjectNode, Lazy) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Returns a fresh node with state 0, so the first execute always goes through
         * executeAndSpecialize.
         */
        @NeverDefault
        public static PythonCextCapsuleBuiltins.PyCapsule_Import create() {
            return new PyCapsule_ImportNodeGen();
        }

    }

    /**
     * Checks whether a capsule is valid for a name: doCapsule (bit 0) handles a PyCapsule with a
     * TruffleString name, and doError (bit 1) takes every other pair, so this node never throws
     * UnsupportedSpecializationException.
     */
    @GeneratedBy(PythonCextCapsuleBuiltins.PyCapsule_IsValid.class)
    public static final class PyCapsule_IsValidNodeGen extends PythonCextCapsuleBuiltins.PyCapsule_IsValid {

        /**
         * Bits 0 and 1 are the two specialization flags, so the inlined name-matching node is
         * given bits 2 to 4.
         */
        private static final InlineSupport.StateField STATE_0_PyCapsule_IsValid_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PyCapsuleNameMatchesNode INLINED_CAPSULE_NAME_MATCHES_NODE_ = PyCapsuleNameMatchesNodeGen.inline(InlineSupport.InlineTarget.create(PyCapsuleNameMatchesNode.class, STATE_0_PyCapsule_IsValid_UPDATER.subUpdater(2, 3), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "capsule_nameMatchesNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "capsule_nameMatchesNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "capsule_nameMatchesNode__field3_", Node.class)));

        /**
         * Low two bits select specializations; bits 2 to 4 belong to the inlined name-matching
         * node and are masked out wherever specializations are tested.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node capsule_nameMatchesNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node capsule_nameMatchesNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node capsule_nameMatchesNode__field3_;

        private PyCapsule_IsValidNodeGen() {
        }

        /**
         * Returns false only when doCapsule is not yet active and the arguments fit it, sending
         * that case to executeAndSpecialize instead of doError. For example, with state 0b10 and a
         * PyCapsule plus TruffleString name, the guard yields false and specialization adds bit 0.
         */
        private boolean fallbackGuard_(int state_0, Object capsule, Object name) {
            // Once doCapsule is active, execute has already tried it before reaching the fallback,
            // so any pair that gets this far does not fit it and the guard answers true.
            if (((state_0 & 0b1)) == 0 /* is-not-active doCapsule(PyCapsule, TruffleString, Node, PyCapsuleNameMatchesNode) */) {
                if ((capsule instanceof PyCapsule) && (name instanceof TruffleString)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object capsule, Object name) {
            int state_0 = state_0_;
            // Masking with 0b11 ignores the inlined node's bits, so a state with only those bits
            // set still counts as uninitialized.
            if ((state_0 & 0b11) != 0 /* is-active doCapsule(PyCapsule, TruffleString, Node, PyCapsuleNameMatchesNode) || doError(Object, Object) */) {
                // doCapsule is tried first; a PyCapsule with a non-string name skips it and may
                // still reach doError.
                if ((state_0 & 0b1) != 0 /* is-active doCapsule(PyCapsule, TruffleString, Node, PyCapsuleNameMatchesNode) */ && capsule instanceof PyCapsule) {
                    PyCapsule pycapsule = (PyCapsule) capsule;
                    if (name instanceof TruffleString) {
                        TruffleString tsname = (TruffleString) name;
                        return PythonCextCapsuleBuiltins.PyCapsule_IsValid.doCapsule(pycapsule, tsname, this, INLINED_CAPSULE_NAME_MATCHES_NODE_);
                    }
                }
                // The fallback runs only when its bit is set and the guard confirms that doCapsule
                // could not take these arguments.
                if ((state_0 & 0b10) != 0 /* is-active doError(Object, Object) */ && fallbackGuard_(state_0, capsule, name)) {
                    return PythonCextCapsuleBuiltins.PyCapsule_IsValid.doError(capsule, name);
                }
            }
            // Reached when no active specialization accepts the arguments, including the very
            // first call with state 0.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(capsule, name);
        }

        /**
         * doCapsule needs no cached child nodes, so activating it only sets bit 0; every other
         * pair activates doError and is passed straight to it.
         */
        @SuppressWarnings("static-method")
        private Object executeAndSpecialize(Object capsule, Object name) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (capsule instanceof PyCapsule) {
                PyCapsule pycapsule = (PyCapsule) capsule;
                if (name instanceof TruffleString) {
                    TruffleString tsname = (TruffleString) name;
                    inliningTarget__ = this;
                    // Bit 0 is added without clearing bit 1, so both paths may stay active at once
                    // and getCost then reports POLYMORPHIC.
                    state_0 = state_0 | 0b1 /* add-active doCapsule(PyCapsule, TruffleString, Node, PyCapsuleNameMatchesNode) */;
                    state_0_ = state_0;
                    return PythonCextCapsuleBuiltins.PyCapsule_IsValid.doCapsule(pycapsule, tsname, inliningTarget__, INLINED_CAPSULE_NAME_MATCHES_NODE_);
                }
            }
            {
                // Runs for any argument types, including a PyCapsule paired with a non-string
                // name.
                state_0 = state_0 | 0b10 /* add-active doError(Object, Object) */;
                state_0_ = state_0;
                return PythonCextCapsuleBuiltins.PyCapsule_IsValid.doError(capsule, name);
            }
        }

        /**
         * Same bit counting as the other multi-path nodes, limited to the two specialization bits.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0 /* is-not-active doCapsule(PyCapsule, TruffleString, Node, PyCapsuleNameMatchesNode) || doError(Object, Object) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1) & 0b11) == 0 /* is-single-active doCapsule(PyCapsule, TruffleString, Node, PyCapsuleNameMatchesNode) || doError(Object, Object) */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Public like its class, so code outside this package can build the node; its first
         * execute always specializes.
         */
        @NeverDefault
        public static PythonCextCapsuleBuiltins.PyCapsule_IsValid create() {
            return new PyCapsule_IsValidNodeGen();
        }

    }

    /**
     * Builds a capsule from three arbitrary arguments through one specialization, doGeneric, which
     * caches an interop library and an object factory and never rejects argument types at this
     * level.
     */
    @GeneratedBy(PythonCextCapsuleBuiltins.PyCapsule_New.class)
    static final class PyCapsule_NewNodeGen extends PythonCextCapsuleBuiltins.PyCapsule_New {

        private static final InlineSupport.StateField STATE_0_PyCapsule_New_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Bit 0 flags doGeneric, so the lazy raise node gets bit 1 and the child slot
         * raiseNode__field1_.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyCapsule_New_UPDATER.subUpdater(1, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Created with a dispatch limit of two, so the first two receiver kinds get specialized
         * interop dispatch before the library handles further kinds generically.
         */
        @Node.Child private InteropLibrary interopLibrary_;
        /**
         * Creates the Python objects returned by doGeneric; written once during specialization and
         * read on every fast-path call.
         */
        @Node.Child private PythonObjectFactory factory_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private PyCapsule_NewNodeGen() {
        }

        @Override
        public Object execute(Object o, Object o1, Object o2) {
            int state_0 = state_0_;
            // There are no type checks on this path, only the state bit and two cache null checks,
            // because doGeneric accepts any three objects.
            if ((state_0 & 0b1) != 0 /* is-active doGeneric(Object, Object, Object, Node, InteropLibrary, PythonObjectFactory, Lazy) */) {
                {
                    // A null cache means the writes from specialization are not yet visible to
                    // this thread, so the call goes to the slow path instead.
                    InteropLibrary interopLibrary__ = this.interopLibrary_;
                    if (interopLibrary__ != null) {
                        {
                            PythonObjectFactory factory__ = this.factory_;
                            if (factory__ != null) {
                                return PythonCextCapsuleBuiltins.PyCapsule_New.doGeneric(o, o1, o2, this, interopLibrary__, factory__, INLINED_RAISE_NODE_);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(o, o1, o2);
        }

        /**
         * Always succeeds: it creates both caches, publishes each behind a store fence, sets bit 0
         * and calls doGeneric with the new locals.
         */
        @SuppressWarnings("static-method")
        private Object executeAndSpecialize(Object o, Object o1, Object o2) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            {
                inliningTarget__ = this;
                // The library is adopted as a child so its own specializations become part of this
                // node's tree.
                InteropLibrary interopLibrary__ = (InteropLibrary) this.insert((PythonCextCapsuleBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(2)));
                Objects.requireNonNull(interopLibrary__, "Specialization 'doGeneric(Object, Object, Object, Node, InteropLibrary, PythonObjectFactory, Lazy)' cache 'interopLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.interopLibrary_ = interopLibrary__;
                // Created after the interop library; both are stored before the state bit is set,
                // so the fast path sees the bit only after both fields are written.
                PythonObjectFactory factory__ = (PythonObjectFactory) this.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'doGeneric(Object, Object, Object, Node, InteropLibrary, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                // Only bit 0 is set here; bit 1 is left to the lazy raise node's own state
                // handling.
                state_0 = state_0 | 0b1 /* add-active doGeneric(Object, Object, Object, Node, InteropLibrary, PythonObjectFactory, Lazy) */;
                state_0_ = state_0;
                return PythonCextCapsuleBuiltins.PyCapsule_New.doGeneric(o, o1, o2, inliningTarget__, interopLibrary__, factory__, INLINED_RAISE_NODE_);
            }
        }

        /**
         * One specialization, so the cost is either UNINITIALIZED or MONOMORPHIC depending on bit
         * 0.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active doGeneric(Object, Object, Object, Node, InteropLibrary, PythonObjectFactory, Lazy) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextCapsuleBuiltins.PyCapsule_New create() {
            return new PyCapsule_NewNodeGen();
        }

    }

    /**
     * Reads a capsule's pointer: doCapsule (bit 0) accepts any PyCapsule with any name object and
     * checks the name through the inlined matcher, while doError (bit 1) handles every non-capsule
     * with its own PRaiseNode.
     */
    @GeneratedBy(PythonCextCapsuleBuiltins.PyCapsule_GetPointer.class)
    static final class PyCapsule_GetPointerNodeGen extends PythonCextCapsuleBuiltins.PyCapsule_GetPointer {

        private static final InlineSupport.StateField STATE_0_PyCapsule_GetPointer_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The name matcher owns bits 2 to 4 and the lazy raise node bit 5, leaving bits 0 and 1
         * for the two specializations.
         */
        private static final PyCapsuleNameMatchesNode INLINED_CAPSULE_NAME_MATCHES_NODE_ = PyCapsuleNameMatchesNodeGen.inline(InlineSupport.InlineTarget.create(PyCapsuleNameMatchesNode.class, STATE_0_PyCapsule_GetPointer_UPDATER.subUpdater(2, 3), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "capsule_nameMatchesNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "capsule_nameMatchesNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "capsule_nameMatchesNode__field3_", Node.class)));
        private static final PRaiseNode.Lazy INLINED_CAPSULE_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyCapsule_GetPointer_UPDATER.subUpdater(5, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "capsule_raiseNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node capsule_nameMatchesNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node capsule_nameMatchesNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node capsule_nameMatchesNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node capsule_raiseNode__field1_;
        /**
         * Unlike the inlined lazy raise node used by doCapsule, the error path keeps a regular
         * PRaiseNode child, created only when a non-capsule first arrives.
         */
        @Node.Child private PRaiseNode fallback_raiseNode_;

        private PyCapsule_GetPointerNodeGen() {
        }

        /**
         * Returns false only for a PyCapsule while doCapsule is still inactive, so the first
         * capsule after an error call triggers specialization instead of being routed to doError.
         */
        private boolean fallbackGuard_(int state_0, Object capsule, Object name) {
            if (((state_0 & 0b1)) == 0 /* is-not-active doCapsule(PyCapsule, Object, Node, PyCapsuleNameMatchesNode, Lazy) */) {
                if ((capsule instanceof PyCapsule)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object capsule, Object name) {
            int state_0 = state_0_;
            if ((state_0 & 0b11) != 0 /* is-active doCapsule(PyCapsule, Object, Node, PyCapsuleNameMatchesNode, Lazy) || doError(Object, Object, PRaiseNode) */) {
                // The name argument is not type-checked here; any value is handed to doCapsule,
                // whose inlined matcher decides.
                if ((state_0 & 0b1) != 0 /* is-active doCapsule(PyCapsule, Object, Node, PyCapsuleNameMatchesNode, Lazy) */ && capsule instanceof PyCapsule) {
                    PyCapsule pycapsule = (PyCapsule) capsule;
                    return PythonCextCapsuleBuiltins.PyCapsule_GetPointer.doCapsule(pycapsule, name, this, INLINED_CAPSULE_NAME_MATCHES_NODE_, INLINED_CAPSULE_RAISE_NODE_);
                }
                // Reached for non-capsules, or for a capsule when doCapsule has not been activated
                // yet.
                if ((state_0 & 0b10) != 0 /* is-active doError(Object, Object, PRaiseNode) */) {
                    // The raise node is written before bit 1, but a thread may still observe the
                    // bit first, so a null here defers to the slow path.
                    PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                    if (raiseNode__ != null) {
                        if (fallbackGuard_(state_0, capsule, name)) {
                            return PythonCextCapsuleBuiltins.PyCapsule_GetPointer.doError(capsule, name, raiseNode__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(capsule, name);
        }

        /**
         * Splits on the capsule type alone: a capsule activates doCapsule without creating any
         * child, and anything else creates the fallback raise node and activates doError.
         */
        @SuppressWarnings("static-method")
        private Object executeAndSpecialize(Object capsule, Object name) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (capsule instanceof PyCapsule) {
                PyCapsule pycapsule = (PyCapsule) capsule;
                inliningTarget__ = this;
                state_0 = state_0 | 0b1 /* add-active doCapsule(PyCapsule, Object, Node, PyCapsuleNameMatchesNode, Lazy) */;
                state_0_ = state_0;
                return PythonCextCapsuleBuiltins.PyCapsule_GetPointer.doCapsule(pycapsule, name, inliningTarget__, INLINED_CAPSULE_NAME_MATCHES_NODE_, INLINED_CAPSULE_RAISE_NODE_);
            } else {
                {
                    // Created on the error path only, so a node that only ever sees capsules never
                    // allocates it.
                    PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                    Objects.requireNonNull(raiseNode__, "Specialization 'doError(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.fallback_raiseNode_ = raiseNode__;
                    // OR-ing keeps any earlier doCapsule bit, so a node that has seen both
                    // capsules and non-capsules reports POLYMORPHIC.
                    state_0 = state_0 | 0b10 /* add-active doError(Object, Object, PRaiseNode) */;
                    state_0_ = state_0;
                    return PythonCextCapsuleBuiltins.PyCapsule_GetPointer.doError(capsule, name, raiseNode__);
                }
            }
        }

        /**
         * Masking with 0b11 keeps the inlined matcher's bits 2 to 4 and the raise bit 5 out of the
         * count.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0 /* is-not-active doCapsule(PyCapsule, Object, Node, PyCapsuleNameMatchesNode, Lazy) || doError(Object, Object, PRaiseNode) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1) & 0b11) == 0 /* is-single-active doCapsule(PyCapsule, Object, Node, PyCapsuleNameMatchesNode, Lazy) || doError(Object, Object, PRaiseNode) */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextCapsuleBuiltins.PyCapsule_GetPointer create() {
            return new PyCapsule_GetPointerNodeGen();
        }

    }

    /**
     * Gets a capsule's name with three specializations: doTruffleString (bit 0) for capsules whose
     * stored name is a TruffleString, doGeneric (bit 1) for any stored name, which replaces
     * doTruffleString once activated, and doit (bit 2) for non-capsules.
     */
    @GeneratedBy(PythonCextCapsuleBuiltins.PyCapsule_GetName.class)
    static final class PyCapsule_GetNameNodeGen extends PythonCextCapsuleBuiltins.PyCapsule_GetName {

        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Three specialization bits come first, so the lazy raise node used by both capsule paths
         * sits at bit 3.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_UPDATER.subUpdater(3, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode_field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Shared by doTruffleString and doGeneric; whichever activates first creates it and the
         * other reuses the same instance.
         */
        @Node.Child private TruffleString.GetInternalNativePointerNode getInternalNativePointerNode;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode_field1_;
        /**
         * Used only by doit for non-capsule arguments and left null until such an argument
         * appears.
         */
        @Node.Child private PRaiseNode fallback_raiseNode_;

        private PyCapsule_GetNameNodeGen() {
        }

        /**
         * Tests the doGeneric bit because doGeneric accepts every capsule: while it is inactive a
         * capsule must go to executeAndSpecialize, and once it is active any capsule was already
         * handled before the fallback.
         */
        private boolean fallbackGuard_(int state_0, Object o) {
            if (((state_0 & 0b10)) == 0 /* is-not-active doGeneric(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy) */) {
                if ((o instanceof PyCapsule)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object o) {
            int state_0 = state_0_;
            // Mask 0b111 covers the three specialization bits and leaves out the raise node's bit
            // 3.
            if ((state_0 & 0b111) != 0 /* is-active doTruffleString(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy) || doGeneric(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy) || doit(Object, PRaiseNode) */) {
                // Either capsule specialization being active is enough to type-check the argument
                // once for both of them.
                if ((state_0 & 0b11) != 0 && o instanceof PyCapsule) {
                    PyCapsule pycapsule = (PyCapsule) o;
                    // The stored name is read and its type rechecked on every call, since a
                    // capsule's name can be a TruffleString for one capsule and another kind for
                    // the next.
                    if ((state_0 & 0b1) != 0 /* is-active doTruffleString(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy) */) {
                        {
                            TruffleString.GetInternalNativePointerNode getInternalNativePointerNode__ = this.getInternalNativePointerNode;
                            if (getInternalNativePointerNode__ != null) {
                                {
                                    // Reading the name is part of the guard; when it is not a
                                    // TruffleString this path is skipped and doGeneric or
                                    // specialization takes over.
                                    Object name = pycapsule.getName();
                                    if (PGuards.isTruffleString(name)) {
                                        return PythonCextCapsuleBuiltins.PyCapsule_GetName.doTruffleString(pycapsule, this, name, getInternalNativePointerNode__, INLINED_RAISE_NODE);
                                    }
                                }
                            }
                        }
                    }
                    // doGeneric has no guard on the name, so an active doGeneric accepts any
                    // capsule once the shared cache is visible.
                    if ((state_0 & 0b10) != 0 /* is-active doGeneric(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy) */) {
                        TruffleString.GetInternalNativePointerNode getInternalNativePointerNode_1 = this.getInternalNativePointerNode;
                        if (getInternalNativePointerNode_1 != null) {
                            {
                                Node inliningTarget__1 = this;
                                // The name is fetched afresh here rather than reused from the
                                // doTruffleString check, since that check may not have run.
                                Object name_1 = pycapsule.getName();
                                return doGeneric(pycapsule, inliningTarget__1, name_1, getInternalNativePointerNode_1, INLINED_RAISE_NODE);
                            }
                        }
                    }
                }
                // Only non-capsules pass the fallback guard once doGeneric is active; otherwise a
                // capsule still goes to specialization.
                if ((state_0 & 0b100) != 0 /* is-active doit(Object, PRaiseNode) */) {
                    PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                    if (raiseNode__ != null) {
                        if (fallbackGuard_(state_0, o)) {
                            return PythonCextCapsuleBuiltins.PyCapsule_GetName.doit(o, raiseNode__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(o);
        }

        /**
         * For a capsule it tries doTruffleString unless doGeneric is already active, then falls
         * back to doGeneric; for anything else it creates the fallback raise node and calls doit.
         */
        private Object executeAndSpecialize(Object o) {
            int state_0 = state_0_;
            if (o instanceof PyCapsule) {
                PyCapsule pycapsule = (PyCapsule) o;
                Object name = null;
                Node inliningTarget__ = null;
                // Once doGeneric has replaced doTruffleString, the narrower path is never
                // activated again, even for a capsule whose name is a TruffleString.
                if ((state_0 & 0b10) == 0) {
                    name = pycapsule.getName();
                    if (PGuards.isTruffleString(name)) {
                        inliningTarget__ = this;
                        {
                            // Reuses the node that the other capsule path may already have
                            // created, so both paths share one child instead of each allocating
                            // its own.
                            TruffleString.GetInternalNativePointerNode getInternalNativePointerNodeShared = this.getInternalNativePointerNode;
                            TruffleString.GetInternalNativePointerNode getInternalNativePointerNode__;
                            if (getInternalNativePointerNodeShared != null) {
                                getInternalNativePointerNode__ = getInternalNativePointerNodeShared;
                            } else {
                                getInternalNativePointerNode__ = (TruffleString.GetInternalNativePointerNode) this.insert((TruffleString.GetInternalNativePointerNode.create()));
                                // Null is the marker for a cache not yet created, so a create
                                // method returning null could not be told apart from that state
                                // and is refused.
                                if (getInternalNativePointerNode__ == null) {
                                    throw new java.lang.IllegalStateException("Specialization 'doTruffleString(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy)' contains a shared cache with name 'getInternalNativePointerNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            // The field is written only when it is still empty, so an existing
                            // shared child is never replaced and keeps its specialization state.
                            if (getInternalNativePointerNode == null) {
                                VarHandle.storeStoreFence();
                                this.getInternalNativePointerNode = getInternalNativePointerNode__;
                            }
                            state_0 = state_0 | 0b1 /* add-active doTruffleString(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy) */;
                            state_0_ = state_0;
                            return PythonCextCapsuleBuiltins.PyCapsule_GetName.doTruffleString(pycapsule, inliningTarget__, name, getInternalNativePointerNode__, INLINED_RAISE_NODE);
                        }
                    }
                }
                {
                    // Reached when the name is not a TruffleString, or when doGeneric is already
                    // active and the narrower path was skipped.
                    Object name_1 = null;
                    Node inliningTarget__1 = null;
                    {
                        inliningTarget__1 = this;
                        name_1 = pycapsule.getName();
                        {
                            TruffleString.GetInternalNativePointerNode getInternalNativePointerNode1Shared = this.getInternalNativePointerNode;
                            TruffleString.GetInternalNativePointerNode getInternalNativePointerNode_1;
                            if (getInternalNativePointerNode1Shared != null) {
                                getInternalNativePointerNode_1 = getInternalNativePointerNode1Shared;
                            } else {
                                getInternalNativePointerNode_1 = (TruffleString.GetInternalNativePointerNode) this.insert((TruffleString.GetInternalNativePointerNode.create()));
                                if (getInternalNativePointerNode_1 == null) {
                                    throw new java.lang.IllegalStateException("Specialization 'doGeneric(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy)' contains a shared cache with name 'getInternalNativePointerNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (getInternalNativePointerNode == null) {
                                VarHandle.storeStoreFence();
                                this.getInternalNativePointerNode = getInternalNativePointerNode_1;
                            }
                            // Clearing bit 0 while setting bit 1 makes doGeneric replace
                            // doTruffleString. Example: state 0b001 plus a capsule with a
                            // non-string name becomes 0b010, still MONOMORPHIC.
                            state_0 = state_0 & 0xfffffffe /* remove-active doTruffleString(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy) */;
                            state_0 = state_0 | 0b10 /* add-active doGeneric(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy) */;
                            state_0_ = state_0;
                            // Called without the class qualifier, unlike doTruffleString, but with
                            // the same argument order and the shared cache.
                            return doGeneric(pycapsule, inliningTarget__1, name_1, getInternalNativePointerNode_1, INLINED_RAISE_NODE);
                        }
                    }
                }
            } else {
                {
                    // Only non-capsules reach this branch; the raise node is adopted, fenced and
                    // published before bit 2 is set.
                    PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                    Objects.requireNonNull(raiseNode__, "Specialization 'doit(Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.fallback_raiseNode_ = raiseNode__;
                    state_0 = state_0 | 0b100 /* add-active doit(Object, PRaiseNode) */;
                    state_0_ = state_0;
                    return PythonCextCapsuleBuiltins.PyCapsule_GetName.doit(o, raiseNode__);
                }
            }
        }

        /**
         * Because doGeneric clears bit 0, capsules alone never yield POLYMORPHIC; mixing capsules
         * with non-capsules does.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b111) == 0 /* is-not-active doTruffleString(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy) || doGeneric(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy) || doit(Object, PRaiseNode) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1) & 0b111) == 0 /* is-single-active doTruffleString(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy) || doGeneric(PyCapsule, Node, Object, GetInternalNativePointerNode, Lazy) || doit(Object, PRaiseNode) */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextCapsuleBuiltins.PyCapsule_GetName create() {
            return new PyCapsule_GetNameNodeGen();
        }

    }

    /**
     * Sets a capsule's name with three specializations: doCapsuleTruffleString (bit 0) for a
     * TruffleString name, doCapsuleNone (bit 1) for a PNone on which PGuards.isNoValue holds, and
     * doError (bit 2) for all other pairs.
     */
    @GeneratedBy(PythonCextCapsuleBuiltins.PyCapsule_SetName.class)
    static final class PyCapsule_SetNameNodeGen extends PythonCextCapsuleBuiltins.PyCapsule_SetName {

        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Specializations use bits 0 to 2, so the shared lazy raise node for both capsule paths is
         * placed at bit 3.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_UPDATER.subUpdater(3, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode_field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode_field1_;
        @Node.Child private PRaiseNode fallback_raiseNode_;

        private PyCapsule_SetNameNodeGen() {
        }

        /**
         * Returns false only when a capsule pair fits a capsule specialization that would
         * otherwise be missed, which sends it to specialization instead of doError.
         */
        private boolean fallbackGuard_(int state_0, Object o, Object o1) {
            if ((o instanceof PyCapsule)) {
                // Checked only while doCapsuleTruffleString is inactive; once it is active,
                // execute has already taken string names before the fallback.
                if (((state_0 & 0b1)) == 0 /* is-not-active doCapsuleTruffleString(PyCapsule, TruffleString, Node, Lazy) */) {
                    if ((o1 instanceof TruffleString)) {
                        return false;
                    }
                }
                // The no-value case is tested without looking at bit 1, because when doCapsuleNone
                // is active execute returns for such a pair before the guard is reached.
                if ((o1 instanceof PNone)) {
                    PNone none = (PNone) o1;
                    if (PGuards.isNoValue(none)) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public Object execute(Object o, Object o1) {
            int state_0 = state_0_;
            // Mask 0b111 covers the three specialization bits and ignores the raise node's bit 3.
            if ((state_0 & 0b111) != 0 /* is-active doCapsuleTruffleString(PyCapsule, TruffleString, Node, Lazy) || doCapsuleNone(PyCapsule, PNone, Node, Lazy) || doError(Object, Object, PRaiseNode) */) {
                if ((state_0 & 0b11) != 0 /* is-active doCapsuleTruffleString(PyCapsule, TruffleString, Node, Lazy) || doCapsuleNone(PyCapsule, PNone, Node, Lazy) */ && o instanceof PyCapsule) {
                    PyCapsule pycapsule = (PyCapsule) o;
                    // Both the bit and the name type must hold; a PNone that fails isNoValue falls
                    // through to the error path.
                    if ((state_0 & 0b1) != 0 /* is-active doCapsuleTruffleString(PyCapsule, TruffleString, Node, Lazy) */ && o1 instanceof TruffleString) {
                        TruffleString tsname = (TruffleString) o1;
                        return PythonCextCapsuleBuiltins.PyCapsule_SetName.doCapsuleTruffleString(pycapsule, tsname, this, INLINED_RAISE_NODE);
                    }
                    // The cast to PNone is safe because the instanceof check comes first in the
                    // same condition.
                    if ((state_0 & 0b10) != 0 /* is-active doCapsuleNone(PyCapsule, PNone, Node, Lazy) */ && o1 instanceof PNone && PGuards.isNoValue((PNone) o1)) {
                        PNone none = (PNone) o1;
                        return PythonCextCapsuleBuiltins.PyCapsule_SetName.doCapsuleNone(pycapsule, none, this, INLINED_RAISE_NODE);
                    }
                }
                // Example: with only bit 2 set, a capsule plus a TruffleString name fails the
                // guard, so specialization adds bit 0 and getCost becomes POLYMORPHIC.
                if ((state_0 & 0b100) != 0 /* is-active doError(Object, Object, PRaiseNode) */) {
                    PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                    if (raiseNode__ != null) {
                        if (fallbackGuard_(state_0, o, o1)) {
                            return PythonCextCapsuleBuiltins.PyCapsule_SetName.doError(o, o1, raiseNode__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(o, o1);
        }

        /**
         * Tries the string name, then the no-value PNone, and only then creates the fallback raise
         * node; the error path also covers a capsule paired with any other value.
         */
        private Object executeAndSpecialize(Object o, Object o1) {
            int state_0 = state_0_;
            if (o instanceof PyCapsule) {
                PyCapsule pycapsule = (PyCapsule) o;
                Node inliningTarget__ = null;
                // No cached child is needed for the capsule paths, so activation only sets a bit
                // and the inlined raise node handles errors.
                if (o1 instanceof TruffleString) {
                    TruffleString tsname = (TruffleString) o1;
                    inliningTarget__ = this;
                    state_0 = state_0 | 0b1 /* add-active doCapsuleTruffleString(PyCapsule, TruffleString, Node, Lazy) */;
                    state_0_ = state_0;
                    return PythonCextCapsuleBuiltins.PyCapsule_SetName.doCapsuleTruffleString(pycapsule, tsname, inliningTarget__, INLINED_RAISE_NODE);
                }
                Node inliningTarget__1 = null;
                // A PNone that fails isNoValue leaves this block and is handled by doError.
                if (o1 instanceof PNone) {
                    PNone none = (PNone) o1;
                    if (PGuards.isNoValue(none)) {
                        inliningTarget__1 = this;
                        state_0 = state_0 | 0b10 /* add-active doCapsuleNone(PyCapsule, PNone, Node, Lazy) */;
                        state_0_ = state_0;
                        return PythonCextCapsuleBuiltins.PyCapsule_SetName.doCapsuleNone(pycapsule, none, inliningTarget__1, INLINED_RAISE_NODE);
                    }
                }
            }
            {
                // The raise node is created the first time a pair fits neither capsule path; later
                // error calls reuse it through the fast path.
                PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'doError(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.fallback_raiseNode_ = raiseNode__;
                state_0 = state_0 | 0b100 /* add-active doError(Object, Object, PRaiseNode) */;
                state_0_ = state_0;
                return PythonCextCapsuleBuiltins.PyCapsule_SetName.doError(o, o1, raiseNode__);
            }
        }

        /**
         * Bits 0 to 2 are counted; the inlined raise node's bit 3 is excluded by the mask.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b111) == 0 /* is-not-active doCapsuleTruffleString(PyCapsule, TruffleString, Node, Lazy) || doCapsuleNone(PyCapsule, PNone, Node, Lazy) || doError(Object, Object, PRaiseNode) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1) & 0b111) == 0 /* is-single-active doCapsuleTruffleString(PyCapsule, TruffleString, Node, Lazy) || doCapsuleNone(PyCapsule, PNone, Node, Lazy) || doError(Object, Object, PRaiseNode) */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextCapsuleBuiltins.PyCapsule_SetName create() {
            return new PyCapsule_SetNameNodeGen();
        }

    }

    /**
     * Sets a capsule's pointer: doCapsule (bit 0) accepts any PyCapsule with any value and caches
     * a dispatched interop library, while doError (bit 1) handles non-capsules with its own raise
     * node.
     */
    @GeneratedBy(PythonCextCapsuleBuiltins.PyCapsule_SetPointer.class)
    static final class PyCapsule_SetPointerNodeGen extends PythonCextCapsuleBuiltins.PyCapsule_SetPointer {

        private static final InlineSupport.StateField STATE_0_PyCapsule_SetPointer_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Bits 0 and 1 belong to the two specializations, so the lazy raise node used by doCapsule
         * gets bit 2.
         */
        private static final PRaiseNode.Lazy INLINED_CAPSULE_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyCapsule_SetPointer_UPDATER.subUpdater(2, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "capsule_raiseNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Written once when the first capsule arrives, and passed to doCapsule to inspect the
         * pointer argument through interop.
         */
        @Node.Child private InteropLibrary capsule_interopLibrary_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node capsule_raiseNode__field1_;
        @Node.Child private PRaiseNode fallback_raiseNode_;

        private PyCapsule_SetPointerNodeGen() {
        }

        /**
         * Returns false only for a capsule while doCapsule is inactive, so the first capsule after
         * an error call still specializes.
         */
        private boolean fallbackGuard_(int state_0, Object o, Object o1) {
            if (((state_0 & 0b1)) == 0 /* is-not-active doCapsule(PyCapsule, Object, Node, InteropLibrary, Lazy) */) {
                if ((o instanceof PyCapsule)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object o, Object o1) {
            int state_0 = state_0_;
            if ((state_0 & 0b11) != 0 /* is-active doCapsule(PyCapsule, Object, Node, InteropLibrary, Lazy) || doError(Object, Object, PRaiseNode) */) {
                // The pointer argument is passed on unchecked; only the capsule's type gates this
                // path.
                if ((state_0 & 0b1) != 0 /* is-active doCapsule(PyCapsule, Object, Node, InteropLibrary, Lazy) */ && o instanceof PyCapsule) {
                    PyCapsule pycapsule = (PyCapsule) o;
                    {
                        // Skips to the slow path if the library published during specialization is
                        // not yet visible to this thread.
                        InteropLibrary interopLibrary__ = this.capsule_interopLibrary_;
                        if (interopLibrary__ != null) {
                            return PythonCextCapsuleBuiltins.PyCapsule_SetPointer.doCapsule(pycapsule, o1, this, interopLibrary__, INLINED_CAPSULE_RAISE_NODE_);
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active doError(Object, Object, PRaiseNode) */) {
                    PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                    if (raiseNode__ != null) {
                        if (fallbackGuard_(state_0, o, o1)) {
                            return PythonCextCapsuleBuiltins.PyCapsule_SetPointer.doError(o, o1, raiseNode__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(o, o1);
        }

        /**
         * The capsule path creates and publishes the interop library before setting bit 0; every
         * non-capsule goes down the error path instead.
         */
        @SuppressWarnings("static-method")
        private Object executeAndSpecialize(Object o, Object o1) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (o instanceof PyCapsule) {
                PyCapsule pycapsule = (PyCapsule) o;
                {
                    inliningTarget__ = this;
                    // Dispatch limit two, the same limit PyCapsule_New uses, so up to two pointer
                    // representations get specialized interop calls.
                    InteropLibrary interopLibrary__ = (InteropLibrary) this.insert((PythonCextCapsuleBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(2)));
                    Objects.requireNonNull(interopLibrary__, "Specialization 'doCapsule(PyCapsule, Object, Node, InteropLibrary, Lazy)' cache 'interopLibrary' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.capsule_interopLibrary_ = interopLibrary__;
                    state_0 = state_0 | 0b1 /* add-active doCapsule(PyCapsule, Object, Node, InteropLibrary, Lazy) */;
                    state_0_ = state_0;
                    return PythonCextCapsuleBuiltins.PyCapsule_SetPointer.doCapsule(pycapsule, o1, inliningTarget__, interopLibrary__, INLINED_CAPSULE_RAISE_NODE_);
                }
            } else {
                {
                    // Created only on the first non-capsule; a node that sees only capsules keeps
                    // this field null.
                    PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                    Objects.requireNonNull(raiseNode__, "Specialization 'doError(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.fallback_raiseNode_ = raiseNode__;
                    state_0 = state_0 | 0b10 /* add-active doError(Object, Object, PRaiseNode) */;
                    state_0_ = state_0;
                    return PythonCextCapsuleBuiltins.PyCapsule_SetPointer.doError(o, o1, raiseNode__);
                }
            }
        }

        /**
         * Bits 0 and 1 alone decide the cost; bit 2 belongs to the inlined raise node.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0 /* is-not-active doCapsule(PyCapsule, Object, Node, InteropLibrary, Lazy) || doError(Object, Object, PRaiseNode) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1) & 0b11) == 0 /* is-single-active doCapsule(PyCapsule, Object, Node, InteropLibrary, Lazy) || doError(Object, Object, PRaiseNode) */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextCapsuleBuiltins.PyCapsule_SetPointer create() {
            return new PyCapsule_SetPointerNodeGen();
        }

    }

    /**
     * Sets a capsule's destructor: doCapsule (bit 0) takes any PyCapsule with any value and needs
     * no cached child, and doError (bit 1) handles non-capsules with a dedicated raise node.
     */
    @GeneratedBy(PythonCextCapsuleBuiltins.PyCapsule_SetDestructor.class)
    static final class PyCapsule_SetDestructorNodeGen extends PythonCextCapsuleBuiltins.PyCapsule_SetDestructor {

        private static final InlineSupport.StateField STATE_0_PyCapsule_SetDestructor_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Bit 2 holds the lazy raise node's state, right after the two specialization bits.
         */
        private static final PRaiseNode.Lazy INLINED_CAPSULE_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyCapsule_SetDestructor_UPDATER.subUpdater(2, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "capsule_raiseNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node capsule_raiseNode__field1_;
        @Node.Child private PRaiseNode fallback_raiseNode_;

        private PyCapsule_SetDestructorNodeGen() {
        }

        /**
         * Returns false only for a capsule while doCapsule is inactive, so such a call reaches
         * specialization instead of doError.
         */
        private boolean fallbackGuard_(int state_0, Object o, Object o1) {
            if (((state_0 & 0b1)) == 0 /* is-not-active doCapsule(PyCapsule, Object, Node, Lazy) */) {
                if ((o instanceof PyCapsule)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object o, Object o1) {
            int state_0 = state_0_;
            if ((state_0 & 0b11) != 0 /* is-active doCapsule(PyCapsule, Object, Node, Lazy) || doError(Object, Object, PRaiseNode) */) {
                // The destructor value is not type-checked here; doCapsule and its inlined raise
                // node deal with it.
                if ((state_0 & 0b1) != 0 /* is-active doCapsule(PyCapsule, Object, Node, Lazy) */ && o instanceof PyCapsule) {
                    PyCapsule pycapsule = (PyCapsule) o;
                    return PythonCextCapsuleBuiltins.PyCapsule_SetDestructor.doCapsule(pycapsule, o1, this, INLINED_CAPSULE_RAISE_NODE_);
                }
                if ((state_0 & 0b10) != 0 /* is-active doError(Object, Object, PRaiseNode) */) {
                    PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                    if (raiseNode__ != null) {
                        if (fallbackGuard_(state_0, o, o1)) {
                            return PythonCextCapsuleBuiltins.PyCapsule_SetDestructor.doError(o, o1, raiseNode__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(o, o1);
        }

        /**
         * A capsule activates doCapsule by setting bit 0 alone; anything else creates and
         * publishes the raise node before setting bit 1.
         */
        private Object executeAndSpecialize(Object o, Object o1) {
            int state_0 = state_0_;
            if (o instanceof PyCapsule) {
                PyCapsule pycapsule = (PyCapsule) o;
                {
                    // The inlining target is this node, matching what the fast path passes, so the
                    // inlined raise node finds its state in the same place.
                    Node inliningTarget1 = this;
                    state_0 = state_0 | 0b1 /* add-active doCapsule(PyCapsule, Object, Node, Lazy) */;
                    state_0_ = state_0;
                    return PythonCextCapsuleBuiltins.PyCapsule_SetDestructor.doCapsule(pycapsule, o1, inliningTarget1, INLINED_CAPSULE_RAISE_NODE_);
                }
            } else {
                {
                    // Published behind a store fence before bit 1 is set, so the fast path never
                    // uses a half-built node.
                    PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                    Objects.requireNonNull(raiseNode__, "Specialization 'doError(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.fallback_raiseNode_ = raiseNode__;
                    state_0 = state_0 | 0b10 /* add-active doError(Object, Object, PRaiseNode) */;
                    state_0_ = state_0;
                    return PythonCextCapsuleBuiltins.PyCapsule_SetDestructor.doError(o, o1, raiseNode__);
                }
            }
        }

        /**
         * Counts only bits 0 and 1; a node that has seen capsules and non-capsules reports
         * POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0 /* is-not-active doCapsule(PyCapsule, Object, Node, Lazy) || doError(Object, Object, PRaiseNode) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1) & 0b11) == 0 /* is-single-active doCapsule(PyCapsule, Object, Node, Lazy) || doError(Object, Object, PRaiseNode) */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextCapsuleBuiltins.PyCapsule_SetDestructor create() {
            return new PyCapsule_SetDestructorNodeGen();
        }

    }

    /**
     * Sets a capsule's context: doCapsule (bit 0) for any PyCapsule with any value and doError
     * (bit 1) for non-capsules, laid out the same way as the destructor setter.
     */
    @GeneratedBy(PythonCextCapsuleBuiltins.PyCapsule_SetContext.class)
    static final class PyCapsule_SetContextNodeGen extends PythonCextCapsuleBuiltins.PyCapsule_SetContext {

        private static final InlineSupport.StateField STATE_0_PyCapsule_SetContext_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Bit 2 is reserved for the lazy raise node used by doCapsule.
         */
        private static final PRaiseNode.Lazy INLINED_CAPSULE_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyCapsule_SetContext_UPDATER.subUpdater(2, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "capsule_raiseNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node capsule_raiseNode__field1_;
        @Node.Child private PRaiseNode fallback_raiseNode_;

        private PyCapsule_SetContextNodeGen() {
        }

        /**
         * Sends a capsule to specialization while doCapsule is inactive, and otherwise lets the
         * fallback take the call.
         */
        private boolean fallbackGuard_(int state_0, Object o, Object o1) {
            if (((state_0 & 0b1)) == 0 /* is-not-active doCapsule(PyCapsule, Object, Node, Lazy) */) {
                if ((o instanceof PyCapsule)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object o, Object o1) {
            int state_0 = state_0_;
            if ((state_0 & 0b11) != 0 /* is-active doCapsule(PyCapsule, Object, Node, Lazy) || doError(Object, Object, PRaiseNode) */) {
                // Any context value is accepted; only the first argument's type selects this path.
                if ((state_0 & 0b1) != 0 /* is-active doCapsule(PyCapsule, Object, Node, Lazy) */ && o instanceof PyCapsule) {
                    PyCapsule pycapsule = (PyCapsule) o;
                    return PythonCextCapsuleBuiltins.PyCapsule_SetContext.doCapsule(pycapsule, o1, this, INLINED_CAPSULE_RAISE_NODE_);
                }
                if ((state_0 & 0b10) != 0 /* is-active doError(Object, Object, PRaiseNode) */) {
                    PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                    if (raiseNode__ != null) {
                        if (fallbackGuard_(state_0, o, o1)) {
                            return PythonCextCapsuleBuiltins.PyCapsule_SetContext.doError(o, o1, raiseNode__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(o, o1);
        }

        /**
         * A capsule needs no cache, so only bit 0 is set; a non-capsule creates the raise node
         * before bit 1 is set.
         */
        private Object executeAndSpecialize(Object o, Object o1) {
            int state_0 = state_0_;
            if (o instanceof PyCapsule) {
                PyCapsule pycapsule = (PyCapsule) o;
                {
                    Node inliningTarget1 = this;
                    state_0 = state_0 | 0b1 /* add-active doCapsule(PyCapsule, Object, Node, Lazy) */;
                    state_0_ = state_0;
                    return PythonCextCapsuleBuiltins.PyCapsule_SetContext.doCapsule(pycapsule, o1, inliningTarget1, INLINED_CAPSULE_RAISE_NODE_);
                }
            } else {
                {
                    // Allocated only on the first non-capsule argument and reused by the fast path
                    // afterwards.
                    PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                    Objects.requireNonNull(raiseNode__, "Specialization 'doError(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.fallback_raiseNode_ = raiseNode__;
                    state_0 = state_0 | 0b10 /* add-active doError(Object, Object, PRaiseNode) */;
                    state_0_ = state_0;
                    return PythonCextCapsuleBuiltins.PyCapsule_SetContext.doError(o, o1, raiseNode__);
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0 /* is-not-active doCapsule(PyCapsule, Object, Node, Lazy) || doError(Object, Object, PRaiseNode) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1) & 0b11) == 0 /* is-single-active doCapsule(PyCapsule, Object, Node, Lazy) || doError(Object, Object, PRaiseNode) */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextCapsuleBuiltins.PyCapsule_SetContext create() {
            return new PyCapsule_SetContextNodeGen();
        }

    }

    /**
     * Reads a capsule's destructor from one argument: doCapsule (bit 0) for a PyCapsule and
     * doError (bit 1) for anything else, with the lazy raise node at bit 2.
     */
    @GeneratedBy(PythonCextCapsuleBuiltins.PyCapsule_GetDestructor.class)
    static final class PyCapsule_GetDestructorNodeGen extends PythonCextCapsuleBuiltins.PyCapsule_GetDestructor {

        private static final InlineSupport.StateField STATE_0_PyCapsule_GetDestructor_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Placed at bit 2, after the two specialization bits, with child slot
         * capsule_raiseNode__field1_.
         */
        private static final PRaiseNode.Lazy INLINED_CAPSULE_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyCapsule_GetDestructor_UPDATER.subUpdater(2, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "capsule_raiseNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node capsule_raiseNode__field1_;
        @Node.Child private PRaiseNode fallback_raiseNode_;

        private PyCapsule_GetDestructorNodeGen() {
        }

        /**
         * Returns false only for a capsule while doCapsule is inactive, so that case reaches
         * specialization.
         */
        private boolean fallbackGuard_(int state_0, Object o) {
            if (((state_0 & 0b1)) == 0 /* is-not-active doCapsule(PyCapsule, Node, Lazy) */) {
                if ((o instanceof PyCapsule)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object o) {
            int state_0 = state_0_;
            if ((state_0 & 0b11) != 0 /* is-active doCapsule(PyCapsule, Node, Lazy) || doError(Object, PRaiseNode) */) {
                if ((state_0 & 0b1) != 0 /* is-active doCapsule(PyCapsule, Node, Lazy) */ && o instanceof PyCapsule) {
                    PyCapsule pycapsule = (PyCapsule) o;
                    // Called without the class qualifier, unlike doError, with this node as
                    // inlining target.
                    return doCapsule(pycapsule, this, INLINED_CAPSULE_RAISE_NODE_);
                }
                if ((state_0 & 0b10) != 0 /* is-active doError(Object, PRaiseNode) */) {
                    PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                    if (raiseNode__ != null) {
                        if (fallbackGuard_(state_0, o)) {
                            return PythonCextCapsuleBuiltins.PyCapsule_GetDestructor.doError(o, raiseNode__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(o);
        }

        /**
         * A capsule activates doCapsule without creating any cached child; other values create the
         * raise node and activate doError.
         */
        private Object executeAndSpecialize(Object o) {
            int state_0 = state_0_;
            if (o instanceof PyCapsule) {
                PyCapsule pycapsule = (PyCapsule) o;
                {
                    Node inliningTarget = this;
                    state_0 = state_0 | 0b1 /* add-active doCapsule(PyCapsule, Node, Lazy) */;
                    state_0_ = state_0;
                    return doCapsule(pycapsule, inliningTarget, INLINED_CAPSULE_RAISE_NODE_);
                }
            } else {
                {
                    // Created only when a non-capsule first arrives; a null from create is refused
                    // because null marks an uninitialized cache.
                    PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                    Objects.requireNonNull(raiseNode__, "Specialization 'doError(Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.fallback_raiseNode_ = raiseNode__;
                    state_0 = state_0 | 0b10 /* add-active doError(Object, PRaiseNode) */;
                    state_0_ = state_0;
                    return PythonCextCapsuleBuiltins.PyCapsule_GetDestructor.doError(o, raiseNode__);
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0 /* is-not-active doCapsule(PyCapsule, Node, Lazy) || doError(Object, PRaiseNode) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1) & 0b11) == 0 /* is-single-active doCapsule(PyCapsule, Node, Lazy) || doError(Object, PRaiseNode) */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextCapsuleBuiltins.PyCapsule_GetDestructor create() {
            return new PyCapsule_GetDestructorNodeGen();
        }

    }

    /**
     * Reads a capsule's context from one argument with the same layout as the destructor getter:
     * doCapsule at bit 0, doError at bit 1 and the lazy raise node at bit 2.
     */
    @GeneratedBy(PythonCextCapsuleBuiltins.PyCapsule_GetContext.class)
    static final class PyCapsule_GetContextNodeGen extends PythonCextCapsuleBuiltins.PyCapsule_GetContext {

        private static final InlineSupport.StateField STATE_0_PyCapsule_GetContext_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final PRaiseNode.Lazy INLINED_CAPSULE_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyCapsule_GetContext_UPDATER.subUpdater(2, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "capsule_raiseNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node capsule_raiseNode__field1_;
        @Node.Child private PRaiseNode fallback_raiseNode_;

        private PyCapsule_GetContextNodeGen() {
        }

        /**
         * While doCapsule is inactive a capsule must specialize rather than fall back, so the
         * guard answers false only in that case.
         */
        private boolean fallbackGuard_(int state_0, Object o) {
            if (((state_0 & 0b1)) == 0 /* is-not-active doCapsule(PyCapsule, Node, Lazy) */) {
                if ((o instanceof PyCapsule)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object o) {
            int state_0 = state_0_;
            if ((state_0 & 0b11) != 0 /* is-active doCapsule(PyCapsule, Node, Lazy) || doError(Object, PRaiseNode) */) {
                if ((state_0 & 0b1) != 0 /* is-active doCapsule(PyCapsule, Node, Lazy) */ && o instanceof PyCapsule) {
                    PyCapsule pycapsule = (PyCapsule) o;
                    // Only the argument's type is checked; the capsule is passed to doCapsule with
                    // this node as inlining target.
                    return doCapsule(pycapsule, this, INLINED_CAPSULE_RAISE_NODE_);
                }
                if ((state_0 & 0b10) != 0 /* is-active doError(Object, PRaiseNode) */) {
                    PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                    if (raiseNode__ != null) {
                        if (fallbackGuard_(state_0, o)) {
                            return PythonCextCapsuleBuiltins.PyCapsule_GetContext.doError(o, raiseNode__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(o);
        }

        /**
         * Sets bit 0 for a capsule with no child creation; otherwise it creates and publishes the
         * raise node and then sets bit 1.
         */
        private Object executeAndSpecialize(Object o) {
            int state_0 = state_0_;
            if (o instanceof PyCapsule) {
                PyCapsule pycapsule = (PyCapsule) o;
                {
                    Node inliningTarget = this;
                    state_0 = state_0 | 0b1 /* add-active doCapsule(PyCapsule, Node, Lazy) */;
                    state_0_ = state_0;
                    return doCapsule(pycapsule, inliningTarget, INLINED_CAPSULE_RAISE_NODE_);
                }
            } else {
                {
                    // Adopted with insert so the raise node becomes part of this node's subtree
                    // before it is published.
                    PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                    Objects.requireNonNull(raiseNode__, "Specialization 'doError(Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.fallback_raiseNode_ = raiseNode__;
                    state_0 = state_0 | 0b10 /* add-active doError(Object, PRaiseNode) */;
                    state_0_ = state_0;
                    return PythonCextCapsuleBuiltins.PyCapsule_GetContext.doError(o, raiseNode__);
                }
            }
        }

        /**
         * Only bits 0 and 1 are counted; bit 2 belongs to the inlined raise node.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0 /* is-not-active doCapsule(PyCapsule, Node, Lazy) || doError(Object, PRaiseNode) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1) & 0b11) == 0 /* is-single-active doCapsule(PyCapsule, Node, Lazy) || doError(Object, PRaiseNode) */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Returns a node with state 0, so its first call always goes through executeAndSpecialize.
         */
        @NeverDefault
        public static PythonCextCapsuleBuiltins.PyCapsule_GetContext create() {
            return new PyCapsule_GetContextNodeGen();
        }

    }

}
