/*
 * Builds and specializes the nodes that create and combine HashingStorage values. InitNodeGen
 * turns a mapping argument plus keyword arguments into a storage, and the other classes wrap one
 * helper operation each: adding into another storage, checking subset keys, comparing keys and
 * values, intersecting, diffing and testing disjointness. Each stateful node keeps a bit mask of
 * active cases; execute checks those bits and the case guards and calls the matching do-method.
 * When nothing matches, executeAndSpecialize runs under the node's lock, creates the child nodes
 * the case needs, sets its bit and then runs it. Every class except InitNodeGen also offers a
 * shared uncached instance that uses uncached libraries behind a TruffleBoundary.
 */
package com.oracle.graal.python.builtins.objects.common;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.GetDictStorageNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.AddToOtherInjectNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.DiffInjectNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.HasKeyNodeForSubsetKeys;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.InitNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.IntersectInjectionNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.IsDisjoinForEachAcc;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.IsDisjointForEachNode;
import com.oracle.graal.python.builtins.objects.common.HashingStorage.TestKeyValueEqual;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes.LenNode;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.builtins.ListNodes.FastConstructListNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallBinaryNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.TruffleLanguage.LanguageReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(HashingStorage.class)
public final class HashingStorageFactory {

    /**
     * Resolved once for the whole class and shared by every node below, which use it to make
     * PythonObjectLibrary instances that are cached for one receiver (create), dispatched with a
     * limit (createDispatched) or uncached (getUncached).
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Shared in the same way for HashingStorageLibrary; the argument given to createDispatched
     * below (1, 2 or 3) is the number of receiver kinds a dispatched library caches before it goes
     * generic.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Builds a HashingStorage from a mapping value and a keyword array. It picks one of eleven
     * cases: no value with or without keywords, four groups for PHashingCollection values, a
     * keys-attribute mapping case and two sequence cases. Cached and uncached variants of a case
     * exist where a library bound to one receiver kind can stop matching.
     */
    @GeneratedBy(HashingStorage.InitNode.class)
    public static final class InitNodeGen extends InitNode {

        /**
         * Active-case bits: 0b1 empty, 0b10 keywords only, 0b100/0b1000 cached/uncached PDict,
         * 0b10000/0b100000 cached/uncached PDictKwargs, 0b1000000/0b10000000 cached/generic
         * NoBuiltinKeysAttr, 0b100000000 Mapping, 0b1000000000 Sequence chain, 0b10000000000
         * SingleSequence. Zero means the node has not run yet. Bits are only added, except that a
         * cached bit is cleared at the moment its uncached replacement is set.
         */
        @CompilationFinal private volatile int stateBits;
        /**
         * Exclusion bits: 0b1 PDict, 0b10 PDictKwargs, 0b100 NoBuiltinKeysAttr, 0b1000 Sequence.
         * Once a bit is set here, the cached variant of that case is never created again, so the
         * node cannot flip back and forth between the two variants.
         */
        @CompilationFinal private volatile int excludeBits;

        /**
         * Looked up lazily, the first time a case that needs the context or the language is
         * specialized. Because each is assigned before the matching state bit is published,
         * execute reads them without a null check.
         */
        @CompilationFinal private ContextReference<PythonContext> pythonLanguageContextReference_;
        @CompilationFinal private LanguageReference<PythonLanguage> pythonLanguageReference_;

        /**
         * Children of the cached PDict case; non-null exactly while bit 0b100 is set, since both
         * are set together and cleared together.
         */
        @Child private PDictData dictCache;
        /**
         * Storage library and dict-storage node for the uncached PDict case (bit 0b1000); they are
         * inserted directly on this node because that case has no holder object.
         */
        @Child private HashingStorageLibrary dictLibSlow;
        @Child private GetDictStorageNode dictStorageNodeSlow;
        /**
         * Children of the cached PDictKwargs case, tied to bit 0b10000; kwargsLibSlow and
         * kwargsStorageNodeSlow below serve the uncached variant (bit 0b100000).
         */
        @Child private PDictKwargsData kwargsCache;
        @Child private HashingStorageLibrary kwargsLibSlow;
        @Child private GetDictStorageNode kwargsStorageNodeSlow;
        /**
         * Cached NoBuiltinKeysAttr children (bit 0b1000000); genericKeysAttrCache holds the
         * variant that uses an uncached collection library (bit 0b10000000).
         */
        @Child private NoBuiltinKeysAttrData keysAttrCache;
        @Child private GenericKeysAttrData genericKeysAttrCache;
        /**
         * Children of the Mapping case; it has one entry with no receiver-specific library, so its
         * guards alone decide whether it applies.
         */
        @Child private MappingData mappingCache;
        /**
         * Head of a linked chain of Sequence entries, newest first; each entry is bound to the
         * receiver kinds its iterableLib accepts, and the chain is capped by the call-site inline
         * cache depth.
         */
        @Child private SequenceData sequenceCache;
        /**
         * Replaces the whole Sequence chain once that chain is full; it uses an uncached iterable
         * library, so any receiver passes.
         */
        @Child private SingleSequenceData singleSequenceCache;

        private InitNodeGen() {
        }

        @Override
        @ExplodeLoop
        public HashingStorage execute(VirtualFrame frameValue, Object mappingValue, PKeyword[] kwargsValue) {
            // Reads the volatile bits once, so every check in this call works on the same snapshot
            // even if another thread specializes the node at the same time.
            int state_0 = stateBits;
            // With no bits set, the node falls straight through to specialization.
            if (state_0 != 0) /* Is-active */ {
                // The combined mask skips the instanceof test when neither PNone case is active; a
                // PNone that is not the no-value marker matches neither branch and goes on to the
                // later checks.
                if ((state_0 & 0b11) != 0 /* is-set PNone */ && mappingValue instanceof PNone) {
                    PNone mapping__ = (PNone) mappingValue;
                    // The case is chosen by the keyword array alone: with no value and no keywords
                    // doEmpty runs, and with keywords the branch below runs doKeywords.
                    if ((state_0 & 0b1) != 0 /* is-set PNone */ && PGuards.isNoValue(mapping__) && isEmpty(kwargsValue)) {
                        return doEmpty(mapping__, kwargsValue);
                    }
                    if ((state_0 & 0b10) != 0 /* is-set PNone */ && PGuards.isNoValue(mapping__) && !(isEmpty(kwargsValue))) {
                        return doKeywords(mapping__, kwargsValue);
                    }
                }
                // Mask 0b11111100 covers bits 2 to 7, the six PHashingCollection cases, so the
                // instanceof test is skipped when none of them is active.
                if ((state_0 & 0b11111100) != 0 /* is-set PHashingCollection */ && mappingValue instanceof PHashingCollection) {
                    PHashingCollection mapping1__ = (PHashingCollection) mappingValue;
                    if ((state_0 & 0b100) != 0 /* is-set PDict */) {
                        // The holder is read into a local once, so the guard and the call use the
                        // same children even if specialization swaps the field in between.
                        PDictData s1_ = dictCache;
                        if (s1_ != null) {
                            // accepts checks that the cached library was made for this receiver
                            // kind. The other guards repeat the specialization-time conditions
                            // exactly, so the cached case is used only where it was valid when
                            // created.
                            if (s1_.dictLib.accepts(mapping1__) && isEmpty(kwargsValue) && !(hasIterAttrButNotBuiltin(mapping1__, s1_.dictLib))) {
                                return doPDict(mapping1__, kwargsValue, s1_.dictLib, s1_.lib, s1_.getDictStorageNode);
                            }
                        }
                    }
                    // Uncached PDict variant. The encapsulating node is set to this node so that
                    // calls through uncached libraries see it as the current location, and the
                    // previous value is restored in finally even if a guard or the call throws.
                    if ((state_0 & 0b1000) != 0 /* is-set PDict */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // The guards are evaluated with the uncached library inside the try,
                            // because that library also relies on the encapsulating node.
                            if (isEmpty(kwargsValue)) {
                                PythonObjectLibrary s3_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (!(hasIterAttrButNotBuiltin(mapping1__, s3_))) {
                                    // The work goes through pDict1Boundary, a TruffleBoundary, so
                                    // compiled code stops there and does not inline the uncached
                                    // path.
                                    return pDict1Boundary(state_0, mapping1__, kwargsValue);
                                }
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Cached PDictKwargs needs non-empty keywords; it also needs the
                    // PythonContext, which is fetched from the stored reference on every call
                    // rather than cached.
                    if ((state_0 & 0b10000) != 0 /* is-set PDictKwargs */) {
                        PDictKwargsData s2_ = kwargsCache;
                        if (s2_ != null) {
                            if (s2_.iterLib.accepts(mapping1__) && !(isEmpty(kwargsValue)) && !(hasIterAttrButNotBuiltin(mapping1__, s2_.iterLib))) {
                                // This reference is non-null here because executeAndSpecialize
                                // assigns it before setting bit 0b10000.
                                ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                                PythonContext pythonContextValue0 = pythonLanguageContextReference__.get();
                                return doPDictKwargs(frameValue, mapping1__, kwargsValue, pythonContextValue0, s2_.iterLib, s2_.lib, s2_.getDictStorageNode);
                            }
                        }
                    }
                    // Uncached PDictKwargs: the same guards with an uncached library, and the
                    // storage library and node installed on this node itself.
                    if ((state_0 & 0b100000) != 0 /* is-set PDictKwargs */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            if (!(isEmpty(kwargsValue))) {
                                PythonObjectLibrary s6_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (!(hasIterAttrButNotBuiltin(mapping1__, s6_))) {
                                    ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                                    PythonContext pythonContextValue0 = pythonLanguageContextReference__.get();
                                    return doPDictKwargs(frameValue, mapping1__, kwargsValue, pythonContextValue0, s6_, this.kwargsLibSlow, this.kwargsStorageNodeSlow);
                                }
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // NoBuiltinKeysAttr takes the opposite guard to the PDict cases, so a
                    // collection goes here when hasIterAttrButNotBuiltin holds, whatever the
                    // keyword array holds.
                    if ((state_0 & 0b1000000) != 0 /* is-set NoBuiltinKeysAttr */) {
                        NoBuiltinKeysAttrData s7_ = keysAttrCache;
                        if (s7_ != null) {
                            if (s7_.colLib.accepts(mapping1__) && hasIterAttrButNotBuiltin(mapping1__, s7_.colLib)) {
                                // The language reference was assigned before bit 0b1000000 was
                                // set, so get() is safe here.
                                LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                                PythonLanguage pythonLanguageValue0 = pythonLanguageReference__.get();
                                return doNoBuiltinKeysAttr(frameValue, mapping1__, kwargsValue, pythonLanguageValue0, s7_.colLib, s7_.keysLib, s7_.lib, s7_.callKeysNode, s7_.callGetItemNode, s7_.nextNode, s7_.errorProfile);
                            }
                        }
                    }
                    // Generic variant: the holder carries everything except the collection
                    // library, which is taken uncached for each call, so the variant accepts any
                    // receiver kind.
                    if ((state_0 & 0b10000000) != 0 /* is-set NoBuiltinKeysAttr */) {
                        GenericKeysAttrData s10_ = genericKeysAttrCache;
                        if (s10_ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary s9_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (hasIterAttrButNotBuiltin(mapping1__, s9_)) {
                                    LanguageReference<PythonLanguage> s8_ = pythonLanguageReference_;
                                    PythonLanguage pythonLanguageValue = s8_.get();
                                    return doNoBuiltinKeysAttr(frameValue, mapping1__, kwargsValue, pythonLanguageValue, s9_, s10_.keysLib, s10_.lib, s10_.callKeysNode, s10_.callGetItemNode, s10_.nextNode, s10_.errorProfile);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Mapping is not tied to PHashingCollection: any value that is not a PDict but has
                // a keys attribute qualifies, including collections that matched none of the cases
                // above.
                if ((state_0 & 0b100000000) != 0 /* is-set Mapping */) {
                    MappingData s21_ = mappingCache;
                    if (s21_ != null) {
                        if (!(isPDict(mappingValue)) && hasKeysAttribute(mappingValue)) {
                            LanguageReference<PythonLanguage> pythonLanguageReference__ = this.pythonLanguageReference_;
                            PythonLanguage pythonLanguageValue = pythonLanguageReference__.get();
                            return doMapping(frameValue, mappingValue, kwargsValue, pythonLanguageValue, s21_.lib, s21_.keysLib, s21_.callKeysNode, s21_.callGetItemNode, s21_.nextNode, s21_.errorProfile);
                        }
                    }
                }
                // Both sequence cases need a PythonObject receiver; mask 0b11000000000 skips the
                // instanceof test when neither is active.
                if ((state_0 & 0b11000000000) != 0 /* is-set Sequence || SingleSequence */ && mappingValue instanceof PythonObject) {
                    PythonObject mapping21__ = (PythonObject) mappingValue;
                    if ((state_0 & 0b1000000000) != 0 /* is-set Sequence */) {
                        SequenceData s14_ = sequenceCache;
                        // The chain is walked from the newest entry, and the first entry whose
                        // library accepts the receiver and whose guards hold is used. If the walk
                        // reaches null, the code drops to the single-sequence check or to
                        // specialization.
                        while (s14_ != null) {
                            // The guards exclude the no-value marker, PDicts and anything with a
                            // keys attribute, so values that the Mapping case can take never reach
                            // the sequence path.
                            if ((s14_.iterableLib.accepts(mapping21__)) && !(PGuards.isNoValue(mapping21__)) && !(isPDict(mapping21__)) && !(hasKeysAttribute(mapping21__))) {
                                LanguageReference<PythonLanguage> s13_ = pythonLanguageReference_;
                                PythonLanguage pythonLanguageValue0 = s13_.get();
                                return doSequence(frameValue, mapping21__, kwargsValue, pythonLanguageValue0, s14_.lib, s14_.iterableLib, s14_.raise, s14_.nextNode, s14_.createListNode, s14_.getItemNode, s14_.seqLenNode, s14_.lengthTwoProfile, s14_.errorProfile, s14_.isTypeErrorProfile);
                            }
                            s14_ = s14_.next;
                        }
                    }
                    // The single-sequence variant has no accepts check, so once it is active it
                    // serves every PythonObject that passes the three guards.
                    if ((state_0 & 0b10000000000) != 0 /* is-set SingleSequence */) {
                        SingleSequenceData s19_ = singleSequenceCache;
                        if (s19_ != null) {
                            if (!(PGuards.isNoValue(mapping21__)) && !(isPDict(mapping21__)) && !(hasKeysAttribute(mapping21__))) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    LanguageReference<PythonLanguage> s18_ = pythonLanguageReference_;
                                    PythonLanguage pythonLanguageValue0 = s18_.get();
                                    PythonObjectLibrary s17_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    return doSequence(frameValue, mapping21__, kwargsValue, pythonLanguageValue0, s19_.lib, s17_, s19_.raise, s19_.nextNode, s19_.createListNode, s19_.getItemNode, s19_.seqLenNode, s19_.lengthTwoProfile, s19_.errorProfile, s19_.isTypeErrorProfile);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    
                }
                
            }
            // No active case matched. Compiled code that assumed the current set of cases is
            // dropped before the node rewrites itself.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, mappingValue, kwargsValue);
        }

        /**
         * Runs the uncached PDict case with a fresh uncached PythonObjectLibrary and with the
         * storage library and dict-storage node that were inserted when bit 0b1000 was set; this
         * is the method execute calls for that case.
         */
        @TruffleBoundary
        private HashingStorage pDict1Boundary(int state_0, PHashingCollection mapping1__, PKeyword[] kwargsValue) {
            PythonObjectLibrary s3_ = PYTHON_OBJECT_LIBRARY_.getUncached();
            return doPDict(mapping1__, kwargsValue, s3_, this.dictLibSlow, this.dictStorageNodeSlow);
        }

        /**
         * Tries the cases in the same order as execute. For the first one that matches, it creates
         * and inserts its children, records its bit, releases the lock and runs it. If nothing
         * matches, it throws UnsupportedSpecializationException.
         */
        private HashingStorage executeAndSpecialize(VirtualFrame frameValue, Object mappingValue, PKeyword[] kwargsValue) {
            // The lock serializes specialization among threads sharing this node; execute itself
            // reads the bits without locking, which is why they are volatile.
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                // The bits are read again under the lock, because another thread may have
                // specialized between this thread's failed execute and acquiring the lock.
                int state_0 = stateBits;
                int exclude = excludeBits;
                if (mappingValue instanceof PNone) {
                    PNone mapping__ = (PNone) mappingValue;
                    if (PGuards.isNoValue(mapping__) && isEmpty(kwargsValue)) {
                        // The new bit is published before unlocking, so other threads see the case
                        // at once. The lock is then released before the do-method runs, so it is
                        // not held during the operation itself, and hasLock is cleared so the
                        // finally block does not unlock twice.
                        this.stateBits = state_0 | 0b1 /* add-active PNone */;
                        lock.unlock();
                        hasLock = false;
                        return doEmpty(mapping__, kwargsValue);
                    }
                    if (PGuards.isNoValue(mapping__) && !(isEmpty(kwargsValue))) {
                        this.stateBits = state_0 | 0b10 /* add-active PNone */;
                        lock.unlock();
                        hasLock = false;
                        return doKeywords(mapping__, kwargsValue);
                    }
                }
                if (mappingValue instanceof PHashingCollection) {
                    PHashingCollection mapping1__ = (PHashingCollection) mappingValue;
                    // The cached PDict variant is considered only until the uncached one has
                    // replaced it.
                    if ((exclude & 0b1) == 0 /* is-not-excluded PDict */) {
                        PDictData s1_ = dictCache;
                        boolean s1_duplicatedFound_ = false;
                        // If another thread already installed a matching cache, that cache is
                        // reused rather than replaced.
                        if ((state_0 & 0b100) != 0 /* is-set PDict */) {
                            if (s1_.dictLib.accepts(mapping1__) && isEmpty(kwargsValue) && !(hasIterAttrButNotBuiltin(mapping1__, s1_.dictLib))) {
                                s1_duplicatedFound_ = true;
                            }
                        }
                        if (!s1_duplicatedFound_ && isEmpty(kwargsValue)) {
                            // The library is made for this exact receiver and adopted by this node
                            // so the guard can be evaluated with it; it is adopted again by the
                            // new holder below.
                            PythonObjectLibrary s3_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(mapping1__));
                            // The cache has a single entry, so a second receiver kind fails the
                            // is-not-set test here. Example: the first PDict installs bit 0b100; a
                            // later collection that this library rejects does not create a cache
                            // here and continues to the uncached variant below, which replaces the
                            // cache.
                            if (!(hasIterAttrButNotBuiltin(mapping1__, s3_)) && (state_0 & 0b100) == 0 /* is-not-set PDict */) {
                                s1_ = this.insert(new PDictData());
                                s1_.dictLib = s1_.insertAccessor(s3_);
                                // The storage library is dispatched with a limit of 3, so it is
                                // shared by whatever storage kinds this call site sees up to that
                                // count.
                                s1_.lib = s1_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(3));
                                s1_.getDictStorageNode = s1_.insertAccessor(GetDictStorageNode.create());
                                this.dictCache = s1_;
                                this.stateBits = state_0 | 0b100 /* add-active PDict */;
                                s1_duplicatedFound_ = true;
                            }
                        }
                        if (s1_duplicatedFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doPDict(mapping1__, kwargsValue, s1_.dictLib, s1_.lib, s1_.getDictStorageNode);
                        }
                    }
                    // Reached when the cached variant is excluded or cannot take this receiver;
                    // with empty keywords and the iter guard failing, the uncached variant takes
                    // over for good.
                    PythonObjectLibrary s3_ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        // Because of short-circuit evaluation, the uncached library is fetched
                        // only when the keyword array is empty.
                        if (isEmpty(kwargsValue) && !(hasIterAttrButNotBuiltin(mapping1__, (s3_ = PYTHON_OBJECT_LIBRARY_.getUncached())))) {
                            this.dictLibSlow = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(3));
                            this.dictStorageNodeSlow = super.insert(GetDictStorageNode.create());
                            // Replacing the cached case means four steps together: exclude it,
                            // drop its holder, clear its bit and set the uncached bit. Together
                            // they keep execute from seeing a state bit for a null holder.
                            this.excludeBits = exclude | 0b1 /* add-exclude PDict */;
                            this.dictCache = null;
                            state_0 = (state_0 & ~0b100) /* remove-active PDict */;
                            this.stateBits = state_0 | 0b1000 /* add-active PDict */;
                            lock.unlock();
                            hasLock = false;
                            return doPDict(mapping1__, kwargsValue, s3_, this.dictLibSlow, this.dictStorageNodeSlow);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                    PDictKwargsData s2_ = null;
                    ContextReference<PythonContext> pythonLanguageContextReference__ = null;
                    // PDictKwargs follows the same cached-then-uncached pattern as PDict, but for
                    // non-empty keywords and with a storage library limit of 2.
                    if ((exclude & 0b10) == 0 /* is-not-excluded PDictKwargs */) {
                        s2_ = kwargsCache;
                        boolean s2_duplicatedFound_ = false;
                        if ((state_0 & 0b10000) != 0 /* is-set PDictKwargs */) {
                            if (s2_.iterLib.accepts(mapping1__) && !(isEmpty(kwargsValue)) && !(hasIterAttrButNotBuiltin(mapping1__, s2_.iterLib))) {
                                s2_duplicatedFound_ = true;
                                pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                                // The context reference is looked up only once for the node and
                                // stored, both on this reuse path and when creating a new cache.
                                if (pythonLanguageContextReference__ == null) {
                                    this.pythonLanguageContextReference_ = pythonLanguageContextReference__ = lookupContextReference(PythonLanguage.class);
                                }
                            }
                        }
                        if (!s2_duplicatedFound_ && !(isEmpty(kwargsValue))) {
                            PythonObjectLibrary s6_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(mapping1__));
                            if (!(hasIterAttrButNotBuiltin(mapping1__, s6_)) && (state_0 & 0b10000) == 0 /* is-not-set PDictKwargs */) {
                                s2_ = this.insert(new PDictKwargsData());
                                pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                                if (pythonLanguageContextReference__ == null) {
                                    this.pythonLanguageContextReference_ = pythonLanguageContextReference__ = lookupContextReference(PythonLanguage.class);
                                }
                                s2_.iterLib = s2_.insertAccessor(s6_);
                                s2_.lib = s2_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                                s2_.getDictStorageNode = s2_.insertAccessor(GetDictStorageNode.create());
                                this.kwargsCache = s2_;
                                this.stateBits = state_0 | 0b10000 /* add-active PDictKwargs */;
                                s2_duplicatedFound_ = true;
                            }
                        }
                        if (s2_duplicatedFound_) {
                            lock.unlock();
                            hasLock = false;
                            // Both ways of setting s2_duplicatedFound_ also assign the context
                            // reference, so get() cannot hit null here.
                            return doPDictKwargs(frameValue, mapping1__, kwargsValue, pythonLanguageContextReference__.get(), s2_.iterLib, s2_.lib, s2_.getDictStorageNode);
                        }
                    }
                    PythonObjectLibrary s6_ = null;
                    encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    prev_ = encapsulating_.set(this);
                    try {
                        if (!(isEmpty(kwargsValue)) && !(hasIterAttrButNotBuiltin(mapping1__, (s6_ = PYTHON_OBJECT_LIBRARY_.getUncached())))) {
                            pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                            if (pythonLanguageContextReference__ == null) {
                                this.pythonLanguageContextReference_ = pythonLanguageContextReference__ = lookupContextReference(PythonLanguage.class);
                            }
                            ContextReference<PythonContext> pythonLanguageContextReference___ = this.pythonLanguageContextReference_;
                            PythonContext pythonContextValue0 = pythonLanguageContextReference___.get();
                            this.kwargsLibSlow = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                            this.kwargsStorageNodeSlow = super.insert(GetDictStorageNode.create());
                            this.excludeBits = exclude | 0b10 /* add-exclude PDictKwargs */;
                            this.kwargsCache = null;
                            state_0 = (state_0 & ~0b10000) /* remove-active PDictKwargs */;
                            this.stateBits = state_0 | 0b100000 /* add-active PDictKwargs */;
                            lock.unlock();
                            hasLock = false;
                            return doPDictKwargs(frameValue, mapping1__, kwargsValue, pythonContextValue0, s6_, this.kwargsLibSlow, this.kwargsStorageNodeSlow);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                    // NoBuiltinKeysAttr follows the same cached-then-generic pattern, for
                    // collections where hasIterAttrButNotBuiltin holds.
                    NoBuiltinKeysAttrData s7_ = null;
                    LanguageReference<PythonLanguage> pythonLanguageReference__ = null;
                    if ((exclude & 0b100) == 0 /* is-not-excluded NoBuiltinKeysAttr */) {
                        s7_ = keysAttrCache;
                        boolean s7_duplicatedFound_ = false;
                        if ((state_0 & 0b1000000) != 0 /* is-set NoBuiltinKeysAttr */) {
                            if (s7_.colLib.accepts(mapping1__) && hasIterAttrButNotBuiltin(mapping1__, s7_.colLib)) {
                                s7_duplicatedFound_ = true;
                                pythonLanguageReference__ = this.pythonLanguageReference_;
                                if (pythonLanguageReference__ == null) {
                                    this.pythonLanguageReference_ = pythonLanguageReference__ = lookupLanguageReference(PythonLanguage.class);
                                }
                            }
                        }
                        if (!s7_duplicatedFound_) {
                            PythonObjectLibrary s9_ = super.insert(PYTHON_OBJECT_LIBRARY_.create(mapping1__));
                            if (hasIterAttrButNotBuiltin(mapping1__, s9_) && (state_0 & 0b1000000) == 0 /* is-not-set NoBuiltinKeysAttr */) {
                                s7_ = this.insert(new NoBuiltinKeysAttrData());
                                pythonLanguageReference__ = this.pythonLanguageReference_;
                                if (pythonLanguageReference__ == null) {
                                    this.pythonLanguageReference_ = pythonLanguageReference__ = lookupLanguageReference(PythonLanguage.class);
                                }
                                s7_.colLib = s7_.insertAccessor(s9_);
                                // The keys library is dispatched with the call-site inline cache
                                // depth option as its limit, not a fixed number.
                                s7_.keysLib = s7_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                                s7_.lib = s7_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(3));
                                // Lookup nodes for keys and __getitem__ on the argument are handed
                                // to doNoBuiltinKeysAttr together with the next-element node and
                                // the error profile.
                                s7_.callKeysNode = s7_.insertAccessor(LookupAndCallUnaryNode.create("keys"));
                                s7_.callGetItemNode = s7_.insertAccessor(LookupAndCallBinaryNode.create("__getitem__"));
                                s7_.nextNode = s7_.insertAccessor(GetNextNode.create());
                                s7_.errorProfile = s7_.insertAccessor(IsBuiltinClassProfile.create());
                                this.keysAttrCache = s7_;
                                this.stateBits = state_0 | 0b1000000 /* add-active NoBuiltinKeysAttr */;
                                s7_duplicatedFound_ = true;
                            }
                        }
                        if (s7_duplicatedFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doNoBuiltinKeysAttr(frameValue, mapping1__, kwargsValue, pythonLanguageReference__.get(), s7_.colLib, s7_.keysLib, s7_.lib, s7_.callKeysNode, s7_.callGetItemNode, s7_.nextNode, s7_.errorProfile);
                        }
                    }
                    // Between the cached and uncached variants of PDict, PDictKwargs and
                    // NoBuiltinKeysAttr, both outcomes of the iter-attribute guard and of the
                    // keyword check are covered.
                    PythonObjectLibrary s9_ = null;
                    LanguageReference<PythonLanguage> s8_ = null;
                    encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    prev_ = encapsulating_.set(this);
                    try {
                        s9_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                        if (hasIterAttrButNotBuiltin(mapping1__, s9_)) {
                            // The generic variant has no exclusion check and no accepts guard;
                            // once the iter-attribute guard holds it is installed, and it replaces
                            // the cached NoBuiltinKeysAttr entry.
                            GenericKeysAttrData s10_ = this.insert(new GenericKeysAttrData());
                            s8_ = this.pythonLanguageReference_;
                            if (s8_ == null) {
                                this.pythonLanguageReference_ = s8_ = lookupLanguageReference(PythonLanguage.class);
                            }
                            LanguageReference<PythonLanguage> s8___ = this.pythonLanguageReference_;
                            PythonLanguage pythonLanguageValue = s8___.get();
                            s10_.keysLib = s10_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                            s10_.lib = s10_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(3));
                            s10_.callKeysNode = s10_.insertAccessor(LookupAndCallUnaryNode.create("keys"));
                            s10_.callGetItemNode = s10_.insertAccessor(LookupAndCallBinaryNode.create("__getitem__"));
                            s10_.nextNode = s10_.insertAccessor(GetNextNode.create());
                            s10_.errorProfile = s10_.insertAccessor(IsBuiltinClassProfile.create());
                            this.genericKeysAttrCache = s10_;
                            // The same four-step swap as for PDict: exclude the cached variant,
                            // drop its holder, clear bit 0b1000000 and set 0b10000000.
                            this.excludeBits = exclude | 0b100 /* add-exclude NoBuiltinKeysAttr */;
                            this.keysAttrCache = null;
                            state_0 = (state_0 & ~0b1000000) /* remove-active NoBuiltinKeysAttr */;
                            this.stateBits = state_0 | 0b10000000 /* add-active NoBuiltinKeysAttr */;
                            lock.unlock();
                            hasLock = false;
                            return doNoBuiltinKeysAttr(frameValue, mapping1__, kwargsValue, pythonLanguageValue, s9_, s10_.keysLib, s10_.lib, s10_.callKeysNode, s10_.callGetItemNode, s10_.nextNode, s10_.errorProfile);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                MappingData s21_ = null;
                LanguageReference<PythonLanguage> s20_ = null;
                // The Mapping case is tried for any value, not only collections; it is checked
                // before the sequence cases, whose guards reject values with a keys attribute.
                if (!(isPDict(mappingValue)) && hasKeysAttribute(mappingValue)) {
                    s21_ = this.insert(new MappingData());
                    s20_ = this.pythonLanguageReference_;
                    if (s20_ == null) {
                        this.pythonLanguageReference_ = s20_ = lookupLanguageReference(PythonLanguage.class);
                    }
                    LanguageReference<PythonLanguage> s20___ = this.pythonLanguageReference_;
                    // The language is read through the stored reference rather than the local, but
                    // both refer to the same field value at this point.
                    PythonLanguage pythonLanguageValue = s20___.get();
                    s21_.lib = s21_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(3));
                    s21_.keysLib = s21_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                    s21_.callKeysNode = s21_.insertAccessor(LookupAndCallUnaryNode.create("keys"));
                    s21_.callGetItemNode = s21_.insertAccessor(LookupAndCallBinaryNode.create("__getitem__"));
                    s21_.nextNode = s21_.insertAccessor(GetNextNode.create());
                    s21_.errorProfile = s21_.insertAccessor(IsBuiltinClassProfile.create());
                    this.mappingCache = s21_;
                    this.stateBits = state_0 | 0b100000000 /* add-active Mapping */;
                    lock.unlock();
                    hasLock = false;
                    return doMapping(frameValue, mappingValue, kwargsValue, pythonLanguageValue, s21_.lib, s21_.keysLib, s21_.callKeysNode, s21_.callGetItemNode, s21_.nextNode, s21_.errorProfile);
                }
                // Sequence entries form a chain bounded by the inline cache depth; once the chain
                // is full, the single-sequence variant replaces it.
                if (mappingValue instanceof PythonObject) {
                    PythonObject mapping21__ = (PythonObject) mappingValue;
                    SequenceData s14_ = null;
                    LanguageReference<PythonLanguage> s13_ = null;
                    if ((exclude & 0b1000) == 0 /* is-not-excluded Sequence */) {
                        // Counts the entries already walked, so a new one is added only while
                        // fewer than the configured depth exist. Example: if the depth is 2 and
                        // two entries exist, a third receiver kind walks both (count 2), fails 2 <
                        // 2 and falls to the single-sequence case.
                        int s14_count__ = 0;
                        s14_ = sequenceCache;
                        // If a matching entry is found, the walk stops with s14_ non-null and the
                        // language reference set; otherwise it ends at null.
                        if ((state_0 & 0b1000000000) != 0 /* is-set Sequence */) {
                            while (s14_ != null) {
                                if ((s14_.iterableLib.accepts(mapping21__)) && !(PGuards.isNoValue(mapping21__)) && !(isPDict(mapping21__)) && !(hasKeysAttribute(mapping21__))) {
                                    s13_ = pythonLanguageReference_;
                                    if (s13_ == null) {
                                        pythonLanguageReference_ = s13_ = lookupLanguageReference(PythonLanguage.class);
                                    }
                                    break;
                                }
                                s14_ = s14_.next;
                                s14_count__++;
                            }
                        }
                        // A null s14_ here means either that no chain exists yet or that the walk
                        // found no entry for this receiver.
                        if (s14_ == null && !(PGuards.isNoValue(mapping21__)) && !(isPDict(mapping21__)) && !(hasKeysAttribute(mapping21__)) && s14_count__ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                            // The new entry takes the current head as its next link, so it is
                            // prepended and checked first on later calls.
                            s14_ = this.insert(new SequenceData(sequenceCache));
                            s13_ = this.pythonLanguageReference_;
                            if (s13_ == null) {
                                this.pythonLanguageReference_ = s13_ = lookupLanguageReference(PythonLanguage.class);
                            }
                            s14_.lib = s14_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(3));
                            // The iterable library is bound to this receiver's kind; that binding
                            // is what the accepts check in execute tests.
                            s14_.iterableLib = s14_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(mapping21__));
                            s14_.raise = s14_.insertAccessor(PRaiseNode.create());
                            s14_.nextNode = s14_.insertAccessor(GetNextNode.create());
                            s14_.createListNode = s14_.insertAccessor(FastConstructListNode.create());
                            s14_.getItemNode = s14_.insertAccessor(LookupAndCallBinaryNode.create("__getitem__"));
                            s14_.seqLenNode = s14_.insertAccessor(LenNode.create());
                            // A ConditionProfile is not a node, so it is assigned directly rather
                            // than inserted; the field is marked CompilationFinal instead.
                            s14_.lengthTwoProfile = ConditionProfile.createBinaryProfile();
                            s14_.errorProfile = s14_.insertAccessor(IsBuiltinClassProfile.create());
                            s14_.isTypeErrorProfile = s14_.insertAccessor(IsBuiltinClassProfile.create());
                            this.sequenceCache = s14_;
                            this.stateBits = state_0 | 0b1000000000 /* add-active Sequence */;
                        }
                        // s14_ is non-null only when an entry was found or created, and both paths
                        // also assign s13_, so get() is safe.
                        if (s14_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doSequence(frameValue, mapping21__, kwargsValue, s13_.get(), s14_.lib, s14_.iterableLib, s14_.raise, s14_.nextNode, s14_.createListNode, s14_.getItemNode, s14_.seqLenNode, s14_.lengthTwoProfile, s14_.errorProfile, s14_.isTypeErrorProfile);
                        }
                    }
                    PythonObjectLibrary s17_ = null;
                    LanguageReference<PythonLanguage> s18_ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        // Reached when Sequence is excluded or the chain is full. The
                        // single-sequence variant is installed and the chain is dropped, excluded
                        // and its bit cleared.
                        if (!(PGuards.isNoValue(mapping21__)) && !(isPDict(mapping21__)) && !(hasKeysAttribute(mapping21__))) {
                            SingleSequenceData s19_ = this.insert(new SingleSequenceData());
                            s18_ = this.pythonLanguageReference_;
                            if (s18_ == null) {
                                this.pythonLanguageReference_ = s18_ = lookupLanguageReference(PythonLanguage.class);
                            }
                            LanguageReference<PythonLanguage> s18___ = this.pythonLanguageReference_;
                            PythonLanguage pythonLanguageValue0 = s18___.get();
                            s19_.lib = s19_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(3));
                            s17_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            s19_.raise = s19_.insertAccessor(PRaiseNode.create());
                            s19_.nextNode = s19_.insertAccessor(GetNextNode.create());
                            s19_.createListNode = s19_.insertAccessor(FastConstructListNode.create());
                            s19_.getItemNode = s19_.insertAccessor(LookupAndCallBinaryNode.create("__getitem__"));
                            s19_.seqLenNode = s19_.insertAccessor(LenNode.create());
                            s19_.lengthTwoProfile = ConditionProfile.createBinaryProfile();
                            s19_.errorProfile = s19_.insertAccessor(IsBuiltinClassProfile.create());
                            s19_.isTypeErrorProfile = s19_.insertAccessor(IsBuiltinClassProfile.create());
                            this.singleSequenceCache = s19_;
                            this.excludeBits = exclude | 0b1000 /* add-exclude Sequence */;
                            this.sequenceCache = null;
                            state_0 = (state_0 & ~0b1000000000) /* remove-active Sequence */;
                            this.stateBits = state_0 | 0b10000000000 /* add-active SingleSequence */;
                            lock.unlock();
                            hasLock = false;
                            return doSequence(frameValue, mapping21__, kwargsValue, pythonLanguageValue0, s19_.lib, s17_, s19_.raise, s19_.nextNode, s19_.createListNode, s19_.getItemNode, s19_.seqLenNode, s19_.lengthTwoProfile, s19_.errorProfile, s19_.isTypeErrorProfile);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                    
                }
                // No case accepted the arguments. The node is reported with null child entries
                // because both values are passed in directly, not produced by child nodes.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, mappingValue, kwargsValue);
            } finally {
                // Every successful path has already unlocked and cleared hasLock; this releases
                // the lock only when node creation, a guard or the final throw left it held.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * UNINITIALIZED with no bits set. MONOMORPHIC with exactly one bit and at most one
         * sequence entry. POLYMORPHIC otherwise, including a single Sequence bit with a chain of
         * two or more entries.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = stateBits;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & (state_0 - 1)) == 0) /* is-single-active  */ {
                if (this.sequenceCache == null || this.sequenceCache.next == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Each call returns a new, unspecialized node with no bits set.
         */
        public static InitNode create() {
            return new InitNodeGen();
        }

        /**
         * Holds the three children of the cached PDict case, so the case can be installed or
         * dropped by swapping the single dictCache field.
         */
        @GeneratedBy(InitNode.class)
        private static final class PDictData extends Node {

            @Child PythonObjectLibrary dictLib;
            @Child HashingStorageLibrary lib;
            @Child GetDictStorageNode getDictStorageNode;

            PDictData() {
            }

            /**
             * A holder reports NONE so that it does not affect the cost reported for the enclosing
             * node.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Exposes the protected insert so the enclosing node can adopt children into this
             * holder while building it.
             */
            final <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
        /**
         * Holds the iteration library, storage library and dict-storage node of the cached
         * PDictKwargs case.
         */
        @GeneratedBy(InitNode.class)
        private static final class PDictKwargsData extends Node {

            @Child PythonObjectLibrary iterLib;
            @Child HashingStorageLibrary lib;
            @Child GetDictStorageNode getDictStorageNode;

            PDictKwargsData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            final <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
        /**
         * Holds the children of the cached NoBuiltinKeysAttr case; colLib is bound to one receiver
         * kind and is what its accepts guard tests.
         */
        @GeneratedBy(InitNode.class)
        private static final class NoBuiltinKeysAttrData extends Node {

            @Child PythonObjectLibrary colLib;
            @Child PythonObjectLibrary keysLib;
            @Child HashingStorageLibrary lib;
            @Child LookupAndCallUnaryNode callKeysNode;
            @Child LookupAndCallBinaryNode callGetItemNode;
            @Child GetNextNode nextNode;
            @Child IsBuiltinClassProfile errorProfile;

            NoBuiltinKeysAttrData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            final <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
        /**
         * Same children as NoBuiltinKeysAttrData minus the collection library, which the generic
         * variant takes uncached for each call.
         */
        @GeneratedBy(InitNode.class)
        private static final class GenericKeysAttrData extends Node {

            @Child PythonObjectLibrary keysLib;
            @Child HashingStorageLibrary lib;
            @Child LookupAndCallUnaryNode callKeysNode;
            @Child LookupAndCallBinaryNode callGetItemNode;
            @Child GetNextNode nextNode;
            @Child IsBuiltinClassProfile errorProfile;

            GenericKeysAttrData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            final <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
        /**
         * Holds the children of the Mapping case; it has no receiver-bound library, so nothing
         * here limits which values it serves.
         */
        @GeneratedBy(InitNode.class)
        private static final class MappingData extends Node {

            @Child HashingStorageLibrary lib;
            @Child PythonObjectLibrary keysLib;
            @Child LookupAndCallUnaryNode callKeysNode;
            @Child LookupAndCallBinaryNode callGetItemNode;
            @Child GetNextNode nextNode;
            @Child IsBuiltinClassProfile errorProfile;

            MappingData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            final <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
        /**
         * One entry of the Sequence chain, bound through iterableLib to the receiver kinds it
         * accepts.
         */
        @GeneratedBy(InitNode.class)
        private static final class SequenceData extends Node {

            /**
             * Link to the older entry; null marks the end of the chain.
             */
            @Child SequenceData next;
            @Child HashingStorageLibrary lib;
            @Child PythonObjectLibrary iterableLib;
            @Child PRaiseNode raise;
            @Child GetNextNode nextNode;
            @Child FastConstructListNode createListNode;
            @Child LookupAndCallBinaryNode getItemNode;
            @Child LenNode seqLenNode;
            /**
             * A ConditionProfile is stored as compilation-final state rather than as a child node;
             * the two sequence holders keep it this way.
             */
            @CompilationFinal ConditionProfile lengthTwoProfile;
            @Child IsBuiltinClassProfile errorProfile;
            @Child IsBuiltinClassProfile isTypeErrorProfile;

            /**
             * Receives the current head so the new entry can be prepended.
             */
            SequenceData(SequenceData next_) {
                this.next = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            final <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
        /**
         * Same children as SequenceData without the iterable library or the chain link, because
         * this variant takes the library uncached and stands alone.
         */
        @GeneratedBy(InitNode.class)
        private static final class SingleSequenceData extends Node {

            @Child HashingStorageLibrary lib;
            @Child PRaiseNode raise;
            @Child GetNextNode nextNode;
            @Child FastConstructListNode createListNode;
            @Child LookupAndCallBinaryNode getItemNode;
            @Child LenNode seqLenNode;
            @CompilationFinal ConditionProfile lengthTwoProfile;
            @Child IsBuiltinClassProfile errorProfile;
            @Child IsBuiltinClassProfile isTypeErrorProfile;

            SingleSequenceData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            final <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
    }
    /**
     * A single-case node: the first call inserts a storage library dispatched with a limit of 2
     * and sets bit 0b1, and later calls pass that library to doit with the source storages and the
     * destination.
     */
    @GeneratedBy(AddToOtherInjectNode.class)
    protected static final class AddToOtherInjectNodeGen extends AddToOtherInjectNode {

        /**
         * A shared instance for use outside a node tree; it is never adopted, since isAdoptable
         * returns false.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Only bit 0b1 is used; zero means the library has not been created yet.
         */
        @CompilationFinal private volatile int stateBits;

        @Child private HashingStorageLibrary lib;

        private AddToOtherInjectNodeGen() {
        }

        @Override
        public HashingStorage[] execute(HashingStorage[] src, Object dest) {
            int state_0 = stateBits;
            if (state_0 != 0) /* Is-active */ {
                // lib is non-null here because it is inserted before the bit is set.
                return doit(src, dest, lib);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(src, dest);
        }

        private HashingStorage[] executeAndSpecialize(HashingStorage[] src, Object dest) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = stateBits;
                // The library is created and the bit set under the lock, so two threads cannot
                // both install a library.
                this.lib = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                this.stateBits = state_0 | 0b1 /* add-active doit */;
                lock.unlock();
                hasLock = false;
                return doit(src, dest, this.lib);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Reports MONOMORPHIC once the single case is active.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = stateBits;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        public static AddToOtherInjectNode create() {
            return new AddToOtherInjectNodeGen();
        }

        public static AddToOtherInjectNode getUncached() {
            return UNCACHED;
        }

        /**
         * Runs the same doit with the uncached storage library; the TruffleBoundary keeps the call
         * out of compiled callers.
         */
        @GeneratedBy(AddToOtherInjectNode.class)
        private static final class Uncached extends AddToOtherInjectNode {

            @Override
            @TruffleBoundary
            public HashingStorage[] execute(HashingStorage[] src, Object dest) {
                return doit(src, dest, HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }
    /**
     * Same single-case pattern as AddToOtherInjectNodeGen, but its storage library is dispatched
     * with a limit of 1, so it caches one storage kind before going generic.
     */
    @GeneratedBy(HasKeyNodeForSubsetKeys.class)
    protected static final class HasKeyNodeForSubsetKeysNodeGen extends HasKeyNodeForSubsetKeys {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int stateBits;

        @Child private HashingStorageLibrary lib;

        private HasKeyNodeForSubsetKeysNodeGen() {
        }

        @Override
        public HashingStorage[] execute(HashingStorage[] src, Object dest) {
            int state_0 = stateBits;
            if (state_0 != 0) /* Is-active */ {
                // The cached library is used directly once bit 0b1 is set.
                return doit(src, dest, lib);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(src, dest);
        }

        private HashingStorage[] executeAndSpecialize(HashingStorage[] src, Object dest) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = stateBits;
                // With a limit of 1, a second storage kind moves this library to its generic form
                // instead of growing a cache.
                this.lib = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(1));
                this.stateBits = state_0 | 0b1 /* add-active doit */;
                lock.unlock();
                hasLock = false;
                return doit(src, dest, this.lib);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = stateBits;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        public static HasKeyNodeForSubsetKeys create() {
            return new HasKeyNodeForSubsetKeysNodeGen();
        }

        public static HasKeyNodeForSubsetKeys getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached form: doit with the uncached storage library, behind a boundary and never
         * adopted into a tree.
         */
        @GeneratedBy(HasKeyNodeForSubsetKeys.class)
        private static final class Uncached extends HasKeyNodeForSubsetKeys {

            @Override
            @TruffleBoundary
            public HashingStorage[] execute(HashingStorage[] src, Object dest) {
                return doit(src, dest, HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }
    /**
     * Single-case node whose three children live in one ItData holder: a raise node, a
     * PythonObjectLibrary dispatched with a limit of 3 and a HashingStorageLibrary dispatched with
     * a limit of 2.
     */
    @GeneratedBy(TestKeyValueEqual.class)
    protected static final class TestKeyValueEqualNodeGen extends TestKeyValueEqual {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int stateBits;

        @Child private ItData itCache;

        private TestKeyValueEqualNodeGen() {
        }

        @Override
        public HashingStorage[] execute(HashingStorage[] src, Object dest) {
            int state_0 = stateBits;
            if (state_0 != 0) /* Is-active */ {
                // Besides the bit, the holder is checked for null; if it is missing, the code goes
                // to specialization as on the first call.
                ItData s2_ = itCache;
                if (s2_ != null) {
                    return doit(src, dest, s2_.raise, s2_.hashLib, s2_.lib);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(src, dest);
        }

        private HashingStorage[] executeAndSpecialize(HashingStorage[] src, Object dest) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = stateBits;
                // The holder is filled and published before the bit is set, so execute never pairs
                // the bit with an empty holder.
                ItData s2_ = this.insert(new ItData());
                s2_.raise = s2_.insertAccessor(PRaiseNode.create());
                s2_.hashLib = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                s2_.lib = s2_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                this.itCache = s2_;
                this.stateBits = state_0 | 0b1 /* add-active doit */;
                lock.unlock();
                hasLock = false;
                return doit(src, dest, s2_.raise, s2_.hashLib, s2_.lib);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = stateBits;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        public static TestKeyValueEqual create() {
            return new TestKeyValueEqualNodeGen();
        }

        public static TestKeyValueEqual getUncached() {
            return UNCACHED;
        }

        /**
         * Keeps the three children together so they are installed by a single field write.
         */
        @GeneratedBy(TestKeyValueEqual.class)
        private static final class ItData extends Node {

            @Child PRaiseNode raise;
            @Child PythonObjectLibrary hashLib;
            @Child HashingStorageLibrary lib;

            ItData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            final <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }
        /**
         * Uncached form: the same doit with uncached raise node and libraries, called behind a
         * boundary.
         */
        @GeneratedBy(TestKeyValueEqual.class)
        private static final class Uncached extends TestKeyValueEqual {

            @Override
            @TruffleBoundary
            public HashingStorage[] execute(HashingStorage[] src, Object dest) {
                return doit(src, dest, PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }
    /**
     * Single-case node for doit over the other storages and an iterable, using a storage library
     * dispatched with a limit of 2 once the first call has specialized it.
     */
    @GeneratedBy(IntersectInjectionNode.class)
    protected static final class IntersectInjectionNodeGen extends IntersectInjectionNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int stateBits;

        @Child private HashingStorageLibrary lib;

        private IntersectInjectionNodeGen() {
        }

        @Override
        public HashingStorage[] execute(HashingStorage[] other, Object iterable) {
            int state_0 = stateBits;
            if (state_0 != 0) /* Is-active */ {
                // lib was inserted before bit 0b1 was set, so it is non-null whenever this branch
                // runs.
                return doit(other, iterable, lib);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(other, iterable);
        }

        private HashingStorage[] executeAndSpecialize(HashingStorage[] other, Object iterable) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = stateBits;
                // Created and published under the lock; the lock is released before doit runs.
                this.lib = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(2));
                this.stateBits = state_0 | 0b1 /* add-active doit */;
                lock.unlock();
                hasLock = false;
                return doit(other, iterable, this.lib);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = stateBits;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        public static IntersectInjectionNode create() {
            return new IntersectInjectionNodeGen();
        }

        public static IntersectInjectionNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached form: the uncached storage library, behind a boundary, never adopted.
         */
        @GeneratedBy(IntersectInjectionNode.class)
        private static final class Uncached extends IntersectInjectionNode {

            @Override
            @TruffleBoundary
            public HashingStorage[] execute(HashingStorage[] other, Object iterable) {
                return doit(other, iterable, HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }
    /**
     * Has no state or children: execute and the uncached form both call doit with the iterable and
     * accumulator, so the cost is fixed at MONOMORPHIC.
     */
    @GeneratedBy(IsDisjointForEachNode.class)
    protected static final class IsDisjointForEachNodeGen extends IsDisjointForEachNode {

        private static final Uncached UNCACHED = new Uncached();

        private IsDisjointForEachNodeGen() {
        }

        @Override
        public IsDisjoinForEachAcc execute(Object iterable, IsDisjoinForEachAcc acc) {
            // Nothing to specialize, so there is no bit check and no executeAndSpecialize.
            return doit(iterable, acc);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        public static IsDisjointForEachNode create() {
            return new IsDisjointForEachNodeGen();
        }

        public static IsDisjointForEachNode getUncached() {
            return UNCACHED;
        }

        /**
         * The same doit call placed behind a boundary for callers outside a node tree.
         */
        @GeneratedBy(IsDisjointForEachNode.class)
        private static final class Uncached extends IsDisjointForEachNode {

            @Override
            @TruffleBoundary
            public IsDisjoinForEachAcc execute(Object iterable, IsDisjoinForEachAcc acc) {
                return doit(iterable, acc);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }
    /**
     * Same single-case pattern as IntersectInjectionNodeGen, but with a storage library dispatched
     * with a limit of 3.
     */
    @GeneratedBy(DiffInjectNode.class)
    protected static final class DiffInjectNodeGen extends DiffInjectNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int stateBits;

        @Child private HashingStorageLibrary lib;

        private DiffInjectNodeGen() {
        }

        @Override
        public HashingStorage[] execute(HashingStorage[] other, Object iterable) {
            int state_0 = stateBits;
            if (state_0 != 0) /* Is-active */ {
                // Uses the inserted library once bit 0b1 is set; before that the node specializes
                // under its lock.
                return doit(other, iterable, lib);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(other, iterable);
        }

        private HashingStorage[] executeAndSpecialize(HashingStorage[] other, Object iterable) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = stateBits;
                // The limit of 3 lets this call site cache up to three storage kinds before the
                // library goes generic.
                this.lib = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(3));
                this.stateBits = state_0 | 0b1 /* add-active doit */;
                lock.unlock();
                hasLock = false;
                return doit(other, iterable, this.lib);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = stateBits;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        public static DiffInjectNode create() {
            return new DiffInjectNodeGen();
        }

        public static DiffInjectNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached form: doit with the uncached storage library, behind a boundary and never
         * adopted into a tree.
         */
        @GeneratedBy(DiffInjectNode.class)
        private static final class Uncached extends DiffInjectNode {

            @Override
            @TruffleBoundary
            public HashingStorage[] execute(HashingStorage[] other, Object iterable) {
                return doit(other, iterable, HASHING_STORAGE_LIBRARY_.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }
}
