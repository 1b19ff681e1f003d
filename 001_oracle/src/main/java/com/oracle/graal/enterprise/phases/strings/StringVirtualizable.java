/*
 * Lets a node describe its effect on virtual strings through a StringVirtualizerTool.
 */
package com.oracle.graal.enterprise.phases.strings;

public interface StringVirtualizable {
    void virtualize(StringVirtualizerTool tool);
}
