/*
 * Holds one shared YAML store of friend data. setup creates the data folder and an empty
 * friends.yml when it is absent, then loads it. Callers edit the returned configuration in memory
 * and call saveFriends to write everything back.
 */
package com.zalsafen.friends;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class CfgManager {
	static CfgManager cfg = new CfgManager();

	public static CfgManager getInstance() {
		return cfg;
	}

	File file;

	FileConfiguration friends;

	public void setup(Plugin p) {
		file = new File(p.getDataFolder(), "friends.yml");
		p.getDataFolder().mkdirs();

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				// A failure to create the file is only logged; loading still runs.
				p.getLogger().severe("§cCould not create friends.yml");
			}
		}

		friends = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getFriends() {
		return friends;
	}

	public void saveFriends() {
		try {
			friends.save(file);
		} catch (Exception e) {
			Bukkit.getLogger().severe("§cCould not save friends.yml");
		}
	}
}
