/*
 * Declares two native C functions that are called with NO_TRANSITION, so no thread state change
 * happens around the call.
 */
package com.oracle.svm.enterprise.profiling.framework;

import org.graalvm.nativeimage.c.function.CFunction;
import org.graalvm.nativeimage.c.function.CLibrary;
import org.graalvm.nativeimage.c.type.CCharPointer;
import org.graalvm.word.PointerBase;
import org.graalvm.word.UnsignedWord;

// Checkstyle: stop
public class UninstrumentedLibC {
    /**
     * exitWithMessage is bound to the libchelper library, which must be linked statically.
     */
    @CLibrary(value = "libchelper", requireStatic = true)
    @CFunction(transition = CFunction.Transition.NO_TRANSITION)
    public static native void exitWithMessage(int code, CCharPointer message);

    /**
     * Allocates nmemb elements of size bytes each, following the C calloc convention.
     */
    @CFunction(transition = CFunction.Transition.NO_TRANSITION)
    public static native PointerBase calloc(UnsignedWord nmemb, UnsignedWord size);
}
// Checkstyle: resume
