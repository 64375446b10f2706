// Stand-in for the Bukkit API and, in main, a console server that loads the plug-in.
package org.bukkit;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit implements PluginManager {

    private static final Map<String, Sender> players = new LinkedHashMap<>();
    public static final Map<String, PluginCommand> commands = new HashMap<>();
    private static final List<Listener> listeners = new ArrayList<>();
    private static final Sender console = new Sender("CONSOLE", true);

    // The exact name first, else a name that starts with it, ignoring case.
    public static Player getPlayer(String name) {
        Player player = players.get(name);
        // Among several prefix matches the first to join wins here; Bukkit takes the one closest
        // in length.
        for (Player online : players.values()) {
            if (player == null && online.getName().regionMatches(true, 0, name, 0, name.length())) {
                player = online;
            }
        }
        return player;
    }

    public static int broadcastMessage(String message) {
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size() + 1;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + commandLine);
            return false;
        }
        // The executor's result is ignored here; Bukkit sends the command's usage text when it
        // returns false.
        command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    public static ConsoleCommandSender getConsoleSender() { return console; }

    public static PluginManager getPluginManager() { return new Bukkit(); }

    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    public void callEvent(Event event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            // Handlers run in reflection order here, without Bukkit's priorities.
            for (Method method : listener.getClass().getMethods()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler != null && method.getParameterTypes()[0].isInstance(event) && !(handler.ignoreCancelled() && event.isCancelled())) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    /**
     * Reads lines such as join NAME [op], move, break, place or quit NAME, hit NAME NAME, and NAME
     * /command; any other line runs as a console command.
     */
    public static void main(String[] args) throws Exception {
        players.clear();
        commands.clear();
        listeners.clear();
        Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new PluginCommand());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.dataFolder = Path.of(args.length > 0 ? args[0] : ".", "plugins", (String) description.get("name"));
        plugin.onEnable();

        Scanner lines = new Scanner(System.in);
        while (lines.hasNextLine()) {
            String line = lines.nextLine();
            String[] words = line.split(" ");
            Sender player = players.get(words.length > 1 ? words[1] : "");
            Event event = switch (words[0]) {
                case "move" -> new PlayerMoveEvent(player, player.location, new Location(player.location.x() + 1));
                case "break" -> new BlockBreakEvent(player);
                case "place" -> new BlockPlaceEvent(player);
                case "hit" -> new EntityDamageByEntityEvent(player, players.get(words[2]));
                case "quit" -> new PlayerQuitEvent(player);
                default -> null;
            };
            if (words[0].equals("join")) {
                players.put(words[1], new Sender(words[1], line.endsWith(" op")));
            } else if (event instanceof PlayerMoveEvent move) {
                getPluginManager().callEvent(move);
                // A cancelled move still applies getTo here; Bukkit would send the player back.
                player.location = move.getTo();
                System.out.println(player.location);
            } else if (event != null) {
                getPluginManager().callEvent(event);
                players.values().remove(event instanceof PlayerQuitEvent ? player : null);
                System.out.println(event.isCancelled() ? "cancelled" : "done");
            } else if (!line.startsWith(words[0] + " /") || !players.containsKey(words[0])) {
                dispatchCommand(console, line);
            } else {
                // a player's command runs unless cancelled
                PlayerCommandPreprocessEvent typed = new PlayerCommandPreprocessEvent(players.get(words[0]), line.substring(words[0].length() + 1));
                getPluginManager().callEvent(typed);
                if (!typed.isCancelled()) {
                    dispatchCommand(typed.getPlayer(), typed.getMessage().substring(1));
                }
            }
        }
        plugin.onDisable();
    }

    // A player, or the console as CONSOLE; an operator holds every permission, anyone else none.
    static class Sender implements Player, ConsoleCommandSender {

        final String name;
        final boolean op;
        Location location = new Location(0);

        Sender(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        public String getName() { return name; }

        public boolean hasPermission(String name) { return op; }

        public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
    }
}
