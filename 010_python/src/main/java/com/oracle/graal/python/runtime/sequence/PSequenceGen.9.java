/*
 * Implements the interop messages removeMember, isInstantiable, instantiate, isDate, asDate,
 * isTime, asTime, isTimeZone and asTimeZone for receivers of one exact PSequence class, forwarding
 * each to the PSequence method of the same name along with cached helper nodes. Every message
 * first tests its own bit in state_. When the bit is set, the fast path passes the existing
 * children straight through. When it is clear, the message drops to the interpreter, and its
 * specializing method creates the needed children under the node lock, sets the bit and makes the
 * call. The date, time and time zone messages share one attribute reader, one subtype check, one
 * int cast and two condition profiles, each created only while still null.
 */
package com.oracle.graal.python.runtime.sequence;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PSequence.class)
final class PSequenceGen {
    /**
     * Resolved once per class load, so every cached instance builds its dispatched
     * PythonObjectLibrary children from the same factory.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Interop factory used by the time zone messages to create a dispatched InteropLibrary child
     * with a limit of 2, separate from this library itself.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(PSequence.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Specialized InteropLibrary bound to a single receiver class. Its children start out null
         * and are filled lazily, the first time each message runs on the slow path.
         */
        @GeneratedBy(PSequence.class)
        private static final class Cached extends InteropLibrary {

            /**
             * PythonObjectLibrary for the receiver class, reused as the data model library by
             * removeMember rather than creating a new one.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact class this instance accepts; the assertions check against it, and castExact
             * uses it to give compiled code the precise receiver type.
             */
            private final Class<? extends PSequence> receiverClass_;
            /**
             * Bit set of messages that have been specialized, one bit per message, from 0x400000
             * for removeMember up to 0x40000000 for asTimeZone. Bits are only ever added.
             * CompilationFinal lets compiled code treat the value as a constant, and volatile
             * makes a write under the lock visible to readers that do not take it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by all six date, time and time zone messages, so it is created only when null
             * rather than overwritten.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            /**
             * Profiles are plain objects, not nodes, so they are assigned directly without insert.
             * Like the shared nodes, the date, time and time zone messages all reuse them.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Created only by the asDate and asTime slow paths shown, and reused by the asTimeZone
             * fast path.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            /**
             * Children used only by removeMember, all created together in its slow path and passed
             * in a fixed order matching the PSequence signature.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;

            @Override
            public void removeMember(Object receiver, String arg0Value) throws UnsupportedMessageException, UnknownIdentifierException {
                // Checked only when assertions are enabled; a receiver of any other class, even a
                // subclass, would reach the wrong cached children.
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact keeps the exact receiver class visible to the compiler, so the calls
                // below can bind without a type check.
                PSequence this_ = (PSequence) CompilerDirectives.castExact(receiver, this.receiverClass_);
                {
                    // The state is read into a local once, so the bit test and the call that
                    // follows agree even if another thread specializes at the same moment.
                    long state = state_;
                    // Bit 22 set means removeMember's children were already inserted. For example,
                    // a state of 0x2400000 has both this bit and the isDate bit set.
                    if ((state & 0x400000L) != 0L /* is-active removeMember(String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */) {
                        PythonObjectLibrary dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                        this_.removeMember(arg0Value, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                        return;
                    }
                }
                // Invalidates any compiled code that assumed this bit was clear, so later
                // compilations see the new state and the children inserted below.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                removeMemberNode_AndSpecialize(this_, arg0Value);
            }

            /**
             * Runs only on the interpreter path. It inserts fresh removeMember children even if
             * another thread raced here first, which leaves the bit set either way.
             */
            private void removeMemberNode_AndSpecialize(PythonAbstractObject this_, String arg0Value) throws UnsupportedMessageException, UnknownIdentifierException {
                {
                    // Node lock guards child insertion and the state update. hasLock records
                    // whether the finally block still has to release it.
                    Lock lock = getLock();
                    boolean hasLock = true;
                    lock.lock();
                    try {
                        long state = state_;
                        {
                            PythonObjectLibrary dataModelLibrary__ = null;
                            // insert adopts each new node as a child of this library, which
                            // assertAdopted and node replacement rely on.
                            removeMemberNode__getItemKey_ = this.insert(PythonAbstractObject.KeyForItemAccess.create());
                            removeMemberNode__getAttributeKey_ = this.insert(PythonAbstractObject.KeyForAttributeAccess.create());
                            // Not a new node: the receiver's own PythonObjectLibrary field is
                            // reused as the data model argument.
                            dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                            removeMemberNode__getDelItemNode_ = this.insert(LookupInheritedAttributeNode.Dynamic.create());
                            removeMemberNode__deleteAttributeNode_ = this.insert(PythonAbstractObject.PInteropDeleteAttributeNode.create());
                            removeMemberNode__delItemNode_ = this.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
                            removeMemberNode__attrErrorProfile_ = this.insert(IsBuiltinClassProfile.create());
                            // The bit is set only after all children exist. A fast path that sees
                            // it will therefore never pass a null child.
                            this.state_ = state = state | 0x400000L /* add-active removeMember(String, KeyForItemAccess, KeyForAttributeAccess, PythonObjectLibrary, Dynamic, PInteropDeleteAttributeNode, PInteropDeleteItemNode, IsBuiltinClassProfile) */;
                            // The lock is released before calling into the receiver. Python code
                            // that the call runs, including any reentrant specialization of this
                            // library, does not execute while the lock is held.
                            lock.unlock();
                            hasLock = false;
                            // Exceptions thrown here escape normally. The state bit stays set, so
                            // the next call takes the fast path.
                            this_.removeMember(arg0Value, removeMemberNode__getItemKey_, removeMemberNode__getAttributeKey_, dataModelLibrary__, removeMemberNode__getDelItemNode_, removeMemberNode__deleteAttributeNode_, removeMemberNode__delItemNode_, removeMemberNode__attrErrorProfile_);
                            return;
                        }
                    } finally {
                        // Reached only if something threw between lock and unlock, such as a
                        // failing create; the lock is then freed without setting the bit.
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }

            @Override
            public boolean isInstantiable(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSequence this_ = (PSequence) CompilerDirectives.castExact(receiver, this.receiverClass_);
                {
                    long state = state_;
                    // Bit 23; the single cached child is the type check handed to
                    // PSequence.isInstantiable.
                    if ((state & 0x800000L) != 0L /* is-active isInstantiable(IsTypeNode) */) {
                        return this_.isInstantiable(isInstantiableNode__isTypeNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isInstantiableNode_AndSpecialize(this_);
            }

            /**
             * Same lock, insert, set bit and unlock sequence as removeMember, with one child and
             * no shared state.
             */
            private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject this_) {
                {
                    Lock lock = getLock();
                    boolean hasLock = true;
                    lock.lock();
                    try {
                        long state = state_;
                        {
                            // Overwritten, not null-checked. The slow path runs only while bit 23
                            // is clear, so this normally happens once.
                            isInstantiableNode__isTypeNode_ = this.insert(TypeNodes.IsTypeNode.create());
                            this.state_ = state = state | 0x800000L /* add-active isInstantiable(IsTypeNode) */;
                            lock.unlock();
                            hasLock = false;
                            return this_.isInstantiable(isInstantiableNode__isTypeNode_);
                        }
                    } finally {
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }

            @Override
            public Object instantiate(Object receiver, Object... arg0Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSequence this_ = (PSequence) CompilerDirectives.castExact(receiver, this.receiverClass_);
                {
                    long state = state_;
                    // The binary literal is 1 followed by 24 zeros, that is 0x1000000, bit 24.
                    if ((state & 0b1_0000_0000_0000_0000_0000_0000L) != 0L /* is-active instantiate(Object[], PExecuteNode) */) {
                        return this_.instantiate(arg0Value, instantiateNode__executeNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return instantiateNode_AndSpecialize(this_, arg0Value);
            }

            /**
             * Declares only UnsupportedMessageException, the one checked exception the PSequence
             * call below can throw from here.
             */
            private Object instantiateNode_AndSpecialize(PythonAbstractObject this_, Object[] arg0Value) throws UnsupportedMessageException {
                {
                    Lock lock = getLock();
                    boolean hasLock = true;
                    lock.lock();
                    try {
                        long state = state_;
                        {
                            // PExecuteNode carries the call that PSequence.instantiate makes with
                            // the varargs array, passed through unchanged.
                            instantiateNode__executeNode_ = this.insert(PythonAbstractObject.PExecuteNode.create());
                            this.state_ = state = state | 0b1_0000_0000_0000_0000_0000_0000L /* add-active instantiate(Object[], PExecuteNode) */;
                            lock.unlock();
                            hasLock = false;
                            return this_.instantiate(arg0Value, instantiateNode__executeNode_);
                        }
                    } finally {
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }

            @Override
            public boolean isDate(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSequence this_ = (PSequence) CompilerDirectives.castExact(receiver, this.receiverClass_);
                {
                    long state = state_;
                    // Bit 25; the fast path reads the per-message library into a local and reuses
                    // the shared reader, subtype check and profiles.
                    if ((state & 0x2000000L) != 0L /* is-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                        PythonObjectLibrary plib = this.isDateNode__plib_;
                        return this_.isDate(plib, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isDateNode_AndSpecialize(this_);
            }

            /**
             * Builds the isDate children. Any shared node or profile that asDate, isTime or
             * isTimeZone already made is kept, not replaced.
             */
            private boolean isDateNode_AndSpecialize(PythonAbstractObject this_) {
                {
                    Lock lock = getLock();
                    boolean hasLock = true;
                    lock.lock();
                    try {
                        long state = state_;
                        {
                            // Dispatched library with a limit of 3, so it can cache up to three
                            // receiver classes before going generic. It is kept per message rather
                            // than shared.
                            isDateNode__plib_ = this.insert(PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                            // Null check instead of overwrite: replacing a shared child would
                            // discard what the other date and time messages already use.
                            if (readTypeNode== null) {
                                this.readTypeNode = this.insert(ReadAttributeFromObjectNode.create());
                            }
                            if (isSubtypeNode == null) {
                                this.isSubtypeNode = this.insert(IsSubtypeNode.create());
                            }
                            // Profiles are shared too. Recreating them would reset the branch
                            // counts gathered by the other messages.
                            if (dateTimeModuleProfile == null) {
                                dateTimeModuleProfile = ConditionProfile.create();
                            }
                            if (timeModuleProfile == null) {
                                timeModuleProfile = ConditionProfile.create();
                            }
                            // Only isDate's bit is added. Later calls to asDate still take their
                            // own slow path, but reuse the shared children made here.
                            this.state_ = state = state | 0x2000000L /* add-active isDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                            lock.unlock();
                            hasLock = false;
                            return this_.isDate(isDateNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                        }
                    } finally {
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }

            @Override
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSequence this_ = (PSequence) CompilerDirectives.castExact(receiver, this.receiverClass_);
                {
                    long state = state_;
                    if ((state & 0x4000000L) != 0L /* is-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                        PythonObjectLibrary plib = this.asDateNode__plib_;
                        // The library passed in is this cached instance, so interop messages the
                        // conversion sends to the receiver dispatch back through it.
                        InteropLibrary lib_ = this;
                        return this_.asDate(plib, readTypeNode, isSubtypeNode, castToIntNode, lib_, dateTimeModuleProfile, timeModuleProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asDateNode_AndSpecialize(this_);
            }

            /**
             * Like isDate's slow path, but it also ensures the int cast exists, for the numeric
             * fields the conversion reads.
             */
            private LocalDate asDateNode_AndSpecialize(PythonAbstractObject this_) throws UnsupportedMessageException {
                {
                    Lock lock = getLock();
                    boolean hasLock = true;
                    lock.lock();
                    try {
                        long state = state_;
                        {
                            // Starts null and is bound to this before the call, matching the fast
                            // path's choice of library.
                            InteropLibrary lib_ = null;
                            asDateNode__plib_ = this.insert(PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                            if (readTypeNode== null) {
                                this.readTypeNode = this.insert(ReadAttributeFromObjectNode.create());
                            }
                            if (isSubtypeNode == null) {
                                this.isSubtypeNode = this.insert(IsSubtypeNode.create());
                            }
                            // Shared with asTime and the asTimeZone fast path. Whichever of these
                            // specializes first creates it.
                            if (castToIntNode == null) {
                                this.castToIntNode = this.insert(CastToJavaIntExactNode.create());
                            }
                            lib_ = this;
                            if (dateTimeModuleProfile == null) {
                                dateTimeModuleProfile = ConditionProfile.create();
                            }
                            if (timeModuleProfile == null) {
                                timeModuleProfile = ConditionProfile.create();
                            }
                            // Bit 26 is set only after castToIntNode exists, because the asDate
                            // fast path reads that field without a check.
                            this.state_ = state = state | 0x4000000L /* add-active asDate(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                            lock.unlock();
                            hasLock = false;
                            return this_.asDate(asDateNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib_, dateTimeModuleProfile, timeModuleProfile);
                        }
                    } finally {
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }

            @Override
            public boolean isTime(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSequence this_ = (PSequence) CompilerDirectives.castExact(receiver, this.receiverClass_);
                {
                    long state = state_;
                    // Bit 27; apart from its own dispatched library, it is identical in shape to
                    // the isDate fast path.
                    if ((state & 0x8000000L) != 0L /* is-active isTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                        PythonObjectLibrary plib = this.isTimeNode__plib_;
                        return this_.isTime(plib, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeNode_AndSpecialize(this_);
            }

            /**
             * Reuses any shared reader, subtype check and profiles created by the other date and
             * time messages.
             */
            private boolean isTimeNode_AndSpecialize(PythonAbstractObject this_) {
                {
                    Lock lock = getLock();
                    boolean hasLock = true;
                    lock.lock();
                    try {
                        long state = state_;
                        {
                            // A separate dispatched library with a limit of 3, so isTime's
                            // receiver cache does not compete with isDate's.
                            isTimeNode__plib_ = this.insert(PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                            if (readTypeNode== null) {
                                this.readTypeNode = this.insert(ReadAttributeFromObjectNode.create());
                            }
                            if (isSubtypeNode == null) {
                                this.isSubtypeNode = this.insert(IsSubtypeNode.create());
                            }
                            if (dateTimeModuleProfile == null) {
                                dateTimeModuleProfile = ConditionProfile.create();
                            }
                            if (timeModuleProfile == null) {
                                timeModuleProfile = ConditionProfile.create();
                            }
                            // Bit 27 is added to whatever bits are already present. For example,
                            // 0x2000000 from isDate becomes 0xA000000.
                            this.state_ = state = state | 0x8000000L /* add-active isTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                            lock.unlock();
                            hasLock = false;
                            return this_.isTime(isTimeNode__plib_, readTypeNode, isSubtypeNode, dateTimeModuleProfile, timeModuleProfile);
                        }
                    } finally {
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }

            @Override
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSequence this_ = (PSequence) CompilerDirectives.castExact(receiver, this.receiverClass_);
                {
                    long state = state_;
                    // Bit 28; like asDate, it passes this cached library as the interop argument
                    // instead of a dispatched child.
                    if ((state & 0x10000000L) != 0L /* is-active asTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                        PythonObjectLibrary plib = this.asTimeNode__plib_;
                        InteropLibrary lib_ = this;
                        return this_.asTime(plib, readTypeNode, isSubtypeNode, castToIntNode, lib_, dateTimeModuleProfile, timeModuleProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeNode_AndSpecialize(this_);
            }

            /**
             * Ensures the shared int cast exists alongside the reader and subtype check before
             * setting bit 28.
             */
            private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject this_) throws UnsupportedMessageException {
                {
                    Lock lock = getLock();
                    boolean hasLock = true;
                    lock.lock();
                    try {
                        long state = state_;
                        {
                            InteropLibrary lib_ = null;
                            asTimeNode__plib_ = this.insert(PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                            if (readTypeNode== null) {
                                this.readTypeNode = this.insert(ReadAttributeFromObjectNode.create());
                            }
                            if (isSubtypeNode == null) {
                                this.isSubtypeNode = this.insert(IsSubtypeNode.create());
                            }
                            if (castToIntNode == null) {
                                this.castToIntNode = this.insert(CastToJavaIntExactNode.create());
                            }
                            lib_ = this;
                            if (dateTimeModuleProfile == null) {
                                dateTimeModuleProfile = ConditionProfile.create();
                            }
                            if (timeModuleProfile == null) {
                                timeModuleProfile = ConditionProfile.create();
                            }
                            // Set last, so the asTime fast path never sees a null castToIntNode or
                            // profile.
                            this.state_ = state = state | 0x10000000L /* add-active asTime(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                            lock.unlock();
                            hasLock = false;
                            return this_.asTime(asTimeNode__plib_, readTypeNode, isSubtypeNode, castToIntNode, lib_, dateTimeModuleProfile, timeModuleProfile);
                        }
                    } finally {
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }

            @Override
            public boolean isTimeZone(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSequence this_ = (PSequence) CompilerDirectives.castExact(receiver, this.receiverClass_);
                {
                    long state = state_;
                    // Bit 29; unlike the date and time checks, it also takes a dispatched
                    // InteropLibrary child, isTimeZoneNode__lib_, rather than this instance.
                    if ((state & 0x20000000L) != 0L /* is-active isTimeZone(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                        PythonObjectLibrary plib = this.isTimeZoneNode__plib_;
                        InteropLibrary lib = this.isTimeZoneNode__lib_;
                        return this_.isTimeZone(plib, readTypeNode, isSubtypeNode, lib, dateTimeModuleProfile, timeModuleProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isTimeZoneNode_AndSpecialize(this_);
            }

            /**
             * Creates two per-message libraries, one Python object library and one interop
             * library, plus any missing shared children.
             */
            private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject this_) {
                {
                    Lock lock = getLock();
                    boolean hasLock = true;
                    lock.lock();
                    try {
                        long state = state_;
                        {
                            // Per-message PythonObjectLibrary with a dispatch limit of 3, the same
                            // limit the date and time messages use.
                            isTimeZoneNode__plib_ = this.insert(PSequenceGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                            if (readTypeNode== null) {
                                this.readTypeNode = this.insert(ReadAttributeFromObjectNode.create());
                            }
                            if (isSubtypeNode == null) {
                                this.isSubtypeNode = this.insert(IsSubtypeNode.create());
                            }
                            // Interop library with a dispatch limit of 2, used by the time zone
                            // check on objects other than this receiver class.
                            isTimeZoneNode__lib_ = this.insert(PSequenceGen.INTEROP_LIBRARY_.createDispatched(2));
                            if (dateTimeModuleProfile == null) {
                                dateTimeModuleProfile = ConditionProfile.create();
                            }
                            if (timeModuleProfile == null) {
                                timeModuleProfile = ConditionProfile.create();
                            }
                            // Bit 29 is published only after both libraries and the shared nodes
                            // are in place.
                            this.state_ = state = state | 0x20000000L /* add-active isTimeZone(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
                            lock.unlock();
                            hasLock = false;
                            return this_.isTimeZone(isTimeZoneNode__plib_, readTypeNode, isSubtypeNode, isTimeZoneNode__lib_, dateTimeModuleProfile, timeModuleProfile);
                        }
                    } finally {
                        if (hasLock) {
                            lock.unlock();
                        }
                    }
                }
            }

            @Override
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PSequence this_ = (PSequence) CompilerDirectives.castExact(receiver, this.receiverClass_);
                {
                    long state = state_;
                    // Bit 30; the fast path combines the shared int cast with a per-message
                    // dispatched interop library, asTimeZoneNode__lib_.
                    if ((state & 0x40000000L) != 0L /* is-active asTimeZone(PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
                        PythonObjectLibrary plib = this.asTimeZoneNode__plib_;
                        InteropLibrary lib_ = this.asTimeZoneNode__lib_;
                        return this_.asTimeZone(plib, readTypeNode, isSubtypeNode, castToIntNode, lib_, dateTimeModuleProfile, timeModuleProfile);
                    }
                }
                // On the first call, or while bit 30 is still clear, control leaves compiled code
                // and the time zone children are created before converting.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asTimeZoneNode_AndSpecialize(this_);
            }

        }
    }
}
