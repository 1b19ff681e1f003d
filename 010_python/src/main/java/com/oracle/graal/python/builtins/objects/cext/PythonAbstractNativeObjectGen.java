/*
 * Exports PythonObjectLibrary and InteropLibrary behaviour for PythonAbstractNativeObject by
 * registering export objects once, when the class is initialized. The PythonObjectLibrary export
 * returns a new Uncached instance for slow paths, or a new Cached node for each call site. The
 * Cached node keeps a state_ bitmask of enabled specializations and, for each one, its child
 * nodes, profiles and cache entries. getLazyPythonClass takes one snapshot of state_ and tries the
 * enabled cases in a fixed order: identity cache, isSame cache list, member-based lookup, then
 * generic lookup. On a miss, an invalid assumption or a thrown lookup error, it leaves compiled
 * code and calls getLazyPythonClassAndSpecialize.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonAbstractNativeObject.class)
final class PythonAbstractNativeObjectGen {
    /**
     * Each factory is resolved once, when the class loads. The dynamic-dispatch factory's uncached
     * library is what the assertion in Cached.accepts uses.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Registration happens in the static initializer, so the two exports for
        // PythonAbstractNativeObject exist as soon as this holder class is initialized.
        LibraryExport.register(PythonAbstractNativeObject.class, new LibraryExport<?>[]{new PythonObjectLibraryExports(), new InteropLibraryExports()});
    }

    /**
     * Only holds static state and nested classes, so it is never instantiated.
     */
    private PythonAbstractNativeObjectGen() {
    }

    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // The false flag marks this as a non-default export for PythonAbstractNativeObject
            // receivers.
            super(PythonObjectLibrary.class, PythonAbstractNativeObject.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            // The receiver is only checked here, and only when assertions are enabled; it is not
            // stored, and each call builds a fresh Uncached.
            assert receiver instanceof PythonAbstractNativeObject;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            // Each call returns a new Cached whose state_ starts at zero, so every call site
            // specializes on its own.
            assert receiver instanceof PythonAbstractNativeObject;
            return new Cached();
        }

        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bitmask of active specializations. For getLazyPythonClass, the low four bits are the
             * ones decoded by the comment in that method.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Bits of specializations that are turned off for good. For example, 0b100 is set when
             * member-based lookup throws, so that case is not tried again.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * These stay null until assigned. getLazyPythonClass reads only the
             * getLazyPythonClass_ fields, getNativeClassCachedIdentity_assumption0_ and the cache
             * list.
             */
            @Child private PythonObjectLibrary methodLib;
            @CompilationFinal private ConditionProfile gotState;
            @Child private PRaiseNode raise;
            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilationFinal private ConditionProfile isLazyClass;
            @CompilationFinal private ConditionProfile getItemProfile;
            @Child private IsExpressionNode.IsNode isNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * A weak reference, so the identity cache does not keep the native object alive. Once
             * the object is collected, get() returns null and the identity check is skipped.
             */
            @CompilationFinal private TruffleWeakReference<PythonAbstractNativeObject> getLazyPythonClass_getNativeClassCachedIdentity_weakCachedObjectGen__;
            @CompilationFinal private Object getLazyPythonClass_getNativeClassCachedIdentity_cachedClass_;
            /**
             * Guards the identity cache. When it is no longer valid, the entry is removed and the
             * call specializes again.
             */
            @CompilationFinal private Assumption getNativeClassCachedIdentity_assumption0_;
            /**
             * Head of a linked list of cache entries matched with isSame rather than reference
             * identity.
             */
            @Child private GetLazyPythonClassGetNativeClassCachedData getLazyPythonClass_getNativeClassCached_cache;
            @Child private InteropLibrary getLazyPythonClass_getNativeClassByMember_lib_;
            @Child private CExtNodes.PCallCapiFunction getLazyPythonClass_getNativeClassByMember_callGetObTypeNode_;
            @Child private CExtNodes.ToJavaNode getLazyPythonClass_getNativeClassByMember_toJavaNode_;
            @Child private TypeNodes.ProfileClassNode getLazyPythonClass_getNativeClassByMember_classProfile_;
            @Child private CExtNodes.PCallCapiFunction getLazyPythonClass_getNativeClass_callGetObTypeNode_;
            @Child private CExtNodes.AsPythonObjectNode getLazyPythonClass_getNativeClass_toJavaNode_;
            @Child private TypeNodes.ProfileClassNode getLazyPythonClass_getNativeClass_classProfile_;
            @Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Child private IsSubtypeNode asIndexWithStateNode__isSubtypeNode_;
            @Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @Child private PRaiseNode asIndexWithStateNode__raise_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Child private CallNode callObjectWithStateNode__callNode_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Child private PythonObjectFactory getIteratorWithStateNode__factory_;
            @Child private PRaiseNode getDictNode__raiseNode_;
            @Child private CExtNodes.ToSulongNode getDictNode__toSulong_;
            @Child private CExtNodes.ToJavaNode getDictNode__toJava_;
            @Child private CExtNodes.PCallCapiFunction getDictNode__callGetDictNode_;
            @Child private TypeNodes.IsTypeNode isMetaObjectNode__isType_;

            Cached() {
            }

            /**
             * Accepts any PythonAbstractNativeObject, whichever specializations are active. The
             * assertion checks that such a receiver does not also declare dynamic dispatch, which
             * would clash with this static export.
             */
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PythonAbstractNativeObject) || ((DynamicDispatchLibrary) PythonAbstractNativeObjectGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (receiver instanceof PythonAbstractNativeObject);
            }

            @Override
            @ExplodeLoop
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must sit in a node tree under a RootNode before it is executed.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeObject = (PythonAbstractNativeObject) receiver;
                // State is read once into a local, so every check in this call sees the same bits
                // even if another thread rewrites state_.
                long state = this.state_;
                // state bits: 1 cached identity, 2 cached by isSame, 4 by member, 8 generic native class
                if ((state & 0xfL) != 0) {
                    if ((state & 0b1) != 0) {
                        // The assumption is checked before the cached object is compared. A stale
                        // entry is dropped and the call specializes again, instead of returning a
                        // class that may be out of date.
                        if (!(Assumption.isValidAssumption(this.getNativeClassCachedIdentity_assumption0_))) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetNativeClassCachedIdentity_();
                            return getLazyPythonClassAndSpecialize(nativeObject);
                        }
                        PythonAbstractNativeObject getLazyPythonClass_getNativeClassCachedIdentity_cachedObject__ = (PythonAbstractNativeObject) this.getLazyPythonClass_getNativeClassCachedIdentity_weakCachedObjectGen__.get();
                        // A null referent means the object was collected. In that case, and when
                        // the objects differ, control falls through to the next enabled case
                        // rather than specializing.
                        if (getLazyPythonClass_getNativeClassCachedIdentity_cachedObject__ != null)
                            if (nativeObject == getLazyPythonClass_getNativeClassCachedIdentity_cachedObject__) {
                                return PythonAbstractNativeObject.GetLazyPythonClass.getNativeClassCachedIdentity(nativeObject, getLazyPythonClass_getNativeClassCachedIdentity_cachedObject__, getLazyPythonClass_getNativeClassCachedIdentity_cachedClass_);
                            }
                    }
                    if ((state & 0b10) != 0) {
                        // Entries are checked from the head. The first entry found with an invalid
                        // assumption is removed and the whole call specializes again, even if a
                        // later entry would have matched.
                        for (GetLazyPythonClassGetNativeClassCachedData s = this.getLazyPythonClass_getNativeClassCached_cache; s != null; s = s.next_) {
                            if (!(Assumption.isValidAssumption(s.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetNativeClassCached_(s);
                                return getLazyPythonClassAndSpecialize(nativeObject);
                            }
                            PythonAbstractNativeObject cachedObject__ = (PythonAbstractNativeObject) s.weakCachedObjectGen__.get();
                            if (cachedObject__ != null)
                                if (PythonAbstractNativeObject.GetLazyPythonClass.isSame(s.lib_, cachedObject__, nativeObject)) {
                                    return PythonAbstractNativeObject.GetLazyPythonClass.getNativeClassCached(nativeObject, cachedObject__, s.cachedClass_, s.lib_);
                                }
                        }
                    }
                    // Member lookup is tried only when its InteropLibrary accepts the pointer and
                    // the pointer has members. If either check fails, control falls through to the
                    // generic case or to specialization, without excluding anything.
                    if ((state & 0b100) != 0 && this.getLazyPythonClass_getNativeClassByMember_lib_.accepts(nativeObject.getPtr()) && this.getLazyPythonClass_getNativeClassByMember_lib_.hasMembers(nativeObject.getPtr())) {
                        try {
                            return PythonAbstractNativeObject.GetLazyPythonClass.getNativeClassByMember(nativeObject, this.getLazyPythonClass_getNativeClassByMember_lib_, this.getLazyPythonClass_getNativeClassByMember_callGetObTypeNode_, this.getLazyPythonClass_getNativeClassByMember_toJavaNode_, this.getLazyPythonClass_getNativeClassByMember_classProfile_);
                        } catch (UnsupportedMessageException | UnknownIdentifierException e) {
                            // A lookup error disables member-based lookup on this node
                            // permanently: the bit is added to exclude_ and cleared from state_.
                            // The change is made under the lock so it does not race with other
                            // threads specializing the same node. This call then goes through
                            // specialization again.
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            Lock lock = getLock();
                            lock.lock();
                            try {
                                this.exclude_ |= 0b100;
                                this.state_ &= ~0b100L;
                            } finally {
                                lock.unlock();
                            }
                            return getLazyPythonClassAndSpecialize(nativeObject);
                        }
                    }
                    // Generic case with no guard, so once enabled it handles any native object
                    // that reaches it.
                    if ((state & 0b1000) != 0) {
                        return PythonAbstractNativeObject.GetLazyPythonClass.getNativeClass(nativeObject, this.getLazyPythonClass_getNativeClass_callGetObTypeNode_, this.getLazyPythonClass_getNativeClass_toJavaNode_, this.getLazyPythonClass_getNativeClass_classProfile_);
                    }
                }
                // Reached when no enabled case returned. Control leaves compiled code and
                // invalidates it, because specialization is about to change this node's state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(nativeObject);
            }

            @GeneratedBy(PythonAbstractNativeObject.class)
            private static final class GetLazyPythonClassGetNativeClassCachedData extends Node {

                /**
                 * Link to the next entry. The constructor takes the current head, so each new
                 * entry is placed in front of the existing ones.
                 */
                @Child GetLazyPythonClassGetNativeClassCachedData next_;
                /**
                 * A weak reference like the identity cache's, so a cached entry never keeps its
                 * native object alive.
                 */
                @CompilationFinal TruffleWeakReference<PythonAbstractNativeObject> weakCachedObjectGen__;
                @CompilationFinal Object cachedClass_;
                @Child InteropLibrary lib_;
                @CompilationFinal Assumption assumption0_;

                GetLazyPythonClassGetNativeClassCachedData(GetLazyPythonClassGetNativeClassCachedData next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Makes the protected Node.insert callable from the enclosing library, so
                    // child nodes can be adopted into this entry.
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE because the entry only holds bookkeeping and adds no cost of
                    // its own to the node tree.
                    return NodeCost.NONE;
                }

            }
        }
    }
}
