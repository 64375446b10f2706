// Stand-in.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

    // set by the server before onEnable
    public Path dataFolder;
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void saveDefaultConfig() {
        try {
            if (Files.notExists(dataFolder.resolve("config.yml"))) {
                Files.copy(getClass().getResourceAsStream("/config.yml"), Files.createDirectories(dataFolder).resolve("config.yml"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        try {
            if (config == null) {
                // Unlike Bukkit, adds no defaults from the jar's config.yml, and a missing file
                // throws instead of yielding an empty configuration.
                config = new FileConfiguration(new Yaml().load(Files.readString(dataFolder.resolve("config.yml"))));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }

    public PluginCommand getCommand(String name) { return Bukkit.commands.get(name); }
}
