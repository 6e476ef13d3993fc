// Stand-in for the race mod's RaceSyncPayload.
package com.jdijack.jjraces.network;

import com.jdijack.jjraces.RaceProfile;

public record RaceSyncPayload(int entityId, RaceProfile profile) {
}
