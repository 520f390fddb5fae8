// Stand-in for the author's library epherolib: the Fabric platform.
package com.torletro.epherolib;

public class FabricPlatform extends CommonPlatform {
}
