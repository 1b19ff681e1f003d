/*
 * Node implementations for the DynamicObjectStorage operations: counting entries, looking up an
 * item, clearing, copying and storing under a string key, each offered as a specializing node plus
 * a shared uncached instance. A specializing node keeps a bit set of active cases and its cached
 * values in fields. Its execute method tries the active cases in order and, when none fits, drops
 * to the interpreter and calls executeAndSpecialize, which picks a case, fills its cache, sets the
 * bit and runs it. Shape-keyed caches are short linked lists whose heads are replaced by
 * compareAndSet and retried on contention, and a cheap case gives way to a general one once its
 * entry limit is passed. Inlined variants keep no state of their own; they read and write fields
 * that the inlining target node supplies.
 */
package com.oracle.graal.python.builtins.objects.common;

import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.lib.PyObjectHashNode;
import com.oracle.graal.python.lib.PyObjectHashNodeGen;
import com.oracle.graal.python.lib.PyObjectRichCompareBool;
import com.oracle.graal.python.lib.PyObjectRichCompareBoolNodeGen;
import com.oracle.graal.python.lib.PyUnicodeCheckExactNode;
import com.oracle.graal.python.lib.PyUnicodeCheckExactNodeGen;
import com.oracle.graal.python.nodes.HiddenAttr;
import com.oracle.graal.python.nodes.HiddenAttrFactory;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromPythonObjectNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Container only: it keeps no state, and each member is a nested static class serving one
 * DynamicObjectStorage node.
 */
@GeneratedBy(DynamicObjectStorage.class)
public final class DynamicObjectStorageFactory {

    /**
     * Cached LengthNode with three cases tried in order: cachedLen for up to two shapes with fewer
     * than 16 keys, cachedKeys for up to three shapes, and the shape-independent length. Moving to
     * a later case discards the earlier case's cache, so the node only moves forward through the
     * cases.
     */
    @GeneratedBy(DynamicObjectStorage.LengthNode.class)
    public static final class LengthNodeGen extends DynamicObjectStorage.LengthNode {

        /**
         * Field handles over the two cache heads give executeAndSpecialize volatile reads and
         * compareAndSet, so a thread whose swap fails rereads the head and retries instead of
         * overwriting another thread's entry.
         */
        static final InlineSupport.ReferenceField<CachedLenData> CACHED_LEN_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cachedLen_cache", CachedLenData.class);
        static final InlineSupport.ReferenceField<CachedKeysData> CACHED_KEYS_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "cachedKeys_cache", CachedKeysData.class);
        /**
         * Single shared instance returned by getUncached; it keeps no cache and always takes the
         * general length case.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 marks cachedLen active, bit 1 cachedKeys and bit 2 the general length case; zero
         * means nothing has run yet, so every call goes to executeAndSpecialize.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        /**
         * Attribute reader shared by all three cases; it is created on the first specialization
         * and reused afterwards, which is why each case guard also requires it to be non-null.
         */
        @Child private ReadAttributeFromPythonObjectNode readNode;

        /**
         * Head of the cachedLen entry list, newest first; compiled code treats it as a constant,
         * so changes are made in the interpreter after invalidation.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private CachedLenData cachedLen_cache;
        /**
         * Head of the cachedKeys entry list, newest first; it is set to null when the general case
         * takes over.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private CachedKeysData cachedKeys_cache;

        private LengthNodeGen() {
        }

        /**
         * Fast path: compares the storage's current shape by identity with each cached entry and
         * runs the first case that fits. The loops are unrolled in compiled code, which stays
         * small because executeAndSpecialize caps the lists at two and three entries.
         */
        @HostCompilerDirectives.InliningRoot
        @ExplodeLoop
        @Override
        public int execute(DynamicObjectStorage arg0Value) {
            // Reading the state once keeps every check in this call on the same value even if
            // another thread respecializes meanwhile.
            int state_0 = this.state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0) {
                    // Walks every cachedLen entry; the key-count bound is checked again here
                    // because it is part of the case's guard, not only of entry creation.
                    for (CachedLenData lenData = this.cachedLen_cache; lenData != null; lenData = lenData.next_) {
                        ReadAttributeFromPythonObjectNode readNode_ = this.readNode;
                        // An entry matches only by shape identity; a different shape object with
                        // the same keys does not match.
                        if (readNode_ != null && lenData.cachedShape_ == arg0Value.store.getShape() && lenData.keys_.length < 16) {
                            return DynamicObjectStorage.LengthNode.cachedLen(arg0Value, lenData.cachedShape_, lenData.keys_, readNode_);
                        }
                    }
                }
                // cachedKeys entries need only the same shape; stores of any key count can use
                // them.
                if ((state_0 & 0b10) != 0) {
                    for (CachedKeysData keysData = this.cachedKeys_cache; keysData != null; keysData = keysData.next_) {
                        ReadAttributeFromPythonObjectNode readNode_ = this.readNode;
                        if (readNode_ != null && keysData.cachedShape_ == arg0Value.store.getShape()) {
                            return DynamicObjectStorage.LengthNode.cachedKeys(arg0Value, keysData.cachedShape_, keysData.keys_, readNode_);
                        }
                    }
                }
                // The general case has no guard besides the reader being present.
                if ((state_0 & 0b100) != 0) {
                    ReadAttributeFromPythonObjectNode readNode_ = this.readNode;
                    if (readNode_ != null) {
                        return DynamicObjectStorage.LengthNode.length(arg0Value, readNode_);
                    }
                }
            }
            // No active case fits, for example a third new shape after two cachedLen entries, so
            // compiled code is discarded and the slow path runs in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Chooses a case for this storage, records it and returns its result. A later case is
         * tried only when the earlier one cannot take the storage, and activating cachedKeys or
         * length clears the caches of the cases before it.
         */
        private int executeAndSpecialize(DynamicObjectStorage arg0Value) {
            int state_0 = this.state_0_;
            // A new cachedLen entry is allowed only while neither cachedKeys nor length is active;
            // once either bit is set, this block is skipped for good.
            if ((state_0 & 0b110) == 0) {
                // Retry loop: each pass rereads the list head, and it repeats only when
                // compareAndSet finds that another thread changed the head in between.
                while (true) {
                    int count = 0;
                    CachedLenData lenData = CACHED_LEN_CACHE_UPDATER.getVolatile(this);
                    CachedLenData lenDataOriginal = lenData;
                    // Searches for a matching entry and counts the non-matching ones; the count
                    // decides whether there is room for another entry.
                    for (; lenData != null; lenData = lenData.next_) {
                        ReadAttributeFromPythonObjectNode readNode_ = this.readNode;
                        if (readNode_ != null && lenData.cachedShape_ == arg0Value.store.getShape() && lenData.keys_.length < 16) {
                            break;
                        }
                        count++;
                    }
                    // No entry fits this shape. An entry is added only if the store still has the
                    // shape just read and its key array is short enough.
                    if (lenData == null) {
                        Shape cachedShape_ = arg0Value.store.getShape();
                        if (cachedShape_ == arg0Value.store.getShape()) {
                            Object[] keys_ = DynamicObjectStorage.keyArray(arg0Value);
                            // Example: a first shape with 3 keys gives count 0, so an entry is
                            // made; a second shape gives count 1, still allowed; a third shape
                            // gives count 2, no entry is made and lenData stays null, so control
                            // goes on to cachedKeys. A shape with 16 or more keys never gets a
                            // cachedLen entry.
                            if (keys_.length < 16 && count < 2) {
                                // The new entry links to the old head, so it is prepended and the
                                // existing entries stay unchanged.
                                lenData = new CachedLenData(lenDataOriginal);
                                Objects.requireNonNull(cachedShape_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                lenData.cachedShape_ = cachedShape_;
                                lenData.keys_ = keys_;
                                // Reuses the shared reader when another case already created it,
                                // otherwise inserts a new child node into this node.
                                ReadAttributeFromPythonObjectNode readNodeShared = this.readNode;
                                ReadAttributeFromPythonObjectNode newValue_;
                                if (readNodeShared != null) {
                                    newValue_ = readNodeShared;
                                } else {
                                    newValue_ = this.insert(ReadAttributeFromPythonObjectNode.create());
                                    if (newValue_ == null) {
                                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                // Another thread may have stored a reader meanwhile; this keeps
                                // the one already stored so all cases use one instance.
                                if (this.readNode == null) {
                                    this.readNode = newValue_;
                                }
                                // Publishes the entry only if the head is still the one read at
                                // the top; on failure the loop restarts and the search sees the
                                // other thread's entry.
                                if (!CACHED_LEN_CACHE_UPDATER.compareAndSet(this, lenDataOriginal, lenData)) {
                                    continue;
                                }
                                // The case bit is set only after the entry is reachable through
                                // the list head.
                                state_0 = state_0 | 0b1 /* add-state_0-bit-0 */;
                                this.state_0_ = state_0;
                            }
                        }
                    }
                    // Either a matching entry was found or one was just added; otherwise the break
                    // lets control fall through to the next case.
                    if (lenData != null) {
                        return DynamicObjectStorage.LengthNode.cachedLen(arg0Value, lenData.cachedShape_, lenData.keys_, this.readNode);
                    }
                    break;
                }
            }
            // cachedKeys is tried unless the general length case is already active.
            if ((state_0 & 0b100) == 0) {
                while (true) {
                    int count = 0;
                    CachedKeysData keysData = CACHED_KEYS_CACHE_UPDATER.getVolatile(this);
                    CachedKeysData keysDataOriginal = keysData;
                    for (; keysData != null; keysData = keysData.next_) {
                        ReadAttributeFromPythonObjectNode readNode_ = this.readNode;
                        if (readNode_ != null && keysData.cachedShape_ == arg0Value.store.getShape()) {
                            break;
                        }
                        count++;
                    }
                    if (keysData == null) {
                        Shape cachedShape_ = arg0Value.store.getShape();
                        // Up to three cachedKeys entries are kept; a fourth distinct shape gives
                        // count 3 and goes to the general case. Unlike cachedLen, the key count is
                        // not bounded here.
                        if (cachedShape_ == arg0Value.store.getShape() && count < 3) {
                            keysData = new CachedKeysData(keysDataOriginal);
                            Objects.requireNonNull(cachedShape_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                            keysData.cachedShape_ = cachedShape_;
                            // The key array is read from the storage now and kept with the shape
                            // for later calls that see this shape.
                            keysData.keys_ = DynamicObjectStorage.keyArray(arg0Value);
                            ReadAttributeFromPythonObjectNode readNodeShared = this.readNode;
                            ReadAttributeFromPythonObjectNode newValue_;
                            if (readNodeShared != null) {
                                newValue_ = readNodeShared;
                            } else {
                                newValue_ = this.insert(ReadAttributeFromPythonObjectNode.create());
                                if (newValue_ == null) {
                                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.readNode == null) {
                                this.readNode = newValue_;
                            }
                            // Same publish-or-retry step as for cachedLen, on the cachedKeys head.
                            if (!CACHED_KEYS_CACHE_UPDATER.compareAndSet(this, keysDataOriginal, keysData)) {
                                continue;
                            }
                            // Activating cachedKeys retires cachedLen: its list is dropped and bit
                            // 0 cleared, so later calls use only cachedKeys entries or the general
                            // case.
                            this.cachedLen_cache = null;
                            state_0 = state_0 & 0xfffffffe /* remove-state_0-bit-0 */;
                            state_0 = state_0 | 0b10 /* add-state_0-bit-1 */;
                            this.state_0_ = state_0;
                        }
                    }
                    if (keysData != null) {
                        return DynamicObjectStorage.LengthNode.cachedKeys(arg0Value, keysData.cachedShape_, keysData.keys_, this.readNode);
                    }
                    break;
                }
            }
            // General case: it holds for any shape, so it ends the chain; reaching it clears both
            // shape caches and leaves only bit 2 of the case bits set.
            ReadAttributeFromPythonObjectNode readNodeShared = this.readNode;
            ReadAttributeFromPythonObjectNode newValue_;
            if (readNodeShared != null) {
                newValue_ = readNodeShared;
            } else {
                newValue_ = this.insert(ReadAttributeFromPythonObjectNode.create());
                if (newValue_ == null) {
                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.readNode == null) {
                // The fence orders the child node's setup writes before the store that publishes
                // it, so a thread that sees the reference sees a fully set-up node.
                VarHandle.storeStoreFence();
                this.readNode = newValue_;
            }
            // Both shape caches are dropped, so the node no longer holds any shapes or key arrays.
            this.cachedLen_cache = null;
            this.cachedKeys_cache = null;
            state_0 = state_0 & 0xfffffffc /* remove-state_0-bit-0-and-1 */;
            state_0 = state_0 | 0b100 /* add-state_0-bit-2 */;
            this.state_0_ = state_0;
            return DynamicObjectStorage.LengthNode.length(arg0Value, newValue_);
        }

        /**
         * Returns a fresh node with state zero, so its first execute call takes the slow path.
         */
        @NeverDefault
        public static DynamicObjectStorage.LengthNode create() {
            return new LengthNodeGen();
        }

        @NeverDefault
        public static DynamicObjectStorage.LengthNode getUncached() {
            return UNCACHED;
        }

        /**
         * One cachedLen entry: a shape and the key array read when the entry was made. Its fields
         * are written before compareAndSet publishes the entry and are not changed afterwards.
         */
        @GeneratedBy(DynamicObjectStorage.LengthNode.class)
        @DenyReplace
        private static final class CachedLenData implements DSLSupport.SpecializationDataNode {

            /**
             * Link to the older entry; lists are only prepended or reset to null, never reordered.
             */
            @CompilerDirectives.CompilationFinal final CachedLenData next_;
            @CompilerDirectives.CompilationFinal Shape cachedShape_;
            /**
             * dimensions = 1 lets compiled code treat the array elements as constants too, not
             * only the array reference.
             */
            @CompilerDirectives.CompilationFinal(dimensions = 1) Object[] keys_;

            CachedLenData(CachedLenData next_) {
                this.next_ = next_;
            }

        }

        /**
         * One cachedKeys entry with the same layout as CachedLenData, kept as a separate type so
         * each list has its own head and handle.
         */
        @GeneratedBy(DynamicObjectStorage.LengthNode.class)
        @DenyReplace
        private static final class CachedKeysData implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal final CachedKeysData next_;
            @CompilerDirectives.CompilationFinal Shape cachedShape_;
            @CompilerDirectives.CompilationFinal(dimensions = 1) Object[] keys_;

            CachedKeysData(CachedKeysData next_) {
                this.next_ = next_;
            }

        }

        /**
         * Uncached variant for callers outside a specialized tree; it cannot be adopted as a child
         * and uses uncached helper nodes on each call.
         */
        @GeneratedBy(DynamicObjectStorage.LengthNode.class)
        @DenyReplace
        private static final class Uncached extends DynamicObjectStorage.LengthNode implements UnadoptableNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public int execute(DynamicObjectStorage arg0Value) {
                // Always uses the general length case with the uncached attribute reader, whatever
                // the shape.
                return DynamicObjectStorage.LengthNode.length(arg0Value, ReadAttributeFromPythonObjectNode.getUncached());
            }

        }
    }

    /**
     * GetItemNode offered only as an inlined node or the uncached instance. Keys are routed by
     * type: TruffleString, PString that passes the exact check, and everything else, which goes to
     * GetItemNoStringKeyNode.
     */
    @GeneratedBy(DynamicObjectStorage.GetItemNode.class)
    static final class GetItemNodeGen {

        /**
         * Accessor for the state word inside PstringData; the static helper nodes below take bit
         * ranges of that word, so their state lives in the PstringData object passed to them as
         * inlining target.
         */
        private static final InlineSupport.StateField PSTRING_GET_ITEM_NODE_PSTRING_STATE_0_UPDATER = InlineSupport.StateField.create(PstringData.lookup_(), "pstring_state_0_");
        /**
         * Exact check for PString keys, using 3 bits from bit 2 of the PstringData state.
         */
        private static final PyUnicodeCheckExactNode INLINED_PSTRING_IS_BUILTIN_STRING_ = PyUnicodeCheckExactNodeGen.inline(InlineSupport.InlineTarget.create(PyUnicodeCheckExactNode.class,
                        new InlineSupport.InlinableField[]{PSTRING_GET_ITEM_NODE_PSTRING_STATE_0_UPDATER.subUpdater(2, 3)}));
        /**
         * String cast for PString keys, using 8 bits from bit 5 of the PstringData state and that
         * object's four child slots.
         */
        private static final CastToTruffleStringNode INLINED_PSTRING_CAST_STR_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                        new InlineSupport.InlinableField[]{PSTRING_GET_ITEM_NODE_PSTRING_STATE_0_UPDATER.subUpdater(5, 8),
                                        InlineSupport.ReferenceField.create(PstringData.lookup_(), "pstring_castStr__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(PstringData.lookup_(), "pstring_castStr__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(PstringData.lookup_(), "pstring_castStr__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(PstringData.lookup_(), "pstring_castStr__field4_", Node.class)}));
        /**
         * Profile for the missing-value branch of the pstring case, using the two bits from bit
         * 13; bits 0 and 1 of that word stay free for the case's own flags.
         */
        private static final InlinedConditionProfile INLINED_PSTRING_NO_VALUE_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                        new InlineSupport.InlinableField[]{PSTRING_GET_ITEM_NODE_PSTRING_STATE_0_UPDATER.subUpdater(13, 2)}));
        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static DynamicObjectStorage.GetItemNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached dispatcher: tests the key type on every call and passes uncached helpers,
         * keeping no state.
         */
        @GeneratedBy(DynamicObjectStorage.GetItemNode.class)
        @DenyReplace
        private static final class Uncached extends DynamicObjectStorage.GetItemNode implements UnadoptableNode {

            @Override
            public Object execute(Frame frame, Node inliningTarget, DynamicObjectStorage self, Object key, long keyHash) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // TruffleString keys go to the string case with the uncached reader and profile.
                if (key instanceof TruffleString) {
                    return DynamicObjectStorage.GetItemNode.string(inliningTarget, self, (TruffleString) key, keyHash, ReadAttributeFromPythonObjectNode.getUncached(), InlinedConditionProfile.getUncached());
                } else if (key instanceof PString) {
                    // A PString counts as a string key only when the exact check passes; any other
                    // PString, like any other object, takes the non-string path below.
                    if (PyUnicodeCheckExactNodeGen.getUncached().execute(inliningTarget, ((PString) key))) {
                        return DynamicObjectStorage.GetItemNode.pstring(inliningTarget, self, ((PString) key), keyHash, PyUnicodeCheckExactNodeGen.getUncached(), CastToTruffleStringNode.getUncached(), ReadAttributeFromPythonObjectNode.getUncached(), InlinedConditionProfile.getUncached());
                    }
                }
                // Example: an int key, or a PString that fails the exact check, reaches this call.
                return DynamicObjectStorage.GetItemNode.nonStringKey(frame, self, key, keyHash, GetItemNoStringKeyNodeGen.getUncached());
            }

        }

        /**
         * Inlined GetItemNode: the object holds only field accessors, while the state, shared
         * reader, PstringData cache and fallback node live in fields of the node passed as
         * inliningTarget.
         */
        @GeneratedBy(DynamicObjectStorage.GetItemNode.class)
        @DenyReplace
        private static final class Inlined extends DynamicObjectStorage.GetItemNode implements UnadoptableNode {

            /**
             * 5-bit state: bit 0 string case, bit 1 pstring case, bit 2 fallback case, bits 3 and
             * 4 the string case's missing-value profile.
             */
            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<ReadAttributeFromPythonObjectNode> readKey;
            private final InlineSupport.ReferenceField<GetItemNodeGen.PstringData> pstring_cache;
            private final InlineSupport.ReferenceField<DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode> fallback_getItemNoStringKeyNode_;
            private final InlinedConditionProfile string_noValueProfile_;

            /**
             * Binds the accessors to the inlining target's fields in the order inline() declares
             * them: the state first, then the three references.
             */
            private Inlined(InlineSupport.InlineTarget inlineTarget) {
                assert inlineTarget.getTargetClass().isAssignableFrom(DynamicObjectStorage.GetItemNode.class);
                this.state_0_ = inlineTarget.getState(0, 5);
                this.readKey = inlineTarget.getReference(1, ReadAttributeFromPythonObjectNode.class);
                this.pstring_cache = inlineTarget.getReference(2, GetItemNodeGen.PstringData.class);
                this.fallback_getItemNoStringKeyNode_ = inlineTarget.getReference(3, DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode.class);
                // The string profile is carved out of the same state word, above the three case
                // bits.
                this.string_noValueProfile_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                                new InlineSupport.InlinableField[]{state_0_.subUpdater(3, 2)}));
            }

            /**
             * Guard of the fallback case: it accepts a key only when no string case could take it.
             * A TruffleString is refused while the string case is inactive, and a PString is
             * refused while the PstringData is missing or not yet marked by bit 0, or when the
             * exact check passes.
             */
            private boolean fallbackGuard_(int state_0, Node inliningTarget, DynamicObjectStorage self, Object key, long keyHash) {
                if ((state_0 & 0b1) == 0 && (key instanceof TruffleString)) {
                    return false;
                }
                // Example: a PString that fails the exact check passes this guard once a marked
                // PstringData exists, so the fallback handles it.
                if (key instanceof PString) {
                    GetItemNodeGen.PstringData s2_ = this.pstring_cache.get(inliningTarget);
                    if (s2_ == null || (s2_.pstring_state_0_ & 0b1) == 0 || GetItemNodeGen.INLINED_PSTRING_IS_BUILTIN_STRING_.execute(s2_, ((PString) key))) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Tries the active cases in the order string, pstring, fallback; a case whose cached
             * node is still null or whose guard fails is skipped, and if none fits the call
             * respecializes.
             */
            @Override
            public Object execute(Frame frame, Node inliningTarget, DynamicObjectStorage self, Object key, long keyHash) {
                int state_0 = this.state_0_.get(inliningTarget);
                if ((state_0 & 0b111) != 0) {
                    // Any TruffleString is served once bit 0 is set, regardless of the storage's
                    // shape.
                    if ((state_0 & 0b1) != 0 && key instanceof TruffleString) {
                        TruffleString key_ = (TruffleString) key;
                        ReadAttributeFromPythonObjectNode readKey_ = this.readKey.get(inliningTarget);
                        if (readKey_ != null) {
                            assert (InlineSupport.validate(inliningTarget, this.state_0_));
                            return DynamicObjectStorage.GetItemNode.string(inliningTarget, self, key_, keyHash, readKey_, string_noValueProfile_);
                        }
                    }
                    // The pstring case needs its PstringData, bit 1 set in that object, the shared
                    // reader and a passing exact check; the helper nodes run with the PstringData
                    // as their inlining target.
                    if ((state_0 & 0b10) != 0 && key instanceof PString) {
                        PString key1 = (PString) key;
                        GetItemNodeGen.PstringData s2_ = this.pstring_cache.get(inliningTarget);
                        if (s2_ != null) {
                            if ((s2_.pstring_state_0_ & 0b10) != 0) {
                                ReadAttributeFromPythonObjectNode readKey1 = this.readKey.get(inliningTarget);
                                if (readKey1 != null) {
                                    if (GetItemNodeGen.INLINED_PSTRING_IS_BUILTIN_STRING_.execute(s2_, key1)) {
                                        return DynamicObjectStorage.GetItemNode.pstring(s2_, self, key1, keyHash, GetItemNodeGen.INLINED_PSTRING_IS_BUILTIN_STRING_, GetItemNodeGen.INLINED_PSTRING_CAST_STR_, readKey1, GetItemNodeGen.INLINED_PSTRING_NO_VALUE_PROFILE_);
                                    }
                                }
                            }
                        }
                    }
                    // The fallback guard is checked on every call because string cases may have
                    // been added after the fallback.
                    if ((state_0 & 0b100) != 0) {
                        DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode s4_ = this.fallback_getItemNoStringKeyNode_.get(inliningTarget);
                        if (s4_ != null) {
                            if (fallbackGuard_(state_0, inliningTarget, self, key, keyHash)) {
                                return DynamicObjectStorage.GetItemNode.nonStringKey(frame, self, key, keyHash, s4_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, inliningTarget, self, key, keyHash);
            }

            /**
             * Picks the first case whose type test fits, prepares its cached state and runs it. A
             * string case can be added beside an active fallback; no case here removes another.
             */
            private Object executeAndSpecialize(Frame frame, Node inliningTarget, DynamicObjectStorage self, Object key, long keyHash) {
                int state_0 = this.state_0_.get(inliningTarget);
                // Any TruffleString takes the string case; it needs only the shared reader, so
                // this path has no entry limit.
                if (key instanceof TruffleString) {
                    TruffleString key_ = (TruffleString) key;
                    ReadAttributeFromPythonObjectNode readKeyShared = this.readKey.get(inliningTarget);
                    ReadAttributeFromPythonObjectNode newValue_;
                    if (readKeyShared != null) {
                        newValue_ = readKeyShared;
                    } else {
                        newValue_ = inliningTarget.insert(ReadAttributeFromPythonObjectNode.create());
                        if (newValue_ == null) {
                            throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    // Stores the reader only if none is set yet, so all cases keep the same
                    // instance.
                    if (this.readKey.get(inliningTarget) == null) {
                        VarHandle.storeStoreFence();
                        this.readKey.set(inliningTarget, newValue_);
                    }
                    state_0 = state_0 | 0b1 /* add-state_0-bit-0 */;
                    this.state_0_.set(inliningTarget, state_0);
                    assert (InlineSupport.validate(inliningTarget, this.state_0_));
                    return DynamicObjectStorage.GetItemNode.string(inliningTarget, self, key_, keyHash, newValue_, this.string_noValueProfile_);
                }
                // The pstring case keeps at most one PstringData with the case active; the loop
                // retries when compareAndSet finds that another thread changed the cache.
                if (key instanceof PString) {
                    PString key1 = (PString) key;
                    while (true) {
                        int counter2 = 0;
                        GetItemNodeGen.PstringData alternative17 = this.pstring_cache.getVolatile(inliningTarget);
                        GetItemNodeGen.PstringData original17 = alternative17;
                        // An existing PstringData that cannot serve this key is set aside; if it
                        // already has the case active, counter2 becomes 1 and no replacement is
                        // made, so the key goes to the fallback.
                        if (alternative17 != null && ((alternative17.pstring_state_0_ & 0b10) == 0 || this.readKey.get(inliningTarget) == null ||
                                        !GetItemNodeGen.INLINED_PSTRING_IS_BUILTIN_STRING_.execute(alternative17, key1))) {
                            // Only an object that already has the case active uses up the single
                            // slot; a marked-only object may be replaced.
                            if ((alternative17.pstring_state_0_ & 0b10) != 0) {
                                counter2++;
                            }
                            alternative17 = null;
                        }
                        // A new PstringData is built when there is none yet or the existing one
                        // has not activated the case.
                        if (alternative17 == null && counter2 < 1) {
                            alternative17 = inliningTarget.insert(new GetItemNodeGen.PstringData());
                            // A fresh object has bit 0 clear, so it is first marked and published
                            // on its own; this lets fallbackGuard_ run the exact check on it even
                            // if this key fails that check. The case bit is then set on a copy.
                            if ((alternative17.pstring_state_0_ & 0b1) == 0) {
                                alternative17.pstring_state_0_ = alternative17.pstring_state_0_ | 0b1;
                                if (!this.pstring_cache.compareAndSet(inliningTarget, original17, alternative17)) {
                                    continue;
                                }
                                original17 = alternative17;
                                // The copy replaces the just-published object only at the later
                                // compareAndSet; until then other threads see the marked-only
                                // version.
                                alternative17 = inliningTarget.insert(new GetItemNodeGen.PstringData(alternative17));
                            }
                            // The exact check runs on the copy, so its profile bits are recorded
                            // in the object about to be published.
                            if (GetItemNodeGen.INLINED_PSTRING_IS_BUILTIN_STRING_.execute(alternative17, key1)) {
                                ReadAttributeFromPythonObjectNode readKeyShared = this.readKey.get(inliningTarget);
                                ReadAttributeFromPythonObjectNode newValue_;
                                if (readKeyShared != null) {
                                    newValue_ = readKeyShared;
                                } else {
                                    newValue_ = alternative17.insert(ReadAttributeFromPythonObjectNode.create());
                                    if (newValue_ == null) {
                                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                    }
                                }
                                if (this.readKey.get(inliningTarget) == null) {
                                    this.readKey.set(inliningTarget, newValue_);
                                }
                                // Setting bit 1 on the copy and swapping it in replaces the
                                // marked-only object; if another thread changed the cache, the
                                // loop starts over with that thread's version.
                                alternative17.pstring_state_0_ = alternative17.pstring_state_0_ | 0b10;
                                if (!this.pstring_cache.compareAndSet(inliningTarget, original17, alternative17)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b10 /* add-state_0-bit-1 */;
                                this.state_0_.set(inliningTarget, state_0);
                            } else {
                                // The exact check failed, so the pstring case does not apply and
                                // control falls to the fallback; the marked object stays
                                // published.
                                alternative17 = null;
                            }
                        }
                        if (alternative17 != null) {
                            return DynamicObjectStorage.GetItemNode.pstring(alternative17, self, key1, keyHash, GetItemNodeGen.INLINED_PSTRING_IS_BUILTIN_STRING_, GetItemNodeGen.INLINED_PSTRING_CAST_STR_, this.readKey.get(inliningTarget), GetItemNodeGen.INLINED_PSTRING_NO_VALUE_PROFILE_);
                        }
                        break;
                    }
                }
                // Fallback for every key not taken above: a new GetItemNoStringKeyNode is inserted
                // as a child of the inlining target.
                DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode newValue_ = inliningTarget.insert(GetItemNoStringKeyNodeGen.create());
                Objects.requireNonNull(newValue_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // The fence publishes the fully built node before the reference and bit 2 become
                // visible.
                VarHandle.storeStoreFence();
                this.fallback_getItemNoStringKeyNode_.set(inliningTarget, newValue_);
                state_0 = state_0 | 0b100 /* add-state_0-bit-2 */;
                this.state_0_.set(inliningTarget, state_0);
                return DynamicObjectStorage.GetItemNode.nonStringKey(frame, self, key, keyHash, newValue_);
            }

        }

        /**
         * Creates an inlined instance over fields supplied by the caller: a 5-bit state field and
         * three node references for the reader, the PstringData cache and the fallback node.
         */
        @NeverDefault
        public static DynamicObjectStorage.GetItemNode inline(
                        @InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 5, value = InlineSupport.StateField.class),
                                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget inlineTarget) {
            return new GetItemNodeGen.Inlined(inlineTarget);
        }

        /**
         * Per-node data for the pstring case and also the inlining target of the three static
         * helper nodes, whose state and child nodes are stored in its fields.
         */
        @GeneratedBy(DynamicObjectStorage.GetItemNode.class)
        @DenyReplace
        private static final class PstringData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bit 0 marks the object as set up, bit 1 the active pstring case, bits 2 to 4 the
             * exact check, bits 5 to 12 the string cast, bits 13 and 14 the missing-value profile.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int pstring_state_0_;

            /**
             * Child slots used by the inlined string cast.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node pstring_castStr__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node pstring_castStr__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node pstring_castStr__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node pstring_castStr__field4_;

            PstringData() {
            }

            /**
             * Copies the whole state word and the cast's children, so the copy keeps the
             * original's profile and cast state before its case bit is added.
             */
            PstringData(GetItemNodeGen.PstringData copy) {
                this.pstring_state_0_ = copy.pstring_state_0_;
                this.pstring_castStr__field1_ = copy.pstring_castStr__field1_;
                this.pstring_castStr__field2_ = copy.pstring_castStr__field2_;
                this.pstring_castStr__field3_ = copy.pstring_castStr__field3_;
                this.pstring_castStr__field4_ = copy.pstring_castStr__field4_;
            }

            /**
             * Gives the field accessors built in GetItemNodeGen access to this class's private
             * fields.
             */
            private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * Node for keys that are not string keys. Case notString serves a single cached shape with
         * fewer than 16 keys, using the key list taken from that shape; any other storage moves
         * the node to notStringLoop, which serves every shape.
         */
        @GeneratedBy(DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode.class)
        static final class GetItemNoStringKeyNodeGen extends DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode {

            /**
             * One state word shared by this node's case bits and its three inlined helpers.
             */
            private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Equality node using 15 bits from bit 2 of the state word plus two child slots.
             */
            private static final PyObjectRichCompareBool INLINED_EQ_NODE = PyObjectRichCompareBoolNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectRichCompareBool.class,
                            new InlineSupport.InlinableField[]{STATE_0_UPDATER.subUpdater(2, 15),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "eqNode_field1_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "eqNode_field2_", Node.class)}));
            /**
             * Hash node using 7 bits from bit 17 plus three child slots.
             */
            private static final PyObjectHashNode INLINED_HASH_NODE = PyObjectHashNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectHashNode.class,
                            new InlineSupport.InlinableField[]{STATE_0_UPDATER.subUpdater(17, 7),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "hashNode_field1_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "hashNode_field2_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "hashNode_field3_", Node.class)}));
            /**
             * Missing-value profile using bits 24 and 25.
             */
            private static final InlinedConditionProfile INLINED_NO_VALUE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                            new InlineSupport.InlinableField[]{STATE_0_UPDATER.subUpdater(24, 2)}));
            /**
             * Handle giving the single notString entry a volatile read and compareAndSet during
             * specialization.
             */
            static final InlineSupport.ReferenceField<NotStringData> NOT_STRING_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "notString_cache",
                            NotStringData.class);
            private static final Uncached UNCACHED = new Uncached();

            /**
             * Bit 0 marks notString and bit 1 notStringLoop; the higher bits belong to the inlined
             * helpers, so case updates must leave them intact, which the masks in
             * executeAndSpecialize do.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

            /**
             * Attribute reader shared by both cases.
             */
            @Child private ReadAttributeFromPythonObjectNode readKey;

            @Child @InlineSupport.UnsafeAccessedField private Node eqNode_field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node eqNode_field2_;

            @Child @InlineSupport.UnsafeAccessedField private Node hashNode_field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node hashNode_field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node hashNode_field3_;

            /**
             * At most one entry, since executeAndSpecialize adds one only while counter1 is below
             * 1.
             */
            @Child @InlineSupport.UnsafeAccessedField private NotStringData notString_cache;

            private GetItemNoStringKeyNodeGen() {
            }

            /**
             * Runs notString while the storage still has the cached shape, else notStringLoop if
             * active; the helpers get this node as inlining target because their state is in its
             * fields.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public Object execute(Frame frame, DynamicObjectStorage self, Object key, long keyHash) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11) != 0) {
                    if ((state_0 & 0b1) != 0) {
                        NotStringData s0_ = this.notString_cache;
                        if (s0_ != null) {
                            ReadAttributeFromPythonObjectNode readKey_ = this.readKey;
                            // Matches by shape identity; the key-list length check mirrors the
                            // creation limit of 16.
                            if (readKey_ != null && s0_.cachedShape_ == self.store.getShape() && s0_.keyList_.length < 16) {
                                Node inliningTarget = this;
                                return DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode.notString(frame, self, key, keyHash, inliningTarget, readKey_, s0_.cachedShape_, s0_.keyList_, INLINED_EQ_NODE, INLINED_HASH_NODE, INLINED_NO_VALUE_PROFILE);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0) {
                        ReadAttributeFromPythonObjectNode readKey_ = this.readKey;
                        if (readKey_ != null) {
                            Node inliningTarget = this;
                            return DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode.notStringLoop(frame, self, key, keyHash, inliningTarget, readKey_, INLINED_EQ_NODE, INLINED_HASH_NODE, INLINED_NO_VALUE_PROFILE);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, self, key, keyHash);
            }

            /**
             * Respecializes: reuses or adds the single notString entry, and otherwise moves to
             * notStringLoop for good.
             */
            private Object executeAndSpecialize(Frame frame, DynamicObjectStorage self, Object key, long keyHash) {
                int state_0 = this.state_0_;
                Node inliningTarget = null;
                // Once notStringLoop is active, notString is not tried again.
                if ((state_0 & 0b10) == 0) {
                    while (true) {
                        int counter1 = 0;
                        NotStringData alternative3 = NOT_STRING_CACHE_UPDATER.getVolatile(this);
                        NotStringData original3 = alternative3;
                        // A cached entry for another shape is counted and set aside; with a limit
                        // of one, a second shape ends notString.
                        if (alternative3 != null) {
                            ReadAttributeFromPythonObjectNode readKey_ = this.readKey;
                            if (readKey_ != null && alternative3.cachedShape_ == self.store.getShape() && alternative3.keyList_.length < 16) {
                                inliningTarget = this;
                            } else {
                                counter1++;
                                alternative3 = null;
                            }
                        }
                        // Example: a first call with a shape holding 5 keys creates the entry; a
                        // later call with a different shape finds counter1 = 1 and falls through
                        // to notStringLoop.
                        if (alternative3 == null && counter1 < 1) {
                            Shape cachedShape_ = self.store.getShape();
                            if (cachedShape_ == self.store.getShape()) {
                                // The key list is read from the shape rather than the storage, so
                                // it belongs to the cached shape; 16 or more keys means no entry
                                // and the loop case is used.
                                Object[] keyList_ = DynamicObjectStorage.keyArray(cachedShape_);
                                if (keyList_.length < 16) {
                                    alternative3 = this.insert(new NotStringData());
                                    inliningTarget = this;
                                    ReadAttributeFromPythonObjectNode readKey_ = this.readKey;
                                    ReadAttributeFromPythonObjectNode newValue_;
                                    if (readKey_ != null) {
                                        newValue_ = readKey_;
                                    } else {
                                        newValue_ = alternative3.insert(ReadAttributeFromPythonObjectNode.create());
                                        if (newValue_ == null) {
                                            throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                    }
                                    // Set only if still unset, so a reader stored by the other
                                    // case is kept.
                                    if (this.readKey == null) {
                                        this.readKey = newValue_;
                                    }
                                    Objects.requireNonNull(cachedShape_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                                    alternative3.cachedShape_ = cachedShape_;
                                    alternative3.keyList_ = keyList_;
                                    // Publishes the entry only if the cache is unchanged since the
                                    // volatile read; otherwise the loop starts over.
                                    if (!NOT_STRING_CACHE_UPDATER.compareAndSet(this, original3, alternative3)) {
                                        continue;
                                    }
                                    state_0 = state_0 | 0b1 /* add-state_0-bit-0 */;
                                    this.state_0_ = state_0;
                                }
                            }
                        }
                        if (alternative3 != null) {
                            return DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode.notString(frame, self, key, keyHash, inliningTarget, this.readKey, alternative3.cachedShape_, alternative3.keyList_, INLINED_EQ_NODE, INLINED_HASH_NODE, INLINED_NO_VALUE_PROFILE);
                        }
                        break;
                    }
                }
                Node inliningTarget1 = null;
                inliningTarget1 = this;
                ReadAttributeFromPythonObjectNode readKeyShared = this.readKey;
                ReadAttributeFromPythonObjectNode newValue_;
                if (readKeyShared != null) {
                    newValue_ = readKeyShared;
                } else {
                    newValue_ = this.insert(ReadAttributeFromPythonObjectNode.create());
                    if (newValue_ == null) {
                        throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.readKey == null) {
                    VarHandle.storeStoreFence();
                    this.readKey = newValue_;
                }
                // Switching to notStringLoop drops the cached entry and clears bit 0 while keeping
                // the helper bits.
                this.notString_cache = null;
                state_0 = (state_0 & 0xfffffffe) | 0b10 /* add-state_0-bit-1 */;
                this.state_0_ = state_0;
                return DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode.notStringLoop(frame, self, key, keyHash, inliningTarget1, newValue_, INLINED_EQ_NODE, INLINED_HASH_NODE, INLINED_NO_VALUE_PROFILE);
            }

            /**
             * Returns a fresh node with state zero, so its first call specializes.
             */
            @NeverDefault
            public static DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode create() {
                return new GetItemNodeGen.GetItemNoStringKeyNodeGen();
            }

            @NeverDefault
            public static DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode getUncached() {
                return UNCACHED;
            }

            @GeneratedBy(DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode.class)
            @DenyReplace
            private static final class NotStringData extends Node implements DSLSupport.SpecializationDataNode {

                @CompilerDirectives.CompilationFinal Shape cachedShape_;
                @CompilerDirectives.CompilationFinal(dimensions = 1) Object[] keyList_;

                NotStringData() {
                }

            }

            /**
             * Uncached variant: always runs notStringLoop with uncached helpers and itself as
             * inlining target.
             */
            @GeneratedBy(DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode.class)
            @DenyReplace
            private static final class Uncached extends DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode implements UnadoptableNode {

                @Override
                public Object execute(Frame frame, DynamicObjectStorage self, Object key, long keyHash) {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return DynamicObjectStorage.GetItemNode.GetItemNoStringKeyNode.notStringLoop(frame, self, key, keyHash, this, ReadAttributeFromPythonObjectNode.getUncached(), PyObjectRichCompareBool.getUncached(),
                                    PyObjectHashNodeGen.getUncached(), InlinedConditionProfile.getUncached());
                }

            }
        }
    }

    /**
     * ClearNode offered as an inlined node or the uncached instance. It chooses by the backing
     * store: clearPlain resets the shape of a store that is not a Python object, clearObjectBacked
     * handles one that is.
     */
    @GeneratedBy(DynamicObjectStorage.ClearNode.class)
    static final class ClearNodeGen {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Uncached variant: decides the case on every call with uncached helper nodes.
         */
        @GeneratedBy(DynamicObjectStorage.ClearNode.class)
        @DenyReplace
        private static final class Uncached extends DynamicObjectStorage.ClearNode implements UnadoptableNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public HashingStorage execute(Node inliningTarget, HashingStorage self) {
                // Only DynamicObjectStorage is handled; the two store tests are opposites, so for
                // that type one of them matches and other storages end in the exception.
                if (self instanceof DynamicObjectStorage) {
                    if (!PGuards.isPythonObject(((DynamicObjectStorage) self).getStore())) {
                        return DynamicObjectStorage.ClearNode.clearPlain(((DynamicObjectStorage) self), DynamicObject.ResetShapeNode.getUncached());
                    } else if (PGuards.isPythonObject(((DynamicObjectStorage) self).getStore())) {
                        return DynamicObjectStorage.ClearNode.clearObjectBacked(inliningTarget, ((DynamicObjectStorage) self), HiddenAttr.ReadNode.getUncached());
                    }
                }
                throw newUnsupportedSpecializationException2(this, inliningTarget, self);
            }

        }

        /**
         * Inlined ClearNode; its state and the reset node live in fields of the inlining target.
         */
        @GeneratedBy(DynamicObjectStorage.ClearNode.class)
        @DenyReplace
        private static final class Inlined extends DynamicObjectStorage.ClearNode implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<DynamicObject.ResetShapeNode> clearPlain_resetShapeNode_;
            private final InlineSupport.ReferenceField<Node> clearObjectBacked_readHiddenAttrNode__field1_;
            private final HiddenAttr.ReadNode clearObjectBacked_readHiddenAttrNode_;

            private Inlined(InlineSupport.InlineTarget inlineTarget) {
                assert inlineTarget.getTargetClass().isAssignableFrom(DynamicObjectStorage.ClearNode.class);
                // 3-bit state: bit 0 clearPlain, bit 1 clearObjectBacked, bit 2 the inlined
                // hidden-attribute reader.
                this.state_0_ = inlineTarget.getState(0, 3);
                this.clearPlain_resetShapeNode_ = inlineTarget.getReference(1, DynamicObject.ResetShapeNode.class);
                this.clearObjectBacked_readHiddenAttrNode__field1_ = inlineTarget.getReference(2, Node.class);
                // The hidden-attribute reader is inlined into the same state word and one child
                // reference, so it needs no node object of its own.
                this.clearObjectBacked_readHiddenAttrNode_ = HiddenAttrFactory.ReadNodeGen.inline(InlineSupport.InlineTarget.create(HiddenAttr.ReadNode.class,
                                new InlineSupport.InlinableField[]{state_0_.subUpdater(2, 1), clearObjectBacked_readHiddenAttrNode__field1_}));
            }

            @Override
            public HashingStorage execute(Node inliningTarget, HashingStorage self) {
                int state_0 = this.state_0_.get(inliningTarget);
                // Both cases require a DynamicObjectStorage; within it the store test picks which
                // active case runs.
                if ((state_0 & 0b11) != 0 && (self instanceof DynamicObjectStorage)) {
                    DynamicObjectStorage self_ = (DynamicObjectStorage) self;
                    if ((state_0 & 0b1) != 0) {
                        DynamicObject.ResetShapeNode resetShapeNode_ = this.clearPlain_resetShapeNode_.get(inliningTarget);
                        // clearPlain needs its reset node and a store that is not a Python object.
                        if (resetShapeNode_ != null && !PGuards.isPythonObject(self_.getStore())) {
                            return DynamicObjectStorage.ClearNode.clearPlain(self_, resetShapeNode_);
                        }
                    }
                    // clearObjectBacked needs only its bit and a store that is a Python object.
                    if ((state_0 & 0b10) != 0 && PGuards.isPythonObject(self_.getStore())) {
                        assert (InlineSupport.validate(inliningTarget, this.state_0_, this.clearObjectBacked_readHiddenAttrNode__field1_));
                        return DynamicObjectStorage.ClearNode.clearObjectBacked(inliningTarget, self_, this.clearObjectBacked_readHiddenAttrNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, self);
            }

            private HashingStorage executeAndSpecialize(Node inliningTarget, HashingStorage self) {
                int state_0 = this.state_0_.get(inliningTarget);
                if (self instanceof DynamicObjectStorage) {
                    DynamicObjectStorage self_ = (DynamicObjectStorage) self;
                    // clearPlain creates its ResetShapeNode on first use and publishes it after
                    // the fence before setting bit 0.
                    if (!PGuards.isPythonObject(self_.getStore())) {
                        DynamicObject.ResetShapeNode resetShapeNode_ = inliningTarget.insert(DynamicObject.ResetShapeNode.create());
                        Objects.requireNonNull(resetShapeNode_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                        VarHandle.storeStoreFence();
                        this.clearPlain_resetShapeNode_.set(inliningTarget, resetShapeNode_);
                        state_0 = state_0 | 0b1 /* add-state_0-bit-0 */;
                        this.state_0_.set(inliningTarget, state_0);
                        return DynamicObjectStorage.ClearNode.clearPlain(self_, resetShapeNode_);
                    }
                    // clearObjectBacked needs only its bit set, since its reader is inlined and
                    // keeps its state in the fields bound in the constructor.
                    if (PGuards.isPythonObject(self_.getStore())) {
                        state_0 = state_0 | 0b10 /* add-state_0-bit-1 */;
                        this.state_0_.set(inliningTarget, state_0);
                        assert (InlineSupport.validate(inliningTarget, this.state_0_, this.clearObjectBacked_readHiddenAttrNode__field1_));
                        return DynamicObjectStorage.ClearNode.clearObjectBacked(inliningTarget, self_, this.clearObjectBacked_readHiddenAttrNode_);
                    }
                }
                // Any other HashingStorage type ends here and is reported with the inlining target
                // and storage as arguments.
                throw ClearNodeGen.newUnsupportedSpecializationException2(this, inliningTarget, self);
            }

        }

        /**
         * Kept behind a boundary so building the exception stays out of compiled code.
         */
        @CompilerDirectives.TruffleBoundary
        private static UnsupportedSpecializationException newUnsupportedSpecializationException2(Node thisNode, Object inliningTarget, Object self) {
            return new UnsupportedSpecializationException(thisNode, null, new Object[]{inliningTarget, self});
        }

        /**
         * Creates an inlined instance over a 3-bit state field and two node references, for the
         * reset node and the hidden-attribute reader.
         */
        @NeverDefault
        public static DynamicObjectStorage.ClearNode inline(
                        @InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 3, value = InlineSupport.StateField.class),
                                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget inlineTarget) {
            return new ClearNodeGen.Inlined(inlineTarget);
        }

        @NeverDefault
        public static DynamicObjectStorage.ClearNode getUncached() {
            return ClearNodeGen.UNCACHED;
        }
    }

    /**
     * Copy node with one case that copies the storage through a CopyPropertiesNode, offered
     * inlined or uncached.
     */
    @GeneratedBy(DynamicObjectStorage.Copy.class)
    static final class CopyNodeGen {

        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(DynamicObjectStorage.Copy.class)
        @DenyReplace
        private static final class Uncached extends DynamicObjectStorage.Copy implements UnadoptableNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            DynamicObjectStorage execute(Node inliningTarget, DynamicObjectStorage self) {
                // Uses itself as the node argument of copy, together with the uncached
                // CopyPropertiesNode.
                return DynamicObjectStorage.Copy.copy(self, this, DynamicObject.CopyPropertiesNode.getUncached());
            }

        }

        /**
         * Inlined Copy: one state bit marks that the CopyPropertiesNode reference has been set.
         */
        @GeneratedBy(DynamicObjectStorage.Copy.class)
        @DenyReplace
        private static final class Inlined extends DynamicObjectStorage.Copy implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<DynamicObject.CopyPropertiesNode> copyPropertiesNode_;

            private Inlined(InlineSupport.InlineTarget inlineTarget) {
                assert inlineTarget.getTargetClass().isAssignableFrom(DynamicObjectStorage.Copy.class);
                this.state_0_ = inlineTarget.getState(0, 1);
                this.copyPropertiesNode_ = inlineTarget.getReference(1, DynamicObject.CopyPropertiesNode.class);
            }

            @Override
            DynamicObjectStorage execute(Node inliningTarget, DynamicObjectStorage self) {
                // The node must be non-null as well as the bit set; otherwise the call takes the
                // slow path.
                int state_0 = this.state_0_.get(inliningTarget);
                if (state_0 != 0) {
                    DynamicObject.CopyPropertiesNode copyPropertiesNode_ = this.copyPropertiesNode_.get(inliningTarget);
                    if (copyPropertiesNode_ != null) {
                        return DynamicObjectStorage.Copy.copy(self, inliningTarget, copyPropertiesNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, self);
            }

            /**
             * Creates the CopyPropertiesNode, publishes it after the fence, sets the bit and
             * copies in the same call.
             */
            private DynamicObjectStorage executeAndSpecialize(Node inliningTarget, DynamicObjectStorage self) {
                int state_0 = this.state_0_.get(inliningTarget);
                Node inliningTarget1 = null;
                inliningTarget1 = inliningTarget;
                DynamicObject.CopyPropertiesNode newValue_ = inliningTarget.insert(DynamicObject.CopyPropertiesNode.create());
                Objects.requireNonNull(newValue_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.copyPropertiesNode_.set(inliningTarget, newValue_);
                state_0 = state_0 | 0b1 /* add-state_0-bit-0 */;
                this.state_0_.set(inliningTarget, state_0);
                return DynamicObjectStorage.Copy.copy(self, inliningTarget1, newValue_);
            }

        }

        /**
         * Creates an inlined instance over a 1-bit state field and one node reference.
         */
        @NeverDefault
        public static DynamicObjectStorage.Copy inline(
                        @InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 1, value = InlineSupport.StateField.class),
                                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget inlineTarget) {
            return new CopyNodeGen.Inlined(inlineTarget);
        }

        @NeverDefault
        public static DynamicObjectStorage.Copy getUncached() {
            return CopyNodeGen.UNCACHED;
        }
    }

    /**
     * DynamicObjectStorageSetStringKey with one case, doIt, which writes through a
     * DynamicObject.PutNode and also receives a branch profile named invalidateMro_.
     */
    @GeneratedBy(DynamicObjectStorage.DynamicObjectStorageSetStringKey.class)
    public static final class DynamicObjectStorageSetStringKeyNodeGen {

        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(DynamicObjectStorage.DynamicObjectStorageSetStringKey.class)
        @DenyReplace
        private static final class Uncached extends DynamicObjectStorage.DynamicObjectStorageSetStringKey implements UnadoptableNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public void execute(Node inliningTarget, HashingStorage storage, TruffleString key, Object value) {
                // Uncached write with the uncached put node and branch profile.
                DynamicObjectStorage.DynamicObjectStorageSetStringKey.doIt(inliningTarget, storage, key, value, DynamicObject.PutNode.getUncached(), InlinedBranchProfile.getUncached());
            }

        }

        @GeneratedBy(DynamicObjectStorage.DynamicObjectStorageSetStringKey.class)
        @DenyReplace
        private static final class Inlined extends DynamicObjectStorage.DynamicObjectStorageSetStringKey implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<DynamicObject.PutNode> putNode_;
            private final InlinedBranchProfile invalidateMro_;

            private Inlined(InlineSupport.InlineTarget inlineTarget) {
                assert inlineTarget.getTargetClass().isAssignableFrom(DynamicObjectStorage.DynamicObjectStorageSetStringKey.class);
                // 2-bit state: bit 0 marks the case active, bit 1 holds the invalidateMro_ branch
                // profile.
                this.state_0_ = inlineTarget.getState(0, 2);
                this.putNode_ = inlineTarget.getReference(1, DynamicObject.PutNode.class);
                this.invalidateMro_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(1, 1)));
            }

            @Override
            public void execute(Node inliningTarget, HashingStorage storage, TruffleString key, Object value) {
                int state_0 = this.state_0_.get(inliningTarget);
                // The write runs only when both the bit and the put node are set; otherwise the
                // call specializes first.
                if ((state_0 & 0b1) != 0) {
                    DynamicObject.PutNode putNode_ = this.putNode_.get(inliningTarget);
                    if (putNode_ != null) {
                        assert (InlineSupport.validate(inliningTarget, this.state_0_));
                        DynamicObjectStorage.DynamicObjectStorageSetStringKey.doIt(inliningTarget, storage, key, value, putNode_, this.invalidateMro_);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                executeAndSpecialize(inliningTarget, storage, key, value);
            }

            /**
             * Creates the put node, publishes it after the fence, marks the case and performs the
             * write in the same call.
             */
            private void executeAndSpecialize(Node inliningTarget, HashingStorage storage, TruffleString key, Object value) {
                int state_0 = this.state_0_.get(inliningTarget);
                DynamicObject.PutNode putNode_ = inliningTarget.insert(DynamicObject.PutNode.create());
                Objects.requireNonNull(putNode_, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.putNode_.set(inliningTarget, putNode_);
                state_0 = state_0 | 0b1 /* add-state_0-bit-0 */;
                this.state_0_.set(inliningTarget, state_0);
                assert (InlineSupport.validate(inliningTarget, this.state_0_));
                DynamicObjectStorage.DynamicObjectStorageSetStringKey.doIt(inliningTarget, storage, key, value, putNode_, this.invalidateMro_);
            }

        }

        /**
         * Creates an inlined instance over a 2-bit state field and one node reference for the put
         * node.
         */
        @NeverDefault
        public static DynamicObjectStorage.DynamicObjectStorageSetStringKey inline(
                        @InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 2, value = InlineSupport.StateField.class),
                                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget inlineTarget) {
            return new Inlined(inlineTarget);
        }

        @NeverDefault
        public static DynamicObjectStorage.DynamicObjectStorageSetStringKey getUncached() {
            return UNCACHED;
        }
    }
}
