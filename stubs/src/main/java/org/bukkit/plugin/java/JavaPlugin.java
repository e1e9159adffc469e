// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.*;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;

	public void init(Server server, Map<String, Object> yaml, File plugins){
		this.server = server;
		description = new PluginDescriptionFile((String) yaml.get("name"));
		configFile = new File(plugins, description.getName() + "/config.yml");
		for(String name : ((Map<String, Object>) yaml.get("commands")).keySet())
			commands.put(name, new Command());
	}

	public void onEnable(){
	}

	public Server getServer(){
		return server;
	}

	public PluginDescriptionFile getDescription(){
		return description;
	}

	public Command getCommand(String name){
		return commands.get(name);
	}

	public FileConfiguration getConfig(){
		if(config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig(){
		config = new FileConfiguration(configFile, getClass().getResourceAsStream("/config.yml"));
	}

	/**
	 * A failed write throws UncheckedIOException here, whereas Bukkit's saveConfig logs it.
	 */
	public void saveConfig(){
		getConfig().save(configFile);
	}
}
