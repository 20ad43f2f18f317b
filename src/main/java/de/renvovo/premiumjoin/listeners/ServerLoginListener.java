/*
 * Enforces the player limits when a player first joins the proxy. Once the proxy's player count is
 * above maxWithout, players without the configured permission are disconnected. Permission holders
 * are disconnected only when the count is also above maxWith.
 */
package de.renvovo.premiumjoin.listeners;

import de.renvovo.premiumjoin.main.Main;

import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ServerLoginListener implements Listener {

    @EventHandler
    public void onServerConnect(ServerConnectEvent event) {
        // Other connect reasons, such as switching servers, are never limited here.
        if (event.getReason() == ServerConnectEvent.Reason.JOIN_PROXY && Main.getPlugin().getProxy().getPlayers().size() > Main.getConfigFile().maxWithout) {
            if (event.getPlayer().hasPermission(Main.getConfigFile().permission)) {
                if (Main.getPlugin().getProxy().getPlayers().size() > Main.getConfigFile().maxWith) {
                    event.setCancelled(true);
                    event.getPlayer().disconnect(Main.getConfigFile().kickMessageWith);
                }
            } else {
                event.setCancelled(true);
                event.getPlayer().disconnect(Main.getConfigFile().kickMessageWithout);
            }
        }
    }
}
