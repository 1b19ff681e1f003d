/**
 * Turns off the listed Truffle DSL warnings for every node in this package.
 */
@SuppressPackageWarnings({"truffle-inlining", "truffle-sharing", "truffle-limit", "deprecated", "truffle-static-method"})
package com.oracle.graal.python.enterprise.builtins.objects.iterator;

import com.oracle.truffle.api.dsl.SuppressPackageWarnings;
