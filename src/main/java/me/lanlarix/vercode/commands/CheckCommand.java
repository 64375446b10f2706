/*
 * Handles the "sprawdz" command. With one player name, it adds that online player to Main's shared
 * list and broadcasts configured lines. With "czysty" or "czity" plus a name, it removes a listed
 * player and broadcasts a message; "czity" also runs a configured console command. Every text
 * comes from config keys, with the %name%, %admin% and %perm% placeholders filled in. Each failure
 * sends a configured message and returns false.
 */
package me.lanlarix.vercode.commands;

import java.util.List;

import me.lanlarix.vercode.Main;
import me.lanlarix.vercode.utils.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CheckCommand implements CommandExecutor {

    private Main instance;

    public CheckCommand(Main instance) {
        this.instance = instance;
        // getCommand returns null when "sprawdz" is not declared in the plugin descriptor, so
        // setExecutor would then throw during enable.
        this.instance.getCommand("sprawdz").setExecutor(this);
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission(instance.getConfig().getString("command.permission"))) {
            sender.sendMessage(ChatUtil.color(instance.getConfig().getString("command.permissionMessage").replace("%perm%",instance.getConfig().getString("command.permission"))));
            // Returning false also makes Bukkit send the descriptor's usage text, on top of the
            // configured message.
            return false;
        }
        if (args.length < 1) {
            List<String> message = instance.getConfig().getStringList("command.usage");
            message.forEach(s -> sender.sendMessage(ChatUtil.color(s)));
            return false;
        }
        // Subcommand words are checked before the single-name case. So "/sprawdz czysty" alone
        // (one argument, not two) shows usage instead of checking a player named czysty.
        if (args[0].equalsIgnoreCase("czysty")) {
            if (args.length != 2) {
                List<String> message = instance.getConfig().getStringList("command.usage");
                message.forEach(s -> sender.sendMessage(ChatUtil.color(s)));
                return false;
            }

            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(ChatUtil.color(instance.getConfig().getString("command.offlinePlayer")));
                return false;
            }

            // Removing only after this check keeps the broadcast from announcing a player who was
            // never listed.
            if (!instance.sprawdzani.contains(target)) {
                sender.sendMessage(ChatUtil.color(instance.getConfig().getString("command.czystyPlayerIsNotChecked")));
                return false;
            }


            instance.sprawdzani.remove(target);
            Bukkit.broadcastMessage(ChatUtil.color(instance.getConfig().getString("command.czystyBroadcast").replace("%name%",target.getName())));
            return true;
        }
        if (args[0].equalsIgnoreCase("czity")) {
            if (args.length != 2) {
                List<String> message = instance.getConfig().getStringList("command.usage");
                message.forEach(s -> sender.sendMessage(ChatUtil.color(s)));
                return false;
            }

            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(ChatUtil.color(instance.getConfig().getString("command.offlinePlayer")));
                return false;
            }

            if (!instance.sprawdzani.contains(target)) {
                // This reuses the czysty key for its not-checked message.
                sender.sendMessage(ChatUtil.color(instance.getConfig().getString("command.czystyPlayerIsNotChecked")));
                return false;
            }


            instance.sprawdzani.remove(target);
            Bukkit.broadcastMessage(ChatUtil.color(instance.getConfig().getString("command.cziterBroadcast").replace("%name%",target.getName())));
            // The console runs the configured template with %name% replaced. For example, a
            // template "kick %name%" with target Steve becomes "kick Steve".
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), instance.getConfig().getString("command.cziterDispatchCommand").replace("%name%",target.getName()));
            return true;
        }
        // Any other single argument is taken as a player name. Two or more arguments that don't
        // start with a subcommand reach the final return false without a configured message.
        if (args.length == 1) {
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage(ChatUtil.color(instance.getConfig().getString("command.offlinePlayer")));
                return false;
            }

            if (instance.sprawdzani.contains(target)) {
                sender.sendMessage(ChatUtil.color(instance.getConfig().getString("command.allreadyIsChecked")));
                return false;
            }

            // Adding the player before the broadcast means the listeners restrict the target from
            // this point on.
            instance.sprawdzani.add(target);
            List<String> message = instance.getConfig().getStringList("command.checkBroadcast");
            // Each configured line is broadcast on its own, with %name% as the target and %admin%
            // as the sender's name.
            message.forEach(s -> Bukkit.broadcastMessage(ChatUtil.color(s.replace("%name%",target.getName()).replace("%admin%",sender.getName()))));
            target.sendMessage(ChatUtil.color(instance.getConfig().getString("command.checkMessageToPlayer")));
            return true;
        }
        return false;
    }
}
