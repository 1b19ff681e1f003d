/*
 * Provides the specializing node behind _PyNamespace_New, which turns a value into a namespace
 * object through one of two static routines. impDict handles a PDict argument directly. impGeneric
 * handles any value that PGuards.isDict rejects, and it also uses a HashingStorage.InitNode. Both
 * routines share one DynamicObjectLibrary and one PythonObjectFactory child, plus four inlined
 * hashing-storage iterator nodes whose state is packed into bits of state_. Both specializations
 * can be active at once; impDict is always tried first. A value that is not a PDict but still
 * passes PGuards.isDict matches neither routine and ends in UnsupportedSpecializationException.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.common.HashingStorage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextNamespaceBuiltins.class)
public final class PythonCextNamespaceBuiltinsFactory {
    /**
     * Used only to create a dispatched DynamicObjectLibrary with a limit of 1 the first time
     * either specialization needs one.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    @GeneratedBy(PythonCextNamespaceBuiltins._PyNamespace_New.class)
    static final class _PyNamespace_NewNodeGen extends PythonCextNamespaceBuiltins._PyNamespace_New {

        /**
         * Lets the static inlined iterator nodes read and write their bits in this node's state_
         * field.
         */
        private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_");
        /**
         * The iterator getter uses bits 2 to 5 (offset 2, length 4) and keeps one node in
         * getIt_field1_.
         */
        private static final HashingStorageNodes.HashingStorageGetIterator INLINED_GET_IT = HashingStorageNodesFactory.HashingStorageGetIteratorNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetIterator.class, STATE_UPDATER.subUpdater(2, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getIt_field1_", Node.class)));
        /**
         * The next-step node uses the 7 bits 6 to 12, so it starts where the iterator getter ends.
         */
        private static final HashingStorageNodes.HashingStorageIteratorNext INLINED_IT_NEXT = HashingStorageNodesFactory.HashingStorageIteratorNextNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorNext.class, STATE_UPDATER.subUpdater(6, 7)));
        /**
         * The key node uses bits 13 to 16, and the value node below uses bits 17 to 20. Together
         * the six ranges cover bits 0 to 20 without overlapping.
         */
        private static final HashingStorageNodes.HashingStorageIteratorKey INLINED_IT_KEY = HashingStorageNodesFactory.HashingStorageIteratorKeyNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorKey.class, STATE_UPDATER.subUpdater(13, 4)));
        private static final HashingStorageNodes.HashingStorageIteratorValue INLINED_IT_VAL = HashingStorageNodesFactory.HashingStorageIteratorValueNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorValue.class, STATE_UPDATER.subUpdater(17, 4)));

        /**
         * Bit 0 marks impDict as active and bit 1 marks impGeneric; the higher bits belong to the
         * inlined nodes. Bits are only ever added here, and changes are made only after an
         * invalidation.
         */
        @InlineSupport.UnsafeAccessedField @CompilerDirectives.CompilationFinal private int state_;
        @InlineSupport.UnsafeAccessedField @Node.Child private Node getIt_field1_;
        /**
         * Shared by both specializations and created only once. Null therefore means not yet
         * initialized, and the slow path refuses a null result from the initializer.
         */
        @Node.Child private DynamicObjectLibrary dylib__;
        @Node.Child private PythonObjectFactory factory_;
        /**
         * Belongs only to impGeneric and is replaced with a fresh child each time that
         * specialization is entered on the slow path.
         */
        @Node.Child private HashingStorage.InitNode impGeneric_initNode_;

        private _PyNamespace_NewNodeGen() {
        }

        @Override
        public Object execute(Object value) {
            int state = state_;
            // A single mask test skips both checks when nothing has been specialized yet.
            if ((state & 0b11) != 0 /* is-active impDict(PDict, Node, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory) || impGeneric(Object, Node, InitNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory) */) {
                if ((state & 0b1) != 0 /* is-active impDict(PDict, Node, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory) */) {
                    // impDict needs a PDict value and both shared caches present. If any of these
                    // fails, execution falls through to impGeneric.
                    if (value instanceof PDict) {
                        PDict kwargsPDict__ = (PDict) value;
                        DynamicObjectLibrary dylibInlined = this.dylib__;
                        if (dylibInlined != null) {
                            PythonObjectFactory factoryInlined = this.factory_;
                            if (factoryInlined != null) {
                                Node inliningTarget = this;
                                return PythonCextNamespaceBuiltins._PyNamespace_New.impDict(kwargsPDict__, inliningTarget, INLINED_GET_IT, INLINED_IT_NEXT, INLINED_IT_KEY, INLINED_IT_VAL, dylibInlined, factoryInlined);
                            }
                        }
                    }
                }
                if ((state & 0b10) != 0 /* is-active impGeneric(Object, Node, InitNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory) */) {
                    HashingStorage.InitNode initNodeInlined = this.impGeneric_initNode_;
                    if (initNodeInlined != null) {
                        DynamicObjectLibrary dylibInlined = this.dylib__;
                        if (dylibInlined != null) {
                            PythonObjectFactory factoryInlined = this.factory_;
                            if (factoryInlined != null) {
                                // The guard is evaluated again on every call. Example: with state
                                // 0b10 and a PDict value, the first branch is skipped because bit
                                // 0 is clear, isDict is true, and the call goes to the slow path.
                                if (!(PGuards.isDict(value))) {
                                    Node inliningTarget = this;
                                    return PythonCextNamespaceBuiltins._PyNamespace_New.impGeneric(value, inliningTarget, initNodeInlined, INLINED_GET_IT, INLINED_IT_NEXT, INLINED_IT_KEY, INLINED_IT_VAL, dylibInlined, factoryInlined);
                                }
                            }
                        }
                    }
                }
            }
            // Invalidates compiled code before the slow path writes the compilation-final state_.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        private Object executeAndSpecialize(Object value) {
            int state = state_;
            Node inliningTarget = null;
            // The PDict test comes first, so a PDict always selects impDict and never impGeneric.
            if (value instanceof PDict) {
                PDict kwargsPDict__ = (PDict) value;
                inliningTarget = this;
                DynamicObjectLibrary dylibInlined = this.dylib__;
                // Created only if the other specialization has not already created it. Once
                // filled, the shared field is never replaced.
                if (dylibInlined == null) {
                    dylibInlined = this.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(1)));
                    if (dylibInlined == null) {
                        throw new IllegalStateException("Specialization 'impDict(PDict, Node, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory)' contains a shared cache with name 'dyLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    // Publishes the inserted child fully before its reference becomes visible to
                    // other threads.
                    VarHandle.storeStoreFence();
                    this.dylib__ = dylibInlined;
                }
                PythonObjectFactory factoryInlined = this.factory_;
                if (factoryInlined == null) {
                    factoryInlined = this.insert((PythonObjectFactory.create()));
                    if (factoryInlined == null) {
                        throw new IllegalStateException("Specialization 'impDict(PDict, Node, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.factory_ = factoryInlined;
                }
                // The bit is set after both caches are stored, which keeps the non-null checks on
                // the fast path consistent with the state.
                this.state_ = state = state | 0b1 /* add-active impDict(PDict, Node, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory) */;
                return PythonCextNamespaceBuiltins._PyNamespace_New.impDict(kwargsPDict__, inliningTarget, INLINED_GET_IT, INLINED_IT_NEXT, INLINED_IT_KEY, INLINED_IT_VAL, dylibInlined, factoryInlined);
            }
            Node inliningTarget1 = null;
            // A value that reaches this point is not a PDict; here it must also be rejected by
            // PGuards.isDict.
            if (!(PGuards.isDict(value))) {
                inliningTarget1 = this;
                // Unlike the shared caches, this cache is inserted without checking for an
                // existing child.
                HashingStorage.InitNode initNodeInlined = this.insert((HashingStorage.InitNode.create()));
                Objects.requireNonNull(initNodeInlined, "Specialization 'impGeneric(Object, Node, InitNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory)' cache 'initNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.impGeneric_initNode_ = initNodeInlined;
                DynamicObjectLibrary dylibInlined = this.dylib__;
                if (dylibInlined == null) {
                    dylibInlined = this.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(1)));
                    if (dylibInlined == null) {
                        throw new IllegalStateException("Specialization 'impGeneric(Object, Node, InitNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory)' contains a shared cache with name 'dyLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.dylib__ = dylibInlined;
                }
                PythonObjectFactory factoryInlined = this.factory_;
                if (factoryInlined == null) {
                    factoryInlined = this.insert((PythonObjectFactory.create()));
                    if (factoryInlined == null) {
                        throw new IllegalStateException("Specialization 'impGeneric(Object, Node, InitNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    VarHandle.storeStoreFence();
                    this.factory_ = factoryInlined;
                }
                // Adds bit 1 while keeping any bit 0 already set. Example: 0b01 becomes 0b11, and
                // from then on the fast path tries impDict first and then impGeneric.
                this.state_ = state = state | 0b10 /* add-active impGeneric(Object, Node, InitNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory) */;
                return PythonCextNamespaceBuiltins._PyNamespace_New.impGeneric(value, inliningTarget1, initNodeInlined, INLINED_GET_IT, INLINED_IT_NEXT, INLINED_IT_KEY, INLINED_IT_VAL, dylibInlined, factoryInlined);
            }
            // Reached only for a value that is not a PDict but for which PGuards.isDict is still
            // true.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            // Clearing x & (x - 1) removes the lowest set bit, so a zero result means exactly one
            // specialization is active. Example: 0b10 & 0b01 = 0 gives MONOMORPHIC, while 0b11 &
            // 0b10 = 0b10 gives POLYMORPHIC.
            if ((state & 0b11) == 0 /* is-not-active impDict(PDict, Node, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory) && impGeneric(Object, Node, InitNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & 0b11 & (state & 0b11) - 1) == 0 /* is-single-active impDict(PDict, Node, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory) || impGeneric(Object, Node, InitNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, DynamicObjectLibrary, PythonObjectFactory) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextNamespaceBuiltins._PyNamespace_New create() {
            return new _PyNamespace_NewNodeGen();
        }
    }
}
