/*
 * Labels each reason a call site may be inlined with a short label and a readable description.
 */
package com.oracle.graal.phases.preciseinline.priorityinline.nodes;

public enum InlineReason {
    Unspecified("unspecified", "the reason for inlining is not specified."),

    WholeTree("whole-tree", "a complete call subtree was inlineable."),

    WithinBudget("within-budget", "budget was large enough to inline this callsite."),

    ZeroCost("zero-cost", "there is no additional cost when inlining this method."),

    Forced("forced", "the respective method must always be inlined."),

    CostBenefit("cost-benefit", "worth inlining according to the cost-benefit analysis."),

    ;

    private String label;

    private String description;

    public static InlineReason parse(String name) {
        // Matches the constant name, such as WholeTree, not the label; an unknown name throws
        // IllegalArgumentException and null throws NullPointerException.
        return InlineReason.valueOf(InlineReason.class, name);
    }

    InlineReason(String label, String description) {
        this.label = label;
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }
}
