/*
 * Chooses, at run time, which typed version of the LtNode operation to run for a pair of
 * arguments, and remembers that choice so later calls can reuse it. The single method here tries
 * the pairings in a fixed order: primitive double, int and long combinations first, then a double
 * with a PInt, then native objects that pass a float-subtype check, and finally the generic Object
 * case. All choices are recorded as bits in one state word, together with the implicit-cast kinds
 * used. The native-object cases keep their helper nodes in small child holder nodes. Every update
 * happens while holding the node's lock, which is released before the chosen case runs.
 */
package com.oracle.graal.python.builtins.objects.floats;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypes;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Outer holder with no members of its own here beyond the nested LtNode factory and its node
 * class.
 */
@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    /**
     * Factory nesting for LtNode; the part shown holds only the node class that does the
     * specializing.
     */
    @GeneratedBy(FloatBuiltins.LtNode.class)
    public static final class LtNodeFactory implements NodeFactory<FloatBuiltins.LtNode> {

        /**
         * Concrete LtNode that grows its state word and child caches in executeAndSpecialize and
         * then calls the inherited doXX methods with unwrapped, cast arguments.
         */
        @GeneratedBy(FloatBuiltins.LtNode.class)
        public static final class LtNodeGen extends FloatBuiltins.LtNode {

            /**
             * Bit set of the cases in use. Bit 0x1 is DD, 0x2 is DI, 0x4 is ID, 0x8 is DL, 0x10 is
             * LD, 0x20 is DPI, 0x40/0x80 are the first native case, 0x100/0x200/0x400 the second,
             * 0x800/0x1000 the third, 0x2000/0x4000 the fourth, and 0x8000 is generic.
             * Implicit-cast kinds are or-ed in at bits 16, 18, 20, 22, 24 and 27. It is volatile
             * because it is read before the lock is taken.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Created lazily the first time a double/long or long/double pairing is chosen. After
             * that, both doDL and doLD receive the same profile instance.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile longFitsToDouble;

            /**
             * Looked up once through lookupContextReference on first use by any native case. After
             * that, all four native caches read the PythonContext through this shared reference.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;

            /**
             * Helper nodes for a double left operand and a native right operand. Filled in only by
             * the 0x80 and 0x40 steps.
             */
            @Node.Child private DN0Data dN0_cache;
            /**
             * Helper nodes for two native operands, with one FromNativeSubclassNode for each side.
             */
            @Node.Child private DN1Data dN1_cache;
            /**
             * Helper nodes for a native left operand and a double right operand.
             */
            @Node.Child private DN2Data dN2_cache;
            /**
             * Helper nodes for a native left operand and a long right operand.
             */
            @Node.Child private DN3Data dN3_cache;

            /*
             * Picks the first specialization that accepts the arguments, records it (and the implicit casts
             * used) in state_ and executes it; doGeneric is the last resort.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // All of the state and cache changes below happen under this lock. That keeps two
                // threads from specializing the same node at once.
                Lock lock = getLock();
                // Tracks whether the lock is still held. Each return path unlocks before calling
                // the chosen case and clears this flag, so the finally block unlocks only when an
                // exception is thrown before that point.
                boolean hasLock = true;
                lock.lock();
                // Works on a local copy that is or-ed step by step. Each step is written back to
                // state_ as soon as it is added.
                int state = state_;
                try {
                    int doubleCast0;
                    // A nonzero result means arg0 is accepted as an implicit double. The value
                    // also says which cast kind to apply, and it is stored in bits starting at 16.
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            // Records the cast kinds so the same conversion can be repeated later.
                            // For example, if both cast results were 1, state becomes (1 << 16) |
                            // (1 << 18) | 0b1 = 0x50001.
                            state |= doubleCast0 << 16;
                            state |= doubleCast1 << 18;
                            state_ = state |= 0b1 /* add-active DD:double, double */;
                            // Unlocks before running doDD. The case body then runs without holding
                            // the lock, and the finally block will not unlock a second time.
                            lock.unlock();
                            hasLock = false;
                            return doDD(arg0Value_, arg1Value_);
                        }
                        // Reached only when arg0 is a double but arg1 is not accepted as one.
                        // Because the double check comes first, an arg1 that fits both double and
                        // int still goes to DD.
                        int intCast1;
                        if ((intCast1 = PythonArithmeticTypesGen.specializeImplicitInteger(arg1Value)) != 0) {
                            int arg1Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast1, arg1Value);
                            state |= doubleCast0 << 16;
                            state |= intCast1 << 20;
                            state_ = state |= 0b10 /* add-active DI:double, int */;
                            lock.unlock();
                            hasLock = false;
                            return doDI(arg0Value_, arg1Value_);
                        }
                    }
                    int intCast0;
                    // Int on the left is tried only after every double-left pairing above has
                    // failed. Its cast kind goes at bit 22, and the right operand's double cast
                    // goes at bit 18, the same slot DD uses.
                    if ((intCast0 = PythonArithmeticTypesGen.specializeImplicitInteger(arg0Value)) != 0) {
                        int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            state |= intCast0 << 22;
                            state |= doubleCast1 << 18;
                            state_ = state |= 0b100 /* add-active ID:int, double */;
                            lock.unlock();
                            hasLock = false;
                            return doID(arg0Value_, arg1Value_);
                        }
                    }
                    // Tested again with a new local because the earlier double-left block may have
                    // fallen through without a match. This time arg1 is checked as an implicit
                    // long.
                    int doubleCast01;
                    if ((doubleCast01 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast01, arg0Value);
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            // One profile serves both mixed long/double cases. Whichever of DL or
                            // LD is selected first creates it.
                            if (longFitsToDouble == null) {
                                longFitsToDouble = ConditionProfile.create();
                            }
                            // The long cast kind for arg1 goes in the slot that starts at bit 24.
                            // Bit 27 is reserved for a long on the left.
                            state |= doubleCast01 << 16;
                            state |= longCast1 << 24;
                            state_ = state |= 0b1000 /* add-active DL:double, long */;
                            lock.unlock();
                            hasLock = false;
                            return doDL(arg0Value_, arg1Value_, longFitsToDouble);
                        }
                    }
                    int longCast0;
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            if (longFitsToDouble == null) {
                                longFitsToDouble = ConditionProfile.create();
                            }
                            // A long on the left is stored at bit 27, which keeps it apart from
                            // the long-right slot at bit 24.
                            state |= longCast0 << 27;
                            state |= doubleCast1 << 18;
                            state_ = state |= 0b10000 /* add-active LD:long, double */;
                            lock.unlock();
                            hasLock = false;
                            return doLD(arg0Value_, arg1Value_, longFitsToDouble);
                        }
                    }
                    // This is the last double-left attempt. A PInt right operand is taken
                    // directly. Otherwise a native right operand is taken only if it passes the
                    // float-subtype check.
                    int doubleCast02;
                    if ((doubleCast02 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast02, arg0Value);
                        // PInt is matched by a plain instanceof with no implicit cast, so only
                        // arg0's cast kind is recorded.
                        if (arg1Value instanceof PInt) {
                            PInt arg1Value_ = (PInt) arg1Value;
                            state |= doubleCast02 << 16;
                            state_ = state |= 0b100000 /* add-active DPI:double, PInt */;
                            lock.unlock();
                            hasLock = false;
                            return doPI(arg0Value_, arg1Value_);
                        }
                        // Stays null unless a context is looked up below. It is passed to doDN
                        // only when a match is found, and every path that sets the match flag also
                        // fetches the context.
                        PythonContext dn0Context = null;
                        if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                            PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                            DN0Data s0_ = dN0_cache;
                            boolean dn0Found = false;
                            // If this case is already active, the existing cache is tried first.
                            // When its float-subtype check accepts the object, no new nodes are
                            // needed.
                            if ((state & 0x40) != 0) {
                                TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                if (ref == null) {
                                    // The context reference is fetched lazily. The same code
                                    // appears before every context access, so whichever native
                                    // case runs first sets it up.
                                    pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                }
                                dn0Context = ref.get();
                                if (s0_.fromNativeNode_.isFloatSubtype(frameValue, arg1Value_, s0_.getClass_,
                                                s0_.isSubtype_, dn0Context)) {
                                    dn0Found = true;
                                }
                            }
                            // With no usable active cache, helper nodes are built once under bit
                            // 0x80. They are used only to run the guard on this argument.
                            if (!dn0Found) {
                                // Bit 0x80 marks that the guard-only cache exists, so later misses
                                // reuse it instead of inserting new nodes.
                                if ((state & 0x80) == 0) {
                                    s0_ = super.insert(new DN0Data());
                                    dN0_cache = s0_;
                                    TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                    if (ref == null) {
                                        pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    dn0Context = ref.get();
                                    s0_.getClass_ = s0_.insertAccessor(GetClassNode.create());
                                    s0_.isSubtype_ = s0_.insertAccessor(IsSubtypeNode.create());
                                    s0_.fromNativeNode_ = s0_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    state_ = state |= 0x80;
                                }
                                // When the guard passes and the case is not yet active, a fresh
                                // cache is inserted and becomes dN0_cache. Then bit 0x40 and
                                // arg0's cast kind are recorded. If the guard fails, control falls
                                // through to the generic case.
                                if (s0_.fromNativeNode_.isFloatSubtype(frameValue, arg1Value_, s0_.getClass_,
                                                s0_.isSubtype_, pythonLanguageContextReference_.get())
                                                && (state & 0x40) == 0) {
                                    s0_ = super.insert(new DN0Data());
                                    TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                    if (ref == null) {
                                        pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    dn0Context = ref.get();
                                    s0_.getClass_ = s0_.insertAccessor(GetClassNode.create());
                                    s0_.isSubtype_ = s0_.insertAccessor(IsSubtypeNode.create());
                                    s0_.fromNativeNode_ = s0_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    dN0_cache = s0_;
                                    state |= doubleCast02 << 16;
                                    state_ = state |= 0x40;
                                    dn0Found = true;
                                }
                            } else {
                                // The existing cache matched, so the case is marked active again
                                // along with the cast kind. This has no effect if the bits are
                                // already set.
                                state |= doubleCast02 << 16;
                                state_ = state |= 0x40;
                            }
                            // Reached with a match from either the existing cache or the new one.
                            // Each branch that sets the flag also sets s0_ and dn0Context.
                            if (dn0Found) {
                                lock.unlock();
                                hasLock = false;
                                return doDN(frameValue, arg0Value_, arg1Value_, dn0Context, s0_.getClass_,
                                                s0_.isSubtype_, s0_.fromNativeNode_);
                            }
                        }
                    }
                    // From here on the left operand is a native object. Its right operand is tried
                    // as a native object, then as a double, then as a long, in that order.
                    if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        PythonContext dn1Context = null;
                        if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                            PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                            // Both sides must pass their own float-subtype check. The shared class
                            // and subtype nodes are passed to each check.
                            DN1Data s0_ = dN1_cache;
                            boolean dn1Found = false;
                            // The fast path needs both checks to pass on the cached nodes. If
                            // either fails, the slower path below runs.
                            if ((state & 0x100) != 0) {
                                TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                if (ref == null) {
                                    pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                }
                                dn1Context = ref.get();
                                if (s0_.nativeLeft_.isFloatSubtype(frameValue, arg0Value_, s0_.getClass_,
                                                s0_.isSubtype_, dn1Context) && s0_.nativeRight_.isFloatSubtype(frameValue,
                                                                arg1Value_, s0_.getClass_, s0_.isSubtype_, dn1Context)) {
                                    dn1Found = true;
                                }
                            }
                            // This is built in stages. Bit 0x200 marks a cache with only a left
                            // checker, and bit 0x400 marks one with both checkers. The right side
                            // is checked only after the left side passes.
                            if (!dn1Found) {
                                if ((state & 0x200) == 0) {
                                    s0_ = super.insert(new DN1Data());
                                    dN1_cache = s0_;
                                    TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                    if (ref == null) {
                                        pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    dn1Context = ref.get();
                                    s0_.getClass_ = s0_.insertAccessor(GetClassNode.create());
                                    s0_.isSubtype_ = s0_.insertAccessor(IsSubtypeNode.create());
                                    s0_.nativeLeft_ = s0_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    state_ = state |= 0x200;
                                }
                                // If the left operand fails its check, the right one is never
                                // examined, and the code moves on to the native/double pairing.
                                if (s0_.nativeLeft_.isFloatSubtype(frameValue, arg0Value_, s0_.getClass_,
                                                s0_.isSubtype_, pythonLanguageContextReference_.get())) {
                                    // A cache with both checkers is built once, under bit 0x400.
                                    // The right-side check below needs the nativeRight_ node that
                                    // it adds.
                                    if ((state & 0x400) == 0) {
                                        s0_ = super.insert(new DN1Data());
                                        dN1_cache = s0_;
                                        TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                        if (ref == null) {
                                            pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                        }
                                        dn1Context = ref.get();
                                        s0_.getClass_ = s0_.insertAccessor(GetClassNode.create());
                                        s0_.isSubtype_ = s0_.insertAccessor(IsSubtypeNode.create());
                                        s0_.nativeLeft_ = s0_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                        s0_.nativeRight_ = s0_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                        state_ = state |= 0x400;
                                    }
                                    // Only when the right side also passes, and the case is not
                                    // already active, is a full cache installed and bit 0x100 set.
                                    // Two native operands record no cast kinds.
                                    if (s0_.nativeRight_.isFloatSubtype(frameValue, arg1Value_, s0_.getClass_,
                                                    s0_.isSubtype_, pythonLanguageContextReference_.get())
                                                    && (state & 0x100) == 0) {
                                        s0_ = super.insert(new DN1Data());
                                        TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                        if (ref == null) {
                                            pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                        }
                                        dn1Context = ref.get();
                                        s0_.getClass_ = s0_.insertAccessor(GetClassNode.create());
                                        s0_.isSubtype_ = s0_.insertAccessor(IsSubtypeNode.create());
                                        s0_.nativeLeft_ = s0_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                        s0_.nativeRight_ = s0_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                        dN1_cache = s0_;
                                        state_ = state |= 0x100;
                                        dn1Found = true;
                                    }
                                }
                            }
                            if (dn1Found) {
                                lock.unlock();
                                hasLock = false;
                                return doDN(frameValue, arg0Value_, arg1Value_, dn1Context, s0_.getClass_,
                                                s0_.isSubtype_, s0_.nativeLeft_, s0_.nativeRight_);
                            }
                        }
                        // Native left with a double right. This is tried only if the native/native
                        // pairing did not match.
                        PythonContext dn2Context = null;
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            DN2Data s0_ = dN2_cache;
                            boolean dn2Found = false;
                            // Only the left operand needs a guard here. The double right side is
                            // handled by the implicit cast, whose kind is stored at bit 18.
                            if ((state & 0x800) != 0) {
                                TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                if (ref == null) {
                                    pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                }
                                dn2Context = ref.get();
                                if (s0_.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, s0_.getClass_,
                                                s0_.isSubtype_, dn2Context)) {
                                    dn2Found = true;
                                }
                            }
                            if (!dn2Found) {
                                if ((state & 0x1000) == 0) {
                                    s0_ = super.insert(new DN2Data());
                                    dN2_cache = s0_;
                                    TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                    if (ref == null) {
                                        pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    dn2Context = ref.get();
                                    s0_.getClass_ = s0_.insertAccessor(GetClassNode.create());
                                    s0_.isSubtype_ = s0_.insertAccessor(IsSubtypeNode.create());
                                    s0_.fromNativeNode_ = s0_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    state_ = state |= 0x1000;
                                }
                                // Same two-step pattern as the first native case. Bit 0x1000 marks
                                // the guard-only cache, and bit 0x800 marks that the case is
                                // active with its own new cache.
                                if (s0_.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, s0_.getClass_,
                                                s0_.isSubtype_, pythonLanguageContextReference_.get())
                                                && (state & 0x800) == 0) {
                                    s0_ = super.insert(new DN2Data());
                                    TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                    if (ref == null) {
                                        pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    dn2Context = ref.get();
                                    s0_.getClass_ = s0_.insertAccessor(GetClassNode.create());
                                    s0_.isSubtype_ = s0_.insertAccessor(IsSubtypeNode.create());
                                    s0_.fromNativeNode_ = s0_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    dN2_cache = s0_;
                                    state |= doubleCast1 << 18;
                                    state_ = state |= 0x800;
                                    dn2Found = true;
                                }
                            } else {
                                // The existing cache accepted the left operand. The right
                                // operand's cast kind and the active bit are recorded again.
                                state |= doubleCast1 << 18;
                                state_ = state |= 0x800;
                            }
                            if (dn2Found) {
                                lock.unlock();
                                hasLock = false;
                                return doDN(frameValue, arg0Value_, arg1Value_, dn2Context, s0_.getClass_,
                                                s0_.isSubtype_, s0_.fromNativeNode_);
                            }
                        }
                        // Native left with a long right. This is the last specific pairing before
                        // the generic case.
                        PythonContext dn3Context = null;
                        int longCast1;
                        // The long cast kind for arg1 is stored at bit 24, the same slot DL uses
                        // for its right operand.
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            DN3Data s0_ = dN3_cache;
                            boolean dn3Found = false;
                            if ((state & 0x2000) != 0) {
                                TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                if (ref == null) {
                                    pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                }
                                dn3Context = ref.get();
                                if (s0_.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, s0_.getClass_,
                                                s0_.isSubtype_, dn3Context)) {
                                    dn3Found = true;
                                }
                            }
                            if (!dn3Found) {
                                if ((state & 0x4000) == 0) {
                                    s0_ = super.insert(new DN3Data());
                                    dN3_cache = s0_;
                                    TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                    if (ref == null) {
                                        pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    dn3Context = ref.get();
                                    s0_.getClass_ = s0_.insertAccessor(GetClassNode.create());
                                    s0_.isSubtype_ = s0_.insertAccessor(IsSubtypeNode.create());
                                    s0_.fromNativeNode_ = s0_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    state_ = state |= 0x4000;
                                }
                                if (s0_.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, s0_.getClass_,
                                                s0_.isSubtype_, pythonLanguageContextReference_.get())
                                                && (state & 0x2000) == 0) {
                                    s0_ = super.insert(new DN3Data());
                                    TruffleLanguage.ContextReference<PythonContext> ref = pythonLanguageContextReference_;
                                    if (ref == null) {
                                        pythonLanguageContextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    dn3Context = ref.get();
                                    s0_.getClass_ = s0_.insertAccessor(GetClassNode.create());
                                    s0_.isSubtype_ = s0_.insertAccessor(IsSubtypeNode.create());
                                    s0_.fromNativeNode_ = s0_.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    dN3_cache = s0_;
                                    // Bit 0x2000 is set only here or in the matching-cache branch,
                                    // and both also record the long cast kind.
                                    state |= longCast1 << 24;
                                    state_ = state |= 0x2000;
                                    dn3Found = true;
                                }
                            } else {
                                state |= longCast1 << 24;
                                state_ = state |= 0x2000;
                            }
                            if (dn3Found) {
                                lock.unlock();
                                hasLock = false;
                                return doDN(frameValue, arg0Value_, arg1Value_, dn3Context, s0_.getClass_,
                                                s0_.isSubtype_, s0_.fromNativeNode_);
                            }
                        }
                    }
                    // Every earlier test failed. That includes native objects that did not pass
                    // the float-subtype check and any pairing not listed above. Bit 0x8000 is
                    // added without clearing bits already set.
                    state_ = state |= 0x8000 /* add-active generic:Object, Object */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    // Holds the lock only if an exception was thrown before any return path
                    // released it.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Holder node for the first native case's three helpers. Grouping them lets one insert
             * adopt them as a unit under this node.
             */
            @GeneratedBy(FloatBuiltins.LtNode.class)
            private static final class DN0Data extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DN0Data() {
                }

                /**
                 * Reports NONE so that this holder does not add to the node's reported cost. Only
                 * its children do.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T n) {
                    // Makes Node.insert reachable from the outer class, so the new helpers are
                    // adopted with this holder as their parent.
                    return super.insert(n);
                }
            }

            /**
             * Holder for the two-native case. It has a separate FromNativeSubclassNode for each
             * operand, while the class and subtype nodes are shared between them.
             */
            @GeneratedBy(FloatBuiltins.LtNode.class)
            private static final class DN1Data extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode nativeLeft_;
                @Node.Child CExtNodes.FromNativeSubclassNode nativeRight_;

                DN1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T n) {
                    return super.insert(n);
                }
            }

            /**
             * Holder for the native-left, double-right case. Its fields have the same shape as the
             * first native case, but it is filled and checked against arg0.
             */
            @GeneratedBy(FloatBuiltins.LtNode.class)
            private static final class DN2Data extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DN2Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T n) {
                    return super.insert(n);
                }
            }

            /**
             * Holder for the native-left, long-right case. It is filled only under bits 0x4000 and
             * 0x2000.
             */
            @GeneratedBy(FloatBuiltins.LtNode.class)
            private static final class DN3Data extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DN3Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T n) {
                    return super.insert(n);
                }
            }

        }
    }
}
