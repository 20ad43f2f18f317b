/*
 * Integration tests that copy the built PremiumJoin.jar into a fresh plugins folder, optionally
 * write a config.yml, then boot a StandInProxy there and drive logins, server switches and pings
 * through it. install sets the shared data field, which start and the tests then use to write or
 * read the config.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;
import net.md_5.bungee.api.ServerPing;
import org.junit.Test;

public class PremiumJoinIT {

    /**
     * Allows one plain player and two with vip.join; the tests expect & to become § and /n a line
     * break in kick messages.
     */
    static final String CONFIG = "permission:\n  premiumjoin: vip.join\nplayeramount:\n  max: 1\n  maxpermission: 2\n"
            + "message:\n  kick:\n    withpermission: '&cVIP full/nbye'\n    withoutpermission: '&4Full'\n  successfullyenabled: Enabled\n";

    Path data;

    Path install(String name) throws Exception {
        // createTempDirectory throws unless target already exists.
        Path folder = Files.createTempDirectory(Path.of("target"), name);
        data = Files.createDirectories(folder.resolve("plugins/PremiumJoin"));
        // resolveSibling puts the jar in plugins/, where the proxy scans for plug-ins.
        Files.copy(Path.of("target/PremiumJoin.jar"), data.resolveSibling("PremiumJoin.jar"));
        return folder;
    }

    StandInProxy start(String name, String config) throws Exception {
        Path folder = install(name);
        // Without a config.yml the plug-in starts as on a first run and writes its defaults.
        if (config != null) {
            Files.writeString(data.resolve("config.yml"), config);
        }
        return new StandInProxy(folder.toFile());
    }

    @Test
    public void firstStartWritesAndUsesTheDefaults() throws Exception {
        StandInProxy proxy = start("first-start", null);
        String written = Files.readString(data.resolve("config.yml"));
        assertTrue(written, written.contains("premiumjoin: bungee.premiumjoin") && written.contains("maxpermission: 1"));
        // The plain player is kicked even alone; one bungee.premiumjoin player then fits, and a
        // second, making two online, is kicked.
        assertEquals("Die Server sind bereits voll!", proxy.login());
        assertNull(proxy.login("bungee.premiumjoin"));
        assertEquals("Die Server sind bereits voll!", proxy.login("bungee.premiumjoin"));
    }

    @Test
    public void existingConfigRules() throws Exception {
        StandInProxy proxy = start("existing-config", CONFIG);
        // Trace: plain player one stays (1 of 1), plain two is kicked, bungee.premiumjoin counts
        // as plain, vip.join stays (2 of 2), a second vip.join makes 3 and gets the withpermission
        // text.
        assertNull(proxy.login());
        assertEquals("§4Full", proxy.login());
        assertEquals("§4Full", proxy.login("bungee.premiumjoin"));
        assertNull(proxy.login("vip.join"));
        assertEquals("§cVIP full\nbye", proxy.login("vip.join"));
        // Connects for a COMMAND reason kick nobody, so both stay.
        assertEquals(2, proxy.switchServers());
    }

    @Test
    public void unloadableConfigFailsTheEnableAndLeavesNoListener() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Records logged without an exception add null, hence the filter below.
        Logger.getLogger("StandInProxy").addHandler(new StreamHandler() {
            public void publish(LogRecord record) {
                errors.add(record.getThrown());
            }
        });
        Path folder = install("unreadable");
        // A directory where the file is expected makes reading config.yml fail.
        Files.createDirectory(data.resolve("config.yml"));
        new StandInProxy(folder.toFile()).login();
        start("malformed", "playeramount: [\n").login();
        // One logged error per failed enable, and no NullPointerException from a login reaching a
        // half-set-up plug-in.
        assertEquals(2, errors.stream().filter(error -> error != null).count());
        assertTrue(errors.toString(), errors.stream().noneMatch(error -> error instanceof NullPointerException));
    }

    @Test
    public void pingShowsTheLimit() throws Exception {
        StandInProxy proxy = start("ping", CONFIG);
        proxy.login();
        proxy.login("vip.join");
        ServerPing.Players ping = proxy.ping();
        assertEquals(2, ping.getOnline());
        // Online is the two players who stayed; max is playeramount.max, not maxpermission.
        assertEquals(1, ping.getMax());
    }
}
