// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import com.google.gson.JsonParser;

public interface IChatBaseComponent {

    String toPlainText();

    class ChatSerializer {

        /** Reads the "text" of a JSON chat component; malformed JSON throws as a real server does. */
        public static IChatBaseComponent a(String json) {
            String text = new JsonParser().parse(json).getAsJsonObject().get("text").getAsString();
            return () -> text;
        }
    }
}
