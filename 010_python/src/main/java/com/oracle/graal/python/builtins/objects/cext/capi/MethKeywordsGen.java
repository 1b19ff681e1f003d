/*
 * Lets a MethKeywords wrapper take part in three Truffle libraries: InteropLibrary,
 * NativeTypeLibrary and PythonNativeWrapperLibrary. Each library gets a cached form, which
 * specializes per call site, and an uncached form for slow paths. The cached forms keep a
 * stateBits word recording which helper nodes or caches exist. The first call of a message whose
 * bit is clear drops to the interpreter, takes the node lock, inserts the helpers, sets the bit,
 * unlocks and only then calls the wrapper's own method. Calls through interop execute hand the
 * arguments, with conversion, call and star-argument expansion nodes, to MethKeywords.execute. The
 * native-wrapper library keeps small weakly referenced per-wrapper caches guarded by assumptions.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.nodes.argument.keywords.ExecuteKeywordStarargsNode;
import com.oracle.graal.python.nodes.argument.positional.ExecutePositionalStarargsNode;
import com.oracle.graal.python.nodes.argument.positional.ExecutePositionalStarargsNodeGen;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.truffle.api.Assumption;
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
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
final class MethKeywordsGen {

    /**
     * Used only inside assertions, to check that a receiver of the exported class does not also
     * declare dynamic dispatch; with assertions disabled it is never queried.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * The interop Cached constructor creates a cached native-wrapper library per receiver from
     * this factory. The interop Uncached execute fetches the uncached instance for each call.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    /**
     * No instances are ever made; the class exists only for its nested exports and the static
     * registration below.
     */
    private MethKeywordsGen() {
    }

    static {
        // Registration ties all three exports to the MethKeywords receiver class. Library lookups
        // for such receivers can find these implementations only after this initializer has run.
        LibraryExport.register(ManagedMethodWrappers.MethKeywords.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    /**
     * Supplies interop behaviour for MethKeywords receivers: pointer queries, conversion to
     * native, and execution as a callable.
     */
    @GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The final false argument registers this as an ordinary export for the receiver class
            // rather than a default export.
            super(InteropLibrary.class, ManagedMethodWrappers.MethKeywords.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // This is only an assertion; with assertions off, a wrong receiver fails instead at
            // the cast in the Cached or Uncached constructor.
            assert receiver instanceof ManagedMethodWrappers.MethKeywords;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof ManagedMethodWrappers.MethKeywords;
            return new Cached(receiver);
        }

        /**
         * Per-call-site interop implementation. Its stateBits use 0b1 for isPointer, 0b10 for
         * asPointer, 0b100 for toNative and 0b1000 for execute. Each bit is set once its helper
         * nodes are inserted and is never cleared, so every message specializes at most once per
         * instance.
         */
        @GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Inserted as a child in the constructor so that it is adopted with this node. accepts
             * consults it, and execute passes it to the wrapper.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary;

            /**
             * Exact runtime class of the first receiver; accepts compares against it and castExact
             * uses it so compiled code can rely on the precise type.
             */
            private final Class<? extends ManagedMethodWrappers.MethKeywords> receiverClass;
            /**
             * Compiled code folds this as a constant; it only changes in the interpreter under the
             * lock, after transferToInterpreterAndInvalidate has discarded code that assumed the
             * old value.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;

            /**
             * The helper children below stay null until their message's bit is set; the fast paths
             * read them only after checking that bit.
             */
            @Child private CExtNodes.IsPointerNode isPointerNode;
            @Child private DynamicObjectNativeWrapper.PAsPointerNode asPointerNode;
            @Child private DynamicObjectNativeWrapper.ToPyObjectNode toPyObjectNode;
            @Child private InvalidateNativeObjectsAllManagedNode invalidateNode;
            @Child private CExtNodes.ToJavaNode toJavaNode;
            @Child private CExtNodes.ToSulongNode toSulongNode;
            @Child private CallNode callNode;
            @Child private ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode posStarargsNode;
            @Child private ExecuteKeywordStarargsNode.ExpandKeywordStarargsNode expandKwargsNode;

            Cached(Object originalReceiver) {
                ManagedMethodWrappers.MethKeywords receiver = (ManagedMethodWrappers.MethKeywords) originalReceiver;
                // insert adopts the library as a child of this node, which a cached library needs
                // before it can execute.
                this.receiverPythonNativeWrapperLibrary = super.insert((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiver));
                this.receiverClass = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // A receiver of the same class that also answers to dynamic dispatch would
                // indicate an inconsistent export; this assertion catches it.
                assert receiver.getClass() != receiverClass || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // A different class, or a receiver the nested wrapper library rejects, means this
                // cached instance cannot serve it and the caller must pick another.
                if (receiver.getClass() != this.receiverClass) {
                    return false;
                }
                if (!this.receiverPythonNativeWrapperLibrary.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isPointer(Object receiverObject) {
                assert receiverObject.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                // The library must already hold a parent in an AST; calling an unadopted cached
                // node is a usage error.
                assert assertAdopted();
                ManagedMethodWrappers.MethKeywords wrapper = (ManagedMethodWrappers.MethKeywords) CompilerDirectives.castExact(receiverObject, receiverClass);
                int state = stateBits;
                // Fast path: once bit 0b1 is set, isPointerNode is non-null and the call goes
                // straight to the wrapper.
                if ((state & 0b1) != 0) {
                    return wrapper.isPointer(isPointerNode);
                }
                // Leaving compiled code and invalidating it is required before mutating children
                // and state that compiled code treated as constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerAndSpecialize(wrapper);
            }

            /**
             * Slow path shared by the first isPointer call. Under the lock it inserts the node and
             * then sets bit 0b1, so a racing fast path never sees the bit without the node. It
             * unlocks before the wrapper call, so the wrapper runs without holding the lock. For
             * example, stateBits 0 becomes 0b1.
             */
            private boolean isPointerAndSpecialize(ManagedMethodWrappers.MethodWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    this.isPointerNode = super.insert(CExtNodes.IsPointerNode.create());
                    // The bit is published after the child is inserted; reversing the order could
                    // let another thread take the fast path with a null node.
                    stateBits = state = state | 0b1;
                    lock.unlock();
                    // Cleared so the finally block does not unlock a second time; it stays true
                    // only if insertion or the state update throws.
                    hasLock = false;
                    return wrapper.isPointer(isPointerNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only bit 0b1 is inspected, so the reported cost is UNINITIALIZED until isPointer has
             * specialized, whatever other messages have done.
             */
            public NodeCost getCost() {
                int state = stateBits;
                if ((state & 0b1) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public long asPointer(Object receiverObject) throws UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ManagedMethodWrappers.MethKeywords wrapper = (ManagedMethodWrappers.MethKeywords) CompilerDirectives.castExact(receiverObject, receiverClass);
                int state = stateBits;
                // Bit 0b10 guards asPointerNode the same way bit 0b1 guards isPointerNode.
                if ((state & 0b10) != 0) {
                    return wrapper.asPointer(asPointerNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerAndSpecialize(wrapper);
            }

            /**
             * Same lock, insert, set-bit and unlock sequence as isPointerAndSpecialize, for the
             * asPointer node and bit 0b10. An already set isPointer bit is preserved by the OR, so
             * 0b1 becomes 0b11.
             */
            private long asPointerAndSpecialize(ManagedMethodWrappers.MethodWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    // asPointer on the instance method declares UnsupportedMessageException, while
                    // this path calls the wrapper without a checked throw clause, so the wrapper
                    // call here cannot raise it.
                    this.asPointerNode = super.insert(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create());
                    stateBits = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.asPointer(asPointerNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the wrapper to native form. It needs two helpers, both guarded by bit
             * 0b100.
             */
            public void toNative(Object receiverObject) {
                assert receiverObject.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ManagedMethodWrappers.MethKeywords wrapper = (ManagedMethodWrappers.MethKeywords) CompilerDirectives.castExact(receiverObject, receiverClass);
                int state = stateBits;
                if ((state & 0b100) != 0) {
                    // Both children are guaranteed non-null here because toNativeAndSpecialize
                    // inserts them before setting the bit.
                    wrapper.toNative(toPyObjectNode, invalidateNode);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeAndSpecialize(wrapper);
                return;
            }

            /**
             * Inserts both helper nodes before OR-ing in 0b100, then runs the conversion outside
             * the lock. For example, stateBits 0b11 becomes 0b111.
             */
            private void toNativeAndSpecialize(ManagedMethodWrappers.MethodWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    this.toPyObjectNode = super.insert(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.create());
                    this.invalidateNode = super.insert(InvalidateNativeObjectsAllManagedNodeGen.create());
                    stateBits = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    wrapper.toNative(toPyObjectNode, invalidateNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no state or children; the answer comes straight from the wrapper.
             */
            @Override
            public boolean isExecutable(Object receiver) {
                assert receiver.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((ManagedMethodWrappers.MethKeywords) CompilerDirectives.castExact(receiver, receiverClass)).isExecutable();
            }

            /**
             * Calls the wrapper with the raw argument array and the helper nodes; bit 0b1000 marks
             * that all five helpers exist.
             */
            @Override
            public Object execute(Object receiverObject, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObject.getClass() == receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ManagedMethodWrappers.MethKeywords wrapper = (ManagedMethodWrappers.MethKeywords) CompilerDirectives.castExact(receiverObject, receiverClass);
                int state = stateBits;
                if ((state & 0b1000) != 0) {
                    // The native-wrapper library was adopted in the constructor, so it is
                    // available even before the other helpers are created.
                    PythonNativeWrapperLibrary lib = this.receiverPythonNativeWrapperLibrary;
                    return wrapper.execute(args, lib, toJavaNode, toSulongNode, callNode, posStarargsNode, expandKwargsNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, args);
            }

            /**
             * Creates all five execution helpers under the lock and then sets 0b1000. Only
             * ArityException is declared, so argument-count errors are the checked failure this
             * path can propagate from the wrapper. For example, after isPointer and asPointer,
             * 0b11 becomes 0b1011.
             */
            private Object executeAndSpecialize(ManagedMethodWrappers.MethKeywords wrapper, Object[] args) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                try {
                    // lib is just the already adopted receiver library; nothing new is created for
                    // it.
                    PythonNativeWrapperLibrary lib = null;
                    lib = this.receiverPythonNativeWrapperLibrary;
                    this.toJavaNode = super.insert(CExtNodesFactory.ToJavaNodeGen.create());
                    this.toSulongNode = super.insert(CExtNodes.ToSulongNode.create());
                    this.callNode = super.insert(CallNode.create());
                    this.posStarargsNode = super.insert(ExecutePositionalStarargsNodeGen.ExecutePositionalStarargsInteropNodeGen.create());
                    this.expandKwargsNode = super.insert(ExecuteKeywordStarargsNode.ExpandKeywordStarargsNode.create());
                    stateBits = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    // The wrapper runs after unlocking, so a Python call made from it can re-enter
                    // this node without holding its lock.
                    return wrapper.execute(args, lib, toJavaNode, toSulongNode, callNode, posStarargsNode, expandKwargsNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Stateless interop form for receivers of the same class. Every method fetches uncached
         * helpers per call and is a TruffleBoundary, so compiled callers do not inline it.
         */
        @GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends ManagedMethodWrappers.MethKeywords> receiverClass;

            Uncached(Object receiver) {
                // Stores the receiver's exact class so accepts can compare classes on later calls.
                this.receiverClass = ((ManagedMethodWrappers.MethKeywords) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Unlike the cached form, acceptance is a pure class check; no nested library is
                // consulted.
                return receiver.getClass() == receiverClass;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                // Reported as megamorphic because one instance serves every receiver of the class
                // without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isPointer(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                // Cast to the MethodWrapper base type rather than exactly MethKeywords; the
                // wrapper's own isPointer does the work with the uncached helper.
                ManagedMethodWrappers.MethodWrapper wrapper = (ManagedMethodWrappers.MethodWrapper) receiverObject;
                return wrapper.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asPointer(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethodWrapper wrapper = (ManagedMethodWrappers.MethodWrapper) receiverObject;
                // Uses the uncached pointer conversion helper in place of the cached child node.
                return wrapper.asPointer(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.getUncached());
            }

            @TruffleBoundary
            public void toNative(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethodWrapper wrapper = (ManagedMethodWrappers.MethodWrapper) receiverObject;
                // Passes uncached versions of the same two helpers the cached toNative uses.
                wrapper.toNative(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
                return;
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same as the cached form: answered by the wrapper directly with no helpers.
                return ((ManagedMethodWrappers.MethKeywords) receiver).isExecutable();
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiverObject, Object... args) throws ArityException {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethKeywords wrapper = (ManagedMethodWrappers.MethKeywords) receiverObject;
                // Fetches each helper's uncached instance and the receiver's uncached
                // native-wrapper library on every call, which costs more per call than the cached
                // path but needs no setup.
                return wrapper.execute(args, (PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(wrapper), CExtNodesFactory.ToJavaNodeGen.getUncached(), CExtNodes.ToSulongNode.getUncached(), CallNode.getUncached(), ExecutePositionalStarargsNodeGen.ExecutePositionalStarargsInteropNodeGen.getUncached(), ExecuteKeywordStarargsNode.ExpandKeywordStarargsNode.getUncached());
            }
        }
    }

    /**
     * Reports whether MethKeywords wrappers carry a native type and what it is, for native code
     * that needs the object's type.
     */
    @GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            // Like the interop export, this is an ordinary, non-default export for MethKeywords.
            super(NativeTypeLibrary.class, ManagedMethodWrappers.MethKeywords.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof ManagedMethodWrappers.MethKeywords;
            NativeTypeLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof ManagedMethodWrappers.MethKeywords;
            return new Cached(receiver);
        }

        /**
         * Needs no helper nodes or state bits; it only fixes the receiver class and forwards both
         * queries.
         */
        @GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends ManagedMethodWrappers.MethKeywords> receiverClass;

            Cached(Object originalReceiver) {
                ManagedMethodWrappers.MethKeywords receiver = (ManagedMethodWrappers.MethKeywords) originalReceiver;
                this.receiverClass = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance depends only on exact class equality with the first receiver seen.
                return receiver.getClass() == receiverClass;
            }

            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // castExact lets compiled code see the exact receiver type before the wrapper
                // method is called.
                return ((ManagedMethodWrappers.MethKeywords) CompilerDirectives.castExact(receiver, receiverClass)).hasNativeType();
            }

            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Returns whatever the wrapper reports as its native type, with no caching at this
                // level.
                return ((ManagedMethodWrappers.MethKeywords) CompilerDirectives.castExact(receiver, receiverClass)).getNativeType();
            }

        }

        /**
         * Uncached variant used off the fast path; both queries sit behind TruffleBoundary.
         */
        @GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends ManagedMethodWrappers.MethKeywords> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = ((ManagedMethodWrappers.MethKeywords) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The base MethodWrapper type is enough here because hasNativeType is called on
                // the wrapper itself.
                return ((ManagedMethodWrappers.MethodWrapper) receiver).hasNativeType();
            }

            @TruffleBoundary
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((ManagedMethodWrappers.MethodWrapper) receiver).getNativeType();
            }
        }
    }

    /**
     * Answers delegate, native-pointer and is-native questions for MethKeywords wrappers, which
     * the interop Cached export also uses during execute.
     */
    @GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, ManagedMethodWrappers.MethKeywords.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof ManagedMethodWrappers.MethKeywords;
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof ManagedMethodWrappers.MethKeywords;
            return new Cached(receiver);
        }

        /**
         * Cached native-wrapper library with three independent per-message caches. stateBits uses
         * 0b1 and 0b10 for cached and generic getDelegate, 0b100 and 0b1000 for getNativePointer,
         * and 0b10000 and 0b100000 for isNative. Once a message falls back to its generic form,
         * its exclude bit is set and its cached form is never used again.
         */
        @GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends ManagedMethodWrappers.MethKeywords> receiverClass;
            /**
             * Which cached or generic forms are active; changed only under the lock after
             * invalidating compiled code.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * Permanently disables a cached form: 0b1 for delegates, 0b10 for native pointers and
             * 0b100 for isNative. Checked before any new cache entry is created.
             */
            @CompilerDirectives.CompilationFinal private volatile int excludeBits;

            /**
             * Heads of singly linked caches, newest entry first. Each list holds at most three
             * entries, because a new one is added only while fewer than three existing entries
             * were scanned.
             */
            @CompilerDirectives.CompilationFinal private GetDelegateCacheData delegateCache;
            @CompilerDirectives.CompilationFinal private GetNativePointerCacheData nativePointerCache;
            @CompilerDirectives.CompilationFinal private IsNativeCacheData isNativeCache;

            /**
             * Created only when the generic isNative form is activated; it stays null while
             * isNative uses the cached list.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile hasNativePointerProfile;

            Cached(Object originalReceiver) {
                ManagedMethodWrappers.MethKeywords receiver = (ManagedMethodWrappers.MethKeywords) originalReceiver;
                this.receiverClass = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass;
            }

            /**
             * ExplodeLoop unrolls the cache walk in compiled code, which stays small because the
             * list never exceeds three entries.
             */
            @ExplodeLoop
            @Override
            public Object getDelegate(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must belong to a RootNode before it executes; an unadopted
                // instance fails this assertion.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                ManagedMethodWrappers.MethKeywords wrapper = (ManagedMethodWrappers.MethKeywords) CompilerDirectives.castExact(receiverObject, receiverClass);
                int state = stateBits;
                // With neither delegate bit set, nothing is cached yet and control goes to
                // specialization at the end.
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0) {
                        for (GetDelegateCacheData entry = this.delegateCache; entry != null; entry = entry.next) {
                            // A stale single-context assumption invalidates the entry. It is
                            // unlinked and the lookup restarts through specialization, which may
                            // add a fresh entry or switch to the generic form.
                            if (!Assumption.isValidAssumption(entry.contextAssumption)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeDelegateCacheEntry(entry);
                                return getDelegateAndSpecialize(wrapper);
                            }
                            // The entry holds the wrapper only weakly. A collected wrapper or a
                            // different wrapper skips the entry rather than matching it.
                            PythonNativeWrapper cachedWrapper = entry.weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == wrapper) {
                                // The delegate is also held weakly. If it has been collected the
                                // entry is passed over, and the loop can end in specialization.
                                Object delegate = entry.weakDelegate.get();
                                if (delegate != null && delegate != null) {
                                    return PythonNativeWrapper.GetDelegate.getCachedDel(wrapper, cachedWrapper, delegate);
                                }
                            }
                        }
                    }
                    // The generic form is reached only after the cached form was abandoned,
                    // because switching to it clears bit 0b1.
                    if ((state & 0b10) != 0) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(wrapper);
            }

            /**
             * Under the lock, first looks for a live matching entry, then tries to add one, and
             * otherwise switches permanently to the generic form. Each successful branch unlocks
             * before calling the wrapper helper.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                int exclude = excludeBits;
                try {
                    Object delegate = null;
                    PythonNativeWrapper cachedWrapper = null;
                    // The cached form is considered only while it has not been excluded; once
                    // excluded, control goes directly to the generic switch below.
                    if ((exclude & 0b1) == 0 /* 0b000X */) {
                        int count = 0;
                        GetDelegateCacheData entry = this.delegateCache;
                        if ((state & 0b1) != 0 /* is-active getCachedDel */) {
                            // Scans for an entry whose weak wrapper and delegate are alive and
                            // identical to this call. count records how many entries were passed,
                            // for the size limit.
                            while (entry != null) {
                                cachedWrapper = entry.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == wrapper) {
                                    delegate = entry.weakDelegate.get();
                                    if (delegate != null && delegate != null && (entry.contextAssumption == null || Assumption.isValidAssumption(entry.contextAssumption))) {
                                        break;
                                    }
                                }
                                entry = entry.next;
                                count++;
                            }
                        }
                        // No usable entry exists, so a new one is prepared from the wrapper's
                        // current delegate.
                        if (entry == null) {
                            /* Initialize new cache entry. */
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(wrapper);
                            // Reading the freshly created weak reference back confirms the wrapper
                            // is still reachable before it is cached.
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == wrapper) {
                                // The delegate is wrapped weakly so the cache does not keep it
                                // alive beyond its owner.
                                TruffleWeakReference<Object> weakDelegate = new TruffleWeakReference<>(wrapper.getDelegatePrivate());
                                delegate = weakDelegate.get();
                                if (delegate != null && delegate != null) {
                                    // Caching per wrapper identity is only attempted while the
                                    // single-context assumption holds. If it is already invalid,
                                    // entry stays null and the generic form is chosen.
                                    Assumption contextAssumption = PythonNativeWrapper.singleContextAssumption();
                                    if ((!Assumption.isValidAssumption(contextAssumption))) {
                                        /* Should the fast path be ignored? */
                                    } else if (count < 3) {
                                        // Prepends to the list. For example, with two existing
                                        // entries and no match, count is 2, so a third entry is
                                        // added. With three, count is 3 and the generic form takes
                                        // over.
                                        entry = new GetDelegateCacheData(delegateCache);
                                        entry.weakDelegate = weakDelegate;
                                        entry.weakCachedWrapper = weakCachedWrapper;
                                        entry.contextAssumption = contextAssumption;
                                        this.delegateCache = entry;
                                        // Bit 0b1 is set only after the new entry is published as
                                        // the list head.
                                        stateBits = state = state | 0b1;
                                    } else {
                                        // Three entries already exist, so entry is cleared and the
                                        // code falls through to the generic switch below.
                                        entry = null;
                                    }
                                }
                            }
                        }
                        // entry is non-null only for a live hit or a newly added entry; both
                        // return the cached delegate outside the lock.
                        if (entry != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(wrapper, cachedWrapper, delegate);
                        }
                    }
                    // Switching to generic is permanent. The exclude bit blocks future entries,
                    // the list is dropped, and bit 0b1 is swapped for 0b10. For example, state 0b1
                    // becomes (0b1 & 0xfffffffe) | 0b10, which is 0b10.
                    this.excludeBits = exclude = exclude | 0b1 /* add-exclude getCachedDel */;
                    this.delegateCache = null;
                    this.stateBits = state = (state & 0xfffffffe) | 0b10 /* set-active getGenericDel */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the delegate bits are inspected. (x & (x - 1)) == 0 is true when at most one
             * bit is set. For example, 0b1 with one entry reports MONOMORPHIC, 0b1 with two
             * entries reports POLYMORPHIC, and 0b10 reports MONOMORPHIC since its list is null.
             */
            public NodeCost getCost() {
                int state = stateBits;
                if ((state & 0b11) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & (state & 0b11) - 1) == 0 /* is-single-active */) {
                    GetDelegateCacheData entry = this.delegateCache;
                    if (entry == null || entry.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks the given entry by identity under the lock; an entry not in the list leaves
             * the list unchanged. When the list becomes empty, bit 0b1 is cleared, so the next
             * call re-specializes from scratch.
             */
            void removeDelegateCacheEntry(Object entry) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateCacheData prev = null;
                    GetDelegateCacheData cur = this.delegateCache;
                    while (cur != null) {
                        if (cur == entry) {
                            if (prev == null) {
                                this.delegateCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (this.delegateCache == null) {
                        // Masking with 0xfffffffe clears only the cached-delegate bit, keeping
                        // every other message's bits.
                        stateBits = stateBits & 0xfffffffe;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same caching scheme as getDelegate but keyed on the native pointer. Entries are also
             * guarded by the wrapper's handle-valid assumption, using bits 0b100 for cached and
             * 0b1000 for generic.
             */
            @ExplodeLoop
            @Override
            public Object getNativePointer(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                ManagedMethodWrappers.MethKeywords wrapper = (ManagedMethodWrappers.MethKeywords) CompilerDirectives.castExact(receiverObject, receiverClass);
                int state = stateBits;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0) {
                        for (GetNativePointerCacheData entry = this.nativePointerCache; entry != null; entry = entry.next) {
                            // If either the context or the handle assumption has become invalid,
                            // the entry is removed and the lookup re-specializes.
                            if (!Assumption.isValidAssumption(entry.contextAssumption) || !Assumption.isValidAssumption(entry.handleAssumption)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeNativePointerCacheEntry(entry);
                                return getNativePointerAndSpecialize(wrapper);
                            }
                            PythonNativeWrapper cachedWrapper = entry.weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == wrapper) {
                                Object nativePointer = entry.weakNativePointer.get();
                                if (nativePointer != null && nativePointer != null) {
                                    // cachedAssumption is passed to the helper, so the helper
                                    // receives the assumption captured when the entry was created.
                                    return PythonNativeWrapper.GetNativePointer.getCachedPtr(wrapper, cachedWrapper, entry.cachedAssumption, nativePointer);
                                }
                            }
                        }
                    }
                    if ((state & 0b1000) != 0) {
                        // Generic pointer lookup, active only after the cached form was excluded.
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(wrapper);
            }

            /**
             * Mirrors getDelegateAndSpecialize for native pointers. An entry requires a live
             * pointer, a valid single-context assumption and a valid handle assumption, and at
             * most three entries are kept.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                int exclude = excludeBits;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    // Exclude bit 0b10 blocks any new pointer entries once the generic form has
                    // been chosen.
                    if ((exclude & 0b10) == 0 /* 0b00X0 */) {
                        int count = 0;
                        GetNativePointerCacheData entry = this.nativePointerCache;
                        if ((state & 0b100) != 0 /* is-active getCachedPtr */) {
                            while (entry != null) {
                                cachedWrapper = entry.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == wrapper) {
                                    nativePointer = entry.weakNativePointer.get();
                                    // A null assumption is treated as satisfied. Otherwise both
                                    // must still be valid for the entry to count as a hit.
                                    if (nativePointer != null && nativePointer != null && (entry.contextAssumption == null || Assumption.isValidAssumption(entry.contextAssumption)) && (entry.handleAssumption == null || Assumption.isValidAssumption(entry.handleAssumption))) {
                                        break;
                                    }
                                }
                                entry = entry.next;
                                count++;
                            }
                        }
                        if (entry == null) {
                            /* Initialize new cache entry. */
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(wrapper);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == wrapper) {
                                // The pointer object is held weakly so the cache does not extend
                                // its lifetime.
                                TruffleWeakReference<Object> weakNativePointer = new TruffleWeakReference<>(wrapper.getNativePointerPrivate());
                                nativePointer = weakNativePointer.get();
                                if (nativePointer != null && nativePointer != null) {
                                    Assumption contextAssumption = PythonNativeWrapper.singleContextAssumption();
                                    if ((!Assumption.isValidAssumption(contextAssumption))) {
                                        /* Should the fast path be ignored? */
                                    } else {
                                        // The wrapper's current handle-valid assumption is
                                        // captured and stored twice: once as the value handed to
                                        // the helper and once as the guard checked on the fast
                                        // path.
                                        Assumption cachedAssumption = wrapper.getHandleValidAssumption();
                                        Assumption handleAssumption = cachedAssumption;
                                        if ((!Assumption.isValidAssumption(handleAssumption))) {
                                            /* Should the fast path be ignored? */
                                        } else if (count < 3) {
                                            // Prepends the new entry. The count check gives the
                                            // same three-entry cap as the delegate cache.
                                            entry = new GetNativePointerCacheData(nativePointerCache);
                                            entry.weakNativePointer = weakNativePointer;
                                            entry.weakCachedWrapper = weakCachedWrapper;
                                            entry.cachedAssumption = cachedAssumption;
                                            entry.contextAssumption = contextAssumption;
                                            entry.handleAssumption = handleAssumption;
                                            this.nativePointerCache = entry;
                                            stateBits = state = state | 0b100;
                                        } else {
                                            entry = null;
                                        }
                                    }
                                }
                            }
                        }
                        if (entry != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(wrapper, cachedWrapper, entry.cachedAssumption, nativePointer);
                        }
                    }
                    // Abandons pointer caching for good. For example, state 0b100 becomes (0b100 &
                    // 0xfffffffb) | 0b1000, which is 0b1000; delegate and isNative bits are
                    // untouched.
                    this.excludeBits = exclude = exclude | 0b10 /* add-exclude getCachedPtr */;
                    this.nativePointerCache = null;
                    this.stateBits = state = (state & 0xfffffffb) | 0b1000 /* set-active getGenericPtr */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same unlink-by-identity routine as removeDelegateCacheEntry, for the pointer list.
             * It clears only bit 0b100 once the list is empty.
             */
            void removeNativePointerCacheEntry(Object entry) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerCacheData prev = null;
                    GetNativePointerCacheData cur = this.nativePointerCache;
                    while (cur != null) {
                        if (cur == entry) {
                            if (prev == null) {
                                this.nativePointerCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (this.nativePointerCache == null) {
                        stateBits = stateBits & 0xfffffffb;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Answers whether the wrapper is native. A per-wrapper cache keyed on the native
             * pointer uses bit 0b10000, and a generic path with a condition profile uses bit
             * 0b100000.
             */
            @ExplodeLoop
            @Override
            public boolean isNative(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                ManagedMethodWrappers.MethKeywords wrapper = (ManagedMethodWrappers.MethKeywords) CompilerDirectives.castExact(receiverObject, receiverClass);
                int state = stateBits;
                if ((state & 0b110000) != 0) {
                    if ((state & 0b10000) != 0) {
                        for (IsNativeCacheData entry = this.isNativeCache; entry != null; entry = entry.next) {
                            // Same invalidation rule as getNativePointer: a stale context or
                            // handle assumption removes the entry and re-specializes.
                            if (!Assumption.isValidAssumption(entry.contextAssumption) || !Assumption.isValidAssumption(entry.handleAssumption)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsNativeCacheEntry(entry);
                                return isNativeAndSpecialize(wrapper);
                            }
                            PythonNativeWrapper cachedWrapper = entry.weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == wrapper) {
                                Object nativePointer = entry.weakNativePointer.get();
                                if (nativePointer != null && nativePointer != null) {
                                    // A hit passes the captured assumption and the live pointer to
                                    // the cached isNative helper.
                                    return PythonNativeWrapper.IsNative.isCachedNative(wrapper, cachedWrapper, entry.cachedAssumption, nativePointer);
                                }
                            }
                        }
                    }
                    if ((state & 0b100000) != 0) {
                        // hasNativePointerProfile is guaranteed non-null here because it is
                        // created before bit 0b100000 is set.
                        return PythonNativeWrapper.IsNative.isNative(wrapper, hasNativePointerProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(wrapper);
            }

            /**
             * Mirrors the pointer specialization but fills the separate isNative list. Its own
             * three-entry cap is independent of the getNativePointer cache.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = stateBits;
                int exclude = excludeBits;
                try {
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    // Exclude bit 0b100 stops isNative from ever returning to per-wrapper caching.
                    if ((exclude & 0b100) == 0 /* 0b0X00 */) {
                        int count = 0;
                        IsNativeCacheData entry = this.isNativeCache;
                        if ((state & 0b10000) != 0 /* is-active isCachedNative */) {
                            while (entry != null) {
                                cachedWrapper = entry.weakCachedWrapper.get();
                                if (cachedWrapper != null && cachedWrapper == wrapper) {
                                    nativePointer = entry.weakNativePointer.get();
                                    if (nativePointer != null && nativePointer != null && (entry.contextAssumption == null || Assumption.isValidAssumption(entry.contextAssumption)) && (entry.handleAssumption == null || Assumption.isValidAssumption(entry.handleAssumption))) {
                                        break;
                                    }
                                }
                                entry = entry.next;
                                count++;
                            }
                        }
                        if (entry == null) {
                            /* Initialize new cache entry. */
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(wrapper);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null && cachedWrapper == wrapper) {
                                // isNative builds its own weak reference to the native pointer; it
                                // does not share entries with the getNativePointer cache.
                                TruffleWeakReference<Object> weakNativePointer = new TruffleWeakReference<>(wrapper.getNativePointerPrivate());
                                nativePointer = weakNativePointer.get();
                                if (nativePointer != null && nativePointer != null) {
                                    Assumption contextAssumption = PythonNativeWrapper.singleContextAssumption();
                                    if ((!Assumption.isValidAssumption(contextAssumption))) {
                                        /* Should the fast path be ignored? */
                                    } else {
                                        Assumption cachedAssumption = wrapper.getHandleValidAssumption();
                                        Assumption handleAssumption = cachedAssumption;
                                        if ((!Assumption.isValidAssumption(handleAssumption))) {
                                            /* Should the fast path be ignored? */
                                        } else if (count < 3) {
                                            entry = new IsNativeCacheData(isNativeCache);
                                            entry.weakNativePointer = weakNativePointer;
                                            entry.weakCachedWrapper = weakCachedWrapper;
                                            entry.cachedAssumption = cachedAssumption;
                                            entry.contextAssumption = contextAssumption;
                                            entry.handleAssumption = handleAssumption;
                                            this.isNativeCache = entry;
                                            stateBits = state = state | 0b10000;
                                        } else {
                                            entry = null;
                                        }
                                    }
                                }
                            }
                        }
                        if (entry != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(wrapper, cachedWrapper, entry.cachedAssumption, nativePointer);
                        }
                    }
                    // The profile is created before the generic bit is published so the fast path
                    // cannot read a null profile.
                    this.hasNativePointerProfile = ConditionProfile.create();
                    this.excludeBits = exclude = exclude | 0b100 /* add-exclude isCachedNative */;
                    this.isNativeCache = null;
                    // For example, state 0b10000 becomes (0b10000 & 0xffffffef) | 0b100000, which
                    // is 0b100000.
                    this.stateBits = state = (state & 0xffffffef) | 0b100000 /* set-active isNative */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(wrapper, hasNativePointerProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks an isNative entry by identity under the lock, and clears bit 0b10000 once
             * the list is empty.
             */
            void removeIsNativeCacheEntry(Object entry) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeCacheData prev = null;
                    IsNativeCacheData cur = this.isNativeCache;
                    while (cur != null) {
                        if (cur == entry) {
                            if (prev == null) {
                                this.isNativeCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (this.isNativeCache == null) {
                        stateBits = stateBits & 0xffffffef;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One delegate cache entry: a weakly held wrapper and delegate, plus the
             * single-context assumption that must stay valid for the entry to be used.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateCacheData {

                /**
                 * Older entry; new entries are always prepended, so the list runs from newest to
                 * oldest.
                 */
                @CompilationFinal GetDelegateCacheData next;
                @CompilationFinal TruffleWeakReference<Object> weakDelegate;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilationFinal Assumption contextAssumption;

                GetDelegateCacheData(GetDelegateCacheData next) {
                    this.next = next;
                }
            }

            /**
             * One native-pointer cache entry. Wrapper and pointer are held weakly, guarded by both
             * the context and the handle assumptions.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerCacheData {

                @CompilationFinal GetNativePointerCacheData next;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                /**
                 * At creation this is the same object as handleAssumption. It is stored separately
                 * because it is handed to getCachedPtr, while handleAssumption is the guard
                 * checked on each lookup.
                 */
                @CompilationFinal Assumption cachedAssumption;
                @CompilationFinal Assumption contextAssumption;
                @CompilationFinal Assumption handleAssumption;

                GetNativePointerCacheData(GetNativePointerCacheData next) {
                    this.next = next;
                }
            }

            /**
             * One isNative cache entry, laid out like the pointer entry and guarded the same way.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeCacheData {

                @CompilationFinal IsNativeCacheData next;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilationFinal Assumption cachedAssumption;
                @CompilationFinal Assumption contextAssumption;
                @CompilationFinal Assumption handleAssumption;

                IsNativeCacheData(IsNativeCacheData next) {
                    this.next = next;
                }
            }
        }

        /**
         * Stateless native-wrapper library: every query goes straight to the generic helper,
         * outside compiled code.
         */
        @GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends ManagedMethodWrappers.MethKeywords> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = ((ManagedMethodWrappers.MethKeywords) receiver).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance depends only on exact class equality with the first receiver seen.
                return receiver.getClass() == receiverClass;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public Object getDelegate(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiverObject;
                // Always the generic delegate lookup; no per-wrapper cache exists in this form.
                return PythonNativeWrapper.GetDelegate.getGenericDel(wrapper);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiverObject;
                // Always the generic pointer lookup, with no assumptions checked here.
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(wrapper);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object receiverObject) {
                assert accepts(receiverObject) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiverObject;
                // Uses the uncached condition profile, since there is no node to hold a real one.
                return PythonNativeWrapper.IsNative.isNative(wrapper, ConditionProfile.getUncached());
            }
        }
    }
}
