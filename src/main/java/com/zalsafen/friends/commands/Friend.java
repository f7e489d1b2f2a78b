/*
 * Handles the /friend chat command for players only, sending errors and help as coloured chat
 * lines. A call is refused unless the sender is a player and holds the friends.use permission.
 * After that it branches on the number of arguments and then on the first word, ignoring case.
 * Friend actions go to an FPlayer built around the sender, and the target name is looked up on the
 * server first where a Player is needed.
 */
package com.zalsafen.friends.commands;

import com.zalsafen.friends.FPlayer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Friend implements CommandExecutor{

	/**
	 * Every path returns true, so Bukkit never shows the command's own usage text and all feedback
	 * comes from the messages sent here.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("§cYou must be a player to run this command.");
			return true;
		}
		Player p = (Player) sender;
		// A new FPlayer wraps the sender on every call, so nothing kept in this instance lasts
		// beyond one command.
		FPlayer fp = new FPlayer(p);
		if (!p.hasPermission("friends.use")) {
			p.sendMessage("§cYou do not have permission to do this.");
			return true;
		}
		if (args.length == 0) {
			p.sendMessage("§cIncorrect number of arguments.");
			p.sendMessage("§cUse '/friend help' to see help.");
			return true;
		}
		// With one argument only help and list do work. Invite, accept and decline get the
		// argument-count error, and any other word, remove included, gets only the help hint.
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("help")) { 
				p.sendMessage("§6§lFriendsPlus");
				p.sendMessage("§e/friend list§7 - List all your friends.");
				p.sendMessage("§e/friend invite <player>§7 - Send a friend request to a player.");
				p.sendMessage("§e/friend accept <player>§7 - Accept a friend request.");
				p.sendMessage("§e/friend decline <player>§7 - Decline a friend request.");
				p.sendMessage("§e/friend remove <player>§7 - Remove a friend.");
				p.sendMessage("§e/group <group> create§7 - Create a group.");
				p.sendMessage("§e/group <group> delete§7 - Delete a group.");
				p.sendMessage("§e/group <group> add <player>§7 - Add a friend to a group.");
				p.sendMessage("§e/group <group> remove <player>§7 - Remove a friend from a group.");
				p.sendMessage("§e/group <group> msg <message>§7 - Send a message to a group.");
				p.sendMessage("§e/group <group> list§7 - List all friends in a group.");
				p.sendMessage("§e/group list§7 - List all the groups.");
				return true;
			}
			if (args[0].equalsIgnoreCase("list")) { 
				fp.friendList();
				return true;
			}
			if (args[0].equalsIgnoreCase("invite")) {
				p.sendMessage("§cIncorrect number of arguments.");
				p.sendMessage("§cUse '/friend help' to see help.");
				return true;
			}
			if (args[0].equalsIgnoreCase("accept")) {
				p.sendMessage("§cIncorrect number of arguments.");
				p.sendMessage("§cUse '/friend help' to see help.");
				return true;
			}
			if (args[0].equalsIgnoreCase("decline")) {
				p.sendMessage("§cIncorrect number of arguments.");
				p.sendMessage("§cUse '/friend help' to see help.");
				return true;
			}
			if (args[0].equalsIgnoreCase("help")) {
				return true;
			}
			p.sendMessage("§cUse '/friend help' to see help.");
			return true;
		}
		else if (args.length == 2) {
			if (args[0].equalsIgnoreCase("invite")) {
				// Bukkit's getPlayer matches online players by name and can match a name prefix,
				// so "/friend invite ste" may pick a player whose name starts with that. It gives
				// null when no one matches, and the result is passed to FPlayer as it is.
				fp.sendInvite(Bukkit.getServer().getPlayer(args[1]));
				return true;
			}
			if (args[0].equalsIgnoreCase("accept")) {
				fp.acceptInvite(Bukkit.getServer().getPlayer(args[1]));
				return true;
			}
			if (args[0].equalsIgnoreCase("decline")) {
				fp.declineInvite(Bukkit.getServer().getPlayer(args[1]));
				return true;
			}
			if (args[0].equalsIgnoreCase("remove")) {
				// Unlike the three actions above, remove passes the raw name and does no player
				// lookup here.
				fp.removeFriend(args[1]);
				return true;
			}
			p.sendMessage("§cUse '/friend help' to see help.");
			return true;
		}
		else {
			// Three or more arguments are refused whatever the first word is.
			p.sendMessage("§cIncorrect number of arguments.");
			p.sendMessage("§cUse '/friend help' to see help.");
			return true;
		}

	}
	
}
