/*
 * Loads and edits one arena's YAML file, arenas/arena_<id>.yml, and keeps in-memory copies of its
 * name, player limits, spawns, chest items, lobby and signs. The constructor creates the file from
 * a bundled template when it is missing and then reads the stored values; attaching signs is a
 * separate step, loadSigns. Each mutating method changes both the file, through saveConfig, and
 * the matching map. spawns holds an occupied flag per spawn, and spawnIds maps numeric ids to
 * those same Location objects. Every sign runs its own cloned SignAnimation as a repeating
 * scheduler task, whose id is kept in signs so that a later change cancels it.
 */
package pl.renlelia.skywars.arena;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import pl.renlelia.skywars.utils.ArenaUtils;
import pl.renlelia.skywars.utils.ItemUtils;
import pl.renlelia.skywars.utils.PluginSettings;
import pl.renlelia.skywars.utils.SignAnimation;

public class ArenaConfiguration {
    
    private Arena arena;
    private File file;
    private FileConfiguration config;
    private Location lobbyLocation;
    private String arenaName;
    /**
     * maxPlayers also decides when addSign shows the full animation, and it fills %maxPlayers% on
     * sign lines.
     */
    private int minPlayers, maxPlayers;
    private int chestItemsCount;
    private List<ItemStack> chestItems;
    
    /*
     * Location is spawnLocation, boolean is used to if there is player here
     * MAP<Location spawn, boolean plrHere>
     */
    private Map<Location, Boolean> spawns = new HashMap<>();
    /**
     * Maps the id from the first field of each game.spawns entry to the same Location instance
     * used as a key in spawns; removeSpawn relies on that equality.
     */
    private Map<Integer, Location> spawnIds = new HashMap<>();
    
    /*
     * Integer is signs task ID
     * Sign is a bukkit block state - signs
     * MAP<Sign, Integer taskID>
     */
    private Map<Sign, Integer> signs = new HashMap<>();
    
    /*
     * MAP<Location sign, Sign sign itself>
     */
    private Map<Location, Sign> signLocations = new HashMap<>();
    
    /**
     * Holds the last animation given to either changeAnimation; all signs share it, so a
     * single-sign change overwrites it for the whole arena.
     */
    private SignAnimation currentAnimation = null;
    
    /**
     * A missing file is created from the bundled template. A load failure is printed and leaves
     * config null, so the arena is not loaded and its file is not overwritten.
     */
    public ArenaConfiguration(Arena arena, String arenaYMLTemplate) {
        this.arena = arena;
        this.file = new File(arena.getPlugin().getDataFolder(), "arenas/arena_" + arena.getArenaID() + ".yml");
        try {
            if (!this.file.exists()) {
                arena.getPlugin().getLogger().warning("Configuration file for arena #" + arena.getArenaID() + " does not exist! Creating new one...");
                // createArenaFile assigns config itself. If the template is missing it deletes the
                // file and disables the plugin, but config remains the empty loaded file, so the
                // defaults below apply.
                this.createArenaFile(this.file, arenaYMLTemplate);
            } else {
                this.config = new YamlConfiguration();
                this.config.load(this.file);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.config = null;
            return;
        }
        arena.getPlugin().getLogger().info("Loading configuration of arena #" + arena.getArenaID() + "...");
        
        // Absent keys fall back to name "Undefined", at least 2 players and at most 10.
        this.arenaName = config.getString("settings.name", "Undefined");
        this.minPlayers = config.getInt("settings.minPlayers", 2);
        this.maxPlayers = config.getInt("settings.maxPlayers", 10);
        
        // In BungeeCord mode only the minimum comes from the global setting; the maximum still
        // comes from the arena file.
        if (PluginSettings.USE_BUNGEECORD) {
            this.minPlayers = PluginSettings.MIN_PLAYERS;
        }
        
        // Each entry is id,world,x,y,z,yaw,pitch. For example "3,world,0.5,70.0,12.5,90.0,0.0"
        // becomes id 3 at yaw 90. Entries in a world that is not loaded are skipped in memory but
        // stay in the file, where addSpawn still counts their ids.
        for (String spawnLocation : config.getStringList("game.spawns")) {
            String[] parts = spawnLocation.split(",");
            World world = Bukkit.getWorld(parts[1]);
            if (world == null) continue;
            double x = Double.parseDouble(parts[2]);
            double y = Double.parseDouble(parts[3]);
            double z = Double.parseDouble(parts[4]);
            float yaw = Float.parseFloat(parts[5]);
            float pitch = Float.parseFloat(parts[6]);
            Location loc = new Location(world, x, y, z, yaw, pitch);
            this.spawns.put(loc, false);
            this.spawnIds.put(Integer.parseInt(parts[0]), loc);
        }
        
        // Without a chests.itemsCount key the count defaults to 2.
        this.chestItemsCount = config.getInt("chests.itemsCount", 2);
        this.chestItems = ItemUtils.unserializeItems(config, "chests.items");
        
        // The lobby is read only when lobby.world is set. Yaw and pitch are read as strings and
        // parsed, and an unloaded lobby world leaves lobbyLocation null; this is the constructor's
        // last step, so nothing else is skipped.
        if (config.contains("lobby.world")) {
            World world = Bukkit.getWorld(config.getString("lobby.world"));
            if (world == null) return;
            double x = config.getDouble("lobby.x");
            double y = config.getDouble("lobby.y");
            double z = config.getDouble("lobby.z");
            float yaw = Float.parseFloat(config.getString("lobby.yaw"));
            float pitch = Float.parseFloat(config.getString("lobby.pitch"));
            this.lobbyLocation = new Location(world, x, y, z, yaw, pitch);
        }
    }
    
    /**
     * Reattaches saved signs. Entries in a world that is not loaded are kept as they are, entries
     * whose block is no longer a sign are dropped from the file, and the rest get animations. A
     * second copy of the list allows removal while the first is iterated.
     */
    public void loadSigns() {
        List<String> oldSigns = config.getStringList("signs");
        List<String> newSigns = config.getStringList("signs");
        for (String sign : oldSigns) {
            String[] parts = sign.split(",");
            World world = Bukkit.getWorld(parts[0]);
            if (world == null) continue;
            double x = Double.parseDouble(parts[1]);
            double y = Double.parseDouble(parts[2]);
            double z = Double.parseDouble(parts[3]);
            Location location = new Location(world, x, y, z);
            if (location.getBlock() == null || !(location.getBlock().getState() instanceof Sign)) {
                newSigns.remove(sign);
            } else {
                this.addSign((Sign)location.getBlock().getState(), false);
            }
        }
        // The file is rewritten even when no entry was dropped.
        config.set("signs", newSigns);
        saveConfig();
    }
    
    /**
     * Returns at once when the file exists, so it only fills a new file. It copies every path of
     * the template that the file lacks, and any throwable is rethrown unchecked to the
     * constructor's catch.
     */
    public void createArenaFile(File file, String arenaYMLTemplate) {
        if (file.exists()) return;
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
            this.config = new YamlConfiguration();
            this.config.load(file);
            
            YamlConfiguration inJarFile = new YamlConfiguration();
            InputStream template = arena.getPlugin().getResource(arenaYMLTemplate);
            if (template == null) {
                arena.getPlugin().getLogger().severe("Arena template file does not exist! Did you modified JAR file?");
                file.delete();
                Bukkit.getPluginManager().disablePlugin(arena.getPlugin());
                return;
            }
            inJarFile.load(template);
            template.close();
            
            for (String str : inJarFile.getKeys(true)) {
                if (!config.contains(str)) this.config.set(str, inJarFile.get(str));
            }
            config.save(file);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * The id written is one above the highest id stored, so it stays unique after removals; with
     * ids 2 and 3 stored, the new one gets id 4. The spawn starts marked as free.
     */
    public void addSpawn(Location location) {
        List<String> spawns = config.getStringList("game.spawns");
        int id = 1;
        for (String spawn : spawns) id = Math.max(id, Integer.parseInt(spawn.split(",")[0]) + 1);
        spawns.add(id + "," + 
                    location.getWorld().getName() + "," + 
                    location.getX() + "," + 
                    location.getY() + "," + 
                    location.getZ() + "," + 
                    location.getYaw() + "," + location.getPitch());
        config.set("game.spawns", spawns);
        this.saveConfig();
        // A new spawn starts unoccupied, under the same Location instance that spawnIds receives.
        this.spawns.put(location, false);
        this.spawnIds.put(id, location);
    }
    
    /**
     * Picks the first spawn within 5 blocks of the player, looks up its id and removes the
     * matching string from game.spawns, then the spawn from memory. Stored ids start at 1, so id 0
     * means no match.
     */
    public void removeSpawn(Player player) {
        Location currentLocation = player.getLocation();
        
        Location loc = null;
        
        for (Location spawn : this.spawns.keySet()) {
            if (currentLocation.distance(spawn) < 5.0D) {
                loc = spawn;
                break;
            }
        }
        
        if (loc == null) {
            player.sendMessage(this.arena.getPlugin().getLanguageManager().getString("cmd.noSpawnsFound"));
            return;
        }
        
        int id = 0;
        for (Integer spawnId : this.spawnIds.keySet()) {
            Location spawnLocation = this.spawnIds.get(spawnId);
            if (spawnLocation.equals(loc)) {
                id = spawnId;
                break;
            }
        }
        if (id == 0) {
            player.sendMessage(this.arena.getPlugin().getLanguageManager().getString("cmd.unknownError"));
            return;
        }
        
        List<String> newList = config.getStringList("game.spawns");
        // This only matches when the text equals what addSpawn wrote, for example
        // "4,world,0.5,70.0,12.5,90.0,0.0". A hand-edited "90" for yaw would not match, so the
        // file entry would stay while the memory entries below are still removed.
        newList.remove(
                id + "," + 
                loc.getWorld().getName() + "," + 
                loc.getX() + "," + 
                loc.getY() + "," + 
                loc.getZ() + "," + 
                loc.getYaw() + "," + loc.getPitch());
        
        config.set("game.spawns", newList);
        saveConfig();
        this.spawns.remove(loc);
        this.spawnIds.remove(id);
        player.sendMessage(this.arena.getPlugin().getLanguageManager().getString("cmd.spawnRemoved").replaceAll("%id%", String.valueOf(id)));
    }
    
    /**
     * A failed write is only printed; the in-memory maps have already changed by then.
     */
    public void saveConfig() {
        try { config.save(file); } catch (IOException ex) { ex.printStackTrace(); }
    }
    
    /**
     * The animation is chosen in order of priority: the game state picks waiting, or started for
     * both STARTED and END. A full arena then overrides that, and an uninitialized or disabled
     * arena overrides everything. For example, a WAITING arena with maxPlayers 10 and 10 players
     * gets the full animation.
     */
    public void addSign(Sign sign, boolean save) {
        if (save) {
            Location location = sign.getLocation();
            String str = location.getWorld().getName() + "," + 
                    location.getX() + "," + 
                    location.getY() + "," + 
                    location.getZ();
            List<String> signs = config.getStringList("signs");
            signs.add(str);
            config.set("signs", signs);
            this.saveConfig();
        }
        SignAnimation animation = null;
        if (this.arena.getGameState().equals(Arena.GameState.WAITING)) {
            animation = this.arena.getWaitingAnimation();
        } else if (this.arena.getGameState().equals(Arena.GameState.STARTED) || this.arena.getGameState().equals(Arena.GameState.END)) {
            animation = this.arena.getStartedAnimation();
        }
        if (this.arena.getPlayers().size() >= this.maxPlayers) {
            animation = this.arena.getFullAnimation();
        }
        
        if (!this.arena.isInitialized() || this.arena.isDisabled()) {
            animation = this.arena.getDisabledAnimation();
        }
        
        this.changeAnimation(sign, animation);
        // Also indexes the sign by block location so it can be looked up from a location.
        this.signLocations.put(sign.getLocation(), sign);
    }
    
    /**
     * Restarts every tracked sign. Each sign gets its own clone, because the clone holds its sign,
     * and runs at once and then every getSpeed ticks. Putting into signs while iterating its keys
     * is allowed because only existing keys are replaced.
     */
    public void changeAnimation(SignAnimation animation) {
        this.currentAnimation = animation;
        for (Sign sign : this.signs.keySet()) {
            if (this.signs.containsKey(sign)) this.arena.getPlugin().getServer().getScheduler().cancelTask(this.signs.get(sign));
            SignAnimation anim = animation.clone();
            anim.setSign(sign);
            int taskId = this.arena.getPlugin().getServer().getScheduler().scheduleSyncRepeatingTask(this.arena.getPlugin(), anim, 0L, this.currentAnimation.getSpeed());
            this.signs.put(sign, taskId);
        }
    }
    
    /**
     * A sign not yet in signs is added here; a known sign has its old task cancelled first so two
     * animations never run on it.
     */
    public void changeAnimation(Sign sign, SignAnimation animation) {
        this.currentAnimation = animation;
        if (this.signs.containsKey(sign)) this.arena.getPlugin().getServer().getScheduler().cancelTask(this.signs.get(sign));
        SignAnimation anim = animation.clone();
        anim.setSign(sign);
        int taskId = this.arena.getPlugin().getServer().getScheduler().scheduleSyncRepeatingTask(this.arena.getPlugin(), anim, 0L, this.currentAnimation.getSpeed());
        this.signs.put(sign, taskId);
    }
    
    /**
     * Color codes are translated before the placeholders are filled, so an & inside the arena name
     * stays literal. %time% counts down to the start while waiting and to the end otherwise. Every
     * %rc in one line gets the same random color, because it is drawn once per call.
     */
    public String convertSignLine(String line) {
        line = ChatColor.translateAlternateColorCodes('&', line).replace("%arenaName%", this.arenaName)
                .replaceAll("%players%", String.valueOf(this.arena.getPlayers().size()))
                .replaceAll("%maxPlayers%", String.valueOf(this.maxPlayers));
        
        if (this.arena.getGameState().equals(Arena.GameState.WAITING)) {
            line = line.replaceAll("%time%", ArenaUtils.convertTime(this.arena.getTimeUntilStart()));
        } else {
            line = line.replaceAll("%time%", ArenaUtils.convertTime(this.arena.getTimeUntilEnd()));
        }
        
        line = line.replaceAll("%rc", this.getRandomColor()+"");
        return line;
    }
    
    public ChatColor getRandomColor() {
        // values() includes formatting codes such as BOLD and RESET, so these can be picked as
        // well as colors.
        return ChatColor.values()[new Random().nextInt(ChatColor.values().length)];
    }
    
    /**
     * Updates memory and file together; the BungeeCord minimum applied by the constructor is not
     * re-applied here.
     */
    public void configure(String arenaName, int minPlayers, int maxPlayers) {
        this.arenaName = arenaName;
        this.minPlayers = minPlayers;
        this.maxPlayers = maxPlayers;
        
        config.set("settings.name", arenaName);
        config.set("settings.minPlayers", minPlayers);
        config.set("settings.maxPlayers", maxPlayers);
        saveConfig();
    }
    
    public void setLobbyLocation(Location location) {
        this.lobbyLocation = location;
        
        config.set("lobby.world", location.getWorld().getName());
        config.set("lobby.x", location.getX());
        config.set("lobby.y", location.getY());
        config.set("lobby.z", location.getZ());
        // Yaw and pitch are saved as floats; the constructor reads them back through their string
        // form.
        config.set("lobby.yaw", location.getYaw());
        config.set("lobby.pitch", location.getPitch());
        saveConfig();
    }
    
    public Arena getArena() {
        return arena;
    }
    
    public String getArenaName() {
        return arenaName;
    }
    
    public int getMaxPlayers() {
        return maxPlayers;
    }
    
    public int getMinPlayers() {
        return minPlayers;
    }
    
    public Map<Location, Boolean> getSpawns() {
        return spawns;
    }
    
    public List<ItemStack> getChestItems() {
        return chestItems;
    }
    
    public int getChestItemsCount() {
        return chestItemsCount;
    }
    
    public Map<Sign, Integer> getSigns() {
        return signs;
    }
    
    public Map<Location, Sign> getSignLocations() {
        return signLocations;
    }
    
    public FileConfiguration getConfig() {
        return config;
    }
    
    public Location getLobbyLocation() {
        return lobbyLocation;
    }
    
    public File getFile() {
        return file;
    }
    
    // Rethrows any throwable without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
