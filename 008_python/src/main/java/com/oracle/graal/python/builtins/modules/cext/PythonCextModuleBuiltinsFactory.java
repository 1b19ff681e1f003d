/*
 * Wraps each operation body of PythonCextModuleBuiltins in a self-specializing Truffle node that
 * checks argument types, creates and caches the helper nodes the body needs, and records in an int
 * bit mask which body has been chosen. Every node is obtained through its static create() and then
 * called through execute. execute tries the recorded choices first and only otherwise drops to
 * executeAndSpecialize, which picks a body, stores its helper nodes and sets its bit. Bits are
 * only ever OR-ed in, so a choice once made stays active for the life of the node. Inlined helpers
 * keep their own state in the host node's int and reference fields.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.cext.PythonCextMethodBuiltinsFactory.CFunctionNewExMethodNodeGen;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.builtins.objects.object.ObjectBuiltins;
import com.oracle.graal.python.builtins.objects.object.ObjectBuiltins.SetattrNode;
import com.oracle.graal.python.builtins.objects.str.StringBuiltins.PrefixSuffixNode;
import com.oracle.graal.python.builtins.objects.str.StringBuiltinsFactory;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holder for one node class per module operation. It has no instances; each nested class is
 * reached through its own static create().
 */
@GeneratedBy(PythonCextModuleBuiltins.class)
public final class PythonCextModuleBuiltinsFactory {

    /**
     * Resolved once when the class loads and used later to create a dispatched
     * DynamicObjectLibrary child for the add-function node.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Node whose only body, run, takes a TruffleString and a CallNode. Any argument that is not a
     * TruffleString ends in UnsupportedSpecializationException.
     */
    @GeneratedBy(PythonCextModuleBuiltins.PyModule_NewObject.class)
    static final class PyModule_NewObjectNodeGen extends PythonCextModuleBuiltins.PyModule_NewObject {

        /**
         * Bit 0 set means run has been chosen and callNode_ is present. Because the field is
         * compilation-final, compiled code treats it as a constant, so changing it requires
         * invalidation.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Created on the first TruffleString call and then reused for every later call of this
         * node instance.
         */
        @Node.Child private CallNode callNode_;

        private PyModule_NewObjectNodeGen() {
        }

        /**
         * Fast path: it only calls run when the state bit is set, the argument is a TruffleString
         * and the cached CallNode is present; every other case goes through executeAndSpecialize.
         */
        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active run(TruffleString, CallNode) */) {
                if (arg0Value instanceof TruffleString) {
                    TruffleString arg0Value_ = (TruffleString) arg0Value;
                    CallNode callNode__ = this.callNode_;
                    // Checked again even though the state bit is set, so that a reader never uses
                    // a child that has not been published yet.
                    if (callNode__ != null) {
                        return run(arg0Value_, callNode__);
                    }
                }
            }
            // Specializing rewrites compilation-final fields, so any compiled code built on the
            // old state is thrown away and execution continues in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Slow path. For a TruffleString it creates and adopts the CallNode, stores it, sets bit 0
         * and then runs the body. Example: the first call with a string moves state_0_ from 0 to
         * 1, and getCost then reports MONOMORPHIC.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof TruffleString) {
                TruffleString arg0Value_ = (TruffleString) arg0Value;
                // insert adopts the new child into this node's tree, so it has a parent before it
                // is used.
                CallNode callNode__ = (CallNode) PyModule_NewObjectNodeGen.this.insert((CallNode.create()));
                Objects.requireNonNull(callNode__, "Specialization 'run(TruffleString, CallNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the child's construction writes before the field store, so
                // another thread that sees callNode_ non-null also sees a fully built node.
                VarHandle.storeStoreFence();
                this.callNode_ = callNode__;
                // The state is written only after the cache field, so the fast path never sees the
                // active bit with a missing child; its null check guards the remaining window.
                state_0 = state_0 | 0b1 /* add-active run(TruffleString, CallNode) */;
                state_0_ = state_0;
                return run(arg0Value_, callNode__);
            }
            // Reached for any non-TruffleString argument; the null entry means no child node
            // supplied the value.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0Value});
        }

        /**
         * Reports UNINITIALIZED until the first successful specialization and MONOMORPHIC
         * afterwards, since this node has only one body.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Each call returns a fresh node with an empty state, so no caches are shared between call
         * sites.
         */
        @NeverDefault
        public static PythonCextModuleBuiltins.PyModule_NewObject create() {
            return new PyModule_NewObjectNodeGen();
        }

    }

    /**
     * Node with two mutually exclusive bodies chosen by whether the first argument's class is a
     * subtype of the module type. addObject handles a module target whose name argument is a
     * TruffleString, and pop handles any non-module target.
     */
    @GeneratedBy(PythonCextModuleBuiltins.PyModule_AddObjectRef.class)
    static final class PyModule_AddObjectRefNodeGen extends PythonCextModuleBuiltins.PyModule_AddObjectRef {

        /**
         * Gives the inlined GetClassNode access to state_1_ by name through a method-handle lookup
         * on this class.
         */
        private static final StateField STATE_1_UPDATER = StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * One static inlined GetClassNode serves every instance: its state lives in bits 0 to 16
         * of the calling node's state_1_ and its child in getClassNode_field1_, so each call has
         * to pass the owning node as the inlining target.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(
                        InlineTarget.create(GetClassNode.class,
                            STATE_1_UPDATER.subUpdater(0, 17),
                            ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)
                        ));

        /**
         * Bit 0 marks addObject as active and bit 1 marks pop; both can be set at once when one
         * call site sees both module and non-module targets.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Owned entirely by the inlined GetClassNode; this class never reads it directly.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        /**
         * Reference slot that belongs to the inlined GetClassNode, accessed only through the
         * ReferenceField set up above.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;
        /**
         * One IsSubtypeNode shared by both bodies, so the module test uses the same cached node
         * whichever body ends up running.
         */
        @Node.Child private IsSubtypeNode isSubtypeNode;
        @Node.Child private WriteAttributeToObjectNode addObject_writeAtrrNode_;
        @Node.Child private PRaiseNode pop_raiseNode_;

        private PyModule_AddObjectRefNodeGen() {
        }

        /**
         * Tries addObject first and pop second. Their guards are exact opposites on the module
         * test, so at most one of them can match a given first argument.
         */
        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            // Skips both checks while neither bit is set, which sends the very first call straight
            // to specialization.
            if ((state_0 & 0b11) != 0 /* is-active addObject(Object, TruffleString, Object, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode), pop(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                // Besides the active bit, addObject needs a TruffleString name; with any other
                // name type this branch is skipped and only pop can still match.
                if ((state_0 & 0b1) != 0 /* is-active addObject(Object, TruffleString, Object, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode) */ && arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    IsSubtypeNode isSubtypeNode_ = this.isSubtypeNode;
                    if (isSubtypeNode_ != null) {
                        WriteAttributeToObjectNode writeAtrrNode__ = this.addObject_writeAtrrNode_;
                        if (writeAtrrNode__ != null) {
                            inliningTarget__ = this;
                            // The module test runs on every call, even when addObject is already
                            // active, because the guard depends on the runtime class of the first
                            // argument.
                            if (PythonCextModuleBuiltins.isModuleSubtype(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                                return addObject(arg0Value, arg1Value_, arg2Value, inliningTarget__, INLINED_GET_CLASS_NODE, isSubtypeNode_, writeAtrrNode__);
                            }
                        }
                    }
                }
                // Reached when addObject is inactive or its guard failed; pop passes its arguments
                // on untyped.
                if ((state_0 & 0b10) != 0 /* is-active pop(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                    IsSubtypeNode isSubtypeNode1_ = this.isSubtypeNode;
                    if (isSubtypeNode1_ != null) {
                        PRaiseNode raiseNode__ = this.pop_raiseNode_;
                        if (raiseNode__ != null) {
                            inliningTarget__ = this;
                            // The negated test means pop runs only for first arguments whose class
                            // is not a module subtype.
                            if (!PythonCextModuleBuiltins.isModuleSubtype(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode1_)) {
                                return pop(arg0Value, arg1Value, arg2Value, inliningTarget__, INLINED_GET_CLASS_NODE, isSubtypeNode1_, raiseNode__);
                            }
                        }
                    }
                }
            }
            // Also reached when a recorded body exists but its guard fails for the current
            // arguments, for example a module target passed to a node that so far has only seen
            // non-module targets.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        /**
         * Slow path that checks the addObject guard before the pop guard. The shared IsSubtypeNode
         * is created here if absent, but it is only stored in the field when one of the guards
         * holds.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            // The name type is checked before any node is created, so a non-TruffleString name
            // skips addObject entirely.
            if (arg1Value instanceof TruffleString) {
                TruffleString arg1Value_ = (TruffleString) arg1Value;
                inliningTarget__ = this;
                // isSubtypeNode is shared by both specializations
                IsSubtypeNode isSubtypeNode__shared = this.isSubtypeNode;
                IsSubtypeNode isSubtypeNode_;
                if (isSubtypeNode__shared != null) {
                    isSubtypeNode_ = isSubtypeNode__shared;
                } else {
                    // A new IsSubtypeNode is created and adopted only if neither body has stored
                    // one yet.
                    isSubtypeNode_ = PyModule_AddObjectRefNodeGen.this.insert(IsSubtypeNode.create());
                    if (isSubtypeNode_ == null) {
                        throw new IllegalStateException("Specialization 'addObject(Object, TruffleString, Object, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The guard is evaluated with the node that may not yet be stored; the field is
                // written only after the guard passes.
                if (PythonCextModuleBuiltins.isModuleSubtype(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                    // Stored only if still empty, so a node already published by the other body is
                    // kept and not replaced.
                    if (this.isSubtypeNode == null) {
                        VarHandle.storeStoreFence();
                        this.isSubtypeNode = isSubtypeNode_;
                    }
                    // The write-attribute child belongs to addObject alone and is created only
                    // when addObject is actually selected.
                    WriteAttributeToObjectNode writeAtrrNode__ = (WriteAttributeToObjectNode) PyModule_AddObjectRefNodeGen.this.insert((WriteAttributeToObjectNode.create()));
                    Objects.requireNonNull(writeAtrrNode__, "Specialization 'addObject(Object, TruffleString, Object, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode)' cache 'writeAtrrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.addObject_writeAtrrNode_ = writeAtrrNode__;
                    // OR-ing keeps a pop bit that may already be set, so both bodies can stay
                    // active together.
                    state_0 = state_0 | 0b1 /* add-active addObject(Object, TruffleString, Object, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode) */;
                    state_0_ = state_0;
                    return addObject(arg0Value, arg1Value_, arg2Value, inliningTarget__, INLINED_GET_CLASS_NODE, isSubtypeNode_, writeAtrrNode__);
                }
            }
            // Reached for a non-TruffleString name, or for a TruffleString name whose target
            // failed the module test.
            Node inliningTarget1__ = null;
            inliningTarget1__ = this;
            IsSubtypeNode isSubtypeNode1_shared = this.isSubtypeNode;
            IsSubtypeNode isSubtypeNode1_;
            if (isSubtypeNode1_shared != null) {
                isSubtypeNode1_ = isSubtypeNode1_shared;
            } else {
                isSubtypeNode1_ = PyModule_AddObjectRefNodeGen.this.insert(IsSubtypeNode.create());
                if (isSubtypeNode1_ == null) {
                    throw new IllegalStateException("Specialization 'pop(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            // A module target with a non-TruffleString name fails here as well and falls through
            // to the exception below.
            if (!PythonCextModuleBuiltins.isModuleSubtype(inliningTarget1__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode1_)) {
                if (this.isSubtypeNode == null) {
                    VarHandle.storeStoreFence();
                    this.isSubtypeNode = isSubtypeNode1_;
                }
                // The raise node belongs to pop alone and is created only once pop is selected.
                PRaiseNode raiseNode__ = (PRaiseNode) PyModule_AddObjectRefNodeGen.this.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'pop(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.pop_raiseNode_ = raiseNode__;
                state_0 = state_0 | 0b10 /* add-active pop(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */;
                state_0_ = state_0;
                return pop(arg0Value, arg1Value, arg2Value, inliningTarget1__, INLINED_GET_CLASS_NODE, isSubtypeNode1_, raiseNode__);
            }
            // Only thrown when the target is a module subtype but the name is not a TruffleString,
            // since every non-module target is taken by pop.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {arg0Value, arg1Value, arg2Value});
        }

        /**
         * Counts active bodies by bit count. Example: state 0b01 or 0b10 gives 1 and MONOMORPHIC,
         * while 0b11 gives 2 and POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            int counter = 0;
            counter += Integer.bitCount(state_0);
            if (counter == 1) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins.PyModule_AddObjectRef create() {
            return new PyModule_AddObjectRefNodeGen();
        }

    }

    /**
     * Same two-body layout as the add-object node, except that addObject here also requires the
     * third argument to be a boxed Long, which the body receives as a primitive long.
     */
    @GeneratedBy(PythonCextModuleBuiltins.PyModule_AddIntConstant.class)
    static final class PyModule_AddIntConstantNodeGen extends PythonCextModuleBuiltins.PyModule_AddIntConstant {

        /**
         * Grants the inlined GetClassNode access to this class's state_1_ field.
         */
        private static final StateField STATE_1_UPDATER = StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * Inlined GetClassNode whose state sits in bits 0 to 16 of state_1_ and whose child sits
         * in getClassNode_field1_ of whichever instance is passed as the inlining target.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(
                        InlineTarget.create(GetClassNode.class,
                            STATE_1_UPDATER.subUpdater(0, 17),
                            ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)
                        ));

        /**
         * Bit 0 means addObject is active and bit 1 means pop is active; the bits are never
         * cleared.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;
        /**
         * Shared by both bodies so that the module-subtype test keeps a single cache.
         */
        @Node.Child private IsSubtypeNode isSubtypeNode;
        @Node.Child private WriteAttributeToObjectNode addObject_writeAtrrNode_;
        @Node.Child private PRaiseNode pop_raiseNode_;

        private PyModule_AddIntConstantNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if ((state_0 & 0b11) != 0 /* is-active addObject(Object, TruffleString, long, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode), pop(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                // Both the name type and the value type have to match before the module test runs.
                if ((state_0 & 0b1) != 0 /* is-active addObject(Object, TruffleString, long, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode) */ && arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    // Only a boxed Long passes; an Integer or any other numeric box skips
                    // addObject. With a module target such a call also fails pop's guard and ends
                    // in UnsupportedSpecializationException.
                    if (arg2Value instanceof Long) {
                        long arg2Value_ = (long) arg2Value;
                        IsSubtypeNode isSubtypeNode_ = this.isSubtypeNode;
                        if (isSubtypeNode_ != null) {
                            WriteAttributeToObjectNode writeAtrrNode__ = this.addObject_writeAtrrNode_;
                            if (writeAtrrNode__ != null) {
                                inliningTarget__ = this;
                                // The module guard is evaluated on every call because it depends
                                // on the runtime class of the target.
                                if (PythonCextModuleBuiltins.isModuleSubtype(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                                    return addObject(arg0Value, arg1Value_, arg2Value_, inliningTarget__, INLINED_GET_CLASS_NODE, isSubtypeNode_, writeAtrrNode__);
                                }
                            }
                        }
                    }
                }
                // pop does not look at the name or the value type, so it accepts non-module
                // targets whatever the other two arguments are.
                if ((state_0 & 0b10) != 0 /* is-active pop(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                    IsSubtypeNode isSubtypeNode1_ = this.isSubtypeNode;
                    if (isSubtypeNode1_ != null) {
                        PRaiseNode raiseNode__ = this.pop_raiseNode_;
                        if (raiseNode__ != null) {
                            inliningTarget__ = this;
                            // The negated guard keeps pop and addObject exclusive for any single
                            // target.
                            if (!PythonCextModuleBuiltins.isModuleSubtype(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode1_)) {
                                return pop(arg0Value, arg1Value, arg2Value, inliningTarget__, INLINED_GET_CLASS_NODE, isSubtypeNode1_, raiseNode__);
                            }
                        }
                    }
                }
            }
            // A failing guard on any active body also lands here, so a new body can be added at a
            // call site that is already in use.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        /**
         * Checks the addObject conditions (TruffleString name, Long value, module target) before
         * falling back to pop for non-module targets.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (arg1Value instanceof TruffleString) {
                TruffleString arg1Value_ = (TruffleString) arg1Value;
                // A value that is not a Long skips addObject here, before any child node is
                // created.
                if (arg2Value instanceof Long) {
                    long arg2Value_ = (long) arg2Value;
                    inliningTarget__ = this;
                    // isSubtypeNode is shared by both specializations
                    IsSubtypeNode isSubtypeNode__shared = this.isSubtypeNode;
                    IsSubtypeNode isSubtypeNode_;
                    if (isSubtypeNode__shared != null) {
                        isSubtypeNode_ = isSubtypeNode__shared;
                    } else {
                        // A new IsSubtypeNode is created only if no body has stored one yet; it is
                        // published only once a guard holds.
                        isSubtypeNode_ = PyModule_AddIntConstantNodeGen.this.insert(IsSubtypeNode.create());
                        if (isSubtypeNode_ == null) {
                            throw new IllegalStateException("Specialization 'addObject(Object, TruffleString, long, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (PythonCextModuleBuiltins.isModuleSubtype(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                        // Stored only if still empty, so a node already published by pop is kept.
                        if (this.isSubtypeNode == null) {
                            VarHandle.storeStoreFence();
                            this.isSubtypeNode = isSubtypeNode_;
                        }
                        // The write-attribute child is created only when addObject is chosen and
                        // belongs to it alone.
                        WriteAttributeToObjectNode writeAtrrNode__ = (WriteAttributeToObjectNode) PyModule_AddIntConstantNodeGen.this.insert((WriteAttributeToObjectNode.create()));
                        Objects.requireNonNull(writeAtrrNode__, "Specialization 'addObject(Object, TruffleString, long, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode)' cache 'writeAtrrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.addObject_writeAtrrNode_ = writeAtrrNode__;
                        // Adds bit 0 while keeping a pop bit that may already be present.
                        state_0 = state_0 | 0b1 /* add-active addObject(Object, TruffleString, long, Node, GetClassNode, IsSubtypeNode, WriteAttributeToObjectNode) */;
                        state_0_ = state_0;
                        return addObject(arg0Value, arg1Value_, arg2Value_, inliningTarget__, INLINED_GET_CLASS_NODE, isSubtypeNode_, writeAtrrNode__);
                    }
                }
            }
            // Reached whenever addObject's type checks or its module guard have failed.
            Node inliningTarget1__ = null;
            inliningTarget1__ = this;
            IsSubtypeNode isSubtypeNode1_shared = this.isSubtypeNode;
            IsSubtypeNode isSubtypeNode1_;
            if (isSubtypeNode1_shared != null) {
                isSubtypeNode1_ = isSubtypeNode1_shared;
            } else {
                isSubtypeNode1_ = PyModule_AddIntConstantNodeGen.this.insert(IsSubtypeNode.create());
                if (isSubtypeNode1_ == null) {
                    throw new IllegalStateException("Specialization 'pop(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            // Any module target that reached this point had a wrong name or value type, so it
            // fails here too and goes on to the exception.
            if (!PythonCextModuleBuiltins.isModuleSubtype(inliningTarget1__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode1_)) {
                if (this.isSubtypeNode == null) {
                    VarHandle.storeStoreFence();
                    this.isSubtypeNode = isSubtypeNode1_;
                }
                // The raise child is created only when pop is chosen.
                PRaiseNode raiseNode__ = (PRaiseNode) PyModule_AddIntConstantNodeGen.this.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'pop(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.pop_raiseNode_ = raiseNode__;
                state_0 = state_0 | 0b10 /* add-active pop(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */;
                state_0_ = state_0;
                return pop(arg0Value, arg1Value, arg2Value, inliningTarget1__, INLINED_GET_CLASS_NODE, isSubtypeNode1_, raiseNode__);
            }
            // Thrown only for a module target whose name is not a TruffleString or whose value is
            // not a Long.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {arg0Value, arg1Value, arg2Value});
        }

        /**
         * One active bit gives MONOMORPHIC, both bits give POLYMORPHIC, and none gives
         * UNINITIALIZED.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            int counter = 0;
            counter += Integer.bitCount(state_0);
            if (counter == 1) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins.PyModule_AddIntConstant create() {
            return new PyModule_AddIntConstantNodeGen();
        }

    }

    /**
     * Node with one body that takes a PythonModule, an untyped second value and an
     * attribute-setting node. A first argument that is not a PythonModule is rejected.
     */
    @GeneratedBy(PythonCextModuleBuiltins.PyModule_SetDocString.class)
    static final class PyModule_SetDocStringNodeGen extends PythonCextModuleBuiltins.PyModule_SetDocString {

        /**
         * Bit 0 means the run body has been chosen and setattrNode_ is stored.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Attribute-setting child, created on the first PythonModule call and reused after that.
         */
        @Node.Child private SetattrNode setattrNode_;

        private PyModule_SetDocStringNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            // Only the first argument is type-checked; the second is passed to run as received.
            if (state_0 != 0 /* is-active run(PythonModule, Object, SetattrNode) */) {
                if (arg0Value instanceof PythonModule) {
                    PythonModule arg0Value_ = (PythonModule) arg0Value;
                    SetattrNode setattrNode__ = this.setattrNode_;
                    if (setattrNode__ != null) {
                        // The body is static, so this node contributes only its cached child and
                        // not its own instance.
                        return PythonCextModuleBuiltins.PyModule_SetDocString.run(arg0Value_, arg1Value, setattrNode__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * Returns an int result from run, which execute passes back boxed as an Object.
         */
        private int executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PythonModule) {
                PythonModule arg0Value_ = (PythonModule) arg0Value;
                // Created through ObjectBuiltins.SetattrNode.create() and adopted before it is
                // stored.
                SetattrNode setattrNode__ = (SetattrNode) PyModule_SetDocStringNodeGen.this.insert(ObjectBuiltins.SetattrNode.create());
                Objects.requireNonNull(setattrNode__, "Specialization 'run(PythonModule, Object, SetattrNode)' cache 'setattrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.setattrNode_ = setattrNode__;
                // Set after the child is published, in line with the other nodes in this class.
                state_0 = state_0 | 0b1 /* add-active run(PythonModule, Object, SetattrNode) */;
                state_0_ = state_0;
                return PythonCextModuleBuiltins.PyModule_SetDocString.run(arg0Value_, arg1Value, setattrNode__);
            }
            // Thrown whenever the first argument is not a PythonModule.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {arg0Value, arg1Value});
        }

        /**
         * UNINITIALIZED until a PythonModule has been seen, then MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins.PyModule_SetDocString create() {
            return new PyModule_SetDocStringNodeGen();
        }

    }

    /**
     * Node with no type guard and no specialization step: every call goes straight to the static
     * getName body along with an inlined attribute-lookup node.
     */
    @GeneratedBy(PythonCextModuleBuiltins.PyModule_GetNameObject.class)
    static final class PyModule_GetNameObjectNodeGen extends PythonCextModuleBuiltins.PyModule_GetNameObject {

        /**
         * Exposes state_0_ to the inlined lookup node; this class sets no specialization bits of
         * its own.
         */
        private static final StateField STATE_0_PyModule_GetNameObject_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * One static inlined PyObjectLookupAttr shared by all instances. Its state occupies bits 0
         * to 4 of the host's state_0_ and its ten children occupy the lookupAttrNode__field1_ to
         * field10_ slots, so the host has to be passed in as the inlining target.
         */
        private static final PyObjectLookupAttr INLINED_LOOKUP_ATTR_NODE_ = PyObjectLookupAttrNodeGen.inline(
                        InlineTarget.create(PyObjectLookupAttr.class,
                            STATE_0_PyModule_GetNameObject_UPDATER.subUpdater(0, 5),
                            ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field2_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field3_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field4_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field5_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field6_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field7_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field8_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field9_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode__field10_", Node.class)
                        ));

        /**
         * Read and written only by the inlined lookup node; this class itself never touches it.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * This slot and the nine after it are storage the inlined lookup node reaches through its
         * ReferenceFields; they start out null and are filled in by that node.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field4_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field5_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field6_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field7_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field8_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field9_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode__field10_;

        private PyModule_GetNameObjectNodeGen() {
        }

        /**
         * Passes this node as the inlining target so the shared inlined lookup node reads and
         * writes this instance's fields.
         */
        @Override
        public Object execute(Object arg0Value) {
            Node inliningTarget__ = this;
            return PythonCextModuleBuiltins.PyModule_GetNameObject.getName(arg0Value, inliningTarget__, INLINED_LOOKUP_ATTR_NODE_);
        }

        /**
         * Always MONOMORPHIC, since there is just one body and no selection state.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Every new instance starts with zeroed state and empty lookup slots of its own.
         */
        @NeverDefault
        public static PythonCextModuleBuiltins.PyModule_GetNameObject create() {
            return new PyModule_GetNameObjectNodeGen();
        }

    }

    /**
     * Node whose single body needs a TruffleString argument and six helper nodes: a call node, an
     * attribute setter, and four string helpers for code-point length, prefix or suffix test, last
     * index of a code point and substring.
     */
    @GeneratedBy(PythonCextModuleBuiltins._PyTruffleModule_CreateInitialized_PyModule_New.class)
    static final class _PyTruffleModule_CreateInitialized_PyModule_NewNodeGen extends PythonCextModuleBuiltins._PyTruffleModule_CreateInitialized_PyModule_New {

        /**
         * Bit 0 means run has been chosen and all six children have been stored.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private CallNode callNode_;
        @Node.Child private SetattrNode setattrNode_;
        /**
         * This and the next three children are string-processing helpers, each created once and
         * reused on every later call.
         */
        @Node.Child private TruffleString.CodePointLengthNode codePointLengthNode_;
        @Node.Child private PrefixSuffixNode prefixSuffixNode_;
        @Node.Child private TruffleString.LastIndexOfCodePointNode lastIndexNode_;
        @Node.Child private TruffleString.SubstringNode substringNode_;

        private _PyTruffleModule_CreateInitialized_PyModule_NewNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            // Every one of the six cached children is checked for null before run is called,
            // because each is published separately during specialization.
            if (state_0 != 0 /* is-active run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, PrefixSuffixNode, LastIndexOfCodePointNode, SubstringNode) */) {
                if (arg0Value instanceof TruffleString) {
                    TruffleString arg0Value_ = (TruffleString) arg0Value;
                    CallNode callNode__ = this.callNode_;
                    if (callNode__ != null) {
                        SetattrNode setattrNode__ = this.setattrNode_;
                        if (setattrNode__ != null) {
                            TruffleString.CodePointLengthNode codePointLengthNode__ = this.codePointLengthNode_;
                            if (codePointLengthNode__ != null) {
                                PrefixSuffixNode prefixSuffixNode__ = this.prefixSuffixNode_;
                                if (prefixSuffixNode__ != null) {
                                    TruffleString.LastIndexOfCodePointNode lastIndexNode__ = this.lastIndexNode_;
                                    if (lastIndexNode__ != null) {
                                        TruffleString.SubstringNode substringNode__ = this.substringNode_;
                                        if (substringNode__ != null) {
                                            // All cached children go in together with the typed
                                            // argument; run receives no inlining target.
                                            return run(arg0Value_, callNode__, setattrNode__, codePointLengthNode__, prefixSuffixNode__, lastIndexNode__, substringNode__);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any non-TruffleString argument, or a call made before specialization has finished,
            // is handled by the slow path.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Creates, adopts and publishes all six children in a fixed order, each behind its own
         * store fence, and only then sets the state bit and runs the body.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof TruffleString) {
                TruffleString arg0Value_ = (TruffleString) arg0Value;
                // Each of the six children follows the same pattern: insert, reject null, fence,
                // store.
                CallNode callNode__ = (CallNode) _PyTruffleModule_CreateInitialized_PyModule_NewNodeGen.this.insert((CallNode.create()));
                Objects.requireNonNull(callNode__, "Specialization 'run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, PrefixSuffixNode, LastIndexOfCodePointNode, SubstringNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.callNode_ = callNode__;
                SetattrNode setattrNode__ = (SetattrNode) _PyTruffleModule_CreateInitialized_PyModule_NewNodeGen.this.insert(ObjectBuiltins.SetattrNode.create());
                Objects.requireNonNull(setattrNode__, "Specialization 'run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, PrefixSuffixNode, LastIndexOfCodePointNode, SubstringNode)' cache 'setattrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.setattrNode_ = setattrNode__;
                TruffleString.CodePointLengthNode codePointLengthNode__ = (TruffleString.CodePointLengthNode) _PyTruffleModule_CreateInitialized_PyModule_NewNodeGen.this.insert(TruffleString.CodePointLengthNode.create());
                Objects.requireNonNull(codePointLengthNode__, "Specialization 'run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, PrefixSuffixNode, LastIndexOfCodePointNode, SubstringNode)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.codePointLengthNode_ = codePointLengthNode__;
                // The prefix or suffix helper is created through StringBuiltinsFactory rather than
                // a create method on the node type itself.
                PrefixSuffixNode prefixSuffixNode__ = (PrefixSuffixNode) _PyTruffleModule_CreateInitialized_PyModule_NewNodeGen.this.insert(StringBuiltinsFactory.PrefixSuffixNodeGen.create());
                Objects.requireNonNull(prefixSuffixNode__, "Specialization 'run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, PrefixSuffixNode, LastIndexOfCodePointNode, SubstringNode)' cache 'prefixSuffixNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.prefixSuffixNode_ = prefixSuffixNode__;
                TruffleString.LastIndexOfCodePointNode lastIndexNode__ = (TruffleString.LastIndexOfCodePointNode) _PyTruffleModule_CreateInitialized_PyModule_NewNodeGen.this.insert(TruffleString.LastIndexOfCodePointNode.create());
                Objects.requireNonNull(lastIndexNode__, "Specialization 'run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, PrefixSuffixNode, LastIndexOfCodePointNode, SubstringNode)' cache 'lastIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.lastIndexNode_ = lastIndexNode__;
                TruffleString.SubstringNode substringNode__ = (TruffleString.SubstringNode) _PyTruffleModule_CreateInitialized_PyModule_NewNodeGen.this.insert(TruffleString.SubstringNode.create());
                Objects.requireNonNull(substringNode__, "Specialization 'run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, PrefixSuffixNode, LastIndexOfCodePointNode, SubstringNode)' cache 'substringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.substringNode_ = substringNode__;
                // Written last, after all six stores, so the active bit never appears while a
                // child is still missing.
                state_0 = state_0 | 0b1 /* add-active run(TruffleString, CallNode, SetattrNode, CodePointLengthNode, PrefixSuffixNode, LastIndexOfCodePointNode, SubstringNode) */;
                state_0_ = state_0;
                return run(arg0Value_, callNode__, setattrNode__, codePointLengthNode__, prefixSuffixNode__, lastIndexNode__, substringNode__);
            }
            // Thrown for any argument that is not a TruffleString.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {arg0Value});
        }

        /**
         * MONOMORPHIC once run has been chosen, otherwise UNINITIALIZED.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins._PyTruffleModule_CreateInitialized_PyModule_New create() {
            return new _PyTruffleModule_CreateInitialized_PyModule_NewNodeGen();
        }

    }

    /**
     * Node with a seven-argument body that expects a PythonModule as the second argument, a
     * TruffleString as the third and boxed Integers as the fifth and sixth; the other three pass
     * through untyped.
     */
    @GeneratedBy(PythonCextModuleBuiltins.PyTruffleModule_AddFunctionToModule.class)
    static final class PyTruffleModule_AddFunctionToModuleNodeGen extends PythonCextModuleBuiltins.PyTruffleModule_AddFunctionToModule {

        /**
         * Shares state_0_ between this node's own specialization bit and the inlined C-function
         * node.
         */
        private static final StateField STATE_0_PyTruffleModule_AddFunctionToModule_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The inlined node gets 5 bits starting at bit 1 of state_0_ (bits 1 to 5), which keeps
         * bit 0 free for this node's own active flag, and three reference slots for its children.
         */
        private static final PythonCextMethodBuiltins.CFunctionNewExMethodNode INLINED_C_FUNCTION_NEW_EX_METHOD_NODE_ = CFunctionNewExMethodNodeGen.inline(
                        InlineTarget.create(PythonCextMethodBuiltins.CFunctionNewExMethodNode.class,
                            STATE_0_PyTruffleModule_AddFunctionToModule_UPDATER.subUpdater(1, 5),
                            ReferenceField.create(MethodHandles.lookup(), "cFunctionNewExMethodNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "cFunctionNewExMethodNode__field2_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "cFunctionNewExMethodNode__field3_", Node.class)
                        ));
        /**
         * Bit 0 is the moduleFunction active flag; bits 1 to 5 belong to the inlined C-function
         * node.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child private SetattrNode setattrNode_;
        /**
         * Dispatched DynamicObjectLibrary child created from the class-level factory with a
         * dispatch limit of 1.
         */
        @Node.Child private DynamicObjectLibrary dylib_;
        /**
         * This and the next two slots are storage used only by the inlined C-function node.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node cFunctionNewExMethodNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node cFunctionNewExMethodNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node cFunctionNewExMethodNode__field3_;

        private PyTruffleModule_AddFunctionToModuleNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value) {
            int state_0 = state_0_;
            // Masked to bit 0 because the other bits of state_0_ can be set by the inlined node
            // even while this node is unspecialized.
            if ((state_0 & 0b1) != 0 /* is-active moduleFunction(Object, PythonModule, TruffleString, Object, int, int, Object, Node, SetattrNode, DynamicObjectLibrary, CFunctionNewExMethodNode) */) {
                if (arg1Value instanceof PythonModule) {
                    PythonModule arg1Value_ = (PythonModule) arg1Value;
                    if (arg2Value instanceof TruffleString) {
                        TruffleString arg2Value_ = (TruffleString) arg2Value;
                        // Only boxed Integer values pass for the fifth and sixth arguments; a Long
                        // there goes to the slow path and, failing again, ends in the exception.
                        if (arg4Value instanceof Integer) {
                            int arg4Value_ = (int) arg4Value;
                            if (arg5Value instanceof Integer) {
                                int arg5Value_ = (int) arg5Value;
                                SetattrNode setattrNode__ = this.setattrNode_;
                                if (setattrNode__ != null) {
                                    DynamicObjectLibrary dylib__ = this.dylib_;
                                    if (dylib__ != null) {
                                        // The node itself acts as the inlining target so the
                                        // shared inlined C-function node uses this instance's
                                        // fields.
                                        Node inliningTarget__ = this;
                                        return moduleFunction(arg0Value, arg1Value_, arg2Value_, arg3Value, arg4Value_, arg5Value_, arg6Value, inliningTarget__, setattrNode__, dylib__, INLINED_C_FUNCTION_NEW_EX_METHOD_NODE_);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any type mismatch, or a call before both children are stored, is handled by the slow
            // path.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
        }

        /**
         * Checks the same four argument types, then creates and publishes the setter and the
         * dispatched library before setting bit 0 and running the body.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            if (arg1Value instanceof PythonModule) {
                PythonModule arg1Value_ = (PythonModule) arg1Value;
                if (arg2Value instanceof TruffleString) {
                    TruffleString arg2Value_ = (TruffleString) arg2Value;
                    if (arg4Value instanceof Integer) {
                        int arg4Value_ = (int) arg4Value;
                        if (arg5Value instanceof Integer) {
                            int arg5Value_ = (int) arg5Value;
                            inliningTarget__ = this;
                            SetattrNode setattrNode__ = (SetattrNode) PyTruffleModule_AddFunctionToModuleNodeGen.this.insert(ObjectBuiltins.SetattrNode.create());
                            Objects.requireNonNull(setattrNode__, "Specialization 'moduleFunction(Object, PythonModule, TruffleString, Object, int, int, Object, Node, SetattrNode, DynamicObjectLibrary, CFunctionNewExMethodNode)' cache 'setattrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.setattrNode_ = setattrNode__;
                            // createDispatched(1) builds a library that caches one receiver shape.
                            DynamicObjectLibrary dylib__ = (DynamicObjectLibrary) PyTruffleModule_AddFunctionToModuleNodeGen.this.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(1));
                            Objects.requireNonNull(dylib__, "Specialization 'moduleFunction(Object, PythonModule, TruffleString, Object, int, int, Object, Node, SetattrNode, DynamicObjectLibrary, CFunctionNewExMethodNode)' cache 'dylib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.dylib_ = dylib__;
                            // OR-ing keeps whatever bits 1 to 5 the inlined node may already have
                            // written into state_0_.
                            state_0 = state_0 | 0b1 /* add-active moduleFunction(Object, PythonModule, TruffleString, Object, int, int, Object, Node, SetattrNode, DynamicObjectLibrary, CFunctionNewExMethodNode) */;
                            state_0_ = state_0;
                            return moduleFunction(arg0Value, arg1Value_, arg2Value_, arg3Value, arg4Value_, arg5Value_, arg6Value, inliningTarget__, setattrNode__, dylib__, INLINED_C_FUNCTION_NEW_EX_METHOD_NODE_);
                        }
                    }
                }
            }
            // Thrown when any of the four typed arguments has the wrong type; the three untyped
            // arguments are never the cause.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null}, new Object[] {arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value});
        }

        /**
         * Looks only at bit 0, so state held by the inlined node never makes an unspecialized node
         * report itself as initialized.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active moduleFunction(Object, PythonModule, TruffleString, Object, int, int, Object, Node, SetattrNode, DynamicObjectLibrary, CFunctionNewExMethodNode) */) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins.PyTruffleModule_AddFunctionToModule create() {
            return new PyTruffleModule_AddFunctionToModuleNodeGen();
        }

    }

    /**
     * Node with no arguments and no state; each execute call runs doIt directly.
     */
    @GeneratedBy(PythonCextModuleBuiltins._PyTruffleModule_GetAndIncMaxModuleNumber.class)
    static final class _PyTruffleModule_GetAndIncMaxModuleNumberNodeGen extends PythonCextModuleBuiltins._PyTruffleModule_GetAndIncMaxModuleNumber {

        private _PyTruffleModule_GetAndIncMaxModuleNumberNodeGen() {
        }

        /**
         * Nothing is cached or checked, so every call does the same work and returns doIt's
         * result.
         */
        @Override
        public Object execute() {
            return doIt();
        }

        @Override
        public NodeCost getCost() {
            // Always MONOMORPHIC, since there is only one body and no selection is made.
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextModuleBuiltins._PyTruffleModule_GetAndIncMaxModuleNumber create() {
            return new _PyTruffleModule_GetAndIncMaxModuleNumberNodeGen();
        }

    }
}
