/*
 * Enforces restrictions on players in Main's shared list. It cancels their block breaks and
 * places, snaps every move back, blocks configured commands, and cancels player-versus-player
 * damage when either side is listed. A listed player who quits is removed and a configured console
 * command runs. The constructor registers the handlers, so creating one instance activates them.
 */
package me.lanlarix.vercode.listeners;

import me.lanlarix.vercode.Main;
import me.lanlarix.vercode.utils.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Listeners implements Listener {

    private Main instance;

    public Listeners(Main instance) {
        this.instance = instance;
        Bukkit.getPluginManager().registerEvents(this, instance);
    }

    @EventHandler
    public void logout(PlayerQuitEvent e) {
        if (instance.sprawdzani.contains(e.getPlayer())) {
            instance.sprawdzani.remove(e.getPlayer());
            // The player is removed first. Then the console command runs with %name% replaced by
            // the name of the player who quit.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), instance.getConfig().getString("listeners.logoutDispatchCommand").replace("%name%",e.getPlayer().getName()));
        }
    }

    @EventHandler
    public void blockbreak(BlockBreakEvent e) {
        if (instance.sprawdzani.contains(e.getPlayer())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void blockplace(BlockPlaceEvent e) {
        if (instance.sprawdzani.contains(e.getPlayer())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void move(PlayerMoveEvent e) {
        Player player = e.getPlayer();
        if (instance.sprawdzani.contains(player)) {
            // The origin keeps the old yaw and pitch, so even turning the head is reverted. The
            // message is resent on every move event.
            e.setTo(e.getFrom());
            player.sendMessage(ChatUtil.color(instance.getConfig().getString("command.checkMessageToPlayer")));
        }
    }

    @EventHandler
    public void cmd(PlayerCommandPreprocessEvent e) {
        Player player = e.getPlayer();
        if (instance.sprawdzani.contains(player)) {
            String command = e.getMessage();
            // semicolon-separated list of command names without the leading slash
            String blocked = instance.getConfig().getString("settings.blockedCommandsWhenChecked");
            // Each entry is a case-insensitive prefix test, so entry "tp" also blocks "/tpa". One
            // message is sent per matching entry.
            for (String s : blocked.split(";")) {
                if (command.toLowerCase().startsWith("/" + s.toLowerCase())) {
                    e.setCancelled(true);
                    player.sendMessage(ChatUtil.color(instance.getConfig().getString("listeners.commandIsBlocked").replace("%command%",command)));
                }
            }
        }
    }

    /**
     * Events that another handler already cancelled are skipped.
     */
    @EventHandler(ignoreCancelled = true)
    public void damage(EntityDamageByEntityEvent e) {
        if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
            Player player = (Player) e.getEntity();
            Player damager = (Player) e.getDamager();

            // This works both ways: listed players can neither hit nor be hit by players. Damage
            // from mobs or projectiles still applies, since the damager is then not a Player.
            if (instance.sprawdzani.contains(player) || instance.sprawdzani.contains(damager))
                e.setCancelled(true);
        }
    }
}
