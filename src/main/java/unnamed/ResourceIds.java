/*
 * Constant int arrays of resource ids; the grouped sets are fixed literals, while the last two are
 * built from R.attr fields and so take whatever values the generated R class holds.
 */
package unnamed;

import com.priralor.di.android.R;

public final class ResourceIds {
    // Attribute resource id arrays.
    public static final int[] textAppearanceIds = {
            2130968645, 2130968648, 2130968649, 2130969046, 2130969048, 2130969049, };
    public static final int[] colorIds = {
            2130968635, 2130968747, 2130968768, 2130969150, 2130969151, };
    public static final int[] dimenIds = {
            2130968693, 2130968720, 2130968721, 2130968827, 2130969078, 2130969079, 2130969141, };
    public static final int[] drawableIds = {
            2130968773, };
    public static final int[] layoutIds = {
            2130968832, };
    public static final int[] menuIds = {
            2130968732, 2130968784, 2130968821, 2130968830, 2130969047,
    };
    // DITextView and DIEditText: their font and style attributes.
    public static final int[] fontTypeAttrs = {R.attr.fontType};
    public static final int[] styleTypeAttrs = {R.attr.styleType};
}
