/*
 * Declares the Message table for PythonObjectLibrary and the LibraryFactory singleton that turns
 * any of those messages into a call on a receiver. There are forty-seven MessageImpl constants
 * with indices 0 to 46, and that index is the shared key: genericDispatch switches on it,
 * createMessageBitSet sets bits by it, and Delegate passes it to isDelegated. Cached dispatch
 * starts with a head node that has no library. On each miss it adds a library built for the new
 * receiver, up to the limit, and then replaces the chain with a node that looks up an uncached
 * library on every call. UncachedDispatch does that lookup on every call from the start. Proxy
 * turns typed calls into ReflectionLibrary.send calls, and Delegate can redirect a message to an
 * object read from the receiver.
 */
package com.oracle.graal.python.builtins.objects.object;

import static com.oracle.truffle.api.CompilerDirectives.shouldNotReachHere;
import static com.oracle.truffle.api.CompilerDirectives.transferToInterpreterAndInvalidate;
import static java.util.Arrays.asList;
import static java.util.Collections.unmodifiableList;

import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.Library;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.library.Message;
import com.oracle.truffle.api.library.ReflectionLibrary;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.utilities.FinalBitSet;

import java.util.BitSet;
import java.util.concurrent.locks.Lock;

/**
 * Singleton factory for PythonObjectLibrary; the static initializer registers it, and the nested
 * classes supply the proxy, delegate, cached and uncached dispatch variants the base factory asks
 * for.
 */
@GeneratedBy(PythonObjectLibrary.class)
final class PythonObjectLibraryGen extends LibraryFactory<PythonObjectLibrary> {

    /**
     * Message subtype that also carries a dense integer index; the constants below give it values
     * 0 through 46 without gaps or repeats, and that value must equal the message's position in
     * the list passed to the constructor.
     */
    @GeneratedBy(PythonObjectLibrary.class)
    private static class MessageImpl extends Message {

        /**
         * Position of this message in the table; used as the switch key in genericDispatch, the
         * bit number in createMessageBitSet and the argument to isDelegated in Delegate.
         */
        final int index;

        /**
         * Binds each message to LIBRARY_CLASS, so that field must already hold the loaded class
         * when a constant is built.
         */
        MessageImpl(String name, int index, Class<?> returnType, Class<?>... parameters) {
            // Parameter classes include the receiver as their first entry, which is why
            // genericDispatch subtracts one from getParameterCount when it checks argument counts.
            super(LIBRARY_CLASS, name, returnType, parameters);
            this.index = index;
        }

    }

    /**
     * Initialized before any Message constant because static fields initialize in textual order
     * and MessageImpl reads this one; placed after the constants, it would still be null when they
     * are built.
     */
    private static final Class<PythonObjectLibrary> LIBRARY_CLASS = lazyLibraryClass();

    /**
     * Index 0; only a receiver parameter, so a generic call passes no arguments after offset and
     * gets the boolean result boxed.
     */
    private static final Message HAS_DICT = new MessageImpl("hasDict", 0, boolean.class, Object.class);

    /**
     * Index 1; receiver-only with a PDict result, so the generic path returns the dictionary
     * object as is.
     */
    private static final Message GET_DICT = new MessageImpl("getDict", 1, PDict.class, Object.class);

    /**
     * Index 2; void with a PDict second parameter, so the parameter count is 2, a generic call
     * supplies exactly one argument after offset, and the result is null.
     */
    private static final Message SET_DICT = new MessageImpl("setDict", 2, void.class, Object.class, PDict.class);

    /**
     * Index 3; void and receiver-only, so generic callers pass nothing extra and receive null.
     */
    private static final Message DELETE_DICT = new MessageImpl("deleteDict", 3, void.class, Object.class);

    /**
     * Index 4; returns Object, so Proxy can pass the sent value through without a cast.
     */
    private static final Message GET_LAZY_PYTHON_CLASS = new MessageImpl("getLazyPythonClass", 4, Object.class, Object.class);

    /**
     * Index 5; receiver-only boolean query whose boxed result generic callers must unbox
     * themselves.
     */
    private static final Message IS_LAZY_PYTHON_CLASS = new MessageImpl("isLazyPythonClass", 5, boolean.class, Object.class);

    /**
     * Index 6; void with a second parameter typed Object, so the generic path forwards
     * args[offset] without a cast and returns null.
     */
    private static final Message SET_LAZY_PYTHON_CLASS = new MessageImpl("setLazyPythonClass", 6, void.class, Object.class, Object.class);

    /**
     * Index 7; receiver-only boolean query.
     */
    private static final Message IS_ITERABLE = new MessageImpl("isIterable", 7, boolean.class, Object.class);

    /**
     * Index 8; receiver-only boolean query, dispatched by its index like its neighbours.
     */
    private static final Message IS_CALLABLE = new MessageImpl("isCallable", 8, boolean.class, Object.class);

    /**
     * Index 9; receiver-only boolean query.
     */
    private static final Message IS_CONTEXT_MANAGER = new MessageImpl("isContextManager", 9, boolean.class, Object.class);

    /**
     * Index 10; receiver-only boolean query.
     */
    private static final Message IS_HASHABLE = new MessageImpl("isHashable", 10, boolean.class, Object.class);

    /**
     * Index 11; returns a primitive long and takes a ThreadState, so the parameter count is 2 and
     * one argument follows offset.
     */
    private static final Message HASH_WITH_STATE = new MessageImpl("hashWithState", 11, long.class, Object.class, ThreadState.class);

    /**
     * Index 12; compares the receiver with a second Object, which generic dispatch passes through
     * uncast.
     */
    private static final Message IS_SAME = new MessageImpl("isSame", 12, boolean.class, Object.class, Object.class);

    /**
     * Index 13; four parameters counting the receiver, so a generic call needs three arguments
     * after offset: the other value, a PythonObjectLibrary and a ThreadState, in that order.
     */
    private static final Message EQUALS_WITH_STATE = new MessageImpl("equalsWithState", 13, boolean.class, Object.class, Object.class, PythonObjectLibrary.class, ThreadState.class);

    /**
     * Index 14; returns an int rather than a boolean, and takes the other value plus a
     * ThreadState, so two arguments follow offset.
     */
    private static final Message EQUALS_INTERNAL = new MessageImpl("equalsInternal", 14, int.class, Object.class, Object.class, ThreadState.class);

    /**
     * Index 15; receiver-only boolean query.
     */
    private static final Message CAN_BE_INDEX = new MessageImpl("canBeIndex", 15, boolean.class, Object.class);

    /**
     * Index 16; Object result with one ThreadState argument.
     */
    private static final Message AS_INDEX_WITH_STATE = new MessageImpl("asIndexWithState", 16, Object.class, Object.class, ThreadState.class);

    /**
     * Index 17; String result, which Proxy casts, with one ThreadState argument.
     */
    private static final Message AS_PATH_WITH_STATE = new MessageImpl("asPathWithState", 17, String.class, Object.class, ThreadState.class);

    /**
     * Index 18; Object result with one ThreadState argument.
     */
    private static final Message AS_P_STRING_WITH_STATE = new MessageImpl("asPStringWithState", 18, Object.class, Object.class, ThreadState.class);

    /**
     * Index 19; primitive int result with one ThreadState argument.
     */
    private static final Message AS_FILE_DESCRIPTOR_WITH_STATE = new MessageImpl("asFileDescriptorWithState", 19, int.class, Object.class, ThreadState.class);

    /**
     * Index 20; the last parameter is the primitive boolean.class, so a generic caller passes a
     * Boolean that genericDispatch unboxes; three arguments follow offset.
     */
    private static final Message LOOKUP_ATTRIBUTE_INTERNAL = new MessageImpl("lookupAttributeInternal", 20, Object.class, Object.class, ThreadState.class, String.class, boolean.class);

    /**
     * Index 21; takes no ThreadState, only a String and a boolean, so two arguments follow offset.
     */
    private static final Message LOOKUP_ATTRIBUTE_ON_TYPE_INTERNAL = new MessageImpl("lookupAttributeOnTypeInternal", 21, Object.class, Object.class, String.class, boolean.class);

    /**
     * Index 22; the Java method's varargs appear as one Object[] parameter, so a generic call
     * passes the ThreadState and a single array, two arguments in all.
     */
    private static final Message CALL_OBJECT_WITH_STATE = new MessageImpl("callObjectWithState", 22, Object.class, Object.class, ThreadState.class, Object[].class);

    /**
     * Index 23; after the receiver come a ThreadState, an Object and an Object[], so three generic
     * arguments.
     */
    private static final Message CALL_UNBOUND_METHOD_WITH_STATE = new MessageImpl("callUnboundMethodWithState", 23, Object.class, Object.class, ThreadState.class, Object.class, Object[].class);

    /**
     * Index 24; same shape as index 23: a ThreadState, one Object and one argument array.
     */
    private static final Message CALL_UNBOUND_METHOD_IGNORE_GET_EXCEPTION_WITH_STATE = new MessageImpl("callUnboundMethodIgnoreGetExceptionWithState", 24, Object.class, Object.class, ThreadState.class, Object.class, Object[].class);

    /**
     * Index 25; a ThreadState, a String and an Object[] follow the receiver.
     */
    private static final Message LOOKUP_AND_CALL_SPECIAL_METHOD_WITH_STATE = new MessageImpl("lookupAndCallSpecialMethodWithState", 25, Object.class, Object.class, ThreadState.class, String.class, Object[].class);

    /**
     * Index 26; same parameter shape as index 25 under a separate index.
     */
    private static final Message LOOKUP_AND_CALL_REGULAR_METHOD_WITH_STATE = new MessageImpl("lookupAndCallRegularMethodWithState", 26, Object.class, Object.class, ThreadState.class, String.class, Object[].class);

    /**
     * Index 27; receiver-only boolean query.
     */
    private static final Message CAN_BE_JAVA_DOUBLE = new MessageImpl("canBeJavaDouble", 27, boolean.class, Object.class);

    /**
     * Index 28; primitive double result with one ThreadState argument.
     */
    private static final Message AS_JAVA_DOUBLE_WITH_STATE = new MessageImpl("asJavaDoubleWithState", 28, double.class, Object.class, ThreadState.class);

    /**
     * Index 29; receiver-only boolean query.
     */
    private static final Message CAN_BE_P_INT = new MessageImpl("canBePInt", 29, boolean.class, Object.class);

    /**
     * Index 30; Object result with one ThreadState argument.
     */
    private static final Message AS_P_INT_WITH_STATE = new MessageImpl("asPIntWithState", 30, Object.class, Object.class, ThreadState.class);

    /**
     * Index 31; receiver-only boolean query.
     */
    private static final Message CAN_BE_JAVA_LONG = new MessageImpl("canBeJavaLong", 31, boolean.class, Object.class);

    /**
     * Index 32; primitive long result with one ThreadState argument.
     */
    private static final Message AS_JAVA_LONG_WITH_STATE = new MessageImpl("asJavaLongWithState", 32, long.class, Object.class, ThreadState.class);

    /**
     * Index 33; takes an Object second parameter before the ThreadState, so two arguments follow
     * offset and the first is forwarded uncast.
     */
    private static final Message AS_SIZE_WITH_STATE = new MessageImpl("asSizeWithState", 33, int.class, Object.class, Object.class, ThreadState.class);

    /**
     * Index 34; receiver-only boolean query.
     */
    private static final Message IS_SEQUENCE = new MessageImpl("isSequence", 34, boolean.class, Object.class);

    /**
     * Index 35; boolean result with one ThreadState argument.
     */
    private static final Message IS_TRUE_WITH_STATE = new MessageImpl("isTrueWithState", 35, boolean.class, Object.class, ThreadState.class);

    /**
     * Index 36; int result with one ThreadState argument.
     */
    private static final Message LENGTH_WITH_STATE = new MessageImpl("lengthWithState", 36, int.class, Object.class, ThreadState.class);

    /**
     * Index 37; receiver-only boolean query.
     */
    private static final Message IS_MAPPING = new MessageImpl("isMapping", 37, boolean.class, Object.class);

    /**
     * Index 38; receiver-only boolean query.
     */
    private static final Message IS_SEQUENCE_TYPE = new MessageImpl("isSequenceType", 38, boolean.class, Object.class);

    /**
     * Index 39; receiver-only boolean query.
     */
    private static final Message IS_MAPPING_TYPE = new MessageImpl("isMappingType", 39, boolean.class, Object.class);

    /**
     * Index 40; receiver-only boolean query.
     */
    private static final Message IS_BUFFER = new MessageImpl("isBuffer", 40, boolean.class, Object.class);

    /**
     * Index 41; receiver-only int result; the Java method declares UnsupportedMessageException,
     * which Proxy lets through.
     */
    private static final Message GET_BUFFER_LENGTH = new MessageImpl("getBufferLength", 41, int.class, Object.class);

    /**
     * Index 42; receiver-only byte[] result, also declaring UnsupportedMessageException.
     */
    private static final Message GET_BUFFER_BYTES = new MessageImpl("getBufferBytes", 42, byte[].class, Object.class);

    /**
     * Index 43; receiver-only boolean query.
     */
    private static final Message IS_FOREIGN_OBJECT = new MessageImpl("isForeignObject", 43, boolean.class, Object.class);

    /**
     * Index 44; receiver-only Object result.
     */
    private static final Message GET_DELEGATED_VALUE = new MessageImpl("getDelegatedValue", 44, Object.class, Object.class);

    /**
     * Index 45; boolean result with a second Object parameter passed through uncast.
     */
    private static final Message TYPE_CHECK = new MessageImpl("typeCheck", 45, boolean.class, Object.class, Object.class);

    /**
     * Index 46, the highest; Object result with one ThreadState argument.
     */
    private static final Message GET_ITERATOR_WITH_STATE = new MessageImpl("getIteratorWithState", 46, Object.class, Object.class, ThreadState.class);

    // Must be created after the library class and all messages are initialized.
    private static final PythonObjectLibraryGen INSTANCE = new PythonObjectLibraryGen();

    static {
        // Registers the singleton under the library class so later factory lookups for
        // PythonObjectLibrary resolve to it; this runs after INSTANCE exists because static blocks
        // run in textual order too.
        LibraryFactory.register(LIBRARY_CLASS, INSTANCE);
    }

    /**
     * Loads the library class by name with initialize set to false, using this class's loader, so
     * resolving it here does not start the library class's own static initialization; a missing
     * class becomes a shouldNotReachHere error instead of a checked exception.
     */
    private static Class<PythonObjectLibrary> lazyLibraryClass() {
        try {
            return (Class<PythonObjectLibrary>) Class.forName("com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary", false, PythonObjectLibraryGen.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw shouldNotReachHere(e);
        }
    }

    /**
     * Hands the base factory the messages in index order, so position 0 in the list is HAS_DICT
     * and position 46 is GET_ITERATOR_WITH_STATE; wrapping the list as unmodifiable keeps that
     * order fixed for every holder of the list.
     */
    private PythonObjectLibraryGen() {
        super(LIBRARY_CLASS, unmodifiableList(asList(HAS_DICT, GET_DICT, SET_DICT, DELETE_DICT, GET_LAZY_PYTHON_CLASS, IS_LAZY_PYTHON_CLASS, SET_LAZY_PYTHON_CLASS, IS_ITERABLE, IS_CALLABLE, IS_CONTEXT_MANAGER, IS_HASHABLE, HASH_WITH_STATE, IS_SAME, EQUALS_WITH_STATE, EQUALS_INTERNAL, CAN_BE_INDEX, AS_INDEX_WITH_STATE, AS_PATH_WITH_STATE, AS_P_STRING_WITH_STATE, AS_FILE_DESCRIPTOR_WITH_STATE, LOOKUP_ATTRIBUTE_INTERNAL, LOOKUP_ATTRIBUTE_ON_TYPE_INTERNAL, CALL_OBJECT_WITH_STATE, CALL_UNBOUND_METHOD_WITH_STATE, CALL_UNBOUND_METHOD_IGNORE_GET_EXCEPTION_WITH_STATE, LOOKUP_AND_CALL_SPECIAL_METHOD_WITH_STATE, LOOKUP_AND_CALL_REGULAR_METHOD_WITH_STATE, CAN_BE_JAVA_DOUBLE, AS_JAVA_DOUBLE_WITH_STATE, CAN_BE_P_INT, AS_P_INT_WITH_STATE, CAN_BE_JAVA_LONG, AS_JAVA_LONG_WITH_STATE, AS_SIZE_WITH_STATE, IS_SEQUENCE, IS_TRUE_WITH_STATE, LENGTH_WITH_STATE, IS_MAPPING, IS_SEQUENCE_TYPE, IS_MAPPING_TYPE, IS_BUFFER, GET_BUFFER_LENGTH, GET_BUFFER_BYTES, IS_FOREIGN_OBJECT, GET_DELEGATED_VALUE, TYPE_CHECK, GET_ITERATOR_WITH_STATE)));
    }

    /**
     * Picks the exports class used for receivers with no library of their own: boxed Boolean,
     * Integer, Long, Double and String each get a dedicated class, checked in that order.
     */
    @Override
    protected Class<?> getDefaultClass(Object receiver) {
        if (receiver instanceof Boolean) {
            return DefaultPythonBooleanExports.class;
        } else if (receiver instanceof Integer) {
            return DefaultPythonIntegerExports.class;
        } else if (receiver instanceof Long) {
            return DefaultPythonLongExports.class;
        } else if (receiver instanceof Double) {
            return DefaultPythonDoubleExports.class;
        } else if (receiver instanceof String) {
            return DefaultPythonStringExports.class;
        }
        // Everything else falls here, including null, because instanceof is false for null; a
        // Short or a Float, for example, also lands on DefaultPythonObjectExports.
        return DefaultPythonObjectExports.class;
    }

    /**
     * Supplies the reflective variant: each typed method becomes a ReflectionLibrary.send with the
     * matching Message constant.
     */
    @Override
    protected PythonObjectLibrary createProxy(ReflectionLibrary library) {
        return new Proxy(library);
    }

    /**
     * Builds the bit set for a set of messages by their index; for example HAS_DICT and TYPE_CHECK
     * set bits 0 and 45.
     */
    @Override
    protected FinalBitSet createMessageBitSet(Message... messages) {
        // The size argument is only an initial hint; java.util.BitSet grows when a higher bit such
        // as 46 is set.
        BitSet bitSet = new BitSet(2);
        for (Message message : messages) {
            // Casting to MessageImpl means a Message from another library would fail with
            // ClassCastException here instead of setting a wrong bit.
            bitSet.set(((MessageImpl) message).index);
        }
        // Converts the mutable BitSet into the FinalBitSet form that this override must return.
        return FinalBitSet.valueOf(bitSet);
    }

    /**
     * Wraps a library in Delegate, which consults the delegated-message bits for each call before
     * choosing where to send it.
     */
    @Override
    protected PythonObjectLibrary createDelegate(PythonObjectLibrary delegateLibrary) {
        return new Delegate(delegateLibrary);
    }

    /**
     * Invokes a message by its index with arguments held in an array from offset onward; results
     * of primitive methods come back boxed and void messages return null.
     */
    @Override
    protected Object genericDispatch(Library originalLib, Object receiver, Message message, Object[] args, int offset) throws Exception {
        PythonObjectLibrary lib = (PythonObjectLibrary) originalLib;
        MessageImpl messageImpl = (MessageImpl) message;
        // getParameterCount includes the receiver, so for SET_DICT with two parameters,
        // args.length - offset must be 1; with args of length 3 and offset 2 the check passes,
        // with offset 1 it throws.
        if (messageImpl.getParameterCount() - 1 != args.length - offset) {
            // Leaves compiled code and invalidates it before building the exception, so the error
            // path is not part of the optimized code.
            transferToInterpreterAndInvalidate();
            throw new IllegalArgumentException("Invalid number of arguments.");
        }

        // Each case index matches the MessageImpl index of the method it calls; renumbering a
        // constant without its case would send calls to the wrong method.
        switch (messageImpl.index) {

            // HAS_DICT: receiver only, boolean result autoboxed.
            case 0: {
                return lib.hasDict(receiver);
            }

            // GET_DICT: receiver only; the PDict is returned unchanged.
            case 1: {
                return lib.getDict(receiver);
            }

            // SET_DICT: the single argument is cast to PDict, so a wrong type raises
            // ClassCastException before the library is called.
            case 2: {
                lib.setDict(receiver, (PDict) args[offset]);
                return null;
            }

            // DELETE_DICT: a void message, so the switch returns null; an
            // UnsupportedMessageException from the library propagates because the method throws
            // Exception.
            case 3: {
                lib.deleteDict(receiver);
                return null;
            }

            // GET_LAZY_PYTHON_CLASS: receiver only, Object result.
            case 4: {
                return lib.getLazyPythonClass(receiver);
            }

            // IS_LAZY_PYTHON_CLASS: receiver only, boolean boxed.
            case 5: {
                return lib.isLazyPythonClass(receiver);
            }

            // SET_LAZY_PYTHON_CLASS: the argument is forwarded without a cast since the parameter
            // is typed Object.
            case 6: {
                lib.setLazyPythonClass(receiver, args[offset]);
                return null;
            }

            // IS_ITERABLE: receiver only.
            case 7: {
                return lib.isIterable(receiver);
            }

            // IS_CALLABLE: receiver only.
            case 8: {
                return lib.isCallable(receiver);
            }

            // IS_CONTEXT_MANAGER: receiver only.
            case 9: {
                return lib.isContextManager(receiver);
            }

            // IS_HASHABLE: receiver only.
            case 10: {
                return lib.isHashable(receiver);
            }

            // HASH_WITH_STATE: one ThreadState argument; the long result is boxed to Long.
            case 11: {
                return lib.hashWithState(receiver, (ThreadState) args[offset]);
            }

            // IS_SAME: the other value is passed as is.
            case 12: {
                return lib.isSame(receiver, args[offset]);
            }

            // EQUALS_WITH_STATE: reads three consecutive slots starting at offset, in the order
            // other value, its library, ThreadState.
            case 13: {
                return lib.equalsWithState(receiver, args[offset], (PythonObjectLibrary) args[offset + 1], (ThreadState) args[offset + 2]);
            }

            // EQUALS_INTERNAL: two slots, the other value then the ThreadState; the int result is
            // boxed.
            case 14: {
                return lib.equalsInternal(receiver, args[offset], (ThreadState) args[offset + 1]);
            }

            // CAN_BE_INDEX: receiver only.
            case 15: {
                return lib.canBeIndex(receiver);
            }

            // AS_INDEX_WITH_STATE: one ThreadState argument.
            case 16: {
                return lib.asIndexWithState(receiver, (ThreadState) args[offset]);
            }

            // AS_PATH_WITH_STATE: one ThreadState argument, String result.
            case 17: {
                return lib.asPathWithState(receiver, (ThreadState) args[offset]);
            }

            // AS_P_STRING_WITH_STATE: one ThreadState argument.
            case 18: {
                return lib.asPStringWithState(receiver, (ThreadState) args[offset]);
            }

            // AS_FILE_DESCRIPTOR_WITH_STATE: one ThreadState argument, int boxed.
            case 19: {
                return lib.asFileDescriptorWithState(receiver, (ThreadState) args[offset]);
            }

            // LOOKUP_ATTRIBUTE_INTERNAL: the third slot is cast to Boolean and unboxed into the
            // boolean parameter, so a null there throws NullPointerException.
            case 20: {
                return lib.lookupAttributeInternal(receiver, (ThreadState) args[offset], (String) args[offset + 1], (Boolean) args[offset + 2]);
            }

            // LOOKUP_ATTRIBUTE_ON_TYPE_INTERNAL: two slots, a String and a Boolean, with no
            // ThreadState.
            case 21: {
                return lib.lookupAttributeOnTypeInternal(receiver, (String) args[offset], (Boolean) args[offset + 1]);
            }

            // CALL_OBJECT_WITH_STATE: the call arguments must already be packed into one Object[]
            // in the second slot; they are not gathered from the remaining slots.
            case 22: {
                return lib.callObjectWithState(receiver, (ThreadState) args[offset], (Object[]) args[offset + 1]);
            }

            // CALL_UNBOUND_METHOD_WITH_STATE: slots are ThreadState, the extra Object, then the
            // argument array.
            case 23: {
                return lib.callUnboundMethodWithState(receiver, (ThreadState) args[offset], args[offset + 1], (Object[]) args[offset + 2]);
            }

            // CALL_UNBOUND_METHOD_IGNORE_GET_EXCEPTION_WITH_STATE: same slot layout as the
            // previous case.
            case 24: {
                return lib.callUnboundMethodIgnoreGetExceptionWithState(receiver, (ThreadState) args[offset], args[offset + 1], (Object[]) args[offset + 2]);
            }

            // LOOKUP_AND_CALL_SPECIAL_METHOD_WITH_STATE: slots are ThreadState, method name
            // String, then the argument array.
            case 25: {
                return lib.lookupAndCallSpecialMethodWithState(receiver, (ThreadState) args[offset], (String) args[offset + 1], (Object[]) args[offset + 2]);
            }

            // LOOKUP_AND_CALL_REGULAR_METHOD_WITH_STATE: same slot layout as the special-method
            // case.
            case 26: {
                return lib.lookupAndCallRegularMethodWithState(receiver, (ThreadState) args[offset], (String) args[offset + 1], (Object[]) args[offset + 2]);
            }

            // CAN_BE_JAVA_DOUBLE: receiver only.
            case 27: {
                return lib.canBeJavaDouble(receiver);
            }

            // AS_JAVA_DOUBLE_WITH_STATE: one ThreadState argument, double boxed.
            case 28: {
                return lib.asJavaDoubleWithState(receiver, (ThreadState) args[offset]);
            }

            // CAN_BE_P_INT: receiver only.
            case 29: {
                return lib.canBePInt(receiver);
            }

            // AS_P_INT_WITH_STATE: one ThreadState argument.
            case 30: {
                return lib.asPIntWithState(receiver, (ThreadState) args[offset]);
            }

            // CAN_BE_JAVA_LONG: receiver only.
            case 31: {
                return lib.canBeJavaLong(receiver);
            }

            // AS_JAVA_LONG_WITH_STATE: one ThreadState argument, long boxed.
            case 32: {
                return lib.asJavaLongWithState(receiver, (ThreadState) args[offset]);
            }

            // AS_SIZE_WITH_STATE: the first slot is forwarded uncast, the second is cast to
            // ThreadState.
            case 33: {
                return lib.asSizeWithState(receiver, args[offset], (ThreadState) args[offset + 1]);
            }

            // IS_SEQUENCE: receiver only.
            case 34: {
                return lib.isSequence(receiver);
            }

            // IS_TRUE_WITH_STATE: one ThreadState argument.
            case 35: {
                return lib.isTrueWithState(receiver, (ThreadState) args[offset]);
            }

            // LENGTH_WITH_STATE: one ThreadState argument, int boxed.
            case 36: {
                return lib.lengthWithState(receiver, (ThreadState) args[offset]);
            }

            // IS_MAPPING: receiver only.
            case 37: {
                return lib.isMapping(receiver);
            }

            // IS_SEQUENCE_TYPE: receiver only.
            case 38: {
                return lib.isSequenceType(receiver);
            }

            // IS_MAPPING_TYPE: receiver only.
            case 39: {
                return lib.isMappingType(receiver);
            }

            // IS_BUFFER: receiver only.
            case 40: {
                return lib.isBuffer(receiver);
            }

            // GET_BUFFER_LENGTH: receiver only; a checked UnsupportedMessageException passes
            // straight out.
            case 41: {
                return lib.getBufferLength(receiver);
            }

            // GET_BUFFER_BYTES: receiver only; the array is returned as the library gives it.
            case 42: {
                return lib.getBufferBytes(receiver);
            }

            // IS_FOREIGN_OBJECT: receiver only.
            case 43: {
                return lib.isForeignObject(receiver);
            }

            // GET_DELEGATED_VALUE: receiver only.
            case 44: {
                return lib.getDelegatedValue(receiver);
            }

            // TYPE_CHECK: the type argument is forwarded uncast.
            case 45: {
                return lib.typeCheck(receiver, args[offset]);
            }

            // GET_ITERATOR_WITH_STATE: one ThreadState argument; this is the last index in the
            // table.
            case 46: {
                return lib.getIteratorWithState(receiver, (ThreadState) args[offset]);
            }

            // An index with no case ends in AbstractMethodError named after the message, after
            // leaving compiled code.
            default:
                transferToInterpreterAndInvalidate();
                throw new AbstractMethodError(message.toString());
        }
    }

    /**
     * Starts a cached dispatch chain as a lone head with no library and no successor; the first
     * call fills the library slot, and limit caps how many receiver-specific libraries the chain
     * may hold.
     */
    @Override
    protected PythonObjectLibrary createDispatchImpl(int limit) {
        return new CachedDispatchFirst(null, null, limit);
    }

    /**
     * Returns a fresh UncachedDispatch; it keeps no fields, so it holds no per-receiver state.
     */
    @Override
    protected PythonObjectLibrary createUncachedDispatch() {
        return new UncachedDispatch();
    }

    /**
     * Implements every message by sending the matching Message constant through a
     * ReflectionLibrary, for receivers whose exports are reached reflectively.
     */
    @GeneratedBy(PythonObjectLibrary.class)
    private static final class Proxy extends PythonObjectLibrary {

        /**
         * Marked as a child so the reflective library is adopted into the same node tree as the
         * proxy.
         */
        @Child private ReflectionLibrary lib;

        /**
         * Stores the reflection library; every message method and accepts go through it.
         */
        Proxy(ReflectionLibrary lib) {
            this.lib = lib;
        }

        /**
         * Sends HAS_DICT and unboxes the result; runtime exceptions pass through unchanged, and
         * any other checked exception becomes a shouldNotReachHere error because the method
         * declares none.
         */
        @Override
        public boolean hasDict(Object receiver) {
            try {
                return (boolean) lib.send(receiver, HAS_DICT);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends GET_DICT and casts the reply to PDict, so a reply of another type fails with
         * ClassCastException here.
         */
        @Override
        public PDict getDict(Object receiver) {
            try {
                return (PDict) lib.send(receiver, GET_DICT);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends SET_DICT with the dictionary as the one argument; UnsupportedMessageException is
         * rethrown as is because this method declares it, unlike most methods in this class.
         */
        @Override
        public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
            try {
                lib.send(receiver, SET_DICT, dict);
            } catch (UnsupportedMessageException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends DELETE_DICT with no arguments and discards the reply; like setDict it lets
         * UnsupportedMessageException escape.
         */
        @Override
        public void deleteDict(Object receiver) throws UnsupportedMessageException {
            try {
                lib.send(receiver, DELETE_DICT);
            } catch (UnsupportedMessageException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Returns the reply of GET_LAZY_PYTHON_CLASS with no cast since the declared type is
         * Object.
         */
        @Override
        public Object getLazyPythonClass(Object receiver) {
            try {
                return lib.send(receiver, GET_LAZY_PYTHON_CLASS);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Unboxes the reply of IS_LAZY_PYTHON_CLASS; a null reply would throw NullPointerException
         * during unboxing.
         */
        @Override
        public boolean isLazyPythonClass(Object receiver) {
            try {
                return (boolean) lib.send(receiver, IS_LAZY_PYTHON_CLASS);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends SET_LAZY_PYTHON_CLASS with cls and ignores the reply; a checked exception from
         * send becomes shouldNotReachHere because none is declared.
         */
        @Override
        public void setLazyPythonClass(Object receiver, Object cls) {
            try {
                lib.send(receiver, SET_LAZY_PYTHON_CLASS, cls);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends IS_ITERABLE and unboxes the boolean.
         */
        @Override
        public boolean isIterable(Object receiver) {
            try {
                return (boolean) lib.send(receiver, IS_ITERABLE);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends IS_CALLABLE and unboxes the boolean.
         */
        @Override
        public boolean isCallable(Object receiver) {
            try {
                return (boolean) lib.send(receiver, IS_CALLABLE);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends IS_CONTEXT_MANAGER and unboxes the boolean.
         */
        @Override
        public boolean isContextManager(Object receiver) {
            try {
                return (boolean) lib.send(receiver, IS_CONTEXT_MANAGER);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends IS_HASHABLE and unboxes the boolean.
         */
        @Override
        public boolean isHashable(Object receiver) {
            try {
                return (boolean) lib.send(receiver, IS_HASHABLE);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends HASH_WITH_STATE with the thread state and unboxes the reply as a long, so the
         * reply must be a Long.
         */
        @Override
        public long hashWithState(Object receiver, ThreadState threadState) {
            try {
                return (long) lib.send(receiver, HASH_WITH_STATE, threadState);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends IS_SAME with the other value as the single argument.
         */
        @Override
        public boolean isSame(Object receiver, Object other) {
            try {
                return (boolean) lib.send(receiver, IS_SAME, other);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends EQUALS_WITH_STATE with three arguments in the same order genericDispatch reads
         * them: other, otherLibrary, threadState.
         */
        @Override
        public boolean equalsWithState(Object receiver, Object other, PythonObjectLibrary otherLibrary, ThreadState threadState) {
            try {
                return (boolean) lib.send(receiver, EQUALS_WITH_STATE, other, otherLibrary, threadState);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends EQUALS_INTERNAL and unboxes an Integer reply.
         */
        @Override
        public int equalsInternal(Object receiver, Object other, ThreadState threadState) {
            try {
                return (int) lib.send(receiver, EQUALS_INTERNAL, other, threadState);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends CAN_BE_INDEX and unboxes the boolean.
         */
        @Override
        public boolean canBeIndex(Object receiver) {
            try {
                return (boolean) lib.send(receiver, CAN_BE_INDEX);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends AS_INDEX_WITH_STATE and returns the reply uncast.
         */
        @Override
        public Object asIndexWithState(Object receiver, ThreadState threadState) {
            try {
                return lib.send(receiver, AS_INDEX_WITH_STATE, threadState);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends AS_PATH_WITH_STATE and casts the reply to String.
         */
        @Override
        public String asPathWithState(Object receiver, ThreadState threadState) {
            try {
                return (String) lib.send(receiver, AS_PATH_WITH_STATE, threadState);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends AS_P_STRING_WITH_STATE and returns the reply uncast.
         */
        @Override
        public Object asPStringWithState(Object receiver, ThreadState threadState) {
            try {
                return lib.send(receiver, AS_P_STRING_WITH_STATE, threadState);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends AS_FILE_DESCRIPTOR_WITH_STATE and unboxes an Integer reply.
         */
        @Override
        public int asFileDescriptorWithState(Object receiver, ThreadState threadState) {
            try {
                return (int) lib.send(receiver, AS_FILE_DESCRIPTOR_WITH_STATE, threadState);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends LOOKUP_ATTRIBUTE_INTERNAL; the strict flag is autoboxed into the argument list,
         * matching the Boolean cast on the generic side.
         */
        @Override
        protected Object lookupAttributeInternal(Object receiver, ThreadState state, String name, boolean strict) {
            try {
                return lib.send(receiver, LOOKUP_ATTRIBUTE_INTERNAL, state, name, strict);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends LOOKUP_ATTRIBUTE_ON_TYPE_INTERNAL with name and strict, no thread state.
         */
        @Override
        protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean strict) {
            try {
                return lib.send(receiver, LOOKUP_ATTRIBUTE_ON_TYPE_INTERNAL, name, strict);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Passes the varargs array as one argument after the state, so send sees two arguments
         * rather than the individual call arguments.
         */
        @Override
        public Object callObjectWithState(Object receiver, ThreadState state, Object... arguments) {
            try {
                return lib.send(receiver, CALL_OBJECT_WITH_STATE, state, arguments);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends CALL_UNBOUND_METHOD_WITH_STATE with state, unboundReceiver and the argument array
         * as three separate arguments.
         */
        @Override
        public Object callUnboundMethodWithState(Object receiver, ThreadState state, Object unboundReceiver, Object... arguments) {
            try {
                return lib.send(receiver, CALL_UNBOUND_METHOD_WITH_STATE, state, unboundReceiver, arguments);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Same argument layout as callUnboundMethodWithState, under the IGNORE_GET_EXCEPTION
         * message.
         */
        @Override
        public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, ThreadState state, Object self, Object... arguments) {
            try {
                return lib.send(receiver, CALL_UNBOUND_METHOD_IGNORE_GET_EXCEPTION_WITH_STATE, state, self, arguments);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends LOOKUP_AND_CALL_SPECIAL_METHOD_WITH_STATE with state, name and the argument array
         * kept as one array.
         */
        @Override
        public Object lookupAndCallSpecialMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
            try {
                return lib.send(receiver, LOOKUP_AND_CALL_SPECIAL_METHOD_WITH_STATE, state, methodName, arguments);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends LOOKUP_AND_CALL_REGULAR_METHOD_WITH_STATE with the same argument layout as the
         * special-method variant.
         */
        @Override
        public Object lookupAndCallRegularMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
            try {
                return lib.send(receiver, LOOKUP_AND_CALL_REGULAR_METHOD_WITH_STATE, state, methodName, arguments);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends CAN_BE_JAVA_DOUBLE and unboxes the boolean.
         */
        @Override
        public boolean canBeJavaDouble(Object receiver) {
            try {
                return (boolean) lib.send(receiver, CAN_BE_JAVA_DOUBLE);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends AS_JAVA_DOUBLE_WITH_STATE and unboxes a Double reply.
         */
        @Override
        public double asJavaDoubleWithState(Object receiver, ThreadState threadState) {
            try {
                return (double) lib.send(receiver, AS_JAVA_DOUBLE_WITH_STATE, threadState);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends CAN_BE_P_INT and unboxes the boolean.
         */
        @Override
        public boolean canBePInt(Object receiver) {
            try {
                return (boolean) lib.send(receiver, CAN_BE_P_INT);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends AS_P_INT_WITH_STATE and returns the reply uncast.
         */
        @Override
        public Object asPIntWithState(Object receiver, ThreadState threadState) {
            try {
                return lib.send(receiver, AS_P_INT_WITH_STATE, threadState);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends CAN_BE_JAVA_LONG and unboxes the boolean.
         */
        @Override
        public boolean canBeJavaLong(Object receiver) {
            try {
                return (boolean) lib.send(receiver, CAN_BE_JAVA_LONG);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends AS_JAVA_LONG_WITH_STATE and unboxes a Long reply.
         */
        @Override
        public long asJavaLongWithState(Object receiver, ThreadState threadState) {
            try {
                return (long) lib.send(receiver, AS_JAVA_LONG_WITH_STATE, threadState);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends AS_SIZE_WITH_STATE with errorType before threadState and unboxes an Integer.
         */
        @Override
        public int asSizeWithState(Object receiver, Object errorType, ThreadState threadState) {
            try {
                return (int) lib.send(receiver, AS_SIZE_WITH_STATE, errorType, threadState);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends IS_SEQUENCE and unboxes the boolean.
         */
        @Override
        public boolean isSequence(Object receiver) {
            try {
                return (boolean) lib.send(receiver, IS_SEQUENCE);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends IS_TRUE_WITH_STATE with the state and unboxes the boolean.
         */
        @Override
        public boolean isTrueWithState(Object receiver, ThreadState state) {
            try {
                return (boolean) lib.send(receiver, IS_TRUE_WITH_STATE, state);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends LENGTH_WITH_STATE and unboxes an Integer.
         */
        @Override
        public int lengthWithState(Object receiver, ThreadState state) {
            try {
                return (int) lib.send(receiver, LENGTH_WITH_STATE, state);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends IS_MAPPING and unboxes the boolean.
         */
        @Override
        public boolean isMapping(Object receiver) {
            try {
                return (boolean) lib.send(receiver, IS_MAPPING);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends IS_SEQUENCE_TYPE and unboxes the boolean.
         */
        @Override
        public boolean isSequenceType(Object receiver) {
            try {
                return (boolean) lib.send(receiver, IS_SEQUENCE_TYPE);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends IS_MAPPING_TYPE and unboxes the boolean.
         */
        @Override
        public boolean isMappingType(Object receiver) {
            try {
                return (boolean) lib.send(receiver, IS_MAPPING_TYPE);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends IS_BUFFER and unboxes the boolean.
         */
        @Override
        public boolean isBuffer(Object receiver) {
            try {
                return (boolean) lib.send(receiver, IS_BUFFER);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends GET_BUFFER_LENGTH; UnsupportedMessageException passes out unchanged since the
         * method declares it.
         */
        @Override
        public int getBufferLength(Object receiver) throws UnsupportedMessageException {
            try {
                return (int) lib.send(receiver, GET_BUFFER_LENGTH);
            } catch (UnsupportedMessageException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends GET_BUFFER_BYTES and casts the reply to byte[]; UnsupportedMessageException also
         * passes out unchanged.
         */
        @Override
        public byte[] getBufferBytes(Object receiver) throws UnsupportedMessageException {
            try {
                return (byte[]) lib.send(receiver, GET_BUFFER_BYTES);
            } catch (UnsupportedMessageException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends IS_FOREIGN_OBJECT and unboxes the boolean.
         */
        @Override
        public boolean isForeignObject(Object receiver) {
            try {
                return (boolean) lib.send(receiver, IS_FOREIGN_OBJECT);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends GET_DELEGATED_VALUE and returns the reply uncast.
         */
        @Override
        public Object getDelegatedValue(Object receiver) {
            try {
                return lib.send(receiver, GET_DELEGATED_VALUE);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends TYPE_CHECK with the type as its one argument and unboxes the boolean.
         */
        @Override
        public boolean typeCheck(Object receiver, Object type) {
            try {
                return (boolean) lib.send(receiver, TYPE_CHECK, type);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Sends GET_ITERATOR_WITH_STATE with the state and returns the reply uncast.
         */
        @Override
        public Object getIteratorWithState(Object receiver, ThreadState state) {
            try {
                return lib.send(receiver, GET_ITERATOR_WITH_STATE, state);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw shouldNotReachHere(e);
            }
        }

        /**
         * Acceptance is left to the reflection library, so the proxy accepts exactly the receivers
         * that library accepts.
         */
        @Override
        public boolean accepts(Object receiver) {
            return lib.accepts(receiver);
        }

    }

    /**
     * Dispatches without caching: each message looks up the uncached library for the current
     * receiver and calls it, behind a TruffleBoundary so the compiler does not inline the lookup.
     */
    @GeneratedBy(PythonObjectLibrary.class)
    private static final class UncachedDispatch extends PythonObjectLibrary {

        /**
         * Looks up the uncached library for this receiver on every call; nothing from an earlier
         * receiver is reused.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean hasDict(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).hasDict(receiver);
        }

        /**
         * Per-call uncached lookup, then getDict on the result.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public PDict getDict(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).getDict(receiver);
        }

        /**
         * Void message: the lookup and call happen with nothing returned, and
         * UnsupportedMessageException propagates to the caller.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
            ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).setDict(receiver, dict);
        }

        /**
         * Same per-call lookup for deleteDict; a declared UnsupportedMessageException propagates
         * unchanged.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public void deleteDict(Object receiver) throws UnsupportedMessageException {
            ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).deleteDict(receiver);
        }

        /**
         * Looks up the receiver's uncached library and returns its getLazyPythonClass result.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object getLazyPythonClass(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).getLazyPythonClass(receiver);
        }

        /**
         * Per-call lookup, then isLazyPythonClass.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isLazyPythonClass(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isLazyPythonClass(receiver);
        }

        /**
         * Per-call lookup keyed on the receiver, not on cls, then the void setLazyPythonClass.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public void setLazyPythonClass(Object receiver, Object cls) {
            ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).setLazyPythonClass(receiver, cls);
        }

        /**
         * Per-call lookup, then isIterable.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isIterable(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isIterable(receiver);
        }

        /**
         * Per-call lookup, then isCallable.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isCallable(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isCallable(receiver);
        }

        /**
         * Per-call lookup, then isContextManager.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isContextManager(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isContextManager(receiver);
        }

        /**
         * Per-call lookup, then isHashable.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isHashable(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isHashable(receiver);
        }

        /**
         * The thread state is handed through unchanged to the looked-up library.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public long hashWithState(Object receiver, ThreadState threadState) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).hashWithState(receiver, threadState);
        }

        /**
         * Only the receiver selects the library; other is passed through.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isSame(Object receiver, Object other) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isSame(receiver, other);
        }

        /**
         * The library passed as otherLibrary is forwarded as an argument and plays no part in
         * choosing which library handles the receiver.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean equalsWithState(Object receiver, Object other, PythonObjectLibrary otherLibrary, ThreadState threadState) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).equalsWithState(receiver, other, otherLibrary, threadState);
        }

        /**
         * Per-call lookup by receiver, then equalsInternal with both remaining arguments.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public int equalsInternal(Object receiver, Object other, ThreadState threadState) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).equalsInternal(receiver, other, threadState);
        }

        /**
         * Per-call lookup, then canBeIndex.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean canBeIndex(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).canBeIndex(receiver);
        }

        /**
         * Per-call lookup, then asIndexWithState.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object asIndexWithState(Object receiver, ThreadState threadState) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asIndexWithState(receiver, threadState);
        }

        /**
         * Per-call lookup, then asPathWithState.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public String asPathWithState(Object receiver, ThreadState threadState) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asPathWithState(receiver, threadState);
        }

        /**
         * Per-call lookup, then asPStringWithState.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object asPStringWithState(Object receiver, ThreadState threadState) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asPStringWithState(receiver, threadState);
        }

        /**
         * Per-call lookup, then asFileDescriptorWithState.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public int asFileDescriptorWithState(Object receiver, ThreadState threadState) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asFileDescriptorWithState(receiver, threadState);
        }

        /**
         * Overrides a protected message; the call on the looked-up library compiles because both
         * classes extend PythonObjectLibrary.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        protected Object lookupAttributeInternal(Object receiver, ThreadState state, String name, boolean strict) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).lookupAttributeInternal(receiver, state, name, strict);
        }

        /**
         * Protected message as well; per-call lookup, then the type-level attribute lookup.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean strict) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).lookupAttributeOnTypeInternal(receiver, name, strict);
        }

        /**
         * The varargs array is passed on as the same array object, not re-spread.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object callObjectWithState(Object receiver, ThreadState state, Object... arguments) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).callObjectWithState(receiver, state, arguments);
        }

        /**
         * Per-call lookup, then callUnboundMethodWithState with all arguments unchanged.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object callUnboundMethodWithState(Object receiver, ThreadState state, Object unboundReceiver, Object... arguments) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).callUnboundMethodWithState(receiver, state, unboundReceiver, arguments);
        }

        /**
         * Per-call lookup, then the IgnoreGetException variant.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, ThreadState state, Object self, Object... arguments) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).callUnboundMethodIgnoreGetExceptionWithState(receiver, state, self, arguments);
        }

        /**
         * Per-call lookup, then lookupAndCallSpecialMethodWithState.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object lookupAndCallSpecialMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).lookupAndCallSpecialMethodWithState(receiver, state, methodName, arguments);
        }

        /**
         * Per-call lookup, then lookupAndCallRegularMethodWithState.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object lookupAndCallRegularMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).lookupAndCallRegularMethodWithState(receiver, state, methodName, arguments);
        }

        /**
         * Per-call lookup, then canBeJavaDouble.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean canBeJavaDouble(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).canBeJavaDouble(receiver);
        }

        /**
         * Per-call lookup, then asJavaDoubleWithState.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public double asJavaDoubleWithState(Object receiver, ThreadState threadState) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asJavaDoubleWithState(receiver, threadState);
        }

        /**
         * Per-call lookup, then canBePInt.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean canBePInt(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).canBePInt(receiver);
        }

        /**
         * Per-call lookup, then asPIntWithState.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object asPIntWithState(Object receiver, ThreadState threadState) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asPIntWithState(receiver, threadState);
        }

        /**
         * Per-call lookup, then canBeJavaLong.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean canBeJavaLong(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).canBeJavaLong(receiver);
        }

        /**
         * Per-call lookup, then asJavaLongWithState.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public long asJavaLongWithState(Object receiver, ThreadState threadState) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asJavaLongWithState(receiver, threadState);
        }

        /**
         * Per-call lookup, then asSizeWithState with errorType and state in declared order.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public int asSizeWithState(Object receiver, Object errorType, ThreadState threadState) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asSizeWithState(receiver, errorType, threadState);
        }

        /**
         * Per-call lookup, then isSequence.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isSequence(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isSequence(receiver);
        }

        /**
         * Per-call lookup, then isTrueWithState.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isTrueWithState(Object receiver, ThreadState state) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isTrueWithState(receiver, state);
        }

        /**
         * Per-call lookup, then lengthWithState.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public int lengthWithState(Object receiver, ThreadState state) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).lengthWithState(receiver, state);
        }

        /**
         * Per-call lookup, then isMapping.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isMapping(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isMapping(receiver);
        }

        /**
         * Per-call lookup, then isSequenceType.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isSequenceType(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isSequenceType(receiver);
        }

        /**
         * Per-call lookup, then isMappingType.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isMappingType(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isMappingType(receiver);
        }

        /**
         * Per-call lookup, then isBuffer.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isBuffer(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isBuffer(receiver);
        }

        /**
         * Per-call lookup, then getBufferLength; its checked exception propagates.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public int getBufferLength(Object receiver) throws UnsupportedMessageException {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).getBufferLength(receiver);
        }

        /**
         * Per-call lookup, then getBufferBytes; its checked exception propagates.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public byte[] getBufferBytes(Object receiver) throws UnsupportedMessageException {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).getBufferBytes(receiver);
        }

        /**
         * Per-call lookup, then isForeignObject.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean isForeignObject(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isForeignObject(receiver);
        }

        /**
         * Per-call lookup, then getDelegatedValue.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object getDelegatedValue(Object receiver) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).getDelegatedValue(receiver);
        }

        /**
         * Per-call lookup, then typeCheck.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean typeCheck(Object receiver, Object type) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).typeCheck(receiver, type);
        }

        /**
         * Per-call lookup, then getIteratorWithState.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object getIteratorWithState(Object receiver, ThreadState state) {
            return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).getIteratorWithState(receiver, state);
        }

        /**
         * Reported as megamorphic because it serves any receiver through a fresh lookup.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Not adoptable, so this node is not inserted into a node tree and one instance can be
         * shared.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

        /**
         * Accepts every receiver since the real selection happens inside each message through
         * getUncached.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public boolean accepts(Object receiver) {
            return true;
        }

    }

    /**
     * Wraps another library and, per message index, either forwards the call to it or reads a
     * delegate object from the receiver and sends the call to the delegate's library instead.
     */
    @GeneratedBy(PythonObjectLibrary.class)
    private static final class Delegate extends PythonObjectLibrary {

        /**
         * The wrapped library, held as a child so it is adopted with this node; it answers both
         * the delegation checks and the non-delegated calls.
         */
        @Child private PythonObjectLibrary delegateLibrary;

        /**
         * Stores the wrapped library; no other state is kept.
         */
        Delegate(PythonObjectLibrary delegateLibrary) {
            this.delegateLibrary = delegateLibrary;
        }

        /**
         * Index 0 matches HAS_DICT; when that bit is delegated the receiver is replaced by the
         * object readDelegate returns and that object's library answers, otherwise the wrapped
         * library answers for the receiver itself.
         */
        @Override
        public boolean hasDict(Object receiver) {
            if (isDelegated(delegateLibrary, 0)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).hasDict(delegate);
            }
            return delegateLibrary.hasDict(receiver);
        }

        /**
         * Checks bit 1 (GET_DICT); in the delegated branch the dictionary comes from the delegate
         * object's library.
         */
        @Override
        public PDict getDict(Object receiver) {
            if (isDelegated(delegateLibrary, 1)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).getDict(delegate);
            }
            return delegateLibrary.getDict(receiver);
        }

        /**
         * Bit 2 (SET_DICT); the same dict goes to whichever object is chosen, and the delegated
         * branch needs an explicit return because the method is void.
         */
        @Override
        public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
            if (isDelegated(delegateLibrary, 2)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).setDict(delegate, dict);
                return;
            }
            delegateLibrary.setDict(receiver, dict);
        }

        /**
         * Bit 3 (DELETE_DICT); void, so the delegated branch returns early to skip the
         * wrapped-library call below.
         */
        @Override
        public void deleteDict(Object receiver) throws UnsupportedMessageException {
            if (isDelegated(delegateLibrary, 3)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).deleteDict(delegate);
                return;
            }
            delegateLibrary.deleteDict(receiver);
        }

        /**
         * Bit 4 (GET_LAZY_PYTHON_CLASS); chooses between the delegate's answer and the wrapped
         * library's answer.
         */
        @Override
        public Object getLazyPythonClass(Object receiver) {
            if (isDelegated(delegateLibrary, 4)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).getLazyPythonClass(delegate);
            }
            return delegateLibrary.getLazyPythonClass(receiver);
        }

        /**
         * Bit 5 (IS_LAZY_PYTHON_CLASS); same two-way choice by the delegated flag.
         */
        @Override
        public boolean isLazyPythonClass(Object receiver) {
            if (isDelegated(delegateLibrary, 5)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isLazyPythonClass(delegate);
            }
            return delegateLibrary.isLazyPythonClass(receiver);
        }

        /**
         * Bit 6 (SET_LAZY_PYTHON_CLASS); cls is forwarded unchanged to whichever target is chosen.
         */
        @Override
        public void setLazyPythonClass(Object receiver, Object cls) {
            if (isDelegated(delegateLibrary, 6)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).setLazyPythonClass(delegate, cls);
                return;
            }
            delegateLibrary.setLazyPythonClass(receiver, cls);
        }

        /**
         * Bit 7 (IS_ITERABLE).
         */
        @Override
        public boolean isIterable(Object receiver) {
            if (isDelegated(delegateLibrary, 7)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isIterable(delegate);
            }
            return delegateLibrary.isIterable(receiver);
        }

        /**
         * Bit 8 (IS_CALLABLE).
         */
        @Override
        public boolean isCallable(Object receiver) {
            if (isDelegated(delegateLibrary, 8)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isCallable(delegate);
            }
            return delegateLibrary.isCallable(receiver);
        }

        /**
         * Bit 9 (IS_CONTEXT_MANAGER).
         */
        @Override
        public boolean isContextManager(Object receiver) {
            if (isDelegated(delegateLibrary, 9)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isContextManager(delegate);
            }
            return delegateLibrary.isContextManager(receiver);
        }

        /**
         * Bit 10 (IS_HASHABLE).
         */
        @Override
        public boolean isHashable(Object receiver) {
            if (isDelegated(delegateLibrary, 10)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isHashable(delegate);
            }
            return delegateLibrary.isHashable(receiver);
        }

        /**
         * Bit 11 (HASH_WITH_STATE); the thread state goes to whichever target is chosen.
         */
        @Override
        public long hashWithState(Object receiver, ThreadState threadState) {
            if (isDelegated(delegateLibrary, 11)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).hashWithState(delegate, threadState);
            }
            return delegateLibrary.hashWithState(receiver, threadState);
        }

        /**
         * Bit 12 (IS_SAME); only the receiver is swapped for its delegate, while other is compared
         * as given.
         */
        @Override
        public boolean isSame(Object receiver, Object other) {
            if (isDelegated(delegateLibrary, 12)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isSame(delegate, other);
            }
            return delegateLibrary.isSame(receiver, other);
        }

        /**
         * Bit 13 (EQUALS_WITH_STATE); other and otherLibrary are forwarded untouched even in the
         * delegated branch, so otherLibrary still pairs with other and not with the delegate.
         */
        @Override
        public boolean equalsWithState(Object receiver, Object other, PythonObjectLibrary otherLibrary, ThreadState threadState) {
            if (isDelegated(delegateLibrary, 13)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).equalsWithState(delegate, other, otherLibrary, threadState);
            }
            return delegateLibrary.equalsWithState(receiver, other, otherLibrary, threadState);
        }

        /**
         * Bit 14 (EQUALS_INTERNAL); other is not unwrapped, only the receiver.
         */
        @Override
        public int equalsInternal(Object receiver, Object other, ThreadState threadState) {
            if (isDelegated(delegateLibrary, 14)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).equalsInternal(delegate, other, threadState);
            }
            return delegateLibrary.equalsInternal(receiver, other, threadState);
        }

        /**
         * Bit 15 (CAN_BE_INDEX).
         */
        @Override
        public boolean canBeIndex(Object receiver) {
            if (isDelegated(delegateLibrary, 15)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).canBeIndex(delegate);
            }
            return delegateLibrary.canBeIndex(receiver);
        }

        /**
         * Bit 16 (AS_INDEX_WITH_STATE).
         */
        @Override
        public Object asIndexWithState(Object receiver, ThreadState threadState) {
            if (isDelegated(delegateLibrary, 16)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).asIndexWithState(delegate, threadState);
            }
            return delegateLibrary.asIndexWithState(receiver, threadState);
        }

        /**
         * Bit 17 (AS_PATH_WITH_STATE).
         */
        @Override
        public String asPathWithState(Object receiver, ThreadState threadState) {
            if (isDelegated(delegateLibrary, 17)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).asPathWithState(delegate, threadState);
            }
            return delegateLibrary.asPathWithState(receiver, threadState);
        }

        /**
         * Bit 18 (AS_P_STRING_WITH_STATE).
         */
        @Override
        public Object asPStringWithState(Object receiver, ThreadState threadState) {
            if (isDelegated(delegateLibrary, 18)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).asPStringWithState(delegate, threadState);
            }
            return delegateLibrary.asPStringWithState(receiver, threadState);
        }

        /**
         * Bit 19 (AS_FILE_DESCRIPTOR_WITH_STATE).
         */
        @Override
        public int asFileDescriptorWithState(Object receiver, ThreadState threadState) {
            if (isDelegated(delegateLibrary, 19)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).asFileDescriptorWithState(delegate, threadState);
            }
            return delegateLibrary.asFileDescriptorWithState(receiver, threadState);
        }

        /**
         * Bit 20 (LOOKUP_ATTRIBUTE_INTERNAL); state, name and strict pass through unchanged.
         */
        @Override
        protected Object lookupAttributeInternal(Object receiver, ThreadState state, String name, boolean strict) {
            if (isDelegated(delegateLibrary, 20)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).lookupAttributeInternal(delegate, state, name, strict);
            }
            return delegateLibrary.lookupAttributeInternal(receiver, state, name, strict);
        }

        /**
         * Bit 21 (LOOKUP_ATTRIBUTE_ON_TYPE_INTERNAL).
         */
        @Override
        protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean strict) {
            if (isDelegated(delegateLibrary, 21)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).lookupAttributeOnTypeInternal(delegate, name, strict);
            }
            return delegateLibrary.lookupAttributeOnTypeInternal(receiver, name, strict);
        }

        /**
         * Bit 22 (CALL_OBJECT_WITH_STATE); the same arguments array goes to whichever target is
         * chosen.
         */
        @Override
        public Object callObjectWithState(Object receiver, ThreadState state, Object... arguments) {
            if (isDelegated(delegateLibrary, 22)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).callObjectWithState(delegate, state, arguments);
            }
            return delegateLibrary.callObjectWithState(receiver, state, arguments);
        }

        /**
         * Bit 23 (CALL_UNBOUND_METHOD_WITH_STATE); unboundReceiver is passed on, not replaced by
         * the delegate.
         */
        @Override
        public Object callUnboundMethodWithState(Object receiver, ThreadState state, Object unboundReceiver, Object... arguments) {
            if (isDelegated(delegateLibrary, 23)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).callUnboundMethodWithState(delegate, state, unboundReceiver, arguments);
            }
            return delegateLibrary.callUnboundMethodWithState(receiver, state, unboundReceiver, arguments);
        }

        /**
         * Bit 24 (CALL_UNBOUND_METHOD_IGNORE_GET_EXCEPTION_WITH_STATE); self is forwarded as
         * given.
         */
        @Override
        public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, ThreadState state, Object self, Object... arguments) {
            if (isDelegated(delegateLibrary, 24)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).callUnboundMethodIgnoreGetExceptionWithState(delegate, state, self, arguments);
            }
            return delegateLibrary.callUnboundMethodIgnoreGetExceptionWithState(receiver, state, self, arguments);
        }

        /**
         * Bit 25 (LOOKUP_AND_CALL_SPECIAL_METHOD_WITH_STATE).
         */
        @Override
        public Object lookupAndCallSpecialMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
            if (isDelegated(delegateLibrary, 25)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).lookupAndCallSpecialMethodWithState(delegate, state, methodName, arguments);
            }
            return delegateLibrary.lookupAndCallSpecialMethodWithState(receiver, state, methodName, arguments);
        }

        /**
         * Bit 26 (LOOKUP_AND_CALL_REGULAR_METHOD_WITH_STATE).
         */
        @Override
        public Object lookupAndCallRegularMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
            if (isDelegated(delegateLibrary, 26)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).lookupAndCallRegularMethodWithState(delegate, state, methodName, arguments);
            }
            return delegateLibrary.lookupAndCallRegularMethodWithState(receiver, state, methodName, arguments);
        }

        /**
         * Bit 27 (CAN_BE_JAVA_DOUBLE).
         */
        @Override
        public boolean canBeJavaDouble(Object receiver) {
            if (isDelegated(delegateLibrary, 27)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).canBeJavaDouble(delegate);
            }
            return delegateLibrary.canBeJavaDouble(receiver);
        }

        /**
         * Bit 28 (AS_JAVA_DOUBLE_WITH_STATE).
         */
        @Override
        public double asJavaDoubleWithState(Object receiver, ThreadState threadState) {
            if (isDelegated(delegateLibrary, 28)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).asJavaDoubleWithState(delegate, threadState);
            }
            return delegateLibrary.asJavaDoubleWithState(receiver, threadState);
        }

        /**
         * Bit 29 (CAN_BE_P_INT).
         */
        @Override
        public boolean canBePInt(Object receiver) {
            if (isDelegated(delegateLibrary, 29)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).canBePInt(delegate);
            }
            return delegateLibrary.canBePInt(receiver);
        }

        /**
         * Bit 30 (AS_P_INT_WITH_STATE).
         */
        @Override
        public Object asPIntWithState(Object receiver, ThreadState threadState) {
            if (isDelegated(delegateLibrary, 30)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).asPIntWithState(delegate, threadState);
            }
            return delegateLibrary.asPIntWithState(receiver, threadState);
        }

        /**
         * Bit 31 (CAN_BE_JAVA_LONG).
         */
        @Override
        public boolean canBeJavaLong(Object receiver) {
            if (isDelegated(delegateLibrary, 31)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).canBeJavaLong(delegate);
            }
            return delegateLibrary.canBeJavaLong(receiver);
        }

        /**
         * Bit 32 (AS_JAVA_LONG_WITH_STATE).
         */
        @Override
        public long asJavaLongWithState(Object receiver, ThreadState threadState) {
            if (isDelegated(delegateLibrary, 32)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).asJavaLongWithState(delegate, threadState);
            }
            return delegateLibrary.asJavaLongWithState(receiver, threadState);
        }

        /**
         * Bit 33 (AS_SIZE_WITH_STATE); errorType is passed on unchanged.
         */
        @Override
        public int asSizeWithState(Object receiver, Object errorType, ThreadState threadState) {
            if (isDelegated(delegateLibrary, 33)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).asSizeWithState(delegate, errorType, threadState);
            }
            return delegateLibrary.asSizeWithState(receiver, errorType, threadState);
        }

        /**
         * Bit 34 (IS_SEQUENCE).
         */
        @Override
        public boolean isSequence(Object receiver) {
            if (isDelegated(delegateLibrary, 34)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isSequence(delegate);
            }
            return delegateLibrary.isSequence(receiver);
        }

        /**
         * Bit 35 (IS_TRUE_WITH_STATE).
         */
        @Override
        public boolean isTrueWithState(Object receiver, ThreadState state) {
            if (isDelegated(delegateLibrary, 35)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isTrueWithState(delegate, state);
            }
            return delegateLibrary.isTrueWithState(receiver, state);
        }

        /**
         * Bit 36 (LENGTH_WITH_STATE).
         */
        @Override
        public int lengthWithState(Object receiver, ThreadState state) {
            if (isDelegated(delegateLibrary, 36)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).lengthWithState(delegate, state);
            }
            return delegateLibrary.lengthWithState(receiver, state);
        }

        /**
         * Bit 37 (IS_MAPPING).
         */
        @Override
        public boolean isMapping(Object receiver) {
            if (isDelegated(delegateLibrary, 37)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isMapping(delegate);
            }
            return delegateLibrary.isMapping(receiver);
        }

        /**
         * Bit 38 (IS_SEQUENCE_TYPE).
         */
        @Override
        public boolean isSequenceType(Object receiver) {
            if (isDelegated(delegateLibrary, 38)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isSequenceType(delegate);
            }
            return delegateLibrary.isSequenceType(receiver);
        }

        /**
         * Bit 39 (IS_MAPPING_TYPE).
         */
        @Override
        public boolean isMappingType(Object receiver) {
            if (isDelegated(delegateLibrary, 39)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isMappingType(delegate);
            }
            return delegateLibrary.isMappingType(receiver);
        }

        /**
         * Bit 40 (IS_BUFFER).
         */
        @Override
        public boolean isBuffer(Object receiver) {
            if (isDelegated(delegateLibrary, 40)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isBuffer(delegate);
            }
            return delegateLibrary.isBuffer(receiver);
        }

        /**
         * Bit 41 (GET_BUFFER_LENGTH); an UnsupportedMessageException from either target
         * propagates.
         */
        @Override
        public int getBufferLength(Object receiver) throws UnsupportedMessageException {
            if (isDelegated(delegateLibrary, 41)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).getBufferLength(delegate);
            }
            return delegateLibrary.getBufferLength(receiver);
        }

        /**
         * Bit 42 (GET_BUFFER_BYTES); same exception behaviour as getBufferLength.
         */
        @Override
        public byte[] getBufferBytes(Object receiver) throws UnsupportedMessageException {
            if (isDelegated(delegateLibrary, 42)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).getBufferBytes(delegate);
            }
            return delegateLibrary.getBufferBytes(receiver);
        }

        /**
         * Bit 43 (IS_FOREIGN_OBJECT).
         */
        @Override
        public boolean isForeignObject(Object receiver) {
            if (isDelegated(delegateLibrary, 43)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).isForeignObject(delegate);
            }
            return delegateLibrary.isForeignObject(receiver);
        }

        /**
         * Bit 44 (GET_DELEGATED_VALUE); when delegated, the question is asked of the delegate
         * object rather than the receiver.
         */
        @Override
        public Object getDelegatedValue(Object receiver) {
            if (isDelegated(delegateLibrary, 44)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).getDelegatedValue(delegate);
            }
            return delegateLibrary.getDelegatedValue(receiver);
        }

        /**
         * Bit 45 (TYPE_CHECK); type passes through unchanged.
         */
        @Override
        public boolean typeCheck(Object receiver, Object type) {
            if (isDelegated(delegateLibrary, 45)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).typeCheck(delegate, type);
            }
            return delegateLibrary.typeCheck(receiver, type);
        }

        /**
         * Bit 46 (GET_ITERATOR_WITH_STATE), the last index.
         */
        @Override
        public Object getIteratorWithState(Object receiver, ThreadState state) {
            if (isDelegated(delegateLibrary, 46)) {
                Object delegate = readDelegate(delegateLibrary, receiver);
                return ((PythonObjectLibrary) getDelegateLibrary(delegateLibrary, delegate)).getIteratorWithState(delegate, state);
            }
            return delegateLibrary.getIteratorWithState(receiver, state);
        }

        /**
         * Reports no cost of its own; the wrapped child node carries the real cost.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Adoptability follows the wrapped library, so a non-adoptable inner library keeps this
         * wrapper out of a tree as well.
         */
        @Override
        public boolean isAdoptable() {
            return delegateLibrary.isAdoptable();
        }

        /**
         * Accepts what the wrapped library accepts, even for messages that end up on the delegate
         * object.
         */
        @Override
        public boolean accepts(Object receiver) {
            return delegateLibrary.accepts(receiver);
        }

    }

    /**
     * One link of a linked list of cached libraries; the head is a CachedDispatchFirst and later
     * links are CachedDispatchNext, and every message walks the list from the node it is called on
     * to the first library that accepts the receiver.
     */
    @GeneratedBy(PythonObjectLibrary.class)
    private abstract static class CachedDispatch extends PythonObjectLibrary {

        /**
         * Library for one receiver shape; null only in a head that has not seen a call yet, and
         * replaced by a CachedToUncachedDispatch once the limit is hit.
         */
        @Child PythonObjectLibrary library;

        /**
         * Next link, or null at the end; inserted links go right after the head, so the newest
         * cached library is tried second.
         */
        @Child CachedDispatch next;

        /**
         * Both fields may be null; createDispatchImpl builds the head with both null.
         */
        CachedDispatch(PythonObjectLibrary library, CachedDispatch next) {
            this.library = library;
            this.next = next;
        }

        /**
         * Maximum number of links, counting the head, before the chain gives up on caching;
         * specialize reads it, and only the head answers it.
         */
        abstract int getLimit();

        /**
         * The walk is unrolled by ExplodeLoop, so compiled code checks the cached libraries inline
         * in list order.
         */
        @Override
        @ExplodeLoop
        public boolean hasDict(Object receiver) {
            CachedDispatch current;
            // The outer loop restarts the walk after specialize changes the chain; it ends only by
            // returning from a matching library or by an exception.
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    // The null check covers a head whose library slot is still empty; in that case
                    // the walk moves on to next, which is null, and falls into specialize.
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.hasDict(receiver);
                    }
                    current = current.next;
                } while (current != null);
                // A miss leaves compiled code before the chain is changed, so code compiled
                // against the old chain is invalidated.
                transferToInterpreterAndInvalidate();
                // After specialize adds or replaces a library, the loop walks again; the new
                // library accepts the receiver, or the uncached node accepts anything.
                specialize(receiver);
            }
        }

        /**
         * Same walk-and-specialize loop as hasDict, returning the accepting library's getDict.
         */
        @Override
        @ExplodeLoop
        public PDict getDict(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.getDict(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Void message: on a hit the call is made and the method returns, because the loop would
         * otherwise spin forever.
         */
        @Override
        @ExplodeLoop
        public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        thisLibrary.setDict(receiver, dict);
                        return;
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Void message with a declared UnsupportedMessageException, which passes out of the loop
         * unchanged and does not trigger specialize.
         */
        @Override
        @ExplodeLoop
        public void deleteDict(Object receiver) throws UnsupportedMessageException {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        thisLibrary.deleteDict(receiver);
                        return;
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Cache selection depends only on the receiver; the result of getLazyPythonClass does not
         * touch the chain.
         */
        @Override
        @ExplodeLoop
        public Object getLazyPythonClass(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.getLazyPythonClass(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for isLazyPythonClass.
         */
        @Override
        @ExplodeLoop
        public boolean isLazyPythonClass(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isLazyPythonClass(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Void, so the hit branch returns after calling setLazyPythonClass; cls plays no part in
         * choosing the library.
         */
        @Override
        @ExplodeLoop
        public void setLazyPythonClass(Object receiver, Object cls) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        thisLibrary.setLazyPythonClass(receiver, cls);
                        return;
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for isIterable.
         */
        @Override
        @ExplodeLoop
        public boolean isIterable(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isIterable(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for isCallable.
         */
        @Override
        @ExplodeLoop
        public boolean isCallable(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isCallable(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for isContextManager.
         */
        @Override
        @ExplodeLoop
        public boolean isContextManager(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isContextManager(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for isHashable.
         */
        @Override
        @ExplodeLoop
        public boolean isHashable(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isHashable(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * The thread state reaches the matching library untouched; a miss specializes on the
         * receiver alone.
         */
        @Override
        @ExplodeLoop
        public long hashWithState(Object receiver, ThreadState threadState) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.hashWithState(receiver, threadState);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Only the receiver is tested with accepts; other is passed through and never causes a
         * specialization.
         */
        @Override
        @ExplodeLoop
        public boolean isSame(Object receiver, Object other) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isSame(receiver, other);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * otherLibrary is forwarded as a plain argument; this chain caches only by receiver.
         */
        @Override
        @ExplodeLoop
        public boolean equalsWithState(Object receiver, Object other, PythonObjectLibrary otherLibrary, ThreadState threadState) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.equalsWithState(receiver, other, otherLibrary, threadState);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for equalsInternal.
         */
        @Override
        @ExplodeLoop
        public int equalsInternal(Object receiver, Object other, ThreadState threadState) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.equalsInternal(receiver, other, threadState);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for canBeIndex.
         */
        @Override
        @ExplodeLoop
        public boolean canBeIndex(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.canBeIndex(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for asIndexWithState.
         */
        @Override
        @ExplodeLoop
        public Object asIndexWithState(Object receiver, ThreadState threadState) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.asIndexWithState(receiver, threadState);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for asPathWithState.
         */
        @Override
        @ExplodeLoop
        public String asPathWithState(Object receiver, ThreadState threadState) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.asPathWithState(receiver, threadState);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for asPStringWithState.
         */
        @Override
        @ExplodeLoop
        public Object asPStringWithState(Object receiver, ThreadState threadState) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.asPStringWithState(receiver, threadState);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for asFileDescriptorWithState.
         */
        @Override
        @ExplodeLoop
        public int asFileDescriptorWithState(Object receiver, ThreadState threadState) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.asFileDescriptorWithState(receiver, threadState);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Protected message; the same walk applies.
         */
        @Override
        @ExplodeLoop
        protected Object lookupAttributeInternal(Object receiver, ThreadState state, String name, boolean strict) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.lookupAttributeInternal(receiver, state, name, strict);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Protected message without thread state; the same walk applies.
         */
        @Override
        @ExplodeLoop
        protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean strict) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.lookupAttributeOnTypeInternal(receiver, name, strict);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * The varargs array is handed to the matching library as received.
         */
        @Override
        @ExplodeLoop
        public Object callObjectWithState(Object receiver, ThreadState state, Object... arguments) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.callObjectWithState(receiver, state, arguments);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for callUnboundMethodWithState; unboundReceiver does not affect
         * library choice.
         */
        @Override
        @ExplodeLoop
        public Object callUnboundMethodWithState(Object receiver, ThreadState state, Object unboundReceiver, Object... arguments) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.callUnboundMethodWithState(receiver, state, unboundReceiver, arguments);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for the IgnoreGetException variant.
         */
        @Override
        @ExplodeLoop
        public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, ThreadState state, Object self, Object... arguments) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.callUnboundMethodIgnoreGetExceptionWithState(receiver, state, self, arguments);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for lookupAndCallSpecialMethodWithState.
         */
        @Override
        @ExplodeLoop
        public Object lookupAndCallSpecialMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.lookupAndCallSpecialMethodWithState(receiver, state, methodName, arguments);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for lookupAndCallRegularMethodWithState.
         */
        @Override
        @ExplodeLoop
        public Object lookupAndCallRegularMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.lookupAndCallRegularMethodWithState(receiver, state, methodName, arguments);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for canBeJavaDouble.
         */
        @Override
        @ExplodeLoop
        public boolean canBeJavaDouble(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.canBeJavaDouble(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for asJavaDoubleWithState.
         */
        @Override
        @ExplodeLoop
        public double asJavaDoubleWithState(Object receiver, ThreadState threadState) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.asJavaDoubleWithState(receiver, threadState);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for canBePInt.
         */
        @Override
        @ExplodeLoop
        public boolean canBePInt(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.canBePInt(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for asPIntWithState.
         */
        @Override
        @ExplodeLoop
        public Object asPIntWithState(Object receiver, ThreadState threadState) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.asPIntWithState(receiver, threadState);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for canBeJavaLong.
         */
        @Override
        @ExplodeLoop
        public boolean canBeJavaLong(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.canBeJavaLong(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for asJavaLongWithState.
         */
        @Override
        @ExplodeLoop
        public long asJavaLongWithState(Object receiver, ThreadState threadState) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.asJavaLongWithState(receiver, threadState);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for asSizeWithState.
         */
        @Override
        @ExplodeLoop
        public int asSizeWithState(Object receiver, Object errorType, ThreadState threadState) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.asSizeWithState(receiver, errorType, threadState);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for isSequence.
         */
        @Override
        @ExplodeLoop
        public boolean isSequence(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isSequence(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for isTrueWithState.
         */
        @Override
        @ExplodeLoop
        public boolean isTrueWithState(Object receiver, ThreadState state) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isTrueWithState(receiver, state);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for lengthWithState.
         */
        @Override
        @ExplodeLoop
        public int lengthWithState(Object receiver, ThreadState state) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.lengthWithState(receiver, state);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for isMapping.
         */
        @Override
        @ExplodeLoop
        public boolean isMapping(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isMapping(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for isSequenceType.
         */
        @Override
        @ExplodeLoop
        public boolean isSequenceType(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isSequenceType(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for isMappingType.
         */
        @Override
        @ExplodeLoop
        public boolean isMappingType(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isMappingType(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for isBuffer.
         */
        @Override
        @ExplodeLoop
        public boolean isBuffer(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isBuffer(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * A checked exception from the accepting library leaves the loop directly; the chain is
         * changed only on a miss.
         */
        @Override
        @ExplodeLoop
        public int getBufferLength(Object receiver) throws UnsupportedMessageException {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.getBufferLength(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same exception behaviour as getBufferLength, returning the accepting library's bytes.
         */
        @Override
        @ExplodeLoop
        public byte[] getBufferBytes(Object receiver) throws UnsupportedMessageException {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.getBufferBytes(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for isForeignObject.
         */
        @Override
        @ExplodeLoop
        public boolean isForeignObject(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isForeignObject(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for getDelegatedValue.
         */
        @Override
        @ExplodeLoop
        public Object getDelegatedValue(Object receiver) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.getDelegatedValue(receiver);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for typeCheck.
         */
        @Override
        @ExplodeLoop
        public boolean typeCheck(Object receiver, Object type) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.typeCheck(receiver, type);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Walk-and-specialize for getIteratorWithState.
         */
        @Override
        @ExplodeLoop
        public Object getIteratorWithState(Object receiver, ThreadState state) {
            CachedDispatch current;
            for (;;) {
                current = this;
                do {
                    PythonObjectLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.getIteratorWithState(receiver, state);
                    }
                    current = current.next;
                } while (current != null);
                transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * The chain accepts any receiver, since a miss grows the chain or switches it to uncached
         * dispatch instead of refusing.
         */
        @Override
        public boolean accepts(Object receiver) {
            return true;
        }

        // Adds a cached library for the receiver, or switches to uncached dispatch once the limit is reached.
        private void specialize(Object receiver) {
            // Starts from the node the message was called on; calling getLimit below requires that
            // to be the head, since CachedDispatchNext throws there.
            CachedDispatch current = this;
            PythonObjectLibrary thisLibrary = current.library;
            // A filled library slot means the chain is in use and may be read by other threads, so
            // changes happen under the tree lock; an empty slot is the first call and is filled
            // directly.
            if (thisLibrary != null) {
                // The lock comes from the node tree, so concurrent misses in the same tree
                // serialize here.
                Lock lock = getLock();
                lock.lock();
                try {
                    int count = 0;
                    // Recounts the chain under the lock and stops early if another thread has
                    // already added a library that accepts this receiver.
                    do {
                        PythonObjectLibrary currentLibrary = current.library;
                        // Finding a match means nothing to add; the caller's loop walks again and
                        // hits it.
                        if (currentLibrary != null && currentLibrary.accepts(receiver)) {
                            return;
                        }
                        count++;
                        current = current.next;
                    } while (current != null);
                    // count is the number of links including the head; with limit 3 and a head
                    // plus one link, count is 2, so one more link is added, and the next miss
                    // finds count 3 and switches.
                    if (count < getLimit()) {
                        // Builds a library for this receiver through the factory and inserts it
                        // right after the head, ahead of the older links, adopting it into the
                        // tree.
                        next = insert(new CachedDispatchNext((PythonObjectLibrary) INSTANCE.create(receiver), next));
                    } else {
                        // Limit reached: the head's library becomes a CachedToUncachedDispatch,
                        // which accepts every receiver.
                        library = insert(new CachedToUncachedDispatch());
                        // Drops all cached links so later walks stop at the head's uncached
                        // library instead of checking stale entries first.
                        next = null;
                    }
                } finally {
                    lock.unlock();
                }
            } else {
                // First call on an empty head: the library for this receiver takes the head slot
                // and no link is added.
                library = insert((PythonObjectLibrary) INSTANCE.create(receiver));
            }
        }

    }

    /**
     * Head of a cached chain; stores the limit and reports the chain's overall cost.
     */
    @GeneratedBy(PythonObjectLibrary.class)
    private static final class CachedDispatchFirst extends CachedDispatch {

        /**
         * Maximum chain length counting the head, fixed when createDispatchImpl builds the head.
         */
        private final int limit;

        /**
         * Called with null library and null next by createDispatchImpl.
         */
        CachedDispatchFirst(PythonObjectLibrary library, CachedDispatch next, int limit) {
            super(library, next);
            this.limit = limit;
        }

        /**
         * Only this class returns a limit, which is why specialize must run on the head.
         */
        @Override
        int getLimit() {
            return limit;
        }

        /**
         * Derives the node cost from the chain's current state.
         */
        @Override
        public NodeCost getCost() {
            // Once the chain has switched to per-call uncached lookup it counts as megamorphic,
            // whatever else remains.
            if (library instanceof CachedToUncachedDispatch) {
                return NodeCost.MEGAMORPHIC;
            }
            // Counts the links whose library slot is filled, so an unused head counts 0 and a
            // chain of a head plus two links counts 3.
            CachedDispatch current = this;
            int count = 0;
            do {
                if (current.library != null) {
                    count++;
                }
                current = current.next;
            } while (current != null);
            // Maps the count to a cost level, so 0 and 1 give different costs than a larger chain.
            return NodeCost.fromCount(count);
        }

    }

    /**
     * Non-head link in the chain; only carries a library and a successor.
     */
    @GeneratedBy(PythonObjectLibrary.class)
    private static final class CachedDispatchNext extends CachedDispatch {

        CachedDispatchNext(PythonObjectLibrary library, CachedDispatch next) {
            super(library, next);
        }

        /**
         * Never asked, because specialize runs on the head; reaching it means a non-head node
         * tried to specialize.
         */
        @Override
        int getLimit() {
            throw shouldNotReachHere();
        }

        /**
         * Contributes no cost of its own; the head's getCost already counts this link.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

    }

    /**
     * Final state of a cached chain after its limit: each message asserts the node is adopted,
     * sets the encapsulating node to this node's parent for the duration of the call, and then
     * uses the uncached library for the receiver.
     */
    @GeneratedBy(PythonObjectLibrary.class)
    private static final class CachedToUncachedDispatch extends PythonObjectLibrary {

        /**
         * Assertion text for a call on a node with no root; the check runs only when assertions
         * are enabled.
         */
        private static final String ERROR_MESSAGE = "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

        /**
         * Behind a TruffleBoundary like the UncachedDispatch methods, so the lookup and its callee
         * are not inlined into compiled code.
         */
        @TruffleBoundary
        @Override
        public boolean hasDict(Object receiver) {
            // With assertions on, an unadopted node fails here; with them off, the call goes ahead
            // without the check.
            assert getRootNode() != null : ERROR_MESSAGE;
            // Uses the encapsulating-node reference for the current thread.
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            // Points it at the parent, the dispatch node holding this one, and keeps the previous
            // node so it can be put back.
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).hasDict(receiver);
            } finally {
                // Restored in finally so the previous encapsulating node returns even when the
                // library call throws.
                encapsulating.set(prev);
            }
        }

        /**
         * Same adopt check and encapsulating swap as hasDict around getDict.
         */
        @TruffleBoundary
        @Override
        public PDict getDict(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).getDict(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Void message; the swap is undone in finally even when UnsupportedMessageException
         * escapes.
         */
        @TruffleBoundary
        @Override
        public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).setDict(receiver, dict);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Void message with the same finally restore, around deleteDict.
         */
        @TruffleBoundary
        @Override
        public void deleteDict(Object receiver) throws UnsupportedMessageException {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).deleteDict(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around getLazyPythonClass for the receiver's uncached library.
         */
        @TruffleBoundary
        @Override
        public Object getLazyPythonClass(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).getLazyPythonClass(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isLazyPythonClass.
         */
        @TruffleBoundary
        @Override
        public boolean isLazyPythonClass(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isLazyPythonClass(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Void; library chosen by the receiver, cls forwarded, and the previous encapsulating node
         * restored afterward.
         */
        @TruffleBoundary
        @Override
        public void setLazyPythonClass(Object receiver, Object cls) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).setLazyPythonClass(receiver, cls);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isIterable.
         */
        @TruffleBoundary
        @Override
        public boolean isIterable(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isIterable(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isCallable.
         */
        @TruffleBoundary
        @Override
        public boolean isCallable(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isCallable(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isContextManager.
         */
        @TruffleBoundary
        @Override
        public boolean isContextManager(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isContextManager(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isHashable.
         */
        @TruffleBoundary
        @Override
        public boolean isHashable(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isHashable(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around hashWithState; the thread state passes through.
         */
        @TruffleBoundary
        @Override
        public long hashWithState(Object receiver, ThreadState threadState) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).hashWithState(receiver, threadState);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isSame, with the library chosen by the receiver only.
         */
        @TruffleBoundary
        @Override
        public boolean isSame(Object receiver, Object other) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isSame(receiver, other);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around equalsWithState; otherLibrary is forwarded as an argument.
         */
        @TruffleBoundary
        @Override
        public boolean equalsWithState(Object receiver, Object other, PythonObjectLibrary otherLibrary, ThreadState threadState) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).equalsWithState(receiver, other, otherLibrary, threadState);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around equalsInternal.
         */
        @TruffleBoundary
        @Override
        public int equalsInternal(Object receiver, Object other, ThreadState threadState) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).equalsInternal(receiver, other, threadState);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around canBeIndex.
         */
        @TruffleBoundary
        @Override
        public boolean canBeIndex(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).canBeIndex(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around asIndexWithState.
         */
        @TruffleBoundary
        @Override
        public Object asIndexWithState(Object receiver, ThreadState threadState) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asIndexWithState(receiver, threadState);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around asPathWithState.
         */
        @TruffleBoundary
        @Override
        public String asPathWithState(Object receiver, ThreadState threadState) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asPathWithState(receiver, threadState);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around asPStringWithState.
         */
        @TruffleBoundary
        @Override
        public Object asPStringWithState(Object receiver, ThreadState threadState) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asPStringWithState(receiver, threadState);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around asFileDescriptorWithState.
         */
        @TruffleBoundary
        @Override
        public int asFileDescriptorWithState(Object receiver, ThreadState threadState) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asFileDescriptorWithState(receiver, threadState);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around the protected lookupAttributeInternal.
         */
        @TruffleBoundary
        @Override
        protected Object lookupAttributeInternal(Object receiver, ThreadState state, String name, boolean strict) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).lookupAttributeInternal(receiver, state, name, strict);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around the protected lookupAttributeOnTypeInternal.
         */
        @TruffleBoundary
        @Override
        protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean strict) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).lookupAttributeOnTypeInternal(receiver, name, strict);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around callObjectWithState; the argument array is forwarded as one
         * array.
         */
        @TruffleBoundary
        @Override
        public Object callObjectWithState(Object receiver, ThreadState state, Object... arguments) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).callObjectWithState(receiver, state, arguments);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around callUnboundMethodWithState.
         */
        @TruffleBoundary
        @Override
        public Object callUnboundMethodWithState(Object receiver, ThreadState state, Object unboundReceiver, Object... arguments) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).callUnboundMethodWithState(receiver, state, unboundReceiver, arguments);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around the IgnoreGetException call variant.
         */
        @TruffleBoundary
        @Override
        public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, ThreadState state, Object self, Object... arguments) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).callUnboundMethodIgnoreGetExceptionWithState(receiver, state, self, arguments);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around lookupAndCallSpecialMethodWithState.
         */
        @TruffleBoundary
        @Override
        public Object lookupAndCallSpecialMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).lookupAndCallSpecialMethodWithState(receiver, state, methodName, arguments);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around lookupAndCallRegularMethodWithState.
         */
        @TruffleBoundary
        @Override
        public Object lookupAndCallRegularMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).lookupAndCallRegularMethodWithState(receiver, state, methodName, arguments);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around canBeJavaDouble.
         */
        @TruffleBoundary
        @Override
        public boolean canBeJavaDouble(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).canBeJavaDouble(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around asJavaDoubleWithState.
         */
        @TruffleBoundary
        @Override
        public double asJavaDoubleWithState(Object receiver, ThreadState threadState) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asJavaDoubleWithState(receiver, threadState);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around canBePInt.
         */
        @TruffleBoundary
        @Override
        public boolean canBePInt(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).canBePInt(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around asPIntWithState.
         */
        @TruffleBoundary
        @Override
        public Object asPIntWithState(Object receiver, ThreadState threadState) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asPIntWithState(receiver, threadState);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around canBeJavaLong.
         */
        @TruffleBoundary
        @Override
        public boolean canBeJavaLong(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).canBeJavaLong(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around asJavaLongWithState.
         */
        @TruffleBoundary
        @Override
        public long asJavaLongWithState(Object receiver, ThreadState threadState) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asJavaLongWithState(receiver, threadState);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around asSizeWithState.
         */
        @TruffleBoundary
        @Override
        public int asSizeWithState(Object receiver, Object errorType, ThreadState threadState) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).asSizeWithState(receiver, errorType, threadState);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isSequence.
         */
        @TruffleBoundary
        @Override
        public boolean isSequence(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isSequence(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isTrueWithState.
         */
        @TruffleBoundary
        @Override
        public boolean isTrueWithState(Object receiver, ThreadState state) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isTrueWithState(receiver, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around lengthWithState.
         */
        @TruffleBoundary
        @Override
        public int lengthWithState(Object receiver, ThreadState state) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).lengthWithState(receiver, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isMapping.
         */
        @TruffleBoundary
        @Override
        public boolean isMapping(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isMapping(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isSequenceType.
         */
        @TruffleBoundary
        @Override
        public boolean isSequenceType(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isSequenceType(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isMappingType.
         */
        @TruffleBoundary
        @Override
        public boolean isMappingType(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isMappingType(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isBuffer.
         */
        @TruffleBoundary
        @Override
        public boolean isBuffer(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isBuffer(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around getBufferLength; its checked exception passes out after the
         * finally restore.
         */
        @TruffleBoundary
        @Override
        public int getBufferLength(Object receiver) throws UnsupportedMessageException {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).getBufferLength(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around getBufferBytes, with the same exception handling.
         */
        @TruffleBoundary
        @Override
        public byte[] getBufferBytes(Object receiver) throws UnsupportedMessageException {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).getBufferBytes(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around isForeignObject.
         */
        @TruffleBoundary
        @Override
        public boolean isForeignObject(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).isForeignObject(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around getDelegatedValue.
         */
        @TruffleBoundary
        @Override
        public Object getDelegatedValue(Object receiver) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).getDelegatedValue(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around typeCheck.
         */
        @TruffleBoundary
        @Override
        public boolean typeCheck(Object receiver, Object type) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).typeCheck(receiver, type);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Encapsulating swap around getIteratorWithState.
         */
        @TruffleBoundary
        @Override
        public Object getIteratorWithState(Object receiver, ThreadState state) {
            assert getRootNode() != null : ERROR_MESSAGE;
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(this.getParent());
            try {
                return ((PythonObjectLibrary) INSTANCE.getUncached(receiver)).getIteratorWithState(receiver, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Megamorphic, matching the cost CachedDispatchFirst reports once it holds this node.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Accepts any receiver, so the head's walk always ends at this node after the switch.
         */
        @Override
        public boolean accepts(Object receiver) {
            return true;
        }

    }

}
