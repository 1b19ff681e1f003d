/*
 * Dispatches reads of the "name" and "doc" fields of a PythonObject receiver to getName or getDoc,
 * turning on each path the first time its key is seen. The cached execute reads stateBits once and
 * takes a fast path when the matching bit is set. Any miss drops to the interpreter and
 * executeAndSpecialize, which under the node lock creates the four helper child nodes when first
 * needed, sets the bit, and calls the handler after releasing the lock. A shared uncached instance
 * does the same dispatch with uncached helpers.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropGetAttributeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.PInteropGetAttributeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.AsCharPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.GetNativeNullNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.ToSulongNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.GetNativeNullNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.PyGetSetDefWrapper.ReadFieldNode;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyGetSetDefWrapper.class)
public final class PyGetSetDefWrapperFactory {

    @GeneratedBy(PyGetSetDefWrapper.ReadFieldNode.class)
    static final class ReadFieldNodeGen extends ReadFieldNode {

        /**
         * Single shared instance returned by getUncached; it keeps no per-call state, so one
         * object serves every caller.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0b1 marks the name path active and bit 0b10 the doc path; 0 means nothing has run
         * yet. It is written only under the lock in executeAndSpecialize.
         */
        @CompilationFinal private volatile int stateBits;
        /**
         * The four helper children are shared by both paths and created at most once each, so
         * enabling doc after name adds no new nodes.
         */
        @Child private PInteropGetAttributeNode getAttrNode;
        @Child private ToSulongNode toSulongNode;
        @Child private AsCharPointerNode asCharPointerNode;
        @Child private GetNativeNullNode getNativeNullNode;

        /**
         * Key recorded when each path was enabled, passed to the handler as its cached key
         * argument.
         */
        @CompilationFinal private String getNameCachedKey;
        @CompilationFinal private String getDocCachedKey;

        private ReadFieldNodeGen() {
        }

        @Override
        public Object execute(Object receiver, String key) {
            // Read the volatile mask once so both checks test the same snapshot.
            int state = stateBits;
            // A receiver that is not a PythonObject skips the fast path and ends in
            // executeAndSpecialize, which throws for it.
            if (state != 0 /* only if some specialization is active */ && (receiver instanceof PythonObject)) {
                PythonObject receiverCasted = (PythonObject) receiver;
                if ((state & 0b1) != 0 /* is-active ReadFieldNode.getName(PythonObject, String, String, PInteropGetAttributeNode, ToSulongNode, AsCharPointerNode, GetNativeNullNode) */ && eq("name", key)) {
                    return getName(receiverCasted, key, getNameCachedKey, getAttrNode, toSulongNode, asCharPointerNode, getNativeNullNode);
                }
                if ((state & 0b10) != 0 /* is-active ReadFieldNode.getDoc(PythonObject, String, String, PInteropGetAttributeNode, ToSulongNode, AsCharPointerNode, GetNativeNullNode) */ && eq("doc", key)) {
                    return getDoc(receiverCasted, key, getDocCachedKey, getAttrNode, toSulongNode, asCharPointerNode, getNativeNullNode);
                }
            }
            // The mask is about to change, so compiled code built on the old mask is discarded
            // before specializing.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver, key);
        }

        private Object executeAndSpecialize(Object receiver, String key) {
            Lock lock = getLock();
            boolean hasLock = true;
            // The lock serializes specialization with other threads running this node, and the
            // mask is reread after acquiring it so their updates are seen.
            lock.lock();
            int state = stateBits;
            try {
                if (receiver instanceof PythonObject) {
                    PythonObject receiverCasted = (PythonObject) receiver;
                    if (eq("name", key)) {
                        this.getNameCachedKey = key;
                        // Null checks let the second path reuse the children the first one
                        // inserted; insert adopts each node into this node's tree.
                        if (getAttrNode == null) {
                            this.getAttrNode = (PythonAbstractObject.PInteropGetAttributeNode) super.insert(PInteropGetAttributeNodeGen.create());
                        }
                        if (toSulongNode == null) {
                            this.toSulongNode = (com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.ToSulongNode) super.insert(ToSulongNode.create());
                        }
                        if (asCharPointerNode == null) {
                            this.asCharPointerNode = (com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.AsCharPointerNode) super.insert(AsCharPointerNode.create());
                        }
                        if (getNativeNullNode == null) {
                            this.getNativeNullNode = (com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.GetNativeNullNode) super.insert(GetNativeNullNodeGen.create());
                        }
                        state |= 0b1 /* add-active ReadFieldNode.getName(PythonObject, String, String, PInteropGetAttributeNode, ToSulongNode, AsCharPointerNode, GetNativeNullNode) */;
                        // Publish the mask before the call so later executions take the fast path.
                        this.stateBits = state;
                        // Release before calling getName so the handler never runs while holding
                        // the lock; clearing hasLock keeps the finally block from unlocking a
                        // second time.
                        lock.unlock();
                        hasLock = false;
                        return getName(receiverCasted, key, getNameCachedKey, getAttrNode, toSulongNode, asCharPointerNode, getNativeNullNode);
                    }
                    if (eq("doc", key)) {
                        this.getDocCachedKey = key;
                        if (getAttrNode == null) {
                            this.getAttrNode = (PythonAbstractObject.PInteropGetAttributeNode) super.insert(PInteropGetAttributeNodeGen.create());
                        }
                        if (toSulongNode == null) {
                            this.toSulongNode = (com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.ToSulongNode) super.insert(ToSulongNode.create());
                        }
                        if (asCharPointerNode == null) {
                            this.asCharPointerNode = (com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.AsCharPointerNode) super.insert(AsCharPointerNode.create());
                        }
                        if (getNativeNullNode == null) {
                            this.getNativeNullNode = (com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.GetNativeNullNode) super.insert(GetNativeNullNodeGen.create());
                        }
                        state |= 0b10 /* add-active ReadFieldNode.getDoc(PythonObject, String, String, PInteropGetAttributeNode, ToSulongNode, AsCharPointerNode, GetNativeNullNode) */;
                        this.stateBits = state;
                        lock.unlock();
                        hasLock = false;
                        return getDoc(receiverCasted, key, getDocCachedKey, getAttrNode, toSulongNode, asCharPointerNode, getNativeNullNode);
                    }
                }
                // Reached for a receiver that is not a PythonObject or a key for which neither eq
                // test holds, e.g. "size". No bit is set, so a later call with the same arguments
                // throws again.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiver, key});
            } finally {
                // Unlocks on the throw path and on any exception raised before the explicit
                // unlock.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // state & (state - 1) clears the lowest set bit, so the result is zero only when one
            // bit is set. For example, 0b10 & 0b01 = 0 is monomorphic, while 0b11 & 0b10 = 0b10 is
            // polymorphic.
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static ReadFieldNode create() {
            return new ReadFieldNodeGen();
        }

        public static ReadFieldNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(PyGetSetDefWrapper.ReadFieldNode.class)
        private static final class Uncached extends ReadFieldNode {

            /**
             * Same dispatch as the cached node but with no mask: it passes key itself as the
             * cached key and fetches the uncached helper nodes on each call.
             */
            @Override
            @TruffleBoundary
            public Object execute(Object receiver, String key) {
                if (receiver instanceof PythonObject) {
                    PythonObject receiverCasted = (PythonObject) receiver;
                    if (eq("name", key)) {
                        return getName(receiverCasted, key, key, PInteropGetAttributeNodeGen.getUncached(), ToSulongNode.getUncached(), AsCharPointerNode.getUncached(),
                                        GetNativeNullNodeGen.getUncached());
                    }
                    if (eq("doc", key)) {
                        return getDoc(receiverCasted, key, key, PInteropGetAttributeNodeGen.getUncached(), ToSulongNode.getUncached(), AsCharPointerNode.getUncached(), GetNativeNullNodeGen.getUncached());
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiver, key});
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Returning false keeps this shared instance from being inserted into any node tree as
             * a child.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
}
