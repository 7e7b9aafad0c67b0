// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {

    public enum SpawnReason {
        /**
         * Only some of Bukkit's spawn reasons are listed; values such as SPAWNER and BREEDING are
         * absent.
         */
        NATURAL, SPAWNER_EGG, EGG, BUILD_SNOWMAN, BUILD_IRONGOLEM, BUILD_WITHER, NETHER_PORTAL, DISPENSE_EGG, CUSTOM, DEFAULT
    }

    private final SpawnReason reason;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) {
        super(entity);
        this.reason = reason;
    }

    public SpawnReason getSpawnReason() {
        return reason;
    }

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
