/*
 * Answers PythonObjectLibrary messages for PString receivers by forwarding to PString's own
 * methods, with the helper nodes and profiles those methods need kept in fields. Each message
 * tests its bit in the shared state word. When the bit is set, it calls PString directly with the
 * cached fields. Otherwise it leaves compiled code and runs a specialize method under the node
 * lock, which creates the missing nodes, sets the bit and makes the same call. Length
 * specialization tries the string cases in a fixed order and records retired cases in a second,
 * exclude word. isSequenceType and isMappingType share hasGetItemNode, isLazyClass and
 * getItemProfile, so whichever specializes first creates them for both.
 */
package com.oracle.graal.python.builtins.objects.str;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

// Generated library export for PString. The cached library specializes length lookups and the
// type and sequence checks, keeping per-specialization caches.
@GeneratedBy(PString.class)
final class PStringGen {
    /**
     * Resolved once per class load; the length fallback and isMapping specialization create
     * dispatched PythonObjectLibrary instances from it with limits 2 and 1.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used only by the NativeStringMat length case, to create an InteropLibrary bound to the
     * native character sequence seen at specialization time.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Export holder for the PythonObjectLibrary messages of PString; its Cached subclass carries
     * all per-site specialization state.
     */
    @GeneratedBy(PString.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance per call site. The assertions in each message require it to accept the
         * receiver and to be adopted under a root node before it runs.
         */
        @GeneratedBy(PString.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit set of active cases: 0b1000 String, 0b10000 LazyString, 0b100000 NativeString,
             * 0b1000000 NativeStringMat, 0b10000000 SubclassedString, 0b100000000 isMapping,
             * 0b1000000000 isSequenceType, 0b10000000000 isMappingType. It is written only while
             * the lock is held, and compiled code treats it as constant until invalidated.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Bit set of retired length cases: 0b10 String, 0b100 LazyString, 0b1000 NativeString,
             * 0b10000 NativeStringMat. A set bit makes the length specialization skip that case on
             * every later call.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Shared by the String, LazyString, NativeString and NativeStringMat length cases. The
             * first case to activate fills it, and later cases keep that instance.
             */
            @Node.Child
            private IsBuiltinClassProfile builtinProfile;
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic lookupSelf;
            @Node.Child
            private LookupAttributeInMRONode.Dynamic lookupString;
            /**
             * Dispatched library with a limit of 2, passed to the SubclassedString length case. It
             * is created only once, on the first fallback.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Profile passed to the SubclassedString case. It is created once and then reused when
             * the fallback runs again.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;
            /**
             * Raise node handed to the SubclassedString case so that case can report an error.
             */
            @Node.Child
            private PRaiseNode raise;
            /**
             * MRO lookup shared by isSequenceType and isMappingType. Whichever specializes first
             * creates it.
             */
            @Node.Child
            private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile getItemProfile;
            /**
             * Bound to the NativeCharSequence fetched when NativeStringMat activated. Its
             * accepts() check decides whether a later receiver can reuse this case.
             */
            @Node.Child
            private InteropLibrary lengthWithState_nativeStringMat_lib_;
            /**
             * Cast node passed to the NativeStringMat case together with the interop library
             * above.
             */
            @Node.Child
            private CastToJavaIntExactNode lengthWithState_nativeStringMat_castToJavaIntNode_;
            /**
             * Profile for the SubclassedString case. It is assigned afresh each time the fallback
             * runs.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile lengthWithState_subclassedString_hasLen_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile lengthWithState_subclassedString_ltZero_;
            /**
             * Dispatched library with a limit of 1 for the SubclassedString case. It is also
             * reassigned on every fallback.
             */
            @Node.Child
            private PythonObjectLibrary lengthWithState_subclassedString_lib_;
            /**
             * Dispatched library with a limit of 1, passed as the type library to
             * PString.isMapping.
             */
            @Node.Child
            private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            /**
             * Length lookup used only by isSequenceType. Unlike hasGetItemNode, it is not shared
             * with isMappingType.
             */
            @Node.Child
            private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isSequenceTypeNode__lenProfile_;

            /**
             * Chooses and activates a length case while holding the lock, then returns that case's
             * result. The cases are tried in order: String, LazyString, NativeString
             * (materialized), NativeStringMat (native, not materialized), and finally
             * SubclassedString as the catch-all. For each case that is not excluded, the method
             * first checks whether the case is already active and its guard holds with the cached
             * nodes. If not, it evaluates the guard with freshly inserted nodes and activates the
             * case if the guard holds. Example: a builtin seq string on a new node moves state_
             * from 0 to 0b1000 and returns PString.LengthWithState.string.
             */
            private int lengthWithStateAndSpecialize(PString string, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                // Every return path releases the lock before calling into PString, so the length
                // computation never runs under the lock. The flag tells the finally block whether
                // an unlock is still owed.
                boolean hasLock = true;
                lock.lock();
                // The words are copied into locals and changed there. Each activation then writes
                // the locals back to the fields in one store.
                long state_0 = state_;
                int exclude = exclude_;
                try {
                    // This case is bypassed only after the SubclassedString fallback has set
                    // exclude bit 0b10.
                    if ((exclude & 0b10) == 0 /* is-not String(CharSequence) */) {
                        boolean String_duplicateFound_ = false;
                        // Reuse check. The case counts as found only if it is already active and
                        // both the type guard and the builtin/builtin-len guard pass with the
                        // shared cached nodes.
                        if ((state_0 & 0b1000) != 0 /* is-active String(CharSequence) */ && PString.LengthWithState.isSeqString(string.getCharSequence())) {
                            if (PString.LengthWithState.isBuiltin(string, builtinProfile) || PString.LengthWithState.hasBuiltinLen(string, lookupSelf, lookupString)) {
                                String_duplicateFound_ = true;
                            }
                        }
                        if (!String_duplicateFound_ && PString.LengthWithState.isSeqString(string.getCharSequence())) {
                            // New nodes are inserted so they are adopted before the guard uses
                            // them. They are kept in fields only if this case activates and the
                            // field is still empty.
                            IsBuiltinClassProfile lengthWithState_string_profile__ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                            LookupInheritedAttributeNode.Dynamic lengthWithState_string_lookupSelf__ = (LookupInheritedAttributeNode.Dynamic) super.insert(LookupInheritedAttributeNode.Dynamic.create());
                            LookupAttributeInMRONode.Dynamic lengthWithState_string_lookupString__ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                            // The state test stops the method from re-adding an active case whose
                            // guard just failed with the cached nodes. In that situation control
                            // falls through to the next case.
                            if ((PString.LengthWithState.isBuiltin(string, lengthWithState_string_profile__) || PString.LengthWithState.hasBuiltinLen(string, lengthWithState_string_lookupSelf__, lengthWithState_string_lookupString__)) && (state_0 & 0b1000) == 0) {
                                // Only null fields are filled, so nodes cached by an earlier
                                // length case stay shared across all four char-sequence cases.
                                if (builtinProfile == null) {
                                    builtinProfile = (IsBuiltinClassProfile) super.insert(lengthWithState_string_profile__);
                                }
                                if (lookupSelf == null) {
                                    lookupSelf = (LookupInheritedAttributeNode.Dynamic) super.insert(lengthWithState_string_lookupSelf__);
                                }
                                if (lookupString == null) {
                                    lookupString = (LookupAttributeInMRONode.Dynamic) super.insert(lengthWithState_string_lookupString__);
                                }
                                // Sets bit 0b1000 locally, then publishes it so later calls take
                                // the active path.
                                state_0 = state_0 | 0b1000 /* add-active String(CharSequence) */;
                                state_ = state_0;
                                String_duplicateFound_ = true;
                            }
                        }
                        if (String_duplicateFound_) {
                            // The lock is dropped before the call. The finally block then sees
                            // hasLock false and does not unlock twice.
                            lock.unlock();
                            hasLock = false;
                            return PString.LengthWithState.string(string, threadState, builtinProfile, lookupSelf, lookupString);
                        }
                    }
                    // Same steps as the String case, but for lazy sequences. It uses state bit
                    // 0b10000 and is retired by exclude bit 0b100.
                    if ((exclude & 0b100) == 0 /* is-not LazyString(CharSequence) */) {
                        boolean LazyString_duplicateFound_ = false;
                        if ((state_0 & 0b10000) != 0 /* is-active LazyString(CharSequence) */ && PString.LengthWithState.isLazyString(string.getCharSequence())) {
                            if (PString.LengthWithState.isBuiltin(string, builtinProfile) || PString.LengthWithState.hasBuiltinLen(string, lookupSelf, lookupString)) {
                                LazyString_duplicateFound_ = true;
                            }
                        }
                        if (!LazyString_duplicateFound_ && PString.LengthWithState.isLazyString(string.getCharSequence())) {
                            IsBuiltinClassProfile lengthWithState_lazyString_profile__ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                            LookupInheritedAttributeNode.Dynamic lengthWithState_lazyString_lookupSelf__ = (LookupInheritedAttributeNode.Dynamic) super.insert(LookupInheritedAttributeNode.Dynamic.create());
                            LookupAttributeInMRONode.Dynamic lengthWithState_lazyString_lookupString__ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                            // As in the String case, activation requires the guard to pass and the
                            // LazyString bit to be clear.
                            if ((PString.LengthWithState.isBuiltin(string, lengthWithState_lazyString_profile__) || PString.LengthWithState.hasBuiltinLen(string, lengthWithState_lazyString_lookupSelf__, lengthWithState_lazyString_lookupString__)) && (state_0 & 0b10000) == 0) {
                                if (builtinProfile == null) {
                                    builtinProfile = (IsBuiltinClassProfile) super.insert(lengthWithState_lazyString_profile__);
                                }
                                if (lookupSelf == null) {
                                    lookupSelf = (LookupInheritedAttributeNode.Dynamic) super.insert(lengthWithState_lazyString_lookupSelf__);
                                }
                                if (lookupString == null) {
                                    lookupString = (LookupAttributeInMRONode.Dynamic) super.insert(lengthWithState_lazyString_lookupString__);
                                }
                                state_0 = state_0 | 0b10000 /* add-active LazyString(CharSequence) */;
                                state_ = state_0;
                                LazyString_duplicateFound_ = true;
                            }
                        }
                        if (LazyString_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return PString.LengthWithState.lazyString(string, threadState, builtinProfile, lookupSelf, lookupString);
                        }
                    }
                    // Handles native sequences that are already materialized. It uses state bit
                    // 0b100000, and NativeStringMat activation retires it through exclude bit
                    // 0b1000.
                    if ((exclude & 0b1000) == 0 /* is-not NativeString(CharSequence) */) {
                        boolean NativeString_duplicateFound_ = false;
                        if ((state_0 & 0b100000) != 0 /* is-active NativeString(CharSequence) */ && PString.LengthWithState.isNativeString(string.getCharSequence()) && PString.LengthWithState.isMaterialized(string.getCharSequence())) {
                            if (PString.LengthWithState.isBuiltin(string, builtinProfile) || PString.LengthWithState.hasBuiltinLen(string, lookupSelf, lookupString)) {
                                NativeString_duplicateFound_ = true;
                            }
                        }
                        // Both conditions are needed here: native alone is not enough, because
                        // unmaterialized native sequences belong to NativeStringMat.
                        if (!NativeString_duplicateFound_ && PString.LengthWithState.isNativeString(string.getCharSequence()) && PString.LengthWithState.isMaterialized(string.getCharSequence())) {
                            IsBuiltinClassProfile lengthWithState_nativeString_profile__ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                            LookupInheritedAttributeNode.Dynamic lengthWithState_nativeString_lookupSelf__ = (LookupInheritedAttributeNode.Dynamic) super.insert(LookupInheritedAttributeNode.Dynamic.create());
                            LookupAttributeInMRONode.Dynamic lengthWithState_nativeString_lookupString__ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                            if ((PString.LengthWithState.isBuiltin(string, lengthWithState_nativeString_profile__) || PString.LengthWithState.hasBuiltinLen(string, lengthWithState_nativeString_lookupSelf__, lengthWithState_nativeString_lookupString__)) && (state_0 & 0b100000) == 0) {
                                if (builtinProfile == null) {
                                    builtinProfile = (IsBuiltinClassProfile) super.insert(lengthWithState_nativeString_profile__);
                                }
                                if (lookupSelf == null) {
                                    lookupSelf = (LookupInheritedAttributeNode.Dynamic) super.insert(lengthWithState_nativeString_lookupSelf__);
                                }
                                if (lookupString == null) {
                                    lookupString = (LookupAttributeInMRONode.Dynamic) super.insert(lengthWithState_nativeString_lookupString__);
                                }
                                state_0 = state_0 | 0b100000 /* add-active NativeString(CharSequence) */;
                                state_ = state_0;
                                NativeString_duplicateFound_ = true;
                            }
                        }
                        if (NativeString_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return PString.LengthWithState.nativeString(string, threadState, builtinProfile, lookupSelf, lookupString);
                        }
                    }
                    // Declared outside the block because either the reuse check or the activation
                    // path may fill it, and the return below needs it.
                    NativeCharSequence lengthWithState_nativeStringMat_nativeCharSequence__ = null;
                    if ((exclude & 0b10000) == 0 /* is-not NativeStringMat(CharSequence, NativeCharSequence, InteropLibrary, CastToJavaIntExactNode) */) {
                        boolean NativeStringMat_duplicateFound_ = false;
                        // The native sequence is fetched before the guard, because the cached
                        // interop library must accept that exact object for the active case to be
                        // reused.
                        if ((state_0 & 0b1000000) != 0 /* is-active NativeStringMat(CharSequence, NativeCharSequence, InteropLibrary, CastToJavaIntExactNode) */) {
                            lengthWithState_nativeStringMat_nativeCharSequence__ = PString.LengthWithState.getNativeCharSequence(string);
                            if (lengthWithState_nativeStringMat_lib_.accepts(lengthWithState_nativeStringMat_nativeCharSequence__) && PString.LengthWithState.isNativeString(string.getCharSequence()) && !PString.LengthWithState.isMaterialized(string.getCharSequence())) {
                                if (PString.LengthWithState.isBuiltin(string, builtinProfile) || PString.LengthWithState.hasBuiltinLen(string, lookupSelf, lookupString)) {
                                    NativeStringMat_duplicateFound_ = true;
                                }
                            }
                        }
                        // Handles native sequences that are not yet materialized. This case needs
                        // an InteropLibrary and an int cast in addition to the shared nodes.
                        if (!NativeStringMat_duplicateFound_ && PString.LengthWithState.isNativeString(string.getCharSequence()) && !PString.LengthWithState.isMaterialized(string.getCharSequence())) {
                            IsBuiltinClassProfile lengthWithState_nativeStringMat_profile__ = (IsBuiltinClassProfile) super.insert(IsBuiltinClassProfile.create());
                            LookupInheritedAttributeNode.Dynamic lengthWithState_nativeStringMat_lookupSelf__ = (LookupInheritedAttributeNode.Dynamic) super.insert(LookupInheritedAttributeNode.Dynamic.create());
                            LookupAttributeInMRONode.Dynamic lengthWithState_nativeStringMat_lookupString__ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                            if ((PString.LengthWithState.isBuiltin(string, lengthWithState_nativeStringMat_profile__) || PString.LengthWithState.hasBuiltinLen(string, lengthWithState_nativeStringMat_lookupSelf__, lengthWithState_nativeStringMat_lookupString__)) && (state_0 & 0b1000000) == 0) {
                                // The native sequence is fetched only after the guard passed,
                                // since it seeds the interop library created below.
                                lengthWithState_nativeStringMat_nativeCharSequence__ = PString.LengthWithState.getNativeCharSequence(string);
                                if (builtinProfile == null) {
                                    builtinProfile = (IsBuiltinClassProfile) super.insert(lengthWithState_nativeStringMat_profile__);
                                }
                                if (lookupSelf == null) {
                                    lookupSelf = (LookupInheritedAttributeNode.Dynamic) super.insert(lengthWithState_nativeStringMat_lookupSelf__);
                                }
                                if (lookupString == null) {
                                    lookupString = (LookupAttributeInMRONode.Dynamic) super.insert(lengthWithState_nativeStringMat_lookupString__);
                                }
                                // The interop library is bound to this particular sequence. A
                                // later receiver reuses the case only if accepts() holds for its
                                // own sequence.
                                lengthWithState_nativeStringMat_lib_ = (InteropLibrary) super.insert(PStringGen.INTEROP_LIBRARY_.create(lengthWithState_nativeStringMat_nativeCharSequence__));
                                lengthWithState_nativeStringMat_castToJavaIntNode_ = (CastToJavaIntExactNode) super.insert(CastToJavaIntExactNode.create());
                                // Activating NativeStringMat retires NativeString, clearing bit
                                // 0b100000 and setting 0b1000000. Example: state 0b101000 (String
                                // and NativeString) becomes 0b1001000, and exclude gains 0b1000.
                                exclude_ = exclude = exclude | 0b1000 /* add-excluded NativeString(CharSequence) */;
                                state_0 = state_0 & ~0b100000L /* remove-active NativeString(CharSequence) */;
                                state_0 = state_0 | 0b1000000 /* add-active NativeStringMat(CharSequence, NativeCharSequence, InteropLibrary, CastToJavaIntExactNode) */;
                                state_ = state_0;
                                NativeStringMat_duplicateFound_ = true;
                            }
                        }
                        if (NativeStringMat_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return PString.LengthWithState.nativeStringMat(string, threadState, lengthWithState_nativeStringMat_nativeCharSequence__, builtinProfile, lookupSelf, lookupString, lengthWithState_nativeStringMat_lib_, lengthWithState_nativeStringMat_castToJavaIntNode_);
                        }
                    }
                    // Fallback, reached only when no earlier case returned. The SubclassedString
                    // case receives this library as the receiver's own library.
                    PythonObjectLibrary lengthWithState_subclassedString_plib__ = null;
                    lengthWithState_subclassedString_plib__ = this;
                    if (methodLib == null) {
                        // Created once, with a dispatch limit of 2, and then kept across later
                        // fallbacks.
                        methodLib = (PythonObjectLibrary) super.insert(PStringGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // These two profiles have no null check, so each run of the fallback replaces
                    // them with new instances.
                    lengthWithState_subclassedString_hasLen_ = ConditionProfile.create();
                    lengthWithState_subclassedString_ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    lengthWithState_subclassedString_lib_ = (PythonObjectLibrary) super.insert(PStringGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // Retires all four char-sequence cases, so later specializations fall straight
                    // through to this branch. For example, exclude 0b1000 becomes 0b11110.
                    exclude_ = exclude = exclude | 0b10 /* add-excluded String(CharSequence) */ | 0b100 /* add-excluded LazyString(CharSequence) */ | 0b1000 /* add-excluded NativeString(CharSequence) */ | 0b10000 /* add-excluded NativeStringMat(CharSequence, NativeCharSequence, InteropLibrary, CastToJavaIntExactNode) */;
                    // The mask ~0b1111000 clears the four char-sequence bits. Example: state
                    // 0b1001000 becomes 0, then 0b10000000 after the next step.
                    state_0 = state_0 & ~0b1111000L /* remove-active String(CharSequence), LazyString(CharSequence), NativeString(CharSequence) and NativeStringMat(CharSequence, NativeCharSequence, InteropLibrary, CastToJavaIntExactNode) */;
                    state_0 = state_0 | 0b10000000 /* add-active SubclassedString(Object, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, PRaiseNode, PythonObjectLibrary) */;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    // Runs after the lock is released. The SubclassedString case gets its own
                    // dispatched library plus the shared method library, the profiles and the
                    // raise node.
                    return PString.LengthWithState.subclassedString(string, threadState, lengthWithState_subclassedString_plib__, methodLib, gotState, lengthWithState_subclassedString_hasLen_, lengthWithState_subclassedString_ltZero_, raise, lengthWithState_subclassedString_lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0b100000000 is set: forwards to PString.isMapping with this
             * library and the cached type library.
             */
            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PString string = (PString)receiver;
                long state_0 = state_;
                if ((state_0 & 0b100000000) != 0 /* is-active isMapping(PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return string.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                }
                // The state word is about to change, so compiled code that assumed the old value
                // is invalidated before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(string);
            }

            /**
             * This specialization has no guard, so it activates on its first call. It creates the
             * type library and sets bit 0b100000000 before forwarding.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject string) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    // Assigned without a null check. This path runs only while the isMapping bit
                    // is clear, which means before its first activation.
                    isMappingNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert(PStringGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_0 = state_0 | 0b100000000 /* add-active isMapping(PythonObjectLibrary, PythonObjectLibrary) */;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return string.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0b1000000000 is set. It forwards the shared hasGetItemNode,
             * isLazyClass and getItemProfile along with its own length lookup and length profile.
             */
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PString string = (PString)receiver;
                long state_0 = state_;
                if ((state_0 & 0b1000000000) != 0 /* is-active isSequenceType(PythonObjectLibrary, LookupAttributeInMRONode, LookupAttributeInMRONode, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return string.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                // The state word is about to change, so compiled code that assumed the old value
                // is invalidated before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(string);
            }

            /**
             * Fills the fields shared with isMappingType only if they are still null. The length
             * lookup and length profile are always created new, because only this message uses
             * them.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject string) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    isSequenceTypeNode__hasLenNode_ = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // Sets bit 0b1000000000 so later calls skip this method. The lock is then
                    // released before PString.isSequenceType runs.
                    state_0 = state_0 | 0b1000000000 /* add-active isSequenceType(PythonObjectLibrary, LookupAttributeInMRONode, LookupAttributeInMRONode, ConditionProfile, ConditionProfile, ConditionProfile) */;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return string.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0b10000000000 is set. It reuses hasGetItemNode, isLazyClass and
             * getItemProfile, which may have been created by isSequenceType.
             */
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PString string = (PString)receiver;
                long state_0 = state_;
                if ((state_0 & 0b10000000000) != 0 /* is-active isMappingType(PythonObjectLibrary, LookupAttributeInMRONode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return string.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                }
                // The state word is about to change, so compiled code that assumed the old value
                // is invalidated before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(string);
            }

            /**
             * Creates only the missing shared nodes and profiles, then activates bit
             * 0b10000000000. If isSequenceType ran first, nothing new is allocated here.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject string) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = (LookupAttributeInMRONode.Dynamic) super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state_0 = state_0 | 0b10000000000 /* add-active isMappingType(PythonObjectLibrary, LookupAttributeInMRONode, ConditionProfile, ConditionProfile) */;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return string.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no nodes or state, so it casts the receiver and forwards directly, with no
             * specialization step.
             */
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PString)receiver).isIterable();
            }
        }
    }
}
