// Stand-in for Bukkit's FileConfiguration and its options.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values, defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults){
		try(InputStream jar = defaults; Reader in = file.exists() ? new FileReader(file) : null){
			values = in == null ? new HashMap<String, Object>() : new Yaml().<Map<String, Object>>load(in);
			this.defaults = new Yaml().load(jar);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Returns the configuration itself rather than a separate options object as in Bukkit, and
	 * copyDefaults here returns nothing, so the calls cannot be chained.
	 */
	public FileConfiguration options(){
		return this;
	}

	public void copyDefaults(boolean value){
		copyDefaults = value;
	}

	public boolean isSet(String path){
		return values.containsKey(path) || copyDefaults && defaults.containsKey(path);
	}

	public String getString(String path){
		Object value = values.getOrDefault(path, defaults.get(path));
		return value == null ? null : value.toString();
	}

	public void save(File file){
		Map<String, Object> all = new LinkedHashMap<String, Object>(copyDefaults ? defaults : values);
		all.putAll(values);
		file.getParentFile().mkdirs();
		try{
			Files.write(file.toPath(), new Yaml().dumpAsMap(all).getBytes());
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
