// Stand-in for a Minecraft server class.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat implements Packet {

    public final String text;
    public final byte position;

    public PacketPlayOutChat(ChatComponentText component, byte position) {
        // Keeps only the text, unlike the server class, which holds the component.
        this.text = component.text;
        this.position = position;
    }
}
