/*
 * Gets the toast plugin's configuration builder from a core ACRA configuration builder, switches
 * the plugin on, and then hands that builder to the caller's initializer.
 */
package org.acra.config;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ToastExtensionsKt {
    public static final void toast(CoreConfigurationBuilder builder, Function1<? super ToastConfigurationBuilder, Unit> initializer) {
        Intrinsics.checkNotNullParameter(builder, "<this>");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        ToastConfigurationBuilder pluginConfigurationBuilder = builder.getPluginConfigurationBuilder(ToastConfigurationBuilder.class);
        // Enabling happens before the initializer runs, so an initializer that sets enabled to
        // false still switches the toast off.
        pluginConfigurationBuilder.setEnabled(true);
        initializer.invoke(pluginConfigurationBuilder);
    }
}
