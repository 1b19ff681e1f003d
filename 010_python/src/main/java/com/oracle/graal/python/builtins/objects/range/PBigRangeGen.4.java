/*
 * Makes PBigRange usable through two Truffle libraries, PythonObjectLibrary and InteropLibrary, by
 * forwarding each library message to a method on the receiver. The uncached PythonObjectLibrary
 * variant casts the receiver to the class that implements each message: PythonAbstractObject,
 * PythonObject, PRange or PBigRange. It then passes uncached nodes, profiles and libraries as
 * helper arguments, so no per-call-site state is kept. InteropLibraryExports hands out a Cached or
 * an Uncached InteropLibrary instance bound to one receiver; the Cached one holds child nodes and
 * profiles grouped by the interop message that uses them. The two library factories are resolved
 * once, when the class is initialized, and are shared by every export below.
 */
package com.oracle.graal.python.builtins.objects.range;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

/**
 * Holder for the library exports of PBigRange; all of its members are static, so it is never
 * instantiated.
 */
@GeneratedBy(PBigRange.class)
final class PBigRangeGen {

    /**
     * Resolved PythonObjectLibrary factory; its getUncached() result is passed into receiver
     * methods as a helper library, sometimes twice in one call, as in asIndexWithState.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Resolved DynamicObjectLibrary factory, used only by the class and dict accessors that go
     * through PythonObject.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * PythonObjectLibrary export for PBigRange; its Uncached subclass serves calls that are not
     * specialized for one call site and so must build its helpers from getUncached() on every
     * call.
     */
    @GeneratedBy(PBigRange.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Uncached exports version for {@link PBigRange}.
         */
        @GeneratedBy(PBigRange.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Each method below follows the same pattern: a TruffleBoundary keeps the uncached
             * path out of compiled code, the accepts assertion catches a receiver this library was
             * not made for when assertions are enabled, and a cast picks the class that implements
             * the message.
             */
            @Override
            @TruffleBoundary
            public Object asIndexWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Passes this library for the receiver itself, then two uncached
                // PythonObjectLibrary instances, a raise node, a subtype check and two condition
                // profiles; the receiver's method chooses among them.
                return abstractReceiver.asIndexWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                                IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object asPStringWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Implemented on PRange rather than PBigRange; the cast succeeds for a PBigRange
                // receiver only because PBigRange is a PRange subtype, and no helpers are needed.
                return ((PRange) receiver).asPStringWithState(threadState);
            }

            @Override
            @TruffleBoundary
            public Object asPIntWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Same pattern as asIndexWithState, with one helper library, a raise node and two
                // condition profiles.
                return abstractReceiver.asPIntWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public int asSizeWithState(Object receiver, Object object, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The object argument moves ahead of threadState in the forwarded call, and a
                // lossy long cast node is supplied for the conversion the receiver performs.
                return abstractReceiver.asSizeWithState(object, threadState, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(),
                                CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Reads the class directly from PRange; unlike setLazyPythonClass, no storage
                // library is passed.
                return ((PRange) receiver).getLazyPythonClass();
            }

            @Override
            @TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object cls) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject objectReceiver = (PythonObject) receiver;
                // Writing the class goes through PythonObject with the uncached
                // DynamicObjectLibrary, so storage access uses the same library as the dict
                // accessors.
                objectReceiver.setLazyPythonClass(cls, (DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object getIteratorWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The only message here that casts to PBigRange itself, since iteration depends on
                // the range's own representation.
                PBigRange rangeReceiver = (PBigRange) receiver;
                // The uncached PythonObjectFactory is what allocates the iterator object returned
                // to the caller.
                return rangeReceiver.getIteratorWithState(threadState, PythonObjectFactory.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject objectReceiver = (PythonObject) receiver;
                // hasDict, getDict, setDict and deleteDict all forward to PythonObject with the
                // uncached DynamicObjectLibrary, so they read and write the same dict storage.
                return objectReceiver.hasDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject objectReceiver = (PythonObject) receiver;
                // Returns whatever PDict the receiver stores; what happens when none is present is
                // decided by PythonObject.getDict.
                return objectReceiver.getDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public void setDict(Object receiver, PDict dict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject objectReceiver = (PythonObject) receiver;
                // The given dict is handed to the receiver unchanged; this method adds no checks
                // of its own.
                objectReceiver.setDict(dict, (DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject objectReceiver = (PythonObject) receiver;
                // Removal is likewise forwarded as is, through the same storage library as the
                // other dict calls.
                objectReceiver.deleteDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Supplies a double cast node and two condition profiles; the receiver decides
                // whether to convert directly or raise through the supplied raise node.
                return abstractReceiver.asJavaDoubleWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(),
                                ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asJavaLongWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // An exact long cast node is supplied here, unlike the lossy one passed by
                // asSizeWithState.
                return abstractReceiver.asJavaLongWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Combines a same-type check and a subtype check, so the receiver can test both
                // exact and inherited type matches.
                return abstractReceiver.typeCheck(type, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Only this library and one condition profile are passed.
                return abstractReceiver.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, ThreadState threadState, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Unlike lookupAttributeOnTypeInternal, this library is not passed; the lookup
                // node and a profile do the work.
                return abstractReceiver.lookupAttributeInternal(threadState, key, strict, ConditionProfile.getUncached(),
                                PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Passes this library so the receiver can reach its type before the type-level
                // lookup node runs.
                return abstractReceiver.lookupAttributeOnTypeInternal(key, strict, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object callObjectWithState(Object receiver, ThreadState threadState, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The varargs array is forwarded as a single array, not spread into separate
                // arguments.
                return abstractReceiver.callObjectWithState(threadState, args, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver, ThreadState threadState, Object self, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Uses the same uncached CallUnboundMethodNode as the next method; the two differ
                // only in which receiver method is called.
                return abstractReceiver.callUnboundMethodWithState(threadState, self, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, ThreadState threadState, Object self, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Same helpers as callUnboundMethodWithState; the exception handling difference
                // lives in the receiver method.
                return abstractReceiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, self, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, ThreadState threadState, String methodName, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Special and regular method calls take identical helpers, this library plus one
                // uncached PythonObjectLibrary; the receiver method decides how each is looked up.
                return abstractReceiver.lookupAndCallSpecialMethodWithState(threadState, methodName, args, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, ThreadState threadState, String methodName, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Same argument shape as lookupAndCallSpecialMethodWithState.
                return abstractReceiver.lookupAndCallRegularMethodWithState(threadState, methodName, args, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public String asPathWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Supplies a string cast node and a raise node for producing a path string from
                // the receiver.
                return abstractReceiver.asPathWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The most heavily equipped call: two helper libraries, a raise node, a branch
                // profile, an exact int cast node and two built-in class profiles, passed in that
                // order.
                return abstractReceiver.asFileDescriptorWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                                BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }
        }
    }

    /**
     * InteropLibrary export for PBigRange; it creates one library instance per receiver, either
     * Cached or Uncached.
     */
    @GeneratedBy(PBigRange.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Registers PBigRange as the receiver class for InteropLibrary; the false argument
            // marks this as a regular, non-default export.
            super(InteropLibrary.class, PBigRange.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Every call builds a new Uncached instance bound to this receiver, so callers get no
            // shared uncached object from here.
            assert receiver instanceof PBigRange;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            // Same receiver check as createUncached, but returns a Cached instance holding its own
            // child nodes.
            assert receiver instanceof PBigRange;
            return new Cached(receiver);
        }

        /**
         * Cached exports version for {@link PBigRange}.
         */
        @GeneratedBy(PBigRange.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Child library for the receiver, adopted into the node tree so it can specialize for
             * the receivers it sees.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Concrete receiver class recorded for this cached instance; final, so it cannot
             * change after creation.
             */
            private final Class<? extends PBigRange> receiverClass_;
            /**
             * Compilation-final, so compiled code treats its current value as a constant and must
             * be invalidated when it changes; volatile, so a change made by one thread is seen by
             * others.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Helper nodes are children so they specialize together with this library; fields
             * prefixed with a message name, such as writeMemberNode__, belong only to that
             * message.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private PTypeToForeignNode toForeign;
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Profiles are plain objects, not nodes, so they are marked compilation-final instead
             * of being children.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            /**
             * Exact int cast node kept for integer conversions in the interop messages.
             */
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Display node for converting the receiver to a display string, held separately from
             * the other helpers.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * Five helpers for writeMember: item assignment, attribute key and item key checks,
             * attribute setting and an attribute error profile.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * Four helpers for readMember: the getattribute lookup, its call, and the item and
             * attribute key checks.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            /**
             * Single helpers for writing and for removing an array element by index.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * invokeMember first looks up and calls getattribute, then runs the execute node, with
             * profiles for the getattribute and member paths and for AttributeError.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * Separate execute node for the execute message, not shared with invokeMember or
             * instantiate.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * getMembers calls keys through a dynamic unary lookup, casts the result to a list,
             * measures its length and reads the MRO.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * removeMember checks for item or attribute keys, looks up the delete method, deletes
             * an attribute or an item, and profiles AttributeError.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            /**
             * Type check node for isInstantiable, with its own execute node for instantiate on the
             * next line.
             */
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * Each date, time and time zone message holds its own PythonObjectLibrary child, so
             * none of them share specialization state.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            /**
             * The time zone check also keeps an InteropLibrary child besides its
             * PythonObjectLibrary one.
             */
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
        }
    }
}
