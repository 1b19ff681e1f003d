/*
 * Decides whether a thrown value matches the class operand of an except clause by choosing among
 * several specialized cases. executeMatch reads the state_ bits and tries each active case in a
 * fixed order: cached Python class, uncached Python class, Java host exception against a host
 * class, Python exception against a host class, Java exception against a lazy Python class, tuple,
 * and finally the fallback. If no active case accepts the inputs, executeAndSpecialize runs under
 * the node lock. It picks the first case whose guards hold, creates the child nodes that case
 * needs, records it in state_ and runs it. Both paths share state_ and exclude_, and getCost reads
 * them to report how polymorphic the node has become.
 */
package com.oracle.graal.python.nodes.statement;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.GetItemNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.LenNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.exception.PException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.TruffleLanguage.LanguageReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(ExceptMatchNode.class)
final class ExceptMatchNodeGen extends ExceptMatchNode {

    /**
     * Resolved once per class; used both to create cached library instances bound to a value and
     * to obtain the uncached library.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Bit 0b1 is cached Python single, 0b10 uncached Python single, 0b100 matchJava, 0b1000
     * doNotMatchPython, 0b10000 doNotMatchJava, 0b100000 means notMatchJava_lib_ exists, 0b1000000
     * matchTuple and 0b10000000 fallback. Bits are only ever added, except 0b1, which is cleared
     * when the uncached variant takes over.
     */
    @CompilationFinal private volatile int state_;
    /**
     * Bit 0b1 is set once the uncached Python variant is adopted, so the cached chain is never
     * built again.
     */
    @CompilationFinal private volatile int exclude_;

    /**
     * Filled lazily in executeAndSpecialize on first need. The fast paths of the Jython-related
     * cases dereference them without a null check, which relies on each of those state bits being
     * set only after both references exist.
     */
    @CompilationFinal private LanguageReference<PythonLanguage> pythonLanguageReference_;
    @CompilationFinal private ContextReference<PythonContext> pythonLanguageContextReference_;


    /**
     * Head of a linked chain of cached entries, newest first, holding at most three entries.
     */
    @Child private MatchPythonSingle0Data matchPythonSingle0_cache;
    @Child private ValidExceptionNode matchPythonSingle1_isValidException_;
    @Child private IsSubtypeNode matchPythonSingle1_isSubtype_;
    @Child private ValidExceptionNode matchJava_isValidException_;
    @Child private ValidExceptionNode notMatchPython_isValidException_;
    @Child private ValidExceptionNode notMatchJava_isValidException_;
    /**
     * A dispatched library used by doNotMatchJava and by fallbackGuard_; state bit 0b100000
     * records that it has been created.
     */
    @Child private PythonObjectLibrary notMatchJava_lib_;
    @Child private MatchTupleData matchTuple_cache;


    private ExceptMatchNodeGen() {
    }

    /**
     * Returns true only when none of the specific cases could accept these inputs, so the fallback
     * never hides a case that has not been specialized yet. Each block mirrors one case's guard.
     * For example, a tuple clazz seen while matchTuple is inactive yields false, so executeMatch
     * respecializes instead of running the fallback.
     */
    private boolean fallbackGuard_(int state, Object exception, Object clazz) {
        if ((state & 0b10) == 0  /* is-not matchPythonSingle(uncached) */ && exception instanceof PException && PGuards.isClass(clazz, (InteropLibrary) INTEROP_LIBRARY_.getUncached())) {
            return false;
        }
        if (exception instanceof Throwable && emulateJython(pythonLanguageReference_.get())) {
            Throwable javaException = (Throwable) exception;
            if (pythonLanguageContextReference_.get().getEnv().isHostException(javaException) && pythonLanguageContextReference_.get().getEnv().isHostObject(clazz)) {
                return false;
            }
        }
        if ((state & 0b1000) == 0  /* is-not doNotMatchPython */ && exception instanceof PException && emulateJython(pythonLanguageReference_.get()) &&
                        pythonLanguageContextReference_.get().getEnv().isHostObject(clazz)) {
            return false;
        }
        // Before notMatchJava_lib_ exists, the lazy-class and Jython checks cannot be evaluated,
        // so any Throwable is conservatively refused and sent to specialization.
        if (exception instanceof Throwable && ((state & 0b100000) == 0  /* notMatchJava_lib_ not created */ || notMatchJava_lib_.isLazyPythonClass(clazz)) &&
                        ((state & 0b100000) == 0  /* notMatchJava_lib_ not created */ || emulateJython(pythonLanguageReference_.get()))) {
            Throwable javaException = (Throwable) exception;
            if ((state & 0b100000) == 0  /* notMatchJava_lib_ not created */ || pythonLanguageContextReference_.get().getEnv().isHostException(javaException)) {
                return false;
            }
        }
        if ((state & 0b1000000) == 0  /* is-not matchTuple */ && clazz instanceof PTuple) {
            return false;
        }
        return true;
    }

    @Override
    @ExplodeLoop
    protected boolean executeMatch(VirtualFrame frameValue, Object exceptionValue, Object clazzValue) {
        int state = state_;
        // The first five bits cover the cases that inspect the exception type; the tuple and
        // fallback cases are checked afterwards, matching the order in executeAndSpecialize.
        if ((state & 0b11111) != 0  /* is-active matchPythonSingle(cached, uncached), matchJava, doNotMatchPython, doNotMatchJava */) {
            if ((state & 0b11) != 0 /* is-active matchPythonSingle(cached, uncached) */ && exceptionValue instanceof PException) {
                PException pyException = (PException) exceptionValue;
                if ((state & 0b1) != 0 /* is-active matchPythonSingle(cached) */) {
                    // Each entry's libraries must accept both the current clazz and the unreified
                    // exception, and clazz must be a class, before that entry's nodes are used.
                    for (MatchPythonSingle0Data s1_ = this.matchPythonSingle0_cache; s1_ != null; s1_ = s1_.next_) {
                        if (s1_.lib_.accepts(clazzValue)
                                        && s1_.plib_.accepts(pyException.getUnreifiedException())
                                        && PGuards.isClass(clazzValue, s1_.lib_)) {
                            return matchPythonSingle(frameValue, pyException, clazzValue, s1_.lib_, s1_.isValidException_, s1_.plib_, s1_.isSubtype_);
                        }
                    }
                }
                if ((state & 0b10) != 0 /* is-active matchPythonSingle(uncached) */) {
                    // The uncached libraries run with this node as the encapsulating node; the
                    // previous node is restored in finally even if matching throws.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        InteropLibrary matchPythonSingle1_lib__ = (InteropLibrary) INTEROP_LIBRARY_.getUncached();
                        if (PGuards.isClass(clazzValue, matchPythonSingle1_lib__)) {
                            PythonObjectLibrary matchPythonSingle1_plib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                            return matchPythonSingle(frameValue, pyException, clazzValue, matchPythonSingle1_lib__, matchPythonSingle1_isValidException_, matchPythonSingle1_plib__, matchPythonSingle1_isSubtype_);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
            if ((state & 0b100) != 0 /* is-active matchJava */ && exceptionValue instanceof Throwable) {
                Throwable javaException = (Throwable) exceptionValue;
                PythonLanguage matchJava_language__;
                LanguageReference<PythonLanguage> matchJavaLanguageRef = this.pythonLanguageReference_;
                matchJava_language__ = matchJavaLanguageRef.get();
                if (emulateJython(matchJava_language__)) {
                    PythonContext matchJava_context__;
                    ContextReference<PythonContext> matchJavaContextRef = this.pythonLanguageContextReference_;
                    matchJava_context__ = matchJavaContextRef.get();
                    if (matchJava_context__.getEnv().isHostException(javaException) && matchJava_context__.getEnv().isHostObject(clazzValue)) {
                        return matchJava(frameValue, javaException, clazzValue, matchJava_isValidException_, matchJava_language__, matchJava_context__);
                    }
                }
            }
            if ((state & 0b1000) != 0 /* is-active doNotMatchPython */ && exceptionValue instanceof PException) {
                PException pyException = (PException) exceptionValue;
                PythonLanguage notMatchPython_language__;
                LanguageReference<PythonLanguage> notMatchPythonLanguageRef = this.pythonLanguageReference_;
                notMatchPython_language__ = notMatchPythonLanguageRef.get();
                if (emulateJython(notMatchPython_language__)) {
                    PythonContext notMatchPython_context__;
                    ContextReference<PythonContext> notMatchPythonContextRef = this.pythonLanguageContextReference_;
                    notMatchPython_context__ = notMatchPythonContextRef.get();
                    if (notMatchPython_context__.getEnv().isHostObject(clazzValue)) {
                        return doNotMatchPython(frameValue, pyException, clazzValue, notMatchPython_language__, notMatchPython_context__, notMatchPython_isValidException_);
                    }
                }
            }
            if ((state & 0b10000) != 0 /* is-active doNotMatchJava */ && exceptionValue instanceof Throwable) {
                Throwable javaException = (Throwable) exceptionValue;
                // notMatchJava_lib_ is non-null here because bit 0b10000 is set only after that
                // library has been inserted.
                if (notMatchJava_lib_.isLazyPythonClass(clazzValue)) {
                    PythonLanguage notMatchJava_language__;
                    LanguageReference<PythonLanguage> notMatchJavaLanguageRef = this.pythonLanguageReference_;
                    notMatchJava_language__ = notMatchJavaLanguageRef.get();
                    if (emulateJython(notMatchJava_language__)) {
                        PythonContext notMatchJava_context__;
                        ContextReference<PythonContext> notMatchJavaContextRef = this.pythonLanguageContextReference_;
                        notMatchJava_context__ = notMatchJavaContextRef.get();
                        if (notMatchJava_context__.getEnv().isHostException(javaException)) {
                            return doNotMatchJava(frameValue, javaException, clazzValue, notMatchJava_language__, notMatchJava_context__, notMatchJava_isValidException_, notMatchJava_lib_);
                        }
                    }
                }
            }
        }
        if ((state & 0b11000000) != 0 /* is-active matchTuple, fallback(VirtualFrame, Object, Object) */) {
            if ((state & 0b1000000) != 0 /* is-active matchTuple */ && clazzValue instanceof PTuple) {
                PTuple tuple = (PTuple) clazzValue;
                MatchTupleData s6_ = this.matchTuple_cache;
                if (s6_ != null) {
                    return matchTuple(frameValue, exceptionValue, tuple, s6_.recursiveNode_, s6_.getLenNode_, s6_.getItemNode_);
                }
            }
            // The fallback runs only after fallbackGuard_ confirms that no specific case fits;
            // otherwise control falls through to respecialization.
            if ((state & 0b10000000) != 0 /* is-active fallback(VirtualFrame, Object, Object) */ && fallbackGuard_(state, exceptionValue, clazzValue)) {
                return fallback(frameValue, exceptionValue, clazzValue);
            }
        }
        // No active case accepted the inputs, so compiled code is invalidated and a case is chosen
        // in the interpreter; later compilations see the new state bits.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, exceptionValue, clazzValue);
    }

    /**
     * Holds the node lock while reading and changing state_, exclude_ and the children. It
     * releases the lock just before calling the chosen case's method and clears hasLock, so the
     * finally block does not unlock a second time.
     */
    private boolean executeAndSpecialize(VirtualFrame frameValue, Object exceptionValue, Object clazzValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = state_;
            int exclude = exclude_;
            if (exceptionValue instanceof PException) {
                PException pyException = (PException) exceptionValue;
                // The cached variant is tried only until the uncached one has excluded it.
                if ((exclude & 0b1) == 0  /* is-not excluded matchPythonSingle(cached) */) {
                    int count1_ = 0;
                    MatchPythonSingle0Data s1_ = this.matchPythonSingle0_cache;
                    if ((state & 0b1) != 0 /* is-active matchPythonSingle(cached) */) {
                        // Finds an existing entry that already accepts the inputs, counting the
                        // entries passed so the limit can be applied.
                        while (s1_ != null) {
                            if (s1_.lib_.accepts(clazzValue) && s1_.plib_.accepts(pyException.getUnreifiedException()) && PGuards.isClass(clazzValue, s1_.lib_)) {
                                break;
                            }
                            s1_ = s1_.next_;
                            count1_++;
                        }
                    }
                    // If no entry matches and clazz is a class, a new entry is pushed at the head
                    // while fewer than three exist. For example, when three entries all reject a
                    // fourth class, count1_ reaches 3, nothing is added, and control falls to the
                    // uncached variant.
                    if (s1_ == null) {
                        InteropLibrary lib__ = super.insert((INTEROP_LIBRARY_.create(clazzValue)));
                        if (PGuards.isClass(clazzValue, lib__)) {
                            if (count1_ < (3)) {
                                s1_ = super.insert(new MatchPythonSingle0Data(matchPythonSingle0_cache));
                                s1_.lib_ = s1_.insertAccessor(lib__);
                                s1_.isValidException_ = s1_.insertAccessor(ValidExceptionNode.create());
                                // Bound to the unreified exception, the same value the fast path
                                // passes to accepts.
                                s1_.plib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(pyException.getUnreifiedException()));
                                s1_.isSubtype_ = s1_.insertAccessor(IsSubtypeNode.create());
                                this.matchPythonSingle0_cache = s1_;
                                state |= 0b1 /* add = matchPythonSingle(cached) */;
                                state_ = state;
                            }
                        }
                    }
                    // s1_ is still null when clazz is not a class or the three-entry limit was
                    // reached.
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return matchPythonSingle(frameValue, pyException, clazzValue, s1_.lib_, s1_.isValidException_, s1_.plib_, s1_.isSubtype_);
                    }
                }
                PythonObjectLibrary matchPythonSingle1_plib__ = null;
                InteropLibrary matchPythonSingle1_lib__ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    matchPythonSingle1_lib__ = (InteropLibrary) INTEROP_LIBRARY_.getUncached();
                    // When clazz is a class, the uncached variant replaces the cached one: the
                    // exclude bit is set, the chain is dropped and bit 0b1 is cleared. From then
                    // on, every Python class match goes through this single path. If clazz is not
                    // a class, nothing changes and the later cases are tried.
                    if (PGuards.isClass(clazzValue, matchPythonSingle1_lib__)) {
                        matchPythonSingle1_isValidException_ = super.insert(ValidExceptionNode.create());
                        matchPythonSingle1_plib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                        matchPythonSingle1_isSubtype_ = super.insert(IsSubtypeNode.create());
                        exclude |= 0b1 /* add = exclude matchPythonSingle(cached) */;
                        exclude_ = exclude;
                        this.matchPythonSingle0_cache = null;
                        state = state & 0xfffffffe /* remove = matchPythonSingle(cached) */;
                        state |= 0b10 /* add = matchPythonSingle(uncached) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return matchPythonSingle(frameValue, pyException, clazzValue, matchPythonSingle1_lib__, matchPythonSingle1_isValidException_, matchPythonSingle1_plib__, matchPythonSingle1_isSubtype_);
                    }
                } finally {
                    encapsulating_.set(prev_);
                }
            }
            PythonLanguage matchJava_language__ = null;
            PythonContext matchJava_context__ = null;
            // matchJava applies only under Jython emulation, to a host exception tested against a
            // host object.
            if (exceptionValue instanceof Throwable) {
                Throwable javaException = (Throwable) exceptionValue;
                LanguageReference<PythonLanguage> matchJavaLanguageRef = this.pythonLanguageReference_;
                if (matchJavaLanguageRef == null) {
                    this.pythonLanguageReference_ = matchJavaLanguageRef = super.lookupLanguageReference(PythonLanguage.class);
                }
                matchJava_language__ = matchJavaLanguageRef.get();
                if (emulateJython(matchJava_language__)) {
                    ContextReference<PythonContext> matchJavaContextRef = this.pythonLanguageContextReference_;
                    if (matchJavaContextRef == null) {
                        this.pythonLanguageContextReference_ = matchJavaContextRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    matchJava_context__ = matchJavaContextRef.get();
                    if (matchJava_context__.getEnv().isHostException(javaException) && matchJava_context__.getEnv().isHostObject(clazzValue)) {
                        matchJava_isValidException_ = super.insert(ValidExceptionNode.create());
                        state |= 0b100 /* add = matchJava */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return matchJava(frameValue, javaException, clazzValue, matchJava_isValidException_, matchJava_language__, matchJava_context__);
                    }
                }
            }
            PythonLanguage notMatchPython_language__ = null;
            PythonContext notMatchPython_context__ = null;
            // A Python exception tested against a host object under Jython emulation is handled by
            // doNotMatchPython.
            if (exceptionValue instanceof PException) {
                PException pyException = (PException) exceptionValue;
                LanguageReference<PythonLanguage> notMatchPythonLanguageRef = this.pythonLanguageReference_;
                if (notMatchPythonLanguageRef == null) {
                    this.pythonLanguageReference_ = notMatchPythonLanguageRef = super.lookupLanguageReference(PythonLanguage.class);
                }
                notMatchPython_language__ = notMatchPythonLanguageRef.get();
                if (emulateJython(notMatchPython_language__)) {
                    ContextReference<PythonContext> notMatchPythonContextRef = this.pythonLanguageContextReference_;
                    if (notMatchPythonContextRef == null) {
                        this.pythonLanguageContextReference_ = notMatchPythonContextRef = super.lookupContextReference(PythonLanguage.class);
                    }
                    notMatchPython_context__ = notMatchPythonContextRef.get();
                    if (notMatchPython_context__.getEnv().isHostObject(clazzValue)) {
                        notMatchPython_isValidException_ = super.insert(ValidExceptionNode.create());
                        state |= 0b1000 /* add = doNotMatchPython */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doNotMatchPython(frameValue, pyException, clazzValue, notMatchPython_language__, notMatchPython_context__, notMatchPython_isValidException_);
                    }
                }
            }
            PythonLanguage notMatchJava_language__ = null;
            PythonContext notMatchJava_context__ = null;
            if (exceptionValue instanceof Throwable) {
                Throwable javaException = (Throwable) exceptionValue;
                // The library must exist before its lazy-class guard can be evaluated; the
                // 0b100000 flag lets fallbackGuard_ use it as well.
                if ((state & 0b100000) == 0  /* notMatchJava_lib_ not created */) {
                    notMatchJava_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    state |= 0b100000 /* add = notMatchJava_lib_ created */;
                    state_ = state;
                }
                if (notMatchJava_lib_.isLazyPythonClass(clazzValue)) {
                    LanguageReference<PythonLanguage> notMatchJavaLanguageRef = this.pythonLanguageReference_;
                    if (notMatchJavaLanguageRef == null) {
                        this.pythonLanguageReference_ = notMatchJavaLanguageRef = super.lookupLanguageReference(PythonLanguage.class);
                    }
                    notMatchJava_language__ = notMatchJavaLanguageRef.get();
                    if (emulateJython(notMatchJava_language__)) {
                        ContextReference<PythonContext> notMatchJavaContextRef = this.pythonLanguageContextReference_;
                        if (notMatchJavaContextRef == null) {
                            this.pythonLanguageContextReference_ = notMatchJavaContextRef = super.lookupContextReference(PythonLanguage.class);
                        }
                        notMatchJava_context__ = notMatchJavaContextRef.get();
                        if (notMatchJava_context__.getEnv().isHostException(javaException)) {
                            notMatchJava_isValidException_ = super.insert(ValidExceptionNode.create());
                            notMatchJava_lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                            state |= 0b10000 /* add = doNotMatchJava */;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return doNotMatchJava(frameValue, javaException, clazzValue, notMatchJava_language__, notMatchJava_context__, notMatchJava_isValidException_, notMatchJava_lib_);
                        }
                    }
                }
            }
            // Any tuple operand that reaches this point installs matchTuple, with a nested
            // ExceptMatchNode for the elements plus length and item-access nodes. Its fast path
            // needs only the instanceof check.
            if (clazzValue instanceof PTuple) {
                PTuple tuple = (PTuple) clazzValue;
                MatchTupleData s6_ = super.insert(new MatchTupleData());
                s6_.recursiveNode_ = s6_.insertAccessor(ExceptMatchNode.create());
                s6_.getLenNode_ = s6_.insertAccessor(LenNode.create());
                s6_.getItemNode_ = s6_.insertAccessor(GetItemNode.create());
                this.matchTuple_cache = s6_;
                state |= 0b1000000 /* add = matchTuple */;
                state_ = state;
                lock.unlock();
                hasLock = false;
                return matchTuple(frameValue, exceptionValue, tuple, s6_.recursiveNode_, s6_.getLenNode_, s6_.getItemNode_);
            }
            // Nothing else fits, so the fallback is recorded and run.
            state |= 0b10000000 /* add = fallback(VirtualFrame, Object, Object) */;
            state_ = state;
            lock.unlock();
            hasLock = false;
            return fallback(frameValue, exceptionValue, clazzValue);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * The mask 0b11011111 leaves out the library-created flag because it is not a case. The test x
     * & (x - 1) == 0 means one bit is set. For example, state 0b100100 masks to 0b100, which is
     * MONOMORPHIC; only bit 0b1 with two cached entries is POLYMORPHIC.
     */
    @Override
    public NodeCost getCost() {
        int state = state_;
        if ((state & 0b11011111) == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state & 0b11011111 & ((state & 0b11011111) - 1)) == 0) {
                MatchPythonSingle0Data s1_ = this.matchPythonSingle0_cache;
                if (s1_ == null || s1_.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    public static ExceptMatchNode create() {
        return new ExceptMatchNodeGen();
    }

    /**
     * One entry of the cached Python-class chain; its library and helper nodes are adopted under
     * the entry, not directly under the outer node.
     */
    @GeneratedBy(ExceptMatchNode.class)
    private static final class MatchPythonSingle0Data extends Node {

        @Child MatchPythonSingle0Data next_;
        @Child InteropLibrary lib_;
        @Child ValidExceptionNode isValidException_;
        @Child PythonObjectLibrary plib_;
        @Child IsSubtypeNode isSubtype_;

        MatchPythonSingle0Data(MatchPythonSingle0Data next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes insert so the outer node can adopt children under this entry.
            return super.insert(node);
        }

    }

    /**
     * Holds the children matchTuple needs, created together when the tuple case is installed.
     */
    @GeneratedBy(ExceptMatchNode.class)
    private static final class MatchTupleData extends Node {

        @Child ExceptMatchNode recursiveNode_;
        @Child LenNode getLenNode_;
        @Child GetItemNode getItemNode_;

        MatchTupleData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }

}
