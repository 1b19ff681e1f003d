/*
 * Turns a Python buffer object into a TruffleString through a self-specializing Truffle node that
 * records in stateBits which argument shapes it has seen. execute tries the active specializations
 * in a fixed order: cached or uncached internal byte array, native bytes-like storage, mmap,
 * memoryview, and finally a copying fallback. On a miss it drops to the interpreter and calls
 * executeAndSpecialize, which picks the first case that fits, creates its cached libraries and
 * string nodes, sets the matching state bit and runs it. The FromByteArrayNode and
 * FromNativePointerNode children are shared between specializations, so the first case to need one
 * creates it and later cases reuse it.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.memoryview.PMemoryView;
import com.oracle.graal.python.builtins.objects.mmap.PMMap;
import com.oracle.graal.python.runtime.PosixSupportLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(BufferToTruffleStringNode.class)
public final class BufferToTruffleStringNodeGen extends BufferToTruffleStringNode {

    /**
     * Gives the inlined branch profile access to the int field mMapState inside MMapData; it needs
     * that class's own private lookup to reach the field.
     */
    private static final InlineSupport.StateField MMAP_STATE_UPDATER = InlineSupport.StateField.create(MMapData.lookup(), "mMapState");

    /**
     * Shared by the internal-byte-array, mmap and fallback specializations; it is null until the
     * first of them is specialized, so each fast path checks it for null before use.
     */
    @Child private TruffleString.FromByteArrayNode fromByteArrayNode;
    /**
     * Shared by the native bytes-like and mmap specializations, and created by whichever of them
     * is specialized first.
     */
    @Child private TruffleString.FromNativePointerNode fromNativePointerNode;
    /**
     * Head of a linked list of at most four cached buffer libraries, newest first. It is read and
     * swapped atomically through BYTE_ARRAY_CACHE_UPDATER, and it is set to null once the uncached
     * variant takes over.
     */
    @Child @UnsafeAccessedField private ByteArrayData byteArrayCache;
    /**
     * Holds the mmap libraries and inlined profile state. It is non-null only after the mmap case
     * has been specialized once.
     */
    @Child private MMapData mMapCache;
    /**
     * Nested converter used for memoryviews. It is built with allowMemoryView false, so it never
     * specializes on a memoryview itself.
     */
    @Child private BufferToTruffleStringNode memoryViewNode;
    /**
     * Dispatched buffer library for the copying fallback, created on first use with a limit of
     * five.
     */
    @Child private PythonBufferAccessLibrary fallbackBufferLib;

    /**
     * Bit 0 is the cached byte-array list, bit 1 is the uncached byte-array variant, bit 2 is
     * native bytes-like, bit 3 is mmap, bit 4 is memoryview and bit 5 is the fallback. Zero means
     * nothing is specialized yet.
     */
    @CompilationFinal private int stateBits;

    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY = LibraryFactory.resolve(PythonBufferAccessLibrary.class);
    private static final LibraryFactory<PosixSupportLibrary> POSIX_SUPPORT_LIBRARY = LibraryFactory.resolve(PosixSupportLibrary.class);

    /**
     * Allows a volatile read and a compare-and-set of byteArrayCache, so that threads racing to
     * add cache entries do not lose each other's entries.
     */
    static final InlineSupport.ReferenceField<ByteArrayData> BYTE_ARRAY_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "byteArrayCache", ByteArrayData.class);

    /**
     * The profile lives in bit 0 of MMapData.mMapState, and each call supplies the MMapData node
     * as its inlining target.
     */
    private static final InlinedBranchProfile INLINED_MMAP_UNSUPPORTED_POSIX = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, MMAP_STATE_UPDATER.subUpdater(0, 1)));

    private BufferToTruffleStringNodeGen(boolean allowMemoryView) {
        super(allowMemoryView);
    }

    /**
     * Checks each active state bit in order and calls the first specialization whose guards hold.
     * It returns early, so later checks only run when earlier cases do not apply to this argument.
     * The loop over the cache list can be exploded because the list holds at most four entries.
     */
    @Override
    @ExplodeLoop
    public TruffleString execute(Object bufferArg, int errorForBytesLike) {
        int state = stateBits;
        // Zero state means no specialization exists yet, so control goes straight to
        // executeAndSpecialize.
        if (state != 0 /* is-active */) {
            if ((state & 0b11) != 0 /* is-active doWithInternalByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode) */) {
                if ((state & 0b1) != 0 /* is-state_1_0 doWithInternalByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode) */) {
                    ByteArrayData s1_ = byteArrayCache;
                    // Walks the cached libraries from newest to oldest. An entry is used only if
                    // its library accepts this object and reports an internal byte array.
                    while (s1_ != null) {
                        TruffleString.FromByteArrayNode fromByteArrayNode__ = this.fromByteArrayNode;
                        if (fromByteArrayNode__ != null && s1_.bufferLib.accepts(bufferArg) && s1_.bufferLib.hasInternalByteArray(bufferArg)
                                        ) {
                            return doWithInternalByteArray(bufferArg, errorForBytesLike, s1_.bufferLib, fromByteArrayNode__);
                        }
                        s1_ = s1_.next;
                    }
                }
                // The uncached variant replaces the cached list once the list is full. It handles
                // any object whose internal byte array the uncached library reports.
                if ((state & 0b10) != 0 /* is-state_0 doWithInternalByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode) */) {
                    // Makes this node the current encapsulating node for the duration of the
                    // uncached library call; the finally block restores the previous one even if
                    // the call throws.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        TruffleString.FromByteArrayNode fromByteArrayNode__ = this.fromByteArrayNode;
                        if (fromByteArrayNode__ != null) {
                            PythonBufferAccessLibrary uncachedBufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY.getUncached();
                            if (uncachedBufferLib__.hasInternalByteArray(bufferArg)) {
                                return withInternalByteArray1Boundary(state, bufferArg, errorForBytesLike, fromByteArrayNode__);
                            }
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
            // The storage check is evaluated again on every call, because a bytes-like object only
            // takes this path while its storage is native.
            if ((state & 0b100) != 0 /* is-state_0 doNativeBytesLike(PBytesLike, int, FromNativePointerNode) */ && bufferArg instanceof PBytesLike s3_) {
                TruffleString.FromNativePointerNode fromNativePointerNode__ = this.fromNativePointerNode;
                if (fromNativePointerNode__ != null) {
                    if (isNativeByteSequenceStorage(s3_.getSequenceStorage())) {
                        return doNativeBytesLike(s3_, errorForBytesLike, fromNativePointerNode__);
                    }
                }
            }
            // Any PMMap takes this path once it is active; the cached libraries and the inlining
            // target all come from the same MMapData.
            if ((state & 0b1000) != 0 /* is-state_0 doMMap(PMMap, int, Node, InlinedBranchProfile, PosixSupportLibrary, PythonBufferAccessLibrary, FromNativePointerNode, FromByteArrayNode) */ && bufferArg instanceof PMMap s4_) {
                MMapData s4__mMapCache_shared = this.mMapCache;
                if (s4__mMapCache_shared != null) {
                    TruffleString.FromNativePointerNode fromNativePointerNode__ = this.fromNativePointerNode;
                    if (fromNativePointerNode__ != null) {
                        TruffleString.FromByteArrayNode fromByteArrayNode__ = this.fromByteArrayNode;
                        if (fromByteArrayNode__ != null) {
                            return doMMap(s4_, errorForBytesLike, s4__mMapCache_shared, INLINED_MMAP_UNSUPPORTED_POSIX, s4__mMapCache_shared.posixLib, s4__mMapCache_shared.bufferLib, fromNativePointerNode__, fromByteArrayNode__);
                        }
                    }
                }
            }
            // The assert checks that allowMemoryView did not change after specialization, because
            // this fast path does not test it again.
            if ((state & 0b10000) != 0 /* is-state_0 doMemoryView(PMemoryView, int, BufferToTruffleStringNode) */ && bufferArg instanceof PMemoryView s5_) {
                BufferToTruffleStringNode memoryViewNode__ = this.memoryViewNode;
                if (memoryViewNode__ != null) {
                    assert DSLSupport.assertIdempotence(allowMemoryView);
                    return doMemoryView(s5_, errorForBytesLike, memoryViewNode__);
                }
            }
            // The fallback runs only when fallbackGuard_ confirms that none of the more specific
            // cases would accept the argument. This keeps an argument from being copied when a
            // better path exists that has simply not been specialized yet.
            if ((state & 0b100000) != 0 /* is-state_0 doWithInternalOrCopiedByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode) */) {
                PythonBufferAccessLibrary fallbackBufferLib__ = this.fallbackBufferLib;
                if (fallbackBufferLib__ != null) {
                    TruffleString.FromByteArrayNode fromByteArrayNode__ = this.fromByteArrayNode;
                    if (fromByteArrayNode__ != null) {
                        if (fallbackGuard_(state, bufferArg, errorForBytesLike)) {
                            return doWithInternalOrCopiedByteArray(bufferArg, errorForBytesLike, fallbackBufferLib__, fromByteArrayNode__);
                        }
                    }
                }
            }
        }
        // No active case matched. This invalidates compiled code before new state and children are
        // added, and then specializes on the current argument.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(bufferArg, errorForBytesLike);
    }

    /**
     * Keeps the uncached library dispatch out of compiled code. The library is fetched again here
     * rather than passed in from the caller.
     */
    @TruffleBoundary
    private TruffleString withInternalByteArray1Boundary(int state, Object bufferArg, int errorForBytesLike, TruffleString.FromByteArrayNode fromByteArrayNode__) {
        PythonBufferAccessLibrary uncachedBufferLib = PYTHON_BUFFER_ACCESS_LIBRARY.getUncached();
        return doWithInternalByteArray(bufferArg, errorForBytesLike, uncachedBufferLib, fromByteArrayNode__);
    }

    /**
     * Picks the first specialization, in the same order execute uses, whose guards accept the
     * argument; it installs that case's cached nodes, sets its state bit, and returns its result.
     * Because this runs from a miss in execute, the argument fits no already-active case, apart
     * from any the guards of the earlier steps exclude.
     */
    private TruffleString executeAndSpecialize(Object bufferArg, int errorForBytesLike) {
        int state = stateBits;
        // The cached list is skipped entirely once the uncached variant (bit 1) is active.
        if ((state & 0b10) == 0 /* is-not-state_0 doWithInternalByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode) */) {
            while (true) {
                int count1_ = 0;
                // The volatile read, together with the compare-and-set below, means a concurrent
                // insert is detected and the search is retried against the new head.
                ByteArrayData s1_ = BYTE_ARRAY_CACHE_UPDATER.getVolatile(this);
                ByteArrayData s1_original_ = s1_;
                while (s1_ != null) {
                    TruffleString.FromByteArrayNode fromByteArrayNode__ = this.fromByteArrayNode;
                    if (fromByteArrayNode__ != null && s1_.bufferLib.accepts(bufferArg) && s1_.bufferLib.hasInternalByteArray(bufferArg)
                                    ) {
                        break;
                    }
                    s1_ = s1_.next;
                    count1_++;
                }
                // No entry matched, so the code tries to add one. A fresh library is created for
                // this exact object and kept only if it reports an internal byte array.
                if (s1_ == null) {
                    {
                        PythonBufferAccessLibrary bufferLib__ = null;
                        bufferLib__ = this.insert((PYTHON_BUFFER_ACCESS_LIBRARY.create((bufferArg))));
                        // The count limits the list to four entries. With entries A, B, C and D
                        // present and no match, count1_ ends at 4, nothing is added, s1_ stays
                        // null, and control falls through to the uncached variant.
                        if (bufferLib__.hasInternalByteArray(bufferArg) && count1_ < (4)) {
                            // The new entry links to the head that was read earlier, so it is
                            // prepended ahead of the older entries.
                            s1_ = this.insert(new ByteArrayData(s1_original_));
                            Objects.requireNonNull(s1_.insert(bufferLib__), "Specialization 'doWithInternalByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.bufferLib = bufferLib__;
                            TruffleString.FromByteArrayNode fromByteArrayNode_shared = this.fromByteArrayNode;
                            if (fromByteArrayNode_shared == null) {
                                fromByteArrayNode_shared = (s1_.insert((TruffleString.FromByteArrayNode.create())));
                                if ((fromByteArrayNode_shared) == null) {
                                    throw new IllegalStateException("Specialization 'doWithInternalByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode)' contains a shared cache with name 'fromByteArrayNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.fromByteArrayNode == null) {
                                this.fromByteArrayNode = fromByteArrayNode_shared;
                            }

                            // If another thread changed the head since it was read, the new entry
                            // is discarded and the whole search restarts with the current list.
                            if (!BYTE_ARRAY_CACHE_UPDATER.compareAndSet(this, s1_original_, s1_)) {
                                continue;
                            }
                            this.stateBits = state = state | 0b1 /* add-active doWithInternalByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode) */;
                        }
                    }
                }
                // A null s1_ here means the object has no internal byte array, or the list is
                // full; either way the code goes on to the next cases.
                if (s1_ != null) {
                    return doWithInternalByteArray(bufferArg, errorForBytesLike, s1_.bufferLib, (fromByteArrayNode));
                }
                break;
            }
        }
        // Reached when the list is full, when the cached variant is already superseded, or when
        // the object has no internal byte array.
        PythonBufferAccessLibrary uncachedBufferLib = null;
        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
        Node prev_ = encapsulating_.set(this);
        try {
            uncachedBufferLib = PYTHON_BUFFER_ACCESS_LIBRARY.getUncached();
            if (uncachedBufferLib.hasInternalByteArray(bufferArg)) {
                TruffleString.FromByteArrayNode fromByteArrayNode_shared = this.fromByteArrayNode;
                if (fromByteArrayNode_shared == null) {
                    fromByteArrayNode_shared = (this.insert((TruffleString.FromByteArrayNode.create())));
                    if ((fromByteArrayNode_shared) == null) {
                        throw new IllegalStateException("Specialization 'doWithInternalByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode)' contains a shared cache with name 'fromByteArrayNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.fromByteArrayNode == null) {
                    // Makes sure the new child is fully built before other threads can see it
                    // through the field.
                    VarHandle.storeStoreFence();
                    this.fromByteArrayNode = fromByteArrayNode_shared;
                }
                // Drops the cached list, since the uncached variant serves every object it would
                // have served.
                byteArrayCache = null;
                // The mask clears bit 0 and the OR sets bit 1, so execute no longer walks a list
                // that is now empty.
                this.stateBits = (state & 0b11111111111111111111111111111110) | 0b10 /* add-active doWithInternalByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode) remove-active doWithInternalByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode)*/;
                return doWithInternalByteArray(bufferArg, errorForBytesLike, uncachedBufferLib, fromByteArrayNode_shared);
            }
        } finally {
            encapsulating_.set(prev_);
        }
        // Only a bytes-like object whose storage is currently native goes this way; any other
        // bytes-like object continues to the later checks.
        if (bufferArg instanceof PBytesLike s3_) {
            if (isNativeByteSequenceStorage(s3_.getSequenceStorage())) {
                TruffleString.FromNativePointerNode fromNativePointerNode_shared = this.fromNativePointerNode;
                if (fromNativePointerNode_shared == null) {
                    fromNativePointerNode_shared = (this.insert((TruffleString.FromNativePointerNode.create())));
                    if ((fromNativePointerNode_shared) == null) {
                        throw new IllegalStateException("Specialization 'doNativeBytesLike(PBytesLike, int, FromNativePointerNode)' contains a shared cache with name 'fromNativePointerNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.fromNativePointerNode == null) {
                    VarHandle.storeStoreFence();
                    this.fromNativePointerNode = fromNativePointerNode_shared;
                }
                this.stateBits = state = state | 0b100 /* add-active doNativeBytesLike(PBytesLike, int, FromNativePointerNode) */;
                return doNativeBytesLike(s3_, errorForBytesLike, fromNativePointerNode_shared);
            }
        }
        Node inliningTarget = null;
        if (bufferArg instanceof PMMap s4_) {
            // Created fresh each time this case is specialized. It holds the libraries and the
            // profile state, and it acts as the inlining target passed to doMMap.
            MMapData s4__mMapCache_shared = (this.insert((new MMapData())));
            inliningTarget = s4__mMapCache_shared;
            {
                PosixSupportLibrary posixLib__ = null;
                // The POSIX library is dispatched with a limit of four cached receivers.
                posixLib__ = (s4__mMapCache_shared.insert((POSIX_SUPPORT_LIBRARY.createDispatched((4)))));
                Objects.requireNonNull(posixLib__, "Specialization 'doMMap(PMMap, int, Node, InlinedBranchProfile, PosixSupportLibrary, PythonBufferAccessLibrary, FromNativePointerNode, FromByteArrayNode)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s4__mMapCache_shared.posixLib = posixLib__;
                PythonBufferAccessLibrary bufferLib__ = null;
                // The buffer library for mmap is dispatched with a limit of one receiver.
                bufferLib__ = (s4__mMapCache_shared.insert((PYTHON_BUFFER_ACCESS_LIBRARY.createDispatched((1)))));
                Objects.requireNonNull(bufferLib__, "Specialization 'doMMap(PMMap, int, Node, InlinedBranchProfile, PosixSupportLibrary, PythonBufferAccessLibrary, FromNativePointerNode, FromByteArrayNode)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s4__mMapCache_shared.bufferLib = bufferLib__;
                TruffleString.FromNativePointerNode fromNativePointerNode_shared = this.fromNativePointerNode;
                if (fromNativePointerNode_shared == null) {
                    // A shared node created here becomes a child of the MMapData node, but the
                    // this-level field still points at it, so other specializations reuse it.
                    fromNativePointerNode_shared = (s4__mMapCache_shared.insert((TruffleString.FromNativePointerNode.create())));
                    if ((fromNativePointerNode_shared) == null) {
                        throw new IllegalStateException("Specialization 'doMMap(PMMap, int, Node, InlinedBranchProfile, PosixSupportLibrary, PythonBufferAccessLibrary, FromNativePointerNode, FromByteArrayNode)' contains a shared cache with name 'fromNativePointerNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.fromNativePointerNode == null) {
                    this.fromNativePointerNode = fromNativePointerNode_shared;
                }
                TruffleString.FromByteArrayNode fromByteArrayNode_shared = this.fromByteArrayNode;
                if (fromByteArrayNode_shared == null) {
                    fromByteArrayNode_shared = (s4__mMapCache_shared.insert((TruffleString.FromByteArrayNode.create())));
                    if ((fromByteArrayNode_shared) == null) {
                        throw new IllegalStateException("Specialization 'doMMap(PMMap, int, Node, InlinedBranchProfile, PosixSupportLibrary, PythonBufferAccessLibrary, FromNativePointerNode, FromByteArrayNode)' contains a shared cache with name 'fromByteArrayNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.fromByteArrayNode == null) {
                    this.fromByteArrayNode = fromByteArrayNode_shared;
                }
                // Publishes mMapCache only after all of its children are set, because execute
                // reads those children through this field without any synchronization.
                VarHandle.storeStoreFence();
                this.mMapCache = s4__mMapCache_shared;
                this.stateBits = state = state | 0b1000 /* add-active doMMap(PMMap, int, Node, InlinedBranchProfile, PosixSupportLibrary, PythonBufferAccessLibrary, FromNativePointerNode, FromByteArrayNode) */;
                return doMMap(s4_, errorForBytesLike, inliningTarget, INLINED_MMAP_UNSUPPORTED_POSIX, posixLib__, bufferLib__, fromNativePointerNode_shared, fromByteArrayNode_shared);
            }
        }
        // A memoryview is given its own case only when this node allows it. Otherwise the
        // memoryview falls through to the copying fallback.
        if (bufferArg instanceof PMemoryView s5_ && (allowMemoryView)) {
            // The nested node cannot specialize on memoryview, so nesting stops after one level.
            BufferToTruffleStringNode bufferToTruffleStringNode = this.insert((BufferToTruffleStringNode.create(false)));
            Objects.requireNonNull(bufferToTruffleStringNode, "Specialization 'doMemoryView(PMemoryView, int, BufferToTruffleStringNode)' cache 'bufferToTruffleStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.memoryViewNode = bufferToTruffleStringNode;
            this.stateBits = state = state | 0b10000 /* add-active doMemoryView(PMemoryView, int, BufferToTruffleStringNode) */;
            return doMemoryView(s5_, errorForBytesLike, bufferToTruffleStringNode);
        }
        {
            // Fallback for all remaining buffers. It is reached only when no earlier case in this
            // method returned.
            PythonBufferAccessLibrary bufferLib__ = null;
            // Dispatched library with a limit of five cached receivers, shared by every argument
            // that reaches the fallback.
            bufferLib__ = (this.insert((PYTHON_BUFFER_ACCESS_LIBRARY.createDispatched((5)))));
            Objects.requireNonNull(bufferLib__, "Specialization 'doWithInternalOrCopiedByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.fallbackBufferLib = bufferLib__;
            TruffleString.FromByteArrayNode fromByteArrayNode_shared = this.fromByteArrayNode;
            if (fromByteArrayNode_shared == null) {
                fromByteArrayNode_shared = (this.insert((TruffleString.FromByteArrayNode.create())));
                if ((fromByteArrayNode_shared) == null) {
                    throw new IllegalStateException("Specialization 'doWithInternalOrCopiedByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode)' contains a shared cache with name 'fromByteArrayNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.fromByteArrayNode == null) {
                VarHandle.storeStoreFence();
                this.fromByteArrayNode = fromByteArrayNode_shared;
            }
            this.stateBits = state = state | 0b100000 /* add-active doWithInternalOrCopiedByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode) */;
            return doWithInternalOrCopiedByteArray(bufferArg, errorForBytesLike, bufferLib__, fromByteArrayNode_shared);
        }
    }

    /**
     * Returns false when a more specific specialization would accept the argument, so execute
     * sends it to executeAndSpecialize instead of copying it. For example, a PMMap seen while bit
     * 3 is clear makes this return false, so the mmap case gets installed.
     */
    private boolean fallbackGuard_(int state, Object bufferArg, int errorForBytesLike) {
        // If the uncached byte-array variant is already active, it runs before the fallback in
        // execute, so this check is needed only while bit 1 is clear.
        if (((state & 0b10) == 0 /* is-not-state_0 doWithInternalByteArray(Object, int, PythonBufferAccessLibrary, FromByteArrayNode) */) && PYTHON_BUFFER_ACCESS_LIBRARY.getUncached().hasInternalByteArray(bufferArg)
                        ) {
            return false;
        }
        // The native bytes-like test does not depend on the state, because its fast path rechecks
        // the storage on every call.
        if (bufferArg instanceof PBytesLike s3_) {
            if (isNativeByteSequenceStorage(s3_.getSequenceStorage())) {
                return false;
            }
        }
        // Once mmap is active, execute handles every PMMap before reaching the fallback, so the
        // fallback only has to exclude a PMMap while bit 3 is clear.
        if (((state & 0b1000) == 0 /* is-not-state_0 doMMap(PMMap, int, Node, InlinedBranchProfile, PosixSupportLibrary, PythonBufferAccessLibrary, FromNativePointerNode, FromByteArrayNode) */) && bufferArg instanceof PMMap) {
            return false;
        }
        // A memoryview is excluded only if that case is allowed and still inactive; with
        // allowMemoryView false, a memoryview belongs to the fallback.
        if (((state & 0b10000) == 0 /* is-not-state_0 doMemoryView(PMemoryView, int, BufferToTruffleStringNode) */) && bufferArg instanceof PMemoryView && (allowMemoryView)) {
            return false;
        }
        return true;
    }

    /**
     * Reports UNINITIALIZED for zero state. The node is monomorphic only when a single state bit
     * is set and the cached list holds at most one entry.
     */
    @Override
    public NodeCost getCost() {
        int state = stateBits;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // Clearing the lowest set bit leaves zero only if one bit was set; for example, 0b100
            // & 0b011 is 0, while 0b101 & 0b100 is not.
            if ((state & (state - 0b1)) == 0 /* is-single-active  */) {
                ByteArrayData s1_ = byteArrayCache;
                if ((s1_ == null || s1_.next == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Each call builds a new node whose state is zero, so the first execute always specializes.
     */
    @NeverDefault
    public static BufferToTruffleStringNode create(boolean allowMemoryView) {
        return new BufferToTruffleStringNodeGen(allowMemoryView);
    }

    /**
     * One entry in the cached byte-array list. It cannot be replaced, so its library child stays
     * tied to the entry.
     */
    @GeneratedBy(BufferToTruffleStringNode.class)
    @DenyReplace
    private static final class ByteArrayData extends Node implements SpecializationDataNode {

        /**
         * The older entry; it is null at the tail of the list.
         */
        @Child ByteArrayData next;
        @Child PythonBufferAccessLibrary bufferLib;

        ByteArrayData(ByteArrayData next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
    }

    /**
     * Holds the per-node cache for the mmap specialization. It also serves as the inlining target
     * that owns the profile bits in mMapState.
     */
    @GeneratedBy(BufferToTruffleStringNode.class)
    @DenyReplace
    private static final class MMapData extends Node implements SpecializationDataNode {

        @Child PosixSupportLibrary posixLib;
        @Child PythonBufferAccessLibrary bufferLib;
        /**
         * Storage for inlined profiles; bit 0 holds the unsupported-POSIX branch profile and is
         * reached only through MMAP_STATE_UPDATER.
         */
        @UnsafeAccessedField @CompilationFinal private int mMapState;

        MMapData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Returns a lookup created inside this class, so StateField.create can reach the private
         * mMapState field.
         */
        private static MethodHandles.Lookup lookup() {
            return MethodHandles.lookup();
        }
    }
}
