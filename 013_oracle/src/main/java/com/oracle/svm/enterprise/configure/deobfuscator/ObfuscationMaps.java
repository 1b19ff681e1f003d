package com.oracle.svm.enterprise.configure.deobfuscator;

import java.util.Map;

/**
 * Record to store several maps, mapping different categories of obfuscated elements (like module, package, type, source file, method) names to their actual names.
 */
public record ObfuscationMaps(
        Map<String, String> moduleMap,
        Map<String, String> packageMap,
        Map<String, String> typeMap,
        Map<String, String> sourceFileMap,
        Map<String, String> methodMap) {}
