package com.oracle.graal.enterprise.hotspot.javacodegen;

import java.lang.reflect.Method;

import jdk.graal.compiler.core.common.type.IllegalStamp;
import jdk.graal.compiler.core.common.type.RawPointerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.hotspot.nodes.type.KlassPointerStamp;
import jdk.graal.compiler.hotspot.nodes.type.MethodPointerStamp;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.MetaAccessProvider;
import jdk.vm.ci.meta.ResolvedJavaType;

/**
 * Utility for deducing the {@link ResolvedJavaType} from various other IR elements.
 */
public class TypeResolver {
	/**
	 * Meta access provider used to perform type lookups.
	 */
	private final MetaAccessProvider metaAccess;

	/**
	 * Creates a new instance of {@link TypeResolver}, fetching required core services from the
	 * provided registry.
	 *
	 * @param providers the core service registry used when looking up types
	 */
	public TypeResolver(CoreProviders providers) {
		metaAccess = providers.getMetaAccess();
	}

	/**
	 * Resolves the corresponding type of a {@link Stamp}.
	 *
	 * @param stamp the stamp to resolve to a type
	 * @return the corresponding type for the provided stamp
	 */
	public ResolvedJavaType stampType(Stamp stamp) {
		// Pointer stamps are mapped before the generic fallback: klass pointers resolve to Class,
		// method pointers to Method, and raw pointers to long.
		if (stamp instanceof KlassPointerStamp) {
			return metaAccess.lookupJavaType(Class.class);
		} else if (stamp instanceof MethodPointerStamp) {
			return metaAccess.lookupJavaType(Method.class);
		} else if (stamp instanceof RawPointerStamp) {
			return metaAccess.lookupJavaType(long.class);
		}
		// Every other stamp resolves through its own Java type lookup.
		return stamp.javaType(metaAccess);
	}

	/**
	 * Resolves the corresponding type of a {@link ValueNode}.
	 *
	 * @param node the node to resolve to a type
	 * @return the corresponding type for the provided node
	 */
	public ResolvedJavaType nodeType(ValueNode node) {
		// An illegal stamp has no usable type, so it is rejected before resolution.
		node.assertFalse(node.stamp(NodeView.DEFAULT) instanceof IllegalStamp, "Node has illegal stamp");
		return stampType(node.stamp(NodeView.DEFAULT));
	}

	/**
	 * Resolves the corresponding type of a {@link JavaKind}.
	 *
	 * @param kind the kind to resolve to a type
	 * @return the corresponding type for the provided kind
	 */
	public ResolvedJavaType kindType(JavaKind kind) {
		// Each kind maps to its primitive type, and Object maps to java.lang.Object.
		switch (kind) {
		case Boolean:
			return metaAccess.lookupJavaType(boolean.class);
		case Byte:
			return metaAccess.lookupJavaType(byte.class);
		case Char:
			return metaAccess.lookupJavaType(char.class);
		case Short:
			return metaAccess.lookupJavaType(short.class);
		case Int:
			return metaAccess.lookupJavaType(int.class);
		case Long:
			return metaAccess.lookupJavaType(long.class);
		case Float:
			return metaAccess.lookupJavaType(float.class);
		case Double:
			return metaAccess.lookupJavaType(double.class);
		case Object:
			return metaAccess.lookupJavaType(Object.class);
		// Other kinds, such as Void and Illegal, have no type here and raise an error.
		default:
			throw GraalError.shouldNotReachHereUnexpectedValue(kind);
		}
	}

	/**
	 * Resolves the corresponding type of a {@link JavaConstant}.
	 *
	 * @param constant the constant to resolve to a type
	 * @return the corresponding type for the provided constant
	 */
	public ResolvedJavaType constantType(JavaConstant constant) {
		// The type comes from the constant itself, so an object constant resolves to its runtime
		// class, not a declared type.
		if (constant.getJavaKind().isPrimitive()) {
			return kindType(constant.getJavaKind());
		}
		return metaAccess.lookupJavaType(constant);
	}
}
