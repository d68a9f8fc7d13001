// Stand-in for the Minecraft server's Bukkit API (stubs/): only what SupportSystem calls; a real build takes the server's API instead.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public abstract class PlayerEvent
{
	private final Player player;

	protected PlayerEvent(Player player)
	{
		this.player = player;
	}
	public Player getPlayer()
	{
		return player;
	}
}
