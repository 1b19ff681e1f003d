/*
 * Routes calls to the HashingStorageLibrary's 33 messages to the code that handles them, with one
 * Message constant for each operation. When the class is initialized it registers itself as the
 * factory for the library and registers a Default export as the fallback for HashingStorage
 * receivers. Callers reach an implementation through one of these dispatchers: CachedDispatchFirst
 * keeps a chain of per-class libraries up to a limit and then switches to
 * CachedToUncachedDispatch; UncachedDispatch looks up a library on every call; Proxy turns each
 * call into a reflective send; Delegate can redirect single messages to a delegate object. Default
 * forwards 21 messages to the inherited HashingStorageLibrary methods and throws
 * AbstractMethodError for the other 12. Each message's integer index links the Message constants,
 * the constructor's message list, the switch in genericDispatch, the bit set and the Delegate
 * checks, so these numbers must stay in step.
 */
package com.oracle.graal.python.builtins.objects.common;

import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.Library;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.library.Message;
import com.oracle.truffle.api.library.ReflectionLibrary;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.utilities.FinalBitSet;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.concurrent.locks.Lock;

/**
 * INSTANCE, the single object of this factory, is what the dispatch nodes below call create and
 * getUncached on. Every library they build for a HashingStorage receiver therefore comes from the
 * registrations made in this class's static block.
 */
@GeneratedBy(HashingStorageLibrary.class)
final class HashingStorageLibraryGen extends LibraryFactory<HashingStorageLibrary> {

    /**
     * This field comes first because Java runs static initializers in textual order. Every
     * MessageImpl constructor and the private factory constructor read LIBRARY_CLASS, so moving it
     * below those fields would hand them null.
     */
    private static final Class<HashingStorageLibrary> LIBRARY_CLASS = lazyLibraryClass();
    /**
     * Each MessageImpl takes a name, an index, the result class and the parameter classes, with
     * the receiver first. The index is the message's identity in this class: its slot in the
     * constructor's list, its case in genericDispatch, its bit from createMessageBitSet and the
     * number Delegate passes to isDelegated. lengthWithState has two parameters, HashingStorage
     * and ThreadState, so a generic call must supply one argument after the receiver.
     */
    private static final Message LENGTH_WITH_STATE = new MessageImpl("lengthWithState", 0, int.class, HashingStorage.class, PArguments.ThreadState.class);
    /**
     * Each variant without a ThreadState parameter sits directly after its WithState partner:
     * length at 1 after lengthWithState at 0. The same pairing holds for hasKey, getItem, delItem,
     * equals, compareKeys, compareEntries, intersect, isDisjoint and diff.
     */
    private static final Message LENGTH = new MessageImpl("length", 1, int.class, HashingStorage.class);
    private static final Message HAS_KEY_WITH_STATE = new MessageImpl("hasKeyWithState", 2, boolean.class, HashingStorage.class, Object.class, PArguments.ThreadState.class);
    private static final Message HAS_KEY = new MessageImpl("hasKey", 3, boolean.class, HashingStorage.class, Object.class);
    private static final Message GET_ITEM_WITH_STATE = new MessageImpl("getItemWithState", 4, Object.class, HashingStorage.class, Object.class, PArguments.ThreadState.class);
    private static final Message GET_ITEM = new MessageImpl("getItem", 5, Object.class, HashingStorage.class, Object.class);
    /**
     * setItemWithState takes key, value and state, four parameters counting the receiver, and no
     * setItem without state appears among these constants. Like the delete, clear, copy and
     * set-algebra messages, it returns a HashingStorage rather than nothing, and every dispatcher
     * below passes that result back unchanged.
     */
    private static final Message SET_ITEM_WITH_STATE = new MessageImpl("setItemWithState", 6, HashingStorage.class, HashingStorage.class, Object.class, Object.class, PArguments.ThreadState.class);
    private static final Message DEL_ITEM_WITH_STATE = new MessageImpl("delItemWithState", 7, HashingStorage.class, HashingStorage.class, Object.class, PArguments.ThreadState.class);
    private static final Message DEL_ITEM = new MessageImpl("delItem", 8, HashingStorage.class, HashingStorage.class, Object.class);
    /**
     * forEachUntyped carries a ForEachNode and an extra argument. genericDispatch casts the first
     * to ForEachNode and passes the second on as a plain Object, and the Default export throws
     * AbstractMethodError for this message.
     */
    private static final Message FOR_EACH_UNTYPED = new MessageImpl("forEachUntyped", 9, Object.class, HashingStorage.class, HashingStorageLibrary.ForEachNode.class, Object.class);
    private static final Message ADD_ALL_TO_OTHER = new MessageImpl("addAllToOther", 10, HashingStorage.class, HashingStorage.class, HashingStorage.class);
    private static final Message CLEAR = new MessageImpl("clear", 11, HashingStorage.class, HashingStorage.class);
    private static final Message COPY = new MessageImpl("copy", 12, HashingStorage.class, HashingStorage.class);
    private static final Message EQUALS_WITH_STATE = new MessageImpl("equalsWithState", 13, boolean.class, HashingStorage.class, HashingStorage.class, PArguments.ThreadState.class);
    private static final Message EQUALS = new MessageImpl("equals", 14, boolean.class, HashingStorage.class, HashingStorage.class);
    private static final Message COMPARE_KEYS_WITH_STATE = new MessageImpl("compareKeysWithState", 15, int.class, HashingStorage.class, HashingStorage.class, PArguments.ThreadState.class);
    private static final Message COMPARE_KEYS = new MessageImpl("compareKeys", 16, int.class, HashingStorage.class, HashingStorage.class);
    private static final Message COMPARE_ENTRIES_WITH_STATE = new MessageImpl("compareEntriesWithState", 17, int.class, HashingStorage.class, HashingStorage.class, PArguments.ThreadState.class);
    private static final Message COMPARE_ENTRIES = new MessageImpl("compareEntries", 18, int.class, HashingStorage.class, HashingStorage.class);
    private static final Message INTERSECT_WITH_STATE = new MessageImpl("intersectWithState", 19, HashingStorage.class, HashingStorage.class, HashingStorage.class, PArguments.ThreadState.class);
    private static final Message INTERSECT = new MessageImpl("intersect", 20, HashingStorage.class, HashingStorage.class, HashingStorage.class);
    private static final Message IS_DISJOINT_WITH_STATE = new MessageImpl("isDisjointWithState", 21, boolean.class, HashingStorage.class, HashingStorage.class, PArguments.ThreadState.class);
    private static final Message IS_DISJOINT = new MessageImpl("isDisjoint", 22, boolean.class, HashingStorage.class, HashingStorage.class);
    /**
     * Unlike intersect, isDisjoint and diff, the xor and union messages have no WithState variant
     * in this list.
     */
    private static final Message XOR = new MessageImpl("xor", 23, HashingStorage.class, HashingStorage.class, HashingStorage.class);
    private static final Message UNION = new MessageImpl("union", 24, HashingStorage.class, HashingStorage.class, HashingStorage.class);
    private static final Message DIFF_WITH_STATE = new MessageImpl("diffWithState", 25, HashingStorage.class, HashingStorage.class, HashingStorage.class, PArguments.ThreadState.class);
    private static final Message DIFF = new MessageImpl("diff", 26, HashingStorage.class, HashingStorage.class, HashingStorage.class);
    /**
     * The six iteration messages at indices 27 to 32 take only the receiver and return a
     * HashingStorageIterable. The Default export forwards none of them and throws
     * AbstractMethodError instead.
     */
    private static final Message KEYS = new MessageImpl("keys", 27, HashingStorageLibrary.HashingStorageIterable.class, HashingStorage.class);
    private static final Message REVERSE_KEYS = new MessageImpl("reverseKeys", 28, HashingStorageLibrary.HashingStorageIterable.class, HashingStorage.class);
    private static final Message VALUES = new MessageImpl("values", 29, HashingStorageLibrary.HashingStorageIterable.class, HashingStorage.class);
    private static final Message REVERSE_VALUES = new MessageImpl("reverseValues", 30, HashingStorageLibrary.HashingStorageIterable.class, HashingStorage.class);
    private static final Message ENTRIES = new MessageImpl("entries", 31, HashingStorageLibrary.HashingStorageIterable.class, HashingStorage.class);
    private static final Message REVERSE_ENTRIES = new MessageImpl("reverseEntries", 32, HashingStorageLibrary.HashingStorageIterable.class, HashingStorage.class);

    /**
     * Hands LibraryFactory all 33 messages in index order, so position i in the list holds the
     * message whose index field is i. Keep that order when adding a message. The list is wrapped
     * as unmodifiable, so it cannot be changed through this reference.
     */
    private HashingStorageLibraryGen() {
        super(HashingStorageLibraryGen.LIBRARY_CLASS, Collections.unmodifiableList(Arrays.asList(new Message[]{LENGTH_WITH_STATE, LENGTH, HAS_KEY_WITH_STATE, HAS_KEY, GET_ITEM_WITH_STATE, GET_ITEM, SET_ITEM_WITH_STATE, DEL_ITEM_WITH_STATE, DEL_ITEM, FOR_EACH_UNTYPED, ADD_ALL_TO_OTHER, CLEAR, COPY, EQUALS_WITH_STATE, EQUALS, COMPARE_KEYS_WITH_STATE, COMPARE_KEYS, COMPARE_ENTRIES_WITH_STATE, COMPARE_ENTRIES, INTERSECT_WITH_STATE, INTERSECT, IS_DISJOINT_WITH_STATE, IS_DISJOINT, XOR, UNION, DIFF_WITH_STATE, DIFF, KEYS, REVERSE_KEYS, VALUES, REVERSE_VALUES,
                        ENTRIES, REVERSE_ENTRIES})));
    }

    /**
     * Loads the library class by name with initialize set to false, so looking it up here does not
     * run HashingStorageLibrary's static initializer while this class is still being initialized.
     * A ClassNotFoundException cannot be recovered from, so it becomes the internal error produced
     * by shouldNotReachHere.
     */
    private static Class<HashingStorageLibrary> lazyLibraryClass() {
        try {
            return (Class<HashingStorageLibrary>) Class.forName("com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary", false, HashingStorageLibraryGen.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw CompilerDirectives.shouldNotReachHere(e);
        }
    }

    /**
     * Ignores the receiver and always answers HashingStorageLibrary.class, whatever object is
     * passed.
     */
    @Override
    protected Class<?> getDefaultClass(Object receiver) {
        return HashingStorageLibrary.class;
    }

    /**
     * Serves reflective access. The returned Proxy sends every message through the given
     * ReflectionLibrary instead of calling an implementation directly.
     */
    @Override
    protected HashingStorageLibrary createProxy(ReflectionLibrary library) {
        return new HashingStorageLibraryGen.Proxy(library);
    }

    /**
     * Created after LIBRARY_CLASS and all Message constants, because its constructor puts them
     * into the message list. It is declared before the static block, which registers it.
     */
    private static final HashingStorageLibraryGen INSTANCE = new HashingStorageLibraryGen();

    /**
     * Resolved once. It is read only in the assertions of the two accepts methods in Default,
     * where it checks that an accepted receiver has no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Registers the Default export for HashingStorage receivers, then this factory for
        // HashingStorageLibrary. Both calls read LIBRARY_CLASS and INSTANCE, which are already set
        // because their fields are declared above this block.
        LibraryExport.register(HashingStorageLibraryGen.LIBRARY_CLASS, new Default());
        LibraryFactory.register(HashingStorageLibraryGen.LIBRARY_CLASS, HashingStorageLibraryGen.INSTANCE);
    }

    /**
     * Turns a list of messages into a FinalBitSet keyed by each message's index. The BitSet starts
     * sized for two bits and grows as needed; REVERSE_ENTRIES sets bit 32 and LENGTH sets bit 1,
     * for example. A Message that is not a MessageImpl of this class fails the cast with
     * ClassCastException.
     */
    protected FinalBitSet createMessageBitSet(Message... messagesArray) {
        BitSet bitSet = new BitSet(2);
        for (Message message : messagesArray) {
            bitSet.set(((HashingStorageLibraryGen.MessageImpl) message).index);
        }
        return FinalBitSet.valueOf(bitSet);
    }

    /**
     * Wraps an existing library in Delegate. Delegate decides for each message whether to forward
     * the call to a delegate object read from the receiver or to the wrapped library itself.
     */
    @Override
    protected HashingStorageLibrary createDelegate(HashingStorageLibrary delegate) {
        return new Delegate(delegate);
    }

    /**
     * Reflective entry point. The message selects which library method to call, the receiver comes
     * separately, and args holds the remaining arguments starting at offset.
     */
    @Override
    protected Object genericDispatch(Library originalLib, Object receiver, Message message, Object[] args, int offset) throws Exception {
        HashingStorageLibrary lib = (HashingStorageLibrary) originalLib;
        HashingStorageLibraryGen.MessageImpl messageImpl = (HashingStorageLibraryGen.MessageImpl) message;

        // The message's parameter count includes the receiver, which is not in args, hence the
        // minus one. Example: hasKeyWithState has three parameters, so with offset 1 args must
        // have length 3, with the key at 1 and the state at 2. On a mismatch the code leaves
        // compiled code and throws IllegalArgumentException before any argument is cast.
        if (messageImpl.getParameterCount() - 1 != args.length - offset) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            throw new IllegalArgumentException("Invalid number of arguments.");
        }

        // Each case casts the arguments to the declared parameter classes and calls the matching
        // method on lib, so an argument of the wrong type ends in ClassCastException. Primitive
        // results such as int and boolean are boxed when they are returned as Object.
        switch (messageImpl.index) {
            case 0:
                return lib.lengthWithState((HashingStorage) receiver, (PArguments.ThreadState) args[offset]);
            case 1:
                return lib.length((HashingStorage) receiver);
            case 2:
                return lib.hasKeyWithState((HashingStorage) receiver, args[offset], (PArguments.ThreadState) args[offset + 1]);
            case 3:
                return lib.hasKey((HashingStorage) receiver, args[offset]);
            case 4:
                return lib.getItemWithState((HashingStorage) receiver, args[offset], (PArguments.ThreadState) args[offset + 1]);
            case 5:
                return lib.getItem((HashingStorage) receiver, args[offset]);
            case 6:
                return lib.setItemWithState((HashingStorage) receiver, args[offset], args[offset + 1], (PArguments.ThreadState) args[offset + 2]);
            case 7:
                return lib.delItemWithState((HashingStorage) receiver, args[offset], (PArguments.ThreadState) args[offset + 1]);
            case 8:
                return lib.delItem((HashingStorage) receiver, args[offset]);
            case 9:
                return lib.forEachUntyped((HashingStorage) receiver, (HashingStorageLibrary.ForEachNode) args[offset], args[offset + 1]);
            case 10:
                return lib.addAllToOther((HashingStorage) receiver, (HashingStorage) args[offset]);
            case 11:
                return lib.clear((HashingStorage) receiver);
            case 12:
                return lib.copy((HashingStorage) receiver);
            case 13:
                return lib.equalsWithState((HashingStorage) receiver, (HashingStorage) args[offset], (PArguments.ThreadState) args[offset + 1]);
            case 14:
                return lib.equals((HashingStorage) receiver, (HashingStorage) args[offset]);
            case 15:
                return lib.compareKeysWithState((HashingStorage) receiver, (HashingStorage) args[offset], (PArguments.ThreadState) args[offset + 1]);
            case 16:
                return lib.compareKeys((HashingStorage) receiver, (HashingStorage) args[offset]);
            case 17:
                return lib.compareEntriesWithState((HashingStorage) receiver, (HashingStorage) args[offset], (PArguments.ThreadState) args[offset + 1]);
            case 18:
                return lib.compareEntries((HashingStorage) receiver, (HashingStorage) args[offset]);
            case 19:
                return lib.intersectWithState((HashingStorage) receiver, (HashingStorage) args[offset], (PArguments.ThreadState) args[offset + 1]);
            case 20:
                return lib.intersect((HashingStorage) receiver, (HashingStorage) args[offset]);
            case 21:
                return lib.isDisjointWithState((HashingStorage) receiver, (HashingStorage) args[offset], (PArguments.ThreadState) args[offset + 1]);
            case 22:
                return lib.isDisjoint((HashingStorage) receiver, (HashingStorage) args[offset]);
            case 23:
                return lib.xor((HashingStorage) receiver, (HashingStorage) args[offset]);
            case 24:
                return lib.union((HashingStorage) receiver, (HashingStorage) args[offset]);
            case 25:
                return lib.diffWithState((HashingStorage) receiver, (HashingStorage) args[offset], (PArguments.ThreadState) args[offset + 1]);
            case 26:
                return lib.diff((HashingStorage) receiver, (HashingStorage) args[offset]);
            case 27:
                return lib.keys((HashingStorage) receiver);
            case 28:
                return lib.reverseKeys((HashingStorage) receiver);
            case 29:
                return lib.values((HashingStorage) receiver);
            case 30:
                return lib.reverseValues((HashingStorage) receiver);
            case 31:
                return lib.entries((HashingStorage) receiver);
            case 32:
                return lib.reverseEntries((HashingStorage) receiver);
        }

        // Reached only for an index without a case. The cases cover 0 through 32, which is every
        // index the Message constants use.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        throw new AbstractMethodError(message.toString());
    }

    /**
     * Starts the inline cache as a single head node with no library and no successor. The first
     * call finds nothing that accepts its receiver and specializes the head for that receiver's
     * class. limit bounds how many entries the chain may grow to before it switches to uncached
     * dispatch.
     */
    @Override
    protected HashingStorageLibrary createDispatchImpl(int limit) {
        return new HashingStorageLibraryGen.CachedDispatchFirst(null, null, limit);
    }

    /**
     * Returns a dispatcher that looks up a fresh uncached library for each receiver on every call
     * instead of caching anything.
     */
    @Override
    protected HashingStorageLibrary createUncachedDispatch() {
        return new HashingStorageLibraryGen.UncachedDispatch();
    }

    /**
     * Message subclass that adds the index used to pick a switch case in genericDispatch and a bit
     * in createMessageBitSet.
     */
    @GeneratedBy(HashingStorageLibrary.class)
    private static class MessageImpl extends Message {

        final int index;

        /**
         * The raw Class casts only satisfy the generic signature of the Message constructor; the
         * values themselves pass through unchanged.
         */
        MessageImpl(String name, int index, Class<?> returnClass, Class<?>... parameterClasses) {
            super(HashingStorageLibraryGen.LIBRARY_CLASS, name, (Class) returnClass, (Class[]) parameterClasses);
            this.index = index;
        }

    }

    /**
     * A library in which every message becomes ReflectionLibrary.send, with the matching Message
     * constant and the non-receiver arguments in declared order. The library methods declare no
     * checked exceptions, so each method rethrows a RuntimeException unchanged and turns any other
     * Exception into the internal error from shouldNotReachHere.
     */
    @GeneratedBy(HashingStorageLibrary.class)
    private static final class Proxy extends HashingStorageLibrary {

        /**
         * A child node, so the reflection library is adopted into the same tree as this proxy and
         * can specialize there.
         */
        @Node.Child private ReflectionLibrary lib;

        Proxy(ReflectionLibrary lib) {
            this.lib = lib;
        }

        /**
         * Sends an array that holds only the state. The (int) cast unboxes the reply, so a null
         * reply throws NullPointerException and a reply that is not an Integer throws
         * ClassCastException.
         */
        @Override
        public int lengthWithState(HashingStorage receiver, PArguments.ThreadState state) {
            try {
                // The Message constant, not the Java method name, is what identifies the operation
                // to the reflection library.
                return (int) lib.send(receiver, HashingStorageLibraryGen.LENGTH_WITH_STATE, new Object[]{state});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * length takes no argument besides the receiver, so the array sent is empty. The same
         * holds for clear, copy and the six iteration messages.
         */
        @Override
        public int length(HashingStorage receiver) {
            try {
                return (int) lib.send(receiver, HashingStorageLibraryGen.LENGTH, new Object[]{});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * The array holds the key, then the state, the order of the declared parameters after the
         * receiver. The (boolean) cast unboxes the reply and fails on null.
         */
        @Override
        public boolean hasKeyWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            try {
                return (boolean) lib.send(receiver, HashingStorageLibraryGen.HAS_KEY_WITH_STATE, new Object[]{key, state});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends only the key; the reply is unboxed to boolean like the stateful variant.
         */
        @Override
        public boolean hasKey(HashingStorage receiver, Object key) {
            try {
                return (boolean) lib.send(receiver, HashingStorageLibraryGen.HAS_KEY, new Object[]{key});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Returns the reply as an Object without any cast, so whatever the receiver's
         * implementation answers, null included, reaches the caller unchanged.
         */
        @Override
        public Object getItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            try {
                return lib.send(receiver, HashingStorageLibraryGen.GET_ITEM_WITH_STATE, new Object[]{key, state});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends only the key and returns the raw reply, again without a cast.
         */
        @Override
        public Object getItem(HashingStorage receiver, Object key) {
            try {
                return lib.send(receiver, HashingStorageLibraryGen.GET_ITEM, new Object[]{key});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * The array carries key, value and state in that order. The reply is cast to
         * HashingStorage; a null reply passes that cast unchanged.
         */
        @Override
        public HashingStorage setItemWithState(HashingStorage receiver, Object key, Object value, PArguments.ThreadState state) {
            try {
                return (HashingStorage) lib.send(receiver, HashingStorageLibraryGen.SET_ITEM_WITH_STATE, new Object[]{key, value, state});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the key and the state, and casts the reply to HashingStorage.
         */
        @Override
        public HashingStorage delItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            try {
                return (HashingStorage) lib.send(receiver, HashingStorageLibraryGen.DEL_ITEM_WITH_STATE, new Object[]{key, state});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends only the key; the reply is cast to HashingStorage.
         */
        @Override
        public HashingStorage delItem(HashingStorage receiver, Object key) {
            try {
                return (HashingStorage) lib.send(receiver, HashingStorageLibraryGen.DEL_ITEM, new Object[]{key});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the ForEachNode and its extra argument as two array slots and returns the reply
         * without a cast.
         */
        @Override
        public Object forEachUntyped(HashingStorage receiver, HashingStorageLibrary.ForEachNode<Object> node, Object arg) {
            try {
                return lib.send(receiver, HashingStorageLibraryGen.FOR_EACH_UNTYPED, new Object[]{node, arg});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the other storage as the single argument and casts the reply to HashingStorage.
         */
        @Override
        public HashingStorage addAllToOther(HashingStorage receiver, HashingStorage other) {
            try {
                return (HashingStorage) lib.send(receiver, HashingStorageLibraryGen.ADD_ALL_TO_OTHER, new Object[]{other});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends an empty argument array; the reply is cast to HashingStorage.
         */
        @Override
        public HashingStorage clear(HashingStorage receiver) {
            try {
                return (HashingStorage) lib.send(receiver, HashingStorageLibraryGen.CLEAR, new Object[]{});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Same shape as clear: no arguments, and the reply is cast to HashingStorage.
         */
        @Override
        public HashingStorage copy(HashingStorage receiver) {
            try {
                return (HashingStorage) lib.send(receiver, HashingStorageLibraryGen.COPY, new Object[]{});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the other storage and the state. The boolean reply is unboxed, so a null reply
         * throws NullPointerException.
         */
        @Override
        public boolean equalsWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            try {
                return (boolean) lib.send(receiver, HashingStorageLibraryGen.EQUALS_WITH_STATE, new Object[]{other, state});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * This equals is an overload with two HashingStorage parameters, so it does not override
         * Object.equals. It sends only the other storage.
         */
        @Override
        public boolean equals(HashingStorage receiver, HashingStorage other) {
            try {
                return (boolean) lib.send(receiver, HashingStorageLibraryGen.EQUALS, new Object[]{other});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the other storage and the state; the int reply is unboxed.
         */
        @Override
        public int compareKeysWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            try {
                return (int) lib.send(receiver, HashingStorageLibraryGen.COMPARE_KEYS_WITH_STATE, new Object[]{other, state});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends only the other storage; the int reply is unboxed.
         */
        @Override
        public int compareKeys(HashingStorage receiver, HashingStorage other) {
            try {
                return (int) lib.send(receiver, HashingStorageLibraryGen.COMPARE_KEYS, new Object[]{other});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Same argument layout as compareKeysWithState, sent with the entries message instead.
         */
        @Override
        public int compareEntriesWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            try {
                return (int) lib.send(receiver, HashingStorageLibraryGen.COMPARE_ENTRIES_WITH_STATE, new Object[]{other, state});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the other storage alone and unboxes the int reply.
         */
        @Override
        public int compareEntries(HashingStorage receiver, HashingStorage other) {
            try {
                return (int) lib.send(receiver, HashingStorageLibraryGen.COMPARE_ENTRIES, new Object[]{other});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the other storage and the state, and casts the reply to HashingStorage.
         */
        @Override
        public HashingStorage intersectWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            try {
                return (HashingStorage) lib.send(receiver, HashingStorageLibraryGen.INTERSECT_WITH_STATE, new Object[]{other, state});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the other storage alone; the reply is cast to HashingStorage.
         */
        @Override
        public HashingStorage intersect(HashingStorage receiver, HashingStorage other) {
            try {
                return (HashingStorage) lib.send(receiver, HashingStorageLibraryGen.INTERSECT, new Object[]{other});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the other storage and the state; the reply is unboxed to boolean.
         */
        @Override
        public boolean isDisjointWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            try {
                return (boolean) lib.send(receiver, HashingStorageLibraryGen.IS_DISJOINT_WITH_STATE, new Object[]{other, state});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the other storage alone; the reply is unboxed to boolean.
         */
        @Override
        public boolean isDisjoint(HashingStorage receiver, HashingStorage other) {
            try {
                return (boolean) lib.send(receiver, HashingStorageLibraryGen.IS_DISJOINT, new Object[]{other});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the other storage alone; xor has no state-taking message to send instead.
         */
        @Override
        public HashingStorage xor(HashingStorage receiver, HashingStorage other) {
            try {
                return (HashingStorage) lib.send(receiver, HashingStorageLibraryGen.XOR, new Object[]{other});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the other storage alone and casts the reply, as xor does.
         */
        @Override
        public HashingStorage union(HashingStorage receiver, HashingStorage other) {
            try {
                return (HashingStorage) lib.send(receiver, HashingStorageLibraryGen.UNION, new Object[]{other});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the other storage and the state; the reply is cast to HashingStorage.
         */
        @Override
        public HashingStorage diffWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            try {
                return (HashingStorage) lib.send(receiver, HashingStorageLibraryGen.DIFF_WITH_STATE, new Object[]{other, state});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends the other storage alone; the reply is cast to HashingStorage.
         */
        @Override
        public HashingStorage diff(HashingStorage receiver, HashingStorage other) {
            try {
                return (HashingStorage) lib.send(receiver, HashingStorageLibraryGen.DIFF, new Object[]{other});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends an empty argument array. The cast checks only the raw HashingStorageIterable type,
         * because generic element types are erased at run time.
         */
        @Override
        public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver) {
            try {
                return (HashingStorageLibrary.HashingStorageIterable<Object>) lib.send(receiver, HashingStorageLibraryGen.KEYS, new Object[]{});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Same as keys, but sends REVERSE_KEYS.
         */
        @Override
        public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
            try {
                return (HashingStorageLibrary.HashingStorageIterable<Object>) lib.send(receiver, HashingStorageLibraryGen.REVERSE_KEYS, new Object[]{});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends VALUES with no arguments; as with keys, the cast checks only the raw iterable
         * type.
         */
        @Override
        public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage receiver) {
            try {
                return (HashingStorageLibrary.HashingStorageIterable<Object>) lib.send(receiver, HashingStorageLibraryGen.VALUES, new Object[]{});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends REVERSE_VALUES with no arguments.
         */
        @Override
        public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage receiver) {
            try {
                return (HashingStorageLibrary.HashingStorageIterable<Object>) lib.send(receiver, HashingStorageLibraryGen.REVERSE_VALUES, new Object[]{});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends ENTRIES. The cast checks for HashingStorageIterable but not that its elements are
         * DictEntry.
         */
        @Override
        public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> entries(HashingStorage receiver) {
            try {
                return (HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry>) lib.send(receiver, HashingStorageLibraryGen.ENTRIES, new Object[]{});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Sends REVERSE_ENTRIES and casts the reply the same way entries does.
         */
        @Override
        public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> reverseEntries(HashingStorage receiver) {
            try {
                return (HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry>) lib.send(receiver, HashingStorageLibraryGen.REVERSE_ENTRIES, new Object[]{});
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw CompilerDirectives.shouldNotReachHere(e);
            }
        }

        /**
         * Acceptance is decided entirely by the reflection library for this receiver.
         */
        @Override
        public boolean accepts(Object receiver) {
            return lib.accepts(receiver);
        }

    }

    /**
     * A library that wraps another one and, message by message, either forwards to it or redirects
     * to a delegate object. Each method passes its own message index to isDelegated. When that
     * answers true, the method reads the delegate from the receiver, gets a library for the
     * delegate and calls the same message on it; otherwise it calls the wrapped library with the
     * original receiver.
     */
    @GeneratedBy(HashingStorageLibrary.class)
    private static final class Delegate extends HashingStorageLibrary {

        /**
         * The wrapped library. Every delegation check and lookup in the methods below is made
         * against it, and acceptance and adoptability are taken from it.
         */
        @Node.Child private HashingStorageLibrary delegateLibrary;

        Delegate(HashingStorageLibrary delegate) {
            this.delegateLibrary = delegate;
        }

        /**
         * Index 0 is LENGTH_WITH_STATE. On the delegated path the delegate object is cast to
         * HashingStorage before the call, so a delegate of another type ends in
         * ClassCastException. The state argument goes through unchanged on both paths.
         */
        @Override
        public int lengthWithState(HashingStorage receiver, PArguments.ThreadState state) {
            if (isDelegated(this.delegateLibrary, 0)) {
                // The delegate is read per call from this receiver, so different receivers can
                // lead to different delegate objects.
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                // The library is chosen for the delegate object, not for the original receiver, so
                // the delegate's own class decides which implementation runs.
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.lengthWithState((HashingStorage) delegate_, state);
            } else {
                return this.delegateLibrary.lengthWithState(receiver, state);
            }
        }

        /**
         * Index 1, LENGTH. There is nothing to forward besides the receiver.
         */
        @Override
        public int length(HashingStorage receiver) {
            if (isDelegated(this.delegateLibrary, 1)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.length((HashingStorage) delegate_);
            } else {
                return this.delegateLibrary.length(receiver);
            }
        }

        /**
         * Index 2, HAS_KEY_WITH_STATE. The key and state reach whichever library handles the call
         * unchanged.
         */
        @Override
        public boolean hasKeyWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            if (isDelegated(this.delegateLibrary, 2)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.hasKeyWithState((HashingStorage) delegate_, key, state);
            } else {
                return this.delegateLibrary.hasKeyWithState(receiver, key, state);
            }
        }

        /**
         * Index 3, HAS_KEY. Only the receiver side can be redirected; the key is passed through
         * untouched.
         */
        @Override
        public boolean hasKey(HashingStorage receiver, Object key) {
            if (isDelegated(this.delegateLibrary, 3)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.hasKey((HashingStorage) delegate_, key);
            } else {
                return this.delegateLibrary.hasKey(receiver, key);
            }
        }

        /**
         * Index 4, GET_ITEM_WITH_STATE. The value returned by the delegate's library comes back
         * directly, without being wrapped.
         */
        @Override
        public Object getItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            if (isDelegated(this.delegateLibrary, 4)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.getItemWithState((HashingStorage) delegate_, key, state);
            } else {
                return this.delegateLibrary.getItemWithState(receiver, key, state);
            }
        }

        /**
         * Index 5, GET_ITEM. Same as the stateful variant without the state argument.
         */
        @Override
        public Object getItem(HashingStorage receiver, Object key) {
            if (isDelegated(this.delegateLibrary, 5)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.getItem((HashingStorage) delegate_, key);
            } else {
                return this.delegateLibrary.getItem(receiver, key);
            }
        }

        /**
         * Index 6, SET_ITEM_WITH_STATE. On the delegated path the returned storage is the delegate
         * library's result for the delegate object; it is not mapped back to the original
         * receiver.
         */
        @Override
        public HashingStorage setItemWithState(HashingStorage receiver, Object key, Object value, PArguments.ThreadState state) {
            if (isDelegated(this.delegateLibrary, 6)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.setItemWithState((HashingStorage) delegate_, key, value, state);
            } else {
                return this.delegateLibrary.setItemWithState(receiver, key, value, state);
            }
        }

        /**
         * Index 7, DEL_ITEM_WITH_STATE. As with setItemWithState, the delegate's result is
         * returned without any mapping back.
         */
        @Override
        public HashingStorage delItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            if (isDelegated(this.delegateLibrary, 7)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.delItemWithState((HashingStorage) delegate_, key, state);
            } else {
                return this.delegateLibrary.delItemWithState(receiver, key, state);
            }
        }

        /**
         * Index 8, DEL_ITEM, the delete without state.
         */
        @Override
        public HashingStorage delItem(HashingStorage receiver, Object key) {
            if (isDelegated(this.delegateLibrary, 8)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.delItem((HashingStorage) delegate_, key);
            } else {
                return this.delegateLibrary.delItem(receiver, key);
            }
        }

        /**
         * Index 9, FOR_EACH_UNTYPED. The node and its argument are handed on unchanged; only the
         * receiver may be swapped for the delegate.
         */
        @Override
        public Object forEachUntyped(HashingStorage receiver, HashingStorageLibrary.ForEachNode<Object> node, Object arg) {
            if (isDelegated(this.delegateLibrary, 9)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.forEachUntyped((HashingStorage) delegate_, node, arg);
            } else {
                return this.delegateLibrary.forEachUntyped(receiver, node, arg);
            }
        }

        /**
         * Index 10, ADD_ALL_TO_OTHER. Only the receiver is replaced by the delegate; the other
         * storage stays as given.
         */
        @Override
        public HashingStorage addAllToOther(HashingStorage receiver, HashingStorage other) {
            if (isDelegated(this.delegateLibrary, 10)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.addAllToOther((HashingStorage) delegate_, other);
            } else {
                return this.delegateLibrary.addAllToOther(receiver, other);
            }
        }

        /**
         * Index 11, CLEAR. When delegated, clear is called on the delegate object, and its result
         * is what is returned.
         */
        @Override
        public HashingStorage clear(HashingStorage receiver) {
            if (isDelegated(this.delegateLibrary, 11)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.clear((HashingStorage) delegate_);
            } else {
                return this.delegateLibrary.clear(receiver);
            }
        }

        /**
         * Index 12, COPY. When delegated, copy is called on the delegate object, not on the
         * original receiver.
         */
        @Override
        public HashingStorage copy(HashingStorage receiver) {
            if (isDelegated(this.delegateLibrary, 12)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.copy((HashingStorage) delegate_);
            } else {
                return this.delegateLibrary.copy(receiver);
            }
        }

        /**
         * Index 13, EQUALS_WITH_STATE. Only the receiver side is redirected; the other storage is
         * passed on as given.
         */
        @Override
        public boolean equalsWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            if (isDelegated(this.delegateLibrary, 13)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.equalsWithState((HashingStorage) delegate_, other, state);
            } else {
                return this.delegateLibrary.equalsWithState(receiver, other, state);
            }
        }

        /**
         * Index 14, EQUALS.
         */
        @Override
        public boolean equals(HashingStorage receiver, HashingStorage other) {
            if (isDelegated(this.delegateLibrary, 14)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.equals((HashingStorage) delegate_, other);
            } else {
                return this.delegateLibrary.equals(receiver, other);
            }
        }

        /**
         * Index 15, COMPARE_KEYS_WITH_STATE.
         */
        @Override
        public int compareKeysWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            if (isDelegated(this.delegateLibrary, 15)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.compareKeysWithState((HashingStorage) delegate_, other, state);
            } else {
                return this.delegateLibrary.compareKeysWithState(receiver, other, state);
            }
        }

        /**
         * Index 16, COMPARE_KEYS.
         */
        @Override
        public int compareKeys(HashingStorage receiver, HashingStorage other) {
            if (isDelegated(this.delegateLibrary, 16)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.compareKeys((HashingStorage) delegate_, other);
            } else {
                return this.delegateLibrary.compareKeys(receiver, other);
            }
        }

        /**
         * Index 17, COMPARE_ENTRIES_WITH_STATE.
         */
        @Override
        public int compareEntriesWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            if (isDelegated(this.delegateLibrary, 17)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.compareEntriesWithState((HashingStorage) delegate_, other, state);
            } else {
                return this.delegateLibrary.compareEntriesWithState(receiver, other, state);
            }
        }

        /**
         * Index 18, COMPARE_ENTRIES.
         */
        @Override
        public int compareEntries(HashingStorage receiver, HashingStorage other) {
            if (isDelegated(this.delegateLibrary, 18)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.compareEntries((HashingStorage) delegate_, other);
            } else {
                return this.delegateLibrary.compareEntries(receiver, other);
            }
        }

        /**
         * Index 19, INTERSECT_WITH_STATE. The other operand is not checked for a delegate of its
         * own.
         */
        @Override
        public HashingStorage intersectWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            if (isDelegated(this.delegateLibrary, 19)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.intersectWithState((HashingStorage) delegate_, other, state);
            } else {
                return this.delegateLibrary.intersectWithState(receiver, other, state);
            }
        }

        /**
         * Index 20, INTERSECT.
         */
        @Override
        public HashingStorage intersect(HashingStorage receiver, HashingStorage other) {
            if (isDelegated(this.delegateLibrary, 20)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.intersect((HashingStorage) delegate_, other);
            } else {
                return this.delegateLibrary.intersect(receiver, other);
            }
        }

        /**
         * Index 21, IS_DISJOINT_WITH_STATE.
         */
        @Override
        public boolean isDisjointWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            if (isDelegated(this.delegateLibrary, 21)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.isDisjointWithState((HashingStorage) delegate_, other, state);
            } else {
                return this.delegateLibrary.isDisjointWithState(receiver, other, state);
            }
        }

        /**
         * Index 22, IS_DISJOINT.
         */
        @Override
        public boolean isDisjoint(HashingStorage receiver, HashingStorage other) {
            if (isDelegated(this.delegateLibrary, 22)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.isDisjoint((HashingStorage) delegate_, other);
            } else {
                return this.delegateLibrary.isDisjoint(receiver, other);
            }
        }

        /**
         * Index 23, XOR.
         */
        @Override
        public HashingStorage xor(HashingStorage receiver, HashingStorage other) {
            if (isDelegated(this.delegateLibrary, 23)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.xor((HashingStorage) delegate_, other);
            } else {
                return this.delegateLibrary.xor(receiver, other);
            }
        }

        /**
         * Index 24, UNION.
         */
        @Override
        public HashingStorage union(HashingStorage receiver, HashingStorage other) {
            if (isDelegated(this.delegateLibrary, 24)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.union((HashingStorage) delegate_, other);
            } else {
                return this.delegateLibrary.union(receiver, other);
            }
        }

        /**
         * Index 25, DIFF_WITH_STATE.
         */
        @Override
        public HashingStorage diffWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            if (isDelegated(this.delegateLibrary, 25)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.diffWithState((HashingStorage) delegate_, other, state);
            } else {
                return this.delegateLibrary.diffWithState(receiver, other, state);
            }
        }

        /**
         * Index 26, DIFF.
         */
        @Override
        public HashingStorage diff(HashingStorage receiver, HashingStorage other) {
            if (isDelegated(this.delegateLibrary, 26)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.diff((HashingStorage) delegate_, other);
            } else {
                return this.delegateLibrary.diff(receiver, other);
            }
        }

        /**
         * Index 27, KEYS. When delegated, the iterable is produced for the delegate object by the
         * delegate's library.
         */
        @Override
        public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver) {
            if (isDelegated(this.delegateLibrary, 27)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.keys((HashingStorage) delegate_);
            } else {
                return this.delegateLibrary.keys(receiver);
            }
        }

        /**
         * Index 28, REVERSE_KEYS.
         */
        @Override
        public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
            if (isDelegated(this.delegateLibrary, 28)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.reverseKeys((HashingStorage) delegate_);
            } else {
                return this.delegateLibrary.reverseKeys(receiver);
            }
        }

        /**
         * Index 29, VALUES.
         */
        @Override
        public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage receiver) {
            if (isDelegated(this.delegateLibrary, 29)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.values((HashingStorage) delegate_);
            } else {
                return this.delegateLibrary.values(receiver);
            }
        }

        /**
         * Index 30, REVERSE_VALUES.
         */
        @Override
        public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage receiver) {
            if (isDelegated(this.delegateLibrary, 30)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.reverseValues((HashingStorage) delegate_);
            } else {
                return this.delegateLibrary.reverseValues(receiver);
            }
        }

        /**
         * Index 31, ENTRIES.
         */
        @Override
        public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> entries(HashingStorage receiver) {
            if (isDelegated(this.delegateLibrary, 31)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.entries((HashingStorage) delegate_);
            } else {
                return this.delegateLibrary.entries(receiver);
            }
        }

        /**
         * Index 32, REVERSE_ENTRIES, the highest index in use.
         */
        @Override
        public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> reverseEntries(HashingStorage receiver) {
            if (isDelegated(this.delegateLibrary, 32)) {
                Object delegate_ = readDelegate(this.delegateLibrary, receiver);
                HashingStorageLibrary delegate__ = getDelegateLibrary(this.delegateLibrary, delegate_);
                return delegate__.reverseEntries((HashingStorage) delegate_);
            } else {
                return this.delegateLibrary.reverseEntries(receiver);
            }
        }

        /**
         * Acceptance is that of the wrapped library; the delegate object plays no part in it.
         */
        @Override
        public boolean accepts(Object receiver) {
            return delegateLibrary.accepts(receiver);
        }

        /**
         * Reports NodeCost.NONE for this wrapper itself, whatever the wrapped library reports.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Adoptable exactly when the wrapped library is, so wrapping a library that is not
         * adoptable gives a wrapper that is not adoptable either.
         */
        @Override
        public boolean isAdoptable() {
            return this.delegateLibrary.isAdoptable();
        }

    }

    /**
     * The fallback export for HashingStorage receivers. It builds one library per receiver class:
     * Cached for entries in dispatch chains and Uncached for lookups on each call. Both accept
     * only receivers of the exact class they were built for.
     */
    @GeneratedBy(HashingStorageLibrary.class)
    private static final class Default extends LibraryExport<HashingStorageLibrary> {

        /**
         * Registers against HashingStorageLibrary with HashingStorage as the receiver class.
         */
        private Default() {
            super(HashingStorageLibrary.class, HashingStorage.class, false);
        }

        /**
         * The assertion states the precondition. With assertions off, a receiver that is not a
         * HashingStorage fails instead with ClassCastException in the Uncached constructor.
         */
        @Override
        protected HashingStorageLibrary createUncached(Object receiver) {
            assert receiver instanceof HashingStorage;
            HashingStorageLibrary uncached = new HashingStorageLibraryGen.Default.Uncached(receiver);
            return uncached;
        }

        /**
         * Same precondition as createUncached; here the Cached constructor performs the cast.
         */
        @Override
        protected HashingStorageLibrary createCached(Object receiver) {
            assert receiver instanceof HashingStorage;
            return new HashingStorageLibraryGen.Default.Cached(receiver);
        }

        /**
         * A per-class library used inside a dispatch chain. Forwarded messages cast the receiver
         * to the recorded class with castExact, so compiled code can treat the receiver's class as
         * that exact constant type. The 12 messages that are not forwarded throw
         * AbstractMethodError, and TruffleBoundary keeps them out of compiled code.
         */
        @GeneratedBy(HashingStorageLibrary.class)
        private static final class Cached extends HashingStorageLibrary {

            /**
             * The receiver's runtime class when this library was created, fixed for the life of
             * the library.
             */
            private final Class<? extends HashingStorage> receiverClass_;

            Cached(Object receiver) {
                HashingStorage receiver_ = (HashingStorage) receiver;
                this.receiverClass_ = (Class<? extends HashingStorage>) receiver_.getClass();
            }

            /**
             * Matches the exact class only: a library built for class A rejects an instance of a
             * subclass of A, which makes the chain add a separate entry for that subclass. When
             * the class matches, the assertion checks that the uncached DynamicDispatchLibrary
             * reports no dispatch target for the receiver.
             */
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) HashingStorageLibraryGen.DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            /**
             * Asserts acceptance, then calls the inherited HashingStorageLibrary method with the
             * receiver cast exactly to receiverClass_; the state passes through untouched.
             */
            @Override
            public int lengthWithState(HashingStorage receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // castExact performs no run-time check, so correctness rests on the accepts check
                // made before the call; the assertion above repeats that check when assertions are
                // on.
                return super.lengthWithState((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), state);
            }

            /**
             * Same pattern as lengthWithState, without the state argument.
             */
            @Override
            public int length(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.length((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_));
            }

            /**
             * Forwards the key and the state after the exact cast of the receiver.
             */
            @Override
            public boolean hasKeyWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.hasKeyWithState((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), key, state);
            }

            /**
             * Forwards only the key after the exact cast.
             */
            @Override
            public boolean hasKey(HashingStorage receiver, Object key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.hasKey((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), key);
            }

            /**
             * Forwards the key and the state; the inherited method's result is returned as is.
             */
            @Override
            public Object getItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.getItemWithState((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), key, state);
            }

            /**
             * Forwards only the key.
             */
            @Override
            public Object getItem(HashingStorage receiver, Object key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.getItem((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), key);
            }

            /**
             * Forwards the key, value and state; the storage returned by the inherited method goes
             * back to the caller.
             */
            @Override
            public HashingStorage setItemWithState(HashingStorage receiver, Object key, Object value, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.setItemWithState((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), key, value, state);
            }

            /**
             * Forwards the key and the state to the inherited delete.
             */
            @Override
            public HashingStorage delItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.delItemWithState((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), key, state);
            }

            /**
             * Forwards the key to the inherited delete without state.
             */
            @Override
            public HashingStorage delItem(HashingStorage receiver, Object key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.delItem((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), key);
            }

            /**
             * Not forwarded: after the acceptance assertion this always throws
             * AbstractMethodError, so a receiver class that depends on this export cannot use
             * forEachUntyped. TruffleBoundary keeps the throw out of compiled code.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object forEachUntyped(HashingStorage receiver, HashingStorageLibrary.ForEachNode<Object> node, Object arg) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            /**
             * Throws AbstractMethodError like forEachUntyped; addAllToOther has no forwarding path
             * in this export.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage addAllToOther(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            /**
             * clear is not forwarded either and always throws AbstractMethodError.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage clear(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            /**
             * copy always throws AbstractMethodError here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage copy(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            /**
             * Forwards the other storage and the state. Only the receiver gets the exact cast; the
             * other storage keeps its static type.
             */
            @Override
            public boolean equalsWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.equalsWithState((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), other, state);
            }

            /**
             * Forwards the other storage. This equals is an overload and is unrelated to
             * Object.equals.
             */
            @Override
            public boolean equals(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.equals((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), other);
            }

            /**
             * Forwards the other storage and the state to the inherited key comparison.
             */
            @Override
            public int compareKeysWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.compareKeysWithState((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), other, state);
            }

            /**
             * Forwards the other storage to the inherited key comparison.
             */
            @Override
            public int compareKeys(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.compareKeys((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), other);
            }

            /**
             * Forwards the other storage and the state to the inherited entry comparison.
             */
            @Override
            public int compareEntriesWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.compareEntriesWithState((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), other, state);
            }

            /**
             * Forwards the other storage to the inherited entry comparison.
             */
            @Override
            public int compareEntries(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.compareEntries((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), other);
            }

            /**
             * Forwards the other storage and the state; the other storage is not checked against
             * receiverClass_.
             */
            @Override
            public HashingStorage intersectWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.intersectWithState((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), other, state);
            }

            /**
             * Forwards the other storage to the inherited intersection.
             */
            @Override
            public HashingStorage intersect(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.intersect((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), other);
            }

            /**
             * Forwards the other storage and the state to the inherited disjointness test.
             */
            @Override
            public boolean isDisjointWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.isDisjointWithState((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), other, state);
            }

            /**
             * Forwards the other storage to the inherited disjointness test.
             */
            @Override
            public boolean isDisjoint(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.isDisjoint((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), other);
            }

            /**
             * xor is one of the 12 messages this export does not forward; it throws
             * AbstractMethodError.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage xor(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            /**
             * union throws AbstractMethodError here, unlike intersect and diff, which are
             * forwarded.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage union(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            /**
             * Forwards the other storage and the state to the inherited difference.
             */
            @Override
            public HashingStorage diffWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.diffWithState((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), other, state);
            }

            /**
             * Forwards the other storage to the inherited difference.
             */
            @Override
            public HashingStorage diff(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.diff((HashingStorage) CompilerDirectives.castExact(receiver, receiverClass_), other);
            }

            /**
             * All six iteration messages, starting here with keys, throw AbstractMethodError in
             * this export.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> entries(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            /**
             * reverseEntries, the last of the iteration messages, throws AbstractMethodError like
             * the others.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> reverseEntries(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

        }

        /**
         * A per-class library for calls made without a cached chain. It forwards and throws for
         * the same messages as Cached. It differs in four ways: every method is a TruffleBoundary,
         * the receiver is passed on without castExact, the object is not adoptable, and it reports
         * MEGAMORPHIC cost.
         */
        @GeneratedBy(HashingStorageLibrary.class)
        private static final class Uncached extends HashingStorageLibrary {

            /**
             * Set from the receiver in the constructor and compared by identity in accepts.
             */
            private final Class<? extends HashingStorage> receiverClass_;

            /**
             * The cast fails with ClassCastException for a receiver that is not a HashingStorage.
             */
            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends HashingStorage>) ((HashingStorage) receiver).getClass();
            }

            /**
             * The same exact-class rule and dynamic-dispatch assertion as Cached.accepts, but
             * behind a TruffleBoundary, so the uncached DynamicDispatchLibrary lookup is not
             * inlined into compiled callers.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) HashingStorageLibraryGen.DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            /**
             * Returns false, which marks this library as not adoptable into a node tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Asserts acceptance and calls the inherited method with the receiver as given. No
             * exact cast is made, since this code runs behind a boundary.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(HashingStorage receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.lengthWithState(receiver, state);
            }

            /**
             * Same as lengthWithState, without the state.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int length(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.length(receiver);
            }

            /**
             * Forwards the key and the state behind the boundary.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasKeyWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.hasKeyWithState(receiver, key, state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasKey(HashingStorage receiver, Object key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.hasKey(receiver, key);
            }

            /**
             * Forwards the key and the state; the looked-up value is returned as is.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.getItemWithState(receiver, key, state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getItem(HashingStorage receiver, Object key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.getItem(receiver, key);
            }

            /**
             * Forwards the key, value and state behind the boundary and returns the resulting
             * storage.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage setItemWithState(HashingStorage receiver, Object key, Object value, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.setItemWithState(receiver, key, value, state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage delItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.delItemWithState(receiver, key, state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage delItem(HashingStorage receiver, Object key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.delItem(receiver, key);
            }

            /**
             * Throws AbstractMethodError, as in Cached.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object forEachUntyped(HashingStorage receiver, HashingStorageLibrary.ForEachNode<Object> node, Object arg) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            /**
             * addAllToOther also throws AbstractMethodError in this library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage addAllToOther(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage clear(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage copy(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            /**
             * Forwards the other storage and the state behind the boundary.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean equalsWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.equalsWithState(receiver, other, state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean equals(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.equals(receiver, other);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int compareKeysWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.compareKeysWithState(receiver, other, state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int compareKeys(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.compareKeys(receiver, other);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int compareEntriesWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.compareEntriesWithState(receiver, other, state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int compareEntries(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.compareEntries(receiver, other);
            }

            /**
             * Forwards the other storage and the state to the inherited intersection.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage intersectWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.intersectWithState(receiver, other, state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage intersect(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.intersect(receiver, other);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isDisjointWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.isDisjointWithState(receiver, other, state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isDisjoint(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.isDisjoint(receiver, other);
            }

            /**
             * Throws AbstractMethodError; neither Default library has a forwarding path for xor or
             * union.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage xor(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage union(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            /**
             * Forwards the other storage and the state to the inherited difference.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage diffWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.diffWithState(receiver, other, state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorage diff(HashingStorage receiver, HashingStorage other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return super.diff(receiver, other);
            }

            /**
             * The iteration messages from here through reverseEntries throw AbstractMethodError.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> entries(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

            /**
             * The last message; it throws AbstractMethodError like the other iteration messages.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> reverseEntries(HashingStorage receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                throw new AbstractMethodError();
            }

        }
    }

    /**
     * A dispatcher with no cache. Each call asks INSTANCE.getUncached for a library that matches
     * that receiver and invokes the message on it, so any HashingStorage is handled at the cost of
     * one lookup per call. Every message method is a TruffleBoundary.
     */
    @GeneratedBy(HashingStorageLibrary.class)
    private static final class UncachedDispatch extends HashingStorageLibrary {

        UncachedDispatch() {
        }

        /**
         * Always MEGAMORPHIC, since one instance serves any receiver class.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Looks up the uncached library for this receiver and calls lengthWithState on it with the
         * same arguments; nothing is kept between calls.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public int lengthWithState(HashingStorage receiver, PArguments.ThreadState state) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).lengthWithState(receiver, state);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public int length(HashingStorage receiver) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).length(receiver);
        }

        /**
         * Same lookup per call; the key and state are passed on unchanged.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean hasKeyWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).hasKeyWithState(receiver, key, state);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean hasKey(HashingStorage receiver, Object key) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).hasKey(receiver, key);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public Object getItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).getItemWithState(receiver, key, state);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public Object getItem(HashingStorage receiver, Object key) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).getItem(receiver, key);
        }

        /**
         * Same lookup per call; the key, value and state pass through, and the resulting storage
         * is returned.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage setItemWithState(HashingStorage receiver, Object key, Object value, PArguments.ThreadState state) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).setItemWithState(receiver, key, value, state);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage delItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).delItemWithState(receiver, key, state);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage delItem(HashingStorage receiver, Object key) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).delItem(receiver, key);
        }

        /**
         * This method does not throw by itself, unlike the Default export; whether forEachUntyped
         * works depends on the library getUncached returns for the receiver.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public Object forEachUntyped(HashingStorage receiver, HashingStorageLibrary.ForEachNode<Object> node, Object arg) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).forEachUntyped(receiver, node, arg);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage addAllToOther(HashingStorage receiver, HashingStorage other) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).addAllToOther(receiver, other);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage clear(HashingStorage receiver) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).clear(receiver);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage copy(HashingStorage receiver) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).copy(receiver);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean equalsWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).equalsWithState(receiver, other, state);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean equals(HashingStorage receiver, HashingStorage other) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).equals(receiver, other);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public int compareKeysWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).compareKeysWithState(receiver, other, state);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public int compareKeys(HashingStorage receiver, HashingStorage other) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).compareKeys(receiver, other);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public int compareEntriesWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).compareEntriesWithState(receiver, other, state);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public int compareEntries(HashingStorage receiver, HashingStorage other) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).compareEntries(receiver, other);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage intersectWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).intersectWithState(receiver, other, state);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage intersect(HashingStorage receiver, HashingStorage other) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).intersect(receiver, other);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean isDisjointWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).isDisjointWithState(receiver, other, state);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean isDisjoint(HashingStorage receiver, HashingStorage other) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).isDisjoint(receiver, other);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage xor(HashingStorage receiver, HashingStorage other) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).xor(receiver, other);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage union(HashingStorage receiver, HashingStorage other) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).union(receiver, other);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage diffWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).diffWithState(receiver, other, state);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage diff(HashingStorage receiver, HashingStorage other) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).diff(receiver, other);
        }

        /**
         * Iteration messages are looked up per call like all others, so the receiver's library
         * produces the iterable.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).keys(receiver);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).reverseKeys(receiver);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage receiver) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).values(receiver);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage receiver) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).reverseValues(receiver);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> entries(HashingStorage receiver) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).entries(receiver);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> reverseEntries(HashingStorage receiver) {
            return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).reverseEntries(receiver);
        }

        /**
         * Accepts any receiver, because the library that does the work is chosen inside each call.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean accepts(Object receiver) {
            return true;
        }

        /**
         * Not adoptable, the same as Default.Uncached.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }

    /**
     * A second or later link of a dispatch chain. It holds one cached library and the next link,
     * and carries no limit of its own.
     */
    @GeneratedBy(HashingStorageLibrary.class)
    private static final class CachedDispatchNext extends CachedDispatch {

        CachedDispatchNext(HashingStorageLibrary library, CachedDispatch next) {
            super(library, next);
        }

        /**
         * specialize runs only on the node whose message method was called. The chain methods call
         * messages on a link's library, never on the link itself, so only the head
         * CachedDispatchFirst reaches getLimit, and reaching this version is an internal error.
         */
        @Override
        int getLimit() {
            throw CompilerDirectives.shouldNotReachHere();
        }

        /**
         * Reports NONE; this link's library is counted by the head's getCost walk instead.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

    }

    /**
     * Head of a dispatch chain, created with an empty library slot by createDispatchImpl. It
     * stores the limit that specialize reads and reports the cost of the whole chain.
     */
    @GeneratedBy(HashingStorageLibrary.class)
    private static final class CachedDispatchFirst extends CachedDispatch {

        /**
         * The chain length at which specialize switches to uncached dispatch. As traced in
         * specialize, a limit of 0 or 1 still caches one class.
         */
        private final int limit_;

        CachedDispatchFirst(HashingStorageLibrary library, CachedDispatch next, int limit_) {
            super(library, next);
            this.limit_ = limit_;
        }

        @Override
        int getLimit() {
            return this.limit_;
        }

        @Override
        public NodeCost getCost() {
            // Once the head holds the uncached fallback, the links have already been dropped, so
            // the answer is MEGAMORPHIC without counting.
            if (this.library instanceof CachedToUncachedDispatch) {
                return NodeCost.MEGAMORPHIC;
            }
            // Counts links that have a library. Example: head A followed by one link B gives count
            // 2, which fromCount turns into POLYMORPHIC; a fresh head with a null library gives 0,
            // UNINITIALIZED.
            CachedDispatch current = this;
            int count = 0;
            do {
                if (current.library != null) {
                    count++;
                }
                current = current.next;
            } while (current != null);
            return NodeCost.fromCount(count);
        }

    }

    /**
     * Polymorphic inline cache keyed on receiver class, shared by the head and later links. Each
     * message walks the chain from this node and calls the first library whose accepts returns
     * true. If none does, it leaves compiled code, calls specialize to extend or replace the
     * chain, and walks again.
     */
    @GeneratedBy(HashingStorageLibrary.class)
    private abstract static class CachedDispatch extends HashingStorageLibrary {

        /**
         * Only the head gives a real answer; specialize reads it under the lock.
         */
        abstract int getLimit();

        /**
         * The library for one receiver class, the uncached fallback, or null in a head that has
         * not yet seen a call.
         */
        @Node.Child HashingStorageLibrary library;
        /**
         * The following link, or null at the end of the chain. specialize inserts new links
         * directly after the head.
         */
        @Node.Child CachedDispatch next;

        CachedDispatch(HashingStorageLibrary library, CachedDispatch next) {
            this.library = library;
            this.next = next;
        }

        @Override
        @ExplodeLoop
        public int lengthWithState(HashingStorage receiver, PArguments.ThreadState state) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    // The null test covers a head that has never specialized; without it, the
                    // first call would call accepts on null.
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.lengthWithState(receiver, state);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for length; a hit returns directly from inside the loop.
         */
        @Override
        @ExplodeLoop
        public int length(HashingStorage receiver) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.length(receiver);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk; the key and state go to whichever cached library accepts the receiver.
         */
        @Override
        @ExplodeLoop
        public boolean hasKeyWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.hasKeyWithState(receiver, key, state);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for hasKey.
         */
        @Override
        @ExplodeLoop
        public boolean hasKey(HashingStorage receiver, Object key) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.hasKey(receiver, key);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk; the value from the accepting library is returned unchanged.
         */
        @Override
        @ExplodeLoop
        public Object getItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.getItemWithState(receiver, key, state);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for getItem without state.
         */
        @Override
        @ExplodeLoop
        public Object getItem(HashingStorage receiver, Object key) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.getItem(receiver, key);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk; the key, value and state go to the accepting library, and its returned
         * storage is passed back.
         */
        @Override
        @ExplodeLoop
        public HashingStorage setItemWithState(HashingStorage receiver, Object key, Object value, PArguments.ThreadState state) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.setItemWithState(receiver, key, value, state);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for the stateful delete.
         */
        @Override
        @ExplodeLoop
        public HashingStorage delItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.delItemWithState(receiver, key, state);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for delItem.
         */
        @Override
        @ExplodeLoop
        public HashingStorage delItem(HashingStorage receiver, Object key) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.delItem(receiver, key);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk; the ForEachNode and its argument go to the accepting library untouched.
         */
        @Override
        @ExplodeLoop
        public Object forEachUntyped(HashingStorage receiver, HashingStorageLibrary.ForEachNode<Object> node, Object arg) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.forEachUntyped(receiver, node, arg);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk; only the receiver's class picks the library, and the other storage plays no
         * part in the choice.
         */
        @Override
        @ExplodeLoop
        public HashingStorage addAllToOther(HashingStorage receiver, HashingStorage other) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.addAllToOther(receiver, other);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for clear.
         */
        @Override
        @ExplodeLoop
        public HashingStorage clear(HashingStorage receiver) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.clear(receiver);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for copy.
         */
        @Override
        @ExplodeLoop
        public HashingStorage copy(HashingStorage receiver) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.copy(receiver);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk; the chain is keyed on the receiver alone, so two storages of different
         * classes still use the receiver's library.
         */
        @Override
        @ExplodeLoop
        public boolean equalsWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.equalsWithState(receiver, other, state);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for the stateless equals overload.
         */
        @Override
        @ExplodeLoop
        public boolean equals(HashingStorage receiver, HashingStorage other) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.equals(receiver, other);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for compareKeysWithState.
         */
        @Override
        @ExplodeLoop
        public int compareKeysWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.compareKeysWithState(receiver, other, state);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for compareKeys.
         */
        @Override
        @ExplodeLoop
        public int compareKeys(HashingStorage receiver, HashingStorage other) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.compareKeys(receiver, other);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for compareEntriesWithState.
         */
        @Override
        @ExplodeLoop
        public int compareEntriesWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.compareEntriesWithState(receiver, other, state);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for compareEntries.
         */
        @Override
        @ExplodeLoop
        public int compareEntries(HashingStorage receiver, HashingStorage other) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.compareEntries(receiver, other);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for intersectWithState; the other storage is passed on as given.
         */
        @Override
        @ExplodeLoop
        public HashingStorage intersectWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.intersectWithState(receiver, other, state);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for intersect.
         */
        @Override
        @ExplodeLoop
        public HashingStorage intersect(HashingStorage receiver, HashingStorage other) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.intersect(receiver, other);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for isDisjointWithState.
         */
        @Override
        @ExplodeLoop
        public boolean isDisjointWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isDisjointWithState(receiver, other, state);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for isDisjoint.
         */
        @Override
        @ExplodeLoop
        public boolean isDisjoint(HashingStorage receiver, HashingStorage other) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.isDisjoint(receiver, other);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for xor.
         */
        @Override
        @ExplodeLoop
        public HashingStorage xor(HashingStorage receiver, HashingStorage other) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.xor(receiver, other);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for union.
         */
        @Override
        @ExplodeLoop
        public HashingStorage union(HashingStorage receiver, HashingStorage other) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.union(receiver, other);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for diffWithState.
         */
        @Override
        @ExplodeLoop
        public HashingStorage diffWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.diffWithState(receiver, other, state);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for diff.
         */
        @Override
        @ExplodeLoop
        public HashingStorage diff(HashingStorage receiver, HashingStorage other) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.diff(receiver, other);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk; the iterable comes from the library cached for the receiver's class.
         */
        @Override
        @ExplodeLoop
        public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.keys(receiver);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for reverseKeys.
         */
        @Override
        @ExplodeLoop
        public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.reverseKeys(receiver);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for values.
         */
        @Override
        @ExplodeLoop
        public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage receiver) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.values(receiver);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for reverseValues.
         */
        @Override
        @ExplodeLoop
        public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage receiver) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.reverseValues(receiver);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for entries.
         */
        @Override
        @ExplodeLoop
        public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> entries(HashingStorage receiver) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.entries(receiver);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * Same walk for reverseEntries, the last message in the chain.
         */
        @Override
        @ExplodeLoop
        public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> reverseEntries(HashingStorage receiver) {
            while (true) {
                CachedDispatch current = this;
                do {
                    HashingStorageLibrary thisLibrary = current.library;
                    if (thisLibrary != null && thisLibrary.accepts(receiver)) {
                        return thisLibrary.reverseEntries(receiver);
                    }
                    current = current.next;
                } while (current != null);
                CompilerDirectives.transferToInterpreterAndInvalidate();
                specialize(receiver);
            }
        }

        /**
         * The chain as a whole takes any receiver; a receiver that no link accepts triggers
         * specialize instead of being rejected.
         */
        @Override
        public boolean accepts(Object receiver) {
            return true;
        }

        // Adds a cached library for the receiver, or falls back to uncached dispatch once the limit is reached.
        private void specialize(HashingStorage receiver) {
            // A head with no library takes the receiver's library directly, without locking; every
            // later change happens under the node lock.
            CachedDispatch current = this;
            if (library != null) {
                // The walk below repeats under the lock because another thread may have changed
                // the chain since the caller's walk; it must repeat before anything is added.
                Lock lock = getLock();
                lock.lock();
                try {
                    // count ends as the number of links, the head included. Example with limit 3:
                    // after classes A and B the chain is head A then B. A receiver of class C
                    // counts 2, below 3, and gets a link; a receiver of class D then counts 3 and
                    // triggers the fallback.
                    int count = 0;
                    do {
                        HashingStorageLibrary currentLibrary = current.library;
                        // Another thread has already added a library that accepts this receiver,
                        // so nothing changes, and the caller's retry finds that library.
                        if (currentLibrary != null && currentLibrary.accepts(receiver)) {
                            return;
                        }
                        count++;
                        current = current.next;
                    } while (current != null);
                    // With a limit of 0 or 1, the first class is still cached, because the
                    // empty-head branch below does not check the limit; the next new class then
                    // counts 1 and switches to the fallback.
                    if (count >= getLimit()) {
                        // Replaces the head's library with the uncached fallback and drops all
                        // following links. From then on the first accepts check succeeds for any
                        // receiver, so the chain never grows again.
                        library = insert(new HashingStorageLibraryGen.CachedToUncachedDispatch());
                        next = null;
                        return;
                    }
                    // The new link goes right after the head and points to the former second link,
                    // so the chain reads head, newest, then older entries. INSTANCE.create builds
                    // the cached library for the receiver's class.
                    next = insert(new HashingStorageLibraryGen.CachedDispatchNext(HashingStorageLibraryGen.INSTANCE.create(receiver), next));
                } finally {
                    lock.unlock();
                }
            } else {
                // First call on a fresh head: the created library goes into the head slot, and
                // insert adopts it as a child of this node.
                library = insert(HashingStorageLibraryGen.INSTANCE.create(receiver));
            }
        }

    }

    /**
     * The fallback a chain head installs once its limit is reached. Each message looks up the
     * uncached library for the receiver, as UncachedDispatch does. First, though, it publishes
     * this node's parent as the current encapsulating node, so the uncached code can find the
     * calling location; afterwards it restores the previous value, even when the call throws.
     */
    @GeneratedBy(HashingStorageLibrary.class)
    private static final class CachedToUncachedDispatch extends HashingStorageLibrary {

        CachedToUncachedDispatch() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * The assertion requires this node to sit in a tree under a RootNode, since getParent
         * supplies the location published below.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public int lengthWithState(HashingStorage receiver, PArguments.ThreadState state) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            // set returns the node published before; keeping it in prev lets the finally block
            // restore it, so outer callers see their own location again after this call.
            Node prev = encapsulating.set(getParent());
            try {
                // The library is looked up per call, so receivers of any class work here,
                // including classes never seen by the chain.
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).lengthWithState(receiver, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * The same publish, look up and restore sequence, around length.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public int length(HashingStorage receiver) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).length(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * The same sequence around hasKeyWithState; the key and state pass through.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean hasKeyWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).hasKeyWithState(receiver, key, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean hasKey(HashingStorage receiver, Object key) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).hasKey(receiver, key);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * The same sequence around getItemWithState; the value is returned after the previous node
         * is restored.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public Object getItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).getItemWithState(receiver, key, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public Object getItem(HashingStorage receiver, Object key) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).getItem(receiver, key);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * The same sequence around setItemWithState; the returned storage is passed back
         * unchanged.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage setItemWithState(HashingStorage receiver, Object key, Object value, PArguments.ThreadState state) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).setItemWithState(receiver, key, value, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage delItemWithState(HashingStorage receiver, Object key, PArguments.ThreadState state) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).delItemWithState(receiver, key, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage delItem(HashingStorage receiver, Object key) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).delItem(receiver, key);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * The same sequence around forEachUntyped, so any callback that runs during the iteration
         * sees this chain's parent as its encapsulating node.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public Object forEachUntyped(HashingStorage receiver, HashingStorageLibrary.ForEachNode<Object> node, Object arg) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).forEachUntyped(receiver, node, arg);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * The same sequence around addAllToOther.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage addAllToOther(HashingStorage receiver, HashingStorage other) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).addAllToOther(receiver, other);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage clear(HashingStorage receiver) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).clear(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage copy(HashingStorage receiver) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).copy(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * The same sequence around equalsWithState.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean equalsWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).equalsWithState(receiver, other, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean equals(HashingStorage receiver, HashingStorage other) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).equals(receiver, other);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public int compareKeysWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).compareKeysWithState(receiver, other, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public int compareKeys(HashingStorage receiver, HashingStorage other) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).compareKeys(receiver, other);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public int compareEntriesWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).compareEntriesWithState(receiver, other, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public int compareEntries(HashingStorage receiver, HashingStorage other) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).compareEntries(receiver, other);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * The same sequence around intersectWithState.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage intersectWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).intersectWithState(receiver, other, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage intersect(HashingStorage receiver, HashingStorage other) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).intersect(receiver, other);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean isDisjointWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).isDisjointWithState(receiver, other, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean isDisjoint(HashingStorage receiver, HashingStorage other) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).isDisjoint(receiver, other);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * The same sequence around xor.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage xor(HashingStorage receiver, HashingStorage other) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).xor(receiver, other);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * The same sequence around union.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage union(HashingStorage receiver, HashingStorage other) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).union(receiver, other);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage diffWithState(HashingStorage receiver, HashingStorage other, PArguments.ThreadState state) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).diffWithState(receiver, other, state);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorage diff(HashingStorage receiver, HashingStorage other) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).diff(receiver, other);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * The same sequence around keys; the finally block has already run by the time the caller
         * holds the iterable.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorageLibrary.HashingStorageIterable<Object> keys(HashingStorage receiver) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).keys(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorageLibrary.HashingStorageIterable<Object> reverseKeys(HashingStorage receiver) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).reverseKeys(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorageLibrary.HashingStorageIterable<Object> values(HashingStorage receiver) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).values(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorageLibrary.HashingStorageIterable<Object> reverseValues(HashingStorage receiver) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).reverseValues(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> entries(HashingStorage receiver) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).entries(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * The same sequence around reverseEntries, the last message.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        public HashingStorageLibrary.HashingStorageIterable<HashingStorage.DictEntry> reverseEntries(HashingStorage receiver) {
            assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
            Node prev = encapsulating.set(getParent());
            try {
                return ((HashingStorageLibrary) HashingStorageLibraryGen.INSTANCE.getUncached(receiver)).reverseEntries(receiver);
            } finally {
                encapsulating.set(prev);
            }
        }

        /**
         * Accepts any receiver, so a head holding this fallback matches on the first check and
         * never specializes again.
         */
        @Override
        public boolean accepts(Object receiver) {
            return true;
        }

    }

}
