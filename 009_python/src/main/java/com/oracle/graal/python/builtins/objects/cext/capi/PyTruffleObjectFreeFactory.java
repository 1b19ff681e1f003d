/*
 * Releases the native-side handles of Python wrapper objects through two node types that share one
 * pattern. ReleaseHandleNodeGen always runs doNativeWrapper with a PCallCapiFunction child.
 * FreeNodeGen picks one of three handlers by the argument's runtime type: a PythonNativeWrapper
 * for which isCArrayWrapper is false, a CArrayWrapper, or any value CApiGuards.isNativeWrapper
 * rejects. In both nodes the fast path in execute reads state and the cached children. On a first
 * call or a miss it leaves compiled code and calls executeAndSpecialize, which creates the
 * children, sets a state bit and then runs the handler. Each node also has a shared uncached
 * singleton that does the same dispatch with uncached helper nodes on every call.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.common.CArrayWrappers;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyTruffleObjectFree.class)
public final class PyTruffleObjectFreeFactory {

    @GeneratedBy(PyTruffleObjectFree.ReleaseHandleNode.class)
    public static final class ReleaseHandleNodeGen extends PyTruffleObjectFree.ReleaseHandleNode {

        private static final ReleaseHandleNodeGen.Uncached UNCACHED = new ReleaseHandleNodeGen.Uncached();

        /**
         * Zero until the PCallCapiFunction child has been installed, then 0b1. It is
         * compilation-final, so compiled code treats it as a constant and must be invalidated
         * before it changes.
         */
        @CompilerDirectives.CompilationFinal private int state;

        @Node.Child private CExtNodes.PCallCapiFunction callReleaseHandleNode;

        private ReleaseHandleNodeGen() {
        }

        @Override
        public void execute(PythonNativeWrapper value) {
            // The state is read into a local once so that every check below sees the same value.
            int state = this.state;
            if (state != 0) {
                CExtNodes.PCallCapiFunction callReleaseHandleNodeValue = this.callReleaseHandleNode;
                // The fast path needs both the state bit and the child; if either is missing,
                // control drops to the slow path below.
                if (callReleaseHandleNodeValue != null) {
                    PyTruffleObjectFree.ReleaseHandleNode.doNativeWrapper(value, callReleaseHandleNodeValue);
                    return;
                }
            }
            // State and children are about to change, so any compiled code that folded in their
            // old values is discarded first.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(value);
        }

        private void executeAndSpecialize(PythonNativeWrapper value) {
            int state = this.state;
            // insert adopts the new node as a child of this one, so it gets a parent in the AST
            // before it is used.
            CExtNodes.PCallCapiFunction callReleaseHandleNodeValue = this.insert(CExtNodes.PCallCapiFunction.create());
            Objects.requireNonNull(callReleaseHandleNodeValue, "Specialization 'doNativeWrapper(PythonNativeWrapper, PCallCapiFunction)' cache 'callReleaseHandleNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The fence orders the stores: the child's own fields become visible before the child
            // is published, and the child is stored before the state bit is set.
            VarHandle.storeStoreFence();
            this.callReleaseHandleNode = callReleaseHandleNodeValue;
            this.state = state = state | 0b1;
            PyTruffleObjectFree.ReleaseHandleNode.doNativeWrapper(value, callReleaseHandleNodeValue);
        }

        @Override
        public NodeCost getCost() {
            // Only one specialization exists, so any nonzero state means MONOMORPHIC.
            int state = this.state;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PyTruffleObjectFree.ReleaseHandleNode create() {
            return new ReleaseHandleNodeGen();
        }

        @NeverDefault
        public static PyTruffleObjectFree.ReleaseHandleNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(PyTruffleObjectFree.ReleaseHandleNode.class)
        @DenyReplace
        private static final class Uncached extends PyTruffleObjectFree.ReleaseHandleNode {

            /**
             * Runs outside partial evaluation and fetches the uncached PCallCapiFunction on each
             * call instead of caching a child.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public void execute(PythonNativeWrapper value) {
                doNativeWrapper(value, CExtNodes.PCallCapiFunction.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                // The singleton is shared by every caller, so it must never be inserted into a
                // node tree.
                return false;
            }
        }
    }

    @GeneratedBy(PyTruffleObjectFree.FreeNode.class)
    public static final class FreeNodeGen extends PyTruffleObjectFree.FreeNode {

        private static final FreeNodeGen.Uncached UNCACHED = new FreeNodeGen.Uncached();

        /**
         * One bit per handler used so far: 0b1 for the native-wrapper path, 0b10 for CArrayWrapper
         * and 0b100 for the non-native-wrapper path. Several bits can be set at once.
         */
        @CompilerDirectives.CompilationFinal private int state;

        /**
         * Both children are created together and are used only by the native-wrapper path.
         */
        @Node.Child private CExtNodes.ClearNativeWrapperNode clearNativeWrapperNode;
        @Node.Child private CExtNodes.PCallCapiFunction callReleaseHandleNode;

        private FreeNodeGen() {
        }

        @Override
        public int execute(Object value) {
            int state = this.state;
            if (state != 0) {
                // A PythonNativeWrapper for which isCArrayWrapper is true skips this branch and is
                // tested against the next cases instead.
                if ((state & 0b1) != 0 && value instanceof PythonNativeWrapper) {
                    PythonNativeWrapper valueCast = (PythonNativeWrapper) value;
                    CExtNodes.ClearNativeWrapperNode clearNativeWrapperNodeValue = this.clearNativeWrapperNode;
                    if (clearNativeWrapperNodeValue != null) {
                        CExtNodes.PCallCapiFunction callReleaseHandleNodeValue = this.callReleaseHandleNode;
                        if (callReleaseHandleNodeValue != null && !isCArrayWrapper(valueCast)) {
                            return doNativeWrapper(valueCast, clearNativeWrapperNodeValue, callReleaseHandleNodeValue);
                        }
                    }
                }
                if ((state & 0b10) != 0 && value instanceof CArrayWrappers.CArrayWrapper) {
                    CArrayWrappers.CArrayWrapper valueCast1 = (CArrayWrappers.CArrayWrapper) value;
                    return arrayWrapper(valueCast1);
                }
                // The last case accepts only values that CApiGuards.isNativeWrapper rejects.
                if ((state & 0b100) != 0 && !(CApiGuards.isNativeWrapper(value))) {
                    return doOther(value);
                }
            }
            // No enabled case matched this value, so the node respecializes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        private int executeAndSpecialize(Object value) {
            int state = this.state;
            // The cases are tested in the same order as in execute, so the same value always
            // reaches the same handler whether it takes the fast or the slow path.
            if (value instanceof PythonNativeWrapper) {
                PythonNativeWrapper valueCast = (PythonNativeWrapper) value;
                if (!isCArrayWrapper(valueCast)) {
                    CExtNodes.ClearNativeWrapperNode clearNativeWrapperNodeValue = this.insert(CExtNodesFactory.ClearNativeWrapperNodeGen.create());
                    Objects.requireNonNull(clearNativeWrapperNodeValue, "Specialization 'doNativeWrapper(PythonNativeWrapper, ClearNativeWrapperNode, PCallCapiFunction)' cache 'clearNativeWrapperNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.clearNativeWrapperNode = clearNativeWrapperNodeValue;
                    CExtNodes.PCallCapiFunction callReleaseHandleNodeValue = this.insert(CExtNodes.PCallCapiFunction.create());
                    Objects.requireNonNull(callReleaseHandleNodeValue, "Specialization 'doNativeWrapper(PythonNativeWrapper, ClearNativeWrapperNode, PCallCapiFunction)' cache 'callReleaseHandleNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.callReleaseHandleNode = callReleaseHandleNodeValue;
                    this.state = state = state | 0b1;
                    return doNativeWrapper(valueCast, clearNativeWrapperNodeValue, callReleaseHandleNodeValue);
                }
            }
            // The array-wrapper handler needs no children, so only the state bit is set here.
            if (value instanceof CArrayWrappers.CArrayWrapper) {
                CArrayWrappers.CArrayWrapper valueCast1 = (CArrayWrappers.CArrayWrapper) value;
                this.state = state = state | 0b10;
                return arrayWrapper(valueCast1);
            }
            if (!(CApiGuards.isNativeWrapper(value))) {
                this.state = state = state | 0b100;
                return doOther(value);
            }
            // Reached by a value that CApiGuards.isNativeWrapper accepts but that fits neither of
            // the first two cases. The null array entry says no child node produced the value.
            throw new UnsupportedSpecializationException(this, new Node[] { null }, value);
        }

        @Override
        public NodeCost getCost() {
            int state = this.state;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // This check is true only when exactly one bit is set. For example, 0b10 & 0b01 is
                // 0, which gives MONOMORPHIC, while 0b11 & 0b10 is 0b10, which gives POLYMORPHIC.
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PyTruffleObjectFree.FreeNode create() {
            return new FreeNodeGen();
        }

        @NeverDefault
        public static PyTruffleObjectFree.FreeNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(PyTruffleObjectFree.FreeNode.class)
        @DenyReplace
        private static final class Uncached extends PyTruffleObjectFree.FreeNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public int execute(Object value) {
                // Tests the same three cases in the same order as the cached node, passing
                // uncached helpers instead of cached children.
                if (value instanceof PythonNativeWrapper) {
                    PythonNativeWrapper valueCast = (PythonNativeWrapper) value;
                    if (!isCArrayWrapper(valueCast)) {
                        return doNativeWrapper(valueCast, CExtNodesFactory.ClearNativeWrapperNodeGen.getUncached(), CExtNodes.PCallCapiFunction.getUncached());
                    }
                }
                if (value instanceof CArrayWrappers.CArrayWrapper) {
                    CArrayWrappers.CArrayWrapper valueCast1 = (CArrayWrappers.CArrayWrapper) value;
                    return arrayWrapper(valueCast1);
                }
                if (!(CApiGuards.isNativeWrapper(value))) {
                    return doOther(value);
                }
                throw new UnsupportedSpecializationException(this, new Node[] { null }, value);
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
