/*
 * Supplies PythonObjectLibrary behaviour for plain Java Integer receivers: a static initializer
 * registers a default export whose two library variants forward their operations to static methods
 * of DefaultPythonIntegerExports and its nested IsSame, EqualsInternal and EqualsWithState
 * classes. Uncached re-tests the argument's type on each call and passes uncached helpers. Cached
 * keeps bit sets in state_ and exclude_: a call first tries the specializations whose bits are
 * set, and on a miss leaves compiled code, takes the node lock, creates any helper child nodes,
 * sets a bit and runs the chosen method. isSame and the two equality messages pick among typed
 * methods; the lookup, method-call and typeCheck messages each have one bit that only allocates
 * helpers.
 */
package com.oracle.graal.python.builtins.objects.object;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.floats.PFloat;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.DefaultPythonIntegerExports.EqualsInternal;
import com.oracle.graal.python.builtins.objects.object.DefaultPythonIntegerExports.EqualsWithState;
import com.oracle.graal.python.builtins.objects.object.DefaultPythonIntegerExports.IsSame;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.util.OverflowException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(DefaultPythonIntegerExports.class)
final class DefaultPythonIntegerExportsGen {

    /**
     * Resolved once when the class is initialized. The DynamicDispatchLibrary factory is used only
     * inside the assertion in both accepts methods. The PythonObjectLibrary factory supplies the
     * uncached libraries passed on the Uncached paths and the dispatched libraries that the Cached
     * node inserts as children.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    static {
        // Registration happens as soon as this class is initialized and is keyed by
        // DefaultPythonIntegerExports, the class whose static methods every forwarding operation
        // below ends up calling.
        LibraryExport.register(DefaultPythonIntegerExports.class, new DefaultPythonIntegerExportsGen.PythonObjectLibraryExports());
    }

    /**
     * Never instantiated: the class exists only for its two static factories and the registration
     * done in the static block.
     */
    private DefaultPythonIntegerExportsGen() {
    }

    /**
     * Factory for both library variants; each create method asserts that the receiver is an
     * Integer and builds the matching variant, so a wrong receiver only fails when assertions are
     * enabled.
     */
    @GeneratedBy(DefaultPythonIntegerExports.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // Binds PythonObjectLibrary to the receiver class Integer; the true flag marks this as
            // a default export, the route by which an Integer, whose JDK class cannot carry export
            // annotations itself, receives the library.
            super(PythonObjectLibrary.class, Integer.class, true);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof Integer;
            // A fresh Uncached is built per request; it has no fields, so every instance behaves
            // identically.
            PythonObjectLibrary lib = new Uncached();
            return lib;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof Integer;
            // Each cached call site gets its own Cached node, so its state_ and exclude_ bits
            // reflect only the argument types seen at that site.
            return new Cached();
        }

        /**
         * Slow-path variant: every call re-tests the argument type and passes uncached helper
         * nodes and libraries, so it never records state and never needs the node lock.
         */
        @GeneratedBy(DefaultPythonIntegerExports.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                // The assertion checks that an Integer is not also subject to dynamic dispatch,
                // which would send it to some other export; acceptance itself is a plain type
                // test, so a Long, a PInt or null is rejected.
                assert !(receiver_ instanceof Integer) || ((DynamicDispatchLibrary) DefaultPythonIntegerExportsGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof Integer && true;
            }

            @Override
            public boolean isAdoptable() {
                // Uncached instances are free-standing objects rather than tree nodes, so they
                // must never be inserted as children; the MEGAMORPHIC cost below matches the fact
                // that they serve every argument type.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Runs outside partial evaluation, as do all Uncached operations, since each one
             * branches on runtime types every time.
             */
            @Override
            @TruffleBoundary
            public boolean isSame(Object receiver_, Object arg0) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // The receiver is unboxed once here; the accepts assertion above is what makes
                // this cast hold.
                Integer receiver = (Integer) receiver_;
                // Tests argument types in the same order as the Cached variant: Integer, then
                // Long, then PInt, and anything else, including null, reaches iO.
                if (arg0 instanceof Integer) {
                    int arg0_ = (int) arg0;
                    return IsSame.ii(receiver, arg0_);
                }
                if (arg0 instanceof Long) {
                    long arg0_ = (long) arg0;
                    return IsSame.il(receiver, arg0_);
                }
                if (arg0 instanceof PInt) {
                    PInt arg0_ = (PInt) arg0;
                    // For a PInt this always uses iPOverflow directly, never the iP variant that
                    // the Cached node tries first and abandons after an OverflowException.
                    return IsSame.iPOverflow(receiver, arg0_, IsBuiltinClassProfile.getUncached());
                }
                return IsSame.iO(receiver, arg0);
            }

            @Override
            @TruffleBoundary
            public int equalsInternal(Object receiver_, Object arg0, ThreadState arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Integer receiver = (Integer) receiver_;
                // Boolean is tested before the numeric types; Boolean, Integer, Long and Double
                // are distinct boxed classes, so at most one of these tests can match for a given
                // argument.
                if (arg0 instanceof Boolean) {
                    boolean arg0_ = (boolean) arg0;
                    return EqualsInternal.ib(receiver, arg0_, arg1);
                }
                if (arg0 instanceof Integer) {
                    int arg0_ = (int) arg0;
                    return EqualsInternal.ii(receiver, arg0_, arg1);
                }
                if (arg0 instanceof Long) {
                    long arg0_ = (long) arg0;
                    return EqualsInternal.il(receiver, arg0_, arg1);
                }
                if (arg0 instanceof PInt) {
                    PInt arg0_ = (PInt) arg0;
                    return EqualsInternal.iI(receiver, arg0_, arg1);
                }
                if (arg0 instanceof Double) {
                    double arg0_ = (double) arg0;
                    return EqualsInternal.id(receiver, arg0_, arg1);
                }
                if (arg0 instanceof PFloat) {
                    PFloat arg0_ = (PFloat) arg0;
                    // The PFloat case needs an uncached IsBuiltinClassProfile and an uncached
                    // PythonObjectLibrary, the counterparts of the isBuiltin profile and limit-3
                    // dispatched library the Cached node creates.
                    return EqualsInternal.iF(receiver, arg0_, arg1, IsBuiltinClassProfile.getUncached(), (PythonObjectLibrary) DefaultPythonIntegerExportsGen.PYTHON_OBJECT_LIBRARY_.getUncached());
                }
                // Every other argument, including null, falls through to the generic iO method.
                return EqualsInternal.iO(receiver, arg0, arg1);
            }

            @Override
            @TruffleBoundary
            public boolean equalsWithState(Object receiver_, Object arg0, PythonObjectLibrary arg1, ThreadState arg2) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Integer receiver = (Integer) receiver_;
                // Unlike the Cached variant, no type dispatch happens here: every argument goes to
                // the generic iO method with the caller's library and thread state.
                return EqualsWithState.iO(receiver, arg0, arg1, arg2);
            }

            @Override
            @TruffleBoundary
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // From here to lookupAttributeInternal, each Uncached operation asserts
                // acceptance, casts to Integer and forwards to the same-named static method; none
                // of them take helper nodes.
                return DefaultPythonIntegerExports.isHashable((Integer) receiver);
            }

            @Override
            @TruffleBoundary
            public boolean canBeIndex(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.canBeIndex((Integer) receiver);
            }

            @Override
            @TruffleBoundary
            public Object asIndexWithState(Object receiver, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.asIndexWithState((Integer) receiver, state);
            }

            @Override
            @TruffleBoundary
            public int asSizeWithState(Object receiver, Object arg0, ThreadState arg1) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.asSizeWithState((Integer) receiver, arg0, arg1);
            }

            @Override
            @TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.getLazyPythonClass((Integer) receiver);
            }

            @Override
            @TruffleBoundary
            public long hashWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.hashWithState((Integer) receiver, arg0);
            }

            @Override
            @TruffleBoundary
            public boolean isTrueWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.isTrueWithState((Integer) receiver, arg0);
            }

            @Override
            @TruffleBoundary
            public Object asPStringWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.asPStringWithState((Integer) receiver, arg0);
            }

            @Override
            @TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.asFileDescriptorWithState((Integer) receiver, arg0);
            }

            @Override
            @TruffleBoundary
            public boolean canBeJavaDouble(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.canBeJavaDouble((Integer) receiver);
            }

            @Override
            @TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.asJavaDoubleWithState((Integer) receiver, arg0);
            }

            @Override
            @TruffleBoundary
            public boolean canBeJavaLong(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.canBeJavaLong((Integer) receiver);
            }

            @Override
            @TruffleBoundary
            public long asJavaLongWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.asJavaLongWithState((Integer) receiver, arg0);
            }

            @Override
            @TruffleBoundary
            public boolean canBePInt(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.canBePInt((Integer) receiver);
            }

            @Override
            @TruffleBoundary
            public Object asPIntWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return DefaultPythonIntegerExports.asPIntWithState((Integer) receiver, arg0);
            }

            @Override
            @TruffleBoundary
            public Object lookupAttributeInternal(Object receiver_, ThreadState state, String name, boolean strict) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Integer receiver = (Integer) receiver_;
                // Passes an uncached ConditionProfile and an uncached attribute lookup node in
                // place of the profile and child node the Cached variant stores on first use.
                return DefaultPythonIntegerExports.lookupAttributeInternal(receiver, state, name, strict, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver_, String name, boolean strict) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Integer receiver = (Integer) receiver_;
                // Uses the uncached type-level lookup node; the Cached variant inserts its own
                // instance instead.
                return DefaultPythonIntegerExports.lookupAttributeOnTypeInternal(receiver, name, strict, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, ThreadState state, String name, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Integer receiver = (Integer) receiver_;
                // Passes this library as the receiver library and a separately fetched uncached
                // PythonObjectLibrary as the second library, the same pairing the Cached variant
                // makes with this and methodLib.
                return DefaultPythonIntegerExports.lookupAndCallSpecialMethodWithState(receiver, state, name, arguments, this, (PythonObjectLibrary) DefaultPythonIntegerExportsGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver_, ThreadState state, String name, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Integer receiver = (Integer) receiver_;
                // Same pairing as the special-method call above, so both method-call messages
                // receive identical library arguments.
                return DefaultPythonIntegerExports.lookupAndCallRegularMethodWithState(receiver, state, name, arguments, this, (PythonObjectLibrary) DefaultPythonIntegerExportsGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean typeCheck(Object receiver_, Object arg0) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                Integer receiver = (Integer) receiver_;
                // Same-type and subtype checks are done with the uncached node instances.
                return DefaultPythonIntegerExports.typeCheck(receiver, arg0, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

        }

        /**
         * Self-specializing variant. state_ bits: 0-4 isSame, 5-11 equalsInternal, 12-18
         * equalsWithState, 19 lookupAttributeInternal, 20 lookupAttributeOnTypeInternal, 21 and 22
         * the special and regular method calls, 23 typeCheck. exclude_ bit 0 bans the throwing
         * isSame PInt path and bits 1-6 ban the typed equalsWithState paths. Bits change only
         * under the node lock and only after compiled code has been invalidated.
         */
        @GeneratedBy(DefaultPythonIntegerExports.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Each operation reads this once into a local so one call sees a consistent set of
             * bits; because compiled code may fold this field as a constant, every path that
             * changes it first calls transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bits are only ever ORed in and never cleared, so an excluded specialization stays
             * excluded for the life of this node.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Shared by isSame's two PInt paths and both equality PFloat paths; each creator
             * inserts it only while it is still null, so one instance serves all four.
             */
            @Child private IsBuiltinClassProfile isBuiltin;
            /**
             * Shared by the special and regular method-call messages; whichever activates first
             * inserts it as a dispatched library with limit 2 and the other reuses it.
             */
            @Child private PythonObjectLibrary methodLib;
            /**
             * Used only by the equalsInternal PFloat path, as a dispatched library with limit 3.
             */
            @Child private PythonObjectLibrary equalsInternal_iF_lib_;
            /**
             * A profile rather than a node, so it sits in a CompilationFinal field instead of
             * being inserted as a child.
             */
            @CompilationFinal private ConditionProfile lookupAttributeInternalNode__gotState_;
            @Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            /**
             * Both typeCheck helpers are inserted together when bit 23 is first activated.
             */
            @Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @Child private IsSubtypeNode typeCheckNode__isSubtypeNode_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver_) {
                // Same acceptance rule as the Uncached variant; no state is read, so what this
                // node accepts never changes as it specializes.
                assert !(receiver_ instanceof Integer) || ((DynamicDispatchLibrary) DefaultPythonIntegerExportsGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof Integer && true;
            }

            @Override
            public boolean isSame(Object receiver_, Object arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // This adoption check is repeated in every Cached operation; insert and getLock
                // are used on a node expected to belong to a tree with a root.
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Integer receiver = (Integer) receiver_;
                int state = state_;
                // With none of bits 0-4 set, as on the first call, every test is skipped and
                // control goes straight to specialization.
                if ((state & 0b11111) != 0 /* is-active isSame(Integer, Integer) || isSame(Integer, Long) || isSame(Integer, PInt) || isSame(Integer, PInt) || isSame(Integer, Object) */) {
                    if ((state & 0b1) != 0 /* is-active isSame(Integer, Integer) */ && arg0Value instanceof Integer) {
                        int arg0Value_ = (int) arg0Value;
                        return IsSame.ii(receiver, arg0Value_);
                    }
                    if ((state & 0b10) != 0 /* is-active isSame(Integer, Long) */ && arg0Value instanceof Long) {
                        long arg0Value_ = (long) arg0Value;
                        return IsSame.il(receiver, arg0Value_);
                    }
                    // Bits 2 and 3 are two alternative PInt paths: bit 2 runs iP, which may throw
                    // OverflowException, and bit 3 runs iPOverflow, which the code does not guard.
                    if ((state & 0b1100) != 0 /* is-active isSame(Integer, PInt) || isSame(Integer, PInt) */ && arg0Value instanceof PInt) {
                        PInt arg0Value_ = (PInt) arg0Value;
                        if ((state & 0b100) != 0 /* is-active isSame(Integer, PInt) */) {
                            try {
                                return IsSame.iP(receiver, arg0Value_, isBuiltin);
                            } catch (OverflowException ex) {
                                // Example: with state_ 0b00100 and exclude_ 0, an overflowing PInt
                                // sets exclude_ to 0b1 and clears bit 2 with mask 0xfffffffb,
                                // leaving 0b00000; the respecialization then finds the exclusion
                                // and sets bit 3, so state_ becomes 0b01000 and later PInts go
                                // straight to iPOverflow.
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | (0b1);
                                    state_ = state_ & 0xfffffffb;
                                } finally {
                                    lock.unlock();
                                }
                                // Returns whatever the respecialized path computes for this same
                                // argument, so the caller never sees the OverflowException.
                                return isSameAndSpecialize(receiver, arg0Value_);
                            }
                        }
                        if ((state & 0b1000) != 0 /* is-active isSame(Integer, PInt) */) {
                            return IsSame.iPOverflow(receiver, arg0Value_, isBuiltin);
                        }
                    }
                    // The generic bit 4 coexists with the typed bits, so the guard keeps it from
                    // taking an argument whose typed specialization exists but is still inactive.
                    if ((state & 0b10000) != 0 /* is-active isSame(Integer, Object) */ && isSameFallbackGuard__(state, receiver, arg0Value)) {
                        return IsSame.iO(receiver, arg0Value);
                    }
                }
                // Reached on the first call or when the argument's type has no active bit;
                // compiled code built on the current state is discarded before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameAndSpecialize(receiver, arg0Value);
            }

            /**
             * Under the node lock, takes the first branch whose type test matches, sets its bit
             * and releases the lock before calling the chosen method, so that method never runs
             * with the lock held. hasLock records whether the finally block still owes an unlock,
             * which keeps exactly one unlock on every path.
             */
            private boolean isSameAndSpecialize(Integer receiver, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                // The exclude snapshot is consulted only for PInt arguments, to choose between the
                // iP and iPOverflow paths.
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof Integer) {
                        int arg0Value_ = (int) arg0Value;
                        state_ = state = state | 0b1 /* add-active isSame(Integer, Integer) */;
                        lock.unlock();
                        hasLock = false;
                        return IsSame.ii(receiver, arg0Value_);
                    }
                    if (arg0Value instanceof Long) {
                        long arg0Value_ = (long) arg0Value;
                        state_ = state = state | 0b10 /* add-active isSame(Integer, Long) */;
                        lock.unlock();
                        hasLock = false;
                        return IsSame.il(receiver, arg0Value_);
                    }
                    if (arg0Value instanceof PInt) {
                        PInt arg0Value_ = (PInt) arg0Value;
                        // While exclude_ bit 0 is clear, the throwing iP path is chosen first for
                        // a PInt.
                        if ((exclude & 0b1) == 0 /* is-not-exclude isSame(Integer, PInt) */) {
                            // Created lazily and only once, since equalsInternal and
                            // equalsWithState may already have inserted it.
                            if (this.isBuiltin == null) {
                                this.isBuiltin = super.insert(IsBuiltinClassProfile.create());
                            }
                            state_ = state = state | 0b100 /* add-active isSame(Integer, PInt) */;
                            try {
                                // The lock is released inside the try so the catch below can
                                // retake it; hasLock is already false there, so the finally block
                                // does not unlock a second time.
                                lock.unlock();
                                hasLock = false;
                                return IsSame.iP(receiver, arg0Value_, isBuiltin);
                            } catch (OverflowException ex) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | (0b1);
                                    state_ = state_ & 0xfffffffb;
                                } finally {
                                    lock.unlock();
                                }
                                // The recursion ends after one level: exclude_ bit 0 is now set,
                                // so the nested call takes the else branch below.
                                return isSameAndSpecialize(receiver, arg0Value_);
                            }
                        } else {
                            if (this.isBuiltin == null) {
                                this.isBuiltin = super.insert(IsBuiltinClassProfile.create());
                            }
                            // Mask 0xfffffffb clears bit 2 and 0b1000 sets bit 3, so once an
                            // overflow has been seen at most one of the two PInt bits is active.
                            exclude_ = exclude = exclude | (0b1);
                            state_ = state = (state & 0xfffffffb /* remove-active isSame(Integer, PInt) */) | 0b1000 /* add-active isSame(Integer, PInt) */;
                            lock.unlock();
                            hasLock = false;
                            return IsSame.iPOverflow(receiver, arg0Value_, isBuiltin);
                        }
                    }
                    // Any type other than Integer, Long and PInt, including null, activates
                    // generic bit 4 alongside whatever typed bits are already set.
                    state_ = state = state | 0b10000 /* add-active isSame(Integer, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return IsSame.iO(receiver, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns false for an Integer, Long or PInt argument whose typed bit is clear,
             * sending it to specialization instead of the generic path. Example: with state
             * 0b10000 and a Long argument, bit 1 is clear, the guard returns false, and
             * isSameAndSpecialize then adds bit 1, giving 0b10010.
             */
            private static boolean isSameFallbackGuard__(int state, Integer receiver, Object arg0Value) {
                if ((state & 0b1) == 0 /* is-not-active isSame(Integer, Integer) */ && arg0Value instanceof Integer) {
                    return false;
                }
                if ((state & 0b10) == 0 /* is-not-active isSame(Integer, Long) */ && arg0Value instanceof Long) {
                    return false;
                }
                if ((state & 0b1000) == 0 /* is-not-active isSame(Integer, PInt) */ && arg0Value instanceof PInt) {
                    return false;
                }
                return true;
            }

            /**
             * Only bits 0-4, the isSame specializations, are counted. Example: state 0b00100 gives
             * 0b00100 & 0b00011 = 0, so MONOMORPHIC; state 0b00110 gives 0b00110 & 0b00101 =
             * 0b00100, nonzero, so POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // a single active specialization counts as monomorphic
                    if (((state & 0b11111) & ((state & 0b11111) - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Seven specializations on bits 5-11, tested in the order Boolean, Integer, Long,
             * PInt, Double, PFloat and then the generic path, which matches the order the Uncached
             * variant uses.
             */
            @Override
            public int equalsInternal(Object receiver_, Object arg0Value, ThreadState arg1Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Integer receiver = (Integer) receiver_;
                int state = state_;
                // With none of bits 5-11 set the whole block is skipped and the call goes to
                // specialization.
                if ((state & 0b111111100000) != 0 /* is-active equalsInternal(Integer, Boolean, ThreadState) || equalsInternal(Integer, Integer, ThreadState) || equalsInternal(Integer, Long, ThreadState) || equalsInternal(Integer, PInt, ThreadState) || equalsInternal(Integer, Double, ThreadState) || equalsInternal(Integer, PFloat, ThreadState) || equalsInternal(Integer, Object, ThreadState) */) {
                    if ((state & 0b100000) != 0 /* is-active equalsInternal(Integer, Boolean, ThreadState) */ && arg0Value instanceof Boolean) {
                        boolean arg0Value_ = (boolean) arg0Value;
                        return EqualsInternal.ib(receiver, arg0Value_, arg1Value);
                    }
                    if ((state & 0b1000000) != 0 /* is-active equalsInternal(Integer, Integer, ThreadState) */ && arg0Value instanceof Integer) {
                        int arg0Value_ = (int) arg0Value;
                        return EqualsInternal.ii(receiver, arg0Value_, arg1Value);
                    }
                    if ((state & 0b10000000) != 0 /* is-active equalsInternal(Integer, Long, ThreadState) */ && arg0Value instanceof Long) {
                        long arg0Value_ = (long) arg0Value;
                        return EqualsInternal.il(receiver, arg0Value_, arg1Value);
                    }
                    if ((state & 0b100000000) != 0 /* is-active equalsInternal(Integer, PInt, ThreadState) */ && arg0Value instanceof PInt) {
                        PInt arg0Value_ = (PInt) arg0Value;
                        return EqualsInternal.iI(receiver, arg0Value_, arg1Value);
                    }
                    if ((state & 0b1000000000) != 0 /* is-active equalsInternal(Integer, Double, ThreadState) */ && arg0Value instanceof Double) {
                        double arg0Value_ = (double) arg0Value;
                        return EqualsInternal.id(receiver, arg0Value_, arg1Value);
                    }
                    if ((state & 0b10000000000) != 0 /* is-active equalsInternal(Integer, PFloat, ThreadState) */ && arg0Value instanceof PFloat) {
                        PFloat arg0Value_ = (PFloat) arg0Value;
                        // The shared isBuiltin profile and equalsInternal_iF_lib_ are read without
                        // null checks; specialization stores both before it sets bit 10.
                        return EqualsInternal.iF(receiver, arg0Value_, arg1Value, isBuiltin, equalsInternal_iF_lib_);
                    }
                    // Generic bit 11 coexists with the typed bits; the guard sends, for example, a
                    // Double to specialization when bit 9 is still clear, even though bit 11 is
                    // set.
                    if ((state & 0b100000000000) != 0 /* is-active equalsInternal(Integer, Object, ThreadState) */ && equalsInternalFallbackGuard__(state, receiver, arg0Value, arg1Value)) {
                        return EqualsInternal.iO(receiver, arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalAndSpecialize(receiver, arg0Value, arg1Value);
            }

            /**
             * No exclusions apply to equalsInternal: each branch only adds its own bit, so the
             * active set only grows. Example: a Boolean and then a Double argument leave bits 5
             * and 9 set, 0b1000100000.
             */
            private int equalsInternalAndSpecialize(Integer receiver, Object arg0Value, ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof Boolean) {
                        boolean arg0Value_ = (boolean) arg0Value;
                        state_ = state = state | 0b100000 /* add-active equalsInternal(Integer, Boolean, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return EqualsInternal.ib(receiver, arg0Value_, arg1Value);
                    }
                    if (arg0Value instanceof Integer) {
                        int arg0Value_ = (int) arg0Value;
                        state_ = state = state | 0b1000000 /* add-active equalsInternal(Integer, Integer, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return EqualsInternal.ii(receiver, arg0Value_, arg1Value);
                    }
                    if (arg0Value instanceof Long) {
                        long arg0Value_ = (long) arg0Value;
                        state_ = state = state | 0b10000000 /* add-active equalsInternal(Integer, Long, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return EqualsInternal.il(receiver, arg0Value_, arg1Value);
                    }
                    if (arg0Value instanceof PInt) {
                        PInt arg0Value_ = (PInt) arg0Value;
                        state_ = state = state | 0b100000000 /* add-active equalsInternal(Integer, PInt, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return EqualsInternal.iI(receiver, arg0Value_, arg1Value);
                    }
                    if (arg0Value instanceof Double) {
                        double arg0Value_ = (double) arg0Value;
                        state_ = state = state | 0b1000000000 /* add-active equalsInternal(Integer, Double, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return EqualsInternal.id(receiver, arg0Value_, arg1Value);
                    }
                    if (arg0Value instanceof PFloat) {
                        PFloat arg0Value_ = (PFloat) arg0Value;
                        // Both PFloat helpers must be in place before bit 10 is published, because
                        // the fast path hands them on without checking for null.
                        if (this.isBuiltin == null) {
                            this.isBuiltin = super.insert(IsBuiltinClassProfile.create());
                        }
                        this.equalsInternal_iF_lib_ = super.insert((PythonObjectLibrary) DefaultPythonIntegerExportsGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        state_ = state = state | 0b10000000000 /* add-active equalsInternal(Integer, PFloat, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return EqualsInternal.iF(receiver, arg0Value_, arg1Value, isBuiltin, equalsInternal_iF_lib_);
                    }
                    // Any other type, including null, activates generic bit 11 without clearing
                    // any typed bit.
                    state_ = state = state | 0b100000000000 /* add-active equalsInternal(Integer, Object, ThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return EqualsInternal.iO(receiver, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns false for a Boolean, Integer, Long, PInt, Double or PFloat argument whose
             * bit is clear; any other type, or null, passes. Example: with only bit 11 set, a
             * PFloat fails the bit 10 test, so the call goes to specialization and bit 10 is
             * added.
             */
            private static boolean equalsInternalFallbackGuard__(int state, Integer receiver, Object arg0Value, ThreadState arg1Value) {
                if ((state & 0b100000) == 0 /* is-not-active equalsInternal(Integer, Boolean, ThreadState) */ && arg0Value instanceof Boolean) {
                    return false;
                }
                if ((state & 0b1000000) == 0 /* is-not-active equalsInternal(Integer, Integer, ThreadState) */ && arg0Value instanceof Integer) {
                    return false;
                }
                if ((state & 0b10000000) == 0 /* is-not-active equalsInternal(Integer, Long, ThreadState) */ && arg0Value instanceof Long) {
                    return false;
                }
                if ((state & 0b100000000) == 0 /* is-not-active equalsInternal(Integer, PInt, ThreadState) */ && arg0Value instanceof PInt) {
                    return false;
                }
                if ((state & 0b1000000000) == 0 /* is-not-active equalsInternal(Integer, Double, ThreadState) */ && arg0Value instanceof Double) {
                    return false;
                }
                if ((state & 0b10000000000) == 0 /* is-not-active equalsInternal(Integer, PFloat, ThreadState) */ && arg0Value instanceof PFloat) {
                    return false;
                }
                return true;
            }

            /**
             * Unlike equalsInternal, the generic bit 18 is checked without a guard: activating it
             * clears and excludes all six typed bits, so once it is set every argument takes iO.
             */
            @Override
            public boolean equalsWithState(Object receiver_, Object arg0Value, PythonObjectLibrary arg1Value, ThreadState arg2Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Integer receiver = (Integer) receiver_;
                int state = state_;
                // With none of bits 12-18 set the block is skipped and the call goes to
                // specialization.
                if ((state & 0b1111111000000000000) != 0 /* is-active equalsWithState(Integer, Boolean, PythonObjectLibrary, ThreadState) || equalsWithState(Integer, Integer, PythonObjectLibrary, ThreadState) || equalsWithState(Integer, Long, PythonObjectLibrary, ThreadState) || equalsWithState(Integer, PInt, PythonObjectLibrary, ThreadState) || equalsWithState(Integer, Double, PythonObjectLibrary, ThreadState) || equalsWithState(Integer, PFloat, PythonObjectLibrary, ThreadState) || equalsWithState(Integer, Object, PythonObjectLibrary, ThreadState) */) {
                    if ((state & 0b1000000000000) != 0 /* is-active equalsWithState(Integer, Boolean, PythonObjectLibrary, ThreadState) */ && arg0Value instanceof Boolean) {
                        boolean arg0Value_ = (boolean) arg0Value;
                        return EqualsWithState.ib(receiver, arg0Value_, arg1Value, arg2Value);
                    }
                    if ((state & 0b10000000000000) != 0 /* is-active equalsWithState(Integer, Integer, PythonObjectLibrary, ThreadState) */ && arg0Value instanceof Integer) {
                        int arg0Value_ = (int) arg0Value;
                        return EqualsWithState.ii(receiver, arg0Value_, arg1Value, arg2Value);
                    }
                    if ((state & 0b100000000000000) != 0 /* is-active equalsWithState(Integer, Long, PythonObjectLibrary, ThreadState) */ && arg0Value instanceof Long) {
                        long arg0Value_ = (long) arg0Value;
                        return EqualsWithState.il(receiver, arg0Value_, arg1Value, arg2Value);
                    }
                    if ((state & 0b1000000000000000) != 0 /* is-active equalsWithState(Integer, PInt, PythonObjectLibrary, ThreadState) */ && arg0Value instanceof PInt) {
                        PInt arg0Value_ = (PInt) arg0Value;
                        return EqualsWithState.iI(receiver, arg0Value_, arg1Value, arg2Value);
                    }
                    if ((state & 0b10000000000000000) != 0 /* is-active equalsWithState(Integer, Double, PythonObjectLibrary, ThreadState) */ && arg0Value instanceof Double) {
                        double arg0Value_ = (double) arg0Value;
                        return EqualsWithState.id(receiver, arg0Value_, arg1Value, arg2Value);
                    }
                    if ((state & 0b100000000000000000) != 0 /* is-active equalsWithState(Integer, PFloat, PythonObjectLibrary, ThreadState) */ && arg0Value instanceof PFloat) {
                        PFloat arg0Value_ = (PFloat) arg0Value;
                        // Shares the isBuiltin profile with isSame and equalsInternal; only the
                        // profile is a helper here, since the library comes from the caller.
                        return EqualsWithState.iF(receiver, arg0Value_, arg1Value, arg2Value, isBuiltin);
                    }
                    if ((state & 0b1000000000000000000) != 0 /* is-active equalsWithState(Integer, Object, PythonObjectLibrary, ThreadState) */) {
                        return EqualsWithState.iO(receiver, arg0Value, arg1Value, arg2Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsWithStateAndSpecialize(receiver, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Each typed branch is taken only while its exclude bit, 1 to 6, is clear; the first
             * argument that matches no typed branch switches this message permanently to the
             * generic path.
             */
            private boolean equalsWithStateAndSpecialize(Integer receiver, Object arg0Value, PythonObjectLibrary arg1Value, ThreadState arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    // Once the generic path has been chosen this exclude bit is set, so a Boolean
                    // can no longer reactivate bit 12.
                    if ((exclude & 0b10) == 0 /* is-not-exclude equalsWithState(Integer, Boolean, PythonObjectLibrary, ThreadState) */ && arg0Value instanceof Boolean) {
                        boolean arg0Value_ = (boolean) arg0Value;
                        state_ = state = state | 0b1000000000000 /* add-active equalsWithState(Integer, Boolean, PythonObjectLibrary, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return EqualsWithState.ib(receiver, arg0Value_, arg1Value, arg2Value);
                    }
                    if ((exclude & 0b100) == 0 /* is-not-exclude equalsWithState(Integer, Integer, PythonObjectLibrary, ThreadState) */ && arg0Value instanceof Integer) {
                        int arg0Value_ = (int) arg0Value;
                        state_ = state = state | 0b10000000000000 /* add-active equalsWithState(Integer, Integer, PythonObjectLibrary, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return EqualsWithState.ii(receiver, arg0Value_, arg1Value, arg2Value);
                    }
                    if ((exclude & 0b1000) == 0 /* is-not-exclude equalsWithState(Integer, Long, PythonObjectLibrary, ThreadState) */ && arg0Value instanceof Long) {
                        long arg0Value_ = (long) arg0Value;
                        state_ = state = state | 0b100000000000000 /* add-active equalsWithState(Integer, Long, PythonObjectLibrary, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return EqualsWithState.il(receiver, arg0Value_, arg1Value, arg2Value);
                    }
                    if ((exclude & 0b10000) == 0 /* is-not-exclude equalsWithState(Integer, PInt, PythonObjectLibrary, ThreadState) */ && arg0Value instanceof PInt) {
                        PInt arg0Value_ = (PInt) arg0Value;
                        state_ = state = state | 0b1000000000000000 /* add-active equalsWithState(Integer, PInt, PythonObjectLibrary, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return EqualsWithState.iI(receiver, arg0Value_, arg1Value, arg2Value);
                    }
                    if ((exclude & 0b100000) == 0 /* is-not-exclude equalsWithState(Integer, Double, PythonObjectLibrary, ThreadState) */ && arg0Value instanceof Double) {
                        double arg0Value_ = (double) arg0Value;
                        state_ = state = state | 0b10000000000000000 /* add-active equalsWithState(Integer, Double, PythonObjectLibrary, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return EqualsWithState.id(receiver, arg0Value_, arg1Value, arg2Value);
                    }
                    if ((exclude & 0b1000000) == 0 /* is-not-exclude equalsWithState(Integer, PFloat, PythonObjectLibrary, ThreadState) */ && arg0Value instanceof PFloat) {
                        PFloat arg0Value_ = (PFloat) arg0Value;
                        // Created once and shared; it may already exist from isSame or
                        // equalsInternal.
                        if (this.isBuiltin == null) {
                            this.isBuiltin = super.insert(IsBuiltinClassProfile.create());
                        }
                        state_ = state = state | 0b100000000000000000 /* add-active equalsWithState(Integer, PFloat, PythonObjectLibrary, ThreadState) */;
                        lock.unlock();
                        hasLock = false;
                        return EqualsWithState.iF(receiver, arg0Value_, arg1Value, arg2Value, isBuiltin);
                    }
                    // Example: with bits 12 and 13 active, an argument of some other type sets
                    // exclude bits 1-6 (0b1111110), mask 0xfffc0fff clears bits 12-17, and bit 18
                    // is set, leaving only the generic path; a later Integer argument also goes to
                    // iO.
                    exclude_ = exclude = exclude | (0b1111110);
                    state_ = state = state & 0xfffc0fff;
                    state_ = state = state | 0b1000000000000000000 /* add-active equalsWithState(Integer, Object, PythonObjectLibrary, ThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return EqualsWithState.iO(receiver, arg0Value, arg1Value, arg2Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * From here to lookupAttributeInternal, each Cached operation has no specialization
             * bit: it asserts acceptance and adoption, casts to Integer and forwards, never
             * reading or writing state_.
             */
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.isHashable((Integer) receiver);
            }

            @Override
            public boolean canBeIndex(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.canBeIndex((Integer) receiver);
            }

            @Override
            public Object asIndexWithState(Object receiver, ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.asIndexWithState((Integer) receiver, state);
            }

            @Override
            public int asSizeWithState(Object receiver, Object arg0, ThreadState arg1) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.asSizeWithState((Integer) receiver, arg0, arg1);
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.getLazyPythonClass((Integer) receiver);
            }

            @Override
            public long hashWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.hashWithState((Integer) receiver, arg0);
            }

            @Override
            public boolean isTrueWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.isTrueWithState((Integer) receiver, arg0);
            }

            @Override
            public Object asPStringWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.asPStringWithState((Integer) receiver, arg0);
            }

            @Override
            public int asFileDescriptorWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.asFileDescriptorWithState((Integer) receiver, arg0);
            }

            @Override
            public boolean canBeJavaDouble(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.canBeJavaDouble((Integer) receiver);
            }

            @Override
            public double asJavaDoubleWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.asJavaDoubleWithState((Integer) receiver, arg0);
            }

            @Override
            public boolean canBeJavaLong(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.canBeJavaLong((Integer) receiver);
            }

            @Override
            public long asJavaLongWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.asJavaLongWithState((Integer) receiver, arg0);
            }

            @Override
            public boolean canBePInt(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.canBePInt((Integer) receiver);
            }

            @Override
            public Object asPIntWithState(Object receiver, ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return DefaultPythonIntegerExports.asPIntWithState((Integer) receiver, arg0);
            }

            /**
             * Bit 19 is the only specialization; the local state_ shadows the field while state is
             * the ThreadState argument, so after the first call this always forwards with the
             * stored profile and lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver_, ThreadState state, String name, boolean strict) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Integer receiver = (Integer) receiver_;
                int state_ = this.state_;
                if ((state_ & 0b10000000000000000000) != 0 /* is-active lookupAttributeInternal(Integer, ThreadState, String, boolean, ConditionProfile, Node) */) {
                    return DefaultPythonIntegerExports.lookupAttributeInternal(receiver, state, name, strict, lookupAttributeInternalNode__gotState_, lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(receiver, state, name, strict);
            }

            /**
             * Creates the profile and inserts the lookup node before publishing bit 19, because
             * the fast path passes both on without null checks.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(Integer receiver, ThreadState state, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    this.lookupAttributeInternalNode__gotState_ = ConditionProfile.create();
                    this.lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state_ | 0b10000000000000000000 /* add-active lookupAttributeInternal(Integer, ThreadState, String, boolean, ConditionProfile, Node) */;
                    // The field is written only after both helpers are stored, so a reader that
                    // sees bit 19 also finds the helpers set.
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonIntegerExports.lookupAttributeInternal(receiver, state, name, strict, lookupAttributeInternalNode__gotState_, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 20 is the only specialization; after the first call this always forwards with
             * the stored type-level lookup node.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver_, String name, boolean strict) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Integer receiver = (Integer) receiver_;
                int state_ = this.state_;
                if ((state_ & 0b100000000000000000000) != 0 /* is-active lookupAttributeOnTypeInternal(Integer, String, boolean, Node) */) {
                    return DefaultPythonIntegerExports.lookupAttributeOnTypeInternal(receiver, name, strict, lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver, name, strict);
            }

            /**
             * Inserts the type-level lookup node before publishing bit 20, for the same reason as
             * the attribute lookup above.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(Integer receiver, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    this.lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = state_ | 0b100000000000000000000 /* add-active lookupAttributeOnTypeInternal(Integer, String, boolean, Node) */;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonIntegerExports.lookupAttributeOnTypeInternal(receiver, name, strict, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 21; passes this node as plib, so operations on the receiver reuse this node's
             * own specializations, and the shared methodLib as the second library.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, ThreadState state, String name, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Integer receiver = (Integer) receiver_;
                int state_ = this.state_;
                if ((state_ & 0b1000000000000000000000) != 0 /* is-active lookupAndCallSpecialMethodWithState(Integer, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary plib = this;
                    return DefaultPythonIntegerExports.lookupAndCallSpecialMethodWithState(receiver, state, name, arguments, plib, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver, state, name, arguments);
            }

            /**
             * methodLib is inserted only if the regular-method message has not already created it,
             * so both messages end up sharing one dispatched library with limit 2.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(Integer receiver, ThreadState state, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonObjectLibrary plib = null;
                    plib = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) DefaultPythonIntegerExportsGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state_ | 0b1000000000000000000000 /* add-active lookupAndCallSpecialMethodWithState(Integer, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonIntegerExports.lookupAndCallSpecialMethodWithState(receiver, state, name, arguments, plib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 22; same library pairing as the special-method call, sharing the same methodLib
             * child.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver_, ThreadState state, String name, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Integer receiver = (Integer) receiver_;
                int state_ = this.state_;
                if ((state_ & 0b10000000000000000000000) != 0 /* is-active lookupAndCallRegularMethodWithState(Integer, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary plib = this;
                    return DefaultPythonIntegerExports.lookupAndCallRegularMethodWithState(receiver, state, name, arguments, plib, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver, state, name, arguments);
            }

            /**
             * Mirrors the special-method specialization, setting bit 22 instead of bit 21 and
             * reusing methodLib when it already exists.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(Integer receiver, ThreadState state, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    PythonObjectLibrary plib = null;
                    plib = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) DefaultPythonIntegerExportsGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state_ | 0b10000000000000000000000 /* add-active lookupAndCallRegularMethodWithState(Integer, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonIntegerExports.lookupAndCallRegularMethodWithState(receiver, state, name, arguments, plib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 23 is the only specialization; after the first call this forwards with the
             * stored same-type and subtype nodes.
             */
            @Override
            public boolean typeCheck(Object receiver_, Object arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Integer receiver = (Integer) receiver_;
                int state_ = this.state_;
                if ((state_ & 0b100000000000000000000000) != 0 /* is-active typeCheck(Integer, Object, IsSameTypeNode, IsSubtypeNode) */) {
                    return DefaultPythonIntegerExports.typeCheck(receiver, arg0Value, typeCheckNode__isSameTypeNode_, typeCheckNode__isSubtypeNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(receiver, arg0Value);
            }

            /**
             * Both child nodes are inserted before bit 23 is published because the fast path
             * passes them on without checking for null.
             */
            private boolean typeCheckNode_AndSpecialize(Integer receiver, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                try {
                    this.typeCheckNode__isSameTypeNode_ = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    this.typeCheckNode__isSubtypeNode_ = super.insert(IsSubtypeNode.create());
                    state_ = state_ | 0b100000000000000000000000 /* add-active typeCheck(Integer, Object, IsSameTypeNode, IsSubtypeNode) */;
                    this.state_ = state_;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonIntegerExports.typeCheck(receiver, arg0Value, typeCheckNode__isSameTypeNode_, typeCheckNode__isSubtypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
