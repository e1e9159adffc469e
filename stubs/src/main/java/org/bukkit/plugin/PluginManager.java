// Stand-in for Bukkit's PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	//The enabled plug-ins
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();

	public void enablePlugin(JavaPlugin plugin){
		plugins.put(plugin.getDescription().getName(), plugin);
		plugin.onEnable();
	}

	public JavaPlugin getPlugin(String name){
		return plugins.get(name);
	}

	/**
	 * Only drops it from the enabled set; Bukkit also calls onDisable and unregisters its
	 * listeners, which stay here but get no events.
	 */
	public void disablePlugin(JavaPlugin plugin){
		plugins.values().remove(plugin);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin){
		listeners.put(listener, plugin);
	}

	//To the enabled plug-ins' @EventHandler methods that take the event
	public void callEvent(Object event) throws Exception {
		for(Listener listener : listeners.keySet()){
			for(Method method : listener.getClass().getMethods()){
				if(plugins.containsValue(listeners.get(listener)) && method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
			}
		}
	}

	public void runCommand(CommandSender sender, String label, String[] args){
		for(JavaPlugin plugin : plugins.values()){
			if(plugin.getCommand(label) != null)
				plugin.getCommand(label).execute(sender, label, args);
		}
	}
}
