// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Shares the handler list of EntityDamageEvent, so its handlers get these too. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {

    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause) {
        super(damagee, cause);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
