/*
 * Argument-clinic providers for buffered reader builtins: readinto, readinto1, read, read1, peek
 * and readline. Each provider is a stateless singleton reached through its INSTANCE field. Each
 * one overrides createCastNode so that argument position 1 gets a specific conversion node. Every
 * other position is passed back to the ArgumentClinicProvider base class.
 */
package com.oracle.graal.python.builtins.modules.io;

import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;
import com.oracle.graal.python.nodes.function.builtins.clinic.IndexConversionNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaIntConversionNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.WritableBufferConversionNode;

public class BufferedReaderMixinBuiltinsClinicProviders {
  /**
   * Converts argument position 1 into a writable buffer. The name passed in is "readinto", which
   * is all that separates it from the readinto1 provider below.
   */
  public static final class ReadIntoNodeClinicProviderGen extends  ArgumentClinicProvider {
    /**
     * The constructor is private, so this field holds the only instance. Callers share it instead
     * of creating their own.
     */
    public static final ReadIntoNodeClinicProviderGen INSTANCE = new ReadIntoNodeClinicProviderGen();

    private ReadIntoNodeClinicProviderGen() {
      super(1,1,1,1,2);
    }

    public ArgumentCastNode createCastNode(final int i, PythonBuiltinBaseNode builtin) {
      // Only position 1 is special-cased. A change to any other position's handling belongs in the
      // base class, not here.
      if (i == 1) return WritableBufferConversionNode.create("readinto");
      return super.createCastNode(i, builtin);
    }
  }

  public static final class ReadInto1NodeClinicProviderGen extends  ArgumentClinicProvider {
    public static final ReadInto1NodeClinicProviderGen INSTANCE = new ReadInto1NodeClinicProviderGen();

    private ReadInto1NodeClinicProviderGen() {
      super(1,1,1,1,2);
    }

    public ArgumentCastNode createCastNode(final int i, PythonBuiltinBaseNode builtin) {
      // Identical to the readinto provider apart from the "readinto1" name handed to the buffer
      // conversion.
      if (i == 1) return WritableBufferConversionNode.create("readinto1");
      return super.createCastNode(i, builtin);
    }
  }

  public static final class ReadNodeClinicProviderGen extends  ArgumentClinicProvider {
    public static final ReadNodeClinicProviderGen INSTANCE = new ReadNodeClinicProviderGen();

    private ReadNodeClinicProviderGen() {
      // Read, read1 and readline use the same constructor arguments and the same int conversion
      // for position 1.
      super(1,3,1,1,2);
    }

    public ArgumentCastNode createCastNode(final int i, PythonBuiltinBaseNode builtin) {
      if (i == 1) return JavaIntConversionNode.create(-1, true);
      return super.createCastNode(i, builtin);
    }
  }

  public static final class Read1NodeClinicProviderGen extends  ArgumentClinicProvider {
    public static final Read1NodeClinicProviderGen INSTANCE = new Read1NodeClinicProviderGen();

    private Read1NodeClinicProviderGen() {
      super(1,3,1,1,2);
    }

    public ArgumentCastNode createCastNode(final int i, PythonBuiltinBaseNode builtin) {
      if (i == 1) return JavaIntConversionNode.create(-1, true);
      return super.createCastNode(i, builtin);
    }
  }

  public static final class PeekNodeClinicProviderGen extends  ArgumentClinicProvider {
    public static final PeekNodeClinicProviderGen INSTANCE = new PeekNodeClinicProviderGen();

    private PeekNodeClinicProviderGen() {
      super(1,3,1,1,2);
    }

    public ArgumentCastNode createCastNode(final int i, PythonBuiltinBaseNode builtin) {
      // Unlike the read-style providers, peek converts position 1 with an index conversion given
      // 0, not a Java int conversion given -1.
      if (i == 1) return IndexConversionNode.create(0, true);
      return super.createCastNode(i, builtin);
    }
  }

  public static final class ReadlineNodeClinicProviderGen extends  ArgumentClinicProvider {
    public static final ReadlineNodeClinicProviderGen INSTANCE = new ReadlineNodeClinicProviderGen();

    private ReadlineNodeClinicProviderGen() {
      super(1,3,1,1,2);
    }

    public ArgumentCastNode createCastNode(final int i, PythonBuiltinBaseNode builtin) {
      // Same conversion as read and read1. Change all three together if they must stay consistent.
      if (i == 1) return JavaIntConversionNode.create(-1, true);
      return super.createCastNode(i, builtin);
    }
  }

}
