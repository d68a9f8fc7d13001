// Stand-in for the Minecraft server's Bukkit API (stubs/): only what SupportSystem calls; a real build takes the server's API instead.
package org.bukkit.command;

public class Command
{
	private final String name;

	protected Command(String name)
	{
		this.name = name;
	}
	public String getName()
	{
		return name;
	}
}
