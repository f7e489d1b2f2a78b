// Stand-in for the Bukkit API's CommandExecutor: what a plugin registers to run a command.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
