package com.dradedex.liquibase.ext.checks.targeting;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@NoArgsConstructor
@FieldNameConstants
public class ChecksTargetingFile {

	/**
	 * A loaded file keeps whatever version it declares; this is only the default for new files.
	 */
	public static final String CURRENT_VERSION = "1.0";

	private String version = CURRENT_VERSION;
	private String created;
	private List<ChecksTargetingRule> exempt = new ArrayList<>();
	private List<ChecksTargetingRule> restrict = new ArrayList<>();

	public String toYaml() {
		return new ChecksTargetingFileYaml().dumpAsMap(this);
	}

	public static ChecksTargetingFile fromYaml(String fileContents) {
		ChecksTargetingFile file = new ChecksTargetingFileYaml().loadAs(fileContents, ChecksTargetingFile.class);
		// YAML that omits a list, or sets it to null, would leave it null, and every id helper
		// iterates both lists.
		if (file.getExempt() == null) {
			file.setExempt(new ArrayList<>());
		}
		if (file.getRestrict() == null) {
			file.setRestrict(new ArrayList<>());
		}
		return file;
	}

	/**
	 * Which of this file's two rule lists a rule was found in when looked up by id.
	 */
	public enum RuleListType {
		EXEMPT,
		RESTRICT
	}

	/**
	 * Where a rule lives in this file: the rule itself and which of the two rule lists it's in.
	 */
	@Getter
	@AllArgsConstructor
	public static class RuleLocation {
		private final RuleListType listType;
		private final ChecksTargetingRule rule;
	}

	/**
	 * Returns the effective ids of the {@link #exempt} rules, parallel to that list and in its same
	 * order. The derivation itself lives in {@link #computeEffectiveIds()}; this is a convenience
	 * slice of it.
	 */
	public List<String> computeEffectiveIdsForExempt() {
		// The whole map is recomputed on each call, because an exempt id can depend on rules in
		// the restrict list.
		Map<ChecksTargetingRule, String> byRule = computeEffectiveIds();
		List<String> ids = new ArrayList<>(exempt.size());
		for (ChecksTargetingRule rule : exempt) {
			ids.add(byRule.get(rule));
		}
		return ids;
	}

	/**
	 * Restrict-list counterpart of {@link #computeEffectiveIdsForExempt()} -- same single source of
	 * truth ({@link #computeEffectiveIds()}), just the {@link #restrict} list's slice.
	 */
	public List<String> computeEffectiveIdsForRestrict() {
		Map<ChecksTargetingRule, String> byRule = computeEffectiveIds();
		List<String> ids = new ArrayList<>(restrict.size());
		for (ChecksTargetingRule rule : restrict) {
			ids.add(byRule.get(rule));
		}
		return ids;
	}

	/**
	 * Resolves every rule's effective id in a single pass: set -> itself; unset -> the check name,
	 * falling back to {@code <checkName>-N} (N=2,3,...) only to dodge a collision with an actually-set
	 * id anywhere in the file, or with another derived default already assigned in this pass. Keyed by
	 * rule instance (not list position -- a rule could in principle appear in both lists if hand-edited,
	 * so identity keys avoids collapsing them). Every other id-aware helper here derives from this map
	 * rather than re-implementing it.
	 */
	public Map<ChecksTargetingRule, String> computeEffectiveIds() {
		// Exempt rules come first, so they win ties. With blank-id rules for check X in both
		// lists, the exempt one gets "X" and the restrict one gets "X-2".
		List<ChecksTargetingRule> combined = new ArrayList<>(exempt.size() + restrict.size());
		combined.addAll(exempt);
		combined.addAll(restrict);

		// Explicit ids are collected before any default is derived, so a default never takes an id
		// that a later rule sets by hand. With a blank-id rule for X followed by a rule with id
		// "X", the first gets "X-2".
		Set<String> explicitIds = new LinkedHashSet<>();
		for (ChecksTargetingRule rule : combined) {
			if (isSet(rule.getId())) {
				explicitIds.add(rule.getId());
			}
		}

		Map<ChecksTargetingRule, String> effectiveIds = new IdentityHashMap<>(combined.size());
		Set<String> assigned = new LinkedHashSet<>();
		for (ChecksTargetingRule rule : combined) {
			String id;
			if (isSet(rule.getId())) {
				// Explicit ids are used unchanged, even when two rules share one or it has
				// surrounding spaces.
				id = rule.getId();
			} else {
				id = deriveDefaultId(rule.getCheckName(), explicitIds, assigned);
			}
			effectiveIds.put(rule, id);
			assigned.add(id);
		}
		return effectiveIds;
	}

	/**
	 * Finds a rule anywhere in this file (the {@link #exempt} list, else the {@link #restrict} list) by
	 * its EFFECTIVE id -- see {@link #computeEffectiveIds()} for the derivation -- or
	 * {@link Optional#empty()} if no rule has that id. The match is case-insensitive.
	 */
	public Optional<RuleLocation> findByEffectiveId(String id) {
		Map<ChecksTargetingRule, String> byRule = computeEffectiveIds();
		for (ChecksTargetingRule rule : exempt) {
			// id must be non-null. Ids are assigned case-sensitively but matched here
			// case-insensitively, so "X" and "x" can coexist and the first one in
			// exempt-then-restrict order wins.
			if (id.equalsIgnoreCase(byRule.get(rule))) {
				return Optional.of(new RuleLocation(RuleListType.EXEMPT, rule));
			}
		}
		for (ChecksTargetingRule rule : restrict) {
			if (id.equalsIgnoreCase(byRule.get(rule))) {
				return Optional.of(new RuleLocation(RuleListType.RESTRICT, rule));
			}
		}
		return Optional.empty();
	}

	private static boolean isSet(String value) {
		// Whitespace-only counts as unset.
		return value != null && !value.trim().isEmpty();
	}

	/**
	 * The {@code <checkName>} default (or {@code unnamed-check} when no check name is set) is only taken
	 * while it doesn't collide with an explicitly-set id anywhere in the file or with another default
	 * already assigned in this {@link #computeEffectiveIds()} pass (e.g., a second blank-id rule for the
	 * same check); otherwise the smallest free {@code <N>} (N=2,3,...) is used, so no two derived ids
	 * collide with any other id.
	 */
	private static String deriveDefaultId(String checkName, Set<String> explicitIds, Set<String> alreadyAssigned) {
		String base = isSet(checkName) ? checkName : "unnamed-check";
		String candidate = base;
		int suffix = 2;
		// With base "X", explicit {X-2} and assigned {X}, both "X" and "X-2" are taken, so the
		// result is "X-3". The loop ends because both sets are finite.
		while (explicitIds.contains(candidate) || alreadyAssigned.contains(candidate)) {
			candidate = base + "-" + (suffix++);
		}
		return candidate;
	}

}
