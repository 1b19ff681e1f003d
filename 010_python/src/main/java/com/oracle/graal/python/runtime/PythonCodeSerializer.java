/*
 * Converts a RootNode to bytes and back for a given Source; one overload also receives names and
 * varnames arrays.
 */
package com.oracle.graal.python.runtime;

import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.api.source.Source;

public interface PythonCodeSerializer {
    byte[] serialize(RootNode node);

    RootNode deserialize(Source source, byte[] data);

    RootNode deserialize(Source source, byte[] data, String[] names, String[] varnames);
}
