/*
 * Implements the NMS operations against the 1.12 server internals. Most methods build a packet and
 * write it straight to one player's connection, so only that client sees the change: titles,
 * action bar, tab-list removal, entity destroy, chunk resend, weather and fake-player respawn.
 * Other methods change server state instead: block data, entity flags, the MOTD and hologram armor
 * stands. inject splices a decoder into the player's Netty pipeline that hands each incoming
 * packet to PlayerData.readPacket on the main thread. setupGlowColors builds team packets through
 * glowTeamPacket and setField, which writes packet fields by reflection, and sends them through
 * sendPacket.
 */
package ro.Dorrevio.NMS;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.v1_12_R1.ChatMessageType;
import net.minecraft.server.v1_12_R1.DataWatcherObject;
import net.minecraft.server.v1_12_R1.DataWatcherRegistry;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.IChatBaseComponent;
import net.minecraft.server.v1_12_R1.MinecraftServer;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayInUpdateSign;
import net.minecraft.server.v1_12_R1.PacketPlayOutChat;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_12_R1.PacketPlayOutGameStateChange;
import net.minecraft.server.v1_12_R1.PacketPlayOutMapChunk;
import net.minecraft.server.v1_12_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_12_R1.PacketPlayOutScoreboardTeam;
import net.minecraft.server.v1_12_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_12_R1.PacketPlayOutUnloadChunk;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_12_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums;
import ro.Dorrevio.Utils.PlayerInputEvent;
import ro.Dorrevio.Utils.ReflectionUtil;

public class V1_12_R1 implements NMS
{
    /**
     * Used for scheduling in inject, for event dispatch in callSignInterractEvent, and for player
     * data and sign templates in openSignGUI, so it must not be null.
     */
    Main plugin;

    public V1_12_R1(Main plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public void configureHologram(Object armorStand, String text, Location loc) throws Exception
    {
        // Each setter is looked up with getMethod on the runtime class, so public inherited
        // methods also count. A missing setter throws out of this method, and the setters called
        // before it stay applied.
        armorStand.getClass().getMethod("setCustomName", String.class).invoke(armorStand, text);
        armorStand.getClass().getMethod("setCustomNameVisible", boolean.class).invoke(armorStand, true);
        armorStand.getClass().getMethod("setNoGravity", boolean.class).invoke(armorStand, true);
        // Bukkit's Location.add changes the passed Location itself, so the caller's object ends
        // 0.4 higher after the call. Yaw and pitch are then forced to 0.
        loc.add(0, 0.4, 0);
        armorStand.getClass().getMethod("setLocation", double.class, double.class, double.class, float.class, float.class).invoke(armorStand, loc.getX(), loc.getY(), loc.getZ(), 0f, 0f);
        armorStand.getClass().getMethod("setInvisible", boolean.class).invoke(armorStand, true);
    }
    @Override
    public void sendTitle(Player p, String title,String subtitle,int fadeIn,int stay,int fadeOut) {

        // A null or empty title sends nothing for that part. Each non-empty part is followed by
        // its own timing packet, so passing both sends the timings twice. The & character is
        // swapped for the section sign, so colour codes such as &a reach the client formatted.
        if(title != null && !title.isEmpty())
        {
            IChatBaseComponent text = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + title.replaceAll("&", "§") + "\"}");
            PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, text);
            PacketPlayOutTitle times = new PacketPlayOutTitle(fadeIn, stay, fadeOut);
            ((CraftPlayer)p).getHandle().playerConnection.sendPacket(titlePacket);
            ((CraftPlayer)p).getHandle().playerConnection.sendPacket(times);
        }
        if(subtitle != null && !subtitle.isEmpty())
        {
            IChatBaseComponent text = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + subtitle.replaceAll("&", "§") + "\"}");
            PacketPlayOutTitle subtitlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, text);
            PacketPlayOutTitle times = new PacketPlayOutTitle(fadeIn, stay, fadeOut);
            ((CraftPlayer)p).getHandle().playerConnection.sendPacket(subtitlePacket);
            ((CraftPlayer)p).getHandle().playerConnection.sendPacket(times);
        }
    }
    @Override
    public void sendActionBar(Player p, String message) {
        // There is no null check, so a null message throws NullPointerException. GAME_INFO shows
        // the text above the hotbar rather than in chat.
        IChatBaseComponent text = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + message.replaceAll("&", "§") + "\"}");
        ((CraftPlayer)p).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(text, ChatMessageType.GAME_INFO));
    }
    /**
     * The packet goes only to viewer, removing player from viewer's player list. player itself is not
     * notified.
     */
    @Override
    public void removePlayers(Player viewer,Player player){

        EntityPlayer[] players = new EntityPlayer[1];
        players[0] = ((CraftPlayer)player).getHandle();

        PacketPlayOutPlayerInfo packet=new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER,players);

        (( CraftPlayer ) viewer).getHandle().playerConnection.sendPacket(packet);

    }

    @Override
    public void inject(PlayerData data) {

        CraftPlayer cPlayer = (CraftPlayer) data.getPlayer();
        data.setChannel(cPlayer.getHandle().playerConnection.networkManager.channel);
        // Requires a handler named decoder in the channel pipeline. A second inject on the same
        // channel fails because Netty rejects a second handler named PacketInjector.
        data.getChannel().pipeline().addAfter("decoder", "PacketInjector",
                new MessageToMessageDecoder<Packet<?>>() {
                    @Override
                    protected void decode(ChannelHandlerContext ctx, Packet<?> packet, List<Object> out) throws Exception
                    {
                        // The packet goes on to the server inside decode; reading it runs later as
                        // a main-thread task.
                        out.add(packet);
                        // One task is queued per incoming packet, so readPacket only runs after
                        // the packet has already been passed on to the server.
                        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin,()-> {
                        data.readPacket(packet);
                        });
                    }});
    }

    public void removeEntity(Player p, int entityID) {

        // Only p's client drops the entity; it stays on the server and stays visible to other
        // players.
        PlayerConnection playerConnection = (((CraftPlayer) p).getHandle()).playerConnection;
        playerConnection.sendPacket(new PacketPlayOutEntityDestroy(entityID));
    }
    public void freezeEntity(Entity entity, boolean freeze) {

        // The tag filled by handle.c is edited and then handed to handle.f. NoAI and Silent are
        // both 1 when freeze is true and both 0 otherwise.
        net.minecraft.server.v1_12_R1.Entity handle = ((CraftEntity)entity).getHandle();
        NBTTagCompound tag = new NBTTagCompound();
        handle.c(tag);
        tag.setByte("NoAI", (byte)(freeze ? 1 : 0));
        tag.setByte("Silent", (byte)(freeze ? 1 : 0));
        handle.f(tag);
    }
    public void updateChunks(Chunk chunk,ArrayList<Player> players){
        // Both packets are built once and reused for every player. The unload is sent before the
        // map chunk, so each client gets the old chunk removed and the current one resent.
        PacketPlayOutUnloadChunk pUnload = new PacketPlayOutUnloadChunk(chunk.getX(), chunk.getZ());
        // 65535 has all 16 low bits set, one per chunk section, so all sections are included.
        PacketPlayOutMapChunk pMapChunk = new PacketPlayOutMapChunk(((CraftChunk) chunk).getHandle(), 65535);
        for (Player player : players)
        {
            PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
            playerConnection.sendPacket(pUnload);
            playerConnection.sendPacket(pMapChunk);
        }
    }
    public void changeWeather(Player pl,int status)
    {
        // status is passed through unchanged with a value of 0.0, and only pl's client receives
        // it.
        PacketPlayOutGameStateChange weather = new PacketPlayOutGameStateChange(status, 0.0F);
        PlayerConnection con = ( ( CraftPlayer ) pl ).getHandle().playerConnection;
        con.sendPacket(weather);
    }
    public void callSignInterractEvent(Player player,Object packet){

        // packet must be a PacketPlayInUpdateSign, otherwise the cast throws ClassCastException.
        // Its b() result becomes the event's input.
        plugin.getServer().getPluginManager().callEvent(new PlayerInputEvent(player , (( PacketPlayInUpdateSign ) packet).b()));

    }
    public void openSignGUI(Player player, Location signLocation) {

        // The sign's lines come from the template that matches the player's search type. For any
        // other type the sign keeps its current lines.
        Sign sign =(( Sign )signLocation.clone().getBlock().getState());
        Enums.SearchType type=plugin.getPlayers().get(player).getSearchType();

        for (int i = 0; i < 4; i++)
        {
            if(type==Enums.SearchType.Cosmetics){
            // split drops trailing empty pieces, so a template needs four parts with a non-empty
            // last one. "a//b//c//d" works, but "a//b//c//" yields three parts and index 3 throws
            // ArrayIndexOutOfBoundsException.
            sign.setLine(i, plugin.getSearchSign().split("//")[i]);}
            else if(type==Enums.SearchType.Skin){
            sign.setLine(i, plugin.getSearchSkinSign().split("//")[i]);}

        }

        // The text is written to the block before the editor packet is sent, so the sign already
        // holds the template when the editor opens.
        sign.update();

        try {
            Object entityPlayer = player.getClass().getMethod("getHandle").invoke(player);
            Object connection = entityPlayer.getClass().getField("playerConnection").get(entityPlayer);
            // Server classes are reached by reflection through Reflect. Any failure is printed and
            // swallowed, which leaves the sign updated but no editor opened.
            Object signPos = Reflect.getNMSClass("BlockPosition$PooledBlockPosition").getMethod("d", double.class, double.class, double.class)
                    .invoke(null, sign.getX(), sign.getY(), sign.getZ());
            Object packet = Reflect.getNMSClass("PacketPlayOutOpenSignEditor").getConstructor(
                    Reflect.getNMSClass("BlockPosition")).newInstance(signPos);
            connection.getClass().getDeclaredMethod("sendPacket", Reflect.getNMSClass("Packet")).invoke(connection, packet);

        } catch (Exception x) {
            x.printStackTrace();
        }

    }
    public void setBlockData(Block block, int data) {

        CraftBlock cblock=(CraftBlock)block;
        // The int is narrowed to a byte, so values above 127 wrap: 300 becomes 44.
        cblock.setData(( byte )data);
    }
    public String getTextureAndSigniature(Player player){
        try {
            Object entityPlayer = ReflectionUtil.invokeMethod(( player).getPlayer(), "getHandle");
            Object profile = ReflectionUtil.invokeMethod(entityPlayer, "getProfile");
            Object properties = ReflectionUtil.invokeMethod(profile, "getProperties");
            @SuppressWarnings( "unchecked" )
            Collection<?> textures = ( Collection<?> ) ReflectionUtil.invokeMethod(properties.getClass(), properties, "get", new Class[] {Object.class}, "textures");
            // Takes the first textures property and joins its value and its signature with @.
            return ( String ) ReflectionUtil.invokeMethod(textures.toArray()[0], "getValue") + "@" + ( String ) ReflectionUtil.invokeMethod(textures.toArray()[0], "getSignature");
        }
        catch (Exception e){
            // Any failure returns this fixed string instead of an error. This includes a player
            // with no textures property, where toArray()[0] throws.
            return  "ewogICJ0aW1lc3RhbXAiIDogMTYwNzEwNDQ1MTgxMywKICAicHJvZmlsZUlkIiA6ICI2YjVhN2M3MDIyMjA0MDZmODUwOGZkZTBlNGEwNDNhOCIsCiAgInByb2ZpbGVOYW1lIiA6ICJTdGV2ZTEiLAogICJzaWduYXR1cmVSZXF1aXJlZCIgOiB0cnVlLAogICJ0ZXh0dXJlcyIgOiB7CiAgICAiU0tJTiIgOiB7CiAgICAgICJ1cmwiIDogImh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2I2MGExZjZkNTYyZjUyYWFlYmJmMTQzNGYxZGUxNDc5MzNhM2FmZmUwZTc2NGZhNDllYTA1NzUzNjYyM2NkMyIsCiAgICAgICJtZXRhZGF0YSIgOiB7CiAgICAgICAgIm1vZGVsIiA6ICJzbGltIgogICAgICB9CiAgICB9CiAgfQp9@TiXupFjTNih+t7PPNinlb02l99YtAF/0P1TQsNGKgOggCDFZjMyVqw5iKfercKwc/RbrCkPndUGmMb5C02xhglEEAA3aaJZ8ZnV23e0VjZNq/49rp9fTdEehAaVL/nFtOmVjmaCtdMoK45GqWOVh8vfV/uq6fQZVlN26TcdQ7T7u3v3HmekPn4bciLA2gbPC9T0UqcO5t0jXztu+4hAvwjB2WtFIy7cyAnnTtMLwADbmKUK1GoNe5L4i5H78o+MvLD06IvvCDILuO5uuTR6mQDixB//rT3Q+04wg029Ndh3fXn4SDPBwGAkUy2Csp/KSE4vKg8yP2nAwD4GMOhmAV00DK4J+A+EGgVMySJ9U9PltflZzS7p0HjyBdHghkgwgSO04lumgRiCO1CdtyPLywyO6Av0qGXWHuQxmiDKyypfTqemST5gM98HavDp1ztXeQy4Gj1x+WCC/YnVhbSAArCDVChdrgqp4v0c/NYC6h4mOnNOiov7ozYxaa1/5SHP1W2ekJ3tBfUCv1s1yJjGEeXUpcD9Itk3E0DFczFeJLmII+K2mfMRom6vQxXldhb/WUFhcv9KR6V/4T/qCzX/NQ3InmlyNSPysDCaYy7GtwVYi5i9sIcHRssQpXDgjAC6OhYMXWnhLHnU3qGZAs7WFEVmzgveZMj7/TUzq6EB1qAQ=";
        }

    }
    public void setSnitch(Player player, Object npc,boolean snitch)
    {

        // The fake player is destroyed, its flags byte is changed, and it is then re-added to the
        // tab list and respawned for this viewer only, so the viewer gets a fresh spawn carrying
        // the new metadata.
        removeEntity(player, ((EntityPlayer)npc).getId());
        PlayerConnection playerConnection = (((CraftPlayer) player).getHandle()).playerConnection;
        // true writes 0x02 and false writes 0, replacing the whole byte at watcher index 0 rather
        // than toggling a single bit.
        byte bitmask = (byte)( snitch ? 0x02 : 0x00 );
        ((EntityPlayer)npc).getDataWatcher().set(new DataWatcherObject<>(0, DataWatcherRegistry.a), new Byte(bitmask));

        playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, ((EntityPlayer)npc)));
        playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(((EntityPlayer)npc)));

    }
    public void setMotd(String motd){

        // Changes the MOTD for the whole server, not for one player.
        MinecraftServer.getServer().setMotd(motd);

    }




    public PacketPlayOutScoreboardTeam glowTeamPacket(Enums.Color color) {

        // Fields are written by name through setField. The team name is color.toString(), or the
        // literal "null" when color is null, and in that case c is left unset.
        PacketPlayOutScoreboardTeam packet = new PacketPlayOutScoreboardTeam();

        setField(packet, "i", 0);
        setField(packet, "a", color != null ? color.toString() : "null");
        if(color != null)
            setField(packet, "c", color.getColor());
        setField(packet, "b", "");
        setField(packet, "d", "");
        setField(packet, "e", "never");
        setField(packet, "j", 0);
        return packet;
    }
    public void setupGlowColors(Player p) {
        // Sends a pair for every Enums.Color, then for the "null" name, so every team name
        // glowTeamPacket can build is covered.
        for (Enums.Color color:Enums.Color.values()) {
            // For each color, a bare packet with i set to 1 and the team name is sent first, then
            // the full packet from glowTeamPacket with i set to 0.
            PacketPlayOutScoreboardTeam packet = new PacketPlayOutScoreboardTeam();
            setField(packet, "i", 1);
            setField(packet, "a", color.toString());
            sendPacket(packet, p);
            sendPacket(glowTeamPacket(color), p);
        }
        PacketPlayOutScoreboardTeam packet = new PacketPlayOutScoreboardTeam();
        setField(packet, "i", 1);
        setField(packet, "a", "null");
        sendPacket(packet, p);
        sendPacket(glowTeamPacket(null), p);
    }

    private  void setField(Object obj, String fieldName, Object value)
    {
        try {
            // getDeclaredField searches only the packet's own class, not its superclasses. A wrong
            // name or value type is printed and ignored, so the packet is still sent with that
            // field left at its default.
            Field field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the packet straight to p's connection without further checks.
     */
    private void sendPacket(Packet<?> packet, Player p) {
        ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
    }
}
