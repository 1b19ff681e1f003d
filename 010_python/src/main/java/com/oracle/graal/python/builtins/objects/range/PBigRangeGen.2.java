/*
 * Provides a cached PythonObjectLibrary for PBigRange receivers, in which each operation forwards
 * to the PBigRange method of the same name along with helper nodes and profiles stored in fields.
 * Most operations first test their own bit in the state_ mask. If the bit is set, they call
 * straight through with the cached helpers. If not, they invalidate compiled code and enter a
 * matching _AndSpecialize method, which takes the node lock, creates and adopts the helpers, sets
 * the bit, drops the lock and then makes the call. Helpers used by several operations (methodLib,
 * raise, isNode, gotState) are created only once and then shared, and state_ bits are only ever
 * added.
 */
package com.oracle.graal.python.builtins.objects.range;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBigRange.class)
final class PBigRangeGen {

    /**
     * Resolved once per class load and reused by every specialization that needs a dispatched
     * PythonObjectLibrary for values other than the receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the export of PythonObjectLibrary messages for PBigRange; only its cached flavour
     * appears here.
     */
    @GeneratedBy(PBigRange.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance serves one receiver class and one call site, and its fields fill in lazily
         * as operations are first used there.
         */
        @GeneratedBy(PBigRange.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * The exact receiver class this instance accepts; the asserts compare against it and
             * castExact narrows to it.
             */
            private final Class<? extends PBigRange> receiverClass_;
            /**
             * A bit mask with one bit per operation that has been specialized (bit 6 hash through
             * bit 14 call). It is CompilationFinal, so compiled code treats it as a constant, and
             * volatile, so a reader that sees a bit also sees the fields written before it.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * A dispatched library shared by the hash, equals, index, path and file-descriptor
             * operations; whichever of them specializes first creates it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared raising node, created by the first operation that needs it and reused by the
             * others.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * A plain profile object rather than a child node, so it is assigned without insert();
             * equals, attribute lookup and call all share it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;

            /**
             * Slow path for hashing: it prepares the helpers hashWithState needs, records bit
             * 0b1000000 and hashes the receiver, using this library itself as lib.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                // The lock guards concurrent specialization of this node; hasLock tells the
                // finally block whether it still has to release it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Only created when absent because other operations may already have inserted
                    // it, and replacing it would throw away their cached dispatch.
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // This helper belongs to hashing alone, so it is assigned without a null check
                    // and a repeated specialization simply replaces it.
                    hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    // The bit is set after the fields are written, so a fast path that observes it
                    // always finds its helpers present. For example, a first hash on a fresh
                    // instance turns state 0 into 0b1000000 (64), and a later isSame adds
                    // 0b10000000, giving 0b11000000 (192).
                    state_ = state = state | 0b1000000;
                    // The lock is released before the actual operation so it is not held while the
                    // receiver's method runs; clearing hasLock keeps the finally block from
                    // unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.hashWithState(threadState, lib, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSame(Object receiver, Object other) {
                // Both asserts guard against misuse: a receiver of another class, or a library not
                // yet adopted into a tree with a root node.
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact lets the compiler assume the exact receiver class, so the PBigRange
                // method below binds without a virtual dispatch.
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                // Fast path taken once bit 7 is set; isNode is then known to be non-null.
                if ((state & 0b10000000) != 0
                 /* is-active isSame(PythonAbstractObject, Object, IsNode) */) {
                    return range.isSame(other, isNode);
                }
                // The compiled code saw state_ as a constant without this bit, so it must be
                // discarded; otherwise it would keep taking this slow branch after the bit is set.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(range, other);
            }

            /**
             * Needs only the identity node, which equals also uses, so that node is reused when
             * equals specialized first.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    // Bit 7 marks isSame as ready for the fast path.
                    state_ = state = state | 0b10000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isSame(other, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b100000000) != 0
                 /* is-active equalsInternal(PythonAbstractObject, Object, PArguments.ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsNode) */) {
                    PythonObjectLibrary lib = this;
                    return range.equalsInternal(other, threadState, lib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(range, other, threadState);
            }

            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // A per-operation dispatched library with room for up to three receiver
                    // classes, used on the result of the comparison inside PBigRange.
                    equalsInternalNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    // Bit 8, set only after all five helpers are in place.
                    state_ = state = state | 0b100000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.equalsInternal(other, threadState, lib, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b1000000000) != 0
                 /* is-active asIndexWithState(PythonAbstractObject, PArguments.ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary lib = this;
                    return range.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(range, threadState);
            }

            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Unconditionally replaced on each specialization and allows up to five
                    // receiver classes, the widest limit in this class.
                    asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Both profiles are private to this operation and, being plain objects, are
                    // assigned without insert().
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = state = state | 0b1000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asIndexWithState(threadState, lib, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b10000000000) != 0
                 /* is-active asPathWithState(PythonAbstractObject, PArguments.ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */) {
                    PythonObjectLibrary lib = this;
                    return range.asPathWithState(threadState, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(range, threadState);
            }

            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // The string-cast helper belongs only to path conversion, so it is replaced
                    // rather than checked for null.
                    asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    state_ = state = state | 0b10000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPathWithState(threadState, lib, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Needs no cached helpers and no state bit, so it always delegates at once after
                // the exact cast.
                return ((PBigRange) CompilerDirectives.castExact(receiver, receiverClass_)).asPStringWithState(threadState);
            }

            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b100000000000) != 0
                 /* is-active asFileDescriptorWithState(PythonAbstractObject, PArguments.ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary lib = this;
                    return range.asFileDescriptorWithState(threadState, lib, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(range, threadState);
            }

            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // This result library allows only one receiver class, the narrowest limit used
                    // here.
                    asFileDescriptorWithStateNode__libResult_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Five helpers private to this operation are created together, each one
                    // replacing any earlier instance.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0b100000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asFileDescriptorWithState(threadState, lib, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Instance attribute lookup; bit 12 guards the fast path, which passes the shared
             * gotState and a dedicated lookup node but not a library.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String name, boolean isInstance) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b1000000000000) != 0
                 /* is-active lookupAttributeInternal(PythonAbstractObject, PArguments.ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */) {
                    return range.lookupAttributeInternal(threadState, name, isInstance, gotState, lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(range, threadState, name, isInstance);
            }

            /**
             * Reuses gotState when another operation created it and always installs a new lookup
             * node before setting bit 12.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, boolean isInstance) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state = state | 0b1000000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, name, isInstance, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean isInstance) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b10000000000000) != 0
                 /* is-active lookupAttributeOnTypeInternal(PythonAbstractObject, String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    PythonObjectLibrary lib = this;
                    return range.lookupAttributeOnTypeInternal(name, isInstance, lib, lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(range, name, isInstance);
            }

            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String name, boolean isInstance) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // No shared helper is needed here, so only the type-lookup node is inserted
                    // before the bit is set.
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = state = state | 0b10000000000000;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(name, isInstance, lib, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState, Object... args) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange range = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                int state = state_;
                if ((state & 0b100000000000000) != 0
                 /* is-active callObjectWithState(PythonAbstractObject, PArguments.ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return range.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                }
                // Drops compiled code and specializes the call operation before it runs, in the
                // same way as every other operation here.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(range, threadState, args);
            }

        }
    }
}
