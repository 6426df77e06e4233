// Stand-in for a Minecraft server's player, its own connection.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

    public final CraftPlayer playerConnection = this;
    private final String name;

    public CraftPlayer(String name) {
        this.name = name;
    }

    public CraftPlayer getHandle() {
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public void sendPacket(Packet packet) {
        PacketPlayOutChat chat = (PacketPlayOutChat) packet;
        // Prints instead of sending; position 2 is the action bar, as in the game's chat packet.
        String where = chat.position == 2 ? " action bar" : "";
        System.out.println("[" + name + where + "] " + chat.text);
    }
}
