/*
 * Makes the GraalHPyListAppend context function callable through Truffle interop by exporting
 * InteropLibrary for that receiver class. The static initializer registers the export, which hands
 * out either a Cached library or an Uncached one. On its first execute, the Cached library builds
 * its helper nodes under a lock, keeps them as children and reuses them on later calls. The
 * Uncached library passes getUncached() helper instances on every call. In both paths the real
 * work happens in the receiver's execute, which gets the argument array plus helpers for context
 * and Python-object conversion, an inherited-attribute lookup, a binary-method call, and exception
 * transformation and raising.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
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

@GeneratedBy(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend.class)
@SuppressWarnings("unused")
final class GraalHPyListAppendGen {
    
    static {
        // Registering in the static initializer ties the export to the receiver class when this
        // holder class is initialized, before any library for that receiver is created.
        LibraryExport.register(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend.class, new InteropLibraryExports());
    }
    
    /**
     * Resolved once and read only inside the accepts assertions, to check that an accepted
     * receiver does not also declare dynamic dispatch.
     */
    private static final LibraryFactory<com.oracle.truffle.api.library.DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(com.oracle.truffle.api.library.DynamicDispatchLibrary.class);
    
    /**
     * The holder is never instantiated; only its static initializer and nested types are used.
     */
    private GraalHPyListAppendGen() {
    }
    
    @GeneratedBy(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
    
        private InteropLibraryExports() {
            // The false flag marks this as a regular export for GraalHPyListAppend rather than a
            // default export.
            super(InteropLibrary.class, com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend.class, false);
        }
    
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend;
            // The uncached library has no per-receiver state, so a fresh instance per request
            // carries nothing over between uses.
            InteropLibrary uncached = (new Uncached());
            return uncached;
        }
    
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend;
            // A new cached library starts with stateBits at 0 and no executeCache, so its first
            // execute goes down the specialization path.
            return new Cached();
        }
    
        @GeneratedBy(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend.class)
        private static final class Cached extends InteropLibrary {
    
            /**
             * Bit 0 is set once executeCache is filled. It is volatile so a reader sees the update
             * made under the lock. It is compilation-final, so compiled code may treat it as
             * constant, which is why every change is preceded by
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Holding the helpers in one child node adopts them all into this library's node tree
             * in a single insert.
             */
            @Child private ExecuteData executeCache;
            
            Cached() {
            }
    
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend) || ((com.oracle.truffle.api.library.DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // The instanceof check also admits subclasses of GraalHPyListAppend, not only the
                // exact class.
                return (receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend);
            }
    
            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must already sit in a parent node tree, because its helper
                // nodes are attached beneath it.
                assert assertAdopted();
                return ((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend)receiver).isExecutable();
            }
    
            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend thisReceiver_ = ((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend)receiver);
                // Reading the field once gives the fast-path check a single, consistent value.
                int state = stateBits;
                {
                    ExecuteData s1_ = executeCache;
                    // Both the state bit and a non-null cache are required; if either is missing,
                    // the call falls through to specialization.
                    if (state != 0 /* is-active execute(Object[], HPyAsContextNode, HPyAsPythonObjectNode, HPyAsPythonObjectNode, LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, HPyTransformExceptionToNativeNode, HPyRaiseNode) */ && s1_ != null) {
                        return thisReceiver_.execute(arguments, s1_.asContextNode_, s1_.listAsPythonObjectNode_, s1_.valueAsPythonObjectNode_, s1_.lookupAppendNode_, s1_.callAppendNode_, s1_.transformExceptionToNativeNode_, s1_.raiseNode_);
                    }
                }
                // Specializing writes compilation-final state, so compiled code is left and
                // invalidated first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(thisReceiver_, arguments);
            }
                        
            private Object executeAndSpecialize(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend thisReceiver_, Object[] arguments) throws ArityException {
                // The node lock serializes specialization so that two threads do not build and
                // publish the cache at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    ExecuteData s1_ = super.insert(new ExecuteData());
                    s1_.asContextNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s1_.listAsPythonObjectNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    // The list and value arguments each get their own HPyAsPythonObjectNode
                    // instance instead of sharing one child.
                    s1_.valueAsPythonObjectNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s1_.lookupAppendNode_ = s1_.insertAccessor(LookupInheritedAttributeNode.Dynamic.create());
                    s1_.callAppendNode_ = s1_.insertAccessor(CallBinaryMethodNode.create());
                    s1_.transformExceptionToNativeNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create());
                    s1_.raiseNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyRaiseNodeGen.create());

                    // The cache is written before the volatile state store. A thread that reads
                    // state 1 in execute therefore also sees the filled executeCache.
                    executeCache = s1_;
                    // Example: starting state 0 becomes 0 | 0b1 = 1, after which getCost reports
                    // MONOMORPHIC.
                    state = state | 0b1                                            ;
                    stateBits = state;
                    // The lock is released before the receiver's execute runs, so the call itself
                    // never holds it. Clearing hasLock keeps the finally block from unlocking a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return thisReceiver_.execute(arguments, s1_.asContextNode_, s1_.listAsPythonObjectNode_, s1_.valueAsPythonObjectNode_, s1_.lookupAppendNode_, s1_.callAppendNode_, s1_.transformExceptionToNativeNode_, s1_.raiseNode_);
                } finally {
                    // This only unlocks when an exception was thrown before the manual unlock, for
                    // example while creating or inserting a helper node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
    
            /**
             * There is only one specialization, so the cost is UNINITIALIZED at state 0 and
             * MONOMORPHIC once bit 0 is set.
             */
            public NodeCost getCost() {
                int state = stateBits;
                if (state == 0) {
                        return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
    
            @GeneratedBy(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend.class)
            private static final class ExecuteData extends Node {
    
                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode listAsPythonObjectNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode valueAsPythonObjectNode_;
                @Child LookupInheritedAttributeNode.Dynamic lookupAppendNode_;
                @Child CallBinaryMethodNode callAppendNode_;
                @Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode_;
                @Child GraalHPyNodes.HPyRaiseNode raiseNode_;
    
                ExecuteData() {
                }
    
                /**
                 * The container reports NONE so that only its helper children contribute to the
                 * cost of the tree.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
                
                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert to the enclosing library so each helper is
                    // adopted under this container.
                    return super.insert(node);
                }
    
            }
        }
            
        /**
         * Serves calls made without a node tree by supplying uncached helpers on each execute.
         */
        @GeneratedBy(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend.class)
        private static final class Uncached extends InteropLibrary {
            
            Uncached() {
            }
    
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend) || ((com.oracle.truffle.api.library.DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend);
            }
    
            @Override
            public boolean isAdoptable() {
                // Because it is not adoptable, this library cannot be inserted into a tree, and
                // its methods skip assertAdopted.
                return false;
            }
    
            public NodeCost getCost() {
                // MEGAMORPHIC marks the library as uncached, not specialized to any call site.
                return NodeCost.MEGAMORPHIC;
            }
    
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Unlike the cached path, this casts to the broader GraalHPyContextFunction type
                // before asking isExecutable.
                return ((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyContextFunction)receiver).isExecutable();
            }
            
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend thisReceiver_ = ((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyListAppend)receiver);
                // Both object-conversion arguments receive the value returned by
                // HPyAsPythonObjectNodeGen.getUncached(). The TruffleBoundary keeps this call out
                // of compiled code.
                return thisReceiver_.execute(arguments, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached(), GraalHPyNodesFactory.HPyRaiseNodeGen.getUncached());
            }
        }
    }
    
    
}
