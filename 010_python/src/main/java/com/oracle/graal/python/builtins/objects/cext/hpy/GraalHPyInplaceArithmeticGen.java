/*
 * Makes GraalHPyInplaceArithmetic objects executable through InteropLibrary by forwarding
 * isExecutable and execute to the receiver. Its execute needs five helper nodes: context
 * conversion, conversion to a Python object, conversion to a handle, generic invocation, and
 * transformation of exceptions to native form. The Cached library creates all five on the first
 * execute, under the library lock, and bundles them into one ExecuteData child before setting the
 * state bit. The Uncached library passes the uncached instance of each node on every call.
 * Receivers are accepted by instanceof, so one library instance serves any
 * GraalHPyInplaceArithmetic subclass.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyArithmetic;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyContextFunction;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyInplaceArithmetic;
import com.oracle.graal.python.nodes.call.GenericInvokeNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyInplaceArithmetic.class)
final class GraalHPyInplaceArithmeticGen {
    /**
     * Consulted only in the accepts assertions, to check that an accepted receiver does not also
     * use dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    static {
        // Registration happens once, at class initialization, and is what lets InteropLibrary find
        // these implementations for GraalHPyInplaceArithmetic.
        LibraryExport.register(GraalHPyInplaceArithmetic.class, new InteropLibraryExports());
    }
    
    private GraalHPyInplaceArithmeticGen() {
    }
    
    @GeneratedBy(GraalHPyContextFunctions.GraalHPyInplaceArithmetic.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
    
        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyInplaceArithmetic.class, false);
        }
        
        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof GraalHPyInplaceArithmetic;
            // No receiver state is captured, because accepts uses instanceof rather than an exact
            // class.
            InteropLibrary uncached = new Uncached();
            return uncached;
        }
        
        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof GraalHPyInplaceArithmetic;
            return new Cached();
        }
        
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyInplaceArithmetic.class)
        private static final class Cached extends InteropLibrary {
        
            /**
             * 0 until the first execute fills executeCache, then 0b1; volatile plus
             * CompilationFinal lets compiled code fold the check and be invalidated when it
             * changes.
             */
            @CompilationFinal private volatile int stateBits;
            /**
             * Keeping all five helper nodes in one child means a single field write publishes them
             * together.
             */
            @Child private ExecuteData executeCache;
            
            Cached() {
            }
            
            @Override
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyInplaceArithmetic) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyInplaceArithmetic;
            }
            
            @Override
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyInplaceArithmetic) receiver_).isExecutable();
            }
            
            @Override
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyInplaceArithmetic receiver__ = ((GraalHPyInplaceArithmetic) receiver_);
                int state_ = stateBits;
                if (state_ != 0) {
                    ExecuteData s0_ = executeCache;
                    // The null check also protects the fast path if the state bit were ever seen
                    // before the cache.
                    if (s0_ != null) {
                        return receiver__.execute(arguments, s0_.asContextNode, s0_.asPythonObjectNode, s0_.asHandleNode, s0_.invokeNode, s0_.transformExceptionToNativeNode);
                    }
                }
                // Invalidates compiled code built for the uninitialized state before specializing
                // in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver__, arguments);
            }
            
            // Creates the cached nodes under the lock, then marks the specialization active.
            private Object executeAndSpecialize(GraalHPyArithmetic receiver_, java.lang.Object[] arguments) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = stateBits;
                try {
                    // The container is adopted first so that each helper node inserted below
                    // becomes its child, and through it part of this library's tree.
                    ExecuteData s0_ = this.insert(new ExecuteData());
                    {
                        s0_.asContextNode = s0_.insertAccessor(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    }
                    {
                        s0_.asPythonObjectNode = s0_.insertAccessor(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    }
                    {
                        s0_.asHandleNode = s0_.insertAccessor(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    }
                    {
                        s0_.invokeNode = s0_.insertAccessor(GenericInvokeNode.create());
                    }
                    {
                        s0_.transformExceptionToNativeNode = s0_.insertAccessor(com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    }
                    // The cache is stored before the state bit is set, so any reader that sees 0b1
                    // also finds the nodes.
                    executeCache = s0_;
                    state_ = state_ | 0b1 /* add-active FULL(ExecuteData) */;
                    stateBits = state_;
                    // The lock is dropped before running the receiver, which may call into
                    // arbitrary code; hasLock false keeps the finally block from unlocking again.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(arguments, s0_.asContextNode, s0_.asPythonObjectNode, s0_.asHandleNode, s0_.invokeNode, s0_.transformExceptionToNativeNode);
                } finally {
                    // Still true only if creating or inserting a node threw, and then this is the
                    // only unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            
            /**
             * UNINITIALIZED until the first execute has populated the cache, MONOMORPHIC
             * afterwards.
             */
            public NodeCost getCost() {
                int state_ = stateBits;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            /**
             * Holds the five helper nodes that are created together. Outer code cannot call
             * Node.insert on this object directly because that method is protected, so it adopts
             * nodes through insertAccessor.
             */
            @GeneratedBy(GraalHPyArithmetic.class)
            private static final class ExecuteData extends Node {
            
                @Child GraalHPyNodes.HPyAsContextNode asContextNode;
                @Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode;
                @Child GraalHPyNodes.HPyAsHandleNode asHandleNode;
                @Child GenericInvokeNode invokeNode;
                @Child CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode;
                
                ExecuteData() {
                }
                
                public NodeCost getCost() {
                    // NONE marks this node as a plain holder, so it does not add to the reported
                    // cost of the tree.
                    return NodeCost.NONE;
                }
                
                <T extends Node> T insertAccessor(T node) {
                    return this.insert(node);
                }
            
            }
        
        }
        @GeneratedBy(GraalHPyInplaceArithmetic.class)
        private static final class Uncached extends InteropLibrary {
        
            
            Uncached() {
            }
            
            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyInplaceArithmetic) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyInplaceArithmetic;
            }
            
            @Override
            public boolean isAdoptable() {
                // Not adoptable, so this single stateless instance can be shared by all callers
                // without belonging to any tree.
                return false;
            }
            
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }
            
            @TruffleBoundary
            @Override
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to GraalHPyContextFunction, a supertype, because isExecutable is reached
                // through that type.
                return ((GraalHPyContextFunction) receiver_).isExecutable();
            }
            
            @TruffleBoundary
            @Override
            public Object execute(Object receiver_, Object... arguments) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyArithmetic receiver__ = ((GraalHPyArithmetic) receiver_);
                // Supplies each helper's uncached instance in the same order the cached path
                // passes its ExecuteData fields, so the receiver sees equivalent nodes on both
                // paths.
                return receiver__.execute(arguments,com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached(), GenericInvokeNode.getUncached(), com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached());
            }
        
        }
    }
}
