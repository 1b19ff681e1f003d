/*
 * Lets dict items views answer two Truffle libraries, the Python object protocol and the interop
 * protocol, so callers can send messages such as truth testing, hashing, attribute lookup or
 * iteration without knowing the receiver's class. In the Python object export, each message first
 * asserts that the library accepts the receiver and casts it. It then forwards to the method of
 * the same name on the receiver, adding uncached helper nodes and profiles as extra arguments. The
 * interop export returns either a fresh uncached instance or a cached instance bound to one
 * receiver, which holds adoptable child nodes and a state word. The three static library factories
 * are resolved once and shared by these paths.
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

@GeneratedBy(PDictView.PDictItemsView.class)
final class PDictItemsViewGen  {

    /**
     * Resolved once during class initialization; its uncached library is handed to the dict slot
     * accessors setLazyPythonClass, hasDict, getDict, setDict and deleteDict.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Supplies the extra uncached PythonObjectLibrary that many delegations pass alongside this,
     * so the receiver's method has a library for values other than itself.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used only by getIteratorWithState, where getUncached(storage) picks the hashing storage
     * library that matches the concrete storage object of the wrapped dict.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);


    /**
     * Connects PythonObjectLibrary messages to items views; the real work for each message is in
     * the receiver's method, and this class only routes the call and fills in the helper
     * arguments.
     */
    @GeneratedBy(PDictView.PDictItemsView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Used when no per-call-site state should be kept. Every method is a TruffleBoundary, so
         * compiled code calls it instead of inlining the delegation. Every helper passed along is
         * the uncached variant, which records no profile of its own.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Three distinct profile parameters are filled with uncached ConditionProfiles, so
             * none of the receiver's branches is profiled on this path; the boolean cast node and
             * raise node are supplied for the receiver's own use.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState arg0) {
                // The assert runs only when assertions are enabled; with them off, a receiver of
                // the wrong class would surface as a ClassCastException on the cast below instead
                // of this message.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isTrueWithState(arg0, this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Passes this as the library for the receiver itself and the uncached library from
                // the factory for any other object the receiver must query.
                return receiver_.isHashable(this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The raise node and the exact long cast node are handed to the receiver's method,
                // which computes the hash and returns it as a long.
                return receiver_.hashWithState(arg0, this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object receiver, Object arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Identity comparison needs no library, so only the uncached is-node is forwarded
                // together with the other object.
                return receiver_.isSame(arg0, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver, Object arg0, PArguments.ThreadState arg1) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // One uncached PythonObjectLibrary instance fills two separate library parameters.
                // The int result from the receiver is returned unchanged.
                return receiver_.equalsInternal(arg0, arg1, this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // As in equalsInternal, the same uncached library fills two parameters; the
                // subtype check and two condition profiles are passed for the receiver's index
                // conversion.
                return receiver_.asIndexWithState(arg0, this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The receiver converts itself to a Java String path; the string cast node and
                // raise node are its tools for doing so.
                return receiver_.asPathWithState(arg0, this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Receives the subtype node and raise node; the result is returned as a plain
                // Object, not a narrower string type.
                return receiver_.asPStringWithState(arg0, this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // IsBuiltinClassProfile.getUncached() is passed twice, once for each of two
                // profile parameters, along with a branch profile and an exact int cast that
                // yields the descriptor.
                return receiver_.asFileDescriptorWithState(arg0, this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState arg0, String arg1, boolean arg2) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Unlike most messages here, this one does not pass this; lookup goes through the
                // uncached LookupAttributeNodeGen, and the boolean flag arg2 is forwarded
                // unchanged.
                return receiver_.lookupAttributeInternal(arg0, arg1, arg2, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String arg0, boolean arg1) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Type-level lookup takes no thread state; it passes this and the uncached on-type
                // lookup node.
                return receiver_.lookupAttributeOnTypeInternal(arg0, arg1, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver, PArguments.ThreadState arg0, Object... arg1) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The varargs arguments arrive as an array and are forwarded as that single array
                // together with the uncached call node.
                return receiver_.callObjectWithState(arg0, arg1, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState arg0, Object arg1, Object... arg2) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Shares the uncached CallUnboundMethodNodeGen with the next method; the two
                // differ only in which receiver method they call.
                return receiver_.callUnboundMethodWithState(arg0, arg1, arg2, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState arg0, Object arg1, Object... arg2) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Same argument shape as callUnboundMethodWithState; any difference in how
                // exceptions are handled lies in the receiver's method.
                return receiver_.callUnboundMethodIgnoreGetExceptionWithState(arg0, arg1, arg2, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState arg0, String arg1, Object... arg2) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The special-method and regular-method variants forward identical arguments
                // (thread state, name, argument array, this and the uncached library) and differ
                // only in the receiver method called.
                return receiver_.lookupAndCallSpecialMethodWithState(arg0, arg1, arg2, this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState arg0, String arg1, Object... arg2) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.lookupAndCallRegularMethodWithState(arg0, arg1, arg2, this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Two uncached condition profiles and the raise node accompany the library pair
                // for the int conversion.
                return receiver_.asPIntWithState(arg0, this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver, Object arg0, PArguments.ThreadState arg1) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The extra Object argument is forwarded ahead of the thread state, matching the
                // receiver method's parameter order; a lossy long cast node is supplied.
                return receiver_.asSizeWithState(arg0, arg1, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Supplies two condition profiles, the double cast node and the raise node; the
                // double result is returned as is.
                return receiver_.asJavaDoubleWithState(arg0, this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Uses the exact long cast node, unlike asSizeWithState, which receives the lossy
                // variant.
                return receiver_.asJavaLongWithState(arg0, this, (PythonObjectLibrary) PDictItemsViewGen.PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver, Object arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The same-type check node and subtype node are both supplied, so the receiver can
                // accept an exact type match or a subtype.
                return receiver_.typeCheck(arg0, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Needs only this and one uncached condition profile.
                return receiver_.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The only message that casts to PDictItemsView rather than a base class, because
                // it needs getWrappedDict() to reach the dict being viewed.
                PDictView.PDictItemsView receiver_ = (PDictView.PDictItemsView) receiver;
                // GetDictStorageNode is executed twice on the wrapped dict: once to pass the
                // storage and once to pick its library. For a dict whose storage is object S, both
                // calls return S as long as nothing replaces the storage between them, so the
                // library matches the storage passed. The object factory is supplied for building
                // the iterator.
                return receiver_.getIteratorWithState(arg0, HashingCollectionNodes.GetDictStorageNode.getUncached(), HashingCollectionNodes.GetDictStorageNode.getUncached().execute(receiver_.getWrappedDict()), (HashingStorageLibrary) PDictItemsViewGen.HASHING_STORAGE_LIBRARY_.getUncached(HashingCollectionNodes.GetDictStorageNode.getUncached().execute(receiver_.getWrappedDict())), PythonObjectFactory.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The dict slot messages cast to PythonObject, a narrower type than the
                // PythonAbstractObject used above, and each one receives the same uncached dynamic
                // object library.
                PythonObject receiver_ = (PythonObject) receiver;
                receiver_.setLazyPythonClass(arg0, (DynamicObjectLibrary) (Object) PDictItemsViewGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                // Reports whether the receiver holds a dict, as decided by its hasDict method
                // using the dynamic object library.
                return receiver_.hasDict((DynamicObjectLibrary) (Object) PDictItemsViewGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                // Returns the receiver's PDict through the dynamic object library.
                return receiver_.getDict((DynamicObjectLibrary) (Object) PDictItemsViewGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver, PDict arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                // Stores the given PDict on the receiver through the same library.
                receiver_.setDict(arg0, (DynamicObjectLibrary) (Object) PDictItemsViewGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                // Removes the receiver's dict through the same library.
                receiver_.deleteDict((DynamicObjectLibrary) (Object) PDictItemsViewGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }
        }
    }

    /**
     * Connects the interop protocol to items views, so foreign-language callers can use the same
     * receivers.
     */
    @GeneratedBy(PDictView.PDictItemsView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Registers the export for InteropLibrary and the PDictItemsView receiver class; the
            // false argument marks it as not a default export.
            super(InteropLibrary.class, PDictView.PDictItemsView.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The assert only checks the receiver's class; a new uncached instance is created on
            // every call and not bound to the receiver.
            assert receiver instanceof PDictView.PDictItemsView;
            InteropLibrary uncached = new InteropLibraryExports.Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PDictView.PDictItemsView;
            // The cached instance keeps the receiver it was created for, so its child nodes and
            // state can adapt to that receiver.
            return new InteropLibraryExports.Cached(receiver);
        }

        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Library used to send Python object messages to the receiver from this interop
             * instance.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;

            /**
             * One state word read as a compile-time constant; volatile, so a value written by one
             * thread is seen by other threads.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;

            /**
             * Nodes for subscript reads and for converting values to foreign form.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private PTypeToForeignNode toForeign;
            /**
             * Nodes for key information and for reading the receiver's class.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child private GetClassNode getClassThis;
            /**
             * Attribute read and subtype check, stored with the two module profiles below.
             */
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * CompilationFinal lets compiled code treat the stored profile reference as a constant
             * once it is set.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Exact int cast node, kept as a child for reuse.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Display node for the side-effecting toDisplayString path.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The writeMemberNode__ fields group the helpers for member writes: item assignment,
             * the attribute and item key helpers, the attribute setter, and an attribute-error
             * class profile.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
        }
    }
}
