/*
 * Splits a pattern into one generic instance and one kind-specific instance per value JavaKind.
 * The generic instance is built with a factory and maps a node's stamp to a JavaKind by bit width.
 * It then forwards matchNode to that kind's matchComponent. rewrite must instead be called on a
 * kind-specific instance, which passes the group on to buildRewrite. Assertions on whether
 * kindPatterns is null keep the two roles apart.
 */
package com.oracle.graal.vector.architecture.simd;

import java.util.EnumMap;
import java.util.List;
import java.util.function.Function;

import jdk.graal.compiler.core.common.type.FloatStamp;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.vm.ci.meta.JavaKind;

import com.oracle.graal.vector.architecture.VectorArchitecture;

/**
 * Pattern that dispatches to a kind-specific instance chosen from the stamp of the matched node.
 */
public abstract class KindPattern<C extends Match, P extends KindPattern<C, P>> extends Pattern<C> {

	/**
	 * Filled only on the generic instance and null on kind-specific ones; that nullness is what
	 * the assertions test.
	 */
	private final EnumMap<JavaKind, KindPattern<C, P>> kindPatterns;
	/**
	 * Illegal on the generic instance, and the lane kind on kind-specific ones.
	 */
	protected final JavaKind kind;

	@SuppressWarnings("unchecked")
	protected KindPattern(Class<C> type, Function<JavaKind, P> kindPattern) {
		super(type);
		this.kindPatterns = new EnumMap<JavaKind, KindPattern<C, P>>(JavaKind.class);
		this.kind = JavaKind.Illegal;
		// Every JavaKind except Void and Illegal gets an entry, Char and Object included. kindOf
		// never produces those two, so patternFor never reaches their entries.
		for (JavaKind kind : JavaKind.values()) {
			if (kind != JavaKind.Void && kind != JavaKind.Illegal) {
				KindPattern<C, P> npty = kindPattern.apply(kind);
				kindPatterns.put(kind, npty);
			}
		}
	}

	protected KindPattern(Class<C> type, JavaKind kind) {
		super(type);
		assert kind != JavaKind.Illegal && kind != JavaKind.Void : "Kind specific constructor must be called on a valid JavaKind for a value";
		this.kindPatterns = null;
		this.kind = kind;
	}

	/**
	 * Maps by width alone. A 16-bit IntegerStamp gives Short and never Char, a 1-bit one gives
	 * Boolean, and a 32-bit FloatStamp gives Float. Other widths and non-numeric stamps give
	 * Illegal.
	 */
	private static JavaKind kindOf(Stamp stamp) {
		if (stamp instanceof IntegerStamp) {
			switch (((IntegerStamp) stamp).getBits()) {
			case 1:
				return JavaKind.Boolean;
			case 8:
				return JavaKind.Byte;
			case 16:
				return JavaKind.Short;
			case 32:
				return JavaKind.Int;
			case 64:
				return JavaKind.Long;
			default:
				return JavaKind.Illegal;
			}
		} else if (stamp instanceof FloatStamp) {
			switch (((FloatStamp) stamp).getBits()) {
			case 32:
				return JavaKind.Float;
			case 64:
				return JavaKind.Double;
			default:
				return JavaKind.Illegal;
			}
		} else {
			return JavaKind.Illegal;
		}
	}

	protected KindPattern<C, P> patternFor(Stamp stamp) {
		assert kindPatterns != null : "protectedTypeInstances called on type specific pattern!";
		JavaKind type = kindOf(stamp);
		// Illegal has no entry, so an unmapped stamp yields null here and matchNode reports no
		// match.
		return kindPatterns.get(type);
	}

	@Override
	public final C matchNode(Node node, VectorArchitecture arch) {
		assert kindPatterns != null : "Generic matchComponent called on type specific pattern instance!";
		// Nodes that are not value nodes have no stamp, so they cannot match.
		if (!(node instanceof ValueNode)) {
			return null;
		}
		ValueNode valueNode = (ValueNode) node;
		Stamp stamp = valueNode.stamp(NodeView.DEFAULT);
		KindPattern<C, P> pty = patternFor(stamp);
		if (pty == null) {
			return null;
		}
		return pty.matchComponent(node, arch);
	}

	protected abstract C matchComponent(Node node, VectorArchitecture arch);

	@Override
	public final Rewrite rewrite(List<? extends C> group, VectorArchitecture arch) {
		assert kindPatterns == null  : "Match group called on generic pattern instance!";
		return buildRewrite(group, arch);
	}

	protected abstract Rewrite buildRewrite(List<? extends C> group, VectorArchitecture arch);
}
