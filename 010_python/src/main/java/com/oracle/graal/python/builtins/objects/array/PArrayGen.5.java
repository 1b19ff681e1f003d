/*
 * Implements the PythonObjectLibrary messages for PArray receivers in two forms: a cached node
 * that specializes lazily, and an uncached singleton-style variant that forwards each message
 * straight to the receiver's own method. In the cached form, each of the dict and buffer messages
 * tests its own bit of the shared state_ word. When that bit is clear, the message leaves compiled
 * code, takes the library lock, creates the helper node it needs, sets the bit and then performs
 * the operation. The three dict messages share one DynamicObjectLibrary child, so whichever of
 * them specializes first creates it and the others reuse it. The uncached form cannot be adopted
 * and reports itself as megamorphic.
 */
package com.oracle.graal.python.builtins.objects.array;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PArray.class)
final class PArrayGen {
    /**
     * Used only inside the uncached accepts assertion, to check that a PArray receiver does not
     * also declare a dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * The cached dict messages call createDispatched(4) on this factory, so that child handles up
     * to four receiver shapes before it goes generic. The uncached getLazyPythonClass uses its
     * uncached instance instead.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Its uncached instance is passed as the helper library for other objects, such as results and
     * operands, in most of the uncached forwarding methods.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds both implementations of PythonObjectLibrary for PArray receivers: Cached for use
     * inside an adopted node tree, and Uncached for calls made outside one.
     */
    @GeneratedBy(PArray.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        /**
         * A node-based implementation. Helper children are created on demand, the first time a
         * message runs, rather than up front. From then on, each message takes a single bit test
         * plus a direct call into PArray.
         */
        @GeneratedBy(PArray.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Null until the first of getDict, setDict or deleteDict specializes. It is inserted
             * through super.insert so the child is adopted by this node and takes part in its
             * tree.
             */
            @Node.Child private DynamicObjectLibrary dylib;

            /**
             * Bit 0x100000000 marks getDict, 0x200000000 setDict, 0x400000000 deleteDict,
             * 0x800000000 getBufferBytes and 0x1000000000 getBufferLength. In the shown code, bits
             * are only ever set, never cleared. Compiled code treats the value as a constant,
             * which is why every change is preceded by transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Created only by getBufferBytesNode_AndSpecialize. It is not shared with
             * getBufferLength, which keeps its own LenNode.
             */
            @Node.Child private SequenceStorageNodes.ToByteArrayNode getBufferBytesNode__toByteArrayNode_;

            @Node.Child private SequenceStorageNodes.LenNode getBufferLengthNode__lenNode_;

            /**
             * Fast path: when bit 0x100000000 is set, dylib is known to be non-null and the dict
             * is read from it directly. Otherwise the call specializes first. The assertions only
             * fire with assertions enabled, catching a wrong receiver or a node not yet adopted by
             * a RootNode.
             */
            public PDict getDict(Object arg0) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast relies on accepts having held; a receiver that is not a PArray would
                // throw ClassCastException here.
                PArray arg0Cast = (PArray) arg0;
                long state = state_;
                if ((state & 0x100000000L) != 0) {
                    return arg0Cast.getDict(this.dylib);
                }
                // Discards any compiled code that assumed the bit was clear, so the next
                // compilation sees the updated state_ and keeps only the fast path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(arg0Cast);
            }

            /**
             * Runs under the library lock so that concurrent first calls do not each insert their
             * own child. The lock is released before the receiver's getDict runs, so the dict
             * access itself is never done while holding it.
             */
            private PDict getDictNode_AndSpecialize(PythonObject arg0Cast) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                try {
                    long state = state_;
                    // The null check lets setDict or deleteDict reuse a dylib created earlier by
                    // another dict message, so the tree holds one DynamicObjectLibrary rather than
                    // three.
                    if (this.dylib == null) {
                        this.dylib = super.insert(PArrayGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state |= 0x100000000L;
                    // state_ is volatile and is written after dylib is assigned. A thread that
                    // reads the bit as set is therefore guaranteed to see the child.
                    state_ = state;

                    // hasLock is cleared right after the explicit unlock, so the finally block
                    // does not unlock a second time. That block only matters if insert or
                    // createDispatched throws before this point.
                    lock.unlock();
                    hasLock = false;
                    return arg0Cast.getDict(this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern as getDict, keyed on bit 0x200000000. Any exception raised by the
             * receiver's setDict propagates unchanged to the caller.
             */
            public void setDict(Object arg0, PDict arg1) throws UnsupportedMessageException {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray arg0Cast = (PArray) arg0;
                long state = state_;
                if ((state & 0x200000000L) != 0) {
                    arg0Cast.setDict(arg1, this.dylib);
                    return ;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(arg0Cast, arg1);
            }

            /**
             * Mirrors getDictNode_AndSpecialize. It creates dylib only if no other dict message
             * has done so, publishes bit 0x200000000, and then stores the dict without holding the
             * lock.
             */
            private void setDictNode_AndSpecialize(PythonObject arg0Cast, PDict arg1Cast) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                try {
                    long state = state_;
                    if (this.dylib == null) {
                        this.dylib = super.insert(PArrayGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state |= 0x200000000L;
                    state_ = state;

                    lock.unlock();
                    hasLock = false;
                    arg0Cast.setDict(arg1Cast, this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x400000000. Once specialized, it delegates straight to the receiver's
             * deleteDict with the shared dylib.
             */
            public void deleteDict(Object arg0) throws UnsupportedMessageException {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray arg0Cast = (PArray) arg0;
                long state = state_;
                if ((state & 0x400000000L) != 0) {
                    arg0Cast.deleteDict(this.dylib);
                    return ;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(arg0Cast);
            }

            /**
             * Follows the same lock, create-if-null, publish and unlock order as the other two
             * dict specializations.
             */
            private void deleteDictNode_AndSpecialize(PythonObject arg0Cast) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                try {
                    long state = state_;
                    if (this.dylib == null) {
                        this.dylib = super.insert(PArrayGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state |= 0x400000000L;
                    state_ = state;

                    lock.unlock();
                    hasLock = false;
                    arg0Cast.deleteDict(this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no state bit or child node. It calls the static PArray.isBuffer on every
             * invocation, so it cannot trigger specialization or deoptimization.
             */
            public boolean isBuffer(Object arg0) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray arg0Cast = (PArray) arg0;
                return PArray.isBuffer(arg0Cast);
            }

            /**
             * Keyed on bit 0x800000000. Once set, the receiver converts its storage to bytes
             * through the cached ToByteArrayNode.
             */
            public byte[] getBufferBytes(Object arg0) throws UnsupportedMessageException {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray arg0Cast = (PArray) arg0;
                long state = state_;
                if ((state & 0x800000000L) != 0) {
                    return arg0Cast.getBufferBytes(this.getBufferBytesNode__toByteArrayNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getBufferBytesNode_AndSpecialize(arg0Cast);
            }

            private byte[] getBufferBytesNode_AndSpecialize(PArray arg0Cast) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                try {
                    long state = state_;
                    // Unlike dylib, this node is assigned without a null check. It belongs to
                    // getBufferBytes alone, so there is no other message whose child it could
                    // reuse.
                    this.getBufferBytesNode__toByteArrayNode_ = super.insert(SequenceStorageNodesFactory.ToByteArrayNodeGen.create());
                    state |= 0x800000000L;
                    state_ = state;

                    lock.unlock();
                    hasLock = false;
                    return arg0Cast.getBufferBytes(this.getBufferBytesNode__toByteArrayNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x1000000000. Once set, the length is computed by the receiver through
             * the cached LenNode.
             */
            public int getBufferLength(Object arg0) throws UnsupportedMessageException {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray arg0Cast = (PArray) arg0;
                long state = state_;
                if ((state & 0x1000000000L) != 0) {
                    return arg0Cast.getBufferLength(this.getBufferLengthNode__lenNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getBufferLengthNode_AndSpecialize(arg0Cast);
            }

            /**
             * Inserts a LenNode, publishes bit 0x1000000000 through the volatile write, and then
             * calls getBufferLength outside the lock.
             */
            private int getBufferLengthNode_AndSpecialize(PArray arg0Cast) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                try {
                    long state = state_;
                    this.getBufferLengthNode__lenNode_ = super.insert(SequenceStorageNodes.LenNode.create());
                    state |= 0x1000000000L;
                    state_ = state;

                    lock.unlock();
                    hasLock = false;
                    return arg0Cast.getBufferLength(this.getBufferLengthNode__lenNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Has no fields and no specialization state. Every helper it passes is an uncached
         * instance taken at call time, so a single object can serve any PArray receiver.
         */
        @GeneratedBy(PArray.class)
        private static final class Uncached extends PythonObjectLibrary {
            Uncached() {
            }

            /**
             * Accepts exactly the PArray instances. The assertion checks that such a receiver does
             * not report a dynamic dispatch target; if one did, this export would be bypassed.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0) {
                assert
                        (!((arg0 instanceof PArray)) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(arg0) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return arg0 instanceof PArray;
            }

            /**
             * Returning false keeps this library out of any node tree, so it is never adopted and
             * can be shared freely.
             */
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports MEGAMORPHIC, since this variant handles any receiver without caching.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Casts to PythonObject and resolves the class through
             * PythonObject.GetLazyPythonClass, passing the uncached DynamicObjectLibrary to read
             * the object's storage.
             */
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object arg0) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0Value = (PythonObject) arg0;
                return PythonObject.GetLazyPythonClass.getPythonClass(arg0Value,
                                DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Passes this as the library for the receiver itself, and the uncached
             * PythonObjectLibrary for any other objects the check touches.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object arg0) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.isSequence(this,
                                PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * The arguments follow the receiver method's parameter order. Three separate uncached
             * ConditionProfile instances are passed, one for each profile parameter, and the
             * uncached PythonObjectLibrary appears twice.
             */
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object arg0, PArguments.ThreadState arg1) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.lengthWithState(arg1, this,
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                PRaiseNode.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Same argument shape as isSequence: this for the receiver and an uncached
             * PythonObjectLibrary for other objects.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object arg0) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.isMapping(this,
                                PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Two uncached dynamic MRO lookup nodes and three condition profiles fill the receiver
             * method's separate lookup and profile parameters.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object arg0) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.isSequenceType(this,
                                LookupAttributeInMRONode.Dynamic.getUncached(),
                                LookupAttributeInMRONode.Dynamic.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * Takes one uncached MRO lookup node and two condition profiles, fewer helpers than
             * isSequenceType needs.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object arg0) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.isMappingType(this,
                                LookupAttributeInMRONode.Dynamic.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * Casts to PSequence rather than PythonAbstractObject and calls isIterable with no
             * helpers.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object arg0) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PSequence arg0Value = (PSequence) arg0;
                return arg0Value.isIterable();
            }

            /**
             * The uncached CastToJavaBooleanNode and PRaiseNode are forwarded for the receiver's
             * truth test.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object arg0, PArguments.ThreadState arg1) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.isTrueWithState(arg1, this,
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                CastToJavaBooleanNode.getUncached(),
                                PRaiseNode.getUncached());
            }

            /**
             * Passes this plus an uncached PythonObjectLibrary, matching the isSequence and
             * isMapping shape.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object arg0) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.isHashable(this,
                                PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Supplies PRaiseNode and CastToJavaLongExactNode so the receiver can raise an error
             * or convert a hash result to a Java long.
             */
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object arg0, PArguments.ThreadState arg1) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.hashWithState(arg1, this,
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                PRaiseNode.getUncached(),
                                CastToJavaLongExactNode.getUncached());
            }

            /**
             * Compares identity through the uncached IsNode. This library itself is not passed.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object arg0, Object arg1) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.isSame(arg1,
                                IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            /**
             * Returns an int rather than a boolean. Two uncached PythonObjectLibrary instances are
             * supplied alongside this, one profile and an IsNode.
             */
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object arg0, Object arg1, PArguments.ThreadState arg2) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.equalsInternal(arg1, arg2, this,
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            /**
             * Forwards two PythonObjectLibrary instances, a PRaiseNode, an IsSubtypeNode and two
             * profiles to the receiver's index conversion.
             */
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object arg0, PArguments.ThreadState arg1) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.asIndexWithState(arg1, this,
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                PRaiseNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * The uncached CastToJavaStringNode lets the receiver turn its result into a Java
             * String.
             */
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object arg0, PArguments.ThreadState arg1) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.asPathWithState(arg1, this,
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                PRaiseNode.getUncached(),
                                CastToJavaStringNode.getUncached());
            }

            /**
             * Supplies IsSubtypeNode and PRaiseNode so the receiver can check its result's type
             * and raise an error.
             */
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object arg0, PArguments.ThreadState arg1) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.asPStringWithState(arg1, this,
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                IsSubtypeNode.getUncached(),
                                PRaiseNode.getUncached());
            }

            /**
             * Needs the longest helper list here. IsBuiltinClassProfile is passed twice, once for
             * each profile parameter, along with a BranchProfile and CastToJavaIntExactNode.
             */
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object arg0, PArguments.ThreadState arg1) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.asFileDescriptorWithState(arg1, this,
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                PRaiseNode.getUncached(),
                                BranchProfile.getUncached(),
                                IsBuiltinClassProfile.getUncached(),
                                CastToJavaIntExactNode.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            /**
             * Unlike most forwarding methods here, it does not pass this. The receiver gets only a
             * profile and the uncached LookupAttributeNode.
             */
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object arg0, PArguments.ThreadState arg1, String arg2, boolean arg3) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.lookupAttributeInternal(arg1, arg2, arg3,
                                ConditionProfile.getUncached(),
                                PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            /**
             * Passes this together with the uncached LookupAttributeOnTypeNode so the receiver can
             * look up the attribute on its type.
             */
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object arg0, String arg1, boolean arg2) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.lookupAttributeOnTypeInternal(arg1, arg2, this,
                                PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            /**
             * The varargs arg2 reaches the receiver as a single Object array, together with an
             * uncached CallNode and a profile.
             */
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object arg0, PArguments.ThreadState arg1,
                            Object... arg2) {
                assert
                        accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0;
                return arg0Value.callObjectWithState(arg1, arg2,
                                ConditionProfile.getUncached(),
                                CallNode.getUncached());
            }

        }
    }
}
