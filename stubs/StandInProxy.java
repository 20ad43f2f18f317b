// Stand-in for the BungeeCord proxy, which no registry serves: it loads the plug-ins in plugins/ with the
// API's real PluginManager, as the proxy does, and plays player logins and server list pings through it.
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.PluginManager;

public class StandInProxy {

    static final ProxyServer PROXY = mock(ProxyServer.class);

    static {
        ProxyServer.setInstance(PROXY);
        when(PROXY.getLogger()).thenReturn(Logger.getLogger("StandInProxy"));
    }

    final PluginManager pluginManager = new PluginManager(PROXY);
    final List<ProxiedPlayer> players = new ArrayList<>();

    /** Starts a proxy on folder/plugins and enables the plug-ins found there. */
    public StandInProxy(File folder) {
        File pluginsFolder = new File(folder, "plugins");
        when(PROXY.getPluginsFolder()).thenReturn(pluginsFolder);
        when(PROXY.getPluginManager()).thenReturn(pluginManager);
        when(PROXY.getPlayers()).thenReturn(players);
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    /** Logs a player with these permissions in; returns its kick message, or null when it stayed. */
    public String login(String... permissions) {
        ProxiedPlayer player = mock(ProxiedPlayer.class);
        String[] kick = {null};
        for (String permission : permissions) {
            when(player.hasPermission(permission)).thenReturn(true);
        }
        doAnswer(call -> {
            players.remove(player);
            return kick[0] = call.getArgument(0);
        }).when(player).disconnect(anyString());
        players.add(player);
        pluginManager.callEvent(new ServerConnectEvent(player, null, ServerConnectEvent.Reason.JOIN_PROXY, null));
        return kick[0];
    }

    /** Moves each player to another server; returns how many stay. */
    public int switchServers() {
        for (ProxiedPlayer player : new ArrayList<>(players)) {
            pluginManager.callEvent(new ServerConnectEvent(player, null, ServerConnectEvent.Reason.COMMAND, null));
        }
        return players.size();
    }

    public ServerPing.Players ping() {
        ServerPing ping = new ServerPing();
        ping.setPlayers(new ServerPing.Players(100, players.size(), null));
        return pluginManager.callEvent(new ProxyPingEvent(null, ping, (event, error) -> { })).getResponse().getPlayers();
    }

    public static void main(String[] args) {
        StandInProxy proxy = new StandInProxy(new File("."));
        for (String arg : args) {
            String[] player = arg.split(":");
            String kick = proxy.login(player.length > 1 ? player[1].split(",") : new String[0]);
            System.out.println(player[0] + (kick == null ? " connected" : " kicked: " + kick));
        }
        ServerPing.Players ping = proxy.ping();
        System.out.println("ping: " + ping.getOnline() + "/" + ping.getMax());
    }
}
