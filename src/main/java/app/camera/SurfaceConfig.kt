package app.camera

import android.graphics.ImageFormat
import health.convert.SurfaceConfigFactory

/**
 * Describes a stream configuration.
 *
 * @param configType The image format category (YUV, JPEG, etc.).
 * @param configSize The size category of the stream.
 * @param streamUseCase The stream use case, see [StreamUseCase].
 */
data class SurfaceConfig(
    val configType: ConfigType,
    val configSize: ConfigSize,
    val streamUseCase: StreamUseCase
) {

    companion object {

        @JvmField
        val formatCodes = mapOf(
            ConfigType.YUV to ImageFormat.YUV_420_888,
            ConfigType.JPEG to ImageFormat.JPEG,
            ConfigType.JPEG_R to ImageFormat.JPEG_R,
            ConfigType.RAW to ImageFormat.RAW_SENSOR,
            ConfigType.PRIV to ImageFormat.PRIVATE,
        )

        @JvmField
        val formatByCode = formatCodes.entries.associate { (k, v) -> v to k }

        @JvmField
        val defaultUseCase = StreamUseCase.DEFAULT

        @JvmField
        val supportedSizes = arrayOf(
            ConfigSize.S720P_16_9,
            ConfigSize.S1080P_4_3,
            ConfigSize.S1080P_16_9,
            ConfigSize.S1440P_16_9,
            ConfigSize.UHD,
            ConfigSize.X_VGA,
        )

        @JvmStatic
        fun create(
            configType: ConfigType,
            size: ConfigSize
        ): SurfaceConfig {
            // Every surface made here uses the default use case.
            return SurfaceConfigFactory.create(configType, size, defaultUseCase)
        }

    }

    /**
     * A type without an entry yields 0.
     */
    val formatCode: Int = formatCodes[configType] ?: 0

}
