/*
 * Records one result of a Pattern: the pattern that matched, an arity, and the input and output
 * node lists, stored as given.
 */
package com.oracle.graal.vector.architecture.simd;

import java.util.List;

import jdk.graal.compiler.graph.Node;

public class Match {

    private final Pattern<?> pattern;
    private final int arity;
    private final List<Node> inputs;
    private final List<Node> outputs;

    public Match(Pattern<?> pattern, int arity, List<Node> inputs, List<Node> outputs) {
        this.pattern = pattern;
        this.arity = arity;
        this.inputs = inputs;
        this.outputs = outputs;
        // asMatch casts to the pattern's match type, so this fails with a ClassCastException when
        // the match class differs from the one the pattern expects.
        assert pattern.asMatch(this) != null;
    }

    public Pattern<?> getPattern() {
        return pattern;
    }

    public int getArity() {
        return arity;
    }

    public List<Node> getInputs() {
        return inputs;
    }

    public List<Node> getOutputs() {
        return outputs;
    }

    @Override
    public String toString() {
        // Uses the first output, so a match with no outputs throws here.
        return pattern.toString() + " " + outputs.get(0).toString();
    }
}
