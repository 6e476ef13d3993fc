// Stand-in for NeoForge's PermissionGatherEvent.
package net.neoforged.neoforge.server.permission.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public abstract class PermissionGatherEvent extends Event {

    public static class Nodes extends PermissionGatherEvent {

        public final List<PermissionNode<?>> nodes = new ArrayList<>();

        public void addNodes(PermissionNode<?>... nodes) {
            // Duplicates are kept here, whereas NeoForge rejects them.
            this.nodes.addAll(Arrays.asList(nodes));
        }
    }
}
