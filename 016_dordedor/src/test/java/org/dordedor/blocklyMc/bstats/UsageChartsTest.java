package org.dordedor.blocklyMc.bstats;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.dordedor.blocklyMc.TestWorld;
import org.junit.jupiter.api.Test;

class UsageChartsTest {

	@Test
	void chartsCountTheOnlinePlayersLanguages() {
		TestWorld test = new TestWorld();
		for (String name : new String[] { "alice", "bob", "carol", "erin" }) {
			test.join(name);
		}
		LanguageStats.setPlayerLanguage("Alice", "ES");
		LanguageStats.setPlayerLanguage("bob", "es");
		LanguageStats.setPlayerLanguage("erin", "es_ar");
		LanguageStats.setPlayerLanguage("carol", "pt_br");
		LanguageStats.setPlayerLanguage("dave", "es");

		Metrics metrics = new Metrics(null, 1234);
		metrics.addCustomChart(new SingleLineChart("lang_group_es",
				() -> LanguageStats.getLanguageCodeCounts().getOrDefault(LanguageCode.ES, 0)));
		metrics.addCustomChart(new SingleLineChart("lang_group_de",
				() -> LanguageStats.getLanguageCodeCounts().getOrDefault(LanguageCode.DE, 0)));
		metrics.addCustomChart(new SimplePie("player_languages", () -> LanguageStats.getPlayerLanguage()));

		assertEquals("{\"service\":{\"id\":1234,\"customCharts\":["
				+ "{\"chartId\":\"lang_group_es\",\"data\":{\"value\":3}},"
				+ "{\"chartId\":\"player_languages\",\"data\":{\"value\":\"es\"}}]}}", metrics.buildReport());
	}
}
