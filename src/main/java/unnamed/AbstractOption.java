/*
 * Base for typed option descriptors that keeps name, default text, value, required flag, label,
 * description and ordering in public fields and returns them through the Descriptor getters. One
 * constructor takes the name and default text directly and leaves setting null. The other copies
 * both from a PropertyKey and keeps that key.
 */
package unnamed;

import java.io.Serializable;

public abstract class AbstractOption<T> implements Descriptor<T>, Serializable {
    public String name;
    public String defaultText;
    public T value;
    /**
     * Stays null unless the PropertyKey constructor was used, and getSetting returns it as stored.
     */
    public PropertyKey setting = null;
    public boolean required;
    /**
     * Neither constructor assigns this, so getSortOrder returns 0 unless the field is set
     * directly.
     */
    public int sortOrder;
    public int groupOrder;
    public String label;
    public String description;
    private static final long serialVersionUID = 2696624840927848766L;
    
    @Override
    public boolean isHidden() {
        return false;
    }
    
    @Override
    public int getSortOrder() {
        return this.sortOrder;
    }
    
    @Override
    public int getGroupOrder() {
        return this.groupOrder;
    }
    
    @Override
    public boolean hasDefaultText() {
        // An empty string counts as having no default text, the same as null.
        return this.defaultText != null && this.defaultText.length() > 0;
    }
    
    @Override
    public String getLabel() {
        return this.label;
    }
    
    @Override
    public String getDescription() {
        return this.description;
    }
    
    @Override
    public String getName() {
        return this.name;
    }
    
    @Override
    public T getValue() {
        return this.value;
    }
    
    @Override
    public PropertyKey getSetting() {
        return this.setting;
    }
    
    @Override
    public boolean isRequired() {
        return this.required;
    }
    
    @Override
    public String[] getAliases() {
        // Returns null rather than an empty array, so callers must check for null before
        // iterating.
        return null;
    }
    
    @Override
    public String getDefaultText() {
        return this.defaultText;
    }
    
    public AbstractOption(final String name, final String defaultText, final T value, final boolean required, final String description, final String s, final String label, final int groupOrder) {
        this.name = name;
        this.defaultText = defaultText;
        this.value = value;
        this.required = required;
        this.description = description;
        this.label = label;
        this.groupOrder = groupOrder;
    }
    
    /**
     * The setting must be non-null, because its keyName and defaultText are read to fill name and
     * defaultText.
     */
    public AbstractOption(final PropertyKey setting, final T value, final boolean required, final String description, final String s, final String label, final int groupOrder) {
        this.setting = setting;
        this.name = setting.keyName;
        this.defaultText = setting.defaultText;
        this.value = value;
        this.required = required;
        this.description = description;
        this.label = label;
        this.groupOrder = groupOrder;
    }
}
