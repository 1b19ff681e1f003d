/*
 * Maps an arbitrary interpreter value to the object that represents it for native code, by
 * dispatching on its runtime type to one of ten handlers in GetNativeWrapperNode: strings,
 * booleans, the three boxed numbers, special singletons, managed classes, builtin class types,
 * other Python objects and foreign objects. The cached node records which handlers it has seen as
 * bits in state_0_. execute tries only those handlers and falls back to executeAndSpecialize,
 * which adds a bit and runs the matching handler. The Uncached variant applies the same checks in
 * the same order on every call, with no recorded state.
 */
package com.oracle.graal.python.builtins.objects.cext.capi.transitions;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CApiGuards;
import com.oracle.graal.python.builtins.objects.type.PythonManagedClass;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.object.IsForeignObjectNode;
import com.oracle.graal.python.nodes.object.IsForeignObjectNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;

@GeneratedBy(GetNativeWrapperNode.class)
public final class GetNativeWrapperNodeGen extends GetNativeWrapperNode {

    /**
     * state_0_ packs several things: bits 0 to 9 mark which of the ten handlers are active, and
     * higher bits hold the state of the inlined profiles and the inlined GetTpNameNode declared
     * below.
     */
    private static final InlineSupport.StateField STATE_0_GetNativeWrapperNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * Two-bit condition profile stored in state_0_ bits 10 and 11, passed to doString.
     */
    private static final InlinedConditionProfile INLINED_STRING_NO_WRAPPER_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                    new InlineSupport.InlinableField[]{STATE_0_GetNativeWrapperNode_UPDATER.subUpdater(10, 2)}));
    /**
     * Two-bit condition profile stored in state_0_ bits 12 and 13, passed to doBoolean.
     */
    private static final InlinedConditionProfile INLINED_BOOLEAN_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                    new InlineSupport.InlinableField[]{STATE_0_GetNativeWrapperNode_UPDATER.subUpdater(12, 2)}));
    /**
     * Inlined GetTpNameNode used by doPythonClassUncached; its state lives in state_0_ bits 14 to
     * 17, and its one child node lives in pythonClassUncached_getTpNameNode__field1_.
     */
    private static final TypeNodes.GetTpNameNode INLINED_PYTHON_CLASS_UNCACHED_GET_TP_NAME_NODE_ = TypeNodesFactory.GetTpNameNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.GetTpNameNode.class,
                    new InlineSupport.InlinableField[]{STATE_0_GetNativeWrapperNode_UPDATER.subUpdater(14, 4),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "pythonClassUncached_getTpNameNode__field1_", Node.class)}));
    /**
     * Two-bit condition profile in state_0_ bits 18 and 19, passed to runAbstractObject.
     */
    private static final InlinedConditionProfile INLINED_RUN_ABSTRACT_OBJECT_NO_WRAPPER_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                    new InlineSupport.InlinableField[]{STATE_0_GetNativeWrapperNode_UPDATER.subUpdater(18, 2)}));
    /**
     * state_1_ holds only the inlined node state that does not fit in state_0_: five bits for the
     * IsTypeNode and eight for the IsForeignObjectNode.
     */
    private static final InlineSupport.StateField STATE_1_GetNativeWrapperNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
    /**
     * Shared by the runAbstractObject guard and the handler itself, so both work on the same
     * profile state in state_1_ bits 0 to 4.
     */
    private static final TypeNodes.IsTypeNode INLINED_RUN_ABSTRACT_OBJECT_IS_TYPE_NODE_ = TypeNodesFactory.IsTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsTypeNode.class,
                    new InlineSupport.InlinableField[]{STATE_1_GetNativeWrapperNode_UPDATER.subUpdater(0, 5),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "runAbstractObject_isTypeNode__field1_", Node.class)}));
    /**
     * Used both in the doForeignObject guard and inside the handler; its state takes state_1_ bits
     * 5 to 12.
     */
    private static final IsForeignObjectNode INLINED_FOREIGN_OBJECT_IS_FOREIGN_OBJECT_NODE_ = IsForeignObjectNodeGen.inline(InlineSupport.InlineTarget.create(IsForeignObjectNode.class,
                    new InlineSupport.InlinableField[]{STATE_1_GetNativeWrapperNode_UPDATER.subUpdater(5, 8)}));
    /**
     * Single shared instance returned by getUncached.
     */
    private static final GetNativeWrapperNodeGen.Uncached UNCACHED = new GetNativeWrapperNodeGen.Uncached();

    /**
     * Marked compilation-final, so compiled code treats the current bits as constants and must be
     * invalidated whenever a bit is added.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
    /**
     * Shared by doPythonClassUncached and doPythonTypeUncached; null means neither has run yet,
     * which is why both fast paths require it to be non-null.
     */
    @Child private TruffleString.SwitchEncodingNode switchEncoding;
    @Child @InlineSupport.UnsafeAccessedField private Node pythonClassUncached_getTpNameNode__field1_;
    @Child @InlineSupport.UnsafeAccessedField private Node runAbstractObject_isTypeNode__field1_;

    private GetNativeWrapperNodeGen() {
    }

    /**
     * Each branch requires both its state bit and a passing type check or guard, so compiled code
     * contains only the handlers already seen.
     */
    @HostCompilerDirectives.InliningRoot
    @Override
    public Object execute(Object value) {
        int state_0 = GetNativeWrapperNodeGen.this.state_0_;
        // 1023 masks the ten handler bits; if none is set, the node has not run yet and goes
        // straight to specialization.
        if ((state_0 & 1023) != 0 /* is-active */) {
            if ((state_0 & 0b1) != 0 /* is-state_0 doString(TruffleString, Node, PythonLanguage, InlinedConditionProfile) */ && value instanceof TruffleString) {
                TruffleString stringValue = (TruffleString) value;
                Node stringTarget = this;
                PythonLanguage language = PythonLanguage.get(this);
                return GetNativeWrapperNode.doString(stringValue, stringTarget, language, INLINED_STRING_NO_WRAPPER_PROFILE_);
            }
            if ((state_0 & 0b10) != 0 /* is-state_0 doBoolean(boolean, Node, InlinedConditionProfile) */ && value instanceof Boolean) {
                boolean boolValue = (boolean) value;
                Node boolTarget = this;
                return GetNativeWrapperNode.doBoolean(boolValue, boolTarget, INLINED_BOOLEAN_PROFILE_);
            }
            if ((state_0 & 0b100) != 0 /* is-state_0 doInt(int) */ && value instanceof Integer) {
                int intValue = (int) value;
                return GetNativeWrapperNode.doInt(intValue);
            }
            if ((state_0 & 0b1000) != 0 /* is-state_0 doLong(long) */ && value instanceof Long) {
                long longValue = (long) value;
                return GetNativeWrapperNode.doLong(longValue);
            }
            if ((state_0 & 0b10000) != 0 /* is-state_0 doDouble(double) */ && value instanceof Double) {
                double doubleValue = (double) value;
                return GetNativeWrapperNode.doDouble(doubleValue);
            }
            // Checked before the managed class and general object branches because singletons are
            // also PythonAbstractObjects and must reach doSingleton instead.
            if ((state_0 & 0b100000) != 0 /* is-state_0 doSingleton(PythonAbstractObject, Node) */ && value instanceof PythonAbstractObject) {
                PythonAbstractObject singleton = (PythonAbstractObject) value;
                if (CApiGuards.isSpecialSingleton(singleton)) {
                    Node singletonTarget = this;
                    return GetNativeWrapperNode.doSingleton(singleton, singletonTarget);
                }
            }
            if ((state_0 & 0b1000000) != 0 /* is-state_0 doPythonClassUncached(PythonManagedClass, Node, GetTpNameNode, SwitchEncodingNode) */ && value instanceof PythonManagedClass) {
                PythonManagedClass managedClass = (PythonManagedClass) value;
                // The bit alone is not enough here: the shared child must be installed before the
                // handler can use it.
                if (switchEncoding != null) {
                    Node managedTarget = this;
                    return GetNativeWrapperNode.doPythonClassUncached(managedClass, managedTarget, INLINED_PYTHON_CLASS_UNCACHED_GET_TP_NAME_NODE_, switchEncoding);
                }
            }
            if ((state_0 & 0b10000000) != 0 /* is-state_0 doPythonTypeUncached(PythonBuiltinClassType, Node, SwitchEncodingNode) */ && value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType builtinType = (PythonBuiltinClassType) value;
                if (switchEncoding != null) {
                    Node builtinTarget = this;
                    return GetNativeWrapperNode.doPythonTypeUncached(builtinType, builtinTarget, switchEncoding);
                }
            }
            // The guard is evaluated again on each call because the bit only says the handler was
            // used once; classes, native objects and special singletons must not reach
            // runAbstractObject.
            if ((state_0 & 0b100000000) != 0 /* is-state_0 runAbstractObject(PythonAbstractObject, Node, InlinedConditionProfile, IsTypeNode) */ && value instanceof PythonAbstractObject) {
                PythonAbstractObject abstractObject = (PythonAbstractObject) value;
                Node abstractTarget = this;
                if (!PGuards.isClass(abstractTarget, abstractObject, INLINED_RUN_ABSTRACT_OBJECT_IS_TYPE_NODE_) && !PGuards.isNativeObject(abstractObject) && !CApiGuards.isSpecialSingleton(abstractObject)) {
                    return GetNativeWrapperNode.runAbstractObject(abstractObject, abstractTarget, INLINED_RUN_ABSTRACT_OBJECT_NO_WRAPPER_PROFILE_, INLINED_RUN_ABSTRACT_OBJECT_IS_TYPE_NODE_);
                }
            }
            // Reached by any value no earlier branch took, including non-Python types; native
            // wrappers and the native null are excluded so that they are not wrapped a second
            // time.
            if ((state_0 & 0b1000000000) != 0 /* is-state_0 doForeignObject(Object, Node, IsForeignObjectNode) */) {
                Node foreignTarget = this;
                if (INLINED_FOREIGN_OBJECT_IS_FOREIGN_OBJECT_NODE_.execute(foreignTarget, value) && !CApiGuards.isNativeWrapper(value) && !CApiGuards.isNativeNull(value)) {
                    return GetNativeWrapperNode.doForeignObject(value, foreignTarget, INLINED_FOREIGN_OBJECT_IS_FOREIGN_OBJECT_NODE_);
                }
            }
        }
        // Adding a state bit changes compilation-final state, so compiled code is discarded before
        // the slow path runs.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    /**
     * Tests the same cases in the same order as execute, but without requiring bits; the first
     * match gets its bit set and its handler runs. For example, with state 0b101 (string and int
     * seen), a Long reaches here, state becomes 0b1101, and doLong returns the result.
     */
    private Object executeAndSpecialize(Object value) {
        int state_0 = GetNativeWrapperNodeGen.this.state_0_;
        PythonLanguage language;
        Node stringTarget;
        if (value instanceof TruffleString) {
            TruffleString stringValue = (TruffleString) value;
            stringTarget = this;
            language = PythonLanguage.get(this);
            // The bit is stored before the handler runs, so later calls with a TruffleString take
            // the fast path even if this call throws.
            this.state_0_ = state_0 = state_0 | 0b1;
            return GetNativeWrapperNode.doString(stringValue, stringTarget, language, INLINED_STRING_NO_WRAPPER_PROFILE_);
        }
        Node boolTarget;
        if (value instanceof Boolean) {
            boolean boolValue = (boolean) value;
            boolTarget = this;
            this.state_0_ = state_0 = state_0 | 0b10;
            return GetNativeWrapperNode.doBoolean(boolValue, boolTarget, INLINED_BOOLEAN_PROFILE_);
        }
        if (value instanceof Integer) {
            int intValue = (int) value;
            this.state_0_ = state_0 = state_0 | 0b100;
            return GetNativeWrapperNode.doInt(intValue);
        }
        if (value instanceof Long) {
            long longValue = (long) value;
            this.state_0_ = state_0 = state_0 | 0b1000;
            return GetNativeWrapperNode.doLong(longValue);
        }
        if (value instanceof Double) {
            double doubleValue = (double) value;
            this.state_0_ = state_0 = state_0 | 0b10000;
            return GetNativeWrapperNode.doDouble(doubleValue);
        }
        Node singletonTarget;
        if (value instanceof PythonAbstractObject) {
            PythonAbstractObject singleton = (PythonAbstractObject) value;
            if (CApiGuards.isSpecialSingleton(singleton)) {
                singletonTarget = this;
                this.state_0_ = state_0 = state_0 | 0b100000;
                return GetNativeWrapperNode.doSingleton(singleton, singletonTarget);
            }
        }
        Node managedTarget;
        if (value instanceof PythonManagedClass) {
            PythonManagedClass managedClass = (PythonManagedClass) value;
            managedTarget = this;
            // Reuses the child if the other class handler already created it, so both handlers
            // share one SwitchEncodingNode.
            TruffleString.SwitchEncodingNode switchEncoding_shared = this.switchEncoding;
            TruffleString.SwitchEncodingNode switchEncoding_;
            if (switchEncoding_shared != null) {
                switchEncoding_ = switchEncoding_shared;
            } else {
                switchEncoding_ = this.insert(TruffleString.SwitchEncodingNode.create());
                // A null child would be indistinguishable from the uninitialized state used by the
                // fast-path checks, so it is rejected outright.
                if (switchEncoding_ == null) {
                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.switchEncoding == null) {
                // Orders the child's construction and adoption before its publication, so a thread
                // that reads a non-null switchEncoding sees a fully built node.
                VarHandle.storeStoreFence();
                this.switchEncoding = switchEncoding_;
            }
            this.state_0_ = state_0 = state_0 | 0b1000000;
            return GetNativeWrapperNode.doPythonClassUncached(managedClass, managedTarget, INLINED_PYTHON_CLASS_UNCACHED_GET_TP_NAME_NODE_, switchEncoding_);
        }
        Node builtinTarget;
        if (value instanceof PythonBuiltinClassType) {
            PythonBuiltinClassType builtinType = (PythonBuiltinClassType) value;
            builtinTarget = this;
            TruffleString.SwitchEncodingNode switchEncoding_shared = this.switchEncoding;
            TruffleString.SwitchEncodingNode switchEncoding_;
            if (switchEncoding_shared != null) {
                switchEncoding_ = switchEncoding_shared;
            } else {
                switchEncoding_ = this.insert(TruffleString.SwitchEncodingNode.create());
                if (switchEncoding_ == null) {
                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.switchEncoding == null) {
                VarHandle.storeStoreFence();
                this.switchEncoding = switchEncoding_;
            }
            this.state_0_ = state_0 = state_0 | 0b10000000;
            return GetNativeWrapperNode.doPythonTypeUncached(builtinType, builtinTarget, switchEncoding_);
        }
        // If the bit is already set and the guard holds, the handler just runs; otherwise the
        // guard is checked fresh and the bit is set only if it was clear. A guard failure skips to
        // the foreign-object case.
        if (value instanceof PythonAbstractObject) {
            PythonAbstractObject abstractObject = (PythonAbstractObject) value;
            Node abstractTarget = null;
            boolean runAbstractObject_duplicated = false;
            if ((state_0 & 0b100000000) != 0) {
                abstractTarget = this;
                if (!PGuards.isClass(abstractTarget, abstractObject, INLINED_RUN_ABSTRACT_OBJECT_IS_TYPE_NODE_) && !PGuards.isNativeObject(abstractObject) && !CApiGuards.isSpecialSingleton(abstractObject)) {
                    runAbstractObject_duplicated = true;
                }
            }
            if (!runAbstractObject_duplicated) {
                abstractTarget = this;
                if (!PGuards.isClass(abstractTarget, abstractObject, INLINED_RUN_ABSTRACT_OBJECT_IS_TYPE_NODE_) && !PGuards.isNativeObject(abstractObject) && !CApiGuards.isSpecialSingleton(abstractObject)) {
                    runAbstractObject_duplicated = (state_0 & 0b100000000) == 0;
                    if (runAbstractObject_duplicated) {
                        this.state_0_ = state_0 = state_0 | 0b100000000;
                    }
                }
            }
            if (runAbstractObject_duplicated) {
                return GetNativeWrapperNode.runAbstractObject(abstractObject, abstractTarget, INLINED_RUN_ABSTRACT_OBJECT_NO_WRAPPER_PROFILE_, INLINED_RUN_ABSTRACT_OBJECT_IS_TYPE_NODE_);
            }
        }
        // Same two-step pattern as above: reuse the bit if the guard holds, or set it on the first
        // passing value.
        Node foreignTarget = null;
        {
            boolean doForeignObject_duplicated = false;
            if ((state_0 & 0b1000000000) != 0) {
                foreignTarget = this;
                if (INLINED_FOREIGN_OBJECT_IS_FOREIGN_OBJECT_NODE_.execute(foreignTarget, value) && !CApiGuards.isNativeWrapper(value) && !CApiGuards.isNativeNull(value)) {
                    doForeignObject_duplicated = true;
                }
            }
            if (!doForeignObject_duplicated) {
                foreignTarget = this;
                if (INLINED_FOREIGN_OBJECT_IS_FOREIGN_OBJECT_NODE_.execute(foreignTarget, value) && !CApiGuards.isNativeWrapper(value) && !CApiGuards.isNativeNull(value)) {
                    doForeignObject_duplicated = (state_0 & 0b1000000000) == 0;
                    if (doForeignObject_duplicated) {
                        this.state_0_ = state_0 = state_0 | 0b1000000000;
                    }
                }
            }
            if (doForeignObject_duplicated) {
                return GetNativeWrapperNode.doForeignObject(value, foreignTarget, INLINED_FOREIGN_OBJECT_IS_FOREIGN_OBJECT_NODE_);
            }
        }
        // Reached when no guard matches, for example a native wrapper or the native null; the
        // state stays unchanged, so the same value fails again next time.
        throw new UnsupportedSpecializationException(this, null, value);
    }

    /**
     * Kept behind a boundary so that building the exception stays out of compiled code of the
     * uncached execute.
     */
    @CompilerDirectives.TruffleBoundary
    private static UnsupportedSpecializationException newUnsupportedSpecializationException(Node thisNode, Object value) {
        return new UnsupportedSpecializationException(thisNode, null, value);
    }

    /**
     * Each call returns a fresh node with no state bits set.
     */
    @NeverDefault
    public static GetNativeWrapperNode create() {
        return new GetNativeWrapperNodeGen();
    }

    /**
     * Returns the one shared instance, which keeps no per-call state.
     */
    @NeverDefault
    public static GetNativeWrapperNode getUncached() {
        return UNCACHED;
    }

    /**
     * Cannot be adopted into a tree or replaced, so a single instance can serve every caller; it
     * uses uncached profiles and helper nodes in place of the inlined fields.
     */
    @GeneratedBy(GetNativeWrapperNode.class)
    @DenyReplace
    private static final class Uncached extends GetNativeWrapperNode implements UnadoptableNode {

        /**
         * Has no state to record, so every call repeats the full chain of checks in the same order
         * as executeAndSpecialize.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public Object execute(Object value) {
            if (value instanceof TruffleString) {
                TruffleString stringValue = (TruffleString) value;
                return GetNativeWrapperNode.doString(stringValue, this, PythonLanguage.get(this), InlinedConditionProfile.getUncached());
            }
            if (value instanceof Boolean) {
                boolean boolValue = (boolean) value;
                return GetNativeWrapperNode.doBoolean(boolValue, this, InlinedConditionProfile.getUncached());
            }
            if (value instanceof Integer) {
                int intValue = (int) value;
                return GetNativeWrapperNode.doInt(intValue);
            }
            if (value instanceof Long) {
                long longValue = (long) value;
                return GetNativeWrapperNode.doLong(longValue);
            }
            if (value instanceof Double) {
                double doubleValue = (double) value;
                return GetNativeWrapperNode.doDouble(doubleValue);
            }
            if (value instanceof PythonAbstractObject) {
                PythonAbstractObject singleton = (PythonAbstractObject) value;
                if (CApiGuards.isSpecialSingleton(singleton)) {
                    return GetNativeWrapperNode.doSingleton(singleton, this);
                }
            }
            // Managed classes are handled here before the general PythonAbstractObject branch,
            // whose guard would exclude them anyway through isClass.
            if (value instanceof PythonManagedClass) {
                PythonManagedClass managedClass = (PythonManagedClass) value;
                return GetNativeWrapperNode.doPythonClassUncached(managedClass, this, TypeNodesFactory.GetTpNameNodeGen.getUncached(), TruffleString.SwitchEncodingNode.getUncached());
            }
            if (value instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType builtinType = (PythonBuiltinClassType) value;
                return GetNativeWrapperNode.doPythonTypeUncached(builtinType, this, TruffleString.SwitchEncodingNode.getUncached());
            }
            if (value instanceof PythonAbstractObject) {
                PythonAbstractObject abstractObject = (PythonAbstractObject) value;
                if (!PGuards.isClass(this, abstractObject, TypeNodesFactory.IsTypeNodeGen.getUncached()) && !PGuards.isNativeObject(abstractObject) && !CApiGuards.isSpecialSingleton(abstractObject)) {
                    return GetNativeWrapperNode.runAbstractObject(abstractObject, this, InlinedConditionProfile.getUncached(), TypeNodesFactory.IsTypeNodeGen.getUncached());
                }
            }
            // Any value not taken above gets here, so the foreign check and both exclusions decide
            // between wrapping and failing.
            if (IsForeignObjectNodeGen.getUncached().execute(this, value) && !CApiGuards.isNativeWrapper(value) && !CApiGuards.isNativeNull(value)) {
                return GetNativeWrapperNode.doForeignObject(value, this, IsForeignObjectNodeGen.getUncached());
            }
            throw newUnsupportedSpecializationException(this, value);
        }
    }
}
