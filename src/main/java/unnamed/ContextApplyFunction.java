/*
 * Function that treats its input as a ResultMapper and maps the held LookupResult together with
 * that result's context and config value.
 */
package unnamed;

import java.util.function.Function;

public final class ContextApplyFunction implements Function {
    public ContextApplyFunction(final LookupResult result) {
        super();
        this.result = result;
    }

    public final LookupResult result;
    
    @Override
    public final Object apply(final Object input) {
        
        return ((ResultMapper)input).map(result, result.context, result.config.value);
    }
    
}
