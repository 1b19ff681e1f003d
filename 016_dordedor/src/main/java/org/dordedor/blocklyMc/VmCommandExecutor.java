/*
 * Handles the vm family of commands and their tab completion. onCommand routes every label through
 * dispatch inside a catch-all that reports exceptions and errors to the sender. vm and vmu take
 * the first argument as the script name, -p as the program owner and -m as a time limit. They join
 * the remaining arguments into one string and hand everything to runPython, which checks the
 * sender, resets the player's undo history and runs the script through PythonEngine. The other
 * labels set the player's build speed, show or change the HTTP port, teleport, or log a queue
 * report.
 */
package org.dordedor.blocklyMc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.dordedor.blocklyMc.blockqueue.BlockQueue;
import org.dordedor.blocklyMc.settings.Config;
import org.dordedor.blocklyMc.strings.ScriptNameResolver;
import org.dordedor.python.PythonEngine;

public class VmCommandExecutor implements CommandExecutor, TabCompleter {
   private static final String NO_LICENSES_MESSAGE = "not enough licenses";
   static final String MC_LIBRARY_CLASS = "org.dordedor.blocklyMc.MClibrary";
   private static final double SPEED_FACTOR = 0.5d;
   private static final String LIST_SEPARATOR = ", ";
   private static final String PLAYER_FLAG = "-p";
   private static final String MAX_TIME_FLAG = "-m";
       
   private static final String UNKNOWN_COMMAND_PREFIX = "I can't find your command: ";
   
   private static final String START_TIME_KEY = "startCmdTime";
   private static final String MAX_EXEC_TIME_KEY = "maxExecTime";

   private static final ClassLoader CLASS_LOADER = VisualModderPlugin.class.getClassLoader();
   private static ScriptEngine scriptEngine = null;
   private static HashMap cache = new CommandCache();


   private static final Logger LOGGER = Logger.getLogger(VmCommandExecutor.class.getName());   


   public VmCommandExecutor() {
   }

   /**
    * Returning false after any exception or error lets Bukkit print the command's usage message
    * after the error text.
    */
   @Override
   public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
      try {
         return dispatch(sender, label, args);
      } catch (Exception e) {
         PlayerMessenger.sendMessage(sender, "GENERAL EXCEPTION: " + e.toString());         
         e.printStackTrace();
         return false;
      } catch (Error e) {
         PlayerMessenger.sendMessage(sender, "GENERAL ERROR: " + e.toString());         
         e.printStackTrace();
         return false;
      }
   }

   /**
    * Callers must ensure args has at least one element; runScript checks this before calling.
    */
   protected static String firstArg(String[] args) {
      return args[0];
   }
   
   /**
    * Scans every argument, so -p may appear anywhere. The first -p that has a following value
    * wins, and that value is lowercased. A trailing -p only triggers a message. Without a usable
    * -p, the sender's name is returned in its original case.
    */
   protected static String targetName(String[] args, CommandSender sender) {
      for(int i=0; i<args.length; i++) {
         String arg = args[i];
         if(PLAYER_FLAG.equals(arg)) {
            if(args.length > i + 1) {
               return args[i+1].toLowerCase();
            }
            else {
               PlayerMessenger.sendMessage(sender, "the " + PLAYER_FLAG + " parameter needs to be followed by a name");
            }            
         }
      }
      return sender.getName();
   }
   
   /**
    * Returns the number after the first -m that has a following argument, or null when there is
    * none or it is not an integer; for example, "-m 500" gives 500, while "-m fast" sends a
    * message and gives null.
    */
   protected static Integer parseMaxTime(String[] args, CommandSender sender) {
      Integer value = null;
      for(int i=0; i<args.length; i++) {
         String arg = args[i];
         if(MAX_TIME_FLAG.equals(arg)) {
            if(args.length > i + 1) {
               String valueString = args[i+1];
               try {
                  value = Integer.parseInt(valueString);
               } catch (NumberFormatException e) {
                  PlayerMessenger.sendMessage(sender, "the second parameter is not a number");
               }
               return value;
            }
            else {
               PlayerMessenger.sendMessage(sender, "the " + MAX_TIME_FLAG + " parameter needs to be followed by a number");
            }
         }
      }
      return value;
   }


   /**
    * command is the label the player typed; labels not listed fall through to the unknown-command
    * message.
    */
   protected boolean dispatch(CommandSender sender, String command, String[] args) {
      switch (command) {
      case "vm":
         return runScript(sender, command, args, false);
      case "vmu":
         // vmu calls UndoHistory.undo before anything else. Its result is returned only when no
         // script arguments follow; otherwise the named script also runs and its result is
         // returned.
         return runScript(sender, command, args, UndoHistory.undo(sender));
      case "vmspeed":
         return setSpeed(sender, args);
      case "vmport":
         if (sender.isOp()) {
            // Exactly one argument changes the port through Config; no arguments or several only
            // report the current port.
            if (args == null || args.length != 1)
               PlayerMessenger.sendMessage(sender, "current http port is " + Config.getHttpPort());
            else
               return Config.changePort(sender, args[0]);
            return false;
         } else {
            PlayerMessenger.sendMessage(sender, "You must be OP to change the http port");
            return false;
         }
      case "vmtp":
         return PlayerTeleporter.teleport(sender, args);
      case "vmmonitor":
         if (sender.isOp()) {
            // The report goes to the server log, not to the sender.
            LOGGER.log(Level.INFO, BlockQueue.getMonitorReport());
            return false;
         } else {
            PlayerMessenger.sendMessage(sender, "You must be OP to run this command");
            return false;
         }
      }
      PlayerMessenger.sendMessage(sender, "unknown command");
      return false;
   }
   
   /**
    * Returns true only when a player gives one integer argument. The value is passed to BlockQueue
    * as parsed, and the reply reads back the resulting percent and blocks per run.
    */
   protected boolean setSpeed(CommandSender sender, String[] args) {
      boolean setSpeed = false;
      if(sender instanceof Player) {
         Player player = (Player) sender;
         if(args != null && args.length == 1) {
            String valueString = args[0];
            try {
               int value = Integer.parseInt(valueString);
               BlockQueue.setSpeed(player, value);
               setSpeed = true;
               PlayerMessenger.sendMessage(sender, "Succesfully set speed at " + BlockQueue.getSpeedPercent(player) + "%  - Creating " + BlockQueue.getBlocksPerRun(player) + " block(s) per run");
            } catch (NumberFormatException e) {
               PlayerMessenger.sendMessage(sender, "Invalid value: allowed range is 1-100");
            }            
         }
         else {
            PlayerMessenger.sendMessage(sender, "Expecting one value: allowed range is 1-100");
            PlayerMessenger.sendMessage(sender, "Current speed is " + BlockQueue.getSpeedPercent(player) + "%  - Creating " + BlockQueue.getBlocksPerRun(player) + " block(s) per run");
         }
      }
      else {
         PlayerMessenger.sendMessage(sender, "You must be a player to run this command");
      }
      return setSpeed;
   }

   /**
    * success is the fallback result when there are no arguments: false for vm and the undo result
    * for vmu.
    */
   protected boolean runScript(CommandSender sender, String command, String[] args, boolean success) {
      if(args != null && args.length > 0) {
         String typedName = firstArg(args);
         // The typed name is shown to the player, while the resolved name is the one that runs.
         String scriptName = ScriptNameResolver.resolve(typedName);
         String target = targetName(args, sender);
         Integer maxTime = parseMaxTime(args, sender);
         String allArgs = buildArgString(args);
         String msg = "running command " + command + " " + typedName + " "+ allArgs + "as " + target;
         if(maxTime == null) {
            PlayerMessenger.sendMessage(sender, msg);
         }                  
         else {
            PlayerMessenger.sendMessage(sender, msg + " stop at " + maxTime + " ms");
         }
         success = runPython(scriptName, target, sender, null, allArgs, null, false, maxTime);
      }
      return success;
   }

   /**
    * Joins the arguments after the script name, dropping each -p or -m along with its value.
    * Arguments from one that starts with a quote to one that ends with a quote are joined by
    * spaces, and all others by ", ". For the arguments build a "hello world" -p bob the result is
    * a, "hello world".
    */
   protected String buildArgString(String[] args) {
      StringBuffer allArgs = new StringBuffer();
      boolean quote = false;
      for (int i = 1; i < args.length; i++) {
         String arg = args[i];
         if(arg.equals(PLAYER_FLAG) || arg.equals(MAX_TIME_FLAG)) {
            // The flag's value is skipped along with the flag.
            i++; // skip next
         }
         else {
            if(arg.startsWith("\""))
               quote = true;
            else if(arg.endsWith("\""))
               quote = false;
            allArgs.append(arg);
            if(quote)
               allArgs.append(" ");
            else
               allArgs.append(LIST_SEPARATOR);
         }
      }
      String allArgsString = allArgs.toString();
      // trim a trailing separator, if present
      if(allArgsString.endsWith(LIST_SEPARATOR)) {
         allArgsString = allArgsString.substring(0, allArgsString.length() - LIST_SEPARATOR.length());
      }
      return allArgsString;
   }

   /**
    * Only ScriptException is caught here; other exceptions reach the caller, which on the command
    * path is onCommand's catch-all. failSilently suppresses only the log entry, not the message to
    * the sender.
    */
   public static boolean runPython(String scriptName, String programOwner, CommandSender sender, Location location, Object source, Event event, boolean failSilently, Integer maxTime) {
      boolean success = false;
      Player player = PlayerMessenger.asPlayer(sender);
      if(player != null) {
         // The script runs only while the world's player count is at most Config.getMaxEntities();
         // otherwise the sender gets NO_LICENSES_MESSAGE and the result is false.
         if(player.getWorld().getPlayers().size() <= Config.getMaxEntities()) {
            String cacheKey = player.getName();
            try {
               // The program owner's name is preprocessed and the player's undo history is reset
               // before the run, even for a run that then fails.
               programOwner = EventRegistry.preprocess(programOwner);
               // Undo history is keyed by the executing player's name, not by the program owner.
               UndoHistory.initHistory(cacheKey);
               if(location == null) {
                  // Without a given location, the script starts at the player's position with yaw
                  // and pitch set to 0.
                  location = zeroedLocation(player);
               }               
               PythonEngine.run(player, location, scriptName, source, programOwner, event, failSilently, maxTime);
               success = true;
            } catch (ScriptException e) {
               PlayerMessenger.sendMessage(sender, "SCRIPT ERROR: " + e.toString());
               if(!failSilently)
                  LOGGER.log(Level.WARNING, "Python returned an error:", e);               
            }
         }
         else {
            PlayerMessenger.sendMessage(sender, NO_LICENSES_MESSAGE);            
         }
      }
      else {
         PlayerMessenger.sendMessage(sender, "you must be a player to use this command");     
      }
      return success;
   }
   
   protected static Location zeroedLocation(Player player) {
      // Works on a clone, so the player's own Location object keeps its yaw and pitch.
      Location cloneLocation = player.getLocation().clone();
      cloneLocation.setYaw(0.0f);
      cloneLocation.setPitch(0.0f);
      return cloneLocation;
   }

   /**
    * With no arguments every stored name is offered; with one argument, only names that contain
    * the typed text in any case; with two or more, nothing. Results are sorted in natural,
    * case-sensitive String order, unlike the case-insensitive order of the banner menu.
    */
   @SuppressWarnings("rawtypes")
   @Override
   public List onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
      List completions = new ArrayList();
      if(sender instanceof Player) {
         Player player = (Player) sender;
         switch (alias) {
         case "vm":
            // fall through
         case "vmu":
            // Names come from ScriptNameStore, the same per-player list the banner menu shows; a
            // player without a stored list gets no completions.
            List scriptNames = ScriptNameStore.getList(player.getName());
            if(scriptNames == null)
               scriptNames = new ArrayList();
            if(args.length == 0) {
               for(Object scriptName: scriptNames) {
                  completions.add(scriptName);
               }
            }
            else if(args.length == 1) {
               for(Object scriptName: scriptNames) {
                  if(((String) scriptName).toLowerCase().contains(args[0].toLowerCase())) {
                     completions.add(scriptName);
                  }
               }

            }            
            Collections.sort(completions);
            break;
         }
      }
      return completions;
   }
   
}
