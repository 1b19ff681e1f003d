/*
 * Implements HashingStorageLibrary for EconomicMapStorage receivers by forwarding each message to
 * static helpers in EconomicMapStorage, choosing among them by argument types and by guards such
 * as hasSideEffect, isBuiltin and maySideEffect. A static initializer registers an export that
 * provides two implementations. Uncached re-evaluates the guards on every call using uncached
 * profiles and libraries. Cached is a node that records the routes it has taken as bits in state_
 * and keeps per-route profiles, child libraries and small linked caches. On a fast-path miss it
 * invalidates compiled code and runs a locked specialize method that sets bits, fills fields, then
 * performs the operation.
 */
package com.oracle.graal.python.builtins.objects.common;

import static com.oracle.graal.python.builtins.objects.common.EconomicMapStorage.SetItemWithState.isBuiltin;
import static com.oracle.graal.python.builtins.objects.common.EconomicMapStorage.SetItemWithState.maySideEffect;
import static com.oracle.graal.python.nodes.PGuards.isBuiltinString;
import static com.oracle.graal.python.nodes.PGuards.isNativeString;

import com.oracle.graal.python.builtins.objects.common.HashingStorage.DictEntry;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallUnaryMethodNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.concurrent.locks.Lock;

// CheckStyle: start generated code
@GeneratedBy(EconomicMapStorage.class)
final class EconomicMapStorageGen {

    /**
     * No instances are created; the class only holds the library factories and the export that the
     * static block registers.
     */
    private EconomicMapStorageGen() {
    }

    /**
     * Resolved once when the class loads; both accepts methods use it to assert that an accepted
     * receiver declares no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of every PythonObjectLibrary handed to the EconomicMapStorage helpers: getUncached in
     * the uncached paths and boundary methods, create(key) for per-key cache entries, and
     * createDispatched(2) for shared child libraries.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Supplies HashingStorageLibrary instances for the second storage in binary messages such as
     * addAllToOther, equalsWithState, diffWithState and intersectWithState, because that argument
     * may be any storage kind, not only an EconomicMapStorage.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    static {
        // Runs when this class initializes and maps EconomicMapStorage to the export below, so
        // library lookups for that receiver class reach the Uncached and Cached implementations
        // defined here.
        LibraryExport.register(EconomicMapStorage.class, new HashingStorageLibraryExports());
    }

    /**
     * Links HashingStorageLibrary to EconomicMapStorage and creates one Uncached or Cached
     * implementation per request; both factory methods assert the receiver type, and each
     * implementation keeps only the receiver's runtime class.
     */
    @GeneratedBy(EconomicMapStorage.class)
    private static final class HashingStorageLibraryExports extends LibraryExport<HashingStorageLibrary> {

        private HashingStorageLibraryExports() {
            // The receiver class passed here is the declared EconomicMapStorage, and false marks
            // the export as not a default export; the exact runtime class is captured later, in
            // each implementation's constructor.
            super(HashingStorageLibrary.class, EconomicMapStorage.class, false);
        }

        @Override
        protected HashingStorageLibrary createUncached(Object receiver) {
            // This is only an assertion; with assertions disabled, a receiver of the wrong type
            // instead fails at the cast in the Uncached constructor with a ClassCastException.
            assert receiver instanceof EconomicMapStorage;
            // A new Uncached is built on every call; it holds nothing but the receiver class, so
            // two instances for the same class behave identically.
            HashingStorageLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected HashingStorageLibrary createCached(Object receiver) {
            assert receiver instanceof EconomicMapStorage;
            // A new Cached starts with state_ and exclude_ at zero, so the first call of every
            // message on it goes through that message's specialize method.
            return new Cached(receiver);
        }

        /**
         * Stateless dispatcher for use where no node tree caches anything: each message re-checks
         * its guards in the same order as Cached and passes freshly obtained uncached profiles and
         * libraries to the helpers, so nothing learned on one call carries over to the next.
         */
        @GeneratedBy(EconomicMapStorage.class)
        private static final class Uncached extends HashingStorageLibrary {

            /**
             * Exact runtime class of the receiver this instance was created for; accepts compares
             * with ==, so an instance of a subclass is rejected and needs its own library
             * instance.
             */
            private final Class<? extends EconomicMapStorage> receiverClass_;

            Uncached(Object receiver) {
                // The cast fails for any receiver that is not an EconomicMapStorage; the export's
                // assertion already excludes that case.
                this.receiverClass_ = (Class<? extends EconomicMapStorage>) ((EconomicMapStorage) receiver).getClass();
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver_) {
                // When the class matches, the assertion requires that DynamicDispatchLibrary
                // reports no dispatch target for the receiver, because a receiver that redirects
                // dispatch must not also be served by this direct export.
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class test: for a receiver of class X, only another X passes; a subclass
                // of X or a different HashingStorage implementation returns false.
                return receiver_.getClass() == receiverClass_;
            }

            @Override
            public NodeCost getCost() {
                // Reports the highest cost, because every call evaluates all its guards and
                // obtains its libraries anew.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                // Uncached instances are shared and live outside any AST, so they must never be
                // adopted as a child of a node.
                return false;
            }

            /**
             * Every uncached message sits behind a TruffleBoundary so its dynamic, uncached calls
             * are never inlined into compiled code.
             */
            @TruffleBoundary
            @Override
            public Object getItemWithState(HashingStorage receiverValue, Object keyValue, ThreadState stateValue) {
                // The assertion catches a caller that obtained this library for another receiver
                // class; with assertions disabled, the cast is the only check.
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // A PString key that is not native and passes isBuiltinString goes to
                // getItemPString. Every other key, a plain String included, takes getItemGeneric,
                // because this path has no separate String route.
                if (keyValue instanceof PString) {
                    PString s1 = (PString) keyValue;
                    // isNativeString is tested before isBuiltinString, the same guard order the
                    // cached PString route uses.
                    if (!isNativeString(s1)) {
                        if (isBuiltinString(s1, IsBuiltinClassProfile.getUncached())) {
                            return EconomicMapStorage.GetItemWithState.getItemPString((EconomicMapStorage) receiverValue, (PString) keyValue, stateValue,
                                            ConditionProfile.getUncached(),
                                            ConditionProfile.getUncached(),
                                            ValueProfile.getUncached(),
                                            IsBuiltinClassProfile.getUncached(),
                                            PYTHON_OBJECT_LIBRARY_.getUncached());
                        }
                    }
                }
                // getUncached(keyValue) yields a library matched to this particular key, while the
                // second library is receiver-independent; both condition profiles are uncached and
                // record nothing.
                return EconomicMapStorage.GetItemWithState.getItemGeneric((EconomicMapStorage) receiverValue, keyValue, stateValue,
                                PYTHON_OBJECT_LIBRARY_.getUncached(keyValue),
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * Tries the routes in a fixed order and returns from the first that fits: builtin
             * non-native PString key; PythonObject key and value; PythonObject key alone;
             * PythonObject value alone; and finally setItemGeneric.
             */
            @TruffleBoundary
            @Override
            public HashingStorage setItemWithState(HashingStorage receiverValue, Object keyValue, Object valueValue, ThreadState stateValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // castReceiver is used only to evaluate hasSideEffect in the guards below; each
                // helper receives the receiver cast again.
                EconomicMapStorage castReceiver = (EconomicMapStorage) receiverValue;
                if (keyValue instanceof PString) {
                    PString s1 = (PString) keyValue;
                    if (!isNativeString(s1)) {
                        if (isBuiltinString(s1, IsBuiltinClassProfile.getUncached())) {
                            return EconomicMapStorage.SetItemWithState.setItemPString((EconomicMapStorage) receiverValue, (PString) keyValue, valueValue, stateValue,
                                            ValueProfile.getUncached(),
                                            ConditionProfile.getUncached(),
                                            ConditionProfile.getUncached(),
                                            IsBuiltinClassProfile.getUncached(),
                                            PYTHON_OBJECT_LIBRARY_.getUncached());
                        }
                    }
                }
                // For a PythonObject key and value, the pair route needs hasSideEffect false for
                // the map, at least one of the two not builtin, and maySideEffect true for at
                // least one. Example: builtin key, non-builtin value with maySideEffect true
                // passes both tests and goes to the pair helper.
                if (keyValue instanceof PythonObject) {
                    PythonObject s2 = (PythonObject) keyValue;
                    if (valueValue instanceof PythonObject) {
                        PythonObject s3 = (PythonObject) valueValue;
                        if (!EconomicMapStorage.hasSideEffect(castReceiver)) {
                            if (!isBuiltin(s2, IsBuiltinClassProfile.getUncached()) || !isBuiltin(s3, IsBuiltinClassProfile.getUncached())) {
                                if (maySideEffect(s2, LookupInheritedAttributeNode.Dynamic.getUncached()) || maySideEffect(s3, LookupInheritedAttributeNode.Dynamic.getUncached())) {
                                    return EconomicMapStorage.SetItemWithState.setItemPythonObjectWithSideEffect((EconomicMapStorage) receiverValue, (PythonObject) keyValue, (PythonObject) valueValue,
                                                    stateValue,
                                                    PYTHON_OBJECT_LIBRARY_.getUncached(),
                                                    PYTHON_OBJECT_LIBRARY_.getUncached(),
                                                    LookupInheritedAttributeNode.Dynamic.getUncached(),
                                                    IsBuiltinClassProfile.getUncached(),
                                                    ConditionProfile.getUncached(),
                                                    ConditionProfile.getUncached());
                                }
                            }
                        }
                    }
                    // If the pair test fails, or the value is not a PythonObject, the key alone is
                    // tested with the same guards; the value is then passed typed as Object.
                    if (!EconomicMapStorage.hasSideEffect(castReceiver)) {
                        if (!isBuiltin(s2, IsBuiltinClassProfile.getUncached())) {
                            if (maySideEffect(s2, LookupInheritedAttributeNode.Dynamic.getUncached())) {
                                return EconomicMapStorage.SetItemWithState.setItemPythonObjectWithSideEffect((EconomicMapStorage) receiverValue, (PythonObject) keyValue, valueValue, stateValue,
                                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                                LookupInheritedAttributeNode.Dynamic.getUncached(),
                                                IsBuiltinClassProfile.getUncached(),
                                                ConditionProfile.getUncached(),
                                                ConditionProfile.getUncached());
                            }
                        }
                    }
                }
                // Reached with any key type when the value is a PythonObject: the value alone is
                // tested with the same guards, and the key is passed typed as Object.
                if (valueValue instanceof PythonObject) {
                    PythonObject s4 = (PythonObject) valueValue;
                    if (!EconomicMapStorage.hasSideEffect(castReceiver)) {
                        if (!isBuiltin(s4, IsBuiltinClassProfile.getUncached())) {
                            if (maySideEffect(s4, LookupInheritedAttributeNode.Dynamic.getUncached())) {
                                return EconomicMapStorage.SetItemWithState.setItemPythonObjectWithSideEffect((EconomicMapStorage) receiverValue, keyValue, (PythonObject) valueValue, stateValue,
                                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                                LookupInheritedAttributeNode.Dynamic.getUncached(),
                                                IsBuiltinClassProfile.getUncached(),
                                                ConditionProfile.getUncached(),
                                                ConditionProfile.getUncached());
                            }
                        }
                    }
                }
                // Fallback for every remaining combination, for example any key when hasSideEffect
                // is true for the map, or a pair for which every maySideEffect test was false.
                return EconomicMapStorage.SetItemWithState.setItemGeneric((EconomicMapStorage) receiverValue, keyValue, valueValue, stateValue,
                                PYTHON_OBJECT_LIBRARY_.getUncached(keyValue),
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * The helper is chosen by hasSideEffect on the map alone; the key's type plays no part
             * here. The side-effect variant also receives an attribute lookup node and a unary
             * call node.
             */
            @TruffleBoundary
            @Override
            public HashingStorage delItemWithState(HashingStorage receiverValue, Object keyValue, ThreadState stateValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                EconomicMapStorage castReceiver = (EconomicMapStorage) receiverValue;
                if (!EconomicMapStorage.hasSideEffect(castReceiver)) {
                    return EconomicMapStorage.DelItemWithState.delItemWithState((EconomicMapStorage) receiverValue, keyValue, stateValue,
                                    PYTHON_OBJECT_LIBRARY_.getUncached(keyValue),
                                    PYTHON_OBJECT_LIBRARY_.getUncached(),
                                    ConditionProfile.getUncached());
                } else {
                    return EconomicMapStorage.DelItemWithState.delItemWithStateWithSideEffect((EconomicMapStorage) receiverValue, keyValue,
                                    stateValue,
                                    PYTHON_OBJECT_LIBRARY_.getUncached(keyValue),
                                    PYTHON_OBJECT_LIBRARY_.getUncached(),
                                    LookupInheritedAttributeNode.Dynamic.getUncached(),
                                    CallUnaryMethodNode.getUncached(),
                                    ConditionProfile.getUncached());
                }
            }

            /**
             * Uses the same split as delItemWithState: clear when hasSideEffect is false,
             * otherwise clearWithSideEffect with an uncached lookup node and an uncached unary
             * call node.
             */
            @TruffleBoundary
            @Override
            public HashingStorage clear(HashingStorage receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                EconomicMapStorage castReceiver = (EconomicMapStorage) receiverValue;
                if (!EconomicMapStorage.hasSideEffect(castReceiver)) {
                    return EconomicMapStorage.Clear.clear((EconomicMapStorage) receiverValue);
                } else {
                    return EconomicMapStorage.Clear.clearWithSideEffect((EconomicMapStorage) receiverValue,
                                    LookupInheritedAttributeNode.Dynamic.getUncached(),
                                    CallUnaryMethodNode.getUncached());
                }
            }

            @TruffleBoundary
            @Override
            public HashingStorage addAllToOther(HashingStorage receiverValue, HashingStorage selfValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                EconomicMapStorage castReceiver = (EconomicMapStorage) receiverValue;
                if (selfValue instanceof EconomicMapStorage) {
                    EconomicMapStorage s1 = (EconomicMapStorage) selfValue;
                    if (EconomicMapStorage.AddAllToOther.hasSideEffect(castReceiver, s1)) {
                        return EconomicMapStorage.AddAllToOther.toSameTypeSideEffect((EconomicMapStorage) receiverValue, (EconomicMapStorage) selfValue,
                                        ConditionProfile.getUncached(),
                                        ConditionProfile.getUncached(),
                                        PYTHON_OBJECT_LIBRARY_.getUncached());
                    }
                    return EconomicMapStorage.AddAllToOther.toSameType((EconomicMapStorage) receiverValue, (EconomicMapStorage) selfValue,
                                    ConditionProfile.getUncached(),
                                    ConditionProfile.getUncached(),
                                    PYTHON_OBJECT_LIBRARY_.getUncached());
                }
                return EconomicMapStorage.AddAllToOther.generic((EconomicMapStorage) receiverValue, selfValue,
                                HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean equalsWithState(HashingStorage receiverValue, HashingStorage otherValue, ThreadState stateValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                if (otherValue instanceof EconomicMapStorage) {
                    EconomicMapStorage o1 = (EconomicMapStorage) otherValue;
                    return EconomicMapStorage.EqualsWithState.equalSameType((EconomicMapStorage) receiverValue, o1, stateValue,
                                    ConditionProfile.getUncached(),
                                    ConditionProfile.getUncached(),
                                    PYTHON_OBJECT_LIBRARY_.getUncached(),
                                    PYTHON_OBJECT_LIBRARY_.getUncached());
                }
                return EconomicMapStorage.EqualsWithState.equalGeneric((EconomicMapStorage) receiverValue, otherValue, stateValue,
                                HASHING_STORAGE_LIBRARY_.getUncached(),
                                HASHING_STORAGE_LIBRARY_.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public int compareKeys(HashingStorage receiverValue, HashingStorage otherValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).compareKeys(otherValue,
                                HASHING_STORAGE_LIBRARY_.getUncached(),
                                HashingStorageFactory.HasKeyNodeForSubsetKeysNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public int compareEntriesWithState(HashingStorage receiverValue, HashingStorage otherValue, ThreadState stateValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).compareEntriesWithState(otherValue, stateValue,
                                HASHING_STORAGE_LIBRARY_.getUncached(),
                                HashingStorageFactory.TestKeyValueEqualNodeGen.getUncached(),
                                ConditionProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public HashingStorage intersect(HashingStorage receiverValue, HashingStorage y) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).intersect(y, this,
                                HashingStorageFactory.IntersectInjectionNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isDisjointWithState(HashingStorage receiverValue, HashingStorage other, ThreadState stateValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).isDisjointWithState(other, stateValue, this,
                                HASHING_STORAGE_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                HashingStorageFactory.IsDisjointForEachNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public HashingStorage xor(HashingStorage receiverValue, HashingStorage y) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                EconomicMapStorage castReceiver = (EconomicMapStorage) receiverValue;
                return castReceiver.xor(y, this,
                                HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public HashingStorage union(HashingStorage receiverValue, HashingStorage y) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).union(y,
                                HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public HashingStorage diffWithState(HashingStorage receiverValue, HashingStorage other, ThreadState stateValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                EconomicMapStorage castReceiver = (EconomicMapStorage) receiverValue;
                if (other instanceof EconomicMapStorage) {
                    EconomicMapStorage o1 = (EconomicMapStorage) other;
                    return EconomicMapStorage.DiffWithState.diffSameType(castReceiver, o1, stateValue,
                                    ConditionProfile.getUncached(),
                                    ConditionProfile.getUncached(),
                                    PYTHON_OBJECT_LIBRARY_.getUncached());
                }
                return EconomicMapStorage.DiffWithState.diffGeneric(castReceiver, other, stateValue,
                                HASHING_STORAGE_LIBRARY_.getUncached(other));
            }

            @TruffleBoundary
            @Override
            public HashingStorageIterable<Object> values(HashingStorage receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).values(this);
            }

            @TruffleBoundary
            @Override
            public HashingStorageIterable<Object> reverseValues(HashingStorage receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).reverseValues(this);
            }

            @TruffleBoundary
            @Override
            public HashingStorageIterable<DictEntry> entries(HashingStorage receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).entries(this);
            }

            @TruffleBoundary
            @Override
            public HashingStorageIterable<DictEntry> reverseEntries(HashingStorage receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).reverseEntries(this);
            }

            @TruffleBoundary
            @Override
            public int compareKeysWithState(HashingStorage receiverValue, HashingStorage other, ThreadState stateValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                EconomicMapStorage castReceiver = (EconomicMapStorage) receiverValue;
                if (other instanceof EconomicMapStorage) {
                    EconomicMapStorage o1 = (EconomicMapStorage) other;
                    return EconomicMapStorage.CompareKeysWithState.compareSameType(castReceiver, o1, stateValue,
                                    ConditionProfile.getUncached(),
                                    ConditionProfile.getUncached(),
                                    PYTHON_OBJECT_LIBRARY_.getUncached());
                }
                return EconomicMapStorage.CompareKeysWithState.compareGeneric(castReceiver, other, stateValue,
                                HASHING_STORAGE_LIBRARY_.getUncached(other));
            }

            @TruffleBoundary
            @Override
            public HashingStorage intersectWithState(HashingStorage receiverValue, HashingStorage other, ThreadState stateValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                EconomicMapStorage castReceiver = (EconomicMapStorage) receiverValue;
                if (other instanceof EconomicMapStorage) {
                    EconomicMapStorage o1 = (EconomicMapStorage) other;
                    return EconomicMapStorage.IntersectWithState.intersectSameType(castReceiver, o1, stateValue,
                                    ConditionProfile.getUncached(),
                                    ConditionProfile.getUncached(),
                                    PYTHON_OBJECT_LIBRARY_.getUncached());
                }
                return EconomicMapStorage.IntersectWithState.intersectGeneric(castReceiver, other, stateValue,
                                HASHING_STORAGE_LIBRARY_.getUncached(other));
            }

            @TruffleBoundary
            @Override
            public int length(HashingStorage receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).length();
            }

            @TruffleBoundary
            @Override
            public Object forEachUntyped(HashingStorage receiverValue, ForEachNode<Object> nodeValue, Object arg) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).forEachUntyped(nodeValue, arg);
            }

            @TruffleBoundary
            @Override
            public HashingStorage copy(HashingStorage receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).copy();
            }

            @TruffleBoundary
            @Override
            public HashingStorageIterable<Object> keys(HashingStorage receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).keys();
            }

            @TruffleBoundary
            @Override
            public HashingStorageIterable<Object> reverseKeys(HashingStorage receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((EconomicMapStorage) receiverValue).reverseKeys();
            }

        }

        /**
         * Node implementation holding specialization state for one call site and one receiver
         * class. Each message's fast path tests bits of state_ and calls the helper with the
         * fields installed for that route; on a miss it calls a specialize method that, under
         * getLock, installs a route, may exclude a narrower one by setting exclude_ bits, and then
         * runs the helper with the lock released.
         */
        @GeneratedBy(EconomicMapStorage.class)
        private static final class Cached extends HashingStorageLibrary {

            /**
             * Used both by accepts and by every castExact, so compiled code can treat the receiver
             * as exactly this class.
             */
            private final Class<? extends EconomicMapStorage> receiverClass_;
            /**
             * Route bits: 0-3 getItemWithState, 4-10 setItemWithState, 11-14 delItemWithState,
             * 15-16 clear, 17-19 addAllToOther, 20-21 equalsWithState, 22 compareKeys, 23
             * compareEntriesWithState, 24 intersect, 25 isDisjointWithState, 26 xor, 27 union,
             * 28-30 diffWithState, 31-33 compareKeysWithState, 34-36 intersectWithState.
             * Thirty-seven bits need a long. Being volatile, a thread that reads a newly set bit
             * also sees the fields written before it.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Bits: 0 getItemString, 1 getItemGeneric0, 2 setItemString, 3 setItemGeneric0, 4
             * delItemWithState0, 5 delItemWithStateWithSideEffect0, 6 diffGeneric0, 7
             * compareGeneric0, 8 intersectGeneric0. They are only ever OR-ed in, under the lock,
             * and a set bit makes the specialize method skip that route.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Fields named message_route_part belong to one route; its specialize block writes
             * them before setting that route's state_ bit, so a fast path that sees the bit finds
             * them filled.
             */
            @CompilationFinal private ConditionProfile getItemWithState_getItemString_findProfile_;
            @Child private PythonObjectLibrary getItemWithState_getItemString_lib_;
            @CompilationFinal private ConditionProfile getItemWithState_getItemString_gotState_;
            /**
             * Head of the getItemPString cache, newest entry first, holding at most three entries;
             * each entry's own isBuiltinClassProfile_ is the guard that decides whether a key
             * matches it.
             */
            @Child private GetItemWithStateGetItemPStringData getItemWithState_getItemPString_cache;
            /**
             * Head of the getItemGeneric0 cache, holding up to three entries, each with a
             * PythonObjectLibrary created for one key; it is set to null when generic1 is
             * installed.
             */
            @Child private GetItemWithStateGetItemGeneric0Data getItemWithState_getItemGeneric0_cache;
            /**
             * Shared by every call on the generic1 route; the key library itself is fetched
             * uncached on each call inside the boundary method, so no per-key state is kept.
             */
            @Child private PythonObjectLibrary getItemWithState_getItemGeneric1_otherlib_;
            @CompilationFinal private ConditionProfile getItemWithState_getItemGeneric1_findProfile_;
            @CompilationFinal private ConditionProfile getItemWithState_getItemGeneric1_gotState_;
            /**
             * The setItemString route mirrors getItemString: two profiles and one dispatched
             * library, with no cache list.
             */
            @CompilationFinal private ConditionProfile setItemWithState_setItemString_findProfile_;
            @Child private PythonObjectLibrary setItemWithState_setItemString_lib_;
            @CompilationFinal private ConditionProfile setItemWithState_setItemString_gotState_;
            /**
             * setItemPString cache, limited to three entries, matched by each entry's
             * builtin-class profile.
             */
            @Child private SetItemWithStateSetItemPStringData setItemWithState_setItemPString_cache;
            /**
             * Pair route cache: an entry matches when its own builtinProfile_ and lookup_ pass
             * both the builtin and maySideEffect guards for key and value.
             */
            @Child private SetItemWithStateSetItemPythonObjectWithSideEffect0Data setItemWithState_setItemPythonObjectWithSideEffect0_cache;
            /**
             * Key-only side-effect cache; same entry layout as the pair cache, but its guards test
             * only the key.
             */
            @Child private SetItemWithStateSetItemPythonObjectWithSideEffect1Data setItemWithState_setItemPythonObjectWithSideEffect1_cache;
            /**
             * Value-only side-effect cache; its guards test only the value, so the key may be of
             * any type.
             */
            @Child private SetItemWithStateSetItemPythonObjectWithSideEffect2Data setItemWithState_setItemPythonObjectWithSideEffect2_cache;
            /**
             * setItemGeneric0 cache of up to three key-specific libraries; set to null once
             * setItemGeneric1 takes over.
             */
            @Child private SetItemWithStateSetItemGeneric0Data setItemWithState_setItemGeneric0_cache;
            @Child private PythonObjectLibrary setItemWithState_setItemGeneric1_otherlib_;
            @CompilationFinal private ConditionProfile setItemWithState_setItemGeneric1_findProfile_;
            @CompilationFinal private ConditionProfile setItemWithState_setItemGeneric1_gotState_;
            /**
             * delItemWithState0 cache, limited to two entries, each with a library for one key;
             * used only while the map reports no side effect.
             */
            @Child private DelItemWithStateDelItemWithState0Data delItemWithState_delItemWithState0_cache;
            /**
             * Fields for route 1 of delItemWithState, filled once and shared by all keys that
             * reach it.
             */
            @Child private PythonObjectLibrary delItemWithState_delItemWithState1_otherlib_;
            @CompilationFinal private ConditionProfile delItemWithState_delItemWithState1_gotState_;
            /**
             * Side-effect delete cache, also limited to two entries; each entry owns its own
             * lookup and call nodes.
             */
            @Child private DelItemWithStateDelItemWithStateWithSideEffect0Data delItemWithState_delItemWithStateWithSideEffect0_cache;
            @Child private PythonObjectLibrary delItemWithState_delItemWithStateWithSideEffect1_otherlib_;
            @Child private LookupInheritedAttributeNode.Dynamic delItemWithState_delItemWithStateWithSideEffect1_lookup_;
            @Child private CallUnaryMethodNode delItemWithState_delItemWithStateWithSideEffect1_callNode_;
            @CompilationFinal private ConditionProfile delItemWithState_delItemWithStateWithSideEffect1_gotState_;
            /**
             * Used by clearWithSideEffect only; the plain clear route installs no fields.
             */
            @Child private LookupInheritedAttributeNode.Dynamic clear_clearWithSideEffect_lookup_;
            @Child private CallUnaryMethodNode clear_clearWithSideEffect_callNode_;
            /**
             * addAllToOther has three routes without caches, so each keeps plain fields that are
             * filled once.
             */
            @CompilationFinal private ConditionProfile addAllToOther_toSameTypeSideEffect_findProfile_;
            @CompilationFinal private ConditionProfile addAllToOther_toSameTypeSideEffect_gotState_;
            @Child private PythonObjectLibrary addAllToOther_toSameTypeSideEffect_lib_;
            @CompilationFinal private ConditionProfile addAllToOther_toSameType_findProfile_;
            @CompilationFinal private ConditionProfile addAllToOther_toSameType_gotState_;
            @Child private PythonObjectLibrary addAllToOther_toSameType_lib_;
            @Child private HashingStorageLibrary addAllToOther_generic_lib_;
            /**
             * equalSameType keeps two compare libraries; equalGeneric adds a HashingStorageLibrary
             * for each side.
             */
            @CompilationFinal private ConditionProfile equalsWithState_equalSameType_findProfile_;
            @CompilationFinal private ConditionProfile equalsWithState_equalSameType_gotState_;
            @Child private PythonObjectLibrary equalsWithState_equalSameType_compareLib1_;
            @Child private PythonObjectLibrary equalsWithState_equalSameType_compareLib2_;
            @Child private HashingStorageLibrary equalsWithState_equalGeneric_selflib_;
            @Child private HashingStorageLibrary equalsWithState_equalGeneric_otherlib_;
            @Child private PythonObjectLibrary equalsWithState_equalGeneric_compareLib1_;
            @Child private PythonObjectLibrary equalsWithState_equalGeneric_compareLib2_;
            /**
             * Fields with a double underscore belong to messages with a single route; one state_
             * bit tells whether they have been filled.
             */
            @Child private HashingStorageLibrary compareKeysNode__lib_;
            @Child private HashingStorage.HasKeyNodeForSubsetKeys compareKeysNode__hasKeyNode_;
            @Child private HashingStorageLibrary compareEntriesWithStateNode__lib_;
            @Child private HashingStorage.TestKeyValueEqual compareEntriesWithStateNode__testNode_;
            @CompilationFinal private ConditionProfile compareEntriesWithStateNode__gotState_;
            @Child private HashingStorage.IntersectInjectionNode intersectNode__injectNode_;
            @Child private HashingStorageLibrary isDisjointWithStateNode__libOther_;
            @CompilationFinal private ConditionProfile isDisjointWithStateNode__selfIsShorterProfile_;
            @Child private HashingStorage.IsDisjointForEachNode isDisjointWithStateNode__isDisjointForEachNode_;
            @Child private HashingStorageLibrary xorNode__otherLib_;
            @Child private HashingStorageLibrary unionNode__lib_;
            @CompilationFinal private ConditionProfile diffWithState_diffSameType_findProfile_;
            @CompilationFinal private ConditionProfile diffWithState_diffSameType_gotState_;
            @Child private PythonObjectLibrary diffWithState_diffSameType_lib_;
            /**
             * diffGeneric0 cache of up to four libraries, each created for one kind of other
             * storage.
             */
            @Child private DiffWithStateDiffGeneric0Data diffWithState_diffGeneric0_cache;
            @CompilationFinal private ConditionProfile compareKeysWithState_compareSameType_findProfile_;
            @CompilationFinal private ConditionProfile compareKeysWithState_compareSameType_gotState_;
            @Child private PythonObjectLibrary compareKeysWithState_compareSameType_lib_;
            /**
             * compareGeneric0 cache, also limited to four entries matched by
             * HashingStorageLibrary.accepts(other).
             */
            @Child private CompareKeysWithStateCompareGeneric0Data compareKeysWithState_compareGeneric0_cache;
            @CompilationFinal private ConditionProfile intersectWithState_intersectSameType_findProfile_;
            @CompilationFinal private ConditionProfile intersectWithState_intersectSameType_gotState_;
            @Child private PythonObjectLibrary intersectWithState_intersectSameType_lib_;
            /**
             * intersectGeneric0 cache with the same four-entry limit and matching rule.
             */
            @Child private IntersectWithStateIntersectGeneric0Data intersectWithState_intersectGeneric0_cache;

            Cached(Object receiver) {
                // Captures the exact class, so this node serves receivers of that class only.
                this.receiverClass_ = (Class<? extends EconomicMapStorage>) ((EconomicMapStorage) receiver).getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                // Unlike in Uncached, accepts is not behind a TruffleBoundary, so compiled callers
                // can evaluate the class test inline.
                assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            /**
             * ExplodeLoop unrolls the cache-list walks so each entry becomes its own guard in
             * compiled code; the lists stay short because of the limits in the specialize method.
             */
            @ExplodeLoop
            @Override
            public Object getItemWithState(HashingStorage receiverValue_, Object keyValue, ThreadState stateValue) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                // A Cached node carries per-site state and specializes under a lock, so it must be
                // adopted into a tree under a RootNode before it runs.
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact with receiverClass_ lets the compiler treat the receiver as exactly
                // that class in the helper calls below.
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                // state_ is read once into a local so every guard in this call sees the same
                // snapshot, even if another thread specializes concurrently.
                long state_0_ = this.state_;
                // Mask 0b1111 covers the four getItemWithState routes; zero means nothing has been
                // specialized yet, and control goes straight to the specialize call at the end.
                if ((state_0_ & 0b1111L) != 0) /* is-active getItemWithState(EconomicMapStorage, Object, ThreadState) */ {
                    // A String key takes getItemString only while bit 0 is set; installing
                    // generic0 clears that bit, and String keys then fall through to the generic
                    // cache.
                    if ((state_0_ & 0b1L) != 0 && keyValue instanceof String) {
                        String keyValue_ = (String) keyValue;
                        return EconomicMapStorage.GetItemWithState.getItemString(receiverValue_cast, keyValue_, stateValue,
                                        this.getItemWithState_getItemString_findProfile_,
                                        this.getItemWithState_getItemString_lib_,
                                        this.getItemWithState_getItemString_gotState_);
                    } else if ((state_0_ & 0b10L) != 0 && keyValue instanceof PString) {
                        // A String key never reaches this branch because of the else-if, and a
                        // PString skips it entirely when bit 1 is clear.
                        PString s1 = (PString) keyValue;
                        if (!isNativeString(s1)) {
                            // Scans at most three entries and uses the first whose
                            // isBuiltinClassProfile_ reports a builtin string; a native PString
                            // skips the scan and continues to the generic routes.
                            for (GetItemWithStateGetItemPStringData s2_ = this.getItemWithState_getItemPString_cache; s2_ != null; s2_ = s2_.next_) {
                                if (isBuiltinString(s1, s2_.isBuiltinClassProfile_)) {
                                    return EconomicMapStorage.GetItemWithState.getItemPString(receiverValue_cast, (PString) keyValue, stateValue,
                                                    s2_.findProfile_,
                                                    s2_.gotState_,
                                                    s2_.profile_,
                                                    s2_.isBuiltinClassProfile_,
                                                    s2_.lib_);
                                }
                            }
                        }
                    }
                    // Mask 0b1100 groups the two generic routes, so a site that has only seen
                    // String or PString keys skips both with a single test.
                    if ((state_0_ & 0b1100L) != 0) {
                        if ((state_0_ & 0b100L) != 0 /* is-active getItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                            // Each entry's lib_ was created for one earlier key; accepts decides
                            // whether this key can reuse it, and a key no entry accepts goes on to
                            // generic1 or to specialization.
                            for (GetItemWithStateGetItemGeneric0Data s3_ = this.getItemWithState_getItemGeneric0_cache; s3_ != null; s3_ = s3_.next_) {
                                if (s3_.lib_.accepts(keyValue)) {
                                    return EconomicMapStorage.GetItemWithState.getItemGeneric(receiverValue_cast, keyValue, stateValue,
                                                    s3_.lib_,
                                                    s3_.otherlib_,
                                                    s3_.findProfile_,
                                                    s3_.gotState_);
                                }
                            }
                        }
                        // generic1 has no guard beyond its bit, so once active it takes every key
                        // that no earlier route claimed.
                        if ((state_0_ & 0b1000L) != 0 /* is-active getItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                            return getItemWithState_getItemGeneric1_boundary(state_0_, receiverValue_cast, keyValue, stateValue);
                        }
                    }
                }
                // No active route fits: compiled code is invalidated before specializing, because
                // the state_ snapshot it folded in as a constant becomes stale once new bits are
                // set.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getItemWithStateAndSpecialize(receiverValue_cast, keyValue, stateValue);
            }

            @TruffleBoundary
            private Object getItemWithState_getItemGeneric1_boundary(long state_0, EconomicMapStorage receiverValue_, Object keyValue, ThreadState stateValue) {
                // Sets this node as the encapsulating node while uncached code runs, so anything
                // that asks for the current location resolves to this call site; finally restores
                // the previous value, even on exceptions.
                com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                try {
                    // A fresh uncached library is fetched for every key, while otherlib_ and both
                    // profiles are the shared fields of the generic1 route.
                    PythonObjectLibrary getItemWithState_getItemGeneric1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(keyValue);
                    return EconomicMapStorage.GetItemWithState.getItemGeneric(receiverValue_, keyValue, stateValue,
                                    getItemWithState_getItemGeneric1_lib__,
                                    this.getItemWithState_getItemGeneric1_otherlib_,
                                    this.getItemWithState_getItemGeneric1_findProfile_,
                                    this.getItemWithState_getItemGeneric1_gotState_);
                } finally {
                    $encapsulatingNode.set($encapsulatingNode_);
                }
            }

            /**
             * Runs under the node lock. It re-reads state_ and exclude_, since another thread may
             * have specialized after the fast path's read, then tries the routes in fast-path
             * order, installs the first whose guards pass, and runs its helper.
             */
            private Object getItemWithStateAndSpecialize(EconomicMapStorage receiverValue_, Object keyValue, ThreadState stateValue) {
                Lock lock = getLock();
                // Tracks whether finally must still unlock: every route unlocks and clears this
                // flag before calling its helper, so the helper runs without holding the lock and
                // an exception thrown earlier still releases it.
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    int exclude = this.exclude_;
                    // The String route is taken whenever it is not excluded; it has no cache, so
                    // installing it creates two profiles and one dispatched library and sets bit
                    // 0.
                    if ((exclude & 0b1) == 0 /* is-not-exclude getItemWithState(EconomicMapStorage, Object, ThreadState) */ && keyValue instanceof String) {
                        String keyValue_ = (String) keyValue;
                        {
                            this.getItemWithState_getItemString_findProfile_ = ConditionProfile.createBinaryProfile();
                            // super.insert adopts the library as a child of this node;
                            // createDispatched(2) yields a library that caches up to two receiver
                            // classes before falling back to generic dispatch.
                            this.getItemWithState_getItemString_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                            this.getItemWithState_getItemString_gotState_ = ConditionProfile.createBinaryProfile();
                            // The bit is set after the fields are written, so with a volatile
                            // state_, a thread that sees bit 0 also sees the filled fields.
                            this.state_ = state_0 = state_0 | 0b1L;
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.GetItemWithState.getItemString(receiverValue_, keyValue_, stateValue, this.getItemWithState_getItemString_findProfile_, this.getItemWithState_getItemString_lib_,
                                            this.getItemWithState_getItemString_gotState_);
                        }
                    } else if (keyValue instanceof PString) {
                        PString s1 = (PString) keyValue;
                        if (!isNativeString(s1)) {
                            // Counts entries visited without a match; when nothing matches it ends
                            // equal to the list length, which is then compared with the limit of
                            // three.
                            int count2_ = 0;
                            GetItemWithStateGetItemPStringData s2_ = this.getItemWithState_getItemPString_cache;
                            // The list is scanned only while bit 1 is set, so count2_ stays 0 when
                            // the route is inactive.
                            if ((state_0 & 0b10L) != 0 /* is-active getItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                                while (s2_ != null) {
                                    if (isBuiltinString(s1, s2_.isBuiltinClassProfile_)) {
                                        break;
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            if (s2_ == null) {
                                {
                                    // This profile is used once here to test the guard; it becomes
                                    // the entry's profile only if a new entry is created.
                                    IsBuiltinClassProfile isBuiltinClassProfile__ = super.insert((IsBuiltinClassProfile.create()));
                                    if (isBuiltinString(s1, isBuiltinClassProfile__)) {
                                        // Limit of three: with three entries present and none
                                        // matching, count2_ is 3, 3 < 3 fails, no entry is added,
                                        // and the key continues to the generic routes.
                                        if (count2_ < (3)) {
                                            // The new entry takes the current head as next_ and
                                            // then becomes the head, so the fast path checks the
                                            // newest entry first.
                                            s2_ = super.insert(new GetItemWithStateGetItemPStringData(this.getItemWithState_getItemPString_cache));
                                            s2_.findProfile_ = ConditionProfile.createBinaryProfile();
                                            s2_.gotState_ = ConditionProfile.createBinaryProfile();
                                            s2_.profile_ = ValueProfile.createClassProfile();
                                            // insertAccessor adopts the node as a child of the
                                            // entry rather than of this node, so it is dropped
                                            // together with the entry.
                                            s2_.isBuiltinClassProfile_ = s2_.insertAccessor((isBuiltinClassProfile__));
                                            s2_.lib_ = s2_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                            this.getItemWithState_getItemPString_cache = s2_;
                                            this.state_ = state_0 = state_0 | 0b10L;
                                        }
                                    }
                                }
                            }
                            // s2_ is non-null either because an existing entry matched or because
                            // a new one was added; either way, that entry's profiles and library
                            // run getItemPString.
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return EconomicMapStorage.GetItemWithState.getItemPString(receiverValue_, s1, stateValue, s2_.findProfile_, s2_.gotState_, s2_.profile_, s2_.isBuiltinClassProfile_,
                                                s2_.lib_);
                            }
                        }
                    }
                    // Skipped once exclude bit 1 is set, which only happens when generic1 is
                    // installed.
                    if ((exclude & 0b10) == 0 /* is-not-exclude getItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                        int count3_ = 0;
                        GetItemWithStateGetItemGeneric0Data s3_ = this.getItemWithState_getItemGeneric0_cache;
                        if ((state_0 & 0b100L) != 0 /* is-active getItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                            while (s3_ != null) {
                                if (s3_.lib_.accepts(keyValue)) {
                                    break;
                                }
                                s3_ = s3_.next_;
                                count3_++;
                            }
                        }
                        // Same limit of three as the PString cache; a key that does not fit leaves
                        // s3_ null and continues to generic1.
                        if (s3_ == null) {
                            if (count3_ < (3)) {
                                s3_ = super.insert(new GetItemWithStateGetItemGeneric0Data(this.getItemWithState_getItemGeneric0_cache));
                                // create(keyValue) builds a library specialized to this key; later
                                // keys reuse the entry only if this library accepts them.
                                s3_.lib_ = s3_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(keyValue)));
                                s3_.otherlib_ = s3_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                s3_.findProfile_ = ConditionProfile.createBinaryProfile();
                                s3_.gotState_ = ConditionProfile.createBinaryProfile();
                                this.getItemWithState_getItemGeneric0_cache = s3_;
                                // Adding a generic0 entry excludes the String route: exclude bit 0
                                // is set and state_ bit 0 is cleared, so String keys are then
                                // served by generic0. The PString route, bit 1, stays active.
                                this.exclude_ = exclude = exclude | 0b1 /* add-exclude getItemWithState(EconomicMapStorage, Object, ThreadState) */;
                                this.state_ = state_0 = (state_0 & ~0b1L /* remove-exclude getItemWithState(EconomicMapStorage, Object, ThreadState) */)
                                                | 0b100L /* add-active getItemWithState(EconomicMapStorage, Object, ThreadState) */;
                            }
                        }
                        if (s3_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.GetItemWithState.getItemGeneric(receiverValue_, keyValue, stateValue, s3_.lib_, s3_.otherlib_, s3_.findProfile_, s3_.gotState_);
                        }
                    }
                    {
                        // Reached when generic0 is excluded or full. Example: a fourth key that
                        // none of three entries accepts leaves count3_ at 3, adds no entry, and
                        // installs generic1.
                        PythonObjectLibrary getItemWithState_getItemGeneric1_lib__ = null;
                        com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                        Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                        try {
                            getItemWithState_getItemGeneric1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(keyValue);
                            this.getItemWithState_getItemGeneric1_otherlib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                            this.getItemWithState_getItemGeneric1_findProfile_ = ConditionProfile.createBinaryProfile();
                            this.getItemWithState_getItemGeneric1_gotState_ = ConditionProfile.createBinaryProfile();
                            // Setting exclude 0b11 shuts out both the String route and generic0;
                            // the generic0 list is dropped and state_ bits 0 and 2 are cleared as
                            // bit 3 is set. Bit 1 survives, so builtin PString keys keep their
                            // route.
                            this.exclude_ = exclude = exclude | 0b11 /* add-exclude getItemWithState(EconomicMapStorage, Object, ThreadState) */;
                            this.getItemWithState_getItemGeneric0_cache = null;
                            this.state_ = state_0 = (state_0
                                            & ~0b101L /* remove-exclude getItemWithState(EconomicMapStorage, Object, ThreadState) */) | 0b1000L /* add-active getItemWithState(EconomicMapStorage, Object, ThreadState) */;
                            lock.unlock();
                            hasLock = false;
                            // Runs inside the try, so this node remains the encapsulating node
                            // while the uncached key library executes.
                            return EconomicMapStorage.GetItemWithState.getItemGeneric(receiverValue_, keyValue, stateValue, getItemWithState_getItemGeneric1_lib__, this.getItemWithState_getItemGeneric1_otherlib_,
                                            this.getItemWithState_getItemGeneric1_findProfile_, this.getItemWithState_getItemGeneric1_gotState_);
                        } finally {
                            $encapsulatingNode.set($encapsulatingNode_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // The cost reflects only the getItemWithState bits; the other messages' routes are
                // not counted.
                long state_0_ = this.state_;
                if ((state_0_ & 0b1111L) == 0) /* is-not-active getItemWithState(EconomicMapStorage, Object, ThreadState) */ {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0_ & 0b1111L & (state_0_ & 0b1111L) - 0b1L) != 0 /* more than one getItemWithState specialization active */) {
                    return NodeCost.POLYMORPHIC;
                } else {
                    GetItemWithStateGetItemPStringData s2_ = this.getItemWithState_getItemPString_cache;
                    GetItemWithStateGetItemGeneric0Data s3_ = this.getItemWithState_getItemGeneric0_cache;
                    // With exactly one route active, the cost is MONOMORPHIC when neither cache
                    // list holds more than one entry; two entries in either list mean POLYMORPHIC.
                    if ((s2_ == null || s2_.next_ == null) && (s3_ == null || s3_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            @ExplodeLoop
            @Override
            public HashingStorage setItemWithState(HashingStorage receiverValue_, Object keyValue, Object valueValue, ThreadState stateValue) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Mask 0b11111110000 covers bits 4 to 10, the seven setItemWithState routes; if
                // none is set, the call specializes.
                if ((state_0_ & 0b11111110000L) != 0) /* is-active setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */ {
                    // Bits 4 and 5 are the String and PString routes; grouping them lets a site
                    // without string keys skip both with one test.
                    if ((state_0_ & 0b110000L) != 0) {
                        if ((state_0_ & 0b10000L) != 0 && keyValue instanceof String) {
                            String keyValue_ = (String) keyValue;
                            return EconomicMapStorage.SetItemWithState.setItemString(receiverValue_cast, keyValue_, valueValue, stateValue,
                                            this.setItemWithState_setItemString_findProfile_,
                                            this.setItemWithState_setItemString_lib_,
                                            this.setItemWithState_setItemString_gotState_);
                        } else if ((state_0_ & 0b100000L) != 0 && keyValue instanceof PString) {
                            PString s1 = (PString) keyValue;
                            if (!isNativeString(s1)) {
                                for (SetItemWithStateSetItemPStringData s2_ = this.setItemWithState_setItemPString_cache; s2_ != null; s2_ = s2_.next_) {
                                    if (isBuiltinString(s1, s2_.isBuiltinClassProfile_)) {
                                        return EconomicMapStorage.SetItemWithState.setItemPString(receiverValue_cast, (PString) keyValue, valueValue, stateValue,
                                                        s2_.profile_,
                                                        s2_.findProfile_,
                                                        s2_.gotState_,
                                                        s2_.isBuiltinClassProfile_,
                                                        s2_.lib_);
                                    }
                                }
                            }
                        }
                    }
                    // Bits 6 and 7 both need a PythonObject key: bit 6 also needs a PythonObject
                    // value and tests the pair, while bit 7 tests the key alone.
                    if ((state_0_ & 0b11000000L) != 0 && keyValue instanceof PythonObject) {
                        PythonObject s3 = (PythonObject) keyValue;
                        if ((state_0_ & 0b1000000L) != 0 && valueValue instanceof PythonObject) {
                            PythonObject s4 = (PythonObject) valueValue;
                            // hasSideEffect is evaluated on every call rather than recorded, so a
                            // map for which it becomes true stops matching these routes from then
                            // on.
                            if (!EconomicMapStorage.hasSideEffect(receiverValue_cast)) {
                                // Each entry carries its own builtinProfile_ and lookup_; the
                                // first entry whose guards pass with its own nodes is used.
                                for (SetItemWithStateSetItemPythonObjectWithSideEffect0Data s5_ = this.setItemWithState_setItemPythonObjectWithSideEffect0_cache; s5_ != null; s5_ = s5_.next_) {
                                    if ((!isBuiltin(s3, s5_.builtinProfile_) || !isBuiltin(s4, s5_.builtinProfile_))) {
                                        if (maySideEffect(s3, s5_.lookup_) || maySideEffect(s4, s5_.lookup_)) {
                                            return EconomicMapStorage.SetItemWithState.setItemPythonObjectWithSideEffect(receiverValue_cast, (PythonObject) keyValue, (PythonObject) valueValue,
                                                            stateValue,
                                                            s5_.lib_,
                                                            s5_.otherlib_,
                                                            s5_.lookup_,
                                                            s5_.builtinProfile_,
                                                            s5_.findProfile_,
                                                            s5_.gotState_);
                                        }
                                    }
                                }
                            }
                        }
                        // Key-only route, reached when bit 6 is clear or no pair entry matched;
                        // the value is passed untyped, so it need not be a PythonObject.
                        if ((state_0_ & 0b10000000L) != 0 && !EconomicMapStorage.hasSideEffect(receiverValue_cast)) {
                            for (SetItemWithStateSetItemPythonObjectWithSideEffect1Data s6_ = this.setItemWithState_setItemPythonObjectWithSideEffect1_cache; s6_ != null; s6_ = s6_.next_) {
                                if (!isBuiltin(s3, s6_.builtinProfile_)) {
                                    if (maySideEffect(s3, s6_.lookup_)) {
                                        return EconomicMapStorage.SetItemWithState.setItemPythonObjectWithSideEffect(receiverValue_cast, (PythonObject) keyValue, valueValue, stateValue,
                                                        s6_.lib_,
                                                        s6_.otherlib_,
                                                        s6_.lookup_,
                                                        s6_.builtinProfile_,
                                                        s6_.findProfile_,
                                                        s6_.gotState_);
                                    }
                                }
                            }
                        }
                    }
                    // Mask 0b11100000000 groups bits 8 to 10: the value-only route and the two
                    // generic routes.
                    if ((state_0_ & 0b11100000000L) != 0) {
                        // Value-only route: the value must be a PythonObject that passes the
                        // guards, while the key is left untyped.
                        if ((state_0_ & 0b100000000L) != 0 && valueValue instanceof PythonObject) {
                            PythonObject s7 = (PythonObject) valueValue;
                            if (!EconomicMapStorage.hasSideEffect(receiverValue_cast)) {
                                for (SetItemWithStateSetItemPythonObjectWithSideEffect2Data s8_ = this.setItemWithState_setItemPythonObjectWithSideEffect2_cache; s8_ != null; s8_ = s8_.next_) {
                                    if (!isBuiltin(s7, s8_.builtinProfile_)) {
                                        if (maySideEffect(s7, s8_.lookup_)) {
                                            return EconomicMapStorage.SetItemWithState.setItemPythonObjectWithSideEffect(receiverValue_cast, keyValue, (PythonObject) valueValue, stateValue,
                                                            s8_.lib_,
                                                            s8_.otherlib_,
                                                            s8_.lookup_,
                                                            s8_.builtinProfile_,
                                                            s8_.findProfile_,
                                                            s8_.gotState_);
                                        }
                                    }
                                }
                            }
                        }
                        // Bits 9 and 10 are the generic routes; generic0 entries match only on
                        // whether the key library accepts the key.
                        if ((state_0_ & 0b11000000000L) != 0) {
                            if ((state_0_ & 0b1000000000L) != 0 /* is-active setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */) {
                                for (SetItemWithStateSetItemGeneric0Data s9_ = this.setItemWithState_setItemGeneric0_cache; s9_ != null; s9_ = s9_.next_) {
                                    if (s9_.lib_.accepts(keyValue)) {
                                        return EconomicMapStorage.SetItemWithState.setItemGeneric(receiverValue_cast, keyValue, valueValue, stateValue,
                                                        s9_.lib_,
                                                        s9_.otherlib_,
                                                        s9_.findProfile_,
                                                        s9_.gotState_);
                                    }
                                }
                            }
                            // generic1 takes any remaining key without a further guard, running
                            // behind the TruffleBoundary method.
                            if ((state_0_ & 0b10000000000L) != 0 /* is-active setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */) {
                                return setItemWithState_setItemGeneric1_boundary(state_0_, receiverValue_cast, keyValue, valueValue, stateValue);
                            }
                        }
                    }
                }
                // Invalidates compiled code before specializing, for the same reason as in
                // getItemWithState.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return setItemWithStateAndSpecialize(receiverValue_cast, keyValue, valueValue, stateValue);
            }

            @TruffleBoundary
            private HashingStorage setItemWithState_setItemGeneric1_boundary(long state_0, EconomicMapStorage receiverValue_, Object keyValue, Object valueValue, ThreadState stateValue) {
                com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                try {
                    // A key-specific uncached library is fetched per call; only otherlib_ and the
                    // profiles are shared.
                    PythonObjectLibrary setItemWithState_setItemGeneric1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(keyValue);
                    return EconomicMapStorage.SetItemWithState.setItemGeneric(receiverValue_, keyValue, valueValue, stateValue,
                                    setItemWithState_setItemGeneric1_lib__,
                                    this.setItemWithState_setItemGeneric1_otherlib_,
                                    this.setItemWithState_setItemGeneric1_findProfile_,
                                    this.setItemWithState_setItemGeneric1_gotState_);
                } finally {
                    $encapsulatingNode.set($encapsulatingNode_);
                }
            }

            /**
             * Under the lock, tries String, PString, pair, key-only, value-only, generic0 and
             * generic1 in that order, mirroring the fast path, and installs the first route that
             * fits; each cached route keeps at most three entries.
             */
            private HashingStorage setItemWithStateAndSpecialize(EconomicMapStorage receiverValue_, Object keyValue, Object valueValue, ThreadState stateValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    int exclude = this.exclude_;
                    // Exclude bit 2 shuts this route out once generic0 or generic1 has been
                    // installed; an excluded String key then falls past the PString test to the
                    // PythonObject and generic routes.
                    if ((exclude & 0b100) == 0 /* is-not-exclude setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */ && keyValue instanceof String) {
                        String keyValue_ = (String) keyValue;
                        {
                            this.setItemWithState_setItemString_findProfile_ = ConditionProfile.createBinaryProfile();
                            this.setItemWithState_setItemString_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                            this.setItemWithState_setItemString_gotState_ = ConditionProfile.createBinaryProfile();
                            this.state_ = state_0 = state_0 | 0b10000L;
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.SetItemWithState.setItemString(receiverValue_, keyValue_, valueValue, stateValue, this.setItemWithState_setItemString_findProfile_,
                                            this.setItemWithState_setItemString_lib_, this.setItemWithState_setItemString_gotState_);
                        }
                    } else if (keyValue instanceof PString) {
                        PString s1 = (PString) keyValue;
                        if (!isNativeString(s1)) {
                            int count2_ = 0;
                            SetItemWithStateSetItemPStringData s2_ = this.setItemWithState_setItemPString_cache;
                            // Scans only while bit 5 is set, counting visited entries toward the
                            // limit.
                            if ((state_0 & 0b100000L) != 0 /* is-active setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */) {
                                while (s2_ != null) {
                                    if (isBuiltinString(s1, s2_.isBuiltinClassProfile_)) {
                                        break;
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            if (s2_ == null) {
                                {
                                    IsBuiltinClassProfile isBuiltinClassProfile__ = super.insert((IsBuiltinClassProfile.create()));
                                    if (isBuiltinString(s1, isBuiltinClassProfile__)) {
                                        // Same limit of three as for getItemPString; a full list
                                        // without a match moves on to the PythonObject tests.
                                        if (count2_ < (3)) {
                                            s2_ = super.insert(new SetItemWithStateSetItemPStringData(this.setItemWithState_setItemPString_cache));
                                            s2_.profile_ = ValueProfile.createClassProfile();
                                            s2_.findProfile_ = ConditionProfile.createBinaryProfile();
                                            s2_.gotState_ = ConditionProfile.createBinaryProfile();
                                            s2_.isBuiltinClassProfile_ = s2_.insertAccessor((isBuiltinClassProfile__));
                                            s2_.lib_ = s2_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                            this.setItemWithState_setItemPString_cache = s2_;
                                            this.state_ = state_0 = state_0 | 0b100000L;
                                        }
                                    }
                                }
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return EconomicMapStorage.SetItemWithState.setItemPString(receiverValue_, s1, valueValue, stateValue, s2_.profile_, s2_.findProfile_, s2_.gotState_, s2_.isBuiltinClassProfile_,
                                                s2_.lib_);
                            }
                        }
                    }
                    // Both key and value must be PythonObject instances for the pair route;
                    // otherwise control goes on to the key-only test.
                    if (keyValue instanceof PythonObject) {
                        PythonObject s3 = (PythonObject) keyValue;
                        if (valueValue instanceof PythonObject) {
                            PythonObject s4 = (PythonObject) valueValue;
                            // No entry is ever made for a map whose hasSideEffect is true, so such
                            // maps reach setItemGeneric.
                            if (!EconomicMapStorage.hasSideEffect(receiverValue_)) {
                                int count3_ = 0;
                                SetItemWithStateSetItemPythonObjectWithSideEffect0Data s5_ = this.setItemWithState_setItemPythonObjectWithSideEffect0_cache;
                                if ((state_0 & 0b1000000L) != 0 /* is-active setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */) {
                                    while (s5_ != null) {
                                        // An entry matches only if both guards pass with that
                                        // entry's own profile and lookup node.
                                        if ((!isBuiltin(s3, s5_.builtinProfile_) || !isBuiltin(s4, s5_.builtinProfile_))) {
                                            if (maySideEffect(s3, s5_.lookup_) || maySideEffect(s4, s5_.lookup_)) {
                                                break;
                                            }
                                        }
                                        s5_ = s5_.next_;
                                        count3_++;
                                    }
                                }
                                if (s5_ == null) {
                                    {
                                        // A fresh builtin profile and lookup node evaluate the
                                        // guards and are kept only if an entry is added. Example:
                                        // builtin key with non-builtin value passing maySideEffect
                                        // adds an entry; two builtins fail and continue to the
                                        // key-only test.
                                        IsBuiltinClassProfile builtinProfile__ = super.insert((IsBuiltinClassProfile.create()));
                                        if ((!isBuiltin(s3, builtinProfile__) || !isBuiltin(s4, builtinProfile__))) {
                                            {
                                                LookupInheritedAttributeNode.Dynamic lookup__ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                                                if (maySideEffect(s3, lookup__) || maySideEffect(s4, lookup__)) {
                                                    // The third distinct combination is the last one
                                                    // cached; a fourth falls through to the narrower
                                                    // routes below.
                                                    if (count3_ < (3)) {
                                                        s5_ = super.insert(new SetItemWithStateSetItemPythonObjectWithSideEffect0Data(this.setItemWithState_setItemPythonObjectWithSideEffect0_cache));
                                                        s5_.lib_ = s5_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                                        s5_.otherlib_ = s5_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                                        s5_.lookup_ = s5_.insertAccessor((lookup__));
                                                        s5_.builtinProfile_ = s5_.insertAccessor((builtinProfile__));
                                                        s5_.findProfile_ = ConditionProfile.createBinaryProfile();
                                                        s5_.gotState_ = ConditionProfile.createBinaryProfile();
                                                        this.setItemWithState_setItemPythonObjectWithSideEffect0_cache = s5_;
                                                        // Bit 6 is set only after the entry is linked in as
                                                        // head, so the fast path never sees a partly built
                                                        // entry.
                                                        this.state_ = state_0 = state_0 | 0b1000000L;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (s5_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return EconomicMapStorage.SetItemWithState.setItemPythonObjectWithSideEffect(receiverValue_, s3, s4, stateValue, s5_.lib_, s5_.otherlib_, s5_.lookup_, s5_.builtinProfile_,
                                                    s5_.findProfile_, s5_.gotState_);
                                }
                            }
                        }
                        // Key-only route for a PythonObject key when the pair route did not apply,
                        // including when the value is not a PythonObject.
                        if (!EconomicMapStorage.hasSideEffect(receiverValue_)) {
                            int count4_ = 0;
                            SetItemWithStateSetItemPythonObjectWithSideEffect1Data s6_ = this.setItemWithState_setItemPythonObjectWithSideEffect1_cache;
                            if ((state_0 & 0b10000000L) != 0 /* is-active setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */) {
                                while (s6_ != null) {
                                    if (!isBuiltin(s3, s6_.builtinProfile_)) {
                                        if (maySideEffect(s3, s6_.lookup_)) {
                                            break;
                                        }
                                    }
                                    s6_ = s6_.next_;
                                    count4_++;
                                }
                            }
                            if (s6_ == null) {
                                {
                                    IsBuiltinClassProfile builtinProfile__1 = super.insert((IsBuiltinClassProfile.create()));
                                    if (!isBuiltin(s3, builtinProfile__1)) {
                                        {
                                            LookupInheritedAttributeNode.Dynamic lookup__1 = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                                            // Only the key's maySideEffect result counts here; the
                                            // value is not examined.
                                            if (maySideEffect(s3, lookup__1)) {
                                                if (count4_ < (3)) {
                                                    s6_ = super.insert(new SetItemWithStateSetItemPythonObjectWithSideEffect1Data(this.setItemWithState_setItemPythonObjectWithSideEffect1_cache));
                                                    s6_.lib_ = s6_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                                    s6_.otherlib_ = s6_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                                    s6_.lookup_ = s6_.insertAccessor((lookup__1));
                                                    s6_.builtinProfile_ = s6_.insertAccessor((builtinProfile__1));
                                                    s6_.findProfile_ = ConditionProfile.createBinaryProfile();
                                                    s6_.gotState_ = ConditionProfile.createBinaryProfile();
                                                    this.setItemWithState_setItemPythonObjectWithSideEffect1_cache = s6_;
                                                    // No exclusion: the pair and key-only routes can
                                                    // both be active, and the fast path tries the pair
                                                    // first.
                                                    this.state_ = state_0 = state_0 | 0b10000000L;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s6_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return EconomicMapStorage.SetItemWithState.setItemPythonObjectWithSideEffect(receiverValue_, s3, valueValue, stateValue, s6_.lib_, s6_.otherlib_, s6_.lookup_, s6_.builtinProfile_,
                                                s6_.findProfile_, s6_.gotState_);
                            }
                        }
                    }
                    // Value-only route: the key may be anything, for example a String once the
                    // String route is excluded, or a PythonObject that failed its own guards.
                    if (valueValue instanceof PythonObject) {
                        PythonObject s7 = (PythonObject) valueValue;
                        if (!EconomicMapStorage.hasSideEffect(receiverValue_)) {
                            int count5_ = 0;
                            SetItemWithStateSetItemPythonObjectWithSideEffect2Data s8_ = this.setItemWithState_setItemPythonObjectWithSideEffect2_cache;
                            if ((state_0 & 0b100000000L) != 0 /* is-active setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */) {
                                while (s8_ != null) {
                                    if (!isBuiltin(s7, s8_.builtinProfile_)) {
                                        if (maySideEffect(s7, s8_.lookup_)) {
                                            break;
                                        }
                                    }
                                    s8_ = s8_.next_;
                                    count5_++;
                                }
                            }
                            if (s8_ == null) {
                                {
                                    IsBuiltinClassProfile builtinProfile__2 = super.insert((IsBuiltinClassProfile.create()));
                                    if (!isBuiltin(s7, builtinProfile__2)) {
                                        {
                                            LookupInheritedAttributeNode.Dynamic lookup__2 = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                                            if (maySideEffect(s7, lookup__2)) {
                                                // Same limit of three; when the list is full, the
                                                // key and value continue to the generic routes.
                                                if (count5_ < (3)) {
                                                    s8_ = super.insert(new SetItemWithStateSetItemPythonObjectWithSideEffect2Data(this.setItemWithState_setItemPythonObjectWithSideEffect2_cache));
                                                    s8_.lib_ = s8_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                                    s8_.otherlib_ = s8_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                                    s8_.lookup_ = s8_.insertAccessor((lookup__2));
                                                    s8_.builtinProfile_ = s8_.insertAccessor((builtinProfile__2));
                                                    s8_.findProfile_ = ConditionProfile.createBinaryProfile();
                                                    s8_.gotState_ = ConditionProfile.createBinaryProfile();
                                                    this.setItemWithState_setItemPythonObjectWithSideEffect2_cache = s8_;
                                                    this.state_ = state_0 = state_0 | 0b100000000L;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s8_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return EconomicMapStorage.SetItemWithState.setItemPythonObjectWithSideEffect(receiverValue_, keyValue, s7, stateValue, s8_.lib_, s8_.otherlib_, s8_.lookup_, s8_.builtinProfile_,
                                                s8_.findProfile_, s8_.gotState_);
                            }
                        }
                    }
                    // Exclude bit 3 shuts out generic0 once generic1 has been installed.
                    if ((exclude & 0b1000) == 0 /* is-not-exclude setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */) {
                        int count6_ = 0;
                        SetItemWithStateSetItemGeneric0Data s9_ = this.setItemWithState_setItemGeneric0_cache;
                        if ((state_0 & 0b1000000000L) != 0 /* is-active setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */) {
                            while (s9_ != null) {
                                if (s9_.lib_.accepts(keyValue)) {
                                    break;
                                }
                                s9_ = s9_.next_;
                                count6_++;
                            }
                        }
                        if (s9_ == null) {
                            // Up to three key libraries are cached; a fourth unaccepted key
                            // installs generic1.
                            if (count6_ < (3)) {
                                s9_ = super.insert(new SetItemWithStateSetItemGeneric0Data(this.setItemWithState_setItemGeneric0_cache));
                                s9_.lib_ = s9_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(keyValue)));
                                s9_.otherlib_ = s9_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                s9_.findProfile_ = ConditionProfile.createBinaryProfile();
                                s9_.gotState_ = ConditionProfile.createBinaryProfile();
                                this.setItemWithState_setItemGeneric0_cache = s9_;
                                // Installing generic0 excludes the String route, setting exclude
                                // 0b100 and clearing state_ bit 4; the PString and side-effect
                                // routes stay active.
                                this.exclude_ = exclude = exclude | 0b100 /* add-exclude setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */;
                                this.state_ = state_0 = (state_0 & ~0b10000L /* remove-exclude setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */)
                                                | 0b1000000000L /* add-active setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */;
                            }
                        }
                        if (s9_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.SetItemWithState.setItemGeneric(receiverValue_, keyValue, valueValue, stateValue, s9_.lib_, s9_.otherlib_, s9_.findProfile_, s9_.gotState_);
                        }
                    }
                    {
                        PythonObjectLibrary setItemWithState_setItemGeneric1_lib__ = null;
                        com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                        Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                        try {
                            setItemWithState_setItemGeneric1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(keyValue);
                            this.setItemWithState_setItemGeneric1_otherlib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                            this.setItemWithState_setItemGeneric1_findProfile_ = ConditionProfile.createBinaryProfile();
                            this.setItemWithState_setItemGeneric1_gotState_ = ConditionProfile.createBinaryProfile();
                            // exclude 0b1100 shuts out String and generic0; the generic0 list is
                            // dropped, and state_ bits 4 and 9 (mask 0b1000010000) are cleared as
                            // bit 10 is set.
                            this.exclude_ = exclude = exclude | 0b1100 /* add-exclude setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */;
                            this.setItemWithState_setItemGeneric0_cache = null;
                            this.state_ = state_0 = (state_0
                                            & ~0b1000010000L /* remove-exclude setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */) |
                                            0b10000000000L /* add-active setItemWithState(EconomicMapStorage, Object, Object, ThreadState) */;
                            lock.unlock();
                            hasLock = false;
                            // Runs inside the try so the encapsulating node stays set while the
                            // uncached key library works.
                            return EconomicMapStorage.SetItemWithState.setItemGeneric(receiverValue_, keyValue, valueValue, stateValue, setItemWithState_setItemGeneric1_lib__, this.setItemWithState_setItemGeneric1_otherlib_,
                                            this.setItemWithState_setItemGeneric1_findProfile_, this.setItemWithState_setItemGeneric1_gotState_);
                        } finally {
                            $encapsulatingNode.set($encapsulatingNode_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @ExplodeLoop
            @Override
            public HashingStorage delItemWithState(HashingStorage receiverValue_, Object keyValue, ThreadState stateValue) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Mask covering bits 11 to 14: delItemWithState0, delItemWithState1, and the
                // side-effect variants 0 and 1.
                if ((state_0_ & 0b111_1000_0000_0000L) != 0) /* is-active delItemWithState(EconomicMapStorage, Object, ThreadState) */ {
                    if ((state_0_ & 0b1000_0000_0000L) != 0 /* is-active delItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                        // An entry is used only if its key library accepts the key and the map
                        // reports no side effect; with a side effect every entry is passed over
                        // and control reaches the side-effect routes.
                        for (DelItemWithStateDelItemWithState0Data s1_ = this.delItemWithState_delItemWithState0_cache; s1_ != null; s1_ = s1_.next_) {
                            if (s1_.lib_.accepts(keyValue)) {
                                if (!EconomicMapStorage.hasSideEffect(receiverValue_cast)) {
                                    return EconomicMapStorage.DelItemWithState.delItemWithState(receiverValue_cast, keyValue, stateValue,
                                                    s1_.lib_,
                                                    s1_.otherlib_,
                                                    s1_.gotState_);
                                }
                            }
                        }
                    }
                    // Route 1 takes any key, but only while the map reports no side effect on this
                    // call.
                    if ((state_0_ & 0b1_0000_0000_0000L) != 0 /* is-active delItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                        if (!EconomicMapStorage.hasSideEffect(receiverValue_cast)) {
                            return delItemWithState_delItemWithState1_boundary(state_0_, receiverValue_cast, keyValue, stateValue);
                        }
                    }
                    // Side-effect entries check only whether their library accepts the key;
                    // hasSideEffect is not tested again here.
                    if ((state_0_ & 0b10_0000_0000_0000L) != 0 /* is-active delItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                        for (DelItemWithStateDelItemWithStateWithSideEffect0Data s3_ = this.delItemWithState_delItemWithStateWithSideEffect0_cache; s3_ != null; s3_ = s3_.next_) {
                            if (s3_.lib_.accepts(keyValue)) {
                                return EconomicMapStorage.DelItemWithState.delItemWithStateWithSideEffect(receiverValue_cast, keyValue, stateValue,
                                                s3_.lib_,
                                                s3_.otherlib_,
                                                s3_.lookup_,
                                                s3_.callNode_,
                                                s3_.gotState_);
                            }
                        }
                    }
                    // Route 1 of the side-effect variant has no guard beyond its bit and catches
                    // every remaining call.
                    if ((state_0_ & 0b100_0000_0000_0000L) != 0 /* is-active delItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                        return delItemWithState_delItemWithStateWithSideEffect1_boundary(state_0_, receiverValue_cast, keyValue, stateValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return delItemWithStateAndSpecialize(receiverValue_cast, keyValue, stateValue);
            }

            @TruffleBoundary
            private HashingStorage delItemWithState_delItemWithState1_boundary(long state_0, EconomicMapStorage receiverValue_, Object keyValue, ThreadState stateValue) {
                com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                try {
                    // The key library is fetched uncached per call; the other library and the
                    // profile are the shared fields of route 1.
                    PythonObjectLibrary delItemWithState_delItemWithState1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(keyValue);
                    return EconomicMapStorage.DelItemWithState.delItemWithState(receiverValue_, keyValue, stateValue,
                                    delItemWithState_delItemWithState1_lib__,
                                    this.delItemWithState_delItemWithState1_otherlib_,
                                    this.delItemWithState_delItemWithState1_gotState_);
                } finally {
                    $encapsulatingNode.set($encapsulatingNode_);
                }
            }

            @TruffleBoundary
            private HashingStorage delItemWithState_delItemWithStateWithSideEffect1_boundary(long state_0, EconomicMapStorage receiverValue_, Object keyValue, ThreadState stateValue) {
                com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                try {
                    // Also passes the shared lookup and call nodes, which this route's specialize
                    // block created once.
                    PythonObjectLibrary delItemWithState_delItemWithStateWithSideEffect1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(keyValue);
                    return EconomicMapStorage.DelItemWithState.delItemWithStateWithSideEffect(receiverValue_, keyValue, stateValue,
                                    delItemWithState_delItemWithStateWithSideEffect1_lib__,
                                    this.delItemWithState_delItemWithStateWithSideEffect1_otherlib_,
                                    this.delItemWithState_delItemWithStateWithSideEffect1_lookup_,
                                    this.delItemWithState_delItemWithStateWithSideEffect1_callNode_,
                                    this.delItemWithState_delItemWithStateWithSideEffect1_gotState_);
                } finally {
                    $encapsulatingNode.set($encapsulatingNode_);
                }
            }

            /**
             * Tries the plain delete routes first and the side-effect routes after them,
             * installing the first that fits; the plain routes are skipped for maps whose
             * hasSideEffect is true.
             */
            private HashingStorage delItemWithStateAndSpecialize(EconomicMapStorage receiverValue_, Object keyValue, ThreadState stateValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    int exclude = this.exclude_;
                    // Exclude bit 4 shuts out delItemWithState0 once route 1 has been installed.
                    if ((exclude & 0b10000) == 0 /* is-not-exclude delItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                        int count1_ = 0;
                        DelItemWithStateDelItemWithState0Data s1_ = this.delItemWithState_delItemWithState0_cache;
                        if ((state_0 & 0b1000_0000_0000L) != 0 /* is-active delItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                            // The loop stops only at an entry whose library accepts the key while
                            // the map has no side effect; otherwise every entry is counted.
                            while (s1_ != null) {
                                if (s1_.lib_.accepts(keyValue)) {
                                    if (!EconomicMapStorage.hasSideEffect(receiverValue_)) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // Entries are created only for maps without a side effect, and at most
                            // two; with two entries that do not accept the key, count1_ is 2 and
                            // route 1 follows.
                            if (!EconomicMapStorage.hasSideEffect(receiverValue_)) {
                                if (count1_ < (2)) {
                                    s1_ = super.insert(new DelItemWithStateDelItemWithState0Data(this.delItemWithState_delItemWithState0_cache));
                                    s1_.lib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(keyValue)));
                                    s1_.otherlib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                    s1_.gotState_ = ConditionProfile.createBinaryProfile();
                                    this.delItemWithState_delItemWithState0_cache = s1_;
                                    this.state_ = state_0 = state_0 | 0b1000_0000_0000L;
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.DelItemWithState.delItemWithState(receiverValue_, keyValue, stateValue, s1_.lib_, s1_.otherlib_, s1_.gotState_);
                        }
                    }
                    {
                        // The side-effect test sits inside the try, so for a map with a side
                        // effect this block only sets and restores the encapsulating node and then
                        // falls through to the side-effect routes.
                        PythonObjectLibrary delItemWithState_delItemWithState1_lib__ = null;
                        com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                        Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                        try {
                            if (!EconomicMapStorage.hasSideEffect(receiverValue_)) {
                                delItemWithState_delItemWithState1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(keyValue);
                                this.delItemWithState_delItemWithState1_otherlib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                this.delItemWithState_delItemWithState1_gotState_ = ConditionProfile.createBinaryProfile();
                                // Exclude bit 4 stops new delItemWithState0 entries; only bit 11
                                // is cleared and bit 12 set, so the side-effect bits are left
                                // untouched.
                                this.exclude_ = exclude = exclude | 0b10000 /* add-exclude delItemWithState(EconomicMapStorage, Object, ThreadState) */;
                                this.delItemWithState_delItemWithState0_cache = null;
                                this.state_ = state_0 = (state_0
                                                & ~0b1000_0000_0000L /* remove-exclude delItemWithState(EconomicMapStorage, Object, ThreadState) */) |
                                                0b1_0000_0000_0000L /* add-active delItemWithState(EconomicMapStorage, Object, ThreadState) */;
                                lock.unlock();
                                hasLock = false;
                                return EconomicMapStorage.DelItemWithState.delItemWithState(receiverValue_, keyValue, stateValue, delItemWithState_delItemWithState1_lib__,
                                                this.delItemWithState_delItemWithState1_otherlib_, this.delItemWithState_delItemWithState1_gotState_);
                            }
                        } finally {
                            $encapsulatingNode.set($encapsulatingNode_);
                        }
                    }
                    // Exclude bit 5 shuts out the side-effect cache once its route 1 exists.
                    if ((exclude & 0b100000) == 0 /* is-not-exclude delItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                        int count3_ = 0;
                        DelItemWithStateDelItemWithStateWithSideEffect0Data s3_ = this.delItemWithState_delItemWithStateWithSideEffect0_cache;
                        if ((state_0 & 0b10_0000_0000_0000L) != 0 /* is-active delItemWithState(EconomicMapStorage, Object, ThreadState) */) {
                            while (s3_ != null) {
                                if (s3_.lib_.accepts(keyValue)) {
                                    break;
                                }
                                s3_ = s3_.next_;
                                count3_++;
                            }
                        }
                        if (s3_ == null) {
                            // Limit of two, as for the plain delete cache.
                            if (count3_ < (2)) {
                                s3_ = super.insert(new DelItemWithStateDelItemWithStateWithSideEffect0Data(this.delItemWithState_delItemWithStateWithSideEffect0_cache));
                                s3_.lib_ = s3_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(keyValue)));
                                s3_.otherlib_ = s3_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                                // Each side-effect entry gets its own lookup and unary call node,
                                // so each cached key kind keeps separately specialized call paths.
                                s3_.lookup_ = s3_.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                                s3_.callNode_ = s3_.insertAccessor((CallUnaryMethodNode.create()));
                                s3_.gotState_ = ConditionProfile.createBinaryProfile();
                                this.delItemWithState_delItemWithStateWithSideEffect0_cache = s3_;
                                this.state_ = state_0 = state_0 | 0b10_0000_0000_0000L;
                            }
                        }
                        if (s3_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.DelItemWithState.delItemWithStateWithSideEffect(receiverValue_, keyValue, stateValue, s3_.lib_, s3_.otherlib_, s3_.lookup_, s3_.callNode_,
                                            s3_.gotState_);
                        }
                    }
                    {
                        PythonObjectLibrary delItemWithState_delItemWithStateWithSideEffect1_lib__ = null;
                        com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                        Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                        try {
                            // Reached with the side-effect cache excluded or full; this route
                            // takes every key from then on.
                            delItemWithState_delItemWithStateWithSideEffect1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(keyValue);
                            this.delItemWithState_delItemWithStateWithSideEffect1_otherlib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                            this.delItemWithState_delItemWithStateWithSideEffect1_lookup_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                            this.delItemWithState_delItemWithStateWithSideEffect1_callNode_ = super.insert((CallUnaryMethodNode.create()));
                            this.delItemWithState_delItemWithStateWithSideEffect1_gotState_ = ConditionProfile.createBinaryProfile();
                            // Sets exclude bit 5, drops the side-effect cache list, and moves from
                            // bit 13 to bit 14; the plain delete bits are kept.
                            this.exclude_ = exclude = exclude | 0b100000 /* add-exclude delItemWithState(EconomicMapStorage, Object, ThreadState) */;
                            this.delItemWithState_delItemWithStateWithSideEffect0_cache = null;
                            this.state_ = state_0 = (state_0
                                            & ~0b10_0000_0000_0000L /* remove-exclude delItemWithState(EconomicMapStorage, Object, ThreadState) */) |
                                            0b100_0000_0000_0000L /* add-active delItemWithState(EconomicMapStorage, Object, ThreadState) */;
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.DelItemWithState.delItemWithStateWithSideEffect(receiverValue_, keyValue, stateValue, delItemWithState_delItemWithStateWithSideEffect1_lib__,
                                            this.delItemWithState_delItemWithStateWithSideEffect1_otherlib_, this.delItemWithState_delItemWithStateWithSideEffect1_lookup_,
                                            this.delItemWithState_delItemWithStateWithSideEffect1_callNode_, this.delItemWithState_delItemWithStateWithSideEffect1_gotState_);
                        } finally {
                            $encapsulatingNode.set($encapsulatingNode_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage clear(HashingStorage receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Mask covering bit 15, the plain clear, and bit 16, clearWithSideEffect.
                if ((state_0_ & 0b1_1000_0000_0000_0000L) != 0) /* is-active clear(EconomicMapStorage) */ {
                    if ((state_0_ & 0b1000_0000_0000_0000L) != 0 /* is-active clear(EconomicMapStorage) */) {
                        // Bit 15 alone is not enough: the map must also report no side effect on
                        // this call, otherwise bit 16 is tried or the call specializes.
                        if (!EconomicMapStorage.hasSideEffect(receiverValue_cast)) {
                            return EconomicMapStorage.Clear.clear(receiverValue_cast);
                        }
                    }
                    if ((state_0_ & 0b1_0000_0000_0000_0000L) != 0 /* is-active clear(EconomicMapStorage) */) {
                        // Once bit 16 is set, it serves every map that reaches it, without
                        // rechecking hasSideEffect.
                        return EconomicMapStorage.Clear.clearWithSideEffect(receiverValue_cast,
                                        this.clear_clearWithSideEffect_lookup_,
                                        this.clear_clearWithSideEffect_callNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return clearAndSpecialize(receiverValue_cast);
            }

            /**
             * No exclude bits: both clear routes can be active together, and each call picks one
             * by hasSideEffect.
             */
            private HashingStorage clearAndSpecialize(EconomicMapStorage receiverValue_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    {
                        if (!EconomicMapStorage.hasSideEffect(receiverValue_)) {
                            // The plain clear route has no fields, so setting bit 15 is its whole
                            // installation.
                            this.state_ = state_0 = state_0 | 0b1000_0000_0000_0000L;
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.Clear.clear(receiverValue_);
                        }
                        // Reached only when hasSideEffect is true; the lookup and call nodes are
                        // inserted before bit 16 is set.
                        this.clear_clearWithSideEffect_lookup_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                        this.clear_clearWithSideEffect_callNode_ = super.insert((CallUnaryMethodNode.create()));
                        this.state_ = state_0 = state_0 | 0b1_0000_0000_0000_0000L;
                        lock.unlock();
                        hasLock = false;
                        return EconomicMapStorage.Clear.clearWithSideEffect(receiverValue_, this.clear_clearWithSideEffect_lookup_, this.clear_clearWithSideEffect_callNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage addAllToOther(HashingStorage receiverValue_, HashingStorage selfValue) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Mask covering bits 17 to 19: side-effect same-type, same-type, and generic.
                if ((state_0_ & 0b1110_0000_0000_0000_0000L) != 0) /* is-active addAllToOther(EconomicMapStorage, HashingStorage) */ {
                    if ((state_0_ & 0b110_0000_0000_0000_0000L) != 0) {
                        // The side-effect variant is tried first, and only when
                        // AddAllToOther.hasSideEffect holds for this receiver and selfValue.
                        if ((state_0_ & 0b10_0000_0000_0000_0000L) != 0 && selfValue instanceof EconomicMapStorage) {
                            EconomicMapStorage s1 = (EconomicMapStorage) selfValue;
                            if (EconomicMapStorage.AddAllToOther.hasSideEffect(receiverValue_cast, s1)) {
                                return EconomicMapStorage.AddAllToOther.toSameTypeSideEffect(receiverValue_cast, (EconomicMapStorage) selfValue,
                                                this.addAllToOther_toSameTypeSideEffect_findProfile_,
                                                this.addAllToOther_toSameTypeSideEffect_gotState_,
                                                this.addAllToOther_toSameTypeSideEffect_lib_);
                            }
                        }
                        // Bit 18 is tried when bit 17 is inactive or its guard failed; it checks
                        // only that selfValue is an EconomicMapStorage.
                        if ((state_0_ & 0b100_0000_0000_0000_0000L) != 0 && selfValue instanceof EconomicMapStorage) {
                            EconomicMapStorage s1 = (EconomicMapStorage) selfValue;
                            return EconomicMapStorage.AddAllToOther.toSameType(receiverValue_cast, s1,
                                            this.addAllToOther_toSameType_findProfile_,
                                            this.addAllToOther_toSameType_gotState_,
                                            this.addAllToOther_toSameType_lib_);
                        }
                    }
                    // The generic route takes any selfValue once its bit is set.
                    if ((state_0_ & 0b1000_0000_0000_0000_0000L) != 0 /* is-active addAllToOther(EconomicMapStorage, HashingStorage) */) {
                        return EconomicMapStorage.AddAllToOther.generic(receiverValue_cast, selfValue,
                                        this.addAllToOther_generic_lib_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return addAllToOtherAndSpecialize(receiverValue_cast, selfValue);
            }

            private HashingStorage addAllToOtherAndSpecialize(EconomicMapStorage receiverValue_, HashingStorage selfValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    // Same-type routes apply whenever selfValue is an EconomicMapStorage; which
                    // one is installed depends on the side-effect test.
                    if (selfValue instanceof EconomicMapStorage) {
                        EconomicMapStorage s1 = (EconomicMapStorage) selfValue;
                        if (EconomicMapStorage.AddAllToOther.hasSideEffect(receiverValue_, s1)) {
                            this.addAllToOther_toSameTypeSideEffect_findProfile_ = ConditionProfile.createBinaryProfile();
                            this.addAllToOther_toSameTypeSideEffect_gotState_ = ConditionProfile.createBinaryProfile();
                            this.addAllToOther_toSameTypeSideEffect_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                            this.state_ = state_0 = state_0 | 0b10_0000_0000_0000_0000L;
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.AddAllToOther.toSameTypeSideEffect(receiverValue_, s1, this.addAllToOther_toSameTypeSideEffect_findProfile_, this.addAllToOther_toSameTypeSideEffect_gotState_,
                                            this.addAllToOther_toSameTypeSideEffect_lib_);
                        }
                        // Reached when the side-effect test is false; these fields serve the plain
                        // same-type route.
                        this.addAllToOther_toSameType_findProfile_ = ConditionProfile.createBinaryProfile();
                        this.addAllToOther_toSameType_gotState_ = ConditionProfile.createBinaryProfile();
                        this.addAllToOther_toSameType_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                        this.state_ = state_0 = state_0 | 0b100_0000_0000_0000_0000L;
                        lock.unlock();
                        hasLock = false;
                        return EconomicMapStorage.AddAllToOther.toSameType(receiverValue_, s1, this.addAllToOther_toSameType_findProfile_, this.addAllToOther_toSameType_gotState_, this.addAllToOther_toSameType_lib_);
                    }
                    // Any selfValue that is not an EconomicMapStorage gets the generic route, with
                    // a dispatched HashingStorageLibrary limited to two storage classes.
                    this.addAllToOther_generic_lib_ = super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    this.state_ = state_0 = state_0 | 0b1000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return EconomicMapStorage.AddAllToOther.generic(receiverValue_, selfValue, this.addAllToOther_generic_lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean equalsWithState(HashingStorage receiverValue_, HashingStorage otherValue, ThreadState stateValue) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Mask covering bit 20, equalSameType, and bit 21, equalGeneric.
                if ((state_0_ & 0b11_0000_0000_0000_0000_0000L) != 0) /* is-active equalsWithState(EconomicMapStorage, HashingStorage, ThreadState) */ {
                    // The same-type route needs only an EconomicMapStorage argument; every other
                    // storage uses bit 21.
                    if ((state_0_ & 0b1_0000_0000_0000_0000_0000L) != 0 && otherValue instanceof EconomicMapStorage) {
                        EconomicMapStorage o1 = (EconomicMapStorage) otherValue;
                        return EconomicMapStorage.EqualsWithState.equalSameType(receiverValue_cast, o1, stateValue,
                                        this.equalsWithState_equalSameType_findProfile_,
                                        this.equalsWithState_equalSameType_gotState_,
                                        this.equalsWithState_equalSameType_compareLib1_,
                                        this.equalsWithState_equalSameType_compareLib2_);
                    }
                    // Once bit 21 is set, it takes any other storage, including an
                    // EconomicMapStorage when bit 20 is clear.
                    if ((state_0_ & 0b10_0000_0000_0000_0000_0000L) != 0 /* is-active equalsWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                        return EconomicMapStorage.EqualsWithState.equalGeneric(receiverValue_cast, otherValue, stateValue,
                                        this.equalsWithState_equalGeneric_selflib_,
                                        this.equalsWithState_equalGeneric_otherlib_,
                                        this.equalsWithState_equalGeneric_compareLib1_,
                                        this.equalsWithState_equalGeneric_compareLib2_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsWithStateAndSpecialize(receiverValue_cast, otherValue, stateValue);
            }

            private boolean equalsWithStateAndSpecialize(EconomicMapStorage receiverValue_, HashingStorage otherValue, ThreadState stateValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    // Installs the same-type route whenever both sides are EconomicMapStorage;
                    // neither equality route excludes the other.
                    if (otherValue instanceof EconomicMapStorage) {
                        EconomicMapStorage o1 = (EconomicMapStorage) otherValue;
                        this.equalsWithState_equalSameType_findProfile_ = ConditionProfile.createBinaryProfile();
                        this.equalsWithState_equalSameType_gotState_ = ConditionProfile.createBinaryProfile();
                        this.equalsWithState_equalSameType_compareLib1_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                        this.equalsWithState_equalSameType_compareLib2_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                        this.state_ = state_0 = state_0 | 0b1_0000_0000_0000_0000_0000L;
                        lock.unlock();
                        hasLock = false;
                        return EconomicMapStorage.EqualsWithState.equalSameType(receiverValue_, o1, stateValue, this.equalsWithState_equalSameType_findProfile_, this.equalsWithState_equalSameType_gotState_,
                                        this.equalsWithState_equalSameType_compareLib1_, this.equalsWithState_equalSameType_compareLib2_);
                    }
                    // The generic route gets four dispatched libraries: a HashingStorageLibrary
                    // for each side and two for comparing values.
                    this.equalsWithState_equalGeneric_selflib_ = super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    this.equalsWithState_equalGeneric_otherlib_ = super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    this.equalsWithState_equalGeneric_compareLib1_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    this.equalsWithState_equalGeneric_compareLib2_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    this.state_ = state_0 = state_0 | 0b10_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return EconomicMapStorage.EqualsWithState.equalGeneric(receiverValue_, otherValue, stateValue, this.equalsWithState_equalGeneric_selflib_, this.equalsWithState_equalGeneric_otherlib_,
                                    this.equalsWithState_equalGeneric_compareLib1_, this.equalsWithState_equalGeneric_compareLib2_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int compareKeys(HashingStorage receiverValue_, HashingStorage otherValue) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Single route at bit 22; the first call installs its fields, and every later call
                // reuses them.
                if ((state_0_ & 0b100_0000_0000_0000_0000_0000L) != 0) /* is-active compareKeys(EconomicMapStorage, HashingStorage) */ {
                    return receiverValue_cast.compareKeys(otherValue,
                                    this.compareKeysNode__lib_,
                                    this.compareKeysNode__hasKeyNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return compareKeysNode_AndSpecialize(receiverValue_cast, otherValue);
            }

            private int compareKeysNode_AndSpecialize(HashingStorage receiverValue_, HashingStorage otherValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    // Dispatched library plus a HasKeyNodeForSubsetKeys node from
                    // HashingStorageFactory, both adopted as children of this node.
                    this.compareKeysNode__lib_ = super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    this.compareKeysNode__hasKeyNode_ = super.insert((HashingStorageFactory.HasKeyNodeForSubsetKeysNodeGen.create()));
                    this.state_ = state_0 = state_0 | 0b100_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiverValue_.compareKeys(otherValue, this.compareKeysNode__lib_, this.compareKeysNode__hasKeyNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int compareEntriesWithState(HashingStorage receiverValue_, HashingStorage otherValue, ThreadState stateValue) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Single route at bit 23, delegating to the receiver's own
                // compareEntriesWithState.
                if ((state_0_ & 0b1000_0000_0000_0000_0000_0000L) != 0) /* is-active compareEntriesWithState(EconomicMapStorage, HashingStorage, ThreadState) */ {
                    return receiverValue_cast.compareEntriesWithState(otherValue, stateValue,
                                    this.compareEntriesWithStateNode__lib_,
                                    this.compareEntriesWithStateNode__testNode_,
                                    this.compareEntriesWithStateNode__gotState_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return compareEntriesWithStateNode_AndSpecialize(receiverValue_cast, otherValue, stateValue);
            }

            private int compareEntriesWithStateNode_AndSpecialize(HashingStorage receiverValue_, HashingStorage otherValue, ThreadState stateValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    // A key/value test node and a condition profile accompany the dispatched
                    // library.
                    this.compareEntriesWithStateNode__lib_ = super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    this.compareEntriesWithStateNode__testNode_ = super.insert((HashingStorageFactory.TestKeyValueEqualNodeGen.create()));
                    this.compareEntriesWithStateNode__gotState_ = ConditionProfile.createBinaryProfile();
                    this.state_ = state_0 = state_0 | 0b1000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiverValue_.compareEntriesWithState(otherValue, stateValue, this.compareEntriesWithStateNode__lib_, this.compareEntriesWithStateNode__testNode_,
                                    this.compareEntriesWithStateNode__gotState_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage intersect(HashingStorage receiverValue_, HashingStorage y) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Single route at bit 24.
                if ((state_0_ & 0b1_0000_0000_0000_0000_0000_0000L) != 0) /* is-active intersect(EconomicMapStorage, HashingStorage) */ {
                    // this node is passed as the receiver's library, so the helper's messages back
                    // to the receiver go through this node's own specializations.
                    HashingStorageLibrary this_ = this;
                    return receiverValue_cast.intersect(y,
                                    this_,
                                    this.intersectNode__injectNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return intersectNode_AndSpecialize(receiverValue_cast, y);
            }

            private HashingStorage intersectNode_AndSpecialize(HashingStorage receiverValue_, HashingStorage y) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    final HashingStorageLibrary this_ = this;
                    // Only the injection node needs creating, since the receiver library is this
                    // node itself.
                    this.intersectNode__injectNode_ = super.insert((HashingStorageFactory.IntersectInjectionNodeGen.create()));
                    this.state_ = state_0 = state_0 | 0b1_0000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiverValue_.intersect(y, this_, this.intersectNode__injectNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isDisjointWithState(HashingStorage receiverValue_, HashingStorage other, ThreadState stateValue) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Single route at bit 25; this node again serves as the receiver library.
                if ((state_0_ & 0b10_0000_0000_0000_0000_0000_0000L) != 0) /* is-active isDisjointWithState(EconomicMapStorage, HashingStorage, ThreadState) */ {
                    HashingStorageLibrary this_ = this;
                    return receiverValue_cast.isDisjointWithState(other, stateValue,
                                    this_,
                                    this.isDisjointWithStateNode__libOther_,
                                    this.isDisjointWithStateNode__selfIsShorterProfile_,
                                    this.isDisjointWithStateNode__isDisjointForEachNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDisjointWithStateNode_AndSpecialize(receiverValue_cast, other, stateValue);
            }

            private boolean isDisjointWithStateNode_AndSpecialize(HashingStorage receiverValue_, HashingStorage other, ThreadState stateValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    final HashingStorageLibrary this_ = this;
                    // A dispatched library for the other storage, a binary profile, and a for-each
                    // node are installed together under bit 25.
                    this.isDisjointWithStateNode__libOther_ = super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    this.isDisjointWithStateNode__selfIsShorterProfile_ = ConditionProfile.createBinaryProfile();
                    this.isDisjointWithStateNode__isDisjointForEachNode_ = super.insert((HashingStorageFactory.IsDisjointForEachNodeGen.create()));
                    this.state_ = state_0 = state_0 | 0b10_0000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiverValue_.isDisjointWithState(other, stateValue, this_, this.isDisjointWithStateNode__libOther_, this.isDisjointWithStateNode__selfIsShorterProfile_,
                                    this.isDisjointWithStateNode__isDisjointForEachNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage xor(HashingStorage receiverValue_, HashingStorage y) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Single route at bit 26; besides this node, only a library for y is needed.
                if ((state_0_ & 0b100_0000_0000_0000_0000_0000_0000L) != 0) /* is-active xor(EconomicMapStorage, HashingStorage) */ {
                    HashingStorageLibrary this_ = this;
                    return receiverValue_cast.xor(y,
                                    this_,
                                    this.xorNode__otherLib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return xorNode_AndSpecialize(receiverValue_cast, y);
            }

            private HashingStorage xorNode_AndSpecialize(EconomicMapStorage receiverValue_, HashingStorage y) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    final HashingStorageLibrary this_ = this;
                    // One dispatched HashingStorageLibrary for the other operand.
                    this.xorNode__otherLib_ = super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    this.state_ = state_0 = state_0 | 0b100_0000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiverValue_.xor(y, this_, this.xorNode__otherLib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorage union(HashingStorage receiverValue_, HashingStorage y) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Single route at bit 27; union does not take this node as a library.
                if ((state_0_ & 0b1000_0000_0000_0000_0000_0000_0000L) != 0) /* is-active union(EconomicMapStorage, HashingStorage) */ {
                    return receiverValue_cast.union(y,
                                    this.unionNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return unionNode_AndSpecialize(receiverValue_cast, y);
            }

            private HashingStorage unionNode_AndSpecialize(HashingStorage receiverValue_, HashingStorage y) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    // Installs the library used for y and sets bit 27.
                    this.unionNode__lib_ = super.insert((HASHING_STORAGE_LIBRARY_.createDispatched(2)));
                    this.state_ = state_0 = state_0 | 0b1000_0000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiverValue_.union(y, this.unionNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @ExplodeLoop
            @Override
            public HashingStorage diffWithState(HashingStorage receiverValue_, HashingStorage other, ThreadState stateValue) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Mask covering bits 28 to 30: diffSameType, diffGeneric0, and diffGeneric1.
                if ((state_0_ & 0b111_0000_0000_0000_0000_0000_0000_0000L) != 0) /* is-active diffWithState(EconomicMapStorage, HashingStorage, ThreadState) */ {
                    // Same-type route for an EconomicMapStorage argument whenever bit 28 is set.
                    if ((state_0_ & 0b1_0000_0000_0000_0000_0000_0000_0000L) != 0 && other instanceof EconomicMapStorage) {
                        EconomicMapStorage o1 = (EconomicMapStorage) other;
                        return EconomicMapStorage.DiffWithState.diffSameType(receiverValue_cast, o1, stateValue,
                                        this.diffWithState_diffSameType_findProfile_,
                                        this.diffWithState_diffSameType_gotState_,
                                        this.diffWithState_diffSameType_lib_);
                    }
                    // Mask covering bits 29 and 30, the two generic routes.
                    if ((state_0_ & 0b110_0000_0000_0000_0000_0000_0000_0000L) != 0) {
                        if ((state_0_ & 0b10_0000_0000_0000_0000_0000_0000_0000L) != 0 /* is-active diffWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                            // Entries match when their HashingStorageLibrary accepts the other
                            // storage; the list holds at most four.
                            for (DiffWithStateDiffGeneric0Data s2_ = this.diffWithState_diffGeneric0_cache; s2_ != null; s2_ = s2_.next_) {
                                if (s2_.hlib_.accepts(other)) {
                                    return EconomicMapStorage.DiffWithState.diffGeneric(receiverValue_cast, other, stateValue,
                                                    s2_.hlib_);
                                }
                            }
                        }
                        // diffGeneric1 takes any remaining storage and obtains its library
                        // uncached inside the boundary method.
                        if ((state_0_ & 0b100_0000_0000_0000_0000_0000_0000_0000L) != 0 /* is-active diffWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                            return diffWithState_diffGeneric1_boundary(state_0_, receiverValue_cast, other, stateValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return diffWithStateAndSpecialize(receiverValue_cast, other, stateValue);
            }

            @TruffleBoundary
            private HashingStorage diffWithState_diffGeneric1_boundary(long state_0, EconomicMapStorage receiverValue_, HashingStorage other, ThreadState stateValue) {
                com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                try {
                    // The library is fetched uncached for this particular other storage on every
                    // call.
                    HashingStorageLibrary diffWithState_diffGeneric1_hlib__ = HASHING_STORAGE_LIBRARY_.getUncached(other);
                    return EconomicMapStorage.DiffWithState.diffGeneric(receiverValue_, other, stateValue,
                                    diffWithState_diffGeneric1_hlib__);
                } finally {
                    $encapsulatingNode.set($encapsulatingNode_);
                }
            }

            private HashingStorage diffWithStateAndSpecialize(EconomicMapStorage receiverValue_, HashingStorage other, ThreadState stateValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    int exclude = this.exclude_;
                    // The same-type route has no exclude bit and is installed whenever the
                    // argument is an EconomicMapStorage, so it can coexist with the generic
                    // routes.
                    if (other instanceof EconomicMapStorage) {
                        EconomicMapStorage o1 = (EconomicMapStorage) other;
                        {
                            this.diffWithState_diffSameType_findProfile_ = ConditionProfile.createBinaryProfile();
                            this.diffWithState_diffSameType_gotState_ = ConditionProfile.createBinaryProfile();
                            this.diffWithState_diffSameType_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                            this.state_ = state_0 = state_0 | 0b1_0000_0000_0000_0000_0000_0000_0000L;
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.DiffWithState.diffSameType(receiverValue_, o1, stateValue, this.diffWithState_diffSameType_findProfile_, this.diffWithState_diffSameType_gotState_,
                                            this.diffWithState_diffSameType_lib_);
                        }
                    } else if ((exclude & 0b1000000) == 0 /* is-not-exclude diffWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                        int count2_ = 0;
                        DiffWithStateDiffGeneric0Data s2_ = this.diffWithState_diffGeneric0_cache;
                        if ((state_0 & 0b10_0000_0000_0000_0000_0000_0000_0000L) != 0 /* is-active diffWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                            while (s2_ != null) {
                                if (s2_.hlib_.accepts(other)) {
                                    break;
                                }
                                s2_ = s2_.next_;
                                count2_++;
                            }
                        }
                        if (s2_ == null) {
                            // Limit of four: a fifth storage class that no entry accepts leaves
                            // count2_ at 4 and falls through to diffGeneric1.
                            if (count2_ < (4)) {
                                s2_ = super.insert(new DiffWithStateDiffGeneric0Data(this.diffWithState_diffGeneric0_cache));
                                s2_.hlib_ = s2_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(other)));
                                this.diffWithState_diffGeneric0_cache = s2_;
                                this.state_ = state_0 = state_0 | 0b10_0000_0000_0000_0000_0000_0000_0000L;
                            }
                        }
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.DiffWithState.diffGeneric(receiverValue_, other, stateValue, s2_.hlib_);
                        }
                    }
                    {
                        HashingStorageLibrary diffWithState_diffGeneric1_hlib__ = null;
                        com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                        Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                        try {
                            diffWithState_diffGeneric1_hlib__ = HASHING_STORAGE_LIBRARY_.getUncached(other);
                            // Exclude bit 6 stops further diffGeneric0 entries; the list is
                            // dropped and bit 29 cleared as bit 30 is set, leaving same-type bit
                            // 28 untouched.
                            this.exclude_ = exclude = exclude | 0b1000000 /* add-exclude diffWithState(EconomicMapStorage, HashingStorage, ThreadState) */;
                            this.diffWithState_diffGeneric0_cache = null;
                            this.state_ = state_0 = (state_0
                                            & ~0b10_0000_0000_0000_0000_0000_0000_0000L /* remove-exclude diffWithState(EconomicMapStorage, HashingStorage, ThreadState) */) | 0b100_0000_0000_0000_0000_0000_0000_0000L /* add-active diffWithState(EconomicMapStorage, HashingStorage, ThreadState) */;
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.DiffWithState.diffGeneric(receiverValue_, other, stateValue, diffWithState_diffGeneric1_hlib__);
                        } finally {
                            $encapsulatingNode.set($encapsulatingNode_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public HashingStorageIterable<Object> values(HashingStorage receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                // No state bits: the values iterable receives this node as its
                // HashingStorageLibrary.
                HashingStorageLibrary this_ = this;
                return receiverValue_cast.values(this_);
            }

            @Override
            public HashingStorageIterable<Object> reverseValues(HashingStorage receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                // Same as values, in reverse order, using this node as the library.
                HashingStorageLibrary this_ = this;
                return receiverValue_cast.reverseValues(this_);
            }

            @Override
            public HashingStorageIterable<DictEntry> entries(HashingStorage receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                // entries also receives this node as the library for the receiver.
                HashingStorageLibrary this_ = this;
                return receiverValue_cast.entries(this_);
            }

            @Override
            public HashingStorageIterable<DictEntry> reverseEntries(HashingStorage receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                // Reverse counterpart of entries with the same delegation.
                HashingStorageLibrary this_ = this;
                return receiverValue_cast.reverseEntries(this_);
            }

            @ExplodeLoop
            @Override
            public int compareKeysWithState(HashingStorage receiverValue_, HashingStorage other, ThreadState stateValue) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Mask covering bits 31 to 33: compareSameType, compareGeneric0, and
                // compareGeneric1.
                if ((state_0_ & 0b11_1000_0000_0000_0000_0000_0000_0000_0000L) != 0) /* is-active compareKeysWithState(EconomicMapStorage, HashingStorage, ThreadState) */ {
                    // Same-type route for an EconomicMapStorage argument while bit 31 is set.
                    if ((state_0_ & 0b1000_0000_0000_0000_0000_0000_0000_0000L) != 0 && other instanceof EconomicMapStorage) {
                        EconomicMapStorage o1 = (EconomicMapStorage) other;
                        return EconomicMapStorage.CompareKeysWithState.compareSameType(receiverValue_cast, o1, stateValue,
                                        this.compareKeysWithState_compareSameType_findProfile_,
                                        this.compareKeysWithState_compareSameType_gotState_,
                                        this.compareKeysWithState_compareSameType_lib_);
                    }
                    // Mask covering bits 32 and 33, the generic compare routes.
                    if ((state_0_ & 0b11_0000_0000_0000_0000_0000_0000_0000_0000L) != 0) {
                        if ((state_0_ & 0b1_0000_0000_0000_0000_0000_0000_0000_0000L) != 0 /* is-active compareKeysWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                            // First entry whose library accepts the other storage wins; at most
                            // four entries exist.
                            for (CompareKeysWithStateCompareGeneric0Data s2_ = this.compareKeysWithState_compareGeneric0_cache; s2_ != null; s2_ = s2_.next_) {
                                if (s2_.lib_.accepts(other)) {
                                    return EconomicMapStorage.CompareKeysWithState.compareGeneric(receiverValue_cast, other, stateValue,
                                                    s2_.lib_);
                                }
                            }
                        }
                        // Final route, delegating to the boundary method with an uncached library.
                        if ((state_0_ & 0b10_0000_0000_0000_0000_0000_0000_0000_0000L) != 0 /* is-active compareKeysWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                            return compareKeysWithState_compareGeneric1_boundary(state_0_, receiverValue_cast, other, stateValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return compareKeysWithStateAndSpecialize(receiverValue_cast, other, stateValue);
            }

            @TruffleBoundary
            private int compareKeysWithState_compareGeneric1_boundary(long state_0, EconomicMapStorage receiverValue_, HashingStorage other, ThreadState stateValue) {
                com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                try {
                    // Fetches a library for this particular other storage on each call.
                    HashingStorageLibrary compareKeysWithState_compareGeneric1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(other);
                    return EconomicMapStorage.CompareKeysWithState.compareGeneric(receiverValue_, other, stateValue,
                                    compareKeysWithState_compareGeneric1_lib__);
                } finally {
                    $encapsulatingNode.set($encapsulatingNode_);
                }
            }

            private int compareKeysWithStateAndSpecialize(EconomicMapStorage receiverValue_, HashingStorage other, ThreadState stateValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    int exclude = this.exclude_;
                    // The same-type route is installed for any EconomicMapStorage argument, with
                    // no exclude bit.
                    if (other instanceof EconomicMapStorage) {
                        EconomicMapStorage o1 = (EconomicMapStorage) other;
                        {
                            this.compareKeysWithState_compareSameType_findProfile_ = ConditionProfile.createBinaryProfile();
                            this.compareKeysWithState_compareSameType_gotState_ = ConditionProfile.createBinaryProfile();
                            this.compareKeysWithState_compareSameType_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                            this.state_ = state_0 = state_0 | 0b1000_0000_0000_0000_0000_0000_0000_0000L;
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.CompareKeysWithState.compareSameType(receiverValue_, o1, stateValue, this.compareKeysWithState_compareSameType_findProfile_,
                                            this.compareKeysWithState_compareSameType_gotState_, this.compareKeysWithState_compareSameType_lib_);
                        }
                    } else if ((exclude & 0b10000000) == 0 /* is-not-exclude compareKeysWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                        int count2_ = 0;
                        CompareKeysWithStateCompareGeneric0Data s2_ = this.compareKeysWithState_compareGeneric0_cache;
                        if ((state_0 & 0b1_0000_0000_0000_0000_0000_0000_0000_0000L) != 0 /* is-active compareKeysWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                            while (s2_ != null) {
                                if (s2_.lib_.accepts(other)) {
                                    break;
                                }
                                s2_ = s2_.next_;
                                count2_++;
                            }
                        }
                        if (s2_ == null) {
                            // Limit of four entries, as for diffGeneric0.
                            if (count2_ < (4)) {
                                s2_ = super.insert(new CompareKeysWithStateCompareGeneric0Data(this.compareKeysWithState_compareGeneric0_cache));
                                s2_.lib_ = s2_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(other)));
                                this.compareKeysWithState_compareGeneric0_cache = s2_;
                                this.state_ = state_0 = state_0 | 0b1_0000_0000_0000_0000_0000_0000_0000_0000L;
                            }
                        }
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.CompareKeysWithState.compareGeneric(receiverValue_, other, stateValue, s2_.lib_);
                        }
                    }
                    {
                        HashingStorageLibrary compareKeysWithState_compareGeneric1_lib__ = null;
                        com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                        Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                        try {
                            compareKeysWithState_compareGeneric1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(other);
                            // Sets exclude bit 7, drops the generic0 list, and replaces bit 32
                            // with bit 33.
                            this.exclude_ = exclude = exclude | 0b10000000 /* add-exclude compareKeysWithState(EconomicMapStorage, HashingStorage, ThreadState) */;
                            this.compareKeysWithState_compareGeneric0_cache = null;
                            this.state_ = state_0 = (state_0
                                            & ~0b1_0000_0000_0000_0000_0000_0000_0000_0000L /* remove-exclude compareKeysWithState(EconomicMapStorage, HashingStorage, ThreadState) */) |
                                            0b10_0000_0000_0000_0000_0000_0000_0000_0000L /* add-active compareKeysWithState(EconomicMapStorage, HashingStorage, ThreadState) */;
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.CompareKeysWithState.compareGeneric(receiverValue_, other, stateValue, compareKeysWithState_compareGeneric1_lib__);
                        } finally {
                            $encapsulatingNode.set($encapsulatingNode_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @ExplodeLoop
            @Override
            public HashingStorage intersectWithState(HashingStorage receiverValue_, HashingStorage other, ThreadState stateValue) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                long state_0_ = this.state_;
                // Mask covering bits 34 to 36; these lie above bit 31, so they fit only because
                // state_ is a long.
                if ((state_0_ & 0b1_1100_0000_0000_0000_0000_0000_0000_0000_0000L) != 0) /* is-active intersectWithState(EconomicMapStorage, HashingStorage, ThreadState) */ {
                    // Same-type route for an EconomicMapStorage argument while bit 34 is set.
                    if ((state_0_ & 0b100_0000_0000_0000_0000_0000_0000_0000_0000L) != 0 && other instanceof EconomicMapStorage) {
                        EconomicMapStorage o1 = (EconomicMapStorage) other;
                        return EconomicMapStorage.IntersectWithState.intersectSameType(receiverValue_cast, o1, stateValue,
                                        this.intersectWithState_intersectSameType_findProfile_,
                                        this.intersectWithState_intersectSameType_gotState_,
                                        this.intersectWithState_intersectSameType_lib_);
                    }
                    // Mask covering bits 35 and 36, the generic intersect routes.
                    if ((state_0_ & 0b1_1000_0000_0000_0000_0000_0000_0000_0000_0000L) != 0) {
                        if ((state_0_ & 0b1000_0000_0000_0000_0000_0000_0000_0000_0000L) != 0 /* is-active intersectWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                            // Walks up to four entries, matching on
                            // HashingStorageLibrary.accepts(other).
                            for (IntersectWithStateIntersectGeneric0Data s2_ = this.intersectWithState_intersectGeneric0_cache; s2_ != null; s2_ = s2_.next_) {
                                if (s2_.hlib_.accepts(other)) {
                                    return EconomicMapStorage.IntersectWithState.intersectGeneric(receiverValue_cast, other, stateValue,
                                                    s2_.hlib_);
                                }
                            }
                        }
                        // Final route, delegating to the boundary method with an uncached library.
                        if ((state_0_ & 0b1_0000_0000_0000_0000_0000_0000_0000_0000_0000L) != 0 /* is-active intersectWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                            return intersectWithState_intersectGeneric1_boundary(state_0_, receiverValue_cast, other, stateValue);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return intersectWithStateAndSpecialize(receiverValue_cast, other, stateValue);
            }

            @TruffleBoundary
            private HashingStorage intersectWithState_intersectGeneric1_boundary(long state_0, EconomicMapStorage receiverValue_, HashingStorage other, ThreadState stateValue) {
                com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                try {
                    // Library fetched uncached for this other storage on every call.
                    HashingStorageLibrary intersectWithState_intersectGeneric1_hlib__ = HASHING_STORAGE_LIBRARY_.getUncached(other);
                    return EconomicMapStorage.IntersectWithState.intersectGeneric(receiverValue_, other, stateValue,
                                    intersectWithState_intersectGeneric1_hlib__);
                } finally {
                    $encapsulatingNode.set($encapsulatingNode_);
                }
            }

            private HashingStorage intersectWithStateAndSpecialize(EconomicMapStorage receiverValue_, HashingStorage other, ThreadState stateValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_0 = this.state_;
                    int exclude = this.exclude_;
                    // The same-type route is installed for any EconomicMapStorage argument and
                    // excludes nothing.
                    if (other instanceof EconomicMapStorage) {
                        EconomicMapStorage o1 = (EconomicMapStorage) other;
                        {
                            this.intersectWithState_intersectSameType_findProfile_ = ConditionProfile.createBinaryProfile();
                            this.intersectWithState_intersectSameType_gotState_ = ConditionProfile.createBinaryProfile();
                            this.intersectWithState_intersectSameType_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                            this.state_ = state_0 = state_0 | 0b100_0000_0000_0000_0000_0000_0000_0000_0000L;
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.IntersectWithState.intersectSameType(receiverValue_, o1, stateValue, this.intersectWithState_intersectSameType_findProfile_,
                                            this.intersectWithState_intersectSameType_gotState_, this.intersectWithState_intersectSameType_lib_);
                        }
                    } else if ((exclude & 0b100000000) == 0 /* is-not-exclude intersectWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                        int count2_ = 0;
                        IntersectWithStateIntersectGeneric0Data s2_ = this.intersectWithState_intersectGeneric0_cache;
                        if ((state_0 & 0b1000_0000_0000_0000_0000_0000_0000_0000_0000L) != 0 /* is-active intersectWithState(EconomicMapStorage, HashingStorage, ThreadState) */) {
                            while (s2_ != null) {
                                if (s2_.hlib_.accepts(other)) {
                                    break;
                                }
                                s2_ = s2_.next_;
                                count2_++;
                            }
                        }
                        if (s2_ == null) {
                            // Limit of four entries; a fifth unaccepted storage class leads to
                            // intersectGeneric1.
                            if (count2_ < (4)) {
                                s2_ = super.insert(new IntersectWithStateIntersectGeneric0Data(this.intersectWithState_intersectGeneric0_cache));
                                s2_.hlib_ = s2_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(other)));
                                this.intersectWithState_intersectGeneric0_cache = s2_;
                                this.state_ = state_0 = state_0 | 0b1000_0000_0000_0000_0000_0000_0000_0000_0000L;
                            }
                        }
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.IntersectWithState.intersectGeneric(receiverValue_, other, stateValue, s2_.hlib_);
                        }
                    }
                    {
                        HashingStorageLibrary intersectWithState_intersectGeneric1_hlib__ = null;
                        com.oracle.truffle.api.nodes.EncapsulatingNodeReference $encapsulatingNode = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                        Node $encapsulatingNode_ = $encapsulatingNode.set(this);
                        try {
                            intersectWithState_intersectGeneric1_hlib__ = HASHING_STORAGE_LIBRARY_.getUncached(other);
                            // Sets exclude bit 8, drops the cache list, and replaces bit 35 with
                            // bit 36.
                            this.exclude_ = exclude = exclude | 0b100000000 /* add-exclude intersectWithState(EconomicMapStorage, HashingStorage, ThreadState) */;
                            this.intersectWithState_intersectGeneric0_cache = null;
                            this.state_ = state_0 = (state_0
                                            & ~0b1000_0000_0000_0000_0000_0000_0000_0000_0000L /* remove-exclude intersectWithState(EconomicMapStorage, HashingStorage, ThreadState) */) |
                                            0b1_0000_0000_0000_0000_0000_0000_0000_0000_0000L /* add-active intersectWithState(EconomicMapStorage, HashingStorage, ThreadState) */;
                            lock.unlock();
                            hasLock = false;
                            return EconomicMapStorage.IntersectWithState.intersectGeneric(receiverValue_, other, stateValue, intersectWithState_intersectGeneric1_hlib__);
                        } finally {
                            $encapsulatingNode.set($encapsulatingNode_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int length(HashingStorage receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                // Plain delegation without profiles or state bits, so no specialization is needed.
                return receiverValue_cast.length();
            }

            @Override
            public Object forEachUntyped(HashingStorage receiverValue_, ForEachNode<Object> node, Object arg) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                // The ForEachNode and arg pass straight through to the receiver.
                return receiverValue_cast.forEachUntyped(node, arg);
            }

            @Override
            public HashingStorage copy(HashingStorage receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                // Direct delegation; the receiver produces the copy.
                return receiverValue_cast.copy();
            }

            @Override
            public HashingStorageIterable<Object> keys(HashingStorage receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                // Direct delegation without a library argument.
                return receiverValue_cast.keys();
            }

            @Override
            public HashingStorageIterable<Object> reverseKeys(HashingStorage receiverValue_) {
                assert accepts(receiverValue_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                EconomicMapStorage receiverValue_cast = (EconomicMapStorage) CompilerDirectives.castExact(receiverValue_, this.receiverClass_);
                // Direct delegation, reverse order.
                return receiverValue_cast.reverseKeys();
            }

            @GeneratedBy(EconomicMapStorage.class)
            private static final class GetItemWithStateGetItemPStringData extends Node {

                /**
                 * Older entry, or null at the end of the list; it is set once in the constructor.
                 */
                @Child GetItemWithStateGetItemPStringData next_;
                @CompilationFinal ConditionProfile findProfile_;
                @CompilationFinal ConditionProfile gotState_;
                @CompilationFinal ValueProfile profile_;
                /**
                 * This profile is both the entry's match guard and one of the profiles passed to
                 * getItemPString.
                 */
                @Child IsBuiltinClassProfile isBuiltinClassProfile_;
                @Child PythonObjectLibrary lib_;

                GetItemWithStateGetItemPStringData(GetItemWithStateGetItemPStringData next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert so the enclosing Cached node can adopt
                    // children directly into this entry.
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    // NONE keeps the entry from adding to the cost reported for the tree;
                    // Cached.getCost inspects the list lengths instead.
                    return NodeCost.NONE;
                }

            }
            /**
             * Cache entry for getItemGeneric0; it matches a key when lib_ accepts it.
             */
            @GeneratedBy(EconomicMapStorage.class)
            private static final class GetItemWithStateGetItemGeneric0Data extends Node {

                @Child GetItemWithStateGetItemGeneric0Data next_;
                /**
                 * Library created for the key that produced this entry; it both guards the match
                 * and is passed to the helper.
                 */
                @Child PythonObjectLibrary lib_;
                @Child PythonObjectLibrary otherlib_;
                @CompilationFinal ConditionProfile findProfile_;
                @CompilationFinal ConditionProfile gotState_;

                GetItemWithStateGetItemGeneric0Data(GetItemWithStateGetItemGeneric0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
            /**
             * Cache entry for setItemPString, laid out like the getItemPString entry but with its
             * own profiles.
             */
            @GeneratedBy(EconomicMapStorage.class)
            private static final class SetItemWithStateSetItemPStringData extends Node {

                @Child SetItemWithStateSetItemPStringData next_;
                @CompilationFinal ValueProfile profile_;
                @CompilationFinal ConditionProfile findProfile_;
                @CompilationFinal ConditionProfile gotState_;
                /**
                 * Match guard for this entry, also passed to setItemPString.
                 */
                @Child IsBuiltinClassProfile isBuiltinClassProfile_;
                @Child PythonObjectLibrary lib_;

                SetItemWithStateSetItemPStringData(SetItemWithStateSetItemPStringData next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
            /**
             * Cache entry for the pair route; builtinProfile_ and lookup_ serve as guards as well
             * as helper arguments.
             */
            @GeneratedBy(EconomicMapStorage.class)
            private static final class SetItemWithStateSetItemPythonObjectWithSideEffect0Data extends Node {

                @Child SetItemWithStateSetItemPythonObjectWithSideEffect0Data next_;
                @Child PythonObjectLibrary lib_;
                @Child PythonObjectLibrary otherlib_;
                /**
                 * Lookup node used by maySideEffect for both key and value, then passed on to the
                 * helper.
                 */
                @Child LookupInheritedAttributeNode.Dynamic lookup_;
                @Child IsBuiltinClassProfile builtinProfile_;
                @CompilationFinal ConditionProfile findProfile_;
                @CompilationFinal ConditionProfile gotState_;

                SetItemWithStateSetItemPythonObjectWithSideEffect0Data(SetItemWithStateSetItemPythonObjectWithSideEffect0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
            /**
             * Cache entry for the key-only route; same fields as the pair entry.
             */
            @GeneratedBy(EconomicMapStorage.class)
            private static final class SetItemWithStateSetItemPythonObjectWithSideEffect1Data extends Node {

                @Child SetItemWithStateSetItemPythonObjectWithSideEffect1Data next_;
                @Child PythonObjectLibrary lib_;
                @Child PythonObjectLibrary otherlib_;
                /**
                 * Used by maySideEffect on the key only.
                 */
                @Child LookupInheritedAttributeNode.Dynamic lookup_;
                @Child IsBuiltinClassProfile builtinProfile_;
                @CompilationFinal ConditionProfile findProfile_;
                @CompilationFinal ConditionProfile gotState_;

                SetItemWithStateSetItemPythonObjectWithSideEffect1Data(SetItemWithStateSetItemPythonObjectWithSideEffect1Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
            /**
             * Cache entry for the value-only route; same fields as the pair entry.
             */
            @GeneratedBy(EconomicMapStorage.class)
            private static final class SetItemWithStateSetItemPythonObjectWithSideEffect2Data extends Node {

                @Child SetItemWithStateSetItemPythonObjectWithSideEffect2Data next_;
                @Child PythonObjectLibrary lib_;
                @Child PythonObjectLibrary otherlib_;
                /**
                 * Used by maySideEffect on the value only.
                 */
                @Child LookupInheritedAttributeNode.Dynamic lookup_;
                @Child IsBuiltinClassProfile builtinProfile_;
                @CompilationFinal ConditionProfile findProfile_;
                @CompilationFinal ConditionProfile gotState_;

                SetItemWithStateSetItemPythonObjectWithSideEffect2Data(SetItemWithStateSetItemPythonObjectWithSideEffect2Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
            /**
             * Cache entry for setItemGeneric0; it matches when lib_ accepts the key.
             */
            @GeneratedBy(EconomicMapStorage.class)
            private static final class SetItemWithStateSetItemGeneric0Data extends Node {

                @Child SetItemWithStateSetItemGeneric0Data next_;
                /**
                 * Key-specific library from create(keyValue), used both as the match test and by
                 * setItemGeneric.
                 */
                @Child PythonObjectLibrary lib_;
                @Child PythonObjectLibrary otherlib_;
                @CompilationFinal ConditionProfile findProfile_;
                @CompilationFinal ConditionProfile gotState_;

                SetItemWithStateSetItemGeneric0Data(SetItemWithStateSetItemGeneric0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
            /**
             * Cache entry for delItemWithState0, with only a condition profile beside the two
             * libraries.
             */
            @GeneratedBy(EconomicMapStorage.class)
            private static final class DelItemWithStateDelItemWithState0Data extends Node {

                @Child DelItemWithStateDelItemWithState0Data next_;
                /**
                 * Library for one key; the entry is used only if it accepts the key and the map
                 * has no side effect.
                 */
                @Child PythonObjectLibrary lib_;
                @Child PythonObjectLibrary otherlib_;
                @CompilationFinal ConditionProfile gotState_;

                DelItemWithStateDelItemWithState0Data(DelItemWithStateDelItemWithState0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
            /**
             * Cache entry for the side-effect delete route, with its own lookup and unary call
             * nodes.
             */
            @GeneratedBy(EconomicMapStorage.class)
            private static final class DelItemWithStateDelItemWithStateWithSideEffect0Data extends Node {

                @Child DelItemWithStateDelItemWithStateWithSideEffect0Data next_;
                @Child PythonObjectLibrary lib_;
                @Child PythonObjectLibrary otherlib_;
                @Child LookupInheritedAttributeNode.Dynamic lookup_;
                /**
                 * Unary call node owned by this entry, so each cached key kind keeps its own call
                 * specialization.
                 */
                @Child CallUnaryMethodNode callNode_;
                @CompilationFinal ConditionProfile gotState_;

                DelItemWithStateDelItemWithStateWithSideEffect0Data(DelItemWithStateDelItemWithStateWithSideEffect0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
            /**
             * Cache entry for diffGeneric0, holding one library specialized to an earlier other
             * storage.
             */
            @GeneratedBy(EconomicMapStorage.class)
            private static final class DiffWithStateDiffGeneric0Data extends Node {

                @Child DiffWithStateDiffGeneric0Data next_;
                /**
                 * Matches the other storage when it accepts it, and is then passed to diffGeneric.
                 */
                @Child HashingStorageLibrary hlib_;

                DiffWithStateDiffGeneric0Data(DiffWithStateDiffGeneric0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
            /**
             * Cache entry for compareGeneric0, holding a single HashingStorageLibrary.
             */
            @GeneratedBy(EconomicMapStorage.class)
            private static final class CompareKeysWithStateCompareGeneric0Data extends Node {

                @Child CompareKeysWithStateCompareGeneric0Data next_;
                /**
                 * Library created for an earlier other storage; its accepts decides whether this
                 * entry is used.
                 */
                @Child HashingStorageLibrary lib_;

                CompareKeysWithStateCompareGeneric0Data(CompareKeysWithStateCompareGeneric0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
            /**
             * Cache entry for intersectGeneric0, holding a single HashingStorageLibrary.
             */
            @GeneratedBy(EconomicMapStorage.class)
            private static final class IntersectWithStateIntersectGeneric0Data extends Node {

                @Child IntersectWithStateIntersectGeneric0Data next_;
                /**
                 * Specialized to an earlier other storage and passed to intersectGeneric when it
                 * accepts the argument.
                 */
                @Child HashingStorageLibrary hlib_;

                IntersectWithStateIntersectGeneric0Data(IntersectWithStateIntersectGeneric0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
        }
    }

}
// CheckStyle: end
