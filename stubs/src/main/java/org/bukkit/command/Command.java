// Stand-in for Bukkit's Command and PluginCommand.
package org.bukkit.command;

public class Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor){
		this.executor = executor;
	}

	/**
	 * Ignores the executor's result and checks no permission, unlike Bukkit's PluginCommand.
	 */
	public void execute(CommandSender sender, String label, String[] args){
		executor.onCommand(sender, this, label, args);
	}
}
