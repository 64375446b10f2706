// Stand-in.
package org.bukkit.command;

public class PluginCommand extends Command {

    public CommandExecutor executor;

    /**
     * Stores null as given; Bukkit substitutes the owning plugin for null.
     */
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
