/*
 * Builds the Truffle nodes that run Python's dict values and dict update builtins, and a singleton
 * factory for each that reports the node class, its signatures and a checked createNode. Each node
 * keeps an int bitmask in state_ that records which specializations are active. Its execute method
 * tests those bits and the argument shapes in a fixed order and returns through the first case
 * that matches. When no case matches, it leaves compiled code with
 * transferToInterpreterAndInvalidate and calls executeAndSpecialize. The update node reads its
 * three arguments (the target dict, the positional argument array and the keyword array) through
 * child ReadArgumentNode instances, and keeps helper nodes for each case in child fields or small
 * holder nodes.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.builtins.ListNodes;
import com.oracle.graal.python.nodes.call.special.LookupAndCallBinaryNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;

/**
 * Groups one nested factory per dict builtin node; each factory is reached only through its static
 * getInstance, because its constructor is private.
 */
@GeneratedBy(DictBuiltins.class)
public final class DictBuiltinsFactory {

    /**
     * Factory for the values node; its nodes take no construction arguments.
     */
    @GeneratedBy(DictBuiltins.ValuesNode.class)
    public static final class ValuesNodeFactory implements NodeFactory<DictBuiltins.ValuesNode> {

        /**
         * Single shared instance, created eagerly when the class loads and returned by
         * getInstance.
         */
        private static final ValuesNodeFactory VALUES_NODE_FACTORY_INSTANCE = new ValuesNodeFactory();

        private ValuesNodeFactory() {
        }

        /**
         * Node with a single specialization, values(PDict), tracked by bit 0b1 of state_.
         */
        @GeneratedBy(DictBuiltins.ValuesNode.class)
        public static final class ValuesNodeGen extends DictBuiltins.ValuesNode {

            /**
             * Zero until a PDict has been seen, then 0b1. Because the field is CompilationFinal,
             * compiled code treats it as a constant, so it must only change after the switch to
             * the interpreter on the slow path.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private ValuesNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                // Reading the field once into a local gives both checks below the same snapshot.
                int state = state_;
                // Both conditions are needed: the bit proves the case was enabled, and the
                // instanceof check guards the cast for this particular call.
                if (state != 0 /* is-active values(PDict) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    return values(arg0Value_);
                }
                // Any non-PDict argument, or a first call while state is 0, lands here; compiled
                // code that assumed the old state is discarded before the state is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Slow path: for a PDict it enables bit 0b1 and answers the call directly, so later
             * calls with a PDict take the fast path.
             */
            private PDictView executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    // Writes the field and the local together; after this, getCost reports
                    // MONOMORPHIC.
                    state_ = state = state | 0b1 /* add-active values(PDict) */;
                    return values(arg0Value_);
                }
                // Any other receiver, for example a list, is rejected; the node array holds a
                // single null entry because the argument is passed in rather than read by a child
                // node.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            /**
             * Reports cost from the state alone, since there is only one specialization to be
             * active.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
        /** Constructor <b>Values</b>(PDict): Create a new node to calculate the dict.values.*/
        public static DictBuiltins.ValuesNode create() {
            return new ValuesNodeGen();
        }

        @Override
        public Class<DictBuiltins.ValuesNode> getNodeClass() {
            return DictBuiltins.ValuesNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One execution slot, matching the single argument of execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One create signature with no parameters, which matches the zero-argument check in
            // createNode.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public DictBuiltins.ValuesNode createNode(Object... arguments) {
            // Only an empty argument list is accepted; passing anything else is a caller error.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<DictBuiltins.ValuesNode> getInstance() {
            return VALUES_NODE_FACTORY_INSTANCE;
        }

    }

    /**
     * Factory for the update node, whose nodes are built from an array of argument readers.
     */
    @GeneratedBy(DictBuiltins.UpdateNode.class)
    public static final class UpdateNodeFactory implements NodeFactory<DictBuiltins.UpdateNode> {

        /**
         * Shared singleton returned by getInstance.
         */
        private static final UpdateNodeFactory UPDATE_NODE_FACTORY_INSTANCE = new UpdateNodeFactory();

        private UpdateNodeFactory() {
        }

        /**
         * Dispatches dict.update over ten specializations chosen by positional and keyword
         * argument shape, with each specialization owning one bit of state_.
         */
        @GeneratedBy(DictBuiltins.UpdateNode.class)
        public static final class UpdateNodeGen extends DictBuiltins.UpdateNode {

            /**
             * Reader for the receiver; the fast path only proceeds when it yields a PDict.
             */
            @Child private ReadArgumentNode arguments0_;
            /**
             * Reader for the positional arguments, which must evaluate to an Object[].
             */
            @Child private ReadArgumentNode arguments1_;
            /**
             * Reader for the keyword arguments, which must evaluate to a PKeyword[].
             */
            @Child private ReadArgumentNode arguments2_;
            /**
             * Bit layout, low to high: updateEmpy, updateSelf, update, the two non-economic
             * updateDict cases without and with keywords, the two economic-map updateDict cases
             * without and with keywords, updateMapping, updateSequence and notIterable.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Library passed to both updateMapping and updateSequence, so those two cases share
             * one instance.
             */
            @Child private PythonObjectLibrary keysLib;
            /**
             * Child nodes for the keywords-only update case; the fast path also requires this
             * holder to be non-null before using it.
             */
            @Child private UpdateData update_cache;
            /**
             * Head of a chain of holders for updateDict without keywords; each holder carries its
             * own storage nodes, which its guard uses.
             */
            @Child private UpdateDict0Data updateDict0_cache;
            @Child private UpdateDict1Data updateDict1_cache;
            /**
             * Single holders for the economic-map cases, unlike the chained holders above.
             */
            @Child private UpdateDict2Data updateDict2_cache;
            @Child private UpdateDict3Data updateDict3_cache;
            /**
             * Children owned by the updateMapping case; updateMapping_libArg_ also feeds its
             * hasKeysAttr guard.
             */
            @Child private PythonObjectLibrary updateMapping_libArg_;
            @Child private HashingStorageLibrary updateMapping_lib_;
            @Child private LookupAndCallUnaryNode updateMapping_callKeysNode_;
            @Child private LookupAndCallBinaryNode updateMapping_callGetItemNode_;
            @Child private GetNextNode updateMapping_nextNode_;
            @Child private IsBuiltinClassProfile updateMapping_errorProfile_;
            @Child private HashingCollectionNodes.GetDictStorageNode updateMapping_getStorage_;
            @Child private HashingCollectionNodes.SetDictStorageNode updateMapping_setStorage_;
            /**
             * Children owned by the updateSequence case; updateSequence_libArg_ feeds its negated
             * hasKeysAttr guard.
             */
            @Child private PythonObjectLibrary updateSequence_libArg_;
            @Child private HashingStorageLibrary updateSequence_lib_;
            @Child private PRaiseNode updateSequence_raise_;
            @Child private GetNextNode updateSequence_nextNode_;
            @Child private ListNodes.FastConstructListNode updateSequence_createListNode_;
            @Child private LookupAndCallBinaryNode updateSequence_getItemNode_;
            @Child private SequenceNodes.LenNode updateSequence_seqLenNode_;
            /**
             * Profile passed to updateSequence. As a CompilationFinal field rather than a child
             * node, it is not adopted into the tree.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile updateSequence_lengthTwoProfile_;
            @Child private IsBuiltinClassProfile updateSequence_errorProfile_;
            @Child private IsBuiltinClassProfile updateSequence_isTypeErrorProfile_;
            @Child private HashingCollectionNodes.GetDictStorageNode updateSequence_getStorage_;
            @Child private HashingCollectionNodes.SetDictStorageNode updateSequence_setStorage_;
            /**
             * Library used both for the isIterable guard and for the notIterable call.
             */
            @Child private PythonObjectLibrary notIterable_libOther_;

            /**
             * Takes up to three readers by position. A null or shorter array leaves the remaining
             * fields null; for example, an array of length 2 leaves arguments2_ null.
             */
            private UpdateNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new array each time, so changing it does not replace the node's
                // children.
                return new ReadArgumentNode[] {arguments0_, arguments1_, arguments2_};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // The local copy shadows the field, so every guard below sees one consistent
                // state.
                int state_ = this.state_;
                // All three arguments are read in order before any guard runs, so each reader runs
                // exactly once per call, whichever case then applies.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                if (state_ != 0 /* is-active */ && arguments0Value_ instanceof PDict) {
                    PDict arguments0Value__ = (PDict) arguments0Value_;
                    if (arguments1Value_ instanceof Object[]) {
                        Object[] arguments1Value__ = (Object[]) arguments1Value_;
                        if (arguments2Value_ instanceof PKeyword[]) {
                            PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                            // No positional and no keyword arguments, as in d.update(); this check
                            // comes first, so an empty call never reaches the later guards.
                            if ((state_ & 0b1) != 0 /* is-state_0 updateEmpy(VirtualFrame, PDict, Object[], PKeyword[]) */ && arguments1Value__.length == 0 && arguments2Value__.length == 0) {
                                return DictBuiltins.UpdateNode.updateEmpy(frameValue, arguments0Value__, arguments1Value__, arguments2Value__);
                            }
                            // Taken when the isSelf check holds for the receiver and the
                            // positional arguments and there are no keywords.
                            if ((state_ & 0b10) != 0 /* is-state_0 updateSelf(VirtualFrame, PDict, Object[], PKeyword[]) */ && DictBuiltins.UpdateNode.isSelf(arguments0Value__, arguments1Value__) && arguments2Value__.length == 0) {
                                return DictBuiltins.UpdateNode.updateSelf(frameValue, arguments0Value__, arguments1Value__, arguments2Value__);
                            }
                            // Keywords only, as in d.update(a=1): the positional array has length
                            // 0 and the keyword array a length above 0.
                            if ((state_ & 0b100) != 0 /* is-state_0 update(VirtualFrame, PDict, Object[], PKeyword[], HashingStorage.InitNode, HashingStorageLibrary, GetDictStorageNode, SetDictStorageNode) */ && update_cache != null && arguments1Value__.length == 0 && arguments2Value__.length > 0) {
                                UpdateData s3_ = update_cache;
                                return DictBuiltins.UpdateNode.update(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, s3_.initNode_, s3_.lib_, s3_.getStorage_, s3_.setStorage_);
                            }
                            // Walks the chain from its head; the first holder whose
                            // isDictButNotEconomicMap guard passes, with no keywords, handles the
                            // call, and an exhausted chain falls through to the next case.
                            if ((state_ & 0b1000) != 0 /* is-state_0 updateDict(PDict, Object[], PKeyword[], HashingStorageLibrary, GetDictStorageNode, SetDictStorageNode) */) {
                                UpdateDict0Data s4_ = updateDict0_cache;
                                while (s4_ != null) {
                                    if (DictBuiltins.UpdateNode.isDictButNotEconomicMap(arguments1Value__, s4_.getStorage_) && arguments2Value__.length == 0) {
                                        return DictBuiltins.UpdateNode.updateDict(arguments0Value__, arguments1Value__, arguments2Value__, s4_.lib_, s4_.getStorage_, s4_.setStorage_);
                                    }
                                    s4_ = s4_.next_;
                                }
                            }
                            // Same walk over the second chain, but only when at least one keyword
                            // is present.
                            if ((state_ & 0b10000) != 0 /* is-state_0 updateDict(VirtualFrame, PDict, Object[], PKeyword[], HashingStorageLibrary, HashingStorage.InitNode, GetDictStorageNode, SetDictStorageNode) */) {
                                UpdateDict1Data s5_ = updateDict1_cache;
                                while (s5_ != null) {
                                    if (DictBuiltins.UpdateNode.isDictButNotEconomicMap(arguments1Value__, s5_.getStorage_) && arguments2Value__.length > 0) {
                                        return DictBuiltins.UpdateNode.updateDict(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, s5_.lib_, s5_.initNode_, s5_.getStorage_, s5_.setStorage_);
                                    }
                                    s5_ = s5_.next_;
                                }
                            }
                            // The holder must exist before its getStorage_ can be used in the
                            // guard; this case applies when isDictEconomicMap holds and there are
                            // no keywords.
                            if ((state_ & 0b100000) != 0 /* is-state_0 updateDict(PDict, Object[], PKeyword[], GetDictStorageNode, SetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */ && updateDict2_cache != null && DictBuiltins.UpdateNode.isDictEconomicMap(arguments1Value__, updateDict2_cache.getStorage_) && arguments2Value__.length == 0) {
                                UpdateDict2Data s6_ = updateDict2_cache;
                                return updateDict(arguments0Value__, arguments1Value__, arguments2Value__, s6_.getStorage_, s6_.setStorage_, s6_.libSelf_, s6_.libOther_);
                            }
                            // Economic-map counterpart of the case above for calls that also carry
                            // keywords.
                            if ((state_ & 0b1000000) != 0 /* is-state_0 updateDict(VirtualFrame, PDict, Object[], PKeyword[], GetDictStorageNode, SetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary, HashingStorage.InitNode) */ && updateDict3_cache != null && DictBuiltins.UpdateNode.isDictEconomicMap(arguments1Value__, updateDict3_cache.getStorage_) && arguments2Value__.length > 0) {
                                UpdateDict3Data s7_ = updateDict3_cache;
                                return updateDict(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, s7_.getStorage_, s7_.setStorage_, s7_.libSelf_, s7_.libOther_, s7_.initNode_);
                            }
                            // Exactly one positional argument that the isDict check rejects and
                            // for which hasKeysAttr holds; keywords of any count are allowed here.
                            if ((state_ & 0b10000000) != 0 /* is-state_0 updateMapping(VirtualFrame, PDict, Object[], PKeyword[], PythonObjectLibrary, HashingStorageLibrary, PythonObjectLibrary, LookupAndCallUnaryNode, LookupAndCallBinaryNode, GetNextNode, IsBuiltinClassProfile, GetDictStorageNode, SetDictStorageNode) */ && arguments1Value__.length == 1 && !DictBuiltins.UpdateNode.isDict(arguments1Value__) && DictBuiltins.UpdateNode.hasKeysAttr(arguments1Value__, frameValue, updateMapping_libArg_)) {
                                return DictBuiltins.UpdateNode.updateMapping(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, updateMapping_libArg_, updateMapping_lib_, keysLib, updateMapping_callKeysNode_, updateMapping_callGetItemNode_, updateMapping_nextNode_, updateMapping_errorProfile_, updateMapping_getStorage_, updateMapping_setStorage_);
                            }
                            // Same shape as the mapping case, but hasKeysAttr must be false; each
                            // guard consults its own library instance.
                            if ((state_ & 0b100000000) != 0 /* is-state_0 updateSequence(VirtualFrame, PDict, Object[], PKeyword[], PythonObjectLibrary, HashingStorageLibrary, PythonObjectLibrary, PRaiseNode, GetNextNode, ListNodes.FastConstructListNode, LookupAndCallBinaryNode, SequenceNodes.LenNode, ConditionProfile, IsBuiltinClassProfile, IsBuiltinClassProfile, GetDictStorageNode, SetDictStorageNode) */ && arguments1Value__.length == 1 && !DictBuiltins.UpdateNode.isDict(arguments1Value__) && !DictBuiltins.UpdateNode.hasKeysAttr(arguments1Value__, frameValue, updateSequence_libArg_)) {
                                return DictBuiltins.UpdateNode.updateSequence(frameValue, arguments0Value__, arguments1Value__, arguments2Value__, updateSequence_libArg_, updateSequence_lib_, keysLib, updateSequence_raise_, updateSequence_nextNode_, updateSequence_createListNode_, updateSequence_getItemNode_, updateSequence_seqLenNode_, updateSequence_lengthTwoProfile_, updateSequence_errorProfile_, updateSequence_isTypeErrorProfile_, updateSequence_getStorage_, updateSequence_setStorage_);
                            }
                            // Last case: taken only when isIterable rejects the positional
                            // arguments.
                            if ((state_ & 0b1000000000) != 0 /* is-state_0 notIterable(PDict, Object[], PKeyword[], PythonObjectLibrary) */ && !DictBuiltins.UpdateNode.isIterable(arguments1Value__, notIterable_libOther_)) {
                                return notIterable(arguments0Value__, arguments1Value__, arguments2Value__, notIterable_libOther_);
                            }
                        }
                    }
                }
                // Reached when state_ is 0, the argument types differ from PDict, Object[] and
                // PKeyword[], or no enabled guard matched. Compiled code is dropped before
                // executeAndSpecialize looks at the call.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Holds the four child nodes of the keywords-only update case so they can be adopted
             * into the tree as a group.
             */
            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateData extends Node {

                @Child HashingStorage.InitNode initNode_;
                @Child HashingStorageLibrary lib_;
                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingCollectionNodes.SetDictStorageNode setStorage_;

                UpdateData() {
                }

                /**
                 * NONE keeps the holder out of cost reporting; the owning node reports cost for
                 * the whole specialization.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Exposes Node.insert so that the owning node can adopt new children into this
                 * holder.
                 */
                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }

            /**
             * One entry in a singly linked chain; the constructor receives the entry that follows
             * it, so a new entry is placed in front of an existing chain.
             */
            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateDict0Data extends Node {

                @Child UpdateDict0Data next_;
                @Child HashingStorageLibrary lib_;
                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingCollectionNodes.SetDictStorageNode setStorage_;

                UpdateDict0Data(UpdateDict0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }

            /**
             * Chained holder for the keyword-carrying non-economic case; it adds an init node that
             * the keywordless chain does not need.
             */
            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateDict1Data extends Node {

                @Child UpdateDict1Data next_;
                @Child HashingStorageLibrary lib_;
                @Child HashingStorage.InitNode initNode_;
                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingCollectionNodes.SetDictStorageNode setStorage_;

                UpdateDict1Data(UpdateDict1Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }

            /**
             * Single holder for the keywordless economic-map case, keeping separate storage
             * libraries for the receiver and the positional dict.
             */
            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateDict2Data extends Node {

                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingCollectionNodes.SetDictStorageNode setStorage_;
                @Child HashingStorageLibrary libSelf_;
                @Child HashingStorageLibrary libOther_;

                UpdateDict2Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }

            /**
             * Keyword-carrying counterpart of the holder above, with an extra init node passed as
             * the last argument of its call.
             */
            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateDict3Data extends Node {

                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingCollectionNodes.SetDictStorageNode setStorage_;
                @Child HashingStorageLibrary libSelf_;
                @Child HashingStorageLibrary libOther_;
                @Child HashingStorage.InitNode initNode_;

                UpdateDict3Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }

        }
        /** Constructor <b>Update</b>(PDict, Object[], PKeyword[]): Create a new node to calculate the dict.update.*/
        public static DictBuiltins.UpdateNode create(ReadArgumentNode[] arguments) {
            return new UpdateNodeGen(arguments);
        }

        @Override
        public Class<DictBuiltins.UpdateNode> getNodeClass() {
            return DictBuiltins.UpdateNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three reader slots, in the order receiver, positional array and keyword array,
            // matching execute.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single create signature whose only parameter is the reader array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public DictBuiltins.UpdateNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode[]; a null
            // array reaches the constructor and leaves all three reader fields null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Returns the shared factory; every caller gets the same instance.
         */
        public static NodeFactory<DictBuiltins.UpdateNode> getInstance() {
            return UPDATE_NODE_FACTORY_INSTANCE;
        }

    }

}
