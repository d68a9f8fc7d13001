/*
 * Plugin entry point: on enable it prepares the config and log folders, sends every /support call
 * to CMD and registers Events for chat and quit handling, then prints a green banner to the
 * console; on disable it prints the same banner in red.
 */
package de.selmeria.support;

import de.selmeria.support.cmd.CMD;
import de.selmeria.support.events.Events;
import de.selmeria.support.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Support extends JavaPlugin
{
	@Override
	public void onEnable()
	{
		// Runs first so the prefix and chat template exist in the config before any command or
		// chat message reads them.
		Utils.createFile();
		Bukkit.getPluginCommand("support").setExecutor(new CMD());
		Bukkit.getPluginManager().registerEvents(new Events(), this);
		Bukkit.getConsoleSender().sendMessage("§a§l-----------------------------------");
		Bukkit.getConsoleSender().sendMessage("§a§l");
		Bukkit.getConsoleSender().sendMessage("§a§l             SupportSystem         ");
		Bukkit.getConsoleSender().sendMessage("§a§l         made by ExampleDev     ");
		Bukkit.getConsoleSender().sendMessage("§a§l");
		Bukkit.getConsoleSender().sendMessage("§a§l-----------------------------------");
	}
	@Override
	public void onDisable()
	{
		Bukkit.getConsoleSender().sendMessage("§c§l-----------------------------------");
		Bukkit.getConsoleSender().sendMessage("§c§l");
		Bukkit.getConsoleSender().sendMessage("§c§l             SupportSystem         ");
		Bukkit.getConsoleSender().sendMessage("§c§l         made by ExampleDev     ");
		Bukkit.getConsoleSender().sendMessage("§c§l");
		Bukkit.getConsoleSender().sendMessage("§c§l-----------------------------------");
	}
}
