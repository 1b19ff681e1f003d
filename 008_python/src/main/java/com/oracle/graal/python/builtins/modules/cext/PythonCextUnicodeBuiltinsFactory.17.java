/*
 * These node classes pick, per call site, how to turn a Python string argument into the values the
 * Unicode C API helpers need, remembering which cases have already been seen. Each class keeps a
 * bit set in state_0_; execute tests those bits and the argument types on the fast path. When no
 * active case fits, it leaves compiled code and invalidates it, and executeAndSpecialize sets the
 * missing bit, adopts any child node that case needs, and runs it. getCost reads the same bits to
 * report UNINITIALIZED, MONOMORPHIC or POLYMORPHIC. Inlined profiles and nodes store their own
 * state in fixed bit ranges of state_0_ and in named reference fields, so those ranges must not
 * overlap the specialization bits.
 */
package com.oracle.graal.python.builtins.modules.cext;
import com.oracle.graal.python.builtins.objects.cext.capi.UnicodeObjectNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.UnicodeObjectNodesFactory;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds the node classes; callers obtain each one only through its static create method, since
 * every constructor is private.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * UTF-8 pointer case: a PString goes to doUnicode with a cached _PyUnicode_AsUTF8String child
     * and an inlined condition profile. Any other value goes to doError with a cached PRaiseNode.
     * Bit 0 of state_0_ marks doUnicode, bit 1 marks doError, and bits 2 and 3 belong to the
     * profile.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUTF8AndSize_CharPtr.class)
    static final class PyTruffle_Unicode_AsUTF8AndSize_CharPtrNodeGen extends PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUTF8AndSize_CharPtr {

        /**
         * Binds to the int field named "state_0_" by reflective lookup when the class loads, so
         * renaming that field breaks class initialization.
         */
        private static final InlineSupport.StateField STATE_0_PyTruffle_Unicode_AsUTF8AndSize_CharPtr_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * subUpdater(2, 2) gives the profile two bits starting at bit 2, which keeps bits 0 and 1
         * free for the specialization flags tested in execute and getCost.
         */
        private static final InlinedConditionProfile INLINED_UNICODE_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_PyTruffle_Unicode_AsUTF8AndSize_CharPtr_UPDATER.subUpdater(2, 2)));

        /**
         * CompilationFinal means compiled code folds this value as a constant, so every write to
         * it is preceded by transferToInterpreterAndInvalidate. The inlined profile also writes
         * into it through its updater.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Stays null until the first PString arrives and is then set once, before bit 0 is
         * published.
         */
        @Child private PythonCextUnicodeBuiltins._PyUnicode_AsUTF8String unicode_asUTF8String_;
        /**
         * Stays null until the first non-PString value arrives.
         */
        @Child private PRaiseNode fallback_raiseNode_;

        private PyTruffle_Unicode_AsUTF8AndSize_CharPtrNodeGen() {
            super();
        }

        /**
         * Returns false only when doUnicode is not yet active and the value is a PString. In that
         * case a string that reaches a node specialized only for doError goes back to
         * executeAndSpecialize to activate doUnicode instead of raising. Example: state 0b10 with
         * a PString gives false and respecializes; state 0b10 with an int gives true and raises.
         */
        private boolean fallbackGuard_(int state_0, Object value) {
            if ((state_0 & 0b1) == 0 && value instanceof PString) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object value) {
            {
                int state_0 = state_0_;
                // Skips the fast path entirely while no specialization bit is set, so the first
                // call always specializes.
                if ((state_0 & 0b11) != 0 /* is-active */) {
                    if (((state_0 & 0b1)) != 0 /* is-state_0 doUnicode(PString, Node, InlinedConditionProfile, _PyUnicode_AsUTF8String) */ && value instanceof PString) {
                        PString string__ = (PString) value;
                        PythonCextUnicodeBuiltins._PyUnicode_AsUTF8String asUTF8String__ = this.unicode_asUTF8String_;
                        // The state bit and the child field are read separately, so the child is
                        // checked for null before use.
                        if (asUTF8String__ != null) {
                            Node inliningTarget__ = (Node) this;
                            return doUnicode(string__, inliningTarget__, INLINED_UNICODE_PROFILE_, asUTF8String__);
                        }
                    }
                    // Reached for a PString only if the doUnicode branch did not return, and the
                    // guard below then sends such a value to respecialization.
                    if ((state_0 & 0b10) != 0 /* is-state_0 doError(Object, PRaiseNode) */) {
                        PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                        if (raiseNode__ != null) {
                            if (fallbackGuard_(state_0, value)) {
                                return doError(value, raiseNode__);
                            }
                        }
                    }
                }
            }
            // No active case matched: deoptimize and invalidate the compiled code that assumed the
            // old state before changing it.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        private Object executeAndSpecialize(Object value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (value instanceof PString) {
                PString string__ = (PString) value;
                inliningTarget__ = (Node) this;
                // insert adopts the new child into this node's tree; the requireNonNull call
                // enforces that the cache initializer never yields null.
                PythonCextUnicodeBuiltins._PyUnicode_AsUTF8String asUTF8String__ = (PythonCextUnicodeBuiltins._PyUnicode_AsUTF8String) super.insert((PythonCextUnicodeBuiltins._PyUnicode_AsUTF8String.create()));
                Objects.requireNonNull(asUTF8String__, "Specialization 'doUnicode(PString, Node, InlinedConditionProfile, _PyUnicode_AsUTF8String)' cache 'asUTF8String' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the child store before the state store, so a reader that sees
                // bit 0 also sees the child.
                VarHandle.storeStoreFence();
                this.unicode_asUTF8String_ = asUTF8String__;
                // Bits are only ever added and never cleared, so once both cases have been seen
                // the node stays polymorphic.
                state_0 = state_0 | 0b1 /* add-state_0 doUnicode(PString, Node, InlinedConditionProfile, _PyUnicode_AsUTF8String) */;
                state_0_ = state_0;
                return doUnicode(string__, inliningTarget__, INLINED_UNICODE_PROFILE_, asUTF8String__);
            }
            {
                // Every value that is not a PString reaches this branch, including null, and gets
                // its own raise node.
                PRaiseNode raiseNode__ = (PRaiseNode) super.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'doError(Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.fallback_raiseNode_ = raiseNode__;
                state_0 = state_0 | 0b10 /* add-state_0 doError(Object, PRaiseNode) */;
                state_0_ = state_0;
                return doError(value, raiseNode__);
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // The 0b11 mask ignores the profile bits 2 and 3. Clearing the lowest set bit tests
            // for a single flag: 0b01 & 0b00 = 0 is monomorphic, while 0b11 & 0b10 = 0b10 is
            // polymorphic.
            if ((state_0 & 0b11) == 0 /* is-state_0 doUnicode(PString, Node, InlinedConditionProfile, _PyUnicode_AsUTF8String) || doError(Object, PRaiseNode) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & 0b11 & (state_0 & 0b11) - 1) == 0 /* is-single-state_0 doUnicode(PString, Node, InlinedConditionProfile, _PyUnicode_AsUTF8String) || doError(Object, PRaiseNode) */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * NeverDefault records that create never returns null, so it can serve as a cache
         * initializer.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUTF8AndSize_CharPtr create() {
            return new PyTruffle_Unicode_AsUTF8AndSize_CharPtrNodeGen();
        }

    }

    /**
     * Size case: a single specialization for PString with no cached children; any other type
     * throws UnsupportedSpecializationException instead of raising a Python error.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUTF8AndSize_Size.class)
    static final class PyTruffle_Unicode_AsUTF8AndSize_SizeNodeGen extends PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUTF8AndSize_Size {

        /**
         * Only bit 0 is used; no inlined state shares this field.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyTruffle_Unicode_AsUTF8AndSize_SizeNodeGen() {
            super();
        }

        @Override
        public Object execute(Object value) {
            int state_0 = state_0_;
            // Needs both the bit and the type check; a non-PString value falls through and ends in
            // the exception below.
            if (state_0 != 0 /* is-state_0 doUnicode(PString) */ && value instanceof PString) {
                PString string__ = (PString) value;
                return doUnicode(string__);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        private Object executeAndSpecialize(Object value) {
            int state_0 = state_0_;
            if (value instanceof PString) {
                PString string__ = (PString) value;
                state_0 = state_0 | 0b1 /* add-state_0 doUnicode(PString) */;
                state_0_ = state_0;
                return doUnicode(string__);
            }
            // The array holds one null per argument, meaning no child node produced the value.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // A nonzero state can only mean the single doUnicode case, so the node is never
            // reported as polymorphic.
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUTF8AndSize_Size create() {
            return new PyTruffle_Unicode_AsUTF8AndSize_SizeNodeGen();
        }

    }

    /**
     * Wide-character pointer case, shaped like the UTF-8 one, but the conversion node is inlined
     * rather than a child. Its state lives in bits 4 to 8 of state_0_, the profile uses bits 2 and
     * 3, and bits 0 and 1 flag doUnicode and doError.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUnicodeAndSize_CharPtr.class)
    static final class PyTruffle_Unicode_AsUnicodeAndSize_CharPtrNodeGen extends PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUnicodeAndSize_CharPtr {

        private static final InlineSupport.StateField STATE_0_PyTruffle_Unicode_AsUnicodeAndSize_CharPtr_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlinedConditionProfile INLINED_UNICODE_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_PyTruffle_Unicode_AsUnicodeAndSize_CharPtr_UPDATER.subUpdater(2, 2)));
        /**
         * subUpdater(4, 5) reserves bits 4 through 8 for the wide-char node, and its one child
         * reference is stored in the field looked up by the name
         * "unicode_asWideCharNode__field1_".
         */
        private static final UnicodeObjectNodes.UnicodeAsWideCharNode INLINED_UNICODE_AS_WIDE_CHAR_NODE_ = UnicodeObjectNodesFactory.UnicodeAsWideCharNodeGen.inline(InlineSupport.InlineTarget.create(UnicodeObjectNodes.UnicodeAsWideCharNode.class, STATE_0_PyTruffle_Unicode_AsUnicodeAndSize_CharPtr_UPDATER.subUpdater(4, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unicode_asWideCharNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Storage owned by the inlined wide-char node, written through its ReferenceField, not by
         * this class directly.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node unicode_asWideCharNode__field1_;
        @Child private PRaiseNode fallback_raiseNode_;

        private PyTruffle_Unicode_AsUnicodeAndSize_CharPtrNodeGen() {
            super();
        }

        private boolean fallbackGuard_(int state_0, Object value) {
            if ((state_0 & 0b1) == 0 && value instanceof PString) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object value) {
            {
                int state_0 = state_0_;
                if ((state_0 & 0b11) != 0 /* is-active */) {
                    // The inlined node and profile are static constants, so unlike the UTF-8 case
                    // there is no child to check for null.
                    if (((state_0 & 0b1)) != 0 /* is-state_0 doUnicode(PString, Node, InlinedConditionProfile, UnicodeAsWideCharNode) */ && value instanceof PString) {
                        PString string__ = (PString) value;
                        Node inliningTarget__ = (Node) this;
                        return doUnicode(string__, inliningTarget__, INLINED_UNICODE_PROFILE_, INLINED_UNICODE_AS_WIDE_CHAR_NODE_);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doError(Object, PRaiseNode) */) {
                        PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                        if (raiseNode__ != null) {
                            if (fallbackGuard_(state_0, value)) {
                                return doError(value, raiseNode__);
                            }
                        }
                    }
                }
            }
            // Any miss, including a first call or a PString arriving after only doError was
            // active, respecializes here.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        private Object executeAndSpecialize(Object value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (value instanceof PString) {
                PString string__ = (PString) value;
                inliningTarget__ = (Node) this;
                // Activating doUnicode only sets bit 0; the inlined wide-char node fills its own
                // bits and field lazily as it runs.
                state_0 = state_0 | 0b1 /* add-state_0 doUnicode(PString, Node, InlinedConditionProfile, UnicodeAsWideCharNode) */;
                state_0_ = state_0;
                return doUnicode(string__, inliningTarget__, INLINED_UNICODE_PROFILE_, INLINED_UNICODE_AS_WIDE_CHAR_NODE_);
            }
            {
                // Any non-PString value, null included, ends up in doError with a newly adopted
                // raise node.
                PRaiseNode raiseNode__ = (PRaiseNode) super.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'doError(Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Publishes the raise node before bit 1 becomes visible to the fast path.
                VarHandle.storeStoreFence();
                this.fallback_raiseNode_ = raiseNode__;
                state_0 = state_0 | 0b10 /* add-state_0 doError(Object, PRaiseNode) */;
                state_0_ = state_0;
                return doError(value, raiseNode__);
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Only bits 0 and 1 count; the inlined node's bits 2 to 8 do not affect the reported
            // cost.
            if ((state_0 & 0b11) == 0 /* is-state_0 doUnicode(PString, Node, InlinedConditionProfile, UnicodeAsWideCharNode) || doError(Object, PRaiseNode) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & 0b11 & (state_0 & 0b11) - 1) == 0 /* is-single-state_0 doUnicode(PString, Node, InlinedConditionProfile, UnicodeAsWideCharNode) || doError(Object, PRaiseNode) */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUnicodeAndSize_CharPtr create() {
            return new PyTruffle_Unicode_AsUnicodeAndSize_CharPtrNodeGen();
        }

    }

    /**
     * Size case for the wide-char conversion: a single PString specialization that calls a static
     * doUnicode and holds no nodes.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUnicodeAndSize_Size.class)
    static final class PyTruffle_Unicode_AsUnicodeAndSize_SizeNodeGen extends PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUnicodeAndSize_Size {

        /**
         * Only bit 0 is used, for the single PString case.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyTruffle_Unicode_AsUnicodeAndSize_SizeNodeGen() {
            super();
        }

        @Override
        public Object execute(Object value) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-state_0 doUnicode(PString) */ && value instanceof PString) {
                PString string__ = (PString) value;
                // doUnicode is static on the parent class, so the call needs neither this node nor
                // an inlining target.
                return PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUnicodeAndSize_Size.doUnicode(string__);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        private Object executeAndSpecialize(Object value) {
            int state_0 = state_0_;
            if (value instanceof PString) {
                PString string__ = (PString) value;
                state_0 = state_0 | 0b1 /* add-state_0 doUnicode(PString) */;
                state_0_ = state_0;
                return PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUnicodeAndSize_Size.doUnicode(string__);
            }
            // Non-PString input has no specialization here, so it surfaces as
            // UnsupportedSpecializationException.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsUnicodeAndSize_Size create() {
            return new PyTruffle_Unicode_AsUnicodeAndSize_SizeNodeGen();
        }

    }

    /**
     * Copies characters of a string-like value from an index: value may be any Object, and
     * conversion is left to the inlined CastToTruffleStringNode. index must be implicitly
     * convertible to long under PythonArithmeticTypes. Bit 0 flags the case, bits 1 to 3 record
     * accepted index conversions, bits 4 to 8 belong to the wide-char node, bits 9 to 16 to the
     * cast node, and bit 17 to the lazy raise node.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsWideChar.class)
    static final class PyTruffle_Unicode_AsWideCharNodeGen extends PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsWideChar {

        /**
         * All three inlined nodes below take disjoint bit ranges of the one state_0_ field this
         * updater is bound to.
         */
        private static final InlineSupport.StateField STATE_0_PyTruffle_Unicode_AsWideChar_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final UnicodeObjectNodes.UnicodeAsWideCharNode INLINED_AS_WIDE_CHAR_NODE_ = UnicodeObjectNodesFactory.UnicodeAsWideCharNodeGen.inline(InlineSupport.InlineTarget.create(UnicodeObjectNodes.UnicodeAsWideCharNode.class, STATE_0_PyTruffle_Unicode_AsWideChar_UPDATER.subUpdater(4, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asWideCharNode__field1_", Node.class)));
        /**
         * subUpdater(9, 8) covers bits 9 through 16, and the cast node keeps two child references
         * in castStr__field1_ and castStr__field2_.
         */
        private static final CastToTruffleStringNode INLINED_CAST_STR_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class, STATE_0_PyTruffle_Unicode_AsWideChar_UPDATER.subUpdater(9, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castStr__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "castStr__field2_", Node.class)));
        /**
         * The lazy raise node needs a single bit, 17, to track whether its raise node has been
         * created in raiseNode__field1_.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyTruffle_Unicode_AsWideChar_UPDATER.subUpdater(17, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        /**
         * Shared by the specialization flag, the recorded index conversions and all three inlined
         * nodes.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child @InlineSupport.UnsafeAccessedField private Node asWideCharNode__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node castStr__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node castStr__field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private PyTruffle_Unicode_AsWideCharNodeGen() {
            super();
        }

        @Override
        public Object execute(Object value, Object index) {
            {
                int state_0 = state_0_;
                // (state_0 & 0b1110) >>> 1 extracts the index conversions recorded so far. For
                // example, if specialization stored cast code 1, state_0 is (1 << 1) | 1 = 0b11,
                // and the extraction yields 1 again. isImplicitLong then accepts index only if it
                // matches one of those recorded conversions.
                if ((state_0 & 0b1) != 0 /* is-state_0 doUnicode(Object, long, Node, UnicodeAsWideCharNode, CastToTruffleStringNode, PRaiseNode.Lazy) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b1110) >>> 1 /* extract-implicit-signature-state_0 1:long doUnicode(Object, long, Node, UnicodeAsWideCharNode, CastToTruffleStringNode, PRaiseNode.Lazy) */, index)) {
                    long index__ = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b1110) >>> 1 /* extract-implicit-signature-state_0 1:long doUnicode(Object, long, Node, UnicodeAsWideCharNode, CastToTruffleStringNode, PRaiseNode.Lazy) */, index);
                    Node inliningTarget__ = (Node) this;
                    return doUnicode(value, index__, inliningTarget__, INLINED_AS_WIDE_CHAR_NODE_, INLINED_CAST_STR_, INLINED_RAISE_NODE_);
                }
            }
            // An index type not yet recorded lands here, so a new conversion can be added rather
            // than failing.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value, index);
        }

        private Object executeAndSpecialize(Object value, Object index) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            int index$cast_;
            // specializeImplicitLong returns 0 when index has no implicit conversion to long,
            // which leads to the exception below.
            if ((index$cast_ = PythonArithmeticTypesGen.specializeImplicitLong(index)) != 0) {
                long index__ = PythonArithmeticTypesGen.asImplicitLong(index$cast_, index);
                inliningTarget__ = (Node) this;
                // The conversion code is ORed in shifted past bit 0, so later calls with other
                // index types widen the accepted set without clearing earlier ones.
                state_0 = state_0 | (index$cast_ /* implicit-signature-state_0 1:long doUnicode(Object, long, Node, UnicodeAsWideCharNode, CastToTruffleStringNode, PRaiseNode.Lazy) */ << 1) | 0b1 /* add-state_0 doUnicode(Object, long, Node, UnicodeAsWideCharNode, CastToTruffleStringNode, PRaiseNode.Lazy) */;
                state_0_ = state_0;
                return doUnicode(value, index__, inliningTarget__, INLINED_AS_WIDE_CHAR_NODE_, INLINED_CAST_STR_, INLINED_RAISE_NODE_);
            }
            // One null per argument, for value and index.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, value, index);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Bits 1 and up hold index conversions and inlined state, so only bit 0 decides
            // between uninitialized and monomorphic.
            if ((state_0 & 0b1) == 0 /* is-state_0 doUnicode(Object, long, Node, UnicodeAsWideCharNode, CastToTruffleStringNode, PRaiseNode.Lazy) */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Each call returns a new node with state_0_ at zero, so it specializes on its first
         * execution.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffle_Unicode_AsWideChar create() {
            return new PyTruffle_Unicode_AsWideCharNodeGen();
        }

    }
}
