/*
 * Picks which typed handler of the enclosing two-operand builtin node takes a given pair of
 * arguments, and records each choice as bits of a single state word. executeAndSpecialize tries
 * the pairings in a fixed order: double with double, double with int, int with double, double with
 * long, long with double, double with PInt, then a native object paired with a native object, a
 * double or a long, and finally doGeneric. The native-object cases keep their helper nodes in
 * small child holders (DNData, NNData, NDData, NLData), which are built inside this method and
 * adopted into the node tree. Within executeAndSpecialize, every state update happens while the
 * node lock is held, and the chosen handler runs after the lock is released.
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

@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    /**
     * Implements the Truffle NodeFactory contract for the node type whose concrete subclass,
     * GeNodeGen, follows.
     */
    @GeneratedBy(FloatBuiltins.GeNode.class)
    public static final class GeNodeFactory implements NodeFactory<FloatBuiltins.GeNode> {

        /**
         * Adds to the parent node's handler methods a specialization state word, a cached profile,
         * a cached context reference and one child holder for each native-object case.
         */
        @GeneratedBy(FloatBuiltins.GeNode.class)
        public static final class GeNodeGen extends FloatBuiltins.GeNode {

            /**
             * Bit layout. Bits 0 to 5 mark doDD, doDI, doID, doDL, doLD and doPI as active. Bit 6
             * marks doDN active and bit 7 marks its holder as built. Bit 8 marks doNN active, and
             * bits 9 and 10 mark its holder built with the left converter, then with both. Bit 11
             * marks doND active and bit 12 its holder built. Bit 13 marks doNL active and bit 14
             * its holder built. Bit 15 marks doGeneric. Cast ordinals start at bit 16: double arg0
             * at 16, double arg1 at 18, int arg1 at 20, int arg0 at 22, long arg1 at 24, long arg0
             * at 27. This method only ever ORs bits in.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * doDL and doLD share this profile. It is created lazily under the lock the first time
             * either long/double pairing is chosen, so both pairings feed the same profile.
             */
            @CompilerDirectives.CompilationFinal private com.oracle.truffle.api.profiles.ConditionProfile longFitsToDouble;
            /**
             * Filled once from lookupContextReference(PythonLanguage.class). Every native-object
             * branch checks it for null first, and it is filled before any holder-built bit (7, 9,
             * 10, 12, 14) is set. The later calls to .get() without a null check are therefore
             * only reached once it is non-null.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            /**
             * Holder for doDN's helper nodes. The code reads it only after bit 6 or bit 7 shows it
             * was built, and replaces it with a fresh holder on the pass that first activates
             * doDN.
             */
            @Node.Child private DNData dN_cache;
            /**
             * Holder for doNN's helper nodes. It may exist with only the left converter set (bit
             * 9) before it is rebuilt with both converters (bit 10).
             */
            @Node.Child private NNData nN_cache;
            /**
             * Holder for doND's helper nodes, guarded by bits 11 and 12.
             */
            @Node.Child private NDData nD_cache;
            /**
             * Holder for doNL's helper nodes, guarded by bits 13 and 14.
             */
            @Node.Child private NLData nL_cache;

            // Under the lock, picks the first specialization that fits the operand types,
            // records it in the state bits and runs it.
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // The lock serializes the read-modify-write of state_ and the insertion of cached
                // child nodes, so two threads specializing this node at once cannot lose each
                // other's bits.
                Lock lock = getLock();
                // Records whether this call still owns the lock. Each success path clears it right
                // after unlocking, so the finally block does not unlock a second time.
                boolean hasLock = true;
                lock.lock();
                // The state is read once and then extended locally. Each write stores the new
                // value into both the field and stateLocal, so later checks in the same call see
                // the bits added earlier in it.
                int stateLocal = state_;
                try {
                    {
                        int ordinalLeft;
                        int ordinalRight;
                        // specializeImplicitDouble returns 0 when the value has no implicit double
                        // form, and otherwise a nonzero ordinal naming the conversion. That
                        // ordinal is passed to asImplicitDouble and also stored in the state next
                        // to the case flag.
                        if ((ordinalLeft = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                            double leftValue = PythonArithmeticTypesGen.asImplicitDouble(ordinalLeft, arg0Value);
                            if ((ordinalRight = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                                double rightValue = PythonArithmeticTypesGen.asImplicitDouble(ordinalRight, arg1Value);
                                // Example: if both ordinals were 1, the new bits are 1<<16 (65536)
                                // plus 1<<18 (262144) plus the doDD flag 1, so 327681 is ORed into
                                // the state.
                                state_ = stateLocal = stateLocal | ordinalLeft << 16 | ordinalRight << 18 | 0b1;
                                // The lock is released before the handler runs, so the handler's
                                // own work, and any exception it throws, happen outside the lock.
                                lock.unlock();
                                hasLock = false;
                                // The handler receives primitives that asImplicitDouble has
                                // already converted.
                                return doDD(leftValue, rightValue);
                            }
                            int ordinalRight1;
                            // This point is reached only when arg0 has a double form and arg1 does
                            // not, so doDI never takes a pair that doDD could take.
                            if ((ordinalRight1 = PythonArithmeticTypesGen.specializeImplicitInteger(arg1Value)) != 0) {
                                int rightValue = PythonArithmeticTypesGen.asImplicitInteger(ordinalRight1, arg1Value);
                                // arg1's int ordinal goes in its own field from bit 20, apart from
                                // its double ordinal at bit 18, because different active cases may
                                // cast the same argument in different ways.
                                state_ = stateLocal = stateLocal | ordinalLeft << 16 | ordinalRight1 << 20 | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return doDI(leftValue, rightValue);
                            }
                        }
                    }
                    {
                        int ordinalLeft2;
                        int ordinalRight2;
                        // arg0 is tried as an implicit int only after both double-first pairings
                        // above have failed.
                        if ((ordinalLeft2 = PythonArithmeticTypesGen.specializeImplicitInteger(arg0Value)) != 0) {
                            int leftValue = PythonArithmeticTypesGen.asImplicitInteger(ordinalLeft2, arg0Value);
                            if ((ordinalRight2 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                                double rightValue = PythonArithmeticTypesGen.asImplicitDouble(ordinalRight2, arg1Value);
                                // arg0's int ordinal goes in the field from bit 22. arg1's double
                                // ordinal goes in the same field from bit 18 that doDD uses for
                                // the second argument.
                                state_ = stateLocal = stateLocal | ordinalLeft2 << 22 | ordinalRight2 << 18 | 0b100;
                                lock.unlock();
                                hasLock = false;
                                return doID(leftValue, rightValue);
                            }
                        }
                    }
                    {
                        int ordinalLeft3;
                        int ordinalRight3;
                        // The long pairings come after the int pairings, so a value accepted as
                        // both int and long goes to doDI or doID before doDL or doLD.
                        if ((ordinalLeft3 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                            double leftValue = PythonArithmeticTypesGen.asImplicitDouble(ordinalLeft3, arg0Value);
                            if ((ordinalRight3 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                                long rightValue = PythonArithmeticTypesGen.asImplicitLong(ordinalRight3, arg1Value);
                                // The profile is built at most once, under the lock, and doLD
                                // below reuses it.
                                if (longFitsToDouble == null) {
                                    longFitsToDouble = ConditionProfile.create();
                                }
                                // arg1's long ordinal is stored from bit 24. The next field starts
                                // at bit 27, which leaves it three bits.
                                state_ = stateLocal = stateLocal | ordinalLeft3 << 16 | ordinalRight3 << 24 | 0b1000;
                                lock.unlock();
                                hasLock = false;
                                return doDL(leftValue, rightValue, longFitsToDouble);
                            }
                        }
                    }
                    {
                        int ordinalLeft4;
                        int ordinalRight4;
                        // arg0 as a long paired with a double arg1. This is reached only if none
                        // of the earlier primitive pairings matched.
                        if ((ordinalLeft4 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                            long leftValue = PythonArithmeticTypesGen.asImplicitLong(ordinalLeft4, arg0Value);
                            if ((ordinalRight4 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                                double rightValue = PythonArithmeticTypesGen.asImplicitDouble(ordinalRight4, arg1Value);
                                if (longFitsToDouble == null) {
                                    longFitsToDouble = ConditionProfile.create();
                                }
                                // arg0's long ordinal is stored from bit 27, the highest ordinal
                                // field in the layout.
                                state_ = stateLocal = stateLocal | ordinalLeft4 << 27 | ordinalRight4 << 18 | 0b10000;
                                lock.unlock();
                                hasLock = false;
                                return doLD(leftValue, rightValue, longFitsToDouble);
                            }
                        }
                    }
                    {
                        // A double arg0 is tried against a PInt, then against a native-object
                        // arg1.
                        int ordinalLeft5;
                        if ((ordinalLeft5 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                            double leftValue = PythonArithmeticTypesGen.asImplicitDouble(ordinalLeft5, arg0Value);
                            // PInt is matched with a plain instanceof and needs no cast ordinal,
                            // so only arg0's double ordinal is recorded, together with the doPI
                            // flag.
                            if (arg1Value instanceof PInt) {
                                PInt rightValue = (PInt) arg1Value;
                                state_ = stateLocal = stateLocal | ordinalLeft5 << 16 | 0b100000;
                                lock.unlock();
                                hasLock = false;
                                return doPI(leftValue, rightValue);
                            }
                            // A native arg1 is accepted only when isFloatSubtype returns true for
                            // it through the holder's helper nodes. Otherwise the code falls
                            // through to the later cases.
                            if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                                PythonNativeObject rightValue_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                                // Stays null unless a branch below fetches the context. doDN
                                // receives whatever this variable holds when s3_done becomes true.
                                PythonContext dnContext = null;
                                DNData s3_ = dN_cache;
                                boolean s3_done = false;
                                // If doDN is already active, its existing holder is reused and
                                // only the guard is run again for this object.
                                if ((stateLocal & 0b1000000) != 0 /* is-active doDN(double, PythonNativeObject, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode) */) {
                                    TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                    if (lookup == null) {
                                        pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                        lookup = pythonLanguageContextReference_;
                                    }
                                    dnContext = lookup.get();
                                    // The guard passes the holder's GetClassNode, IsSubtypeNode
                                    // and the current context to the holder's converter. A true
                                    // result lets doDN run with this same holder and leaves the
                                    // state unchanged.
                                    if (s3_.fromNativeNode_.isFloatSubtype(frameValue, rightValue_, s3_.getClass_, s3_.isSubtype_, dnContext)) {
                                        s3_done = true;
                                    }
                                }
                                // Reached when doDN is not yet active, or when it is active but
                                // its guard rejected this object.
                                if (!s3_done) {
                                    // Bit 7 means the holder's helper nodes already exist. Without
                                    // it, a holder is built first so that the guard can be
                                    // evaluated at all.
                                    if ((stateLocal & 0b10000000) == 0) {
                                        // insert adopts the new holder as a child of this node
                                        // before its own children are set through insertAccessor.
                                        s3_ = dN_cache = super.insert((new DNData()));
                                        TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                        if (lookup == null) {
                                            pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                            lookup = pythonLanguageContextReference_;
                                        }
                                        dnContext = lookup.get();
                                        s3_.getClass_ = s3_.insertAccessor((GetClassNode.create()));
                                        s3_.isSubtype_ = s3_.insertAccessor((IsSubtypeNode.create()));
                                        s3_.fromNativeNode_ = s3_.insertAccessor((CExtNodes.FromNativeSubclassNode.create()));
                                        // Bit 7 records that the holder exists even if the guard
                                        // below fails and doDN stays inactive.
                                        state_ = stateLocal = stateLocal | 0b10000000;
                                    }
                                    // Runs the guard with a holder that is now known to exist. The
                                    // context reference is non-null here because it was filled
                                    // before bit 7 was first set.
                                    if (s3_.fromNativeNode_.isFloatSubtype(frameValue, rightValue_, s3_.getClass_, s3_.isSubtype_, pythonLanguageContextReference_.get())) {
                                        // Activation happens once. If bit 6 is clear, the case is
                                        // installed here. If bit 6 is already set, this pass
                                        // leaves s3_done false and the call moves on to later
                                        // cases.
                                        if ((stateLocal & 0b1000000) == 0 /* is-not doDN(double, PythonNativeObject, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode) */) {
                                            // A fresh holder with fresh helper nodes replaces the
                                            // one used for the guard check, and dnContext is
                                            // fetched so that doDN gets a non-null context.
                                            s3_ = dN_cache = super.insert((new DNData()));
                                            TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                            if (lookup == null) {
                                                pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                                lookup = pythonLanguageContextReference_;
                                            }
                                            dnContext = lookup.get();
                                            s3_.getClass_ = s3_.insertAccessor((GetClassNode.create()));
                                            s3_.isSubtype_ = s3_.insertAccessor((IsSubtypeNode.create()));
                                            s3_.fromNativeNode_ = s3_.insertAccessor((CExtNodes.FromNativeSubclassNode.create()));
                                            // Reads the field again so that s3_ names the holder
                                            // now stored in dN_cache, which is the one doDN will
                                            // use.
                                            s3_ = dN_cache;
                                            // Activation also records arg0's double ordinal at bit
                                            // 16, alongside the doDN flag.
                                            state_ = stateLocal = stateLocal | ordinalLeft5 << 16 | 0b1000000 /* add-active doDN(double, PythonNativeObject, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode) */;
                                            s3_done = true;
                                        }
                                    }
                                } else {
                                    // The active case's guard passed. ORing the same bits again
                                    // leaves the state unchanged.
                                    state_ = stateLocal = stateLocal | ordinalLeft5 << 16 | 0b1000000 /* add-active doDN(double, PythonNativeObject, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode) */;
                                }
                                // doDN is reached only through a passing guard. Otherwise control
                                // continues to the native-left cases and then to doGeneric.
                                if (s3_done) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doDN(frameValue, leftValue, rightValue_, dnContext, s3_.getClass_, s3_.isSubtype_, s3_.fromNativeNode_);
                                }
                            }
                        }
                    }
                    // arg0 as a native object. The pairings below are tried in order: with a
                    // native object, then with a double, then with a long.
                    if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                        PythonNativeObject leftValue_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        {
                            PythonContext nnContext = null;
                            if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                                PythonNativeObject rightValue_1 = PythonArithmeticTypes.asNativeObject(arg1Value);
                                NNData s4_ = nN_cache;
                                boolean s4_done = false;
                                // For doNN both operands must pass the guard, each through its own
                                // converter, while sharing one GetClassNode and one IsSubtypeNode.
                                if ((stateLocal & 0b100000000) != 0 /* is-active doNN(PythonNativeObject, PythonNativeObject, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode, CExtNodes.FromNativeSubclassNode) */) {
                                    TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                    if (lookup == null) {
                                        pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                        lookup = pythonLanguageContextReference_;
                                    }
                                    nnContext = lookup.get();
                                    // && short-circuits, so the right operand is not checked when
                                    // the left one fails.
                                    if ((s4_.nativeLeft_.isFloatSubtype(frameValue, leftValue_, s4_.getClass_, s4_.isSubtype_, nnContext) && s4_.nativeRight_.isFloatSubtype(frameValue, rightValue_1, s4_.getClass_, s4_.isSubtype_, nnContext))) {
                                        s4_done = true;
                                    }
                                }
                                if (!s4_done) {
                                    // Bit 9 marks a holder that has only the left converter. The
                                    // right converter is added later, at bit 10, once a left
                                    // operand has passed.
                                    if ((stateLocal & 0b1000000000) == 0) {
                                        s4_ = nN_cache = super.insert((new NNData()));
                                        TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                        if (lookup == null) {
                                            pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                            lookup = pythonLanguageContextReference_;
                                        }
                                        nnContext = lookup.get();
                                        s4_.getClass_ = s4_.insertAccessor((GetClassNode.create()));
                                        s4_.isSubtype_ = s4_.insertAccessor((IsSubtypeNode.create()));
                                        s4_.nativeLeft_ = s4_.insertAccessor((CExtNodes.FromNativeSubclassNode.create()));
                                        state_ = stateLocal = stateLocal | 0b1000000000;
                                    }
                                    // The right operand is examined only after the left passes, so
                                    // a call whose left operand does not match never builds
                                    // nativeRight_.
                                    if (s4_.nativeLeft_.isFloatSubtype(frameValue, leftValue_, s4_.getClass_, s4_.isSubtype_, pythonLanguageContextReference_.get())) {
                                        // While bit 10 is clear, nativeRight_ is unset. A new
                                        // holder with both converters replaces the bit-9 holder
                                        // before the right guard runs, so the guard never reads a
                                        // missing converter.
                                        if ((stateLocal & 0b10000000000) == 0) {
                                            s4_ = nN_cache = super.insert((new NNData()));
                                            TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                            if (lookup == null) {
                                                pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                                lookup = pythonLanguageContextReference_;
                                            }
                                            nnContext = lookup.get();
                                            s4_.getClass_ = s4_.insertAccessor((GetClassNode.create()));
                                            s4_.isSubtype_ = s4_.insertAccessor((IsSubtypeNode.create()));
                                            s4_.nativeLeft_ = s4_.insertAccessor((CExtNodes.FromNativeSubclassNode.create()));
                                            s4_.nativeRight_ = s4_.insertAccessor((CExtNodes.FromNativeSubclassNode.create()));
                                            state_ = stateLocal = stateLocal | 0b10000000000;
                                        }
                                        // Checks the right operand with the converter that the
                                        // step above guaranteed to exist.
                                        if (s4_.nativeRight_.isFloatSubtype(frameValue, rightValue_1, s4_.getClass_, s4_.isSubtype_, pythonLanguageContextReference_.get())) {
                                            // As for doDN, activation rebuilds the holder once
                                            // more, sets bit 8 and marks the case done. An already
                                            // active case that reaches this point does not return
                                            // here.
                                            if ((stateLocal & 0b100000000) == 0 /* is-not doNN(PythonNativeObject, PythonNativeObject, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode, CExtNodes.FromNativeSubclassNode) */) {
                                                s4_ = nN_cache = super.insert((new NNData()));
                                                TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                                if (lookup == null) {
                                                    pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                                    lookup = pythonLanguageContextReference_;
                                                }
                                                nnContext = lookup.get();
                                                s4_.getClass_ = s4_.insertAccessor((GetClassNode.create()));
                                                s4_.isSubtype_ = s4_.insertAccessor((IsSubtypeNode.create()));
                                                s4_.nativeLeft_ = s4_.insertAccessor((CExtNodes.FromNativeSubclassNode.create()));
                                                s4_.nativeRight_ = s4_.insertAccessor((CExtNodes.FromNativeSubclassNode.create()));
                                                s4_ = nN_cache;
                                                // doNN records no ordinal, because neither operand
                                                // goes through an implicit cast.
                                                state_ = stateLocal = stateLocal | 0b100000000 /* add-active doNN(PythonNativeObject, PythonNativeObject, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode, CExtNodes.FromNativeSubclassNode) */;
                                                s4_done = true;
                                            }
                                        }
                                    }
                                }
                                // doNN receives both converters, plus the context fetched either
                                // during activation or during the active-guard check.
                                if (s4_done) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doNN(frameValue, leftValue_, rightValue_1, nnContext, s4_.getClass_, s4_.isSubtype_, s4_.nativeLeft_, s4_.nativeRight_);
                                }
                            }
                        }
                        {
                            // Native arg0 with a double arg1. The guard checks only arg0, because
                            // arg1 is already known to have a double form.
                            PythonContext ndContext = null;
                            int ordinalRight6;
                            // The same ordinal test used in the double cases above, applied here
                            // to arg1.
                            if ((ordinalRight6 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                                double rightValue_2 = PythonArithmeticTypesGen.asImplicitDouble(ordinalRight6, arg1Value);
                                NDData s5_ = nD_cache;
                                boolean s5_done = false;
                                // Bit 11 is doND's active flag; bit 12 below marks that its holder
                                // exists.
                                if ((stateLocal & 0b100000000000) != 0 /* is-active doND(PythonNativeObject, double, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode) */) {
                                    TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                    if (lookup == null) {
                                        pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                        lookup = pythonLanguageContextReference_;
                                    }
                                    ndContext = lookup.get();
                                    // A true result reuses the existing holder without touching
                                    // the state.
                                    if (s5_.fromNativeNode_.isFloatSubtype(frameValue, leftValue_, s5_.getClass_, s5_.isSubtype_, ndContext)) {
                                        s5_done = true;
                                    }
                                }
                                if (!s5_done) {
                                    // The holder is built once so the guard can run. Bit 12 stays
                                    // set even if the guard then fails.
                                    if ((stateLocal & 0b1000000000000) == 0) {
                                        s5_ = nD_cache = super.insert((new NDData()));
                                        TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                        if (lookup == null) {
                                            pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                            lookup = pythonLanguageContextReference_;
                                        }
                                        ndContext = lookup.get();
                                        s5_.getClass_ = s5_.insertAccessor((GetClassNode.create()));
                                        s5_.isSubtype_ = s5_.insertAccessor((IsSubtypeNode.create()));
                                        s5_.fromNativeNode_ = s5_.insertAccessor((CExtNodes.FromNativeSubclassNode.create()));
                                        state_ = stateLocal = stateLocal | 0b1000000000000;
                                    }
                                    if (s5_.fromNativeNode_.isFloatSubtype(frameValue, leftValue_, s5_.getClass_, s5_.isSubtype_, pythonLanguageContextReference_.get())) {
                                        // Activating doND rebuilds the holder and stores arg1's
                                        // double ordinal in the field from bit 18, the same field
                                        // doDD and doID use for the second argument's double cast.
                                        if ((stateLocal & 0b100000000000) == 0 /* is-not doND(PythonNativeObject, double, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode) */) {
                                            s5_ = nD_cache = super.insert((new NDData()));
                                            TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                            if (lookup == null) {
                                                pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                                lookup = pythonLanguageContextReference_;
                                            }
                                            ndContext = lookup.get();
                                            s5_.getClass_ = s5_.insertAccessor((GetClassNode.create()));
                                            s5_.isSubtype_ = s5_.insertAccessor((IsSubtypeNode.create()));
                                            s5_.fromNativeNode_ = s5_.insertAccessor((CExtNodes.FromNativeSubclassNode.create()));
                                            s5_ = nD_cache;
                                            state_ = stateLocal = stateLocal | ordinalRight6 << 18 | 0b100000000000 /* add-active doND(PythonNativeObject, double, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode) */;
                                            s5_done = true;
                                        }
                                    }
                                } else {
                                    // The guard passed on an already active case. ORing the same
                                    // bits again changes nothing.
                                    state_ = stateLocal = stateLocal | ordinalRight6 << 18 | 0b100000000000 /* add-active doND(PythonNativeObject, double, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode) */;
                                }
                                if (s5_done) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doND(frameValue, leftValue_, rightValue_2, ndContext, s5_.getClass_, s5_.isSubtype_, s5_.fromNativeNode_);
                                }
                            }
                        }
                        {
                            PythonContext nlContext = null;
                            int ordinalRight7;
                            // Native arg0 with a long arg1 is tried last among the native
                            // pairings, so a value with both a double and a long form goes to doND
                            // first.
                            if ((ordinalRight7 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                                long rightValue_3 = PythonArithmeticTypesGen.asImplicitLong(ordinalRight7, arg1Value);
                                NLData s6_ = nL_cache;
                                boolean s6_done = false;
                                // Bit 13 is doNL's active flag and bit 14 its holder flag.
                                if ((stateLocal & 0b10000000000000) != 0 /* is-active doNL(PythonNativeObject, long, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode) */) {
                                    TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                    if (lookup == null) {
                                        pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                        lookup = pythonLanguageContextReference_;
                                    }
                                    nlContext = lookup.get();
                                    if (s6_.fromNativeNode_.isFloatSubtype(frameValue, leftValue_, s6_.getClass_, s6_.isSubtype_, nlContext)) {
                                        s6_done = true;
                                    }
                                }
                                if (!s6_done) {
                                    if ((stateLocal & 0b100000000000000) == 0) {
                                        s6_ = nL_cache = super.insert((new NLData()));
                                        TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                        if (lookup == null) {
                                            pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                            lookup = pythonLanguageContextReference_;
                                        }
                                        nlContext = lookup.get();
                                        s6_.getClass_ = s6_.insertAccessor((GetClassNode.create()));
                                        s6_.isSubtype_ = s6_.insertAccessor((IsSubtypeNode.create()));
                                        s6_.fromNativeNode_ = s6_.insertAccessor((CExtNodes.FromNativeSubclassNode.create()));
                                        state_ = stateLocal = stateLocal | 0b100000000000000;
                                    }
                                    // As in doND, the guard looks only at the native left operand.
                                    if (s6_.fromNativeNode_.isFloatSubtype(frameValue, leftValue_, s6_.getClass_, s6_.isSubtype_, pythonLanguageContextReference_.get())) {
                                        if ((stateLocal & 0b10000000000000) == 0 /* is-not doNL(PythonNativeObject, long, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode) */) {
                                            s6_ = nL_cache = super.insert((new NLData()));
                                            TruffleLanguage.ContextReference<PythonContext> lookup = pythonLanguageContextReference_;
                                            if (lookup == null) {
                                                pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                                lookup = pythonLanguageContextReference_;
                                            }
                                            nlContext = lookup.get();
                                            s6_.getClass_ = s6_.insertAccessor((GetClassNode.create()));
                                            s6_.isSubtype_ = s6_.insertAccessor((IsSubtypeNode.create()));
                                            s6_.fromNativeNode_ = s6_.insertAccessor((CExtNodes.FromNativeSubclassNode.create()));
                                            s6_ = nL_cache;
                                            // arg1's long ordinal is stored in the field from bit
                                            // 24, the field doDL uses for the second argument.
                                            state_ = stateLocal = stateLocal | ordinalRight7 << 24 | 0b10000000000000 /* add-active doNL(PythonNativeObject, long, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode) */;
                                            s6_done = true;
                                        }
                                    }
                                } else {
                                    state_ = stateLocal = stateLocal | ordinalRight7 << 24 | 0b10000000000000 /* add-active doNL(PythonNativeObject, long, PythonContext, GetClassNode, IsSubtypeNode, CExtNodes.FromNativeSubclassNode) */;
                                }
                                if (s6_done) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doNL(frameValue, leftValue_, rightValue_3, nlContext, s6_.getClass_, s6_.isSubtype_, s6_.fromNativeNode_);
                                }
                            }
                        }
                    }
                    // Reached when no pairing matched, including native operands that failed their
                    // guards. Bit 15 is set and the arguments go to doGeneric unconverted.
                    state_ = stateLocal = stateLocal | 0b1000000000000000 /* add-active doGeneric(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    // Covers exceptions thrown while the lock is still held, from the guard calls,
                    // node creation or context lookup. The success paths have already unlocked and
                    // cleared hasLock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keeps doDN's three helper nodes under one child, so they are created and adopted
             * together.
             */
            @GeneratedBy(FloatBuiltins.GeNode.class)
            private static final class DNData extends Node {

                /**
                 * The guard and the handler use the same instance, since the one stored here is
                 * passed on to doDN.
                 */
                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DNData() {
                }

                /**
                 * Reports NONE so that the holder itself is not counted as a node in cost reports;
                 * only its children are.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Node.insert is protected, so this wrapper lets the outer node adopt children
                    // into the holder. insert makes the holder the parent of the given node and
                    // returns that node.
                    return super.insert(node);
                }
            }

            /**
             * Holder for doNN's helpers. It has two converters because the left and right operands
             * are checked separately.
             */
            @GeneratedBy(FloatBuiltins.GeNode.class)
            private static final class NNData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                /**
                 * Set from bit 9 onward, when the holder is first built.
                 */
                @Node.Child CExtNodes.FromNativeSubclassNode nativeLeft_;
                /**
                 * Set only from bit 10 onward, after some left operand has passed its guard.
                 */
                @Node.Child CExtNodes.FromNativeSubclassNode nativeRight_;

                NNData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }

            /**
             * Holder for doND. It has the same shape as DNData, but its converter is applied to
             * the native arg0.
             */
            @GeneratedBy(FloatBuiltins.GeNode.class)
            private static final class NDData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                NDData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }

            /**
             * Holder for doNL. Its converter is applied to the native arg0 when arg1 has a long
             * form.
             */
            @GeneratedBy(FloatBuiltins.GeNode.class)
            private static final class NLData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                NLData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }
    }
}
