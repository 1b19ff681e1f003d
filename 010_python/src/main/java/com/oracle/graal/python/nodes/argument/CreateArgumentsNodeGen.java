/*
 * Builds the argument array for a call to a Python callable (builtin function, builtin method,
 * function or method) from positional values and keywords, and specializes on the callables it has
 * seen. The outer node looks up, in a fixed order, caches keyed by callable identity, by a
 * method's function and self, by the function alone, by plain-function identity, and by call
 * target, with a generic case last. A hit passes the cached helper nodes to the base class's
 * specialization methods. Those methods get a CreateAndCheckArgumentsNode, which is itself built
 * from the nested helper node classes below. Most nodes here record active specializations in a
 * state_ bit set and abandoned ones in exclude_, and a miss falls into executeAndSpecialize, which
 * adds a cache entry or moves to a more general case. Each node type also has a shared Uncached
 * singleton that runs the generic case behind a Truffle boundary with no cached state.
 */
package com.oracle.graal.python.nodes.argument;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.function.PFunction;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.function.Signature;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.builtins.objects.method.PMethod;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.builtins.FunctionNodes.GetDefaultsNode;
import com.oracle.graal.python.nodes.builtins.FunctionNodes.GetKeywordDefaultsNode;
import com.oracle.graal.python.nodes.builtins.FunctionNodes.GetSignatureNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeMRONode;
import com.oracle.graal.python.nodes.classes.IsSubtypeMRONodeGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.exception.PException;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CreateArgumentsNode.class)
@SuppressWarnings({"unused", "cast"})
public final class CreateArgumentsNodeGen extends CreateArgumentsNode {

    // Shared stateless instance returned by getUncached(). Its execute methods run behind a
    // Truffle boundary and build every helper from uncached singletons, so one object can serve
    // any number of callers.
    private static final Uncached UNCACHED = new Uncached();

    // Resolved once and used by CheckEnclosingTypeNodeGen to obtain either a cached
    // PythonObjectLibrary bound to the kind of self value it first saw, or the uncached library
    // for any value.
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    // One bit per specialization: 0b1 method identity, 0b10 method function and self, 0b100 method
    // function, 0b1000 function identity, 0b10000 call target, 0b100000 uncached. It is volatile
    // so a thread on the fast path sees a bit only after the entry it guards has been published.
    // It is compilation-final, so compiled code folds it as a constant, and every change goes
    // through transferToInterpreterAndInvalidate.
    @CompilationFinal private volatile int state_;
    // Bits of specializations that have been permanently replaced by a more general one, so
    // executeAndSpecialize never rebuilds them. For example, installing the call-target case sets
    // 0b1111, which disables all four identity caches for the life of this node.
    @CompilationFinal private volatile int exclude_;

    // Head of a singly linked list of method-identity entries. New entries are pushed on the front
    // because each constructor takes the old head as next_. The list holds at most the
    // variable-argument inline cache limit of entries, because executeAndSpecialize only adds one
    // while the number already walked is below that limit.
    @Child private MethodCachedData methodCached_cache;
    // Entries keyed by both the function and the self bound into a method object, so distinct
    // method objects wrapping the same pair share one entry.
    @Child private MethodFunctionAndSelfCachedData methodFunctionAndSelfCached_cache;
    // Entries keyed only by the function of a method, so any self value is accepted.
    @Child private MethodFunctionCachedData methodFunctionCached_cache;
    // Entries keyed by the identity of a callable that passes PGuards.isFunction. This stage is
    // independent of the three method stages and can be active together with them.
    @Child private FunctionCachedData functionCached_cache;
    // Entries keyed by RootCallTarget. This is the broadest cached stage, so all callables that
    // share one target share one entry.
    @Child private CallTargetCachedData callTargetCached_cache;
    // Set only when the generic case is installed. It is a single CreateAndCheckArgumentsNode used
    // for every input from then on.
    @Child private CreateAndCheckArgumentsNode uncached_createAndCheckArgumentsNode_;

    // Private, so instances come only from create(), which gives each call site its own
    // specialization state.
    private CreateArgumentsNodeGen() {
    }

    // Fast path for builtin functions. It reads the state once and tries each active stage in
    // order, returning through the first matching entry. A stale assumption, or no match at all,
    // deoptimizes and re-specializes. ExplodeLoop unrolls the entry walks, which is workable
    // because each list is bounded by the inline cache limit.
    @Override
    @ExplodeLoop
    public Object[] execute(PBuiltinFunction arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
        // A local snapshot means every test in this call sees one consistent bit set, even if
        // another thread rewrites state_ while this call is running.
        int state = state_;
        // Zero means no call has specialized this node yet, so control goes straight to the slow
        // path at the bottom.
        if (state != 0) {
            // Method-identity stage. An entry matches only the very object it was created for,
            // compared with ==, so two equal but distinct method objects need two entries.
            if ((state & 0b1) != 0 && PGuards.isMethod(arg0Value)) {
                for (MethodCachedData s1_ = methodCached_cache; s1_ != null; s1_ = s1_.next_) {
                    // The entry's single-context assumption no longer holds. Leaving compiled code
                    // first is required because unlinking the entry changes the node tree. The
                    // call is then re-specialized and does not skip to a later stage.
                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeMethodCached_(s1_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    // The weak reference returns null once the method has been collected. Such an
                    // entry can never match again, and the loop simply moves on to the next entry.
                    PythonObject cachedMethod__ = (PythonObject) s1_.weakCachedMethodGen__.get();
                    if (cachedMethod__ != null) {
                        if ((arg0Value == cachedMethod__)) {
                            return doMethodCached(arg0Value, arg1Value, arg2Value, s1_.createAndCheckArgumentsNode_, s1_.getSignatureNode_, s1_.getDefaultsNode_, s1_.getKwDefaultsNode_, cachedMethod__);
                        }
                    }
                }
            }
            // Function-and-self stage. Both weakly held values must still be alive and must be
            // identical to what getFunction and getSelf return for this callable. Self is only
            // fetched once the function matches.
            if ((state & 0b10) != 0 && PGuards.isMethod(arg0Value)) {
                for (MethodFunctionAndSelfCachedData s2_ = methodFunctionAndSelfCached_cache; s2_ != null; s2_ = s2_.next_) {
                    if (!Assumption.isValidAssumption(s2_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeMethodFunctionAndSelfCached_(s2_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    Object cachedFunction__ = s2_.weakCachedFunctionGen__.get();
                    if (cachedFunction__ != null) {
                        if ((CreateArgumentsNode.getFunction(arg0Value) == cachedFunction__)) {
                            Object cachedSelf__ = s2_.weakCachedSelfGen__.get();
                            if (cachedSelf__ != null) {
                                if ((CreateArgumentsNode.getSelf(arg0Value) == cachedSelf__)) {
                                    return doMethodFunctionAndSelfCached(arg0Value, arg1Value, arg2Value, s2_.createAndCheckArgumentsNode_, cachedFunction__, s2_.getSignatureNode_, s2_.getDefaultsNode_, s2_.getKwDefaultsNode_, cachedSelf__);
                                }
                            }
                        }
                    }
                }
            }
            // Function-only stage. It matches a method whose underlying function is cached here,
            // whatever self it is bound to.
            if ((state & 0b100) != 0 && PGuards.isMethod(arg0Value)) {
                for (MethodFunctionCachedData s3_ = methodFunctionCached_cache; s3_ != null; s3_ = s3_.next_) {
                    if (!Assumption.isValidAssumption(s3_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeMethodFunctionCached_(s3_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    Object cachedFunction__1 = s3_.weakCachedFunctionGen__.get();
                    if (cachedFunction__1 != null) {
                        if ((CreateArgumentsNode.getFunction(arg0Value) == cachedFunction__1)) {
                            return doMethodFunctionCached(arg0Value, arg1Value, arg2Value, s3_.createAndCheckArgumentsNode_, s3_.getSignatureNode_, s3_.getDefaultsNode_, s3_.getKwDefaultsNode_, cachedFunction__1);
                        }
                    }
                }
            }
            // Callable-identity stage for values that pass PGuards.isFunction. Like stage one, it
            // compares the object itself with ==.
            if ((state & 0b1000) != 0 && PGuards.isFunction(arg0Value)) {
                for (FunctionCachedData s4_ = functionCached_cache; s4_ != null; s4_ = s4_.next_) {
                    if (!Assumption.isValidAssumption(s4_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeFunctionCached_(s4_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    PythonObject cachedCallable__ = (PythonObject) s4_.weakCachedCallableGen__.get();
                    if (cachedCallable__ != null) {
                        if ((arg0Value == cachedCallable__)) {
                            return doFunctionCached(arg0Value, arg1Value, arg2Value, s4_.createAndCheckArgumentsNode_, s4_.getSignatureNode_, s4_.getDefaultsNode_, s4_.getKwDefaultsNode_, cachedCallable__);
                        }
                    }
                }
            }
            // Call-target stage. It checks no assumption and uses no weak reference, because the
            // RootCallTarget is held strongly, and it passes the signature and ConditionProfile
            // stored when the entry was built.
            if ((state & 0b10000) != 0) {
                for (CallTargetCachedData s5_ = callTargetCached_cache; s5_ != null; s5_ = s5_.next_) {
                    if ((CreateArgumentsNode.getCallTarget(arg0Value) == s5_.cachedCallTarget_)) {
                        // Entries are only created for non-null targets, so a callable whose
                        // getCallTarget yields null can never match here.
                        assert (s5_.cachedCallTarget_ != null);
                        return doCallTargetCached(arg0Value, arg1Value, arg2Value, s5_.createAndCheckArgumentsNode_, s5_.getSignatureNode_, s5_.signature_, s5_.gotMethod_, s5_.getDefaultsNode_, s5_.getKwDefaultsNode_, s5_.cachedCallTarget_);
                    }
                }
            }
            // The generic stage accepts every input and reuses the one child node installed for
            // it.
            if ((state & 0b100000) != 0) {
                return uncached(arg0Value, arg1Value, arg2Value, this.uncached_createAndCheckArgumentsNode_);
            }
        }
        // Reached when the node is still uninitialized or no active stage accepted the input.
        // Compiled code is invalidated because specialization is about to change state_ and the
        // children.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
    }

    // Builtin-method entry point. It uses the same staged lookup as the builtin-function overload:
    // method identity, function plus self, function, callable identity, call target, then generic.
    // Any miss or stale entry ends in the shared executeAndSpecialize, so the caches are shared
    // across all four overloads of this node.
    @Override
    @ExplodeLoop
    public Object[] execute(PBuiltinMethod arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
        int state = state_;
        if (state != 0) {
            if ((state & 0b1) != 0 && PGuards.isMethod(arg0Value)) {
                for (MethodCachedData s1_ = methodCached_cache; s1_ != null; s1_ = s1_.next_) {
                    // As in the first overload, an invalid assumption unlinks only this entry.
                    // Other entries of the same stage stay, and the call is redone on the slow
                    // path.
                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeMethodCached_(s1_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    PythonObject cachedMethod__ = (PythonObject) s1_.weakCachedMethodGen__.get();
                    if (cachedMethod__ != null) {
                        if ((arg0Value == cachedMethod__)) {
                            return doMethodCached(arg0Value, arg1Value, arg2Value, s1_.createAndCheckArgumentsNode_, s1_.getSignatureNode_, s1_.getDefaultsNode_, s1_.getKwDefaultsNode_, cachedMethod__);
                        }
                    }
                }
            }
            if ((state & 0b10) != 0 && PGuards.isMethod(arg0Value)) {
                for (MethodFunctionAndSelfCachedData s2_ = methodFunctionAndSelfCached_cache; s2_ != null; s2_ = s2_.next_) {
                    if (!Assumption.isValidAssumption(s2_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeMethodFunctionAndSelfCached_(s2_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    // A collected function leaves a null here. The entry is skipped even if a live
                    // callable with an equal but different function arrives.
                    Object cachedFunction__ = s2_.weakCachedFunctionGen__.get();
                    if (cachedFunction__ != null) {
                        if ((CreateArgumentsNode.getFunction(arg0Value) == cachedFunction__)) {
                            Object cachedSelf__ = s2_.weakCachedSelfGen__.get();
                            if (cachedSelf__ != null) {
                                if ((CreateArgumentsNode.getSelf(arg0Value) == cachedSelf__)) {
                                    return doMethodFunctionAndSelfCached(arg0Value, arg1Value, arg2Value, s2_.createAndCheckArgumentsNode_, cachedFunction__, s2_.getSignatureNode_, s2_.getDefaultsNode_, s2_.getKwDefaultsNode_, cachedSelf__);
                                }
                            }
                        }
                    }
                }
            }
            if ((state & 0b100) != 0 && PGuards.isMethod(arg0Value)) {
                for (MethodFunctionCachedData s3_ = methodFunctionCached_cache; s3_ != null; s3_ = s3_.next_) {
                    if (!Assumption.isValidAssumption(s3_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeMethodFunctionCached_(s3_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    Object cachedFunction__1 = s3_.weakCachedFunctionGen__.get();
                    if (cachedFunction__1 != null) {
                        if ((CreateArgumentsNode.getFunction(arg0Value) == cachedFunction__1)) {
                            return doMethodFunctionCached(arg0Value, arg1Value, arg2Value, s3_.createAndCheckArgumentsNode_, s3_.getSignatureNode_, s3_.getDefaultsNode_, s3_.getKwDefaultsNode_, cachedFunction__1);
                        }
                    }
                }
            }
            if ((state & 0b1000) != 0 && PGuards.isFunction(arg0Value)) {
                for (FunctionCachedData s4_ = functionCached_cache; s4_ != null; s4_ = s4_.next_) {
                    if (!Assumption.isValidAssumption(s4_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeFunctionCached_(s4_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    PythonObject cachedCallable__ = (PythonObject) s4_.weakCachedCallableGen__.get();
                    if (cachedCallable__ != null) {
                        if ((arg0Value == cachedCallable__)) {
                            return doFunctionCached(arg0Value, arg1Value, arg2Value, s4_.createAndCheckArgumentsNode_, s4_.getSignatureNode_, s4_.getDefaultsNode_, s4_.getKwDefaultsNode_, cachedCallable__);
                        }
                    }
                }
            }
            // Call-target entries compare only the target, so builtin methods reach the entry
            // created for any other callable kind that shares the target.
            if ((state & 0b10000) != 0) {
                for (CallTargetCachedData s5_ = callTargetCached_cache; s5_ != null; s5_ = s5_.next_) {
                    if ((CreateArgumentsNode.getCallTarget(arg0Value) == s5_.cachedCallTarget_)) {
                        assert (s5_.cachedCallTarget_ != null);
                        return doCallTargetCached(arg0Value, arg1Value, arg2Value, s5_.createAndCheckArgumentsNode_, s5_.getSignatureNode_, s5_.signature_, s5_.gotMethod_, s5_.getDefaultsNode_, s5_.getKwDefaultsNode_, s5_.cachedCallTarget_);
                    }
                }
            }
            if ((state & 0b100000) != 0) {
                return uncached(arg0Value, arg1Value, arg2Value, this.uncached_createAndCheckArgumentsNode_);
            }
        }
        // Same slow-path fallback as the other overloads. The argument is widened to PythonObject
        // so all four overloads specialize through one method.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
    }

    // Entry point for PFunction receivers. The lookup is identical to the other overloads; the
    // method stages still run, guarded by PGuards.isMethod, and the callable-identity stage
    // applies where PGuards.isFunction accepts the value.
    @Override
    @ExplodeLoop
    public Object[] execute(PFunction arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
        int state = state_;
        if (state != 0) {
            if ((state & 0b1) != 0 && PGuards.isMethod(arg0Value)) {
                for (MethodCachedData s1_ = methodCached_cache; s1_ != null; s1_ = s1_.next_) {
                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeMethodCached_(s1_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    PythonObject cachedMethod__ = (PythonObject) s1_.weakCachedMethodGen__.get();
                    if (cachedMethod__ != null) {
                        if ((arg0Value == cachedMethod__)) {
                            return doMethodCached(arg0Value, arg1Value, arg2Value, s1_.createAndCheckArgumentsNode_, s1_.getSignatureNode_, s1_.getDefaultsNode_, s1_.getKwDefaultsNode_, cachedMethod__);
                        }
                    }
                }
            }
            if ((state & 0b10) != 0 && PGuards.isMethod(arg0Value)) {
                for (MethodFunctionAndSelfCachedData s2_ = methodFunctionAndSelfCached_cache; s2_ != null; s2_ = s2_.next_) {
                    if (!Assumption.isValidAssumption(s2_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeMethodFunctionAndSelfCached_(s2_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    Object cachedFunction__ = s2_.weakCachedFunctionGen__.get();
                    if (cachedFunction__ != null) {
                        if ((CreateArgumentsNode.getFunction(arg0Value) == cachedFunction__)) {
                            Object cachedSelf__ = s2_.weakCachedSelfGen__.get();
                            if (cachedSelf__ != null) {
                                if ((CreateArgumentsNode.getSelf(arg0Value) == cachedSelf__)) {
                                    return doMethodFunctionAndSelfCached(arg0Value, arg1Value, arg2Value, s2_.createAndCheckArgumentsNode_, cachedFunction__, s2_.getSignatureNode_, s2_.getDefaultsNode_, s2_.getKwDefaultsNode_, cachedSelf__);
                                }
                            }
                        }
                    }
                }
            }
            if ((state & 0b100) != 0 && PGuards.isMethod(arg0Value)) {
                for (MethodFunctionCachedData s3_ = methodFunctionCached_cache; s3_ != null; s3_ = s3_.next_) {
                    if (!Assumption.isValidAssumption(s3_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeMethodFunctionCached_(s3_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    Object cachedFunction__1 = s3_.weakCachedFunctionGen__.get();
                    if (cachedFunction__1 != null) {
                        if ((CreateArgumentsNode.getFunction(arg0Value) == cachedFunction__1)) {
                            return doMethodFunctionCached(arg0Value, arg1Value, arg2Value, s3_.createAndCheckArgumentsNode_, s3_.getSignatureNode_, s3_.getDefaultsNode_, s3_.getKwDefaultsNode_, cachedFunction__1);
                        }
                    }
                }
            }
            // For functions this identity stage is usually the first that can match. Its entries
            // are checked against the single-context assumption just like the method stages.
            if ((state & 0b1000) != 0 && PGuards.isFunction(arg0Value)) {
                for (FunctionCachedData s4_ = functionCached_cache; s4_ != null; s4_ = s4_.next_) {
                    if (!Assumption.isValidAssumption(s4_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeFunctionCached_(s4_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    PythonObject cachedCallable__ = (PythonObject) s4_.weakCachedCallableGen__.get();
                    if (cachedCallable__ != null) {
                        if ((arg0Value == cachedCallable__)) {
                            return doFunctionCached(arg0Value, arg1Value, arg2Value, s4_.createAndCheckArgumentsNode_, s4_.getSignatureNode_, s4_.getDefaultsNode_, s4_.getKwDefaultsNode_, cachedCallable__);
                        }
                    }
                }
            }
            if ((state & 0b10000) != 0) {
                for (CallTargetCachedData s5_ = callTargetCached_cache; s5_ != null; s5_ = s5_.next_) {
                    if ((CreateArgumentsNode.getCallTarget(arg0Value) == s5_.cachedCallTarget_)) {
                        assert (s5_.cachedCallTarget_ != null);
                        return doCallTargetCached(arg0Value, arg1Value, arg2Value, s5_.createAndCheckArgumentsNode_, s5_.getSignatureNode_, s5_.signature_, s5_.gotMethod_, s5_.getDefaultsNode_, s5_.getKwDefaultsNode_, s5_.cachedCallTarget_);
                    }
                }
            }
            if ((state & 0b100000) != 0) {
                return uncached(arg0Value, arg1Value, arg2Value, this.uncached_createAndCheckArgumentsNode_);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
    }

    // Entry point for PMethod receivers. It runs the same ordered cascade, so a method first tries
    // its own identity, then its function and self, then its function alone, before the
    // callable-identity, call-target and generic stages.
    @Override
    @ExplodeLoop
    public Object[] execute(PMethod arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
        int state = state_;
        if (state != 0) {
            if ((state & 0b1) != 0 && PGuards.isMethod(arg0Value)) {
                for (MethodCachedData s1_ = methodCached_cache; s1_ != null; s1_ = s1_.next_) {
                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeMethodCached_(s1_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    PythonObject cachedMethod__ = (PythonObject) s1_.weakCachedMethodGen__.get();
                    if (cachedMethod__ != null) {
                        if ((arg0Value == cachedMethod__)) {
                            return doMethodCached(arg0Value, arg1Value, arg2Value, s1_.createAndCheckArgumentsNode_, s1_.getSignatureNode_, s1_.getDefaultsNode_, s1_.getKwDefaultsNode_, cachedMethod__);
                        }
                    }
                }
            }
            if ((state & 0b10) != 0 && PGuards.isMethod(arg0Value)) {
                for (MethodFunctionAndSelfCachedData s2_ = methodFunctionAndSelfCached_cache; s2_ != null; s2_ = s2_.next_) {
                    if (!Assumption.isValidAssumption(s2_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeMethodFunctionAndSelfCached_(s2_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    Object cachedFunction__ = s2_.weakCachedFunctionGen__.get();
                    if (cachedFunction__ != null) {
                        // getFunction and getSelf are read from the live argument on every check,
                        // so a method object is matched through what it wraps and not through its
                        // own identity.
                        if ((CreateArgumentsNode.getFunction(arg0Value) == cachedFunction__)) {
                            Object cachedSelf__ = s2_.weakCachedSelfGen__.get();
                            if (cachedSelf__ != null) {
                                if ((CreateArgumentsNode.getSelf(arg0Value) == cachedSelf__)) {
                                    return doMethodFunctionAndSelfCached(arg0Value, arg1Value, arg2Value, s2_.createAndCheckArgumentsNode_, cachedFunction__, s2_.getSignatureNode_, s2_.getDefaultsNode_, s2_.getKwDefaultsNode_, cachedSelf__);
                                }
                            }
                        }
                    }
                }
            }
            if ((state & 0b100) != 0 && PGuards.isMethod(arg0Value)) {
                for (MethodFunctionCachedData s3_ = methodFunctionCached_cache; s3_ != null; s3_ = s3_.next_) {
                    if (!Assumption.isValidAssumption(s3_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeMethodFunctionCached_(s3_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    Object cachedFunction__1 = s3_.weakCachedFunctionGen__.get();
                    if (cachedFunction__1 != null) {
                        if ((CreateArgumentsNode.getFunction(arg0Value) == cachedFunction__1)) {
                            return doMethodFunctionCached(arg0Value, arg1Value, arg2Value, s3_.createAndCheckArgumentsNode_, s3_.getSignatureNode_, s3_.getDefaultsNode_, s3_.getKwDefaultsNode_, cachedFunction__1);
                        }
                    }
                }
            }
            if ((state & 0b1000) != 0 && PGuards.isFunction(arg0Value)) {
                for (FunctionCachedData s4_ = functionCached_cache; s4_ != null; s4_ = s4_.next_) {
                    if (!Assumption.isValidAssumption(s4_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeFunctionCached_(s4_);
                        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
                    }
                    PythonObject cachedCallable__ = (PythonObject) s4_.weakCachedCallableGen__.get();
                    if (cachedCallable__ != null) {
                        if ((arg0Value == cachedCallable__)) {
                            return doFunctionCached(arg0Value, arg1Value, arg2Value, s4_.createAndCheckArgumentsNode_, s4_.getSignatureNode_, s4_.getDefaultsNode_, s4_.getKwDefaultsNode_, cachedCallable__);
                        }
                    }
                }
            }
            if ((state & 0b10000) != 0) {
                for (CallTargetCachedData s5_ = callTargetCached_cache; s5_ != null; s5_ = s5_.next_) {
                    if ((CreateArgumentsNode.getCallTarget(arg0Value) == s5_.cachedCallTarget_)) {
                        assert (s5_.cachedCallTarget_ != null);
                        return doCallTargetCached(arg0Value, arg1Value, arg2Value, s5_.createAndCheckArgumentsNode_, s5_.getSignatureNode_, s5_.signature_, s5_.gotMethod_, s5_.getDefaultsNode_, s5_.getKwDefaultsNode_, s5_.cachedCallTarget_);
                    }
                }
            }
            if ((state & 0b100000) != 0) {
                return uncached(arg0Value, arg1Value, arg2Value, this.uncached_createAndCheckArgumentsNode_);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
    }

    // Slow path shared by all four execute overloads. It reruns the stage tests under the lock,
    // adds an entry to the first stage that is not excluded and still has room, or promotes the
    // node to a more general stage. It then runs the chosen specialization with the lock released.
    private Object[] executeAndSpecialize(PythonObject arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
        // The lock serializes specialization of this node against other threads. hasLock records
        // whether the finally block still has to release it, because each successful branch
        // unlocks early.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        // State and exclude are re-read under the lock because another thread may have specialized
        // since the fast path gave up.
        int state = state_;
        int exclude = exclude_;
        try {
            PythonObject cachedMethod__ = null;
            // Stage one is tried only if no broader method stage has excluded it and the value
            // passes the method guard.
            if ((exclude & 0b1) == 0 && PGuards.isMethod(arg0Value)) {
                int count1_ = 0;
                MethodCachedData s1_ = methodCached_cache;
                // When the stage is active, the walk stops on a live, identical entry with a valid
                // or absent assumption. Otherwise count1_ ends equal to the number of entries,
                // including any whose referent was collected.
                if ((state & 0b1) != 0 /* is-active */) {
                    while (s1_ != null) {
                        cachedMethod__ = (PythonObject) s1_.weakCachedMethodGen__.get();
                        if (cachedMethod__ != null && (arg0Value == cachedMethod__) && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                            break;
                        }
                        s1_ = s1_.next_;
                        count1_++;
                    }
                }
                if (s1_ == null) {
                    {
                        // A new weak reference to the argument itself. Because arg0Value is still
                        // held strongly here, get() returns it, so the identity test on the next
                        // line holds.
                        TruffleWeakReference<PythonObject> weakCachedMethodGen___ = new TruffleWeakReference<>(arg0Value);
                        cachedMethod__ = (PythonObject) weakCachedMethodGen___.get();
                        if (cachedMethod__ != null && (arg0Value == cachedMethod__)) {
                            // An entry is added only while the single-context assumption holds and
                            // the list is below the limit. For example, with a limit of 2 and two
                            // entries already present, count1_ is 2, nothing is added and control
                            // falls to stage two.
                            Assumption assumption0 = PNodeWithContext.singleContextAssumption();
                            if (Assumption.isValidAssumption(assumption0) && count1_ < (PythonOptions.getVariableArgumentInlineCacheLimit())) {
                                // The new entry is inserted as a child of this node, taking the
                                // current head as next_, so it becomes the new head.
                                s1_ = super.insert(new MethodCachedData(methodCached_cache));
                                s1_.weakCachedMethodGen__ = weakCachedMethodGen___;
                                s1_.createAndCheckArgumentsNode_ = s1_.insertAccessor(CreateAndCheckArgumentsNode.create());
                                s1_.getSignatureNode_ = s1_.insertAccessor(GetSignatureNode.create());
                                s1_.getDefaultsNode_ = s1_.insertAccessor(GetDefaultsNode.create());
                                s1_.getKwDefaultsNode_ = s1_.insertAccessor(GetKeywordDefaultsNode.create());
                                s1_.assumption0_ = assumption0;
                                // The head is published before state_, so any reader that sees the
                                // new state bit also finds the entry.
                                methodCached_cache = s1_;
                                state = state | 0b1;
                                state_ = state;
                            }
                        }
                    }
                }
                // Both a found entry and a newly added one are used at once. The lock is released
                // first so that argument creation runs without holding it.
                if (s1_ != null) {
                    {
                        lock.unlock();
                        hasLock = false;
                        return doMethodCached(arg0Value, arg1Value, arg2Value, s1_.createAndCheckArgumentsNode_, s1_.getSignatureNode_, s1_.getDefaultsNode_, s1_.getKwDefaultsNode_, cachedMethod__);
                    }
                }
            }
            Object cachedSelf__ = null;
            Object cachedFunction__ = null;
            // Stage two covers methods that missed stage one, either because the cache was full or
            // because the assumption was invalid.
            if ((exclude & 0b10) == 0 && PGuards.isMethod(arg0Value)) {
                int count2_ = 0;
                MethodFunctionAndSelfCachedData s2_ = methodFunctionAndSelfCached_cache;
                if ((state & 0b10) != 0 /* is-active */) {
                    while (s2_ != null) {
                        cachedFunction__ = s2_.weakCachedFunctionGen__.get();
                        if (cachedFunction__ != null) {
                            if ((CreateArgumentsNode.getFunction(arg0Value) == cachedFunction__)) {
                                cachedSelf__ = s2_.weakCachedSelfGen__.get();
                                if (cachedSelf__ != null) {
                                    if ((CreateArgumentsNode.getSelf(arg0Value) == cachedSelf__) && (s2_.assumption0_ == null || Assumption.isValidAssumption(s2_.assumption0_))) {
                                        break;
                                    }
                                }
                            }
                        }
                        s2_ = s2_.next_;
                        count2_++;
                    }
                }
                if (s2_ == null) {
                    {
                        // The function and self of the current method are each captured in their
                        // own weak reference, so the cache keeps neither one alive.
                        TruffleWeakReference<Object> weakCachedFunctionGen___ = new TruffleWeakReference<>(CreateArgumentsNode.getFunction(arg0Value));
                        cachedFunction__ = weakCachedFunctionGen___.get();
                        if (cachedFunction__ != null) {
                            if ((CreateArgumentsNode.getFunction(arg0Value) == cachedFunction__)) {
                                TruffleWeakReference<Object> weakCachedSelfGen___ = new TruffleWeakReference<>(CreateArgumentsNode.getSelf(arg0Value));
                                cachedSelf__ = weakCachedSelfGen___.get();
                                if (cachedSelf__ != null) {
                                    if ((CreateArgumentsNode.getSelf(arg0Value) == cachedSelf__)) {
                                        Assumption assumption0 = PNodeWithContext.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0) && count2_ < (PythonOptions.getVariableArgumentInlineCacheLimit())) {
                                            s2_ = super.insert(new MethodFunctionAndSelfCachedData(methodFunctionAndSelfCached_cache));
                                            s2_.weakCachedSelfGen__ = weakCachedSelfGen___;
                                            s2_.weakCachedFunctionGen__ = weakCachedFunctionGen___;
                                            s2_.createAndCheckArgumentsNode_ = s2_.insertAccessor(CreateAndCheckArgumentsNode.create());
                                            s2_.getSignatureNode_ = s2_.insertAccessor(GetSignatureNode.create());
                                            s2_.getDefaultsNode_ = s2_.insertAccessor(GetDefaultsNode.create());
                                            s2_.getKwDefaultsNode_ = s2_.insertAccessor(GetKeywordDefaultsNode.create());
                                            s2_.assumption0_ = assumption0;
                                            methodFunctionAndSelfCached_cache = s2_;
                                            // Installing function-and-self entries retires stage
                                            // one for good. Its bit goes into exclude_, its list
                                            // is dropped, and its state bit is cleared; for
                                            // example, state 0b1 becomes 0b10.
                                            exclude = exclude | 0b1;
                                            exclude_ = exclude;
                                            methodCached_cache = null;
                                            state = state & 0xfffffffe;
                                            state = state | 0b10;
                                            state_ = state;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (s2_ != null) {
                    {
                        lock.unlock();
                        hasLock = false;
                        return doMethodFunctionAndSelfCached(arg0Value, arg1Value, arg2Value, s2_.createAndCheckArgumentsNode_, cachedFunction__, s2_.getSignatureNode_, s2_.getDefaultsNode_, s2_.getKwDefaultsNode_, cachedSelf__);
                    }
                }
            }
            Object cachedFunction__1 = null;
            // Stage three keys on the function only, so one entry serves a method bound to any
            // self.
            if ((exclude & 0b100) == 0 && PGuards.isMethod(arg0Value)) {
                int count3_ = 0;
                MethodFunctionCachedData s3_ = methodFunctionCached_cache;
                if ((state & 0b100) != 0 /* is-active */) {
                    while (s3_ != null) {
                        cachedFunction__1 = s3_.weakCachedFunctionGen__.get();
                        if (cachedFunction__1 != null && (CreateArgumentsNode.getFunction(arg0Value) == cachedFunction__1) && (s3_.assumption0_ == null || Assumption.isValidAssumption(s3_.assumption0_))) {
                            break;
                        }
                        s3_ = s3_.next_;
                        count3_++;
                    }
                }
                if (s3_ == null) {
                    {
                        TruffleWeakReference<Object> weakCachedFunctionGen___1 = new TruffleWeakReference<>(CreateArgumentsNode.getFunction(arg0Value));
                        cachedFunction__1 = weakCachedFunctionGen___1.get();
                        if (cachedFunction__1 != null && (CreateArgumentsNode.getFunction(arg0Value) == cachedFunction__1)) {
                            Assumption assumption0 = PNodeWithContext.singleContextAssumption();
                            if (Assumption.isValidAssumption(assumption0) && count3_ < (PythonOptions.getVariableArgumentInlineCacheLimit())) {
                                s3_ = super.insert(new MethodFunctionCachedData(methodFunctionCached_cache));
                                s3_.weakCachedFunctionGen__ = weakCachedFunctionGen___1;
                                s3_.createAndCheckArgumentsNode_ = s3_.insertAccessor(CreateAndCheckArgumentsNode.create());
                                s3_.getSignatureNode_ = s3_.insertAccessor(GetSignatureNode.create());
                                s3_.getDefaultsNode_ = s3_.insertAccessor(GetDefaultsNode.create());
                                s3_.getKwDefaultsNode_ = s3_.insertAccessor(GetKeywordDefaultsNode.create());
                                s3_.assumption0_ = assumption0;
                                methodFunctionCached_cache = s3_;
                                // This stage excludes both narrower method stages (0b11). The mask
                                // 0xfffffffc clears their state bits; for example, state 0b11
                                // becomes 0b100.
                                exclude = exclude | 0b11;
                                exclude_ = exclude;
                                methodCached_cache = null;
                                methodFunctionAndSelfCached_cache = null;
                                state = state & 0xfffffffc;
                                state = state | 0b100;
                                state_ = state;
                            }
                        }
                    }
                }
                if (s3_ != null) {
                    {
                        lock.unlock();
                        hasLock = false;
                        return doMethodFunctionCached(arg0Value, arg1Value, arg2Value, s3_.createAndCheckArgumentsNode_, s3_.getSignatureNode_, s3_.getDefaultsNode_, s3_.getKwDefaultsNode_, cachedFunction__1);
                    }
                }
            }
            PythonObject cachedCallable__ = null;
            // Stage four is for plain functions. Adding an entry here excludes nothing, so it can
            // be active alongside any surviving method stage.
            if ((exclude & 0b1000) == 0 && PGuards.isFunction(arg0Value)) {
                int count4_ = 0;
                FunctionCachedData s4_ = functionCached_cache;
                if ((state & 0b1000) != 0 /* is-active */) {
                    while (s4_ != null) {
                        cachedCallable__ = (PythonObject) s4_.weakCachedCallableGen__.get();
                        if (cachedCallable__ != null && (arg0Value == cachedCallable__) && (s4_.assumption0_ == null || Assumption.isValidAssumption(s4_.assumption0_))) {
                            break;
                        }
                        s4_ = s4_.next_;
                        count4_++;
                    }
                }
                if (s4_ == null) {
                    {
                        TruffleWeakReference<PythonObject> weakCachedCallableGen___ = new TruffleWeakReference<>(arg0Value);
                        cachedCallable__ = (PythonObject) weakCachedCallableGen___.get();
                        if (cachedCallable__ != null && (arg0Value == cachedCallable__)) {
                            Assumption assumption0 = PNodeWithContext.singleContextAssumption();
                            if (Assumption.isValidAssumption(assumption0) && count4_ < (PythonOptions.getVariableArgumentInlineCacheLimit())) {
                                s4_ = super.insert(new FunctionCachedData(functionCached_cache));
                                s4_.weakCachedCallableGen__ = weakCachedCallableGen___;
                                s4_.createAndCheckArgumentsNode_ = s4_.insertAccessor(CreateAndCheckArgumentsNode.create());
                                s4_.getSignatureNode_ = s4_.insertAccessor(GetSignatureNode.create());
                                s4_.getDefaultsNode_ = s4_.insertAccessor(GetDefaultsNode.create());
                                s4_.getKwDefaultsNode_ = s4_.insertAccessor(GetKeywordDefaultsNode.create());
                                s4_.assumption0_ = assumption0;
                                functionCached_cache = s4_;
                                state = state | 0b1000;
                                state_ = state;
                            }
                        }
                    }
                }
                if (s4_ != null) {
                    {
                        lock.unlock();
                        hasLock = false;
                        return doFunctionCached(arg0Value, arg1Value, arg2Value, s4_.createAndCheckArgumentsNode_, s4_.getSignatureNode_, s4_.getDefaultsNode_, s4_.getKwDefaultsNode_, cachedCallable__);
                    }
                }
            }
            // Stage five accepts any callable kind and keys on its call target alone.
            if ((exclude & 0b10000) == 0) {
                int count5_ = 0;
                CallTargetCachedData s5_ = callTargetCached_cache;
                if ((state & 0b10000) != 0 /* is-active */) {
                    // There is no assumption check here; an entry matches as long as the target is
                    // the same object.
                    while (s5_ != null) {
                        if ((CreateArgumentsNode.getCallTarget(arg0Value) == s5_.cachedCallTarget_)) {
                            assert (s5_.cachedCallTarget_ != null);
                            break;
                        }
                        s5_ = s5_.next_;
                        count5_++;
                    }
                }
                if (s5_ == null) {
                    {
                        RootCallTarget cachedCallTarget__ = CreateArgumentsNode.getCallTarget(arg0Value);
                        // A new entry needs a non-null target and room below the inline cache
                        // limit. If either is missing, control falls through to the generic case.
                        if ((CreateArgumentsNode.getCallTarget(arg0Value) == cachedCallTarget__) && (cachedCallTarget__ != null) && (count5_ < (PythonOptions.getVariableArgumentInlineCacheLimit()))) {
                            s5_ = super.insert(new CallTargetCachedData(callTargetCached_cache));
                            s5_.createAndCheckArgumentsNode_ = s5_.insertAccessor(CreateAndCheckArgumentsNode.create());
                            s5_.getSignatureNode_ = s5_.insertAccessor(GetSignatureNode.create());
                            // The signature is computed once from the callable that created the
                            // entry. It is then passed for every later callable that shares this
                            // call target.
                            s5_.signature_ = s5_.getSignatureNode_.execute(arg0Value);
                            s5_.gotMethod_ = ConditionProfile.create();
                            s5_.getDefaultsNode_ = s5_.insertAccessor(GetDefaultsNode.create());
                            s5_.getKwDefaultsNode_ = s5_.insertAccessor(GetKeywordDefaultsNode.create());
                            s5_.cachedCallTarget_ = cachedCallTarget__;
                            callTargetCached_cache = s5_;
                            // Installing a call-target entry excludes all four identity stages
                            // (0b1111) and frees their lists. The mask 0xfffffff0 clears their
                            // bits; for example, state 0b1010 becomes 0b10000.
                            exclude = exclude | 0b1111;
                            exclude_ = exclude;
                            methodCached_cache = null;
                            methodFunctionAndSelfCached_cache = null;
                            methodFunctionCached_cache = null;
                            functionCached_cache = null;
                            state = state & 0xfffffff0;
                            state = state | 0b10000;
                            state_ = state;
                        }
                    }
                }
                if (s5_ != null) {
                    {
                        lock.unlock();
                        hasLock = false;
                        return doCallTargetCached(arg0Value, arg1Value, arg2Value, s5_.createAndCheckArgumentsNode_, s5_.getSignatureNode_, s5_.signature_, s5_.gotMethod_, s5_.getDefaultsNode_, s5_.getKwDefaultsNode_, s5_.cachedCallTarget_);
                    }
                }
            }
            // Last resort once every cached stage is excluded or full. A single
            // CreateAndCheckArgumentsNode is inserted and shared by every later call through this
            // node.
            this.uncached_createAndCheckArgumentsNode_ = super.insert(CreateAndCheckArgumentsNode.create());
            // All five cached stages are excluded (0b11111). The mask 0xffffffe0 clears their
            // bits, leaving only the generic bit, so later fast-path calls go straight to it.
            exclude = exclude | 0b11111;
            exclude_ = exclude;
            methodCached_cache = null;
            methodFunctionAndSelfCached_cache = null;
            methodFunctionCached_cache = null;
            functionCached_cache = null;
            callTargetCached_cache = null;
            state = state & 0xffffffe0;
            state = state | 0b100000;
            state_ = state;
            lock.unlock();
            hasLock = false;
            return uncached(arg0Value, arg1Value, arg2Value, this.uncached_createAndCheckArgumentsNode_);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    // Reports how specialized this node is. Zero state is uninitialized. Exactly one state bit
    // with at most one entry in every list is monomorphic, and anything else is polymorphic.
    @Override
    public NodeCost getCost() {
        int state = state_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // state & (state - 1) clears the lowest set bit, so the result is zero exactly when
            // one bit is set. For example, 0b10000 & 0b01111 is 0, but 0b1010 & 0b1001 is 0b1000.
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                MethodCachedData s1_ = methodCached_cache;
                MethodFunctionAndSelfCachedData s2_ = methodFunctionAndSelfCached_cache;
                MethodFunctionCachedData s3_ = methodFunctionCached_cache;
                FunctionCachedData s4_ = functionCached_cache;
                CallTargetCachedData s5_ = callTargetCached_cache;
                if ((s1_ == null || s1_.next_ == null) && (s2_ == null || s2_.next_ == null) && (s3_ == null || s3_.next_ == null) && (s4_ == null || s4_.next_ == null) && (s5_ == null || s5_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    // Unlinks one method-identity entry whose assumption failed. It is called from the fast path
    // right before re-specializing. The exclude bits are left alone, so the stage can gain new
    // entries later if its assumption checks pass again.
    void removeMethodCached_(Object s1_) {
        Lock lock = getLock();
        lock.lock();
        try {
            MethodCachedData prev = null;
            MethodCachedData cur = methodCached_cache;
            while (cur != null) {
                if (cur == s1_) {
                    if (prev == null) {
                        // Replacing the head or a next_ link changes a child field, and
                        // adoptChildren on the owner of that field re-parents what remains.
                        methodCached_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            // Once the list is empty the stage bit is cleared with mask 0xfffffffe, so the fast
            // path no longer walks an empty list.
            if (methodCached_cache == null)
                state_ = state_ & 0xfffffffe;
        } finally {
            lock.unlock();
        }
    }

    // Same unlinking for function-only entries. An empty list clears bit 0b100 through mask
    // 0xfffffffb.
    void removeMethodFunctionCached_(Object s3_) {
        Lock lock = getLock();
        lock.lock();
        try {
            MethodFunctionCachedData prev = null;
            MethodFunctionCachedData cur = methodFunctionCached_cache;
            while (cur != null) {
                if (cur == s3_) {
                    if (prev == null) {
                        methodFunctionCached_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            if (methodFunctionCached_cache == null)
                state_ = state_ & 0xfffffffb;
        } finally {
            lock.unlock();
        }
    }

    // Same unlinking for function-and-self entries. An empty list clears bit 0b10 through mask
    // 0xfffffffd.
    void removeMethodFunctionAndSelfCached_(Object s2_) {
        Lock lock = getLock();
        lock.lock();
        try {
            MethodFunctionAndSelfCachedData prev = null;
            MethodFunctionAndSelfCachedData cur = methodFunctionAndSelfCached_cache;
            while (cur != null) {
                if (cur == s2_) {
                    if (prev == null) {
                        methodFunctionAndSelfCached_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            if (methodFunctionAndSelfCached_cache == null)
                state_ = state_ & 0xfffffffd;
        } finally {
            lock.unlock();
        }
    }

    // Same unlinking for callable-identity entries. An empty list clears bit 0b1000 through mask
    // 0xfffffff7.
    void removeFunctionCached_(Object s4_) {
        Lock lock = getLock();
        lock.lock();
        try {
            FunctionCachedData prev = null;
            FunctionCachedData cur = functionCached_cache;
            while (cur != null) {
                if (cur == s4_) {
                    if (prev == null) {
                        functionCached_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            if (functionCached_cache == null)
                state_ = state_ & 0xfffffff7;
        } finally {
            lock.unlock();
        }
    }

    // Each call returns a fresh node with no specialization state, starting uninitialized.
    public static CreateArgumentsNode create() {
        return new CreateArgumentsNodeGen();
    }

    // Returns the one shared Uncached instance rather than a new node.
    public static CreateArgumentsNode getUncached() {
        return UNCACHED;
    }

    // One method-identity cache entry. It is a Node so its helpers are adopted into the tree with
    // it, and next_ is also a child so the whole chain stays parented.
    @GeneratedBy(CreateArgumentsNode.class)
    private static final class MethodCachedData extends Node {

        @Child MethodCachedData next_;
        /**
         * Held weakly so that caching does not keep the method object alive.
         */
        @CompilationFinal TruffleWeakReference<PythonObject> weakCachedMethodGen__;
        @Child CreateAndCheckArgumentsNode createAndCheckArgumentsNode_;
        @Child GetSignatureNode getSignatureNode_;
        @Child GetDefaultsNode getDefaultsNode_;
        @Child GetKeywordDefaultsNode getKwDefaultsNode_;
        /**
         * Single-context assumption captured when the entry was made. Once it is invalidated, the
         * fast path unlinks this entry the next time it reaches it.
         */
        @CompilationFinal Assumption assumption0_;

        MethodCachedData(MethodCachedData next_) {
            this.next_ = next_;
        }

        /**
         * Entries report no cost of their own; the owning node's getCost describes the whole
         * specialization.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Gives the enclosing class access to the protected Node.insert, so helper nodes are
         * adopted with this entry as parent and the cast keeps their exact type.
         */
        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) insert(node);
        }

    }
    // Entry keyed by the function and self taken from a method. Both are held weakly, and both
    // must still be alive to match.
    @GeneratedBy(CreateArgumentsNode.class)
    private static final class MethodFunctionAndSelfCachedData extends Node {

        @Child MethodFunctionAndSelfCachedData next_;
        @CompilationFinal TruffleWeakReference<Object> weakCachedSelfGen__;
        @CompilationFinal TruffleWeakReference<Object> weakCachedFunctionGen__;
        @Child CreateAndCheckArgumentsNode createAndCheckArgumentsNode_;
        @Child GetSignatureNode getSignatureNode_;
        @Child GetDefaultsNode getDefaultsNode_;
        @Child GetKeywordDefaultsNode getKwDefaultsNode_;
        @CompilationFinal Assumption assumption0_;

        MethodFunctionAndSelfCachedData(MethodFunctionAndSelfCachedData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) insert(node);
        }

    }
    // Entry keyed only by a method's underlying function, held weakly, with its own set of helper
    // nodes and a single-context assumption.
    @GeneratedBy(CreateArgumentsNode.class)
    private static final class MethodFunctionCachedData extends Node {

        @Child MethodFunctionCachedData next_;
        @CompilationFinal TruffleWeakReference<Object> weakCachedFunctionGen__;
        @Child CreateAndCheckArgumentsNode createAndCheckArgumentsNode_;
        @Child GetSignatureNode getSignatureNode_;
        @Child GetDefaultsNode getDefaultsNode_;
        @Child GetKeywordDefaultsNode getKwDefaultsNode_;
        @CompilationFinal Assumption assumption0_;

        MethodFunctionCachedData(MethodFunctionCachedData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) insert(node);
        }

    }
    // Entry keyed by the identity of a function-like callable, held weakly and guarded by a
    // single-context assumption.
    @GeneratedBy(CreateArgumentsNode.class)
    private static final class FunctionCachedData extends Node {

        @Child FunctionCachedData next_;
        @CompilationFinal TruffleWeakReference<PythonObject> weakCachedCallableGen__;
        @Child CreateAndCheckArgumentsNode createAndCheckArgumentsNode_;
        @Child GetSignatureNode getSignatureNode_;
        @Child GetDefaultsNode getDefaultsNode_;
        @Child GetKeywordDefaultsNode getKwDefaultsNode_;
        @CompilationFinal Assumption assumption0_;

        FunctionCachedData(FunctionCachedData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) insert(node);
        }

    }
    // Entry keyed by a call target, which is held strongly. It has no assumption, so only removal
    // through respecialization can retire it.
    @GeneratedBy(CreateArgumentsNode.class)
    private static final class CallTargetCachedData extends Node {

        @Child CallTargetCachedData next_;
        @Child CreateAndCheckArgumentsNode createAndCheckArgumentsNode_;
        @Child GetSignatureNode getSignatureNode_;
        /**
         * Signature taken from the first callable seen with this target, and reused for every
         * callable that shares it.
         */
        @CompilationFinal Signature signature_;
        /**
         * Branch profile handed to doCallTargetCached. It is created per entry, so each target
         * keeps its own statistics.
         */
        @CompilationFinal ConditionProfile gotMethod_;
        @Child GetDefaultsNode getDefaultsNode_;
        @Child GetKeywordDefaultsNode getKwDefaultsNode_;
        @CompilationFinal RootCallTarget cachedCallTarget_;

        CallTargetCachedData(CallTargetCachedData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) insert(node);
        }

    }
    // Context-free variant. Every overload passes the uncached CreateAndCheckArgumentsNode, so no
    // caches are built and no specialization happens.
    @GeneratedBy(CreateArgumentsNode.class)
    private static final class Uncached extends CreateArgumentsNode {

        @Override
        @TruffleBoundary
        public Object[] execute(PBuiltinFunction arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
            return uncached(arg0Value, arg1Value, arg2Value, CreateAndCheckArgumentsNode.getUncached());
        }

        @Override
        @TruffleBoundary
        public Object[] execute(PBuiltinMethod arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
            return uncached(arg0Value, arg1Value, arg2Value, CreateAndCheckArgumentsNode.getUncached());
        }

        @Override
        @TruffleBoundary
        public Object[] execute(PFunction arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
            return uncached(arg0Value, arg1Value, arg2Value, CreateAndCheckArgumentsNode.getUncached());
        }

        @Override
        @TruffleBoundary
        public Object[] execute(PMethod arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
            return uncached(arg0Value, arg1Value, arg2Value, CreateAndCheckArgumentsNode.getUncached());
        }

        /**
         * Reported as megamorphic since it handles every input with generic code.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Not adoptable, so this shared singleton is never inserted under a parent and can be used
         * from any call site at once.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }
    // Builds and checks the argument array given the positional values, keywords and signature. It
    // chooses among three specializations: one keyed on argument count, maximum positional count
    // and required keyword count; one keyed on argument count alone; and a generic one. All three
    // share the same lazily created helper children.
    @GeneratedBy(CreateAndCheckArgumentsNode.class)
    protected static final class CreateAndCheckArgumentsNodeGen extends CreateAndCheckArgumentsNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;

        /**
         * These six helpers are created on first specialization and then shared by every
         * specialization of this node, so moving between stages does not rebuild them.
         */
        @Child private ApplyKeywordsNode applyKeywords;
        @Child private HandleTooManyArgumentsNode handleTooManyArgumentsNode;
        @Child private ApplyPositionalArguments applyPositional;
        @Child private FillDefaultsNode fillDefaultsNode;
        @Child private FillKwDefaultsNode fillKwDefaultsNode;
        @Child private CheckEnclosingTypeNode checkEnclosingTypeNode;
        /**
         * Key of the narrowest specialization, which holds one entry only: the positional array
         * length, the signature's maximum positional count and its required keyword count.
         */
        @CompilationFinal private int cached0_cachedLength_;
        @CompilationFinal private int cached0_cachedMaxPos_;
        @CompilationFinal private int cached0_cachedNumKwds_;
        /**
         * Key of the middle specialization, which holds one entry only: the positional array
         * length.
         */
        @CompilationFinal private int cached_cachedLength_;

        private CreateAndCheckArgumentsNodeGen() {
        }

        /**
         * Tries the narrow key, then the length-only key, then the generic case. A miss
         * deoptimizes and specializes.
         */
        @Override
        public Object[] execute(PythonObject arg0Value, Object[] arg1Value, PKeyword[] arg2Value, Signature arg3Value, Object arg4Value, Object[] arg5Value, PKeyword[] arg6Value, boolean arg7Value) {
            int state = state_;
            if (state != 0) /* is-active */ {
                // All three values must match. For example, an entry made for 2 arguments and a
                // signature with max 3 positionals and 0 required keywords rejects a call with 2
                // arguments whose signature allows 4 positionals.
                if ((state & 0b1) != 0 && ((arg1Value.length) == (cached0_cachedLength_)) && ((arg3Value.getMaxNumOfPositionalArgs()) == (cached0_cachedMaxPos_)) && ((arg3Value.getNumOfRequiredKeywords()) == (cached0_cachedNumKwds_))) {
                    return doCached0(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, this.applyKeywords, this.handleTooManyArgumentsNode, this.applyPositional, this.fillDefaultsNode, this.fillKwDefaultsNode, cached0_cachedLength_, cached0_cachedMaxPos_, cached0_cachedNumKwds_, this.checkEnclosingTypeNode);
                }
                if ((state & 0b10) != 0 && ((arg1Value.length) == (cached_cachedLength_))) {
                    return doCached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, this.applyKeywords, this.handleTooManyArgumentsNode, this.applyPositional, this.fillDefaultsNode, this.fillKwDefaultsNode, cached_cachedLength_, this.checkEnclosingTypeNode);
                }
                if ((state & 0b100) != 0) {
                    return doUncached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, this.applyKeywords, this.handleTooManyArgumentsNode, this.applyPositional, this.fillDefaultsNode, this.fillKwDefaultsNode, this.checkEnclosingTypeNode);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value);
        }

        /**
         * Slow path. Each stage holds at most one key, so a second distinct key moves the node to
         * the next, broader stage instead of adding an entry.
         */
        private Object[] executeAndSpecialize(PythonObject arg0Value, Object[] arg1Value, PKeyword[] arg2Value, Signature arg3Value, Object arg4Value, Object[] arg5Value, PKeyword[] arg6Value, boolean arg7Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if ((exclude & 0b1) == 0) {
                    boolean Cached0_duplicateFound_ = false;
                    // A duplicate means the single existing narrow entry already fits this call,
                    // so it is reused.
                    if ((state & 0b1) != 0) {
                        if (((arg1Value.length) == (cached0_cachedLength_)) && ((arg3Value.getMaxNumOfPositionalArgs()) == (cached0_cachedMaxPos_)) && ((arg3Value.getNumOfRequiredKeywords()) == (cached0_cachedNumKwds_))) {
                            Cached0_duplicateFound_ = true;
                        }
                    }
                    if (!Cached0_duplicateFound_) {
                        int cached0_cachedMaxPos__ = (arg3Value.getMaxNumOfPositionalArgs());
                        if ((arg3Value.getMaxNumOfPositionalArgs()) == (cached0_cachedMaxPos__)) {
                            int cached0_cachedNumKwds__ = (arg3Value.getNumOfRequiredKeywords());
                            if ((arg3Value.getNumOfRequiredKeywords()) == (cached0_cachedNumKwds__)) {
                                // A key is recorded only while this stage is still unused. If it
                                // is active with a different key, this call falls through to the
                                // length-only stage.
                                if ((state & 0b1) == 0) {
                                    // Each helper is created only when absent, so helpers made for
                                    // an earlier stage survive a promotion.
                                    if (this.applyKeywords == null) {
                                        this.applyKeywords = super.insert(ApplyKeywordsNode.create());
                                    }
                                    if (this.handleTooManyArgumentsNode == null) {
                                        this.handleTooManyArgumentsNode = super.insert(HandleTooManyArgumentsNode.create());
                                    }
                                    if (this.applyPositional == null) {
                                        this.applyPositional = super.insert(ApplyPositionalArguments.create());
                                    }
                                    if (this.fillDefaultsNode == null) {
                                        this.fillDefaultsNode = super.insert(FillDefaultsNode.create());
                                    }
                                    if (this.fillKwDefaultsNode == null) {
                                        this.fillKwDefaultsNode = super.insert(FillKwDefaultsNode.create());
                                    }
                                    cached0_cachedLength_ = arg1Value.length;
                                    cached0_cachedMaxPos_ = cached0_cachedMaxPos__;
                                    cached0_cachedNumKwds_ = cached0_cachedNumKwds__;
                                    if (this.checkEnclosingTypeNode == null) {
                                        this.checkEnclosingTypeNode = super.insert(CheckEnclosingTypeNodeGen.create());
                                    }
                                    state = state | 0b1;
                                    state_ = state;
                                    // Marking the new key as found sends this call into doCached0
                                    // right away, with the values just stored.
                                    Cached0_duplicateFound_ = true;
                                }
                            }
                        }
                    }
                    if (Cached0_duplicateFound_) {
                        {
                            lock.unlock();
                            hasLock = false;
                            return doCached0(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, this.applyKeywords, this.handleTooManyArgumentsNode, this.applyPositional, this.fillDefaultsNode, this.fillKwDefaultsNode, cached0_cachedLength_, cached0_cachedMaxPos_, cached0_cachedNumKwds_, this.checkEnclosingTypeNode);
                        }
                    }
                }
                // Length-only stage. For example, after a narrow entry for length 2, a call with 3
                // arguments installs this stage with length 3.
                if ((exclude & 0b10) == 0) {
                    boolean Cached_duplicateFound_ = false;
                    if ((state & 0b10) != 0) {
                        if (((arg1Value.length) == (cached_cachedLength_))) {
                            Cached_duplicateFound_ = true;
                        }
                    }
                    if (!Cached_duplicateFound_) {
                        if ((state & 0b10) == 0) {
                            if (this.applyKeywords == null) {
                                this.applyKeywords = super.insert(ApplyKeywordsNode.create());
                            }
                            if (this.handleTooManyArgumentsNode == null) {
                                this.handleTooManyArgumentsNode = super.insert(HandleTooManyArgumentsNode.create());
                            }
                            if (this.applyPositional == null) {
                                this.applyPositional = super.insert(ApplyPositionalArguments.create());
                            }
                            if (this.fillDefaultsNode == null) {
                                this.fillDefaultsNode = super.insert(FillDefaultsNode.create());
                            }
                            if (this.fillKwDefaultsNode == null) {
                                this.fillKwDefaultsNode = super.insert(FillKwDefaultsNode.create());
                            }
                            cached_cachedLength_ = arg1Value.length;
                            if (this.checkEnclosingTypeNode == null) {
                                this.checkEnclosingTypeNode = super.insert(CheckEnclosingTypeNodeGen.create());
                            }
                            // Installing the length-only key excludes the narrow stage and clears
                            // its bit; for example, state 0b1 becomes 0b10.
                            exclude = exclude | 0b1;
                            exclude_ = exclude;
                            state = state & 0xfffffffe;
                            state = state | 0b10;
                            state_ = state;
                            Cached_duplicateFound_ = true;
                        }
                    }
                    if (Cached_duplicateFound_) {
                        {
                            lock.unlock();
                            hasLock = false;
                            return doCached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, this.applyKeywords, this.handleTooManyArgumentsNode, this.applyPositional, this.fillDefaultsNode, this.fillKwDefaultsNode, cached_cachedLength_, this.checkEnclosingTypeNode);
                        }
                    }
                }
                // Generic case, reached when both keyed stages are excluded or already hold
                // another key. For example, a length-only key of 3 followed by a call with 2
                // arguments lands here.
                if (this.applyKeywords == null) {
                    this.applyKeywords = super.insert(ApplyKeywordsNode.create());
                }
                if (this.handleTooManyArgumentsNode == null) {
                    this.handleTooManyArgumentsNode = super.insert(HandleTooManyArgumentsNode.create());
                }
                if (this.applyPositional == null) {
                    this.applyPositional = super.insert(ApplyPositionalArguments.create());
                }
                if (this.fillDefaultsNode == null) {
                    this.fillDefaultsNode = super.insert(FillDefaultsNode.create());
                }
                if (this.fillKwDefaultsNode == null) {
                    this.fillKwDefaultsNode = super.insert(FillKwDefaultsNode.create());
                }
                if (this.checkEnclosingTypeNode == null) {
                    this.checkEnclosingTypeNode = super.insert(CheckEnclosingTypeNodeGen.create());
                }
                // Both keyed stages are excluded (0b11). Mask 0xfffffffc clears them and 0b100
                // marks the generic case.
                exclude = exclude | 0b11;
                exclude_ = exclude;
                state = state & 0xfffffffc;
                state = state | 0b100;
                state_ = state;
                lock.unlock();
                hasLock = false;
                return doUncached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, this.applyKeywords, this.handleTooManyArgumentsNode, this.applyPositional, this.fillDefaultsNode, this.fillKwDefaultsNode, this.checkEnclosingTypeNode);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Neither keyed stage keeps a list, so a single active bit is enough to report
         * monomorphic.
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

        public static CreateAndCheckArgumentsNode create() {
            return new CreateAndCheckArgumentsNodeGen();
        }

        public static CreateAndCheckArgumentsNode getUncached() {
            return UNCACHED;
        }

        /**
         * Context-free variant that runs the generic case with the uncached singleton of each
         * helper, so it keeps no state.
         */
        @GeneratedBy(CreateAndCheckArgumentsNode.class)
        private static final class Uncached extends CreateAndCheckArgumentsNode {

            @Override
            @TruffleBoundary
            public Object[] execute(PythonObject arg0Value, Object[] arg1Value, PKeyword[] arg2Value, Signature arg3Value, Object arg4Value, Object[] arg5Value, PKeyword[] arg6Value,
                            boolean arg7Value) {
                return doUncached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, ApplyKeywordsNodeGen.getUncached(), HandleTooManyArgumentsNode.getUncached(), ApplyPositionalArguments.getUncached(), FillDefaultsNode.getUncached(), FillKwDefaultsNode.getUncached(), CheckEnclosingTypeNodeGen.getUncached());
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
    // Produces the PException for calls that pass too many arguments. It caches on the fifth
    // parameter, stored as cachedKwOnlyArgCount_, for up to 3 values, then switches to one generic
    // case with a shared raise node.
    @GeneratedBy(HandleTooManyArgumentsNode.class)
    protected static final class HandleTooManyArgumentsNodeGen extends HandleTooManyArgumentsNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;

        /**
         * Up to three entries, each with its own PRaiseNode and one cached count value.
         */
        @Child private CachedData cached_cache;
        @Child private PRaiseNode uncached_raise_;

        private HandleTooManyArgumentsNodeGen() {
        }

        /**
         * Walks the cached counts and uses the entry equal to arg4Value. Otherwise it uses the
         * generic case if that is active, and specializes on a miss.
         */
        @Override
        @ExplodeLoop
        public PException execute(Object[] arg0Value, Object arg1Value, Signature arg2Value, int arg3Value, int arg4Value, int arg5Value, int arg6Value, boolean arg7Value) {
            int state = state_;
            if (state != 0) /* is-active */ {
                if ((state & 0b1) != 0) {
                    for (CachedData s1_ = this.cached_cache; s1_ != null; s1_ = s1_.next_) {
                        if ((arg4Value) == (s1_.cachedKwOnlyArgCount_)) {
                            return doCached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, s1_.raise_, s1_.cachedKwOnlyArgCount_);
                        }
                    }
                }
                if ((state & 0b10) != 0) {
                    return doUncached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, this.uncached_raise_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value);
        }

        private PException executeAndSpecialize(Object[] arg0Value, Object arg1Value, Signature arg2Value, int arg3Value, int arg4Value, int arg5Value, int arg6Value, boolean arg7Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                // Only one specialization can be excluded here, so a zero exclude means cached
                // entries may still be added.
                if (((exclude) == 0)) {
                    {
                        int count1_ = 0;
                        CachedData s1_ = this.cached_cache;
                        if ((state & 0b1) != 0 /* is-active */) {
                            while (s1_ != null) {
                                if ((arg4Value) == (s1_.cachedKwOnlyArgCount_)) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // The literal 3 caps the list. For example, after entries for 0, 1 and
                            // 2, a call with 5 finds count1_ at 3 and goes to the generic case.
                            if (count1_ < (3)) {
                                s1_ = super.insert(new CachedData(cached_cache));
                                s1_.raise_ = s1_.insertAccessor(PRaiseNode.create());
                                s1_.cachedKwOnlyArgCount_ = arg4Value;
                                cached_cache = s1_;
                                state = state | 0b1;
                                state_ = state;
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doCached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, s1_.raise_, s1_.cachedKwOnlyArgCount_);
                        }
                    }
                }
                // The generic case drops all cached entries, excludes them and keeps one
                // PRaiseNode for every later call.
                this.uncached_raise_ = super.insert(PRaiseNode.create());
                exclude = exclude | 0b1;
                exclude_ = exclude;
                cached_cache = null;
                state = state & 0xfffffffe;
                state = state | 0b10;
                state_ = state;
                lock.unlock();
                hasLock = false;
                return doUncached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, this.uncached_raise_);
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
                    CachedData s1_ = this.cached_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static HandleTooManyArgumentsNode create() {
            return new HandleTooManyArgumentsNodeGen();
        }

        public static HandleTooManyArgumentsNode getUncached() {
            return UNCACHED;
        }

        /**
         * One count value with the raise node used when it matches; entries are chained through
         * next_.
         */
        @GeneratedBy(HandleTooManyArgumentsNode.class)
        private static final class CachedData extends Node {

            @Child CachedData next_;
            @Child PRaiseNode raise_;
            @CompilationFinal int cachedKwOnlyArgCount_;

            CachedData(CachedData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }
        /**
         * Context-free variant using the uncached PRaiseNode.
         */
        @GeneratedBy(HandleTooManyArgumentsNode.class)
        private static final class Uncached extends HandleTooManyArgumentsNode {

            @Override
            @TruffleBoundary
            public PException execute(Object[] arg0Value, Object arg1Value, Signature arg2Value, int arg3Value, int arg4Value, int arg5Value, int arg6Value, boolean arg7Value) {
                return doUncached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, PRaiseNode.getUncached());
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
    // Checks the self argument against the enclosing type of a builtin function whenever
    // checkEnclosingType says the check applies, and does nothing otherwise. The check runs
    // through a cached PythonObjectLibrary per self kind, then through the uncached library, and a
    // separate no-op stage handles calls that need no check.
    @GeneratedBy(CheckEnclosingTypeNode.class)
    static final class CheckEnclosingTypeNodeGen extends CheckEnclosingTypeNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;

        /**
         * Entries each hold a library bound to one self kind plus their own subtype and raise
         * nodes, up to the variable-argument inline cache limit.
         */
        @Child private EnclosingTypeCheck0Data enclosingTypeCheck0_cache;
        /**
         * Children used by the library-generic stage, which looks up the uncached library on each
         * call.
         */
        @Child private IsSubtypeMRONode enclosingTypeCheck1_isSubtypeMRONode_;
        @Child private PRaiseNode enclosingTypeCheck1_raiseNode_;

        private CheckEnclosingTypeNodeGen() {
        }

        /**
         * The second argument is tested as a PBuiltinFunction only when either check stage is
         * active. The no-op stage is tried last for any value.
         */
        @Override
        @ExplodeLoop
        public void execute(Signature arg0Value, Object arg1Value, Object[] arg2Value) {
            int state = state_;
            if (state != 0) /* is-active */ {
                // Mask 0b11 tests both check stages at once, so the instanceof and cast happen
                // only when one of them is active.
                if ((state & 0b11) != 0 && (arg1Value instanceof PBuiltinFunction)) {
                    PBuiltinFunction arg1Value_ = (PBuiltinFunction) arg1Value;
                    if ((state & 0b1) != 0) {
                        for (EnclosingTypeCheck0Data s1_ = this.enclosingTypeCheck0_cache; s1_ != null; s1_ = s1_.next_) {
                            // The self value is taken from the arguments array inside the loop,
                            // once per entry tried.
                            Object self__ = CheckEnclosingTypeNode.getSelf(arg2Value);
                            // An entry applies only if its library accepts this self and the check
                            // is required for this signature and function.
                            if ((s1_.lib_.accepts(self__)) && (CheckEnclosingTypeNode.checkEnclosingType(arg0Value, arg1Value_))) {
                                CheckEnclosingTypeNode.doEnclosingTypeCheck(arg0Value, arg1Value_, arg2Value, self__, s1_.lib_, s1_.isSubtypeMRONode_, s1_.raiseNode_);
                                return;
                            }
                        }
                    }
                    if ((state & 0b10) != 0 && (CheckEnclosingTypeNode.checkEnclosingType(arg0Value, arg1Value_))) {
                        enclosingTypeCheck1Boundary(state, arg0Value, arg1Value_, arg2Value);
                        return;
                    }
                }
                // No-op stage for calls where checkEnclosingType reports no check is needed,
                // whatever the type of the second argument.
                if ((state & 0b100) != 0 && (!CheckEnclosingTypeNode.checkEnclosingType(arg0Value, arg1Value))) {
                    CheckEnclosingTypeNode.doNothing(arg0Value, arg1Value, arg2Value);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        /**
         * Runs the library-generic check behind a boundary. The encapsulating node is set to this
         * node so uncached library calls have a location, and it is restored in finally even if
         * the check raises.
         */
        @TruffleBoundary
        private void enclosingTypeCheck1Boundary(int state, Signature arg0Value, PBuiltinFunction arg1Value_, Object[] arg2Value) {
            com.oracle.truffle.api.nodes.EncapsulatingNodeReference encapsulating_ = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                Object enclosingTypeCheck1_self__ = CheckEnclosingTypeNode.getSelf(arg2Value);
                // The uncached library is looked up for each self value, so no per-kind state is
                // kept.
                PythonObjectLibrary enclosingTypeCheck1_lib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(enclosingTypeCheck1_self__);
                CheckEnclosingTypeNode.doEnclosingTypeCheck(arg0Value, arg1Value_, arg2Value, enclosingTypeCheck1_self__, enclosingTypeCheck1_lib__, this.enclosingTypeCheck1_isSubtypeMRONode_, this.enclosingTypeCheck1_raiseNode_);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Slow path. A required check on a builtin function first tries or adds a library entry,
         * then falls back to the generic library. A call that needs no check installs the no-op
         * stage.
         */
        private void executeAndSpecialize(Signature arg0Value, Object arg1Value, Object[] arg2Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if ((arg1Value instanceof PBuiltinFunction)) {
                    {
                        PBuiltinFunction arg1Value_ = (PBuiltinFunction) arg1Value;
                        Object self__ = null;
                        // Library entries may be added only while the generic check stage has not
                        // excluded them.
                        if (((exclude) == 0)) {
                            int count1_ = 0;
                            EnclosingTypeCheck0Data s1_ = this.enclosingTypeCheck0_cache;
                            if ((state & 0b1) != 0 /* is-active */) {
                                while (s1_ != null) {
                                    self__ = CheckEnclosingTypeNode.getSelf(arg2Value);
                                    if ((s1_.lib_.accepts(self__)) && (CheckEnclosingTypeNode.checkEnclosingType(arg0Value, arg1Value_))) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                // An entry is added only when the check applies and the list is
                                // below the limit. Its library is created for this self, so it
                                // accepts later values of the same kind.
                                if ((CheckEnclosingTypeNode.checkEnclosingType(arg0Value, arg1Value_)) && (count1_ < (PythonOptions.getVariableArgumentInlineCacheLimit()))) {
                                    s1_ = super.insert(new EnclosingTypeCheck0Data(enclosingTypeCheck0_cache));
                                    self__ = CheckEnclosingTypeNode.getSelf(arg2Value);
                                    s1_.lib_ = s1_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(self__));
                                    s1_.isSubtypeMRONode_ = s1_.insertAccessor(IsSubtypeMRONode.create());
                                    s1_.raiseNode_ = s1_.insertAccessor(PRaiseNode.create());
                                    enclosingTypeCheck0_cache = s1_;
                                    state = state | 0b1;
                                    state_ = state;
                                }
                            }
                            if (s1_ != null) {
                                {
                                    lock.unlock();
                                    hasLock = false;
                                    CheckEnclosingTypeNode.doEnclosingTypeCheck(arg0Value, arg1Value_, arg2Value, self__, s1_.lib_, s1_.isSubtypeMRONode_, s1_.raiseNode_);
                                    return;
                                }
                            }
                        }
                        PythonObjectLibrary enclosingTypeCheck1_lib__ = null;
                        Object enclosingTypeCheck1_self__ = null;
                        com.oracle.truffle.api.nodes.EncapsulatingNodeReference encapsulating_ = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // Generic check stage, reached when the list is full or excluded. It
                            // excludes library entries, drops them and swaps state bit 0b1 for
                            // 0b10.
                            if ((CheckEnclosingTypeNode.checkEnclosingType(arg0Value, arg1Value_))) {
                                enclosingTypeCheck1_self__ = CheckEnclosingTypeNode.getSelf(arg2Value);
                                enclosingTypeCheck1_lib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(enclosingTypeCheck1_self__);
                                this.enclosingTypeCheck1_isSubtypeMRONode_ = super.insert(IsSubtypeMRONode.create());
                                this.enclosingTypeCheck1_raiseNode_ = super.insert(PRaiseNode.create());
                                exclude = exclude | 0b1;
                                exclude_ = exclude;
                                enclosingTypeCheck0_cache = null;
                                state = state & 0xfffffffe;
                                state = state | 0b10;
                                state_ = state;
                                lock.unlock();
                                hasLock = false;
                                // Runs after the lock is released but still inside the
                                // encapsulating-node scope set above, which the finally block
                                // restores afterwards.
                                CheckEnclosingTypeNode.doEnclosingTypeCheck(arg0Value, arg1Value_, arg2Value, enclosingTypeCheck1_self__, enclosingTypeCheck1_lib__, this.enclosingTypeCheck1_isSubtypeMRONode_, this.enclosingTypeCheck1_raiseNode_);
                                return;
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // A required check whose second argument is not a PBuiltinFunction matches no
                // specialization, so the node reports it with UnsupportedSpecializationException.
                if ((CheckEnclosingTypeNode.checkEnclosingType(arg0Value, arg1Value))) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, arg0Value, arg1Value, arg2Value);
                }
                // The no-op bit is added without excluding anything, so it can sit beside a check
                // stage, and getCost then reports polymorphic.
                state_ = state | 0b100;
                lock.unlock();
                hasLock = false;
                CheckEnclosingTypeNode.doNothing(arg0Value, arg1Value, arg2Value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * With one active bit, monomorphic also requires at most one library entry.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single-active */) {
                    EnclosingTypeCheck0Data s1_ = this.enclosingTypeCheck0_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static CheckEnclosingTypeNode create() {
            return new CheckEnclosingTypeNodeGen();
        }

        public static CheckEnclosingTypeNode getUncached() {
            return UNCACHED;
        }

        /**
         * One library entry: a library bound to one self kind, a subtype checker and a raise node,
         * chained through next_.
         */
        @GeneratedBy(CheckEnclosingTypeNode.class)
        private static final class EnclosingTypeCheck0Data extends Node {

            @Child EnclosingTypeCheck0Data next_;
            @Child PythonObjectLibrary lib_;
            @Child IsSubtypeMRONode isSubtypeMRONode_;
            @Child PRaiseNode raiseNode_;

            EnclosingTypeCheck0Data(EnclosingTypeCheck0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }
        /**
         * Context-free variant making the same three-way decision with uncached library, subtype
         * and raise nodes. The exception case is reached for the same input as in the specializing
         * path.
         */
        @GeneratedBy(CheckEnclosingTypeNode.class)
        private static final class Uncached extends CheckEnclosingTypeNode {

            @Override
            @TruffleBoundary
            public void execute(Signature arg0Value, Object arg1Value, Object[] arg2Value) {
                if ((arg1Value instanceof PBuiltinFunction)) {
                {
                    PBuiltinFunction arg1Value_ = (PBuiltinFunction) arg1Value;
                    if ((CheckEnclosingTypeNode.checkEnclosingType(arg0Value, arg1Value_))) {
                        CheckEnclosingTypeNode.doEnclosingTypeCheck(arg0Value, arg1Value_, arg2Value, CheckEnclosingTypeNode.getSelf(arg2Value), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(CheckEnclosingTypeNode.getSelf(arg2Value)), IsSubtypeMRONodeGen.getUncached(), PRaiseNode.getUncached());
                        return;
                    }
                }
                }
                if (!(CheckEnclosingTypeNode.checkEnclosingType(arg0Value, arg1Value))) {
                    CheckEnclosingTypeNode.doNothing(arg0Value, arg1Value, arg2Value);
                    return;
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, arg0Value, arg1Value, arg2Value);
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
    // Chooses doIt when the third int is below the fourth, and doNothing otherwise. It inserts no
    // children and only ever sets bits, so the state field is plain and specialization takes no
    // lock.
    @GeneratedBy(ApplyPositionalArguments.class)
    protected static final class ApplyPositionalArgumentsNodeGen extends ApplyPositionalArguments {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private int state_;

        private ApplyPositionalArgumentsNodeGen() {
        }

        @Override
        public int execute(Object[] arg0Value, Object[] arg1Value, int arg2Value, int arg3Value, int arg4Value) {
            int state = state_;
            if (state != 0) /* is-active */ {
                // For example, values 2 and 3 take doIt and values 3 and 3 take doNothing. Both
                // bits can be set together, and getCost then reports polymorphic.
                if ((state & 0b1) != 0 && ((arg2Value) < (arg3Value))) {
                    return doIt(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
                }
                if ((state & 0b10) != 0 && ((arg2Value) >= (arg3Value))) {
                    return doNothing(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
        }

        /**
         * Adds the bit for the case that fits this call, then runs it. The two conditions are
         * complements, so one of them always holds.
         */
        private int executeAndSpecialize(Object[] arg0Value, Object[] arg1Value, int arg2Value, int arg3Value, int arg4Value) {
            int state = state_;
            if ((arg2Value) < (arg3Value)) {
                {
                    state_ = state = state | 0b1;
                    return doIt(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
                }
            }
            if ((arg2Value) >= (arg3Value)) {
                {
                    state_ = state = state | 0b10;
                    return doNothing(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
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

        public static ApplyPositionalArguments create() {
            return new ApplyPositionalArgumentsNodeGen();
        }

        public static ApplyPositionalArguments getUncached() {
            return UNCACHED;
        }

        /**
         * Context-free variant that tests the same two conditions on every call without recording
         * state.
         */
        @GeneratedBy(ApplyPositionalArguments.class)
        private static final class Uncached extends ApplyPositionalArguments {

            @Override
            @TruffleBoundary
            public int execute(Object[] arg0Value, Object[] arg1Value, int arg2Value, int arg3Value, int arg4Value) {
                if ((arg2Value) < (arg3Value)) {
                    return doIt(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
                }
                if ((arg2Value) >= (arg3Value)) {
                    return doNothing(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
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
    // Applies keyword arguments to the argument array. It caches per pair of keyword array length
    // and signature identity, up to 3 pairs, each precomputing the signature's parameter data,
    // then falls back to one generic entry for all calls.
    @GeneratedBy(ApplyKeywordsNode.class)
    protected static final class ApplyKeywordsNodeGen extends ApplyKeywordsNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;

        /**
         * Up to three entries, each holding values precomputed from one signature.
         */
        @Child private ApplyCachedData applyCached_cache;
        /**
         * Single entry used by the generic case. It is null until that case is installed, which is
         * why the fast path checks it.
         */
        @Child private ApplyUncachedData applyUncached_cache;

        private ApplyKeywordsNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object[] execute(Object arg0Value, Signature arg1Value, Object[] arg2Value, PKeyword[] arg3Value) {
            int state = state_;
            if (state != 0) /* is-active */ {
                if ((state & 0b1) != 0) {
                    for (ApplyCachedData s1_ = this.applyCached_cache; s1_ != null; s1_ = s1_.next_) {
                        // An entry needs the same number of keywords and the very same Signature
                        // object, compared with ==.
                        if (((arg3Value.length) == (s1_.kwLen_)) && (((arg1Value) == (s1_.cachedSignature_)))) {
                            return applyCached(arg0Value, arg1Value, arg2Value, arg3Value, s1_.raise_, s1_.kwLen_, s1_.cachedSignature_, s1_.takesVarKwds_, s1_.parameters_, s1_.positionalParamNum_, s1_.kwNames_, s1_.posArgOnlyPassedAsKeywordProfile_, s1_.searchParamNode_, s1_.searchKwNode_);
                        }
                    }
                }
                if ((state & 0b10) != 0) {
                    ApplyUncachedData s2_ = this.applyUncached_cache;
                    if (s2_ != null) {
                        return applyUncached(arg0Value, arg1Value, arg2Value, arg3Value, s2_.raise_, s2_.posArgOnlyPassedAsKeywordProfile_, s2_.searchParamNode_, s2_.searchKwNode_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value);
        }

        /**
         * Slow path. It reuses or adds a keyed entry while fewer than 3 exist, otherwise it
         * installs the generic entry and drops the keyed ones.
         */
        private Object[] executeAndSpecialize(Object arg0Value, Signature arg1Value, Object[] arg2Value, PKeyword[] arg3Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (((exclude) == 0)) {
                    {
                        int count1_ = 0;
                        ApplyCachedData s1_ = this.applyCached_cache;
                        if ((state & 0b1) != 0 /* is-active */) {
                            while (s1_ != null) {
                                if (((arg3Value.length) == (s1_.kwLen_)) && (((arg1Value) == (s1_.cachedSignature_)))) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // For example, calls passing 1 and then 2 keywords to one signature
                            // create two entries. A fourth distinct pair goes to the generic case.
                            if (count1_ < (3)) {
                                s1_ = super.insert(new ApplyCachedData(applyCached_cache));
                                s1_.raise_ = s1_.insertAccessor(PRaiseNode.create());
                                s1_.kwLen_ = arg3Value.length;
                                s1_.cachedSignature_ = arg1Value;
                                // Whether the signature takes variable keywords, its parameter
                                // names and count, and its keyword names are read once here, so
                                // the cached path does not query the signature again.
                                s1_.takesVarKwds_ = s1_.cachedSignature_.takesVarKeywordArgs();
                                s1_.parameters_ = s1_.cachedSignature_.getParameterIds();
                                s1_.positionalParamNum_ = s1_.parameters_.length;
                                s1_.kwNames_ = s1_.cachedSignature_.getKeywordNames();
                                s1_.posArgOnlyPassedAsKeywordProfile_ = BranchProfile.create();
                                s1_.searchParamNode_ = s1_.insertAccessor(SearchNamedParameterNode.create());
                                s1_.searchKwNode_ = s1_.insertAccessor(SearchNamedParameterNode.create());
                                applyCached_cache = s1_;
                                state = state | 0b1;
                                state_ = state;
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return applyCached(arg0Value, arg1Value, arg2Value, arg3Value, s1_.raise_, s1_.kwLen_, s1_.cachedSignature_, s1_.takesVarKwds_, s1_.parameters_, s1_.positionalParamNum_, s1_.kwNames_, s1_.posArgOnlyPassedAsKeywordProfile_, s1_.searchParamNode_, s1_.searchKwNode_);
                        }
                    }
                }
                {
                    ApplyUncachedData s2_ = super.insert(new ApplyUncachedData());
                    s2_.raise_ = s2_.insertAccessor(PRaiseNode.create());
                    s2_.posArgOnlyPassedAsKeywordProfile_ = BranchProfile.create();
                    s2_.searchParamNode_ = s2_.insertAccessor(SearchNamedParameterNode.create());
                    s2_.searchKwNode_ = s2_.insertAccessor(SearchNamedParameterNode.create());
                    this.applyUncached_cache = s2_;
                    // The keyed entries are excluded and freed; state swaps bit 0b1 for 0b10.
                    exclude = exclude | 0b1;
                    exclude_ = exclude;
                    applyCached_cache = null;
                    state = state & 0xfffffffe;
                    state = state | 0b10;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return applyUncached(arg0Value, arg1Value, arg2Value, arg3Value, s2_.raise_, s2_.posArgOnlyPassedAsKeywordProfile_, s2_.searchParamNode_, s2_.searchKwNode_);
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
                    ApplyCachedData s1_ = this.applyCached_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static ApplyKeywordsNode create() {
            return new ApplyKeywordsNodeGen();
        }

        public static ApplyKeywordsNode getUncached() {
            return UNCACHED;
        }

        /**
         * One keyed entry. The CompilationFinal arrays with one dimension let compiled code treat
         * their elements as constants as well.
         */
        @GeneratedBy(ApplyKeywordsNode.class)
        private static final class ApplyCachedData extends Node {

            @Child ApplyCachedData next_;
            @Child PRaiseNode raise_;
            @CompilationFinal int kwLen_;
            @CompilationFinal Signature cachedSignature_;
            @CompilationFinal boolean takesVarKwds_;
            @CompilationFinal(dimensions = 1) String[] parameters_;
            @CompilationFinal int positionalParamNum_;
            @CompilationFinal(dimensions = 1) String[] kwNames_;
            @CompilationFinal BranchProfile posArgOnlyPassedAsKeywordProfile_;
            @Child SearchNamedParameterNode searchParamNode_;
            @Child SearchNamedParameterNode searchKwNode_;

            ApplyCachedData(ApplyCachedData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }
        /**
         * Helpers for the generic case. It holds no signature data, so every call reads its values
         * from the signature it is given.
         */
        @GeneratedBy(ApplyKeywordsNode.class)
        private static final class ApplyUncachedData extends Node {

            @Child PRaiseNode raise_;
            @CompilationFinal BranchProfile posArgOnlyPassedAsKeywordProfile_;
            @Child SearchNamedParameterNode searchParamNode_;
            @Child SearchNamedParameterNode searchKwNode_;

            ApplyUncachedData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }
        /**
         * Context-free variant using uncached raise, profile and search nodes.
         */
        @GeneratedBy(ApplyKeywordsNode.class)
        private static final class Uncached extends ApplyKeywordsNode {

            @Override
            @TruffleBoundary
            public Object[] execute(Object arg0Value, Signature arg1Value, Object[] arg2Value, PKeyword[] arg3Value) {
                return applyUncached(arg0Value, arg1Value, arg2Value, arg3Value, PRaiseNode.getUncached(), BranchProfile.getUncached(), SearchNamedParameterNode.getUncached(), SearchNamedParameterNode.getUncached());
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
        /**
         * Looks up a name in a string array and returns an int. It caches on array length for up
         * to 3 lengths, then switches to a generic lookup.
         */
        @GeneratedBy(SearchNamedParameterNode.class)
        protected static final class SearchNamedParameterNodeGen extends SearchNamedParameterNode {

            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;

            /**
             * Entries are plain objects with no children, so the head is compilation-final and not
             * a child field.
             */
            @CompilationFinal private CachedData cached_cache;

            private SearchNamedParameterNodeGen() {
            }

            @Override
            @ExplodeLoop
            public int execute(String[] arg0Value, String arg1Value) {
                int state = state_;
                if (state != 0) /* is-active */ {
                    if ((state & 0b1) != 0) {
                        for (CachedData s1_ = this.cached_cache; s1_ != null; s1_ = s1_.next_) {
                            // Only the array length is compared; for example, one entry for length
                            // 2 serves every two-name array.
                            if ((arg0Value.length) == (s1_.cachedLen_)) {
                                return cached(arg0Value, arg1Value, s1_.cachedLen_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0) {
                        return uncached(arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            private int executeAndSpecialize(String[] arg0Value, String arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if (((exclude) == 0)) {
                        {
                            int count1_ = 0;
                            CachedData s1_ = this.cached_cache;
                            if ((state & 0b1) != 0 /* is-active */) {
                                while (s1_ != null) {
                                    if ((arg0Value.length) == (s1_.cachedLen_)) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                if (count1_ < (3)) {
                                    // Created with new and not inserted, since CachedData is not a
                                    // Node.
                                    s1_ = new CachedData(cached_cache);
                                    s1_.cachedLen_ = arg0Value.length;
                                    cached_cache = s1_;
                                    state = state | 0b1;
                                    state_ = state;
                                }
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return cached(arg0Value, arg1Value, s1_.cachedLen_);
                            }
                        }
                    }
                    // Generic case: keyed entries are excluded and dropped, and no further state
                    // is kept.
                    exclude = exclude | 0b1;
                    exclude_ = exclude;
                    cached_cache = null;
                    state = state & 0xfffffffe;
                    state = state | 0b10;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return uncached(arg0Value, arg1Value);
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
                        CachedData s1_ = this.cached_cache;
                        if (s1_ == null || s1_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            public static SearchNamedParameterNode create() {
                return new SearchNamedParameterNodeGen();
            }

            public static SearchNamedParameterNode getUncached() {
                return UNCACHED;
            }

            /**
             * Per-length entry holding only the length and the next link.
             */
            @GeneratedBy(SearchNamedParameterNode.class)
            private static final class CachedData {

                @CompilationFinal CachedData next_;
                @CompilationFinal int cachedLen_;

                CachedData(CachedData next_) {
                    this.next_ = next_;
                }

            }
            @GeneratedBy(SearchNamedParameterNode.class)
            private static final class Uncached extends SearchNamedParameterNode {

                @Override
                @TruffleBoundary
                public int execute(String[] arg0Value, String arg1Value) {
                    return uncached(arg0Value, arg1Value);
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
    // Fills positional defaults into the argument array. It caches on the two count arguments for
    // up to 3 pairs, but only for pairs accepted by FillBaseNode.checkIterations, and otherwise
    // uses one generic raise node and profile.
    @GeneratedBy(FillDefaultsNode.class)
    protected static final class FillDefaultsNodeGen extends FillDefaultsNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;

        @Child private CachedData cached_cache;
        @Child private PRaiseNode uncached_raise_;
        /**
         * Binary profile used by the generic case. It is created once and shared by all calls that
         * reach it.
         */
        @CompilationFinal private ConditionProfile uncached_missingProfile_;

        private FillDefaultsNodeGen() {
        }

        @Override
        @ExplodeLoop
        public void execute(Object arg0Value, Signature arg1Value, Object[] arg2Value, Object[] arg3Value, int arg4Value, int arg5Value) {
            int state = state_;
            if (state != 0) /* is-active */ {
                if ((state & 0b1) != 0) {
                    for (CachedData s1_ = this.cached_cache; s1_ != null; s1_ = s1_.next_) {
                        // Both counts must equal the entry's and checkIterations must accept them.
                        // An entry is only created for pairs that pass it.
                        if ((arg4Value == s1_.cachedInputArgcount_) && (arg5Value == s1_.cachedArgcount_) && CreateArgumentsNode.FillBaseNode.checkIterations(arg4Value, arg5Value)) {
                            doCached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, s1_.raise_, s1_.cachedInputArgcount_, s1_.cachedArgcount_, s1_.missingProfile_);
                            return;
                        }
                    }
                }
                if ((state & 0b10) != 0) {
                    doUncached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, this.uncached_raise_, this.uncached_missingProfile_);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
        }

        private void executeAndSpecialize(Object arg0Value, Signature arg1Value, Object[] arg2Value, Object[] arg3Value, int arg4Value, int arg5Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (((exclude) == 0)) {
                    {
                        int count1_ = 0;
                        CachedData s1_ = this.cached_cache;
                        if ((state & 0b1) != 0 /* is-active */) {
                            while (s1_ != null) {
                                if ((arg4Value == s1_.cachedInputArgcount_) && (arg5Value == s1_.cachedArgcount_) && CreateArgumentsNode.FillBaseNode.checkIterations(arg4Value, arg5Value)) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // A pair rejected by checkIterations is never cached. It goes straight
                            // to the generic case even when the list still has room.
                            if (CreateArgumentsNode.FillBaseNode.checkIterations(arg4Value, arg5Value)) {
                                // For example, after entries for the pairs (0,2), (1,2) and (2,2),
                                // a fourth pair finds count1_ at 3 and turns the node generic.
                                if (count1_ < (3)) {
                                    s1_ = super.insert(new CachedData(cached_cache));
                                    s1_.raise_ = s1_.insertAccessor(PRaiseNode.create());
                                    s1_.cachedInputArgcount_ = arg4Value;
                                    s1_.cachedArgcount_ = arg5Value;
                                    s1_.missingProfile_ = ConditionProfile.createBinaryProfile();
                                    cached_cache = s1_;
                                    state = state | 0b1;
                                    state_ = state;
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            doCached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, s1_.raise_, s1_.cachedInputArgcount_, s1_.cachedArgcount_, s1_.missingProfile_);
                            return;
                        }
                    }
                }
                // Generic case: one raise node and profile serve every call, and the keyed entries
                // are excluded and dropped.
                uncached_raise_ = super.insert(PRaiseNode.create());
                uncached_missingProfile_ = ConditionProfile.createBinaryProfile();
                exclude = exclude | 0b1;
                exclude_ = exclude;
                cached_cache = null;
                state = state & 0xfffffffe;
                state = state | 0b10;
                state_ = state;
                lock.unlock();
                hasLock = false;
                doUncached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, this.uncached_raise_, this.uncached_missingProfile_);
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
                    CachedData s1_ = this.cached_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static FillDefaultsNode create() {
            return new FillDefaultsNodeGen();
        }

        public static FillDefaultsNode getUncached() {
            return UNCACHED;
        }

        /**
         * One count pair with its own raise node and missing-value profile.
         */
        @GeneratedBy(FillDefaultsNode.class)
        private static final class CachedData extends Node {

            @Child CachedData next_;
            @Child PRaiseNode raise_;
            @CompilationFinal int cachedInputArgcount_;
            @CompilationFinal int cachedArgcount_;
            @CompilationFinal ConditionProfile missingProfile_;

            CachedData(CachedData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }
        /**
         * Context-free variant with uncached raise node and profile.
         */
        @GeneratedBy(FillDefaultsNode.class)
        private static final class Uncached extends FillDefaultsNode {

            @Override
            @TruffleBoundary
            public void execute(Object arg0Value, Signature arg1Value, Object[] arg2Value, Object[] arg3Value, int arg4Value, int arg5Value) {
                doUncached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, PRaiseNode.getUncached(), ConditionProfile.getUncached());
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
    // Fills keyword-only defaults. It has the same structure as the positional version but allows
    // only 2 keyed entries, and each entry also carries a FindKwDefaultNode.
    @GeneratedBy(FillKwDefaultsNode.class)
    protected static final class FillKwDefaultsNodeGen extends FillKwDefaultsNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;

        @Child private CachedData cached_cache;
        /**
         * Generic helpers are grouped in one child node, installed together when the node turns
         * generic.
         */
        @Child private UncachedData uncached_cache;

        private FillKwDefaultsNodeGen() {
        }

        @Override
        @ExplodeLoop
        public void execute(Object arg0Value, Object[] arg1Value, Signature arg2Value, PKeyword[] arg3Value, int arg4Value, int arg5Value) {
            int state = state_;
            if (state != 0) /* is-active */ {
                if ((state & 0b1) != 0) {
                    for (CachedData s1_ = this.cached_cache; s1_ != null; s1_ = s1_.next_) {
                        if ((arg4Value == s1_.cachedArgcount_) && (arg5Value == s1_.cachedKwOnlyArgcount_) && CreateArgumentsNode.FillBaseNode.checkIterations(arg4Value, arg5Value)) {
                            doCached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, s1_.raise_, s1_.findKwDefaultNode_, s1_.cachedArgcount_, s1_.cachedKwOnlyArgcount_, s1_.missingProfile_);
                            return;
                        }
                    }
                }
                if ((state & 0b10) != 0) {
                    UncachedData s2_ = this.uncached_cache;
                    if (s2_ != null) {
                        doUncached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, s2_.raise_, s2_.findKwDefaultNode_, s2_.missingProfile_);
                        return;
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
        }

        private void executeAndSpecialize(Object arg0Value, Object[] arg1Value, Signature arg2Value, PKeyword[] arg3Value, int arg4Value, int arg5Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (((exclude) == 0)) {
                    {
                        int count1_ = 0;
                        CachedData s1_ = this.cached_cache;
                        if ((state & 0b1) != 0 /* is-active */) {
                            while (s1_ != null) {
                                if ((arg4Value == s1_.cachedArgcount_) && (arg5Value == s1_.cachedKwOnlyArgcount_) && CreateArgumentsNode.FillBaseNode.checkIterations(arg4Value, arg5Value)) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            if (CreateArgumentsNode.FillBaseNode.checkIterations(arg4Value, arg5Value)) {
                                // The limit is 2 here. For example, after entries for the pairs
                                // (1,1) and (1,2), a third pair moves to the generic case.
                                if (count1_ < (2)) {
                                    s1_ = super.insert(new CachedData(cached_cache));
                                    s1_.raise_ = s1_.insertAccessor(PRaiseNode.create());
                                    s1_.findKwDefaultNode_ = s1_.insertAccessor(FindKwDefaultNode.create());
                                    s1_.cachedArgcount_ = arg4Value;
                                    s1_.cachedKwOnlyArgcount_ = arg5Value;
                                    s1_.missingProfile_ = ConditionProfile.createBinaryProfile();
                                    cached_cache = s1_;
                                    state = state | 0b1;
                                    state_ = state;
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            doCached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, s1_.raise_, s1_.findKwDefaultNode_, s1_.cachedArgcount_, s1_.cachedKwOnlyArgcount_, s1_.missingProfile_);
                            return;
                        }
                    }
                }
                {
                    // The generic helper holder is inserted as a child, the keyed entries are
                    // excluded and dropped, and state swaps bit 0b1 for 0b10.
                    UncachedData s2_ = super.insert(new UncachedData());
                    s2_.raise_ = s2_.insertAccessor(PRaiseNode.create());
                    s2_.findKwDefaultNode_ = s2_.insertAccessor(FindKwDefaultNode.create());
                    s2_.missingProfile_ = ConditionProfile.createBinaryProfile();
                    this.uncached_cache = s2_;
                    exclude = exclude | 0b1;
                    exclude_ = exclude;
                    cached_cache = null;
                    state = state & 0xfffffffe;
                    state = state | 0b10;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    doUncached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, s2_.raise_, s2_.findKwDefaultNode_, s2_.missingProfile_);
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
                    CachedData s1_ = this.cached_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static FillKwDefaultsNode create() {
            return new FillKwDefaultsNodeGen();
        }

        public static FillKwDefaultsNode getUncached() {
            return UNCACHED;
        }

        /**
         * One keyed entry: two counts, a raise node, a keyword-default finder and a binary
         * profile.
         */
        @GeneratedBy(FillKwDefaultsNode.class)
        private static final class CachedData extends Node {

            @Child CachedData next_;
            @Child PRaiseNode raise_;
            @Child FindKwDefaultNode findKwDefaultNode_;
            @CompilationFinal int cachedArgcount_;
            @CompilationFinal int cachedKwOnlyArgcount_;
            @CompilationFinal ConditionProfile missingProfile_;

            CachedData(CachedData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }
        /**
         * Generic helpers shared by every call once the node is generic.
         */
        @GeneratedBy(FillKwDefaultsNode.class)
        private static final class UncachedData extends Node {

            @Child PRaiseNode raise_;
            @Child FindKwDefaultNode findKwDefaultNode_;
            @CompilationFinal ConditionProfile missingProfile_;

            UncachedData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }
        /**
         * Context-free variant with uncached raise, finder and profile.
         */
        @GeneratedBy(FillKwDefaultsNode.class)
        private static final class Uncached extends FillKwDefaultsNode {

            @Override
            @TruffleBoundary
            public void execute(Object arg0Value, Object[] arg1Value, Signature arg2Value, PKeyword[] arg3Value, int arg4Value, int arg5Value) {
                doUncached(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, PRaiseNode.getUncached(), FindKwDefaultNode.getUncached(), ConditionProfile.getUncached());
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
    // Finds the keyword with a given name in a PKeyword array. It caches by array length for up to
    // 3 lengths, but only for arrays shorter than 32, and uses a generic search otherwise.
    @GeneratedBy(FindKwDefaultNode.class)
    protected static final class FindKwDefaultNodeGen extends FindKwDefaultNode {

        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;

        @CompilationFinal private CachedData cached_cache;

        private FindKwDefaultNodeGen() {
        }

        @Override
        @ExplodeLoop
        public PKeyword execute(PKeyword[] arg0Value, String arg1Value) {
            int state = state_;
            if (state != 0) /* is-active */ {
                if ((state & 0b1) != 0) {
                    for (CachedData s1_ = this.cached_cache; s1_ != null; s1_ = s1_.next_) {
                        // The entry length must match, and the array must be shorter than 32
                        // elements.
                        if (((arg0Value.length) == (s1_.cachedLength_)) && (arg0Value.length < (32))) {
                            return doCached(arg0Value, arg1Value, s1_.cachedLength_);
                        }
                    }
                }
                if ((state & 0b10) != 0) {
                    return doUncached(arg0Value, arg1Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        private PKeyword executeAndSpecialize(PKeyword[] arg0Value, String arg1Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (((exclude) == 0)) {
                    {
                        int count1_ = 0;
                        CachedData s1_ = this.cached_cache;
                        if ((state & 0b1) != 0 /* is-active */) {
                            while (s1_ != null) {
                                if (((arg0Value.length) == (s1_.cachedLength_)) && (arg0Value.length < (32))) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // Arrays of 32 or more are never cached; for example, a 40-element
                            // array makes the node generic on its first call.
                            if (arg0Value.length < (32)) {
                                if (count1_ < (3)) {
                                    s1_ = new CachedData(cached_cache);
                                    s1_.cachedLength_ = arg0Value.length;
                                    cached_cache = s1_;
                                    state = state | 0b1;
                                    state_ = state;
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doCached(arg0Value, arg1Value, s1_.cachedLength_);
                        }
                    }
                }
                // Generic case: keyed entries are excluded and dropped, and no state remains
                // beyond the bits.
                exclude = exclude | 0b1;
                exclude_ = exclude;
                cached_cache = null;
                state = state & 0xfffffffe;
                state = state | 0b10;
                state_ = state;
                lock.unlock();
                hasLock = false;
                return doUncached(arg0Value, arg1Value);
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
                    CachedData s1_ = this.cached_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static FindKwDefaultNode create() {
            return new FindKwDefaultNodeGen();
        }

        public static FindKwDefaultNode getUncached() {
            return UNCACHED;
        }

        /**
         * Plain per-length entry with no children, so it is never inserted into the tree.
         */
        @GeneratedBy(FindKwDefaultNode.class)
        private static final class CachedData {

            @CompilationFinal CachedData next_;
            @CompilationFinal int cachedLength_;

            CachedData(CachedData next_) {
                this.next_ = next_;
            }

        }
        /**
         * Context-free variant that always runs the generic search.
         */
        @GeneratedBy(FindKwDefaultNode.class)
        private static final class Uncached extends FindKwDefaultNode {

            @Override
            @TruffleBoundary
            public PKeyword execute(PKeyword[] arg0Value, String arg1Value) {
                return doUncached(arg0Value, arg1Value);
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
