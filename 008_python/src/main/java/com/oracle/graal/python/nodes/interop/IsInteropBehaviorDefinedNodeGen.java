/*
 * Answers whether a Python object defines a given interop behavior method by calling
 * IsInteropBehaviorDefinedNode.isDefined with a class lookup node, a condition profile and a
 * DynamicObjectLibrary. It comes in three forms: a cached node, an inlined form that keeps all its
 * state in fields of a host node, and a shared uncached instance. The cached and inlined forms
 * start inactive; the first call creates a dispatched library, stores it, and sets bit 0 of the
 * state, and later calls go straight to isDefined. A single int packs that activation bit together
 * with the state of the inlined class node and the profile.
 */
package com.oracle.graal.python.nodes.interop;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(IsInteropBehaviorDefinedNode.class)
public final class IsInteropBehaviorDefinedNodeGen extends IsInteropBehaviorDefinedNode {

    /**
     * Gives the inlined helpers access to the one int field; bit 0 is kept for this node's own
     * activation flag, and the other bits are handed out through sub-updaters.
     */
    private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state");
    /**
     * The class lookup keeps its state in bits 1 to 17 and its child in getClassNodeField, so it
     * needs no separate child node object.
     */
    private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STATE_UPDATER.subUpdater(1, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNodeField", Node.class)));
    /**
     * The profile uses bits 18 and 19, directly after the class node's range; the ranges must not
     * overlap or each would overwrite the other's state.
     */
    private static final InlinedConditionProfile INLINED_IS_METHOD_DEFINED = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_UPDATER.subUpdater(18, 2)));
    private static final IsInteropBehaviorDefinedNodeGen.Uncached UNCACHED = new IsInteropBehaviorDefinedNodeGen.Uncached();
    /**
     * Resolved once and used both for the cached dispatched library and for the uncached one.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Compiled code may fold these bits as constants, so every write happens only after execute
     * has invalidated compiled code.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state;
    @Child @InlineSupport.UnsafeAccessedField private Node getClassNodeField;
    /**
     * Null until the first call; execute checks it together with bit 0, so isDefined is never
     * reached with a null library.
     */
    @Child private DynamicObjectLibrary dylib;

    private IsInteropBehaviorDefinedNodeGen() {
    }

    @Override
    public boolean execute(Node node, PythonAbstractObject receiver, InteropBehaviorMethod method) {
        int state = this.state;
        if ((state & 0b1) != 0 /* is-active isDefined(Node, PythonAbstractObject, InteropBehaviorMethod, GetClassNode, InlinedConditionProfile, DynamicObjectLibrary) */ && this.dylib != null) {
            return IsInteropBehaviorDefinedNode.isDefined(this, receiver, method, INLINED_GET_CLASS_NODE, INLINED_IS_METHOD_DEFINED, dylib);
        } else {
            // Specializing writes compilation-final state, so compiled code is left and discarded
            // before the write.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(node, receiver, method);
        }
    }

    /**
     * Normally runs once per node: it creates and stores the library, then sets bit 0, and also
     * answers the current call so no call is lost.
     */
    private boolean executeAndSpecialize(Node node, PythonAbstractObject receiver, InteropBehaviorMethod method) {
        int state = this.state;
        // The argument 1 is the dispatch limit of the library; insert adopts it as a child of this
        // node.
        DynamicObjectLibrary dylib = (DynamicObjectLibrary) this.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY.createDispatched(1));
        Objects.requireNonNull(dylib, "Specialization 'isDefined(Node, PythonAbstractObject, InteropBehaviorMethod, GetClassNode, InlinedConditionProfile, DynamicObjectLibrary)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        // The fence orders the library's own initialization before the write that publishes it, so
        // another thread that sees dylib set also sees a fully built object.
        VarHandle.storeStoreFence();
        this.dylib = dylib;
        this.state = state = state | 0b1 /* add-active isDefined(Node, PythonAbstractObject, InteropBehaviorMethod, GetClassNode, InlinedConditionProfile, DynamicObjectLibrary) */;
        return IsInteropBehaviorDefinedNode.isDefined(this, receiver, method, INLINED_GET_CLASS_NODE, INLINED_IS_METHOD_DEFINED, dylib);
    }

    @Override
    public NodeCost getCost() {
        // Only one specialization exists, so the cost is UNINITIALIZED before the first call and
        // MONOMORPHIC after it.
        int state = this.state;
        if ((state & 0b1) == 0 /* only-inactive isDefined(Node, PythonAbstractObject, InteropBehaviorMethod, GetClassNode, InlinedConditionProfile, DynamicObjectLibrary) */) {
            return NodeCost.UNINITIALIZED;
        } else {
            return NodeCost.MONOMORPHIC;
        }
    }

    @NeverDefault
    public static IsInteropBehaviorDefinedNode create() {
        return new IsInteropBehaviorDefinedNodeGen();
    }

    @NeverDefault
    public static IsInteropBehaviorDefinedNode getUncached() {
        return UNCACHED;
    }

    /**
     * The host must supply a 20-bit state field and two reference fields; the constructor reads
     * index 1 as the class node's child and index 2 as the library, in that order.
     */
    @NeverDefault
    public static IsInteropBehaviorDefinedNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 20, value = InlineSupport.StateField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
        return new IsInteropBehaviorDefinedNodeGen.Inlined(target);
    }

    /**
     * Holds no node state itself: every field is an accessor into the host passed as node at call
     * time, so one instance can serve many hosts.
     */
    @GeneratedBy(IsInteropBehaviorDefinedNode.class)
    @DenyReplace
    private static final class Inlined extends IsInteropBehaviorDefinedNode {

        private final InlineSupport.StateField state;
        private final InlineSupport.ReferenceField<Node> getClassNodeField;
        private final InlineSupport.ReferenceField<DynamicObjectLibrary> dylib;
        private final GetClassNode getClassNode;
        private final InlinedConditionProfile isMethodDefined;

        private Inlined(InlineSupport.InlineTarget target) {
            super();
            assert target.getTargetClass().isAssignableFrom(IsInteropBehaviorDefinedNode.class);
            // Uses the same bit layout as the cached class: bit 0 active, bits 1 to 17 class node,
            // bits 18 and 19 profile.
            this.state = target.getState(0, 20);
            this.getClassNodeField = target.getReference(1, Node.class);
            this.dylib = target.getReference(2, DynamicObjectLibrary.class);
            this.getClassNode = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, state.subUpdater(1, 17), getClassNodeField));
            this.isMethodDefined = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, state.subUpdater(18, 2)));
        }

        @Override
        public boolean execute(Node node, PythonAbstractObject receiver, InteropBehaviorMethod method) {
            int state = this.state.get(node);
            if ((state & 0b1) != 0 /* is-active isDefined(Node, PythonAbstractObject, InteropBehaviorMethod, GetClassNode, InlinedConditionProfile, DynamicObjectLibrary) */ && this.dylib.get(node) != null) {
                // Checks that the state and reference fields really belong to the node passed in.
                assert InlineSupport.validate(node, this.state, getClassNodeField, this.state /* only-active isDefined(Node, PythonAbstractObject, InteropBehaviorMethod, GetClassNode, InlinedConditionProfile, DynamicObjectLibrary) */);
                // Passes the host node, not this, as the node whose fields the inlined helpers
                // read.
                return IsInteropBehaviorDefinedNode.isDefined(node, receiver, method, getClassNode, isMethodDefined, this.dylib.get(node));
            } else {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(node, receiver, method);
            }
        }

        private boolean executeAndSpecialize(Node node, PythonAbstractObject receiver, InteropBehaviorMethod method) {
            int state = this.state.get(node);
            // The library is inserted into the host node, since this object is never part of a
            // tree.
            DynamicObjectLibrary dylib = (DynamicObjectLibrary) node.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY.createDispatched(1));
            Objects.requireNonNull(dylib, "Specialization 'isDefined(Node, PythonAbstractObject, InteropBehaviorMethod, GetClassNode, InlinedConditionProfile, DynamicObjectLibrary)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.dylib.set(node, dylib);
            this.state.set(node, state = state | 0b1 /* add-active isDefined(Node, PythonAbstractObject, InteropBehaviorMethod, GetClassNode, InlinedConditionProfile, DynamicObjectLibrary) */);
            assert InlineSupport.validate(node, this.state, getClassNodeField, this.state /* only-active isDefined(Node, PythonAbstractObject, InteropBehaviorMethod, GetClassNode, InlinedConditionProfile, DynamicObjectLibrary) */);
            return IsInteropBehaviorDefinedNode.isDefined(node, receiver, method, getClassNode, isMethodDefined, dylib);
        }

        @Override
        public boolean isAdoptable() {
            // Returning false keeps this object from being adopted as a child; it works only
            // through a host's fields.
            return false;
        }
    }

    /**
     * Caches nothing: each call uses the uncached class node, profile and library, so it can run
     * for any receiver without specializing.
     */
    @GeneratedBy(IsInteropBehaviorDefinedNode.class)
    @DenyReplace
    private static final class Uncached extends IsInteropBehaviorDefinedNode {

        /**
         * The boundary keeps this uncached path out of partial evaluation.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean execute(Node node, PythonAbstractObject receiver, InteropBehaviorMethod method) {
            return IsInteropBehaviorDefinedNode.isDefined(node, receiver, method, GetClassNode.getUncached(), InlinedConditionProfile.getUncached(), (DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY.getUncached());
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
