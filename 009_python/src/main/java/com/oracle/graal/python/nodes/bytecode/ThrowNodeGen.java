/*
 * Picks one of two handlers inherited from ThrowNode for each call: doGenerator when the object
 * argument is a PGenerator, and doOther for any other object. The low bits of state_0_ record
 * which handlers are active. execute checks those bits and calls the matching handler with its
 * cached child nodes. Any miss leaves compiled code and runs executeAndSpecialize, which creates
 * the children, publishes them, sets the bit and calls the handler. The doOther children live in a
 * separate FallbackData node. The profile and attribute-lookup helpers are inlined into bit ranges
 * of the state ints rather than allocated as nodes of their own.
 */
package com.oracle.graal.python.nodes.bytecode;

import com.oracle.graal.python.builtins.objects.exception.StopIterationBuiltins;
import com.oracle.graal.python.builtins.objects.exception.StopIterationBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.generator.CommonGeneratorBuiltins;
import com.oracle.graal.python.builtins.objects.generator.CommonGeneratorBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.generator.PGenerator;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.nodes.WriteUnraisableNode;
import com.oracle.graal.python.nodes.WriteUnraisableNodeGen;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.graal.python.runtime.exception.PException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Truffle DSL node for ThrowNode with two specializations. Bit 0 of state_0_ marks doGenerator and
 * bit 1 marks doOther; both bits may be set at once. Children for doGenerator are fields of this
 * class, while those for doOther are grouped under fallback_cache.
 */
@GeneratedBy(ThrowNode.class)
public final class ThrowNodeGen extends ThrowNode {

    /**
     * Lets inlined helpers read and write sub-ranges of state_0_ through this class's own lookup,
     * since the field is private.
     */
    private static final InlineSupport.StateField STATE_0_ThrowNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    private static final InlineSupport.StateField STATE_1_ThrowNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
    /**
     * Built from FallbackData's lookup because the target fields are private to that nested class.
     */
    private static final InlineSupport.StateField FALLBACK__THROW_NODE_FALLBACK_STATE_0_UPDATER = InlineSupport.StateField.create(FallbackData.lookup_(), "fallback_state_0_");
    private static final InlineSupport.StateField FALLBACK__THROW_NODE_FALLBACK_STATE_1_UPDATER = InlineSupport.StateField.create(FallbackData.lookup_(), "fallback_state_1_");
    /**
     * Takes bits 2 to 21 of state_0_, an offset of 2 and a length of 20, so it sits just above the
     * two specialization bits 0 and 1. Its node reference is stored in
     * generator_profileExit__field1_.
     */
    private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_GENERATOR_PROFILE_EXIT_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_0_ThrowNode_UPDATER.subUpdater(2, 20), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "generator_profileExit__field1_", Node.class)));
    /**
     * state_1_ holds nothing else, so this profile takes its bits 0 to 19.
     */
    private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_GENERATOR_STOP_ITERATION_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_1_ThrowNode_UPDATER.subUpdater(0, 20), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "generator_stopIterationProfile__field1_", Node.class)));
    /**
     * Takes bits 0 to 4 of fallback_state_0_ and ten reference fields of FallbackData, instead of
     * a separate child node.
     */
    private static final PyObjectLookupAttr INLINED_FALLBACK_LOOKUP_THROW_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, FALLBACK__THROW_NODE_FALLBACK_STATE_0_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupThrow__field1_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupThrow__field2_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupThrow__field3_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupThrow__field4_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupThrow__field5_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupThrow__field6_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupThrow__field7_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupThrow__field8_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupThrow__field9_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupThrow__field10_", Node.class)));
    /**
     * Takes the next five bits, 5 to 9, so it does not overlap the lookupThrow range in the same
     * int.
     */
    private static final PyObjectLookupAttr INLINED_FALLBACK_LOOKUP_CLOSE_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, FALLBACK__THROW_NODE_FALLBACK_STATE_0_UPDATER.subUpdater(5, 5), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupClose__field1_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupClose__field2_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupClose__field3_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupClose__field4_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupClose__field5_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupClose__field6_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupClose__field7_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupClose__field8_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupClose__field9_", Node.class), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_lookupClose__field10_", Node.class)));
    /**
     * Takes bits 10 to 29 of fallback_state_0_, directly after the two five-bit lookup ranges.
     */
    private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_FALLBACK_PROFILE_EXIT_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, FALLBACK__THROW_NODE_FALLBACK_STATE_0_UPDATER.subUpdater(10, 20), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_profileExit__field1_", Node.class)));
    private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_FALLBACK_STOP_ITERATION_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, FALLBACK__THROW_NODE_FALLBACK_STATE_1_UPDATER.subUpdater(0, 20), InlineSupport.ReferenceField.create(FallbackData.lookup_(), "fallback_stopIterationProfile__field1_", Node.class)));

    /**
     * Bits 0 and 1 flag active specializations and bits 2 to 21 belong to the inlined exit
     * profile. It is compilation-final, so compiled code treats it as a constant, and any change
     * has to go through transferToInterpreterAndInvalidate.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
    /**
     * Null until the first PGenerator argument reaches executeAndSpecialize, and set before bit 0
     * is raised.
     */
    @Node.Child private CommonGeneratorBuiltins.ThrowNode generator_throwNode_;
    @Node.Child private CommonGeneratorBuiltins.CloseNode generator_closeNode_;
    /**
     * Node reference slot used by INLINED_GENERATOR_PROFILE_EXIT_; it is reached only through that
     * updater.
     */
    @Node.Child @InlineSupport.UnsafeAccessedField private Node generator_profileExit__field1_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node generator_stopIterationProfile__field1_;
    @Node.Child private StopIterationBuiltins.StopIterationValueNode generator_getValue_;
    /**
     * Holds every child of doOther. It stays null until a non-PGenerator argument has been seen.
     */
    @Node.Child private FallbackData fallback_cache;

    /**
     * Instances come only from create().
     */
    private ThrowNodeGen() {
    }

    /**
     * Returns false only when doGenerator is not yet active and the object is a PGenerator.
     * Example: with state 0b10, a PGenerator argument fails this guard, so execute falls through
     * to specialization and bit 0 gets added. Once bit 0 is set, PGenerator arguments are caught
     * by the doGenerator branch, which execute checks first.
     */
    private boolean fallbackGuard_(int state_0, int arg0Value, Object arg1Value, PException arg2Value) {
        if ((state_0 & 0b1) == 0 /* is-not doGenerator(arg0, arg1, arg2, arg3, this, throwNode_, closeNode_, INLINED_GENERATOR_PROFILE_EXIT_, INLINED_GENERATOR_STOP_ITERATION_PROFILE_, getValue_) */ && (arg1Value instanceof PGenerator)) {
            return false;
        }
        return true;
    }

    /**
     * Fast path, tried in order: doGenerator, then doOther. A call that matches neither, including
     * one that finds a child still null, ends in executeAndSpecialize.
     */
    @Override
    public boolean execute(VirtualFrame frameValue, int arg0Value, Object arg1Value, PException arg2Value) {
        int state_0 = state_0_;
        // With neither bit set (the state right after create), control goes straight to
        // specialization.
        if ((state_0 & 0b11) != 0 /* is-active doGenerator(arg0, arg1, arg2, arg3, this, throwNode_, closeNode_, INLINED_GENERATOR_PROFILE_EXIT_, INLINED_GENERATOR_STOP_ITERATION_PROFILE_, getValue_) || doOther(arg0, arg1, arg2, arg3, fallback_.this, INLINED_FALLBACK_LOOKUP_THROW_, INLINED_FALLBACK_LOOKUP_CLOSE_, fallback_.callThrow_, fallback_.callClose_, fallback_.writeUnraisableNode_, INLINED_FALLBACK_PROFILE_EXIT_, INLINED_FALLBACK_STOP_ITERATION_PROFILE_, fallback_.getValue_) */) {
            // Bit 0 alone says nothing about this call's argument, so the instanceof check is
            // still required before the cast.
            if ((state_0 & 0b1) != 0 /* is-active doGenerator(VirtualFrame, int, PGenerator, PException, Node, ThrowNode, CloseNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, StopIterationValueNode) */ && (arg1Value instanceof PGenerator)) {
                CommonGeneratorBuiltins.ThrowNode throwNode__ = this.generator_throwNode_;
                // Each child is read into a local and checked for null. A null child sends the
                // call to specialization instead of handing null to doGenerator.
                if (throwNode__ != null) {
                    CommonGeneratorBuiltins.CloseNode closeNode__ = this.generator_closeNode_;
                    if (closeNode__ != null) {
                        StopIterationBuiltins.StopIterationValueNode getValue__ = this.generator_getValue_;
                        if (getValue__ != null) {
                            // The inlined generator profiles keep their state in fields of this
                            // node, so this node is passed as their inlining target.
                            Node inliningTarget__ = this;
                            return doGenerator(frameValue, arg0Value, (PGenerator) arg1Value, arg2Value, inliningTarget__, throwNode__, closeNode__, INLINED_GENERATOR_PROFILE_EXIT_, INLINED_GENERATOR_STOP_ITERATION_PROFILE_, getValue__);
                        }
                    }
                }
            }
            if ((state_0 & 0b10) != 0 /* is-active doOther(VirtualFrame, int, Object, PException, Node, PyObjectLookupAttr, PyObjectLookupAttr, CallNode, CallNode, WriteUnraisableNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, StopIterationValueNode) */) {
                FallbackData s1_ = this.fallback_cache;
                // The guard stops doOther from taking a PGenerator before doGenerator has been
                // activated.
                if (s1_ != null && fallbackGuard_(state_0, arg0Value, arg1Value, arg2Value)) {
                    // The inlined fallback helpers live in FallbackData's fields, so the holder
                    // node, not this node, is their inlining target.
                    Node inliningTarget__1 = s1_;
                    return doOther(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__1, INLINED_FALLBACK_LOOKUP_THROW_, INLINED_FALLBACK_LOOKUP_CLOSE_, s1_.callThrow_, s1_.callClose_, s1_.writeUnraisableNode_, INLINED_FALLBACK_PROFILE_EXIT_, INLINED_FALLBACK_STOP_ITERATION_PROFILE_, s1_.getValue_);
                }
            }
        }
        // state_0_ and the child fields are compilation-final, so compiled code that assumed the
        // old values must be discarded before they change.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
    }

    /**
     * Chooses a handler by type alone: a PGenerator activates doGenerator, anything else activates
     * doOther. An earlier bit is never cleared, so alternating argument kinds leave both bits set.
     */
    private boolean executeAndSpecialize(VirtualFrame frameValue, int arg0Value, Object arg1Value, PException arg2Value) {
        int state_0 = state_0_;
        Node inliningTarget__ = null;
        if (arg1Value instanceof PGenerator) {
            inliningTarget__ = this;
            // insert adopts the new child into this node's tree before it is stored.
            CommonGeneratorBuiltins.ThrowNode throwNode__ = (insert(CommonGeneratorBuiltinsFactory.ThrowNodeFactory.create()));
            throwNode__ = Objects.requireNonNull(throwNode__, "Specialization 'doGenerator(VirtualFrame, int, PGenerator, PException, Node, ThrowNode, CloseNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, StopIterationValueNode)' cache 'throwNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The fence makes the child node fully visible before the field that publishes it, so
            // a thread that reads the field never sees a partly built child.
            VarHandle.storeStoreFence();
            this.generator_throwNode_ = throwNode__;
            CommonGeneratorBuiltins.CloseNode closeNode__ = (insert(CommonGeneratorBuiltinsFactory.CloseNodeFactory.create()));
            closeNode__ = Objects.requireNonNull(closeNode__, "Specialization 'doGenerator(VirtualFrame, int, PGenerator, PException, Node, ThrowNode, CloseNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, StopIterationValueNode)' cache 'closeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.generator_closeNode_ = closeNode__;
            StopIterationBuiltins.StopIterationValueNode getValue__ = (insert(StopIterationBuiltinsFactory.StopIterationValueNodeFactory.create()));
            getValue__ = Objects.requireNonNull(getValue__, "Specialization 'doGenerator(VirtualFrame, int, PGenerator, PException, Node, ThrowNode, CloseNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, StopIterationValueNode)' cache 'getValue' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.generator_getValue_ = getValue__;
            // The bit is set only after all three children are stored, which matches the order in
            // which execute reads them.
            state_0 = state_0 | 0b1 /* add-active doGenerator(VirtualFrame, int, PGenerator, PException, Node, ThrowNode, CloseNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, StopIterationValueNode) */;
            state_0_ = state_0;
            return doGenerator(frameValue, arg0Value, (PGenerator) arg1Value, arg2Value, inliningTarget__, throwNode__, closeNode__, INLINED_GENERATOR_PROFILE_EXIT_, INLINED_GENERATOR_STOP_ITERATION_PROFILE_, getValue__);
        }
        Node inliningTarget__1 = null;
        {
            // The holder is adopted by this node, and its children are adopted by the holder
            // through s1_.insert.
            FallbackData s1_ = (insert(new FallbackData()));
            inliningTarget__1 = s1_;
            // CallNode.create must not return null. The requireNonNull check turns a null into an
            // immediate NullPointerException carrying this message.
            CallNode callThrow__ = s1_.insert((CallNode.create()));
            callThrow__ = Objects.requireNonNull(callThrow__, "Specialization 'doOther(VirtualFrame, int, Object, PException, Node, PyObjectLookupAttr, PyObjectLookupAttr, CallNode, CallNode, WriteUnraisableNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, StopIterationValueNode)' cache 'callThrow' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s1_.callThrow_ = callThrow__;
            CallNode callClose__ = s1_.insert((CallNode.create()));
            callClose__ = Objects.requireNonNull(callClose__, "Specialization 'doOther(VirtualFrame, int, Object, PException, Node, PyObjectLookupAttr, PyObjectLookupAttr, CallNode, CallNode, WriteUnraisableNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, StopIterationValueNode)' cache 'callClose' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s1_.callClose_ = callClose__;
            WriteUnraisableNode writeUnraisableNode__ = s1_.insert((WriteUnraisableNodeGen.create()));
            writeUnraisableNode__ = Objects.requireNonNull(writeUnraisableNode__, "Specialization 'doOther(VirtualFrame, int, Object, PException, Node, PyObjectLookupAttr, PyObjectLookupAttr, CallNode, CallNode, WriteUnraisableNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, StopIterationValueNode)' cache 'writeUnraisableNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s1_.writeUnraisableNode_ = writeUnraisableNode__;
            StopIterationBuiltins.StopIterationValueNode getValue__1 = s1_.insert((StopIterationBuiltinsFactory.StopIterationValueNodeFactory.create()));
            getValue__1 = Objects.requireNonNull(getValue__1, "Specialization 'doOther(VirtualFrame, int, Object, PException, Node, PyObjectLookupAttr, PyObjectLookupAttr, CallNode, CallNode, WriteUnraisableNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, StopIterationValueNode)' cache 'getValue' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s1_.getValue_ = getValue__1;
            // One fence is enough here. The four child writes go to a holder that no other thread
            // can reach until fallback_cache is assigned.
            VarHandle.storeStoreFence();
            this.fallback_cache = s1_;
            state_0 = state_0 | 0b10 /* add-active doOther(VirtualFrame, int, Object, PException, Node, PyObjectLookupAttr, PyObjectLookupAttr, CallNode, CallNode, WriteUnraisableNode, IsBuiltinObjectProfile, IsBuiltinObjectProfile, StopIterationValueNode) */;
            state_0_ = state_0;
            // The locals are passed on directly, so this first call does not read back the fields
            // it has just written.
            return doOther(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__1, INLINED_FALLBACK_LOOKUP_THROW_, INLINED_FALLBACK_LOOKUP_CLOSE_, callThrow__, callClose__, writeUnraisableNode__, INLINED_FALLBACK_PROFILE_EXIT_, INLINED_FALLBACK_STOP_ITERATION_PROFILE_, getValue__1);
        }
    }

    /**
     * Counts only bits 0 and 1, so profile bits in 2 to 21 never affect the result. Example: state
     * 0b11 gives a count of 2 and returns POLYMORPHIC, while 0b01 gives MONOMORPHIC.
     */
    @Override
    public NodeCost getCost() {
        int state_0 = state_0_;
        if ((state_0 & 0b11) == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            int counter = 0;
            counter += Integer.bitCount((state_0 & 0b11));
            if (counter == 1) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * The only way to get an instance; it always returns a new, uninitialized node with all state
     * bits zero.
     */
    @NeverDefault
    public static ThrowNode create() {
        return new ThrowNodeGen();
    }

    /**
     * Groups the cached state and children of doOther so the outer node has a single
     * fallback_cache field. DenyReplace forbids replacing this node in the tree.
     */
    @GeneratedBy(ThrowNode.class)
    @DenyReplace
    private static final class FallbackData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Bits 0 to 4 belong to lookupThrow, 5 to 9 to lookupClose and 10 to 29 to the exit
         * profile. fallback_state_1_ bits 0 to 19 belong to the stop-iteration profile.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int fallback_state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int fallback_state_1_;
        /**
         * Ten reference slots per attribute lookup, matching the ten ReferenceField entries passed
         * when INLINED_FALLBACK_LOOKUP_THROW_ is built.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupThrow__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupThrow__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupThrow__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupThrow__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupThrow__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupThrow__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupThrow__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupThrow__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupThrow__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupThrow__field10_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupClose__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupClose__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupClose__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupClose__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupClose__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupClose__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupClose__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupClose__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupClose__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_lookupClose__field10_;
        /**
         * Left package-private so execute can read them through the fallback_cache local and pass
         * them to doOther.
         */
        @Node.Child CallNode callThrow_;
        @Node.Child CallNode callClose_;
        @Node.Child WriteUnraisableNode writeUnraisableNode_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_profileExit__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node fallback_stopIterationProfile__field1_;
        @Node.Child StopIterationBuiltins.StopIterationValueNode getValue_;

        FallbackData() {
        }

        /**
         * The holder reports NONE so that it adds no cost of its own; the outer node's getCost
         * reflects the specialization state.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Gives the outer class's static initializers a lookup with access to this class's private
         * fields, which the StateField and ReferenceField handles need.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }
    }
}
