// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;

public final class Bukkit {

    private static CraftServer server;

    public static CraftServer getServer() {
        return server;
    }

    public static void setServer(CraftServer server) {
        Bukkit.server = server;
    }

    public static Player getPlayer(String name) {
        // Exact name lookup, unlike Bukkit, which also matches name prefixes.
        return server.players.get(name);
    }
}
