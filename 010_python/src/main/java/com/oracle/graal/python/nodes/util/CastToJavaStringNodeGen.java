/*
 * Converts a value to a Java String by its runtime type: a plain String, a PString that is already
 * materialized or one that is not, a PythonNativeObject, or anything else, which goes to
 * doUnsupported. The cached node records in stateBits which cases it has met, and execute tests
 * only those cases; on a miss it drops to the interpreter, and executeAndSpecialize adds the
 * matching case under the node lock and then runs it. Native objects first use a chain of at most
 * two library-specific caches. When a native object fits neither entry, the node sets excludeBits,
 * drops the chain and uses an uncached library from then on. Uncached does the same dispatch with
 * no state and is shared through getUncached.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.PCallCapiFunction;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.ToSulongNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.builtins.objects.str.StringNodes.StringMaterializeNode;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CastToJavaStringNode.class)
public final class CastToJavaStringNodeGen extends CastToJavaStringNode {

    /**
     * Single stateless instance; every getUncached call returns this one.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Inserted only when the first unmaterialized PString arrives, then passed to doPStringGeneric
     * on every later call.
     */
    @Child private StringMaterializeNode materializeNode_;
    /**
     * Head of the cached native-object chain; each new entry links to the previous head, so the
     * newest entry is tested first.
     */
    @Child private NativeObject0Data nativeObject0_cache;
    /**
     * Set once, when native objects switch to the uncached library; it keeps the helper nodes,
     * while the library is fetched again for each value.
     */
    @Child private NativeObject1Data nativeObject1_cache;

    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Bits 0b1 String, 0b10 materialized PString, 0b100 unmaterialized PString, 0b1000 cached
     * native library, 0b10000 uncached native library, 0b100000 unsupported. Bits are only added,
     * except 0b1000, which is cleared at the switch to the uncached library.
     */
    @CompilationFinal private volatile int stateBits;

    /**
     * Bit 0b1 marks the cached native-library case as replaced, so executeAndSpecialize never
     * builds chain entries again.
     */
    @CompilationFinal private volatile int excludeBits;

    private CastToJavaStringNodeGen() {
    }

    /**
     * Fast path. A value whose case bit is not yet set, or that fails that case's guard, falls
     * through to executeAndSpecialize. For example, a materialized PString with only 0b100 active
     * fails both PString tests, and respecializing adds 0b10.
     */
    @ExplodeLoop
    @Override
    public String execute(Object value) throws CannotCastException {
        int state_0 = stateBits;
        if ((state_0 & 0b1) != 0 /* is-active doString(String) */ && value instanceof String) {
            String value_ = (String) value;
            return CastToJavaStringNode.doString(value_);
        }
        // The 0b110 mask checks both PString cases at once, so the cast is done only when one of
        // them is active.
        if ((state_0 & 0b110) != 0 /* is-active doPStringMaterialized(PString), doPStringGeneric(PString) */ && value instanceof PString) {
            PString value_ = (PString) value;
            if ((state_0 & 0b10) != 0 /* is-active doPStringMaterialized(PString) */ && CastToJavaStringNode.isMaterialized(value_)) {
                return CastToJavaStringNode.doPStringMaterialized(value_);
            }
            if ((state_0 & 0b100) != 0 /* is-active doPStringGeneric(PString) */ && !CastToJavaStringNode.isMaterialized(value_)) {
                return CastToJavaStringNode.doPStringGeneric(value_, this.materializeNode_);
            }
        }
        if ((state_0 & 0b11000) != 0 /* is-active doNativeObject(PythonNativeObject) with cached or uncached library */ && value instanceof PythonNativeObject) {
            PythonNativeObject value_ = (PythonNativeObject) value;
            if ((state_0 & 0b1000) != 0 /* is-active doNativeObject(PythonNativeObject) */) {
                // Entries are tested in chain order, and the first library whose accepts returns
                // true handles the value.
                for (NativeObject0Data s1_ = this.nativeObject0_cache; s1_ != null; s1_ = s1_.next_) {
                    if ((s1_.plib.accepts(value_))) {
                        return CastToJavaStringNode.doNativeObject(value_, s1_.plib, s1_.isSubtypeNode_, s1_.callNativeUnicodeAsStringNode_, s1_.toSulongNode_);
                    }
                }
            }
            // The uncached library is fetched per value, so this runs behind a boundary.
            if ((state_0 & 0b10000) != 0 /* is-active doNativeObject(PythonNativeObject) with uncached library */) {
                NativeObject1Data s2_ = this.nativeObject1_cache;
                if (s2_ != null) {
                    return nativeObject1Boundary(state_0, s2_, value_);
                }
            }
        }
        // A value for which PGuards.isString is true never takes this case. Unless an earlier case
        // took it, it reaches executeAndSpecialize, which throws
        // UnsupportedSpecializationException.
        if ((state_0 & 0b100000) != 0 /* is-active doUnsupported(Object) */ && (!(PGuards.isString(value)))) {
            return CastToJavaStringNode.doUnsupported(value);
        }
        // Compiled code is invalidated first because the specialization state is about to change.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    @TruffleBoundary
    private String nativeObject1Boundary(int state_0, NativeObject1Data s2_, PythonNativeObject value_) throws CannotCastException {
        // Makes this node the current encapsulating node while the uncached library runs; the
        // finally block restores the previous node even if doNativeObject throws.
        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
        Node encapsulatingNode_ = encapsulating_.set(this);
        try {
            {
                PythonObjectLibrary plib = PYTHON_OBJECT_LIBRARY.getUncached(value_);
                return CastToJavaStringNode.doNativeObject(value_, plib, s2_.isSubtypeNode_, s2_.callNativeUnicodeAsStringNode_, s2_.toSulongNode_);
            }
        } finally {
            encapsulating_.set(encapsulatingNode_);
        }
    }

    /**
     * Runs under the node lock. Each branch stores its new state bit before unlocking, so the case
     * itself runs without the lock. hasLock stops the finally block from unlocking a second time.
     */
    private String executeAndSpecialize(Object value) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state_0 = stateBits;
            int exclude = excludeBits;
            if (value instanceof String) {
                String value_ = (String) value;
                this.stateBits = state_0 = state_0 | 0b1 /* add-active doString(String) */;
                lock.unlock();
                hasLock = false;
                return CastToJavaStringNode.doString(value_);
            }
            if (value instanceof PString) {
                PString value_ = (PString) value;
                if (CastToJavaStringNode.isMaterialized(value_)) {
                    this.stateBits = state_0 = state_0 | 0b10 /* add-active doPStringMaterialized(PString) */;
                    lock.unlock();
                    hasLock = false;
                    return CastToJavaStringNode.doPStringMaterialized(value_);
                }
                if (!CastToJavaStringNode.isMaterialized(value_)) {
                    // insert adopts the materialize node as a child before it is used.
                    this.materializeNode_ = super.insert((StringNodesFactory.StringMaterializeNodeGen.create()));
                    this.stateBits = state_0 = state_0 | 0b100 /* add-active doPStringGeneric(PString) */;
                    lock.unlock();
                    hasLock = false;
                    return CastToJavaStringNode.doPStringGeneric(value_, this.materializeNode_);
                }
            }
            if (value instanceof PythonNativeObject) {
                PythonNativeObject value_ = (PythonNativeObject) value;
                if ((exclude & 0b1) == 0 /* is-not-excluded doNativeObject(PythonNativeObject) */) {
                    int count0_ = 0;
                    NativeObject0Data s1_ = this.nativeObject0_cache;
                    // The chain is walked only while its case bit is active. count0_ counts the
                    // entries passed over, which is the chain length when none accepts.
                    if ((state_0 & 0b1000) != 0 /* is-active doNativeObject(PythonNativeObject) */) {
                        while (s1_ != null) {
                            if ((s1_.plib.accepts(value_))) {
                                break;
                            }
                            s1_ = s1_.next_;
                            count0_++;
                        }
                    }
                    // A null s1_ means no entry accepted the value. A new entry is added only when
                    // fewer than two exist; with two entries and no match, count0_ is 2 and
                    // control goes on to the uncached block.
                    if (s1_ == null) {
                        if (count0_ < 2) {
                            // The new entry is linked in front of the old head.
                            s1_ = super.insert(new NativeObject0Data(this.nativeObject0_cache));
                            s1_.plib = (s1_.insertAccessor((PYTHON_OBJECT_LIBRARY.create(value_))));
                            s1_.isSubtypeNode_ = (s1_.insertAccessor((IsSubtypeNode.create())));
                            s1_.callNativeUnicodeAsStringNode_ = (s1_.insertAccessor((PCallCapiFunction.create())));
                            s1_.toSulongNode_ = (s1_.insertAccessor((ToSulongNode.create())));
                            this.nativeObject0_cache = s1_;
                            this.stateBits = state_0 = state_0 | 0b1000 /* add-active doNativeObject(PythonNativeObject) */;
                        }
                    }
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return CastToJavaStringNode.doNativeObject(value_, s1_.plib, s1_.isSubtypeNode_, s1_.callNativeUnicodeAsStringNode_, s1_.toSulongNode_);
                    }
                }
                {
                    // Reached when the cached case is excluded or the chain is full; this switches
                    // native objects to the uncached library for good.
                    PythonObjectLibrary plib_ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node encapsulatingNode_ = encapsulating_.set(this);
                    try {
                        {
                            NativeObject1Data s2_ = super.insert(new NativeObject1Data());
                            plib_ = (PYTHON_OBJECT_LIBRARY.getUncached(value_));
                            s2_.isSubtypeNode_ = (s2_.insertAccessor((IsSubtypeNode.create())));
                            s2_.callNativeUnicodeAsStringNode_ = (s2_.insertAccessor((PCallCapiFunction.create())));
                            s2_.toSulongNode_ = (s2_.insertAccessor((ToSulongNode.create())));
                            // The helper nodes are kept, excludeBits blocks new chain entries, the
                            // chain is dropped, and mask 0xfffffff7 clears 0b1000 before 0b10000
                            // is set, so execute only takes the boundary path for native objects.
                            this.nativeObject1_cache = s2_;
                            this.excludeBits = exclude = exclude | 0b1 /* add-excluded doNativeObject(PythonNativeObject) */;
                            this.nativeObject0_cache = null;
                            state_0 = state_0 & 0xfffffff7 /* remove-active doNativeObject(PythonNativeObject) */;
                            this.stateBits = state_0 = state_0 | 0b10000 /* add-active doNativeObject(PythonNativeObject) with uncached library */;
                            lock.unlock();
                            hasLock = false;
                            return CastToJavaStringNode.doNativeObject(value_, plib_, s2_.isSubtypeNode_, s2_.callNativeUnicodeAsStringNode_, s2_.toSulongNode_);
                        }
                    } finally {
                        encapsulating_.set(encapsulatingNode_);
                    }
                }
            }
            // Values that PGuards.isString accepts and that no earlier case took are rejected here
            // rather than passed to doUnsupported.
            if ((PGuards.isString(value))) {
                throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            }
            this.stateBits = state_0 = state_0 | 0b100000 /* add-active doUnsupported(Object) */;
            lock.unlock();
            hasLock = false;
            return CastToJavaStringNode.doUnsupported(value);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * No bits means uninitialized. Exactly one bit, with a native chain of at most one entry, is
     * monomorphic. Otherwise the node is polymorphic; for example, 0b1000 alone with two chain
     * entries counts as polymorphic.
     */
    @Override
    public NodeCost getCost() {
        int state_0 = stateBits;
        if (state_0 == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state_0 & (state_0 - 1)) == 0) {
                NativeObject0Data s1_ = nativeObject0_cache;
                if (s1_ == null || s1_.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * One chain entry holds a library built for the first receiver that reached it, plus the
     * helper nodes that doNativeObject needs; later values use it only if plib accepts them.
     */
    @GeneratedBy(CastToJavaStringNode.class)
    private static final class NativeObject0Data extends Node {

        @Child NativeObject0Data next_;
        @Child PythonObjectLibrary plib;
        @Child IsSubtypeNode isSubtypeNode_;
        @Child PCallCapiFunction callNativeUnicodeAsStringNode_;
        @Child ToSulongNode toSulongNode_;

        NativeObject0Data(NativeObject0Data next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Lets the outer node insert children into this entry, so they are adopted by the
            // entry.
            return super.insert(node);
        }

    }

    /**
     * Helper nodes for the uncached-library case; unlike a chain entry it holds no library.
     */
    @GeneratedBy(CastToJavaStringNode.class)
    private static final class NativeObject1Data extends Node {

        @Child IsSubtypeNode isSubtypeNode_;
        @Child PCallCapiFunction callNativeUnicodeAsStringNode_;
        @Child ToSulongNode toSulongNode_;

        NativeObject1Data() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }

    /**
     * Stateless version that runs the same checks in the same order on every call, using the
     * uncached form of each helper.
     */
    @GeneratedBy(CastToJavaStringNode.class)
    private static final class Uncached extends CastToJavaStringNode {

        @TruffleBoundary
        @Override
        public String execute(Object value) throws CannotCastException {
            if (value instanceof String) {
                String value_ = (String) value;
                return CastToJavaStringNode.doString(value_);
            }
            if (value instanceof PString) {
                PString value_ = (PString) value;
                if (CastToJavaStringNode.isMaterialized(value_)) {
                    return CastToJavaStringNode.doPStringMaterialized(value_);
                }
                if (!CastToJavaStringNode.isMaterialized(value_)) {
                    return CastToJavaStringNode.doPStringGeneric(value_, StringNodesFactory.StringMaterializeNodeGen.getUncached());
                }
            }
            if (value instanceof PythonNativeObject) {
                PythonNativeObject value_ = (PythonNativeObject) value;
                return CastToJavaStringNode.doNativeObject(value_, PYTHON_OBJECT_LIBRARY.getUncached(value_), IsSubtypeNode.getUncached(), PCallCapiFunction.getUncached(), ToSulongNode.getUncached());
            }
            if ((PGuards.isString(value))) {
                throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            }
            return CastToJavaStringNode.doUnsupported(value);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Not adoptable, so the one shared instance is never given a parent.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }

    public static CastToJavaStringNode create() {
        return new CastToJavaStringNodeGen();
    }

    public static CastToJavaStringNode getUncached() {
        return UNCACHED;
    }

}
