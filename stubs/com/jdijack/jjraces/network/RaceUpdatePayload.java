// Stand-in for the race mod's RaceUpdatePayload.
package com.jdijack.jjraces.network;

import com.jdijack.jjraces.RaceProfile;

public record RaceUpdatePayload(RaceProfile profile, int sourceItem) {
}
