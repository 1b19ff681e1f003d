/*
 * Stores or removes an attribute of a Python object. A non-null value goes through the SetAttr
 * slot lookup and a ternary call, a null value through the DelAttr slot lookup and a binary call,
 * and a name that is not a string goes to nameMustBeString. Each execute method tests the active
 * bits of a packed state word and each active case's guards; a miss drops to executeAndSpecialize,
 * which builds helper nodes, marks the chosen case active and runs it. Each fixed-name case caches
 * one name, and once neither fixed case can take a call the node switches to doDynamicAttr for
 * good. The cached node keeps its state in its own fields, Inlined keeps it in a host node, and
 * Uncached keeps none.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.type.SpecialMethodSlot;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.CallTernaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupSpecialMethodSlotNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;

/**
 * Cached form. It keeps the case bits, the two fixed-name entries and the shared helper nodes in
 * fields of this node. It passes itself as the inlining target, because the two inlined helpers
 * keep their state in this node's fields. Instances come from create().
 */
@GeneratedBy(PyObjectSetAttr.class)
@SuppressWarnings("unused")
public final class PyObjectSetAttrNodeGen extends PyObjectSetAttr {

    /**
     * Accessor for state_0_. Bits 0 to 3 mark active cases: bit 0 setFixedAttr, bit 1
     * doDynamicAttr, bit 2 delFixedAttr, bit 3 nameMustBeString. The bits above them are lent to
     * the two inlined helpers declared below.
     */
    private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * Used only by executeAndSpecialize, for a volatile read of setFixedAttr_cache and a
     * compare-and-set that publishes a new entry; the fast path reads the field directly.
     */
    static final InlineSupport.ReferenceField<SetFixedAttrData> SET_FIXED_ATTR_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setFixedAttr_cache",
                    SetFixedAttrData.class);
    /**
     * Same role as the accessor above, for delFixedAttr_cache and the delete case.
     */
    static final InlineSupport.ReferenceField<DelFixedAttrData> DEL_FIXED_ATTR_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "delFixedAttr_cache",
                    DelFixedAttrData.class);
    /**
     * Class lookup helper. Its state is the 17 bits of state_0_ starting at bit 4, so bits 4 to
     * 20, and its one node reference lives in getClass_field1_. All three TruffleString cases
     * receive this same helper.
     */
    private static final GetClassNode INLINED_GET_CLASS = GetClassNodeGen.inline(
                    InlineSupport.InlineTarget.create(GetClassNode.class,
                                    STATE_0_UPDATER.subUpdater(4, 17),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClass_field1_", Node.class)));
    /**
     * Lazy raise helper using bit 21 of state_0_ and raise_field1_. Together with the four case
     * bits and the helper above, this fills bits 0 to 21, the 22 bits that inline() asks a host to
     * supply.
     */
    private static final PRaiseNode.Lazy INLINED_RAISE = PRaiseNodeGen.LazyNodeGen.inline(
                    InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                                    STATE_0_UPDATER.subUpdater(21, 1),
                                    InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raise_field1_", Node.class)));
    /**
     * Single shared uncached instance handed out by getUncached().
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Packed state described at STATE_0_UPDATER. It is compilation-final, so compiled code treats
     * it as a constant. It is only written in executeAndSpecialize, which execute reaches only
     * after transferToInterpreterAndInvalidate.
     */
    @CompilationFinal @UnsafeAccessedField private int state_0_;
    @Child @UnsafeAccessedField private Node getClass_field1_;
    /**
     * Lookup of the SetAttr slot, shared by setFixedAttr and doDynamicAttr. Null means not yet
     * created: whichever of those cases specializes first creates it, and the other reuses it.
     */
    @Child private LookupSpecialMethodSlotNode lookup;
    /**
     * Lookup of the GetAttribute slot, shared by all three TruffleString cases. Once stored, it is
     * reused by every case that needs it.
     */
    @Child private LookupSpecialMethodSlotNode lookupGet;
    @Child @UnsafeAccessedField private Node raise_field1_;
    /**
     * Ternary call node that invokes the looked-up SetAttr method in the store cases; shared like
     * lookup.
     */
    @Child private CallTernaryMethodNode call;
    /**
     * Lookup of the DelAttr slot, shared by delFixedAttr and doDynamicAttr.
     */
    @Child private LookupSpecialMethodSlotNode lookupDel;
    /**
     * Binary call node for the delete cases; shared like lookupDel.
     */
    @Child private CallBinaryMethodNode callDel;
    /**
     * Store entry holding its one cached name. It is null until the first store with a non-null
     * value, and null again once doDynamicAttr takes over.
     */
    @Child @UnsafeAccessedField private SetFixedAttrData setFixedAttr_cache;
    /**
     * Delete entry, filled on the first call with a null value and cleared when doDynamicAttr
     * becomes active.
     */
    @Child @UnsafeAccessedField private DelFixedAttrData delFixedAttr_cache;

    /**
     * Private, so instances are made only through create().
     */
    private PyObjectSetAttrNodeGen() {
    }

    /**
     * Fast path. It tries the active cases in a fixed order (store, delete, dynamic, then
     * non-string name) and runs the first whose guards hold. Anything else goes to the slow path.
     * The given inliningTarget is only forwarded to the slow path; the cases receive this node.
     */
    @Override
    public void execute(Frame frame, Node inliningTarget, Object object, Object name, Object value) {
        // Read once, so every test below works on one snapshot of the state.
        int state_0 = this.state_0_;
        // Zero in all four case bits means no case has been activated yet, as on the very first
        // call, so the call goes straight to specialization.
        if ((state_0 & 0b1111) != 0 /* is-active setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode) || delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode) || doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode) || nameMustBeString(Node, Object, Object, Object, Lazy) */) {
            // Bits 0 to 2 are the cases that need a TruffleString name; if none of them is active,
            // only the non-string check remains.
            if ((state_0 & 0b111) != 0 /* is-active setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode) || delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode) || doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode) */) {
                if (name instanceof TruffleString) {
                    TruffleString nameJava_ = (TruffleString) name;
                    if ((state_0 & 0b1) != 0 /* is-active setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode) */) {
                        // Every field the case needs is checked for null before use. A null field
                        // makes this case miss, and the call moves on to the next active case.
                        SetFixedAttrData setFixedAttr_cache_ = this.setFixedAttr_cache;
                        if (setFixedAttr_cache_ != null) {
                            LookupSpecialMethodSlotNode lookup__ = this.lookup;
                            if (lookup__ != null) {
                                LookupSpecialMethodSlotNode lookupGet__ = this.lookupGet;
                                if (lookupGet__ != null) {
                                    CallTernaryMethodNode call__ = this.call;
                                    // Names match by reference, not by content, so a different
                                    // TruffleString with the same characters misses. The value
                                    // must be non-null. For example, with cached name x, a store
                                    // of 5 to x runs here, while a call for x with a null value
                                    // moves on to the delete case.
                                    if (call__ != null && nameJava_ == setFixedAttr_cache_.cachedName_ && value != null) {
                                        PyObjectSetAttr.setFixedAttr(frame, this, object, nameJava_, value, setFixedAttr_cache_.cachedName_, INLINED_GET_CLASS, lookup__, lookupGet__, INLINED_RAISE, call__);
                                        // Returns as soon as one case has run, so no later active
                                        // case sees the same call.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Delete case. It uses the same checks as the store case, but with lookupDel
                    // and callDel, and it requires a null value.
                    if ((state_0 & 0b100) != 0 /* is-active delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode) */) {
                        DelFixedAttrData delFixedAttr_cache_ = this.delFixedAttr_cache;
                        if (delFixedAttr_cache_ != null) {
                            LookupSpecialMethodSlotNode lookupDel__ = this.lookupDel;
                            if (lookupDel__ != null) {
                                LookupSpecialMethodSlotNode lookupGet__ = this.lookupGet;
                                if (lookupGet__ != null) {
                                    CallBinaryMethodNode callDel__ = this.callDel;
                                    // A non-null value never matches here, so a store to the name
                                    // held by the delete entry does not run this case.
                                    if (callDel__ != null && nameJava_ == delFixedAttr_cache_.cachedName_ && value == null) {
                                        PyObjectSetAttr.delFixedAttr(frame, this, object, nameJava_, value, delFixedAttr_cache_.cachedName_, INLINED_GET_CLASS, lookupDel__, lookupGet__, INLINED_RAISE, callDel__);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // The dynamic case accepts any TruffleString name and either kind of value,
                    // but it needs all five shared helper nodes to be present.
                    if ((state_0 & 0b10) != 0 /* is-active doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode) */) {
                        LookupSpecialMethodSlotNode lookup_ = this.lookup;
                        if (lookup_ != null) {
                            LookupSpecialMethodSlotNode lookupDel_ = this.lookupDel;
                            if (lookupDel_ != null) {
                                LookupSpecialMethodSlotNode lookupGet_ = this.lookupGet;
                                if (lookupGet_ != null) {
                                    CallTernaryMethodNode call_ = this.call;
                                    if (call_ != null) {
                                        CallBinaryMethodNode callDel_ = this.callDel;
                                        if (callDel_ != null) {
                                            PyObjectSetAttr.doDynamicAttr(frame, this, object, nameJava_, value, INLINED_GET_CLASS, lookup_, lookupDel_, lookupGet_, INLINED_RAISE, call_, callDel_);
                                            // The fixed bits are cleared when this bit is set and
                                            // are never set again afterwards, so in practice this
                                            // case does not compete with them.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached for a name that is not a TruffleString, or when no TruffleString case
            // matched. This case still requires a name that PGuards.isString rejects.
            if ((state_0 & 0b1000) != 0 /* is-active nameMustBeString(Node, Object, Object, Object, Lazy) */) {
                if (!PGuards.isString(name)) {
                    // nameMustBeString receives no frame and no class lookup helper, only the
                    // raise helper.
                    PyObjectSetAttr.nameMustBeString(this, object, name, value, INLINED_RAISE);
                    return;
                }
            }
        }
        // Leaves compiled code and invalidates it before the state changes, so the code is
        // compiled again with the new case bits.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frame, inliningTarget, object, name, value);
    }

    /**
     * Slow path. It picks the first case that can take the call: the store entry, then the delete
     * entry, then the dynamic case, then the non-string check. It creates and publishes whatever
     * that case needs, sets its bit in state_0_, and runs it. Each fixed entry can hold one name.
     */
    private void executeAndSpecialize(Frame frame, Node inliningTarget, Object object, Object name, Object value) {
        int state_0 = this.state_0_;
        if (name instanceof TruffleString) {
            TruffleString nameJava_ = (TruffleString) name;
            // The fixed-name cases are only tried while doDynamicAttr is inactive. Once bit 1 is
            // set, every TruffleString name goes straight to the dynamic case.
            if ((state_0 & 0b10) == 0 /* is-not-active doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode) */) {
                // retried until the cache entry is published without a concurrent update
                while (true) {
                    // Counts existing entries that do not fit this call. The limit is one entry,
                    // so any such entry blocks creating another.
                    int count0_ = 0;
                    // Volatile read, so an entry another thread published with compare-and-set is
                    // seen here.
                    SetFixedAttrData setFixedAttr_cache_ = SET_FIXED_ATTR_CACHE_UPDATER.getVolatile(this);
                    // Kept unchanged as the expected value for the compare-and-set below, while
                    // the local copy is reset to null on a mismatch.
                    SetFixedAttrData setFixedAttr_cache__original = setFixedAttr_cache_;
                    if (setFixedAttr_cache_ != null) {
                        LookupSpecialMethodSlotNode lookup__ = this.lookup;
                        if (lookup__ != null) {
                            LookupSpecialMethodSlotNode lookupGet__ = this.lookupGet;
                            if (lookupGet__ != null) {
                                CallTernaryMethodNode call__ = this.call;
                                // An existing entry that fails any guard counts as a miss and is
                                // not used. The guards are: a present call node, the same name
                                // reference, and a non-null value.
                                if (call__ == null || nameJava_ != setFixedAttr_cache_.cachedName_ || value == null) {
                                    count0_++;
                                    setFixedAttr_cache_ = null;
                                }
                            } else {
                                // A missing shared helper also makes the existing entry unusable
                                // for this call, and it counts as a miss.
                                count0_++;
                                setFixedAttr_cache_ = null;
                            }
                        } else {
                            count0_++;
                            setFixedAttr_cache_ = null;
                        }
                    }
                    // A new entry is made only when no entry exists (count0_ is 0) and the value
                    // is non-null. For example, after a store to x creates an entry, a store to y
                    // finds the x entry, counts one miss and creates nothing.
                    if (setFixedAttr_cache_ == null && count0_ < 1 && value != null) {
                        // Inserted as a child of this node; shared helpers that have to be created
                        // for this entry are inserted under the new entry in turn.
                        setFixedAttr_cache_ = this.insert(new SetFixedAttrData());
                        // The current name reference becomes the entry's only cached name.
                        setFixedAttr_cache_.cachedName_ = nameJava_;
                        LookupSpecialMethodSlotNode lookup__shared = this.lookup;
                        LookupSpecialMethodSlotNode lookup__;
                        if (lookup__shared != null) {
                            lookup__ = lookup__shared;
                        } else {
                            // A missing SetAttr lookup is created here and parented by the new
                            // entry.
                            lookup__ = setFixedAttr_cache_.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.SetAttr));
                            if (lookup__ == null) {
                                // Null marks a shared field as not yet created, so a factory that
                                // returned null could not be told apart from that state; it is
                                // rejected with IllegalStateException.
                                throw new IllegalStateException("Specialization 'setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode)' contains a shared cache with name 'lookupSetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // Stored only if still empty, so a helper already placed by another case
                        // is kept and every case reads the same node from this field.
                        if (this.lookup == null) {
                            this.lookup = lookup__;
                        }
                        LookupSpecialMethodSlotNode lookupGet__shared = this.lookupGet;
                        LookupSpecialMethodSlotNode lookupGet__;
                        if (lookupGet__shared != null) {
                            lookupGet__ = lookupGet__shared;
                        } else {
                            // The GetAttribute lookup is created here only if no delete entry made
                            // one earlier.
                            lookupGet__ = setFixedAttr_cache_.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttribute));
                            if (lookupGet__ == null) {
                                throw new IllegalStateException("Specialization 'setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode)' contains a shared cache with name 'lookupGetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.lookupGet == null) {
                            this.lookupGet = lookupGet__;
                        }
                        CallTernaryMethodNode call__shared = this.call;
                        CallTernaryMethodNode call__;
                        if (call__shared != null) {
                            call__ = call__shared;
                        } else {
                            // The ternary call node is created here only when no earlier case
                            // stored one.
                            call__ = setFixedAttr_cache_.insert(CallTernaryMethodNode.create());
                            if (call__ == null) {
                                throw new IllegalStateException("Specialization 'setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode)' contains a shared cache with name 'callSetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.call == null) {
                            this.call = call__;
                        }
                        // Publishes the entry only if the field still holds what was read at the
                        // top of the loop. If another thread changed it, the loop repeats with
                        // fresh reads instead of overwriting that entry.
                        if (!SET_FIXED_ATTR_CACHE_UPDATER.compareAndSet(this, setFixedAttr_cache__original, setFixedAttr_cache_)) {
                            continue;
                        }
                        // The case bit is set only after the entry is in the field.
                        state_0 = state_0 | 0b1 /* add-active setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode) */;
                        this.state_0_ = state_0;
                    }
                    if (setFixedAttr_cache_ != null) {
                        // Helpers are read back from the shared fields, so the call uses whichever
                        // node ended up stored there, which may be one made by another case.
                        PyObjectSetAttr.setFixedAttr(frame, this, object, nameJava_, value, setFixedAttr_cache_.cachedName_, INLINED_GET_CLASS, this.lookup, this.lookupGet, INLINED_RAISE, this.call);
                        return;
                    }
                    // No usable store entry, because the value is null, the name differs, a helper
                    // is missing, or the limit is reached. The delete case is tried next.
                    break;
                }
            }
            // Same rule as for the store case: the delete entry is only considered while
            // doDynamicAttr is inactive.
            if ((state_0 & 0b10) == 0 /* is-not-active doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode) */) {
                while (true) {
                    int count1_ = 0;
                    DelFixedAttrData delFixedAttr_cache_ = DEL_FIXED_ATTR_CACHE_UPDATER.getVolatile(this);
                    DelFixedAttrData delFixedAttr_cache__original = delFixedAttr_cache_;
                    if (delFixedAttr_cache_ != null) {
                        LookupSpecialMethodSlotNode lookupDel__ = this.lookupDel;
                        if (lookupDel__ != null) {
                            LookupSpecialMethodSlotNode lookupGet__ = this.lookupGet;
                            if (lookupGet__ != null) {
                                CallBinaryMethodNode callDel__ = this.callDel;
                                // Mirror of the store guard: an entry with another name reference,
                                // a missing call node, or a non-null value counts as a miss.
                                if (callDel__ == null || nameJava_ != delFixedAttr_cache_.cachedName_ || value != null) {
                                    count1_++;
                                    delFixedAttr_cache_ = null;
                                }
                            } else {
                                count1_++;
                                delFixedAttr_cache_ = null;
                            }
                        } else {
                            count1_++;
                            delFixedAttr_cache_ = null;
                        }
                    }
                    // Made only for a null value when no delete entry exists. The first delete of
                    // any name fills it, even when the store entry holds a different name.
                    if (delFixedAttr_cache_ == null && count1_ < 1 && value == null) {
                        delFixedAttr_cache_ = this.insert(new DelFixedAttrData());
                        delFixedAttr_cache_.cachedName_ = nameJava_;
                        LookupSpecialMethodSlotNode lookupDel__shared = this.lookupDel;
                        LookupSpecialMethodSlotNode lookupDel__;
                        if (lookupDel__shared != null) {
                            lookupDel__ = lookupDel__shared;
                        } else {
                            // A missing DelAttr lookup is created here and parented by the new
                            // delete entry.
                            lookupDel__ = delFixedAttr_cache_.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.DelAttr));
                            if (lookupDel__ == null) {
                                throw new IllegalStateException("Specialization 'delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode)' contains a shared cache with name 'lookupDelattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.lookupDel == null) {
                            this.lookupDel = lookupDel__;
                        }
                        LookupSpecialMethodSlotNode lookupGet__shared = this.lookupGet;
                        LookupSpecialMethodSlotNode lookupGet__;
                        if (lookupGet__shared != null) {
                            lookupGet__ = lookupGet__shared;
                        } else {
                            // The GetAttribute lookup may already exist from a store entry; only
                            // if it does not is a new one made here.
                            lookupGet__ = delFixedAttr_cache_.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttribute));
                            if (lookupGet__ == null) {
                                throw new IllegalStateException("Specialization 'delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode)' contains a shared cache with name 'lookupGetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.lookupGet == null) {
                            this.lookupGet = lookupGet__;
                        }
                        CallBinaryMethodNode callDel__shared = this.callDel;
                        CallBinaryMethodNode callDel__;
                        if (callDel__shared != null) {
                            callDel__ = callDel__shared;
                        } else {
                            // Binary call node for the DelAttr method, created only when missing.
                            callDel__ = delFixedAttr_cache_.insert(CallBinaryMethodNode.create());
                            if (callDel__ == null) {
                                throw new IllegalStateException("Specialization 'delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode)' contains a shared cache with name 'callDelattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.callDel == null) {
                            this.callDel = callDel__;
                        }
                        // Same publish-or-retry step as for the store entry.
                        if (!DEL_FIXED_ATTR_CACHE_UPDATER.compareAndSet(this, delFixedAttr_cache__original, delFixedAttr_cache_)) {
                            continue;
                        }
                        // Bit 2 marks the delete case active; the store bit, if set, stays set, so
                        // both fixed cases can be active at once.
                        state_0 = state_0 | 0b100 /* add-active delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode) */;
                        this.state_0_ = state_0;
                    }
                    if (delFixedAttr_cache_ != null) {
                        PyObjectSetAttr.delFixedAttr(frame, this, object, nameJava_, value, delFixedAttr_cache_.cachedName_, INLINED_GET_CLASS, this.lookupDel, this.lookupGet, INLINED_RAISE, this.callDel);
                        return;
                    }
                    // Neither fixed entry fits. For example, with a store entry for x, a store to
                    // y gets no store entry and, because its value is non-null, no delete entry
                    // either, so it reaches the dynamic case.
                    break;
                }
            }
            // Dynamic case, reached when doDynamicAttr is already active or when neither fixed
            // entry can take the call. Helpers made earlier by the fixed entries are reused, and
            // missing ones are inserted directly under this node.
            LookupSpecialMethodSlotNode lookup__shared = this.lookup;
            LookupSpecialMethodSlotNode lookup__;
            if (lookup__shared != null) {
                lookup__ = lookup__shared;
            } else {
                // The SetAttr lookup is first created here when no store entry ever existed, for
                // example after deletes of two different names with no store.
                lookup__ = this.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.SetAttr));
                if (lookup__ == null) {
                    throw new IllegalStateException("Specialization 'doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode)' contains a shared cache with name 'lookupSetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.lookup == null) {
                // Orders the stores that built the new helper before the store that publishes it,
                // so a thread that reads the field sees a fully built node.
                VarHandle.storeStoreFence();
                this.lookup = lookup__;
            }
            LookupSpecialMethodSlotNode lookupDel__shared = this.lookupDel;
            LookupSpecialMethodSlotNode lookupDel__;
            if (lookupDel__shared != null) {
                lookupDel__ = lookupDel__shared;
            } else {
                // The DelAttr lookup is created here when no delete entry ever existed, for
                // example after stores to two different names.
                lookupDel__ = this.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.DelAttr));
                if (lookupDel__ == null) {
                    throw new IllegalStateException("Specialization 'doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode)' contains a shared cache with name 'lookupDelattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.lookupDel == null) {
                VarHandle.storeStoreFence();
                this.lookupDel = lookupDel__;
            }
            LookupSpecialMethodSlotNode lookupGet__shared = this.lookupGet;
            LookupSpecialMethodSlotNode lookupGet__;
            if (lookupGet__shared != null) {
                lookupGet__ = lookupGet__shared;
            } else {
                lookupGet__ = this.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttribute));
                if (lookupGet__ == null) {
                    throw new IllegalStateException("Specialization 'doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode)' contains a shared cache with name 'lookupGetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.lookupGet == null) {
                VarHandle.storeStoreFence();
                this.lookupGet = lookupGet__;
            }
            CallTernaryMethodNode call__shared = this.call;
            CallTernaryMethodNode call__;
            if (call__shared != null) {
                call__ = call__shared;
            } else {
                // Ternary call node, created here only if no store entry ever made one.
                call__ = this.insert(CallTernaryMethodNode.create());
                if (call__ == null) {
                    throw new IllegalStateException("Specialization 'doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode)' contains a shared cache with name 'callSetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.call == null) {
                VarHandle.storeStoreFence();
                this.call = call__;
            }
            CallBinaryMethodNode callDel__shared = this.callDel;
            CallBinaryMethodNode callDel__;
            if (callDel__shared != null) {
                callDel__ = callDel__shared;
            } else {
                // Binary call node, created here only if no delete entry ever made one.
                callDel__ = this.insert(CallBinaryMethodNode.create());
                if (callDel__ == null) {
                    throw new IllegalStateException("Specialization 'doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode)' contains a shared cache with name 'callDelattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.callDel == null) {
                VarHandle.storeStoreFence();
                this.callDel = callDel__;
            }
            // Both fixed entries are dropped. Because bit 1 is set below, the fixed loops are
            // skipped from now on and these fields stay null.
            this.setFixedAttr_cache = null;
            this.delFixedAttr_cache = null;
            // Example: state 0b0101 (store and delete active) becomes 0b0100, then 0b0000, then
            // 0b0010. The masks only clear bits 0 and 2, so the helpers' state from bit 4 up
            // survives.
            state_0 = state_0 & 0xfffffffe /* remove-active setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode) */;
            state_0 = state_0 & 0xfffffffb /* remove-active delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode) */;
            state_0 = state_0 | 0b10 /* add-active doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode) */;
            // The new state is written once, after all five helpers are in place.
            this.state_0_ = state_0;
            PyObjectSetAttr.doDynamicAttr(frame, this, object, nameJava_, value, INLINED_GET_CLASS, lookup__, lookupDel__, lookupGet__, INLINED_RAISE, call__, callDel__);
            return;
        }
        // Name that is not a TruffleString. Bit 3 is added without clearing the others, so this
        // case can be active alongside any TruffleString case.
        if (!PGuards.isString(name)) {
            state_0 = state_0 | 0b1000 /* add-active nameMustBeString(Node, Object, Object, Object, Lazy) */;
            this.state_0_ = state_0;
            PyObjectSetAttr.nameMustBeString(this, object, name, value, INLINED_RAISE);
            return;
        }
        // A name that is not a TruffleString but passes PGuards.isString fits no case and ends
        // here.
        throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null}, inliningTarget, object, name, value);
    }

    /**
     * Cost comes from the four case bits only; the helper bits above bit 3 are masked out.
     */
    @Override
    public NodeCost getCost() {
        int state_0 = this.state_0_;
        // No case bit set means nothing has been specialized yet.
        if ((state_0 & 0b1111) == 0) {
            return NodeCost.UNINITIALIZED;
        }
        // x & (x - 1) clears the lowest set bit, so zero means exactly one case is active.
        // Example: 0b0100 & 0b0011 is 0, so monomorphic; 0b1010 & 0b1001 is 0b1000, so
        // polymorphic.
        if ((state_0 & 0b1111 & ((state_0 & 0b1111) - 1)) == 0) {
            return NodeCost.MONOMORPHIC;
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Returns a new cached node with every field empty and state 0.
     */
    @NeverDefault
    public static PyObjectSetAttr create() {
        return new PyObjectSetAttrNodeGen();
    }

    /**
     * Returns the shared uncached node, which always uses the dynamic case for TruffleString
     * names.
     */
    @NeverDefault
    public static PyObjectSetAttr getUncached() {
        return UNCACHED;
    }

    /**
     * Builds an Inlined node over storage in a host: one 22-bit state field and nine node
     * reference fields, read by the Inlined constructor at indexes 0 to 9.
     */
    @NeverDefault
    public static PyObjectSetAttr inline(
                    @RequiredField(bits = 22, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
        return new Inlined(target);
    }

    /**
     * Inlined form. It holds no state of its own, only accessors into fields of the host node
     * passed as inliningTarget. Its logic matches the cached form, with every field access going
     * through get and set on the host.
     */
    @GeneratedBy(PyObjectSetAttr.class)
    @DenyReplace
    private static final class Inlined extends PyObjectSetAttr {

        /**
         * Accessors for host fields, in the same roles as the same-named fields of the cached
         * form.
         */
        private final StateField state_0_;
        private final ReferenceField<Node> getClass_field1_;
        private final ReferenceField<LookupSpecialMethodSlotNode> lookup;
        private final ReferenceField<LookupSpecialMethodSlotNode> lookupGet;
        private final ReferenceField<Node> raise_field1_;
        private final ReferenceField<CallTernaryMethodNode> call;
        private final ReferenceField<LookupSpecialMethodSlotNode> lookupDel;
        private final ReferenceField<CallBinaryMethodNode> callDel;
        private final ReferenceField<SetFixedAttrData> setFixedAttr_cache;
        private final ReferenceField<DelFixedAttrData> delFixedAttr_cache;

        /**
         * Inlined helpers, built in the constructor over slices of the host's state and reference
         * fields.
         */
        private final GetClassNode getClass;
        private final PRaiseNode.Lazy raise;

        private Inlined(InlineTarget target) {
            // The target must be for PyObjectSetAttr or one of its supertypes.
            assert target.getTargetClass().isAssignableFrom(PyObjectSetAttr.class);
            // Index 0 is the 22-bit state; indexes 1 to 9 are the host references, in the order of
            // the fields above.
            this.state_0_ = target.getState(0, 22);
            this.getClass_field1_ = target.getReference(1, Node.class);
            this.lookup = target.getReference(2, LookupSpecialMethodSlotNode.class);
            this.lookupGet = target.getReference(3, LookupSpecialMethodSlotNode.class);
            this.raise_field1_ = target.getReference(4, Node.class);
            this.call = target.getReference(5, CallTernaryMethodNode.class);
            this.lookupDel = target.getReference(6, LookupSpecialMethodSlotNode.class);
            this.callDel = target.getReference(7, CallBinaryMethodNode.class);
            this.setFixedAttr_cache = target.getReference(8, SetFixedAttrData.class);
            this.delFixedAttr_cache = target.getReference(9, DelFixedAttrData.class);
            // Same bit slices as the cached form: class lookup state at bits 4 to 20, and raise
            // state at bit 21.
            this.getClass = GetClassNodeGen.inline(
                    InlineSupport.InlineTarget.create(GetClassNode.class,
                            state_0_.subUpdater(4, 17),
                            getClass_field1_));
            this.raise = PRaiseNodeGen.LazyNodeGen.inline(
                    InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                            state_0_.subUpdater(21, 1),
                            raise_field1_));
        }

        /**
         * Same fast path as the cached form, but each field is read from inliningTarget, and
         * inliningTarget rather than this is passed to the cases and helpers.
         */
        @Override
        public void execute(Frame frame, Node inliningTarget, Object object, Object name, Object value) {
            // The host's state word, read once for this call.
            int state_0 = this.state_0_.get(inliningTarget);
            if ((state_0 & 0b1111) != 0 /* is-active setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode) || delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode) || doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode) || nameMustBeString(Node, Object, Object, Object, Lazy) */) {
                if ((state_0 & 0b111) != 0 /* is-active setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode) || delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode) || doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode) */) {
                    if (name instanceof TruffleString) {
                        TruffleString nameJava_ = (TruffleString) name;
                        if ((state_0 & 0b1) != 0 /* is-active setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode) */) {
                            // Each helper is fetched from the host through its accessor; a null
                            // result makes this case miss, as in the cached form.
                            SetFixedAttrData setFixedAttr_cache_ = this.setFixedAttr_cache.get(inliningTarget);
                            if (setFixedAttr_cache_ != null) {
                                LookupSpecialMethodSlotNode lookup__ = this.lookup.get(inliningTarget);
                                if (lookup__ != null) {
                                    LookupSpecialMethodSlotNode lookupGet__ = this.lookupGet.get(inliningTarget);
                                    if (lookupGet__ != null) {
                                        CallTernaryMethodNode call__ = this.call.get(inliningTarget);
                                        if (call__ != null && nameJava_ == setFixedAttr_cache_.cachedName_ && value != null) {
                                            PyObjectSetAttr.setFixedAttr(frame, inliningTarget, object, nameJava_, value, setFixedAttr_cache_.cachedName_, getClass, lookup__, lookupGet__, raise, call__);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b100) != 0 /* is-active delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode) */) {
                            DelFixedAttrData delFixedAttr_cache_ = this.delFixedAttr_cache.get(inliningTarget);
                            if (delFixedAttr_cache_ != null) {
                                LookupSpecialMethodSlotNode lookupDel__ = this.lookupDel.get(inliningTarget);
                                if (lookupDel__ != null) {
                                    LookupSpecialMethodSlotNode lookupGet__ = this.lookupGet.get(inliningTarget);
                                    if (lookupGet__ != null) {
                                        CallBinaryMethodNode callDel__ = this.callDel.get(inliningTarget);
                                        if (callDel__ != null && nameJava_ == delFixedAttr_cache_.cachedName_ && value == null) {
                                            PyObjectSetAttr.delFixedAttr(frame, inliningTarget, object, nameJava_, value, delFixedAttr_cache_.cachedName_, getClass, lookupDel__, lookupGet__, raise, callDel__);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode) */) {
                            LookupSpecialMethodSlotNode lookup_ = this.lookup.get(inliningTarget);
                            if (lookup_ != null) {
                                LookupSpecialMethodSlotNode lookupDel_ = this.lookupDel.get(inliningTarget);
                                if (lookupDel_ != null) {
                                    LookupSpecialMethodSlotNode lookupGet_ = this.lookupGet.get(inliningTarget);
                                    if (lookupGet_ != null) {
                                        CallTernaryMethodNode call_ = this.call.get(inliningTarget);
                                        if (call_ != null) {
                                            CallBinaryMethodNode callDel_ = this.callDel.get(inliningTarget);
                                            if (callDel_ != null) {
                                                PyObjectSetAttr.doDynamicAttr(frame, inliningTarget, object, nameJava_, value, getClass, lookup_, lookupDel_, lookupGet_, raise, call_, callDel_);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0b1000) != 0 /* is-active nameMustBeString(Node, Object, Object, Object, Lazy) */) {
                    if (!PGuards.isString(name)) {
                        PyObjectSetAttr.nameMustBeString(inliningTarget, object, name, value, raise);
                        return;
                    }
                }
            }
            // Same invalidation as the cached form, followed by the slow path on the host's
            // fields.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frame, inliningTarget, object, name, value);
        }

        /**
         * Slow path over the host's fields, with the same order and one-entry limits as the cached
         * form.
         */
        private void executeAndSpecialize(Frame frame, Node inliningTarget, Object object, Object name, Object value) {
            int state_0 = this.state_0_.get(inliningTarget);
            if (name instanceof TruffleString) {
                TruffleString nameJava_ = (TruffleString) name;
                if ((state_0 & 0b10) == 0 /* is-not-active doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode) */) {
                    // retried until the cache entry is published without a concurrent update
                    while (true) {
                        int count0_ = 0;
                        // Volatile read through the host accessor, paired with the compare-and-set
                        // further down.
                        SetFixedAttrData setFixedAttr_cache_ = this.setFixedAttr_cache.getVolatile(inliningTarget);
                        SetFixedAttrData setFixedAttr_cache__original = setFixedAttr_cache_;
                        if (setFixedAttr_cache_ != null) {
                            LookupSpecialMethodSlotNode lookup__ = this.lookup.get(inliningTarget);
                            if (lookup__ != null) {
                                LookupSpecialMethodSlotNode lookupGet__ = this.lookupGet.get(inliningTarget);
                                if (lookupGet__ != null) {
                                    CallTernaryMethodNode call__ = this.call.get(inliningTarget);
                                    // Guard of an existing store entry, evaluated on values read
                                    // through the host accessors.
                                    if (call__ == null || nameJava_ != setFixedAttr_cache_.cachedName_ || value == null) {
                                        count0_++;
                                        setFixedAttr_cache_ = null;
                                    }
                                } else {
                                    count0_++;
                                    setFixedAttr_cache_ = null;
                                }
                            } else {
                                count0_++;
                                setFixedAttr_cache_ = null;
                            }
                        }
                        if (setFixedAttr_cache_ == null && count0_ < 1 && value != null) {
                            // New nodes are inserted under the host, because this object is not
                            // adoptable.
                            setFixedAttr_cache_ = inliningTarget.insert(new SetFixedAttrData());
                            setFixedAttr_cache_.cachedName_ = nameJava_;
                            LookupSpecialMethodSlotNode lookup__shared = this.lookup.get(inliningTarget);
                            LookupSpecialMethodSlotNode lookup__;
                            if (lookup__shared != null) {
                                lookup__ = lookup__shared;
                            } else {
                                lookup__ = setFixedAttr_cache_.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.SetAttr));
                                if (lookup__ == null) {
                                    throw new IllegalStateException("Specialization 'setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode)' contains a shared cache with name 'lookupSetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.lookup.get(inliningTarget) == null) {
                                this.lookup.set(inliningTarget, lookup__);
                            }
                            LookupSpecialMethodSlotNode lookupGet__shared = this.lookupGet.get(inliningTarget);
                            LookupSpecialMethodSlotNode lookupGet__;
                            if (lookupGet__shared != null) {
                                lookupGet__ = lookupGet__shared;
                            } else {
                                lookupGet__ = setFixedAttr_cache_.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttribute));
                                if (lookupGet__ == null) {
                                    throw new IllegalStateException("Specialization 'setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode)' contains a shared cache with name 'lookupGetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.lookupGet.get(inliningTarget) == null) {
                                this.lookupGet.set(inliningTarget, lookupGet__);
                            }
                            CallTernaryMethodNode call__shared = this.call.get(inliningTarget);
                            CallTernaryMethodNode call__;
                            if (call__shared != null) {
                                call__ = call__shared;
                            } else {
                                call__ = setFixedAttr_cache_.insert(CallTernaryMethodNode.create());
                                if (call__ == null) {
                                    throw new IllegalStateException("Specialization 'setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode)' contains a shared cache with name 'callSetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.call.get(inliningTarget) == null) {
                                this.call.set(inliningTarget, call__);
                            }
                            // Compare-and-set on the host field; a failure repeats the loop.
                            if (!this.setFixedAttr_cache.compareAndSet(inliningTarget, setFixedAttr_cache__original, setFixedAttr_cache_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b1 /* add-active setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode) */;
                            this.state_0_.set(inliningTarget, state_0);
                        }
                        if (setFixedAttr_cache_ != null) {
                            // Helpers are read back through the host accessors so the call uses
                            // whatever is now stored there.
                            PyObjectSetAttr.setFixedAttr(frame, inliningTarget, object, nameJava_, value, setFixedAttr_cache_.cachedName_, getClass, this.lookup.get(inliningTarget), this.lookupGet.get(inliningTarget), raise, this.call.get(inliningTarget));
                            return;
                        }
                        break;
                    }
                }
                if ((state_0 & 0b10) == 0 /* is-not-active doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode) */) {
                    while (true) {
                        int count1_ = 0;
                        DelFixedAttrData delFixedAttr_cache_ = this.delFixedAttr_cache.getVolatile(inliningTarget);
                        DelFixedAttrData delFixedAttr_cache__original = delFixedAttr_cache_;
                        if (delFixedAttr_cache_ != null) {
                            LookupSpecialMethodSlotNode lookupDel__ = this.lookupDel.get(inliningTarget);
                            if (lookupDel__ != null) {
                                LookupSpecialMethodSlotNode lookupGet__ = this.lookupGet.get(inliningTarget);
                                if (lookupGet__ != null) {
                                    CallBinaryMethodNode callDel__ = this.callDel.get(inliningTarget);
                                    if (callDel__ == null || nameJava_ != delFixedAttr_cache_.cachedName_ || value != null) {
                                        count1_++;
                                        delFixedAttr_cache_ = null;
                                    }
                                } else {
                                    count1_++;
                                    delFixedAttr_cache_ = null;
                                }
                            } else {
                                count1_++;
                                delFixedAttr_cache_ = null;
                            }
                        }
                        if (delFixedAttr_cache_ == null && count1_ < 1 && value == null) {
                            // The delete entry is also parented by the host.
                            delFixedAttr_cache_ = inliningTarget.insert(new DelFixedAttrData());
                            delFixedAttr_cache_.cachedName_ = nameJava_;
                            LookupSpecialMethodSlotNode lookupDel__shared = this.lookupDel.get(inliningTarget);
                            LookupSpecialMethodSlotNode lookupDel__;
                            if (lookupDel__shared != null) {
                                lookupDel__ = lookupDel__shared;
                            } else {
                                lookupDel__ = delFixedAttr_cache_.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.DelAttr));
                                if (lookupDel__ == null) {
                                    throw new IllegalStateException("Specialization 'delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode)' contains a shared cache with name 'lookupDelattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.lookupDel.get(inliningTarget) == null) {
                                this.lookupDel.set(inliningTarget, lookupDel__);
                            }
                            LookupSpecialMethodSlotNode lookupGet__shared = this.lookupGet.get(inliningTarget);
                            LookupSpecialMethodSlotNode lookupGet__;
                            if (lookupGet__shared != null) {
                                lookupGet__ = lookupGet__shared;
                            } else {
                                lookupGet__ = delFixedAttr_cache_.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttribute));
                                if (lookupGet__ == null) {
                                    throw new IllegalStateException("Specialization 'delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode)' contains a shared cache with name 'lookupGetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.lookupGet.get(inliningTarget) == null) {
                                this.lookupGet.set(inliningTarget, lookupGet__);
                            }
                            CallBinaryMethodNode callDel__shared = this.callDel.get(inliningTarget);
                            CallBinaryMethodNode callDel__;
                            if (callDel__shared != null) {
                                callDel__ = callDel__shared;
                            } else {
                                callDel__ = delFixedAttr_cache_.insert(CallBinaryMethodNode.create());
                                if (callDel__ == null) {
                                    throw new IllegalStateException("Specialization 'delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode)' contains a shared cache with name 'callDelattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.callDel.get(inliningTarget) == null) {
                                this.callDel.set(inliningTarget, callDel__);
                            }
                            // Compare-and-set of the delete entry on the host.
                            if (!this.delFixedAttr_cache.compareAndSet(inliningTarget, delFixedAttr_cache__original, delFixedAttr_cache_)) {
                                continue;
                            }
                            // Marks the delete case in the host's state word.
                            state_0 = state_0 | 0b100 /* add-active delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode) */;
                            this.state_0_.set(inliningTarget, state_0);
                        }
                        if (delFixedAttr_cache_ != null) {
                            PyObjectSetAttr.delFixedAttr(frame, inliningTarget, object, nameJava_, value, delFixedAttr_cache_.cachedName_, getClass, this.lookupDel.get(inliningTarget), this.lookupGet.get(inliningTarget), raise, this.callDel.get(inliningTarget));
                            return;
                        }
                        break;
                    }
                }
                // Shared helpers are looked up in the host first, so any made by fixed entries are
                // reused.
                LookupSpecialMethodSlotNode lookup__shared = this.lookup.get(inliningTarget);
                LookupSpecialMethodSlotNode lookup__;
                if (lookup__shared != null) {
                    lookup__ = lookup__shared;
                } else {
                    // Dynamic-case helpers missing from the host are inserted directly under it.
                    lookup__ = inliningTarget.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.SetAttr));
                    if (lookup__ == null) {
                        throw new IllegalStateException("Specialization 'doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode)' contains a shared cache with name 'lookupSetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.lookup.get(inliningTarget) == null) {
                    // Fence before publishing the helper in the host, as in the cached form.
                    VarHandle.storeStoreFence();
                    this.lookup.set(inliningTarget, lookup__);
                }
                LookupSpecialMethodSlotNode lookupDel__shared = this.lookupDel.get(inliningTarget);
                LookupSpecialMethodSlotNode lookupDel__;
                if (lookupDel__shared != null) {
                    lookupDel__ = lookupDel__shared;
                } else {
                    lookupDel__ = inliningTarget.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.DelAttr));
                    if (lookupDel__ == null) {
                        throw new IllegalStateException("Specialization 'doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode)' contains a shared cache with name 'lookupDelattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.lookupDel.get(inliningTarget) == null) {
                    VarHandle.storeStoreFence();
                    this.lookupDel.set(inliningTarget, lookupDel__);
                }
                LookupSpecialMethodSlotNode lookupGet__shared = this.lookupGet.get(inliningTarget);
                LookupSpecialMethodSlotNode lookupGet__;
                if (lookupGet__shared != null) {
                    lookupGet__ = lookupGet__shared;
                } else {
                    lookupGet__ = inliningTarget.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.GetAttribute));
                    if (lookupGet__ == null) {
                        throw new IllegalStateException("Specialization 'doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode)' contains a shared cache with name 'lookupGetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.lookupGet.get(inliningTarget) == null) {
                    VarHandle.storeStoreFence();
                    this.lookupGet.set(inliningTarget, lookupGet__);
                }
                CallTernaryMethodNode call__shared = this.call.get(inliningTarget);
                CallTernaryMethodNode call__;
                if (call__shared != null) {
                    call__ = call__shared;
                } else {
                    call__ = inliningTarget.insert(CallTernaryMethodNode.create());
                    if (call__ == null) {
                        throw new IllegalStateException("Specialization 'doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode)' contains a shared cache with name 'callSetattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.call.get(inliningTarget) == null) {
                    VarHandle.storeStoreFence();
                    this.call.set(inliningTarget, call__);
                }
                CallBinaryMethodNode callDel__shared = this.callDel.get(inliningTarget);
                CallBinaryMethodNode callDel__;
                if (callDel__shared != null) {
                    callDel__ = callDel__shared;
                } else {
                    callDel__ = inliningTarget.insert(CallBinaryMethodNode.create());
                    if (callDel__ == null) {
                        throw new IllegalStateException("Specialization 'doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode)' contains a shared cache with name 'callDelattr' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.callDel.get(inliningTarget) == null) {
                    VarHandle.storeStoreFence();
                    this.callDel.set(inliningTarget, callDel__);
                }
                // Clears both fixed entries in the host; the state written next switches the host
                // to the dynamic case.
                this.setFixedAttr_cache.set(inliningTarget, null);
                this.delFixedAttr_cache.set(inliningTarget, null);
                // Clears bits 0 and 2 and sets bit 1, keeping the helper bits from 4 up.
                state_0 = state_0 & 0xfffffffe /* remove-active setFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode) */;
                state_0 = state_0 & 0xfffffffb /* remove-active delFixedAttr(Frame, Node, Object, TruffleString, Object, TruffleString, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallBinaryMethodNode) */;
                state_0 = state_0 | 0b10 /* add-active doDynamicAttr(Frame, Node, Object, TruffleString, Object, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, Lazy, CallTernaryMethodNode, CallBinaryMethodNode) */;
                this.state_0_.set(inliningTarget, state_0);
                PyObjectSetAttr.doDynamicAttr(frame, inliningTarget, object, nameJava_, value, getClass, lookup__, lookupDel__, lookupGet__, raise, call__, callDel__);
                return;
            }
            // Names that are not TruffleStrings are handled as in the cached form.
            if (!PGuards.isString(name)) {
                state_0 = state_0 | 0b1000 /* add-active nameMustBeString(Node, Object, Object, Object, Lazy) */;
                this.state_0_.set(inliningTarget, state_0);
                PyObjectSetAttr.nameMustBeString(inliningTarget, object, name, value, raise);
                return;
            }
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null}, inliningTarget, object, name, value);
        }

        /**
         * Not adoptable: this object is not placed in the tree itself, and the nodes it creates
         * live under the host.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }

    /**
     * Data node of the store entry. Being a Node lets it parent the helpers created together with
     * the entry.
     */
    @GeneratedBy(PyObjectSetAttr.class)
    @DenyReplace
    private static final class SetFixedAttrData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Compared by reference on the fast path. It is set right after the entry is created and
         * before the entry is published, and it is compilation-final, so compiled code treats it
         * as a constant.
         */
        @CompilationFinal TruffleString cachedName_;

        SetFixedAttrData() {
        }

        /**
         * Reports no cost of its own.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
    }

    /**
     * Data node of the delete entry, with the same layout as the store entry.
     */
    @GeneratedBy(PyObjectSetAttr.class)
    @DenyReplace
    private static final class DelFixedAttrData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Cached name for the delete case, compared by reference.
         */
        @CompilationFinal TruffleString cachedName_;

        DelFixedAttrData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
    }

    /**
     * Uncached form. It has no state or caches, so each call chooses its case from the name alone.
     */
    @GeneratedBy(PyObjectSetAttr.class)
    @DenyReplace
    private static final class Uncached extends PyObjectSetAttr {

        @Override
        public void execute(Frame frame, Node inliningTarget, Object object, Object name, Object value) {
            // Leaves compiled code at entry, so this form runs in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            if (name instanceof TruffleString) {
                TruffleString nameJava_ = (TruffleString) name;
                // Every TruffleString name takes doDynamicAttr with uncached helpers, whether the
                // value is null or not.
                PyObjectSetAttr.doDynamicAttr(frame, inliningTarget, object, nameJava_, value, GetClassNode.getUncached(), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.SetAttr), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.DelAttr), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.GetAttribute), PRaiseNode.Lazy.getUncached(), CallTernaryMethodNode.getUncached(), CallBinaryMethodNode.getUncached());
                return;
            }
            // Other names that PGuards.isString rejects go to nameMustBeString.
            if (!PGuards.isString(name)) {
                PyObjectSetAttr.nameMustBeString(inliningTarget, object, name, value, PRaiseNode.Lazy.getUncached());
                return;
            }
            // A name that passes PGuards.isString without being a TruffleString fits neither case.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null}, inliningTarget, object, name, value);
        }

        /**
         * Always megamorphic, since one generic case serves every name.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * A shared singleton that is never adopted into a tree.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
