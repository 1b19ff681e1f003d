/*
 * Makes WStringAtFunction objects callable through the InteropLibrary protocol and forwards
 * isExecutable and execute to the receiver's own methods. The static initializer registers an
 * export for the receiver class, and that export hands out one of two library instances. The
 * Cached instance creates and adopts a WStringAtFunctionNode on its first execute and reuses it on
 * every later call. The Uncached instance keeps no state and passes the shared uncached
 * WStringAtFunctionNode on each call.
 */
package com.oracle.graal.python.builtins.modules.ctypes;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(CtypesModuleBuiltins.WStringAtFunction.class)
final class WStringAtFunctionGen {

    /**
     * Used only inside the accepts assertions, to confirm that an accepted receiver has no dynamic
     * dispatch target; with assertions disabled it is never queried.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs once, when this class is initialized, and ties the receiver class to its
        // InteropLibrary exports so the library lookup can find them.
        LibraryExport.register(CtypesModuleBuiltins.WStringAtFunction.class, new InteropLibraryExports());
    }

    private WStringAtFunctionGen() {
    }

    @GeneratedBy(CtypesModuleBuiltins.WStringAtFunction.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, CtypesModuleBuiltins.WStringAtFunction.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // The receiver check is an assertion only, so with assertions off any receiver gets an
            // Uncached instance and the cast in its methods is what fails.
            assert (receiverValue instanceof CtypesModuleBuiltins.WStringAtFunction);
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert (receiverValue instanceof CtypesModuleBuiltins.WStringAtFunction);
            return new Cached();
        }

        @GeneratedBy(CtypesModuleBuiltins.WStringAtFunction.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Holds 0 until the first execute has stored the node, then holds bit 0. Because it is
             * compilation-final, compiled code folds it as a constant, which is why execute
             * invalidates before changing it.
             */
            @CompilerDirectives.CompilationFinal private int state;
            @Node.Child private CtypesModuleBuiltins.WStringAtFunctionNode wStringAtFunctionNode;

            protected Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof CtypesModuleBuiltins.WStringAtFunction) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue) == null :
                        "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is a plain instanceof test, so subclasses of WStringAtFunction are
                // accepted too.
                return receiverValue instanceof CtypesModuleBuiltins.WStringAtFunction;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((CtypesModuleBuiltins.WStringAtFunction) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... argumentsArray) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                CtypesModuleBuiltins.WStringAtFunction receiverValue_ = (CtypesModuleBuiltins.WStringAtFunction) receiverValue;
                int state_ = state;
                // The fast path needs both the state bit and a non-null node; if either is
                // missing, control falls through to specialization.
                if (state_ != 0) {
                    CtypesModuleBuiltins.WStringAtFunctionNode wStringAtFunctionNode_ = this.wStringAtFunctionNode;
                    if (wStringAtFunctionNode_ != null) {
                        return receiverValue_.execute(argumentsArray, wStringAtFunctionNode_);
                    }
                }
                // Drops any compiled code for this node before the state changes, so stale code
                // that assumed state 0 is not kept.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverValue_, argumentsArray);
            }

            private Object executeAndSpecialize(CtypesModuleBuiltins.WStringAtFunction receiverValue, Object[] argumentsArray) {
                int state_ = this.state;
                CtypesModuleBuiltins.WStringAtFunctionNode wStringAtFunctionNode_;
                // insert adopts the new node as a child of this library node, which is what allows
                // it to be used within this node's tree.
                wStringAtFunctionNode_ = this.insert((CtypesModuleBuiltinsFactory.WStringAtFunctionNodeGen.create()));
                Objects.requireNonNull(wStringAtFunctionNode_, "Specialization 'execute(WStringAtFunction, Object[], WStringAtFunctionNode)' cache 'wStringAtFunctionNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence makes the node's own writes visible before the reference is published,
                // so a thread reading the field without a lock never sees a half-built node.
                VarHandle.storeStoreFence();
                this.wStringAtFunctionNode = wStringAtFunctionNode_;
                // The state bit is written only after the field, so a reader that sees the bit
                // also finds the node; the fast path still checks for null.
                state_ = state_ | 0b1 /* add-active SpecializationState[0] 'wStringAtFunctionNode' */;
                this.state = state_;
                // The call that triggers specialization gets its result from the same receiver
                // method that the fast path uses.
                return receiverValue.execute(argumentsArray, wStringAtFunctionNode_);
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        @GeneratedBy(CtypesModuleBuiltins.WStringAtFunction.class)
        @DenyReplace
        private static final class Uncached extends InteropLibrary {

            protected Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof CtypesModuleBuiltins.WStringAtFunction) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue) == null :
                        "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof CtypesModuleBuiltins.WStringAtFunction;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((CtypesModuleBuiltins.WStringAtFunction) receiverValue).isExecutable();
            }

            /**
             * The boundary keeps these calls out of compiled code; each execute fetches the
             * uncached node anew instead of caching one.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverValue, Object... argumentsArray) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                CtypesModuleBuiltins.WStringAtFunction receiverValue_ = (CtypesModuleBuiltins.WStringAtFunction) receiverValue;
                return receiverValue_.execute(argumentsArray, CtypesModuleBuiltinsFactory.WStringAtFunctionNodeGen.getUncached());
            }

        }

    }
}
