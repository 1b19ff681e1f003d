/*
 * Installs a PDict as the dictionary of a Python object, choosing one of three handlers by the
 * object's runtime type: doPythonClass for a PythonClass, doPythonObjectNotClass for any other
 * PythonObject that fails isPythonClass, and doNativeObject for a PythonAbstractNativeObject.
 * Inlined keeps its specialization bits and cached nodes in fields of a host node that the caller
 * supplies through an InlineTarget. Its execute is the fast path, and any miss falls into
 * executeAndSpecialize, which switches on the matching case, fills its caches and runs it. Bits
 * are only ever added, never cleared. Uncached repeats the same type tests on every call, using
 * shared uncached helpers.
 */
package com.oracle.graal.python.nodes.object;

import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.PCallCapiFunction;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodes.CheckPrimitiveFunctionResultNode;
import com.oracle.graal.python.builtins.objects.cext.capi.ExternalFunctionNodesFactory.CheckPrimitiveFunctionResultNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.PythonToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.PythonToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.type.PythonClass;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(SetDictNode.class)
public final class SetDictNodeGen {

    /**
     * Resolved once and used two ways: dispatched cached instances for Inlined and the uncached
     * instance for Uncached.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Single stateless instance handed out by getUncached, so every uncached caller shares it.
     */
    private static final SetDictNodeGen.Uncached UNCACHED = new SetDictNodeGen.Uncached();

    @DenyReplace
    @GeneratedBy(SetDictNode.class)
    private static final class Inlined extends SetDictNode {

        /**
         * Four bits in the host's state: bit 0 marks doPythonClass active, bit 1
         * doPythonObjectNotClass, bit 2 doNativeObject, and bit 3 belongs to the branch profile.
         */
        private final StateField stateField;
        /**
         * Shared by the class and non-class object cases. Whichever case activates first creates
         * and stores the library, and the other case reuses that same instance.
         */
        private final ReferenceField<DynamicObjectLibrary> dylib;
        /**
         * Holds the four helper nodes of the native path; it stays null until doNativeObject is
         * first specialized.
         */
        private final ReferenceField<SetDictNodeGen.NativeObjectData> nativeObject_cache;
        /**
         * Profile carved out of bit 3 of the same state field through subUpdater(3, 1), so it
         * costs no extra host field.
         */
        private final InlinedBranchProfile pythonClassHasMroShapeProfile;

        /**
         * Indices 0, 1 and 2 must line up with the one StateField and two ReferenceField slots
         * that inline declares on its parameter.
         */
        private Inlined(InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(SetDictNode.class);
            this.stateField = target.getState(0, 4);
            this.dylib = target.getReference(1, DynamicObjectLibrary.class);
            this.nativeObject_cache = target.getReference(2, SetDictNodeGen.NativeObjectData.class);
            this.pythonClassHasMroShapeProfile = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, stateField.subUpdater(3, 1)));
        }

        @Override
        public void execute(Node inliningTarget, Object object, PDict dict) {
            int stateInlined_ = this.stateField.get(inliningTarget);
            // The 0b111 mask covers only the three specialization bits. If none is set, no case
            // has run yet, so control goes straight to specialization.
            if ((stateInlined_ & 0b111) != 0   /* is-active */ ) {
                // For example, with state 0b001 and a PythonClass argument, this branch runs
                // doPythonClass without touching the other cases.
                if ((stateInlined_ & 0b1) != 0 /* is-active doPythonClass(Node, PythonClass, PDict, DynamicObjectLibrary, InlinedBranchProfile) */  && object instanceof PythonClass) {
                    PythonClass objectCast0 = (PythonClass) object;
                    DynamicObjectLibrary dylibInlined_ = this.dylib.get(inliningTarget);
                    // The case runs only once the shared library has been published; otherwise
                    // control drops through to the later checks and, if those miss too, to
                    // specialization.
                    if (dylibInlined_ != null) {
                        assert InlineSupport.validate(inliningTarget, this.stateField);
                        doPythonClass(inliningTarget, objectCast0, dict, dylibInlined_, this.pythonClassHasMroShapeProfile);
                        return;
                    }
                }
                if ((stateInlined_ & 0b10) != 0 /* is-active doPythonObjectNotClass(PythonObject, PDict, DynamicObjectLibrary) */  && object instanceof PythonObject) {
                    PythonObject objectCast1 = (PythonObject) object;
                    DynamicObjectLibrary dylibInlined = this.dylib.get(inliningTarget);
                    if (dylibInlined != null) {
                        // The guard is tested on every call because being a PythonObject alone
                        // does not decide the case; an object for which isPythonClass holds falls
                        // through instead.
                        if (!(isPythonClass(objectCast1))) {
                            doPythonObjectNotClass(objectCast1, dict, dylibInlined);
                            return;
                        }
                    }
                }
                if ((stateInlined_ & 0b100) != 0 /* is-active doNativeObject(PythonAbstractNativeObject, PDict, PythonToNativeNode, PythonToNativeNode, PCallCapiFunction, CheckPrimitiveFunctionResultNode) */  && object instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject objectCast2 = (PythonAbstractNativeObject) object;
                    SetDictNodeGen.NativeObjectData s2_ = this.nativeObject_cache.get(inliningTarget);
                    // A null cache means the native case has not been published yet, so it is
                    // treated as a miss.
                    if (s2_ != null) {
                        doNativeObject(objectCast2, dict, s2_.objectToSulong, s2_.dictToSulong, s2_.callGetDictNode, s2_.checkResult);
                        return;
                    }
                }
            }
            // Reaching this point means no active case accepted the input. Invalidating first
            // ensures compiled code is rebuilt for the widened state rather than left running on
            // the old one.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(inliningTarget, object, dict);
        }

        /**
         * Tests run in the same order as in execute, and the first match wins. PythonClass is
         * tested before PythonObject, so a class never lands in the non-class handler from here.
         */
        private void executeAndSpecialize(Node inliningTarget, Object object, PDict dict) {
            int stateInlined_ = this.stateField.get(inliningTarget);
            if (object instanceof PythonClass) {
                PythonClass objectCast0 = (PythonClass) object;
                DynamicObjectLibrary dylibShared = this.dylib.get(inliningTarget);
                DynamicObjectLibrary dylibInlined_;
                if (dylibShared != null) {
                    dylibInlined_ = dylibShared;
                } else {
                    // A dispatched library created with limit 4 caches up to four receiver kinds
                    // before it turns generic. Inserting it under inliningTarget adopts it into
                    // the host's node tree.
                    dylibInlined_ = inliningTarget.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    // A null here could not be told apart from the never-initialized slot, so it
                    // is rejected outright.
                    if (dylibInlined_ == null) {
                        throw new IllegalStateException("Specialization 'doPythonClass(Node, PythonClass, PDict, DynamicObjectLibrary, InlinedBranchProfile)' contains a shared cache with name 'dylib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The library is stored only while the slot is still empty, which keeps the first
                // instance shared by both object cases.
                if (this.dylib.get(inliningTarget) == null) {
                    // This fence makes the fully built library visible before its reference is, so
                    // a thread that reads a non-null field also sees a constructed node.
                    VarHandle.storeStoreFence();
                    this.dylib.set(inliningTarget, dylibInlined_);
                }
                // The bit is set only after the cache is published, so the fast path finds both
                // the bit and the library.
                stateInlined_ = stateInlined_ | 0b1 /* add-active doPythonClass(Node, PythonClass, PDict, DynamicObjectLibrary, InlinedBranchProfile) */;
                this.stateField.set(inliningTarget, stateInlined_);
                assert InlineSupport.validate(inliningTarget, this.stateField);
                doPythonClass(inliningTarget, objectCast0, dict, dylibInlined_, this.pythonClassHasMroShapeProfile);
                return;
            }
            if (object instanceof PythonObject) {
                PythonObject objectCast1 = (PythonObject) object;
                // An object that fails this guard goes on to the native check and, if that also
                // misses, to the exception below.
                if (!(isPythonClass(objectCast1))) {
                    DynamicObjectLibrary dylibShared1 = this.dylib.get(inliningTarget);
                    DynamicObjectLibrary dylibInlined_1;
                    if (dylibShared1 != null) {
                        dylibInlined_1 = dylibShared1;
                    } else {
                        dylibInlined_1 = inliningTarget.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                        if (dylibInlined_1 == null) {
                            throw new IllegalStateException("Specialization 'doPythonObjectNotClass(PythonObject, PDict, DynamicObjectLibrary)' contains a shared cache with name 'dylib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.dylib.get(inliningTarget) == null) {
                        VarHandle.storeStoreFence();
                        this.dylib.set(inliningTarget, dylibInlined_1);
                    }
                    stateInlined_ = stateInlined_ | 0b10 /* add-active doPythonObjectNotClass(PythonObject, PDict, DynamicObjectLibrary) */;
                    this.stateField.set(inliningTarget, stateInlined_);
                    doPythonObjectNotClass(objectCast1, dict, dylibInlined_1);
                    return;
                }
            }
            if (object instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject objectCast2 = (PythonAbstractNativeObject) object;
                // The data node is inserted under the host so that its four children are adopted
                // there, then each child is created and null-checked before publication.
                SetDictNodeGen.NativeObjectData s0_ = inliningTarget.insert(new SetDictNodeGen.NativeObjectData());
                s0_.objectToSulong = s0_.insert((PythonToNativeNodeGen.create()));
                Objects.requireNonNull(s0_.objectToSulong, "Specialization 'doNativeObject(PythonAbstractNativeObject, PDict, PythonToNativeNode, PythonToNativeNode, PCallCapiFunction, CheckPrimitiveFunctionResultNode)' cache 'objectToSulong' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s0_.dictToSulong = s0_.insert((PythonToNativeNodeGen.create()));
                Objects.requireNonNull(s0_.dictToSulong, "Specialization 'doNativeObject(PythonAbstractNativeObject, PDict, PythonToNativeNode, PythonToNativeNode, PCallCapiFunction, CheckPrimitiveFunctionResultNode)' cache 'dictToSulong' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s0_.callGetDictNode = s0_.insert((PCallCapiFunction.create()));
                Objects.requireNonNull(s0_.callGetDictNode, "Specialization 'doNativeObject(PythonAbstractNativeObject, PDict, PythonToNativeNode, PythonToNativeNode, PCallCapiFunction, CheckPrimitiveFunctionResultNode)' cache 'callGetDictNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s0_.checkResult = s0_.insert((CheckPrimitiveFunctionResultNodeGen.create()));
                Objects.requireNonNull(s0_.checkResult, "Specialization 'doNativeObject(PythonAbstractNativeObject, PDict, PythonToNativeNode, PythonToNativeNode, PCallCapiFunction, CheckPrimitiveFunctionResultNode)' cache 'checkResult' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders all four child writes before the cache reference becomes
                // visible to the fast path.
                VarHandle.storeStoreFence();
                this.nativeObject_cache.set(inliningTarget, s0_);
                stateInlined_ = stateInlined_ | 0b100 /* add-active doNativeObject(PythonAbstractNativeObject, PDict, PythonToNativeNode, PythonToNativeNode, PCallCapiFunction, CheckPrimitiveFunctionResultNode) */;
                this.stateField.set(inliningTarget, stateInlined_);
                doNativeObject(objectCast2, dict, s0_.objectToSulong, s0_.dictToSulong, s0_.callGetDictNode, s0_.checkResult);
                return;
            }
            // Thrown for any other argument, such as a value outside these Python types, or a
            // PythonObject that satisfies isPythonClass without being a PythonClass instance or a
            // native object.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, inliningTarget, object, dict);
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }
    }

    @DenyReplace
    @GeneratedBy(SetDictNode.class)
    private static final class NativeObjectData extends Node implements SpecializationDataNode {

        @Child PythonToNativeNode objectToSulong;
        @Child PythonToNativeNode dictToSulong;
        @Child PCallCapiFunction callGetDictNode;
        @Child CheckPrimitiveFunctionResultNode checkResult;

        NativeObjectData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

    }

    @DenyReplace
    @GeneratedBy(SetDictNode.class)
    private static final class Uncached extends SetDictNode {

        @TruffleBoundary
        @Override
        public void execute(Node inliningTarget, Object object, PDict dict) {
            if (object instanceof PythonClass) {
                PythonClass objectCast0 = (PythonClass) object;
                doPythonClass(inliningTarget, objectCast0, dict, (DYNAMIC_OBJECT_LIBRARY_.getUncached()), (InlinedBranchProfile.getUncached()));
                return;
            }
            if (object instanceof PythonObject) {
                PythonObject objectCast1 = (PythonObject) object;
                if (!(isPythonClass(objectCast1))) {
                    doPythonObjectNotClass(objectCast1, dict, (DYNAMIC_OBJECT_LIBRARY_.getUncached()));
                    return;
                }
            }
            if (object instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject objectCast2 = (PythonAbstractNativeObject) object;
                doNativeObject(objectCast2, dict, (PythonToNativeNodeGen.getUncached()), (PythonToNativeNodeGen.getUncached()), (PCallCapiFunction.getUncached()), (CheckPrimitiveFunctionResultNodeGen.getUncached()));
                return;
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, inliningTarget, object, dict);
        }

        @Override
        public NodeCost getCost() {
            // Reported as megamorphic because this path handles every argument type with no
            // specialization.
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }
    }

    /**
     * The host must reserve 4 state bits and two node reference slots. The constructor reads those
     * slots as DynamicObjectLibrary and NativeObjectData, both of which are Node subclasses.
     */
    @NeverDefault
    public static SetDictNode inline(@RequiredField(value = StateField.class, bits = 4) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) InlineTarget target) {
        return new SetDictNodeGen.Inlined(target);
    }

    /**
     * Returns the shared Uncached singleton, for callers that have no host node to inline into.
     */
    @NeverDefault
    public static SetDictNode getUncached() {
        return UNCACHED;
    }

}
