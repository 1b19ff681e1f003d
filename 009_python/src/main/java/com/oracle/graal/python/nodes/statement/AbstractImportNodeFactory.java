/*
 * Implements the specializing nodes behind AbstractImportNode's import steps and links them
 * together: ImportName creates a PyImportImportModuleLevelObject node, which creates ResolveName,
 * EnsureInitializedNode and FindAndLoad nodes, and EnsureInitializedNode creates a
 * PyModuleIsInitializing node. Each class keeps its active specializations as bits of a state_0_
 * int. execute tests those bits and the guards, and on a miss it invalidates compiled code and
 * calls executeAndSpecialize to build caches, set bits and run the chosen specialization. Inlined
 * helpers keep their state in fixed, non-overlapping bit ranges of these ints. Each class also has
 * one shared uncached instance that runs the same logic with uncached helpers.
 */
package com.oracle.graal.python.nodes.statement;

import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.lib.PyDictGetItem;
import com.oracle.graal.python.lib.PyDictGetItemNodeGen;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgs;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgsNodeGen;
import com.oracle.graal.python.lib.PyObjectGetAttr;
import com.oracle.graal.python.lib.PyObjectGetAttrNodeGen;
import com.oracle.graal.python.lib.PyObjectIsTrueNode;
import com.oracle.graal.python.lib.PyObjectIsTrueNodeGen;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.nodes.PConstructAndRaiseNode;
import com.oracle.graal.python.nodes.PConstructAndRaiseNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.object.GetDictFromGlobalsNode;
import com.oracle.graal.python.nodes.object.GetDictFromGlobalsNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleStringBuilder;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds no state of its own and only groups the node classes. Each nested class offers create()
 * for a fresh cached node that is meant to be adopted into a tree. It also offers getUncached()
 * for a single shared instance that needs no adoption and keeps no per-site caches.
 */
@GeneratedBy(AbstractImportNode.class)
public final class AbstractImportNodeFactory {

    /**
     * Chooses between two ways of reaching the builtins object library. importName0 keeps one
     * DynamicObjectLibrary specialized to the first module seen and reuses it while that library
     * accepts the incoming module. importName1 takes the uncached library for every call. Once
     * importName1 is installed, importName0 is dropped for good, so this node makes at most one
     * transition.
     */
    @GeneratedBy(AbstractImportNode.ImportName.class)
    public static final class ImportNameNodeGen extends AbstractImportNode.ImportName {

        /**
         * Updaters over the private state ints held in each specialization's data node. The
         * inlined helpers below slice these ints into sub-ranges, so each data node carries its
         * own profile and lazy-node bits.
         */
        private static final InlineSupport.StateField IMPORT_NAME0__IMPORT_NAME_IMPORT_NAME0_STATE_0_UPDATER = InlineSupport.StateField.create(ImportName0Data.lookup_(), "importName0_state_0_");
        private static final InlineSupport.StateField IMPORT_NAME1__IMPORT_NAME_IMPORT_NAME1_STATE_0_UPDATER = InlineSupport.StateField.create(ImportName1Data.lookup_(), "importName1_state_0_");
        /**
         * Gives atomic access to importName0_cache, so executeAndSpecialize can install a freshly
         * built data node with compareAndSet and retry when another thread installed one first.
         */
        static final InlineSupport.ReferenceField<ImportName0Data> IMPORT_NAME0_CACHE_UPDATER = InlineSupport.ReferenceField.create(
                        MethodHandles.lookup(), "importName0_cache", ImportName0Data.class);
        /**
         * Layout of importName0_state_0_: bits 0–1 hold the condition profile, bit 2 holds the
         * lazy raise node's flag, and bits 3–4 hold the globals-dict node. The ranges are
         * contiguous and must not overlap, or one helper would corrupt another's state.
         */
        private static final InlinedConditionProfile INLINED_IMPORT_NAME0_IMPORT_FUNC_PROFILE_ = InlinedConditionProfile.inline(
                        InlineSupport.InlineTarget.create(InlinedConditionProfile.class, IMPORT_NAME0__IMPORT_NAME_IMPORT_NAME0_STATE_0_UPDATER.subUpdater(0, 2)));
        /**
         * Besides its one state bit, the lazy raise node keeps the node it creates on demand in
         * the importName0_raiseNode__field1_ child field of the data node, reached through a
         * reference field handle.
         */
        private static final PConstructAndRaiseNode.Lazy INLINED_IMPORT_NAME0_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(
                        InlineSupport.InlineTarget.create(PConstructAndRaiseNode.Lazy.class, IMPORT_NAME0__IMPORT_NAME_IMPORT_NAME0_STATE_0_UPDATER.subUpdater(2, 1),
                                        InlineSupport.ReferenceField.create(ImportName0Data.lookup_(), "importName0_raiseNode__field1_", Node.class)));
        private static final GetDictFromGlobalsNode INLINED_IMPORT_NAME0_GET_DICT_NODE_ = GetDictFromGlobalsNodeGen.inline(
                        InlineSupport.InlineTarget.create(GetDictFromGlobalsNode.class, IMPORT_NAME0__IMPORT_NAME_IMPORT_NAME0_STATE_0_UPDATER.subUpdater(3, 2),
                                        InlineSupport.ReferenceField.create(ImportName0Data.lookup_(), "importName0_getDictNode__field1_", Node.class)));
        /**
         * Same bit layout as the importName0 helpers, but over importName1's own data node and
         * state int. The two specializations therefore never share profile or lazy-node state.
         */
        private static final InlinedConditionProfile INLINED_IMPORT_NAME1_IMPORT_FUNC_PROFILE_ = InlinedConditionProfile.inline(
                        InlineSupport.InlineTarget.create(InlinedConditionProfile.class, IMPORT_NAME1__IMPORT_NAME_IMPORT_NAME1_STATE_0_UPDATER.subUpdater(0, 2)));
        private static final PConstructAndRaiseNode.Lazy INLINED_IMPORT_NAME1_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(
                        InlineSupport.InlineTarget.create(PConstructAndRaiseNode.Lazy.class, IMPORT_NAME1__IMPORT_NAME_IMPORT_NAME1_STATE_0_UPDATER.subUpdater(2, 1),
                                        InlineSupport.ReferenceField.create(ImportName1Data.lookup_(), "importName1_raiseNode__field1_", Node.class)));
        private static final GetDictFromGlobalsNode INLINED_IMPORT_NAME1_GET_DICT_NODE_ = GetDictFromGlobalsNodeGen.inline(
                        InlineSupport.InlineTarget.create(GetDictFromGlobalsNode.class, IMPORT_NAME1__IMPORT_NAME_IMPORT_NAME1_STATE_0_UPDATER.subUpdater(3, 2),
                                        InlineSupport.ReferenceField.create(ImportName1Data.lookup_(), "importName1_getDictNode__field1_", Node.class)));

        /**
         * Source of DynamicObjectLibrary instances. create(receiver) yields a library specialized
         * to one receiver for importName0, and getUncached() yields the general form used by
         * importName1.
         */
        private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

        /**
         * Bit 0 means importName0 is active and bit 1 means importName1 is active. Because the
         * field is compilation-final, compiled code folds it as a constant. Every change must
         * follow transferToInterpreterAndInvalidate so stale compiled code is thrown away.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Data node for importName0. It is read with getVolatile and written with compareAndSet
         * through IMPORT_NAME0_CACHE_UPDATER, so concurrent specializing threads cannot both
         * install one.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private ImportName0Data importName0_cache;
        /**
         * Data node for importName1. It is written once after a store-store fence, so a reader
         * that sees it non-null also sees its child fields filled.
         */
        @Node.Child private ImportName1Data importName1_cache;

        private ImportNameNodeGen() {
        }

        /**
         * Fast path. It tries importName0 first, and only when its library accepts the module;
         * otherwise it tries importName1. If neither is active or matches, it falls back to
         * specializing. The frame is cast to VirtualFrame because importName takes that type.
         */
        @Override
        public Object execute(Frame frameValue, PythonContext arg0Value, PythonModule arg1Value, TruffleString arg2Value, Object arg3Value, TruffleString[] arg4Value, int arg5Value) {
            // Reads the state once into a local, so every bit test in this call sees the same
            // snapshot even if another thread specializes meanwhile.
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 /* is-active importName0(PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject) */) {
                    ImportName0Data s0_ = importName0_cache;
                    if (s0_ != null) {
                        // The cached library only fits modules it accepts. A different module
                        // makes this branch fail and control moves on to importName1 or to
                        // specializing.
                        if ((s0_.builtinsDylib_.accepts(arg1Value))) {
                            // The data node is passed as the inlining target, so the inlined
                            // profile, raise and dict helpers find their state bits and child
                            // fields in that node rather than in this one.
                            Node inliningTarget__ = (s0_);
                            return AbstractImportNode.ImportName.importName((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, s0_.builtinsDylib_, inliningTarget__, INLINED_IMPORT_NAME0_IMPORT_FUNC_PROFILE_, INLINED_IMPORT_NAME0_RAISE_NODE_, s0_.importCallNode_, INLINED_IMPORT_NAME0_GET_DICT_NODE_, s0_.factory_, s0_.importModuleLevel_);
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active importName1(PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject) */) {
                    ImportName1Data s1_ = importName1_cache;
                    if (s1_ != null) {
                        // Fetched per call instead of cached, which is why importName1 handles any
                        // module without ever needing to respecialize.
                        DynamicObjectLibrary builtinsDylib__ = DYNAMIC_OBJECT_LIBRARY_.getUncached();
                        Node inliningTarget__ = (s1_);
                        return AbstractImportNode.ImportName.importName((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, builtinsDylib__, inliningTarget__, INLINED_IMPORT_NAME1_IMPORT_FUNC_PROFILE_, INLINED_IMPORT_NAME1_RAISE_NODE_, s1_.importCallNode_, INLINED_IMPORT_NAME1_GET_DICT_NODE_, s1_.factory_, s1_.importModuleLevel_);
                    }
                }
            }
            // Reached when no active specialization fits. Invalidating first means compiled code
            // built for the old state is discarded before the state changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
        }

        /**
         * Specializes and then executes. If importName1 is not yet active, it tries to reuse or
         * build the single importName0 cache. When the existing cache rejects the module, it
         * replaces importName0 with importName1 and calls through that.
         */
        private Object executeAndSpecialize(Frame frameValue, PythonContext arg0Value, PythonModule arg1Value, TruffleString arg2Value, Object arg3Value, TruffleString[] arg4Value, int arg5Value) {
            int state_0 = state_0_;
            DynamicObjectLibrary builtinsDylib_shared = null;
            Node inliningTarget_shared = null;
            // Once importName1 is active this whole block is skipped, so the node never goes back
            // to a per-module library after widening.
            if ((state_0 & 0b10) == 0) /* Missing state-bit is-active importName1(PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject) */ {
                while (true) {
                    int count0_ = 0;
                    // Keeps the value as first read, so the compareAndSet below only succeeds if
                    // no other thread replaced the cache in between.
                    ImportName0Data s0_ = IMPORT_NAME0_CACHE_UPDATER.getVolatile(this);
                    ImportName0Data s0_original_ = s0_;
                    if (s0_ != null) {
                        // An existing cache that accepts the module is reused as is. A rejecting
                        // one counts as one used slot and is treated as absent.
                        if ((s0_.builtinsDylib_.accepts(arg1Value))) {
                            inliningTarget_shared = (s0_);
                        } else {
                            count0_++;
                            s0_ = null;
                        }
                    }
                    if (s0_ == null) {
                        // The cache limit is one entry. With no cache, count0_ is 0 and a new data
                        // node is built. With a cache that rejected this module, count0_ is 1,
                        // nothing is built, and control breaks out to install importName1.
                        if (count0_ < (1)) {
                            s0_ = this.insert(new ImportName0Data());
                            // The library is created for this very module and inserted under the
                            // data node, so it becomes a child of the specialization rather than
                            // of this node.
                            DynamicObjectLibrary builtinsDylib__ = (s0_.insert((DYNAMIC_OBJECT_LIBRARY_.create(arg1Value))));
                            // These checks turn a null cache value into an immediate
                            // NullPointerException. A null child would otherwise break the
                            // non-null test the fast path relies on.
                            Objects.requireNonNull(builtinsDylib__, "Specialization 'importName(VirtualFrame, PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject)' cache 'builtinsDylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.builtinsDylib_ = builtinsDylib__;
                            inliningTarget_shared = (s0_);
                            CallNode importCallNode__ = (s0_.insert((CallNode.create())));
                            Objects.requireNonNull(importCallNode__, "Specialization 'importName(VirtualFrame, PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject)' cache 'importCallNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.importCallNode_ = importCallNode__;
                            PythonObjectFactory factory__ = (s0_.insert((PythonObjectFactory.create())));
                            Objects.requireNonNull(factory__, "Specialization 'importName(VirtualFrame, PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.factory_ = factory__;
                            AbstractImportNode.PyImportImportModuleLevelObject importModuleLevel__ = (s0_.insert((PyImportImportModuleLevelObjectNodeGen.create())));
                            Objects.requireNonNull(importModuleLevel__, "Specialization 'importName(VirtualFrame, PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject)' cache 'importModuleLevel' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s0_.importModuleLevel_ = importModuleLevel__;
                            // Fails if another thread changed importName0_cache since it was read.
                            // The loop then rereads and either reuses the winner's cache or counts
                            // it against the limit.
                            if (!IMPORT_NAME0_CACHE_UPDATER.compareAndSet(this, s0_original_, s0_)) {
                                continue;
                            }
                            // The bit is set only after a successful install, so the fast path
                            // never sees bit 0 without a cache to go with it.
                            state_0 = state_0 | 0b1 /* add-active importName0(PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject) */;
                            state_0_ = state_0;
                        }
                    }
                    // s0_ is non-null only when a cache was reused or just installed. When the
                    // limit blocked building one, control breaks and importName1 is installed.
                    if (s0_ != null) {
                        return AbstractImportNode.ImportName.importName((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, s0_.builtinsDylib_, inliningTarget_shared, INLINED_IMPORT_NAME0_IMPORT_FUNC_PROFILE_, INLINED_IMPORT_NAME0_RAISE_NODE_, s0_.importCallNode_, INLINED_IMPORT_NAME0_GET_DICT_NODE_, s0_.factory_, s0_.importModuleLevel_);
                    }
                    break;
                }
            }
            // Fallback path. It builds the importName1 data node with its own call, factory and
            // module-level import children, but no cached library.
            inliningTarget_shared = null;
            builtinsDylib_shared = null;
            ImportName1Data s1_ = this.insert(new ImportName1Data());
            builtinsDylib_shared = (DYNAMIC_OBJECT_LIBRARY_.getUncached());
            inliningTarget_shared = (s1_);
            CallNode importCallNode__ = (s1_.insert((CallNode.create())));
            Objects.requireNonNull(importCallNode__, "Specialization 'importName(VirtualFrame, PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject)' cache 'importCallNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s1_.importCallNode_ = importCallNode__;
            PythonObjectFactory factory__ = (s1_.insert((PythonObjectFactory.create())));
            Objects.requireNonNull(factory__, "Specialization 'importName(VirtualFrame, PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s1_.factory_ = factory__;
            AbstractImportNode.PyImportImportModuleLevelObject importModuleLevel__ = (s1_.insert((PyImportImportModuleLevelObjectNodeGen.create())));
            Objects.requireNonNull(importModuleLevel__, "Specialization 'importName(VirtualFrame, PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject)' cache 'importModuleLevel' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s1_.importModuleLevel_ = importModuleLevel__;
            // Makes the child field writes above visible before the data node is published. A
            // thread that reads importName1_cache as non-null then never sees half-filled fields.
            VarHandle.storeStoreFence();
            this.importName1_cache = s1_;
            // Drops importName0's data node so it and its cached library are no longer reachable
            // from this node.
            this.importName0_cache = null;
            // The mask 0xfffffffc clears bits 0 and 1, then bit 1 is set. For example, state 0b01
            // becomes 0b00 and then 0b10, so exactly importName1 stays active.
            state_0 = state_0 & 0xfffffffc | 0b10 /* add-active importName1(PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject), remove-active importName0(PythonContext, PythonModule, TruffleString, Object, TruffleString[], int, DynamicObjectLibrary, Node, InlinedConditionProfile, Lazy, CallNode, GetDictFromGlobalsNode, PythonObjectFactory, PyImportImportModuleLevelObject) */;
            state_0_ = state_0;
            // Runs the new specialization with the locally held children instead of rereading them
            // from the freshly published data node.
            return AbstractImportNode.ImportName.importName((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, builtinsDylib_shared, inliningTarget_shared, INLINED_IMPORT_NAME1_IMPORT_FUNC_PROFILE_, INLINED_IMPORT_NAME1_RAISE_NODE_, importCallNode__, INLINED_IMPORT_NAME1_GET_DICT_NODE_, factory__, importModuleLevel__);
        }

        /**
         * Reports the specialization state for tooling. The value is derived only from state_0_.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // state & (state − 1) clears the lowest set bit, so the result is zero only when
                // exactly one bit is set. For example, 0b10 & 0b01 = 0 gives MONOMORPHIC, and 0b11
                // & 0b10 = 0b10 gives POLYMORPHIC.
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static AbstractImportNode.ImportName create() {
            return new ImportNameNodeGen();
        }

        @NeverDefault
        public static AbstractImportNode.ImportName getUncached() {
            return UNCACHED;
        }

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Shared, stateless form used where no node tree caches exist. Each call gets the uncached
         * library for the given module together with uncached helpers.
         */
        @DenyReplace
        @GeneratedBy(AbstractImportNode.ImportName.class)
        private static final class Uncached extends AbstractImportNode.ImportName {

            private Uncached() {
            }

            @Override
            public Object execute(Frame frameValue, PythonContext arg0Value, PythonModule arg1Value, TruffleString arg2Value, Object arg3Value, TruffleString[] arg4Value, int arg5Value) {
                // Keeps this path out of compiled code, since the uncached helpers are not meant
                // to be partially evaluated.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // getUncached(arg1Value) returns a library fit for this module on each call, and
                // the node itself stands in as inlining target for the uncached helpers.
                return AbstractImportNode.ImportName.importName((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, DYNAMIC_OBJECT_LIBRARY_.getUncached(arg1Value), (this), InlinedConditionProfile.getUncached(), PConstructAndRaiseNode.Lazy.getUncached(), CallNode.getUncached(), GetDictFromGlobalsNodeGen.getUncached(), PythonObjectFactory.getUncached(), PyImportImportModuleLevelObjectNodeGen.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * The one instance is shared by every caller, so it must not be adopted as a child of
             * any tree. Adoption would overwrite its parent link.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

        }

        /**
         * Per-specialization holder for importName0. It owns the cached library and call nodes and
         * also serves as the inlining target whose fields store the inlined helpers' state.
         */
        @DenyReplace
        @GeneratedBy(AbstractImportNode.ImportName.class)
        private static final class ImportName0Data extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Gives InlineSupport a lookup with access to this class's private fields, which the
             * state and reference field handles above read and write.
             */
            @SuppressWarnings("static-method")
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

            /**
             * Packed state for this specialization's inlined helpers: bits 0–1 hold the profile,
             * bit 2 the lazy raise node and bits 3–4 the globals-dict node.
             */
            @InlineSupport.UnsafeAccessedField @CompilerDirectives.CompilationFinal private int importName0_state_0_;
            @Node.Child DynamicObjectLibrary builtinsDylib_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node importName0_raiseNode__field1_;
            @Node.Child CallNode importCallNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node importName0_getDictNode__field1_;
            @Node.Child PythonObjectFactory factory_;
            @Node.Child AbstractImportNode.PyImportImportModuleLevelObject importModuleLevel_;

            ImportName0Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }
        }

        /**
         * Holder for importName1. It carries no library field, because importName1 fetches the
         * uncached library on every call.
         */
        @DenyReplace
        @GeneratedBy(AbstractImportNode.ImportName.class)
        private static final class ImportName1Data extends Node implements DSLSupport.SpecializationDataNode {

            @SuppressWarnings("static-method")
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

            @InlineSupport.UnsafeAccessedField @CompilerDirectives.CompilationFinal private int importName1_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node importName1_raiseNode__field1_;
            @Node.Child CallNode importCallNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node importName1_getDictNode__field1_;
            @Node.Child PythonObjectFactory factory_;
            @Node.Child AbstractImportNode.PyImportImportModuleLevelObject importModuleLevel_;

            ImportName1Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }
        }
    }

    /**
     * Chooses among three import paths by level, fromlist and name. levelLtZero applies when the
     * level is negative. levelZeroNoFromlist applies when the level is 0, the fromlist is empty
     * and containsDot reports false for the name. genericImport covers every level of 0 or more.
     * Installing genericImport removes levelZeroNoFromlist, while levelLtZero stays independent.
     */
    @GeneratedBy(AbstractImportNode.PyImportImportModuleLevelObject.class)
    public static final class PyImportImportModuleLevelObjectNodeGen extends AbstractImportNode.PyImportImportModuleLevelObject {

        private static final InlineSupport.StateField LEVEL_ZERO_NO_FROMLIST__PY_IMPORT_IMPORT_MODULE_LEVEL_OBJECT_LEVEL_ZERO_NO_FROMLIST_STATE_0_UPDATER = InlineSupport.StateField.create(
                        LevelZeroNoFromlistData.lookup_(), "levelZeroNoFromlist_state_0_");
        private static final InlineSupport.StateField GENERIC_IMPORT__PY_IMPORT_IMPORT_MODULE_LEVEL_OBJECT_GENERIC_IMPORT_STATE_0_UPDATER = InlineSupport.StateField.create(GenericImportData.lookup_(),
                        "genericImport_state_0_");
        /**
         * Enables atomic reads and compareAndSet on levelZeroNoFromlist_cache, so concurrent
         * specializers install at most one data node.
         */
        static final InlineSupport.ReferenceField<LevelZeroNoFromlistData> LEVEL_ZERO_NO_FROMLIST_CACHE_UPDATER = InlineSupport.ReferenceField.create(
                        MethodHandles.lookup(), "levelZeroNoFromlist_cache", LevelZeroNoFromlistData.class);
        /**
         * levelZeroNoFromlist_state_0_ layout: bit 0 holds the lazy raise node and bits 1–11 hold
         * the dict get-item node. The five reference fields hold the dict node's inlined children.
         */
        private static final PRaiseNode.Lazy INLINED_LEVEL_ZERO_NO_FROMLIST_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(
                        InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, LEVEL_ZERO_NO_FROMLIST__PY_IMPORT_IMPORT_MODULE_LEVEL_OBJECT_LEVEL_ZERO_NO_FROMLIST_STATE_0_UPDATER.subUpdater(0, 1),
                                        InlineSupport.ReferenceField.create(LevelZeroNoFromlistData.lookup_(), "levelZeroNoFromlist_raiseNode__field1_", Node.class)));
        private static final PyDictGetItem INLINED_LEVEL_ZERO_NO_FROMLIST_GET_MODULE_NODE_ = PyDictGetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyDictGetItem.class, LEVEL_ZERO_NO_FROMLIST__PY_IMPORT_IMPORT_MODULE_LEVEL_OBJECT_LEVEL_ZERO_NO_FROMLIST_STATE_0_UPDATER.subUpdater(1, 11),
                                        InlineSupport.ReferenceField.create(LevelZeroNoFromlistData.lookup_(), "levelZeroNoFromlist_getModuleNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(LevelZeroNoFromlistData.lookup_(), "levelZeroNoFromlist_getModuleNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(LevelZeroNoFromlistData.lookup_(), "levelZeroNoFromlist_getModuleNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(LevelZeroNoFromlistData.lookup_(), "levelZeroNoFromlist_getModuleNode__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(LevelZeroNoFromlistData.lookup_(), "levelZeroNoFromlist_getModuleNode__field5_", Node.class)));
        /**
         * genericImport_state_0_ layout: bit 0 holds the raise node, bits 1–11 the module get-item
         * node, bits 12–16 the attribute lookup, bits 17–26 the method call, and bits 27–28 the
         * condition profile. That uses 29 of 32 bits, and no two ranges overlap.
         */
        private static final PRaiseNode.Lazy INLINED_GENERIC_IMPORT_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(
                        InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, GENERIC_IMPORT__PY_IMPORT_IMPORT_MODULE_LEVEL_OBJECT_GENERIC_IMPORT_STATE_0_UPDATER.subUpdater(0, 1),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_raiseNode__field1_", Node.class)));
        private static final PyDictGetItem INLINED_GENERIC_IMPORT_GET_MODULE_NODE_ = PyDictGetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyDictGetItem.class, GENERIC_IMPORT__PY_IMPORT_IMPORT_MODULE_LEVEL_OBJECT_GENERIC_IMPORT_STATE_0_UPDATER.subUpdater(1, 11),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getModuleNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getModuleNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getModuleNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getModuleNode__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getModuleNode__field5_", Node.class)));
        /**
         * The ten reference fields hold the inlined attribute lookup's child nodes, which are
         * allocated lazily inside GenericImportData.
         */
        private static final PyObjectLookupAttr INLINED_GENERIC_IMPORT_GET_PATH_NODE_ = PyObjectLookupAttrNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, GENERIC_IMPORT__PY_IMPORT_IMPORT_MODULE_LEVEL_OBJECT_GENERIC_IMPORT_STATE_0_UPDATER.subUpdater(12, 5),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getPathNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getPathNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getPathNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getPathNode__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getPathNode__field5_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getPathNode__field6_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getPathNode__field7_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getPathNode__field8_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getPathNode__field9_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_getPathNode__field10_", Node.class)));
        private static final PyObjectCallMethodObjArgs INLINED_GENERIC_IMPORT_CALL_HANDLE_FROMLIST_ = PyObjectCallMethodObjArgsNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectCallMethodObjArgs.class, GENERIC_IMPORT__PY_IMPORT_IMPORT_MODULE_LEVEL_OBJECT_GENERIC_IMPORT_STATE_0_UPDATER.subUpdater(17, 10),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field5_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field6_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field7_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field8_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field9_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field10_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field11_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field12_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field13_", Node.class),
                                        InlineSupport.ReferenceField.create(GenericImportData.lookup_(), "genericImport_callHandleFromlist__field14_", Node.class)));
        /**
         * Two-bit condition profile in bits 27–28, the last range packed into the genericImport
         * state int.
         */
        private static final InlinedConditionProfile INLINED_GENERIC_IMPORT_RECURSIVE_CASE_ = InlinedConditionProfile.inline(
                        InlineSupport.InlineTarget.create(InlinedConditionProfile.class, GENERIC_IMPORT__PY_IMPORT_IMPORT_MODULE_LEVEL_OBJECT_GENERIC_IMPORT_STATE_0_UPDATER.subUpdater(27, 2)));

        /**
         * Bit 0 means levelLtZero, bit 1 means levelZeroNoFromlist, and bit 2 means genericImport.
         * Bit 0 carries no cache and only marks that negative levels have been seen.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Single data node for levelZeroNoFromlist, swapped in atomically through
         * LEVEL_ZERO_NO_FROMLIST_CACHE_UPDATER.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private LevelZeroNoFromlistData levelZeroNoFromlist_cache;
        /**
         * Data node for genericImport. It is published once after a store-store fence.
         */
        @Node.Child private GenericImportData genericImport_cache;

        private PyImportImportModuleLevelObjectNodeGen() {
        }

        /**
         * Tries the active specializations in a fixed order: negative level first, then the
         * level-zero no-fromlist case, then the generic case. Any input none of them accepts goes
         * to executeAndSpecialize.
         */
        @Override
        public Object execute(Frame frameValue, PythonContext arg0Value, TruffleString arg1Value, Object arg2Value, TruffleString[] arg3Value, int arg4Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // levelLtZero has no cached nodes, so the bit plus the level test are all that is
                // needed.
                if ((state_0 & 0b1) != 0 /* is-state_0 levelLtZero(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int) */ && arg4Value < 0) {
                    return levelLtZero((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
                }
                if ((state_0 & 0b10) != 0 /* is-active levelZeroNoFromlist(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, Lazy, PyDictGetItem, EnsureInitializedNode, FindAndLoad, CodePointLengthNode, IndexOfCodePointNode) */) {
                    LevelZeroNoFromlistData s1_ = levelZeroNoFromlist_cache;
                    if (s1_ != null) {
                        // Guard for the fast case. The level must be 0, the fromlist array empty,
                        // and containsDot false when run with this data node's own string nodes.
                        // Checking the array length before containsDot avoids the string scan when
                        // a fromlist is present.
                        if ((arg4Value == 0 && arg3Value.length == 0 && !containsDot(arg1Value, s1_.codePointLengthNode_, s1_.indexOfCodePointNode_))) {
                            Node inliningTarget__ = (s1_);
                            return levelZeroNoFromlist((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, inliningTarget__, INLINED_LEVEL_ZERO_NO_FROMLIST_RAISE_NODE_, INLINED_LEVEL_ZERO_NO_FROMLIST_GET_MODULE_NODE_, s1_.ensureInitialized_, s1_.findAndLoad_, s1_.codePointLengthNode_, s1_.indexOfCodePointNode_);
                        }
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active genericImport(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, ResolveName, Lazy, PyDictGetItem, EnsureInitializedNode, PyObjectLookupAttr, PyObjectCallMethodObjArgs, PythonObjectFactory, FindAndLoad, InlinedConditionProfile, CodePointLengthNode, IndexOfCodePointNode, SubstringNode) */) {
                    GenericImportData s2_ = genericImport_cache;
                    if (s2_ != null) {
                        // Accepts any non-negative level, so once installed it also handles the
                        // level-zero calls that levelZeroNoFromlist used to take.
                        if ((arg4Value >= 0)) {
                            Node inliningTarget__ = (s2_);
                            return genericImport((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, inliningTarget__, s2_.resolveName_, INLINED_GENERIC_IMPORT_RAISE_NODE_, INLINED_GENERIC_IMPORT_GET_MODULE_NODE_, s2_.ensureInitialized_, INLINED_GENERIC_IMPORT_GET_PATH_NODE_, INLINED_GENERIC_IMPORT_CALL_HANDLE_FROMLIST_, s2_.factory_, s2_.findAndLoad_, INLINED_GENERIC_IMPORT_RECURSIVE_CASE_, s2_.codePointLengthNode_, s2_.indexOfCodePointNode_, s2_.substringNode_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
        }

        /**
         * Specializes for the given arguments and then runs the chosen specialization. Negative
         * levels return at once, level-zero imports without fromlist may build or reuse the single
         * levelZeroNoFromlist cache, and everything else installs genericImport.
         */
        private Object executeAndSpecialize(Frame frameValue, PythonContext arg0Value, TruffleString arg1Value, Object arg2Value, TruffleString[] arg3Value, int arg4Value) {
            int state_0 = state_0_;
            // Negative levels need no cached state, so the bit is set and the call made without
            // touching either data node.
            if (arg4Value < 0) {
                state_0 = state_0 | 0b1 /* add-state_0 levelLtZero(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int) */;
                state_0_ = state_0;
                return levelLtZero((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
            }
            Node inliningTarget_shared = null;
            // Skipped once genericImport is active, so the narrower levelZeroNoFromlist is never
            // rebuilt after the node has widened.
            if ((state_0 & 0b100) == 0 /* Missing state-bit is-active genericImport(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, ResolveName, Lazy, PyDictGetItem, EnsureInitializedNode, PyObjectLookupAttr, PyObjectCallMethodObjArgs, PythonObjectFactory, FindAndLoad, InlinedConditionProfile, CodePointLengthNode, IndexOfCodePointNode, SubstringNode) */) {
                while (true) {
                    int count1_ = 0;
                    LevelZeroNoFromlistData s1_ = LEVEL_ZERO_NO_FROMLIST_CACHE_UPDATER.getVolatile(this);
                    LevelZeroNoFromlistData s1_original_ = s1_;
                    if (s1_ != null) {
                        // An existing cache is reused only when the current arguments meet its
                        // guard. Otherwise it counts as the one allowed entry and the generic path
                        // is taken.
                        if (arg4Value == 0 && arg3Value.length == 0 && !containsDot(arg1Value, s1_.codePointLengthNode_, s1_.indexOfCodePointNode_)) {
                            inliningTarget_shared = (s1_);
                        } else {
                            count1_++;
                            s1_ = null;
                        }
                    }
                    if (s1_ == null) {
                        if (count1_ < (1)) {
                            // The cheap integer and array tests come first, so the string nodes
                            // needed by containsDot are only created when the other conditions
                            // already hold.
                            if (arg4Value == 0 && arg3Value.length == 0) {
                                // These string nodes are created before any data node exists,
                                // because containsDot has to run before the specialization is
                                // chosen. They are later inserted under s1_ so the data node holds
                                // them.
                                TruffleString.CodePointLengthNode codePointLengthNode__ = (this.insert((TruffleString.CodePointLengthNode.create())));
                                TruffleString.IndexOfCodePointNode indexOfCodePointNode__ = (this.insert((TruffleString.IndexOfCodePointNode.create())));
                                if ((!containsDot(arg1Value, codePointLengthNode__, indexOfCodePointNode__))) {
                                    // Only after the guard holds is the data node built. Its
                                    // helpers use s1_ as their inlining target.
                                    s1_ = this.insert(new LevelZeroNoFromlistData());
                                    inliningTarget_shared = (s1_);
                                    AbstractImportNode.EnsureInitializedNode ensureInitialized__ = (s1_.insert((EnsureInitializedNodeGen.create())));
                                    Objects.requireNonNull(ensureInitialized__, "Specialization 'levelZeroNoFromlist(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, Lazy, PyDictGetItem, EnsureInitializedNode, FindAndLoad, CodePointLengthNode, IndexOfCodePointNode)' cache 'ensureInitialized' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.ensureInitialized_ = ensureInitialized__;
                                    AbstractImportNode.FindAndLoad findAndLoad__ = (s1_.insert((FindAndLoadNodeGen.create())));
                                    Objects.requireNonNull(findAndLoad__, "Specialization 'levelZeroNoFromlist(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, Lazy, PyDictGetItem, EnsureInitializedNode, FindAndLoad, CodePointLengthNode, IndexOfCodePointNode)' cache 'findAndLoad' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.findAndLoad_ = findAndLoad__;
                                    // Re-inserts the string nodes built above under the data node,
                                    // making them its children, the same ones the fast path passes
                                    // to containsDot.
                                    Objects.requireNonNull(s1_.insert(codePointLengthNode__), "Specialization 'levelZeroNoFromlist(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, Lazy, PyDictGetItem, EnsureInitializedNode, FindAndLoad, CodePointLengthNode, IndexOfCodePointNode)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.codePointLengthNode_ = codePointLengthNode__;
                                    Objects.requireNonNull(s1_.insert(indexOfCodePointNode__), "Specialization 'levelZeroNoFromlist(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, Lazy, PyDictGetItem, EnsureInitializedNode, FindAndLoad, CodePointLengthNode, IndexOfCodePointNode)' cache 'indexOfCodePointNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s1_.indexOfCodePointNode_ = indexOfCodePointNode__;
                                    // Another thread may have installed a cache in the meantime.
                                    // Retrying rereads it and either reuses it or counts it
                                    // against the limit of one.
                                    if (!LEVEL_ZERO_NO_FROMLIST_CACHE_UPDATER.compareAndSet(this, s1_original_, s1_)) {
                                        continue;
                                    }
                                    // Bit 1 is set only after the data node is in place, matching
                                    // the fast path's expectation that an active bit comes with a
                                    // cache.
                                    state_0 = state_0 | 0b10 /* add-active levelZeroNoFromlist(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, Lazy, PyDictGetItem, EnsureInitializedNode, FindAndLoad, CodePointLengthNode, IndexOfCodePointNode) */;
                                    state_0_ = state_0;
                                }
                            }
                        }
                    }
                    // A null s1_ here means the guard failed or the limit was reached, and control
                    // breaks out toward genericImport.
                    if (s1_ != null) {
                        return levelZeroNoFromlist((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, inliningTarget_shared, INLINED_LEVEL_ZERO_NO_FROMLIST_RAISE_NODE_, INLINED_LEVEL_ZERO_NO_FROMLIST_GET_MODULE_NODE_, s1_.ensureInitialized_, s1_.findAndLoad_, s1_.codePointLengthNode_, s1_.indexOfCodePointNode_);
                    }
                    break;
                }
            }
            inliningTarget_shared = null;
            // Always true here, because negative levels returned earlier. genericImport builds its
            // own data node with every child it needs.
            if (arg4Value >= 0) {
                GenericImportData s2_ = this.insert(new GenericImportData());
                inliningTarget_shared = (s2_);
                AbstractImportNode.ResolveName resolveName__ = (s2_.insert((ResolveNameNodeGen.create())));
                Objects.requireNonNull(resolveName__, "Specialization 'genericImport(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, ResolveName, Lazy, PyDictGetItem, EnsureInitializedNode, PyObjectLookupAttr, PyObjectCallMethodObjArgs, PythonObjectFactory, FindAndLoad, InlinedConditionProfile, CodePointLengthNode, IndexOfCodePointNode, SubstringNode)' cache 'resolveName' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.resolveName_ = resolveName__;
                // genericImport gets its own EnsureInitializedNode and FindAndLoad instances. It
                // does not reuse those of the discarded levelZeroNoFromlist data node.
                AbstractImportNode.EnsureInitializedNode ensureInitialized__1 = (s2_.insert((EnsureInitializedNodeGen.create())));
                Objects.requireNonNull(ensureInitialized__1, "Specialization 'genericImport(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, ResolveName, Lazy, PyDictGetItem, EnsureInitializedNode, PyObjectLookupAttr, PyObjectCallMethodObjArgs, PythonObjectFactory, FindAndLoad, InlinedConditionProfile, CodePointLengthNode, IndexOfCodePointNode, SubstringNode)' cache 'ensureInitialized' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.ensureInitialized_ = ensureInitialized__1;
                PythonObjectFactory factory__ = (s2_.insert((PythonObjectFactory.create())));
                Objects.requireNonNull(factory__, "Specialization 'genericImport(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, ResolveName, Lazy, PyDictGetItem, EnsureInitializedNode, PyObjectLookupAttr, PyObjectCallMethodObjArgs, PythonObjectFactory, FindAndLoad, InlinedConditionProfile, CodePointLengthNode, IndexOfCodePointNode, SubstringNode)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.factory_ = factory__;
                AbstractImportNode.FindAndLoad findAndLoad__1 = (s2_.insert((FindAndLoadNodeGen.create())));
                Objects.requireNonNull(findAndLoad__1, "Specialization 'genericImport(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, ResolveName, Lazy, PyDictGetItem, EnsureInitializedNode, PyObjectLookupAttr, PyObjectCallMethodObjArgs, PythonObjectFactory, FindAndLoad, InlinedConditionProfile, CodePointLengthNode, IndexOfCodePointNode, SubstringNode)' cache 'findAndLoad' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.findAndLoad_ = findAndLoad__1;
                TruffleString.CodePointLengthNode codePointLengthNode__1 = (s2_.insert((TruffleString.CodePointLengthNode.create())));
                Objects.requireNonNull(codePointLengthNode__1, "Specialization 'genericImport(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, ResolveName, Lazy, PyDictGetItem, EnsureInitializedNode, PyObjectLookupAttr, PyObjectCallMethodObjArgs, PythonObjectFactory, FindAndLoad, InlinedConditionProfile, CodePointLengthNode, IndexOfCodePointNode, SubstringNode)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.codePointLengthNode_ = codePointLengthNode__1;
                TruffleString.IndexOfCodePointNode indexOfCodePointNode__1 = (s2_.insert((TruffleString.IndexOfCodePointNode.create())));
                Objects.requireNonNull(indexOfCodePointNode__1, "Specialization 'genericImport(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, ResolveName, Lazy, PyDictGetItem, EnsureInitializedNode, PyObjectLookupAttr, PyObjectCallMethodObjArgs, PythonObjectFactory, FindAndLoad, InlinedConditionProfile, CodePointLengthNode, IndexOfCodePointNode, SubstringNode)' cache 'indexOfCodePointNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.indexOfCodePointNode_ = indexOfCodePointNode__1;
                TruffleString.SubstringNode substringNode__ = (s2_.insert((TruffleString.SubstringNode.create())));
                Objects.requireNonNull(substringNode__, "Specialization 'genericImport(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, ResolveName, Lazy, PyDictGetItem, EnsureInitializedNode, PyObjectLookupAttr, PyObjectCallMethodObjArgs, PythonObjectFactory, FindAndLoad, InlinedConditionProfile, CodePointLengthNode, IndexOfCodePointNode, SubstringNode)' cache 'substringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.substringNode_ = substringNode__;
                // Orders the child writes before the publication of genericImport_cache, so a
                // reader never sees the data node without its children.
                VarHandle.storeStoreFence();
                this.genericImport_cache = s2_;
                // Drops the levelZeroNoFromlist data node, since genericImport now covers its
                // inputs.
                this.levelZeroNoFromlist_cache = null;
                // The mask 0xfffffffd clears only bit 1, then bit 2 is set, while bit 0 for
                // levelLtZero is kept. For example, 0b011 becomes 0b001 and then 0b101.
                state_0 = state_0 & 0xfffffffd | 0b100 /* add-active genericImport(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, ResolveName, Lazy, PyDictGetItem, EnsureInitializedNode, PyObjectLookupAttr, PyObjectCallMethodObjArgs, PythonObjectFactory, FindAndLoad, InlinedConditionProfile, CodePointLengthNode, IndexOfCodePointNode, SubstringNode), remove-active levelZeroNoFromlist(VirtualFrame, PythonContext, TruffleString, Object, TruffleString[], int, Node, Lazy, PyDictGetItem, EnsureInitializedNode, FindAndLoad, CodePointLengthNode, IndexOfCodePointNode) */;
                state_0_ = state_0;
                return genericImport((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, inliningTarget_shared, resolveName__, INLINED_GENERIC_IMPORT_RAISE_NODE_, INLINED_GENERIC_IMPORT_GET_MODULE_NODE_, ensureInitialized__1, INLINED_GENERIC_IMPORT_GET_PATH_NODE_, INLINED_GENERIC_IMPORT_CALL_HANDLE_FROMLIST_, factory__, findAndLoad__1, INLINED_GENERIC_IMPORT_RECURSIVE_CASE_, codePointLengthNode__1, indexOfCodePointNode__1, substringNode__);
            }
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
        }

        /**
         * Counts the active bits. With genericImport and levelLtZero both active, state 0b101 &
         * 0b100 = 0b100 is non-zero, so the node reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static AbstractImportNode.PyImportImportModuleLevelObject create() {
            return new PyImportImportModuleLevelObjectNodeGen();
        }

        @NeverDefault
        public static AbstractImportNode.PyImportImportModuleLevelObject getUncached() {
            return UNCACHED;
        }

        private static final Uncached UNCACHED = new Uncached();

        @DenyReplace
        @GeneratedBy(AbstractImportNode.PyImportImportModuleLevelObject.class)
        private static final class Uncached extends AbstractImportNode.PyImportImportModuleLevelObject {

            private Uncached() {
            }

            /**
             * Uses only the negative-level and generic paths, with uncached helpers.
             * levelZeroNoFromlist needs per-site cached string nodes and is not used here.
             */
            @Override
            public Object execute(Frame frameValue, PythonContext arg0Value, TruffleString arg1Value, Object arg2Value, TruffleString[] arg3Value, int arg4Value) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                if (arg4Value < 0) {
                    return levelLtZero((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
                }
                if (arg4Value >= 0) {
                    return genericImport((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, (this), ResolveNameNodeGen.getUncached(), PRaiseNode.Lazy.getUncached(), PyDictGetItem.getUncached(), EnsureInitializedNodeGen.getUncached(), PyObjectLookupAttr.getUncached(), PyObjectCallMethodObjArgs.getUncached(), PythonObjectFactory.getUncached(), FindAndLoadNodeGen.getUncached(), InlinedConditionProfile.getUncached(), TruffleString.CodePointLengthNode.getUncached(), TruffleString.IndexOfCodePointNode.getUncached(), TruffleString.SubstringNode.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }

        /**
         * Holder for levelZeroNoFromlist. It owns the cached string nodes used by the containsDot
         * guard, the initialization and loading nodes, and the fields where its inlined raise and
         * dict nodes keep their state.
         */
        @DenyReplace
        @GeneratedBy(AbstractImportNode.PyImportImportModuleLevelObject.class)
        private static final class LevelZeroNoFromlistData extends Node implements DSLSupport.SpecializationDataNode {

            @SuppressWarnings("static-method")
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

            /**
             * Packed state: bit 0 holds the lazy raise node and bits 1–11 hold the module dict
             * lookup.
             */
            @InlineSupport.UnsafeAccessedField @CompilerDirectives.CompilationFinal private int levelZeroNoFromlist_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node levelZeroNoFromlist_raiseNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node levelZeroNoFromlist_getModuleNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node levelZeroNoFromlist_getModuleNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node levelZeroNoFromlist_getModuleNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node levelZeroNoFromlist_getModuleNode__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node levelZeroNoFromlist_getModuleNode__field5_;
            @Node.Child AbstractImportNode.EnsureInitializedNode ensureInitialized_;
            @Node.Child AbstractImportNode.FindAndLoad findAndLoad_;
            @Node.Child TruffleString.CodePointLengthNode codePointLengthNode_;
            @Node.Child TruffleString.IndexOfCodePointNode indexOfCodePointNode_;

            LevelZeroNoFromlistData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }
        }

        /**
         * Holder for genericImport. It carries the name resolver, factory, loader and string nodes
         * as children, plus the reserved fields that back its four inlined helpers and the
         * profile.
         */
        @DenyReplace
        @GeneratedBy(AbstractImportNode.PyImportImportModuleLevelObject.class)
        private static final class GenericImportData extends Node implements DSLSupport.SpecializationDataNode {

            @SuppressWarnings("static-method")
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

            /**
             * Packed state for the five inlined helpers. They use bits 0 through 28 as laid out at
             * the static updater declarations.
             */
            @InlineSupport.UnsafeAccessedField @CompilerDirectives.CompilationFinal private int genericImport_state_0_;
            @Node.Child AbstractImportNode.ResolveName resolveName_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_raiseNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getModuleNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getModuleNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getModuleNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getModuleNode__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getModuleNode__field5_;
            @Node.Child AbstractImportNode.EnsureInitializedNode ensureInitialized_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getPathNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getPathNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getPathNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getPathNode__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getPathNode__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getPathNode__field6_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getPathNode__field7_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getPathNode__field8_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getPathNode__field9_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_getPathNode__field10_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field6_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field7_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field8_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field9_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field10_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field11_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field12_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field13_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node genericImport_callHandleFromlist__field14_;
            @Node.Child PythonObjectFactory factory_;
            @Node.Child AbstractImportNode.FindAndLoad findAndLoad_;
            @Node.Child TruffleString.CodePointLengthNode codePointLengthNode_;
            @Node.Child TruffleString.IndexOfCodePointNode indexOfCodePointNode_;
            @Node.Child TruffleString.SubstringNode substringNode_;

            GenericImportData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }
        }
    }

    /**
     * Has a single path. Each call passes this node as inlining target to isInitializing, with the
     * profile and the two attribute lookups held inline. No specialization is chosen, so the state
     * ints serve only the inlined helpers.
     */
    @GeneratedBy(AbstractImportNode.PyModuleIsInitializing.class)
    public static final class PyModuleIsInitializingNodeGen extends AbstractImportNode.PyModuleIsInitializing {

        /**
         * Two state ints are needed because the inlined helpers together need more than 32 bits.
         */
        private static final InlineSupport.StateField STATE_0_PyModuleIsInitializing_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.StateField STATE_1_PyModuleIsInitializing_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * state_0_ layout: bits 0–1 hold the profile, bits 2–6 the first attribute lookup, and
         * bits 7–11 the second.
         */
        private static final InlinedConditionProfile INLINED_HAS_SPEC_ = InlinedConditionProfile.inline(
                        InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_PyModuleIsInitializing_UPDATER.subUpdater(0, 2)));
        private static final PyObjectLookupAttr INLINED_GET_SPEC_NODE_ = PyObjectLookupAttrNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, STATE_0_PyModuleIsInitializing_UPDATER.subUpdater(2, 5),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field5_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field6_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field7_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field8_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field9_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field10_", Node.class)));
        private static final PyObjectLookupAttr INLINED_GET_INIT_NODE_ = PyObjectLookupAttrNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, STATE_0_PyModuleIsInitializing_UPDATER.subUpdater(7, 5),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getInitNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getInitNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getInitNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getInitNode__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getInitNode__field5_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getInitNode__field6_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getInitNode__field7_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getInitNode__field8_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getInitNode__field9_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getInitNode__field10_", Node.class)));
        /**
         * The truth test takes bits 12–30 of state_0_ and bits 0–3 of state_1_. Starting at bit
         * 12, its 19 bits end at bit 30, leaving no room for four more, so those spill into the
         * second int.
         */
        private static final PyObjectIsTrueNode INLINED_IS_TRUE_ = PyObjectIsTrueNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectIsTrueNode.class, STATE_0_PyModuleIsInitializing_UPDATER.subUpdater(12, 19), STATE_1_PyModuleIsInitializing_UPDATER.subUpdater(0, 4),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isTrue__field2_", Object.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isTrue__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isTrue__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isTrue__field5_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "isTrue__field6_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getInitNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getInitNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getInitNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getInitNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getInitNode__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getInitNode__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getInitNode__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getInitNode__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getInitNode__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getInitNode__field10_;
        /**
         * An Object-typed compilation-final field used by the inlined truth test. Unlike the other
         * reserved fields it is not a child node.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object isTrue__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node isTrue__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node isTrue__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node isTrue__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node isTrue__field6_;

        private PyModuleIsInitializingNodeGen() {
        }

        /**
         * No specialization bits are checked, because the single path needs no setup. Each call
         * goes straight to isInitializing.
         */
        @Override
        public boolean execute(Frame frameValue, Object arg0Value) {
            Node inliningTarget__ = (this);
            return isInitializing((VirtualFrame) frameValue, arg0Value, inliningTarget__, INLINED_HAS_SPEC_, INLINED_GET_SPEC_NODE_, INLINED_GET_INIT_NODE_, INLINED_IS_TRUE_);
        }

        /**
         * Always MONOMORPHIC, since there is exactly one path and nothing to specialize.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static AbstractImportNode.PyModuleIsInitializing create() {
            return new PyModuleIsInitializingNodeGen();
        }

        @NeverDefault
        public static AbstractImportNode.PyModuleIsInitializing getUncached() {
            return UNCACHED;
        }

        private static final Uncached UNCACHED = new Uncached();

        @DenyReplace
        @GeneratedBy(AbstractImportNode.PyModuleIsInitializing.class)
        private static final class Uncached extends AbstractImportNode.PyModuleIsInitializing {

            private Uncached() {
            }

            @Override
            public boolean execute(Frame frameValue, Object arg0Value) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Passes two separate uncached attribute lookups for the two lookup parameters,
                // mirroring the two inlined instances used by the cached form.
                return isInitializing((VirtualFrame) frameValue, arg0Value, (this), InlinedConditionProfile.getUncached(), PyObjectLookupAttr.getUncached(), PyObjectLookupAttr.getUncached(), PyObjectIsTrueNode.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * Runs ensureInitialized with a lazily created PyModuleIsInitializing child and an inlined
     * method-call helper. Bit 0 of state_0_ marks that the child has been created.
     */
    @GeneratedBy(AbstractImportNode.EnsureInitializedNode.class)
    static final class EnsureInitializedNodeGen extends AbstractImportNode.EnsureInitializedNode {

        private static final InlineSupport.StateField STATE_0_EnsureInitializedNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Starts at bit 1 because bit 0 of the same int is the active flag. Its ten bits take up
         * bits 1–10.
         */
        private static final PyObjectCallMethodObjArgs INLINED_CALL_LOCK_UNLOCK_ = PyObjectCallMethodObjArgsNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectCallMethodObjArgs.class, STATE_0_EnsureInitializedNode_UPDATER.subUpdater(1, 10),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field5_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field6_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field7_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field8_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field9_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field10_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field11_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field12_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field13_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callLockUnlock__field14_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Created on first execution. The fast path treats null here as not yet specialized.
         */
        @Node.Child private AbstractImportNode.PyModuleIsInitializing isInitializing_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field11_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field12_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field13_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callLockUnlock__field14_;

        private EnsureInitializedNodeGen() {
        }

        @Override
        protected void execute(Frame frameValue, PythonContext arg0Value, Object arg1Value, TruffleString arg2Value) {
            int state_0 = state_0_;
            // Both the active bit and a non-null child are required. This covers a thread that
            // sees the bit before the child field.
            if ((state_0 & 0b1) != 0 /* is-active ensureInitialized(VirtualFrame, PythonContext, Object, TruffleString, Node, PyModuleIsInitializing, PyObjectCallMethodObjArgs) */) {
                AbstractImportNode.PyModuleIsInitializing isInitializing__ = isInitializing_;
                if (isInitializing__ != null) {
                    Node inliningTarget__ = (this);
                    ensureInitialized((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, isInitializing__, INLINED_CALL_LOCK_UNLOCK_);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
        }

        /**
         * Creates the PyModuleIsInitializing child, publishes it after a fence, sets bit 0, and
         * then runs ensureInitialized once with the new child.
         */
        private void executeAndSpecialize(Frame frameValue, PythonContext arg0Value, Object arg1Value, TruffleString arg2Value) {
            int state_0 = state_0_;
            Node inliningTarget_shared = null;
            inliningTarget_shared = (this);
            AbstractImportNode.PyModuleIsInitializing isInitializing__ = (this.insert((PyModuleIsInitializingNodeGen.create())));
            Objects.requireNonNull(isInitializing__, "Specialization 'ensureInitialized(VirtualFrame, PythonContext, Object, TruffleString, Node, PyModuleIsInitializing, PyObjectCallMethodObjArgs)' cache 'isInitializing' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Ensures that the child is fully built before the field write makes it visible to the
            // fast path in other threads.
            VarHandle.storeStoreFence();
            this.isInitializing_ = isInitializing__;
            state_0 = state_0 | 0b1 /* add-active ensureInitialized(VirtualFrame, PythonContext, Object, TruffleString, Node, PyModuleIsInitializing, PyObjectCallMethodObjArgs) */;
            state_0_ = state_0;
            ensureInitialized((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, inliningTarget_shared, isInitializing__, INLINED_CALL_LOCK_UNLOCK_);
        }

        /**
         * Reports UNINITIALIZED until bit 0 is set and MONOMORPHIC afterwards. There is no second
         * specialization to make it polymorphic.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active ensureInitialized(VirtualFrame, PythonContext, Object, TruffleString, Node, PyModuleIsInitializing, PyObjectCallMethodObjArgs) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static AbstractImportNode.EnsureInitializedNode create() {
            return new EnsureInitializedNodeGen();
        }

        @NeverDefault
        public static AbstractImportNode.EnsureInitializedNode getUncached() {
            return UNCACHED;
        }

        private static final Uncached UNCACHED = new Uncached();

        @DenyReplace
        @GeneratedBy(AbstractImportNode.EnsureInitializedNode.class)
        private static final class Uncached extends AbstractImportNode.EnsureInitializedNode {

            private Uncached() {
            }

            @Override
            protected void execute(Frame frameValue, PythonContext arg0Value, Object arg1Value, TruffleString arg2Value) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The uncached form gets PyModuleIsInitializing through its own getUncached rather
                // than creating a child node.
                ensureInitialized((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, (this), AbstractImportNode.PyModuleIsInitializing.getUncached(), PyObjectCallMethodObjArgs.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * Runs resolveName with a fixed set of cached TruffleString nodes, a branch-state byte array
     * and five inlined helpers. It is specialized once on first execution, and bit 0 then stays
     * set.
     */
    @GeneratedBy(AbstractImportNode.ResolveName.class)
    static final class ResolveNameNodeGen extends AbstractImportNode.ResolveName {

        /**
         * The inlined helpers need more than 31 bits, so a second int holds the package-cast
         * helper.
         */
        private static final InlineSupport.StateField STATE_0_ResolveName_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.StateField STATE_1_ResolveName_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * state_0_ layout: bit 0 is the active flag, bits 1–2 hold the globals-dict node, bits
         * 3–13 the first dict lookup, bits 14–24 the second, and bits 25–26 the attribute getter.
         */
        private static final GetDictFromGlobalsNode INLINED_GET_DICT_NODE_ = GetDictFromGlobalsNodeGen.inline(
                        InlineSupport.InlineTarget.create(GetDictFromGlobalsNode.class, STATE_0_ResolveName_UPDATER.subUpdater(1, 2),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getDictNode__field1_", Node.class)));
        private static final PyDictGetItem INLINED_GET_PACKAGE_OR_NAME_NODE_ = PyDictGetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyDictGetItem.class, STATE_0_ResolveName_UPDATER.subUpdater(3, 11),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getPackageOrNameNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getPackageOrNameNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getPackageOrNameNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getPackageOrNameNode__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getPackageOrNameNode__field5_", Node.class)));
        private static final PyDictGetItem INLINED_GET_SPEC_NODE_ = PyDictGetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyDictGetItem.class, STATE_0_ResolveName_UPDATER.subUpdater(14, 11), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field1_",
                                        Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                                                        "getSpecNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getSpecNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                                                        "getSpecNode__field5_", Node.class)));
        private static final PyObjectGetAttr INLINED_GET_PARENT_ = PyObjectGetAttrNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectGetAttr.class, STATE_0_ResolveName_UPDATER.subUpdater(25, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getParent__field1_",
                                        Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getParent__field2_", Node.class)));
        /**
         * Uses bits 0–7 of state_1_ with three reserved child fields.
         */
        private static final CastToTruffleStringNode INLINED_CAST_PACKAGE_NODE_ = CastToTruffleStringNodeGen.inline(
                        InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, STATE_1_ResolveName_UPDATER.subUpdater(0, 8),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castPackageNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castPackageNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castPackageNode__field3_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getDictNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getPackageOrNameNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getPackageOrNameNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getPackageOrNameNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getPackageOrNameNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getPackageOrNameNode__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getSpecNode__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getParent__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getParent__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castPackageNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castPackageNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node castPackageNode__field3_;
        /**
         * These six string nodes are plain cached children, each created and published separately
         * during specialization.
         */
        @Node.Child private TruffleString.CodePointLengthNode codePointLengthNode_;
        @Node.Child private TruffleString.IndexOfCodePointNode indexOfCodePointNode_;
        @Node.Child private TruffleString.LastIndexOfCodePointNode lastIndexOfCodePointNode_;
        @Node.Child private TruffleString.SubstringNode substringNode_;
        @Node.Child private TruffleStringBuilder.AppendStringNode appendStringNode_;
        @Node.Child private TruffleStringBuilder.ToStringNode toStringNode_;
        /**
         * The single dimension makes the array's elements compilation-final as well. Compiled code
         * can then fold the branch-state bytes that resolveName reads and updates.
         */
        @CompilerDirectives.CompilationFinal(dimensions = 1) private byte[] branchStates_;

        private ResolveNameNodeGen() {
        }

        /**
         * The fast path requires the active bit and every cached field to be non-null. Since the
         * fields are published one at a time, a thread can see some of them before the rest, and
         * then it falls through to specialize.
         */
        @Override
        TruffleString execute(Frame frameValue, TruffleString arg0Value, Object arg1Value, int arg2Value) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active resolveName(VirtualFrame, TruffleString, Object, int, Node, GetDictFromGlobalsNode, PyDictGetItem, PyDictGetItem, PyObjectGetAttr, CastToTruffleStringNode, CodePointLengthNode, IndexOfCodePointNode, LastIndexOfCodePointNode, SubstringNode, AppendStringNode, ToStringNode, byte[]) */) {
                TruffleString.CodePointLengthNode codePointLengthNode__ = codePointLengthNode_;
                if (codePointLengthNode__ != null) {
                    TruffleString.IndexOfCodePointNode indexOfCodePointNode__ = indexOfCodePointNode_;
                    if (indexOfCodePointNode__ != null) {
                        TruffleString.LastIndexOfCodePointNode lastIndexOfCodePointNode__ = lastIndexOfCodePointNode_;
                        if (lastIndexOfCodePointNode__ != null) {
                            TruffleString.SubstringNode substringNode__ = substringNode_;
                            if (substringNode__ != null) {
                                TruffleStringBuilder.AppendStringNode appendStringNode__ = appendStringNode_;
                                if (appendStringNode__ != null) {
                                    TruffleStringBuilder.ToStringNode toStringNode__ = toStringNode_;
                                    if (toStringNode__ != null) {
                                        byte[] branchStates__ = branchStates_;
                                        if (branchStates__ != null) {
                                            Node inliningTarget__ = (this);
                                            return resolveName((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, INLINED_GET_DICT_NODE_, INLINED_GET_PACKAGE_OR_NAME_NODE_, INLINED_GET_SPEC_NODE_, INLINED_GET_PARENT_, INLINED_CAST_PACKAGE_NODE_, codePointLengthNode__, indexOfCodePointNode__, lastIndexOfCodePointNode__, substringNode__, appendStringNode__, toStringNode__, branchStates__);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
        }

        /**
         * Creates each cached string node, fences, and publishes it in turn. It then fetches the
         * branch-state array from singleByte, sets bit 0 and runs resolveName.
         */
        private TruffleString executeAndSpecialize(Frame frameValue, TruffleString arg0Value, Object arg1Value, int arg2Value) {
            int state_0 = state_0_;
            Node inliningTarget_shared = null;
            inliningTarget_shared = (this);
            TruffleString.CodePointLengthNode codePointLengthNode__ = (this.insert((TruffleString.CodePointLengthNode.create())));
            Objects.requireNonNull(codePointLengthNode__, "Specialization 'resolveName(VirtualFrame, TruffleString, Object, int, Node, GetDictFromGlobalsNode, PyDictGetItem, PyDictGetItem, PyObjectGetAttr, CastToTruffleStringNode, CodePointLengthNode, IndexOfCodePointNode, LastIndexOfCodePointNode, SubstringNode, AppendStringNode, ToStringNode, byte[])' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Each field gets its own fence, so any non-null field seen by the fast path refers to
            // a fully built node.
            VarHandle.storeStoreFence();
            this.codePointLengthNode_ = codePointLengthNode__;
            TruffleString.IndexOfCodePointNode indexOfCodePointNode__ = (this.insert((TruffleString.IndexOfCodePointNode.create())));
            Objects.requireNonNull(indexOfCodePointNode__, "Specialization 'resolveName(VirtualFrame, TruffleString, Object, int, Node, GetDictFromGlobalsNode, PyDictGetItem, PyDictGetItem, PyObjectGetAttr, CastToTruffleStringNode, CodePointLengthNode, IndexOfCodePointNode, LastIndexOfCodePointNode, SubstringNode, AppendStringNode, ToStringNode, byte[])' cache 'indexOfCodePointNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.indexOfCodePointNode_ = indexOfCodePointNode__;
            TruffleString.LastIndexOfCodePointNode lastIndexOfCodePointNode__ = (this.insert((TruffleString.LastIndexOfCodePointNode.create())));
            Objects.requireNonNull(lastIndexOfCodePointNode__, "Specialization 'resolveName(VirtualFrame, TruffleString, Object, int, Node, GetDictFromGlobalsNode, PyDictGetItem, PyDictGetItem, PyObjectGetAttr, CastToTruffleStringNode, CodePointLengthNode, IndexOfCodePointNode, LastIndexOfCodePointNode, SubstringNode, AppendStringNode, ToStringNode, byte[])' cache 'lastIndexOfCodePointNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.lastIndexOfCodePointNode_ = lastIndexOfCodePointNode__;
            TruffleString.SubstringNode substringNode__ = (this.insert((TruffleString.SubstringNode.create())));
            Objects.requireNonNull(substringNode__, "Specialization 'resolveName(VirtualFrame, TruffleString, Object, int, Node, GetDictFromGlobalsNode, PyDictGetItem, PyDictGetItem, PyObjectGetAttr, CastToTruffleStringNode, CodePointLengthNode, IndexOfCodePointNode, LastIndexOfCodePointNode, SubstringNode, AppendStringNode, ToStringNode, byte[])' cache 'substringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.substringNode_ = substringNode__;
            TruffleStringBuilder.AppendStringNode appendStringNode__ = (this.insert((TruffleStringBuilder.AppendStringNode.create())));
            Objects.requireNonNull(appendStringNode__, "Specialization 'resolveName(VirtualFrame, TruffleString, Object, int, Node, GetDictFromGlobalsNode, PyDictGetItem, PyDictGetItem, PyObjectGetAttr, CastToTruffleStringNode, CodePointLengthNode, IndexOfCodePointNode, LastIndexOfCodePointNode, SubstringNode, AppendStringNode, ToStringNode, byte[])' cache 'appendStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.appendStringNode_ = appendStringNode__;
            TruffleStringBuilder.ToStringNode toStringNode__ = (this.insert((TruffleStringBuilder.ToStringNode.create())));
            Objects.requireNonNull(toStringNode__, "Specialization 'resolveName(VirtualFrame, TruffleString, Object, int, Node, GetDictFromGlobalsNode, PyDictGetItem, PyDictGetItem, PyObjectGetAttr, CastToTruffleStringNode, CodePointLengthNode, IndexOfCodePointNode, LastIndexOfCodePointNode, SubstringNode, AppendStringNode, ToStringNode, byte[])' cache 'toStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.toStringNode_ = toStringNode__;
            // The array comes from singleByte, while the uncached form takes uncachedByte instead.
            // It must not be null, or the fast path would never match.
            byte[] branchStates__ = AbstractImportNode.ResolveName.singleByte();
            Objects.requireNonNull(branchStates__, "Specialization 'resolveName(VirtualFrame, TruffleString, Object, int, Node, GetDictFromGlobalsNode, PyDictGetItem, PyDictGetItem, PyObjectGetAttr, CastToTruffleStringNode, CodePointLengthNode, IndexOfCodePointNode, LastIndexOfCodePointNode, SubstringNode, AppendStringNode, ToStringNode, byte[])' cache 'branchStates' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.branchStates_ = branchStates__;
            state_0 = state_0 | 0b1 /* add-active resolveName(VirtualFrame, TruffleString, Object, int, Node, GetDictFromGlobalsNode, PyDictGetItem, PyDictGetItem, PyObjectGetAttr, CastToTruffleStringNode, CodePointLengthNode, IndexOfCodePointNode, LastIndexOfCodePointNode, SubstringNode, AppendStringNode, ToStringNode, byte[]) */;
            state_0_ = state_0;
            return resolveName((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, inliningTarget_shared, INLINED_GET_DICT_NODE_, INLINED_GET_PACKAGE_OR_NAME_NODE_, INLINED_GET_SPEC_NODE_, INLINED_GET_PARENT_, INLINED_CAST_PACKAGE_NODE_, codePointLengthNode__, indexOfCodePointNode__, lastIndexOfCodePointNode__, substringNode__, appendStringNode__, toStringNode__, branchStates__);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active resolveName(VirtualFrame, TruffleString, Object, int, Node, GetDictFromGlobalsNode, PyDictGetItem, PyDictGetItem, PyObjectGetAttr, CastToTruffleStringNode, CodePointLengthNode, IndexOfCodePointNode, LastIndexOfCodePointNode, SubstringNode, AppendStringNode, ToStringNode, byte[]) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static AbstractImportNode.ResolveName create() {
            return new ResolveNameNodeGen();
        }

        @NeverDefault
        public static AbstractImportNode.ResolveName getUncached() {
            return UNCACHED;
        }

        private static final Uncached UNCACHED = new Uncached();

        @DenyReplace
        @GeneratedBy(AbstractImportNode.ResolveName.class)
        private static final class Uncached extends AbstractImportNode.ResolveName {

            private Uncached() {
            }

            @Override
            TruffleString execute(Frame frameValue, TruffleString arg0Value, Object arg1Value, int arg2Value) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Uses uncachedByte for the branch states, so no per-site branch data is kept in
                // the shared instance.
                return resolveName((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, (this), GetDictFromGlobalsNodeGen.getUncached(), PyDictGetItem.getUncached(), PyDictGetItem.getUncached(), PyObjectGetAttr.getUncached(), CastToTruffleStringNode.getUncached(), TruffleString.CodePointLengthNode.getUncached(), TruffleString.IndexOfCodePointNode.getUncached(), TruffleString.LastIndexOfCodePointNode.getUncached(), TruffleString.SubstringNode.getUncached(), TruffleStringBuilder.AppendStringNode.getUncached(), TruffleStringBuilder.ToStringNode.getUncached(), AbstractImportNode.ResolveName.uncachedByte());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * Wraps findAndLoad with one inlined method-call helper. It has no specialization choice, so
     * it needs no active bit.
     */
    @GeneratedBy(AbstractImportNode.FindAndLoad.class)
    static final class FindAndLoadNodeGen extends AbstractImportNode.FindAndLoad {

        private static final InlineSupport.StateField STATE_0_FindAndLoad_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Starts at bit 0 and takes ten bits, since the state int here serves only this helper.
         * The fourteen reference fields hold its inlined children.
         */
        private static final PyObjectCallMethodObjArgs INLINED_CALL_FIND_AND_LOAD_ = PyObjectCallMethodObjArgsNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectCallMethodObjArgs.class, STATE_0_FindAndLoad_UPDATER.subUpdater(0, 10),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field5_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field6_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field7_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field8_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field9_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field10_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field11_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field12_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field13_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "callFindAndLoad__field14_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field11_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field12_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field13_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node callFindAndLoad__field14_;

        private FindAndLoadNodeGen() {
        }

        /**
         * Each call passes this node as inlining target, so the helper's state lives in this
         * node's state int and reserved fields.
         */
        @Override
        protected Object execute(Frame frameValue, PythonContext arg0Value, TruffleString arg1Value) {
            Node inliningTarget__ = (this);
            return findAndLoad((VirtualFrame) frameValue, arg0Value, arg1Value, inliningTarget__, INLINED_CALL_FIND_AND_LOAD_);
        }

        @Override
        public NodeCost getCost() {
            // Always MONOMORPHIC, since there is only one path.
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static AbstractImportNode.FindAndLoad create() {
            return new FindAndLoadNodeGen();
        }

        @NeverDefault
        public static AbstractImportNode.FindAndLoad getUncached() {
            return UNCACHED;
        }

        private static final Uncached UNCACHED = new Uncached();

        @DenyReplace
        @GeneratedBy(AbstractImportNode.FindAndLoad.class)
        private static final class Uncached extends AbstractImportNode.FindAndLoad {

            private Uncached() {
            }

            @Override
            protected Object execute(Frame frameValue, PythonContext arg0Value, TruffleString arg1Value) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Uses the uncached method-call helper and this shared instance as target, so
                // nothing is cached between calls.
                return findAndLoad((VirtualFrame) frameValue, arg0Value, arg1Value, (this), PyObjectCallMethodObjArgs.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

}
