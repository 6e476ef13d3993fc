/*
 * Builds the server config spec in one static initializer and groups options under keybind, races,
 * cooldown and logging sections. It also offers a case-insensitive lookup of the blocked-race
 * list. VALID_RACE_NAMES feeds both the help text written into the file and the validator for
 * blockedRaces entries.
 */
package com.miribex.jjracesguard;

import java.util.List;
import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class JJRacesGuardConfig {

    /**
     * Fixed list of accepted names; entries not in it fail the element validator for blockedRaces.
     */
    public static final List<String> VALID_RACE_NAMES = List.of(
        "human", "dwarf", "elf", "kull", "orc", "grell", "vinska", "halfling"
    );

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue REQUIRE_OP_FOR_KEYBIND;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLOCKED_RACES;
    public static final ModConfigSpec.BooleanValue OP_BYPASS_BLOCKED_RACES;
    public static final ModConfigSpec.IntValue COOLDOWN_SECONDS;
    public static final ModConfigSpec.BooleanValue OP_BYPASS_COOLDOWN;
    public static final ModConfigSpec.BooleanValue LOG_RACE_CHANGES;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Every push is matched by a pop so the next section starts at the top level; a missing
        // pop would nest later options inside this section.
        builder.push("keybind");
        REQUIRE_OP_FOR_KEYBIND = builder
            .comment(
                "Si es true, cambiar de raza usando la TECLA de personalizacion",
                "(o sea, sin sostener el Espejo ni el Peine) exige permiso de operador nivel 2.",
                "Esto corrige el bug del port de JJRaces donde la tecla no pedia absolutamente nada.",
                "Los cambios hechos con el Espejo o el Peine NO se ven afectados por esta opcion."
            )
            .define("requireOpForKeybind", true);
        builder.pop();

        builder.push("races");
        BLOCKED_RACES = builder
            .comment(
                "Lista de razas que los jugadores NO pueden elegir (por Espejo, Peine o tecla).",
                "Nombres validos (en minuscula): " + String.join(", ", VALID_RACE_NAMES),
                "Ejemplo: [\"orc\", \"vinska\"]",
                "Dejar vacio ([]) para no bloquear ninguna raza."
            )
            .defineListAllowEmpty(
                List.of("blockedRaces"),
                List::of,
                () -> "human",
                JJRacesGuardConfig::isValidRaceName
            );
        OP_BYPASS_BLOCKED_RACES = builder
            .comment("Si es true, los jugadores con permiso de operador (nivel 2) pueden elegir cualquier raza, incluso las bloqueadas.")
            .define("opBypassBlockedRaces", true);
        builder.pop();

        builder.push("cooldown");
        COOLDOWN_SECONDS = builder
            .comment(
                "Segundos que un jugador debe esperar entre cambios de raza aprobados.",
                "0 = sin cooldown (deshabilitado)."
            )
            .defineInRange("cooldownSeconds", 0, 0, 7 * 24 * 60 * 60);
        OP_BYPASS_COOLDOWN = builder
            .comment("Si es true, los jugadores con permiso de operador (nivel 2) ignoran el cooldown.")
            .define("opBypassCooldown", true);
        builder.pop();

        builder.push("logging");
        LOG_RACE_CHANGES = builder
            .comment("Si es true, cada cambio de raza aprobado se escribe en el log del servidor (quien, de que raza a cual).")
            .define("logRaceChanges", true);
        builder.pop();

        // build() runs after all options are defined, so SPEC covers each of them.
        SPEC = builder.build();
    }

    private JJRacesGuardConfig() {
    }

    private static boolean isValidRaceName(Object obj) {
        // Pattern matching rejects non-strings, and lowercasing lets entries such as "Orc" pass.
        return obj instanceof String s && VALID_RACE_NAMES.contains(s.toLowerCase(Locale.ROOT));
    }

    /**
     * Chequea si un serialized name esta en la lista de bloqueadas, sin distinguir mayusculas.
     */
    public static boolean isRaceBlocked(String raceSerializedName) {
        // A null name is never treated as blocked.
        if (raceSerializedName == null) {
            return false;
        }
        // Reads the current config list on each call and compares ignoring case, so "ORC" in the
        // config blocks a race serialized as "orc".
        for (String blocked : BLOCKED_RACES.get()) {
            if (blocked.equalsIgnoreCase(raceSerializedName)) {
                return true;
            }
        }
        return false;
    }
}
