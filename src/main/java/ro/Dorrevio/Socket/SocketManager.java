/*
 * Links this server to its peer servers over TCP on one configured address. Each server opens a
 * listening socket on a port remembered in the config and records that port in a shared database
 * list. It then opens an outgoing object stream to every other registered port and announces
 * itself with IDENTIFY. Incoming connections are accepted one after another on background threads
 * into receivers, and a timer task polls each receiver every tick and fires
 * ReceiveSocketDataEvent. Broadcasts write to all senders; ports whose write fails are dropped
 * from senders and from the database.
 */
package ro.Dorrevio.Socket;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.BindException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums;

public class SocketManager {

    Main plugin;

    String adress;

    int port;
    /**
     * Key for the next accepted connection in receivers; it only grows, so keys are never reused.
     */
    int nextReceiverId;

    ServerSocket serverSocket;

    public ConcurrentHashMap<Integer, ObjectOutputStream> senders;
    public ConcurrentHashMap<Integer, ObjectInputStream> receivers;
    /**
     * Ports whose write failed during the last private sendData call; each such call replaces the
     * list.
     */
    ArrayList<Integer> removedPorts;

    public BukkitTask receive;

    /**
     * Set to true only after the async startup in connectServerSocket has fully succeeded.
     */
    public boolean isSocketConnected;

    public SocketManager(Main plugin, String adress) {

        this.plugin = plugin;
        this.adress = adress;

        this.nextReceiverId = 0;

        senders = new ConcurrentHashMap<>();
        receivers = new ConcurrentHashMap<>();
        removedPorts = new ArrayList<>();
        isSocketConnected = false;

        // Startup runs asynchronously, so the constructor returns before the socket is ready.
        connectServerSocket();

    }

    // Creates the server socket, registers its port in the database and removes ports from the database that are no longer in use.
    boolean connect(){

        try{

            FileConfiguration config = plugin.getFilesManager().getFileConfiguration("config");

            if(!config.contains("Socket.port")){

                // Port 0 lets the OS pick a free port, which is then saved so later starts reuse
                // it.
                serverSocket = openServerSocket(0);

                port = serverSocket.getLocalPort();

                config.set("Socket.port", serverSocket.getLocalPort());

                plugin.getFilesManager().saveFile(config, "config");

            } else serverSocket = openServerSocket(config.getInt("Socket.port"));

            port = serverSocket.getLocalPort();

            plugin.getDataBase().addSocketPort(String.valueOf(port));

        } catch (IOException e){

            // If the saved port is taken, a fresh OS-chosen port replaces it in the config.
            if(e instanceof BindException){

                try {

                    FileConfiguration config = plugin.getFilesManager().getFileConfiguration("config");

                    serverSocket = openServerSocket(0);

                    port = serverSocket.getLocalPort();

                    config.set("Socket.port", serverSocket.getLocalPort());

                    plugin.getFilesManager().saveFile(config, "config");

                    plugin.getDataBase().addSocketPort(String.valueOf(port));

                } catch (IOException exc) {

                    exc.printStackTrace();

                }

            } else e.printStackTrace();

        }

        ArrayList<String> ports = plugin.getUtils().stringToList(plugin.getDataBase().getSocketsPorts());

        // A registered port that can still be bound has no listener, so it is dropped from the
        // database. This server's own port fails to bind and stays.
        for(String port : ports){

            try {

                ServerSocket socketTest = openServerSocket(Integer.valueOf(port));

                socketTest.close();

                plugin.getDataBase().removeSocketPort(port);

            } catch (IOException e) {

                if(e.getMessage().contains("Address already in use: JVM_Bind")){

                    // Still in use by a running server, so the port stays registered.

                }

            }

        }

        // False when neither bind attempt produced a socket, which stops startup.
        return serverSocket != null;

    }

    // Opens a server socket on the configured address that the other servers connect to.
    private ServerSocket openServerSocket(int port) throws IOException {

        // Backlog 50; binds only to the interface that the configured address resolves to.
        return new ServerSocket(port, 50, InetAddress.getByName(adress));

    }

    void connectServerSocket(){

        new BukkitRunnable() {
            @Override
            public void run() {

                try {

                    if(connect()){

                        // Listening starts before connecting out, so peers that answer the
                        // IDENTIFY can connect back.
                        waitSocket();

                        ArrayList<String> ports = plugin.getUtils().stringToList(plugin.getDataBase().getSocketsPorts());

                        for(String port : ports){

                            // Skips this server's own port so it does not connect to itself.
                            if(!port.equalsIgnoreCase(String.valueOf(SocketManager.this.port))){

                                addSendSocket(Integer.valueOf(port));

                            }

                        }

                        // Peers read the port after the colon as socketPort in
                        // ReceiveSocketDataEvent.
                        sendData(Enums.SocketAction.IDENTIFY.toString() + ":" + SocketManager.this.port);

                        receive = receive();

                        plugin.getServer().getConsoleSender().sendMessage("§e[§6BuildBattle§e] §aSocket connected! PORT: " + SocketManager.this.port);

                        isSocketConnected = true;

                    }

                } catch (Exception exc){

                    exc.printStackTrace();

                }

            }
        }.runTaskAsynchronously(plugin);

    }

    // Waits for an incoming connection and registers its input stream as a receiver.
    public void waitSocket(){

        ExecutorService service = Executors.newSingleThreadExecutor();

        service.submit(() -> {

            try{

                if(!serverSocket.isClosed()){

                    // Blocks this worker thread until a peer connects; closing the server socket
                    // in end makes it throw and ends the chain.
                    Socket socket = serverSocket.accept();

                    // The ObjectInputStream constructor reads the peer's stream header, which the
                    // peer's ObjectOutputStream writes as soon as it is created.
                    ObjectInputStream receiveIn = new ObjectInputStream(socket.getInputStream());

                    receivers.put(nextReceiverId, receiveIn);

                    nextReceiverId++;

                    // Each accepted connection starts a new single-thread executor for the next
                    // one. shutdown below still lets the submitted task finish.
                    waitSocket();

                }

            } catch (IOException ignored){}

        });

        service.shutdown();

    }

    // Used to add a new socket that will we send messages
    public void addSendSocket(int port){

        try{

            Socket socket = new Socket(Inet4Address.getByName(adress), port);
            ObjectOutputStream sendOut = new ObjectOutputStream(socket.getOutputStream());

            // Keyed by the peer's listening port, so a later connection to the same port replaces
            // the earlier stream.
            senders.put(port, sendOut);

        } catch (IOException e){

            // A peer that cannot be reached is treated as gone and removed from the shared list.
            plugin.getDataBase().removeSocketPort(String.valueOf(port));

        }

    }

    // Will receive the messages every tick and call the event for it.
    public BukkitTask receive(){

        return new BukkitRunnable() {
            @Override
            public void run() {

                for(ObjectInputStream receiveIn : receivers.values()){

                    try{

                        // Only bytes already buffered are counted, which keeps readUTF from
                        // waiting on the main thread in most cases. At most one string is read per
                        // stream per tick.
                        if(receiveIn.available() > 0){

                            // Bukkit.getPort() is the game server port; port is this manager's
                            // socket port.
                            plugin.getServer().getPluginManager().callEvent(new ReceiveSocketDataEvent(receiveIn.readUTF(), Bukkit.getPort(), port, receiveIn));

                        }

                    } catch (Exception ignored){}

                }

            }
        }.runTaskTimer(plugin, 0, 0);

    }

    // Sends the data after 25 ticks when withAsync is set, then removes the failed senders asynchronously.
    public void sendData(String data, boolean withAsync){

        if(withAsync){

            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {

                sendData(data);

                // Keeps the list filled by this call before a later call replaces the field.
                ArrayList<Integer> removed = removedPorts;

                new BukkitRunnable() {
                    @Override
                    public void run() {

                        if(!removed.isEmpty()){

                            for(Integer port : removed){

                                if(senders.containsKey(port)){

                                    senders.remove(port);
                                    plugin.getDataBase().removeSocketPort(String.valueOf(port));

                                }

                            }

                        }

                        removed.clear();

                    }
                }.runTaskAsynchronously(plugin);

            }, 25);

        } else {

            sendData(data);

            if(!removedPorts.isEmpty()){

                for(Integer port : removedPorts){

                    if(senders.containsKey(port)){

                        senders.remove(port);
                        plugin.getDataBase().removeSocketPort(String.valueOf(port));

                    }

                }

            }

            // Replaced only after the purge, so the next call starts empty.
            removedPorts = new ArrayList<>();

        }

    }

    // Will send the data to all the clients
    private void sendData(String data){

        removedPorts = new ArrayList<>();
        Iterator<Integer> ports = senders.keySet().iterator();

        while(ports.hasNext()){

            int port = ports.next();
            try{

                // A failed write skips only this peer; the remaining senders still get the data.
                senders.get(port).writeUTF(data);
                senders.get(port).flush();

            } catch (IOException e){

                removedPorts.add(port);

            }

        }

    }

    public void end(){

        try{

            if(serverSocket != null && !serverSocket.isClosed()){

                serverSocket.close();

            }

            // Removes this server's port from the shared list so peers stop connecting to it.
            plugin.getDataBase().removeSocketPort(String.valueOf(port));

            for(ObjectOutputStream sendOut : senders.values()) sendOut.close();

            for(ObjectInputStream receiveIn : receivers.values()) receiveIn.close();

        } catch (IOException ignored) {}

    }

    public int getPort() {
        return port;
    }

}
