package org.dordedor.blocklyMc;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class EntityTracker {
    private static final Logger LOGGER = Logger.getLogger(EntityTracker.class.getName());

    private static HashMap entitiesByKey = new HashMap();

// adds an entity to a tracking queue. The oldest entity in the queue is removed if
// the number of tracked entities goes over the maximum
// the key parameter let you define different tracking queues
    public static void track(String key, Entity entity, Integer maxEntities) {
        List entityList = (List) EntityTracker.entitiesByKey.get(key);
        if(entityList != null) {
            // make a copy of the values, so a new queue can be built from them
            Entity[] existingEntities =  (Entity[]) entityList.toArray(new Entity[0]);
            entityList = new LinkedList();
            // copy over only entities still alive
            for(int i=0; i<existingEntities.length ; i++) {
                if(!existingEntities[i].isDead()) {
                    entityList.add(existingEntities[i]);
                }
            }
            entityList.add(entity);
            if(entityList.size() > maxEntities) {
                // remove oldest entity to make space within the max limit
                // we use the head of the list as the oldest because new entries are added to the tail
                Entity oldEntity = (Entity) entityList.get(0);
                // The removed entity stays in the stored list until a later call drops it as dead.
                oldEntity.remove();
            }
            entitiesByKey.put(key, entityList);
        }
        else {
            entityList = new LinkedList();
            entityList.add(entity);
            EntityTracker.entitiesByKey.put(key, entityList);
        }
    }

    public static void addTag(LivingEntity le, String tag) {
        le.addScoreboardTag(tag);
    }

    /**
     * Returns null unless the entity has exactly one scoreboard tag; more than one tag is also
     * logged.
     */
    public static String getTag(LivingEntity le) {
        String firstTag = null;
        Set tagSet = le.getScoreboardTags();
        if(tagSet != null) {
            if(tagSet.size() == 1) {
                // only return valid tag when there is only one
            firstTag = (String) (tagSet.toArray())[0];
            }
            else if(tagSet.size() > 1) {
                LOGGER.severe("Entity has multiple scoreboard tags. This is inconsistent for storing metainfo");
            }
        }
        return firstTag;
    }    
}
