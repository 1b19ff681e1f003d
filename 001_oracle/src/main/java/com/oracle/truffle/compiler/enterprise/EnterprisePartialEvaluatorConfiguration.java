/*
 * Registers, as a service, a partial evaluator configuration whose single method reports the name
 * "enterprise".
 */
package com.oracle.truffle.compiler.enterprise;

import jdk.graal.compiler.serviceprovider.ServiceProvider;
import jdk.graal.compiler.truffle.PartialEvaluatorConfiguration;

@ServiceProvider(PartialEvaluatorConfiguration.class)
public class EnterprisePartialEvaluatorConfiguration implements PartialEvaluatorConfiguration {
    @Override
    public String name() {
        return "enterprise";
    }
}
