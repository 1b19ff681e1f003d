/*
 * Base cast to a Java int: a value the arithmetic type system treats as an int passes through
 * unchanged, and any other value reaches the fallback, which throws.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.modules.MathGuards;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypes;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.ImportStatic;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.dsl.TypeSystemReference;

@TypeSystemReference(PythonArithmeticTypes.class)
@ImportStatic(MathGuards.class)
abstract class CastToJavaIntNode extends PNodeWithContext {

    public abstract int execute(int value);

    public abstract int execute(long value);

    public abstract int execute(Object value);

    @Specialization
    public int toInt(int x) {
        return x;
    }

    /**
     * Throws the single shared CannotCastException instance rather than building a new exception
     * for each failure.
     */
    @Fallback
    static int doUnsupported(@SuppressWarnings("unused") Object x) {
        throw CannotCastException.INSTANCE;
    }
}
