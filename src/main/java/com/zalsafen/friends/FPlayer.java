/*
 * Reads and edits one player's friend data in the shared YAML store, all under keys prefixed with
 * that player's name: "friends" for the friend list, "groups" for group names, "group.<group>" for
 * each group's members, and "<friend>.group" for the groups a friend belongs to. Pending invites
 * live only in Main.invited, keyed by inviter with the invitee as value. Every change reads a
 * list, edits it, sets it back and saves the whole file before messaging the players involved.
 */
package com.zalsafen.friends;

import java.util.List;
import java.util.Map;

import mkremins.fanciful.FancyMessage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FPlayer {
	Player p;
	CfgManager cf;

	public FPlayer(Player p) {
		this.cf = CfgManager.getInstance();
		this.p = p;
	}

	/**
	 * A missing key yields an empty list, so a player with no entry simply has no friends.
	 */
	public List<String> getFriends() {
		return cf.getFriends().getStringList(p.getName() + ".friends");
	}

	public void removeFriend(String friend) {
		if (getFriends().contains(friend) == false) {
			p.sendMessage("§cThat person is not your friend.");
			return;
		}
		// Group memberships are cleared first, since this loop is driven by the reverse list that
		// is wiped further down.
		for (String group : getFriendGroupList(friend)) {
			List<String> grouplist = cf.getFriends().getStringList(p.getName() + ".group." + group);

			grouplist.remove(friend);

			cf.getFriends().set(p.getName() + ".group." + group, grouplist);
		}

		List<String> friendlist = cf.getFriends().getStringList(p.getName() + ".friends");

		friendlist.remove(friend);

		cf.getFriends().set(p.getName() + ".friends", friendlist);

		// Removal is mutual: the friend's own list under their name loses this player as well.
		List<String> otherFriendlist = cf.getFriends().getStringList(friend + ".friends");

		otherFriendlist.remove(p.getName());

		cf.getFriends().set(friend + ".friends", otherFriendlist);

		cf.getFriends().set(p.getName() + "." + friend + ".group", null);
		cf.saveFriends();

		p.sendMessage("§7Removed §f" + friend + "§7 from your friend list");

		if (Bukkit.getServer().getPlayer(friend) != null) {
			Bukkit.getServer().getPlayer(friend).sendMessage(p.getDisplayName() + "§7 removed you as their friend.");
		}
	}

	/**
	 * A player holds at most one outgoing invite; sending a new one revokes the earlier one and
	 * tells its recipient. A null target is reported as offline.
	 */
	public void sendInvite(Player invite) {
		if (invite == null) {
			p.sendMessage("§cThat player is not online");
			return;
		}
		if (getFriends().contains(invite.getName())) {
			p.sendMessage("§cThis player is already your friend.");
			return;
		}

		if (Main.invited.containsKey(p)) {
			p.sendMessage("§7You have revoked your current invite.");
			Main.invited.get(p).sendMessage(p.getDisplayName() + "§7 has revoked their invite to you.");
			Main.invited.remove(p);
		}

		p.sendMessage("§7Sent an invite to §f" + invite.getDisplayName() + "§7.");

		// The clickable buttons make the invitee run the friend accept or decline command naming
		// this player.
		new FancyMessage(p.getDisplayName() + "§7 wants to be your friend - ")
				.then("§a§lACCEPT").tooltip("Accept the friend request")
				.command("/friend accept " + p.getName()).then(" - ")
				.then("§4§lDECLINE").tooltip("Decline the friend request")
				.command("/friend decline " + p.getName()).send(invite);

		Main.invited.put(p, invite);
	}

	/**
	 * Here this player is the invitee. An invite counts only if the inviter's entry points at this
	 * player: with invited = {A→B}, B accepting A adds each name to the other's list, while C
	 * accepting A matches nothing and gets no reply.
	 */
	public void acceptInvite(Player inviter) {
		if (!Main.invited.containsKey(inviter)) {
			p.sendMessage("§cYou do not have a invite pending.");
			return;
		}

		if (Main.invited.containsKey(inviter)) {
			for (Map.Entry<Player, Player> entry : Main.invited.entrySet()) {
				if (entry.getValue() == p && entry.getKey() == inviter) {
					entry.getKey().sendMessage(p.getDisplayName() + "§7 accepted your friend request!");
					p.sendMessage("§7You are now friends with §f" + entry.getKey().getDisplayName());

					List<String> friendlist = cf.getFriends().getStringList(p.getName() + ".friends");

					friendlist.add(entry.getKey().getName());

					cf.getFriends().set(p.getName() + ".friends", friendlist);

					List<String> otherFriendlist = cf.getFriends().getStringList(entry.getKey().getName() + ".friends");

					otherFriendlist.add(p.getName());

					cf.getFriends().set(entry.getKey().getName() + ".friends", otherFriendlist);

					cf.saveFriends();
					// Stopping right after the removal is required, because iterating a HashMap
					// further after a structural change throws ConcurrentModificationException.
					Main.invited.remove(entry.getKey());
					break;
				}
			}
			return;
		}
	}

	/**
	 * Same matching as acceptInvite, but it only drops the invite; the stored friend data is not
	 * touched.
	 */
	public void declineInvite(Player inviter) {
		if (!Main.invited.containsKey(inviter)) {
			p.sendMessage("§cYou do not have a invite pending.");
			return;
		}

		if (Main.invited.containsKey(inviter)) {
			for (Map.Entry<Player, Player> entry : Main.invited.entrySet()) {
				if (entry.getValue() == p && entry.getKey() == inviter) {
					entry.getKey().sendMessage(p.getDisplayName() + "§7 declined your friend request!");
					p.sendMessage("§7You have declined to be friends with §f" + entry.getKey().getDisplayName());
					Main.invited.remove(entry.getKey());
					break;
				}
			}
			return;
		}

	}

	public void friendList() {

		p.sendMessage("§7==========§6Friends§7==========");

		for (String s : getFriends()) {
			String online = "Offline";

			if (Bukkit.getServer().getPlayer(s) != null) {
				online = "Online";
			}

			List<String> gl = getFriendGroupList(s);

			String groups = "";

			// Joins group names with ", ", leaving the separator off the entry that is the same
			// object as the last one; for [a, b, c], i = 0 and 1 append a separator and i = 2 does
			// not, giving "a, b, c".
			for (int i = 0; i < gl.size(); i++) {
				if (gl.get(i) != gl.get(gl.size() - 1)) {
					groups = groups + gl.get(i) + ", ";
				} else {
					groups = groups + gl.get(i);
				}
			}
			new FancyMessage("§4§lDELETE").tooltip("Remove " + s + " as a friend").command("/friend remove " + s)
					.then("§f - " + s + " | Groups: " + groups + " | " + online)
					.send(p);
		}
	}

	public void listGroups() {
		p.sendMessage("§6Groups:");
		for (String s : cf.getFriends().getStringList(p.getName() + ".groups")) {
			p.sendMessage("§e" + s);
		}
	}

	/**
	 * Names of the groups this player has created, independent of membership.
	 */
	public List<String> getGroups() {
		return cf.getFriends().getStringList(p.getName() + ".groups");
	}

	/**
	 * Duplicate names are refused; the group's member key is only written once a first friend is
	 * added.
	 */
	public void createGroup(String name) {
		List<String> grouplist = cf.getFriends().getStringList(p.getName() + ".groups");
		if (grouplist.contains(name)) {
			p.sendMessage("§cThat group already exists");
			return;
		}
		grouplist.add(name);
		cf.getFriends().set(p.getName() + ".groups", grouplist);
		cf.saveFriends();

		p.sendMessage("§7Created the §f" + name + "§7 group.");
	}

	/**
	 * Writes both the group's member list and the friend's reverse list, so each names the other;
	 * removeFriendFromGroup and deleteGroup rely on the two staying in step.
	 */
	public void addFriendToGroup(String friend, String group) {
		if (getFriends().contains(friend) == false) {
			p.sendMessage("§cThat person is not your friend.");
			return;
		}

		if (getGroups().contains(group) == false) {
			p.sendMessage("§cThat group does not exist.");
			return;
		}

		List<String> pglist = cf.getFriends().getStringList(p.getName() + ".group." + group);

		if (pglist.contains(friend)) {
			p.sendMessage("§cThat friend is already in that group.");
			return;
		}

		pglist.add(friend);

		cf.getFriends().set(p.getName() + ".group." + group, pglist);

		List<String> list = getFriendGroupList(friend);

		list.add(group);

		cf.getFriends().set(p.getName() + "." + friend + ".group", list);
		cf.saveFriends();

		p.sendMessage("§7Added §f" + friend + "§7 to §f" + group + "§7.");
	}

	public void removeFriendFromGroup(String friend, String group) {
		if (getFriends().contains(friend) == false) {
			p.sendMessage("§cThat person is not your friend.");
			return;
		}

		if (getGroups().contains(group) == false) {
			p.sendMessage("§cThat group does not exist.");
			return;
		}

		List<String> pglist = cf.getFriends().getStringList(p.getName() + ".group." + group);

		if (pglist.contains(friend) == false) {
			p.sendMessage("§cThat friend is not in that group.");
			return;
		}

		pglist.remove(friend);

		cf.getFriends().set(p.getName() + ".group." + group, pglist);

		// With only one group left, the reverse key is set to null, which removes it from the
		// store instead of leaving an empty list.
		if (getFriendGroupList(friend).size() == 1) {
			cf.getFriends().set(p.getName() + "." + friend + ".group", null);
		} else {
			List<String> list = getFriendGroupList(friend);

			list.remove(group);

			cf.getFriends().set(p.getName() + "." + friend + ".group", list);

		}

		cf.saveFriends();

		p.sendMessage("§7Removed §f" + friend + "§7 from §f" + group + "§7.");

	}

	public void deleteGroup(String group) {
		if (getGroups().contains(group) == false) {
			p.sendMessage("§cThat group does not exist.");
			return;
		}

		// Each member's reverse list loses this group before the group name and its member key are
		// removed.
		for (String s : cf.getFriends().getStringList(p.getName() + ".group." + group)) {
			if (getFriendGroupList(s).size() == 1) {
				cf.getFriends().set(p.getName() + "." + s + ".group", null);
			} else {

				List<String> list = getFriendGroupList(s);

				list.remove(group);

				cf.getFriends().set(p.getName() + "." + s + ".group", list);

			}
		}

		List<String> grouplist = getGroups();

		grouplist.remove(group);

		cf.getFriends().set(p.getName() + ".groups", grouplist);
		cf.getFriends().set(p.getName() + ".group." + group, null);
		cf.saveFriends();
		p.sendMessage("§7Deleted the §f" + group + "§7 group.");

	}

	public void listAllInGroup(String group) {
		
		if(getGroups().contains(group) == false) {
			p.sendMessage("§cThat group does not exist.");
			return;
		}
		
		p.sendMessage("§7-------§6" + group + "§7-------");
		for (String s : cf.getFriends().getStringList(p.getName() + ".group." + group)) {
			String online = "Offline";
			if(Bukkit.getServer().getPlayer(s) != null) {
				online = "Online";
			}
			p.sendMessage("§e" + s + " | " + online);
		}
		// The footer dashes match the group name's length so it lines up with the header; for
		// "pvp" that is 7 + 3 + 7 = 17 dashes.
		String end = "";
		for (int i = 0; i < group.length(); i++) {
			end = end + "-";
		}
		p.sendMessage("§7-------" + end + "-------");

	}
	
	public void sendGroupMessage(String group, String message) {
		if(getGroups().contains(group) == false) {
			p.sendMessage("§cThat group does not exist.");
			return;
		}
		
		for(String s : cf.getFriends().getStringList(p.getName() + ".group." + group)) {
			Player ps = Bukkit.getServer().getPlayer(s);
			// Offline members are skipped
			if(ps == null) {
				continue;
			}
			
			ps.sendMessage("§5§l" + p.getName() + "§d > §7" + message);
			
		}
		// The sender always gets one copy at the end, whether or not they are a member of the
		// group.
		p.sendMessage("§5§l" + p.getName() + "§d > §7" + message);
	}

	/**
	 * The reverse list is stored under this player's name, so the same friend can belong to
	 * different groups for different players.
	 */
	public List<String> getFriendGroupList(String player) {
		return cf.getFriends().getStringList(p.getName() + "." + player + ".group");
	}
}
