/*
 * Adds two player commands to a Bukkit server: /msg sends a private message to an online player,
 * and /msgtoggle lets a player block incoming ones. onEnable registers this class for both
 * commands, writes the default config if it is missing, and reads all texts into fields once.
 * onCommand picks the branch by command name. Replies pass through sendMessage, which colorizes
 * them and can also push them to the action bar.
 */
package velvolin.net.msg;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class SimpleMsgs extends JavaPlugin implements CommandExecutor {

    /**
     * Holds whether each player accepts messages. A player with no entry counts as accepting, and
     * the map lives only in memory.
     */
    private final HashMap<Player, Boolean> msgToggleMap = new HashMap<>();
    private String prefix;
    private String msgFormat;
    private boolean useActionBar;
    private String playerNotFoundMsg;
    private String playerMessagesDisabledMsg;
    private String privateMessagesDisabledMsg;
    private String privateMessagesEnabledMsg;
    private String usageMsg;

    @Override
    public void onEnable() {
        this.getCommand("msg").setExecutor(this);
        this.getCommand("msgtoggle").setExecutor(this);
        // The default file is written first so it exists on first run. Keys missing from it still
        // fall back to the defaults in loadConfig.
        this.saveDefaultConfig();
        this.loadConfig();
        System.out.println("SimpleMsgs has been enabled!");
    }

    @Override
    public void onDisable() {
        System.out.println("SimpleMsgs has been disabled :(");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;

        if (command.getName().equalsIgnoreCase("msg") || command.getName().equalsIgnoreCase("w") || command.getName().equalsIgnoreCase("whisper") || command.getName().equalsIgnoreCase("pmsg") || command.getName().equalsIgnoreCase("privatemsg") || command.getName().equalsIgnoreCase("privatemessage")) {
            if (args.length < 2) {
                this.sendMessage(player, usageMsg);
                // Returning false also makes Bukkit print the usage text from the plugin
                // description, after the configured message.
                return false;
            }

            Player targetPlayer = Bukkit.getPlayer(args[0]);
            if (targetPlayer == null) {
                this.sendMessage(player, playerNotFoundMsg);
                return true;
            }

            // This checks the target's setting, not the sender's, so a player who has turned
            // messages off can still send them.
            if (msgToggleMap.getOrDefault(targetPlayer, true)) {
                StringBuilder message = new StringBuilder();
                // Joins the words after the name with single spaces, and trim then removes the
                // trailing one. For example, args {"player2","hi","there"} gives "hi there".
                for (int i = 1; i < args.length; i++) {
                    message.append(args[i]).append(" ");
                }

                String text = message.toString().trim();
                // In each copy, %player% holds the other party's name. The sender's echo goes to
                // chat only, never to the action bar.
                this.sendMessage(targetPlayer, formatMessage(player.getName(), targetPlayer.getName(), text));
                player.sendMessage(colorize(formatMessage(targetPlayer.getName(), player.getName(), text)));
            } else {
                this.sendMessage(player, playerMessagesDisabledMsg);
            }

            return true;
        }

        if (command.getName().equalsIgnoreCase("msgtoggle")) {
            // On a player's first toggle there is no entry, so this reads true, stores false and
            // reports messages disabled.
            boolean currentStatus = msgToggleMap.getOrDefault(player, true);
            msgToggleMap.put(player, !currentStatus);

            if (currentStatus) {
                this.sendMessage(player, privateMessagesDisabledMsg);
            } else {
                this.sendMessage(player, privateMessagesEnabledMsg);
            }
            return true;
        }

        return false;
    }

    /**
     * Called only from onEnable, so edits to the file take effect after a restart.
     */
    private void loadConfig() {
        FileConfiguration config = getConfig();
        prefix = config.getString("prefix", "&a[MsgPlugin]&r ");
        msgFormat = config.getString("message-format", "&bYOU-> %player%:&f %msg%");
        useActionBar = config.getBoolean("use-actionbar", true);
        playerNotFoundMsg = config.getString("messages.player-not-found", "&cPlayer not found.");
        playerMessagesDisabledMsg = config.getString("messages.player-messages-disabled", "&cThis player has private messages disabled.");
        privateMessagesDisabledMsg = config.getString("messages.private-messages-disabled", "&ePrivate messages disabled.");
        privateMessagesEnabledMsg = config.getString("messages.private-messages-enabled", "&aPrivate messages enabled.");
        usageMsg = config.getString("messages.usage", "&eUsage: /msg <player> <message>");
    }

    private String formatMessage(String player, String recipient, String message) {
        // Only %player% and %msg% are replaced. With the defaults, player1 sending "hi" gives
        // "&a[MsgPlugin]&r &bYOU-> player1:&f hi" before colorizing.
        return this.prefix + msgFormat.replace("%player%", player).replace("%msg%", message);
    }

    private void sendMessage(Player player, String message) {
        // When enabled, the text goes to the action bar and to chat as well, so the chat line
        // still arrives if the action bar send fails.
        if (useActionBar) {
            this.sendActionBar(player, colorize(message));
        }
        player.sendMessage(colorize(message));
    }

    // Sends a chat packet through NMS reflection; position byte 2 is the action bar
    private void sendActionBar(Player player, String message) {
        try {
            // Each server-internal member is looked up by name, so any mismatch throws and is
            // printed by the catch below.
            Object handle = player.getClass().getMethod("getHandle").invoke(player);
            Object playerConnection = handle.getClass().getField("playerConnection").get(handle);
            Class<?> chatComponentTextClass = this.getNMSClass("ChatComponentText");
            Constructor<?> chatComponentTextConstructor = chatComponentTextClass.getConstructor(String.class);
            Object chatComponentText = chatComponentTextConstructor.newInstance(message);
            Class<?> packetPlayOutChatClass = this.getNMSClass("PacketPlayOutChat");
            Constructor<?> packetPlayOutChatConstructor = packetPlayOutChatClass.getConstructor(chatComponentTextClass, byte.class);
            Object packet = packetPlayOutChatConstructor.newInstance(chatComponentText, (byte) 2);
            Method sendPacket = playerConnection.getClass().getMethod("sendPacket", this.getNMSClass("Packet"));
            sendPacket.invoke(playerConnection, packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The server version segment is taken from the CraftBukkit package name
    private Class<?> getNMSClass(String className) throws ClassNotFoundException {
        // Index 3 is the fourth dot-separated segment of the server class's package name.
        String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
        return Class.forName("net.minecraft.server." + version + "." + className);
    }

    private String colorize(String message) {
        // Every ampersand, including ones that players type, becomes the section sign that
        // Minecraft treats as a format code.
        return message.replace("&", "§");
    }
}
