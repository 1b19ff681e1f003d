/*
 * Makes the GraalHPyLongAsLong context function callable through Truffle interop by exporting
 * InteropLibrary for its class, so isExecutable and execute on such a receiver forward to the
 * receiver's own methods. A static initializer registers the export when the class loads. The
 * export hands out two library variants. The cached one is bound to one call site: on its first
 * execute it builds a holder node with five helper nodes under a lock, sets a state bit, and
 * passes those same helpers on every later call. The uncached one keeps no state and passes shared
 * uncached helpers on each call.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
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

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyLongAsLong.class)
final class GraalHPyLongAsLongGen {

    /**
     * Used only in the accepts assertions, to check that a GraalHPyLongAsLong receiver does not
     * also ask for dynamic dispatch, since this export is bound to the receiver's static class.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private GraalHPyLongAsLongGen() {
    }

    static {
        // Runs when this class is initialized, so a library lookup for a GraalHPyLongAsLong
        // receiver finds these exports.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyLongAsLong.class, new InteropLibraryExports());
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyLongAsLong.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyLongAsLong.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyLongAsLong;
            // A new instance per request, but it holds no fields, so any instance behaves the
            // same.
            InteropLibrary uncached = new InterpreterUncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyLongAsLong;
            return new InterpreterCached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyLongAsLong.class)
        private static final class InterpreterCached extends InteropLibrary {

            /**
             * Bit 0 is set once h_cache is fully filled. Because the field is CompilationFinal,
             * compiled code treats it as a constant, so changing it requires the
             * transferToInterpreterAndInvalidate below. Being volatile, a write from one thread is
             * seen by others.
             */
            @CompilerDirectives.CompilationFinal private volatile int h_state_bits;
            /**
             * A single child node holding all five helpers, so the helpers are adopted into the
             * tree under one parent.
             */
            @Node.Child private ExecuteData h_cache;

            InterpreterCached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyLongAsLong) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyLongAsLong;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyLongAsLong) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyLongAsLong s = ((GraalHPyContextFunctions.GraalHPyLongAsLong) receiver);
                ExecuteData s1 = this.h_cache;
                // The fast path needs both the set bit and a non-null holder. It reads h_cache
                // into s1 once, so the test and the call see the same object.
                if ((h_state_bits & 0b1) != 0  && s1 != null) {
                    return s.execute(args, s1.castToJavaLongNode, s1.asContextNode, s1.asPythonObjectNode, s1.convertPIntToPrimitiveNode, s1.transformExceptionToNativeNode);
                }

                // The slow path first leaves compiled code and invalidates it, because that code
                // assumed the uncached state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The lock serializes initialization between threads that share this library
                // instance.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Re-read under the lock so that OR-ing in bit 0 keeps any bits already set.
                    int state_bits = h_state_bits;
                    // insert adopts the holder as a child of this library. Each insertAccessor
                    // call then adopts one helper as a child of the holder.
                    this.h_cache = s1 = super.insert(new ExecuteData());
                    s1.castToJavaLongNode = s1.insertAccessor((CastToJavaLongExactNode.create()));

                    s1.asContextNode = s1.insertAccessor((GraalHPyNodesFactory.HPyAsContextNodeGen.create()));

                    s1.asPythonObjectNode = s1.insertAccessor((GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));

                    s1.convertPIntToPrimitiveNode = s1.insertAccessor((CExtCommonNodesFactory.ConvertPIntToPrimitiveNodeGen.create()));

                    s1.transformExceptionToNativeNode = s1.insertAccessor((GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create()));

                    // The bit is written only after all five helper fields are assigned, so the
                    // fast path, which tests the bit, never sees a half-filled holder.
                    h_state_bits = state_bits = state_bits | 0b1;
                    // The lock is released before the receiver runs, so its work does not run
                    // while holding the lock. Setting hasLock to false keeps finally from
                    // unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return s.execute(args, s1.castToJavaLongNode, s1.asContextNode, s1.asPythonObjectNode, s1.convertPIntToPrimitiveNode, s1.transformExceptionToNativeNode);
                } finally {
                    // Releases the lock if creating or inserting a helper throws before the
                    // explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // UNINITIALIZED until the first execute sets bit 0, and MONOMORPHIC afterward,
                // since only one receiver class is ever accepted.
                int state_bits = h_state_bits;
                if (state_bits == 0b0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyLongAsLong.class)
            private static final class ExecuteData extends Node {

                @Node.Child CastToJavaLongExactNode castToJavaLongNode;
                @Node.Child GraalHPyNodes.HPyAsContextNode asContextNode;
                @Node.Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode;
                @Node.Child CExtCommonNodes.ConvertPIntToPrimitiveNode convertPIntToPrimitiveNode;
                @Node.Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyLongAsLong.class)
        private static final class InterpreterUncached extends InteropLibrary {

            InterpreterUncached() {
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyLongAsLong) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyLongAsLong;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false means this instance is never adopted into a tree, so one
                // instance can serve any number of call sites.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver).isExecutable();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiver, Object... args) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyLongAsLong s = ((GraalHPyContextFunctions.GraalHPyLongAsLong) receiver);
                // Each helper comes from its type's uncached singleton, so nothing is specialized
                // or kept between calls.
                return s.execute(args, CastToJavaLongExactNode.getUncached(), GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), CExtCommonNodesFactory.ConvertPIntToPrimitiveNodeGen.getUncached(), GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }
        }
    }
}
