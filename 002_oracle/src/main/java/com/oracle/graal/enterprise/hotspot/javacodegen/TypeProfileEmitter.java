package com.oracle.graal.enterprise.hotspot.javacodegen;

import com.oracle.graal.enterprise.javacodegen.JavaCodeGenDirectives;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.hightiercodegen.Emitter;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.java.InstanceOfNode;
import jdk.graal.compiler.nodes.java.MethodCallTargetNode;
import jdk.vm.ci.meta.JavaTypeProfile;

import org.graalvm.collections.EconomicMap;

/**
 * Records the type profiles of graph nodes and emits them as static final declarations for java
 * code gen. Type profiles are taken from {@link InstanceOfNode} and {@link MethodCallTargetNode}
 * nodes via {@link #collectProfiles}, or recorded with {@link #recordProfile(Node, JavaTypeProfile)},
 * and can be looked up with {@link #getProfile(Node)}.
 */
public class TypeProfileEmitter {
	/**
	 * Map used to keep track of what profile corresponds to which node.
	 */
	private final EconomicMap<Node, ProfileEntry> profiles;

	/**
	 * Next index to assign to a recorded profile.
	 */
	private int nextIndex;

	/**
	 * Creates a new instance of {@link TypeProfileEmitter}.
	 */
	public TypeProfileEmitter() {
		profiles = EconomicMap.create();
		// Indices start at 0 and follow recording order.
		nextIndex = 0;
	}

	/**
	 * Records the given profile as corresponding to the provided node. If the given profile is
	 * {@code null}, nothing is done. This profile can be later retrieved via the
	 * {@link #getProfile(Node)} method.
	 *
	 * @param node the node the profile corresponds to
	 * @param profile the profile to record
	 */
	public void recordProfile(Node node, JavaTypeProfile profile) {
		// A null profile leaves no entry, so getProfile returns null and no declaration is
		// emitted. Recording a node twice replaces its entry and consumes a new index, so indices
		// can have gaps.
		if (profile == null) {
			// nothing to do
			return;
		}

		// create a new entry
		profiles.put(node, new ProfileEntry(nextIndex++, profile));
	}

	/**
	 * Iterates over all nodes in the graph and records the type profiles of
	 * {@link InstanceOfNode} and {@link MethodCallTargetNode} nodes into {@link #profiles}.
	 *
	 * @param graph the graph to collect the profiles from
	 */
	public void collectProfiles(StructuredGraph graph) {
		// Graph node iteration order decides which index each collected profile gets.
		for (var node : graph.getNodes()) {
			// some node types are known to hold onto type profiles, record them
			if (node instanceof InstanceOfNode instanceOfNode) {
				recordProfile(node, instanceOfNode.profile());
			} else if (node instanceof MethodCallTargetNode callTarget) {
				recordProfile(node, callTarget.getTypeProfile());
			}
		}
	}

	/**
	 * Retrieves the profile for a given node, if any.
	 *
	 * @param node the node to get the profile
	 * @return the profile, or {@code null} if none was recorded
	 */
	public ProfileEntry getProfile(Node node) {
		return profiles.get(node);
	}

	/**
	 * Emits all recorded profiles into the provided tool.
	 *
	 * @param tool the codegen tool
	 */
	public void emitProfiles(JavaCodeGenTool tool) {
		// The tool's buffer is expected to be a JavaCodeBuffer.
		final var codeBuffer = (JavaCodeBuffer) tool.getCodeBuffer();

		// emit each profile separately as a static final declaration
		for (var entry : profiles.getValues()) {
			// Entries come out in recording order. Each one becomes "static final TypeProfile
			// <name> = new TypeProfile(nullSeen, notRecordedProbability, new TypeProbability[]
			// {...})".
			codeBuffer.emitKeyword(JavaKeywords.STATIC);
			codeBuffer.emitWhiteSpace();
			codeBuffer.emitKeyword(JavaKeywords.FINAL);
			codeBuffer.emitWhiteSpace();

			// The array initializer is deferred into an emitter so that it is written as the third
			// constructor argument at the emitNewInstance call, not here.
			final var profilesEmitter = new ConsumerEmitter(ltool -> {
				ltool.emitNewArray(JavaCodeGenDirectives.TypeProfile.TypeProbability[].class);
				codeBuffer.emitScopeBegin();

				for (JavaTypeProfile.ProfiledType type : entry.profile.getTypes()) {
					ltool.emitNewInstance(JavaCodeGenDirectives.TypeProfile.TypeProbability.class, ConsumerEmitter.ofType(type.getType()),
							Emitter.of(type.getProbability()));
					// Every element, including the last, gets a comma. Java array initializers
					// accept a trailing comma.
					codeBuffer.emitKeyword(JavaKeywords.COMMA);
					codeBuffer.emitNewLine();
				}

				codeBuffer.emitScopeEnd();
			});

			// convert the tri-state null seen information to -1 (unknown), 1 (seen) or 0 (not seen)
			JavaTypeProfile profile = entry.profile;
			int nullSeen = -1;
			if (profile.getNullSeen().isKnown()) {
				nullSeen = profile.getNullSeen().toBoolean() ? 1 : 0;
			}

			// declare the profile and initialize it with the null seen state, the not recorded
			// probability and the type probabilities
			tool.emitDeclaration(tool.getNames().profileName(entry), JavaCodeGenDirectives.TypeProfile.class);
			tool.emitNewInstance(JavaCodeGenDirectives.TypeProfile.class, Emitter.of(nullSeen), Emitter.of(profile.getNotRecordedProbability()),
					profilesEmitter);
			// Ends the declaration statement.
			codeBuffer.emitInsEnd();
		}
	}

	/**
	 * Utility class used to store information relative to a profile.
	 */
	public static class ProfileEntry {
		/**
		 * Sequential index assigned when the profile was recorded.
		 */
		public final int index;

		/**
		 * The profile that is being recorded.
		 */
		public final JavaTypeProfile profile;

		/**
		 * Creates a new instance of {@link ProfileEntry}.
		 *
		 * @param index the index of the profile
		 * @param profile the profile to store
		 */
		public ProfileEntry(int index, JavaTypeProfile profile) {
			this.index = index;
			this.profile = profile;
		}
	}
}
