package com.oracle.svm.enterprise.profiling.framework.collection;

/**
 * A code position, identified by a method and a bytecode index within it.
 *
 * @param methodID the unique identifier of the method. To compare identities of different methods,
 *            make sure methodID is set with different ids for different methods.
 * @param bci the byte code index within the method where the code position is.
 */
public record CodePosition(int methodID, int bci) {
}
