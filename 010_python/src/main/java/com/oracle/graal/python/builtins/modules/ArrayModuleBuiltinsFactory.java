/*
 * Builds and caches the Truffle node that computes a PArray from three argument values, choosing
 * among fourteen specializations of PythonArrayNode. The node evaluates its three argument
 * children and then dispatches on a bit set, state_, that records which specializations have been
 * seen. When no active specialization matches, it drops to the interpreter and runs
 * executeAndSpecialize under the node lock. That method sets a new bit, possibly builds a cache
 * entry, and then calls the specialization. The four sequence initializers keep a bounded chain of
 * per-receiver library caches, and past that bound they switch for good to one entry that uses the
 * uncached library, recorded in exclude_. A single factory instance exposes the node's class,
 * constructor signature and child layout to the builtin registry.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.ArrayModuleBuiltins.PythonArrayNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.array.PArray;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.range.PIntRange;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToByteNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the PythonArrayNode factory and the PythonObjectLibrary factory shared by every node
 * it creates.
 */
@GeneratedBy(ArrayModuleBuiltins.class)
public final class ArrayModuleBuiltinsFactory {

    /**
     * Implements NodeFactory so that callers can create PythonArrayNode instances from a
     * ReadArgumentNode array and query the node's constructor and execution signatures.
     */
    @GeneratedBy(ArrayModuleBuiltins.PythonArrayNode.class)
    static final class PythonArrayNodeFactory implements NodeFactory<PythonArrayNode> {

        /**
         * Private so that the only instance is the static PYTHON_ARRAY_NODE_FACTORY_INSTANCE
         * handed out by getInstance.
         */
        private PythonArrayNodeFactory() {
        }

        /**
         * Concrete PythonArrayNode whose execute method routes each call to one of the superclass
         * specialization methods. The choice is driven by the runtime types of the second and
         * third arguments and by guard methods on the second argument. The node rewrites its own
         * state the first time each case is seen.
         */
        static final class PythonArrayNodeGen extends PythonArrayNode {

            /**
             * Three argument children, read in order 0, 1, 2 on every execute before any dispatch
             * happens.
             */
            @Node.Child private ReadArgumentNode arguments0Node_;
            @Node.Child private ReadArgumentNode arguments1Node_;
            @Node.Child private ReadArgumentNode arguments2Node_;
            /**
             * Bit set of active specializations, from bit 0 upward: array with no value, range,
             * String, then byte cached, byte uncached, char, int cached, int uncached, long
             * cached, long uncached, double cached and double uncached, then object at bit 12 and
             * noArray at bit 13. It is compilation-final, so compiled code treats the bits as
             * constants, and each change happens only after invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit set of cached-library specializations that must never be used again: bit 0 byte,
             * bit 1 int, bit 2 long, bit 3 double. Each bit is set at the moment the matching
             * uncached variant replaces its chain.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of a linked chain of byte-initializer entries, each bound to a
             * PythonObjectLibrary specialized for one receiver. New entries go at the front.
             */
            @Node.Child private ArrayByteInitializer0Data arrayByteInitializer0_cache;
            /**
             * The single byte-initializer entry used once the cached chain has been abandoned; its
             * library is fetched uncached on every call.
             */
            @Node.Child private ArrayByteInitializer1Data arrayByteInitializer1_cache;
            /**
             * Nodes for the char initializer, inserted once when that specialization is first
             * activated and then passed to it on each call.
             */
            @Node.Child private SequenceNodes.GetSequenceStorageNode arrayCharInitializer_getSequenceStorageNode_;
            @Node.Child private SequenceStorageNodes.ToByteArrayNode arrayCharInitializer_toByteArrayNode_;
            /**
             * Cached chain and uncached entry for the int initializer, managed the same way as the
             * byte pair but without a cast node.
             */
            @Node.Child private ArrayIntInitializer0Data arrayIntInitializer0_cache;
            @Node.Child private ArrayIntInitializer1Data arrayIntInitializer1_cache;
            /**
             * Cached chain and uncached entry for the long initializer, the same scheme as the int
             * pair.
             */
            @Node.Child private ArrayLongInitializer0Data arrayLongInitializer0_cache;
            @Node.Child private ArrayLongInitializer1Data arrayLongInitializer1_cache;
            /**
             * Cached chain and uncached entry for the double initializer, the same scheme as the
             * int pair.
             */
            @Node.Child private ArrayDoubleInitializer0Data arrayDoubleInitializer0_cache;
            @Node.Child private ArrayDoubleInitializer1Data arrayDoubleInitializer1_cache;

            /**
             * Takes up to three argument readers by position; a null array or a shorter array
             * leaves the missing positions null.
             */
            private PythonArrayNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2Node_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            /**
             * Returns a new three-element array on each call, so changing the array does not
             * change the node's children.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0Node_, arguments1Node_, arguments2Node_};
            }

            /**
             * Fast path: it tries only the active specializations, in a fixed order, and the first
             * one whose type checks and guards pass handles the call. If none matches, including
             * on the very first call when state_ is zero, control moves to executeAndSpecialize.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // Reads the volatile field once so that every check below sees the same snapshot,
                // even if another thread specializes the node during this call.
                int state_ = this.state_;
                // All three arguments are evaluated before dispatch, so their side effects happen
                // exactly once and in order, whichever specialization runs.
                Object arguments0Value_ = this.arguments0Node_.execute(frameValue);
                Object arguments1Value_ = this.arguments1Node_.execute(frameValue);
                Object arguments2Value_ = this.arguments2Node_.execute(frameValue);
                if (state_ != 0 /* any specialization active */) {
                    // The mask covers bits 0 through 12, which are every specialization that needs
                    // a java.lang.String second argument. When only noArray (bit 13) is active,
                    // the whole String block is skipped.
                    if ((state_ & 0b1111111111111) != 0 /* is-active any specialization with a String type code */ && arguments1Value_ instanceof String) {
                        String arguments1Value_1_ = (String) arguments1Value_;
                        if ((state_ & 0b1) != 0 /* is-active array(Object,String,PNone) */ && arguments2Value_ instanceof PNone) {
                            PNone arguments2Value_1_ = (PNone) arguments2Value_;
                            // A PNone third argument alone is not enough; it must also pass
                            // isNoValue, or the call falls through to later checks.
                            if (PGuards.isNoValue(arguments2Value_1_)) {
                                return array(arguments0Value_, arguments1Value_1_, arguments2Value_1_);
                            }
                        }
                        if ((state_ & 0b10) != 0 /* is-active arrayWithRangeInitializer(Object,String,PIntRange) */ && arguments2Value_ instanceof PIntRange) {
                            PIntRange arguments2Value_2_ = (PIntRange) arguments2Value_;
                            return arrayWithRangeInitializer(arguments0Value_, arguments1Value_1_, arguments2Value_2_);
                        }
                        if ((state_ & 0b100) != 0 /* is-active arrayWithSequenceInitializer(Object,String,String) */ && arguments2Value_ instanceof String) {
                            String arguments2Value_3_ = (String) arguments2Value_;
                            return arrayWithSequenceInitializer(arguments0Value_, arguments1Value_1_, arguments2Value_3_);
                        }
                        // The mask covers bits 3 through 11, the byte, char, int, long and double
                        // initializers, all of which need a PSequence third argument.
                        if ((state_ & 0b111111111000) != 0 /* is-active any PSequence initializer */ && arguments2Value_ instanceof PSequence) {
                            PSequence arguments2Value_4_ = (PSequence) arguments2Value_;
                            // Walks the cached chain and takes the first entry whose library
                            // accepts this sequence, provided isByteArray holds for the second
                            // argument. If no entry accepts it, the loop ends and later
                            // specializations are tried.
                            if ((state_ & 0b1000) != 0 /* is-active arrayByteInitializer (cached library) */ ) {
                                ArrayByteInitializer0Data s1_ = this.arrayByteInitializer0_cache;
                                while (s1_ != null) {
                                    if (s1_.lib.accepts(arguments2Value_4_) && isByteArray(arguments1Value_1_)) {
                                        return arrayByteInitializer(frameValue, arguments0Value_, arguments1Value_1_, arguments2Value_4_, s1_.castToByteNode, s1_.lib, s1_.nextNode, s1_.errorProfile, s1_.lenNode);
                                    }
                                    s1_ = s1_.next;
                                }
                            }
                            // Once this bit is set, the cached chain has been cleared, so any
                            // PSequence that passes isByteArray is handled here.
                            if ((state_ & 0b10000) != 0 /* is-active arrayByteInitializer (uncached library) */ ) {
                                ArrayByteInitializer1Data s2_ = this.arrayByteInitializer1_cache;
                                if (s2_ != null && isByteArray(arguments1Value_1_)) {
                                    // Marks this node as the current encapsulating node while the
                                    // uncached library runs, so that work done through it is
                                    // attributed to this call site. The finally block restores the
                                    // previous node even when the specialization throws.
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        PythonObjectLibrary lib;

                                        lib = PYTHON_OBJECT_LIBRARY.getUncached();

                                        return arrayByteInitializer(frameValue, arguments0Value_, arguments1Value_1_, arguments2Value_4_, s2_.castToByteNode, lib, s2_.nextNode, s2_.errorProfile, s2_.lenNode);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                            // The char case keeps no library cache, so the only checks are the
                            // active bit and the isCharArray guard.
                            if ((state_ & 0b100000) != 0 /* is-active arrayCharInitializer */ && isCharArray(arguments1Value_1_)) {
                                return arrayCharInitializer(arguments0Value_, arguments1Value_1_, arguments2Value_4_, this.arrayCharInitializer_getSequenceStorageNode_, this.arrayCharInitializer_toByteArrayNode_);
                            }
                            // Same cached-chain walk as the byte case, guarded by isIntArray and
                            // with no cast node passed.
                            if ((state_ & 0b1000000) != 0 /* is-active arrayIntInitializer (cached library) */ ) {
                                ArrayIntInitializer0Data s4_ = this.arrayIntInitializer0_cache;
                                while (s4_ != null) {
                                    if (s4_.lib.accepts(arguments2Value_4_) && isIntArray(arguments1Value_1_)) {
                                        return arrayIntInitializer(frameValue, arguments0Value_, arguments1Value_1_, arguments2Value_4_, s4_.lib, s4_.nextNode, s4_.errorProfile, s4_.lenNode);
                                    }
                                    s4_ = s4_.next;
                                }
                            }
                            // Uncached int case, reached only after the cached int chain has been
                            // replaced.
                            if ((state_ & 0b10000000) != 0 /* is-active arrayIntInitializer (uncached library) */ ) {
                                ArrayIntInitializer1Data s5_ = this.arrayIntInitializer1_cache;
                                if (s5_ != null && isIntArray(arguments1Value_1_)) {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        PythonObjectLibrary lib;

                                        lib = PYTHON_OBJECT_LIBRARY.getUncached();

                                        return arrayIntInitializer(frameValue, arguments0Value_, arguments1Value_1_, arguments2Value_4_, lib, s5_.nextNode, s5_.errorProfile, s5_.lenNode);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                            // Cached long chain, guarded by isLongArray.
                            if ((state_ & 0b100000000) != 0 /* is-active arrayLongInitializer (cached library) */ ) {
                                ArrayLongInitializer0Data s7_ = this.arrayLongInitializer0_cache;
                                while (s7_ != null) {
                                    if (s7_.lib.accepts(arguments2Value_4_) && isLongArray(arguments1Value_1_)) {
                                        return arrayLongInitializer(frameValue, arguments0Value_, arguments1Value_1_, arguments2Value_4_, s7_.lib, s7_.nextNode, s7_.errorProfile, s7_.lenNode);
                                    }
                                    s7_ = s7_.next;
                                }
                            }
                            // Uncached long case, reached only after the cached long chain has
                            // been replaced.
                            if ((state_ & 0b1000000000) != 0 /* is-active arrayLongInitializer (uncached library) */ ) {
                                ArrayLongInitializer1Data s8_ = this.arrayLongInitializer1_cache;
                                if (s8_ != null && isLongArray(arguments1Value_1_)) {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        PythonObjectLibrary lib;

                                        lib = PYTHON_OBJECT_LIBRARY.getUncached();

                                        return arrayLongInitializer(frameValue, arguments0Value_, arguments1Value_1_, arguments2Value_4_, lib, s8_.nextNode, s8_.errorProfile, s8_.lenNode);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                            // Cached double chain, guarded by isDoubleArray.
                            if ((state_ & 0b10000000000) != 0 /* is-active arrayDoubleInitializer (cached library) */ ) {
                                ArrayDoubleInitializer0Data s10_ = this.arrayDoubleInitializer0_cache;
                                while (s10_ != null) {
                                    if (s10_.lib.accepts(arguments2Value_4_) && isDoubleArray(arguments1Value_1_)) {
                                        return arrayDoubleInitializer(frameValue, arguments0Value_, arguments1Value_1_, arguments2Value_4_, s10_.lib, s10_.nextNode, s10_.errorProfile, s10_.lenNode);
                                    }
                                    s10_ = s10_.next;
                                }
                            }
                            // Uncached double case, reached only after the cached double chain has
                            // been replaced.
                            if ((state_ & 0b100000000000) != 0 /* is-active arrayDoubleInitializer (uncached library) */ ) {
                                ArrayDoubleInitializer1Data s11_ = this.arrayDoubleInitializer1_cache;
                                if (s11_ != null && isDoubleArray(arguments1Value_1_)) {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        PythonObjectLibrary lib;

                                        lib = PYTHON_OBJECT_LIBRARY.getUncached();

                                        return arrayDoubleInitializer(frameValue, arguments0Value_, arguments1Value_1_, arguments2Value_4_, lib, s11_.nextNode, s11_.errorProfile, s11_.lenNode);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                        // This specialization has no guard on the third argument. Once it is
                        // active, it takes every call with a String second argument that none of
                        // the checks above accepted.
                        if ((state_ & 0b1000000000000) != 0 /* is-active arrayWithObjectInitializer(Object,String,Object) */ ) {
                            return arrayWithObjectInitializer(arguments0Value_, arguments1Value_1_, arguments2Value_);
                        }
                    }
                    // Chosen only when the second argument does not satisfy PGuards.isString,
                    // which keeps it apart from every case above.
                    if ((state_ & 0b10000000000000) != 0 /* is-active noArray(Object,Object,Object) */ && !PGuards.isString(arguments1Value_)) {
                        return noArray(arguments0Value_, arguments1Value_, arguments2Value_);
                    }
                }
                // Nothing matched: leaving compiled code and invalidating it is needed because
                // executeAndSpecialize changes the compilation-final state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Slow path: it checks the cases in the same order as execute, activates the first one
             * that fits, and then runs it. Each branch updates state_, and where needed the caches
             * and exclude_, before it releases the lock and calls the specialization. The hasLock
             * flag makes sure the finally block unlocks only when no branch has done so already.
             */
            private PArray executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                // The node lock serializes state and cache changes between threads that specialize
                // the same node at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // State is read again under the lock, so bits set by another thread since the
                    // fast path are taken into account.
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    if (arguments1Value instanceof String) {
                        String arguments1Value_1_ = (String) arguments1Value;
                        if (arguments2Value instanceof PNone) {
                            PNone arguments2Value_1_ = (PNone) arguments2Value;
                            if (PGuards.isNoValue(arguments2Value_1_)) {
                                // The bit is written before the call, so the next execute handles
                                // this case on the fast path without coming back here.
                                this.state_ = state_ = state_ | 0b1 /* add-active array(Object,String,PNone) */;
                                // The lock is released before the specialization runs, so its
                                // work, which can raise or take long, never holds the node lock.
                                lock.unlock();
                                hasLock = false;
                                return array(arguments0Value, arguments1Value_1_, arguments2Value_1_);
                            }
                        }
                        if (arguments2Value instanceof PIntRange) {
                            PIntRange arguments2Value_2_ = (PIntRange) arguments2Value;
                            this.state_ = state_ = state_ | 0b10 /* add-active arrayWithRangeInitializer(Object,String,PIntRange) */;
                            lock.unlock();
                            hasLock = false;
                            return arrayWithRangeInitializer(arguments0Value, arguments1Value_1_, arguments2Value_2_);
                        }
                        if (arguments2Value instanceof String) {
                            String arguments2Value_3_ = (String) arguments2Value;
                            this.state_ = state_ = state_ | 0b100 /* add-active arrayWithSequenceInitializer(Object,String,String) */;
                            lock.unlock();
                            hasLock = false;
                            return arrayWithSequenceInitializer(arguments0Value, arguments1Value_1_, arguments2Value_3_);
                        }
                        if (arguments2Value instanceof PSequence) {
                            PSequence arguments2Value_4_ = (PSequence) arguments2Value;
                            // Skipped for good once the uncached byte variant has replaced this
                            // chain.
                            if ((exclude_ & 0b1) == 0 /* is-not-excluded arrayByteInitializer (cached library) */ ) {
                                // Counts the entries walked, to enforce the chain's size limit.
                                int s1_ = 0;
                                ArrayByteInitializer0Data s1_cache = this.arrayByteInitializer0_cache;
                                if ((state_ & 0b1000) != 0 /* is-active arrayByteInitializer (cached library) */ ) {
                                    // Looks for an existing entry that already accepts this
                                    // sequence, so that it is reused instead of adding a
                                    // duplicate.
                                    while (s1_cache != null) {
                                        if (s1_cache.lib.accepts(arguments2Value_4_) && isByteArray(arguments1Value_1_)) {
                                            break;
                                        }
                                        s1_cache = s1_cache.next;
                                        s1_++;
                                    }
                                }
                                if (s1_cache == null) {
                                    // A new entry is added only when the guard holds and the chain
                                    // is below the limit. For example, with a limit of 3 and three
                                    // entries, none of which accepts the new receiver, s1_ is 3,
                                    // no entry is added, and control moves to the uncached block.
                                    if (isByteArray(arguments1Value_1_) && s1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                        // The new entry links to the current head, so the chain
                                        // grows at the front and older entries stay reachable.
                                        s1_cache = super.insert(new ArrayByteInitializer0Data(this.arrayByteInitializer0_cache));
                                        s1_cache.castToByteNode = s1_cache.insertAccessor((createCast()));
                                        // This library is created for this particular receiver,
                                        // which is why the walk above calls accepts before reusing
                                        // an entry.
                                        s1_cache.lib = s1_cache.insertAccessor((PYTHON_OBJECT_LIBRARY.create((arguments2Value_4_))));
                                        s1_cache.nextNode = s1_cache.insertAccessor((GetNextNode.create()));
                                        s1_cache.errorProfile = s1_cache.insertAccessor((IsBuiltinClassProfile.create()));
                                        s1_cache.lenNode = s1_cache.insertAccessor((SequenceNodes.LenNode.create()));
                                        // The new head is published before its state bit is set
                                        // and before the call, so a later fast-path call finds it.
                                        this.arrayByteInitializer0_cache = s1_cache;
                                        this.state_ = state_ = state_ | 0b1000 /* add-active arrayByteInitializer (cached library) */;
                                    }
                                }
                                // A non-null entry here is either a reused match or a new one; if
                                // it is null, the guard failed or the limit was reached.
                                if (s1_cache != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return arrayByteInitializer(frameValue, arguments0Value, arguments1Value_1_, arguments2Value_4_, s1_cache.castToByteNode, s1_cache.lib, s1_cache.nextNode, s1_cache.errorProfile, s1_cache.lenNode);
                                }
                            }
                            {
                                // Uncached byte variant: it is reached when the cached chain is
                                // excluded, when the limit is reached, or when isByteArray failed,
                                // in which case nothing happens here.
                                PythonObjectLibrary lib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    if (isByteArray(arguments1Value_1_)) {
                                        // One entry with its own cast, next, profile and length
                                        // nodes replaces the whole cached chain. The library is
                                        // not stored in the entry.
                                        ArrayByteInitializer1Data s2_ = super.insert(new ArrayByteInitializer1Data());
                                        s2_.castToByteNode = s2_.insertAccessor((createCast()));
                                        lib = (PYTHON_OBJECT_LIBRARY.getUncached());
                                        s2_.nextNode = s2_.insertAccessor((GetNextNode.create()));
                                        s2_.errorProfile = s2_.insertAccessor((IsBuiltinClassProfile.create()));
                                        s2_.lenNode = s2_.insertAccessor((SequenceNodes.LenNode.create()));
                                        this.arrayByteInitializer1_cache = s2_;
                                        // Setting the exclusion bit, clearing the chain and
                                        // clearing bit 3 (mask 0xfffffff7) together make sure that
                                        // neither path ever walks the old byte chain again.
                                        this.exclude_ = exclude_ = exclude_ | 0b1 /* add-excluded arrayByteInitializer (cached library) */;
                                        this.arrayByteInitializer0_cache = null;
                                        state_ = state_ & 0xfffffff7 /* remove-active arrayByteInitializer (cached library) */;
                                        this.state_ = state_ = state_ | 0b10000 /* add-active arrayByteInitializer (uncached library) */;
                                        lock.unlock();
                                        hasLock = false;
                                        return arrayByteInitializer(frameValue, arguments0Value, arguments1Value_1_, arguments2Value_4_, s2_.castToByteNode, lib, s2_.nextNode, s2_.errorProfile, s2_.lenNode);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                            // The char nodes are created and adopted here, on first activation,
                            // and are then reused from the fields on the fast path.
                            if (isCharArray(arguments1Value_1_)) {
                                this.arrayCharInitializer_getSequenceStorageNode_ = super.insert((SequenceNodes.GetSequenceStorageNode.create()));
                                this.arrayCharInitializer_toByteArrayNode_ = super.insert((SequenceStorageNodesFactory.ToByteArrayNodeGen.create()));
                                this.state_ = state_ = state_ | 0b100000 /* add-active arrayCharInitializer */;
                                lock.unlock();
                                hasLock = false;
                                return arrayCharInitializer(arguments0Value, arguments1Value_1_, arguments2Value_4_, this.arrayCharInitializer_getSequenceStorageNode_, this.arrayCharInitializer_toByteArrayNode_);
                            }
                            // Int initializer: same cached-then-uncached scheme as the byte case,
                            // controlled by exclusion bit 1.
                            if ((exclude_ & 0b10) == 0 /* is-not-excluded arrayIntInitializer (cached library) */ ) {
                                int s4_ = 0;
                                ArrayIntInitializer0Data s4_cache = this.arrayIntInitializer0_cache;
                                if ((state_ & 0b1000000) != 0 /* is-active arrayIntInitializer (cached library) */ ) {
                                    while (s4_cache != null) {
                                        if (s4_cache.lib.accepts(arguments2Value_4_) && isIntArray(arguments1Value_1_)) {
                                            break;
                                        }
                                        s4_cache = s4_cache.next;
                                        s4_++;
                                    }
                                }
                                if (s4_cache == null) {
                                    // The chain limit is read from PythonOptions on each
                                    // specialization, with the same meaning as in the byte case.
                                    if (isIntArray(arguments1Value_1_) && s4_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                        s4_cache = super.insert(new ArrayIntInitializer0Data(this.arrayIntInitializer0_cache));
                                        s4_cache.lib = s4_cache.insertAccessor((PYTHON_OBJECT_LIBRARY.create((arguments2Value_4_))));
                                        s4_cache.nextNode = s4_cache.insertAccessor((GetNextNode.create()));
                                        s4_cache.errorProfile = s4_cache.insertAccessor((IsBuiltinClassProfile.create()));
                                        s4_cache.lenNode = s4_cache.insertAccessor((SequenceNodes.LenNode.create()));
                                        this.arrayIntInitializer0_cache = s4_cache;
                                        this.state_ = state_ = state_ | 0b1000000 /* add-active arrayIntInitializer (cached library) */;
                                    }
                                }
                                if (s4_cache != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return arrayIntInitializer(frameValue, arguments0Value, arguments1Value_1_, arguments2Value_4_, s4_cache.lib, s4_cache.nextNode, s4_cache.errorProfile, s4_cache.lenNode);
                                }
                            }
                            {
                                PythonObjectLibrary lib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    // Switches to the uncached int entry when isIntArray holds but
                                    // no cached entry could be used.
                                    if (isIntArray(arguments1Value_1_)) {
                                        ArrayIntInitializer1Data s5_ = super.insert(new ArrayIntInitializer1Data());
                                        lib = (PYTHON_OBJECT_LIBRARY.getUncached());
                                        s5_.nextNode = s5_.insertAccessor((GetNextNode.create()));
                                        s5_.errorProfile = s5_.insertAccessor((IsBuiltinClassProfile.create()));
                                        s5_.lenNode = s5_.insertAccessor((SequenceNodes.LenNode.create()));
                                        this.arrayIntInitializer1_cache = s5_;
                                        this.exclude_ = exclude_ = exclude_ | 0b10 /* add-excluded arrayIntInitializer (cached library) */;
                                        this.arrayIntInitializer0_cache = null;
                                        // 0xffffffbf clears bit 6, the cached int bit, while every
                                        // other active bit is kept.
                                        state_ = state_ & 0xffffffbf /* remove-active arrayIntInitializer (cached library) */;
                                        this.state_ = state_ = state_ | 0b10000000 /* add-active arrayIntInitializer (uncached library) */;
                                        lock.unlock();
                                        hasLock = false;
                                        return arrayIntInitializer(frameValue, arguments0Value, arguments1Value_1_, arguments2Value_4_, lib, s5_.nextNode, s5_.errorProfile, s5_.lenNode);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                            // Long initializer: same scheme, controlled by exclusion bit 2.
                            if ((exclude_ & 0b100) == 0 /* is-not-excluded arrayLongInitializer (cached library) */ ) {
                                int s7_ = 0;
                                ArrayLongInitializer0Data s7_cache = this.arrayLongInitializer0_cache;
                                if ((state_ & 0b100000000) != 0 /* is-active arrayLongInitializer (cached library) */ ) {
                                    while (s7_cache != null) {
                                        if (s7_cache.lib.accepts(arguments2Value_4_) && isLongArray(arguments1Value_1_)) {
                                            break;
                                        }
                                        s7_cache = s7_cache.next;
                                        s7_++;
                                    }
                                }
                                if (s7_cache == null) {
                                    // Adds a long-chain entry for this receiver only while the
                                    // chain is below the PythonOptions limit.
                                    if (isLongArray(arguments1Value_1_) && s7_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                        s7_cache = super.insert(new ArrayLongInitializer0Data(this.arrayLongInitializer0_cache));
                                        s7_cache.lib = s7_cache.insertAccessor((PYTHON_OBJECT_LIBRARY.create((arguments2Value_4_))));
                                        s7_cache.nextNode = s7_cache.insertAccessor((GetNextNode.create()));
                                        s7_cache.errorProfile = s7_cache.insertAccessor((IsBuiltinClassProfile.create()));
                                        s7_cache.lenNode = s7_cache.insertAccessor((SequenceNodes.LenNode.create()));
                                        this.arrayLongInitializer0_cache = s7_cache;
                                        this.state_ = state_ = state_ | 0b100000000 /* add-active arrayLongInitializer (cached library) */;
                                    }
                                }
                                if (s7_cache != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return arrayLongInitializer(frameValue, arguments0Value, arguments1Value_1_, arguments2Value_4_, s7_cache.lib, s7_cache.nextNode, s7_cache.errorProfile, s7_cache.lenNode);
                                }
                            }
                            {
                                PythonObjectLibrary lib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    // Switches to the uncached long entry when isLongArray holds
                                    // but no cached entry could be used.
                                    if (isLongArray(arguments1Value_1_)) {
                                        ArrayLongInitializer1Data s8_ = super.insert(new ArrayLongInitializer1Data());
                                        lib = (PYTHON_OBJECT_LIBRARY.getUncached());
                                        s8_.nextNode = s8_.insertAccessor((GetNextNode.create()));
                                        s8_.errorProfile = s8_.insertAccessor((IsBuiltinClassProfile.create()));
                                        s8_.lenNode = s8_.insertAccessor((SequenceNodes.LenNode.create()));
                                        this.arrayLongInitializer1_cache = s8_;
                                        this.exclude_ = exclude_ = exclude_ | 0b100 /* add-excluded arrayLongInitializer (cached library) */;
                                        this.arrayLongInitializer0_cache = null;
                                        // 0xfffffeff clears bit 8, the cached long bit.
                                        state_ = state_ & 0xfffffeff /* remove-active arrayLongInitializer (cached library) */;
                                        this.state_ = state_ = state_ | 0b1000000000 /* add-active arrayLongInitializer (uncached library) */;
                                        lock.unlock();
                                        hasLock = false;
                                        return arrayLongInitializer(frameValue, arguments0Value, arguments1Value_1_, arguments2Value_4_, lib, s8_.nextNode, s8_.errorProfile, s8_.lenNode);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                            // Double initializer: same scheme, controlled by exclusion bit 3.
                            if ((exclude_ & 0b1000) == 0 /* is-not-excluded arrayDoubleInitializer (cached library) */ ) {
                                int s10_ = 0;
                                ArrayDoubleInitializer0Data s10_cache = this.arrayDoubleInitializer0_cache;
                                if ((state_ & 0b10000000000) != 0 /* is-active arrayDoubleInitializer (cached library) */ ) {
                                    while (s10_cache != null) {
                                        if (s10_cache.lib.accepts(arguments2Value_4_) && isDoubleArray(arguments1Value_1_)) {
                                            break;
                                        }
                                        s10_cache = s10_cache.next;
                                        s10_++;
                                    }
                                }
                                if (s10_cache == null) {
                                    // Adds a double-chain entry for this receiver only while the
                                    // chain is below the PythonOptions limit.
                                    if (isDoubleArray(arguments1Value_1_) && s10_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                        s10_cache = super.insert(new ArrayDoubleInitializer0Data(this.arrayDoubleInitializer0_cache));
                                        s10_cache.lib = s10_cache.insertAccessor((PYTHON_OBJECT_LIBRARY.create((arguments2Value_4_))));
                                        s10_cache.nextNode = s10_cache.insertAccessor((GetNextNode.create()));
                                        s10_cache.errorProfile = s10_cache.insertAccessor((IsBuiltinClassProfile.create()));
                                        s10_cache.lenNode = s10_cache.insertAccessor((SequenceNodes.LenNode.create()));
                                        this.arrayDoubleInitializer0_cache = s10_cache;
                                        this.state_ = state_ = state_ | 0b10000000000 /* add-active arrayDoubleInitializer (cached library) */;
                                    }
                                }
                                if (s10_cache != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return arrayDoubleInitializer(frameValue, arguments0Value, arguments1Value_1_, arguments2Value_4_, s10_cache.lib, s10_cache.nextNode, s10_cache.errorProfile, s10_cache.lenNode);
                                }
                            }
                            {
                                PythonObjectLibrary lib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    // Switches to the uncached double entry when isDoubleArray
                                    // holds but no cached entry could be used.
                                    if (isDoubleArray(arguments1Value_1_)) {
                                        ArrayDoubleInitializer1Data s11_ = super.insert(new ArrayDoubleInitializer1Data());
                                        lib = (PYTHON_OBJECT_LIBRARY.getUncached());
                                        s11_.nextNode = s11_.insertAccessor((GetNextNode.create()));
                                        s11_.errorProfile = s11_.insertAccessor((IsBuiltinClassProfile.create()));
                                        s11_.lenNode = s11_.insertAccessor((SequenceNodes.LenNode.create()));
                                        this.arrayDoubleInitializer1_cache = s11_;
                                        this.exclude_ = exclude_ = exclude_ | 0b1000 /* add-excluded arrayDoubleInitializer (cached library) */;
                                        this.arrayDoubleInitializer0_cache = null;
                                        // 0xfffffbff clears bit 10, the cached double bit.
                                        state_ = state_ & 0xfffffbff /* remove-active arrayDoubleInitializer (cached library) */;
                                        this.state_ = state_ = state_ | 0b100000000000 /* add-active arrayDoubleInitializer (uncached library) */;
                                        lock.unlock();
                                        hasLock = false;
                                        return arrayDoubleInitializer(frameValue, arguments0Value, arguments1Value_1_, arguments2Value_4_, lib, s11_.nextNode, s11_.errorProfile, s11_.lenNode);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                        // Any String second argument that no earlier case accepted ends here,
                        // whatever the third argument is, for example a PSequence that fails all
                        // four type guards or a PNone that is not a no-value.
                        this.state_ = state_ = state_ | 0b1000000000000 /* add-active arrayWithObjectInitializer(Object,String,Object) */;
                        lock.unlock();
                        hasLock = false;
                        return arrayWithObjectInitializer(arguments0Value, arguments1Value_1_, arguments2Value);
                    }
                    // Reached only when the second argument is not a java.lang.String but
                    // PGuards.isString still accepts it; such a value fits neither the String
                    // cases nor noArray, so the call is rejected with the three argument nodes and
                    // values.
                    if (PGuards.isString(arguments1Value)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {arguments0Node_, arguments1Node_, arguments2Node_}, arguments0Value, arguments1Value, arguments2Value);
                    }
                    // All remaining second arguments, those that fail PGuards.isString, activate
                    // noArray.
                    this.state_ = state_ = state_ | 0b10000000000000 /* add-active noArray(Object,Object,Object) */;
                    lock.unlock();
                    hasLock = false;
                    return noArray(arguments0Value, arguments1Value, arguments2Value);
                } finally {
                    // Unlocks only if a branch did not already do so, which covers exceptions
                    // thrown while building cache entries.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports the node's polymorphism from the state bits and the length of each cached
             * chain.
             */
            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0 /* no specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 0b1)) == 0 /* exactly one specialization active */) {
                    ArrayByteInitializer0Data s1__ = this.arrayByteInitializer0_cache;
                    ArrayIntInitializer0Data s4__ = this.arrayIntInitializer0_cache;
                    ArrayLongInitializer0Data s7__ = this.arrayLongInitializer0_cache;
                    ArrayDoubleInitializer0Data s10__ = this.arrayDoubleInitializer0_cache;
                    // Even with one active specialization, a cached chain of two or more entries
                    // means several receivers are being handled, so the node is only monomorphic
                    // when every chain has at most one entry.
                    if ((s1__ == null || s1__.next == null) && (s4__ == null || s4__.next == null) && (s7__ == null || s7__.next == null) && (s10__ == null || s10__.next == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One entry of the cached byte chain, holding a receiver-specific library and the
             * helper nodes passed to arrayByteInitializer.
             */
            @GeneratedBy(ArrayModuleBuiltins.PythonArrayNode.class)
            private static final class ArrayByteInitializer0Data extends Node {

                /**
                 * The next older entry, or null at the end of the chain.
                 */
                @Node.Child ArrayByteInitializer0Data next;
                @Node.Child CastToByteNode castToByteNode;
                @Node.Child PythonObjectLibrary lib;
                @Node.Child GetNextNode nextNode;
                @Node.Child IsBuiltinClassProfile errorProfile;
                @Node.Child SequenceNodes.LenNode lenNode;

                ArrayByteInitializer0Data(ArrayByteInitializer0Data next) {
                    this.next = next;
                }

                /**
                 * Reports no cost of its own, so that only the owning node's getCost describes its
                 * polymorphism.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so that the owning node can adopt helper nodes
                    // as children of this entry.
                    return super.insert(node);
                }}

            /**
             * The uncached byte entry; it has no library field, because the library is fetched
             * with getUncached at each call.
             */
            @GeneratedBy(ArrayModuleBuiltins.PythonArrayNode.class)
            private static final class ArrayByteInitializer1Data extends Node {

                @Node.Child CastToByteNode castToByteNode;
                @Node.Child GetNextNode nextNode;
                @Node.Child IsBuiltinClassProfile errorProfile;
                @Node.Child SequenceNodes.LenNode lenNode;

                ArrayByteInitializer1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }}

            /**
             * One entry of the cached int chain; unlike the byte entry, it has no cast node.
             */
            @GeneratedBy(ArrayModuleBuiltins.PythonArrayNode.class)
            private static final class ArrayIntInitializer0Data extends Node {

                @Node.Child ArrayIntInitializer0Data next;
                @Node.Child PythonObjectLibrary lib;
                @Node.Child GetNextNode nextNode;
                @Node.Child IsBuiltinClassProfile errorProfile;
                @Node.Child SequenceNodes.LenNode lenNode;

                ArrayIntInitializer0Data(ArrayIntInitializer0Data next) {
                    this.next = next;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }}

            /**
             * The uncached int entry, with only the next, profile and length nodes.
             */
            @GeneratedBy(ArrayModuleBuiltins.PythonArrayNode.class)
            private static final class ArrayIntInitializer1Data extends Node {

                @Node.Child GetNextNode nextNode;
                @Node.Child IsBuiltinClassProfile errorProfile;
                @Node.Child SequenceNodes.LenNode lenNode;

                ArrayIntInitializer1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }}

            /**
             * One entry of the cached long chain.
             */
            @GeneratedBy(ArrayModuleBuiltins.PythonArrayNode.class)
            private static final class ArrayLongInitializer0Data extends Node {

                @Node.Child ArrayLongInitializer0Data next;
                @Node.Child PythonObjectLibrary lib;
                @Node.Child GetNextNode nextNode;
                @Node.Child IsBuiltinClassProfile errorProfile;
                @Node.Child SequenceNodes.LenNode lenNode;

                ArrayLongInitializer0Data(ArrayLongInitializer0Data next) {
                    this.next = next;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }}

            /**
             * The uncached long entry.
             */
            @GeneratedBy(ArrayModuleBuiltins.PythonArrayNode.class)
            private static final class ArrayLongInitializer1Data extends Node {

                @Node.Child GetNextNode nextNode;
                @Node.Child IsBuiltinClassProfile errorProfile;
                @Node.Child SequenceNodes.LenNode lenNode;

                ArrayLongInitializer1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }}

            /**
             * One entry of the cached double chain.
             */
            @GeneratedBy(ArrayModuleBuiltins.PythonArrayNode.class)
            private static final class ArrayDoubleInitializer0Data extends Node {

                @Node.Child ArrayDoubleInitializer0Data next;
                @Node.Child PythonObjectLibrary lib;
                @Node.Child GetNextNode nextNode;
                @Node.Child IsBuiltinClassProfile errorProfile;
                @Node.Child SequenceNodes.LenNode lenNode;

                ArrayDoubleInitializer0Data(ArrayDoubleInitializer0Data next) {
                    this.next = next;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }}

            /**
             * The uncached double entry.
             */
            @GeneratedBy(ArrayModuleBuiltins.PythonArrayNode.class)
            private static final class ArrayDoubleInitializer1Data extends Node {

                @Node.Child GetNextNode nextNode;
                @Node.Child IsBuiltinClassProfile errorProfile;
                @Node.Child SequenceNodes.LenNode lenNode;

                ArrayDoubleInitializer1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }}

        }

        @Override
        public Class<PythonArrayNode> getNodeClass() {
            return PythonArrayNode.class;
        }

        /**
         * Declares one constructor form: a single ReadArgumentNode array.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * The node's three children, in the order execute evaluates them.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        /**
         * Accepts exactly one argument, which must be null or a ReadArgumentNode array; anything
         * else throws IllegalArgumentException.
         */
        @SuppressWarnings("unchecked")
        @Override
        public PythonArrayNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Created once when the class is initialized and shared by every caller of getInstance.
         */
        private static final PythonArrayNodeFactory PYTHON_ARRAY_NODE_FACTORY_INSTANCE = new PythonArrayNodeFactory();

        static NodeFactory<PythonArrayNode> getInstance() {
            return PYTHON_ARRAY_NODE_FACTORY_INSTANCE;
        }

        /**
         * Builds a new node with no active specialization; its first execute always goes through
         * executeAndSpecialize.
         */
        public static PythonArrayNode create(ReadArgumentNode[] arguments) {
            return new PythonArrayNodeGen(arguments);
        }

    }

    /**
     * Resolved once and shared by every node: create makes receiver-specific libraries for the
     * cached chains, and getUncached serves the uncached variants.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns an unmodifiable one-element list, since this holder provides only the
     * PythonArrayNode factory.
     */
    public static List<NodeFactory<PythonArrayNode>> getFactories() {
        return Collections.<NodeFactory<PythonArrayNode>>singletonList(PythonArrayNodeFactory.getInstance());
    }

}
