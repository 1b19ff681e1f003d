/*
 * Implements the C-API descriptor builtins as Truffle nodes: one wraps a mapping in a proxy, one
 * builds a getset descriptor, and one builds a class method. The proxy node creates a
 * mapping-proxy child on its first call, caches it, and reuses it on later calls. The other two
 * check argument types and delegate to doNativeCallable, passing helper nodes whose state bits and
 * children are stored in fields of the calling node. Argument types they don't accept invalidate
 * compiled code and throw UnsupportedSpecializationException.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.cext.PythonCextDescrBuiltins.GraalPyPrivate_Descr_NewClassMethod;
import com.oracle.graal.python.builtins.modules.cext.PythonCextDescrBuiltins.GraalPyPrivate_Descr_NewGetSet;
import com.oracle.graal.python.builtins.modules.cext.PythonCextDescrBuiltins.PyDictProxy_New;
import com.oracle.graal.python.builtins.objects.mappingproxy.MappingproxyBuiltins.MappingproxyNode;
import com.oracle.graal.python.builtins.objects.mappingproxy.MappingproxyBuiltinsFactory.MappingproxyNodeFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextDescrBuiltins.class)
public final class PythonCextDescrBuiltinsFactory {

    /**
     * Has one case with no type checks: every dict goes to values together with the cached
     * mapping-proxy child.
     */
    @GeneratedBy(PyDictProxy_New.class)
    static final class PyDictProxy_NewNodeGen extends PyDictProxy_New {

        /**
         * Zero until the first call, and 0b1 once the child has been cached; no other bit is used.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private MappingproxyNode mappingNode_;

        private PyDictProxy_NewNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object dict) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                MappingproxyNode mappingNode__ = this.mappingNode_;
                // The child is checked as well as the bit; a null child sends the call to the slow
                // path instead of into values.
                if (mappingNode__ != null) {
                    return values(dict, mappingNode__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(dict);
        }

        private Object executeAndSpecialize(Object dict) {
            int state_0 = state_0_;
            // The factory result is cast to MappingproxyNode and adopted by insert as a child of
            // this node.
            MappingproxyNode mappingNode__ = (MappingproxyNode) this.insert((MappingproxyNodeFactory.create()));
            Objects.requireNonNull(mappingNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // The fence publishes the child before the state bit is set. A reader that sees 0b1
            // therefore also finds mappingNode_ initialized.
            VarHandle.storeStoreFence();
            this.mappingNode_ = mappingNode__;
            state_0 = state_0 | 0b1;
            state_0_ = state_0;
            // The first call returns what later calls would: values computed with the freshly
            // cached child.
            return values(dict, mappingNode__);
        }

        @NeverDefault
        public static PyDictProxy_New create() {
            return new PyDictProxy_NewNodeGen();
        }
    }

    /**
     * Checks only that name is a TruffleString. Getter, setter, doc, closure and type reach
     * doNativeCallable unchecked as plain Objects.
     */
    @GeneratedBy(GraalPyPrivate_Descr_NewGetSet.class)
    static final class GraalPyPrivate_Descr_NewGetSetNodeGen extends GraalPyPrivate_Descr_NewGetSet {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Descr_NewGetSet_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The inlined CreateGetSetNode takes one bit of state_0_ starting at bit 0. It also takes
         * createGetSetNode__field1_ for the child it creates.
         */
        private static final PythonCextTypeBuiltins.CreateGetSetNode INLINED_CREATE_GET_SET_NODE_ = PythonCextTypeBuiltinsFactory.CreateGetSetNodeGen.inline(InlineTarget.create(PythonCextTypeBuiltins.CreateGetSetNode.class,
                        STATE_0_GraalPyPrivate_Descr_NewGetSet_UPDATER.subUpdater(0, 1), ReferenceField.create(MethodHandles.lookup(), "createGetSetNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node createGetSetNode__field1_;

        private GraalPyPrivate_Descr_NewGetSetNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object name, Object getter, Object setter, Object doc, Object closure, Object type) {
            if (name instanceof TruffleString) {
                TruffleString name_ = (TruffleString) name;
                Node inliningTarget__ = this;
                return doNativeCallable(name_, getter, setter, doc, closure, type, inliningTarget__, INLINED_CREATE_GET_SET_NODE_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // A non-string name, null included, throws and reports all six arguments, whatever
            // their types.
            throw new UnsupportedSpecializationException(this, null, name, getter, setter, doc, closure, type);
        }

        @NeverDefault
        public static GraalPyPrivate_Descr_NewGetSet create() {
            return new GraalPyPrivate_Descr_NewGetSetNodeGen();
        }
    }

    /**
     * Requires a TruffleString name and flags boxed as Integer. A Long flags value, for example,
     * is rejected even if it is small.
     */
    @GeneratedBy(GraalPyPrivate_Descr_NewClassMethod.class)
    static final class GraalPyPrivate_Descr_NewClassMethodNodeGen extends GraalPyPrivate_Descr_NewClassMethod {

        private static final InlineSupport.StateField STATE_0_GraalPyPrivate_Descr_NewClassMethod_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * subUpdater(0, 4) gives the inlined NewClassMethodNode bits 0 to 3 of state_0_. The four
         * reference fields hold the children it creates.
         */
        private static final PythonCextTypeBuiltins.NewClassMethodNode INLINED_NEW_CLASS_METHOD_NODE_ = PythonCextTypeBuiltinsFactory.NewClassMethodNodeGen.inline(InlineTarget.create(
                        PythonCextTypeBuiltins.NewClassMethodNode.class, STATE_0_GraalPyPrivate_Descr_NewClassMethod_UPDATER.subUpdater(0, 4), ReferenceField.create(MethodHandles.lookup(), "newClassMethodNode__field1_", Node.class),
                        ReferenceField.create(MethodHandles.lookup(), "newClassMethodNode__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "newClassMethodNode__field3_", Node.class),
                        ReferenceField.create(MethodHandles.lookup(), "newClassMethodNode__field4_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node newClassMethodNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node newClassMethodNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node newClassMethodNode__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node newClassMethodNode__field4_;

        private GraalPyPrivate_Descr_NewClassMethodNodeGen() {
        }

        @HostCompilerDirectives.InliningRoot
        @Override
        public Object execute(Object type, Object name, Object method, Object flags, Object doc, Object klass, Object module) {
            if (name instanceof TruffleString && flags instanceof Integer) {
                TruffleString name_ = (TruffleString) name;
                // The Integer check above guarantees that this unboxing cannot fail.
                int flags_ = (int) flags;
                Node inliningTarget__ = this;
                // The language is looked up per call and passed along with the inlined helper.
                PythonLanguage language__ = PythonLanguage.get(this);
                return doNativeCallable(type, name_, method, flags_, doc, klass, module, inliningTarget__, INLINED_NEW_CLASS_METHOD_NODE_, language__);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // If either check fails, all seven arguments are reported in the exception and
            // state_0_ is left unchanged.
            throw new UnsupportedSpecializationException(this, null, type, name, method, flags, doc, klass, module);
        }

        @NeverDefault
        public static GraalPyPrivate_Descr_NewClassMethod create() {
            return new GraalPyPrivate_Descr_NewClassMethodNodeGen();
        }
    }
}
