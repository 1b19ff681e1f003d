/*
 * Makes a native function callable through interop with a post-processing step: execute passes the
 * caller's arguments unchanged to nativeFunction, then calls resultConverter with that result as
 * its only argument and returns what the converter returns. Both calls go through InteropLibrary
 * instances bound to the two fields, so the decorator itself adds no conversion logic.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.TruffleObject;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.CachedLibrary;
import com.oracle.truffle.api.library.ExportLibrary;
import com.oracle.truffle.api.library.ExportMessage;

/**
 * Delegates execution of arguments to a native function and then post-processes (i.e. converts)
 * the result object.
 */
@ExportLibrary(InteropLibrary.class)
public final class PyCFunctionDecorator implements TruffleObject {
    final Object nativeFunction;
    final Object resultConverter;

    public PyCFunctionDecorator(Object nativeFunction, Object resultConverter) {
        this.nativeFunction = nativeFunction;
        this.resultConverter = resultConverter;
    }

    @ExportMessage
    boolean isExecutable() {
        // Reports executable for any pair of fields; whether nativeFunction or resultConverter can
        // really be called is found out only when execute runs.
        return true;
    }

    @ExportMessage
    Object execute(Object[] arguments,
                    @CachedLibrary("this.nativeFunction") InteropLibrary nativeFunctionLib,
                    @CachedLibrary("this.resultConverter") InteropLibrary resultConverterLib) throws ArityException, UnsupportedTypeException, UnsupportedMessageException {
        // If the native call throws, the exception propagates and the converter is never called.
        Object res = nativeFunctionLib.execute(nativeFunction, arguments);
        // The converter always receives a one-element array holding the raw native result.
        return resultConverterLib.execute(resultConverter, new Object[]{res});
    }

    public Object getNativeFunction() {
        return nativeFunction;
    }

    public Object getResultConverter() {
        return resultConverter;
    }
}
