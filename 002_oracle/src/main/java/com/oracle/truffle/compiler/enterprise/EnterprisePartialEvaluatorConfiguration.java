/*
 * Identifies the partial-evaluator configuration whose name() returns the fixed string
 * "enterprise".
 */
package com.oracle.truffle.compiler.enterprise;

import jdk.graal.compiler.truffle.PartialEvaluatorConfiguration;

public class EnterprisePartialEvaluatorConfiguration implements PartialEvaluatorConfiguration {
    @Override
    public String name() {
        return "enterprise";
    }
}
