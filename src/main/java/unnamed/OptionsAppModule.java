package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Module base whose options hook does nothing by default.
 */
public abstract class OptionsAppModule extends ModuleBase implements OptionsApplier {

  @Override
  public void applyOptions(@NonNull Context context, @NonNull OptionsBuilder builder) {}
}
