// Stand-in; here the world is one line.
package org.bukkit;

public record Location(double x) {
}
