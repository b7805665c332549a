package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.internal.IoConfig;

import java.util.concurrent.Executor;

/**
 * Helper methods for reading the IO executor of an {@link IoConfig}.
 */
public final class IoConfigExecutors {

    /**
     * Retrieves the {@link IoConfig#OPTION_IO_EXECUTOR} from the config.
     *
     * @param config the config to retrieve the executor from.
     * @return the executor.
     */
    @NonNull
    public static Executor getIoExecutor(IoConfig config) {
        // There is no fallback here. Use getIoExecutorOr when the option may be unset.
        return config.retrieveOption(IoConfig.OPTION_IO_EXECUTOR);
    }

    /**
     * Retrieves the {@link IoConfig#OPTION_IO_EXECUTOR} from the config, or return the provided
     * {@code valueIfMissing}.
     *
     * @param config the config to retrieve the executor from.
     * @return the executor or {@code valueIfMissing}.
     */
    @Nullable
    public static Executor getIoExecutorOr(IoConfig config,
            Executor valueIfMissing) {
        // valueIfMissing is returned only when the option is absent, and it may itself be null.
        return config.retrieveOption(IoConfig.OPTION_IO_EXECUTOR, valueIfMissing);
    }
}
