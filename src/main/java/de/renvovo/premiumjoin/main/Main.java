/*
 * Sets up the proxy plugin on enable by registering the login listener, then creating or loading
 * config.yml into a static ConfigFile and writing it back to disk. The ping listener and metrics
 * start only after the config has loaded, and the static getters let other classes reach the
 * plugin and its config.
 */
package de.renvovo.premiumjoin.main;

import de.renvovo.premiumjoin.api.ConfigFile;
import org.bstats.bungeecord.Metrics;
import de.renvovo.premiumjoin.listeners.PingListener;
import de.renvovo.premiumjoin.listeners.ServerLoginListener;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin
{

    /**
     * Both statics stay null until onEnable runs, so the getters return null before that.
     */
    private static ConfigFile configFile;
    private static Main plugin;

    @Override
    public void onEnable()
    {
        plugin = this;
        PluginManager pluginManager = ProxyServer.getInstance().getPluginManager();
        pluginManager.registerListener(this, new ServerLoginListener());
        try
        {
            if(!getDataFolder().exists())
            {
                getDataFolder().mkdir();
            }
            File file = new File(getDataFolder().getPath(), "config.yml");
            if(!file.exists())
            {
                file.createNewFile();
                Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                configFile = new ConfigFile(config);
                // Only a newly created, empty file gets setStandart before readData.
                configFile.setStandart();

            }else
            {
                Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                configFile = new ConfigFile(config);

            }
            configFile.readData();
            // The file is rewritten from configFile.getFile() on every enable, not just on first
            // creation.
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(configFile.getFile(), file);
        } catch (IOException | RuntimeException e)
        {
            // Removes every listener this plugin registered, including ServerLoginListener, before
            // enabling fails.
            pluginManager.unregisterListeners(this);
            throw new IllegalStateException(e);
        }
        // Never reached if loading threw.
        pluginManager.registerListener(this, new PingListener());

        int pluginId = 10749;
        new Metrics(this, pluginId);

        System.out.println(configFile.enabledMessage);


    }


    @Override
    public void onDisable()
    {

    }
    public static Main getPlugin()
    {
        return plugin;
    }


    public static ConfigFile getConfigFile()
    {
        return configFile;
    }
}
