/*
 * Makes the GraalHPyListNew context function callable through Truffle interop by exporting
 * InteropLibrary for that receiver class. A static initializer registers the export, which
 * supplies either a Cached or an Uncached library. The Cached library builds four helper nodes
 * under a lock on its first execute and reuses them afterwards. The Uncached library passes
 * getUncached() helpers on each call. In both cases the receiver's execute does the work, given
 * the arguments plus a context converter, an exact int cast node, a Python object factory and a
 * handle converter.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew.class)
@SuppressWarnings("unused")
final class GraalHPyListNewGen {
    
    static {
        // Initializing this holder registers the export for GraalHPyListNew, so cached and
        // uncached libraries can be created for that receiver.
        LibraryExport.register(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew.class, new InteropLibraryExports());
    }
    
    /**
     * Used only by the accepts assertions, which require that a GraalHPyListNew receiver reports
     * no dynamic dispatch target.
     */
    private static final LibraryFactory<com.oracle.truffle.api.library.DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(com.oracle.truffle.api.library.DynamicDispatchLibrary.class);
    
    private GraalHPyListNewGen() {
    }
    
    @GeneratedBy(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
    
        private InteropLibraryExports() {
            // The false flag makes this a regular, non-default export for the receiver class.
            super(InteropLibrary.class, com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew.class, false);
        }
    
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew;
            InteropLibrary uncached = (new Uncached());
            return uncached;
        }
    
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew;
            // Each cached library begins unspecialized, with state 0 and an empty cache.
            return new Cached();
        }
    
        @GeneratedBy(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew.class)
        private static final class Cached extends InteropLibrary {
    
            /**
             * Bit 0 records that executeCache holds the helper nodes. It is volatile for
             * cross-thread visibility and compilation-final, so changing it requires invalidating
             * compiled code.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * The helpers live in one child container, so a single insert adopts all four into
             * this library's tree.
             */
            @Child private ExecuteData executeCache;
            
            Cached() {
            }
    
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew) || ((com.oracle.truffle.api.library.DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Any instance of GraalHPyListNew or a subclass is accepted.
                return (receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew);
            }
    
            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Fails under assertions if the cached library was used before being inserted into
                // a parent node.
                assert assertAdopted();
                return ((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew)receiver).isExecutable();
            }
    
            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew thisReceiver_ = ((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew)receiver);
                int state = stateBits;
                {
                    ExecuteData s1_ = executeCache;
                    // The fast path needs both a set state bit and a cache reference; otherwise
                    // the call is routed to executeAndSpecialize.
                    if (state != 0 /* is-active execute(Object[], HPyAsContextNode, CastToJavaIntExactNode, PythonObjectFactory, HPyAsHandleNode) */ && s1_ != null) {
                        return thisReceiver_.execute(arguments, s1_.asContextNode_, s1_.castToJavaIntNode_, s1_.factory_, s1_.asHandleNode_);
                    }
                }
                // Leaves compiled code and invalidates it, because the next step changes
                // compilation-final fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(thisReceiver_, arguments);
            }
                        
            private Object executeAndSpecialize(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew thisReceiver_, Object[] arguments) throws ArityException {
                // Holding the node lock while building the cache keeps concurrent first calls from
                // inserting competing containers.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    ExecuteData s1_ = super.insert(new ExecuteData());
                    s1_.asContextNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s1_.castToJavaIntNode_ = s1_.insertAccessor(CastToJavaIntExactNode.create());
                    // The object factory is inserted as a child node like the other helpers and
                    // stored in the container.
                    s1_.factory_ = s1_.insertAccessor(PythonObjectFactory.create());
                    s1_.asHandleNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());

                    // Publishing the cache before the volatile state write means a reader that
                    // sees state 1 also sees this container.
                    executeCache = s1_;
                    // With a single specialization, the state only ever moves from 0 to 1.
                    state = state | 0b1                                            ;
                    stateBits = state;
                    // The lock is dropped before the receiver call so that call runs unlocked.
                    // Clearing hasLock stops the finally block from unlocking again.
                    lock.unlock();
                    hasLock = false;
                    return thisReceiver_.execute(arguments, s1_.asContextNode_, s1_.castToJavaIntNode_, s1_.factory_, s1_.asHandleNode_);
                } finally {
                    // Reached with the lock still held only when node creation or insertion throws
                    // before the manual unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
    
            /**
             * Reports UNINITIALIZED until the first execute sets bit 0, and MONOMORPHIC
             * afterwards.
             */
            public NodeCost getCost() {
                int state = stateBits;
                if (state == 0) {
                        return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
    
            @GeneratedBy(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew.class)
            private static final class ExecuteData extends Node {
    
                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child CastToJavaIntExactNode castToJavaIntNode_;
                @Child PythonObjectFactory factory_;
                @Child GraalHPyNodes.HPyAsHandleNode asHandleNode_;
    
                ExecuteData() {
                }
    
                /**
                 * NONE keeps the container itself out of the cost accounting of the node tree.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
                
                <T extends Node> T insertAccessor(T node) {
                    // Lets the library adopt each helper under this container through the
                    // otherwise protected insert.
                    return super.insert(node);
                }
    
            }
        }
            
        /**
         * Handles calls that have no node tree, passing uncached helpers each time instead of
         * storing any.
         */
        @GeneratedBy(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew.class)
        private static final class Uncached extends InteropLibrary {
            
            Uncached() {
            }
    
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew) || ((com.oracle.truffle.api.library.DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew);
            }
    
            @Override
            public boolean isAdoptable() {
                // Not adoptable, so it is never placed in a tree, and no adoption assertions
                // appear in its methods.
                return false;
            }
    
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }
    
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // This path casts the receiver to GraalHPyContextFunction, not to GraalHPyListNew,
                // before calling isExecutable.
                return ((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyContextFunction)receiver).isExecutable();
            }
            
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew thisReceiver_ = ((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListNew)receiver);
                // The TruffleBoundary keeps this call in the interpreter. Each helper comes from
                // its own getUncached() accessor on every call.
                return thisReceiver_.execute(arguments, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), CastToJavaIntExactNode.getUncached(), PythonObjectFactory.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached());
            }
        }
    }
    
    
}
