/*
 * Replaces the player maximum in each proxy ping response with maxWithout from Main's loaded
 * config; the online count stays unchanged.
 */
package de.renvovo.premiumjoin.listeners;

import de.renvovo.premiumjoin.main.Main;

import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PingListener implements Listener {

    @EventHandler
    public void onProxyPing(ProxyPingEvent event) {
        event.getResponse().getPlayers().setMax(Main.getConfigFile().maxWithout);
    }
}
