/*
 * Chooses which implementation routine a two-operand node runs for a given pair of operands, and
 * records that choice as bits in state_. executeAndSpecialize holds the node lock and tests the
 * operands against an ordered list of cases: implicit double, int and long conversions, a PInt
 * right operand, native objects accepted by isFloatSubtype, and finally a catch-all. It writes the
 * chosen case bit and any cast codes into state_, releases the lock, then calls the matching
 * routine inherited from FloatBuiltins.LeNode. Four holder nodes keep the class lookup, subtype
 * and native-conversion children for the native cases. One ConditionProfile is shared by the
 * double/long and long/double cases, and a single context reference is looked up lazily and reused
 * by every native case.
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

    @GeneratedBy(FloatBuiltins.LeNode.class)
    public static final class LeNodeFactory implements NodeFactory<FloatBuiltins.LeNode> {

        /**
         * The node keeps which cases have been taken in state_. executeAndSpecialize is the path
         * that adds a case; the routines it dispatches to, such as doDD, doDN and doGeneric, are
         * inherited from FloatBuiltins.LeNode.
         */
        @GeneratedBy(FloatBuiltins.LeNode.class)
        public static final class LeNodeGen extends FloatBuiltins.LeNode {

            /**
             * Holder for the case with an implicit-double arg0 and a native arg1. It stays null
             * until bit 0x80 is first set, and is replaced by a fresh holder when the case is
             * activated with bit 0x40.
             */
            @Node.Child private DNData dN_cache;
            /**
             * Holder for a native arg0 with an implicit-double arg1. It is first built under bit
             * 0x1000 and activated with bit 0x800.
             */
            @Node.Child private NDData nD_cache;
            /**
             * Holder for a native arg0 with an implicit-long arg1. It is first built under bit
             * 0x4000 and activated with bit 0x2000.
             */
            @Node.Child private NLData nL_cache;
            /**
             * Holder for two native operands. It is built under bit 0x200, rebuilt with a
             * right-side converter under 0x400, and activated with 0x100.
             */
            @Node.Child private NNData nN_cache;

            /**
             * Created lazily the first time a double/long or long/double pair is seen. The same
             * instance is then passed to both doDL and doLD, so the two cases feed one profile.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile longFitsToDouble;
            /**
             * Filled from PythonLanguage the first time a native case needs it. Every branch that
             * builds a holder also fills it, so the bare get() calls made after a holder-built bit
             * is set find it non-null.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            /**
             * Bits 0x1, 0x2, 0x4, 0x8, 0x10 and 0x20 select doDD, doDI, doID, doDL, doLD and doPI.
             * Bits 0x40, 0x100, 0x800 and 0x2000 mark the native cases active; 0x80, 0x200, 0x400,
             * 0x1000 and 0x4000 mark that a holder was built; 0x8000 marks doGeneric. Cast codes
             * sit at shifts 16, 18, 20, 22, 24 and 27. The field is written only while the lock is
             * held.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Groups the three children used to test a native arg1 with isFloatSubtype; the same
             * three are then passed to doDN.
             */
            @GeneratedBy(FloatBuiltins.LeNode.class)
            private static final class DNData extends Node {

                /**
                 * These fields are filled through insertAccessor right after the holder is built,
                 * and are read only after the bit that marks the build is set.
                 */
                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                @Node.Child CExtNodes.FromNativeSubclassNode fromNativeNode_;

                DNData() {
                }

                /**
                 * Reports NONE, so the holder itself counts for nothing when node costs are
                 * summed; it exists only to group its children.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert so the enclosing node can adopt each new
                    // child under this holder instead of under itself.
                    return super.insert(node);
                }

            }
            /**
             * Same layout as DNData, but its converter is applied to arg0 and the children are
             * passed to doND.
             */
            @GeneratedBy(FloatBuiltins.LeNode.class)
            private static final class NDData extends Node {

                /**
                 * Filled right after construction under bit 0x1000 or 0x800, before any read.
                 */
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
             * Same layout again, for a native arg0 paired with an implicit-long arg1; the children
             * are passed to doNL.
             */
            @GeneratedBy(FloatBuiltins.LeNode.class)
            private static final class NLData extends Node {

                /**
                 * Filled right after construction under bit 0x4000 or 0x2000, before any read.
                 */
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
            /**
             * Shares one class lookup and one subtype node between two converters: nativeLeft_
             * tests arg0 and nativeRight_ tests arg1.
             */
            @GeneratedBy(FloatBuiltins.LeNode.class)
            private static final class NNData extends Node {

                @Node.Child GetClassNode getClass_;
                @Node.Child IsSubtypeNode isSubtype_;
                /**
                 * A holder built only under bit 0x200 has nativeLeft_ set but nativeRight_ still
                 * null. The right converter is added only by the builds under 0x400 and 0x100.
                 */
                @Node.Child CExtNodes.FromNativeSubclassNode nativeLeft_;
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
            // Picks the first specialization that accepts the operands, records it in state_ and runs it.
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Both the child tree and state_ change here, so the work runs under the node's
                // lock. hasLock tells the finally block whether it still has to release the lock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // state_ is read once; the local copy collects new bits, and each assignment
                    // publishes the whole value back to state_.
                    int state = state_;
                    int doubleCast0;
                    // A nonzero code means arg0 converts implicitly to double. The code is kept in
                    // state_ at shift 16 so the kind of conversion used is recorded with the case.
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double doubleLeft = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double doubleRight = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            // Example: with both double cast codes equal to 1 and an empty state,
                            // 1<<16 = 0x10000 and 1<<18 = 0x40000 are ORed in, then bit 0x1,
                            // giving 0x50001.
                            state = state | doubleCast0 << 16;
                            state = state | doubleCast1 << 18;
                            state_ = state = state | 0x0000_0001;
                            // The lock is dropped before the routine runs, so the comparison does
                            // not run under it. Clearing hasLock keeps the finally block from
                            // unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return doDD(doubleLeft, doubleRight);
                        }
                        // Reached only when arg1 has no implicit double conversion, so for any
                        // pair that fits both, double/double wins over double/int.
                        int integerCast1;
                        if ((integerCast1 = PythonArithmeticTypesGen.specializeImplicitInteger(arg1Value)) != 0) {
                            int integerRight = PythonArithmeticTypesGen.asImplicitInteger(integerCast1, arg1Value);
                            state = state | doubleCast0 << 16;
                            state = state | integerCast1 << 20;
                            state_ = state = state | 0x0000_0002;
                            lock.unlock();
                            hasLock = false;
                            return doDI(doubleLeft, integerRight);
                        }
                    }
                    // An arg0 that also converts to double would already have returned from the
                    // double/double case with this arg1, so this case only sees arg0 values
                    // without an implicit double conversion.
                    int integerCast0;
                    if ((integerCast0 = PythonArithmeticTypesGen.specializeImplicitInteger(arg0Value)) != 0) {
                        int integerLeft = PythonArithmeticTypesGen.asImplicitInteger(integerCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double doubleRight = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            // arg0's int code goes at shift 22, apart from its double code at 16,
                            // so both kinds can be recorded if different calls hit different
                            // cases.
                            state = state | integerCast0 << 22;
                            state = state | doubleCast1 << 18;
                            state_ = state = state | 0x0000_0004;
                            lock.unlock();
                            hasLock = false;
                            return doID(integerLeft, doubleRight);
                        }
                    }
                    // arg0's double conversion is tested again for the next case. Getting here
                    // with it nonzero means arg1 matched neither double nor int, so only a long
                    // arg1 is left for this pairing.
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double doubleLeft = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long longRight = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            // The profile is created only once; later double/long or long/double
                            // hits reuse the same instance.
                            if (this.longFitsToDouble == null) {
                                this.longFitsToDouble = ConditionProfile.create();
                            }
                            state = state | doubleCast0 << 16;
                            // arg1's long code starts at shift 24; the next field starts at 27,
                            // which leaves three bits for it.
                            state = state | longCast1 << 24;
                            state_ = state = state | 0x0000_0008;
                            lock.unlock();
                            hasLock = false;
                            return doDL(doubleLeft, longRight, this.longFitsToDouble);
                        }
                    }
                    int longCast0;
                    // Reached only if arg0 is not implicitly double, or if arg1 matched no
                    // double-left case.
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long longLeft = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double doubleRight = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            if (this.longFitsToDouble == null) {
                                this.longFitsToDouble = ConditionProfile.create();
                            }
                            // arg0's long code goes at shift 27. Example: code 1 adds 0x800_0000,
                            // together with bit 0x10 and arg1's double code at 18.
                            state = state | longCast0 << 27;
                            state = state | doubleCast1 << 18;
                            state_ = state = state | 0x0000_0010;
                            lock.unlock();
                            hasLock = false;
                            return doLD(longLeft, doubleRight, this.longFitsToDouble);
                        }
                    }
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double doubleLeft = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        // A PInt right operand is passed as is with no cast code, so only arg0's
                        // double code is stored beside bit 0x20.
                        if (arg1Value instanceof PInt) {
                            PInt arg1Value_ = (PInt) arg1Value;
                            state = state | doubleCast0 << 16;
                            state_ = state = state | 0x0000_0020;
                            lock.unlock();
                            hasLock = false;
                            return doPI(doubleLeft, arg1Value_);
                        }
                        // Stays null unless a branch below reads the context; it is handed to doDN
                        // in whatever state that path left it.
                        PythonContext contextValue = null;
                        // Native right operand: this case is used only when isFloatSubtype accepts
                        // arg1. Otherwise control goes on to the native-left cases and, failing
                        // those, to doGeneric.
                        if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                            final PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                            DNData dnData = this.dN_cache;
                            boolean dnDuplicateFound = false;
                            // When the case is already active, the cached holder is reused if it
                            // still accepts arg1, which avoids building another holder.
                            if ((state & 0x0000_0040) != 0) {
                                TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                if (context == null) {
                                    this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                }
                                contextValue = context.get();
                                if (dnData.fromNativeNode_.isFloatSubtype(frameValue, arg1Value_, dnData.getClass_, dnData.isSubtype_, contextValue)) {
                                    dnDuplicateFound = true;
                                }
                            }
                            if (!dnDuplicateFound) {
                                // Bit 0x80 records that a holder exists. On the first visit one is
                                // built, stored and filled, and the context reference is
                                // initialized so the get() in the next test is non-null.
                                if ((state & 0x0000_0080) == 0) {
                                    dnData = super.insert(new DNData());
                                    this.dN_cache = dnData;
                                    TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                    if (context == null) {
                                        this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    contextValue = context.get();
                                    dnData.getClass_ = dnData.insertAccessor(GetClassNode.create());
                                    dnData.isSubtype_ = dnData.insertAccessor(IsSubtypeNode.create());
                                    dnData.fromNativeNode_ = dnData.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    state_ = state = state | 0x0000_0080;
                                }
                                // If the new holder accepts arg1 and the case is not active yet, a
                                // further fresh holder replaces it before bit 0x40 activates the
                                // case. If isFloatSubtype rejects arg1, nothing is activated and
                                // the search goes on.
                                if (dnData.fromNativeNode_.isFloatSubtype(frameValue, arg1Value_, dnData.getClass_, dnData.isSubtype_, this.pythonLanguageContextReference_.get())
                                        && (state & 0x0000_0040) == 0) {
                                    dnData = super.insert(new DNData());
                                    TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                    if (context == null) {
                                        this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    contextValue = context.get();
                                    dnData.getClass_ = dnData.insertAccessor(GetClassNode.create());
                                    dnData.isSubtype_ = dnData.insertAccessor(IsSubtypeNode.create());
                                    dnData.fromNativeNode_ = dnData.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    this.dN_cache = dnData;
                                    state = state | doubleCast0 << 16;
                                    state_ = state = state | 0x0000_0040;
                                    dnDuplicateFound = true;
                                }
                            } else {
                                // The active holder already accepted arg1, so only arg0's cast
                                // code and bit 0x40 are ORed in again.
                                state = state | doubleCast0 << 16;
                                state_ = state = state | 0x0000_0040;
                            }
                            // Each path that sets dnDuplicateFound also reads the context first,
                            // so contextValue is non-null here.
                            if (dnDuplicateFound) {
                                lock.unlock();
                                hasLock = false;
                                return doDN(frameValue, doubleLeft, arg1Value_, contextValue, dnData.getClass_, dnData.isSubtype_, dnData.fromNativeNode_);
                            }
                        }
                    }
                    // The remaining native cases all need a native arg0. Two native operands are
                    // tried first, then an implicit-double arg1, then an implicit-long arg1.
                    if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                        final PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        PythonContext nnContextValue = null;
                        if (PythonArithmeticTypes.isNativeObject(arg1Value)) {
                            final PythonNativeObject arg1Value_ = PythonArithmeticTypes.asNativeObject(arg1Value);
                            NNData nnData = this.nN_cache;
                            boolean nnDuplicateFound = false;
                            // The cached NN holder is reused only when both operands still pass
                            // isFloatSubtype with it.
                            if ((state & 0x0000_0100) != 0) {
                                TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                if (context == null) {
                                    this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                }
                                nnContextValue = context.get();
                                if (nnData.nativeLeft_.isFloatSubtype(frameValue, arg0Value_, nnData.getClass_, nnData.isSubtype_, nnContextValue)
                                        && nnData.nativeRight_.isFloatSubtype(frameValue, arg1Value_, nnData.getClass_, nnData.isSubtype_, nnContextValue)) {
                                    nnDuplicateFound = true;
                                }
                            }
                            if (!nnDuplicateFound) {
                                // The first build, under bit 0x200, fills only getClass_,
                                // isSubtype_ and nativeLeft_, which is enough to test arg0.
                                if ((state & 0x0000_0200) == 0) {
                                    nnData = super.insert(new NNData());
                                    this.nN_cache = nnData;
                                    TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                    if (context == null) {
                                        this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    nnContextValue = context.get();
                                    nnData.getClass_ = nnData.insertAccessor(GetClassNode.create());
                                    nnData.isSubtype_ = nnData.insertAccessor(IsSubtypeNode.create());
                                    nnData.nativeLeft_ = nnData.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    state_ = state = state | 0x0000_0200;
                                }
                                // arg1 is tested only if arg0 passes. A second holder that also
                                // has nativeRight_ is built once, under bit 0x400.
                                if (nnData.nativeLeft_.isFloatSubtype(frameValue, arg0Value_, nnData.getClass_, nnData.isSubtype_, this.pythonLanguageContextReference_.get())) {
                                    if ((state & 0x0000_0400) == 0) {
                                        nnData = super.insert(new NNData());
                                        this.nN_cache = nnData;
                                        TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                        if (context == null) {
                                            this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                        }
                                        nnContextValue = context.get();
                                        nnData.getClass_ = nnData.insertAccessor(GetClassNode.create());
                                        nnData.isSubtype_ = nnData.insertAccessor(IsSubtypeNode.create());
                                        nnData.nativeLeft_ = nnData.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                        nnData.nativeRight_ = nnData.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                        state_ = state = state | 0x0000_0400;
                                    }
                                    // If arg1 also passes and the case is not active, a third
                                    // fresh holder is stored and bit 0x100 activates it. No cast
                                    // code is kept, since neither operand is converted.
                                    if (nnData.nativeRight_.isFloatSubtype(frameValue, arg1Value_, nnData.getClass_, nnData.isSubtype_, this.pythonLanguageContextReference_.get())
                                            && (state & 0x0000_0100) == 0) {
                                        nnData = super.insert(new NNData());
                                        TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                        if (context == null) {
                                            this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                        }
                                        nnContextValue = context.get();
                                        nnData.getClass_ = nnData.insertAccessor(GetClassNode.create());
                                        nnData.isSubtype_ = nnData.insertAccessor(IsSubtypeNode.create());
                                        nnData.nativeLeft_ = nnData.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                        nnData.nativeRight_ = nnData.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                        this.nN_cache = nnData;
                                        state_ = state = state | 0x0000_0100;
                                        nnDuplicateFound = true;
                                    }
                                }
                            }
                            // nnContextValue is set on both paths that set nnDuplicateFound, so
                            // doNN always receives a context.
                            if (nnDuplicateFound) {
                                lock.unlock();
                                hasLock = false;
                                return doNN(frameValue, arg0Value_, arg1Value_, nnContextValue, nnData.getClass_, nnData.isSubtype_, nnData.nativeLeft_, nnData.nativeRight_);
                            }
                        }
                        // Native arg0 with an implicit-double arg1. The steps mirror the
                        // double/native case with the operands swapped: bit 0x1000 marks the build
                        // and 0x800 the activation.
                        PythonContext ndContextValue = null;
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double doubleRight = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            NDData ndData = this.nD_cache;
                            boolean ndDuplicateFound = false;
                            if ((state & 0x0000_0800) != 0) {
                                TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                if (context == null) {
                                    this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                }
                                ndContextValue = context.get();
                                if (ndData.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, ndData.getClass_, ndData.isSubtype_, ndContextValue)) {
                                    ndDuplicateFound = true;
                                }
                            }
                            if (!ndDuplicateFound) {
                                if ((state & 0x0000_1000) == 0) {
                                    ndData = super.insert(new NDData());
                                    this.nD_cache = ndData;
                                    TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                    if (context == null) {
                                        this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    ndContextValue = context.get();
                                    ndData.getClass_ = ndData.insertAccessor(GetClassNode.create());
                                    ndData.isSubtype_ = ndData.insertAccessor(IsSubtypeNode.create());
                                    ndData.fromNativeNode_ = ndData.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    state_ = state = state | 0x0000_1000;
                                }
                                if (ndData.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, ndData.getClass_, ndData.isSubtype_, this.pythonLanguageContextReference_.get())
                                        && (state & 0x0000_0800) == 0) {
                                    ndData = super.insert(new NDData());
                                    TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                    if (context == null) {
                                        this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    ndContextValue = context.get();
                                    ndData.getClass_ = ndData.insertAccessor(GetClassNode.create());
                                    ndData.isSubtype_ = ndData.insertAccessor(IsSubtypeNode.create());
                                    ndData.fromNativeNode_ = ndData.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    this.nD_cache = ndData;
                                    // arg1's double code goes at shift 18, the same field the
                                    // other double-right cases use.
                                    state = state | doubleCast1 << 18;
                                    state_ = state = state | 0x0000_0800;
                                    ndDuplicateFound = true;
                                }
                            } else {
                                // The cached holder already accepted arg0, so the cast code and
                                // bit 0x800 are simply ORed in again.
                                state = state | doubleCast1 << 18;
                                state_ = state = state | 0x0000_0800;
                            }
                            if (ndDuplicateFound) {
                                lock.unlock();
                                hasLock = false;
                                return doND(frameValue, arg0Value_, doubleRight, ndContextValue, ndData.getClass_, ndData.isSubtype_, ndData.fromNativeNode_);
                            }
                        }
                        // The same steps with an implicit-long arg1: bit 0x4000 marks the build,
                        // 0x2000 the activation, and arg1's long code goes at shift 24.
                        PythonContext nlContextValue = null;
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long longRight = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            NLData nlData = this.nL_cache;
                            boolean nlDuplicateFound = false;
                            if ((state & 0x0000_2000) != 0) {
                                TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                if (context == null) {
                                    this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                }
                                nlContextValue = context.get();
                                if (nlData.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, nlData.getClass_, nlData.isSubtype_, nlContextValue)) {
                                    nlDuplicateFound = true;
                                }
                            }
                            if (!nlDuplicateFound) {
                                if ((state & 0x0000_4000) == 0) {
                                    nlData = super.insert(new NLData());
                                    this.nL_cache = nlData;
                                    TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                    if (context == null) {
                                        this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    nlContextValue = context.get();
                                    nlData.getClass_ = nlData.insertAccessor(GetClassNode.create());
                                    nlData.isSubtype_ = nlData.insertAccessor(IsSubtypeNode.create());
                                    nlData.fromNativeNode_ = nlData.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    state_ = state = state | 0x0000_4000;
                                }
                                if (nlData.fromNativeNode_.isFloatSubtype(frameValue, arg0Value_, nlData.getClass_, nlData.isSubtype_, this.pythonLanguageContextReference_.get())
                                        && (state & 0x0000_2000) == 0) {
                                    nlData = super.insert(new NLData());
                                    TruffleLanguage.ContextReference<PythonContext> context = this.pythonLanguageContextReference_;
                                    if (context == null) {
                                        this.pythonLanguageContextReference_ = context = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    nlContextValue = context.get();
                                    nlData.getClass_ = nlData.insertAccessor(GetClassNode.create());
                                    nlData.isSubtype_ = nlData.insertAccessor(IsSubtypeNode.create());
                                    nlData.fromNativeNode_ = nlData.insertAccessor(CExtNodes.FromNativeSubclassNode.create());
                                    this.nL_cache = nlData;
                                    state = state | longCast1 << 24;
                                    state_ = state = state | 0x0000_2000;
                                    nlDuplicateFound = true;
                                }
                            } else {
                                // The cached holder already accepted arg0, so arg1's long code and
                                // bit 0x2000 are ORed in again.
                                state = state | longCast1 << 24;
                                state_ = state = state | 0x0000_2000;
                            }
                            if (nlDuplicateFound) {
                                lock.unlock();
                                hasLock = false;
                                return doNL(frameValue, arg0Value_, longRight, nlContextValue, nlData.getClass_, nlData.isSubtype_, nlData.fromNativeNode_);
                            }
                        }
                    }
                    // Fallback for any pair that no case above accepted, including native operands
                    // rejected by isFloatSubtype. doGeneric gets the raw operands, and bit 0x8000
                    // is added beside any bits already set.
                    state_ = state = state | 0x0000_8000;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    // This is true only when an exception left the lock held; every normal return
                    // has already released it.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
