/*
 * Supplies a partial-evaluator configuration whose only customization is the name it reports,
 * "enterprise".
 */
package com.oracle.truffle.compiler.enterprise;

import org.graalvm.compiler.truffle.compiler.PartialEvaluatorConfiguration;

public class EnterpriseConfiguration implements PartialEvaluatorConfiguration
{
    @Override
    public String name()
    {
        return "enterprise";
    }
}
