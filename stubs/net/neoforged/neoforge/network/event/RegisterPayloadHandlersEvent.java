// Stand-in for NeoForge's RegisterPayloadHandlersEvent: mods register their payload types, codecs and handlers.
package net.neoforged.neoforge.network.event;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Hands out registrars that all write into the one map given to the constructor; the version is
 * ignored.
 */
public class RegisterPayloadHandlersEvent extends Event {

    private final Map<Identifier, PayloadRegistrar.Registration> registrations;

    public RegisterPayloadHandlersEvent(Map<Identifier, PayloadRegistrar.Registration> registrations) {
        this.registrations = registrations;
    }

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(this.registrations);
    }
}
