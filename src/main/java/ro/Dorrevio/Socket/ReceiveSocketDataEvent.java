/*
 * Turns one text line received from a peer socket, shaped as "ACTION:payload", into a Bukkit event
 * for listeners. The constructor reads the action from the text before the first colon, then fills
 * only the fields that action uses and sets every other string field to "". The ports and the
 * input stream the line came from are carried along, and getters expose all of it.
 */
package ro.Dorrevio.Socket;

import java.io.ObjectInputStream;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import ro.Dorrevio.Utils.Enums;

public class ReceiveSocketDataEvent extends Event{

    /**
     * Bukkit finds the listeners for this event type through the static getHandlerList, so
     * getHandlers must return this same shared instance.
     */
    private static final HandlerList handlers = new HandlerList();

    int serverPort, socketPort;
    String player, data, message, request, party;
    ObjectInputStream receiveIn;

    Enums.SocketAction action;

    public ReceiveSocketDataEvent(String data, int serverPort, int socketPort, ObjectInputStream receiveIn){

        this.receiveIn = receiveIn;
        this.data = data;

        // valueOf is case-sensitive and throws IllegalArgumentException when the prefix is not a
        // SocketAction name. A line with no colon yields the whole line as the prefix.
        action = Enums.SocketAction.valueOf(data.split(":")[0]);
        switch (action){

            case IDENTIFY:
                player = "Server";
                this.serverPort = serverPort;
                // For IDENTIFY the socket port comes from the payload, not the parameter, so
                // "IDENTIFY:5000" gives socketPort 5000.
                this.socketPort = Integer.valueOf(data.split(":")[1]);
                message = "";
                request = "";
                party = "";
                break;

            case DISCONNECT:
                this.serverPort = serverPort;
                this.socketPort = Integer.valueOf(data.split(":")[1]);
                this.player = "";
                this.message = "";
                this.request = "";
                this.party = "";
                break;

            case MESSAGE:
                player = data.split(":")[1];
                // The limit of 3 keeps later colons in the text, so "MESSAGE:Steve:hi:there" gives
                // player "Steve" and message "hi:there".
                message = data.split(":", 3)[2];
                this.serverPort = serverPort;
                this.socketPort = socketPort;
                this.request = "";
                this.party = "";
                break;

            case DELETE_PARTY:
                this.serverPort = serverPort;
                this.socketPort = socketPort;
                // Only the second field is kept, so "DELETE_PARTY:Alex:x" gives player "Alex".
                this.player = data.split(":")[1];
                this.message = "";
                this.request = "";
                this.party = "";
                break;

            case REMOVE_REQUEST:
                this.serverPort = serverPort;
                this.socketPort = socketPort;
                this.player = "";
                this.message = "";
                // Everything after the first colon is kept, including any further colons.
                this.request = data.substring(data.indexOf(":") + 1);
                this.party = "";
                break;

            case SEE_POLL_RESULTS:
                this.serverPort = serverPort;
                this.socketPort = socketPort;
                this.player = "";
                this.message = "";
                this.request = "";
                this.party = data.split(":")[1];
                break;

            case SEND_DATA:
                // data is replaced by the payload alone, so getData no longer returns the
                // "SEND_DATA:" prefix.
                this.data = data.split(":", 2)[1];
                this.serverPort = serverPort;
                this.socketPort = socketPort;
                this.player = "";
                this.message = "";
                this.request = "";
                this.party = "";
                break;

            // Any other action leaves the string fields null and both ports at 0.
            default:
        }
    }

    public String getPlayer() {
        return player;
    }

    public int getServerPort() {
        return serverPort;
    }

    public int getSocketPort() {
        return socketPort;
    }

    public String getMessage() {
        return message;
    }

    public Enums.SocketAction getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public String getRequest() {
        return request;
    }

    public String getParty() {
        return party;
    }

    public ObjectInputStream getReceiveIn() {
        return receiveIn;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
