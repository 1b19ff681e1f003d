/*
 * Mutable progress record for an inlining run: two permission flags that start true and two
 * counters that start at zero and only go up.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

public class InliningProgress {
    private boolean mayInline = true;
    private boolean mayExpand = true;
    private int expansionCount = 0;
    private int inlineCount = 0;

    public boolean isMayInline() {
        return mayInline;
    }

    public void setMayInline(boolean mayInline) {
        this.mayInline = mayInline;
    }

    public boolean isMayExpand() {
        return mayExpand;
    }

    public void setMayExpand(boolean mayExpand) {
        this.mayExpand = mayExpand;
    }

    public int getExpansionCount() {
        return expansionCount;
    }

    public void incrementExpansionCount() {
        expansionCount++;
    }

    /**
     * Pending until both flags are cleared; a new object always reports pending.
     */
    public boolean hasPending() {
        return mayInline || mayExpand;
    }

    public void incrementInlineCount() {
        this.inlineCount++;
    }

    public int getInlineCount() {
        return inlineCount;
    }
}
