// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

/** The handlers of one event class (and of its subclasses that declare no list of their own). */
public class HandlerList {

    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();
    private volatile List<Handler> handlers = new ArrayList<>();

    public HandlerList() {
        ALL.add(this);
    }

    public synchronized void register(Handler handler) {
        List<Handler> copy = new ArrayList<>(handlers);
        copy.add(handler);
        copy.sort(Comparator.comparing(h -> h.priority));
        handlers = copy;
    }

    public synchronized void unregister(Plugin plugin) {
        List<Handler> copy = new ArrayList<>(handlers);
        copy.removeIf(h -> h.plugin == plugin);
        handlers = copy;
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : ALL) {
            list.unregister(plugin);
        }
    }

    public List<Handler> getHandlers() {
        return handlers;
    }

    /** One @EventHandler method of a listener. */
    public static class Handler {

        public final Plugin plugin;
        final Object listener;
        final Method method;
        final EventPriority priority;
        final boolean ignoreCancelled;

        public Handler(Plugin plugin, Object listener, Method method, EventHandler annotation) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.priority = annotation.priority();
            this.ignoreCancelled = annotation.ignoreCancelled();
            method.setAccessible(true);
        }

        /** Calls the method when the event is of its type (and not cancelled, if it ignores cancelled ones). */
        public void call(Event event) throws Throwable {
            if (!method.getParameterTypes()[0].isInstance(event)
                    || ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                return;
            }
            try {
                method.invoke(listener, event);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
