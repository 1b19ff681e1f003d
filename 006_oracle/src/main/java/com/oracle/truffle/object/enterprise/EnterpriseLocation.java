/*
 * Abstract base for locations in this layout. It offers kind tests done with instanceof on the
 * EnterpriseLocations classes, and strict unboxing helpers that throw UnexpectedResultException
 * holding the value on a type mismatch. It also provides an equality check that keeps equals out
 * of compiled code, and assumption helpers. Subclasses must implement setInternal; the other
 * overrides just delegate to LocationImpl.
 */
package com.oracle.truffle.object.enterprise;

import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.api.object.FinalLocationException;
import com.oracle.truffle.api.object.IncompatibleLocationException;
import com.oracle.truffle.object.LocationImpl;

abstract class EnterpriseLocation extends LocationImpl {
    protected final boolean isIntLocation() {
        return this instanceof EnterpriseLocations.IntLocation;
    }

    protected final boolean isDoubleLocation() {
        return this instanceof EnterpriseLocations.DoubleLocation;
    }

    protected final boolean isLongLocation() {
        return this instanceof EnterpriseLocations.LongLocation;
    }

    /**
     * Identity first, then equals. Null vs null is true; null vs non-null is false. Two distinct
     * Integer objects holding 1000 are equal through equals.
     */
    static boolean valuesEqual(Object a, Object b) {
        return a == b || (a != null && safeEquals(a, b));
    }

    /**
     * The boundary keeps the virtual equals call out of compiled code.
     */
    @CompilerDirectives.TruffleBoundary
    private static boolean safeEquals(Object a, Object b) {
        return a.equals(b);
    }

    static boolean expectBoolean(Object value) throws UnexpectedResultException {
        if (value instanceof Boolean) {
            return (boolean) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    static int expectInt(Object value) throws UnexpectedResultException {
        if (value instanceof Integer) {
            return (int) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    static double expectDouble(Object value) throws UnexpectedResultException {
        if (value instanceof Double) {
            return (double) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    /**
     * Only an exact Long unboxes. An Integer 5 throws rather than widening to 5L.
     */
    static long expectLong(Object value) throws UnexpectedResultException {
        if (value instanceof Long) {
            return (long) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    protected static Assumption getNeverValidAssumption() {
        return neverValidAssumption();
    }

    protected static Assumption getAlwaysValidAssumption() {
        return alwaysValidAssumption();
    }

    /**
     * Computed at class initialization from the never-valid assumption's runtime class.
     */
    private static final Class<? extends Assumption> ASSUMPTION_CLASS = getNeverValidAssumption().getClass();

    /**
     * Throws ClassCastException for any assumption whose class differs from ASSUMPTION_CLASS.
     */
    protected static Assumption asAssumptionClass(Assumption assumption) {
        return ASSUMPTION_CLASS.cast(assumption);
    }

    @Override
    protected long getLong(DynamicObject store, boolean condition) throws UnexpectedResultException {
        return super.getLong(store, condition);
    }

    @Override
    protected double getDouble(DynamicObject store, boolean condition) throws UnexpectedResultException {
        return super.getDouble(store, condition);
    }

    @Override
    protected boolean getBoolean(DynamicObject store, boolean condition) throws UnexpectedResultException {
        return super.getBoolean(store, condition);
    }

    @Override
    protected int getInt(DynamicObject store, boolean condition) throws UnexpectedResultException {
        return super.getInt(store, condition);
    }

    @Override
    protected void set(DynamicObject store, Object value, boolean condition) throws IncompatibleLocationException, FinalLocationException {
        super.set(store, value, condition);
    }

    protected abstract void setInternal(DynamicObject store, Object value, boolean guard) throws IncompatibleLocationException;

    @Override
    protected String getWhereString() {
        return super.getWhereString();
    }
}
