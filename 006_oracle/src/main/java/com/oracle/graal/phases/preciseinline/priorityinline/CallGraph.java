/*
 * Call graph from a root; each node gives its method and its callee nodes at a bci.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.List;

import jdk.vm.ci.meta.ResolvedJavaMethod;

public interface CallGraph {

    interface CallNode {
        ResolvedJavaMethod getMethod();

        List<CallNode> getCallsitesAt(int bci);
    }

    CallNode getRoot();
}
