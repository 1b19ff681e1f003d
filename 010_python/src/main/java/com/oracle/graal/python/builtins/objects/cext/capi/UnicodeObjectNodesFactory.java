/*
 * Runs UnicodeAsWideCharNode's execute by choosing between two doUnicode overloads, one for
 * PString and one for java.lang.String. The cached node starts with no active case. The first call
 * of each kind goes to executeAndSpecialize, which takes the node's lock, inserts the child nodes
 * that case needs, sets the case's bit in state_0_ and runs it. Later calls test those bits on a
 * fast path. An uncached singleton does the same type dispatch on every call, using uncached
 * helpers instead of children.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(UnicodeObjectNodes.class)
public final class UnicodeObjectNodesFactory {

    @GeneratedBy(UnicodeObjectNodes.UnicodeAsWideCharNode.class)
    public static final class UnicodeAsWideCharNodeGen extends UnicodeObjectNodes.UnicodeAsWideCharNode {

        /**
         * Created by whichever case is specialized first and then shared, so neither case creates
         * a second factory.
         */
        @Node.Child private PythonObjectFactory factory_;
        /**
         * Needed only by the PString case, and null until that case is first specialized.
         */
        @Node.Child private StringNodes.StringMaterializeNode materializeNode_;

        private UnicodeAsWideCharNodeGen() {
        }

        @Override
        public PBytes execute(Object arg0Value, long arg1Value, long arg2Value, int arg3Value) {
            // The volatile state is read once, so both checks see the same value. Bit 0b1 enables
            // the PString case and 0b10 the String case, and PString is tested first.
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b1) != 0 /* is-active PString(PString) */ && arg0Value instanceof PString) {
                    PString arg0Value_ = (PString) arg0Value;
                    return doUnicode(arg0Value_, arg1Value, arg2Value, arg3Value, this.materializeNode_, this.factory_);
                }
                if ((state_0 & 0b10) != 0 /* is-active String(String) */ && arg0Value instanceof String) {
                    String arg0Value_ = (String) arg0Value;
                    return doUnicode(arg0Value_, arg1Value, arg2Value, arg3Value, this.factory_);
                }
            }
            // Reached when no enabled case matches, including on the very first call. The transfer
            // discards compiled code that assumed the current state before the node rewrites
            // itself.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value);
        }

        private PBytes executeAndSpecialize(Object arg0Value, long arg1Value, long arg2Value, int arg3Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = state_0_;
                if (arg0Value instanceof PString) {
                    PString arg0Value_ = (PString) arg0Value;
                    // Inserted as a fresh child each time this branch runs, which adopts it into
                    // this node's tree.
                    this.materializeNode_ = super.insert((StringNodesFactory.StringMaterializeNodeGen.create()));
                    if (this.factory_ == null) {
                        this.factory_ = super.insert((PythonObjectFactory.create()));
                    }
                    // Publishes the new bit through the volatile field. For example, state 0b10
                    // becomes 0b11, after which getCost reports polymorphic.
                    state_0_ = state_0 = state_0 | 0b1;
                    // The lock is released before doUnicode runs, so the conversion itself happens
                    // outside the lock. Clearing hasLock stops the finally block from unlocking a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return doUnicode(arg0Value_, arg1Value, arg2Value, arg3Value, this.materializeNode_, this.factory_);
                }
                if (arg0Value instanceof String) {
                    String arg0Value_ = (String) arg0Value;
                    if (this.factory_ == null) {
                        this.factory_ = super.insert((PythonObjectFactory.create()));
                    }
                    state_0_ = state_0 = state_0 | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doUnicode(arg0Value_, arg1Value, arg2Value, arg3Value, this.factory_);
                }
                // Any other argument, including null, matches no case. It is reported with all
                // four values, and no state bit is set.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // Clearing the lowest set bit leaves zero only when a single bit is on. For
                // example, 0b10 & 0b01 is 0, so the node is monomorphic, while 0b11 & 0b10 is
                // 0b10, so it is polymorphic.
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        public static UnicodeObjectNodes.UnicodeAsWideCharNode create() {
            return new UnicodeAsWideCharNodeGen();
        }

        public static UnicodeObjectNodes.UnicodeAsWideCharNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(UnicodeObjectNodes.UnicodeAsWideCharNode.class)
        private static final class Uncached extends UnicodeObjectNodes.UnicodeAsWideCharNode {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PBytes execute(Object arg0Value, long arg1Value, long arg2Value, int arg3Value) {
                // Tests the same types in the same order as the cached node but keeps no state,
                // and passes uncached materialize and factory helpers on every call.
                if (arg0Value instanceof PString) {
                    PString arg0Value_ = (PString) arg0Value;
                    return doUnicode(arg0Value_, arg1Value, arg2Value, arg3Value, StringNodesFactory.StringMaterializeNodeGen.getUncached(), PythonObjectFactory.getUncached());
                }
                if (arg0Value instanceof String) {
                    String arg0Value_ = (String) arg0Value;
                    return doUnicode(arg0Value_, arg1Value, arg2Value, arg3Value, PythonObjectFactory.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value);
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

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Compiled code treats this value as a constant. It changes only inside
         * executeAndSpecialize, after the fast path has already invalidated that code.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_0_;
    }
}
