/*
 * Parses the arguments of C extension calls using specializing nodes. ParseTupleAndKeywordsNodeGen
 * holds ConvertArgNode children for its doSpecial and doGeneric cases. ConvertArgNodeGen passes
 * GetArgNodeGen, WriteOutVarNodeGen, GetVaArgsNodeGen and ExecuteConverterNodeGen children into
 * its per-character cases, and ExecuteConverterNodeGen checks converter results with
 * ConverterCheckResultNodeGen. Every node class keeps a volatile state_ bit set of active cases;
 * where some cases replace others, an exclude_ bit set lists cases that may never be installed
 * again. Fast paths read state_ and test guards without locking; on a miss they invalidate
 * compiled code and call executeAndSpecialize, which takes the node lock, installs children,
 * publishes new bits, unlocks and only then runs the chosen case. Each class also has one shared
 * Uncached instance that runs the general case with uncached helpers.
 */
package com.oracle.graal.python.builtins.objects.cext.common;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.cext.capi.CApiContext;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.complex.PComplex;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.Node.Children;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

// CheckStyle: start generated

@GeneratedBy(CExtParseArgumentsNode.class)
public final class CExtParseArgumentsNodeFactory {

    /**
     * Library factories resolved once when the class loads and shared by every node class below. A
     * node either asks them for a cached library instance or for the uncached one.
     * create(receiver) builds a library specialized to that receiver's kind, whose accepts check
     * then guards the case. createDispatched(n) builds one that handles up to n receiver kinds by
     * itself. getUncached() looks the implementation up on each call.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Maps a format string to a String array. It caches the result of extractFormatOnly for the
     * first format string it sees, so later calls with an equal string return the stored array
     * without splitting again. The first call with a different string switches the node for good
     * to doGeneric, which works from the string each time with a condition profile instead of a
     * stored result. From then on the old string gets no special treatment either.
     */
    @GeneratedBy(CExtParseArgumentsNode.SplitFormatStringNode.class)
    public static final class SplitFormatStringNodeGen extends CExtParseArgumentsNode.SplitFormatStringNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Case bits: bit 0 means doCached is active, bit 1 means doGeneric is active. The field is
         * volatile because the fast path reads it without the lock while executeAndSpecialize
         * writes it under the lock. It is CompilationFinal, so compiled code treats it as a
         * constant, and compiled code has to be invalidated before any write to it.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit 0 is set once doGeneric has replaced doCached. executeAndSpecialize checks this
         * field first and then never fills the cache again, so the node cannot switch back and
         * forth between the two cases.
         */
        @CompilationFinal private volatile int exclude_;

        // doCached
        @CompilationFinal private String cached_cachedFormat_;
        /**
         * The array that extractFormatOnly produced once for cached_cachedFormat_. The annotation
         * with dimensions = 1 lets compiled code treat its elements as constants as well as the
         * reference. The same array instance is passed to doCached on every cache hit.
         */
        @CompilationFinal(dimensions = 1) private String[] cached_cachedResult_;

        // doGeneric
        @CompilationFinal private ConditionProfile generic_hasFunctionNameProfile_;

        private SplitFormatStringNodeGen() {
        }

        /**
         * The fast path runs without the lock. It uses doCached when bit 0 is set and the argument
         * equals the cached string, otherwise doGeneric when bit 1 is set. Example: after the
         * first call with "ii", another "ii" returns the stored array. A call with "O" finds no
         * match and specializes. After that the state is 0b10, so both "O" and "ii" go to
         * doGeneric.
         */
        @Override
        public String[] execute(String format) {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 && cached_cachedFormat_.equals(format)) {
                    return doCached(format, cached_cachedFormat_, cached_cachedResult_);
                } else if ((state & 0b10) != 0) {
                    return CExtParseArgumentsNode.SplitFormatStringNode.doGeneric(format, generic_hasFunctionNameProfile_);
                }
            }
            // No active case fits. Invalidating first is required because specialization rewrites
            // CompilationFinal fields whose old values compiled code may have folded in as
            // constants.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(format);
        }

        /**
         * Runs under the node lock, so two threads hitting an empty node at once cannot both fill
         * the cache. State and exclusion are read again under the lock, since another thread may
         * have specialized in between. The lock is released before the chosen case runs. hasLock
         * tells the finally block whether it still has to unlock, so neither a return nor an
         * exception leaves the lock held or releases it twice.
         */
        private String[] executeAndSpecialize(String format) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                // doCached may only be chosen while it has never been replaced. A filled cache
                // whose string equals the argument is reused. An empty cache (bit 0 clear) is
                // filled with this string. A filled cache holding another string leaves isCached
                // false and leads to the generic switch below.
                if (exclude == 0) {
                    boolean isCached = false;
                    if ((state & 0b1) != 0 && cached_cachedFormat_.equals(format)) {
                        isCached = true;
                    }
                    if (!isCached && (state & 0b1) == 0) {
                        cached_cachedFormat_ = format;
                        // The split is computed once, under the lock, before bit 0 is published. A
                        // thread that then sees bit 0 set also finds both cache fields filled.
                        cached_cachedResult_ = extractFormatOnly(format);
                        state_ = state = state | 0b1;
                        isCached = true;
                    }
                    if (isCached) {
                        lock.unlock();
                        hasLock = false;
                        return doCached(format, cached_cachedFormat_, cached_cachedResult_);
                    }
                }
                // Falling through means the cache holds a different string. doGeneric is
                // installed, exclude bit 0 stops the cache from being filled again, and masking
                // with 0xfffffffe clears bit 0 so the fast path stops comparing against the old
                // string. Example: state 0b1 becomes 0b10 and exclusion 0 becomes 0b1. The old
                // cached fields stay set but are no longer read.
                generic_hasFunctionNameProfile_ = ConditionProfile.createBinaryProfile();
                exclude_ = exclude |= 0b1;
                state = state & 0xfffffffe;
                state_ = state = state | 0b10;
                lock.unlock();
                hasLock = false;
                return CExtParseArgumentsNode.SplitFormatStringNode.doGeneric(format, generic_hasFunctionNameProfile_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * No bits means UNINITIALIZED, exactly one bit means MONOMORPHIC, and anything else means
         * POLYMORPHIC. state & (state - 1) clears the lowest set bit, so it is zero only when a
         * single bit is set. Example: 0b10 & 0b01 = 0, but 0b11 & 0b10 = 0b10.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Returns a fresh node with no active case. It picks its case on the first execute, so it
         * must be adopted into a tree before use for the node lock to be available.
         */
        public static CExtParseArgumentsNode.SplitFormatStringNode create() {
            return new SplitFormatStringNodeGen();
        }

        /**
         * Returns the one shared stateless instance, for callers that have no node tree to insert
         * a cached node into. Every call on it runs doGeneric.
         */
        public static CExtParseArgumentsNode.SplitFormatStringNode getUncached() {
            return UNCACHED;
        }

        /**
         * Stateless variant. execute sits behind a TruffleBoundary, so compiled callers call it
         * instead of inlining it. getCost reports MEGAMORPHIC. isAdoptable returns false, so the
         * single shared instance is never inserted into a tree as a child and never gets a parent.
         */
        @GeneratedBy(CExtParseArgumentsNode.SplitFormatStringNode.class)
        private static final class Uncached extends CExtParseArgumentsNode.SplitFormatStringNode {

            @TruffleBoundary
            @Override
            public String[] execute(String format) {
                return CExtParseArgumentsNode.SplitFormatStringNode.doGeneric(format, ConditionProfile.getUncached());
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
     * Parses a positional tuple plus an optional keyword dictionary against a format. Formats of
     * at most 8 characters each get a doSpecial entry with the format's characters and an array of
     * ConvertArgNode children from createConvertArgNodes; up to five such formats are kept in a
     * linked list. A longer format, or a sixth short one, switches the node to doGeneric with a
     * single ConvertArgNode. Only a PTuple args, a String format and a kwargs that passes
     * isDictOrNull are supported; other input ends in UnsupportedSpecializationException.
     */
    @GeneratedBy(CExtParseArgumentsNode.ParseTupleAndKeywordsNode.class)
    public static final class ParseTupleAndKeywordsNodeGen extends CExtParseArgumentsNode.ParseTupleAndKeywordsNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 means the special list holds at least one format, bit 1 means doGeneric is active.
         * The two bits are never set together, because installing doGeneric clears bit 0.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit 0 is set when doGeneric is installed. From then on executeAndSpecialize never adds
         * special entries again, even for short formats.
         */
        @CompilationFinal private volatile int exclude_;

        // doSpecial
        @Child private SpecialData special_cache;

        // doGeneric
        @Child private GenericData generic_cache;

        private ParseTupleAndKeywordsNodeGen() {
        }

        @ExplodeLoop
        @Override
        public int execute(String name, Object args, Object kwargs, Object format, Object kwlist, Object vaList,
                        CExtContext context) {
            int state = state_;
            if (state != 0 /* is-active */ && args instanceof PTuple) {
                PTuple argsCast = (PTuple) args;
                if (format instanceof String) {
                    String formatCast = (String) format;
                    if ((state & 0b1) != 0 && isDictOrNull(kwargs)) {
                        for (SpecialData s = special_cache; s != null; s = s.next_) {
                            if (s.cachedFormat_.equals(formatCast)) {
                                // Restates the length guard under which entries are created. Every
                                // cached format has at most 8 characters, because
                                // executeAndSpecialize refuses longer ones.
                                assert s.cachedFormat_.length() <= 8;
                                return doSpecial(name, argsCast, kwargs, formatCast, kwlist, vaList, context, s.cachedFormat_, s.chars_, s.convertArgNodes_, s.kwdsLenNode_, s.raiseNode_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0) {
                        GenericData s = generic_cache;
                        if (s != null && isDictOrNull(kwargs)) {
                            return doGeneric(name, argsCast, kwargs, formatCast, kwlist, vaList, context, s.convertArgNode_, s.kwdsLenNode_, s.raiseNode_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(name, args, kwargs, format, kwlist, vaList, context);
        }

        /**
         * Takes the lock and saves the state, the exclusion bits and the number of cached formats
         * before changing anything. The finally block compares against these saved values to tell
         * whether this call changed the node's shape.
         */
        private int executeAndSpecialize(String name, Object args, Object kwargs, Object format, Object kwlist, Object vaList, CExtContext context) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            int oldState = state;
            int oldExclude = exclude;
            // A node that was never active has an empty list, so countCaches is skipped and the
            // count taken as 0.
            int oldCount = state == 0 /* is-not-active */ ? 0 : countCaches();
            try {
                if (args instanceof PTuple) {
                    PTuple argsCast = (PTuple) args;
                    if (format instanceof String) {
                        String formatCast = (String) format;
                        // The special path is open only while doGeneric has not excluded it. The
                        // loop looks for an entry with this format and counts the entries it
                        // passes, and that count caps the list size. Example: with three entries
                        // and no match, count0_ ends at 3 and s at null.
                        if (exclude == 0 && isDictOrNull(kwargs)) {
                            int count0_ = 0;
                            SpecialData s = special_cache;
                            if ((state & 0b1) != 0) {
                                while (s != null) {
                                    if (s.cachedFormat_.equals(formatCast)) {
                                        assert s.cachedFormat_.length() <= 8;
                                        break;
                                    }
                                    s = s.next_;
                                    count0_++;
                                }
                            }

                            if (s == null) {
                                String newCachedFormat = formatCast;
                                // A new entry is added only for formats of at most 8 characters
                                // while fewer than five entries exist. Example: a 9-character
                                // format, or a sixth distinct short format when count0_ is 5,
                                // leaves s null and falls through to the doGeneric switch.
                                if (newCachedFormat.length() <= 8 && count0_ < 5) {
                                    // The entry is inserted as a child of this node before its
                                    // fields are filled. Its own children are adopted through
                                    // insertAccessor, so they hang under the entry and not
                                    // directly under this node.
                                    s = super.insert(new SpecialData(special_cache));
                                    s.cachedFormat_ = newCachedFormat;
                                    s.chars_ = getChars(formatCast);
                                    s.convertArgNodes_ = s.insertAccessor(createConvertArgNodes(newCachedFormat));
                                    s.kwdsLenNode_ = s.insertAccessor(HashingCollectionNodes.LenNode.create());
                                    s.raiseNode_ = s.insertAccessor(CExtNodesFactory.PRaiseNativeNodeGen.create());
                                    // The head is replaced only after every field of the new entry
                                    // is set, and the volatile state_ is written after that. A
                                    // fast path that reads state_ first therefore finds a fully
                                    // built entry.
                                    special_cache = s;
                                    state_ = state = state | 0b1;
                                }
                            }

                            // Runs whether the entry was found or just created, always after the
                            // lock has been released.
                            if (s != null) {
                                lock.unlock();
                                hasLock = false;
                                return doSpecial(name, argsCast, kwargs, formatCast, kwlist, vaList, context, s.cachedFormat_, s.chars_, s.convertArgNodes_, s.kwdsLenNode_, s.raiseNode_);
                            }

                        }

                        // Reached when the node is already excluded from special entries, when the
                        // format is too long, or when the list is full. A single GenericData
                        // replaces the whole list: exclude bit 0 blocks new entries, special_cache
                        // is dropped, and masking with 0xfffffffe clears bit 0. Example: state 0b1
                        // becomes 0b10.
                        if (isDictOrNull(kwargs)) {
                            GenericData s = super.insert(new GenericData());
                            s.convertArgNode_ = s.insertAccessor(ConvertArgNodeGen.create());
                            s.kwdsLenNode_ = s.insertAccessor(HashingCollectionNodes.LenNode.create());
                            s.raiseNode_ = s.insertAccessor(CExtNodesFactory.PRaiseNativeNodeGen.create());
                            generic_cache = s;
                            exclude_ = exclude |= 0b1;
                            special_cache = null;
                            state = state & 0xfffffffe;
                            state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(name, argsCast, kwargs, formatCast, kwlist, vaList, context, s.convertArgNode_, s.kwdsLenNode_, s.raiseNode_);
                        }

                    }

                }
                // Reached when args is not a PTuple, format is not a String, or kwargs fails
                // isDictOrNull. No case takes such input, and the exception carries all seven
                // arguments.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null, null, null, null}, name, args, kwargs, format, kwlist, vaList, context);
            } finally {
                // Only a node that was already active before this call can report polymorphic
                // specialization. The very first specialization of a fresh node is never reported,
                // even though it changes the state.
                if (oldState != 0 || oldExclude != 0) {
                    checkForPolymorphicSpecialize(oldState, oldExclude, oldCount);
                }
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Calls reportPolymorphicSpecialize when the case bits changed, the exclusion bits
         * changed, or the special list grew. Example: a node holding one format that adds a second
         * keeps state 0b1 and exclusion 0, but oldCount 1 is less than the new count 2, so it
         * reports.
         */
        private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCount) {
            int newState = state_;
            int newExclude = exclude_;
            if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || oldCount < countCaches()) {
                reportPolymorphicSpecialize();
            }
        }

        /**
         * Counts the entries of the special list by following next_. executeAndSpecialize never
         * lets the list hold more than five entries, and the list is empty once doGeneric has
         * dropped it.
         */
        private int countCaches() {
            int count0_ = 0;

            SpecialData c = special_cache;
            while (c != null) {
                count0_++;
                c = c.next_;
            }
            return count0_;
        }

        /**
         * Like the other getCost methods, except that a lone bit 0 counts as MONOMORPHIC only
         * while at most one format is cached. Example: state 0b1 with two entries reports
         * POLYMORPHIC, and state 0b10 reports MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    SpecialData s1 = special_cache;
                    if (s1 == null || s1.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Returns a fresh node with an empty special list and no active case. It needs a parent
         * tree for getLock and insert during its first execute.
         */
        public static CExtParseArgumentsNode.ParseTupleAndKeywordsNode create() {
            return new ParseTupleAndKeywordsNodeGen();
        }

        public static CExtParseArgumentsNode.ParseTupleAndKeywordsNode getUncached() {
            return UNCACHED;
        }

        /**
         * One cached format in the singly linked list headed by special_cache. next_ is a child
         * field, so the whole chain belongs to the tree and the fast path can unroll it. The
         * format string and char array are CompilationFinal, so compiled code can treat them as
         * constants. The insertAccessor methods give the enclosing node access to Node.insert,
         * which is protected, for the entry's own children.
         */
        @GeneratedBy(CExtParseArgumentsNode.ParseTupleAndKeywordsNode.class)
        private static final class SpecialData extends Node {

            @Child SpecialData next_;

            @CompilationFinal String cachedFormat_;
            @CompilationFinal(dimensions = 1) char[] chars_;
            /**
             * The ConvertArgNode array built by createConvertArgNodes for this entry's format. It
             * is adopted as a group through the array form of insertAccessor and passed unchanged
             * to doSpecial.
             */
            @Children CExtParseArgumentsNode.ConvertArgNode[] convertArgNodes_;
            @Child HashingCollectionNodes.LenNode kwdsLenNode_;
            @Child CExtNodes.PRaiseNativeNode raiseNode_;

            SpecialData(SpecialData next_) {
                this.next_ = next_;
            }

            /**
             * Holder nodes report NONE, so cost summaries count only the owning node and not the
             * data nodes under it.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T[] insertAccessor(T[] node) {
                return super.insert(node);
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Holds the three children of doGeneric in one node, so switching to doGeneric installs
         * them together. Once installed it is never replaced, because no path clears bit 1.
         */
        @GeneratedBy(CExtParseArgumentsNode.ParseTupleAndKeywordsNode.class)
        private static final class GenericData extends Node {

            @Child CExtParseArgumentsNode.ConvertArgNode convertArgNode_;
            @Child HashingCollectionNodes.LenNode kwdsLenNode_;
            @Child CExtNodes.PRaiseNativeNode raiseNode_;

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Repeats the type and guard checks of the cached path but always runs doGeneric with
         * uncached helpers, since it keeps no per-format state. Input that fails the checks raises
         * the same UnsupportedSpecializationException as the cached node.
         */
        @GeneratedBy(CExtParseArgumentsNode.ParseTupleAndKeywordsNode.class)
        private static final class Uncached extends CExtParseArgumentsNode.ParseTupleAndKeywordsNode {

            @TruffleBoundary
            @Override
            public int execute(String name, Object args, Object kwargs, Object format, Object kwlist, Object vaList, CExtContext context) {
                if (args instanceof PTuple) {
                    PTuple argsCast = (PTuple) args;
                    if (format instanceof String) {
                        String formatCast = (String) format;
                        if (isDictOrNull(kwargs)) {
                            return doGeneric(name, argsCast, kwargs, formatCast, kwlist, vaList, context, ConvertArgNodeGen.getUncached(), HashingCollectionNodesFactory.LenNodeGen.getUncached(),
                                            CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                        }

                    }

                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null, null, null, null}, name, args, kwargs, format, kwlist, vaList, context);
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
     * Converts one argument for one format character. Each of its 24 cases is selected only by the
     * character: either a single literal character, or the sets tested by isCStringSpecifier,
     * isLongSpecifier and isLongBitfieldSpecifier. Each case owns one state_ bit. Cases only
     * accumulate and none excludes another, so a node that has seen several characters keeps all
     * their children and tests them in the same fixed order on every call.
     */
    @GeneratedBy(CExtParseArgumentsNode.ConvertArgNode.class)
    static final class ConvertArgNodeGen extends CExtParseArgumentsNode.ConvertArgNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit k is set once the k-th case tested by execute has run. Bit 0 is doBufferR and bit 23
         * is the second doPredicate overload. With no exclusion field, bits are only ever added.
         */
        @CompilationFinal private volatile int state_;

        // shared between several specializations
        @Child private CExtParseArgumentsNode.GetArgNode getArgNode;
        /**
         * getArgNode, raiseNode, writeOutVarNode and excToNativeNode serve every case that needs
         * them. executeAndSpecialize creates each one only while it is still null, so the first
         * case that needs it installs it and later cases reuse the same child.
         */
        @Child private CExtNodes.PRaiseNativeNode raiseNode;
        @Child private CExtParseArgumentsNode.WriteOutVarNode writeOutVarNode;
        @Child private CExtNodes.TransformExceptionToNativeNode excToNativeNode;

        // doBufferR
        @Child private CExtParseArgumentsNode.GetVaArgsNode bufferR_getVaArgNode_;
        /**
         * Per-case children are assigned whenever their case is installed. That happens at most
         * once per node, because the case's bit stays set and the fast path then matches every
         * later call with that character.
         */
        @Child private CExtCommonNodes.PCallCExtFunction bufferR_callGetBufferRwNode_;
        /**
         * Built by createTN from the parser state passed to the first call of this case, then
         * reused for every later call regardless of the parser state passed then.
         */
        @Child private CExtToNativeNode bufferR_argToSulongNode_;

        // doCString
        @Child private CExtParseArgumentsNode.GetVaArgsNode cString_getVaArgNode_;
        @Child private CExtNodes.AsCharPointerNode cString_asCharPointerNode_;
        @Child private CExtNodes.GetNativeNullNode cString_getNativeNullNode_;
        @Child private StringNodes.StringLenNode cString_stringLenNode_;
        @Child private CExtToNativeNode cString_toNativeNode_;

        // doBytes
        @Child private PythonObjectLibrary bytes_plib_;
        @Child private IsBuiltinClassProfile bytes_isBytesProfile_;
        @Child private CExtToNativeNode bytes_toNativeNode_;

        // doByteArray
        @Child private PythonObjectLibrary byteArray_plib_;
        @Child private IsBuiltinClassProfile byteArray_isBytesProfile_;
        @Child private CExtToNativeNode byteArray_toNativeNode_;

        // doUnicode
        @Child private PythonObjectLibrary unicode_plib_;
        @Child private IsBuiltinClassProfile unicode_isBytesProfile_;
        @Child private CExtToNativeNode unicode_toNativeNode_;

        // doUnsignedByte
        @Child private CExtNodes.AsNativePrimitiveNode unsignedByte_asNativePrimitiveNode_;

        // doUnsignedByteBitfield
        @Child private CExtNodes.AsNativePrimitiveNode unsignedByteBitfield_asNativePrimitiveNode_;

        // doShortInt
        @Child private CExtNodes.AsNativePrimitiveNode shortInt_asNativePrimitiveNode_;

        // doUnsignedShortInt
        @Child private CExtNodes.AsNativePrimitiveNode unsignedShortInt_asNativePrimitiveNode_;

        // doSignedInt
        @Child private CExtNodes.AsNativePrimitiveNode signedInt_asNativePrimitiveNode_;

        // doUnsignedInt
        @Child private CExtNodes.AsNativePrimitiveNode unsignedInt_asNativePrimitiveNode_;

        // doLong
        @Child private CExtNodes.AsNativePrimitiveNode long_asNativePrimitiveNode_;

        // doUnsignedLong
        @Child private CExtNodes.AsNativePrimitiveNode unsignedLong_asNativePrimitiveNode_;

        // doPySsizeT
        @Child private CExtNodes.AsNativePrimitiveNode pySsizeT_asNativePrimitiveNode_;

        // doByteFromBytesOrBytearray
        @Child private SequenceStorageNodes.LenNode byteFromBytesOrBytearray_lenNode_;
        @Child private SequenceStorageNodes.GetItemDynamicNode byteFromBytesOrBytearray_getItemNode_;

        // doIntFromString
        @Child private StringNodes.StringLenNode intFromString_stringLenNode_;

        // doFloat
        @Child private CExtCommonNodes.AsNativeDoubleNode float_asDoubleNode_;

        // doDouble
        @Child private CExtCommonNodes.AsNativeDoubleNode double_asDoubleNode_;

        // doComplex
        @Child private CExtNodes.AsNativeComplexNode complex_asComplexNode_;

        // doObject
        @Child private CExtParseArgumentsNode.GetVaArgsNode object_getVaArgNode_;
        @Child private CExtParseArgumentsNode.ExecuteConverterNode object_executeConverterNode_;
        @Child private PythonObjectLibrary object_plib_;
        @Child private IsSubtypeNode object_isSubtypeNode_;
        @Child private InteropLibrary object_lib_;
        @Child private CExtToJavaNode object_typeToJavaNode_;
        @Child private CExtToNativeNode object_toNativeNode_;

        // doBufferRW
        @Child private CExtParseArgumentsNode.GetVaArgsNode bufferRW_getVaArgNode_;
        @Child private CExtCommonNodes.PCallCExtFunction bufferRW_callGetBufferRwNode_;
        @Child private CExtToNativeNode bufferRW_toNativeNode_;

        // doPredicate
        @Child private PythonObjectLibrary predicate0_lib_;

        private ConvertArgNodeGen() {
        }

        /**
         * Tests the active cases in a fixed order. Each test pairs a state bit with a character
         * check, and the first match runs with its children; the argument value plays no part in
         * the choice. Example: a node that has run doSignedInt and doObject has bits 0b10000000000
         * and 0b100000000000000000000 set. A call for doDouble's character fails every guard and
         * goes to executeAndSpecialize.
         */
        @SuppressWarnings("unused")
        @Override
        public CExtParseArgumentsNode.ParserState execute(CExtParseArgumentsNode.ParserState parGen, Object arg, char c, char[] esc, int len, Object vaList, Object objects)
                        throws InteropException, CExtParseArgumentsNode.ParseArgumentsException {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 &&
                                (c == (char) 121)) {
                    return doBufferR(parGen, arg, c, esc, len, vaList, objects, getArgNode, bufferR_getVaArgNode_, bufferR_callGetBufferRwNode_, bufferR_argToSulongNode_, raiseNode);
                } else if ((state & 0b10) != 0 &&
                                isCStringSpecifier(c)) {
                    return doCString(parGen, arg, c, esc, len, vaList, objects, getArgNode, cString_getVaArgNode_, cString_asCharPointerNode_, cString_getNativeNullNode_, cString_stringLenNode_,
                                    writeOutVarNode, cString_toNativeNode_, raiseNode);
                } else if ((state & 0b100) != 0 &&
                                (c == (char) 83)) {
                    return doBytes(parGen, arg, c, esc, len, vaList, objects, getArgNode, bytes_plib_, bytes_isBytesProfile_, writeOutVarNode, bytes_toNativeNode_, raiseNode);
                } else if ((state & 0b1000) != 0 &&
                                (c == (char) 89)) {
                    return doByteArray(parGen, arg, c, esc, len, vaList, objects, getArgNode, byteArray_plib_, byteArray_isBytesProfile_, writeOutVarNode, byteArray_toNativeNode_, raiseNode);
                } else if ((state & 0b10000) != 0 &&
                                (c == (char) 85)) {
                    return doUnicode(parGen, arg, c, esc, len, vaList, objects, getArgNode, unicode_plib_, unicode_isBytesProfile_, writeOutVarNode, unicode_toNativeNode_, raiseNode);
                } else if ((state & 0b100000) != 0 &&
                                (c == (char) 101)) {
                    return doEncodedString(parGen, arg, c, esc, len, vaList, objects, getArgNode, raiseNode);
                } else if ((state & 0b1000000) != 0 &&
                                (c == (char) 98)) {
                    return doUnsignedByte(parGen, arg, c, esc, len, vaList, objects, getArgNode, unsignedByte_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode, raiseNode);
                } else if ((state & 0b10000000) != 0 &&
                                (c == (char) 66)) {
                    return doUnsignedByteBitfield(parGen, arg, c, esc, len, vaList, objects, getArgNode, unsignedByteBitfield_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode);
                } else if ((state & 0b100000000) != 0 &&
                                (c == (char) 104)) {
                    return doShortInt(parGen, arg, c, esc, len, vaList, objects, getArgNode, shortInt_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode, raiseNode);
                } else if ((state & 0b1000000000) != 0 &&
                                (c == (char) 72)) {
                    return doUnsignedShortInt(parGen, arg, c, esc, len, vaList, objects, getArgNode, unsignedShortInt_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode);
                } else if ((state & 0b10000000000) != 0 &&
                                (c == (char) 105)) {
                    return doSignedInt(parGen, arg, c, esc, len, vaList, objects, getArgNode, signedInt_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode, raiseNode);
                } else if ((state & 0b100000000000) != 0 &&
                                (c == (char) 73)) {
                    return doUnsignedInt(parGen, arg, c, esc, len, vaList, objects, getArgNode, unsignedInt_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode);
                } else if ((state & 0b1000000000000) != 0 &&
                                isLongSpecifier(c)) {
                    return doLong(parGen, arg, c, esc, len, vaList, objects, getArgNode, long_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode);
                } else if ((state & 0b10000000000000) != 0 &&
                                isLongBitfieldSpecifier(c)) {
                    return doUnsignedLong(parGen, arg, c, esc, len, vaList, objects, getArgNode, unsignedLong_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode);
                } else if ((state & 0b100000000000000) != 0 &&
                                (c == (char) 110)) {
                    return doPySsizeT(parGen, arg, c, esc, len, vaList, objects, getArgNode, pySsizeT_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode);
                } else if ((state & 0b1000000000000000) != 0 &&
                                (c == (char) 99)) {
                    return doByteFromBytesOrBytearray(parGen, arg, c, esc, len, vaList, objects, getArgNode, byteFromBytesOrBytearray_lenNode_, byteFromBytesOrBytearray_getItemNode_,
                                    writeOutVarNode, raiseNode);
                } else if ((state & 0b10000000000000000) != 0 &&
                                (c == (char) 67)) {
                    return doIntFromString(parGen, arg, c, esc, len, vaList, objects, getArgNode, intFromString_stringLenNode_, writeOutVarNode, raiseNode);
                } else if ((state & 0b100000000000000000) != 0 &&
                                (c == (char) 102)) {
                    return doFloat(parGen, arg, c, esc, len, vaList, objects, getArgNode, float_asDoubleNode_, writeOutVarNode);
                } else if ((state & 0b1000000000000000000) != 0 &&
                                (c == (char) 100)) {
                    return doDouble(parGen, arg, c, esc, len, vaList, objects, getArgNode, double_asDoubleNode_, writeOutVarNode);
                } else if ((state & 0b10000000000000000000) != 0 &&
                                (c == (char) 68)) {
                    return doComplex(parGen, arg, c, esc, len, vaList, objects, getArgNode, complex_asComplexNode_, writeOutVarNode);
                } else if ((state & 0b100000000000000000000) != 0 &&
                                (c == (char) 79)) {
                    return doObject(parGen, arg, c, esc, len, vaList, objects, getArgNode, object_getVaArgNode_, object_executeConverterNode_, object_plib_, object_isSubtypeNode_,
                                    object_lib_, object_typeToJavaNode_, object_toNativeNode_, writeOutVarNode, raiseNode);
                } else if ((state & 0b1000000000000000000000) != 0 &&
                                (c == (char) 119)) {
                    return doBufferRW(parGen, arg, c, esc, len, vaList, objects, getArgNode, bufferRW_getVaArgNode_, bufferRW_callGetBufferRwNode_, bufferRW_toNativeNode_, raiseNode);
                } else if ((state & 0b10000000000000000000000) != 0 &&
                                (c == (char) 112)) {
                    // Two doPredicate overloads serve two different characters with different
                    // children. The first receives writeOutVarNode and a dispatched object
                    // library; the second receives only getArgNode and raiseNode.
                    return doPredicate(parGen, arg, c, esc, len, vaList, objects, getArgNode, writeOutVarNode, predicate0_lib_);
                } else if ((state & 0b100000000000000000000000) != 0 &&
                                (c == (char) 40)) {
                    return doPredicate(parGen, arg, c, esc, len, vaList, objects, getArgNode, raiseNode);
                }
            }
            // The character has no active case yet. Invalidation is needed before
            // executeAndSpecialize writes the CompilationFinal state and child fields.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(parGen, arg, c, esc, len, vaList, objects);
        }

        /**
         * Under the lock, picks the case by the same character tests and in the same order as
         * execute. It installs the case's children, sets its bit, unlocks and runs it. Shared
         * children are created only while null. Example: after doSignedInt has run, installing
         * doFloat reuses getArgNode and writeOutVarNode and creates only float_asDoubleNode_.
         */
        private CExtParseArgumentsNode.ParserState executeAndSpecialize(CExtParseArgumentsNode.ParserState parGen, Object arg, char c, char[] esc, int len, Object vaList, Object objects)
                        throws InteropException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                if (c == (char) 121) {
                    // Every case receives getArgNode, so every branch below makes sure it exists
                    // before running its case.
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    bufferR_getVaArgNode_ = super.insert(GetVaArgsNodeGen.create());
                    bufferR_callGetBufferRwNode_ = super.insert(CExtCommonNodesFactory.PCallCExtFunctionNodeGen.create());
                    // createTN derives the to-native child from the parser state of this first
                    // call. The same child then serves all later calls of doBufferR.
                    bufferR_argToSulongNode_ = super.insert(createTN(parGen));
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return doBufferR(parGen, arg, c, esc, len, vaList, objects, getArgNode, bufferR_getVaArgNode_, bufferR_callGetBufferRwNode_, bufferR_argToSulongNode_, raiseNode);
                } else if (isCStringSpecifier(c)) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    cString_getVaArgNode_ = super.insert(GetVaArgsNodeGen.create());
                    cString_asCharPointerNode_ = super.insert(CExtNodes.AsCharPointerNode.create());
                    cString_getNativeNullNode_ = super.insert(CExtNodesFactory.GetNativeNullNodeGen.create());
                    cString_stringLenNode_ = super.insert(StringNodesFactory.StringLenNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    cString_toNativeNode_ = super.insert(createTN(parGen));
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doCString(parGen, arg, c, esc, len, vaList, objects, getArgNode, cString_getVaArgNode_, cString_asCharPointerNode_, cString_getNativeNullNode_, cString_stringLenNode_,
                                    writeOutVarNode, cString_toNativeNode_, raiseNode);
                } else if (c == (char) 83) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    // Each of doBytes, doByteArray and doUnicode gets its own dispatched library
                    // and class profile, so the three cases do not share receiver caches.
                    bytes_plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    bytes_isBytesProfile_ = super.insert(IsBuiltinClassProfile.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    bytes_toNativeNode_ = super.insert(createTN(parGen));
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return doBytes(parGen, arg, c, esc, len, vaList, objects, getArgNode, bytes_plib_, bytes_isBytesProfile_, writeOutVarNode, bytes_toNativeNode_, raiseNode);
                } else if (c == (char) 89) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    byteArray_plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    byteArray_isBytesProfile_ = super.insert(IsBuiltinClassProfile.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    byteArray_toNativeNode_ = super.insert(createTN(parGen));
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return doByteArray(parGen, arg, c, esc, len, vaList, objects, getArgNode, byteArray_plib_, byteArray_isBytesProfile_, writeOutVarNode, byteArray_toNativeNode_, raiseNode);
                } else if (c == (char) 85) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    unicode_plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    unicode_isBytesProfile_ = super.insert(IsBuiltinClassProfile.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    unicode_toNativeNode_ = super.insert(createTN(parGen));
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return doUnicode(parGen, arg, c, esc, len, vaList, objects, getArgNode, unicode_plib_, unicode_isBytesProfile_, writeOutVarNode, unicode_toNativeNode_, raiseNode);
                } else if (c == (char) 101) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    // doEncodedString needs only the two shared children getArgNode and raiseNode,
                    // so installing it creates no child of its own.
                    state_ = state = state | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    return doEncodedString(parGen, arg, c, esc, len, vaList, objects, getArgNode, raiseNode);
                } else if (c == (char) 98) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    unsignedByte_asNativePrimitiveNode_ = super.insert(CExtNodesFactory.AsNativePrimitiveNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    if (excToNativeNode == null) {
                        excToNativeNode = super.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    }
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b1000000;
                    lock.unlock();
                    hasLock = false;
                    return doUnsignedByte(parGen, arg, c, esc, len, vaList, objects, getArgNode, unsignedByte_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode, raiseNode);
                } else if (c == (char) 66) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    unsignedByteBitfield_asNativePrimitiveNode_ = super.insert(CExtNodesFactory.AsNativePrimitiveNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    if (excToNativeNode == null) {
                        excToNativeNode = super.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    }
                    // doUnsignedByteBitfield, like the unsigned short and int cases, receives no
                    // raise node and installs only the shared getArgNode, writeOutVarNode and
                    // excToNativeNode besides its primitive converter.
                    state_ = state = state | 0b10000000;
                    lock.unlock();
                    hasLock = false;
                    return doUnsignedByteBitfield(parGen, arg, c, esc, len, vaList, objects, getArgNode, unsignedByteBitfield_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode);
                } else if (c == (char) 104) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    shortInt_asNativePrimitiveNode_ = super.insert(CExtNodesFactory.AsNativePrimitiveNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    if (excToNativeNode == null) {
                        excToNativeNode = super.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    }
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b100000000;
                    lock.unlock();
                    hasLock = false;
                    return doShortInt(parGen, arg, c, esc, len, vaList, objects, getArgNode, shortInt_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode, raiseNode);
                } else if (c == (char) 72) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    unsignedShortInt_asNativePrimitiveNode_ = super.insert(CExtNodesFactory.AsNativePrimitiveNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    if (excToNativeNode == null) {
                        excToNativeNode = super.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    }
                    state_ = state = state | 0b1000000000;
                    lock.unlock();
                    hasLock = false;
                    return doUnsignedShortInt(parGen, arg, c, esc, len, vaList, objects, getArgNode, unsignedShortInt_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode);
                } else if (c == (char) 105) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    signedInt_asNativePrimitiveNode_ = super.insert(CExtNodesFactory.AsNativePrimitiveNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    if (excToNativeNode == null) {
                        excToNativeNode = super.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    }
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b10000000000;
                    lock.unlock();
                    hasLock = false;
                    return doSignedInt(parGen, arg, c, esc, len, vaList, objects, getArgNode, signedInt_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode, raiseNode);
                } else if (c == (char) 73) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    unsignedInt_asNativePrimitiveNode_ = super.insert(CExtNodesFactory.AsNativePrimitiveNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    if (excToNativeNode == null) {
                        excToNativeNode = super.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    }
                    state_ = state = state | 0b100000000000;
                    lock.unlock();
                    hasLock = false;
                    return doUnsignedInt(parGen, arg, c, esc, len, vaList, objects, getArgNode, unsignedInt_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode);
                } else if (isLongSpecifier(c)) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    long_asNativePrimitiveNode_ = super.insert(CExtNodesFactory.AsNativePrimitiveNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    if (excToNativeNode == null) {
                        excToNativeNode = super.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    }
                    state_ = state = state | 0b1000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doLong(parGen, arg, c, esc, len, vaList, objects, getArgNode, long_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode);
                } else if (isLongBitfieldSpecifier(c)) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    unsignedLong_asNativePrimitiveNode_ = super.insert(CExtNodesFactory.AsNativePrimitiveNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    if (excToNativeNode == null) {
                        excToNativeNode = super.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    }
                    state_ = state = state | 0b10000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doUnsignedLong(parGen, arg, c, esc, len, vaList, objects, getArgNode, unsignedLong_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode);
                } else if (c == (char) 110) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    pySsizeT_asNativePrimitiveNode_ = super.insert(CExtNodesFactory.AsNativePrimitiveNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    if (excToNativeNode == null) {
                        excToNativeNode = super.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    }
                    state_ = state = state | 0b100000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doPySsizeT(parGen, arg, c, esc, len, vaList, objects, getArgNode, pySsizeT_asNativePrimitiveNode_, writeOutVarNode, excToNativeNode);
                } else if (c == (char) 99) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    byteFromBytesOrBytearray_lenNode_ = super.insert(SequenceStorageNodes.LenNode.create());
                    byteFromBytesOrBytearray_getItemNode_ = super.insert(SequenceStorageNodes.GetItemDynamicNode.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b1000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doByteFromBytesOrBytearray(parGen, arg, c, esc, len, vaList, objects, getArgNode, byteFromBytesOrBytearray_lenNode_, byteFromBytesOrBytearray_getItemNode_,
                                    writeOutVarNode, raiseNode);
                } else if (c == (char) 67) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    intFromString_stringLenNode_ = super.insert(StringNodesFactory.StringLenNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b10000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doIntFromString(parGen, arg, c, esc, len, vaList, objects, getArgNode, intFromString_stringLenNode_, writeOutVarNode, raiseNode);
                } else if (c == (char) 102) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    float_asDoubleNode_ = super.insert(CExtCommonNodesFactory.AsNativeDoubleNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    state_ = state = state | 0b100000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doFloat(parGen, arg, c, esc, len, vaList, objects, getArgNode, float_asDoubleNode_, writeOutVarNode);
                } else if (c == (char) 100) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    double_asDoubleNode_ = super.insert(CExtCommonNodesFactory.AsNativeDoubleNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    state_ = state = state | 0b1000000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doDouble(parGen, arg, c, esc, len, vaList, objects, getArgNode, double_asDoubleNode_, writeOutVarNode);
                } else if (c == (char) 68) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    complex_asComplexNode_ = super.insert(CExtNodesFactory.AsNativeComplexNodeGen.create());
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    state_ = state = state | 0b10000000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doComplex(parGen, arg, c, esc, len, vaList, objects, getArgNode, complex_asComplexNode_, writeOutVarNode);
                } else if (c == (char) 79) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    // doObject has the most children: a va_list reader, a converter runner, an
                    // object library, a subtype check, an interop library dispatched over two
                    // receiver kinds, and both createTJ and createTN children built from this
                    // call's parser state.
                    object_getVaArgNode_ = super.insert(GetVaArgsNodeGen.create());
                    object_executeConverterNode_ = super.insert(ExecuteConverterNodeGen.create());
                    object_plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    object_isSubtypeNode_ = super.insert(IsSubtypeNode.create());
                    object_lib_ = super.insert(INTEROP_LIBRARY_.createDispatched(2));
                    object_typeToJavaNode_ = super.insert(createTJ(parGen));
                    object_toNativeNode_ = super.insert(createTN(parGen));
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b100000000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doObject(parGen, arg, c, esc, len, vaList, objects, getArgNode, object_getVaArgNode_, object_executeConverterNode_, object_plib_, object_isSubtypeNode_,
                                    object_lib_, object_typeToJavaNode_, object_toNativeNode_, writeOutVarNode, raiseNode);
                } else if (c == (char) 119) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    bufferRW_getVaArgNode_ = super.insert(GetVaArgsNodeGen.create());
                    bufferRW_callGetBufferRwNode_ = super.insert(CExtCommonNodesFactory.PCallCExtFunctionNodeGen.create());
                    bufferRW_toNativeNode_ = super.insert(createTN(parGen));
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b1000000000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doBufferRW(parGen, arg, c, esc, len, vaList, objects, getArgNode, bufferRW_getVaArgNode_, bufferRW_callGetBufferRwNode_, bufferRW_toNativeNode_, raiseNode);
                } else if (c == (char) 112) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    if (writeOutVarNode == null) {
                        writeOutVarNode = super.insert(WriteOutVarNodeGen.create());
                    }
                    predicate0_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    state_ = state = state | 0b10000000000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doPredicate(parGen, arg, c, esc, len, vaList, objects, getArgNode, writeOutVarNode, predicate0_lib_);
                } else if (c == (char) 40) {
                    if (getArgNode == null) {
                        getArgNode = super.insert(GetArgNodeGen.create());
                    }
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b100000000000000000000000;
                    lock.unlock();
                    hasLock = false;
                    return doPredicate(parGen, arg, c, esc, len, vaList, objects, getArgNode, raiseNode);
                }
                // Reached only for a character that none of the 24 tests accepts. The exception
                // reports all seven execute arguments, with no child node attached to any of them.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null, null, null, null}, parGen, arg, c, esc, len, vaList, objects);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * With several characters seen, more than one bit is set and the node reports POLYMORPHIC.
         * Example: state 0b101 & 0b100 = 0b100, which is not zero.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static CExtParseArgumentsNode.ConvertArgNode create() {
            return new ConvertArgNodeGen();
        }

        public static CExtParseArgumentsNode.ConvertArgNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uses the same character tests in the same order as the cached node, but keeps nothing
         * between calls. Every call passes uncached helpers, and getUncachedTN and getUncachedTJ
         * derive the converters from the given parser state.
         */
        @GeneratedBy(CExtParseArgumentsNode.ConvertArgNode.class)
        private static final class Uncached extends CExtParseArgumentsNode.ConvertArgNode {

            @TruffleBoundary
            @SuppressWarnings("unused") @Override
            public CExtParseArgumentsNode.ParserState execute(CExtParseArgumentsNode.ParserState parGen, Object arg, char c, char[] esc, int len, Object vaList, Object objects)
                            throws InteropException, CExtParseArgumentsNode.ParseArgumentsException {
                if (c == (char) 121) {
                    return doBufferR(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), GetVaArgsNodeGen.getUncached(), CExtCommonNodesFactory.PCallCExtFunctionNodeGen.getUncached(),
                                    getUncachedTN(parGen), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (isCStringSpecifier(c)) {
                    return doCString(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), GetVaArgsNodeGen.getUncached(), CExtNodes.AsCharPointerNode.getUncached(),
                                    CExtNodesFactory.GetNativeNullNodeGen.getUncached(), StringNodesFactory.StringLenNodeGen.getUncached(), WriteOutVarNodeGen.getUncached(), getUncachedTN(parGen),
                                    CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (c == (char) 83) {
                    return doBytes(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), IsBuiltinClassProfile.getUncached(),
                                    WriteOutVarNodeGen.getUncached(), getUncachedTN(parGen), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (c == (char) 89) {
                    return doByteArray(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), IsBuiltinClassProfile.getUncached(),
                                    WriteOutVarNodeGen.getUncached(), getUncachedTN(parGen), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (c == (char) 85) {
                    return doUnicode(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), IsBuiltinClassProfile.getUncached(),
                                    WriteOutVarNodeGen.getUncached(), getUncachedTN(parGen), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (c == (char) 101) {
                    return doEncodedString(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (c == (char) 98) {
                    return doUnsignedByte(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtNodesFactory.AsNativePrimitiveNodeGen.getUncached(), WriteOutVarNodeGen.getUncached(),
                                    CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (c == (char) 66) {
                    return doUnsignedByteBitfield(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtNodesFactory.AsNativePrimitiveNodeGen.getUncached(),
                                    WriteOutVarNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached());
                } else if (c == (char) 104) {
                    return doShortInt(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtNodesFactory.AsNativePrimitiveNodeGen.getUncached(), WriteOutVarNodeGen.getUncached(),
                                    CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (c == (char) 72) {
                    return doUnsignedShortInt(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtNodesFactory.AsNativePrimitiveNodeGen.getUncached(),
                                    WriteOutVarNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached());
                } else if (c == (char) 105) {
                    return doSignedInt(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtNodesFactory.AsNativePrimitiveNodeGen.getUncached(), WriteOutVarNodeGen.getUncached(),
                                    CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (c == (char) 73) {
                    return doUnsignedInt(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtNodesFactory.AsNativePrimitiveNodeGen.getUncached(), WriteOutVarNodeGen.getUncached(),
                                    CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached());
                } else if (isLongSpecifier(c)) {
                    return doLong(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtNodesFactory.AsNativePrimitiveNodeGen.getUncached(), WriteOutVarNodeGen.getUncached(),
                                    CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached());
                } else if (isLongBitfieldSpecifier(c)) {
                    return doUnsignedLong(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtNodesFactory.AsNativePrimitiveNodeGen.getUncached(), WriteOutVarNodeGen.getUncached(),
                                    CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached());
                } else if (c == (char) 110) {
                    return doPySsizeT(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtNodesFactory.AsNativePrimitiveNodeGen.getUncached(), WriteOutVarNodeGen.getUncached(),
                                    CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached());
                } else if (c == (char) 99) {
                    return doByteFromBytesOrBytearray(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), SequenceStorageNodes.LenNode.getUncached(),
                                    SequenceStorageNodes.GetItemDynamicNode.getUncached(), WriteOutVarNodeGen.getUncached(), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (c == (char) 67) {
                    return doIntFromString(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), StringNodesFactory.StringLenNodeGen.getUncached(), WriteOutVarNodeGen.getUncached(),
                                    CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (c == (char) 102) {
                    return doFloat(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtCommonNodesFactory.AsNativeDoubleNodeGen.getUncached(), WriteOutVarNodeGen.getUncached());
                } else if (c == (char) 100) {
                    return doDouble(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtCommonNodesFactory.AsNativeDoubleNodeGen.getUncached(), WriteOutVarNodeGen.getUncached());
                } else if (c == (char) 68) {
                    return doComplex(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtNodesFactory.AsNativeComplexNodeGen.getUncached(), WriteOutVarNodeGen.getUncached());
                } else if (c == (char) 79) {
                    return doObject(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), GetVaArgsNodeGen.getUncached(), ExecuteConverterNodeGen.getUncached(),
                                    PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(), getUncachedTJ(parGen), getUncachedTN(parGen),
                                    WriteOutVarNodeGen.getUncached(), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (c == (char) 119) {
                    return doBufferRW(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), GetVaArgsNodeGen.getUncached(), CExtCommonNodesFactory.PCallCExtFunctionNodeGen.getUncached(),
                                    getUncachedTN(parGen), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                } else if (c == (char) 112) {
                    return doPredicate(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), WriteOutVarNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
                } else if (c == (char) 40) {
                    return doPredicate(parGen, arg, c, esc, len, vaList, objects, GetArgNodeGen.getUncached(), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null, null, null, null}, parGen, arg, c, esc, len, vaList, objects);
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
     * Fetches one argument for the parser. doNoKeywords serves calls with no keyword dictionary
     * and isPositionalOnly false, using only sequence length, storage and item access. The first
     * call with kwargs or isPositionalOnly switches to doGeneric, which adds dictionary storage
     * access, an interop library for keyword names, a hashing storage library and the call child
     * generic_callCStringToString_. The node never switches back.
     */
    @GeneratedBy(CExtParseArgumentsNode.GetArgNode.class)
    static final class GetArgNodeGen extends CExtParseArgumentsNode.GetArgNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 means doNoKeywords is active and bit 1 means doGeneric is active. Installing
         * doGeneric clears bit 0, so at most one bit is set at a time.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit 0 is set when doGeneric is installed. From then on even kwargs-free calls stay on
         * doGeneric.
         */
        @CompilationFinal private volatile int exclude_;

        // shared between doNoKeywords and doGeneric
        @Child private SequenceNodes.LenNode lenNode;
        @Child private SequenceNodes.GetSequenceStorageNode getSequenceStorageNode;
        @Child private SequenceStorageNodes.GetItemDynamicNode getItemNode;
        /**
         * The four children shared by both cases are created while null and survive the switch to
         * doGeneric, which reuses them instead of building new ones.
         */
        @Child private CExtNodes.PRaiseNativeNode raiseNode;

        // doGeneric
        @Child private HashingCollectionNodes.GetDictStorageNode generic_getDictStorageNode_;
        @Child private InteropLibrary generic_kwdnamesLib_;
        @Child private HashingStorageLibrary generic_lib_;
        @Child private CExtCommonNodes.PCallCExtFunction generic_callCStringToString_;

        private GetArgNodeGen() {
        }

        /**
         * Example: with state 0b1, a call with kwargs null and isPositionalOnly false runs
         * doNoKeywords. A later call with a dictionary fails that guard, finds bit 1 clear and
         * specializes. After that, every call matches the unguarded doGeneric branch.
         */
        @Override
        public Object execute(CExtParseArgumentsNode.ParserState parser, Object kwargs, Object keywordName, boolean isPositionalOnly) throws InteropException {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 && kwargs == null && !isPositionalOnly) {
                    return doNoKeywords(parser, kwargs, keywordName, isPositionalOnly, lenNode, getSequenceStorageNode, getItemNode, raiseNode);
                } else if ((state & 0b10) != 0) {
                    return doGeneric(parser, kwargs, keywordName, isPositionalOnly, lenNode, getSequenceStorageNode, getItemNode, generic_getDictStorageNode_, generic_kwdnamesLib_, generic_lib_,
                                    generic_callCStringToString_, raiseNode);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(parser, kwargs, keywordName, isPositionalOnly);
        }

        private Object executeAndSpecialize(CExtParseArgumentsNode.ParserState parser, Object kwargs, Object keywordName, boolean isPositionalOnly) throws InteropException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                // doNoKeywords may be installed only while not excluded, only for a null kwargs,
                // and only when the lookup is not positional-only.
                if (exclude == 0 && kwargs == null && !isPositionalOnly) {
                    if (lenNode == null) {
                        lenNode = super.insert(SequenceNodes.LenNode.create());
                    }
                    if (getSequenceStorageNode == null) {
                        getSequenceStorageNode = super.insert(SequenceNodes.GetSequenceStorageNode.create());
                    }
                    if (getItemNode == null) {
                        getItemNode = super.insert(SequenceStorageNodes.GetItemDynamicNode.create());
                    }
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    state_ = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return doNoKeywords(parser, kwargs, keywordName, isPositionalOnly, lenNode, getSequenceStorageNode, getItemNode, raiseNode);
                } else {
                    // Any other call installs doGeneric. The shared sequence children are kept,
                    // the generic-only children are created, bit 0 is excluded and then cleared
                    // with 0xfffffffe. Example: state 0b1 becomes 0b10.
                    if (lenNode == null) {
                        lenNode = super.insert(SequenceNodes.LenNode.create());
                    }
                    if (getSequenceStorageNode == null) {
                        getSequenceStorageNode = super.insert(SequenceNodes.GetSequenceStorageNode.create());
                    }
                    if (getItemNode == null) {
                        getItemNode = super.insert(SequenceStorageNodes.GetItemDynamicNode.create());
                    }
                    // These are assigned unconditionally because this branch runs at most once.
                    // With bit 1 set, the fast path matches every call and never reaches
                    // executeAndSpecialize again.
                    generic_getDictStorageNode_ = super.insert(HashingCollectionNodes.GetDictStorageNode.create());
                    generic_kwdnamesLib_ = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                    generic_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.createDispatched(1));
                    generic_callCStringToString_ = super.insert(CExtCommonNodesFactory.PCallCExtFunctionNodeGen.create());
                    if (raiseNode == null) {
                        raiseNode = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    }
                    exclude_ = exclude = exclude | 0b1;
                    state = state & 0xfffffffe;
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(parser, kwargs, keywordName, isPositionalOnly, lenNode, getSequenceStorageNode, getItemNode, generic_getDictStorageNode_, generic_kwdnamesLib_, generic_lib_,
                                    generic_callCStringToString_, raiseNode);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static CExtParseArgumentsNode.GetArgNode create() {
            return new GetArgNodeGen();
        }

        public static CExtParseArgumentsNode.GetArgNode getUncached() {
            return UNCACHED;
        }

        /**
         * Always runs doGeneric with uncached helpers. This covers kwargs-free calls too, since
         * the cached node also sends every input to doGeneric once it is active.
         */
        @GeneratedBy(CExtParseArgumentsNode.GetArgNode.class)
        private static final class Uncached extends CExtParseArgumentsNode.GetArgNode {

            @TruffleBoundary
            @Override
            public Object execute(CExtParseArgumentsNode.ParserState parser, Object kwargs, Object keywordName, boolean isPositionalOnly) throws InteropException {
                return doGeneric(parser, kwargs, keywordName, isPositionalOnly, SequenceNodes.LenNode.getUncached(), SequenceNodesFactory.GetSequenceStorageNodeGen.getUncached(),
                                SequenceStorageNodes.GetItemDynamicNode.getUncached(), HashingCollectionNodes.GetDictStorageNode.getUncached(), INTEROP_LIBRARY_.getUncached(),
                                HASHING_STORAGE_LIBRARY_.getUncached(), CExtCommonNodesFactory.PCallCExtFunctionNodeGen.getUncached(), CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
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
     * Runs a converter callback for one argument, in three tiers. The first tier keeps up to five
     * entries, each matching one converter kind and one argument index. The second keeps a single
     * library specialized to one converter kind and serves every index. The third looks the
     * converter's library up uncached on every call. Each tier, once installed, excludes the tiers
     * before it and drops their data.
     */
    @GeneratedBy(CExtParseArgumentsNode.ExecuteConverterNode.class)
    static final class ExecuteConverterNodeGen extends CExtParseArgumentsNode.ExecuteConverterNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 means the cached list is active, bit 1 means the single-library generic tier is,
         * and bit 2 means the uncached generic tier is. Each installation clears the lower bits.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit 0 blocks new cached entries. Bit 1 blocks installing the single-library tier, and it
         * is set only together with bit 0 when the uncached tier takes over.
         */
        @CompilationFinal private volatile int exclude_;

        // doExecuteConverterCached
        @Child private ExecuteConverterCachedData executeConverterCached_cache;

        // doExecuteConverterGeneric with a cached converter library
        @Child private ExecuteConverterGeneric0Data executeConverterGeneric0_cache;

        // doExecuteConverterGeneric with an uncached converter library
        @Child private ExecuteConverterGeneric1Data executeConverterGeneric1_cache;

        private ExecuteConverterNodeGen() {
        }

        /**
         * The list is walked unrolled. An entry matches when its library accepts the converter and
         * its index equals index, so one converter used at index 0 and at index 2 occupies two
         * entries. The single-library tier matches on accepts alone, and the uncached tier accepts
         * any call.
         */
        @ExplodeLoop
        @Override
        public void execute(ConversionNodeSupplier supplier, int index, Object converter, Object value, Object destination) throws CExtParseArgumentsNode.ParseArgumentsException {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0) {
                    for (ExecuteConverterCachedData s = executeConverterCached_cache; s != null; s = s.next_) {
                        if ((s.converterLib_.accepts(converter)) && (s.cachedIndex_ == index)) {
                            doExecuteConverterCached(supplier, index, converter, value, destination, s.cachedIndex_, s.converterLib_, s.resultLib_, s.toNativeNode_, s.raiseNode_, s.checkResultNode_);
                            return;
                        }
                    }
                }
                if ((state & 0b10) != 0) {
                    ExecuteConverterGeneric0Data s = executeConverterGeneric0_cache;
                    if (s != null) {
                        if ((s.converterLib_.accepts(converter))) {
                            doExecuteConverterGeneric(supplier, index, converter, value, destination, s.converterLib_, s.resultLib_, s.toNativeNode_, s.raiseNode_, s.checkResultNode_);
                            return;
                        }
                    }
                }
                if ((state & 0b100) != 0) {
                    ExecuteConverterGeneric1Data s = executeConverterGeneric1_cache;
                    if (s != null) {
                        executeConverterGeneric1Boundary(state, s, supplier, index, converter, value, destination);
                        return;
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(supplier, index, converter, value, destination);
        }

        /**
         * Runs outside compiled code. It fetches the interop library for this particular converter
         * on every call, with this node set as the encapsulating node so uncached code can find a
         * location. The previous encapsulating node is restored in the finally block, also when
         * conversion throws.
         */
        @TruffleBoundary
        private void executeConverterGeneric1Boundary(int state, ExecuteConverterGeneric1Data s, ConversionNodeSupplier supplier, int index, Object converter, Object value, Object destination)
                        throws CExtParseArgumentsNode.ParseArgumentsException {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                InteropLibrary converterLib = INTEROP_LIBRARY_.getUncached(converter);
                doExecuteConverterGeneric(supplier, index, converter, value, destination, converterLib, s.resultLib_, s.toNativeNode_, s.raiseNode_, s.checkResultNode_);
                return;
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Tries the tiers in order under the lock: reuse or add a cached entry, then reuse or
         * install the single-library tier, and otherwise install the uncached tier. The lock is
         * released before the conversion runs.
         */
        private void executeAndSpecialize(ConversionNodeSupplier supplier, int index, Object converter, Object value, Object destination) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                if ((exclude & 0b1) == 0) {
                    int count2_ = 0;
                    ExecuteConverterCachedData s = executeConverterCached_cache;
                    if ((state & 0b1) != 0) {
                        while (s != null) {
                            if ((s.converterLib_.accepts(converter)) && (s.cachedIndex_ == index)) {
                                break;
                            }
                            s = s.next_;
                            count2_++;
                        }
                    }

                    if (s == null) {
                        // The list stops at five entries. Example: a sixth distinct converter and
                        // index pair ends with count2_ at 5 and s at null, so the search moves on
                        // to the generic tiers.
                        if (count2_ < (5)) {
                            s = super.insert(new ExecuteConverterCachedData(executeConverterCached_cache));
                            s.cachedIndex_ = index;
                            // The library is created for this converter and serves as the entry's
                            // guard together with cachedIndex_.
                            s.converterLib_ = s.insertAccessor(INTEROP_LIBRARY_.create(converter));
                            s.resultLib_ = s.insertAccessor(INTEROP_LIBRARY_.createDispatched(1));
                            s.toNativeNode_ = s.insertAccessor(createTN(supplier));
                            s.raiseNode_ = s.insertAccessor(CExtNodesFactory.PRaiseNativeNodeGen.create());
                            s.checkResultNode_ = s.insertAccessor(ConverterCheckResultNodeGen.create());
                            executeConverterCached_cache = s;
                            state_ = state = state | 0b1;
                        }
                    }

                    if (s != null) {
                        lock.unlock();
                        hasLock = false;
                        doExecuteConverterCached(supplier, index, converter, value, destination, s.cachedIndex_, s.converterLib_, s.resultLib_, s.toNativeNode_, s.raiseNode_, s.checkResultNode_);
                        return;
                    }

                }

                if ((exclude & 0b10) == 0) {
                    ExecuteConverterGeneric0Data s1_ = executeConverterGeneric0_cache;
                    boolean incoming_ = false;

                    // If the single-library tier is already installed, it is reused when its
                    // library accepts this converter. s1_ is not null here, because bit 1 is set
                    // only after the field has been stored.
                    if ((state & 0b10) != 0) {
                        if ((s1_.converterLib_.accepts(converter))) {
                            incoming_ = true;
                        }
                    }
                    if (!incoming_) {
                        // Installs the tier only if it is not active yet. An active tier that
                        // rejects this converter leaves incoming_ false and leads to the uncached
                        // tier.
                        if ((state & 0b10) == 0) {
                            s1_ = super.insert(new ExecuteConverterGeneric0Data());
                            s1_.converterLib_ = s1_.insertAccessor(INTEROP_LIBRARY_.create(converter));
                            s1_.resultLib_ = s1_.insertAccessor(INTEROP_LIBRARY_.createDispatched(1));
                            s1_.toNativeNode_ = s1_.insertAccessor(createTN(supplier));
                            s1_.raiseNode_ = s1_.insertAccessor(CExtNodesFactory.PRaiseNativeNodeGen.create());
                            s1_.checkResultNode_ = s1_.insertAccessor(ConverterCheckResultNodeGen.create());
                            executeConverterGeneric0_cache = s1_;
                            // Replaces the cached tier: exclude bit 0, drop the list, and clear
                            // bit 0. Example: state 0b1 becomes 0b10.
                            exclude_ = exclude = exclude | 0b1;
                            executeConverterCached_cache = null;
                            state = state & 0xfffffffe;
                            state_ = state = state | 0b10;
                            incoming_ = true;
                        }
                    }
                    if (incoming_) {
                        lock.unlock();
                        hasLock = false;
                        doExecuteConverterGeneric(supplier, index, converter, value, destination, s1_.converterLib_, s1_.resultLib_, s1_.toNativeNode_, s1_.raiseNode_, s1_.checkResultNode_);
                        return;
                    }

                }

                {
                    // The last tier, installed without a guard. It excludes both earlier tiers
                    // with 0b11, drops their data, and clears bits 0 and 1 with 0xfffffffc.
                    // Example: state 0b10 becomes 0b100. The converter's library is fetched
                    // uncached while this node is set as the encapsulating node.
                    InteropLibrary converterLib = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        ExecuteConverterGeneric1Data s2_ = super.insert(new ExecuteConverterGeneric1Data());
                        converterLib = INTEROP_LIBRARY_.getUncached(converter);
                        s2_.resultLib_ = s2_.insertAccessor(INTEROP_LIBRARY_.createDispatched(1));
                        s2_.toNativeNode_ = s2_.insertAccessor(createTN(supplier));
                        s2_.raiseNode_ = s2_.insertAccessor(CExtNodesFactory.PRaiseNativeNodeGen.create());
                        s2_.checkResultNode_ = s2_.insertAccessor(ConverterCheckResultNodeGen.create());
                        executeConverterGeneric1_cache = s2_;
                        exclude_ = exclude = exclude | 0b11;
                        executeConverterCached_cache = null;
                        executeConverterGeneric0_cache = null;
                        state = state & 0xfffffffc;
                        state_ = state = state | 0b100;
                        lock.unlock();
                        hasLock = false;
                        doExecuteConverterGeneric(supplier, index, converter, value, destination, converterLib, s2_.resultLib_, s2_.toNativeNode_, s2_.raiseNode_, s2_.checkResultNode_);
                        return;
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * A lone bit 0 counts as MONOMORPHIC only while the list holds at most one entry. Example:
         * state 0b1 with two entries reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    ExecuteConverterCachedData executeConverterCached__cache1_ = executeConverterCached_cache;
                    if (executeConverterCached__cache1_ == null || executeConverterCached__cache1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static CExtParseArgumentsNode.ExecuteConverterNode create() {
            return new ExecuteConverterNodeGen();
        }

        public static CExtParseArgumentsNode.ExecuteConverterNode getUncached() {
            return UNCACHED;
        }

        /**
         * One entry of the cached tier's linked list. next_ is a child field, so the chain stays
         * in the tree and can be unrolled. cachedIndex_ is CompilationFinal, so compiled code
         * compares against a constant index.
         */
        @GeneratedBy(CExtParseArgumentsNode.ExecuteConverterNode.class)
        private static final class ExecuteConverterCachedData extends Node {

            @Child ExecuteConverterCachedData next_;

            @CompilationFinal int cachedIndex_;
            @Child InteropLibrary converterLib_;
            @Child InteropLibrary resultLib_;
            @Child CExtToNativeNode toNativeNode_;
            @Child CExtNodes.PRaiseNativeNode raiseNode_;
            @Child CExtParseArgumentsNode.ConverterCheckResultNode checkResultNode_;

            ExecuteConverterCachedData(ExecuteConverterCachedData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Data of the single-library tier. It has no index field, so it serves every index for
         * converters its library accepts.
         */
        @GeneratedBy(CExtParseArgumentsNode.ExecuteConverterNode.class)
        private static final class ExecuteConverterGeneric0Data extends Node {

            @Child InteropLibrary converterLib_;
            @Child InteropLibrary resultLib_;
            @Child CExtToNativeNode toNativeNode_;
            @Child CExtNodes.PRaiseNativeNode raiseNode_;
            @Child CExtParseArgumentsNode.ConverterCheckResultNode checkResultNode_;

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Data of the uncached tier. It has no converter library field, because the library is
         * looked up for each converter on every call.
         */
        @GeneratedBy(CExtParseArgumentsNode.ExecuteConverterNode.class)
        private static final class ExecuteConverterGeneric1Data extends Node {

            @Child InteropLibrary resultLib_;
            @Child CExtToNativeNode toNativeNode_;
            @Child CExtNodes.PRaiseNativeNode raiseNode_;
            @Child CExtParseArgumentsNode.ConverterCheckResultNode checkResultNode_;

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        /**
         * Always runs doExecuteConverterGeneric with libraries looked up per call, for both the
         * converter and the result. getUncachedTN derives the to-native converter from the
         * supplier.
         */
        @GeneratedBy(CExtParseArgumentsNode.ExecuteConverterNode.class)
        private static final class Uncached extends CExtParseArgumentsNode.ExecuteConverterNode {

            @TruffleBoundary
            @Override
            public void execute(ConversionNodeSupplier supplier, int index, Object converter, Object value, Object destination) throws CExtParseArgumentsNode.ParseArgumentsException {
                doExecuteConverterGeneric(supplier, index, converter, value, destination, INTEROP_LIBRARY_.getUncached(converter), INTEROP_LIBRARY_.getUncached(), getUncachedTN(supplier),
                                CExtNodesFactory.PRaiseNativeNodeGen.getUncached(), ConverterCheckResultNodeGen.getUncached());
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
     * Checks the int result of a converter. Non-zero goes to doSuccess; zero goes to doError
     * together with the current PythonContext and a raise node. Both cases may be active at once.
     * The context reference is looked up on the first zero result and then kept.
     */
    @GeneratedBy(CExtParseArgumentsNode.ConverterCheckResultNode.class)
    static final class ConverterCheckResultNodeGen extends CExtParseArgumentsNode.ConverterCheckResultNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int state_;

        /**
         * Set lazily under the lock on the first zero result. It is CompilationFinal, so compiled
         * code folds the reference itself, while get() still returns the context of the current
         * call.
         */
        @CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
        @Child private CExtNodes.PRaiseNativeNode error_raiseNode_;

        private ConverterCheckResultNodeGen() {
        }

        /**
         * Example: a result of 1 runs doSuccess and a result of 0 runs doError. A node that has
         * seen both has state 0b11 and reports POLYMORPHIC. A value whose case bit is not set yet
         * goes to executeAndSpecialize.
         */
        @Override
        public void execute(int res) throws CExtParseArgumentsNode.ParseArgumentsException {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 && (res != 0)) {
                    doSuccess(res);
                    return;
                } else if ((state & 0b10) != 0 && (res == 0)) {
                    TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageContextReference_;
                    PythonContext context = contextRef.get();
                    doError(res, context, error_raiseNode_);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(res);
        }

        private void executeAndSpecialize(int res) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                if (res != 0) {
                    state_ = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    doSuccess(res);
                    return;
                } else {
                    PythonContext context = null;
                    if (res != 0) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null}, res);
                    }
                    // The context reference is resolved only once, and only when a zero result
                    // first arrives, so nodes that only ever see success never look it up.
                    TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageContextReference_;
                    if (contextRef == null) {
                        pythonLanguageContextReference_ = contextRef = lookupContextReference(PythonLanguage.class);
                    }
                    context = contextRef.get();
                    error_raiseNode_ = super.insert(CExtNodesFactory.PRaiseNativeNodeGen.create());
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    doError(res, context, error_raiseNode_);
                    return;
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static CExtParseArgumentsNode.ConverterCheckResultNode create() {
            return new ConverterCheckResultNodeGen();
        }

        public static CExtParseArgumentsNode.ConverterCheckResultNode getUncached() {
            return UNCACHED;
        }

        /**
         * Looks up the context reference once, when the shared instance is built, instead of
         * lazily. Each call then runs doSuccess or doError directly with the uncached raise node.
         */
        @GeneratedBy(CExtParseArgumentsNode.ConverterCheckResultNode.class)
        private static final class Uncached extends CExtParseArgumentsNode.ConverterCheckResultNode {

            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);

            @TruffleBoundary
            @Override
            public void execute(int res) throws CExtParseArgumentsNode.ParseArgumentsException {
                if (res != 0) {
                    doSuccess(res);
                    return;
                } else if (res == 0) {
                    TruffleLanguage.ContextReference<PythonContext> contextRef = this.pythonLanguageContextReference_;
                    PythonContext context = contextRef.get();
                    doError(res, context, CExtNodesFactory.PRaiseNativeNodeGen.getUncached());
                    return;
                } else {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, res);
                }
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
     * Writes a converted value through an output pointer from a va_list, in three groups. A Number
     * is written when isPointerToPrimitive(type) holds, any value when type is PyObject_ptr_ptr_t,
     * and a PComplex when type is Py_complex_ptr_t. Each group has a variant with a library cached
     * for the first va_list kind seen and a variant that looks the va_list library up per call;
     * the second, once installed, excludes the first.
     */
    @GeneratedBy(CExtParseArgumentsNode.WriteOutVarNode.class)
    static final class WriteOutVarNodeGen extends CExtParseArgumentsNode.WriteOutVarNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bits 0 and 1 are the cached and uncached primitive variants, bits 2 and 3 the pointer
         * variants, and bits 4 and 5 the complex variants. Bits from different groups may be set
         * together.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit 0 excludes the cached primitive variant, bit 1 the cached pointer variant, and bit 2
         * the cached complex variant. Each is set when that group's uncached variant is installed.
         */
        @CompilationFinal private volatile int exclude_;

        // shared between the primitive and pointer specializations
        @Child private InteropLibrary outVarPtrLib;
        /**
         * outVarPtrLib serves both the primitive and the pointer groups, while each complex
         * variant has its own out-pointer library. getLLVMType is shared by all three groups. Both
         * fields are created only while null.
         */
        @Child private CExtNodes.GetLLVMType getLLVMType;

        // doPrimitive with a cached va_list library
        @Child private InteropLibrary primitive0_vaListLib_;

        // doPointer with a cached va_list library
        @Child private InteropLibrary pointer0_vaListLib_;

        // doComplex with a cached va_list library
        @Child private InteropLibrary complex0_vaListLib_;
        @Child private InteropLibrary complex0_outVarPtrLib_;

        // doComplex with an uncached va_list library
        @Child private InteropLibrary complex1_outVarPtrLib_;

        private WriteOutVarNodeGen() {
        }

        /**
         * The masks 0b11, 0b1100 and 0b110000 check whether any variant of a group is active
         * before its finer guards run. A Number whose type is not pointer-to-primitive falls
         * through to the pointer group. Since the pointer group takes any value, a PComplex with
         * type PyObject_ptr_ptr_t is written as a pointer, never as a complex.
         */
        @Override
        public void execute(Object vaList, int index, CApiContext.LLVMType type, Object value) throws InteropException {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b11) != 0 && value instanceof Number) {
                    Number valueCast2 = (Number) value;
                    if ((state & 0b1) != 0 && (primitive0_vaListLib_.accepts(vaList)) && (CApiContext.LLVMType.isPointerToPrimitive(type))) {
                        doPrimitive(vaList, index, type, valueCast2, primitive0_vaListLib_, outVarPtrLib, getLLVMType);
                        return;
                    } else if ((state & 0b10) != 0 && (CApiContext.LLVMType.isPointerToPrimitive(type))) {
                        primitive1Boundary(state, vaList, index, type, valueCast2);
                        return;
                    }
                }
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0 && (pointer0_vaListLib_.accepts(vaList)) && (type == CApiContext.LLVMType.PyObject_ptr_ptr_t)) {
                        doPointer(vaList, index, type, value, pointer0_vaListLib_, outVarPtrLib, getLLVMType);
                        return;
                    } else if ((state & 0b1000) != 0 && (type == CApiContext.LLVMType.PyObject_ptr_ptr_t)) {
                        pointer1Boundary(state, vaList, index, type, value);
                        return;
                    }
                }
                if ((state & 0b110000) != 0 && value instanceof PComplex) {
                    PComplex valueCast5 = (PComplex) value;
                    if ((state & 0b10000) != 0 && (complex0_vaListLib_.accepts(vaList)) && (type == CApiContext.LLVMType.Py_complex_ptr_t)) {
                        doComplex(vaList, index, type, valueCast5, complex0_vaListLib_, complex0_outVarPtrLib_, getLLVMType);
                        return;
                    } else if ((state & 0b100000) != 0 && (type == CApiContext.LLVMType.Py_complex_ptr_t)) {
                        complex1Boundary(state, vaList, index, type, valueCast5);
                        return;
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(vaList, index, type, value);
        }

        /**
         * Uncached primitive variant outside compiled code. It looks up the va_list library on
         * every call with this node as the encapsulating node and restores the previous one
         * afterwards. It reuses the shared outVarPtrLib and getLLVMType.
         */
        @TruffleBoundary
        private void primitive1Boundary(int state, Object vaList, int index, CApiContext.LLVMType type, Number valueCast2) throws InteropException {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                {
                    InteropLibrary vaListLib1_ = INTEROP_LIBRARY_.getUncached(vaList);
                    doPrimitive(vaList, index, type, valueCast2, vaListLib1_, outVarPtrLib, getLLVMType);
                    return;
                }

            } finally {
                encapsulating_.set(prev_);
            }
        }

        @TruffleBoundary
        private void pointer1Boundary(int state, Object vaList, int index, CApiContext.LLVMType type, Object value) throws InteropException {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                {
                    InteropLibrary vaListLib1_ = INTEROP_LIBRARY_.getUncached(vaList);
                    doPointer(vaList, index, type, value, vaListLib1_, outVarPtrLib, getLLVMType);
                    return;
                }

            } finally {
                encapsulating_.set(prev_);
            }
        }

        @TruffleBoundary
        private void complex1Boundary(int state, Object vaList, int index, CApiContext.LLVMType type, PComplex valueCast5) throws InteropException {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                {
                    InteropLibrary vaListLib1_ = INTEROP_LIBRARY_.getUncached(vaList);
                    doComplex(vaList, index, type, valueCast5, vaListLib1_, complex1_outVarPtrLib_, getLLVMType);
                    return;
                }

            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Tries the groups in the same order as execute: primitive, then pointer, then complex.
         * Within each group it tries the cached variant first and then the uncached one. Any input
         * that no group takes ends in UnsupportedSpecializationException.
         */
        private void executeAndSpecialize(Object vaList, int index, CApiContext.LLVMType type, Object value) throws InteropException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                if (value instanceof Number) {
                    Number valueCast2 = (Number) value;
                    if ((exclude & 0b1) == 0) {
                        boolean incoming_ = false;

                        if ((state & 0b1) != 0) {
                            if ((primitive0_vaListLib_.accepts(vaList)) && (CApiContext.LLVMType.isPointerToPrimitive(type))) {
                                incoming_ = true;
                            }
                        }
                        if (!incoming_) {
                            // The cached primitive variant is bound to the first va_list seen,
                            // through a library created for that receiver. A later va_list it
                            // rejects goes to the uncached variant instead of replacing the cached
                            // library.
                            if (CApiContext.LLVMType.isPointerToPrimitive(type) && (state & 0b1) == 0) {
                                primitive0_vaListLib_ = super.insert(INTEROP_LIBRARY_.create(vaList));
                                if (outVarPtrLib == null) {
                                    outVarPtrLib = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                                }
                                if (getLLVMType == null) {
                                    getLLVMType = super.insert(CExtNodesFactory.GetLLVMTypeNodeGen.create());
                                }
                                state_ = state = state | 0b1;
                                incoming_ = true;
                            }
                        }
                        if (incoming_) {
                            lock.unlock();
                            hasLock = false;
                            doPrimitive(vaList, index, type, valueCast2, primitive0_vaListLib_, outVarPtrLib, getLLVMType);
                            return;
                        }
                    }

                    {
                        // Reached when the cached primitive variant is excluded or rejects this
                        // va_list. It excludes the cached variant and clears bit 0. Example: state
                        // 0b1 becomes 0b10. If the type is not pointer-to-primitive, nothing is
                        // installed and the search goes on to the pointer group.
                        InteropLibrary vaListLib_ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            if ((CApiContext.LLVMType.isPointerToPrimitive(type))) {
                                vaListLib_ = INTEROP_LIBRARY_.getUncached(vaList);
                                if (outVarPtrLib == null) {
                                    outVarPtrLib = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                                }
                                if (getLLVMType == null) {
                                    getLLVMType = super.insert(CExtNodesFactory.GetLLVMTypeNodeGen.create());
                                }
                                exclude_ = exclude = exclude | 0b1;
                                state = state & 0xfffffffe;
                                state_ = state = state | 0b10;
                                lock.unlock();
                                hasLock = false;
                                doPrimitive(vaList, index, type, valueCast2, vaListLib_, outVarPtrLib, getLLVMType);
                                return;
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // The cached pointer variant follows the same pattern as the primitive one,
                // guarded only by type PyObject_ptr_ptr_t, whatever the value is.
                if ((exclude & 0b10) == 0) {
                    boolean incoming_1 = false;

                    if ((state & 0b100) != 0) {
                        if ((pointer0_vaListLib_.accepts(vaList)) && (type == CApiContext.LLVMType.PyObject_ptr_ptr_t)) {
                            incoming_1 = true;
                        }
                    }
                    if (!incoming_1) {
                        if (type == CApiContext.LLVMType.PyObject_ptr_ptr_t && (state & 0b100) == 0) {
                            pointer0_vaListLib_ = super.insert(INTEROP_LIBRARY_.create(vaList));
                            if (outVarPtrLib == null) {
                                outVarPtrLib = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                            }
                            if (getLLVMType == null) {
                                getLLVMType = super.insert(CExtNodesFactory.GetLLVMTypeNodeGen.create());
                            }
                            state_ = state = state | 0b100;
                            incoming_1 = true;
                        }
                    }
                    if (incoming_1) {
                        lock.unlock();
                        hasLock = false;
                        doPointer(vaList, index, type, value, pointer0_vaListLib_, outVarPtrLib, getLLVMType);
                        return;
                    }
                }

                {
                    // Uncached pointer variant: it excludes the cached one and clears bit 2 with
                    // 0xfffffffb. Example: state 0b100 becomes 0b1000. Other types fall through to
                    // the complex check.
                    InteropLibrary vaListLib_1 = null;
                    EncapsulatingNodeReference encapsulating_1 = EncapsulatingNodeReference.getCurrent();
                    Node prev_1 = encapsulating_1.set(this);
                    try {
                        if ((type == CApiContext.LLVMType.PyObject_ptr_ptr_t)) {
                            vaListLib_1 = INTEROP_LIBRARY_.getUncached(vaList);
                            if (outVarPtrLib == null) {
                                outVarPtrLib = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                            }
                            if (getLLVMType == null) {
                                getLLVMType = super.insert(CExtNodesFactory.GetLLVMTypeNodeGen.create());
                            }
                            exclude_ = exclude = exclude | 0b10;
                            state = state & 0xfffffffb;
                            state_ = state = state | 0b1000;
                            lock.unlock();
                            hasLock = false;
                            doPointer(vaList, index, type, value, vaListLib_1, outVarPtrLib, getLLVMType);
                            return;
                        }
                    } finally {
                        encapsulating_1.set(prev_1);
                    }
                }

                // Reached only when neither earlier group took the value. A PComplex whose type is
                // Py_complex_ptr_t goes to the cached complex variant first.
                if (value instanceof PComplex) {
                    PComplex valueCast5_1 = (PComplex) value;
                    if ((exclude & 0b100) == 0) {
                        boolean incoming_2 = false;

                        if ((state & 0b10000) != 0) {
                            if ((complex0_vaListLib_.accepts(vaList)) && (type == CApiContext.LLVMType.Py_complex_ptr_t)) {
                                incoming_2 = true;
                            }
                        }
                        if (!incoming_2) {
                            if (type == CApiContext.LLVMType.Py_complex_ptr_t && (state & 0b10000) == 0) {
                                complex0_vaListLib_ = super.insert(INTEROP_LIBRARY_.create(vaList));
                                complex0_outVarPtrLib_ = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                                if (getLLVMType == null) {
                                    getLLVMType = super.insert(CExtNodesFactory.GetLLVMTypeNodeGen.create());
                                }
                                state_ = state = state | 0b10000;
                                incoming_2 = true;
                            }
                        }
                        if (incoming_2) {
                            lock.unlock();
                            hasLock = false;
                            doComplex(vaList, index, type, valueCast5_1, complex0_vaListLib_, complex0_outVarPtrLib_, getLLVMType);
                            return;
                        }
                    }

                    {
                        // Uncached complex variant: it excludes the cached one and clears bit 4
                        // with 0xffffffef. Example: state 0b10000 becomes 0b100000. It uses its
                        // own out-pointer library.
                        InteropLibrary vaListLib_2 = null;
                        EncapsulatingNodeReference encapsulating_2 = EncapsulatingNodeReference.getCurrent();
                        Node prev_2 = encapsulating_2.set(this);
                        try {
                            if ((type == CApiContext.LLVMType.Py_complex_ptr_t)) {
                                vaListLib_2 = INTEROP_LIBRARY_.getUncached(vaList);
                                complex1_outVarPtrLib_ = super.insert(INTEROP_LIBRARY_.createDispatched(1));
                                if (getLLVMType == null) {
                                    getLLVMType = super.insert(CExtNodesFactory.GetLLVMTypeNodeGen.create());
                                }
                                exclude_ = exclude = exclude | 0b100;
                                state = state & 0xffffffef;
                                state_ = state = state | 0b100000;
                                lock.unlock();
                                hasLock = false;
                                doComplex(vaList, index, type, valueCast5_1, vaListLib_2, complex1_outVarPtrLib_, getLLVMType);
                                return;
                            }
                        } finally {
                            encapsulating_2.set(prev_2);
                        }
                    }
                }
                // Reached for a non-PComplex value whose type fits no group, or a PComplex whose
                // type fits none.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null}, vaList, index, type, value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static CExtParseArgumentsNode.WriteOutVarNode create() {
            return new WriteOutVarNodeGen();
        }

        public static CExtParseArgumentsNode.WriteOutVarNode getUncached() {
            return UNCACHED;
        }

        /**
         * Checks the three groups in the same order as the cached node and keeps nothing between
         * calls. Every write looks up the va_list library, an uncached out-pointer library and the
         * uncached type node.
         */
        @GeneratedBy(CExtParseArgumentsNode.WriteOutVarNode.class)
        private static final class Uncached extends CExtParseArgumentsNode.WriteOutVarNode {

            @TruffleBoundary
            @Override
            public void execute(Object vaList, int index, CApiContext.LLVMType type, Object value) throws InteropException {
                if (value instanceof Number) {
                    Number valueCast2 = (Number) value;
                    if ((CApiContext.LLVMType.isPointerToPrimitive(type))) {
                        doPrimitive(vaList, index, type, valueCast2, INTEROP_LIBRARY_.getUncached(vaList), INTEROP_LIBRARY_.getUncached(), CExtNodesFactory.GetLLVMTypeNodeGen.getUncached());
                        return;
                    }
                }
                if (type == CApiContext.LLVMType.PyObject_ptr_ptr_t) {
                    doPointer(vaList, index, type, value, INTEROP_LIBRARY_.getUncached(vaList), INTEROP_LIBRARY_.getUncached(), CExtNodesFactory.GetLLVMTypeNodeGen.getUncached());
                    return;
                } else if (value instanceof PComplex) {
                    PComplex valueCast5 = (PComplex) value;
                    if ((type == CApiContext.LLVMType.Py_complex_ptr_t)) {
                        doComplex(vaList, index, type, valueCast5, INTEROP_LIBRARY_.getUncached(vaList), INTEROP_LIBRARY_.getUncached(), CExtNodesFactory.GetLLVMTypeNodeGen.getUncached());
                        return;
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null}, vaList, index, type, value);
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
     * Reads the va_list entry at index as the given type through doGeneric. It first uses a
     * library cached for the first va_list kind seen; after a va_list that library rejects, it
     * looks the library up on every call instead.
     */
    @GeneratedBy(CExtParseArgumentsNode.GetVaArgsNode.class)
    static final class GetVaArgsNodeGen extends CExtParseArgumentsNode.GetVaArgsNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 means the cached-library variant is active and bit 1 means the uncached-library
         * variant is. Installing the second clears the first.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit 0 is set when the uncached variant is installed, so the cached library is never
         * rebuilt for another va_list kind.
         */
        @CompilationFinal private volatile int exclude_;

        // doGeneric with a cached va_list library
        @Child private InteropLibrary generic0_valistLib_;
        @Child private CExtNodes.GetLLVMType generic0_getLLVMType_;

        // doGeneric with an uncached va_list library
        @Child private CExtNodes.GetLLVMType generic1_getLLVMType_;

        private GetVaArgsNodeGen() {
        }

        @Override
        public Object execute(Object vaList, int index, CApiContext.LLVMType type) throws InteropException {
            int state = state_;
            if (state != 0 /* is-active */) {
                // Example: after a first call with one va_list kind, calls whose va_list that
                // library accepts run doGeneric with it. The first rejected one goes to
                // executeAndSpecialize, which installs the uncached variant.
                if ((state & 0b1) != 0 && (generic0_valistLib_.accepts(vaList))) {
                    return doGeneric(vaList, index, type, generic0_valistLib_, generic0_getLLVMType_);
                } else if ((state & 0b10) != 0) {
                    return generic1Boundary(state, vaList, index, type);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(vaList, index, type);
        }

        /**
         * Runs outside compiled code with this node as the encapsulating node. It looks up the
         * va_list library on every call and reuses generic1_getLLVMType_.
         */
        @TruffleBoundary
        private Object generic1Boundary(int state, Object vaList, int index, CApiContext.LLVMType type) throws InteropException {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                {
                    InteropLibrary vaList_lib_ = INTEROP_LIBRARY_.getUncached(vaList);
                    return doGeneric(vaList, index, type, vaList_lib_, generic1_getLLVMType_);
                }

            } finally {
                encapsulating_.set(prev_);
            }
        }

        private Object executeAndSpecialize(Object vaList, int index, CApiContext.LLVMType type) throws InteropException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                // The cached variant is reused when its library accepts this va_list, or installed
                // when it is not active yet. An active one that rejects the va_list leaves
                // incoming_ false.
                if ((exclude) == 0) {
                    boolean incoming_ = false;

                    if ((state & 0b1) != 0) {
                        if ((generic0_valistLib_.accepts(vaList))) {
                            incoming_ = true;
                        }
                    }
                    if (!incoming_) {
                        if ((state & 0b1) == 0) {
                            generic0_valistLib_ = super.insert(INTEROP_LIBRARY_.create(vaList));
                            generic0_getLLVMType_ = super.insert(CExtNodesFactory.GetLLVMTypeNodeGen.create());
                            state_ = state = state | 0b1;
                            incoming_ = true;
                        }
                    }
                    if (incoming_) {
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(vaList, index, type, generic0_valistLib_, generic0_getLLVMType_);
                    }
                }

                {
                    // Installs the uncached variant: bit 0 is excluded and cleared. Example: state
                    // 0b1 becomes 0b10. A fresh type node is created for it while the old cached
                    // library stays in its field.
                    InteropLibrary generic_valistLib = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        generic_valistLib = INTEROP_LIBRARY_.getUncached(vaList);
                        generic1_getLLVMType_ = super.insert(CExtNodesFactory.GetLLVMTypeNodeGen.create());
                        exclude_ = exclude = exclude | 0b1;
                        state = state & 0xfffffffe;
                        state_ = state = state | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(vaList, index, type, generic_valistLib, generic1_getLLVMType_);
                    } finally {
                        encapsulating_.set(prev_);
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
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static CExtParseArgumentsNode.GetVaArgsNode create() {
            return new GetVaArgsNodeGen();
        }

        public static CExtParseArgumentsNode.GetVaArgsNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(CExtParseArgumentsNode.GetVaArgsNode.class)
        private static final class Uncached extends CExtParseArgumentsNode.GetVaArgsNode {

            /**
             * Looks up both the va_list library and the type node uncached on every call, behind a
             * TruffleBoundary.
             */
            @TruffleBoundary
            @Override
            public Object execute(Object vaList, int index, CApiContext.LLVMType type) throws InteropException {
                return doGeneric(vaList, index, type, INTEROP_LIBRARY_.getUncached(vaList), CExtNodesFactory.GetLLVMTypeNodeGen.getUncached());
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
// CheckStyle: end
