// Stand-in for the Bukkit server API: registers listeners' event handlers and calls them.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();
	private final List<Method> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class)) {
				listeners.add(listener);
				handlers.add(method);
			}
	}

	/**
	 * Runs NORMAL handlers, then HIGHEST, each group in registration order; Bukkit has six
	 * priorities, from LOWEST to MONITOR.
	 */
	public void callEvent(Event event) {
		for (EventPriority priority : EventPriority.values())
			for (int i = 0; i < handlers.size(); i++) {
				Method method = handlers.get(i);
				EventHandler handler = method.getAnnotation(EventHandler.class);
				if (handler.priority() != priority
						|| !method.getParameterTypes()[0].isInstance(event)
						|| handler.ignoreCancelled() && event.isCancelled())
					continue;
				try {
					method.invoke(listeners.get(i), event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
	}
}
