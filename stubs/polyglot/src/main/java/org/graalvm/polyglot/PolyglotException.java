/*
 * Stand-in for org.graalvm.polyglot.PolyglotException (the polyglot API, which may not be
 * fetched). It carries a Python error raised by Jython, with the Python message
 * ("TypeError: ...").
 */
package org.graalvm.polyglot;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyObject;
import org.python.core.PyType;

public final class PolyglotException extends RuntimeException {

    PolyglotException(PyException error) {
        super(message(error), error);
    }

    private static String message(PyException error) {
        error.normalize();
        Object javaError = error.value == null ? null : error.value.__tojava__(Throwable.class);
        if (javaError instanceof Throwable thrown) {
            return thrown.toString();
        }
        PyObject type = error.type;
        String name = type instanceof PyType pyType ? pyType.getName() : String.valueOf(type);
        String text = error.value == null || error.value == Py.None ? "" : error.value.__str__().toString();
        return text.isEmpty() ? name : name + ": " + text;
    }
}
