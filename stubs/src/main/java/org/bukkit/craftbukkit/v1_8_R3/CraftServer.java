// Stand-in for a Minecraft server.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer {

    public final Map<String, Player> players = new HashMap<>();

    /**
     * Unlike a real server, runs one session from standard input: each line names a sender (a
     * player or console), a command label and its arguments, and the plugin is disabled at end of
     * input.
     */
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer();
        for (String name : args) {
            server.players.put(name, new CraftPlayer(name));
        }
        Bukkit.setServer(server);

        Map<String, Object> description = new Yaml().load(CraftServer.class.getResourceAsStream("/plugin.yml"));
        Map<String, Map> declared = (Map) description.get("commands");
        Map<String, Command> commands = new HashMap<>();
        for (String name : declared.keySet()) {
            Command command = new Command(name);
            commands.put(name, command);
            for (String alias : (List<String>) declared.get(name).get("aliases")) {
                commands.put(alias, command);
            }
        }

        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        plugin.init(new File("plugins", (String) description.get("name")), commands);
        plugin.onEnable();

        CommandSender console = message -> System.out.println("[console] " + message);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.split(" +");
            CommandSender sender = words[0].equals("console") ? console : server.players.get(words[0]);
            commands.get(words[1]).execute(sender, words[1], Arrays.copyOfRange(words, 2, words.length));
        }
        plugin.onDisable();
    }
}
