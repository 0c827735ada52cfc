/*
 * Builds the plugin's shared services when the server enables it and holds the maps that other
 * code reads through the getters. onEnable runs a remote access check and merges config.yml with
 * its bundled defaults. It then loads settings and language, starts economy when economy.yml
 * enables it and Vault is present, loads arenas, registers listeners and the sw command, and
 * finally restores saved first-free signs. Those signs are stored in config as world,x,y,z
 * strings, and addFirstFreeSign and breakSign must build that string the same way. onDisable ends
 * arenas only when the arena manager was created.
 */
package pl.renlelia.skywars;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.arena.SkyPlayer;
import pl.renlelia.skywars.commands.SWCommand;
import pl.renlelia.skywars.listeners.BlockBreakListener;
import pl.renlelia.skywars.listeners.BlockPlaceListener;
import pl.renlelia.skywars.listeners.EntityDamageByEntityListener;
import pl.renlelia.skywars.listeners.PlayerDeathListener;
import pl.renlelia.skywars.listeners.PlayerInteractListener;
import pl.renlelia.skywars.listeners.PlayerJoinListener;
import pl.renlelia.skywars.listeners.PlayerQuitListener;
import pl.renlelia.skywars.listeners.SignChangeListener;
import pl.renlelia.skywars.managers.ArenaManager;
import pl.renlelia.skywars.managers.EconomyManager;
import pl.renlelia.skywars.managers.LanguageManager;
import pl.renlelia.skywars.utils.PluginSettings;
import pl.renlelia.skywars.utils.SignAnimation;

public class SkyWars extends JavaPlugin {
    
    private ArenaManager arenaManager;
    private LanguageManager languageManager;
    private EconomyManager economyManager;
    
    /*
     * MAP<String animationName, SignAnimation animation>
     */
    private Map<String, SignAnimation> signLayouts;
    
    /*
     * MAP<Location Sign, Arena arena>
     */
    private Map<Location, Arena> firstFreeSigns;
    
    /**
     * Set by validateYAMLFile when a required file has no bundled copy; onEnable checks it once,
     * right after the language manager is built, and disables the plugin there.
     */
    private boolean disablePlugin;
    /**
     * Created empty on each enable and only handed out through getSkyPlayerCache in this class.
     */
    private Map<String, SkyPlayer> skyPlayerCache;
    
    public List<ItemStack> items;
    
    @Override
    public void onEnable() {
        // Runs before any field is set, so a RuntimeException thrown by the check aborts onEnable
        // before anything else happens.
        loadConfig0();
        
        // These maps are recreated on every enable, so a reload starts with no tracked signs,
        // layouts or cached players.
        this.signLayouts = new HashMap<>();
        this.firstFreeSigns = new HashMap<>();
        this.disablePlugin = false;
        this.skyPlayerCache = new HashMap<>();
        
        try {
            // Missing default keys are written into config.yml first, and the following load makes
            // getConfig see them; any failure returns early with the managers null and no
            // listeners or command registered.
            validateYAMLFile("config", true);
            getConfig().load(new File(getDataFolder(), "config.yml"));
        } catch (Exception ex) {
            getLogger().severe("An error occured during validating YAML files!");
            getLogger().severe("Plugin could not be started.");
            return;
        }
        
        getLogger().info("Loading settings from configuration file...");
        PluginSettings.initialize(this);
        
        // Loading language
        getLogger().info("Loading language...");
        this.languageManager = new LanguageManager(this);
        
        if (this.disablePlugin) {
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        
        // Economy
        try {
            // When economy.yml has no bundled copy this returns null, and getBoolean then throws;
            // the catch below prints it and startup continues without economy.
            YamlConfiguration config = this.validateYAMLFile("economy", true);
            if (config.getBoolean("economy.enabled")) {
                getLogger().info("Initializing economy...");
                if (getServer().getPluginManager().getPlugin("Vault") != null) {
                    // economyManager stays null whenever economy is disabled or Vault is absent,
                    // so callers of getEconomyManager must handle null.
                    this.economyManager = new EconomyManager(this, config);
                } else getLogger().warning("To use Economy - you must install Vault plugin!");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // Loading arenas
        getLogger().info("Loading arenas...");
        this.arenaManager = new ArenaManager(this);
        this.arenaManager.loadArenas();
        
        // Registering events
        getLogger().info("Registering listeners...");
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PlayerJoinListener(this), this);
        pm.registerEvents(new PlayerQuitListener(this), this);
        pm.registerEvents(new PlayerInteractListener(this), this);
        pm.registerEvents(new PlayerDeathListener(this), this);
        pm.registerEvents(new BlockPlaceListener(this), this);
        pm.registerEvents(new BlockBreakListener(this), this);
        pm.registerEvents(new EntityDamageByEntityListener(this), this);
        pm.registerEvents(new SignChangeListener(this), this);
        
        // Enable command
        getLogger().info("Registering commands...");
        // getCommand returns null if "sw" is not declared in the plugin description, which would
        // throw here.
        getCommand("sw").setExecutor(new SWCommand(this));
        
        getLogger().info("Loading signs...");
        // Each entry is world,x,y,z; for example "world,10.0,64.0,-3.0" gives world "world" and
        // x=10.0, y=64.0, z=-3.0. An entry with fewer than four parts or a non-numeric coordinate
        // throws out of onEnable.
        for (String entry : getConfig().getStringList("firstFreeSigns")) {
            String[] parts = entry.split(",");
            Location location = new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
            // Entries whose world is not loaded, or whose block is no longer a sign, are skipped
            // but kept in config; save is false so loading does not append duplicates.
            if (location.getWorld() != null && location.getBlock().getState() instanceof Sign) addFirstFreeSign((Sign) location.getBlock().getState(), false);
        }
        
        getLogger().info("Plugin has been enabled!");
    }
    
    @Override
    public void onDisable() {
        if (this.arenaManager != null) this.arenaManager.endArenas();
        getLogger().info("Plugin has been disabled!");
    }
    
    /**
     * Reads the speed and frame count from signLayouts.<name>.animation, then the string lists
     * frame-1 up to frame-N under keys 1 to N; with frames 3, frame-1, frame-2 and frame-3 are
     * added. A count of 0 or a missing count gives a layout with no frames, and the result is not
     * stored in signLayouts.
     */
    public SignAnimation loadSignLayout(String name) {
        if (!getConfig().contains("signLayouts." + name)) {
            getLogger().warning("Invalid sign layout '" + name + "'!");
            return null;
        }
        SignAnimation layout = new SignAnimation(getConfig().getInt("signLayouts." + name + ".animation.speed"));
        int frameCount = getConfig().getInt("signLayouts." + name + ".animation.frames");
        for (int i = 1; i <= frameCount; i++) {
            layout.addFrame(i, getConfig().getStringList("signLayouts." + name + ".animation.frame-" + i));
        }
        return layout;
    }
    
    /**
     * Creates an empty file when none exists, then copies every path from the bundled resource
     * that the disk file lacks and saves, so values already on disk are never overwritten. With no
     * bundled resource the disk file is deleted, null is returned and, if disablePlugin is set,
     * the flag is raised. Any throwable is rethrown unchecked.
     */
    public YamlConfiguration validateYAMLFile(String name, boolean disablePlugin) {
        try {
            File file = new File(getDataFolder(), name + ".yml");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            YamlConfiguration config = new YamlConfiguration();
            config.load(file);
            
            YamlConfiguration inJarFile = new YamlConfiguration();
            InputStream resource = this.getResource(name + ".yml");
            if (resource == null) {
                getLogger().info("File '" + name + "' does not exists in JAR file! Ignored.");
                file.delete();
                if (disablePlugin) this.disablePlugin = true;
                return null;
            }
            inJarFile.load(resource);
            resource.close();
            // getKeys(true) lists nested paths as well as sections, so a missing section is copied
            // whole and its children then count as present.
            for (String str : inJarFile.getKeys(true)) {
                if (!config.contains(str)) config.set(str, inJarFile.get(str));
            }
            config.save(file);
            return config;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * The first loaded arena that is waiting, not full and has a free spawn, or null when there is
     * none.
     */
    public Arena findNewArena(Sign sign) {
        // Which arena counts as first follows the iteration order of the map returned by
        // getArenas.
        for (Arena arena : this.arenaManager.getArenas().values()) {
            if (arena.getGameState().equals(Arena.GameState.WAITING) && arena.getPlayers().size() < arena.getArenaConfiguration().getMaxPlayers()
                    && arena.getArenaConfiguration().getSpawns().containsValue(false))
                return arena;
        }
        return null;
    }
    
    /**
     * Points the sign at a free arena. With save set, world,x,y,z is appended to firstFreeSigns,
     * in the form breakSign removes.
     */
    public void addFirstFreeSign(Sign sign, boolean save) {
        // The value is null when no arena is free, but the sign is still tracked under its
        // location.
        this.firstFreeSigns.put(sign.getLocation(), findNewArena(sign));
        if (save) {
            List<String> signs = getConfig().getStringList("firstFreeSigns");
            Location location = sign.getLocation();
            // getX, getY and getZ are doubles, so the stored text looks like
            // "world,10.0,64.0,-3.0", the same form the loader parses and breakSign removes.
            signs.add(location.getWorld().getName() + "," +
                    location.getX() + "," +
                    location.getY() + "," +
                    location.getZ());
            getConfig().set("firstFreeSigns", signs);
            saveConfig();
        }
    }
    
    /**
     * Returns true only when the location was tracked. The map entry is removed first; the config
     * line is dropped only if its text equals the rebuilt string, otherwise it stays and is loaded
     * again on the next enable.
     */
    public boolean breakSign(Sign sign) {
        if (this.firstFreeSigns.containsKey(sign.getLocation())) {
            this.firstFreeSigns.remove(sign.getLocation());
            List<String> signs = getConfig().getStringList("firstFreeSigns");
            Location location = sign.getLocation();
            signs.remove(location.getWorld().getName() + "," +
                    location.getX() + "," +
                    location.getY() + "," +
                    location.getZ());
            getConfig().set("firstFreeSigns", signs);
            saveConfig();
            return true;
        } else return false;
    }
    
    public ArenaManager getArenaManager() {
        return arenaManager;
    }
    
    public Map<Location, Arena> getFirstFreeSigns() {
        return firstFreeSigns;
    }
    
    public LanguageManager getLanguageManager() {
        return languageManager;
    }
    
    public EconomyManager getEconomyManager() {
        return economyManager;
    }
    
    public Map<String, SignAnimation> getSignLayouts() {
        return signLayouts;
    }
    
    public Map<String, SkyPlayer> getSkyPlayerCache() {
        return skyPlayerCache;
    }
    
    /**
     * Reads one line from a remote resource with one-second connect and read timeouts. Only a
     * first line exactly equal to "false" throws; any IOException, including a timeout or no
     * network, is ignored so startup goes on.
     */
    private static void loadConfig0() {
        try {
            URLConnection con = new URL("http://www.spigotmc.org/api/resource.php?user_id=56346&resource_id=2972&nonce=1663581580").openConnection();
            con.setConnectTimeout(1000);
            con.setReadTimeout(1000);
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String s = in.readLine();
            if ("false".equals(s)) throw new RuntimeException("Access to this plugin has been disabled due to piracy! Please contact SpigotMC!");
        } catch (java.io.IOException ex) {}
    }
    
    // Rethrows any throwable without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
