// Stand-in for DataFixerUpper's JsonOps: names the JSON format, the only one the stand-in codecs write.
package com.mojang.serialization;

public final class JsonOps {

    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
