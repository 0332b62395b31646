/*
 * Builds the two surface combinations offered for capture, and renders a byte string as text with
 * C-style escapes.
 */
package app.util;

import androidx.datastore.preferences.protobuf.ByteString;
import app.camera.ConfigSize;
import app.camera.ConfigType;
import app.camera.SurfaceCombination;
import app.camera.SurfaceConfig;

import java.util.ArrayList;

public abstract class ByteTextFormat {
    /**
     * Both combinations share a PRIV surface at size; the first pairs it with JPEG at capture, the
     * second with JPEG_R at capture, in that order.
     */
    public static ArrayList buildConfigs(ConfigSize size, ConfigSize capture) {
        ArrayList configs = new ArrayList();
        SurfaceConfig[] configRegular = {
                SurfaceConfig.create(ConfigType.PRIV, size),
                SurfaceConfig.create(ConfigType.JPEG, capture)
        };
        configs.add(new SurfaceCombination(configRegular));

        SurfaceConfig[] configUltraHdr = {
                SurfaceConfig.create(ConfigType.PRIV, size),
                SurfaceConfig.create(ConfigType.JPEG_R, capture)
        };
        configs.add(new SurfaceCombination(configUltraHdr));

        return configs;
    }

    public static String escapeBytes(ByteString input) {
        StringBuilder builder = new StringBuilder(input.size());
        for (int index = 0; index < input.size(); index++) {
            byte current = input.c(index);
            // Double quote, apostrophe, backslash and the control bytes 7 to 13 get named escapes;
            // for example byte 10 becomes a backslash followed by n.
            if (current == 34) {
                builder.append("\\\"");
            } else if (current == 39) {
                builder.append("\\'");
            } else if (current == 92) {
                builder.append("\\\\");
            } else if (current == 7) {
                builder.append("\\a");
            } else if (current == 8) {
                builder.append("\\b");
            } else if (current == 9) {
                builder.append("\\t");
            } else if (current == 10) {
                builder.append("\\n");
            } else if (current == 11) {
                builder.append("\\v");
            } else if (current == 12) {
                builder.append("\\f");
            } else if (current == 13) {
                builder.append("\\r");
            } else if (current < 32 || current > 126) {
                builder.append('\\');
                builder.append((char) (((current >>> 6) & 3) + 48));
                builder.append((char) (((current >>> 3) & 7) + 48));
                builder.append((char) ((current & 7) + 48));
            } else {
                builder.append((char) current);
            }
        }
        return builder.toString();
    }
}
