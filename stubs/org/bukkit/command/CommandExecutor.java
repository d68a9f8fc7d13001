// Stand-in for the Minecraft server's Bukkit API (stubs/): only what SupportSystem calls; a real build takes the server's API instead.
package org.bukkit.command;

public interface CommandExecutor
{
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
