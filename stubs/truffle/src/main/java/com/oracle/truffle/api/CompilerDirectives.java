// Stand-in for the language framework's CompilerDirectives: there is no compiler here, so the
// boundary annotation only marks methods and transferToInterpreter does nothing.
package com.oracle.truffle.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class CompilerDirectives {

    private CompilerDirectives() {
    }

    public static void transferToInterpreter() {
    }

    /**
     * Unlike the framework's annotation, this one has no transferToInterpreterOnException or
     * allowInlining elements, so uses that set them will not compile.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    public @interface TruffleBoundary {
    }
}
