/*
 * Provides one static helper that always throws GraalError.shouldNotReachHere, whatever classes it
 * is given.
 */
package com.oracle.graal.enterprise.config;

import org.graalvm.compiler.debug.GraalError;

public class ConfigurationGuard {

    static void failUnsupported(Class<?> configFactoryClass, Class<?> unsupportedService) {

        throw GraalError.shouldNotReachHere();

    }
}
