/*
 * Turns '&' colour codes into Bukkit colour codes, so "&aHi" shows a green "Hi".
 */
package me.lanlarix.vercode.utils;

import org.bukkit.ChatColor;
import org.jetbrains.annotations.NotNull;

public class ChatUtil {

    @NotNull
    public static String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
