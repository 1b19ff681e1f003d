/*
 * Size-0 pattern that holds exactly one child pattern as an input; setChild goes through
 * updateUsages, so the usage edges follow the replaced child.
 */
package com.oracle.graal.enterprise.pattern;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;

@NodeInfo
public final class PatternWrapper extends Pattern {
    public static final NodeClass<PatternWrapper> TYPE = NodeClass.create(PatternWrapper.class);
    @Input
    protected Pattern child;

    public PatternWrapper(Pattern child) {
        super(TYPE, 0);
        this.child = child;
    }

    public Pattern getChild() {
        return child;
    }

    public void setChild(Pattern child) {
        updateUsages(this.child, child);
        this.child = child;
    }
}
