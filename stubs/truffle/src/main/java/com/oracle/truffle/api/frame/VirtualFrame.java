// Stand-in for the language framework's VirtualFrame: the guest's frame, a type only.
package com.oracle.truffle.api.frame;

/**
 * No slot accessors, unlike the framework's interface, which extends Frame.
 */
public interface VirtualFrame {
}
