package unnamed;

import java.util.Hashtable;

/**
 * Lookup tables for XPath names, filled once when the class is initialised. The tables are public,
 * static and mutable, so any later change is seen by every user.
 */
public class XPathTokens {


    /**
     * These four codes are registered in both nodeTypes and nodeTypeTokens, so changing one value
     * changes both tables.
     */
    public static final int NT_COMMENT          = 1030;
    public static final int NT_TEXT             = 1031;
    public static final int NT_PI               = 1032;
    public static final int NT_NODE             = 1033;

    public static Hashtable specialTokens = new Hashtable();


    public static Hashtable axisNames = new Hashtable();

    public static Hashtable nodeTypeTokens = new Hashtable();

    public static Hashtable nodeTypes = new Hashtable();

    static {

        // Axis names use codes 37 to 49, in the order listed.
        Strings.putStringKeyTable(37                        , axisNames, "ancestor");
        Strings.putStringKeyTable(38                        , axisNames, "ancestor-or-self");
        Strings.putStringKeyTable(39                        , axisNames, "attribute");
        Strings.putStringKeyTable(40                        , axisNames, "child");
        Strings.putStringKeyTable(41                        , axisNames, "descendant");
        Strings.putStringKeyTable(42                        , axisNames, "descendant-or-self");
        Strings.putStringKeyTable(43                        , axisNames, "following");
        Strings.putStringKeyTable(44                        , axisNames, "following-sibling");
        Strings.putStringKeyTable(45                        , axisNames, "parent");
        Strings.putStringKeyTable(46                        , axisNames, "preceding");
        Strings.putStringKeyTable(47                        , axisNames, "preceding-sibling");
        Strings.putStringKeyTable(48                        , axisNames, "self");
        Strings.putStringKeyTable(49                        , axisNames, "namespace");

        // nodeTypes repeats the four entries of nodeTypeTokens and adds "*" with code 36; that is
        // the only difference between the two tables.
        Strings.putStringKeyTable(XPathTokens.NT_COMMENT            , nodeTypes, "comment");
        Strings.putStringKeyTable(XPathTokens.NT_TEXT               , nodeTypes, "text");
        Strings.putStringKeyTable(XPathTokens.NT_PI                 , nodeTypes, "processing-instruction");
        Strings.putStringKeyTable(XPathTokens.NT_NODE               , nodeTypes, "node");
        Strings.putStringKeyTable(36                        , nodeTypes, "*");

        // "." uses code 48, the same code as the "self" axis in axisNames.
        Strings.putStringKeyTable(48                        , specialTokens, ".");
        Strings.putStringKeyTable(4                         , specialTokens, "id");
        Strings.putStringKeyTable(5                         , specialTokens, "key");

        Strings.putStringKeyTable(XPathTokens.NT_COMMENT            , nodeTypeTokens, "comment");
        Strings.putStringKeyTable(XPathTokens.NT_TEXT               , nodeTypeTokens, "text");
        Strings.putStringKeyTable(XPathTokens.NT_PI                 , nodeTypeTokens, "processing-instruction");
        Strings.putStringKeyTable(XPathTokens.NT_NODE               , nodeTypeTokens, "node");

    }
}
