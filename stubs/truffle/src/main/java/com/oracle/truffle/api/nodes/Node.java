// Stand-in for the language framework's Node: the location a guest thread is at.
package com.oracle.truffle.api.nodes;

/**
 * Empty, unlike the framework's Node with its tree methods.
 */
public abstract class Node {
}
