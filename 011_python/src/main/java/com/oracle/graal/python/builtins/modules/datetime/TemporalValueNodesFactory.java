/*
 * Converts Python date, time, datetime and timedelta objects into the value records of
 * TemporalValueNodes. The object may be a managed instance, a native C-API object that passes the
 * matching type check, or, for every kind but timedelta, a foreign interop object that reports a
 * date and/or a time. Each converter comes in two forms. One is a shared uncached singleton that
 * tests the cases in order behind a boundary. The other is an inlined form whose case bits live in
 * a state field of the host node, with per-case helper objects held in the host's reference
 * fields. The inlined execute takes only cases whose bits are already set; anything else drops to
 * the interpreter, where executeAndSpecialize records bits, publishes helpers by compare-and-set
 * and then calls the same static doManaged, doNative, doForeign or error method.
 */
package com.oracle.graal.python.builtins.modules.datetime;

import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.graal.python.lib.PyDateCheckNode;
import com.oracle.graal.python.lib.PyDateCheckNodeGen;
import com.oracle.graal.python.lib.PyDateTimeCheckNode;
import com.oracle.graal.python.lib.PyDateTimeCheckNodeGen;
import com.oracle.graal.python.lib.PyDeltaCheckNode;
import com.oracle.graal.python.lib.PyDeltaCheckNodeGen;
import com.oracle.graal.python.lib.PyTimeCheckNode;
import com.oracle.graal.python.lib.PyTimeCheckNodeGen;
import com.oracle.graal.python.nodes.object.IsForeignObjectNode;
import com.oracle.graal.python.nodes.object.IsForeignObjectNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;

import java.lang.invoke.MethodHandles;
import java.util.Objects;

@GeneratedBy(TemporalValueNodes.class)
public final class TemporalValueNodesFactory {
    /**
     * Resolved once and shared by all four converters. The uncached libraries used by the foreign
     * paths and the receiver-bound library cached in each Foreign0Data both come from it.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(TemporalValueNodes.GetDateValue.class)
    public static final class GetDateValueNodeGen {
        @GeneratedBy(TemporalValueNodes.GetDateValue.class)
        @DenyReplace
        private static final class NativeData extends Node implements DSLSupport.SpecializationDataNode {
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int native_state_0_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node native_checkNode__field1_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node native_checkNode__field2_;
            @Node.Child
            CStructAccess.ReadByteNode readNode_;
            NativeData() {
            }
            /**
             * Copies the published holder field by field, including the check node's state bits
             * and child slots. The check then runs on the copy with everything learned so far,
             * while the published object stays unchanged until the next compare-and-set swaps the
             * copy in.
             */
            NativeData(NativeData cachedDelegate) {
                this.native_state_0_ = cachedDelegate.native_state_0_;
                this.native_checkNode__field1_ = cachedDelegate.native_checkNode__field1_;
                this.native_checkNode__field2_ = cachedDelegate.native_checkNode__field2_;
                this.readNode_ = cachedDelegate.readNode_;
            }

            /**
             * Gives StateField.create and ReferenceField.create a lookup with access to this
             * class's private fields, which they reach by name.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        @GeneratedBy(TemporalValueNodes.GetDateValue.class)
        @DenyReplace
        private static final class Foreign0Data extends Node implements DSLSupport.SpecializationDataNode {
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int foreign0_state_0_;
            @Node.Child
            InteropLibrary interop_;
            Foreign0Data() {
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        @GeneratedBy(TemporalValueNodes.GetDateValue.class)
        @DenyReplace
        private static final class Uncached extends TemporalValueNodes.GetDateValue implements UnadoptableNode {
            Uncached() {
            }
            @Override
            @CompilerDirectives.TruffleBoundary
            public TemporalValueNodes.DateValue execute(Node inliningTarget, Object value) {
                if (value instanceof PDate) {
                    return TemporalValueNodes.GetDateValue.doManaged((PDate) value);
                }
                if (value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject nativeValue = (PythonAbstractNativeObject) (value);
                    if (PyDateCheckNodeGen.getUncached().execute(inliningTarget, nativeValue)) {
                        return TemporalValueNodes.GetDateValue.doNative(inliningTarget, nativeValue, PyDateCheckNodeGen.getUncached(), CStructAccess.ReadByteNode.getUncached());
                    }
                }
                if (IsForeignObjectNodeGen.getUncached().execute(inliningTarget, value) && INTEROP_LIBRARY_.getUncached(value).isDate(value)) {
                    return TemporalValueNodes.GetDateValue.doForeign(inliningTarget, value, IsForeignObjectNodeGen.getUncached(), INTEROP_LIBRARY_.getUncached(value));
                }
                return TemporalValueNodes.GetDateValue.error(value, this);
            }
        }

        /**
         * Static updater over NativeData.native_state_0_. All inlined GetDateValue instances share
         * it because the holder object, not the host, is passed as the node whenever the check
         * runs.
         */
        private static final InlineSupport.StateField NATIVE_GET_DATE_VALUE_NATIVE_STATE_0_UPDATER = InlineSupport.StateField.create(NativeData.lookup_(), "native_state_0_");
        /**
         * One date check node serves every inlined GetDateValue. It holds no state itself; it
         * reads and writes bits 2 to 15 of the NativeData it is executed on and uses that holder's
         * two Node fields as its children. That is why the fast path and executeAndSpecialize pass
         * the holder as the node argument.
         */
        private static final PyDateCheckNode INLINED_NATIVE_CHECK_NODE_ = PyDateCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyDateCheckNode.class, NATIVE_GET_DATE_VALUE_NATIVE_STATE_0_UPDATER.subUpdater(2, 14), InlineSupport.ReferenceField.create(NativeData.lookup_(), "native_checkNode__field1_", Node.class), InlineSupport.ReferenceField.create(NativeData.lookup_(), "native_checkNode__field2_", Node.class)));
        private static final InlineSupport.StateField FOREIGN0_GET_DATE_VALUE_FOREIGN0_STATE_0_UPDATER = InlineSupport.StateField.create(Foreign0Data.lookup_(), "foreign0_state_0_");
        /**
         * Same arrangement for the foreign test of the cached foreign case: its 8 state bits are
         * bits 0 to 7 of Foreign0Data.foreign0_state_0_ on whichever holder is passed in.
         */
        private static final IsForeignObjectNode INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_ = IsForeignObjectNodeGen.inline(InlineSupport.InlineTarget.create(IsForeignObjectNode.class, FOREIGN0_GET_DATE_VALUE_FOREIGN0_STATE_0_UPDATER.subUpdater(0, 8)));
        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(TemporalValueNodes.GetDateValue.class)
        @DenyReplace
        private static final class Inlined extends TemporalValueNodes.GetDateValue implements UnadoptableNode {
            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<NativeData> native_cache;
            private final InlineSupport.ReferenceField<Foreign0Data> foreign0_cache;
            private final IsForeignObjectNode foreign1_isForeignObjectNode_;
            private Inlined(InlineSupport.InlineTarget inlineTarget) {
                assert inlineTarget.getTargetClass().isAssignableFrom(TemporalValueNodes.GetDateValue.class);
                // Fourteen bits: the six flag bits plus the 8 handed to the uncached-foreign
                // object test from offset 6, so 6 + 8 = 14. This matches the RequiredField bits
                // declared on inline.
                state_0_ = inlineTarget.getState(0, 14);
                native_cache = inlineTarget.getReference(1, NativeData.class);
                foreign0_cache = inlineTarget.getReference(2, Foreign0Data.class);
                // This test keeps its state in the host's field, unlike the static ones, so it is
                // built per instance over bits 6 to 13 of state_0_.
                foreign1_isForeignObjectNode_ = IsForeignObjectNodeGen.inline(InlineSupport.InlineTarget.create(IsForeignObjectNode.class, state_0_.subUpdater(6, 8)));
            }

            @Override
            public TemporalValueNodes.DateValue execute(Node inliningTarget, Object value) {
                int state_0 = state_0_.get(inliningTarget);
                if ((state_0 & 0x2f) != 0) {
                    if ((state_0 & 1) != 0 && value instanceof PDate castValue_) {
                        return TemporalValueNodes.GetDateValue.doManaged(castValue_);
                    }
                    // Taking the native case needs host bit 2 and value 2 in the cached holder. A
                    // native object that fails the date check falls on to the foreign and error
                    // tests instead of being read.
                    if ((state_0 & 2) != 0 && value instanceof PythonAbstractNativeObject castValue1_) {
                        NativeData cacheValue = native_cache.get(inliningTarget);
                        if (cacheValue != null && (cacheValue.native_state_0_ & 2) != 0
                                && INLINED_NATIVE_CHECK_NODE_.execute(cacheValue, castValue1_)) {
                            return TemporalValueNodes.GetDateValue.doNative(cacheValue, castValue1_, INLINED_NATIVE_CHECK_NODE_, cacheValue.readNode_);
                        }
                    }
                    // The mask 0x2c is 4|8|0x20, the cases that can apply to values that are
                    // neither a PDate nor a native date, so a host with only managed or native
                    // bits skips this block.
                    if ((state_0 & 0x2c) != 0) {
                        if ((state_0 & 4) != 0) {
                            Foreign0Data fallback_cacheValue = foreign0_cache.get(inliningTarget);
                            // The accepts test must pass first because interop_ was created for
                            // one receiver. A foreign date of another kind misses here; on the
                            // slow path it switches the node to the uncached foreign case.
                            if (fallback_cacheValue != null && fallback_cacheValue.interop_.accepts(value)
                                    && INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_.execute(fallback_cacheValue, value)
                                    && fallback_cacheValue.interop_.isDate(value)) {
                                return TemporalValueNodes.GetDateValue.doForeign(fallback_cacheValue, value, INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_, fallback_cacheValue.interop_);
                            }
                        }
                        if ((state_0 & 8) != 0) {
                            // The host is made the current encapsulating node while the uncached
                            // library is used, so uncached calls made under it attribute
                            // themselves to the host. The finally block restores the previous node
                            // even if a guard throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node encapsulatingNode_ = encapsulating_.set(inliningTarget);
                            try {
                                if (foreign1_isForeignObjectNode_.execute(inliningTarget, value)) {
                                    InteropLibrary interop = INTEROP_LIBRARY_.getUncached();
                                    if (interop.isDate(value)) {
                                        // doForeign runs behind foreign1Boundary, which keeps its
                                        // uncached library calls out of compiled code.
                                        return foreign1Boundary(state_0, inliningTarget, value);
                                    }
                                }
                            } finally {
                                encapsulating_.set(encapsulatingNode_);
                            }
                        }
                        if ((state_0 & 0x20) != 0) {
                            // The error case is taken only if fallbackGuard_ confirms that no
                            // other case can claim the value under the current state; otherwise
                            // the call re-specializes.
                            if (fallbackGuard_(state_0, inliningTarget, value)) {
                                return TemporalValueNodes.GetDateValue.error(value, inliningTarget);
                            }
                        }
                    }
                }
                // No enabled case matched. The compiled code is invalidated before specialization
                // changes the state bits it was compiled against.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, value);
            }

            @CompilerDirectives.TruffleBoundary
            private TemporalValueNodes.DateValue foreign1Boundary(int state_0, Node inliningTarget, Object value) {
                InteropLibrary interop = INTEROP_LIBRARY_.getUncached();
                assert InlineSupport.validate(inliningTarget, state_0_);
                return TemporalValueNodes.GetDateValue.doForeign(inliningTarget, value, foreign1_isForeignObjectNode_, interop);
            }

            /**
             * Returns true only when the value can be none of the other cases. It returns false,
             * sending the call back to specialization, in these cases: a PDate while bit 1 is
             * unset; a native object with no initialized holder or one that passes the date check;
             * any value while 0x10 is unset; a foreign value that reports a date. Example: a
             * Python int with state 0x30 skips the native test and is not foreign, so the result
             * is true and error runs.
             */
            private boolean fallbackGuard_(int state_0, Node inliningTarget, Object value) {
                if ((state_0 & 1) == 0 && value instanceof PDate) {
                    return false;
                }
                if (value instanceof PythonAbstractNativeObject nativeValue) {
                    NativeData native_cacheCheck = native_cache.get(inliningTarget);
                    if (native_cacheCheck == null || (native_cacheCheck.native_state_0_ & 1) == 0
                            || INLINED_NATIVE_CHECK_NODE_.execute(native_cacheCheck, nativeValue)) {
                        return false;
                    }
                }
                IsForeignObjectNode isForeignObjectNode = foreign1_isForeignObjectNode_;
                if ((state_0 & 0x10) == 0 || isForeignObjectNode == null || isForeignObjectNode.execute(inliningTarget, value)) {
                    InteropLibrary interop = INTEROP_LIBRARY_.getUncached();
                    if ((state_0 & 0x10) == 0 || interop == null || interop.isDate(value)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Interpreter-only slow path. It tries cases in the order managed, native, cached
             * foreign, uncached foreign, error. Each case that matches stores its bit in the host
             * state before delegating, so the next call with a similar value takes the fast path.
             */
            private TemporalValueNodes.DateValue executeAndSpecialize(Node inliningTarget, Object value) {
                int state_0 = state_0_.get(inliningTarget);
                if (value instanceof PDate castValue_) {
                    state_0 |= 1;
                    state_0_.set(inliningTarget, state_0);
                    return TemporalValueNodes.GetDateValue.doManaged(castValue_);
                }
                if (value instanceof PythonAbstractNativeObject castValue1_) {
                    // Retries when the cached native data was replaced concurrently.
                    while (true) {
                        // Counts an active holder that did not match. Only one holder is allowed,
                        // so a count of 1 stops a second one from being created and the value
                        // moves on to the foreign cases.
                        int count1_ = 0;
                        // Read with volatile semantics because another thread may have published a
                        // newer holder since the fast path looked.
                        NativeData currentValue_ = native_cache.getVolatile(inliningTarget);
                        NativeData cacheValue = currentValue_;
                        if (currentValue_ != null && ((currentValue_.native_state_0_ & 2) == 0
                                || !INLINED_NATIVE_CHECK_NODE_.execute(currentValue_, castValue1_))) {
                            if ((currentValue_.native_state_0_ & 2) != 0) {
                                count1_++;
                            }
                            currentValue_ = null;
                        }
                        if (currentValue_ == null && count1_ < 1) {
                            // A fresh holder is first published with only value 1 and then copied.
                            // This way fallbackGuard_ finds an initialized check state even if
                            // this value fails the check. If the first compare-and-set loses a
                            // race, the loop starts over from a fresh read.
                            currentValue_ = inliningTarget.insert(new NativeData());
                            if ((currentValue_.native_state_0_ & 1) == 0) {
                                currentValue_.native_state_0_ |= 1;
                                if (!native_cache.compareAndSet(inliningTarget, cacheValue, currentValue_)) {
                                    continue;
                                }
                                cacheValue = currentValue_;
                                currentValue_ = inliningTarget.insert(new NativeData(currentValue_));
                            }
                            // Example: for a native date the check passes, the byte reader is
                            // inserted under the copy, value 2 is set and a second compare-and-set
                            // swaps the copy for the value-1 holder. For a native non-date,
                            // currentValue_ is cleared and the value-1 holder stays published.
                            if (INLINED_NATIVE_CHECK_NODE_.execute(currentValue_, castValue1_)) {
                                CStructAccess.ReadByteNode readNode = (CStructAccess.ReadByteNode) currentValue_.insert(CStructAccessFactory.ReadByteNodeGen.create());
                                Objects.requireNonNull(readNode,
                                        "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " +
                                        "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                currentValue_.readNode_ = readNode;
                                currentValue_.native_state_0_ |= 2;
                                if (!native_cache.compareAndSet(inliningTarget, cacheValue, currentValue_)) {
                                    continue;
                                }
                                // Host bit 2 is stored only after the active holder is visible.
                                // The fast path checks value 2 in the holder as well, so neither
                                // bit alone enables the native case.
                                state_0 |= 2;
                                state_0_.set(inliningTarget, state_0);
                            } else {
                                currentValue_ = null;
                            }
                        }
                        if (currentValue_ != null) {
                            return TemporalValueNodes.GetDateValue.doNative(currentValue_, castValue1_, INLINED_NATIVE_CHECK_NODE_, currentValue_.readNode_);
                        }
                        break;
                    }
                }
                // The cached foreign case is tried only until the uncached one is on; once 8 is
                // set, it replaces the cached case for good.
                if ((state_0 & 8) == 0) {
                    while (true) {
                        int count2_ = 0;
                        Foreign0Data currentValue1_ = foreign0_cache.getVolatile(inliningTarget);
                        Foreign0Data cacheValue1 = currentValue1_;
                        if (currentValue1_ != null && (!currentValue1_.interop_.accepts(value)
                                || !INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_.execute(currentValue1_, value)
                                || !currentValue1_.interop_.isDate(value))) {
                            // Any miss of the single cached library, including a non-foreign
                            // value, sets the count. No second Foreign0Data is created and control
                            // moves on to the uncached foreign step.
                            count2_++;
                            currentValue1_ = null;
                        }
                        if (currentValue1_ == null && count2_ < 1) {
                            currentValue1_ = inliningTarget.insert(new Foreign0Data());
                            if (INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_.execute(currentValue1_, value)) {
                                // The library is created for this receiver and inserted under the
                                // holder before isDate is asked, so the guard uses the same
                                // library that will be cached.
                                InteropLibrary interop = currentValue1_.insert(INTEROP_LIBRARY_.create(value));
                                if (interop.isDate(value)) {
                                    // Checks the already adopted library for null to enforce that
                                    // this cache never holds a default value; the message names
                                    // the setting that would allow one.
                                    Objects.requireNonNull(currentValue1_.insert(interop),
                                            "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " +
                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                    currentValue1_.interop_ = interop;
                                    if (!foreign0_cache.compareAndSet(inliningTarget, cacheValue1, currentValue1_)) {
                                        continue;
                                    }
                                    state_0 |= 4;
                                    state_0_.set(inliningTarget, state_0);
                                } else {
                                    currentValue1_ = null;
                                }
                            } else {
                                currentValue1_ = null;
                            }
                        }
                        if (currentValue1_ != null) {
                            return TemporalValueNodes.GetDateValue.doForeign(currentValue1_, value, INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_, currentValue1_.interop_);
                        }
                        break;
                    }
                }
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node encapsulatingNode_ = encapsulating_.set(inliningTarget);
                try {
                    InteropLibrary interop = null;
                    boolean foreign1DuplicateFound = false;
                    // If the uncached case is already on, a match reuses it without writing state;
                    // interop is kept for the doForeign call below.
                    if ((state_0 & 8) != 0 && foreign1_isForeignObjectNode_.execute(inliningTarget, value)) {
                        interop = INTEROP_LIBRARY_.getUncached();
                        if (interop.isDate(value)) {
                            foreign1DuplicateFound = true;
                        }
                    }
                    if (!foreign1DuplicateFound) {
                        // Marks the uncached foreign guard as evaluated. Until this bit is stored,
                        // fallbackGuard_ treats every value as a possible foreign match.
                        if ((state_0 & 0x10) == 0) {
                            state_0 |= 0x10;
                        }
                        if (foreign1_isForeignObjectNode_.execute(inliningTarget, value)) {
                            interop = INTEROP_LIBRARY_.getUncached();
                            // Enabling the uncached case drops the cached library: the reference
                            // is cleared and 4 is removed before 8 is added. Example: with state
                            // 0x04 after one foreign date, a foreign date of another receiver kind
                            // misses accepts, and state becomes (0x04 & ~4) | 0x10 | 8 = 0x18.
                            if (interop.isDate(value) && (state_0 & 8) == 0) {
                                foreign0_cache.set(inliningTarget, null);
                                state_0 &= ~4;
                                state_0 |= 8;
                                state_0_.set(inliningTarget, state_0);
                                foreign1DuplicateFound = true;
                            }
                        }
                    }
                    if (foreign1DuplicateFound) {
                        assert InlineSupport.validate(inliningTarget, state_0_);
                        return TemporalValueNodes.GetDateValue.doForeign(inliningTarget, value, foreign1_isForeignObjectNode_, interop);
                    }
                } finally {
                    encapsulating_.set(encapsulatingNode_);
                }
                // No case matched, so 0x20 is stored together with the 0x10 set above and error
                // runs. Later calls reach error on the fast path through fallbackGuard_.
                state_0 |= 0x20;
                state_0_.set(inliningTarget, state_0);
                return TemporalValueNodes.GetDateValue.error(value, inliningTarget);
            }
        }

        @NeverDefault
        public static TemporalValueNodes.GetDateValue getUncached() {
            return UNCACHED;
        }

        @NeverDefault
        public static TemporalValueNodes.GetDateValue inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 14, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget inlineTarget) {
            return new Inlined(inlineTarget);
        }

    }
    @GeneratedBy(TemporalValueNodes.GetTimeValue.class)
    public static final class GetTimeValueNodeGen {
        @GeneratedBy(TemporalValueNodes.GetTimeValue.class)
        @DenyReplace
        private static final class NativeData extends Node implements DSLSupport.SpecializationDataNode {
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int native_state_0_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node native_checkNode__field1_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node native_checkNode__field2_;
            @Node.Child
            CStructAccess.ReadByteNode readByteNode_;
            @Node.Child
            CStructAccess.ReadObjectNode readObjectNode_;
            NativeData() {
            }
            /**
             * Copies both readers along with the check state, so the copy starts with everything
             * the published holder had.
             */
            NativeData(NativeData cachedDelegate) {
                this.native_state_0_ = cachedDelegate.native_state_0_;
                this.native_checkNode__field1_ = cachedDelegate.native_checkNode__field1_;
                this.native_checkNode__field2_ = cachedDelegate.native_checkNode__field2_;
                this.readByteNode_ = cachedDelegate.readByteNode_;
                this.readObjectNode_ = cachedDelegate.readObjectNode_;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        @GeneratedBy(TemporalValueNodes.GetTimeValue.class)
        @DenyReplace
        private static final class Foreign0Data extends Node implements DSLSupport.SpecializationDataNode {
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int foreign0_state_0_;
            @Node.Child
            InteropLibrary interop_;
            Foreign0Data() {
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        @GeneratedBy(TemporalValueNodes.GetTimeValue.class)
        @DenyReplace
        private static final class Uncached extends TemporalValueNodes.GetTimeValue implements UnadoptableNode {
            Uncached() {
            }
            @Override
            @CompilerDirectives.TruffleBoundary
            public TemporalValueNodes.TimeValue execute(Node inliningTarget, Object value) {
                if (value instanceof PTime) {
                    return TemporalValueNodes.GetTimeValue.doManaged((PTime) value);
                }
                if (value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject nativeValue = (PythonAbstractNativeObject) (value);
                    if (PyTimeCheckNodeGen.getUncached().execute(inliningTarget, nativeValue)) {
                        return TemporalValueNodes.GetTimeValue.doNative(inliningTarget, nativeValue, PyTimeCheckNodeGen.getUncached(), CStructAccess.ReadByteNode.getUncached(), CStructAccess.ReadObjectNode.getUncached());
                    }
                }
                if (IsForeignObjectNodeGen.getUncached().execute(inliningTarget, value) && INTEROP_LIBRARY_.getUncached(value).isTime(value)) {
                    return TemporalValueNodes.GetTimeValue.doForeign(inliningTarget, value, IsForeignObjectNodeGen.getUncached(), INTEROP_LIBRARY_.getUncached(value));
                }
                return TemporalValueNodes.GetTimeValue.error(value, this);
            }
        }

        private static final InlineSupport.StateField NATIVE_GET_TIME_VALUE_NATIVE_STATE_0_UPDATER = InlineSupport.StateField.create(NativeData.lookup_(), "native_state_0_");
        /**
         * A shared time check that keeps its 14 state bits and two children in whichever
         * NativeData it runs on, starting at bit index 2 above the two flags.
         */
        private static final PyTimeCheckNode INLINED_NATIVE_CHECK_NODE_ = PyTimeCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyTimeCheckNode.class, NATIVE_GET_TIME_VALUE_NATIVE_STATE_0_UPDATER.subUpdater(2, 14), InlineSupport.ReferenceField.create(NativeData.lookup_(), "native_checkNode__field1_", Node.class), InlineSupport.ReferenceField.create(NativeData.lookup_(), "native_checkNode__field2_", Node.class)));
        private static final InlineSupport.StateField FOREIGN0_GET_TIME_VALUE_FOREIGN0_STATE_0_UPDATER = InlineSupport.StateField.create(Foreign0Data.lookup_(), "foreign0_state_0_");
        private static final IsForeignObjectNode INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_ = IsForeignObjectNodeGen.inline(InlineSupport.InlineTarget.create(IsForeignObjectNode.class, FOREIGN0_GET_TIME_VALUE_FOREIGN0_STATE_0_UPDATER.subUpdater(0, 8)));
        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(TemporalValueNodes.GetTimeValue.class)
        @DenyReplace
        private static final class Inlined extends TemporalValueNodes.GetTimeValue implements UnadoptableNode {
            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<NativeData> native_cache;
            private final InlineSupport.ReferenceField<Foreign0Data> foreign0_cache;
            private final IsForeignObjectNode foreign1_isForeignObjectNode_;
            private Inlined(InlineSupport.InlineTarget inlineTarget) {
                assert inlineTarget.getTargetClass().isAssignableFrom(TemporalValueNodes.GetTimeValue.class);
                // Same 14-bit split as the date converter: six flags plus eight bits at offset 6
                // for the uncached-foreign object test.
                state_0_ = inlineTarget.getState(0, 14);
                native_cache = inlineTarget.getReference(1, NativeData.class);
                foreign0_cache = inlineTarget.getReference(2, Foreign0Data.class);
                foreign1_isForeignObjectNode_ = IsForeignObjectNodeGen.inline(InlineSupport.InlineTarget.create(IsForeignObjectNode.class, state_0_.subUpdater(6, 8)));
            }

            @Override
            public TemporalValueNodes.TimeValue execute(Node inliningTarget, Object value) {
                int state_0 = state_0_.get(inliningTarget);
                // Same fast-path masks as the date form: 0x2f covers the case flags and 0x2c the
                // cases that can apply to values that are neither a PTime nor a native time.
                if ((state_0 & 0x2f) != 0) {
                    if ((state_0 & 1) != 0 && value instanceof PTime castValue_) {
                        return TemporalValueNodes.GetTimeValue.doManaged(castValue_);
                    }
                    if ((state_0 & 2) != 0 && value instanceof PythonAbstractNativeObject castValue1_) {
                        NativeData cacheValue = native_cache.get(inliningTarget);
                        if (cacheValue != null && (cacheValue.native_state_0_ & 2) != 0
                                && INLINED_NATIVE_CHECK_NODE_.execute(cacheValue, castValue1_)) {
                            return TemporalValueNodes.GetTimeValue.doNative(cacheValue, castValue1_, INLINED_NATIVE_CHECK_NODE_, cacheValue.readByteNode_, cacheValue.readObjectNode_);
                        }
                    }
                    if ((state_0 & 0x2c) != 0) {
                        if ((state_0 & 4) != 0) {
                            Foreign0Data fallback_cacheValue = foreign0_cache.get(inliningTarget);
                            // A miss of the cached receiver-bound library falls through to the
                            // uncached case or to specialization.
                            if (fallback_cacheValue != null && fallback_cacheValue.interop_.accepts(value)
                                    && INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_.execute(fallback_cacheValue, value)
                                    && fallback_cacheValue.interop_.isTime(value)) {
                                return TemporalValueNodes.GetTimeValue.doForeign(fallback_cacheValue, value, INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_, fallback_cacheValue.interop_);
                            }
                        }
                        if ((state_0 & 8) != 0) {
                            // Makes the host the encapsulating node for the uncached library calls
                            // and restores the previous one afterwards.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node encapsulatingNode_ = encapsulating_.set(inliningTarget);
                            try {
                                if (foreign1_isForeignObjectNode_.execute(inliningTarget, value)) {
                                    InteropLibrary interop = INTEROP_LIBRARY_.getUncached();
                                    if (interop.isTime(value)) {
                                        return foreign1Boundary(state_0, inliningTarget, value);
                                    }
                                }
                            } finally {
                                encapsulating_.set(encapsulatingNode_);
                            }
                        }
                        if ((state_0 & 0x20) != 0) {
                            // As with dates, error runs only when fallbackGuard_ rules out every
                            // other case; otherwise the call re-specializes.
                            if (fallbackGuard_(state_0, inliningTarget, value)) {
                                return TemporalValueNodes.GetTimeValue.error(value, inliningTarget);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, value);
            }

            @CompilerDirectives.TruffleBoundary
            private TemporalValueNodes.TimeValue foreign1Boundary(int state_0, Node inliningTarget, Object value) {
                InteropLibrary interop = INTEROP_LIBRARY_.getUncached();
                assert InlineSupport.validate(inliningTarget, state_0_);
                return TemporalValueNodes.GetTimeValue.doForeign(inliningTarget, value, foreign1_isForeignObjectNode_, interop);
            }

            /**
             * Returns false whenever a time case could still apply under the current state: an
             * unseen PTime, an uninitialized or matching native holder, 0x10 unset, or a foreign
             * value reporting isTime.
             */
            private boolean fallbackGuard_(int state_0, Node inliningTarget, Object value) {
                if ((state_0 & 1) == 0 && value instanceof PTime) {
                    return false;
                }
                if (value instanceof PythonAbstractNativeObject nativeValue) {
                    NativeData native_cacheCheck = native_cache.get(inliningTarget);
                    if (native_cacheCheck == null || (native_cacheCheck.native_state_0_ & 1) == 0
                            || INLINED_NATIVE_CHECK_NODE_.execute(native_cacheCheck, nativeValue)) {
                        return false;
                    }
                }
                IsForeignObjectNode isForeignObjectNode = foreign1_isForeignObjectNode_;
                if ((state_0 & 0x10) == 0 || isForeignObjectNode == null || isForeignObjectNode.execute(inliningTarget, value)) {
                    InteropLibrary interop = INTEROP_LIBRARY_.getUncached();
                    if ((state_0 & 0x10) == 0 || interop == null || interop.isTime(value)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Slow path with the same case order and publishing steps as the date form. Only the
             * guards and the readers installed in the native holder differ.
             */
            private TemporalValueNodes.TimeValue executeAndSpecialize(Node inliningTarget, Object value) {
                int state_0 = state_0_.get(inliningTarget);
                if (value instanceof PTime castValue_) {
                    state_0 |= 1;
                    state_0_.set(inliningTarget, state_0);
                    return TemporalValueNodes.GetTimeValue.doManaged(castValue_);
                }
                if (value instanceof PythonAbstractNativeObject castValue1_) {
                    // Retries when the cached native data was replaced concurrently.
                    while (true) {
                        int count1_ = 0;
                        NativeData currentValue_ = native_cache.getVolatile(inliningTarget);
                        NativeData cacheValue = currentValue_;
                        if (currentValue_ != null && ((currentValue_.native_state_0_ & 2) == 0
                                || !INLINED_NATIVE_CHECK_NODE_.execute(currentValue_, castValue1_))) {
                            if ((currentValue_.native_state_0_ & 2) != 0) {
                                count1_++;
                            }
                            currentValue_ = null;
                        }
                        if (currentValue_ == null && count1_ < 1) {
                            currentValue_ = inliningTarget.insert(new NativeData());
                            if ((currentValue_.native_state_0_ & 1) == 0) {
                                currentValue_.native_state_0_ |= 1;
                                if (!native_cache.compareAndSet(inliningTarget, cacheValue, currentValue_)) {
                                    continue;
                                }
                                cacheValue = currentValue_;
                                currentValue_ = inliningTarget.insert(new NativeData(currentValue_));
                            }
                            if (INLINED_NATIVE_CHECK_NODE_.execute(currentValue_, castValue1_)) {
                                // Both readers are inserted and null-checked before value 2 is set
                                // and the copy is published, so any holder seen with value 2
                                // carries both readers.
                                CStructAccess.ReadByteNode readByteNode = (CStructAccess.ReadByteNode) currentValue_.insert(CStructAccessFactory.ReadByteNodeGen.create());
                                Objects.requireNonNull(readByteNode,
                                        "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " +
                                        "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                currentValue_.readByteNode_ = readByteNode;
                                CStructAccess.ReadObjectNode readObjectNode = (CStructAccess.ReadObjectNode) currentValue_.insert(CStructAccessFactory.ReadObjectNodeGen.create());
                                Objects.requireNonNull(readObjectNode,
                                        "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " +
                                        "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                currentValue_.readObjectNode_ = readObjectNode;
                                currentValue_.native_state_0_ |= 2;
                                if (!native_cache.compareAndSet(inliningTarget, cacheValue, currentValue_)) {
                                    continue;
                                }
                                state_0 |= 2;
                                state_0_.set(inliningTarget, state_0);
                            } else {
                                currentValue_ = null;
                            }
                        }
                        if (currentValue_ != null) {
                            return TemporalValueNodes.GetTimeValue.doNative(currentValue_, castValue1_, INLINED_NATIVE_CHECK_NODE_, currentValue_.readByteNode_, currentValue_.readObjectNode_);
                        }
                        break;
                    }
                }
                // The cached foreign case is skipped once the uncached one is on.
                if ((state_0 & 8) == 0) {
                    while (true) {
                        int count2_ = 0;
                        Foreign0Data currentValue1_ = foreign0_cache.getVolatile(inliningTarget);
                        Foreign0Data cacheValue1 = currentValue1_;
                        if (currentValue1_ != null && (!currentValue1_.interop_.accepts(value)
                                || !INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_.execute(currentValue1_, value)
                                || !currentValue1_.interop_.isTime(value))) {
                            count2_++;
                            currentValue1_ = null;
                        }
                        if (currentValue1_ == null && count2_ < 1) {
                            currentValue1_ = inliningTarget.insert(new Foreign0Data());
                            if (INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_.execute(currentValue1_, value)) {
                                InteropLibrary interop = currentValue1_.insert(INTEROP_LIBRARY_.create(value));
                                if (interop.isTime(value)) {
                                    Objects.requireNonNull(currentValue1_.insert(interop),
                                            "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " +
                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                    currentValue1_.interop_ = interop;
                                    if (!foreign0_cache.compareAndSet(inliningTarget, cacheValue1, currentValue1_)) {
                                        continue;
                                    }
                                    state_0 |= 4;
                                    state_0_.set(inliningTarget, state_0);
                                } else {
                                    currentValue1_ = null;
                                }
                            } else {
                                currentValue1_ = null;
                            }
                        }
                        if (currentValue1_ != null) {
                            return TemporalValueNodes.GetTimeValue.doForeign(currentValue1_, value, INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_, currentValue1_.interop_);
                        }
                        break;
                    }
                }
                // Final foreign step, run with the host as encapsulating node; the finally block
                // restores the previous node on every exit.
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node encapsulatingNode_ = encapsulating_.set(inliningTarget);
                try {
                    InteropLibrary interop = null;
                    boolean foreign1DuplicateFound = false;
                    if ((state_0 & 8) != 0 && foreign1_isForeignObjectNode_.execute(inliningTarget, value)) {
                        interop = INTEROP_LIBRARY_.getUncached();
                        if (interop.isTime(value)) {
                            foreign1DuplicateFound = true;
                        }
                    }
                    if (!foreign1DuplicateFound) {
                        if ((state_0 & 0x10) == 0) {
                            state_0 |= 0x10;
                        }
                        if (foreign1_isForeignObjectNode_.execute(inliningTarget, value)) {
                            interop = INTEROP_LIBRARY_.getUncached();
                            // Switching to the uncached case clears the cached library and bit 4
                            // before storing 8, with 0x10 already set above.
                            if (interop.isTime(value) && (state_0 & 8) == 0) {
                                foreign0_cache.set(inliningTarget, null);
                                state_0 &= ~4;
                                state_0 |= 8;
                                state_0_.set(inliningTarget, state_0);
                                foreign1DuplicateFound = true;
                            }
                        }
                    }
                    if (foreign1DuplicateFound) {
                        assert InlineSupport.validate(inliningTarget, state_0_);
                        return TemporalValueNodes.GetTimeValue.doForeign(inliningTarget, value, foreign1_isForeignObjectNode_, interop);
                    }
                } finally {
                    encapsulating_.set(encapsulatingNode_);
                }
                // Records the error case and raises error for a value no time case accepts.
                state_0 |= 0x20;
                state_0_.set(inliningTarget, state_0);
                return TemporalValueNodes.GetTimeValue.error(value, inliningTarget);
            }
        }

        @NeverDefault
        public static TemporalValueNodes.GetTimeValue getUncached() {
            return UNCACHED;
        }

        @NeverDefault
        public static TemporalValueNodes.GetTimeValue inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 14, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget inlineTarget) {
            return new Inlined(inlineTarget);
        }

    }
    @GeneratedBy(TemporalValueNodes.GetDateTimeValue.class)
    public static final class GetDateTimeValueNodeGen {
        @GeneratedBy(TemporalValueNodes.GetDateTimeValue.class)
        @DenyReplace
        private static final class NativeData extends Node implements DSLSupport.SpecializationDataNode {
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int native_state_0_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node native_checkNode__field1_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node native_checkNode__field2_;
            @Node.Child
            CStructAccess.ReadByteNode readByteNode_;
            @Node.Child
            CStructAccess.ReadObjectNode readObjectNode_;
            NativeData() {
            }
            /**
             * Copies readers and check state so the copy keeps everything the published holder
             * had.
             */
            NativeData(NativeData cachedDelegate) {
                this.native_state_0_ = cachedDelegate.native_state_0_;
                this.native_checkNode__field1_ = cachedDelegate.native_checkNode__field1_;
                this.native_checkNode__field2_ = cachedDelegate.native_checkNode__field2_;
                this.readByteNode_ = cachedDelegate.readByteNode_;
                this.readObjectNode_ = cachedDelegate.readObjectNode_;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        @GeneratedBy(TemporalValueNodes.GetDateTimeValue.class)
        @DenyReplace
        private static final class Foreign0Data extends Node implements DSLSupport.SpecializationDataNode {
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int foreign0_state_0_;
            @Node.Child
            InteropLibrary interop_;
            Foreign0Data() {
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        @GeneratedBy(TemporalValueNodes.GetDateTimeValue.class)
        @DenyReplace
        private static final class Uncached extends TemporalValueNodes.GetDateTimeValue implements UnadoptableNode {
            Uncached() {
            }
            @Override
            @CompilerDirectives.TruffleBoundary
            public TemporalValueNodes.DateTimeValue execute(Node inliningTarget, Object value) {
                if (value instanceof PDateTime) {
                    return TemporalValueNodes.GetDateTimeValue.doManaged((PDateTime) value);
                }
                if (value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject nativeValue = (PythonAbstractNativeObject) (value);
                    if (PyDateTimeCheckNodeGen.getUncached().execute(inliningTarget, nativeValue)) {
                        return TemporalValueNodes.GetDateTimeValue.doNative(inliningTarget, nativeValue, PyDateTimeCheckNodeGen.getUncached(), CStructAccess.ReadByteNode.getUncached(), CStructAccess.ReadObjectNode.getUncached());
                    }
                }
                if (IsForeignObjectNodeGen.getUncached().execute(inliningTarget, value) && INTEROP_LIBRARY_.getUncached(value).isDate(value) && INTEROP_LIBRARY_.getUncached(value).isTime(value)) {
                    return TemporalValueNodes.GetDateTimeValue.doForeign(inliningTarget, value, IsForeignObjectNodeGen.getUncached(), INTEROP_LIBRARY_.getUncached(value));
                }
                return TemporalValueNodes.GetDateTimeValue.error(value, this);
            }
        }

        private static final InlineSupport.StateField NATIVE_GET_DATE_TIME_VALUE_NATIVE_STATE_0_UPDATER = InlineSupport.StateField.create(NativeData.lookup_(), "native_state_0_");
        /**
         * Shared datetime check that stores its state and children in the NativeData it runs on.
         */
        private static final PyDateTimeCheckNode INLINED_NATIVE_CHECK_NODE_ = PyDateTimeCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyDateTimeCheckNode.class, NATIVE_GET_DATE_TIME_VALUE_NATIVE_STATE_0_UPDATER.subUpdater(2, 14), InlineSupport.ReferenceField.create(NativeData.lookup_(), "native_checkNode__field1_", Node.class), InlineSupport.ReferenceField.create(NativeData.lookup_(), "native_checkNode__field2_", Node.class)));
        private static final InlineSupport.StateField FOREIGN0_GET_DATE_TIME_VALUE_FOREIGN0_STATE_0_UPDATER = InlineSupport.StateField.create(Foreign0Data.lookup_(), "foreign0_state_0_");
        private static final IsForeignObjectNode INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_ = IsForeignObjectNodeGen.inline(InlineSupport.InlineTarget.create(IsForeignObjectNode.class, FOREIGN0_GET_DATE_TIME_VALUE_FOREIGN0_STATE_0_UPDATER.subUpdater(0, 8)));
        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(TemporalValueNodes.GetDateTimeValue.class)
        @DenyReplace
        private static final class Inlined extends TemporalValueNodes.GetDateTimeValue implements UnadoptableNode {
            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<NativeData> native_cache;
            private final InlineSupport.ReferenceField<Foreign0Data> foreign0_cache;
            private final IsForeignObjectNode foreign1_isForeignObjectNode_;
            private Inlined(InlineSupport.InlineTarget inlineTarget) {
                assert inlineTarget.getTargetClass().isAssignableFrom(TemporalValueNodes.GetDateTimeValue.class);
                // Same 14-bit state as the other two foreign-capable converters.
                state_0_ = inlineTarget.getState(0, 14);
                native_cache = inlineTarget.getReference(1, NativeData.class);
                foreign0_cache = inlineTarget.getReference(2, Foreign0Data.class);
                foreign1_isForeignObjectNode_ = IsForeignObjectNodeGen.inline(InlineSupport.InlineTarget.create(IsForeignObjectNode.class, state_0_.subUpdater(6, 8)));
            }

            @Override
            public TemporalValueNodes.DateTimeValue execute(Node inliningTarget, Object value) {
                int state_0 = state_0_.get(inliningTarget);
                // Same masks as before: 0x2f for any case flag, and 0x2c for cached foreign,
                // uncached foreign and error.
                if ((state_0 & 0x2f) != 0) {
                    if ((state_0 & 1) != 0 && value instanceof PDateTime castValue_) {
                        return TemporalValueNodes.GetDateTimeValue.doManaged(castValue_);
                    }
                    if ((state_0 & 2) != 0 && value instanceof PythonAbstractNativeObject castValue1_) {
                        NativeData cacheValue = native_cache.get(inliningTarget);
                        if (cacheValue != null && (cacheValue.native_state_0_ & 2) != 0
                                && INLINED_NATIVE_CHECK_NODE_.execute(cacheValue, castValue1_)) {
                            return TemporalValueNodes.GetDateTimeValue.doNative(cacheValue, castValue1_, INLINED_NATIVE_CHECK_NODE_, cacheValue.readByteNode_, cacheValue.readObjectNode_);
                        }
                    }
                    if ((state_0 & 0x2c) != 0) {
                        if ((state_0 & 4) != 0) {
                            Foreign0Data fallback_cacheValue = foreign0_cache.get(inliningTarget);
                            // The cached library must accept the receiver, and the value must be
                            // foreign and report both date and time.
                            if (fallback_cacheValue != null && fallback_cacheValue.interop_.accepts(value)
                                    && INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_.execute(fallback_cacheValue, value)
                                    && fallback_cacheValue.interop_.isDate(value) && fallback_cacheValue.interop_.isTime(value)) {
                                return TemporalValueNodes.GetDateTimeValue.doForeign(fallback_cacheValue, value, INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_, fallback_cacheValue.interop_);
                            }
                        }
                        if ((state_0 & 8) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node encapsulatingNode_ = encapsulating_.set(inliningTarget);
                            try {
                                if (foreign1_isForeignObjectNode_.execute(inliningTarget, value)) {
                                    InteropLibrary interop = INTEROP_LIBRARY_.getUncached();
                                    // Both library answers must be true, so a foreign time without
                                    // a date is not converted here.
                                    if (interop.isDate(value) && interop.isTime(value)) {
                                        return foreign1Boundary(state_0, inliningTarget, value);
                                    }
                                }
                            } finally {
                                encapsulating_.set(encapsulatingNode_);
                            }
                        }
                        if ((state_0 & 0x20) != 0) {
                            if (fallbackGuard_(state_0, inliningTarget, value)) {
                                return TemporalValueNodes.GetDateTimeValue.error(value, inliningTarget);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, value);
            }

            @CompilerDirectives.TruffleBoundary
            private TemporalValueNodes.DateTimeValue foreign1Boundary(int state_0, Node inliningTarget, Object value) {
                InteropLibrary interop = INTEROP_LIBRARY_.getUncached();
                assert InlineSupport.validate(inliningTarget, state_0_);
                return TemporalValueNodes.GetDateTimeValue.doForeign(inliningTarget, value, foreign1_isForeignObjectNode_, interop);
            }

            /**
             * Same shape as the date guard, except that the foreign test keeps the value only if
             * it reports both date and time. Example: with 0x10 set, a foreign object that is a
             * date but not a time gets true and error runs.
             */
            private boolean fallbackGuard_(int state_0, Node inliningTarget, Object value) {
                if ((state_0 & 1) == 0 && value instanceof PDateTime) {
                    return false;
                }
                if (value instanceof PythonAbstractNativeObject nativeValue) {
                    NativeData native_cacheCheck = native_cache.get(inliningTarget);
                    if (native_cacheCheck == null || (native_cacheCheck.native_state_0_ & 1) == 0
                            || INLINED_NATIVE_CHECK_NODE_.execute(native_cacheCheck, nativeValue)) {
                        return false;
                    }
                }
                IsForeignObjectNode isForeignObjectNode = foreign1_isForeignObjectNode_;
                if ((state_0 & 0x10) == 0 || isForeignObjectNode == null || isForeignObjectNode.execute(inliningTarget, value)) {
                    InteropLibrary interop = INTEROP_LIBRARY_.getUncached();
                    // Returns false only if both tests pass or the foreign guard has not yet been
                    // evaluated; a single true answer is not enough.
                    if (((state_0 & 0x10) == 0 || interop == null || interop.isDate(value))
                            && ((state_0 & 0x10) == 0 || interop == null || interop.isTime(value))) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Same slow path as the date and time forms, with the datetime check and both readers
             * installed on the native holder.
             */
            private TemporalValueNodes.DateTimeValue executeAndSpecialize(Node inliningTarget, Object value) {
                int state_0 = state_0_.get(inliningTarget);
                if (value instanceof PDateTime castValue_) {
                    state_0 |= 1;
                    state_0_.set(inliningTarget, state_0);
                    return TemporalValueNodes.GetDateTimeValue.doManaged(castValue_);
                }
                if (value instanceof PythonAbstractNativeObject castValue1_) {
                    // Retries when the cached native data was replaced concurrently.
                    while (true) {
                        int count1_ = 0;
                        NativeData currentValue_ = native_cache.getVolatile(inliningTarget);
                        NativeData cacheValue = currentValue_;
                        if (currentValue_ != null && ((currentValue_.native_state_0_ & 2) == 0
                                || !INLINED_NATIVE_CHECK_NODE_.execute(currentValue_, castValue1_))) {
                            if ((currentValue_.native_state_0_ & 2) != 0) {
                                count1_++;
                            }
                            currentValue_ = null;
                        }
                        if (currentValue_ == null && count1_ < 1) {
                            currentValue_ = inliningTarget.insert(new NativeData());
                            if ((currentValue_.native_state_0_ & 1) == 0) {
                                currentValue_.native_state_0_ |= 1;
                                if (!native_cache.compareAndSet(inliningTarget, cacheValue, currentValue_)) {
                                    continue;
                                }
                                cacheValue = currentValue_;
                                currentValue_ = inliningTarget.insert(new NativeData(currentValue_));
                            }
                            if (INLINED_NATIVE_CHECK_NODE_.execute(currentValue_, castValue1_)) {
                                // Both readers are installed on the copy before value 2 is set, so
                                // the published active holder has both.
                                CStructAccess.ReadByteNode readByteNode = (CStructAccess.ReadByteNode) currentValue_.insert(CStructAccessFactory.ReadByteNodeGen.create());
                                Objects.requireNonNull(readByteNode,
                                        "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " +
                                        "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                currentValue_.readByteNode_ = readByteNode;
                                CStructAccess.ReadObjectNode readObjectNode = (CStructAccess.ReadObjectNode) currentValue_.insert(CStructAccessFactory.ReadObjectNodeGen.create());
                                Objects.requireNonNull(readObjectNode,
                                        "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " +
                                        "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                currentValue_.readObjectNode_ = readObjectNode;
                                currentValue_.native_state_0_ |= 2;
                                if (!native_cache.compareAndSet(inliningTarget, cacheValue, currentValue_)) {
                                    continue;
                                }
                                state_0 |= 2;
                                state_0_.set(inliningTarget, state_0);
                            } else {
                                currentValue_ = null;
                            }
                        }
                        if (currentValue_ != null) {
                            return TemporalValueNodes.GetDateTimeValue.doNative(currentValue_, castValue1_, INLINED_NATIVE_CHECK_NODE_, currentValue_.readByteNode_, currentValue_.readObjectNode_);
                        }
                        break;
                    }
                }
                // Cached foreign step, tried only while bit 8 is unset.
                if ((state_0 & 8) == 0) {
                    while (true) {
                        int count2_ = 0;
                        Foreign0Data currentValue1_ = foreign0_cache.getVolatile(inliningTarget);
                        Foreign0Data cacheValue1 = currentValue1_;
                        if (currentValue1_ != null && (!currentValue1_.interop_.accepts(value)
                                || !INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_.execute(currentValue1_, value)
                                || !currentValue1_.interop_.isDate(value) || !currentValue1_.interop_.isTime(value))) {
                            count2_++;
                            currentValue1_ = null;
                        }
                        if (currentValue1_ == null && count2_ < 1) {
                            currentValue1_ = inliningTarget.insert(new Foreign0Data());
                            if (INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_.execute(currentValue1_, value)) {
                                InteropLibrary interop = currentValue1_.insert(INTEROP_LIBRARY_.create(value));
                                // Only a receiver that reports both date and time is cached;
                                // otherwise the holder is dropped and the uncached step runs.
                                if (interop.isDate(value) && interop.isTime(value)) {
                                    Objects.requireNonNull(currentValue1_.insert(interop),
                                            "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " +
                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                    currentValue1_.interop_ = interop;
                                    if (!foreign0_cache.compareAndSet(inliningTarget, cacheValue1, currentValue1_)) {
                                        continue;
                                    }
                                    state_0 |= 4;
                                    state_0_.set(inliningTarget, state_0);
                                } else {
                                    currentValue1_ = null;
                                }
                            } else {
                                currentValue1_ = null;
                            }
                        }
                        if (currentValue1_ != null) {
                            return TemporalValueNodes.GetDateTimeValue.doForeign(currentValue1_, value, INLINED_FOREIGN0_IS_FOREIGN_OBJECT_NODE_, currentValue1_.interop_);
                        }
                        break;
                    }
                }
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node encapsulatingNode_ = encapsulating_.set(inliningTarget);
                try {
                    InteropLibrary interop = null;
                    boolean foreign1DuplicateFound = false;
                    if ((state_0 & 8) != 0 && foreign1_isForeignObjectNode_.execute(inliningTarget, value)) {
                        interop = INTEROP_LIBRARY_.getUncached();
                        if (interop.isDate(value) && interop.isTime(value)) {
                            foreign1DuplicateFound = true;
                        }
                    }
                    if (!foreign1DuplicateFound) {
                        if ((state_0 & 0x10) == 0) {
                            state_0 |= 0x10;
                        }
                        if (foreign1_isForeignObjectNode_.execute(inliningTarget, value)) {
                            interop = INTEROP_LIBRARY_.getUncached();
                            // Needs both date and time before switching from the cached to the
                            // uncached foreign case and storing 8.
                            if (interop.isDate(value) && interop.isTime(value) && (state_0 & 8) == 0) {
                                foreign0_cache.set(inliningTarget, null);
                                state_0 &= ~4;
                                state_0 |= 8;
                                state_0_.set(inliningTarget, state_0);
                                foreign1DuplicateFound = true;
                            }
                        }
                    }
                    if (foreign1DuplicateFound) {
                        assert InlineSupport.validate(inliningTarget, state_0_);
                        return TemporalValueNodes.GetDateTimeValue.doForeign(inliningTarget, value, foreign1_isForeignObjectNode_, interop);
                    }
                } finally {
                    encapsulating_.set(encapsulatingNode_);
                }
                // No datetime case applies: 0x20 is stored and error runs.
                state_0 |= 0x20;
                state_0_.set(inliningTarget, state_0);
                return TemporalValueNodes.GetDateTimeValue.error(value, inliningTarget);
            }
        }

        @NeverDefault
        public static TemporalValueNodes.GetDateTimeValue getUncached() {
            return UNCACHED;
        }

        @NeverDefault
        public static TemporalValueNodes.GetDateTimeValue inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 14, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget inlineTarget) {
            return new Inlined(inlineTarget);
        }

    }
    @GeneratedBy(TemporalValueNodes.GetTimeDeltaValue.class)
    public static final class GetTimeDeltaValueNodeGen {
        @GeneratedBy(TemporalValueNodes.GetTimeDeltaValue.class)
        @DenyReplace
        private static final class NativeData extends Node implements DSLSupport.SpecializationDataNode {
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int native_state_0_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node native_checkNode__field1_;
            @Node.Child
            CStructAccess.ReadI32Node readIntNode_;
            NativeData() {
            }
            /**
             * Copies the check state, its child slot and the reader so the copy starts from the
             * published holder.
             */
            NativeData(NativeData cachedDelegate) {
                this.native_state_0_ = cachedDelegate.native_state_0_;
                this.native_checkNode__field1_ = cachedDelegate.native_checkNode__field1_;
                this.readIntNode_ = cachedDelegate.readIntNode_;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        @GeneratedBy(TemporalValueNodes.GetTimeDeltaValue.class)
        @DenyReplace
        private static final class Uncached extends TemporalValueNodes.GetTimeDeltaValue implements UnadoptableNode {
            Uncached() {
            }
            @Override
            @CompilerDirectives.TruffleBoundary
            public TemporalValueNodes.TimeDeltaValue execute(Node inliningTarget, Object value) {
                if (value instanceof PTimeDelta) {
                    return TemporalValueNodes.GetTimeDeltaValue.doManaged((PTimeDelta) value);
                }
                if (value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject nativeValue = (PythonAbstractNativeObject) (value);
                    if (PyDeltaCheckNodeGen.getUncached().execute(inliningTarget, nativeValue)) {
                        return TemporalValueNodes.GetTimeDeltaValue.doNative(inliningTarget, nativeValue, PyDeltaCheckNodeGen.getUncached(), CStructAccess.ReadI32Node.getUncached());
                    }
                }
                return TemporalValueNodes.GetTimeDeltaValue.error(value, this);
            }
        }

        private static final InlineSupport.StateField NATIVE_GET_TIME_DELTA_VALUE_NATIVE_STATE_0_UPDATER = InlineSupport.StateField.create(NativeData.lookup_(), "native_state_0_");
        /**
         * The delta check needs only 3 state bits and one child, hence subUpdater(2, 3) and a
         * single reference field.
         */
        private static final PyDeltaCheckNode INLINED_NATIVE_CHECK_NODE_ = PyDeltaCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyDeltaCheckNode.class, NATIVE_GET_TIME_DELTA_VALUE_NATIVE_STATE_0_UPDATER.subUpdater(2, 3), InlineSupport.ReferenceField.create(NativeData.lookup_(), "native_checkNode__field1_", Node.class)));
        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(TemporalValueNodes.GetTimeDeltaValue.class)
        @DenyReplace
        private static final class Inlined extends TemporalValueNodes.GetTimeDeltaValue implements UnadoptableNode {
            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<NativeData> native_cache;

            private Inlined(InlineSupport.InlineTarget inlineTarget) {
                assert inlineTarget.getTargetClass().isAssignableFrom(TemporalValueNodes.GetTimeDeltaValue.class);
                state_0_ = inlineTarget.getState(0, 3);
                native_cache = inlineTarget.getReference(1, NativeData.class);
            }

            @Override
            public TemporalValueNodes.TimeDeltaValue execute(Node inliningTarget, Object value) {
                int state_0 = state_0_.get(inliningTarget);
                // All three bits are case flags, so any nonzero state may hold a match and no mask
                // is needed.
                if (state_0 != 0) {
                    if ((state_0 & 1) != 0 && value instanceof PTimeDelta castValue_) {
                        return TemporalValueNodes.GetTimeDeltaValue.doManaged(castValue_);
                    }
                    if ((state_0 & 2) != 0 && value instanceof PythonAbstractNativeObject castValue1_) {
                        NativeData cacheValue = native_cache.get(inliningTarget);
                        if (cacheValue != null && (cacheValue.native_state_0_ & 2) != 0
                                && INLINED_NATIVE_CHECK_NODE_.execute(cacheValue, castValue1_)) {
                            return TemporalValueNodes.GetTimeDeltaValue.doNative(cacheValue, castValue1_, INLINED_NATIVE_CHECK_NODE_, cacheValue.readIntNode_);
                        }
                    }
                    // Error runs only when fallbackGuard_ rules out the managed and native cases
                    // under the current state.
                    if ((state_0 & 4) != 0) {
                        if (fallbackGuard_(state_0, inliningTarget, value)) {
                            return TemporalValueNodes.GetTimeDeltaValue.error(value, inliningTarget);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, value);
            }

            /**
             * With no foreign case, only an unseen PTimeDelta or a native object that is uncached,
             * uninitialized or passes the delta check can still be claimed; anything else yields
             * true.
             */
            private boolean fallbackGuard_(int state_0, Node inliningTarget, Object value) {
                if ((state_0 & 1) == 0 && value instanceof PTimeDelta) {
                    return false;
                }
                if (value instanceof PythonAbstractNativeObject nativeValue) {
                    NativeData native_cacheCheck = native_cache.get(inliningTarget);
                    if (native_cacheCheck == null || (native_cacheCheck.native_state_0_ & 1) == 0
                            || INLINED_NATIVE_CHECK_NODE_.execute(native_cacheCheck, nativeValue)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Same native publishing scheme as the other converters: a value-1 holder is published
             * first, then a copy with the reader and value 2 replaces it.
             */
            private TemporalValueNodes.TimeDeltaValue executeAndSpecialize(Node inliningTarget, Object value) {
                int state_0 = state_0_.get(inliningTarget);
                if (value instanceof PTimeDelta castValue_) {
                    state_0 |= 1;
                    state_0_.set(inliningTarget, state_0);
                    return TemporalValueNodes.GetTimeDeltaValue.doManaged(castValue_);
                }
                if (value instanceof PythonAbstractNativeObject castValue1_) {
                    // Retries when the cached native data was replaced concurrently.
                    while (true) {
                        int count1_ = 0;
                        NativeData currentValue_ = native_cache.getVolatile(inliningTarget);
                        NativeData cacheValue = currentValue_;
                        if (currentValue_ != null && ((currentValue_.native_state_0_ & 2) == 0
                                || !INLINED_NATIVE_CHECK_NODE_.execute(currentValue_, castValue1_))) {
                            if ((currentValue_.native_state_0_ & 2) != 0) {
                                count1_++;
                            }
                            currentValue_ = null;
                        }
                        if (currentValue_ == null && count1_ < 1) {
                            currentValue_ = inliningTarget.insert(new NativeData());
                            if ((currentValue_.native_state_0_ & 1) == 0) {
                                currentValue_.native_state_0_ |= 1;
                                if (!native_cache.compareAndSet(inliningTarget, cacheValue, currentValue_)) {
                                    continue;
                                }
                                cacheValue = currentValue_;
                                currentValue_ = inliningTarget.insert(new NativeData(currentValue_));
                            }
                            if (INLINED_NATIVE_CHECK_NODE_.execute(currentValue_, castValue1_)) {
                                // The integer reader is inserted under the copy, so it belongs to
                                // the holder that becomes active.
                                CStructAccess.ReadI32Node readIntNode = (CStructAccess.ReadI32Node) currentValue_.insert(CStructAccessFactory.ReadI32NodeGen.create());
                                Objects.requireNonNull(readIntNode,
                                        "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " +
                                        "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                currentValue_.readIntNode_ = readIntNode;
                                currentValue_.native_state_0_ |= 2;
                                if (!native_cache.compareAndSet(inliningTarget, cacheValue, currentValue_)) {
                                    continue;
                                }
                                state_0 |= 2;
                                state_0_.set(inliningTarget, state_0);
                            } else {
                                currentValue_ = null;
                            }
                        }
                        if (currentValue_ != null) {
                            return TemporalValueNodes.GetTimeDeltaValue.doNative(currentValue_, castValue1_, INLINED_NATIVE_CHECK_NODE_, currentValue_.readIntNode_);
                        }
                        break;
                    }
                }
                // Any value that is neither managed nor a native delta, including foreign objects,
                // sets 4 and raises error.
                state_0 |= 4;
                state_0_.set(inliningTarget, state_0);
                return TemporalValueNodes.GetTimeDeltaValue.error(value, inliningTarget);
            }
        }

        @NeverDefault
        public static TemporalValueNodes.GetTimeDeltaValue getUncached() {
            return UNCACHED;
        }

        @NeverDefault
        public static TemporalValueNodes.GetTimeDeltaValue inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 3, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget inlineTarget) {
            return new Inlined(inlineTarget);
        }

    }
}
