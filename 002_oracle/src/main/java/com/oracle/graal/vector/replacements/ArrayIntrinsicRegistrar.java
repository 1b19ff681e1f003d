/*
 * Registers graph-builder plugins that replace calls to Arrays.copyOf and Arrays.copyOfRange with
 * nodes built by ArrayCopyOfSupport.intrinsify. register adds them only when both the
 * vectorization and vectorIntrinsics options are true in the options it is given. Each plugin
 * checks both options again when a call is parsed, this time against the builder's own option
 * values, and returns false to leave the call as a normal invoke if either is off. Primitive
 * plugins are registered once per primitive array type and carry the element kind. Object plugins
 * pass the invoke's return stamp instead. The bnd flag given to register is stored in every plugin
 * as boundsCheck.
 */
package com.oracle.graal.vector.replacements;

import java.lang.reflect.Type;
import java.util.Arrays;

import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;
import jdk.graal.compiler.nodes.spi.Replacements;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;

public class ArrayIntrinsicRegistrar {

	// Descriptors for these keys are provided by VectorOptionDescriptors.
	public static class VectorOptions {

		/**
		 * Global switch: registration and each apply need this and vectorIntrinsics both true.
		 */
		public static final OptionKey<Boolean> vectorization = new OptionKey<>(true);

		public static final OptionKey<Boolean> vectorIntrinsics = new OptionKey<>(true);

		public static final OptionKey<Integer> vectorUnroll = new OptionKey<>(1);

		public static final OptionKey<Integer> maxVectorUnroll = new OptionKey<>(16);

		public static final OptionKey<Integer> maxVectorAlignmentUnroll = new OptionKey<>(4);
	}

	/**
	 * Adds two plugins for one primitive array class ct: copyOf(ct, int) and copyOfRange(ct, int,
	 * int), each tagged with element kind k.
	 */
	private static void registerPrimitiveArrayPlugins(InvocationPlugins.Registration r, JavaKind k, Class<?> ct, boolean bnd) {
		r.register(new PrimitiveArrayCopyPlugin(k, bnd, "copyOf", ct, int.class));
		r.register(new PrimitiveArrayCopyPlugin(k, bnd, "copyOfRange", ct, int.class, int.class));
	}

	private static void registerObjectArrayPlugins(InvocationPlugins plugins, Replacements rep, boolean bnd) {
		// Unlike the primitive registration, this Registration is built with the Replacements
		// instance.
		InvocationPlugins.Registration r = new InvocationPlugins.Registration(plugins, Arrays.class, rep);
		r.register(new ObjectArrayCopyPlugin(bnd, "copyOf", Object[].class, int.class, Class.class));
		r.register(new ObjectArrayCopyPlugin(bnd, "copyOfRange", Object[].class, int.class, int.class, Class.class));
	}

	public static void register(InvocationPlugins plugins, OptionValues opts, Replacements rep, boolean bnd) {
		if (VectorOptions.vectorization.getValue(opts) && VectorOptions.vectorIntrinsics.getValue(opts)) {
			registerObjectArrayPlugins(plugins, rep, bnd);
			// One Registration, created without Replacements, is shared by all eight primitive
			// array types below.
			InvocationPlugins.Registration r = new InvocationPlugins.Registration(plugins, Arrays.class);
			registerPrimitiveArrayPlugins(r, JavaKind.Boolean, boolean[].class, bnd);
			registerPrimitiveArrayPlugins(r, JavaKind.Byte, byte[].class, bnd);
			registerPrimitiveArrayPlugins(r, JavaKind.Short, short[].class, bnd);
			registerPrimitiveArrayPlugins(r, JavaKind.Char, char[].class, bnd);
			registerPrimitiveArrayPlugins(r, JavaKind.Int, int[].class, bnd);
			registerPrimitiveArrayPlugins(r, JavaKind.Long, long[].class, bnd);
			registerPrimitiveArrayPlugins(r, JavaKind.Float, float[].class, bnd);
			registerPrimitiveArrayPlugins(r, JavaKind.Double, double[].class, bnd);
		}
	}

	/**
	 * Both apply overloads exist because one class serves two signatures; the builder calls the
	 * one whose argument count matches, two values for copyOf and three for copyOfRange.
	 */
	private static final class PrimitiveArrayCopyPlugin extends InvocationPlugin.InlineOnlyInvocationPlugin {

		private final JavaKind kind;
		private final boolean boundsCheck;

		private PrimitiveArrayCopyPlugin(JavaKind k, boolean bnd, String name, Type... args) {
			super(name, args);
			this.kind = k;
			this.boundsCheck = bnd;
		}

		public boolean apply(GraphBuilderContext b, ResolvedJavaMethod target, Receiver receiver, ValueNode array, ValueNode newLength) {
			// Options are read again from the builder, because those passed to register can differ
			// from the ones in force when the call is parsed.
			if (VectorOptions.vectorization.getValue(b.getOptions()) && VectorOptions.vectorIntrinsics.getValue(b.getOptions())) {
				ArrayCopyOfSupport.intrinsify(b, target, kind, array, newLength, boundsCheck);
				return true;
			} else {
				return false;
			}
		}

		public boolean apply(GraphBuilderContext b, ResolvedJavaMethod target, Receiver receiver, ValueNode array, ValueNode from, ValueNode to) {
			if (VectorOptions.vectorization.getValue(b.getOptions()) && VectorOptions.vectorIntrinsics.getValue(b.getOptions())) {
				ArrayCopyOfSupport.intrinsify(b, target, kind, array, from, to, boundsCheck);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Handles the Object[] forms, where the last argument is the requested array Class rather than
	 * a fixed element kind.
	 */
	private static final class ObjectArrayCopyPlugin extends InvocationPlugin.InlineOnlyInvocationPlugin {

		private final boolean boundsCheck;

		private ObjectArrayCopyPlugin(boolean bnd, String name, Type... args) {
			super(name, args);
			this.boundsCheck = bnd;
		}

		public boolean apply(GraphBuilderContext b, ResolvedJavaMethod target, Receiver receiver, ValueNode array, ValueNode newLength, ValueNode newType) {
			if (VectorOptions.vectorization.getValue(b.getOptions()) && VectorOptions.vectorIntrinsics.getValue(b.getOptions())) {
				// The result type comes from the invoke's return stamp, resolved under the
				// builder's assumptions, since no JavaKind describes the element type here.
				ArrayCopyOfSupport.intrinsify(b, target, b.getInvokeReturnStamp(b.getAssumptions()), array, newLength, newType, boundsCheck);
				return true;
			} else {
				return false;
			}
		}

		public boolean apply(GraphBuilderContext b, ResolvedJavaMethod target, Receiver receiver, ValueNode array, ValueNode from, ValueNode to, ValueNode newType) {
			if (VectorOptions.vectorization.getValue(b.getOptions()) && VectorOptions.vectorIntrinsics.getValue(b.getOptions())) {
				ArrayCopyOfSupport.intrinsify(b, target, b.getInvokeReturnStamp(b.getAssumptions()), array, from, to, newType, boundsCheck);
				return true;
			} else {
				return false;
			}
		}
	}
}
