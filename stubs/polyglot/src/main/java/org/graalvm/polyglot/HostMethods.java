/*
 * Part of the polyglot stand-in (no class of the replaced API). Jython hands a Python object
 * to a Java parameter only when the parameter's type fits the object, so a Python callable
 * cannot reach a method that takes a Value, and one that reaches an Object (or generic)
 * parameter arrives as Jython's own object. For every Java class that Python meets, the
 * methods and constructors with Value (or Value[]) parameters, and outside java.lang those
 * with Object parameters, are replaced in Jython's view of the class by ones that first wrap
 * those arguments in Value: for Object, Python objects other than text, numbers, lists and
 * dicts, where no other overload takes the argument as it is.
 */
package org.graalvm.polyglot;

import java.lang.reflect.Executable;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.python.core.Py;
import org.python.core.PyJavaType;
import org.python.core.PyObject;
import org.python.core.PyReflectedConstructor;
import org.python.core.PyReflectedFunction;
import org.python.core.PyType;
import org.python.core.ReflectedArgs;
import org.python.core.adapter.PyObjectAdapter;

final class HostMethods {

    private static final Set<Class<?>> PREPARED = ConcurrentHashMap.newKeySet();
    private static final Set<Class<?>> STARTED = new java.util.HashSet<>();

    private HostMethods() {
    }

    /**
     * Makes every Java object or class that Jython wraps pass through prepare first, and hands
     * a Value that Java gives to Python on as the object it wraps.
     */
    static void install() {
        Py.getAdapter().addPreClass(new PyObjectAdapter() {
            @Override
            public boolean canAdapt(Object object) {
                if (object != null) {
                    prepare(object instanceof Class<?> type ? type : object.getClass());
                }
                return object instanceof Value;
            }

            @Override
            public PyObject adapt(Object object) {
                return Value.toPython(object);
            }
        });
    }

    /** Replaces the class's methods with Value parameters, and those of its supertypes. */
    static void prepare(Class<?> type) {
        if (type == null || type.isPrimitive() || type.isArray() || PREPARED.contains(type)) {
            return;
        }
        synchronized (STARTED) {
            // A class met again while it is being prepared, on this thread, is left to that call.
            if (STARTED.add(type)) {
                prepare(type.getSuperclass());
                for (Class<?> implemented : type.getInterfaces()) {
                    prepare(implemented);
                }
                replaceValueMethods(type);
                PREPARED.add(type);
            }
        }
    }

    private static void replaceValueMethods(Class<?> type) {
        String name = type.getName();
        if (name.startsWith("java.lang.") || name.startsWith("jdk.")
                || name.startsWith("sun.") || name.startsWith("org.python.") || !takesValue(type)) {
            return;
        }
        PyType pythonType = PyType.fromClass(type);
        PyObject dict = pythonType.fastGetDict();
        for (PyObject key : dict.invoke("keys").asIterable()) {
            PyObject member = dict.__finditem__(key);
            PyObject replacement = null;
            if (member instanceof PyReflectedConstructor constructor && !(member instanceof ValueConstructor)
                    && takesValue(constructor)) {
                replacement = new ValueConstructor(constructor);
            } else if (member instanceof PyReflectedFunction function && !(member instanceof PyReflectedConstructor)
                    && !(member instanceof ValueFunction) && takesValue(function)) {
                replacement = new ValueFunction(function);
            }
            if (replacement != null) {
                pythonType.__setattr__(key.toString(), replacement);
            }
        }
    }

    private static boolean isValueType(Class<?> type) {
        return type == Value.class || type == Value[].class || type == Object.class;
    }

    private static boolean takesValue(Class<?> type) {
        try {
            Executable[] methods = type.getDeclaredMethods();
            Executable[] constructors = type.getDeclaredConstructors();
            return Arrays.stream(methods).anyMatch(HostMethods::takesValue)
                    || Arrays.stream(constructors).anyMatch(HostMethods::takesValue);
        } catch (LinkageError e) {
            // A class whose signatures name a missing class is left as Jython sees it.
            return false;
        }
    }

    private static boolean takesValue(Executable executable) {
        return Arrays.stream(executable.getParameterTypes()).anyMatch(HostMethods::isValueType);
    }

    private static boolean takesValue(PyReflectedFunction function) {
        return Arrays.stream(function.argslist, 0, function.nargs)
                .anyMatch(args -> Arrays.stream(args.args).anyMatch(HostMethods::isValueType));
    }

    /** Wraps the arguments that some overload of this arity takes as Value or Value[]. */
    static PyObject[] convert(PyReflectedFunction function, PyObject[] arguments) {
        Context context = Context.currentOrNull();
        PyObject[] converted = arguments.clone();
        for (ReflectedArgs overload : Arrays.copyOf(function.argslist, function.nargs)) {
            // An unbound call passes the receiver first.
            int receiver = arguments.length - overload.args.length;
            if (receiver != 0 && (receiver != 1 || overload.isStatic)) {
                continue;
            }
            for (int i = 0; i < overload.args.length; i++) {
                PyObject argument = arguments[receiver + i];
                if (overload.args[i] == Value.class && !isValue(argument)) {
                    converted[receiver + i] = PyJavaType.wrapJavaObject(new Value(context, argument));
                } else if (overload.args[i] == Value[].class && !isValue(argument)) {
                    converted[receiver + i] = Py.java2py(toValues(context, argument));
                } else if (overload.args[i] == Object.class && isGuestObject(argument)
                        && !takenAsIs(function, overload, i, argument)) {
                    converted[receiver + i] = PyJavaType.wrapJavaObject(new Value(context, argument));
                }
            }
        }
        return converted;
    }

    /** A Python object that Jython hands to Object as itself: not text, a number, a list or a dict. */
    private static boolean isGuestObject(PyObject argument) {
        Object java = argument.__tojava__(Object.class);
        return java instanceof PyObject && !(java instanceof java.util.Collection<?>) && !(java instanceof java.util.Map<?, ?>);
    }

    /** Whether another overload of the same arity takes the argument at this place with a type of its own. */
    private static boolean takenAsIs(PyReflectedFunction function, ReflectedArgs chosen, int index, PyObject argument) {
        return Arrays.stream(function.argslist, 0, function.nargs)
                .filter(other -> other != chosen && other.args.length == chosen.args.length)
                .map(other -> other.args[index])
                .anyMatch(type -> !isValueType(type) && argument.__tojava__(type) != Py.NoConversion);
    }

    private static boolean isValue(PyObject argument) {
        return argument.__tojava__(Value.class) instanceof Value;
    }

    private static Value[] toValues(Context context, PyObject sequence) {
        if (sequence.__tojava__(Value[].class) instanceof Value[] values) {
            return values;
        }
        return java.util.stream.StreamSupport.stream(sequence.asIterable().spliterator(), false)
                .map(element -> new Value(context, element)).toArray(Value[]::new);
    }

    /** A Java method with Value parameters, as Python calls it. */
    static final class ValueFunction extends PyReflectedFunction {

        ValueFunction(PyReflectedFunction original) {
            super(original.__name__);
            __doc__ = original.__doc__;
            __module__ = original.__module__;
            argslist = original.argslist;
            nargs = original.nargs;
        }

        @Override
        public PyReflectedFunction copy() {
            return new ValueFunction(this);
        }

        @Override
        public boolean implementsDescrGet() {
            return true;
        }

        @Override
        public PyObject __call__(PyObject self, PyObject[] arguments, String[] keywords) {
            return super.__call__(self, convert(this, arguments), keywords);
        }
    }

    /** A Java constructor with Value parameters, as Python calls it. */
    static final class ValueConstructor extends PyReflectedConstructor {

        ValueConstructor(PyReflectedConstructor original) {
            super(original.__name__);
            __doc__ = original.__doc__;
            __module__ = original.__module__;
            argslist = original.argslist;
            nargs = original.nargs;
        }

        @Override
        public boolean implementsDescrGet() {
            return true;
        }

        @Override
        public PyObject __call__(PyObject self, PyObject[] arguments, String[] keywords) {
            return super.__call__(self, convert(this, arguments), keywords);
        }
    }
}
