/*
 * A tree of call sites reached from the root, where each site gives its method and its child sites
 * at a bytecode index.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.List;

import jdk.vm.ci.meta.ResolvedJavaMethod;

public interface InlineTreeProvider {

    InlineCallSite getRootCallSite();

    interface InlineCallSite {
        List<InlineCallSite> getChildCallSites(int bci);

        ResolvedJavaMethod getMethod();
    }

}
