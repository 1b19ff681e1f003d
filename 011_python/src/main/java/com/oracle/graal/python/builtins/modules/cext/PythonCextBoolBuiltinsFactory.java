/*
 * Supplies the node classes for the two bool builtins, which take no arguments. Each execute
 * returns whatever the matching static run() gives, with no state, cached children or type checks,
 * and create() returns a new node.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;

@GeneratedBy(PythonCextBoolBuiltins.class)
public final class PythonCextBoolBuiltinsFactory {

    /**
     * Factory to create the builtin node {@link PythonCextBoolBuiltins.GraalPyPrivate_True}.
     */
    @GeneratedBy(PythonCextBoolBuiltins.GraalPyPrivate_True.class)
    static final class GraalPyPrivate_TrueNodeGen extends PythonCextBoolBuiltins.GraalPyPrivate_True {

        private GraalPyPrivate_TrueNodeGen() {
        }

        /**
         * With no arguments nothing can fail to match, so there is no slow path.
         */
        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute() {
            return PythonCextBoolBuiltins.GraalPyPrivate_True.run();
        }

        @NeverDefault
        public static PythonCextBoolBuiltins.GraalPyPrivate_True create() {
            return new GraalPyPrivate_TrueNodeGen();
        }

    }

    /**
     * Factory to create the builtin node {@link PythonCextBoolBuiltins.GraalPyPrivate_False}.
     */
    @GeneratedBy(PythonCextBoolBuiltins.GraalPyPrivate_False.class)
    static final class GraalPyPrivate_FalseNodeGen extends PythonCextBoolBuiltins.GraalPyPrivate_False {

        private GraalPyPrivate_FalseNodeGen() {
        }

        /**
         * Like the True node, this delegates straight to run() and has no slow path.
         */
        @Override
        @HostCompilerDirectives.InliningRoot
        public Object execute() {
            return PythonCextBoolBuiltins.GraalPyPrivate_False.run();
        }

        @NeverDefault
        public static PythonCextBoolBuiltins.GraalPyPrivate_False create() {
            return new GraalPyPrivate_FalseNodeGen();
        }

    }

}
