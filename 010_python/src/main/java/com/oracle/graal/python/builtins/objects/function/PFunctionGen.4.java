/*
 * Exposes Python function objects to Truffle interop through two InteropLibrary nodes: a cached
 * node that specializes per call site, and an uncached node for slow paths. The cached node keeps
 * a bit set in state_, one bit per message. Each message tests its bit, and when the bit is set it
 * forwards straight to the matching PFunction method, passing the child nodes and profiles it
 * stored earlier. When the bit is clear it leaves compiled code, and a locked _AndSpecialize
 * helper creates the missing helpers, sets the bit and makes the same call. The four time and time
 * zone messages share one read-attribute node, one subtype node and two condition profiles, while
 * the uncached node passes uncached helper instances behind Truffle boundaries.
 */
package com.oracle.graal.python.builtins.objects.function;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.source.SourceSection;
import com.oracle.truffle.api.utilities.TriState;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

/**
 * Holds no instance state of its own, only the resolved library factories and the nested export
 * classes that use them.
 */
@GeneratedBy(PFunction.class)
final class PFunctionGen {

    /**
     * Resolved once when the class loads; the uncached accepts check uses it to assert that a
     * receiver of the exported class has no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Supplies the dispatched PythonObjectLibrary children that the cached node inserts for the
     * time and time zone messages. It also supplies the uncached instance that writeMember and
     * readMember pass along.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Supplies the dispatched InteropLibrary children that isTimeZone, asTimeZone and
     * isIdenticalOrUndefined use to send interop messages to other objects.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Groups the cached and uncached InteropLibrary implementations for PFunction receivers.
     */
    @GeneratedBy(PFunction.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Per-call-site implementation that starts with no helpers. It grows them lazily, one
         * message at a time, the first time each message runs on this node.
         */
        @GeneratedBy(PFunction.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Passed as the object library to isIdenticalOrUndefined on both the fast path and the
             * specialize path.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact receiver class; each message asserts the receiver has this class and uses
             * castExact, so the compiler can treat the receiver as exactly this type.
             */
            private final Class<? extends PFunction> receiverClass_;
            // bit set of the specializations activated so far
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created on the first getMetaObject and reused afterwards.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * readTypeNode, isSubtypeNode and the two condition profiles are shared by isTime,
             * asTime, isTimeZone and asTimeZone. Whichever of these specializes first creates
             * them, and the null checks in the others keep that single instance.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * CompilationFinal because each profile object is assigned once during specialization
             * and read as a constant by compiled code.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Used only by asTime and asTimeZone; whichever of the two specializes first creates
             * it.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Each message gets its own dispatched PythonObjectLibrary, so the receiver kinds
             * cached by one message do not use up the limit of another.
             */
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * isTimeZone caches up to two receiver kinds in this library, while the asTimeZone
             * library below allows three.
             */
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Node that computes the id value handed to PFunction.identityHashCode.
             */
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            /**
             * Dispatched library for the other operand of the identity comparison.
             */
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Specializes the isTime message. It inserts its own PythonObjectLibrary, fills any
             * shared helper that is still null, sets bit 0x4000000 in state_ and then evaluates
             * isTime on the function.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject function) {
                // The lock serializes specialization, so two threads cannot insert children or
                // update state_ at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Reading state_ under the lock means the new bit is ORed into the current
                    // value, so bits set by other specializations are kept.
                    long state = state_;
                    // Unlike the shared helpers, this child is assigned without a null check. It
                    // is reached only while its bit is clear; after that the fast path reads the
                    // field directly.
                    this.isTimeNode__plib_ = super.insert((PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = (ConditionProfile.create());
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = (ConditionProfile.create());
                    }
                    // state_ is written only after every child is inserted, and it is volatile. A
                    // fast path that sees the bit therefore never finds a null child.
                    this.state_ = state = state | 0x4000000L;
                    // Released before calling into PFunction, so the check itself runs without
                    // holding the node's lock; clearing hasLock stops the finally block from
                    // unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return function.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
                    
                } finally {
                    // hasLock is still true here only if something before the early unlock threw,
                    // for example while creating a node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path: when bit 0x8000000 is set, every child asTime needs already exists, so
             * the call goes straight to PFunction.asTime.
             */
            @Override
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact relies on the asserted class instead of emitting a type check.
                PFunction function = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x8000000L) != 0L) {
                    // The node passes itself as the InteropLibrary, so PFunction.asTime can send
                    // further interop messages to the same receiver through this cached node.
                    InteropLibrary asTimeLib = this;
                    return function.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeLib, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    // A clear bit means the children are about to change, so compiled code for
                    // this node is invalidated and specialization runs in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeNode_AndSpecialize(function);
                }
            }

            /**
             * Creates the asTime library, plus any shared read, subtype, int-cast and profile
             * helpers that are still absent, then sets 0x8000000. For example, if isTime
             * specialized earlier, its readTypeNode, isSubtypeNode and both profiles are reused,
             * and only castToIntNode and the new library are created here.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject function) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    InteropLibrary asTimeLib = null;
                    this.asTimeNode__plib_ = super.insert((PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                    }
                    // Same self-reference as on the fast path, so both paths hand PFunction.asTime
                    // the same library.
                    asTimeLib = this;
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = (ConditionProfile.create());
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = (ConditionProfile.create());
                    }
                    // Set last, so the fast path sees the bit only once every child it reads is
                    // present.
                    this.state_ = state = state | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return function.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeLib, this.dateTimeModuleProfile, this.timeModuleProfile);
                    
                } finally {
                    // Unlocks only when an exception left the lock held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same bit-test pattern as asTime, on bit 0x10000000.
             */
            @Override
            public boolean isTimeZone(Object receiver)
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x10000000L) != 0L) {
                    return function.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTimeZoneNode_AndSpecialize(function);
                }
            }

            /**
             * Specializing isTimeZone adds an InteropLibrary child besides the
             * PythonObjectLibrary, but it creates no int-cast node.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    this.isTimeZoneNode__plib_ = super.insert((PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // Limit 2: at most two receiver kinds get a cached library before dispatch
                    // through this child falls back to the uncached form.
                    this.isTimeZoneNode__lib_ = super.insert((PFunctionGen.INTEROP_LIBRARY_.createDispatched(2)));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = (ConditionProfile.create());
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = (ConditionProfile.create());
                    }
                    // ORs in only this message's bit, leaving the bits of earlier specializations
                    // intact.
                    this.state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return function.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                    
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path on bit 0x20000000. asTimeZone reads the shared castToIntNode, so its
             * specialization makes sure that node exists as well.
             */
            @Override
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x20000000L) != 0L) {
                    return function.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asTimeZoneNode_AndSpecialize(function);
                }
            }

            /**
             * Needs the widest set of helpers among the time messages: its own PythonObjectLibrary
             * and InteropLibrary, plus every shared node and profile.
             */
            private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject function) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    this.asTimeZoneNode__plib_ = super.insert((PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (this.readTypeNode == null) {
                        this.readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
                    }
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    if (this.castToIntNode == null) {
                        this.castToIntNode = super.insert((CastToJavaIntExactNode.create()));
                    }
                    // This library caches up to three receiver kinds, one more than the isTimeZone
                    // library.
                    this.asTimeZoneNode__lib_ = super.insert((PFunctionGen.INTEROP_LIBRARY_.createDispatched(3)));
                    if (this.dateTimeModuleProfile == null) {
                        this.dateTimeModuleProfile = (ConditionProfile.create());
                    }
                    if (this.timeModuleProfile == null) {
                        this.timeModuleProfile = (ConditionProfile.create());
                    }
                    this.state_ = state = state | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return function.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
                    
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * hasLanguage needs no cached helpers, so it forwards directly to PFunction without
             * reading state_.
             */
            @Override
            public boolean hasLanguage(Object receiver)
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, receiverClass_).hasLanguage();
            }

            /**
             * getLanguage also forwards without specialization; any UnsupportedMessageException
             * comes from PFunction itself.
             */
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, receiverClass_).getLanguage();
            }

            /**
             * hasMetaObject forwards directly, like the other helper-free messages.
             */
            @Override
            public boolean hasMetaObject(Object receiver)
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, receiverClass_).hasMetaObject();
            }

            @Override
            public Object getMetaObject(Object receiver) throws UnsupportedMessageException
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // getMetaObject specializes on bit 0x40000000; its only helper is the GetClassNode
                // that PFunction uses to obtain the class.
                if ((state & 0x40000000L) != 0L) {
                    return function.getMetaObject(this.getClassThis);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMetaObjectNode_AndSpecialize(function);
                }
            }

            /**
             * Creates getClassThis only if it is still null, sets the bit, and then answers with
             * the new node.
             */
            private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (this.getClassThis == null) {
                        this.getClassThis = super.insert((GetClassNode.create()));
                    }
                    this.state_ = state = state | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return function.getMetaObject(this.getClassThis);
                    
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards to PFunction.identityHashCode with the id node, guarded by bit 0x80000000.
             */
            @Override
            public int identityHashCode(Object receiver) throws UnsupportedMessageException
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x80000000L) != 0L) {
                    return function.identityHashCode(this.identityHashCodeNode__idNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return identityHashCodeNode_AndSpecialize(function);
                }
            }

            private int identityHashCodeNode_AndSpecialize(PythonAbstractObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    // A new IdExpressionNode is built by its generated factory and adopted under
                    // this node.
                    this.identityHashCodeNode__idNode_ = super.insert((BuiltinFunctionsFactory.IdExpressionNodeGen.create()));
                    this.state_ = state = state | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return function.identityHashCode(this.identityHashCodeNode__idNode_);
                    
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x100000000 lies above the low 32 bits, which is why state_ and the literal must
             * be long values.
             */
            @Override
            protected TriState isIdenticalOrUndefined(Object receiver, Object other)
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x100000000L) != 0L) {
                    // The receiver's own PythonObjectLibrary field serves as the object library
                    // here, so no extra child is created for it.
                    PythonObjectLibrary isIdenticalOrUndefinedObjectLib = this.receiverPythonObjectLibrary_;
                    return function.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedObjectLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIdenticalOrUndefinedNode_AndSpecialize(function, other);
                }
            }

            /**
             * Only the library for the other operand is created here; the object library is taken
             * from receiverPythonObjectLibrary_.
             */
            private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject function, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isIdenticalOrUndefinedObjectLib = null;
                    this.isIdenticalOrUndefinedNode__otherLib_ = super.insert((PFunctionGen.INTEROP_LIBRARY_.createDispatched(3)));
                    isIdenticalOrUndefinedObjectLib = this.receiverPythonObjectLibrary_;
                    this.state_ = state = state | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return function.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedObjectLib);
                    
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The executable name and source location messages likewise forward without any
             * specialization state.
             */
            @Override
            public boolean hasExecutableName(Object receiver)
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, receiverClass_).hasExecutableName();
            }

            @Override
            public Object getExecutableName(Object receiver) throws UnsupportedMessageException
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, receiverClass_).getExecutableName();
            }

            @Override
            public SourceSection getSourceLocation(Object receiver) throws UnsupportedMessageException
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, receiverClass_).getSourceLocation();
            }

            @Override
            public boolean hasSourceLocation(Object receiver)
            {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return CompilerDirectives.castExact(receiver, receiverClass_).hasSourceLocation();
            }

        }

        /**
         * Bound to one receiver class and has no children. Every message passes uncached forms of
         * its helpers, and each method that does real work is a TruffleBoundary, so the compiler
         * does not inline it.
         */
        @GeneratedBy(PFunction.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Fixed at construction; accepts compares against it.
             */
            private final Class<? extends PFunction> receiverClass_;

            /**
             * Records the exact runtime class; the cast throws ClassCastException if the receiver
             * is not a PFunction.
             */
            Uncached(Object receiver)
            {
                this.receiverClass_ = (Class<? extends PFunction>) ((PFunction) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver)
            {
                // The assertion checks that a receiver of this exact class never reports a dynamic
                // dispatch target. The result itself compares classes exactly, so subclasses of
                // the recorded class are not accepted.
                assert !(receiver.getClass() == receiverClass_ && PFunctionGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) != null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable()
            {
                // Not adoptable, so it is never inserted as a child of an AST and can serve any
                // caller.
                return false;
            }

            @Override
            public NodeCost getCost()
            {
                // Reports megamorphic cost because it handles any call site without caching
                // anything.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean sideEffecting)
            {
                // Checked only when assertions are enabled; otherwise the cast below requires only
                // a PythonAbstractObject.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject function = (PythonAbstractObject) receiver;
                // A side-effecting display goes through the uncached side-effecting node, while
                // the non-side-effecting form is called without any helper node.
                if (sideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(function, sideEffecting, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!sideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(function, sideEffecting);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {function, sideEffecting});
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException
            {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject function = (PythonAbstractObject) receiver;
                // All helper nodes are the uncached singletons, and the object library is the
                // uncached instance obtained for this specific function.
                function.writeMember(name, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), (PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(function), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String name) throws UnknownIdentifierException
            {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject function = (PythonAbstractObject) receiver;
                // Same pattern as writeMember: the member read goes through uncached lookup, call,
                // key, subscript and foreign-conversion helpers, plus the function's uncached
                // object library.
                return function.readMember(name, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), (PythonObjectLibrary) PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached(function));
            }

        }
    }
}
