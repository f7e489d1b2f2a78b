// Stand-in for the Bukkit API's CommandSender: whoever runs a command and receives messages.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
