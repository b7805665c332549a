/*
 * Static lookup tables that pair XPath names with integer codes, filled once when the class loads.
 * axisNames holds the thirteen axis names, and nodeTypes holds the four node-test names plus the
 * wildcard *. specialTokens holds the dot, id and key, and nodeTypeTokens holds the same four
 * node-test names as nodeTypes without the wildcard. Every entry goes through
 * StringHelpers.putIntegerKeyInTable with the code first, the table second and the name third.
 */
package unnamed;

import java.util.Hashtable;

public class XPathTokens {


    /**
     * Node-test codes shared by nodeTypes and nodeTypeTokens, so both tables give the same code
     * for each of these four names.
     */
    public static final int NT_COMMENT          = 1030;
    public static final int NT_TEXT             = 1031;
    public static final int NT_PI               = 1032;
    public static final int NT_NODE             = 1033;

    /**
     * Holds the dot, id and key entries; the dot shares code 48 with the self axis in axisNames.
     */
    public static Hashtable specialTokens = new Hashtable();


    public static Hashtable axisNames = new Hashtable();

    public static Hashtable nodeTypeTokens = new Hashtable();

    public static Hashtable nodeTypes = new Hashtable();

    static {

        // Axis codes run consecutively from 37 for ancestor to 49 for namespace.
        StringHelpers.putIntegerKeyInTable(37                        , axisNames, "ancestor");
        StringHelpers.putIntegerKeyInTable(38                        , axisNames, "ancestor-or-self");
        StringHelpers.putIntegerKeyInTable(39                        , axisNames, "attribute");
        StringHelpers.putIntegerKeyInTable(40                        , axisNames, "child");
        StringHelpers.putIntegerKeyInTable(41                        , axisNames, "descendant");
        StringHelpers.putIntegerKeyInTable(42                        , axisNames, "descendant-or-self");
        StringHelpers.putIntegerKeyInTable(43                        , axisNames, "following");
        StringHelpers.putIntegerKeyInTable(44                        , axisNames, "following-sibling");
        StringHelpers.putIntegerKeyInTable(45                        , axisNames, "parent");
        StringHelpers.putIntegerKeyInTable(46                        , axisNames, "preceding");
        StringHelpers.putIntegerKeyInTable(47                        , axisNames, "preceding-sibling");
        StringHelpers.putIntegerKeyInTable(48                        , axisNames, "self");
        StringHelpers.putIntegerKeyInTable(49                        , axisNames, "namespace");

        StringHelpers.putIntegerKeyInTable(XPathTokens.NT_COMMENT            , nodeTypes, "comment");
        StringHelpers.putIntegerKeyInTable(XPathTokens.NT_TEXT               , nodeTypes, "text");
        StringHelpers.putIntegerKeyInTable(XPathTokens.NT_PI                 , nodeTypes, "processing-instruction");
        StringHelpers.putIntegerKeyInTable(XPathTokens.NT_NODE               , nodeTypes, "node");
        // The wildcard entry appears only in nodeTypes, not in nodeTypeTokens.
        StringHelpers.putIntegerKeyInTable(36                        , nodeTypes, "*");

        StringHelpers.putIntegerKeyInTable(48                        , specialTokens, ".");
        StringHelpers.putIntegerKeyInTable(4                         , specialTokens, "id");
        StringHelpers.putIntegerKeyInTable(5                         , specialTokens, "key");

        StringHelpers.putIntegerKeyInTable(XPathTokens.NT_COMMENT            , nodeTypeTokens, "comment");
        StringHelpers.putIntegerKeyInTable(XPathTokens.NT_TEXT               , nodeTypeTokens, "text");
        StringHelpers.putIntegerKeyInTable(XPathTokens.NT_PI                 , nodeTypeTokens, "processing-instruction");
        StringHelpers.putIntegerKeyInTable(XPathTokens.NT_NODE               , nodeTypeTokens, "node");

    }
}
