package org.dordedor.blocklyMc.events;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.dordedor.blocklyMc.EntityTracker;
import org.dordedor.blocklyMc.VisualModderPlugin;

/**
 * Shows the entity's EntityTracker tag as a series of custom-name captions, one clause every 1.8
 * seconds. Afterwards it restores the name and AI state it found at construction. As it sleeps
 * between captions it runs off the server thread, and hands each change of the entity to the
 * server thread.
 */
public class MobTalkTask extends BukkitRunnable {

    private static final String BLANK_TEXT = " ";
    private static final int TALK_INTERVAL_MS = 1800;

    public static final String SENTENCE_SPLIT_REGEX = "\\.";
    public static final String CLAUSE_SEPARATOR = ",";
    public static final String TALK_MARKER = "\uD83D\uDCAC";

    private static final Logger LOGGER = Logger.getLogger(MobTalkTask.class.getName());

    LivingEntity talker = null;
    Player targetPlayer = null;
    boolean originalAI = false;
    String originalName = null;

    /**
     * AI state and name are captured here, before run changes them, so the finally block restores
     * what was there before.
     */
    public MobTalkTask(LivingEntity talker) {
        this.talker = talker;
        originalAI = this.talker.hasAI();
        originalName = this.talker.getCustomName();
    }

    @Override
    public void run() {
        // only entities marked as talking
        if (originalName == null || !originalName.contains(TALK_MARKER)) {
            return;
        }
        // With AI off the entity stays still while its captions play.
        Bukkit.getScheduler().runTask(VisualModderPlugin.getPlugin(), () -> talker.setAI(false));
        String text = EntityTracker.getTag(talker);
        if (text != null) {
            // entity should talk
            try {
                // split text at sentence boundaries
                String[] pieces = text.split(SENTENCE_SPLIT_REGEX);
                for (String piece : pieces) {
                    // split text at clause boundaries
                    String[] items = piece.split(CLAUSE_SEPARATOR);
                    for (String item : items) {
                        // replace empty items with a blank
                        if (item.length() == 0) {
                            // An empty clause, as in "a,,b", shows a single space for one
                            // interval.
                            item = BLANK_TEXT;
                        }
                        String caption = item;
                        Bukkit.getScheduler().runTask(VisualModderPlugin.getPlugin(), () -> talker.setCustomName(caption));
                        Thread.sleep(TALK_INTERVAL_MS);
                    }                        
                }
            } catch (InterruptedException ex) {
                // ignore
            } finally {
                // Runs on interruption too, so the entity never stays frozen or keeps a caption.
                Bukkit.getScheduler().runTask(VisualModderPlugin.getPlugin(), () -> {
                    talker.setAI(originalAI);
                    talker.setCustomName(originalName);
                });
            }
        } else {
            Bukkit.getScheduler().runTask(VisualModderPlugin.getPlugin(), () -> talker.setAI(originalAI));
            LOGGER.warning("talking entity " + talker.getType() + " has no text attached and cannot talk");
        }
    }

}
