/*
 * Serves the block editor and its small HTTP API from one handler. handle redirects the bare root
 * to the editor page, sends a few fixed endpoint paths to their own methods, and streams a
 * classpath resource for any other path. The execute endpoint reads a JSON body with Base64
 * program fields and hands the decoded text to WebServer to parse and store; it can also check the
 * name with Mojang's profile service, and it reports whether the player is online. The log
 * endpoint and the extract helpers read a text body by finding a quoted field marker and cutting
 * up to the next "---". Every branch ends in sendText or sendResource, which send the status and
 * body and close the response; no instance state is shared between requests.
 */
package org.dordedor.blocklyMc.network;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.SneakyThrows;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.dordedor.blocklyMc.settings.Config;
import org.dordedor.blocklyMc.bstats.LanguageStats;
import org.dordedor.blocklyMc.storage.CommandStorage;

public class WebHttpHandler implements HttpHandler  {
	

 
	private static final String MANAGER_PATH = "/MANAGER";
	private static final String WORLDS_PATH = "/WORLDS";
	private static final String EXE_PATH = "/EXE";
	private static final String LOG_PATH = "/LOG";
	private static final String IMG_PATH = "/IMG";
	private static final String EXL_PATH = "/EXL";
	private static final String EXF_PATH = "/EXF";
	/**
	 * resolveExamplePath searches the full request URI for this marker. The example path starts
	 * one character after it, which skips a separator such as '='.
	 */
	private static final String EXAMPLE_MARKER = "EF";
	
	// Example listing parameters
	private static final Character LIST_END = ';';
	/**
	 * handleListExamples joins entries of one category with this and ends each category's run with
	 * LIST_END. For example, category a holding x.png and y.png, then b holding z.png, gives
	 * "examples/a/x,examples/a/y;examples/b/z;".
	 */
	private static final Character LIST_SEPARATOR = ',';
	
	// Buffer size for file operations - 500KB
	private static final int MAX_BUFFER_BYTES = 512000;
	
	// Mojang API configuration
	private static final String MOJANG_PROFILE_URL = "https://api.mojang.com/users/profiles/minecraft/";
	
	// Error messages for resource loading
	private static final String RESOURCE_LOAD_ERROR = "Could not load the requested resource: ";
	private static final String RESOURCE_TYPE_ERROR = "Could not load the resource type: ";
	private static final String RESOURCE_RETURN_ERROR = "Could not return the resource: ";
	private static final String RESPONSE_ERROR = "Error Responding: ";
	
	// HTTP status codes
	private static final int HTTP_NOT_FOUND = 404;
	private static final int HTTP_BAD_REQUEST = 400;
	private static final int HTTP_OK = 200;
	
	// Path prefixes for examples and images
	private static final String EXAMPLES_DIR = "examples/";
	private static final String IMAGES_DIR = "images/";
	/**
	 * The leading "./" makes this path resolve against the server process's working directory, not
	 * against the plugin jar.
	 */
	private static final String EXAMPLES_PATH = "./plugins/visualmodder/resources/" + EXAMPLES_DIR;
	public static final String IMAGES_PATH = "./plugins/visualmodder/resources/" + IMAGES_DIR;
	
	// File extensions
	public static final String PNG_EXTENSION = ".png";
	
	// Response status prefixes
	private static final String ERROR_PREFIX = "ERROR:";
	private static final String WARN_PREFIX = "WARN:";
	private static final String OK_PREFIX = "OK:";
	private static final String UNKNOWN_PLAYER_PREFIX = "UNKNOWN_PLAYER:";
	
	// Special paths
	private static final String EDITOR_PAGE = "/editor/minecraft/index.html";
	
	// MIME type detection constants
	private static final String JAVASCRIPT_MIME = "text/javascript";
	private static final String JSON_MIME = "application/json";
	private static final String CSS_MIME = "text/css";
	private static final String ICON_MIME = "application/octet-stream";
	private static final String XICON_MIME = "image/x-icon";
	
	// HTTP request field markers
	private static final String EXECODE_FIELD = "\"EXECODE\"";
	private static final String XMLCODE_FIELD = "\"XMLCODE\"";
	private static final String PLAYER_NAME_FIELD = "\"Playername\"";
	private static final String LANG_FIELD = "\"langsel\"";
	private static final String FTP_LINK_FIELD = "\"FtpLink\"";
	
	private static final Logger LOGGER = Logger.getLogger(WebHttpHandler.class.getName());

	// End marker of a field value in the request body
	private static final String BOUNDARY = "---";

	/**
	 * Handles incoming HTTP requests and routes them to appropriate handlers.
	 * 
	 * Routes can be:
	 * - Root: Redirects to editor page
	 * - Execute: Compiles and stores player's program
	 * - Log: Reads log response
	 * - Image: Returns an example image
	 * - List Examples: Returns list of available examples
	 * - Find Examples: Returns example XML file
	 * - Other: Returns resource from the classpath
	 */
	@Override
	public void handle(HttpExchange exchange)  {
		
		
		// This string still carries any query. So the root test below matches only an empty URI or
		// a bare "/", and "/?x" goes on to the endpoint switch.
		String requestPath = exchange.getRequestURI().toString();

		// Handle root path: redirect to editor
		if (requestPath==null || requestPath.isEmpty() || requestPath.trim().equals("/")) {
			Headers hdrs = exchange.getResponseHeaders();
           	hdrs.add("Location", EDITOR_PAGE);
        	try {
        		// A length of -1 sends the 302 with no body, so the exchange is closed right after
        		// and nothing is written.
        		exchange.sendResponseHeaders(HttpURLConnection.HTTP_MOVED_TEMP, -1);
        	} catch (IOException e) {
        		LOGGER.log(Level.INFO,"redirect failed ");
        	}
            exchange.close();
            return;
		
		}

		// Extract endpoint path (remove query params)
		String endpointPath = requestPath;
		int questionMarkIdx = requestPath.indexOf('?');
		if (questionMarkIdx >= 0) {
			// Only the part before '?' is matched against the endpoints. The EXF case still passes
			// the full URI, because the example name sits in the query.
			endpointPath = requestPath.substring(0, questionMarkIdx).trim();
		}
	
			// A handler that has answered returns at once. An exception from any of them is logged
			// with the URI and closes the exchange without a written response.
			try {
				// Route requests to appropriate handlers based on endpoint path
				switch (endpointPath) {
				case EXE_PATH:
					// Compile and store player's visual program
					handleExecute(exchange);
					return;
				case LOG_PATH:
					// Return console/log content
					handleLog(exchange);
					return;
				case IMG_PATH:
					// Return example preview image
					new ImageHandler().sendImage(exchange);
					return;
				case EXL_PATH:
					// Return list of available example projects
					handleListExamples(exchange);
					return;
				case EXF_PATH:
					// Return example XML file
					String examplePath = resolveExamplePath(requestPath);
					// false makes sendResource open the resolved path on the file system instead
					// of looking it up on the classpath.
					sendResource(exchange,examplePath, false);
					return;
				}

	
				// Default: serve file from resources
				sendResource(exchange,endpointPath, true);

			} catch (Exception e) {
				LOGGER.warning("requested url was="+requestPath);
	    		e.printStackTrace();
	    		exchange.close();
			}
		
	}


	/**
	 * Handles log retrieval from player's file storage.
	 * 
	 * <p>Extracts player name from request and returns console/log content.</p>
	 * 
	 * @param exchange HTTP exchange
	 */
	private void handleLog(HttpExchange exchange) {
		// The status stays 200 for a missing name and for a failed read. Only a method other than
		// POST gets 400.
		int code = HTTP_OK;
		String content = "";
		
		// Check for POST method
		if (!"post".equalsIgnoreCase(exchange.getRequestMethod())) {
			// invalid call method
			code = HTTP_BAD_REQUEST;
			content = ERROR_PREFIX+"invalid call";
		}
			
		else {
			try {
				String reqbody = readRequestBody(exchange);
				
				// Extract player name from request body
				int index_in = reqbody.indexOf(PLAYER_NAME_FIELD);
				if (index_in == -1) {
					content = ERROR_PREFIX + " Missing player name";
					sendText(exchange,content, code);
					return;
					}
			
				// Read log from file storage using player's name
				content = CommandStorage.getLog(reqbody.substring(index_in+PLAYER_NAME_FIELD.length(), reqbody.indexOf("---", index_in)).trim());
			} catch (Exception e) {
				e.printStackTrace();
				// The exception message becomes the response body, still sent with status 200.
				content = e.getMessage();
			}
		}
	
		sendText(exchange,content, code);
	}
	

	/**
	 * Handles the "EXL" (EXample List) request - returns list of available example projects.
	 * 
	 * <p>Scans example directories and returns a list of available project names
	 * that have corresponding PNG preview images.</p>
	 * 
	 * @param exchange HTTP exchange
	 */
	private void handleListExamples(HttpExchange exchange){
		StringBuffer contentBuf = new StringBuffer();
		
		// Scan root example directory
		File root = new File(EXAMPLES_PATH);
            // listFiles gives entries in no guaranteed order, so the order of categories and
            // examples in the list can differ between platforms.
            for (final File fileEntry : root.listFiles()) {
            	if (fileEntry.isDirectory()) {
            		String exampleCategory = fileEntry.getName();
            		
            		// Scan project directories within category
            		File exampleDir = new File(EXAMPLES_PATH+"/"+exampleCategory);
            		// Only the direct children of each category are scanned. A file counts as an
            		// example only through its .png, and the name sent is the png name without its
            		// extension.
            		for (final File exampleFile : exampleDir.listFiles()) {
            			String filename = exampleFile.getName();
            			
            			// Only include files with PNG preview images
            			if (filename.endsWith(PNG_EXTENSION)) {
            				if (contentBuf.length() >0) {
            					// A separator is added only inside a run. Right after a LIST_END
            					// the next category starts without a comma.
            					if (contentBuf.charAt(contentBuf.length()-1) != LIST_END.charValue())
            						contentBuf.append(LIST_SEPARATOR);
            				}
            				// Build: EXAMPLES_DIR + category + "/" + basename
            				contentBuf.append(EXAMPLES_DIR+exampleCategory+"/"+filename.substring(0, filename.length()-PNG_EXTENSION.length()));
            			}
            		}
            		
            		// Add list terminator
            		if (contentBuf.length() >0) {
        				// This runs once per category whenever the buffer is non-empty. A category
        				// with no png that follows a filled one therefore adds a second ';' in a
        				// row.
        				contentBuf.append(LIST_END);
            		}
            	}
            }


        sendText(exchange,contentBuf.toString(), HTTP_OK);
	}

	
	
	/**
	 * Resolves example path from request URL.
	 * 
	 * @param urlPath Request path (must contain EXAMPLE_MARKER)
	 * @return Relative path to plugin resources, or null if the marker is missing
	 */
	private String resolveExamplePath(String urlPath) {
		int foundIdx = urlPath.indexOf(EXAMPLE_MARKER);
		if (foundIdx  >-1 ) {
            // For example, "/EXF?EF=examples/cat/proj.xml" gives foundIdx 5 and startIdx 8. The
            // substring then runs from "examples" up to the first '.' after the marker plus four
            // characters, which covers ".xml".
            int startIdx = foundIdx +EXAMPLE_MARKER.length()+1;
            
            // Take the path after the marker up to a three-letter extension, drop "..", keep its last three parts
            String examplePath = urlPath.substring(startIdx, urlPath.indexOf(".",foundIdx )+4).trim().replaceAll("\\.\\.", "");
            File f = new File(examplePath);
            String dirname = f.getParentFile().getName();
            // Continuing the example, the grandparent, the parent and the file name rebuild
            // "examples/cat/proj.xml". The path must have at least two directory levels for both
            // getParentFile calls to return a directory.
            String fpath = f.getParentFile().getParentFile().getName()+"/"+dirname+"/"+f.getName(); 	
            
            return "./plugins/visualmodder/resources/"+fpath;

		}
		else {
			LOGGER.log(Level.INFO,"could not find example name in url: "+urlPath);
		}
		
		return null;
	}


	/**
	 * Handles the "EXE" execute endpoint.
	 * 
	 * <p>Receives compiled program from the web-based editor:
	 * <ul>
	 * <li>Decodes base64-encoded program code</li>
	 * <li>Stores commands and program locally</li>
	 * <li>Validates player name via Mojang API</li>
	 * <li>Returns player online status</li>
	 * </ul>
	 * </p>
	 * 
	 * @param exchange HTTP exchange
	 */
	private void handleExecute(HttpExchange exchange)  {
		String content;
		int code = HTTP_OK; 
		if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
			try  {
				String requestBody ;
				
				// Read JSON body from request
				requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8); 
				// playerName, execode_b64 and xmlcode_b64 are required, and getString throws if
				// any is missing, which ends in the 400 branch below. langsel is optional and
				// defaults to "".
				JSONObject json = new JSONObject(new JSONTokener(requestBody));
				
				// Files and storage are keyed by the lowercased name. isPlayerOnline compares
				// without case, so "Steve" online still matches "steve".
				String playername = json.getString("playerName").trim().toLowerCase();
				String lang = json.optString("langsel", "");
				String b64exe = json.getString("execode_b64");
				String b64xml = json.getString("xmlcode_b64");

				// Validate sizes
				if (b64exe.length() > 1_000_000 || b64xml.length() > 1_000_000) {
					code=HTTP_BAD_REQUEST;
					sendText(exchange,ERROR_PREFIX+" Program too long. Max is 1000000 chars", code);
					return;
				}
				
				// Decode base64
				String execode;
				String xmlcode;
				try {
					execode = new String(Base64.getDecoder().decode(b64exe), StandardCharsets.UTF_8);
					xmlcode = new String(Base64.getDecoder().decode(b64xml), StandardCharsets.UTF_8);
				} catch (IllegalArgumentException iae) {
					code=HTTP_BAD_REQUEST;
					sendText(exchange,ERROR_PREFIX+" Invalid Base64 encoding", HTTP_BAD_REQUEST);
					return;
				}
			
				// Store commands and save program locally in every case
				boolean commandsStored = WebServer.storeCommands(playername,execode.trim());
				WebServer.saveProgram(playername, xmlcode);
				LOGGER.fine("Stored command for player: " + playername +" ip="+exchange.getRemoteAddress().getAddress().getHostName()+" port="+exchange.getRemoteAddress().getPort()+" LANG="+lang);
				
				// Log statistics
				LanguageStats.setPlayerLanguage(playername, lang);
				
				// Validate player name via Mojang (unless disabled in config)
				if (!Config.isNameValidationDisabled() && !isMojangPlayer(playername)) {
					content = UNKNOWN_PLAYER_PREFIX+" This player is unknown at Mojang";
				}
				else if (!commandsStored) {
					content=ERROR_PREFIX+" Could not store the command file";

				}
				else {
					// Check if player is online and compile response
					if (isPlayerOnline(playername)) {
						content = OK_PREFIX+" "+"Player is online";
					}
					else {
						content = WARN_PREFIX+" Player not online"; 
					}	

					
				}
				

			} catch (Exception e) {
				// Any failure from here, including JSON errors and storage exceptions, answers
				// with 400 and the exception message after the ERROR prefix.
				LOGGER.log(Level.SEVERE,"Execution failed", e);
				content = ERROR_PREFIX+" "+e.getMessage();
				code = HTTP_BAD_REQUEST;
			}
			

			
		} else {
			// invalid call method
			sendText(exchange,"invalid "+"call", HTTP_BAD_REQUEST);
			return;
		}
		LOGGER.log(Level.FINE,"response to http call is: "+ content);
        sendText(exchange,content, code);
	}

	/**
	 * Validates player name against Mojang's profile API.
	 * 
	 * <p>Makes a GET request to api.mojang.com/users/profiles/minecraft/playername
	 * to verify if a player with that name exists (HTTP 200 = exists).</p>
	 * 
	 * @param playerName Player name to validate
	 * @return true if player exists, false otherwise
	 */
	private boolean isMojangPlayer(String playerName) {
        // Encoding keeps characters such as spaces or '/' in the name from changing the URL path.
        String urlString = MOJANG_PROFILE_URL + URLEncoder.encode(playerName, StandardCharsets.UTF_8);
        URL url;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e1) {
    		LOGGER.log(Level.INFO,"malformed url: "+urlString);
    		return false;
		}

        HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
    		LOGGER.log(Level.INFO,"cannot connect to mojang: "+e.getMessage());
    		return false;
		}
        try {
			conn.setRequestMethod("GET");
		} catch (ProtocolException e) {
    		LOGGER.log(Level.INFO,"web protocol error: "+e.getMessage());
    		return false;

		}
        // Each timeout is 2000 ms, so one check can block a worker thread for about four seconds
        // before it counts as a failure.
        conn.setConnectTimeout(2000);
        conn.setReadTimeout(2000);

        int response =-1;
		try {
			// getResponseCode opens the connection and sends the request. Any I/O error or timeout
			// here makes the name count as unknown.
			response = conn.getResponseCode();
		} catch (IOException e) {
    		LOGGER.log(Level.INFO,"cannot get response from mojang: "+e.getMessage());
    		return false;
		} finally {
            // The finally block disconnects on both the success path and the error path, before
            // the code is examined.
            conn.disconnect();
		}
		
    		LOGGER.log(Level.INFO,"response from mojang is: "+response+" and should be "+HTTP_OK);

        // Only exactly 200 counts as an existing player. Any other status, and every error path
        // above, returns false, which handleExecute reports as an unknown player.
        if(response == HttpURLConnection.HTTP_OK) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Checks if a player is currently online on the Minecraft server.
	 * 
	 * @param playerName Player name to check
	 * @return true if player is online, false otherwise
	 */
	protected boolean isPlayerOnline(String playerName) {
		boolean online = false;
		// The scan stops at the first name that matches without regard to case. An empty server
		// returns false.
		Collection<? extends Player> players = Bukkit.getOnlinePlayers();
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(playerName)) { 
				online = true;
				break;
			}
		}
		return online; 
	}
	
	/**
	 * Reads the complete request body as a string.
	 * 
	 * @param exchange HTTP exchange
	 * @return Request body content
	 * @throws Exception if reading fails
	 */
	@SneakyThrows
	protected String readRequestBody(HttpExchange exchange) {
		
		// @SneakyThrows lets the checked exceptions from this method reach callers without a
		// throws clause; handleLog catches them.
		InputStreamReader isr = new InputStreamReader(exchange.getRequestBody(),"utf-8");
		BufferedReader reader = new BufferedReader(isr);
		 String line=null;
		 StringBuffer retval = new StringBuffer();
		 try {
			 line = reader.readLine();
			 while (line != null) {
				 // Every line, the last included, is followed by "\n". CRLF bodies become LF, and
				 // an empty body gives "".
				 retval.append(line);
				 retval.append("\n");
				 line = reader.readLine();
			 }
		 }
		 catch (Exception e) {
			 // line holds the last line read successfully, or null if the first read failed.
			 LOGGER.warning("Error loading request. I received:\n"+line);
			 throw e;
		 }
		 return retval.toString();
	}
	
	/**
	 * Extracts FTP link from POST request body.
	 * 
	 * <p>Searches for the FTP_LINK_FIELD marker and extracts the link value up to
	 * the BOUNDARY marker.</p>
	 * 
	 * @param reqbody Request body
	 * @return FTP link URL, or null if not found
	 */
	protected String extractFtpLink(String reqbody) {
		String content = null;
		int index_in = reqbody.indexOf(FTP_LINK_FIELD);
		if (index_in > -1) {
			// The value runs from just after the quoted marker to the first BOUNDARY after the
			// marker's start, trimmed. null means the marker was not present.
			content = reqbody.substring(index_in+FTP_LINK_FIELD.length(), reqbody.indexOf(BOUNDARY, index_in)).trim();
			}
		return content;
	}
	
	/**
	 * Extracts the selected language code from POST request body.
	 * 
	 * <p>Searches for the LANG_FIELD marker and extracts the language value up to
	 * the BOUNDARY marker. Returns "unknown" if not found.</p>
	 * 
	 * @param reqbody Request body
	 * @return Language code, or "unknown" if not found
	 */
	protected String extractLanguage(String reqbody) {
		// "unknown" is returned only when the marker is absent. A present but blank value yields
		// "".
		String content = "unknown";
		int index_in = reqbody.indexOf(LANG_FIELD);
		if (index_in > -1) {
			content = reqbody.substring(index_in+LANG_FIELD.length(), reqbody.indexOf(BOUNDARY, index_in)).trim();
			}
		return content;
	}	

	
	/**
	 * Serves a resource file (HTML, CSS, JS, image, etc.) to the client.
	 * 
	 * @param exchange HTTP exchange
	 * @param path Resource path
	 * @param isClasspathResource true to load from classpath, false to load from file system
	 */
	@SneakyThrows
	private void sendResource(HttpExchange exchange, String path, boolean isClasspathResource) {	
		// Detect MIME type from file extension
		String mimeType = probeMimeType(path);
		
		if (path.startsWith(EDITOR_PAGE)) {
    		LOGGER.log(Level.INFO,"loaded "+path +" page for ip "+exchange.getRemoteAddress().getAddress().getHostName()+" and port "+exchange.getRemoteAddress().getPort());
		}
		
		OutputStream out = null;
		try {
			Headers headers = exchange.getResponseHeaders();
			
			// A path whose type cannot be determined is refused with 404 before any file or
			// classpath lookup.
			if (mimeType != null) {
				// Set content type and open response stream
				headers.set("Content-Type", mimeType);
				out = exchange.getResponseBody();
				InputStream in;
				
				// Load from classpath or file system
				if (isClasspathResource) {
					// The request path starts with '/', so getResource resolves it from the root
					// of the classpath, not from this class's package.
					URL url = getClass().getResource(path);
					in = null;
					if  (url!=null) 
						in = url.openStream();
				}
				else  {
					in = Files.newInputStream(Paths.get(path));
				}
				
				if (in != null) {
					// A length of 0 selects chunked transfer, so the file size need not be known
					// before streaming.
					exchange.sendResponseHeaders(HTTP_OK, 0);

					// Stream file content to client
				    byte[] buffer = new byte[MAX_BUFFER_BYTES];
				    int count = 0;
				    try {
			        // read returns -1 only at the end of the stream. A zero-length read just loops
			        // again.
			        while ((count = in.read(buffer)) >= 0) {
			        	out.write(buffer,0,count);
			        }
				    } finally {
				    	in.close();
				    }
					// Closing the response body ends the chunked response and completes the
					// exchange.
					out.close();
					}
				else {
	        		LOGGER.log(Level.INFO,RESOURCE_LOAD_ERROR + path);
			        sendText(exchange,RESOURCE_LOAD_ERROR + path, HTTP_NOT_FOUND);
					}
				}
			else {
        		LOGGER.log(Level.WARNING,RESOURCE_TYPE_ERROR + path);
		        sendText(exchange,RESOURCE_TYPE_ERROR + path, HTTP_NOT_FOUND);
			}
		} catch (IOException e) {
    		LOGGER.log(Level.SEVERE,RESOURCE_RETURN_ERROR+path);
	        
	        try {
	        	// If the 200 headers were already sent, this second response fails too. The inner
	        	// catch then only logs it and closes the stream.
	        	sendText(exchange,RESOURCE_RETURN_ERROR+path, HTTP_NOT_FOUND);
		    } catch (Exception e2) {
			    	LOGGER.log(Level.SEVERE,RESPONSE_ERROR + e2.getMessage());
			    	if (out!=null) {
			    		out.close();
			    		}
			}
		}
		
	}
	
	/**
	 * Detects the MIME type for a file based on its extension.
	 * 
	 * @param path File path
	 * @return MIME type, or null if unknown
	 */
	private String probeMimeType(String path) {
		String mimeType = null;
		try {
			// probeContentType depends on the platform's installed detectors and may return null.
			// The suffix checks below cover the web file types this editor serves.
			mimeType = Files.probeContentType(new File(path).toPath());
			
			// Fallback detection for common web files
			if (mimeType == null) {
				if (path.endsWith(".js")) {
		    		mimeType=JAVASCRIPT_MIME;
				} else if  (path.endsWith(".js.map")) {
		    		mimeType=JSON_MIME;
				} else if  (path.endsWith(".css")) {
		    		mimeType=CSS_MIME;
				} else if (path.endsWith(".cur")) {
					mimeType=ICON_MIME;
				} else if (path.endsWith(".ico")) {
					mimeType=XICON_MIME;
				}
				
			}


			if (mimeType == null) {
	    		LOGGER.warning("requested unknown filetype for url "+ path);
			}
		} catch (IOException e) {
    		LOGGER.warning("File type not detected for "+path);
		}
		return mimeType;
	}
	
	/**
	 * Sends a text response to the HTTP client.
	 * 
	 * @param exchange HTTP exchange
	 * @param content Response body text
	 * @param code HTTP status code
	 */
	@SneakyThrows
	private void sendText(HttpExchange exchange, String content, int code) {
		// The length sent is the UTF-8 byte count, not the character count. For example, "é" is
		// one character but two bytes.
		byte[] bytes = content.getBytes(StandardCharsets.UTF_8); 
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);            
        // Closing the stream in try-with-resources completes the exchange, so no caller closes it
        // again.
        try (OutputStream os = exchange.getResponseBody()) {
        	os.write(bytes);
        }
		LOGGER.info("Returned " + bytes.length + " bytes with code "+code);
    }

	


}
