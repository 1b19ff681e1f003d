/*
 * Implements a specializing Python raise statement. A node evaluates its type and cause
 * expressions, picks one of six cases by the runtime kinds of those two values, and forwards to
 * the matching RaiseNode handler along with that case's cached helper nodes. A bit field records
 * which cases have been seen. The fast path tests only those cases; when none fits, it invalidates
 * compiled code and runs a locked specialization step that allocates the helpers, sets the bit and
 * executes the case. The nested SetExceptionCauseNodeGen uses the same scheme to attach a cause to
 * an exception, and it serves the two cases whose cause is not the no-value marker.
 */
package com.oracle.graal.python.nodes.statement;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.exception.PBaseException;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.graal.python.nodes.util.ExceptionStateNodes;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Node for a raise statement with six cases. It keeps one state bit and, where needed, one helper
 * holder or helper field per case.
 */
@GeneratedBy(RaiseNode.class)
public final class RaiseNodeGen extends RaiseNode {

    /**
     * Resolved once for the class and shared by all instances. Only the cause-setting node below
     * uses it, to create a dispatched library when that node first specializes.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Child expressions that executeVoid evaluates, type before cause. The execute entry point
     * receives the two values already evaluated instead.
     */
    @Child private ExpressionNode type_;
    @Child private ExpressionNode cause_;

    /**
     * One bit per activated case: 0b1 reraise, 0b10 raise0, 0b100 raise1, 0b1000 raise2, 0b10000
     * raise3, 0b100000 raise4. Bits are only ever added, under the node lock, and a bit is set
     * only after the helpers its case needs are stored.
     */
    @CompilationFinal private volatile int stateBits;

    /**
     * Looked up lazily by the first specialization of raise0 through raise3. The fast paths of
     * those four cases read it without a null check, because their bit is never set before this
     * field is assigned.
     */
    @CompilationFinal private TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference;

    /**
     * Helpers of the reraise case. The field stays null until that case is first specialized,
     * which is why the fast path checks it again even after seeing the bit.
     */
    @Child private ReraiseData reraiseCache;
    /**
     * Profiles handed to the two cases whose type is already an exception instance. Each is
     * created when its case is specialized.
     */
    @CompilationFinal private BranchProfile raise0IsReraise;
    @CompilationFinal private BranchProfile raise1IsReraise;
    /**
     * Cause-setting child for raise1, adopted directly by this node rather than through a holder.
     */
    @Child private RaiseNode.SetExceptionCauseNode raise1SetExceptionCauseNode;
    /**
     * Helper holders for the two cases whose type passes isPythonClass, split by whether the cause
     * is the no-value marker.
     */
    @Child private Raise2Data raise2Cache;
    @Child private Raise3Data raise3Cache;
    @Child private PRaiseNode raise4Raise;

    /**
     * Private, so instances come only from create.
     */
    private RaiseNodeGen(ExpressionNode type_, ExpressionNode cause_) {
        this.type_ = type_;
        this.cause_ = cause_;
    }

    /**
     * Dispatches values that are already evaluated. The tests run in the same order as in
     * executeAndSpecialize, so a value pair goes to the first active case whose guards hold. For
     * example, a PNone type that passes isNoValue reaches reraise before any other case is tried.
     */
    @Override
    public void execute(VirtualFrame frameValue, Object type, Object cause) {
        // Read once into a local so that every test in this call sees one consistent state, even
        // if another thread adds bits meanwhile.
        int stateBits = this.stateBits;
        // Reraise covers a bare raise: the type is the no-value marker, and the cause is passed
        // through unchecked.
        if ((stateBits & 0b1) != 0 /* is-active reraise(VirtualFrame, PNone, Object) */ && type instanceof PNone) {
            PNone typeCast0 = (PNone) type;
            ReraiseData s1_ = this.reraiseCache;
            if (s1_ != null) {
                if (PGuards.isNoValue(typeCast0)) {
                    RaiseNode.reraise(frameValue, typeCast0, cause, s1_.raise, s1_.getCaughtExceptionNode, s1_.hasCurrentException);
                    return;
                }
            }
        }
        // The outer mask 0b110 skips both instance cases with one test when neither is active.
        if ((stateBits & 0b110) != 0 /* is-active raise0(VirtualFrame, PBaseException, PNone), raise1(VirtualFrame, PBaseException, Object) */ && type instanceof PBaseException) {
            PBaseException typeCast1 = (PBaseException) type;
            if ((stateBits & 0b10) != 0 /* is-active raise0(VirtualFrame, PBaseException, PNone) */ && cause instanceof PNone) {
                PNone causeCast1 = (PNone) cause;
                if (PGuards.isNoValue(causeCast1)) {
                    TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = this.pythonLanguageReference;
                    PythonLanguage pythonLanguage__ = (PythonLanguage) pythonLanguageReference_.get();
                    doRaise(frameValue, typeCast1, causeCast1, this.raise0IsReraise, pythonLanguage__);
                    return;
                }
            }
            // Does not require the cause to be PNone. Any cause that is not the no-value marker
            // lands here, including a PNone that fails isNoValue.
            if ((stateBits & 0b100) != 0 /* is-active raise1(VirtualFrame, PBaseException, Object) */ && !PGuards.isNoValue(cause)) {
                TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = this.pythonLanguageReference;
                PythonLanguage pythonLanguage__ = (PythonLanguage) pythonLanguageReference_.get();
                doRaise(frameValue, typeCast1, cause, this.raise1IsReraise, this.raise1SetExceptionCauseNode, pythonLanguage__);
                return;
            }
        }
        // The mask 0b111000 groups the three cases keyed on an Object type, so one test skips them
        // all.
        if ((stateBits & 0b111000) != 0 /* is-active raise2(VirtualFrame, Object, PNone), raise3(VirtualFrame, Object, Object), raise4(VirtualFrame, Object, Object) */) {
            if ((stateBits & 0b1000) != 0 /* is-active raise2(VirtualFrame, Object, PNone) */ && cause instanceof PNone) {
                PNone causeCast2 = (PNone) cause;
                Raise2Data s2_ = this.raise2Cache;
                if (s2_ != null) {
                    if (PGuards.isPythonClass(type)) {
                        if (PGuards.isNoValue(causeCast2)) {
                            TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = this.pythonLanguageReference;
                            PythonLanguage pythonLanguage__ = (PythonLanguage) pythonLanguageReference_.get();
                            doRaise(frameValue, type, causeCast2, s2_.validException, s2_.callConstructor, s2_.constructorTypeErrorProfile, s2_.raise, pythonLanguage__);
                            return;
                        }
                    }
                }
            }
            if ((stateBits & 0b110000) != 0 /* is-active raise3(VirtualFrame, Object, Object), raise4(VirtualFrame, Object, Object) */) {
                if ((stateBits & 0b10000) != 0 /* is-active raise3(VirtualFrame, Object, Object) */) {
                    Raise3Data s3_ = this.raise3Cache;
                    if (s3_ != null) {
                        if (PGuards.isPythonClass(type)) {
                            if (!PGuards.isNoValue(cause)) {
                                TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = this.pythonLanguageReference;
                                PythonLanguage pythonLanguage__ = (PythonLanguage) pythonLanguageReference_.get();
                                doRaise(frameValue, type, cause, s3_.validException, s3_.raise, s3_.callConstructor, s3_.setExceptionCauseNode, pythonLanguage__);
                                return;
                            }
                        }
                    }
                }
                // Catch-all case for a type that is neither an exception instance nor a Python
                // class, such as an integer. Its handler receives only a raise node.
                if ((stateBits & 0b100000) != 0 /* is-active raise4(VirtualFrame, Object, Object) */) {
                    if (!RaiseNode.isBaseExceptionOrPythonClass(type)) {
                        RaiseNode.doRaise(frameValue, type, cause, raise4Raise);
                        return;
                    }
                }
            }
        }
        // No active case matched. Compiled code that assumed the current state is invalidated, and
        // specialization runs in the interpreter, which also executes the chosen case.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, type, cause);
    }

    /**
     * Same dispatch as execute, but the node first evaluates its own children to get the two
     * values.
     */
    @Override
    public void executeVoid(VirtualFrame frameValue) {
        int stateBits = this.stateBits;
        // Type is evaluated before cause, so side effects of the type expression happen first, and
        // an exception thrown by it skips the cause expression entirely.
        Object type = this.type_.execute(frameValue);
        Object cause = this.cause_.execute(frameValue);
        if ((stateBits & 0b1) != 0 /* is-active reraise(VirtualFrame, PNone, Object) */ && type instanceof PNone) {
            PNone typeCast0 = (PNone) type;
            ReraiseData s1_ = this.reraiseCache;
            if (s1_ != null) {
                if (PGuards.isNoValue(typeCast0)) {
                    RaiseNode.reraise(frameValue, typeCast0, cause, s1_.raise, s1_.getCaughtExceptionNode, s1_.hasCurrentException);
                    return;
                }
            }
        }
        if ((stateBits & 0b110) != 0 /* is-active raise0(VirtualFrame, PBaseException, PNone), raise1(VirtualFrame, PBaseException, Object) */ && type instanceof PBaseException) {
            PBaseException typeCast1 = (PBaseException) type;
            if ((stateBits & 0b10) != 0 /* is-active raise0(VirtualFrame, PBaseException, PNone) */ && cause instanceof PNone) {
                PNone causeCast1 = (PNone) cause;
                if (PGuards.isNoValue(causeCast1)) {
                    TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = this.pythonLanguageReference;
                    PythonLanguage pythonLanguage__ = (PythonLanguage) pythonLanguageReference_.get();
                    doRaise(frameValue, typeCast1, causeCast1, this.raise0IsReraise, pythonLanguage__);
                    return;
                }
            }
            if ((stateBits & 0b100) != 0 /* is-active raise1(VirtualFrame, PBaseException, Object) */ && !PGuards.isNoValue(cause)) {
                TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = this.pythonLanguageReference;
                PythonLanguage pythonLanguage__ = (PythonLanguage) pythonLanguageReference_.get();
                doRaise(frameValue, typeCast1, cause, this.raise1IsReraise, this.raise1SetExceptionCauseNode, pythonLanguage__);
                return;
            }
        }
        if ((stateBits & 0b111000) != 0 /* is-active raise2(VirtualFrame, Object, PNone), raise3(VirtualFrame, Object, Object), raise4(VirtualFrame, Object, Object) */) {
            if ((stateBits & 0b1000) != 0 /* is-active raise2(VirtualFrame, Object, PNone) */ && cause instanceof PNone) {
                PNone causeCast2 = (PNone) cause;
                Raise2Data s2_ = this.raise2Cache;
                if (s2_ != null) {
                    if (PGuards.isPythonClass(type)) {
                        if (PGuards.isNoValue(causeCast2)) {
                            TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = this.pythonLanguageReference;
                            PythonLanguage pythonLanguage__ = (PythonLanguage) pythonLanguageReference_.get();
                            doRaise(frameValue, type, causeCast2, s2_.validException, s2_.callConstructor, s2_.constructorTypeErrorProfile, s2_.raise, pythonLanguage__);
                            return;
                        }
                    }
                }
            }
            if ((stateBits & 0b110000) != 0 /* is-active raise3(VirtualFrame, Object, Object), raise4(VirtualFrame, Object, Object) */) {
                if ((stateBits & 0b10000) != 0 /* is-active raise3(VirtualFrame, Object, Object) */) {
                    Raise3Data s3_ = this.raise3Cache;
                    if (s3_ != null) {
                        if (PGuards.isPythonClass(type)) {
                            if (!PGuards.isNoValue(cause)) {
                                TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = this.pythonLanguageReference;
                                PythonLanguage pythonLanguage__ = (PythonLanguage) pythonLanguageReference_.get();
                                doRaise(frameValue, type, cause, s3_.validException, s3_.raise, s3_.callConstructor, s3_.setExceptionCauseNode, pythonLanguage__);
                                return;
                            }
                        }
                    }
                }
                if ((stateBits & 0b100000) != 0 /* is-active raise4(VirtualFrame, Object, Object) */) {
                    if (!RaiseNode.isBaseExceptionOrPythonClass(type)) {
                        RaiseNode.doRaise(frameValue, type, cause, raise4Raise);
                        return;
                    }
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue, type, cause);
    }

    /**
     * Holds the node lock while it chooses a case, creates the helpers and publishes the state
     * bit. It releases the lock before calling the handler, so the raised Python exception
     * propagates without the lock held. The tests run in the same order as in execute, so the case
     * chosen here is the one the fast path picks next time for the same kinds of values.
     */
    private void executeAndSpecialize(VirtualFrame frameValue, Object type, Object cause) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        // Re-read under the lock so that bits another thread added since the fast path are kept
        // when new bits are ORed in.
        int stateBits = this.stateBits;
        try {
            if (type instanceof PNone) {
                PNone typeCast0 = (PNone) type;
                if (PGuards.isNoValue(typeCast0)) {
                    // insert adopts the holder as a child of this node. The holder's own fields
                    // are adopted through insertAccessor, so the helpers sit under the holder.
                    ReraiseData s1_ = super.insert(new ReraiseData());
                    {
                        PRaiseNode node__1 = (s1_.raise = s1_.insertAccessor((PRaiseNode.create())));
                        ExceptionStateNodes.GetCaughtExceptionNode node__2 = (s1_.getCaughtExceptionNode = s1_.insertAccessor((ExceptionStateNodes.GetCaughtExceptionNode.create())));
                        ConditionProfile profile__3 = (s1_.hasCurrentException = ConditionProfile.createBinaryProfile());
                    }
                    // The cache is stored before the bit is set, which keeps the rule that an
                    // active bit always has its helpers in place.
                    this.reraiseCache = s1_;
                    this.stateBits = stateBits = stateBits | 0b1 /* add-active reraise(VirtualFrame, PNone, Object) */;
                    // hasLock is cleared right after unlocking so the finally block does not
                    // unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    RaiseNode.reraise(frameValue, typeCast0, cause, s1_.raise, s1_.getCaughtExceptionNode, s1_.hasCurrentException);
                    return;
                }
            }
            if (type instanceof PBaseException) {
                PBaseException typeCast1 = (PBaseException) type;
                PythonLanguage pythonLanguage__ = null;
                if (cause instanceof PNone) {
                    PNone causeCast1 = (PNone) cause;
                    if (PGuards.isNoValue(causeCast1)) {
                        {
                            BranchProfile profile__ = (this.raise0IsReraise = BranchProfile.create());
                        }
                        TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = this.pythonLanguageReference;
                        // The first case that needs the language reference looks it up and keeps
                        // it. Later specializations of other cases reuse the stored reference.
                        if (pythonLanguageReference_ == null) {
                            this.pythonLanguageReference = pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);
                        }
                        pythonLanguage__ = (PythonLanguage) pythonLanguageReference_.get();
                        this.stateBits = stateBits = stateBits | 0b10 /* add-active raise0(VirtualFrame, PBaseException, PNone) */;
                        lock.unlock();
                        hasLock = false;
                        doRaise(frameValue, typeCast1, causeCast1, this.raise0IsReraise, pythonLanguage__);
                        return;
                    }
                }
                // Accepts any cause other than the no-value marker. A PNone cause reaching here is
                // one that failed isNoValue above.
                if (!PGuards.isNoValue(cause)) {
                    {
                        BranchProfile profile__ = this.raise1IsReraise = BranchProfile.create();
                        RaiseNode.SetExceptionCauseNode node__1 = (this.raise1SetExceptionCauseNode = this.insert((SetExceptionCauseNodeGen.create())));
                    }
                    TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = this.pythonLanguageReference;
                    if (pythonLanguageReference_ == null) {
                        this.pythonLanguageReference = pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);
                    }
                    pythonLanguage__ = (PythonLanguage) pythonLanguageReference_.get();
                    this.stateBits = stateBits = stateBits | 0b100 /* add-active raise1(VirtualFrame, PBaseException, Object) */;
                    lock.unlock();
                    hasLock = false;
                    doRaise(frameValue, typeCast1, cause, this.raise1IsReraise, this.raise1SetExceptionCauseNode, pythonLanguage__);
                    return;
                }
            }
            PythonLanguage pythonLanguage__ = null;
            if (cause instanceof PNone) {
                PNone causeCast2 = (PNone) cause;
                if (PGuards.isPythonClass(type)) {
                    if (PGuards.isNoValue(causeCast2)) {
                        // Helpers for raising with a class and no cause: a validity-check node, a
                        // call node for the constructor, a branch profile and a raise node. All
                        // four are passed to the handler on every call.
                        Raise2Data s2_ = super.insert(new Raise2Data());
                        {
                            ValidExceptionNode node__1 = (s2_.validException = s2_.insertAccessor((ValidExceptionNode.create())));
                            CallNode node__2 = (s2_.callConstructor = s2_.insertAccessor((CallNode.create())));
                            BranchProfile profile__3 = (s2_.constructorTypeErrorProfile = BranchProfile.create());
                            PRaiseNode node__3 = (s2_.raise = s2_.insertAccessor((PRaiseNode.create())));
                        }
                        TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = this.pythonLanguageReference;
                        if (pythonLanguageReference_ == null) {
                            this.pythonLanguageReference = pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);
                        }
                        pythonLanguage__ = (PythonLanguage) pythonLanguageReference_.get();
                        // Published before its bit, as with the reraise cache, so the fast path
                        // never sees the raise2 bit with a null holder.
                        this.raise2Cache = s2_;
                        this.stateBits = stateBits = stateBits | 0b1000 /* add-active raise2(VirtualFrame, Object, PNone) */;
                        lock.unlock();
                        hasLock = false;
                        doRaise(frameValue, type, causeCast2, s2_.validException, s2_.callConstructor, s2_.constructorTypeErrorProfile, s2_.raise, pythonLanguage__);
                        return;
                    }
                }
            }
            // Reached only if the class-without-cause case did not apply, for example a class type
            // paired with a real cause.
            pythonLanguage__ = null;
            if (PGuards.isPythonClass(type)) {
                if (!PGuards.isNoValue(cause)) {
                    Raise3Data s3_ = super.insert(new Raise3Data());
                    {
                        ValidExceptionNode node__1 = (s3_.validException = s3_.insertAccessor((ValidExceptionNode.create())));
                        PRaiseNode node__2 = (s3_.raise = s3_.insertAccessor((PRaiseNode.create())));
                        CallNode node__3 = (s3_.callConstructor = s3_.insertAccessor((CallNode.create())));
                        RaiseNode.SetExceptionCauseNode node__4 = (s3_.setExceptionCauseNode = s3_.insertAccessor((SetExceptionCauseNodeGen.create())));
                    }
                    TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = this.pythonLanguageReference;
                    if (pythonLanguageReference_ == null) {
                        this.pythonLanguageReference = pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);
                    }
                    pythonLanguage__ = (PythonLanguage) pythonLanguageReference_.get();
                    this.raise3Cache = s3_;
                    this.stateBits = stateBits = stateBits | 0b10000 /* add-active raise3(VirtualFrame, Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    doRaise(frameValue, type, cause, s3_.validException, s3_.raise, s3_.callConstructor, s3_.setExceptionCauseNode, pythonLanguage__);
                    return;
                }
            }
            // A type that is an exception or a class but fitted none of the earlier cases has no
            // handler. Specialization fails with the two child expressions and the offending
            // values, because raise4 is reserved for other types.
            if (RaiseNode.isBaseExceptionOrPythonClass(type)) {
                throw new UnsupportedSpecializationException(this, new Node[] {this.type_, this.cause_}, type, cause);
            }
            {
                // raise4 needs nothing but a raise node, so that node is kept as a direct child
                // rather than in a holder.
                PRaiseNode node__ = (this.raise4Raise = this.insert((PRaiseNode.create())));
            }
            this.stateBits = stateBits = stateBits | 0b100000 /* add-active raise4(VirtualFrame, Object, Object) */;
            lock.unlock();
            hasLock = false;
            RaiseNode.doRaise(frameValue, type, cause, this.raise4Raise);
            return;
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports cost from the number of active cases: none is uninitialized, exactly one is
     * monomorphic, and more than one is polymorphic.
     */
    @Override
    public NodeCost getCost() {
        int stateBits = this.stateBits;
        if ((stateBits == 0)
) {
            return NodeCost.UNINITIALIZED;
        } else {
            // x & (x - 1) clears the lowest set bit, so the result is zero exactly when one bit is
            // set. For example, 0b100 & 0b011 = 0 gives monomorphic, while 0b110 & 0b101 = 0b100
            // gives polymorphic.
            int e_ = stateBits & (stateBits - 1);
            if ((e_ == 0)
) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * The only way to build the node. The two expressions become the children that executeVoid
     * evaluates.
     */
    public static RaiseNode create(ExpressionNode type_, ExpressionNode cause_) {
        return new RaiseNodeGen(type_, cause_);
    }

    /**
     * Groups the reraise helpers under one child so the outer node needs a single field for them.
     * It reports NONE, so it adds no cost of its own.
     */
    @GeneratedBy(RaiseNode.class)
    private static final class ReraiseData extends Node {
        @Child PRaiseNode raise;
        @Child ExceptionStateNodes.GetCaughtExceptionNode getCaughtExceptionNode;
        @CompilationFinal ConditionProfile hasCurrentException;
        ReraiseData() {
        }
        @Override public NodeCost getCost() {
            return NodeCost.NONE;
        }
        /**
         * Inserts a helper under this holder and returns it with its own static type, so the
         * assignments in executeAndSpecialize need no casts.
         */
        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T v) {
            return (T) this.insert(v);
        }
    }

    /**
     * Holder for the raise2 helpers. It is created once when that case is first specialized and is
     * never replaced afterwards.
     */
    @GeneratedBy(RaiseNode.class)
    private static final class Raise2Data extends Node {
        @Child ValidExceptionNode validException;
        @Child CallNode callConstructor;
        @CompilationFinal BranchProfile constructorTypeErrorProfile;
        @Child PRaiseNode raise;
        Raise2Data() {
        }
        @Override public NodeCost getCost() {
            return NodeCost.NONE;
        }
        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T v) {
            return (T) this.insert(v);
        }
    }

    /**
     * Holder for the raise3 helpers. It adds a cause-setting node to the raise2 set, because this
     * case carries a real cause.
     */
    @GeneratedBy(RaiseNode.class)
    private static final class Raise3Data extends Node {
        @Child ValidExceptionNode validException;
        @Child PRaiseNode raise;
        @Child CallNode callConstructor;
        @Child RaiseNode.SetExceptionCauseNode setExceptionCauseNode;
        Raise3Data() {
        }
        @Override public NodeCost getCost() {
            return NodeCost.NONE;
        }
        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T v) {
            return (T) this.insert(v);
        }
    }

    /**
     * Sets the cause of an exception through four cases: an exception instance, a lazy Python
     * class, None, and any value that isValidCause rejects. It uses the same bit-state and locked
     * specialization scheme as the enclosing node, with its own bits and helpers.
     */
    @GeneratedBy(RaiseNode.SetExceptionCauseNode.class)
    public static final class SetExceptionCauseNodeGen extends RaiseNode.SetExceptionCauseNode {

        /**
         * Bits are 0b1 for setCause0, 0b10 for setCause1, 0b100 for setCause2 and 0b1000 for
         * setCause3.
         */
        @CompilationFinal private volatile int stateBits;

        @Child private SetCause1Data setCause1Cache;
        @Child private PRaiseNode setCause3Raise;

        private SetExceptionCauseNodeGen() {
        }

        /**
         * Both arguments arrive already evaluated, because this node has no expression children.
         */
        @Override
        public void execute(VirtualFrame frameValue, PBaseException exception, Object cause) {
            int stateBits = this.stateBits;
            // A zero state skips every test and goes straight to specialization.
            if (stateBits != 0) {
                if ((stateBits & 0b1) != 0 /* is-active setCause0(VirtualFrame, PBaseException, PBaseException) */ && cause instanceof PBaseException) {
                    PBaseException causeCast0 = (PBaseException) cause;
                    RaiseNode.SetExceptionCauseNode.setCause(frameValue, exception, causeCast0);
                    return;
                }
                if ((stateBits & 0b10) != 0 /* is-active setCause1(VirtualFrame, PBaseException, Object) */) {
                    SetCause1Data s1_ = this.setCause1Cache;
                    if (s1_ != null) {
                        // The cached library answers isLazyPythonClass for the cause. Because it
                        // is dispatched, one instance can serve several receiver kinds up to its
                        // limit.
                        if (s1_.lib.isLazyPythonClass(cause)) {
                            RaiseNode.SetExceptionCauseNode.setCause(frameValue, exception, cause, s1_.baseCheckFailedProfile, s1_.validException, s1_.callConstructor, s1_.raise, s1_.lib);
                            return;
                        }
                    }
                }
                // Uses isNone rather than isNoValue, so this case is only for an explicit None
                // cause.
                if ((stateBits & 0b100) != 0 /* is-active setCause2(VirtualFrame, PBaseException, PNone) */ && cause instanceof PNone) {
                    PNone causeCast2 = (PNone) cause;
                    if (PGuards.isNone(causeCast2)) {
                        RaiseNode.SetExceptionCauseNode.setCause(frameValue, exception, causeCast2);
                        return;
                    }
                }
                // Causes that isValidCause rejects go here, and their handler receives only a
                // raise node.
                if ((stateBits & 0b1000) != 0 /* is-active setCause3(VirtualFrame, PBaseException, Object) */) {
                    if (!RaiseNode.SetExceptionCauseNode.isValidCause(cause)) {
                        RaiseNode.SetExceptionCauseNode.setCause(frameValue, exception, cause, this.setCause3Raise);
                        return;
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frameValue, exception, cause);
        }

        /**
         * Picks a case under the lock in the same order as execute, adds its bit, unlocks and runs
         * the case. The finally block releases the lock only if it is still held.
         */
        private void executeAndSpecialize(VirtualFrame frameValue, PBaseException exception, Object cause) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int stateBits = this.stateBits;
            try {
                if (cause instanceof PBaseException) {
                    PBaseException causeCast0 = (PBaseException) cause;
                    // This case needs no helpers, so only the bit is set.
                    this.stateBits = stateBits = stateBits | 0b1 /* add-active setCause0(VirtualFrame, PBaseException, PBaseException) */;
                    lock.unlock();
                    hasLock = false;
                    RaiseNode.SetExceptionCauseNode.setCause(frameValue, exception, causeCast0);
                    return;
                }
                // A dispatched library with a limit of 2 is created and inserted to test the
                // cause. If the cause is a lazy class, this same instance is moved into the case
                // holder below.
                PythonObjectLibrary lib__ = (this.insert((PYTHON_OBJECT_LIBRARY.createDispatched(2))));
                if (lib__.isLazyPythonClass(cause)) {
                    SetCause1Data s1_ = super.insert(new SetCause1Data());
                    {
                        BranchProfile profile__ = (s1_.baseCheckFailedProfile = BranchProfile.create());
                        ValidExceptionNode node__ = (s1_.validException = s1_.insertAccessor((ValidExceptionNode.create())));
                        CallNode node__1 = (s1_.callConstructor = s1_.insertAccessor((CallNode.create())));
                        PRaiseNode node__2 = (s1_.raise = s1_.insertAccessor((PRaiseNode.create())));
                        // Reuses the library created for the guard instead of making a second one,
                        // so the guard and the handler share one instance.
                        PythonObjectLibrary lib__3 = (s1_.lib = s1_.insertAccessor((lib__)));
                    }
                    this.setCause1Cache = s1_;
                    this.stateBits = stateBits = stateBits | 0b10 /* add-active setCause1(VirtualFrame, PBaseException, Object) */;
                    lock.unlock();
                    hasLock = false;
                    RaiseNode.SetExceptionCauseNode.setCause(frameValue, exception, cause, s1_.baseCheckFailedProfile, s1_.validException, s1_.callConstructor, s1_.raise, s1_.lib);
                    return;
                }
                if (cause instanceof PNone) {
                    PNone causeCast2 = (PNone) cause;
                    if (PGuards.isNone(causeCast2)) {
                        this.stateBits = stateBits = stateBits | 0b100 /* add-active setCause2(VirtualFrame, PBaseException, PNone) */;
                        lock.unlock();
                        hasLock = false;
                        RaiseNode.SetExceptionCauseNode.setCause(frameValue, exception, causeCast2);
                        return;
                    }
                }
                // A valid cause that is neither an exception, a lazy class nor None has no case.
                // The child array holds nulls because this node's inputs are parameters, not child
                // expressions.
                if (RaiseNode.SetExceptionCauseNode.isValidCause(cause)) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, exception, cause);
                }
                {
                    // setCause3 keeps its raise node as a direct child, since it needs no other
                    // helper.
                    PRaiseNode node__ = (this.setCause3Raise = this.insert((PRaiseNode.create())));
                }
                this.stateBits = stateBits = stateBits | 0b1000 /* add-active setCause3(VirtualFrame, PBaseException, Object) */;
                lock.unlock();
                hasLock = false;
                RaiseNode.SetExceptionCauseNode.setCause(frameValue, exception, cause, this.setCause3Raise);
                return;
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same single-bit test as the enclosing node. For example, 0b1000 alone is monomorphic,
         * while 0b1001 & 0b1000 = 0b1000 is polymorphic.
         */
        @Override
        public NodeCost getCost() {
            int stateBits = this.stateBits;
            if ((stateBits == 0)
) {
                return NodeCost.UNINITIALIZED;
            } else {
                int e_ = stateBits & (stateBits - 1);
                if ((e_ == 0)
) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Factory that the raise node calls when it specializes raise1 and raise3.
         */
        public static RaiseNode.SetExceptionCauseNode create() {
            return new SetExceptionCauseNodeGen();
        }

        /**
         * Holds the setCause1 helpers, including the library taken over from the guard. It is
         * created once when that case is first specialized.
         */
        @GeneratedBy(RaiseNode.SetExceptionCauseNode.class)
        private static final class SetCause1Data extends Node {
            @CompilationFinal BranchProfile baseCheckFailedProfile;
            @Child ValidExceptionNode validException;
            @Child CallNode callConstructor;
            @Child PRaiseNode raise;
            @Child PythonObjectLibrary lib;
            SetCause1Data() {
            }
            @Override public NodeCost getCost() {
                return NodeCost.NONE;
            }
            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T v) {
                return (T) this.insert(v);
            }
        }
    }
}
