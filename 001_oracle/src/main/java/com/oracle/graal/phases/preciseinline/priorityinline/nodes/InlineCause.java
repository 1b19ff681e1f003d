/*
 * Enumerates the reasons a call site may be inlined. Each constant carries a short hyphenated
 * label and a full-sentence explanation, returned by shortDescription and longDescription.
 */
package com.oracle.graal.phases.preciseinline.priorityinline.nodes;

public enum InlineCause {
    Unspecified("unspecified", "the reason for inlining is not specified."),
    WholeTree("whole-tree", "a complete call subtree was inlineable."),
    WithinBudget("within-budget", "budget was large enough to inline this callsite."),
    ZeroCost("zero-cost", "there is no additional cost when inlining this method."),
    Forced("forced", "the respective method must always be inlined."),
    DirectedInline("directed-inline", "the callsite is selected by a directed inline rule."),
    CostBenefit("cost-benefit", "worth inlining according to the cost-benefit analysis.");

    /**
     * Both texts are set only by the constructor and never reassigned, so each constant's strings
     * stay fixed.
     */
    private String shortDescription;
    private String longDescription;

    InlineCause(String shortDescription, String longDescription) {
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
    }

    /**
     * Returns the hyphenated label, for example "zero-cost" for ZeroCost; longDescription gives
     * the sentence form.
     */
    public String shortDescription() {
        return shortDescription;
    }

    public String longDescription() {
        return longDescription;
    }
}
