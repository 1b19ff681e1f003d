/*
 * Stores a computed value under a global name, into the frame's globals object. That object may be
 * a builtin dict (with separate paths for boolean, int, long, double and other values), any other
 * dict (through a subscript set-item node), or a module (through an attribute set node). The
 * active paths are recorded in state_bitset_0. Every executeWithValue overload and the executeVoid
 * helpers test those paths in one fixed order and run the first one whose guard holds. When
 * nothing matches, control goes to executeAndSpecialize, which takes the node lock, installs a new
 * path, updates state_bitset_0 and exclude_bitset_0, releases the lock and then performs the
 * write. Cached paths are tied by identity to one weakly held globals object and guarded by
 * singleContextAssumption; once that assumption fails, the cached path is dropped and the node
 * re-specializes.
 */
package com.oracle.graal.python.nodes.frame;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.nodes.attributes.SetAttributeNode;
import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.graal.python.nodes.subscript.SetItemNode;
import com.oracle.graal.python.nodes.truffle.PythonTypes;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.util.concurrent.locks.Lock;

/**
 * Each kind of write comes as a pair. The cached half is bound to one globals object and one
 * assumption. The uncached half accepts any matching globals object, and when it is installed it
 * excludes and clears the cached half. The pairs are ordered from the narrowest value type to the
 * most general target, and that same order is followed by every dispatch method below.
 */
@GeneratedBy(WriteGlobalNode.class)
public final class WriteGlobalNodeGen extends WriteGlobalNode {

    /**
     * Expression whose value is written. Only executeVoid and its helpers evaluate it; callers of
     * executeWithValue pass an already computed value, and the child is only named in the
     * UnsupportedSpecializationException.
     */
    @Child private ExpressionNode rhs;
    // Bits 14 and 15 hold the implicit cast chosen for the long specializations.
    @CompilerDirectives.CompilationFinal private volatile int state_bitset_0;
    /**
     * A set bit stops executeAndSpecialize from installing a path again after a more general one
     * has replaced it. Bits 0 to 10 line up with the state bits of the same paths. Bit 11 blocks
     * the cached module path after the uncached module path is installed.
     */
    @CompilerDirectives.CompilationFinal private volatile int exclude_bitset_0;
    /**
     * Weak reference to the globals object that the cached boolean path is bound to. When get()
     * returns null, the object is gone, the identity test cannot pass, and dispatch moves on to
     * the next path.
     */
    @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> writeDictBoolean_cachedGlobalsRef_;
    /**
     * Dict store used only by the cached boolean path, and only while the globals object matches
     * the referenced one.
     */
    @Child private HashingCollectionNodes.SetItemNode writeDictBoolean_cachedStoreNode_;
    /**
     * Copy of singleContextAssumption taken when the cached boolean path was installed. Every fast
     * path checks it before the identity test, so a failed assumption forces re-specialization
     * even when the globals still match.
     */
    @CompilerDirectives.CompilationFinal private Assumption writeDictBoolean_cachedAssumption_;
    /**
     * Dict store used by the uncached boolean path for any globals object that passes
     * isBuiltinDict.
     */
    @Child private HashingCollectionNodes.SetItemNode writeDictBoolean_storeNode_;
    /**
     * Same four-field layout as the boolean path, for int values; used under state bits 2 and 3.
     */
    @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> writeDictInt_cachedGlobalsRef_;
    @Child private HashingCollectionNodes.SetItemNode writeDictInt_cachedStoreNode_;
    @CompilerDirectives.CompilationFinal private Assumption writeDictInt_cachedAssumption_;
    @Child private HashingCollectionNodes.SetItemNode writeDictInt_storeNode_;
    /**
     * Fields for long values, under state bits 4 and 5. The value arrives after the implicit cast
     * selected by state bits 14 and 15.
     */
    @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> writeDictLong_cachedGlobalsRef_;
    @Child private HashingCollectionNodes.SetItemNode writeDictLong_cachedStoreNode_;
    @CompilerDirectives.CompilationFinal private Assumption writeDictLong_cachedAssumption_;
    @Child private HashingCollectionNodes.SetItemNode writeDictLong_storeNode_;
    /**
     * Fields for double values, under state bits 6 and 7.
     */
    @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> writeDictDouble_cachedGlobalsRef_;
    @Child private HashingCollectionNodes.SetItemNode writeDictDouble_cachedStoreNode_;
    @CompilerDirectives.CompilationFinal private Assumption writeDictDouble_cachedAssumption_;
    @Child private HashingCollectionNodes.SetItemNode writeDictDouble_storeNode_;
    /**
     * Fields for values of any type written into a builtin dict, under state bits 8 and 9.
     * Installing either path clears all the primitive paths.
     */
    @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> writeDictObject_cachedGlobalsRef_;
    @Child private HashingCollectionNodes.SetItemNode writeDictObject_cachedStoreNode_;
    @CompilerDirectives.CompilationFinal private Assumption writeDictObject_cachedAssumption_;
    @Child private HashingCollectionNodes.SetItemNode writeDictObject_storeNode_;
    /**
     * Fields for any dict, under state bits 10 and 11. The guard here is isDict instead of
     * isBuiltinDict, so the store goes through the general subscript SetItemNode rather than the
     * hashing collection store.
     */
    @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> writeGenericDict_cachedGlobalsRef_;
    @Child private SetItemNode writeGenericDict_cachedStoreNode_;
    @CompilerDirectives.CompilationFinal private Assumption writeGenericDict_cachedAssumption_;
    @Child private SetItemNode writeGenericDict_storeNode_;
    /**
     * Fields for module globals, under state bits 12 and 13. The store node is a SetAttributeNode
     * made with attributeId, so the target name is fixed when the node is created.
     */
    @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> writeModule_cachedGlobalsRef_;
    @Child private SetAttributeNode writeModule_cachedStoreNode_;
    @CompilerDirectives.CompilationFinal private Assumption writeModule_cachedAssumption_;
    @Child private SetAttributeNode writeModule_storeNode_;

    /**
     * Private, so create is the only way to build the node. Both bit sets start at zero, which
     * makes the first execution of any entry point fall through to executeAndSpecialize; until
     * then getCost reports UNINITIALIZED.
     */
    private WriteGlobalNodeGen(String attributeId, ExpressionNode rhs) {
        super(attributeId);
        this.rhs = rhs;
    }

    @Override
    public ExpressionNode getRhs() {
        return rhs;
    }

    @Override
    public void executeWithValue(VirtualFrame frameValue, Object rhsValue) {
        // The state is read once into a local. Every test in this call then sees the same
        // snapshot, even if another thread re-specializes the node in the meantime.
        int state_0 = state_bitset_0;
        // The boolean group is entered only when one of its two bits is set and the value really
        // is a Boolean. If not, control moves to the int group without touching any field.
        if ((state_0 & 0b11) != 0 && rhsValue instanceof Boolean) {
            boolean rhsBoolean = (boolean) rhsValue;
            if ((state_0 & 0b1) != 0) {
                // If the cached assumption no longer holds, the method leaves compiled code,
                // clears the cached boolean bit and re-specializes with this same value. The write
                // then happens through whichever path executeAndSpecialize installs.
                if (!(Assumption.isValidAssumption(this.writeDictBoolean_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictBoolean_Cached();
                    executeAndSpecialize(frameValue, rhsBoolean);
                    return;
                }
                {
                    // A weak reference yields null once the globals object has been collected;
                    // such a cached path can never match again.
                    Object globalsValue0 = this.writeDictBoolean_cachedGlobalsRef_.get();
                    if (globalsValue0 != null) {
                        // The test is identity, not equality: the cached path serves only the
                        // exact globals object it was created for. isBuiltinDict is checked again
                        // because the cached object could in principle no longer pass that check.
                        if (getGlobals(frameValue) == globalsValue0 && isBuiltinDict(globalsValue0, builtinProfile)) {
                            writeDictBooleanCached(frameValue, rhsBoolean, globalsValue0, this.writeDictBoolean_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            // The uncached path has no identity test; any builtin dict qualifies. That is why it
            // stays correct when one node sees several globals objects.
            if ((state_0 & 0b10) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictBoolean(frameValue, rhsBoolean, this.writeDictBoolean_storeNode_);
                    return;
                }
            }
        }
        // Int group, entered only when an int bit is set and the value is a boxed Integer.
        if ((state_0 & 0b1100) != 0 && rhsValue instanceof Integer) {
            int rhsInt = (int) rhsValue;
            if ((state_0 & 0b100) != 0) {
                // Same recovery as in the boolean group: an invalid assumption drops only the
                // cached int bit, and the value is passed on for re-specialization.
                if (!(Assumption.isValidAssumption(this.writeDictInt_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictInt_Cached();
                    executeAndSpecialize(frameValue, rhsInt);
                    return;
                }
                {
                    Object globalsValue1 = this.writeDictInt_cachedGlobalsRef_.get();
                    if (globalsValue1 != null) {
                        if (getGlobals(frameValue) == globalsValue1 && isBuiltinDict(globalsValue1, builtinProfile)) {
                            writeDictIntCached(frameValue, rhsInt, globalsValue1, this.writeDictInt_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b1000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictInt(frameValue, rhsInt, this.writeDictInt_storeNode_);
                    return;
                }
            }
        }
        // The cast selector is taken from bits 14 and 15. For state 0x4020 (uncached long plus bit
        // 14), (0x4020 & 0xC000) >>> 14 is 1. isImplicitLong then tells whether this value can be
        // converted under that selector, and asImplicitLong performs the conversion.
        if ((state_0 & 0b110000) != 0 && PythonTypesGen.isImplicitLong((state_0 & 0b1100000000000000) >>> 14, rhsValue)) {
            long rhsLong = PythonTypesGen.asImplicitLong((state_0 & 0b1100000000000000) >>> 14, rhsValue);
            if ((state_0 & 0b10000) != 0) {
                // The re-specialization receives the converted long, not the original boxed value.
                if (!(Assumption.isValidAssumption(this.writeDictLong_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictLong_Cached();
                    executeAndSpecialize(frameValue, rhsLong);
                    return;
                }
                {
                    Object globalsValue2 = this.writeDictLong_cachedGlobalsRef_.get();
                    if (globalsValue2 != null) {
                        if (getGlobals(frameValue) == globalsValue2 && isBuiltinDict(globalsValue2, builtinProfile)) {
                            writeDictLongCached(frameValue, rhsLong, globalsValue2, this.writeDictLong_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b100000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictLong(frameValue, rhsLong, this.writeDictLong_storeNode_);
                    return;
                }
            }
        }
        // Double group, entered only for a boxed Double when a double bit is set.
        if ((state_0 & 0b11000000) != 0 && rhsValue instanceof Double) {
            double rhsDouble = (double) rhsValue;
            if ((state_0 & 0b1000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictDouble_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictDouble_Cached();
                    executeAndSpecialize(frameValue, rhsDouble);
                    return;
                }
                {
                    Object globalsValue3 = this.writeDictDouble_cachedGlobalsRef_.get();
                    if (globalsValue3 != null) {
                        if (getGlobals(frameValue) == globalsValue3 && isBuiltinDict(globalsValue3, builtinProfile)) {
                            writeDictDoubleCached(frameValue, rhsDouble, globalsValue3, this.writeDictDouble_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b10000000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictDouble(frameValue, rhsDouble, this.writeDictDouble_storeNode_);
                    return;
                }
            }
        }
        // The mask covers bits 8 to 13, which is every path that accepts a value of any type. A
        // value of a primitive type that missed its own group can still be written here.
        if ((state_0 & 0b11111100000000) != 0) {
            if ((state_0 & 0b100000000) != 0) {
                // If the assumption of the cached object path has failed, only that path is
                // dropped; the generic dict and module paths remain as they are.
                if (!(Assumption.isValidAssumption(this.writeDictObject_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictObject_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue4 = this.writeDictObject_cachedGlobalsRef_.get();
                    if (globalsValue4 != null) {
                        if (getGlobals(frameValue) == globalsValue4 && isBuiltinDict(globalsValue4, builtinProfile)) {
                            writeDictObjectCached(frameValue, rhsValue, globalsValue4, this.writeDictObject_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            // The uncached object path needs only a builtin dict, whatever the globals identity.
            if ((state_0 & 0b1000000000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictObject(frameValue, rhsValue, this.writeDictObject_storeNode_);
                    return;
                }
            }
            // The cached generic dict path guards with isDict, so it also accepts dicts that
            // isBuiltinDict rejects.
            if ((state_0 & 0b10000000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeGenericDict_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteGenericDict_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue5 = this.writeGenericDict_cachedGlobalsRef_.get();
                    if (globalsValue5 != null) {
                        if (getGlobals(frameValue) == globalsValue5 && isDict(globalsValue5)) {
                            writeGenericDictCached(frameValue, rhsValue, globalsValue5, this.writeGenericDict_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            // The uncached generic dict path accepts any globals object that passes isDict.
            if ((state_0 & 0b100000000000) != 0) {
                if (isDict(getGlobals(frameValue))) {
                    writeGenericDict(frameValue, rhsValue, this.writeGenericDict_storeNode_);
                    return;
                }
            }
            // The cached module path uses the same identity test. isModule is applied to the
            // frame's globals, which at this point is the same object as globalsValue6.
            if ((state_0 & 0b1000000000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeModule_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteModule_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue6 = this.writeModule_cachedGlobalsRef_.get();
                    if (globalsValue6 != null) {
                        if (getGlobals(frameValue) == globalsValue6 && isModule(getGlobals(frameValue))) {
                            writeModuleCached(frameValue, rhsValue, globalsValue6, this.writeModule_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            // The uncached module path accepts any module globals; attributeId is already fixed
            // inside its SetAttributeNode.
            if ((state_0 & 0b10000000000000) != 0) {
                if (isModule(getGlobals(frameValue))) {
                    writeModule(frameValue, rhsValue, this.writeModule_storeNode_);
                    return;
                }
            }
        }
        // No active path accepted this value and globals. Compiled code is invalidated because the
        // state is about to change, and executeAndSpecialize both installs a path and performs the
        // write.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, rhsValue);
    }

    @Override
    public void executeWithValue(VirtualFrame frameValue, boolean rhsValue) {
        int state_0 = state_bitset_0;
        // No instanceof test is needed here; the type is known from the parameter.
        if ((state_0 & 0b11) != 0) {
            if ((state_0 & 0b1) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictBoolean_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictBoolean_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue0 = this.writeDictBoolean_cachedGlobalsRef_.get();
                    if (globalsValue0 != null) {
                        if (getGlobals(frameValue) == globalsValue0 && isBuiltinDict(globalsValue0, builtinProfile)) {
                            writeDictBooleanCached(frameValue, rhsValue, globalsValue0, this.writeDictBoolean_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b10) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictBoolean(frameValue, rhsValue, this.writeDictBoolean_storeNode_);
                    return;
                }
            }
        }
        // If no boolean path matches, for example because only object paths are active, the value
        // falls through to the object group.
        if ((state_0 & 0b11111100000000) != 0) {
            if ((state_0 & 0b100000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictObject_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictObject_Cached();
                    // The boolean is boxed when passed to executeAndSpecialize, so the boolean
                    // group there can still claim it.
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue4 = this.writeDictObject_cachedGlobalsRef_.get();
                    if (globalsValue4 != null) {
                        if (getGlobals(frameValue) == globalsValue4 && isBuiltinDict(globalsValue4, builtinProfile)) {
                            writeDictObjectCached(frameValue, rhsValue, globalsValue4, this.writeDictObject_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b1000000000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictObject(frameValue, rhsValue, this.writeDictObject_storeNode_);
                    return;
                }
            }
            if ((state_0 & 0b10000000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeGenericDict_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteGenericDict_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue5 = this.writeGenericDict_cachedGlobalsRef_.get();
                    if (globalsValue5 != null) {
                        if (getGlobals(frameValue) == globalsValue5 && isDict(globalsValue5)) {
                            writeGenericDictCached(frameValue, rhsValue, globalsValue5, this.writeGenericDict_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b100000000000) != 0) {
                if (isDict(getGlobals(frameValue))) {
                    writeGenericDict(frameValue, rhsValue, this.writeGenericDict_storeNode_);
                    return;
                }
            }
            if ((state_0 & 0b1000000000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeModule_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteModule_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue6 = this.writeModule_cachedGlobalsRef_.get();
                    if (globalsValue6 != null) {
                        if (getGlobals(frameValue) == globalsValue6 && isModule(getGlobals(frameValue))) {
                            writeModuleCached(frameValue, rhsValue, globalsValue6, this.writeModule_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b10000000000000) != 0) {
                if (isModule(getGlobals(frameValue))) {
                    writeModule(frameValue, rhsValue, this.writeModule_storeNode_);
                    return;
                }
            }
        }
        // Fallback for a boolean that no active path accepted.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, rhsValue);
    }

    @Override
    public void executeWithValue(VirtualFrame frameValue, double rhsValue) {
        int state_0 = state_bitset_0;
        // No type test is needed; the value is known to be a double.
        if ((state_0 & 0b11000000) != 0) {
            if ((state_0 & 0b1000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictDouble_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictDouble_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue3 = this.writeDictDouble_cachedGlobalsRef_.get();
                    if (globalsValue3 != null) {
                        if (getGlobals(frameValue) == globalsValue3 && isBuiltinDict(globalsValue3, builtinProfile)) {
                            writeDictDoubleCached(frameValue, rhsValue, globalsValue3, this.writeDictDouble_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b10000000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictDouble(frameValue, rhsValue, this.writeDictDouble_storeNode_);
                    return;
                }
            }
        }
        // Same object-group sequence as in the other overloads; the double is boxed where the path
        // takes Object.
        if ((state_0 & 0b11111100000000) != 0) {
            if ((state_0 & 0b100000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictObject_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictObject_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue4 = this.writeDictObject_cachedGlobalsRef_.get();
                    if (globalsValue4 != null) {
                        if (getGlobals(frameValue) == globalsValue4 && isBuiltinDict(globalsValue4, builtinProfile)) {
                            writeDictObjectCached(frameValue, rhsValue, globalsValue4, this.writeDictObject_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b1000000000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictObject(frameValue, rhsValue, this.writeDictObject_storeNode_);
                    return;
                }
            }
            if ((state_0 & 0b10000000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeGenericDict_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteGenericDict_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue5 = this.writeGenericDict_cachedGlobalsRef_.get();
                    if (globalsValue5 != null) {
                        if (getGlobals(frameValue) == globalsValue5 && isDict(globalsValue5)) {
                            writeGenericDictCached(frameValue, rhsValue, globalsValue5, this.writeGenericDict_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b100000000000) != 0) {
                if (isDict(getGlobals(frameValue))) {
                    writeGenericDict(frameValue, rhsValue, this.writeGenericDict_storeNode_);
                    return;
                }
            }
            if ((state_0 & 0b1000000000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeModule_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteModule_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue6 = this.writeModule_cachedGlobalsRef_.get();
                    if (globalsValue6 != null) {
                        if (getGlobals(frameValue) == globalsValue6 && isModule(getGlobals(frameValue))) {
                            writeModuleCached(frameValue, rhsValue, globalsValue6, this.writeModule_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b10000000000000) != 0) {
                if (isModule(getGlobals(frameValue))) {
                    writeModule(frameValue, rhsValue, this.writeModule_storeNode_);
                    return;
                }
            }
        }
        // Fallback for a double that no active path accepted.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, rhsValue);
    }

    @Override
    public void executeWithValue(VirtualFrame frameValue, int rhsValue) {
        int state_0 = state_bitset_0;
        if ((state_0 & 0b1100) != 0) {
            if ((state_0 & 0b100) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictInt_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictInt_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue1 = this.writeDictInt_cachedGlobalsRef_.get();
                    if (globalsValue1 != null) {
                        if (getGlobals(frameValue) == globalsValue1 && isBuiltinDict(globalsValue1, builtinProfile)) {
                            writeDictIntCached(frameValue, rhsValue, globalsValue1, this.writeDictInt_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b1000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictInt(frameValue, rhsValue, this.writeDictInt_storeNode_);
                    return;
                }
            }
        }
        // For example, with state 0x8020 (uncached long plus bit 15) the selector is 2.
        // isImplicitLong decides whether an int is accepted under it, and asImplicitLong widens
        // it.
        if ((state_0 & 0b110000) != 0 && PythonTypesGen.isImplicitLong((state_0 & 0b1100000000000000) >>> 14, rhsValue)) {
            long rhsLong = PythonTypesGen.asImplicitLong((state_0 & 0b1100000000000000) >>> 14, rhsValue);
            if ((state_0 & 0b10000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictLong_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictLong_Cached();
                    // The widened long, not the int, is passed to re-specialization here.
                    executeAndSpecialize(frameValue, rhsLong);
                    return;
                }
                {
                    Object globalsValue2 = this.writeDictLong_cachedGlobalsRef_.get();
                    if (globalsValue2 != null) {
                        if (getGlobals(frameValue) == globalsValue2 && isBuiltinDict(globalsValue2, builtinProfile)) {
                            writeDictLongCached(frameValue, rhsLong, globalsValue2, this.writeDictLong_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b100000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictLong(frameValue, rhsLong, this.writeDictLong_storeNode_);
                    return;
                }
            }
        }
        // If neither the int nor the long group takes the value, the object paths receive it boxed
        // as an Integer.
        if ((state_0 & 0b11111100000000) != 0) {
            if ((state_0 & 0b100000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictObject_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictObject_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue4 = this.writeDictObject_cachedGlobalsRef_.get();
                    if (globalsValue4 != null) {
                        if (getGlobals(frameValue) == globalsValue4 && isBuiltinDict(globalsValue4, builtinProfile)) {
                            writeDictObjectCached(frameValue, rhsValue, globalsValue4, this.writeDictObject_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b1000000000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictObject(frameValue, rhsValue, this.writeDictObject_storeNode_);
                    return;
                }
            }
            if ((state_0 & 0b10000000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeGenericDict_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteGenericDict_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue5 = this.writeGenericDict_cachedGlobalsRef_.get();
                    if (globalsValue5 != null) {
                        if (getGlobals(frameValue) == globalsValue5 && isDict(globalsValue5)) {
                            writeGenericDictCached(frameValue, rhsValue, globalsValue5, this.writeGenericDict_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b100000000000) != 0) {
                if (isDict(getGlobals(frameValue))) {
                    writeGenericDict(frameValue, rhsValue, this.writeGenericDict_storeNode_);
                    return;
                }
            }
            if ((state_0 & 0b1000000000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeModule_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteModule_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue6 = this.writeModule_cachedGlobalsRef_.get();
                    if (globalsValue6 != null) {
                        if (getGlobals(frameValue) == globalsValue6 && isModule(getGlobals(frameValue))) {
                            writeModuleCached(frameValue, rhsValue, globalsValue6, this.writeModule_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b10000000000000) != 0) {
                if (isModule(getGlobals(frameValue))) {
                    writeModule(frameValue, rhsValue, this.writeModule_storeNode_);
                    return;
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Fallback for an int that no active path accepted.
        executeAndSpecialize(frameValue, rhsValue);
    }

    @Override
    public void executeWithValue(VirtualFrame frameValue, long rhsValue) {
        int state_0 = state_bitset_0;
        if ((state_0 & 0b110000) != 0 && PythonTypesGen.isImplicitLong((state_0 & 0b1100000000000000) >>> 14, rhsValue)) {
            long rhsLong = PythonTypesGen.asImplicitLong((state_0 & 0b1100000000000000) >>> 14, rhsValue);
            if ((state_0 & 0b10000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictLong_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictLong_Cached();
                    executeAndSpecialize(frameValue, rhsLong);
                    return;
                }
                {
                    Object globalsValue2 = this.writeDictLong_cachedGlobalsRef_.get();
                    if (globalsValue2 != null) {
                        if (getGlobals(frameValue) == globalsValue2 && isBuiltinDict(globalsValue2, builtinProfile)) {
                            writeDictLongCached(frameValue, rhsLong, globalsValue2, this.writeDictLong_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b100000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictLong(frameValue, rhsLong, this.writeDictLong_storeNode_);
                    return;
                }
            }
        }
        // The object group receives the original long boxed, not the converted rhsLong.
        if ((state_0 & 0b11111100000000) != 0) {
            if ((state_0 & 0b100000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictObject_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictObject_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue4 = this.writeDictObject_cachedGlobalsRef_.get();
                    if (globalsValue4 != null) {
                        if (getGlobals(frameValue) == globalsValue4 && isBuiltinDict(globalsValue4, builtinProfile)) {
                            writeDictObjectCached(frameValue, rhsValue, globalsValue4, this.writeDictObject_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b1000000000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictObject(frameValue, rhsValue, this.writeDictObject_storeNode_);
                    return;
                }
            }
            if ((state_0 & 0b10000000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeGenericDict_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteGenericDict_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue5 = this.writeGenericDict_cachedGlobalsRef_.get();
                    if (globalsValue5 != null) {
                        if (getGlobals(frameValue) == globalsValue5 && isDict(globalsValue5)) {
                            writeGenericDictCached(frameValue, rhsValue, globalsValue5, this.writeGenericDict_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b100000000000) != 0) {
                if (isDict(getGlobals(frameValue))) {
                    writeGenericDict(frameValue, rhsValue, this.writeGenericDict_storeNode_);
                    return;
                }
            }
            if ((state_0 & 0b1000000000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeModule_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteModule_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue6 = this.writeModule_cachedGlobalsRef_.get();
                    if (globalsValue6 != null) {
                        if (getGlobals(frameValue) == globalsValue6 && isModule(getGlobals(frameValue))) {
                            writeModuleCached(frameValue, rhsValue, globalsValue6, this.writeModule_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b10000000000000) != 0) {
                if (isModule(getGlobals(frameValue))) {
                    writeModule(frameValue, rhsValue, this.writeModule_storeNode_);
                    return;
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Fallback for a long that no active path accepted.
        executeAndSpecialize(frameValue, rhsValue);
    }

    @Override
    public void executeVoid(VirtualFrame frameValue) {
        int state_0 = state_bitset_0;
        // The first mask is zero only when no bit from 2 to 13 is set, and the second test needs
        // at least one bit from 0 to 13. Together they select the boolean helper exactly when only
        // boolean bits are active. For example, state 0b10 gives 0 under the mask and is nonzero,
        // so it takes the boolean branch.
        if ((state_0 & 0b11111111111100) == 0 && (state_0 & 0b11111111111111) != 0) {
            executeVoidBoolean(frameValue, state_0);
            return;
        } else if ((state_0 & 0b11111111110011) == 0 && (state_0 & 0b11111111111111) != 0) {
            // For state 0b1000, masking with 0b11111111110011 gives 0, so only int paths are
            // active and the child is read as an int.
            executeVoidInt(frameValue, state_0);
            return;
        } else if ((state_0 & 0b11111111001111) == 0 && (state_0 & 0b11111111111111) != 0) {
            // Each mask clears one pair of bits, so a branch is taken only when every other group
            // is empty. With state 0b100010 (uncached boolean plus uncached long), bit 1 survives
            // every mask, so none of these branches is taken.
            executeVoidLong(frameValue, state_0);
            return;
        } else if ((state_0 & 0b11111100111111) == 0 && (state_0 & 0b11111111111111) != 0) {
            executeVoidDouble(frameValue, state_0);
            return;
        } else {
            // Reached when several groups or any object path are active, and also for state zero,
            // since every branch above needs a nonzero state. From the uninitialized state,
            // executeVoidGeneric finds no bits and goes straight to specialization.
            executeVoidGeneric(frameValue, state_0);
            return;
        }
    }

    /**
     * Used only while the boolean group is the sole active group. The child is evaluated as a
     * primitive boolean and the boolean paths are tried in order.
     */
    private void executeVoidBoolean(VirtualFrame frameValue, int state_0) {
        boolean rhsBoolean_;
        try {
            // executeBoolean throws UnexpectedResultException when the child produced something
            // else. The actual value, taken from ex.getResult, is passed to specialization, which
            // installs a path for its type. Once a second group is set, executeVoid sends later
            // calls to the generic helper.
            rhsBoolean_ = rhs.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            executeAndSpecialize(frameValue, ex.getResult());
            return;
        }
        // The cached boolean path: assumption first, then a live weak reference, then the identity
        // and builtin dict tests.
        if ((state_0 & 0b1) != 0) {
            if (!(Assumption.isValidAssumption(this.writeDictBoolean_cachedAssumption_))) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeWriteDictBoolean_Cached();
                executeAndSpecialize(frameValue, rhsBoolean_);
                return;
            }
            {
                Object globalsValue0 = this.writeDictBoolean_cachedGlobalsRef_.get();
                if (globalsValue0 != null) {
                    if (getGlobals(frameValue) == globalsValue0 && isBuiltinDict(globalsValue0, builtinProfile)) {
                        writeDictBooleanCached(frameValue, rhsBoolean_, globalsValue0, this.writeDictBoolean_cachedStoreNode_);
                        return;
                    }
                }
            }
        }
        // The uncached boolean path, for any builtin dict.
        if ((state_0 & 0b10) != 0) {
            if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                writeDictBoolean(frameValue, rhsBoolean_, this.writeDictBoolean_storeNode_);
                return;
            }
        }
        // The value was a boolean, but no boolean path accepted the current globals, for example a
        // module. Re-specialization may install a path from another group.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, rhsBoolean_);
    }

    /**
     * Int counterpart of the boolean helper, used while only the int group is active.
     */
    private void executeVoidInt(VirtualFrame frameValue, int state_0) {
        int rhsInt_;
        try {
            // A non-int result is passed on unchanged through ex.getResult.
            rhsInt_ = rhs.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            executeAndSpecialize(frameValue, ex.getResult());
            return;
        }
        if ((state_0 & 0b100) != 0) {
            if (!(Assumption.isValidAssumption(this.writeDictInt_cachedAssumption_))) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeWriteDictInt_Cached();
                executeAndSpecialize(frameValue, rhsInt_);
                return;
            }
            {
                Object globalsValue1 = this.writeDictInt_cachedGlobalsRef_.get();
                if (globalsValue1 != null) {
                    if (getGlobals(frameValue) == globalsValue1 && isBuiltinDict(globalsValue1, builtinProfile)) {
                        writeDictIntCached(frameValue, rhsInt_, globalsValue1, this.writeDictInt_cachedStoreNode_);
                        return;
                    }
                }
            }
        }
        if ((state_0 & 0b1000) != 0) {
            if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                writeDictInt(frameValue, rhsInt_, this.writeDictInt_storeNode_);
                return;
            }
        }
        // Fallback when the int was read but neither int path accepted the globals.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, rhsInt_);
    }

    /**
     * Used while only the long group is active. Bits 14 and 15 choose how the child is read, so
     * the child is asked only for the representation that the recorded cast accepts.
     */
    private void executeVoidLong(VirtualFrame frameValue, int state_0) {
        long rhsLong_;
        // Starts at zero so that the variable is definitely assigned for the fallback call below,
        // even on branches that never read an int.
        int rhsInt__ = 0;
        try {
            // With bit 15 clear, the child is asked for a long directly. With only bit 15 set, it
            // is asked for an int that intToLong widens. With both bits set, the child is
            // evaluated generically and converted by expectImplicitLong.
            if ((state_0 & 0b1000000000000000) == 0 && (state_0 & 0b11111111111111) != 0) {
                rhsLong_ = rhs.executeLong(frameValue);
            } else if ((state_0 & 0b100000000000000) == 0 && (state_0 & 0b11111111111111) != 0) {
                rhsInt__ = rhs.executeInt(frameValue);
                rhsLong_ = PythonTypes.intToLong(rhsInt__);
            } else {
                Object rhsValue = rhs.execute(frameValue);
                // expectImplicitLong throws UnexpectedResultException for a value that the
                // selector cannot convert, and the catch below sends that value to specialization.
                rhsLong_ = PythonTypesGen.expectImplicitLong((state_0 & 0b1100000000000000) >>> 14, rhsValue);
            }
        } catch (UnexpectedResultException ex) {
            executeAndSpecialize(frameValue, ex.getResult());
            return;
        }
        // From here on, the same two long paths as in executeWithValue(long) are applied to the
        // converted value.
        if ((state_0 & 0b10000) != 0) {
            if (!(Assumption.isValidAssumption(this.writeDictLong_cachedAssumption_))) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeWriteDictLong_Cached();
                executeAndSpecialize(frameValue, rhsLong_);
                return;
            }
            {
                Object globalsValue2 = this.writeDictLong_cachedGlobalsRef_.get();
                if (globalsValue2 != null) {
                    if (getGlobals(frameValue) == globalsValue2 && isBuiltinDict(globalsValue2, builtinProfile)) {
                        writeDictLongCached(frameValue, rhsLong_, globalsValue2, this.writeDictLong_cachedStoreNode_);
                        return;
                    }
                }
            }
        }
        if ((state_0 & 0b100000) != 0) {
            if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                writeDictLong(frameValue, rhsLong_, this.writeDictLong_storeNode_);
                return;
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // In the state where only bit 15 is set, the middle branch read an int, and that int is
        // handed back boxed instead of the widened long. Re-specialization then sees the Integer
        // the child actually produced and can record the matching cast again.
        executeAndSpecialize(frameValue, (state_0 & 0b100000000000000) == 0 && (state_0 & 0b11111111111111) != 0 ? (Object) rhsInt__ : rhsLong_);
    }

    /**
     * Double counterpart of the boolean helper, used while only the double group is active.
     */
    private void executeVoidDouble(VirtualFrame frameValue, int state_0) {
        double rhsDouble_;
        try {
            // A non-double result is passed to specialization through ex.getResult.
            rhsDouble_ = rhs.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            executeAndSpecialize(frameValue, ex.getResult());
            return;
        }
        if ((state_0 & 0b1000000) != 0) {
            if (!(Assumption.isValidAssumption(this.writeDictDouble_cachedAssumption_))) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeWriteDictDouble_Cached();
                executeAndSpecialize(frameValue, rhsDouble_);
                return;
            }
            {
                Object globalsValue3 = this.writeDictDouble_cachedGlobalsRef_.get();
                if (globalsValue3 != null) {
                    if (getGlobals(frameValue) == globalsValue3 && isBuiltinDict(globalsValue3, builtinProfile)) {
                        writeDictDoubleCached(frameValue, rhsDouble_, globalsValue3, this.writeDictDouble_cachedStoreNode_);
                        return;
                    }
                }
            }
        }
        if ((state_0 & 0b10000000) != 0) {
            if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                writeDictDouble(frameValue, rhsDouble_, this.writeDictDouble_storeNode_);
                return;
            }
        }
        // Fallback when the double was read but neither double path accepted the globals.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, rhsDouble_);
    }

    /**
     * Evaluates the child once as an Object and then runs the same chain of tests as
     * executeWithValue(Object). This helper covers mixed states, object-only states and the
     * uninitialized state.
     */
    private void executeVoidGeneric(VirtualFrame frameValue, int state_0) {
        // The child is evaluated exactly once. Every later fallback reuses this value, so
        // re-specialization never evaluates the expression a second time.
        Object rhsValue = rhs.execute(frameValue);
        if ((state_0 & 0b11) != 0 && rhsValue instanceof Boolean) {
            boolean rhsBoolean = (boolean) rhsValue;
            if ((state_0 & 0b1) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictBoolean_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictBoolean_Cached();
                    executeAndSpecialize(frameValue, rhsBoolean);
                    return;
                }
                {
                    Object globalsValue0 = this.writeDictBoolean_cachedGlobalsRef_.get();
                    if (globalsValue0 != null) {
                        if (getGlobals(frameValue) == globalsValue0 && isBuiltinDict(globalsValue0, builtinProfile)) {
                            writeDictBooleanCached(frameValue, rhsBoolean, globalsValue0, this.writeDictBoolean_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b10) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictBoolean(frameValue, rhsBoolean, this.writeDictBoolean_storeNode_);
                    return;
                }
            }
        }
        if ((state_0 & 0b1100) != 0 && rhsValue instanceof Integer) {
            int rhsInt = (int) rhsValue;
            if ((state_0 & 0b100) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictInt_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictInt_Cached();
                    executeAndSpecialize(frameValue, rhsInt);
                    return;
                }
                {
                    Object globalsValue1 = this.writeDictInt_cachedGlobalsRef_.get();
                    if (globalsValue1 != null) {
                        if (getGlobals(frameValue) == globalsValue1 && isBuiltinDict(globalsValue1, builtinProfile)) {
                            writeDictIntCached(frameValue, rhsInt, globalsValue1, this.writeDictInt_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b1000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictInt(frameValue, rhsInt, this.writeDictInt_storeNode_);
                    return;
                }
            }
        }
        // The implicit long test uses the recorded selector, as in the Object overload.
        if ((state_0 & 0b110000) != 0 && PythonTypesGen.isImplicitLong((state_0 & 0b1100000000000000) >>> 14, rhsValue)) {
            long rhsLong = PythonTypesGen.asImplicitLong((state_0 & 0b1100000000000000) >>> 14, rhsValue);
            if ((state_0 & 0b10000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictLong_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictLong_Cached();
                    executeAndSpecialize(frameValue, rhsLong);
                    return;
                }
                {
                    Object globalsValue2 = this.writeDictLong_cachedGlobalsRef_.get();
                    if (globalsValue2 != null) {
                        if (getGlobals(frameValue) == globalsValue2 && isBuiltinDict(globalsValue2, builtinProfile)) {
                            writeDictLongCached(frameValue, rhsLong, globalsValue2, this.writeDictLong_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b100000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictLong(frameValue, rhsLong, this.writeDictLong_storeNode_);
                    return;
                }
            }
        }
        if ((state_0 & 0b11000000) != 0 && rhsValue instanceof Double) {
            double rhsDouble = (double) rhsValue;
            if ((state_0 & 0b1000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictDouble_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictDouble_Cached();
                    executeAndSpecialize(frameValue, rhsDouble);
                    return;
                }
                {
                    Object globalsValue3 = this.writeDictDouble_cachedGlobalsRef_.get();
                    if (globalsValue3 != null) {
                        if (getGlobals(frameValue) == globalsValue3 && isBuiltinDict(globalsValue3, builtinProfile)) {
                            writeDictDoubleCached(frameValue, rhsDouble, globalsValue3, this.writeDictDouble_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b10000000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictDouble(frameValue, rhsDouble, this.writeDictDouble_storeNode_);
                    return;
                }
            }
        }
        // The object group accepts any value type, including primitives whose own group missed.
        if ((state_0 & 0b11111100000000) != 0) {
            if ((state_0 & 0b100000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeDictObject_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteDictObject_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue4 = this.writeDictObject_cachedGlobalsRef_.get();
                    if (globalsValue4 != null) {
                        if (getGlobals(frameValue) == globalsValue4 && isBuiltinDict(globalsValue4, builtinProfile)) {
                            writeDictObjectCached(frameValue, rhsValue, globalsValue4, this.writeDictObject_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b1000000000) != 0) {
                if (isBuiltinDict(getGlobals(frameValue), this.builtinProfile)) {
                    writeDictObject(frameValue, rhsValue, this.writeDictObject_storeNode_);
                    return;
                }
            }
            if ((state_0 & 0b10000000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeGenericDict_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteGenericDict_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue5 = this.writeGenericDict_cachedGlobalsRef_.get();
                    if (globalsValue5 != null) {
                        if (getGlobals(frameValue) == globalsValue5 && isDict(globalsValue5)) {
                            writeGenericDictCached(frameValue, rhsValue, globalsValue5, this.writeGenericDict_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b100000000000) != 0) {
                if (isDict(getGlobals(frameValue))) {
                    writeGenericDict(frameValue, rhsValue, this.writeGenericDict_storeNode_);
                    return;
                }
            }
            if ((state_0 & 0b1000000000000) != 0) {
                if (!(Assumption.isValidAssumption(this.writeModule_cachedAssumption_))) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeWriteModule_Cached();
                    executeAndSpecialize(frameValue, rhsValue);
                    return;
                }
                {
                    Object globalsValue6 = this.writeModule_cachedGlobalsRef_.get();
                    if (globalsValue6 != null) {
                        if (getGlobals(frameValue) == globalsValue6 && isModule(getGlobals(frameValue))) {
                            writeModuleCached(frameValue, rhsValue, globalsValue6, this.writeModule_cachedStoreNode_);
                            return;
                        }
                    }
                }
            }
            if ((state_0 & 0b10000000000000) != 0) {
                if (isModule(getGlobals(frameValue))) {
                    writeModule(frameValue, rhsValue, this.writeModule_storeNode_);
                    return;
                }
            }
        }
        // No path matched, or no bits were set. This value is passed on for specialization.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, rhsValue);
    }

    /**
     * Chooses a path for this value and globals, installs it and performs the write. The paths are
     * tried in the same order as the fast paths: boolean, int, long, double, then object into a
     * builtin dict, generic dict and module. Within each pair the cached form is tried before the
     * uncached one. If nothing applies, the method throws UnsupportedSpecializationException.
     */
    private void executeAndSpecialize(VirtualFrame frameValue, Object rhsValue) {
        // The lock serialises every change to the bit sets and the child fields. The remove
        // methods take the same lock, so a removal cannot interleave with an installation.
        Lock lock = getLock();
        // Records whether this thread still holds the lock. Each successful path clears it after
        // unlocking early, so the finally block does not unlock a second time.
        boolean hasLock = true;
        lock.lock();
        try {
            // The bit sets are read again under the lock because another thread may have
            // specialized the node since the caller's snapshot.
            int state_0 = state_bitset_0;
            int exclude_0 = exclude_bitset_0;
            if (rhsValue instanceof Boolean) {
                boolean rhsBoolean = (boolean) rhsValue;
                // Holds the globals object that the cached write will use: either the one already
                // referenced or the one just captured.
                Object defaultCachedGlobals = null;
                // A set exclude bit 0 means the uncached boolean path has replaced the cached one,
                // and the cached form is never considered again.
                if ((exclude_0 & 0b1) == 0) {
                    boolean cachedInitialized = false;
                    // If a cached boolean entry already exists, it is reused when it is bound to
                    // these globals, the object is still a builtin dict and its assumption still
                    // holds. A null assumption also counts as valid here.
                    if ((state_0 & 0b1) != 0) {
                        defaultCachedGlobals = writeDictBoolean_cachedGlobalsRef_.get();
                        if (defaultCachedGlobals != null) {
                            if (getGlobals(frameValue) == defaultCachedGlobals && isBuiltinDict(defaultCachedGlobals, builtinProfile) && (writeDictBoolean_cachedAssumption_ == null || Assumption.isValidAssumption(writeDictBoolean_cachedAssumption_))) {
                                cachedInitialized = true;
                            }
                        }
                    }
                    if (!(cachedInitialized)) {
                        // A fresh weak reference to the current globals is created and read back
                        // immediately. If getGlobals yields null, get also yields null and the
                        // cached path is skipped.
                        TruffleWeakReference<Object> default0CachedGlobalsRef = new TruffleWeakReference<>(getGlobals(frameValue));
                        defaultCachedGlobals = default0CachedGlobalsRef.get();
                        if (defaultCachedGlobals != null) {
                            if (getGlobals(frameValue) == defaultCachedGlobals && isBuiltinDict(defaultCachedGlobals, builtinProfile)) {
                                Assumption isSingleContext = singleContextAssumption;
                                // A new cached entry is created only while singleContextAssumption
                                // is valid. Otherwise the code falls through to the uncached form.
                                if (Assumption.isValidAssumption(isSingleContext)) {
                                    // At most one cached boolean entry exists. If bit 0 is already
                                    // set for another globals object, no second entry is made. For
                                    // example, with dict A cached and a write arriving with dict
                                    // B, control reaches the uncached path, which replaces the
                                    // cached one.
                                    if ((state_0 & 0b1) == 0) {
                                        this.writeDictBoolean_cachedGlobalsRef_ = default0CachedGlobalsRef;
                                        // insert adopts the new store node as a child of this node
                                        // before it is used.
                                        this.writeDictBoolean_cachedStoreNode_ = super.insert(HashingCollectionNodes.SetItemNode.create());
                                        // The captured assumption is the one the fast paths check
                                        // first on every call.
                                        this.writeDictBoolean_cachedAssumption_ = isSingleContext;
                                        state_0 = state_bitset_0 = state_0 | 0b1;
                                        cachedInitialized = true;
                                    }
                                }
                            }
                        }
                    }
                    // The lock is released before the store, so the store itself runs without
                    // holding it. Nothing after this point changes the bit sets.
                    if (cachedInitialized) {
                        lock.unlock();
                        hasLock = false;
                        writeDictBooleanCached(frameValue, rhsBoolean, defaultCachedGlobals, this.writeDictBoolean_cachedStoreNode_);
                        return;
                    }
                }
                // The uncached boolean path applies to any builtin dict unless some object path
                // has already excluded it.
                if ((exclude_0 & 0b10) == 0) {
                    boolean specialized = isBuiltinDict(getGlobals(frameValue), builtinProfile);
                    if (specialized) {
                        this.writeDictBoolean_storeNode_ = super.insert(HashingCollectionNodes.SetItemNode.create());
                        // Excluding bit 0 keeps the cached boolean path from coming back. The
                        // uncached path covers every globals object the cached path would.
                        exclude_0 = exclude_bitset_0 = exclude_0 | 0b1;
                        // 0xfffffffe clears bit 0 and 0b10 sets bit 1. For example, state 0b1
                        // becomes 0b10.
                        state_0 = state_bitset_0 = state_0 & 0xfffffffe | 0b10;
                        lock.unlock();
                        hasLock = false;
                        writeDictBoolean(frameValue, rhsBoolean, this.writeDictBoolean_storeNode_);
                        return;
                    }
                }
            }
            // Int group. It follows the same steps as the boolean group, using state and exclude
            // bits 2 and 3.
            if (rhsValue instanceof Integer) {
                int rhsInt = (int) rhsValue;
                Object defaultCachedGlobals1 = null;
                if ((exclude_0 & 0b100) == 0) {
                    boolean cachedInitialized1 = false;
                    if ((state_0 & 0b100) != 0) {
                        defaultCachedGlobals1 = writeDictInt_cachedGlobalsRef_.get();
                        if (defaultCachedGlobals1 != null) {
                            if (getGlobals(frameValue) == defaultCachedGlobals1 && isBuiltinDict(defaultCachedGlobals1, builtinProfile) && (writeDictInt_cachedAssumption_ == null || Assumption.isValidAssumption(writeDictInt_cachedAssumption_))) {
                                cachedInitialized1 = true;
                            }
                        }
                    }
                    if (!(cachedInitialized1)) {
                        TruffleWeakReference<Object> default0CachedGlobalsRef1 = new TruffleWeakReference<>(getGlobals(frameValue));
                        defaultCachedGlobals1 = default0CachedGlobalsRef1.get();
                        if (defaultCachedGlobals1 != null) {
                            if (getGlobals(frameValue) == defaultCachedGlobals1 && isBuiltinDict(defaultCachedGlobals1, builtinProfile)) {
                                Assumption isSingleContext1 = singleContextAssumption;
                                if (Assumption.isValidAssumption(isSingleContext1)) {
                                    if ((state_0 & 0b100) == 0) {
                                        this.writeDictInt_cachedGlobalsRef_ = default0CachedGlobalsRef1;
                                        this.writeDictInt_cachedStoreNode_ = super.insert(HashingCollectionNodes.SetItemNode.create());
                                        this.writeDictInt_cachedAssumption_ = isSingleContext1;
                                        // The first int entry sets bit 2; any further globals
                                        // object falls through to the uncached int path.
                                        state_0 = state_bitset_0 = state_0 | 0b100;
                                        cachedInitialized1 = true;
                                    }
                                }
                            }
                        }
                    }
                    if (cachedInitialized1) {
                        lock.unlock();
                        hasLock = false;
                        writeDictIntCached(frameValue, rhsInt, defaultCachedGlobals1, this.writeDictInt_cachedStoreNode_);
                        return;
                    }
                }
                if ((exclude_0 & 0b1000) == 0) {
                    boolean specialized1 = isBuiltinDict(getGlobals(frameValue), builtinProfile);
                    if (specialized1) {
                        this.writeDictInt_storeNode_ = super.insert(HashingCollectionNodes.SetItemNode.create());
                        exclude_0 = exclude_bitset_0 = exclude_0 | 0b100;
                        // 0xfffffffb clears the cached int bit 2 and 0b1000 sets bit 3, so the
                        // uncached path replaces the cached one.
                        state_0 = state_bitset_0 = state_0 & 0xfffffffb | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        writeDictInt(frameValue, rhsInt, this.writeDictInt_storeNode_);
                        return;
                    }
                }
            }
            // Receives the cast selector for this value, or 0 when the value has no implicit long
            // form.
            int implicitLong;
            // A nonzero selector means the value can be converted. It is used both for the
            // conversion and as the bits recorded at position 14.
            if ((implicitLong = PythonTypesGen.specializeImplicitLong(rhsValue)) != 0) {
                long rhsLong = PythonTypesGen.asImplicitLong(implicitLong, rhsValue);
                Object defaultCachedGlobals2 = null;
                if ((exclude_0 & 0b10000) == 0) {
                    boolean cachedInitialized2 = false;
                    if ((state_0 & 0b10000) != 0) {
                        defaultCachedGlobals2 = writeDictLong_cachedGlobalsRef_.get();
                        if (defaultCachedGlobals2 != null) {
                            // Reuse test for the existing cached long entry, the same as for the
                            // other primitive groups.
                            if (getGlobals(frameValue) == defaultCachedGlobals2 && isBuiltinDict(defaultCachedGlobals2, builtinProfile) && (writeDictLong_cachedAssumption_ == null || Assumption.isValidAssumption(writeDictLong_cachedAssumption_))) {
                                cachedInitialized2 = true;
                            }
                        }
                    }
                    if (!(cachedInitialized2)) {
                        TruffleWeakReference<Object> default0CachedGlobalsRef2 = new TruffleWeakReference<>(getGlobals(frameValue));
                        defaultCachedGlobals2 = default0CachedGlobalsRef2.get();
                        if (defaultCachedGlobals2 != null) {
                            if (getGlobals(frameValue) == defaultCachedGlobals2 && isBuiltinDict(defaultCachedGlobals2, builtinProfile)) {
                                Assumption isSingleContext2 = singleContextAssumption;
                                if (Assumption.isValidAssumption(isSingleContext2)) {
                                    if ((state_0 & 0b10000) == 0) {
                                        this.writeDictLong_cachedGlobalsRef_ = default0CachedGlobalsRef2;
                                        this.writeDictLong_cachedStoreNode_ = super.insert(HashingCollectionNodes.SetItemNode.create());
                                        this.writeDictLong_cachedAssumption_ = isSingleContext2;
                                        // The selector is ORed into bits 14 and 15 together with
                                        // the cached long bit, so later fast paths convert values
                                        // of this type the same way.
                                        state_0 = state_bitset_0 = state_0 | implicitLong << 14 | 0b10000;
                                        cachedInitialized2 = true;
                                    }
                                }
                            }
                        }
                    } else {
                        // The cached entry already matched, but this value's selector is still
                        // ORed in. Bits 14 and 15 therefore collect every value type the long
                        // paths have seen, and a value of a different type that still converts is
                        // accepted from then on.
                        state_0 = state_bitset_0 = state_0 | implicitLong << 14 | 0b10000;
                    }
                    if (cachedInitialized2) {
                        lock.unlock();
                        hasLock = false;
                        writeDictLongCached(frameValue, rhsLong, defaultCachedGlobals2, this.writeDictLong_cachedStoreNode_);
                        return;
                    }
                }
                if ((exclude_0 & 0b100000) == 0) {
                    boolean specialized2 = isBuiltinDict(getGlobals(frameValue), builtinProfile);
                    if (specialized2) {
                        this.writeDictLong_storeNode_ = super.insert(HashingCollectionNodes.SetItemNode.create());
                        exclude_0 = exclude_bitset_0 = exclude_0 | 0b10000;
                        // 0xffffffef clears the cached long bit 4. The selector is added, and bit
                        // 5 marks the uncached long path.
                        state_0 = state_bitset_0 = state_0 & 0xffffffef | implicitLong << 14 | 0b100000;
                        lock.unlock();
                        hasLock = false;
                        writeDictLong(frameValue, rhsLong, this.writeDictLong_storeNode_);
                        return;
                    }
                }
            }
            // Double group, using state and exclude bits 6 and 7.
            if (rhsValue instanceof Double) {
                double rhsDouble = (double) rhsValue;
                Object defaultCachedGlobals3 = null;
                if ((exclude_0 & 0b1000000) == 0) {
                    boolean cachedInitialized3 = false;
                    if ((state_0 & 0b1000000) != 0) {
                        defaultCachedGlobals3 = writeDictDouble_cachedGlobalsRef_.get();
                        if (defaultCachedGlobals3 != null) {
                            if (getGlobals(frameValue) == defaultCachedGlobals3 && isBuiltinDict(defaultCachedGlobals3, builtinProfile) && (writeDictDouble_cachedAssumption_ == null || Assumption.isValidAssumption(writeDictDouble_cachedAssumption_))) {
                                cachedInitialized3 = true;
                            }
                        }
                    }
                    if (!(cachedInitialized3)) {
                        TruffleWeakReference<Object> default0CachedGlobalsRef3 = new TruffleWeakReference<>(getGlobals(frameValue));
                        defaultCachedGlobals3 = default0CachedGlobalsRef3.get();
                        if (defaultCachedGlobals3 != null) {
                            if (getGlobals(frameValue) == defaultCachedGlobals3 && isBuiltinDict(defaultCachedGlobals3, builtinProfile)) {
                                Assumption isSingleContext3 = singleContextAssumption;
                                if (Assumption.isValidAssumption(isSingleContext3)) {
                                    if ((state_0 & 0b1000000) == 0) {
                                        this.writeDictDouble_cachedGlobalsRef_ = default0CachedGlobalsRef3;
                                        this.writeDictDouble_cachedStoreNode_ = super.insert(HashingCollectionNodes.SetItemNode.create());
                                        this.writeDictDouble_cachedAssumption_ = isSingleContext3;
                                        state_0 = state_bitset_0 = state_0 | 0b1000000;
                                        cachedInitialized3 = true;
                                    }
                                }
                            }
                        }
                    }
                    if (cachedInitialized3) {
                        lock.unlock();
                        hasLock = false;
                        writeDictDoubleCached(frameValue, rhsDouble, defaultCachedGlobals3, this.writeDictDouble_cachedStoreNode_);
                        return;
                    }
                }
                if ((exclude_0 & 0b10000000) == 0) {
                    boolean specialized3 = isBuiltinDict(getGlobals(frameValue), builtinProfile);
                    if (specialized3) {
                        this.writeDictDouble_storeNode_ = super.insert(HashingCollectionNodes.SetItemNode.create());
                        exclude_0 = exclude_bitset_0 = exclude_0 | 0b1000000;
                        // 0xffffffbf clears the cached double bit 6 and 0b10000000 sets bit 7.
                        state_0 = state_bitset_0 = state_0 & 0xffffffbf | 0b10000000;
                        lock.unlock();
                        hasLock = false;
                        writeDictDouble(frameValue, rhsDouble, this.writeDictDouble_storeNode_);
                        return;
                    }
                }
            }
            // Object group. It is reached by values of any type when no primitive path was
            // installed, because of exclusion or because the globals are not a builtin dict.
            Object defaultCachedGlobals4 = null;
            if ((exclude_0 & 0b100000000) == 0) {
                boolean cachedInitialized4 = false;
                if ((state_0 & 0b100000000) != 0) {
                    defaultCachedGlobals4 = writeDictObject_cachedGlobalsRef_.get();
                    if (defaultCachedGlobals4 != null) {
                        // Reuse test for the cached object entry, with the same identity and
                        // assumption rules as above.
                        if (getGlobals(frameValue) == defaultCachedGlobals4 && isBuiltinDict(defaultCachedGlobals4, builtinProfile) && (writeDictObject_cachedAssumption_ == null || Assumption.isValidAssumption(writeDictObject_cachedAssumption_))) {
                            cachedInitialized4 = true;
                        }
                    }
                }
                if (!(cachedInitialized4)) {
                    TruffleWeakReference<Object> default0CachedGlobalsRef4 = new TruffleWeakReference<>(getGlobals(frameValue));
                    defaultCachedGlobals4 = default0CachedGlobalsRef4.get();
                    if (defaultCachedGlobals4 != null) {
                        if (getGlobals(frameValue) == defaultCachedGlobals4 && isBuiltinDict(defaultCachedGlobals4, builtinProfile)) {
                            Assumption isSingleContext4 = singleContextAssumption;
                            if (Assumption.isValidAssumption(isSingleContext4)) {
                                if ((state_0 & 0b100000000) == 0) {
                                    this.writeDictObject_cachedGlobalsRef_ = default0CachedGlobalsRef4;
                                    this.writeDictObject_cachedStoreNode_ = super.insert(HashingCollectionNodes.SetItemNode.create());
                                    this.writeDictObject_cachedAssumption_ = isSingleContext4;
                                    // Installing the cached object path excludes and clears every
                                    // primitive path, bits 0 to 7, for good. For example, state
                                    // 0b1010 (uncached boolean plus uncached int) becomes 0 &
                                    // 0xffffff00 | 0x100, which is 0b100000000.
                                    exclude_0 = exclude_bitset_0 = exclude_0 | 0b11111111;
                                    state_0 = state_bitset_0 = state_0 & 0xffffff00 | 0b100000000;
                                    cachedInitialized4 = true;
                                }
                            }
                        }
                    }
                }
                if (cachedInitialized4) {
                    lock.unlock();
                    hasLock = false;
                    writeDictObjectCached(frameValue, rhsValue, defaultCachedGlobals4, this.writeDictObject_cachedStoreNode_);
                    return;
                }
            }
            if ((exclude_0 & 0b1000000000) == 0) {
                boolean specialized4 = isBuiltinDict(getGlobals(frameValue), builtinProfile);
                if (specialized4) {
                    this.writeDictObject_storeNode_ = super.insert(HashingCollectionNodes.SetItemNode.create());
                    // The uncached object path excludes bits 0 to 8. 0xfffffe00 also clears the
                    // cached object bit, leaving bit 9 as the only builtin dict path.
                    exclude_0 = exclude_bitset_0 = exclude_0 | 0b111111111;
                    state_0 = state_bitset_0 = state_0 & 0xfffffe00 | 0b1000000000;
                    lock.unlock();
                    hasLock = false;
                    writeDictObject(frameValue, rhsValue, this.writeDictObject_storeNode_);
                    return;
                }
            }
            // Generic dict group. Its guard is isDict, so it also covers dicts that the builtin
            // dict paths reject.
            Object defaultCachedGlobals5 = null;
            if ((exclude_0 & 0b10000000000) == 0) {
                boolean cachedInitialized5 = false;
                if ((state_0 & 0b10000000000) != 0) {
                    defaultCachedGlobals5 = writeGenericDict_cachedGlobalsRef_.get();
                    if (defaultCachedGlobals5 != null) {
                        if (getGlobals(frameValue) == defaultCachedGlobals5 && isDict(defaultCachedGlobals5) && (writeGenericDict_cachedAssumption_ == null || Assumption.isValidAssumption(writeGenericDict_cachedAssumption_))) {
                            cachedInitialized5 = true;
                        }
                    }
                }
                if (!(cachedInitialized5)) {
                    TruffleWeakReference<Object> default0CachedGlobalsRef5 = new TruffleWeakReference<>(getGlobals(frameValue));
                    defaultCachedGlobals5 = default0CachedGlobalsRef5.get();
                    if (defaultCachedGlobals5 != null) {
                        if (getGlobals(frameValue) == defaultCachedGlobals5 && isDict(defaultCachedGlobals5)) {
                            Assumption isSingleContext5 = singleContextAssumption;
                            if (Assumption.isValidAssumption(isSingleContext5)) {
                                if ((state_0 & 0b10000000000) == 0) {
                                    this.writeGenericDict_cachedGlobalsRef_ = default0CachedGlobalsRef5;
                                    this.writeGenericDict_cachedStoreNode_ = super.insert(SetItemNode.create());
                                    this.writeGenericDict_cachedAssumption_ = isSingleContext5;
                                    // The cached generic dict path excludes and clears every lower
                                    // path, bits 0 to 9. All earlier paths are narrower cases of
                                    // this one.
                                    exclude_0 = exclude_bitset_0 = exclude_0 | 0b1111111111;
                                    state_0 = state_bitset_0 = state_0 & 0xfffffc00 | 0b10000000000;
                                    cachedInitialized5 = true;
                                }
                            }
                        }
                    }
                }
                if (cachedInitialized5) {
                    lock.unlock();
                    hasLock = false;
                    writeGenericDictCached(frameValue, rhsValue, defaultCachedGlobals5, this.writeGenericDict_cachedStoreNode_);
                    return;
                }
            }
            // This uncached path has no exclude check and applies whenever the globals object is a
            // dict. Every dict that reaches this point is written here.
            if (isDict(getGlobals(frameValue))) {
                this.writeGenericDict_storeNode_ = super.insert(SetItemNode.create());
                // Bits 0 to 10 are excluded and, through 0xfffff800, cleared. Only the uncached
                // generic dict path and any module paths remain active.
                exclude_0 = exclude_bitset_0 = exclude_0 | 0b11111111111;
                state_0 = state_bitset_0 = state_0 & 0xfffff800 | 0b100000000000;
                lock.unlock();
                hasLock = false;
                writeGenericDict(frameValue, rhsValue, this.writeGenericDict_storeNode_);
                return;
            }
            // Module group. It is reached only when the globals object is not a dict, since any
            // dict returned above.
            Object defaultCachedGlobals6 = null;
            if ((exclude_0 & 0b100000000000) == 0) {
                boolean cachedInitialized6 = false;
                if ((state_0 & 0b1000000000000) != 0) {
                    defaultCachedGlobals6 = writeModule_cachedGlobalsRef_.get();
                    if (defaultCachedGlobals6 != null) {
                        // The reuse test matches the other cached paths. isModule is applied to
                        // the frame's globals, which equals the cached object once the identity
                        // test passes.
                        if (getGlobals(frameValue) == defaultCachedGlobals6 && isModule(getGlobals(frameValue)) && (writeModule_cachedAssumption_ == null || Assumption.isValidAssumption(writeModule_cachedAssumption_))) {
                            cachedInitialized6 = true;
                        }
                    }
                }
                if (!(cachedInitialized6)) {
                    TruffleWeakReference<Object> default0CachedGlobalsRef6 = new TruffleWeakReference<>(getGlobals(frameValue));
                    defaultCachedGlobals6 = default0CachedGlobalsRef6.get();
                    if (defaultCachedGlobals6 != null) {
                        if (getGlobals(frameValue) == defaultCachedGlobals6 && isModule(getGlobals(frameValue))) {
                            Assumption isSingleContext6 = singleContextAssumption;
                            if (Assumption.isValidAssumption(isSingleContext6)) {
                                if ((state_0 & 0b1000000000000) == 0) {
                                    this.writeModule_cachedGlobalsRef_ = default0CachedGlobalsRef6;
                                    // The module store sets the attribute named attributeId on the
                                    // module rather than storing a dict item.
                                    this.writeModule_cachedStoreNode_ = super.insert(SetAttributeNode.create(attributeId));
                                    this.writeModule_cachedAssumption_ = isSingleContext6;
                                    state_0 = state_bitset_0 = state_0 | 0b1000000000000;
                                    cachedInitialized6 = true;
                                }
                            }
                        }
                    }
                }
                if (cachedInitialized6) {
                    lock.unlock();
                    hasLock = false;
                    writeModuleCached(frameValue, rhsValue, defaultCachedGlobals6, this.writeModule_cachedStoreNode_);
                    return;
                }
            }
            // The uncached module path accepts any module. It has no exclude check of its own.
            if (isModule(getGlobals(frameValue))) {
                this.writeModule_storeNode_ = super.insert(SetAttributeNode.create(attributeId));
                exclude_0 = exclude_bitset_0 = exclude_0 | 0b100000000000;
                // 0xffffefff clears the cached module bit 12 and bit 13 is set. Exclude bit 11
                // keeps the cached module form out from then on.
                state_0 = state_bitset_0 = state_0 & 0xffffefff | 0b10000000000000;
                lock.unlock();
                hasLock = false;
                writeModule(frameValue, rhsValue, this.writeModule_storeNode_);
                return;
            }
            // The globals object is neither a dict nor a module. The exception names the rhs child
            // and carries the value; the finally block releases the lock.
            throw new UnsupportedSpecializationException(this, new Node[] {this.rhs}, rhsValue);
        } finally {
            // Unlocks only on paths that did not already release the lock: the exception above, or
            // a failure thrown from a guard while the lock was held.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports node cost from bits 0 to 13 only; the cast selector bits 14 and 15 are ignored.
     */
    public NodeCost getCost() {
        int state_0 = state_bitset_0;
        if ((state_0 & 0b11111111111111) == 0) {
            return NodeCost.UNINITIALIZED;
        } else if ((state_0 & 0b11111111111111 & (state_0 & 0b11111111111111) - 1) == 0) {
            return NodeCost.MONOMORPHIC;
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Drops the cached long path after its assumption failed. Only bit 4 is cleared; the fields
     * and the cast selector bits stay, and a later executeAndSpecialize can install a new cached
     * entry over them.
     */
    void removeWriteDictLong_Cached() {
        Lock lock = getLock();
        lock.lock();
        try {
            // This runs under the same lock as executeAndSpecialize, so the read-modify-write
            // cannot lose a concurrent change to other bits.
            state_bitset_0 = state_bitset_0 & 0xffffffef;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears the cached boolean bit 0 after its assumption failed. Exclude bits are untouched, so
     * the cached form may be installed again.
     */
    void removeWriteDictBoolean_Cached() {
        Lock lock = getLock();
        lock.lock();
        try {
            state_bitset_0 = state_bitset_0 & 0xfffffffe;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears the cached int bit 2 under the node lock; the stale fields are overwritten on the
     * next installation.
     */
    void removeWriteDictInt_Cached() {
        Lock lock = getLock();
        lock.lock();
        try {
            state_bitset_0 = state_bitset_0 & 0xfffffffb;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears the cached object bit 8 under the node lock. The primitive paths that were cleared
     * when it was installed stay excluded.
     */
    void removeWriteDictObject_Cached() {
        Lock lock = getLock();
        lock.lock();
        try {
            state_bitset_0 = state_bitset_0 & 0xfffffeff;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears the cached double bit 6 under the node lock.
     */
    void removeWriteDictDouble_Cached() {
        Lock lock = getLock();
        lock.lock();
        try {
            state_bitset_0 = state_bitset_0 & 0xffffffbf;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears the cached generic dict bit 10 under the node lock. Lower paths remain excluded, so a
     * dict value goes back to a generic dict or object path.
     */
    void removeWriteGenericDict_Cached() {
        Lock lock = getLock();
        lock.lock();
        try {
            state_bitset_0 = state_bitset_0 & 0xfffffbff;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears the cached module bit 12 under the node lock; exclude bit 11 is unchanged.
     */
    void removeWriteModule_Cached() {
        Lock lock = getLock();
        lock.lock();
        try {
            state_bitset_0 = state_bitset_0 & 0xffffefff;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Builds a node for the global name attributeId whose value comes from rhs. The node starts
     * uninitialized, so its first execution specializes it.
     */
    public static WriteGlobalNode create(String attributeId, ExpressionNode rhs) {
        return new WriteGlobalNodeGen(attributeId, rhs);
    }

}
