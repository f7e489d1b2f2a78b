// Stand-in for the Bukkit API's JavaPlugin: a plugin's main class, given its plugin.yml by the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private String name;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	/** Called by the server before onEnable with the contents of plugin.yml. */
	public void load(Map<String, Object> description) {
		name = (String) description.get("name");
		Object declared = description.get("commands");
		if (declared instanceof Map) {
			for (Object command : ((Map<?, ?>) declared).keySet()) {
				commands.put(command.toString(), new PluginCommand());
			}
		}
	}

	public void onEnable() {
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public File getDataFolder() {
		return new File("plugins", name);
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}
}
