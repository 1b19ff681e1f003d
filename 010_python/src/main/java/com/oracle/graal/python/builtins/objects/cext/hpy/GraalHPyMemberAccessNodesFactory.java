/*
 * Gives the HPy member read and write nodes concrete subclasses whose execute methods forward
 * straight to doGeneric. Each subclass has a static create method that passes the accessor name,
 * the offset and a conversion node through to the base constructor.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.common.CExtAsPythonObjectNode;
import com.oracle.graal.python.builtins.objects.cext.common.CExtToNativeNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(GraalHPyMemberAccessNodes.class)
public final class GraalHPyMemberAccessNodesFactory {

    @GeneratedBy(GraalHPyMemberAccessNodes.HPyReadMemberNode.class)
    protected static final class HPyReadMemberNodeGen extends GraalHPyMemberAccessNodes.HPyReadMemberNode {

        private HPyReadMemberNodeGen(String accessor, int offset, CExtAsPythonObjectNode asPythonObjectNode) {
            super(accessor, offset, asPythonObjectNode);
        }

        @Override
        protected Object execute(VirtualFrame frame, Object self) {
            // A single generic path handles every receiver, with no specializing on argument
            // types.
            return doGeneric(frame, self);
        }

        @Override
        public NodeCost getCost() {
            // Always MONOMORPHIC, because there is only the one doGeneric path.
            return NodeCost.MONOMORPHIC;
        }

        public static GraalHPyMemberAccessNodes.HPyReadMemberNode create(String accessor, int offset, CExtAsPythonObjectNode asPythonObjectNode) {
            return new HPyReadMemberNodeGen(accessor, offset, asPythonObjectNode);
        }
    }

    @GeneratedBy(GraalHPyMemberAccessNodes.HPyWriteMemberNode.class)
    protected static final class HPyWriteMemberNodeGen extends GraalHPyMemberAccessNodes.HPyWriteMemberNode {

        private HPyWriteMemberNodeGen(String accessor, int offset, CExtToNativeNode toNativeNode) {
            super(accessor, offset, toNativeNode);
        }

        @Override
        public Object execute(VirtualFrame frame, Object self, Object value) {
            // Forwards the frame, receiver and new value unchanged to the single generic write
            // path.
            return doGeneric(frame, self, value);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        /**
         * The return type is the base class, so callers depend only on
         * GraalHPyMemberAccessNodes.HPyWriteMemberNode.
         */
        public static GraalHPyMemberAccessNodes.HPyWriteMemberNode create(String accessor, int offset, CExtToNativeNode toNativeNode) {
            return new HPyWriteMemberNodeGen(accessor, offset, toNativeNode);
        }
    }
}
