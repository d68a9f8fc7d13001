// Stand-in for the Minecraft server's Bukkit API (stubs/): only what SupportSystem calls; a real build takes the server's API instead.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * An online player holding the permissions given when joining; messages to it are printed as
 * "[NAME] message".
 */
public class Player implements CommandSender
{
	private final String name;
	private final List<String> permissions;

	public Player(String name, List<String> permissions)
	{
		this.name = name;
		this.permissions = permissions;
	}
	public String getName()
	{
		return name;
	}
	/**
	 * Only the permissions from the join line count; there are no op or default permissions.
	 */
	public boolean hasPermission(String permission)
	{
		return permissions.contains(permission);
	}
	@Override
	public void sendMessage(String message)
	{
		System.out.println("[" + name + "] " + message);
	}
}
