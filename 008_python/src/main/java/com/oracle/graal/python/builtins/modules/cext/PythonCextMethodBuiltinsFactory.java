/*
 * Provides two specializing nodes. The outer node checks that name is a TruffleString and that
 * flags and kind are Integers, then passes all nine arguments to
 * PyTruffleCMethod_NewEx.doNativeCallable together with a shared, inlined
 * CFunctionNewExMethodNode. The inlined node keeps nothing in its own fields: its specialization
 * bit, its cached PythonObjectFactory and DynamicObjectLibrary, and the state of a nested inlined
 * CreateFunctionNode all live in the outer node's state_ int and its three Node fields. Each
 * execute tries a fast path guarded by state bits and non-null caches. Otherwise it drops to the
 * interpreter, where executeAndSpecialize fills the caches and sets the bit before making the same
 * static call.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextMethodBuiltins.class)
public final class PythonCextMethodBuiltinsFactory {
    /**
     * Resolved once per class load; the slow path of the inlined node uses it to create a
     * dispatched DynamicObjectLibrary with a limit of 1.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    @GeneratedBy(PythonCextMethodBuiltins.PyTruffleCMethod_NewEx.class)
    static final class PyTruffleCMethod_NewExNodeGen extends PythonCextMethodBuiltins.PyTruffleCMethod_NewEx {

        /**
         * Gives the inlined child unsafe access to this node's state_ field, so the child can read
         * and write bits that belong to this node.
         */
        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_");
        /**
         * One static instance is shared by every node of this class, and it stores nothing per
         * node. Its state is bits 1 to 5 of state_ (subUpdater offset 1, length 5), and its caches
         * are the three Node fields below, passed in this order. Bit 0 stays free for this node's
         * own specialization.
         */
        private static final PythonCextMethodBuiltins.CFunctionNewExMethodNode INLINED_C_FUNCTION_NEW_EX_METHOD_NODE_ = CFunctionNewExMethodNodeGen.inline(InlineSupport.InlineTarget.create(PythonCextMethodBuiltins.CFunctionNewExMethodNode.class, STATE_UPDATER.subUpdater(1, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cFunctionNewExMethodNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cFunctionNewExMethodNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cFunctionNewExMethodNode__field3_", Node.class)));

        /**
         * Bit 0 is set once doNativeCallable has been specialized here; bits 1 to 5 belong to the
         * inlined CFunctionNewExMethodNode. CompilationFinal lets compiled code treat the value as
         * constant, so any change must be preceded by an invalidation.
         */
        @InlineSupport.UnsafeAccessedField @CompilerDirectives.CompilationFinal private int state_;
        /**
         * These three children only receive values through the inlined node's ReferenceFields: the
         * factory, the CreateFunctionNode's node, and the library, in that order.
         */
        @InlineSupport.UnsafeAccessedField @Node.Child private Node cFunctionNewExMethodNode__field1_;
        @InlineSupport.UnsafeAccessedField @Node.Child private Node cFunctionNewExMethodNode__field2_;
        @InlineSupport.UnsafeAccessedField @Node.Child private Node cFunctionNewExMethodNode__field3_;

        private PyTruffleCMethod_NewExNodeGen() {
        }

        @Override
        public Object execute(Object self, Object name, Object doc, Object flags, Object kind, Object cfunc, Object cls, Object module, Object wrapper) {
            int state = state_;
            // The fast path runs only after specialization and only when the types match again;
            // the unboxing casts depend on these instanceof checks.
            if ((state & 0b1) != 0 /* is-active doNativeCallable(Object, TruffleString, Object, int, int, Object, Object, Object, Object, Node, CFunctionNewExMethodNode) */) {
                if (name instanceof TruffleString) {
                    TruffleString nameTruffleString__ = (TruffleString) name;
                    if (flags instanceof Integer) {
                        int flagsInt__ = (int) flags;
                        if (kind instanceof Integer) {
                            int kindInt__ = (int) kind;
                            return PythonCextMethodBuiltins.PyTruffleCMethod_NewEx.doNativeCallable(self, nameTruffleString__, doc, flagsInt__, kindInt__, cfunc, cls, module, wrapper, this, INLINED_C_FUNCTION_NEW_EX_METHOD_NODE_);
                        }
                    }
                }
            }
            // Any mismatch invalidates compiled code before state_ changes, because state_ is
            // compilation-final.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(self, name, doc, flags, kind, cfunc, cls, module, wrapper);
        }

        /**
         * Runs in the interpreter, sets bit 0 on the first matching call, and never clears it, so
         * the node has only an uninitialized and an active state.
         */
        private Object executeAndSpecialize(Object self, Object name, Object doc, Object flags, Object kind, Object cfunc, Object cls, Object module, Object wrapper) {
            int state = state_;
            Node inliningTarget = null;
            if (name instanceof TruffleString) {
                TruffleString nameTruffleString__ = (TruffleString) name;
                if (flags instanceof Integer) {
                    int flagsInt__ = (int) flags;
                    if (kind instanceof Integer) {
                        int kindInt__ = (int) kind;
                        // The inlined child reads and writes its state through this node, so this
                        // node has to be passed as the inlining target.
                        inliningTarget = this;
                        this.state_ = state = state | 0b1 /* add-active doNativeCallable(Object, TruffleString, Object, int, int, Object, Object, Object, Object, Node, CFunctionNewExMethodNode) */;
                        return PythonCextMethodBuiltins.PyTruffleCMethod_NewEx.doNativeCallable(self, nameTruffleString__, doc, flagsInt__, kindInt__, cfunc, cls, module, wrapper, inliningTarget, INLINED_C_FUNCTION_NEW_EX_METHOD_NODE_);
                    }
                }
            }
            // Reached when name is not a TruffleString, or when flags or kind is not an Integer.
            // The nulls stand for the nine argument positions, none of which has a child node.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null, null, null}, self, name, doc, flags, kind, cfunc, cls, module, wrapper);
        }

        @Override
        public NodeCost getCost() {
            // Only bit 0 is checked, so the bits of the inlined child have no effect on the
            // reported cost.
            int state = state_;
            if ((state & 0b1) == 0 /* is-not-active doNativeCallable(Object, TruffleString, Object, int, int, Object, Object, Object, Object, Node, CFunctionNewExMethodNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextMethodBuiltins.PyTruffleCMethod_NewEx create() {
            return new PyTruffleCMethod_NewExNodeGen();
        }
    }

    /**
     * Exposes only the inline factory; no standalone instance of CFunctionNewExMethodNode can be
     * created from here.
     */
    @GeneratedBy(PythonCextMethodBuiltins.CFunctionNewExMethodNode.class)
    static final class CFunctionNewExMethodNodeGen {

        /**
         * The host must supply 5 state bits and three Node reference fields, matching the
         * InlineTarget that the outer node creates.
         */
        @NeverDefault
        public static PythonCextMethodBuiltins.CFunctionNewExMethodNode inline(@InlineSupport.RequiredField(bits = 5, value = InlineSupport.StateField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @DenyReplace
        @GeneratedBy(PythonCextMethodBuiltins.CFunctionNewExMethodNode.class)
        private static final class Inlined extends PythonCextMethodBuiltins.CFunctionNewExMethodNode {

            private final InlineSupport.StateField state_;
            private final InlineSupport.ReferenceField<PythonObjectFactory> factory_;
            private final InlineSupport.ReferenceField<Node> createFunctionNode__field1_;
            private final InlineSupport.ReferenceField<DynamicObjectLibrary> dylib_;
            private final CExtNodes.CreateFunctionNode createFunctionNode_;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(PythonCextMethodBuiltins.CFunctionNewExMethodNode.class);
                // Takes the first 5 bits of the range it was given. Bit 0 of that range marks
                // doNativeCallable as active; in the outer node this is bit 1 of state_.
                this.state_ = target.getState(0, 5);
                // Reference indices 1 to 3 follow the order of the fields in the InlineTarget:
                // factory in field1, the CreateFunctionNode's node in field2, dylib in field3.
                this.factory_ = target.getReference(1, PythonObjectFactory.class);
                this.createFunctionNode__field1_ = target.getReference(2, Node.class);
                this.dylib_ = target.getReference(3, DynamicObjectLibrary.class);
                // The nested node receives bits 1 to 4 of this range. In the outer node these are
                // bits 2 to 5 of state_, so the two nested nodes never overlap.
                this.createFunctionNode_ = CExtNodesFactory.CreateFunctionNodeGen.inline(InlineSupport.InlineTarget.create(CExtNodes.CreateFunctionNode.class, state_.subUpdater(1, 4), createFunctionNode__field1_));
            }

            @Override
            Object execute(Node inliningTarget, Object self, TruffleString name, Object doc, Object flags, Object kind, Object cfunc, Object cls, Object module, Object wrapper) {
                int state = state_.get(inliningTarget);
                if ((state & 0b1) != 0 /* is-active doNativeCallable(Node, Object, TruffleString, Object, Object, Object, Object, Object, Object, Object, PythonObjectFactory, CreateFunctionNode, DynamicObjectLibrary) */) {
                    PythonObjectFactory factoryInlined = (PythonObjectFactory) this.factory_.get(inliningTarget);
                    // A set state bit alone is not enough; both cached references must also be
                    // non-null before they can be used.
                    if (factoryInlined != null) {
                        DynamicObjectLibrary dylibInlined = (DynamicObjectLibrary) this.dylib_.get(inliningTarget);
                        if (dylibInlined != null) {
                            // In assertion-enabled runs, checks that the host really owns the
                            // state and field that the nested CreateFunctionNode uses.
                            assert InlineSupport.validate(inliningTarget, state_, createFunctionNode__field1_);
                            return PythonCextMethodBuiltins.CFunctionNewExMethodNode.doNativeCallable(inliningTarget, self, name, doc, flags, kind, cfunc, cls, module, wrapper, factoryInlined, createFunctionNode_, dylibInlined);
                        }
                    }
                }
                // Invalidates compiled code before the slow path writes the compilation-final
                // state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, self, name, doc, flags, kind, cfunc, cls, module, wrapper);
            }

            private Object executeAndSpecialize(Node inliningTarget, Object self, TruffleString name, Object doc, Object flags, Object kind, Object cfunc, Object cls, Object module, Object wrapper) {
                int state = state_.get(inliningTarget);
                // Inserts the factory as a child of the host so it is adopted into the host's
                // tree. This path creates a new factory on every call that reaches it.
                PythonObjectFactory factoryInlined = (PythonObjectFactory) inliningTarget.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factoryInlined, "Specialization 'doNativeCallable(Node, Object, TruffleString, Object, Object, Object, Object, Object, Object, Object, PythonObjectFactory, CreateFunctionNode, DynamicObjectLibrary)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Makes sure the inserted node is fully published before another thread can see
                // the reference written next.
                VarHandle.storeStoreFence();
                this.factory_.set(inliningTarget, factoryInlined);
                // Creates the library with a dispatch limit of 1 and inserts it under the host in
                // the same way as the factory.
                DynamicObjectLibrary dylibInlined = ((DynamicObjectLibrary) (inliningTarget.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(1)))));
                Objects.requireNonNull(dylibInlined, "Specialization 'doNativeCallable(Node, Object, TruffleString, Object, Object, Object, Object, Object, Object, Object, PythonObjectFactory, CreateFunctionNode, DynamicObjectLibrary)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.dylib_.set(inliningTarget, dylibInlined);
                // The bit is set only after both caches are stored, so a fast path that sees the
                // bit also finds non-null caches.
                this.state_.set(inliningTarget, state = state | 0b1 /* add-active doNativeCallable(Node, Object, TruffleString, Object, Object, Object, Object, Object, Object, Object, PythonObjectFactory, CreateFunctionNode, DynamicObjectLibrary) */);
                assert InlineSupport.validate(inliningTarget, state_, createFunctionNode__field1_);
                return PythonCextMethodBuiltins.CFunctionNewExMethodNode.doNativeCallable(inliningTarget, self, name, doc, flags, kind, cfunc, cls, module, wrapper, factoryInlined, createFunctionNode_, dylibInlined);
            }

            /**
             * Returning false stops the shared inlined instance from being adopted into any single
             * host's tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
}
