/*
 * Stand-in for org.graalvm.polyglot.Value (the polyglot API, which may not be fetched).
 * A value wraps a Jython object: a Python object, or a Java object as Jython sees it. A scope
 * value (the bindings) has the names of its dictionary as members.
 */
package org.graalvm.polyglot;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.python.core.Py;
import org.python.core.PyArray;
import org.python.core.PyBoolean;
import org.python.core.PyClass;
import org.python.core.PyFloat;
import org.python.core.PyInteger;
import org.python.core.PyLong;
import org.python.core.PyObject;
import org.python.core.PySequenceList;
import org.python.core.PyString;
import org.python.core.PyType;

public final class Value {

    private final Context context;
    private final PyObject object;
    private final boolean scope;

    Value(Context context, PyObject object) {
        this(context, object, false);
    }

    Value(Context context, PyObject object, boolean scope) {
        this.context = context;
        this.object = object == null ? Py.None : object;
        this.scope = scope;
    }

    /** The Jython object for a host object, a guest object or a Value. */
    static PyObject toPython(Object value) {
        if (value instanceof Value wrapped) {
            return wrapped.object;
        }
        return Py.java2py(value);
    }

    private static PyObject[] toPython(Object[] arguments) {
        Object[] given = arguments == null ? new Object[0] : arguments;
        PyObject[] converted = new PyObject[given.length];
        for (int i = 0; i < given.length; i++) {
            converted[i] = toPython(given[i]);
        }
        return converted;
    }

    private Value wrap(PyObject result) {
        return new Value(context, result);
    }

    public boolean isNull() {
        return object == Py.None;
    }

    public boolean isBoolean() {
        return object instanceof PyBoolean;
    }

    public boolean isString() {
        return object instanceof PyString;
    }

    public boolean isNumber() {
        return !isBoolean() && (object instanceof PyInteger || object instanceof PyLong || object instanceof PyFloat);
    }

    public boolean isMetaObject() {
        return object instanceof PyType || object instanceof PyClass;
    }

    public boolean isHostObject() {
        if (isNull() || isBoolean() || isString() || isNumber()) {
            return false;
        }
        return !(object.__tojava__(Object.class) instanceof PyObject);
    }

    public boolean canExecute() {
        return !scope && object.isCallable();
    }

    public boolean hasMembers() {
        return !isNull();
    }

    public boolean hasMember(String identifier) {
        return findMember(identifier) != null;
    }

    public Value getMember(String identifier) {
        PyObject member = findMember(identifier);
        return member == null ? null : wrap(member);
    }

    private PyObject findMember(String identifier) {
        return context.enter(() -> scope ? object.__finditem__(identifier) : object.__findattr__(identifier));
    }

    public Set<String> getMemberKeys() {
        return context.enter(() -> {
            Set<String> keys = new LinkedHashSet<>();
            PyObject names = scope ? object.invoke("keys") : object.__dir__();
            for (PyObject name : names.asIterable()) {
                keys.add(name.toString());
            }
            return keys;
        });
    }

    public void putMember(String identifier, Object value) {
        context.enter(() -> {
            if (scope) {
                object.__setitem__(identifier, toPython(value));
            } else {
                object.__setattr__(identifier, toPython(value));
            }
            return null;
        });
    }

    public Value execute(Object... arguments) {
        if (!canExecute()) {
            throw new UnsupportedOperationException("Value is not executable: " + this);
        }
        return context.enter(() -> wrap(object.__call__(toPython(arguments))));
    }

    public void executeVoid(Object... arguments) {
        execute(arguments);
    }

    /** Calls a member; a missing member is reported as UnsupportedOperationException. */
    public Value invokeMember(String identifier, Object... arguments) {
        PyObject member = findMember(identifier);
        if (member == null) {
            throw new UnsupportedOperationException("Unknown member: " + identifier);
        }
        return context.enter(() -> wrap(member.__call__(toPython(arguments))));
    }

    public boolean hasArrayElements() {
        return object instanceof PySequenceList || object instanceof PyArray
                || (isHostObject() && asHostObject() instanceof List);
    }

    /**
     * Any object with a length answers here, a dict or string included, and one without gives a
     * PolyglotException; GraalVM throws UnsupportedOperationException for a value without array
     * elements.
     */
    public long getArraySize() {
        return context.enter(() -> (long) object.__len__());
    }

    /**
     * An index past the end comes out as a PolyglotException carrying Python's IndexError, where
     * GraalVM throws ArrayIndexOutOfBoundsException.
     */
    public Value getArrayElement(long index) {
        return context.enter(() -> wrap(object.__getitem__(Py.newInteger(index))));
    }

    private Number number() {
        if (!isNumber()) {
            return null;
        }
        if (object instanceof PyInteger integer) {
            return integer.getValue();
        }
        if (object instanceof PyLong bigInteger) {
            return bigInteger.getValue();
        }
        return ((PyFloat) object).getValue();
    }

    private boolean fitsIn(long min, long max) {
        Number number = number();
        if (number instanceof BigInteger big) {
            return big.bitLength() < 64 && big.longValue() >= min && big.longValue() <= max;
        }
        if (number instanceof Double real) {
            return real == Math.rint(real) && real >= min && real <= max && !real.equals(-0.0);
        }
        return number != null && number.longValue() >= min && number.longValue() <= max;
    }

    public boolean fitsInInt() {
        return fitsIn(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public boolean fitsInLong() {
        return fitsIn(Long.MIN_VALUE, Long.MAX_VALUE);
    }

    public boolean fitsInDouble() {
        Number number = number();
        return number instanceof Double || (number != null && fitsIn(-(1L << 53), 1L << 53));
    }

    public boolean fitsInFloat() {
        Number number = number();
        return number instanceof Double real ? real.isNaN() || (double) real.floatValue() == real
                : number != null && fitsIn(-(1L << 24), 1L << 24);
    }

    private Number checkedNumber(boolean fits, String type) {
        if (!fits) {
            throw new ClassCastException("Value " + this + " does not fit in " + type);
        }
        return number();
    }

    /**
     * On None the fits check fails, so asInt, asLong, asDouble, asFloat and asBoolean throw
     * ClassCastException, where GraalVM throws NullPointerException for a null value.
     */
    public int asInt() {
        return checkedNumber(fitsInInt(), "int").intValue();
    }

    public long asLong() {
        return checkedNumber(fitsInLong(), "long").longValue();
    }

    public double asDouble() {
        return checkedNumber(fitsInDouble(), "double").doubleValue();
    }

    public float asFloat() {
        return checkedNumber(fitsInFloat(), "float").floatValue();
    }

    public boolean asBoolean() {
        if (!isBoolean()) {
            throw new ClassCastException("Value " + this + " is not a boolean");
        }
        return object.__nonzero__();
    }

    public String asString() {
        if (isNull()) {
            return null;
        }
        if (!isString()) {
            throw new ClassCastException("Value " + this + " is not a string");
        }
        return ((PyString) object).getString();
    }

    public <T> T asHostObject() {
        if (!isHostObject()) {
            throw new ClassCastException("Value " + this + " is not a host object");
        }
        @SuppressWarnings("unchecked")
        T host = (T) object.__tojava__(Object.class);
        return host;
    }

    /**
     * Converts to a Java type: Value itself, primitives and strings, host objects of the type,
     * Python dicts as Map, lists as List, and other interfaces as a proxy whose methods call the
     * Python function, or the Python object's members of the same name.
     */
    @SuppressWarnings("unchecked")
    public <T> T as(Class<T> targetType) {
        if (targetType == Value.class) {
            return (T) this;
        }
        if (isNull()) {
            if (targetType.isPrimitive()) {
                throw new NullPointerException("None cannot be converted to " + targetType);
            }
            return null;
        }
        Object converted = context.enter(() -> object.__tojava__(targetType));
        if (converted != Py.NoConversion) {
            return (T) converted;
        }
        // Objects Jython cannot turn into a Map or List are refused here, whereas GraalVM gives a
        // Map view of a value with members and a List view of a value with array elements.
        if (targetType == Map.class || targetType == List.class) {
            throw new ClassCastException("Value " + this + " cannot be converted to " + targetType.getName());
        }
        if (targetType.isInterface()) {
            return (T) Proxy.newProxyInstance(targetType.getClassLoader(), new Class<?>[] {targetType},
                    (proxy, method, arguments) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            return switch (method.getName()) {
                                case "equals" -> proxy == arguments[0];
                                case "hashCode" -> System.identityHashCode(proxy);
                                default -> toString();
                            };
                        }
                        Value result = hasMember(method.getName())
                                ? invokeMember(method.getName(), arguments)
                                : execute(arguments);
                        return method.getReturnType() == void.class ? null : result.as(method.getReturnType());
                    });
        }
        throw new ClassCastException("Value " + this + " cannot be converted to " + targetType.getName());
    }

    @Override
    public String toString() {
        return context.enter(() -> object instanceof PyString text ? text.getString() : object.__str__().toString());
    }
}
