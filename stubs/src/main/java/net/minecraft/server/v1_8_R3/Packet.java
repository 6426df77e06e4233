// Stand-in for a Minecraft server class.
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
