/*
 * Decides whether an object counts as a Python str by dispatching on its kind: TruffleString goes
 * to doString, PString to doPString, native objects to doNative with a GetClassNode and an
 * IsSubtypeNode, and anything else to doOther. The Inlined variant records which of these four
 * cases it has seen in four caller-owned state bits. It lazily allocates a NativeData node that
 * holds the helpers the native case needs. Uncached performs the same dispatch on every call with
 * uncached helpers. The inlined node must be executed with the inlining target it was bound to,
 * because all of its state is read from and written to that target.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyUnicodeCheckNode.class)
public final class PyUnicodeCheckNodeGen {

    /**
     * The GetClassNode used by the native case keeps its state in NativeData's own int field
     * rather than in the caller's four bits, and it reaches that field through this updater.
     */
    private static final StateField NATIVE_STATE_UPDATER = StateField.create(NativeData.lookup(), "native_state_0_");
    private static final Uncached UNCACHED = new Uncached();

    @NeverDefault
    public static PyUnicodeCheckNode inline(@RequiredField(value = StateField.class, bits = 4) @RequiredField(value = ReferenceField.class, type = Node.class) InlineTarget target) {
        return new Inlined(target);
    }

    @NeverDefault
    public static PyUnicodeCheckNode getUncached() {
        return UNCACHED;
    }

    @GeneratedBy(PyUnicodeCheckNode.class)
    @DenyReplace
    private static final class Inlined extends PyUnicodeCheckNode {

        private final StateField stateField;
        private final ReferenceField<NativeData> nativeCache;
        private final GetClassNode getClassNode;

        private Inlined(InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(PyUnicodeCheckNode.class);
            this.stateField = target.getState(0, 4);
            this.nativeCache = target.getReference(1, NativeData.class);
            // The class lookup is bound to fields of NativeData, not of the inlining target, so it
            // only works when the inserted NativeData is passed as its target, as the first
            // argument of doNative shows.
            this.getClassNode = GetClassNodeGen.inline(InlineTarget.create(GetClassNode.class, PyUnicodeCheckNodeGen.NATIVE_STATE_UPDATER.subUpdater(0, 17), ReferenceField.create(NativeData.lookup(), "native_getClass__field1_", Node.class)));
        }

        /**
         * Lets doOther take an object only if the object is not of a kind whose own case is still
         * inactive. For example, with state 0b1000 a PString is refused here, so it goes to
         * respecialization and turns on doPString instead of being treated as other.
         */
        private boolean fallbackGuard_(int state, Node inliningTarget, Object obj) {
            if ((state & 0b1) == 0 /* is-not-active doString(TruffleString) */ && (obj instanceof TruffleString)) {
                return false;
            }
            if ((state & 0b10) == 0 /* is-not-active doPString(PString) */ && (obj instanceof PString)) {
                return false;
            }
            if ((state & 0b100) == 0 /* is-not-active doNative(PythonAbstractNativeObject) */ && (obj instanceof PythonAbstractNativeObject)) {
                return false;
            }
            return true;
        }

        @Override
        public boolean execute(Node inliningTarget, Object obj) {
            int state = this.stateField.get(inliningTarget);
            if (state != 0 /* is-not uninitialized */) {
                if ((state & 0b1) != 0 /* is-active doString(TruffleString) */ && obj instanceof TruffleString) {
                    TruffleString cobj = (TruffleString) obj;
                    return doString(cobj);
                }
                if ((state & 0b10) != 0 /* is-active doPString(PString) */ && obj instanceof PString) {
                    PString cobj = (PString) obj;
                    return doPString(cobj);
                }
                if ((state & 0b100) != 0 /* is-active doNative(PythonAbstractNativeObject) */ && obj instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject cobj = (PythonAbstractNativeObject) obj;
                    // If no NativeData is stored, the call goes on to the remaining checks and, if
                    // none match, to respecialization.
                    NativeData s2_ = this.nativeCache.get(inliningTarget);
                    if (s2_ != null) {
                        return doNative(s2_, cobj, this.getClassNode, s2_.isSubtype);
                    }
                }
                if ((state & 0b1000) != 0 /* is-active doOther(Object) */ && fallbackGuard_(state, inliningTarget, obj)) {
                    return doOther(obj);
                }
            }
            // Reached when the state is uninitialized or no active case accepts the object. Code
            // is invalidated first so compiled code never runs against stale state bits.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(inliningTarget, obj);
        }

        private boolean executeAndSpecialize(Node inliningTarget, Object obj) {
            int state = this.stateField.get(inliningTarget);
            // Cases are tried in the order TruffleString, PString, native, then other, and bits
            // are only added, so the set of active cases only grows.
            if (obj instanceof TruffleString) {
                state = state | 0b1 /* add-active doString(TruffleString) */;
                this.stateField.set(inliningTarget, state);
                TruffleString cobj = (TruffleString) obj;
                return doString(cobj);
            } else if (obj instanceof PString) {
                state = state | 0b10 /* add-active doPString(PString) */;
                this.stateField.set(inliningTarget, state);
                PString cobj = (PString) obj;
                {
                    return doPString(cobj);
                }
            } else if (obj instanceof PythonAbstractNativeObject) {
                {
                    // A fresh NativeData is inserted as a child of the inlining target each time
                    // this branch runs. It owns the class lookup's state and the subtype node.
                    NativeData s2_ = (inliningTarget.insert(new NativeData()));
                    {
                        IsSubtypeNode isSubtypeNode = s2_.insert((IsSubtypeNode.create()));
                        // A null subtype node would later reach doNative from the fast path, so it
                        // is rejected here with a descriptive error.
                        Objects.requireNonNull(isSubtypeNode,
                                "Specialization 'doNative(Node, PythonAbstractNativeObject, GetClassNode, IsSubtypeNode)' cache 'isSubtype' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        s2_.isSubtype = isSubtypeNode;
                        // Orders the write of isSubtype before the NativeData is published through
                        // the cache field, so a thread reading the cache on the fast path sees the
                        // child already set.
                        VarHandle.storeStoreFence();
                        this.nativeCache.set(inliningTarget, s2_);
                        // The state bit is set only after the cache has been stored, so the fast
                        // path does not see bit 0b100 before this call has published its
                        // NativeData.
                        state = state | 0b100 /* add-active doNative(PythonAbstractNativeObject) */;
                        this.stateField.set(inliningTarget, state);
                        PythonAbstractNativeObject cobj = (PythonAbstractNativeObject) obj;
                        return doNative(s2_, cobj, this.getClassNode, isSubtypeNode);
                    }
                }
            }
            // Any object not matched above, for example a java.lang.Integer, is handled by
            // doOther, and from then on it is accepted on the fast path through the fallback
            // guard.
            state = state | 0b1000 /* add-active doOther(Object) */;
            this.stateField.set(inliningTarget, state);
            return doOther(obj);
        }

        @Override
        public boolean isAdoptable() {
            // All of its state is kept in the inlining target or in NativeData, so this object
            // itself is never adopted into a tree.
            return false;
        }

    }

    @GeneratedBy(PyUnicodeCheckNode.class)
    @DenyReplace
    private static final class NativeData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Compiled code folds this field as a constant. The class lookup uses 17 bits of it,
         * starting at bit 0.
         */
        @CompilerDirectives.CompilationFinal @UnsafeAccessedField private int native_state_0_;
        @Child @UnsafeAccessedField private Node native_getClass__field1_;
        @Child private IsSubtypeNode isSubtype;

        /**
         * Gives StateField.create and ReferenceField.create private access to the fields named by
         * string above.
         */
        private static Lookup lookup() {
            return MethodHandles.lookup();
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

    }

    @GeneratedBy(PyUnicodeCheckNode.class)
    @DenyReplace
    private static final class Uncached extends PyUnicodeCheckNode {

        /**
         * Follows the same dispatch order as the inlined node but re-evaluates it on every call
         * behind a boundary. It uses the uncached class and subtype nodes, with the given inlining
         * target in place of NativeData.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean execute(Node inliningTarget, Object obj) {
            if (obj instanceof TruffleString) {
                TruffleString cobj = (TruffleString) obj;
                return doString(cobj);
            } else if (obj instanceof PString) {
                PString cobj = (PString) obj;
                {
                    return doPString(cobj);
                }
            } else if (obj instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject cobj = (PythonAbstractNativeObject) obj;
                return doNative(inliningTarget, cobj, GetClassNode.getUncached(), IsSubtypeNode.getUncached());
            } else {
                return doOther(obj);
            }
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
