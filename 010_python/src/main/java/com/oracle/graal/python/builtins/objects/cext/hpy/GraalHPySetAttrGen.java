/*
 * Makes GraalHPySetAttr objects executable through Truffle interop by registering an
 * InteropLibrary export for that class. Calls are served by one of two variants. The uncached
 * variant passes uncached helper instances on each call. The cached variant, on its first execute,
 * builds a holder node with twelve helpers and then reuses it: a context node, three
 * handle-to-object converters, a PythonObjectLibrary, a builtin-class profile, a char-pointer
 * conversion node, an inherited-attribute lookup, a ternary-method call node, a condition profile,
 * a raise node and an exception translator. Whichever variant is used, argumentsArray is passed
 * unchanged to the receiver's execute along with the helpers, always in the same parameter order.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallTernaryMethodNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPySetAttr.class)
final class GraalHPySetAttrGen {

    /**
     * Consulted only by the accepts assertions, to check that an accepted receiver does not also
     * declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * The uncached path uses getUncached() here, while the cached path creates a dispatched
     * library with a limit of one.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    // Registers the interop export for the receiver class.
    static {
        LibraryExport.register(GraalHPyContextFunctions.GraalHPySetAttr.class, new InteropLibraryExports());
    }

    private GraalHPySetAttrGen() {
    }

    /**
     * Hands Truffle the library instances for GraalHPySetAttr receivers; the receiver passed to
     * each factory method is asserted but not kept.
     */
    @GeneratedBy(GraalHPyContextFunctions.GraalHPySetAttr.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false argument marks this as an explicit export rather than a default export.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPySetAttr.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPySetAttr;
            InteropLibrary lib = new InteropLibraryExports.Uncached();
            return lib;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            // A new Cached instance carries its own specialization state, so each adopting call
            // site specializes on its own.
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPySetAttr;
            return new InteropLibraryExports.Cached();
        }

        /**
         * Used where no node tree is available; TruffleBoundary keeps each method out of partial
         * evaluation, and no state is kept between calls.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPySetAttr.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPySetAttr) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPySetAttr;
            }

            @Override
            public boolean isAdoptable() {
                // Never adopted as a child node; callers use it directly.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Megamorphic because it makes no specialization at all.
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiverValue).isExecutable();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiverValue, Object... argumentsArray) throws ArityException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPySetAttr receiver_ = (GraalHPyContextFunctions.GraalHPySetAttr) receiverValue;
                // The same uncached HPyAsPythonObjectNode is passed three times, for receiver, key
                // and value, where Cached creates three separate nodes so each argument position
                // profiles on its own.
                return receiver_.execute(argumentsArray, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), IsBuiltinClassProfile.getUncached(), CExtNodesFactory.FromCharPointerNodeGen.getUncached(), LookupInheritedAttributeNode.Dynamic.getUncached(), CallTernaryMethodNode.getUncached(), ConditionProfile.getUncached(), GraalHPyNodesFactory.HPyRaiseNodeGen.getUncached(), GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }

        }

        /**
         * Single-specialization variant; executeState_ stays 0 until the first execute builds
         * ExecuteData and sets bit 0b1.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPySetAttr.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Compilation-final, so compiled code treats it as a constant; it changes only after
             * compiled code has been invalidated.
             */
            @CompilerDirectives.CompilationFinal private volatile int executeState_;

            /**
             * One child holding every helper, so installing the specialization needs only one
             * field write.
             */
            @Child private ExecuteData executeCache_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPySetAttr) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPySetAttr;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPySetAttr) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... argumentsArray) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPySetAttr receiver_ = (GraalHPyContextFunctions.GraalHPySetAttr) receiverValue;
                InteropLibraryExports.Cached.ExecuteData s0_ = null;
                // Reading the volatile state once keeps the check consistent; a set bit with a
                // null cache still goes to the slow path rather than dereferencing null.
                int executeState_ = this.executeState_;
                if (executeState_ != 0 && (s0_ = this.executeCache_) != null) {
                    return receiver_.execute(argumentsArray, s0_.asContextNode_, s0_.receiverAsPythonObjectNode_, s0_.keyAsPythonObjectNode_, s0_.valueAsPythonObjectNode_, s0_.lib, s0_.isPStringProfile, s0_.fromCharPointerNode, s0_.lookupSetAttrNode, s0_.callSetAttrNode, s0_.profile, s0_.raiseNativeNode, s0_.transformExceptionToNativeNode_);
                } else {
                    // Discards compiled code that assumed the uninitialized state before the node
                    // tree is changed.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(receiver_, argumentsArray);
                }
            }

            /**
             * The receiver's result comes back as an int here, and execute boxes it to Integer
             * when returning it as Object.
             */
            private int executeAndSpecialize(GraalHPyContextFunctions.GraalHPySetAttr receiver, Object[] argumentsArray) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                // The tree lock serializes specialization; the state is read but not tested, so a
                // thread that was waiting for the lock rebuilds and replaces the holder.
                lock.lock();
                try {
                    int executeState_ = this.executeState_;
                    // The holder is adopted by this node first, and every helper is then adopted
                    // by the holder, so all helpers become part of the AST.
                    InteropLibraryExports.Cached.ExecuteData s0_ = super.insert(new InteropLibraryExports.Cached.ExecuteData());
                    s0_.asContextNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s0_.receiverAsPythonObjectNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s0_.keyAsPythonObjectNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s0_.valueAsPythonObjectNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s0_.lib = s0_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    s0_.isPStringProfile = s0_.insertAccessor(IsBuiltinClassProfile.create());
                    s0_.fromCharPointerNode = s0_.insertAccessor(CExtNodesFactory.FromCharPointerNodeGen.create());
                    s0_.lookupSetAttrNode = s0_.insertAccessor(LookupInheritedAttributeNode.Dynamic.create());
                    s0_.callSetAttrNode = s0_.insertAccessor(CallTernaryMethodNode.create());
                    // ConditionProfile is not a Node, so it is assigned directly instead of
                    // through insertAccessor and relies on its compilation-final field. The binary
                    // profile records which outcomes of the receiver's condition have occurred.
                    s0_.profile = ConditionProfile.createBinaryProfile();
                    s0_.raiseNativeNode = s0_.insertAccessor(GraalHPyNodesFactory.HPyRaiseNodeGen.create());
                    s0_.transformExceptionToNativeNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create());
                    // Publishing the cache before the state bit ensures that any reader seeing the
                    // bit also finds the holder.
                    this.executeCache_ = s0_;
                    this.executeState_ = executeState_ = executeState_ | 0b1;
                    // Unlocking before the receiver runs keeps the lock from being held while the
                    // HPy function executes; hasLock is cleared so finally does not unlock again.
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(argumentsArray, s0_.asContextNode_, s0_.receiverAsPythonObjectNode_, s0_.keyAsPythonObjectNode_, s0_.valueAsPythonObjectNode_, s0_.lib, s0_.isPStringProfile, s0_.fromCharPointerNode, s0_.lookupSetAttrNode, s0_.callSetAttrNode, s0_.profile, s0_.raiseNativeNode, s0_.transformExceptionToNativeNode_);
                } finally {
                    // Reached with the lock still held only when building the helpers threw, and
                    // it is released here.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int s = this.executeState_;
                // Uninitialized until the first execute; afterwards monomorphic, since there is
                // only one specialization.
                if (s == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Container node that groups the helpers; NONE cost keeps it out of the tree's cost
             * accounting.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPySetAttr.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode receiverAsPythonObjectNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode keyAsPythonObjectNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode valueAsPythonObjectNode_;
                @Child PythonObjectLibrary lib;
                @Child IsBuiltinClassProfile isPStringProfile;
                @Child CExtNodes.FromCharPointerNode fromCharPointerNode;
                @Child LookupInheritedAttributeNode.Dynamic lookupSetAttrNode;
                @Child CallTernaryMethodNode callSetAttrNode;
                /**
                 * Held as a compilation-final field instead of a child because a profile is not a
                 * node.
                 */
                @CompilerDirectives.CompilationFinal ConditionProfile profile;
                @Child GraalHPyNodes.HPyRaiseNode raiseNativeNode;
                @Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode_;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Makes the protected Node.insert callable from Cached, so that helpers are
                    // adopted under this holder.
                    return super.insert(node);
                }

            }

        }

    }

}
