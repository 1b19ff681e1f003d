/*
 * Dispatches native unicode encode calls by the runtime types of the string and errors arguments.
 * Each node class keeps a bit set of the cases it has already seen. The fast `execute` path tries
 * only those cases. An unmatched call drops to the interpreter, where `executeAndSpecialize` picks
 * a case, builds any child nodes it needs and sets that case's bit. The two string-encoding cases
 * share one encoder child and one object factory child. Every other input goes to a fallback that
 * is given a raise node.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;
import java.lang.invoke.VarHandle;
import java.nio.charset.Charset;
import java.util.Objects;

/**
 * Generated node classes for the native unicode encoder nodes. They cache the specialisations of
 * their execute methods, the shared encoder and object factory nodes, and the fallback raise node,
 * and report their cost from the active state.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * Node for the Latin-1 encode builtin; its dispatch logic is mirrored exactly by the
     * charset-parameterised node further down.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins._PyUnicode_AsLatin1String.class)
    static final class _PyUnicode_AsLatin1StringNodeGen extends PythonCextUnicodeBuiltins._PyUnicode_AsLatin1String {

        /**
         * Bit set of active cases: 0b1 means a PString with a no-value PNone for errors, 0b10
         * means a PString with TruffleString errors, and 0b100 means the fallback. Bits are only
         * ever added, so the node never narrows back.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        /**
         * Encoder child shared by both PString cases; it is created by whichever of those cases is
         * activated first and then reused by the other.
         */
        @Node.Child private CExtCommonNodes.EncodeNativeStringNode encodeNode;
        /**
         * Object factory child, shared between the two PString cases in the same way as the
         * encoder child.
         */
        @Node.Child private PythonObjectFactory factory;
        /**
         * Raise node used only by the fallback case; it stays null until bit 0b100 is set.
         */
        @Node.Child private PRaiseNode fallback_raiseNode_;

        private _PyUnicode_AsLatin1StringNodeGen() {
        }

        /**
         * Decides whether an input belongs to the fallback; it returns false exactly for inputs
         * that one of the PString cases can take or still needs to claim.
         */
        private boolean fallbackGuard_(int state, Object str, Object errors) {
            if (str instanceof PString) {
                // A PString with a no-value PNone is always the first case, so it is excluded
                // here. A PNone that is not the no-value marker is not excluded and therefore
                // reaches the fallback.
                if (errors instanceof PNone && PGuards.isNoValue((PNone) errors)) {
                    return false;
                }
                // While the TruffleString case is not yet active, a PString with TruffleString
                // errors must miss the fallback, so that it goes on to specialisation and gets its
                // own case instead of raising.
                if ((state & 0b10) == 0 && errors instanceof TruffleString) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Tries each active case in bit order and returns the first match. Any miss, including a
         * state of zero, falls through to specialisation.
         */
        @Override
        public Object execute(Object str, Object errors) {
            int state = this.state_0_;
            // A state of zero means no case has been seen yet, so every check is skipped and
            // control goes straight to specialisation.
            if (state != 0) {
                // Masking with 0b11 skips the PString type test entirely when only the fallback
                // bit is set.
                if ((state & 0b11) != 0 && str instanceof PString) {
                    PString strCast0 = (PString) str;
                    if ((state & 0b1) != 0 && errors instanceof PNone) {
                        PNone errorsCast1 = (PNone) errors;
                        CExtCommonNodes.EncodeNativeStringNode encodeNativeStringNode__encodeNode_ = this.encodeNode;
                        if (encodeNativeStringNode__encodeNode_ != null) {
                            PythonObjectFactory factory__ = this.factory;
                            if (factory__ != null) {
                                // The no-value test comes last because it is the only check that
                                // is not a type test; an ordinary PNone fails here and moves on to
                                // the next case.
                                if (PGuards.isNoValue(errorsCast1)) {
                                    return doUnicode(strCast0, errorsCast1, encodeNativeStringNode__encodeNode_, factory__);
                                }
                            }
                        }
                    }
                    // Reached either when errors was not a no-value PNone or when bit 0b1 is
                    // unset; each case re-reads its cached children and requires them to be
                    // non-null before using them.
                    if ((state & 0b10) != 0 && errors instanceof TruffleString) {
                        TruffleString errorsCast2 = (TruffleString) errors;
                        CExtCommonNodes.EncodeNativeStringNode encodeNativeStringNode__encodeNode_1 = this.encodeNode;
                        if (encodeNativeStringNode__encodeNode_1 != null) {
                            PythonObjectFactory factory__1 = this.factory;
                            if (factory__1 != null) {
                                return doUnicode(strCast0, errorsCast2, encodeNativeStringNode__encodeNode_1, factory__1);
                            }
                        }
                    }
                }
                // The fallback is tried only after both PString cases have missed, and only if its
                // guard confirms that neither of those cases should own the input.
                if ((state & 0b100) != 0) {
                    PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                    if (raiseNode__ != null) {
                        // Re-checking the guard here keeps a PString with TruffleString errors,
                        // seen before bit 0b10 was set, from being sent to the fallback for good.
                        if (fallbackGuard_(state, str, errors)) {
                            return PythonCextUnicodeBuiltins.NativeEncoderNode.doUnicode(str, errors, raiseNode__);
                        }
                    }
                }
            }
            // A miss invalidates any compiled code for this node and continues in the interpreter,
            // because specialisation writes compilation-final state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(str, errors);
        }

        /**
         * Picks the case for the given arguments in the same order that `execute` tests them,
         * creates any missing children, sets the case's bit and runs the case. For example, a
         * PString with TruffleString errors on a fresh node moves the state from 0 to 0b10.
         */
        private Object executeAndSpecialize(Object str, Object errors) {
            int state = this.state_0_;
            if (str instanceof PString) {
                PString strCast0 = (PString) str;
                if (errors instanceof PNone) {
                    PNone errorsCast1 = (PNone) errors;
                    // Only the no-value marker selects this case; any other PNone skips both
                    // PString branches and ends in the fallback.
                    if (PGuards.isNoValue(errorsCast1)) {
                        CExtCommonNodes.EncodeNativeStringNode encodeNativeStringNode__encodeNode__shared = this.encodeNode;
                        // A non-null shared child was already created by the other PString case,
                        // so it is reused rather than replaced.
                        if (encodeNativeStringNode__encodeNode__shared == null) {
                            encodeNativeStringNode__encodeNode__shared = ((CExtCommonNodes.EncodeNativeStringNode) this.insert((CExtCommonNodesFactory.EncodeNativeStringNodeGen.create())));
                            // Null is reserved to mean that the shared cache is not yet set, so a
                            // factory that returned null would be mistaken for an empty cache and
                            // is rejected.
                            if (encodeNativeStringNode__encodeNode__shared == null) {
                                throw new IllegalStateException("Specialization 'doUnicode(PString, PNone, EncodeNativeStringNode, PythonObjectFactory)' contains a shared cache with name 'encodeNativeStringNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                            // The fence orders the child's construction writes before the field
                            // publish, so a reader that sees the field as non-null also sees a
                            // fully built node.
                            VarHandle.storeStoreFence();
                            this.encodeNode = encodeNativeStringNode__encodeNode__shared;
                        }
                        PythonObjectFactory factory__shared = this.factory;
                        if (factory__shared == null) {
                            factory__shared = (factory__shared = ((PythonObjectFactory) this.insert((PythonObjectFactory.create()))));
                            if (factory__shared == null) {
                                throw new IllegalStateException("Specialization 'doUnicode(PString, PNone, EncodeNativeStringNode, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                            VarHandle.storeStoreFence();
                            this.factory = factory__shared;
                        }
                        // The bit is set only after both children are stored, so the fast path
                        // never sees this case as active while its children are still missing.
                        this.state_0_ = state = state | 0b1;
                        return doUnicode(strCast0, errorsCast1, encodeNativeStringNode__encodeNode__shared, factory__shared);
                    }
                }
                // Reached when errors is not a no-value PNone. A PString with TruffleString errors
                // takes this second case, and it reuses any shared children already built by the
                // first case.
                if (errors instanceof TruffleString) {
                    TruffleString errorsCast2 = (TruffleString) errors;
                    CExtCommonNodes.EncodeNativeStringNode encodeNativeStringNode_encodeNode__shared1 = this.encodeNode;
                    if (encodeNativeStringNode_encodeNode__shared1 == null) {
                        encodeNativeStringNode_encodeNode__shared1 = ((CExtCommonNodes.EncodeNativeStringNode) this.insert((CExtCommonNodesFactory.EncodeNativeStringNodeGen.create())));
                        if (encodeNativeStringNode_encodeNode__shared1 == null) {
                            throw new IllegalStateException("Specialization 'doUnicode(PString, TruffleString, EncodeNativeStringNode, PythonObjectFactory)' contains a shared cache with name 'encodeNativeStringNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                        VarHandle.storeStoreFence();
                        this.encodeNode = encodeNativeStringNode_encodeNode__shared1;
                    }
                    PythonObjectFactory factory__shared1 = this.factory;
                    if (factory__shared1 == null) {
                        factory__shared1 = (factory__shared1 = ((PythonObjectFactory) this.insert((PythonObjectFactory.create()))));
                        if (factory__shared1 == null) {
                            throw new IllegalStateException("Specialization 'doUnicode(PString, TruffleString, EncodeNativeStringNode, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                        VarHandle.storeStoreFence();
                        this.factory = factory__shared1;
                    }
                    // If bit 0b1 was already set, the state now holds two bits, so the node
                    // reports itself as polymorphic.
                    this.state_0_ = state = state | 0b10;
                    return doUnicode(strCast0, errorsCast2, encodeNativeStringNode_encodeNode__shared1, factory__shared1);
                }
            }
            // Any arguments not matched above land here, for example a non-PString str or errors
            // given as an ordinary PNone. A new raise node is inserted on each arrival at this
            // point.
            PRaiseNode raiseNode__ = (PRaiseNode) this.insert(PRaiseNode.create());
            Objects.requireNonNull(raiseNode__,
                    "Specialization 'doUnicode(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Publishes the raise node before the fallback bit is set, in the same order as the
            // shared children.
            VarHandle.storeStoreFence();
            this.fallback_raiseNode_ = raiseNode__;
            // The fallback bit is added next to any PString bits already set, so later PString
            // calls still take their own cases first.
            this.state_0_ = state = state | 0b100;
            return PythonCextUnicodeBuiltins.NativeEncoderNode.doUnicode(str, errors, raiseNode__);
        }

        /**
         * Derives the node cost only from how many case bits are set.
         */
        @Override
        public NodeCost getCost() {
            int state = this.state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // `state & (state - 1)` clears the lowest set bit, so it is zero exactly when one
                // bit is set. For example 0b100 gives 0b100 & 0b011 = 0, which is monomorphic,
                // while 0b101 gives 0b101 & 0b100 = 0b100, which is polymorphic.
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Each call returns a new node with no active cases.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins._PyUnicode_AsLatin1String create() {
            return new _PyUnicode_AsLatin1StringNodeGen();
        }

    }

    /**
     * Same case dispatch as the Latin-1 node, but the node is built for a given charset.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.NativeEncoderNode.class)
    static final class NativeEncoderNodeGen extends PythonCextUnicodeBuiltins.NativeEncoderNode {

        /**
         * Uses the same bit layout as the Latin-1 node: 0b1 for no-value PNone errors, 0b10 for
         * TruffleString errors, 0b100 for the fallback.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        /**
         * Shared encoder child for both PString cases; it is null until one of those cases is
         * first specialised.
         */
        @Node.Child private CExtCommonNodes.EncodeNativeStringNode encodeNode;
        @Node.Child private PythonObjectFactory factory;
        @Node.Child private PRaiseNode fallback_raiseNode_;

        /**
         * The charset is passed only to the superclass constructor; none of the dispatch code here
         * reads it.
         */
        private NativeEncoderNodeGen(Charset charset) {
            super(charset);
        }

        /**
         * Returns false for a PString with a no-value PNone, and for a PString with TruffleString
         * errors while bit 0b10 is unset, so those inputs go on to specialise instead of falling
         * back.
         */
        private boolean fallbackGuard_(int state, Object str, Object errors) {
            if (str instanceof PString) {
                if (errors instanceof PNone && PGuards.isNoValue((PNone) errors)) {
                    return false;
                }
                if ((state & 0b10) == 0 && errors instanceof TruffleString) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Tests the active cases in the order 0b1, 0b10, 0b100, and specialises on a miss.
         */
        @Override
        public Object execute(Object str, Object errors) {
            int state = this.state_0_;
            if (state != 0) {
                if ((state & 0b11) != 0 && str instanceof PString) {
                    PString strCast0 = (PString) str;
                    if ((state & 0b1) != 0 && errors instanceof PNone) {
                        PNone errorsCast1 = (PNone) errors;
                        CExtCommonNodes.EncodeNativeStringNode encodeNativeStringNode__encodeNode_ = this.encodeNode;
                        if (encodeNativeStringNode__encodeNode_ != null) {
                            PythonObjectFactory factory__ = this.factory;
                            if (factory__ != null) {
                                if (PGuards.isNoValue(errorsCast1)) {
                                    return doUnicode(strCast0, errorsCast1, encodeNativeStringNode__encodeNode_, factory__);
                                }
                            }
                        }
                    }
                    if ((state & 0b10) != 0 && errors instanceof TruffleString) {
                        TruffleString errorsCast2 = (TruffleString) errors;
                        CExtCommonNodes.EncodeNativeStringNode encodeNativeStringNode__encodeNode_1 = this.encodeNode;
                        if (encodeNativeStringNode__encodeNode_1 != null) {
                            PythonObjectFactory factory__1 = this.factory;
                            if (factory__1 != null) {
                                return doUnicode(strCast0, errorsCast2, encodeNativeStringNode__encodeNode_1, factory__1);
                            }
                        }
                    }
                }
                if ((state & 0b100) != 0) {
                    PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                    if (raiseNode__ != null) {
                        if (fallbackGuard_(state, str, errors)) {
                            return PythonCextUnicodeBuiltins.NativeEncoderNode.doUnicode(str, errors, raiseNode__);
                        }
                    }
                }
            }
            // Leaves compiled code before the specialisation step changes the compilation-final
            // state and child fields.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(str, errors);
        }

        /**
         * Same selection order and publish order as the Latin-1 node: children are stored first,
         * then the bit is set, then the chosen case runs.
         */
        private Object executeAndSpecialize(Object str, Object errors) {
            int state = this.state_0_;
            if (str instanceof PString) {
                PString strCast0 = (PString) str;
                if (errors instanceof PNone) {
                    PNone errorsCast1 = (PNone) errors;
                    if (PGuards.isNoValue(errorsCast1)) {
                        CExtCommonNodes.EncodeNativeStringNode encodeNativeStringNode__encodeNode__shared = this.encodeNode;
                        if (encodeNativeStringNode__encodeNode__shared == null) {
                            encodeNativeStringNode__encodeNode__shared = ((CExtCommonNodes.EncodeNativeStringNode) this.insert((CExtCommonNodesFactory.EncodeNativeStringNodeGen.create())));
                            if (encodeNativeStringNode__encodeNode__shared == null) {
                                throw new IllegalStateException("Specialization 'doUnicode(PString, PNone, EncodeNativeStringNode, PythonObjectFactory)' contains a shared cache with name 'encodeNativeStringNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                            VarHandle.storeStoreFence();
                            this.encodeNode = encodeNativeStringNode__encodeNode__shared;
                        }
                        PythonObjectFactory factory__shared = this.factory;
                        if (factory__shared == null) {
                            factory__shared = (factory__shared = ((PythonObjectFactory) this.insert((PythonObjectFactory.create()))));
                            if (factory__shared == null) {
                                throw new IllegalStateException("Specialization 'doUnicode(PString, PNone, EncodeNativeStringNode, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                            VarHandle.storeStoreFence();
                            this.factory = factory__shared;
                        }
                        // Setting bit 0b1 lets later no-value calls take the fast path without
                        // reaching the interpreter.
                        this.state_0_ = state = state | 0b1;
                        return doUnicode(strCast0, errorsCast1, encodeNativeStringNode__encodeNode__shared, factory__shared);
                    }
                }
                if (errors instanceof TruffleString) {
                    TruffleString errorsCast2 = (TruffleString) errors;
                    CExtCommonNodes.EncodeNativeStringNode encodeNativeStringNode_encodeNode__shared1 = this.encodeNode;
                    if (encodeNativeStringNode_encodeNode__shared1 == null) {
                        encodeNativeStringNode_encodeNode__shared1 = ((CExtCommonNodes.EncodeNativeStringNode) this.insert((CExtCommonNodesFactory.EncodeNativeStringNodeGen.create())));
                        if (encodeNativeStringNode_encodeNode__shared1 == null) {
                            throw new IllegalStateException("Specialization 'doUnicode(PString, TruffleString, EncodeNativeStringNode, PythonObjectFactory)' contains a shared cache with name 'encodeNativeStringNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                        VarHandle.storeStoreFence();
                        this.encodeNode = encodeNativeStringNode_encodeNode__shared1;
                    }
                    PythonObjectFactory factory__shared1 = this.factory;
                    if (factory__shared1 == null) {
                        factory__shared1 = (factory__shared1 = ((PythonObjectFactory) this.insert((PythonObjectFactory.create()))));
                        if (factory__shared1 == null) {
                            throw new IllegalStateException("Specialization 'doUnicode(PString, TruffleString, EncodeNativeStringNode, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                        VarHandle.storeStoreFence();
                        this.factory = factory__shared1;
                    }
                    this.state_0_ = state = state | 0b10;
                    return doUnicode(strCast0, errorsCast2, encodeNativeStringNode_encodeNode__shared1, factory__shared1);
                }
            }
            // The fallback handles every input the two PString cases rejected, using a newly
            // inserted raise node.
            PRaiseNode raiseNode__ = (PRaiseNode) this.insert(PRaiseNode.create());
            Objects.requireNonNull(raiseNode__,
                    "Specialization 'doUnicode(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.fallback_raiseNode_ = raiseNode__;
            this.state_0_ = state = state | 0b100;
            return PythonCextUnicodeBuiltins.NativeEncoderNode.doUnicode(str, errors, raiseNode__);
        }

        /**
         * A state of zero reports uninitialized, one set bit reports monomorphic, and more than
         * one reports polymorphic.
         */
        @Override
        public NodeCost getCost() {
            int state = this.state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Builds a fresh, unspecialised node bound to the given charset.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.NativeEncoderNode create(Charset charset) {
            return new NativeEncoderNodeGen(charset);
        }

    }

}
