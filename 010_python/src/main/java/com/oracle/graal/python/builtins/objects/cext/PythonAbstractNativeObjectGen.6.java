/*
 * Supplies the PythonObjectLibrary behaviour for PythonAbstractNativeObject receivers in two
 * forms, one uncached and one cached. The uncached form accepts any PythonAbstractNativeObject.
 * Each of its messages asserts acceptance, casts the receiver and forwards to the matching method
 * on the object, passing uncached helper nodes and the uncached library. The cached form creates
 * child nodes lazily on first use. Under the library lock it inserts the helpers, sets a bit in a
 * shared state word, then releases the lock and runs the operation; later calls that find the bit
 * set use the stored children directly. A node type chained through a next link holds cached data
 * for native-class lookup.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

/**
 * Cached and uncached library dispatch for native abstract objects.
 */
@GeneratedBy(PythonAbstractNativeObject.class)
final class PythonAbstractNativeObjectGen {

    /**
     * Resolved once per class load and shared by every instance; used only to fetch the uncached
     * DynamicDispatchLibrary for the assertion in accepts.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the uncached PythonObjectLibrary that the uncached messages pass along, so the
     * object's method can send nested library messages to other values, not only to this receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Groups both library forms for PythonObjectLibrary as exported by PythonAbstractNativeObject.
     */
    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Shared, non-adoptable implementation for slow paths, where no per-call-site profile or
         * child node is kept.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
            }

            /**
             * The assertion checks that a receiver accepted here does not also declare a dynamic
             * dispatch target, because this export binds statically by Java type; any dispatch
             * result other than null would mean two competing exports.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PythonAbstractNativeObject) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is a plain instanceof test, so subclasses of
                // PythonAbstractNativeObject are accepted too.
                return receiver instanceof PythonAbstractNativeObject;
            }

            /**
             * Returning false keeps this single shared instance from being inserted into an AST as
             * a child node.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic because one instance serves every receiver and call site
             * without specialising.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Marked as a TruffleBoundary, like the other uncached messages, so partial evaluation
             * does not inline the uncached helpers into compiled code.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                // Needs the native subtype for getNativeClass, which receives a C API caller, a
                // converter back to a Python object and a class profiling node, all uncached here.
                return PythonAbstractNativeObject.GetLazyPythonClass.getNativeClass(nativeObject, CExtNodes.PCallCapiFunction.getUncached(), CExtNodesFactory.AsPythonObjectNodeGen.getUncached(), TypeNodesFactory.ProfileClassNodeGen.getUncached());
            }

            /**
             * Forwards to the object's isSequence with this library as the self library and the
             * shared uncached library for other values.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isSequence(this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * The thread state is passed through unchanged; the three condition profiles fill the
             * object method's three profile slots, and the uncached library appears twice because
             * the method takes two separate library parameters.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.lengthWithState(threadState, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Same forwarding pattern as isSequence, for the mapping check.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isMapping(this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Two attribute lookups in the MRO are passed here, against one in isMappingType, so
             * the object method can probe two different names on the type.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Uses one MRO lookup node and two condition profiles, matching the parameters of the
             * object's isMappingType.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * No library for other values is passed; only this library and three profiles, since
             * the object's isIterable takes only these.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Truth testing may call into Python code, so it gets a raise node for errors and a
             * cast node that turns the result into a Java boolean.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isTrueWithState(threadState, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * Forwards hashability checks to the object with this library and the uncached
             * library.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isHashable(this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * The cast node requires an exact long result from the hash computation; the raise
             * node reports a failure.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.hashWithState(threadState, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            /**
             * Identity comparison is delegated to the IsNode behind the Python is operator, not to
             * Java reference equality here.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            /**
             * Returns an int rather than a boolean, as declared by equalsInternal; the IsNode is
             * passed so the object method can take an identity shortcut before calling equality.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.equalsInternal(other, threadState, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            /**
             * Like getLazyPythonClass, this casts to the native subtype because
             * PythonAbstractNativeObject supplies its own asIndexWithState, which also uses a
             * subtype check and two library instances.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                return nativeObject.asIndexWithState(threadState, this, IsSubtypeNode.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * The cast node converts the path result to a Java String; the raise node covers
             * values that cannot be used as a path.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.asPathWithState(threadState, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            /**
             * IsSubtypeNode is passed so the object method can check whether the result type is a
             * str subtype before raising.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.asPStringWithState(threadState, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * Converting to a file descriptor passes two libraries, a branch profile, two
             * builtin-class profiles and an exact-int cast, matching the parameter order of the
             * object method; that order must stay in step with its signature.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.asFileDescriptorWithState(threadState, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(),
                                IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * The strict flag is handed to the object's lookup; this library is not passed, only a
             * profile and the lookup node.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.lookupAttributeInternal(threadState, key, strict, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            /**
             * Type-level lookup also passes this library so the object can find its own type
             * through it.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeOnTypeInternal(Object receiver, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.lookupAttributeOnTypeInternal(key, strict, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            /**
             * The variadic args array is handed to the object as is, together with an uncached
             * CallNode to run the call.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.callObjectWithState(threadState, args, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            /**
             * Both unbound-method messages share the same uncached CallUnboundMethod node type and
             * differ only in which object method they reach.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState threadState, Object methodName, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.callUnboundMethodWithState(threadState, methodName, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState threadState, Object methodName, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.callUnboundMethodIgnoreGetExceptionWithState(threadState, methodName, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            /**
             * Special and regular method lookups both forward the name and arguments plus this
             * library and the uncached one; the two object methods decide how each lookup differs.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState threadState, String methodName, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.lookupAndCallSpecialMethodWithState(threadState, methodName, args, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState threadState, String methodName, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.lookupAndCallRegularMethodWithState(threadState, methodName, args, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Conversion to a Python int with a raise node and two condition profiles for the
             * object's branches.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPIntWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.asPIntWithState(threadState, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

        }

        /**
         * Per-call-site form that keeps child nodes and a state word so compiled code can use
         * fixed helpers once a message has been seen.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of specialisations already made: bit 33 marks the getDict helpers as created
             * and bit 34 the isMetaObject helper. It is compilation-final, so compiled code treats
             * it as constant, and changes must go through the interpreter with invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * The four getDict children are null until getDictNode_AndSpecialize inserts them, and
             * they are read only after bit 33 is set.
             */
            @Node.Child private PRaiseNode getDictNode__raiseNode_;
            @Node.Child private CExtNodes.ToSulongNode getDictNode__toSulong_;
            @Node.Child private CExtNodes.ToJavaNode getDictNode__toJava_;
            @Node.Child private CExtNodes.PCallCapiFunction getDictNode__callGetDictNode_;
            /**
             * Created on the first isLazyPythonClass call; valid only once bit 34 is set.
             */
            @Node.Child private TypeNodes.IsTypeNode isMetaObjectNode__isType_;

            /**
             * Inserts all four helpers for getDict, records bit 33, then runs getDict with them.
             * The state bit is written only after every child is inserted, so a reader who sees
             * the bit also sees the children.
             */
            private PDict getDictNode_AndSpecialize(PythonAbstractNativeObject nativeObject) {
                // The library's lock serialises specialisation among threads that share this node.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read under the lock, so the new bit is merged into the latest value and no bit
                // set by another thread is lost.
                long state = state_;
                try {
                    getDictNode__raiseNode_ = super.insert(PRaiseNode.create());
                    getDictNode__toSulong_ = super.insert(CExtNodes.ToSulongNode.create());
                    getDictNode__toJava_ = super.insert(CExtNodesFactory.ToJavaNodeGen.create());
                    getDictNode__callGetDictNode_ = super.insert(CExtNodes.PCallCapiFunction.create());
                    // Example: with state 0, 0b1L << 33 equals 8589934592, so state becomes that
                    // value; an earlier bit 34 would stay set.
                    state |= 0b1L << 33;
                    state_ = state;
                    // The lock is released before the real operation, so getDict, which may call
                    // native code, does not run while holding it; hasLock tells the finally block
                    // that no unlock is left to do.
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.getDict(getDictNode__raiseNode_, getDictNode__toSulong_, getDictNode__toJava_, getDictNode__callGetDictNode_);
                } finally {
                    // Unlocks only if an exception was thrown before the explicit unlock, for
                    // example while creating or inserting a child.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same lock-and-publish sequence as getDictNode_AndSpecialize, but for the single
             * IsTypeNode child, marked by bit 34.
             */
            private boolean isMetaObjectNode_AndSpecialize(PythonAbstractNativeObject nativeObject) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // insert adopts the new node as a child of this library so it belongs to the
                    // same tree.
                    isMetaObjectNode__isType_ = super.insert(TypeNodes.IsTypeNode.create());
                    state |= 0b1L << 34;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return nativeObject.isMetaObject(isMetaObjectNode__isType_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Answers whether the native object is a type by calling its isMetaObject. The fast
             * path runs only when bit 34 shows the IsTypeNode has been created; otherwise it
             * leaves compiled code and specialises.
             */
            @Override
            public boolean isLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                // The volatile field is read once into a local so the test and the use below see
                // one value.
                long state = state_;
                if ((state & 0b1L << 34) != 0) {
                    return nativeObject.isMetaObject(isMetaObjectNode__isType_);
                }
                // Compiled code must not specialise, so it deoptimises here and invalidates before
                // the node tree changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMetaObjectNode_AndSpecialize(nativeObject);
            }

            /**
             * One entry of a chained cache for native class lookups, stored as a node so its
             * library child is adopted into the tree.
             */
            @GeneratedBy(PythonAbstractNativeObject.class)
            private static final class GetLazyPythonClassGetNativeClassCachedData extends Node {

                /**
                 * Link to the next entry; the chain is built by passing the current head to the
                 * constructor.
                 */
                @Node.Child GetLazyPythonClassGetNativeClassCachedData next_;
                /**
                 * Held through a weak reference so a cache entry does not keep the native object
                 * alive.
                 */
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonAbstractNativeObject> weakCachedObjectGen__;
                /**
                 * Class recorded for the cached object; compilation-final, so compiled code can
                 * fold it as a constant.
                 */
                @CompilerDirectives.CompilationFinal Object cachedClass_;
                /**
                 * Interop library child that belongs to this entry.
                 */
                @Node.Child InteropLibrary lib_;

                /**
                 * Assumption tied to this entry; compilation-final, so compiled code can rely on
                 * it until it is invalidated.
                 */
                @CompilerDirectives.CompilationFinal Assumption assumption0_;

                /**
                 * New entries take the existing chain as next_, so the newest entry sits at the
                 * head.
                 */
                GetLazyPythonClassGetNativeClassCachedData(GetLazyPythonClassGetNativeClassCachedData next_) {
                    this.next_ = next_;
                }

                /**
                 * Reports no cost so this holder does not count toward the owning node's cost.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Widens access to the protected insert, letting code outside this class adopt
                    // child nodes into this entry.
                    return super.insert(node);
                }

            }
        }
    }
}
