/*
 * Describes nine Boolean debug options, all declared in
 * VectorizeDeopts.MapShapedVectorizationOptions, to the options framework. get looks an option up
 * by its exact name and returns null for any other string. The iterator yields the same nine
 * descriptors, fetched through get, in alphabetical order of name. get's cases, the iterator bound
 * and the iterator's switch must change together.
 */
package com.oracle.graal.enterprise.narrowing;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.graalvm.compiler.options.OptionDescriptor;
import org.graalvm.compiler.options.OptionDescriptors;
import org.graalvm.compiler.options.OptionType;

public class VectorizeOptionDescriptors implements OptionDescriptors {
  @Override
  public OptionDescriptor get(final String value) {
    // Names are matched exactly and case-sensitively; an unknown name falls through to the null
    // return.
    switch (value) {
      case "VectorizeGather": {
        // Each entry passes the option name, the Debug category, the Boolean value type, the help
        // text, the declaring class, the field name and the OptionKey itself.
        return OptionDescriptor.create("VectorizeGather", OptionType.Debug, Boolean.class, "Enable vectorization of vector gather operations.", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.class, "VectorizeGather", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.VectorizeGather, false);
      }
      case "VerifyLoopVectorization": {
        return OptionDescriptor.create("VerifyLoopVectorization", OptionType.Debug, Boolean.class, "Run expensive checks to verify the graph after loop vectorization.", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.class, "VerifyLoopVectorization", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.VerifyLoopVectorization, false);
      }
      case "VectorizeConditional": {
        return OptionDescriptor.create("VectorizeConditional", OptionType.Debug, Boolean.class, "Enable vectorization of conditional code.", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.class, "VectorizeConditional", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.VectorizeConditional, false);
      }
      case "VectorizeSequence": {
        return OptionDescriptor.create("VectorizeSequence", OptionType.Debug, Boolean.class, "Enable vectorization of sequence values.", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.class, "VectorizeSequence", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.VectorizeSequence, false);
      }
      case "VectorizeMapShaped": {
        return OptionDescriptor.create("VectorizeMapShaped", OptionType.Debug, Boolean.class, "Enable vectorization of loops implementing a higher-order 'map' function.", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.class, "VectorizeMapShaped", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.VectorizeMapShaped, false);
      }
      case "VectorizeSafepoints": {
        return OptionDescriptor.create("VectorizeSafepoints", OptionType.Debug, Boolean.class, "Enable vectorization of loops with safepoints.", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.class, "VectorizeSafepoints", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.VectorizeSafepoints, false);
      }
      case "VectorizeDeopts": {
        return OptionDescriptor.create("VectorizeDeopts", OptionType.Debug, Boolean.class, "Enable vectorization of loops with conditional deopts before writes.", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.class, "VectorizeDeopts", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.VectorizeDeopts, false);
      }
      case "VectorizeFoldShaped": {
        return OptionDescriptor.create("VectorizeFoldShaped", OptionType.Debug, Boolean.class, "Enable vectorization of loops implementing a higher-order 'fold' function.", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.class, "VectorizeFoldShaped", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.VectorizeFoldShaped, false);
      }
      case "VectorizeNegativeStride": {
        return OptionDescriptor.create("VectorizeNegativeStride", OptionType.Debug, Boolean.class, "Enable vectorization of loops with negative strides.", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.class, "VectorizeNegativeStride", com.oracle.graal.enterprise.narrowing.VectorizeDeopts.MapShapedVectorizationOptions.VectorizeNegativeStride, false);
      }
    }
    return null;
  }

  @Override
  public Iterator<OptionDescriptor> iterator() {
    return new Iterator<OptionDescriptor>() {
      int index;
      @Override
      public boolean hasNext() {
        // The bound of 9 equals the number of cases in next and in get. A smaller bound would hide
        // options, and a larger one would make next throw before hasNext turns false.
        return index < 9;
      }

      @Override
      public OptionDescriptor next() {
        // The post-increment makes the first call yield case 0; after nine calls hasNext is false
        // and any further call throws NoSuchElementException.
        switch (index++) {
          // The order here is alphabetical by name, unlike the case order in get.
          case 0: return VectorizeOptionDescriptors.this.get("VectorizeConditional");
          case 1: return VectorizeOptionDescriptors.this.get("VectorizeDeopts");
          case 2: return VectorizeOptionDescriptors.this.get("VectorizeFoldShaped");
          case 3: return VectorizeOptionDescriptors.this.get("VectorizeGather");
          case 4: return VectorizeOptionDescriptors.this.get("VectorizeMapShaped");
          case 5: return VectorizeOptionDescriptors.this.get("VectorizeNegativeStride");
          case 6: return VectorizeOptionDescriptors.this.get("VectorizeSafepoints");
          case 7: return VectorizeOptionDescriptors.this.get("VectorizeSequence");
          // The last of the nine entries; any new option also needs a case here and a raised
          // bound.
          case 8: return VectorizeOptionDescriptors.this.get("VerifyLoopVectorization");
        }
        throw new NoSuchElementException();
      }
    };
  }
}
