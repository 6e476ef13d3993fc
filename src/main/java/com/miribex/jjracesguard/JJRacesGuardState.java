package com.miribex.jjracesguard;

import com.jdijack.jjraces.network.RaceUpdatePayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Estado compartido por jugador:
 *
 * - PENDING_PAYLOAD: payload de cambio de raza pendiente de cada jugador.
 *
 * - LAST_CHANGE_MILLIS: ultima vez que se aplico un cambio de raza para cada
 *   jugador. Vive solo en memoria.
 */
public final class JJRacesGuardState {

    /**
     * Concurrent maps, because these may be touched from network and server threads.
     */
    public static final Map<UUID, RaceUpdatePayload> PENDING_PAYLOAD = new ConcurrentHashMap<>();
    /**
     * Entries are lost on restart, so the cooldown starts over after the server reboots.
     */
    public static final Map<UUID, Long> LAST_CHANGE_MILLIS = new ConcurrentHashMap<>();

    private JJRacesGuardState() {
    }
}
