/*
 * Builds and runs the node behind mmap construction: a factory hands out a node that reads six
 * call arguments and dispatches them to doAnonymous or doFile according to their types and guards.
 * The node packs into one int, state_, which cases are active and which implicit conversion tag
 * each numeric argument used. execute tries the active cases in a fixed order. On a miss it drops
 * to the interpreter, where executeAndSpecialize picks a matching case, records its bits and calls
 * it, or throws when no case fits. getCost reads the same bits to report how many cases are live.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.MMapModuleBuiltins.MMapNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.mmap.PMMap;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds the single factory for the mmap node; getFactories at the end exposes it as a one-element
 * list.
 */
@GeneratedBy(MMapModuleBuiltins.class)
public final class MMapModuleBuiltinsFactory {

    @GeneratedBy(MMapModuleBuiltins.MMapNode.class)
    public static final class MMapNodeFactory implements NodeFactory<MMapNode> {

        /**
         * Shared instance returned by getInstance; the private constructor keeps this the only
         * instance created through this class.
         */
        private static final MMapNodeFactory M_MAP_NODE_FACTORY_INSTANCE = new MMapNodeFactory();

        private MMapNodeFactory() {
        }

        @Override
        public Class<MMapNode> getNodeClass() {
            return MMapNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Six argument readers, one per child field of MMapNodeGen, in the order execute
            // evaluates them.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The node has one construction signature, a single ReadArgumentNode array, which
            // matches both createNode and create.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public MMapNode createNode(Object... arguments) {
            // Accepts exactly one argument, and it must be null or a ReadArgumentNode array;
            // passing two arrays, or one array of another element type, reaches the exception.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return new MMapModuleBuiltinsFactory.MMapNodeFactory.MMapNodeGen((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<MMapNode> getInstance() {
            return M_MAP_NODE_FACTORY_INSTANCE;
        }

        /**
         * Same result as createNode, but typed, so the argument-shape check is not needed.
         */
        public static MMapNode create(ReadArgumentNode[] arguments) {
            return new MMapNodeGen(arguments);
        }

        @GeneratedBy(MMapNode.class)
        public static final class MMapNodeGen extends MMapNode {

            /**
             * Child readers for the six call arguments; execute evaluates each once and passes the
             * raw values on to the chosen case.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;
            @Child private ReadArgumentNode arguments5_;
            /**
             * Bits 0-4 each mark an active case: bits 0 and 4 call doAnonymous, bits 1-3 call
             * doFile. Bits 5-7 and 8-10 hold implicit-long tags for arguments 1 and 2, bits 11-12
             * an implicit-int tag for argument 4, bits 13-15 an implicit-long tag for argument 5,
             * and bits 16-17 the implicit-int tag for argument 1 that only bit 4 uses. The field
             * is compilation-final, so compiled code treats it as a constant and every change has
             * to go through invalidation.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            /**
             * Copies entries by index; a null array, or one shorter than six, leaves the remaining
             * children null.
             */
            private MMapNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = (arguments != null && 0 < arguments.length) ? arguments[0] : null;
                this.arguments1_ = (arguments != null && 1 < arguments.length) ? arguments[1] : null;
                this.arguments2_ = (arguments != null && 2 < arguments.length) ? arguments[2] : null;
                this.arguments3_ = (arguments != null && 3 < arguments.length) ? arguments[3] : null;
                this.arguments4_ = (arguments != null && 4 < arguments.length) ? arguments[4] : null;
                this.arguments5_ = (arguments != null && 5 < arguments.length) ? arguments[5] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on each call, so writing into the result does not replace the
                // node's children.
                return new ReadArgumentNode[]{this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_, this.arguments4_, this.arguments5_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Reads state_ once, so every check below works on one consistent snapshot.
                int state = state_;
                // All six arguments are evaluated up front, left to right, before any type test,
                // so each reader runs once even when the call ends in executeAndSpecialize.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                Object arguments4Value_ = this.arguments4_.execute(frameValue);
                Object arguments5Value_ = this.arguments5_.execute(frameValue);
                // While no bit in 0-4 is set, as on the first call, control goes straight to
                // specialization.
                if ((state & 0b11111) != 0) {
                    // Bits 0-3 share the requirement that arguments 1 and 2 convert to long using
                    // their recorded tags.
                    if ((state & 0b1111) != 0) {
                        // The loop body runs once; break is the exit taken when no long-typed case
                        // returns, so control falls through to the bit 4 check.
                        while (true) {
                            long arguments1Value__;
                            // Tests the value against the conversion tag stored in bits 5-7, then
                            // converts it with that same tag.
                            if (PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000) >>> 5 /* extract-implicit-tag arguments1 */, arguments1Value_)) {
                                arguments1Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000) >>> 5 /* extract-implicit-tag arguments1 */, arguments1Value_);
                                long arguments2Value__;
                                if (PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000) >>> 8 /* extract-implicit-tag arguments2 */, arguments2Value_)) {
                                    arguments2Value__ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000) >>> 8 /* extract-implicit-tag arguments2 */, arguments2Value_);
                                    PNone arguments5Value__;
                                    // Bits 0-2 all need argument 5 to be a PNone; bits 0 and 1
                                    // also need argument 4 to be a PNone.
                                    if ((state & 0b111) != 0 && arguments5Value_ instanceof PNone) {
                                        arguments5Value__ = (PNone) arguments5Value_;
                                        if ((state & 0b11) != 0 && arguments4Value_ instanceof PNone) {
                                            PNone arguments4Value__ = (PNone) arguments4Value_;
                                            // Bit 0 is tried before bit 1, so when both are active
                                            // and both guards hold, doAnonymous wins.
                                            if ((state & 0b1) != 0 && isAnonymous(arguments1Value__) && PGuards.isNoValue(arguments4Value__) && PGuards.isNoValue(arguments5Value__)) {
                                                return doAnonymous(arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value_, arguments4Value__, arguments5Value__);
                                            }
                                            // The doFile case for a non-negative argument 1 when
                                            // both trailing arguments are no-value.
                                            if ((state & 0b10) != 0 && arguments1Value__ >= 0L && PGuards.isNoValue(arguments4Value__) && PGuards.isNoValue(arguments5Value__)) {
                                                return doFile(arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value_, arguments4Value__, arguments5Value__);
                                            }
                                        }
                                        int arguments4Value__;
                                        // Bit 2 reads argument 4 as an int under the tag in bits
                                        // 11-12, while argument 5 must still be no-value.
                                        if ((state & 0b100) != 0 && PythonArithmeticTypesGen.isImplicitInteger((state & 0b1100000000000) >>> 11 /* extract-implicit-tag arguments4 */, arguments4Value_)) {
                                            arguments4Value__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b1100000000000) >>> 11 /* extract-implicit-tag arguments4 */, arguments4Value_);
                                            if (arguments1Value__ >= 0L && PGuards.isNoValue(arguments5Value__)) {
                                                return doFile(arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value_, arguments4Value__, arguments5Value__);
                                            }
                                        }
                                    }
                                    long arguments5Value__1;
                                    // Bit 3 reads argument 4 as an int and argument 5 as a long,
                                    // with no PNone checks, so it covers calls that supply both
                                    // trailing values.
                                    if ((state & 0b1000) != 0 && PythonArithmeticTypesGen.isImplicitInteger((state & 0b1100000000000) >>> 11 /* extract-implicit-tag arguments4 */, arguments4Value_)) {
                                        int arguments4Value__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b1100000000000) >>> 11 /* extract-implicit-tag arguments4 */, arguments4Value_);
                                        if (PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000000) >>> 13 /* extract-implicit-tag arguments5 */, arguments5Value_)) {
                                            arguments5Value__1 = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000000) >>> 13 /* extract-implicit-tag arguments5 */, arguments5Value_);
                                            if (arguments1Value__ >= 0L) {
                                                return doFile(arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value_, arguments4Value__, arguments5Value__1);
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                    int arguments1Value__1;
                    // Bit 4 is checked even when the long path above failed; it converts argument
                    // 1 to int with the tag in bits 16-17 and passes argument 2 through
                    // unconverted.
                    if ((state & 0b10000) != 0 && PythonArithmeticTypesGen.isImplicitInteger((state & 0b110000000000000000) >>> 16 /* extract-implicit-tag arguments1 */, arguments1Value_)) {
                        arguments1Value__1 = PythonArithmeticTypesGen.asImplicitInteger((state & 0b110000000000000000) >>> 16 /* extract-implicit-tag arguments1 */, arguments1Value_);
                        if (arguments4Value_ instanceof PNone) {
                            PNone arguments4Value__ = (PNone) arguments4Value_;
                            if (arguments5Value_ instanceof PNone) {
                                PNone arguments5Value__ = (PNone) arguments5Value_;
                                // Unlike bit 0, this case only checks that arguments 4 and 5 are
                                // PNone instances, not that they are no-value.
                                if (isIllegal(arguments1Value__1)) {
                                    return doAnonymous(arguments0Value_, arguments1Value__1, arguments2Value_, arguments3Value_, arguments4Value__, arguments5Value__);
                                }
                            }
                        }
                    }
                }
                // Reaching this line means no active case matched, and state_ is about to change,
                // so compiled code that assumed the old value is discarded first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_);
            }

            private PMMap executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value, Object arguments5Value) {
                // Tries the cases in the same order as execute; the first one whose types and
                // guards fit sets its bits and is called.
                int state = state_;
                int arguments1Value_;
                int arguments4Value_;
                int arguments2Value_;
                int arguments5Value__;
                // specializeImplicitLong returns a non-zero tag when the value can become a long,
                // and that tag is what gets stored; a tag of 2 for argument 1, shifted by 5,
                // becomes 0b1000000 inside bits 5-7.
                if ((arguments1Value_ = PythonArithmeticTypesGen.specializeImplicitLong(arguments1Value)) != 0 /* is-implicit-tag arguments1 */) {
                    long arguments1Value__ = PythonArithmeticTypesGen.asImplicitLong(arguments1Value_, arguments1Value);
                    if ((arguments2Value_ = PythonArithmeticTypesGen.specializeImplicitLong(arguments2Value)) != 0 /* is-implicit-tag arguments2 */) {
                        long arguments2Value__ = PythonArithmeticTypesGen.asImplicitLong(arguments2Value_, arguments2Value);
                        if (arguments5Value instanceof PNone) {
                            PNone arguments5Value_ = (PNone) arguments5Value;
                            if (arguments4Value instanceof PNone) {
                                PNone arguments4Value_1 = (PNone) arguments4Value;
                                if (isAnonymous(arguments1Value__) && PGuards.isNoValue(arguments4Value_1) && PGuards.isNoValue(arguments5Value_)) {
                                    state = state | (arguments1Value_ << 5) /* set-implicit-tag arguments1 */;
                                    state = state | (arguments2Value_ << 8) /* set-implicit-tag arguments2 */;
                                    state = state | 0b1;
                                    // state_ is written before the case is called, so any later
                                    // call already sees this case active.
                                    state_ = state;
                                    return doAnonymous(arguments0Value, arguments1Value__, arguments2Value__, arguments3Value, arguments4Value_1, arguments5Value_);
                                }
                                // Reached when the isAnonymous guard fails: a non-negative
                                // argument 1 with no trailing values goes to doFile under bit 1.
                                if (arguments1Value__ >= 0L && PGuards.isNoValue(arguments4Value_1) && PGuards.isNoValue(arguments5Value_)) {
                                    state = state | (arguments1Value_ << 5) /* set-implicit-tag arguments1 */;
                                    state = state | (arguments2Value_ << 8) /* set-implicit-tag arguments2 */;
                                    state = state | 0b10;
                                    state_ = state;
                                    return doFile(arguments0Value, arguments1Value__, arguments2Value__, arguments3Value, arguments4Value_1, arguments5Value_);
                                }
                            }
                            // Otherwise argument 4 is tried as an int for bit 2, while argument 5
                            // must still be no-value.
                            if ((arguments4Value_ = PythonArithmeticTypesGen.specializeImplicitInteger(arguments4Value)) != 0 /* is-implicit-tag arguments4 */) {
                                int arguments4Value_1 = PythonArithmeticTypesGen.asImplicitInteger(arguments4Value_, arguments4Value);
                                if (arguments1Value__ >= 0L && PGuards.isNoValue(arguments5Value_)) {
                                    state = state | (arguments1Value_ << 5) /* set-implicit-tag arguments1 */;
                                    state = state | (arguments2Value_ << 8) /* set-implicit-tag arguments2 */;
                                    state = state | (arguments4Value_ << 11) /* set-implicit-tag arguments4 */;
                                    state = state | 0b100;
                                    state_ = state;
                                    return doFile(arguments0Value, arguments1Value__, arguments2Value__, arguments3Value, arguments4Value_1, arguments5Value_);
                                }
                            }
                        }
                        // Bit 3 is reached when argument 5 is not a PNone or the earlier cases did
                        // not match, and it requires argument 5 to convert to long.
                        if ((arguments4Value_ = PythonArithmeticTypesGen.specializeImplicitInteger(arguments4Value)) != 0 /* is-implicit-tag arguments4 */) {
                            int arguments4Value_1 = PythonArithmeticTypesGen.asImplicitInteger(arguments4Value_, arguments4Value);
                            if ((arguments5Value__ = PythonArithmeticTypesGen.specializeImplicitLong(arguments5Value)) != 0 /* is-implicit-tag arguments5 */) {
                                long arguments5Value_1 = PythonArithmeticTypesGen.asImplicitLong(arguments5Value__, arguments5Value);
                                if (arguments1Value__ >= 0L) {
                                    state = state | (arguments1Value_ << 5) /* set-implicit-tag arguments1 */;
                                    state = state | (arguments2Value_ << 8) /* set-implicit-tag arguments2 */;
                                    state = state | (arguments4Value_ << 11) /* set-implicit-tag arguments4 */;
                                    state = state | (arguments5Value__ << 13) /* set-implicit-tag arguments5 */;
                                    state = state | 0b1000;
                                    state_ = state;
                                    return doFile(arguments0Value, arguments1Value__, arguments2Value__, arguments3Value, arguments4Value_1, arguments5Value_1);
                                }
                            }
                        }
                    }
                }
                // Last case: argument 1 as an int that passes isIllegal, with both trailing
                // arguments PNone; its tag goes to bits 16-17.
                int arguments1Value_1;
                if ((arguments1Value_1 = PythonArithmeticTypesGen.specializeImplicitInteger(arguments1Value)) != 0 /* is-implicit-tag arguments1 */) {
                    int arguments1Value__ = PythonArithmeticTypesGen.asImplicitInteger(arguments1Value_1, arguments1Value);
                    if (arguments4Value instanceof PNone) {
                        PNone arguments4Value_1 = (PNone) arguments4Value;
                        if (arguments5Value instanceof PNone) {
                            PNone arguments5Value_ = (PNone) arguments5Value;
                            if (isIllegal(arguments1Value__)) {
                                state = state | (arguments1Value_1 << 16) /* set-implicit-tag arguments1 */;
                                // Sets bit 4 and publishes the state in one assignment before
                                // doAnonymous is called.
                                this.state_ = state = state | 0b10000;
                                return doAnonymous(arguments0Value, arguments1Value__, arguments2Value, arguments3Value, arguments4Value_1, arguments5Value_);
                            }
                        }
                    }
                }
                // No case fits these values, for example a negative long argument 1 that passes
                // neither isAnonymous nor isIllegal; state_ is left unchanged.
                throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_, this.arguments4_, this.arguments5_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Looks only at the case bits 0-4; when none is set, the node reports itself as
                // uninitialized.
                if ((state & 0b11111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11111 & ((state & 0b11111) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * The class has only one factory, so the list has a single entry.
     */
    public static List<NodeFactory<MMapNode>> getFactories() {
        return Collections.singletonList(MMapNodeFactory.getInstance());
    }
}
