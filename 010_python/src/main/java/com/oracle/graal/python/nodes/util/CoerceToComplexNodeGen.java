/*
 * Converts a value to `PComplex` through three cases: a value implicitly usable as a long, one
 * implicitly usable as a double, and any other value with a condition profile. Bits 1, 2 and 4 of
 * `exclude` mark which cases are active. Bits 3–5 (mask 56) store the implicit-long type code and
 * bits 6–7 (mask 192) the implicit-double code. For example, a code of 2 for long gives 1 | (2 <<
 * 3) = 17, and `execute` recovers (17 & 56) >>> 3 = 2. Bits are only ever added, so once the
 * generic case is on it catches every value that the first two cases miss.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.objects.complex.PComplex;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

// Checkstyle: stop
@GeneratedBy(CoerceToComplexNode.class)
public final class CoerceToComplexNodeGen extends CoerceToComplexNode {

    @CompilerDirectives.CompilationFinal private volatile int exclude;
    /**
     * Created only when the generic case is first taken; before that it stays null.
     */
    @CompilerDirectives.CompilationFinal private ConditionProfile complexProfile;

    private CoerceToComplexNodeGen() {
    }

    @Override
    public PComplex execute(VirtualFrame frameValue, Object value) {
        int exclude = this.exclude;
        // The cases are tried in this order: long, then double, then generic. The long case is
        // used only if its bit is set and the value matches a stored type code.
        if ((exclude & 1) != 0 && (PythonArithmeticTypesGen.isImplicitLong((exclude & 56) >>> 3, value))) {
            {
                long value0 = PythonArithmeticTypesGen.asImplicitLong((exclude & 56) >>> 3, value);
                return toComplex(value0);
            }
        }
        if ((exclude & 2) != 0 && (PythonArithmeticTypesGen.isImplicitDouble((exclude & 192) >>> 6, value))) {
            {
                double value1 = PythonArithmeticTypesGen.asImplicitDouble((exclude & 192) >>> 6, value);
                return toComplex(value1);
            }
        }
        {
            // Reached when the long and double checks fail or their bits are unset.
            if ((exclude & 4) != 0) {
                return toComplex(frameValue, value, this.complexProfile);
            }
        }
        {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, value);
        }
    }

    private PComplex executeAndSpecialize(VirtualFrame frameValue, Object value) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int exclude = this.exclude;
            // A nonzero result is the type code under which the value converts to long; a new code
            // is ORed with any code already stored.
            int do_implicitInteger = PythonArithmeticTypesGen.specializeImplicitLong(value);
            if (do_implicitInteger != 0) {
                exclude |= 1;
                exclude = exclude | (do_implicitInteger << 3);
                {
                    long value2 = PythonArithmeticTypesGen.asImplicitLong(do_implicitInteger, value);
                    {
                        exclude = (exclude | 1);
                        this.exclude = exclude;
                        lock.unlock();
                        hasLock = false;
                        return toComplex(value2);
                    }
                }
            } else {
                // Tried only when the value is not implicitly a long, so a value that fits both
                // cases is taken as a long.
                int do_implicitDouble = PythonArithmeticTypesGen.specializeImplicitDouble(value);
                if (do_implicitDouble != 0) {
                    exclude |= 2;
                    exclude = exclude | (do_implicitDouble << 6);
                    {
                        double value4 = PythonArithmeticTypesGen.asImplicitDouble(do_implicitDouble, value);
                        {
                            exclude = (exclude | 2);
                            this.exclude = exclude;
                            lock.unlock();
                            hasLock = false;
                            return toComplex(value4);
                        }
                    }
                } else {
                    // The generic case's profile is created before `exclude` is published, so
                    // `execute` never reads a null profile once bit 4 is set.
                    exclude |= 4;
                    this.complexProfile = ConditionProfile.createBinaryProfile();
                    exclude = (exclude | 4);
                    this.exclude = exclude;
                    lock.unlock();
                    hasLock = false;
                    return toComplex(frameValue, value, this.complexProfile);
                }
            }
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int exclude = this.exclude;
        if ((exclude & 7) == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // `x & (x - 1)` clears the lowest set bit, so a zero result means exactly one case is
            // active. For example, 3 & 2 = 2, which gives POLYMORPHIC.
            if ((exclude & 7 & ((exclude & 7) - 1)) == 0) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    public static CoerceToComplexNode create() {
        return new CoerceToComplexNodeGen();
    }

}
// Checkstyle: resume
