/*
 * Exports the InteropLibrary and PythonObjectLibrary messages for PythonBuiltinClassType receivers
 * by forwarding each message to a method on that type, along with whatever helper libraries, nodes
 * and PythonContext that method takes. A static block registers two LibraryExport objects, and
 * each one builds either an uncached library or a cached library node. The uncached library
 * fetches uncached helpers on every call and runs behind TruffleBoundary. The cached node creates
 * its helper children the first time a message needs them. In each cached node an int named
 * stateBits records which messages have been set up: the fast path checks a bit and calls straight
 * through, while a miss drops to the interpreter, takes the node lock, inserts helpers, sets the
 * bit, releases the lock and then calls. Helpers such as interop_, pol_ and raise_ are shared by
 * several messages, so whichever of those messages specializes first creates them and the rest
 * reuse them.
 */
package com.oracle.graal.python.builtins;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.PythonBuiltinClass;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

/**
 * Only static state lives in this class: three resolved library factories and the registration of
 * both exports for PythonBuiltinClassType.
 */
@GeneratedBy(PythonBuiltinClassType.class)
final class PythonBuiltinClassTypeGen {

    /**
     * Resolved once when the class loads. Its uncached instance is used only inside the accepts
     * assertions, to check that a PythonBuiltinClassType receiver does not also resolve to another
     * export through dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of every InteropLibrary helper here: getUncached() for the uncached export, and
     * createDispatched(1) for the cached node's children, so each of those children caches a
     * single receiver type before it goes generic.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory.resolve(InteropLibrary.class);
    /**
     * Supplies PythonObjectLibrary helpers to both exports: uncached instances in the Uncached
     * classes, and dispatched child nodes in the Cached classes. Those use a limit of 1, except
     * isMetaInstance, which uses 3.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    static {
        // Runs once, when this class is initialized, and binds both exports to
        // PythonBuiltinClassType. Resolving InteropLibrary or PythonObjectLibrary for such a
        // receiver can then find these implementations.
        LibraryExport.register(PythonBuiltinClassType.class,
                        new InteropLibraryExports(),
                        new PythonObjectLibraryExports());
    }

    /**
     * Private because every member is static, so the class is never instantiated.
     */
    private PythonBuiltinClassTypeGen() {
    }

    /**
     * Builds InteropLibrary objects for PythonBuiltinClassType receivers. Neither factory method
     * stores the receiver it is given, so the libraries it returns are not bound to one particular
     * receiver value.
     */
    @GeneratedBy(PythonBuiltinClassType.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Passes InteropLibrary as the library and PythonBuiltinClassType as the receiver class,
         * which ties this export to those interop messages on that type.
         */
        private InteropLibraryExports() {
            super(InteropLibrary.class, PythonBuiltinClassType.class, false);
        }

        /**
         * Returns a new Uncached object on each call. It holds only a context reference and no
         * receiver-specific state, and its accepts check lets it serve any PythonBuiltinClassType
         * value.
         */
        @Override
        protected InteropLibrary createUncached(Object this_) {
            assert this_ instanceof PythonBuiltinClassType;
            InteropLibrary uncached = new InteropLibraryExports.Uncached();
            return uncached;
        }

        /**
         * Returns a fresh Cached node with no helper children and stateBits equal to 0. Each
         * message that needs helpers therefore goes through its slow path once before its fast
         * path can be used.
         */
        @Override
        protected InteropLibrary createCached(Object this_) {
            assert this_ instanceof PythonBuiltinClassType;
            return new InteropLibraryExports.Cached();
        }

        /**
         * Handles interop messages without any per-site state. Each method asserts accepts, casts
         * the receiver and forwards to PythonBuiltinClassType, adding
         * INTEROP_LIBRARY.getUncached() and the current context wherever the target takes them.
         * The TruffleBoundary marks keep these generic paths out of compiled callers.
         */
        @GeneratedBy(PythonBuiltinClassType.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Looked up once, when the object is built. Each call still reads the context afresh
             * with get() instead of keeping a PythonContext in a field.
             */
            private final ContextReference<PythonContext> languageContextRef = lookupContextReference(PythonLanguage.class);

            Uncached() {
            }

            /**
             * Accepts any PythonBuiltinClassType value and rejects everything else, including
             * null. The assertion runs only when assertions are enabled, and it checks that
             * dynamic dispatch yields no other export for the receiver, which this export depends
             * on.
             */
            @Override
            @TruffleBoundary
            public boolean accepts(Object this_) {
                assert !(this_ instanceof PythonBuiltinClassType) || (((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(this_) == null) :
                                "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return this_ instanceof PythonBuiltinClassType;
            }

            /**
             * Returning false means this shared instance is never adopted as a child node, which
             * suits an object that keeps no state for any one call site.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as MEGAMORPHIC because a single uncached instance stands for every receiver
             * and every call site.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * The answer comes straight from the receiver, so no helper library or context is
             * needed.
             */
            @Override
            @TruffleBoundary
            public boolean isExecutable(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isExecutable();
            }

            /**
             * Passes the argument array through unchanged, with an uncached InteropLibrary and the
             * current context. Any UnsupportedTypeException, ArityException or
             * UnsupportedMessageException from PythonBuiltinClassType.execute reaches the caller
             * as is.
             */
            @Override
            @TruffleBoundary
            public Object execute(Object this_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.execute(arguments, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Needs no helpers, like isExecutable: the receiver answers on its own.
             */
            @TruffleBoundary
            public boolean isInstantiable(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isInstantiable();
            }

            /**
             * Same pattern as execute, but it forwards to instantiate on the receiver, again with
             * an uncached InteropLibrary and the context read at call time.
             */
            @Override
            @TruffleBoundary
            public Object instantiate(Object this_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.instantiate(arguments, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Answered by the receiver alone, with no helpers.
             */
            @Override
            @TruffleBoundary
            public boolean hasMembers(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.hasMembers();
            }

            /**
             * includeInternal is forwarded as given. Any decision about which members to list,
             * internal or not, is left to PythonBuiltinClassType.getMembers.
             */
            @Override
            @TruffleBoundary
            public Object getMembers(Object this_, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.getMembers(includeInternal, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Every member-name query from here through hasMemberWriteSideEffects has the same
             * shape: the member string, an uncached InteropLibrary and the current context,
             * forwarded to the receiver method of the same name.
             */
            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isMemberReadable(member, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Checked exceptions such as UnknownIdentifierException thrown by the receiver's
             * readMember propagate straight to the caller. Nothing is caught or translated here.
             */
            @Override
            @TruffleBoundary
            public Object readMember(Object this_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.readMember(member, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Forwards the member name unchecked, with an uncached InteropLibrary and the current
             * context, to the receiver's isMemberModifiable.
             */
            @Override
            @TruffleBoundary
            public boolean isMemberModifiable(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isMemberModifiable(member, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Forwards the member name unchecked, with an uncached InteropLibrary and the current
             * context, to the receiver's isMemberInsertable.
             */
            @Override
            @TruffleBoundary
            public boolean isMemberInsertable(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isMemberInsertable(member, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * The value is handed to the receiver without conversion. The receiver method may
             * reject it by throwing UnsupportedTypeException, which propagates from here.
             */
            @Override
            @TruffleBoundary
            public void writeMember(Object this_, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                this__.writeMember(member, value, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Forwards the member name unchecked, with an uncached InteropLibrary and the current
             * context, to the receiver's isMemberRemovable.
             */
            @Override
            @TruffleBoundary
            public boolean isMemberRemovable(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isMemberRemovable(member, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * A void message: whatever the receiver throws propagates, and nothing else is
             * reported back.
             */
            @Override
            @TruffleBoundary
            public void removeMember(Object this_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                this__.removeMember(member, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Forwards the member name unchecked, with an uncached InteropLibrary and the current
             * context, to the receiver's isMemberInvocable.
             */
            @Override
            @TruffleBoundary
            public boolean isMemberInvocable(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isMemberInvocable(member, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Both the member name and the argument array are forwarded unchanged, together with
             * the uncached InteropLibrary and the context.
             */
            @Override
            @TruffleBoundary
            public Object invokeMember(Object this_, String member, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.invokeMember(member, arguments, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Forwards the member name unchecked, with an uncached InteropLibrary and the current
             * context, to the receiver's isMemberInternal.
             */
            @Override
            @TruffleBoundary
            public boolean isMemberInternal(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isMemberInternal(member, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Forwards the member name unchecked, with an uncached InteropLibrary and the current
             * context, to the receiver's hasMemberReadSideEffects.
             */
            @Override
            @TruffleBoundary
            public boolean hasMemberReadSideEffects(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.hasMemberReadSideEffects(member, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Forwards the member name unchecked, with an uncached InteropLibrary and the current
             * context, to the receiver's hasMemberWriteSideEffects.
             */
            @Override
            @TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.hasMemberWriteSideEffects(member, (InteropLibrary) INTEROP_LIBRARY.getUncached(), (PythonContext) languageContextRef.get());
            }

            /**
             * Calls a static helper on PythonBuiltinClassType rather than an instance method.
             * Unlike the member messages, it gets no context and no helper library.
             */
            @Override
            @TruffleBoundary
            public boolean isMetaObject(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return PythonBuiltinClassType.isMetaObject(this__);
            }

            /**
             * Gives the static helper an uncached PythonObjectLibrary and an uncached
             * IsSubtypeNode. The instance argument may be any object and is not checked here
             * before it is forwarded.
             */
            @TruffleBoundary
            public boolean isMetaInstance(Object this_, Object instance) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return PythonBuiltinClassType.isMetaInstance(this__, instance, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached(), IsSubtypeNode.getUncached());
            }

            /**
             * Calls a static helper that takes only the receiver. UnsupportedMessageException, if
             * thrown there, propagates.
             */
            @TruffleBoundary
            public Object getMetaSimpleName(Object this_) throws UnsupportedMessageException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return PythonBuiltinClassType.getMetaSimpleName(this__);
            }

            /**
             * Calls a static helper that takes only the receiver, in the same way as
             * getMetaSimpleName.
             */
            @TruffleBoundary
            public Object getMetaQualifiedName(Object this_) throws UnsupportedMessageException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return PythonBuiltinClassType.getMetaQualifiedName(this__);
            }
        }

        /**
         * Library node for one call site. Helper children are created lazily, and stateBits holds
         * one bit per message that needs them. The bits double in value in the order the methods
         * appear, from 0b1 for execute up to 0b1000000000000000 for isMetaInstance. The sixteen
         * bits cover execute, instantiate, getMembers, the twelve member-name messages and
         * isMetaInstance.
         */
        @GeneratedBy(PythonBuiltinClassType.class)
        private static final class Cached extends InteropLibrary {

            /**
             * CompilationFinal lets compiled code treat these bits as a constant, so a fast-path
             * check folds away. volatile makes a bit set under the lock by one thread visible to
             * other threads. In this class bits are only ever ORed in and never cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;

            /**
             * Shared by getMembers and every member-name message. Whichever of them specializes
             * first inserts it, and the others see it is not null and keep it.
             */
            @Child private InteropLibrary interop_;

            /**
             * Null until a specialize method stores it. The fast paths read it without a null
             * check, which holds because each such path runs only after its own bit is set, and
             * each specialize method that needs the context assigns this field before setting its
             * bit.
             */
            @CompilerDirectives.CompilationFinal private ContextReference<PythonContext> languageContextRef;
            /**
             * Used only by execute. executeAndSpecialize inserts a new dispatched library here
             * each time it runs, without a null check.
             */
            @Child private InteropLibrary executeLib_;
            /**
             * Used only by instantiate, and inserted by instantiateAndSpecialize in the same
             * unconditional way as executeLib_.
             */
            @Child private InteropLibrary instantiateLib_;
            /**
             * Dispatched with a limit of 3 rather than the 1 used by the other helpers here. It is
             * inserted together with isSubtypeNode_ when isMetaInstance first specializes.
             */
            @Child private PythonObjectLibrary isMetaInstanceLib_;
            /**
             * Second helper for isMetaInstance, created with IsSubtypeNode.create() during the
             * same specialization as isMetaInstanceLib_.
             */
            @Child private IsSubtypeNode isSubtypeNode_;

            Cached() {
            }

            /**
             * The same check as the uncached accepts but without TruffleBoundary, so compiled code
             * can fold the instanceof test on a known receiver class.
             */
            @Override
            public boolean accepts(Object this_) {
                assert !(this_ instanceof PythonBuiltinClassType) || (((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(this_) == null) :
                                "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return this_ instanceof PythonBuiltinClassType;
            }

            /**
             * assertAdopted is an assertion-only check that this node sits in a tree before it is
             * used. Since the answer needs no helper, no state bit is involved.
             */
            @Override
            public boolean isExecutable(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isExecutable();
            }

            /**
             * Fast path when bit 0b1 is set: read the context through the stored reference and
             * call with executeLib_. Otherwise transferToInterpreterAndInvalidate discards any
             * compiled code that assumed the bit was clear, and executeAndSpecialize sets up the
             * helpers.
             */
            @Override
            public Object execute(Object this_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b1) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.execute(arguments, this.executeLib_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(this_, arguments);
                }
            }

            /**
             * Sets up execute under the node lock so that two first calls cannot insert children
             * or write stateBits at the same time. The receiver method itself is called only after
             * the lock is released.
             */
            private Object executeAndSpecialize(Object this_, Object[] arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read only after the lock is taken, so a bit another thread added while this one
                // waited is kept when the new bit is ORed in.
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    // super.insert adopts the new dispatched library as a child of this node, so
                    // it becomes part of this node's tree before it is used.
                    this.executeLib_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    // The context reference is looked up only on first need. Any specialize method
                    // that ran earlier may already have stored it, and then it is reused.
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    // The bit is set last, through the volatile field, so a thread whose fast path
                    // sees 0b1 also sees the executeLib_ and languageContextRef written above.
                    this.stateBits = state |= 0b1 /* add execute(PythonBuiltinClassType, Object[], InteropLibrary, PythonContext) */;
                    // Released before the delegate call, so a receiver call that runs for long or
                    // comes back into this node does not hold the lock. hasLock is cleared so the
                    // finally block will not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return this__.execute(arguments, this.executeLib_, context);
                } finally {
                    // Unlocks only if an exception was thrown before the explicit unlock, for
                    // instance from insert or lookupContextReference. An exception from the
                    // delegate call arrives after hasLock is already false.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the execute bit is consulted: the cost is UNINITIALIZED while 0b1 is clear and
             * MONOMORPHIC once it is set, whatever the other bits hold. For example, with only
             * getMembers set up (stateBits 0b100) it still reports UNINITIALIZED.
             */
            @Override
            public NodeCost getCost() {
                int state = stateBits;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Needs no helper, so there is no state bit and no slow path.
             */
            @Override
            public boolean isInstantiable(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isInstantiable();
            }

            /**
             * Mirrors execute, using bit 0b10 and instantiateLib_. The two messages keep separate
             * helper children, so setting up one does not prepare the other.
             */
            @Override
            public Object instantiate(Object this_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b10) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.instantiate(arguments, this.instantiateLib_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return instantiateAndSpecialize(this_, arguments);
                }
            }

            /**
             * Same locked sequence as executeAndSpecialize: insert the helper, fetch the context
             * reference if missing, set the bit, unlock, then call the receiver.
             */
            private Object instantiateAndSpecialize(Object this_, Object[] arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    // Inserted without a null check, so every run of this method installs a new
                    // dispatched child.
                    this.instantiateLib_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b10 /* add instantiate(PythonBuiltinClassType, Object[], InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.instantiate(arguments, this.instantiateLib_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMembers(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.hasMembers();
            }

            /**
             * Fast path guarded by bit 0b100. It uses the shared interop_ child rather than a
             * helper of its own.
             */
            @Override
            public Object getMembers(Object this_, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b100) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.getMembers(includeInternal, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersAndSpecialize(this_, includeInternal);
                }
            }

            /**
             * Unlike the execute version, interop_ is created only if it is absent, so a helper
             * inserted by any member message is reused. Example: if readMember ran first,
             * stateBits is 0b10000 and interop_ already exists, so this method only adds 0b100,
             * giving 0b10100.
             */
            private Object getMembersAndSpecialize(Object this_, boolean includeInternal) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    // The null check is what lets the member messages share a single
                    // InteropLibrary child instead of inserting one each.
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b100 /* add getMembers(PythonBuiltinClassType, boolean, InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.getMembers(includeInternal, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b1000. A specialization made by another member message does not set
             * this bit, so this message still takes its own slow path once, even when interop_ and
             * the context reference already exist.
             */
            @Override
            public boolean isMemberReadable(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b1000) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.isMemberReadable(member, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableAndSpecialize(this_, member);
                }
            }

            /**
             * Follows the shared-helper pattern: keep or create interop_, keep or look up the
             * context reference, add 0b1000, unlock, then ask the receiver.
             */
            private boolean isMemberReadableAndSpecialize(Object this_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b1000 /* add isMemberReadable(PythonBuiltinClassType, String, InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.isMemberReadable(member, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b10000, with the shared interop_ child and the context read at call
             * time.
             */
            @Override
            public Object readMember(Object this_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b10000) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.readMember(member, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readMemberAndSpecialize(this_, member);
                }
            }

            /**
             * The bit is set before the receiver is called. A first read that fails with
             * UnknownIdentifierException or UnsupportedMessageException therefore still leaves
             * this message on its fast path for later calls.
             */
            private Object readMemberAndSpecialize(Object this_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b10000 /* add readMember(PythonBuiltinClassType, String, InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.readMember(member, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b100000, using the shared interop_ and the context read at call
             * time.
             */
            @Override
            public boolean isMemberModifiable(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b100000) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.isMemberModifiable(member, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableAndSpecialize(this_, member);
                }
            }

            /**
             * Adds bit 0b100000 after ensuring interop_ and the context reference exist; the
             * receiver is queried only after the lock is released.
             */
            private boolean isMemberModifiableAndSpecialize(Object this_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b100000 /* add isMemberModifiable(PythonBuiltinClassType, String, InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.isMemberModifiable(member, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b1000000, using the shared interop_ and the context read at call
             * time.
             */
            @Override
            public boolean isMemberInsertable(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b1000000) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.isMemberInsertable(member, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableAndSpecialize(this_, member);
                }
            }

            /**
             * Adds bit 0b1000000 after ensuring interop_ and the context reference exist; the
             * receiver is queried only after the lock is released.
             */
            private boolean isMemberInsertableAndSpecialize(Object this_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b1000000 /* add isMemberInsertable(PythonBuiltinClassType, String, InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.isMemberInsertable(member, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b10000000. Since the message returns nothing, each branch simply
             * performs the write, and the value is forwarded without conversion.
             */
            @Override
            public void writeMember(Object this_, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b10000000) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    this__.writeMember(member, value, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeMemberAndSpecialize(this_, member, value);
                }
            }

            /**
             * Adds bit 0b10000000, then performs the write outside the lock. Exceptions from the
             * receiver's writeMember propagate once the bit is already set.
             */
            private void writeMemberAndSpecialize(Object this_, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b10000000 /* add writeMember(PythonBuiltinClassType, String, Object, InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    this__.writeMember(member, value, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b100000000, using the shared interop_ and the context read at call
             * time.
             */
            @Override
            public boolean isMemberRemovable(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b100000000) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.isMemberRemovable(member, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableAndSpecialize(this_, member);
                }
            }

            /**
             * Adds bit 0b100000000 after ensuring interop_ and the context reference exist; the
             * receiver is queried only after the lock is released.
             */
            private boolean isMemberRemovableAndSpecialize(Object this_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b100000000 /* add isMemberRemovable(PythonBuiltinClassType, String, InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.isMemberRemovable(member, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b1000000000. It is a void message like writeMember, so the call is
             * made for its effect and its exceptions propagate.
             */
            @Override
            public void removeMember(Object this_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b1000000000) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    this__.removeMember(member, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeMemberAndSpecialize(this_, member);
                }
            }

            /**
             * Adds bit 0b1000000000 after ensuring interop_ and the context reference exist, then
             * removes the member outside the lock.
             */
            private void removeMemberAndSpecialize(Object this_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b1000000000 /* add removeMember(PythonBuiltinClassType, String, InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    this__.removeMember(member, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b10000000000, using the shared interop_ and the context read at call
             * time.
             */
            @Override
            public boolean isMemberInvocable(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b10000000000) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.isMemberInvocable(member, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableAndSpecialize(this_, member);
                }
            }

            /**
             * Adds bit 0b10000000000 after ensuring interop_ and the context reference exist; the
             * receiver is queried only after the lock is released.
             */
            private boolean isMemberInvocableAndSpecialize(Object this_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b10000000000 /* add isMemberInvocable(PythonBuiltinClassType, String, InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.isMemberInvocable(member, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b100000000000. The member name and argument array go to the receiver
             * unchanged, along with the shared interop_ and the context.
             */
            @Override
            public Object invokeMember(Object this_, String member, Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b100000000000) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.invokeMember(member, arguments, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberAndSpecialize(this_, member, arguments);
                }
            }

            /**
             * Adds bit 0b100000000000 after ensuring the helpers exist, then invokes outside the
             * lock, so a long-running or re-entering invocation does not block other threads
             * specializing this node.
             */
            private Object invokeMemberAndSpecialize(Object this_, String member, Object[] arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b100000000000 /* add invokeMember(PythonBuiltinClassType, String, Object[], InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.invokeMember(member, arguments, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b1000000000000, using the shared interop_ and the context read at
             * call time.
             */
            @Override
            public boolean isMemberInternal(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b1000000000000) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.isMemberInternal(member, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInternalAndSpecialize(this_, member);
                }
            }

            /**
             * Adds bit 0b1000000000000 after ensuring interop_ and the context reference exist;
             * the receiver is queried only after the lock is released.
             */
            private boolean isMemberInternalAndSpecialize(Object this_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b1000000000000 /* add isMemberInternal(PythonBuiltinClassType, String, InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.isMemberInternal(member, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b10000000000000, using the shared interop_ and the context read at
             * call time.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b10000000000000) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.hasMemberReadSideEffects(member, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsAndSpecialize(this_, member);
                }
            }

            /**
             * Adds bit 0b10000000000000 after ensuring interop_ and the context reference exist;
             * the receiver is queried only after the lock is released.
             */
            private boolean hasMemberReadSideEffectsAndSpecialize(Object this_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b10000000000000 /* add hasMemberReadSideEffects(PythonBuiltinClassType, String, InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.hasMemberReadSideEffects(member, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b100000000000000, the highest bit used by the member messages.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object this_, String member) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b100000000000000) != 0) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return this__.hasMemberWriteSideEffects(member, this.interop_, context);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsAndSpecialize(this_, member);
                }
            }

            /**
             * Adds bit 0b100000000000000 after ensuring interop_ and the context reference exist;
             * the receiver is queried only after the lock is released.
             */
            private boolean hasMemberWriteSideEffectsAndSpecialize(Object this_, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    if (this.interop_ == null) {
                        this.interop_ = super.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                    }
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    this.stateBits = state |= 0b100000000000000 /* add hasMemberWriteSideEffects(PythonBuiltinClassType, String, InteropLibrary, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.hasMemberWriteSideEffects(member, this.interop_, context);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Stateless: it forwards the cast receiver to the static helper, with no bit and no
             * slow path.
             */
            @Override
            public boolean isMetaObject(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return PythonBuiltinClassType.isMetaObject((PythonBuiltinClassType) this_);
            }

            /**
             * Guarded by bit 0b1000000000000000. This path reads no context and depends only on
             * the two children inserted for this message.
             */
            public boolean isMetaInstance(Object this_, Object instance) throws UnsupportedMessageException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b1000000000000000) != 0) {
                    return PythonBuiltinClassType.isMetaInstance(this__, instance, this.isMetaInstanceLib_, this.isSubtypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMetaInstanceAndSpecialize(this_, instance);
                }
            }

            /**
             * Inserts both helper children each time it runs and sets the bit. It never touches
             * languageContextRef, because the static helper takes no context.
             */
            private boolean isMetaInstanceAndSpecialize(Object this_, Object instance) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    // Uses a dispatch limit of 3, so this child can cache up to three receiver
                    // types before it goes generic. Every other dispatched child in this file uses
                    // a limit of 1.
                    this.isMetaInstanceLib_ = super.insert((PythonObjectLibrary) PythonBuiltinClassTypeGen.PYTHON_OBJECT_LIBRARY.createDispatched(3));
                    this.isSubtypeNode_ = super.insert(IsSubtypeNode.create());
                    this.stateBits = state |= 0b1000000000000000 /* add isMetaInstance(PythonBuiltinClassType, Object, PythonObjectLibrary, IsSubtypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonBuiltinClassType.isMetaInstance(this__, instance, this.isMetaInstanceLib_, this.isSubtypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Stateless forward to the static helper. Any UnsupportedMessageException comes from
             * PythonBuiltinClassType.getMetaSimpleName.
             */
            public Object getMetaSimpleName(Object this_) throws UnsupportedMessageException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return PythonBuiltinClassType.getMetaSimpleName((PythonBuiltinClassType) this_);
            }

            /**
             * Stateless forward to the static helper, in the same way as getMetaSimpleName.
             */
            public Object getMetaQualifiedName(Object this_) throws UnsupportedMessageException {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return PythonBuiltinClassType.getMetaQualifiedName((PythonBuiltinClassType) this_);
            }
        }
    }

    /**
     * Builds PythonObjectLibrary objects for PythonBuiltinClassType receivers, in the same
     * uncached and cached forms as the interop export.
     */
    @GeneratedBy(PythonBuiltinClassType.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Binds this export to PythonObjectLibrary for receivers of class PythonBuiltinClassType.
         */
        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PythonBuiltinClassType.class, false);
        }

        /**
         * Returns a new Uncached library with no receiver-specific state. Any
         * PythonBuiltinClassType value is accepted by it.
         */
        @Override
        protected PythonObjectLibrary createUncached(Object this_) {
            assert this_ instanceof PythonBuiltinClassType;
            PythonObjectLibrary c = new PythonObjectLibraryExports.Uncached();
            return c;
        }

        /**
         * Returns a fresh Cached node whose stateBits start at 0, so each message with helpers
         * specializes on first use.
         */
        @Override
        protected PythonObjectLibrary createCached(Object this_) {
            assert this_ instanceof PythonBuiltinClassType;
            return new PythonObjectLibraryExports.Cached();
        }

        /**
         * Forwards Python object messages using helpers fetched per call:
         * PYTHON_OBJECT_LIBRARY.getUncached(), PRaiseNode.getUncached() and the context from
         * languageContextRef. Each method runs behind TruffleBoundary.
         */
        @GeneratedBy(PythonBuiltinClassType.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Obtained once at construction. get() is called on every use, so the context is never
             * kept in a field.
             */
            private final ContextReference<PythonContext> languageContextRef = lookupContextReference(PythonLanguage.class);

            Uncached() {
            }

            /**
             * Same receiver test and dynamic-dispatch assertion as the uncached interop accepts.
             */
            @Override
            @TruffleBoundary
            public boolean accepts(Object this_) {
                assert !(this_ instanceof PythonBuiltinClassType) || (((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(this_) == null) :
                                "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return this_ instanceof PythonBuiltinClassType;
            }

            /**
             * Not adoptable, since one shared instance serves every caller and holds no node
             * state.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * MEGAMORPHIC because this instance stands for all receivers and all call sites.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Picks the IsSame variant from the runtime class of other, checked in order: tt for
             * another PythonBuiltinClassType, tc for a PythonBuiltinClass, and tO for anything
             * else. Since instanceof is false for null, a null other also goes to tO.
             */
            @Override
            @TruffleBoundary
            public boolean isSame(Object this_, Object other) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                if (other instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType other1 = (PythonBuiltinClassType) other;
                    return PythonBuiltinClassType.IsSame.tt(this__, other1);
                } else if (other instanceof PythonBuiltinClass) {
                    PythonBuiltinClass other2 = (PythonBuiltinClass) other;
                    return PythonBuiltinClassType.IsSame.tc(this__, other2);
                } else {
                    return PythonBuiltinClassType.IsSame.tO(this__, other);
                }
            }

            /**
             * Hands the static helper the current context and an uncached PythonObjectLibrary.
             */
            @Override
            @TruffleBoundary
            public boolean isSequenceType(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return PythonBuiltinClassType.isSequenceType(this__, (PythonContext) languageContextRef.get(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached());
            }

            /**
             * Same argument set as isSequenceType: the receiver, the current context and an
             * uncached PythonObjectLibrary.
             */
            @Override
            @TruffleBoundary
            public boolean isMappingType(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return PythonBuiltinClassType.isMappingType(this__, (PythonContext) languageContextRef.get(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached());
            }

            /**
             * threadState is passed through untouched, alongside the current context and an
             * uncached PythonObjectLibrary.
             */
            @Override
            @TruffleBoundary
            public long hashWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return PythonBuiltinClassType.hashWithState(this__, threadState, (PythonContext) languageContextRef.get(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached());
            }

            /**
             * The static conversion gets threadState and an uncached PRaiseNode. No context or
             * PythonObjectLibrary is passed.
             */
            @Override
            @TruffleBoundary
            public double asJavaDoubleWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return PythonBuiltinClassType.asJavaDoubleWithState(this__, threadState, PRaiseNode.getUncached());
            }

            /**
             * Same helper set as asJavaDoubleWithState: the receiver, threadState and an uncached
             * PRaiseNode.
             */
            @Override
            @TruffleBoundary
            public Object asPIntWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return PythonBuiltinClassType.asPIntWithState(this__, threadState, PRaiseNode.getUncached());
            }

            /**
             * Same helper set as the other two conversions: threadState plus an uncached
             * PRaiseNode.
             */
            @Override
            @TruffleBoundary
            public long asJavaLongWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return PythonBuiltinClassType.asJavaLongWithState(this__, threadState, PRaiseNode.getUncached());
            }

            /**
             * Needs only the receiver, so it is forwarded directly to the static helper.
             */
            @Override
            @TruffleBoundary
            public Object getLazyPythonClass(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return PythonBuiltinClassType.getLazyPythonClass(this__);
            }

            /**
             * Passes this uncached library itself as the library argument, so any
             * PythonObjectLibrary messages that equalsInternal sends through it also take the
             * uncached path.
             */
            @Override
            @TruffleBoundary
            public int equalsInternal(Object this_, Object other, ThreadState state) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return PythonBuiltinClassType.equalsInternal(this__, other, state, this);
            }

            /**
             * Answered by the receiver alone, with no helpers.
             */
            @Override
            @TruffleBoundary
            public boolean isCallable(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isCallable();
            }

            /**
             * The call arguments are forwarded as given, together with the thread state, the
             * current context and an uncached PythonObjectLibrary.
             */
            @Override
            @TruffleBoundary
            public Object callObjectWithState(Object this_, ThreadState state, Object... arguments) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.callObjectWithState(state, arguments, (PythonContext) languageContextRef.get(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached());
            }

            /**
             * Answered by the receiver alone, with no helpers.
             */
            @Override
            @TruffleBoundary
            public boolean isLazyPythonClass(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isLazyPythonClass();
            }

            /**
             * Only the thread state is passed along; no context or helper library is involved.
             */
            @Override
            @TruffleBoundary
            public Object asPStringWithState(Object this_, ThreadState state) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.asPStringWithState(state);
            }
        }

        /**
         * Per-call-site PythonObjectLibrary node. Bits 0b1, 0b10 and 0b100 mark the three isSame
         * variants. The next bits, in method order, mark isSequenceType, isMappingType,
         * hashWithState, asJavaDoubleWithState, asPIntWithState, asJavaLongWithState and finally
         * callObjectWithState at 0b1000000000.
         */
        @GeneratedBy(PythonBuiltinClassType.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Same role as in the interop node: constant in compiled code, volatile across
             * threads, and bits are only ever added.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;

            /**
             * Shared by isSequenceType, isMappingType and hashWithState. Whichever of them
             * specializes first inserts it, and the null checks keep it for the others.
             */
            @Child private PythonObjectLibrary pol_;
            /**
             * Shared by the three numeric and int conversions. It is created with
             * PRaiseNode.create() by whichever conversion specializes first.
             */
            @Child private PRaiseNode raise_;

            /**
             * Stored by the specializations that need a context: isSequenceType, isMappingType,
             * hashWithState and callObjectWithState. The fast paths that read it run only after
             * one of those bits is set.
             */
            @CompilerDirectives.CompilationFinal private ContextReference<PythonContext> languageContextRef;
            /**
             * Used only by callObjectWithState, and reinserted each time that message specializes.
             */
            @Child private PythonObjectLibrary callObjectLib_;

            Cached() {
            }

            /**
             * Same test as the uncached form, without a boundary, so compiled code can fold it.
             */
            @Override
            public boolean accepts(Object this_) {
                assert !(this_ instanceof PythonBuiltinClassType) || (((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(this_) == null) :
                                "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return this_ instanceof PythonBuiltinClassType;
            }

            /**
             * The fast path tries each active variant in the same order as the uncached method,
             * and tries tO only when isSameFallbackGuard_ allows it. If no active variant fits
             * other, control falls through to specialization, which adds the matching variant.
             */
            @Override
            public boolean isSame(Object this_, Object other) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                // 0b111 groups the three isSame bits. When none of them is set, the whole block is
                // skipped and the call goes straight to specialization.
                if ((state & 0b111) != 0 /* is-active isSame(PythonBuiltinClassType, PythonBuiltinClassType) || isSame(PythonBuiltinClassType, PythonBuiltinClass) || isSame(PythonBuiltinClassType, Object) */) {
                    if ((state & 0b1) != 0 /* is-active isSame(PythonBuiltinClassType, PythonBuiltinClassType) */ && other instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType other1 = (PythonBuiltinClassType) other;
                        return PythonBuiltinClassType.IsSame.tt(this__, other1);
                    } else if ((state & 0b10) != 0 /* is-active isSame(PythonBuiltinClassType, PythonBuiltinClass) */ && other instanceof PythonBuiltinClass) {
                        PythonBuiltinClass other2 = (PythonBuiltinClass) other;
                        return PythonBuiltinClassType.IsSame.tc(this__, other2);
                    } else if ((state & 0b100) != 0 /* is-active isSame(PythonBuiltinClassType, Object) */ && isSameFallbackGuard_(state, this__, other)) {
                        return PythonBuiltinClassType.IsSame.tO(this__, other);
                    }
                }
                // Reached when no active variant applies. Compiled code is invalidated so the next
                // compilation sees the widened stateBits.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameAndSpecialize(this_, other);
            }

            /**
             * Adds the bit for the variant that matches other and computes the result with it. It
             * takes no lock and inserts no children; it only ORs a bit into stateBits. Example:
             * with stateBits 0b100 and other a PythonBuiltinClass, the fast path rejects tO
             * through the guard, and this method sets 0b10, giving 0b110.
             */
            private boolean isSameAndSpecialize(Object this_, Object other) {
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if (other instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType other1 = (PythonBuiltinClassType) other;
                    this.stateBits = state |= 0b1 /* add isSame(PythonBuiltinClassType, PythonBuiltinClassType) */;
                    return PythonBuiltinClassType.IsSame.tt(this__, other1);
                } else if (other instanceof PythonBuiltinClass) {
                    PythonBuiltinClass other1 = (PythonBuiltinClass) other;
                    this.stateBits = state |= 0b10 /* add isSame(PythonBuiltinClassType, PythonBuiltinClass) */;
                    return PythonBuiltinClassType.IsSame.tc(this__, other1);
                } else {
                    this.stateBits = state |= 0b100 /* add isSame(PythonBuiltinClassType, Object) */;
                    return PythonBuiltinClassType.IsSame.tO(this__, other);
                }
            }

            /**
             * Looks only at the isSame bits. x & (x - 1) is zero exactly when one bit of x is set.
             * Example: 0b100 & 0b011 is 0, so MONOMORPHIC; 0b110 & 0b101 is 0b100, so POLYMORPHIC.
             * Bits for the other messages do not affect the result.
             */
            @Override
            public NodeCost getCost() {
                int state = stateBits;
                if ((state & 0b111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if (((state & 0b111) & ((state & 0b111) - 0b1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Guarded by bit 0b1000. It uses the stored context reference and the shared pol_
             * child.
             */
            @Override
            public boolean isSequenceType(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b1000) != 0 /* is-active isSequenceType(PythonBuiltinClassType, PythonContext, PythonObjectLibrary) */) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return PythonBuiltinClassType.isSequenceType(this__, context, this.pol_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceTypeAndSpecialize(this_);
                }
            }

            /**
             * Looks up the context reference before inserting pol_, the reverse of the interop
             * node's order. Either order works, because both happen under the lock and before the
             * bit is set.
             */
            private boolean isSequenceTypeAndSpecialize(Object this_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    // Kept if a previous isMappingType or hashWithState specialization already
                    // inserted it.
                    if (this.pol_ == null) {
                        this.pol_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.createDispatched(1));
                    }
                    this.stateBits = state |= 0b1000 /* add isSequenceType(PythonBuiltinClassType, PythonContext, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonBuiltinClassType.isSequenceType(this__, context, this.pol_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b10000, using the same context reference and pol_ as isSequenceType.
             */
            @Override
            public boolean isMappingType(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b10000) != 0 /* is-active isMappingType(PythonBuiltinClassType, PythonContext, PythonObjectLibrary) */) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return PythonBuiltinClassType.isMappingType(this__, context, this.pol_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingTypeAndSpecialize(this_);
                }
            }

            /**
             * Same steps as isSequenceTypeAndSpecialize, ending with bit 0b10000.
             */
            private boolean isMappingTypeAndSpecialize(Object this_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    // The null check lets isMappingType reuse the pol_ child inserted by
                    // isSequenceType or hashWithState.
                    if (this.pol_ == null) {
                        this.pol_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.createDispatched(1));
                    }
                    this.stateBits = state |= 0b10000 /* add isMappingType(PythonBuiltinClassType, PythonContext, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonBuiltinClassType.isMappingType(this__, context, this.pol_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b100000. threadState is passed through with the context and the
             * shared pol_.
             */
            @Override
            public long hashWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b100000) != 0 /* is-active hashWithState(PythonBuiltinClassType, ThreadState, PythonContext, PythonObjectLibrary) */) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext context = languageRef.get();
                    return PythonBuiltinClassType.hashWithState(this__, threadState, context, this.pol_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hashWithStateAndSpecialize(this_, threadState);
                }
            }

            /**
             * Same steps as the other pol_ users, ending with bit 0b100000, and then hashes
             * outside the lock.
             */
            private long hashWithStateAndSpecialize(Object this_, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext context = null;
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = languageRef.get();
                    if (this.pol_ == null) {
                        this.pol_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.createDispatched(1));
                    }
                    this.stateBits = state |= 0b100000 /* add hashWithState(PythonBuiltinClassType, ThreadState, PythonContext, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonBuiltinClassType.hashWithState(this__, threadState, context, this.pol_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b1000000. No context is read, only the shared raise_ child.
             */
            @Override
            public double asJavaDoubleWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b1000000) != 0 /* is-active asJavaDoubleWithState(PythonBuiltinClassType, ThreadState, PRaiseNode) */) {
                    return PythonBuiltinClassType.asJavaDoubleWithState(this__, threadState, this.raise_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaDoubleWithStateAndSpecialize(this_, threadState);
                }
            }

            /**
             * Inserts raise_ only if absent, so the first of the three conversions to run creates
             * it for all three.
             */
            private double asJavaDoubleWithStateAndSpecialize(Object this_, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    if (this.raise_ == null) {
                        this.raise_ = super.insert(PRaiseNode.create());
                    }
                    this.stateBits = state |= 0b1000000 /* add asJavaDoubleWithState(PythonBuiltinClassType, ThreadState, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonBuiltinClassType.asJavaDoubleWithState(this__, threadState, this.raise_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b10000000, sharing raise_ with the other two conversions.
             */
            @Override
            public Object asPIntWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b10000000) != 0 /* is-active asPIntWithState(PythonBuiltinClassType, ThreadState, PRaiseNode) */) {
                    return PythonBuiltinClassType.asPIntWithState(this__, threadState, this.raise_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateAndSpecialize(this_, threadState);
                }
            }

            /**
             * Adds bit 0b10000000, creating raise_ only if no other conversion has created it yet.
             */
            private Object asPIntWithStateAndSpecialize(Object this_, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    if (this.raise_ == null) {
                        this.raise_ = super.insert(PRaiseNode.create());
                    }
                    this.stateBits = state |= 0b10000000 /* add asPIntWithState(PythonBuiltinClassType, ThreadState, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonBuiltinClassType.asPIntWithState(this__, threadState, this.raise_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Guarded by bit 0b100000000, sharing raise_ with the other two conversions.
             */
            @Override
            public long asJavaLongWithState(Object this_, ThreadState threadState) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state = stateBits;
                if ((state & 0b100000000) != 0 /* is-active asJavaLongWithState(PythonBuiltinClassType, ThreadState, PRaiseNode) */) {
                    return PythonBuiltinClassType.asJavaLongWithState(this__, threadState, this.raise_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaLongWithStateAndSpecialize(this_, threadState);
                }
            }

            /**
             * Adds bit 0b100000000, creating raise_ only if no other conversion has created it
             * yet.
             */
            private long asJavaLongWithStateAndSpecialize(Object this_, ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    if (this.raise_ == null) {
                        this.raise_ = super.insert(PRaiseNode.create());
                    }
                    this.stateBits = state |= 0b100000000 /* add asJavaLongWithState(PythonBuiltinClassType, ThreadState, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonBuiltinClassType.asJavaLongWithState(this__, threadState, this.raise_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Stateless forward of the cast receiver, with no bit.
             */
            @Override
            public Object getLazyPythonClass(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return PythonBuiltinClassType.getLazyPythonClass((PythonBuiltinClassType) this_);
            }

            /**
             * selfLib is this cached node, so any PythonObjectLibrary messages that equalsInternal
             * sends through it specialize this same node and share its stateBits.
             */
            @Override
            public int equalsInternal(Object this_, Object other, ThreadState state) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                PythonObjectLibrary selfLib = this;
                return PythonBuiltinClassType.equalsInternal(this__, other, state, selfLib);
            }

            /**
             * Answered by the receiver alone, with no bit.
             */
            @Override
            public boolean isCallable(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isCallable();
            }

            /**
             * Guarded by bit 0b1000000000. The local is named state_ because the ThreadState
             * parameter already has the name state.
             */
            @Override
            public Object callObjectWithState(Object this_, ThreadState state, Object... arguments) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                int state_ = stateBits;
                if ((state_ & 0b1000000000) != 0 /* is-active callObjectWithState(PythonBuiltinClassType, ThreadState, Object[], PythonContext, PythonObjectLibrary) */) {
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    PythonContext ctx = languageRef.get();
                    return this__.callObjectWithState(state, arguments, ctx, this.callObjectLib_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateAndSpecialize(this_, state, arguments);
                }
            }

            /**
             * Looks up the context reference if it is missing, inserts a fresh callObjectLib_
             * without a null check, sets bit 0b1000000000, and then calls the receiver outside the
             * lock.
             */
            private Object callObjectWithStateAndSpecialize(Object this_, ThreadState state, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = stateBits;
                try {
                    PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                    PythonContext ctx = null;
                    ContextReference<PythonContext> languageRef = this.languageContextRef;
                    if (languageRef == null) {
                        this.languageContextRef = languageRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    ctx = languageRef.get();
                    this.callObjectLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.createDispatched(1));
                    this.stateBits = state_ |= 0b1000000000 /* add callObjectWithState(PythonBuiltinClassType, ThreadState, Object[], PythonContext, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return this__.callObjectWithState(state, arguments, ctx, this.callObjectLib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Answered by the receiver alone, with no helpers.
             */
            @Override
            public boolean isLazyPythonClass(Object this_) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.isLazyPythonClass();
            }

            /**
             * Forwards only the thread state, with no bit or helper.
             */
            @Override
            public Object asPStringWithState(Object this_, ThreadState state) {
                assert accepts(this_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonBuiltinClassType this__ = (PythonBuiltinClassType) this_;
                return this__.asPStringWithState(state);
            }

            /**
             * Rejects a PythonBuiltinClassType while bit 0b1 is clear, and a PythonBuiltinClass
             * while bit 0b10 is clear, so those values reach isSameAndSpecialize instead of tO.
             * Example: with state 0b100 and other a PythonBuiltinClassType, it returns false, and
             * specialization then adds 0b1.
             */
            private static boolean isSameFallbackGuard_(int state, PythonBuiltinClassType this_, Object other) {
                if (((state & 0b1) == 0) && (other instanceof PythonBuiltinClassType)) {
                    return false;
                }
                if (((state & 0b10) == 0) && (other instanceof PythonBuiltinClass)) {
                    return false;
                }
                return true;
            }
        }
    }
}
