/*
 * Wraps a BungeeCord Configuration holding the plugin's permission node, player limits and kick
 * messages. setStandart writes default values for these keys, and readData copies them into public
 * fields that the join listener reads. readData must run after the keys hold values, since the
 * fields stay null until it does.
 */
package de.renvovo.premiumjoin.api;

import net.md_5.bungee.config.Configuration;

public class ConfigFile {

    final Configuration config;

    public Integer maxWith;
    public Integer maxWithout;
    public String kickMessageWith;
    public String kickMessageWithout;
    public String permission;
    public String enabledMessage;

    public ConfigFile(Configuration config) {
        this.config = config;
    }

    /**
     * The defaults give permission holders a limit of 1 and everyone else a limit of 0.
     */
    public void setStandart() {
        this.config.set("permission.premiumjoin", "bungee.premiumjoin");
        this.config.set("playeramount.max", 0);
        this.config.set("playeramount.maxpermission", 1);
        this.config.set("message.kick.withpermission", "Die Server sind bereits voll!");
        this.config.set("message.kick.withoutpermission", "Die Server sind bereits voll!");
        this.config.set("message.successfullyenabled", "Das PremiumJoin Plugin wurde erfolgreich geladen! :)");
    }

    public Configuration getFile() {
        return config;
    }

    public void readData() {
        // The limits come from crossed keys: maxWith reads "maxpermission" and maxWithout reads
        // "max".
        this.maxWith = this.config.getInt("playeramount.maxpermission");
        this.maxWithout = this.config.getInt("playeramount.max");
        // '&' becomes the colour code character, "/n" a line break
        this.kickMessageWith = this.config.getString("message.kick.withpermission").replaceAll("&", "§").replaceAll("/n", "\n");
        this.kickMessageWithout = this.config.getString("message.kick.withoutpermission").replaceAll("&", "§").replaceAll("/n", "\n");
        this.permission = this.config.getString("permission.premiumjoin");
        this.enabledMessage = this.config.getString("message.successfullyenabled");
    }
}
