/*
 * Plugin entry point that saves the default config, then wires up the command and listeners that
 * share one list of players.
 */
package me.lanlarix.vercode;

import java.util.ArrayList;
import java.util.List;

import me.lanlarix.vercode.commands.CheckCommand;
import me.lanlarix.vercode.listeners.Listeners;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Shared list: the command adds and removes entries, and the listeners read it and remove
     * players who quit.
     */
    public List<Player> sprawdzani = new ArrayList<>();

    @Override
    public void onEnable() {
        this.saveDefaultConfig();
        new CheckCommand(this);
        new Listeners(this);
    }

    @Override
    public void onDisable() {
        sprawdzani.clear();
    }

}
