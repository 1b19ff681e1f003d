/*
 * Converts a value to a java.math.BigInteger using a Truffle node that specializes itself. Each
 * execute overload tests bits in state that record which conversion paths have been seen, then
 * calls the matching static helper of CastToJavaBigIntegerNode directly. A value that matches no
 * recorded path drops to the interpreter and goes to executeAndSpecialize. That method, under the
 * node lock, sets the bit for the first matching path and converts the value. The generic path
 * keeps its raise node, a nested cast node and a dispatched object library in one GenericData
 * child. Uncached runs the same checks in the same order without state, for callers that do not
 * adopt nodes.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.math.BigInteger;
import java.util.concurrent.locks.Lock;

@GeneratedBy(CastToJavaBigIntegerNode.class)
public final class CastToJavaBigIntegerNodeGen extends CastToJavaBigIntegerNode {

    // bits 0-4: active specializations; bits 5-6: implicit int cast; bits 7-9: implicit long cast
    @CompilerDirectives.CompilationFinal private volatile int state;
    /**
     * Stays null until the generic path is first taken; execute rechecks it for null even when bit
     * 0b10000 is set.
     */
    @Child private GenericData genericCache;

    /**
     * Supplies a dispatched library with limit 2 for cached nodes and the uncached library for
     * Uncached.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    private CastToJavaBigIntegerNodeGen() {
    }

    @Override
    public java.math.BigInteger execute(Object valueObj) {
        // Reads state once into a local, so every test in this call sees one consistent snapshot
        // even if another thread specializes at the same time.
        int state = this.state;
        if ((state & 0b1) != 0 && valueObj instanceof Boolean) {
            boolean value = (boolean) valueObj;
            return CastToJavaBigIntegerNode.fromBoolean(value);
        }
        // Bits 5-6 carry the implicit cast code passed to the type system. For example, state
        // 0b0100010 enables this branch with code (0b0100000 >>> 5) = 1.
        if ((state & 0b10) != 0 && PythonArithmeticTypesGen.isImplicitInteger((state & 0b1100000) >>> 5, valueObj)) {
            int value = PythonArithmeticTypesGen.asImplicitInteger((state & 0b1100000) >>> 5, valueObj);
            return CastToJavaBigIntegerNode.fromInt(value);
        }
        if ((state & 0b100) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000) >>> 7, valueObj)) {
            long value = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000) >>> 7, valueObj);
            return CastToJavaBigIntegerNode.fromLong(value);
        }
        if ((state & 0b1000) != 0 && valueObj instanceof PInt) {
            PInt value = (PInt) valueObj;
            return CastToJavaBigIntegerNode.fromPInt(value);
        }
        if ((state & 0b10000) != 0) {
            GenericData genericData = this.genericCache;
            if (genericData != null) {
                return CastToJavaBigIntegerNode.generic(valueObj, genericData.raise, genericData.recursive, genericData.lib);
            }
        }
        // Invalidates compiled code that assumed the current state before executeAndSpecialize
        // changes it.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(valueObj);
    }

    @Override
    public java.math.BigInteger execute(boolean valueBoolean) {
        int state = this.state;
        if ((state & 0b1) != 0) {
            return CastToJavaBigIntegerNode.fromBoolean(valueBoolean);
        }
        if ((state & 0b10) != 0 && PythonArithmeticTypesGen.isImplicitInteger((state & 0b1100000) >>> 5, valueBoolean)) {
            int value = PythonArithmeticTypesGen.asImplicitInteger((state & 0b1100000) >>> 5, valueBoolean);
            return CastToJavaBigIntegerNode.fromInt(value);
        }
        if ((state & 0b100) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000) >>> 7, valueBoolean)) {
            long value = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000) >>> 7, valueBoolean);
            return CastToJavaBigIntegerNode.fromLong(value);
        }
        if ((state & 0b10000) != 0) {
            GenericData genericData = this.genericCache;
            if (genericData != null) {
                return CastToJavaBigIntegerNode.generic(valueBoolean, genericData.raise, genericData.recursive, genericData.lib);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(valueBoolean);
    }

    @Override
    public java.math.BigInteger execute(int valueInt) {
        int state = this.state;
        if ((state & 0b10) != 0) {
            return CastToJavaBigIntegerNode.fromInt(valueInt);
        }
        if ((state & 0b100) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000) >>> 7, valueInt)) {
            long value = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000) >>> 7, valueInt);
            return CastToJavaBigIntegerNode.fromLong(value);
        }
        if ((state & 0b10000) != 0) {
            GenericData genericData = this.genericCache;
            if (genericData != null) {
                return CastToJavaBigIntegerNode.generic(valueInt, genericData.raise, genericData.recursive, genericData.lib);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(valueInt);
    }

    @Override
    public java.math.BigInteger execute(long valueLong) {
        int state = this.state;
        if ((state & 0b100) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000) >>> 7, valueLong)) {
            long value = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000) >>> 7, valueLong);
            return CastToJavaBigIntegerNode.fromLong(value);
        }
        if ((state & 0b10000) != 0) {
            GenericData genericData = this.genericCache;
            if (genericData != null) {
                return CastToJavaBigIntegerNode.generic(valueLong, genericData.raise, genericData.recursive, genericData.lib);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(valueLong);
    }

    /**
     * Checks are tried in the same order as in execute, so a Boolean is claimed by fromBoolean
     * before any implicit int cast can claim it. Each branch clears hasLock before unlocking, so
     * the finally block releases the lock only when an exception escapes first.
     */
    private java.math.BigInteger executeAndSpecialize(Object valueObj) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = this.state;
            if (valueObj instanceof Boolean) {
                boolean value = (boolean) valueObj;
                this.state = state = state | 0b1;
                hasLock = false;
                lock.unlock();
                return CastToJavaBigIntegerNode.fromBoolean(value);
            }
            int implicitIntergerCast;
            // A return of 0 means no implicit int cast applies. A nonzero code is stored in bits
            // 5-6; for example, code 2 becomes 2 << 5 = 0b1000000.
            if ((implicitIntergerCast = PythonArithmeticTypesGen.specializeImplicitInteger(valueObj)) != 0) {
                int value = PythonArithmeticTypesGen.asImplicitInteger(implicitIntergerCast, valueObj);
                state = state | (implicitIntergerCast << 5);
                this.state = state = state | 0b10;
                hasLock = false;
                lock.unlock();
                return CastToJavaBigIntegerNode.fromInt(value);
            }
            int implicitLongCast;
            if ((implicitLongCast = PythonArithmeticTypesGen.specializeImplicitLong(valueObj)) != 0) {
                long value = PythonArithmeticTypesGen.asImplicitLong(implicitLongCast, valueObj);
                // The long cast code goes into bits 7-9; for example, code 3 becomes 3 << 7 =
                // 0b110000000.
                state = state | (implicitLongCast << 7);
                this.state = state = state | 0b100;
                hasLock = false;
                lock.unlock();
                return CastToJavaBigIntegerNode.fromLong(value);
            }
            if (valueObj instanceof PInt) {
                PInt value = (PInt) valueObj;
                this.state = state = state | 0b1000;
                hasLock = false;
                lock.unlock();
                return CastToJavaBigIntegerNode.fromPInt(value);
            }
            GenericData genericData;
            // The holder is adopted first, then its children are inserted. It is fully built
            // before genericCache is assigned and before bit 0b10000 is set, so a fast path that
            // sees the bit finds complete data. The recursive child is a fresh cast node of this
            // class.
            genericData = super.insert(new GenericData());
            genericData.raise = genericData.insertAccessor(PRaiseNode.create());
            genericData.recursive = genericData.insertAccessor(CastToJavaBigIntegerNodeGen.create());
            genericData.lib = genericData.insertAccessor(PYTHON_OBJECT_LIBRARY.createDispatched(2));
            this.genericCache = genericData;
            this.state = state = state | 0b10000;
            hasLock = false;
            lock.unlock();
            return CastToJavaBigIntegerNode.generic(valueObj, genericData.raise, genericData.recursive, genericData.lib);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state = this.state;
        // Only bits 0-4 are used for the cost, because the cast code bits are not specializations.
        if ((state & 0b11111) == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // x & (x - 1) clears the lowest set bit. For example, 0b01000 & 0b00111 = 0 gives
            // MONOMORPHIC, while 0b01010 & 0b01001 = 0b01000 gives POLYMORPHIC.
            if (((state & 0b11111) & ((state & 0b11111) - 1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Each call returns a new node with empty state, ready to specialize on first execution.
     */
    public static CastToJavaBigIntegerNode create() {
        return new CastToJavaBigIntegerNodeGen();
    }

    /**
     * Returns one shared stateless instance.
     */
    public static CastToJavaBigIntegerNode getUncached() {
        return UNCACHED;
    }

    @GeneratedBy(CastToJavaBigIntegerNode.class)
    private static final class GenericData extends Node {

        @Child PRaiseNode raise;
        @Child CastToJavaBigIntegerNode recursive;
        @Child PythonObjectLibrary lib;

        GenericData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Exposes the protected insert so the outer node can adopt children into this holder.
         */
        final <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }

    private static final Uncached UNCACHED = new Uncached();

    @GeneratedBy(CastToJavaBigIntegerNode.class)
    private static final class Uncached extends CastToJavaBigIntegerNode {
        @CompilerDirectives.TruffleBoundary
        @Override
        public java.math.BigInteger execute(Object valueObj) {
            if (valueObj instanceof Boolean) {
                boolean value = (boolean) valueObj;
                return CastToJavaBigIntegerNode.fromBoolean(value);
            }
            // Without a cast code argument, every implicit int cast the type system knows is
            // tried.
            if (PythonArithmeticTypesGen.isImplicitInteger(valueObj)) {
                int value = PythonArithmeticTypesGen.asImplicitInteger(valueObj);
                return CastToJavaBigIntegerNode.fromInt(value);
            }
            if (PythonArithmeticTypesGen.isImplicitLong(valueObj)) {
                long value = PythonArithmeticTypesGen.asImplicitLong(valueObj);
                return CastToJavaBigIntegerNode.fromLong(value);
            }
            if (valueObj instanceof PInt) {
                PInt value = (PInt) valueObj;
                return CastToJavaBigIntegerNode.fromPInt(value);
            }
            // Passes uncached helpers, including this same uncached cast node as the recursive
            // converter.
            return CastToJavaBigIntegerNode.generic(valueObj, PRaiseNode.getUncached(), CastToJavaBigIntegerNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY.getUncached());
        }

        @CompilerDirectives.TruffleBoundary
        @Override
        public java.math.BigInteger execute(boolean valueBoolean) {
            return CastToJavaBigIntegerNode.fromBoolean(valueBoolean);
        }

        @CompilerDirectives.TruffleBoundary
        @Override
        public java.math.BigInteger execute(int valueInt) {
            return CastToJavaBigIntegerNode.fromInt(valueInt);
        }

        @CompilerDirectives.TruffleBoundary
        @Override
        public java.math.BigInteger execute(long valueLong) {
            // A long that the implicit long test rejects goes to the generic path instead of
            // fromLong.
            if (PythonArithmeticTypesGen.isImplicitLong(valueLong)) {
                long value = PythonArithmeticTypesGen.asImplicitLong(valueLong);
                return CastToJavaBigIntegerNode.fromLong(value);
            }
            return CastToJavaBigIntegerNode.generic(valueLong, PRaiseNode.getUncached(), CastToJavaBigIntegerNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY.getUncached());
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
