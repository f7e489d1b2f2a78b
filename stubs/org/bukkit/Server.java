// Stand-in for the Minecraft server that hosts the plugin: it loads the plugin that plugin.yml names,
// then takes console lines: join NAME, quit NAME, deny NAME PERMISSION, NAME /command ... and
// /command ... (run by the console). What each receiver gets is printed after its name.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, Player> players = new TreeMap<String, Player>(String.CASE_INSENSITIVE_ORDER);
	private final Set<String> defaults = new HashSet<String>();
	private final CommandSender console = message -> System.out.println("CONSOLE: " + message.replaceAll("§.", ""));
	private final JavaPlugin plugin;

	public Server() throws Exception {
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
		if (permissions != null) {
			for (Map.Entry<String, Map<String, Object>> permission : permissions.entrySet()) {
				if (Boolean.TRUE.equals(permission.getValue().get("default"))) {
					defaults.add(permission.getKey());
				}
			}
		}
		Bukkit.setServer(this);
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.load(description);
		plugin.onEnable();
	}

	/**
	 * Looks up the exact name only, ignoring case, unlike Bukkit's getPlayer, which also accepts
	 * the online player whose name most closely starts with it.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].startsWith("/")) {
			dispatch(console, words);
			return;
		}
		if (words.length < 2 || (words[0].equals("deny") && words.length != 3)) {
			System.out.println("Unknown line: " + line);
			return;
		}
		if (words[0].equals("join")) {
			players.putIfAbsent(words[1], new Player(words[1], defaults));
			return;
		}
		boolean named = words[0].equals("quit") || words[0].equals("deny");
		String name = named ? words[1] : words[0];
		Player player = getPlayer(name);
		if (player == null) {
			System.out.println(name + " is not online.");
		} else if (words[0].equals("quit")) {
			players.remove(name);
		} else if (words[0].equals("deny")) {
			player.permissions.remove(words[2]);
		} else {
			dispatch(player, Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private void dispatch(CommandSender sender, String[] words) {
		PluginCommand command = words[0].startsWith("/") ? plugin.getCommand(words[0].substring(1)) : null;
		if (command == null) {
			System.out.println("Unknown command: " + words[0]);
			return;
		}
		// The executor's result is dropped; Bukkit sends the command's usage from plugin.yml when
		// the executor returns false.
		command.execute(sender, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.isBlank()) {
				server.handle(line);
			}
		}
	}
}
