package org.dordedor.blocklyMc.c;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.StringBuilderWriter;

/**
 * Builds per-language message files by joining a Blockly message file, shortened Minecraft lang
 * entries and a second message file.
 */
public class LangFileBuilder {

	private static String indexPath = 
		"C:\\Users\\devuser\\AppData\\Roaming\\.minecraft\\assets\\indexes\\29.json";
	private static String objectsPath =
		"C:\\Users\\devuser\\AppData\\Roaming\\.minecraft\\assets\\objects\\";

	/**
	 * Maps a Minecraft lang file name to the code used for output file names, so "zh_cn" gives
	 * "zh-hans.json". A code missing here yields "null.json" in main.
	 */
	private static final Map localeCodes = new HashMap();
	
	static
	{
		// FileName, languageCode
		localeCodes.put("ar_sa", "ar"); // Arabic (Saudi Arabia)
		localeCodes.put("cs_cz", "cs"); //"Czech (Czechia)"
		localeCodes.put("da_dk", "da");
		localeCodes.put("de_de", "de");
		localeCodes.put("el_gr", "el");
		localeCodes.put("es_es", "es");
		localeCodes.put("et_ee", "et");
		localeCodes.put("fa_ir", "fa");
		localeCodes.put("fr_fr", "fr");
		localeCodes.put("he_il", "he");
		localeCodes.put("hr_hr", "hr");
		localeCodes.put("hu_hu", "hu");
		localeCodes.put("is_is", "is");
		localeCodes.put("it_it", "it");
		localeCodes.put("ja_jp", "ja");
		localeCodes.put("ko_kr", "ko");
		localeCodes.put("mk_mk", "mk");
		localeCodes.put("ms_my", "ms");
		localeCodes.put("nl_nl", "nl");
		localeCodes.put("no_no", "nb");
		localeCodes.put("pl_pl", "pl");
		localeCodes.put("pt_br", "pt-br");
		localeCodes.put("ro_ro", "ro");
		localeCodes.put("ru_ru", "ru");
		localeCodes.put("sk_sk", "sk");
		localeCodes.put("sv_se", "sv");
		localeCodes.put("ta_in", "ta");
		localeCodes.put("th_th", "th");
		localeCodes.put("tr_tr", "tr");
		localeCodes.put("uk_ua", "uk");
		localeCodes.put("vi_vn", "vi");
		localeCodes.put("zh_cn", "zh-hans"); // Chinese (Simplified, China)
		localeCodes.put("zh_tw", "zh-hant"); // Chinese (Traditional)
		localeCodes.put("az_az", "az"); //"Azerbaijani (Azerbaijan)",
		localeCodes.put("be_by", "be"); //"Belarusian (Belarus)",
		localeCodes.put("bg_bg", "bg"); //"Bulgarian (Bulgaria)",
		localeCodes.put("fi_fi", "fi"); //"Finnish (Finland)",
		localeCodes.put("hi_in", "hi"); //"Hindi (India)",
		localeCodes.put("hy_am", "hy"); //"Armenian (Armenia)",
		localeCodes.put("id_id", "id"); //"Indonesian (Indonesia)",
		localeCodes.put("ig_ng", "ig"); //Igbo (Nigeria)
		localeCodes.put("kn_in", "kn"); //Kannada (India)
		localeCodes.put("lo_la", "lo"); //"Lao (Laos)",
		localeCodes.put("lt_lt", "lt"); //"Lithuanian (Lithuania)",
		localeCodes.put("lv_lv", "lv"); //"Latvian (Latvia)",
		localeCodes.put("sl_si", "sl"); //"Slovenian (Slovenia)",
		localeCodes.put("sq_al", "sq"); //"Albanian (Albania)",
		localeCodes.put("sr_cs", "sr"); //"Serbian",
		localeCodes.put("fil_ph", "tl"); //"Filipino (Philippines)",
		localeCodes.put("yo_ng", "yo"); //Yoruba (Nigeria)
	}
	
	/**
	 * Scans the asset index and returns a map from lang code to object path, only for codes in
	 * targetLanguages. On a read error it prints the message and returns whatever was found so
	 * far.
	 */
	public static Hashtable findLangFiles()
	{
		Hashtable<String, String> paths = new Hashtable<String, String>();
		
		// List of language codes to look for
		Set<String> targetLanguages = new HashSet<>(Arrays.asList(
		"ta_in"
		));
		
		// All known language codes (not used for the lookup)
		Set<String> languages = new HashSet<>(Arrays.asList(
		"ar_sa", "cs_cz", "da_dk", "de_de", "el_gr", "en_us", "es_es",	"et_ee", "fa_ir", 
		"fr_fr", "he_il", "hr_hr", "hu_hu", "is_is", "it_it", "ja_jp", "ko_kr", "mk_mk",
		"ms_my", "no_no", "nl_nl", "pl_pl", 
		"pt_br","ro_ro", "ru_ru", "sk_sk", "sr_rs", "sv_se", "ta_in", "th_th", "tr_tr", 
		"uk_ua", "vi_vn", "zh_cn", "zh_tw",
		
		"az_az", "be_by", "bg_bg", "fi_fi", "hi_in", "hy_am", "id_id", "ig_ng", "kn_in", "lo_la",
        "lt_lt", "lv_lv", "sl_si", "sq_al", "sr_cs" , "fil_ph", "yo_ng"
		));
		
		try (BufferedReader br = new BufferedReader(new FileReader(indexPath, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Split the line by commas
                String[] entries = line.split(",");
                for (String entry : entries) {
                    entry = entry.trim();
                    // Check if the entry matches minecraft/lang/xx_xx.json
                    if (entry.startsWith("\"minecraft/lang/")) {
                        // Extract the language code, which is the part between 'lang/' and '.json'
                        int start = entry.indexOf("lang/") + "lang/".length();
                        int end = entry.lastIndexOf(".json");
                        String langCode = entry.substring(start, end);
                        
                        if (targetLanguages.contains(langCode)) {
                            // Extract the hash value - it's the sixth part when split by quotes
                            String hash = entry.split("\"")[5];
                            
                            // Objects are stored in a folder named after the first two characters of the hash
                            String fullPath = objectsPath + hash.charAt(0) + hash.charAt(1) + "\\" + hash;
                            
                            System.out.println(fullPath);
                            paths.put(langCode, fullPath);
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("Error reading the file: " + e.getMessage());
        }
		return paths;
	}
	
	
	/**
	 * Reads a Minecraft lang file. Only block, item and entity lines are returned, each
	 * shortened and ending with a newline.
	 */
	public static String shortenKeys(String langFilePath)
	{
		// Define patterns for matching keys
        Pattern blockPattern = Pattern.compile("\"block\\.minecraft\\.[a-z_]*\":");
        Pattern itemPattern = Pattern.compile("\"item\\.minecraft\\.[a-z_]*\":");
        Pattern entityPattern = Pattern.compile("\"entity\\.minecraft\\.[a-z_]*\":");
		
		StringBuilderWriter sw = new StringBuilderWriter(0);
		
		try (BufferedReader br = new BufferedReader(new FileReader(langFilePath, 
			StandardCharsets.UTF_8))) {

			try(BufferedWriter bw = new BufferedWriter(sw))
			{	
				String line;
				while ((line = br.readLine()) != null) {
					// Skip lines with "pottery_shard"
					if (line.contains("pottery_shard")) {
						continue;
					}
					
					// Apply transformation logic
					Matcher blockMatcher = blockPattern.matcher(line);
					Matcher itemMatcher = itemPattern.matcher(line);
					Matcher entityMatcher = entityPattern.matcher(line);
					
					// Checks run in the order block, item, entity, the first match wins, and lines
					// matching none are dropped. "block.minecraft.stone": becomes "b_stone":. Keys
					// with dots or digits after the prefix do not match [a-z_]* up to the closing
					// quote, so those lines are dropped too.
					if (blockMatcher.find()) {
						line = line.replace("\"block.minecraft.", "\"b_");
						bw.write(line);
						bw.newLine();
					} else if (itemMatcher.find()) {
						line = line.replace("\"item.minecraft.", "\"i_");
						bw.write(line);
						bw.newLine();
					} else if (entityMatcher.find()) {
						line = line.replace("\"entity.minecraft.", "\"e_");
						bw.write(line);
						bw.newLine();
					}
				}
			}
        } catch (IOException e) {
            System.err.println("Error processing files: " + e.getMessage());
        }
	return sw.toString();
	}
	
	// Method to merge JSON objects
    public static String mergeJsonObjects(String json1, String json2) {
        // Remove the opening brace '{' from the second object
        if (json2.startsWith("{"))
            json2 = json2.substring(1);
		// json2 must start with "{" and end with "}" with no surrounding whitespace for the braces
		// to be stripped. One trailing comma before the closing brace is also removed.
		if(json2.endsWith("}"))
			json2 = json2.substring(0, json2.length()-1);
		if(json2.endsWith(","))
			json2 = json2.substring(0, json2.length()-1);
		
        // Find the last closing brace '}' in the first object
        int endIndexJson1 = json1.lastIndexOf('}');
        if (endIndexJson1 == -1) {
            throw new IllegalArgumentException("Invalid JSON object");
        }
        // The comma is added only when json1's body contains a colon, that is, when it already has
        // a member. The check is on the raw text.
        boolean needsComma = json1.substring(0,endIndexJson1).contains(":");
        // Combine the two objects
        StringBuilder combined = new StringBuilder();
        
        // Append the first object without the last closing brace
        combined.append(json1, 0, endIndexJson1);
        if(needsComma)
			combined.append(",\n");
		
        // Append the second object without its opening brace
        combined.append(json2);
        
        // Add the closing brace to finalize the combined object
        combined.append("\n}");
        
        // Splices the text without parsing: {"a":1} and {"b":2} give {"a":1,\n"b":2\n}.
        return combined.toString();
    }
	
	
	/**
	 * For each lang file found, writes <code>.json containing the original message file with its
	 * last character replaced by a comma, then the shortened Minecraft lines, then the second file
	 * without its first character.
	 */
	public static void main(String[] args)
	{
		Hashtable<String, String> langFiles = findLangFiles();
		
		for(Map.Entry<String, String> e: langFiles.entrySet())
		{
			String fileName = localeCodes.get(e.getKey())+".json";
			
			String origFile = "C:\\develop\\git2021\\blockly-1\\msg\\json_original\\"+fileName;
			String vmFile = "C:\\develop\\git2021\\blockly-1\\msg\\json_visualmodder\\"+fileName;
			String outputFile = "C:\\temp\\mcLang\\"+fileName;
			
			
			String mcLang = shortenKeys(e.getValue());
			
			try {
							
			String blocklyLang = Files.readString(Paths.get(origFile), StandardCharsets.UTF_8).trim();
			// Assumes the trimmed file ends with "}", so {"a":1} becomes {"a":1, and the appended
			// entries continue the same object.
			blocklyLang = blocklyLang.substring(0, blocklyLang.length()-1)+",";
			StringBuilder sb = new StringBuilder(blocklyLang);
			sb.append(mcLang);
			String mcLangVM = Files.readString(Paths.get(vmFile), StandardCharsets.UTF_8).trim();
			// Drops the leading "{" so the second file's members continue the object, and its own
			// closing "}" ends the result.
			mcLangVM = mcLangVM.substring(1);
			sb.append(mcLangVM);
			
			Path pp = Paths.get(outputFile);
			// CREATE together with TRUNCATE_EXISTING fully overwrites any earlier output file.
			Files.write(pp,	sb.toString().getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
			} catch(IOException ioe){ ioe.printStackTrace();}	
		}	
	}	
}
