// Stand-in for a Minecraft server class.
package net.minecraft.server.v1_8_R3;

public class ChatComponentText {

    public final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }
}
