/*
 * Lets the dict values view object answer PythonObjectLibrary and InteropLibrary messages. Three
 * library factories, resolved once, are shared by the nested classes to obtain uncached library
 * instances. The PythonObjectLibrary export's Uncached class handles each message the same way: it
 * asserts that the receiver is accepted, casts it, and forwards to the matching method on
 * PythonAbstractObject, PythonObject or the values view. For each helper parameter it passes an
 * uncached node or profile. The InteropLibrary export gives out either a fresh Uncached instance
 * or a Cached instance bound to one receiver, which keeps its helper nodes and profiles in fields.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

/**
 * Holds only static members and nested classes. It is final and package-private, so only code in
 * this package can reach it.
 */
@GeneratedBy(PDictView.PDictValuesView.class)
final class PDictValuesViewGen {

    /**
     * Resolved once when the class initializes. getUncached() on it supplies the
     * DynamicObjectLibrary passed to the five object-layout messages at the end of Uncached:
     * setLazyPythonClass, hasDict, getDict, setDict and deleteDict.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Many messages pass PYTHON_OBJECT_LIBRARY_.getUncached() as well as this. The delegate
     * therefore gets a second library it can use on values other than the receiver, such as
     * arguments or results.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used by getIteratorWithState. There, getUncached is called with a specific storage object,
     * so the library returned is the one exported for that storage's type.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Exports PythonObjectLibrary messages for the values view. The messages shown are served
     * through the nested Uncached class.
     */
    @GeneratedBy(PDictView.PDictValuesView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Every override is a TruffleBoundary, so compiled code calls it rather than inlining it.
         * The uncached profiles it passes record nothing, so the delegates take their branches
         * without profiling feedback.
         */
        @GeneratedBy(PDictView.PDictValuesView.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * The delegate gets three uncached ConditionProfiles, a boolean cast node and a raise
             * node. The order of these arguments must match the parameter list of
             * PythonAbstractObject.isTrueWithState.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState state) {
                // accepts(receiver) is checked only when assertions are enabled. Without them, a
                // receiver of the wrong type fails instead at the cast on the next line with a
                // ClassCastException, so callers must pass a receiver this library accepts.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // this serves as the library for the receiver itself. The extra uncached instance
                // is for any other object the delegate has to query.
                return pythonObject.isTrueWithState(state, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * Takes no thread state, unlike most messages here, and forwards the receiver's
             * library and the shared uncached library to the delegate.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.isHashable(this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * The hash comes back as a Java long. The delegate also gets an exact long cast node
             * and a raise node, so how a non-fitting or failing result is treated is decided
             * inside PythonAbstractObject.hashWithState.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.hashWithState(state, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            /**
             * Passes only the uncached IsNode. The result rests entirely on the delegate's use of
             * that node with other.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            /**
             * Returns an int rather than a boolean. Both library arguments are the same uncached
             * instance, which works because an uncached library dispatches on whatever receiver it
             * is given at each call.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.equalsInternal(other, state, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()),
                                ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            /**
             * Forwards two libraries, a raise node, a subtype check and two profiles. The object
             * returned is whatever PythonAbstractObject.asIndexWithState produces.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.asIndexWithState(state, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()),
                                PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * The Java String result passes through the uncached CastToJavaStringNode handed to
             * the delegate.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.asPathWithState(state, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            /**
             * Like asPathWithState, but it returns an Object and gives the delegate a subtype
             * check in place of a string cast.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.asPStringWithState(state, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * Two separate IsBuiltinClassProfile arguments are passed, both obtained with
             * getUncached(). Together with the branch profile and exact int cast, they are
             * consumed in the order declared by the delegate.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.asFileDescriptorWithState(state, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()),
                                PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Unlike most messages, it passes neither this nor a second library. The strict flag
             * and attribute name are forwarded unchanged, along with an uncached lookup node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState state, String attrId, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.lookupAttributeInternal(state, attrId, strict, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            /**
             * Takes no thread state. this is passed so the delegate can query the receiver, for
             * example its type, through this library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String attrId, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.lookupAttributeOnTypeInternal(attrId, strict, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            /**
             * The varargs array is forwarded as one array argument, not spread. The delegate
             * performs the call through the uncached CallNode.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver, PArguments.ThreadState state, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.callObjectWithState(state, arguments, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            /**
             * Shares the same uncached CallUnboundMethodNodeGen as the next message. Any
             * difference between the two lies only in which delegate method is invoked.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState state, Object attrId, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.callUnboundMethodWithState(state, attrId, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            /**
             * Same arguments as callUnboundMethodWithState. Only the target method on
             * PythonAbstractObject differs.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState state, Object attrId, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.callUnboundMethodIgnoreGetExceptionWithState(state, attrId, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            /**
             * The special-method name, arguments, this and the shared uncached library go to the
             * delegate, which does both the lookup and the call.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState state, String meth, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.lookupAndCallSpecialMethodWithState(state, meth, arguments, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Mirrors the special-method variant but forwards to the regular-method lookup on the
             * delegate.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState state, String methodName, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.lookupAndCallRegularMethodWithState(state, methodName, arguments, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Forwards two libraries, a raise node and two uncached condition profiles. The
             * returned object is whatever the delegate builds.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.asPIntWithState(state, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), PRaiseNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * The type argument is forwarded ahead of the thread state. No second library is
             * passed, only this, together with profiles, a raise node and a lossy long cast node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver, Object type, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.asSizeWithState(type, state, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            /**
             * The delegate receives a double cast node between two condition profiles. The
             * argument order must stay aligned with PythonAbstractObject.asJavaDoubleWithState.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.asJavaDoubleWithState(state, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(),
                                ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * Uses the same exact long cast node type as hashWithState, passed here ahead of the
             * raise node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.asJavaLongWithState(state, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * Hands the delegate an exact-type check and a subtype check. Which one decides the
             * answer is up to PythonAbstractObject.typeCheck.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.typeCheck(type, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            /**
             * Takes no thread state; only this and one uncached condition profile are forwarded.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // This message alone casts the receiver to the values view itself, because the
                // delegate needs getWrappedDict.
                PDictView.PDictValuesView pythonObject = ((PDictView.PDictValuesView) receiver);
                // The wrapped dict's storage is looked up twice through the uncached
                // GetDictStorageNode: once as the storage argument, and once to pick the
                // HashingStorageLibrary exported for that storage. Both lookups run back to back,
                // so both refer to the dict's storage at call time. The storage node itself and an
                // uncached object factory are also passed.
                return pythonObject.getIteratorWithState(state, HashingCollectionNodes.GetDictStorageNode.getUncached(), HashingCollectionNodes.GetDictStorageNode.getUncached().execute(
                                pythonObject.getWrappedDict()),
                                ((HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.getUncached(HashingCollectionNodes.GetDictStorageNode.getUncached().execute(pythonObject.getWrappedDict()))),
                                PythonObjectFactory.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object klass) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // From here on the receiver is cast to PythonObject rather than
                // PythonAbstractObject, so these five messages need a PythonObject receiver.
                PythonObject pythonObject = ((PythonObject) receiver);
                // The class object is forwarded with the uncached DynamicObjectLibrary, which the
                // delegate uses to reach the object's dynamic layout.
                pythonObject.setLazyPythonClass(klass, ((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = ((PythonObject) receiver);
                // The answer comes from the delegate's use of the uncached DynamicObjectLibrary on
                // the receiver.
                return pythonObject.hasDict(((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = ((PythonObject) receiver);
                // Returns whatever PDict the delegate reads through the DynamicObjectLibrary.
                return pythonObject.getDict(((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver, PDict dict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = ((PythonObject) receiver);
                // The given dict is stored through the same uncached DynamicObjectLibrary that
                // getDict reads with.
                pythonObject.setDict(dict, ((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = ((PythonObject) receiver);
                // Removal also goes through the DynamicObjectLibrary, so hasDict and getDict
                // afterwards reflect what the delegate did.
                pythonObject.deleteDict(((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached()));
            }
        }
    }

    /**
     * Exports InteropLibrary for the values view. createUncached and createCached choose between a
     * shared-style instance and one bound to a receiver.
     */
    @GeneratedBy(PDictView.PDictValuesView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Registers the export for InteropLibrary with receiver class
            // PDictView.PDictValuesView and passes false for the default-export flag of
            // LibraryExport.
            super(InteropLibrary.class, PDictView.PDictValuesView.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PDictView.PDictValuesView;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PDictView.PDictValuesView;
            return new Cached(receiver);
        }

        @GeneratedBy(PDictView.PDictValuesView.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Marked as a child node, so it is adopted into this node's tree and can be replaced
             * there.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * CompilationFinal lets compiled code treat its current value as a constant. volatile
             * makes writes from one thread visible to others.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Child node typed as PythonAbstractObject.PInteropSubscriptNode, held for reuse
             * across calls on this receiver.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Child node of type PTypeToForeignNode.
             */
            @Node.Child private PTypeToForeignNode toForeign;
            /**
             * Child node of type PythonAbstractObject.PKeyInfoNode.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Child node of type GetClassNode.
             */
            @Node.Child private GetClassNode getClassThis;
            /**
             * Child node of type ReadAttributeFromObjectNode.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            /**
             * Child node of type IsSubtypeNode, separate from the uncached instances used in
             * PythonObjectLibraryExports.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            /**
             * Kept as its own profile instance, apart from the one above, so each records its own
             * condition.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Child node of type CastToJavaIntExactNode.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Child node of type PythonAbstractObject.ToDisplaySideEffectingNode.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * First of five fields sharing the writeMemberNode__ prefix; this one is a
             * PInteropSubscriptAssignNode child.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            /**
             * Child node of type PythonAbstractObject.KeyForAttributeAccess, within the
             * writeMemberNode__ group.
             */
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            /**
             * Child node of type PythonAbstractObject.KeyForItemAccess, also in the
             * writeMemberNode__ group.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            /**
             * Child node of type PythonAbstractObject.PInteropSetAttributeNode in the same group.
             */
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
        }
    }
}
