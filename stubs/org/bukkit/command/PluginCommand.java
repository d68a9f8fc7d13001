// Stand-in for the Minecraft server's Bukkit API (stubs/): only what SupportSystem calls; a real build takes the server's API instead.
package org.bukkit.command;

/**
 * A command declared in plugin.yml; the server hands each use of it to the plugin's executor.
 */
public class PluginCommand extends Command
{
	private CommandExecutor executor;

	public PluginCommand(String name)
	{
		super(name);
	}
	public void setExecutor(CommandExecutor executor)
	{
		this.executor = executor;
	}
	/**
	 * Unlike Bukkit, there is no permission check, and no usage message when the executor returns
	 * false.
	 */
	public boolean execute(CommandSender sender, String label, String[] args)
	{
		return executor.onCommand(sender, this, label, args);
	}
}
