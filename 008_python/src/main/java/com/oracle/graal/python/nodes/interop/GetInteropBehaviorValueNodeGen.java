/*
 * Computes an interop behavior value for a Python object by choosing one of three cases. When
 * behavior.isConstant(method) holds it calls getValueConstantBoolean. Otherwise, if
 * method.checkArity(args) holds, it calls getValue with a call-dispatch helper and a
 * string-argument converter. In the remaining case it calls getValueComputedWrongArity with a
 * raise node. The cached and inlined forms record each case seen in bit flags and add a flag on
 * first use after leaving compiled code; the uncached form tests the guards on every call. The
 * nested dispatch node keeps up to three call targets with direct call nodes before switching to
 * one indirect call node.
 */
package com.oracle.graal.python.nodes.interop;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.truffle.api.CallTarget;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(GetInteropBehaviorValueNode.class)
public final class GetInteropBehaviorValueNodeGen extends GetInteropBehaviorValueNode {

    /**
     * Handle on the stateBits int so that inlined children can share it. Bits 0-2 belong to this
     * node's three cases, subUpdater(3, 2) hands bits 3-4 to the dispatch child, and subUpdater(5,
     * 2) hands bits 5-6 to the converter, so one int holds seven flags for three nodes.
     */
    private static final InlineSupport.StateField STATE_BITS_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "stateBits");
    /**
     * Dispatch child stored inside this node: its two state bits are bits 3 and 4 of stateBits.
     * Its first reference (getValueInvokeNodeField1) holds the head of its direct-call list and
     * its second (getValueInvokeNodeField2) holds its indirect call node, matching the indexes 1
     * and 2 read in its Inlined constructor.
     */
    private static final GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch INLINED_GET_VALUE_INVOKE_NODE = SimpleInvokeNodeDispatchNodeGen.inline(
                    InlineTarget.create(GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch.class, STATE_BITS_UPDATER.subUpdater(3, 2),
                                    ReferenceField.create(MethodHandles.lookup(), "getValueInvokeNodeField1", Node.class),
                                    ReferenceField.create(MethodHandles.lookup(), "getValueInvokeNodeField2", Node.class)));

    /**
     * The converter needs only state bits, bits 5 and 6 here, and no reference fields, because its
     * two cases cache nothing.
     */
    private static final GetInteropBehaviorValueNode.ConvertJavaStringArguments INLINED_GET_VALUE_CONVERT_ARGS = ConvertJavaStringArgumentsNodeGen.inline(
                    InlineTarget.create(GetInteropBehaviorValueNode.ConvertJavaStringArguments.class, STATE_BITS_UPDATER.subUpdater(5, 2)));

    /**
     * Single shared instance returned by getUncached; it has no mutable state, so sharing it needs
     * no locking.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit 0 marks the constant case, bit 1 the getValue case, and bit 2 the wrong-arity case;
     * higher bits are owned by the inlined children and must not be touched here. Being
     * compilation-final, compiled code treats it as a constant, which is why every change is
     * preceded by an invalidation.
     */
    @CompilationFinal @UnsafeAccessedField private int stateBits;
    /**
     * Backing slot for the dispatch child's direct-call list head; only read and written through
     * the child's reference field handle.
     */
    @Child @UnsafeAccessedField private Node getValueInvokeNodeField1;
    /**
     * Backing slot for the dispatch child's IndirectCallNode; stays null until the child has seen
     * more than three distinct call targets.
     */
    @Child @UnsafeAccessedField private Node getValueInvokeNodeField2;
    /**
     * Raise node for the wrong-arity case; null until that case is first specialized, after which
     * it never changes.
     */
    @Child private PRaiseNode getValueComputedWrongArityRaiseNode;

    /**
     * Instances are made only through create(), which starts with all state bits clear.
     */
    private GetInteropBehaviorValueNodeGen() {
    }

    /**
     * Fast path: tries each active case in the fixed order constant, arity-ok, wrong-arity, and
     * re-tests each guard because a case being active says nothing about the current arguments. A
     * call that matches no active case drops out of compiled code and specializes.
     */
    @Override
    public Object execute(Node adoptingNode, InteropBehavior behavior, InteropBehaviorMethod method, PythonAbstractObject self, Object[] args) {
        int state = stateBits;
        // With all three low bits clear nothing has been specialized yet, so every guard test is
        // skipped.
        if ((state & 0b111) != 0 /* is-active getValue(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], SimpleInvokeNodeDispatch, ConvertJavaStringArguments) || getValueConstantBoolean(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[]) || getValueComputedWrongArity(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], PRaiseNode) */) {
            if ((state & 0b1) != 0 /* is-active getValueConstantBoolean(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[]) */ && behavior.isConstant(method)) {
                return getValueConstantBoolean(this, behavior, method, self, args);
            }
            if ((state & 0b10) != 0 /* is-active getValue(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], SimpleInvokeNodeDispatch, ConvertJavaStringArguments) */ && !behavior.isConstant(method) && method.checkArity(args)) {
                return getValue(this, behavior, method, self, args, INLINED_GET_VALUE_INVOKE_NODE, INLINED_GET_VALUE_CONVERT_ARGS);
            }
            if ((state & 0b100) != 0 /* is-active getValueComputedWrongArity(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], PRaiseNode) */) {
                PRaiseNode raiseNodeValue_ = this.getValueComputedWrongArityRaiseNode;
                // A null raise node is treated as not yet specialized and falls through to
                // executeAndSpecialize rather than passing null on.
                if (raiseNodeValue_ != null) {
                    if (!behavior.isConstant(method) && !method.checkArity(args)) {
                        return getValueComputedWrongArity(this, behavior, method, self, args, raiseNodeValue_);
                    }
                }
            }
        }
        // Discards any compiled code built on the current state bits, so that after specialization
        // the code is recompiled with the new case included.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(adoptingNode, behavior, method, self, args);
    }

    /**
     * Tests the guards in the same order as execute, ORs the first matching case's bit into
     * stateBits, and runs that case. Bits are only ever added, so the node moves from
     * uninitialized to monomorphic to polymorphic. Example: a first call with a constant method
     * sets 0b001; a later non-constant call with matching arity makes it 0b011, and from then on
     * execute serves both cases.
     */
    private Object executeAndSpecialize(Node adoptingNode, InteropBehavior behavior, InteropBehaviorMethod method, PythonAbstractObject self, Object[] args) {
        int state = stateBits;
        if (behavior.isConstant(method)) {
            this.stateBits = state = state | 0b1 /* add-active getValueConstantBoolean(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[]) */;
            return getValueConstantBoolean(this, behavior, method, self, args);
        } else if (!behavior.isConstant(method) && method.checkArity(args)) {
            this.stateBits = state = state | 0b10 /* add-active getValue(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], SimpleInvokeNodeDispatch, ConvertJavaStringArguments) */;
            return getValue(this, behavior, method, self, args, INLINED_GET_VALUE_INVOKE_NODE, INLINED_GET_VALUE_CONVERT_ARGS);
        } else if (!behavior.isConstant(method) && !method.checkArity(args)) {
            // insert adopts the new PRaiseNode as a child of this node so that it has a parent in
            // the tree.
            PRaiseNode raiseNodeValue_ = this.insert(PRaiseNode.create());
            // Fails fast with a descriptive message if the raise node factory yields null, since a
            // null cache would later look like the uninitialized state.
            Objects.requireNonNull(raiseNodeValue_, "Specialization 'getValueComputedWrongArity(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Ensures the fully built raise node is visible before the field and then the state
            // bit are written, so a thread that sees bit 2 also finds the node.
            VarHandle.storeStoreFence();
            this.getValueComputedWrongArityRaiseNode = raiseNodeValue_;
            this.stateBits = state = state | 0b100 /* add-active getValueComputedWrongArity(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], PRaiseNode) */;
            return getValueComputedWrongArity(this, behavior, method, self, args, raiseNodeValue_);
        }
        // Reached only when none of the three guard tests passes on this evaluation; the exception
        // carries the arguments for reporting.
        throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null}, adoptingNode, behavior, method, self, args);
    }

    /**
     * Derives cost from the three low bits only, ignoring the children's bits 3-6. Clearing the
     * lowest set bit with s & (s - 1) leaves zero exactly when one bit is set: 0b010 gives 0b010 &
     * 0b001 = 0, so MONOMORPHIC, while 0b011 gives 0b011 & 0b010 = 0b010, so POLYMORPHIC.
     */
    @Override
    public NodeCost getCost() {
        int s = stateBits;
        if ((s & 0b111) == 0) {
            return NodeCost.UNINITIALIZED;
        } else if ((s & 0b111 & ((s & 0b111) - 1)) == 0 /* is-single-active */) {
            return NodeCost.MONOMORPHIC;
        } else {
            return NodeCost.POLYMORPHIC;
        }
    }

    @NeverDefault
    public static GetInteropBehaviorValueNode create() {
        return new GetInteropBehaviorValueNodeGen();
    }

    @NeverDefault
    public static GetInteropBehaviorValueNode getUncached() {
        return UNCACHED;
    }

    /**
     * The host must supply a state field of 0b111 = 7 bits (3 for this node, 2 each for the two
     * children) and three reference fields: two for the dispatch child and one for the raise node,
     * in that order.
     */
    @NeverDefault
    public static GetInteropBehaviorValueNode inline(@RequiredField(bits = 0b111, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
        return new Inlined(target);
    }

    /**
     * Holds no mutable state of its own; every flag and child lives in the host node and is
     * reached through field handles, so each call must pass the same adoptingNode that owns those
     * fields.
     */
    @DenyReplace
    @GeneratedBy(GetInteropBehaviorValueNode.class)
    private static final class Inlined extends GetInteropBehaviorValueNode {

        /**
         * The host's 7-bit state slice; the children's slices are derived from it in the
         * constructor.
         */
        private final StateField stateBits;
        private final ReferenceField<Node> getValueInvokeNodeField1;
        private final ReferenceField<Node> getValueInvokeNodeField2;
        private final ReferenceField<PRaiseNode> getValueComputedWrongArityRaiseNode;
        /**
         * Dispatch and converter children built once over slices of the host's fields, mirroring
         * the layout of the cached form.
         */
        private final GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch getValueInvokeNode;
        private final GetInteropBehaviorValueNode.ConvertJavaStringArguments getValueConvertArgs;

        private Inlined(InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(GetInteropBehaviorValueNode.class);
            // Index 0 is the state field and indexes 1-3 are the reference fields, in the order
            // declared by the inline() parameter annotations.
            this.stateBits = target.getState(0, 0b111);
            this.getValueInvokeNodeField1 = target.getReference(1, Node.class);
            this.getValueInvokeNodeField2 = target.getReference(2, Node.class);
            this.getValueComputedWrongArityRaiseNode = target.getReference(3, PRaiseNode.class);
            // Gives the dispatch child bits 3-4 of this slice plus the first two references, so
            // its list head and indirect node sit in the host just as in the cached form.
            this.getValueInvokeNode = SimpleInvokeNodeDispatchNodeGen.inline(InlineTarget.create(GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch.class, stateBits.subUpdater(3, 2), getValueInvokeNodeField1, getValueInvokeNodeField2));
            this.getValueConvertArgs = ConvertJavaStringArgumentsNodeGen.inline(InlineTarget.create(GetInteropBehaviorValueNode.ConvertJavaStringArguments.class, stateBits.subUpdater(5, 2)));
        }

        /**
         * Same case order and guards as the cached execute, but state is read from adoptingNode
         * and adoptingNode, not this, is passed to the case methods.
         */
        @Override
        public Object execute(Node adoptingNode, InteropBehavior behavior, InteropBehaviorMethod method, PythonAbstractObject self, Object[] args) {
            int state = stateBits.get(adoptingNode);
            if ((state & 0b111) != 0 /* is-active getValue(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], SimpleInvokeNodeDispatch, ConvertJavaStringArguments) || getValueConstantBoolean(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[]) || getValueComputedWrongArity(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], PRaiseNode) */) {
                if ((state & 0b1) != 0 /* is-active getValueConstantBoolean(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[]) */ && behavior.isConstant(method)) {
                    return getValueConstantBoolean(adoptingNode, behavior, method, self, args);
                }
                if ((state & 0b10) != 0 /* is-active getValue(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], SimpleInvokeNodeDispatch, ConvertJavaStringArguments) */ && !behavior.isConstant(method) && method.checkArity(args)) {
                    // Assertion-time check that adoptingNode really carries the state and
                    // reference fields these handles describe; a mismatched host would otherwise
                    // corrupt unrelated fields.
                    assert InlineSupport.validate(adoptingNode, this.stateBits, getValueInvokeNodeField1, new InlineSupport.InlinableField[] {getValueInvokeNodeField2, this.stateBits});
                    return getValue(adoptingNode, behavior, method, self, args, getValueInvokeNode, getValueConvertArgs);
                }
                if ((state & 0b100) != 0 /* is-active getValueComputedWrongArity(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], PRaiseNode) */) {
                    // The raise node is read from the host's third reference field; null there
                    // means this case has not been set up yet.
                    PRaiseNode raiseNodeValue_ = this.getValueComputedWrongArityRaiseNode.get(adoptingNode);
                    if (raiseNodeValue_ != null) {
                        if (!behavior.isConstant(method) && !method.checkArity(args)) {
                            return getValueComputedWrongArity(adoptingNode, behavior, method, self, args, raiseNodeValue_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(adoptingNode, behavior, method, self, args);
        }

        /**
         * Same selection and bit updates as the cached executeAndSpecialize, applied to the host's
         * state field.
         */
        private Object executeAndSpecialize(Node adoptingNode, InteropBehavior behavior, InteropBehaviorMethod method, PythonAbstractObject self, Object[] args) {
            int state = stateBits.get(adoptingNode);
            if (behavior.isConstant(method)) {
                stateBits.set(adoptingNode, state = state | 0b1 /* add-active getValueConstantBoolean(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[]) */);
                return getValueConstantBoolean(adoptingNode, behavior, method, self, args);
            } else if (!behavior.isConstant(method) && method.checkArity(args)) {
                stateBits.set(adoptingNode, state = state | 0b10 /* add-active getValue(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], SimpleInvokeNodeDispatch, ConvertJavaStringArguments) */);
                assert InlineSupport.validate(adoptingNode, this.stateBits, getValueInvokeNodeField1, new InlineSupport.InlinableField[] {getValueInvokeNodeField2, this.stateBits});
                return getValue(adoptingNode, behavior, method, self, args, getValueInvokeNode, getValueConvertArgs);
            } else if (!behavior.isConstant(method) && !method.checkArity(args)) {
                // The raise node is adopted by adoptingNode because this inlined object is never
                // part of the tree itself.
                PRaiseNode raiseNodeValue_ = adoptingNode.insert(PRaiseNode.create());
                Objects.requireNonNull(raiseNodeValue_, "Specialization 'getValueComputedWrongArity(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Publishes the raise node before the state bit, so a reader that sees bit 2 finds
                // a non-null node.
                VarHandle.storeStoreFence();
                this.getValueComputedWrongArityRaiseNode.set(adoptingNode, raiseNodeValue_);
                stateBits.set(adoptingNode, state = state | 0b100 /* add-active getValueComputedWrongArity(Node, InteropBehavior, InteropBehaviorMethod, PythonAbstractObject, Object[], PRaiseNode) */);
                return getValueComputedWrongArity(adoptingNode, behavior, method, self, args, raiseNodeValue_);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null}, adoptingNode, behavior, method, self, args);
        }

        /**
         * Returning false keeps this wrapper from being inserted into a tree; it only forwards to
         * the host's fields.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }
    /**
     * Stateless form that tests the guards on every call and passes uncached helpers, so it never
     * specializes or invalidates; the boundary keeps its body out of compiled code.
     */
    @GeneratedBy(GetInteropBehaviorValueNode.class)
    @DenyReplace
    private static final class Uncached extends GetInteropBehaviorValueNode {

        @Override
        @TruffleBoundary
        public Object execute(Node adoptingNode, InteropBehavior behavior, InteropBehaviorMethod method, PythonAbstractObject self, Object[] args) {
            if (behavior.isConstant(method)) {
                return getValueConstantBoolean(adoptingNode, behavior, method, self, args);
            } else if (!behavior.isConstant(method) && method.checkArity(args)) {
                // The uncached dispatch always calls indirectly and the uncached converter
                // re-tests its guard each time.
                return getValue(adoptingNode, behavior, method, self, args, SimpleInvokeNodeDispatchNodeGen.getUncached(), ConvertJavaStringArgumentsNodeGen.getUncached());
            } else if (!behavior.isConstant(method) && !method.checkArity(args)) {
                return getValueComputedWrongArity(adoptingNode, behavior, method, self, args, PRaiseNode.getUncached());
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null}, adoptingNode, behavior, method, self, args);
        }

        /**
         * Reported as megamorphic because it handles every case without specializing.
         */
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
     * Calls a CallTarget with arguments. Up to three distinct targets are kept in a list of
     * DirectCallData entries, each with its own DirectCallNode; a fourth distinct target discards
     * the list and switches for good to one IndirectCallNode.
     */
    @GeneratedBy(GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch.class)
    static final class SimpleInvokeNodeDispatchNodeGen extends GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch {

        /**
         * Lets executeAndSpecialize read the list head with a volatile load and replace it with
         * compare-and-set.
         */
        static final InlineSupport.ReferenceField<SimpleInvokeNodeDispatchNodeGen.DirectCallData> DIRECT_CALL_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "directCallCache", DirectCallData.class);

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 means the direct-call list is in use, bit 1 means the indirect call node is in
         * use; after the switch only bit 1 stays set.
         */
        @CompilationFinal private int stateBits;
        /**
         * Head of the cached list, newest entry first; null before the first call and again after
         * the switch to indirect calls.
         */
        @Child @UnsafeAccessedField private SimpleInvokeNodeDispatchNodeGen.DirectCallData directCallCache;
        @Child private IndirectCallNode indirectCallNode;

        private SimpleInvokeNodeDispatchNodeGen() {
        }

        /**
         * Walks the list comparing call targets by identity and calls the matching entry's direct
         * node. The walk is unrolled in compiled code, which works because the list is bounded at
         * three entries and its nodes are compilation-final.
         */
        @Override
        @ExplodeLoop
        public Object execute(Node adoptingNode, CallTarget callTarget, Object[] args) {
            int state = stateBits;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active doDirectCall(Node, CallTarget, Object[], CallTarget, DirectCallNode) */) {
                    for (SimpleInvokeNodeDispatchNodeGen.DirectCallData cur = directCallCache; cur != null; cur = cur.next) {
                        if (cur.cachedCallTarget == callTarget) {
                            return doDirectCall(cur, callTarget, args, cur.cachedCallTarget, cur.directCallNode);
                        }
                    }
                }
                // Once the indirect case is active, any call target is accepted here.
                if ((state & 0b10) != 0 /* is-active doIndirectCall(Node, CallTarget, Object[], IndirectCallNode) */) {
                    IndirectCallNode indirectCallNodeValue = this.indirectCallNode;
                    if (indirectCallNodeValue != null) {
                        return doIndirectCall(this, callTarget, args, indirectCallNodeValue);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(adoptingNode, callTarget, args);
        }

        /**
         * Unless the indirect case is already active, looks for the target while counting entries.
         * A found entry is reused; with fewer than three entries a new one is prepended and
         * published by compare-and-set. Example: with entries for A and B, a call with C counts 2,
         * so C is added in front of B and A; a later call with D counts 3 and switches to indirect
         * calls.
         */
        private Object executeAndSpecialize(Node adoptingNode, CallTarget callTarget, Object[] args) {
            int state = stateBits;
            if ((state & 0b10) == 0 /* is-not-active doIndirectCall(Node, CallTarget, Object[], IndirectCallNode) */) {
                // Retries from a fresh read of the head whenever another thread changed the list
                // between the read and the compare-and-set.
                for (;;) {
                    int count3_ = 0;
                    // Volatile read so that entries added by other threads are seen before
                    // deciding the target is missing.
                    SimpleInvokeNodeDispatchNodeGen.DirectCallData currentHead_ = (SimpleInvokeNodeDispatchNodeGen.DirectCallData) SimpleInvokeNodeDispatchNodeGen.DIRECT_CALL_CACHE_UPDATER.getVolatile(this);
                    SimpleInvokeNodeDispatchNodeGen.DirectCallData cur = currentHead_;
                    for (; cur != null; cur = cur.next) {
                        if (cur.cachedCallTarget == callTarget) {
                            break;
                        }
                        count3_++;
                    }
                    if (cur == null) {
                        if (count3_ < (3)) {
                            // The new entry points at the current head and is adopted by this
                            // node, so the list stays a chain of child nodes.
                            cur = insert(new SimpleInvokeNodeDispatchNodeGen.DirectCallData(currentHead_));
                            cur.cachedCallTarget = callTarget;
                            // The direct call node is adopted by its entry, which gives it a
                            // parent inside the tree.
                            cur.directCallNode = cur.insert((DirectCallNode.create(callTarget)));
                            // Publishing fails if the head moved in the meantime; the built entry
                            // is then dropped and the search restarts.
                            if (!SimpleInvokeNodeDispatchNodeGen.DIRECT_CALL_CACHE_UPDATER.compareAndSet(this, currentHead_, cur)) {
                                continue;
                            }
                            // The bit is set only after the entry is published, so execute never
                            // sees an active bit with an empty list.
                            this.stateBits = state = state | 0b1 /* add-active doDirectCall(Node, CallTarget, Object[], CallTarget, DirectCallNode) */;
                        }
                    }
                    if (cur != null) {
                        return doDirectCall(cur, callTarget, args, cur.cachedCallTarget, cur.directCallNode);
                    }
                    // Leaving the loop with no entry means the list already holds three other
                    // targets.
                    break;
                }
            }
            // Makes the new indirect call node fully visible before it and the changed bits are
            // published.
            VarHandle.storeStoreFence();
            this.indirectCallNode = this.insert((IndirectCallNode.create()));
            // Dropping the list releases all cached direct call nodes; execute no longer walks it.
            SimpleInvokeNodeDispatchNodeGen.DIRECT_CALL_CACHE_UPDATER.set(this, null);
            // Clears only bit 0 (0xfffffffe) and sets bit 1, so the node stays in the indirect
            // case from now on.
            this.stateBits = state = state & 0xfffffffe /* remove-active doDirectCall(Node, CallTarget, Object[], CallTarget, DirectCallNode) */ | 0b10 /* add-active doIndirectCall(Node, CallTarget, Object[], IndirectCallNode) */;
            return doIndirectCall(this, callTarget, args, this.indirectCallNode);
        }

        /**
         * One active bit with at most one list entry is MONOMORPHIC; this includes the
         * indirect-only state, where the list is null. Two or more entries, or both bits set, give
         * POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int s = stateBits;
            if (s == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((s & (s - 1)) == 0 /* is-single-active */) {
                if (directCallCache == null || directCallCache.next == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch create() {
            return new SimpleInvokeNodeDispatchNodeGen();
        }

        @NeverDefault
        public static GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch getUncached() {
            return UNCACHED;
        }

        /**
         * The host must supply two state bits and two reference fields: index 1 for the list head
         * and index 2 for the indirect call node.
         */
        @NeverDefault
        public static GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch inline(@RequiredField(bits = 2, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Same caching algorithm as the cached form, but the list head, indirect node and bits
         * live in the host node and are reached through the field handles.
         */
        @DenyReplace
        @GeneratedBy(GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch.class)
        private static final class Inlined extends GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch {

            private final StateField stateBits;
            private final ReferenceField<SimpleInvokeNodeDispatchNodeGen.DirectCallData> directCallCache;
            private final ReferenceField<IndirectCallNode> indirectCallNode;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch.class);
                this.stateBits = target.getState(0, 2);
                this.directCallCache = target.getReference(1, DirectCallData.class);
                this.indirectCallNode = target.getReference(2, IndirectCallNode.class);
            }

            @Override
            @ExplodeLoop
            public Object execute(Node adoptingNode, CallTarget callTarget, Object[] args) {
                int state = stateBits.get(adoptingNode);
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active doDirectCall(Node, CallTarget, Object[], CallTarget, DirectCallNode) */) {
                        // Reads the list head from the host's reference field before walking it.
                        for (SimpleInvokeNodeDispatchNodeGen.DirectCallData cur = directCallCache.get(adoptingNode); cur != null; cur = cur.next) {
                            if (cur.cachedCallTarget == callTarget) {
                                return doDirectCall(cur, callTarget, args, cur.cachedCallTarget, cur.directCallNode);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active doIndirectCall(Node, CallTarget, Object[], IndirectCallNode) */) {
                        IndirectCallNode indirectCallNodeValue = this.indirectCallNode.get(adoptingNode);
                        if (indirectCallNodeValue != null) {
                            return doIndirectCall(adoptingNode, callTarget, args, indirectCallNodeValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(adoptingNode, callTarget, args);
            }

            private Object executeAndSpecialize(Node adoptingNode, CallTarget callTarget, Object[] args) {
                int state = stateBits.get(adoptingNode);
                if ((state & 0b10) == 0 /* is-not-active doIndirectCall(Node, CallTarget, Object[], IndirectCallNode) */) {
                    for (;;) {
                        int count3_ = 0;
                        // Volatile read through the reference field, matching the compare-and-set
                        // that publishes new entries.
                        SimpleInvokeNodeDispatchNodeGen.DirectCallData currentHead_ = directCallCache.getVolatile(adoptingNode);
                        SimpleInvokeNodeDispatchNodeGen.DirectCallData cur = currentHead_;
                        for (; cur != null; cur = cur.next) {
                            if (cur.cachedCallTarget == callTarget) {
                                break;
                            }
                            count3_++;
                        }
                        if (cur == null) {
                            if (count3_ < (3)) {
                                // New entries are adopted by adoptingNode, since this inlined
                                // object is not part of the tree.
                                cur = adoptingNode.insert(new SimpleInvokeNodeDispatchNodeGen.DirectCallData(currentHead_));
                                cur.cachedCallTarget = callTarget;
                                cur.directCallNode = cur.insert((DirectCallNode.create(callTarget)));
                                if (!directCallCache.compareAndSet(adoptingNode, currentHead_, cur)) {
                                    continue;
                                }
                                stateBits.set(adoptingNode, state = state | 0b1 /* add-active doDirectCall(Node, CallTarget, Object[], CallTarget, DirectCallNode) */);
                            }
                        }
                        if (cur != null) {
                            return doDirectCall(cur, callTarget, args, cur.cachedCallTarget, cur.directCallNode);
                        }
                        break;
                    }
                }
                VarHandle.storeStoreFence();
                // The indirect call node is adopted by the host and stored in its reference field
                // before the state changes.
                this.indirectCallNode.set(adoptingNode, adoptingNode.insert((IndirectCallNode.create())));
                directCallCache.set(adoptingNode, null);
                stateBits.set(adoptingNode, state = state & 0xfffffffe /* remove-active doDirectCall(Node, CallTarget, Object[], CallTarget, DirectCallNode) */ | 0b10 /* add-active doIndirectCall(Node, CallTarget, Object[], IndirectCallNode) */);
                // Reads the node back from the host field rather than using a local copy.
                return doIndirectCall(adoptingNode, callTarget, args, this.indirectCallNode.get(adoptingNode));
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
        /**
         * One cached call target: next links to the previously added entry, and the direct call
         * node is kept as a child so it has a parent in the tree.
         */
        @GeneratedBy(GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch.class)
        @DenyReplace
        private static final class DirectCallData extends Node implements DSLSupport.SpecializationDataNode {

            @Child SimpleInvokeNodeDispatchNodeGen.DirectCallData next;
            /**
             * Compared by identity against incoming targets; set once before the entry is
             * published and never changed.
             */
            @CompilationFinal CallTarget cachedCallTarget;
            @Child DirectCallNode directCallNode;

            /**
             * Links the new entry in front of the existing list; passing null starts a new list.
             */
            DirectCallData(SimpleInvokeNodeDispatchNodeGen.DirectCallData next) {
                this.next = next;
            }

            /**
             * Reports NONE because the entry only holds data and does no work of its own.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

        }
        /**
         * Stateless dispatch that sends every call through the shared uncached indirect call node,
         * without caching targets.
         */
        @GeneratedBy(GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch.class)
        @DenyReplace
        private static final class Uncached extends GetInteropBehaviorValueNode.SimpleInvokeNodeDispatch {

            @Override
            @TruffleBoundary
            public Object execute(Node adoptingNode, CallTarget callTarget, Object[] args) {
                return doIndirectCall(adoptingNode, callTarget, args, IndirectCallNode.getUncached());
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
     * Picks between two cases: converted when containsJavaString(args) holds, and notConverted
     * otherwise. Bit 0 marks converted and bit 1 marks notConverted; neither case keeps a child,
     * so state bits are all it stores.
     */
    @GeneratedBy(GetInteropBehaviorValueNode.ConvertJavaStringArguments.class)
    static final class ConvertJavaStringArgumentsNodeGen extends GetInteropBehaviorValueNode.ConvertJavaStringArguments {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private int stateBits;

        private ConvertJavaStringArgumentsNodeGen() {
        }

        /**
         * Re-tests containsJavaString for each active case, since an active bit says nothing about
         * the current arguments, and specializes when no active case fits.
         */
        @Override
        public Object[] execute(Node adoptingNode, Object[] args) {
            int state = stateBits;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active converted(Node, Object[]) */ && GetInteropBehaviorValueNode.ConvertJavaStringArguments.containsJavaString(args)) {
                    return converted(this, args);
                }
                if ((state & 0b10) != 0 /* is-active notConverted(Node, Object[]) */ && !GetInteropBehaviorValueNode.ConvertJavaStringArguments.containsJavaString(args)) {
                    return notConverted(this, args);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(adoptingNode, args);
        }

        /**
         * Adds the bit for whichever case matches the arguments and runs that case; bits are never
         * cleared, so once both have been seen both stay active.
         */
        private Object[] executeAndSpecialize(Node adoptingNode, Object[] args) {
            int state = stateBits;
            if (GetInteropBehaviorValueNode.ConvertJavaStringArguments.containsJavaString(args)) {
                this.stateBits = state = state | 0b1 /* add-active converted(Node, Object[]) */;
                return converted(this, args);
            } else if (!GetInteropBehaviorValueNode.ConvertJavaStringArguments.containsJavaString(args)) {
                this.stateBits = state = state | 0b10 /* add-active notConverted(Node, Object[]) */;
                return notConverted(this, args);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, adoptingNode, args);
        }

        /**
         * Same single-bit test as above: one of the two bits gives MONOMORPHIC, both give
         * POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int s = stateBits;
            if (s == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((s & (s - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static GetInteropBehaviorValueNode.ConvertJavaStringArguments create() {
            return new ConvertJavaStringArgumentsNodeGen();
        }

        @NeverDefault
        public static GetInteropBehaviorValueNode.ConvertJavaStringArguments getUncached() {
            return UNCACHED;
        }

        /**
         * Needs only a two-bit state field from the host, as the converter holds no child nodes.
         */
        @NeverDefault
        public static GetInteropBehaviorValueNode.ConvertJavaStringArguments inline(@RequiredField(bits = 2, value = StateField.class) InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Same case selection as the cached converter, with its two bits read from and written to
         * the host node.
         */
        @DenyReplace
        @GeneratedBy(GetInteropBehaviorValueNode.ConvertJavaStringArguments.class)
        private static final class Inlined extends GetInteropBehaviorValueNode.ConvertJavaStringArguments {

            private final StateField stateBits;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(GetInteropBehaviorValueNode.ConvertJavaStringArguments.class);
                this.stateBits = target.getState(0, 2);
            }

            @Override
            public Object[] execute(Node adoptingNode, Object[] args) {
                int state = stateBits.get(adoptingNode);
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active converted(Node, Object[]) */ && GetInteropBehaviorValueNode.ConvertJavaStringArguments.containsJavaString(args)) {
                        return converted(adoptingNode, args);
                    }
                    if ((state & 0b10) != 0 /* is-active notConverted(Node, Object[]) */ && !GetInteropBehaviorValueNode.ConvertJavaStringArguments.containsJavaString(args)) {
                        return notConverted(adoptingNode, args);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(adoptingNode, args);
            }

            private Object[] executeAndSpecialize(Node adoptingNode, Object[] args) {
                int state = stateBits.get(adoptingNode);
                if (GetInteropBehaviorValueNode.ConvertJavaStringArguments.containsJavaString(args)) {
                    stateBits.set(adoptingNode, state = state | 0b1 /* add-active converted(Node, Object[]) */);
                    return converted(adoptingNode, args);
                } else if (!GetInteropBehaviorValueNode.ConvertJavaStringArguments.containsJavaString(args)) {
                    stateBits.set(adoptingNode, state = state | 0b10 /* add-active notConverted(Node, Object[]) */);
                    return notConverted(adoptingNode, args);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, adoptingNode, args);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
        /**
         * Stateless converter that tests containsJavaString on each call, up to twice, and never
         * records state.
         */
        @GeneratedBy(GetInteropBehaviorValueNode.ConvertJavaStringArguments.class)
        @DenyReplace
        private static final class Uncached extends GetInteropBehaviorValueNode.ConvertJavaStringArguments {

            @Override
            @TruffleBoundary
            public Object[] execute(Node adoptingNode, Object[] args) {
                if (GetInteropBehaviorValueNode.ConvertJavaStringArguments.containsJavaString(args)) {
                    return converted(adoptingNode, args);
                }
                if (!GetInteropBehaviorValueNode.ConvertJavaStringArguments.containsJavaString(args)) {
                    return notConverted(adoptingNode, args);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, adoptingNode, args);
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
