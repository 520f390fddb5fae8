// Stand-in for the author's library epherolib: the platform that the library runs on, set once by the loader's entrypoint.
package com.torletro.epherolib;

public abstract class CommonPlatform {

    private static CommonPlatform platform;

    public static void create(CommonPlatform platform) {
        CommonPlatform.platform = platform;
    }
}
