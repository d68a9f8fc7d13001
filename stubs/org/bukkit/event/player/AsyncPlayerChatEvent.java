// Stand-in for the Minecraft server's Bukkit API (stubs/): only what SupportSystem calls; a real build takes the server's API instead.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * A chat message; the server shows it to every online player unless a listener cancels it.
 */
public class AsyncPlayerChatEvent extends PlayerEvent
{
	private final String message;
	private boolean cancelled;

	public AsyncPlayerChatEvent(Player player, String message)
	{
		super(player);
		this.message = message;
	}
	public String getMessage()
	{
		return message;
	}
	public boolean isCancelled()
	{
		return cancelled;
	}
	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
