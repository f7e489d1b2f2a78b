/*
 * Plugin entry point: the friend store is loaded before the friend and group commands are
 * registered, and a shared static map holds pending invites from inviter to invitee.
 */
package com.zalsafen.friends;

import com.zalsafen.friends.commands.Friend;
import com.zalsafen.friends.commands.Group;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	CfgManager cf = CfgManager.getInstance();

	public static HashMap<Player, Player> invited = new HashMap<Player, Player>();

	public void onEnable() {
		cf.setup(this);

		this.getCommand("friend").setExecutor(new Friend());
		this.getCommand("group").setExecutor(new Group());
	}

}
