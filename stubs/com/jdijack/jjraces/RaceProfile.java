// Stand-in for the race mod's RaceProfile.
package com.jdijack.jjraces;

public record RaceProfile(RaceDefinition race, int gender) {

    public RaceProfile withRace(RaceDefinition race) {
        return new RaceProfile(race, gender);
    }

    public RaceProfile sanitized() {
        return race == null ? withRace(RaceDefinition.NONE) : this;
    }
}
