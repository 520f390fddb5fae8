// Stand-in for NeoForge's ICommonPacketListener: the listener of a connection, on either side.
package net.neoforged.neoforge.common.extensions;

public interface ICommonPacketListener {
}
