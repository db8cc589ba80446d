// Plain stand-in for Forge: an event bus that calls each listener whose parameter type accepts the event.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {
    private record Listener(Class<?> type, Consumer<Object> call) { }

    private final List<Listener> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, (Consumer<Object>) listener));
    }

    // Registers the class's static @SubscribeEvent methods.
    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                method.setAccessible(true);
                addListener(method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                });
            }
        }
    }

    /**
     * Listeners run in the order they were added, with no priorities, no cancellation and no
     * result; Forge's bus orders listeners by priority and post reports whether the event was
     * cancelled.
     */
    public void post(Object event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type.isInstance(event)) listener.call.accept(event);
        }
    }

    public boolean listensTo(Class<?> eventType) {
        return listeners.stream().anyMatch(l -> l.type.isAssignableFrom(eventType));
    }
}
