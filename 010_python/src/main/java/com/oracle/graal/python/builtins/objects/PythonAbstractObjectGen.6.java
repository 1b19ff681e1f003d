/*
 * Exposes PythonAbstractObject's messages through Truffle libraries: an uncached InteropLibrary
 * that forwards each interop message straight to the object, and a PythonObjectLibrary export
 * whose cached variant is bound to one exact receiver class and prepares each message lazily. Each
 * cached message tests its own bit in the shared state_ word. When the bit is clear, the call
 * drops to the interpreter, takes the node lock, creates the child libraries, nodes and profiles
 * that message needs, sets the bit, and then calls the matching method on the object. Some
 * children are shared between messages, so whichever message runs first creates them and later
 * ones reuse them.
 */
package com.oracle.graal.python.builtins.objects;

import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.utilities.TriState;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonAbstractObject.class)
final class PythonAbstractObjectGen {
    /**
     * Resolved once per class; each factory hands out uncached instances and creates dispatched
     * cached instances for the messages below.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * InteropLibrary export for PythonAbstractObject; only its uncached implementation appears
     * here, and it delegates each message to the receiver.
     */
    @GeneratedBy(PythonAbstractObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        @GeneratedBy(PythonAbstractObject.class)
        private static final class Uncached extends InteropLibrary {
            /**
             * Every uncached method here is behind a TruffleBoundary, so compiled code calls it
             * instead of inlining the object's slow-path logic.
             */
            @Override
            @CompilerDirectives.TruffleBoundary() 
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                // The assert only runs with assertions enabled; without them a receiver of the
                // wrong kind fails at the cast below with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject)receiver;
                return self.getLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary() 
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject)receiver;
                return self.hasMetaObject();
            }

            @Override
            @CompilerDirectives.TruffleBoundary() 
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject)receiver;
                // No node tree hosts this library, so the uncached GetClassNode is what the object
                // uses to find its class.
                return self.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary() 
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject)receiver;
                // The object computes its identity hash with the helper passed in, here the
                // uncached IdExpressionNodeGen instance.
                return self.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary() 
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject)receiver;
                // The InteropLibrary is fetched generically because it must handle any `other`,
                // while the PythonObjectLibrary is fetched for self, since uncached instances of
                // that library are obtained per receiver.
                return self.isIdenticalOrUndefined(other, (InteropLibrary) INTEROP_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(self));
            }

        }
    }

    @GeneratedBy(PythonAbstractObject.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        /**
         * Registers this export for PythonAbstractObject receivers; the false argument marks it as
         * not a default export.
         */
        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PythonAbstractObject.class, false);
        }

        /**
         * Called when an uncached library is requested for a receiver; a new Uncached instance is
         * built for that receiver each time.
         */
        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PythonAbstractObject;
            PythonObjectLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        /**
         * The cached instance records the receiver's exact class, which its accepts check later
         * compares against.
         */
        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PythonAbstractObject;
            return new Cached(receiver);
        }

        /**
         * Cached PythonObjectLibrary for one exact receiver class. Bits of state_ mark the
         * prepared messages: 0b1 isSequence, 0b10 lengthWithState, 0b100 isMapping, 0b1000
         * isSequenceType, 0b10000 isMappingType. Once set, a bit is never cleared in the shown
         * code.
         */
        @GeneratedBy(PythonAbstractObject.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Exact runtime class of the receiver this instance was created for; accepts and every
             * castExact depend on it.
             */
            private final Class<? extends PythonAbstractObject> receiverClass_;
            /**
             * Written only while holding the node lock and read once per call into a local. Being
             * CompilationFinal, compiled code folds it to a constant, which is why each new bit is
             * preceded by transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Fields without a message prefix (methodLib, gotState, raise, hasGetItemNode,
             * isLazyClass, getItemProfile) can be needed by several messages. Specialization
             * creates them only when still null, so they are shared rather than replaced.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PRaiseNode raise;
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Prefixed fields belong to a single message and are assigned unconditionally by that
             * message's specialization, which runs only while its bit is clear.
             */
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Only the class is captured here; every child and profile stays null until the
             * message that needs it first runs.
             */
            Cached(Object originalReceiver) {
                PythonAbstractObject receiver = (PythonAbstractObject)originalReceiver;
                receiverClass_ = (Class<? extends PythonAbstractObject>) receiver.getClass();
            }

            /**
             * Acceptance is exact class equality, so a subclass receiver needs its own cached
             * instance. The assert checks that receivers of the accepted class don't also declare
             * dynamic dispatch, which this export does not expect.
             */
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            /**
             * Needs no children or state bit and forwards directly. castExact lets the compiler
             * treat self as exactly receiverClass_, so calls on it can be devirtualized.
             */
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Children are attached with insert, so the library must already sit under a
                // RootNode in the node tree before any message executes.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = (PythonAbstractObject)CompilerDirectives.castExact(receiver, receiverClass_);
                return self.getLazyPythonClass();
            }

            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = (PythonAbstractObject)CompilerDirectives.castExact(receiver, receiverClass_);
                // A single read of state_ keeps the check and the choice of children consistent
                // for this call even if another thread specializes concurrently.
                int state = state_;
                if ((state & 0b1) != 0 /* is-active isSequence(PythonObjectLibrary, PythonObjectLibrary) */) {
                    // Passing this as the object's own library means queries the object makes
                    // about itself reuse this cached instance and its profiles.
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return self.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } else {
                    // Invalidates any compiled code that assumed the bit was clear, so the next
                    // compilation sees the prepared children.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceNode_AndSpecialize(self);
                }
            }

            /**
             * Creates the children under the lock, publishes the state bit, and releases the lock
             * before calling the object. The object's method may call back into this library, so
             * it must not run while holding the lock. The hasLock flag lets the finally block
             * release the lock only if creation threw first.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // A dispatched library with limit 1 caches a specialized library for one
                    // receiver export; receivers of other kinds use generic dispatch.
                    isSequenceNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The bit is set only after the child has been inserted, so a thread that
                    // reads the volatile state_ with this bit set also sees the child.
                    state_ = state = state | 0b1 /* add-active isSequence(PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return self.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost depends only on the isSequence bit: a state of 0b1 or 0b11 reports MONOMORPHIC,
             * and 0 or 0b10 reports UNINITIALIZED.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                } 
            }

            /**
             * The thread state is passed through unchanged to the object, which takes it together
             * with the libraries, profiles and raise node prepared under bit 0b10.
             */
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = (PythonAbstractObject)CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b10) != 0 /* is-active lengthWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, PRaiseNode, PythonObjectLibrary) */) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    // The argument order must match PythonAbstractObject.lengthWithState: own
                    // library, method library, shared gotState profile, two length profiles, raise
                    // node, then the per-message library.
                    return self.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lengthWithStateNode_AndSpecialize(self, threadState);
                }
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // methodLib, gotState and raise are shared fields, so another message may
                    // already have created them; the null checks keep an existing instance and its
                    // collected profile data.
                    if (methodLib == null) {
                        // This dispatched library may cache two receiver exports before it falls
                        // back to generic dispatch.
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // These two profiles and the library below belong to lengthWithState alone, so
                    // they are assigned without a null check.
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    lengthWithStateNode__lib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b10 /* add-active lengthWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, PRaiseNode, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return self.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Prepared like isSequence but under bit 0b100, with its own type library, so
             * profiling for isMapping stays separate from isSequence.
             */
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = (PythonAbstractObject)CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b100) != 0 /* is-active isMapping(PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return self.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingNode_AndSpecialize(self);
                }
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    // Limit 1, as for isSequence: one cached receiver export, then generic
                    // dispatch.
                    isMappingNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b100 /* add-active isMapping(PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return self.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0b1000. It passes the shared __getitem__ lookup and profiles together with
             * its own length lookup node and length profile.
             */
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = (PythonAbstractObject)CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b1000) != 0 /* is-active isSequenceType(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return self.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceTypeNode_AndSpecialize(self);
                }
            }

            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject self) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    // hasGetItemNode, isLazyClass and getItemProfile are shared with
                    // isMappingType, so each is created only if the other message has not already
                    // done so.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // The length lookup node and its profile are specific to isSequenceType and
                    // are always assigned here.
                    isSequenceTypeNode__hasLenNode_ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // The bit is published only after every child is in place; a concurrent reader
                    // that sees 0b1000 never finds a null child.
                    state_ = state = state | 0b1000 /* add-active isSequenceType(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return self.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0b10000 and needs only shared children. Once both type messages are
             * prepared, the same lookup node and profiles collect data from both.
             */
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractObject self = (PythonAbstractObject)CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active isMappingType(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return self.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } else {
                    // Drops to the interpreter and prepares the children for this message before
                    // the object is asked whether it is a mapping type.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingTypeNode_AndSpecialize(self);
                }
            }

        }
    }
}
