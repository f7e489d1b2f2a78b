/*
 * Handles the /group chat command for players who hold the friends.use permission, passing each
 * group action to an FPlayer built around the sender. Arguments are read with the group name first
 * and the action second. Messages are the one action that takes any number of words.
 */
package com.zalsafen.friends.commands;

import com.zalsafen.friends.FPlayer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Group implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("§cYou must be a player to run this command.");
			return true;
		}
		Player p = (Player) sender;
		// Created on each call before the permission check, so it lives for one command only.
		FPlayer fp = new FPlayer(p);
		if (!p.hasPermission("friends.use")) {
			p.sendMessage("§cYou do not have permission to do this.");
			return true;
		}
		if (args.length == 0) {
			p.sendMessage("§cIncorrect number of arguments.");
			p.sendMessage("§cUse '/group help' to see help.");
			return true;
		}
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
				fp.listGroups();
				return true;
			}
			p.sendMessage("§cUse '/group help' to see help.");
			return true;
		}
		else if (args.length == 2) {
			// With two arguments the group comes first, so "/group family create" calls
			// createGroup("family").
			if(args[1].equalsIgnoreCase("list")){
				fp.listAllInGroup(args[0]);
				return true;
			}
			if(args[1].equalsIgnoreCase("create")){
				fp.createGroup(args[0]);
				return true;
			}
			if(args[1].equalsIgnoreCase("delete")){
				fp.deleteGroup(args[0]);
				return true;
			}
			p.sendMessage("§cUse '/group help' to see help.");
			return true;
		}
		else if (args.length == 3) {
			if(args[1].equalsIgnoreCase("add")){
				// The friend name is the third word and the group the first, so "/group family add
				// Alex" calls addFriendToGroup("Alex", "family").
				fp.addFriendToGroup(args[2], args[0]);
				return true;
			}
			if(args[1].equalsIgnoreCase("remove")){
				fp.removeFriendFromGroup(args[2], args[0]);
				return true;
			}
		}
		// Any other three arguments, such as a one-word message, go on to the message branch.
		if (args.length >= 3) {
			// Both "message" and "msg" are accepted, though help lists only msg.
			if(args[1].equalsIgnoreCase("message") || args[1].equalsIgnoreCase("msg")){
				String message = "";
				// join the remaining words, without a space after the last one
				for(int i = 2; i < args.length; i++){
					if(i == args.length - 1){
						message += args[i];
					}
					else {
						message += args[i] + " ";
					}
				}
				// For "/group family msg hi all" the words from index 2 join into "hi all", sent
				// to group "family".
				fp.sendGroupMessage(args[0], message);
				return true;
			}
			// Any other action given with three or more words gets only the help hint.
			p.sendMessage("§cUse '/group help' to see help.");
			return true;
		}
		return true;
	}
	
}
