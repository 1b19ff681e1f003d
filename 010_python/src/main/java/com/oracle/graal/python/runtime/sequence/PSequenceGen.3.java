/*
 * Supplies a cached PythonObjectLibrary for PSequence receivers whose messages forward to
 * PSequence's own implementations, handing each one the helper nodes and profiles it needs. Each
 * public message tests its own bit in state_: when the bit is set it calls straight into the
 * sequence with the nodes already cached, and when it is clear it leaves compiled code and goes to
 * a matching _AndSpecialize method. That method takes the library lock, creates any missing helper
 * nodes, sets the bit, releases the lock and then makes the same call. methodLib, raise,
 * isSubtypeNode and gotState are created once behind a null check and shared by several messages,
 * while the other children each belong to one message.
 */
package com.oracle.graal.python.runtime.sequence;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds the PythonObjectLibrary export for PSequence; the class only nests the library
 * implementation and has no state of its own.
 */
@GeneratedBy(PSequence.class)
final class PSequenceGen {

    /**
     * Resolved once per class, this factory creates the dispatched PythonObjectLibrary children
     * stored in methodLib and in the per-message result library fields.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export wrapper that binds the cached library below to PSequence receivers.
     */
    @GeneratedBy(PSequence.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached library instance used for one exact receiver class; every message casts the
         * receiver with castExact against receiverClass_ before forwarding to the PSequence
         * method.
         */
        @GeneratedBy(PSequence.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Exact receiver class this instance was built for; castExact uses it so compiled code
             * can rely on the concrete class and skip type checks on the sequence.
             */
            private final Class<? extends PSequence> receiverClass_;
            /**
             * Bit set recording which messages have specialized: 0x2000 asPath, 0x4000 asPString,
             * 0x8000 asFileDescriptor, 0x10000 lookupAttributeInternal, 0x20000
             * lookupAttributeOnType, 0x40000 callObject, 0x80000 callUnboundMethod, 0x100000 its
             * ignore-get-exception variant, 0x200000 lookupAndCallSpecialMethod. Bits are only
             * ever added with OR under the lock. Compiled code treats the value as constant, so
             * the public messages call transferToInterpreterAndInvalidate before specializing to
             * make a new bit visible.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by asPath, asFileDescriptor and lookupAndCallSpecialMethod; created with a
             * dispatch limit of 2 only by whichever of them specializes first, then reused by the
             * others.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by lookupAttributeInternal and callObjectWithState; it is a plain profile
             * rather than a child node, so it is assigned directly instead of through insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise node for asPath, asPString and asFileDescriptor; the first of them to
             * specialize creates it.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Created by asPStringWithState on specialization; the null check keeps an existing
             * instance if one is already present.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Child nodes named after a single message are assigned only in that message's
             * specialize method and read only on its fast path.
             */
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            /**
             * Dispatched with a limit of 1, unlike methodLib, so it caches a single receiver type
             * for the object the asPString step works on.
             */
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * Result library for asFileDescriptor, also created with a dispatch limit of 1.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            /**
             * A branch profile, not a node, so it is stored without insert; it is handed to the
             * sequence together with the int and AttributeError class profiles below.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Lookup node used only by lookupAttributeInternal, paired with the shared gotState
             * profile.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            /**
             * Call node used only by callObjectWithState, paired with the shared gotState profile.
             */
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            /**
             * The two unbound-method messages each keep their own CallUnboundMethodNode even
             * though both have the same type, so the two call sites are profiled separately.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Specializes asPathWithState: under the lock it makes sure methodLib and raise exist,
             * creates a fresh string-cast node, sets bit 0x2000, releases the lock and then calls
             * the sequence. If node creation throws, the finally block releases the lock and the
             * bit stays clear, so the next call tries again.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState arg0Value) {
                String executeAndSpecialize_;
                long state = 0;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    // The library passes itself as the receiver library argument, so the
                    // sequence's own messages are dispatched through this cached instance.
                    asPathWithStateNode__lib__ = (PythonObjectLibrary) this;

                    // Reads the current bits under the lock so that OR-ing in 0x2000 keeps bits
                    // set by other messages; for example, state 0x4000 becomes 0x6000.
                    state = state_;
                    // Null-guarded because methodLib may already have been created by
                    // asFileDescriptor or lookupAndCallSpecialMethod.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Assigned without a null check; specialization only runs while bit 0x2000 is
                    // clear, so this is normally the first assignment.
                    asPathWithStateNode__castToJavaStringNode_ = (CastToJavaStringNode) super.insert(CastToJavaStringNode.create());
                    // The bit is published only after every node it relies on has been stored, so
                    // a fast path that sees the bit never reads an unset child.
                    state_ = (state = state | 0x2000L);
                    // Checkstyle: stop
                    lock.unlock();
                    // Clearing hasLock before the call stops the finally block from unlocking a
                    // second time; the sequence method then runs without the lock held, so guest
                    // code it runs does not block other specializations.
                    hasLock = false;
                    // Checkstyle: resume
                    executeAndSpecialize_ = sequence.asPathWithState(
                        arg0Value,
                        asPathWithStateNode__lib__,
                        methodLib,
                        raise,
                        asPathWithStateNode__castToJavaStringNode_
                );
                    return executeAndSpecialize_;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asPStringWithState: with bit 0x4000 set it forwards to the sequence
             * using the cached result library, isSubtypeNode and raise; otherwise it falls back to
             * specialization.
             */
            @Override
            public Object asPStringWithState(Object receiver_, PArguments.ThreadState arg0Value_) {
                // Guards the library contract in assertion-enabled runs: the receiver must be
                // accepted by this cached library and the library must already be adopted under a
                // RootNode.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                // Bit 0x4000 marks asPString as specialized; when it is set, every node passed
                // below has been stored.
                if ((state & 0x4000L) != 0L) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = (PythonObjectLibrary) this;
                    return sequence.asPStringWithState(
                        arg0Value_,
                        asPStringWithStateNode__lib__,
                        asPStringWithStateNode__resultLib_,
                        isSubtypeNode,
                        raise
                );
                }
                // Invalidates compiled code that was built with the bit clear, so once the bit is
                // set the fast path is taken after recompilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.asPStringWithStateNode_AndSpecialize(
                    sequence,
                    arg0Value_
                );
            }

            /**
             * Specializes asPStringWithState: creates the result library with dispatch limit 1,
             * fills isSubtypeNode and raise if still null, sets 0x4000, then calls the sequence
             * outside the lock.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState arg0Value) {
                Object executeAndSpecialize_;
                long state = 0;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = (PythonObjectLibrary) this;

                    state = state_;
                    // Overwritten unconditionally, since only this message uses this field.
                    asPStringWithStateNode__resultLib_ = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // isSubtypeNode and raise may already exist; isSubtypeNode is shared through
                    // its field and raise is also created by asPath and asFileDescriptor.
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    state_ = (state = state | 0x4000L);
                    // Checkstyle: stop
                    lock.unlock();
                    hasLock = false;
                    // Checkstyle: resume
                    executeAndSpecialize_ = sequence.asPStringWithState(
                        arg0Value,
                        asPStringWithStateNode__lib__,
                        asPStringWithStateNode__resultLib_,
                        isSubtypeNode,
                        raise
                );
                    return executeAndSpecialize_;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for asFileDescriptorWithState, guarded by bit 0x8000; it hands the
             * sequence eight helpers: itself, methodLib, the result library, raise and four
             * profiles or casts.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver_, PArguments.ThreadState arg0Value_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x8000L) != 0L) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = (PythonObjectLibrary) this;
                    return sequence.asFileDescriptorWithState(
                        arg0Value_,
                        asFileDescriptorWithStateNode__lib__,
                        methodLib,
                        asFileDescriptorWithStateNode__libResult_,
                        raise,
                        asFileDescriptorWithStateNode__noFilenoMethodProfile_,
                        asFileDescriptorWithStateNode__isIntProfile_,
                        asFileDescriptorWithStateNode__castToJavaIntNode_,
                        asFileDescriptorWithStateNode__isAttrError_
                );
                }
                // Leaves compiled code before specializing so the new bit and child nodes are
                // picked up when the code is compiled again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.asFileDescriptorWithStateNode_AndSpecialize(
                    sequence,
                    arg0Value_
                );
            }

            /**
             * Specializes asFileDescriptorWithState: fills the shared methodLib and raise if
             * missing, creates its own result library, branch profile, two builtin-class profiles
             * and an exact int cast, sets 0x8000, then calls the sequence without holding the
             * lock.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState arg0Value) {
                int executeAndSpecialize_;
                long state = 0;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = (PythonObjectLibrary) this;

                    state = state_;
                    // Reuses a methodLib created by asPath or lookupAndCallSpecialMethod, keeping
                    // a single dispatched instance for all three messages.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asFileDescriptorWithStateNode__libResult_ = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // The branch profile and the two class profiles are separate objects even
                    // though two of them share a type; each profiles its own check inside the
                    // sequence method.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                    // With only 0x4000 set beforehand, this leaves state_ at 0xC000, so both
                    // asPString and asFileDescriptor then take their fast paths.
                    state_ = (state = state | 0x8000L);
                    // Checkstyle: stop
                    lock.unlock();
                    hasLock = false;
                    // Checkstyle: resume
                    executeAndSpecialize_ = sequence.asFileDescriptorWithState(
                        arg0Value,
                        asFileDescriptorWithStateNode__lib__,
                        methodLib,
                        asFileDescriptorWithStateNode__libResult_,
                        raise,
                        asFileDescriptorWithStateNode__noFilenoMethodProfile_,
                        asFileDescriptorWithStateNode__isIntProfile_,
                        asFileDescriptorWithStateNode__castToJavaIntNode_,
                        asFileDescriptorWithStateNode__isAttrError_
                );
                    return executeAndSpecialize_;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for lookupAttributeInternal, guarded by bit 0x10000; it forwards the
             * thread state, attribute name and flag together with the shared gotState profile and
             * its own lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver_, PArguments.ThreadState arg0Value_, String arg1Value_, boolean arg2Value_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                // No self library is passed here; only the profile and the lookup node are needed.
                if ((state & 0x10000L) != 0L) {
                    return sequence.lookupAttributeInternal(
                        arg0Value_,
                        arg1Value_,
                        arg2Value_,
                        gotState,
                        lookupAttributeInternalNode__lookup_
                );
                }
                // Falls back to specialization whenever bit 0x10000 is clear.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.lookupAttributeInternalNode_AndSpecialize(
                    sequence,
                    arg0Value_,
                    arg1Value_,
                    arg2Value_
                );
            }

            /**
             * Specializes lookupAttributeInternal: creates gotState if callObjectWithState has not
             * already done so, creates a LookupAttributeNode, sets 0x10000, then performs the
             * lookup outside the lock.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState arg0Value, String arg1Value, boolean arg2Value) {
                Object executeAndSpecialize_;
                long state = 0;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    state = state_;
                    // gotState is shared with callObjectWithState, so only the first of the two to
                    // specialize creates it.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // Nodes come from the PythonAbstractObjectFactory factories and are adopted
                    // through insert so they join this library's node tree.
                    lookupAttributeInternalNode__lookup_ = (PythonAbstractObject.LookupAttributeNode) super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = (state = state | 0x10000L);
                    // Checkstyle: stop
                    lock.unlock();
                    hasLock = false;
                    // Checkstyle: resume
                    executeAndSpecialize_ = sequence.lookupAttributeInternal(
                        arg0Value,
                        arg1Value,
                        arg2Value,
                        gotState,
                        lookupAttributeInternalNode__lookup_
                );
                    return executeAndSpecialize_;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for lookupAttributeOnTypeInternal, guarded by bit 0x20000; it passes this
             * library as the receiver library along with its own type-lookup node.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver_, String arg0Value_, boolean arg1Value_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x20000L) != 0L) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = (PythonObjectLibrary) this;
                    return sequence.lookupAttributeOnTypeInternal(
                        arg0Value_,
                        arg1Value_,
                        lookupAttributeOnTypeInternalNode__lib__,
                        lookupAttributeOnTypeInternalNode__lookup_
                );
                }
                // Falls back to specialization when bit 0x20000 is clear.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.lookupAttributeOnTypeInternalNode_AndSpecialize(
                    sequence,
                    arg0Value_,
                    arg1Value_
                );
            }

            /**
             * Specializes lookupAttributeOnTypeInternal: it needs only one new node, the
             * type-lookup node, and sets bit 0x20000 before calling outside the lock.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject sequence, String arg0Value, boolean arg1Value) {
                Object executeAndSpecialize_;
                long state = 0;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = (PythonObjectLibrary) this;

                    state = state_;
                    // Assigned without a null check because no other message uses this field.
                    lookupAttributeOnTypeInternalNode__lookup_ = (PythonAbstractObject.LookupAttributeOnTypeNode) super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = (state = state | 0x20000L);
                    // Checkstyle: stop
                    lock.unlock();
                    hasLock = false;
                    // Checkstyle: resume
                    executeAndSpecialize_ = sequence.lookupAttributeOnTypeInternal(
                        arg0Value,
                        arg1Value,
                        lookupAttributeOnTypeInternalNode__lib__,
                        lookupAttributeOnTypeInternalNode__lookup_
                );
                    return executeAndSpecialize_;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for callObjectWithState, guarded by bit 0x40000; the variadic arguments
             * reach the sequence as the same array.
             */
            @Override
            public Object callObjectWithState(Object receiver_, PArguments.ThreadState arg0Value_, Object... arg1Value_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                // Uses the gotState profile shared with lookupAttributeInternal and a CallNode
                // owned by this message.
                if ((state & 0x40000L) != 0L) {
                    return sequence.callObjectWithState(
                        arg0Value_,
                        arg1Value_,
                        gotState,
                        callObjectWithStateNode__callNode_
                );
                }
                // Falls back to specialization when bit 0x40000 is clear.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.callObjectWithStateNode_AndSpecialize(
                    sequence,
                    arg0Value_,
                    arg1Value_
                );
            }

            /**
             * Specializes callObjectWithState: fills gotState if missing, creates a CallNode, sets
             * 0x40000, then makes the call without holding the lock.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState arg0Value, Object[] arg1Value) {
                Object executeAndSpecialize_;
                long state = 0;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    state = state_;
                    // Null check keeps a profile already created by lookupAttributeInternal, so
                    // both messages record into the same profile.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = (CallNode) super.insert(CallNode.create());
                    state_ = (state = state | 0x40000L);
                    // Checkstyle: stop
                    lock.unlock();
                    hasLock = false;
                    // Checkstyle: resume
                    executeAndSpecialize_ = sequence.callObjectWithState(
                        arg0Value,
                        arg1Value,
                        gotState,
                        callObjectWithStateNode__callNode_
                );
                    return executeAndSpecialize_;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for callUnboundMethodWithState, guarded by bit 0x80000; the sequence
             * receives the method object, the argument array and this message's call node.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiver_, PArguments.ThreadState arg0Value_, Object arg1Value_, Object... arg2Value_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x80000L) != 0L) {
                    return sequence.callUnboundMethodWithState(
                        arg0Value_,
                        arg1Value_,
                        arg2Value_,
                        this.callUnboundMethodWithStateNode__call_
                );
                }
                // Falls back to specialization when bit 0x80000 is clear.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.callUnboundMethodWithStateNode_AndSpecialize(
                    sequence,
                    arg0Value_,
                    arg1Value_,
                    arg2Value_
                );
            }

            /**
             * Specializes callUnboundMethodWithState: creates one CallUnboundMethodNode, sets
             * 0x80000, and calls the sequence after releasing the lock.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState arg0Value, Object arg1Value, Object[] arg2Value) {
                Object executeAndSpecialize_;
                long state = 0;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    state = state_;
                    // This field is separate from the one used by the ignore-get-exception
                    // variant, so specializing one message never replaces the other's node.
                    callUnboundMethodWithStateNode__call_ = (PythonAbstractObject.CallUnboundMethodNode) super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = (state = state | 0x80000L);
                    // Checkstyle: stop
                    lock.unlock();
                    hasLock = false;
                    // Checkstyle: resume
                    executeAndSpecialize_ = sequence.callUnboundMethodWithState(
                        arg0Value,
                        arg1Value,
                        arg2Value,
                        callUnboundMethodWithStateNode__call_
                );
                    return executeAndSpecialize_;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as callUnboundMethodWithState but routed to the ignore-get-exception
             * variant, guarded by its own bit 0x100000 and its own call node.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver_, PArguments.ThreadState arg0Value_, Object arg1Value_, Object... arg2Value_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x100000L) != 0L) {
                    return sequence.callUnboundMethodIgnoreGetExceptionWithState(
                        arg0Value_,
                        arg1Value_,
                        arg2Value_,
                        this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_
                );
                }
                // Falls back to specialization when bit 0x100000 is clear, even if bit 0x80000 is
                // already set, because the two messages specialize independently.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(
                    sequence,
                    arg0Value_,
                    arg1Value_,
                    arg2Value_
                );
            }

            /**
             * Specializes the ignore-get-exception variant: creates its own CallUnboundMethodNode,
             * sets 0x100000, then calls outside the lock.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState arg0Value, Object arg1Value, Object[] arg2Value) {
                Object executeAndSpecialize_;
                long state = 0;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    state = state_;
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = (PythonAbstractObject.CallUnboundMethodNode) super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = (state = state | 0x100000L);
                    // Checkstyle: stop
                    lock.unlock();
                    hasLock = false;
                    // Checkstyle: resume
                    executeAndSpecialize_ = sequence.callUnboundMethodIgnoreGetExceptionWithState(
                        arg0Value,
                        arg1Value,
                        arg2Value,
                        callUnboundMethodIgnoreGetExceptionWithStateNode__call_
                );
                    return executeAndSpecialize_;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for lookupAndCallSpecialMethodWithState, guarded by bit 0x200000; it
             * passes this library as the receiver library and the shared methodLib.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, PArguments.ThreadState arg0Value_, String arg1Value_, Object... arg2Value_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSequence sequence = (PSequence) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x200000L) != 0L) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = (PythonObjectLibrary) this;
                    return sequence.lookupAndCallSpecialMethodWithState(
                        arg0Value_,
                        arg1Value_,
                        arg2Value_,
                        lookupAndCallSpecialMethodWithStateNode__plib__,
                        methodLib
                );
                }
                // Falls back to specialization when bit 0x200000 is clear.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.lookupAndCallSpecialMethodWithStateNode_AndSpecialize(
                    sequence,
                    arg0Value_,
                    arg1Value_,
                    arg2Value_
                );
            }

            /**
             * Specializes lookupAndCallSpecialMethodWithState: it creates no nodes of its own,
             * only fills the shared methodLib if no earlier message has, sets 0x200000 and then
             * calls the sequence outside the lock.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject sequence, PArguments.ThreadState arg0Value, String arg1Value, Object[] arg2Value) {
                Object executeAndSpecialize_;
                long state = 0;
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = (PythonObjectLibrary) this;

                    state = state_;
                    // Created with a dispatch limit of 2 only when asPath and asFileDescriptor
                    // have not yet specialized.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // This is the highest bit used here; after every message in this class has
                    // specialized, the bits 0x2000 through 0x200000 are all set.
                    state_ = (state = state | 0x200000L);
                    // Checkstyle: stop
                    lock.unlock();
                    hasLock = false;
                    // Checkstyle: resume
                    executeAndSpecialize_ = sequence.lookupAndCallSpecialMethodWithState(
                        arg0Value,
                        arg1Value,
                        arg2Value,
                        lookupAndCallSpecialMethodWithStateNode__plib__,
                        methodLib
                );
                    return executeAndSpecialize_;
                } finally {
                    // Reached with the lock still held only if something before the unlock threw,
                    // for example while creating methodLib; the lock is released and bit 0x200000
                    // stays clear.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
