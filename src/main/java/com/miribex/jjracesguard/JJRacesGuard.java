/*
 * Mod entry point that, when the loader constructs it, registers the guard's settings as a
 * server-side config.
 */
package com.miribex.jjracesguard;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(JJRacesGuard.MODID)
public final class JJRacesGuard {

    public static final String MODID = "jjracesguard";

    public JJRacesGuard(ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.SERVER, JJRacesGuardConfig.SPEC);
    }
}
