/*
 * Makes plain Java String values behave as Python objects by exporting PythonObjectLibrary for the
 * String class and forwarding each message to the matching static method of
 * DefaultPythonStringExports. The static initializer registers PythonObjectLibraryExports, which
 * hands out one of two library variants. Cached is a node that tracks, in one bit set held in
 * state_, which message cases have already run; on the first call to a case it creates the child
 * nodes that case needs under the node lock, sets the bit and only then delegates. Uncached keeps
 * no state and passes uncached helper instances instead of children. Both variants accept a
 * receiver only when it is a String, then cast it before delegating.
 */
package com.oracle.graal.python.builtins.objects.object;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject.LookupAttributeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.LookupAttributeOnTypeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeNodeGen;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.iterator.PStringIterator;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.IsSameTypeNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.IsSameTypeNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Holder that is never instantiated; loading it runs the static registration and makes the two
 * library factories available to the nested classes.
 */
@GeneratedBy(DefaultPythonStringExports.class)
final class DefaultPythonStringExportsGen {

    /**
     * Private so no instance can be made; all members are static or nested.
     */
    private DefaultPythonStringExportsGen() {
    }

    /**
     * Resolved once per class load; read only inside the accepts assertions of both variants, to
     * check that a String receiver has no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Used in two places: to create the dispatched methodLib child in Cached, and to obtain the
     * uncached PythonObjectLibrary that Uncached passes to the method-call messages.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    static {
        // Registration runs when this class is initialized and binds the
        // DefaultPythonStringExports class to the export object below, which is what later creates
        // Cached and Uncached instances for String receivers.
        LibraryExport.register(DefaultPythonStringExports.class, new PythonObjectLibraryExports());
    }

    /**
     * Factory for the two String library variants; each create method checks the receiver type
     * only through an assertion, so callers must already hold a String.
     */
    @GeneratedBy(DefaultPythonStringExports.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // Binds the export to PythonObjectLibrary and to receivers of class String; the
            // boolean argument marks this as a default export of the library rather than one
            // declared on the receiver type itself.
            super(PythonObjectLibrary.class, String.class, true);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            // Receiver type is checked only when assertions are enabled; Uncached holds no fields,
            // so a new instance per call carries no per-receiver data.
            assert receiver instanceof String;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof String;
            // A new Cached node starts with state_ at zero, so the first call of every
            // specializing message takes its slow path.
            return new Cached();
        }

        /**
         * Node-backed library whose state_ bits record which cases are active: bit 0 and bit 1 are
         * the String and fallback cases of isSame, bits 2 to 4 the String, PString and fallback
         * cases of equalsInternal, and bits 5 to 13 asPInt, asJavaLong, asJavaDouble,
         * lookupAttributeInternal, lookupAttributeOnTypeInternal, the special-method call, the
         * regular-method call, typeCheck and getIterator. The child fields stay null until their
         * bit is set, so each fast path must test its bit before reading its child.
         */
        @GeneratedBy(DefaultPythonStringExports.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Compiled code folds this value as a constant; every change to it is preceded by
             * transferToInterpreterAndInvalidate, so compiled code built for an older bit set is
             * discarded. Volatile so a thread that sees a bit also sees the child fields written
             * before that bit.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Shared by both method-call messages: it is created by whichever of them specializes
             * first and reused by the other, thanks to the null check before creation.
             */
            @Child private PythonObjectLibrary methodLib;
            /**
             * Set only when equalsInternal first meets a PString argument; used to turn that
             * PString into a Java string for comparison.
             */
            @Child private CastToJavaStringNode equalsInternal_sP_castNode_;
            /**
             * The three PRaise children belong to asPIntWithState, asJavaLongWithState and
             * asJavaDoubleWithState respectively, each created on that message's first call.
             */
            @Child private PRaiseNode asPIntWithStateNode__raise_;
            @Child private PRaiseNode asJavaLongWithStateNode__raise_;
            @Child private PRaiseNode asJavaDoubleWithStateNode__raise_;
            /**
             * Plain profile object rather than a node, so it is assigned without insert; the
             * annotation lets compiled code treat the reference as a constant once set.
             */
            @CompilationFinal private ConditionProfile lookupAttributeInternalNode__gotState_;
            @Child private LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Child private LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            /**
             * Both type-check children are created together on the first typeCheck call and are
             * always passed as a pair.
             */
            @Child private IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @Child private IsSubtypeNode typeCheckNode__isSubtypeNode_;
            @Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // The assertion runs only with assertions enabled and checks that a String
                // receiver reports no dynamic dispatch target, because this export is bound
                // statically to the String class. The result depends on the Java type alone: any
                // String, including an empty one, is accepted, and null is rejected since
                // instanceof is false for it.
                assert !(receiver instanceof String) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof String;
            }

            @Override
            public boolean isSame(Object receiver, Object other) {
                // Preconditions for every cached message: the receiver must pass accepts, and the
                // node must already be adopted under a RootNode before it executes.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // The volatile field is read once into a local so every check in this call sees
                // the same snapshot of the bits.
                int state = state_;
                // Mask 0b11 covers both isSame cases; when neither bit is set the call goes
                // straight to the slow path.
                if ((state & 0b11) != 0 /* is-active isSame(String, String) || isSame(String, Object) */) {
                    if ((state & 0b1) != 0 /* is-active isSame(String, String) */ && other instanceof String) {
                        String other_ = (String) other;
                        return DefaultPythonStringExports.IsSame.ss(receiver_, other_);
                    }
                    // The fallback case is taken only when its guard allows it. For example, with
                    // state 0b10 and other equal to "a", the guard returns false because the
                    // String case is not yet active, so the call falls through and specialization
                    // adds bit 0b1, leaving state 0b11.
                    if ((state & 0b10) != 0 /* is-active isSame(String, Object) */ && isSameFallbackGuard_(state, receiver_, other)) {
                        return DefaultPythonStringExports.IsSame.sO(receiver_, other);
                    }
                }
                // State is about to change, so compiled code that assumed the current bits is
                // invalidated and execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameAndSpecialize(receiver_, other);
            }

            /**
             * Picks the case from the runtime type of other, sets its bit and computes the result
             * directly; neither isSame case needs a child node, so only the state word changes.
             */
            private boolean isSameAndSpecialize(String receiver, Object other) {
                int state = state_;
                if (other instanceof String) {
                    String other_ = (String) other;
                    // The local and the field are updated together, so later bits are combined
                    // with this one rather than replacing it.
                    state_ = state = state | 0b1 /* add-active isSame(String, String) */;
                    return DefaultPythonStringExports.IsSame.ss(receiver, other_);
                }
                // Every non-String other takes the fallback case, including null, since instanceof
                // is false for null.
                state_ = state = state | 0b10 /* add-active isSame(String, Object) */;
                return DefaultPythonStringExports.IsSame.sO(receiver, other);
            }

            @Override
            public NodeCost getCost() {
                // Cost is derived from the two isSame bits only, so bits of other messages never
                // change the reported value.
                int state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so it is zero only when exactly one
                    // bit is set. For state 0b01 it gives 0, reported as MONOMORPHIC; for 0b11 it
                    // gives 0b10, so the method falls through to POLYMORPHIC.
                    if (((state & 0b11) & ((state & 0b11) - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public int equalsInternal(Object receiver, Object other, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                int state = state_;
                // Mask 0b11100 covers the three equalsInternal cases in bits 2 to 4; if none is
                // active the slow path runs.
                if ((state & 0b11100) != 0 /* is-active equalsInternal(String, String, ThreadState) || equalsInternal(String, PString, ThreadState) || equalsInternal(String, Object, ThreadState) */) {
                    if ((state & 0b100) != 0 /* is-active equalsInternal(String, String, ThreadState) */ && other instanceof String) {
                        String other_ = (String) other;
                        return DefaultPythonStringExports.EqualsInternal.ss(receiver_, other_, threadState);
                    }
                    // The PString case passes the cast child, which the slow path assigned before
                    // setting bit 0b1000.
                    if ((state & 0b1000) != 0 /* is-active equalsInternal(String, PString, ThreadState) */ && other instanceof PString) {
                        PString other_ = (PString) other;
                        return DefaultPythonStringExports.EqualsInternal.sP(receiver_, other_, threadState, this.equalsInternal_sP_castNode_);
                    }
                    // The fallback guard rejects a String or PString argument whose own case is
                    // not active yet, sending it through specialization so the dedicated case is
                    // installed instead of the fallback being used.
                    if ((state & 0b10000) != 0 /* is-active equalsInternal(String, Object, ThreadState) */ && equalsInternalFallbackGuard_(state, receiver_, other, threadState)) {
                        return DefaultPythonStringExports.EqualsInternal.iO(receiver_, other, threadState);
                    }
                }
                // Leaves compiled code before state_ and the children are modified.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalAndSpecialize(receiver_, other, threadState);
            }

            @SuppressWarnings("static-method")
            private int equalsInternalAndSpecialize(String receiver, Object other, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (other instanceof String) {
                        String other_ = (String) other;
                        // String arguments need no child, so only the bit is set before unlocking
                        // and delegating.
                        state_ = state = state | 0b100 /* add-active equalsInternal(String, String, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return DefaultPythonStringExports.EqualsInternal.ss(receiver, other_, threadState);
                    }
                    if (other instanceof PString) {
                        PString other_ = (PString) other;
                        // The child is inserted into this node's tree before the bit is published
                        // through the volatile write, so any thread that sees bit 0b1000 also
                        // finds this field set.
                        this.equalsInternal_sP_castNode_ = super.insert(CastToJavaStringNode.create());
                        state_ = state = state | 0b1000 /* add-active equalsInternal(String, PString, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return DefaultPythonStringExports.EqualsInternal.sP(receiver, other_, threadState, this.equalsInternal_sP_castNode_);
                    }
                    // Anything that is neither String nor PString, null included, selects the
                    // fallback case.
                    state_ = state = state | 0b10000 /* add-active equalsInternal(String, Object, ThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonStringExports.EqualsInternal.iO(receiver, other, threadState);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // Message with no cases and no children: the receiver is cast and handed straight
                // to the static method, with no state check.
                return DefaultPythonStringExports.isIterable(receiver_);
            }

            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // Plain delegation; whether a String counts as hashable is decided entirely by the
                // static method.
                return DefaultPythonStringExports.isHashable(receiver_);
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // No specialization; the class value returned comes from the static method as is.
                return DefaultPythonStringExports.getLazyPythonClass(receiver_);
            }

            @Override
            public boolean isBuffer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // Plain delegation with no state; the result is whatever the static method reports
                // for the String.
                return DefaultPythonStringExports.isBuffer(receiver_);
            }

            @Override
            public int getBufferLength(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // The declared UnsupportedMessageException can come only from the delegate, since
                // nothing else in this method throws it.
                return DefaultPythonStringExports.getBufferLength(receiver_);
            }

            @Override
            public byte[] getBufferBytes(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // Returns the delegate's byte array directly; this method adds no copying or
                // checks of its own.
                return DefaultPythonStringExports.getBufferBytes(receiver_);
            }

            @Override
            public long hashWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // Thread state is passed through untouched; hashing is done wholly by the static
                // method.
                return DefaultPythonStringExports.hashWithState(receiver_, threadState);
            }

            @Override
            public int lengthWithState(Object receiver, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // Direct delegation; the parameter named state is the ThreadState argument,
                // unrelated to the state_ bit field.
                return DefaultPythonStringExports.lengthWithState(receiver_, state);
            }

            @Override
            public boolean isTrueWithState(Object receiver, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // Truthiness of the String is computed by the static method; this node keeps no
                // profile for it.
                return DefaultPythonStringExports.isTrueWithState(receiver_, state);
            }

            @Override
            public String asPathWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // Direct delegation; any conversion failure surfaces from the static method
                // unchanged.
                return DefaultPythonStringExports.asPathWithState(receiver_, threadState);
            }

            @Override
            public Object asPStringWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // No specialization; whatever object the delegate creates or returns is passed
                // back unchanged.
                return DefaultPythonStringExports.asPStringWithState(receiver_, threadState);
            }

            @Override
            public boolean canBePInt(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                // Answer depends only on the delegate; no child node is involved.
                return DefaultPythonStringExports.canBePInt(receiver_);
            }

            @Override
            public Object asPIntWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                int state = state_;
                // Bit 0b100000 (bit 5) is the only case for this message; once set, the raise
                // child is always non-null.
                if ((state & 0b100000) != 0 /* is-active asPIntWithState(String, ThreadState) */) {
                    return DefaultPythonStringExports.asPIntWithState(receiver_, threadState, this.asPIntWithStateNode__raise_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // On the first call the raise child does not exist yet, so the slow path creates
                // it before delegating.
                return asPIntWithStateNode_AndSpecialize(receiver_, threadState);
            }

            @SuppressWarnings("static-method")
            private Object asPIntWithStateNode_AndSpecialize(String receiver, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // insert adopts the new child under this node so it shares this node's root
                    // before it is used.
                    this.asPIntWithStateNode__raise_ = super.insert(PRaiseNode.create());
                    // The bit is published only after the child is stored, keeping the fast path
                    // from reading a null raise node.
                    state_ = state = state | 0b100000 /* add-active asPIntWithState(String, ThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonStringExports.asPIntWithState(receiver, threadState, this.asPIntWithStateNode__raise_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean canBeJavaLong(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.canBeJavaLong(receiver_);
            }

            @Override
            public long asJavaLongWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                int state = state_;
                // Bit 0b1000000 (bit 6) guards the asJavaLong raise child in the same way as the
                // asPInt case.
                if ((state & 0b1000000) != 0 /* is-active asJavaLongWithState(String, ThreadState) */) {
                    return DefaultPythonStringExports.asJavaLongWithState(receiver_, threadState, this.asJavaLongWithStateNode__raise_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(receiver_, threadState);
            }

            @SuppressWarnings("static-method")
            private long asJavaLongWithStateNode_AndSpecialize(String receiver, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // Creates the raise child for this message only; the asPInt and asJavaDouble
                    // messages each own a separate one.
                    this.asJavaLongWithStateNode__raise_ = super.insert(PRaiseNode.create());
                    state_ = state = state | 0b1000000 /* add-active asJavaLongWithState(String, ThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonStringExports.asJavaLongWithState(receiver, threadState, this.asJavaLongWithStateNode__raise_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean canBeJavaDouble(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.canBeJavaDouble(receiver_);
            }

            @Override
            public double asJavaDoubleWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                int state = state_;
                // Bit 0b10000000 (bit 7) marks the asJavaDouble raise child as present.
                if ((state & 0b10000000) != 0 /* is-active asJavaDoubleWithState(String, ThreadState) */) {
                    return DefaultPythonStringExports.asJavaDoubleWithState(receiver_, threadState, this.asJavaDoubleWithStateNode__raise_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(receiver_, threadState);
            }

            @SuppressWarnings("static-method")
            private double asJavaDoubleWithStateNode_AndSpecialize(String receiver, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // The child is created and inserted under the lock, then the bit is set and
                    // the lock dropped before the delegate can raise.
                    this.asJavaDoubleWithStateNode__raise_ = super.insert(PRaiseNode.create());
                    state_ = state = state | 0b10000000 /* add-active asJavaDoubleWithState(String, ThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonStringExports.asJavaDoubleWithState(receiver, threadState, this.asJavaDoubleWithStateNode__raise_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeInternal(Object receiver, ThreadState threadState, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                int state = state_;
                // Bit 0b100000000 (value 256, bit 8) means both the profile and the attribute
                // lookup child are ready; both are passed to the static method on every call.
                if ((state & 0b100000000) != 0 /* is-active lookupAttributeInternal(String, ThreadState, String, boolean) */) {
                    return DefaultPythonStringExports.lookupAttributeInternal(receiver_, threadState, key, strict, this.lookupAttributeInternalNode__gotState_, this.lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(receiver_, threadState, key, strict);
            }

            @SuppressWarnings("static-method")
            private Object lookupAttributeInternalNode_AndSpecialize(String receiver, ThreadState threadState, String key, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // The profile is created fresh here and stored by plain assignment because it
                    // is not a child node.
                    this.lookupAttributeInternalNode__gotState_ = ConditionProfile.create();
                    // The lookup child is inserted after the profile and before the bit, so both
                    // are visible once bit 8 is seen.
                    this.lookupAttributeInternalNode__lookup_ = super.insert(LookupAttributeNodeGen.create());
                    state_ = state = state | 0b100000000 /* add-active lookupAttributeInternal(String, ThreadState, String, boolean) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonStringExports.lookupAttributeInternal(receiver, threadState, key, strict, this.lookupAttributeInternalNode__gotState_, this.lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                int state = state_;
                // Bit 0b1000000000 (value 512, bit 9) covers the type-level lookup child.
                if ((state & 0b1000000000) != 0 /* is-active lookupAttributeOnTypeInternal(String, String, boolean) */) {
                    return DefaultPythonStringExports.lookupAttributeOnTypeInternal(receiver_, key, strict, this.lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver_, key, strict);
            }

            @SuppressWarnings("static-method")
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(String receiver, String key, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // Only one child is needed for this message, unlike lookupAttributeInternal,
                    // which also needs a profile.
                    this.lookupAttributeOnTypeInternalNode__lookup_ = super.insert(LookupAttributeOnTypeNodeGen.create());
                    state_ = state = state | 0b1000000000 /* add-active lookupAttributeOnTypeInternal(String, String, boolean) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonStringExports.lookupAttributeOnTypeInternal(receiver, key, strict, this.lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver, ThreadState threadState, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                int state = state_;
                // Bit 0b10000000000 (value 1024, bit 10). This library itself is passed as the
                // library for the receiver, and methodLib as the library for the method object the
                // delegate looks up.
                if ((state & 0b10000000000) != 0 /* is-active lookupAndCallSpecialMethodWithState(String, ThreadState, String, Object[]) */) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return DefaultPythonStringExports.lookupAndCallSpecialMethodWithState(receiver_, threadState, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver_, threadState, name, arguments);
            }

            @SuppressWarnings("static-method")
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(String receiver, ThreadState threadState, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    // The receiver library is always this node; the initial null assignment is
                    // overwritten at once.
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    // methodLib is shared with the regular-method message, so it is created only
                    // if that message has not already created it. createDispatched(2) yields a
                    // library that dispatches on the receiver it is given and caches at most two
                    // receiver kinds.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state = state | 0b10000000000 /* add-active lookupAndCallSpecialMethodWithState(String, ThreadState, String, Object[]) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonStringExports.lookupAndCallSpecialMethodWithState(receiver, threadState, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, ThreadState threadState, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                int state = state_;
                // Bit 0b100000000000 (value 2048, bit 11); this case reuses the methodLib child it
                // shares with the special-method message.
                if ((state & 0b100000000000) != 0 /* is-active lookupAndCallRegularMethodWithState(String, ThreadState, String, Object[]) */) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return DefaultPythonStringExports.lookupAndCallRegularMethodWithState(receiver_, threadState, name, arguments, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver_, threadState, name, arguments);
            }

            @SuppressWarnings("static-method")
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(String receiver, ThreadState threadState, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    // Same null check as the special-method case, so at most one methodLib is ever
                    // inserted into this node.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state = state | 0b100000000000 /* add-active lookupAndCallRegularMethodWithState(String, ThreadState, String, Object[]) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonStringExports.lookupAndCallRegularMethodWithState(receiver, threadState, name, arguments, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean typeCheck(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                int state = state_;
                // Bit 0b1000000000000 (value 4096, bit 12) means both type-comparison children
                // exist and can be passed to the delegate.
                if ((state & 0b1000000000000) != 0 /* is-active typeCheck(String, Object) */) {
                    return DefaultPythonStringExports.typeCheck(receiver_, other, this.typeCheckNode__isSameTypeNode_, this.typeCheckNode__isSubtypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(receiver_, other);
            }

            @SuppressWarnings("static-method")
            private boolean typeCheckNode_AndSpecialize(String receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // Both children are created in one step, so the fast path never sees one
                    // without the other.
                    this.typeCheckNode__isSameTypeNode_ = super.insert(IsSameTypeNodeGen.create());
                    this.typeCheckNode__isSubtypeNode_ = super.insert(IsSubtypeNode.create());
                    state_ = state = state | 0b1000000000000 /* add-active typeCheck(String, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonStringExports.typeCheck(receiver, other, this.typeCheckNode__isSameTypeNode_, this.typeCheckNode__isSubtypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getIteratorWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                String receiver_ = (String) receiver;
                int state = state_;
                // Bit 0b10000000000000 (value 8192, bit 13) covers the object factory used to
                // build the iterator.
                if ((state & 0b10000000000000) != 0 /* is-active getIteratorWithState(String, ThreadState) */) {
                    return DefaultPythonStringExports.getIteratorWithState(receiver_, threadState, this.getIteratorWithStateNode__factory_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(receiver_, threadState);
            }

            @SuppressWarnings("static-method")
            private PStringIterator getIteratorWithStateNode_AndSpecialize(String receiver, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // The factory child is inserted before the bit is published, like every other
                    // child in this class.
                    this.getIteratorWithStateNode__factory_ = super.insert(PythonObjectFactory.create());
                    state_ = state = state | 0b10000000000000 /* add-active getIteratorWithState(String, ThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonStringExports.getIteratorWithState(receiver, threadState, this.getIteratorWithStateNode__factory_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns false only when other is a String and the String case is inactive. With
             * state 0b10 and other a String, it returns false, forcing specialization; with state
             * 0b11 or a non-String other, it returns true and the fallback may run.
             */
            private static boolean isSameFallbackGuard_(int state, String receiver, Object other) {
                if (((state & 0b1) == 0 /* is-not-active isSame(String, String) */) && other instanceof String) {
                    return false;
                }
                return true;
            }

            /**
             * Each check keeps the fallback from absorbing a type whose own case is missing. With
             * state 0b10000 and other a PString, bit 0b1000 is clear, so the guard returns false
             * and specialization adds that bit; a String with bit 0b100 clear is rejected the same
             * way.
             */
            private static boolean equalsInternalFallbackGuard_(int state, String receiver, Object other, ThreadState threadState) {
                if (((state & 0b100) == 0 /* is-not-active equalsInternal(String, String, ThreadState) */) && other instanceof String) {
                    return false;
                }
                if (((state & 0b1000) == 0 /* is-not-active equalsInternal(String, PString, ThreadState) */) && other instanceof PString) {
                    return false;
                }
                return true;
            }
        }

        /**
         * Stateless variant: each message is behind a TruffleBoundary and passes uncached helper
         * instances where Cached passes children, so no result depends on earlier calls.
         */
        @GeneratedBy(DefaultPythonStringExports.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                // Same receiver rule and assertion as the cached variant, evaluated behind a
                // boundary.
                assert !(receiver instanceof String) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof String;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false means this instance is never inserted as a child into a node
                // tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports MEGAMORPHIC because, with no state, every call handles every case.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                // Same case split as the cached slow path, chosen anew on each call: String
                // arguments use the String case, and everything else, null included, uses the
                // fallback.
                if (other instanceof String) {
                    String other_ = (String) other;
                    return DefaultPythonStringExports.IsSame.ss(receiver_, other_);
                }
                return DefaultPythonStringExports.IsSame.sO(receiver_, other);
            }

            @Override
            @TruffleBoundary
            public int equalsInternal(Object receiver, Object other, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                // Three-way split on the runtime type of other, in the same order as the cached
                // node: String first, then PString, then the fallback.
                if (other instanceof String) {
                    String other_ = (String) other;
                    return DefaultPythonStringExports.EqualsInternal.ss(receiver_, other_, threadState);
                }
                if (other instanceof PString) {
                    PString other_ = (PString) other;
                    // The uncached cast node stands in for the cached child used by the PString
                    // case.
                    return DefaultPythonStringExports.EqualsInternal.sP(receiver_, other_, threadState, CastToJavaStringNode.getUncached());
                }
                return DefaultPythonStringExports.EqualsInternal.iO(receiver_, other, threadState);
            }

            @Override
            @TruffleBoundary
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.isIterable(receiver_);
            }

            @Override
            @TruffleBoundary
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.isHashable(receiver_);
            }

            @Override
            @TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.getLazyPythonClass(receiver_);
            }

            @Override
            @TruffleBoundary
            public boolean isBuffer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.isBuffer(receiver_);
            }

            @Override
            @TruffleBoundary
            public int getBufferLength(Object receiver) throws UnsupportedMessageException {
                // Like the cached variant, the declared exception can only come from the delegate.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.getBufferLength(receiver_);
            }

            @Override
            @TruffleBoundary
            public byte[] getBufferBytes(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.getBufferBytes(receiver_);
            }

            @Override
            @TruffleBoundary
            public long hashWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.hashWithState(receiver_, threadState);
            }

            @Override
            @TruffleBoundary
            public int lengthWithState(Object receiver, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.lengthWithState(receiver_, state);
            }

            @Override
            @TruffleBoundary
            public boolean isTrueWithState(Object receiver, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.isTrueWithState(receiver_, state);
            }

            @Override
            @TruffleBoundary
            public String asPathWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.asPathWithState(receiver_, threadState);
            }

            @Override
            @TruffleBoundary
            public Object asPStringWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.asPStringWithState(receiver_, threadState);
            }

            @Override
            @TruffleBoundary
            public boolean canBePInt(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.canBePInt(receiver_);
            }

            @Override
            @TruffleBoundary
            public Object asPIntWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                // Uses the uncached raise node instead of a child, so the call needs no adopted
                // node.
                return DefaultPythonStringExports.asPIntWithState(receiver_, threadState, PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean canBeJavaLong(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.canBeJavaLong(receiver_);
            }

            @Override
            @TruffleBoundary
            public long asJavaLongWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                // Same pattern as asPIntWithState: the uncached raise node replaces the child held
                // by the cached variant.
                return DefaultPythonStringExports.asJavaLongWithState(receiver_, threadState, PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean canBeJavaDouble(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.canBeJavaDouble(receiver_);
            }

            @Override
            @TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                return DefaultPythonStringExports.asJavaDoubleWithState(receiver_, threadState, PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, ThreadState threadState, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                // Both the profile and the attribute lookup are uncached instances, obtained on
                // every call.
                return DefaultPythonStringExports.lookupAttributeInternal(receiver_, threadState, key, strict, ConditionProfile.getUncached(), LookupAttributeNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                // The uncached type-level lookup is fetched on each call rather than held in a
                // field.
                return DefaultPythonStringExports.lookupAttributeOnTypeInternal(receiver_, key, strict, LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, ThreadState state, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                // This uncached library serves as the receiver library, and the uncached
                // PythonObjectLibrary stands in for the dispatched methodLib child.
                return DefaultPythonStringExports.lookupAndCallSpecialMethodWithState(receiver_, state, name, arguments, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, ThreadState state, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                // Same argument pattern as the special-method message, with the uncached library
                // standing in for methodLib.
                return DefaultPythonStringExports.lookupAndCallRegularMethodWithState(receiver_, state, name, arguments, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean typeCheck(Object receiver, Object typeObject) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                // The second argument, named typeObject here, is the same argument the cached
                // variant calls other; both comparison helpers are uncached instances.
                return DefaultPythonStringExports.typeCheck(receiver_, typeObject, IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object getIteratorWithState(Object receiver, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                String receiver_ = (String) receiver;
                // The uncached object factory builds the iterator in place of the factory child
                // that the cached variant inserts.
                return DefaultPythonStringExports.getIteratorWithState(receiver_, state, PythonObjectFactory.getUncached());
            }
        }
    }
}
