// Stand-in for the Bukkit API's Plugin: what the server knows of a loaded plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
	File getDataFolder();

	Logger getLogger();
}
