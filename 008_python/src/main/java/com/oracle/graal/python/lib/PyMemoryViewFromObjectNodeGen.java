/*
 * Builds a PMemoryView from an arbitrary object by choosing a path from its runtime type. Existing
 * memoryviews, native objects and mmap objects each get their own path, and any other object goes
 * through fromManaged with buffer libraries, attribute readers and a call node. execute only runs
 * paths whose bit is already set in state_0_. On a miss it falls into executeAndSpecialize, which
 * creates the needed caches, publishes them, sets the bit and then calls the path. The factory,
 * lengthNode and atIndexNode children are shared by every path that needs them. Managed objects
 * get up to three receiver-keyed entries before one uncached-acquire entry replaces them.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAcquireLibrary;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.memoryview.MemoryViewNodes;
import com.oracle.graal.python.builtins.objects.memoryview.MemoryViewNodes.InitFlagsNode;
import com.oracle.graal.python.builtins.objects.memoryview.MemoryViewNodesFactory;
import com.oracle.graal.python.builtins.objects.memoryview.PMemoryView;
import com.oracle.graal.python.builtins.objects.mmap.PMMap;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.runtime.IndirectCallData;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString.CodePointAtIndexNode;
import com.oracle.truffle.api.strings.TruffleString.CodePointLengthNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Instances come only from create(). Each instance keeps its own specialization state, so two call
 * sites holding different instances specialize independently.
 */
@GeneratedBy(PyMemoryViewFromObject.class)
public final class PyMemoryViewFromObjectNodeGen extends PyMemoryViewFromObject {

    /**
     * Updates state_0_. Its low five bits mark active paths, and bit 5 is lent to the inlined
     * raise node used by fromMemoryView.
     */
    private static final StateField STATE_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

    /**
     * Gives the inlined native-conversion node access to FromNativeData's own int, so its bits
     * never collide with state_0_.
     */
    private static final StateField FROM_NATIVE_STATE_UPDATER = StateField.create(FromNativeData.lookup(), "fromNative_state_0_");

    /**
     * Gives the inlined nodes of each FromManaged0Data entry access to that entry's own int. Every
     * entry in the list therefore carries its own profile and class-lookup state.
     */
    private static final StateField FROM_MANAGED0_STATE_UPDATER = StateField.create(FromManaged0Data.lookup(), "fromManaged0_state_0_");

    /**
     * Same role as the updater above, but for the single FromManaged1Data entry, whose int holds
     * the same bit layout as a FromManaged0Data entry.
     */
    private static final StateField FROM_MANAGED1_STATE_UPDATER = StateField.create(FromManaged1Data.lookup(), "fromManaged1_state_0_");
    /**
     * Lets executeAndSpecialize read the head of the FromManaged0Data list with volatile semantics
     * and swap it by compare-and-set. A thread that loses the swap rebuilds its entry from the new
     * head instead of overwriting another thread's entry.
     */
    static final ReferenceField<FromManaged0Data> FROM_MANAGED0_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "fromManaged0_cache", FromManaged0Data.class);

    /**
     * Raise node kept inline in this node, using one state bit at offset 5 (just above the five
     * path bits 0–4) and one child reference field. It is passed to fromMemoryView, which decides
     * whether to raise.
     */
    private static final PRaiseNode.Lazy INLINED_FROM_MEMORY_VIEW_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
            new InlineSupport.InlinableField[]{STATE_UPDATER.subUpdater(5, 1),
            ReferenceField.create(MethodHandles.lookup(), "fromMemoryView_raiseNode__field1_", Node.class)}));
    /**
     * Native-to-memoryview node stored inline in FromNativeData, using bit 0 of that class's state
     * int plus four child reference fields declared there.
     */
    private static final CExtNodes.CreateMemoryViewFromNativeNode INLINED_FROM_NATIVE_FROM_NATIVE_NODE = CExtNodesFactory.CreateMemoryViewFromNativeNodeGen.inline(InlineSupport.InlineTarget.create(CExtNodes.CreateMemoryViewFromNativeNode.class,
            new InlineSupport.InlinableField[]{FROM_NATIVE_STATE_UPDATER.subUpdater(0, 1),
            ReferenceField.create(FromNativeData.lookup(), "fromNative_fromNativeNode__field1_", Node.class),
            ReferenceField.create(FromNativeData.lookup(), "fromNative_fromNativeNode__field2_", Node.class),
            ReferenceField.create(FromNativeData.lookup(), "fromNative_fromNativeNode__field3_", Node.class),
            ReferenceField.create(FromNativeData.lookup(), "fromNative_fromNativeNode__field4_", Node.class)}));
    /**
     * Condition profile for fromManaged, kept in bits 0 and 1 of the entry's state int. Two bits
     * are enough to record whether the true and false branches have been seen.
     */
    private static final InlinedConditionProfile INLINED_FROM_MANAGED0_HAS_SLOT_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
            new InlineSupport.InlinableField[]{FROM_MANAGED0_STATE_UPDATER.subUpdater(0, 2)}));
    /**
     * Class lookup node kept in the 17 bits from offset 2 through 18 of the entry state, plus one
     * reference field. Because 2 + 17 = 19, the next free bit is 19.
     */
    private static final GetClassNode INLINED_FROM_MANAGED0_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
            new InlineSupport.InlinableField[]{FROM_MANAGED0_STATE_UPDATER.subUpdater(2, 17),
            ReferenceField.create(FromManaged0Data.lookup(), "fromManaged0_getClassNode__field1_", Node.class)}));
    /**
     * Takes no inline fields, so the same instance serves every entry without per-entry state.
     */
    private static final InitFlagsNode INLINED_FROM_MANAGED0_INIT_FLAGS_NODE = MemoryViewNodesFactory.InitFlagsNodeGen.inline(InlineSupport.InlineTarget.create(MemoryViewNodes.InitFlagsNode.class,
            new InlineSupport.InlinableField[0]));
    /**
     * Raise node for the cached managed path, using bit 19 right after the class-lookup bits, plus
     * its own reference field in the entry.
     */
    private static final PRaiseNode.Lazy INLINED_FROM_MANAGED0_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
            new InlineSupport.InlinableField[]{FROM_MANAGED0_STATE_UPDATER.subUpdater(19, 1),
            ReferenceField.create(FromManaged0Data.lookup(), "fromManaged0_raiseNode__field1_", Node.class)}));
    /**
     * The next four constants repeat the FromManaged0Data layout (bits 0–1, 2–18 and 19) but point
     * into FromManaged1Data, so the two managed variants never share profile or class-lookup
     * state.
     */
    private static final InlinedConditionProfile INLINED_FROM_MANAGED1_HAS_SLOT_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
            new InlineSupport.InlinableField[]{FROM_MANAGED1_STATE_UPDATER.subUpdater(0, 2)}));
    private static final GetClassNode INLINED_FROM_MANAGED1_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
            new InlineSupport.InlinableField[]{FROM_MANAGED1_STATE_UPDATER.subUpdater(2, 17),
            ReferenceField.create(FromManaged1Data.lookup(), "fromManaged1_getClassNode__field1_", Node.class)}));
    private static final InitFlagsNode INLINED_FROM_MANAGED1_INIT_FLAGS_NODE = MemoryViewNodesFactory.InitFlagsNodeGen.inline(InlineSupport.InlineTarget.create(MemoryViewNodes.InitFlagsNode.class,
            new InlineSupport.InlinableField[0]));
    private static final PRaiseNode.Lazy INLINED_FROM_MANAGED1_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
            new InlineSupport.InlinableField[]{FROM_MANAGED1_STATE_UPDATER.subUpdater(19, 1),
            ReferenceField.create(FromManaged1Data.lookup(), "fromManaged1_raiseNode__field1_", Node.class)}));

    /**
     * Resolved once per class. It builds acquire libraries bound to a receiver, or returns the
     * uncached one used by the FromManaged1Data path.
     */
    private static final LibraryFactory<PythonBufferAcquireLibrary> PYTHON_BUFFER_ACQUIRE_LIBRARY_ = LibraryFactory.resolve(PythonBufferAcquireLibrary.class);
    /**
     * Used to create dispatched access libraries for each managed entry.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * Active-path bits: 0b1 memoryview, 0b10 native, 0b100 mmap, 0b1000 cached managed list,
     * 0b10000 single uncached-acquire managed entry. Bit 5 belongs to the inlined raise node. A
     * bit is only ever set after the caches its path reads have been stored.
     */
    @CompilationFinal @UnsafeAccessedField private int state_0_;
    /**
     * Shared by the memoryview, mmap and both managed paths. It is created by whichever of them
     * specializes first, then reused by the rest.
     */
    @Child private PythonObjectFactory factory;
    /**
     * Shared by the mmap and both managed paths. lengthNode and atIndexNode are created lazily
     * together with the factory and passed on unchanged.
     */
    @Node.Child private CodePointLengthNode lengthNode;
    @Node.Child private CodePointAtIndexNode atIndexNode;
    /**
     * Child slot owned by the inlined raise node of the memoryview path.
     */
    @Node.Child @UnsafeAccessedField private Node fromMemoryView_raiseNode__field1_;
    /**
     * Each of these three caches stays null until its path specializes. execute checks for null
     * before use, so a missing cache sends the call to executeAndSpecialize instead of failing.
     */
    @Node.Child private FromNativeData fromNative_cache;
    /**
     * Head of a linked list of at most three entries, newest first. It is read volatile and
     * swapped by compare-and-set during specialization, and set back to null once the uncached
     * managed entry takes over.
     */
    @Node.Child @UnsafeAccessedField private FromManaged0Data fromManaged0_cache;
    @Node.Child private FromManaged1Data fromManaged1_cache;

    /**
     * Private so that instances are made only through create().
     */
    private PyMemoryViewFromObjectNodeGen() {
    }

    /**
     * The annotation lets the compiler unroll the FromManaged0Data list walk, which is bounded to
     * three entries. Checks run in a fixed order: memoryview, native, mmap, cached managed,
     * uncached managed.
     */
    @ExplodeLoop
    @Override
    public PMemoryView execute(VirtualFrame frameValue, Object objArgument) {
        int state_0 = state_0_;
        // Quick rejection: with no active path bit, the call goes straight to specialization.
        if ((state_0 & 0b11111) != 0 /* is-active PyMemoryViewFromObject.fromMemoryView(PMemoryView, Node, PythonObjectFactory, Lazy) || PyMemoryViewFromObject.fromNative(PythonNativeObject, Node, CreateMemoryViewFromNativeNode) || PyMemoryViewFromObject.fromMMap(PMMap, PythonObjectFactory, CodePointLengthNode, CodePointAtIndexNode) || fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy) */) {
            // Needs both the active bit and a matching type. A memoryview arriving while only
            // other bits are set falls through and triggers specialization for this path.
            if ((state_0 & 0b1) != 0 /* is-active PyMemoryViewFromObject.fromMemoryView(PMemoryView, Node, PythonObjectFactory, Lazy) */ && objArgument instanceof PMemoryView) {
                PMemoryView objArgument1_ = (PMemoryView) objArgument;
                {
                    PythonObjectFactory factory__ = this.factory;
                    // The bit is set only after the factory is stored. This null check therefore
                    // fails only in an unspecialized state and then leads to respecialization.
                    if (factory__ != null) {
                        Node inliningTarget__ = this;
                        return PyMemoryViewFromObject.fromMemoryView(objArgument1_, inliningTarget__, factory__, INLINED_FROM_MEMORY_VIEW_RAISE_NODE);
                    }
                }
            }
            // The FromNativeData node itself is passed as the inlining target, because the inlined
            // native-conversion node keeps its state in that node's fields.
            if ((state_0 & 0b10) != 0 /* is-active PyMemoryViewFromObject.fromNative(PythonNativeObject, Node, CreateMemoryViewFromNativeNode) */ && objArgument instanceof PythonNativeObject) {
                PythonNativeObject objArgument2_ = (PythonNativeObject) objArgument;
                {
                    FromNativeData s1_ = this.fromNative_cache;
                    if (s1_ != null) {
                        Node fromNativeNode__ = s1_;
                        return PyMemoryViewFromObject.fromNative(objArgument2_, fromNativeNode__, INLINED_FROM_NATIVE_FROM_NATIVE_NODE);
                    }
                }
            }
            // All three shared children must be present. Any null sends the call through
            // specialization, which creates the missing ones.
            if ((state_0 & 0b100) != 0 /* is-active PyMemoryViewFromObject.fromMMap(PMMap, PythonObjectFactory, CodePointLengthNode, CodePointAtIndexNode) */ && objArgument instanceof PMMap) {
                PMMap objArgument3_ = (PMMap) objArgument;
                {
                    PythonObjectFactory factory__ = this.factory;
                    if (factory__ != null) {
                        CodePointLengthNode lengthNode__ = this.lengthNode;
                        if (lengthNode__ != null) {
                            CodePointAtIndexNode atIndexNode__ = this.atIndexNode;
                            if (atIndexNode__ != null) {
                                return PyMemoryViewFromObject.fromMMap(objArgument3_, factory__, lengthNode__, atIndexNode__);
                            }
                        }
                    }
                }
            }
            // Groups both managed variants so neither is tested when bits 3 and 4 are clear.
            if ((state_0 & 0b11000) != 0 /* is-active fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy) */) {
                if ((state_0 & 0b1000) != 0 /* is-active PyMemoryViewFromObject.fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy) */) {
                    // Walks the entries newest first and uses the first one whose acquire library
                    // accepts the object. If none accepts, control moves on to the uncached check
                    // and then to respecialization.
                    for (FromManaged0Data s3_ = this.fromManaged0_cache; s3_ != null; s3_ = s3_.next) {
                        {
                            PythonObjectFactory factory__1 = this.factory;
                            if (factory__1 != null) {
                                CodePointLengthNode lengthNode__1 = this.lengthNode;
                                if (lengthNode__1 != null) {
                                    CodePointAtIndexNode atIndexNode__1 = this.atIndexNode;
                                    // The acquire library was created for one receiver. accepts()
                                    // tells whether this object can reuse that entry's
                                    // specializations.
                                    if (atIndexNode__1 != null && s3_.bufferAcquireLib.accepts(objArgument)) {
                                        // Memoryview, native and mmap objects have their own
                                        // paths, so the managed path must reject them even if an
                                        // entry's library accepts them.
                                        if (!PGuards.isMemoryView(objArgument) && !PGuards.isNativeObject(objArgument) && !PGuards.isMMap(objArgument)) {
                                            Node memoryViewNode__ = s3_;
                                            IndirectCallData indirectCallData__ = s3_.indirectCallData;
                                            PythonBufferAcquireLibrary bufferAcquireLib__ = s3_.bufferAcquireLib;
                                            PythonBufferAccessLibrary bufferLib__ = s3_.bufferLib;
                                            InlinedConditionProfile hasSlot__ = INLINED_FROM_MANAGED0_HAS_SLOT_PROFILE;
                                            GetClassNode getClassNode__ = INLINED_FROM_MANAGED0_GET_CLASS_NODE;
                                            ReadAttributeFromObjectNode readGetBufferNode__ = s3_.readGetBufferNode;
                                            ReadAttributeFromObjectNode readReleaseBufferNode__ = s3_.readReleaseBufferNode;
                                            CallNode callNode__ = s3_.callNode;
                                            InitFlagsNode initFlagsNode__ = INLINED_FROM_MANAGED0_INIT_FLAGS_NODE;
                                            return PyMemoryViewFromObject.fromManaged(frameValue, objArgument, memoryViewNode__, indirectCallData__, bufferAcquireLib__, bufferLib__, hasSlot__, getClassNode__, readGetBufferNode__, readReleaseBufferNode__, callNode__, factory__1, initFlagsNode__, lengthNode__1, atIndexNode__1, INLINED_FROM_MANAGED0_RAISE_NODE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Only reached when bit 4 is set, after the cached list has been dropped. It needs
                // no accepts() test, because the acquire library is the uncached one.
                if ((state_0 & 0b10000) != 0 /* is-active PyMemoryViewFromObject.fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy) */) {
                    {
                        FromManaged1Data s5_ = this.fromManaged1_cache;
                        if (s5_ != null) {
                            {
                                PythonObjectFactory factory__1 = this.factory;
                                if (factory__1 != null) {
                                    CodePointLengthNode lengthNode__1 = this.lengthNode;
                                    if (lengthNode__1 != null) {
                                        CodePointAtIndexNode atIndexNode__1 = this.atIndexNode;
                                        if (atIndexNode__1 != null) {
                                            if (!PGuards.isMemoryView(objArgument) && !PGuards.isNativeObject(objArgument) && !PGuards.isMMap(objArgument)) {
                                                // Makes this node the current encapsulating node
                                                // while the uncached acquire library runs, so
                                                // uncached code can find a node to report against.
                                                // The finally block restores the previous node even
                                                // when fromManaged throws.
                                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                                Node encapsulatingNode_ = encapsulating_.set(this);
                                                try {
                                                    Node memoryViewNode__1 = s5_;
                                                    IndirectCallData indirectCallData__1 = s5_.indirectCallData;
                                                    PythonBufferAcquireLibrary bufferAcquireLib__1 = PYTHON_BUFFER_ACQUIRE_LIBRARY_.getUncached();
                                                    PythonBufferAccessLibrary bufferLib__1 = s5_.bufferLib;
                                                    InlinedConditionProfile hasSlot__1 = INLINED_FROM_MANAGED1_HAS_SLOT_PROFILE;
                                                    GetClassNode getClassNode__1 = INLINED_FROM_MANAGED1_GET_CLASS_NODE;
                                                    ReadAttributeFromObjectNode readGetBufferNode__1 = s5_.readGetBufferNode;
                                                    ReadAttributeFromObjectNode readReleaseBufferNode__1 = s5_.readReleaseBufferNode;
                                                    CallNode callNode__1 = s5_.callNode;
                                                    InitFlagsNode initFlagsNode__1 = INLINED_FROM_MANAGED1_INIT_FLAGS_NODE;
                                                    return PyMemoryViewFromObject.fromManaged(frameValue, objArgument, memoryViewNode__1, indirectCallData__1, bufferAcquireLib__1, bufferLib__1, hasSlot__1, getClassNode__1, readGetBufferNode__1, readReleaseBufferNode__1, callNode__1, factory__1, initFlagsNode__1, lengthNode__1, atIndexNode__1, INLINED_FROM_MANAGED1_RAISE_NODE);
                                                } finally {
                                                    encapsulating_.set(encapsulatingNode_);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Invalidates compiled code for this node before state changes, so code compiled for the
        // old bit set is not kept.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, objArgument);
    }

    /**
     * Picks the first path matching the object, creates any missing caches, stores them, sets the
     * path bit and then performs the call. Later calls with a matching object then succeed in
     * execute without coming back here.
     */
    private PMemoryView executeAndSpecialize(VirtualFrame frameValue, Object objArgument) {
        int state_0 = state_0_;
        Node inliningTarget__ = null;
        // Checked first, so a memoryview never reaches the managed path even when other bits are
        // set.
        if (objArgument instanceof PMemoryView) {
            PMemoryView objArgument1_ = (PMemoryView) objArgument;
            inliningTarget__ = this;
            PythonObjectFactory factory__ = this.factory;
            if (factory__ == null) {
                // insert adopts the new child into this node's tree before it is stored in the
                // field.
                factory__ = (PythonObjectFactory) insert((PythonObjectFactory.create()));
                if (factory__ == null) {
                    throw new IllegalStateException("Specialization 'fromMemoryView(PMemoryView, Node, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
                // Keeps the child's initialization from being reordered after its publication. A
                // thread that reads a non-null field in execute therefore sees a fully built
                // factory.
                VarHandle.storeStoreFence();
                this.factory = factory__;
            }
            // Setting the bit after the store upholds the rule that an active bit implies its
            // caches exist.
            state_0 = state_0 | 0b1 /* add-active PyMemoryViewFromObject.fromMemoryView(PMemoryView, Node, PythonObjectFactory, Lazy) */;
            state_0_ = state_0;
            return PyMemoryViewFromObject.fromMemoryView(objArgument1_, inliningTarget__, factory__, INLINED_FROM_MEMORY_VIEW_RAISE_NODE);
        }
        Node fromNativeNode__ = null;
        // Each time this branch runs it builds a new FromNativeData and replaces the old one, so
        // native-conversion state starts fresh.
        if (objArgument instanceof PythonNativeObject) {
            PythonNativeObject objArgument2_ = (PythonNativeObject) objArgument;
            FromNativeData s1_ = this.insert(new FromNativeData());
            fromNativeNode__ = s1_;
            VarHandle.storeStoreFence();
            this.fromNative_cache = s1_;
            state_0 = state_0 | 0b10 /* add-active PyMemoryViewFromObject.fromNative(PythonNativeObject, Node, CreateMemoryViewFromNativeNode) */;
            state_0_ = state_0;
            return PyMemoryViewFromObject.fromNative(objArgument2_, fromNativeNode__, INLINED_FROM_NATIVE_FROM_NATIVE_NODE);
        }
        // Shared children may already exist from the memoryview or managed paths. Only the missing
        // ones are created, each with its own fence.
        if (objArgument instanceof PMMap) {
            PMMap objArgument3_ = (PMMap) objArgument;
            PythonObjectFactory factory__ = this.factory;
            if (factory__ == null) {
                factory__ = (PythonObjectFactory) insert((PythonObjectFactory.create()));
                if (factory__ == null) {
                    throw new IllegalStateException("Specialization 'fromMMap(PMMap, PythonObjectFactory, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
                VarHandle.storeStoreFence();
                this.factory = factory__;
            }
            CodePointLengthNode lengthNode__ = this.lengthNode;
            if (lengthNode__ == null) {
                lengthNode__ = (CodePointLengthNode) insert((CodePointLengthNode.create()));
                if (lengthNode__ == null) {
                    throw new IllegalStateException("Specialization 'fromMMap(PMMap, PythonObjectFactory, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'lengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
                VarHandle.storeStoreFence();
                this.lengthNode = lengthNode__;
            }
            CodePointAtIndexNode atIndexNode__ = this.atIndexNode;
            if (atIndexNode__ == null) {
                atIndexNode__ = (CodePointAtIndexNode) insert((CodePointAtIndexNode.create()));
                if (atIndexNode__ == null) {
                    throw new IllegalStateException("Specialization 'fromMMap(PMMap, PythonObjectFactory, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'atIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
                VarHandle.storeStoreFence();
                this.atIndexNode = atIndexNode__;
            }
            state_0 = state_0 | 0b100 /* add-active PyMemoryViewFromObject.fromMMap(PMMap, PythonObjectFactory, CodePointLengthNode, CodePointAtIndexNode) */;
            state_0_ = state_0;
            return PyMemoryViewFromObject.fromMMap(objArgument3_, factory__, lengthNode__, atIndexNode__);
        }
        Node memoryViewNode__ = null;
        // Once the uncached managed entry exists (bit 4), no more cached entries are added.
        // Control skips straight to the fallback, which rebuilds that entry.
        if ((state_0 & 0b10000 /* is-active fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy) */) == 0) {
            // retried when another thread changed the cache list concurrently
            while (true) {
                PythonObjectFactory factory__;
                CodePointLengthNode lengthNode__;
                CodePointAtIndexNode atIndexNode__;
                int fromManaged0__entryCount_ = 0;
                // The head seen here is saved as s3_original_ so the later compare-and-set can
                // detect whether another thread added an entry in the meantime.
                FromManaged0Data s3_ = FROM_MANAGED0_CACHE_UPDATER.getVolatile(this);
                FromManaged0Data s3_original_ = s3_;
                // Same match test as in execute. On a match, memoryViewNode__ and s3_ point at the
                // found entry, and no new entry is made.
                while (s3_ != null) {
                    factory__ = this.factory;
                    if (factory__ != null) {
                        lengthNode__ = this.lengthNode;
                        if (lengthNode__ != null) {
                            atIndexNode__ = this.atIndexNode;
                            if (atIndexNode__ != null && s3_.bufferAcquireLib.accepts(objArgument)) {
                                if (!PGuards.isMemoryView(objArgument) && !PGuards.isNativeObject(objArgument) && !PGuards.isMMap(objArgument)) {
                                    memoryViewNode__ = s3_;
                                    break;
                                }
                            }
                        }
                    }
                    // Counts entries that did not match, so the list stays capped at three.
                    fromManaged0__entryCount_++;
                    s3_ = s3_.next;
                }
                // Adds an entry only when none matched and fewer than three exist. For example,
                // with three entries a fourth receiver type gives a count of 3, the test 3 < 3
                // fails, s3_ stays null, and control moves to the uncached fallback.
                if (s3_ == null && !PGuards.isMemoryView(objArgument) && !PGuards.isNativeObject(objArgument) && !PGuards.isMMap(objArgument) && fromManaged0__entryCount_ < (3)) {
                    // The new entry links to the saved head, so it is prepended and older entries
                    // stay reachable behind it.
                    s3_ = this.insert(new FromManaged0Data(s3_original_));
                    memoryViewNode__ = s3_;
                    IndirectCallData indirectCallData__ = (IndirectCallData) (IndirectCallData.createFor(s3_));
                    Objects.requireNonNull(indirectCallData__, "Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s3_.indirectCallData = indirectCallData__;
                    // Built from the current object, so this entry's accepts() matches later
                    // objects the library treats as the same receiver.
                    PythonBufferAcquireLibrary bufferAcquireLib__ = (PythonBufferAcquireLibrary) (s3_.insert((PYTHON_BUFFER_ACQUIRE_LIBRARY_.create((objArgument)))));
                    Objects.requireNonNull(bufferAcquireLib__, "Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'bufferAcquireLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s3_.bufferAcquireLib = bufferAcquireLib__;
                    // A dispatched access library with limit 1 is made per entry, independent of
                    // the acquire library's receiver.
                    PythonBufferAccessLibrary bufferLib__ = (PythonBufferAccessLibrary) (s3_.insert((PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched((1)))));
                    Objects.requireNonNull(bufferLib__, "Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s3_.bufferLib = bufferLib__;
                    ReadAttributeFromObjectNode readGetBufferNode__ = (ReadAttributeFromObjectNode) (s3_.insert((ReadAttributeFromObjectNode.createForceType())));
                    Objects.requireNonNull(readGetBufferNode__, "Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'readGetBufferNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s3_.readGetBufferNode = readGetBufferNode__;
                    ReadAttributeFromObjectNode readReleaseBufferNode__ = (ReadAttributeFromObjectNode) (s3_.insert((ReadAttributeFromObjectNode.createForceType())));
                    Objects.requireNonNull(readReleaseBufferNode__, "Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'readReleaseBufferNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s3_.readReleaseBufferNode = readReleaseBufferNode__;
                    CallNode callNode__ = (CallNode) (s3_.insert((CallNode.create())));
                    Objects.requireNonNull(callNode__, "Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s3_.callNode = callNode__;
                    // The shared children are adopted by the entry node but stored on this node's
                    // fields, so every path sees the same instances afterwards.
                    factory__ = this.factory;
                    if (factory__ == null) {
                        this.factory = factory__ = (PythonObjectFactory) (s3_.insert((PythonObjectFactory.create())));
                        if (factory__ == null) {
                            throw new IllegalStateException("Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    lengthNode__ = this.lengthNode;
                    if (lengthNode__ == null) {
                        this.lengthNode = lengthNode__ = (CodePointLengthNode) (s3_.insert((CodePointLengthNode.create())));
                        if (lengthNode__ == null) {
                            throw new IllegalStateException("Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' contains a shared cache with name 'lengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    atIndexNode__ = this.atIndexNode;
                    if (atIndexNode__ == null) {
                        this.atIndexNode = atIndexNode__ = (CodePointAtIndexNode) (s3_.insert((CodePointAtIndexNode.create())));
                        if (atIndexNode__ == null) {
                            throw new IllegalStateException("Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' contains a shared cache with name 'atIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    // Publishes the new entry only if the head is unchanged. Otherwise the outer
                    // loop reruns the walk against the new head, where another thread's entry may
                    // already accept the object.
                    if (!FROM_MANAGED0_CACHE_UPDATER.compareAndSet(this, s3_original_, s3_)) {
                        continue;
                    }
                    state_0 = state_0 | 0b1000 /* add-active PyMemoryViewFromObject.fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy) */;
                    state_0_ = state_0;
                }
                // Reached both with a found entry and with a freshly added one. The shared
                // children are read from the fields, which are non-null in both cases.
                if (s3_ != null) {
                    return PyMemoryViewFromObject.fromManaged(frameValue, objArgument, memoryViewNode__, s3_.indirectCallData, s3_.bufferAcquireLib, s3_.bufferLib, INLINED_FROM_MANAGED0_HAS_SLOT_PROFILE, INLINED_FROM_MANAGED0_GET_CLASS_NODE, s3_.readGetBufferNode, s3_.readReleaseBufferNode, s3_.callNode, factory, INLINED_FROM_MANAGED0_INIT_FLAGS_NODE, lengthNode, atIndexNode, INLINED_FROM_MANAGED0_RAISE_NODE);
                }
                // No entry matched and the list is full (or the guard failed), so control leaves
                // the loop and falls to the uncached variant.
                break;
            }
        }
        // The encapsulating node is set for the whole fallback, including building the entry, and
        // restored in finally.
        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
        Node encapsulatingNode_ = encapsulating_.set(this);
        try {
            if (!PGuards.isMemoryView(objArgument) && !PGuards.isNativeObject(objArgument) && !PGuards.isMMap(objArgument)) {
                // A new entry replaces any earlier one. It has no acquire-library field because
                // that library comes uncached on every call.
                FromManaged1Data s5_ = new FromManaged1Data();
                Node memoryViewNode__1 = this.insert(s5_);
                IndirectCallData indirectCallData__1 = (IndirectCallData) (IndirectCallData.createFor(s5_));
                Objects.requireNonNull(indirectCallData__1, "Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'indirectCallData' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s5_.indirectCallData = indirectCallData__1;
                // The uncached library serves any receiver, which is why this variant needs no
                // accepts() check and no entry limit.
                PythonBufferAcquireLibrary bufferAcquireLib__1 = (PythonBufferAcquireLibrary) PYTHON_BUFFER_ACQUIRE_LIBRARY_.getUncached();
                PythonBufferAccessLibrary bufferLib__1 = (PythonBufferAccessLibrary) (s5_.insert((PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched((1)))));
                Objects.requireNonNull(bufferLib__1, "Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s5_.bufferLib = bufferLib__1;
                ReadAttributeFromObjectNode readGetBufferNode__1 = (ReadAttributeFromObjectNode) (s5_.insert((ReadAttributeFromObjectNode.createForceType())));
                Objects.requireNonNull(readGetBufferNode__1, "Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'readGetBufferNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s5_.readGetBufferNode = readGetBufferNode__1;
                ReadAttributeFromObjectNode readReleaseBufferNode__1 = (ReadAttributeFromObjectNode) (s5_.insert((ReadAttributeFromObjectNode.createForceType())));
                Objects.requireNonNull(readReleaseBufferNode__1, "Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'readReleaseBufferNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s5_.readReleaseBufferNode = readReleaseBufferNode__1;
                CallNode callNode__1 = (CallNode) (s5_.insert((CallNode.create())));
                Objects.requireNonNull(callNode__1, "Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s5_.callNode = callNode__1;
                PythonObjectFactory factory__1 = this.factory;
                if (factory__1 == null) {
                    this.factory = factory__1 = (PythonObjectFactory) (s5_.insert((PythonObjectFactory.create())));
                    if (factory__1 == null) {
                        throw new IllegalStateException("Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                CodePointLengthNode lengthNode__1 = this.lengthNode;
                if (lengthNode__1 == null) {
                    this.lengthNode = lengthNode__1 = (CodePointLengthNode) (s5_.insert((CodePointLengthNode.create())));
                    if (lengthNode__1 == null) {
                        throw new IllegalStateException("Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' contains a shared cache with name 'lengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                CodePointAtIndexNode atIndexNode__1 = this.atIndexNode;
                if (atIndexNode__1 == null) {
                    this.atIndexNode = atIndexNode__1 = (CodePointAtIndexNode) (s5_.insert((CodePointAtIndexNode.create())));
                    if (atIndexNode__1 == null) {
                        throw new IllegalStateException("Specialization 'fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' contains a shared cache with name 'atIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The fence orders all the entry's field writes before the entry is published to
                // execute.
                VarHandle.storeStoreFence();
                this.fromManaged1_cache = s5_;
                // Dropping the cached list frees those entries and stops execute from walking
                // them, since this variant now covers every managed object.
                this.fromManaged0_cache = null;
                // The mask 0xfffffff7 clears only bit 3 (0b1000), the cached managed bit. Bit 4 is
                // then set, so at most one managed variant is active afterward.
                state_0 = state_0 & 0xfffffff7 /* remove-inactive PyMemoryViewFromObject.fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy) */;
                state_0 = state_0 | 0b10000 /* add-active fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy) */;
                state_0_ = state_0;
                return PyMemoryViewFromObject.fromManaged(frameValue, objArgument, memoryViewNode__1, indirectCallData__1, bufferAcquireLib__1, bufferLib__1, INLINED_FROM_MANAGED1_HAS_SLOT_PROFILE, INLINED_FROM_MANAGED1_GET_CLASS_NODE, readGetBufferNode__1, readReleaseBufferNode__1, callNode__1, factory__1, INLINED_FROM_MANAGED1_INIT_FLAGS_NODE, lengthNode__1, atIndexNode__1, INLINED_FROM_MANAGED1_RAISE_NODE);
            }
        } finally {
            encapsulating_.set(encapsulatingNode_);
        }
        // Reached only when the managed guard rejects an object that none of the earlier type
        // checks took.
        throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {objArgument});
    }

    /**
     * Reports how many paths are in use, based on the five path bits and the length of the cached
     * managed list.
     */
    @Override
    public NodeCost getCost() {
        int state = state_0_ & 0b11111 /* only-active fromMemoryView(PMemoryView, Node, PythonObjectFactory, Lazy) || fromNative(PythonNativeObject, Node, CreateMemoryViewFromNativeNode) || fromMMap(PMMap, PythonObjectFactory, CodePointLengthNode, CodePointAtIndexNode) || fromManaged(VirtualFrame, Object, Node, IndirectCallData, PythonBufferAcquireLibrary, PythonBufferAccessLibrary, InlinedConditionProfile, GetClassNode, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode, CallNode, PythonObjectFactory, InitFlagsNode, CodePointLengthNode, CodePointAtIndexNode, Lazy) */;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & (state - 1)) == 0 /* is-single-active  */) {
            FromManaged0Data s3_ = this.fromManaged0_cache;
            if (s3_ == null || s3_.next == null) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Never returns null, as the annotation states.
     */
    @NeverDefault
    public static PyMemoryViewFromObject create() {
        return new PyMemoryViewFromObjectNodeGen();
    }

    /**
     * Holds the inline state of the native-conversion node. It is created fresh each time the
     * native path is specialized. The annotation keeps it from being replaced by node rewriting.
     */
    @GeneratedBy(PyMemoryViewFromObject.class)
    @DenyReplace
    private static final class FromNativeData extends Node implements SpecializationDataNode {

        @CompilationFinal @UnsafeAccessedField private int fromNative_state_0_;
        @Node.Child @UnsafeAccessedField private Node fromNative_fromNativeNode__field1_;
        @Node.Child @UnsafeAccessedField private Node fromNative_fromNativeNode__field2_;
        @Node.Child @UnsafeAccessedField private Node fromNative_fromNativeNode__field3_;
        @Node.Child @UnsafeAccessedField private Node fromNative_fromNativeNode__field4_;

        FromNativeData() {
        }

        /**
         * Reports no cost of its own, so these holders do not count toward the enclosing node's
         * cost.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Exposes this class's private lookup so the static field updaters in the outer class can
         * reach its private fields.
         */
        private static Lookup lookup() {
            return MethodHandles.lookup();
        }
    }

    /**
     * One entry of the cached managed list. It holds an acquire library bound to one receiver,
     * plus the children and inline state fromManaged needs for objects that library accepts.
     */
    @GeneratedBy(PyMemoryViewFromObject.class)
    @DenyReplace
    private static final class FromManaged0Data extends Node implements SpecializationDataNode {

        /**
         * Link to the next older entry, or null at the end of the list. It is set once at
         * construction, so the list is only ever changed by swapping the head.
         */
        @Child FromManaged0Data next;
        @CompilationFinal @UnsafeAccessedField private int fromManaged0_state_0_;
        @CompilationFinal IndirectCallData indirectCallData;
        @Child PythonBufferAcquireLibrary bufferAcquireLib;
        @Child PythonBufferAccessLibrary bufferLib;
        @Child @UnsafeAccessedField private Node fromManaged0_getClassNode__field1_;
        @Child ReadAttributeFromObjectNode readGetBufferNode;
        @Child ReadAttributeFromObjectNode readReleaseBufferNode;
        @Child CallNode callNode;
        @Child @UnsafeAccessedField private Node fromManaged0_raiseNode__field1_;

        /**
         * Takes the current head so that inserting this entry leaves the rest of the list intact.
         */
        FromManaged0Data(FromManaged0Data next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        private static Lookup lookup() {
            return MethodHandles.lookup();
        }
    }

    /**
     * The single entry used once the cached managed list is full or abandoned. It matches the
     * layout of FromManaged0Data but has no next link and no acquire library.
     */
    @GeneratedBy(PyMemoryViewFromObject.class)
    @DenyReplace
    private static final class FromManaged1Data extends Node implements SpecializationDataNode {

        /**
         * Holds the profile, class-lookup and raise-node bits for this entry only, using the same
         * offsets as FromManaged0Data.
         */
        @CompilationFinal @UnsafeAccessedField private int fromManaged1_state_0_;
        @CompilationFinal IndirectCallData indirectCallData;
        @Child PythonBufferAccessLibrary bufferLib;
        @Child @UnsafeAccessedField private Node fromManaged1_getClassNode__field1_;
        @Child ReadAttributeFromObjectNode readGetBufferNode;
        @Child ReadAttributeFromObjectNode readReleaseBufferNode;
        @Child CallNode callNode;
        @Child @UnsafeAccessedField private Node fromManaged1_raiseNode__field1_;

        FromManaged1Data() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        private static Lookup lookup() {
            return MethodHandles.lookup();
        }
    }
}
