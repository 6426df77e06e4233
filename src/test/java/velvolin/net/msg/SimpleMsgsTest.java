/*
 * Runs the stub server end to end over standard input and output with alice and bob online, and
 * checks the exact text the messaging plugin prints. Each test feeds command lines such as "alice
 * msg bob hi", and the expected output sits between the enable and disable lines. All tests share
 * config.yml on disk, so each one deletes it or writes its own first.
 */
package velvolin.net.msg;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.Test;

public class SimpleMsgsTest {

    private final File config = new File("plugins/SimpleMsgs/config.yml");
    /**
     * Bob gets the default-config message twice, on the action bar and in chat, while alice, the
     * sender, sees only one chat line.
     */
    private final String aliceToBob = toPlayer("bob", "§a[MsgPlugin]§r §bYOU-> alice:§f hi") + "[alice] §a[MsgPlugin]§r §bYOU-> bob:§f hi\n";

    private void assertShown(String input, String shown) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        // UTF-8 on both ends keeps the § colour codes intact for the comparison.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        CraftServer.main(new String[] {"alice", "bob"});
        assertEquals("SimpleMsgs has been enabled!\n" + shown + "SimpleMsgs has been disabled :(\n", out.toString("UTF-8"));
    }

    private String toPlayer(String name, String text) {
        return "[" + name + " action bar] " + text + "\n[" + name + "] " + text + "\n";
    }

    @Test
    public void msgReachesTheTargetOrSaysWhyNot() throws Exception {
        // Removes any file the config test left behind, so the default config applies whatever
        // order the tests run in.
        config.delete();
        assertShown("alice w bob hi\nconsole msg\nalice msg bob\nalice msg erin hi\n",
                aliceToBob + "[console] Only players can use this command.\n"
                + toPlayer("alice", "§eUsage: /msg <player> <message>") + toPlayer("alice", "§cPlayer not found."));
    }

    @Test
    public void msgtoggleTurnsReceivingOffAndOn() throws Exception {
        config.delete();
        assertShown("bob msgtoggle\nalice msg bob hi\nbob msgtoggle\nalice msg bob hi\n",
                toPlayer("bob", "§ePrivate messages disabled.")
                + toPlayer("alice", "§cThis player has private messages disabled.")
                + toPlayer("bob", "§aPrivate messages enabled.") + aliceToBob);
    }

    @Test
    public void configChangesWhatIsShown() throws Exception {
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "prefix: '> '\nuse-actionbar: false\n".getBytes());
        assertShown("alice msg bob hi\n", "[bob] > §bYOU-> alice:§f hi\n[alice] > §bYOU-> bob:§f hi\n");
    }
}
